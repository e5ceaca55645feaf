package fentavan.io;

import fentavan.editor.util.SimpleFileFilter;
import fentavan.item.AbstractItem;
import fentavan.item.ItemCatalog;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Collects plugins for input/output and provides methods to be invoked from
 * menues.
 *
 */
public class IOPluginBrokerBase {
	/**
	 * Object broker keeps a mapping [extension -> classobject]
	 */
	private static final ObjectBroker objectBroker= new ObjectBroker();
	
	/**
	 * Register a new handler.
	 * @param extension The extension, including the dot, e.g. ".icat"
	 * @param obj The object to act as handler for this extension.
	 */
	public static void registerHandler(String extension, FileTypeIO obj) {
		objectBroker.registerHandler(extension, obj);
	}
	
	/** 
	 * Asks the user for the filename of the file to load.
	 * @return The filename if the user didn't abort, null otherwise.
	 */
	protected File askForFileToLoad(Component c, String defaultExt, String foldername) {
		try {
			// Ask the user for filename
			JFileChooser jfc= new JFileChooser();
			
			try {
				jfc.setCurrentDirectory(new File("./"));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			jfc.setDialogTitle("Please select the file to import:");
		
			// Set the filename filters up
			String filterString= "";
			String filterDesc= foldername+" (";
			
			Enumeration<String> en= objectBroker.getKeys();
			while (en.hasMoreElements()) {
				String k= en.nextElement();
				
				filterString= filterString + k;
				filterDesc= filterDesc + k;
				
				if (en.hasMoreElements()) {
					filterString= filterString + "|";
					filterDesc= filterDesc + ", ";
				}
			}
			filterDesc= filterDesc + ")";
			jfc.setFileFilter(new SimpleFileFilter(filterString, filterDesc));
			
			if (jfc.showOpenDialog(c)==JFileChooser.APPROVE_OPTION) {
				return jfc.getSelectedFile();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/** 
	 * Asks the user for the filename of the file to save to.
	 * @return The filename if the user didn't abort, null otherwise.
	 */
	protected File askForFileToSave(Component c, String defaultExt, String foldername) {
		try {
			JFileChooser jfc= new JFileChooser();
			
			try {
				jfc.setCurrentDirectory(new File("./"));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			jfc.setDialogTitle("Please select the file to export:");
		
			// Set the filename filters up
			String filterString= "";
			String filterDesc= foldername+" (";
			
			Enumeration<String> en= objectBroker.getKeys();
			while (en.hasMoreElements()) {
				String k= en.nextElement();
				
				filterString= filterString + k;
				filterDesc= filterDesc + k;
				
				if (en.hasMoreElements()) {
					filterString= filterString + "|";
					filterDesc= filterDesc + ", ";
				}
			}
			filterDesc= filterDesc + ")";
			jfc.setFileFilter(new SimpleFileFilter(filterString, filterDesc));
			
			if (jfc.showSaveDialog(c)==JFileChooser.APPROVE_OPTION) {
				return jfc.getSelectedFile();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Lets the user choose one item out of the items in ic_Src and adds 
	 * this item to ic_Target.  
	 * @param ic_Src Catalog containing at least one item. Depending on the contents,
	 * this items will be added directly, or the user will be asked, which to add.
	 * @param ic_Target Catalog where the chosen item is added to.
	 */
	protected void chooseOneItem(JFrame c, final ItemCatalog ic_Src, final ItemCatalog ic_Target) {
		// Let the user choose which one to add
		final JDialog jd= new JDialog(c, "Choose item to import:");
		final JList jl= new JList();
		DefaultListModel dlm= new DefaultListModel();

		AbstractItem[] ais= ic_Src.getAllItemsSorted();
		for (int i=0; i<ais.length; i++) {
			dlm.addElement(ais[i]);
		}
		
		jl.setModel(dlm);
		jl.setBorder(new EmptyBorder(new Insets(4,8,4,8)));
		
		jd.add(new JScrollPane(jl));
		jd.setSize(300,440);
		jd.setModal(true);
		
		jl.addListSelectionListener(new ListSelectionListener() {	
			public void valueChanged(ListSelectionEvent event) {
				// The item is added once the click or drag ends, and the dialog closes, so no
				// other selection adds another.
				Object o= jl.getSelectedValue();
				if (o!=null && !event.getValueIsAdjusting()) {
					ic_Target.addItem((AbstractItem)o);
					jd.dispose();
				}
			}
		});
		
		if (ais.length==1) {
			ic_Target.addItem(ais[0]);
		}
		
		// If there are no or only one choice, this will not be called:
		if (ais.length>1) {
			jd.setVisible(true);
		}
	}

	/**
	 * The handler is chosen by content. Up to 128 bytes are read, and unread bytes of a shorter
	 * file stay zero. The first registered handler whose matches returns true wins. A file that
	 * cannot be opened, such as a new file to export to, gets the handler registered under its
	 * extension, or null.
	 */
	private FileTypeIO getHandler(File f) {
		String filename= f.getName();
		byte[] header= new byte[128];
		try {
			FileInputStream fis=new FileInputStream(f);
			fis.read(header);
			fis.close();
		}
		catch(IOException ioe) {
			int dot= filename.lastIndexOf('.');
			return dot<0 ? null : (FileTypeIO)objectBroker.get(filename.substring(dot));
		}
		
		Enumeration<String> en= objectBroker.getKeys();
		while (en.hasMoreElements()) {
			String ext= en.nextElement();
			FileTypeIO fto= (FileTypeIO)objectBroker.get(ext);
			if (fto.matches(filename, header)) return fto;
		}
		return null;
	}
	
	/**
	 * Import one item from a file to an open catalog. 
	 * If there are more than one item in the file, the user will be asked to
	 * choose which to load.
	 */
	public void importOne(final JFrame c, final ItemCatalog ic) {
		File f;
		f= askForFileToLoad(c, "", "Item catalog files");
				
		// Load the items from the file	
		if (f!=null) {
			FileTypeIO fto= getHandler(f);
			
			if (fto != null) {
				// Loading goes into a temporary catalog with the same configuration. Only the
				// chosen items then reach the open catalog.
				final ItemCatalog icTemp= new ItemCatalog(ic.getItemConfiguration());
				fto.loadCatalog(icTemp, f);
			
				chooseOneItem(c, icTemp, ic);
			}
			else {	
				// If no handler was found, we notify the user:
				JOptionPane.showMessageDialog(c, "No handler for file type found.", 
						"Input/Output Error Occured", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Imports all items from a file and adds them to a catalog.
	 */
	public void importAll(final Component c, final ItemCatalog ic) {
		File f;
		f= askForFileToLoad(c, "", "Item catalog files");
		
		if (f!=null) {
			FileTypeIO fto= getHandler(f);
			
			if (fto != null) {
				final ItemCatalog icTemp= new ItemCatalog(ic.getItemConfiguration());
				fto.loadCatalog(icTemp, f);

				AbstractItem[] ais= icTemp.getAllItemsSorted();
				for (int i=0; i<ais.length; i++) {
					ic.addItem(ais[i]);
				}
			}
			else {	
				// If no handler was found, we notify the user:
				JOptionPane.showMessageDialog(c, "No handler for file type found.", 
						"Input/Output Error Occured", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	public void exportCatalog(JFrame c, final ItemCatalog ic) {
		File f= askForFileToSave(c, "", "Item catalog files");
		
		if (f!=null) {
			FileTypeIO fto= getHandler(f);
			
			if (fto!=null) {
				fto.saveCatalog(ic, f);
			}
			else {
				// If no handler was found, we notify the user:
				JOptionPane.showMessageDialog(c, "No handler for file type found.", 
						"Input/Output Error Occured", JOptionPane.ERROR_MESSAGE);				
			}
		}
	}
	
	public void exportItem(JFrame c, final ItemCatalog ic, int index) {
		File f= askForFileToSave(c, "", "Item catalog files");
		
		if (f!=null) {
			FileTypeIO fto= getHandler(f);
			
			if (fto!=null) {
				fto.saveItem(ic, index, f);
			}
			else {
				// If no handler was found, we notify the user:
				JOptionPane.showMessageDialog(c, "No handler for file type found.", 
						"Input/Output Error Occured", JOptionPane.ERROR_MESSAGE);				
			}
		}
	}
}
