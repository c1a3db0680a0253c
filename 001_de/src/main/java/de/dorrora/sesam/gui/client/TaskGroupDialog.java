/*
 * Builds a modal dialog for creating, editing or deleting a task group. The first tab holds the
 * group's name, its comment and a dual list of member tasks. The second tab is a table of schedule
 * events that belong to the group. The four-argument constructor loads the group, its events and
 * the task lists through a TaskDataAccess that is built on first use, then attaches the selection
 * listener. Edits set the shared changed flag, and Apply and Ok write the group row, then its task
 * relations, then the flagged event rows, stopping at the first step that fails.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.list.DefaultDualListModel;
import com.jidesoft.list.DualList;
import com.jidesoft.swing.ComboBoxSearchable;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.task.TaskEventPanel;
import de.dorrora.sesam.gui.client.task.TaskEventTableModel;
import de.dorrora.sesam.gui.client.task.TaskUtils;
import de.dorrora.sesam.gui.common.CliScheduleCalculator;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class TaskGroupDialog extends JDialog {

	private static final long serialVersionUID = 7675476494866190945L;

	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final DualList taskchooser = new DualList();
	private final TitledBorder titledBorder1 = new TitledBorder();
	private final TaskDualListModel availableListModel = new TaskDualListModel();

	private final TitledBorder titledBorder2 = new TitledBorder();
	private final TitledBorder titledBorder3 = new TitledBorder();
	private final JPanel buttonPanel = new JPanel();
	private final JButton Ok = new JButton();
	private final JButton Apply = new JButton();

	private final JButton Delete = new JButton();
	private final JCancelButton Cancel = new JCancelButton();
	/**
	 * Starts empty for a new group; fillDialog replaces it with the stored group, and Apply copies
	 * the name and comment fields into it before writing.
	 */
	private TaskGroup taskGroup = new TaskGroup();
	/**
	 * Empty for a new group until its insert succeeds; it then holds the filtered name, so a
	 * second Apply takes the update path instead of inserting again.
	 */
	private String actTaskGroupName;
	/**
	 * Apply returns at once without writing while this is false; Interaction1 to Interaction3 only
	 * run after a key, selection or table edit has set it.
	 */
	private boolean changed = false;
	private TabTree treePanel;
	/**
	 * Lets fillSecondTab load the lists once, although it runs again on every tab change.
	 */
	private boolean isFilled = false;
	private Frame parent;
	private LocalDBConns dbConnection;
	private int initialSelectedCount = 0;
	private TaskDataAccess dataAccess = null;
	private TaskEventPanel taskEventPanel;
	private TaskGroupMainPanel taskGroupMainPanel;
	private TaskEventTableModel eventTableModel;
	/**
	 * Set by any single press on the event table; while false, Interaction3 skips the table
	 * entirely.
	 */
	private boolean changeTaskEvent = false;
	/**
	 * Stays -1 until the first new event ID is given out, then counts up from there for each
	 * further new row while the dialog lives.
	 */
	private int generatedID = -1;
	private TaskEvent[] allEvents;
	/**
	 * Holds the IDs of events stored for this group; Interaction3 reads it to choose insert,
	 * update or remove and keeps it in step with each write.
	 */
	private Vector vTaskGroupEventsByTask;

	private final TableMouseListener tableMouseListener = new TableMouseListener();

	/**
	 * Lays out the two tabs and the button row, restores or centres the window, installs the name
	 * filter and wires the listeners; it loads no data, which the four-argument constructor does.
	 */
	public TaskGroupDialog(Frame parent) {
		super(parent);
		setModal(true);
		getContentPane().setLayout(null);
		getContentPane().setLayout(new BorderLayout());

		setSize(728, 480);
		setVisible(false);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		tabbedPane.add(getTaskGroupMainPanel());
		taskchooser.setModel(availableListModel);
		taskchooser.setBorder(titledBorder1);
		taskchooser.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		taskGroupMainPanel.getTaskChooserPanel().add(taskchooser);
		tabbedPane.add(getTaskEventPanel());

		tabbedPane.setSelectedComponent(getTaskGroupMainPanel());
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setTitleAt(0,
				LocalStrings.getString("TaskGroupDialog.Pane_Task_group"));

		tabbedPane.setTitleAt(1,
				LocalStrings.getString("TaskDialog.Pane_Taskevent"));

		titledBorder1.setTitleJustification(2);
		titledBorder2.setTitleJustification(2);
		titledBorder3.setTitleJustification(2);
		titledBorder1
				.setTitle(LocalStrings
						.getString("TaskGroupDialog.Border_Tasks_for_the_selected_group"));

		titledBorder2.setTitle(LocalStrings
				.getString("TaskGroupDialog.Border_Pick_list"));
		titledBorder3.setTitle(LocalStrings
				.getString("TaskGroupDialog.Border_Picked"));
		titledBorder1
				.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		titledBorder2
				.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		titledBorder3
				.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		// Alignment 2 is FlowLayout.RIGHT, so the buttons line up at the right edge of the south
		// strip.
		buttonPanel.setLayout(new FlowLayout(2, 5, 5));

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.setBounds(15, 276, 471, 35);
		Ok.setText(LocalStrings.getString("TaskGroupDialog.Button_Ok"));

		Ok.setActionCommand("Ok");
		buttonPanel.add(Ok);
		Ok.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Ok.setBounds(127, 5, 51, 25);
		Apply.setText(LocalStrings.getString("TaskGroupDialog.Button_Apply"));

		Apply.setActionCommand("Übernehmen");
		buttonPanel.add(Apply);
		Apply.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Apply.setBounds(183, 5, 107, 25);

		Delete.setText(LocalStrings.getString("TaskGroupDialog.Button_Delete"));

		Delete.setActionCommand("Löschen");
		Delete.setEnabled(false);
		buttonPanel.add(Delete);
		Delete.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Delete.setBounds(295, 5, 83, 25);
		Cancel.setText(LocalStrings.getString("TaskGroupDialog.Button_Cancel"));

		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Cancel.setBounds(383, 5, 83, 25);
		// Saved bounds from an earlier session win; centring is only the fallback when none are
		// found.
		if (!Placer.retrieveBounds(TaskGroupDialog.this))
			centerScreen();

		// The name field's document rejects characters matching the pattern and stops at 50
		// characters; name_keyTyped applies its own 50-character check to typed keys as well.
		LimitedStringControlDocument nameDoc = new LimitedStringControlDocument();
		nameDoc.setFilter("[^a-zA-Z0-9_\\.-]"); // we allow numbers, letters, dots, hyphens and underscores
		nameDoc.setLimit(50);
		nameDoc.setMode(0);
		getTaskGroupMainPanel().getTfName().setDocument(nameDoc);

		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);
		SymKey aSymKey = new SymKey();
		getTaskGroupMainPanel().getTfName().addKeyListener(aSymKey);
		getTaskGroupMainPanel().getTfComment().addKeyListener(aSymKey);
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);

		// Single presses on the table flag rows as modified; the model listener re-checks the Ok
		// button only on UPDATE events, so inserting or deleting rows does not re-evaluate it.
		getTaskEventTable().addMouseListener(tableMouseListener);
		getEventTableModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				if (e.getType() == TableModelEvent.UPDATE) {
					enableButtonOkDependsOnTaskEventTable();
				}

			}
		});

	}

	public TaskGroupDialog() {
		this((Frame) null);
	}

	public TaskGroupDialog(ScheduleDates scheduleDates, String taskgroup,
			TabTree treePanel, LocalDBConns dbConnection) {
		this(scheduleDates.parent, taskgroup, treePanel, dbConnection);
	}

	public TaskGroupDialog(TimeTable timeTable, String taskgroup,
			TabTree treePanel, LocalDBConns dbConnection) {
		this(timeTable.parent, taskgroup, treePanel, dbConnection);
	}

	/**
	 * Chooses between new-group and edit mode from sTitle. In master mode the server name is
	 * appended to the window title. The name field is made read-only for an existing group, so the
	 * name that keys its update and relations stays fixed.
	 */
	public TaskGroupDialog(Frame parent, java.lang.String sTitle,
			TabTree actTreePanel, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.dbConnection = dbConnection;
		getEventTableModel().setServerConnection(dbConnection);
		// The empty literal as title selects new-group mode: the name is editable and Delete stays
		// disabled because fillDialog skips its load.
		if (sTitle == "") {
			if (ServerConnectionManager.isNoMasterMode()) {
				setTitle(LocalStrings
						.getString("TaskGroupDialog.Title_New_task_group_"));
			} else
				setTitle(LocalStrings
						.getString("TaskGroupDialog.Title_New_task_group_Server_")
						+ dbConnection.serverName + "]");
			setName(LocalStrings
					.getString("TaskGroupDialog.Title_New_task_group_"));
			getTaskGroupMainPanel().getTfName().setEditable(true);
			getTaskGroupMainPanel().getTfComment().setEditable(true);

		} else {
			if (ServerConnectionManager.isNoMasterMode())
				setTitle(LocalStrings
						.getString("TaskGroupDialog.Title_Task_group_") + sTitle);
			else
				setTitle(LocalStrings
						.getString("TaskGroupDialog.Title_Task_group_")
						+ sTitle
						+ LocalStrings
								.getString("TaskGroupDialog.Title_Server_")
						+ dbConnection.serverName + "]");
			setName(LocalStrings
					.getString("TaskGroupDialog.Title_Task_group_"));
			getTaskGroupMainPanel().getTfName().setEditable(false);
			getTaskGroupMainPanel().getTfComment().setEditable(true);
		}
		actTaskGroupName = sTitle;
		treePanel = actTreePanel;

		// dbConnection is assigned above before any data call, because getDataAccess builds its
		// instance from it on first use. The selection listener is attached last, so preselecting
		// the group's members in fillSecondTab does not mark the dialog changed.
		fillDialog();
		registerTaskEventTableEditors();
		fillTable();
		fillSecondTab();
		registerListeners();

	}

	/**
	 * Any selection change in the dual list marks the dialog changed, including picking or
	 * dropping a task.
	 */
	private void registerListeners() {
		availableListModel.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				setChanged(true);

			}
		});
	}

	/**
	 * Loads the group's stored event IDs, the schedule names (hiding new-day and inactive ones)
	 * and all task events, and lets TaskUtils build the rows. Columns 9 (modified flag) and 10
	 * (event ID) are then hidden from view but stay in the model for Interaction3.
	 */
	private void fillTable() {
		this.vTaskGroupEventsByTask = getDataAccess()
				.getTaskEventIdsByTaskGroup(actTaskGroupName);
		boolean hideSchedulesWithNewday = true;
		boolean hideInactiveSchedules = true;
		String[] schedules = getDataAccess().getScheduleNames(
				hideSchedulesWithNewday, hideInactiveSchedules);
		allEvents = getDataAccess().getAllTaskEvents(new Boolean(true));
		TaskUtils taskUtils = new TaskUtils();
		taskUtils.fillEventTableModelRows(actTaskGroupName, schedules,
				allEvents, vTaskGroupEventsByTask, getEventTableModel());

		TableUtils.autoResizeAllColumns(getTaskEventTable());

		TableColumnChooser.hideColumns(getTaskEventTable(), new int[] { 9, 10 });
	}

	/**
	 * Places the dialog in the middle of the screen; for a 1920x1080 screen and a 728x480 dialog
	 * the location is ((1920-728)/2, (1080-480)/2) = (596, 300).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Only an existing group is loaded; its name and comment fill the text fields and Delete
	 * becomes available.
	 */
	private void fillDialog() {
		if (actTaskGroupName != "") {
			taskGroup = getDataAccess().getTaskGroup(actTaskGroupName);
			getTaskGroupMainPanel().getTfName()
					.setText(taskGroup.getGrpName());
			getTaskGroupMainPanel().getTfComment().setText(taskGroup.getTeXt());
			Delete.setEnabled(true);
		}
	}

	/**
	 * Fills the dual list with every task, then selects those already in the group. The wait
	 * cursor is shown on the tab pane during the load.
	 */
	private void fillSecondTab() {
		tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (!isFilled) {
			String[] tasks = getDataAccess().getTasksFromTasksGroups(
					actTaskGroupName);
			String[] items = getDataAccess().getTasksFromTasks();
			for (String task : items) {
				availableListModel.addElement(task);
			}
			// Each member is selected at its position in the full list; getTaskPosition returns -1
			// for a task that does not appear there.
			for (String task : tasks) {
				int pos = availableListModel.getTaskPosition(task);
				availableListModel.addSelectionInterval(pos, pos);
			}

			isFilled = true;
			initialSelectedCount = availableListModel.getSelectedIndices().length;
		}
		tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Routes each button's action to its handler by comparing the event source with the four
	 * button fields.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == Cancel) {
				Cancel_actionPerformed(event);
			} else if (object == Delete) {
				Delete_actionPerformed(event);
			} else if (object == Apply) {
				Apply_actionPerformed(event);
			} else if (object == Ok) {
				Ok_actionPerformed(event);
			}
		}
	}

	private void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Deletes the group named by the tree's selected node, not the name in the text field.
	 */
	private void Delete_actionPerformed(ActionEvent event) {
		boolean success = false;
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String itemName = treePanel.getSelectedNodeString();
		treePanel.getSelectionPathNode().getIconValue();
		int count = 0;
		boolean references = false;
		// The group counts as referenced if any task group relation or any task event uses its
		// name.
		count = getDataAccess().getTaskGroupRelationsCountByGrpName(itemName);
		if (count > 0)
			references = true;
		count = getDataAccess().getTaskEventsCountByObject(itemName);
		if (count > 0)
			references = true;
		// A referenced group is handed to GroupDelDialog; only an unreferenced one gets the plain
		// yes/no question.
		if (references) {
			GroupDelDialog groupDelDlg = new GroupDelDialog(parent,
					itemName, this.dbConnection);
			groupDelDlg.show();
		} else {
			String string1 = LocalStrings
					.getString("TaskGroupDialog._Yes");
			String string2 = LocalStrings
					.getString("TaskGroupDialog._No");
			Object[] options = { string1, string2 };
			int n = JOptionPane
					.showOptionDialog(
							this,
							LocalStrings
									.getString("TaskGroupDialog.Dialog_Do_you_really_want_to_delete_this_task_group"),
							LocalStrings
									.getString("TaskGroupDialog.Dialog_Task_group_")
									+ itemName
									+ LocalStrings
											.getString("TaskGroupDialog.Dialog_Delete"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null,
							options, // der Titel der Buttons
							string2);
			// The dialog closes after Yes even if the delete fails; the tree node is removed only
			// on success.
			if (n == JOptionPane.YES_OPTION) {
				success = getDataAccess().deleteTaskGroups(itemName);
				if (success)
					treePanel.removeCurrentNode();
				doDisposeAction();
			}
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Every close path goes through here, so the window bounds are saved before dispose.
	 */
	private void doDisposeAction() {
		Placer.saveBounds(TaskGroupDialog.this);
		this.dispose();

	}

	/**
	 * Fails only on an empty name; it then shows a message, switches to the first tab and focuses
	 * the name field so the user can fix it.
	 */
	private boolean checkTextFields() {
		if (getTaskGroupMainPanel().getTfName().getText().equals("")) {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("TaskGroupDialog.Pane_There_is_no_group_name")
									+ LocalStrings
											.getString("TaskGroupDialog.Pane_Please_type_a_group_name"),
							LocalStrings
									.getString("TaskGroupDialog.Dialog_Task_group_"),
							JOptionPane.INFORMATION_MESSAGE);
			tabbedPane.setSelectedIndex(0);
			getTaskGroupMainPanel().getTfName().requestFocus();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns true with no writes when nothing changed, which lets Ok close at once. Otherwise the
	 * three steps run in order, each only if the one before succeeded, and the changed flag is
	 * cleared only when all three succeed.
	 */
	private boolean Apply_actionPerformed(ActionEvent event) {
		if (!isChanged())
			return true;
		boolean success = false;
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		success = checkTextFields();
		if (success) {
			success = Apply_actionPerformed_Interaction1(event);
			if (success)
				success = Apply_actionPerformed_Interaction2(event);
			if (success)
				success = Apply_actionPerformed_Interaction3(event);

		}
		if (success)
			setChanged(false);
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return success;
	}

	/**
	 * Writes back each event row whose hidden column 9 flag is set. A checked row in column 0 is
	 * inserted or updated, and an unchecked row that is stored is removed. Returns false only when
	 * calculating or inserting a new schedule term fails.
	 */
	private boolean Apply_actionPerformed_Interaction3(ActionEvent event) {
		if (changeTaskEvent) {

			for (int i = 0; i < getTaskEventTable().getRowCount(); i++) {
				Boolean scheduleModified = (Boolean) getTaskEventTable()
						.getModel().getValueAt(i, 9);
				if (null != scheduleModified && scheduleModified) {
					Boolean b = (Boolean) getTaskEventTable().getModel()
							.getValueAt(i, 0);
					String id = (String) getTaskEventTable().getModel()
							.getValueAt(i, 10);

					if (b) {

						Term term = null;
						// A row needs a new ID when it has none or its ID is not among the stored
						// ones. With a stored maximum term ID of 41, the first such row gets 42
						// and the next gets 43, since later rows step generatedID instead of
						// asking again.
						if ((null == id || id.length() == 0)
								|| !vTaskGroupEventsByTask.contains(id)) {
							int newID = getDataAccess().getMaxIdFromTerms();
							newID++;
							if (generatedID == -1) {
								generatedID = newID;
							} else {
								generatedID++;
							}
							getTaskEventTable().getModel().setValueAt(
									String.valueOf(generatedID), i, 10);
							term = new Term();
							term.setId(String.valueOf(generatedID));
							id = String.valueOf(generatedID);
						}

						TaskEvent taskEvent = new TaskEvent();
						String fdiTyp = (String) getTaskEventTable().getValueAt(
								i, 4);
						// The type and the hot/cold value combine into a two-letter code; for
						// example "DIFF" with "hot" becomes "D" plus "H", giving "DH". A type
						// outside the four listed passes through unchanged before the suffix is
						// added.
						if (fdiTyp.equals("FULL"))
							fdiTyp = "F";
						else if (fdiTyp.equals("DIFF"))
							fdiTyp = "D";
						else if (fdiTyp.equals("INC"))
							fdiTyp = "I";
						else if (fdiTyp.equals("COPY"))
							fdiTyp = "C";

						String hotCold = (String) getTaskEventTable()
								.getValueAt(i, 8);
						// Any value other than "hot" is stored as cold.
						if (hotCold.equals("hot")){
							hotCold = "H";
						} else {
							hotCold = "C";
						}

						fdiTyp = fdiTyp + hotCold;
						taskEvent.setFdiType(fdiTyp);

						String schedule = (String) getTaskEventTable()
								.getValueAt(i, 1);
						taskEvent.setSchedule(schedule);
						taskEvent.setObject(this.actTaskGroupName);
						String prio = String.valueOf(getTaskEventTable()
								.getValueAt(i, 2));
						taskEvent.setPriority(prio);

						taskEvent.setIName((String) getTaskEventTable()
								.getValueAt(i, 7));
						taskEvent.setDriveNum((String) getTaskEventTable()
								.getValueAt(i, 6));
						taskEvent.setMediaPool((String) getTaskEventTable()
								.getValueAt(i, 5));

						Boolean suppress = (Boolean) getTaskEventTable()
								.getValueAt(i, 3);
						if (suppress)
							taskEvent.setSuppress("1");
						else
							taskEvent.setSuppress("0");

						taskEvent.setId(String.valueOf(id));
						taskEvent.setGrpFlag(String.valueOf("1"));
						taskEvent.setOwner(ClipHandler.getClipped("user"));

						if (!vTaskGroupEventsByTask.contains(id)) {
							vTaskGroupEventsByTask.addElement(id);
							// term is set only for rows that got a fresh ID. Its schedule dates
							// are calculated, and it is inserted together with the event in one
							// transaction. On an exception the ID is taken back out of the vector
							// and Apply stops, leaving later rows unwritten.
							if (term != null) {
								term.setSchedule(schedule);
								term.setType("B");
								Schedule scheduleObject = getDataAccess()
										.getSchedule(schedule);
								try {
									term = CliScheduleCalculator.doCalculate(
											scheduleObject, term,
											getServerConnection());
									term.setInsert(true);
									taskEvent.setInsert(true);
									Vector<Markable> vTransaction = new Vector<Markable>();
									vTransaction.addElement(taskEvent);
									vTransaction.addElement(term);
									getDataAccess().executeTransaction(
											vTransaction);
								} catch (Exception e) {
									ExceptionHandler.handleException(e);
									vTaskGroupEventsByTask.remove(id);
									return false;
								}
							} else {
								// An unstored row that kept its own ID inserts only the event and
								// clears its modified flag.
								getDataAccess().insertTaskEvent(taskEvent);
								getTaskEventTable().getModel().setValueAt(
										new Boolean(false), i, 9);
							}
						} else {
							// For a stored event the same ID serves as the original key, so the
							// update replaces that row in place.
							taskEvent.setOriginalId(id);
							getDataAccess().updateTaskEvent(taskEvent);

						}
					} else {
						// Unchecking a stored row deletes both the event and the term with the
						// same ID and forgets the ID.
						if (vTaskGroupEventsByTask.contains(id)) {
							getDataAccess().removeTaskEvent(id);
							getDataAccess().removeTerm(id);
							vTaskGroupEventsByTask.remove(id);
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Copies the filtered name and comment into taskGroup and writes it. A new group is inserted
	 * only if no group of that name exists; if one does, success stays false and Apply stops
	 * without further writes.
	 */
	private boolean Apply_actionPerformed_Interaction1(ActionEvent event) {
		boolean success = false;
		String str = StringControl.standardStringFilter(getTaskGroupMainPanel()
				.getTfName().getText());
		taskGroup.setGrpName(str);
		// A blank comment is stored as the four-letter text "null".
		if (getTaskGroupMainPanel().getTfComment().getText().trim().length() > 0)
			taskGroup.setText(getTaskGroupMainPanel().getTfComment().getText());
		else
			taskGroup.setText("null");
		if (actTaskGroupName == "") {
			int count = getDataAccess().getTaskGroupsCount(str);
			if (count == 0) {
				Vector vector = new Vector();
				vector.addElement(str);
				Object vector_object = null;
				vector_object = vector.elementAt(0);
				success = getDataAccess().insertTaskGroup(taskGroup);
				if (success) {
					actTaskGroupName = str;
					// After a successful insert the new group appears as a child of the selected
					// tree node, labelled with the filtered name, and becomes the current node.
					IconNode p = treePanel.addObject(treePanel
							.getSelectionPathNode(), vector_object.toString(),
							"tskgroup", "");
					treePanel.setCurrentNode(p);
				}
			}
		} else
			success = getDataAccess().updateTaskGroup(taskGroup);

		return success;
	}

	/**
	 * Replaces the group's task list: all relations are deleted, then one is inserted per selected
	 * task with order numbers 0, 1, 2 in selection order. The result is the delete's result when
	 * nothing is selected, otherwise only the last insert's.
	 */
	private boolean Apply_actionPerformed_Interaction2(ActionEvent event) {
		String grpName = getTaskGroupMainPanel().getTfName().getText();
		boolean success = getDataAccess().deleteTaskGroupRelation(grpName);
		Object[] selItems = taskchooser.getSelectedValues();
		Object o = null;
		String orderNum = null;
		String str = null;
		for (int i = 0; i < selItems.length; i++) {
			o = selItems[i];
			orderNum = String.valueOf(i);
			str = StringControl
					.standardStringFilter(getTaskGroupMainPanel().getTfName()
							.getText());
			TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
			taskGroupRelation.setGrpName(str);
			taskGroupRelation.setTask((String) o);
			taskGroupRelation.setTaskOrder(orderNum);
			success = getDataAccess().insertTaskGroupRelation(
					taskGroupRelation);
		}
		return success;
	}

	/**
	 * Runs Apply and closes only when it succeeds, refreshing the active tree first; an unchanged
	 * dialog closes at once because Apply returns true.
	 */
	private void Ok_actionPerformed(ActionEvent event) {
		boolean success = true;
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		success = Apply_actionPerformed(event);
		if (success) {
			CenterArea.getInstance().refreshTreeOfActiveTab();
			doDisposeAction();
		}
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Sends typed keys from the name and comment fields to their handlers; other sources are
	 * ignored.
	 */
	class SymKey extends java.awt.event.KeyAdapter {
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == getTaskGroupMainPanel().getTfName()) {
				name_keyTyped(event);
			} else if (object == getTaskGroupMainPanel().getTfComment()) {
				comment_keyTyped(event);
			}
		}
	}

	/**
	 * Drops a key that umlautStringControl reports as invalid or that would go past 50 characters;
	 * only accepted keys mark the dialog changed.
	 */
	private void name_keyTyped(KeyEvent event) {
		int i = getTaskGroupMainPanel().getTfName().getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.umlautStringControl(c);
		if (invalidChar || i >= 50)
			event.consume();
		else
			setChanged(true);
	}

	private void comment_keyTyped(KeyEvent event) {
		setChanged(true);
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == TaskGroupDialog.this)
				TaskGroupDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			doDisposeAction();
		}
	}

	/**
	 * A new group opens with focus in the empty name field, an existing one with focus on Cancel.
	 */
	private void TaskGroupDialog_windowOpened(WindowEvent event) {
		if (getTaskGroupMainPanel().getTfName().getText().equals(""))
			getTaskGroupMainPanel().getTfName().requestFocus();
		else
			Cancel.requestFocus();
	}

	class SymChange implements javax.swing.event.ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
		}
	}

	/**
	 * fillSecondTab does nothing after its first load, so later tab switches only toggle the
	 * cursor.
	 */
	private void tabbedPane_stateChanged(javax.swing.event.ChangeEvent event) {
		try {
			fillSecondTab();
		} catch (Exception e) {
		}
	}

	String getCVSId() {
		return "$Id: TaskGroupDialog.java,v 1.78 2013/03/12 17:42:51 dev Exp $";
	}

	/**
	 * Built on first call from dbConnection and then reused for the life of the dialog, so the
	 * connection must be set before the first data call.
	 */
	private TaskDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new TaskDataAccess(getServerConnection());
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public java.lang.String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());

	}

	public void setActiveTab(int tabpos) {
		tabbedPane.setSelectedIndex(tabpos);
	}

	/**
	 * Created on first call around the shared event table model, so panel and dialog see the same
	 * rows.
	 */
	public TaskEventPanel getTaskEventPanel() {
		if (taskEventPanel == null) {
			taskEventPanel = new TaskEventPanel(getEventTableModel(), this);
		}
		return taskEventPanel;
	}

	public TaskGroupMainPanel getTaskGroupMainPanel() {
		if (taskGroupMainPanel == null) {
			taskGroupMainPanel = new TaskGroupMainPanel();
		}
		return taskGroupMainPanel;
	}

	public TaskEventTableModel getEventTableModel() {
		if (eventTableModel == null) {
			eventTableModel = new TaskEventTableModel();
		}
		return eventTableModel;
	}

	public TreeTable getTaskEventTable() {
		return getTaskEventPanel().getTaskEventTable();
	}

	/**
	 * A double-click in the schedule column opens ScheduleDialog for the selected row's schedule.
	 * Any other press marks the dialog and the event table changed and sets the hidden modified
	 * flag of the row under the pointer. The first press of a double-click arrives with count 1
	 * and so also flags its row.
	 */
	public void taskEventTable_mousePerformed(MouseEvent e) {

		if (e.getClickCount() == 2) {
			int column = getTaskEventTable().columnAtPoint(e.getPoint());
			int row = getTaskEventTable().getSelectedRow();
			if (column == 1) {
				String schedule = (String) getTaskEventTable().getValueAt(row,
						column);
				ScheduleDialog scheduleDialog = new ScheduleDialog(
						null,
						LocalStrings.getString("ScheduleDates.Zeitplan_") + schedule + "\'",
						"scheduleProp", "schedule", schedule, "", null,
						dbConnection);

				scheduleDialog.setVisible(true);

			}

		} else {
			changeTaskEvent = true;
			setChanged(true);

			Point p = e.getPoint();
			int columnIndex = getTaskEventTable().columnAtPoint(p);
			int rowIndex = getTaskEventTable().rowAtPoint(p);
			// A press in the media pool column clears that row's drive cell in column 6.
			if (columnIndex == 5) {
				getEventTableModel().setValueAt(null, rowIndex, 6);
			}
			getTaskEventTable().getModel().setValueAt(new Boolean(true),
					rowIndex, 9);
		}

	}

	/**
	 * Forwards presses on the event table to taskEventTable_mousePerformed; presses from other
	 * sources are ignored.
	 */
	class TableMouseListener extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			Object source = e.getSource();
			if (source == getTaskEventTable()) {
				taskEventTable_mousePerformed(e);
			}
		}

	}

	/**
	 * Disables Ok as soon as a checked row has a null hot/cold, schedule, media pool, priority or
	 * type, or an empty string in any of those text cells; Ok is enabled only when every checked
	 * row passes.
	 */
	private void enableButtonOkDependsOnTaskEventTable() {
		for (int row = 0; row < getTaskEventTable().getRowCount(); row++) {
			Boolean b = (Boolean) getTaskEventTable().getValueAt(row, 0);
			if (b) {
				String hotCold = (String) getTaskEventTable().getModel()
						.getValueAt(row, 8);
				String schedule = (String) getTaskEventTable().getModel()
				.getValueAt(row, 1);
				String mediaPool = (String) getTaskEventTable().getModel()
				.getValueAt(row, 5);
				Integer priority = (Integer) getTaskEventTable().getModel()
				.getValueAt(row, 2);

				String fdiTyp = (String) getTaskEventTable().getModel()
				.getValueAt(row, 4);
				if (hotCold == null || schedule == null || mediaPool == null || priority == null || fdiTyp == null) {
					Ok.setEnabled(false);
					return;
				}
				
				if (hotCold.length() == 0 || schedule.length() == 0 || mediaPool.length() == 0 || fdiTyp.length() == 0) {
					Ok.setEnabled(false);
					return;
				}
			}
		}
		Ok.setEnabled(true);
	}

	/**
	 * Registers combo box editors for the hot/cold, media pool and type contexts. The media pool
	 * list begins with an empty entry, added if missing, so a pool cell can be cleared.
	 */
	private void registerTaskEventTableEditors() {
		registerTableEditor("hotcold", SesamConstants.HOT_COLD);
		MediaPool[] pools = getDataAccess().getMediaPools(true);
		Vector v = new Vector();
		for (MediaPool pool : pools) {
			v.addElement(pool.getName());
		}
		if (!v.contains("")) {
			v.add(0, "");
		}
		String[] mediapools = (String[]) (String[]) v.toArray(new String[v
				.size()]);
		registerTableEditor("mediapools", mediapools);
		registerTableEditor("fdityp", SesamConstants.FDI_TYPES);

	}

	/**
	 * Registers a String cell editor factory under the named EditorContext. Every editor it
	 * creates offers the fixed data array in a non-editable, searchable combo box showing up to 7
	 * rows, and ignores the model passed in.
	 */
	private void registerTableEditor(final String editorContext,
			final String[] data) {
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			public CellEditor create() {
				ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
					protected ListExComboBox createListComboBox(
							ComboBoxModel arg0, Class<?> arg1) {
						String[] items = data;
						ListExComboBox box = new ListExComboBox(items,
								String.class);
						box.setEditable(false);
						box.setMaximumRowCount(7);
						new ComboBoxSearchable(box);
						return box;
					}
				};
				return editor;
			}
		}, new EditorContext(editorContext));

	}

	class TaskDualListModel extends DefaultDualListModel {

		/**
		 * Scans the list linearly and returns the index of the first element equal to task, or -1
		 * when none matches; each element is cast to String.
		 */
		public int getTaskPosition(String task) {

			for (int i = 0; i < this.getSize(); i++) {
				String elem = (String) getElementAt(i);
				if (elem.equals(task))
					return i;
			}
			return -1;
		}

	}
}
