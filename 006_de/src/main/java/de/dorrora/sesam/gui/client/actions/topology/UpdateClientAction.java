/*
 * Decides when the client-update action may be offered and sends update requests for the selected
 * clients. onSelectionChanged applies the admin and install/update system-setting gates. It then
 * rejects any selection containing a non-client, a client under a secondary location, or the
 * client with id 0. It also hides or disables the action for proxy or virtual single clients,
 * clients without version data, and clients whose access state or update state blocks an update.
 * actionPerformed shows a confirmation built by JXOptionPane.replaceMessage with Force and
 * service-pack check boxes. On Yes it sends one ClientUpdateDto per eligible client through that
 * client's own connection.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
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

public class UpdateClientAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public UpdateClientAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#getActionID()
	 */
	@Override
	public String getActionID() {
		return "action.topology.update.client";
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#initialize()
	 */
	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.UpdateClient"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.UPDATE }));
		setMnemonic(KeyEvent.VK_U);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#onSelectionChanged(de.dorrora.sesam.model.core.interfaces.IEntity[], java.lang.Object[])
	 */
	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// Both flags start true and are only ever cleared. Each later gate runs only while both
		// are still true, so the first failing rule wins.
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
				if (!(entity instanceof Clients)) {
					visible = false;
					enabled = false;
					break;
				} else {
					// A client whose parent in the tree is a secondary location hides the action.
					IEntity<?> parentEntity = getParentTreeEntityForObject(o);
					if (parentEntity instanceof Locations) {
						if (LocationType.SECONDARY.equals(((Locations) parentEntity).getLocationType())) {
							visible = false;
							enabled = false;
							break;
						}
					}
					Clients c = (Clients) entity;
					if (Long.valueOf(0l).equals(c.getId())) {
						// Cannot update master server
						visible = false;
						enabled = false;
						break;
					} else if (entities.length == 1 && (AccessMode.PROXY.equals(c.getAccessmode()) || AccessMode.VIRTUAL.equals(c.getAccessmode()))) {
						visible = false;
						enabled = false;
						break;
					} else if ((c.getSesamVersion() == null || (c.getSesamVersion() != null && StringUtils.isBlank(c.getSesamVersion().getValue()))) && (c.getVersionNumber() == null || Long.valueOf(0l).equals(c.getVersionNumber()))) {
						if (entities.length == 1) {
							visible = false;
							enabled = false;
							break;
						} else {
							enabled = false;
							break;
						}
					} else {
						// A null access state or the value 1 disables the action without hiding
						// it.
						if (c.getAccessState() == null || c.getAccessState().intValue() == 1) {
							enabled = false;
							break;
						}
						UpdateState state = c.getComputedUpdateState();
						if (UpdateState.IN_PROGRESS.equals(state) || UpdateState.QUEUED.equals(state)) {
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
			if (selected == null || selected.length <= 0) {
				return;
			}

			StringBuilder sb = new StringBuilder();
			// The first selected entity is cast to Clients; onSelectionChanged enables the action
			// only when every selected entity is a Clients.
			sb.append(JXOptionPane.wrapText(I18n.get("UpdateClientAction.Message.AbortInfo", selected.length)));
			sb.append("\n\n");
			sb.append(JXOptionPane.wrapText(I18n.get("UpdateClientAction.Message." + (selected.length > 1 ? "Multi" : "Single"), ((Clients) getEntityForObject(selected[0])).getName())));

			String forceOption = I18n.get("UpdateClientAction.Option.Force");
			String withSPOption = I18n.get("UpdateClientAction.Option.WithSP");
			// The returned array holds the message panel followed by one button per option, in the
			// order given: index 1 is Force and index 2 is service packs. The assertions pin that
			// layout.
			Component[] components = JXOptionPane.replaceMessage(sb.toString(), false, new String[] { forceOption, withSPOption });
			assert components != null;
			assert components.length == 3;
			assert components[0] instanceof JPanel;
			assert components[1] instanceof AbstractButton;
			assert components[2] instanceof AbstractButton;
			// For a single client, Force is preselected when its computed state is NEWER,
			// NEWER_THAN_SERVER or UP_TO_DATE, and cleared otherwise. With several clients its
			// default is left as replaceMessage created it.
			if (selected.length == 1) {
				Clients c = (Clients) getEntityForObject(selected[0]);
				assert c != null;
				UpdateState state = c.getComputedUpdateState();
				((AbstractButton) components[1]).setSelected(UpdateState.NEWER.equals(state) || UpdateState.NEWER_THAN_SERVER.equals(state) || UpdateState.UP_TO_DATE.equals(state));
			}
			((AbstractButton) components[2]).setSelected(true);
			// Service packs are always preselected. Nothing is sent unless the user answers Yes.
			int answer = JXOptionPane.showConfirmDialog(owner.getParentFrame(), components[0], getLabel(), JOptionPane.YES_NO_OPTION);
			if (JOptionPane.YES_OPTION == answer) {
				// The check box states are read after the dialog returns, so the user's changes
				// override the preselection.
				boolean force = ((AbstractButton) components[1]).isSelected();
				boolean withSP = ((AbstractButton) components[2]).isSelected();

				for (Object o : selected) {
					LocalDBConns connection = getConnectionForObject(o);
					String clientName = null;
					boolean isServer = false;
					IEntity<?> entity = getEntityForObject(o);
					if (entity instanceof Clients) {
						Clients c = (Clients) entity;
						clientName = c.getName();
						// The client with id 0 still gets a request, but with update set to false.
						isServer = Long.valueOf(0l).equals(c.getId());

						// Proxy and virtual clients get no request, matching the selection rule
						// for single entities.
						if (AccessMode.PROXY.equals(c.getAccessmode()) || AccessMode.VIRTUAL.equals(c.getAccessmode())) {
							continue;
						}
					}

					// A selected object that is not a Clients entity, or one without a connection,
					// produces no request.
					if (StringUtils.isNotBlank(clientName) && connection != null) {
						ClientUpdateDto dto = new ClientUpdateDto();
						dto.setClientName(clientName);
						dto.setUpdate(isServer ? Boolean.FALSE : Boolean.TRUE);
						dto.setServicepacks(withSP);
						dto.setForce(force);
						String downloadUrl = DefaultsAccess.getDefaultDownloadUrl(connection);
						if (StringUtils.isNotBlank(downloadUrl)) {
							dto.setUrl(downloadUrl);
						}

						try {
							connection.getAccess().getClientsService().updateClient(dto);
						} catch (ServiceException ex) {
							ExceptionHandler.handleException(ex);
							// A failed request is reported and ends the loop; later clients are
							// not sent anything.
							break;
						}
					}
				}
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
