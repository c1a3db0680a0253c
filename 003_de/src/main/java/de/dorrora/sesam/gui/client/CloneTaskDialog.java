/*
 * Copies an existing task under a new name. On opening it loads the original task, proposes the
 * first free name of the form original_N, and lists the original's group memberships and schedules
 * for the user to pick. On OK it checks that the entered name is unused, inserts the renamed task
 * and then the chosen group relations and schedule events with their terms. It then adds a node
 * for the copy to the tree and closes. All database work goes through one lazily created
 * TaskDataAccess built from the server connection, so the connection must be set before any
 * lookup.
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
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CloneTaskDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	/**
	 * Built lazily; its "OK" and "Cancel" action commands are routed to the two handlers below.
	 */
	private CloneTaskPane cloneTaskPane = null;
	private Frame parent = null;
	private String originalTask = null;
	private String newTask = null;
	private LocalDBConns dbConnection = null;
	/**
	 * Loaded from the original task and renamed in place; this same object is inserted on OK.
	 */
	private Task task = null;
    /**
     * Tree holding the selected task node; the copy is added beside that node after a successful
     * insert.
     */
    TabTree treePanel = null;

	// Data access
	private TaskDataAccess dataAccess = null;
	String serverName = null;

	private CloneTaskPane getCloneTaskPane() {
		if (cloneTaskPane == null) {
			cloneTaskPane = new CloneTaskPane();
			cloneTaskPane.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String cmd = e.getActionCommand();
					if ("OK".compareTo(cmd) == 0) { //$NON-NLS-1$
						CloneTaskDialog.this.OK_actionPerformed(e);
					}
					if ("Cancel".compareTo(cmd) == 0) { //$NON-NLS-1$
						CloneTaskDialog.this.Cancel_actionPerformed(e);
					}
				}
			});
		}
		return cloneTaskPane;
	}

	/**
	 * Creates the dialog for the given owner.
	 */
	public CloneTaskDialog(Frame owner) {
		super(owner);
		this.parent = owner;
		initialize();
	}

	/**
	 * this(parent) builds the layout first. The connection must then be assigned before customInit
	 * and makeTitle, which query through it and read its server name. Saved bounds are restored if
	 * present; otherwise the dialog is centered.
	 */
	public CloneTaskDialog(Frame parent, String task, TabTree panel,
			LocalDBConns dbConnection) {
		this(parent);
		this.treePanel = panel;
		this.setOriginalTask(task);
		this.dbConnection = dbConnection;
		customInit();
		this.setTitle(makeTitle());
		if (!Placer.retrieveBounds(this))
			de.dorrora.sesam.gui.client.Placer.centerScreen(this);
	}

	private String makeTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("TaskDialog.Copy_task")); //$NON-NLS-1$
		sb.append(getOriginalTask());
		sb.append(LocalStrings.getString("TaskDialog._Server")); //$NON-NLS-1$
		sb.append(dbConnection.serverName);
		sb.append("]"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setBounds(new Rectangle(0, 0, 400, 260));
		this.setContentPane(getJContentPane());
	}

	private void customInit() {
		initTasks();
		initTaskGroupRelations();
		initTaskEvents();
	}
	
	private void initTasks() {
		task = getDataAccess().getTask(getOriginalTask());
		task.setTask(suggestNewTask(getOriginalTask()));
		this.getCloneTaskPane().setText_Task(getOriginalTask());
		this.getCloneTaskPane().setText_TaskNew(getNewTask());
	}
	
	/**
	 * Tries suffixes from 1 upward until the task count for the name is zero. For example, "daily"
	 * becomes "daily_1", or "daily_2" if "daily_1" exists. Each attempt is one query, and the
	 * result is also stored as newTask.
	 */
	private String suggestNewTask(String originalTask) {
		String newTask = null;
		int i = 0;
		boolean exists = true;
		do {
			i++;
			newTask = originalTask + "_" + String.valueOf(i); //$NON-NLS-1$
			// check if newTask exists in DB
			exists = taskExists(newTask);
		} while (exists);
		setNewTask(newTask);
		return newTask;
	}
	
	private boolean taskExists(String task) {
		int count = getDataAccess().getTasksCount(task);
		return (count>0);
	}

	private void initTaskGroupRelations() {
		Vector grpNames = getDataAccess().getGrpNamesFromTaskGroupRelations(
				this.getOriginalTask());
		// One ListData per group name, in the order returned; an empty result gives an empty list.
		ListData[] data = new ListData[grpNames.size()];
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				ListData listData = new ListData();
				listData.setText((String) grpNames.elementAt(i));
				data[i] = listData;
			}
		}
		this.getCloneTaskPane().setTaskGroupRelationsData(data);
	}

	private void initTaskEvents() {
		Vector schedules = getDataAccess().getSchedulesFromTaskEvents(
				this.getOriginalTask());
		ListData[] data = new ListData[schedules.size()];
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				ListData listData = new ListData();
				listData.setText((String) schedules.elementAt(i));
				data[i] = listData;
			}
		}
		this.getCloneTaskPane().setTaskEventsData(data);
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
			jContentPane.setPreferredSize(new Dimension(400, 260));
			jContentPane.add(getCloneTaskPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	public String getNewTask() {
		return newTask;
	}

	public void setNewTask(String newTask) {
		this.newTask = newTask;
	}

	public String getOriginalTask() {
		return originalTask;
	}

	public void setOriginalTask(String originalTask) {
		this.originalTask = originalTask;
	}

	/**
	 * Takes the trimmed name typed by the user as newTask, so leading or trailing spaces never
	 * reach the database. If the name exists, an error box (type 0) appears and a focus request
	 * for the name field is queued on the event thread. The true result tells OK to abort and
	 * leave the dialog open.
	 */
	private boolean taskExists() {
		// verify that no task with the entered new name exists yet
		this.setNewTask(this.getCloneTaskPane().getText_TaskNew().trim());
		if (taskExists(this.getNewTask())) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TaskDialog.Dialog_Please_type_a") //$NON-NLS-1$
							+ LocalStrings.getString("TaskDialog.Dialog_Task_name"), //$NON-NLS-1$
					LocalStrings.getString("TaskDialog.Dialog_New_task"),  //$NON-NLS-1$
					0);
			SwingUtilities.invokeLater(new Runnable() {
		        public void run() {
		        	getCloneTaskPane().requestFocus_TaskNew();				}
			});
			return true;
		}
		return false;
	}
	
	/**
	 * Steps run in order: name check, task insert, group relations, then events. Only a failed
	 * name check or task insert stops here and keeps the dialog open; the results of the later
	 * inserts are assigned but do not change the flow.
	 */
	void OK_actionPerformed(ActionEvent event) {
	    if (taskExists()) return;

		// insert task
		task.setTask(getNewTask());
		boolean success = getDataAccess().insertTask(task);
		if (!success) return;

		// insert task group relations
		ListData[] groupsData = this.getCloneTaskPane()
				.getSelectedTaskGroupsData();
		success = insertTaskGroupRelations(this.getNewTask(),
				groupsData);

		// insert task events
		String originalTask = this.getOriginalTask();
		String newTask = this.getNewTask();
		ListData[] eventsData = this.getCloneTaskPane()
				.getSelectedTaskEventsData();
		success = insertTaskEvents(originalTask, newTask,
				eventsData);
		
		// Selects the parent of the current node and then adds the copy under that new selection,
		// so the copy appears as a sibling of the original task.
		treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
		treePanel.addObject(
				treePanel.getSelectionPathNode(), this.getNewTask(), "task",
				this.getNewTask());
		doDisposeAction();
	}

	/**
	 * Collects the displayed texts of the selected entries, so schedules can be matched by name
	 * with contains.
	 */
	private List getTransferList(ListData[] newData) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < newData.length; i++) {
			ListData ld = (ListData) newData[i];
			l.add(ld.getText());
		}
		return l;
	}

	/**
	 * Each call queries the current highest term id and adds one, e.g. 41 gives "42".
	 */
	private String getMaxIDString() {
		int id = this.getMaxID() + 1;
		return new Integer(id).toString();
	}

	private int getMaxID() {
		int id = getDataAccess().getMaxIdFromTerms();
		return id;
	}

	/**
	 * insert related task events for new task (referenced term is also
	 * generated)
	 * 
	 * @param originalTask
	 * @param newTask
	 * @param newData
	 * @return true if all inserts succeeded
	 */
	private boolean insertTaskEvents(String originalTask, String newTask,
			ListData[] newData) {
		boolean allSuccessful = true;
		boolean success = false;
		// convert newData to transfer list
		List transfer = this.getTransferList(newData);
		// get related task events (of the original task)
		TaskEvent[] taskEvents = getDataAccess().getTaskEventsByObject(originalTask);
		// for all
		for (int i = 0; i < taskEvents.length; i++) {
			TaskEvent taskEvent = taskEvents[i];
			String schedule = taskEvent.getSchedule();
			if (transfer.contains(schedule)) {
				// new task event generated for new object
				String idForTermsSearch = taskEvent.getId();

				// get new maxID
				String newId = this.getMaxIDString();
				taskEvent.setId(newId);
				taskEvent.setObject(newTask);
				// insert new task event
				success = getDataAccess().insertTaskEvent(taskEvent);
				if (!success)
					allSuccessful = false;
				// get term by old ID
				Term term = getDataAccess().getTerm(idForTermsSearch);
				if (term != null) {
					term.setId(newId);
					// insert new term
					success = getDataAccess().insertTerm(term);
					if (!success)
						allSuccessful = false;
				}
			}
		}
		return allSuccessful;
	}

	/**
	 * insert related task group relations (generated for new task)
	 * 
	 * @param task
	 * @param listData
	 * @return true if all inserts succeeded
	 */
	private boolean insertTaskGroupRelations(String task, ListData[] listData) {
		boolean allSuccessful = true;
		for (int i = 0; i < listData.length; i++) {
			ListData data = listData[i];
			String groupName = data.getText();
			// The task order is fetched per group just before each insert, so the copy takes that
			// group's next position.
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
		// get next taskOrder for the group
		String result = getDataAccess().getNextTaskOrderFromTaskGroupRelations(
				grpName);
		return result;
	}

	void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the current bounds before disposing, so Placer.retrieveBounds can restore them when
	 * the dialog opens again.
	 */
	void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Created on first use from the current connection and reused afterwards.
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
	 * Dropping the cached access forces the next getDataAccess call to build one for the new
	 * connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
