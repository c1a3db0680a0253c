/*
 * Opens the multiple-drive configuration component through DockablePanelFactory for admin users,
 * passing the id of the first selected drive when there is one. The owner panel's parent frame
 * hosts the new component, and a null drive id is passed when no drive is selected.
 */
package de.dorrora.sesam.gui.client.actions.drivegroups;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class ManageDrivesAction extends AbstractEntityAction {

    private static final long serialVersionUID = 3970745987502556567L;

    public ManageDrivesAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.drivegroups.manage.drives";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.ManageDrives"));
        setIcon(ImageRegistry.getInstance().getImageIcon("drive"));
        setMnemonic(KeyEvent.VK_M);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;

        // check for admin user
        if (!isAdminUser()) {
            // Only admin rights matter; the action stays available for any selection, including an
            // empty one.
            visible = enabled = false;
        }

        setVisible(visible);
        setEnabled(enabled);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;

        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            LocalDBConns connection = null;
            HwDrives drive = null;
            Object[] selected = getSelectedObjects();
            if (selected != null && selected.length > 0) {
                // Both values are searched in one pass, and each is kept once found: the
                // connection from the first object that yields one, and the drive from the first
                // object that is an HwDrives. The loop stops early only when both are set. For
                // example, with a drive group and then a drive selected, the connection comes from
                // the group and the drive from the second object.
                for (Object o : selected) {
                    if (connection == null) {
                        connection = getConnectionForObject(o);
                    }
                    if (drive == null) {
                        IEntity<?> entity = getEntityForObject(o);
                        if (entity instanceof HwDrives) {
                            drive = (HwDrives)entity;
                        }
                    }
                    if (drive != null && connection != null) {
                        break;
                    }
                }
            }
            // Falls back to the owner's server connection when no selected object supplied one.
            if (connection == null) {
                connection = owner.getServerConnection();
            }
            assert connection != null;

            // open the dialog
            DockablePanelFactory.createComponentMultipleDriveConfig(owner.getParentFrame(), drive != null ? drive
                    .getId() : null);
        } finally {
            // The finally block restores the cursor even if the factory call throws.
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
