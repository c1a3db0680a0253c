/*
 * Opens a DriveGroupDialog with no existing entry passed in, offered to admin users whatever the
 * selection. The connection is the first non-null one found among the selected objects, or the
 * owner panel's server connection when there is none.
 */
package de.dorrora.sesam.gui.client.actions.drivegroups;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DriveGroupDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NewDrivegroupAction extends AbstractEntityAction {

    private static final long serialVersionUID = -7101229098053456230L;

    public NewDrivegroupAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.drivegroups.new.drivegroup";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.NewDriveGroup"));
        setIcon(ImageRegistry.getInstance().getImageIcon("drivegroup"));
        setMnemonic(KeyEvent.VK_G);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        // The flags are cleared only by the admin check; the kind of selection never changes them.
        boolean visible = true;
        boolean enabled = true;

        // check for admin user
        if (!isAdminUser()) {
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
            Object[] selected = getSelectedObjects();
            if (selected != null && selected.length > 0) {
                // The search ends at the first selected object that yields a connection, so when
                // objects come from several connections, the first such object decides.
                for (Object o : selected) {
                    connection = getConnectionForObject(o);
                    if (connection != null) {
                        break;
                    }
                }
            }
            // Used for an empty selection as well as for one where no object resolved to a
            // connection.
            if (connection == null) {
                connection = owner.getServerConnection();
            }
            assert connection != null;

            // open the dialog
            DriveGroupDialog dialog = new DriveGroupDialog(owner.getParentFrame(), null, connection);
            dialog.setVisible(true);
        } finally {
            // Reset in finally, so the cursor returns to normal even if the dialog fails to open.
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
