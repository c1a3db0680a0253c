/*
 * Builds a toolbar strip holding a task-group label, an editable task-group combo box and a
 * disabled export button, separated by fixed horizontal gaps. Each control is created lazily by
 * its getter on first call and cached in a field, so later calls return the same instance. The
 * constructor calls the getters in layout order, which also ensures the combo box exists before
 * the button sizes itself from it. One more getter builds a cached check box that the constructor
 * never adds.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.prompt.SepPromptSupport;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class VMTaskManagerToolbar extends CommandBar {

    private static final long serialVersionUID = -2860531653133933615L;
    private LabelWithIcon lblTaskGroup;
    private JComboBox<String> cbTaskGroup;
    private JButton btnExportAsCliCommand;
    private JCheckBox cbAsImage;
    @SuppressWarnings("unused")
    private LabelWithIcon imageInfo;

    public VMTaskManagerToolbar() {
        add(Box.createHorizontalStrut(5));
        add(getLblTaskGroup());
        add(Box.createHorizontalStrut(5));
        add(getCbTaskGroup());
        add(Box.createHorizontalStrut(5));
        add(getBtnExportAsCliCommand());
        // The trailing 20-pixel gap leaves wider space after the button than the 5-pixel gaps
        // between controls.
        add(Box.createHorizontalStrut(20));
    }

    /**
     * Gets the value of lblTaskGroup
     * 
     * @return the lblTaskGroup
     */
    public LabelWithIcon getLblTaskGroup() {
        if (lblTaskGroup == null) {
            lblTaskGroup = UIFactory.createLabelWithIcon(I18n.get("Label.TaskGroup"));
            lblTaskGroup.setToolTipText(I18n.get("VMDockableTaskManager.ToolTip.TaskGroup"));
        }
        return lblTaskGroup;
    }

    /**
     * Gets the value of cbTaskGroup
     * 
     * @return the cbTaskGroup
     */
    public JComboBox<String> getCbTaskGroup() {
        if (cbTaskGroup == null) {
            cbTaskGroup = UIFactory.createJComboBox();
            cbTaskGroup.setEditable(true);
            // Width is fixed at 200 pixels while the height keeps the default preferred height,
            // read before this override.
            cbTaskGroup.setPreferredSize(new Dimension(200, cbTaskGroup.getPreferredSize().height));
            cbTaskGroup.setToolTipText(I18n.get("VMDockableTaskManager.ToolTip.TaskGroup"));
            // The placeholder prompt is attached only when the editor component is a text
            // component; otherwise the combo shows no prompt.
            if (cbTaskGroup.getEditor() != null && cbTaskGroup.getEditor()
                    .getEditorComponent() instanceof JTextComponent) {
                SepPromptSupport
                        .setPrompt(
                                I18n.get("VMDockableTaskManager.ToolTip.TaskGroupCombo"),
                                        (JTextComponent) cbTaskGroup.getEditor().getEditorComponent());
            }
        }
        return cbTaskGroup;
    }

    /**
     * Gets the value of btnExportAsCliCommand
     * 
     * @return the btnExportAsCliCommand
     */
    public JButton getBtnExportAsCliCommand() {
        if (btnExportAsCliCommand == null) {
            btnExportAsCliCommand = UIFactory.createToolbarButton(I18n.get("VMDockableTaskManager.Button.CreateCommand"));
            // Reads the cbTaskGroup field directly, not through its getter, so getCbTaskGroup must
            // have run first or this throws NullPointerException; the constructor's order ensures
            // that.
            btnExportAsCliCommand.setPreferredSize(new Dimension(200, cbTaskGroup.getPreferredSize().height));
            // Starts disabled until a caller enables it through this getter.
            btnExportAsCliCommand.setEnabled(false);
        }
        return btnExportAsCliCommand;
    }

    /**
     * Gets the value of cbAsImage. The box is not placed on this toolbar, so it stays unticked
     * unless its caller shows it.
     *
     * @return the cbAsImage
     */
    public JCheckBox getCbAsImage() {
        if (cbAsImage == null) {
            cbAsImage = UIFactory.createJCheckBox(I18n.get("TaskDialog.Label.BackupAsImage"));
        }
        return cbAsImage;
    }
}
