/*
 * Builds a Swing panel with three option check boxes and an info button, laid out with
 * GroupLayout. The check boxes cover ignoring file system limits, saving NFS-mounted data and
 * backing up with LVM, and the info button sits to the right of the LVM box. Each component is
 * created lazily by its public getter, and initialize calls every getter, so all four exist once
 * the constructor returns. The LVM check box overrides setVisible to show or hide the info button
 * along with itself.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Cursor;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class PanelLinuxOptions extends JPanel {

    private static final long serialVersionUID = 3821966719890290233L;
    /**
     * Each component field stays null until its getter first runs, and every later call returns
     * that same instance.
     */
    private JCheckBox fileSysCheckBox;
    private JCheckBox nfsMountCheckBox;
    private JCheckBox cbLVMModule;
    private JideButton btnHelpLVM;

    /**
     * Create the panel.
     */
    public PanelLinuxOptions() {
        super();
        // The layout is built here, so the panel is complete as soon as it is constructed.
        this.initialize();
    }

    private void initialize() {
        GroupLayout groupLayout = new GroupLayout(this);
        // Horizontally there is a 6 px left margin and a 12 px right margin. The first two check
        // boxes start at their default size, prefer 432 px and may stretch up to Short.MAX_VALUE.
        // The LVM box and its button share one row, separated by an unrelated-sized gap.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(6)
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(getFileSysCheckBox(), GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
                        .addComponent(getNfsMountCheckBox(), GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addComponent(getCbLVMModule())
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(getBtnHelpLVM(), GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                    .addGap(12)));
        // Vertically there is a 7 px top margin and a 3 px gap between the first two boxes. The
        // trailing 218 px gap keeps the rows packed at the top.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(7)
                    .addComponent(getFileSysCheckBox())
                    .addGap(3)
                    .addComponent(getNfsMountCheckBox())
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addGap(3)
                            .addComponent(getCbLVMModule()))
                        .addGroup(groupLayout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(getBtnHelpLVM(), GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                    .addGap(218)));
        this.setLayout(groupLayout);
    }

    public JideButton getBtnHelpLVM() {
        if (btnHelpLVM == null) {
            // UIFactory builds the button from this panel's class and the key "LVM".
            btnHelpLVM = UIFactory.createInfoButton(this.getClass(), "LVM");
        }
        return btnHelpLVM;
    }

    public JCheckBox getFileSysCheckBox() {
        if (fileSysCheckBox == null) {
            fileSysCheckBox = new JCheckBox();
            // The check boxes here and in the snapshot panel all use the same SepFont defaults, so
            // their text looks the same.
            fileSysCheckBox.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // The label text comes from I18n by key, so the wording is localized.
            fileSysCheckBox.setText(I18n.get("TaskDialog.Checkbox.IgnoreFileSystemLimits"));
            fileSysCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            // With the text on the right and left alignment, the box sits at the left edge and the
            // label follows it.
            fileSysCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
            fileSysCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        }
        return fileSysCheckBox;
    }

    public JCheckBox getNfsMountCheckBox() {
        if (nfsMountCheckBox == null) {
            nfsMountCheckBox = new JCheckBox();
            nfsMountCheckBox.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            nfsMountCheckBox.setText(I18n.get("TaskDialog.Checkbox.SaveDataMountedByNfs"));
            nfsMountCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            nfsMountCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
            nfsMountCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        }
        return nfsMountCheckBox;
    }

    public JCheckBox getCbLVMModule() {
        if (cbLVMModule == null) {
            // The LVM help button follows the visibility of this check box
            cbLVMModule = new JCheckBox() {

                @Override
                public void setVisible(final boolean visible) {
                    super.setVisible(visible);
                    // Going through the getter rather than the field creates the button first if
                    // it does not exist yet, so this call cannot hit a null field.
                    getBtnHelpLVM().setVisible(visible);
                }
            };
            cbLVMModule.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            cbLVMModule.setText(I18n.get("TaskDialog.Checkbox.BackupWithLvm"));
            cbLVMModule.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            cbLVMModule.setHorizontalTextPosition(SwingConstants.RIGHT);
            cbLVMModule.setHorizontalAlignment(SwingConstants.LEFT);
        }
        return cbLVMModule;
    }
}
