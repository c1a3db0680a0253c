/*
 * Offers and runs updates for all clients of a location, of one server connection, or of every
 * connection. onSelectionChanged accepts only locations, the tree root and connection nodes, and
 * hides the action for secondary locations or anything whose tree parent is one. actionPerformed
 * shows a Force and service-pack confirmation. If the first selected item is a root or connection
 * node, it gathers connections and asks each to update all its clients. Otherwise it sends one
 * location-scoped request per selected object. doUpdateClient builds the ClientUpdateDto, and
 * getOs supplies its OS value.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.nodes.RootNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class UpdateLocationAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public UpdateLocationAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#getActionID()
	 */
	@Override
	public String getActionID() {
		return "action.topology.update.location";
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#initialize()
	 */
	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.UpdateLocation"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.UPDATE }));
		setMnemonic(KeyEvent.VK_U);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#onSelectionChanged(de.dorrora.sesam.model.core.interfaces.IEntity[], java.lang.Object[])
	 */
	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// Both flags start true and are only ever cleared. The selection loop runs only if the
		// admin and system-setting gates both pass.
		boolean visible = true;
		boolean enabled = true;

		if (!isAdminUser()) {
			visible = false;
			enabled = false;
		}
		if (visible && enabled && !(ServerConnectionManager.getMasterConnection().getSystemSettings().isEnableInstallUpdateAction())) {
			visible = false;
			enabled = false;
		}

		if (visible && enabled) {
			for (Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				// Each selected object must be a location, the tree root or a connection node;
				// anything else hides the action.
				if (!(entity instanceof Locations) && !(entity instanceof RootNode) && !(entity instanceof LocalDBConns)) {
					visible = false;
					enabled = false;
					break;
				} else if (entity instanceof Locations && LocationType.SECONDARY.equals(((Locations) entity).getLocationType())) {
					visible = false;
					enabled = false;
					break;
				} else {
					// Roots, connection nodes and primary locations are also rejected when their
					// tree parent is a secondary location.
					IEntity<?> parentEntity = getParentTreeEntityForObject(o);
					if (parentEntity instanceof Locations) {
						if (LocationType.SECONDARY.equals(((Locations) parentEntity).getLocationType())) {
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

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Object[] selected = getSelectedObjects();
			// Multi mode is decided from the first selection only. When it is on, every selected
			// object is handled as a connection-wide request in the loop below.
			boolean forceMulti = false;
			if (selected != null && selected.length > 0 && (getEntityForObject(selected[0]) instanceof RootNode || (getEntityForObject(selected[0]) instanceof LocalDBConns))) {
				forceMulti = true;
			}
			if (selected == null || selected.length <= 0) {
				return;
			}

			StringBuilder sb = new StringBuilder();
			// In multi mode the AbortInfo count is fixed at 2 and the Multi text is chosen, even
			// when a single root node is selected.
			sb.append(JXOptionPane.wrapText(I18n.get("UpdateLocationAction.Message.AbortInfo", forceMulti ? 2 : selected.length)));
			sb.append("\n\n");
			// The first entity's display label is used when it provides one; otherwise an empty
			// string is passed.
			sb.append(JXOptionPane.wrapText(I18n.get("UpdateLocationAction.Message." + ((selected.length > 1 || forceMulti) ? "Multi" : "Single"), (getEntityForObject(selected[0]) instanceof IDisplayLabelProvider) ? ((IDisplayLabelProvider) getEntityForObject(selected[0])).getDisplayLabel() : "")));

			// The option texts reuse the UpdateClientAction message keys.
			String forceOption = I18n.get("UpdateClientAction.Option.Force");
			String withSPOption = I18n.get("UpdateClientAction.Option.WithSP");
			Component[] components = JXOptionPane.replaceMessage(sb.toString(), false, new String[] { forceOption, withSPOption });
			assert components != null;
			assert components.length == 3;
			assert components[0] instanceof JPanel;
			assert components[1] instanceof AbstractButton;
			assert components[2] instanceof AbstractButton;

			((AbstractButton) components[1]).setSelected(false);
			((AbstractButton) components[2]).setSelected(true);
			// Force always starts cleared and service packs selected, unlike the client action,
			// which preselects Force from the update state.
			int answer = JXOptionPane.showConfirmDialog(owner.getParentFrame(), components[0], getLabel(), JOptionPane.YES_NO_OPTION);
			if (JOptionPane.YES_OPTION == answer) {
				boolean force = ((AbstractButton) components[1]).isSelected();
				boolean withSP = ((AbstractButton) components[2]).isSelected();

				for (Object o : selected) {
					if (forceMulti) {
						IEntity<?> entity = getEntityForObject(o);
						List<LocalDBConns> connections = new ArrayList<>();

						// The root expands to the master connection alone in no-master mode and to
						// every known connection otherwise. A connection node stands for itself,
						// and a location adds nothing, so a location selected alongside a root
						// gets no request.
						if (entity instanceof RootNode) {
							if (ServerConnectionManager.isNoMasterMode()) {
								connections.add(ServerConnectionManager.getMasterConnection());
							} else {
								connections.addAll(ServerConnectionManager.getConnections());
							}
						} else if (entity instanceof LocalDBConns) {
							connections.add((LocalDBConns) entity);
						}
						if (!connections.isEmpty()) {
							// A failure breaks only this inner loop over connections; the outer
							// loop goes on with the next selected object.
							for (LocalDBConns connection : connections) {
								try {
									doUpdateClient(connection, null, force, withSP);
								} catch (ServiceException ex) {
									ExceptionHandler.handleException(ex);
									break;
								}
							}
						}
					} else {
						// In single mode each object is sent with its own connection and entity. A
						// failure here ends the outer loop.
						LocalDBConns connection = getConnectionForObject(o);
						IEntity<?> entity = getEntityForObject(o);
						if (connection != null && entity != null) {
							try {
								doUpdateClient(connection, entity, force, withSP);
							} catch (ServiceException ex) {
								ExceptionHandler.handleException(ex);
								break;
							}
						}
					}
				}
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Sends an update request for the given location, or for all clients of the
	 * connection when the entity is not a location.
	 */
	private void doUpdateClient(LocalDBConns connection, IEntity<?> entity, boolean force, boolean withSP) throws ServiceException {
		assert connection != null;

		Long locationId = null;

		// Only a Locations entity scopes the request to its id. A null entity or a connection node
		// leaves locationId null, so the request is addressed to ALL_CLIENTS.
		if (entity instanceof Locations) {
			Locations l = (Locations) entity;
			locationId = l.getId();
		}

		if (connection != null) {
			ClientUpdateDto dto = new ClientUpdateDto();
			if (locationId != null) {
				dto.setLocationId(locationId);
			} else {
				dto.setClientName("ALL_CLIENTS"); // no location given: update all clients
			}
			// Unlike the per-client action, update is always TRUE here, with no special case for
			// client id 0.
			dto.setUpdate(Boolean.TRUE);
			dto.setServicepacks(withSP);
			dto.setForce(force);
			// The OS value comes from getOs, which returns null in this class.
			dto.setOs(getOs());
			String downloadUrl = DefaultsAccess.getDefaultDownloadUrl(connection);
			if (StringUtils.isNotBlank(downloadUrl)) {
				dto.setUrl(downloadUrl);
			}

			connection.getAccess().getClientsService().updateClient(dto);
		}
	}

	/**
	 * Returns null, so doUpdateClient passes null as the OS value. Because the method is
	 * protected, a subclass may override it to supply one.
	 */
	protected String getOs() {
		return null;
	}
}
