package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.GranularityType;
import de.dorrora.sesam.model.type.TaskSts;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TextAreaDialog;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TaskDialog extends JDialog implements IACLPanelContainer {

	private final ContextLogger logger = new ContextLogger(getClass());

	private LocalDBConns dbConnection;
	private final List<String> allTaskNames = new ArrayList<>();
	private TaskGroups group;
	private Tasks task;
	private boolean canWrite = true;
	private static final int MAX_EXCLUDE_LIST_LENGTH;
	private static final int MAX_SOURCE_LENGTH;

	/**
	 * Returns true when no datastore or VM name matches the regex, or when the user answers Yes to
	 * the warning. A match marks the source as invalid, and the first match stops the scan.
	 */
	private boolean isBackupSourceValid(final TaskTypes taskType, final String sourceString, final String regex) {
		assert StringUtils.isNotBlank(sourceString);
		assert StringUtils.isNotBlank(regex);
		boolean isVirtual = (taskType != null && taskType.getBackupType() != null
				&& taskType.getBackupType().isVirtual());
		boolean valid = true;
		Pattern pattern = Pattern.compile(regex);
		ArrayList<String> sources = new ArrayList<>();
		if (isVirtual) { // for vm we have only single source, but need to split by "/"
			sources.add(sourceString);
		} else { // otherwise we could have multiple sources
			BrowserMethods.fillVectorWithSelectedRows(false, sourceString, null, sources);
		}
		for (String source : sources) {
			String datastore = null;
			String virtualMachine = null;

			// The trailing "/" is dropped only for this test, so "vm1/" is not split and is kept
			// whole, slash included, as the VM name.
			if (Strings.CS.contains(Strings.CS.removeEnd(source, "/"), "/")) {
				// "ds1/vm1" gives datastore "ds1" and VM "vm1". For "a/b/c" only "a" and "b" are
				// checked.
				String[] parts = StringUtils.split(source, '/');
				if (ArrayUtils.isNotEmpty(parts)) {
					datastore = ArrayUtils.getLength(parts) > 1 ? StringUtils.trim(parts[0]) : null;
					virtualMachine = ArrayUtils.getLength(parts) > 1 ? StringUtils.trim(parts[1])
							: StringUtils.trim(parts[0]);
				}
			} else {
				virtualMachine = source;
			}

			if (StringUtils.isNotBlank(datastore)) {
				Matcher matcher = pattern.matcher(datastore);
				if (matcher.matches()) {
					valid = false;
					break;
				}
			}
			// A blank VM name is skipped rather than matched, so a source consisting only of
			// whitespace passes.
			if (!StringUtils.isNotBlank(virtualMachine)) {
				continue;
			}
			Matcher matcher = pattern.matcher(virtualMachine);
			if (matcher.matches()) {
				valid = false;
				break;
			}
		}

		if (!valid) {
			// Builds a readable form of the regex for the message. It removes "+", ".*", "[" and
			// "]", turns "\\\\" into "\\", and puts a space after every character except the last.
			// For example, "[<>]+" becomes "< >".
			String r = RegExUtils.replaceAll(regex, "\\+|\\.\\*|\\[|\\]", "");
			r = Strings.CS.replace(r, "\\\\", "\\");
			r = RegExUtils.replaceAll(r, ".(?=.)", "$0 ");
			// Inserting the spaces split the escape "\t" into "\ t", so it is joined back together
			// here.
			r = Strings.CS.replace(r, "\\ t", "\\t");
			int answer = JXOptionPane.showOptionDialog(this,
					I18n.get("TaskDialog.Text.InvalidBackupSource", isVirtual ? 1 : 0, StringUtils.trim(r)),
					I18n.get("Common.Title.Warning"), JXOptionPane.YES_NO_OPTION, JXOptionPane.WARNING_MESSAGE, null,
					null, null);
			return answer == JXOptionPane.YES_OPTION;
		}
		return true;
	}

	/**
	 * Returns the stored task, or null if validation, permission or the server call fails. An
	 * existing task with no edits is returned without contacting the server.
	 */
	private Tasks storeTaskAction(final boolean create) {
		if (!isChanged() && !create) {
			return task;
		}
		if (StringUtils.isBlank(getTaskPanel().getTaskTextField().getText())) {
			showEmptyTaskTextFieldMessage();
			return null;
		}
		String originalSource = null;
		String originalExclude = null;
		ExcludeType originalExcludeType = null;
		TasksSubType originalSubType = null;
		if (task != null) {
			// The originals come from a fresh server read, not from the dialog's copy, so the
			// change prompts below compare against what is actually stored.
			Tasks t = getDataAccess().getTask(task.getName());
			if (t != null) {
				originalSource = t.getSource();
				originalExclude = t.getExclude();
				originalExcludeType = t.getExcludeType();
				originalSubType = t.getSubType();
			}
		}
		
		String taskName = StringControl.standardStringFilter(getTaskPanel().getTaskTextField().getText());
		// The filtered name is written back so that the field and the stored name match.
		getTaskPanel().getTaskTextField().setText(taskName); // to keep label sync'd with text

		// The duplicate-name check applies only to a new task or a rename, and only while Apply is
		// enabled.
		if ((create || (task != null && !Strings.CS.equals(task.getName(), taskName)))
				&& allTaskNames.contains(taskName) && getButtonPanel().getButtonApply().isEnabled()) {
			showAlreadyInUseMessage();
			return null;
		}

		Tasks storeTask = fillTask(create);
		if (storeTask == null) {
			return null;
		}
		String newTaskName = null;
		if (create) {
			storeTask.setName(taskName);
		} else if (!taskName.equals(storeTask.getName())) {
			newTaskName = taskName;
		}

		// This local shadows the field. If the ACL query throws, the value stays true and saving
		// is not blocked.
		boolean canWrite = true;
		try {
			canWrite = dbConnection.getAccess().getAclsDao().canWrite(storeTask, TasksDao.class.getSimpleName());
		} catch (ServiceException e1) {
		}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("Acl.Text.AccessDenied", create ? I18n.get("Acl.Action.Create") : I18n.get("Acl.Action.Update"),
							I18n.get("Acl.Object.Task"), storeTask.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
			return null;
		}

		// At most one of the three "run next backup as FULL" prompts is shown. A source change
		// wins over an exclude change, and an exclude change wins over a rename. Answering No
		// leaves the status unchanged.
		boolean nextFullWarningAlreadyShown = false;
		if (originalSource != null && !Strings.CS.equals(originalSource, storeTask.getSource())) {
			int answer = JXOptionPane.showConfirmDialog(this, I18n.get("TaskDialog.Message.BackupSourceChanged"),
					I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
			if (answer == JXOptionPane.YES_OPTION) {
				storeTask.setTaskSts(TaskSts.FULL);
			}
			nextFullWarningAlreadyShown = true;
		}
		if (!nextFullWarningAlreadyShown && (originalExclude != null
				&& !Strings.CS.equals(originalExclude, storeTask.getExclude())
				|| (originalExcludeType != null && !originalExcludeType.equals(storeTask.getExcludeType())))) {
			int answer = JXOptionPane.showConfirmDialog(this, I18n.get("TaskDialog.Message.ExcludeChanged"),
					I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
			if (answer == JXOptionPane.YES_OPTION) {
				storeTask.setTaskSts(TaskSts.FULL);
			}
			nextFullWarningAlreadyShown = true;
		}
		// The rename prompt is skipped when the status is already FULL.
		if (!nextFullWarningAlreadyShown && newTaskName != null
				&& !Strings.CS.equals(newTaskName, storeTask.getName())
				&& !TaskSts.FULL.equals(storeTask.getTaskSts())) {
			int answer = JXOptionPane.showConfirmDialog(this, I18n.get("TaskDialog.Message.TaskNameChanged"),
					I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
			if (answer == JXOptionPane.YES_OPTION) {
				storeTask.setTaskSts(TaskSts.FULL);
			}
			nextFullWarningAlreadyShown = true;
		}

		// Any subtype change forces FULL without asking. This includes adding a subtype and
		// removing one, since equals(null) is false.
		if ((originalSubType != null && !originalSubType.equals(storeTask.getSubType()))
				|| (originalSubType == null && storeTask.getSubType() != null)) {
			storeTask.setTaskSts(TaskSts.FULL);
		}

		Tasks updated = null;
		boolean repeat;
		// The loop repeats only after the user accepts a license warning. The retry sets
		// skipLicenseCheck.
		do {
			repeat = false;
			try {
				if (create) {
					updated = doInsert(storeTask);
				} else if (StringUtils.isNotBlank(newTaskName) && !newTaskName.equals(storeTask.getName())) {
					try {
						// A failed rename is swallowed here. updated stays null, so the method
						// returns null without showing a message.
						updated = getDataAccess().getTasksDao().updateRename(storeTask, newTaskName);
					} catch (OperationNotPossibleException onp) {
					}
				} else {
					//store the task groups
					List<TaskGroups> taskGroups = dbConnection.getAccess().getTaskGroupsByTask(storeTask.getName());
					if (CollectionUtils.isNotEmpty(taskGroups)) {
						List<String> taskGroupNames = taskGroups.stream().map(TaskGroups::getName)
								.filter(StringUtils::isNotBlank).collect(Collectors.toList());
						storeTask.setTaskGroups(CollectionUtils.isNotEmpty(taskGroupNames) ? taskGroupNames.toArray(new String[0]) : null);
					} else {
						storeTask.setTaskGroups(null);
					}
					updated = dbConnection.getAccess().getTasksDao().update(storeTask);
				}
			} catch (OperationNotPossibleException onpe) {
				if (Strings.CS.startsWith(onpe.getKey(), "license.")) {
					String m = I18n.get("ExceptionHandler.Text." + onpe.getKey(), onpe.getMessage());
					int answer = JXOptionPane.showOptionDialog(this, m, I18n.get("Common.Title.Warning"),
							JXOptionPane.YES_NO_OPTION, JXOptionPane.WARNING_MESSAGE, null, null, null);
					// 0 is the Yes answer of the Yes/No dialog.
					if (0 == answer) {
						repeat = true;
						storeTask.setSkipLicenseCheck(Boolean.TRUE);
					}
				} else if (getOptionsPanel().getCbGranularity().isVisible()
						&& onpe.getLogMessage() == OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED
						&& onpe.getParameter().length == 3 && "granularity".equals(onpe.getParameter()[0])) {
					String error = onpe.getParameter()[1] + "\n\n" + onpe.getParameter()[2];
					String level = (String) getOptionsPanel().getCbGranularity().getSelectedItem();
					String first = String
							.format(I18n.get("TaskDialog.Message.ClientNotConfiguredForGranularityLevelP1"), level);
					String message = I18n.get(
							"TaskDialog.Message_add_missing_configuration_or_reduce_granularity_level",
							first);
					String title = I18n.get("TaskDialog.Title.SaveTaskFailed");
					TextAreaDialog textAreaDialog = new TextAreaDialog(this);
					textAreaDialog.setTitle(title);
					textAreaDialog.setModal(true);
					textAreaDialog.append(error);
					textAreaDialog.setMessage(message);
					textAreaDialog.setSize(640, 480);
					textAreaDialog.setVisible(true);
					getOptionsPanel().getCbGranularity().requestFocus();
				}
			} catch (InvalidValueException ive) {
				JXOptionPane.showMessageDialog(this, ive.getMessage(), I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);
			} catch (ServiceException se) {
				ExceptionHandler.handleException(se);
			} finally {
				// The tree is refreshed after every attempt, including failed ones and retries.
				CenterArea.getInstance().refreshTreeOfActiveTab();
			}
		} while (repeat);
		if (updated == null) {
			return null;
		}
		task = updated;
		// Successful stores add the name, so later duplicate checks include it.
		allTaskNames.add(getTaskPanel().getTaskTextField().getText());

		// After a successful store, Apply is disabled and the changed flag is cleared. A following
		// call with create false therefore returns early.
		getButtonPanel().getButtonApply().setEnabled(false);
		setChanged(false);

		return updated;
	}

	/**
	 * A hidden granularity combo means NONE. The DB level also maps to NONE, the same as an
	 * unrecognised item.
	 */
	private GranularityType getGranularity() {
		if (!getOptionsPanel().getCbGranularity().isVisible()) {
			return GranularityType.NONE;
		}

		if (getOptionsPanel().getCbGranularity().getSelectedItem().equals(TDOptionsPanel.GRANULARITY_ALL)) {
			return GranularityType.ALL;
		}
		if (getOptionsPanel().getCbGranularity().getSelectedItem().equals(TDOptionsPanel.GRANULARITY_MAILBOX)) {
			return GranularityType.MAILBOX;
		}
		if (getOptionsPanel().getCbGranularity().getSelectedItem().equals(TDOptionsPanel.GRANULARITY_DB)) {
			return GranularityType.NONE;
		}
		if (getOptionsPanel().getCbGranularity().getSelectedItem().equals(TDOptionsPanel.GRANULARITY_FOLDER)) {
			return GranularityType.FOLDER;
		}
		return GranularityType.NONE;
	}

	/**
	 * Only direct children are checked, and they are compared by identity.
	 */
	private boolean tabbedPaneContains(final Component c) {
		Component[] components = getTabbedPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * If the client has the access-mode PROXY , then itself cannot be its
	 * Datamover
	 *
	 * @return false if the selected data mover is the client itself
	 */
	private boolean checkDMAndClientDiffersForAccessModeProxy() {

		boolean retVal = true;
		Clients clientObj = (Clients) getClientCBModel().getSelectedItem();
		if (clientObj == null) {
			return retVal;
		}
		Clients client = clientObj;
		AccessMode accessMode = clientObj.getAccessmode();
		if (AccessMode.PROXY.equals(accessMode)) {
			Clients dm = null;
			if (tabbedPaneContains(getDataMoverPanel())) {
				dm = (Clients) getVSphereDataMoverCB().getSelected();
			} else if (tabbedPaneContains(getNetwarePanel())) {
				dm = (Clients) getNetwarePanel().getDataMoverCB().getSelected();
			}
			if (client.equals(dm)) {
				String message = I18n.get("ClientDialog.Message.InvalidDatamover");
				String title = I18n.get("Common.Title.Warning");
				JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.WARNING_MESSAGE);
				retVal = false;
				if (tabbedPaneContains(getDataMoverPanel())) {
					logger.debug("setSelectedComponent", "getDataMoverPanel");
					setSelectedTab(getDataMoverPanel());
					getVSphereDataMoverCB().requestFocus();
				} else if (tabbedPaneContains(getNetwarePanel())) {
					logger.debug("setSelectedComponent", "getNetwarePanel");
					setSelectedTab(getNetwarePanel());
					getNetwarePanel().getDataMoverCB().requestFocus();
				}
			}
		}
		return retVal;
	}

	/**
	 * Synchronises group membership with the ticked "c_assigned" rows. Nothing is done when
	 * neither the new nor the old set has any groups.
	 */
	private void refillTaskGroupRelation(final Tasks task) {
		if (task == null || StringUtils.isBlank(task.getName())) {
			return;
		}
		List<String> groups = new ArrayList<>();
		for (int i = 0; i < getTaskGroupTableModel().getRowCount(); i++) {
			TaskGroups taskgroup = getTaskGroupTableModel().get(i);
			Boolean selected = getTaskGroupTableModel().getCustomData(i, "c_assigned", Boolean.class);
			if (Boolean.TRUE.equals(selected)) {
				groups.add(taskgroup.getName());
			}
		}
		List<TaskGroups> oldGroups = getDataAccess().getTaskGroupsByTask(task.getName());
		if ((groups != null && !groups.isEmpty()) || (oldGroups != null && !oldGroups.isEmpty())) {
			// No ticked rows means the task is removed from every group it currently belongs to.
			if ((groups == null || groups.isEmpty()) && (oldGroups != null && !oldGroups.isEmpty())) {
				for (TaskGroups group : oldGroups) {
					getDataAccess().removeTaskFromGroup(group.getName(), task.getName());
				}
			} else {
				assert groups != null && !groups.isEmpty();
				List<String> oldGroupNames = oldGroups != null
						? oldGroups.stream().map(TaskGroups::getName).collect(Collectors.toList())
						: new ArrayList<>();
				assert oldGroupNames != null;
				List<String> remove = new ArrayList<>(oldGroupNames);
				// Every ticked group is added again, even one the task is already in. Old groups
				// left unticked are removed afterwards.
				for (String group : groups) {
					remove.remove(group);
					getDataAccess().addTaskToGroup(group, task.getName(), -1L);
				}
				if (!remove.isEmpty()) {
					for (String group : remove) {
						getDataAccess().removeTaskFromGroup(group, task.getName());
					}
				}
			}
		}
	}

	/**
	 * OK and Apply are disabled if any assigned event lacks a media pool, priority or FDI type.
	 * Otherwise both are enabled.
	 */
	private void enableButtonOkDependsOnTaskEventTable() {
		for (int i = 0; i < getEventTableModel().getRowCount(); i++) {
			TaskEvents taskEvent = getEventTableModel().get(i);
			Boolean selected = getEventTableModel().getCustomData(i, "s_assigned", Boolean.class);

			if (selected.booleanValue() && (taskEvent.getMediaPool() == null || taskEvent.getPriority() == null
					|| taskEvent.getFdiType() == null)) {
				getButtonPanel().getButtonOk().setEnabled(false);
				getButtonPanel().getButtonApply().setEnabled(false);
				return;
			}
		}
		getButtonPanel().getButtonOk().setEnabled(true);
		getButtonPanel().getButtonApply().setEnabled(true);
	}

	private boolean showVgPathNoneMessage() {
		String yes = I18n.get("Label.Yes");
		String no = I18n.get("Label.No");

		Component parentComponent = this;
		String localFileName = null;
		// The argument is always null here.
		String message = MessageFormat.format(I18n.get("TaskDialog.NoHotBackupPossible"), localFileName);
		String title = I18n.get("TaskDialog.GoOn");
		int optionType = JXOptionPane.YES_NO_OPTION;
		int messageType = JXOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = { yes, no };
		Object initialValue = no;

		int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon,
				options, initialValue);
		// Because the options are custom, the reply is an index: 0 for Yes, 1 for No (equal to
		// NO_OPTION), and -1 when the dialog is closed. Only Yes returns true, and No is
		// preselected.
		return (reply != JXOptionPane.NO_OPTION && reply != JXOptionPane.CLOSED_OPTION);
	}

	private boolean sourceContainsVgPathNone() {
		String selectedLabel = (String) getTaskPanel().getCBSource().getSelectedItem();
		if (selectedLabel == null) {
			return false;
		}
		// Matches "vgpath=None" or "vgpath = none" anywhere in the selected label, with spaces
		// allowed around "=".
		return Pattern.compile("vgpath\\s*=\\s*[N|n]one").matcher(selectedLabel).find();
	}


	/**
	 * A new task is also put into the dialog's preselected group when one is set. A null result
	 * skips the group assignment and the refresh.
	 */
	private Tasks doInsert(final Tasks task) throws ServiceException {
		Tasks taskCreated = dbConnection.getAccess().insertTask(task);
		if (group != null && taskCreated != null) {
			dbConnection.getAccess().addTaskToGroup(group.getName(), taskCreated.getName(), -1L);
		}
		if (taskCreated != null) {
			setGivenTaskName(taskCreated.getName());
			CenterArea.getInstance().refreshTreeOfActiveTab();
		}
		return taskCreated;
	}

	private void showSelectAClientMessage() {
		JXOptionPane.showMessageDialog(this,
				I18n.get("TaskDialog.DialogSelect_ClientFor_NewTask", getTaskPanel().getTaskTextField().getText()),
				I18n.get("TaskDialog.Dialog_New_Task"), JXOptionPane.ERROR_MESSAGE);
	}

	private void showAlreadyInUseMessage() {
		JXOptionPane.showMessageDialog(this,
				I18n.get("TaskDialog.Dialog_TaskName_AlreadyInUse", getTaskPanel().getTaskTextField().getText()),
				I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
		// Focus is requested after the modal message has closed. Otherwise the message dialog
		// would keep it.
		SwingUtilities.invokeLater(() -> {
			setSelectedTab(getTaskPanel());
			getTaskPanel().getTaskTextField().requestFocus();
		});
	}

	private void showEmptyTaskTextFieldMessage() {
		JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog_PleaseType_TaskName"),
				I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(() -> {
			getTaskPanel().getTaskTextField().requestFocus();
		});
	}

	private void showEmptyTaskSourceMessage() {
		JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.MessageTaskSourceMandantory"),
				I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(() -> {
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showEmptyTaskPasswordUserMessage() {
		// The whole message is deferred, so the caller continues before the user sees it.
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.MessageTaskUserMandantory"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			setSelectedTab(getNetwarePanel());
			getNetwarePanel().getUserAccount().requestFocus();
		});
	}

	private void showEmptyTaskPasswordMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.MessageTaskPasswordMandantory"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
			getNetwarePanel().getCryptKey().requestFocus();
		});
	}

	private void showLenSourceMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.DialogTooManySource", MAX_SOURCE_LENGTH),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showInvalidRegExMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.InvalidRegExp"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showInvalidFilePatternMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.InvalidFilePattern"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showUNCWithVSSNotSupportedMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.VssNotSupported"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showLenExcludeMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.TooManyExclude", MAX_EXCLUDE_LIST_LENGTH),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showLenTaskTextFieldMessage() {
		SwingUtilities.invokeLater(() -> {
			// The limit shown is the fixed value 50, reusing the source-length text, and not
			// MAX_SOURCE_LENGTH.
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.DialogTooManySource", 50),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getTaskTextField().requestFocus();
		});
	}

}
