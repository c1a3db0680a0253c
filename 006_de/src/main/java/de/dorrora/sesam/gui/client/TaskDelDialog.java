/*
 * Shows a modal dialog that lists the task groups and schedules still referring to a task, and
 * asks the user whether to delete the task. Each public doDeleteAction loads the references for
 * one task kind and passes them to the private doDeleteAction. That method shows this dialog only
 * when references exist and then asks a Yes/No confirmation. After a Yes it deletes the task
 * through the connection and updates the tree, the cache and the remembered task setting. The
 * dialog reports the user's choice through isForce(), which only the Force button sets to true.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LabelJList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * <p>
 * Deletion dialog for tasks.
 * </p>
 * <p>
 * Lists the task groups and schedules which still reference the task. The
 * user may close the dialog or force the removal of the task.
 * </p>
 *
 */
public class TaskDelDialog extends JDialog {
    private static final long serialVersionUID = -5310987139969873329L;

	LocalDBConns dbConnection;

    /**
     * Creates new form TaskDelDialog
     */
    public TaskDelDialog(Frame parent) {
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed. The null
        // layout means every child is placed by the fixed setBounds values below.
        super(parent);
        this.parent = parent;
        setModal(true);
        getContentPane().setLayout(null);
        setSize(466, 309);
        setVisible(false);
        commandLabel.setHorizontalAlignment(SwingConstants.CENTER);
        commandLabel.setText(LocalStrings.getString("TaskDelDialog.Label_Please_remove_all_active_entries_at_frist"));
        getContentPane().add(commandLabel);
        commandLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        commandLabel.setBounds(6,204,411,23);
        thisTaskLabel.setHorizontalAlignment(SwingConstants.CENTER);
        thisTaskLabel.setText(LocalStrings.getString("TaskDelDialog.Label_This_task_has_still_"));
        getContentPane().add(thisTaskLabel);
        thisTaskLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        thisTaskLabel.setBounds(14,9,403,28);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(5,228,430,35);
        ForceRemoveButton.setText(LocalStrings.getString("TaskDelDialog.Button_Force_remove"));
        buttonPanel.add(ForceRemoveButton);
        ForceRemoveButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        ForceRemoveButton.setBounds(320,5,51,25);
        OKButton.setText(LocalStrings.getString("TaskDelDialog.Button_Ok"));
        buttonPanel.add(OKButton);
        OKButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        OKButton.setBounds(374,5,51,25);
        activeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        activeLabel.setText(LocalStrings.getString("TaskDelDialog.Label_Active_entries"));
        getContentPane().add(activeLabel);
        activeLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        activeLabel.setBounds(14,30,403,28);
        panelEntries.setBorder(lineBorder1);
        getContentPane().add(panelEntries);
        panelEntries.setBounds(6,60,411,138);
        // Axis 0 is BoxLayout.X_AXIS, so the task group list and the schedule list sit side by
        // side.
        panelEntries.setLayout(new BoxLayout(panelEntries, 0));
        panelEntries.add(panelTaskGroups);
        panelTaskGroups.setLayout(new BorderLayout(0, 0));
        panelTaskGroups.add(taskLabel, BorderLayout.NORTH);
        taskLabel.setHorizontalAlignment(SwingConstants.CENTER);
        taskLabel.setText(LocalStrings.getString("TaskDelDialog.Label_Task_groups"));
        taskLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        panelTaskGroups.add(taskScrollPane);
        taskScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        taskScrollPane.setOpaque(true);
        taskScrollPane.setViewportView(aktTaskList);
        aktTaskList.setBounds(0,0,112,97);
        panelEntries.add(panelSchedules);
        panelSchedules.setLayout(new BorderLayout(0, 0));
        panelSchedules.add(scheduleLabel, BorderLayout.NORTH);
        scheduleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        scheduleLabel.setText(LocalStrings.getString("TaskDelDialog.Label_Schedules"));
        scheduleLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        panelSchedules.add(scrollPane3);
        scrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane3.setOpaque(true);
        scrollPane3.setViewportView(aktTasksEventList);
        aktTasksEventList.setBounds(0,0,112,97);
        SymAction lSymAction = new SymAction();
        OKButton.addActionListener(lSymAction);
        ForceRemoveButton.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
        // Restores the bounds Placer saved on an earlier close. Only when none are found is the
        // dialog centered.
        if (!Placer.retrieveBounds(this)) {
          centerScreen();
        }
    }

    /**
     * Migration tasks hide the task group column (showTaskGroupPanel false). On success the tree
     * node is removed only if a tree was given. The stored migration task setting for this server
     * is cleared only when it names the deleted task.
     */
    public static boolean doDeleteAction(Component dialog, JFrame parent, TabTree treePanel, LocalDBConns dbConnection, MigrationTasks task) {
    	TaskReferenceDto references = dbConnection.getAccess().getMigrationTaskReferences(task.getName());
    	String taskName = task.getName();
    	if(!doDeleteAction(dialog, parent, dbConnection, taskName, references, false)) {
    		return false;
    	}
    	boolean success = dbConnection.getAccess().removeMigrationTask(task);
    	if (success) {
    		if (treePanel!=null) treePanel.removeCurrentNode();
    		if(taskName.equals(LocalGuiSettings.get().getMTask(dbConnection.getServerName()))) {
    			LocalGuiSettings.get().setMTask(dbConnection.getServerName(), null);
    		}
        return true;
        }
    	return false;
    }

    /**
     * Returns true only when deletion may go ahead. With null or unreferenced references, no list
     * dialog appears and the user goes straight to the confirmation. With references, the
     * confirmation appears only after the user pressed Force.
     */
    private static boolean doDeleteAction(Component dialog, Frame parent, LocalDBConns dbConnection, String taskName, TaskReferenceDto references, boolean showTaskGroupPanel) {
    	boolean remove = true;
    	if (references!=null && references.isReferenced()) {
    		TaskDelDialog taskDelDlg = new TaskDelDialog(parent, taskName, references, dbConnection, showTaskGroupPanel);
			taskDelDlg.setVisible(true);
			// Closing with OK or the window's close control leaves force false, so the method
			// returns false without asking.
			remove = taskDelDlg.isForce();
		}
		if (remove) {
			 String yesOption = LocalStrings.getString("TaskDialog._Yes"); //$NON-NLS-1$
		     String noOption = LocalStrings.getString("TaskDialog._No"); //$NON-NLS-1$
		     Object[] options = {
		    		 yesOption, noOption
		     };
		     // The No option is passed as the initial value, so it is preselected. Any result
		     // other than YES_OPTION, including closing the pane, counts as a refusal.
		     int choice = JXOptionPane.showOptionDialog(dialog, LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task")
		  		 , LocalStrings.getString("TaskDialog.Dialog_Delete_Task")
		  		 , JOptionPane.YES_NO_OPTION
		  		 , JOptionPane.QUESTION_MESSAGE
		  		 , null
		  		 , options
		  		 , noOption
		  		 );
			if (choice == JOptionPane.YES_OPTION) {
				return true;
			}
		}
		return false;

    }

    /**
     * Plain tasks are deleted through the clients cache rather than through the data access. On
     * success the cache is reloaded and the active tab's tree is refreshed as a whole instead of
     * removing a single node.
     */
    public static boolean doDeleteAction(Component dialog, Frame parent, TabTree treePanel, LocalDBConns dbConnection, Tasks task) {
    	String taskName = task.getName();
    	TaskReferenceDto references = dbConnection.getAccess().getTaskReferences(task.getName());
    	if(!doDeleteAction(dialog, parent, dbConnection, taskName, references, true)) {
    		return false;
    	}
    	boolean success = dbConnection.getClientsCache().deleteTask(taskName);
    	if (success) {
    		dbConnection.getClientsCache().reload();
    		CenterArea.getInstance().refreshTreeOfActiveTab();
    		if(taskName.equals(LocalGuiSettings.get().getTask(dbConnection.getServerName()))) {
    			LocalGuiSettings.get().setTask(dbConnection.getServerName(), null);
    		}
    	return true;
    	}
    	return false;
    }

    /**
     * Restore tasks are removed with forceDeleteRestoreTask. On success the cache is reloaded
     * before the tree node is removed and the remembered restore task is cleared.
     */
    public static boolean doDeleteAction(TaskByClient dialog, Frame parent, TabTree treePanel, LocalDBConns dbConnection, RestoreTasks task) {
    	TaskReferenceDto references = dbConnection.getAccess().getRestoreTaskReferences(task.getName());
    	String taskName = task.getName();
    	if(!doDeleteAction(dialog, parent, dbConnection, taskName, references, true)) {
    		return false;
    	}
    	boolean success = dbConnection.getAccess().forceDeleteRestoreTask(task);
    	if (success) {
    		dbConnection.getClientsCache().reload();
    		if (treePanel!=null) treePanel.removeCurrentNode();
    		if(taskName.equals(LocalGuiSettings.get().getRTask(dbConnection.getServerName()))) {
    			LocalGuiSettings.get().setRTask(dbConnection.getServerName(), null);
    		}
            return true;
    	}
    	return false;

    }


    /**
     * Builds the layout through this(parent) first, then fills in the task-specific parts. Outside
     * no-master mode the title also carries the server name.
     */
    public TaskDelDialog(Frame parent, String taskName, TaskReferenceDto references, LocalDBConns dbConnection, boolean showTaskGroupPanel) {
        this(parent);
        this.dbConnection = dbConnection;
        this.taskName = taskName;
        if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(LocalStrings.getString("TaskDelDialog.Title_Delete_task") + taskName); //$NON-NLS-1$
        } else {
            setTitle(LocalStrings.getString("TaskDelDialog.Title_Delete_task") + taskName + LocalStrings.getString("TaskDelDialog.Title_Deleting_denied_Server_") + dbConnection.getServerName() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        setName(LocalStrings.getString("TaskDelDialog.Title_Delete_task")); //$NON-NLS-1$
        // Each new dialog starts as not forced, so only a Force press in this dialog can allow
        // deletion.
        force = false ;
        populateScrollPanes(taskName, references, dbConnection);
        panelTaskGroups.setVisible(showTaskGroupPanel);
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
          // Whenever the dialog is shown, its location is set to (50, 50), replacing any location
          // set before.
          setLocation(50, 50);
        }
        super.setVisible(b);
    }

    public void centerScreen() {
      Dimension dim = getToolkit().getScreenSize();
      Rectangle abounds = getBounds();
      // Integer division centers the window. For example, a 1920x1080 screen and a 466x309 dialog
      // give (727, 385).
      setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
      requestFocus();
    }

    @Override
	public void addNotify() {
        // The size is read before super.addNotify() creates the native peer, because the insets
        // are only known after that. The insets are then added so the content area keeps its
        // designed size. For example, 466x309 with insets of 30 at the top and 4 on each other
        // side becomes 474x343. The flag makes this happen once, even if addNotify runs again.
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top
                + insets.bottom + size.height);
    }

    // Used for addNotify check.
    boolean frameSizeAdjusted = false;
    JLabel commandLabel = new JLabel();
    JLabel thisTaskLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    JButton OKButton = new JButton();
    JButton ForceRemoveButton = new JButton();
    JLabel activeLabel = new JLabel();
    JPanel panelEntries = new JPanel();
    JLabel taskLabel = new JLabel();
    JScrollPane scrollPane3 = new JScrollPane();
    LabelJList<Schedules> aktTasksEventList = new LabelJList<Schedules>();
    /**
     * Collects the schedules from all three event kinds before they are handed to
     * aktTasksEventList.
     */
    List<Schedules> aktScheduleList = new ArrayList<Schedules>();
    JScrollPane taskScrollPane = new JScrollPane();
    LabelJList<TaskGroups> aktTaskList = new LabelJList<TaskGroups>();
    JLabel scheduleLabel = new JLabel();
    LineBorder lineBorder1 = new LineBorder();

    private void populateScrollPanes(String taskName, TaskReferenceDto references, LocalDBConns dbConnection) {
    	// With null references both lists stay empty.
    	if(references==null) return;
    	if(references.getTaskGroups()!=null) aktTaskList.setListData(references.getTaskGroups());
    	if(references.getTaskEvents()!=null) {
    		for(TaskEvents event : references.getTaskEvents()) {
    			// Schedules are appended in order: task events, then migration events, then
    			// restore events. A schedule used by several events appears once per event. The
    			// list is a field, so it is only correct when this method runs once per dialog, as
    			// the constructor does.
    			aktScheduleList.add(event.getSchedule());
    		}
    	}
	    if(references.getMigrationEvents()!=null) {
	    	for(MigrationEvents event : references.getMigrationEvents()) {
	    		aktScheduleList.add(event.getSchedule());
	    	}
	    }
	    if(references.getRestoreEvents()!=null) {
	    	for(RestoreEvents event : references.getRestoreEvents()) {
	    		aktScheduleList.add(event.getSchedule());
	    	}
	    }
	    aktTasksEventList.setListData(aktScheduleList);
    }

    class SymAction implements java.awt.event.ActionListener {
        @Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            // The listener is shared by both buttons, so it dispatches on the event source.
            if (object == OKButton)
                OKButton_actionPerformed(event);
            if (object == ForceRemoveButton)
                ForceRemoveButton_actionPerformed(event);
        }
    }

    void ForceRemoveButton_actionPerformed(ActionEvent event) {
        // Sets the flag before closing so that isForce() already reads true when the blocked
        // setVisible(true) in doDeleteAction returns.
        force = true;
        OKButton_actionPerformed(event);
    }

    void OKButton_actionPerformed(ActionEvent event) {
        try {
            // The bounds are saved before dispose so the next dialog can restore them through
            // Placer.retrieveBounds.
            Placer.saveBounds(this);
            dispose();
        } catch (Exception e) {
        }
    }

    class SymWindow extends java.awt.event.WindowAdapter {
        @Override
		public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == TaskDelDialog.this)
                TaskDelDialog_windowOpened(event);
        }
    }

    void TaskDelDialog_windowOpened(WindowEvent event) {
        try {
            // Focus starts on OK, so keyboard use closes the dialog without forcing deletion.
            OKButton.requestFocus();
        } catch (Exception e) {
        }
    }

    private boolean force ;
    private java.awt.Frame parent;
    String taskName ;
    private RMIDataAccess dataAccess = null;
	String getCVSId() {
        return "$Id: TaskDelDialog.java,v 1.26 2011/08/02 15:27:45 jdoe Exp $"; //$NON-NLS-1$
    }
    public RMIDataAccess getDataAccess() {
        // The access object is fetched lazily from the current connection and kept until
        // setServerConnection or setDataAccess replaces it.
        if (dataAccess == null) {
        dataAccess = getServerConnection().getAccess();
        }
        return dataAccess;
    }
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        // Clearing the cached access makes the next getDataAccess call fetch it from the new
        // connection.
        setDataAccess(null);
    }
    public void setDataAccess(RMIDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }
    /**
     * @return <code>true</code> when the user has pressed the Force button.
     */
    public boolean isForce() {
        return force;
    }
    private final JPanel panelTaskGroups = new JPanel();
    private final JPanel panelSchedules = new JPanel();
}
