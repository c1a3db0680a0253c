/*
 * Opens the new-client dialog for admin users, preset to a parent location taken from the
 * selection when one is found. onSelectionChanged hides the action for group nodes and for
 * secondary locations, whether selected directly or as the tree parent. actionPerformed finds a
 * connection and location from the selection, falls back to the owning panel's server connection,
 * passes the location through normalizeParentLocation and opens ClientNew.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ClientNew;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NewClientAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public NewClientAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.new.client";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.NewClient"));
		setIcon(ImageRegistry.getInstance().getImageIcon("client"));
		setMnemonic(KeyEvent.VK_C);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		// An empty selection leaves the action visible and enabled for admins, because the loop
		// has nothing to reject.
		boolean enabled = true;
		if(!isAdminUser()) {
			visible = false;
			enabled = false;
		}
		if(visible && enabled) {
			for(Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				// A group node, or a secondary location selected directly, hides the action.
				if(entity instanceof GroupNode || entity instanceof Locations && LocationType.SECONDARY.equals(((Locations)entity).getLocationType())) {
					visible = false;
					enabled = false;
					break;
				}
				IEntity<?> parentEntity = getParentTreeEntityForObject(o);
				// A selection whose tree parent is a secondary location is rejected as well, so
				// new clients cannot be created under one.
				if(parentEntity instanceof Locations && LocationType.SECONDARY.equals(((Locations)parentEntity).getLocationType())) {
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
		DockableCenterPanel<?,?> owner = getOwner();
		assert owner != null;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			LocalDBConns connection = null;
			Locations parentLocation = null;
			Object[] selected = getSelectedObjects();
			if(selected != null && selected.length > 0) {
				// The loop stops at the first object that yields a location, so connection matches
				// that object. If no object yields one, connection is that of the last object and
				// parentLocation stays null.
				for(Object o : selected) {
					connection = getConnectionForObject(o);
					parentLocation = getLocationForObject(o);
					if(parentLocation != null) {
						break;
					}
				}
			}
			// With nothing selected, or no connection found, the owner's server connection is
			// used.
			if(connection == null) {
				connection = owner.getServerConnection();
			}
			assert connection != null;
			parentLocation = normalizeParentLocation(connection, parentLocation);
			ClientNew clientNewDlg = new ClientNew(owner.getParentFrame(), parentLocation, connection);
			clientNewDlg.setVisible(true);
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
