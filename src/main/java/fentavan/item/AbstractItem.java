package fentavan.item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;

/**
 * One item: a key and its string, int and triplet values, by slot as the configuration names them.
 */
public class AbstractItem {
	private final String key;
	private final String[] strings;
	private final int[] ints;
	private final Triplet[] triplets;
	
	/**
	 * An item with empty values: "" strings, zero ints and zero triplets, one per configured slot.
	 */
	public AbstractItem(ItemConfiguration config, String key) {
		this(config, key, new String[config.stringLabels.length], new int[config.intLabels.length],
				new Triplet[config.tripletLabels.length]);
		for (int i=0; i<strings.length; i++) strings[i]= "";
		for (int i=0; i<triplets.length; i++) triplets[i]= new Triplet();
	}
	
	/**
	 * The arrays are copied, so a caller may refill them for the next item.
	 */
	public AbstractItem(ItemConfiguration config, String key, String[] strings, int[] ints,
			Triplet[] triplets) {
		this.key= key;
		this.strings= strings.clone();
		this.ints= ints.clone();
		this.triplets= triplets.clone();
	}
	
	/**
	 * Reads one item as write wrote it.
	 */
	public AbstractItem(ItemConfiguration config, BufferedReader br) throws IOException {
		// The "Item" header line is skipped without being checked, so the reader must already
		// stand on it.
		br.readLine();
		key= unescape(br.readLine());
		// Each count comes from the file, not from config, so an item read may hold more or fewer
		// slots than configured; the getters cover the missing ones.
		strings= new String[readInt(br)];
		for (int i=0; i<strings.length; i++) {
			strings[i]= unescape(br.readLine());
		}
		ints= new int[readInt(br)];
		for (int i=0; i<ints.length; i++) {
			ints[i]= readInt(br);
		}
		triplets= new Triplet[readInt(br)];
		for (int i=0; i<triplets.length; i++) {
			// Write separates the three numbers by single spaces, and this split relies on that.
			// Fewer than three numbers throws an ArrayIndexOutOfBoundsException, and a non-number
			// throws a NumberFormatException.
			String[] v= br.readLine().trim().split(" ");
			triplets[i]= new Triplet(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
		}
	}
	
	public String getKey() {
		return key;
	}
	
	/**
	 * Slots past the values this item holds give "", 0 and a zero triplet.
	 */
	public String getString(int index) {
		return index<strings.length ? strings[index] : "";
	}
	
	public int getInt(int index) {
		return index<ints.length ? ints[index] : 0;
	}
	
	public Triplet getTriplet(int index) {
		return index<triplets.length ? triplets[index] : new Triplet();
	}
	
	/**
	 * Writes the line "Item", the key, then each kind of value as a count line and one value a
	 * line. Line breaks and backslashes in the key and strings are written as \n, \r and \\.
	 */
	public void write(Writer w) throws IOException {
		w.write("Item\n"+escape(key)+"\n"+strings.length+"\n");
		for (int i=0; i<strings.length; i++) {
			w.write(escape(strings[i])+"\n");
		}
		w.write(ints.length+"\n");
		for (int i=0; i<ints.length; i++) {
			w.write(ints[i]+"\n");
		}
		w.write(triplets.length+"\n");
		for (int i=0; i<triplets.length; i++) {
			w.write(triplets[i].get(0)+" "+triplets[i].get(1)+" "+triplets[i].get(2)+"\n");
		}
	}
	
	/**
	 * The item lists show the key.
	 */
	public String toString() {
		return key;
	}
	
	private static int readInt(BufferedReader br) throws IOException {
		// At end of input readLine gives null, so a cut-off file fails here rather than giving a
		// short item.
		return Integer.parseInt(br.readLine().trim());
	}
	
	private static String escape(String s) {
		// Backslashes must be doubled first, or the backslash added for each line break would be
		// doubled too. For example, a line break becomes \n, while a backslash followed by n
		// becomes \\n.
		return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	private static String unescape(String s) {
		StringBuilder sb= new StringBuilder();
		for (int i=0; i<s.length(); i++) {
			char c= s.charAt(i);
			// A backslash before any other character stands for that character, so \\ gives one
			// backslash. A lone backslash at the end is kept as it is.
			if (c=='\\' && i+1<s.length()) {
				c= s.charAt(++i);
				c= c=='n' ? '\n' : c=='r' ? '\r' : c;
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
