/*
 * Builds the path reduction tab. Two radio buttons choose between restoring without and with
 * reduction, and two editable combo boxes take a stored path and the path that replaces it. The
 * panel contains only layout; callers read the choice and both paths through the getters.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

public class RWRelocPanel extends FloorTabPanel {

    private static final String _title = LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Reduction");
    private static final    Icon     _icon = SesamIconsFactory.getImageIcon("/images/hugo.gif");

    /**
     * Groups the two radio buttons so that selecting one clears the other.
     */
    private ButtonGroup buttonGroup;
    private JRadioButton noReductionRB;
    private JComboBox pathCB;
    private JRadioButton reductionRB;
    private JComboBox replaceCB;
    private JLabel pathLabel;
    private JLabel replaceLabel;
    private JLabel storedLabel;

    public RWRelocPanel() {
        super(_title, _icon);
        initComponents();
    }

    /**
     * Called from within the constructor to initialize the form.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        noReductionRB = new JRadioButton();
        reductionRB = new JRadioButton();
        pathLabel = new JLabel();
        // Created as JComboBox<String> but stored in raw-typed fields, so the getters return a raw
        // JComboBox and items come back as Object.
        pathCB = new JComboBox<String>();
        replaceLabel = new JLabel();
        replaceCB = new JComboBox<String>();
        storedLabel = new JLabel();

        buttonGroup.add(noReductionRB);
        // No reduction is the initial choice, so the panel starts with exactly one button
        // selected.
        noReductionRB.setSelected(true);

        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        noReductionRB.setText(bundle.getString("RWExpertOptsDialog.Radio_No_reduction")); // NOI18N

        buttonGroup.add(reductionRB);
        reductionRB.setText(bundle.getString("RWExpertOptsDialog.Radio_With_reduction")); // NOI18N

        pathLabel.setText(bundle.getString("RWExpertOptsDialog.Label_Files_in_this_path")); // NOI18N

        // Editable, so a typed path that is not among the four listed items is still accepted as
        // the selection.
        pathCB.setEditable(true);
        pathCB.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        replaceLabel.setText(bundle.getString("RWExpertOptsDialog.Label_will_be_restored_directly")); // NOI18N

        replaceCB.setEditable(true);
        replaceCB.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        storedLabel.setText(bundle.getString("RWExpertOptsDialog.JLabel_discarded")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Single column. Both combo boxes may shrink to zero width, prefer 380 pixels and stretch
        // with the panel, while the labels and radio buttons keep their natural size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pathCB, 0, 380, Short.MAX_VALUE)
                    .addComponent(noReductionRB)
                    .addComponent(reductionRB)
                    .addComponent(pathLabel)
                    .addComponent(replaceLabel)
                    .addComponent(replaceCB, 0, 380, Short.MAX_VALUE)
                    .addComponent(storedLabel))
                .addContainerGap())
        );
        // From top to bottom: the two radio buttons, an 18-pixel gap, the path label and box, a
        // larger unrelated gap, the replacement label and box, another 18-pixel gap and the
        // closing label, with any extra height left below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(noReductionRB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reductionRB)
                .addGap(18, 18, 18)
                .addComponent(pathLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pathCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(replaceLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(replaceCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(storedLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Returns the live components. Nothing here links the radio buttons to the combo boxes, so
     * both boxes stay enabled whichever option is selected.
     */
    public JRadioButton getNoReductionRB() {
        return noReductionRB;
    }

    public JComboBox getPathCB() {
        return pathCB;
    }

    public JRadioButton getReductionRB() {
        return reductionRB;
    }

    public JComboBox getReplaceCB() {
        return replaceCB;
    }

}
