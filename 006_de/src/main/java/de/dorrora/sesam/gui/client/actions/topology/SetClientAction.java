/*
 * Sends a set-client request, a ClientUpdateDto with setClient true, through the clients service
 * of a client's connection for Windows clients. The selection may hold clients, locations, the
 * root node or connections, and all selected entities must be of one class. If the first selected
 * object is a root node, connection or location, the action expands it into locations and their
 * clients. It counts them for a confirmation message, then walks the same expansion again to send
 * requests. Otherwise it sends one request per selected client.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.nodes.RootNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SetClientAction extends AbstractEntityAction {

	private static final long serialVersionUID = -251705762392228777L;

	public SetClientAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.set.client";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.SetClient"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.REFRESH }));
		setMnemonic(KeyEvent.VK_Z);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		if (visible && enabled) {
			Class<?> entityType = null;
			// The loop walks the entities array, not the raw selection. Mixing classes, such as a
			// client with a location, disables the action, as does any client whose operating
			// system platform is not WINDOWS.
			for (IEntity<?> entity : entities) {
				if (!(entity instanceof Clients) && !(entity instanceof Locations) && !(entity instanceof RootNode) && !(entity instanceof LocalDBConns)) {
					visible = enabled = false;
					break;
				}
				if (entity instanceof Clients) {
					OperSystems os = ((Clients)entity).getOperSystem();
					if (os == null || !"WINDOWS".equals(os.getPlatform())) {
						visible = enabled = false;
						break;
					}
				}
				if (entityType == null) {
					entityType = entity.getClass();
				} else if (!entityType.equals(entity.getClass())) {
					visible = enabled = false;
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
			boolean forceMulti = false;
			// The mode is chosen from the first selected object alone; the same-class rule in
			// onSelectionChanged makes that object stand for the rest.
			if (selected != null && selected.length > 0
					&& (getEntityForObject(selected[0]) instanceof RootNode || getEntityForObject(selected[0]) instanceof LocalDBConns || getEntityForObject(selected[0]) instanceof Locations)) {
				forceMulti = true;
			}
			// Returning inside try still runs finally, so the cursor is reset.
			if (selected == null || selected.length <= 0) {
				return;
			}
			int totalLocations = 0;
			int totalClients = 0;
			if (forceMulti) {
				for (Object o : selected) {
					IEntity<?> entity = getEntityForObject(o);
					List<LocalDBConns> connections = new ArrayList<>();
					if (entity instanceof RootNode) {
						// In no-master mode the root node stands only for the master connection;
						// otherwise it expands to every connection.
						if (ServerConnectionManager.isNoMasterMode()) {
							connections.add(ServerConnectionManager.getMasterConnection());
						} else {
							connections.addAll(ServerConnectionManager.getConnections());
						}
					} else {
						LocalDBConns connection = getConnectionForObject(o);
						assert connection != null;
						connections.add(connection);
					}
					for (LocalDBConns connection : connections) {
						List<Locations> locations = new ArrayList<>();
						if (entity instanceof Locations) {
							locations.add((Locations) entity);
						} else {
							// A root node or connection expands to every location that connection
							// returns.
							locations.addAll(connection.getAccess().getAllLocations());
						}
						for (Locations location : locations) {
							// Counting ignores the filters applied when sending. For one location
							// with 3 clients, one of them non-Windows, the message reports 3
							// clients but only 2 requests go out.
							totalLocations++;
							List<Clients> clients = connection.getAccess().getClientsDao().getByLocation(location.getId(), true);
							totalClients += (clients != null ? clients.size() : 0);
						}
					}
				}
			}
			// The key suffix is Location or Client; the first argument is the location total in
			// multi mode and the selection size otherwise.
			String message = I18n.get("SetClientAction.Message." + (forceMulti ? "Location" : "Client"), forceMulti ? totalLocations : selected.length, totalClients);
			int answer = JXOptionPane.showConfirmDialog(owner.getParentFrame(), message, getLabel(), JXOptionPane.YES_NO_OPTION);
			if (answer == JXOptionPane.YES_OPTION) {
				if (forceMulti) {
					// The second pass repeats the expansion and queries the DAO again instead of
					// reusing the counts.
					for (Object o : selected) {
						IEntity<?> entity = getEntityForObject(o);
						List<LocalDBConns> connections = new ArrayList<>();
						if (entity instanceof RootNode) {
							if (ServerConnectionManager.isNoMasterMode()) {
								connections.add(ServerConnectionManager.getMasterConnection());
							} else {
								connections.addAll(ServerConnectionManager.getConnections());
							}
						} else {
							LocalDBConns connection = getConnectionForObject(o);
							assert connection != null;
							connections.add(connection);
						}
						for (LocalDBConns connection : connections) {
							List<Locations> locations = new ArrayList<>();
							if (entity instanceof Locations) {
								locations.add((Locations) entity);
							} else {
								locations.addAll(connection.getAccess().getAllLocations());
							}
							for (Locations location : locations) {
								List<Clients> clients = connection.getAccess().getClientsDao().getByLocation(location.getId(), true);
								if (clients == null || clients.isEmpty()) {
									continue;
								}
								for (Clients c : clients) {
									// Clients with exec 0, a blank name or a non-Windows platform
									// are skipped without a request.
									if (Long.valueOf(0).equals(c.getExec())) {
										continue;
									}
									if (!StringUtils.isNotBlank(c.getName())) {
										continue;
									}
									OperSystems os = c.getOperSystem();
									if (os == null || !"WINDOWS".equals(os.getPlatform())) {
										continue;
									}
									try {
										ClientUpdateDto dto = new ClientUpdateDto();
										dto.setClientName(c.getName());
										dto.setSetClient(Boolean.TRUE);
										connection.getAccess().getClientsService().checkClientState(dto);
									} catch (ServiceException ex) {
										ExceptionHandler.handleException(ex);
										// This break leaves only the current location's client
										// loop; later locations and connections are still
										// processed.
										break;
									}
								}
							}
						}
					}
					// Returning here keeps the per-client path below from also running for the
					// expanded selection.
					return;
				}
				for (Object o : selected) {
					IEntity<?> entity = getEntityForObject(o);
					// There is no platform check in this path; onSelectionChanged already rejected
					// non-Windows clients.
					assert (entity instanceof Clients);
					Clients c = (Clients) entity;
					if (Long.valueOf(0).equals(c.getExec())) {
						continue;
					}
					if (!StringUtils.isNotBlank(c.getName())) {
						continue;
					}
					LocalDBConns connection = getConnectionForObject(o);
					assert connection != null;
					try {
						ClientUpdateDto dto = new ClientUpdateDto();
						dto.setClientName(c.getName());
						dto.setSetClient(Boolean.TRUE);
						connection.getAccess().getClientsService().checkClientState(dto);
					} catch (ServiceException ex) {
						ExceptionHandler.handleException(ex);
						// Here a service error stops all remaining selected clients.
						break;
					}
				}
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
