package de.dorrora.sesam.gui.client.task;

import BlowfishJ.BlowfishEasy;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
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
import de.dorrora.sesam.gui.client.Defaults;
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
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TextAreaDialog;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class TaskDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = -8990250854668492273L;

	private Task task = new Task();
	private String givenTaskName;
	private boolean changed = false;
	private Frame parent;
	private TabTree treePanel = null;
	private LocalDBConns dbConnection;
	private Thread runner;
	private String grpName = null;
	private String givenClientName = null;
	private SymItem lSymItem = new SymItem();
	private SymItem aSymItem = new SymItem();
	private String prePostBuffer = "nnnn";
	private String rPrePostBuffer = "nnnn";
	private final char yCh = 'y'; // y -> yes
	private final int MAX_SOURCE_LENGTH = 254;
	private final int MAX_EXCLUDE_LIST_LENGTH = 254;
	private boolean useEncryption = false;
	private boolean useCompression = false;
	private final String s1 = "4b7357577dcfe036";
	private final String s2 = "d2feb5c59a48a3e5";
	private final String s3 = "a415245341e448cd";
	private final String s4 = "e72ef3246ee91eed";
	private final BlowfishEasy blow = new BlowfishEasy("");
	private String ky = "";
	private boolean isNfsMount = false;
	private boolean isFilesystem = false;
	private boolean isNewTask = false;
	private boolean storedInOldPostgresDB = false;
	private boolean isNetwareMode = false;
	private String backupOptionsBuffer = "";
	private String restoreOptionsBuffer = "";
	private String lastSelectedCompressState = null;
	private final String YES = LocalStrings.getString("TaskDialog._yes");
	private final String NO = LocalStrings.getString("TaskDialog._no");
	private final String NONE = LocalStrings.getString("TaskDialog.none");
	private final String BF64 = LocalStrings.getString("TaskDialog.bf64");
	private final String AES256 = LocalStrings.getString("TaskDialog.aes256");
	private StringComboBoxModel cryptCBModel = null;
	private StringComboBoxModel compressCBModel = null;
	private StringComboBoxModel dataMoverCBModel = null;
	private TaskDataAccess dataAccess = null;
	private TDTaskPanel taskPanel = null;
	private TDOptionsPanel optionsPanel = null;
	private TDCryptCompPanel cryptCompPanel = null;
	private NetwarePanel netwarePanel = null;
	private TaskDatamoverPanel dataMoverPanel = null;
	private TaskGroupPanel taskGroupPanel = null;
	private TaskEventPanel taskEventPanel = null;
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private final TableMouseListener tableMouseListener = new TableMouseListener();
	private Vector<String> vTaskGroupsByTask;
	private Vector<String> vTaskEventsByTask;
	private TaskEventTableModel eventTableModel;
	private TaskEvent[] allEvents = null;
	private JTabbedPane tabbedPane = new JTabbedPane();
	private JButton locationBitmap3 = new JButton();
	private StringComboBoxModel taskCBModel = null;
	private StringComboBoxModel clientCBModel = null;
	private StringComboBoxModel clientIdCBModel = null;
	private DefaultButtonPanel buttonPanel = null;
	private final TitledBorder baseBorder = new TitledBorder();
	private final ImageIcon imageIcon1 = SesamIconsFactory.getImageIcon("/images/taskdialog.gif");
	private final ImageIcon imageIcon2 = SesamIconsFactory.getImageIcon("/images/taskdialog_bsr.gif");
	private final ImageIcon clientIcon = SesamIconsFactory.getImageIcon("/images/client.gif");
	private boolean vssSnapshotAvailable = false;
	private boolean isVSSSnapshotFlagSet = false;
	private final String _exchangeUser = "SEPsesam{ba147b72-0457-4e41-8997-00c2edfce641}";
	private String _exchangePassword = null;
	private boolean isTaskEventChanged = false;
	private int generatedID = -1;
	private Boolean cbtEnabled = null;
	private Boolean originalCBTMode = null;
	private JPopupMenu tablePopupMenu;
	private JMenuItem miProperties;

	public TaskDialog(Frame parent) {

		super(parent);
		setModal(true);

		getContentPane().setLayout(new BorderLayout());
		setSize(600, 495);
		setVisible(false);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		tabbedPane.setBounds(9, 4, 582, 366);
		tabbedPane.add(getTaskPanel());
		getTaskCB().setModel(getTaskCBModel());
		getClientNameCB().setModel(getClientCBModel());
		getClientIdCB().setModel(getClientIdCBModel());

		tabbedPane.add(getOptionsPanel());
		tabbedPane.add(getCryptCompPanel());
		tabbedPane.add(getTaskGroupPanel());
		tabbedPane.add(getTaskEventPanel());

		tabbedPane.setSelectedIndex(0);
		tabbedPane.setTitleAt(0, LocalStrings.getString("TaskDialog.Pane_Task"));
		tabbedPane.setTitleAt(1, LocalStrings.getString("TaskDialog.Pane_Options1"));
		tabbedPane.setTitleAt(2, LocalStrings.getString("TaskDialog.Pane_Options2"));
		tabbedPane.setTitleAt(3, LocalStrings.getString("TaskDialog.Pane_Taskgroup"));
		tabbedPane.setTitleAt(4, LocalStrings.getString("TaskDialog.Pane_Taskevent"));

		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

		// "Properties"
		baseBorder.setTitleColor(Color.black);
		baseBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		baseBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Properties"));

		String[] cryptStrings = { NONE, BF64, AES256, };
		getCryptCBModel().setItems(cryptStrings);
		getCryptCB().setModel(getCryptCBModel());
		getCryptCB().setSelectedIndex(0);
		String[] compressStrings = { YES, NO, };
		getCompressCBModel().setItems(compressStrings);
		getCompressCB().setModel(getCompressCBModel());
		getCompressCB().setSelectedIndex(1);
		locationBitmap3.setIcon(imageIcon1);
		if (!Placer.retrieveBounds(this))
			centerScreen();
		SymAction lSymAction = new SymAction();
		getCancel().addActionListener(lSymAction);
		getDelete().addActionListener(lSymAction);
		getApply().addActionListener(lSymAction);
		getOk().addActionListener(lSymAction);
		getCreate().addActionListener(lSymAction);
		getCliBroButton().addActionListener(lSymAction);
		getUndoButton().addActionListener(lSymAction);
		getNewCryptKey().addActionListener(lSymAction);
		SymKey aSymKey = new SymKey();
		getBackupOptions().addKeyListener(aSymKey);
		getRestoreOptions().addKeyListener(aSymKey);
		getTaskTextField().addKeyListener(aSymKey);
		getExcludeMultilineCB().addKeyListener(aSymKey);
		getKomment().addKeyListener(aSymKey);
		getSourceMultilineCB().addKeyListener(aSymKey);
		getCryptKey().addKeyListener(aSymKey);
		getNetwarePanel().getUserAccount().addKeyListener(aSymKey);
		getNetwarePanel().getCryptKey().addKeyListener(aSymKey);
		SymWindow aSymWindow = new SymWindow();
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
		getCbVMCBT().addItemListener(lSymItem);
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent event) {

				tabbedPaneStateChanged(event);
			}
		});
		getTaskGroupTable().addMouseListener(tableMouseListener);
		getTaskEventTable().addMouseListener(tableMouseListener);
		getEventTableModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(final TableModelEvent e) {

				if (e.getType() == TableModelEvent.UPDATE) {
					enableButtonOkDependsOnTaskEventTable();
				}
			}
		});
		getClientNameCB().setRenderer(new ClientCBCellRenderer());
		getMIProperties().addActionListener(lSymAction);
		getCBBackupVMConfig().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent e) {

				setChanged(true);
				if (e.getStateChange() == ItemEvent.SELECTED) {
					getCBBackupVM_config_and_disk_seperately().setSelected(false);
				}
			}
		});
		getCBBackupVM_config_and_disk_seperately().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent e) {

				setChanged(true);
				if (e.getStateChange() == ItemEvent.SELECTED) {
					getCBBackupVMConfig().setSelected(false);
				}
			}
		});
	} // end of constructor

	public void start() {

		if (runner == null) {
			runner = new Thread(this);
			runner.setName("TaskDialog.runner");
			runner.start();
			sesamLogger.debug(LocalStrings.getString("TaskDialog._runner_started"));
		}
	}

	public void stop() {

		if (runner != null) {
			// Stop the runner thread by setting it to null
			runner = null;
			sesamLogger.debug(LocalStrings.getString("TaskDialog._runner_stopped"));
		}
	}

	@Override
	public void run() {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		checkFeatures();
		checkDataHolding();
		fillComboboxes();
		fillTables();
		setSelectedClientName();
		switchExpertMode();
		fillDialog();
		registerTaskEventTableEditors();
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
		// Add change listener for the granularity combo box
		getPanelExchangeGranularityOptions().getCbGranularity().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent e) {

				setChanged(true);
			}
		});
		switchFileSysPanel();
		getOk().setEnabled(true);
		getApply().setEnabled(false);
		getTaskCB().setEnabled(true);
		getClientNameCB().setEnabled(true);
		getClientIdCB().setEnabled(true);
		getProfileCB().setEnabled(true);
		getTypeCB().setEnabled(true);
		getTaskTextField().addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(final CaretEvent e) {

				String oldTask = task.getOriginalTask();
				String newTask = getTaskTextField().getText();
				if (oldTask != null && newTask != null && oldTask.equals(newTask)) {
					getApply().setEnabled(false);
				} else {
					getApply().setEnabled(true);
				}
			}
		});
		// deselecting the snapshot checkbox shows a warning via the shadow button
		final ItemListener iListener = new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent e) {

				cbSnapshot_itemStateChanged(e);
			}
		};
		getCbSnapshot().addItemListener(iListener);
		getCbSnapshotShadow().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {

				final String title1 = LocalStrings.getString("TaskDialog.Dialog_Title_Create_Task");
				final String title2 = LocalStrings.getString("TaskDialog.Dialog_Title_Edit_Task");
				JXOptionPane.showMessageDialog(null, LocalStrings.getString("TaskDialog.Dialog_Message_system_files_not_backuped"), isNewTask ? title1 : title2, JOptionPane.WARNING_MESSAGE);
				// avoid firing the listener while resetting the checkbox
				getCbSnapshot().removeItemListener(iListener);
				getCbSnapshot().setSelected(false);
				getCbSnapshot().addItemListener(iListener);
			}
		});
		ExcludeTypeItemListener excludeTypeItemListener = new ExcludeTypeItemListener();
		getTaskPanel().getRbPatternExclude().addItemListener(excludeTypeItemListener);
		getTaskPanel().getRbRegExpExclude().addItemListener(excludeTypeItemListener);
		// end listener registration
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}

	private void registerTaskEventTableEditors() {

		registerTableEditor("hotcold", SesamConstants.HOT_COLD);
		MediaPool[] pools = getDataAccess().getMediaPools(true);
		Vector<String> v = new Vector<>();
		for (MediaPool pool : pools) {
			v.addElement(pool.getName());
		}
		if (!v.contains(""))
			v.add(0, "");
		String[] mediapools = v.toArray(new String[v.size()]);
		registerTableEditor("mediapools", mediapools);
		registerTableEditor("fdityp", SesamConstants.FDI_TYPES);
	}

	private void fillTables() {

		fillTaskGroupTableModel();
		fillTaskEventTableModel();
		TableUtils.autoResizeAllColumns(getTaskGroupTable());
		TableUtils.autoResizeAllColumns(getTaskEventTable());
		TableColumnChooser.hideColumns(getTaskEventTable(), new int[] { 9, 10 });
	}

	private void fillTaskEventTableModel() {

		String[] schedules = getDataAccess().getScheduleNames(true, true);
		allEvents = getDataAccess().getAllTaskEvents(new Boolean(false));
		TaskUtils taskUtils = new TaskUtils();
		taskUtils.fillEventTableModelRows(getGivenTaskName(), schedules, allEvents, vTaskEventsByTask, getEventTableModel());
	}

	private void fillTaskGroupTableModel() {

		TaskGroup[] taskGroups = getDataAccess().getTaskGroups();
		vTaskGroupsByTask = getDataAccess().getGrpNamesFromTaskGroupRelations(getGivenTaskName());
		vTaskEventsByTask = getDataAccess().getTaskEventIdsByTask(getGivenTaskName());
		for (TaskGroup taskGroup : taskGroups) {
			String grpName = taskGroup.getGrpName();
			Boolean b = new Boolean(false);
			if (vTaskGroupsByTask.contains(grpName)) {
				b = true;
			}
			getTaskGroupTableModel().addRow(new Object[] { grpName, b });
		}
	}

	// for backward compatibility
	public TaskDialog(Frame parent, DockableCenterPanel panel, String sTitle, TabTree treePanel, LocalDBConns dbConnection, String grpName, String clientName) {
		this(parent, sTitle, treePanel, dbConnection, grpName, clientName);
	}

	public TaskDialog(Frame parent, String sTitle, TabTree treePanel, LocalDBConns dbConnection, String grpName, String clientName) {

		this(parent);
		this.parent = parent;
		setDbConnection(dbConnection);
		getEventTableModel().setServerConnection(dbConnection);
		this.grpName = grpName;
		this.givenClientName = clientName;
		StringBuffer sb = new StringBuffer();
		if (sTitle == "") {
			sb.append(LocalStrings.getString("TaskDialog.New_backup_task"));
			getDelete().setEnabled(false);
			isNewTask = true;
			getCbVMCBT().setVisible(false);
		} else {
			sb.append(sTitle);
		}
		if (grpName != "") {
			sb.append(LocalStrings.getString("TaskDialog._In_group_"));
			sb.append(grpName);
			sb.append("'");
		}
		sb.append(LocalStrings.getString("TaskDialog._Server_"));
		sb.append(dbConnection.serverName);
		sb.append("]");
		setTitle(sb.toString());
		setName(LocalStrings.getString("TaskDialog.New_backup_task"));
		setGivenTaskName(sTitle);
		this.treePanel = treePanel;
	}

	private String getCurrentOS() {

		// Get OS from currently selected task or first client name
		String client = (String) getClientNameCB().getSelectedItem();
		if (client == null || client.length() == 0) {
			client = (String) getClientNameCB().getItemAt(0);
		}
		OperSystem os = getDataAccess().getOperSystemByClientName(client);
		return os != null ? os.getOs() : "";
	}

	private void centerScreen() {

		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private DefaultButtonPanel getButtonPanel() {

		if (buttonPanel == null) {
			int[] buttons = { 6, 4, 1, 2, 5, };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}

	private void checkFeatures() {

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

		IniService remoteIni = new CajoIniAccess(getDbConnection());
		if (remoteIni.getInternalError() == 0) {
			String dbType = remoteIni.get("Params", "gv_db_type");
			if ("postgres".equalsIgnoreCase(dbType)) {
				// select data at Postgres for workaround 'standard_conforming strings'
				boolean useStandardConformingStrings = true;
				try {
					useStandardConformingStrings = getDataAccess().getStandardConformingStringsBehaviour();
				} catch (SQLQueryException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				setStoredInOldPostgresDB(!useStandardConformingStrings);
			}
		}
	}

	private void setSelectedClientName() {

		if (givenClientName == null) {
			return;
		}
		getClientNameCB().setSelectedItem(givenClientName);
		int idx = getClientNameCB().getSelectedIndex();
		getClientIdCB().setSelectedIndex(idx);
	}

	private void fillComboboxes() {

		String[] tasks = getDataAccess().getTasksFromTasks();
		getTaskCBModel().setItems(tasks);

		String[] names = getDataAccess().getNamesFromClients();
		getClientCBModel().setItems(names);

		String[] ids = getDataAccess().getIdsFromClients();
		getClientIdCBModel().setItems(ids);

		((StringComboBoxModel) getProfileCB().getModel()).insertElementAt(LocalStrings.getString("TaskDialog.ComboBox_Please_select"), 0);
		getProfileCB().setSelectedIndex(0);
	}

	private void switchExpertMode() {

		String callArg = Defaults.getDefaultExpertOpt(null);
		if (callArg != null && callArg.equals("0")) {
			getArgPanel().setVisible(false);
			getFileSysPanel().setVisible(false);
			getPreExe2CBox().setEnabled(false);
			getPostExe2CBox().setEnabled(false);
			getRestoreAlwaysCBox().setEnabled(false);
			getPostAlways2CBox().setEnabled(false);
		}
	}

	private void fillDialog() {

		if (getGivenTaskName() == null || getGivenTaskName().length() == 0) {
			switchNetwareMode();
			fillDialogforNewTask();
		} else {
			fillDialogforExistingTask();
		}
	}

	private void switchNetwareMode() {

		String clientId = (String) getClientIdCB().getSelectedItem();
		if (clientId == null || clientId.length() == 0) {
			return;
		}
		Client client = getDataAccess().getClient(clientId);
		String sOs = client.getOs();
		String sPlatform = getDataAccess().getPlatformByClientId(clientId);
		String serverType = client.getVmServerType();
		sesamLogger.debug("TaskDialog.switchNetwareMode: client: " + client.getName() + " platform: " + sPlatform + " os: " + sOs);
		// clear extra fields
		getNetwarePanel().getDataMoverLabel().setVisible(false);
		getNetwarePanel().getDataMoverCB().setVisible(false);
		tabbedPane.remove(getDataMoverPanel());
		// set the correct model
		getNetwarePanel().getDataMoverCB().setModel(getDataMoverModelCB());
		if (sPlatform != null) {
			if (sPlatform.equals("NETWARE")) {
				isNetwareMode = true;
				tabbedPane.add(getNetwarePanel(), 3);
				tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getNetwarePanel()), LocalStrings.getString("ClientDialog.JTabbedPanel_Netware_Access"));
			} else if (((serverType != null && serverType.equals("vCenter")) || sOs.equals("ESX-Server")) && getTypeCB().getSelectedItem() != null && getTypeCB().getSelectedItem().equals("VMware vSphere")) {
				isNetwareMode = true; // enable datamover for vSphere
				tabbedPane.add(getDataMoverPanel(), 3);
				// set the correct model
				getDataMoverPanel().getDataMoverCB().setModel(getDataMoverModelCB());
				tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getDataMoverPanel()), LocalStrings.getString("ClientDialog.JTabbedPanel_V_Center_Access"));
			} else if (sOs != null && sOs.equals("Citrix XenServer") && getTypeCB().getSelectedItem() != null && getTypeCB().getSelectedItem().equals("Citrix XenServer")) {
				isNetwareMode = true; // enable datamover for xen server
				getNetwarePanel().useXenMode();
				tabbedPane.add(getNetwarePanel(), 3);
				String source = PasswordController.getInstance().decryptPW(client.getPassword());
				getNetwarePanel().getUserAccount().setText(client.getUserName());
				getNetwarePanel().getCryptKey().setText(source);
				getNetwarePanel().getUserAccount().setEnabled(false);
				getNetwarePanel().getCryptKey().setEnabled(false);
				getNetwarePanel().getDataMoverLabel().setVisible(true);
				getNetwarePanel().getDataMoverCB().setVisible(true);
				tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getNetwarePanel()), LocalStrings.getString("ClientDialog.JTabbedPanel_Citrix_xen_server"));
				getNetwarePanel().useXenMode();
			} else if (getTypeCB().getSelectedItem() != null && (getTypeCB().getSelectedItem().equals("Exchange Server") || getTypeCB().getSelectedItem().equals("Exchange Server DAG"))) {
				isNetwareMode = false;
				getNetwarePanel().activeExchangeLables((String) getTypeCB().getSelectedItem());
				// Use the predefined user account
				getNetwarePanel().getUserAccount().setText(_exchangeUser);
				getNetwarePanel().getCryptKey().setText(_exchangePassword);
				tabbedPane.add(getNetwarePanel(), 3);
				tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getNetwarePanel()), LocalStrings.getString("ClientDialog.JTabbedPanel_Exchange_Access"));
			} else if (getTypeCB().getSelectedItem() != null && getTypeCB().getSelectedItem().equals("NetApp")) {
				getNetwarePanel().useNetAppMode();
				getNetwarePanel().getDataMoverLabel().setVisible(true);
				getNetwarePanel().getDataMoverCB().setVisible(true);
				tabbedPane.add(getNetwarePanel(), 3);
				tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getNetwarePanel()), LocalStrings.getString("ClientDialog.JTabbedPanel_Net_App"));
				isNetwareMode = true;
			} else {
				NetwareMode mode = new NetwareMode();
				boolean isNetwareBased = mode.checkNetwareMode(sOs);
				if (isNetwareBased) {
					isNetwareMode = true;
					if (sPlatform.equals("UNIX")) {
						// on UNIX the Novell SMS tab is only shown for Netware based task types
						String backupType = (String) getTypeCB().getSelectedItem();
						if (backupType != null && !backupType.isEmpty()) {
							isNetwareBased = TaskTypeManager.getInstance().isNetwareBased(backupType);
						}
						if (isNetwareBased) {
							tabbedPane.add(getNetwarePanel(), 3);
							tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getNetwarePanel()), LocalStrings.getString("ClientDialog.JTabbedPanel_Novell_SMS"));
						} else {
							tabbedPane.remove(getNetwarePanel());
						}
					} else if (sOs.equals("Citrix XenServer") == false) {
						getNetwarePanel().useNovellMode();
						tabbedPane.add(getNetwarePanel(), 3);
						tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getNetwarePanel()), LocalStrings.getString("ClientDialog.JTabbedPanel_Novell_SMS"));
					}
				} else {
					isNetwareMode = false;
					tabbedPane.remove(getNetwarePanel());
				}
			}
		}
		fillDataMoverModel();
		tabbedPane.repaint();
	}

	private void fillDialogforNewTask() {
		if(grpName != "") {
			getClientNameCB().setSelectedIndex(0);
			getClientIdCB().setSelectedIndex(0);
		}else if(givenClientName != null && givenClientName.isEmpty() == false) {
			getClientNameCB().setSelectedItem(givenClientName);
			Client[] clients = getDataAccess().getClientsByName(givenClientName);
			if(clients.length > 0) {
				String id = clients[0].getClientId();
				getClientIdCB().setSelectedItem(id);
			}
		}else if (treePanel != null) {
			String clientId = treePanel.getSelectionPathNode().getIconValue();
			String clientName = getDataAccess().getNameFromClient(clientId);
			if(clientName != null)getClientNameCB().setSelectedItem(clientName);
			getClientIdCB().setSelectedItem(treePanel.getSelectionPathNode().getIconValue());
		}
		showCbSnapshotDependsOnOS();
		((TaskTypesComboBox) getTypeCB()).fillModel(getDbConnection(), (String) getClientNameCB().getSelectedItem());
		((TaskTypesComboBox) getProfileCB()).fillModel(getDbConnection(), (String) getClientNameCB().getSelectedItem());
		boolean b;
		StringComboBoxModel typeCBModel = (StringComboBoxModel) getTypeCB().getModel();
		b = typeCBModel.contains(LocalStrings.getString("TaskDialog.ComboBox_Path"));
		if (b) {
			getTypeCB().setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
		} else {
			b = typeCBModel.contains("NSS File System");
			if (b) {
				getTypeCB().setSelectedItem("NSS File System");
			} else {
				try {
					getTypeCB().setSelectedIndex(0);
				} catch (IllegalArgumentException e) {
					// do nothing
				}
			}
		}
		getProfileCB().setSelectedItem(getTypeCB().getSelectedItem());
		getTaskTextField().requestFocus();
		setLastSelectedCompressState(NO);
		String clientName = (String) getClientNameCB().getSelectedItem();
		OperSystem operSystem = getDataAccess().getOperSystemByClientName(clientName);
		switchCompressionPanel(operSystem);
		String clientId = (String) getClientIdCB().getSelectedItem();
		String platform = getDataAccess().getPlatformByClientId(clientId);
		String taskType = (String) getTypeCB().getSelectedItem();
		String excludeType = retrieveExcludeType(platform, taskType);
		setExcludeTypeInRbs(excludeType);
	}

	private void fillDialogforExistingTask() {

		task = getDataAccess().getTask(getGivenTaskName());
		if (task == null)
			return;
		String clientName = "";
		if (task != null) {
			String clientId = task.getClientId();
			clientName = getDataAccess().getNameFromClient(clientId);
			String type = task.getBackupType();
			if ("Exchange Server".equals(type) || "Exchange Server DAG".equals(type)) {
				if (task.getUserName() != null && task.getUserName().length() > 0) {
					_exchangePassword = PasswordController.getInstance().decryptPW(task.getPassword());
				}
			}
		}
		String clientId = null;
		getTaskTextField().setText(task.getTask());
		clientId = task.getClientId();
		getClientIdCB().setSelectedItem(clientId);
		getClientNameCB().setSelectedItem(clientName);
		String taskType = task.getBackupType();
		if ("VMware vSphere".equals(taskType)) {
			getSourceMultilineCB().setSelectedItem(task.getSource());
			final String subtype = task.getSubtype();
			if (subtype != null && subtype.equals("_MAIN")) {
				getCBBackupVM_config_and_disk_seperately().setSelected(true);
			} else if (subtype != null && subtype.equals("_CONFIG")) {
				getCBBackupVMConfig().setSelected(true);
			}
		} else {
			getSourceMultilineCB().setSelectedItem(task.getSource());
		}
		getExcludeMultilineCB().setSelectedItem(task.getExclude());
		String platform = getDataAccess().getPlatformByClientId(clientId);
		String excludeType = retrieveExcludeType(platform, taskType);
		setExcludeTypeInRbs(excludeType);
		getKomment().setText(task.getComment());
		((TaskTypesComboBox) getTypeCB()).fillModel(getDbConnection(), (String) getClientNameCB().getSelectedItem());
		((TaskTypesComboBox) getProfileCB()).fillModel(getDbConnection(), (String) getClientNameCB().getSelectedItem());
		String taskTyp = task.getBackupType();
		if (taskTyp == null || taskTyp == "") {
			taskTyp = "Path";
			sesamLogger.debug("TaskDialog: recovering backup_type 'Path'.");
		}
		getTypeCB().setSelectedItem(taskTyp);
		if (getTypeCB().getSelectedItem() == null || !getTypeCB().getSelectedItem().equals(taskTyp)) {
			((JTextField) getTypeCB().getEditor().getEditorComponent()).setText(taskTyp);
			getTypeCB().setEnabled(false); // avoid saving a task with an invalid task type
			String message = String.format(LocalStrings.getString("Taskdialog.Message_Invalid_tasktyp_P1_1"), taskTyp) + "\n\n" + LocalStrings.getString("Taskdialog.Message_Invalid_tasktyp_2");
			String title = LocalStrings.getString("Taskdialog.Title_Invalid_tasktyp");
			JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		}
		backupOptionsBuffer = task.getBackupOptions();
		getBackupOptions().setText(backupOptionsBuffer);
		restoreOptionsBuffer = task.getRestoreOptions();
		getRestoreOptions().setText(restoreOptionsBuffer);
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
		String sNfsMount = task.getNfsMount();
		if (sNfsMount != null && sNfsMount.equalsIgnoreCase("y")) {
			isNfsMount = true;
		}
		getNfsMountCheckBox().setSelected(isNfsMount);
		boolean isLVMModul = false;
		String sFlags = task.getSnapshotFlags();
		if (sFlags != null && (sFlags.equals("LVM") || (sFlags.equals("TM")))) {
			isLVMModul = true;
		}
		getCbLVMModule().setSelected(isLVMModul);
		isFilesystem = false;
		String sFilesystem = task.getFilesystem();
		if (sFilesystem != null && sFilesystem.equalsIgnoreCase("y")) {
			isFilesystem = true;
		}
		getFileSysCheckBox().setSelected(isFilesystem);
		if (useEncryption) {
			String cryptFlag = task.getCryptFlag();
			if (cryptFlag != null) {
				if (cryptFlag.equals("1") || cryptFlag.equals("b")) {
					getCryptCB().setSelectedItem(BF64);
					String data = task.getCryptKey();
					if (data != null && data.length() > 0) {
						getCryptKeyIsSet().setText(LocalStrings.getString("TaskDialog.Textfield_A_keyword_is_set"));
						BlowfishEasy bfe = new BlowfishEasy(ky);
						if (data != null && data.length() > 0) {
							String source = bfe.decryptString(data);
							getCryptKey().setText(source);
						}
						bfe.destroy();
					}
				} else if (cryptFlag.equals("a")) {
					getCryptCB().setSelectedItem(AES256);
					String data = task.getCryptKey();
					if (data != null && data.length() > 0) {
						getCryptKeyIsSet().setText(LocalStrings.getString("TaskDialog.Textfield_A_keyword_is_set"));
						BlowfishEasy bfe = new BlowfishEasy(ky);
						if (data != null && data.length() > 0) {
							String source = bfe.decryptString(data);
							getCryptKey().setText(source);
						}
						bfe.destroy();
					}
				} else {
					getCryptKeyIsSet().setText(LocalStrings.getString("TaskDialog.Textfield_No_keyword_set"));
				}
			}
		}
		if (useCompression) {
			String compressFlag = task.getCompressFlag();
			if (compressFlag != null && compressFlag.equals("1")) {
				getCompressCB().setSelectedIndex(0);
				setLastSelectedCompressState(YES);
			} else {
				setLastSelectedCompressState(NO);
			}
		}
		setSelectedBsrOption(task.getBsrFlag());
		transferBuffersToCheckBoxes();
		// for new netware
		switchNetwareMode();
		if (isNetwareMode) {
			getNetwarePanel().getUserAccount().setText(task.getUserName());
			BlowfishEasy bfe = new BlowfishEasy(ky);
			String data = task.getPassword();
			if (data != null && data.length() > 0) {
				String source = bfe.decryptString(data);
				getNetwarePanel().getCryptKey().setText(source);
			}
			bfe.destroy();
		}
		String flag = task.getCryptSavekeyFlag();
		if (flag != null && flag.equals("1")) {
			getCbCryptSavekeyFlag().setSelected(true);
		} else {
			getCbCryptSavekeyFlag().setSelected(false);
		}
		String str = StringControl.standardStringFilter(getTaskTextField().getText());
		task.setOriginalTask(str);
		OperSystem operSystem = getDataAccess().getOperSystemByClientName(clientName);
		switchCompressionPanel(operSystem);
		getDelete().setEnabled(true);
		getCancel().requestFocus();
		// Backup as VSS checkbox status
		String vssString = task.getSnapshotFlags();
		if (vssString != null && vssString.equals("vss")) {
			getCbSnapshot().setSelected(true);
		} else {
			getCbSnapshot().setSelected(false);
		}
		// Get CBT Status
		if (isCBTEnabled()) {
			// Set checkbox
			getCbVMCBT().setSelected(true);
			originalCBTMode = true;
		} else {
			getCbVMCBT().setSelected(false);
		}
		// Get granularity mode from task options
		String options = task.getBackupOptions();
		if (options != null) {
			if (options.contains("granularity=none")) {
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedItem(PanelExchangeGranularityOptions.GRANULARITY_NONE);
			} else if (options.contains("granularity=mailbox")) {
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedItem(PanelExchangeGranularityOptions.GRANULARITY_MAILBOX);
			} else if (options.contains("granularity=all")) {
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedItem(PanelExchangeGranularityOptions.GRANULARITY_ALL);
			} else if (options.contains("granularity=folder")) {
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedItem(PanelExchangeGranularityOptions.GRANULARITY_FOLDER);
			}
		}
	}

	private String retrieveExcludeType(String platform, String taskType) {

		String excludeType;
		if (platform.equals("UNIX")) {
			if ("NSS File System".equals(taskType)) {
				excludeType = "fix_pattern";
			} else {
				excludeType = "fix_regexp";
			}
		} else if (platform.equals("NETWARE")) {
			excludeType = "fix_pattern";
		} else {
			excludeType = task.getExcludeType();
			if (excludeType == null || excludeType.isEmpty()) {
				excludeType = "pattern";
			} else {
				if (excludeType.equalsIgnoreCase("pattern")) {
					excludeType = "pattern";
				} else {
					excludeType = "regexp";
				}
			}
		}

		return excludeType;
	}

	private void setExcludeTypeInRbs(final String excludeType) {

		if (excludeType.equalsIgnoreCase("pattern")) {
			getTaskPanel().getRbPatternExclude().setSelected(true);
		} else if (excludeType.equalsIgnoreCase("regexp")) {
			getTaskPanel().getRbRegExpExclude().setSelected(true);
		} else if (excludeType.equalsIgnoreCase("fix_pattern")) {
			getTaskPanel().getRbPatternExclude().setSelected(true);
			getTaskPanel().getRbPatternExclude().setEnabled(true);
			getTaskPanel().getRbRegExpExclude().setEnabled(false);
		} else if (excludeType.equalsIgnoreCase("fix_regexp")) {
			getTaskPanel().getRbRegExpExclude().setSelected(true);
			getTaskPanel().getRbRegExpExclude().setEnabled(true);
			getTaskPanel().getRbPatternExclude().setEnabled(false);
		}
	}

	private String getExcludeTypeFromRbs() {

		if (getTaskPanel().getRbRegExpExclude().isSelected()) {
			return "regexp";
		} else if (getTaskPanel().getRbPatternExclude().isSelected()) {
			return "pattern";
		} else {
			return null;
		}
	}

	private void newPasswordRequired() {

		// get new password
		int response;
		do {
			Object[] retVal = JXOptionPane.showPasswordDialog(this, LocalStrings.getString("TaskDialog.PasswordDialog_New_password_required"));
			response = ((Integer) retVal[0]).intValue();
			char[] password = (char[]) retVal[1];
			getCryptKey().setText(String.valueOf(password));
			changed = true;
		} while (response == JOptionPane.CLOSED_OPTION || response == JOptionPane.CANCEL_OPTION);
		getNewCryptKey().doClick();
	}

	private void setSelectedBsrOption(String bsrFlag) {

		if (bsrFlag == null)
			return;
		if (bsrFlag.equals("1")) {
			getRbSystemMinimalBackup().setSelected(true);
			getPanelBsrOptions().setVisible(true);
		} else if (bsrFlag.equals("2")) {
			getRbSystemVolumeBackup().setSelected(true);
			getPanelBsrOptions().setVisible(true);
		} else if (bsrFlag.equals("3")) {
			getRbFullLocalSystem().setSelected(true);
			getPanelBsrOptions().setVisible(true);
		} else { // ("0")
			getRbBsrOff().setSelected(true);
			getPanelBsrOptions().setVisible(false);
		}
	}

	private String getSelectedBsrOption() {

		if (getRbFullLocalSystem().isSelected()) {
			return "3";
		} else if (getRbSystemVolumeBackup().isSelected()) {
			return "2";
		} else if (getRbSystemMinimalBackup().isSelected()) {
			return "1";
		}
		return "0";
	}

	private void getTemplate(final String backupType) {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		TaskType taskType = getDataAccess().getTaskType(backupType);
		if (taskType != null) {
			getBackupOptions().setText(taskType.getBackupOptions());
			getRestoreOptions().setText(taskType.getRestoreOptions());
			transferStringsToCheckboxes(taskType.getPrepost(), taskType.getRPrepost());
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private class SymAction implements java.awt.event.ActionListener {

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {

			Object object = event.getSource();
			if (object == getCancel())
				Cancel_actionPerformed(event);
			else if (object == getDelete())
				Delete_actionPerformed(event);
			else if (object == getApply())
				apply_actionPerformed(event);
			else if (object == getOk())
				OK_actionPerformed(event);
			else if (object == getCreate())
				doCreateAction();
			else if (object == getUndoButton())
				undoButton_actionPerformed(event);
			else if (object == getCliBroButton())
				cliBroButton_actionPerformed(event);
			else if (object == getNewCryptKey())
				newCryptKey_actionPerformed(event);
			else if (object == getMIProperties())
				taskgroupProperties_actionPerformed();
		}
	}

	private void Cancel_actionPerformed(final java.awt.event.ActionEvent event) {

		Placer.saveBounds(this);
		dispose();
	}

	private void taskgroupProperties_actionPerformed() {

		int rowIndex = getTaskGroupTable().getSelectedRow();
		String taskgroup = (String) getTaskGroupTable().getValueAt(rowIndex, 0);
		TaskGroupDialog dlg = new TaskGroupDialog((Frame) parent, taskgroup, null, getServerConnection());
		dlg.setActiveTab(1);
		dlg.setVisible(true);
	}

	/**
	 * Löscht einen Task nach entsprechender Uberprüfung aus der Datenbank
	 * 
	 * @param event
	 */
	private void Delete_actionPerformed(final java.awt.event.ActionEvent event) {

		if (getGivenTaskName().length() == 0)
			return;
		boolean references = false;
		int count = 0;
		count = getDataAccess().getTaskGroupRelationsCountByTask(getGivenTaskName());
		if (count > 0)
			references = true;
		if (!references) {
			count = getDataAccess().getRestoreUsersCount(getGivenTaskName());
			if (count > 0)
				references = true;
		}
		if (!references) {
			count = getDataAccess().getTaskEventsCount(getGivenTaskName());
			if (count > 0)
				references = true;
		}
		if (references) {
			final TaskDelDialog taskDelDlg = new TaskDelDialog(parent, getGivenTaskName(), getDbConnection());
			taskDelDlg.setVisible(true);
		} else {
			String string1 = LocalStrings.getString("TaskDialog._Yes");
			String string2 = LocalStrings.getString("TaskDialog._No");
			Object[] options = { string1, string2, };
			final int n = JOptionPane.showOptionDialog(this,
					LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"),
					LocalStrings.getString("TaskDialog.Dialog_Delete_Task"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					string2);
			if (n == JOptionPane.YES_OPTION) {
				final boolean success = getDataAccess().deleteTask(getGivenTaskName());
				if (success) {
					if (treePanel != null) {
						treePanel.removeCurrentNode();
					}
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

	private void doCreateAction() {

		if (tabbedPane.getSelectedComponent().equals(getTaskPanel())) {
			setGivenTaskName("");
			create_actionPerformed(null);
		}
	}

	/**
	 * Erzeugt einen neuen Task
	 * 
	 * @param event
	 */
	private boolean create_actionPerformed(final java.awt.event.ActionEvent event) {

		if (!checkData())
			return false;
		boolean result = storeTaskAction();
		if (!result)
			return false;
		refillTaskGroupRelation();
		refillTaskEventsTable(event);
		CenterArea.getInstance().updateSelectedTreeNodeOfActiveTab(getTaskTextField().getText());
		// smsho for granularity
		if (!executeSMSho())
			return false;
		return result;
	}

	private boolean checkData() {

		boolean ret = true;
		if (getTypeCB().getSelectedItem() == null || ((String) getTypeCB().getSelectedItem()).isEmpty()) {
			String title = LocalStrings.getString("Taskdialog.Title_Invalid_tasktyp");
			String message = LocalStrings.getString("TaskDialog.Message_No_Tasktype_selected");
			JXOptionPane.showMessageDialog(TaskDialog.this, message, title, JOptionPane.ERROR_MESSAGE);
			getTypeCB().requestFocus();
			ret = false;
		} else if (getTypeCB().getSelectedItem().equals("VMware vSphere")) {
			final boolean cbtEnabled = getCbVMCBT().isSelected();
			if (originalCBTMode != null && originalCBTMode != cbtEnabled) {
				// Set or Remove CBT Status
				if (getCbVMCBT().isSelected()) {
					ret = setCBT(true);
				} else {
					ret = setCBT(false);
				}
			}
		}

		return ret;
	}

	private boolean checkRegEx() {

		String exclude = getExcludeMultilineCB().getText();
		if (exclude != null && !exclude.isEmpty()) {
			try {
				Pattern.compile(exclude);
			} catch (PatternSyntaxException exception) {
				sesamLogger.warn("TaskDialog.checkRegEx: Invalid regular expression syntax in exclude list.");
				return false;
			}
			sesamLogger.debug("TaskDialog.checkRegEx: Regular expression syntax is ok.");
			return true;
		} else {
			return true;
		}
	}

	private boolean isCBTEnabled() {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (cbtEnabled == null) {
			if (givenClientName == null || givenClientName.isEmpty()) {
				getCbVMCBT().setEnabled(false);
				sesamLogger.warn("no clientName given available");
				return false;
			}
			final Client client = getDataAccess().getClientsByName(givenClientName)[0];
			String clientName = null;
			String vsURL = null;
			String vsUser = null;
			String vsPassword = null;
			if ((client.getOs().equals("ESX-Server") || client.getVmServerType() != null && client.getVmServerType().equals("vCenter"))
					&& getTypeCB().getSelectedItem().equals("VMware vSphere")) {
				if (client != null) {
					clientName = (String) getClientNameCB().getSelectedItem();
					vsURL = "https://" + clientName + "/sdk";
					vsUser = client.getUserName();
					vsPassword = client.getPassword();
				}
				final StringTokenizer st = new StringTokenizer(getSourceMultilineCB().getText(), "/");
				final String titel = LocalStrings.getString("Taskdialog.Titel_VSphere_message");
				if (st.countTokens() != 2) {
					getCbVMCBT().setEnabled(false);
					sesamLogger.warn("Format at source field is invalid ('/datacenter/vmname'), disable CBT radiobutton");
					return false;
				}
				String datacenter = st.nextToken();
				String vm = st.nextToken();
				CajoVSphereAccess access = new CajoVSphereAccess(getDbConnection());
				try {
					if (vsURL == null || vsURL.isEmpty() || vsUser == null || vsUser.isEmpty() || vsPassword == null || vsPassword.isEmpty() || vm == null || vm.isEmpty())
						return false;
					cbtEnabled = access.isCBTEnabled(vsURL, vsUser, vsPassword, vm, datacenter);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} catch (VMException e) {
					getCbVMCBT().setEnabled(false);
					if (e.getMessage().matches("VM.*does not exist")) {
						String message = String.format(LocalStrings.getString("Taskdialog.Message_VM_not_exist_P1"), vm);
						JXOptionPane.showMessageDialog(this, message, titel, JOptionPane.WARNING_MESSAGE);
						sesamLogger.info(message);
					} else {
						JXOptionPane.showMessageDialog(this, e.getMessage(), titel, JOptionPane.WARNING_MESSAGE);
					}
					// actually inactive since VM not exists
					cbtEnabled = false;
				} catch (ConnectException e) {
					getCbVMCBT().setEnabled(false);
					if (e.getMessage().matches("VM.*does not exist")) {
						String message = LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server") + " '" + clientName + "' " + LocalStrings.getString("Frame.Server_exists_With_no_running_GUI_Server2") + "\n\n" + e.getCause() + "\n\n" + LocalStrings.getString("Frame.Message_Please_check_if_a_gui_server_is_running_server_side");
						JXOptionPane.showMessageDialog(this, message, titel, JOptionPane.WARNING_MESSAGE);
						sesamLogger.info(message);
					} else {
						JXOptionPane.showMessageDialog(this, e.getMessage(), titel, JOptionPane.WARNING_MESSAGE);
					}
					cbtEnabled = false;
				} catch (Exception e) {
					sesamLogger.info(e.getMessage());
					cbtEnabled = false;
				}
			} else {
				// actually inactive since backuptyp is not VM
				cbtEnabled = false;
			}
			originalCBTMode = cbtEnabled;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return cbtEnabled;
	}

	private boolean setCBT(boolean flag) {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		cbtEnabled = flag;
		final StringTokenizer st = new StringTokenizer(getSourceMultilineCB().getText(), "/");
		if (st.countTokens() != 2) {
			getCbVMCBT().setEnabled(false);
			sesamLogger.warn("Format at source field is invalid ('/datacenter/vmname'), cancel CBT action");
			return false;
		}
		String datacenter = st.nextToken();
		String vm = st.nextToken();
		if (vm == null || vm.isEmpty())
			return false;
		String clientName = (String) getClientNameCB().getSelectedItem();
		final Client client = getDataAccess().getClientsByName(clientName)[0];
		String vsURL = null;
		String vsUser = null;
		String vsPassword = null;
		if (client != null) {
			vsURL = "https://" + givenClientName + "/sdk";
			vsUser = client.getUserName();
			vsPassword = client.getPassword();
		}
		CajoVSphereAccess access = new CajoVSphereAccess(dbConnection);
		try {
			if (flag) {
				sesamLogger.info("Enable CBT on VM '" + vm + "'");
			} else {
				sesamLogger.info("Disable CBT on VM '" + vm + "'");
			}
			access.enableCBT(vsURL, vsUser, vsPassword, vm, datacenter, flag);
		} catch (Exception e) {
			if (e instanceof InvalidArgument || (e instanceof Exception && e.getMessage() != null && e.getMessage().contains("activate CBT failed, CBT will be supported at VM version '7'"))) {
				String title = LocalStrings.getString("TaskDialog.Title_change_cbt_state");
				String message = LocalStrings.getString("TaskDialog.Message_cbt_not_possible");
				JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
				getCbVMCBT().removeItemListener(lSymItem);
				getCbVMCBT().setSelected(false);
				getCbVMCBT().addItemListener(lSymItem);
				return false;
			} else if (e instanceof Exception && e.getMessage() != null && e.getMessage().contains("VM already contain snapshot without changeId")) {
				String title = LocalStrings.getString("TaskDialog.Title_change_cbt_state");
				String message = LocalStrings.getString("TaskDialog.Message_cbt_not_possible_incompatible_snapshot_exists") + LocalStrings.getString("TaskDialog.Message_cbt_not_possible_incompatible_snapshot_exists_2");
				JXOptionPane.showHTMLMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
				getCbVMCBT().removeItemListener(lSymItem);
				getCbVMCBT().setSelected(false);
				getCbVMCBT().addItemListener(lSymItem);
				return false;
			}
			ExceptionHandler.handleException(e);
			// none critical exception
			return true;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return true;
	}

	private int deactivateCBTWarningMessage() {

		String title = LocalStrings.getString("TaskDialog.Title_change_cbt_state");
		String message = LocalStrings.getString("TaskDialog.Message_warning_deactivate_CBT_destroy_FDI_chain") + "\n\n" + LocalStrings.getString("TaskDialog.Message_are_you_sure_to_continue");
		String string1 = LocalStrings.getString("ClientDialog.Button_Yes");
		String string2 = LocalStrings.getString("ClientDialog.Button_No");
		Object[] options = { string1, string2, };
		int reply = JXOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);
		return reply;
	}

	private boolean storeTaskAction() {

		if (!isChanged()) {
			return true;
		}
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
		if (getTaskTextField().getText().length() > 32) {
			showLenTaskTextFieldMessage();
			return false;
		}
		String sourceString = getSourceMultilineCB().getText();
		if (sourceString != null) {
			if (sourceString.length() > MAX_SOURCE_LENGTH) {
				showLenSourceMessage();
				return false;
			}
			sourceString = sourceString.trim();
			sourceString = sourceString.replaceAll("'", "''");
			if (isStoredInOldPostgresDB())
				sourceString = BackslashCorrector.getCorrectedString(sourceString);
		}
		String excludeString = getExcludeMultilineCB().getText();
		if (excludeString != null) {
			if (excludeString.length() > MAX_EXCLUDE_LIST_LENGTH) {
				showLenExcludeMessage();
				return false;
			}
			excludeString = excludeString.trim();
			if (isStoredInOldPostgresDB())
				excludeString = BackslashCorrector.getCorrectedString(excludeString);
			if (excludeString.length() == 0)
				excludeString = "null";
		}

		String excludeType = getExcludeTypeFromRbs();
		task.setExcludeType(excludeType);
		if (excludeType == "regexp" && !checkRegEx()) {
			showInvalidRegExMessage();
			return false;
		}

		if (getTaskTextField().getText().trim().length() == 0) {
			showEmptyTaskTextFieldMessage();
			return false;
		}

		// if hot backup configured for filesystem backup, giving warning that this is not possible without vgpaths
		if (sourceContainsVgPathNone()) {
			boolean result = showVgPathNoneMessage();
			if (!result)
				return false;
		}
		if (getGivenTaskName().length() == 0 || !getGivenTaskName().equals(getTaskTextField().getText())) {
			if (getTaskCBModel().contains(getTaskTextField().getText())) {
				showAlreadyInUseMessage();
				return false;
			}
		}
		if (getClientNameCB().getSelectedIndex() < 0) {
			showSelectAClientMessage();
			return false;
		}
		String taskString = StringControl.standardStringFilter(getTaskTextField().getText());
		getTaskTextField().setText(taskString);
		task.setTask(taskString);
		String clientId = (String) getClientIdCB().getSelectedItem();
		task.setClientId(clientId);
		final String taskType = (String) getTypeCB().getSelectedItem();
		if(taskType.equals("VMware vSphere")) {

			if(getCBBackupVM_config_and_disk_seperately().isSelected())
				task.setSubtype("_MAIN");
			else if(getCBBackupVMConfig().isSelected())
				task.setSubtype("_CONFIG");
			else
				task.setSubtype("null");
		}
		task.setSource(sourceString);
		String backupType = (String) getTypeCB().getSelectedItem();
		task.setBackupType(backupType);
		task.setExclude(excludeString);
		String comment = getKomment().getText().trim();
		if (comment.length() == 0)
			comment = "null";
		task.setComment(comment);
		String bOptions = getBackupOptions().getText().trim();
		if (bOptions.length() == 0)
			bOptions = "null";
		task.setBackupOptions(bOptions);
		String rOptions = getRestoreOptions().getText().trim();
		if (rOptions.length() == 0)
			rOptions = "null";
		task.setRestoreOptions(rOptions);
		String prepost = prePostCheckboxesToString().trim();
		if (prepost.length() == 0)
			prepost = "nnnn";
		task.setPrepost(prepost);
		String rprepost = rPrePostCheckboxesToString().trim();
		if (rprepost.length() == 0)
			rprepost = "nnnn";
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
		if (useEncryption) {
			if (getCryptCB().getSelectedItem().equals(YES)) {
				task.setCryptFlag("1");
			} else if (getCryptCB().getSelectedItem().equals(BF64)) {
				task.setCryptFlag("b");
			} else if (getCryptCB().getSelectedItem().equals(AES256)) {
				task.setCryptFlag("a");
			} else {
				task.setCryptFlag("0");
			}
			String source = getCryptKey().getText().trim();
			BlowfishEasy bfe = new BlowfishEasy(ky);
			if (source != null && source.length() > 0) {
				String data = bfe.encryptString(source);
				bfe.destroy();
				task.setCryptKey(data);
			} else {
				task.setCryptKey(source);
			}
			if (getCbCryptSavekeyFlag().isSelected()) {
				task.setCryptSavekeyFlag("1");
			} else {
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
		if (getCbSnapshot().isSelected() && getCbSnapshot().isVisible() && type.equals("Path")) {
			task.setSnapshotFlags("vss");
		} else if (getCbLVMModule().isSelected()) {
			final Client client = getDataAccess().getClient(clientId);
			final String os = client.getOs();
			if (os.toUpperCase().contains("MAC")) {
				task.setSnapshotFlags("TM");
			} else {
				task.setSnapshotFlags("LVM");
			}
		} else {
			task.setSnapshotFlags("null");
		}
		task.setBsrFlag(getSelectedBsrOption());
		if (isNetwareMode) {
			String source = getNetwarePanel().getCryptKey().getText().trim();
			if (source != null && source.length() > 0) {
				BlowfishEasy bfe = new BlowfishEasy(ky);
				if (source != null && source.length() > 0) {
					String data = bfe.encryptString(source);
					bfe.destroy();
					task.setPassword(data);
				} else {
					task.setPassword(source);
				}
				task.setUserName(getNetwarePanel().getUserAccount().getText());
			} else {
				task.setPassword("null");
				task.setUserName("null");
			}
		} else if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")) {
			if (_exchangeUser != null) {
				String user = getNetwarePanel().getUserAccount().getText();
				String password = getNetwarePanel().getCryptKey().getText();
				task.setUserName(user);
				if (password != null && password.length() > 0) {
					BlowfishEasy bfe = new BlowfishEasy(ky);
					String data = bfe.encryptString(password);
					bfe.destroy();
					task.setPassword(data);
				} else {
					task.setPassword("null");
				}
			}
		} else {
			task.setPassword("null");
			task.setUserName("null");
		}
		String datamover = null;
		if(getTypeCB().getSelectedItem().equals("VMware vSphere"))
			datamover = (String) getDataMoverPanel().getDataMoverCB().getSelectedItem();
		else
			datamover = (String) getNetwarePanel().getDataMoverCB().getSelectedItem();
		if(datamover == null || datamover.isEmpty())
			datamover = "null";
		task.setDataMover(datamover);
		// set granularity mode to backup options
		if (getPanelExchangeGranularityOptions().isVisible()) {
			String mode = getGranularity();
			// Update backup_options field
			if (bOptions.contains("granularity=")) {
				bOptions = bOptions.replaceAll("granularity=[^, ]*", "granularity=" + mode);
			} else {
				String last = bOptions.equals("null") ? "" : bOptions;
				bOptions = "-a granularity=" + mode + " " + last;
			}
			task.setBackupOptions(bOptions.trim());
		}
		boolean success = checkDMAndClientDiffersForAccessModeProxy();
		if(success == false)
			return success;
		if (getGivenTaskName().length() == 0) {
			task.setResultsSts(null);
			success = doInsert();
		} else {
			success = doUpdate();
		}
		if (!success)
			return success;
		// update the task combobox and clip the task name
		taskCBModel.addElement(getTaskTextField().getText());
		String key = "clippedBTask_" + getDbConnection().serverName;
		String value = StringControl.standardStringFilter(getTaskTextField().getText());
		ClipHandler.clip(key, value);
		String removeKey = "clippedGTask_" + getDbConnection().serverName;
		ClipHandler.removeClipped(removeKey);
		getApply().setEnabled(false);
		setChanged(false);
		return success;
	}

	/**
	 * Gets selected granularity from combobox
	 */
	private String getGranularity() {

		if(getPanelExchangeGranularityOptions().isVisible() == false) {
			return null;
		}
		String mode = null;
		if (getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem().equals(PanelExchangeGranularityOptions.GRANULARITY_ALL)) {
			mode = "all";
		} else if (getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem().equals(PanelExchangeGranularityOptions.GRANULARITY_MAILBOX)) {
			mode = "mailbox";
		} else if (getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem().equals(PanelExchangeGranularityOptions.GRANULARITY_NONE)) {
			mode = "none";
		}else if (getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem().equals(PanelExchangeGranularityOptions.GRANULARITY_FOLDER)) {
			mode = "folder";
		}
		return mode;
	}

	boolean checkIfTabbedPaneContainComponent(Component c) {
		for(int i = 0; i < tabbedPane.getTabCount(); i++) {
			if(tabbedPane.getComponentAt(i) == c) {
				return true;
			}
		}
		return false;
	}

	private boolean checkDMAndClientDiffersForAccessModeProxy() {
		boolean retVal = true;
		String clientId = (String) getClientIdCB().getSelectedItem();
		if (clientId == null || clientId.length() == 0) {
			return retVal;
		}
		final Client clientObj = getDataAccess().getClient(clientId);
		final String client = clientObj.getName();
		final String accessMode = clientObj.getAccessmode();
		if(accessMode != null && accessMode.equals("PROXY")) {
			// check datamover select
			final String dm;
			String dm1 = null;
			if(checkIfTabbedPaneContainComponent(getDataMoverPanel()))
				dm1 = (String) getVSphereDataMoverCB().getSelectedItem();
			else if(checkIfTabbedPaneContainComponent(getNetwarePanel()))
				dm1 = (String) getDataMoverCB().getSelectedItem();
			dm = dm1;
			if(dm != null  && client.equals(dm)) {
				final String message = LocalStrings.getString("ClientDialog.Message_invalid_datamover_for_accessmode_proxy") + "\n" + LocalStrings.getString("ClientDialog.Message_dm_and_client_must_be_different") + "\n\n" + LocalStrings.getString("ClientDialog.Message_select_another_datamover");
				final String title = LocalStrings.getString("ClientDialog.Titel_invalid_datamover");
				JXOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
				retVal = false;
				if(checkIfTabbedPaneContainComponent(getDataMoverPanel())) {
					tabbedPane.setSelectedComponent(getDataMoverPanel());
					getVSphereDataMoverCB().requestFocus();
				}else if(checkIfTabbedPaneContainComponent(getNetwarePanel())) {
					tabbedPane.setSelectedComponent(getNetwarePanel());
					getDataMoverCB().requestFocus();
				}
			}
		}
		return retVal;
	}

	private void refillTaskGroupRelation() {

		String taskName = StringControl.standardStringFilter(getTaskTextField().getText());
		for (int i = 0; i < getTaskGroupTable().getRowCount(); i++) {
			String taskGroupName = (String) getTaskGroupTable().getValueAt(i, 0);
			Boolean selected = (Boolean) getTaskGroupTable().getValueAt(i, 1);
			if (selected) {
				if (!vTaskGroupsByTask.contains(taskGroupName)) {
					TaskGroupRelation relation = new TaskGroupRelation();
					relation.setGrpName(taskGroupName);
					relation.setTask(taskName);
					// determine the new taskorder
					String pos = getDataAccess().getNextTaskOrderFromTaskGroupRelations(taskGroupName);
					relation.setTaskOrder(pos);
					getDataAccess().insertTaskGroupRelation(relation);
				}
			} else {
				if (vTaskGroupsByTask.contains(taskGroupName)) {
					TaskGroupRelation relation = new TaskGroupRelation();
					relation.setGrpName(taskGroupName);
					relation.setTask(taskName);
					getDataAccess().removeTaskGroupRelation(relation);
				}
			}
		}
	}

	private boolean refillTaskEventsTable(final ActionEvent event) {

		boolean success = false;
		if (isTaskEventChanged) {
			for (int i = 0; i < getTaskEventTable().getRowCount(); i++) {
				Boolean scheduleModified = (Boolean) getTaskEventTable().getModel().getValueAt(i, 9);
				if (scheduleModified != null && scheduleModified == true) {
					Boolean scheduleUsed = (Boolean) getTaskEventTable().getModel().getValueAt(i, 0);
					String id = (String) getTaskEventTable().getModel().getValueAt(i, 10);
					if (scheduleUsed) {
						Term term = null;
						if (id == null || id.length() == 0 || !vTaskEventsByTask.contains(id)) {
							int newID = getDataAccess().getMaxIdFromTerms();
							newID++;
							if (generatedID == -1) {
								generatedID = newID;
							} else {
								generatedID++;
							}
							getTaskEventTable().getModel().setValueAt(generatedID, i, 10);
							term = new Term();
							term.setId(String.valueOf(generatedID));
							id = String.valueOf(generatedID);
						}
						TaskEvent taskEvent = new TaskEvent();
						// FDI type
						String fdiTyp = (String) getTaskEventTable().getValueAt(i, 4);
						if (fdiTyp.equals("FULL")) {
							fdiTyp = "F";
						} else if (fdiTyp.equals("DIFF")) {
							fdiTyp = "D";
						} else if (fdiTyp.equals("INC")) {
							fdiTyp = "I";
						} else if (fdiTyp.equals("COPY")) {
							fdiTyp = "C";
						}
						// Hot Cold
						String hotCold = (String) getTaskEventTable().getValueAt(i, 8);
						if (hotCold.equals("hot")) {
							hotCold = "H";
						} else {
							hotCold = "C";
						}
						// Set the fdi_type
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
						taskEvent.setOwner(ClipHandler.getClipped("user"));
						if (!vTaskEventsByTask.contains(id)) {
							vTaskEventsByTask.addElement(id);
							if (term != null) {
								term.setSchedule(schedule);
								term.setType("B"); // by task
								Schedule scheduleObject = (Schedule) getDataAccess().getSchedule(schedule);
								try {
									term = CliScheduleCalculator.doCalculate(scheduleObject, term, getServerConnection());
									term.setInsert(true);
									taskEvent.setInsert(true);
									Vector<Markable> vTransaction = new Vector<>();
									vTransaction.addElement(taskEvent);
									vTransaction.addElement(term);
									success = getDataAccess().executeTransaction(vTransaction);
								} catch (Exception e) {
									ExceptionHandler.handleException(e);
								}
							} else {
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

	private void enableButtonOkDependsOnTaskEventTable() {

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
				} else if (hotCold.length() == 0 || schedule.length() == 0 || mediaPool.length() == 0 || fdiTyp.length() == 0) {
					getOk().setEnabled(false);
					return;
				}
			}
		}
		getOk().setEnabled(true);
	}

	private boolean showVgPathNoneMessage() {

		final String yes = LocalStrings.getString("TaskDialog._Yes");
		final String no = LocalStrings.getString("TaskDialog._No");
		final Component parentComponent = this;
		final Object message = LocalStrings.getString("TaskDialog.No_hot_backup_possible");
		final String title = LocalStrings.getString("TaskDialog.Go_on");
		final int optionType = JOptionPane.YES_NO_OPTION;
		final int messageType = JOptionPane.QUESTION_MESSAGE;
		final Icon icon = null;
		final Object[] options = { yes, no };
		final Object initialValue = no;
		final int reply = JXOptionPane.showOptionDialog(
				parentComponent,
				message,
				title,
				optionType,
				messageType,
				icon,
				options,
				initialValue);
		if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION) {
			return false;
		}
		return true;
	}

	private boolean sourceContainsVgPathNone() {

		Object seletedItem = getSourceMultilineCB().getSelectedItem();
		if (seletedItem == null) {
			return false;
		}

		String input = getSourceMultilineCB().getSelectedItem().toString();
		final String pattern = "vgpath {0,}= {0,}[N|n]one";
		final Pattern p = Pattern.compile(pattern);
		final Matcher m = p.matcher(input);
		boolean found = m.find();
		return found;

	}

	private boolean doUpdate() {

		String oldTask = getGivenTaskName();
		task.setOriginalTask(oldTask);
		boolean success = getDataAccess().updateTaskTransaction(task);
		if (success) {
			task.setOriginalTask(task.getTask());
		}
		return success;
	}

	private boolean doInsert() {

		boolean success = getDataAccess().insertTask(task);
		String taskName = StringControl.standardStringFilter(getTaskTextField().getText());
		if (grpName != "") {
			TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
			taskGroupRelation.setGrpName(grpName);
			taskGroupRelation.setTask(taskName);
			success = getDataAccess().insertTaskGroupRelation(taskGroupRelation);
		}
		setGivenTaskName(taskName);
		if (success && treePanel != null) {
			IconNode parent = treePanel.getSelectionPathNode();
			Object child = getGivenTaskName();
			String icon = "task";
			String value = getGivenTaskName();
			if (parent.getIconName().startsWith(icon)) {
				// select group instead of task
				parent = (IconNode) parent.getParent();
			}
			treePanel.addObject(parent, child, icon, value);
		}
		return success;
	}

	private void showSelectAClientMessage() {

		JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_Please_select_a_client_for") + LocalStrings.getString("TaskDialog.Dialog_New_task_") + getTaskTextField().getText() + LocalStrings.getString("TaskDialog.Dialog_off"),
				LocalStrings.getString("TaskDialog.Dialog_New_Task"),
				JOptionPane.ERROR_MESSAGE);
	}

	private void showAlreadyInUseMessage() {

		JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_The_task_name") + getTaskTextField().getText() + LocalStrings.getString("TaskDialog.Dialog_Is_already_in_use"),
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JOptionPane.ERROR_MESSAGE);
	}

	private void showEmptyTaskTextFieldMessage() {

		JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_Please_type_a") + LocalStrings.getString("TaskDialog.Dialog_Task_name"),
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JOptionPane.ERROR_MESSAGE);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				getTaskTextField().requestFocus();
			}
		});
	}

	private void showLenSourceMessage() {

		JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_too_many_source") + LocalStrings.getString("TaskDialog.Dialog_max_") + MAX_SOURCE_LENGTH,
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JOptionPane.ERROR_MESSAGE);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				getSourceMultilineCB().requestFocus();
			}
		});
	}

	private void showInvalidRegExMessage() {

		JXOptionPane.showHTMLMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_Invalid_reg_exp"),
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JOptionPane.ERROR_MESSAGE);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				getSourceMultilineCB().requestFocus();
			}
		});
	}

	private void showLenExcludeMessage() {

		JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_too_many_exclude") + LocalStrings.getString("TaskDialog.Dialog_max_") + MAX_EXCLUDE_LIST_LENGTH,
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JOptionPane.ERROR_MESSAGE);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				getSourceMultilineCB().requestFocus();
			}
		});
	}

	private void showLenTaskTextFieldMessage() {

		JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_too_many") + LocalStrings.getString("TaskDialog.Dialog_max_") + 32,
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JOptionPane.ERROR_MESSAGE);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				getTaskTextField().requestFocus();
			}
		});
	}

	private void showEqualKeyMessage() {

		JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_Please_enter_the_same_keyword_in") + LocalStrings.getString("TaskDialog.Dialog_In_field_new_keyword") + LocalStrings.getString("TaskDialog.Dialog_And_field_repeat_key"),
				LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
				JOptionPane.ERROR_MESSAGE);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				getRepeat().requestFocus();
			}
		});
	}

	private void showRepeatMessage() {

		JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_Please_enter_the_keyword") + LocalStrings.getString("TaskDialog.Dialog_In_field_repeat_keyword"),
				LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
				JOptionPane.ERROR_MESSAGE);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				getRepeat().requestFocus();
			}
		});
	}

	private void showCryptKeyMessage() {

		JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("TaskDialog.Dialog_Please_enter_a_new_keyword"),
				LocalStrings.getString("TaskDialog.Dialog_New_keyword"),
				JOptionPane.ERROR_MESSAGE);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				getCryptKey().requestFocus();
			}
		});
	}

	private void OK_actionPerformed(final java.awt.event.ActionEvent event) {

		if (create_actionPerformed(event)) doDisposeAction();
	}

	private boolean executeSMSho() {

		String type = (String) getTypeCB().getSelectedItem();
		if (type != null && type.startsWith("Exchange Server") == false) {
			return true;
		}
		if (getPanelExchangeGranularityOptions().getCbGranularity().isVisible()) {
			String clientName = (String) getClientNameCB().getSelectedItem();
			String rootDir = null;
			String taskType = (String) getTypeCB().getSelectedItem();
			String granularity = getGranularity();
			if (granularity == null) {
				return true;
			}
			String taskTypeOption = "granularity=" + granularity;
			String option = null;
			if (taskTypeOption == null) {
				return true;
			}
			String task = getTaskPanel().getTaskTextField().getText();
			ExeDataAccess exeNew = new ExeDataAccess(getServerConnection());
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ExeInfo _exeInfo = exeNew.executeSMSho("S", "dir", task, null, taskType, taskTypeOption, option, clientName, rootDir, null, null);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			int retVal = _exeInfo.getExitCode();
			if (retVal != 0) {
				String error = _exeInfo.getRetVal() + "\n\n" + _exeInfo.getErrorMessage();
				// Get selected level from dropdown box
				String level = (String) getPanelExchangeGranularityOptions().getCbGranularity().getSelectedItem();
				// Show error message
				String first = String.format(LocalStrings.getString("Taskdialog.Message_client_not_configured_for_granularity_level_P1"), level);
				String message = first + "\n\n" + LocalStrings.getString("Taskdialog.Message_add_missing_configuration_or_reduce_granularity_level");
				String title = LocalStrings.getString("Taskdialog.Title_save_task_failed");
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
		return true;
	}

	private void apply_actionPerformed(final ActionEvent event) {

		if (create_actionPerformed(event)) {
			setGivenTaskName(StringControl.standardStringFilter(getTaskTextField().getText()));
		}
	}

	private void undoButton_actionPerformed(final java.awt.event.ActionEvent event) {

		transferBuffersToCheckBoxes();
		getBackupOptions().setText(backupOptionsBuffer);
		getRestoreOptions().setText(restoreOptionsBuffer);
		getProfileCB().setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
	}

	private void cliBroButton_actionPerformed(final java.awt.event.ActionEvent event) {

		Object selectedItem = getClientNameCB().getSelectedItem();
		if (selectedItem == null) {
			return;
		}
		String clientId = (String) getClientIdCB().getSelectedItem();
		if (clientId == null || clientId.length() == 0) {
			return;
		}
		Client client = getDataAccess().getClient(clientId);
		String selectedTasks = getSourceMultilineCB().getText();
		String excludeTasks = getExcludeMultilineCB().getText();
		String excludeType = getExcludeTypeFromRbs();
		String taskType = (String) getTypeCB().getSelectedItem();
		boolean excludeFlag = false;
		ClientBrowserDialog browserDialog = new ClientBrowserDialog(this,
				client,
				selectedTasks,
				excludeTasks,
				excludeType,
				taskType,
				getDbConnection(),
				excludeFlag);
		browserDialog.setVisible(true);
		try {
			TaskBrowserRetVal retVal = browserDialog.getTaskData();
			excludeType = browserDialog.getExcludeType();
			setExcludeTypeInRbs(excludeType);
			if (retVal.isOK) {
				String source = retVal.selectedElements;
				String exclude = retVal.excludeElements;
				task.setSource(source);
				task.setExclude(exclude);
				getSourceMultilineCB().setSelectedItem(source);
				getExcludeMultilineCB().setSelectedItem(exclude);
				if (getTaskTextField().getText().length() == 0) {
					getTaskTextField().setText(retVal.taskName);
				}
				if (retVal.taskType != null && retVal.taskType.length() > 0) {
					getTypeCB().setSelectedItem(retVal.taskType);
				}
				// set/refresh CBT Status for VM Tasktype
				if (retVal.taskType.equals("VMware vSphere")) {
					getCbVMCBT().setVisible(true);
					getCbVMCBT().setEnabled(true);
					if (isCBTEnabled()) getCbVMCBT().setSelected(true);
				}
			}
		} catch (Exception e) {
			sesamLogger.debug(e.getMessage());
		}
	}

	private void configureGUIElements(String taskType) {
		if (taskType.startsWith("BSR")) {
			getBsrPanel().setVisible(true);
			getPanelLinuxOptions().setVisible(false);
			getPanelBsrOptions().setVisible(true);
			getRbSystemVolumeBackup().setSelected(true);
			getTaskPanel().getLocationBitmap1().setIcon(imageIcon2);
			getSourceMultilineCB().setSelectedItem(getTypeCB().getSelectedItem());
			getSourceMultilineCB().setEnabled(false);
			getExcludeMultilineCB().setEnabled(false);
			getCliBroButton().setEnabled(false);
		} else {
			getBsrPanel().setVisible(false);
			getPanelLinuxOptions().setVisible(true);
			getPanelBsrOptions().setVisible(false);
			getRbBsrOff().setSelected(true);
			getTaskPanel().getLocationBitmap1().setIcon(imageIcon1);

			if (taskType.equals("VMware vSphere")) {
				// VMWARE
				getPanelLinuxOptions().setVisible(false);
				getPanelVMOptions().setVisible(true);
				// VM CHECKBOX

				String subtype = task.getSubtype();
				/* Translation from DB to GUI */
				if (subtype != null && subtype.equals("_MAIN")) {
					getCBBackupVM_config_and_disk_seperately().setSelected(true);
				} else if (subtype != null && subtype.equals("_CONFIG")) {
					getCBBackupVMConfig().setSelected(true);
				}

				try {
					boolean cbtEnabled = isCBTEnabled();
					if (cbtEnabled) {
						getCbVMCBT().setSelected(true);
						originalCBTMode = true;
					} else {
						getCbVMCBT().setSelected(false);
					}
				} catch (Exception e) {
					getCbVMCBT().setEnabled(false);
					sesamLogger.info("Set CBT state failed: " + e.getMessage());
				}
			} else if (taskType.equals("Exchange Server")) {
				getPanelExchangeGranularityOptions().setVisible(true);
			} else {
				if (taskType.equals("Linux BSR")) {
					getPanelLinuxOptions().setVisible(false);
					getPanelExchangeGranularityOptions().setVisible(false);
				} else {
					getSourceMultilineCB().setSelectedItem(task.getSource());
					getPanelLinuxOptions().setVisible(true);
					getPanelVMOptions().setVisible(false);
					getPanelExchangeGranularityOptions().setVisible(false);
				}
			}
			getExcludeMultilineCB().setSelectedItem(task.getExclude());
			getSourceMultilineCB().setEnabled(true);
			getExcludeMultilineCB().setEnabled(true);
			getCliBroButton().setEnabled(true);
			if (taskType.equals("PostgreSQL") ||
					taskType.equals("Ingres") ||
					taskType.equals("INFORMIX") ||
					taskType.equals("DB2_UDB") ||
					taskType.equals("MaxDB") ||
					taskType.equals("ORACLE") ||
					taskType.equals("SAP/R3") ||
					taskType.equals("OpenLDAP") ||
					taskType.equals("MySQL")) {
				getExcludeMultilineCB().setEnabled(false);
				getTaskPanel().getFileSysPanel().setVisible(false);
			} else if (taskType.equals("Citrix XenServer") ||
					taskType.equals("eDirectory") ||
					taskType.equals("SuSE Linux Openexchange Server") ||
					taskType.equals("Scalix") ||
					taskType.equals("Open-Exchange Server") ||
					taskType.equals("Zarafa") ||
					taskType.equals("NSS File System") ||
					taskType.equals("iFolder"))
				getTaskPanel().getFileSysPanel().setVisible(false);
			else
				getTaskPanel().getFileSysPanel().setVisible(true);
		}
	}

	private class SymItem implements java.awt.event.ItemListener {

		@Override
		public void itemStateChanged(final java.awt.event.ItemEvent event) {

			Object object = event.getSource();
			if (object == getTypeCB() && event.getStateChange() == ItemEvent.SELECTED) {
				setChanged(true);
				if (isNewTask) {
					getProfileCB().setSelectedItem(getTypeCB().getSelectedItem());
				}
				String type = (String) getTypeCB().getSelectedItem();
				configureGUIElements(type);
				switchFileSysPanel();
				switchNetwareMode();
				getTaskPanel().invalidate();
				getTaskPanel().repaint();
			} else if (object == getPanelExchangeGranularityOptions().getCbGranularity()) {
				setChanged(true);
			} else if (object == getClientNameCB() && event.getStateChange() == ItemEvent.SELECTED) {
				clientNameCB_itemStateChanged(event);
			} else if (object == getTaskCB() && event.getStateChange() == ItemEvent.SELECTED) {
				setChanged(true);
			} else if (object == getProfileCB() && event.getStateChange() == ItemEvent.SELECTED) {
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
				if (event.getStateChange() == ItemEvent.SELECTED) {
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
			} else if (object == getCbCryptSavekeyFlag() && event.getStateChange() == ItemEvent.SELECTED) {
				cryptSavekeyFlag_itemStateChanged(event);
			} else if (object == getCbSnapshot()) {
				cbSnapshot_itemStateChanged(event);
			} else if (object == getCbVMCBT()) {
				cbVMCBT_itemStateChanged(event);
			}
			showCbSnapshotDependsOnOS();
		}
	}

	public void cbVMCBT_itemStateChanged(ItemEvent event) {
		// ask before deactivating CBT, reselect if the user declines
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			final ItemListener itemListener = getCbVMCBT().getItemListeners()[0];
			getCbVMCBT().removeItemListener(itemListener);
			int replay = deactivateCBTWarningMessage();
			if (replay == JOptionPane.NO_OPTION) {
				getCbVMCBT().setSelected(true);
			} else {
				getCbVMCBT().setSelected(false);
			}
			getCbVMCBT().addItemListener(itemListener);
		}
		setChanged(true);
	}

	private void cbSnapshot_itemStateChanged(final java.awt.event.ItemEvent event) {

		// if turned off
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			getCbSnapshotShadow().doClick();
		}
		setChanged(true);
	}

	private class SymKey extends java.awt.event.KeyAdapter {

		@Override
		public void keyTyped(final java.awt.event.KeyEvent event) {

			Object object = event.getSource();
			if (object == getTaskTextField())
				taskTextField_keyTyped(event);
			if (object == getSourceMultilineCB()) {
				sourceTextField_keyTyped(event);
			}
			if (object == getExcludeMultilineCB()) {
				excludeTextField_keyTyped(event);
			}
			if (object == getCryptKey()) {
				cryptKey_keyTyped(event);
			}
			if (object == getNetwarePanel().getUserAccount() || object == getNetwarePanel().getCryptKey()) {
				setChanged(true);
			}
		}
	}

	private void sourceTextField_keyTyped(final java.awt.event.KeyEvent event) {

		int iTaskLenLimit = MAX_SOURCE_LENGTH;
		int i = getSourceMultilineCB().getSelectedItem().toString().length();
		char c = event.getKeyChar();
		if ((i >= iTaskLenLimit) && (c != '\u0008'/* backspace */)) {
			event.consume();
			getSourceMultilineCB().getEditor().getEditorComponent();
			String value = getSourceMultilineCB().getSelectedItem().toString().substring(0, MAX_SOURCE_LENGTH);
			getSourceMultilineCB().setSelectedItem(value);
		} else {
			setChanged(true);
		}
	}

	private void cryptSavekeyFlag_itemStateChanged(final java.awt.event.ItemEvent event) {

		if (event.getStateChange() == ItemEvent.SELECTED) {
			newPasswordRequired();
			getCbCryptSavekeyFlag().removeItemListener(aSymItem);
			getCbCryptSavekeyFlag().setSelected(true);
			getCbCryptSavekeyFlag().addItemListener(aSymItem);
		}
	}

	private void clientNameCB_itemStateChanged(final java.awt.event.ItemEvent event) {

		isVSSSnapshotFlagSet = false;
		setChanged(true);
		try {
			getClientIdCB().setSelectedIndex(getClientNameCB().getSelectedIndex());
		} catch (Exception e) {
			// do nothing
		}
		String oldItem = (String) getTypeCB().getSelectedItem();
		String clientName = (String) getClientNameCB().getSelectedItem();
		((TaskTypesComboBox) getTypeCB()).fillModel(getDbConnection(), clientName);
		((TaskTypesComboBox) getProfileCB()).fillModel(getDbConnection(), clientName);
		getTypeCB().setSelectedItem(oldItem);
		if (getTypeCB().getSelectedIndex() < 0) {
			getTypeCB().setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
			if (getTypeCB().getSelectedIndex() < 0) {
				getTypeCB().setSelectedIndex(0);
			}
		}
		getProfileCB().setSelectedItem(LocalStrings.getString("TaskDialog.ComboBox_Path"));
		OperSystem operSystem = getDataAccess().getOperSystemByClientName(clientName);
		switchCompressionPanel(operSystem);
	}

	private void profileCB_itemStateChanged(final java.awt.event.ItemEvent event) {

		String taskTyp = (String) getProfileCB().getSelectedItem().toString();
		if (!taskTyp.equals(LocalStrings.getString("TaskDialog.ComboBox_Please_select"))) {
			getTemplate(taskTyp);
			getBackupType().setText(taskTyp);
			setChanged(true);
		}
	}

	private void switchCompressionPanel(final OperSystem operSystem) {

		if (operSystem != null) {
			String platform = operSystem.getPlatform();
			if (platform.equals("WNT")) {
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

	private void excludeTextField_keyTyped(final java.awt.event.KeyEvent event) {

		int iTaskLenLimit = MAX_EXCLUDE_LIST_LENGTH;
		int i = getExcludeMultilineCB().getSelectedItem().toString().length();
		char c = event.getKeyChar();
		if ((i >= iTaskLenLimit) && (c != '\u0008'/* backspace */)) {
			event.consume();
			String value = getExcludeMultilineCB().getSelectedItem().toString().substring(0, MAX_EXCLUDE_LIST_LENGTH);
			getExcludeMultilineCB().setSelectedItem(value);
		} else {
			setChanged(true);
		}
	}

	private void taskTextField_keyTyped(final java.awt.event.KeyEvent event) {

		setChanged(true);
	}

	private class SymWindow extends java.awt.event.WindowAdapter {

		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {

			Object object = event.getSource();
			if (object == TaskDialog.this) {
				try {
					stop();
				} catch (Exception e) {
					// do nothing
				}
			}
			doDisposeAction();
		}

		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {

			getBackupType().setVisible(false);
			getTypeCB().setVisible(true);
			StringBuffer sb = new StringBuffer();
			sb.append(s1);
			sb.append(s2);
			sb.append(s3);
			sb.append(s4);
			ky = blow.decryptString(sb.toString());
			blow.destroy();
			Object object = event.getSource();
			if (object == TaskDialog.this) {
				try {
					start();
				} catch (Exception e) {
					// do nothing
				}
			}
			// shrink the crypt panel if encryption is disallowed
			if(Defaults.isDefaultEncryptDisallowed(dbConnection)) {
				Dimension d = getCryptCompPanel().getCryptPanel().getSize();
				d.height = 24;
				getCryptCompPanel().getCryptPanel().setSize(d);
			}
		}
	}

	private class ClientCBCellRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = 2914091663432709819L;

		public ClientCBCellRenderer() {

			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {

			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}

			setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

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

	private void transferStringsToCheckboxes(final String prePost, final String rPrePost) {

		StringBuffer prePostSB = new StringBuffer();
		prePostSB.append(prePost);
		prePostSB.append("    ");
		if (prePostSB.charAt(0) == yCh) {
			getPreExe1CBox().setSelected(true);
		} else {
			getPreExe1CBox().setSelected(false);
		}
		if (prePostSB.charAt(1) == yCh) {
			getBackupAlwaysCBox().setSelected(true);
			getBackupAlwaysCBox().setEnabled(true);
		} else {
			getBackupAlwaysCBox().setSelected(false);
		}
		if (prePostSB.charAt(2) == yCh) {
			getPostExe1CBox().setSelected(true);
		} else {
			getPostExe1CBox().setSelected(false);
		}
		if (prePostSB.charAt(3) == yCh) {
			getPostAlwaysCBox().setSelected(true);
			getPostAlwaysCBox().setEnabled(true);
		} else {
			getPostAlwaysCBox().setSelected(false);
		}
		StringBuffer rPrePostSB = new StringBuffer();
		rPrePostSB.append(rPrePost);
		rPrePostSB.append("    ");
		if (rPrePostSB.charAt(0) == yCh) {
			getPreExe2CBox().setSelected(true);
		} else {
			getPreExe2CBox().setSelected(false);
		}
		if (rPrePostSB.charAt(1) == yCh) {
			getRestoreAlwaysCBox().setSelected(true);
			getRestoreAlwaysCBox().setEnabled(true);
		} else {
			getRestoreAlwaysCBox().setSelected(false);
		}
		if (rPrePostSB.charAt(2) == yCh) {
			getPostExe2CBox().setSelected(true);
		} else {
			getPostExe2CBox().setSelected(false);
		}
		if (rPrePostSB.charAt(3) == yCh) {
			getPostAlways2CBox().setSelected(true);
			getPostAlways2CBox().setEnabled(true);
		} else {
			getPostAlways2CBox().setSelected(false);
		}
	}

	private String prePostCheckboxesToString() {

		StringBuffer sb = new StringBuffer("nnnn");
		if (getPreExe1CBox().isSelected()) {
			sb.setCharAt(0, yCh);
		}
		if (getBackupAlwaysCBox().isSelected() && getBackupAlwaysCBox().isEnabled()) {
			sb.setCharAt(1, yCh);
		}
		if (getPostExe1CBox().isSelected()) {
			sb.setCharAt(2, yCh);
		}
		if (getPostAlwaysCBox().isSelected() && getPostAlwaysCBox().isEnabled()) {
			sb.setCharAt(3, yCh);
		}
		return sb.toString();
	}

	private String rPrePostCheckboxesToString() {

		StringBuffer sb = new StringBuffer("nnnn");
		if (getPreExe2CBox().isSelected()) {
			sb.setCharAt(0, yCh);
		}
		if (getRestoreAlwaysCBox().isSelected() && getRestoreAlwaysCBox().isEnabled()) {
			sb.setCharAt(1, yCh);
		}
		if (getPostExe2CBox().isSelected()) {
			sb.setCharAt(2, yCh);
		}
		if (getPostAlways2CBox().isSelected() && getPostAlways2CBox().isEnabled()) {
			sb.setCharAt(3, yCh);
		}
		return sb.toString();
	}

	private void compressCB_itemStateChanged(final java.awt.event.ItemEvent event) {

		if (event.getStateChange() == ItemEvent.SELECTED) {
			setChanged(true);
			setLastSelectedCompressState((String) getCompressCB().getSelectedItem());
		}
	}

	private void cryptCB_itemStateChanged(final java.awt.event.ItemEvent event) {

		if (event.getStateChange() == ItemEvent.SELECTED) {
			setChanged(true);
		}
		boolean enable = getCryptCB().getSelectedItem().equals(YES) || getCryptCB().getSelectedItem().equals(BF64) || getCryptCB().getSelectedItem().equals(AES256);
		getNewCryptKey().setEnabled(enable);
		getCryptKey().setEnabled(enable);
		getRepeat().setEnabled(enable);
		getCbCryptSavekeyFlag().setEnabled(enable);
	}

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

	private void preExe1CBox_itemStateChanged(final java.awt.event.ItemEvent event) {

		if (getPreExe1CBox().isSelected()) {
			getBackupAlwaysCBox().setEnabled(true);
		} else {
			getBackupAlwaysCBox().setEnabled(false);
		}
		setChanged(true);
	}

	private void postExe1CBox_itemStateChanged(final java.awt.event.ItemEvent event) {

		if (getPostExe1CBox().isSelected()) {
			getPostAlwaysCBox().setEnabled(true);
		} else {
			getPostAlwaysCBox().setEnabled(false);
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

	private void cryptKey_keyTyped(final java.awt.event.KeyEvent event) {

		int i = getCryptKey().getText().length();
		char c = event.getKeyChar();

		if (i >= 27 && c != '\u0008'/* backspace */&& c != '\u007f'/* delete */) {
			getToolkit().beep();
			event.consume();
		}
	}

	private void client_idCB_itemStateChanged(final java.awt.event.ItemEvent event) {

		if (event.getStateChange() == ItemEvent.SELECTED) {
			switchFileSysPanel();
			switchNetwareMode();
		}
	}

	private void switchFileSysPanel() {

		String clientId = (String) getClientIdCB().getSelectedItem();
		Client client = getDataAccess().getClient(clientId);
		String platform = "";
		String sbcVersion = "";
		boolean sbcIsCapable = true;
		if (clientId != null && clientId.length() > 0) {
			String[] model = getDataAccess().getOperSystemAndSbcVersionByClientId(clientId);
			if (model != null) {
				platform = model[0];
				sbcVersion = model[1];
			}
		} else {
			return;
		}
		sbcIsCapable = calculateCapable(sbcVersion);
		if (client.getOs().toUpperCase().contains("MAC")) {
			getCbLVMModule().setText(LocalStrings.getString("TaskDialog.Checkbox_MAC_Backup_with_LVM"));
		} else {
			getCbLVMModule().setText(LocalStrings.getString("TaskDialog.Checkbox_Backup_with_LVM"));
		}
		if (platform.equals("UNIX")) {

			if (task.getBackupType().equals("VMware vSphere")) {
				getFileSysCheckBox().setSelected(false);
				getNfsMountCheckBox().setSelected(false);
				getPanelLinuxOptions().setVisible(false);
				getFileSysCheckBox().setVisible(false);
				getNfsMountCheckBox().setVisible(false);
				getCbLVMModule().setVisible(false);
			} else if (sbcIsCapable) {
				getFileSysCheckBox().setSelected(isFilesystem);
				getNfsMountCheckBox().setSelected(isNfsMount);
				getPanelLinuxOptions().setVisible(true);
				getFileSysCheckBox().setVisible(true);
				getNfsMountCheckBox().setVisible(true);
				getCbLVMModule().setVisible(true);
			} else {
				getFileSysCheckBox().setSelected(false);
				getNfsMountCheckBox().setSelected(false);
				getPanelLinuxOptions().setVisible(false);
				getFileSysCheckBox().setVisible(false);
				getNfsMountCheckBox().setVisible(false);
				getCbLVMModule().setVisible(false);
			}
			getTaskPanel().setBsrIcon();
		} else {
			getFileSysCheckBox().setSelected(false);
			getNfsMountCheckBox().setSelected(false);
			getPanelLinuxOptions().setVisible(false);
			getFileSysCheckBox().setVisible(false);
			getNfsMountCheckBox().setVisible(false);
			getCbLVMModule().setVisible(false);
			getTaskPanel().setCbmrIcon();
		}

		String taskType = (String) getTypeCB().getSelectedItem();
		if (taskType != null && (taskType.equals("VMware vSphere") || taskType.equals("Linux BSR"))) {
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

	private boolean calculateCapable(String s) {

		if (s == null) {
			// if we couldn't get the version, then assume SBC is capable until we have other info
			return true;
		}
		boolean result = false;
		String majorNumber = "";
		String minorNumber = "";
		StringTokenizer st = new StringTokenizer(s, "RA");
		try {
			if (st.hasMoreTokens()) {
				majorNumber = st.nextToken();
				minorNumber = st.nextToken();
			}
		} catch (NoSuchElementException e) {
			// minorNumber is empty in any case
		}

		try {
			float major = Float.valueOf(majorNumber);
			float majorLimit = Float.valueOf("1.6");
			if (major > majorLimit) {
				result = true;
			} else if (major >= majorLimit) {
				float minor = Float.valueOf(minorNumber);
				float minorLimit = Float.valueOf("3");
				if (minor > minorLimit) {
					result = true;
				}
			}
		}

		catch (Exception e) {
			// not important
		}
		return result;
	}

	private JComboBox getTaskCB() {

		return getTaskPanel().getTaskCB();
	}

	private JComboBox getClientNameCB() {

		return getTaskPanel().getClientNameCB();
	}

	private JComboBox getClientIdCB() {

		return getTaskPanel().getClientIdCB();
	}

	private JTextField getKomment() {

		return getTaskPanel().getKomment();
	}

	/**
	 * Return the CliBroButton
	 * 
	 * @return
	 */
	private JButton getCliBroButton() {

		return getTaskPanel().getCliBroButton();
	}

	private JCheckBox getFileSysCheckBox() {

		return getTaskPanel().getFileSysCheckBox();
	}

	private JCheckBox getNfsMountCheckBox() {

		return getTaskPanel().getNfsMountCheckBox();
	}

	private TDMultilineStringComboBox getExcludeMultilineCB() {

		return getTaskPanel().getExcludeMultilineCB();
	}

	private JTextField getTaskTextField() {

		return getTaskPanel().getTaskTextField();
	}

	private TaskTypesComboBox getTypeCB() {

		return getTaskPanel().getTypeCB();
	}

	private JTextField getBackupType() {

		return getTaskPanel().getBackupType();
	}

	private JRadioButton getRbSystemMinimalBackup() {

		return getTaskPanel().getRbSystemMinimalBackup();
	}

	private JRadioButton getRbBsrOff() {

		return getTaskPanel().getRbBsrOff();
	}

	private JRadioButton getRbSystemVolumeBackup() {

		return getTaskPanel().getRbSystemVolumeBackup();
	}

	private JRadioButton getRbFullLocalSystem() {

		return getTaskPanel().getRbFullLocalSystem();
	}

	private JPanel getBsrPanel() {

		return getTaskPanel().getFileSysPanel().getBsrPanel();
	}

	private JButtonGroupPanel getPanelBsrOptions() {

		return getTaskPanel().getFileSysPanel().getPanelBsrOptions();
	}

	private TDMultilineStringComboBox getSourceMultilineCB() {

		return getTaskPanel().getSourceMultilineCB();
	}

	private JPanel getPanelLinuxOptions() {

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

	protected JCheckBox getCBBackupVMConfig() {
		return getTaskPanel().getCBBackupVMConfig();
	}

	protected JCheckBox getCBBackupVM_config_and_disk_seperately() {
		return getTaskPanel().getCBBackupVM_config_and_disk_seperately();
	}

	private JCheckBox getCbLVMModule() {

		return getTaskPanel().getCbLVMModule();
	}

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
			getTaskPanel().getPanelVMOptions().setVisible(false);
		}
		return taskPanel;
	}

	private JPanel getArgPanel() {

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

	private NetwarePanel getNetwarePanel() {

		if (netwarePanel == null) {
			netwarePanel = new NetwarePanel();
			netwarePanel.getRepeatLabel().setVisible(false);
			netwarePanel.getRepeat().setVisible(false);
			netwarePanel.getDataMoverLabel().setVisible(false);
			netwarePanel.getDataMoverCB().setVisible(false);
		}
		return netwarePanel;
	}

	private TaskDatamoverPanel getDataMoverPanel() {

		if (dataMoverPanel == null) {
			dataMoverPanel = new TaskDatamoverPanel();
		}
		return dataMoverPanel;
	}

	private TaskDataAccess getDataAccess() {

		if (dataAccess == null) {
			dataAccess = new TaskDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the serverConnection
	 */
	private LocalDBConns getServerConnection() {

		return dbConnection;
	}

	/**
	 * @return the dbConnection
	 */
	private LocalDBConns getDbConnection() {

		return dbConnection;
	}

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	private void setDbConnection(LocalDBConns dbConnection) {

		this.dbConnection = dbConnection;
	}

	/**
	 * @return the changed
	 */
	private boolean isChanged() {

		return changed;
	}

	/**
	 * @param changed
	 *            the changed to set
	 */
	private void setChanged(boolean changed) {

		this.changed = changed;
	}

	/**
	 * @return the givenTaskName
	 */
	private String getGivenTaskName() {

		return givenTaskName;
	}

	/**
	 * @param givenTaskName
	 *            the givenTaskName to set
	 */
	private void setGivenTaskName(String givenTaskName) {

		this.givenTaskName = givenTaskName;
	}

	/**
	 * @return the storedInOldPostgresDB
	 */
	private boolean isStoredInOldPostgresDB() {

		return storedInOldPostgresDB;
	}

	/**
	 * @param storedInOldPostgresDB
	 *            the storedInOldPostgresDB to set
	 */
	private void setStoredInOldPostgresDB(boolean storedInOldPostgresDB) {

		this.storedInOldPostgresDB = storedInOldPostgresDB;
	}

	private JComboBox getCryptCB() {

		return getCryptCompPanel().getCryptCB();
	}

	private JCheckBox getCbCryptSavekeyFlag() {

		return getCryptCompPanel().getCbCryptSavekeyFlag();
	}

	private JComboBox getCompressCB() {

		return getCryptCompPanel().getCompressCB();
	}

	private JPasswordField getCryptKey() {

		return getCryptCompPanel().getCryptKey();
	}

	private JPanel getCryptPanel() {

		return getCryptCompPanel().getCryptPanel();
	}

	private JPanel getCompPanel() {

		return getCryptCompPanel().getCompPanel();
	}

	private JTextField getCryptKeyIsSet() {

		return getCryptCompPanel().getCryptKeyIsSet();
	}

	private JButton getNewCryptKey() {

		return getCryptCompPanel().getNewCryptKey();
	}

	private JPasswordField getRepeat() {

		return getCryptCompPanel().getRepeat();
	}

	private JLabel getCryptKeyLabel() {

		return getCryptCompPanel().getCryptKeyLabel();
	}

	private JLabel getRepeatLabel() {

		return getCryptCompPanel().getRepeatLabel();
	}

	private JLabel getCompressLabel() {

		return getCryptCompPanel().getCompressLabel();
	}

	/**
	 * @return the taskCBModel
	 */
	private StringComboBoxModel getTaskCBModel() {

		if (taskCBModel == null) {
			taskCBModel = new StringComboBoxModel();
		}
		return taskCBModel;
	}

	/**
	 * @return the clientCBModel
	 */
	private StringComboBoxModel getClientCBModel() {

		if (clientCBModel == null) {
			clientCBModel = new StringComboBoxModel();
		}
		return clientCBModel;
	}

	/**
	 * @return the clientIdCBModel
	 */
	private StringComboBoxModel getClientIdCBModel() {

		if (clientIdCBModel == null) {
			clientIdCBModel = new StringComboBoxModel();
		}
		return clientIdCBModel;
	}

	/**
	 * @return the compressCBModel
	 */
	private StringComboBoxModel getCompressCBModel() {

		if (compressCBModel == null) {
			compressCBModel = new StringComboBoxModel();
		}
		return compressCBModel;
	}

	private StringComboBoxModel getDataMoverModelCB() {

		if (dataMoverCBModel == null) {
			dataMoverCBModel = new StringComboBoxModel();
		}
		return dataMoverCBModel;
	}

	private ListComboBox getDataMoverCB() {

		return getNetwarePanel().getDataMoverCB();
	}

	private ListComboBox getVSphereDataMoverCB() {

		return getDataMoverPanel().getDataMoverCB();
	}

	/**
	 * @return the cryptCBModel
	 */
	private StringComboBoxModel getCryptCBModel() {

		if (cryptCBModel == null) {
			cryptCBModel = new StringComboBoxModel();
		}
		return cryptCBModel;
	}

	/**
	 * @return the lastSelectedCompressState
	 */
	private String getLastSelectedCompressState() {

		return lastSelectedCompressState;
	}

	/**
	 * @param lastSelectedCompressState
	 *            the lastSelectedCompressState to set
	 */
	private void setLastSelectedCompressState(String lastSelectedCompressState) {

		this.lastSelectedCompressState = lastSelectedCompressState;
	}

	/**
	 * @return the ok
	 */
	private JButton getOk() {

		return getButtonPanel().getOk();
	}

	/**
	 * @return the apply
	 */
	private JButton getApply() {

		return getButtonPanel().getApply();
	}

	/**
	 * @return the cancel
	 */
	private JButton getCancel() {

		return getButtonPanel().getCancel();
	}

	/**
	 * @return the create
	 */
	private JButton getCreate() {

		return getButtonPanel().getCreate();
	}

	/**
	 * @return the delete
	 */
	private JButton getDelete() {

		return getButtonPanel().getDelete();
	}

	private JCheckBox getPreExe1CBox() {

		return getOptionsPanel().getPreExe1CBox();
	}

	private JCheckBox getPostExe1CBox() {

		return getOptionsPanel().getPostExe1CBox();
	}

	private JCheckBox getPostAlwaysCBox() {

		return getOptionsPanel().getPostAlwaysCBox();
	}

	private JCheckBox getBackupAlwaysCBox() {

		return getOptionsPanel().getBackupAlwaysCBox();
	}

	private JCheckBox getPreExe2CBox() {

		return getOptionsPanel().getPreExe2CBox();
	}

	private JCheckBox getPostExe2CBox() {

		return getOptionsPanel().getPostExe2CBox();
	}

	private JCheckBox getRestoreAlwaysCBox() {

		return getOptionsPanel().getRestoreAlwaysCBox();
	}

	private JCheckBox getPostAlways2CBox() {

		return getOptionsPanel().getPostAlways2CBox();
	}

	private TaskTypesComboBox getProfileCB() {

		return getOptionsPanel().getProfileCB();
	}

	private JTextField getBackupOptions() {

		return getOptionsPanel().getBackupOptions();
	}

	private JTextField getRestoreOptions() {

		return getOptionsPanel().getRestoreOptions();
	}

	private JButton getUndoButton() {

		return getOptionsPanel().getUndoButton();
	}

	private JCheckBox getCbSnapshot() {

		return getTaskPanel().getCbSnapshot();
	}

	private JButton getCbSnapshotShadow() {

		return getTaskPanel().getCbSnapshotShadow();
	}

	/**
	 * Decides if the Backup with VSS is visible or not
	 * 
	 * @return
	 */
	private boolean showCbSnapshotDependsOnOS() {

		boolean vssReady = getVSSSnapshotFlag();
		if (vssReady) {
			String type = (String) getTypeCB().getSelectedItem();

			if (type == null || type.equals("Path")) {
				getCbSnapshot().setVisible(true);
				String os = getCurrentOS();
				if (!os.equals("Windows XP")) {
					getCbSnapshot().setSelected(true);
				}
				return true;
			} else if (type.equals("Exchange Server")) {
				getPanelExchangeGranularityOptions().getCbGranularity().setSelectedIndex(0);
			}
		}
		getCbSnapshot().setVisible(false);
		return false;
	}

	/**
	 * Check after the first hit in the database if the flag for snapshot is set and store it in a lokal
	 * variable. After that the database is not called anymore to get the information, we store it in a variable
	 * for better performance
	 * 
	 * @return true or false
	 */
	private boolean getVSSSnapshotFlag() {

		if (!isVSSSnapshotFlagSet) {
			final String client = (String) getClientNameCB().getSelectedItem();
			if (client == null || client.length() == 0) {
				return false;
			}
			vssSnapshotAvailable = getDataAccess().isVSSConformByClientName(client);
			isVSSSnapshotFlagSet = true;
		}
		return vssSnapshotAvailable;
	}

	public String getTitleOfActiveTab() {

		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	private TaskGroupPanel getTaskGroupPanel() {

		if (taskGroupPanel == null) {
			taskGroupPanel = new TaskGroupPanel();
		}
		return taskGroupPanel;
	}

	private JTable getTaskGroupTable() {

		return getTaskGroupPanel().getTaskGroupTable();
	}

	private DefaultTableModel getTaskGroupTableModel() {

		return getTaskGroupPanel().getTaskGroupTableModel();
	}

	class TableMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(final MouseEvent e) {

			Object source = e.getSource();
			if (source == getTaskGroupTable()) {
				taskGroupTable_mousePerformed(e);
			}
			if (source == getTaskEventTable()) {
				taskEventTable_mousePerformed(e);
			}

		}
	}

	private void taskGroupTable_mousePerformed(final MouseEvent e) {

		final Point p = e.getPoint();
		int columnIndex = getTaskGroupTable().columnAtPoint(p);
		int rowIndex = getTaskGroupTable().rowAtPoint(p);
		setChanged(true); // detect changes in taskGroupTable contents
		if (SwingUtilities.isLeftMouseButton(e)) {
			if (e.getClickCount() > 1) {
				if (!getTaskGroupTable().getColumnName(columnIndex).equals(LocalStrings.getString("TaskDialog.Column_Task_group"))) {
					getApply().setEnabled(true);
					e.consume();
					return;
				}
				String taskgroup = (String) getTaskGroupTable().getValueAt(rowIndex, columnIndex);
				TaskGroupDialog dlg = new TaskGroupDialog((Frame) parent, taskgroup, null, getServerConnection());
				dlg.setActiveTab(1);
				dlg.setVisible(true);
			} else if (e.getClickCount() == 1) {
				if (!getTaskGroupTable().getColumnName(columnIndex).equals(LocalStrings.getString("TaskDialog.Column_Task_group"))) {
					getApply().setEnabled(true);
				}

			}
		} else if (SwingUtilities.isRightMouseButton(e)) {
			getTaskGroupTable().setRowSelectionInterval(rowIndex, rowIndex);
			getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
		}
	}

	private void taskEventTable_mousePerformed(MouseEvent e) {
		isTaskEventChanged = true;
		setChanged(true);
		Point p = e.getPoint();
		int columnIndex = getTaskEventTable().columnAtPoint(p);
		int rowIndex = getTaskEventTable().rowAtPoint(p);
		// clicking the media pool column clears the drive number
		if (columnIndex == 5) {
			getEventTableModel().setValueAt(null, rowIndex, 6);
		}
		// Mark schedule has changed
		getTaskEventTable().getModel().setValueAt(new Boolean(true), rowIndex, 9);
	}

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
			miProperties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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

	private void registerTableEditor(String editorContext, final String data[]) {

		CellEditorFactory factory = new CellEditorFactory() {

			@Override
			public CellEditor create() {

				return new ListComboBoxCellEditor() {

					private static final long serialVersionUID = -581346998371282417L;

					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel arg0, Class<?> arg1) {

						final String[] items = data;
						ListExComboBox box = new ListExComboBox(items, String.class);
						box.setEditable(false);
						box.setMaximumRowCount(7);
						new ComboBoxSearchable(box);
						return box;
					}

				};
			}
		};

		EditorContext context = new EditorContext(editorContext);

		CellEditorManager.registerEditor(String.class, factory, context);
	}

	private void tabbedPaneStateChanged(ChangeEvent event) {

		if (tabbedPane.getSelectedComponent().equals(getTaskPanel())) {
			getCreate().setText(LocalStrings.getString("Dialog.Button_Create_new"));
			getCreate().setVisible(true);
		} else {
			getCreate().setVisible(false);
		}
	}

	private TaskEventTableModel getEventTableModel() {

		if (eventTableModel == null) {
			eventTableModel = new TaskEventTableModel();
		}
		return eventTableModel;
	}

	private void fillDataMoverModel() {
		// if NetAppPanel and VMWare Panel hidden no reason to scan for DM's
		if ((getDataMoverCB().isVisible() || getVSphereDataMoverCB().isVisible()) == false) {
			return;
		}
		String clientId = (String) getClientIdCB().getSelectedItem();
		if (clientId == null || clientId.length() == 0) {
			return;
		}
		Client client = getDataAccess().getClient(clientId);
		final String sOs = client.getOs();
		String sPlatform = getDataAccess().getPlatformByClientId(clientId);
		dataMoverCBModel.clear();
		final String serverType = client.getVmServerType();
		Client[] clients = null;
		if (sOs != null && sOs.equals("ESX-Server")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else if (sOs != null && sOs.equals("Citrix XenServer")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else if (sOs != null && sOs.equals("Marathon everRun")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else if (((sPlatform.equals("WNT") || sPlatform.equals("UNIX")) && serverType != null && serverType.equals("vCenter"))) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else {
			clients = getDataAccess().getClientsWithUnixOS();
		}
		dataMoverCBModel.addElement("");
		if (clients != null) {
			for (Client c : clients) {
				dataMoverCBModel.addElement(c.getName());
			}
		}
		// if no selection yet but there is a stored datamover, display it
		if (getDataMoverCB().getSelectedItem() == null) {
			String dataMover = null;
			if (task != null && task.getDataMover() != null)
				dataMover = task.getDataMover();
			if (dataMover != null && dataMover.isEmpty() == false) {
				// check if vSphere datamover or netware DM
				if (serverType != null && serverType.equals("vCenter") && getTypeCB().getSelectedItem() != null && getTypeCB().getSelectedItem().equals("VMware vSphere")) {
					getVSphereDataMoverCB().setSelectedItem(dataMover);
				} else {
					getDataMoverCB().setSelectedItem(dataMover);
				}
			}
		}
	}

	private JCheckBox getCbVMCBT() {

		return getTaskPanel().getCbVMCBT();
	}

	public Task getTask() {

		return task;
	}

	private class ExcludeTypeItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {

			if (event.getStateChange() == ItemEvent.SELECTED) {
				if (getTaskPanel().getExcludeMultilineCB().getText().isEmpty()) {
					switchExcludeType(event);
				} else {
					int answer = showChangeExcludeDialog();
					if (answer == JOptionPane.YES_OPTION) {
						getExcludeMultilineCB().setSelectedItem(null);
						switchExcludeType(event);
					} else if (answer == JOptionPane.NO_OPTION) {
						switchExcludeType(event);
					} else if (answer == JOptionPane.CANCEL_OPTION) {
						// restore the previous selection without firing this listener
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

	private void switchExcludeType(ItemEvent event) {

		Object object = event.getSource();
		if (object == getTaskPanel().getRbPatternExclude()) {
			task.setExcludeType("pattern");
		} else if (object == getTaskPanel().getRbRegExpExclude()) {
			task.setExcludeType("regexp");
		}
	}

	private int showChangeExcludeDialog() {

		final String yes = LocalStrings.getString("ScheduleMediaDates._Yes");
		final String no = LocalStrings.getString("ScheduleMediaDates._No");
		final String cancel = LocalStrings.getString("ButtonPanel.Button_Cancel");
		final String message = LocalStrings.getString("ClientBrowserDialog.Dialog_Want_Change_Exclude");
		final String title = LocalStrings.getString("ClientBrowserDialog.Title_Change_Exclude");
		final int optionType = JOptionPane.YES_NO_OPTION;
		final int messageType = JOptionPane.QUESTION_MESSAGE;
		final Icon icon = null;
		final Object[] options = { yes, no, cancel };
		final Object initialValue = yes;
		final int answer = JXOptionPane.showOptionDialog(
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
}
