/*
 * Opens a DriveActionDialog for each selected drive group or drive, using each object's own
 * connection. It is available to admin and backup users when the entities are only drive groups or
 * only drives, all of the same exact class. For a drive, the dialog receives its group name and
 * drive id. The unload option is disabled when the drive's loader number resolves to a loader on
 * that connection.
 */
package de.dorrora.sesam.gui.client.actions.drivegroups;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DriveActionDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class DriveActionAction extends AbstractEntityAction {

    private static final long serialVersionUID = 3970745987502556567L;

    public DriveActionAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.drivegroups.drive.action";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.DriveAction"));
        setIcon(ImageRegistry.getInstance().getImageIcon("start"));
        setMnemonic(KeyEvent.VK_A);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;

        // check for user rights
        if (!isAdminUser() && !isBackupUser()) {
            visible = enabled = false;
        }

        if (visible && enabled) {
            // check for same class name and only drive groups or drives
            Class<?> entityType = null;
            // Every entity must be a DriveGroups or HwDrives, and getClass equality then forbids
            // mixing. For a drive group followed by a drive, the second class differs from the
            // first, so both flags turn false. Exact classes are compared, so two different
            // subclasses also count as a mix. An empty array leaves the action on.
            for (IEntity<?> entity : entities) {
                if (!(entity instanceof DriveGroups) && !(entity instanceof HwDrives)) {
                    visible = enabled = false;
                    break;
                }
                if (entityType == null) {
                    entityType = entity.getClass();
                } else if (!entityType.equals(entity.getClass())) {
                    visible = enabled = false;
                    break;
                }
            }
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
            Object[] selected = getSelectedObjects();
            // With an empty selection nothing is opened, since there is no target for the dialog.
            if (selected != null && selected.length > 0) {
                for (Object o : selected) {
                    // extract the local db connection
                    LocalDBConns connection = getConnectionForObject(o);
                    assert connection != null;
                    // retrieve the entity
                    IEntity<?> entity = getEntityForObject(o);
                    // extract drive group name and drive id:
                    DriveGroups driveGroup = null;
                    HwDrives drive = null;
                    // A selected drive also supplies its group through getGroup, so the dialog
                    // gets both the group name and the drive id; a selected group gives only the
                    // name and a null id.
                    if (entity instanceof DriveGroups) {
                        driveGroup = (DriveGroups)entity;
                    } else if (entity instanceof HwDrives) {
                        drive = (HwDrives)entity;
                        driveGroup = drive.getGroup();
                    }
                    // open the dialog
                    DriveActionDialog dialog = new DriveActionDialog(owner.getParentFrame(),
                            driveGroup != null ? driveGroup.getName() : null, drive != null ? drive.getId() : null,
                            connection);
                    // Done only for drives, and only when the dialog actually has an unload radio
                    // button.
                    if (drive != null && dialog.getUnloadRB() != null) {
                        // determine, if the drive is part of a loader, and thus the
                        // unload button must be disabled
                        HwLoaders loader = connection.getAccess().getHwLoader(drive.getLoaderNum());
                        // The button stays enabled only when getHwLoader returns null for the
                        // drive's loader number.
                        dialog.getUnloadRB().setEnabled(loader == null);
                    }
                    dialog.setVisible(true);
                }
            }
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
