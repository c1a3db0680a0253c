/*
 * Offers a tree action that asks the server to run a remote access check on clients. The check
 * covers either the selected clients one by one or, when the first selected object is the root, a
 * server connection or a location, every client reached from the selection. onSelectionChanged
 * hides and disables the action for mixed entity types, secondary locations or a lone proxy or
 * virtual client. actionPerformed first counts the affected locations and clients for a yes/no
 * confirmation. On yes it sends ClientUpdateDto requests through each connection's clients
 * service, with a wait cursor shown throughout.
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
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.type.AccessMode;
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

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

public class CheckClientAccessStateAction extends AbstractEntityAction {


	private static final long serialVersionUID = -5039332462575415039L;

	public CheckClientAccessStateAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.check.access.state";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.CheckAccessState"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.CHECK }));
		setMnemonic(KeyEvent.VK_S);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		// Any selected node whose tree parent is a secondary location hides the action, and this
		// runs before the entity types are examined.
		for (Object o : selected) {
			IEntity<?> parentEntity = getParentTreeEntityForObject(o);
			if (parentEntity instanceof Locations && LocationType.SECONDARY.equals(((Locations)parentEntity).getLocationType())) {
				visible = false;
				enabled = false;
				break;
			}
		}
		if (visible && enabled) {
			Class<?> entityType = null;
			for (IEntity<?> entity : entities) {
				// Only clients, locations, the root node and server connections qualify, and a
				// location that is itself secondary is rejected too.
				if ((!(entity instanceof Clients) && !(entity instanceof Locations) && !(entity instanceof RootNode) && !(entity instanceof LocalDBConns)) || (entity instanceof Locations && LocationType.SECONDARY.equals(((Locations)entity).getLocationType()))) {
					// one of the child bound entities is different - no action enabled!
					visible = false;
					enabled = false;
					break;
				}
				// The first entity fixes the class, and any later entity of another class, such as
				// a client next to a location, hides the action, so a visible action never has a
				// mixed selection.
				if (entityType == null) {
					entityType = entity.getClass();
				} else if (!entityType.equals(entity.getClass())) {
					visible = false;
					enabled = false;
					break;
				}
				// A proxy or virtual access mode blocks the action only when exactly one entity is
				// selected; inside a multi-client selection such clients pass this check.
				if (entities.length == 1) {
					if (entity instanceof Clients) {
						Clients c = (Clients) entity;
						if (AccessMode.PROXY.equals(c.getAccessmode()) || AccessMode.VIRTUAL.equals(c.getAccessmode())) {
							visible = false;
							enabled = false;
							break;
						}
					}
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
			// Only the first selected object picks the mode: a root, connection or location there
			// makes every object be handled as a container, otherwise every object is treated as a
			// client.
			if (selected != null && selected.length > 0) {
				if (getEntityForObject(selected[0]) instanceof RootNode
						|| getEntityForObject(selected[0]) instanceof LocalDBConns
						|| getEntityForObject(selected[0]) instanceof Locations) {
					forceMulti = true;
				}
			}
			if (selected != null && selected.length > 0) {
				int totalLocations = 0;
				int totalClients = 0;
				if (forceMulti) {
					for (Object o : selected) {
						IEntity<?> entity = getEntityForObject(o);
						List<LocalDBConns> connections = new ArrayList<>();
						if (entity instanceof RootNode) {
							// The root expands to just the master connection in no-master mode, or
							// to all known connections otherwise; any other object uses the single
							// connection it belongs to.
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
							// A location counts only itself, while a root or connection counts
							// every location of each connection. Example: the root over two
							// connections with three locations each gives totalLocations 6, and
							// totalClients the sum of the six getByLocation list sizes.
							if (entity instanceof Locations) {
								locations.add((Locations) entity);
							} else {
								locations.addAll(connection.getAccess().getAllLocations());
							}
							for (Locations location : locations) {
								totalLocations++;
								List<Clients> clients = connection.getAccess().getClientsDao().getByLocation(location.getId(), true);
								totalClients = totalClients + (clients != null ? clients.size() : 0);
							}
						}
					}
				}
				// The first argument is the location total in multi mode or the selection size
				// otherwise; the second is the client total, which stays 0 in client mode because
				// counting runs only in multi mode.
				String message = I18n.get("CheckClientAccessStateAction.Message." + (forceMulti ? "Location" : "Client"), forceMulti ? totalLocations : selected.length, totalClients);
				int answer = JXOptionPane.showConfirmDialog(owner.getParentFrame(), message, getLabel(), JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) {
					// all locations or clients
					if (forceMulti) {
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
							// Root and connection selections send one request per connection
							// naming ALL_CLIENTS instead of listing locations; only a location
							// selection sends a request carrying its location id.
							boolean allClients = entity instanceof RootNode || entity instanceof LocalDBConns;
							for (LocalDBConns connection : connections) {
								if (allClients) {
									try {
										ClientUpdateDto dto = new ClientUpdateDto();
										dto.setClientName("ALL_CLIENTS");
										dto.setRemoteAccessCheck(Boolean.TRUE);
										connection.getAccess().getClientsService().checkClientState(dto);
									} catch (ServiceException ex) {
										ExceptionHandler.handleException(ex);
										// A failed request is reported and ends the loop over this
										// object's connections; the remaining selected objects are
										// still processed.
										break;
									}
								} else {
									// The list is filled only for a location entity, so for any
									// other entity type it stays empty and no request is sent.
									List<Locations> locations = new ArrayList<>();
									if (entity instanceof Locations) {
										locations.add((Locations) entity);
									}
									for (Locations location : locations) {
										try {
											ClientUpdateDto dto = new ClientUpdateDto();
											dto.setLocationId(location.getId());
											dto.setRemoteAccessCheck(Boolean.TRUE);
											connection.getAccess().getClientsService().checkClientState(dto);
										} catch (ServiceException ex) {
											ExceptionHandler.handleException(ex);
											break;
										}
									}
								}
							}
						}
					} else {
						// clients
						for (Object o : selected) {
							IEntity<?> entity = getEntityForObject(o);
							assert entity instanceof Clients;
							Clients c = (Clients) entity;
							// Clients whose exec value equals 0 or whose name is blank are skipped
							// without a message; a null exec value does not equal 0, so such a
							// client is still checked.
							if (!Long.valueOf(0).equals(c.getExec()) && StringUtils.isNotBlank(c.getName())) {
								LocalDBConns connection = getConnectionForObject(o);
								assert connection != null;
								try {
									ClientUpdateDto dto = new ClientUpdateDto();
									dto.setClientName(c.getName());
									dto.setRemoteAccessCheck(Boolean.TRUE);
									connection.getAccess().getClientsService().checkClientState(dto);
								} catch (ServiceException ex) {
									ExceptionHandler.handleException(ex);
									// Here the break leaves the loop over the selected clients, so
									// clients after a failed one are not checked.
									break;
								}
							}
						}
					}
				}
			}
		} finally {
			// Runs even if an unchecked exception escapes, so the wait cursor never stays set.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
