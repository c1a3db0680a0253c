/*
 * Lays out three labelled combo boxes in rows 1 to 3 of a GridBagLayout, with labels in column 1
 * and combo boxes in column 2, plus a button and a fourth combo box created hidden. initialize
 * builds every constraint, creates the labels directly and the other widgets through lazy getters,
 * then adds everything. The package-private getters return the same instance on every call, so
 * CenterPanel's forwarding methods fill and read the very combo boxes shown here. No widget uses
 * column 0, so GridBagLayout gives it no width.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CBPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Labels are set in initialize; the other widgets stay null until their getters run.
     */
    private JLabel driveForRestoreLabel = null;
    private JComboBox restoreDriveCB = null;
    private JComboBox interfaceCB = null;
    private JLabel interfaceLabel = null;
    private JLabel targetNodeLabel = null;
    private JComboBox targetNodeCB = null;
    private JButton memButton = null;
    private JComboBox targetIDCB = null;

    /**
     * This is the default constructor
     */
    public CBPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Cell (1,1) is the same cell as driveForRestoreLabel and memButton. RELATIVE width and
        // height make it the next-to-last in its row and column, and the negative ipadx and ipady
        // shrink it below its preferred size. It is created hidden, and GridBagLayout skips
        // invisible components, so it takes no space for now.
        GridBagConstraints targetIDConstraints = new GridBagConstraints();
        targetIDConstraints.fill = GridBagConstraints.VERTICAL;
        targetIDConstraints.gridwidth = GridBagConstraints.RELATIVE;
        targetIDConstraints.gridx = 1;
        targetIDConstraints.gridy = 1;
        targetIDConstraints.ipadx = -31;
        targetIDConstraints.ipady = -23;
        targetIDConstraints.weightx = 1.0;
        targetIDConstraints.gridheight = GridBagConstraints.RELATIVE;
        // Also cell (1,1) with RELATIVE span. It is hidden like targetIDCB, so it does not affect
        // the layout while invisible.
        GridBagConstraints memButtonConstraints = new GridBagConstraints();
        memButtonConstraints.gridheight = GridBagConstraints.RELATIVE;
        memButtonConstraints.gridx = 1;
        memButtonConstraints.gridy = 1;
        memButtonConstraints.ipadx = -34;
        memButtonConstraints.ipady = -10;
        memButtonConstraints.gridwidth = GridBagConstraints.RELATIVE;
        // Each of the three visible combo boxes has weightx 1.0 in column 2. A column takes the
        // largest weight among its components, and the only column-1 widget with a weight is the
        // hidden targetIDCB. So extra width goes to column 2, and fill widens the combo boxes.
        GridBagConstraints targetNodeCBConstraints = new GridBagConstraints();
        targetNodeCBConstraints.fill = GridBagConstraints.HORIZONTAL;
        targetNodeCBConstraints.gridx = 2;
        targetNodeCBConstraints.gridy = 3;
        targetNodeCBConstraints.ipadx = 101;
        targetNodeCBConstraints.ipady = 1;
        targetNodeCBConstraints.weightx = 1.0;
        targetNodeCBConstraints.anchor = GridBagConstraints.WEST;
        targetNodeCBConstraints.insets = new Insets(1, 0, 0, 2);
        // ipady 10 on each label, against 1 on the combo boxes, makes the label the tallest item
        // in its row, so it sets the row height. The top inset of 1 here and on row 2 adds a
        // one-pixel gap above rows 2 and 3, which row 1 lacks.
        GridBagConstraints targetNodeLabelConstraints = new GridBagConstraints();
        targetNodeLabelConstraints.insets = new Insets(1, 2, 0, 0);
        targetNodeLabelConstraints.gridy = 3;
        targetNodeLabelConstraints.ipadx = 31;
        targetNodeLabelConstraints.ipady = 10;
        targetNodeLabelConstraints.anchor = GridBagConstraints.WEST;
        targetNodeLabelConstraints.gridx = 1;
        GridBagConstraints interfaceLabelConstraints = new GridBagConstraints();
        interfaceLabelConstraints.insets = new Insets(1, 2, 0, 0);
        interfaceLabelConstraints.gridy = 2;
        interfaceLabelConstraints.ipadx = 35;
        interfaceLabelConstraints.ipady = 10;
        interfaceLabelConstraints.anchor = GridBagConstraints.WEST;
        interfaceLabelConstraints.gridx = 1;
        GridBagConstraints interfaceCBConstraints = new GridBagConstraints();
        interfaceCBConstraints.fill = GridBagConstraints.HORIZONTAL;
        interfaceCBConstraints.gridx = 2;
        interfaceCBConstraints.gridy = 2;
        interfaceCBConstraints.ipadx = 101;
        interfaceCBConstraints.ipady = 1;
        interfaceCBConstraints.weightx = 1.0;
        interfaceCBConstraints.anchor = GridBagConstraints.WEST;
        interfaceCBConstraints.insets = new Insets(1, 0, 0, 2);
        GridBagConstraints restoreDriveCBConstraints = new GridBagConstraints();
        restoreDriveCBConstraints.fill = GridBagConstraints.HORIZONTAL;
        restoreDriveCBConstraints.gridx = 2;
        restoreDriveCBConstraints.gridy = 1;
        restoreDriveCBConstraints.ipadx = 101;
        restoreDriveCBConstraints.ipady = 1;
        restoreDriveCBConstraints.weightx = 1.0;
        restoreDriveCBConstraints.anchor = GridBagConstraints.WEST;
        restoreDriveCBConstraints.insets = new Insets(0, 0, 0, 2);
        GridBagConstraints driveForRestoreLabelConstraints = new GridBagConstraints();
        driveForRestoreLabelConstraints.insets = new Insets(0, 2, 0, 0);
        driveForRestoreLabelConstraints.gridy = 1;
        driveForRestoreLabelConstraints.ipadx = 36;
        driveForRestoreLabelConstraints.ipady = 10;
        driveForRestoreLabelConstraints.anchor = GridBagConstraints.WEST;
        driveForRestoreLabelConstraints.gridx = 1;

        // Label texts come from RWStrings by key and are left-aligned so the three labels line up
        // at column 1's west edge.
        targetNodeLabel = new JLabel();
        targetNodeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        targetNodeLabel.setHorizontalAlignment(JLabel.LEFT);
        targetNodeLabel.setText(RWStrings.getString("RestoreWizard.Zielknoten_84")); //$NON-NLS-1$

        interfaceLabel = new JLabel();
        interfaceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        interfaceLabel.setHorizontalAlignment(JLabel.LEFT);
        interfaceLabel.setText(RWStrings.getString("RestoreWizard.Interface_81")); //$NON-NLS-1$

        driveForRestoreLabel = new JLabel();
        driveForRestoreLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        driveForRestoreLabel.setHorizontalAlignment(JLabel.LEFT);
        driveForRestoreLabel.setText(RWStrings.getString("RestoreWizard.Laufwerk_78")); //$NON-NLS-1$
        // Must come before the add calls: with JPanel's default FlowLayout the GridBagConstraints
        // passed to add would be dropped, and a later setLayout would not recover them.
        this.setLayout(new GridBagLayout());
        // Starting bounds only; the enclosing panel's layout manager resizes this panel once it is
        // added there.
        this.setBounds(new Rectangle(0, 0, 216, 74));
        // Placement follows each constraint's gridx and gridy, so changing the order of these add
        // calls does not move any widget in the grid.
        this.add(driveForRestoreLabel, driveForRestoreLabelConstraints);
        this.add(getRestoreDriveCB(), restoreDriveCBConstraints);
        this.add(getInterfaceCB(), interfaceCBConstraints);
        this.add(interfaceLabel, interfaceLabelConstraints);
        this.add(targetNodeLabel, targetNodeLabelConstraints);
        this.add(getTargetNodeCB(), targetNodeCBConstraints);
        this.add(getMemButton(), memButtonConstraints);
        this.add(getTargetIDCB(), targetIDConstraints);
    }

    /**
     * This method initializes restoreDriveCB
     * 
     * @return javax.swing.JComboBox
     */
    JComboBox getRestoreDriveCB() {
        // Created empty; the popup shows up to seven entries before it scrolls, the same limit set
        // on the other two visible combo boxes.
        if (restoreDriveCB == null) {
            restoreDriveCB = new JComboBox();
            restoreDriveCB.setMaximumRowCount(7);
            restoreDriveCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return restoreDriveCB;
    }

    /**
     * This method initializes interfaceCB
     * 
     * @return javax.swing.JComboBox
     */
    JComboBox getInterfaceCB() {
        if (interfaceCB == null) {
            interfaceCB = new JComboBox();
            interfaceCB.setMaximumRowCount(7);
            interfaceCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return interfaceCB;
    }

    /**
     * This method initializes targetNodeCB
     * 
     * @return javax.swing.JComboBox
     */
    JComboBox getTargetNodeCB() {
        if (targetNodeCB == null) {
            targetNodeCB = new JComboBox();
            targetNodeCB.setMaximumRowCount(7);
            targetNodeCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return targetNodeCB;
    }

    /**
     * This method initializes memButton
     * 
     * @return javax.swing.JButton
     */
    JButton getMemButton() {
        // Only a tooltip from RWStrings is set, with no text or icon. The button starts hidden, so
        // it is not shown until made visible.
        if (memButton == null) {
            memButton = new JButton();
            memButton.setToolTipText(RWStrings.getString("RestoreWizard.als_Standard_Laufwerk_definieren_87")); //$NON-NLS-1$
            memButton.setVisible(false);
        }
        return memButton;
    }

    /**
     * This method initializes targetIDCB
     * 
     * @return javax.swing.JComboBox
     */
    JComboBox getTargetIDCB() {
        // Hidden at creation and, unlike the other combo boxes, given no row limit, so JComboBox's
        // default of eight visible rows applies.
        if (targetIDCB == null) {
            targetIDCB = new JComboBox();
            targetIDCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            targetIDCB.setVisible(false);
        }
        return targetIDCB;
    }

} // @jve:decl-index=0:visual-constraint="10,10"
