/*
 * Builds the Pre/Post tab as four checkboxes in a two-by-two grid. Execute pre and execute post
 * sit on the left. On the right are the options to start the restore despite a pre error and to
 * start post despite a restore error. The panel holds no logic; callers reach each box through its
 * getter to read or change its state.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class RWPrePostPanel extends FloorTabPanel {

    private static final long serialVersionUID = -6334039830035131146L;

    /**
     * The title is a literal rather than a LocalStrings lookup, so it stays the same in every
     * language.
     */
    private static final String _title = "Pre/Post";
    private static final    Icon     _icon = SesamIconsFactory.getImageIcon("/images/hugo.gif");

    private JCheckBox postAlways2CBox;
    private JCheckBox postExe2CBox;
    private JCheckBox preExe2CBox;
    private JCheckBox restoreAlwaysCBox;

    public RWPrePostPanel() {
        super(_title, _icon);
        initComponents();
    }



    /**
     * Called from within the constructor to initialize the form.
     */
    private void initComponents() {

        preExe2CBox = new JCheckBox();
        restoreAlwaysCBox = new JCheckBox();
        postExe2CBox = new JCheckBox();
        postAlways2CBox = new JCheckBox();

        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        preExe2CBox.setText(bundle.getString("TaskDialog.Checkbox_Execute_pre")); // NOI18N

        restoreAlwaysCBox.setText(bundle.getString("TaskDialog.Checkbox_Start_restore_in_spite_of_pre_error")); // NOI18N
        // Starts disabled, and no code in this class enables it; callers must enable it through
        // getRestoreAlwaysCBox.
        restoreAlwaysCBox.setEnabled(false);

        postExe2CBox.setText(bundle.getString("TaskDialog.Checkbox_Execute_post")); // NOI18N

        postAlways2CBox.setText(bundle.getString("TaskDialog.Checkbox_Start_post_in_spite_of_restore_error")); // NOI18N
        // Also starts disabled, and only a caller using getPostAlways2CBox can enable it.
        postAlways2CBox.setEnabled(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two columns separated by an 18-pixel gap, with at least 42 pixels of free space after
        // the right column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(preExe2CBox)
                    .addComponent(postExe2CBox))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(postAlways2CBox)
                    .addComponent(restoreAlwaysCBox))
                .addContainerGap(42, Short.MAX_VALUE))
        );
        // Each row is aligned on the text baseline so the pre and post pairs line up. There is a
        // 3-pixel gap between the rows, and the remaining height is left empty below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(preExe2CBox)
                    .addComponent(restoreAlwaysCBox))
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(postExe2CBox)
                    .addComponent(postAlways2CBox))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * The getters return the live checkboxes, so selection and enabled state are read and set on
     * them directly.
     */
    public JCheckBox getPostAlways2CBox() {
        return postAlways2CBox;
    }

    public JCheckBox getPostExe2CBox() {
        return postExe2CBox;
    }

    public JCheckBox getPreExe2CBox() {
        return preExe2CBox;
    }

    public JCheckBox getRestoreAlwaysCBox() {
        return restoreAlwaysCBox;
    }

}
