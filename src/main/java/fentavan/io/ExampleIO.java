/*
 * Handles ".txt" files and registers itself with the plugin broker as soon as the class is
 * initialized. A file is recognized by its name alone. Loading turns the file's first line into
 * one item. Saving one item copies it into a temporary catalog that has the same configuration and
 * hands that catalog to saveCatalog.
 */
package fentavan.io;

import fentavan.item.AbstractItem;
import fentavan.item.ItemCatalog;
import fentavan.item.ItemConfiguration;
import fentavan.item.Triplet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class ExampleIO implements FileTypeIO {
	private static final FileTypeIO handlerInstance= new ExampleIO();
	static {
		IOPluginBrokerBase.registerHandler(".txt", handlerInstance); 
	}
	
	/**
	 * The header is ignored, and the suffix test is case-sensitive, so "A.TXT" does not match.
	 */
	public boolean matches(String filename, byte[] header) {
		return filename.endsWith(".txt"); 
	}
	
	/**
	 * Writes past the end of the array are dropped, so a configuration with no string labels
	 * simply stores no line.
	 */
	private void putString(String[] array, int pos, String v) {
		if (pos<array.length) {
			array[pos]= v;
		}
	}
	
	private void putInt(int[] array, int pos, int v) {
		if (pos<array.length) {
			array[pos]= v;
		}
	}
	
	private void loadItem(BufferedReader br, ItemCatalog ic) throws IOException {
		ItemConfiguration ic_ItemConf= ic.getItemConfiguration();
		
		// Each array's length follows the label count of the catalog's configuration.
		String[] sAttr= new String[ic_ItemConf.stringLabels.length];
		int[] iAttr= new int[ic_ItemConf.intLabels.length];
		Triplet[] trAttr= new Triplet[ic_ItemConf.tripletLabels.length];		
		
		int aiStr= 0;
		
		// Every string starts empty and every triplet starts fresh, so no attribute reaches
		// AbstractItem as null.
		for (int i=0; i<sAttr.length; i++) sAttr[i]= "";
		for (int i=0; i<trAttr.length; i++) trAttr[i]= new Triplet();
			
		// The actual work
		String s;
		
		s= br.readLine();
		// An empty file holds no line, and so no item.
		if (s==null) return;
		// The first line is both the item key and string attribute 0.
		putString(sAttr, aiStr++, s);
		
		AbstractItem item= new AbstractItem(ic_ItemConf, s, sAttr, iAttr, trAttr);		
		ic.addItem(item);
	}
	
	public void loadCatalog(ItemCatalog ic, File f) {
		if (f!=null) {
			// The reader is closed even on failure, and errors are shown in a dialog rather than
			// thrown, so the caller just finds no item added.
			try (BufferedReader br= new BufferedReader(new FileReader(f))) {
				loadItem(br, ic);
			}
			catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, e.getMessage(), 
						"Error occured while reading data", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	public void saveCatalog(ItemCatalog ic, File f) {
		if (f!=null) {
			try {
				AbstractItem[] ais = ic.getAllItemsSorted();
				
				// An empty catalog creates no file and leaves any existing file untouched.
				if (ais.length>0) {
					FileWriter fw=new FileWriter(f);
					
					fw.write(ais[0].getKey()+"\n");
					
					// TODO: Saving
					
					fw.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, e.getMessage(), 
						"Error occured while writing data", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public void saveItem(ItemCatalog ic, int index, File f) {
		ItemCatalog icTemp= new ItemCatalog(ic.getItemConfiguration());
		AbstractItem[] ais= ic.getAllItemsSorted();
		
		// An index at or past the number of sorted items writes nothing.
		if (ais.length>index) {
			icTemp.addItem(ais[index]);
			saveCatalog(icTemp, f);
		}
	}
}
