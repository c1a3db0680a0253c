/*
 * Schedules a one-off backup of a single task or a task group, optionally prefilled from an
 * existing task event. The constructors build the panels, attach the combo box models and register
 * the listeners, but load no data. Opening the window resolves the server connection, sets the
 * start date from the server clock and starts a thread whose run() is reposted to the event thread
 * to fill the lists. Choosing a media pool sets off a chain of listeners that fills the group
 * field, the drive list and the interface list. OK writes a Schedule, a TaskEvent and a Term that
 * share one new id, as a single transaction.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.combobox.DateSpinnerComboBox;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.CommandExecutor;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.schedule.ScheduleCalculator;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.net.SocketException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 *
 * RunBackupDialog
 *
 * for immediate start backups
 *
 *
 */
public class RunBackupDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = 595892130052664173L;
	/**
	 * Serves as the window title, the window name and the title of the message dialogs.
	 */
	private final String sTitle = LocalStrings
			.getString("RunBackupDialog.Title_Immediate_start_backup");
	/**
	 * Base schedule name; OK appends the new id to it, so a largest term id of 41 gives this text
	 * followed by "42".
	 */
	private String immediateScheduleName = LocalStrings
			.getString("RunBackupDialog._Immediate");
	/**
	 * Set by start() and cleared by stop(); start() creates a thread only while this is null, so
	 * repeated calls start at most one until stop() runs.
	 */
	private Thread runner;
	private Frame parent;
	/**
	 * Becomes true only after the task list has items and its first entry is selected, so
	 * selection events fired while filling do not query the task type.
	 */
	private boolean taskCBIsFilled = false;
	private boolean taskgroupCBIsFilled = false;
	private LocalDBConns dbConnection = null;

	/**
	 * Set at the end of run(); until then, combo box listeners leave the radio buttons alone, so
	 * selections made while loading do not override the task or group mode chosen by the
	 * constructor.
	 */
	private boolean initDone = false;
	/**
	 * Fixed priority written into every task event this dialog creates.
	 */
	private final String PRIO = "0";
	private String taskName = null;
	private String taskGroupName = null;
	/**
	 * True selects task group mode; in that mode checkIfTaskIsRunnable returns true without any
	 * task or client lookup.
	 */
	private boolean useGroup = false;
	private TaskItems taskItems;
	private final boolean useExtern = false;
	private StartDataAccess dataAccess = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Set only by the task event constructor; it makes run() preselect the event's object, media
	 * pool and backup type and dispose the dialog if one of them is missing.
	 */
	private boolean useTaskEvent = false;

	private RunBackupPanel runBackupPanel = null;
	private RunButtonPanel runButtonPanel = null;

	/**
	 * These models are owned by the dialog and attached to the panel's combo boxes in the
	 * constructor; the media pool listener refills the drive and interface models on each pool
	 * change.
	 */
	private final StringComboBoxModel onoffModel = new StringComboBoxModel();
	private final StringComboBoxModel fdicModel = new StringComboBoxModel();
	private final StringComboBoxModel medienPoolModel = new StringComboBoxModel();
	private final StringComboBoxModel driveCBModel = new StringComboBoxModel();
	private StringComboBoxModel taskCBModel = null;
	private StringComboBoxModel taskgroupCBModel = null;
	private final StringComboBoxModel interfaceCBModel = new StringComboBoxModel();

	private TaskEvent taskEvent;
	/**
	 * One instance is registered on both radio buttons and on the task, group, media pool and
	 * drive combo boxes; it dispatches on the event source.
	 */
	SymItem lSymItem = new SymItem();

	/**
	 * Lays out the form and wires models and listeners; no data is read here, because the
	 * connection may not exist until the window opens.
	 */
	public RunBackupDialog(Frame parent) {
		super(parent);
		this.parent = parent;

		getContentPane().setLayout(new BorderLayout(5, 5));
		setSize(620, 400);
		setVisible(false);
		getContentPane().add(getSavePanel(), "Center");

		getContentPane().add(getSaveButtonPanel(), "South");

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();

		getTaskRB().addItemListener(lSymItem);
		getTaskgroupRB().addItemListener(lSymItem);
		this.getTaskCB().setModel(getTaskCBModel());
		this.getTaskCB().addItemListener(lSymItem);
		this.getTaskgroupCB().setModel(getTaskgroupCBModel());
		this.getTaskgroupCB().addItemListener(lSymItem);
		// Type and hot/cold lists are fixed constants, so they can be filled before any server
		// data is available.
		fdicModel.setItems(SesamConstants.FDI_TYPES);
		getTypeCB().setModel(fdicModel);
		onoffModel.setItems(SesamConstants.HOT_COLD);
		getOnoffCB().setModel(onoffModel);
		getMediaPoolCB().setModel(medienPoolModel);
		getMediaPoolCB().addItemListener(lSymItem);
		getDriveCB().setModel(driveCBModel);
		getDriveCB().addItemListener(lSymItem);
		getInterfaceCB().setModel(getInterfaceCBModel());

		getOk().addActionListener(lSymAction);
		getCancel().addActionListener(lSymAction);
		// When Placer has no stored bounds for this dialog, it is centred using the 620x400 size
		// set above.
		if (!Placer.retrieveBounds(this))
			this.centerScreen();
	}

	/**
	 * A given name takes precedence over the clipboard fallback in getTaskName and
	 * getTaskGroupName; a null connection is resolved later in windowOpened.
	 */
	public RunBackupDialog(Frame parent, boolean useGroup, String name,
			LocalDBConns dbConnection) {
		this(parent);
		this.setUseGroup(useGroup);
		if (useGroup) {
			this.getTaskgroupRB().setSelected(true);
			this.setTaskGroupName(name);
		} else {
			this.getTaskRB().setSelected(true);
			this.setTaskName(name);
		}
		this.dbConnection = dbConnection;
	}

	public RunBackupDialog(Frame parent, String name, LocalDBConns dbConnection) {
		this(parent, false, name, dbConnection);
	}

	private String _hotColdBackup;
	private String _driveNumSet;
	private String _interfaceName;

	/**
	 * The event's group flag selects the mode: a flag whose first character is not '0', such as
	 * "1", means group mode, while "0", an empty string or null means task mode. The event's
	 * object becomes the task or group name, and the other three values preselect hot/cold, drive
	 * and interface after loading.
	 */
	public RunBackupDialog(Frame parent, TaskEvent taskEvent,
			String hotColdBackup, String driveNumSet, String interfaceName,
			LocalDBConns dbConnection) {
		this(parent);

		this.parent = parent;
		this.taskEvent = taskEvent;
		final String flag = taskEvent.getGrpFlag();
		if (!(flag == null || flag.isEmpty()) && flag.charAt(0) != '0')
			this.setUseGroup(true);
		else
			this.setUseGroup(false);
		if (isUseGroup()) {
			this.getTaskgroupRB().setSelected(true);
			this.setTaskGroupName(taskEvent.getObject());
		} else {
			this.getTaskRB().setSelected(true);
			this.setTaskName(taskEvent.getObject());
		}
		this.useTaskEvent = true;

		this._hotColdBackup = hotColdBackup;
		this._driveNumSet = driveNumSet;
		this._interfaceName = interfaceName;

		this.dbConnection = dbConnection;
	}

	/**
	 * Example: on a 1920x1080 screen a 620x400 dialog is placed at (650, 340).
	 */
	private void centerScreen() {
		final Dimension dim = this.getToolkit().getScreenSize();
		final Rectangle abounds = this.getBounds();
		this.setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("immediate-backup-thread");
			runner.start();
		}
	}

	public void stop() {
		if (runner != null) {
			runner = null;
		}
	}

	/**
	 * Started by the runner thread and carried out on the event thread. The combo boxes must be
	 * filled before the task-event values are
	 * selected, because those values are checked against the filled lists.
	 */
	public void run() {
		// The runner thread reaches this first and reposts the same object to the event thread, so
		// every Swing call below happens there; the second call passes this check.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this);
			return;
		}
		// Filling must come before fillDialog and the task event selection, because both read the
		// filled lists and the resolved task name.
		this.fillComboboxes();
		this.fillDialog();

		// A missing task or a deactivated client disposes the dialog before any control is
		// enabled.
		if (!this.checkIfTaskIsRunnable()) {
			this.dispose();
			return;
		}
		if (this.useTaskEvent) {
			if (!this.selectCBItemsForTaskEvent())
				this.dispose();
		}
		this.getOk().setEnabled(true);
		// Each radio button and combo box pair is enabled only when its list has entries, so a
		// server without task groups leaves the group controls disabled.
		this.getTaskCB().setEnabled(!this.getTaskCBModel().isEmpty());
		this.getTaskRB().setEnabled(!this.getTaskCBModel().isEmpty());
		this.getTaskgroupCB().setEnabled(!this.getTaskgroupCBModel().isEmpty());
		this.getTaskgroupRB().setEnabled(!this.getTaskgroupCBModel().isEmpty());
		this.getTypeCB().setEnabled(true);
		this.getMediaPoolCB().setEnabled(true);
		this.getDriveCB().setEnabled(true);
		this.getInterfaceCB().setEnabled(true);

		// Hot/cold and drive are applied last because selecting a media pool refills the drive
		// list and resets it to the blank entry; setting the drive earlier would be overwritten.
		if (this._hotColdBackup != null) {
			this.getOnoffCB().setSelectedItem(this._hotColdBackup);
		}
		if (!(this._driveNumSet == null || this._driveNumSet.isEmpty()))
			this.getDriveCB().setSelectedItem(this._driveNumSet);
		this.repaint();

		initDone = true;
	}

	/**
	 * Returns true without a lookup in group mode, for events with group flag "1", or when no task
	 * name is known. Otherwise it returns false when the task is not found, and shows an error and
	 * returns false when the task's client has permit "n".
	 */
	private boolean checkIfTaskIsRunnable() {
		if (isUseGroup())
			return true;
		if (this.taskEvent != null && "1".equals(this.taskEvent.getGrpFlag()))
			return true;
		if (getTaskName() == null)
			return true;
		Task task = getDataAccess().getTask(getTaskName());
		if (task == null)
			return false;

		// hole den Client zur Task
		Client client = getDataAccess().getClient(task.getClientId());
		// ist der Client aktiv?
		String permit = client.getPermit();
		if ((permit != null) && permit.equals("n")) {
			final String message = String.format(
					LocalStrings.getString("RunBackupDialog.Message_Client_is_deactivated"),
					client.getName());
			final String title = sTitle;
			JXOptionPane.showMessageDialog(this, message, title,
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Shows the backup type of the named task in the task type field; an unknown task leaves the
	 * field unchanged.
	 */
	private void fillDialog() {
		String taskName = this.getTaskName();
		if (taskName != null) {
			Task task = this.getDataAccess().getTask(taskName);
			if (task != null)
				this.getTfTaskType().setText(task.getBackupType());
		}
	}

	/**
	 * Selects the event's group or task, then its media pool, each only when it is present in the
	 * filled list; a missing entry shows a message and returns false. Unlike the constructor,
	 * group mode here requires the flag to equal "1" exactly. The type combo uses the first
	 * character of the event's type, so "FH" selects FULL; any other character leaves the COPY
	 * default.
	 */
	private boolean selectCBItemsForTaskEvent() {
		// select Task (if available)
		String resultObj = taskEvent.getObject();
		String cancel = LocalStrings.getString("RunBackupDialog.Title_Insufficient_data");
		String title = LocalStrings
				.getString("RunBackupDialog.Message_Cancel_immediate_start");

		if ("1".equals(taskEvent.getGrpFlag())) {
			getTaskgroupRB().setSelected(true);
			if (!getTaskgroupCBModel().contains(resultObj)) {
				final String msg = String
						.format(cancel
								+ "\n\n"
								+ LocalStrings
										.getString("RunBackupDialog.Message_Task_not_exist_P1"),
								resultObj);
				JideOptionPane.showMessageDialog(null, msg, title,
						JideOptionPane.ERROR_MESSAGE);
				return false;
			}
			getTaskgroupCBModel().setSelectedItem(resultObj);
		} else {
			if (!getTaskCBModel().contains(resultObj)) {
				final String msg = String
						.format(cancel
								+ "\n\n"
								+ LocalStrings
										.getString("RunBackupDialog.Message_Task_not_exist_P1"),
								resultObj);
				JideOptionPane.showMessageDialog(null, msg, title,
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
			getTaskCBModel().setSelectedItem(resultObj);
		}

		// select Mediapool (if available)
		String resultMediaPool = taskEvent.getMediaPool();
		// The pool list holds only active pools that are not named SPARE, so an event pointing at
		// such a pool is rejected here.
		if (!medienPoolModel.contains(resultMediaPool)) {
			final String msg = String
					.format(cancel
							+ "\n\n"
							+ LocalStrings
									.getString("RunBackupDialog.Message_Mediapool_not_exist_P1"),
							resultMediaPool);
			JideOptionPane.showMessageDialog(null, msg, title,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Selecting the pool fires the media pool listener, which refills the group field, the
		// drive list and the interface list.
		getMediaPoolCB().setSelectedItem(resultMediaPool);

		// set FDI Type
		String fdiTyp = taskEvent.getFdiType();
		char t = fdiTyp.charAt(0);
		switch (t) {
		case 'C':
			getTypeCB().setSelectedItem("COPY");
			break;
		case 'D':
			getTypeCB().setSelectedItem("DIFF");
			break;
		case 'F':
			getTypeCB().setSelectedItem("FULL");
			break;
		case 'I':
			getTypeCB().setSelectedItem("INC");
			break;
		}
		return true;
	}

	/**
	 * Reads the per-user default stored under "media_pool" for the user held by ClipHandler.
	 */
	private String getMemorizedMediaPool() {
		String result = this.getDataAccess().getDefaultsValue("media_pool",
				ClipHandler.getClipped("user"));
		return result;
	}

	/**
	 * Order matters: tasks and groups are filled first, then the type is set to COPY, and the
	 * media pool is selected last so its listener chain fills the drive and interface lists for
	 * the final pool.
	 */
	private void fillComboboxes() {
		taskItems = new TaskItems(dbConnection);
		taskItems.populate(false);

		fillTaskCB();
		// A preset task name is selected only when the loaded task items contain it; the group
		// name is selected without that check, and exceptions from either selection are ignored.
		if (this.getTaskName() != null
				&& this.taskItems.contains(this.getTaskName()))
			try {
				this.getTaskCB().setSelectedItem(this.getTaskName());
				this.getTaskCB().repaint();
				this.getTaskRB().setSelected(true);
			} catch (Exception e) {
			}

		fillTaskGroupCB();
		if (this.getTaskGroupName() != null)
			try {
				this.getTaskgroupCB().setSelectedItem(this.getTaskGroupName());
				this.getTaskgroupCB().repaint();
				this.getTaskgroupRB().setSelected(true);
			} catch (Exception e) {
			}

		this.getTypeCB().setSelectedItem("COPY");

		// excludePoolsList and excludeInactivePools is always the same
		final String excludePoolsList = "SPARE";
		final boolean excludeInactivePools = true;
		final String names[] = getDataAccess().getNamesFromMediaPools(
				excludePoolsList, excludeInactivePools);
		// Pool lookup excludes pools named SPARE and inactive pools; a null result leaves the
		// model empty, and then no pool is selected.
		if (names != null)
			this.medienPoolModel.setItems(names);
		if (!this.medienPoolModel.isEmpty()) {
			String memorizedMediaPool = this.getMemorizedMediaPool();
			// The user's remembered pool wins; without one, the first pool is selected.
			if (memorizedMediaPool != null && memorizedMediaPool.length() > 0)
				this.getMediaPoolCB().setSelectedItem(memorizedMediaPool);
			else
				this.getMediaPoolCB().setSelectedIndex(0);
		}
	}

	/**
	 * The model is cleared and refilled; the filled flag is set only when items exist, so an empty
	 * list keeps the task listener inactive.
	 */
	private void fillTaskCB() {
		this.getTaskCBModel().clear();
		getTaskCBModel().setItems(taskItems.getItems());
		if (!this.getTaskCBModel().isEmpty()) {
			this.getTaskCB().setSelectedIndex(0);
			taskCBIsFilled = true;
		}
	}

	/**
	 * Same pattern for task groups; a null name array leaves the list empty and the group flag
	 * false.
	 */
	private void fillTaskGroupCB() {
		this.getTaskgroupCBModel().clear();
		final String grpNames[] = getDataAccess().getGrpNamesFromTaskGroups();
		if (grpNames != null)
			getTaskgroupCBModel().setItems(grpNames);
		if (!this.getTaskgroupCBModel().isEmpty()) {
			this.getTaskgroupCB().setSelectedIndex(0);
			taskgroupCBIsFilled = true;
		}
	}

	/**
	 * Uses the server's current date and time rather than the local clock; if the string cannot be
	 * parsed, the spinner keeps its previous date.
	 */
	private void fillDate() {
		TimeService fdate = new CajoTimeAccess(dbConnection);
		final String dateString = fdate.currentDateTime();
		Date date = null;
		try {
			date = DateUtils.varStrToDate(dateString);
			this.getStartSpinnerComboBox().setDate(date);
		} catch (ParseException e) {
		}
	}

	/**
	 * OK adds one to this value to form the id shared by schedule, event and term; for example, 41
	 * gives 42.
	 */
	private int getMaxID() {
		final int maxId = getDataAccess().getMaxIdFromTerms();
		return maxId;
	}

	/**
	 * True when the lookup counts at least one matching member in the group.
	 */
	private boolean isSloxInGrp(String grpName) {
		int count = getDataAccess().getSloxInGrpCountFromTaskGroupRelations(
				grpName);
		return count > 0;
	}

	/**
	 * Resolves the task's backup type to a TaskType and returns true only when its backup-online
	 * value is exactly "y" or "1" (String.matches tests the whole string). A null task, or a task
	 * with no backup type, gives false.
	 */
	private boolean isSlox(String task) {
		if (task == null)
			return false;
		String backupType = getDataAccess().getBackupTypeFromTasks(task);
		if (backupType == null)
			return false;
		TaskType taskType = getDataAccess().getTaskType(backupType);
		return (taskType.getBackupOnline() != null) && (taskType.getBackupOnline().matches(
				"y|1"));
	}

	/**
	 * {@link WindowAdapter}
	 *
	 *
	 */
	private class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RunBackupDialog.this)
				runBackupDialog_windowClosing(event);
		}

		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RunBackupDialog.this)
				runBackupDialog_windowOpened(event);
		}
	}

	/**
	 * Resolves the connection before anything else reads data: in no-master mode the master
	 * connection, otherwise the connection of the server selected in the shared server combo box.
	 * This must happen before getDataAccess is first called, because that binds StartDataAccess to
	 * the connection once.
	 */
	private void runBackupDialog_windowOpened(java.awt.event.WindowEvent event) {
		if (dbConnection == null) {
			if (ServerConnectionManager.isNoMasterMode()) {
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				final String serverName = ServerConnectionManager
						.getServerCBModel().getSelectedItem();
				dbConnection = ServerConnectionManager
						.getConnection(serverName);
			}
		}
		// do with the server given title of this window
		if (ServerConnectionManager.isNoMasterMode())
			this.setTitle(sTitle);
		else
			this.setTitle(sTitle + LocalStrings.getString("RunBackupDialog.Title_Server_")
					+ dbConnection.serverName + "]");
		this.setName(sTitle);
		// Exceptions from filling the date or starting the thread are ignored, so the dialog stays
		// open even if loading does not start.
		try {
			this.fillDate();
			this.start();
			this.getCancel().requestFocus();
		} catch (Exception ex) {
		}
	}

	/**
	 * {@link ItemListener}
	 *
	 *
	 */
	private class SymItem implements ItemListener {
		/**
		 * Sources are compared by identity against the panel's components, each of which is
		 * created only once.
		 */
		public void itemStateChanged(java.awt.event.ItemEvent event) {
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
	 * The order of steps matters: step 1 writes the pool's group into the text field that step 4
	 * reads, and step 2 refills the drive list before step 3 selects its blank entry. Each step
	 * acts only on SELECTED events, while the OK button is enabled on every change.
	 */
	private void mediaPoolCB_itemStateChanged(java.awt.event.ItemEvent event) {
		mediaPoolCB_itemStateChanged_Interaction1(event);
		mediaPoolCB_itemStateChanged_Interaction2(event);
		mediaPoolCB_itemStateChanged_Interaction3(event);
		mediaPoolCB_itemStateChanged_Interaction4(event);
		getOk().setEnabled(true);
	}

	/**
	 * Writes the group name of the selected pool into the group field, which setSelectedInterfaces
	 * later reads.
	 */
	private void mediaPoolCB_itemStateChanged_Interaction1(
			java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			final String name = (String) getMediaPoolCB().getSelectedItem();
			final String backupType = this.getDataAccess()
					.getGrpNameFromMediaPools(name);
			this.getGruppeTextField().setText(backupType);
		}
	}

	private void mediaPoolCB_itemStateChanged_Interaction2(
			java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			this.driveCBModel.clear();

			final String poolName = (String) getMediaPoolCB()
					.getSelectedItem();
			final String[] driveNums = getDataAccess()
					.getDriveNumByMediaPoolName(poolName);
			driveCBModel.setItems(driveNums);

			// A blank entry is inserted at index 0 to mean "no drive"; OK leaves the drive number
			// unset when it is chosen.
			this.driveCBModel.insertElementAt(" ", 0);
		}
	}

	private void mediaPoolCB_itemStateChanged_Interaction3(
			java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			try {
				// Every MediaPool belongs exactly to ONE DriveNum
				// - if possible - but if there IS no DriveNum - set blank so
				// that NO DriveNum
				// is selected (will use system default DriveNum then)
				this.getDriveCB().setSelectedIndex(0);
				this.getDriveCB().repaint();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reloads interfaces for the whole group without a drive filter, using the pool name carried
	 * by the event.
	 */
	private void mediaPoolCB_itemStateChanged_Interaction4(
			java.awt.event.ItemEvent event) {
		// Every MediaPool belongs exactly to the same Drive Group as whole
		// system.
		// BUT we can have a DEFAULT Interface from Drive
		// Take first ONE
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			this.getInterfaceCBModel().clear();
			String driveNum = null; // no drive selected yet
			final String mediaPoolName = (String) event.getItem();
			this.setSelectedInterfaces(driveNum, mediaPoolName);
		}
	}

	/**
	 * Loads the interface names for the group, filtered by drive when one is given. Selection
	 * priority: the interface passed from a task event, then the user's default interface for the
	 * group, then the drive group's default for the pool, then the first entry without "://". The
	 * task event's interface is applied again on every refill.
	 */
	private void setSelectedInterfaces(String driveNum, String mediaPoolName) {
		final String grpName = this.getGruppeTextField().getText();
		String[] model = null;
		if (driveNum == null)
			model = this.getDataAccess().getINamesFromInterfaces(grpName);
		else
			model = this.getDataAccess().getINamesFromInterfaces(grpName, driveNum);
		if (model != null)
			this.getInterfaceCBModel().setItems(model);

		if (!this.getInterfaceCBModel().isEmpty()) {
			if (_interfaceName != null)
				getInterfaceCB().setSelectedItem(_interfaceName);
			else {
				// Set default interface from gruppe(user,group)
				final String usersDefaultInterface = DefaultsAccess
						.getDefaultInterface(dbConnection, grpName);
				if (!(usersDefaultInterface == null || usersDefaultInterface
						.length() <= 0))
					this.getInterfaceCB().setSelectedItem(usersDefaultInterface);
				else {
					DriveGroup driveGroup = this.getDataAccess()
							.getDriveGroupByMediaPool(mediaPoolName);
					if (driveGroup == null) {
						initInterfaceCBWithValidValue();
					} else {
						final String defaultIName = driveGroup
								.getDefaultIName();
						if (defaultIName == null
								|| defaultIName.length() == 0) {
							initInterfaceCBWithValidValue();
						} else {
							this.getInterfaceCB().setSelectedItem(defaultIName);
						}
					}
				}
			}
		}
	}

	private void initInterfaceCBWithValidValue() {
		for (int i = 0; i < getInterfaceCB().getModel().getSize(); i++) {
			String item = (String) getInterfaceCB().getModel().getElementAt(i);
			if (!item.contains("://")) {
				getInterfaceCB().setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * For a task whose type is online-capable, enables hot/cold and resets it to the first entry;
	 * otherwise disables it. After loading, picking a task also switches to task mode.
	 */
	private void taskCB_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() != java.awt.event.ItemEvent.SELECTED)
			return;
		if (!taskCBIsFilled)
			return;
		if (isSlox(event.getItem().toString())) {
			// enable on/off (hot/cold) backup
			getOnoffCB().setEnabled(true);
			getOnoffCB().setSelectedIndex(0);
		} else
			getOnoffCB().setEnabled(false);
		if (initDone)
			this.getTaskRB().setSelected(true);
	}

	/**
	 * Same rule as the task list, using whether the group contains such a task, and switching to
	 * group mode after loading.
	 */
	private void taskgroupCB_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() != java.awt.event.ItemEvent.SELECTED)
			return;
		if (!taskgroupCBIsFilled)
			return;
		if (this.isSloxInGrp(event.getItem().toString())) {
			// enable on/off (hot/cold) backup
			getOnoffCB().setEnabled(true);
			getOnoffCB().setSelectedIndex(0);
		} else
			getOnoffCB().setEnabled(false);
		if (initDone)
			this.getTaskgroupRB().setSelected(true);
	}

	/**
	 * A null or blank drive, such as the inserted blank entry, is ignored, so the pool-wide
	 * interface list stays in place; a real drive reloads interfaces for that drive.
	 */
	private void driveCB_itemStateChanged(java.awt.event.ItemEvent event) {
		final String s = (String) getDriveCB().getSelectedItem();
		if (!(s == null || s.trim().length() <= 0))
			if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
				this.getInterfaceCBModel().clear();
				final String driveNum = (String) getDriveCB().getSelectedItem();
				final String mediaPoolName = (String) getMediaPoolCB()
						.getSelectedItem();
				this.setSelectedInterfaces(driveNum, mediaPoolName);
			}
	}

	/**
	 * {@link ActionListener}
	 *
	 *
	 */
	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getCancel())
				Cancel_actionPerformed(event);
			else if (object == getOk())
				Ok_actionPerformed(event);
		}
	}

	/**
	 * Saves the window bounds before disposing, so the next dialog opens at the same place.
	 */
	private void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			this.stop();
		} catch (final Exception e) {
		}
		Placer.saveBounds(this);
		this.dispose();
	}

	/**
	 * Disables OK with a wait cursor while it works, validates the start date and builds three
	 * records that share one new id. It submits them in one transaction, reports the result in a
	 * timed dialog and then closes the dialog. A failed date check re-enables OK and returns
	 * without closing.
	 */
	private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getOk().setEnabled(false);

		FormatedDate fd = new FormatedDate();
		Date d = null;
		Term term;

		GregorianCalendar start = new GregorianCalendar();
		try {
			d = getStartSpinnerComboBox().getDate();
			start = (GregorianCalendar) Calendar.getInstance();
			start.setTime(d);
		} catch (Exception e) {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("RunBackupDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
							sTitle, JOptionPane.INFORMATION_MESSAGE);
			getStartSpinnerComboBox().requestFocus();
			getOk().setEnabled(true);
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			return;
		}
		// Seconds are zeroed; the month is shifted by one because Calendar months start at 0, so
		// March (2) becomes 3.
		start.set(Calendar.SECOND, 0);
		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(start.get(Calendar.YEAR));

		String converted = null;
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		// An empty result from toTermsDate marks an invalid date; the user is told, OK is
		// re-enabled and nothing is written.
		if (converted.equals("")) {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("RunBackupDialog.Bitte_korrektes_Datum_und_Uhrzeit_eingeben._119"),
							sTitle, JOptionPane.INFORMATION_MESSAGE);
			getStartSpinnerComboBox().requestFocus();
			getOk().setEnabled(true);
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			return;
		}

		Schedule schedule = new Schedule();
		TaskEvent taskEvent = new TaskEvent();
		term = new Term();
		// One id is used as the term id, the event id and the suffix of the schedule name, which
		// keeps the three records linked.
		final int id = this.getMaxID() + 1;
		final String sId = new Integer(id).toString();

		immediateScheduleName += sId;

		String sStartTime = "";
		sStartTime = TimeUtils.convertTime(min, hou);
		d = DateUtils.timeStampStrToDate(converted);
		final String sStartDate = DateUtils.dateToTableFormat(d);

		/**
		 * Setting BSchedule
		 */
		schedule.setAbsFlag("0");
		schedule.setCycFlag("0");
		final int durationHours = ScheduleCalculator
				.getSpinnerHours((Date) getSpinnerDuration().getValue());
		final int durationMinutes = ScheduleCalculator
				.getSpinnerMinutes((Date) getSpinnerDuration().getValue());
		// Minutes are padded to two digits and hours are not: 2 hours 5 minutes gives "2:05", and
		// 12 hours 30 minutes gives "12:30".
		String possibleZero = "";
		if (durationMinutes < 10)
			possibleZero = "0";
		final String sDuration = String.valueOf(durationHours) + ":"
				+ possibleZero + String.valueOf(durationMinutes);
		schedule.setDuration(sDuration);
		schedule.setExec("1");
		schedule.setName(this.immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);

		/**
		 * Setting BTASKEVENT
		 */
		final String sDrive = (String) getDriveCB().getSelectedItem();
		// The blank entry or no selection leaves the event without a drive number.
		if (!(sDrive == null || sDrive.equals(" ")))
			taskEvent.setDriveNum(sDrive);
		// Maps the type to one letter and then appends a hot/cold letter when one is chosen: FULL
		// with hot gives "FH", COPY with cold gives "CC", and any other on/off value leaves the
		// single letter.
		String fdiTyp = (String) getTypeCB().getSelectedItem();
		if (fdiTyp.equals("FULL"))
			fdiTyp = "F";
		else if (fdiTyp.equals("DIFF"))
			fdiTyp = "D";
		else if (fdiTyp.equals("INC"))
			fdiTyp = "I";
		else if (fdiTyp.equals("COPY"))
			fdiTyp = "C";
		if (!fdiTyp.equals("")) {
			// Set online or offline
			if (getOnoffCB().getSelectedItem() != null) {
				String onoff = getOnoffCB().getSelectedItem().toString();
				if (onoff.equals("hot"))
					fdiTyp += "H";
				else if (onoff.equals("cold"))
					fdiTyp += "C";
			}
			taskEvent.setFdiType(fdiTyp);
		}
		// The selected radio button decides whether a task ("0") or a task group ("1") is stored
		// as the event object.
		if (getTaskRB().isSelected()) {
			taskEvent.setGrpFlag("0");
			taskEvent.setObject((String) getTaskCB().getSelectedItem());
		} else {
			taskEvent.setGrpFlag("1");
			taskEvent.setObject((String) getTaskgroupCB().getSelectedItem());
		}
		taskEvent.setId(sId);
		// Without a media pool, focus moves to the pool list and nothing is written.
		if (getMediaPoolCB().getSelectedItem() == null) {
			getMediaPoolCB().requestFocus();
			return;
		}
		taskEvent.setMediaPool((String) getMediaPoolCB().getSelectedItem());
		taskEvent.setOwner(ClipHandler.getClipped("user"));
		taskEvent.setPriority(PRIO);
		taskEvent.setSchedule(this.immediateScheduleName);
		if (getInterfaceCB().getSelectedItem() != null)
			taskEvent.setIName((String) getInterfaceCB().getSelectedItem());

		// set START referring Information
		// prepare reference id
		try {
			// The reference id is "S", then "G" for groups or the first letter of the type
			// otherwise, then the server's unique id; a full hot task gives "SF" followed by the
			// id. An empty unique id logs an error, shows a message and aborts. A SocketException
			// is passed to the handler and the event is written without a reference id.
			String typ = null;
			if (getTaskgroupRB().isSelected())
				typ = "G";
			else {
				typ = taskEvent.getFdiType();
				if (typ.length() > 1) {
					// use first character only
					typ = String.valueOf(typ.charAt(0));
				}
			}
			String ssid = this.getUniqueId();
			if (ssid == null || ssid.length() == 0) {
				sesamLogger
						.error("get unique id for reference id failed, cancel immediately start");
				final String message = LocalStrings
						.getString("RunBackupDialog.Message_cancel_start_due_to_missing_unique_id");
				JXOptionPane.showMessageDialog(this, message, this.getTitle(),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			ssid = "S" + typ + ssid;
			taskEvent.setReferenceSSId(ssid);
		} catch (SocketException e) {
			ExceptionHandler.handleException(e);
		}
		taskEvent.setReferenceType("start");

		/**
		 * Setting BTERM
		 */
		term.setId(sId);
		term.setNextExec(converted);
		// The end equals the start plus the duration, and Calendar rolls over the day, month and
		// year: a 23:30 start with 1:00 duration ends at 00:30 on the next day.
		start.add(Calendar.HOUR_OF_DAY, durationHours);
		start.add(Calendar.MINUTE, durationMinutes);
		min = new Integer(start.get(Calendar.MINUTE));
		hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(start.get(Calendar.MONTH) + 1);
		yea = new Integer(start.get(Calendar.YEAR));

		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		term.setNextEnd(converted);
		term.setSchedule(this.immediateScheduleName);
		term.setType("B");

		schedule.setEndDate("null");
		boolean success = false;
		// All three records are marked for insert and carry the same user and caller, so the
		// transaction creates them together.
		schedule.setInsert(true);
		taskEvent.setInsert(true);
		term.setInsert(true);
		final String user = ClipHandler.getClipped("user");
		final String caller = Frame.getGuiClientName();
		schedule.setUser(user);
		schedule.setCaller(caller);
		taskEvent.setUser(user);
		taskEvent.setCaller(caller);
		term.setUser(user);
		term.setCaller(caller);
		// Schedule, event and term are submitted in this order in one call; an exception goes to
		// the handler and leaves success false.
		Vector<Markable> vTransAction = new Vector<Markable>();
		vTransAction.add(schedule);
		vTransAction.add(taskEvent);
		vTransAction.add(term);

		try {
			success = getDataAccess().executeTransaction(vTransAction);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}

		if (success) {
			sesamLogger.info("Backup Event " + this.immediateScheduleName
					+ " for task " + taskEvent.getObject()
					+ " spooled for execution between " + term.getNextExec()
					+ " and " + term.getNextEnd());
			final Object message = LocalStrings
					.getString("RunBackupDialog.Dialog_Immediate_backup_started");
			// The success message closes after a shorter timeout (3) than the failure message (6).
			TimedJOptionPane.showTimeoutDialog(this, message, sTitle,
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, null,
					3);
		} else {
			sesamLogger.error("Backup Event " + this.immediateScheduleName
					+ " for task " + taskEvent.getObject() + " failed.");
			final Object message = LocalStrings
					.getString("RunBackupDialog.Dialog_Immediate_backup_failed");
			TimedJOptionPane.showTimeoutDialog(this, message, sTitle,
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					null, null, 6);
		}

		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		try {
			this.stop();
		} catch (final Exception ignored) {
		}

		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (final Exception ignored) {
		}
	}

	/**
	 * Asks the server behind this dialog's connection for an id; used only to build the reference
	 * id.
	 */
	private String getUniqueId() throws SocketException {
		return CommandExecutor.getUniqueId(this.getServerConnection());
	}

	private void runBackupDialog_windowClosing(java.awt.event.WindowEvent event) {
		Placer.saveBounds(this);
		try {
			this.stop();
		} catch (final Exception ex) {
		}
	}

	/**
	 * When group mode is selected, hot/cold is enabled only if the selected group contains an
	 * online-capable task; with no group selected it is disabled. Exceptions are ignored.
	 */
	void taskgroupRB_itemStateChanged(java.awt.event.ItemEvent event) {
		try {
			if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
				boolean enableOnOff = false;
				String selectedTaskGroupItem = (String) getTaskgroupCB()
						.getSelectedItem();
				if (selectedTaskGroupItem != null)
					enableOnOff = this.isSloxInGrp(selectedTaskGroupItem);
				getOnoffCB().setEnabled(enableOnOff);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * When task mode is selected, hot/cold follows isSlox for the selected task; with no selected
	 * task the call throws and the catch leaves hot/cold unchanged.
	 */
	void taskRB_itemStateChanged(java.awt.event.ItemEvent event) {
		try {
			if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
				getOnoffCB().setEnabled(
						this.isSlox(this.getTaskCB().getSelectedItem()
								.toString()));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Falls back to the clipboard value "clippedBTask_" plus the server name, which requires the
	 * connection to be set; a null result is looked up again on the next call.
	 */
	private String getTaskName() {
		if (this.taskName == null)
			this.taskName = ClipHandler.getClipped("clippedBTask_"
					+ this.dbConnection.serverName);
		return taskName;
	}

	private void setTaskName(String name) {
		this.taskName = name;
	}

	/**
	 * Same fallback for groups, using the "clippedGTask_" key.
	 */
	private String getTaskGroupName() {
		if (this.taskGroupName == null)
			this.taskGroupName = ClipHandler.getClipped("clippedGTask_"
					+ this.dbConnection.serverName);
		return taskGroupName;
	}

	private void setTaskGroupName(String name) {
		this.taskGroupName = name;
	}

	private boolean isUseGroup() {
		return useGroup;
	}

	private void setUseGroup(boolean useGroup) {
		this.useGroup = useGroup;
	}

	/**
	 * Created on the first call and cached, so it stays bound to the connection that existed at
	 * that moment.
	 */
	private StartDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new StartDataAccess(getServerConnection());
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * These accessors delegate to the lazily created panels, so they return the same components on
	 * every call.
	 */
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

	private DateSpinner getSpinnerDuration() {
		return getSaveButtonPanel().getSpinnerDuration();
	}

	private JRadioButton getTaskRB() {
		return getSavePanel().getTaskRB();
	}

	private JRadioButton getTaskgroupRB() {
		return getSavePanel().getTaskgroupRB();
	}

	private JTextField getTfTaskType() {
		return getSavePanel().getTfTaskType();
	}

	/**
	 * The dialog's OK action is the panel's start button.
	 */
	private JButton getOk() {
		return getSaveButtonPanel().getStart();
	}

	private JButton getCancel() {
		return getSaveButtonPanel().getCancel();
	}

	private StringComboBoxModel getInterfaceCBModel() {
		return interfaceCBModel;
	}

	/**
	 * Created on first use; the constructor's first calls create each panel, and later calls reuse
	 * it.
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

	/**
	 * Created lazily and attached to the panel's combo box in the constructor; the fill methods
	 * later clear and refill this same instance.
	 */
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
