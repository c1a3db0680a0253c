package de.dorrora.sesam.gui.client.task;

import BlowfishJ.BlowfishEasy;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.ComboBoxSearchable;
import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;
import com.vmware.vim25.InvalidArgument;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.NetwarePanel;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TaskDatamoverPanel;
import de.dorrora.sesam.gui.client.TaskDelDialog;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.browsernew.TaskBrowserRetVal;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoVSphereAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.tasktype.TaskTypeAdvanced;
import de.dorrora.sesam.gui.client.tasktype.TaskTypeManager;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.common.CliScheduleCalculator;
import de.dorrora.sesam.gui.common.NetwareMode;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.dto.converter.TaskTypesProtectionType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.TextAreaDialog;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.ConnectException;
import java.sql.SQLException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Holds one Task being edited plus UI state; every control getter delegates to one of the lazily
 * built tab panels, so a control exists as soon as any getter for it is first called.
 */
public class TaskDialog extends JDialog {
	private static final long serialVersionUID = -8990250854668492273L;
	
	//The current task
	private Task task = new Task();

	/**
	 * Name of the task the dialog was opened for; empty means a new task. storeTaskAction inserts
	 * when it is empty and updates otherwise, and doInsert, doCreateAction and
	 * apply_actionPerformed rewrite it so the next save takes the right path.
	 */
	private String givenTaskName;

	//true, if any field in the dialog has been changed by the user
	private boolean changed = false;
	
	/**
	 * Owner frame, also used as owner of the TaskDelDialog and TaskGroupDialog opened from here;
	 * only the full constructor sets it.
	 */
	private Frame parent;

	// The TabTree panel (if set)
	private TabTree treePanel = null;

	/**
	 * Connection used by every data access, ini read and VM call; getDataAccess builds its
	 * TaskDataAccess from it on first use, so it has to be set before any data is read.
	 */
	private LocalDBConns dbConnection;

	/**
	 * Group name from the caller; a non-empty value is appended to the title, makes
	 * fillDialogforNewTask preselect the first client and makes doInsert also relate the new task
	 * to this group.
	 */
	private String grpName = null;
	/**
	 * Client name from the caller, preselected by setSelectedClientName and fillDialogforNewTask;
	 * isCBTEnabled refuses to query the VM when it is null or empty.
	 */
	private String givenClientName = null;

	/**
	 * Two instances of the same item handler: aSymItem is attached in the constructor, lSymItem in
	 * runOnce after the controls are filled. Handlers that change a check box themselves detach
	 * one instance while doing so (lSymItem for CBT, aSymItem for the save-key flag) so they are
	 * not re-entered.
	 */
	private final SymItem lSymItem = new SymItem();
	private final SymItem aSymItem = new SymItem();

	/**
	 * Four y/n flags in the order backup pre command, backup-always, post command, post-always, as
	 * read by transferStringsToCheckboxes; kept from load time so undoButton_actionPerformed can
	 * restore them. rPrePostBuffer has the same layout for restore.
	 */
	private String prePostBuffer  = "nnnn";
	private String rPrePostBuffer = "nnnn";

	private final char yCh = 'y';
	private final int MAX_SOURCE_LENGTH = 254;
	private final int MAX_EXCLUDE_LIST_LENGTH = 254;

	private boolean useEncryption  = false;
	private boolean useCompression = false;
	/**
	 * Four parts that windowOpened concatenates and decrypts with blow to obtain ky; they are read
	 * nowhere else.
	 */
	private final String s1 = "<KEY_PART_1>";
	private final String s2 = "<KEY_PART_2>";
	private final String s3 = "<KEY_PART_3>";
	private final String s4 = "<KEY_PART_4>";
	/**
	 * Decryptor built with an empty key, used once in windowOpened to derive ky and destroyed
	 * right after.
	 */
	private final BlowfishEasy blow = new BlowfishEasy("");
	/**
	 * Key for every BlowfishEasy that encrypts or decrypts the task's crypt key and account
	 * passwords. It stays empty until windowOpened sets it, which is why runOnce is only called
	 * after that step.
	 */
	private String ky = "";
	
	/**
	 * Stored nfs-mount and filesystem flags of the loaded task; switchFileSysPanel puts them back
	 * into the check boxes whenever the Linux options become visible again.
	 */
	private boolean isNfsMount    = false;
	private boolean isFilesystem  = false;

	/**
	 * True only when the dialog was opened with an empty title; it hides the CBT box, chooses the
	 * warning title and lets a task type change drive the profile combo.
	 */
	private boolean isNewTask = false;
	/**
	 * Set by checkDataHolding when the server database is postgres and reports standard conforming
	 * strings off; storeTaskAction then passes source and exclude through BackslashCorrector.
	 */
	private boolean storedInOldPostgresDB = false;
	/**
	 * Set by switchNetwareMode; while true, fillDialogforExistingTask and storeTaskAction read and
	 * write user account and encrypted password through the NetwarePanel.
	 */
	private boolean isNetwareMode = false;
	
	/**
	 * Backup and restore option strings as loaded, restored by the undo button.
	 */
	private String backupOptionsBuffer  = "";
	private String restoreOptionsBuffer = "";

	//Remember the last selection state of the compress combo box.
	private String lastSelectedCompressState = null;

	/**
	 * Localized labels; combo selections are compared with these strings, so stored flags reach
	 * the combos only through them, for example crypt flag b selects BF64.
	 */
	private final String YES    = LocalStrings.getString("TaskDialog._yes");
	private final String NO     = LocalStrings.getString("TaskDialog._no");
	private final String NONE   = LocalStrings.getString("TaskDialog.none");
	private final String BF64   = LocalStrings.getString("TaskDialog.bf64");
	private final String AES256 = LocalStrings.getString("TaskDialog.aes256");
	
	private StringComboBoxModel cryptCBModel = null;
	private StringComboBoxModel compressCBModel = null;
	private StringComboBoxModel dataMoverCBModel = null;
	
	private TaskDataAccess dataAccess = null;

	/**
	 * Tab panels, each built lazily by its getter; TDTabbedPane adds and removes them as client
	 * and task type change.
	 */
	private TDTaskPanel taskPanel = null;
	private TDOptionsPanel optionsPanel = null;
	private TDCryptCompPanel cryptCompPanel = null;
	private NetwarePanel netwarePanel = null;
	private TaskDatamoverPanel dataMoverPanel = null;
	private TaskGroupPanel taskGroupPanel = null;
	private TaskEventPanel taskEventPanel = null;

	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * One listener shared by the task group and task event tables; mousePressed dispatches on the
	 * event source.
	 */
	private final TableMouseListener tableMouseListener = new TableMouseListener();

	// All previously (before calling this dialog) assigned taskgroups of this task
	private Vector<String> vTaskGroupsByTask;

	// All previously (before calling this dialog) assigned taskevents of this task
	private Vector<String> vTaskEventsByTask;
	
	/**
	 * Model behind the task event table. Columns as read in refillTaskEventsTable: 0 scheduled, 1
	 * schedule, 2 priority, 3 suppress, 4 type, 5 media pool, 6 drive, 7 the value passed to
	 * setIName, 8 hot/cold, 9 row-changed flag, 10 event id; fillTables hides columns 9 and 10.
	 */
	private TaskEventTableModel eventTableModel;
	/**
	 * All task events of the server, loaded in fillTaskEventTableModel to build the rows for this
	 * task.
	 */
	private TaskEvent[] allEvents = null;

	private TDTabbedPane tabbedPane = null;
	
	private JButton locationBitmap3 = new JButton();
	private StringComboBoxModel taskCBModel = null;
	private StringComboBoxModel clientCBModel = null;
	private StringComboBoxModel clientIdCBModel = null;

	private DefaultButtonPanel buttonPanel = null;
	private final TitledBorder baseBorder = new TitledBorder();
	private final ImageIcon imageIcon1 = SesamIconsFactory.getImageIcon("/images/taskdialog.gif");
	private final ImageIcon imageIcon2 = SesamIconsFactory.getImageIcon("/images/taskdialog_bsr.gif");
	private final ImageIcon clientIcon = SesamIconsFactory.getImageIcon("/images/client.gif");

	/**
	 * Cached answer of isVSSConformByClientName; isVSSSnapshotFlagSet marks the cache valid, and
	 * clientNameCB_itemStateChanged clears it so the next client is queried again.
	 */
	private boolean vssSnapshotAvailable = false;
	private boolean isVSSSnapshotFlagSet = false;
	/**
	 * Fixed account name that switchNetwareMode writes into the NetwarePanel user field for the
	 * two mail-server task types.
	 */
	private final String _exchangeUser = "SEPsesam{ba147b72-0457-4e41-8997-00c2edfce641}";
	/**
	 * Decrypted password of a loaded mail-server task, shown by switchNetwareMode; stays null for
	 * new tasks.
	 */
	private String _exchangePassword = null;
	/**
	 * Set by any press in the task event table; refillTaskEventsTable writes events only while it
	 * is true and clears it afterwards.
	 */
	private boolean isTaskEventChanged = false;
	/**
	 * Last event id handed out by refillTaskEventsTable; -1 until the first one. The first new row
	 * gets the database maximum plus one and later new rows increment this field, so with a
	 * maximum of 41 two new rows get 42 and 43.
	 */
	private int generatedID = -1;

	/**
	 * CBT state cache: null means not queried yet, so isCBTEnabled contacts the server only once,
	 * and setCBT overwrites it. originalCBTMode holds the state found on load; checkData calls
	 * setCBT only when the check box differs from it, and skips the check while it is null.
	 */
	private Boolean cbtEnabled = null;
	private Boolean originalCBTMode = null;

	private JPopupMenu tablePopupMenu;
	private JMenuItem miProperties;

	/**
	 * Limit for the task name, enforced by the field document and again in storeTaskAction.
	 */
	private static final int MAX_LENGTH = 32;
	
	/**
	 * Builds the window and wires listeners but reads no data; loading waits for runOnce, which
	 * runs when the window opens. Used alone, this constructor leaves dbConnection unset.
	 */
	public TaskDialog(final Frame parent) {
		super(parent);
		setModal(true);
		setSize(600, 495);
		getTaskCB().setModel(getTaskCBModel());
		getClientNameCB().setModel(getClientCBModel());
		getClientIdCB().setModel(getClientIdCBModel());

		baseBorder.setTitleColor(Color.black);
		baseBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		baseBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Properties"));
		// Crypt choices start at NONE; the compression combo below starts at index 1, which is NO.
		final String[] cryptStrings = {NONE, BF64, AES256};
		getCryptCBModel().setItems(cryptStrings);
		getCryptCB().setModel(getCryptCBModel());
		getCryptCB().setSelectedIndex(0);
		final String[] compressStrings = {YES, NO};
		getCompressCBModel().setItems(compressStrings);
		getCompressCB().setModel(getCompressCBModel());
		getCompressCB().setSelectedIndex(1);
		locationBitmap3.setIcon(imageIcon1);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getButtonPanel(), "South");
		getContentPane().add(getTabbedPane(), "Center");
		// Placer restores the bounds saved when the dialog was last closed, cancelled or deleted;
		// only when none are stored is the dialog centered.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		// A single SymAction dispatches all button and menu actions by comparing the event source
		// with each getter's control.
		final SymAction lSymAction = new SymAction();
		getCancel().addActionListener(lSymAction);
		getDelete().addActionListener(lSymAction);
		getApply().addActionListener(lSymAction);
		getOk().addActionListener(lSymAction);
		getCreate().addActionListener(lSymAction);
		getCliBroButton().addActionListener(lSymAction);
		getUndoButton().addActionListener(lSymAction);
		getNewCryptKey().addActionListener(lSymAction);
		getBtnResetCbtSoft().addActionListener(lSymAction);
		// SymKey marks the dialog changed on typing and enforces the length limits of the source,
		// exclude and crypt key fields.
		final SymKey aSymKey = new SymKey();
		getBackupOptions().addKeyListener(aSymKey);
		getRestoreOptions().addKeyListener(aSymKey);
		getTaskTextField().addKeyListener(aSymKey);
		getExcludeMultilineCB().getEditor().getEditorComponent().addKeyListener(aSymKey);
		getKomment().addKeyListener(aSymKey);
		getSourceMultilineCB().getEditor().getEditorComponent().addKeyListener(aSymKey);
		getCryptKey().addKeyListener(aSymKey);
		getNetwarePanel().getUserAccount().addKeyListener(aSymKey);
		getNetwarePanel().getCryptKey().addKeyListener(aSymKey);
		final SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
		getProfileCB().addItemListener(aSymItem);
		getCompressCB().addItemListener(aSymItem);
		getCryptCB().addItemListener(aSymItem);
		getPreExe1CBox().addItemListener(aSymItem);
		getPostExe1CBox().addItemListener(aSymItem);
		getPreExe2CBox().addItemListener(aSymItem);
		getPostExe2CBox().addItemListener(aSymItem);
		getTaskCB().addItemListener(aSymItem);
		getTypeCB().addItemListener(aSymItem);
		getCbCryptSavekeyFlag().addItemListener(aSymItem);		
		// The CBT box gets only lSymItem, which setCBT and cbVMCBT_itemStateChanged detach while
		// they change the box themselves.
		getCbVMCBT().addItemListener(lSymItem);
		sesamLogger.debug("tabbedPane.addChangeListener");
		getTabbedPane().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent a_evt) {
				tabbedPaneStateChanged(a_evt);
			}
		});
		getTaskGroupTable().addMouseListener(tableMouseListener);
		getTaskEventTable().addMouseListener(tableMouseListener);
		// Only cell updates, not row inserts or deletes, re-check whether every scheduled row is
		// complete enough to allow OK.
		getEventTableModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if (e.getType() == TableModelEvent.UPDATE) {
					enableButtonOkDependsOnTaskEventTable();
				}
			}
		});
		getClientNameCB().setRenderer(new ClientCBCellRenderer());
		getMIProperties().addActionListener(lSymAction);
		
		// The two VM backup-mode boxes exclude each other: selecting one clears the other, while
		// both may be left cleared.
		getCBBackupVMConfig().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				setChanged(true);
				if (e.getStateChange() == ItemEvent.SELECTED) {
					getCBBackupVM_config_and_disk_seperately().setSelected(false);
				}
			}
			
		});
		getCBBackupVM_config_and_disk_seperately().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				setChanged(true);
				if (e.getStateChange() == ItemEvent.SELECTED) {
					getCBBackupVMConfig().setSelected(false);
				}
			}
			
		});
		// The task name document is built with MAX_LENGTH and a character class of everything
		// other than letters, digits, underscore and hyphen.
		getTaskTextField().setDocument(new LimitedStringControlDocument(MAX_LENGTH, 0, "[^a-zA-Z0-9_-]"));
	}

	/**
	 * Creates the pane on first use with the task, options, crypt/compression, task group and task
	 * event tabs in that order; the data mover and NetwarePanel tabs are added later by
	 * switchNetwareMode.
	 */
	private TDTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new TDTabbedPane();
			tabbedPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			tabbedPane.setBounds(9, 4, 582, 366);
			tabbedPane.addTab(LocalStrings.getString("TaskDialog.Pane_Task"), getTaskPanel());
			tabbedPane.addTab(LocalStrings.getString("TaskDialog.Pane_Options1"), getOptionsPanel());
			tabbedPane.addTab(LocalStrings.getString("TaskDialog.Pane_Options2"), getCryptCompPanel());
			tabbedPane.addTab(LocalStrings.getString("TaskDialog.Pane_Taskgroup"), getTaskGroupPanel());
			tabbedPane.addTab(LocalStrings.getString("TaskDialog.Pane_Taskevent"), getTaskEventPanel());
			sesamLogger.debug("setSelectedIndex", 0);
			tabbedPane.setSelectedIndex(0);
		}
		return tabbedPane;
	}
	/**
	 * Loads all data and fills the dialog; windowOpened calls it once after ky is set. fillTables
	 * runs before fillDialog so the group and event lookups are loaded, and the lSymItem listeners
	 * are attached only after filling, so programmatic selections made while filling do not pass
	 * through them.
	 */
	public void runOnce() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		checkFeatures();
		checkDataHolding();
		fillComboboxes();
		fillTables();
		setSelectedClientName();
		switchExpertMode();
		fillDialog();
		registerTaskEventTableEditors();
		// From here on user changes to these controls also reach lSymItem; the values set above
		// did not.
		getTaskCB().addItemListener(lSymItem);
		getClientNameCB().addItemListener(lSymItem);
		getProfileCB().addItemListener(lSymItem);
		getFileSysCheckBox().addItemListener(lSymItem);
		getNfsMountCheckBox().addItemListener(lSymItem);
		getPreExe1CBox().addItemListener(lSymItem);
		getPostExe1CBox().addItemListener(lSymItem);
		getBackupAlwaysCBox().addItemListener(lSymItem);
		getPostAlwaysCBox().addItemListener(lSymItem);
		getPreExe2CBox().addItemListener(lSymItem);
		getPostExe2CBox().addItemListener(lSymItem);
		getRestoreAlwaysCBox().addItemListener(lSymItem);
		getPostAlways2CBox().addItemListener(lSymItem);
		getClientIdCB().addItemListener(lSymItem);
		getCbLVMModule().addItemListener(lSymItem);
		getPanelExchangeGranularityOptions().getCbGranularity().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				setChanged(true);
			}
		});

		switchFileSysPanel();
		// After filling, OK is enabled and Apply disabled until the name, a field or a table
		// changes.
		getOk().setEnabled(true);
		getApply().setEnabled(false);
		getTaskCB().setEnabled(true);
		getClientNameCB().setEnabled(true);
		getClientIdCB().setEnabled(true);
		getProfileCB().setEnabled(true);
		getTypeCB().setEnabled(true);		
		// Apply is enabled whenever the name text differs from the original task name; for a new
		// task no original name is recorded, so any caret move enables it.
		getTaskTextField().addCaretListener(new CaretListener() {
			
			public void caretUpdate(CaretEvent e) {
				String oldTask = task.getOriginalTask();
				String newTask = getTaskTextField().getText();
				if (oldTask != null && newTask != null && oldTask.equals(newTask)) {
					getApply().setEnabled(false);
				} else {
					getApply().setEnabled(true);
				}
			}
		});
		
		ItemListener iListener = new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				cbSnapshot_itemStateChanged(e);
			}
		};	
		
		// Deselecting the snapshot box clicks the hidden shadow button, whose handler shows the
		// warning and clears the box with this listener detached so it does not fire again.
		getCbSnapshot().addItemListener(iListener);
		getCbSnapshotShadow().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				String title1 = LocalStrings.getString("TaskDialog.Dialog_Title_Create_Task");
				String title2 = LocalStrings.getString("TaskDialog.Dialog_Title_Edit_Task");
				
				
				JXOptionPane.showMessageDialog(null, 
						LocalStrings.getString("TaskDialog.Dialog_Message_system_files_not_backuped"),				
						isNewTask ? title1 : title2, 
						JXOptionPane.WARNING_MESSAGE);
	
				//Show the warning, then switch off the check box without triggering the listener again
				getCbSnapshot().removeItemListener(iListener);
				getCbSnapshot().setSelected(false);
				getCbSnapshot().addItemListener(iListener);
			}
		});
		
		// One listener guards both exclude-type radio buttons and asks before switching when an
		// exclude list is already entered.
		ExcludeTypeItemListener excludeTypeItemListener = new ExcludeTypeItemListener();
		getTaskPanel().getRbPatternExclude().addItemListener(excludeTypeItemListener);
		getTaskPanel().getRbRegExpExclude().addItemListener(excludeTypeItemListener);
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		repaint();

	}

	/**
	 * Registers combo editors for the hot/cold, media pool and type columns under fixed context
	 * names. The media pool list gets a blank first entry when the server has none, so a row can
	 * be left without pool.
	 */
	private void registerTaskEventTableEditors() {
		registerTableEditor("hotcold",SesamConstants.HOT_COLD);
		MediaPool [] pools = getDataAccess().getMediaPools(true);
		Vector<String> v = new Vector<String>();
		for (MediaPool pool : pools) {
			v.addElement(pool.getName());			
		}
		if (!v.contains(""))
			v.add(0, "");
		String[] mediapools = v.toArray(new String[v.size()]);
		registerTableEditor("mediapools",mediapools);
		registerTableEditor("fdityp",SesamConstants.FDI_TYPES);
	}

	/**
	 * fillTaskGroupTableModel runs first because it also loads vTaskEventsByTask, which
	 * fillTaskEventTableModel needs; then columns 9 and 10, the changed flag and the event id, are
	 * hidden.
	 */
	private void fillTables() {
		fillTaskGroupTableModel();
		fillTaskEventTableModel();
		TableUtils.autoResizeAllColumns(getTaskGroupTable());
		TableUtils.autoResizeAllColumns(getTaskEventTable());
		TableColumnChooser.hideColumns(getTaskEventTable(), new int[] {9, 10} );
	}
	
	
	/**
	 * A TaskEvent is identified by id under the matter that a task can have
	 * the same schedule more than once.
	 * -> iterate over allEvents(db-table) and actualize the corresponding row in the table-model if exists
	 */
	private void fillTaskEventTableModel() {
		// Schedule names and all events of the server go to TaskUtils, which builds the rows for
		// this task using the event ids collected in vTaskEventsByTask.
		String [] schedules = getDataAccess().getScheduleNames(true,true);
		allEvents = getDataAccess().getAllTaskEvents(new Boolean(false));
		TaskUtils taskUtils = new TaskUtils();
		taskUtils.fillEventTableModelRows(getGivenTaskName(), schedules, allEvents, vTaskEventsByTask, getEventTableModel());
	}

	/**
	 * Adds one row per task group of the server, checked when the group already contains this
	 * task; also records the current groups and event ids so later saves can compute what changed.
	 */
	private void fillTaskGroupTableModel() {
		TaskGroup [] taskGroups = getDataAccess().getTaskGroups();
		vTaskGroupsByTask = getDataAccess().getGrpNamesFromTaskGroupRelations(getGivenTaskName());
		vTaskEventsByTask = getDataAccess().getTaskEventIdsByTask(getGivenTaskName());
		for (TaskGroup taskGroup : taskGroups) {
			String grpName = taskGroup.getGrpName();
			Boolean b = new Boolean(false);
			if (vTaskGroupsByTask.contains(grpName))
			  b = true;
			getTaskGroupTableModel().addRow(new Object[] { grpName, b });
		}
	}
	
	/**
	 * The constructor when the TaskDialog is started out of a DockableCenterPanel.
	 * @param parent
	 * @param panel
	 * @param sTitle
	 * @param treePanel
	 * @param dbConnection
	 * @param grpName
	 * @param clientName
	 */
	public TaskDialog(final Frame parent, final DockableCenterPanel panel, final String sTitle, final TabTree treePanel,
			final LocalDBConns dbConnection, final String grpName, String clientName) {
		this(parent, sTitle, treePanel,dbConnection, grpName,clientName);
	}

	/**
	 * The constructor when the TaskDialog is started out of a TabTree.
	 * @param parent
	 * @param sTitle
	 * @param treePanel
	 * @param dbConnection
	 * @param grpName
	 * @param clientName
	 */
	public TaskDialog(final Frame parent, final String sTitle, final TabTree treePanel,
			final LocalDBConns dbConnection, final String grpName, String clientName) {
		// Chains to the basic constructor for layout and listeners, then stores connection, group
		// and client.
		this(parent);
		this.parent = parent;		
		this.setDbConnection(dbConnection);		
		getEventTableModel().setServerConnection(dbConnection);
		this.grpName = grpName;
		this.givenClientName = clientName;
		final StringBuffer sb = new StringBuffer();
		// An empty title means a new task: Delete is disabled and the CBT box hidden. The window
		// title is built as title or new-task text, then the group part for a non-empty group,
		// then the server name.
		if (sTitle == "") {
			sb.append(LocalStrings.getString("TaskDialog.New_backup_task"));
			getDelete().setEnabled(false);
			isNewTask = true;
			getCbVMCBT().setVisible(false);
		} 
		else sb.append(sTitle);
		if (grpName != "") {
			sb.append(LocalStrings.getString("TaskDialog._In_group_"));
			sb.append(grpName);
			sb.append("'");
		}
		sb.append(LocalStrings.getString("TaskDialog._Server_"));
		sb.append(dbConnection.serverName);
		sb.append("]");
		this.setTitle(sb.toString());
		this.setName(LocalStrings.getString("TaskDialog.New_backup_task"));
		// The title doubles as the task name, so an empty title sends fillDialog down the new-task
		// path.
		this.setGivenTaskName(sTitle);
		this.treePanel = treePanel;
	}

	/**
	 * 
	 * @return operating system of currently selected client (name)
	 */
	private String getCurrentOS() {
		// Falls back to the first client in the list when none is selected; returns an empty
		// string when no OS is found for the client.
		String client = (String)getClientNameCB().getSelectedItem();
		if (client == null || client.length() == 0) {
			client = (String)getClientNameCB().getItemAt(0);
		}
		
		OperSystems os = getDataAccess().getOperSystemByClientName(client);
		
		return os != null?os.getName():"";
	}
	/*
	 * Center the dialog
	 */
	private void centerScreen() {
		// Leaves equal space on each side; a 600x495 dialog on a 1920x1080 screen lands at (660,
		// 292), the odd half pixel dropped by integer division.
		final Dimension dim = getToolkit().getScreenSize();
		final Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			final int[] buttons = {6, 4, 1, 2, 5};
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}
	
	/*
	 * Enable compression and encryption features
	 */
	private void checkFeatures() {
		// Turns compression and encryption on unconditionally; later code reads useCompression and
		// useEncryption to decide whether these flags are loaded and stored.
		useCompression = true;
		getCompressCB().setEnabled(true);
		useEncryption = true;
		getCryptCB().setEnabled(true);
		getCryptKey().setEnabled(true);
		getRepeat().setEnabled(true);
		getCbCryptSavekeyFlag().setEnabled(true);
		getCryptKey().setEditable(true);
		getRepeat().setEditable(true);
	}

	private void checkDataHolding() {
		// Reads the database type from the server ini; only for postgres is the
		// standard-conforming-strings setting queried. A failed query keeps the default true, so
		// the old-database flag stays false.
		final IniService remoteIni = new CajoIniAccess(this.getDbConnection());

		if (remoteIni.getInternalError() == 0) {
			final String dbType = remoteIni.get("Params", "gv_db_type");

			if ("postgres".equalsIgnoreCase(dbType)) {
				boolean useStandardConformingStrings = true;
				try {
					useStandardConformingStrings = this.getDataAccess().getStandardConformingStringsBehaviour();
				} catch (final SQLQueryException e) {
					e.printStackTrace();
				} catch (final SQLException e) {
					e.printStackTrace();
				}
				this.setStoredInOldPostgresDB(!useStandardConformingStrings);
			}
		}
	}

	/**
	 * The id combo is moved to the same index as the name combo, which relies on fillComboboxes
	 * loading names and ids in matching order.
	 */
	private void setSelectedClientName() {
		if (givenClientName == null) return;
		getClientNameCB().setSelectedItem(givenClientName);
		int idx = getClientNameCB().getSelectedIndex();
		getClientIdCB().setSelectedIndex(idx);
	}

	private void fillComboboxes() {
		// Client names and ids go into two parallel models; the profile combo gets a prompt entry
		// at index 0 that profileCB_itemStateChanged ignores.
		final String [] tasks = getDataAccess().getTasksFromTasks();
		getTaskCBModel().setItems(tasks);
		final String [] names = getDataAccess().getNamesFromClients();
		getClientCBModel().setItems(names);
		final String [] ids = getDataAccess().getIdsFromClients();
		getClientIdCBModel().setItems(ids);
		((StringComboBoxModel) getProfileCB().getModel()).insertElementAt(LocalStrings.getString("TaskDialog.ComboBox_Please_select"),0);
		getProfileCB().setSelectedIndex(0);
	}

	private void switchExpertMode() {
		// Only the value 0 switches expert mode off, hiding the argument and file system panels
		// and disabling the restore pre/post boxes; any other value, or none, leaves them as
		// built.
		final String callArg = DefaultsAccess.getDefaultExpertOpt(null);
		if (callArg != null) {
			if (callArg.equals("0")) {
				getArgPanel().setVisible(false);
				getFileSysPanel().setVisible(false);
				getPreExe2CBox().setEnabled(false);
				getPostExe2CBox().setEnabled(false);
				getRestoreAlwaysCBox().setEnabled(false);
				getPostAlways2CBox().setEnabled(false);
			}
		}
	}

	private void fillDialog() {
		// A non-empty given name loads the stored task; otherwise the access tabs are set up for
		// the selected client first and then the defaults are filled.
		if (getGivenTaskName() != null && getGivenTaskName().length() != 0) {
			fillDialogforExistingTask();
		} else {
			switchNetwareMode();
			fillDialogforNewTask();
		}
	}
	/**
	 * If the clients OS is Netware switch to Netware Panel and vice versa
	 */
	private void switchNetwareMode() {
		// Rebuilds the optional access tab for the selected client. After hiding the data mover
		// widgets and removing the data mover tab, one branch applies: platform NETWARE; a VM host
		// client with the VM task type; a hypervisor client with the task type of the same name;
		// the two mail-server types; the storage task type; otherwise NetwareMode decides from the
		// OS. Each branch sets isNetwareMode and adds its panel.
		String clientId = (String) getClientIdCB().getSelectedItem();
		if (clientId == null || clientId.length() == 0) {
			return;
		}
		final Client client = getDataAccess().getClient(clientId);
		final String sOs = client.getOs();	
		final String sPlatform = getDataAccess().getPlatformByClientId(clientId);
		final String serverType = client.getVmServerType();
		
		sesamLogger.debug("TaskDialog.switchNetwareMode: client: " + client.getName() + " platform: " + sPlatform
				+ " os: " + sOs);
		// Resetting first means a client change never leaves a data mover tab or combo from the
		// previous client.
		getNetwarePanel().getDataMoverLabel().setVisible(false);
		getNetwarePanel().getDataMoverCB()   .setVisible(false);
		getTabbedPane()   .remove(getDataMoverPanel());
		// Both data mover combos share one model, which fillDataMoverModel fills; this call also
		// creates the model before fillDataMoverModel reads the field directly.
		getNetwarePanel().getDataMoverCB()   .setModel(getDataMoverModelCB());
		if (sPlatform != null) {
			if (sPlatform.equals("NETWARE")) {
				isNetwareMode = true;
				getTabbedPane().addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Netware_Access"), getNetwarePanel());
			} else if (((serverType != null && serverType.equals("vCenter")) || sOs.equals("ESX-Server")) &&
					getTypeCB().getSelectedItem() != null &&
					getTypeCB().getSelectedItem().equals("VMware vSphere"))
			{
				isNetwareMode = true;
				getDataMoverPanel().getDataMoverCB().setModel(getDataMoverModelCB());
				getTabbedPane().addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_V_Center_Access"), getDataMoverPanel());
			} else if (sOs != null && sOs.equals("Citrix XenServer") &&
					getTypeCB().getSelectedItem() != null &&
					getTypeCB().getSelectedItem().equals("Citrix XenServer"))
			{
				isNetwareMode = true;
				// The hypervisor branch shows the client's own account and decrypted password
				// read-only, plus the data mover choice.
				String source = PasswordController.getInstance().decryptPW(client.getPassword());
				getNetwarePanel().getUserAccount().setText(client.getUserName());
				getNetwarePanel().getCryptKey()   .setText(source);
				getNetwarePanel().getUserAccount().setEnabled(false);
				getNetwarePanel().getCryptKey()   .setEnabled(false);
				getNetwarePanel().getDataMoverLabel().setVisible(true);
				getNetwarePanel().getDataMoverCB().setVisible(true);
				getNetwarePanel().useXenMode();
				getTabbedPane().addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Citrix_xen_server"), getNetwarePanel());
			}
			else if (getTypeCB().getSelectedItem() != null &&
					(getTypeCB().getSelectedItem().equals("Exchange Server") || getTypeCB().getSelectedItem().equals("Exchange Server DAG")))
			{
				// The mail-server branch adds the panel but leaves isNetwareMode false, so
				// storeTaskAction uses its separate mail-server path for account and password.
				isNetwareMode = false;
				getNetwarePanel().activeExchangeLables((String) getTypeCB().getSelectedItem());
				getNetwarePanel().getUserAccount().setText(_exchangeUser);
				getNetwarePanel().getCryptKey()   .setText(_exchangePassword);
				getTabbedPane().addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Exchange_Access"), getNetwarePanel());
			} 
			else if (getTypeCB().getSelectedItem() != null && getTypeCB().getSelectedItem().equals("NetApp")){
				isNetwareMode = true;
				getNetwarePanel().useNetAppMode();
				getNetwarePanel().getDataMoverLabel().setVisible(true);
				getNetwarePanel().getDataMoverCB().setVisible(true);
				getTabbedPane().addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Net_App"), getNetwarePanel());
			}else{
				// Fallback: NetwareMode decides from the OS string. On UNIX the selected task type
				// has the final say through TaskTypeManager, so the panel is removed for types
				// that are not NetwarePanel-based.
				final NetwareMode mode = new NetwareMode();
				boolean isNetwareBased = mode.checkNetwareMode(sOs);
				if (isNetwareBased) {
					isNetwareMode = true;
					if (sPlatform.equals("UNIX")){
						String backupType = (String) getTypeCB().getSelectedItem();
						if (backupType != null && !backupType.isEmpty()) {
							isNetwareBased = TaskTypeManager.getInstance().isNetwareBased(backupType);
						}
						if (isNetwareBased){
							getTabbedPane().addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Novell_SMS"), getNetwarePanel());
						} else {
							//remove Tab
							getTabbedPane().remove(getNetwarePanel());
						}
					}
					else {
						if (!sOs.equals("Citrix XenServer")) {
							getNetwarePanel().useNovellMode();
							getTabbedPane().addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Novell_SMS"), getNetwarePanel());
						}
					}
				} else {
					isNetwareMode = false;
					getTabbedPane().remove(getNetwarePanel());
				}
			}
		}
		// Runs after every branch; it returns at once unless one of the data mover combos is
		// visible.
		fillDataMoverModel();
		sesamLogger.debug("tabbedPane.repaint");
		getTabbedPane().repaint();
	}

	/**
	 * Client preselection: with a group given, the first client; without a client name, the client
	 * id held by the selected tree node; otherwise the first client with the given name. The type
	 * is then chosen as the localized path type, else the NSS type, else the first entry.
	 */
	private void fillDialogforNewTask() {
		Client [] clients = null;
		if (grpName != "") {
			getClientNameCB().setSelectedIndex(0);
			getClientIdCB().setSelectedIndex(0);
		} else {
			if (givenClientName == null || givenClientName.isEmpty()) {
				if (treePanel != null ) {
					String clientId = treePanel.getSelectionPathNode().getIconValue();
					String clientName = getDataAccess().getNameFromClient(clientId);
					if (clientName != null) getClientNameCB().setSelectedItem(clientName);
					getClientIdCB().setSelectedItem(treePanel.getSelectionPathNode().getIconValue());
				}
			}
			else {
				getClientNameCB().setSelectedItem(givenClientName);
				clients = getDataAccess().getClientsByName(givenClientName);
				if (clients.length > 0) {
					String id = clients[0].getClientId();
					getClientIdCB().setSelectedItem(id);
				}
			}
		}
		
		showCbSnapshotDependsOnOS();
		
		getTypeCB().fillModel(this.getDbConnection(), (String)getClientNameCB().getSelectedItem());
		getProfileCB().fillModel(this.getDbConnection(), (String) getClientNameCB().getSelectedItem());
		//prefer Path, then NSS File System, otherwise use the first list item
		final StringComboBoxModel typeCBModel = ((StringComboBoxModel) getTypeCB().getModel());
		boolean b = typeCBModel.contains(LocalStrings.getString("TaskDialog.ComboBox_Path"));
		if (b) {
			getTypeCB().setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
		} else {
			b = typeCBModel.contains("NSS File System");
			if (b) {
				getTypeCB().setSelectedItem("NSS File System");
			} else {
				// An empty type model makes setSelectedIndex(0) throw; the type then stays
				// unselected and checkData refuses to save.
				try {
					getTypeCB().setSelectedIndex(0);
				} catch (final IllegalArgumentException iae) {
					//ignore
				}
			}
		}
		// For a new task the profile follows the chosen type, which loads that type's option
		// template.
		getProfileCB().setSelectedItem(getTypeCB().getSelectedItem());
		getTaskTextField().requestFocus();
		setLastSelectedCompressState(NO);
		String clientName = (String) getClientNameCB().getSelectedItem();
		OperSystems operSystem = getDataAccess().getOperSystemByClientName(clientName);
		switchCompressionPanel(operSystem);

		String clientId = (String)getClientIdCB().getSelectedItem();
		String platform = getDataAccess().getPlatformByClientId(clientId);
		String taskType = (String)getTypeCB().getSelectedItem();
		// The exclude radio buttons are derived from the client's platform and the type; see
		// retrieveExcludeType.
		String excludeType = retrieveExcludeType(platform, taskType);
		setExcludeTypeInRbs(excludeType);

		// New VM tasks default to backing up configuration and disks separately.
		getCBBackupVM_config_and_disk_seperately().setSelected(true);
		
	}

	private void fillDialogforExistingTask() {
		// Loads the task by name and copies it into the controls: names, source and exclude, type,
		// options, pre/post flags, file system flags, crypt and compression, access account,
		// snapshot, CBT and granularity. Returns without filling when no task is found.
		task =(Task) getDataAccess().getTask(getGivenTaskName());
		if (task == null)
			return;
		String clientName = "";
		if (task != null) {
			String clientId = task.getClientId();
			clientName = getDataAccess().getNameFromClient(clientId);
			String type = task.getBackupType();
			// For mail-server tasks with a stored account, the decrypted password is kept in
			// _exchangePassword so switchNetwareMode can show it.
			if ((type.equals("Exchange Server") || type.equals("Exchange Server DAG")) && task.getUserName() != null &&  task.getUserName().length() > 0){
				_exchangePassword = PasswordController.getInstance().decryptPW(task.getPassword());
			}
		}
		String clientId = null;
		getTaskTextField().setText(task.getTask());
		clientId = task.getClientId();
		getClientIdCB().setSelectedItem(clientId);
		getClientNameCB().setSelectedItem(clientName);
		String taskType = task.getBackupType();
		// For the VM type the subtype selects the backup-mode box: _MAIN or _IMG check
		// config-and-disk, _CONFIG checks config only; storeTaskAction writes _IMG, _CONFIG or the
		// string null back.
		if (taskType.equals("VMware vSphere")) {
			getSourceMultilineCB().setSelectedItem(task.getSource());
			String subtype = task.getSubtype();
			if (subtype != null && subtype.equals("_MAIN")) {
				getCBBackupVM_config_and_disk_seperately().setSelected(true);
			}
			if (subtype != null && subtype.equals("_IMG")) {
				getCBBackupVM_config_and_disk_seperately().setSelected(true);
			}
			else if (subtype != null && subtype.equals("_CONFIG")) {
				getCBBackupVMConfig().setSelected(true);
			}
		}
		else getSourceMultilineCB().setSelectedItem(task.getSource());
		getExcludeMultilineCB().setSelectedItem(task.getExclude());
		
		String platform = getDataAccess().getPlatformByClientId(clientId);
		String excludeType = retrieveExcludeType(platform, taskType);
		setExcludeTypeInRbs(excludeType);

		getKomment().setText(task.getComment());
		getTypeCB().fillModel(this.getDbConnection(), (String)getClientNameCB().getSelectedItem());
		getProfileCB().fillModel(this.getDbConnection(), (String)getClientNameCB().getSelectedItem());
		String taskTyp = task.getBackupType();
		if (taskTyp == null || taskTyp == "") {
			taskTyp = "Path";
			sesamLogger.debug("TaskDialog: recovering backup_type 'Path'.");		
		} 
		// When the stored type is not offered for this client, its text goes into the editor, the
		// combo is locked and the user is told.
		getTypeCB().setSelectedItem(taskTyp);
		if (getTypeCB().getSelectedItem() == null || !getTypeCB().getSelectedItem().equals(taskTyp)) {
			((javax.swing.JTextField) getTypeCB().getEditor().getEditorComponent()).setText(taskTyp);
			getTypeCB().setEnabled(false);
			
			String message = String.format(LocalStrings.getString("Taskdialog.Message_Invalid_tasktyp_P1_1"), taskTyp) + "\n\n"+
					LocalStrings.getString("Taskdialog.Message_Invalid_tasktyp_2");
			String title = LocalStrings.getString("Taskdialog.Title_Invalid_tasktyp");
			JXOptionPane.showMessageDialog(
					this,
					message,
					title,
					JXOptionPane.INFORMATION_MESSAGE);
		}
		backupOptionsBuffer = task.getBackupOptions();
		getBackupOptions().setText(backupOptionsBuffer);
		restoreOptionsBuffer = task.getRestoreOptions();
		getRestoreOptions().setText(restoreOptionsBuffer);
		// Missing pre/post strings become nnnn and the dialog is marked changed, so the next save
		// stores the default.
		prePostBuffer = task.getPrepost();
		if (prePostBuffer == null || prePostBuffer == "") {
			prePostBuffer = "nnnn";
			setChanged(true);
			sesamLogger.debug("TaskDialog: recovering prepost 'nnnn'.");			
		} 
		rPrePostBuffer = task.getRPrepost();
		if (rPrePostBuffer == null || rPrePostBuffer == "") {
			rPrePostBuffer = "nnnn";
			setChanged(true);
			sesamLogger.debug("TaskDialog: recovering r_prepost 'nnnn'.");		
		} 
		isNfsMount = false;
		final String sNfsMount = task.getNfsMount();
		if (sNfsMount != null) {
			if (sNfsMount.equalsIgnoreCase("y")) {
				isNfsMount = true;
			}
		}
		getNfsMountCheckBox().setSelected(isNfsMount);
		
		boolean isLVMModul = false;
		// Snapshot flags LVM and TM both check the LVM box; storeTaskAction writes TM back for
		// clients whose OS contains MAC.
		final String sFlags = task.getSnapshotFlags();
		if (sFlags != null) {
			if (sFlags.equals("LVM") || sFlags.equals("TM")) {
				isLVMModul = true;
			}
		}
		getCbLVMModule().setSelected(isLVMModul);
		
		isFilesystem = false;
		final String sFilesystem = task.getFilesystem();
		if (sFilesystem != null) {
			if (sFilesystem.equalsIgnoreCase("y")) {
				isFilesystem = true;
			}
		}
		getFileSysCheckBox().setSelected(isFilesystem);
		// Crypt flags 1 and b select the BF64 label, a selects AES256; in both cases a stored key
		// is decrypted with ky and shown. Any other flag only shows the no-keyword text, and a
		// null flag leaves the combo at NONE.
		if (useEncryption) {
			final String cryptFlag = task.getCryptFlag();
			if (cryptFlag != null) {
				if (cryptFlag.equals("1") || cryptFlag.equals("b")) {
					getCryptCB().setSelectedItem(BF64);
					
					final String data = task.getCryptKey();
					if (data != null) {
						if (data.length() > 0) {
							getCryptKeyIsSet().setText(LocalStrings.getString("TaskDialog.Textfield_A_keyword_is_set"));	
						
							final BlowfishEasy bfe = new BlowfishEasy(ky);
			
							if (data != null) {
								if (data.length() > 0) {
									final String source = bfe.decryptString(data);
									getCryptKey().setText(source);
								}
							}
							bfe.destroy();
						
						}
					}
				} else {
					if (cryptFlag.equals("a")) {
						getCryptCB().setSelectedItem(AES256);
					
						final String data = task.getCryptKey();
						if (data != null) {
							if (data.length() > 0) {
								getCryptKeyIsSet().setText(LocalStrings.getString("TaskDialog.Textfield_A_keyword_is_set"));
					
								final BlowfishEasy bfe = new BlowfishEasy(ky);
					
								if (data != null) {
									if (data.length() > 0) {
										final String source = bfe.decryptString(data);
										getCryptKey().setText(source);
									}				
								}					
								bfe.destroy();
							}
						}
					} else {
						getCryptKeyIsSet().setText(LocalStrings.getString("TaskDialog.Textfield_No_keyword_set"));	
					}
				}
			}
		}
		if (useCompression) {
			final String compressFlag = task.getCompressFlag();
			// Flag 1 selects index 0, YES; the remembered state lets switchCompressionPanel
			// restore the choice for WNT clients.
			if (compressFlag != null && compressFlag.equals("1")) {
				getCompressCB().setSelectedIndex(0);
				setLastSelectedCompressState(YES);
			} else {
				setLastSelectedCompressState(NO);
			}
		}

		setSelectedBsrOption(task.getBsrFlag());
		// The pre/post boxes are set before switchNetwareMode, which may add the access tab that
		// is filled right after.
		transferBuffersToCheckBoxes();
		switchNetwareMode();
		// The access password is decrypted with ky only when a NetwarePanel branch applied.
		if (isNetwareMode) {
			getNetwarePanel().getUserAccount().setText(task.getUserName());
			final BlowfishEasy bfe = new BlowfishEasy(ky);
			String data = task.getPassword();
			if (data != null && data.length() > 0) {
				final String source = bfe.decryptString(data);
				getNetwarePanel().getCryptKey().setText(source);
			}
			bfe.destroy();
		}

		String flag = task.getCryptSavekeyFlag();
		if (flag != null && flag.equals("1")) {
			getCbCryptSavekeyFlag().setSelected(true);
		}
		else {
			getCbCryptSavekeyFlag().setSelected(false);
		}
		// The filtered name is recorded as the original name, so the caret listener and doUpdate
		// can tell a rename from an unchanged name.
		final String str = StringControl.standardStringFilter(getTaskTextField().getText());
		task.setOriginalTask(str);
		
		OperSystems operSystem = getDataAccess().getOperSystemByClientName(clientName);
		switchCompressionPanel(operSystem);
		getDelete().setEnabled(true);
		getCancel().requestFocus();

		String vssString = task.getSnapshotFlags();		
		if (vssString != null && vssString.equals("vss")) {						
			getCbSnapshot().setSelected(true);
		} else {
			getCbSnapshot().setSelected(false);
		}
		
		// isCBTEnabled queries only for VM tasks and caches the answer; originalCBTMode is set so
		// checkData can detect a toggle.
		if (isCBTEnabled()){
			getCbVMCBT().setSelected(true);
			originalCBTMode = true;
		}
		else getCbVMCBT().setSelected(false);
		
		// The granularity combo follows the first value found in the backup options, tested as
		// none, mailbox, all, folder; for example options containing granularity=mailbox select
		// the mailbox entry.
		String options = task.getBackupOptions();
		if (options != null) {
			if (options.contains("granularity=none"))
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedItem(PanelExchangeGranularityOptions.GRANULARITY_NONE);
			else if (options.contains("granularity=mailbox"))
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedItem(PanelExchangeGranularityOptions.GRANULARITY_MAILBOX);
			else if (options.contains("granularity=all"))
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedItem(PanelExchangeGranularityOptions.GRANULARITY_ALL);
			else if (options.contains("granularity=folder"))
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedItem(PanelExchangeGranularityOptions.GRANULARITY_FOLDER);

		}
	}

	/**
	 * Returns fix_pattern or fix_regexp when the platform forces one type: UNIX gives fix_regexp
	 * except for the NSS type, which gives fix_pattern, and NETWARE gives fix_pattern. Other
	 * platforms use the stored type: pattern in any case stays pattern, any other non-empty value
	 * becomes regexp, null or empty becomes pattern.
	 */
	private String retrieveExcludeType(String platform, String taskType) {
		String excludeType;
		if(platform.equals("UNIX")) {
			if (taskType.equals("NSS File System"))
				excludeType = "fix_pattern";
			else
				excludeType = "fix_regexp";
		} else if (platform.equals("NETWARE")) {
			excludeType = "fix_pattern";
		} else {
			excludeType = task.getExcludeType();
			if (excludeType != null && !excludeType.isEmpty()) {
				if (excludeType.equalsIgnoreCase("pattern"))
					excludeType = "pattern";
				else
					excludeType = "regexp";
			} else
				excludeType = "pattern";
		}
		return excludeType;
	}
	/**
	 * pattern and regexp only select a button; the fix_ variants also disable the other button so
	 * it cannot be chosen. Unknown values change nothing.
	 */
	private void setExcludeTypeInRbs(String excludeType) {
		if (excludeType.equalsIgnoreCase("pattern"))
			getTaskPanel().getRbPatternExclude().setSelected(true);
		else if (excludeType.equalsIgnoreCase("regexp"))
			getTaskPanel().getRbRegExpExclude().setSelected(true);
		else if (excludeType.equalsIgnoreCase("fix_pattern")) {
			getTaskPanel().getRbPatternExclude().setSelected(true);
			getTaskPanel().getRbPatternExclude().setEnabled(true);
			getTaskPanel().getRbRegExpExclude().setEnabled(false);
		} else if (excludeType.equalsIgnoreCase("fix_regexp")) {
			getTaskPanel().getRbRegExpExclude().setSelected(true);
			getTaskPanel().getRbRegExpExclude().setEnabled(true);
			getTaskPanel().getRbPatternExclude().setEnabled(false);
		}
	}
	/**
	 * Returns null when neither button is selected; storeTaskAction then stores a null exclude
	 * type.
	 */
	private String getExcludeTypeFromRbs() {
		String excludeType = null;
		if (getTaskPanel().getRbRegExpExclude().isSelected()) 
			excludeType = "regexp";
		else if (getTaskPanel().getRbPatternExclude().isSelected())
			excludeType = "pattern";
		return excludeType;
	}
	/**
	 * Asks for a new password until the dialog is neither cancelled nor closed.
	 */	
	private void newPasswordRequired() {
		// Repeats the password prompt while it is closed or cancelled, writing each entered value
		// into the crypt key field, then clicks the new-key button so the key and repeat fields
		// are shown.
		int response = JXOptionPane.OK_OPTION;
		do{
			Object[] retVal = JXOptionPane.showPasswordDialog(this, LocalStrings.getString("TaskDialog.PasswordDialog_New_password_required"));
			response = (Integer)retVal[0];
			char [] password = (char [])retVal[1];
			getCryptKey().setText(String.valueOf(password));			
			changed = true;			
		} while (response == JXOptionPane.CLOSED_OPTION || response == JXOptionPane.CANCEL_OPTION);
		getNewCryptKey().doClick();
	}

	/**
	 * Set the bsr option switch corresponding to the given bsrFlag
	 * @param bsrFlag
	 */
	private void setSelectedBsrOption(final String bsrFlag) {
		// Flags 1, 2 and 3 select minimal, volume and full local system and show the options
		// panel; any other non-null value selects off and hides it. getSelectedBsrOption is the
		// inverse, with 0 for off.
		if (bsrFlag == null) {
			return;
		}

		if (bsrFlag.equals("1")) 
		{
			getRbSystemMinimalBackup().setSelected(true);
			getPanelBsrOptions().setVisible(true);
		}
		else if (bsrFlag.equals("2")) 
		{
			getRbSystemVolumeBackup().setSelected(true);
			getPanelBsrOptions().setVisible(true);
		}
		else if (bsrFlag.equals("3")) 
		{
			getRbFullLocalSystem().setSelected(true);
			getPanelBsrOptions().setVisible(true);
		}
		else 
		{
			getRbBsrOff().setSelected(true);
			getPanelBsrOptions().setVisible(false);
		}
	}

	/**
	 * Get the bsr option flag corresponding to the current switch position
	 * 
	 * @return BSR option flag
	 */
	private String getSelectedBsrOption()
	{
		if (getRbFullLocalSystem().isSelected())
			return "3";
		if (getRbSystemVolumeBackup().isSelected())
			return "2";      
		if (getRbSystemMinimalBackup().isSelected())
			return "1";

		return "0"; 
	}

	/**
	 * Fills the options and the pre/post checkboxes from the template of the given task type.
	 */
	private void getTemplate(final String backupType) {	  
		// Replaces backup and restore options and the pre/post boxes with the template of the task
		// type; nothing changes when the type is unknown.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final TaskType taskType = getDataAccess().getTaskType(backupType);
		if (taskType != null) {
			getBackupOptions().setText(taskType.getBackupOptions());
			getRestoreOptions().setText(taskType.getRestoreOptions());
			transferStringsToCheckboxes(taskType.getPrepost(), taskType.getRPrepost());
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Dispatches by identity of the event source; the first matching control wins.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			final Object object = event.getSource();
			if (object == getCancel()) {
				Cancel_actionPerformed(event);
			} else if (object == getDelete()) {
				Delete_actionPerformed(event);
			} else if (object == getApply()) {
				apply_actionPerformed(event);
			} else if (object == getOk()) {
				OK_actionPerformed(event);
			} else if (object == getCreate()) {
				doCreateAction();
			} else if (object == getUndoButton()) {
				undoButton_actionPerformed(event);
			} else if (object == getCliBroButton()) {
				cliBroButton_actionPerformed(event);
			} else if (object == getNewCryptKey()) {
				newCryptKey_actionPerformed(event);
			} else if (object == getMIProperties()) {
				taskgroupProperties_actionPerformed();
			} else if (object == getBtnResetCbtSoft()) {
				resetCBTSoft_actionPerformed();
			}
		}
	}

	//Destroy the dialog with clicking the cancel button
	private void Cancel_actionPerformed(final java.awt.event.ActionEvent event) {
		// Saving the bounds first lets the next dialog reopen at the same place.
		Placer.saveBounds(this);
		dispose();
	}
	/**
	 * Soft reset of the CBT for the VM given in the source field ('/datacenter/vmname')
	 */
	public void resetCBTSoft_actionPerformed() {
		// Asks for confirmation, then asks the server to soft-reset CBT of the VM named in the
		// source field. The source must split on slashes into exactly two parts, datacenter and
		// VM: /dc1/web01 gives dc1 and web01, while /dc1/folder/web01 disables the CBT box and
		// stops.
		String clientName = (String)getClientNameCB().getSelectedItem();
		Client client = getDataAccess().getClientsByName(clientName)[0];
		String vsURL = null,  vsUser = null, vsPassword = null;
		if (client != null) {
			// Service URL and credentials come from the client record with the selected name.
			vsURL = "https://" + clientName + "/sdk";
			vsUser = client.getUserName();
			vsPassword = client.getPassword();
		}
		StringTokenizer st = new StringTokenizer(getSourceMultilineCB().getText(), "/");
		String titel = LocalStrings.getString("Taskdialog.Titel_VSphere_message");
		if (st.countTokens() != 2) {
			getCbVMCBT().setEnabled(false);
			sesamLogger.warn("Format at source field is invalid ('/datacenter/vmname'), disable CBT radiobutton");
			return;
		}
		String datacenter = st.nextToken();
		String vm = st.nextToken();
		
		String yes = LocalStrings.getString("TaskDialog._Yes");
		String no = LocalStrings.getString("TaskDialog._No");
		Component parentComponent = this;
		String message = LocalStrings.getString("TaskDialog.Message_Question_ResetCBT_with_consequence");
		String title = titel;
		int optionType = JXOptionPane.YES_NO_OPTION;
		int messageType = JXOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = {yes, no};
		Object initialValue = no;
			 
		int reply = JXOptionPane.showOptionDialog(parentComponent,				
				message,
				title,
				optionType,
				messageType,
				icon,
				options,
				initialValue);	
		if (reply != JXOptionPane.YES_OPTION) {
			return;

		}
		// Status F is set only on the in-memory task here; it reaches the database with the next
		// save.
		task.setTaskSts("F");
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		CajoVSphereAccess access = new CajoVSphereAccess(dbConnection);
		try {	
			sesamLogger.info("Start CBT reset on VM '" + vm + "'");			
			access.softResetCBT(vsURL, vsUser, vsPassword, vm, datacenter);
			
		} catch (Exception e) {			
				message = LocalStrings.getString("Taskdialog.Message_ResetCBT_soft_failed") + "\n\n" + e.getMessage();	
				// A known error text about a snapshot without change id is replaced by a dedicated
				// message.
				if (message.contains("Enable CBT failed, VM already contain snapshot without changeId")) {
					message = LocalStrings.getString("TaskDialog.Message_Error_Reset_CBT_failed_with_snapshot_vm");					
				}
				
				JXOptionPane.showMessageDialog(
						this,
						message,
						titel,
						JXOptionPane.WARNING_MESSAGE);	
				sesamLogger.info(message);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * popup menu event for taskgroup-table - get taskgroup-properties
	 */
	private void taskgroupProperties_actionPerformed() {
		// Opens the group dialog on tab 1 for the row selected by the right click in
		// taskGroupTable_mousePerformed.
		int rowIndex = getTaskGroupTable().getSelectedRow();
		String taskgroup = (String)getTaskGroupTable().getValueAt(rowIndex, 0);
		TaskGroupDialog dlg = new TaskGroupDialog(parent,taskgroup,null,this.getServerConnection());
		dlg.setActiveTab(1);
		dlg.setVisible(true);
	}

	/**
	 * Tasks referenced by group relations, restore users or task events go to TaskDelDialog; the
	 * counts are checked in that order and stop at the first hit. Unreferenced tasks are deleted
	 * after Yes, the tree node and a clipped copy are removed, and the dialog closes after Yes
	 * whatever the delete returned.
	 */
	private void Delete_actionPerformed(final java.awt.event.ActionEvent event) {
		if (getGivenTaskName().length() == 0) {
			return;
		}
		boolean references = false;
		TaskDataAccess dataAccess = getDataAccess();
		int count = 0;
		count = dataAccess.getTaskGroupRelationsCountByTask(getGivenTaskName());
		if (count > 0) {
			references = true;
		}
		if (!references) {
			count = dataAccess.getRestoreUsersCount(getGivenTaskName());
			if (count > 0) {
				references = true;
			}
		}
		if (!references) {
			count = dataAccess.getTaskEventsCount(getGivenTaskName());
			if (count > 0) {
				references = true;
			}
		}
		if (references) {
			TaskDelDialog tdd = new TaskDelDialog(parent, getGivenTaskName(), getDbConnection());
			tdd.setVisible(true);
		}
		else {
			String string1 = LocalStrings.getString("TaskDialog._Yes");
			String string2 = LocalStrings.getString("TaskDialog._No");
			Object[] options = {string1, string2};

			int n = JOptionPane.showOptionDialog(this,
					LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"),
					LocalStrings.getString("TaskDialog.Dialog_Delete_Task"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,//don't use a custom Icon
					options,
					string2);
			if (n == JOptionPane.YES_OPTION) {
				boolean success = dataAccess.deleteTask(getGivenTaskName());
				if (success) {
					if (treePanel != null ) {
						treePanel.removeCurrentNode();
					}
					//Check if this task is in the clip. If so, remove it from clip
					if (getGivenTaskName().equals(ClipHandler.getClipped("clippedTask_" + getDbConnection().serverName))) {
						ClipHandler.removeClipped("clippedTask_" + getDbConnection().serverName);
					}
				}
				doDisposeAction();				
			}
		}
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}
	//Create a new task
	private void doCreateAction() {
		// Works only on the task tab. Clearing the given name makes storeTaskAction insert a new
		// task from the current fields, so the name must not already be in use.
		if (getTabbedPane().getSelectedComponent().equals(getTaskPanel())) {
			setGivenTaskName("");
			create_actionPerformed(null);
		}
	}

	/**
	 * Shared save path of OK, Apply and Create. checkData and storeTaskAction can stop it;
	 * afterwards group relations and task events are written and the tree node refreshed, also
	 * when storeTaskAction returned early because nothing changed. The granularity check runs last
	 * and can still return false.
	 */
	private boolean create_actionPerformed(final java.awt.event.ActionEvent event) {
		//Check data first ...
		if (!checkData()) {
			return false;
		}
		//Store the new/changed task values ...
		boolean result = storeTaskAction();
		if (!result) {
			return false;
		}
		//Refill the task group relations
		refillTaskGroupRelation();
		refillTaskEventsTable(event);
		//Refill the tasks of current node
		CenterArea.getInstance().updateSelectedTreeNodeOfActiveTab(getTaskTextField().getText());
		if (! executeSMSho())
			return false;
		return result;
	}
	/**
	 * Returns true if all is ok, false if not
	 * @return
	 */
	private boolean checkData() {
		// Requires a task type. For the VM type, a CBT box that differs from the state found on
		// load is applied to the VM now, and a failure stops the save.
		boolean ret = true;
		if (getTypeCB().getSelectedItem() == null || ((String)getTypeCB().getSelectedItem()).isEmpty()) {
			String title = LocalStrings.getString("Taskdialog.Title_Invalid_tasktyp");
			String message = LocalStrings.getString("TaskDialog.Message_No_Tasktype_selected");
			JXOptionPane.showMessageDialog(
					this,					
					message,
					title,
					JXOptionPane.ERROR_MESSAGE);
			getTypeCB().requestFocus();
			ret = false;
		}
		else if (getTypeCB().getSelectedItem().equals("VMware vSphere")) {
			boolean cbtEnabled = getCbVMCBT().isSelected();

			if (originalCBTMode != null && originalCBTMode != cbtEnabled) {
				if (getCbVMCBT().isSelected()) 
					ret= setCBT(true);
				else
					ret = setCBT(false);
			}
		}

		return ret;
	}
	/**
	 * Check if regular expression is valid in exclude field
	 */
	private boolean checkRegEx() {
		// An empty exclude list counts as valid; otherwise it must compile as a java.util.regex
		// pattern, so *.tmp fails on its leading quantifier while .*\.tmp passes.
		String exclude = getExcludeMultilineCB().getText();
		if (exclude != null && !exclude.isEmpty()) {
			try {
				Pattern.compile(exclude); // will throw PatternSyntax-Exception if exclude is not a valid regExp
			} catch (PatternSyntaxException e) {
				sesamLogger.warn("TaskDialog.checkRegEx: Invalid regular expression syntax in exclude list.");
				return false;
			}
			sesamLogger.debug("TaskDialog.checkRegEx: Regular expression syntax is ok.");
			return true;
		}
		return true;
	}

	private boolean isCBTEnabled() {
		// Queries the VM only on the first call and caches the answer in cbtEnabled. The query
		// needs a given client name, a VM host client with the VM type, a two-part source and
		// complete credentials. Errors disable the CBT box, show a message and cache false; other
		// setups cache false without contacting the server.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (cbtEnabled == null) {
			if (givenClientName == null || givenClientName.isEmpty()) {
				getCbVMCBT().setEnabled(false);
				sesamLogger.warn("no clientName given available");
				return false;
			}
			Client client = getDataAccess().getClientsByName(givenClientName)[0];
			String clientName = null, vsURL = null,  vsUser = null, vsPassword = null;
			if ((client.getOs().equals("ESX-Server") || (client.getVmServerType() != null && client.getVmServerType().equals("vCenter"))) 
					&& getTypeCB().getSelectedItem().equals("VMware vSphere"))	{
				if (client != null){
					clientName = (String)getClientNameCB().getSelectedItem();
					vsURL = "https://" + clientName + "/sdk";
					vsUser = client.getUserName();
					vsPassword = client.getPassword();
				}
				StringTokenizer st = new StringTokenizer(getSourceMultilineCB().getText(), "/");
				String titel = LocalStrings.getString("Taskdialog.Titel_VSphere_message");
				if (st.countTokens() != 2) {
					getCbVMCBT().setEnabled(false);
					sesamLogger.warn("Format at source field is invalid ('/datacenter/vmname'), disable CBT radiobutton");
					return false;
				}
				String datacenter = st.nextToken();
				String vm = st.nextToken();

				CajoVSphereAccess access = new CajoVSphereAccess(this.getDbConnection());
				try {
					if (vsURL == null || vsURL.isEmpty() || vsUser == null || vsUser.isEmpty() ||
							vsPassword == null || vsPassword.isEmpty() || vm == null || vm.isEmpty()) return false;
					cbtEnabled = access.isCBTEnabled(vsURL, vsUser, vsPassword,vm,datacenter);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} catch (VMException e){
					getCbVMCBT().setEnabled(false);
					String message;
					// Messages matching VM ... does not exist get a localized text naming the VM;
					// other messages are shown unchanged.
					if (e.getMessage().matches("VM.*does not exist")){
						message = String.format(LocalStrings.getString("Taskdialog.Message_VM_not_exist_P1"), vm);

						JXOptionPane.showMessageDialog(
								this,
								message,
								titel,
								JXOptionPane.WARNING_MESSAGE);	
						sesamLogger.info(message);
					}
					else {
						JXOptionPane.showMessageDialog(
								this,
								e.getMessage(),
								titel,
								JXOptionPane.WARNING_MESSAGE);
					}
					cbtEnabled = false;
				} catch (ConnectException e) {
					getCbVMCBT().setEnabled(false);
					String message;
					if (e.getMessage().matches("VM.*does not exist")){
						message = LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server")+" '"+clientName+"' "+
						LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server2")+"\n\n" + e.getCause() + "\n\n" + 
						LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side");
						JXOptionPane.showMessageDialog(
								this,
								message,
								titel,
								JXOptionPane.WARNING_MESSAGE);	
						sesamLogger.info(message);
					}
					else {
						JXOptionPane.showMessageDialog(
								this,
								e.getMessage(),
								titel,
								JXOptionPane.WARNING_MESSAGE);
					}
					cbtEnabled = false;
				} catch (Exception e) {
					sesamLogger.info(e.getMessage());
					cbtEnabled = false;
				}
			} else {
				cbtEnabled = false;
			}
			// The first answer also becomes originalCBTMode, the baseline checkData compares
			// against.
			originalCBTMode = cbtEnabled;
		}		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return cbtEnabled;
	}

	/**
	 * Enables or disables CBT of the VM named in the two-part source, updating the cache before
	 * the call. Known failures (an invalid argument, the VM-version message, the snapshot message)
	 * show an error and clear the box with lSymItem detached, returning false; other exceptions go
	 * to ExceptionHandler and the method returns true.
	 */
	private boolean setCBT(boolean flag) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		cbtEnabled = flag;
		StringTokenizer st = new StringTokenizer(getSourceMultilineCB().getText(), "/");
		if (st.countTokens() != 2) {
			getCbVMCBT().setEnabled(false);
			sesamLogger.warn("Format at source field is invalid ('/datacenter/vmname'), cancel CBT action");
			return false;
		}
		String datacenter = st.nextToken();
		String vm = st.nextToken();

		if (vm == null || vm.isEmpty()) return false;
		
		String clientName = (String)getClientNameCB().getSelectedItem();
		Client client = getDataAccess().getClientsByName(clientName)[0];
		String vsURL = null,  vsUser = null, vsPassword = null;
		if (client != null){
			vsURL = "https://" + clientName + "/sdk";
			vsUser = client.getUserName();
			vsPassword = client.getPassword();
		}
		CajoVSphereAccess access = new CajoVSphereAccess(dbConnection);
		try {			
			if (flag) {
				sesamLogger.info("Enable CBT on VM '" + vm + "'");
			}
			else {
				sesamLogger.info("Disable CBT on VM '" + vm + "'");
			}
			access.enableCBT(vsURL, vsUser, vsPassword,vm,datacenter, flag);
		} catch (Exception e){
			if (e instanceof InvalidArgument ||
					(e instanceof Exception && e.getMessage() != null && e.getMessage().contains("activate CBT failed, CBT will be supported at VM version '7'"))) {
				String title = LocalStrings.getString("TaskDialog.Title_change_cbt_state"); 
				String message = LocalStrings.getString("TaskDialog.Message_cbt_not_possible");
				JXOptionPane.showMessageDialog(
						this,
						message,
						title,
						JXOptionPane.ERROR_MESSAGE);
				getCbVMCBT().removeItemListener(lSymItem);
				getCbVMCBT().setSelected(false);
				getCbVMCBT().addItemListener(lSymItem);
				return false;
			}
			else if (e instanceof Exception && e.getMessage() != null && e.getMessage().contains("VM already contain snapshot without changeId")){				
				String title = LocalStrings.getString("TaskDialog.Title_change_cbt_state"); 
				String message = LocalStrings.getString("TaskDialog.Message_cbt_not_possible_incompatible_snapshot_exists") + 
						LocalStrings.getString("TaskDialog.Message_cbt_not_possible_incompatible_snapshot_exists_2");				
				JXOptionPane.showHTMLMessageDialog(
						this,
						message,
						title,
						JXOptionPane.ERROR_MESSAGE);
				getCbVMCBT().removeItemListener(lSymItem);
				getCbVMCBT().setSelected(false);
				getCbVMCBT().addItemListener(lSymItem);
				return false;
			}
			else {
				ExceptionHandler.handleException(e);
			}
		} finally{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		return true;
	}
	
	/**
	 * Returns the reply of a Yes/No question with No preselected; cbVMCBT_itemStateChanged keeps
	 * CBT on only for NO_OPTION.
	 */
	private int deactivateCBTWarningMessage() {
		String title = LocalStrings.getString("TaskDialog.Title_change_cbt_state");
		String message = LocalStrings.getString("TaskDialog.Message_warning_deactivate_CBT_destroy_FDI_chain") +
								 "\n\n" +
								 LocalStrings.getString("TaskDialog.Message_are_you_sure_to_continue");
		String yes = LocalStrings.getString("ClientDialog.Button_Yes");
		String no = LocalStrings.getString("ClientDialog.Button_No");
		Object[] options = { yes, no };

		int reply = JXOptionPane.showOptionDialog(this, 
				message, 
				title, 
				JXOptionPane.YES_NO_OPTION,
				JXOptionPane.QUESTION_MESSAGE, 
				null, //no icon 
				options, 
				no);
		return reply;
	}

	/**
	 * Validates, copies the fields into task and inserts or updates it; returns true at once when
	 * nothing changed. Checks in order: crypt key and repeat when the key field is shown, name
	 * length, source length, exclude length, regex syntax, empty name, empty source, the
	 * vgpath=none question, then the name rule before any field is copied.
	 */
	private boolean storeTaskAction() {
		if (!isChanged()) {
			return true;
		}
		// Key checks apply only while the key field is visible and enabled, that is after New key
		// was pressed for an encryption type.
		if (getCryptKey().isVisible() && getCryptKey().isEnabled()) {
			if (getCryptKey().getText().trim().length() < 1) {
				showCryptKeyMessage();
				return false;
			}
			if (getRepeat().getText().length() < 1) {
				showRepeatMessage();
				return false;
			}
			if (!getRepeat().getText().equals(getCryptKey().getText())) {
				showEqualKeyMessage();
				return false;
			}
			getCryptKeyIsSet().setText(LocalStrings.getString("TaskDialog.Textfield_Keyword_is_set"));
		}
		if (getTaskTextField().getText().length() > MAX_LENGTH) {
			showLenTaskTextFieldMessage();
			return false;
		}
		String sourceString = getSourceMultilineCB().getText();
		if (sourceString != null) {
			final int iTaskLenLimit = 254;
			if (sourceString.length() > iTaskLenLimit) {
				showLenSourceMessage();
				return false;				
			}
			// Single quotes are doubled for the database, so a'b becomes a''b; the exclude list is
			// not quoted this way.
			sourceString = sourceString.trim();
			sourceString = sourceString.replaceAll("'", "\'\'");
			if (this.isStoredInOldPostgresDB()) {
				sourceString = BackslashCorrector.getCorrectedString(sourceString);
			}
		}

		String excludeString = getExcludeMultilineCB().getText();
		if (excludeString != null) {
			final int iTaskLenLimit = 254;
			if (excludeString.length() > iTaskLenLimit) {
				showLenExcludeMessage();
				return false;		
			}
			excludeString = excludeString.trim();
			if (this.isStoredInOldPostgresDB()) {
				excludeString = BackslashCorrector.getCorrectedString(excludeString);
			}
			// Empty optional fields are stored as the literal string null, as are comment,
			// options, snapshot flags, passwords and data mover below.
			if (excludeString.length() == 0) {
				excludeString = "null";
			}
		}
		
		String excludeType = getExcludeTypeFromRbs();
		task.setExcludeType(excludeType);
		// The exclude type is written into task before the regex check, so a rejected save still
		// leaves it there.
		if (excludeType == "regexp" && !checkRegEx()) {
			showInvalidRegExMessage();
			return false;
		}
		if (getTaskTextField().getText().trim().length() == 0) {
			showEmptyTaskTextFieldMessage();
			return false;
		}
		if (getSourceMultilineCB().getText().trim().length() == 0) {
			showEmptyTaskSourceMessage();
			return false;
		}
		
		//check madatory _vgpath=none for path-task-type
		if (sourceContainsVgPathNone()){
		  boolean result = showVgPathNoneMessage();
		  if (!result) return false;
		}
		//Accept the unchanged name of an existing task or a task name that is not yet in use
		if (((getGivenTaskName().length() != 0) && (getGivenTaskName().equals(getTaskTextField().getText())))
				|| (!getTaskCBModel().contains(getTaskTextField().getText()))) {
			//Check if client name is selected ...
			if (getClientNameCB().getSelectedIndex() < 0) {
				showSelectAClientMessage();
				return false;				 
			}
			//Store the task data in the task object ...
			final String taskName = StringControl.standardStringFilter(getTaskTextField().getText());	
			getTaskTextField().setText(taskName);
			task.setTask(taskName);
			String clientId = (String)getClientIdCB().getSelectedItem();
			task.setClientId(clientId);
			// Subtype from the VM mode boxes: separately gives _IMG, config only gives _CONFIG,
			// neither gives the string null.
			if (getTypeCB().getSelectedItem().equals("VMware vSphere")) {
				if (getCBBackupVM_config_and_disk_seperately().isSelected())
					task.setSubtype("_IMG");
				else if (getCBBackupVMConfig().isSelected())
					task.setSubtype("_CONFIG");
				else 
					task.setSubtype("null"); 
			}			
			task.setSource(sourceString);
			final String backupType = (String) getTypeCB().getSelectedItem();
			task.setBackupType(backupType);
			task.setExclude(excludeString);
			String comment = getKomment().getText().trim();
			if (comment.length() == 0) {
				comment = "null";
			}
			task.setComment(comment);
			String bOptions = getBackupOptions().getText().trim();
			if (bOptions.length() == 0) {
				bOptions = "null";
			}
			task.setBackupOptions(bOptions);
			String rOptions = getRestoreOptions().getText().trim();
			if (rOptions.length() == 0) {
				rOptions = "null";
			}
			task.setRestoreOptions(rOptions);
			// Missing pre/post flags default to nnnn.
			String prepost = prePostCheckboxesToString().trim();
			if (prepost.length() == 0) {
				prepost = "nnnn";
			}
			task.setPrepost(prepost);
			String rprepost = rPrePostCheckboxesToString().trim();
			if (rprepost.length() == 0) {
				rprepost = "nnnn";
			}
			task.setRPrepost(rprepost);
			if (getNfsMountCheckBox().isSelected()) {
				task.setNfsMount("y"); 
			} else { 
				task.setNfsMount("n");
			}
			if (getFileSysCheckBox().isSelected()) {
				task.setFilesystem("y"); 
			} else { 
				task.setFilesystem("n");
			}
			// Crypt label to flag: YES 1, BF64 b, AES256 a, anything else 0. A non-empty key is
			// encrypted with ky; an empty key is stored empty.
			if (useEncryption) {
				if (getCryptCB().getSelectedItem().equals(YES)) { 
					task.setCryptFlag("1");
				} else {
					if (getCryptCB().getSelectedItem().equals(BF64)) { 
						task.setCryptFlag("b");
					} else {
						if (getCryptCB().getSelectedItem().equals(AES256)) { 
							task.setCryptFlag("a");
						} else { 
							task.setCryptFlag("0");
						}				
					}
				}
				String source = getCryptKey().getText().trim();
				final BlowfishEasy bfe = new BlowfishEasy(ky);
				if (source != null) {
					if (source.length() > 0) {
						final String data = bfe.encryptString(source);
						bfe.destroy();
						task.setCryptKey(data);
					} else {
						task.setCryptKey(source);			
					} 
				} else {
					task.setCryptKey(source);
				}
				if (getCbCryptSavekeyFlag().isSelected()) {
					task.setCryptSavekeyFlag("1");
				}
				else {
					task.setCryptSavekeyFlag("0");
				}
			}
			if (useCompression) {
				if (getCompressCB().getSelectedItem().equals(YES)) { 
					task.setCompressFlag("1");
				} else {
					task.setCompressFlag("0");
				}
			}
			final String type = (String) getTypeCB().getSelectedItem();
			// Snapshot flag priority: the visible snapshot box for the Path type wins, then the
			// LVM box (TM for clients whose OS contains MAC, LVM otherwise), else the string null.
			if (getCbSnapshot().isSelected() && getCbSnapshot().isVisible() && type.equals("Path")) {
				task.setSnapshotFlags("vss");
			}
			else if (getCbLVMModule().isSelected()) {
				Client client = getDataAccess().getClient(clientId);
				String os = client.getOs();
				if (os.toUpperCase().contains("MAC")) {
					task.setSnapshotFlags("TM");
				} else {
					task.setSnapshotFlags("LVM");
				}	
			} else{
				task.setSnapshotFlags("null");
			}
			task.setBsrFlag(getSelectedBsrOption());
			// In NetwarePanel mode a non-empty password is encrypted with ky and stored with the
			// user name, while an empty one stores null for both. The mail-server types store the
			// panel user and an encrypted password; all other tasks store null.
			if (isNetwareMode) {
				String source = getNetwarePanel().getCryptKey() .getText().trim();
				if (source != null) {
					if (source.length() > 0) {
						final BlowfishEasy bfe = new BlowfishEasy(ky);
						if (source != null) {
							if (source.length() > 0) {
								final String data = bfe.encryptString(source);
								bfe.destroy();
								task.setPassword(data);
							} else {
								task.setPassword(source);
							}
						} else {
							task.setPassword(source);
						}
						task.setUserName(getNetwarePanel().getUserAccount().getText());
					} else {
						task.setPassword("null");
						task.setUserName("null");
					}
				} else {
					task.setPassword("null");
					task.setUserName("null");
				}
			} else {
				if (backupType.equals("Exchange Server") || (backupType.equals("Exchange Server DAG") && (String)"SEPsesam{ba147b72-0457-4e41-8997-00c2edfce641}" != null)){
					final String user = getNetwarePanel().getUserAccount().getText();
					final String password = getNetwarePanel().getCryptKey() .getText();
					task.setUserName(user);
					if (password != null && password.length() > 0) {
						final BlowfishEasy bfe = new BlowfishEasy(ky);
						final String data = bfe.encryptString(password);
						bfe.destroy();
						task.setPassword(data);
					} else {
						task.setPassword("null");
					}
				} else {
					task.setPassword("null");
					task.setUserName("null");
				}
			}
			//handle dataMover
			String datamover = null;
			// The VM type reads its data mover from the data mover tab, all others from the
			// NetwarePanel; empty becomes the string null.
			if (getTypeCB().getSelectedItem().equals("VMware vSphere")) {
				datamover = (String)getDataMoverPanel().getDataMoverCB().getSelectedItem();
			} else {
				datamover = (String)getNetwarePanel().getDataMoverCB().getSelectedItem();
			}
			if (datamover == null || datamover.isEmpty()) {
				datamover = "null";
			}
			task.setDataMover(datamover);
			// While the granularity panel shows, its value is written into the backup options: an
			// existing value is replaced, so -a granularity=all -x with mailbox gives -a
			// granularity=mailbox -x; otherwise -a granularity=mailbox is prefixed, dropping the
			// null placeholder.
			if (getPanelExchangeGranularityOptions().isVisible()){
				String mode = getGranularity();
				if (bOptions.contains("granularity="))
					bOptions = bOptions.replaceAll("granularity=[^, ]*", "granularity="+ mode);
				else {
					String last = bOptions.equals("null")?"":bOptions;
					bOptions = "-a granularity="+mode+" "+last;
				}					
				task.setBackupOptions(bOptions.trim());
			}
			
			// A PROXY client cannot be its own data mover; this returns before anything is
			// written.
			boolean success = checkDMAndClientDiffersForAccessModeProxy();
			if (!success) 
				return success;
			
			// An empty given name inserts, with the results status cleared first; otherwise the
			// task is updated under its given name.
			if (getGivenTaskName().length() == 0) {
				task.setResultsSts(null);
				success = doInsert();
			} else {
				success = doUpdate();
			}			
			// After the write the name is added to the task combo, clipped as the last edited task
			// for this server, and the clipped group entry removed; Apply is disabled and changed
			// cleared.
			taskCBModel.addElement(getTaskTextField().getText());
			final String key = "clippedBTask_" + getDbConnection().serverName;
			final String value = StringControl.standardStringFilter(getTaskTextField().getText());
			ClipHandler.clip(key, value);
			//Remove clipped group
			final String removeKey = "clippedGTask_" + getDbConnection().serverName;
			ClipHandler.removeClipped(removeKey);
			getApply().setEnabled(false);
			setChanged(false);	
			return success;
		} else {
			showAlreadyInUseMessage();
			return false;
		}				
	}
	/**
	 * 
	 * @return	value of selected item from combobox _cbGranularity if visible
	 */
	private String getGranularity() {
		// Maps the combo label to the option value all, mailbox, none or folder; null when the
		// panel is hidden or the label is unknown.
		if (!getPanelExchangeGranularityOptions().isVisible()) return null;
		String mode = null;
		if (getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem().equals(PanelExchangeGranularityOptions.GRANULARITY_ALL))
			mode = "all";
		else if (getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem().equals(PanelExchangeGranularityOptions.GRANULARITY_MAILBOX))
			mode = "mailbox";
		else if (getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem().equals(PanelExchangeGranularityOptions.GRANULARITY_NONE))
			mode = "none";
		else if (getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem().equals(PanelExchangeGranularityOptions.GRANULARITY_FOLDER))
			mode = "folder";
		return mode;
	}

	/**
	 * Checks the pane's direct children by identity; TDTabbedPane uses it to make addTab and
	 * remove idempotent.
	 */
	private boolean tabbedPaneContains(Component c) {
		boolean ret = false;
		Component[] components = getTabbedPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] == c) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 
	 * @return false if combination of accessmode proxy and identical datamover-client is invalid.
	 * 				Else true
	 */
	private boolean checkDMAndClientDiffersForAccessModeProxy() {
		// Looks at the data mover combo of whichever access tab is present, data mover tab first.
		// When the client's access mode is PROXY and the data mover equals the client name, warns,
		// selects that tab, focuses the combo and returns false. Clients without id or without
		// PROXY pass.
		boolean retVal = true;
		String clientId = (String)getClientIdCB().getSelectedItem();
		if (clientId == null || clientId.length() == 0) {
			return retVal;
		}
		Client clientObj = getDataAccess().getClient(clientId);
		String client = clientObj.getName();
		String accessMode = clientObj.getAccessmode();
		if (accessMode != null && accessMode.equals("PROXY")) {
			String dm = null;
			if (tabbedPaneContains(getDataMoverPanel()))
				dm = (String)getVSphereDataMoverCB().getSelectedItem();
			else if (tabbedPaneContains(getNetwarePanel()))
				dm = (String)getDataMoverCB().getSelectedItem();
			if (dm != null  && client.equals(dm)) {
				String message = LocalStrings.getString("ClientDialog.Message_invalid_datamover_for_accessmode_proxy")+"\n"+
				                 LocalStrings.getString("ClientDialog.Message_dm_and_client_must_be_different")+"\n\n"+
								 LocalStrings.getString("ClientDialog.Message_select_another_datamover");
				String title = LocalStrings.getString("ClientDialog.Titel_invalid_datamover");
				JXOptionPane.showMessageDialog(
						this,
						message,
						title,
						JXOptionPane.WARNING_MESSAGE);	
				retVal = false;
				if (tabbedPaneContains(getDataMoverPanel())) {
					sesamLogger.debug("setSelectedComponent", "getDataMoverPanel");
					getTabbedPane().setSelectedComponent(getDataMoverPanel());
					getVSphereDataMoverCB().requestFocus();
				} else if (tabbedPaneContains(getNetwarePanel())) {
					sesamLogger.debug("setSelectedComponent", "getNetwarePanel");
					getTabbedPane().setSelectedComponent(getNetwarePanel());					
					getDataMoverCB().requestFocus();
				}
			}
		}
		return retVal;
	}

	/**
	 * Inserts or removes the task group relations according to the task group table.
	 */
	private void refillTaskGroupRelation() {
		// Compares each row with vTaskGroupsByTask as loaded: newly checked groups get a relation
		// at the next task order position, unchecked former groups lose theirs, unchanged rows are
		// skipped. vTaskGroupsByTask itself is not updated here.
		String taskGroupName = null;
		TaskGroupRelation taskGroupRelation = null;
		final String taskName = StringControl.standardStringFilter(getTaskTextField().getText());	
		for (int i = 0; i < getTaskGroupTable().getRowCount(); i++) {
			taskGroupName = (String) getTaskGroupTable().getValueAt(i, 0);
			Boolean selected = (Boolean) getTaskGroupTable().getValueAt(i, 1);
			if (selected) {
				if (!vTaskGroupsByTask.contains(taskGroupName)) {
					// Prepare creation of a new TaskGroupRelation
					taskGroupRelation = new TaskGroupRelation();
					taskGroupRelation.setGrpName(taskGroupName);
					taskGroupRelation.setTask(taskName);
					String pos = getDataAccess().getNextTaskOrderFromTaskGroupRelations(taskGroupName);
					taskGroupRelation.setTaskOrder(pos);
					getDataAccess().insertTaskGroupRelation(taskGroupRelation);
				}
			} else {
				if (vTaskGroupsByTask.contains(taskGroupName)) {
					// This relation is deselected -> remove it from the database
					taskGroupRelation = new TaskGroupRelation();
					taskGroupRelation.setGrpName(taskGroupName);
					taskGroupRelation.setTask(taskName);
					getDataAccess().removeTaskGroupRelation(taskGroupRelation);
				}
			}
		}
	}
	/**
	 * The taskEvents are treated somehow different to taskGroups:
	 * for any scheduled task there have to be additional entries
	 * in table TERM for each schedule.
	 */	
	private boolean refillTaskEventsTable(final java.awt.event.ActionEvent event) {
		// Writes only rows whose changed flag in column 9 is set, and only after a press in the
		// event table. A scheduled row without a known id gets a new id and a term computed from
		// its schedule, both inserted in one transaction; a known id is updated. An unscheduled
		// row with a known id has event and term removed. Returns the result of the last write.
		boolean success = false;
		int newID = 0;
		if (isTaskEventChanged) {
			for (int i = 0; i < getTaskEventTable().getRowCount(); i++) {	
				//Check if changes could be done for this event
				Boolean b = (Boolean) getTaskEventTable().getModel().getValueAt(i, 9);
				if (b != null && b) {
					//Check if it is a scheduled event or only a priority
					b = (Boolean) getTaskEventTable().getModel().getValueAt(i, 0);
					String id = (String)getTaskEventTable().getModel().getValueAt(i, 10);					
					if (b) {
						Term term = null;
						//A new id for all schedules which does not exist in table .._task_event ?
						if (id == null || id.length() == 0 || !vTaskEventsByTask.contains(id)) {
							//Get new auto increment from table .._term
							newID = getDataAccess().getMaxIdFromTerms();
							newID++;
							if (generatedID == -1)
								generatedID = newID;
							else
								generatedID++;

							getTaskEventTable().getModel().setValueAt(String.valueOf(generatedID), i, 10); // Set id in table
							term = new Term();//create schedule for table _term
							term.setId(String.valueOf(generatedID));
							id = String.valueOf(generatedID); // id for table _event
						}
						final TaskEvent taskEvent = new TaskEvent();
						String fdiTyp = (String) getTaskEventTable().getValueAt(i, 4);
						// Type and hot/cold combine into a two-letter code: FULL F, DIFF D, INC I,
						// COPY C, other values kept, then H for hot and C otherwise; DIFF with hot
						// gives DH.
						if (fdiTyp.equals("FULL")) {
							fdiTyp = "F";
						} else if (fdiTyp.equals("DIFF")) {
							fdiTyp = "D";
						}  else if (fdiTyp.equals("INC")) {
							fdiTyp = "I";
						} else if (fdiTyp.equals("COPY")) {
							fdiTyp = "C";
						}
						String hotCold = (String) getTaskEventTable().getValueAt(i, 8);
						if (hotCold.equals("hot")) {
							hotCold = "H";
						} else {
							hotCold = "C";
						}
						fdiTyp = fdiTyp + hotCold;
						taskEvent.setFdiType(fdiTyp);
						String schedule = (String) getTaskEventTable().getValueAt(i, 1);
						taskEvent.setSchedule(schedule);
						String value = StringControl.standardStringFilter(getTaskTextField().getText());
						taskEvent.setObject(value);
						String prio = String.valueOf(getTaskEventTable().getValueAt(i, 2));
						taskEvent.setPriority(prio);
						taskEvent.setIName((String) getTaskEventTable().getValueAt(i, 7));
						taskEvent.setDriveNum((String) getTaskEventTable().getValueAt(i, 6));
						taskEvent.setMediaPool((String) getTaskEventTable().getValueAt(i, 5));
						Boolean suppress = (Boolean) getTaskEventTable().getValueAt(i, 3);
						if (suppress) {
							taskEvent.setSuppress("1");
						} else {
							taskEvent.setSuppress("0");
						}
						taskEvent.setId(String.valueOf(id));
						taskEvent.setGrpFlag("0");
						// The owner is the user name clipped under the key user.
						taskEvent.setOwner(ClipHandler.getClipped("user"));
						//Do insert or update ?
						if (!vTaskEventsByTask.contains(id)) {
							vTaskEventsByTask.addElement(id);	
							if (term != null) {
								//Calculate term-values from schedule ...
								term.setSchedule(schedule);
								term.setType("B");// _term.type : B = Backup
								Schedule scheduleObject = getDataAccess().getSchedule(schedule);
								try {
									// Term values are calculated from the schedule before both
									// rows go into one transaction; calculation errors go to
									// ExceptionHandler and leave success unchanged.
									term = CliScheduleCalculator.doCalculate(scheduleObject,term,this.getServerConnection());
									term.setInsert(true);
									taskEvent.setInsert(true);
									// Insert in one transaction
									Vector<Markable> vTransaction = new Vector<Markable>();
									vTransaction.addElement(taskEvent);
									vTransaction.addElement(term);
									success = getDataAccess().executeTransaction(vTransaction);
								} catch (Exception e) {
									ExceptionHandler.handleException(e);
								}
							} else { 
								//simple insert of priority for unscheduled task's events
								success = getDataAccess().insertTaskEvent(taskEvent);
								if (success) {
									getTaskEventTable().getModel().setValueAt(new Boolean(false), i, 9);
								}
							}								
						} else {
							taskEvent.setOriginalId(id);
							success = getDataAccess().updateTaskEvent(taskEvent);
						}
					} else {
						//Delete all TaskEvents and terms rows for all IDs which are derived from this task
						//A task can be associated on different schedules ...
						if (vTaskEventsByTask.contains(id)) {
							success = getDataAccess().removeTaskEvent(id);
							getDataAccess().removeTerm(id);
							vTaskEventsByTask.remove(id);							
						}
					}
				}
			}
			isTaskEventChanged = false;
		}
		return success;
	}

	/**
	 * OK button is enabled only if
	 * <p>- scheduled=true AND hot/cold not empty AND sched.-description not empty AND media pool not empty AND FDI-type not empty
	 * or
	 * <p>- all scheduled=false
	 */
	private void enableButtonOkDependsOnTaskEventTable() {
		// Disables OK as soon as one scheduled row lacks hot/cold, schedule, media pool, priority
		// or type, or has one of the strings empty; otherwise enables it.
		for (int i = 0; i < getTaskEventTable().getRowCount(); i++) {
			Boolean b = (Boolean) getTaskEventTable().getValueAt(i, 0);
			if (b) {
				String hotCold = (String) getTaskEventTable().getValueAt(i, 8);
				String schedule = (String) getTaskEventTable().getValueAt(i, 1);
				String mediaPool = (String) getTaskEventTable().getValueAt(i, 5);
				Integer priority = (Integer) getTaskEventTable().getValueAt(i, 2);
				String fdiTyp = (String) getTaskEventTable().getValueAt(i, 4);
				
				if (hotCold == null || schedule == null || mediaPool == null || priority == null || fdiTyp == null) {
					getOk().setEnabled(false);
					return;
				}
				
				if (hotCold.length() == 0 || schedule.length() == 0 || mediaPool.length() == 0 || fdiTyp.length() == 0) {
					getOk().setEnabled(false);
					return;
				}
			}
		}
		getOk().setEnabled(true);
	}
	
	/**
	 * true - if user want's to continue, false if not
	 * @return
	 */
	private boolean showVgPathNoneMessage() {
		// Replies 1 and -1 count as declining; any other reply lets the save continue.
		String yes = LocalStrings.getString("TaskDialog._Yes");
		String no = LocalStrings.getString("TaskDialog._No");

		Component parentComponent = this;
		Object message = LocalStrings.getString("TaskDialog.No_hot_backup_possible");
		String title = LocalStrings.getString("TaskDialog.Go_on");
		int optionType = JXOptionPane.YES_NO_OPTION;
		int messageType = JXOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = {yes, no};
		Object initialValue = no;

		int reply = JXOptionPane.showOptionDialog(
				parentComponent, 
				message, 
				title, 
				optionType, 
				messageType, 
				icon, 
				options, 
				initialValue
		);
		if (reply == 1 || reply == -1){
			return false;
		}		
		return true;
	}
	private boolean sourceContainsVgPathNone() {
		Object seletedItem = getSourceMultilineCB().getSelectedItem();
		if (seletedItem == null)
			return false;
		String input = getSourceMultilineCB().getSelectedItem().toString();
		// Matches vgpath, optional spaces, an equals sign, optional spaces, then None or none,
		// anywhere in the text, so both _vgpath = none and vgpath=None are found.
		String pattern= "vgpath {0,}= {0,}[N|n]one";  // permit blanks around '='

		// Create a Pattern object
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(input);

		boolean found = m.find();  
		return found;
	} 

	private boolean doUpdate() {
		// The given name is passed as original name so a renamed task updates the right row; after
		// success the new name becomes the original for later applies.
		final String oldTask = getGivenTaskName();
		task.setOriginalTask(oldTask);
		boolean success = getDataAccess().updateTaskTransaction(task);
		if (success) {
			task.setOriginalTask(task.getTask());
		}
		return success;
	}

	private boolean doInsert() {
		// Inserts the task, then for a non-empty group inserts the relation, whose result replaces
		// the insert result. The given name becomes the new name so later saves update. The tree
		// node is added beside a selected task node or under any other selected node.
		boolean success = getDataAccess().insertTask(task);
		//Assign the new task to the given group
		final String taskName = StringControl.standardStringFilter(getTaskTextField().getText());
		if (grpName != "") {
			final TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
			taskGroupRelation.setGrpName(grpName);
			taskGroupRelation.setTask(taskName);
			success = getDataAccess().insertTaskGroupRelation(taskGroupRelation);
		}
		setGivenTaskName(taskName); // new task
		// In database ?
		if (success) {			
			//Show in the Tree (if set).
			if (treePanel != null) {
				final IconNode parent = treePanel.getSelectionPathNode();
				final Object child = getGivenTaskName();
				final String icon = "task";
				final String value = getGivenTaskName();
				if (parent.getIconName().startsWith("task")) {
					treePanel.addObject((IconNode) parent.getParent(), child, icon, value);
				} else {
					treePanel.addObject(parent, child, icon, value);
				}
			}
		}
		return success;
	}

	private void showSelectAClientMessage() {
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_Please_select_a_client_for") +
				LocalStrings.getString("TaskDialog.Dialog_New_task_") + getTaskTextField().getText() +
				LocalStrings.getString("TaskDialog.Dialog_off"),
				LocalStrings.getString("TaskDialog.Dialog_New_Task"),
				JXOptionPane.ERROR_MESSAGE);
	}

	private void showAlreadyInUseMessage() {
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_The_task_name") + getTaskTextField().getText() + 
				LocalStrings.getString("TaskDialog.Dialog_Is_already_in_use"),
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JXOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The message methods show their error, then request focus through invokeLater so the focus
	 * change runs after the current event has finished.
	 */
	private void showEmptyTaskTextFieldMessage() {
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_Please_type_a") +
				LocalStrings.getString("TaskDialog.Dialog_Task_name"),
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getTaskTextField().requestFocus();
			}
		});
	}
	
	private void showEmptyTaskSourceMessage() {
		JXOptionPane.showMessageDialog(				
				this,
				LocalStrings.getString("TaskDialog.Dialog_Message_task_source_mandantory"),
					LocalStrings.getString("TaskDialog.Dialog_New_task"),
					JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getSourceMultilineCB().requestFocus();
			}
		});
	}
	
	/**
	 * The 254 shown here is the limit used by storeTaskAction and the key handlers.
	 */
	private void showLenSourceMessage() {
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_too_many_source") +
				LocalStrings.getString("TaskDialog.Dialog_max_") + 254,
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getSourceMultilineCB().requestFocus();
			}
		});
	}
	
	private void showInvalidRegExMessage() {
		JXOptionPane.showHTMLMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_Invalid_reg_exp"),
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getSourceMultilineCB().requestFocus();
			}
		});
	}
	
	private void showLenExcludeMessage() {
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_too_many_exclude") +
				LocalStrings.getString("TaskDialog.Dialog_max_") + 254,
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getSourceMultilineCB().requestFocus();
			}
		});
	}
	
	private void showLenTaskTextFieldMessage() {
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_too_many") +
				LocalStrings.getString("TaskDialog.Dialog_max_") + 32,
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getTaskTextField().requestFocus();
			}
		});
	}

	private void showEqualKeyMessage() {
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_Please_enter_the_same_keyword_in") +
				LocalStrings.getString("TaskDialog.Dialog_In_field_new_keyword") +
				LocalStrings.getString("TaskDialog.Dialog_And_field_repeat_key"),
				LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
				JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getRepeat().requestFocus();
			}
		});
	}

	private void showRepeatMessage() {
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_Please_enter_the_keyword") +
				LocalStrings.getString("TaskDialog.Dialog_In_field_repeat_keyword"),
				LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
				JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getRepeat().requestFocus();
			}
		});
	}

	private void showCryptKeyMessage() {
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_Please_enter_a_new_keyword"),
				LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
				JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getCryptKey().requestFocus();
			}
		});
	}

	/**
	 * Closes only when the whole save path succeeded.
	 */
	private void OK_actionPerformed(final java.awt.event.ActionEvent event) {
		if (create_actionPerformed(event)) {
			doDisposeAction();
		}
	}
	/**
	 * Checks with smsho whether the client is configured for the selected
	 * Exchange granularity level.
	 * @return false if the check failed, else true
	 */
	private boolean executeSMSho () {
		// For a null type or types starting with the mail-server prefix, and only while the
		// granularity combo is visible, runs the server-side check for the chosen granularity. A
		// non-zero exit code shows output and advice in a TextAreaDialog and returns false, which
		// keeps the dialog open; the task has already been saved by then.
		String type = (String)getTypeCB().getSelectedItem();
		if (type == null || type.startsWith("Exchange Server")) {
			if (getPanelExchangeGranularityOptions().getCbGranularity().isVisible()){
				String clientName = (String)getClientNameCB().getSelectedItem();
				String rootDir = null;
				String taskType = (String)getTypeCB().getSelectedItem();
				String granularity = getGranularity();
				if (granularity == null) return true;
				String taskTypeOption = "granularity="+granularity;
				String option = null;
				if (taskTypeOption == null)
					return true;
				String task = getTaskPanel().getTaskTextField().getText();

				ExeDataAccess exeNew = new ExeDataAccess(this.getServerConnection());
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				ExeInfo _exeInfo = exeNew.executeSMSho("S", "dir", task, null, taskType, taskTypeOption, option, clientName, rootDir, null, null);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				int retVal = _exeInfo.getExitCode();
				
				if (retVal != 0){
					String error = _exeInfo.getRetVal()+"\n\n"+_exeInfo.getErrorMessage();
					String level = (String)getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem();
					String first = String.format(LocalStrings.getString("TaskDialog.Message_client_not_configured_for_granularity_level_P1"), level);
					String message = first + "\n\n"+ 
							         LocalStrings.getString("TaskDialog.Message_add_missing_configuration_or_reduce_granularity_level"); 
							         
					String title = LocalStrings.getString("TaskDialog.Title_save_task_failed");

					TextAreaDialog textAreaDialog = new TextAreaDialog(this); 
					textAreaDialog.setTitle(title);
					textAreaDialog.setModal(true);
					textAreaDialog.append(error);
					textAreaDialog.setMessage(message);				
					textAreaDialog.setSize(640, 480);
					textAreaDialog.setVisible(true);
					getPanelExchangeGranularityOptions().requestFocus();
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * After a successful save the filtered name becomes the given name, so the next Apply updates
	 * instead of inserting.
	 */
	private void apply_actionPerformed(final java.awt.event.ActionEvent event) {
		if (create_actionPerformed(event)) {
			setGivenTaskName(StringControl.standardStringFilter(getTaskTextField().getText()));
		}
	}

	/**
	 * Restores the pre/post boxes and option strings read when the dialog was filled and resets
	 * the profile combo to the path label.
	 */
	private void undoButton_actionPerformed(final java.awt.event.ActionEvent event) {
		transferBuffersToCheckBoxes();
		getBackupOptions() .setText(backupOptionsBuffer);
		getRestoreOptions().setText(restoreOptionsBuffer);
		getProfileCB().setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
	}

	/**
	 * Opens the client browser with the current source, exclude, exclude type and task type. On
	 * OK, source and exclude go into task and fields, an empty name takes the suggested one, the
	 * type is switched and the panels reconfigured; for the VM type the CBT box is shown and
	 * queried. Exceptions are only logged.
	 */
	private void cliBroButton_actionPerformed(final java.awt.event.ActionEvent event) {
		Object selectedItem = getClientNameCB().getSelectedItem();
		if (selectedItem == null) {
			return;
		}
		String clientId = (String)getClientIdCB().getSelectedItem();
		if (clientId == null || clientId.length() == 0){
			return;
		}
		
		Client client = getDataAccess().getClient(clientId);
		String selectedTasks = getSourceMultilineCB().getText();
		String excludeTasks  = getExcludeMultilineCB().getText();
		String excludeType = getExcludeTypeFromRbs();
		String taskType = (String) getTypeCB().getSelectedItem();
		boolean excludeFlag = false;
		ClientBrowserDialog browserDialog = new ClientBrowserDialog(this, client, selectedTasks, excludeTasks, excludeType, taskType, this.getDbConnection(), excludeFlag);
		browserDialog.setVisible(true);
		try {			
			TaskBrowserRetVal retVal = browserDialog.getTaskData();
			// The exclude type chosen in the browser is applied even when the browser returns
			// without OK.
			excludeType = browserDialog.getExcludeType();
			setExcludeTypeInRbs(excludeType);
			
			if (retVal.isOK) {
				final String source = retVal.selectedElements;
				final String exclude = retVal.excludeElements;
				//Save the selected elements to the task
				task.setSource(source);			
				task.setExclude(exclude);
				getSourceMultilineCB().setSelectedItem(source);
				getExcludeMultilineCB().setSelectedItem(exclude);
				//set the task name only if it is not yet filled in
				if (getTaskTextField().getText().length() == 0) {
					getTaskTextField().setText(retVal.taskName);
				}
				if (retVal.taskType != null && retVal.taskType.length() > 0){
					getTypeCB().setSelectedItem(retVal.taskType);
				}
				configureGUIElements(retVal.taskType);
				if (retVal.taskType.equals("VMware vSphere"))
				{
					getCbVMCBT().setVisible(true); 
					getCbVMCBT().setEnabled(true);  			
					if (isCBTEnabled()) getCbVMCBT().setSelected(true);
				}
			}				
		} catch(Exception e) {
			sesamLogger.debug(e.getMessage());
		}			
	}
	
	/**
	 * Depending on the selectedItem of _typeCB some elements respective their panels
	 * are visible or not.
	 * @param taskType	if taskType starts with "BSR" elements of panel bsrPanel are visible 
	 * 					-> change the source to the selected task type
	 * 					Else elements of panel _linuxOptions are visible or not depending 
	 * 					  on client-data.
	 */
	private void configureGUIElements(String taskType) {
		// Types starting with BSR get only the BSR layout; all others get the non-BSR layout, a
		// type-specific part, an enabled source field and browse button, and exclude and file
		// system settings for the type.
		if (taskType.startsWith("BSR")) {
			configureBsrGuiElements();
		} else {
			configureNonBsrGuiElements();
			if (taskType.equals("VMware vSphere")) {
				configure_VM_WARE_VSPHERE_GuiElements();
			}
			else if (taskType.equals("Exchange Server") || taskType.equals("Exchange Server DAG")) {
				configure_EXCHANGE_SERVER_GuiElements();
			} 
			else if (taskType.equals("Linux BSR")){
				configure_LINUX_BSR_GuiElements();
			} else { //Default
				configure_DEFAULT_GuiElements();
			}
			getSourceMultilineCB().setEnabled(true);
			configureExcludeMultilineCB(taskType);
			getCliBroButton().setEnabled(true);
			configureFileSysPanel(taskType);
		}
	}
	/**
	 * If task type belongs to following, then hide _fileSysPanel
	 * <p>- PostgreSQL, Ingres, INFORMIX, DB2_UDB, MaxDB, ORACLE, SAP/R3, SAP HANA, OpenLDAP, MySQL
	 * <p>- Citrix XenServer, eDirectory, SuSE Linux Openexchange Server, Scalix, Open-Exchange Server, Zarafa, NSS File System, iFolder
	 * @param taskTypes
	 */
	private void configureFileSysPanel(String taskTypes) {
		// Hidden for the database types of the first list and the types of the second list;
		// visible for every other type.
		if (!(taskTypes.equals("PostgreSQL") ||
				taskTypes.equals("Ingres") ||
				taskTypes.equals("INFORMIX") ||
				taskTypes.equals("DB2_UDB") ||
				taskTypes.equals("MaxDB") ||
				taskTypes.equals("ORACLE") ||
				taskTypes.equals("SAP/R3") ||
				taskTypes.equals("SAP HANA") ||
				taskTypes.equals("OpenLDAP") ||
				taskTypes.equals("MySQL"))) {
			if (!(taskTypes.equals("Citrix XenServer") || 
					taskTypes.equals("eDirectory") || 
					taskTypes.equals("SuSE Linux Openexchange Server") ||
					taskTypes.equals("Scalix") ||
					taskTypes.equals("Open-Exchange Server") ||
					taskTypes.equals("Zarafa") || 
					taskTypes.equals("NSS File System") ||
					taskTypes.equals("iFolder"))) {
				getTaskPanel().getFileSysPanel().setVisible(true);
			}
			else {
				getTaskPanel().getFileSysPanel().setVisible(false);
			}			
		}
		else {
			getTaskPanel().getFileSysPanel().setVisible(false);
		}	
	}

	private void configureExcludeMultilineCB(String taskTypes) {
		// Restores the exclude text from task, then fixes the exclude type: database types disable
		// the field and force pattern; the VM type keeps the field but forces pattern; other types
		// follow the platform, UNIX regexp only, NETWARE pattern only, other platforms unchanged.
		getExcludeMultilineCB().setSelectedItem(task.getExclude());
		if (taskTypes.equals("PostgreSQL") || 
			taskTypes.equals("Ingres") || 
			taskTypes.equals("INFORMIX") || 
			taskTypes.equals("DB2_UDB") ||
			taskTypes.equals("MaxDB") ||
			taskTypes.equals("ORACLE") ||
		    taskTypes.equals("SAP/R3")||
		    taskTypes.equals("SAP HANA")||
			taskTypes.equals("OpenLDAP")||
			taskTypes.equals("MySQL"))
		{				
			getExcludeMultilineCB().setEnabled(false);
			getRbPatternExclude().setEnabled(false);
			getRbRegExpExclude().setEnabled(false);
			getRbPatternExclude().setSelected(true);
		} else {
			if (taskTypes.equals("VMware vSphere")) {
				getExcludeMultilineCB().setEnabled(true);
				getRbPatternExclude().setEnabled(false);
				getRbRegExpExclude().setEnabled(false);
				getRbPatternExclude().setSelected(true);
			} else {
				getExcludeMultilineCB().setEnabled(true);
				String clientId = (String)getClientIdCB().getSelectedItem();
				String platform = getDataAccess().getPlatformByClientId(clientId);
				if (platform.equals("UNIX")) {
					getRbPatternExclude().setEnabled(false);
					getRbRegExpExclude().setEnabled(true);
					getRbRegExpExclude().setSelected(true);
				} 
				else if (platform.equals("NETWARE")) {
					getRbPatternExclude().setEnabled(true);
					getRbPatternExclude().setSelected(true);
					getRbRegExpExclude().setEnabled(false);
				}
			}
		}
	}

	private void configure_DEFAULT_GuiElements() {
		// Default types reload the source from the stored task and show the Linux options.
		getSourceMultilineCB().setSelectedItem(task.getSource());
		getPanelLinuxOptions().setVisible(true);
		getPanelVMOptions().setVisible(false);
		getPanelExchangeGranularityOptions().setVisible(false);
	}

	private void configure_LINUX_BSR_GuiElements() {
		getPanelLinuxOptions().setVisible(false);		
		getPanelExchangeGranularityOptions().setVisible(false);
	}

	private void configure_EXCHANGE_SERVER_GuiElements() {
		getPanelExchangeGranularityOptions().setVisible(true);
	}

	/**
	 * Sets the mode boxes from the subtype as fillDialogforExistingTask does, then shows the
	 * cached or queried CBT state; a failing query disables the box.
	 */
	private void configure_VM_WARE_VSPHERE_GuiElements() {
		getPanelLinuxOptions().setVisible(false);				
		getPanelVMOptions().setVisible(true);
		
        String subtype = task.getSubtype() ;
        if (subtype != null && subtype.equals("_MAIN")) {
        	getCBBackupVM_config_and_disk_seperately().setSelected(true);
        }
        if (subtype != null && subtype.equals("_IMG")){
        	getCBBackupVM_config_and_disk_seperately().setSelected(true);
        }            	
        else if (subtype != null && subtype.equals("_CONFIG")){
        	getCBBackupVMConfig().setSelected(true);
        }
        try {
        	boolean cbtEnabled = isCBTEnabled();
        	if (cbtEnabled) {
        		getCbVMCBT().setSelected(true);
        		originalCBTMode = true;
        	}
        	else {
        		getCbVMCBT().setSelected(false);
        	}
        } catch (Exception e) {
			getCbVMCBT().setEnabled(false);
			sesamLogger.info("Set CBT state failed: " + e.getMessage());
		}
	}

	/**
	 * Resets BSR to off, which getSelectedBsrOption then reports as 0.
	 */
	private void configureNonBsrGuiElements() {
		getBsrPanel().setVisible(false);
		getPanelLinuxOptions().setVisible(true);

		getPanelBsrOptions().setVisible(false);
		getRbBsrOff().setSelected(true);
		
		getTaskPanel().getLocationBitmap1().setIcon(imageIcon1); 
	}

	/**
	 * The type name itself becomes the source, and source, exclude and browse are locked; volume
	 * backup is the default option.
	 */
	private void configureBsrGuiElements() {
		getBsrPanel().setVisible(true);
		getPanelLinuxOptions().setVisible(false);
		getPanelBsrOptions().setVisible(true);
		getRbSystemVolumeBackup().setSelected(true);				
		getTaskPanel().getLocationBitmap1().setIcon(imageIcon2);		 
		getSourceMultilineCB().setSelectedItem(getTypeCB().getSelectedItem());
		getSourceMultilineCB().setEnabled(false);
		getExcludeMultilineCB().setEnabled(false);
		getCliBroButton().setEnabled(false);
	}

	/**
	 * Type changes reconfigure panels, access tabs and external-backup tabs and, for new tasks,
	 * load the type's template through the profile combo. Check boxes mostly mark the dialog
	 * changed; the file system and nfs boxes clear the LVM box and the LVM box clears both. After
	 * every event the snapshot box visibility is re-evaluated.
	 */
	private class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(final java.awt.event.ItemEvent event) {
			final Object object = event.getSource();
			if ((object == getTypeCB()) && (event.getStateChange() == ItemEvent.SELECTED)) {				
				setChanged(true);
				if (isNewTask) {
					getProfileCB().setSelectedItem(getTypeCB().getSelectedItem());
				}
				String type = (String)getTypeCB().getSelectedItem();
				configureGUIElements(type);
				switchFileSysPanel();
				switchNetwareMode();
				switchExternalBackupOptions(type);

				getTaskPanel().invalidate();
				getTaskPanel().repaint();
			} else 	if (object == getPanelExchangeGranularityOptions().getCbGranularity()) {				
				setChanged(true);
			} else if ((object == getClientNameCB()) && (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)) {
				clientNameCB_itemStateChanged(event);
			} else if ((object == getTaskCB()) && (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)) {
				setChanged(true);
			} else if ((object == getProfileCB()) && (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)) {
				profileCB_itemStateChanged(event);
			} else if (object == getFileSysCheckBox()) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					getCbLVMModule().setSelected(false);
				}				
				setChanged(true);
			} else if (object == getNfsMountCheckBox()) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					getCbLVMModule().setSelected(false);
				}				
				setChanged(true);
			} else if (object == getBackupAlwaysCBox()) {
				setChanged(true);
			} else if (object == getPostAlwaysCBox()) {
				setChanged(true);
			} else if (object == getRestoreAlwaysCBox()) {
				setChanged(true);
			} else if (object == getPostAlways2CBox()) {
				setChanged(true);
			} else if (object == getCbLVMModule()) {
				setChanged(true);				
				if (event.getStateChange() == ItemEvent.SELECTED){					
					getFileSysCheckBox().setSelected(false);
					getNfsMountCheckBox().setSelected(false);					
				}				
			} else if (object == getCompressCB()) {
				compressCB_itemStateChanged(event);
			} else if (object == getCryptCB()) {
				cryptCB_itemStateChanged(event);
			} else if (object == getPreExe1CBox()) {
				preExe1CBox_itemStateChanged(event);
			} else if (object == getPostExe1CBox()) {
				postExe1CBox_itemStateChanged(event);
			} else if (object == getPreExe2CBox()) {
				preExe2CBox_itemStateChanged(event);
			} else if (object == getPostExe2CBox()) {
				postExe2CBox_itemStateChanged(event);
			} else if (object == getClientIdCB()) {
				client_idCB_itemStateChanged(event);
			}else if ((object == getCbCryptSavekeyFlag()) && (event.getStateChange() == ItemEvent.SELECTED)) {
				cryptSavekeyFlag_itemStateChanged(event);
			} else if (object == getCbSnapshot()) {
				cbSnapshot_itemStateChanged(event);
			} else if (object == getCbVMCBT()) {
				cbVMCBT_itemStateChanged(event);
			}
			showCbSnapshotDependsOnOS();
		}
	}

	/**
	 * On deselection asks for confirmation; keeps CBT selected if the user declines.
	 * @param event
	 */
	public void cbVMCBT_itemStateChanged(ItemEvent event) {
		// Turning CBT off asks first, and No re-selects the box. The first item listener is
		// detached meanwhile so the programmatic change does not ask again.
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			ItemListener itemListener = getCbVMCBT().getItemListeners()[0];
			getCbVMCBT().removeItemListener(itemListener);
			int replay = deactivateCBTWarningMessage();
			if (replay == JXOptionPane.NO_OPTION) {
				getCbVMCBT().setSelected(true);
			}
			else getCbVMCBT().setSelected(false);
			getCbVMCBT().addItemListener(itemListener);
		}
		setChanged(true);
	}
	/**
	 * Removes the option, crypt, task group and task event tabs for task types
	 * whose protection is an external backup, adds them otherwise.
	 */
	public void switchExternalBackupOptions(String backupType) {
		// When the type's protection is external, the options, crypt, group and event tabs are
		// removed and browsing disabled; otherwise they are re-added, appended at the end in their
		// original order when they were missing.
		TaskTypeAdvanced tta = TaskTypeManager.getInstance().getTaskTypeObjectByBackupType(backupType);
		TaskTypesProtectionType tt = new TaskTypesProtectionType(tta.getProtection());
		boolean isExternalBackup = tt.isExtern();
		if (isExternalBackup) {
			sesamLogger.debug("switchExternalBackupOptions", backupType, isExternalBackup);
			getTabbedPane().remove(getOptionsPanel());
			getTabbedPane().remove(getCryptCompPanel());
			getTabbedPane().remove(getTaskGroupPanel());
			getTabbedPane().remove(getTaskEventPanel());
			getCliBroButton().setEnabled(false);
		} else {
			getTabbedPane().addTab(LocalStrings.getString("TaskDialog.Pane_Options1"), getOptionsPanel());
			getTabbedPane().addTab(LocalStrings.getString("TaskDialog.Pane_Options2"), getCryptCompPanel());
			getTabbedPane().addTab(LocalStrings.getString("TaskDialog.Pane_Taskgroup"), getTaskGroupPanel());
			getTabbedPane().addTab(LocalStrings.getString("TaskDialog.Pane_Taskevent"), getTaskEventPanel());
			getCliBroButton().setEnabled(true);
		}
	}

	private void cbSnapshot_itemStateChanged(final java.awt.event.ItemEvent e) {
		// Unchecking shows the warning through the shadow button.
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			getCbSnapshotShadow().doClick();
		}
		
		setChanged(true);
	}

	private class SymKey extends java.awt.event.KeyAdapter {
		@Override
		public void keyTyped(final java.awt.event.KeyEvent event) {
			final Object object = event.getSource();
			if (object == getTaskTextField()) {
				taskTextField_keyTyped(event);
			}
			if (object == getSourceMultilineCB().getEditor().getEditorComponent()) {
				sourceTextField_keyTyped(event);
			}
			if (object == getExcludeMultilineCB().getEditor().getEditorComponent()) {
				excludeTextField_keyTyped(event);
			}
			if (object == getCryptKey()) {
				cryptKey_keyTyped(event);
			}
			if (object == getNetwarePanel().getUserAccount()) {
				setChanged(true);
			}
			if (object == getNetwarePanel().getCryptKey()) {
				setChanged(true);
			}
		}
	}
	/**
	 * Let the user not type more than 254 chars in _sourceMultilineCB
	 * @param event
	 */
	private void sourceTextField_keyTyped(final KeyEvent event) {
		// At 254 or more characters any key except backspace is consumed and the text cut to 254;
		// shorter texts just mark the dialog changed.
		final int iTaskLenLimit = 254;
		final int i = getSourceMultilineCB().getSelectedItem() == null ? 0 : getSourceMultilineCB().getSelectedItem().toString().length();
		final char c = event.getKeyChar();
		if (i >= iTaskLenLimit && c != KeyEvent.VK_BACK_SPACE) {
			event.consume();
			final String value = getSourceMultilineCB().getSelectedItem().toString().substring(0, 254);
			getSourceMultilineCB().setSelectedItem(value);
		} else {
			setChanged(true);
		}
	}

	/**
	 * Checking the save-key box forces a new password and re-checks the box with aSymItem
	 * detached, so the prompt is not repeated.
	 */
	private void cryptSavekeyFlag_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {					
			newPasswordRequired();

			getCbCryptSavekeyFlag().removeItemListener(aSymItem);
			getCbCryptSavekeyFlag().setSelected(true);
			getCbCryptSavekeyFlag().addItemListener(aSymItem);
		}		
	}

	private void clientNameCB_itemStateChanged(final java.awt.event.ItemEvent event) {
		// Clears the VSS cache for the new client, syncs the id combo by index, reloads type and
		// profile models and keeps the previous type if offered, else the path label, else the
		// first entry. Compression is then set by the client's platform.
		isVSSSnapshotFlagSet = false;
		setChanged(true);

		try {		
			getClientIdCB().setSelectedIndex(getClientNameCB().getSelectedIndex());
		} catch (Exception ignore) {
		}
		
		String oldItem = (String)getTypeCB().getSelectedItem();
		String clientName = (String) getClientNameCB().getSelectedItem();
		getTypeCB()   .fillModel(this.getDbConnection(), clientName);
		getProfileCB().fillModel(this.getDbConnection(), clientName);
		getTypeCB().setSelectedItem(oldItem);
		if (getTypeCB().getSelectedIndex() < 0) {
			getTypeCB().setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
			if (getTypeCB().getSelectedIndex() < 0) {
				getTypeCB().setSelectedIndex(0);
			}
		}
		getProfileCB().setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
		OperSystems operSystem = getDataAccess().getOperSystemByClientName(clientName);
		switchCompressionPanel(operSystem);
	}

	private void profileCB_itemStateChanged(final java.awt.event.ItemEvent event) {
		// The prompt entry does nothing; any other entry loads its template and marks the dialog
		// changed.
		final String taskTyp = getProfileCB().getSelectedItem().toString();
		if (!(taskTyp.equals(LocalStrings.getString("TaskDialog.ComboBox_Please_select")))){
			getTemplate(taskTyp);
			getBackupType().setText(taskTyp);
			setChanged(true);
		}
	}
	/**
	 * 	Compression combo box must be enabled for Windows clients only<br>
	 * 	else disabled.
	 */
	private void switchCompressionPanel (OperSystems operSystem) {
		// Only WNT clients may compress, and their combo returns to the last user choice. Other
		// platforms are forced to NO and disabled while the remembered choice is kept. An unknown
		// OS leaves the panel as it is.
		if (operSystem != null) {
			String platform = operSystem.getPlatform();
			if (platform.equals("WNT")) {
				//because we don't override the change of the user ...
				getCompressCB().setSelectedItem(getLastSelectedCompressState());
				getCompressCB().setEnabled(true);				
				getCompressLabel().setEnabled(true);
				getCompPanel().setEnabled(true);
			} else {
				getCompressCB().setSelectedItem(NO);
				getCompressCB().setEnabled(false);				
				getCompressLabel().setEnabled(false);
				getCompPanel().setEnabled(false);
			}
		}
	}
	/**
	 * Let the user not type more than 254 chars in _excludeMultilineCB
	 * @param event
	 */
	private void excludeTextField_keyTyped(final KeyEvent event) {
		// Same 254 rule as the source field, except that an empty selection does nothing and does
		// not mark the dialog changed.
		final int iTaskLenLimit = 254;
		if (getExcludeMultilineCB().getSelectedItem() == null) {
			return;
		}
		final int i = getExcludeMultilineCB().getSelectedItem().toString().length();
		final char c = event.getKeyChar();
		if (i >= iTaskLenLimit && c != KeyEvent.VK_BACK_SPACE) {
			event.consume();
			final String value = getExcludeMultilineCB().getSelectedItem().toString().substring(0, 254);
			getExcludeMultilineCB().setSelectedItem(value);
		} else {
			setChanged(true);
		}
	}

	private void taskTextField_keyTyped(final KeyEvent event) {
		setChanged(true);
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			doDisposeAction();
		}
		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
			// The task type combo replaces the read-only type text field once the window is shown.
			getBackupType().setVisible(false);
			getTypeCB().setVisible(true);
			final StringBuffer sb = new StringBuffer();
			sb.append(s1);
			sb.append(s2);
			sb.append(s3);
			sb.append(s4);
			// ky must exist before runOnce, because filling an existing task decrypts with it;
			// blow is destroyed right after use.
			ky = blow.decryptString(sb.toString());
			blow.destroy();
			final Object object = event.getSource();
			if (object == TaskDialog.this) {
				try {
					runOnce();
				} catch(Exception e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					ExceptionHandler.handleException(e);
					doDisposeAction();
				}
			}

			// When encryption is disallowed by default, the crypt panel is shrunk to 24 pixels
			// high.
			if (DefaultsAccess.isDefaultEncryptDisallowed(dbConnection)) {
				final Dimension d = getCryptCompPanel().getCryptPanel().getSize();
				d.height = 24;
				getCryptCompPanel().getCryptPanel().setSize(d);
			}
		}
	}

	/**
	 * Shows each client name with the client icon; a null value renders blank and without icon.
	 */
	private class ClientCBCellRenderer extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 2914091663432709819L;

		public ClientCBCellRenderer() {
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(final JList list, final Object value, final int index,
				final boolean isSelected, final boolean cellHasFocus) {
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}
			setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Icon icon;
			if (value == null) {
				setText("");
				icon = null;
			} else {
				setText(value.toString());
				icon = clientIcon;
			}
			setIcon(icon);
			setOpaque(true);
			return this;
		}
	}

	private void transferBuffersToCheckBoxes() {
		transferStringsToCheckboxes(prePostBuffer, rPrePostBuffer);
	}

	/**
	 * Process the status of all checkboxes of the OPTIONS tab.
	 * @param prePost
	 * @param rPrePost
	 */
	private void transferStringsToCheckboxes(final String prePost, final String rPrePost) {
		// Each string is padded with four spaces so short values read as not y: y alone checks
		// only the first box, and null is appended as the text null and checks none. An always box
		// is enabled when its flag is y but never disabled here.
		final StringBuffer prePostSB = new StringBuffer();
		prePostSB.append(prePost);
		prePostSB.append("    ");
		if (prePostSB.charAt(0) == 'y') {
			getPreExe1CBox().setSelected(true);
		} else {
			getPreExe1CBox().setSelected(false);
		}
		if (prePostSB.charAt(1) == 'y') {
			getBackupAlwaysCBox().setSelected(true);
			getBackupAlwaysCBox().setEnabled(true);
		} else {
			getBackupAlwaysCBox().setSelected(false);
		}
		if (prePostSB.charAt(2) == 'y') {
			getPostExe1CBox().setSelected(true);
		} else {
			getPostExe1CBox().setSelected(false);
		}
		if (prePostSB.charAt(3) == 'y') {
			getPostAlwaysCBox().setSelected(true);
			getPostAlwaysCBox().setEnabled(true);
		} else {
			getPostAlwaysCBox().setSelected(false);
		}
		final StringBuffer rPrePostSB = new StringBuffer();
		rPrePostSB.append(rPrePost);
		rPrePostSB.append("    ");
		if (rPrePostSB.charAt(0) == 'y') {
			getPreExe2CBox().setSelected(true);
		} else {
			getPreExe2CBox().setSelected(false);
		}
		if (rPrePostSB.charAt(1) == 'y') {
			getRestoreAlwaysCBox().setSelected(true);
			getRestoreAlwaysCBox().setEnabled(true);
		} else {
			getRestoreAlwaysCBox().setSelected(false);
		}
		if (rPrePostSB.charAt(2) == 'y') {
			getPostExe2CBox().setSelected(true);
		} else {
			getPostExe2CBox().setSelected(false);
		}
		if (rPrePostSB.charAt(3) == 'y') {
			getPostAlways2CBox().setSelected(true);
			getPostAlways2CBox().setEnabled(true);
		} else {
			getPostAlways2CBox().setSelected(false);
		}
	}

	/**
	 * Generate a String with y and n from the status of all checkboxes
	 * @return prePost value
	 */
	private String prePostCheckboxesToString() {
		// Starts from nnnn; an always flag counts only while its box is enabled, which follows the
		// matching command box. Pre and always checked with post off gives yynn.
		final StringBuffer sb = new StringBuffer("nnnn");
		if (getPreExe1CBox().isSelected()) {
			sb.setCharAt(0, 'y');
		}
		if (getBackupAlwaysCBox().isSelected() && getBackupAlwaysCBox().isEnabled()) {
			sb.setCharAt(1, 'y');
		}
		if (getPostExe1CBox().isSelected()) {
			sb.setCharAt(2, 'y');
		}
		if (getPostAlwaysCBox().isSelected() && getPostAlwaysCBox().isEnabled()) {
			sb.setCharAt(3, 'y');
		}
		return sb.toString();
	}

	/**
	 * Generate a String with y and n from the status of all checkboxes
	 * @return rPrePost value
	 */
	private String rPrePostCheckboxesToString() {
		final StringBuffer sb = new StringBuffer("nnnn");
		if (getPreExe2CBox().isSelected()) {  
			sb.setCharAt(0, 'y');
		}
		if (getRestoreAlwaysCBox().isSelected() && getRestoreAlwaysCBox().isEnabled()) {
			sb.setCharAt(1, 'y');
		}
		if (getPostExe2CBox().isSelected()) {
			sb.setCharAt(2, 'y');
		}
		if (getPostAlways2CBox().isSelected() && getPostAlways2CBox().isEnabled()) {
			sb.setCharAt(3, 'y');
		}
		return sb.toString();
	}

	private void compressCB_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			setChanged(true);
			setLastSelectedCompressState((String) getCompressCB().getSelectedItem());
		}
	}

	/**
	 * Key fields and the new-key button are enabled only for an encryption label; the check runs
	 * for selection and deselection events alike.
	 */
	private void cryptCB_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			setChanged(true);
		}
		boolean enable = getCryptCB().getSelectedItem().equals(YES) || getCryptCB().getSelectedItem().equals(BF64) || getCryptCB().getSelectedItem().equals(AES256);
		getNewCryptKey().setEnabled(enable);
		getCryptKey().setEnabled(enable);
		getRepeat().setEnabled(enable);
		getCbCryptSavekeyFlag().setEnabled(enable);
	}

	/**
	 * Shows the key, repeat and save-key controls and selects the whole current key so typing
	 * replaces it.
	 */
	private void newCryptKey_actionPerformed(final java.awt.event.ActionEvent event) {
		getCryptKeyIsSet().setVisible(true);
		getCryptKeyLabel().setVisible(true);
		getCryptKey().setVisible(true);
		getCbCryptSavekeyFlag().setVisible(true);
		getRepeatLabel().setVisible(true);
		getRepeat().setVisible(true);
		getCryptKey().requestFocus();
		getCryptKey().setSelectionStart(0);
		getCryptKey().setSelectionEnd(getCryptKey().getText().length());
	}

	/**
	 * Each always box follows its command box: enabled only while the pre or post command is
	 * checked.
	 */
	private void preExe1CBox_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (getPreExe1CBox().isSelected()) {
			getBackupAlwaysCBox().setEnabled(true);
		} else {
			getBackupAlwaysCBox  ().setEnabled(false);
		}
		setChanged(true);
	}

	private void postExe1CBox_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (getPostExe1CBox().isSelected()) {
			getPostAlwaysCBox().setEnabled(true);
		} else {
			getPostAlwaysCBox  ().setEnabled(false);
		}
		setChanged(true);
	}

	private void preExe2CBox_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (getPreExe2CBox().isSelected()) {
			getRestoreAlwaysCBox().setEnabled(true);
		} else {
			getRestoreAlwaysCBox().setEnabled(false);
		}
		setChanged(true);
	}

	private void postExe2CBox_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (getPostExe2CBox().isSelected()) {
			getPostAlways2CBox().setEnabled(true);
		} else {
			getPostAlways2CBox().setEnabled(false);
		}
		setChanged(true);
	}

	/**
	 * Once the key holds 27 characters every further key except backspace and delete beeps and is
	 * dropped.
	 */
	private void cryptKey_keyTyped(final java.awt.event.KeyEvent event) {
		final int i = getCryptKey().getText().length();
		final char c = event.getKeyChar();
		if (i >= 27 && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
			getToolkit().beep();
			event.consume();
		}
	}

	/**
	 * Only selection events rebuild the file system panel and the access tabs.
	 */
	private void client_idCB_itemStateChanged(final java.awt.event.ItemEvent event) {		
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			switchFileSysPanel();
			switchNetwareMode();
		}		
	}
	/**
	 * Shows the Linux file system options and the crypt panel depending on
	 * platform and SBC version of the selected client.
	 */
	private void switchFileSysPanel() {
		// Shows the Linux file system options for UNIX clients with a capable version, except when
		// the stored task has the VM type; hides them otherwise and also for the VM and Linux BSR
		// types in the combo. The crypt panel is shown only for capable versions; otherwise the
		// key is cleared and the compression panel moved up.
		String clientId = (String)getClientIdCB().getSelectedItem();
		Client client = getDataAccess().getClient(clientId);
		String platform = "";
		String sbcVersion = "";
		boolean sbcIsCapable = true;
		if (clientId == null || clientId.length() <= 0) {
			return;
		}
		String[] model = getDataAccess().getOperSystemAndSbcVersionByClientId(clientId);
		// Without OS and version data the version stays empty, which calculateCapable treats as
		// not capable.
		if (model != null) {			
			platform = model[0];
			sbcVersion = model[1];
		}			
		sbcIsCapable = calculateCapable(sbcVersion);
		if (client.getOs().toUpperCase().contains("MAC")){
			getCbLVMModule().setText(LocalStrings.getString("TaskDialog.Checkbox_MAC_Backup_with_LVM"));
		}
		else {
			getCbLVMModule().setText(LocalStrings.getString("TaskDialog.Checkbox_Backup_with_LVM"));
		}
		if (platform.equals("UNIX")) {
			if ("VMware vSphere".equals(task.getBackupType())) {
				getFileSysCheckBox().setSelected(false);
				getNfsMountCheckBox().setSelected(false);
				getPanelLinuxOptions().setVisible(false);
				getFileSysCheckBox().setVisible(false);
				getNfsMountCheckBox().setVisible(false);
				getCbLVMModule().setVisible(false);
			} else { // unix platform		
				if (sbcIsCapable) {
					getFileSysCheckBox().setSelected(isFilesystem);
					getNfsMountCheckBox().setSelected(isNfsMount);
					getPanelLinuxOptions().setVisible(true);
					getFileSysCheckBox().setVisible(true);
					getNfsMountCheckBox().setVisible(true);
					getCbLVMModule().setVisible(true);
					
				} else {   // unix platform with sbc version too old!
					getFileSysCheckBox().setSelected(false);
					getNfsMountCheckBox().setSelected(false);
					getPanelLinuxOptions().setVisible(false);
					getFileSysCheckBox().setVisible(false);
					getNfsMountCheckBox().setVisible(false);
					getCbLVMModule().setVisible(false);
				}
			}
		} else { // non unix
			getFileSysCheckBox().setSelected(false);
			getNfsMountCheckBox().setSelected(false);
			getPanelLinuxOptions().setVisible(false);
			getFileSysCheckBox().setVisible(false);
			getNfsMountCheckBox().setVisible(false);
			getCbLVMModule().setVisible(false);
		}
		//On changing client, make sure that the Linux options should not
		//appear for VMWare
		String taskType = (String)getTypeCB().getSelectedItem();
		if ((taskType != null) && 
				(taskType.equals("VMware vSphere") || taskType.equals("Linux BSR")))
		{
			getPanelLinuxOptions().setVisible(false);
		}
		if (sbcIsCapable) {			
			getCompPanel().setBounds(141, 249, 434, 80);		
			getCryptPanel().setVisible(true);
		} else {			
			getCryptKey().setText("");
			getCryptPanel().setVisible(false);
			getCompPanel().setBounds(141, 34, 434, 80);
		}
	}

	/**
	 * Splits the version at R and A characters into major and minor. Capable means major above
	 * 1.6, or exactly 1.6 with minor above 3: 1.6R4 gives true, 1.6R3 false, 2.0A1 true. null
	 * counts as capable; an empty or unparsable version, or 1.6 without minor, gives false.
	 */
	private boolean calculateCapable(String s){
		if (s == null)
			return true;
		float fj, gj, fm, gm;
		boolean result = false;
		String majorNumber = "";
		String minorNumber = "";
		StringTokenizer st = new StringTokenizer(s, "RA");
		try {
			if (st.hasMoreTokens()){
				majorNumber = st.nextToken();
				minorNumber = st.nextToken();
			}
		} catch(NoSuchElementException e) {
			// Do nothing - standard for empty tokens
		}
		try {			
			fj = Float.valueOf(majorNumber).floatValue();
			gj = Float.valueOf("1.6").floatValue();
			if (fj > gj) result = true;
			else if (fj >= gj){
				fm = Float.valueOf(minorNumber).floatValue();
				gm = Float.valueOf("3").floatValue();
				if (fm > gm) result = true;
			}
		} catch (Exception e){
			// unparsable version -> keep result false
		}
		return result;
	}

	/**
	 * The control getters below delegate to the tab panel that owns the control, building that
	 * panel on first use.
	 */
	private javax.swing.JComboBox<String> getTaskCB() {
		return getTaskPanel().getTaskCB();
	}

	private javax.swing.JComboBox<String> getClientNameCB() {
		return getTaskPanel().getClientNameCB();
	}

	private javax.swing.JComboBox getClientIdCB() {
		return getTaskPanel().getClientIdCB();
	}

	private javax.swing.JTextField getKomment() {
		return getTaskPanel().getKomment();
	}

	private javax.swing.JButton getCliBroButton() {
		return getTaskPanel().getCliBroButton();
	}

	private javax.swing.JCheckBox getFileSysCheckBox() {
		return getTaskPanel().getFileSysCheckBox();
	}

	private javax.swing.JCheckBox getNfsMountCheckBox() {
		return getTaskPanel().getNfsMountCheckBox();
	}

	private TDMultilineStringComboBox getExcludeMultilineCB() {
		return getTaskPanel().getExcludeMultilineCB();
	}

	private javax.swing.JRadioButton getRbPatternExclude() {
		return getTaskPanel().getRbPatternExclude();
	}
	
	private javax.swing.JRadioButton getRbRegExpExclude() {
		return getTaskPanel().getRbRegExpExclude();
	}

	private javax.swing.JTextField getTaskTextField() {
		return getTaskPanel().getTaskTextField();
	}

	private TaskTypesComboBox getTypeCB() {
		return getTaskPanel().getTypeCB();
	}

	private javax.swing.JTextField getBackupType() {
		return getTaskPanel().getBackupType();
	}

	private javax.swing.JRadioButton getRbSystemMinimalBackup() {
		return getTaskPanel().getRbSystemMinimalBackup();
	}

	private javax.swing.JRadioButton getRbBsrOff() {
		return getTaskPanel().getRbBsrOff();
	}

	private javax.swing.JRadioButton getRbSystemVolumeBackup() {
		return getTaskPanel().getRbSystemVolumeBackup();
	}

	private javax.swing.JRadioButton getRbFullLocalSystem() {
		return getTaskPanel().getRbFullLocalSystem();
	}

	private javax.swing.JPanel getBsrPanel() {
		return getTaskPanel().getFileSysPanel().getBsrPanel();
	}

	private JButtonGroupPanel getPanelBsrOptions() {
		return getTaskPanel().getFileSysPanel().getPanelBsrOptions();
	}

	private TDMultilineStringComboBox getSourceMultilineCB() {
		return getTaskPanel().getSourceMultilineCB();
	}

	private javax.swing.JPanel getPanelLinuxOptions() {
		return getTaskPanel().getFileSysPanel().getPanelLinuxOptions();
	}
	
	private PanelVMOptions getPanelVMOptions() {
		return getTaskPanel().getPanelVMOptions();
	}
	
	PanelExchangeGranularityOptions getPanelExchangeGranularityOptions() {
		return getTaskPanel().getPanelExchangeGranularityOptions();
	}
	
	private TDFileSysPanel getFileSysPanel() {
		return getTaskPanel().getFileSysPanel();
	}
	
	protected javax.swing.JCheckBox getCBBackupVMConfig() {
		return getTaskPanel().getCBBackupVMConfig();
	}
	
	protected javax.swing.JCheckBox getCBBackupVM_config_and_disk_seperately() {
		return getTaskPanel().getCBBackupVM_config_and_disk_seperately();
	}
	
	private JCheckBox getCbLVMModule() {
		return getTaskPanel().getCbLVMModule();
	}

	/**
	 * The field is assigned before the nested getters run, because each of them calls getTaskPanel
	 * again.
	 */
	private TDTaskPanel getTaskPanel() {
		if (taskPanel == null) {
			taskPanel = new TDTaskPanel();
			getPanelLinuxOptions().setVisible(false);
			getCbSnapshot().setVisible(false);
			getPanelVMOptions().setVisible(false);
			getPanelExchangeGranularityOptions().setVisible(false);
			getBsrPanel().setVisible(false);
			getRbFullLocalSystem().setVisible(false);
			getRbSystemMinimalBackup().setVisible(false);
			getRbBsrOff().setVisible(false);
			getPanelVMOptions().setVisible(false);
		}
		return taskPanel;
	}

	private javax.swing.JPanel getArgPanel() {
		return getOptionsPanel().getArgPanel();
	}

	private TDOptionsPanel getOptionsPanel() {
		if (optionsPanel == null) {
			optionsPanel = new TDOptionsPanel();
		}
		return optionsPanel;
	}

	private TDCryptCompPanel getCryptCompPanel() {
		if (cryptCompPanel == null) {
			cryptCompPanel = new TDCryptCompPanel();
		}
		return cryptCompPanel;
	}

	/**
	 * Same pattern: assignment first, then the repeat field and data mover widgets are hidden
	 * until a branch of switchNetwareMode shows them.
	 */
	private NetwarePanel getNetwarePanel() {
		if (netwarePanel == null) {
			netwarePanel = new NetwarePanel();
			//hide repeat/confirm-Password - field
			getNetwarePanel().getRepeatLabel().setVisible(false);
			getNetwarePanel().getRepeat().setVisible(false);
			//hide combobox
			getNetwarePanel().getDataMoverLabel().setVisible(false);
			getNetwarePanel().getDataMoverCB().setVisible(false);
		}
		return netwarePanel;
	}

	private TaskDatamoverPanel getDataMoverPanel() {
		if (dataMoverPanel == null) {
			dataMoverPanel = new TaskDatamoverPanel();			
		}
		return dataMoverPanel;
	}

	/**
	 * Created once from the connection current at first use.
	 */
	private TaskDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TaskDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * getServerConnection and getDbConnection return the same connection.
	 */
	private LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	private LocalDBConns getDbConnection() {
		return dbConnection;
	}

	private void setDbConnection(final LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	private boolean isChanged() {
		return changed;
	}

	/**
	 * @param b
	 */
	private void setChanged(final boolean b) {
		changed = b;
	}

	private String getGivenTaskName() {
		return givenTaskName;
	}

	private void setGivenTaskName(final String givenTaskName) {
		this.givenTaskName = givenTaskName;
	}

	private boolean isStoredInOldPostgresDB() {
		return storedInOldPostgresDB;
	}

	private void setStoredInOldPostgresDB(final boolean storedInOldPostgresDB) {
		this.storedInOldPostgresDB = storedInOldPostgresDB;
	}

	private javax.swing.JComboBox<String> getCryptCB() {
		return getCryptCompPanel().getCryptCB();
	}

	private javax.swing.JCheckBox getCbCryptSavekeyFlag() {
		return getCryptCompPanel().getCbCryptSavekeyFlag();
	}

	private javax.swing.JComboBox getCompressCB() {
		return getCryptCompPanel().getCompressCB();
	}

	private javax.swing.JPasswordField getCryptKey() {
		return getCryptCompPanel().getCryptKey();
	}

	private javax.swing.JPanel getCryptPanel() {
		return getCryptCompPanel().getCryptPanel();
	}

	private javax.swing.JPanel getCompPanel() {
		return getCryptCompPanel().getCompPanel();
	}

	private javax.swing.JTextField getCryptKeyIsSet() {
		return getCryptCompPanel().getCryptKeyIsSet();
	}

	private javax.swing.JButton getNewCryptKey() {
		return getCryptCompPanel().getNewCryptKey();
	}

	private javax.swing.JPasswordField getRepeat() {
		return getCryptCompPanel().getRepeat();
	}

	private javax.swing.JLabel getCryptKeyLabel() {
		return getCryptCompPanel().getCryptKeyLabel();
	}

	private javax.swing.JLabel getRepeatLabel() {
		return getCryptCompPanel().getRepeatLabel();
	}

	private javax.swing.JLabel getCompressLabel() {
		return getCryptCompPanel().getCompressLabel();
	}

	private StringComboBoxModel getTaskCBModel() {
		if (taskCBModel == null) {
			taskCBModel = new StringComboBoxModel();
		}
		return this.taskCBModel;
	}

	private StringComboBoxModel getClientCBModel() {
		if (clientCBModel == null) {
			clientCBModel = new StringComboBoxModel();
		}
		return this.clientCBModel;
	}

	private StringComboBoxModel getClientIdCBModel() {
		if (clientIdCBModel == null) {
			clientIdCBModel = new StringComboBoxModel();
		}
		return this.clientIdCBModel;
	}

	private StringComboBoxModel getCompressCBModel() {
		if (compressCBModel == null) {
			compressCBModel = new StringComboBoxModel();
		}
		return this.compressCBModel;
	}

	private StringComboBoxModel getDataMoverModelCB() {
		if (dataMoverCBModel == null) {
			dataMoverCBModel = new StringComboBoxModel();
		}
		return this.dataMoverCBModel;
	}

	private ListComboBox getDataMoverCB() {
		return getNetwarePanel().getDataMoverCB();
	}

	private ListComboBox getVSphereDataMoverCB() {
		return getDataMoverPanel().getDataMoverCB();
	}
	private StringComboBoxModel getCryptCBModel() {
		if (cryptCBModel == null) {
			cryptCBModel = new StringComboBoxModel();
		}
		return this.cryptCBModel;
	}

	/**
	 * Remember the last selection state of the compress combo box.
	 * @return
	 */
	private String getLastSelectedCompressState() {
		return lastSelectedCompressState;
	}

	/**
	 * Remember the last selection state of the compress combo box.
	 * @param lastSelectedCompressState
	 */
	private void setLastSelectedCompressState(final String lastSelectedCompressState) {
		this.lastSelectedCompressState = lastSelectedCompressState;
	}

	private javax.swing.JButton getOk() {
		return getButtonPanel().getOk();
	}

	private javax.swing.JButton getApply() {
		return getButtonPanel().getApply();
	}
	
	private javax.swing.JButton getCancel() {
		return getButtonPanel().getCancel();
	}

	private javax.swing.JButton getCreate() {
		return getButtonPanel().getCreate();
	}

	private javax.swing.JButton getDelete() {
		return getButtonPanel().getDelete();
	}

	private javax.swing.JCheckBox getPreExe1CBox() {
		return getOptionsPanel().getPreExe1CBox();
	}

	private javax.swing.JCheckBox getPostExe1CBox() {
		return getOptionsPanel().getPostExe1CBox();
	}

	private javax.swing.JCheckBox getPostAlwaysCBox() {
		return getOptionsPanel().getPostAlwaysCBox();
	}

	private javax.swing.JCheckBox getBackupAlwaysCBox() {
		return getOptionsPanel().getBackupAlwaysCBox();
	}

	private javax.swing.JCheckBox getPreExe2CBox() {
		return getOptionsPanel().getPreExe2CBox();
	}

	private javax.swing.JCheckBox getPostExe2CBox() {
		return getOptionsPanel().getPostExe2CBox();
	}

	private javax.swing.JCheckBox getRestoreAlwaysCBox() {
		return getOptionsPanel().getRestoreAlwaysCBox();
	}

	private javax.swing.JCheckBox getPostAlways2CBox() {
		return getOptionsPanel().getPostAlways2CBox();
	}

	private TaskTypesComboBox getProfileCB() {
		return getOptionsPanel().getProfileCB();
	}

	private javax.swing.JTextField getBackupOptions() {
		return getOptionsPanel().getBackupOptions();
	}

	private javax.swing.JTextField getRestoreOptions() {
		return getOptionsPanel().getRestoreOptions();
	}

	private javax.swing.JButton getUndoButton() {
		return getOptionsPanel().getUndoButton();
	}

	private JCheckBox getCbSnapshot() {
		return getTaskPanel().getCbSnapshot();
	}

	private JButton getCbSnapshotShadow() {
		return getTaskPanel().getCbSnapshotShadow();
	}

	/**
	 * For VSS-capable clients with the Path type or none, shows the snapshot box, checking it only
	 * when it becomes visible and the OS is not the one excluded name, and returns true. For the
	 * mail-server types it selects the first granularity entry. In every other case the box is
	 * hidden and false returned.
	 */
	private boolean showCbSnapshotDependsOnOS() {
		boolean vssReady = getVSSSnapshotFlag();
		if (vssReady){
			String type = (String) getTypeCB().getSelectedItem();
			if (type == null || type.equals("Path")) {
				if (!getCbSnapshot().isVisible()) {
					getCbSnapshot().setVisible(true);
					String os = getCurrentOS();
					if (!os.equals("Windows XP"))
						getCbSnapshot().setSelected(true);
				}
				return true;
			}	
			else if (type.equals("Exchange Server") || type.equals("Exchange Server DAG")){
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedIndex(0);
			}
			
		}
		getCbSnapshot().setVisible(false);
		return false;
	}

	/**
	 * Returns false without caching when no client is selected.
	 */
	private boolean getVSSSnapshotFlag() {
		if (!isVSSSnapshotFlagSet) {
			String client = (String)getClientNameCB().getSelectedItem(); 
			if (client == null || client.length() == 0) {
				return false;
			}
			vssSnapshotAvailable = getDataAccess().isVSSConformByClientName(client);
			isVSSSnapshotFlagSet = true;
		}
		return vssSnapshotAvailable;
	}

	/**
	 * Return the title of the active tab of the tabbedPane for further use.
	 * @return title of the actual tab
	 */
	public String getTitleOfActiveTab() {
		// Title of the tab currently shown.
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}

	private TaskGroupPanel getTaskGroupPanel() {
		if (taskGroupPanel == null) {
			taskGroupPanel = new TaskGroupPanel();
		}
		return taskGroupPanel;
	}

	private javax.swing.JTable getTaskGroupTable() {
		return getTaskGroupPanel().getTaskGroupTable();
	}
	private DefaultTableModel getTaskGroupTableModel() {
		return getTaskGroupPanel().getTaskGroupTableModel();
	}

	class TableMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(final java.awt.event.MouseEvent e) {
			final Object source = e.getSource();
			if (source == getTaskGroupTable()) {
				taskGroupTable_mousePerformed(e);				
			}
			if (source == getTaskEventTable()) {
				taskEventTable_mousePerformed(e);
			}
		}
	}
	/**
	 * Any press marks the dialog changed. Left clicks outside the group name column enable Apply;
	 * a double click on the group name opens that group's dialog. A right click selects the row
	 * and shows the Properties popup.
	 */
	private void taskGroupTable_mousePerformed(final java.awt.event.MouseEvent e ) {
		final java.awt.Point p = e.getPoint();
		final int columnIndex = getTaskGroupTable().columnAtPoint(p);
		final int rowIndex = getTaskGroupTable().rowAtPoint(p);
		setChanged(true); // Refill the taskGroupRelation table has to be continued
		if (SwingUtilities.isLeftMouseButton(e)) {
			if (e.getClickCount() > 1) { // DoubleClick
				if (!getTaskGroupTable().getColumnName(columnIndex).equals(LocalStrings.getString("TaskDialog.Column_Task_group"))) {
					getApply().setEnabled(true); 
					e.consume();
					return;
				}
				String taskgroup = (String)getTaskGroupTable().getValueAt(rowIndex, columnIndex);
				TaskGroupDialog dlg = new TaskGroupDialog(parent, taskgroup, null, this.getServerConnection());
				dlg.setActiveTab(1);
				dlg.setVisible(true);					
			}
			else if (e.getClickCount() == 1) { //single click
				if (!getTaskGroupTable().getColumnName(columnIndex).equals(LocalStrings.getString("TaskDialog.Column_Task_group"))) {
					getApply().setEnabled(true); 
				}
			}
		}
		else if (SwingUtilities.isRightMouseButton(e)) {
			getTaskGroupTable().setRowSelectionInterval(rowIndex, rowIndex);
			getTreeTablePopupMenu().show((java.awt.Component) e.getSource(), e.getX(), e.getY());
		}
	}
	
	private void taskEventTable_mousePerformed(MouseEvent e) {
		// Any press marks events changed and flags the pressed row in column 9; a press on the
		// media pool column clears the drive column so the drive is chosen again for the new pool.
		isTaskEventChanged = true;
		setChanged(this.isChanged() | isTaskEventChanged); 
		final java.awt.Point p = e.getPoint();
		final int columnIndex = getTaskEventTable().columnAtPoint(p);
		final int rowIndex = getTaskEventTable().rowAtPoint(p);
		if (columnIndex == 5){// poolname
			getEventTableModel().setValueAt(null, rowIndex, 6); //standardize drive for changed poolname
		}	//column 9 flags the row as changed
		getTaskEventTable().getModel().setValueAt(new Boolean(true), rowIndex, 9);
	}
	
	/**
	 * Popup with the single Properties item, whose action SymAction routes to
	 * taskgroupProperties_actionPerformed.
	 */
	private JPopupMenu getTreeTablePopupMenu() {
		if (tablePopupMenu == null) {
			tablePopupMenu = new JPopupMenu();
			tablePopupMenu.add(getMIProperties());
		}
		return tablePopupMenu;
	}
	private JMenuItem getMIProperties() {
		if (miProperties == null) {
			miProperties = new JMenuItem();
			miProperties.setText(LocalStrings.getString("TaskGroups.Button_Properties"));
			miProperties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));			
		}
		return miProperties;
	}
	
	private JTable getTaskEventTable() {
		return getTaskEventPanel().getTaskEventTable();
	}
	private TaskEventPanel getTaskEventPanel() {
		if (taskEventPanel == null) {
			taskEventPanel = new TaskEventPanel(getEventTableModel(), this);
		}
		return taskEventPanel;
	}
	
	/**
	 * Registers with CellEditorManager a factory for String cells in the named editor context;
	 * each editor is a non-editable, searchable list combo of the given items showing up to 7
	 * rows. The array is captured at registration.
	 */
	private void registerTableEditor(String editorContext, final String[] data) {
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			public CellEditor create() {
				final ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {

					private static final long serialVersionUID = -581346998371282417L;

					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel arg0,
							Class<?> arg1) 
					{
						final String[] items = data;
						ListExComboBox box = new ListExComboBox( items, String.class );
						box.setEditable( false );
						box.setMaximumRowCount( 7 );
						new ComboBoxSearchable( box );
						return box;
					}
				};
				return editor;
			}
		}, new EditorContext(editorContext));
	}
	/**
	 * The Create button is shown only on the task tab, matching the tab check in doCreateAction.
	 */
	private void tabbedPaneStateChanged(ChangeEvent event) {		
		if (getTabbedPane().getSelectedComponent().equals(getTaskPanel())) {
			getCreate().setText(LocalStrings.getString("Dialog.Button_Create_new"));
			getCreate().setVisible(true);	
		}
		else {
			getCreate().setVisible(false);	
		}
	}
	private TaskEventTableModel getEventTableModel() {
		if (eventTableModel == null) {
			eventTableModel = new TaskEventTableModel();
		}
		return eventTableModel;
	}
	/**
	 * Returns unless a data mover combo is visible and a client is selected. Clients with the
	 * listed host OS strings, and WNT or UNIX clients with the VM host server type, get the
	 * getClientsWithUnixOSAndWindowsOS list; all others getClientsWithUnixOS. A blank entry comes
	 * first.
	 */
	private void fillDataMoverModel() {
		
		if (!(getDataMoverCB().isVisible() || getVSphereDataMoverCB().isVisible())) {
			return;
		}
		
		String clientId = (String)getClientIdCB().getSelectedItem();
		if (clientId == null || clientId.length() == 0) {
			return;
		}
		
		Client client = getDataAccess().getClient(clientId);
		String sOs = client.getOs();		
		String sPlatform = getDataAccess().getPlatformByClientId(clientId);
		
		// The field is used directly; switchNetwareMode has already created it through
		// getDataMoverModelCB.
		dataMoverCBModel.clear();
		
		String serverType = client.getVmServerType();
	
		Client[] clients = null;
		 
		if (sOs != null && sOs.equals("ESX-Server")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		}
		else if (sOs != null && sOs.equals("Citrix XenServer")){
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} 
		else if (sOs != null && sOs.equals("Marathon everRun")){
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		}
		else if (sPlatform.equals("WNT") || sPlatform.equals("UNIX")) {
			if (serverType != null && serverType.equals("vCenter")) {
				clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
			}
			else {
				clients = getDataAccess().getClientsWithUnixOS();
			}
		}
		else {
			clients = getDataAccess().getClientsWithUnixOS();
		}

		dataMoverCBModel.addElement("");
		if (clients != null) {
			for (Client c : clients) {
				dataMoverCBModel.addElement(c.getName());
			}
		}
		
		// The stored data mover is preselected only while the NetwarePanel combo has no selection:
		// in the tab combo for VM tasks on the VM host server type, in the NetwarePanel combo
		// otherwise.
		if (getDataMoverCB().getSelectedItem() == null) {
			String dataMover = null;
			if (task != null && task.getDataMover() != null) {
				dataMover = task.getDataMover();
			}
			if (dataMover != null && !dataMover.isEmpty()) {
			    if (serverType != null && 
			        serverType.equals("vCenter") && 
			        getTypeCB().getSelectedItem() != null &&
				    getTypeCB().getSelectedItem().equals("VMware vSphere"))
				{
					getVSphereDataMoverCB().setSelectedItem(dataMover);
				}
			    else {
					getDataMoverCB().setSelectedItem(dataMover);
			    }
			}
		}
	}

	private JCheckBox getCbVMCBT() {
		return getTaskPanel().getCbVMCBT();
	}

	JButton getBtnResetCbtSoft() {
		return getTaskPanel().getBtnResetCbtSoft();
	}

	/**
	 * Returns the edited Task, including values written by the last save.
	 */
	public Task getTask() {
		return task;
	}
	/**
	 * When a radio is selected and an exclude list exists, asks Yes/No/Cancel: Yes clears the list
	 * and switches, No switches and keeps it, Cancel re-selects the other button with this
	 * listener detached so nothing is asked again.
	 */
	private class ExcludeTypeItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
				if (getTaskPanel().getExcludeMultilineCB().getText().isEmpty())
					switchExcludeType(event);
				else {
					int answer = showChangeExcludeDialog();
					if (answer == JXOptionPane.YES_OPTION) {
						getExcludeMultilineCB().setSelectedItem(null);
						switchExcludeType(event);
					} else if (answer == JXOptionPane.NO_OPTION) {
						switchExcludeType(event);						
					} else if (answer == JXOptionPane.CANCEL_OPTION) {
						Object object = event.getSource();
						if (object == getTaskPanel().getRbPatternExclude()) {
							sesamLogger.debug("ExcludeTypeItemListener.itemStateChanged: Reselect RbRegExpExclude");
							getTaskPanel().getRbRegExpExclude().removeItemListener(this);
							getTaskPanel().getRbRegExpExclude().setSelected(true);
							getTaskPanel().getRbRegExpExclude().addItemListener(this);
						} else if (object == getTaskPanel().getRbRegExpExclude()) {
							sesamLogger.debug("ExcludeTypeItemListener.itemStateChanged: Reselect RbPatternExclude");
							getTaskPanel().getRbPatternExclude().removeItemListener(this);
							getTaskPanel().getRbPatternExclude().setSelected(true);
							getTaskPanel().getRbPatternExclude().addItemListener(this);
						}
					}
				}
			}
		}
	}
	/**
	 * Records the chosen type on task at once; storeTaskAction later overwrites it from the
	 * buttons.
	 */
	private void switchExcludeType(ItemEvent event) {
		Object object = event.getSource();
		if (object == getTaskPanel().getRbPatternExclude()) {
			task.setExcludeType("pattern");
		} else if (object == getTaskPanel().getRbRegExpExclude()) {
			task.setExcludeType("regexp");
		}		
	}
	/**
	 * Three options with Yes preselected; the caller compares the reply with YES_OPTION, NO_OPTION
	 * and CANCEL_OPTION.
	 */
	private int showChangeExcludeDialog() {
		String yes = LocalStrings.getString("ScheduleMediaDates._Yes");
		String no = LocalStrings.getString("ScheduleMediaDates._No");
		String cancel = LocalStrings.getString("ButtonPanel.Button_Cancel");
		String message = LocalStrings.getString("ClientBrowserDialog.Dialog_Want_Change_Exclude");
		String title = LocalStrings.getString("ClientBrowserDialog.Title_Change_Exclude");
		int optionType = JXOptionPane.YES_NO_OPTION;
		int messageType = JXOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = {yes, no, cancel};
		Object initialValue = yes;
		
		int answer = JXOptionPane.showOptionDialog(
				this, 
				message, 
				title, 
				optionType, 
				messageType, 
				icon, 
				options, 
				initialValue);
		return answer;
	}
	
	/**
	 * Makes addTab and remove idempotent, so switchNetwareMode and switchExternalBackupOptions can
	 * call them on every change without duplicating or missing tabs; added tabs always go to the
	 * end.
	 */
	private class TDTabbedPane extends JTabbedPane {
		public void addTab(String title, Component component) {
			if (!tabbedPaneContains(component)) {
				sesamLogger.debug("tabbedPane.addTab", component.getName(), title);
				super.addTab(title, component);
			}
		}
		public void remove(Component component) {
			if (tabbedPaneContains(component)) {    			
				sesamLogger.debug("tabbedPane.remove", component.getName());
				super.remove(component);
			}
		}
		public void setVisible(boolean aFlag) {
			super.setVisible(aFlag);    		
		}
	}
}
