/*
 * Starts creating a drive from the selected drive group or drive, for admin users whose entities
 * are only drive groups or only drives of one exact class. If a datastore is found behind the
 * selection, the action stops with an information message. Otherwise a DriveDialog opens. A group
 * with no drives starts from the group id, a group with drives clones its first drive, and a
 * selected drive is cloned itself.
 */
package de.dorrora.sesam.gui.client.actions.drivegroups;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DriveDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

public class NewDriveAction extends AbstractEntityAction {

    private static final long serialVersionUID = 3970745987502556567L;

    public NewDriveAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.drivegroups.new.drive";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.NewDrive"));
        setIcon(ImageRegistry.getInstance().getImageIcon("drive"));
        setMnemonic(KeyEvent.VK_R);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;

        // check for admin user
        if (!isAdminUser()) {
            visible = enabled = false;
        }

        // Uses the same exact-class rule as the drive action: each entity must be a DriveGroups or
        // HwDrives, and any mix of classes turns both flags off.
        if (visible && enabled) {
            // check for same class name and only drive groups or drives
            Class<?> entityType = null;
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
            // Declared outside the loop, so drive, driveGroup and driveGroupSelected keep values
            // set by earlier selected objects in later iterations.
            HwDrives drive = null;
            DriveGroups driveGroup = null;
            boolean driveGroupSelected = false;
            if (selected != null && selected.length > 0) {
                for (Object o : selected) {
                    // extract the local db connection
                    LocalDBConns connection = getConnectionForObject(o);
                    assert connection != null;
                    // retrieve the drive or datastore to be tested
                    IEntity<?> entity = getEntityForObject(o);
                    DataStores datastore = null;
                    // For a group, the datastore of its first drive decides for the whole group.
                    if (entity instanceof DriveGroups) {
                        driveGroupSelected = true;
                        driveGroup = (DriveGroups)entity;
                        // extract the datastore, to check the type
                        if (driveGroup.getDrives() != null && driveGroup.getDrives().size() > 0) {
                            datastore = connection.getAccess()
                                    .getDataStore(((HwDrives)driveGroup.getDrives().get(0)).getDataStore());
                        }
                    } else if (entity instanceof HwDrives) {
                        // The lookup uses the drive's datastore value; a non-null result marks the
                        // drive as belonging to a datastore.
                        datastore = connection.getAccess().getDataStore(((HwDrives)entity).getDataStore());
                        drive = (HwDrives)entity;
                    }
                    // The message names the datastore, and the return ends the whole action, so
                    // remaining selected objects get no dialog; the finally block still resets the
                    // cursor.
                    if (datastore != null) {
                        // This is a datastore drive
                        JXOptionPane.showMessageDialog(owner, I18n.get("NewDriveAction.Message.NewDataStoreDrive",
                                datastore.getName()), I18n.get("Common.Title.Information"),
                                JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    // open the dialog
                    DriveDialog dialog;
                    // Branch order matters: the null-or-empty check comes first, so the second
                    // branch only sees a non-null list with at least one drive, and a selected
                    // drive falls through to the last branch.
                    if (driveGroupSelected && (driveGroup.getDrives() == null || driveGroup.getDrives().size() == 0)) {
                        // create new drive from drive group
                        dialog = new DriveDialog(owner.getParentFrame(), null, null, connection, driveGroup.getId());
                    } else if (driveGroupSelected && driveGroup.getDrives().size() >= 1) {
                        // clone the first drive of the group
                        dialog = new DriveDialog(owner.getParentFrame(), null,
                                ((HwDrives)driveGroup.getDrives().get(0)).getId(), connection);
                    } else {
                        // clone the drive
                        dialog = new DriveDialog(owner.getParentFrame(), null, drive.getId(), connection);
                    }
                    // One dialog is opened per selected object, each with that object's
                    // connection.
                    dialog.setVisible(true);
                }
            }
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
