/*
 * Shows a modal dialog with a message, an optional text field and Ok/Cancel buttons. The
 * constructor builds the widgets, fills them through init, sizes the dialog and centers it over
 * the parent or the screen. Each button handler and Enter in the text field hide the dialog and
 * set the ok flag. Because the dialog is modal, setVisible(true) blocks the caller until a handler
 * hides it; the caller then reads getOk and getInput.
 */
package fentavan.editor.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * display a message box with possible text input
 */
public class SimpleMessageBox extends JDialog
{
    /**
     * Starts true and becomes false only when Cancel is clicked.
     */
    private boolean ok;
    private JButton cancelButton;
    private JTextField inputField;
    private JLabel messageLabel;
    private JButton okButton;
    
    /**
     * Create a modal SimpleMessageBox centered over its parent or the screen.
     * 
     * @param parent Parent JFrame
     * @param title Box title text
     * @param message Box message text
     * @param prompt Initial text for the input field, or null to hide the input field
     */
    public SimpleMessageBox(JFrame parent, String title, String message, String prompt)
    {
        // Passing true makes the dialog modal.
        super(parent, true);

        // Must run before init, since init uses the label, field and buttons created here.
        initComponents();
        init(title, message, prompt);

        // Packs again after init has set the real title, message and prompt, so getSize below
        // reflects the final content.
        this.pack();

        if (parent != null)
        {
            Dimension parentSize = parent.getSize();
            Point p = parent.getLocation();
            // Centers over the parent, then raises the dialog 40 pixels. Example: a parent at
            // (100, 50) sized 800x600 with a 300x150 dialog gives x = 100 + 250 = 350 and y = 50 +
            // 225 - 40 = 235.
            setLocation(p.x + (parentSize.width - this.getSize().width) / 2, p.y + (parentSize.height - this.getSize().height) / 2 - 40);
        }

        else
        {
            Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((desktopSize.width - this.getSize().width) / 2, (desktopSize.height - this.getSize().height) / 2 - 40);
        }

        ok = true;
    }

    /**
     * A message box may have Cancel button invisible.
     */
    public void setOneButtonOnly(boolean b)
    {
        // Call this after construction or init, because init makes the Cancel button visible
        // again.
        cancelButton.setVisible(!b);
    }

    /** 
     * When user clicks Ok, this is the text entered by the user.
     * 
     * @return Text that user input into text field.
     */
    public String getInput()
    {
        return inputField.getText();
    }

    /**
     * Return true if user clicks OK, false if user clicks Cancel.
     */
    public boolean getOk()
    {
        return ok;
    }

    /**
     * Initialize message box for display.
     */
    public void init(String title, String message, String prompt)
    {
        setTitle(title);
        messageLabel.setText(message);

        // A null prompt hides the text field; a non-null prompt becomes the field's starting text.
        // Both buttons are shown in either case.
        if (prompt == null)
        {
            inputField.setVisible(false);
            okButton.setVisible(true);
            cancelButton.setVisible(true);
        }

        else
        {
            inputField.setText(prompt);
            okButton.setVisible(true);
            cancelButton.setVisible(true);
        }
    }

    /**
     * Initialize the visuals.
     */
    private void initComponents()
    {
        messageLabel = new JLabel();
        inputField = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing through the title bar disposes the dialog without running either button handler,
        // so ok is left unchanged.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        messageLabel.setText("jLabel1");
        GridBagConstraints messageLabelGbCon = new GridBagConstraints();
        messageLabelGbCon.gridx = 0;
        messageLabelGbCon.gridy = 0;
        messageLabelGbCon.gridwidth = 2;
        messageLabelGbCon.fill = GridBagConstraints.HORIZONTAL;
        messageLabelGbCon.insets = new Insets(24, 16, 16, 16);
        getContentPane().add(messageLabel, messageLabelGbCon);

        inputField.setText("jTextField1");
        inputField.addActionListener(new ActionListener()
        {
        	@Override
            public void actionPerformed(ActionEvent evt)
            {
                inputFieldActionPerformed(evt);
            }
        });
        GridBagConstraints inputFieldGbCon = new GridBagConstraints();
        // With no gridx, the field takes the first free column of row 1, which is column 0 because
        // the row is otherwise empty.
        inputFieldGbCon.gridy = 1;
        inputFieldGbCon.gridwidth = 2;
        inputFieldGbCon.fill = GridBagConstraints.HORIZONTAL;
        inputFieldGbCon.insets = new Insets(0, 16, 24, 16);
        getContentPane().add(inputField, inputFieldGbCon);

        okButton.setLabel(" Ok ");
        okButton.setPreferredSize(new Dimension(100, 23));
        okButton.addActionListener(new ActionListener()
        {
        	@Override
            public void actionPerformed(ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });
        GridBagConstraints okButtonGbCon = new GridBagConstraints();
        okButtonGbCon.gridx = 0;
        okButtonGbCon.gridy = 2;
        // Giving both buttons equal weightx splits any extra width evenly, so each button centers
        // in its own half of the row.
        okButtonGbCon.weightx = 1.0;
        okButtonGbCon.insets = new Insets(0, 16, 24, 16);
        getContentPane().add(okButton, okButtonGbCon);

        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.addActionListener(new ActionListener()
        {
        	@Override
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });
        GridBagConstraints cancelButtonGbCon = new GridBagConstraints();
        cancelButtonGbCon.gridx = 1;
        cancelButtonGbCon.gridy = 2;
        cancelButtonGbCon.weightx = 1.0;
        cancelButtonGbCon.insets = new Insets(0, 16, 24, 16);
        getContentPane().add(cancelButton, cancelButtonGbCon);

        pack();
    }

    /**
     * User clicked Cancel.
     */
    private void cancelButtonActionPerformed(ActionEvent evt)
    {
        // Hiding the dialog releases the caller blocked in setVisible(true), and the caller then
        // reads false from getOk.
        setVisible(false);
        ok = false;
    }

    /**
     * User clicked OK.
     */
    private void okButtonActionPerformed(ActionEvent evt)
    {
        setVisible(false);
        ok = true;
    }

    /**
     * User pressed RETURN in input field.
     */
    private void inputFieldActionPerformed(ActionEvent evt)
    {
        // Pressing Enter in the text field has the same effect as clicking Ok.
        setVisible(false);
        ok = true;
    }
}
