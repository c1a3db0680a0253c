/*
 * After a yes/no confirmation, asks the server behind a chosen connection to configure all drives;
 * the action is offered only to admin users. The connection comes from the first selected object
 * that has one, otherwise from the owner panel's server connection, so the action also runs with
 * nothing selected.
 */
package de.dorrora.sesam.gui.client.actions.drivegroups;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

public class ConfigAllDrivesAction extends AbstractEntityAction {

    private static final long serialVersionUID = 3970745987502556567L;

    public ConfigAllDrivesAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.drivegroups.config.drives";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.ConfigAllDrives"));
        setIcon(ImageRegistry.getInstance().getImageIcon("drive"));
        setMnemonic(KeyEvent.VK_C);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;

        // check for admin user
        if (!isAdminUser()) {
            // Non-admin users get the action both hidden and disabled; the selection plays no role
            // here.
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
                // The loop ends at the first non-null connection; later selected objects are not
                // looked at.
                for (Object o : selected) {
                    connection = getConnectionForObject(o);
                    if (connection != null) {
                        break;
                    }
                }
            }
            // Falls back when the selection is empty or when no selected object resolved to a
            // connection.
            if (connection == null) {
                connection = owner.getServerConnection();
            }
            assert connection != null;

            // confirm the dialog
            int answer = JOptionPane.showConfirmDialog(null, I18n.get(
                    "ConfigAllDrivesAction.Text.ConfigAllDrives"), I18n.get("Common.Title.Confirm"),
                    JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes, including closing the dialog, leaves the drives
            // untouched.
            if (answer == JOptionPane.YES_OPTION) {
                connection.getAccess().configAllDrives();
            }
        } finally {
            // The finally block restores the default cursor whether the user confirmed, declined,
            // or configAllDrives threw.
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
