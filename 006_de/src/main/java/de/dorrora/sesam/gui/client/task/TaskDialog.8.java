package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.vms.utils.VirtualMachinesServiceUiUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.vms.utils.VirtualMachinesServiceUtils;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.components.SepMultilineStringComboBox;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ListIterator;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@SuppressWarnings("serial")
public class TaskDialog extends JDialog implements IACLPanelContainer{

	private final ContextLogger logger = new ContextLogger(getClass());

	private String clientName;
	private String parentClientName;

	private Clients virtualizationServer;
	private Window parent;
	private Tasks task;

	private boolean userChangedTaskName;
	/**
	 * True while fields are filled in code, so configureGUIElements does not generate a task name
	 * in the middle of filling.
	 */
	private boolean fillDialogInProgress;
	
	private de.dorrora.sesam.gui.client.task.TaskDialog.ExcludeTypeItemListener excludeTypeItemListener;
	
	private final String AES256 = I18n.get("TaskDialog.aes256");
	private final String BF64 = I18n.get("TaskDialog.bf64");
	private final String NONE = I18n.get("TaskDialog.none");

	
	private void showEqualKeyMessage() {
		// Queued on the event thread so the message appears after the current event is handled.
		// Focus then goes to the repeat field.
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(
					this,
					I18n.get("TaskDialog.Dialog_EnterSameKeyword_InFields_NewKwAndRepeatKw"),
					I18n.get("Label.NewEncryptionKey"), JOptionPane.ERROR_MESSAGE);
			getRepeat().requestFocus();
		});
	}

	private void showRepeatMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(
					this,
					I18n.get("TaskDialog.Dialog_EnterKeyword_In_RepeatKw"),
					I18n.get("Label.NewEncryptionKey"),
					JOptionPane.ERROR_MESSAGE);
			getRepeat().requestFocus();
		});
	}

	private void showCryptKeyMessage() {
		SwingUtilities.invokeLater(() -> {
				JXOptionPane.showMessageDialog(
						this,
						I18n.get("TaskDialog.Dialog.PleaseEnterANewKeyword"),
						I18n.get("Label.NewEncryptionKey"),
						JOptionPane.ERROR_MESSAGE);
				getCryptCompPanel().getCryptKey().requestFocus();
			});
	}

	private void OK_actionPerformed(final ActionEvent event) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The dialog closes only if saving succeeds. On failure it stays open for correction.
		if (create_actionPerformed(event, task == null)) {
			doDisposeAction();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * After a successful save the current name is stored as the given name, so later type or
	 * source changes do not regenerate it.
	 */
	private void apply_actionPerformed(final ActionEvent event) {
		if (create_actionPerformed(event, task == null) ) {
			setGivenTaskName(StringControl.standardStringFilter(getTaskPanel().getTaskTextField().getText()));
		}
	}

	private void cliBroButton_actionPerformed(final ActionEvent event) {

		Clients client = (Clients)getClientCBModel().getSelectedItem();
		if (client == null) {
			return;
		} else {
			// For a buffered virtualization host, the server state is checked first. If the check
			// fails, the browser is not opened.
			if (VirtualMachinesServiceUtils.isBufferedVirtualizationHost(client)) {
				if (!VirtualMachinesServiceUiUtils.checkServerState(getServerConnection(), client.getName(), this, true, true)) {
					return;
				}
				doShowClientBrowserDialog(client);
			} else {
				doShowClientBrowserDialog(client);
			}

		}
	}

	private void doShowClientBrowserDialog(final Clients client) {
		assert client != null;
		final String method = "doShowClientBrowserDialog";
		String selectedTasks = ((JTextComponent)getTaskPanel().getCBSource().getEditor().getEditorComponent()).getText();
		String excludeTasks = ((JTextComponent)getTaskPanel().getCBExclude().getEditor().getEditorComponent()).getText();
		ExcludeType excludeType = getExcludeTypeFromRbs();
		final TaskTypes taskType = getTypeCB().getSelected();
		boolean excludeFlag = false;
		boolean vssFlag = getCbSnapshot().isSelected();
		ClientBrowserDialog dialog = new ClientBrowserDialog(this, client, selectedTasks, excludeTasks, excludeType, taskType, getDbConnection(), excludeFlag, vssFlag);
		Long credentialId = null;
		// SAP HANA tasks use their own credentials panel. The id chosen there is preset for the
		// browser's root path "".
		if (taskType != null && BackupType.SAP_HANA.equals(taskType.getBackupType())) {
			if (getHanaCredentialsPanel().getSelectedCredentialsId() != null) {
				credentialId  = getHanaCredentialsPanel().getSelectedCredentialsId();
			}
		} else {
				if (getCredentialsPanel().getSelectedCredentialsId()!= null) {
					credentialId  = getCredentialsPanel().getSelectedCredentialsId();
			}
		}
		if (credentialId != null) {
			dialog.getPanelBrowser().setCredentialsIdByPath("", credentialId);
		}
		dialog.setVisible(true);
		try{
			BrowserDto retVal = dialog.getBrowserDto();
			excludeType = dialog.getExcludeType();
			setExcludeTypeInRbs(excludeType);
			if (retVal != null && retVal.isOk()){
				if (retVal.getTaskType() != null && BackupType.SAP_HANA.equals(retVal.getTaskType())) {
					getHanaCredentialsPanel().fillPanel();
					getHanaCredentialsPanel().selectCredentialsById(retVal.getCredentialsId());
				} else {
					getCredentialsPanel().fillPanel();
					getCredentialsPanel().selectCredentialsById(retVal.getCredentialsId());
				}
				String source = retVal.getSelectedElements();
				String exclude = retVal.getExcludeElements();
				// A "/$" from the browser becomes "$", but only for regular-expression excludes
				// while the split mode is available.
				if (ExcludeType.REGEXP.equals(dialog.getExcludeType()) && Strings.CS.contains(exclude, "/$") && getTaskPanel().getRbRegExpSplitExclude().isEnabled()){
					exclude = Strings.CS.replace(exclude, "/$", "$");
				}
				getTaskPanel().getCBSource().setSelectedItem(source);
				getTaskPanel().getCBExclude().setSelectedItem(exclude);
				final TaskTypes oldTaskType = getTypeCB().getSelected();
				// The flag stops configureGUIElements from generating a name while the type
				// changes. The earlier value is restored rather than cleared, so an outer fill
				// stays marked.
				final boolean oldFillDialogInProgress = fillDialogInProgress;
				fillDialogInProgress = true;
				if (retVal.getTaskType() != null){
					if (BackupType.BSR_WINDOWS.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("Bare System Recovery");
					} else if (BackupType.LINUX_BSR.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("Linux BSR");
					} else if (BackupType.RHEV.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("Red Hat Virtualization");
					} else if (BackupType.SYSTEM_RECOVERY.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("System State");
					} else if (BackupType.LOTUS_NOTES.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("HCL Domino");
					} else if (BackupType.DB2_UDB.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("IBM Db2");
					} else if (BackupType.PATH.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem(I18n.get("TaskDialog.Dialog.PathBackup"));
					} else if (BackupType.CITRIX_XEN_SERVER.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("Citrix Hypervisor");
					} else {
						getTypeCB().setSelectedItem(retVal.getTaskType().toString());
					}
					taskTypeCB_itemStateChanged(null);
				}
				fillDialogInProgress = oldFillDialogInProgress;
				if (BackupType.VM_WARE_VSPHERE.equals(retVal.getTaskType())){
					getLabelVMCBT().setVisible(true);
					getLabelVMCBT().setEnabled(true);
					if (isCBTEnabled()) {
						getTaskPanel().getPanelVMOptions().activateCBT(true);
					}
				}
				// Source and exclude are set again after the type change, so the browser's
				// selection is what the fields end up with.
				getTaskPanel().getCBSource().setSelectedItem(source);
				getTaskPanel().getCBExclude().setSelectedItem(exclude);
				if (BackupType.BSR_WINDOWS.equals(retVal.getTaskType())) {
					getTaskPanel().getCBSource().setEnabled(!Strings.CS.equals((String) getTaskPanel().getCBSource().getSelectedItem(), "BSR_Windows"));
				}
				// The name field is cleared only when the type really changed, the user has not
				// typed a name and none was given. generateTaskName below only fills an empty
				// field.
				if (oldTaskType != null && oldTaskType.getBackupType() != null
						&& !oldTaskType.getBackupType().equals(retVal.getTaskType())
						&& !userChangedTaskName
						&& StringUtils.isBlank(getGivenTaskName())) {
					getTaskPanel().getTaskTextField().setText("");
				}
				generateTaskName();
				if (StringUtils.isBlank(source)) {
					getTaskPanel().getCBSource().requestFocus();
				}
			}
		} catch (Exception e) {
			logger.debug(method, e.getMessage());
		}
	}

	/**
	 * A name is generated only when the field is empty, a source is entered, a client is selected
	 * and no name was given, so user input is never overwritten.
	 */
	private void generateTaskName() {
		if (!StringUtils.isNotBlank(getTaskPanel().getTaskTextField().getText())
				&& !StringUtils.isBlank(((SepMultilineStringComboBox) getTaskPanel().getCBSource()).getSelectedText())
				&& getClientCBModel().getSelectedItem() != null) {
			if (StringUtils.isNotBlank(getGivenTaskName())) {
				return;
			}

			Tasks tempTask = fillTask(true);
			if (tempTask != null) {
				String taskName = null;
				String template = getDataAccess().getTaskNameTemplate(tempTask.getType());
				if (StringUtils.isNotBlank(template)) {
					tempTask.setName(template);
					try {
						// "--COUNT--" is removed from the generated name. If the service fails,
						// the field keeps its current text.
						taskName = Strings.CS.replace(getDataAccess().getTasksDao().generateName(tempTask, null), "--COUNT--", "");
					} catch (ServiceException e){
						// Do not anything
					}
				}
				if (StringUtils.isNotBlank(taskName)) {
					taskName = normalizeName(taskName);
				}
				if (StringUtils.isNotBlank(taskName)){
					getTaskPanel().getTaskTextField().setText(StringControl.standardStringFilter(taskName));
				}
			}
		}
	}

	/**
	 * Example: "web01:/home data" becomes "web01-_home_data", then "-_" collapses it to
	 * "web01_home_data". Each replace runs once, so a run of three underscores leaves two. Names
	 * longer than 50 characters are cut to 49, and only the literal sequence "{[()]}" is replaced,
	 * then a single trailing underscore is dropped.
	 */
	private String normalizeName(String name) {
		assert StringUtils.isNotBlank(name);

		name = StringUtils.replaceChars(name, ':', '-');
		name = StringUtils.replaceChars(name, ' ', '_');
		name = StringUtils.replaceChars(name, '/', '_');
		name = RegExUtils.replaceAll(name, "__","_");
		name = RegExUtils.replaceAll(name, "-_","_");
		if (StringUtils.length(name) > 50) {
			name = StringUtils.substring(name, 0, 49);
		}
		name = RegExUtils.replaceAll(name, "\\{\\[\\(\\)\\]\\}", "_");
		if (Strings.CS.endsWith(name, "_")) {
			name = StringUtils.substring(name, 0, StringUtils.length(name) - 1);
		}
		return name;
	}
	/**
	 * Virtual backup types get the exclude string back unchanged. Otherwise blank entries are
	 * dropped, each entry is normalized to forward slashes (e.g. "/a/b/../c" becomes "/a/c") and
	 * trimmed, and the rest are joined with commas. Blank input gives null.
	 */
	private String normalizeExcludeString(final TaskTypes taskType, final String excludeString) {
		boolean isVirtual = taskType != null && taskType.getBackupType() != null && taskType.getBackupType().isVirtual();
		if (isVirtual) {
			return excludeString;
		}
		String ex = null;
		if (StringUtils.isNotBlank(excludeString)) {
			ArrayList<String> excludes = new ArrayList<>();
			BrowserMethods.fillVectorWithSelectedRows(false, excludeString, null, excludes);
			ListIterator<String> iterator = excludes.listIterator();
			while (iterator.hasNext()) {
				String exclude = iterator.next();
				if (StringUtils.isBlank(exclude)) {
					iterator.remove();
				} else {
					String s = FilenameUtils.normalize(exclude, true);
					// If any entry normalizes to blank or null, the whole result is null,
					// including entries already handled.
					if (StringUtils.isBlank(s)) {
						return ex;
					}
					iterator.set(StringUtils.trim(s));
				}
			}
			if (CollectionUtils.isNotEmpty(excludes)) {
				ex = Joiner.on(',').join(excludes);
			}
		}
		return ex;
	}

	private void configureGUIElements(final BackupType backupType) {
		if (BackupType.LINUX_BSR.equals(backupType) || BackupType.BSR_WINDOWS.equals(backupType)) {
			configureBsrGuiElements();
			// Linux BSR uses "mkrescue" as its source by default. An existing task's source
			// replaces it.
			if (BackupType.LINUX_BSR.equals(backupType)) {
				getTaskPanel().getCBSource().setSelectedItem("mkrescue");
			}
			if (task != null && StringUtils.isNotBlank(task.getSource())){
				getTaskPanel().getCBSource().setSelectedItem(task.getSource());
			}
			// The source can be edited only for Windows BSR, and not when it is exactly
			// "BSR_Windows".
			getTaskPanel().getCBSource().setEnabled(BackupType.BSR_WINDOWS.equals(backupType) && !Strings.CS.equals((String) getTaskPanel().getCBSource().getSelectedItem(), "BSR_Windows"));
		} else if (backupType == BackupType.SYSTEM_STATE || backupType == BackupType.SYSTEM_RECOVERY) {
			configurateSystemStateDescription();
			getTaskPanel().getCBSource().setEnabled(true);
		} else {
			configureNonBsrGuiElements();
			getCryptCBModel().setItems(new String[]{NONE, BF64, AES256});
			if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
				configure_VM_WARE_VSPHERE_GuiElements();
			} else if (BackupType.HYPERV.equals(backupType)) {
				configure_HYPERV_GuiElements();
			} else if (BackupType.PROXMOX.equals(backupType)) {
				configure_PROXMOX_GuiElements();
			} else if (backupType == BackupType.EXCHANGE_SERVER_2007_2010 || backupType == BackupType.EXCHANGE_SERVER_DAG) {
				configure_EXCHANGE_SERVER_GuiElements();
			} else {
				configure_DEFAULT_GuiElements();
			}
			getTaskPanel().getCBSource().setEnabled(true);
			getCliBroButton().setEnabled(true);
		}
		final Clients client = (Clients) getClientCBModel().getSelectedItem();
		// For the virtualization server itself without a VM server type, the source is locked to
		// the parent's VM name and browsing is turned off. parentClientName is used in place of
		// clientName when it is set.
		if (client != null && client.equals(virtualizationServer) && client.getVmServerType() == null) {
			final Clients parent = getDataAccess().getClientByName(StringUtils.isNotBlank(parentClientName) ? parentClientName : clientName);
			final String source = parent != null ? parent.getVmName() : null;
			if (StringUtils.isNotBlank(source)) {
				getTaskPanel().getCBSource().setSelectedItem(source);
				getTaskPanel().getCBSource().setEnabled(false);
			}
			getTaskPanel().getCliBroButton().setEnabled(false);
		} else {
			getTaskPanel().getCBSource().setEnabled(true);
			getTaskPanel().getCliBroButton().setEnabled(true);
		}
		// While the dialog is being filled, no name is generated here. Callers run
		// generateTaskName afterwards.
		if (!fillDialogInProgress) {
			generateTaskName();
		}
		configureExcludeMultilineCB(backupType);
		showPanelHyperVExclude(backupType, (String)getTaskPanel().getCBSource().getSelectedItem());
	}

	private void showPanelHyperVExclude(final BackupType taskType, final String source) {
		// The Hyper-V exclude panel shows only for Hyper-V tasks whose source is exactly "all".
		getPanelHyperVExclude().setVisible(taskType == BackupType.HYPERV && "all".equals(source));
	}
	
	/**
	 * Hide specific Panels if not needed.
	 */
	private void configureFileSysPanel(final BackupType backupType) {
		// backupType must not be null, since a switch on a null enum throws NullPointerException.
		// Types not listed keep their panels as they are.
		switch(backupType) {
			case CITRIX_XEN_SERVER:
			case COURIER_IMAP:
			case CYRUS_IMAP:
			case DB2_UDB:
			case DOVECOT_IMAP:
			case EDIRECTORY:
			case IFOLDER:
			case INGRES:
			case INFORMIX:
			case JIRA:
			case KOPANO:
			case KVM_QEMU:
			case MAX_DB:
			case MS_SQL_SERVER:
			case MY_SQL:
			case NSS_FILE_SYSTEM:
			case NUTANIX:
			case OPEN_EXCHANGE_SERVER:
			case OPEN_LDAP:
			case ORACLE:
			case ORACLE_VM:
			case POSTGRESQL:
			case RHEV:
			case SAP_R3:
			case SAP_HANA:
			case SCALIX:
			case SUSE_LINUX_OPENEXCHANGE_SERVER:
			case ZARAFA:
				getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
				getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
				getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
				getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Listeners are removed while the radio buttons are set in code, so these changes do not fire
	 * excludeTypeItemListener. The finally block always adds them back, even if the switch throws.
	 */
	private void configureExcludeMultilineCB(final BackupType taskType) {
		// Read before the buttons are reset, so the user's choice can be restored in the finally
		// block.
		ExcludeType excludeType = getExcludeTypeFromRbs();

		try {
			getTaskPanel().getRbPatternExclude().removeItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpExclude().removeItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpSplitExclude().removeItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpSplitExclude().setVisible(false);
			getTaskPanel().getRbRegExpSplitExclude().setSelected(false);
			getTaskPanel().getRbRegExpSplitExclude().setEnabled(false);

			switch (taskType){
			case DB2_UDB:
			case INGRES:
			case INFORMIX:
			case MAX_DB:
			case MY_SQL:
			case OPEN_LDAP:
			case ORACLE:
			case POSTGRESQL:
			case SAP_R3:
			case SAP_HANA:
			case LINUX_BSR:
				getTaskPanel().getCBExclude().setEnabled(false);
				getTaskPanel().getRbPatternExclude().setEnabled(false);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				getTaskPanel().getRbPatternExclude().setSelected(true);
				break;
			case EDIRECTORY:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setSelected(true);
				break;
			case NSS_FILE_SYSTEM:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setSelected(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				getTaskPanel().getRbRegExpExclude().setSelected(false);
				break;
			case NUTANIX:
			case VM_WARE_VSPHERE:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(false);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				getTaskPanel().getRbPatternExclude().setSelected(true);
				break;
			case BSR_WINDOWS:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				getTaskPanel().getRbPatternExclude().setSelected(true);
				break;
			default:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(true);
				getTaskPanel().getRbRegExpSplitExclude().setVisible(true);
				final Clients c = (Clients) getClientNameCB().getSelectedItem();
				// With no client selected, the platform counts as WINDOWS and the version is
				// unknown.
				final String platform = c != null ? c.getOperSystem().getPlatform() : "WINDOWS";
				final SesamVersion sesamVersion = c != null ? c.getSesamVersion() : null;
				if (!Strings.CS.equals("UNIX", platform) && !Strings.CS.equals("LINUX", platform)) {
					if (Strings.CS.equals("NETWARE", platform)) {
						getTaskPanel().getRbPatternExclude().setEnabled(true);
						getTaskPanel().getRbPatternExclude().setSelected(true);
						getTaskPanel().getRbRegExpExclude().setEnabled(false);
					}
				} else {
					getTaskPanel().getRbPatternExclude().setEnabled(false);
					getTaskPanel().getRbRegExpExclude().setEnabled(true);
					getTaskPanel().getRbRegExpExclude().setSelected(true);
					if (sesamVersion != null && SesamVersion.compareVersion(sesamVersion.getValue(), "5.0.0.12") >= 0) {
						getTaskPanel().getRbRegExpSplitExclude().setEnabled(true);
						getTaskPanel().getRbRegExpExclude().setSelected(false);
						getTaskPanel().getRbRegExpSplitExclude().setSelected(true);
					}
				}
				break;
			}
		} finally {
			// The earlier exclude type wins again, but only if its button is still enabled for the
			// new task type.
			if (ExcludeType.PATTERN.equals(excludeType) && getTaskPanel().getRbPatternExclude().isEnabled()) {
				getTaskPanel().getRbPatternExclude().setSelected(true);
			} else if (ExcludeType.REGEXP.equals(excludeType) && getTaskPanel().getRbRegExpExclude().isEnabled()){
				getTaskPanel().getRbRegExpExclude().setSelected(true);
			} else if (ExcludeType.REGEXP_SPLIT.equals(excludeType) && getTaskPanel().getRbRegExpSplitExclude().isEnabled()){
				getTaskPanel().getRbRegExpSplitExclude().setSelected(true);
			}
			getTaskPanel().getRbPatternExclude().addItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpExclude().addItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpSplitExclude().addItemListener(excludeTypeItemListener);
		}
	}

	private void configure_DEFAULT_GuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
		getOptionsPanel().showGranularityOptions(false);
	}

}
