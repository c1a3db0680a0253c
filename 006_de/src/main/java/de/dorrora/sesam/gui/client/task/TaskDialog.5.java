package de.dorrora.sesam.gui.client.task;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TaskDialogMethods;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.regex.ISharedRegex;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.PreferredMode;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineChangedBlockTrackingFilter;
import de.dorrora.swing.JXOptionPane;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.rmi.ConnectException;
import java.text.MessageFormat;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import javax.swing.JDialog;
import javax.swing.SwingWorker;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@SuppressWarnings("serial")
public class TaskDialog extends JDialog implements IACLPanelContainer {
	private final ContextLogger logger = new ContextLogger(getClass());
	private Boolean cbtEnabled;
	private Clients clients;
	private Window parent;
	private List<TaskEvents> vTaskEventsByTask;
	private LocalDBConns dbConnection;
	private String givenTaskName;
	private final ACLPanel aclPanel = new ACLPanel(this);
	private Tasks task;
	private boolean taskEventChanged;
	private boolean taskGroupTableChanged;



	/**
	 * Disables the reset button while a reset is running so a second one cannot start from the
	 * same dialog.
	 */
	class ResetVMCBTThread implements Runnable {
		@Override
		public void run(){
			getBtnResetCbtSoft().setEnabled(false);
			resetCBTSoft_actionPerformed();
			getBtnResetCbtSoft().setEnabled(true);
		}
	}

	private boolean isQuiescenceEnabled(final String backupOptions) {
		boolean enabled = true;

		// Runs of two or more whitespace characters collapse to one space so the option search and
		// the split on single spaces work. Null or blank input passes through and counts as
		// enabled.
		String options = StringUtils.isNotBlank(backupOptions)? backupOptions.replaceAll("\\s{2,}+", " "): backupOptions;
		String option = "-a qui=";
		if(Strings.CS.contains(options, option)) {
			String str = StringUtils.trim(StringUtils.substringAfter(options, option));
			String found = Strings.CS.contains(str, " ")? StringUtils.substringBefore(str, " "): str;
			// The value is the word after "-a qui=". An empty value, or yes/y/1/true/t in any
			// case, means enabled. "-a qui=no -x" gives "no", so disabled.
			enabled = StringUtils.isBlank(found) || Strings.CI.equalsAny(found, "yes", "y", "1", "true", "t");
		}

		return enabled;
	}

	@SuppressWarnings("unused")
	private String getBackupOptionsNoQuiescence(final String backupOptions) {

		String options = StringUtils.isNotBlank(backupOptions)? backupOptions.replaceAll("\\s{2,}+", " "): backupOptions;

		final String option = "-a qui=";
		String str;
		if(Strings.CS.contains(options, option)) {
			String str1 = StringUtils.trim(StringUtils.substringBefore(options, option));
			str = StringUtils.trim(StringUtils.substringAfter(options, option));
			String found = Strings.CS.contains(str, " ")? StringUtils.substringBefore(str, " "): str;
			// Removes the option and its value. "-b  -a qui=no -x" becomes "-b -x". If the value
			// is the last word, only the part before the option is kept.
			str = (!Strings.CS.equals(str, found))? StringUtils.trim(Strings.CS.removeStart(str, found)): "";
			options = StringUtils.trim(str1) + " " + StringUtils.trim(str);
		}

		return StringUtils.trim(options);
	}

	/**
	 * Get PreferedMode from String
	 * @param backupOptions Full Options String
	 */
	private PreferredMode getPreferredMode(final String backupOptions) {
		return PreferredMode.fromString(backupOptions);
	}

	/**
	 * Determine the exclude type for the platform of the given operating system and the task type.
	 *
	 * @param sesamVersion
	 * @param os OperSystems
	 * @param staskType TaskTypes
	 * @return ExcludeType
	 */
	private ExcludeType retrieveExcludeType(final SesamVersion sesamVersion, final OperSystems os, final TaskTypes staskType) {
		ExcludeType excludeType;
		// Without a task type the result is PATTERN and os is not read. Otherwise os must be
		// non-null.
		if(staskType == null) {
			return ExcludeType.PATTERN;
		}
		BackupType taskType = staskType.getBackupType();
		if (Strings.CS.equals("UNIX", os.getPlatform()) ||
				Strings.CS.equals("LINUX", os.getPlatform())){

			if (taskType == BackupType.NSS_FILE_SYSTEM) {
				excludeType = ExcludeType.PATTERN;
			} else {
				excludeType = ExcludeType.REGEXP;
				if ((sesamVersion != null) && SesamVersion.compareVersion(sesamVersion.getValue(), "5.0.0.12") >= 0) {
					excludeType = ExcludeType.REGEXP_SPLIT;
				}
			}

		} else if (Strings.CS.equals("NETWARE", os.getPlatform())){
			excludeType = ExcludeType.FIXPATTERN;
		} else {
			// Other platforms keep the user's radio button choice, falling back to PATTERN when
			// none is selected.
			excludeType = getExcludeTypeFromRbs();
			if(excludeType == null) {
				excludeType = ExcludeType.PATTERN;
			}
		}

		return excludeType;
	}

	private void setExcludeTypeInRbs(ExcludeType excludeType)
	{
		// Null is treated as NONE, which leaves all radio buttons unchanged.
		if (excludeType == null) {
			excludeType = ExcludeType.NONE;
		}
		switch (excludeType)
		{
			case REGEXP:
				getTaskPanel().getRbRegExpExclude().setSelected(true);
				break;
			case REGEXP_SPLIT:
				getTaskPanel().getRbRegExpSplitExclude().setSelected(true);
				break;
			case PATTERN:
				getTaskPanel().getRbPatternExclude().setSelected(true);
				break;
			// The fixed types also lock the opposite button; the split-regexp button is not
			// touched.
			case FIXPATTERN:
				getTaskPanel().getRbPatternExclude().setSelected(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				break;
			case FIXREGEXP:
				getTaskPanel().getRbRegExpExclude().setSelected(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(false);
				break;
			case NONE:
			default:
			    break;
		}
	}

	private ExcludeType getExcludeTypeFromRbs()
	{
		// RegExp is tested before Pattern and RegExp-split; null means no button is selected.
		if (getTaskPanel().getRbRegExpExclude().isSelected()){
			return ExcludeType.REGEXP;
		} else if (getTaskPanel().getRbPatternExclude().isSelected()){
			return ExcludeType.PATTERN;
		} else if (getTaskPanel().getRbRegExpSplitExclude().isSelected()){
			return ExcludeType.REGEXP_SPLIT;
		}
		return null;
	}


	//***************************
	// *** Eventhandling
	//***************************

	// SymAction
	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			Object object = event.getSource();

			if (getButtonPanel().getButtonCancel().equals(object)){
				Cancel_actionPerformed(event);
			}
			else if (getButtonPanel().getButtonDelete().equals(object)){
				Delete_actionPerformed(event);
			}
			else if (getButtonPanel().getButtonApply().equals(object)){
				apply_actionPerformed(event);
			}
			else if (getButtonPanel().getButtonOk().equals(object)){
				OK_actionPerformed(event);
			}
			else if (getButtonPanel().getButtonCreateNew().equals(object)){
				doCreateAction();
			}
			else if (getCliBroButton().equals(object)){
				cliBroButton_actionPerformed(event);
			}
			else if (getCryptCompPanel().getBtnEdit().equals(object)){
				btnEdit_actionPerformed(event);
			} else if(getMIProperties().equals(object)){
				taskgroupProperties_actionPerformed();
			} else if(getBtnResetCbtSoft().equals(object)) {

				// The reset runs on its own thread, see ResetVMCBTThread.
				Thread thread = new Thread(new ResetVMCBTThread());
				thread.start();

			} else if (getButtonPanel().getButtonValidateSource().equals(object)) {
        			btnValidateSource_actionPerformed(event);
        }
		}
	}

	private void btnValidateSource_actionPerformed(final ActionEvent event) {
	    checkPresenceOfSources();
	}

	private void Cancel_actionPerformed(final java.awt.event.ActionEvent event) {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Reset the changed block tracking of the virtual machine given in the source field, after asking the user.
	 *
	 * @see VirtualMachineChangedBlockTrackingFilter
	 */
	@SuppressWarnings("unchecked")
	public void resetCBTSoft_actionPerformed() {
		final String method = "resetCBTSoft_actionPerformed";
		Clients client = (Clients) getClientNameCB().getSelectedItem();
		// The source is expected as "datacenter/vmname"; the tokenizer drops empty tokens, so
		// "/dc1/vm01" gives "dc1" and "vm01".
		StringTokenizer st = new StringTokenizer((String)getTaskPanel().getCBSource().getSelectedItem(), "/");
		String title = I18n.get("TaskDialog.TitelVSphereMessage");
		if (st.countTokens() != 2){
			getLabelVMCBT().setEnabled(false);
			logger.warn(method + " Format at source field is invalid ('/datacenter/vmname'), disable CBT radiobutton",LogGroup.ERROR, ErrorMessages.EXCEPTION);
		}
		String datacenter = st.nextToken();
		String vm = st.nextToken();

		final String yes = I18n.get("Label.Yes");
		final String no = I18n.get("Label.No");
		int reply = 0;

		String message = I18n.get("TaskDialog.Message.QuestionResetCBTWithConsequence");
		reply = JXOptionPane.showOptionDialog(this, message, title, JXOptionPane.YES_NO_OPTION,
				JXOptionPane.QUESTION_MESSAGE, null, new Object[] { yes, no }, no);

		if(reply == JXOptionPane.NO_OPTION) {
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			logger.info(method, "Start CBT reset on VM '" + vm + "'");
			VirtualMachineChangedBlockTrackingFilter filter = VirtualMachineChangedBlockTrackingFilter.builder()
					.withServer(client.getName())
					.withDatacenterName(datacenter)
					.withVm(vm)
					.build();
			getDataAccess().getVirtualMachinesService().resetChangedBlockTracking(filter, Boolean.TRUE);
			getTaskPanel().getPanelVMOptions().activateCBT(isCBTEnabled());
		} catch (ServiceException e1) {
			// Only ServiceExceptions carrying data are reported; the first element decides which
			// message is shown.
			if(ArrayUtils.isNotEmpty(e1.data)) {
				if(e1.data[0] instanceof Exception) {
					message = I18n.get("TaskDialog.Message_ResetCBT_soft_failed", ((Exception) e1.data[0]).getMessage());
					// This server text is replaced by a dedicated message about a VM whose
					// snapshot has no change id.
					if(message.contains("Enable CBT failed, VM already contain snapshot without changeId")) {
						message = I18n.get("TaskDialog.Message.ErrorResetCbtFailedWithSnapshotVm");
					}
					JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.WARNING_MESSAGE);
					logger.info(method, message);
				} else if(e1.data[0] instanceof String) {
					message = I18n.get("TaskDialog.Message_ResetCBT_soft_failed", e1.data[0]);
					JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.WARNING_MESSAGE);
					logger.info(method, message);
				} else if(e1.data[0].toString().contains("InvalidLogin")) {
					message = I18n.get("PanelBrowser.Message.AuthorisationFailed", client.getName());
					JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
					logger.info(method, message);
				} else {
					ExceptionHandler.handleException(e1);
				}
			}
		} catch (Exception e) {
			// Other exceptions are rethrown unchanged; the finally block still restores the
			// cursor.
			throw e;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void taskgroupProperties_actionPerformed()
	{
		int rowIndex = getTaskGroupTable().getSelectedRow();
		TaskGroups taskgroup = getTaskGroupTableModel().get(rowIndex);

		TaskGroupDialog dlg = new TaskGroupDialog(this.parent, taskgroup, getServerConnection());
		dlg.setActiveTab(1);
		dlg.setVisible(true);
	}

	private void Delete_actionPerformed(final java.awt.event.ActionEvent event) {

		// Nothing is deleted while no task name was given.
		if (getGivenTaskName().length() == 0){
			return;
		}

		DeleteDialog deleteDialog = new DeleteDialog(this, task, dbConnection, null);
		deleteDialog.setVisible(true);
		// The task dialog closes only if the deletion was not cancelled.
		if (!deleteDialog.isCancelled()) {
			dispose();
		}
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Create a new TaskEntry, if it needed
	 */

	private void doCreateAction() {
		if (isSelectedTab(getTaskPanel()) == true){

			String taskName = StringControl.standardStringFilter(getTaskPanel().getTaskTextField().getText());
			// An unchanged name does nothing. Clearing givenTaskName makes the following store
			// create a new task instead of updating.
			if (taskName.equals(givenTaskName)){
				return;
			}
			setGivenTaskName("");
			create_actionPerformed(null, true);
		}
	}

	/**
	 * Validation runs first and the trimmed name is written back, so the stored and displayed
	 * names agree. Relations, events and the ACL need the stored task, so a null result stops here
	 * before any of them.
	 */
	private boolean create_actionPerformed(final java.awt.event.ActionEvent event, final boolean create) {

		// Testen falls Daten nicht gefuellt wurden
		if (!checkData()) {
			return false;
		}

		// Erstmal Leerzeichen enfernen
		String taskName = StringControl.standardStringFilter(getTaskPanel().getTaskTextField().getText());
		getTaskPanel().getTaskTextField().setText(taskName);

		Tasks result = storeTaskAction(create);
		if (result == null) {
			return false;
		}

		// Task group relations are rewritten only when the table was edited.
		if (taskGroupTableChanged){
			refillTaskGroupRelation(result);
		}

		TaskDialogMethods taskDialogMethods;
		taskDialogMethods = new TaskDialogMethods(taskEventChanged, getEventTableModel(), result, null, getDataAccess(), vTaskEventsByTask);
		taskDialogMethods.applyTaskEventChanges();

		aclPanel.save();

		CenterArea.getInstance().refreshTreeOfActiveTab();

		return true;

	}
	/**
	 * check the input
	 */

	private boolean checkData(){
		boolean ret = true;
		String title;
		String message;

		if (getTypeCB().getSelected() == null){
			title = I18n.get("TaskDialog.Title.InvalidTasktyp");
			message = I18n.get("TaskDialog.Message.NoTasktypeSelected");
			JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.ERROR_MESSAGE);
			getTypeCB().requestFocus();
			ret = false;
			return ret;
		}

		return ret;
	}

	/**
	 * check the syntax of regex in Exclude-Field
	 */

	private boolean checkRegEx() {
		String method = "checkRegEx";
		// validate regex
		String exclude = (String) getTaskPanel().getCBExclude().getSelectedItem();
		if (exclude != null && !exclude.isEmpty()) {
			try {
				// A leading "+" is not part of the expression: "+.*\.tmp" is compiled as
				// ".*\.tmp". Only the selected exclude entry is checked.
				Pattern.compile(Strings.CS.removeStart(exclude, "+"));
			} catch (PatternSyntaxException exception) {
				logger
						.warn("checkRegExTaskDialog.checkRegEx: Invalid regular expression syntax in exclude list.",
								LogGroup.ERROR, ErrorMessages.EXCEPTION, exception.getMessage());
				return false;
			}
			logger.debug(method, "TaskDialog.checkRegEx: Regular expression syntax is ok.");
		}
		// End validate regex
		return true;
	}

	private boolean isCBTEnabled() {
		final String method = "isCBTEnabled";

		// The result is cached in cbtEnabled once set; later calls skip the server query. Paths
		// that return early or leave it null are retried on the next call.
		if(cbtEnabled == null) {

			if (clients == null) {
				getLabelVMCBT().setEnabled(false);
				return false;
			}
			// Natuerlich auch nur bei VMWareVSphere
			if (!OperatingSystemType.ESX_SERVER.equals(clients.getOperatingSystemType())
					&& !VmServerType.ESX_SERVER.equals(clients.getVmServerType())
					&& !VmServerType.V_CENTER.equals(clients.getVmServerType())
					|| !BackupType.VM_WARE_VSPHERE.equals(getTypeCB().getSelected().getBackupType())) {
				cbtEnabled = false;
			} else {
				final Clients selectedClient = (Clients) getClientNameCB().getSelectedItem();
				String source = (String) getTaskPanel().getCBSource().getSelectedItem();
				StringTokenizer st = new StringTokenizer(StringUtils.isNotBlank(source) ? source : "", "/");
				final String titel = I18n.get("TaskDialog.TitelVSphereMessage");
				// Accepted sources are exactly two slash-separated tokens, a VM id, a UUID, or a
				// blank value. A leading slash is ignored by the tokenizer, so "/dc1/vm01" yields
				// two tokens.
				if (st.countTokens() != 2 && StringUtils.isNotBlank(source) && !ISharedRegex.VM_ID.matcher(source).matches() && !ISharedRegex.UUID_REGEX.matcher(source).matches()){
					getLabelVMCBT().setEnabled(false);
					logger
							.warn(method,
									"Format at source field is invalid ('/datacenter/vmname', MOR or UUID), disable CBT radiobutton");
					return false;
				}
				// Order matters because countTokens drops after each nextToken. With "dc1/vm01"
				// the first token is the datacenter and "vm01" the VM; with a single token such as
				// an id, datacenter is null and that token becomes the VM.
				final String datacenter = st.countTokens() > 1 ? st.nextToken() : null;
				final String vmName = st.countTokens() > 0 ? st.nextToken() : null;
				try {
					// Returns without caching, so a later call with a client and VM name queries
					// again.
					if(selectedClient == null ||
							StringUtils.isBlank(selectedClient.getName()) ||
							StringUtils.isBlank(vmName)) {
						return false;
					}
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The existence check runs in the background and can only warn; the CBT query
					// below runs on the calling thread regardless of its outcome. done() restores
					// the cursor.
					final SwingWorker<?, ?> worker = new SwingWorker<Boolean, Void>() {

						@Override
						protected Boolean doInBackground() throws Exception {
							return getDataAccess().checkVirtualMachineExists(selectedClient.getName(), datacenter, vmName);
						}

						@Override
						protected void done() {
							try {
								final Boolean vmExists = get();
								if (!Boolean.TRUE.equals(vmExists)){
									String message = MessageFormat.format(I18n.get("TaskDialog.Message.VmNotExistP1"), vmName,
											selectedClient.getName());
									JXOptionPane.showMessageDialog(TaskDialog.this, message, titel,
											JXOptionPane.WARNING_MESSAGE);
									logger.info(method, message);
								}
							} catch (ExecutionException | InterruptedException e1) {
								// the existence check failed, no message is shown
							} finally {
								setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						}
					};
					worker.execute();

					VirtualMachineChangedBlockTrackingFilter filter = VirtualMachineChangedBlockTrackingFilter.builder()
							.withServer(selectedClient.getName())
							.withDatacenterName(datacenter)
							.withVm(vmName)
							.build();

					cbtEnabled = getDataAccess().getVirtualMachinesService().getChangedBlockTracking(filter);
				} catch (ServiceException e) {
					// A ServiceException without data leaves cbtEnabled null and shows nothing.
					if(ArrayUtils.isNotEmpty(e.data)) {
						// An unreachable server shows an error but leaves cbtEnabled null, so the
						// next call queries again.
						if(e instanceof ObjectNotFoundException ) {
							String message = I18n.get("ClientDialog.Message.RemoteServerNotReachable", selectedClient.getName(), e.getMessage());
							JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.ERROR_MESSAGE);

						} else if(e instanceof OperationNotPossibleException || e instanceof ConnectionException) {
							getLabelVMCBT().setEnabled(false);

							if(e.data[0] instanceof String &&
									((String) e.data[0]).contains("java.net.UnknownHostException")) {
								String message = I18n.get("ClientDialog.Message.RemoteServerNotReachable", selectedClient.getName(), e.getMessage());
								JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.ERROR_MESSAGE);
								logger.info(method, message);
							} else if(e.data[0] instanceof String &&
									Strings.CS.startsWith((String) e.data[0], "Unable to find the specified virtual machine")) {
								// the virtual machine was not found, no message is shown
							} else if(e.data[0] != null &&
									(Strings.CS.equalsAny(e.data[0].getClass().getSimpleName(), "InvalidLogin", "InvalidLoginFaultMsg") ||
											e.data[0].toString().contains("InvalidLogin"))) {
								String message = I18n.get("PanelBrowser.Message.AuthorisationFailed", selectedClient.getName());
								JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
								logger.info(method, message);
							} else {
								JXOptionPane.showMessageDialog(this, e.getMessage(), titel, JXOptionPane.WARNING_MESSAGE);
							}
							cbtEnabled = false;
						} else if(e.data[0] instanceof ConnectException) {
							getLabelVMCBT().setEnabled(false);
							// matches() needs the whole message to fit, e.g. "VM vm01 does not
							// exist".
							if(((ConnectException) e.data[0]).getMessage().matches("VM.*does not exist")) {
								String message = I18n.get("Frame.ServerWithoutRunningGuiServer", selectedClient.getName(), e.getCause() != null? 1: 0, e.getCause()) + "\n\n"
										+ I18n.get("Frame.Message.PleaseCheckIfAGuiServerIsRunningServerSide");
								JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.WARNING_MESSAGE);
								logger.info(method, message);
							} else {
								JXOptionPane.showMessageDialog(this, e.getMessage(), titel, JXOptionPane.WARNING_MESSAGE);
							}
							cbtEnabled = false;
						} else {
							logger.info(method, e.getMessage());
							cbtEnabled = false;
						}
					}
				}
			}
		}
		// Reached when the query returned null or failed without caching; treat it as disabled.
		if(cbtEnabled == null) {
			return false;
		}
		return cbtEnabled;
	}

}
