/*
 * Pushes a software package install to the client entries selected in the topology view.
 * onSelectionChanged shows and enables the action from admin rights, a system setting, the user's
 * expert mode and per-client checks. actionPerformed opens the install dialog, reads its choices,
 * aligns each client's OS credential with the chosen one and sends one ClientUpdateDto per client
 * through that client's own connection. Both methods resolve entities and connections through the
 * inherited lookup helpers. The wait cursor set at the start is restored in a finally block on
 * every path.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.dialog.InstallClientActionDialog;
import de.dorrora.sesam.gui.client.topology.dialog.InstallClientActionPanel;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IOsCredentialsProvider;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class InstallClientAction extends AbstractEntityAction {

	/** Serial Version UID */
	private static final long serialVersionUID = -5076547010397692128L;

	public InstallClientAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.install.client";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.InstallClient"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.INSTALL }));
		setMnemonic(KeyEvent.VK_S);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// Both flags start true and each gate can only lower them; later gates run only while both
		// are still true, so the first failing gate decides the final state.
		boolean visible = true;
		boolean enabled = true;

		if (!isAdminUser()) {
			visible = false;
			enabled = false;
		}

		// This switch is read from the master connection's system settings, even when the selected
		// clients belong to another connection.
		if (visible && enabled && !ServerConnectionManager.getMasterConnection().getSystemSettings()
				.isEnableInstallUpdateAction()) {
			visible = false;
			enabled = false;
		}

		if (visible && enabled && !ServerConnectionManager.getMasterConnection().getUserSettings().getExpertMode()
				.equals(ExpertModes.EXPERT)) {
			visible = false;
			enabled = false;
		}

		if (visible && enabled) {
			// Every selected object must pass all per-client checks; the first object that fails
			// ends the loop, so one unsuitable entry decides the state for the whole selection.
			for (Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				if (!(entity instanceof Clients)) {
					visible = false;
					enabled = false;
					break;
				}

				// Clients shown below a location of type SECONDARY are excluded.
				IEntity<?> parentEntity = getParentTreeEntityForObject(o);
				if (parentEntity instanceof Locations
						&& LocationType.SECONDARY.equals(((Locations) parentEntity).getLocationType())) {
					visible = false;
					enabled = false;
					break;
				}

				Clients c = (Clients) entity;
				// Proxy and virtual clients hide the action only when exactly one entity is
				// selected; in a multi-selection they pass here, and actionPerformed later skips
				// proxy clients.
				if ((entities.length == 1) && (
						AccessMode.PROXY.equals(c.getAccessmode()) || AccessMode.VIRTUAL.equals(c.getAccessmode()))) {
					visible = false;
					enabled = false;
					break;
				}

				// Only a null version string or a version number equal to 0 lets the client
				// through. For example, version string set with number 0 passes, while version
				// string set with number null or 5 hides the action.
				if (c.getSesamVersion() != null && !Long.valueOf(0L).equals(c.getVersionNumber())) {
					visible = false;
					enabled = false;
					break;
				}

				// A missing or non-WINDOWS platform disables the action; with more than one entity
				// selected it stays visible but greyed out, and with one it is hidden.
				if (c.getOperSystem() == null || !"WINDOWS".equals(c.getOperSystem().getPlatform())) {
					visible = entities.length > 1;
					enabled = false;
					break;
				}

				UpdateState state = c.getComputedUpdateState();
				// A queued or running update leaves the action visible but disabled.
				if (UpdateState.IN_PROGRESS.equals(state) || UpdateState.QUEUED.equals(state)) {
					enabled = false;
					break;
				}

				// Check if the connection where the client belongs to is Windows so that only these
				// client fit

				LocalDBConns connection = getConnectionForObject(o);
				// The OS name is compared ignoring case, so "windows Server" also passes; a
				// missing connection or connection info skips this check.
				if (connection != null && connection.getInfo() != null
						&& !Strings.CI.startsWith(connection.getInfo().getOs(), "Windows")) {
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

		// The wait cursor stays until the finally block, which also runs on the early return and
		// on exceptions.
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Object[] selected = getSelectedObjects();
			if (selected == null || selected.length <= 0) {
				return;
			}

			// The dialog is built from the first selected object's connection and client only, yet
			// its choices are then applied to every selected client.
			LocalDBConns connection = getConnectionForObject(selected[0]);
			assert connection != null;

			Clients client = (Clients) getEntityForObject(selected[0]);
			assert client != null;

			// Message texts take the selection size, and info4 names only the first client, under
			// the Multi key when more than one object is selected.
			String info1 = I18n.get("InstallClientAction.Message.Info1", 0, selected.length);
			String info2 = I18n.get("InstallClientAction.Message.Info2", selected.length);
			String info3 = I18n.get("InstallClientAction.Message.Info3", selected.length);
			String info4 = I18n.get("InstallClientAction.Message." + (selected.length > 1 ? "Multi" : "Single"), 0,
					client.getName());

			InstallClientActionDialog dlg = new InstallClientActionDialog(getOwner().getParentFrame(), client,
					connection);
			dlg.getContentPanel().setInfoMessages(info1, info2, info3, info4);
			// The force checkbox is offered only when the first object's connection is in EXPERT
			// mode.
			dlg.getContentPanel().getChckbxForce()
					.setVisible(ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(connection)));
			dlg.setVisible(true);

			// A cancelled dialog changes nothing and installs nothing.
			if (!dlg.isCancelled()) {
				Long credentialsId = dlg.getContentPanel().getSelectedCredentialsId();
				String sesamPackage = (String) ((InstallClientActionPanel) dlg.getContentPanel()).getCbSesamPackage()
						.getSelectedItem();
				// Maps the localized label shown in the combo box back to the short package code
				// sent to the server; a label matching none of the four is sent as displayed.
				if (Strings.CS.equals(sesamPackage, I18n.get("InstallClientAction.Package.SRV"))) {
					sesamPackage = "srv";
				} else if (Strings.CS.equals(sesamPackage, I18n.get("InstallClientAction.Package.RDS"))) {
					sesamPackage = "rds";
				} else if (Strings.CS.equals(sesamPackage, I18n.get("InstallClientAction.Package.GUI"))) {
					sesamPackage = "gui";
				} else if (Strings.CS.equals(sesamPackage, I18n.get("InstallClientAction.Package.CLI"))) {
					sesamPackage = "cli";
				}
				boolean withBsr = dlg.getContentPanel().getChckbxWithBsr().isSelected();
				boolean withClient = dlg.getContentPanel().getChckbxWithClient().isSelected();
				boolean withGui = dlg.getContentPanel().getChckbxWithGui().isSelected();
				boolean force = dlg.getContentPanel().getChckbxForce().isSelected();
				boolean runAsUser = dlg.getContentPanel().getChckbxRunAs().isSelected();

				for (Object o : selected) {
					// Each object resolves its own connection, so one selection may span several
					// servers.
					connection = getConnectionForObject(o);
					assert connection != null;

					String clientName = null;

					IEntity<?> entity = getEntityForObject(o);
					if (entity instanceof Clients c) {
						clientName = c.getName();

						if (AccessMode.PROXY.equals(c.getAccessmode())) {
							// Do nothing with proxy clients
							continue;
						}

						boolean update = false;

						IOsCredentialsProvider parentCredentialsProvider = dlg.getContentPanel()
								.getParentOsCredentialsProviderRecursive(c);
						// If the chosen credential equals the one inherited from a parent, the
						// client's own credential id, user and password are cleared so the
						// parent's applies. Otherwise a different non-null choice is stored on the
						// client with user and password cleared. A null choice leaves the client
						// unchanged.
						if (parentCredentialsProvider != null
								&& parentCredentialsProvider.getOsCredentialId() != null
								&& parentCredentialsProvider.getOsCredentialId().equals(credentialsId)) {
							// The selected credential is identical with the
							// credential of the parent

							if (c.getOsCredentialId() != null) {
								// Reset so that the parent's credential is used instead
								c.setOsCredentialId(null);
								update = true;
							}

							if (StringUtils.isNotBlank(c.getOsUser())
									|| StringUtils.isNotBlank(c.getOsPassword())) {
								// Reset because the parent's credential is to be used instead
								c.setOsUser(null);
								c.setOsPassword(null);
								update = true;
							}
						} else if (credentialsId != null && !credentialsId.equals(c.getOsCredentialId())) {
							c.setOsCredentialId(credentialsId);
							c.setOsUser(null);
							c.setOsPassword(null);
							update = true;
						}

						// The client is saved only when a field changed; a failed save reports the
						// error and ends the loop, so neither this client nor any later one is
						// installed.
						if (update) {
							try {
								connection.getAccess().getClientsDao().update(c);
							} catch (ServiceException ex) {
								ExceptionHandler.handleException(ex);
								break;
							}
						}
					}

					// Installation part
					if (StringUtils.isNotBlank(clientName) && connection != null) {
						// Reached for each Clients entry with a non-blank name that was not
						// skipped as a proxy; other objects leave clientName null and are passed
						// over.
						ClientUpdateDto dto = new ClientUpdateDto();
						dto.setClientName(clientName);
						dto.setInstall(Boolean.TRUE);
						dto.setSesamPackage(sesamPackage);
						dto.setWithBsr(withBsr);
						// The GUI add-on flag is sent only with the rds package and the client
						// add-on flag only with the gui package; otherwise both stay unset.
						if (Strings.CS.equals(sesamPackage, "rds") && withGui) {
							dto.setWithGui(Boolean.TRUE);
						}
						if (Strings.CS.equals(sesamPackage, "gui") && withClient) {
							dto.setWithClient(Boolean.TRUE);
						}
						dto.setForce(force);
						dto.setRunAsUser(runAsUser);
						
						// A blank default download URL leaves the DTO's URL unset.
						String downloadUrl = DefaultsAccess.getDefaultDownloadUrl(connection);
						if (StringUtils.isNotBlank(downloadUrl)) {
							dto.setUrl(downloadUrl);
						}

						// Install the package
						try {
							// A failed install call is reported and ends the loop, so clients
							// after it are not processed.
							connection.getAccess().getClientsService().updateClient(dto);
						} catch (ServiceException ex) {
							ExceptionHandler.handleException(ex);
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
