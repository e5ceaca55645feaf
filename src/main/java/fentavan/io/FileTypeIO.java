package fentavan.io;

import fentavan.item.ItemCatalog;

import java.io.File;

/**
 * Implementations register themselves under a file extension in IOPluginBrokerBase. Which one is
 * used is decided by matches, not by that extension.
 */
public interface FileTypeIO {

	/**
	 * Checks, whether this is the right handler for the file
	 */
	public abstract boolean matches(String filename, byte[] header);
	
	/**
	 * Load in a catalog
	 */
	public void loadCatalog(ItemCatalog ic, File f);

	/**
	 * Save a catalog to file
	 */
	public void saveCatalog(ItemCatalog ic, File f);
	
	/**
	 * Save a single item to file
	 */
	public void saveItem(ItemCatalog ic, int index, File f);

}
