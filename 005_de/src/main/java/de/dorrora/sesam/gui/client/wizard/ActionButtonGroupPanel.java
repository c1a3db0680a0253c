/*
 * Builds a titled panel with a radio-button choice: two visible radio buttons in column 0, a name
 * label and text field beside the first, and a third radio button that starts hidden. The
 * constructor lays out the widgets in initialize and then joins the three radio buttons into one
 * ButtonGroup in customInit. Each widget is created by its lazy getter on first call and the same
 * instance is returned afterwards, so layout, grouping and CenterPanel's forwarding getters all
 * work on the same objects.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ActionButtonGroupPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Each widget field stays null until its getter runs; reading a field directly before then
     * yields null, so code goes through the getters.
     */
    private JRadioButton completeRB = null;
    private JRadioButton notCompleteRB = null;
    private JLabel rTaskNameLabel = null;
    private JTextField rTaskTextField = null;
    private JRadioButton diskinfoRB = null;
    /**
     * Holds the three radio buttons only, so selecting one deselects the other two; the text field
     * is not part of it.
     */
    private ButtonGroup buttonGroupAction = null;

    /**
     * This is the default constructor
     */
    public ActionButtonGroupPanel() {
        super();
        // Both calls reach the buttons through the same getters, so customInit groups the very
        // buttons that initialize has already placed.
        initialize();
        customInit();

    }

    private void customInit() {
        // The add order decides the starting selection. completeRB is created selected and is
        // added first, so it becomes the group's selection. diskinfoRB is also created selected,
        // but ButtonGroup clears a selected button added to a group that already has a selection.
        // So only completeRB starts selected, and reordering these adds changes that.
        getButtonGroupAction().add(getCompleteRB());
        getButtonGroupAction().add(getNotCompleteRB());
        getButtonGroupAction().add(getDiskinfoRB());

    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Row 1, starting in column 1 and spanning two columns, under the label and the text
        // field.
        GridBagConstraints diskinfoConstraints = new GridBagConstraints();
        diskinfoConstraints.insets = new Insets(0, 1, 2, 73);
        diskinfoConstraints.gridx = 1;
        diskinfoConstraints.gridy = 1;
        diskinfoConstraints.ipadx = 92;
        diskinfoConstraints.ipady = -1;
        diskinfoConstraints.anchor = GridBagConstraints.WEST;
        diskinfoConstraints.gridwidth = 2;
        // weightx 1.0 is the only horizontal weight in this panel, so column 2 takes all extra
        // width and fill stretches the text field across it.
        GridBagConstraints rTaskTextFieldConstraints = new GridBagConstraints();
        rTaskTextFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        rTaskTextFieldConstraints.gridx = 2;
        rTaskTextFieldConstraints.gridy = 0;
        rTaskTextFieldConstraints.ipadx = 241;
        rTaskTextFieldConstraints.ipady = 2;
        rTaskTextFieldConstraints.weightx = 1.0;
        rTaskTextFieldConstraints.anchor = GridBagConstraints.WEST;
        rTaskTextFieldConstraints.insets = new Insets(0, 9, 2, 11);
        GridBagConstraints rTaskNameLabelConstraints = new GridBagConstraints();
        rTaskNameLabelConstraints.insets = new Insets(2, 1, 5, 8);
        rTaskNameLabelConstraints.gridy = 0;
        rTaskNameLabelConstraints.anchor = GridBagConstraints.WEST;
        rTaskNameLabelConstraints.gridx = 1;
        GridBagConstraints notCompleteConstraints = new GridBagConstraints();
        notCompleteConstraints.insets = new Insets(0, 6, 2, 1);
        notCompleteConstraints.gridy = 1;
        notCompleteConstraints.ipadx = 82;
        notCompleteConstraints.ipady = -1;
        notCompleteConstraints.anchor = GridBagConstraints.WEST;
        notCompleteConstraints.gridx = 0;
        GridBagConstraints completeConstraints = new GridBagConstraints();
        completeConstraints.insets = new Insets(2, 6, 0, 1);
        completeConstraints.gridy = 0;
        completeConstraints.ipadx = 64;
        completeConstraints.ipady = -1;
        completeConstraints.anchor = GridBagConstraints.WEST;
        completeConstraints.gridx = 0;

        // The fixed 50×16 preferred size keeps column 1's width from following the label text.
        rTaskNameLabel = new JLabel();
        rTaskNameLabel.setPreferredSize(new Dimension(50, 16));
        rTaskNameLabel.setText("Name");
        rTaskNameLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        // The GridBagLayout must be set before the add calls below; with JPanel's default
        // FlowLayout the GridBagConstraints passed to add would be dropped.
        this.setLayout(new GridBagLayout());
        // Only the starting bounds; once placed in a parent with a layout manager, that layout
        // sets the size.
        this.setBounds(new Rectangle(0, 0, 589, 70));
        // The border title is looked up through RWStrings by key and drawn in an 11-point Tahoma
        // font in dark grey (51, 51, 51).
        this.setBorder(BorderFactory.createTitledBorder(null,
                                                        RWStrings.getString("RestoreWizard.Restore_type_130"),
                                                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                                                        javax.swing.border.TitledBorder.DEFAULT_POSITION,
                                                        new Font("Tahoma", Font.PLAIN, 11),
                                                        new Color(51, 51, 51)));
        // The grid cell of each widget comes from its constraints, not from the order of these add
        // calls.
        this.add(getCompleteRB(), completeConstraints);
        this.add(getNotCompleteRB(), notCompleteConstraints);
        this.add(rTaskNameLabel, rTaskNameLabelConstraints);
        this.add(getRTaskTextField(), rTaskTextFieldConstraints);
        this.add(getDiskinfoRB(), diskinfoConstraints);
    }

    /**
     * This method initializes completeRB
     * 
     * @return javax.swing.JRadioButton
     */
    JRadioButton getCompleteRB() {
        // Non-opaque, so the panel's background shows through; created selected so the group
        // starts with this choice (see customInit).
        if (completeRB == null) {
            completeRB = new JRadioButton();
            completeRB.setOpaque(false);
            completeRB.setSelected(true);
            completeRB.setText(RWStrings.getString("RestoreWizard.complete_saveset_76"));
            completeRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return completeRB;
    }

    /**
     * This method initializes notCompleteRB
     * 
     * @return javax.swing.JRadioButton
     */
    JRadioButton getNotCompleteRB() {
        if (notCompleteRB == null) {
            notCompleteRB = new JRadioButton();
            notCompleteRB.setOpaque(false);
            notCompleteRB.setText(RWStrings.getString("RestoreWizard.selected_list_74"));
            notCompleteRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return notCompleteRB;
    }

    /**
     * This method initializes rTaskTextField
     * 
     * @return javax.swing.JTextField
     */
    JTextField getRTaskTextField() {
        if (rTaskTextField == null) {
            rTaskTextField = new JTextField();
            rTaskTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return rTaskTextField;
    }

    /**
     * This method initializes diskinfoRB
     * 
     * @return javax.swing.JRadioButton
     */
    JRadioButton getDiskinfoRB() {
        // Hidden at creation; GridBagLayout skips invisible components, so row 1 shows only
        // notCompleteRB until this button is made visible.
        if (diskinfoRB == null) {
            diskinfoRB = new JRadioButton();
            diskinfoRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            diskinfoRB.setSelected(true);
            diskinfoRB.setText(RWStrings.getString("RestoreWizard.Restore_of_diskinfo"));
            diskinfoRB.setVisible(false);
        }
        return diskinfoRB;
    }

    /**
     * This method initializes buttonGroupAction
     * 
     * @return javax.swing.ButtonGroup
     */
    private ButtonGroup getButtonGroupAction() {
        if (buttonGroupAction == null) {
            buttonGroupAction = new ButtonGroup();
        }
        return buttonGroupAction;
    }

} // @jve:decl-index=0:visual-constraint="10,10"
