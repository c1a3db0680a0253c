/*
 * Opens the loader action dialog for loaders selected in a grid, optionally preset with a drive.
 * The selection rules match the other loader actions: the user must be an admin or backup user,
 * and every selected row must resolve to a loader directly or through Expandable parents.
 * actionPerformed resolves each row the same way, remembers a drive when the selected row itself
 * is one, and opens one LoaderActionDialog per row with that row's connection.
 */
package de.dorrora.sesam.gui.client.actions.loader;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LoaderActionDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class LoaderActionAction extends AbstractEntityAction {

    private static final long serialVersionUID = -8585938614377724487L;

    public LoaderActionAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.loaders.loader.action";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.LoaderAction"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("loader",
                new OverlayImageDescriptor[]{DefaultOverlayImageDescriptors.START_COLORED}));
        setMnemonic(KeyEvent.VK_L);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;
        if (!isAdminUser() && !isBackupUser()) {
            visible = false;
            enabled = false;
        }
        if (visible && enabled) {
        	// every selected item must resolve to a loader
        	for (Object o : selected) {
	            IEntity<?> entity = getEntityForObject(o);
	        	HwLoaders loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
	        	// Walks up nested grid rows until a loader is found or the chain ends at a row
	        	// that is not Expandable.
	        	while (loader == null && o instanceof Expandable) {
	        		o = ((Expandable) o).getParent();
	        		entity = getEntityForObject(o);
		        	loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
	        	}
	            if (loader == null) {
	            	visible = false;
	            	enabled = false;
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
            if (selected != null && selected.length > 0) {
            	for (Object o : selected) {
		            // The connection is taken from the selected row itself, before the walk below
		            // replaces o.
		            LocalDBConns connection = getConnectionForObject(o);
		            assert connection != null;
		            IEntity<?> entity = getEntityForObject(o);
		        	HwLoaders loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
		        	// The drive is taken only from the selected row, never from its parents. It
		        	// stays null when a loader or any other row was selected, and the walk below
		        	// does not change it.
		        	HwDrives drive = entity instanceof HwDrives ? (HwDrives) entity : null;
		        	while (loader == null && o instanceof Expandable) {
		        		o = ((Expandable) o).getParent();
		        		entity = getEntityForObject(o);
		        		loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
		        	}
		            // Rows that reach no loader are skipped without a message.
		            if (loader != null) {
		                // Opens one dialog per selected row. For example, a drive row under loader
		                // L opens the dialog for L with that drive, while selecting L itself
		                // passes a null drive.
		                LoaderActionDialog dlg = new LoaderActionDialog(owner.getParentFrame(), loader, drive, connection);
		                dlg.setVisible(true);
		            }
		        }
            }
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
