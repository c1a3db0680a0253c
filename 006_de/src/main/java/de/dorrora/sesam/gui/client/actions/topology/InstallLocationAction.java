/*
 * Pushes the same package install through locations rather than single clients. onSelectionChanged
 * applies the same admin, system setting and expert mode gates and then accepts only locations,
 * the tree root or server connections. actionPerformed opens the shared install dialog and follows
 * one of two paths. If the first selection is the root or a connection, it installs to every
 * location each affected connection returns for a null parent. Otherwise it stores the dialog's OS
 * user and encrypted password on each selected location and installs there. One DTO is built per
 * selected object and reused for all calls made for that object.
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
import de.dorrora.sesam.gui.client.topology.dialog.InstallClientActionDialog;
import de.dorrora.sesam.gui.client.topology.dialog.InstallClientActionPanel;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.nodes.RootNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class InstallLocationAction extends AbstractEntityAction {

	/** Serial Version UID */
	private static final long serialVersionUID = -5076547010397692128L;

	public InstallLocationAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.install.location";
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
		boolean visible = true;
		boolean enabled = true;

		if (!isAdminUser()) {
			visible = false;
			enabled = false;
		}

		// This switch is read from the master connection's system settings, whatever connection
		// the selection belongs to.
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
			// Mixed selections pass as long as each entry is a location, the root or a connection;
			// any other kind hides the action.
			for (Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				if (!(entity instanceof Locations) 
						&& !(entity instanceof RootNode)
						&& !(entity instanceof LocalDBConns)) {
					visible = false;
					enabled = false;
					break;
				}

				// Check if the connection where the location belongs to is Windows so that only these
				// location fit

				LocalDBConns connection = getConnectionForObject(o);
				// The OS name is compared ignoring case; a missing connection or connection info
				// skips this check.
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

		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Object[] selected = getSelectedObjects();
			
			// Bulk mode depends only on the first selected object and then applies to every
			// selected object; a location selected after a root or connection matches neither bulk
			// branch and gets no install.
			boolean forceMulti = false;
			if (selected != null 
					&& selected.length > 0
					&& (getEntityForObject(selected[0]) instanceof RootNode
							|| getEntityForObject(selected[0]) instanceof LocalDBConns)) {
				// Special case - install to all configured locations of all masters or the current master

				forceMulti = true;
			}

			if (selected == null || selected.length <= 0) {
				return;
			}

			LocalDBConns conn = getConnectionForObject(selected[0]);
			assert conn != null;

			IEntity<?> entity = getEntityForObject(selected[0]);
			assert entity != null;

			// In bulk mode the count passed to the messages is fixed at 2 instead of the selection
			// size. info4 uses the Single key only for one plain location and shows the entity's
			// display label when it provides one, else an empty string.
			String info1 = I18n.get("InstallLocationAction.Message.Info1", forceMulti ? 2 : selected.length);
			String info2 = I18n.get("InstallLocationAction.Message.Info2", forceMulti ? 2 : selected.length);
			String info3 = I18n.get("InstallLocationAction.Message.Info3", forceMulti ? 2 : selected.length);
			String info4 = I18n.get("InstallLocationAction.Message." + (!forceMulti && selected.length <= 1 ? "Single" : "Multi"),
					entity instanceof IDisplayLabelProvider ? ((IDisplayLabelProvider) entity).getDisplayLabel() : "");

			InstallClientActionDialog dlg = new InstallClientActionDialog(getOwner().getParentFrame(), entity, conn);
			dlg.getContentPanel().setInfoMessages(info1, info2, info3, info4);
			// The force checkbox is offered only when the first object's connection is in EXPERT
			// mode.
			dlg.getContentPanel().getChckbxForce()
					.setVisible(ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(conn)));
			dlg.setVisible(true);

			if (!dlg.isCancelled()) {
				// The password is encrypted once here and reused for every location; a blank entry
				// leaves the encrypted value null.
				String osUser = dlg.getContentPanel().getTfUsername().getText();
				String osPassword = String.valueOf(dlg.getContentPanel().getTfPassword().getPassword());
				String osPasswordEncrypted = null;
				if (StringUtils.isNotBlank(osPassword)) {
					osPasswordEncrypted = EncryptUtils.getInstance().encrypt(osPassword);
				}

				// Same label-to-code mapping as for single clients; an unmatched label is sent as
				// displayed.
				String sesamPackage = (String) ((InstallClientActionPanel) dlg.getContentPanel()).getCbSesamPackage()
						.getSelectedItem();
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
					// A fresh DTO per selected object; in bulk mode it is reused across
					// connections and locations, with the URL and location id overwritten on each
					// call.
					ClientUpdateDto dto = new ClientUpdateDto();
					dto.setInstall(Boolean.TRUE);
					dto.setSesamPackage(sesamPackage);
					dto.setWithBsr(withBsr);
					if (Strings.CS.equals(sesamPackage, "rds") && withGui) {
						dto.setWithGui(Boolean.TRUE);
					}
					if (Strings.CS.equals(sesamPackage, "gui") && withClient) {
						dto.setWithClient(Boolean.TRUE);
					}
					dto.setForce(force);
					dto.setRunAsUser(runAsUser);
										
					if (forceMulti) {
						// Special case - install to all configured locations of all masters or the current master

						entity = getEntityForObject(o);
						// The root targets only the master connection in no-master mode and all
						// known connections otherwise; a connection entry targets just itself.
						List<LocalDBConns> connections = new ArrayList<>();
						if (entity instanceof RootNode) {
							// Add all masters
							
							if (ServerConnectionManager.isNoMasterMode()) {
								connections.add(ServerConnectionManager.getMasterConnection());
							} else {
								connections.addAll(ServerConnectionManager.getConnections());
							}
						} else if (entity instanceof LocalDBConns) {
							// Add the designated master
							connections.add((LocalDBConns) entity);
						}

						if (!connections.isEmpty()) {
							for (LocalDBConns connection : connections) {
								// Only a non-blank default sets the URL, so a connection without
								// one reuses the URL set for an earlier connection in this loop.
								String downloadUrl = DefaultsAccess.getDefaultDownloadUrl(connection);
								if (StringUtils.isNotBlank(downloadUrl)) {
									dto.setUrl(downloadUrl);
								}
								
								List<Locations> locations = null;
								try {
									// A failure while loading locations is reported and skips the
									// remaining connections for this selected object.
									locations = connection.getAccess().getLocationsDao().getByParent(null);
								} catch (ServiceException ex) {
									ExceptionHandler.handleException(ex);
									break;
								}
								if (locations != null && !locations.isEmpty()) {
									for (Locations l : locations) {
										// Install to each location
										try {
											// Locations without an id are skipped; a failed
											// install is reported and stops only the remaining
											// locations of this connection.
											if (l.getId() != null) {
												dto.setLocationId(l.getId());
												connection.getAccess().getClientsService().updateClient(dto);
											}
										} catch (ServiceException ex) {
											ExceptionHandler.handleException(ex);
											break;
										}
									}
								}
							}
						}
					} else {
						LocalDBConns connection = getConnectionForObject(o);
						entity = getEntityForObject(o);
						// Outside bulk mode only location entries with a connection are handled;
						// root or connection entries selected after a location are skipped.
						if (connection != null && entity instanceof Locations) {
							String downloadUrl = DefaultsAccess.getDefaultDownloadUrl(connection);
							if (StringUtils.isNotBlank(downloadUrl)) {
								dto.setUrl(downloadUrl);
							}
							
							assert entity instanceof Locations;
							Locations l = (Locations) entity;

							boolean update = false;
							// Any difference in the OS user marks the location for saving. For
							// example, stored null with an empty field gives equals(null, "")
							// false, so the empty string is stored.
							if (StringUtils.isBlank(l.getOsUser()) && StringUtils.isNotBlank(osUser)
									|| StringUtils.isNotBlank(l.getOsUser()) && StringUtils.isBlank(osUser)
									|| !Strings.CS.equals(l.getOsUser(), osUser)) {
								l.setOsUser(osUser);
								update = true;
							}

							// The stored password is encrypted, so it is decrypted first and
							// compared in plain text with the dialog input. For example, stored
							// null with an empty field differs from "", so null is written back as
							// osPasswordEncrypted.
							String originalOsPassword = l.getOsPassword();
							if (StringUtils.isNotBlank(originalOsPassword)) {
								originalOsPassword = EncryptUtils.getInstance().decrypt(originalOsPassword);
							}
							if (StringUtils.isBlank(originalOsPassword) && StringUtils.isNotBlank(osPassword)
									|| StringUtils.isNotBlank(originalOsPassword) && StringUtils.isBlank(osPassword)
									|| !Strings.CS.equals(originalOsPassword, osPassword)) {
								l.setOsPassword(osPasswordEncrypted);
								update = true;
							}

							// A failed save is reported and ends the loop over the selected
							// objects, so neither this location nor any later one is installed.
							if (update) {
								try {
									connection.getAccess().getLocationsDao().update(l);
								} catch (ServiceException ex) {
									ExceptionHandler.handleException(ex);
									break;
								}
							}
														
							// Install to the selected location
							try {
								// Here a failed install ends the whole selection loop, unlike bulk
								// mode, where it ends only one connection's locations.
								if (l.getId() != null) {
									dto.setLocationId(l.getId());
									connection.getAccess().getClientsService().updateClient(dto);
								}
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
}
