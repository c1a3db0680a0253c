package de.dorrora.sesam.gui.client.wizard;
import com.jidesoft.grid.Row;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.status.task.TaskDataObject;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Interpreter;
import de.dorrora.sesam.model.type.SavesetExists;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.print.Printable;
import java.util.Date;
import java.util.List;
import javax.swing.table.TableModel;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements Printable {
	private RestoreTasks restoreTask;
	private final ContextLogger logger = new ContextLogger(getClass());
	private static String serverName;
	private String preferredDateItem;
	private String preferredTaskName;
	private boolean dumpFlag = false;
	/**
	 * When set, the target node for migrated savesets and the target path come from restoreTask.
	 */
	public boolean useGivenRestoreTask = false;
	private final LabelComboBoxModel<Clients> targetNodeCBModel = new LabelComboBoxModel<>();

	/**
	 * <p>Constructor for RestoreWizard.</p>
	 *
	 * @param caller a {@link java.awt.Window} object
	 * @param serverName a {@link java.lang.String} object
	 * @param preferedTaskName a {@link java.lang.String} object
	 * @param saveset a {@link java.lang.String} object
	 */
	public RestoreWizard(final Window caller, final String serverName, final String preferedTaskName, final String saveset) {
		this();
		this.preferredTaskName = preferedTaskName;
		setCaller(caller);
		registerListeners();
		getRestoreWizardDialog().setTitle(I18n.get("RestoreWizard.Title.NewRestoreTask", serverName != null ? 1 : 0, serverName));
		// This field is static, so every wizard instance sees the server name of the most recently
		// constructed one.
		RestoreWizard.serverName = serverName;
		setServerConnection(ServerConnectionManager.getConnection(serverName));
		init(false);
		// Pressing Next fills the tasks table. Column 14 holds the saveset name, and only the
		// first matching row is selected. If no row matches, the selection is left as it is.
		getWeiterButton().doClick();
		for (int i = 0; i < getRWComponents().getTasksTable().getRowCount(); i++) {
			final String task = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 14);
			final Row row = getRWComponents().getTasksTable().getRowAt(i);
			if (task.equals(saveset)) {
				getRWComponents().getTasksTable().setSelectedRow(row);
				getRWComponents().getTasksTable().scrollRowToVisible(i);
				break;
			}
		}
	}

	/**
	 * <p>Constructor for RestoreWizard.</p>
	 *
	 * @param caller a {@link java.awt.Window} object
	 * @param serverName a {@link java.lang.String} object
	 * @param task a {@link de.dorrora.sesam.gui.client.status.task.TaskDataObject} object
	 * @param sesamDate a {@link java.util.Date} object
	 */
	public RestoreWizard(final Window caller, final String serverName, final TaskDataObject task, final Date sesamDate) {
		this(caller, serverName, task != null ? task.getTask() : null);
		final String method = "RestoreWizard";
		preferredDateItem = DateUtils.dateToDateStr(sesamDate);
		logger.debug(method, "Call RestoreWizard with additional parameter task='" + task + "', sesamDate='" + preferredDateItem + "'");
		if (task != null && task.getResult() != null) {
			initialiseTaskType(task.getResult().getBackupType(), true);
			// The checkbox is set before the Next click below, which fills the table with this
			// setting in effect.
			if (getTaskType() != null && getTaskType().getRestoreExtern()) {
				getRWComponents().getCkbShowAllResults().setSelected(true);
			}
		}
		getWeiterButton().doClick();
		for (int i = 0; i < getRWComponents().getTasksTable().getRowCount(); i++) {
			final Row row = getRWComponents().getTasksTable().getRowAt(i);
			final String saveset = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 14);
			// A row matches on either the task's backup id or its session id.
			if (task != null && (saveset.equals(task.getBackupId()) || saveset.equals(task.getSessionId()))) {
				getRWComponents().getTasksTable().setSelectedRow(row);
				getRWComponents().getTasksTable().scrollRowToVisible(i);
				break;
			}
		}
		// If nothing matched, the first row is selected as long as the table has rows.
		if (getRWComponents().getTasksTable().getSelectedRow()==-1 && getRWComponents().getTasksTable().getRowCount() > 0) {
			getRWComponents().getTasksTable().setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * <p>beginWaitingCursor.</p>
	 */
	public void beginWaitingCursor() {
		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * <p>endWaitingCursor.</p>
	 */
	public void endWaitingCursor() {
		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * <p>switchAlternateViewFields.</p>
	 *
	 * @param b a boolean.
	 */
	public void switchAlternateViewFields(final boolean b) {
		final BackupType backupType = getBackupType();
		if (BackupType.CITRIX_XEN_SERVER.equals(backupType)) {
			getRWComponents().getRbAlternateView().setText(I18n.get("RestoreWizard.Virtual_Machine_Sicht"));
		} else if (BackupType.SHAREPOINT_SITES.equals(backupType)) {
			getRWComponents().getRbAlternateView().setText(I18n.get("RestoreWizard.Document_view"));
		} else {
			getRWComponents().getRbAlternateView().setText(I18n.get("RestoreWizard.Mailboxsicht"));
		}
		// Exchange 2007/2010 and DAG are forced to file view with the view toggles hidden when
		// mounting or when not in expert mode.
		if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) && (isMountExchangeFlag() || isMountSavesetFlag() ||
				!ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())))) {
			getRWComponents().getRbFiles().setSelected(true);
			getRWComponents().getRbAlternateView().setVisible(false);
			getRWComponents().getRbFiles().setVisible(false);
			getRWComponents().getMailViewButtonGroup().setVisible(false);
		} else if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType) ||
				BackupType.ZARAFA.equals(backupType) || BackupType.KOPANO.equals(backupType) ||  BackupType.SHAREPOINT_SERVER.equals(backupType)) {
			// Only in expert mode does Exchange offer a database view in place of the mailbox
			// view.
			if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) &&
					ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()))) {
				getRWComponents().getRbFiles().setSelected(true);
				getRWComponents().getRbAlternateView().setText(I18n.get("RestoreWizard.Rb.DatabaseView"));
			}
			getRWComponents().getRbAlternateView().setVisible(true);
			getRWComponents().getRbFiles().setVisible(true);
			getRWComponents().getMailViewButtonGroup().setVisible(true);
		} else {
			// Other backup types follow the caller's flag for both visibility and selection.
			getRWComponents().getRbAlternateView().setVisible(b);
			getRWComponents().getRbAlternateView().setSelected(b);
			getRWComponents().getRbFiles().setVisible(b);
			getRWComponents().getMailViewButtonGroup().setVisible(b);
		}
	}

/**
 * Shows the target panel matching the backup type and the requested view.
 *
 * @param isAlternateViewRequestMode a boolean
 */
	public void switchTargetFields(final boolean isAlternateViewRequestMode) {
		final String method = "switchTargetFields";
		final BackupType backupType = getBackupType();
		// Exchange 2007/2010 and DAG use the Exchange panel for either view, but only while no
		// saveset is being mounted. Otherwise they fall through to the later branches.
		if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType))
				&& !isMountSavesetFlag()) {
			getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode, true);
		// Sharepoint...
		} else if (BackupType.SHAREPOINT_SERVER.equals(backupType)) {
			if (isAlternateViewRequestMode) {
				getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode, true);
			} else if (dumpFlag) {
				getStartPage().showTargetDumpfilePanel();
			} else {
				getStartPage().showTargetPathPanel();
			}
		} else if (BackupType.SHAREPOINT_SITES.equals(backupType)) {
			if (dumpFlag) {
				getStartPage().showTargetDumpfilePanel();
			} else {
				getStartPage().showTargetPathPanel();
			}
		} else if (backupType.isVirtual()) {
			switchVirtualizationTypes();
		} else {
			logger.debug(method, "restoreWizard.switchTargetFields(" + isAlternateViewRequestMode + ")");
			if (isAlternateViewRequestMode) {
				// && binds tighter than ||, so the mount saveset flag alone selects the path
				// panel.
				if (BackupType.EXCHANGE_SERVER_2003.equals(backupType) && !(isDumpFlag() || isPathFlag()) || isMountSavesetFlag()) {
					getStartPage().showTargetPathPanel();
				} else {
					getStartPage().showTargetMailPanel();
				}
			} else {
				getStartPage().showTargetPathPanel();
			}
		}
	}

	/**
	 * <p>fillTargetComboboxes.</p>
	 */
@SuppressWarnings("unchecked")
public void fillTargetComboboxes() {
    final String method = "fillTargetComboboxes";
    Clients targetNode = null;
    beginWaitingCursor();
		// The virtualization listener is off while the combos are filled, so the selections made
		// here do not trigger its handlers. It is added back at the end.
		addVirtualizationItemListener(false);
		final int rows = getRWComponents().getSelectedTaskTable().getModel().getRowCount();
		// If no task is selected, Next is disabled and the combos are not filled.
		if (rows == 0) {
			setEnabledNextButton(false);
		} else {
			setEnabledNextButton(true);
			String saveset = null;
			final String col1Value = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();
			final String col6Value = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 6).toString();
			final String col15Value = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 15).toString();
			SavesetExists exists = null;
			BackupType backupType = null;
			Interpreter interpreter = null;
			// Target data is derived only when columns 1, 6 and 15 of the first selected row are
			// all non-empty.
			if (col1Value.length() > 0 && col6Value.length() > 0 && col15Value.length() > 0) {
				saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
				if (StringUtils.isBlank(saveset)) {
					endWaitingCursor();
					return;
				}
				final Results result = getDataAccess().getResult(saveset);
				if (result != null) {
					// While mounting, an enabled client choice in the advanced mount options takes
					// precedence over the node derived below.
					if ((isMountToVMFlag() || isMountSavesetFlag() || isMountExchangeFlag()) && getRWComponents().getAdvancedMountOptionsPanel().getCbClient().isEnabled()) {
						targetNode = (Clients) getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelected();
					}
					if (targetNode == null) {
						if (isAttachToVMFlag() || isMountToVMFlag()) {
							targetNode = retrieveClient();
						} else {
							targetNode = result.getClientId()!=null ? getDataAccess().getClient(result.getClientId()) : null;
						}
					}
					setBackupSource(result.getSource());
					final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
					backupType = (BackupType) tm.getValueAt(0, 0);
					setTargetPath(getBackupSource());
					saveset = result.getName();
					exists = result.getSavesetExist();
					interpreter = result.getInterpreter();
					fillTargetNodeCB(backupType, interpreter);
				} else {
					final BackupType bType = (BackupType) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 0);
					fillTargetNodeCB(bType, null);
				}
				// For a migrated saveset, the source of the first successful result whose original
				// is this saveset replaces the backup source.
				if (exists != null && exists.isMigration()) {
					final String originalSaveset = saveset;
					ResultsFilter filter = new ResultsFilter();
					filter.setOriginal(originalSaveset);
					filter.maxResults = -1;
					filter.setStates(StateType.SUCCESSFUL);
					List<Results> ret = getDataAccess().getResultsFiltered(filter);
					if (ret != null && !ret.isEmpty()) {
						final Results res = ret.get(0);
						if (useGivenRestoreTask) {
							targetNode = getRestoreTask().getClient();
						} else {
							targetNode = result.getClientId()!=null ? getDataAccess().getClient(result.getClientId()) : null;
						}
						setBackupSource(res.getSource());
						setTargetPath(getBackupSource());
					}
				}
				getRWComponents().getCbRestoreDrive().repaint();
				if (!targetNodeCBModel.isEmpty()) {
					if (targetNode!=null) {
						targetNodeCBModel.setSelectedItem(targetNode);
						// A target node that is not among the combo items leaves the index at -1.
						// Next stays disabled until the user picks a listed node.
						if (targetNodeCBModel.getSelectedIndex()==-1) {
							setEnabledNextButton(false);
						}
					} else {
						targetNodeCBModel.setSelectedItem(null);
					}
				}
				// Virtual types other than vSphere show the node in the VM combo and its label.
				if (backupType!=null && backupType.isVirtual() && !BackupType.VM_WARE_VSPHERE.equals(backupType) ) {
					getRWComponents().getCbTargetNodeVM().repaint();
					getRWComponents().getTargetPanel().getLblTargetNodeData().setText(targetNodeCBModel.getSelectedLabel());
				} else {
					getRWComponents().getCbTargetNode().repaint();
				}
				// Only a source containing "disk_info" offers the shadow disk info option.
				// Otherwise the option is hidden and cleared.
				if (getTargetPath()!=null && getTargetPath().indexOf("disk_info")!=-1) {
					getRWComponents().getRbShadowDiskInfo().setEnabled(true);
					getRWComponents().getRbShadowDiskInfo().setVisible(true);
				} else {
					getRWComponents().getRbShadowDiskInfo().setEnabled(false);
					getRWComponents().getRbShadowDiskInfo().setVisible(false);
					getRWComponents().getRbShadowDiskInfo().setSelected(false);
				}
				// A '*' or '?' after the first character marks a pattern rather than a real
				// directory, so the path falls back to "/". For example, "C:\data\*.doc" becomes
				// "/". A wildcard at index 0 does not count here.
				if (getTargetPath()!=null && (getTargetPath().indexOf("*") > 0 || getTargetPath().indexOf("?") >0)) {
					setTargetPath("/");
				} else if (backupType != null && backupType.isVirtual() && (isMountToVMFlag() || isAttachToVMFlag())) {
					getRWComponents().getTfTargetRestorePath().setText("");
				} else if (getTargetPath()!=null && getTargetPath().indexOf(",") > 0) {
					final String t = getTargetPath().substring(0, getTargetPath().indexOf(","));
					if (t != null) {
						try {
							getRWComponents().getTfTargetRestorePath().setText(t);
						} catch (IllegalStateException e) {
						}
					}
				} else if (BackupType.MS_SQL_SERVER.equals(backupType) && !isFullRestore()) {
					if (getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows().size() > 0) {
						final String t = ((AbstractRow) getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows().get(0)).getPath();
						getRWComponents().getTfTargetRestorePath().setText(t);
					}
				} else {
					String t = getTargetPath();
					if (t != null) {
						try {
							if (getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows().size() > 0) {
								final String path = ((AbstractRow) getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows().get(0)).getPath();
								final String[] pathElems = path.split("/");
								// For Hyper-V, the second path element names the machine. For
								// example, "Hyper-V:/vm01/disk" gives "vm01". Paths not starting
								// with "Hyper-V:" keep the target path.
								if (BackupType.HYPERV.equals(backupType) && pathElems.length > 1 && pathElems[0].equals("Hyper-V:")) {
									t = pathElems[1];
								}
							}
							// A given restore task overrides the derived path, and its surrounding
							// double quotes are stripped. For example, "\"/srv\"" gives /srv. This
							// value always goes to the VM field.
							if (useGivenRestoreTask) {
								t = restoreTask.getTargetPath();
								t = Strings.CS.removeStart(t, "\"");
								t = Strings.CS.removeEnd(t, "\"");
								getRWComponents().getTfTargetVM().setText(t);
							} else if (getStartPage().isTargetVMPanelActive()) {
								getRWComponents().getTfTargetVM().setText(t);
							} else {
								getRWComponents().getTfTargetRestorePath().setText(t);
							}
						} catch (IllegalStateException e) {
						}
					}
				}
			}
			// Values "1" to "3" pick an overwrite mode. Any other value, including "0", leaves the
			// combo unchanged.
			final String overwriteFlag = DefaultsAccess.getDefaultRestoremodeOverwriteSetting(getServerConnection());
			logger.debug(method, "Restore Mode (no overwrite = 0, overwrite = 1, overwrite with newer = 2, overwrite with older = 3): " + overwriteFlag);
			if (Strings.CS.equals(overwriteFlag, "1")) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items")); // overwrite
			} else if (Strings.CS.equals(overwriteFlag, "2")) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_newer")); // overwrite with newer items
			} else if (Strings.CS.equals(overwriteFlag, "3")) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_older")); // overwrite with older items
			}
		}
		addVirtualizationItemListener(true);
		endWaitingCursor();
	}

}
