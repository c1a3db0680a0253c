/*
 * Shows a modal dialog that copies an existing task under a new name, and can also copy the task's
 * group memberships and its schedule events. The owner first calls canShow to check the
 * connection, the name and the copy permission. When the window opens, fillDialog loads the
 * original task, suggests a free name and fills the group and event lists. On OK,
 * okActionPerformed checks the name, inserts the copy, adds it to the selected groups and, for
 * administrators, copies the selected events. It then refreshes the active tree tab and saves the
 * window bounds before disposing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.ListData;
import de.dorrora.swing.SelectableListPanel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

public class CloneTaskDialog extends JDialog {

	private static final long serialVersionUID = 2293840190451961523L;

	private JPanel jContentPane = null;

	private DefaultButtonPanel buttonPanel = null;

	private String originalTaskName = null;

	private String newTaskName = null;

	private LocalDBConns dbConnection = null;

	private Tasks originalTask = null;

	/**
	 * Upper limit for a typed name and the point at which a suggested name is shortened;
	 * taskTextField_keyTyped and suggestNewTask both read it.
	 */
	private final int MAX_TASK_LENGTH = 50;

	private JTabbedPane tabbedPane = null;

	private SelectableListPanel selectableListPanelTaskGroups = null;

	private CloneTaskPanel cloneTaskPanel = null;

	private SelectableListPanel selectableListPanelTaskEvents = null;

	/**
	 * Icons are loaded once per dialog and given to the list renderers in the lazy list getters.
	 */
	private final ImageIcon taskGroupIcon = ImageRegistry.getInstance().getImageIcon("tskgroup");
	private final ImageIcon taskEventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
			new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUPTASK });

	/**
	 * Builds the components and listeners before the public constructors set the task name and
	 * connection, so nothing here may use those fields; data loading waits for windowOpened.
	 */
	private CloneTaskDialog(Window owner) {
		super(owner);
		initialize();
		customInit();
	}

	/**
	 * The form of the older views, with their tree panel, which the dialog does not use.
	 */
	public CloneTaskDialog(Window parent, String taskName, TabTree treePanel, LocalDBConns dbConnection) {
		this(parent, taskName, dbConnection);
	}

	/**
	 * The title is set only after both fields are assigned, because makeTitle reads the task name
	 * and the server name of the connection.
	 */
	public CloneTaskDialog(Window parent, String taskName, LocalDBConns dbConnection) {
		this(parent);
		this.originalTaskName = taskName;
		this.dbConnection = dbConnection;

		setTitle(makeTitle());

	}

	/**
	 * Runs before customInit, which needs the buttonPanel created inside getJContentPane.
	 */
	private void initialize() {
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setMinimumSize(UIFactory.verifyDimension(new Dimension(480, 320)));
		setContentPane(getJContentPane());
	}

	private void customInit() {
		SymWindow symWindow = new SymWindow();
		addWindowListener(symWindow);
		SymKey symKey = new SymKey();
		getCloneTaskPanel().getTextFieldTaskNew().addKeyListener(symKey);
		SymAction symAction = new SymAction();
		buttonPanel.getButtonOk().addActionListener(symAction);
		buttonPanel.getButtonCancel().addActionListener(symAction);
		SymItem symItem = new SymItem();
		getCloneTaskPanel().getCbWithoutRelations().addItemListener(symItem);

		// Restores the saved bounds for this dialog, or centers it when none are stored.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	private String makeTitle() {
		return I18n.get("TaskDialog.Title.CopyTask", originalTaskName, dbConnection.getServerName());
	}

	/**
	 * Returns false without a message when there is no connection or the name is blank. If the
	 * task is not found, or the lookup throws ServiceException, canWrite stays true and the method
	 * returns true. Only a failed ACL check shows the access-denied message, and it uses an empty
	 * name when none was read.
	 */
	public final boolean canShow() {
		if (dbConnection != null && !StringUtils.isBlank(originalTaskName)) {
			boolean canWrite = true;
			String taskName = null;
			try {
				Tasks task = dbConnection.getAccess().getTask(originalTaskName);
				if (task != null) {
					taskName = task.getName();
					canWrite = getDataAccess().getAclsDao().canExecute(task, TasksDao.class.getSimpleName());
				}
			} catch (ServiceException e) {
				/* NOP */
			}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(
						getOwner(),
						I18n.get("Acl.Text.AccessDenied",
								I18n.get("Acl.Action.Copy"),
								I18n.get("Acl.Object.Task"),
								taskName != null ? taskName : ""),
						I18n.get("Acl.Title.PermissionDenied"),
						JXOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			return true;

		}
		return false;
	}

	/**
	 * Order matters: initTasks sets originalTask and the suggested name before the relation lists
	 * are filled; windowOpened calls this once.
	 */
	public void fillDialog() {
		initTasks();
		initTaskGroupRelations();
		initTaskEvents();
	}

	public void cancelActionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/***************************************************************************
	 * Task
	 **************************************************************************/
	private void initTasks() {
		// May be null when the task is not found; okActionPerformed then copies no properties and
		// only the name is set.
		originalTask = getDataAccess().getTask(originalTaskName);

		newTaskName = suggestNewTask(originalTaskName);
		getCloneTaskPanel().getTfFieldTask().setText(originalTaskName);
		getCloneTaskPanel().getTfTaskNew().setText(newTaskName);
	}

	/**
	 * Finds the first free name of the form {@code <name>_<n>}, shortening
	 * over-long names first.
	 */
	private String suggestNewTask(String originalTask) {
		String taskName = null;
		int i = 0;
		boolean exists = true;
		if (originalTask.length() > (MAX_TASK_LENGTH - 2)) {
			originalTask = originalTask.substring(0, 30);
		}
		do {
			i++;
			taskName = originalTask + "_" + i;
			exists = taskExists(taskName);
		} while (exists != false);
		newTaskName = taskName;
		return taskName;
	}

	/**
	 * Checks if a {@link Tasks} with this name exists.
	 *
	 * @param task
	 *            The name of the {@link Tasks} to check.
	 * @return {@code true} if the task exists, {@code false} otherwise.
	 */
	private boolean taskExists(String task) {
		return getDataAccess().getTask(task) != null;
	}

	/***************************************************************************
	 * TaskGroups
	 **************************************************************************/
	private void initTaskGroupRelations() {
		// An empty result gives a zero-length array, which still replaces the list contents.
		List<TaskGroups> taskGroups = getDataAccess().getTaskGroupsByTask(originalTaskName);
		ListData[] data = new ListData[taskGroups.size()];
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				ListData listData = new ListData();
				listData.setText(taskGroups.get(i).getName());
				data[i] = listData;
			}
		}
		getSelectableListPanelTaskGroups().setListData(data);
	}

	/***************************************************************************
	 * TaskEvents
	 **************************************************************************/

	private void initTaskEvents() {
		// Events are matched to the original task by the filter built from its name; a null result
		// leaves the events list unchanged.
		List<TaskEvents> events = getDataAccess().getTaskEventsFiltered(new TaskEventsFilter(originalTaskName));
		if (events != null) {
			setTaskEventsData(events);
		}
	}

	/*************************************************************************
	 * MAIN LAYOUT
	 ************************************************************************/

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setSize(new Dimension(480, 260));
			// The two values are handed to DefaultButtonPanel as given; customInit then takes the
			// OK and Cancel buttons from it.
			int[] buttons = new int[] {
					5, 4
			};

			buttonPanel = new DefaultButtonPanel(buttons);

			jContentPane.add(buttonPanel, BorderLayout.SOUTH);
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/***************************************************************************
	 * MAIN ACTION
	 **************************************************************************/
	private boolean taskExists() {
		newTaskName = getCloneTaskPanel().getTfTaskNewText().trim();

		if (taskExists(newTaskName)) {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog_PleaseType_TaskName"), I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(() -> getCloneTaskPanel().getTfTaskNew().requestFocus());
			return true;
		}
		return false;
	}

	/**
	 * On a taken name, or when the insert throws OperationNotPossibleException or returns null,
	 * the method returns and the dialog stays open.
	 */
	private void okActionPerformed(ActionEvent event) {
		if (taskExists()) {
			return;
		}

		// The copy starts from all properties of the original. Order, groups, VM data and file
		// data are then cleared, so the new task keeps none of the original's links; the groups
		// come back only through addTaskToGroup below.
		Tasks task = new Tasks();
		if (originalTask != null) {
			ModelUtils.copyProperties(task, originalTask);
		}
		task.setName(newTaskName);
		task.setTaskOrder(null);
		task.setTaskGroups(null);
		task.setVmDto(null);
		task.setFileDto(null);
		Tasks insertedTask = null;
		try {
			insertedTask = getDataAccess().insertTask(task);
		} catch (OperationNotPossibleException e) {
		}
		if (insertedTask == null) {
			return;
		} else if (!getCloneTaskPanel().getCbWithoutRelations().isSelected()) {
			// Blank entries are skipped, so only named groups are joined; -1L is passed through
			// unchanged to addTaskToGroup.
			List<String> added = new ArrayList<>();
			ListData[] groupsData = getSelectableListPanelTaskGroups().getSelectedListData();
			for (ListData groupsDatum : groupsData) {
				if (StringUtils.isNotEmpty(groupsDatum.getText())) {

					added.add(groupsDatum.getText());
				}
			}
			for (String group : added) {
				dbConnection.getAccess().addTaskToGroup(group, task.getName(), -1L);
			}
			// Matches getTabbedPane, where the events tab exists only for administrators; other
			// users never copy events.
			if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
				ListData[] eventsData = getSelectableListPanelTaskEvents().getSelectedListData();
				insertTaskEvents(originalTaskName, task, eventsData);
			}
		}
		// Runs on both branches, so copying "without relations" still refreshes the tree and
		// closes the dialog.
		CenterArea.getInstance().refreshTreeOfActiveTab();
		doDisposeAction();
	}

	/**
	 * Collects the texts of the given list entries.
	 */
	private List<String> getTransferList(ListData[] newData) {
		// Entries are read in array order, and a null text is added as null.
		assert newData != null;
		List<String> l = new ArrayList<>();
		for (int i = 0; i < newData.length; i++) {
			ListData ld = newData[i];
			l.add(ld.getText());
		}
		return l;
	}

	/**
	 * Copies the original task's events whose schedule is selected to the new
	 * task.
	 *
	 * @return {@code true} if every copied event was inserted.
	 */
	private boolean insertTaskEvents(String originalTaskName, Tasks newTask, ListData[] newData) {
		assert newTask != null;
		boolean allSuccessful = true;

		List<String> transfer = getTransferList(newData);

		List<TaskEvents> taskEvents = getDataAccess().getTaskEventsFiltered(new TaskEventsFilter(originalTaskName));
		for (TaskEvents taskEvent : taskEvents) {
			String schedule = taskEvent.getScheduleName();
			if (transfer.contains(schedule)) {
				taskEvent.setId(null);
				taskEvent.setObject(newTask.getName());
				boolean success = getDataAccess().insertTaskEvent(taskEvent) != null;
				if (!success) {
					allSuccessful = false;
				}
			}
		}

		return allSuccessful;
	}

	/**
	 * Saving the bounds first lets the next dialog open at the same place through
	 * Placer.retrieveBounds.
	 */
	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * @return data access
	 */
	private RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			fillDialog();
		}

		@Override
		public void windowClosing(WindowEvent event) {
			// Any exception from disposing is ignored, so closing the window is never blocked.
			try {
				doDisposeAction();
			} catch (Exception e) {
			}
		}
	}

	private class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent e) {

			Object object = e.getSource();

			if (object == getCloneTaskPanel().getTextFieldTaskNew()) {
				taskTextField_keyTyped(e);
			}
		}
	}

	/**
	 * i is the field length before the typed key. A character flagged by
	 * StringControl.umlautStringControl is always dropped. At 50 or more characters, every key
	 * except backspace is dropped and the text is cut back to 50; a pasted 55-character text
	 * therefore becomes 50 on the next key typed.
	 */
	private void taskTextField_keyTyped(KeyEvent event) {
		int i = getCloneTaskPanel().getTextFieldTaskNew().getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.umlautStringControl(c);
		int iTaskLenLimit = MAX_TASK_LENGTH;
		if (invalidChar || ((i >= iTaskLenLimit) && (c != KeyEvent.VK_BACK_SPACE)))
		{
			event.consume();
			if (i >= iTaskLenLimit) {
				getCloneTaskPanel().getTextFieldTaskNew().setText(getCloneTaskPanel().getTextFieldTaskNew().getText().substring(0, iTaskLenLimit));
			}
		}
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// The wait cursor covers the server calls made by the OK path and is reset after
			// either button.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			Object object = event.getSource();

			if (object == buttonPanel.getButtonCancel()) {
				cancelActionPerformed(event);
			} else if (object == buttonPanel.getButtonOk()) {
				okActionPerformed(event);
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == getCloneTaskPanel().getCbWithoutRelations()) {
				cbWithoutRelations_itemStateChanged(event);
			}
		}
	}

	/**
	 * Disables and deselects the relation lists while "without relations" is
	 * checked, and re-enables and selects them otherwise.
	 */
	private void cbWithoutRelations_itemStateChanged(ItemEvent event) {
		// Re-enabling selects every entry, so clearing the checkbox restores a full copy rather
		// than the earlier selection.
		assert event != null;
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getSelectableListPanelTaskGroups().setEnabled(false);
			getSelectableListPanelTaskGroups().setAllSelected(false);
			getSelectableListPanelTaskEvents().setEnabled(false);
			getSelectableListPanelTaskEvents().setAllSelected(false);
		} else {
			getSelectableListPanelTaskGroups().setEnabled(true);
			getSelectableListPanelTaskGroups().setAllSelected(true);
			getSelectableListPanelTaskEvents().setEnabled(true);
			getSelectableListPanelTaskEvents().setAllSelected(true);
		}
	}

	/**
	 * This method initializes tabbedPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = UIFactory.createJTabbedPane();

			tabbedPane.addTab(I18n.get("CloneTaskPane.TaskName"), getCloneTaskPanel());
			tabbedPane.addTab(I18n.get("CloneTaskPane.TaskGroups"), getSelectableListPanelTaskGroups());

			// The events panel is still built and filled for other users, but it is not shown in a
			// tab.
			if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
				tabbedPane.addTab(I18n.get("Column.TaskEvents"), getSelectableListPanelTaskEvents());
			}

		}
		return tabbedPane;
	}

	/**
	 * This method initializes selectableListPanelTaskGroups
	 *
	 * @return de.dorrora.swing.SelectableListPanel
	 */
	private SelectableListPanel getSelectableListPanelTaskGroups() {
		if (selectableListPanelTaskGroups == null) {
			selectableListPanelTaskGroups = new SelectableListPanel();
			selectableListPanelTaskGroups.setTitle(I18n.get("CloneTaskPane.TransferValuesFrom"));
			selectableListPanelTaskGroups.setRendererIcon(taskGroupIcon);
		}
		return selectableListPanelTaskGroups;
	}

	/**
	 * This method initializes cloneTaskPanel
	 *
	 * @return de.dorrora.sesam.gui.client.CloneTaskPanel
	 */
	private CloneTaskPanel getCloneTaskPanel() {
		if (cloneTaskPanel == null) {
			cloneTaskPanel = new CloneTaskPanel();

			// The cast needs CloneTaskPanel to use a GridBagLayout. The weights give all extra
			// width to the third column.
			GridBagLayout gridBagLayout = (GridBagLayout) cloneTaskPanel.getLayout();
			gridBagLayout.columnWeights = new double[] {
					0, 0, 1, 0
			};
		}
		return cloneTaskPanel;
	}

	/**
	 * This method initializes selectableListPanelTaskEvents
	 *
	 * @return de.dorrora.swing.SelectableListPanel
	 */
	private SelectableListPanel getSelectableListPanelTaskEvents() {
		if (selectableListPanelTaskEvents == null) {
			selectableListPanelTaskEvents = new SelectableListPanel();
			selectableListPanelTaskEvents.setTitle(I18n.get("CloneTaskPane.TransferValuesFrom"));
			selectableListPanelTaskEvents.setRendererIcon(taskEventIcon);
		}
		return selectableListPanelTaskEvents;
	}

	/**
	 * Fills the task events list with the schedule names of the given events,
	 * skipping events without a schedule.
	 */
	private void setTaskEventsData(List<TaskEvents> events) {
		// Entries hold schedule names, and insertTaskEvents matches on those names; an event with
		// a blank schedule is never listed and so never copied.
		assert events != null;
		List<ListData> data = new ArrayList<>();
		for (TaskEvents event : events) {
			if (StringUtils.isBlank(event.getScheduleName())) {
				continue;
			}
			ListData listData = new ListData();
			listData.setText(event.getScheduleName());
			data.add(listData);
		}
		getSelectableListPanelTaskEvents().setListData(data.toArray(new ListData[data.size()]));
	}

	protected String getTitleOfActiveTab() {
		// The tab pane always holds at least two tabs, and the first one added is selected by
		// default.
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}

}
