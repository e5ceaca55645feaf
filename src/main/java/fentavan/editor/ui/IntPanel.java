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
        ComponentFactory factory = new ComponentFactory();

        // Each attribute takes two grid rows, the label at row col*2 and the field with its
        // buttons at col*2+1, so the add button goes at row length*2.
        this.setLayout(new GridBagLayout());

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
            JLabel label = factory.makeEditLabel(configuration.intLabels[col]);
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
                editButtons[col] = factory.makeEditButton("e");
                // The "e" and "x" buttons share the field's row in columns 1 and 2; listeners are
                // attached by whoever builds this panel, not here.
                editButtons[col].setToolTipText("Edit attribute name.");

                GridBagConstraints editButtonGbCon = new GridBagConstraints();
                editButtonGbCon.gridx = 1;
                editButtonGbCon.gridy = col * 2 + 1;
                editButtonGbCon.anchor = GridBagConstraints.WEST;
                this.add(editButtons[col], editButtonGbCon);

                // If this is edit mode, create a delete button
                //
                deleteButtons[col] = factory.makeEditButton("x");
                deleteButtons[col].setToolTipText("Delete this attribute.");

                GridBagConstraints deleteButtonGbCon = new GridBagConstraints();
                deleteButtonGbCon.gridx = 2;
                deleteButtonGbCon.gridy = col * 2 + 1;
                deleteButtonGbCon.anchor = GridBagConstraints.WEST;
                this.add(deleteButtons[col], deleteButtonGbCon);
            }
        }

        // If this is edit mode, create an add button
        //
        if (isEditable)
        {
            addButton = new JButton("Add New Attribute");
            addButton.setBackground(Color.WHITE);
            addButton.setToolTipText("Add a new integer attribute.");

            GridBagConstraints addButtonGbCon = new GridBagConstraints();
            addButtonGbCon.gridx = 0;
            addButtonGbCon.gridy = configuration.intLabels.length * 2;
            // Spanning three columns centres the add button across the field and both button
            // columns.
            addButtonGbCon.gridwidth = 3;
            addButtonGbCon.anchor = GridBagConstraints.CENTER;
            addButtonGbCon.insets = new Insets(16, 0, 8, 0);
            this.add(addButton, addButtonGbCon);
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
