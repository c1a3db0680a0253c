/*
 * Clears a client's stored version, service-pack, jar and update-state fields and saves each
 * client through the clients DAO. The action is shown only to admins in expert mode on the master
 * connection, and only for selections of real clients or non-secondary locations. actionPerformed
 * opens a progress dialog and starts a SwingWorker. The worker expands each selected location into
 * its clients via collectClients and updates them one by one. Before touching a client whose
 * update is queued or running, it asks for confirmation on the event thread.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Clears client version and related information
 */
public class ResetClientVersionInfoAction extends AbstractEntityAction {

	private static final long serialVersionUID = -1109706074381965531L;

	public ResetClientVersionInfoAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.reset.version.info";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.ResetVersionInfo"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.CLEAN }));
		setMnemonic(KeyEvent.VK_S);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		if (!isAdminUser()) {
			visible = enabled = false;
		}
		// Expert mode is read from the master connection, not from the connection of each selected
		// object.
		if (visible && enabled && !ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(ServerConnectionManager.getMasterConnection()))) {
			visible = enabled = false;
		}
		if (visible && enabled) {
			for (Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				// Anything other than a client or location disables the action, as does a
				// secondary location or an object whose tree parent is a secondary location.
				if ((!(entity instanceof Clients) && !(entity instanceof Locations))
						|| (entity instanceof Locations && LocationType.SECONDARY.equals(((Locations) entity).getLocationType()))) {
					visible = enabled = false;
					break;
				}
				IEntity<?> parentEntity = getParentTreeEntityForObject(o);
				if (parentEntity instanceof Locations && LocationType.SECONDARY.equals(((Locations) parentEntity).getLocationType())) {
					visible = enabled = false;
					break;
				}
				if (entity instanceof Clients) {
					Clients c = (Clients) entity;
					// Client id 0 is excluded here and is also skipped by the worker.
					if (Long.valueOf(0).equals(c.getId())) {
						visible = enabled = false;
						break;
					}
					if (AccessMode.PROXY.equals(c.getAccessmode()) || AccessMode.VIRTUAL.equals(c.getAccessmode())) {
						visible = enabled = false;
						break;
					}
					// The action is disabled only when all four version fields are null; a single
					// non-null field is enough to allow a reset.
					if (c.getSesamVersion() == null && c.getVersionNumber() == null
							&& c.getServicepackVersionNumber() == null && c.getJarVersionNumber() == null) {
						visible = enabled = false;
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
		final DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		// The wait cursor covers only the setup, because execute returns at once and the worker
		// keeps running after finally resets the cursor.
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			final Object[] selected = getSelectedObjects();
			if (ArrayUtils.isNotEmpty(selected)) {
				// The progress maximum starts at one step per selected object.
				final ProgressDialog progressDlg = new ProgressDialog(owner.getParentFrame(), null,
						I18n.get("ResetClientVersionInfoAction.Message.progress.description"), 0, selected.length);
				progressDlg.setVisible(true);

				SwingWorker<?, ?> worker = new SwingWorker<Object, Void>() {

					@Override
					protected Object doInBackground() throws Exception {
						int value = 0;
						int maxValue = selected.length;
						for (Object o : selected) {
							LocalDBConns connection = getConnectionForObject(o);
							assert connection != null;
							IEntity<?> entity = getEntityForObject(o);
							assert entity != null;
							List<Clients> clients = null;
							if (entity instanceof Clients) {
								clients = Collections.singletonList((Clients) entity);
							} else {
								clients = collectClients(connection, entity);
							}
							if (CollectionUtils.isNotEmpty(clients)) {
								// One step is already counted for the selected object, so each
								// extra client adds one. Selecting two locations with 4 and 1
								// clients raises the maximum from 2 to 5.
								if (CollectionUtils.size(clients) > 1) {
									progressDlg.setMaxValue(maxValue += CollectionUtils.size(clients) - 1);
								}
								for (Clients client : clients) {
									if (Long.valueOf(0).equals(client.getId())) {
										continue;
									}
									progressDlg.setDetailsMessage(I18n.get("ResetClientVersionInfoAction.Message.progress.detail", client.getDisplayLabel()));

									UpdateState state = client.getComputedUpdateState();
									if (UpdateState.IN_PROGRESS.equals(state) || UpdateState.QUEUED.equals(state)) {
										// A one-element array carries the answer out of the
										// lambda. invokeAndWait runs the dialog on the event
										// thread while this worker thread blocks. Any answer
										// except yes ends the whole run, and done then hides the
										// progress dialog.
										final int[] answer = new int[1];
										SwingUtilities.invokeAndWait(() -> answer[0] = JXOptionPane.showConfirmDialog(progressDlg,
												I18n.get("ResetClientVersionInfoAction.Message.UpdateInProgress", client.getDisplayLabel()),
												I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION));
										if (answer[0] != JXOptionPane.YES_OPTION) {
											return null;
										}
									}

									// The fields are cleared on the in-memory entity before the
									// update, so they stay cleared on that object even if the
									// update fails.
									client.setSesamVersion(null);
									client.setVersionNumber(null);
									client.setAvailableNumber(null);
									client.setAvailableVersion(null);
									client.setInstallationDate(null);
									client.setServicepackAvailableNumber(null);
									client.setServicepackDate(null);
									client.setServicepackGenPack(null);
									client.setServicepackVersionNumber(null);
									client.setJarAvailableNumber(null);
									client.setJarAvailableVersion(null);
									client.setJarUpdateDate(null);
									client.setJarVersionNumber(null);
									client.setJarVersion(null);
									client.setUpdateDate(null);
									client.setUpdateState(null);
									client.setUpdateMessage(null);
									try {
										connection.getAccess().getClientsDao().update(client);
									} catch (ServiceException ex) {
										// Hiding the progress dialog here is what makes the
										// visibility check below stop the outer loop; the break
										// itself only leaves the client loop.
										SwingUtilities.invokeAndWait(() -> {
											progressDlg.setVisible(false);
											JXOptionPane.showMessageDialog(owner.getParentFrame(),
													I18n.get("ResetClientVersionInfoAction.Message.error", client.getName(), ex.getMessage()),
													I18n.get("Common.Title.Error"),
													JXOptionPane.ERROR_MESSAGE);
										});
										break;
									}
									progressDlg.setValue(++value);
								}
							}
							// The worker stops after the current object once the dialog has been
							// hidden, for example by the error branch.
							if (!progressDlg.isVisible()) {
								break;
							}
						}
						return null;
					}

					@Override
					protected void done() {
						// Runs on the event thread after doInBackground returns, including the
						// early return after a declined confirmation.
						progressDlg.setVisible(false);
					}
				};
				worker.execute();
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Only locations produce clients; any other entity, or a null or empty DAO result, yields an
	 * empty list, so callers never get null.
	 */
	private List<Clients> collectClients(final LocalDBConns connection, final IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		List<Clients> clients = null;
		if (entity instanceof Locations) {
			clients = connection.getAccess().getClientsDao().getByLocation(((Locations) entity).getId(), true);
		}
		return CollectionUtils.isNotEmpty(clients) ? clients : Collections.emptyList();
	}

}
