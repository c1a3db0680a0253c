package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.wizard.renderer.RWTransactionCBRenderer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.core.vms.VMDtoParser;
import de.dorrora.sesam.restapi.dao.ResultsDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.renderers.MarkableCBCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.print.Printable;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements Printable {

	public RestoreWizardMountWorker mountWorker = null;
	private RestoreTasks restoreTask = null;

	public SelFiles selectedLinesFromRestoreListing = new SelFiles();

	private final ContextLogger logger = new ContextLogger(getClass());

	private static String serverName;

	public String restoreListing = null;
	public boolean showRestoreDeep = false;
	protected boolean showRestoreExtern = false;
	protected boolean showRestoreOnline = false;
	protected boolean showRestoreRecover = false;
	protected boolean showRestoreReloc = false;
	protected boolean showRestoreSelectiv = false;
	protected boolean showRestoreStart = false;
	public boolean useGivenRestoreTask = false;

	private final StringComboBoxModel clusterVMCBModel = new StringComboBoxModel();
	private final StringComboBoxModel transactionCBModel = new StringComboBoxModel();

	private final LabelComboBoxModel<Clients> targetNodeCBModel = new LabelComboBoxModel<>();

	/**
	 * Liefert eine Liste aller RestoreTasks zurueck
	 *
	 * @return
	 */
	private Vector<Vector<String>> getSelectionValues() {
		// Builds one row per stored restore task: restore task name, the task of its result, and
		// the creation time. Any failure, such as a restore task without a result, makes the whole
		// method return null, which the caller treats like an empty list.
		final String method = "getSelectionValues";
		final RestoreTasksFilter filter = new RestoreTasksFilter();
		final List<RestoreTasks> items = getDataAccess().getRestoreTasks(filter);

		Date date = null;

		final Vector<Vector<String>> vModel = new Vector<>();

		try {
			for (final RestoreTasks item : items) {
				final Vector<String> data = new Vector<>();

				data.add(item.getName());
				data.add(item.getResult().getTask());
				date = item.getMakeStamp();

				final String d = DateUtils.dateToDateTimeStr(date);
				data.add(d);
				vModel.add(data);
			}
			return vModel;
		} catch (final Exception e) {
			logger.warn(method, e);
		}
		return null;
	}

	/**
	 * RestoreWizard-Zugang mit einem vorhandenen Ruecksicherungsauftrag
	 *
	 * @param name
	 *          String
	 * @param dbConnection
	 *          LocalDBConns
	 * @return boolean
	 */
	public boolean initializeWithGivenTask(String name, LocalDBConns dbConnection) {
		final String method = "initializeWithGivenTask";

		// A missing connection falls back to the one registered under the static server name.
		if (dbConnection == null) {
			dbConnection = ServerConnectionManager.getConnection(RestoreWizard.serverName);
		}

		setServerConnection(dbConnection);
		boolean success = true;

		// Without a name the user picks the restore task; no stored restore task, a cancelled
		// dialog or no selection ends the wizard with false.
		if (name == null) {
			Window parentComponent = getRestoreWizardDialog();
			if (parentComponent == null) {
				parentComponent = LocalGuiSettings.get().getMainFrame();
			}

			String message = I18n.get("RestoreWizard.Bitte_restore_task_namen_auswaehlen"); //$NON-NLS-1$
			final String title = I18n.get("RestoreWizard.Ruecksicherungsauftrag"); //$NON-NLS-1$
			int messageType = JOptionPane.QUESTION_MESSAGE;

			final Vector<Vector<String>> vData = getSelectionValues();

			if ((vData == null) || (vData.size() == 0)) {
				message = I18n.get("RestoreWizard.No_Restoretask_exist"); //$NON-NLS-1$
				messageType = JOptionPane.INFORMATION_MESSAGE;

				JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
				return false;
			}
			final Vector<String> vColumnNames = new Vector<>();
			vColumnNames.addElement(I18n.get("RestoreWizard.RunRestore_Column_RTask")); //$NON-NLS-1$
			vColumnNames.addElement(I18n.get("RestoreWizard.RunRestore_Column_Task")); //$NON-NLS-1$
			vColumnNames.addElement(I18n.get("RestoreWizard.RunRestore_Column_Creation_time")); //$NON-NLS-1$

			final RunRestoreDialog dialog = new RunRestoreDialog(parentComponent, getServerConnection());
			dialog.setVisible(true);

			final int action = dialog.getButtonClicked();
			name = dialog.getSelectedItem();

			if ((action != JOptionPane.OK_OPTION) || (name == null)) {
				getRestoreWizardDialog().onDispose();
				return false;
			}
			setSkipUpdateTaskCB(true);
		}

		// The restore task is read by name even if it was just picked, so one deleted in the
		// meantime is reported instead of used.
		restoreTask = getDataAccess().getRestoreTask(name);
		if (restoreTask == null) {
			showRestoreTaskNotMoreExistAndStopRestore(name);
			return false;
		}
		// ACL check
		boolean canExecute = true;
		// A service failure during the permission check counts as denied. A restore task without a
		// result skips the check and stays executable.
		String taskName = null;
		try {
			if (restoreTask != null && restoreTask.getResult() != null) {
				taskName = restoreTask.getResult().getTask();
				canExecute = dbConnection.getAccess().getAclsDao().canExecute(restoreTask.getResult(),
								ResultsDao.class.getSimpleName());
			}
		} catch (ServiceException e) {
			logger.warn(method, e);
			canExecute = false;
		}
		if (!canExecute) {
			JXOptionPane.showMessageDialog(getCaller(), I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Restore"),
							I18n.get("Acl.Object.Task"),
							taskName != null ? taskName : ""), I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// end ACL check
		useGivenRestoreTask = true;
		getRestoreWizardDialog().setTitle(I18n.get("TabTree.RestoreServer", name, getServerConnection().getServerName())); //$NON-NLS-1$
		Results r = null;
		if (restoreTask != null) {
			r = restoreTask.getResult();
			if (r != null) {
				// The result is marked live before the mount worker is built. From here on, the
				// worker's restore task and result replace the ones read above.
				r.setLive(true);
			}
		}
		try {
			mountWorker = new RestoreWizardMountWorker(name, r, getServerConnection());
		} catch (ServiceException e) {
			if (!(e instanceof ObjectNotFoundException)) {
				ExceptionHandler.handleException(e);
			}
		}
		// If the worker could not be built, restoreTask and r become null and the wizard takes the
		// no-result path below.
		restoreTask = (mountWorker != null) ? mountWorker.getRestoreTask() : null;
		r  = restoreTask != null ? restoreTask.getResult() : null;
		// Only a result that is still live drives task type, target path and element visibility.
		// Otherwise the PATH task type is used and only the start page is shown later.
		boolean isSpecialRecoverCase = false;
		// does result still exist?
		if (r != null && Boolean.TRUE.equals(r.getLive())) {
			initialiseTaskType(r.getBackupType(), true);
			initialiseTargetPath(r.getBackupType(), restoreTask);
			showSwingElementsByTaskType();
			setSelectedStateOfFdiType(r != null && r.getFdiType() != null ? r.getFdiType().getType() : null,
					r.getBackupType());
		} else {
			showNoResultAvailableMessage();
			setTaskType(getDataAccess().get(BackupType.PATH));
			isSpecialRecoverCase = true;
		}

		/**
		 * get some needed data from all wizard-pages (storage-volumes, job-client, media-pool sets, and so
		 * on)
		 */
		initAllData();

		/**
		 * transfer all data to selected lists and tables on wizard-component
		 */
		transferAllDataToSelectedTaskTables();

		final RestoreTreeType rts = getRestoreTask().getTreeType();
		// The selection file is read only for a live result and a non-FULL restore; otherwise fl
		// stays null. For the message a missing ".sel" suffix is added, e.g. "daily" becomes
		// "daily.sel".
		List<SepFileItem> fl = null;
		if ((r != null) && Boolean.TRUE.equals((r.getLive())) && (getRestoreTask() != null)
						&& (!RestoreType.FULL.equals(getRestoreTask().getType().getMode()))) {
			try {
				fl = getDataAccess().getSelectionFile(name);
			} catch (final ObjectNotFoundException e) {
				if (!name.endsWith(".sel")) {
					name += ".sel";
				}
				final String selFile = name;

				showSelFileNotMoreExistAndStopRestore(selFile);

				return false;
			}
		}

		selectedLinesFromRestoreListing = getSelectedLinesFromRestoreListing(fl);
		setFilesToMark(selectedLinesFromRestoreListing);

		// A DEEP tree type checks the deep box, clears the path field and resets the tree-changed
		// flag.
		if (RestoreTreeType.DEEP.equals(rts)) {
			logger.debug(method, "RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(true)"); //$NON-NLS-1$
			getRWComponents().getCkbDeep().setSelected(true);
			setTaskTreeChanged(false);
			getRWComponents().getTfPath().setText("");
		} else {
			logger.debug(method, "RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(false)"); //$NON-NLS-1$
			getRWComponents().getCkbDeep().setSelected(false);
		}

		/**
		 * Initialisierung abgeschlossen
		 */
		if (isSpecialRecoverCase) {
			// With no live result, the client list is limited to clients sharing the original
			// task's platform. A vanished task or one without a client closes the wizard.
			final Tasks task = getDataAccess().getTask(getRestoreTask().getResult().getTask());
			if (task == null || task.getClient() == null) {
				getRestoreWizardDialog().doDisposeAction();
				return false;
			}
			List<Clients> clientsByPlatform = getDataAccess().getClientsDao().getClientsByPlatform(task.getClient().getOperSystem().getPlatform());
			targetNodeCBModel.setItems(clientsByPlatform);
			getRWComponents().getRbShadowComplete().setSelected(true);
			getRWComponents().getRbShadowNotComplete().setSelected(false);
			getRWComponents().getRbShadowDiskInfo().setSelected(false);
			getRestoreWizardDialog().setupForStartPageOnly();
		} else
		// special treatment for vmware mount to vms
			if (!isAttachToVMFlag() && !isMountToVMFlag()) {
				if (isVMTaskPageControllerPanelVisible() && isAttachToVMFlag()) {
					getRestoreWizardDialog().setupForFilesAndVMDKPage();
				} else
					if (RestoreType.FULL.equals(getRestoreTask().getType().getMode())) {
						// FULL restores need no file selection, so only the start page is set up.
						getRestoreWizardDialog().setupForStartPageOnly();
					} else {
						getRestoreWizardDialog().setupForFilesAndStartPage();
					}
			} else if (isAttachToVMFlag()) {
				// Attach and mount to VM both open on the tasks page.
				getRestoreWizardDialog().setupForTasksPage();
			} else if (isMountToVMFlag()) {
				getRestoreWizardDialog().setupForTasksPage();
			}

		final BackupType backupType = (r != null) ? r.getBackupType() : null;
		// Exchange 2007/2010 and SharePoint restores with an online or recover transaction default
		// to importing into the original database, with relocation offered.
		if ((backupType != null)
						&& (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || (BackupType.SHAREPOINT_SERVER.equals(backupType))
						) && (RestoreTransaction.ONLINE.equals(getRestoreTask().getType().getTransaction())
										|| RestoreTransaction.RECOVER.equals(getRestoreTask().getType().getTransaction()))) {
			getRWComponents().getTargetPanel().getCkbImportToOriginalDB().setSelected(true);
			getRWComponents().getTargetPanel().getCkbWithRelocation().setVisible(true);
		}
		// Anzeige Pfad auf target destination Seite
		final Boolean dumpFlag = getRestoreTask().getDumpFlag();
		final Boolean pathFlag = getRestoreTask().getPathFlag();
		// A set dump flag wins over the path flag; at most one of them is applied.
		if (dumpFlag != null && dumpFlag) {
			setDumpFlag(true);
			getRWComponents().getTargetPanel().getTfRestorePathDump().setText(getRestoreTask().getTargetPath());
			getStartPage().showTargetDumpfilePanel();
		} else if (pathFlag != null && pathFlag) {
			setPathFlag(true);
		}
		registerListeners();
		switchAlternateViewFields(isAlternateViewRequestMode());

		// For Exchange 2007/2010 and DAG, only the first selected path is kept as the restore
		// listing.
		if ((getBackupType() != null)
						&& (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || (BackupType.EXCHANGE_SERVER_DAG.equals(backupType)))) {
			if (ArrayUtils.isNotEmpty(selectedLinesFromRestoreListing.getSelPathes())) {
				restoreListing = selectedLinesFromRestoreListing.getSelPathes()[0];
			}
			getRWComponents().getRbFiles().setSelected(true);
		}

		final Vector<String> selectedRows = getFilesToMark();
		// JTree Zeuchs...
		if (!selectedRows.isEmpty()) {
			// Saveset data is used for the browser only when neither attach nor mount to VM is
			// set.
			boolean useSavesetData = false;
			if (!isAttachToVMFlag() && !isMountToVMFlag()) {
				useSavesetData = true;
			}

			getRWComponents().getPanelBrowser().filesPageInit(this, BrowserMethods.BrowserType.UNDEFINED, true, selectedRows, useSavesetData, null);
		}

		/**
		 * it's time to show the main wizard dialog
		 */
		getRestoreWizardDialog().setVisible(true);
		getRestoreWizardDialog().toFront();

		// The encryption check runs after the dialog is shown; if it fails, the wizard closes and
		// false is returned.
		if (!proveCrypt()) {
			getRestoreWizardDialog().doDisposeAction();
			return false;
		}
		// Every failure above returns early, so success is always true here.
		return success;
	}

	private void registerRenderer() {
		final BackupType backupType = getBackupType();

		// A renderer is installed only once and only for NDMP; other types keep the combo box's
		// existing renderer.
		if (getRWComponents().getCbOver().getRenderer() == null) {
			if (BackupType.NDMP.equals(backupType)) {
				final MarkableCBCellRenderer r = new MarkableCBCellRenderer() {
					/**
					 * serialVersionUID field
					 */
					private static final long serialVersionUID = 5625544894990665236L;

					@Override
					public Component getListCellRendererComponent(final JList list, final Object value, final int index,
									final boolean isSelected, final boolean cellHasFocus) {

						setForeground(Color.BLACK);
						setBackground(Color.WHITE);
						setText((String) value);

						if (value != null) {
							// For NDMP, unless a saveset is mounted, the overwrite-existing entry
							// is drawn in the error color.
							if (BackupType.NDMP.equals(backupType) && !RestoreWizard.this.isMountSavesetFlag()) {
								final String mode = (String) value;
								if ((I18n.get("RestoreWizard.overwrite_existing_items")).equals(mode)) {
									setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
								}
								setOpaque(true);
							}
						}

						return this;
					}
				};

				getRWComponents().getCbOver().setRenderer(r);
			}

		}

	}

	/**
	 * restoreTask must not be null; its mode is read for every backup type.
	 */
	private void initialiseTargetPath(final BackupType backupType, final RestoreTasks restoreTask) {
		if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.SHAREPOINT_SERVER.equals(backupType)) {
			if (restoreTask.getOriginal() != null && restoreTask.getRecover() != null) {
				// Original plus recover "1" means recovery databases are generated and then
				// imported into the original. These cases use transaction index 1; only restoring
				// into an existing recovery database uses index 2.
				if (restoreTask.getOriginal() && restoreTask.getRecover().equals("1")) { // Recovery Datenbank unterhalb
					// des defaults erzeugen + ins
					// Original
					// importieren
					getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().setSelected(true);
					getRWComponents().getTargetPanel().enableBrowser(false);
					getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(1);

				} else if (restoreTask.getOriginal()) {
					// ins Original importieren
					getRWComponents().getTargetPanel().getRbOverrideOriginalDB().setSelected(true);
					getRWComponents().getTargetPanel().enableBrowser(false);
					getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(1);

				} else if ((restoreTask.getOriginal() == false) && restoreTask.getRecover().equals("1")) {
					// wiederherstellen über bestehende recoverdatenbanken
					getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().setSelected(true);
					getRWComponents().getTargetPanel().enableBrowser(true);
					getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(1);

				} else { // zur vorhandenen Recoverdatenbank
					getRWComponents().getTargetPanel().getRbToExistingRecoveryDBs().setSelected(true);
					getRWComponents().getTargetPanel().enableBrowser(true);
					getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(2);
				}
			}
			getRWComponents().getTargetPanel().getTfToExistingRecoveryDBs().setText(restoreTask.getTargetPath());
			// A missing overwrite mode counts as NO_OVERWRITE and a missing rename flag as false.
			// Combinations not listed, e.g. OVERWRITE with rename, leave the combo box selection
			// unchanged.
			final RestoreOverwriteMode overwrite = restoreTask.getOverwrite() != null ? restoreTask.getOverwrite()
							: RestoreOverwriteMode.NO_OVERWRITE;
			final boolean rename = Boolean.TRUE.equals(restoreTask.getRename());
			if (((RestoreOverwriteMode.NO_OVERWRITE.equals(overwrite)) || (RestoreOverwriteMode.NONE.equals(overwrite)))
							&& rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.create_new_version"));
			} else if (RestoreOverwriteMode.OVERWRITE.equals(overwrite) && !rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
			} else if (RestoreOverwriteMode.OVERWRITE_NEWER.equals(overwrite) && !rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_newer"));
			} else if (RestoreOverwriteMode.OVERWRITE_OLDER.equals(overwrite) && !rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_older"));
			} else if (((RestoreOverwriteMode.NO_OVERWRITE.equals(overwrite)) || (RestoreOverwriteMode.NONE.equals(overwrite)))
							&& !rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.do_not_overwrite_existing_items"));
			}
		}
		final RestoreMode mode = restoreTask.getMode();

		// Virtual backup types map ATTACH and MOUNT to the VM checkboxes; all other types only
		// react to MOUNT_SAVESET.
		if ((backupType != null) && backupType.isVirtual()) {
			if (RestoreMode.ATTACH.equals(mode)) {
				getRWComponents().getCkbAttachToVM().setSelected(true);
			} else if (RestoreMode.MOUNT.equals(mode)) {
				getRWComponents().getCkbMountToVM().setSelected(true);
			}
		} else {
			if (RestoreMode.MOUNT_SAVESET.equals(mode)) {
				getRWComponents().getCkbMountSaveset().setSelected(true);
			}
		}
	}

	public void initialiseTaskType(final BackupType backupType, final boolean initTaskType) {

		final TaskTypes taskType = getDataAccess().get(backupType);

		// An unknown backup type leaves task type and all show flags unchanged.
		if (taskType == null) {
			return;
		}

		// With initTaskType false, the current task type is kept but the show flags are still
		// refreshed from it.
		if (initTaskType) {
			setTaskType(taskType);
		}

		registerRenderer();

		/**
		 * from the task type, only show specified swing elements
		 */
		setShowRestoreAsPath(getTaskType().getRestoreAsPath());
		// A null flag on the task type counts as false.
		showRestoreExtern = Boolean.TRUE.equals(getTaskType().getRestoreExtern());
		showRestoreDeep = Boolean.TRUE.equals(getTaskType().getRestorePlain());
		showRestoreRecover = Boolean.TRUE.equals(getTaskType().getRestoreRecover());
		showRestoreOnline = Boolean.TRUE.equals(getTaskType().getRestoreOnline());
		showRestoreStart = Boolean.TRUE.equals(getTaskType().getRestoreStart());
		showRestoreSelectiv = Boolean.TRUE.equals(getTaskType().getRestoreSelective());
		showRestoreReloc = Boolean.TRUE.equals(getTaskType().getRestoreReloc());
	}

	public void initRestoreLayoutByBackupType(final BackupType backupType) {
		initialiseTaskType(backupType, false);
		showSwingElementsByTaskType();
	}

	public void showSwingElementsByTaskType() {
		BackupType backupType = getBackupType();
		// When the current backup type is blank and a given restore task is used, the backup type
		// of that task's result is used instead.
		if (StringUtils.isBlank(backupType.toString()) && useGivenRestoreTask
						&& StringUtils.isNotBlank(restoreTask.getResult().getBackupType().toString())) {
			backupType = restoreTask.getResult().getBackupType();
		}

		// The transaction model is cleared first, so repeated calls do not add duplicate entries.
		transactionCBModel.clear();

		if (showRestoreExtern) {
		}

		getRWComponents().getCkbDeep().setVisible(showRestoreDeep);

		if (backupType.isVirtual()) {
			final MarkableCBCellRenderer virtualRenderer = new MarkableCBCellRenderer() {
				/**
				 * serialVersionUID field
				 */
				private static final long serialVersionUID = 7082020832863820651L;

				@Override
				public Component getListCellRendererComponent(final JList list, final Object value, final int index,
								final boolean isSelected, final boolean cellHasFocus) {
					setText((String) value);
					setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
					setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());

					if (value == null) {
						setText("");
					} else if (value.equals("r")) {
						setText(I18n.get("RestoreWizard.Do_not_start_VM"));
					} else if (value.equals("o")) {
						setText(I18n.get("RestoreWizard.Start_VM"));
					}
					setOpaque(true);

					return this;
				}
			};

			getRWComponents().getCbTransaction().setRenderer(virtualRenderer);

			// Virtual types always offer both codes: "r" is shown as do-not-start-VM and "o" as
			// start-VM.
			transactionCBModel.addElement("r");
			transactionCBModel.addElement("o");

			if (BackupType.HYPERV.equals(backupType)) {

				VMDto vmDto = restoreTask.getResult() != null ? VMDtoParser.parseVMSourceInfo(true, null, restoreTask.getResult().getSource()) : null;
				// Additional source info is parsed into the same VMDto, so it can add to the
				// clustered flag from the source.
				if (restoreTask.getResult() != null && StringUtils.isNotBlank(restoreTask.getResult().getAdditionalSourceInfo())) {
					VMDtoParser.parseVMSourceInfo(true, vmDto, restoreTask.getResult().getAdditionalSourceInfo());
				}
				if (vmDto != null && Boolean.TRUE.equals(vmDto.getClustered())) {
					clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"));
				} else {
					clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.DoNotAddVMToCluster"));
				}

				// A recover value containing "clustered" always selects adding to the cluster.
				// Otherwise a given restore task forces not adding, overriding the parsed flag. A
				// null recover value does not match.
				if (Strings.CS.contains(restoreTask.getRecover(), "clustered")) {
					clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"));
				} else if (useGivenRestoreTask) {
					clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.DoNotAddVMToCluster"));
				}
			}
		} else {
			getRWComponents().getCbTransaction().setRenderer(new RWTransactionCBRenderer());

			// Non-virtual types offer "r" and "o" only when the task type allows them; "n" is
			// always offered.
			if (showRestoreRecover) {
				transactionCBModel.addElement("r");
			}
			if (showRestoreStart) {
				transactionCBModel.addElement("o");
			}

			transactionCBModel.addElement("n");
		}


		// The online flag adds no entry but still keeps the combo box visible. Backup types whose
		// name starts with the Exchange 2007/2010 name never show it.
		if (!showRestoreRecover && !showRestoreOnline && !showRestoreStart && !BackupType.HYPERV.equals(backupType)) {
			getRWComponents().getCbTransaction().setVisible(false);
		} else {
			getRWComponents().getCbTransaction().setVisible(backupType.toString() == null || !backupType.toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString()));
		}
		updateCkbCompleteRestoreEnabledState();
		getRWComponents().getRbToNewTarget().setEnabled(true);
		getRWComponents().getBtnCliBro().setEnabled(true);
		getRWComponents().getTfTargetRestorePath().setEnabled(true);
	}

}
