package fentavan.item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;

/**
 * Names the string, int and triplet attributes that every item of a catalog holds, in slot order.
 * The editor, its panels and the catalog share one instance, so read replaces the labels in place.
 */
public class ItemConfiguration {
	/**
	 * Add and remove replace these arrays rather than editing them. An array taken earlier keeps
	 * the old labels, and items keep their own value counts.
	 */
	public String[] stringLabels= {"Name"};
	public String[] intLabels= {"Value"};
	public String[] tripletLabels= {"Position"};
	
	public void addNewStringAttribute(String label) {
		stringLabels= append(stringLabels, label);
	}
	
	public void addNewIntAttribute(String label) {
		intLabels= append(intLabels, label);
	}
	
	public void addNewTripletAttribute(String label) {
		tripletLabels= append(tripletLabels, label);
	}
	
	public void removeStringAttribute(int index) {
		stringLabels= remove(stringLabels, index);
	}
	
	public void removeIntAttribute(int index) {
		intLabels= remove(intLabels, index);
	}
	
	public void removeTripletAttribute(int index) {
		tripletLabels= remove(tripletLabels, index);
	}
	
	/**
	 * Reads the labels as write wrote them: a header line, then for each kind a line with the
	 * count followed by one label a line.
	 */
	public void read(BufferedReader br) throws IOException {
		// The header line is skipped without being checked.
		br.readLine();
		stringLabels= readLabels(br);
		intLabels= readLabels(br);
		tripletLabels= readLabels(br);
	}
	
	public void write(Writer w) throws IOException {
		w.write("Item Configuration\n");
		writeLabels(w, stringLabels);
		writeLabels(w, intLabels);
		writeLabels(w, tripletLabels);
	}
	
	private static String[] readLabels(BufferedReader br) throws IOException {
		String[] labels= new String[Integer.parseInt(br.readLine().trim())];
		for (int i=0; i<labels.length; i++) {
			// Labels are written without escaping, so a label must fit on one line to read back.
			labels[i]= br.readLine();
		}
		return labels;
	}
	
	private static void writeLabels(Writer w, String[] labels) throws IOException {
		w.write(labels.length+"\n");
		for (int i=0; i<labels.length; i++) {
			w.write(labels[i]+"\n");
		}
	}
	
	private static String[] append(String[] src, String label) {
		String[] dst= new String[src.length+1];
		System.arraycopy(src, 0, dst, 0, src.length);
		dst[src.length]= label;
		return dst;
	}
	
	private static String[] remove(String[] src, int index) {
		// The index must lie from 0 to length-1. For example, removing 1 from {"A","B","C"} copies
		// "A" and then "C".
		String[] dst= new String[src.length-1];
		System.arraycopy(src, 0, dst, 0, index);
		System.arraycopy(src, index+1, dst, index, dst.length-index);
		return dst;
	}
}
