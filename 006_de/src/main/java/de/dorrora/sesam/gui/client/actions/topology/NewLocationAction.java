/*
 * Offers an admin-only action that opens the location dialog for a new location, placed under the
 * location of the current selection when there is one. onSelectionChanged works out visibility and
 * enablement from the user's rights and from each selected object and its tree parent.
 * actionPerformed takes the connection and parent location from the selection, falls back to the
 * panel's server connection, and shows a LocationDialog. isDataMoverGroup switches both methods to
 * the data-mover rules when it returns true.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.dialog.LocationDialog;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Strings;

public class NewLocationAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public NewLocationAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.new.location";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.NewLocation"));
		setIcon(ImageRegistry.getInstance().getImageIcon("location"));
		// The mnemonic is L when the localized label contains an l in either case; any other label
		// gets S.
		setMnemonic(Strings.CI.contains(getLabel(), "l") ? KeyEvent.VK_L : KeyEvent.VK_S);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		// Non-admins never see the action, and the selection loop is skipped for them.
		if (!isAdminUser()) {
			visible = enabled = false;
		}
		if (visible && enabled) {
			for (Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				// In the default mode, a group node or any location with a type blocks the action,
				// and a typed parent location blocks it too.
				if (entity instanceof GroupNode
						|| (!isDataMoverGroup() && entity instanceof Locations && ((Locations) entity).getLocationType() != null)) {
					visible = enabled = false;
					break;
				}
				if (!isDataMoverGroup()) {
					IEntity<?> parentEntity = getParentTreeEntityForObject(o);
					if (parentEntity instanceof Locations && ((Locations) parentEntity).getLocationType() != null) {
						visible = enabled = false;
						break;
					}
				} else {
					// In data-mover mode the setting must be on for each object's own connection.
					// A location then passes only if it has a type and its parent id is null or
					// negative: parentId 5 disables, -1 allows.
					if (Boolean.TRUE.equals(DefaultsAccess.getEnableDataMoverGroups(getConnectionForObject(o)))) {
						if (entity instanceof Locations && (((Locations) entity).getLocationType() == null || (((Locations) entity).getParentId() != null && ((Locations) entity).getParentId() >= 0))) {
							visible = enabled = false;
							break;
						}
					} else {
						if (!Boolean.TRUE.equals(DefaultsAccess.getEnableDataMoverGroups(getConnectionForObject(o)))) {
							visible = enabled = false;
							break;
						}
					}
				}
			}
		}
		// For an admin with an empty selection, both flags stay true.
		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			LocalDBConns connection = null;
			Locations parentLocation = null;
			Object[] selected = getSelectedObjects();
			if (ArrayUtils.isNotEmpty(selected)) {
				// The loop stops at the first object that resolves to a location. If no object
				// does, the connection comes from the last selected object and parentLocation
				// stays null.
				for (Object o : selected) {
					connection = getConnectionForObject(o);
					parentLocation = getLocationForObject(o);
					if (parentLocation != null) {
						break;
					}
				}
			}
			if (connection == null) {
				connection = owner.getServerConnection();
			}
			assert connection != null;

			LocationDialog dlg = new LocationDialog(owner.getParentFrame(), parentLocation, null, connection, isDataMoverGroup());
			dlg.setVisible(true);
		} finally {
			// Runs in finally so the wait cursor is reset even if building or showing the dialog
			// throws.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	protected boolean isDataMoverGroup() { return false; }

}
