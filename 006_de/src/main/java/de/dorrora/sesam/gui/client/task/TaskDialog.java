package de.dorrora.sesam.gui.client.task;
import com.jidesoft.filter.EqualFilter;
import com.jidesoft.filter.Filter;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.NetwarePanel;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TaskDatamoverPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.panel.credentials.BackupSourceBrowserCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.HanaCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.sf.oval.constraint.Length;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Dialog for creating and editing backup tasks.
 */
public class TaskDialog extends JDialog implements IACLPanelContainer {

	private class SymWindow extends WindowAdapter {

		@Override
		public void windowClosing(final WindowEvent event) {
			// Closing the window goes through the same dispose path as the dialog's own buttons.
			doDisposeAction();
		}

		@Override
		public void windowOpened(final WindowEvent event) {
			// The backup type control is swapped for the type combo box only once the window is
			// shown. The snapshot and system state tooltips are set after runOnce().
			getBackupType().setVisible(false);
			getTypeCB().setVisible(true);
			runOnce();
			getTaskPanel().getFileSysPanel().getPanelMainOptions().setSnapshotToolTip();
			getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setSystemStateToolTip();
		}
	}

	private static final long serialVersionUID = -8990250854668492273L;

	private final ContextLogger logger = new ContextLogger(getClass());

	private Boolean cbtEnabled; //see if this client can do CBT
	private Clients clients, parentClient;
	private String clientName, parentClientName;
	private Clients virtualizationServer;
	private DefaultButtonPanel buttonPanel;
	private Window parent;
	private JPanel jContentPane;
	private JTabbedPane tabbedPane;
	private LabelComboBoxModel<Clients> clientCBModel, vmDataMoverCBModel;
	private List<TaskEvents> vTaskEventsByTask;
	private List<TaskGroups> vTaskGroupsByTask;
	private LocalDBConns dbConnection;
	private NetwarePanel netwarePanel;
	private BackupSourceBrowserCredentialsPanel credentialsPanel;
	private HanaCredentialsPanel hanaCredentialsPanel;

	private PrePost prePostBuffer = new PrePost("nnnn");
	private PrePost rPrePostBuffer = new PrePost("nnnn");

	private class ClientCBCellRenderer extends JLabel implements ListCellRenderer<Clients> {

		private static final long serialVersionUID = 2914091663432709819L;

		public ClientCBCellRenderer() {
			this.setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(final JList list, final Clients value, final int index, final boolean isSelected, final boolean cellHasFocus) {
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}

			Icon icon = null;

			// A null entry shows as blank text with no icon, so an empty selection still renders.
			if (value == null) {
				this.setText("");
			} else {
				this.setText(value.getDisplayLabel());
				icon = ImageRegistry.getInstance().getImageIcon("client", 16);
			}
			this.setIcon(icon);

			return this;
		}
	}

	private String _exchangePassword;
	private final String _exchangeUser = "SEPsesam{ba147b72-0457-4e41-8997-00c2edfce641}";
	private String givenTaskName;
	private String lastSelectedCompressState;

	private StringComboBoxModel compressCBModel, cryptCBModel;

	private final List<String> allTaskNames = new ArrayList<>();
	private TDCryptCompPanel cryptCompPanel;
	private TDOptionsPanel optionsPanel;
	private TDTaskPanel taskPanel;
	private TaskDatamoverPanel dataMoverPanel;
	private TaskEventsPanel taskEventPanel;
	private TaskEventsTableModel eventTableModel;
	private TaskGroupPanel taskGroupPanel;
	private final Filter<?> externalBackupFilter = new EqualFilter<>(I18n.get("Label.WithoutSchedule"));
	private final ACLPanel aclPanel = new ACLPanel(this);

	private TaskGroups group;
	private Tasks task, originalTask;
	private boolean canShow = true;
	private boolean canWrite = true;

	private boolean isFilesystem, isNetwareMode, isNewTask, isNfsMount, isVSSSnapshotFlagSet, taskEventChanged;
	private boolean taskGroupTableChanged,useCompression, useEncryption, vssSnapshotAvailable;
	private boolean changed, userChangedTaskName, fillDialogInProgress;

	private TaskTypes previousTaskType;
	private ExcludeTypeItemListener excludeTypeItemListener;

	private final String AES256 = I18n.get("TaskDialog.aes256");
	private final String BF64 = I18n.get("TaskDialog.bf64");
	private final String NO = I18n.get("Label.No");
	private final String NONE = I18n.get("TaskDialog.none");
	private final String YES = I18n.get("Label.Yes");

	private class CredentialsPanelContainer implements ICredentialsPanelContainer {

		@Override
		public Window getOwner() {
			return TaskDialog.this;
		}

		@Override
		public IEntity<?> getEntity() {
			// Callers always get an entity. Before a task is loaded, this is a new empty Tasks.
			return task != null ? task : new Tasks();
		}

		@Override
		public Object getDataObjectPK() {
			// The key is the display label of the selected client. It is "" when nothing is
			// selected or the item provides no label.
			return getClientNameCB().getSelectedItem() instanceof IDisplayLabelProvider ? ((IDisplayLabelProvider) getClientNameCB().getSelectedItem()).getDisplayLabel() : "";
		}

		@Override
		public DefaultButtonPanel getButtonPanel() {
			return TaskDialog.this.getButtonPanel();
		}

		@Override
		public boolean isEditable() {
			return canWrite;
		}

		@Override
		public String getStoreNameSuggestion() {
			return null;
		}

		@Override
		public String getPathSuggestion() {
			return null;
		}

		@Override
		public void onSelectedCredentialsSetChanged() {
			changed = true;
		}

		/**
		 * Deletion is allowed unless the credentials set is referenced with respect to this task.
		 * If that lookup throws, canDelete stays true and the delete goes ahead.
		 */
		@Override
		public boolean onSelectedCredentialsSetPreDelete() {
			boolean canDelete = true;
			if (getDataAccess() != null && getCredentialsPanel() != null && getCredentialsPanel().getSelectedCredentialsId() != null) {
				try {
					canDelete = !getDataAccess().getCredentialsDao().isReferenced(getCredentialsPanel().getSelectedCredentialsId(), task);
				} catch (ServiceException e) {
					// ignore
				}
				// If the task points at the set being deleted, its credential id is cleared. The
				// task is written back whenever it holds any credential id, and a failed update
				// does not stop the delete.
				if (canDelete && task != null && task.getCredentialId() != null) {
					if (task.getCredentialId().equals(getCredentialsPanel().getSelectedCredentialsId())) {
						task.setCredentialId(null);
					}
					try {
						getDataAccess().getTasksDao().update(task);
					} catch (ServiceException e) {
						// ignore
					}
				}
			}
			return canDelete;
		}
	}

	private static final int MAX_SOURCE_LENGTH, MAX_EXCLUDE_LIST_LENGTH, MAX_CRYPTKEY_LENGTH, MAX_PASSWORD_LENGTH;

	public static final String HYPERV_EXCLUDE_CLUSTERED_VM = "clustered_vms";
	public static final String HYPERV_EXCLUDE_LOCAL_VM = "local_vms";
	public static final String SCHEDULE_ASSIGNED = "s_assigned";
	public static final String SCHEDULE_WRITABLE = "s_writable";
	public static final String TASKGROUP_ASSIGNED = "c_assigned";
	public static final String TASKGROUP_WRITABLE = "c_writable";

	/**
	 * Matches a numeric version with an optional release suffix. For "4 R3", group 1 is "4" and
	 * group 2 is " R3". For plain "4", group 2 is null.
	 */
	private static final Pattern SBC_VERSION_MATCHER = Pattern.compile("([0-9]+)(\\sR[0-9]+.*)?");

	private JPopupMenu tablePopupMenu;
	private JMenuItem miProperties;

	// maximum lengths are read from the @Length annotations of the Tasks model, with defaults as fallback
	static {
		int length = 1024;
		try {
			Field f = Tasks.class.getDeclaredField("source");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
		}
		MAX_SOURCE_LENGTH = length;

		length = 1024;
		try {
			Field f = Tasks.class.getDeclaredField("exclude");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
		}
		MAX_EXCLUDE_LIST_LENGTH = length;

		length = 128;
		try {
			Field f = Tasks.class.getDeclaredField("cryptKey");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
		}
		MAX_CRYPTKEY_LENGTH = length;

		length = 512;
		try {
			Field f = Tasks.class.getDeclaredField("password");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
		}
		MAX_PASSWORD_LENGTH = length;
	}

	class TableMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(final MouseEvent e) {
			Object source = e.getSource();
			// Only presses on the task group table are handled. Other sources registering this
			// listener are ignored.
			if (source == getTaskGroupTable()) {
				taskGroupTable_mousePerformed(e);
			}
		}
	}

	private final SymItem aSymItem = new SymItem();
	private final SymItem lSymItem = new SymItem();
	private final TableMouseListener tableMouseListener = new TableMouseListener();

	/**
	 * The order matters: initialize() sets the default combo box selections before
	 * registerListener() attaches the item listeners, so those defaults never reach SymItem as
	 * user changes.
	 */
	private TaskDialog(final Window owner) {
		super(owner);
		initialize();
		customInit();
		registerListener();
	}

	/**
	 * @param parent
	 *            Window
	 * @param sTitle
	 *            String, empty for a new task
	 */
	public TaskDialog(final Window parent, final String sTitle, final LocalDBConns connection, final String grpName, final String clientName, final String parentClientName) {
		this(parent);
		this.parent = parent;
		assert (connection != null);
		this.setDbConnection(connection);
		getCredentialsPanel().setConnection(connection);
		getHanaCredentialsPanel().setConnection(connection);
		aclPanel.setConnection(connection);
		getEventTableModel().setServerConnection(connection);

		// A blank group name leaves group null. The task group table counts as changed from the
		// start only when a group was given.
		group = StringUtils.isBlank(grpName) ? null : getDataAccess().getTaskGroup(grpName);
		taskGroupTableChanged = group != null;
		this.parentClientName = parentClientName;
		this.clientName = clientName;
		clients = StringUtils.isBlank(clientName) ? null : getDataAccess().getClientByName(clientName);
		// With no parent client name, the client's own name is used to look up the parent client.
		String parentName = StringUtils.isNotBlank(parentClientName) ? parentClientName : clientName;
		parentClient = StringUtils.isNotBlank(parentName) ? getDataAccess().getClientByName(parentName) : null;

		// NDMP clients get a task name limit of 31 where all others get 50. The same pattern
		// rejecting characters outside letters, digits, underscore and hyphen is passed in both
		// cases.
		if (clients != null && Strings.CS.equals("NDMP", clients.getOperSystem().getPlatform())) {
			getTaskPanel().getTaskTextField().setDocument(new LimitedStringControlDocument(31, 0, "[^a-zA-Z0-9_-]"));
		} else {
			getTaskPanel().getTaskTextField().setDocument(new LimitedStringControlDocument(50, 0, "[^a-zA-Z0-9_-]"));
		}

		StringBuilder sb = new StringBuilder();
		// Only the exact empty string marks a new task. A title made only of spaces is used as the
		// title.
		if ("".equals(sTitle)) {
			sb.append(I18n.get("TaskDialog.NewBackupTask"));
			getButtonPanel().getButtonDelete().setEnabled(false);
			isNewTask = true;
			getLabelVMCBT().setVisible(false);
		} else {
			sb.append(sTitle);
		}
		if(StringUtils.isNotBlank(grpName)) {
			sb.append(I18n.get("TaskDialog.InGroup", grpName));
		}
		if (ServerConnectionManager.isMasterMode()) {
			sb.append(I18n.get("TaskDialog.Server", connection.getServerName()));
		}
		this.setTitle(sb.toString());
		setName(I18n.get("TaskDialog.NewBackupTask"));

		setGivenTaskName(sTitle);

		// Both rights are reset to true so that checkCanWrite() starts from full access and can
		// only narrow it.
		canShow = true;
		canWrite = true;
		checkCanWrite();
	}

	/**
	 * Initializes this dialog
	 */
	public void initialize() {
		this.setMinimumSize(UIFactory.verifyDimension(new Dimension(840, 600)));
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setContentPane(getJContentPane());
		getClientNameCB().setModel(getClientCBModel());

		// Index 0 is NONE, so new tasks start without encryption.
		String[] cryptStrings = { NONE, BF64, AES256 };
		getCryptCBModel().setItems(cryptStrings);
		getCryptCB().setModel(getCryptCBModel());
		getCryptCB().setSelectedIndex(0);

		// Index 1 is NO, so compression starts switched off.
		String[] compressStrings = { YES, NO };
		getCompressCBModel().setItems(compressStrings);
		getCompressCB().setModel(getCompressCBModel());
		getCompressCB().setSelectedIndex(1);

		getClientNameCB().setRenderer(new ClientCBCellRenderer());

		// Saved bounds from an earlier session are reused. The dialog is centred only when none
		// are found.
		if(!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * Linux, VSS, VM, granularity and system state options start hidden, and the first tab is
	 * selected.
	 */
	private void customInit() {
		/* default settings */
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
		setVSSOptionVisible(false);

		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getOptionsPanel().showGranularityOptions(false);

		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);

		tabbedPane.setSelectedIndex(0);
	}

	private void registerListener() {

		SymAction lSymAction = new SymAction();
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonDelete().addActionListener(lSymAction);
		getButtonPanel().getButtonApply().addActionListener(lSymAction);
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		getButtonPanel().getButtonCreateNew().addActionListener(lSymAction);
		getButtonPanel().getButtonValidateSource().addActionListener(lSymAction);
		getCliBroButton().addActionListener(lSymAction);
		getCryptCompPanel().getBtnEdit().addActionListener(lSymAction);
		getBtnResetCbtSoft().addActionListener(lSymAction);
		getMIProperties().addActionListener(lSymAction);

		SymKey aSymKey = new SymKey();

		getOptionsPanel().getBackupOptions().addKeyListener(aSymKey);
		getOptionsPanel().getBackupServerOptions().addKeyListener(aSymKey);
		getOptionsPanel().getRestoreOptions().addKeyListener(aSymKey);
		getOptionsPanel().getRestoreServerOptions().addKeyListener(aSymKey);

		getTaskPanel().getTaskTextField().addKeyListener(aSymKey);
		getTaskPanel().getCBSource().getEditor().getEditorComponent().addKeyListener(aSymKey);
		getTaskPanel().getCBExclude().getEditor().getEditorComponent().addKeyListener(aSymKey);
		getTfUserComment().addKeyListener(aSymKey);
		getCryptCompPanel().getCryptKey().addKeyListener(aSymKey);
		getNetwarePanel().getUserAccount().addKeyListener(aSymKey);
		getNetwarePanel().getCryptKey().addKeyListener(aSymKey);
		getNetwarePanel().getRepeat().addKeyListener(aSymKey);

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		getCompressCB().addItemListener(aSymItem);
		getCryptCB().addItemListener(aSymItem);

		getPreExe1CBox().addItemListener(aSymItem);
		getPostExe1CBox().addItemListener(aSymItem);
		getPreExe2CBox().addItemListener(aSymItem);
		getPostExe2CBox().addItemListener(aSymItem);
		getTypeCB().addItemListener(aSymItem);
		getCbCryptSavekeyFlag().addItemListener(aSymItem);
		getTabbedPane().addChangeListener(this::tabbedPaneStateChanged);

		getTaskGroupTable().addMouseListener(tableMouseListener);
		// Only UPDATE events count as an event table change. Row inserts and deletes leave
		// taskEventChanged untouched.
		getEventTableModel().addTableModelListener(e -> {
			if (e.getType() == TableModelEvent.UPDATE) {
				enableButtonOkDependsOnTaskEventTable();
				taskEventChanged = true;
			}
		});

		// The four VM backup mode checkboxes exclude each other: selecting one clears the other
		// three. Each cleared box fires DESELECTED, which only marks the dialog changed, so the
		// handlers do not bounce back and forth.
		getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().addItemListener(e -> {
			setChanged(true);
			if(e.getStateChange() == ItemEvent.SELECTED) {
				getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setSelected(false);
			}
		});

		getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().addItemListener(e -> {
			setChanged(true);
			if(e.getStateChange() == ItemEvent.SELECTED) {
				getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setSelected(false);
			}
		});

		getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().addItemListener(e -> {
			setChanged(true);
			if(e.getStateChange() == ItemEvent.SELECTED) {
				getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setSelected(false);
			}
		});

		getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().addItemListener(e -> {
			setChanged(true);
			if(e.getStateChange() == ItemEvent.SELECTED) {
				getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setSelected(false);
			}
		});

		// Each subtask type checkbox passes its event and the matching TasksSubType to a single
		// handler.
		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.RCT));
		getTaskPanel().getPanelVMOptions().getCbLvm().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.LVM));
		getTaskPanel().getPanelVMOptions().getCbRbd().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.RBD));
		getTaskPanel().getPanelVMOptions().getCbNbd().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.NBD));
		getTaskPanel().getPanelVMOptions().getCbVzd().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.VZD));
		getTaskPanel().getPanelVMOptions().getCbZfs().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.ZFS));
		getTaskPanel().getPanelVMOptions().getCbZfsBda().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.ZFSBDA));

		getTaskPanel().getBtnHelpExclude().addActionListener( e -> DockablePanelFactory.createComponentExternalBrowser(null, null, ProgramExecuter.getHelpTagUrl(TaskDialog.class, "exclude"), null, (String[]) null));

		// The source combo box editor is watched directly, so typed text is seen without waiting
		// for a selection.
		Document doc = ((JTextComponent) getTaskPanel().getCBSource().getEditor().getEditorComponent()).getDocument();
		doc.addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(final DocumentEvent docEvent) {
				handleDocEvent(docEvent);
			}

			@Override
			public void removeUpdate(final DocumentEvent docEvent) {
				handleDocEvent(docEvent);
			}

			@Override
			public void changedUpdate(final DocumentEvent docEvent) {
				handleDocEvent(docEvent);
			}

			// If the text cannot be read, docString stays null and nothing is selected. "all" is
			// matched ignoring case, while the "LINUX" platform must match exactly.
			private void handleDocEvent(final DocumentEvent docEvent) {
				Document doc = docEvent.getDocument();
				String docString = null;
				try {
					docString = doc.getText(0, doc.getLength());
				} catch (BadLocationException e) {
				}
				// select filesystem if "all" is set as source on a Linux client
				if ("all".equalsIgnoreCase(docString)) {
					Clients selectedClient = (Clients) getClientNameCB().getSelectedItem();
					if (selectedClient != null && Strings.CS.equals("LINUX", selectedClient.getOperSystem().getPlatform())) {
						getFileSysCheckBox().setSelected(true);
					}
				}
			}

		});
	}

}
