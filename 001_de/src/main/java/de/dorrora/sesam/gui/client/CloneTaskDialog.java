/*
 * Runs a dialog that copies an existing task under a new name. The four-argument constructor loads
 * the original task and proposes a free name. It also fills two lists, one with the task's group
 * names and one with its event schedules. On OK the typed name is checked against the database,
 * and the task record is inserted under it. Then a group relation is added for each selected
 * group, and each selected event is copied with its term. The tree gets a new node and the dialog
 * closes. All database work goes through one lazily built TaskDataAccess, which depends on the
 * connection being set first.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.ListData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CloneTaskDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private CloneTaskPane cloneTaskPane = null;

	private java.awt.Frame parent;

	private String originalTask = null;

	private String newTask = null;

	private LocalDBConns dbConnection = null;

	private Task task;

	TabTree treePanel;

	private TaskDataAccess dataAccess = null;
	
	private SymKey symKey = new SymKey();

	String serverName = null;

	private int MAX_TASK_LENGTH = 32;

	/**
	 * Built lazily and shared by the content pane, the text-field accessor and every populate and
	 * read step, so all of them reach the same pane instance. Its OK and Cancel commands are
	 * routed by their action command string.
	 */
	private CloneTaskPane getCloneTaskPane() {
		if (cloneTaskPane == null) {
			cloneTaskPane = new CloneTaskPane();
			cloneTaskPane.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String cmd = e.getActionCommand();

					if ("OK".compareTo(cmd) == 0) {
						OK_actionPerformed(e);
					}
					if ("Cancel".compareTo(cmd) == 0) {
						Cancel_actionPerformed(e);
					}
				}
			});
		}
		return cloneTaskPane;
	}

	private JTextField getTFNewTask() {
		return getCloneTaskPane().getCloneTaskPanel()
				.getJTextFieldTaskNew();
	}

	/**
	 * Only lays out the content and attaches the key filter. The data-loading constructor below
	 * chains to it and then does the database work.
	 */
	public CloneTaskDialog(java.awt.Frame owner) {
		super(owner);
		this.parent = owner;
		initialize();
		addListener();
	}
	
	private void addListener() {
		getTFNewTask().addKeyListener(symKey);
	}
	
	/**
	 * The connection must be stored before customInit, because getDataAccess caches a
	 * TaskDataAccess built from whatever connection is current at its first call. Saved window
	 * bounds are reused when Placer has them, otherwise the dialog is centred.
	 */
	public CloneTaskDialog (java.awt.Frame parent, String task, TabTree panel, LocalDBConns dbConnection) {
		this(parent);
		this.treePanel = panel;
		this.setOriginalTask(task);
		this.dbConnection = dbConnection;

		customInit();
		setTitle(makeTitle());
		setName(LocalStrings.getString("TaskDialog.Copy_task_"));
		if (!Placer.retrieveBounds(this))
			Placer.centerScreen(this);
	}

	private String makeTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("TaskDialog.Copy_task_"));
		sb.append(getOriginalTask());
		sb.append(LocalStrings.getString("TaskDialog._Server_"));
		sb.append(dbConnection.serverName);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setBounds(new java.awt.Rectangle(0, 0, 400, 260));
		this.setContentPane(getJContentPane());
	}

	private void customInit() {
		initTasks();
		initTaskGroupRelations();
		initTaskEvents();
	}

	/**
	 * Loads the original task record and renames it to the suggested name, so it can later serve
	 * as the template that OK inserts. suggestNewTask also stores the name in newTask, which the
	 * next-but-one line shows in the field.
	 */
	private void initTasks() {
		task = getDataAccess().getTask(getOriginalTask());
		task.setTask(suggestNewTask(getOriginalTask()));
		getCloneTaskPane().setText_Task(getOriginalTask());
		getCloneTaskPane().setText_TaskNew(getNewTask());
	}

	/**
	 * Appends "_1", "_2", and so on until the database reports no task with that name. For
	 * example, "backup" becomes "backup_2" when "backup_1" already exists. A name longer than 30
	 * characters is first cut to 30, so a 35-character name plus "_1" gives 32 characters, the key
	 * filter's limit.
	 */
	private String suggestNewTask(String originalTask) {
		String newTask = null;
		int i = 0;
		boolean exists = true;

		if (originalTask.length() > MAX_TASK_LENGTH - 2) {
			originalTask = originalTask.substring(0, 30);
		}

		do {
			i++;
			newTask = originalTask + "_" + String.valueOf(i);
			exists = taskExists(newTask);
		} while (exists);
		this.setNewTask(newTask);
		return newTask;
	}

	private boolean taskExists(String task) {
		int count = getDataAccess().getTasksCount(task);
		return (count > 0);
	}

	/**
	 * Turns each group name into a ListData entry for the group list. No relations give an empty
	 * array, so the list is empty.
	 */
	private void initTaskGroupRelations() {
		Vector grpNames = getDataAccess().getGrpNamesFromTaskGroupRelations(getOriginalTask());
		ListData[] data = new ListData[grpNames.size()];
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				ListData listData = new ListData();
				listData.setText((String) grpNames.elementAt(i));
				data[i] = listData;
			}
		}
		getCloneTaskPane().setTaskGroupRelationsData(data);
	}

	/**
	 * Same as the group list, but filled with the schedule names of the original task's events.
	 */
	private void initTaskEvents() {
		Vector schedules = getDataAccess().getSchedulesFromTaskEvents(getOriginalTask());
		ListData[] data = new ListData[schedules.size()];
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				ListData listData = new ListData();
				listData.setText((String) schedules.elementAt(i));
				data[i] = listData;
			}
		}
		getCloneTaskPane().setTaskEventsData(data);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setPreferredSize(new java.awt.Dimension(400, 260));
			jContentPane.add(getCloneTaskPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * @return Returns the newTask.
	 */
	public String getNewTask() {
		return newTask;
	}

	/**
	 * @param newTask The newTask to set.
	 */
	public void setNewTask(String newTask) {
		this.newTask = newTask;
	}

	/**
	 * @return Returns the originalTask.
	 */
	public String getOriginalTask() {
		return originalTask;
	}

	/**
	 * @param originalTask
	 *            The originalTask to set.
	 */
	public void setOriginalTask(String originalTask) {
		this.originalTask = originalTask;
	}

	/**
	 * Takes the trimmed text of the new-name field as newTask. It returns true, after an error
	 * message, when a task with that name already exists. The focus request is queued with
	 * invokeLater so it runs after the modal message box has closed.
	 */
	private boolean taskExists() {
		this.setNewTask(getCloneTaskPane()
				.getText_TaskNew().trim());

		if (taskExists(getNewTask())) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TaskDialog.Dialog_Please_type_a") //$NON-NLS-1$
					+ LocalStrings.getString("TaskDialog.Dialog_Task_name"), //$NON-NLS-1$
					LocalStrings.getString("TaskDialog.Dialog_New_task"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getCloneTaskPane()
							.requestFocus_TaskNew();
				}
			});
			return true;
		}

		return false;
	}
	
	/**
	 * The order is required: the name check, then the task insert, then the relations and events
	 * that refer to the new task name. A failed task insert returns early and leaves the dialog
	 * open.
	 */
	void OK_actionPerformed(ActionEvent event) {
		if (taskExists()) {
			return;
		}

		task.setTask(getNewTask());
		boolean success = getDataAccess().insertTask(task); 
		if (!success)
			return;

		ListData[] groupsData = getCloneTaskPane().getSelectedTaskGroupsData();
		success = insertTaskGroupRelations(getNewTask(), groupsData); 

		String originalTask = getOriginalTask();
		String newTask = getNewTask();
		ListData[] eventsData = getCloneTaskPane().getSelectedTaskEventsData();
		success = insertTaskEvents(originalTask, newTask, eventsData); 

		// Moves the selection to the parent of the selected node, so the new task node is then
		// added under that parent.
		treePanel.setSelectionRowForNode((IconNode) (IconNode) treePanel.getSelectionPathNode().getParent());
		treePanel.addObject(treePanel.getSelectionPathNode(), getNewTask(),
				"task", getNewTask());

		doDisposeAction();
	}

	/**
	 * Collects the display texts of the selected entries so schedules can be matched with
	 * List.contains.
	 */
	private List getTransferList (ListData[] newData) {
		List l = new ArrayList();

		for (int i=0; i<newData.length; i++) {
			ListData ld = newData[i];
			l.add(ld.getText());
		}

		return l;
	}

	private String getMaxIDString() {
		int id = getMaxID() + 1;
		return (new Integer(id)).toString();
	}

	private int getMaxID() {
		int id = getDataAccess().getMaxIdFromTerms(); 
		return id;
	}

	/**
	 * Copies only those events of the old task whose schedule appears among the selected entries.
	 * Each copy gets a fresh id and points to the new task. The matching Term, looked up by the
	 * event's old id, is stored again under the new id. The result is false if any insert failed,
	 * but the loop still processes the remaining events.
	 */
	private boolean insertTaskEvents(String oldTask, String newTask, ListData[] newData) {
		boolean allSuccessful = true;
		List  transfer = getTransferList (newData);
		TaskEvent[] taskEvents = getDataAccess().getTaskEventsByObject(oldTask);
		int lastId = -1;

		for (int i = 0; i < taskEvents.length; i++) {
			TaskEvent taskEvent = taskEvents[i];
			String schedule = taskEvent.getSchedule();
			if (transfer.contains(schedule)) {

				// Saved before setId below overwrites the event's id, because the term lookup
				// needs the old one.
				String idForTermsSearch = taskEvent.getId();
				// One above the current highest Term id, e.g. a maximum of 41 gives "42", or one
				// above the id given to the previous copied event if that is higher; it is
				// queried again for every copied event.
				int nextId = Math.max(getMaxID() + 1, lastId + 1);
				lastId = nextId;
				String newId = String.valueOf(nextId);

				taskEvent.setId(newId);
				taskEvent.setObject(newTask);

				boolean success = getDataAccess().insertTaskEvent(taskEvent); 
				if (!success)
					allSuccessful = false;

				Term term = getDataAccess().getTerm(idForTermsSearch); 
				if (term != null) {
					term.setId(newId);
					success = getDataAccess().insertTerm(term); 
					if (!success)
						allSuccessful = false;
				}
			}
		}
		return allSuccessful;
	}

	/**
	 * Inserts one relation per selected group, each placed at the next task order that the
	 * database returns for that group.
	 */
	private boolean insertTaskGroupRelations(String task, ListData[] listData) {
		boolean allSuccessful = true;

		for (int i = 0; i < listData.length; i++) {
			ListData data = listData[i];
			String groupName = data.getText();
			String taskOrder = getNextTaskOrder(groupName);
			TaskGroupRelation info = new TaskGroupRelation();
			info.setGrpName(groupName);
			info.setTask(newTask);
			info.setTaskOrder(taskOrder);

			boolean success = getDataAccess().insertTaskGroupRelation(info); 
			if (!success)
				allSuccessful = false;
		}
		return allSuccessful;
	}

	private String getNextTaskOrder(String grpName) {
		String result = getDataAccess().getNextTaskOrderFromTaskGroupRelations(grpName);
		return result;
	}

	void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the bounds before disposing, so the constructor's retrieveBounds can restore them the
	 * next time the dialog opens.
	 */
	void doDisposeAction() {
		Placer.saveBounds(this);
		this.dispose();
	}

	/**
	 * Created on first use and then reused. setServerConnection clears it so the next call
	 * rebuilds it for the new connection.
	 */
	public TaskDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TaskDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Sets the server connection and resets the cached data access.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Reacts only to keys typed in the new-name field.
	 */
	class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent e) {
			Object source = e.getSource();
			if (source == getTFNewTask()) {
				taskTextField_keyTyped(e);
			}
		}
	}
	
	/**
	 * Because && binds tighter than ||, a key is swallowed when StringControl flags the character,
	 * or when the field already holds 32 or more characters and the key is not backspace. For
	 * example, at 32 characters typing 'a' is consumed but backspace passes. Text that reached 32
	 * or more, for example by pasting, is cut back to the first 32 characters.
	 */
	void taskTextField_keyTyped(KeyEvent event) {
		int i = getTFNewTask().getText().length();
		char c = event.getKeyChar();

		boolean invalidChar = StringControl.umlautStringControl(c);

		int iTaskLenLimit = MAX_TASK_LENGTH;
		if (invalidChar || (i >= iTaskLenLimit) && (c != '\b')) {
			event.consume();
			if (i >= iTaskLenLimit) {
				getTFNewTask().setText(getTFNewTask().getText().substring(0, MAX_TASK_LENGTH));
			}
		}
	}

	public String getTitleOfActiveTab() {
		return getCloneTaskPane().getJTabbedPane().getTitleAt(
				getCloneTaskPane().getJTabbedPane().getSelectedIndex());
	}
}
