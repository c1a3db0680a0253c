/*
 * Starts creating a new loader after a license check. Visibility depends only on the user being an
 * admin, not on the selection. actionPerformed picks a connection from the selection or the panel,
 * asks LoaderLicenseCheck whether the license allows another loader and, if so, opens
 * LoaderDialogVE for that connection.
 */
package de.dorrora.sesam.gui.client.actions.loader;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LoaderLicenseCheck;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.dialogs.LoaderDialogVE;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NewLoaderAction extends AbstractEntityAction {

    private static final long serialVersionUID = -3852104274603199034L;

    public NewLoaderAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.loaders.new.loader";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.NewLoader"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("loader",
                new OverlayImageDescriptor[]{DefaultOverlayImageDescriptors.MEDIA}));
        setMnemonic(KeyEvent.VK_L);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;
        // The selection is ignored, so admins can use the action even with nothing selected.
        if (!isAdminUser()) {
            visible = false;
            enabled = false;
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
            	// The first selected object that has a connection wins, and later objects are not
            	// looked at.
            	for (Object o : selected) {
	                connection = getConnectionForObject(o);
	                if (connection != null) break;
	            }
            }
            // With no selection, or with none that maps to a connection, the panel's own server
            // connection is used.
            if (connection == null)
            	connection = owner.getServerConnection();
            assert connection != null;
            LoaderLicenseCheck clc = new LoaderLicenseCheck();
            // The check receives the parent frame and the connection, and a false result ends the
            // action without opening the dialog.
            if (clc.licenseAllowsNewLoader(owner.getParentFrame(), connection)) {
                LoaderDialogVE dlg = new LoaderDialogVE(owner.getParentFrame(), "", null, connection);
                dlg.setVisible(true);
            }
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
