/*
 * Lays out a restore wizard panel with a GridBagLayout: a table in a scroll pane on top, and a
 * labelled path field beneath it. The constructor builds every part at once. initialize calls the
 * lazy getters for the scroll pane, whose viewport holds the table, and for the text field. As a
 * result, both components exist before any other class in the package calls the package-private
 * getters.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class RWUpperPanel4 extends JPanel {
    
    
    private static final long serialVersionUID = 1L;
    private JScrollPane JScrollPane41 = null;
    private JTable selectedTaskTable = null;
    private JTextField pathTextField = null;
    private JLabel path = null;
    public RWUpperPanel4() {
        super();
        initialize();
    }
    
    private void initialize() {
        // Row 1, column 0 holds the label, with small internal padding and the default of no fill.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = new Insets(3, 6, 5, 3);
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.ipadx = 11;
        gridBagConstraints2.ipady = 4;
        gridBagConstraints2.gridx = 0;
        // Row 1, column 1 holds the path field. It fills its cell and takes all spare width
        // through weightx 1.0, and ipadx 515 adds to its minimum width.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.ipadx = 515;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(3, 3, 5, 8);
        // Row 0 spans both columns and takes all spare width and height. Its ipady of -371 lowers
        // the scroll pane's minimum height by 371 pixels, so the row can shrink far below the
        // table's own minimum height.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 142;
        gridBagConstraints.ipady = -371;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        path = new JLabel();
        path.setFont(new Font("SansSerif", Font.PLAIN, 12));
        path.setText(RWStrings.getString("RestoreWizard.Position_63"));  //$NON-NLS-1$
        this.setLayout(new GridBagLayout());
        this.setSize(595, 79);
        this.add(getJScrollPane41(), gridBagConstraints);
        this.add(getPathTextField(), gridBagConstraints1);
        this.add(path, gridBagConstraints2);
    }
    
    /**
     * This method initializes jScrollPane41
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane41() {
        // Both scroll bars are turned off, so table rows or columns beyond the visible area cannot
        // be reached by scrolling this pane.
        if(JScrollPane41 == null) {
            JScrollPane41 = new JScrollPane();
            JScrollPane41.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            JScrollPane41.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            JScrollPane41.setViewportView(getSelectedTaskTable());
        }
        return JScrollPane41;
    }
    
    /**
     * This method initializes selectedTaskTable
     *
     * @return javax.swing.JTable
     */
    JTable getSelectedTaskTable() {
        // Package-private and lazy. Every call returns the same table instance, so a caller in the
        // package fills the table that is actually shown.
        if(selectedTaskTable == null) {
            selectedTaskTable = new JTable();
        }
        return selectedTaskTable;
    }
    
    /**
     * This method initializes pathTextField
     *
     * @return javax.swing.JTextField
     */
    JTextField getPathTextField() {
        // Returns the same field on every call; the panel shows it in row 1 next to the label.
        if(pathTextField == null) {
            pathTextField = new JTextField();
        }
        return pathTextField;
    }
}
