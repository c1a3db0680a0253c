/*
 * Controls a datastore drive action that is shown only to admin users in expert mode, and only
 * while every selected object is a datastore that is not being deleted. When triggered, it opens
 * one DataStoreActionDialog per selected datastore. With nothing selected, it opens a single
 * dialog with no datastore name on the owner's server connection. Subclasses choose the action by
 * returning a DriveActionType from getDriveActionType, and actionPerformed passes that type into
 * each dialog.
 */
package de.dorrora.sesam.gui.client.actions.datastores;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponent;
import de.dorrora.sesam.gui.client.datastores.dialogs.DataStoreActionDialog;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.DriveActionType;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public abstract class AbstractDatastoreDriveAction extends AbstractEntityAction {

    private static final long serialVersionUID = -5076547010397692128L;

    public AbstractDatastoreDriveAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        // Both flags start true and can only drop to false, so each check below can only narrow
        // the result; with an empty selection they stay true.
        boolean visible = true;
        boolean enabled = true;

        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;

        // check for admin user
        if (!isAdminUser()) {
            visible = enabled = false;
        }

        // check for expert mode
        if (visible && enabled && !isExpertMode()) {
            visible = enabled = false;
        }

        if (visible && enabled) {
            // check if only datastores are selected
            for (Object o : selected) {
                IEntity<?> entity = getEntityForObject(o);
                if (!(entity instanceof DataStores)) {
                    visible = enabled = false;
                    break;
                }
                // The delete check applies only when the owner panel is an
                // AbstractDatastoresComponent; other owners never hide the action for this reason.
                if ((entity instanceof DataStores) && (owner instanceof AbstractDatastoresComponent) &&
                    ((AbstractDatastoresComponent)owner).isDatastoreDeleteInProgress(((DataStores)entity).getName())) {
                    visible = enabled = false;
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

        // The wait cursor is reset in the finally block, so it is restored even if building or
        // showing a dialog throws.
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            Object[] selected = getSelectedObjects();
            if (selected != null && selected.length > 0) {
                // Each selected object gets its own dialog, built with that object's own
                // connection, so datastores reached through different connections are each handled
                // with the right one.
                for (Object o : selected) {
                    // extract the local db connection
                    LocalDBConns connection = getConnectionForObject(o);
                    assert connection != null;
                    // retrieve the datastore
                    IEntity<?> entity = getEntityForObject(o);
                    assert entity instanceof DataStores;
                    DriveActionType actionType = getDriveActionType();
                    assert actionType != null;
                    // open the dialog
                    DataStoreActionDialog dialog = new DataStoreActionDialog(owner, ((DataStores)entity).getName(),
                            connection, actionType);
                    dialog.setVisible(true);
                }
            } else {
                // With no selection, the dialog gets a null datastore name and the owner's server
                // connection instead of values taken from a selected object.
                DriveActionType actionType = getDriveActionType();
                assert actionType != null;
                // open the dialog
                DataStoreActionDialog dialog = new DataStoreActionDialog(owner, null, owner.getServerConnection(),
                        actionType);
                dialog.setVisible(true);
            }
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * To be overridden by subclasses
     */
    protected abstract DriveActionType getDriveActionType();
}
