package fentavan.editor.ui;

import fentavan.item.ItemConfiguration;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel that holds a set of int JTextFields.
 * These fields have labels like those used in the StringPanel JTextAreas.
 */
public class IntPanel extends JPanel
{
	
    public final JTextField[] fields;
    public final JLabel[] labels;
    public final JButton[] editButtons;
    public final JButton[] deleteButtons;
    public final JButton addButton;

    /**
     * Displays a panel with a field of int JTextFields in it.
     * 
     * @param configuration ItemConfiguration reference for field labels.
     * @param isEditable true if edit mode.
     */
    public IntPanel(ItemConfiguration configuration, boolean isEditable)
    {
        // Create Edit Components Factory
        //
        ComponentFactory cu = new ComponentFactory();

        // Each attribute takes two grid rows, the label at row col*2 and the field with its
        // buttons at col*2+1, so the add button goes at row length*2.
        this.setLayout(new java.awt.GridBagLayout());

        // Initialize the Swing Components Array
        //
        fields = new JTextField[configuration.intLabels.length];
        labels = new JLabel[configuration.intLabels.length];
        editButtons = new JButton[configuration.intLabels.length];
        deleteButtons = new JButton[configuration.intLabels.length];

        for (int col = 0; col < configuration.intLabels.length; col++)
        {
            // Set up a Label
            //
            JLabel label = cu.makeEditLabel(configuration.intLabels[col]);
            GridBagConstraints labelGbCon = new GridBagConstraints();
            labelGbCon.gridx = 0;
            labelGbCon.gridy = col * 2;
            labelGbCon.anchor = GridBagConstraints.WEST;
            labelGbCon.insets = new Insets(4, 0, 0, 0);
            this.add(label, labelGbCon);

            // Set up an Int Text Field
            //
            fields[col] = new JTextField(9);
            // The filter checks only the first character of each insertion and allows '-' at any
            // position, so text like "1-2" or "--" can be typed; getIntValues turns such text into
            // zero.
            fields[col].setDocument(new FilteredDocument("-1234567890"));

            GridBagConstraints fieldGbCon = new GridBagConstraints();
            fieldGbCon.gridx = 0;
            fieldGbCon.gridy = col * 2 + 1;
            fieldGbCon.anchor = GridBagConstraints.WEST;
            this.add(fields[col], fieldGbCon);

            labels[col] = label;

            // Only provide editing buttons if editable mode
            //
            if (isEditable)
            {
                // If this is edit mode, create an edit button
                //
                editButtons[col] = cu.makeEditButton("e");
                // The "e" and "x" buttons share the field's row in columns 1 and 2; listeners are
                // attached by whoever builds this panel, not here.
                editButtons[col].setToolTipText("Edit attribute name.");

                GridBagConstraints c_be = new GridBagConstraints();
                c_be.gridx = 1;
                c_be.gridy = col * 2 + 1;
                c_be.anchor = GridBagConstraints.WEST;
                this.add(editButtons[col], c_be);

                // If this is edit mode, create a delete button
                //
                deleteButtons[col] = cu.makeEditButton("x");
                deleteButtons[col].setToolTipText("Delete this attribute.");

                GridBagConstraints c_bd = new GridBagConstraints();
                c_bd.gridx = 2;
                c_bd.gridy = col * 2 + 1;
                c_bd.anchor = GridBagConstraints.WEST;
                this.add(deleteButtons[col], c_bd);
            }
        }

        // If this is edit mode, create an add button
        //
        if (isEditable)
        {
            addButton = new JButton("Add New Attribute");
            addButton.setBackground(Color.WHITE);
            addButton.setToolTipText("Add a new integer attribute.");

            GridBagConstraints added = new GridBagConstraints();
            added.gridx = 0;
            added.gridy = configuration.intLabels.length * 2;
            // Spanning three columns centres the add button across the field and both button
            // columns.
            added.gridwidth = 3;
            added.anchor = GridBagConstraints.CENTER;
            added.insets = new Insets(16, 0, 8, 0);
            this.add(addButton, added);
        }

        else
            addButton = null;
    }

    /**
     * Fetch int values from the fields.
     * Catches number format problems, storing zero if so.
     */
    public int[] getIntValues()
    {
        int[] intValues = new int[fields.length];

        for (int i = 0; i < intValues.length; i++)
        {
            // The field must hold a text number
            //
            try
            {
                // Empty text, a lone "-", misplaced minus signs and values outside the int range
                // all throw NumberFormatException and give zero, so zero here cannot be told apart
                // from a bad entry.
                intValues[i] = Integer.parseInt(fields[i].getText());
            }

            // Set zero if we get a number format exception
            //
            catch (NumberFormatException ignored)
            {
                intValues[i] = 0;
            }
        }

        return intValues;
    }
}
