/*
 * Runs a Swing window for editing a catalog of items whose named string, integer and
 * integer-triplet attributes are set by a shared ItemConfiguration. The list on the left is filled
 * from the catalog's sorted items, so a list index is also an index into getAllItemsSorted().
 * Selecting an entry writes the edited fields back into the catalog and then shows the new item.
 * Adding, renaming or removing an attribute changes the configuration, rebuilds every item to the
 * new shape, then rebuilds the list and the panel. Menus handle file load and save, plugin import
 * and export, and an in-memory item copy buffer; init() must run before the window is shown.
 */
package fentavan.editor;

import fentavan.editor.ui.ComponentFactory;
import fentavan.editor.ui.IntPanel;
import fentavan.editor.ui.SimpleMessageBox;
import fentavan.editor.ui.StringPanel;
import fentavan.editor.util.SimpleFileFilter;
import fentavan.io.IOPluginBroker;
import fentavan.item.AbstractItem;
import fentavan.item.ItemCatalog;
import fentavan.item.ItemConfiguration;
import fentavan.item.Triplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The "control" part of the item editor.
 *
 */
public class ItemEditor extends javax.swing.JFrame
{
	/**
	 * Shared with the panels and the item catalogs; attribute label edits, additions and removals
	 * change it in place, and every rebuilt catalog is bound to this same object.
	 */
	private ItemConfiguration itemConfiguration;
	/**
	 * Replaced as a whole by alignItemAttributes and loadCatalog, so a reference to it held
	 * elsewhere would not see those changes.
	 */
	private ItemCatalog itemCatalog;

	/**
	 * Position in the sorted item array of the item now shown in the fields, or -1 when none is
	 * shown; initItemList resets it so the next selection change writes nothing back.
	 */
	private int currentEntry;

	/**
	 * Null until a catalog is loaded or a save target is chosen; saveCatalog falls back to the
	 * Save As dialog while it is null.
	 */
	private String currentCatalogFileName;
	/**
	 * Remembers the last config file so the next config dialog opens in its directory.
	 */
	private String currentConfigFileName;

	/**
	 * Taken from the current string panel and replaced each time that panel is rebuilt.
	 */
	private JTextArea[] stringFields;
	private JTextField[] intFields;
	/**
	 * Holds three fields per triplet attribute: triplet i uses indices i*3, i*3+1 and i*3+2.
	 */
	private JTextField[] tripletFields;
	private JLabel[] tripletLabels;

	/**
	 * Wrap-around search state: the position after the last match and the text searched for.
	 */
	private int lastSearchIndex = 0;
	private String lastSearchTerm = "";

	// variables for item copying
	private String[] copyStrings;
	/**
	 * Null until the first copy or cut, which is how pasteItem knows there is nothing to paste.
	 */
	private int[] copyInts;
	private Triplet[] copyTriplets;

  private IntPanel intPanel;
  private StringPanel stringPanel;

	/** Creates new form ItemEditor */
	public ItemEditor(ItemConfiguration itemConfiguration)
	{
		// Only stores the configuration; the window's components do not exist until init() is
		// called.
		this.itemConfiguration = itemConfiguration;
	}

	/**
	 * Builds the window in dependency order: the generated components supply the scrollers and
	 * menus the later steps fill, and the panels must exist before clearItem or a selection writes
	 * to their fields.
	 */
	public void init()
	{
		// install the Nimbus look and feel if possible
		ComponentFactory.installLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");

		initComponents();

		initStringPanel();
		initIntPanel();
		initTripletPanel();

		createMenuBar();

		// The list's cut, copy and paste key bindings are redirected to whole-item operations.
		installCCPActions(itemList);

		// Starts with an empty catalog for the given configuration.
		itemCatalog = new ItemCatalog(itemConfiguration);
		AbstractItem[] inv = createInventoryFromCatalog();
		initItemList(inv);

		setTitle("Fentavan - Generic Item Editor");
		setSize(1000, 576);

		// Selecting index 0 fires the list listener, which fills the fields from the first item;
		// with no items the fields are set to blanks and zeros instead.
		if (inv.length > 0)
		{
			itemList.setSelectedIndex(0);
		}
		else
		{
			clearItem();
		}

		// Runs after setSize, so any saved window state can override the default 1000 x 576 size.
		ComponentFactory.restoreWindowState(this);
	}



	private AbstractItem[] createInventoryFromCatalog()
	{
		return itemCatalog.getAllItemsSorted();
	}

	/**
	 * Sets currentEntry to -1 before swapping the model: JList.setModel clears the selection and
	 * fires the list listener, and with -1 that listener does not write the fields into an item at
	 * an index the new list may no longer match.
	 */
	private void initItemList(AbstractItem[] inv)
	{
		currentEntry = -1;
		DefaultListModel model = new DefaultListModel();
		for (int n = 0; n < inv.length; n++)
		{
			model.addElement(inv[n]);
		}
		itemList.setModel(model);
	}


	/**
	 * Builds a new string panel for the current configuration and wires its per-attribute rename
	 * and delete buttons and its add button back to this editor.
	 */
	private void initStringPanel()
	{
		stringPanel = new StringPanel(itemConfiguration, true);
    // The field array is read from the new panel, so earlier references to old fields stop being
    // used.
    stringFields = stringPanel.fields;

		for (int n = 0; n < itemConfiguration.stringLabels.length; n++)
		{
			// A copy of the loop index for the listeners, so each button acts on its own
			// attribute.
			final int finalN = n;

			// change the attribute name when edit button was pressed
			stringPanel.editButtons[n].addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String name = askAttributeName(
						itemConfiguration.stringLabels[finalN]
					);
					// A cancelled dialog leaves the label unchanged.
					if (name == null)
					{
						return;
					}
					// The configuration and the visible label are both updated; the label gets the
					// same ":  " suffix the panels use.
					itemConfiguration.stringLabels[finalN] = name;
					stringPanel.labels[finalN].setText(name + ":  ");
				}
			});
			
			stringPanel.deleteButtons[n].addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					removeStringAttribute(finalN);
				}
			});
		}

		// Putting the new panel in the scroller discards the previous panel and its listeners from
		// view.
		stringScroller.setViewportView(stringPanel);

		// Asks for a repaint within 20 milliseconds so the swapped panel shows.
		stringContainer.repaint(20);

		stringPanel.addButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addNewStringAttribute();
			}
		});
	}



	/**
	 * Same wiring as initStringPanel, for the integer attributes and their panel.
	 */
	private void initIntPanel()
	{		
    intPanel = new IntPanel(itemConfiguration, true);
    intFields = intPanel.fields;

		for (int n = 0; n < itemConfiguration.intLabels.length; n++)
		{
			final int finalN = n;

			// change the attribute name when edit button was pressed
			intPanel.editButtons[n].addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String name = askAttributeName(
						itemConfiguration.intLabels[finalN]
					);
					if (name == null)
					{
						return;
					}
					itemConfiguration.intLabels[finalN] = name;
					intPanel.labels[finalN].setText(name + ":  ");
				}
			});
			
			intPanel.deleteButtons[n].addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					removeIntAttribute(finalN);
				}
			});
		}

		integerScroller.setViewportView(intPanel);

		integerContainer.repaint(20);

		intPanel.addButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addNewIntAttribute();
			}
		});
	}

	/**
	 * Lays out the triplet grid by hand: attribute i puts its label on row i*2 across four
	 * columns, and its three fields plus rename and delete buttons on row i*2+1 in columns 1 to 5.
	 * For example, triplet 2 uses fields 6, 7 and 8, label row 4 and field row 5.
	 */
	private void initTripletPanel()
	{
		final ComponentFactory factory = new ComponentFactory();

		final JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// Both arrays are sized from the configuration at build time; displayItem, clearItem and
		// updateItem rely on this match.
		tripletFields = new JTextField[itemConfiguration.tripletLabels.length * 3];
		tripletLabels = new JLabel[itemConfiguration.tripletLabels.length];
		for (int i = 0; i < itemConfiguration.tripletLabels.length; i++)
		{
			JLabel label = factory.makeEditLabel(itemConfiguration.tripletLabels[i]);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = i*2;
			gbc.gridwidth = 4;
			gbc.insets = new Insets(4, 0, 0, 0);
			gbc.anchor = GridBagConstraints.WEST;
			panel.add(label, gbc);

			tripletFields[i*3 + 0] = new JTextField(3);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = i*2+1;
			gbc.anchor = GridBagConstraints.WEST;
			panel.add(tripletFields[i*3 + 0], gbc);

			tripletFields[i*3 + 1] = new JTextField(3);
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = i*2+1;
			gbc.anchor = GridBagConstraints.WEST;
			panel.add(tripletFields[i*3 + 1], gbc);

			tripletFields[i*3 + 2] = new JTextField(3);
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = i*2+1;
			gbc.anchor = GridBagConstraints.WEST;
			panel.add(tripletFields[i*3 + 2], gbc);

			// keep references to the labels so we can adjust the text
			tripletLabels[i] = label;
			
			JButton buttonEdit = factory.makeEditButton("e");
			gbc = new GridBagConstraints();
			gbc.gridx = 4;
			gbc.gridy = i*2+1;
			gbc.anchor = GridBagConstraints.WEST;
			panel.add(buttonEdit, gbc);
			
			JButton buttonDelete = factory.makeEditButton("x");
			gbc = new GridBagConstraints();
			gbc.gridx = 5;
			gbc.gridy = i*2+1;
			gbc.anchor = GridBagConstraints.WEST;
			panel.add(buttonDelete, gbc);

			// Final copy of the loop index for the anonymous listeners, so each button acts on its
			// own attribute.
			final int finalI = i;
			buttonEdit.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String newText = askAttributeName(
						itemConfiguration.tripletLabels[finalI]);
					// A cancelled dialog keeps the old label.
					if (newText == null)
					{
						return;
					}
					itemConfiguration.tripletLabels[finalI] = newText;
					tripletLabels[finalI].setText(newText + ":  ");
				}
			});
			
			buttonDelete.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					removeTripletAttribute(finalI);
				}
			});
		}

		JButton addButton = new JButton("Add New Attribute");
		addButton.setBackground(Color.WHITE);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridwidth = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The add button goes on the row after the last triplet's field row, which is
		// tripletLabels.length*2; with no triplets that is row 0.
		gbc.gridy = itemConfiguration.tripletLabels.length*2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(16, 0, 0, 0);
		panel.add(addButton, gbc);

		tripletScroller.setViewportView(panel);
		tripletContainer.repaint(20);
		
		addButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				addNewTripletAttribute();
			}
		});
	}

	/**
	 * Rebuilds the list from the current catalog while keeping the selected index. The rebuild
	 * clears the selection at once, so the old index is restored later on the event queue; by then
	 * the handler that called this has finished, including any panel rebuild it does afterwards.
	 */
	private void updateItemConfiguration()
	{
		final int selection = itemList.getSelectedIndex();

		initItemList(createInventoryFromCatalog());

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				itemList.setSelectedIndex(selection);
			}
		});
	}

	/**
	 * Shows a modal input dialog prefilled with the given name and returns the entered text, or
	 * null if it was not confirmed.
	 */
	private String askAttributeName(String attributeName)
	{
		SimpleMessageBox smb = new SimpleMessageBox(
						this,
						"New Attribute Name",
						"Please enter the name of the new attribute:",
						attributeName);
		smb.setVisible(true);

		// null when the user cancelled
		return smb.getOk() ? smb.getInput() : null;
	}

	private void addNewStringAttribute()
	{
		// Field edits are stored first, as for removing, since the panels are rebuilt from the catalog.
		updateItemDataFromFields();

		// The name returned by the dialog goes straight into the configuration; Cancel adds none.
		// alignItemAttributes(-1, ...) then appends one slot to every item.
		final String name = askAttributeName("");
		if (name == null)
		{
			return;
		}
		itemConfiguration.addNewStringAttribute(name);

		alignItemAttributes(-1, -1, -1);

		updateItemConfiguration(); // update catalog
		
		// update UI
		initStringPanel();
	}

	/**
	 * Same order as addNewStringAttribute: store edits, ask for a name, extend the configuration
	 * and every item, refresh the list, then rebuild the integer panel.
	 */
	private void addNewIntAttribute()
	{
		updateItemDataFromFields();

		final String name = askAttributeName("");
		// A cancelled dialog stops here; the earlier write-back of the fields is kept.
		if (name == null)
		{
			return;
		}
		itemConfiguration.addNewIntAttribute(name);

		alignItemAttributes(-1, -1, -1);

		updateItemConfiguration(); // update catalog

		// update UI
		initIntPanel();
	}

	/**
	 * Triplet variant of attribute adding; unlike the string and integer versions, the panel is
	 * rebuilt before the list refresh.
	 */
	private void addNewTripletAttribute()
	{
		updateItemDataFromFields();

		final String name = askAttributeName("");
		if (name == null)
		{
			return;
		}
		itemConfiguration.addNewTripletAttribute(name);

		alignItemAttributes(-1, -1, -1);
		
		// update UI first: refreshing the list shows an item in the triplet fields, which must
		// already be one per configured triplet.
		initTripletPanel();
		
		updateItemConfiguration(); // update catalog
	}

	/**
	 * Updates the item list to match changes in the configuration.
	 * Pass -1 to append a new slot. Pass the index of the deleted
	 * slot to delete the slot.
	 *
	 * @param strSlot index of the deleted string slot, or -1
	 * @param intSlot index of the deleted int slot, or -1
	 * @param trpSlot index of the deleted triplet slot, or -1
	 */
	private void alignItemAttributes(int strSlot, int intSlot, int trpSlot)
	{
		
		// Diagnostic trace of which slot indices are being removed, -1 meaning none.
		System.err.println("Aligning items: " + strSlot + ", " + intSlot + ", " + trpSlot);
		
		// extend or shrink data of items
		String[] s = new String[itemConfiguration.stringLabels.length];
		int[] n = new int[itemConfiguration.intLabels.length];
		Triplet[] t = new Triplet[itemConfiguration.tripletLabels.length];

		// create new catalog with updated inventory
		ItemCatalog catalog = new ItemCatalog(itemConfiguration);

		// Every item is rebuilt from the current catalog into a new catalog bound to the already
		// updated configuration.
		AbstractItem[] items = itemCatalog.getAllItemsSorted();
		for (int i = 0; i < items.length; i++)
		{
			AbstractItem item = items[i];

			// Maps each new slot j to an old slot: on reaching the removed slot one old value is
			// skipped. Example: removing string slot 1 of 3 gives two new slots, where j=0 reads
			// old 0 and j=1 skips to old 2.
			int sidx = 0;
			for (int j = 0; j < s.length; j++)
			{
				if (j == strSlot)
				{
					sidx++;
				}
				s[j] = item.getString(sidx++);
			}

			sidx = 0;
			for (int j = 0; j < n.length; j++)
			{
				if (j == intSlot)
				{
					sidx++;
				}
				n[j] = item.getInt(sidx++);
			}

			sidx = 0;
			for (int j = 0; j < t.length; j++)
			{
				if (j == trpSlot)
				{
					sidx++;
				}
				
				Triplet triplet = item.getTriplet(sidx++);

				// deep clone triplet
				t[j] = new Triplet(
					triplet.get(0), 
					triplet.get(1), 
					triplet.get(2));
			}

			// The item keeps its key; only its attribute arrays take the new shape.
			AbstractItem newItem = new AbstractItem(itemConfiguration, 
				item.getKey(), 
				s,
				n,
				t);

			catalog.addItem(newItem);
		}

		// The catalog is swapped only after all items were copied, so callers must refresh the
		// list afterwards, as updateItemConfiguration does.
		itemCatalog = catalog; // replace current catalog
	}


	private int[] removeIntFromArray(int[] src, int index)
	{
		int[] dst = new int[src.length-1];

		int j = 0;
		for (int i = 0; i < src.length; i++)
		{
			if (i != index)
			{
				dst[j++] = src[i];
			}
		}
		return dst;
	}

	private String[] removeStringFromArray(String[] src, int index)
	{
		String[] dst = new String[src.length-1];

		int j = 0;
		for (int i = 0; i < src.length; i++)
		{
			if (i != index)
			{
				dst[j++] = src[i];
			}
		}
		return dst;
	}

	private Triplet[] removeTripletFromArray(Triplet[] src, int index)
	{
		Triplet[] dst = new Triplet[src.length-1];

		int j = 0;
		for (int i = 0; i < src.length; i++)
		{
			if (i != index)
			{
				dst[j++] = src[i];
			}
		}
		return dst;
	}

	/**
	 * Instruct the catalog to remove the attribute field
	 */
	private void removeStringAttribute(int index)
	{
		// Edits in the fields are saved first, because the fields are about to be rebuilt and
		// would lose them.
		updateItemDataFromFields();

		// update model
		itemConfiguration.removeStringAttribute(index);

		// The configuration must already have lost the slot, since alignItemAttributes sizes the
		// new arrays from it.
		alignItemAttributes(index, -1, -1);

		// update catalog
		updateItemConfiguration();

		// update UI
		initStringPanel();
	}

	/**
	 * Instruct the catalog to remove the attribute field
	 */
	private void removeIntAttribute(int index)
	{
		// Same steps as removeStringAttribute, for integer slots.
		updateItemDataFromFields();

		// update model
		itemConfiguration.removeIntAttribute(index);

		alignItemAttributes(-1, index, -1);

		// update catalog
		updateItemConfiguration();
		
		// update UI
		initIntPanel();
	}

	/**
	 * Instruct the catalog to remove the attribute field
	 */
	private void removeTripletAttribute(int index)
	{
		// Same steps as removeStringAttribute, for triplet slots.
		updateItemDataFromFields();

		// update model
		itemConfiguration.removeTripletAttribute(index);

		alignItemAttributes(-1, -1, index);

		// update catalog
		updateItemConfiguration();
		
		// update UI
		initTripletPanel();
	}


	/**
	 * Fills the File, Edit and Help menus made by initComponents with their items, listeners and
	 * shortcut keys.
	 */
	private void createMenuBar()
	{
		// create menu
		JMenuItem menuItem = new JMenuItem("Open Item Catalog");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				loadCatalog();
			}
		});
		menuItem.setMnemonic('O');
		menuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl O"));

		menuItem = new JMenuItem("Save Item Catalog");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The fields are stored before writing so the selected item's last edits are
				// saved.
				updateItemDataFromFields();
				saveCatalog();
			}
		});
		menuItem.setMnemonic('S');
		menuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl S"));

	  menuItem = new JMenuItem("Save Item Catalog As");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// As with Save, the selected item's edits are stored first.
				updateItemDataFromFields();
				saveCatalogAs();
			}
		});

		fileMenu.addSeparator();

		menuItem = new JMenuItem("Open Item Config");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				loadItemConfig();
			}
		});
		menuItem.setMnemonic('G');
		menuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl G"));

		menuItem = new JMenuItem("Save Item Config");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveItemConfig();
			}
		});

		fileMenu.addSeparator();

		// import menu
		menuItem = new JMenuItem("Import Single Item");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				importSingleItem();
			}
		});

		menuItem = new JMenuItem("Import Catalog");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				importFromCatalog();
			}
		});

        // export menu
		menuItem = new JMenuItem("Export Single Item");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exportSingleItem();
			}
		});

		menuItem = new JMenuItem("Export Catalog");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
            {
				exportCatalog();
            }
        });

		fileMenu.addSeparator();

		menuItem = new JMenuItem("Exit");
		fileMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Closing only disposes this window; no other shutdown is done here.
				dispose();
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl Q"));

		menuItem = new JMenuItem("Clear item");
		editMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearItem();
			}
		});
		// Clearing changes only the fields; the catalog item changes only when the fields are next
		// written back.
		menuItem.setAccelerator(KeyStroke.getKeyStroke("alt X"));

		menuItem = new JMenuItem("Cut item");
		editMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cutSelectedItem();
			}
		});
		// Ctrl+X, Ctrl+C and Ctrl+V here act on whole items, the same as the list bindings set in
		// installCCPActions.
		menuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl X"));

		menuItem = new JMenuItem("Copy item");
		editMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				copySelectedItem();
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl C"));

		menuItem = new JMenuItem("Paste item");
		editMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				pasteItem();
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke("ctrl V"));

		menuItem = new JMenuItem("About");
		helpMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				about();
			}
		});
	}


	/**
	 * Shows a fixed HTML information dialog.
	 */
	private void about()
	{
		String info =
			"<html><h3>Fentavan - Generic Item Editor v0.22 (2011/08/09)</h3><p>" +
			"Author: Jane Example" + "<br>" +
			"Email: author@mail.example" + "<br>" +
			"Web: http://fentavan.example/" + "<br>" +
			"</p></html>";
		JOptionPane.showMessageDialog(this,
			info,
			"About Generic Item Editor", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Lets the user pick an item configuration file, reads it into the shared configuration and
	 * rebuilds the three panels. Any failure, including a read error, is printed and shown in an
	 * error dialog.
	 */
	private void loadItemConfig()
	{
		try
		{
			// show filechooser
			JFileChooser chooser = new JFileChooser();

			// now set filechooser path when defined
			try
			{
				// With no earlier config file the dialog opens in the working directory, otherwise
				// in that file's directory.
				if (currentConfigFileName == null)
				{
					chooser.setCurrentDirectory(new File("./"));
				}
				else
				{
					chooser.setCurrentDirectory(new File(currentConfigFileName).
						getParentFile());
				}
			}
			catch (Exception e)
			{
				// not critical, just report it
				e.printStackTrace();
			}

			// set up other properties for filechooser box
			chooser.setDialogTitle("Please select the config to read:");
			chooser.setFileFilter(new SimpleFileFilter("icnf",
				"Item Configuration (.icnf)."));

			int returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File file = chooser.getSelectedFile();
				// The name is remembered even if the following read fails.
				currentConfigFileName = file.getAbsolutePath();

				System.err.println("You chose to open this file: " +
					currentConfigFileName);

				// Field edits are stored first, since the fields are rebuilt from the catalog.
				updateItemDataFromFields();

				// try-with-resources closes the reader whether or not read() throws.
				try (BufferedReader rd =
					new BufferedReader(new FileReader(file)))
				{
					itemConfiguration.read(rd);
				}
				initStringPanel();
				initIntPanel();
				initTripletPanel();
				// Shows the selected item again in the new, empty fields before they can be stored.
				updateItemConfiguration();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(),
				"Error occured while reading data", JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Lets the user pick a target file and writes the shared configuration to it; the wait cursor
	 * is reset in finally on success, cancel or failure.
	 */
	private void saveItemConfig()
	{
		try
		{
			// show filechooser
			JFileChooser chooser = new JFileChooser();

			// now set filechooser path when defined
			try
			{
				if (currentConfigFileName == null)
				{
					chooser.setCurrentDirectory(new File("./"));
				}
				else
				{
					chooser.setCurrentDirectory(new File(currentConfigFileName).
						getParentFile());
				}
			}
			catch (Exception e)
			{
				// not critical, just report it
				e.printStackTrace();
			}

			// set up other properties for filechooser box
			chooser.setDialogTitle("Please select the config to save:");
			chooser.setFileFilter(new SimpleFileFilter("icnf",
				"Item Configuration (.icnf)."));

			int returnVal = chooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.
					WAIT_CURSOR));
				File file = chooser.getSelectedFile();

				this.currentConfigFileName = file.getAbsolutePath();
				System.err.println("You chose to write this file: " +
					currentConfigFileName);

				// The writer is closed on leaving this block, so the file is complete once the
				// block ends.
				try (FileWriter wr = new FileWriter(file))
				{
					itemConfiguration.write(wr);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(),
				"Error occured while writing data", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}

	}

	/**
	 * Reads a catalog file chosen by the user, makes it the current catalog and save target, and
	 * rebuilds the list and the panels.
	 */
	private void loadCatalog()
	{
		try
		{
			// show filechooser
			JFileChooser chooser = new JFileChooser();

			// now set filechooser path when defined
			try
			{
				if (currentCatalogFileName == null)
				{
					chooser.setCurrentDirectory(new File("./"));
				}
				else
				{
					chooser.setCurrentDirectory(new File(currentCatalogFileName).
						getParentFile());
				}
			}
			catch (Exception e)
			{
				// not critical, just report it
				e.printStackTrace();
			}

			// set up other properties for filechooser box
			chooser.setDialogTitle("Please select the catalog to edit:");
			chooser.setFileFilter(new SimpleFileFilter("icat",
				"Catalog files (.icat)."));

			int returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.
					WAIT_CURSOR));
				File file = chooser.getSelectedFile();

				System.err.println("You chose to open this file: " +
					file.getAbsolutePath());

				try (BufferedReader rd =
					new BufferedReader(new FileReader(file)))
				{
					// A fresh catalog bound to the current configuration replaces the old one, and
					// becomes the file to save to, once it has been read whole.
					ItemCatalog catalog = new ItemCatalog(itemConfiguration);
					catalog.read(rd);
					itemCatalog = catalog;
				}
				// Set only after a successful read, so a failed load keeps the old save target.
				currentCatalogFileName = file.getAbsolutePath();

				// Building the list resets the selection; selecting the first entry is queued so
				// it runs after the panels are rebuilt.
				AbstractItem[] inv = createInventoryFromCatalog();
				initItemList(inv);
				initStringPanel();
				initIntPanel();
				initTripletPanel();

				if (inv.length > 0)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							itemList.setSelectedIndex(0);
						}
					});
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(),
				"Error occured while reading data", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Always opens in the working directory. On approval it records the file as the save target
	 * and writes through saveCatalog, which now finds a file name.
	 */
	private void saveCatalogAs()
	{
		try
		{
			// show filechooser
			JFileChooser chooser = new JFileChooser();

			// now set filechooser path when defined
			try
			{
				chooser.setCurrentDirectory(new File("./"));
			}
			catch (Exception e)
			{
				// not critical, just report it
				e.printStackTrace();
			}

			// set up other properties for filechooser box
			chooser.setDialogTitle("Please select the catalog to save:");
			chooser.setFileFilter(new SimpleFileFilter("icat",
				"Catalog files (.icat)."));

			int returnVal = chooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File file = chooser.getSelectedFile();
				currentCatalogFileName = file.getAbsolutePath();

				saveCatalog();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Import a single item from any known format.
	 */
	private void importSingleItem()
	{
		// The selected item's edits go into the catalog first so the import sees current data and
		// they survive the list rebuild.
		updateItemDataFromFields();
		final IOPluginBroker broker = new IOPluginBroker();

		broker.importOne(this, itemCatalog);
				
		// Rebuilt afterwards because the import may add items to the catalog.
		initItemList(createInventoryFromCatalog());
		itemList.repaint();
	}

	/**
	 * Import item catalog(s) from any known format.
	 */
	private void importFromCatalog()
	{
		// Stores edits, lets the plugin broker add items to the catalog, then rebuilds the list to
		// show them.
		updateItemDataFromFields();
		final IOPluginBroker broker = new IOPluginBroker();

		broker.importAll(this, itemCatalog);

		initItemList(createInventoryFromCatalog());
	}

	/**
	 * Export the currently selected single item.
	 */
	private void exportSingleItem()
    {
		updateItemDataFromFields();
		// The sorted index is passed on, which matches the catalog's sorted array; nothing is
		// exported without a selection.
		int n = itemList.getSelectedIndex();
		if (n >= 0)
		{
			final IOPluginBroker broker = new IOPluginBroker();

			broker.exportItem(this, itemCatalog, n);
		}
	}

	/**
	 * Export item catalog(s) to any known format.
	 */
	private void exportCatalog()
    {
		// Stores edits so the exported catalog holds the current field values.
		updateItemDataFromFields();
		final IOPluginBroker broker = new IOPluginBroker();

		broker.exportCatalog(this, itemCatalog);
	}


	/**
	 * Clear all fields so a new item may be entered
	 */
	private void clearItem()
	{
		// Resets to blank strings and zeros, the values a new item is shown with here.
		for (int i = 0; i < stringFields.length; i++)
		{
			stringFields[i].setText("");
		}
		for (int i = 0; i < intFields.length; i++)
		{
			intFields[i].setText("0");
		}
		for (int i = 0; i < itemConfiguration.tripletLabels.length; i++)
		{
			tripletFields[i*3 + 0].setText("0");
			tripletFields[i*3 + 1].setText("0");
			tripletFields[i*3 + 2].setText("0");
		}
	}


	/**
	 * Writes the catalog to the remembered file; with no file yet it opens the Save As dialog,
	 * which calls back here once a name is chosen.
	 */
	private void saveCatalog()
	{
		if (currentCatalogFileName != null)
		{
			try
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.
					WAIT_CURSOR));
				System.err.println("Writing catalog: " +
					currentCatalogFileName);

				// The writer is closed when the block exits, even if write() throws.
				try (FileWriter wr = new FileWriter(currentCatalogFileName))
				{
					itemCatalog.write(wr);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.getMessage(),
					"Error occured while writing data", JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				setCursor(Cursor.getDefaultCursor());
			}
		}
		else
		{
			saveCatalogAs();
		}
	}


  /**
   * Builds the fixed layout: item panel in grid column 0, then string, integer and triplet areas
   * in columns 1, 2 and 3 with width weights 1.0, 0.8 and 1.0.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    itemPanel = new javax.swing.JPanel();
    filterPanel = new javax.swing.JPanel();
    searchLabel = new javax.swing.JLabel();
    searchField = new javax.swing.JTextField();
    itemListPanel = new javax.swing.JPanel();
    ItemListScrollPane = new javax.swing.JScrollPane();
    itemList = new javax.swing.JList();
    itemButtonPanel = new javax.swing.JPanel();
    newItemButton = new javax.swing.JButton();
    deleteItemButton = new javax.swing.JButton();
    moveUpButton = new javax.swing.JButton();
    moveDownButton = new javax.swing.JButton();
    stringContainer = new javax.swing.JPanel();
    stringScroller = new javax.swing.JScrollPane();
    tripletContainer = new javax.swing.JPanel();
    tripletScroller = new javax.swing.JScrollPane();
    integerContainer = new javax.swing.JPanel();
    integerScroller = new javax.swing.JScrollPane();
    jMenuBar1 = new javax.swing.JMenuBar();
    fileMenu = new javax.swing.JMenu();
    editMenu = new javax.swing.JMenu();
    helpMenu = new javax.swing.JMenu();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    getContentPane().setLayout(new java.awt.GridBagLayout());

    itemPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Items"));
    itemPanel.setLayout(new java.awt.BorderLayout());

    filterPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    searchLabel.setText("Filter:");
    filterPanel.add(searchLabel);

    searchField.setColumns(11);
    searchField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        searchFieldActionPerformed(evt);
      }
    });

    filterPanel.add(searchField);

    itemPanel.add(filterPanel, java.awt.BorderLayout.NORTH);

    itemListPanel.setMinimumSize(new java.awt.Dimension(180, 64));
    itemListPanel.setPreferredSize(new java.awt.Dimension(208, 480));
    itemListPanel.setLayout(new java.awt.BorderLayout());

    itemList.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 8, 4, 8));
    // Placeholder entries only; init() replaces this model with the catalog items before the
    // window is shown.
    itemList.setModel(new javax.swing.AbstractListModel() {
      String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
      public int getSize() { return strings.length; }
      public Object getElementAt(int i) { return strings[i]; }
    });
    itemList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    itemList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        itemListValueChanged(evt);
      }
    });

    ItemListScrollPane.setViewportView(itemList);

    itemListPanel.add(ItemListScrollPane, java.awt.BorderLayout.CENTER);

    itemPanel.add(itemListPanel, java.awt.BorderLayout.CENTER);

    itemButtonPanel.setLayout(new java.awt.GridLayout(2, 2));

    newItemButton.setText("New Item");
    newItemButton.setMargin(new java.awt.Insets(2, 10, 2, 10));
    newItemButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        newItemButtonActionPerformed(evt);
      }
    });

    itemButtonPanel.add(newItemButton);

    deleteItemButton.setText("Delete Item");
    // The delete and move buttons start disabled and are enabled only while an item is selected.
    deleteItemButton.setEnabled(false);
    deleteItemButton.setMargin(new java.awt.Insets(2, 10, 2, 10));
    deleteItemButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        deleteItemButtonActionPerformed(evt);
      }
    });

    itemButtonPanel.add(deleteItemButton);

    moveUpButton.setText("Move Up");
    moveUpButton.setEnabled(false);
    moveUpButton.setMargin(new java.awt.Insets(2, 10, 2, 10));
    moveUpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        moveUpButtonActionPerformed(evt);
      }
    });

    itemButtonPanel.add(moveUpButton);

    moveDownButton.setText("Move Down");
    moveDownButton.setEnabled(false);
    moveDownButton.setMargin(new java.awt.Insets(2, 10, 2, 10));
    moveDownButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        moveDownButtonActionPerformed(evt);
      }
    });

    itemButtonPanel.add(moveDownButton);

    itemPanel.add(itemButtonPanel, java.awt.BorderLayout.PAGE_END);

    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
    getContentPane().add(itemPanel, gridBagConstraints);

    stringContainer.setBorder(javax.swing.BorderFactory.createTitledBorder("String Values"));
    stringContainer.setLayout(new java.awt.BorderLayout());

    stringContainer.add(stringScroller, java.awt.BorderLayout.CENTER);

    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    getContentPane().add(stringContainer, gridBagConstraints1);

    tripletContainer.setBorder(javax.swing.BorderFactory.createTitledBorder("Integer Triplets"));
    tripletContainer.setLayout(new java.awt.BorderLayout());

    tripletContainer.add(tripletScroller, java.awt.BorderLayout.CENTER);

    java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
    gridBagConstraints2.gridx = 3;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.weighty = 1.0;
    getContentPane().add(tripletContainer, gridBagConstraints2);

    integerContainer.setBorder(javax.swing.BorderFactory.createTitledBorder("Integer Values"));
    integerContainer.setLayout(new java.awt.BorderLayout());

    integerContainer.add(integerScroller, java.awt.BorderLayout.CENTER);

    java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
    gridBagConstraints3.gridx = 2;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints3.weightx = 0.8;
    gridBagConstraints3.weighty = 1.0;
    getContentPane().add(integerContainer, gridBagConstraints3);

    fileMenu.setText("File");
    jMenuBar1.add(fileMenu);

    editMenu.setText("Edit");
    jMenuBar1.add(editMenu);

    helpMenu.setText("Help");
    jMenuBar1.add(helpMenu);

    setJMenuBar(jMenuBar1);

    pack();
  }//GEN-END:initComponents

  /**
   * Selects the next item whose key contains the filter text. Enter with the same text continues
   * after the last match, wrapping around. Example: 5 items and lastSearchIndex 3 checks indices
   * 3, 4, 0, 1, 2; a match at 4 sets lastSearchIndex to 5, which wraps to 0 next time. Empty text
   * searches nothing.
   */
  private void searchFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_searchFieldActionPerformed
  {//GEN-HEADEREND:event_searchFieldActionPerformed
		// The same text again goes on after the last match, a new text starts from the top.
		final String term = searchField.getText();
		if (!term.equals(lastSearchTerm))
		{
			lastSearchTerm = term;
			lastSearchIndex = 0;
		}

		final AbstractItem[] inv = createInventoryFromCatalog();
		for (int n = 0; term.length() > 0 && n < inv.length; n++)
		{
			final int i = (lastSearchIndex + n) % inv.length;
			if (inv[i].getKey().contains(term))
			{
				itemList.setSelectedIndex(i);
				itemList.ensureIndexIsVisible(i);
				lastSearchIndex = i + 1;
				return;
			}
		}
  }//GEN-LAST:event_searchFieldActionPerformed

  /**
   * Asks for the key of a new or pasted item; null means the dialog was cancelled.
   */
  private String askItemName()
  {
		SimpleMessageBox smb = new SimpleMessageBox(
						this,
						"New Item",
						"Please enter the key for the new item:",
						"");
		smb.setVisible(true);

		// null when the user cancelled
		return smb.getOk() ? smb.getInput() : null;
  }

  /**
   * Stores the shown item's edits, asks for a key, adds a blank item under it and selects it so it
   * can be edited at once.
   */
  private void newItemButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newItemButtonActionPerformed
		// first update any changes to the current item
		if (currentEntry >= 0)
		{
			updateItem(itemCatalog.getAllItemsSorted()[currentEntry]);
		}

		// create new item and add it to catalog
		final String key = askItemName();
		// A cancelled key prompt adds nothing, but the earlier write-back has already happened.
		if (key == null)
		{
			return;
		}
		AbstractItem item = new AbstractItem(itemConfiguration, key);
		itemCatalog.addItem(item);

		// update list to display new item
		initItemList(createInventoryFromCatalog());
		itemList.setSelectedValue(item, true);
		stringFields[0].requestFocusInWindow();
  }//GEN-LAST:event_newItemButtonActionPerformed

  /**
   * Core of the edit cycle: the fields are written into the item previously shown, found by
   * currentEntry, before the newly selected item is shown. The write-back is skipped when
   * currentEntry is -1, as after a list rebuild.
   */
  private void itemListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_itemListValueChanged
		// first update any changes to the current item
		if (currentEntry >= 0)
		{
			updateItem(itemCatalog.getAllItemsSorted()[currentEntry]);
		}

		// now switch to the newly selected item
		currentEntry = itemList.getSelectedIndex();
		// No selection shows a new blank item's values and disables the item buttons.
		if (currentEntry >= 0)
		{
			// display selected item
			displayItem(itemCatalog.getAllItemsSorted()[currentEntry]);
			// enable delete button
			deleteItemButton.setEnabled(true);
			moveUpButton.setEnabled(true);
			moveDownButton.setEnabled(true);
		}
		else
		{
			// clear fields
			displayItem(new AbstractItem(itemConfiguration, "empty item"));

			// disable delete button
			deleteItemButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
		}
  }//GEN-LAST:event_itemListValueChanged

  /**
   * Removes the selected item by key. Rebuilding the list resets currentEntry first, so the
   * selection clearing that follows shows blank values instead of writing the removed item back.
   */
  private void deleteItemButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteItemButtonActionPerformed
		// delete currently selected item
		currentEntry = itemList.getSelectedIndex();
		if (currentEntry >= 0)
		{
			AbstractItem[] inv = itemCatalog.getAllItemsSorted();
			AbstractItem item = inv[currentEntry];
			itemCatalog.removeItem(item.getKey());

			// update list
			initItemList(createInventoryFromCatalog());
		}
  }//GEN-LAST:event_deleteItemButtonActionPerformed

  /**
   * Stores edits, moves the item one place up in the catalog and reselects it at its new index;
   * the first entry cannot move up.
   */
  private void moveUpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveUpButtonActionPerformed
    updateItemDataFromFields();
    final int index = itemList.getSelectedIndex();

	if (index >= 1)
	{
		itemCatalog.moveItem(index, -1);

		initItemList(createInventoryFromCatalog());
		itemList.setSelectedIndex(index - 1);
	}

  }//GEN-LAST:event_moveUpButtonActionPerformed

  /**
   * Moves the item one place down; the bound check keeps index+1 within the list. The item is then
   * reselected at its new position.
   */
  private void moveDownButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveDownButtonActionPerformed
    updateItemDataFromFields();
    final int index = itemList.getSelectedIndex();

	if (index >= 0 && index + 1 < itemList.getModel().getSize())
	{
		itemCatalog.moveItem(index, 1);

		initItemList(createInventoryFromCatalog());
		itemList.setSelectedIndex(index + 1);
	}
  }//GEN-LAST:event_moveDownButtonActionPerformed



    /**
     * Loads the import and export plugins, then builds and shows the editor on the Swing event
     * thread with an empty configuration.
     */
    public static void main(String args[]) {

		// load the import/export plugins
		IOPluginBroker broker = new IOPluginBroker();
		broker.loadPlugins();

      java.awt.EventQueue.invokeLater(new Runnable() {

        public void run() {
					final ItemConfiguration cfg = new ItemConfiguration();
					// Swing GUI is built by init()
					final ItemEditor editor = new ItemEditor(cfg);
					editor.init();
					editor.setVisible(true);

        }
      });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane ItemListScrollPane;
    private javax.swing.JButton deleteItemButton;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JPanel filterPanel;
    private javax.swing.JPanel integerContainer;
    private javax.swing.JScrollPane integerScroller;
    private javax.swing.JPanel itemButtonPanel;
    /**
     * Its model is always filled from getAllItemsSorted(), so its indices and the catalog's sorted
     * array indices refer to the same items.
     */
    private javax.swing.JList itemList;
    private javax.swing.JPanel itemListPanel;
    private javax.swing.JPanel itemPanel;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JButton moveDownButton;
    private javax.swing.JButton moveUpButton;
    private javax.swing.JButton newItemButton;
    private javax.swing.JTextField searchField;
    private javax.swing.JLabel searchLabel;
    private javax.swing.JPanel stringContainer;
    private javax.swing.JScrollPane stringScroller;
    private javax.swing.JPanel tripletContainer;
    private javax.swing.JScrollPane tripletScroller;
    // End of variables declaration//GEN-END:variables


	private void displayItem(AbstractItem item)
	{
		// Shows the item's attributes in the fields; integers and triplet parts become decimal
		// text, and each triplet fills its three fields.
		for (int i = 0; i < stringFields.length; i++)
		{
			stringFields[i].setText(item.getString(i));
		}

		for (int i = 0; i < intFields.length; i++)
		{
			intFields[i].setText("" + item.getInt(i));
		}

		for (int i = 0; i < itemConfiguration.tripletLabels.length; i++)
		{
			final Triplet t = item.getTriplet(i);
			tripletFields[i*3 + 0].setText("" + t.get(0));
			tripletFields[i*3 + 1].setText("" + t.get(1));
			tripletFields[i*3 + 2].setText("" + t.get(2));
		}
	}

	/**
	 * Writes the fields back into whatever item the list now selects; with no selection nothing is
	 * written.
	 */
	private void updateItemDataFromFields()
	{
		final int entry = itemList.getSelectedIndex();
		if(entry >= 0){
			updateItem(itemCatalog.getAllItemsSorted()[entry]);
		}
	}

	/**
	 * Updates the item data.
	 * @param source item which attributes should be updated
	*/
	private void updateItem(AbstractItem source)
	{
		// Rebuilds the item from the current field contents and adds it under the source item's
		// key; the source object itself is not changed.
		String[] strings = stringPanel.getStringValues();
		int[] ints = intPanel.getIntValues();
		Triplet[] triplets = new Triplet[itemConfiguration.tripletLabels.length];
		for (int i = 0; i < triplets.length; i++)
		{
			int first = 0;
			int second = 0;
			int third = 0;

			// Each part is parsed on its own, and text that is not an integer is stored as 0. For
			// example, "7", "x" and "" become the triplet (7, 0, 0).
			try
			{
				first = Integer.parseInt(tripletFields[i * 3 + 0].getText());
			}
			catch (NumberFormatException e)
			{}

			try
			{
				second = Integer.parseInt(tripletFields[i * 3 + 1].getText());
			}
			catch (NumberFormatException e)
			{}

			try
			{
				third = Integer.parseInt(
					tripletFields[i * 3 + 2].getText());
			}
			catch (NumberFormatException e)
			{}

			triplets[i] = new Triplet(first, second, third);
		}

		final AbstractItem item = new AbstractItem(itemConfiguration,
			source.getKey(), strings, ints, triplets);
		
		itemCatalog.addItem(item);
	}

	/**
	 * Installs clipboard actions for cutting, copying and pasting into
	 * Swing components.
	 */
	private void installCCPActions(JList list)
	{
		// Replaces the list's cut, copy and paste actions by the names TransferHandler uses, so
		// the list's own clipboard keys act on whole items.
		final ActionMap map = list.getActionMap();

		map.put(TransferHandler.getCutAction().getValue(Action.NAME),
			new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				cutSelectedItem();
			}
		});
		map.put(TransferHandler.getCopyAction().getValue(Action.NAME),
			new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				copySelectedItem();
			}
		});
		map.put(TransferHandler.getPasteAction().getValue(Action.NAME),
			new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				pasteItem();
			}
		});
	}
	
	/**
	 * Copies the selected item to a saved copy.
	 */
	private void copySelectedItem()
	{
		// The selected item's edits are stored first so the copy includes them.
		updateItemDataFromFields();
		int index = itemList.getSelectedIndex();
		if (index >= 0)
		{
			final AbstractItem item = itemCatalog.getAllItemsSorted()[index];
			copyItem(item);
		}
	}

	/**
	 * Copies the selected item to a saved copy and deletes it from catalog.
	 */
	private void cutSelectedItem()
	{
		// Copies the item first, then deletes it through the Delete button's handler, which
		// ignores its event argument, so null is passed.
		updateItemDataFromFields();
		int index = itemList.getSelectedIndex();
		if (index >= 0)
		{
			final AbstractItem item = itemCatalog.getAllItemsSorted()[index];
			copyItem(item);

			deleteItemButtonActionPerformed(null);
		}
	}

	/**
	 * Copy item to a saved copy. Does *not* remove item from catalog.
	 */
	private void copyItem(AbstractItem item)
	{
		// The buffer is sized from the configuration at copy time; each triplet gets a new object,
		// so the copy holds its own triplet values rather than the item's.
		copyStrings = new String[itemConfiguration.stringLabels.length];
		copyInts = new int[itemConfiguration.intLabels.length];
		copyTriplets = new Triplet[itemConfiguration.tripletLabels.length];

		for (int i = 0; i < copyStrings.length; i++)
		{
			copyStrings[i] = item.getString(i);
		}
		for (int i = 0; i < copyInts.length; i++)
		{
			copyInts[i] = item.getInt(i);
		}
		for (int i = 0; i < copyTriplets.length; i++)
		{
			// create a "deep" copy of triplet
			final Triplet t = item.getTriplet(i);
			copyTriplets[i] = new Triplet(t.get(0), t.get(1), t.get(2));
		}
	}

	/**
	 * Pastes the saved copy as a new item under a key asked from the user.
	 */
	private void pasteItem()
	{
		// Nothing is pasted before an item was copied, or when the user cancels.
		final String key = copyStrings == null ? null : askItemName();
		if (key == null)
		{
			return;
		}
		// The buffered arrays are given to the new item as they are; a later copy allocates new
		// arrays.
		final AbstractItem item =
				new AbstractItem(itemConfiguration,
				key, copyStrings, copyInts, copyTriplets);
		itemCatalog.addItem(item);

		final AbstractItem[] list = createInventoryFromCatalog();
		initItemList(list);

		// Queued so it runs after the selection clearing caused by the list rebuild; it selects
		// the last entry of the sorted list.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				itemList.setSelectedIndex(list.length - 1);
			}
		});
	}
}
