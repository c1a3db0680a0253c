/*
 * Export action for a dockable center panel: it opens an export dialog for its owner panel. Each
 * selection change decides whether the action is shown. It is visible only when the owner is a
 * tree-table panel whose model is a DefaultAdjustableTreeTableModel that is not in tree view mode.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.status.ExportDialog;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.table.AbstractTableModel;

public class ExportAction extends AbstractComponentAction {

    private static final long serialVersionUID = -497348254366859497L;

    /**
     * Constructor
     */
    public ExportAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    /*
     * (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractComponentAction#getActionID()
     */
    @Override
    public String getActionID() {
        return "action.common.export";
    }

    /*
     * (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractComponentAction#initialize()
     */
    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.Export"));
        setIcon(ImageRegistry.getInstance().getImageIcon("export"));
        setMnemonic(KeyEvent.VK_X);
    }

    /*
     * (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractComponentAction#onSelectionChanged(java.lang.Object[])
     */
    @Override
    public void onSelectionChanged(Object[] selected) {
        // Starts hidden, so any owner that is not a tree-table panel, or whose model is another
        // table model type, leaves the action invisible.
        boolean visible = false;
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        if (owner instanceof TreeTableDockableCenterPanel) {
            AbstractTableModel model = ((TreeTableDockableCenterPanel) owner).getTreeTableModel();
            if (model instanceof DefaultAdjustableTreeTableModel) {
                // Tree view mode hides the action and the flat mode shows it.
                visible = !((DefaultAdjustableTreeTableModel) model).isTreeViewMode();
            }
        }
        setVisible(visible);
        // Enabled whatever the selection, even when the selected array is empty; only visibility
        // depends on the view mode.
        setEnabled(true);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        // The owner's parent frame parents the dialog, and the owner itself is passed in as the
        // panel to export.
        ExportDialog dialog = new ExportDialog(owner.getParentFrame(), owner);
        dialog.setVisible(true);
    }
}
