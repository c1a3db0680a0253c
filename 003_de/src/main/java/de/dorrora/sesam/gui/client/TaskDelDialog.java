/*
 * Modal dialog that lists, in three lists, the task groups, authorisation entries and schedules
 * still linked to a task. Its one OK button saves the window bounds and closes it. Components sit
 * at fixed pixel positions in null layouts, and the window grows once by its insets when its
 * native peer is first created. Three static doDeleteAction methods run the delete flows: they ask
 * a Yes/No question and call the server, and for a referenced backup task they open this dialog
 * instead of deleting. Data comes from a TaskDataAccess built lazily from the connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.TaskDataAccess;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class TaskDelDialog extends JDialog {
	private static final long serialVersionUID = -5310987139969873329L;
	LocalDBConns dbConnection;

	private TaskDataAccess dataAccess = null;

	String serverName = null;

	public TaskDelDialog(java.awt.Frame parent) {
		super(parent);
		// Modal, so setVisible(true) blocks the caller until the dialog is closed.
		setModal(true);
		// Null layout: every component below is placed by setBounds, so moving one means editing
		// its coordinates.
		getContentPane().setLayout(null);
		// Taken as the intended content size; addNotify later adds the window insets so the placed
		// components fit.
		setSize(443, 267);
		setVisible(false);
		commandLabel.setHorizontalAlignment(SwingConstants.CENTER);
		commandLabel
				.setText(LocalStrings
						.getString("TaskDelDialog.Label_Please_remove_all_active_entries_at_frist" ));
		getContentPane().add(commandLabel);
		commandLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		commandLabel.setBounds(6, 204, 430, 23);
		thisTaskLabel.setHorizontalAlignment(SwingConstants.CENTER);
		thisTaskLabel.setText(LocalStrings
				.getString("TaskDelDialog.Label_This_task_has_still"));
		getContentPane().add(thisTaskLabel);
		thisTaskLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		thisTaskLabel.setBounds(14, 9, 435, 28);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(5, 228, 430, 35);
		OKButton.setText(LocalStrings.getString("TaskDelDialog.Button_Ok" ));
		OKButton.setActionCommand(LocalStrings.getString("TaskDelDialog.Button_Cancel" ));
		buttonPanel.add(OKButton);
		OKButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		OKButton.setBounds(374, 5, 51, 25);
		activeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		activeLabel.setText(LocalStrings.getString("TaskDelDialog.Label_Active_entries" ));
		getContentPane().add(activeLabel);
		activeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		activeLabel.setBounds(14, 30, 435, 28);
		JPanel1.setBorder(lineBorder1);
		JPanel1.setLayout(null);
		getContentPane().add(JPanel1);
		JPanel1.setBounds(6, 60, 432, 138);
		taskLabel.setHorizontalAlignment(SwingConstants.CENTER);
		taskLabel.setText(LocalStrings.getString("TaskDelDialog.Label_Task_groups" ));
		JPanel1.add(taskLabel);
		taskLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		taskLabel.setBounds(6, 6, 130, 23);
		restore_usersLabel.setHorizontalAlignment(SwingConstants.CENTER);
		restore_usersLabel.setText(LocalStrings
				.getString("TaskDelDialog.Label_Authorisation" ));
		JPanel1.add(restore_usersLabel);
		restore_usersLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		restore_usersLabel.setBounds(150, 6, 130, 23);
		userScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		userScrollPane.setOpaque(true);
		JPanel1.add(userScrollPane);
		userScrollPane.setBounds(150, 30, 130, 100);
		userScrollPane.getViewport().add(aktUsersList);
		aktUsersList.setBounds(0, 0, 112, 97);
		scrollPane3
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane3.setOpaque(true);
		JPanel1.add(scrollPane3);
		scrollPane3.setBounds(294, 30, 130, 100);
		scrollPane3.getViewport().add(aktSchedulesList);
		aktSchedulesList.setBounds(0, 0, 112, 97);
		taskScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		taskScrollPane.setOpaque(true);
		JPanel1.add(taskScrollPane);
		taskScrollPane.setBounds(6, 30, 130, 100);
		taskScrollPane.getViewport().add(aktTaskList);
		aktTaskList.setBounds(0, 0, 112, 97);
		scheduleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scheduleLabel.setText(LocalStrings.getString("TaskDelDialog.Label_Schedules" ));
		JPanel1.add(scheduleLabel);
		scheduleLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		scheduleLabel.setBounds(294, 6, 130, 23);
		// End of managed controls
		// Register as listener
		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		// When Placer cannot restore saved bounds it returns false, and the dialog is centred on
		// the screen instead.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

	}// End constructor

	public TaskDelDialog(java.awt.Frame parent, String sTitle,
			LocalDBConns dbConnection) {
		// this(parent) leaves dbConnection null. It must be set before populateScrollPanes, whose
		// data access is built from it on first use.
		this(parent);
		this.dbConnection = dbConnection;
		// When masterMode is "0", the title is the delete label plus the task name. Otherwise the
		// denied note and the server name follow, closed by ']'.
		if ("0".equals(Globals.getClipped("masterMode"))) {
			setTitle(new StringBuffer().
					append(LocalStrings.getString("TaskDelDialog.Title_Delete_task")).
					append(sTitle).
					toString());
		} else {
			setTitle(new StringBuffer().append(
					LocalStrings.getString("TaskDelDialog.Title_Delete_task")).
					append(sTitle).
					append(LocalStrings.getString("TaskDelDialog.Title_Deleting_denied_Server" )).
					append(dbConnection.getServerName()).
					append("]").toString());
		}
		populateScrollPanes(sTitle, dbConnection);
	}// End constructor

	/**
	 * Deletes a migration task after a Yes/No question, as the older tree views call it; the tree
	 * node is removed when the server deleted the task. Returns whether it was deleted.
	 */
	public static boolean doDeleteAction(Window parent, TreePanel treePanel, LocalDBConns dbConnection, MigrationTasks task) {
		String yesOption = LocalStrings.getString("TaskDialog._Yes");
		String noOption = LocalStrings.getString("TaskDialog._No");
		Object[] options = { yesOption, noOption };
		// With custom options the returned value is the chosen index, so Yes at index 0 equals
		// YES_OPTION. No gives 1 and closing the window gives CLOSED_OPTION, and both count as no.
		// No is the preselected option.
		int choice = JOptionPane.showOptionDialog(parent, LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"),
				LocalStrings.getString("TaskDialog.Dialog_Delete_Task"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, noOption);
		// A null task is checked only after the question, so the user is still asked before false
		// is returned.
		if (choice != JOptionPane.YES_OPTION || task == null) {
			return false;
		}
		boolean success = dbConnection.getAccess().removeMigrationTask(task, false);
		// The tree node is removed only after the server reports success, and only when a tree
		// panel is given.
		if (success && treePanel != null) {
			treePanel.removeCurrentNode();
		}
		return success;
	}

	/**
	 * As above, as the older views with a TabTree call it (their view is not used).
	 */
	public static boolean doDeleteAction(java.awt.Component dialog, Window parent, TabTree treePanel, LocalDBConns dbConnection, MigrationTasks task) {
		// Passing a null TreePanel keeps the first overload away from any tree, so only the
		// TabTree node is removed here.
		boolean success = doDeleteAction(parent, (TreePanel) null, dbConnection, task);
		if (success && treePanel != null) {
			treePanel.removeCurrentNode();
		}
		return success;
	}

	/**
	 * Deletes a backup task as the 006 list view calls it (its view and tree panel are not used):
	 * a task that is still referenced is listed in this dialog and kept, any other one is deleted
	 * after a Yes/No question. Returns whether it was deleted.
	 */
	public static boolean doDeleteAction(java.awt.Component dialog, Window parent, TabTree treePanel, LocalDBConns dbConnection, Tasks task) {
		if (task == null) {
			return false;
		}
		// References are looked up by task name; a null result is treated as unreferenced and
		// leads to the delete question.
		TaskReferenceDto references = dbConnection.getAccess().getTaskReferences(task.getName());
		if (references != null && references.isReferenced()) {
			// The dialog is modal, so this call returns only after the user closes the list. A
			// parent that is not a Frame gives an ownerless dialog.
			new TaskDelDialog(parent instanceof java.awt.Frame ? (java.awt.Frame) parent : null, task.getName(), dbConnection).setVisible(true);
			return false;
		}
		String yesOption = LocalStrings.getString("TaskDialog._Yes");
		String noOption = LocalStrings.getString("TaskDialog._No");
		Object[] options = { yesOption, noOption };
		int choice = JOptionPane.showOptionDialog(dialog, LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"),
				LocalStrings.getString("TaskDialog.Dialog_Delete_Task"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, noOption);
		// deleteTaskForce is called only after Yes, because of short-circuit evaluation, and its
		// result becomes the return value.
		return choice == JOptionPane.YES_OPTION && dbConnection.getAccess().deleteTaskForce(task.getName());
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}//End 'setVisible'

	/**
	 * Example: on a 1280x1024 screen a 443x267 dialog is placed at (418, 378); integer division
	 * drops the half pixel.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}//End 'centerScreen'

	/**
	 * Insets are known only once super.addNotify has created the native peer, so the size is read
	 * before that call and enlarged after it. Example: insets of 4, 4, 23 and 4 turn 443x267 into
	 * 451x294.
	 */
	public void addNotify() {
		// Record the size of the window prior to
		// calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// The flag keeps the enlargement to a single time, since addNotify runs again if the
		// dialog is made displayable again after dispose.
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;

		// Adjust size of frame according to the
		// insets and menu bar
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}//End 'addNotify'

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	JLabel commandLabel = new JLabel();

	JLabel thisTaskLabel = new JLabel();

	JPanel buttonPanel = new JPanel();

	JButton OKButton = new JButton();

	JLabel activeLabel = new JLabel();

	JPanel JPanel1 = new JPanel();

	JLabel taskLabel = new JLabel();

	JLabel restore_usersLabel = new JLabel();

	JScrollPane userScrollPane = new JScrollPane();

	JList aktUsersList = new JList();

	JScrollPane scrollPane3 = new JScrollPane();

	JList aktSchedulesList = new JList();

	JScrollPane taskScrollPane = new JScrollPane();

	JList aktTaskList = new JList();

	JLabel scheduleLabel = new JLabel();

	LineBorder lineBorder1 = new LineBorder();
	/*
	 * Fills the scroll panes with the groups, users and schedules still
	 * linked to the task
	 */
	public void populateScrollPanes(String itemName, LocalDBConns dbConnection)
	{
		Vector v1 = getDataAccess()
				.getGrpNamesFromTaskGroupRelations(itemName);
		aktTaskList.setListData(v1);
		Vector v2 = getDataAccess().getNamesFromRestoreUsers(itemName);
		aktUsersList.setListData(v2);
		Vector v3 = getDataAccess().getSchedulesFromTaskEvents(itemName);
		// Restore-event schedules are appended to the task-event schedules, so one list shows both
		// kinds; a null restore result adds nothing.
		Vector v = getDataAccess().getSchedulesFromRestoreEvents(itemName);
		if (v != null) {
			String[] infos = (String[]) v.toArray(new String[v.size()]);
			for (int i = 0; i < infos.length; i++) {
				String schedule = (String) infos[i];
				v3.addElement(schedule);
			}
		}
		aktSchedulesList.setListData(v3);
	}//End 'populateScrollPanes'

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Dispatches by event source; OKButton is the only component registered with this
			// listener.
			if (object == OKButton) {
				OKButton_actionPerformed(event);
			}
		}//End 'actionPerformed'
	}//End SymAction

	void OKButton_actionPerformed(ActionEvent event) {
		try {
			// Bounds are saved before dispose so the next dialog opens at the same place. If
			// saving throws, dispose is skipped and the exception is ignored.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {}
	}//End 'OKButton_actionPerformed'

	/**
	 * Static, so it holds its dialog through owner rather than through an implicit outer
	 * reference; windowOpened reacts only to events from that dialog.
	 */
	static class SymWindow extends WindowAdapter {
		private final TaskDelDialog owner;

		SymWindow(TaskDelDialog owner) {
			this.owner = owner;
		}//End (Class Constructor)

		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner) {
				owner.TaskDelDialog_windowOpened(event);
			}
		}//End 'windowOpened'
	}//End SymWindow

	void TaskDelDialog_windowOpened(WindowEvent event) {
		try {
			// Puts keyboard focus on OK once the window opens, so the keyboard can close the
			// dialog straight away.
			OKButton.requestFocus();
		} catch (Exception e) {}
	}//End 'TaskDelDialog_windowOpened'

	String getCVSId() {
		String strRet = "$Id: TaskDelDialog.java,v 1.19 2008/11/10 16:35:43 msmith Exp $";

		return strRet;
	}//End 'getCVSId'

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
	 * Clearing dataAccess makes the next getDataAccess build a new one on the new connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
