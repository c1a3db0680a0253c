/*
 * Decides when the uninstall action may be offered for selected clients and sends an uninstall
 * request for each of them. onSelectionChanged shows the action only to admin users, only when the
 * master connection's system settings allow install/update actions, and only in expert mode. It
 * then checks each selected client's access mode, version data, platform and update state.
 * actionPerformed asks once for OS credentials in a dialog, saves changed credentials on each
 * client through its DAO, and then sends one uninstall request per client through that client's
 * own connection.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.dialog.UninstallClientActionDialog;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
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

public class UninstallClientAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public UninstallClientAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#getActionID()
	 */
	@Override
	public String getActionID() {
		return "action.topology.uninstall.client";
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#initialize()
	 */
	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.UninstallClient"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.UNINSTALL }));
		setMnemonic(KeyEvent.VK_T);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#onSelectionChanged(de.dorrora.sesam.model.core.interfaces.IEntity[], java.lang.Object[])
	 */
	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// Both flags start true and each check below may clear them. Later checks run only while
		// both are still true, so the first rule that fails decides the result.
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
		if (visible && enabled && !(ServerConnectionManager.getMasterConnection().getUserSettings().getExpertMode().equals(ExpertModes.EXPERT))) {
			visible = false;
			enabled = false;
		}
		if (visible && enabled) {
			// The loop stops at the first selected object that fails a rule. Objects that pass
			// every check leave the flags unchanged, so an empty selection keeps the action shown
			// and enabled.
			for (Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				if (!(entity instanceof Clients)) {
					visible = false;
					enabled = false;
					break;
				} else {
					Clients c = (Clients) entity;
					// A proxy client hides the action only when it is the single entity. In a
					// larger selection it passes this check, and actionPerformed later skips it.
					if (entities.length == 1 && AccessMode.PROXY.equals(c.getAccessmode())) {
						visible = false;
						enabled = false;
						break;
					} else if ((c.getSesamVersion() == null || (c.getSesamVersion() != null && StringUtils.isBlank(c.getSesamVersion().getValue()))) && (c.getVersionNumber() == null || Long.valueOf(0l).equals(c.getVersionNumber()))) {
						visible = false;
						enabled = false;
						break;
					} else {
						// A missing or non-Windows platform always disables the action. It stays
						// visible only when more than one entity is selected, e.g. two clients
						// with one on Linux give a visible but greyed-out entry.
						if (c.getOperSystem() == null || !"WINDOWS".equals(c.getOperSystem().getPlatform())) {
							visible = entities.length > 1;
							enabled = false;
							break;
						}
						UpdateState state = c.getComputedUpdateState();
						// A queued or running update keeps the action visible but disabled.
						if (UpdateState.IN_PROGRESS.equals(state) || UpdateState.QUEUED.equals(state)) {
							enabled = false;
							break;
						}
						LocalDBConns connection = getConnectionForObject(o);
						// The OS reported by the connection info must start with "Windows",
						// ignoring case, or the action is hidden. A null connection or null info
						// skips this check.
						if (connection != null && connection.getInfo() != null && !Strings.CI.startsWith(connection.getInfo().getOs(), "Windows")) {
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
			// Returning here with nothing selected still runs the finally block, so the cursor is
			// restored.
			Object[] selected = getSelectedObjects();
			if (selected == null || selected.length <= 0) {
				return;
			}
			// The dialog is seeded from the first selection only, but the credentials typed into
			// it apply to every selected client.
			LocalDBConns connection = getConnectionForObject(selected[0]);
			assert connection != null;
			Clients client = (Clients) getEntityForObject(selected[0]);
			assert client != null;

			String info1 = I18n.get("InstallClientAction.Message.Info1", 1, selected.length);
			String info2 = I18n.get("InstallClientAction.Message.Info2", selected.length);
			String info4 = I18n.get("InstallClientAction.Message." + (selected.length > 1 ? "Multi" : "Single"), 1, client.getName());

			UninstallClientActionDialog dlg = new UninstallClientActionDialog(getOwner().getParentFrame(), client, connection);
			dlg.getContentPanel().setInfoMessages(info1, info2, null, info4);
			dlg.setVisible(true);
			if (!dlg.isCancelled()) {
				String osUser = dlg.getContentPanel().getTfUsername().getText();
				String osPassword = String.valueOf(dlg.getContentPanel().getTfPassword().getPassword());
				// The password is encrypted once, before the loop. A blank entry leaves this null,
				// so clients that had a stored password get it cleared.
				String osPasswordEncrypted = null;
				if (StringUtils.isNotBlank(osPassword)) {
					osPasswordEncrypted = EncryptUtils.getInstance().encrypt(osPassword);
				}
				for (Object o : selected) {
					connection = getConnectionForObject(o);
					assert connection != null;
					String clientName = null;
					IEntity<?> entity = getEntityForObject(o);
					if (entity instanceof Clients) {
						Clients c = (Clients) entity;
						clientName = c.getName();

						// Proxy clients are skipped entirely: their credentials are not saved and
						// no uninstall request is sent.
						if (AccessMode.PROXY.equals(c.getAccessmode())) {
							continue;
						}

						boolean update = false;
						// Any case-sensitive difference between the stored and entered OS user
						// marks the client for saving.
						if (StringUtils.isBlank(c.getOsUser()) && StringUtils.isNotBlank(osUser) || StringUtils.isNotBlank(c.getOsUser()) && StringUtils.isBlank(osUser) || !Strings.CS.equals(c.getOsUser(), osUser)) {
							c.setOsUser(osUser);
							update = true;
						}
						// The stored value is decrypted first, because osPassword holds the plain
						// text typed into the dialog.
						String originalOsPassword = c.getOsPassword();
						if (StringUtils.isNotBlank(originalOsPassword)) {
							originalOsPassword = EncryptUtils.getInstance().decrypt(originalOsPassword);
						}
						if (StringUtils.isBlank(originalOsPassword) && StringUtils.isNotBlank(osPassword)
								|| StringUtils.isNotBlank(originalOsPassword) && StringUtils.isBlank(osPassword)
								|| !Strings.CS.equals(originalOsPassword, osPassword)) {
							c.setOsPassword(osPasswordEncrypted);
							update = true;
						}
						// A failed save is reported and ends the whole loop, so later clients get
						// neither saved credentials nor an uninstall request.
						if (update) {
							try {
								connection.getAccess().getClientsDao().update(c);
							} catch (ServiceException ex) {
								ExceptionHandler.handleException(ex);
								break;
							}
						}
					}
					// Only clients reach here with a name set. A selected object that is not a
					// Clients entity leaves clientName null and gets no request.
					if (StringUtils.isNotBlank(clientName) && connection != null) {
						ClientUpdateDto dto = new ClientUpdateDto();
						dto.setClientName(clientName);
						dto.setUninstall(Boolean.TRUE);
						// The connection's default download URL is attached only when it is not
						// blank.
						String downloadUrl = DefaultsAccess.getDefaultDownloadUrl(connection);
						if (StringUtils.isNotBlank(downloadUrl)) {
							dto.setUrl(downloadUrl);
						}

						try {
							connection.getAccess().getClientsService().updateClient(dto);
						} catch (ServiceException ex) {
							// A failed request is reported and stops the loop. Clients earlier in
							// the selection have already been sent their requests.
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
