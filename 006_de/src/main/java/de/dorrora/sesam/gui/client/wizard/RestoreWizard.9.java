package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.print.PrintUtils;
import de.dorrora.swing.print.delegates.TreeTablePrintable;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Restore wizard logic that builds restore target strings from the dialog fields and prints the
 * tasks table.
 */
public class RestoreWizard implements Printable {
	private RestoreTasks restoreTask;
	private RWItemListener lSymItem;
	private Printable printable;
	private String restoreFilter = "";
	private String restoreOptions = "";
	protected boolean showRestoreSelectiv = false;
	public boolean useGivenRestoreTask = false;
	private final LabelComboBoxModel<HwDrives> restoreDriveCBModel = new LabelComboBoxModel<HwDrives>(HwDrives.sorter());
	private ResultsBackupType resultsBackupType;

	/**
	 * Disaster restore or a non-selective view disables the checkbox, and a non-selective view
	 * also forces it on. Any attach or mount option runs afterwards and wins, forcing it off and
	 * disabled.
	 */
	public void updateCkbCompleteRestoreEnabledState() {
		boolean enabled = true;
		boolean select = getRWComponents().getCkbCompleteRestoreOfSelectedTask().isSelected();

		if (getRWComponents().getCkbDisasterRestore().isSelected() || !showRestoreSelectiv) {
			enabled = false;
			if (!showRestoreSelectiv) {
				select = true;
			}
		}
		if (getRWComponents().getCkbAttachToVM().isSelected() ||
				getRWComponents().getCkbMountToVM().isSelected() ||
				getRWComponents().getCkbMountSaveset().isSelected() ||
				getRWComponents().getCkbMountExchange().isSelected()) {
			select = false;
			enabled = false;
		}

		getRWComponents().getCkbCompleteRestoreOfSelectedTask().setSelected(select);
		getRWComponents().getCkbCompleteRestoreOfSelectedTask().setEnabled(enabled);
	}

	/**
	 * A null list yields an empty selection.
	 */
	private SelFiles getSelectedLinesFromRestoreListing(final List<SepFileItem> files) {
		SelFiles selFiles = new SelFiles();

		if (files != null) {
			for (SepFileItem fi : files) {
				selFiles.add(fi);
			}
		}

		return selFiles;
	}

	/**
	 * Both selected-task tables share one model. The backup type is read from cell (0,0). Mail and
	 * groupware types switch to the alternate view, while other types leave the current mode
	 * unchanged.
	 */
	public void transferAllDataToSelectedTaskTables() {
		if (getAllData().isEmpty()) {
			return;
		}

		Vector<Vector<?>> v = new Vector<>();
		v.addElement(getAllData().elementAt(0));
		ObjectTableModel selectedTaskTableModel = getSelectedTaskTableModel();
		selectedTaskTableModel.setModelEditable(false);
		getRWComponents().getSelectedTaskTable().setModel(selectedTaskTableModel);
		getRWComponents().getSelectedTaskTable2().setModel(selectedTaskTableModel);
		setupSelectedTaskTablesLayout();
		BackupType backupType = (BackupType)selectedTaskTableModel.getValueAt(0, 0);

		switch (backupType) {
		case SCALIX:
		case SUSE_LINUX_OPENEXCHANGE_SERVER:
		case OPEN_EXCHANGE_SERVER:
		case CYRUS_IMAP:
		case ZARAFA:
		case KOPANO:
		case DOVECOT_IMAP:
		case COURIER_IMAP:
		case EXCHANGE_SERVER_2007_2010:
		case EXCHANGE_SERVER_2003:
		case EXCHANGE_SERVER_2010:
		case EXCHANGE_SERVER_DAG:
		case SHAREPOINT_SERVER:
			setAlternateViewRequestMode(true);
			break;
		}
	}

	/**
	 * Only hides and disables controls; passing false never shows or re-enables them. vSphere also
	 * hides the VM options panel.
	 */
	public void applyStartPageReducedMode(final boolean reducedMode) {

		BackupType backupType = getBackupType();

		if (backupType.isVirtual() && (BackupType.VM_WARE_VSPHERE.equals(backupType))) {
			if (reducedMode) {
				getRWComponents().getTargetPanel().getCpVMOptions().setVisible(false);
				getRWComponents().getTargetPanel().getVmOptionsPanel().setVisible(false);
			}
		} else {
			if (reducedMode) {
				getRWComponents().getTargetPanel().getCpVMOptions().setVisible(false);
			}
		}

		if (reducedMode) {
			getRWComponents().getRbToNewVM().setEnabled(false);
			getRWComponents().getTfPath().setEnabled(false);
			getRWComponents().getTargetPanel().getBtnCliBroVM().setEnabled(false);
		}
	}

	/**
	 * Does nothing unless a given restore task is to be shown.
	 */
	public void initializeStartTab() {
		if (!useGivenRestoreTask) {
			return;
		}

		getRWComponents().getTfRestoreTaskName().setText(getRestoreTask().getName());
		getRWComponents().getTfComment().setText(getRestoreTask().getUsercomment());
		RestoreOptions completeFlag = getRestoreTask().getType();
		getRWComponents().getRbShadowComplete().setSelected(RestoreType.FULL.equals(completeFlag.getMode()));
		getRWComponents().getRbShadowNotComplete().setSelected(RestoreType.SELECTIVE.equals(completeFlag.getMode()));
		getRWComponents().getRbShadowDiskInfo().setSelected(RestoreType.DISK_INFO.equals(completeFlag.getMode()));

		HwDrives drive = getRestoreTask().getDriveNum() != null ? getDataAccess().getHwDrive(getRestoreTask().getDriveNum()) : null;

		restoreDriveCBModel.setSelectedItem(drive);

		Interfaces iface = StringUtils.isNotBlank(getRestoreTask().getIfaceName()) ? new Interfaces(getRestoreTask().getIfaceName()) : null;
		getRWComponents().getCbInterface().setSelectedItem(iface);

		BackupType backupType = getBackupType();
		Clients targetNode = null;

		// For attach and mount, the target node is looked up by the attached client's name instead
		// of the task's client.
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			targetNode = getDataAccess().getClientByName(getAttachedClient());
		} else {
			targetNode = getRestoreTask().getClient();
		}

		// Virtual types other than vSphere use the VM target combo box. vSphere and non-virtual
		// types use the regular one.
		if (backupType.isVirtual() && !BackupType.VM_WARE_VSPHERE.equals(backupType)) {
			getRWComponents().getCbTargetNodeVM().setSelectedItem(targetNode);
		} else {
			getRWComponents().getCbTargetNode().setSelectedItem(targetNode);
		}

		RestoreOptions transaction = getRestoreTask().getType();
		if (StringUtils.isNotBlank(transaction.getTransaction().toString())) {
			getRWComponents().getCbTransaction().setSelectedItem(transaction.getTransaction().toString());
		} else {
			// A blank transaction falls back to the first entry.
			getRWComponents().getCbTransaction().setSelectedIndex(0);
		}

		// Rename selects "create new version" first. Any overwrite mode other than NONE then
		// replaces that selection below.
		if (Boolean.TRUE.equals(restoreTask.getRename())) {
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.create_new_version"));
		}

		// A null overwrite mode counts as NONE and leaves the combo box as it is.
		RestoreOverwriteMode overwrite = getRestoreTask().getOverwrite() != null ? getRestoreTask().getOverwrite() : RestoreOverwriteMode.NONE;
		switch (overwrite) {
		case NO_OVERWRITE:
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.do_not_overwrite_existing_items"));
			break;
		case OVERWRITE:
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
			break;
		case OVERWRITE_NEWER:
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_newer"));
			break;
		case OVERWRITE_OLDER:
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_older"));
			break;
		default:
			break;
		}

		if (getRestoreTask().getOptions() != null) {
			// When both options are present, rename_testing takes precedence.
			if (getRestoreTask().getOptions().contains("rename_testing")) {
				getRWComponents().getCbOptions().setSelectedItem(I18n.get("RestoreWizard.CB_NDMP_Option_rename_testing"));
			} else if (getRestoreTask().getOptions().contains("rename_development")) {
				getRWComponents().getCbOptions().setSelectedItem(I18n.get("RestoreWizard.CB_NDMP_Option_rename_development"));
			}
		}

		Boolean generation = getRestoreTask().getGenmode();

		getRWComponents().getCkbShadowGeneration().setSelected(false);

		if (generation != null) {
			if (generation) {
				getRWComponents().getCkbShadowGeneration().setSelected(true);
			}
		}

		boolean useGenMode = ((getRestoreTask().getGenmode() != null) && getRestoreTask().getGenmode());

		if (useGenMode) {
			getRWComponents().getCkbShadowGeneration().setSelected(true);
		}

		RestoreTreeType treeStructure = getRestoreTask().getTreeType();

		// Types that cannot restore plain always get a deep tree, whatever the stored tree type
		// is.
		if (!getTaskType().getRestorePlain()) {
			getRWComponents().getCkbDeep().setSelected(true);
		} else {
			getRWComponents().getCkbDeep().setSelected(RestoreTreeType.DEEP.equals(treeStructure));
		}

		Boolean original = getRestoreTask().getOriginal();

		if (original != null) {
			if (original) {
				getRWComponents().getRbToOriginalTarget().setSelected(true);
			} else {
				getRWComponents().getRbToNewTarget().setSelected(true);
				getRWComponents().getRbToNewVM().setSelected(true);
				getRWComponents().getRbNewMailUser().setSelected(true);
				getRWComponents().getRbNewMailFolder().setSelected(true);
			}
		}

		// Strips one leading and one trailing double quote, the quoting added by retrieveTargetP2.
		// Example: "\"/data\"" becomes "/data".
		String target = Strings.CS.removeEnd(Strings.CS.removeStart(getRestoreTask().getTargetPath(), "\""), "\"");
		setTargetPath(target);
		getRWComponents().getTargetPanel().getTfRestorePathDump().setText(target);
		getRWComponents().getTfTargetRestorePath().setText(target);

		if (BackupType.HYPERV.equals(backupType) && getRestoreTask() != null) {
			getRWComponents().getTfTargetVM().setText(target);
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().setText(getRestoreTask().getTargetStore());
		} else if (!(BackupType.RHEV.equals(backupType) || BackupType.ORACLE_VM.equals(backupType) || BackupType.NUTANIX.equals(backupType) || BackupType.CITRIX_XEN_SERVER.equals(backupType)) || getRestoreTask() == null) {
			if ((BackupType.DOVECOT_IMAP.equals(backupType) || BackupType.ZARAFA.equals(backupType) || BackupType.KOPANO.equals(backupType)) && getRestoreTask() != null) {
				String patternStr = "MAIL:user=(.*), target=(.*)";
				Pattern pattern = Pattern.compile(patternStr);
				// Example: "MAIL:user=bob, target=INBOX" yields user "bob" and folder "INBOX".
				Matcher matcher = pattern.matcher(target);
				if (matcher.find()) {
					String user = matcher.group(1);
					String folder = matcher.group(2);
					getRWComponents().getTfNewMailUser().setText(user);
					getRWComponents().getTfNewMailFolder().setText(folder);
					if (StringUtils.isNotEmpty(user)) {
						getRWComponents().getRbNewMailUser().setSelected(true);
					}
					if (StringUtils.isNotEmpty(folder)) {
						getRWComponents().getRbNewMailFolder().setSelected(true);
					}
				}
			}
		} else {
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(getRestoreTask().getTargetStore());
			getRWComponents().getTargetPanel().getLblDSData().setText(getRestoreTask().getTargetStore() != null ? getRestoreTask().getTargetStore() : "");
		}
		if (getStartPage().isTargetDBRecoveryPanelActive()) {
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(target);
		}
		restoreOptions = getRestoreTask().getOptions();
		setRPrePost(getRestoreTask().getrPrepost());

		String relocSource = getRestoreTask().getRelocSource();
		// The relocation string is set even when empty. Relocation itself is switched on only for
		// a non-empty source.
		setRelocationString(relocSource);
		if (relocSource != null && relocSource.length() > 0) {
			setUseRelocation(true);
		}

		if ((backupType.toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString()) || BackupType.SHAREPOINT_SERVER.equals(backupType)) && RestoreType.OTHER.equals(getRestoreTask().getType().getMode())
				&& isUseRelocation()) {
			// The listener is detached while the box is checked from code, so RWItemListener does
			// not react to this programmatic change. It is reattached straight after.
			getRWComponents().getTargetPanel().getCkbWithRelocation().removeItemListener(lSymItem);
			getRWComponents().getTargetPanel().getCkbWithRelocation().setSelected(true);
			getRWComponents().getTargetPanel().getCkbWithRelocation().addItemListener(lSymItem);
		}
		restoreFilter = getRestoreTask().getFilter();
		Long eolString = getRestoreTask().getEol();
		// Without a stored EOL the current one is kept.
		if (eolString != null) {
			setEol(eolString);
		}
	}

	/**
	 * Appends one row per call, so calling it twice duplicates the row.
	 */
	public void initAllData() {
		if (restoreTask == null || restoreTask.getResult() == null) {
			return;
		}

		getAllData().addElement(fillDataVectorFromResult(restoreTask.getResult()));
	}

	public void setupSelectedTaskTablesLayout() {
		setColumnSettings(getRWComponents().getSelectedTaskTable());
		getRWComponents().getSelectedTaskTable().setToolTipText(null);
		setRenderers(getRWComponents().getSelectedTaskTable());
		getRWComponents().getSelectedTaskTable().setRowSelectionAllowed(false);
		setColumnSettings(getRWComponents().getSelectedTaskTable2());
		getRWComponents().getSelectedTaskTable2().setToolTipText(null);
		setRenderers(getRWComponents().getSelectedTaskTable2());
		getRWComponents().getSelectedTaskTable2().setRowSelectionAllowed(false);
	}

	public String retrieveTargetP2() {
		String targetRestore = getRWComponents().getTfTargetRestorePath().getText();
		String mailUser = null;
		String mailFolder = null;

		// User and folder stay null unless their radio buttons are selected.
		if (getRWComponents().getRbNewMailUser().isSelected()) {
			mailUser = getRWComponents().getTfNewMailUser().getText();
		}

		if (getRWComponents().getRbNewMailFolder().isSelected()) {
			mailFolder = getRWComponents().getTfNewMailFolder().getText();
		}

		String retVal = "";
		// The mode is read here, before it is recomputed just below, so this call branches on the
		// previous mode and the update only affects later calls.
		boolean isAlternativeView = isAlternateViewRequestMode();
		BackupType backupType = getBackupType();
		String backupSource = getBackupSource();

		// Uses a prefix match on the type name, unlike setAlternateViewRequestModeByType, which
		// requires an exact match.
		if (backupType.toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString()) && !isPathFlag() && !isDumpFlag()) {
			setAlternateViewRequestMode(true);
		} else if (ResultsBackupType.AS_PATH.equals(resultsBackupType)) {
			setAlternateViewRequestMode(false);
		}

		if (isAlternativeView) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				if (BackupType.ZARAFA.equals(backupType) || BackupType.KOPANO.equals(backupType)) {
					retVal = buildZarafaPath(targetRestore);
					retVal = "\"" + retVal + "\"";
				} else if (BackupType.SCALIX.equals(backupType) || BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
						|| BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) {
					retVal = buildScalixPath(targetRestore, mailUser, mailFolder);
				}
			} else if (BackupType.OPEN_EXCHANGE_SERVER.equals(backupType) || BackupType.CYRUS_IMAP.equals(backupType) || BackupType.DOVECOT_IMAP.equals(backupType)
					|| BackupType.COURIER_IMAP.equals(backupType)) {
				if (getStartPage().isTargetMailPanelActive()) {
					retVal = updateP2ForMail(mailUser, mailFolder);
				} else {
					retVal = updateP2ForOX(targetRestore);
				}
			} else if (BackupType.SHAREPOINT_SITES.equals(backupType)) {
				retVal = updateP2ForPath(targetRestore);
			} else if (BackupType.SHAREPOINT_SERVER.equals(backupType)) {
				retVal = updateP2ForPath(targetRestore);
			} else if (BackupType.EXCHANGE_SERVER_2003.equals(backupType)) {
				retVal = updateP2ForPath(targetRestore);
			} else {
				retVal = updateP2ForMail(mailUser, mailFolder);
			}
		} else {
			retVal = updateP2ForPath(targetRestore);
		}

		// Every result gets one more pair of double quotes around it, including results that were
		// already quoted.
		retVal = "\"" + retVal + "\"";

		return retVal;
	}

	public void setAlternateViewRequestModeByType() {
		BackupType backupType = getBackupType();

		if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) && !isPathFlag() && !isDumpFlag()) {
			setAlternateViewRequestMode(true);
		} else if (ResultsBackupType.AS_PATH.equals(resultsBackupType)) {
			setAlternateViewRequestMode(false);
		}
	}

	/**
	 * "all" in any case maps to the root. Backslashes become forward slashes, e.g. "C:\data"
	 * becomes "C:/data".
	 */
	private String updateP2ForPath(String targetRestore) {
		String retVal;
		if (targetRestore.equalsIgnoreCase("all")) {
			targetRestore = "/";
		}

		retVal = targetRestore.replace('\\', '/');

		return retVal;
	}

	/**
	 * Always writes both keys, even when blank, e.g. "MAIL:user=, target=". This is the format the
	 * pattern in initializeStartTab parses back.
	 */
	private String updateP2ForMail(final String user, final String folder) {
		StringBuilder sb = new StringBuilder();

		sb.append("MAIL:user=");
		if (StringUtils.isNotBlank(user)) {
			sb.append(user.trim());
		}
		sb.append(", target=");
		if (StringUtils.isNotBlank(folder)) {
			sb.append(folder.trim());
		}

		return sb.toString();
	}

	/**
	 * Splits on spaces and commas, so a value containing either is cut up. Tokens without '=' are
	 * dropped and a repeated key keeps its last value. Example: "MAIL:user=bob, target=INBOX" is
	 * rebuilt unchanged.
	 */
	private String updateP2ForOX(final String path) {
		Hashtable<String, String> hash = new Hashtable<>();

		StringTokenizer st = new StringTokenizer(path, " ,");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();

			if (elem.startsWith("MAIL:")) {
				elem = elem.substring(5);
			}

			int pos = elem.indexOf('=');

			if (pos == -1) {
				continue;
			}

			String key = elem.substring(0, pos);
			String value = elem.substring(pos + 1);
			hash.put(key, value);
		}

		StringBuilder sb = new StringBuilder();

		sb.append("MAIL:");

		String value = hash.get("user");
		sb.append("user=");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
		}
		value = hash.get("target");
		sb.append(", target=");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
		}

		return sb.toString();
	}

	/**
	 * Keeps only key=value tokens, sorts them and joins them with ':'. Example:
	 * "MAIL:user=bob:target=inbox" gives "MAIL:target=inbox:user=bob", because the bare "MAIL"
	 * token has no '='. Empty input gives "MAIL".
	 */
	private String buildZarafaPath(final String path) {
		Hashtable<String, String> hash = new Hashtable<>();
		StringTokenizer st = new StringTokenizer(path, ":");
		List<String> l = new ArrayList<>();
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			int pos = elem.indexOf('=');
			if (pos == -1) {
				continue;
			}
			String key = elem.substring(0, pos);
			String value = elem.substring(pos + 1);
			l.add(key + "=" + value);
			hash.put(key, value);
		}

		StringBuilder buf = new StringBuilder();

		Collections.sort(l);

		for (String s : l) {
			if (buf.length() != 0) {
				buf.append(":");
			}
			buf.append(s);
		}

		StringBuilder sb = new StringBuilder();

		sb.append("MAIL");
		if (buf.length() > 0) {
			sb.append(":");
		}
		sb.append(buf);

		return sb.toString();
	}

	/**
	 * Keys parsed from the path are stored after the arguments, so a user_mn or user_instance key
	 * in the path overrides them. Example: path "host=a:mn=b" with userMN "u" gives
	 * "\"MAIL:host=a:mn=u.b\"".
	 */
	private String buildScalixPath(final String path, final String userMN, final String userInstance) {
		StringTokenizer st = new StringTokenizer(path, ":");
		Hashtable<String, String> hash = new Hashtable<>();
		hash.put("user_mn", userMN);
		hash.put("user_instance", userInstance);
		while (st.hasMoreTokens()) {
			String str = st.nextToken();
			if (str == null) {
				continue;
			}
			int pos = str.indexOf('=');
			if (pos == -1) {
				continue;
			}
			String key = str.substring(0, pos);
			String value = str.substring(pos + 1);
			hash.put(key, value);
		}

		StringBuilder sb = new StringBuilder();

		sb.append("\"");
		sb.append("MAIL");
		sb.append(":");

		String value = hash.get("host");
		sb.append("host=");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
		}

		value = hash.get("user_mn");
		sb.append(":mn=");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
			sb.append(".");
		}
		value = hash.get("mn");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
		}

		value = hash.get("port");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(":port=");
			sb.append(value);
		}

		// An explicit user instance wins; the instance from the path is used only when the user
		// instance is empty.
		value = hash.get("user_instance");
		if (StringUtils.isEmpty(value)) {
			value = hash.get("instance");
		}

		if (StringUtils.isNotEmpty(value)) {
			sb.append(":instance=");
			sb.append(value);
		}

		if (sb.toString().endsWith(":")) {
			sb.deleteCharAt(sb.lastIndexOf(":"));
		}

		sb.append("\"");

		return sb.toString();
	}

	void Print_actionPerformed(final ActionEvent event) {
		// Print the table

		PrintUtils.print(this, getRestoreWizardDialog().getTitle(), getServerConnection().getServerName());
	}

	/**
	 * Prints the tasks table page by page. A printer error or the end of the pages drops any
	 * cached printable, so the next job starts fresh.
	 */
	@Override
	public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
		int result = Printable.NO_SUCH_PAGE;

		if (getRWComponents().getTasksTable() != null) {
			try {
				Printable p = printable;

				if (p == null) {
					p = new TreeTablePrintable(getRWComponents().getTasksTable());
				}

				if (p != null) {
					result = p.print(graphics, pageFormat, pageIndex);
				}
			} catch (PrinterException e) {
				printable = null;
				throw e;
			}
		}

		if (result == Printable.NO_SUCH_PAGE && printable != null) {
			printable = null;
		}

		return result;
	}

	/**
	 * No selected drive counts as a single drive. A drive with a loader number does not.
	 */
	private boolean useSingleTapeDrive() {
		HwDrives hwDrive = (HwDrives) restoreDriveCBModel.getSelectedItem();
		if (hwDrive == null) {
			return true;
		}

		Long loaderNum = hwDrive.getLoaderNum();
		return (loaderNum == null);
	}
}
