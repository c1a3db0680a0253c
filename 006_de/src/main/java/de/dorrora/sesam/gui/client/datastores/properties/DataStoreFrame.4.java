package de.dorrora.sesam.gui.client.datastores.properties;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DriveDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.datastores.dialogs.DataStoreActionDialog;
import de.dorrora.sesam.gui.client.datastores.properties.media.DataStoreMediaTableModel;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.mediapools.properties.MediaPoolFrame;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.datastores.utils.DatastoresDataSizeUtil;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.DatastoresStateFilter;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.dao.MediaDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.progress.ProgressDialog;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Properties frame of a datastore, covering its drives, media pools, media and the SI3 appliance
 * values.
 */
public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

	private final ContextLogger log = new ContextLogger(getClass());

	private final DataStores dataStore;
	private LocalDBConns connection;
	private String defaultDataSize;
	
	private final DataStoreMediaTableModel mediaTableModel = new DataStoreMediaTableModel();

	private int panelType = 10;
	private boolean canWrite = true;
	private final DockableCenterPanel<?, ?> owner;

	private int resultsOffset;

	// Si3 specific regex
	private static final Pattern SIS_LABEL_PATTERN;
	private static final Pattern SIS_UUID_PATTERN;
	private static final Pattern SIS_PATH_PATTERN;
	private static final Pattern SIS_STORAGE_PATTERN;


	private void purge_actionPerformed() {
		String dataStoreName = getPropertiesPanel().getTfName().getText();
		DataStoreActionDialog dialog = new DataStoreActionDialog(owner, dataStoreName, getServerConnection(), DriveActionType.PURGE);
		dialog.setVisible(true);
	}

	private void cleanup_actionPerformed() {
		String dataStoreName = getPropertiesPanel().getTfName().getText();
		DataStoreActionDialog dialog = new DataStoreActionDialog(owner, dataStoreName, getServerConnection(), DriveActionType.CLEANUP);
		dialog.setVisible(true);
	}

	private void ok_actionPerformed(final ActionEvent event) {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (apply_actionPerformed(event, false)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
			String credentialsType = getCloudCredentialsPanel() != null ? getCloudCredentialsPanel().getCredentialsType() : null;
			// After a successful apply with panelType 10, a media pool frame opens, except for the
			// "Si3 Read-only Appliance" credentials type.
			if (panelType == 10
				&& !Strings.CS.equals(credentialsType, "Si3 Read-only Appliance")) {
				MediaPoolFrame frame = new MediaPoolFrame(this, this, connection, false);
				frame.setVisible(true);
			}
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void createMediaPool_actionPerformed(final ActionEvent event) {
		boolean withPoolType = false;
		// A pool type is only offered for an SI3 datastore that has a credential id.
		if (dataStore != null && dataStore.getType() != null && dataStore.getType().isSepSI3()) {
			withPoolType = dataStore.getCredentialId() != null;
		}
		MediaPoolFrame frame = new MediaPoolFrame(this, this, connection, withPoolType);
		frame.setVisible(true);
		mayActivateSaveButtons();
	}

	private void deletePool_actionPerformed(final ActionEvent event) {

		final int row = getDataStoreMediaPanel().getTableMediaPools().getSelectedRow();
		String mediapool = (String) getDataStoreMediaPanel().getTableMediaPools().getValueAt(row, 0);

		if (connection == null) {
			return;
		}
		setServerConnection(connection);
		MediaPools pool = null;
		try {
			// A ServiceException leaves pool null, and the delete dialog is still shown with it.
			pool = connection.getAccess().getMediaPoolsDao().get(mediapool);
		} catch (final ServiceException e1) {

		}
		final MediaPools finPool = pool;

		final DeleteDialog deleteDialog = new DeleteDialog(this, pool, connection, (e, value) -> {
			if (Boolean.TRUE.equals(value)) {
				// On confirmed deletion, the pool is dropped by name from the local datastore's
				// list, and the tables are refilled.
				if (CollectionUtils.isNotEmpty(dataStore.getPools()) && finPool != null && !StringUtils.isBlank(finPool.getName())) {
					dataStore.setPools(
							dataStore.getPools().stream()
							.filter(p -> !Strings.CS.equals(p.getName(), finPool.getName()))
							.collect(Collectors.toUnmodifiableList()));
				}
				fillMediapoolTable();
				fillMediaTable(null, getResultsOffset());
			}
		});
		deleteDialog.setVisible(true);
	}

	private void refresh_actionPerformed(final ActionEvent event) {
		if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
			DataStores ds = getDataAccess().getDataStore(dataStore.getName());
			if (ds != null) {
				// Only the dedup message is refreshed from the server; the other fields keep their
				// values.
				dataStore.setDedupMessage(ds.getDedupMessage());
				getPanelStatus().getTpDedupMessage().setText(dataStore.getDedupMessage());
			}
		}
	}

	private int getResultsOffset() {
		return resultsOffset;
	}

	/**
	 * Delete a media
	 */
	private void deleteArea_actionPerformed(final ActionEvent event) {

		String method = "deleteArea_actionPerformed";
		int row = getDataStoreMediaPanel().getTableMedia().getSelectedRow();
		// -1 means no row is selected.
		if (row == -1) {
			String message = I18n.get("Datastore.Message.DeleteMedia");
			String title = I18n.get("Datastore.Title.DeleteArea");
			javax.swing.JOptionPane.showMessageDialog(this, message, title, javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		String media = (String) getDataStoreMediaPanel().getTableMedia().getValueAt(row, 0);
		log.info(method, "remove media '" + media + "'");
		if (media != null && media.length() > 0) {
			deleteMedia(media);
		}
	}

	/**
	 * Remove a media
	 * If the media or one of its savesets is not eol free a warning will be displayed
	 */
	void deleteMedia(final String mediaName) {
		final String method = "deleteMedia";
		try {
			// get the not eol free status
			Media media = getDataAccess().getMedia(mediaName);
			boolean canWrite = true;
			try {
				// A ServiceException from the ACL check leaves canWrite true and the deletion
				// continues. This local flag hides the field of the same name.
				canWrite = getDataAccess().getAclsDao().canWrite(media, MediaDao.class.getSimpleName());
			} catch (final ServiceException e1) {
				// nothing to do
			}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(
						this, I18n.get("Acl.Text.AccessDenied",
								I18n.get("Acl.Action.Delete"),
								I18n.get("Acl.Object.Media"), mediaName),
						I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			ResultsFilter filter = new ResultsFilter();
			filter.setLabel(media.getName());
			List<Results> results = getDataAccess().getResultsFiltered(filter);
			Vector<String> v = new Vector<String>();
			for (Results result : results) {
				// Savesets without an EOL date are never listed as blocking.
				if (result.getEol() == null) {
					continue;
				}
				Boolean b = checkIfSavesetIsEolFree(result.getEol(), result.getLocked());
				if (b != null && !b.booleanValue()) {
					v.addElement(result.getName());
				}
			}
			StringBuilder message = new StringBuilder();
			String title;
			int answer;
			if (v.size() > 0) {
				message.append(I18n.get("ComponentDataStore.Message.NotEolFree",
						0, mediaName, v.size()));
			}
			message.append(I18n.get("ComponentDataStore.Message.ConfirmDelete",
					0, mediaName));
			title = I18n.get("Common.Title.Delete");
			// Deletion needs two YES answers; both dialogs default to NO.
			answer = JXOptionPane.showHTMLOptionDialog(this, message.toString(), title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, null, JOptionPane.NO_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				boolean success = false;
				try {
					answer = JXOptionPane.showHTMLOptionDialog(this,
							I18n.get("ComponentDataStore.Message.ConfirmDeleteTwice",
									0, mediaName), title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null,
							JOptionPane.NO_OPTION);
					if (answer == JOptionPane.YES_OPTION) {
						// Force removal is used when any saveset is not EOL free or the media type
						// is "DISK-STORE"; otherwise a plain remove is used.
						if (v.size() > 0 || ("DISK-STORE".equals(media.getMediaType()))) {
							getDataAccess().getMediaDao().forceRemove(media.getName(), Boolean.FALSE);
						} else {
							getDataAccess().getMediaDao().remove(media.getName());
						}
						success = true;
					} else {
						return;
					}

					log.info(method, "The deletion of the media '" + mediaName + "' succeeded.");
				} catch (final Exception e) {
					final String m = I18n.get("ComponentDataStore.Message.DeleteFailed", 0, mediaName, e.getMessage());
					log.warn(method, LogGroup.ERROR, m);
					JXOptionPane.showMessageDialog(this, m, title, javax.swing.JOptionPane.ERROR_MESSAGE);
				}
				if (success) {
					// Only the first table row whose first column equals the media name is
					// removed.
					for (int i = 0; i < mediaTableModel.getRowCount(); i++) {
						if (mediaTableModel.getValueAt(i, 0).equals(mediaName)) {
							mediaTableModel.removeRow(i);
							break;
						}
					}
				}
			}
		} finally {
			// Resets the cursor on every exit path, including the early returns.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Checks the savesets EOL date and if it is locked
	 *
	 * @param over
	 * @param locked
	 * @return <b>true,</b> if the EOL date lies in the past and the saveset is
	 *         not locked, otherwise <b>false</b>
	 */
	private Boolean checkIfSavesetIsEolFree(final Date over, Boolean locked) {
		if (locked == null) {
			locked = Boolean.FALSE;
		}
		GregorianCalendar current = new GregorianCalendar();
		GregorianCalendar overGregor = new GregorianCalendar();
		overGregor.setTime(over);
		final boolean overIsOlder = overGregor.before(current);
		boolean isToDelete = Boolean.FALSE;

		// Only a past EOL date on an unlocked saveset counts as EOL free; a null lock flag counts
		// as unlocked. The method never returns null.
		if (overIsOlder && (locked == false)) {
			isToDelete = true;
		} else if (overIsOlder && (locked == true)) {
			isToDelete = false;
		} else if (overIsOlder == false && (locked == false)) {
			isToDelete = false;
		} else if (overIsOlder == false && (locked == true)) {
			isToDelete = false;
		}

		return isToDelete;
	}

	public void createDrive_actionPerformed(final ActionEvent event) {
		DriveGroups driveGrp = getDrivegroup();
		final DriveDialog dialog = new DriveDialog(this, dataStore, null, driveGrp, "DISK_STORE",
				getServerConnection());
		dialog.setVisible(true);
		final String btn = dialog.getPressedButton();
		if ("OK".equals(btn)) {
			fillDrivesTable();
			checkEnableCreateOfMedia();
			getButtonPanel().getButtonOk().setEnabled(true);
		}
		return;
	}

	public void deleteDrive_actionPerformed(final ActionEvent event) {
		final int[] selectedRows = getPropertiesPanel().getTableDrives().getSelectedRows();
		final int countDrives = getPropertiesPanel().getTableDrives().getRowCount();
		for (final int row : selectedRows) {
			final Long driveNum = SEPUtils.toLong(getPropertiesPanel().getTableDrives().getModel().getValueAt(row, 0));
			// The media usage check is only done when the table holds exactly one drive.
			// countDrives is read once before the loop, so it does not drop as drives are deleted.
			if (countDrives == 1) {
				// check if the drive is used by an medium if not then delete the drive,
				// otherwise display an error message that the medium is not empty, cannot
				// delete drives of the medium!
				final MediaFilter filter = new MediaFilter();
				filter.setDriveNum(driveNum);
				final List<Media> medias = getDataAccess().filterMedia(filter);
				if (medias != null && !medias.isEmpty()) {
					StringBuilder sbUsedByMedia = new StringBuilder();
					StringBuilder msgMedia = new StringBuilder();
					for (final Media media : medias) {
						if (msgMedia.length() > 0) {
							msgMedia.append(",");
						}
						msgMedia.append(media.getName());
						sbUsedByMedia.append(media.getName() + "\n");
					}

					String msg = I18n.get("Datastore.MessageRemoveDriveFailedMsg", sbUsedByMedia.toString());
					msg = String.format(msg, driveNum, msgMedia);
					javax.swing.JOptionPane.showMessageDialog(this, String.format(msg, driveNum),
							I18n.get("Datastore.MessageRemoveDriveFailed", sbUsedByMedia.toString()), JOptionPane.ERROR_MESSAGE);
					// Stops the loop, so the remaining selected drives are not deleted either.
					return;
				}
			}
			deleteDrive(driveNum);
		}
	}

	private void deleteDrive(final Long driveNum) {
		HwDrives drive = connection.getAccess().getHwDrive(driveNum);
		final DeleteDialog deleteDialog = new DeleteDialog(this, drive, connection, (e, value) -> {
			if (Boolean.TRUE.equals(value)) {
				fillDrivesTable();
			}
		});
		deleteDialog.setVisible(true);
	}

	/**
	 * enable or disable the create medium pool button
	 */

	private void checkEnableCreateOfMedia() {
		boolean enabled = canWrite;
		// The create media pool button needs write access and at least one drive.
		if (getPropertiesPanel().getTableDrives().getRowCount() == 0) {
			enabled = false;
		}
		getButtonPanel().getButtonCreateMediaPool().setEnabled(enabled);
	}

	public void cliBro_actionPerformed(final ActionEvent event) {
		// For "Si3 Appliance" credentials, the values come from the appliance query instead of the
		// client browser.
		if (Strings.CS.equals(getCloudCredentialsPanel().getCredentialsType(), "Si3 Appliance")) {
			onGetDatastoreDefaultValuesForSis();
			return;
		}
		Clients client = getComboBoxRDS().getSelected();
		String path = getPropertiesPanel().getHwDrivePath().getText();
		if (client != null && StringUtils.isNotBlank(client.getName())) {
			ClientBrowserDialog dialog;
			dialog = new ClientBrowserDialog(this, client, path, getServerConnection(), BrowserMethods.BrowserType.DATASTORE_BROWSER);
			Long credentialId = null;
			if (getPropertiesPanel().getBrowserDto().get() != null) {
				credentialId = getPropertiesPanel().getBrowserDto().get().getCredentialsId();
			}
			if (credentialId != null) {
				// With a blank path, the credentials are bound to "NETWORK:".
				dialog.getPanelBrowser().setCredentialsIdByPath(StringUtils.isNotBlank(path) ? path : "NETWORK:", credentialId);
			}
			dialog.setVisible(true);
			BrowserDto retVal = dialog.getBrowserDto();
			if (retVal == null || StringUtils.isBlank(retVal.getSelectedElements()) || !retVal.isOk()) {
				return;
			}
			// A total of -1 or 0 means the browser found no size, so the sizes are queried for the
			// selected path. A ServiceException keeps the browser's values.
			if (retVal.getTotal() == -1 || retVal.getTotal() == 0) {
				// size not found
				try {
					BrowserDto dto = getSizeValuesForPath(client.getId(), retVal.getSelectedElements());
					if (dto != null) {
						retVal.setTotal(dto.getTotal());
						retVal.setUse(dto.getUse());
						retVal.setFree(dto.getFree());
						retVal.setUsed(dto.getUsed());
					}
				} catch (final ServiceException e) {
				}
			}

			getPropertiesPanel().getBrowserDto().set(retVal);
			path = fillDatastoreWithDefaultValues(retVal);
		}
		// With no usable client, the path is written back unchanged.
		getPropertiesPanel().getHwDrivePath().setText(path);
	}

	private void onGetDatastoreDefaultValuesForSis() {
		Long credentialsId = getCloudCredentialsPanel().getSelectedCredentialsId();
		Credentials credentials = credentialsId != null ? getDataAccess().getCredential(credentialsId) : null;
		Integer driveNum = null;
		try {
			// A blank or non-numeric drive number leaves driveNum null, which leads to the error
			// dialog below.
			driveNum = Integer.decode(getPropertiesPanel().getTextFieldDriveNumber().getText());
		} catch (final NumberFormatException e) {
			// Nothing to do
		}
		// Datastore values
		if (credentials != null && !StringUtils.isBlank(credentials.getHostname()) && driveNum != null) {
			final ProgressDialog progress = new ProgressDialog(this, I18n.get("Common.Title.Querying"),
					I18n.get("DatastoreFrame.Message.GetValuesSis", credentials.getHostname()));
			progress.setVisible(true);
			final Integer finalDriveNum = driveNum;
			// The query runs off the event thread; done() runs back on it, so the Swing updates
			// there are allowed.
			final SwingWorker<?, ?> worker = new SwingWorker<String, Void>() {
				@Override
				protected String doInBackground() throws Exception {
					DatastoresStateFilter filter = new DatastoresStateFilter();
					filter.setSisHost(credentials.getHostname());
					// The port is the drive number plus 11701, so drive number 5 queries port
					// 11706.
					filter.setSisPort(finalDriveNum + 11701);
					filter.setDeviceServer(getPropertiesPanel().getDriveParamPanel().getComboBoxRds().getSelectedLabel());
					filter.setDatastoreType("dedup2");
					return getDataAccess().getDatastoresService().getStateForDatastore(
							StringUtils.isNotBlank(getPropertiesPanel().getTfName().getText()) ? getPropertiesPanel().getTfName().getText() : "", filter);
				}

				@Override
				protected void done() {
					progress.setVisible(false);
					String status = null;
					try {
						status = get();
					} catch (final InterruptedException | ExecutionException e) {
						// Nothing to do
					}
					if (StringUtils.isNotBlank(status)) {
						Matcher m = SIS_LABEL_PATTERN.matcher(status);
						final String label = m.find() ? m.group(1) : "";

						m = SIS_UUID_PATTERN.matcher(status);
						final String uuid = m.find() ? m.group(1) : "";

						m = SIS_PATH_PATTERN.matcher(status);
						final String path = m.find() ? m.group(1) : "";

						m = SIS_STORAGE_PATTERN.matcher(status);
						final String storage = m.find() ? m.group(1) : "";

						// Label and drive group are only filled in when the name field is empty,
						// so user input is never overwritten.
						if (StringUtils.isNotBlank(label) && StringUtils.isBlank(getPropertiesPanel().getTfName().getText())) {
							getPropertiesPanel().getTfName().setText(StringUtils.trim(label));
							if (StringUtils.isBlank(getPropertiesPanel().getTextFieldNewDriveGroup().getText())) {
								getPropertiesPanel().getTextFieldNewDriveGroup().setText(StringUtils.trim(label));
							}
						}
						// A missing UUID clears the stored value to null, and a missing path
						// clears the path field.
						getCloudCredentialsPanel().setDatastoreUuid(StringUtils.isNotBlank(uuid) ? StringUtils.trim(uuid) : null);
						getPropertiesPanel().getHwDrivePath().setText(StringUtils.isNotBlank(path) ? StringUtils.trim(path) : "");
						if (StringUtils.isNotBlank(storage)) {
							// substringAfter yields an empty string when "Free:" is missing, which
							// skips this block. substringBefore keeps the whole rest when no comma
							// follows, so a value at the end of the text is still read.
							String free = StringUtils.trim(StringUtils.substringBefore(StringUtils.substringAfter(storage, "Free:"), ","));
							if (StringUtils.isNotBlank(free)) {
								long bytesFree = 0;
								try {
									// Long.decode also accepts "0x", "#" and leading-zero octal
									// forms. Text it cannot parse leaves 0, which keeps the
									// spinners unchanged but still writes 0 to the free field.
									bytesFree = Long.decode(free);
								} catch (final NumberFormatException e) {
									// Nothing to do
								}
								if (bytesFree > 0) {
									// Sizes are derived from the reported free bytes. With 1000
									// free bytes, capacity is 900, the high water mark is 800 and
									// the low water mark is 45 (5% of the 900 capacity).
									long highWaterMark = Math.round(Double.valueOf(bytesFree) * .8);
									long capacity = Math.round(Double.valueOf(bytesFree) * .9);
									long lowWaterMark	 = Math.round(Double.valueOf(bytesFree) * .9 * .05);

									getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(DatastoresDataSizeUtil.byteToLong(capacity, defaultDataSize).floatValue());
									getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(DatastoresDataSizeUtil.byteToLong(highWaterMark, defaultDataSize).floatValue());
									getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(DatastoresDataSizeUtil.byteToLong(lowWaterMark, defaultDataSize).floatValue());
								}
								getPropertiesPanel().getTfFree().setText(DatastoresDataSizeUtil.byteToString(bytesFree, defaultDataSize));
							}
							String total = StringUtils.trim(StringUtils.substringBefore(StringUtils.substringAfter(storage, "Bytes All:"), ","));
							if (StringUtils.isNotBlank(total)) {
								long bytesTotal = 0;
								try {
									bytesTotal = Long.decode(total);
								} catch (final NumberFormatException e) {
									// Nothing to do
								}
								if (bytesTotal > 0) {
									getPropertiesPanel().getTfTotal().setText(DatastoresDataSizeUtil.byteToString(bytesTotal, defaultDataSize));
								}
							}
							String used = StringUtils.trim(StringUtils.substringBefore(StringUtils.substringAfter(storage, "Use:"), ","));
							if (StringUtils.isNotBlank(used)) {
								long bytesUsed = 0;
								try {
									bytesUsed = Long.decode(used);
								} catch (final NumberFormatException e) {
									// Nothing to do
								}
								if (bytesUsed > 0) {
									getPropertiesPanel().getTfUsed().setText(DatastoresDataSizeUtil.byteToString(bytesUsed, defaultDataSize));
								}
							}
						}
					}
					// Runs even when the query failed or returned nothing, so the save buttons
					// always reflect the current field state.
					mayActivateSaveButtons();
				}
			};
			worker.execute();
		} else {
			JXOptionPane.showMessageDialog(this, I18n.get("DatastoreFrame.Message.GetValueSisFailed",
					credentials != null && StringUtils.isNotBlank(credentials.getHostname()) ? credentials.getHostname() : "N/A"),
					I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

}
