/*
 * Opens location report dialogs for the selected locations, or for the top-level locations of
 * whole servers. onSelectionChanged admits selections made of locations, the root node and server
 * connections, and disables it when locations span connections. actionPerformed picks a mode from
 * the first selected object. A root node or connection opens one dialog per connection with its
 * top-level locations; otherwise all selected locations go into one dialog on one connection.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.reports.LocationReportDialog;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.RootNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class LocationReportAction extends AbstractEntityAction {

	private static final long serialVersionUID = -404209014278978203L;

	public LocationReportAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.location.report";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.Report.Location"));
		// The label comes from the I18n bundle, the icon is the report image, and the mnemonic is
		// P.
		setIcon(ImageRegistry.getInstance().getImageIcon("report"));
		setMnemonic(KeyEvent.VK_P);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		// Any entity that is not a location, root node or connection hides the action, and so does
		// any secondary location.
		for(IEntity<?> entity : entities) {
			if(!(entity instanceof Locations) && !(entity instanceof RootNode) && !(entity instanceof LocalDBConns) || (entity instanceof Locations && LocationType.SECONDARY.equals(((Locations)entity).getLocationType()))) {
				visible = false;
				enabled = false;
				break;
			}
		}
		if(visible && enabled) {
			LocalDBConns connection = null;
			// Every selected location must share one connection. The check depends on order: for
			// [location A, root node] the action is disabled when the root is reached, but for
			// [root node, location A] it stays enabled, because connection is still null when the
			// root is seen.
			for(Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				if(entity instanceof Locations) {
					Locations l = (Locations)entity;
					LocalDBConns conn = getConnectionForObject(o);
					if(connection == null) {
						connection = conn;
					} else if(!connection.equals(conn)) {
						enabled = false;
						break;
					}
				} else {
					if(connection != null) {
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
	public void actionPerformed(ActionEvent e) {
		DockableCenterPanel<?,?> owner = getOwner();
		assert owner != null;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Object[] selected = getSelectedObjects();
			boolean forceMulti = false;
			if(selected != null && selected.length > 0) {
				// Only the first selected object decides the mode; later objects do not change it.
				if(getEntityForObject(selected[0]) instanceof RootNode || getEntityForObject(selected[0]) instanceof LocalDBConns) {
					forceMulti = true;
				}
			}
			if(selected != null && selected.length > 0) {
				if(forceMulti) {
					for(Object o : selected) {
						IEntity<?> entity = getEntityForObject(o);
						// A fresh list per selected object means a location selected next to a
						// root node adds no connections and is skipped.
						List<LocalDBConns> connections = new ArrayList<>();
						if(entity instanceof RootNode) {
							// In no-master mode the root stands for the master connection alone;
							// otherwise it stands for every known connection.
							if(ServerConnectionManager.isNoMasterMode()) {
								connections.add(ServerConnectionManager.getMasterConnection());
							} else {
								connections.addAll(ServerConnectionManager.getConnections());
							}
						} else if(entity instanceof LocalDBConns) {
							connections.add((LocalDBConns)entity);
						}
						if(!connections.isEmpty()) {
							for(LocalDBConns connection : connections) {
								assert connection != null;
								// Top-level locations are those with a null or negative parent id
								// and a null location type.
								List<IEntity<?>> entities = connection.getAccess().getAllLocations()
										.stream()
										.filter(l -> ((l.getParentId() == null || l.getParentId() < 0) && l.getLocationType() == null))
										.collect(Collectors.toList());
								// A connection without top-level locations opens no dialog, and
								// each connection that has some opens its own dialog.
								if(CollectionUtils.isNotEmpty(entities)) {
									LocationReportDialog dialog = new LocationReportDialog(owner.getParentFrame(), connection, entities);
									dialog.setVisible(true);
								}
							}
						}
					}
				} else {
					LocalDBConns connection = null;
					List<IEntity<?>> entities = new ArrayList<>();
					for(Object o : selected) {
						// The connection is taken from the first object that yields one. All
						// selected locations go into a single dialog on that connection, which the
						// selection check keeps shared.
						if(connection == null) {
							connection = getConnectionForObject(o);
						}
						IEntity<?> entity = getEntityForObject(o);
						assert entity instanceof Locations;
						entities.add(entity);
					}
					if(connection != null && !entities.isEmpty()) {
						LocationReportDialog dialog = new LocationReportDialog(owner.getParentFrame(), connection, entities);
						dialog.setVisible(true);
					}
				}
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
