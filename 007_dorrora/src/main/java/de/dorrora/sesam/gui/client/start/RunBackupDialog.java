/*
 * Runs a Swing dialog that schedules an immediate backup of one task or one task group and stores
 * it on a server. Opening the window resolves the connection, sets the start date from server time
 * and starts a thread that fills the task, group and media pool lists. Item listeners then cascade
 * the media pool choice into the group field, drive list and interface list. OK turns the chosen
 * values into a schedule, a task event and a term, all sharing one new id, and stores them in that
 * order through the data access object built from the dialog's connection.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.combobox.DateSpinnerComboBox;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.dialog.JideOptionPane;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.SocketException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runnable because run() does the slow list filling on the thread created by start(), so the
 * dialog is already visible while the lists load.
 */
public class RunBackupDialog extends JDialog implements Runnable {


	private static final long serialVersionUID = 595892130052664173L;
	private final String sTitle = LocalStrings.getString("RunBackupDialog.Title_Immediate_start_backup");
	/**
	 * Prefix of the schedule name; Ok_actionPerformed appends the new id to this field, e.g. the
	 * prefix followed by "42".
	 */
	private String immediateScheduleName = LocalStrings.getString("RunBackupDialog._Immediate");
	/**
	 * Read in Ok_actionPerformed and used twice: as the schedule duration text (e.g. "2" becomes
	 * "2:00") and as a whole number of hours added to the start, so it must parse as an int.
	 */
	private String     defaultDuration    = null;
	private Thread runner;
	private Frame parent;
	/**
	 * False while the task list holds only the two-entry shortcut (remembered task plus the
	 * "other" entry); the task list handler then loads the full list when "other" is picked.
	 */
	private boolean taskCBIsFilled = false;
	private boolean taskgroupCBIsFilled = false;
	private LocalDBConns dbConnection = null;
	/**
	 * Set at the end of run(); only after that does a list selection also select its radio button.
	 */
	private boolean initDone = false;
	private final String PRIO = "0";
	private String task = null;
	private TaskItems taskItems;
	private final boolean useExtern = false;
	/**
	 * Backup type values that make a task offer the hot/cold choice; isSlox compares them ignoring
	 * case.
	 */
	private final String[] checkStr = {"SuSE Linux Openexchange Server", "Open-Exchange Server", "Open-Xchange Server", "Citrix XenServer"};
	private StartDataAccess  dataAccess    = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Set only by the TaskEvent constructor; run() then preselects task or group, pool and type
	 * from that event.
	 */
	private boolean useTaskEvent = false;
	/**
	 * Indices into the type list; they must match the order of the entries set in the constructor.
	 */
	private final int COPY=0;
	private final int FULL=1;
	private final int DIFF=2;
	private final int INC=3;
	private RunBackupPanel runBackupPanel = null;
	private RunButtonPanel runButtonPanel = null;
	private StringComboBoxModel onoffModel   = new StringComboBoxModel();
	private StringComboBoxModel fdicModel    = new StringComboBoxModel();
	private StringComboBoxModel medienPoolModel   = new StringComboBoxModel();
	private StringComboBoxModel driveCBModel = new StringComboBoxModel();
	private StringComboBoxModel taskCBModel = null;
	private StringComboBoxModel taskgroupCBModel = null;
	private StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
	private TaskEvent taskEvent;
	/**
	 * One shared listener instance, so the handlers can remove it from one list and run() can
	 * attach the same object again.
	 */
	SymItem lSymItem = new SymItem();
	/**
	 * Set when the task list handler removed the listener from the group list; run() attaches it
	 * again after filling.
	 */
	private boolean _useTaskForInit 		= false;
	/**
	 * Set when the group list handler removed the listener from the task list; run() attaches it
	 * again after filling.
	 */
	private boolean _useTaskGroupForInit 	= false;
	/**
	 * Builds the layout and attaches models and listeners only; no server data is read here, which
	 * happens later when the window opens.
	 */
	public RunBackupDialog(Frame parent)
	{
		super(parent);
		this.parent = parent;

    getContentPane().setLayout(new BorderLayout(5,5));
    setSize(620,400);
    setVisible(false);
    getContentPane().add(getSavePanel(), BorderLayout.CENTER);
    getContentPane().add(getSaveButtonPanel(), BorderLayout.SOUTH);

    SymWindow aSymWindow = new SymWindow();
    this.addWindowListener(aSymWindow);

    SymAction lSymAction = new SymAction();

    getTaskRB().addItemListener(lSymItem);
    getTaskgroupRB().addItemListener(lSymItem);

    getTaskCB().setModel(getTaskCBModel());
    getTaskCB().addItemListener(lSymItem);

    getTaskgroupCB().setModel(getTaskgroupCBModel());
    getTaskgroupCB().addItemListener(lSymItem);

    // Order must match the COPY, FULL, DIFF and INC constants; "INC " keeps a trailing space that
    // Ok_actionPerformed matches exactly.
    String[] tempString = new String[4];
    tempString[0] = "COPY";
    tempString[1] = "FULL";
    tempString[2] = "DIFF";
    tempString[3] = "INC ";
    fdicModel.setItems(tempString);
    getTypeCB().setModel(fdicModel);

    // Index 0 is "hot", the entry the task and group handlers select when they enable this box.
    String[] tempString1 = new String[2];
    tempString1[0] = "hot";
    tempString1[1] = "cold";
    onoffModel.setItems(tempString1);
    getOnoffCB().setModel(onoffModel);

    getMediaPoolCB().setModel(medienPoolModel);
    getMediaPoolCB().addItemListener(lSymItem);

    getDriveCB().setModel(driveCBModel);
    getDriveCB().addItemListener(lSymItem);

    getInterfaceCB().setModel(getInterfaceCBModel());

    getOk().addActionListener(lSymAction);
    getCancel().addActionListener(lSymAction);

		// Reuses bounds saved by Placer when present, otherwise centers the dialog.
		if( !Placer.retrieveBounds(this) ) centerScreen();
	}

	public RunBackupDialog()
	{
		this((Frame)null);
	}

	/**
	 * Stores the connection after this(parent), so the window-opened handler finds it set and does
	 * not look one up.
	 */
	public RunBackupDialog(Frame parent, boolean useGroup, LocalDBConns dbConnection)
	{
	    this(parent);
		if (useGroup)
			getTaskgroupRB().setSelected(true);

		this.dbConnection = dbConnection;
	}

	public RunBackupDialog(Frame parent, String task, LocalDBConns dbConnection)
	{
	    this(parent);
		this.parent = parent;
		setTask(task);
		this.dbConnection = dbConnection;
	}

	/**
	 * The event's object becomes the preset task, and useTaskEvent makes run() preselect all
	 * fields from the event.
	 */
	public RunBackupDialog(Frame parent, TaskEvent taskEvent, LocalDBConns dbConnection)
	{
	    this(parent);
		this.parent = parent;
		this.taskEvent = taskEvent;
		setTask(taskEvent.getObject());
		useTaskEvent = true;
		this.dbConnection = dbConnection;

	}

	/**
	 * Example: on a 1920x1080 screen the 620x400 dialog lands at (650, 340).
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width-abounds.width)/2, (dim.height-abounds.height)/2);
		requestFocus();
	}

	/**
	 * The null check means only one filling thread is created per dialog, even if the
	 * window-opened event repeats.
	 */
	public void start()
	{
		if( runner==null ) {
			runner = new Thread(this);
            runner.setName("immediate-backup-thread");
            runner.start();
        }
	}

	/**
	 * Clears the reference after stopping, so a later start() would create a new thread.
	 */
	public void stop()
	{
		if( runner!=null ) {
			runner.stop();
			runner=null;
		}
	}

	/**
	 * Filling must come before preselection, since selectCBItemsForTaskEvent looks items up in the
	 * filled models. Task and group controls are enabled only when their model holds at least one
	 * entry.
	 */
	public void run()
	{
		fillComboboxes();
		if (useTaskEvent) {
			// When preselection fails the dialog is disposed, but the rest of this method still
			// runs.
			if(!selectCBItemsForTaskEvent())
				dispose();
		}

		getOk().setEnabled(true);
		getTaskCB().setEnabled(!getTaskCBModel().isEmpty());
		getTaskRB().setEnabled(!getTaskCBModel().isEmpty());
		getTaskgroupCB().setEnabled(!getTaskgroupCBModel().isEmpty());
		getTaskgroupRB().setEnabled(!getTaskgroupCBModel().isEmpty());
		getTypeCB().setEnabled(true);
		getMediaPoolCB().setEnabled(true);
		getDriveCB().setEnabled(true);
		getInterfaceCB().setEnabled(true);

		// Restores the listener that a task or group handler removed while the lists were being
		// filled.
		if (_useTaskForInit)
			getTaskgroupCB().addItemListener(lSymItem);
		else if(_useTaskGroupForInit)
			getTaskCB().addItemListener(lSymItem);

		repaint();
		initDone = true;
	}


	/**
	 * A group flag of "1" means the event targets a task group. Returns false, after showing a
	 * message, when the task, group or media pool is not in the filled lists; otherwise it selects
	 * them and maps the type letter to a list index.
	 */
	private boolean selectCBItemsForTaskEvent()
	{
		String resultObj = taskEvent.getObject();
		String cancel = LocalStrings.getString("RunBackupDialog.Title_Insufficient_data");
		String title = LocalStrings.getString("RunBackupDialog.Message_Cancel_immediate_start");

		//selectTaskCB/selectTaskgroupCB
		if(taskEvent.getGrpFlag().equals("1"))	{

			// select taskgroup radiobutton
		    getTaskgroupRB().setSelected(true);

		    if (!getTaskgroupCBModel().contains(resultObj)) {
		    	String msg = String.format(cancel + "\n\n" + LocalStrings.getString("RunBackupDialog.Message_Task_not_exist_P1"), resultObj);
				JideOptionPane.showMessageDialog(null, msg, title, JideOptionPane.ERROR_MESSAGE);
				return false;
			}

			getTaskgroupCBModel().setSelectedItem(resultObj);
		}
		else {
			if (!getTaskCBModel().contains(resultObj)) {
				String msg = String.format(cancel + "\n\n" + LocalStrings.getString("RunBackupDialog.Message_Task_not_exist_P1"), resultObj);
				JideOptionPane.showMessageDialog(null, msg, title, JideOptionPane.WARNING_MESSAGE);
				return false;
			}

			getTaskCBModel().setSelectedItem(resultObj);

		}

		//selectMediaCP
		String resultMediaPool = taskEvent.getMediaPool();
		if (!medienPoolModel.contains(resultMediaPool)) {
			String msg = String.format(cancel + "\n\n" + LocalStrings.getString("RunBackupDialog.Message_Mediapool_not_exist_P1"), resultObj);
			JideOptionPane.showMessageDialog(null, msg, title, JideOptionPane.WARNING_MESSAGE);
			return false;
		}

		getMediaPoolCB().setSelectedItem(resultMediaPool);

		//selectFDITypCB
		String fdiTyp = taskEvent.getFdiType();
		// The first letter picks the index, e.g. "FH" selects FULL; any other letter keeps the
		// index set during filling (0, COPY).
		char t = fdiTyp.charAt(0);
		switch (t) {
		case 'C':
			getTypeCB().setSelectedIndex(COPY);
			break;
		case 'D':
			getTypeCB().setSelectedIndex(DIFF);
			break;
		case 'F':
			getTypeCB().setSelectedIndex(FULL);
			break;
		case 'I':
			getTypeCB().setSelectedIndex(INC);
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Reads the user's remembered media pool from the server defaults, keyed by the clipped user
	 * name.
	 */
	private String getMemorizedMediaPool() {
		String result = getDataAccess().getDefaultsValue("media_pool", Globals.getClipped("user"));
		return result;
	}

	/**
	 * A preset task, or else the task remembered per server, is shown as a two-entry list with an
	 * "other" entry when it still exists, so the full list loads only on demand. The remembered
	 * group is handled the same way, but without checking whether it still exists. It also selects
	 * the first backup type and fills the media pools.
	 */
	private void fillComboboxes()
	{
		// create task combobox
		String clippedTask = null;
		if (getTask() == null)
		{
			// The key includes the server name, so each server keeps its own remembered task.
			clippedTask = Globals.getClipped("clippedBTask_" + dbConnection.serverName);
		}
		else
		{
			clippedTask = getTask();
		}

		taskItems = new TaskItems(dbConnection);
		taskItems.populate(false);
		if (clippedTask != null)
		{
			// A remembered task that no longer exists falls back to the full list.
			if (taskItems.contains(clippedTask))
			{
				try
				{
					String[] tempString = new String[2];
		    		tempString[0] = clippedTask;
		    		tempString[1] = LocalStrings.getString("RunBackupDialog._Other_task");
		    		getTaskCBModel().setItems(tempString);

		    		getTaskCB().setSelectedItem(clippedTask);
		    		getTaskCB().repaint();
					getTaskRB().setSelected(true);
				}
				catch (Exception evt)
				{
				}
			} else
			{
				fillTaskCB();
			}
		}
		else
		{
			fillTaskCB();
		}


		String clippedTaskGroup = null;

		clippedTaskGroup = Globals.getClipped("clippedGTask_" + dbConnection.serverName);
		if (clippedTaskGroup != null)
		{
				try
				{
					String[] tempString = new String[2];
		    		tempString[0] = clippedTaskGroup;
		    		tempString[1] = LocalStrings.getString("RunBackupDialog._Other_group");
		    		getTaskgroupCBModel().setItems(tempString);

		    		getTaskgroupCB().setSelectedItem(clippedTaskGroup);
		    		getTaskgroupCB().repaint();
				}
				catch (Exception evt)
				{
				}
		}
		else
		{
			fillTaskGroupCB();
		}

		// select first backup type
		getTypeCB().setSelectedIndex(0);

		// fill mediapool
		String excludePoolsList = "SPARE";
		boolean excludeInactivePools = true;
		String[] names = getDataAccess().getNamesFromMediaPools(excludePoolsList, excludeInactivePools);
		if(names != null) {
			medienPoolModel.setItems(names);
		}

		if (!medienPoolModel.isEmpty()) {
			String memorizedMediaPool = getMemorizedMediaPool();
			// Selecting a pool fires the pool handler, which fills the group field, drives and
			// interfaces; a remembered pool wins over the first entry.
			if (memorizedMediaPool != null && memorizedMediaPool.length() > 0)
				getMediaPoolCB().setSelectedItem(memorizedMediaPool);
			else
				getMediaPoolCB().setSelectedIndex(0);
		}
	}

	/**
	 * Loads every task and selects the first; the hot/cold box is enabled only when that task is
	 * of a matching backup type.
	 */
	private void fillTaskCB()
	{
		getTaskCBModel().clear();
		getTaskCBModel().setItems(taskItems.getItems());
		if (!getTaskCBModel().isEmpty()) {
			getTaskCB().setSelectedIndex(0);
			getOnoffCB().setEnabled(isSlox(getTaskCB().getSelectedItem().toString()));
			taskCBIsFilled = true;

		}
	}

	/**
	 * A null result from the server leaves the group list empty, so the group controls stay
	 * disabled in run().
	 */
	private void fillTaskGroupCB() {
		getTaskgroupCBModel().clear();
		String[] grpNames = getDataAccess().getGrpNamesFromTaskGroups();
		if(grpNames != null) {
			getTaskgroupCBModel().setItems(grpNames);
		}
		if (!getTaskgroupCBModel().isEmpty()) {
			getTaskgroupCB().setSelectedIndex(0);
			taskgroupCBIsFilled = true;
		}
	}

	/**
	 * Sets the start to the server's current time; if the text cannot be parsed, the spinner keeps
	 * its value.
	 */
	private void fillDate() {
		TimeService fdate = new CajoTimeAccess(dbConnection);

		String dateString = fdate.currentDateTime();
		Date date = null;
		try {
			date = DateUtils.varStrToDate(dateString);
			getStartSpinnerComboBox().setDate(date);
		} catch (ParseException e) {
		}
	}

	/**
	 * Ok_actionPerformed adds 1 to this maximum term id to get the id shared by the new records.
	 */
	private int getMaxID() {
		int maxId = getDataAccess().getMaxIdFromTerms();
		return maxId;
	}

	/**
	 * True when the server counts at least one task of such a backup type in the group.
	 */
	private boolean isSloxInGrp(String grpName) {
		int count = getDataAccess().getSloxInGrpCountFromTaskGroupRelations(grpName);
		return count>0;
	}

	/**
	 * The null case and the "other" placeholder are never tasks, so both give false without asking
	 * the server. Otherwise the task's backup type is matched against checkStr.
	 */
	private boolean isSlox(String task) {
		if (task == null)
			return false;

		if (task.equals(LocalStrings.getString("RunBackupDialog._Other_task")))
			return false;
		String backupType = getDataAccess().getBackupTypeFromTasks(task);
		if(backupType == null) {
			return false;
		}
		for (int i = 0; i < checkStr.length; i++) {
			if (backupType.equalsIgnoreCase(checkStr[i]) ) {
				return true;
			}
		}

		return false;
	}

	// Window Listener
	private class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == RunBackupDialog.this)
				SaveDialog_windowClosing(event);
		}
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == RunBackupDialog.this)
				SaveDialog_windowOpened(event);
		}
	}

	/**
	 * With no connection given, takes the one for the server selected in the global server list.
	 * Any exception while filling the date or starting the thread is dropped.
	 */
	private void SaveDialog_windowOpened(WindowEvent event)
	{
		// get current connection
		if (dbConnection == null)
			{
				String serverName = (String) Globals.getServerCBModel().getSelectedItem();
				dbConnection  = Globals.getConnection(serverName);
			}

		// A masterMode value of "0" gives the plain title; otherwise the server name is appended
		// in brackets.
		if ("0".equals(Globals.getClipped("masterMode")))
			setTitle(sTitle);
		else
			setTitle(sTitle + LocalStrings.getString("RunBackupDialog.Title_Server_") + dbConnection.serverName + "]");
		try {
		fillDate();
		start();
		getCancel().requestFocus();
		} catch (Exception e) {}
	}

	// Item Listener
	private class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();

			if (object == getMediaPoolCB())
				mediaPoolCB_itemStateChanged(event);
			else if (object == getTaskCB())
				taskCB_itemStateChanged(event);
			else if (object == getTaskgroupCB())
				taskgroupCB_itemStateChanged(event);
			else if (object == getTaskgroupRB())
				 taskgroupRB_itemStateChanged(event);
			else if (object == getTaskRB())
				 taskRB_itemStateChanged(event);
			else if (object == getDriveCB())
				 driveCB_itemStateChanged(event);
		}
	}

	/**
	 * Order matters: step 4 reads the group text that step 1 writes, and step 3 selects the blank
	 * drive that step 2 inserts.
	 */
	private void mediaPoolCB_itemStateChanged(ItemEvent event)
	{
		mediaPoolCB_itemStateChanged_Interaction1(event);
		mediaPoolCB_itemStateChanged_Interaction2(event);
		mediaPoolCB_itemStateChanged_Interaction3(event);
		mediaPoolCB_itemStateChanged_Interaction4(event);

		getOk().setEnabled(true);
	}

	private void mediaPoolCB_itemStateChanged_Interaction1(ItemEvent event)	{
		if (event.getStateChange() == ItemEvent.SELECTED) {
			String name = (String) getMediaPoolCB().getSelectedItem();
			// Despite the variable name, this is the group name of the selected pool, shown in the
			// group field.
			String backupType = getDataAccess().getGrpNameFromMediaPools(name);
			getGruppeTextField().setText(backupType);
		}
	}

	private void mediaPoolCB_itemStateChanged_Interaction2(ItemEvent event)	{
		if (event.getStateChange() == ItemEvent.SELECTED) {
			driveCBModel.clear();

			String poolName = (String) getMediaPoolCB().getSelectedItem();
			// Entry 0 is a blank meaning "no drive"; Ok_actionPerformed then leaves the drive
			// unset.
			String[] driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
			driveCBModel.setItems(driveNums);
			driveCBModel.insertElementAt(" ",0);

		}
	}

	private void mediaPoolCB_itemStateChanged_Interaction3(ItemEvent event)	{
		if (event.getStateChange() == ItemEvent.SELECTED) {
			try {
				getDriveCB().setSelectedIndex(0);
				getDriveCB().repaint();
			} catch (Exception e){}
		}
	}

	/**
	 * Interface choice, in order: the user's default for the group, then the drive group's default
	 * interface (looked up by the newly selected pool), then the first entry.
	 */
	private void mediaPoolCB_itemStateChanged_Interaction4(ItemEvent event)	{
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getInterfaceCBModel().clear();
			String grpName = getGruppeTextField().getText();
			final String[] model = getDataAccess().getINamesFromInterfaces(grpName);
			if(model != null) {
				getInterfaceCBModel().setItems(model);
			}

			if (!getInterfaceCBModel().isEmpty()) {
				String usersDefaultInterface = Defaults.getDefaultInterface(dbConnection, grpName);
				if (usersDefaultInterface != null && usersDefaultInterface.length() > 0)
					getInterfaceCB().setSelectedItem( usersDefaultInterface );
				else {
					DriveGroup driveGroup = getDataAccess().getDriveGroup((String) event.getItem());
					if(driveGroup == null) {
						getInterfaceCB().setSelectedIndex(0);
					} else {
						String defaultIName = driveGroup.getDefaultIName();
						if (defaultIName == null || defaultIName.length() == 0)
							getInterfaceCB().setSelectedIndex(0);
						else
							getInterfaceCB().setSelectedItem(defaultIName);
					}
				}
			}
		}
	}

	/**
	 * A task of a matching backup type enables hot/cold with "hot" selected and detaches the
	 * listener from the group list, flagging run() to attach it again. While only the shortcut
	 * list is shown, picking "other" loads all tasks.
	 */
	private void taskCB_itemStateChanged(ItemEvent event) {
		if(isSlox(event.getItem().toString())) {
			getOnoffCB().setEnabled(true);
			getOnoffCB().setSelectedIndex(0);
			getTaskgroupCB().removeItemListener(lSymItem);
			_useTaskForInit = true;
		}

		if (!taskCBIsFilled) {
			if (event.getStateChange() == ItemEvent.SELECTED && getTaskCB().getSelectedItem().equals(LocalStrings.getString("RunBackupDialog._Other_task"))) {

				getTaskCBModel().setItems(taskItems.getItems());

				String clippedTask = Globals.getClipped("clippedBTask_" + dbConnection.serverName);
				// Selects the first task first, so a remembered task that no longer exists still
				// leaves a selection.
				getTaskCB().setSelectedIndex(0);

				if (clippedTask != null)
				{
					if (taskItems.contains(clippedTask))
					{
						getTaskCB().setSelectedItem(clippedTask);
					}
				}

				taskCBIsFilled = true;

				// Deferred with invokeLater so the popup opens after the current selection event
				// has finished.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						getTaskCB().showPopup();
					}
				});
			}
		}
		if(initDone) {
			getTaskRB().setSelected(true);
		}
	}

	/**
	 * The enable call after this branch sets the final state, so the hot/cold box ends enabled
	 * only when the group holds a matching task, while the "hot" selection made in this branch
	 * stays.
	 */
	private void taskgroupCB_itemStateChanged(ItemEvent event) {
		if(!isSloxInGrp(event.getItem().toString())) {
			_useTaskGroupForInit = true;
			getOnoffCB().setEnabled(true);
			getOnoffCB().setSelectedIndex(0);
			getTaskCB().removeItemListener(lSymItem);
		}
		getOnoffCB().setEnabled(isSloxInGrp(event.getItem().toString()));
		getTaskCB().removeItemListener(lSymItem);

		if (!taskgroupCBIsFilled) {
			if (event.getStateChange() == ItemEvent.SELECTED
					&& getTaskgroupCB().getSelectedItem().equals(LocalStrings.getString("RunBackupDialog._Other_group"))) {
				// fill groups
				String[] model = getDataAccess().getGrpNamesFromTaskGroups();
				if(model != null) {
					getTaskgroupCBModel().setItems(model);
				}

				String clippedTaskGroup = Globals.getClipped("clippedGTask_" + dbConnection.serverName);


				// With no remembered group the first group is selected.
				if (clippedTaskGroup == null)
					getTaskgroupCB().setSelectedIndex(0);
				else
					getTaskgroupCB().setSelectedItem(clippedTaskGroup);

				taskgroupCBIsFilled = true;

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						getTaskgroupCB().showPopup();
					}
				});
			}
		}
		if(initDone) {
			getTaskgroupRB().setSelected(true);
		}


	}

	/**
	 * Runs only for a non-blank drive. It narrows the interface list to that drive and picks the
	 * default as the pool handler does, looking up the drive group by the current pool name.
	 */
	private void driveCB_itemStateChanged(ItemEvent event) {
		String s = (String) getDriveCB().getSelectedItem();
		if (s!=null && s.trim().length()>0 && event.getStateChange() == ItemEvent.SELECTED) {
			getInterfaceCBModel().clear();
			String grpName = getGruppeTextField().getText();
			String driveNum = (String) getDriveCB().getSelectedItem();
			String mediaPoolName = (String) getMediaPoolCB().getSelectedItem();

			final String[] model = getDataAccess().getINamesFromInterfaces(grpName, driveNum);
			if(model != null) {
				getInterfaceCBModel().setItems(model);
			}

			if (!getInterfaceCBModel().isEmpty()) {
				String usersDefaultInterface = Defaults.getDefaultInterface(dbConnection, grpName);
				if (usersDefaultInterface != null && usersDefaultInterface.length() > 0)
					getInterfaceCB().setSelectedItem( usersDefaultInterface );
				else {
					DriveGroup driveGroup = getDataAccess().getDriveGroup(mediaPoolName);
					if(driveGroup == null) {
						getInterfaceCB().setSelectedIndex(0);
					} else {
						String defaultIName = driveGroup.getDefaultIName();
						if (defaultIName == null || defaultIName.length() == 0)
							getInterfaceCB().setSelectedIndex(0);
						else
							getInterfaceCB().setSelectedItem(defaultIName);
					}
				}
			}
		}
	}

	// Aktionen der Buttons
	// Action Listener
	private class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == getCancel())
				Cancel_actionPerformed(event);
			else if (object == getOk())
				Ok_actionPerformed(event);
		}
	}

	/**
	 * Saves the bounds before disposing, so the next dialog opens in the same place.
	 */
	private void Cancel_actionPerformed(ActionEvent event)
	{
		try{
		stop();
		} catch (Exception e) {}
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Validates the start, builds schedule, task event and term records that share one new id, and
	 * stores them. Every early return except the missing-pool one restores the OK button and
	 * cursor.
	 */
	private void Ok_actionPerformed(ActionEvent event)
	{
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getOk().setEnabled(false);

		FormatedDate   fd   = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();

	//get next start time and date
		Date d=null;
		try {
			d = getStartSpinnerComboBox().getDate();
			start = (GregorianCalendar) Calendar.getInstance();
			start.setTime(d);
		} catch (Exception e) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("RunBackupDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
					sTitle,
					JXOptionPane.INFORMATION_MESSAGE );
			getStartSpinnerComboBox().requestFocus();
			getOk().setEnabled(true);
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	// Back to normal
			return;
		}

		// Seconds are dropped so the stored start falls on a whole minute.
		start.set(GregorianCalendar.SECOND,0);

		Integer min = new Integer(start.get(GregorianCalendar.MINUTE));
		Integer hou = new Integer(start.get(GregorianCalendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(GregorianCalendar.DATE));
		Integer mon = new Integer(start.get(GregorianCalendar.MONTH) + 1);
		Integer yea = new Integer(start.get(GregorianCalendar.YEAR));

		String converted = null;
		converted = fd.toTermsDate(TimeUtils.convertDate(min,hou,day,mon,yea));

		// An empty converted date means the date and time were rejected; the user is asked to
		// correct them.
		if(converted.equals("")) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("RunBackupDialog.Bitte_korrektes_Datum_und_Uhrzeit_eingeben._119"), sTitle, JXOptionPane.INFORMATION_MESSAGE );
			getStartSpinnerComboBox().requestFocus();
			getOk().setEnabled(true);
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	// Back to normal
		    return;
		  }

		Schedule schedule= new Schedule();
		TaskEvent taskEvent = new TaskEvent();
		Term term = new Term();
		// Example: a maximum term id of 41 gives id 42 for the schedule name, task event and term.
		int id =  getMaxID();

		id = id + 1;
		String sId = new Integer(id).toString();
		immediateScheduleName = immediateScheduleName + sId;

		String sStartTime = "";
		//convert the  o clock time to string
		sStartTime = TimeUtils.convertTime(min,hou);
		d = DateUtils.timeStampStrToDate(converted);
		String sStartDate = DateUtils.dateToTableFormat(d);

		// Insert record into the SCHEDULES (SchedulePart) table
		schedule.setAbsFlag("0");
		schedule.setCycFlag("0");
		defaultDuration = Defaults.getDefaultsEntryDuration(dbConnection);
		schedule.setDuration(defaultDuration + ":00");
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		// Drive
		String sDrive = (String)getDriveCB().getSelectedItem();
		// The blank entry " " stands for no drive, so no drive number is sent.
		if (sDrive != null && !sDrive.equals(" "))
			taskEvent.setDriveNum(sDrive);

		// Sichertyp
		String fdiTyp = (String) getTypeCB().getSelectedItem();

		// The list text maps to one letter, e.g. "INC " gives "I".
		if( fdiTyp.equals("FULL") ) fdiTyp = "F";
		else if( fdiTyp.equals("DIFF")) fdiTyp = "D";
		else if( fdiTyp.equals("INC ")) fdiTyp = "I";
		else if( fdiTyp.equals("COPY")) fdiTyp = "C";

		// Whenever the hot/cold box has a selection, its letter is appended whether or not the box
		// is enabled, e.g. FULL with "hot" gives "FH".
		if( !fdiTyp.equals("") ) {
			if (getOnoffCB().getSelectedItem() != null) {
				String onoff = getOnoffCB().getSelectedItem().toString();

				if(onoff.equals("hot")) {
					fdiTyp = fdiTyp + "H";
				}
				else if(onoff.equals("cold")) {
					fdiTyp = fdiTyp + "C";
				}
			}
		taskEvent.setFdiType(fdiTyp);
		}

		if(getTaskRB().isSelected()) {
			taskEvent.setGrpFlag("0");
			taskEvent.setObject((String) getTaskCB().getSelectedItem());
		} else {
			taskEvent.setGrpFlag("1");
			taskEvent.setObject((String) getTaskgroupCB().getSelectedItem());
		}

		// Insert record into the TASK_EVENTS (ServicePart) table
		taskEvent.setId(sId);
		// Without a pool nothing is stored; focus moves to the pool list.
		if (getMediaPoolCB().getSelectedItem() == null) {
			getMediaPoolCB().requestFocus();
			return;
		}
		taskEvent.setMediaPool((String) getMediaPoolCB().getSelectedItem());

		taskEvent.setOwner(Globals.getClipped("user"));
		taskEvent.setPriority(PRIO);
		taskEvent.setSchedule(immediateScheduleName);
		if (getInterfaceCB().getSelectedItem() != null)
			taskEvent.setIName((String) getInterfaceCB().getSelectedItem());

		try {
			// Reference id is "S", the type's first letter and the server's unique id, e.g. type
			// "FH" and id "123" give "SF123". If fetching fails, the exception is handled and no
			// reference id is set.
			String ssid = getUniqueId();

			String typ = taskEvent.getFdiType();
			if(typ.length()>1) {
				typ = String.valueOf(typ.charAt(0));
			}
			ssid = "S" + typ + ssid;
			taskEvent.setReferenceSSId(ssid);
		} catch (SocketException e) {
			ExceptionHandler.handleException(e);
		}
		taskEvent.setReferenceType("start");

		// Insert record into TERMS table
		term.setId(sId);
		term.setNextExec(converted);

		// End equals start plus the default hours; e.g. 22:30 plus 2 gives 00:30, and the calendar
		// moves the date on.
		start.add(GregorianCalendar.HOUR_OF_DAY,Integer.parseInt(defaultDuration));

		min = new Integer(start.get(GregorianCalendar.MINUTE));
		hou = new Integer(start.get(GregorianCalendar.HOUR_OF_DAY));
		day = new Integer(start.get(GregorianCalendar.DATE));
		mon = new Integer(start.get(GregorianCalendar.MONTH) + 1);
		yea = new Integer(start.get(GregorianCalendar.YEAR));

		converted = fd.toTermsDate(TimeUtils.convertDate(min,hou,day,mon,yea));

		term.setNextEnd(converted);
		term.setSchedule(immediateScheduleName);
		term.setType("B");	// Immediate mode is just backup here
		schedule.setEndDate("NULL");

		// Thanks to && short-circuiting, each record is stored only if the previous one was
		// stored.
		boolean success = getDataAccess().storeSchedule(schedule);

		taskEvent.setInsert(true);
		success = success && getDataAccess().storeTaskEvent(taskEvent);

		term.setInsert(true);
		success = success && getDataAccess().storeTerm(term);

		if (!success) {
			sesamLogger.info("Backup Event " + immediateScheduleName + " for task " + taskEvent.getObject() + " could not be stored");
			JXOptionPane.showMessageDialog(this, "The immediate backup could not be stored on the server.", sTitle, JXOptionPane.ERROR_MESSAGE );
			getOk().setEnabled(true);
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	// Back to normal
			return;
		}

	    sesamLogger.info("Backup Event " + immediateScheduleName + " for task " + taskEvent.getObject() + " spooled for execution between " +
	    		             term.getNextExec() + " and " + term.getNextEnd());

	    Object message = LocalStrings.getString("RunBackupDialog.Dialog_Immediate_backup_started");
	    // The confirmation closes itself after the timeout value 3.
	    TimedJOptionPane.showTimeoutDialog(this, message, sTitle, JXOptionPane.DEFAULT_OPTION, JXOptionPane.INFORMATION_MESSAGE,
	                                      null, null, 3);

		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	// Back to normal
        try {
        	stop();
        } catch (Exception e) {}
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {}
	}

	/**
	 * Sends a synchronous "info" request with "get_unique_id" through the remote shell on the
	 * dialog's connection and returns the trimmed reply.
	 */
	private String getUniqueId() throws SocketException {
		String synchron = "S";
		String request = "info";
		String p4 = "get_unique_id";

		SesamRemoteShell srs = new SesamRemoteShell(getServerConnection());
		srs.makeCommandString(synchron,request,"","","",p4,"","","","");
		String result = srs.callRemoteShel();
		result = result.trim();
		return result;
	}

	/**
	 * Saves the bounds and stops the filling thread; disposing is left to the window's close
	 * action.
	 */
	private void SaveDialog_windowClosing(WindowEvent event)
	{
		Placer.saveBounds(this);
        try {
        	stop();
        } catch (Exception e) {}
	}

	/**
	 * Grays the task list and sets hot/cold from the selected group; an exception, e.g. with no
	 * group selected, is ignored.
	 */
	void taskgroupRB_itemStateChanged(ItemEvent event) {
		try {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				getTaskgroupCB().setForeground(Color.black);
				getTaskCB().setForeground(Color.gray);
				getOnoffCB().setEnabled(isSloxInGrp(getTaskgroupCB().getSelectedItem().toString()));
			}
		}
		catch(Exception ex) {
			// Do nothing
		}
	}

	/**
	 * Grays the group list and sets hot/cold from the selected task; exceptions are ignored as in
	 * the group variant.
	 */
	void taskRB_itemStateChanged(ItemEvent event) {
		try{
			if (event.getStateChange() == ItemEvent.SELECTED) {
				getTaskgroupCB().setForeground(Color.gray);
				getTaskCB().setForeground(Color.black);
				getOnoffCB().setEnabled(isSlox(getTaskCB().getSelectedItem().toString()));
			}
		}
		catch(Exception ex){
			// Do nothing
		}
	}

	private String getTask() {
		return task;
	}

	private void setTask(String task) {
		this.task = task;
	}

	/**
	 * Created on the first call with the connection current at that time; a later change to
	 * dbConnection does not reach this object.
	 */
	private StartDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new StartDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private ListComboBox getTaskCB() {
		return getSavePanel().getTaskCB();
	}

	private ListComboBox getTaskgroupCB() {
		return getSavePanel().getTaskgroupCB();
	}

	private ListComboBox getTypeCB() {
		return getSavePanel().getTypeCB();
	}

	public ListComboBox getOnoffCB() {
		return getSavePanel().getOnoffCB();
	}

	public ListComboBox getMediaPoolCB() {
		return getSavePanel().getMediaPoolCB();
	}

	public JTextField getGruppeTextField() {
		return getSavePanel().getGruppeTextField();
	}

	private ListComboBox getDriveCB() {
		return getSavePanel().getDriveCB();
	}

	private ListComboBox getInterfaceCB() {
		return getSavePanel().getInterfaceCB();
	}

	private DateSpinnerComboBox getStartSpinnerComboBox() {
		return getSaveButtonPanel().getStartSpinnerComboBox();
	}

	private JRadioButton getTaskRB() {
		return getSavePanel().getTaskRB();
	}

	private JRadioButton getTaskgroupRB() {
		return getSavePanel().getTaskgroupRB();
	}

	private JButton getOk() {
		return getSaveButtonPanel().getOk();
	}

	private JButton getCancel() {
		return getSaveButtonPanel().getCancel();
	}

	private StringComboBoxModel getInterfaceCBModel() {
		return interfaceCBModel;
	}

	/**
	 * Created lazily so the constructor and every control getter share one panel instance.
	 */
	private RunBackupPanel getSavePanel() {
		if (runBackupPanel == null)
			runBackupPanel = new RunBackupPanel();
		return runBackupPanel;
	}

	private RunButtonPanel getSaveButtonPanel() {
		if (runButtonPanel == null)
			runButtonPanel = new RunButtonPanel();
		return runButtonPanel;
	}

	public StringComboBoxModel getTaskCBModel() {
		if (taskCBModel == null)
			taskCBModel = new StringComboBoxModel();

		return taskCBModel;
	}

	public StringComboBoxModel getTaskgroupCBModel() {
		if (taskgroupCBModel == null)
			taskgroupCBModel = new StringComboBoxModel();

		return taskgroupCBModel;
	}
}
