package fentavan.item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * The items of a catalog, in the order the user gave them, at most one for each key.
 */
public class ItemCatalog {
	private final ItemConfiguration itemConfiguration;
	private final ArrayList<AbstractItem> items= new ArrayList<AbstractItem>();
	
	public ItemCatalog(ItemConfiguration itemConfiguration) {
		this.itemConfiguration= itemConfiguration;
	}
	
	public ItemConfiguration getItemConfiguration() {
		return itemConfiguration;
	}
	
	/**
	 * An item whose key the catalog holds already replaces that item in its place; a new key goes
	 * to the end.
	 */
	public void addItem(AbstractItem item) {
		int i= indexOf(item.getKey());
		if (i>=0) {
			items.set(i, item);
		}
		else {
			items.add(item);
		}
	}
	
	public void removeItem(String key) {
		int i= indexOf(key);
		if (i>=0) {
			items.remove(i);
		}
	}
	
	/**
	 * Swaps the item at index with the one delta places away, e.g. -1 to move it up.
	 */
	public void moveItem(int index, int delta) {
		// The inner set throws before anything changes if index+delta is outside the list, so the
		// list is left as it was.
		items.set(index, items.set(index+delta, items.get(index)));
	}
	
	/**
	 * All items in catalog order.
	 */
	public AbstractItem[] getAllItemsSorted() {
		return items.toArray(new AbstractItem[items.size()]);
	}
	
	/**
	 * Adds the items of a catalog as write wrote it.
	 */
	public void read(BufferedReader br) throws IOException {
		// The "Item Catalog" header line is skipped without being checked.
		br.readLine();
		// Each item reads its own "Item" line, so the line is only peeked at here.
		br.mark(256);
		while (br.readLine()!=null) {
			br.reset();
			// A key that appears twice keeps the later item, in the place of the first.
			addItem(new AbstractItem(itemConfiguration, br));
			br.mark(256);
		}
	}
	
	public void write(Writer w) throws IOException {
		w.write("Item Catalog\n");
		for (int i=0; i<items.size(); i++) {
			items.get(i).write(w);
		}
	}
	
	private int indexOf(String key) {
		for (int i=0; i<items.size(); i++) {
			if (items.get(i).getKey().equals(key)) return i;
		}
		return -1;
	}
}
