package fentavan.editor.ui;

import fentavan.item.ItemConfiguration;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A panel that holds a set of word-wrapped JTextAreas.
 * Each text area has a label in the row above it.
 */
public class StringPanel extends JPanel
{
    public final JTextArea[] fields;
    public final JLabel[] labels;
    public final JButton[] editButtons;
    public final JButton[] deleteButtons;
    public final JButton addButton;

    /**
     * Displays a panel with a field of word-wrapped JTextAreas in it.
     * 
     * @param configuration ItemConfiguration reference for field labels.
     * @param isEditable true if edit mode.
     */
    public StringPanel(ItemConfiguration configuration, boolean isEditable)
    {
        // Create Edit Components Factory
        //
        ComponentFactory factory = new ComponentFactory();

        // Rows are laid out in pairs, the label at col*2 and the text area with its buttons at
        // col*2+1, leaving row length*2 for the add button.
        this.setLayout(new GridBagLayout());

        // Initialize the Swing Components Array
        //
        fields = new JTextArea[configuration.stringLabels.length];
        labels = new JLabel[configuration.stringLabels.length];
        editButtons = new JButton[configuration.stringLabels.length];
        deleteButtons = new JButton[configuration.stringLabels.length];

        for (int col = 0; col < configuration.stringLabels.length; col++)
        {
            // Set up a Label
            //
            JLabel label = factory.makeEditLabel(configuration.stringLabels[col]);
            GridBagConstraints labelGbCon = new GridBagConstraints();
            labelGbCon.gridx = 0;
            labelGbCon.gridy = col * 2;
            labelGbCon.insets = new Insets(4, 0, 0, 0);
            labelGbCon.anchor = GridBagConstraints.WEST;
            this.add(label, labelGbCon);

            // Set up a Word-Wrapped Text Area
            //
            fields[col] = factory.makeEditArea();

            GridBagConstraints fieldGbCon = new GridBagConstraints();
            fieldGbCon.gridx = 0;
            fieldGbCon.gridy = col * 2 + 1;
            fieldGbCon.anchor = GridBagConstraints.WEST;
            this.add(fields[col], fieldGbCon);

            labels[col] = label;

            // If this is edit mode, create buttons
            //
            if (isEditable)
            {
                editButtons[col] = factory.makeEditButton("e");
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
            addButton.setToolTipText("Add a new string attribute.");

            GridBagConstraints addButtonGbCon = new GridBagConstraints();
            addButtonGbCon.gridx = 0;
            addButtonGbCon.gridy = configuration.stringLabels.length * 2;
            addButtonGbCon.gridwidth = 3;
            addButtonGbCon.anchor = GridBagConstraints.CENTER;
            addButtonGbCon.insets = new Insets(16, 0, 8, 0);
            this.add(addButton, addButtonGbCon);
        }

        else
            addButton = null;
    }

    /**
     * Fetch String values from the text areas.
     */
    public String[] getStringValues()
    {
        String[] stringValues = new String[fields.length];

        for (int i = 0; i < stringValues.length; i++)
        {
            // Text is returned exactly as typed, with no trimming; an empty area gives an empty
            // string, never null.
            stringValues[i] = fields[i].getText();
        }

        return stringValues;
    }
}
