/*
 * Writes catalogs with ItemCatalog.write and reads them back with read, through strings. This
 * checks that escaping and the count lines give back exactly what was written.
 */
package fentavan.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * The rules of the .icat format that Open, Save, Import and Export rest on.
 */
public class ItemCatalogTest
{
	private final ItemConfiguration config = new ItemConfiguration();

	private ItemCatalog readBack(ItemCatalog catalog) throws Exception
	{
		StringWriter w = new StringWriter();
		catalog.write(w);
		ItemCatalog read = new ItemCatalog(config);
		read.read(new BufferedReader(new StringReader(w.toString())));
		return read;
	}

	@Test
	public void emptyCatalogAndAwkwardStringsReadBack() throws Exception
	{
		ItemCatalog catalog = new ItemCatalog(config);
		// An empty catalog writes only the header line, so read adds nothing.
		assertEquals(0, readBack(catalog).getAllItemsSorted().length);

		// CR, LF, a literal backslash-n and a lone trailing backslash; escape doubles each
		// backslash, so unescape restores every one.
		String text = "a\r\nb\\n\\";
		catalog.addItem(new AbstractItem(config, "back\\slash", new String[] { text, "" }, new int[] { -7 },
			new Triplet[0]));
		AbstractItem item = readBack(catalog).getAllItemsSorted()[0];
		assertEquals("back\\slash", item.getKey());
		assertEquals(text, item.getString(0));
		assertEquals("", item.getString(1));
		assertEquals(-7, item.getInt(0));
		// The item holds no triplets, so getTriplet(0) falls back to three zeros.
		assertEquals(0, item.getTriplet(0).get(2));
	}
}
