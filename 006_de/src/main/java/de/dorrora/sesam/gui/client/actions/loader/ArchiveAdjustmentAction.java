/*
 * Opens the Inventory dialog for loaders chosen in a grid. onSelectionChanged offers the action to
 * admin and backup users when every selected row resolves to a loader, either directly or through
 * its Expandable parent rows. actionPerformed repeats that resolution and opens one Inventory
 * dialog per selected row.
 */
package de.dorrora.sesam.gui.client.actions.loader;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dialogs.inventory.Inventory;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class ArchiveAdjustmentAction extends AbstractEntityAction {

    private static final long serialVersionUID = 174984939891841009L;

    public ArchiveAdjustmentAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.loaders.archive.adjustment";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.ArchiveAdjustment"));
        setIcon(ImageRegistry.getInstance().getOverlayImageIcon("loader",
                new OverlayImageDescriptor[]{DefaultOverlayImageDescriptors.STATE_ACTIVE}));
        setMnemonic(KeyEvent.VK_A);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;
        // Either role is enough, and users with neither never see the action.
        if (!isAdminUser() && !isBackupUser()) {
            visible = false;
            enabled = false;
        }
        if (visible && enabled) {
        	// An empty selection skips the loop and leaves the action visible and enabled.
        	for (Object o : selected) {
	            IEntity<?> entity = getEntityForObject(o);
	        	HwLoaders loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
	        	// Nested grid rows are walked up through their parents until a loader is found or
	        	// a row that is not Expandable is reached. For example, a child row under a loader
	        	// row resolves to that loader.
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
		            // The connection comes from the row the user selected, before o is replaced by
		            // a parent below.
		            LocalDBConns connection = getConnectionForObject(o);
		            assert connection != null;
		            IEntity<?> entity = getEntityForObject(o);
		        	HwLoaders loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
		        	while (loader == null && o instanceof Expandable) {
		        		o = ((Expandable) o).getParent();
		        		entity = getEntityForObject(o);
			        	loader = entity instanceof HwLoaders ? (HwLoaders) entity : null;
		        	}
		            if (loader != null) {
		                // Each selected row opens its own dialog, so two rows under the same
		                // loader open it twice.
		                Inventory dlg = new Inventory(owner.getParentFrame(), loader, connection);
		                dlg.setVisible(true);
		            }
	            }
            }
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
