/*
 * Opens the archive content dialog for loaders selected in a grid. onSelectionChanged offers the
 * action to admin and backup users when every selected row resolves to a loader, directly or
 * through Expandable parent rows. actionPerformed resolves each row the same way and opens one
 * ArchiveDialog per row, using the connection of the row as selected.
 */
package de.dorrora.sesam.gui.client.actions.loader;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ArchiveDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class ShowLoaderContentAction extends AbstractEntityAction {

    private static final long serialVersionUID = -3897547851076369899L;

    public ShowLoaderContentAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.loaders.show.loader.content";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.ShowLoaderContent"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("loader",
                new OverlayImageDescriptor[]{DefaultOverlayImageDescriptors.EYE}));
        setMnemonic(KeyEvent.VK_W);
    }
    
    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;
        // Either the admin or the backup role is enough.
        if (!isAdminUser() && !isBackupUser()) {
            visible = false;
            enabled = false;
        }
        if (visible && enabled) {
        	// Any row that reaches no loader after walking up its parents hides the whole action,
        	// while an empty selection keeps it shown.
        	for (Object o : selected) {
	            IEntity<?> entity = getEntityForObject(o);
	        	HwLoaders loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
	        	// The walk stops at the first loader or at a row that is not Expandable. For
	        	// example, a child row under a loader row resolves to that loader.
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
        			// The connection is read before o is replaced by a parent row below, so it
        			// belongs to the row the user selected.
        			LocalDBConns connection = getConnectionForObject(o);
        			assert connection != null;
        			IEntity<?> entity = getEntityForObject(o);
        			// some grids are nested. So we may need to move the entity up a node
        			HwLoaders loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
        			while (loader == null && o instanceof Expandable) {
        				o = ((Expandable) o).getParent();
            			entity = getEntityForObject(o);
            			loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
        			}
        			// Rows with no loader are skipped, and each resolved row opens its own dialog,
        			// so two rows of one loader give two dialogs.
        			if (loader != null) {
        				ArchiveDialog dlg = new ArchiveDialog(owner.getParentFrame(), loader, connection);
        				dlg.setVisible(true);
        			}
        		}
        	}
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
