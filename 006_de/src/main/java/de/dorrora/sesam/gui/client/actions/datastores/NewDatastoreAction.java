/*
 * Opens a DataStoreFrame with no datastore passed in, offered only to admin users whatever is
 * selected. The connection comes from the first selected object that has one, falling back to the
 * owner panel's server connection.
 */
package de.dorrora.sesam.gui.client.actions.datastores;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NewDatastoreAction extends AbstractEntityAction {

    private static final long serialVersionUID = -5076547010397692128L;

    public NewDatastoreAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.datastores.new.datastore";
    }

    @Override
    protected void initialize() {
        // Label, icon and mnemonic D are set here in initialize rather than in the constructor.
        setLabel(I18n.get("Button.NewDataStore"));
        setIcon(ImageRegistry.getInstance().getImageIcon("datastore"));
        setMnemonic(KeyEvent.VK_D);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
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
                // Stops at the first selected object whose connection is non-null; for example, if
                // the first object has none and the second has one, the second's connection is
                // used.
                for (Object o : selected) {
                    connection = getConnectionForObject(o);
                    if (connection != null) {
                        break;
                    }
                }
            }
            // Covers both an empty selection and a selection where no object yields a connection.
            if (connection == null) {
                connection = owner.getServerConnection();
            }
            assert connection != null;

            // open the dialog
            DataStoreFrame dialog = new DataStoreFrame(owner, null, connection);
            dialog.setVisible(true);
        } finally {
            // Reset in finally, so the cursor returns to normal even if the frame fails to open.
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
