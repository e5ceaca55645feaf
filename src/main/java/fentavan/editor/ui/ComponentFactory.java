package fentavan.editor.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
 * Creates UI components for use in the editor's user interface.
 */
public class ComponentFactory
{
    /**
     * Create an edit button.
     */
    public JButton makeEditButton(String buttonText)
    {
        // Zero margins plus a fixed 32x24 preferred size keep the one-letter edit and delete
        // buttons small beside each field; the 8-point font is what lets the text fit in that
        // size.
        JButton result = new JButton(buttonText);
        result.setMargin(new Insets(0, 0, 0, 0));
        // Nimbus pads buttons by its own content margins, not by setMargin.
        UIDefaults nimbus = new UIDefaults();
        nimbus.put("Button.contentMargins", new Insets(0, 0, 0, 0));
        result.putClientProperty("Nimbus.Overrides", nimbus);
        result.setBackground(Color.WHITE);
        result.setFont(new Font("SansSerif", Font.PLAIN, 8));
        result.setPreferredSize(new Dimension(32, 24));

        return result;
    }

    /**
     * Create an edit label.
     */
    public JLabel makeEditLabel(String labelText)
    {
        // The leading space and trailing colon and two spaces are part of the label text, so a
        // label reads like " Name:  " and sits slightly indented from its field.
        JLabel result = new JLabel(" " + labelText + ":  ");
        result.setFont(new Font("SansSerif", Font.BOLD, 12));
        result.setOpaque(false);

        return result;
    }

    /**
     * Create an edit area for taking multi-line String values.
     */
    public JTextArea makeEditArea()
    {
        // One row by 12 columns sets the starting preferred size; line wrap below lets the area
        // grow in height as text is added.
        JTextArea result = new JTextArea(1, 12);

        // Set up Tab/Shift+Tab keys
        //
        InputMap im = result.getInputMap();

        // Plain TAB is already bound in a JTextArea's input map to insert a tab character;
        // rebinding its existing action key to TabAction makes Tab move focus instead of typing a
        // tab.
        KeyStroke tabKey = KeyStroke.getKeyStroke("TAB");
        result.getActionMap().put(im.get(tabKey), new TabAction(true));

        KeyStroke shiftTabKey = KeyStroke.getKeyStroke("shift TAB");
        // Shift+Tab has no binding in the text area's map by default, so the keystroke itself is
        // used as the action key before the action is registered under it.
        im.put(shiftTabKey, shiftTabKey);
        result.getActionMap().put(im.get(shiftTabKey), new TabAction(false));

        result.setLineWrap(true);
        result.setWrapStyleWord(true);
        // The maximum size caps the area at 168x60 so long text wraps inside it instead of
        // widening the panel.
        result.setMaximumSize(new Dimension(168, 60));
        result.setBorder(new EtchedBorder());
        // A text area's default font differs from a text field's under many look and feels;
        // borrowing a fresh JTextField's font makes string areas match the int fields.
        result.setFont((new JTextField()).getFont());

        return result;
    }

    /**
     * Install a look and feel. The system property <code>lookandfeel</code> may hold
     * a look and feel class name; if it is not set, the given class name is used.
     * <p>Falls back to the cross-platform look and feel.
     */
    public static void installLookAndFeel(String lookAndFeelDescriptor)
    {
        try
        {
            // Use the lookandfeel property if it looks like a class name
            //
            String lookAndFeel = System.getProperty("lookandfeel");

            // Values shorter than five characters are treated as unset, so an empty or stray
            // property falls through to the given descriptor.
            if (lookAndFeel == null || lookAndFeel.length() < 5)
                lookAndFeel = lookAndFeelDescriptor;

            // The same length test is repeated because the descriptor itself may be null or too
            // short; in that case the cross-platform look and feel is used.
            if (lookAndFeel != null && lookAndFeel.length() >= 5)
                UIManager.setLookAndFeel(lookAndFeel);

            // If no usable class name was given, use the cross-platform L&F
            //
            else
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }

        // If the look and feel could not be installed, fall back to the cross-platform L&F
        //
        catch (Exception e)
        {
            // Any failure, such as a class name that cannot be found or loaded, is printed and
            // then replaced by the cross-platform look and feel; a second failure is only printed.
            e.printStackTrace();

            try
            {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            }

            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Restore window size/location from user.home directory, and configure so size/location
     * are autosaved.<p>Settings from previously-run application instances are stored and
     * retrieved in the user's home directory in {@code .fentavan/frame.properties}.
     */
    public static void restoreWindowState(final JFrame frame)
    {
        try
        {
            //////////////////////////////////////////////////////////
            // 1. Restore frame settings
            //////////////////////////////////////////////////////////

            // Build User Home File path
            //
            String userHome = System.getProperty("user.home") + File.separator;

            // The path is rebuilt the same way in saveWindowState, so both methods must keep the
            // directory and file name in step.
            File readFile = new File(userHome + ".fentavan" + File.separator + "frame.properties");

            // If file found, first retrieve properties
            //
            if (readFile.exists())
            {
                System.err.println("Restoring from: " + readFile.getAbsolutePath());

                // If reading or parsing fails, the frame keeps its size and place, and the autosave
                // listener below still writes a good file over the damaged one.
                try (FileReader fis = new FileReader(readFile))
                {
                    Properties prop = new Properties();
                    prop.load(fis);

                    // Restore Properties of Frame's Dimensions
                    //
                    int x = Integer.parseInt(prop.getProperty("window.location.x", "0"));
                    int y = Integer.parseInt(prop.getProperty("window.location.y", "0"));
                    int width = Integer.parseInt(prop.getProperty("window.width", "784"));
                    int height = Integer.parseInt(prop.getProperty("window.height", "568"));

                    // A saved location is applied as stored, with no check that it still lies on a
                    // visible screen.
                    frame.setLocation(x, y);
                    frame.setSize(width, height);
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            //////////////////////////////////////////////////////////
            // 2. Auto-save window position/size
            //////////////////////////////////////////////////////////

            // Add a WindowListener that saves on Window Closed
            //
            frame.addWindowListener(new WindowListener()
            {
            	@Override
                public void windowOpened(WindowEvent e)
                {
                }

            	@Override
                public void windowClosing(WindowEvent e)
                {
                }

            	@Override
                public void windowClosed(WindowEvent e)
                {
                    // Saving on windowClosed rather than windowClosing records the final bounds;
                    // this only fires if the frame is disposed, not if the application exits
                    // during closing.
                    saveWindowState(frame);
                }

            	@Override
                public void windowIconified(WindowEvent e)
                {
                }

            	@Override
                public void windowDeiconified(WindowEvent e)
                {
                }

            	@Override
                public void windowActivated(WindowEvent e)
                {
                }

            	@Override
                public void windowDeactivated(WindowEvent e)
                {
                }
            });
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Write windows State Information out to user.home directory.
     */
    private static void saveWindowState(final JFrame frame)
    {
        try
        {
            // Store the state into a properties structure
            //
            Properties prop = new Properties();
            Point location = frame.getLocation();
            // Each value is written as a decimal string so restoreWindowState can read it back
            // with Integer.parseInt.
            prop.put("window.width", "" + frame.getWidth());
            prop.put("window.height", "" + frame.getHeight());
            prop.put("window.location.x", "" + location.x);
            prop.put("window.location.y", "" + location.y);

            // Create the directory for the properties file if not already there
            //
            String userHome = System.getProperty("user.home") + File.separator;
            File propDir = new File(userHome + ".fentavan");
            // mkdirs returns false if the directory already exists; its result is not checked, and
            // a failure to create it shows up as an exception from the FileWriter below.
            propDir.mkdirs();

            // Get an output stream
            //
            File propFile = new File(propDir.getAbsolutePath() + File.separator + "frame.properties");
            System.err.println("Saving window state to: " + propFile.getAbsolutePath());
            try (FileWriter fos = new FileWriter(propFile))
            {
                // Write the properties to output stream
                //
                prop.store(fos, "Fentavan Settings");
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fixes Tab/Shift+Tab from moving focus to JScrollBar in JTextArea.
     * Called within makeEditArea().
     */
    private class TabAction extends AbstractAction
    {
        private boolean forward;

        public TabAction(boolean forward)
        {
            this.forward = forward;
        }

    	@Override
        public void actionPerformed(ActionEvent e)
        {
            if (forward)
                tabForward();
            else
                tabBackward();
        }

        /**
         * Advance then skip a scroll bar if it received focus.
         */
        private void tabForward()
        {
            // focusNextComponent works on the component that currently owns focus, which is the
            // text area that received the key.
            final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            manager.focusNextComponent();

            // Focus moves asynchronously, so the check for a scroll bar is deferred until the
            // focus change has been processed.
            SwingUtilities.invokeLater(new Runnable()
            {
            	@Override
                public void run()
                {
                    // When a text area sits in a scroll pane, its scroll bar can be the next focus
                    // target; one more move skips it. Only one scroll bar is skipped per
                    // keystroke.
                    if (manager.getFocusOwner() instanceof JScrollBar)
                    {
                        manager.focusNextComponent();
                    }
                }
            });
        }

        /**
         * Back up then skip a scroll bar if it received focus.
         */
        private void tabBackward()
        {
            final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            // This mirrors tabForward in reverse, with the same deferred check for a scroll bar.
            manager.focusPreviousComponent();

            SwingUtilities.invokeLater(new Runnable()
            {
            	@Override
                public void run()
                {
                    if (manager.getFocusOwner() instanceof JScrollBar)
                    {
                        manager.focusPreviousComponent();
                    }
                }
            });
        }
    }
}
