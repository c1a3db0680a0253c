/*
 * Provides an action that saves the owning panel's current tree-table layout. Each selection
 * change shows the action only when the owner is a tree-table panel. Running it asks that panel to
 * persist its layout, and it does nothing for any other owner.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class SaveViewAction extends AbstractComponentAction {
    private static final long serialVersionUID = -497348254366859497L;

    public SaveViewAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.common.save.view";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.SaveView"));
        setIcon(ImageRegistry.getInstance().getImageIcon("save"));
        setMnemonic(KeyEvent.VK_V);
    }

    @Override
    public void onSelectionChanged(Object[] selected) {
        boolean visible = false;
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        // Visibility depends only on the owner's type, never on the selected objects, so any
        // selection gives the same result.
        visible = owner instanceof TreeTableDockableCenterPanel;
        setVisible(visible);
        // The action is always enabled, so other panels hide it rather than grey it out.
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        // This repeats the visibility check, so triggering the action from a non-tree-table owner
        // does nothing.
        if (owner instanceof TreeTableDockableCenterPanel) {
            ((TreeTableDockableCenterPanel) owner).persistCurrentTreeTableLayout();
        }
    }
}
