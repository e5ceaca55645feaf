/*
 * Stores each item in its own file named by its key plus ".item", inside the directory of the
 * chosen file. Loading ignores which file was picked and reads every ".item" file in that
 * directory. Saving writes one file per item and then deletes every other ".item" file there. A
 * directory therefore holds exactly one catalog.
 */
package fentavan.io;

import fentavan.item.AbstractItem;
import fentavan.item.ItemCatalog;
import fentavan.item.ItemConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;

import javax.swing.JOptionPane;

/**
 * Save a each item in a single file.
 *
 */
public class SingleFilesIO implements FileTypeIO {
	private static final FileTypeIO handlerInstance= new SingleFilesIO();
	static {
		IOPluginBrokerBase.registerHandler(".item", handlerInstance); 
	}
	
	public boolean matches(String filename, byte[] header) {
		boolean out= false;
		
		try {
			// Only the first five header bytes count, so a file whose first line ends in "\r\n"
			// does not match.
			out= "Item\n".equals(new String(header,0,"Item\n".length(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return out;
	}
	
	private void loadItem(BufferedReader br, ItemCatalog ic) throws IOException {
		ItemConfiguration ic_ItemConf= ic.getItemConfiguration();
		ic.addItem(new AbstractItem(ic_ItemConf, br));
	}
	
	public void loadCatalog(ItemCatalog ic, File f) {
		if (f!=null) {
			try {
				File pf=f.getParentFile();			
				String[] ss=pf.list();
			
				// Files are read in the order the directory listing gives, without sorting. An
				// exception stops the loop but keeps the items already added.
				for (int i=0; i<ss.length; i++) {
					if (ss[i].endsWith(".item")) {
						File fi=new File(pf,ss[i]);
					
						try (BufferedReader br= new BufferedReader(new FileReader(fi))) {
							loadItem(br, ic);
						}
					}
				}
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
				
				File pf= f.getParentFile();
				// The listing is taken before any item is written. The written set then decides
				// which of the listed files stay.
				String[] ss = pf.list();
				HashSet<String> written= new HashSet<String>();
				
				// Write all items to disk
				for (int j=0; j<ais.length; j++) {
					AbstractItem ai= ais[j];
					
					// Two items with the same key map to the same file, and the later one
					// overwrites the earlier.
					File f_=new File(pf, ai.getKey()+".item");
					try (FileWriter fw= new FileWriter(f_)) {
						ai.write(fw);
					}
					written.add(ai.getKey()+".item");
				}
				
				// Remove the other .item files from directory, only once all items are written, so
				// a failed write leaves them in place.
				for (int i=0; i<ss.length; i++) {
					// The result of delete is not checked, so a file that cannot be removed stays
					// without an error.
					if (ss[i].endsWith(".item") && !written.contains(ss[i])) {
						File ief= new File(pf,ss[i]);
						ief.delete();
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, e.getMessage(), "Error occured while writing data", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Saving one item still goes through saveCatalog, which clears all other ".item" files in that
	 * directory once the item is written.
	 */
	public void saveItem(ItemCatalog ic, int index, File f) {
		ItemCatalog icTemp= new ItemCatalog(ic.getItemConfiguration());
		AbstractItem[] ais= ic.getAllItemsSorted();
		
		// An index at or past the number of sorted items writes and deletes nothing.
		if (ais.length>index) {
			icTemp.addItem(ais[index]);
			saveCatalog(icTemp, f);
		}
	}
}
