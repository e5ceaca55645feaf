package fentavan.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import fentavan.editor.ui.SimpleMessageBox;

/**
 * Drives a running editor through its menus, buttons and dialogs, as a user would.
 */
public class EditorDriver
{
	public final ItemEditor editor;

	/**
	 * Starts the program through its main method and takes the window it opens.
	 */
	public EditorDriver() throws Exception
	{
		// Frames that already existed are left out, so a second driver takes the newly opened
		// window, not one from an earlier start.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		ItemEditor.main(new String[0]);
		ItemEditor found = null;
		// Waits up to 200 × 50 ms = 10 s. If no window shows, editor stays null and later calls
		// fail.
		for (int n = 0; found == null && n < 200; n++)
		{
			Thread.sleep(50);
			for (Frame f : Frame.getFrames())
			{
				if (f instanceof ItemEditor && f.isShowing() && !before.contains(f))
				{
					found = (ItemEditor) f;
				}
			}
		}
		editor = found;
		idle();
	}

	public static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits until the events queued so far, and those they queue, have run. */
	public static void idle() throws Exception
	{
		// Events queued by the first round trip land behind it, so the second round trip waits for
		// them as well.
		edt(() -> {});
		edt(() -> {});
	}

	/** Chooses a menu entry; a dialog it opens stays open for the next call. */
	public void menu(String text) throws Exception
	{
		final AbstractButton item = find(editor.getJMenuBar(), JMenuItem.class, text);
		// invokeLater is used because a modal dialog opened by the click would block invokeAndWait
		// until the dialog closed. This way the test thread can go on and answer it.
		SwingUtilities.invokeLater(() -> item.doClick());
		idle();
	}

	/** Clicks the button with that text, the index-th of them in the titled panel or window. */
	public void click(String panel, String text, int index) throws Exception
	{
		final List<JButton> buttons = new ArrayList<>();
		for (JButton b : all(panel == null ? editor : panel(panel), JButton.class))
		{
			if (text.equals(b.getText())) buttons.add(b);
		}
		// The click is queued with invokeLater so that a dialog it opens does not block this
		// thread.
		SwingUtilities.invokeLater(() -> buttons.get(index).doClick());
		idle();
	}

	/** Answers the open input box with the text and OK. */
	public void answer(String text) throws Exception
	{
		// Button texts are matched with equals, so the spaces around Ok are part of the text.
		answer(text, " Ok ");
	}

	/** Types the text into the open input box and presses the button. */
	public void answer(String text, String button) throws Exception
	{
		final SimpleMessageBox box = dialog(SimpleMessageBox.class);
		edt(() -> {
			all(box, JTextField.class).get(0).setText(text);
			find(box, JButton.class, button).doClick();
		});
		idle();
	}

	/** Whether a window of the type other than the editor is showing. */
	public boolean showing(Class<? extends Window> type)
	{
		return shown(type) != null;
	}

	/** Drags over the entries of the open list dialog, from the first index to the last. */
	public void drag(int... indexes) throws Exception
	{
		final JList list = all(dialog(JDialog.class), JList.class).get(0);
		edt(() -> {
			// While the list is adjusting, listeners that wait for the end of adjusting see only
			// the last index.
			list.setValueIsAdjusting(true);
			for (int i : indexes) list.setSelectedIndex(i);
			list.setValueIsAdjusting(false);
		});
		idle();
	}

	public JFileChooser chooser() throws Exception
	{
		return all(dialog(JDialog.class), JFileChooser.class).get(0);
	}

	/** Picks the file in the open file chooser and approves it. */
	public void choose(File file) throws Exception
	{
		final JFileChooser chooser = chooser();
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		idle();
	}

	/** Reads and closes the open message box. */
	public String message() throws Exception
	{
		final JOptionPane pane = all(dialog(JDialog.class), JOptionPane.class).get(0);
		// The message text is carried from the event thread back to the test thread.
		final AtomicReference<String> text = new AtomicReference<>();
		edt(() -> {
			text.set(String.valueOf(pane.getMessage()));
			// Setting a value on the pane closes the dialog that shows it.
			pane.setValue(JOptionPane.OK_OPTION);
		});
		idle();
		return text.get();
	}

	/** The text components of a titled panel, in the order shown. */
	public List<JTextComponent> fields(String panel)
	{
		return all(panel(panel), JTextComponent.class);
	}

	public void type(String panel, int index, String text) throws Exception
	{
		edt(() -> fields(panel).get(index).setText(text));
	}

	/** The texts of all fields of the three value panels, strings first. */
	public List<String> values() throws Exception
	{
		final List<String> texts = new ArrayList<>();
		edt(() -> {
			for (String p : new String[] { "String Values", "Integer Values", "Integer Triplets" })
			{
				for (JTextComponent c : fields(p)) texts.add(c.getText());
			}
		});
		return texts;
	}

	/** The attribute names shown in a titled panel. */
	public List<String> labels(String panel) throws Exception
	{
		final List<String> texts = new ArrayList<>();
		edt(() -> {
			for (JLabel l : all(panel(panel), JLabel.class)) texts.add(l.getText().replace(":", "").trim());
		});
		return texts;
	}

	/** Types the text into the Filter field and presses Enter. */
	public void search(String text) throws Exception
	{
		final JTextField field = all(panel("Items"), JTextField.class).get(0);
		edt(() -> {
			field.setText(text);
			field.postActionEvent();
		});
		idle();
	}

	public JList list()
	{
		return all(editor, JList.class).get(0);
	}

	public void select(String key) throws Exception
	{
		edt(() -> list().setSelectedIndex(keys().indexOf(key)));
		idle();
	}

	public List<String> keys()
	{
		final List<String> keys = new ArrayList<>();
		for (int i = 0; i < list().getModel().getSize(); i++)
		{
			keys.add(String.valueOf(list().getModel().getElementAt(i)));
		}
		return keys;
	}

	/** Adds an item under the key through New Item. */
	public void newItem(String key) throws Exception
	{
		click(null, "New Item", 0);
		answer(key);
	}

	public Container panel(String title)
	{
		for (JComponent c : all(editor, JComponent.class))
		{
			// The first component in tree order whose titled border has exactly this title; an
			// unknown title throws.
			if (c.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) c.getBorder()).getTitle()))
			{
				return c;
			}
		}
		throw new IllegalArgumentException(title);
	}

	public void close() throws Exception
	{
		edt(() -> editor.dispose());
		idle();
	}

	private <T extends Window> T shown(Class<T> type)
	{
		for (Window w : Window.getWindows())
		{
			// The editor is excluded, so a JFrame or Window type finds only windows besides it.
			if (type.isInstance(w) && w.isShowing() && w != editor) return type.cast(w);
		}
		return null;
	}

	private <T extends Window> T dialog(Class<T> type) throws Exception
	{
		// A dialog may not be showing yet when idle returns, so this polls for up to 10 s.
		for (int n = 0; n < 200; n++)
		{
			T w = shown(type);
			if (w != null) return w;
			Thread.sleep(50);
		}
		throw new IllegalStateException("no " + type.getSimpleName() + " opened");
	}

	private static <T extends AbstractButton> T find(Container root, Class<T> type, String text)
	{
		for (T b : all(root, type))
		{
			if (text.equals(b.getText())) return b;
		}
		throw new IllegalArgumentException(text);
	}

	/** All components of the type below root, in tree order, menus included. */
	public static <T> List<T> all(Component root, Class<T> type)
	{
		final List<T> found = new ArrayList<>();
		if (type.isInstance(root)) found.add(type.cast(root));
		// JMenu keeps its entries in its popup menu rather than as children, so getMenuComponents
		// is needed to reach the menu items.
		Component[] children = root instanceof javax.swing.JMenu
			? ((javax.swing.JMenu) root).getMenuComponents()
			: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component c : children) found.addAll(all(c, type));
		return found;
	}
}
