/*
 * Builds a dialog that schedules a one-off backup of a single task or a task group at a chosen
 * start time, and stores it as a schedule, a task event and a term through StartDataAccess. When
 * the window opens, it resolves the server connection, fills the start time and starts a
 * background thread. That thread loads the task, task group and media pool lists before enabling
 * the controls. Item listeners chain the choices: a media pool sets the drive group, the drive
 * list and the interface list, and a drive choice narrows the interfaces further. OK validates the
 * time, asks for confirmation, writes the three records in order and closes the dialog, while
 * Cancel and window closing save the window bounds and stop the loader thread.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runnable so that the list loading in run() happens off the thread that opened the window; the
 * flags below tell the listeners whether that loading has finished.
 */
public class SaveDialog extends JDialog implements Runnable {
	
	private static final long serialVersionUID = 595892130052664173L;
	String sTitle = LocalStrings.getString("SaveDialog.Title_Immediate_start_backup"); //$NON-NLS-1$
	/**
	 * Base name for the generated schedule; Ok_actionPerformed appends the new term id to it and
	 * trims it back if storing fails.
	 */
	String immediateScheduleName = LocalStrings.getString("SaveDialog._Immediate"); //$NON-NLS-1$
	/**
	 * Filled from the defaults when OK is confirmed; it is added as whole hours to get the term
	 * end, and suffixed with ":00" for the schedule duration.
	 */
	String defaultDuration = null;
	/**
	 * Loader thread; while it is non-null, start() will not launch a second one.
	 */
	Thread runner;
	Frame parent;
	/**
	 * False while taskCB holds only the remembered task plus the other-task entry; choosing that
	 * entry loads the full list once and sets this true.
	 */
	boolean taskCBIsFilled = false;
	boolean taskgroupCBIsFilled = false;
	private LocalDBConns dbConnection = null;
	/**
	 * Set at the end of run(); until then, item events from filling the combo boxes do not switch
	 * the task/task-group radio buttons.
	 */
	boolean initDone = false;
	/**
	 * Priority written into every task event created here.
	 */
	final String PRIO = "0";
	private String task = null;
	/**
	 * Task list built in fillComboboxes and reused when the other-task entry is chosen.
	 */
	TaskComboBox tcb;
	
	//  The system is a SUSE Linux OpenExchange Server.
	// to check for display onoffCB or not
	private boolean useExtern = false;
	/**
	 * Backup types compared case-insensitively in isSlox; a match enables the online/offline
	 * choice.
	 */
	String[] checkStr = { 
		"SuSE Linux Openexchange Server", //$NON-NLS-1$
		"Open-Exchange Server", //$NON-NLS-1$
		"Open-Xchange Server",
	};
	
	/**
	 * Created lazily by getDataAccess for the current connection and cleared by
	 * setServerConnection.
	 */
	private StartDataAccess dataAccess = null;

	/**
	 * Lays out every control with absolute bounds inside the titled panel; the lists stay disabled
	 * and OK stays off until run() has filled them.
	 */
	public SaveDialog(Frame parent) {
		super(parent);
		this.parent = parent;
		getContentPane().setLayout(null);
		setSize(503, 329);
		setVisible(false);
		buttonGroupPanel.setBorder(titledBorder);
		buttonGroupPanel.setLayout(null);
		getContentPane().add(buttonGroupPanel);
		buttonGroupPanel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		buttonGroupPanel.setBounds(12, 5, 475, 276);
		saveBitmap.setText(""); //$NON-NLS-1$
		saveBitmap.setActionCommand("jbutton"); //$NON-NLS-1$
		buttonGroupPanel.add(saveBitmap);
		saveBitmap.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		saveBitmap.setBounds(24, 24, 111, 230);
		taskRB.setSelected(true);
		taskRB.setText(LocalStrings.getString("SaveDialog.Radio_Task")); //$NON-NLS-1$
		taskRB.setActionCommand("Auftrag"); //$NON-NLS-1$
		taskRB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		taskRB.setBounds(141, 10, 144, 22);
		buttonGroupPanel.add(taskRB);
		taskgroupRB.setText(LocalStrings.getString("SaveDialog.Radio_Task_group")); //$NON-NLS-1$
		taskgroupRB.setActionCommand("Auftragsgruppe"); //$NON-NLS-1$
		taskgroupRB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		taskgroupRB.setBounds(141, 35, 144, 22);
		buttonGroupPanel.add(taskgroupRB);
		taskCB.setModel(taskCBModel);
		taskCB.setMaximumRowCount(5);
		taskCB.setEnabled(false);
		taskCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		taskCB.setBounds(288, 10, 177, 22);
		buttonGroupPanel.add(taskCB);
		taskgroupCB.setModel(taskgroupCBModel);
		taskgroupCB.setMaximumRowCount(5);
		taskgroupCB.setEnabled(false);
		taskgroupCB.setForeground(Color.gray);
		taskgroupCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		taskgroupCB.setBounds(288, 35, 177, 22);
		buttonGroupPanel.add(taskgroupCB);
		backupTypeLabel.setText(LocalStrings.getString("SaveDialog.Label_Backup_type")); //$NON-NLS-1$
		backupTypeLabel.setForeground(Color.black);
		backupTypeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		backupTypeLabel.setBounds(141, 62, 144, 24);
		buttonGroupPanel.add(backupTypeLabel);
		typeCB.setModel(fdicModel);
		typeCB.setMaximumRowCount(5);
		typeCB.setEnabled(false);
		typeCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		typeCB.setBounds(288, 64, 177, 22);
		// The trailing space in "INC " must match the comparison in Ok_actionPerformed, which maps
		// each entry to its one-letter type code.
		String[] fdiItems = { "COPY", "FULL", "DIFF", "INC " }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		fdicModel.setItems(fdiItems);
		buttonGroupPanel.add(typeCB);
		onoffLabel.setText(LocalStrings.getString("SaveDialog.Label_On_Offline")); //$NON-NLS-1$
		onoffLabel.setForeground(Color.black);
		onoffLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		onoffLabel.setBounds(141, 87, 144, 24);
		buttonGroupPanel.add(onoffLabel);
		// Index 0 (online) is preselected; the box is enabled only when the chosen task or group
		// passes the isSlox or isSloxInGrp check.
		String[] onoffItems = { "online", "offline" }; //$NON-NLS-1$ //$NON-NLS-2$
		onoffModel.setItems(onoffItems);
		onoffCB.setModel(onoffModel);
		onoffCB.setMaximumRowCount(7);
		onoffCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		onoffCB.setBounds(288, 89, 177, 22);
		onoffCB.setSelectedIndex(0);
		onoffCB.setEnabled(false);
		buttonGroupPanel.add(onoffCB);
		mediaPoolLabel.setText(LocalStrings.getString("SaveDialog.Label_Media_pool")); //$NON-NLS-1$
		mediaPoolLabel.setForeground(Color.black);
		mediaPoolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		mediaPoolLabel.setBounds(141, 114, 144, 24);
		buttonGroupPanel.add(mediaPoolLabel);
		mediaPoolCB.setModel(medienPoolModel);
		mediaPoolCB.setMaximumRowCount(5);
		mediaPoolCB.setEnabled(false);
		mediaPoolCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		mediaPoolCB.setBounds(288, 116, 177, 22);
		buttonGroupPanel.add(mediaPoolCB);
		gruppeLabel.setText(LocalStrings.getString("SaveDialog.Label_Drive_group")); //$NON-NLS-1$
		gruppeLabel.setForeground(Color.black);
		gruppeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		gruppeLabel.setBounds(141, 141, 144, 24);
		buttonGroupPanel.add(gruppeLabel);
		gruppeTextField.setEditable(false);
		gruppeTextField.setDisabledTextColor(Color.gray);
		gruppeTextField.setEnabled(false);
		gruppeTextField.setBounds(288, 143, 177, 22);
		buttonGroupPanel.add(gruppeTextField);
		driveLabel.setText(LocalStrings.getString("SaveDialog.Label_Drive_opt")); //$NON-NLS-1$
		driveLabel.setForeground(Color.black);
		driveLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		driveLabel.setBounds(141, 166, 144, 26);
		buttonGroupPanel.add(driveLabel);
		driveCB.setModel(driveCBModel);
		driveCB.setMaximumRowCount(5);
		driveCB.setEnabled(false);
		buttonGroupPanel.add(driveCB);
		driveCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		driveCB.setBounds(288, 170, 177, 22);
		startzeitLabel.setText(LocalStrings.getString("SaveDialog.Label_Start_time")); //$NON-NLS-1$
		startzeitLabel.setForeground(Color.black);
		startzeitLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		startzeitLabel.setBounds(141, 225, 144, 21);
		buttonGroupPanel.add(startzeitLabel);
		dateTextField.setBounds(288, 224, 177, 22);
		dateTextField.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		buttonGroupPanel.add(dateTextField);
		interfaceLabel.setText(LocalStrings.getString("SaveDialog.Label_Interface")); //$NON-NLS-1$
		interfaceLabel.setForeground(Color.black);
		interfaceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		interfaceLabel.setBounds(141, 193, 144, 26);
		buttonGroupPanel.add(interfaceLabel);
		getInterfaceCB().setModel(getInterfaceCBModel());
		getInterfaceCB().setMaximumRowCount(2);
		getInterfaceCB().setEnabled(false);
		getInterfaceCB().setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		getInterfaceCB().setBounds(288, 197, 177, 22);
		buttonGroupPanel.add(getInterfaceCB());
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(12, 288, 475, 35);
		Ok.setText(LocalStrings.getString("SaveDialog.Button_ok")); //$NON-NLS-1$
		Ok.setActionCommand("OK"); //$NON-NLS-1$
		Ok.setEnabled(false);
		buttonPanel.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Ok.setBounds(337, 5, 49, 25);
		Cancel.setText(LocalStrings.getString("SaveDialog.Button_Cancel")); //$NON-NLS-1$
		Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Cancel.setBounds(391, 5, 79, 25);
		titledBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 10)); //$NON-NLS-1$
		titledBorder.setTitle(LocalStrings.getString("SaveDialog.Border_Parameter")); //$NON-NLS-1$
		saveBitmap.setIcon(imageIcon);

		// Placer returns false when no stored bounds exist; the size set above is then used for
		// centring.
		if (!Placer.retrieveBounds(this)){
			centerScreen();
		}

		// Listeners are attached only after the setup calls above, so those initial selections
		// raise no handler calls.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymItem lSymItem = new SymItem();
		mediaPoolCB.addItemListener(lSymItem);
		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);
		taskCB.addItemListener(lSymItem);
		taskgroupCB.addItemListener(lSymItem);
		taskgroupRB.addItemListener(lSymItem);
		taskRB.addItemListener(lSymItem);
		driveCB.addItemListener(lSymItem);
	}

	public SaveDialog() {
		this((Frame) null);
	}

	/**
	 * Preselecting the group radio here fires taskgroupRB_itemStateChanged; any exception it
	 * raises while the group list is still empty is swallowed there.
	 */
	public SaveDialog(Frame parent, boolean useGroup) {
		this(parent);
		if ( useGroup ){
			taskgroupRB.setSelected(true);
		}
	}

	/**
	 * A task given here takes precedence over the remembered task in fillComboboxes, and a given
	 * connection skips the lookup in SaveDialog_windowOpened.
	 */
	public SaveDialog(Frame parent, String task, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.setTask(task);
		this.dbConnection = dbConnection;
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Example: a 503 by 329 dialog on a 1280 by 1024 screen is placed at (388, 347), with integer
	 * division dropping the half pixel.
	 */
	public void centerScreen() {
		Dimension dim = this.getToolkit().getScreenSize();
		Rectangle abounds = this.getBounds();

		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * The size is read before super.addNotify because the insets are only known once the native
	 * peer exists; the stored size is treated as content size and the insets are added around it.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// Guard so the insets are added only on the first addNotify; a later call would otherwise
		// grow the window again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;

	/**
	 * Though declared below the constructor, these field initializers run before the constructor
	 * body, so every component exists when it is configured there.
	 */
	JComboBox onoffCB = new JComboBox();

	JLabel onoffLabel = new JLabel();

	StringComboBoxModel onoffModel = new StringComboBoxModel();

	JButtonGroupPanel buttonGroupPanel = new JButtonGroupPanel();

	JButton saveBitmap = new JButton();

	JComboBox taskCB = new JComboBox();

	JLabel backupTypeLabel = new JLabel();

	JComboBox typeCB = new JComboBox();

	JLabel mediaPoolLabel = new JLabel();

	JComboBox mediaPoolCB = new JComboBox();

	JLabel gruppeLabel = new JLabel();

	JTextField gruppeTextField = new JTextField();

	JLabel driveLabel = new JLabel();

	JComboBox driveCB = new JComboBox();

	JLabel startzeitLabel = new JLabel();

	JTextField dateTextField = new JTextField();

	JComboBox interfaceCB = new JComboBox();

	JLabel interfaceLabel = new JLabel();

	JComboBox taskgroupCB = new JComboBox();

	JRadioButton taskRB = new JRadioButton();

	JRadioButton taskgroupRB = new JRadioButton();

	TitledBorder titledBorder = new TitledBorder();

	StringComboBoxModel fdicModel = new StringComboBoxModel();

	StringComboBoxModel medienPoolModel = new StringComboBoxModel();

	StringComboBoxModel driveCBModel = new StringComboBoxModel();

	StringComboBoxModel taskCBModel = new StringComboBoxModel();

	StringComboBoxModel taskgroupCBModel = new StringComboBoxModel();

	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();

	/**
	 * Does nothing while a loader exists; stop() clears runner so a new one can be started.
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	/**
	 * Runs on the loader thread: loads all lists, then enables OK and the list controls, leaving
	 * onoffCB to the isSlox checks. initDone is set last so that selection events caused by the
	 * fill do not move the radio buttons.
	 */
	public void run() {
		fillComboboxes();
		Ok.setEnabled(true);
		taskCB.setEnabled(true);
		taskgroupCB.setEnabled(true);
		typeCB.setEnabled(true);
		mediaPoolCB.setEnabled(true);
		driveCB.setEnabled(true);
		getInterfaceCB().setEnabled(true);
		repaint();
		initDone = true;
	}

	/**
	 * Returns the pool remembered for the current user, keyed by the user name held in Globals;
	 * null or empty means none.
	 */
	private String getMemorizedMediaPool() {
		String result;
		result = getDataAccess().getDefaultsValue("media_pool", Globals.getClipped("user")); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	/**
	 * Needs dbConnection set, as SaveDialog_windowOpened ensures. A task passed in wins over the
	 * one remembered for this server. If the task list contains it, taskCB shows just that task
	 * plus the other-task entry, deferring the full list; otherwise the full list is loaded. Task
	 * groups follow the same pattern but without the contains check.
	 */
	void fillComboboxes() {
		String clippedTask = null;
		if ( this.getTask() == null ){
			clippedTask = Globals.getClipped("clippedBTask_" + dbConnection.getServerName()); //$NON-NLS-1$
		}
		else {
			clippedTask = this.getTask();
		}
		tcb = new TaskComboBox(dbConnection);
		tcb.fillModel(this.useExtern);

		if ( clippedTask != null) {
			if ( tcb.contains(clippedTask)){
				try {	
					String[] taskItems = {clippedTask, LocalStrings.getString("SaveDialog._Other_task")}; //$NON-NLS-1$
					taskCBModel.setItems(taskItems);
					taskCB.setSelectedItem(clippedTask);
					taskCB.repaint();
				} catch (Exception e) {}
			} else {
				fillTaskCB();
			}
		}
		else {
			fillTaskCB();
		}
		String clippedTaskGroup = null;
		clippedTaskGroup = Globals.getClipped(new StringBuffer()
			.append("clippedGTask_")
			.append(dbConnection.getServerName())
			.toString());
		if (clippedTaskGroup != null) {
			try {
				String[] taskGroupItems = { clippedTaskGroup,
						LocalStrings.getString("SaveDialog._Other_group") };
				taskgroupCBModel.setItems(taskGroupItems);
				taskgroupCB.setSelectedItem(clippedTaskGroup);
				taskgroupCB.repaint();
			} catch (Exception e) {
				// ignore
			}
		} else {
			fillTaskGroupCB();
		}

		// Index 0 is COPY.
		typeCB.setSelectedIndex(0);
		String[] names;
		String exmpools = "SPARE"; //$NON-NLS-1$
		// A null result leaves the pool model empty, so no pool is selected and the dependent
		// lists stay unfilled.
		names = getDataAccess().getNamesFromMediaPools(exmpools);
		if (names != null)
			medienPoolModel.setItems(names);
		// Changing the pool selection fires mediaPoolCB_itemStateChanged, which fills the drive
		// group, drives and interfaces.
		if (!medienPoolModel.isEmpty()) {
			String memorizedMediaPool = getMemorizedMediaPool();
			if (memorizedMediaPool != null && memorizedMediaPool.length() > 0) {
				mediaPoolCB.setSelectedItem(memorizedMediaPool);
			} else {
				mediaPoolCB.setSelectedIndex(0);
			}
		}
	}

	/**
	 * Loads the full task list; with at least one entry it selects the first, sets onoffCB for it
	 * and marks the list as full. With an empty list, taskCBIsFilled stays false.
	 */
	void fillTaskCB() {
		taskCBModel.clear();
		taskCBModel.setItems(tcb.getItems());
		if (!taskCBModel.isEmpty()) {
			taskCB.setSelectedIndex(0);
			onoffCB.setEnabled(isSlox(taskCB.getSelectedItem().toString()));
			taskCBIsFilled = true;
		}
	}

	/**
	 * Group counterpart of fillTaskCB; onoffCB is not updated here.
	 */
	void fillTaskGroupCB() {
		taskgroupCBModel.clear();
		String[] grpNames = null;
		grpNames = getDataAccess()
				.getGrpNamesFromTaskGroups();
		if (grpNames != null)
			taskgroupCBModel.setItems(grpNames);
		if (!taskgroupCBModel.isEmpty()) {
			taskgroupCB.setSelectedIndex(0);
			taskgroupCBIsFilled = true;
		}
	}

	/**
	 * The start time defaults to the current date and time obtained through CajoTimeAccess for
	 * dbConnection.
	 */
	void fillDate() {
		TimeService fdate = new CajoTimeAccess(dbConnection);
		dateTextField.setText(fdate.currentDateTime());
	}

	/**
	 * Highest term id known to the data access; Ok_actionPerformed adds one to get the id for the
	 * new records.
	 */
	public int getMaxID() {
		int maxId = getDataAccess().getMaxIdFromTerms();
		return maxId;
	}

	/**
	 * True when the relation count returned for grpName is positive; this drives onoffCB for group
	 * selections.
	 */
	private boolean isSloxInGrp(String grpName) {
		int count = getDataAccess().getSloxInGrpCountFromTaskGroupRelations(grpName);
		return (count > 0);
	}

	/**
	 * Null and the other-task placeholder give false without a lookup. Otherwise the task's backup
	 * type is compared, ignoring case, with each entry of checkStr; a null type or no match gives
	 * false.
	 */
	private boolean isSlox(String task) {

		if (task == null)
			return false;

		if (task.equals(LocalStrings.getString("SaveDialog._Other_task"))) return false; //$NON-NLS-1$

		String backupType = getDataAccess().getBackupTypeFromTasks(task);
		if (backupType == null)
			return false;

		for (int i = 0; i < checkStr.length; i++) {
			if (backupType.equalsIgnoreCase(checkStr[i])) {
				return true;
			}
		}
		return false; 
	}

	/**
	 * Static, so it holds only the explicit dialog reference; events from other windows are
	 * ignored by the identity check.
	 */
	static class SymWindow extends WindowAdapter {
		
		private final SaveDialog	dialog;

		SymWindow(final SaveDialog dialog) {
			this.dialog = dialog;
		}
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.SaveDialog_windowClosing(event);
		}

		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.SaveDialog_windowOpened(event);
		}
	}

	/**
	 * Resolves the connection from the server selected in ServerConnectionManager if none was
	 * passed, before anything reads it. With masterMode "0" the plain title is used; otherwise the
	 * server name is appended. If fillDate throws, the loader never starts and the controls stay
	 * disabled.
	 */
	void SaveDialog_windowOpened(WindowEvent event) {
		if (dbConnection == null) {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		if ("0".equals(Globals.getClipped("masterMode"))) { //$NON-NLS-1$ //$NON-NLS-2$
			this.setTitle(sTitle);
		} else {
			this.setTitle(sTitle + LocalStrings.getString("SaveDialog.Title_Server") + dbConnection.getServerName() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		try {
			fillDate();
			this.start();
			Cancel.requestFocus();
		} catch (Exception e) {
		}
	}

	/**
	 * Routes each item event by its source to a handler; one instance serves the combo boxes and
	 * both radio buttons.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == mediaPoolCB)
				mediaPoolCB_itemStateChanged(event);
			else if (object == taskCB)
				taskCB_itemStateChanged(event);
			else if (object == taskgroupCB)
				taskgroupCB_itemStateChanged(event);
			else if (object == taskgroupRB)
				taskgroupRB_itemStateChanged(event);
			else if (object == taskRB)
				taskRB_itemStateChanged(event);
			else if (object == driveCB)
				driveCB_itemStateChanged(event);
		}
	}

	/**
	 * The four steps run in order and each acts only on SELECTED: step 1 sets the drive group text
	 * that step 4 reads, and step 2 rebuilds the drive list that step 3 selects in.
	 */
	void mediaPoolCB_itemStateChanged(java.awt.event.ItemEvent event) {
		mediaPoolCB_itemStateChanged_Interaction1(event);
		mediaPoolCB_itemStateChanged_Interaction2(event);
		mediaPoolCB_itemStateChanged_Interaction3(event);
		mediaPoolCB_itemStateChanged_Interaction4(event);
	}

	/**
	 * Puts the drive group of the selected pool into gruppeTextField; a null lookup result leaves
	 * the field empty.
	 */
	void mediaPoolCB_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			String name = (String) mediaPoolCB.getSelectedItem();
			String backupType = getDataAccess().getGrpNameFromMediaPools(name);
			gruppeTextField.setText(backupType);
		}
	}

	/**
	 * Drive numbers for the pool are preceded by a blank entry at index 0 that stands for no
	 * particular drive.
	 */
	void mediaPoolCB_itemStateChanged_Interaction2(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			driveCBModel.clear();
			String poolName = (String) mediaPoolCB.getSelectedItem();
			String[] driveNums = getDataAccess()
					.getDriveNumByMediaPoolName(poolName);
			driveCBModel.setItems(driveNums);
			// OK compares the drive against exactly " ", so this entry must stay a single space.
			driveCBModel.add(0, " "); // NO selection //$NON-NLS-1$
		}
	}

	/**
	 * Selecting the blank entry makes driveCB_itemStateChanged skip its work, so step 4 then fills
	 * the interfaces for the whole group.
	 */
	void mediaPoolCB_itemStateChanged_Interaction3(java.awt.event.ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				try {
					driveCB.setSelectedIndex(0);
					driveCB.repaint();
				} catch (Exception e) {
				}
			}
	}

	/**
	 * The interface choice falls back in three stages: the user's default for the group from
	 * Defaults, then the drive group's default interface name, then the first entry. Nothing is
	 * selected when the group has no interfaces.
	 */
	void mediaPoolCB_itemStateChanged_Interaction4(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getInterfaceCBModel().clear();
			String grpName = gruppeTextField.getText();
			// get the names for this groups interfaces
			String[] model = (getDataAccess()).getINamesFromInterfaces(grpName);
			if (model != null)
				getInterfaceCBModel().setItems(model);
			if (!getInterfaceCBModel().isEmpty()) {
				String usersDefaultInterface = Defaults.getDefaultInterface(dbConnection, grpName);
				if (usersDefaultInterface != null && usersDefaultInterface.length() > 0) {
					getInterfaceCB().setSelectedItem(
							usersDefaultInterface);
				} else {
					DriveGroup driveGroup = getDataAccess().getDriveGroup(
							grpName);
					if (driveGroup == null) {
						getInterfaceCB().setSelectedIndex(0);
					} else {
						String defaultIName = driveGroup.getDefaultIName();
						if (defaultIName == null || defaultIName.length() == 0) {
							getInterfaceCB().setSelectedIndex(0);
						} else {
							getInterfaceCB().setSelectedItem(defaultIName);
						}
					}
				}
			}
		}
	}

	/**
	 * JComboBox sends DESELECTED for the old item and SELECTED for the new one, so onoffCB ends up
	 * reflecting the new item.
	 */
	void taskCB_itemStateChanged(java.awt.event.ItemEvent event) {
		onoffCB.setEnabled(isSlox(event.getItem().toString()));
		// Selecting the "other task" entry loads the full task list
		if (!taskCBIsFilled) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				if (taskCB.getSelectedItem().equals(
						LocalStrings.getString("SaveDialog._Other_task"))) { //$NON-NLS-1$
					// Replaces the two entries with the full list; the remembered task is
					// reselected if present, otherwise the first task stays selected.
					taskCBModel.setItems(tcb.getItems());
					String clippedTask = Globals.getClipped("clippedBTask_" + dbConnection.getServerName()); //$NON-NLS-1$
					taskCB.setSelectedIndex(0);
					if (clippedTask != null ){
						if ( tcb.contains(clippedTask)){
							taskCB.setSelectedItem(clippedTask);
						}
					}
					// Set before the popup so that later selections no longer trigger the reload.
					taskCBIsFilled = true;
					// The popup is opened after the current event finishes, so the user can pick
					// from the newly loaded list.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							taskCB.showPopup();
						}
					});
				}
			}
		}
		// Once loading is done, picking a task also switches the mode to single task.
		if ( initDone ){
			taskRB.setSelected(true);
		}

	}

	/**
	 * Group counterpart of taskCB_itemStateChanged: onoffCB follows isSloxInGrp, the other-group
	 * entry loads all groups once, and after loading, a pick selects the group radio button.
	 */
	void taskgroupCB_itemStateChanged(java.awt.event.ItemEvent event) {

		onoffCB.setEnabled(isSloxInGrp(event.getItem().toString()));

		// Selecting the "other group" entry loads the full task group list
		if (!taskgroupCBIsFilled) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				if (taskgroupCB.getSelectedItem().equals(
						LocalStrings.getString("SaveDialog._Other_group"))) { //$NON-NLS-1$
					String[] model = null;
					model = getDataAccess()
							.getGrpNamesFromTaskGroups();
					if (model != null)
						taskgroupCBModel.setItems(model);
					String clippedTaskGroup = Globals.getClipped("clippedGTask_" + dbConnection.getServerName()); //$NON-NLS-1$
					// Unlike the task case, the remembered group is selected without checking that
					// it is in the list.
					if (clippedTaskGroup == null) {
						taskgroupCB.setSelectedIndex(0);
					} else {
						taskgroupCB.setSelectedItem(clippedTaskGroup);
					}
					taskgroupCBIsFilled = true;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							taskgroupCB.showPopup();
						}
					});
				}
			}

		}
		if ( initDone ){
			taskgroupRB.setSelected(true);
		}
	}

	/**
	 * Does nothing for a null item or the blank no-drive entry. Otherwise it limits the interfaces
	 * to those of the group for this drive, choosing the default in the same order as
	 * mediaPoolCB_itemStateChanged_Interaction4.
	 */
	void driveCB_itemStateChanged(java.awt.event.ItemEvent event) {
		String s = (String) driveCB.getSelectedItem();
		if (s != null && s.trim().length() > 0) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				getInterfaceCBModel().clear();
				String[] model;
				String grpName = gruppeTextField.getText();
				String driveNum = (String) driveCB.getSelectedItem();
				// get the names for this groups interfaces
				model = getDataAccess()
						.getINamesFromInterfaces(grpName, driveNum);
				if (model != null)
					getInterfaceCBModel().setItems(model);
				if (!getInterfaceCBModel().isEmpty()) {
					String usersDefaultInterface = Defaults
							.getDefaultInterface(dbConnection, grpName);
					if (usersDefaultInterface != null && usersDefaultInterface.length() > 0) {
						getInterfaceCB().setSelectedItem(
								usersDefaultInterface);
					} else {
						DriveGroup driveGroup = getDataAccess().getDriveGroup(
								grpName);
						if (driveGroup == null) {
							getInterfaceCB().setSelectedIndex(0);
						} else {
							String defaultIName = driveGroup.getDefaultIName();
							if (defaultIName == null
									|| defaultIName.length() == 0) {
								getInterfaceCB().setSelectedIndex(0);
							} else {
								getInterfaceCB().setSelectedItem(defaultIName);
							}
						}
					}
				}
			}
		}
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == Ok)
				Ok_actionPerformed(event);
		}
	}

	/**
	 * Stops the loader before the window goes away, and saves the bounds so Placer can restore
	 * them next time.
	 */
	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			this.stop();
		} catch (Exception e) {
		}
		Placer.saveBounds(this);
		dispose();
	}

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Disables OK and shows a wait cursor while it works; every early return restores both.
	 */
	void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Ok.setEnabled(false);
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		Date d = null;
		String s;

		// If the typed start time fails to parse, a hint is shown and nothing is stored.
		try {
			s = dateTextField.getText();
			d = DateUtils.varStrToDateTime(s);
			start = (GregorianCalendar) java.util.Calendar.getInstance();
			start.setTime(d);
		}

		catch (Exception e) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("SaveDialog.Dialog_Please_enter_date_and_time_in_proper_style"), sTitle, JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
			dateTextField.requestFocus();
			Ok.setEnabled(true);
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// Seconds are cleared; minute, hour, day, month and year are passed on separately, with
		// the month made one-based because Calendar counts months from zero.
		start.set(Calendar.SECOND, 0);

		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DATE));
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(start.get(Calendar.YEAR));

		String converted = null;
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		// An empty conversion result is treated as an invalid date and handled like a parse
		// failure.
		if (converted.equals("")) { //$NON-NLS-1$
			JXOptionPane.showMessageDialog(this,
					(String) LocalStrings.getString("SaveDialog.Bitte_korrektes_Datum_und_Uhrzeit_eingeben._119"), //$NON-NLS-1$
					sTitle, JOptionPane.INFORMATION_MESSAGE);
			dateTextField.requestFocus();
			Ok.setEnabled(true);
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		String string1 = LocalStrings.getString("SaveDialog._Yes"); //$NON-NLS-1$
		String string2 = LocalStrings.getString("SaveDialog._No"); //$NON-NLS-1$
		Object[] options = { string1, string2 };
		String selectedItem = null;
		// The confirmation names whichever list the selected radio button points at.
		if ( taskRB.isSelected() ){
			selectedItem = (String) taskCB.getSelectedItem(); 
		} else {
			selectedItem = (String) taskgroupCB.getSelectedItem();
		}
		// No is passed as the initial value, so the default answer does not start the backup.
		int reply = JXOptionPane.showOptionDialog(this,
				LocalStrings.getString("SaveDialog.Do_start") + "'" +
				(String) selectedItem + "'\n" + 
				LocalStrings.getString("SaveDialog.Dialog_Are_you_sure"), 
				sTitle, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, string2);
		// Yes is index 0 in options, so only that reply gets past both checks.
		if (reply != JOptionPane.NO_OPTION && reply != JOptionPane.CLOSED_OPTION) {
			Schedule schedule = new Schedule();
			TaskEvent taskEvent = new TaskEvent();
			Term term = new Term();

			// One id ties the three records together as task event id, term id and schedule name
			// suffix; for example, a highest id of 41 gives 42.
			int id = getMaxID() + 1;
			String sId = new Integer(id).toString();
			immediateScheduleName += sId;
			String sStartTime = ""; //$NON-NLS-1$
			// Start time and date are rendered separately for the schedule, and the date is
			// reparsed from the terms-format string.
			sStartTime = TimeUtils.convertTime(min, hou);
			d = DateUtils.timeStampStrToDate(converted);
			String sStartDate = DateUtils.dateToTableFormat(d);

			schedule.setAbsFlag("0"); //$NON-NLS-1$
			schedule.setCycFlag("0"); //$NON-NLS-1$
			defaultDuration = Defaults.getDefaultsEntryDuration(dbConnection);
			// For example, a default duration of "6" is stored as "6:00".
			schedule.setDuration(defaultDuration + ":00"); //$NON-NLS-1$
			schedule.setExec("1"); //$NON-NLS-1$
			schedule.setName(immediateScheduleName);
			schedule.setStartDate(sStartDate);
			schedule.setStartTime(sStartTime);

			// The blank entry means no drive, so the drive number stays unset.
			String sDrive = (String) driveCB.getSelectedItem();
			if (sDrive != null && !sDrive.equals(" ")) {// If there is a drive. //$NON-NLS-1$
				taskEvent.setDriveNum(sDrive);
			}

			// Maps the type entry to its letter code, then appends H for online or C for offline;
			// for example, FULL online gives "FH" and INC offline gives "IC".
			String fdiTyp = (String) typeCB.getSelectedItem();
			if (fdiTyp.equals("FULL")) { //$NON-NLS-1$
				fdiTyp = "F"; //$NON-NLS-1$
			} else if (fdiTyp.equals("DIFF")) { //$NON-NLS-1$
				fdiTyp = "D"; //$NON-NLS-1$
			} else if (fdiTyp.equals("INC ")) { //$NON-NLS-1$
				fdiTyp = "I"; //$NON-NLS-1$
			} else if (fdiTyp.equals("COPY")) { //$NON-NLS-1$
				fdiTyp = "C"; //$NON-NLS-1$
			}

			if (!fdiTyp.equals("")) { //$NON-NLS-1$
				if ( onoffCB.getSelectedItem() != null) {
					String onoff = onoffCB.getSelectedItem().toString();
					if (onoff.equals("online")) { //$NON-NLS-1$
						fdiTyp += "H"; //$NON-NLS-1$
					} else if (onoff.equals("offline")) { //$NON-NLS-1$
						fdiTyp += "C"; //$NON-NLS-1$
					}
				}
				taskEvent.setFdiType(fdiTyp);
			}

			// Group flag "1" goes with the group name as object, "0" with the task name.
			if ( taskRB.isSelected() ){
				taskEvent.setGrpFlag("0"); //$NON-NLS-1$
				taskEvent.setObject((String) taskCB.getSelectedItem());
			} else {
				taskEvent.setGrpFlag("1"); //$NON-NLS-1$
				taskEvent.setObject( (String) taskgroupCB.getSelectedItem());
			}
			taskEvent.setId(sId);
			taskEvent.setMediaPool((String) mediaPoolCB.getSelectedItem());
			taskEvent.setOwner(Globals.getClipped("user")); //$NON-NLS-1$
			taskEvent.setPriority(PRIO);
			taskEvent.setSchedule(immediateScheduleName);
			if (getInterfaceCB().getSelectedItem() != null) {
				taskEvent.setIName((String) getInterfaceCB().getSelectedItem());
			}
			term.setId(sId);

			// The term runs from the start time to start plus the default duration in hours; for
			// example, 22:30 with duration 6 ends at 04:30, and Calendar.add carries the date into
			// the next day.
			term.setNextExec(converted);

			// parseInt requires the defaults entry to be a whole number.
			start.add(GregorianCalendar.HOUR_OF_DAY, Integer
					.parseInt(defaultDuration));

			min = new Integer(start.get(Calendar.MINUTE));
			hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
			day = new Integer(start.get(Calendar.DATE));
			mon = new Integer(start.get(Calendar.MONTH) + 1);
			yea = new Integer(start.get(Calendar.YEAR));

			converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));

			term.setNextEnd(converted);
			term.setSchedule(immediateScheduleName);
			term.setType("B"); //$NON-NLS-1$

			schedule.setEndDate("NULL"); //$NON-NLS-1$
			boolean success;
			// Records are stored schedule first, then task event, then term, each only if the
			// previous one succeeded.
			success = getDataAccess().storeSchedule(schedule);
			taskEvent.setInsert(true);
			if (success)
				success = getDataAccess().storeTaskEvent(taskEvent);
			term.setInsert(true);
			if (success)
				success = getDataAccess().storeTerm(term);
			if (!success) {
				sesamLogger.warn("Backup Event " + immediateScheduleName + " for task " + taskEvent.getObject() + " could not be stored");
				JXOptionPane.showMessageDialog(this, "The backup event could not be stored.", sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				// Removes the id suffix appended above, so a retry appends a fresh id instead of
				// stacking two.
				immediateScheduleName = immediateScheduleName.substring(0, immediateScheduleName.length() - sId.length());
				Ok.setEnabled(true);
				Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			sesamLogger.warn("Backup Event " + immediateScheduleName + " for task " + taskEvent.getObject() + " spooled for execution between " + sStartDate + " and " + converted);
			
			Object message = LocalStrings.getString("SaveDialog.Dialog_Immediate_backup_started"); //$NON-NLS-1$
			// The success notice uses TimedJOptionPane with a timeout value of 3 before the dialog
			// closes.
			TimedJOptionPane.showTimeoutDialog(this, message, sTitle,
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, null,
					3);
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			try {
				this.stop();
			} catch (Exception e) {
			}
			try {
				Placer.saveBounds(this);
				dispose();
			} catch (Exception e) {
			}
		} else {
			Ok.setEnabled(true);
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}

	/**
	 * Saves the bounds and stops the loader when the user closes the window; the window then
	 * follows its default close behaviour.
	 */
	void SaveDialog_windowClosing(WindowEvent event) {
		Placer.saveBounds(this);
		try {
			this.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Highlights the group combo box, greys the task one and sets onoffCB for the selected group;
	 * exceptions such as an empty group list are swallowed.
	 */
	void taskgroupRB_itemStateChanged(ItemEvent event) {
		try {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				taskgroupCB.setForeground(Color.black);
				taskCB.setForeground(Color.gray);
				onoffCB.setEnabled(isSloxInGrp(taskgroupCB.getSelectedItem().toString()));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Task counterpart of taskgroupRB_itemStateChanged, with the colours swapped and isSlox used
	 * for onoffCB.
	 */
	void taskRB_itemStateChanged(ItemEvent event) {
		try {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				taskgroupCB.setForeground(Color.gray);
				taskCB.setForeground(Color.black);
				onoffCB.setEnabled(isSlox(taskCB.getSelectedItem().toString()));
			}
		} catch (Exception e) {
		}
	}

	String getCVSId() {
		return "$Id: SaveDialog.java,v 1.62 2008/12/10 15:20:55 wf Exp $"; //$NON-NLS-1$
	}

	JPanel buttonPanel = new JPanel();

	JButton Ok = new JButton();

	JCancelButton Cancel = new JCancelButton();

	ImageIcons imageIcons = ImageIcons.getInstance();

	/**
	 * Loaded from the shared ImageIcons instance at construction and shown on saveBitmap.
	 */
	ImageIcon imageIcon = new ImageIcon(imageIcons
			.getImage("savedialog"));

	/**
	 * @return Returns the task.
	 */
	private String getTask() {
		return task;
	}

	/**
	 * @param task
	 *            The task to set.
	 */
	private void setTask(String task) {
		this.task = task;
	}

	/**
	 * Lazily creates the accessor for the current connection. A call made before a connection is
	 * set caches one bound to null until setServerConnection or setDataAccess replaces it.
	 */
	public StartDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new StartDataAccess(getServerConnection());
		return dataAccess;
	}

    public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the accessor makes the next getDataAccess call rebind to the new connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		this.setDataAccess(null);
	}

	/**
	 * @param dataAccess
	 *            The dataAccess to set.
	 */
	public void setDataAccess(StartDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * @return Returns the interfaceCB.
	 */
	public JComboBox getInterfaceCB() {
		return interfaceCB;
	}

	/**
	 * @return Returns the interfaceCBModel.
	 */
	public StringComboBoxModel getInterfaceCBModel() {
		return interfaceCBModel;
	}

	/**
	 * @param interfaceCBModel
	 *            The interfaceCBModel to set.
	 */
	public void setInterfaceCBModel(StringComboBoxModel interfaceCBModel) {
		this.interfaceCBModel = interfaceCBModel;
	}
}
