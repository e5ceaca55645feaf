/*
 * Drives the editor's user jobs end to end through EditorDriver. start gets a fresh window from
 * main before each test and stop disposes of it, so tests share only files on disk. The default
 * configuration has one string, one int and one triplet attribute, so values() lists five texts:
 * the string, the int, then the triplet's three parts. fill and twoItems type those fields in that
 * order. The tests then select other items and expect the typed text to be kept, with no separate
 * apply step.
 */
package fentavan.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fentavan.editor.ui.SimpleMessageBox;

/**
 * The editor's jobs, driven through its own window as started by main.
 */
public class ItemEditorTest
{
	/**
	 * JUnit gives each test an empty temporary directory for the catalog, config and item files it
	 * writes.
	 */
	@TempDir
	Path dir;

	private EditorDriver ui;

	@BeforeEach
	public void start() throws Exception
	{
		ui = new EditorDriver();
	}

	@AfterEach
	public void stop() throws Exception
	{
		ui.close();
	}

	/** Fills the shown item: its string, int and triplet of the default configuration. */
	private void fill(String text, String number, String x) throws Exception
	{
		// The triplet's second and third parts are always 2 and 3, so fill("Red", "3", "1") shows
		// as Red, 3, 1, 2, 3.
		ui.type("String Values", 0, text);
		ui.type("Integer Values", 0, number);
		ui.type("Integer Triplets", 0, x);
		ui.type("Integer Triplets", 1, "2");
		ui.type("Integer Triplets", 2, "3");
	}

	/** Two items, "apple" and then "bean", the latter shown. */
	private void twoItems() throws Exception
	{
		// newItem shows the new item, so each fill lands on it: apple ends as Red, 3, 1, 2, 3 and
		// bean as Green, 4, 5, 2, 3.
		ui.newItem("apple");
		fill("Red", "3", "1");
		ui.newItem("bean");
		fill("Green", "4", "5");
	}

	@Test
	public void newItemKeepsFieldEditsWhenTheSelectionMoves() throws Exception
	{
		ui.newItem("sword");
		fill("Sharp", "12", "1");
		ui.newItem("shield");
		// A new item starts with empty values: "" and zeros.
		assertEquals(List.of("", "0", "0", "0", "0"), ui.values());
		fill("Round", "7", "4");

		ui.select("sword");
		assertEquals(List.of("Sharp", "12", "1", "2", "3"), ui.values());
		ui.select("shield");
		assertEquals(List.of("Round", "7", "4", "2", "3"), ui.values());
		ui.click(null, "New Item", 0);
		// Cancel in the key box adds no item.
		ui.answer("helmet", "Cancel");
		assertEquals(List.of("sword", "shield"), ui.keys());
	}

	@Test
	public void deleteItemRemovesTheSelectedItem() throws Exception
	{
		twoItems();
		ui.select("apple");
		ui.click(null, "Delete Item", 0);

		assertEquals(List.of("bean"), ui.keys());
		ui.select("bean");
		assertEquals(List.of("Green", "4", "5", "2", "3"), ui.values());
	}

	@Test
	public void moveUpAndDownReorderTheCatalog() throws Exception
	{
		twoItems();
		ui.newItem("corn");
		ui.select("corn");
		ui.type("String Values", 0, "Yellow");

		// Move Up swaps corn with the item above it, and the selection follows corn.
		ui.click(null, "Move Up", 0);
		assertEquals(List.of("apple", "corn", "bean"), ui.keys());
		// The second Up makes corn first; the third has nothing above it and changes nothing.
		ui.click(null, "Move Up", 0);
		ui.click(null, "Move Up", 0);
		assertEquals(List.of("corn", "apple", "bean"), ui.keys());
		// Three Downs give [apple, corn, bean], then [apple, bean, corn], then no change at the
		// bottom.
		ui.click(null, "Move Down", 0);
		ui.click(null, "Move Down", 0);
		ui.click(null, "Move Down", 0);
		assertEquals(List.of("apple", "bean", "corn"), ui.keys());
		assertEquals("corn", String.valueOf(ui.list().getSelectedValue()));

		ui.select("bean");
		assertEquals(List.of("Green", "4", "5", "2", "3"), ui.values());
		ui.select("corn");
		// Yellow, typed before the moves, stays with corn.
		assertEquals("Yellow", ui.values().get(0));
	}

	@Test
	public void editMenuClearsCutsCopiesAndPastes() throws Exception
	{
		twoItems();
		// With nothing copied yet, Paste opens no key box.
		ui.menu("Paste item");
		assertFalse(ui.showing(SimpleMessageBox.class));
		ui.select("apple");
		ui.type("String Values", 0, "Ripe");
		ui.menu("Copy item");
		// The copy holds Ripe, the field text typed just before Copy; Paste asks for a key,
		// appends the copy under it and shows it.
		ui.menu("Paste item");
		ui.answer("cherry");
		assertEquals(List.of("apple", "bean", "cherry"), ui.keys());
		assertEquals(List.of("Ripe", "3", "1", "2", "3"), ui.values());

		ui.select("bean");
		// Cut removes the shown item and keeps it for the next Paste.
		ui.menu("Cut item");
		assertEquals(List.of("apple", "cherry"), ui.keys());
		ui.menu("Paste item");
		ui.answer("date");
		assertEquals(List.of("apple", "cherry", "date"), ui.keys());
		assertEquals(List.of("Green", "4", "5", "2", "3"), ui.values());

		// Clear resets the shown item's fields to empty values.
		ui.menu("Clear item");
		assertEquals(List.of("", "0", "0", "0", "0"), ui.values());
	}

	/**
	 * Adds an attribute "Extra" to the panel, types the value into the shown item, renames the
	 * attribute and deletes the panel's first one.
	 */
	private void attributeJob(String panel, String first, String value) throws Exception
	{
		twoItems();
		ui.click(panel, "Add New Attribute", 0);
		ui.answer("Extra");
		assertEquals(List.of(first, "Extra"), ui.labels(panel));
		// A triplet panel has three fields per attribute, so there the last index is Extra's third
		// part, e.g. 5 of six fields.
		int last = ui.fields(panel).size() - 1;
		ui.type(panel, last, value);

		ui.click(panel, "Add New Attribute", 0);
		ui.answer("Other", "Cancel");
		// Index 1 picks the second "e" button, the one on Extra's row.
		ui.click(panel, "e", 1);
		ui.answer("Other", "Cancel");
		assertEquals(List.of(first, "Extra"), ui.labels(panel));

		ui.click(panel, "e", 1);
		ui.answer("Extra Name");
		assertEquals(List.of(first, "Extra Name"), ui.labels(panel));
		// x deletes the panel's first attribute, so its value drops from every item and Extra
		// Name's value moves into slot 0.
		ui.click(panel, "x", 0);
		assertEquals(List.of("Extra Name"), ui.labels(panel));
	}

	@Test
	public void stringAttributesAreAddedRenamedAndDeleted() throws Exception
	{
		attributeJob("String Values", "Name", "Fresh");
		assertEquals(List.of("Fresh", "4", "5", "2", "3"), ui.values());
		ui.select("apple");
		// apple never got a value for Extra, and AbstractItem.getString gives "" for a slot past
		// what an item holds.
		assertEquals(List.of("", "3", "1", "2", "3"), ui.values());
	}

	@Test
	public void intAttributesAreAddedRenamedAndDeleted() throws Exception
	{
		attributeJob("Integer Values", "Value", "9");
		assertEquals(List.of("Green", "9", "5", "2", "3"), ui.values());
		ui.select("apple");
		// apple's missing int slot reads as 0, as AbstractItem.getInt gives.
		assertEquals(List.of("Red", "0", "1", "2", "3"), ui.values());
	}

	@Test
	public void tripletAttributesAreAddedRenamedAndDeleted() throws Exception
	{
		attributeJob("Integer Triplets", "Position", "8");
		assertEquals(List.of("Green", "4", "0", "0", "8"), ui.values());
		ui.select("apple");
		// apple's missing triplet reads as three zeros, as AbstractItem.getTriplet gives.
		assertEquals(List.of("Red", "3", "0", "0", "0"), ui.values());
	}

	@Test
	public void catalogSavedAndOpenedAgainGivesTheSameItems() throws Exception
	{
		File file = dir.resolve("shop.icat").toFile();
		twoItems();
		// A real line break plus a literal backslash and n: the .icat writer escapes both, so they
		// must come back apart.
		ui.type("String Values", 0, "Green\nand \\n long");
		ui.menu("Save Item Catalog As");
		ui.choose(file);
		ui.type("Integer Values", 0, "6");
		// Save needs no chooser; it writes to the file chosen by Save As, with the 6 typed since
		// then.
		ui.menu("Save Item Catalog");
		// bean, the shown item, is deleted so that Open must bring it back.
		ui.click(null, "Delete Item", 0);

		ui.menu("Open Item Catalog");
		ui.choose(file);
		assertEquals(List.of("apple", "bean"), ui.keys());
		assertEquals(List.of("Red", "3", "1", "2", "3"), ui.values());
		ui.select("bean");
		assertEquals(List.of("Green\nand \\n long", "6", "5", "2", "3"), ui.values());

		// A file that fails to read leaves the open catalog, and where it is saved, as they were.
		File broken = Files.writeString(dir.resolve("broken.icat"), "Item Catalog\nItem\ncorn\n").toFile();
		// The file ends after the key, so reading the string count fails; message() reads and
		// closes the error box.
		ui.menu("Open Item Catalog");
		ui.choose(broken);
		ui.message();
		ui.select("apple");
		assertEquals(List.of("Red", "3", "1", "2", "3"), ui.values());
		ui.menu("Save Item Catalog");
		// Save still goes to shop.icat, so the broken file keeps its content.
		assertEquals("Item Catalog\nItem\ncorn\n", Files.readString(broken.toPath()));

		ui.menu("Save Item Catalog As");
		// The parent directory does not exist, so the save fails and the message names the file.
		ui.choose(dir.resolve("missing").resolve("shop.icat").toFile());
		assertTrue(ui.message().contains("shop.icat"));
	}

	@Test
	public void itemConfigSavedAndOpenedAgainGivesTheSameAttributes() throws Exception
	{
		File file = dir.resolve("shop.icnf").toFile();
		twoItems();
		ui.click("Integer Values", "Add New Attribute", 0);
		ui.answer("Weight Class");
		ui.menu("Save Item Config");
		ui.choose(file);
		// x at index 1 deletes Weight Class, taking each item's second int with it.
		ui.click("Integer Values", "x", 1);
		assertEquals(List.of("Value"), ui.labels("Integer Values"));

		ui.menu("Open Item Config");
		ui.choose(file);
		assertEquals(List.of("Value", "Weight Class"), ui.labels("Integer Values"));
		// bean shows 0 for the reopened attribute, since its value went with the deletion;
		// selecting away and back shows the same.
		assertEquals(List.of("Green", "4", "0", "5", "2", "3"), ui.values());
		ui.select("apple");
		ui.select("bean");
		assertEquals(List.of("Green", "4", "0", "5", "2", "3"), ui.values());
	}

	@Test
	public void filterEnterSelectsTheNextItemWhoseKeyHoldsTheText() throws Exception
	{
		twoItems();
		ui.newItem("pineapple");
		ui.newItem("plum");

		// Each Enter moves to the next item whose key holds the text and wraps at the end of the
		// list: apple, pineapple, then apple again.
		ui.search("apple");
		assertEquals("apple", String.valueOf(ui.list().getSelectedValue()));
		assertEquals(List.of("Red", "3", "1", "2", "3"), ui.values());
		ui.search("apple");
		assertEquals("pineapple", String.valueOf(ui.list().getSelectedValue()));
		ui.search("apple");
		assertEquals("apple", String.valueOf(ui.list().getSelectedValue()));

		// With no match the selection stays, as it also does for an empty text and for "p".
		ui.search("kiwi");
		assertEquals("apple", String.valueOf(ui.list().getSelectedValue()));
		ui.search("");
		assertEquals("apple", String.valueOf(ui.list().getSelectedValue()));
		ui.search("p");
		assertEquals("apple", String.valueOf(ui.list().getSelectedValue()));
	}

	@Test
	public void windowSizeIsKeptAndADamagedSettingsFileIsWrittenAgain() throws Exception
	{
		Path settings = Path.of(System.getProperty("user.home"), ".fentavan", "frame.properties");
		ui.close();
		// A width that is not a number must not stop the next start; closing after the resize
		// writes the file again.
		Files.writeString(settings, "window.width=wide\n");
		ui = new EditorDriver();
		EditorDriver.edt(() -> ui.editor.setSize(900, 500));
		ui.close();

		ui = new EditorDriver();
		assertEquals(900, ui.editor.getWidth());
		assertEquals(500, ui.editor.getHeight());
	}

	/** The .item and .txt handlers come from target/plugins, where main looks for them. */
	@Test
	public void startInstallsNimbusAndLoadsTheItemAndTextHandlers() throws Exception
	{
		// The same line format AbstractItem.write uses, with Heals\nfast as the escaped line
		// break.
		Path items = Files.createDirectory(dir.resolve("items"));
		Files.writeString(items.resolve("potion.item"), "Item\npotion\n1\nHeals\\nfast\n1\n5\n1\n1 2 3\n");
		Files.writeString(dir.resolve("note.txt"), "Old map\nsecond line\n");

		// main installs Nimbus before it opens the window.
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		ui.menu("Import Single Item");
		String filter = ui.chooser().getFileFilter().getDescription();
		// One filter lists all three extensions, so the import dialog offers every handler found
		// at start.
		assertTrue(filter.contains(".icat") && filter.contains(".item") && filter.contains(".txt"), filter);
		ui.choose(items.resolve("potion.item").toFile());
		ui.menu("Import Catalog");
		// The text file becomes one item keyed by its first line, with that line as its string;
		// the second line adds no item.
		ui.choose(dir.resolve("note.txt").toFile());

		assertEquals(List.of("potion", "Old map"), ui.keys());
		ui.select("potion");
		assertEquals(List.of("Heals\nfast", "5", "1", "2", "3"), ui.values());
		ui.select("Old map");
		assertEquals(List.of("Old map", "0", "0", "0", "0"), ui.values());
	}

	@Test
	public void exportToNewFilesImportsBack() throws Exception
	{
		File catalog = dir.resolve("all.icat").toFile();
		File single = Files.createDirectory(dir.resolve("single")).resolve("new.item").toFile();
		ui.newItem("apple");
		ui.newItem("bean");
		ui.type("Integer Values", 0, "4");
		ui.select("apple");
		ui.type("String Values", 0, "Red");

		ui.menu("Export Catalog");
		ui.choose(catalog);
		ui.select("bean");
		ui.menu("Export Single Item");
		// The .item export writes into the chosen directory a file named after the key, bean.item,
		// not new.item.
		ui.choose(single);
		ui.click(null, "Delete Item", 0);
		ui.select("apple");
		ui.click(null, "Delete Item", 0);

		// Of a catalog's items, the one where a drag over the list ends is imported.
		ui.menu("Import Single Item");
		ui.choose(catalog);
		// The drag ends on index 1, so bean is imported and the dialog closes.
		ui.drag(0, 1);
		assertFalse(ui.showing(JDialog.class));
		assertEquals(List.of("bean"), ui.keys());

		ui.menu("Import Single Item");
		ui.choose(new File(single.getParentFile(), "bean.item"));
		// An existing file is matched by its content, whatever its extension.
		ui.menu("Import Catalog");
		ui.choose(Files.copy(catalog.toPath(), dir.resolve("all.bak")).toFile());
		// The catalog import replaces bean in place, as ItemCatalog.addItem does for a known key,
		// and appends apple.
		assertEquals(List.of("bean", "apple"), ui.keys());
		ui.select("apple");
		assertEquals("Red", ui.values().get(0));
		ui.select("bean");
		assertEquals("4", ui.values().get(1));

		File unknown = dir.resolve("all.csv").toFile();
		ui.menu("Export Catalog");
		ui.choose(unknown);
		// An unknown extension gets a message, and no file is created.
		assertEquals("No handler for file type found.", ui.message());
		assertFalse(unknown.exists());

		// A failed .item export leaves the files it would have replaced.
		ui.click(null, "Delete Item", 0);
		// The slash points this item's file into a directory that does not exist, so its write
		// fails.
		ui.newItem("bow/arrows");
		ui.menu("Export Catalog");
		ui.choose(single);
		// The message names the failing file, and the bean.item written earlier is still there.
		assertTrue(ui.message().contains("arrows.item"));
		assertTrue(new File(single.getParentFile(), "bean.item").exists());
	}
}
