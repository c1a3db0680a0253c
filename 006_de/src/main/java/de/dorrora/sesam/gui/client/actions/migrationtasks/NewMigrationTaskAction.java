/*
 * Builds the action that opens a dialog for creating a new migration task or replication task. The
 * owning panel's view mode decides which of the two it is. initialize sets the label, icon and
 * mnemonic from that mode. onSelectionChanged shows the action only to admin or backup users, and
 * only when all selected entities share one class. actionPerformed resolves a database connection
 * and opens the dialog.
 */
package de.dorrora.sesam.gui.client.actions.migrationtasks;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponent;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NewMigrationTaskAction extends AbstractEntityAction {

    private static final long serialVersionUID = -7890400948769580154L;

    public NewMigrationTaskAction(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.migrationtasks.new.migration.task";
    }

    @Override
    protected void initialize() {
        // Owners that are not migration-task components have no view mode, so they fall back to
        // the migration label, icon and mnemonic.
        AbstractMigrationTasksComponent.MODE mode = AbstractMigrationTasksComponent.MODE.MIGRATIONS;
        if (getOwner() instanceof AbstractMigrationTasksComponent) {
            mode = ((AbstractMigrationTasksComponent) getOwner()).getViewMode();
        }

        // Any mode other than MIGRATIONS takes the replication branch, and that includes a null
        // mode from getViewMode.
        if (AbstractMigrationTasksComponent.MODE.MIGRATIONS.equals(mode)) {
            setLabel(I18n.get("Button.NewMigrationTask"));
            setIcon(ImageRegistry.getInstance().getOverlayImageIcon("task",
                    new OverlayImageDescriptor[] {DefaultOverlayImageDescriptors.MIGRATION_CENTER }));
            setMnemonic(KeyEvent.VK_M);
        } else {
            setLabel(I18n.get("Button.NewReplicationTask"));
            setIcon(ImageRegistry.getInstance().getOverlayImageIcon("task",
                    new OverlayImageDescriptor[] {DefaultOverlayImageDescriptors.REPLICATION_CENTER }));
            setMnemonic(KeyEvent.VK_R);
        }
    }

    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
        boolean visible = true;
        boolean enabled = true;

        // Users who are neither admin nor backup users get a hidden, disabled action, and the
        // class check below is skipped.
        if (!isAdminUser() && !isBackupUser()) {
            visible = false;
            enabled = false;
        }

        if (visible && enabled) {
            Class<?> entityType = null;
            // A mixed selection hides the action: when the second entity's class differs from the
            // first, both flags drop and the loop stops. An empty entities array leaves the action
            // visible and enabled.
            for (IEntity<?> entity : entities) {
                if (entityType == null) {
                    entityType = entity.getClass();
                } else {
                    if (!entityType.equals(entity.getClass())) {
                        visible = false;
                        enabled = false;
                        break;
                    }
                }
            }
        }

        setVisible(visible);
        setEnabled(enabled);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        String replicationType;

        // The mode is read again at click time. Only an owner in REPLICATIONS mode gets the
        // replication type string; every other owner gets the migration type string.
        if (getOwner() instanceof AbstractMigrationTasksComponent && AbstractMigrationTasksComponent.MODE.REPLICATIONS
                .equals(((AbstractMigrationTasksComponent) getOwner()).getViewMode())) {
            replicationType = "SEP Si3 Replication";
        } else {
            replicationType = "SEP Migration";
        }

        try {
            LocalDBConns connection = null;
            Object[] selected = getSelectedObjects();
            // The first selected object that maps to a connection wins. With nothing selected, or
            // with no object mapping to a connection, the owner's server connection is used
            // instead.
            if (selected != null && selected.length > 0) {
                for (Object o : selected) {
                    connection = getConnectionForObject(o);
                    if (connection != null) {
                        break;
                    }
                }
            }
            if (connection == null) {
                connection = owner.getServerConnection();
            }
            assert connection != null;

            MigrationTaskDialog dlg = new MigrationTaskDialog(owner.getParentFrame(), "", connection, "new", replicationType);
            dlg.setVisible(true);

        } finally {
            // Runs even when building or showing the dialog throws, so the wait cursor set above
            // does not stay on the panel.
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

}
