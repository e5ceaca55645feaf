/*
 * Handles ".icat" files and registers itself while the class initializes. A file is recognized by
 * the text at its start, whatever its name. Loading and saving pass a reader or writer to the
 * catalog's own read and write methods. Saving one item writes a temporary catalog holding only
 * that item.
 */
package fentavan.io;

import fentavan.item.AbstractItem;
import fentavan.item.ItemCatalog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

/**
 * The standard format for this program is .icat.
 * This class offers integration.
 *
 */
public class IcatIO implements FileTypeIO {
	static final FileTypeIO handlerInstance= new IcatIO();
	static {
		IOPluginBrokerBase.registerHandler(".icat", handlerInstance); 
	}
	
	public boolean matches(String filename, byte[] header) {
		boolean out= false;
		
		try {
			// Decodes the first 12 header bytes as UTF-8. A shorter file leaves zero bytes there,
			// so it cannot match.
			out= "Item Catalog".equals(new String(header,0,"Item Catalog".length(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return out;
	}

	public void loadCatalog(ItemCatalog ic, File f) {
		if (f!=null) {
			// The reader is closed even when reading fails, and the error goes to a dialog instead
			// of the caller.
			try (BufferedReader br= new BufferedReader(new FileReader(f))) {
				ic.read(br);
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
			try (FileWriter fw=new FileWriter(f)) {
				ic.write(fw);
			}
			catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, e.getMessage(), "Error occured while writing data", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public void saveItem(ItemCatalog ic, int index, File f) {
		ItemCatalog icTemp= new ItemCatalog(ic.getItemConfiguration());
		AbstractItem[] ais= ic.getAllItemsSorted();
		
		// An index at or past the number of sorted items saves nothing.
		if (ais.length>index) {
			icTemp.addItem(ais[index]);
			saveCatalog(icTemp, f);
		}
	}
}
