/*
 * Shows a topology action that asks the server to install service packs on selected clients. The
 * action appears only for admin users in expert mode, and only when the master connection's system
 * settings allow install and update actions. onSelectionChanged narrows visibility and enablement
 * client by client. actionPerformed then shows a confirm dialog with a force option and sends one
 * ClientUpdateDto per eligible client through that client's own connection, stopping at the first
 * ServiceException.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class InstallServicepackAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public InstallServicepackAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.install.servicepack";
	}

	@Override
	protected void initialize() {
		// The label comes from the I18n bundle, and the icon is the client image with the install
		// overlay from the image registry.
		setLabel(I18n.get("Button.InstallServicepack"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.INSTALL }));
		setMnemonic(KeyEvent.VK_I);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// Both flags start true and are only ever cleared. Checks that clear both hide the action,
		// while checks that clear only enabled leave it visible but greyed out. The loop stops at
		// the first failing client, so later clients are never examined.
		boolean visible = true;
		boolean enabled = true;
		// Missing admin rights or a disabled install/update switch hides the action, and the
		// per-client loop then does not run at all.
		if(!isAdminUser() || !ServerConnectionManager.getMasterConnection().getSystemSettings().isEnableInstallUpdateAction()) {
			visible = false;
			enabled = false;
		}
		// Any expert mode other than EXPERT hides the action too.
		if(visible && enabled && !ServerConnectionManager.getMasterConnection().getUserSettings().getExpertMode().equals(ExpertModes.EXPERT)) {
			visible = false;
			enabled = false;
		}
		if(visible && enabled) {
			for(Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				// One non-client object, for example a location mixed in with clients, hides the
				// action for the whole selection.
				if(!(entity instanceof Clients)) {
					visible = false;
					enabled = false;
					break;
				}
				IEntity<?> parentEntity = getParentTreeEntityForObject(o);
				// The location type is read from the tree parent, so a client listed under a
				// secondary location is not eligible.
				if(parentEntity instanceof Locations && LocationType.SECONDARY.equals(((Locations)parentEntity).getLocationType())) {
					visible = false;
					enabled = false;
					break;
				}
				Clients c = (Clients)entity;
				// A client whose id is 0 hides the action; any other id qualifies.
				if(Long.valueOf(0).equals(c.getId())) {
					visible = false;
					enabled = false;
					break;
				}
				// Proxy and virtual clients hide the action only when they are the sole entity. In
				// a multi-selection they pass this check, and actionPerformed later skips them.
				if(entities.length == 1 && (AccessMode.PROXY.equals(c.getAccessmode()) || AccessMode.VIRTUAL.equals(c.getAccessmode()))) {
					visible = false;
					enabled = false;
					break;
				}
				// An access state of null or 1 keeps the action visible but disabled.
				if(c.getAccessState() == null || c.getAccessState().intValue() == 1) {
					enabled = false;
					break;
				}
				// Applies when the client has a missing or blank Sesam version value and its
				// version number is 0. As the only entity it hides the action; within a larger
				// selection it only disables it.
				if(enabled && ((c.getSesamVersion() == null || (c.getSesamVersion() != null && StringUtils.isBlank(c.getSesamVersion().getValue()))) && Long.valueOf(0).equals(c.getVersionNumber()))) {
					if(entities.length == 1) {
						visible = false;
						enabled = false;
						break;
					}
					enabled = false;
					break;
				}
				UpdateState state = c.getComputedUpdateState();
				// A computed update state of IN_PROGRESS or QUEUED disables the action but leaves
				// it visible.
				if(UpdateState.IN_PROGRESS.equals(state) || UpdateState.QUEUED.equals(state)) {
					enabled = false;
					break;
				}
			}
		}
		setVisible(visible);
		setEnabled(enabled);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void actionPerformed(ActionEvent e) {
		DockableCenterPanel<?,?> owner = getOwner();
		assert owner != null;
		// The wait cursor is restored in the finally block, so it resets even if a dialog or
		// service call throws.
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			LocalDBConns connection = null;
			Object[] selected = getSelectedObjects();
			if(selected != null && selected.length > 0) {
				StringBuilder sb = new StringBuilder();
				// The abort notice receives the selection count. The Single or Multi text receives
				// the name of the first selected object, which must map to a Clients entity or the
				// cast fails.
				sb.append(JXOptionPane.wrapText(I18n.get("InstallServicepackAction.Message.AbortInfo", selected.length)))
					.append("\n\n")
					.append(JXOptionPane.wrapText(I18n.get("InstallServicepackAction.Message."+(selected.length > 1 ? "Multi" : "Single"), ((Clients)getEntityForObject(selected[0])).getName())));

				String forceOption = I18n.get("InstallServicepackAction.Option.Force");
				// The asserts fix the returned layout: element 0 is the panel shown in the confirm
				// dialog, and element 1 is the button for the force option.
				Component[] components = JXOptionPane.replaceMessage(sb.toString(), false, new String[] { forceOption });
				assert components != null && components.length == 2;
				assert components[0] instanceof JPanel;
				assert components[1] instanceof AbstractButton;
				// For a single client, force is preselected when its update state is NEWER,
				// NEWER_THAN_SERVER or UP_TO_DATE. With several clients, the button keeps whatever
				// state replaceMessage gave it.
				if(selected.length == 1) {
					Clients c = (Clients) getEntityForObject(selected[0]);
					assert c != null;
					UpdateState state = c.getComputedUpdateState();
					((AbstractButton)components[1]).setSelected(UpdateState.NEWER.equals(state) || UpdateState.NEWER_THAN_SERVER.equals(state) || UpdateState.UP_TO_DATE.equals(state));
				}
				int answer = JXOptionPane.showConfirmDialog(owner.getParentFrame(), components[0], getLabel(), JOptionPane.YES_NO_OPTION);
				if(answer ==  JOptionPane.YES_OPTION) {
					// Force is read once, after the dialog closes, and applies to every client in
					// the loop.
					boolean force = ((AbstractButton)components[1]).isSelected();
					for(Object o : selected) {
						// The connection is looked up per object, so a selection that spans
						// servers sends each request to that client's server.
						connection = getConnectionForObject(o);
						String clientName = null;
						IEntity<?>entity = getEntityForObject(o);
						if(entity != null && entity instanceof Clients) {
							Clients c = (Clients)entity;
							clientName = c.getName();
							if(AccessMode.PROXY.equals(c.getAccessmode()) || AccessMode.VIRTUAL.equals(c.getAccessmode())) {
								// Not a valid target for update / service packs
								clientName = null;
							}
						}
						// Objects with a blank name (non-clients, proxy or virtual clients) or
						// without a connection are skipped without any message.
						if(StringUtils.isNotBlank(clientName) && connection != null) {
							ClientUpdateDto dto = new ClientUpdateDto();
							dto.setClientName(clientName);
							// The request asks for service packs only: update is false and
							// servicepacks is true.
							dto.setUpdate(Boolean.FALSE);
							dto.setServicepacks(Boolean.TRUE);
							dto.setForce(force);

							// The connection's default download URL is sent only when it is
							// non-blank; otherwise url stays unset on the DTO.
							String downloadUrl = DefaultsAccess.getDefaultDownloadUrl(connection);
							if(StringUtils.isNotBlank(downloadUrl)) {
								dto.setUrl(downloadUrl);
							}
							try {
								connection.getAccess().getClientsService().updateClient(dto);
							} catch (ServiceException ex) {
								// Requests already sent for earlier clients stand, and clients
								// after the failing one get no request.
								ExceptionHandler.handleException(ex);
								break; // Stop after the first failure.
							}
						}
					}
				}
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
