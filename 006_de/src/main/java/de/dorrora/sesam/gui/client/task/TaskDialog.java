/*
 * Modal Swing dialog that creates, edits, renames, copies and deletes one backup task on one
 * server connection. The constructors only build the tabs and wire listeners, and the first
 * window-opened event runs runOnce, which loads task names, clients, task groups and schedule
 * events and then fills the fields from the stored task or from defaults. Changing the task type
 * or client re-runs configureGUIElements, switchFileSysPanel, switchNetwareMode and
 * switchExternalBackupOptions, which add or remove tabs and show or hide options. Saving runs
 * create_actionPerformed, then storeTaskAction, then fillTask (checks and building a Tasks
 * object), then the insert, update or rename call, then group relations, events and ACLs. The
 * flags changed, fillDialogInProgress and canWrite, and the fields task and originalTask, tie
 * these steps together.
 */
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
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TaskDatamoverPanel;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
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
import com.jidesoft.grid.TableUtils;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.TaskSts;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.ModelTableModel;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.LoginType;
import de.dorrora.sesam.model.type.ProxyType;
import de.dorrora.sesam.model.type.RequiredType;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.core.utils.BrowseableEntityUtils;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.MatchingMode;
import de.dorrora.sesam.model.type.PreferredMode;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import java.util.regex.Matcher;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TaskDialogMethods;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.model.core.regex.ISharedRegex;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineChangedBlockTrackingFilter;
import java.rmi.ConnectException;
import java.text.MessageFormat;
import java.util.concurrent.ExecutionException;
import java.util.regex.PatternSyntaxException;
import javax.swing.SwingWorker;
import org.apache.commons.lang3.ArrayUtils;
import de.dorrora.sesam.model.type.BsrFlagType;
import de.dorrora.sesam.model.type.GranularityType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.swing.components.SepMultilineStringComboBox;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.swing.TextAreaDialog;
import org.apache.commons.lang3.RegExUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.vms.utils.VirtualMachinesServiceUiUtils;
import de.dorrora.sesam.restapi.v2.vms.utils.VirtualMachinesServiceUtils;
import java.util.ListIterator;
import org.apache.commons.io.FilenameUtils;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import java.awt.event.KeyEvent;
import java.util.Objects;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.permission.AuthorizeWithPasswordDialog;
import de.dorrora.swing.SepComboBox;
import java.awt.Point;
import java.util.NoSuchElementException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.swing.ComboBoxSearchable;
import de.dorrora.sesam.gui.client.dialogs.clients.AbstractClientDialog;
import de.dorrora.sesam.model.dto.DatamoverForClientDto;
import de.dorrora.sesam.gui.client.status.converter.ModelConverter;
import javax.swing.ComboBoxModel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;

/**
 * Dialog for creating and editing backup tasks.
 */
@SuppressWarnings("serial")
public class TaskDialog extends JDialog implements IACLPanelContainer {

	/**
	 * Window listener added in registerListener: closing stores the window bounds and disposes,
	 * and opening starts the one-time data load.
	 */
	private class SymWindow extends WindowAdapter {

		@Override
		public void windowClosing(final WindowEvent event) {
			doDisposeAction();
		}

		/**
		 * windowOpened fires only the first time the window is shown, so runOnce runs once per
		 * dialog. runOnce adds item listeners, and a second call would register them again.
		 */
		@Override
		public void windowOpened(final WindowEvent event) {
			// The read-only type text field is hidden in favour of the editable type combo box
			// before runOnce fills the type model.
			getBackupType().setVisible(false);
			getTypeCB().setVisible(true);
			runOnce();
			// The tooltips are set after runOnce, once the panels hold the loaded task's values.
			getTaskPanel().getFileSysPanel().getPanelMainOptions().setSnapshotToolTip();
			getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setSystemStateToolTip();
		}
	}

	private static final long serialVersionUID = -8990250854668492273L;

	private final ContextLogger logger = new ContextLogger(getClass());

	/**
	 * Cached result of isCBTEnabled. It is null until a check has finished, and later calls return
	 * the cached value instead of asking the server again.
	 */
	private Boolean cbtEnabled; //see if this client can do CBT
	/**
	 * clients is the client named in the constructor, or null. parentClient is the client named by
	 * parentClientName, or by clientName when no parent name is given.
	 */
	private Clients clients, parentClient;
	/**
	 * Names passed to the constructor. checkCanWrite and fillComboboxes compare them with the
	 * task's client and with the virtual-access case.
	 */
	private String clientName, parentClientName;
	private Clients virtualizationServer;
	private DefaultButtonPanel buttonPanel;
	private Window parent;
	private JPanel jContentPane;
	private JTabbedPane tabbedPane;
	/**
	 * clientCBModel backs the client combo box. vmDataMoverCBModel backs the data mover combo on
	 * the data mover tab used for VM_WARE_VSPHERE tasks.
	 */
	private LabelComboBoxModel<Clients> clientCBModel, vmDataMoverCBModel;
	/**
	 * Events and task groups that currently reference the task. The background loaders fill them,
	 * and they stay null for a new task. TaskDialogMethods receives the event list to work out
	 * which events to change.
	 */
	private List<TaskEvents> vTaskEventsByTask;
	private List<TaskGroups> vTaskGroupsByTask;
	private LocalDBConns dbConnection;
	private NetwarePanel netwarePanel;
	private BackupSourceBrowserCredentialsPanel credentialsPanel;
	private HanaCredentialsPanel hanaCredentialsPanel;

	/**
	 * Four 'y'/'n' flags for the backup pre and post commands; rPrePostBuffer holds the same for
	 * restore. Position 0 is pre, 1 its "always" option, 2 is post and 3 its "always" option, so
	 * "nnnn" means all off.
	 */
	private PrePost prePostBuffer = new PrePost("nnnn");
	private PrePost rPrePostBuffer = new PrePost("nnnn");

	/**
	 * Combo box renderer that shows each client's display label with the 16-pixel client icon. A
	 * null entry is drawn as an empty row with no icon.
	 */
	private class ClientCBCellRenderer extends JLabel implements ListCellRenderer<Clients> {

		private static final long serialVersionUID = 2914091663432709819L;

		public ClientCBCellRenderer() {
			this.setOpaque(true);
		}

		/**
		 * The same label instance is returned for every row. Colours are copied from the list each
		 * time so selected rows get the list's selection colours.
		 */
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

	/**
	 * Password of an EXCHANGE_SERVER task, decrypted in fillDialogForExistingTask and written into
	 * the account panel's password field by switchNetwareMode.
	 */
	private String _exchangePassword;
	/**
	 * Fixed account name. switchNetwareMode writes the same literal into the user account field
	 * for the EXCHANGE_SERVER task types.
	 */
	private final String _exchangeUser = "SEPsesam{ba147b72-0457-4e41-8997-00c2edfce641}";
	/**
	 * Name of the task being edited, blank for a new task. It decides whether fillDialog loads a
	 * stored task, and it is updated after an insert or a successful apply.
	 */
	private String givenTaskName;
	/**
	 * Last value chosen in the compression combo. switchCompressionPanel puts it back when a
	 * client with the "WINDOWS" platform is selected again, because other platforms force "No".
	 */
	private String lastSelectedCompressState;

	private StringComboBoxModel compressCBModel, cryptCBModel;

	/**
	 * Display labels of every task on the server, loaded in fillComboboxes. storeTaskAction uses
	 * them to reject a duplicate name, and each saved name is appended.
	 */
	private final List<String> allTaskNames = new ArrayList<>();
	private TDCryptCompPanel cryptCompPanel;
	private TDOptionsPanel optionsPanel;
	private TDTaskPanel taskPanel;
	private TaskDatamoverPanel dataMoverPanel;
	private TaskEventsPanel taskEventPanel;
	private TaskEventsTableModel eventTableModel;
	private TaskGroupPanel taskGroupPanel;
	/**
	 * Filter on column 1 of the event table. For external backup types switchExternalBackupOptions
	 * installs it so that only rows matching the "without schedule" label remain.
	 */
	private final Filter<?> externalBackupFilter = new EqualFilter<>(I18n.get("Label.WithoutSchedule"));
	/**
	 * ACL tab. runOnce adds it only for existing tasks when GUI ACLs are on and the user is a
	 * super user, and create_actionPerformed saves it after the task is stored.
	 */
	private final ACLPanel aclPanel = new ACLPanel(this);

	/**
	 * Task group named in the constructor. Its row is pre-checked in the group table, and doInsert
	 * adds a new task to it.
	 */
	private TaskGroups group;
	/**
	 * task is the entity as loaded or as last saved. originalTask is a JSON clone taken when an
	 * existing task is loaded; onSubtaskTypeCheckboxChanged compares against its subtype.
	 */
	private Tasks task, originalTask;
	/**
	 * canShow becomes false when a new task is refused for its client, and callers query it
	 * through canShow(). canWrite follows the ACL check and drives which controls are enabled.
	 */
	private boolean canShow = true;
	private boolean canWrite = true;

	/**
	 * isFilesystem and isNfsMount hold the stored task's values, which switchFileSysPanel
	 * restores. isNetwareMode decides whether fillTask takes the user and password from the
	 * account panel. The changed flags for the event and group tables tell create_actionPerformed
	 * to write those relations.
	 */
	private boolean isFilesystem, isNetwareMode, isNewTask, isNfsMount, isVSSSnapshotFlagSet, taskEventChanged;
	private boolean taskGroupTableChanged,useCompression, useEncryption, vssSnapshotAvailable;
	/**
	 * changed enables Apply and lets storeTaskAction skip unchanged tasks. userChangedTaskName
	 * stops automatic names from replacing typed ones. fillDialogInProgress blocks re-entry into
	 * fillDialog and name generation while fields are filled programmatically.
	 */
	private boolean changed, userChangedTaskName, fillDialogInProgress;

	/**
	 * Task type whose default options were last loaded. taskTypeCB_itemStateChanged reloads the
	 * option fields only when the selected type differs from it.
	 */
	private TaskTypes previousTaskType;
	/**
	 * Listener shared by the three exclude-type radio buttons. configureExcludeMultilineCB
	 * detaches it while it changes the buttons itself.
	 */
	private ExcludeTypeItemListener excludeTypeItemListener;

	/**
	 * Localised item texts of the crypt and compression combos. Every comparison and stored flag
	 * is derived from matching the selected item against these strings.
	 */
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
			return task != null ? task : new Tasks();
		}

		@Override
		public Object getDataObjectPK() {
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

		@Override
		public boolean onSelectedCredentialsSetPreDelete() {
			boolean canDelete = true;
			if (getDataAccess() != null && getCredentialsPanel() != null && getCredentialsPanel().getSelectedCredentialsId() != null) {
				try {
					canDelete = !getDataAccess().getCredentialsDao().isReferenced(getCredentialsPanel().getSelectedCredentialsId(), task);
				} catch (ServiceException e) {
					// ignore
				}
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

	/**
	 * Upper bounds for source, exclude list, encrypted crypt key and encrypted password. They are
	 * set once in the static block and checked in fillTask and in the key handlers.
	 */
	private static final int MAX_SOURCE_LENGTH, MAX_EXCLUDE_LIST_LENGTH, MAX_CRYPTKEY_LENGTH, MAX_PASSWORD_LENGTH;

	/**
	 * Markers appended to the exclude list for HYPERV tasks with source "all".
	 * fillDialogForExistingTask strips them again and selects the matching radio button.
	 */
	public static final String HYPERV_EXCLUDE_CLUSTERED_VM = "clustered_vms";
	public static final String HYPERV_EXCLUDE_LOCAL_VM = "local_vms";
	/**
	 * Keys of the per-row custom data in the event and group tables; the loaders and
	 * refillTaskGroupRelation use the same literals.
	 */
	public static final String SCHEDULE_ASSIGNED = "s_assigned";
	public static final String SCHEDULE_WRITABLE = "s_writable";
	public static final String TASKGROUP_ASSIGNED = "c_assigned";
	public static final String TASKGROUP_WRITABLE = "c_writable";

	/**
	 * Group 1 takes the leading digits of a version label. For "2019 R2 (1903)" it yields "2019",
	 * and for "2016" the whole label.
	 */
	private static final Pattern SBC_VERSION_MATCHER = Pattern.compile("([0-9]+)(\\sR[0-9]+.*)?");

	private JPopupMenu tablePopupMenu;
	private JMenuItem miProperties;

	// maximum lengths are read from the @Length annotations of the Tasks model, with defaults as fallback
	static {
		// Each limit starts at a default and is replaced by the max of the field's @Length
		// annotation. Only NoSuchFieldException and SecurityException keep the default.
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

	/**
	 * Mouse listener on the task group table that forwards presses to
	 * taskGroupTable_mousePerformed.
	 */
	class TableMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(final MouseEvent e) {
			Object source = e.getSource();
			if (source == getTaskGroupTable()) {
				taskGroupTable_mousePerformed(e);
			}
		}
	}

	/**
	 * Two SymItem instances. aSymItem goes on controls in registerListener, before any data is
	 * loaded, and lSymItem is added in runOnce only after fillDialog.
	 * cryptSavekeyFlag_itemStateChanged detaches aSymItem by reference.
	 */
	private final SymItem aSymItem = new SymItem();
	private final SymItem lSymItem = new SymItem();
	private final TableMouseListener tableMouseListener = new TableMouseListener();

	/**
	 * Base constructor used by all public ones. It builds the content pane and combo models, sets
	 * default visibility and wires listeners, but loads no data; the connection is set afterwards
	 * by the caller.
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
	/**
	 * Creates the dialog without a parent client, as the older tree views open it.
	 */
	public TaskDialog(final Window parent, final String sTitle, final LocalDBConns connection, final String grpName, final String clientName) {
		// Passes a null parent client name, so the parent client is looked up by clientName.
		this(parent, sTitle, connection, grpName, clientName, null);
	}

	/**
	 * The older forms of the tree views, with their tree panel (and view), which the dialog does
	 * not use.
	 */
	public TaskDialog(final Window parent, final String sTitle, final TabTree treePanel, final LocalDBConns connection, final String grpName) {
		// The tree panel is not used; the call continues with a null client name.
		this(parent, sTitle, connection, grpName, null);
	}

	public TaskDialog(final Window parent, final String sTitle, final TabTree treePanel, final LocalDBConns connection, final String grpName, final String clientName) {
		this(parent, sTitle, connection, grpName, clientName);
	}

	public TaskDialog(final Window parent, final DockableCenterPanel<?, ?> panel, final String sTitle, final TabTree treePanel, final LocalDBConns connection, final String grpName, final String clientName) {
		this(parent, sTitle, connection, grpName, clientName);
	}

	/**
	 * Main constructor. The connection is handed to every panel that queries the server before any
	 * lookup, group and clients are resolved by name, and checkCanWrite runs last because it needs
	 * the task name and the resolved client.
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

		group = StringUtils.isBlank(grpName) ? null : getDataAccess().getTaskGroup(grpName);
		// A group given here marks the group table as changed, so a newly created task gets its
		// group relations written on save.
		taskGroupTableChanged = group != null;
		this.parentClientName = parentClientName;
		this.clientName = clientName;
		clients = StringUtils.isBlank(clientName) ? null : getDataAccess().getClientByName(clientName);
		String parentName = StringUtils.isNotBlank(parentClientName) ? parentClientName : clientName;
		parentClient = StringUtils.isNotBlank(parentName) ? getDataAccess().getClientByName(parentName) : null;

		// NDMP clients get a task name document limited to 31, others to 50. Both use a pattern
		// matching any character except letters, digits, underscore and hyphen.
		if (clients != null && Strings.CS.equals("NDMP", clients.getOperSystem().getPlatform())) {
			getTaskPanel().getTaskTextField().setDocument(new LimitedStringControlDocument(31, 0, "[^a-zA-Z0-9_-]"));
		} else {
			getTaskPanel().getTaskTextField().setDocument(new LimitedStringControlDocument(50, 0, "[^a-zA-Z0-9_-]"));
		}

		StringBuilder sb = new StringBuilder();
		// Only an empty title, not null, marks a new task. It then disables Delete, sets isNewTask
		// and hides the CBT label.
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
		// The component name is always the new-task label, for new and existing tasks alike.
		setName(I18n.get("TaskDialog.NewBackupTask"));

		// The title doubles as the name of the task to load. fillDialog and the table loaders read
		// it through getGivenTaskName.
		setGivenTaskName(sTitle);

		// Both flags are reset to true so that checkCanWrite alone decides whether they are
		// lowered.
		canShow = true;
		canWrite = true;
		checkCanWrite();
	}

	/**
	 * Initializes this dialog
	 */
	public void initialize() {
		// Minimum size 840x600, adjusted by UIFactory. Application modality blocks input to the
		// program's other windows while the dialog is open.
		this.setMinimumSize(UIFactory.verifyDimension(new Dimension(840, 600)));
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setContentPane(getJContentPane());
		getClientNameCB().setModel(getClientCBModel());

		// Crypt items in the order none, BF64, AES256; index 0 selects no encryption.
		String[] cryptStrings = { NONE, BF64, AES256 };
		getCryptCBModel().setItems(cryptStrings);
		getCryptCB().setModel(getCryptCBModel());
		getCryptCB().setSelectedIndex(0);

		// Compression items in the order Yes, No; index 1 makes "No" the starting value.
		String[] compressStrings = { YES, NO };
		getCompressCBModel().setItems(compressStrings);
		getCompressCB().setModel(getCompressCBModel());
		getCompressCB().setSelectedIndex(1);

		getClientNameCB().setRenderer(new ClientCBCellRenderer());

		// Restores the stored bounds of this dialog, or centres it when none were stored.
		if(!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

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

	/**
	 * Listeners that exist before any data is loaded. Buttons go to SymAction, typing in text
	 * fields to SymKey (which marks the dialog changed), and crypt, compression, pre/post and type
	 * combos to aSymItem.
	 */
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
		// Only UPDATE events count as edits, so the rows inserted by fillTaskEventsTableModel do
		// not set taskEventChanged.
		getEventTableModel().addTableModelListener(e -> {
			if (e.getType() == TableModelEvent.UPDATE) {
				enableButtonOkDependsOnTaskEventTable();
				taskEventChanged = true;
			}
		});

		// The four VM_WARE_VSPHERE mode boxes work like radio buttons: checking one clears the
		// other three. fillTask turns "none checked" into subtype CBT and "copy single saveset"
		// into a null subtype.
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

		// Each subtype box reports to onSubtaskTypeCheckboxChanged with the subtype it stands for.
		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.RCT));
		getTaskPanel().getPanelVMOptions().getCbLvm().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.LVM));
		getTaskPanel().getPanelVMOptions().getCbRbd().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.RBD));
		getTaskPanel().getPanelVMOptions().getCbNbd().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.NBD));
		getTaskPanel().getPanelVMOptions().getCbVzd().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.VZD));
		getTaskPanel().getPanelVMOptions().getCbZfs().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.ZFS));
		getTaskPanel().getPanelVMOptions().getCbZfsBda().addItemListener(e -> onSubtaskTypeCheckboxChanged(e, TasksSubType.ZFSBDA));

		// Opens the help page tagged "exclude" for this dialog class in an external browser.
		getTaskPanel().getBtnHelpExclude().addActionListener( e -> DockablePanelFactory.createComponentExternalBrowser(null, null, ProgramExecuter.getHelpTagUrl(TaskDialog.class, "exclude"), null, (String[]) null));

		// Watches the source editor's document on every insert, remove or attribute change.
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

			private void handleDocEvent(final DocumentEvent docEvent) {
				Document doc = docEvent.getDocument();
				// If the text cannot be read, docString stays null and the "all" check below is
				// false.
				String docString = null;
				try {
					docString = doc.getText(0, doc.getLength());
				} catch (BadLocationException e) {
				}
				// select filesystem if "all" is set as source on a Linux client
				if ("all".equalsIgnoreCase(docString)) {
					// Checks the filesystem box only for a selected client whose platform is
					// exactly "LINUX"; other clients are left as they are.
					Clients selectedClient = (Clients) getClientNameCB().getSelectedItem();
					if (selectedClient != null && Strings.CS.equals("LINUX", selectedClient.getOperSystem().getPlatform())) {
						getFileSysCheckBox().setSelected(true);
					}
				}
			}

		});
	}

	/**
	 * Handler on the "locked" box. It enables Apply and, when the box is checked, warns that the
	 * task will be inactive.
	 */
	private void ckbxLocked_itemStateChanged(final ItemEvent event) {
		getButtonPanel().getButtonApply().setEnabled(true);
		final JCheckBox source = ((JCheckBox) event.getSource());
		final boolean selected = (event.getStateChange() == ItemEvent.SELECTED);
		// The listener at index 0 of the locked box is detached while the modal warning is shown.
		// The later EDT task sets the selection before re-attaching it, so that setSelected does
		// not re-enter this handler.
		final ItemListener listener = getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbLocked().getItemListeners()[0];
		source.removeItemListener(listener);
		if (selected) {
			final String titel = I18n.get("TaskDialog.Title.TaskDeactivated");
			final String message = I18n.get("TaskDialog.Dialog.TaskWillBeInactiveMeaning");
			JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.WARNING_MESSAGE);
		}
		SwingUtilities.invokeLater(() -> {
			source.setSelected(selected);
			getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbLocked().addItemListener(listener);
		});
	}

	/**
	 * Lazily built content pane: tabs in the centre, button panel at the bottom.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * Only the task tab is added here. switchExternalBackupOptions and switchNetwareMode add the
	 * others once a type and client are known.
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = UIFactory.createJTabbedPane();
			// Prevent double tabs
			addTab(I18n.get("Label.Task"), getTaskPanel());
		}
		return tabbedPane;
	}

	/**
	 * Keeps the task's status in step with the storage subtype boxes. A state that differs from
	 * originalTask's subtype marks the dialog changed and sets TaskSts FULL, and a return to the
	 * original sets NONE.
	 */
	private void onSubtaskTypeCheckboxChanged(final ItemEvent e, final TasksSubType subType) {
		assert e != null;
		if (task != null) {
			boolean original = originalTask != null && subType.equals(originalTask.getSubType());
			// Example: original subtype LVM. Checking RBD gives SELECTED and not original, so
			// FULL, and the LVM box it clears gives DESELECTED and original, so FULL. Checking LVM
			// again and clearing RBD gives NONE both times.
			boolean changed = (e.getStateChange() == ItemEvent.SELECTED && !original || e.getStateChange() == ItemEvent.DESELECTED && original);
			if (changed) {
				setChanged(true);
			}
			// Only the in-memory task is changed here. fillTask copies its properties into the
			// object that is stored, and storeTaskAction also forces FULL on any subtype change.
			task.setTaskSts((changed ? TaskSts.FULL : TaskSts.NONE));
		}

		// Keeps at most one of the six storage boxes checked; clearing them fires this handler
		// again with DESELECTED.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			switch (subType) {
			case LVM:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case RBD:
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case NBD:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case VZD:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case ZFS:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(false);
				break;
			case ZFSBDA:
				getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(false);
				getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Appends a tab unless c is already present, either as a tab or as the view of a tab's scroll
	 * pane. Tab order follows the order of first addition, because later calls for the same panel
	 * do nothing.
	 */
	private void addTab(final String label, final JComponent c) {
		assert label != null;
		assert c != null;
		assert tabbedPane != null;
		for (Component candidate : tabbedPane.getComponents()) {
			if (c.equals(candidate)) {
				return;
			} else if (candidate instanceof JScrollPane) {
				if (((JScrollPane) candidate).getViewport() != null) {
					if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
						return;
					}
				}
			}
		}
		// Group and event panels carry their own tables and go in directly; every other panel is
		// wrapped in a scroll pane.
		if (c instanceof TaskGroupPanel || c instanceof TaskEventsPanel) {
			tabbedPane.addTab(label, c);
		} else {
			tabbedPane.addTab(label, UIFactory.createJScrollPane(c));
		}
	}

	/**
	 * Inserts c before the tab o, or appends it through addTab when o is not a tab.
	 */
	private void addTabBefore(final String label, final JComponent c, final JComponent o) {
		assert label != null;
		assert c != null;
		assert o != null;
		assert tabbedPane != null;
		for (Component candidate : tabbedPane.getComponents()) {
			if (c.equals(candidate)) {
				return;
			} else if (candidate instanceof JScrollPane) {
				if (((JScrollPane) candidate).getViewport() != null) {
					if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
						return;
					}
				}
			}
		}
		// indexOfComponent matches only the tab's own component, so an o that addTab wrapped in a
		// scroll pane is not found and c is appended.
		int idx = tabbedPane.indexOfComponent(o);
		if (idx >= 0) {
			tabbedPane.insertTab(label, null, c, null, idx);
		} else {
			addTab(label, c);
		}
	}

	/**
	 * Removes the first tab holding c directly or inside its scroll pane. A null c, or a c that is
	 * not shown, changes nothing.
	 */
	private final void removeTab(final JComponent c) {
		if (c == null) {
			return;
		}
		assert tabbedPane != null;
		for (Component candidate : tabbedPane.getComponents()) {
			if (c.equals(candidate)) {
				tabbedPane.remove(candidate);
				break;
			} else if (candidate instanceof JScrollPane) {
				if (((JScrollPane) candidate).getViewport() != null) {
					if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
						tabbedPane.remove(candidate);
						break;
					}
				}
			}
		}
	}

	/**
	 * Selects the tab holding c; for a wrapped panel the scroll pane itself is selected.
	 */
	@SuppressWarnings("unused")
	private final void setSelectedTab(final JComponent c) {
		assert c != null;
		assert tabbedPane != null;
		for (Component candidate : tabbedPane.getComponents()) {
			if (c.equals(candidate)) {
				tabbedPane.setSelectedComponent(c);
				break;
			} else if (candidate instanceof JScrollPane) {
				if (((JScrollPane) candidate).getViewport() != null) {
					if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
						tabbedPane.setSelectedComponent(candidate);
						break;
					}
				}
			}
		}
	}

	/**
	 * True when the selected tab is c or a scroll pane whose view is c.
	 */
	private final boolean isSelectedTab(final JComponent c) {
		assert c != null;
		assert tabbedPane != null;
		final Component candidate = tabbedPane.getSelectedComponent();
		if (c.equals(candidate)) {
			return true;
		} else if (candidate instanceof JScrollPane) {
			if (((JScrollPane) candidate).getViewport() != null) {
				if (c.equals(((JScrollPane) candidate).getViewport().getView())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * One-time load on first show, run on the EDT with a wait cursor.
	 */
	private void runOnce() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The order matters: features follow canWrite, the client and task combos must be filled
		// before the client is selected, and fillDialog needs both. The two table loaders run on
		// their own threads meanwhile.
		checkFeatures();

		fillComboboxes();

		fillTables();

		setSelectedClientName();
		switchExpertOpt();
		fillDialog();

		// lSymItem is attached only after fillDialog, so the programmatic selections made while
		// filling do not trigger clientNameCB_itemStateChanged or the checkbox rules.
		getClientNameCB().addItemListener(lSymItem);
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
		getTaskPanel().getCbLVMModule().addItemListener(lSymItem);
		getTaskPanel().getCbIgnoreError().addItemListener(lSymItem);

		getOptionsPanel().getCbGranularity().addItemListener(e -> setChanged(true));
		getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbLocked().addItemListener(this::ckbxLocked_itemStateChanged);

		switchFileSysPanel();

		// OK follows canWrite, and Apply starts disabled until something is changed.
		getButtonPanel().getButtonOk().setEnabled(canWrite);
		getButtonPanel().getButtonApply().setEnabled(false);

		getClientNameCB().setEnabled(canWrite);
		getTypeCB().setEnabled(canWrite);

		getButtonPanel().getButtonCreateNew().setEnabled(false);
		// Apply and "create new" are enabled only while the name text differs from the loaded
		// task's name, so a copy with the same name cannot be started.
		getTaskPanel().getTaskTextField().addCaretListener(e -> {
			final String oldTask = givenTaskName;
			final String newTask = getTaskPanel().getTaskTextField().getText();

			if (oldTask != null && oldTask.equals(newTask)) {
				getButtonPanel().getButtonApply().setEnabled(false);
				getButtonPanel().getButtonCreateNew().setEnabled(false);
			} else {
				getButtonPanel().getButtonApply().setEnabled(canWrite);
				getButtonPanel().getButtonCreateNew().setEnabled(canWrite);
			}
		});
		// One listener instance is kept so the shadow button handler below can detach and
		// re-attach exactly this listener.
		final ItemListener iListener = this::cbSnapshot_itemStateChanged;
		getCbSnapshot().addItemListener(iListener);

		// The shadow button is clicked when the snapshot box is cleared. It shows the system-files
		// warning and then clears the box with the listener detached; otherwise
		// cbSnapshot_itemStateChanged would click the button again.
		getCbSnapshotShadow().addActionListener(e -> {
			final String title1 = I18n.get("TaskDialog.Dialog.TitleCreateTask");
			final String title2 = I18n.get("TaskDialog.Dialog.TitleEditTask");
			JXOptionPane.showMessageDialog(null, I18n.get("TaskDialog.Dialog.MessageSystemFilesNotBackuped"), (isNewTask ? title1 : title2), JXOptionPane.WARNING_MESSAGE);
			getCbSnapshot().removeItemListener(iListener);
			getCbSnapshot().setSelected(false);
			getCbSnapshot().addItemListener(iListener);
		});
		excludeTypeItemListener = new ExcludeTypeItemListener();
		getTaskPanel().getRbPatternExclude().addItemListener(excludeTypeItemListener);
		getTaskPanel().getRbRegExpExclude().addItemListener(excludeTypeItemListener);
		getTaskPanel().getRbRegExpSplitExclude().addItemListener(excludeTypeItemListener);

		// ACL tab only for an existing task, with GUI ACLs enabled on the server and a super-user
		// login.
		if (!isNewTask) {
			if (getDataAccess().getSystemSettings().getEnableGuiACL() && LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)) {
				addTab(I18n.get("Label.Permissions"), aclPanel);
				aclPanel.fillPanel();
			}
		}
		// The crypt panel message is updated after the events already queued on the EDT have run.
		SwingUtilities.invokeLater(() -> {
			getCryptCompPanel().updateMessage();
		});

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}

	/**
	 * Registers the JIDE cell editors the event table uses: hot/cold, media pool objects, media
	 * pool names and FDI types. Pools and FDI types depend on the selected task type.
	 */
	private void registerTaskEventTableEditors(final TaskTypes type) {
		registerTableEditor("hotcold", SesamConstants.HOT_COLD);

		// Pools are fetched with the "SPARE_" argument and true. The same list object is handed to
		// the mediapoolmodel editor, which keeps the reference, so the removals below also apply
		// to the entries it lists.
		List<MediaPools> pools = dbConnection.getAccess().getMediaPoolsDao().getAllPools("SPARE_", true);
		registerTableEditor("mediapoolmodel", pools);
		Vector<String> v = new Vector<>();
		if (pools != null) {
			Iterator<MediaPools> iterator = pools.iterator();
			while (iterator.hasNext()) {
				MediaPools pool = iterator.next();
				// CLONE and READ pools are never offered. SNAP_NETAPP pools remain only when the
				// type is the NET_APP backup type.
				if (MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.READ.equals(pool.getType())) {
					iterator.remove();
				} else if (MediaPoolType.SNAP_NETAPP.equals(pool.getType())) {
					if (type == null || !type.getName().equals(BackupType.NET_APP.getTypeName())) {
						iterator.remove();
					}
				}
			}
		}
		// The name list gets an empty string first, which the editor shows as a blank choice.
		if (!v.contains("")) {
			v.add(0, "");
		}
		String[] mediapools = v.toArray(new String[v.size()]);
		registerTableEditor("mediapools", mediapools);

		// All FDI types are offered by default. A type with missing-CFDI information limits the
		// list to the CFDI values it allows.
		CfdiType[] cfdiTypes = SesamConstants.FDI_TYPES_ENUM;
		if (type != null) {
			if (type.getMissingCfdi() != null) {
				List<Cfdi> cfdis = type.getMissingCfdi().buildListAllowedCfdi();
				cfdiTypes = new CfdiType[cfdis.size()];
				for (int i = 0; i < cfdis.size(); i++) {
					cfdiTypes[i] = new CfdiType(cfdis.get(i));
				}
			}
		}
		registerTableEditor(CfdiType.class, "fditype", cfdiTypes);

		// Preselection is FULL when allowed, otherwise the first allowed value. Every existing
		// event row whose FDI type differs is reset to it; with allowed [FULL, INCR] a row holding
		// INCR becomes FULL.
		if (cfdiTypes != null && cfdiTypes.length > 0) {
			CfdiType preselectedCfdiType = cfdiTypes[0];
			for (CfdiType candidate : cfdiTypes) {
				if (Cfdi.FULL.equals(candidate.getCfdi())) {
					preselectedCfdiType = candidate;
					break;
				}
			}

			int rows = getEventTableModel().getRowCount();
			for (int i = 0; i < rows; i++) {
				TaskEvents taskEvent = getEventTableModel().get(i);
				if (taskEvent != null) {
					CfdiType selected = taskEvent.getFdiType();
					if (selected == null || !selected.getCfdi().equals(preselectedCfdiType.getCfdi())) {
						taskEvent.setFdiType(preselectedCfdiType);
					}
				}
			}
		}
	}

	/**
	 * Each loader fetches on its own thread and then adds rows on the EDT, so the dialog opens
	 * before both tables are filled.
	 */
	private void fillTables() {
		Thread t = new Thread(this::fillTaskGroupTableModel);
		t.start();

		t = new Thread(this::fillTaskEventsTableModel);
		t.start();
	}

	/**
	 * Loads schedules and the task's current events off the EDT, then builds one row per schedule
	 * on the EDT.
	 */
	private void fillTaskEventsTableModel() {
		assert !SwingUtilities.isEventDispatchThread();
		final List<Schedules> schedules = new ArrayList<>();
		Schedules withoutSchedule = null;
		// Server setting: when on, a "without schedule" pseudo-schedule is placed first in the
		// list.
		if (DefaultsAccess.getEventsWithoutScheduleMode(getServerConnection())) {
			withoutSchedule = new Schedules(I18n.get("Label.WithoutSchedule"));
			schedules.add(withoutSchedule);
		}
		final List<Schedules> candidates = getDataAccess().getSchedules();
		if (candidates != null && !candidates.isEmpty()) {
			schedules.addAll(candidates);
		}
		final TaskEventsFilter taskFilter = new TaskEventsFilter(getGivenTaskName());
		// A new task has no stored events, so every row starts as an unassigned default.
		vTaskEventsByTask = (isNewTask ? null : getDataAccess().getTaskEventsFiltered(taskFilter));
		if (schedules != null) {
			final Schedules finWithoutSchedule = withoutSchedule;
			SwingUtilities.invokeLater(() -> {
				for (Schedules schedule : schedules) {
					TaskEvents taskEvent = new TaskEvents();
					taskEvent.setPriority(1L);

					// Rows are built only for real schedules; the pseudo-schedule gets no row.
					if (!schedule.equals(finWithoutSchedule)) {
						taskEvent.setScheduleName(schedule.getName());
						CfdiType cfdiType = null;
						// The default FDI type for a new row is FULL when the selected type allows
						// it, otherwise its first allowed value, and FULL when no type is
						// selected.
						TaskTypes taskType = getTypeCB().getSelected();
						if (taskType != null) {
							List<Cfdi> cfdis = taskType.getMissingCfdi().buildListAllowedCfdi();
							assert cfdis != null;
							if (cfdis.size() > 0) {
								Cfdi preselectedCfdiType = cfdis.get(0);
								for (Cfdi candidate : cfdis) {
									if (Cfdi.FULL.equals(candidate)) {
										preselectedCfdiType = candidate;
										break;
									}
								}
								cfdiType = new CfdiType(preselectedCfdiType);
							}
						}
						if (cfdiType == null) {
							cfdiType = new CfdiType(Cfdi.FULL);
						}
						taskEvent.setFdiType(cfdiType);
						taskEvent.setOnlineFlag(Boolean.TRUE);
						// Writable unless the ACL check says otherwise; a ServiceException leaves
						// it writable.
						boolean w = true;
						try {
							w = getDataAccess().getAclsDao().canWrite(schedule, SchedulesDao.class.getSimpleName());
						} catch (ServiceException e) {
						}
						Boolean b = false;

						// Use the already assigned event of this schedule instead of the new default one
						if (vTaskEventsByTask != null && !vTaskEventsByTask.isEmpty()) {
							for (TaskEvents te : vTaskEventsByTask) {
								if ((StringUtils.isBlank(te.getScheduleName())) && schedule.equals(finWithoutSchedule)) {
									if (taskType != null && te.getFdiType() != null && taskType.getMissingCfdi().getSetCfdi().contains(te.getFdiType().getCfdi())) {
										te.setFdiType(cfdiType);
										taskEventChanged = true;
									}
									taskEvent = te;
									b = true;
									break;
								} else if (!StringUtils.isBlank(te.getScheduleName()) && te.getScheduleName().equals(schedule.getName())) {
									if (taskType != null && te.getFdiType() != null && taskType.getMissingCfdi().getSetCfdi().contains(te.getFdiType().getCfdi())) {
										te.setFdiType(cfdiType);
										taskEventChanged = true;
									}
									taskEvent = te;
									b = true;
									break;
								}
							}
						}
						// Each row carries its assigned and writable flags as custom data under
						// the "s_assigned" and "s_writable" keys.
						getEventTableModel().addRow(taskEvent, ModelTableModel.createCustomDataMap("s_assigned", b, "s_writable", w));
					}
				}
				TableUtils.autoResizeAllColumns(getTaskEventTable());
			});
		}
	}

	/**
	 * Loads every task group and the task's own groups off the EDT, then adds one row per group on
	 * the EDT.
	 */
	private void fillTaskGroupTableModel() {
		assert !SwingUtilities.isEventDispatchThread();
		final List<TaskGroups> taskGroups = getDataAccess().getTaskGroups();
		vTaskGroupsByTask = (isNewTask ? null : getDataAccess().getTaskGroupsByTask(getGivenTaskName()));
		if (taskGroups != null) {
			SwingUtilities.invokeLater(() -> {
				for (TaskGroups taskGroup : taskGroups) {

					boolean w = true;
					try {
						w = getDataAccess().getAclsDao().canWrite(taskGroup, TaskGroupsDao.class.getSimpleName());
					} catch (ServiceException e) {
					}
					Boolean b = false;

					// A group counts as assigned when the task is in it (matched by primary key)
					// or when it is the group named in the constructor.
					if (vTaskGroupsByTask != null && !vTaskGroupsByTask.isEmpty()) {
						for (TaskGroups cur : vTaskGroupsByTask) {
							if (cur.getPK().equals(taskGroup.getPK())) {
								b = true;
								break;
							}
						}
					}
					if (!b && group != null) {
						if (taskGroup.getName().equals(group.getName())) {
							b = true;
						}
					}
					// Row flags are stored under "c_assigned" and "c_writable";
					// refillTaskGroupRelation reads "c_assigned" back on save.
					getTaskGroupTableModel().addRow(taskGroup, ModelTableModel.createCustomDataMap("c_assigned", b, "c_writable", w));
				}
				TableUtils.autoResizeAllColumns(getTaskGroupTable());
			});
		}
	}

	/**
	 * Decides canWrite and canShow from the ACLs. Without a connection nothing is checked and both
	 * stay true.
	 */
	private final void checkCanWrite() {
		if (dbConnection == null) {
			return;
		}
		boolean showMessageDialog = true;
		String name = null;
		try {
			// Existing task: write access follows the ACL execute right on the task. A failing
			// check leaves the earlier value.
			if (StringUtils.isNotBlank(getGivenTaskName())) {
				Tasks task = getDataAccess().getTask(getGivenTaskName());
				if (task != null) {
					showMessageDialog = false;
					name = task.getName();
					Long autoGenerated = task.getAutoGenerated();
					this.canWrite = getDataAccess().getAclsDao().canExecute(task, TasksDao.class.getSimpleName());
					if (LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)
							&& StringUtils.isNotBlank(parentClientName) && task.getClient() != null
								&& !Strings.CS.equals(parentClientName, task.getClient().getName())
								&& autoGenerated != null && Long.valueOf(0L).compareTo(autoGenerated) <= 0) {
						canWrite = false;
					}
					// A client name that did not resolve to a client, with no parent given, also
					// makes the dialog read-only.
					if (StringUtils.isBlank(parentClientName) && StringUtils.isNotBlank(this.clientName)
							&& clients == null) {
						canWrite = false;
					}
				}
			} else if (clients != null) {
				name = clients.getName();
				this.canWrite = getDataAccess().getAclsDao().canExecute(clients, ClientsDao.class.getSimpleName());
				canShow = canWrite;
			}
		} catch (ServiceException e) {
		}
		// The denial message appears only when no stored task was found, i.e. on the new-task
		// path.
		if (!this.canWrite && showMessageDialog) {
			JXOptionPane.showMessageDialog(this.parent,
					I18n.get("Acl.Text.AccessDeniedFor", I18n.get("Acl.Action.Create"),
							I18n.get("Acl.Action.NewBackupTask"), I18n.get("Acl.Object.Client"),
							(name != null) ? name : ""),
					I18n.get("Acl.Title.PermissionDenied"),
					JXOptionPane.INFORMATION_MESSAGE);
		}
	}

	public final boolean canShow() {
		return this.canShow;
	}

	/**
	 * Lazily built button panel. The info button opens the help page for the selected tab:
	 * "encryption", "options", or "create" for any other tab.
	 */
	@Override
	public DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			int[] buttons = { 7, 4, 1, 2, 5, 20 };
			buttonPanel = new DefaultButtonPanel(buttons);

			buttonPanel.getButtonInfo().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					String key = "create";
					if (isSelectedTab(getCryptCompPanel())) {
						key = "encryption";
					} else if (isSelectedTab(getOptionsPanel())) {
						key = "options";
					}
					String url = ProgramExecuter.getHelpTagUrl(this.getClass(), key);
					DockablePanelFactory.createComponentExternalBrowser(null, null, url, null, (String[]) null);
				}
			});
		}
		return buttonPanel;
	}
	/**
	 * Both features are always switched on; their controls are enabled or made editable only when
	 * canWrite allows.
	 */
	private void checkFeatures() {
		{
			useCompression = true;
			getCompressCB().setEnabled(canWrite);
		}
		{
			useEncryption = true;
			getCryptCB().setEnabled(canWrite);
			getCryptCompPanel().getCryptKey().setEnabled(canWrite);
			getRepeat().setEnabled(canWrite);
			getCbCryptSavekeyFlag().setEnabled(canWrite);
			getCryptCompPanel().getCryptKey().setEditable(canWrite);
			getRepeat().setEditable(canWrite);
		}
	}

	/**
	 * Selects the constructor's client in the combo model; without one the current selection is
	 * kept.
	 */
	private void setSelectedClientName() {
		if (clients == null) {
			return;
		}
		getClientCBModel().setSelectedItem(clients);
	}

	/**
	 * Fills the task-name list and the client combo for the current permissions and virtual-client
	 * setup.
	 */
	private void fillComboboxes() {
// Fill Task
		List<Tasks> items = getDataAccess().getTasks();
		allTaskNames.clear();
		allTaskNames.addAll(items.stream().map(Tasks::getDisplayLabel).collect(Collectors.toList()));
// Fill Clients
		if (this.parentClient != null && StringUtils.isNotBlank(this.parentClient.getVmHost())) {
			ClientsFilter filter = new ClientsFilter();
			filter.setName(this.parentClient.getVmHost());
			filter.setQueryMode(QueryMode.VIRTUAL);
			List<Clients> candidates = null;
			try {
				candidates = getDataAccess().getClientsService().find(filter);
			} catch (ServiceException e1) {
			}
			this.virtualizationServer = CollectionUtils.isNotEmpty(candidates) ? candidates.get(0) : null;
			if (this.virtualizationServer == null) {
				this.virtualizationServer = new Clients(this.parentClient.getVmHost());
				this.virtualizationServer.setVmServerType(this.parentClient.getVmHostType());
				if (!(VmServerType.HYPER_V_SERVER.equals(this.virtualizationServer.getVmServerType()) ||
						VmServerType.HYPER_V_CLUSTER.equals(this.virtualizationServer.getVmServerType()))) {
					this.virtualizationServer.setOperSystem(getDataAccess().getOperSystem("LINUX"));
				} else {
					this.virtualizationServer.setOperSystem(getDataAccess().getOperSystem("Windows 10"));
				}
			}
		}
		// For a parent with VIRTUAL access mode whose selected client is another client, no other
		// clients are listed; the list then holds the virtualization server and possibly the named
		// client.
		List<Clients> allClients = this.parentClient != null && AccessMode.VIRTUAL.equals(this.parentClient.getAccessmode()) && (this.clients == null || !this.clients.equals(this.parentClient)) ? Collections.emptyList() : getDataAccess().getAllClients();
		List<Clients> accessibleClients = new ArrayList<>();
		// Editing an existing task lists all clients. A new task lists only clients the user may
		// write, plus the virtualization server when no writable client matches it by id or name.
		if (StringUtils.isNotBlank(getGivenTaskName())) {
			accessibleClients.addAll(allClients);
			if (this.virtualizationServer != null && !accessibleClients.contains(this.virtualizationServer)) {
				accessibleClients.add(this.virtualizationServer);
			}
		} else {
			boolean virtualizationServerFound = false;
			for (Clients client : allClients) {
				boolean canWrite = true;
				try {
					canWrite = dbConnection.getAccess().getAclsDao().canWrite(client, ClientsDao.class.getSimpleName());
				} catch (ServiceException e) {
				}
				if (canWrite) {
					accessibleClients.add(client);
					virtualizationServerFound = this.virtualizationServer != null &&
							(this.virtualizationServer.getId() != null && this.virtualizationServer.getId().equals(client.getId()) ||
									Strings.CS.equals(this.virtualizationServer.getName(), client.getName()));
				}
			}
			if (!virtualizationServerFound && this.virtualizationServer != null) {
				accessibleClients.add(this.virtualizationServer);
			}
		}
		if (StringUtils.isNotBlank(this.clientName)
				&& (this.parentClient == null || !AccessMode.VIRTUAL.equals(this.parentClient.getAccessmode())
						|| (this.clients != null && this.clients.equals(this.parentClient)))) {
			Optional<Clients> client = accessibleClients.stream()
					.filter(c -> Strings.CS.equals(this.clientName, c.getName())).findFirst();
			Clients c = client.isPresent() ? client.get() : new Clients(this.clientName);
			Tasks t = StringUtils.isNotBlank(getGivenTaskName()) ? getDataAccess().getTask(getGivenTaskName()) : null;
			if (t != null) {
				Optional<Clients> virtualClient = accessibleClients.stream()
						.filter(cl -> Strings.CS.equals(this.clientName, cl.getVmHost()))
						.filter(cl -> Strings.CS.equals(t.getSource(), cl.getVmName())).findFirst();
				if (virtualClient.isPresent() && virtualClient.get().getOperSystem() != null) {
					c.setOperSystem(virtualClient.get().getOperSystem());
				}
			}
			if (c.getOperSystem() == null) {
				c.setOperSystem(getDataAccess().getOperSystem("LINUX"));
			}
			if (!CollectionUtils.containsAny(accessibleClients, c)) {
				accessibleClients.add(c);
			}
		}
		getClientCBModel().setItems(accessibleClients);
	}

	/**
	 * In BASIC expert mode the arguments and filesystem panels are hidden and the restore pre/post
	 * boxes are disabled.
	 */
	private void switchExpertOpt() {
		ExpertModes mode = DefaultsAccess.getExpertMode(null);
		if (ExpertModes.BASIC.equals(mode)) {
			getOptionsPanel().showArgumentsPanel(false);
			getTaskPanel().getFileSysPanel().setVisible(false);
			getPreExe2CBox().setEnabled(false);
			getPostExe2CBox().setEnabled(false);
			getRestoreAlwaysCBox().setEnabled(false);
			getPostAlways2CBox().setEnabled(false);
		}
	}
	/**
	 * Fills every field from the stored task or from new-task defaults. Re-entry is ignored, and
	 * the finally block clears the guard on every path, including the dispose path.
	 */
	private void fillDialog() {
		if (fillDialogInProgress) {
			return;
		}
		fillDialogInProgress = true;
		try {
			getTaskPanel().getRbPatternExclude().setSelected(false);
			getTaskPanel().getRbRegExpExclude().setSelected(false);
			getTaskPanel().getRbRegExpSplitExclude().setSelected(false);
			if (StringUtils.isBlank(getGivenTaskName())) {
				fillDialogforNewTask();
			} else {
				// A task that no longer exists on the server closes the dialog.
				task = getDataAccess().getTask(getGivenTaskName());
				if (task == null) {
					doDisposeAction();
					return;
				}
				fillDialogForExistingTask(task);
			}

			// Both credentials panels are opened and filled for either task kind; the task's
			// credential id then selects its entry in each.
			getCredentialsPanel().doOpenAction(null);
			getHanaCredentialsPanel().doOpenAction(null);
			getCredentialsPanel().fillPanel();
			getHanaCredentialsPanel().fillPanel();
			if (task != null) {
				getCredentialsPanel().selectCredentialsById(task.getCredentialId());
				getHanaCredentialsPanel().selectCredentialsById(task.getCredentialId());
			}

			updateEnablement();
		} finally {
			fillDialogInProgress = false;
		}
	}

	/**
	 * Only ever disables: with canWrite true the panels keep their current enablement.
	 */
	private void updateEnablement() {
		if (!this.canWrite) {
			getTaskPanel().updateEnablement(this.canWrite);
			getOptionsPanel().updateEnablement(this.canWrite);
			getCryptCompPanel().updateEnablement(this.canWrite);
			getTaskGroupPanel().updateEnablement(this.canWrite);
			getTaskEventPanel().updateEnablement(this.canWrite);
			getNetwarePanel().setEnabled(this.canWrite);
			getDataMoverPanel().updateEnablement(this.canWrite);
		}
	}

	/**
	 * Runs checkSources and reports either the missing sources or that the source is fine. A null
	 * list, returned when no client is selected, takes the same "source is OK" branch as an empty
	 * one.
	 */
	private void checkPresenceOfSources() {
		// get the (missing) sources
		List<String> unknownFiles = this.checkSources(task);
		StringBuilder sb = new StringBuilder();
		// create the message for the dialog
		// if the list is not empty or null there are missing sources
		if ((unknownFiles != null) && !unknownFiles.isEmpty()) {
			sb.append(I18n.get("TaskDialog.Dialog.MessagePleaseNote"));
			sb.append(System.getProperty("line.separator"));
			sb.append(System.getProperty("line.separator"));
			sb.append(I18n.get("TaskDialog.Dialog.MessageSourceFilesNotFound"));
			sb.append(System.getProperty("line.separator"));
			sb.append(System.getProperty("line.separator"));
			for (String str : unknownFiles) {
				sb.append("  ");
				sb.append(str);
				sb.append(System.getProperty("line.separator"));
			}
			if (StringUtils.isBlank(sb.toString())) {
				sb = new StringBuilder();
				sb.append(System.getProperty("line.separator"));
				sb.append("  ");
				sb.append(I18n.get("TaskDialog.Dialog.NoMissingSourceFiles"));
				sb.append(System.getProperty("line.separator"));
				JXOptionPane.showMessageDialog(this, sb.toString(), I18n.get("TaskDialog.Title.CheckSourceFiles"),
						JXOptionPane.INFORMATION_MESSAGE);
			} else {
				JXOptionPane.showMessageDialog(this, sb.toString(),
						I18n.get("TaskDialog.Title.TitleMissingSourceFiles"), JXOptionPane.WARNING_MESSAGE);
			}
		} else {
			sb = new StringBuilder();
			sb.append(System.getProperty("line.separator"));
			sb.append("  ");
			sb.append(I18n.get("TaskDialog.Dialog.SourceIsOK"));
			sb.append(System.getProperty("line.separator"));
			JXOptionPane.showMessageDialog(this, sb.toString(), I18n.get("TaskDialog.Title.CheckSourceFiles"),
					JXOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * returns a list of invalid sources
	 */
	private List<String> checkSources(final Tasks task) {
		// Only PATH tasks are checked; every other type returns an empty list.
		String method = "checkSources";
		List<String> unknownFiles = new ArrayList<>();

		if (task.getType().getBackupType() == BackupType.PATH) {
			Clients client = (Clients) getClientCBModel().getSelectedItem();
			if (client == null) {
				return null;
			}
			if (StringUtils.isNotBlank(task.getSource())) {
				String sources = task.getSource();
				if (sources != null) {
					if (sources.length() > 0) {
						// protect escaped commas before splitting the source list
						sources = sources.replace("\\,", "{COMMA}");
						StringTokenizer st = new StringTokenizer(sources, ",");
						while (st.hasMoreTokens()) {
							String source = st.nextToken().replace("{COMMA}", ",");
							// Any token containing "all" in any case is skipped, so "/var/install"
							// is never checked either.
							if (Strings.CI.contains(source, "all")) {
								continue;
							}
							// Each source is browsed on the client with the "dir" command. A
							// non-zero exit code lists it as missing, and a ServiceException lists
							// it nowhere.
							try {
								ExeInfo exeInfo = getDbConnection().getAccess().getInfoService().browsePathMore(
										"dir", null, null, null, null, null, client.getName(),
										source, null, null, null);
								logger.info("checkSources", "retVal = " +
										exeInfo.getRetVal());
								logger.info("checkSources", "exitCode = " +
										exeInfo.getExitCode());

								if (exeInfo.getExitCode().intValue() != 0) {
									// the source could not be browsed on the client
									unknownFiles.add(source);
								}
							} catch (ServiceException e) {
							}
						}
					}
				}
			}
		}

		return unknownFiles;
	}

	/**
	 * Chooses which access tab the client and type need: account panel, data mover panel or none.
	 * Sets isNetwareMode, which makes fillTask store the user and password from the account panel.
	 */
	private void switchNetwareMode(final TaskTypes taskType) {
		final String method = "switchNetwareMode";
		final Clients client = (Clients) this.getClientCBModel().getSelectedItem();
		if (client == null) {
			return;
		}

		final OperSystems sOs = client.getOperSystem();
		this.logger.debug(method, "TaskDialog.switchNetwareMode: client: " +
				client.getName() + " " +
				"os: " + sOs +
				" platform: " + ((sOs != null) ? sOs.getPlatform() : null));
		// Both access tabs are removed first, so every call rebuilds them from scratch. With no OS
		// or platform the tabs stay removed and isNetwareMode keeps its previous value.
		getNetwarePanel().getDataMoverLabel().setVisible(false);
		getNetwarePanel().getDataMoverCB().setVisible(false);
		this.removeTab(getDataMoverPanel());
		this.removeTab(getNetwarePanel());
		if (sOs != null && sOs.getPlatform() != null) {
			// The order decides the mode: "NETWARE" platform first, then the NSS, VM_WARE_VSPHERE,
			// CITRIX, EXCHANGE and NET_APP types, then OS-based rules.
			if (Strings.CS.equals("NETWARE", sOs.getPlatform())) {
				this.isNetwareMode = true;
				this.addTab(I18n.get("ClientDialog.TabbedPaneMicroFocusSms"), getNetwarePanel());
			} else {
				if (taskType != null && taskType.getBackupType() == BackupType.NSS_FILE_SYSTEM) {
					this.isNetwareMode = true;
					getNetwarePanel().useNovellMode(null);
					this.addTab(I18n.get("ClientDialog.TabbedPaneMicroFocusSms"), getNetwarePanel());
				} else if (taskType != null && taskType.getBackupType() == BackupType.VM_WARE_VSPHERE) {
					this.isNetwareMode = true;
					getDataMoverPanel().getDataMoverCB().setModel(getVMDataMoverModelCB());
					this.addTab(I18n.get("ClientDialog.TabbedPaneVCenterAccess"), getDataMoverPanel());
				} else if (taskType != null && taskType.getBackupType() == BackupType.CITRIX_XEN_SERVER) {
					this.isNetwareMode = true;
					getNetwarePanel().useXenMode();
					this.addTab(I18n.get("ClientDialog.TabbedPaneCitrixXenServer"), getNetwarePanel());
				} else if (taskType != null && (taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010 ||
						taskType.getBackupType() == BackupType.EXCHANGE_SERVER_DAG)) {
					// EXCHANGE types get no tab and isNetwareMode false. The fixed account name
					// and the decrypted password are still written into the fields, and fillTask
					// stores them for these types.
					this.isNetwareMode = false;
					getNetwarePanel().getUserAccount().setText("SEPsesam{ba147b72-0457-4e41-8997-00c2edfce641}");
					getNetwarePanel().getCryptKey().setText(_exchangePassword);
					getNetwarePanel().useEsxServerMode();
					if (taskType != null) {
						getNetwarePanel().activeExchangeLables(de.dorrora.sesam.model.type.BackupType.fromString(taskType.getBackupType().name()));
					}
				} else if (taskType != null && taskType.getBackupType() == BackupType.NET_APP) {
					this.isNetwareMode = true;
					getNetwarePanel().useNetAppMode();
					getNetwarePanel().getDataMoverLabel().setVisible(true);
					getNetwarePanel().getDataMoverCB().setVisible(true);
					getNetwarePanel().useNetAppMode();
					this.addTab(I18n.get("ClientDialog.TabbedPaneNetApp"), getNetwarePanel());
				} else {

					// Remaining cases are keyed on the OS: a NetWare-mode OS type or the "NDMP"
					// platform uses the account panel, anything else only when
					// initGenericPanelByTaskType finds a login or proxy requirement.
					boolean isNetwareBased = sOs.getType().isNetwareMode() ||
							Strings.CS.equals("NDMP", sOs.getPlatform());
					if (isNetwareBased) {
						this.isNetwareMode = true;
						if ("LINUX".equals(sOs.getPlatform()) || Strings.CS.equals("UNIX", sOs.getPlatform())) {
							if (taskType != null && (taskType.getSuitablePlatform() == null ||
									!taskType.getSuitablePlatform().isNetware())) {
								if (BackupType.RHEV.equals(taskType.getBackupType())) {
									getNetwarePanel().useRHEVMode();
									this.initGenericPanelByTaskType(taskType, sOs);
									this.addTab(I18n.get("ClientDialog.TabbedPaneRhevAccess"), getNetwarePanel());
								} else if (BackupType.ORACLE_VM.equals(taskType.getBackupType())) {
									getNetwarePanel().useOracleVMMode();
									this.initGenericPanelByTaskType(taskType, sOs);
									this.addTab(I18n.get("ClientDialog.TabbedPaneOracleVMAccess"), getNetwarePanel());
								} else if (!this.initGenericPanelByTaskType(taskType, sOs)) {
									this.removeTab(getNetwarePanel());
								}
							} else {
								this.addTab(I18n.get("ClientDialog.TabbedPaneMicroFocusSms"), getNetwarePanel());
							}
						} else if (Strings.CS.equals("NDMP", sOs.getPlatform())) {
							getNetwarePanel().useNDMPMode();
							getNetwarePanel().getDataMoverLabel().setVisible(true);
							getNetwarePanel().getDataMoverCB().setVisible(true);
							// NDMP clients lose the crypt and compression tab.
							this.removeTab(getCryptCompPanel());
							this.addTab(I18n.get("ClientDialog.TabbedPaneNdmp"), getNetwarePanel());
						} else {
							if (sOs.getType() != OperatingSystemType.CITRIX_XENSERVER) {
								getNetwarePanel().useNovellMode(null);
								this.addTab(I18n.get("ClientDialog.TabbedPaneMicroFocusSms"), getNetwarePanel());
							}
						}
					} else {
						if (!this.initGenericPanelByTaskType(taskType, sOs)) {
							this.isNetwareMode = false;
							this.removeTab(getNetwarePanel());
						}
					}
				}
			}
		}
		// Data movers are loaded after the tabs are arranged, because fillDataMoverModel skips the
		// work when neither data mover combo is visible.
		fillDataMoverModel(taskType);
		this.logger.debug(method, "tabbedPane.repaint");
		this.getTabbedPane().repaint();
	}

	/**
	 * Adds the account panel in generic mode for any type other than SAP_HANA that requires or
	 * allows a user, requires a password, or names a proxy other than NONE. Returns whether the
	 * tab was added; a type named "RHEV" gets the tab title "RHV".
	 */
	private boolean initGenericPanelByTaskType(final TaskTypes taskType, final OperSystems sOs) {
		if (taskType != null && !BackupType.SAP_HANA.equals(taskType.getBackupType())) {
			ProxyType proxy = taskType.getProxy();
			LoginType loginType = taskType.getLoginType();
			if ((loginType != null &&
					(loginType.getUser() == RequiredType.REQUIRED ||
					loginType.getUser() == RequiredType.OPTIONAL ||
					loginType.getPassword() == RequiredType.REQUIRED)) ||
					(proxy != null && proxy != ProxyType.NONE)) {
				this.isNetwareMode = true;
				getNetwarePanel().useGenericMode(loginType, proxy, sOs);
				this.addTab(
						taskType.getName().equals("RHEV") ? "RHV" : taskType.getName(),
						getNetwarePanel());
				return true;
			}
		}
		return false;
	}

	/**
	 * Fill TaskDialog for a new task
	 */
	private void fillDialogforNewTask() {
		// Defaults for a new task. The constructor's client is selected when the model offers it,
		// otherwise the first entry, and without a named client index 0 is selected.
		Clients client = null;
		if(clients != null) {
			client = this.clients;
			if(this.getClientCBModel().indexOf(this.clients) != -1) getClientCBModel().setSelectedItem(this.clients);
			else {
				getClientCBModel().setFirst();
				client = null;
			}
		}else{
			getClientNameCB().setSelectedIndex(0);
		}

		showCbSnapshotDependsOnOS(); // show snapshot checkbox depending on the operating system

		if(client == null) client = (Clients) this.getClientCBModel().getSelectedItem();
		// The type list depends on the client, the parent client and the virtualization server.
		// PATH is preferred, then NDMP, then NSS_FILE_SYSTEM, otherwise nothing.
		this.getTypeCB().fillModel(client, parentClient, virtualizationServer);
		// fill Combo before setting the selectedIndex
		boolean b = getTypeCB().existsType(BackupType.PATH);
		if(b) {
			getTypeCB().setSelectedItem(new TaskTypes(BackupType.PATH));
		} else if(getTypeCB().existsType(BackupType.NDMP)){
			getTypeCB().setSelectedItem(new TaskTypes(BackupType.NDMP));
		} else if(getTypeCB().existsType(BackupType.NSS_FILE_SYSTEM)){
			getTypeCB().setSelectedItem(new TaskTypes(BackupType.NSS_FILE_SYSTEM));
		} else {
			getTypeCB().setSelectedItem((String)null);
		}
	    // With nothing selected and one or two entries, index 0 or index 1 is taken respectively.
	    if(getTypeCB().getSelectedItem() == null && (getTypeCB().getItemCount() == 1 || getTypeCB().getItemCount() == 2)){
	    	getTypeCB().setSelectedIndex(getTypeCB().getItemCount() == 1 ? 0 : 1);
        }
		if(getTypeCB().getSelected() == null){
			// For the virtualization server of a VIRTUAL parent, the type is derived from the
			// server entity.
			if(parentClient != null && AccessMode.VIRTUAL.equals(parentClient.getAccessmode()) && client.equals(virtualizationServer)){
				BackupType serverType = BrowseableEntityUtils.getBackupTypeForEntity(virtualizationServer);
				if(serverType != null){
					getTypeCB().setSelectedItem(new TaskTypes(serverType));
				}
			}
		}
		TaskTypes taskType = getTypeCB().getSelected();

		getTaskPanel().getTaskTextField().requestFocus();
		// New tasks start with compression "No".
		setLastSelectedCompressState(NO);

		// The client's OS drives compression and the exclude type; a null client or OS here would
		// fail.
		final OperSystems operSystem = client.getOperSystem();

		switchCompressionPanel(operSystem);
		ExcludeType excludeType = retrieveExcludeType(client.getSesamVersion(), operSystem, taskType);
		setExcludeTypeInRbs(excludeType);
		boolean isDefaultBackupAsImage = false;
		// The server default decides the VM_WARE_VSPHERE image mode. RCT is preselected only when
		// the server both enables it and makes it the default, and all storage subtype boxes start
		// hidden.
		if(getDbConnection() != null) {
			isDefaultBackupAsImage = DefaultsAccess.getDefaultVSphereBackupAsImage(getDbConnection());
		}
		getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setSelected(isDefaultBackupAsImage);
		getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setSelected(false);
		getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setSelected(false);
		boolean isDefaultBackupWithRct = false;
		boolean isEnableBackupWithRct = false;
		if(getDbConnection() != null) {
			isDefaultBackupWithRct = DefaultsAccess.getDefaultHyperVBackupWithRct(getDbConnection());
			isEnableBackupWithRct = DefaultsAccess.getEnableHyperVBackupWithRct(getDbConnection());
		}
		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setSelected(isDefaultBackupWithRct && isEnableBackupWithRct);
		getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(false);
		// VSS snapshot starts checked on every OS type except WINDOWS_XP.
		if(operSystem.getType() != OperatingSystemType.WINDOWS_XP) {
			// Snapshot, but not Windows XP
			getCbSnapshot().setSelected(true);
		}

		// Netware mode
		switchNetwareMode(getTypeCB().getSelected());

		// A non-admin creating a virtual-type task for a VIRTUAL parent's VM is refused when a
		// task of the same type on that server already has the VM name as its source; the dialog
		// then shows an error and closes.
		if (taskType != null && taskType.getBackupType() != null && taskType.getBackupType().isVirtual() &&
				LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN) &&
				parentClient != null && AccessMode.VIRTUAL.equals(parentClient.getAccessmode()) &&
				client.equals(virtualizationServer)){
			TasksFilter filter = new TasksFilter();
			filter.setBackupTypes(taskType.getBackupType());
			filter.setClientNames(new String[]{client.getName()});
			List<Tasks> candidates = null;
			try {
				candidates = getDataAccess().getTasksDao().filter(filter);
			} catch (ServiceException e) {
			}
			Tasks task = null;
			if(CollectionUtils.isNotEmpty(candidates)){
				String clientVmName = parentClient.getVmName();
				Optional<Tasks> candidate = candidates.stream().filter(t -> Strings.CS.equals(t.getSource(), clientVmName)).findFirst();
				if(candidate.isPresent()){
					task = candidate.get();
				}
			}
			if(task != null){
				JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Message.TaskOfSameTypeExist", taskType.getBackupType().getTypeName(), parentClient.getVmName()), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
				this.dispose();
			}
		}
	}

	/**
	 * Fill TaskDialog for an existing task
	 */
	private void fillDialogForExistingTask(final Tasks task) {
		// Copies a stored task into the fields. originalTask is cloned first so later subtype
		// changes can be compared with the stored state.
		if(task == null){
			return;
		}
		@SuppressWarnings("unused")
		String method = "fillDialogForExistingTask";
		originalTask = JsonUtil.cloneModel(task);

		// reset the exclude mode radio buttons
		getTaskPanel().getRbPatternExclude().setSelected(false);
		getTaskPanel().getRbRegExpExclude().setSelected(false);
		getTaskPanel().getRbRegExpSplitExclude().setSelected(false);

		Clients client = task.getClient();
		TaskTypes type = task.getType();

		// The password of EXCHANGE types with a user name is decrypted here and later placed into
		// the account panel by switchNetwareMode.
		if(type != null &&( BackupType.EXCHANGE_SERVER_2007_2010.equals(type.getBackupType()) || BackupType.EXCHANGE_SERVER_DAG.equals(type.getBackupType()))
				&& task.getUserName() != null && task.getUserName().length() > 0)  {
			_exchangePassword = EncryptUtils.getInstance().decrypt(task.getPassword());
		}

		// general tasks data
		getTaskPanel().getTaskTextField().setText(task.getName());
		// disable TaskName if Task active
		getTaskPanel().getTaskTextField().setEnabled(!StateType.ACTIVE.equals(task.getResultsSts()));
		getTaskPanel().getTaskTextField().setToolTipText(StateType.ACTIVE.equals(task.getResultsSts()) ? I18n.get("TaskDialog.Tooltip.TaskActive") : null);
		getClientCBModel().setSelectedItem(client);

		// VM_WARE_VSPHERE subtype to boxes: MAIN or IMAGE check image, CONFIG checks config, null
		// checks copy single saveset, CBS checks single saveset, and CBT leaves all four clear.
		if(type != null && BackupType.VM_WARE_VSPHERE.equals(type.getBackupType())) {
			TasksSubType subtype = task.getSubType();
			getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setSelected(TasksSubType.MAIN.equals(subtype) || TasksSubType.IMAGE.equals(subtype));
			getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setSelected(TasksSubType.CONFIG.equals(subtype));
			getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setSelected(subtype == null);
			getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setSelected(TasksSubType.CBS.equals(subtype));
			getTaskPanel().getPanelVMOptions().getCbQuiescence().setSelected(this.isQuiescenceEnabled(task.getBackupOptions()));
		}
		// The RCT box is shown only when isBackupWithRctSupported allows it, and checked only for
		// a HYPERV task whose subtype is RCT.
		boolean backupWithRctSupported = this.isBackupWithRctSupported(client, type);

		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(backupWithRctSupported);
		if(type != null && BackupType.HYPERV.equals(type.getBackupType())) {
			getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setSelected(TasksSubType.RCT.equals(task.getSubType()));
		}

		// PROXMOX tasks show all six storage boxes and check the one matching the stored subtype.
		if(type != null && BackupType.PROXMOX.equals(type.getBackupType())) {
			getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(true);

			getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(TasksSubType.LVM.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(TasksSubType.RBD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(TasksSubType.NBD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(TasksSubType.VZD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(TasksSubType.ZFS.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(TasksSubType.ZFSBDA.equals(task.getSubType()));
		}
		// set TaskPanel's source and exclude fields
		getTaskPanel().getCBSource().setSelectedItem(task.getSource());
		getTaskPanel().getCBExclude().setSelectedItem(task.getExclude());
		ExcludeType excludeType = task.getExcludeType();

		setExcludeTypeInRbs(excludeType);

		// Applies only when the exclude list is not blank. Example: "vm1,local_vms" selects the
		// local-VM radio, leaves "vm1," and then "vm1" once the trailing comma is cut.
		if(StringUtils.isNotBlank(task.getExclude()))
		if (task.getExclude().contains("local_vms")) {
			this.getRbHyperVExcludeLocalVM().setSelected(true);
			String item = task.getExclude().replaceAll("local_vms", "");
			if(item.endsWith(",")) {
				item = item.substring(0, item.length() - 1);
			}
			this.getTaskPanel().getCBExclude().setSelectedItem(item);
		} else if (task.getExclude().contains("clustered_vms")) {
			this.getRbHyperVExcludeClusteredVM().setSelected(true);
			String item = task.getExclude().replaceAll("clustered_vms", "");
			if(item.endsWith(",")) {
				item = item.substring(0, item.length() - 1);
			}
			this.getTaskPanel().getCBExclude().setSelectedItem(item);
		}
		getTfUserComment().setText(task.getUsercomment());

		// The type combo is refilled for this client. A task without a type falls back to the PATH
		// type record.
		getTypeCB().fillModel(client, parentClient, virtualizationServer);
		TaskTypes taskTyp = task.getType();
		if(taskTyp == null) {
			taskTyp = this.getDataAccess().get(BackupType.PATH);
			logger.debug("fillDialogForExistingTask", "TaskDialog: recovering backup_type 'Path'.");
		}
		// A type the client does not normally offer but the server knows is added so the task's
		// type can stay selected.
		if(!getTypeCB().existsType(taskTyp.getBackupType()) && this.getDataAccess().get(taskTyp.getBackupType()) != null) {
			getTypeCB().addItem(taskTyp);
		}
		getTypeCB().setSelectedItem(taskTyp);
		// If the type still cannot be selected, its name is written into the editor, the combo is
		// locked and an information message is shown.
		if(getTypeCB().getSelected() == null || !getTypeCB().getSelected().getName().equals(taskTyp.getName())) {
			((JTextField)getTypeCB().getEditor().getEditorComponent()).setText(taskTyp.getName());
			getTypeCB().setEnabled(false);  // not modifiable
			String message = I18n.get("TaskDialog.Message.InvalidTasktyp", taskTyp.getName());
			String title = I18n.get("TaskDialog.Title.InvalidTasktyp");
			JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		}

		// set TaskPanel's options panel fields
		getOptionsPanel().getBackupOptions().setText(BackupType.VM_WARE_VSPHERE.equals(taskTyp.getBackupType()) ? getBackupOptionsNoQuiescence(task.getBackupOptions()) : task.getBackupOptions());
		getOptionsPanel().getBackupServerOptions().setText(task.getBackupSrvOptions());
		getOptionsPanel().getRestoreOptions().setText(task.getRestoreOptions());
		getOptionsPanel().getRestoreServerOptions().setText(task.getRestoreSrvOptions());
		// A missing pre/post string is replaced by "nnnn" and the dialog is marked changed so the
		// repaired value is stored.
		prePostBuffer = task.getPrepost();
		if (prePostBuffer == null) {
			prePostBuffer = new PrePost("nnnn");
			this.setChanged(true);
			logger.debug("fillDialogForExistingTask", "TaskDialog: recovering prepost 'nnnn'.");
		}
		rPrePostBuffer = task.getrPrepost();
		if (rPrePostBuffer == null) {
			rPrePostBuffer =  new PrePost("nnnn");
			this.setChanged(true);
			logger.debug("fillDialogForExistingTask", "TaskDialog: recovering r_prepost 'nnnn'.");
		}
		isNfsMount = Boolean.TRUE.equals(task.getNfsMount());
		this.getNfsMountCheckBox().setSelected(isNfsMount);
		boolean isLVMModul = false;
		TasksSnapshotFlags sFlags = task.getSnapshotFlags();
		// LVM and TM snapshot flags both show as the LVM box.
		if(sFlags == TasksSnapshotFlags.LVM || sFlags == TasksSnapshotFlags.TM) isLVMModul = true;
		getTaskPanel().getCbLVMModule().setSelected(isLVMModul);

		// isFileSystem
		isFilesystem = Boolean.TRUE.equals(task.getFilesystem());
		getFileSysCheckBox().setSelected(isFilesystem);

         final OperSystems operSystem = client.getOperSystem();
         // Runs before the crypt block: switchCompressionPanel clears the key fields through
         // cryptCB_itemStateChanged, so the key must be filled after it.
         switchCompressionPanel(operSystem);

		if (this.useEncryption) {
			// BF64 and AES256 keys are decrypted into the key and repeat fields with a "keyword is
			// set" notice; any other flag shows "no keyword set". A null flag changes nothing.
			final CryptFlagType cryptFlag = task.getCryptFlag();
			if (cryptFlag != null) {
				if (cryptFlag == CryptFlagType.BF64) {
					this.getCryptCB().setSelectedItem(this.BF64);

					String data = task.getCryptKey();
					if (StringUtils.isNotBlank(data)) {
						// set a dummy key text to field
						this.getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.AKeywordIsSet"));
						// decrypt the key and fill the crypt panels field
						String pw = EncryptUtils.getInstance().decrypt(data);
						this.getCryptCompPanel().getCryptKey().setText(pw);
						this.getCryptCompPanel().getRepeat().setText(pw);
						encodingCryptKey_keyTyped(null); // to button disabled/enabled
					}
				} else if (cryptFlag == CryptFlagType.AES256) {
					this.getCryptCB().setSelectedItem(this.AES256);
					String data = task.getCryptKey();
					if (StringUtils.isNotBlank(data)) {
						// set a dummy key text to field
						this.getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.AKeywordIsSet"));
						// decrypt the key and fill the crypt panels field
						String pw = EncryptUtils.getInstance().decrypt(data);
						this.getCryptCompPanel().getCryptKey().setText(pw);
						this.getCryptCompPanel().getRepeat().setText(pw);
						encodingCryptKey_keyTyped(null); // to button
															// disabled/enabled
					}
				} else {
					this.getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.NoKeywordSet"));
				}
			}
			// With a stored key the Edit button is shown and the crypt fields are locked;
			// btnEdit_actionPerformed unlocks them only after the key is entered again.
			this.getCryptCompPanel().getBtnEdit().setVisible(StringUtils.isNotBlank(String.valueOf(this.getCryptCompPanel().getCryptKey().getPassword())));
			this.getCryptCompPanel().getBtnEdit().setEnabled(this.isEditable());
			this.getCryptCompPanel().enableCryptPanel(!this.getCryptCompPanel().getBtnEdit().isVisible());
		}

		// compress
        if (this.useCompression) {
             final Boolean compressFlag = task.getCompressFlag();

            // Only "Yes" is selected explicitly; otherwise the "No" chosen in initialize stays.
            if (compressFlag != null && compressFlag) {
                 getCompressCB().setSelectedIndex(0); // 'yes'
                 this.setLastSelectedCompressState(YES);
            } else {
                this.setLastSelectedCompressState(NO);
            }
        }

        this.transferBuffersToCheckBoxes();

        // Netware mode
        this.switchNetwareMode(this.getTypeCB().getSelected());

        if (this.isNetwareMode) {
			this.getNetwarePanel().getUserAccount().setText(task.getUserName());

			String data = task.getPassword();
			if (StringUtils.isNotBlank(data)) {
				// decrypt the key and fill the crypt panels field
				String source = EncryptUtils.getInstance().decrypt(data);
				this.getNetwarePanel().getCryptKey().setText(source);
				this.getNetwarePanel().getRepeat().setText(source);
			}
		}
		if(task != null) {
			getCbCryptSavekeyFlag().setSelected(Boolean.TRUE.equals(task.getCryptSavekeyFlag()));
		}

		this.getButtonPanel().getButtonDelete().setEnabled(this.canWrite);
		this.getButtonPanel().getButtonCancel().requestFocus();
		TasksSnapshotFlags vssString = task.getSnapshotFlags();
		this.getCbSnapshot().setSelected(vssString == TasksSnapshotFlags.VSS);

		// vSphere-CBT- backup option
		getTaskPanel().getPanelVMOptions().activateCBT(this.isCBTEnabled());

		// Granularity from the options text: no options or "granularity=none" gives DB, "mailbox",
		// "all" or "folder" pick their entry, and any other text leaves the combo unchanged.
		String options = task.getBackupOptions();
		if (options != null && !options.contains("granularity=none")) {
			if (options.contains("granularity=mailbox")) {
				getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_MAILBOX);
			}  else if (options.contains("granularity=all")) {
				getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_ALL);
			} else if (options.contains("granularity=folder")) {
				getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_FOLDER);
			}
		} else {
			getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_DB);
		}

		// This check is case-sensitive, while SymItem adds and removes the option ignoring case.
		if(Strings.CS.contains(options, "ignore_finderr=ALL"))  {
			getTaskPanel().getCbIgnoreError().setSelected(true);
		}

		// Preferred mode
		if(type != null && (type.getBackupType() == BackupType.EXCHANGE_SERVER_DAG  || type.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010)) {

			// The preferred mode string and the allow-other-mode flag combine into one
			// MatchingMode. The node box is checked when nodeFlag is FALSE, and fillTask stores
			// the inverse.
			PreferredMode preferredMode = getPreferredMode(task.getPreferredMode());
			Boolean allowOtherMode = task.getAllowOtherMode();
			MatchingMode matchingMode = MatchingMode.fromValues(preferredMode,allowOtherMode);
			getCbPreferredMode().setSelectedItem(matchingMode);
			getCbxAllowOtherNode().setSelected(Boolean.FALSE.equals(task.getNodeFlag()));
		}

		// The locked box is checked when exec is FALSE; fillTask stores exec as the inverse of the
		// box.
		getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbLocked().setSelected(Boolean.FALSE.equals(task.getExec()));
	}

	/**
	 * Checks whether backup with RCT is supported for the given client and task type.
	 */
	private boolean isBackupWithRctSupported(final Clients client, final TaskTypes type) {
		// RCT needs the server setting, a HYPERV type, an OS label "Windows Server <year>" with
		// year 2016 or later, and a client version of major 5 or more when one is known.
		boolean isEnableBackupWithRct = false;
		if(getDbConnection() != null) {
			isEnableBackupWithRct = DefaultsAccess.getEnableHyperVBackupWithRct(getDbConnection());
		}
		boolean backupWithRctSupported = isEnableBackupWithRct && type != null && BackupType.HYPERV.equals(type.getBackupType());
		if(backupWithRctSupported) {
			backupWithRctSupported = false; // assume no RCT support at first
			if(client != null && client.getOperSystem() != null && Strings.CS.startsWith(client.getOperSystem().getDisplayLabel(), "Windows Server ")) {
				int version = 0;
				try {
					// "Windows Server 2019 R2 (1903)" leaves "2019 R2 (1903)", the matcher keeps
					// "2019", and 2019 >= 2016 passes. "Windows Server 2012 R2" gives 2012 and
					// fails. A non-numeric label gives 0.
					String v = StringUtils.trim(Strings.CS.removeStart(client.getOperSystem().getDisplayLabel(), "Windows Server "));
					if (StringUtils.isNotBlank(v)) { // something like "2019" or "2019 R2 (1903)"
						final Matcher matcher = SBC_VERSION_MATCHER.matcher(v);
						assert matcher != null;
						if (matcher.matches()) {
							v = matcher.group(1); // the prefix before " R.." if there is one, or the whole version
												  // label if not
						}
					}
					version = Integer.decode(v);
				} catch (NumberFormatException e) {
					// no numeric version
				}
				backupWithRctSupported = version >= 2016;
			}
			// Client version "5.1.0" gives "5" before the first dot and passes; "4.4.3" gives 4
			// and fails. A blank version skips this check.
			if(backupWithRctSupported && client != null && StringUtils.isNotBlank(client.getSbcVersion())) {
				int version = 0;
				try {
					version = Integer.decode(StringUtils.trim(StringUtils.substringBefore(client.getSbcVersion(), ".")));
				} catch (NumberFormatException e) {
					// no numeric version
				}
				backupWithRctSupported = version >= 5; // RCT will work with sesam.client version 5.0.0 or higher
			}
		}
		return backupWithRctSupported;
	}

	/**
	 * Runs the CBT reset off the EDT with its button disabled until the reset has returned.
	 */
	class ResetVMCBTThread implements Runnable {
		@Override
		public void run(){
			getBtnResetCbtSoft().setEnabled(false);
			resetCBTSoft_actionPerformed();
			getBtnResetCbtSoft().setEnabled(true);
		}
	}

	/**
	 * Quiescence counts as on unless a "-a qui=" value says otherwise.
	 */
	private boolean isQuiescenceEnabled(final String backupOptions) {
		boolean enabled = true;

		// Runs of two or more whitespace characters become one space, so "-a  qui=0" is found too.
		// With "-a qui=0 -o x" the value is "0" and the result is false; a blank value or
		// yes/y/1/true/t in any case gives true.
		String options = StringUtils.isNotBlank(backupOptions)? backupOptions.replaceAll("\\s{2,}+", " "): backupOptions;
		String option = "-a qui=";
		if(Strings.CS.contains(options, option)) {
			String str = StringUtils.trim(StringUtils.substringAfter(options, option));
			String found = Strings.CS.contains(str, " ")? StringUtils.substringBefore(str, " "): str;
			enabled = StringUtils.isBlank(found) || Strings.CI.equalsAny(found, "yes", "y", "1", "true", "t");
		}

		return enabled;
	}

	@SuppressWarnings("unused")
	private String getBackupOptionsNoQuiescence(final String backupOptions) {

		// Removes "-a qui=<value>" and keeps the rest. "-o a -a qui=0 -o b" gives "-o a -o b", "-o
		// a -a qui=1" gives "-o a", and null stays null.
		String options = StringUtils.isNotBlank(backupOptions)? backupOptions.replaceAll("\\s{2,}+", " "): backupOptions;

		final String option = "-a qui=";
		String str;
		if(Strings.CS.contains(options, option)) {
			String str1 = StringUtils.trim(StringUtils.substringBefore(options, option));
			str = StringUtils.trim(StringUtils.substringAfter(options, option));
			String found = Strings.CS.contains(str, " ")? StringUtils.substringBefore(str, " "): str;
			str = (!Strings.CS.equals(str, found))? StringUtils.trim(Strings.CS.removeStart(str, found)): "";
			options = StringUtils.trim(str1) + " " + StringUtils.trim(str);
		}

		return StringUtils.trim(options);
	}

	/**
	 * Get PreferedMode from String
	 * @param backupOptions Full Options String
	 */
	private PreferredMode getPreferredMode(final String backupOptions) {
		// The stored string is parsed whole by PreferredMode.fromString.
		return PreferredMode.fromString(backupOptions);
	}

	/**
	 * Determine the exclude type for the platform of the given operating system and the task type.
	 *
	 * @param sesamVersion
	 * @param os OperSystems
	 * @param staskType TaskTypes
	 * @return ExcludeType
	 */
	private ExcludeType retrieveExcludeType(final SesamVersion sesamVersion, final OperSystems os, final TaskTypes staskType) {
		// Picks the exclude type for a new task. No type gives PATTERN, and os must not be null.
		ExcludeType excludeType;
		if(staskType == null) {
			return ExcludeType.PATTERN;
		}
		BackupType taskType = staskType.getBackupType();
		if (Strings.CS.equals("UNIX", os.getPlatform()) ||
				Strings.CS.equals("LINUX", os.getPlatform())){

			if (taskType == BackupType.NSS_FILE_SYSTEM) {
				excludeType = ExcludeType.PATTERN;
			} else {
				excludeType = ExcludeType.REGEXP;
				if ((sesamVersion != null) && SesamVersion.compareVersion(sesamVersion.getValue(), "5.0.0.12") >= 0) {
					excludeType = ExcludeType.REGEXP_SPLIT;
				}
			}

		} else if (Strings.CS.equals("NETWARE", os.getPlatform())){
			excludeType = ExcludeType.FIXPATTERN;
		} else {
			// Other platforms keep the radio currently selected, and PATTERN when none is.
			excludeType = getExcludeTypeFromRbs();
			if(excludeType == null) {
				excludeType = ExcludeType.PATTERN;
			}
		}

		return excludeType;
	}

	/**
	 * Selects the radio for excludeType. The FIX variants also disable the other radio, and NONE
	 * or null selects nothing, leaving the radios as the caller reset them.
	 */
	private void setExcludeTypeInRbs(ExcludeType excludeType)
	{
		if (excludeType == null) {
			excludeType = ExcludeType.NONE;
		}
		switch (excludeType)
		{
			case REGEXP:
				getTaskPanel().getRbRegExpExclude().setSelected(true);
				break;
			case REGEXP_SPLIT:
				getTaskPanel().getRbRegExpSplitExclude().setSelected(true);
				break;
			case PATTERN:
				getTaskPanel().getRbPatternExclude().setSelected(true);
				break;
			case FIXPATTERN:
				getTaskPanel().getRbPatternExclude().setSelected(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				break;
			case FIXREGEXP:
				getTaskPanel().getRbRegExpExclude().setSelected(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(false);
				break;
			case NONE:
			default:
			    break;
		}
	}

	/**
	 * The checks run in the order REGEXP, PATTERN, REGEXP_SPLIT; null means no radio is selected.
	 */
	private ExcludeType getExcludeTypeFromRbs()
	{
		if (getTaskPanel().getRbRegExpExclude().isSelected()){
			return ExcludeType.REGEXP;
		} else if (getTaskPanel().getRbPatternExclude().isSelected()){
			return ExcludeType.PATTERN;
		} else if (getTaskPanel().getRbRegExpSplitExclude().isSelected()){
			return ExcludeType.REGEXP_SPLIT;
		}
		return null;
	}


	//***************************
	// *** Eventhandling
	//***************************

	// SymAction
	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			Object object = event.getSource();

			if (getButtonPanel().getButtonCancel().equals(object)){
				Cancel_actionPerformed(event);
			}
			else if (getButtonPanel().getButtonDelete().equals(object)){
				Delete_actionPerformed(event);
			}
			else if (getButtonPanel().getButtonApply().equals(object)){
				apply_actionPerformed(event);
			}
			else if (getButtonPanel().getButtonOk().equals(object)){
				OK_actionPerformed(event);
			}
			else if (getButtonPanel().getButtonCreateNew().equals(object)){
				doCreateAction();
			}
			else if (getCliBroButton().equals(object)){
				cliBroButton_actionPerformed(event);
			}
			else if (getCryptCompPanel().getBtnEdit().equals(object)){
				btnEdit_actionPerformed(event);
			} else if(getMIProperties().equals(object)){
				taskgroupProperties_actionPerformed();
			} else if(getBtnResetCbtSoft().equals(object)) {

				Thread thread = new Thread(new ResetVMCBTThread());
				thread.start();

			} else if (getButtonPanel().getButtonValidateSource().equals(object)) {
        			btnValidateSource_actionPerformed(event);
        }
		}
	}

	private void btnValidateSource_actionPerformed(final ActionEvent event) {
	    checkPresenceOfSources();
	}

	/**
	 * Closes without saving, after storing the window bounds.
	 */
	private void Cancel_actionPerformed(final java.awt.event.ActionEvent event) {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Reset the changed block tracking of the virtual machine given in the source field, after asking the user.
	 *
	 * @see VirtualMachineChangedBlockTrackingFilter
	 */
	@SuppressWarnings("unchecked")
	public void resetCBTSoft_actionPerformed() {
		// Resets change tracking for the VM named in the source after the user confirms; a source
		// without exactly two "/"-separated tokens is rejected.
		final String method = "resetCBTSoft_actionPerformed";
		Clients client = (Clients) getClientNameCB().getSelectedItem();
		// "/dc1/vm7" and "dc1/vm7" both give the tokens "dc1" and "vm7"; three tokens disable the
		// CBT label and end here.
		StringTokenizer st = new StringTokenizer(StringUtils.defaultString((String)getTaskPanel().getCBSource().getSelectedItem()), "/");
		String title = I18n.get("TaskDialog.TitelVSphereMessage");
		if (st.countTokens() != 2){
			getLabelVMCBT().setEnabled(false);
			logger.warn(method + " Format at source field is invalid ('/datacenter/vmname'), disable CBT radiobutton",LogGroup.ERROR, ErrorMessages.EXCEPTION);
			return;
		}
		String datacenter = st.nextToken();
		String vm = st.nextToken();

		final String yes = I18n.get("Label.Yes");
		final String no = I18n.get("Label.No");
		int reply = 0;

		String message = I18n.get("TaskDialog.Message.QuestionResetCBTWithConsequence");
		// The default button is "No"; anything but YES ends without a reset.
		reply = JXOptionPane.showOptionDialog(this, message, title, JXOptionPane.YES_NO_OPTION,
				JXOptionPane.QUESTION_MESSAGE, null, new Object[] { yes, no }, no);

		if(reply != JXOptionPane.YES_OPTION) {
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			logger.info(method, "Start CBT reset on VM '" + vm + "'");
			VirtualMachineChangedBlockTrackingFilter filter = VirtualMachineChangedBlockTrackingFilter.builder()
					.withServer(client.getName())
					.withDatacenterName(datacenter)
					.withVm(vm)
					.build();
			getDataAccess().getVirtualMachinesService().resetChangedBlockTracking(filter, Boolean.TRUE);
			// isCBTEnabled returns its cached value once one is set, so this call re-applies the
			// earlier state instead of querying again.
			getTaskPanel().getPanelVMOptions().activateCBT(isCBTEnabled());
		} catch (ServiceException e1) {
			// Messages are chosen from the first data element: an Exception or String gives the
			// reset-failed text, with a separate text for the snapshot-without-changeId case;
			// "InvalidLogin" gives the authorisation error. Empty data shows nothing.
			if(ArrayUtils.isNotEmpty(e1.data)) {
				if(e1.data[0] instanceof Exception) {
					message = I18n.get("TaskDialog.Message_ResetCBT_soft_failed", ((Exception) e1.data[0]).getMessage());
					if(message.contains("Enable CBT failed, VM already contain snapshot without changeId")) {
						message = I18n.get("TaskDialog.Message.ErrorResetCbtFailedWithSnapshotVm");
					}
					JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.WARNING_MESSAGE);
					logger.info(method, message);
				} else if(e1.data[0] instanceof String) {
					message = I18n.get("TaskDialog.Message_ResetCBT_soft_failed", e1.data[0]);
					JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.WARNING_MESSAGE);
					logger.info(method, message);
				} else if(e1.data[0].toString().contains("InvalidLogin")) {
					message = I18n.get("PanelBrowser.Message.AuthorisationFailed", client.getName());
					JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
					logger.info(method, message);
				} else {
					ExceptionHandler.handleException(e1);
				}
			}
		} catch (Exception e) {
			// Any other exception is rethrown after the finally block resets the cursor.
			throw e;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Opens the selected task group in its own dialog on tab index 1.
	 */
	private void taskgroupProperties_actionPerformed()
	{
		int rowIndex = getTaskGroupTable().getSelectedRow();
		TaskGroups taskgroup = getTaskGroupTableModel().get(rowIndex);

		TaskGroupDialog dlg = new TaskGroupDialog(this.parent, taskgroup, getServerConnection());
		dlg.setActiveTab(1);
		dlg.setVisible(true);
	}

	/**
	 * Does nothing for a task that was never saved. Otherwise DeleteDialog performs the deletion,
	 * and the dialog closes unless it was cancelled.
	 */
	private void Delete_actionPerformed(final java.awt.event.ActionEvent event) {

		if (getGivenTaskName().length() == 0){
			return;
		}

		DeleteDialog deleteDialog = new DeleteDialog(this, task, dbConnection, null);
		deleteDialog.setVisible(true);
		if (!deleteDialog.isCancelled()) {
			dispose();
		}
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Create a new TaskEntry, if it needed
	 */

	private void doCreateAction() {
		// Only from the task tab, and only when the name differs from the loaded one. The given
		// name is cleared and create mode stores a copy of the loaded task's settings under the
		// new name, because fillTask starts from the loaded task.
		if (isSelectedTab(getTaskPanel()) == true){

			String taskName = StringControl.standardStringFilter(getTaskPanel().getTaskTextField().getText());
			if (taskName.equals(givenTaskName)){
				return;
			}
			setGivenTaskName("");
			create_actionPerformed(null, true);
		}
	}

	/**
	 * Saves the dialog and returns true on success. After the task is stored, group relations are
	 * rewritten when the table was touched, events go through TaskDialogMethods, and the ACL panel
	 * is saved.
	 */
	private boolean create_actionPerformed(final java.awt.event.ActionEvent event, final boolean create) {

		// Testen falls Daten nicht gefuellt wurden
		if (!checkData()) {
			return false;
		}

		// Erstmal Leerzeichen enfernen
		String taskName = StringControl.standardStringFilter(getTaskPanel().getTaskTextField().getText());
		getTaskPanel().getTaskTextField().setText(taskName);

		Tasks result = storeTaskAction(create);
		if (result == null) {
			return false;
		}

		if (taskGroupTableChanged){
			refillTaskGroupRelation(result);
		}

		TaskDialogMethods taskDialogMethods;
		taskDialogMethods = new TaskDialogMethods(taskEventChanged, getEventTableModel(), result, null, getDataAccess(), vTaskEventsByTask);
		taskDialogMethods.applyTaskEventChanges();

		aclPanel.save();

		CenterArea.getInstance().refreshTreeOfActiveTab();

		return true;

	}
	/**
	 * check the input
	 */

	private boolean checkData(){
		// The only pre-check is that a task type is selected; fillTask performs the detailed
		// checks.
		boolean ret = true;
		String title;
		String message;

		if (getTypeCB().getSelected() == null){
			title = I18n.get("TaskDialog.Title.InvalidTasktyp");
			message = I18n.get("TaskDialog.Message.NoTasktypeSelected");
			JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.ERROR_MESSAGE);
			getTypeCB().requestFocus();
			ret = false;
			return ret;
		}

		return ret;
	}

	/**
	 * check the syntax of regex in Exclude-Field
	 */

	private boolean checkRegEx() {
		// Compiles the whole exclude text as one Java regex after removing a leading "+", so
		// "+.*\.tmp$" is checked as ".*\.tmp$". A blank exclude passes.
		String method = "checkRegEx";
		// validate regex
		String exclude = (String) getTaskPanel().getCBExclude().getSelectedItem();
		if (exclude != null && !exclude.isEmpty()) {
			try {
				Pattern.compile(Strings.CS.removeStart(exclude, "+"));
			} catch (PatternSyntaxException exception) {
				logger
						.warn("checkRegExTaskDialog.checkRegEx: Invalid regular expression syntax in exclude list.",
								LogGroup.ERROR, ErrorMessages.EXCEPTION, exception.getMessage());
				return false;
			}
			logger.debug(method, "TaskDialog.checkRegEx: Regular expression syntax is ok.");
		}
		// End validate regex
		return true;
	}

	/**
	 * Asks the server whether change tracking is on for the VM named in the source, and caches the
	 * answer in cbtEnabled.
	 */
	private boolean isCBTEnabled() {
		final String method = "isCBTEnabled";

		if(cbtEnabled == null) {

			// With no constructor client, false is returned without caching, so a later call
			// checks again.
			if (clients == null) {
				getLabelVMCBT().setEnabled(false);
				return false;
			}
			// Natuerlich auch nur bei VMWareVSphere
			if (!OperatingSystemType.ESX_SERVER.equals(clients.getOperatingSystemType())
					&& !VmServerType.ESX_SERVER.equals(clients.getVmServerType())
					&& !VmServerType.V_CENTER.equals(clients.getVmServerType())
					|| !BackupType.VM_WARE_VSPHERE.equals(getTypeCB().getSelected().getBackupType())) {
				cbtEnabled = false;
			} else {
				final Clients selectedClient = (Clients) getClientNameCB().getSelectedItem();
				String source = (String) getTaskPanel().getCBSource().getSelectedItem();
				// The source must be two "/"-separated names, a VM id or a UUID. An invalid source
				// returns false uncached.
				StringTokenizer st = new StringTokenizer(StringUtils.isNotBlank(source) ? source : "", "/");
				final String titel = I18n.get("TaskDialog.TitelVSphereMessage");
				if (st.countTokens() != 2 && StringUtils.isNotBlank(source) && !ISharedRegex.VM_ID.matcher(source).matches() && !ISharedRegex.UUID_REGEX.matcher(source).matches()){
					getLabelVMCBT().setEnabled(false);
					logger
							.warn(method,
									"Format at source field is invalid ('/datacenter/vmname', MOR or UUID), disable CBT radiobutton");
					return false;
				}
				// "/dc1/vm7" gives datacenter "dc1" and VM "vm7"; an id like "vm-123" is one
				// token, so datacenter is null and the VM is "vm-123".
				final String datacenter = st.countTokens() > 1 ? st.nextToken() : null;
				final String vmName = st.countTokens() > 0 ? st.nextToken() : null;
				try {
					if(selectedClient == null ||
							StringUtils.isBlank(selectedClient.getName()) ||
							StringUtils.isBlank(vmName)) {
						return false;
					}
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The existence check runs in the background and only warns; the
					// change-tracking query below runs at the same time on the calling thread.
					final SwingWorker<?, ?> worker = new SwingWorker<Boolean, Void>() {

						@Override
						protected Boolean doInBackground() throws Exception {
							return getDataAccess().checkVirtualMachineExists(selectedClient.getName(), datacenter, vmName);
						}

						@Override
						protected void done() {
							try {
								final Boolean vmExists = get();
								if (!Boolean.TRUE.equals(vmExists)){
									String message = MessageFormat.format(I18n.get("TaskDialog.Message.VmNotExistP1"), vmName,
											selectedClient.getName());
									JXOptionPane.showMessageDialog(TaskDialog.this, message, titel,
											JXOptionPane.WARNING_MESSAGE);
									logger.info(method, message);
								}
							} catch (ExecutionException | InterruptedException e1) {
								// the existence check failed, no message is shown
							} finally {
								setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						}
					};
					worker.execute();

					VirtualMachineChangedBlockTrackingFilter filter = VirtualMachineChangedBlockTrackingFilter.builder()
							.withServer(selectedClient.getName())
							.withDatacenterName(datacenter)
							.withVm(vmName)
							.build();

					cbtEnabled = getDataAccess().getVirtualMachinesService().getChangedBlockTracking(filter);
				} catch (ServiceException e) {
					// Only exceptions carrying data are examined. ObjectNotFoundException shows
					// the unreachable message and leaves the cache null; the other branches cache
					// false.
					if(ArrayUtils.isNotEmpty(e.data)) {
						if(e instanceof ObjectNotFoundException ) {
							String message = I18n.get("ClientDialog.Message.RemoteServerNotReachable", selectedClient.getName(), e.getMessage());
							JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.ERROR_MESSAGE);

						} else if(e instanceof OperationNotPossibleException || e instanceof ConnectionException) {
							getLabelVMCBT().setEnabled(false);

							if(e.data[0] instanceof String &&
									((String) e.data[0]).contains("java.net.UnknownHostException")) {
								String message = I18n.get("ClientDialog.Message.RemoteServerNotReachable", selectedClient.getName(), e.getMessage());
								JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.ERROR_MESSAGE);
								logger.info(method, message);
							} else if(e.data[0] instanceof String &&
									Strings.CS.startsWith((String) e.data[0], "Unable to find the specified virtual machine")) {
								// the virtual machine was not found, no message is shown
							} else if(e.data[0] != null &&
									(Strings.CS.equalsAny(e.data[0].getClass().getSimpleName(), "InvalidLogin", "InvalidLoginFaultMsg") ||
											e.data[0].toString().contains("InvalidLogin"))) {
								String message = I18n.get("PanelBrowser.Message.AuthorisationFailed", selectedClient.getName());
								JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
								logger.info(method, message);
							} else {
								JXOptionPane.showMessageDialog(this, e.getMessage(), titel, JXOptionPane.WARNING_MESSAGE);
							}
							cbtEnabled = false;
						} else if(e.data[0] instanceof ConnectException) {
							getLabelVMCBT().setEnabled(false);
							if(((ConnectException) e.data[0]).getMessage().matches("VM.*does not exist")) {
								String message = I18n.get("Frame.ServerWithoutRunningGuiServer", selectedClient.getName(), e.getCause() != null? 1: 0, e.getCause()) + "\n\n"
										+ I18n.get("Frame.Message.PleaseCheckIfAGuiServerIsRunningServerSide");
								JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.WARNING_MESSAGE);
								logger.info(method, message);
							} else {
								JXOptionPane.showMessageDialog(this, e.getMessage(), titel, JXOptionPane.WARNING_MESSAGE);
							}
							cbtEnabled = false;
						} else {
							logger.info(method, e.getMessage());
							cbtEnabled = false;
						}
					}
				}
			}
		}
		// An unresolved check reads as false.
		if(cbtEnabled == null) {
			return false;
		}
		return cbtEnabled;
	}

	/**
	 * checks all input-entries and returns the task to be saved.
	 *
	 * @return task to be saved
	 */

	private Tasks fillTask(final boolean create) {
		// Builds the object to store, or returns null after showing the message for the first
		// failed check. It starts from a copy of the loaded task, so fields the dialog does not
		// show keep their stored values.
		if (!create && task == null) {
			return null;
		}
		final Tasks storeTask = new Tasks();

		if (task != null) { // manipulated task
	        ModelUtils.copyProperties(storeTask, task);
		}

        // Create mode clears the name, set later by storeTaskAction, and the copied result status.
        if (create) {
            //empty name as we create a new task
            storeTask.setName("");
            //reset the results status of the new task
            storeTask.setResultsSts(null);
        }

		final TaskTypes backupType = this.getTypeCB().getSelected();

		assert backupType != null;

		// ************ start checks for cryptkey validity *********************
		if (!Strings.CI.equals((String)this.getCryptCompPanel().getCryptCB().getSelectedItem(), I18n.get("TaskDialog.none"))) {
			if (this.getCryptCompPanel().getCryptKey().isVisible() && this.getCryptCompPanel().getCryptKey().isEnabled()) {

				final String key    = String.valueOf(this.getCryptCompPanel().getCryptKey().getPassword());
				final String repeat = String.valueOf(this.getRepeat().getPassword());

				if (StringUtils.isBlank(key)) {
					showCryptKeyMessage();
					return null;
				}

				if (StringUtils.isBlank(repeat)) {
					showRepeatMessage();
					return null;
				}

				if (! repeat.equals(key)) {
					showEqualKeyMessage();
					return null;
				}

				this.getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.KeywordIsSet"));

			    // The limit applies to the encrypted length, since that is what gets stored.
			    final int length = StringUtils.length(EncryptUtils.getInstance().encrypt(key));

			    if (length > TaskDialog.MAX_CRYPTKEY_LENGTH) {
			    	JXOptionPane.showMessageDialog(
			            this,
			            I18n.get("TaskDialog.Message.CryptKeyTooLong"),
			            I18n.get("Common.Title.Error"),
			            JXOptionPane.ERROR_MESSAGE);

			        // Focus moves to the key field after the error dialog has closed.
			        SwingUtilities.invokeLater(() -> {
			    		setSelectedTab(getCryptCompPanel());
			    		getCryptCompPanel().getCryptKey().requestFocus();
			    	});
			        return null;
			    }
			}
		}
		// *********** end checks for cryptkey validity *****************

	    // check if task name has at most 50 characters
		if (StringUtils.length(this.getTaskPanel().getTaskTextField().getText()) > 50) {
			this.showLenTaskTextFieldMessage();
			return null;
		}

		// **************** start checks for source validity *****************
		String sourceString = ((SepMultilineStringComboBox)this.getTaskPanel().getCBSource()).getSelectedText();

		if (StringUtils.isBlank(sourceString)) {
			this.showEmptyTaskSourceMessage();
			return null;
		} else if (StringUtils.isNotBlank(sourceString)) {
			// check the length of the source string
			if (sourceString.length() > TaskDialog.MAX_SOURCE_LENGTH) {
				this.showLenSourceMessage();
				return null;
			}

			// Check if source does not contain denied characters
			final String deniedCharsBackupSource = DefaultsAccess.getDeniedCharsBackupSource(getServerConnection());
			final String backupTypeSourceMatchDeny = backupType.getSourceMatchDeny();

			// Both deny patterns are expected as ".*[chars]+.*" and their character lists are
			// merged into one class. Type ".*[<>]+.*" plus server "|" gives ".*[<>|]+.*".
			if (StringUtils.isNotBlank(deniedCharsBackupSource) || StringUtils.isNotBlank(backupTypeSourceMatchDeny)) {
				String regex = ".*[";

				if (StringUtils.isNotBlank(backupTypeSourceMatchDeny)) {
					// remove the regex start and end in order to add
					// the denied-chars for backup-source to the regex.
					regex += Strings.CS.removeEnd(Strings.CS.removeStart(backupTypeSourceMatchDeny, ".*["), "]+.*");
				}

				if (StringUtils.isNotBlank(deniedCharsBackupSource)) {
					// the same: Remove the regex start and end in order to add
					// these chars
					regex += Strings.CS.removeEnd(Strings.CS.removeStart(deniedCharsBackupSource, ".*["), "]+.*");
				}
				regex += "]+.*";

				if (!isBackupSourceValid(backupType, sourceString, regex)) {
					return null;
				}
			}

			// For VMware vSphere the source must contain exactly one slash,
			// or be a VM ID, or be a UUID
			if (BackupType.VM_WARE_VSPHERE.equals(backupType.getBackupType())
					&& StringUtils.countMatches(sourceString, '/') != 1
					&& !ISharedRegex.VM_ID.matcher(sourceString).matches()
					&& !ISharedRegex.UUID_REGEX.matcher(sourceString).matches()) {
				JXOptionPane.showMessageDialog(
						this,
						I18n.get("TaskDialog.Message.InvalidNumberOfSlashes"),
						I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);

				return null;
			}
		}
		// **************** end checks for source validity *****************

		// *************** start checks for exclude list validity **************
		String excludeString =((SepMultilineStringComboBox)this.getTaskPanel().getCBExclude()).getSelectedText();

		if (StringUtils.isNotBlank(excludeString)) {
			if (excludeString.length() > TaskDialog.MAX_EXCLUDE_LIST_LENGTH) {
				this.showLenExcludeMessage();
				return null;
			}
		}

		// The radio selection is stored as the exclude type. REGEXP is compiled for a syntax
		// check, and PATTERN lists with backslashes are normalised.
		final ExcludeType excludeType = this.getExcludeTypeFromRbs();
		storeTask.setExcludeType(excludeType);

		if (excludeType == ExcludeType.REGEXP) {
			if (!checkRegEx()) {
				this.showInvalidRegExMessage();
				return null;
			}
		}

		if (ExcludeType.PATTERN.equals(excludeType)) {
			if (Strings.CS.contains(excludeString, "\\")) {
				excludeString = normalizeExcludeString(backupType, excludeString);

				if (StringUtils.isBlank(excludeString)) {
					this.showInvalidFilePatternMessage();
					return null;
				}
			}
		}
		// *************** end checks for exclude list validity **************

		// *** start checks for password-field for databases, like SAPASE validity
		final String user = this.getNetwarePanel().getUserAccount().getText();
		final String password = String.valueOf(this.getNetwarePanel().getCryptKey().getPassword()).trim();

		// SAP_ASE needs both a user and a password in the account panel.
		if (BackupType.SAP_ASE.equals(backupType.getBackupType())) {
			if (StringUtils.isBlank(user)) {
				this.showEmptyTaskPasswordUserMessage();
				return null;
			} else if (StringUtils.isBlank(password)) {
				this.showEmptyTaskPasswordMessage();
				return null;
			}
		}
		// **** end checks for password-field for databases, like SAPASE validity

		// ****** start checks whether the source contains a vg path none *****
		if (sourceContainsVgPathNone()) {
			boolean result = showVgPathNoneMessage();
			if (!result) {
				return null;
			}
		} // ********** end checks whether the source contains a vg path none *****

		// ******** start checks whether client Client-ComboBox is empty *****
		if (this.getClientCBModel().getSelectedItem() == null) {
			this.showSelectAClientMessage();
			return null;
		}

		Clients client = (Clients) this.getClientCBModel().getSelectedItem();

		// Only a client with an id is copied over; otherwise the client from the loaded task
		// stays.
		if (client != null && client.getId() != null) {
			storeTask.setClient(client);
		}
		// ************ end checks whether client Client-ComboBox is empty **********

		// **** start checks whether VSS snapshot is used with a UNC path - VSS
		// does not support UNC paths ****
		if (client != null && client.getOperSystem() != null
				&& Strings.CS.equals(client.getOperSystem().getPlatform(), "WINDOWS")
				&& Strings.CS.startsWithAny(sourceString, "//", "\\\\") && this.getCbSnapshot() != null
				&& this.getCbSnapshot().isSelected() && this.getCbSnapshot().isVisible()) {
			this.showUNCWithVSSNotSupportedMessage();
			return null;
		}
		// **** end checks whether VSS snapshot is used with a UNC path *****

		if (BackupType.VM_WARE_VSPHERE.equals(this.getTypeCB().getSelected().getBackupType())) {
			if (this.getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().isSelected()) {
				storeTask.setSubType(TasksSubType.IMAGE);
			} else if (this.getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().isSelected()) {
				storeTask.setSubType(TasksSubType.CONFIG);
			} else if (this.getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().isSelected()) {
				storeTask.setSubType(TasksSubType.CBS);
			} else if (!this.getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().isSelected()) {
				storeTask.setSubType(TasksSubType.CBT);
			} else {
				storeTask.setSubType(null);
			}

			// A cleared quiescence box writes " -a qui=0" into the options field, which is read
			// again below. A checked box leaves the field without any qui option.
			if (!this.getTaskPanel().getPanelVMOptions().getCbQuiescence().isSelected()) {
				this.getOptionsPanel().getBackupOptions().setText(
					getBackupOptionsNoQuiescence(this.getOptionsPanel().getBackupOptions().getText()) + " -a qui=0");
			}
		}

		// HYPERV keeps RCT only while the box is both visible and checked; otherwise the subtype
		// is cleared.
		if (BackupType.HYPERV.equals(this.getTypeCB().getSelected().getBackupType())) {
			if (this.getTaskPanel().getPanelVMOptions().isVisible() &&
				this.getTaskPanel().getPanelVMOptions().getCbBackupWithRct().isVisible() &&
				this.getTaskPanel().getPanelVMOptions().getCbBackupWithRct().isSelected()) {
				storeTask.setSubType(TasksSubType.RCT);
			} else {
				storeTask.setSubType(null);
			}
		}

		// The first visible, checked storage box wins. With the VM panel hidden, the subtype
		// copied from the loaded task stays.
		if (BackupType.PROXMOX.equals(getTypeCB().getSelected().getBackupType())) {
			if (this.getTaskPanel().getPanelVMOptions().isVisible()) {
				if (this.getTaskPanel().getPanelVMOptions().getCbLvm().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbLvm().isSelected()) {
					storeTask.setSubType(TasksSubType.LVM);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbRbd().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbRbd().isSelected()) {
					storeTask.setSubType(TasksSubType.RBD);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbNbd().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbNbd().isSelected()) {
					storeTask.setSubType(TasksSubType.NBD);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbVzd().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbVzd().isSelected()) {
					storeTask.setSubType(TasksSubType.VZD);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbZfs().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbZfs().isSelected()) {
					storeTask.setSubType(TasksSubType.ZFS);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbZfsBda().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbZfsBda().isSelected()) {
					storeTask.setSubType(TasksSubType.ZFSBDA);
				} else {
					storeTask.setSubType(null);
				}
			}
		}

		// NUTANIX tasks are always stored with subtype CBT.
		if (BackupType.NUTANIX.equals(this.getTypeCB().getSelected().getBackupType())) {
			storeTask.setSubType(TasksSubType.CBT);
		}

		storeTask.setSource(sourceString);
		storeTask.setType(backupType);
		storeTask.setExclude(excludeString);

		// With the HYPERV exclude panel shown, the marker is appended after a comma. "vm1" with
		// "local VMs" selected becomes "vm1,local_vms".
		if (getPanelHyperVExclude().isVisible()) {
			StringBuilder sb = new StringBuilder();

			sb.append(excludeString);

			if (sb.length() > 0) {
				sb.append(",");
			}

			if (this.getPanelHyperVExclude().isVisible()) {
				if (this.getRbHyperVExcludeLocalVM().isSelected()) {
					sb.append("local_vms");
				} else if (getRbHyperVExcludeClusteredVM().isSelected()) {
					sb.append("clustered_vms");
				}
				storeTask.setExclude(sb.toString());
			}
		}

		// Blank comment and option fields are stored as null instead of empty strings.
		String comment = this.getTfUserComment().getText().trim();

		if (StringUtils.isBlank(comment)) {
			comment = null;
		}

		storeTask.setUsercomment(comment);

		String backupOptions = this.getOptionsPanel().getBackupOptions().getText().trim();

		if (StringUtils.isBlank(backupOptions)) {
			backupOptions = null;
		}

		storeTask.setBackupOptions(backupOptions);

		String backupSrvOptions = this.getOptionsPanel().getBackupServerOptions().getText().trim();

		if (StringUtils.isBlank(backupSrvOptions)) {
			backupSrvOptions = null;
		}

		storeTask.setBackupSrvOptions(backupSrvOptions);

		String restoreOptions = this.getOptionsPanel().getRestoreOptions().getText().trim();

		if (StringUtils.isBlank(restoreOptions)){
			restoreOptions = null;
		}

		storeTask.setRestoreOptions(restoreOptions);

		String restoreSrvOptions = this.getOptionsPanel().getRestoreServerOptions().getText().trim();

		if (StringUtils.isBlank(restoreSrvOptions)) {
			restoreSrvOptions = null;
		}

		storeTask.setRestoreSrvOptions(restoreSrvOptions);

		// The pre/post boxes are turned back into "y"/"n" strings.
		PrePost prepost = new PrePost(prePostCheckboxesToString().trim());
		storeTask.setPrepost(prepost);

		PrePost rprepost = new PrePost(rPrePostCheckboxesToString().trim());
		storeTask.setrPrepost(rprepost);
		storeTask.setNfsMount(this.getNfsMountCheckBox().isSelected());
		storeTask.setFilesystem(this.getFileSysCheckBox().isSelected());

		if (useEncryption) {
			// The crypt flag is taken from the selected item text, and a non-blank key is stored
			// encrypted.
			if (this.getCryptCB().getSelectedItem().equals(this.YES)) {
				storeTask.setCryptFlag(CryptFlagType.BF64);
			} else if (this.getCryptCB().getSelectedItem().equals(this.BF64)) {
				storeTask.setCryptFlag(CryptFlagType.BF64);
			} else if (this.getCryptCB().getSelectedItem().equals(this.AES256)) {
				storeTask.setCryptFlag(CryptFlagType.AES256);
			} else {
				storeTask.setCryptFlag(CryptFlagType.NONE);
			}
			final String source = String.valueOf(this.getCryptCompPanel().getCryptKey().getPassword()).trim();
			if (StringUtils.isNotBlank(source)) {
				storeTask.setCryptKey(EncryptUtils.getInstance().encrypt(source));
			} else { // no encryption
				storeTask.setCryptKey(source);
			}
			storeTask.setCryptSavekeyFlag(this.getCbCryptSavekeyFlag().isSelected());
		}

		if (useCompression) {
			storeTask.setCompressFlag(this.YES.equals(getCompressCB().getSelectedItem()));
		}

		final TaskTypes taskType = this.getTypeCB().getSelected();

		// VSS only for PATH tasks with the box checked and visible; otherwise the LVM box gives TM
		// on MAC and LVM elsewhere, and NONE is the last case.
		if (this.getCbSnapshot().isSelected() && this.getCbSnapshot().isVisible() && (taskType != null)	//
				&& BackupType.PATH.equals(taskType.getBackupType())) {
			storeTask.setSnapshotFlags(TasksSnapshotFlags.VSS);
		} else if (this.getTaskPanel().getCbLVMModule().isSelected()) {
			if (client.getOperatingSystemType() == OperatingSystemType.MAC) {
				storeTask.setSnapshotFlags(TasksSnapshotFlags.TM);
			} else {
				storeTask.setSnapshotFlags(TasksSnapshotFlags.LVM);
			}
		} else {
			storeTask.setSnapshotFlags(TasksSnapshotFlags.NONE);
		}

		BsrFlagType bsrFlag = BsrFlagType.BSR_OFF;

		// BSR_WINDOWS tasks whose source is exactly "BSR_Windows" get SYSTEM_VOLUME_BACKUP; every
		// other task gets BSR_OFF.
		if ((taskType != null) && BackupType.BSR_WINDOWS.equals(taskType.getBackupType())) {
			if (Strings.CS.equals(storeTask.getSource(), "BSR_Windows")) {
				bsrFlag = BsrFlagType.SYSTEM_VOLUME_BACKUP;
			}
		}

		storeTask.setBsrFlag(bsrFlag);

		if (isNetwareMode) {
			// The repeat field is hidden when the account panel is built, so the comparison only
			// runs where a mode shows it.
			if (this.getNetwarePanel().getRepeat().isVisible()	//
					&& !this.checkNetworkPanelRepeatIsSameLikeCryptKey()) {
				return null;
			}

		    // The limit applies to the encrypted password; focus moves to the account tab after
		    // the error closes.
		    final int length = StringUtils.length(EncryptUtils.getInstance().encrypt(password));
		    if (length > TaskDialog.MAX_PASSWORD_LENGTH) {
		    	JXOptionPane.showMessageDialog(
		            this,
		            I18n.get("ClientNew.Message.PasswordTooLong"),
		            I18n.get("Common.Title.Error"),
		            JXOptionPane.ERROR_MESSAGE);

		        SwingUtilities.invokeLater(() -> {
		    		getTabbedPane().setSelectedComponent(getNetwarePanel());
		        	getNetwarePanel().getCryptKey().requestFocus();
		    	});
		        return null;
		    }

			if (StringUtils.isNotBlank(user)) {
				storeTask.setUserName(this.getNetwarePanel().getUserAccount().getText());
			} else {
				storeTask.setUserName(null);
			}

			if (StringUtils.isNotBlank(password)) {
				storeTask.setPassword(EncryptUtils
						.getInstance()
						.encrypt(password));
			} else {
				storeTask.setPassword(null);
			}
		} else {
			// EXCHANGE types store user and password even without the account tab; every other
			// type without it clears both.
			if ((backupType.getBackupType().isExchangeServer()) && "SEPsesam{ba147b72-0457-4e41-8997-00c2edfce641}" != null) {
				if (StringUtils.isNotBlank(user)) {
					storeTask.setUserName(this.getNetwarePanel().getUserAccount().getText());
				} else {
					storeTask.setUserName(null);
				}

				if (StringUtils.isNotBlank(password)) {
					storeTask.setPassword(EncryptUtils
						.getInstance()
						.encrypt(password));
				} else {
					storeTask.setPassword(null);
				}
			} else {
				storeTask.setPassword(null);
				storeTask.setUserName(null);
			}
		}

		// The data mover comes from the data mover tab for VM_WARE_VSPHERE and from the account
		// panel otherwise. An entry whose id is -1 counts as none.
		Clients datamover = null;

		if ((taskType != null) && (taskType.getBackupType() == BackupType.VM_WARE_VSPHERE)) {
			datamover = (Clients) this.getDataMoverPanel().getDataMoverCB().getSelected();
		} else {
			datamover = (Clients) this.getNetwarePanel().getDataMoverCB().getSelected();
		}

		if ((datamover == null) || (datamover.getId().longValue() == -1L)) {
			datamover = null;
		}

		storeTask.setDataMover(datamover != null ? datamover.getName() : null);

		// The client's configured data mover counts for the proxy check below, but it is not
		// stored on the task.
		if (datamover == null) {
			if ((storeTask.getClient() != null)
					&& StringUtils.isNotBlank(storeTask.getClient().getDataMover())) {
				datamover = new Clients(storeTask.getClient().getDataMover());
			}
		}

		if (backupType != null && backupType.getProxy() != null) {
			final ProxyType proxyType = backupType.getProxy();

			// A type with a proxy constant whose name is all upper case needs a data mover;
			// otherwise the matching tab is focused and the save stops.
			if (StringUtils.isAllUpperCase(proxyType.name())) {
				if ((datamover == null) || StringUtils.isBlank(datamover.getName())) {
					JXOptionPane.showMessageDialog(
							this,
							I18n.get("ClientNew.Dialog.SelectDataMover"),
							I18n.get("Common.Title.Error"),
							JXOptionPane.ERROR_MESSAGE);

					SwingUtilities.invokeLater(() -> {
						if (taskType != null && taskType.getBackupType() == BackupType.VM_WARE_VSPHERE) {
							setSelectedTab(getDataMoverPanel());
							getDataMoverPanel().getDataMoverCB().requestFocus();
						} else {
							setSelectedTab(getNetwarePanel());
							getNetwarePanel().getDataMoverCB().requestFocus();
						}
					});

					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					return null;
				}
			}
		}

		// With the granularity combo shown, an existing "granularity=" value is replaced up to the
		// next comma or space. Otherwise "-a granularity=<mode> " is put in front, so "-o x"
		// becomes "-a granularity=<mode> -o x".
		if (this.getOptionsPanel().getCbGranularity().isVisible()) {
			if (backupOptions == null) {
				backupOptions = "";
			}

			final GranularityType mode = getGranularity();
			storeTask.setGranularity(mode);

			if (backupOptions.contains("granularity=")) {
				backupOptions = backupOptions.replaceAll("granularity=[^, ]*", "granularity=" + mode.getType());
			} else {
				String last = backupOptions.equals("null") ? "" : backupOptions;
				backupOptions = "-a granularity=" + mode + " " + last;
			}

			storeTask.setBackupOptions(backupOptions.trim());
		}

		// Stops when a client in PROXY access mode is chosen as its own data mover.
		if (! checkDMAndClientDiffersForAccessModeProxy()) {
			return null;
		}

		if ((taskType != null)	//
				&& ((taskType.getBackupType() == BackupType.EXCHANGE_SERVER_DAG)	//
				|| (taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010))) {
			final MatchingMode matchingMode = this.getCbPreferredMode().getSelected();

			if (matchingMode != null) {
				storeTask.setPreferredMode(matchingMode.getPreferredMode().toString());
			} else {
				storeTask.setPreferredMode(null);
			}

			// Allow-other-mode comes from the matching mode, and nodeFlag is the inverse of the
			// box.
			storeTask.setAllowOtherMode((matchingMode != null)	//
					&& Boolean.TRUE.equals(matchingMode.getAllowOtherMode()));
			final Boolean nodeFlag = this.getCbxAllowOtherNode().isSelected();
			storeTask.setNodeFlag(! Boolean.TRUE.equals(nodeFlag));
		}

		storeTask.setExec(! Boolean.TRUE.equals(this.getTaskPanel().getFileSysPanel().getPanelMainOptions()
				.getCbLocked().isSelected()));

		// The credentials panel matching the type writes its selection into the stored object.
		if (taskType != null && BackupType.SAP_HANA.equals(taskType.getBackupType())) {
			this.getHanaCredentialsPanel().fillModel(storeTask, this.task);
		} else {
			this.getCredentialsPanel().fillModel(storeTask, this.task);
		}

		return storeTask;
	}

	/**
	 * Returns false when any source part matches the deny regex and the user declines to continue;
	 * asks nothing when all parts pass.
	 */
	private boolean isBackupSourceValid(final TaskTypes taskType, final String sourceString, final String regex) {
		assert StringUtils.isNotBlank(sourceString);
		assert StringUtils.isNotBlank(regex);
		boolean isVirtual = (taskType != null && taskType.getBackupType() != null
				&& taskType.getBackupType().isVirtual());
		boolean valid = true;
		Pattern pattern = Pattern.compile(regex);
		ArrayList<String> sources = new ArrayList<>();
		// Virtual types are checked as one source; other sources are split into entries by
		// BrowserMethods.
		if (isVirtual) { // for vm we have only single source, but need to split by "/"
			sources.add(sourceString);
		} else { // otherwise we could have multiple sources
			BrowserMethods.fillVectorWithSelectedRows(false, sourceString, null, sources);
		}
		for (String source : sources) {
			String datastore = null;
			String virtualMachine = null;

			// "ds1/vm7" is checked as datastore "ds1" and VM "vm7"; with three or more parts only
			// the first two are checked. A source without an inner slash is checked whole as the
			// VM name.
			if (Strings.CS.contains(Strings.CS.removeEnd(source, "/"), "/")) {
				String[] parts = StringUtils.split(source, '/');
				if (ArrayUtils.isNotEmpty(parts)) {
					datastore = ArrayUtils.getLength(parts) > 1 ? StringUtils.trim(parts[0]) : null;
					virtualMachine = ArrayUtils.getLength(parts) > 1 ? StringUtils.trim(parts[1])
							: StringUtils.trim(parts[0]);
				}
			} else {
				virtualMachine = source;
			}

			if (StringUtils.isNotBlank(datastore)) {
				Matcher matcher = pattern.matcher(datastore);
				if (matcher.matches()) {
					valid = false;
					break;
				}
			}
			if (!StringUtils.isNotBlank(virtualMachine)) {
				continue;
			}
			Matcher matcher = pattern.matcher(virtualMachine);
			if (matcher.matches()) {
				valid = false;
				break;
			}
		}

		if (!valid) {
			// Turns the regex into a readable list: ".*[<>|]+.*" loses "+", ".*" and the brackets,
			// giving "<>|", then a space after each character, giving "< > |". "\ t" is joined
			// back to "\t".
			String r = RegExUtils.replaceAll(regex, "\\+|\\.\\*|\\[|\\]", "");
			r = Strings.CS.replace(r, "\\\\", "\\");
			r = RegExUtils.replaceAll(r, ".(?=.)", "$0 ");
			r = Strings.CS.replace(r, "\\ t", "\\t");
			int answer = JXOptionPane.showOptionDialog(this,
					I18n.get("TaskDialog.Text.InvalidBackupSource", isVirtual ? 1 : 0, StringUtils.trim(r)),
					I18n.get("Common.Title.Warning"), JXOptionPane.YES_NO_OPTION, JXOptionPane.WARNING_MESSAGE, null,
					null, null);
			// Answering Yes accepts the source in spite of the warning.
			return answer == JXOptionPane.YES_OPTION;
		}
		return true;
	}

	/**
	 * Checks the name, builds the task through fillTask, asks about a forced full backup and
	 * writes the insert, update or rename. Returns the saved entity or null.
	 */
	private Tasks storeTaskAction(final boolean create) {
		// An unchanged existing task is returned without any server write; create_actionPerformed
		// still writes groups, events and ACLs.
		if (!isChanged() && !create) {
			return task;
		}
		if (StringUtils.isBlank(getTaskPanel().getTaskTextField().getText())) {
			showEmptyTaskTextFieldMessage();
			return null;
		}
		String originalSource = null;
		String originalExclude = null;
		ExcludeType originalExcludeType = null;
		TasksSubType originalSubType = null;
		// The comparison values come from a fresh server copy, not from the dialog's copy.
		if (task != null) {
			Tasks t = getDataAccess().getTask(task.getName());
			if (t != null) {
				originalSource = t.getSource();
				originalExclude = t.getExclude();
				originalExcludeType = t.getExcludeType();
				originalSubType = t.getSubType();
			}
		}
		
		String taskName = StringControl.standardStringFilter(getTaskPanel().getTaskTextField().getText());
		getTaskPanel().getTaskTextField().setText(taskName); // to keep label sync'd with text

		// A duplicate name is refused only when creating or renaming, and only while Apply is
		// enabled.
		if ((create || (task != null && !Strings.CS.equals(task.getName(), taskName)))
				&& allTaskNames.contains(taskName) && getButtonPanel().getButtonApply().isEnabled()) {
			showAlreadyInUseMessage();
			return null;
		}

		Tasks storeTask = fillTask(create);
		if (storeTask == null) {
			return null;
		}
		// In update mode a name that differs from the stored one means a rename, which goes
		// through updateRename below.
		String newTaskName = null;
		if (create) {
			storeTask.setName(taskName);
		} else if (!taskName.equals(storeTask.getName())) {
			newTaskName = taskName;
		}

		boolean canWrite = true;
		try {
			canWrite = dbConnection.getAccess().getAclsDao().canWrite(storeTask, TasksDao.class.getSimpleName());
		} catch (ServiceException e1) {
		}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("Acl.Text.AccessDenied", create ? I18n.get("Acl.Action.Create") : I18n.get("Acl.Action.Update"),
							I18n.get("Acl.Object.Task"), storeTask.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
			return null;
		}

		// At most one of the three questions is asked, in the order source, exclude, name; Yes
		// marks the task for a full backup.
		boolean nextFullWarningAlreadyShown = false;
		if (originalSource != null && !Strings.CS.equals(originalSource, storeTask.getSource())) {
			int answer = JXOptionPane.showConfirmDialog(this, I18n.get("TaskDialog.Message.BackupSourceChanged"),
					I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
			if (answer == JXOptionPane.YES_OPTION) {
				storeTask.setTaskSts(TaskSts.FULL);
			}
			nextFullWarningAlreadyShown = true;
		}
		if (!nextFullWarningAlreadyShown && (originalExclude != null
				&& !Strings.CS.equals(originalExclude, storeTask.getExclude())
				|| (originalExcludeType != null && !originalExcludeType.equals(storeTask.getExcludeType())))) {
			int answer = JXOptionPane.showConfirmDialog(this, I18n.get("TaskDialog.Message.ExcludeChanged"),
					I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
			if (answer == JXOptionPane.YES_OPTION) {
				storeTask.setTaskSts(TaskSts.FULL);
			}
			nextFullWarningAlreadyShown = true;
		}
		if (!nextFullWarningAlreadyShown && newTaskName != null
				&& !Strings.CS.equals(newTaskName, storeTask.getName())
				&& !TaskSts.FULL.equals(storeTask.getTaskSts())) {
			int answer = JXOptionPane.showConfirmDialog(this, I18n.get("TaskDialog.Message.TaskNameChanged"),
					I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
			if (answer == JXOptionPane.YES_OPTION) {
				storeTask.setTaskSts(TaskSts.FULL);
			}
			nextFullWarningAlreadyShown = true;
		}

		// A changed storage subtype always forces FULL without asking.
		if ((originalSubType != null && !originalSubType.equals(storeTask.getSubType()))
				|| (originalSubType == null && storeTask.getSubType() != null)) {
			storeTask.setTaskSts(TaskSts.FULL);
		}

		Tasks updated = null;
		boolean repeat;
		// The loop repeats only when a licence warning is accepted; the retry sets the
		// skip-licence-check flag.
		do {
			repeat = false;
			try {
				if (create) {
					updated = doInsert(storeTask);
				} else if (StringUtils.isNotBlank(newTaskName) && !newTaskName.equals(storeTask.getName())) {
					try {
						updated = getDataAccess().getTasksDao().updateRename(storeTask, newTaskName);
					} catch (OperationNotPossibleException onp) {
					}
				} else {
					//store the task groups
					List<TaskGroups> taskGroups = dbConnection.getAccess().getTaskGroupsByTask(storeTask.getName());
					if (CollectionUtils.isNotEmpty(taskGroups)) {
						List<String> taskGroupNames = taskGroups.stream().map(TaskGroups::getName)
								.filter(StringUtils::isNotBlank).collect(Collectors.toList());
						storeTask.setTaskGroups(CollectionUtils.isNotEmpty(taskGroupNames) ? taskGroupNames.toArray(new String[0]) : null);
					} else {
						storeTask.setTaskGroups(null);
					}
					updated = dbConnection.getAccess().getTasksDao().update(storeTask);
				}
			} catch (OperationNotPossibleException onpe) {
				// Licence keys start with "license."; answer 0, the first option, retries the
				// save.
				if (Strings.CS.startsWith(onpe.getKey(), "license.")) {
					String m = I18n.get("ExceptionHandler.Text." + onpe.getKey(), onpe.getMessage());
					int answer = JXOptionPane.showOptionDialog(this, m, I18n.get("Common.Title.Warning"),
							JXOptionPane.YES_NO_OPTION, JXOptionPane.WARNING_MESSAGE, null, null, null);
					if (0 == answer) {
						repeat = true;
						storeTask.setSkipLicenseCheck(Boolean.TRUE);
					}
				} else if (getOptionsPanel().getCbGranularity().isVisible()
						&& onpe.getLogMessage() == OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED
						&& onpe.getParameter().length == 3 && "granularity".equals(onpe.getParameter()[0])) {
					String error = onpe.getParameter()[1] + "\n\n" + onpe.getParameter()[2];
					String level = (String) getOptionsPanel().getCbGranularity().getSelectedItem();
					String first = String
							.format(I18n.get("TaskDialog.Message.ClientNotConfiguredForGranularityLevelP1"), level);
					String message = I18n.get(
							"TaskDialog.Message_add_missing_configuration_or_reduce_granularity_level",
							first);
					String title = I18n.get("TaskDialog.Title.SaveTaskFailed");
					TextAreaDialog textAreaDialog = new TextAreaDialog(this);
					textAreaDialog.setTitle(title);
					textAreaDialog.setModal(true);
					textAreaDialog.append(error);
					textAreaDialog.setMessage(message);
					textAreaDialog.setSize(640, 480);
					textAreaDialog.setVisible(true);
					getOptionsPanel().getCbGranularity().requestFocus();
				}
			} catch (InvalidValueException ive) {
				JXOptionPane.showMessageDialog(this, ive.getMessage(), I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);
			} catch (ServiceException se) {
				ExceptionHandler.handleException(se);
			} finally {
				// The tree of the active tab is refreshed after every attempt, whether it
				// succeeded or failed.
				CenterArea.getInstance().refreshTreeOfActiveTab();
			}
		} while (repeat);
		// A rename that throws OperationNotPossibleException leaves updated null and ends here.
		if (updated == null) {
			return null;
		}
		// The saved entity becomes the dialog's task, and its name joins the duplicate check list.
		task = updated;
		allTaskNames.add(getTaskPanel().getTaskTextField().getText());

		getButtonPanel().getButtonApply().setEnabled(false);
		setChanged(false);

		return updated;
	}

	/**
	 * Hidden combo, the DB entry or any unknown entry give NONE; ALL, MAILBOX and FOLDER map one
	 * to one.
	 */
	private GranularityType getGranularity() {
		if (!getOptionsPanel().getCbGranularity().isVisible()) {
			return GranularityType.NONE;
		}

		if (getOptionsPanel().getCbGranularity().getSelectedItem().equals(TDOptionsPanel.GRANULARITY_ALL)) {
			return GranularityType.ALL;
		}
		if (getOptionsPanel().getCbGranularity().getSelectedItem().equals(TDOptionsPanel.GRANULARITY_MAILBOX)) {
			return GranularityType.MAILBOX;
		}
		if (getOptionsPanel().getCbGranularity().getSelectedItem().equals(TDOptionsPanel.GRANULARITY_DB)) {
			return GranularityType.NONE;
		}
		if (getOptionsPanel().getCbGranularity().getSelectedItem().equals(TDOptionsPanel.GRANULARITY_FOLDER)) {
			return GranularityType.FOLDER;
		}
		return GranularityType.NONE;
	}

	/**
	 * Compares tab components by identity, so a panel that addTab wrapped in a scroll pane does
	 * not count as contained.
	 */
	private boolean tabbedPaneContains(final Component c) {
		Component[] components = getTabbedPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * If the client has the access-mode PROXY , then itself cannot be its
	 * Datamover
	 *
	 * @return false if the selected data mover is the client itself
	 */
	private boolean checkDMAndClientDiffersForAccessModeProxy() {

		// Only a client in PROXY access mode is checked. The data mover is read from whichever tab
		// tabbedPaneContains finds, and a match with the client shows a warning, focuses that
		// combo and returns false.
		boolean retVal = true;
		Clients clientObj = (Clients) getClientCBModel().getSelectedItem();
		if (clientObj == null) {
			return retVal;
		}
		Clients client = clientObj;
		AccessMode accessMode = clientObj.getAccessmode();
		if (AccessMode.PROXY.equals(accessMode)) {
			Clients dm = null;
			if (tabbedPaneContains(getDataMoverPanel())) {
				dm = (Clients) getVSphereDataMoverCB().getSelected();
			} else if (tabbedPaneContains(getNetwarePanel())) {
				dm = (Clients) getNetwarePanel().getDataMoverCB().getSelected();
			}
			if (client.equals(dm)) {
				String message = I18n.get("ClientDialog.Message.InvalidDatamover");
				String title = I18n.get("Common.Title.Warning");
				JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.WARNING_MESSAGE);
				retVal = false;
				if (tabbedPaneContains(getDataMoverPanel())) {
					logger.debug("setSelectedComponent", "getDataMoverPanel");
					setSelectedTab(getDataMoverPanel());
					getVSphereDataMoverCB().requestFocus();
				} else if (tabbedPaneContains(getNetwarePanel())) {
					logger.debug("setSelectedComponent", "getNetwarePanel");
					setSelectedTab(getNetwarePanel());
					getNetwarePanel().getDataMoverCB().requestFocus();
				}
			}
		}
		return retVal;
	}

	/**
	 * Makes the server's group membership match the checked rows. With old groups [A, B] and
	 * checked [B, C], B and C are added and A is removed.
	 */
	private void refillTaskGroupRelation(final Tasks task) {
		if (task == null || StringUtils.isBlank(task.getName())) {
			return;
		}
		List<String> groups = new ArrayList<>();
		for (int i = 0; i < getTaskGroupTableModel().getRowCount(); i++) {
			TaskGroups taskgroup = getTaskGroupTableModel().get(i);
			Boolean selected = getTaskGroupTableModel().getCustomData(i, "c_assigned", Boolean.class);
			if (Boolean.TRUE.equals(selected)) {
				groups.add(taskgroup.getName());
			}
		}
		List<TaskGroups> oldGroups = getDataAccess().getTaskGroupsByTask(task.getName());
		if ((groups != null && !groups.isEmpty()) || (oldGroups != null && !oldGroups.isEmpty())) {
			// When no row is checked, the task is removed from every group it was in.
			if ((groups == null || groups.isEmpty()) && (oldGroups != null && !oldGroups.isEmpty())) {
				for (TaskGroups group : oldGroups) {
					getDataAccess().removeTaskFromGroup(group.getName(), task.getName());
				}
			} else {
				assert groups != null && !groups.isEmpty();
				List<String> oldGroupNames = oldGroups != null
						? oldGroups.stream().map(TaskGroups::getName).collect(Collectors.toList())
						: new ArrayList<>();
				assert oldGroupNames != null;
				List<String> remove = new ArrayList<>(oldGroupNames);
				for (String group : groups) {
					remove.remove(group);
					// Every checked group gets an add call, including groups the task is already
					// in.
					getDataAccess().addTaskToGroup(group, task.getName(), -1L);
				}
				if (!remove.isEmpty()) {
					for (String group : remove) {
						getDataAccess().removeTaskFromGroup(group, task.getName());
					}
				}
			}
		}
	}

	/**
	 * OK and Apply stay disabled while any assigned event lacks a media pool, priority or FDI
	 * type, and are enabled again once none does.
	 */
	private void enableButtonOkDependsOnTaskEventTable() {
		for (int i = 0; i < getEventTableModel().getRowCount(); i++) {
			TaskEvents taskEvent = getEventTableModel().get(i);
			Boolean selected = getEventTableModel().getCustomData(i, "s_assigned", Boolean.class);

			if (selected.booleanValue() && (taskEvent.getMediaPool() == null || taskEvent.getPriority() == null
					|| taskEvent.getFdiType() == null)) {
				getButtonPanel().getButtonOk().setEnabled(false);
				getButtonPanel().getButtonApply().setEnabled(false);
				return;
			}
		}
		getButtonPanel().getButtonOk().setEnabled(true);
		getButtonPanel().getButtonApply().setEnabled(true);
	}

	/**
	 * Returns true for Yes and false for No or a closed window; "No" is the default.
	 */
	private boolean showVgPathNoneMessage() {
		String yes = I18n.get("Label.Yes");
		String no = I18n.get("Label.No");

		Component parentComponent = this;
		String localFileName = null;
		String message = MessageFormat.format(I18n.get("TaskDialog.NoHotBackupPossible"), localFileName);
		String title = I18n.get("TaskDialog.GoOn");
		int optionType = JXOptionPane.YES_NO_OPTION;
		int messageType = JXOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = { yes, no };
		Object initialValue = no;

		int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon,
				options, initialValue);
		return (reply != JXOptionPane.NO_OPTION && reply != JXOptionPane.CLOSED_OPTION);
	}

	private boolean sourceContainsVgPathNone() {
		String selectedLabel = (String) getTaskPanel().getCBSource().getSelectedItem();
		if (selectedLabel == null) {
			return false;
		}
		// The class [N|n] accepts "N", "n" or "|", so "vgpath = None" and "vgpath=none" both match
		// anywhere in the text.
		return Pattern.compile("vgpath\\s*=\\s*[N|n]one").matcher(selectedLabel).find();
	}


	/**
	 * Inserts the task, adds it to the constructor's group, and remembers the new name so Delete
	 * and Apply refer to it.
	 */
	private Tasks doInsert(final Tasks task) throws ServiceException {
		Tasks taskCreated = dbConnection.getAccess().insertTask(task);
		if (group != null && taskCreated != null) {
			dbConnection.getAccess().addTaskToGroup(group.getName(), taskCreated.getName(), -1L);
		}
		if (taskCreated != null) {
			setGivenTaskName(taskCreated.getName());
			CenterArea.getInstance().refreshTreeOfActiveTab();
		}
		return taskCreated;
	}

	private void showSelectAClientMessage() {
		JXOptionPane.showMessageDialog(this,
				I18n.get("TaskDialog.DialogSelect_ClientFor_NewTask", getTaskPanel().getTaskTextField().getText()),
				I18n.get("TaskDialog.Dialog_New_Task"), JXOptionPane.ERROR_MESSAGE);
	}

	private void showAlreadyInUseMessage() {
		JXOptionPane.showMessageDialog(this,
				I18n.get("TaskDialog.Dialog_TaskName_AlreadyInUse", getTaskPanel().getTaskTextField().getText()),
				I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(() -> {
			setSelectedTab(getTaskPanel());
			getTaskPanel().getTaskTextField().requestFocus();
		});
	}

	private void showEmptyTaskTextFieldMessage() {
		JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog_PleaseType_TaskName"),
				I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(() -> {
			getTaskPanel().getTaskTextField().requestFocus();
		});
	}

	private void showEmptyTaskSourceMessage() {
		JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.MessageTaskSourceMandantory"),
				I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(() -> {
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	/**
	 * The messages below are shown in a later EDT task, so fillTask returns null before the user
	 * sees them; focus moves afterwards.
	 */
	private void showEmptyTaskPasswordUserMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.MessageTaskUserMandantory"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			setSelectedTab(getNetwarePanel());
			getNetwarePanel().getUserAccount().requestFocus();
		});
	}

	private void showEmptyTaskPasswordMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.MessageTaskPasswordMandantory"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			// Focus is requested twice; the account panel's password field is requested last.
			getTaskPanel().getCBSource().requestFocus();
			getNetwarePanel().getCryptKey().requestFocus();
		});
	}

	private void showLenSourceMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.DialogTooManySource", MAX_SOURCE_LENGTH),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showInvalidRegExMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.InvalidRegExp"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showInvalidFilePatternMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.InvalidFilePattern"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showUNCWithVSSNotSupportedMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.VssNotSupported"),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showLenExcludeMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Dialog.TooManyExclude", MAX_EXCLUDE_LIST_LENGTH),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getCBSource().requestFocus();
		});
	}

	private void showLenTaskTextFieldMessage() {
		SwingUtilities.invokeLater(() -> {
			// Reuses the source-length message key with 50 as its number.
			JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.DialogTooManySource", 50),
					I18n.get("TaskDialog.Dialog.NewTask"), JXOptionPane.ERROR_MESSAGE);
			getTaskPanel().getTaskTextField().requestFocus();
		});
	}

	
	private void showEqualKeyMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(
					this,
					I18n.get("TaskDialog.Dialog_EnterSameKeyword_InFields_NewKwAndRepeatKw"),
					I18n.get("Label.NewEncryptionKey"), JOptionPane.ERROR_MESSAGE);
			getRepeat().requestFocus();
		});
	}

	private void showRepeatMessage() {
		SwingUtilities.invokeLater(() -> {
			JXOptionPane.showMessageDialog(
					this,
					I18n.get("TaskDialog.Dialog_EnterKeyword_In_RepeatKw"),
					I18n.get("Label.NewEncryptionKey"),
					JOptionPane.ERROR_MESSAGE);
			getRepeat().requestFocus();
		});
	}

	private void showCryptKeyMessage() {
		SwingUtilities.invokeLater(() -> {
				JXOptionPane.showMessageDialog(
						this,
						I18n.get("TaskDialog.Dialog.PleaseEnterANewKeyword"),
						I18n.get("Label.NewEncryptionKey"),
						JOptionPane.ERROR_MESSAGE);
				getCryptCompPanel().getCryptKey().requestFocus();
			});
	}

	/**
	 * OK creates when no task is loaded and updates otherwise, then closes only on success.
	 */
	private void OK_actionPerformed(final ActionEvent event) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (create_actionPerformed(event, task == null)) {
			doDisposeAction();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * After a successful apply the given name is the new name, so the caret listener disables
	 * Apply until the name changes again.
	 */
	private void apply_actionPerformed(final ActionEvent event) {
		if (create_actionPerformed(event, task == null) ) {
			setGivenTaskName(StringControl.standardStringFilter(getTaskPanel().getTaskTextField().getText()));
		}
	}

	/**
	 * Buffered virtualization hosts must pass the server state check before the browser opens;
	 * other clients open it directly.
	 */
	private void cliBroButton_actionPerformed(final ActionEvent event) {

		Clients client = (Clients)getClientCBModel().getSelectedItem();
		if (client == null) {
			return;
		} else {
			if (VirtualMachinesServiceUtils.isBufferedVirtualizationHost(client)) {
				if (!VirtualMachinesServiceUiUtils.checkServerState(getServerConnection(), client.getName(), this, true, true)) {
					return;
				}
				doShowClientBrowserDialog(client);
			} else {
				doShowClientBrowserDialog(client);
			}

		}
	}

	/**
	 * Opens the client browser with the current source, exclude, exclude type, type and VSS state,
	 * and copies back what the user picks.
	 */
	private void doShowClientBrowserDialog(final Clients client) {
		assert client != null;
		final String method = "doShowClientBrowserDialog";
		String selectedTasks = ((JTextComponent)getTaskPanel().getCBSource().getEditor().getEditorComponent()).getText();
		String excludeTasks = ((JTextComponent)getTaskPanel().getCBExclude().getEditor().getEditorComponent()).getText();
		ExcludeType excludeType = getExcludeTypeFromRbs();
		final TaskTypes taskType = getTypeCB().getSelected();
		boolean excludeFlag = false;
		boolean vssFlag = getCbSnapshot().isSelected();
		ClientBrowserDialog dialog = new ClientBrowserDialog(this, client, selectedTasks, excludeTasks, excludeType, taskType, getDbConnection(), excludeFlag, vssFlag);
		Long credentialId = null;
		if (taskType != null && BackupType.SAP_HANA.equals(taskType.getBackupType())) {
			if (getHanaCredentialsPanel().getSelectedCredentialsId() != null) {
				credentialId  = getHanaCredentialsPanel().getSelectedCredentialsId();
			}
		} else {
				if (getCredentialsPanel().getSelectedCredentialsId()!= null) {
					credentialId  = getCredentialsPanel().getSelectedCredentialsId();
			}
		}
		// A selected credentials set is preset for the root path "".
		if (credentialId != null) {
			dialog.getPanelBrowser().setCredentialsIdByPath("", credentialId);
		}
		dialog.setVisible(true);
		try{
			BrowserDto retVal = dialog.getBrowserDto();
			// The browser's exclude type is applied even when it was cancelled.
			excludeType = dialog.getExcludeType();
			setExcludeTypeInRbs(excludeType);
			if (retVal != null && retVal.isOk()){
				if (retVal.getTaskType() != null && BackupType.SAP_HANA.equals(retVal.getTaskType())) {
					getHanaCredentialsPanel().fillPanel();
					getHanaCredentialsPanel().selectCredentialsById(retVal.getCredentialsId());
				} else {
					getCredentialsPanel().fillPanel();
					getCredentialsPanel().selectCredentialsById(retVal.getCredentialsId());
				}
				String source = retVal.getSelectedElements();
				String exclude = retVal.getExcludeElements();
				// A REGEXP exclude ending in "/$" is changed to end in "$" while the split radio
				// is enabled.
				if (ExcludeType.REGEXP.equals(dialog.getExcludeType()) && Strings.CS.contains(exclude, "/$") && getTaskPanel().getRbRegExpSplitExclude().isEnabled()){
					exclude = Strings.CS.replace(exclude, "/$", "$");
				}
				getTaskPanel().getCBSource().setSelectedItem(source);
				getTaskPanel().getCBExclude().setSelectedItem(exclude);
				final TaskTypes oldTaskType = getTypeCB().getSelected();
				// The type handler is called by hand with fillDialogInProgress true, so it does
				// not generate a name yet. Source and exclude are set again afterwards because the
				// handler may overwrite them, for instance for BSR types.
				final boolean oldFillDialogInProgress = fillDialogInProgress;
				fillDialogInProgress = true;
				if (retVal.getTaskType() != null){
					if (BackupType.BSR_WINDOWS.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("Bare System Recovery");
					} else if (BackupType.LINUX_BSR.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("Linux BSR");
					} else if (BackupType.RHEV.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("Red Hat Virtualization");
					} else if (BackupType.SYSTEM_RECOVERY.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("System State");
					} else if (BackupType.LOTUS_NOTES.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("HCL Domino");
					} else if (BackupType.DB2_UDB.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("IBM Db2");
					} else if (BackupType.PATH.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem(I18n.get("TaskDialog.Dialog.PathBackup"));
					} else if (BackupType.CITRIX_XEN_SERVER.equals(retVal.getTaskType())) {
						getTypeCB().setSelectedItem("Citrix Hypervisor");
					} else {
						getTypeCB().setSelectedItem(retVal.getTaskType().toString());
					}
					taskTypeCB_itemStateChanged(null);
				}
				fillDialogInProgress = oldFillDialogInProgress;
				if (BackupType.VM_WARE_VSPHERE.equals(retVal.getTaskType())){
					getLabelVMCBT().setVisible(true);
					getLabelVMCBT().setEnabled(true);
					if (isCBTEnabled()) {
						getTaskPanel().getPanelVMOptions().activateCBT(true);
					}
				}
				getTaskPanel().getCBSource().setSelectedItem(source);
				getTaskPanel().getCBExclude().setSelectedItem(exclude);
				if (BackupType.BSR_WINDOWS.equals(retVal.getTaskType())) {
					getTaskPanel().getCBSource().setEnabled(!Strings.CS.equals((String) getTaskPanel().getCBSource().getSelectedItem(), "BSR_Windows"));
				}
				// For a new task whose type changed and whose name the user never typed, the name
				// is cleared so generateTaskName can fill it.
				if (oldTaskType != null && oldTaskType.getBackupType() != null
						&& !oldTaskType.getBackupType().equals(retVal.getTaskType())
						&& !userChangedTaskName
						&& StringUtils.isBlank(getGivenTaskName())) {
					getTaskPanel().getTaskTextField().setText("");
				}
				generateTaskName();
				if (StringUtils.isBlank(source)) {
					getTaskPanel().getCBSource().requestFocus();
				}
			}
		} catch (Exception e) {
			// Any failure after the browser closes is only logged at debug level.
			logger.debug(method, e.getMessage());
		}
	}

	/**
	 * Suggests a name only when the field is empty, a source and client are set, and the task is
	 * new. The server expands the type's template, "--COUNT--" is removed and normalizeName cleans
	 * the result.
	 */
	private void generateTaskName() {
		if (!StringUtils.isNotBlank(getTaskPanel().getTaskTextField().getText())
				&& !StringUtils.isBlank(((SepMultilineStringComboBox) getTaskPanel().getCBSource()).getSelectedText())
				&& getClientCBModel().getSelectedItem() != null) {
			if (StringUtils.isNotBlank(getGivenTaskName())) {
				return;
			}

			Tasks tempTask = fillTaskForName();
			if (tempTask != null) {
				String taskName = null;
				String template = getDataAccess().getTaskNameTemplate(tempTask.getType());
				if (StringUtils.isNotBlank(template)) {
					tempTask.setName(template);
					try {
						taskName = Strings.CS.replace(getDataAccess().getTasksDao().generateName(tempTask, null), "--COUNT--", "");
					} catch (ServiceException e){
						// Do not anything
					}
				}
				if (StringUtils.isNotBlank(taskName)) {
					taskName = normalizeName(taskName);
				}
				if (StringUtils.isNotBlank(taskName)){
					getTaskPanel().getTaskTextField().setText(StringControl.standardStringFilter(taskName));
				}
			}
		}
	}

	/**
	 * Builds a task holding only the client, type and source, for name generation.
	 */
	private Tasks fillTaskForName() {
		// Returns null without a type; a client without an id is left off the temporary task.
		final TaskTypes taskType = getTypeCB().getSelected();
		if (taskType == null) {
			return null;
		}
		final Tasks tempTask = new Tasks();
		final Clients client = (Clients) getClientCBModel().getSelectedItem();
		if (client != null && client.getId() != null) {
			tempTask.setClient(client);
		}
		tempTask.setType(taskType);
		tempTask.setSource(((SepMultilineStringComboBox) getTaskPanel().getCBSource()).getSelectedText());
		return tempTask;
	}

	/**
	 * Example: "srv1: C:/data" becomes "srv1- C-/data", then "srv1-_C-_data", then after the "-_"
	 * step "srv1_C_data".
	 */
	private String normalizeName(String name) {
		assert StringUtils.isNotBlank(name);

		name = StringUtils.replaceChars(name, ':', '-');
		name = StringUtils.replaceChars(name, ' ', '_');
		name = StringUtils.replaceChars(name, '/', '_');
		// Each replacement is one pass, so "___" becomes "__", not "_".
		name = RegExUtils.replaceAll(name, "__","_");
		name = RegExUtils.replaceAll(name, "-_","_");
		// Names longer than 50 are cut to 49 characters before the trailing underscore is dropped.
		if (StringUtils.length(name) > 50) {
			name = StringUtils.substring(name, 0, 49);
		}
		name = RegExUtils.replaceAll(name, "\\{\\[\\(\\)\\]\\}", "_");
		if (Strings.CS.endsWith(name, "_")) {
			name = StringUtils.substring(name, 0, StringUtils.length(name) - 1);
		}
		return name;
	}
	/**
	 * Normalises each PATTERN exclude entry to forward slashes: "C:\temp\..\a.txt" becomes
	 * "C:/a.txt". Blank entries are dropped and virtual types are returned unchanged.
	 */
	private String normalizeExcludeString(final TaskTypes taskType, final String excludeString) {
		boolean isVirtual = taskType != null && taskType.getBackupType() != null && taskType.getBackupType().isVirtual();
		if (isVirtual) {
			return excludeString;
		}
		String ex = null;
		if (StringUtils.isNotBlank(excludeString)) {
			ArrayList<String> excludes = new ArrayList<>();
			BrowserMethods.fillVectorWithSelectedRows(false, excludeString, null, excludes);
			ListIterator<String> iterator = excludes.listIterator();
			while (iterator.hasNext()) {
				String exclude = iterator.next();
				if (StringUtils.isBlank(exclude)) {
					iterator.remove();
				} else {
					String s = FilenameUtils.normalize(exclude, true);
					// An entry FilenameUtils cannot normalise, such as "..\x", makes the whole
					// result null, and fillTask then rejects the list.
					if (StringUtils.isBlank(s)) {
						return ex;
					}
					iterator.set(StringUtils.trim(s));
				}
			}
			if (CollectionUtils.isNotEmpty(excludes)) {
				ex = Joiner.on(',').join(excludes);
			}
		}
		return ex;
	}

	/**
	 * Shows the panels and sets the source for the selected type, then handles the
	 * virtualization-server case, name generation and the exclude radios.
	 */
	private void configureGUIElements(final BackupType backupType) {
		// BSR types take their type name as source, "mkrescue" for LINUX_BSR, or the loaded task's
		// source. Only BSR_WINDOWS with a source other than "BSR_Windows" stays editable.
		if (BackupType.LINUX_BSR.equals(backupType) || BackupType.BSR_WINDOWS.equals(backupType)) {
			configureBsrGuiElements();
			if (BackupType.LINUX_BSR.equals(backupType)) {
				getTaskPanel().getCBSource().setSelectedItem("mkrescue");
			}
			if (task != null && StringUtils.isNotBlank(task.getSource())){
				getTaskPanel().getCBSource().setSelectedItem(task.getSource());
			}
			getTaskPanel().getCBSource().setEnabled(BackupType.BSR_WINDOWS.equals(backupType) && !Strings.CS.equals((String) getTaskPanel().getCBSource().getSelectedItem(), "BSR_Windows"));
		} else if (backupType == BackupType.SYSTEM_STATE || backupType == BackupType.SYSTEM_RECOVERY) {
			configurateSystemStateDescription();
			getTaskPanel().getCBSource().setEnabled(true);
		} else {
			configureNonBsrGuiElements();
			// Resetting the crypt items also returns the crypt combo to its list of three.
			getCryptCBModel().setItems(new String[]{NONE, BF64, AES256});
			if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
				configure_VM_WARE_VSPHERE_GuiElements();
			} else if (BackupType.HYPERV.equals(backupType)) {
				configure_HYPERV_GuiElements();
			} else if (BackupType.PROXMOX.equals(backupType)) {
				configure_PROXMOX_GuiElements();
			} else if (backupType == BackupType.EXCHANGE_SERVER_2007_2010 || backupType == BackupType.EXCHANGE_SERVER_DAG) {
				configure_EXCHANGE_SERVER_GuiElements();
			} else {
				configure_DEFAULT_GuiElements();
			}
			getTaskPanel().getCBSource().setEnabled(true);
			getCliBroButton().setEnabled(true);
		}
		final Clients client = (Clients) getClientCBModel().getSelectedItem();
		// For the virtualization server without a VM server type, the source is fixed to the
		// parent client's VM name and browsing is disabled.
		if (client != null && client.equals(virtualizationServer) && client.getVmServerType() == null) {
			final Clients parent = getDataAccess().getClientByName(StringUtils.isNotBlank(parentClientName) ? parentClientName : clientName);
			final String source = parent != null ? parent.getVmName() : null;
			if (StringUtils.isNotBlank(source)) {
				getTaskPanel().getCBSource().setSelectedItem(source);
				getTaskPanel().getCBSource().setEnabled(false);
			}
			getTaskPanel().getCliBroButton().setEnabled(false);
		} else {
			getTaskPanel().getCBSource().setEnabled(true);
			getTaskPanel().getCliBroButton().setEnabled(true);
		}
		if (!fillDialogInProgress) {
			generateTaskName();
		}
		configureExcludeMultilineCB(backupType);
		showPanelHyperVExclude(backupType, (String)getTaskPanel().getCBSource().getSelectedItem());
	}

	/**
	 * Shown only for HYPERV with the source exactly "all", compared case-sensitively.
	 */
	private void showPanelHyperVExclude(final BackupType taskType, final String source) {
		getPanelHyperVExclude().setVisible(taskType == BackupType.HYPERV && "all".equals(source));
	}
	
	/**
	 * Hide specific Panels if not needed.
	 */
	private void configureFileSysPanel(final BackupType backupType) {
		// The listed types hide the Linux options, VM, DAG and system-state panels; other types
		// keep what the earlier steps set.
		switch(backupType) {
			case CITRIX_XEN_SERVER:
			case COURIER_IMAP:
			case CYRUS_IMAP:
			case DB2_UDB:
			case DOVECOT_IMAP:
			case EDIRECTORY:
			case IFOLDER:
			case INGRES:
			case INFORMIX:
			case JIRA:
			case KOPANO:
			case KVM_QEMU:
			case MAX_DB:
			case MS_SQL_SERVER:
			case MY_SQL:
			case NSS_FILE_SYSTEM:
			case NUTANIX:
			case OPEN_EXCHANGE_SERVER:
			case OPEN_LDAP:
			case ORACLE:
			case ORACLE_VM:
			case POSTGRESQL:
			case RHEV:
			case SAP_R3:
			case SAP_HANA:
			case SCALIX:
			case SUSE_LINUX_OPENEXCHANGE_SERVER:
			case ZARAFA:
				getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
				getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
				getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
				getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Sets which exclude radios apply to the type, then brings back the previous choice where its
	 * radio is still enabled.
	 */
	private void configureExcludeMultilineCB(final BackupType taskType) {
		ExcludeType excludeType = getExcludeTypeFromRbs();

		try {
			// The listener is detached so these programmatic changes do not ask to clear the
			// exclude list; finally re-attaches it even on an exception.
			getTaskPanel().getRbPatternExclude().removeItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpExclude().removeItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpSplitExclude().removeItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpSplitExclude().setVisible(false);
			getTaskPanel().getRbRegExpSplitExclude().setSelected(false);
			getTaskPanel().getRbRegExpSplitExclude().setEnabled(false);

			// Database and LINUX_BSR types lock the list and force PATTERN. EDIRECTORY prefers
			// REGEXP, NSS, BSR_WINDOWS and the VM types force PATTERN, and all other types go by
			// platform.
			switch (taskType){
			case DB2_UDB:
			case INGRES:
			case INFORMIX:
			case MAX_DB:
			case MY_SQL:
			case OPEN_LDAP:
			case ORACLE:
			case POSTGRESQL:
			case SAP_R3:
			case SAP_HANA:
			case LINUX_BSR:
				getTaskPanel().getCBExclude().setEnabled(false);
				getTaskPanel().getRbPatternExclude().setEnabled(false);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				getTaskPanel().getRbPatternExclude().setSelected(true);
				break;
			case EDIRECTORY:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setSelected(true);
				break;
			case NSS_FILE_SYSTEM:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setSelected(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				getTaskPanel().getRbRegExpExclude().setSelected(false);
				break;
			case NUTANIX:
			case VM_WARE_VSPHERE:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(false);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				getTaskPanel().getRbPatternExclude().setSelected(true);
				break;
			case BSR_WINDOWS:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(false);
				getTaskPanel().getRbPatternExclude().setSelected(true);
				break;
			default:
				getTaskPanel().getCBExclude().setEnabled(true);
				getTaskPanel().getRbPatternExclude().setEnabled(true);
				getTaskPanel().getRbRegExpExclude().setEnabled(true);
				getTaskPanel().getRbRegExpSplitExclude().setVisible(true);
				final Clients c = (Clients) getClientNameCB().getSelectedItem();
				final String platform = c != null ? c.getOperSystem().getPlatform() : "WINDOWS";
				final SesamVersion sesamVersion = c != null ? c.getSesamVersion() : null;
				if (!Strings.CS.equals("UNIX", platform) && !Strings.CS.equals("LINUX", platform)) {
					if (Strings.CS.equals("NETWARE", platform)) {
						getTaskPanel().getRbPatternExclude().setEnabled(true);
						getTaskPanel().getRbPatternExclude().setSelected(true);
						getTaskPanel().getRbRegExpExclude().setEnabled(false);
					}
				} else {
					getTaskPanel().getRbPatternExclude().setEnabled(false);
					getTaskPanel().getRbRegExpExclude().setEnabled(true);
					getTaskPanel().getRbRegExpExclude().setSelected(true);
					if (sesamVersion != null && SesamVersion.compareVersion(sesamVersion.getValue(), "5.0.0.12") >= 0) {
						getTaskPanel().getRbRegExpSplitExclude().setEnabled(true);
						getTaskPanel().getRbRegExpExclude().setSelected(false);
						getTaskPanel().getRbRegExpSplitExclude().setSelected(true);
					}
				}
				break;
			}
		} finally {
			if (ExcludeType.PATTERN.equals(excludeType) && getTaskPanel().getRbPatternExclude().isEnabled()) {
				getTaskPanel().getRbPatternExclude().setSelected(true);
			} else if (ExcludeType.REGEXP.equals(excludeType) && getTaskPanel().getRbRegExpExclude().isEnabled()){
				getTaskPanel().getRbRegExpExclude().setSelected(true);
			} else if (ExcludeType.REGEXP_SPLIT.equals(excludeType) && getTaskPanel().getRbRegExpSplitExclude().isEnabled()){
				getTaskPanel().getRbRegExpSplitExclude().setSelected(true);
			}
			getTaskPanel().getRbPatternExclude().addItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpExclude().addItemListener(excludeTypeItemListener);
			getTaskPanel().getRbRegExpSplitExclude().addItemListener(excludeTypeItemListener);
		}
	}

	/**
	 * Layout for types without their own: Linux options on, type-specific panels and granularity
	 * off.
	 */
	private void configure_DEFAULT_GuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
		getOptionsPanel().showGranularityOptions(false);
	}

	private void configure_EXCHANGE_SERVER_GuiElements() {
		// Granularity is offered only in EXPERT mode.
		getOptionsPanel().showGranularityOptions(ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())));
	}

	private void configure_VM_WARE_VSPHERE_GuiElements() {
		String method = "configure_VM_WARE_VSPHERE_GuiElements";

		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(true);
		// The image and copy-single-saveset boxes appear only for an existing task that already
		// has that mode; new tasks see config and the other modes.
		getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setVisible((task != null && TasksSubType.IMAGE.equals(task.getSubType())));
		getTaskPanel().getPanelVMOptions().getLblBackupVMAsImage().setVisible((task != null && TasksSubType.IMAGE.equals(task.getSubType())));
		getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setVisible((task != null && task.getSubType() == null));
		getTaskPanel().getPanelVMOptions().getLblBackupCopySingleSaveset().setVisible((task != null && task.getSubType() == null));
		getTaskPanel().getPanelVMOptions().getBtnResetCbtSoft().setVisible(true);

		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(false);

		getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblZfsBda().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbQuiescence().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblQuiescence().setVisible(true);

		getTaskPanel().getPanelVMOptions().getLabelVMCBT().setVisible(true);

		if (task != null) {
			TasksSubType subtype = task.getSubType();
			getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setSelected(subtype == TasksSubType.MAIN || subtype == TasksSubType.IMAGE);
			getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setSelected(subtype == TasksSubType.CONFIG);
			getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setSelected(subtype == null);
			getTaskPanel().getPanelVMOptions().getCbQuiescence().setSelected(isQuiescenceEnabled(task.getBackupOptions()));
		}

		// A failing CBT check disables the label and is logged instead of stopping the type
		// change.
		try {
			boolean cbtEnabled = isCBTEnabled();
			getTaskPanel().getPanelVMOptions().activateCBT(cbtEnabled);
		} catch (Exception e) {
			getLabelVMCBT().setEnabled(false);
			logger.info(method, "Set CBT state failed: " + e.getMessage());
		}
	}

	private void configure_HYPERV_GuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblBackupVMAsImage().setVisible(false);

		getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblBackupCopySingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblZfsBda().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbQuiescence().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblQuiescence().setVisible(false);
		getTaskPanel().getPanelVMOptions().getBtnResetCbtSoft().setVisible(false);

		// RCT visibility follows the client and type currently selected in the combos.
		boolean backupWithRctSupported = isBackupWithRctSupported((Clients) getTaskPanel().getClientNameCB().getSelectedItem(),
				getTaskPanel().getTypeCB().getSelected());
		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(backupWithRctSupported);

		getTaskPanel().getPanelVMOptions().getLabelVMCBT().setVisible(false);

		if (task != null) {
			getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setSelected(TasksSubType.RCT.equals(task.getSubType()));
		}
	}

	private void configure_PROXMOX_GuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(true);

		getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblBackupVMAsImage().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblBackupCopySingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setVisible(false);

		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(false);

		getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblLvm().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblRbd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblNbd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblVzd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblZfs().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblZfsBda().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbQuiescence().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblQuiescence().setVisible(false);
		getTaskPanel().getPanelVMOptions().getBtnResetCbtSoft().setVisible(false);

		getTaskPanel().getPanelVMOptions().getLabelVMCBT().setVisible(false);

		if (task != null) {
			getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(TasksSubType.LVM.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(TasksSubType.RBD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(TasksSubType.VZD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(TasksSubType.ZFS.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(TasksSubType.ZFSBDA.equals(task.getSubType()));
		}
	}

	/**
	 * Shared layout for non-BSR types; the type-specific configure methods then adjust it.
	 */
	private void configureNonBsrGuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);

		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
	}

	private void configureBsrGuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);

		// The source becomes the type's name and is locked together with the exclude list.
		getTaskPanel().getCBSource().setSelectedItem(getTypeCB().getSelected().getName());
		getTaskPanel().getCBSource().setEnabled(false);
		getTaskPanel().getCBExclude().setEnabled(false);
		getCliBroButton().setEnabled(true);
	}

	private void configurateSystemStateDescription() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(true);
		getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbSnapshot().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelMainOptions().getLabelSnapshot().setVisible(false);
		// Removing the trailing ":" leaves "System State" as the source.
		getTaskPanel().getCBSource().setSelectedItem(Strings.CS.removeEnd("System State:", ":"));
	}

	/**
	 * Central item handler for both SymItem instances. Type and client react only to SELECTED,
	 * because combos fire DESELECTED and SELECTED on each change.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == getTypeCB() && event.getStateChange() == ItemEvent.SELECTED) {
				taskTypeCB_itemStateChanged(event);
			} else if (object == getOptionsPanel().getCbGranularity() && event.getStateChange() == ItemEvent.SELECTED) {
				setChanged(true);
			} else if (object == getClientNameCB() && event.getStateChange() == ItemEvent.SELECTED) {
				clientNameCB_itemStateChanged(event);
			} else if (object == getFileSysCheckBox()) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					getTaskPanel().getCbLVMModule().setSelected(false);
					getTaskPanel().getCbLVMModule().setEnabled(false);
				} else if (event.getStateChange() == ItemEvent.DESELECTED) {
					if (!getNfsMountCheckBox().isSelected()) {
						getTaskPanel().getCbLVMModule().setEnabled(true);
					}
				}
				setChanged(true);
			} else if (object == getNfsMountCheckBox()) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					getTaskPanel().getCbLVMModule().setSelected(false);
					getTaskPanel().getCbLVMModule().setEnabled(false);
				} else if (event.getStateChange() == ItemEvent.DESELECTED) {
					if (!getFileSysCheckBox().isSelected()) {
						getTaskPanel().getCbLVMModule().setEnabled(true);
					}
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
			} else if (getTaskPanel().getCbLVMModule().equals(object)) {
				setChanged(true);

				// Checking LVM clears and locks filesystem, NFS and ignore-error.
				if (event.getStateChange() == ItemEvent.SELECTED) {

					getFileSysCheckBox().setSelected(false);
					getNfsMountCheckBox().setSelected(false);
					getTaskPanel().getCbIgnoreError().setSelected(false);

					getFileSysCheckBox().setEnabled(false);
					getNfsMountCheckBox().setEnabled(false);
					getTaskPanel().getCbIgnoreError().setEnabled(false);
				} else if (event.getStateChange() == ItemEvent.DESELECTED) {
					getFileSysCheckBox().setEnabled(true);
					getNfsMountCheckBox().setEnabled(true);
					getTaskPanel().getCbIgnoreError().setEnabled(true);

				}
			} else if (getTaskPanel().getCbIgnoreError().equals(object)) {
				setChanged(true);

				String backupOptions = StringUtils.trim(getOptionsPanel().getBackupOptions().getText());
				if (StringUtils.isBlank(backupOptions)) {
					backupOptions = "";
				}
				// Adding appends " -o ignore_finderr=ALL" unless some case of it is present;
				// clearing removes "-o ignore_finderr=all" ignoring case and trims.
				if (getTaskPanel().getCbIgnoreError().isSelected()) {
					if (!Strings.CI.contains(backupOptions, "ignore_finderr=ALL")) {
						backupOptions += " -o ignore_finderr=ALL";
					}
				} else {
					backupOptions = StringUtils
							.trim(Strings.CI.remove(backupOptions, "-o ignore_finderr=all"));
				}
				getOptionsPanel().getBackupOptions().setText(backupOptions);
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
			} else if (object == getCbCryptSavekeyFlag()) {
				setChanged(true);

				if (event.getStateChange() == ItemEvent.SELECTED) {
					cryptSavekeyFlag_itemStateChanged(event);
				}
			} else if (object == getCbSnapshot()) {
				cbSnapshot_itemStateChanged(event);
			}
			// The VSS option is re-evaluated after every item event.
			showCbSnapshotDependsOnOS();
		}
	}

  //region Initialization
  public void switchExternalBackupOptions(final TaskTypes taskType) {
    // selected tasktype: configure the dialog accordingly
    if (taskType != null && ((taskType.getSuitablePlatform() != null && taskType.getSuitablePlatform().isExtern()) || Boolean.TRUE.equals(taskType.getBackupExtern()))) {
      // External types: the options tab goes, the crypt tab stays only for ORACLE, groups go, and
      // events stay only in without-schedule mode for admins or backup users. Browsing is allowed
      // only for ORACLE. The other branches add the tabs permitted by the user's rights.
      logger.debug("switchExternalBackupOptions", taskType.getName(), true);
      // extern backup
      removeTab(getOptionsPanel());
      if (BackupType.ORACLE.equals(taskType.getBackupType())) {
        addTab(I18n.get("TaskDialog.Pane.Options2"), getCryptCompPanel());
      } else {
        removeTab(getCryptCompPanel());
      }
      // external backups have no task group
      removeTab(getTaskGroupPanel());
      if (!DefaultsAccess.getEventsWithoutScheduleMode(getServerConnection())) {
        removeTab(getTaskEventPanel());
      } else {
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)) {
          addTab(I18n.get("Label.Schedules"), getTaskEventPanel());
        }
      }
      // the command line backup button is only enabled for Oracle
      getCliBroButton().setEnabled(BackupType.ORACLE.equals(taskType.getBackupType()));
    }
    else {
      // The NDMP type on a client whose OS type is not NETAPP, and SYSTEM_RECOVERY, get options,
      // groups and events but no crypt tab, and the exclude list is hidden.
      if (taskType != null && taskType.getName().equals("NDMP") && !((Clients) getClientNameCB().getSelectedItem()).getOperatingSystemType().equals(OperatingSystemType.NETAPP)) {
        // NDMP on a client other than NETAPP
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
          // restore & backup function for options
          addTab(I18n.get("Label.Options"), getOptionsPanel());
        }
        addTab(I18n.get("TaskDialog.Pane.Taskgroup"), getTaskGroupPanel());
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)) {
          addTab(I18n.get("Label.Schedules"), getTaskEventPanel());
        }
        getTaskPanel().setExcludeVisible(false);
      } else if (taskType != null && taskType.getBackupType() == BackupType.SYSTEM_RECOVERY) {
        // restore & backup function for options
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
          addTab(I18n.get("Label.Options"), getOptionsPanel());
        }
        addTab(I18n.get("TaskDialog.Pane.Taskgroup"), getTaskGroupPanel());
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)) {
          addTab(I18n.get("Label.Schedules"), getTaskEventPanel());
        }
        getTaskPanel().setExcludeVisible(false);
      } else {
        // intern backup
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
          // restore & backup function for options
          addTab(I18n.get("Label.Options"), getOptionsPanel());
        }
        addTab(I18n.get("TaskDialog.Pane.Options2"), getCryptCompPanel());
        addTab(I18n.get("TaskDialog.Pane.Taskgroup"), getTaskGroupPanel());
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)) {
          addTab(I18n.get("Label.Schedules"), getTaskEventPanel());
        }
        // the command line backup button follows the state of the source field
        getCliBroButton().setEnabled(getTaskPanel().getCBSource().isEnabled());
      }
    }

    if (taskType != null) {
      final String TAB_TITLE_HANA = BackupType.SAP_HANA.toString();
      if (BackupType.SAP_HANA.equals(taskType.getBackupType())) {
        final LoginType loginType = taskType.getLoginType();
        if (loginType != null && (loginType.getUser() == RequiredType.REQUIRED || loginType.getUser() == RequiredType.OPTIONAL || loginType.getPassword() == RequiredType.REQUIRED)) {
          // The SAP_HANA credentials tab goes before the general credentials tab, else the group
          // tab, else the events tab; the general credentials tab is then removed.
          final JComponent o = tabbedPane.indexOfComponent(getCredentialsPanel()) >= 0 ? getCredentialsPanel() : tabbedPane.indexOfComponent(getTaskGroupPanel()) >= 0 ? getTaskGroupPanel() : getTaskEventPanel();
          addTabBefore(TAB_TITLE_HANA, getHanaCredentialsPanel(), o);
        }
        removeTab(getCredentialsPanel());
        getCliBroButton().setEnabled(true);
      } else { // other task types than SAP HANA
        // PATH and PATH_ALL get the OS access credentials tab; every non-SAP_HANA type loses the
        // HANA tab.
        if (BackupType.PATH.equals(taskType.getBackupType()) || BackupType.PATH_ALL.equals(taskType.getBackupType())) {
          final JComponent o = tabbedPane.indexOfComponent(getHanaCredentialsPanel()) >= 0 ? getHanaCredentialsPanel() : tabbedPane.indexOfComponent(getTaskGroupPanel()) >= 0 ? getTaskGroupPanel() : getTaskEventPanel();
          addTabBefore(I18n.get("Label.OsAccess"), getCredentialsPanel(), o);
        }
        removeTab(getHanaCredentialsPanel());
      }
    }
    // The filter is swapped while the model is adjusting so the table is refreshed once; external
    // types see only the "without schedule" rows.
    final IFilterableTableModel m = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTaskEventTable().getModel(), IFilterableTableModel.class);
    if (m != null) {
      m.setAdjusting(true);
      m.removeAllFilters();
      if (taskType != null && ((taskType.getSuitablePlatform() != null && taskType.getSuitablePlatform().isExtern()) || Boolean.TRUE.equals(taskType.getBackupExtern()))) {
        m.addFilter(1, externalBackupFilter);
        m.setFiltersApplied(true);
      }
      m.setAdjusting(false);
      m.refresh();
    }

  }

  /**
   * Clearing the snapshot box clicks the shadow button, whose handler shows the warning.
   */
  private void cbSnapshot_itemStateChanged(ItemEvent event) {
    if (event.getStateChange() == ItemEvent.DESELECTED) {
      getCbSnapshotShadow().doClick();
    }
    setChanged(true);
  }

  /**
   * Typing marks the dialog changed. Source, exclude and key fields have their own handlers, and
   * typing in the name field records whether the user entered a name.
   */
  private class SymKey extends java.awt.event.KeyAdapter {
    @Override
    public void keyTyped(java.awt.event.KeyEvent event) {
      Object object = event.getSource();
      if (getTaskPanel().getCBSource().getEditor().getEditorComponent().equals(object)) {
        sourceTextField_keyTyped(event);
      } else if (getTaskPanel().getCBExclude().getEditor().getEditorComponent().equals(object)) {
        excludeTextField_keyTyped(event);
      } else if (getCryptCompPanel().getCryptKey().equals(object)) {
        encodingCryptKey_keyTyped(event);
      } else if (getNetwarePanel().getCryptKey().equals(object)) {
        netwareCryptKey_keyTyped(event);
      } else if (getTaskPanel().getTaskTextField().equals(object)) {
        userChangedTaskName = StringUtils.isNotBlank(getTaskPanel().getTaskTextField().getText());
        setChanged(true);
      } else {
        setChanged(true);
      }
    }
  }

  /**
   * @return <code>true</code> if the comparison of the password has been positive</br>
   *         <code>false</code> otherwise
   */
  private boolean checkNetworkPanelRepeatIsSameLikeCryptKey() {
    // Compares the two password char arrays by content.
    if (!Objects.deepEquals(getNetwarePanel().getRepeat().getPassword(), getNetwarePanel().getCryptKey().getPassword())) {
      JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Citrix_Password_AndRepeatPassword_DoNotMatch"), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
      SwingUtilities.invokeLater(() -> getRepeat().requestFocus());
      return false;
    }
    return true;
  }

  /**
   * keyTyped arrives before the character is inserted, so sourceString is the text without it. At
   * or past MAX_SOURCE_LENGTH every key but backspace is consumed and the text is cut to the
   * limit.
   */
  private void sourceTextField_keyTyped(java.awt.event.KeyEvent event) {
    int iTaskLenLimit = MAX_SOURCE_LENGTH;
    final String sourceString = ((JTextComponent) getTaskPanel().getCBSource().getEditor().getEditorComponent()).getText();
    if (StringUtils.isBlank(sourceString)) {
      setChanged(true);
      return;
    }
    int i = sourceString.length();
    char c = event.getKeyChar();
    if (i >= iTaskLenLimit && c != KeyEvent.VK_BACK_SPACE) {
      event.consume();
      String value = sourceString.substring(0, MAX_SOURCE_LENGTH);
      getTaskPanel().getCBSource().setSelectedItem(value);
    } else {
      setChanged(true);
    }
    // The HYPERV exclude panel is re-evaluated later on the EDT with the text read at key time.
    SwingUtilities.invokeLater(() -> showPanelHyperVExclude(getTypeCB().getSelected().getBackupType(), sourceString));
  }

  /**
   * Same limit rule for the exclude list, using the combo's selected item; a blank item is
   * ignored.
   */
  private void excludeTextField_keyTyped(java.awt.event.KeyEvent event) {
    final String label = (String) getTaskPanel().getCBExclude().getSelectedItem();
    if (StringUtils.isBlank(label)) {
      return;
    }
    int i = label.length();
    char c = event.getKeyChar();
    if (i >= MAX_EXCLUDE_LIST_LENGTH && c != KeyEvent.VK_BACK_SPACE) {
      event.consume();
      String value = label.substring(0, MAX_EXCLUDE_LIST_LENGTH);
      getTaskPanel().getCBExclude().setSelectedItem(value);
    } else {
      setChanged(true);
    }
  }

  /**
   * Sets the box again with aSymItem detached, so setSelected does not re-enter SymItem.
   */
  private void cryptSavekeyFlag_itemStateChanged(java.awt.event.ItemEvent event) {
    if (event.getStateChange() == ItemEvent.SELECTED) {
      getCbCryptSavekeyFlag().removeItemListener(aSymItem);
      getCbCryptSavekeyFlag().setSelected(true);
      getCbCryptSavekeyFlag().addItemListener(aSymItem);
    }
  }

  /**
   * Reacts to a new task type; called with null from the browser dialog. The item from the type
   * combo's event is used in place of the current selection.
   */
  private void taskTypeCB_itemStateChanged(java.awt.event.ItemEvent event) {
    TaskTypes taskType = getTypeCB().getSelected();
    if (event != null && getTypeCB().equals(event.getSource())) {
      taskType = (TaskTypes) event.getItem();
    }
    setChanged(true);
    BackupType backupType = BackupType.NONE;
    if (taskType != null) {
      backupType = taskType.getBackupType();
    }
    // The first call for an existing task records its stored type, so the stored options are not
    // replaced by type defaults.
    if (previousTaskType == null && task != null) {
      previousTaskType = task.getType();
    }
    // Order: panels and source first, then filesystem options, access tabs, and finally the tab
    // set and event filter.
    configureGUIElements(backupType);
    switchFileSysPanel();
    switchNetwareMode(taskType);
    switchExternalBackupOptions(taskType);

    // validate source button only for path backups, if enabled in the system settings
    final boolean visible = ServerConnectionManager.getMasterConnection().getSystemSettings().isEnableGuiCheckSourceForExistence() && BackupType.PATH.equals(backupType);
    getButtonPanel().getButtonValidateSource().setVisible(visible);

    getTaskPanel().invalidate();
    getTaskPanel().repaint();
    registerTaskEventTableEditors(taskType);
    // Options are reloaded only for a new task or a different type: type defaults, replaced by the
    // task's own when the type matches and they are not blank. Switching an existing PATH task
    // away and back restores its stored options.
    if (taskType != null && (task == null || !taskType.equals(previousTaskType))) {
      getOptionsPanel().getBackupOptions().setText(taskType.getBackupOptions());
      if (task != null && taskType.equals(task.getType()) && StringUtils.isNotBlank(task.getBackupOptions())) {
        getOptionsPanel().getBackupOptions().setText(task.getBackupOptions());
      }
      getOptionsPanel().getRestoreOptions().setText(taskType.getRestoreOptions());
      if (task != null && taskType.equals(task.getType()) && StringUtils.isNotBlank(task.getRestoreOptions())) {
        getOptionsPanel().getRestoreOptions().setText(task.getRestoreOptions());
      }
      previousTaskType = taskType;
    }
    // A new task's automatic name is cleared and regenerated unless the user typed one.
    if (!fillDialogInProgress) {
      if (!userChangedTaskName && StringUtils.isBlank(getGivenTaskName())) {
        getTaskPanel().getTaskTextField().setText("");
      }
      generateTaskName();
    }
  }

  /**
   * A new client clears the VSS cache, refills the type model and keeps the old type if it is
   * still offered, otherwise the path type, otherwise the first entry.
   */
  private void clientNameCB_itemStateChanged(java.awt.event.ItemEvent event) {
    // fill task type model
    isVSSSnapshotFlagSet = false;
    setChanged(true);

    final TaskTypes oldItem = getTypeCB().getSelected();
    final Clients client = (Clients) getClientCBModel().getSelectedItem();
    getTypeCB().fillModel(client, parentClient, virtualizationServer);
    getTypeCB().setSelectedItem(oldItem);
    // if the previous task type is no longer in the model, fall back to path backup or the first entry
    if (getTypeCB().getSelectedIndex() < 0 && getTypeCB().getItemCount() > 0) {
      getTypeCB().setSelectedItem(I18n.get("TaskDialog.Dialog.PathBackup"));
      if (getTypeCB().getSelectedIndex() < 0) {
        getTypeCB().setSelectedIndex(0);
      }
    }
    taskTypeCB_itemStateChanged(event);
    switchCompressionPanel(client != null ? client.getOperSystem() : null);

    // For "NDMP" platform clients the exclude list is shown only when the OS type is NETAPP.
    if (Strings.CS.equals(((Clients) event.getItem()).getOperSystem().getPlatform(), "NDMP")) {
      getTaskPanel().setExcludeVisible(((Clients) event.getItem()).getOperatingSystemType().equals(OperatingSystemType.NETAPP));
    }

    // Selecting the virtualization server forces the type derived from it.
    if (client != null && client.equals(virtualizationServer)) {
      BackupType backupType = BrowseableEntityUtils.getBackupTypeForEntity(virtualizationServer);
      if (backupType != null) {
        getTypeCB().setSelectedItem(new TaskTypes(backupType));
      }
    }
  }

  /**
   * Only "WINDOWS" clients may compress; they get the last choice back. Other platforms are forced
   * to "No" and show the compression note.
   */
  private void switchCompressionPanel(OperSystems operSystem) {
    // fill other components
    if (operSystem != null) {
      if (Strings.CS.equals("WINDOWS", operSystem.getPlatform()) ) {
        getCompressCB().setSelectedItem(getLastSelectedCompressState());
        getCompressCB().setEnabled(true);
        getCompressLabel().setEnabled(true);
        getCryptCompPanel().showSingleFileRestoreNotSupported(false);
        getCryptCompPanel().showCompressionInfo(false);
      } else {
        getCompressCB().setSelectedItem(NO);
        getCompressCB().setEnabled(false);
        getCompressLabel().setEnabled(false);
        getCryptCompPanel().showCompressionInfo(true);
      }
    }
    getCryptCompPanel().enableCryptPanel(true);
    // A synthetic SELECTED event runs cryptCB_itemStateChanged, which clears the key fields and
    // marks the dialog changed.
    cryptCB_itemStateChanged(new ItemEvent(getCryptCB(), 0, getCryptCB().getSelectedItem(), ItemEvent.SELECTED));
  }

  //endregion

  //region Misc. Methods
  private void transferBuffersToCheckBoxes() {
    transferStringsToCheckboxes(prePostBuffer, rPrePostBuffer);
  }

  /**
   * Four spaces are appended so the four positions always exist; "yn" becomes "yn    " and
   * positions 2 and 3 read as unchecked.
   */
  private void transferStringsToCheckboxes(PrePost prePost, PrePost rPrePost) {
    StringBuilder prePostSB = new StringBuilder();
    prePostSB.append(prePost).append("    ");
    getPreExe1CBox().setSelected(prePostSB.charAt(0) == 'y');
    // An "always" flag also enables its box; a missing flag only clears it.
    if (prePostSB.charAt(1) == 'y') {
      getBackupAlwaysCBox().setSelected(true);
      getBackupAlwaysCBox().setEnabled(true);
    } else {
      getBackupAlwaysCBox().setSelected(false);
    }
    getPostExe1CBox().setSelected(prePostSB.charAt(2) == 'y');
    if (prePostSB.charAt(3) == 'y') {
      getPostAlwaysCBox().setSelected(true);
      getPostAlwaysCBox().setEnabled(true);
    } else {
      getPostAlwaysCBox().setSelected(false);
    }

    StringBuilder rPrePostSB = new StringBuilder();
    rPrePostSB.append(rPrePost).append("    ");
    getPreExe2CBox().setSelected(rPrePostSB.charAt(0) == 'y');
    if (rPrePostSB.charAt(1) == 'y') {
      getRestoreAlwaysCBox().setSelected(true);
      getRestoreAlwaysCBox().setEnabled(true);
    } else {
      getRestoreAlwaysCBox().setSelected(false);
    }
    getPostExe2CBox().setSelected(rPrePostSB.charAt(2) == 'y');
    if (rPrePostSB.charAt(3) == 'y') {
      getPostAlways2CBox().setSelected(true);
      getPostAlways2CBox().setEnabled(true);
    } else {
      getPostAlways2CBox().setSelected(false);
    }
  }

  /**
   * An "always" flag counts only while its box is enabled, i.e. while its pre or post box is
   * checked. Pre and pre-always checked with nothing else gives "yynn".
   */
  private String prePostCheckboxesToString() {
    StringBuilder sb = new StringBuilder("nnnn");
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

  private String rPrePostCheckboxesToString() {
    StringBuilder sb = new StringBuilder("nnnn");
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

  /**
   * Records the choice for switchCompressionPanel and shows the single-file-restore note when
   * compression or encryption is on.
   */
  private void compressCB_itemStateChanged(java.awt.event.ItemEvent event) {
    if (event.getStateChange() == ItemEvent.SELECTED) {
      setChanged(true);
      setLastSelectedCompressState((String) getCompressCB().getSelectedItem());
      boolean compressSelected = YES.equals(event.getItem());
      boolean cryptSelected = !NONE.equals(getCryptCB().getSelectedItem());
      getCryptCompPanel().showSingleFileRestoreNotSupported(compressSelected || cryptSelected);
    }
  }

  /**
   * Any encryption choice enables the key fields; every change clears key and repeat so an old key
   * is never stored with a new choice.
   */
  private void cryptCB_itemStateChanged(ItemEvent event) {
    if (event.getStateChange() == ItemEvent.SELECTED) {
      setChanged(true);
      boolean enable = (getCryptCB().getSelectedItem().equals(YES)) || (getCryptCB().getSelectedItem().equals( BF64)) || (getCryptCB().getSelectedItem().equals(AES256));
      getCryptCompPanel().getCryptKey().setEnabled(enable);
      // clear the passwords, so no old content is stored.
      getCryptCompPanel().getCryptKey().setText(null);
      getRepeat().setText(null);
      encodingCryptKey_keyTyped(null); // refresh status fields
      // after clearing it.
      if (useEncryption) {
        if (getCryptCB().getSelectedItem().equals(YES) || getCryptCB().getSelectedItem().equals(BF64) || getCryptCB().getSelectedItem().equals(AES256)) {
          getCryptKeyIsSet().setText(I18n.get("TaskDialog.Dialog.PleaseEnterANewKeyword"));
        } else {
          getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.NoKeywordSet"));
        }
      }
      getRepeat().setEnabled(enable);
      getCbCryptSavekeyFlag().setEnabled(enable);
      boolean compressSelected = YES.equals(getCompressCB().getSelectedItem());
      getCryptCompPanel().showSingleFileRestoreNotSupported(enable || compressSelected);
    }
  }
  //endregion

    private void btnEdit_actionPerformed(ActionEvent e) {
        Object[] retVal = AuthorizeWithPasswordDialog.authorize(this, I18n.get("TaskDialog.Title.EncryptionKeyRequired"),
                I18n.get("TaskDialog.Message.EnterEncryptionKey"), null, null, null,
                I18n.get("Label.EncryptionKey"));
        int response = (int) retVal[0];
        String typedPassword = (String) retVal[1];

        if (response == 0) {
            String origCryptKey = String.valueOf(getCryptCompPanel().getCryptKey().getPassword());

            if (Strings.CS.equals(origCryptKey, typedPassword)) {
                getCryptCompPanel().enableCryptPanel(true);
            } else {
                JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Message.EnterKeyDoesNotMatch"),
                        I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Each "always" box is usable only while its pre or post box is checked.
     */
    private void preExe1CBox_itemStateChanged(ItemEvent e) {
        getBackupAlwaysCBox().setEnabled(getPreExe1CBox().isSelected());
        setChanged(true);
    }

    private void postExe1CBox_itemStateChanged(ItemEvent e) {
        getPostAlwaysCBox().setEnabled(getPostExe1CBox().isSelected());
        setChanged(true);
    }

    private void preExe2CBox_itemStateChanged(ItemEvent e) {
        getRestoreAlwaysCBox().setEnabled(getPreExe2CBox().isSelected());
        setChanged(true);
    }

    private void postExe2CBox_itemStateChanged(ItemEvent e) {
        getPostAlways2CBox().setEnabled(getPostExe2CBox().isSelected());
        setChanged(true);
    }

    /**
     * Keys other than backspace and delete mark the dialog changed; the message label is cleared
     * on every call, including the null call after loading a key.
     */
    private void encodingCryptKey_keyTyped(KeyEvent e) {
        if (e != null) {
            char c = e.getKeyChar();

            if (c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
                setChanged(true);
            } else {
                e.consume();
            }
        }

        getCryptCompPanel().getLblMessage().setText("");
        getCryptCompPanel().getLblMessage().setVisible(false);
        getCryptCompPanel().getLblMessage().invalidate();
    }

    private void netwareCryptKey_keyTyped(KeyEvent e) {
        if (e != null) {
            char c = e.getKeyChar();

            if (c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
                setChanged(true);
            } else {
                e.consume();
            }
        }
    }

    /**
     * Shows or hides the filesystem, NFS, LVM and ignore-error options for the client's platform
     * and the type, and shows the crypt panel only for client versions that support it.
     */
    private void switchFileSysPanel() {
        final String method = "switchFileSysPanel";

        Clients client = (Clients) getClientCBModel().getSelectedItem();
        TaskTypes taskType = getTypeCB().getSelected();

        // Die Verschl&uuml;sselungsoption wird nur angezeigt, wenn die SBC-Version dies unterst&uuml;tzt
        boolean sbcIsCapable = true;

        if (client != null && client.getOperSystem() != null) {
            logger.debug(method, "client.getOperSystem().getPlatform()) = " + client.getOperSystem().getPlatform());
            sbcIsCapable = calculateCapable(client.getSbcVersion());

            if (client.getOperatingSystemType() == OperatingSystemType.MAC) {
                getTaskPanel().getCbLVMModule().setText(I18n.get("TaskDialog.Checkbox.MacBackupWithLvm"));
            } else {
                getTaskPanel().getCbLVMModule().setText(I18n.get("TaskDialog.Checkbox.BackupWithLvm"));
            }

            // Outside "UNIX" and "LINUX": EXCHANGE types hide Linux options, and non-"WINDOWS"
            // PATH tasks show them without NFS, LVM and ignore-error, new tasks also clearing
            // filesystem. Everything else hides them and clears both boxes.
            if (!Strings.CS.equals("UNIX", client.getOperSystem().getPlatform())
                    && !Strings.CS.equals("LINUX", client.getOperSystem().getPlatform())) {
                if (taskType != null && (taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2003
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2010
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_5_X
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_DAG
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_SINGLE_MAILBOX)) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
                } else if (isNewTask && taskType != null && !"WINDOWS".equals(client.getOperSystem().getPlatform())
                        && taskType.getBackupType() == BackupType.PATH) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                    getNfsMountCheckBox().setVisible(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                } else if (isNewTask && taskType != null && !"WINDOWS".equals(client.getOperSystem().getPlatform())
                        && taskType.getBackupType() == BackupType.PATH) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                    getNfsMountCheckBox().setVisible(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                } else if (taskType != null && !"WINDOWS".equals(client.getOperSystem().getPlatform())
                        && taskType.getBackupType() == BackupType.PATH) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
                    getNfsMountCheckBox().setSelected(false);
                    getNfsMountCheckBox().setVisible(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                } else {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                }
            } else {
                // On "UNIX" and "LINUX", VM types hide the options; capable clients get them with
                // the stored filesystem and NFS values; older clients lose them.
                if (taskType != null && (taskType.getBackupType() == BackupType.VM_WARE_VSPHERE
                        || taskType.getBackupType() == BackupType.KVM_QEMU
                        || taskType.getBackupType() == BackupType.OPEN_NEBULA
                        || taskType.getBackupType() == BackupType.PROXMOX)) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                } else if (sbcIsCapable) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
                    getFileSysCheckBox().setSelected(isFilesystem);
                    getNfsMountCheckBox().setSelected(isNfsMount);
                    getTaskPanel().getCbLVMModule().setVisible(true);
                    getTaskPanel().getCbIgnoreError().setVisible(true);
                } else {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                }
            }

            if (taskType != null && (taskType.getBackupType() == BackupType.VM_WARE_VSPHERE
                    || taskType.getBackupType() == BackupType.LINUX_BSR)) {
                getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
            }

            // Clients that fail calculateCapable also lose any typed key.
            if (sbcIsCapable) {
                getCryptCompPanel().showCryptPanel(true);
            } else {
                getCryptCompPanel().getCryptKey().setText("");
                getCryptCompPanel().showCryptPanel(false);
            }

            boolean dagFlag = taskType != null && (taskType.getBackupType() == BackupType.EXCHANGE_SERVER_DAG
                    || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010);

            getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(dagFlag);

            boolean sysFlag = taskType != null && (taskType.getBackupType() == BackupType.SYSTEM_STATE
                    || taskType.getBackupType() == BackupType.SYSTEM_RECOVERY);

            getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(sysFlag);
        }

        if (taskType != null && taskType.getBackupType() != null) {
            configureFileSysPanel(taskType.getBackupType());
        }

        getTaskPanel().getFileSysPanel().invalidate();
        getTaskPanel().getFileSysPanel().repaint();
    }

    /**
     * Pr&uuml;ft anhand der SBC-Versionsbezeichnung, ob der Client die Verschl&uuml;sselung unterst&uuml;tzt.
     *
     * @param kst Versionsbezeichnung des Clients
     * @return boolean true bei leerer Version, bei einer Version gr&ouml;&szlig;er 1.6 oder bei 1.6 mit Build
     *         gr&ouml;&szlig;er 3, sonst false
     */
    private boolean calculateCapable(String kst) {
        // Clients without a version count as capable.
        if (StringUtils.isBlank(kst)) {
            return true;
        }

        boolean result = false;
        String majorNumber = "";
        String minorNumber = "";

        // Labels with "R" or "A" split on those letters: "2R1" gives 2, above 1.6, so true. Dotted
        // labels join the first two parts: "4.4.3" gives 4.4, true; "1.6.4" gives 1.6 with build 4
        // > 3, true; "1.6.3" gives false.
        if (Strings.CS.containsAny(kst, new String[] { "R", "A" })) { /* the modell provides strings like 1R53, 1R60 but 1.6,3 */
            StringTokenizer st = new StringTokenizer(Strings.CS.removeEnd(kst, ","), "RA");
            try {
                majorNumber = st.nextToken(); // versionsnummer
                minorNumber = st.nextToken(); // buildnumber
            } catch (NoSuchElementException ex) {
            }
        } else {
            StringTokenizer st = new StringTokenizer(Strings.CS.removeEnd(kst, ","), ".");
            try {
                // For "5" the major is set before the missing build throws, so 5 is compared and
                // passes.
                majorNumber = st.nextToken() + (st.hasMoreTokens() ? "." + st.nextToken() : "");
                minorNumber = st.nextToken();
            } catch (NoSuchElementException ex) {
            }
        }

        try {
            float fj = Float.parseFloat(majorNumber);
            float gj = Float.parseFloat("1.6");

            if (fj > gj) { // wenn wir mehr als 1.6 haben muessen wir nicht weiter forschen
                result = true;
            } else if (fj >= gj) { // ich muss die buildnummer pruefen (groesser drei)
                float fm = Float.parseFloat(minorNumber);
                float gm = Float.parseFloat("3");

                if (fm > gm) {
                    result = true;
                }
            }
        } catch (NumberFormatException e) {
        }

        return result;
    }

    private JComboBox<Clients> getClientNameCB() {
        return getTaskPanel().getClientNameCB();
    }

    private JTextArea getTfUserComment() {
        return getTaskPanel().getTFUserComment();
    }

    private JButton getCliBroButton() {
        return getTaskPanel().getCliBroButton();
    }

    private JCheckBox getFileSysCheckBox() {
        return getTaskPanel().getFileSysCheckBox();
    }

    private JCheckBox getNfsMountCheckBox() {
        return getTaskPanel().getNfsMountCheckBox();
    }

    /**
     * Hands the connection to the type combo on every access, so it can load types.
     */
    public TaskTypesComboBox getTypeCB() {
        TaskTypesComboBox cb = getTaskPanel().getTypeCB();
        cb.setServerConnection(dbConnection);
        return cb;
    }

    private JTextField getBackupType() {
        return getTaskPanel().getBackupType();
    }

    private TDTaskPanel getTaskPanel() {
        if (taskPanel == null) {
            taskPanel = new TDTaskPanel();
        }
        return taskPanel;
    }

    private TDOptionsPanel getOptionsPanel() {
        if (optionsPanel == null) {
            optionsPanel = new TDOptionsPanel();
        }
        return optionsPanel;
    }

    private TDCryptCompPanel getCryptCompPanel() {
        if (cryptCompPanel == null) {
            cryptCompPanel = new TDCryptCompPanel(this);
        }
        return cryptCompPanel;
    }

    /**
     * Repeat and data mover fields start hidden; switchNetwareMode shows the data mover only for
     * NET_APP and NDMP.
     */
    private NetwarePanel getNetwarePanel() {
        if (netwarePanel == null) {
            netwarePanel = new NetwarePanel();
            // Fields not used in the task dialog are hidden.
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

    private BackupSourceBrowserCredentialsPanel getCredentialsPanel() {
        if (credentialsPanel == null) {
            credentialsPanel = new BackupSourceBrowserCredentialsPanel(new CredentialsPanelContainer());
        }
        return credentialsPanel;
    }

    private HanaCredentialsPanel getHanaCredentialsPanel() {
        if (hanaCredentialsPanel == null) {
            hanaCredentialsPanel = new HanaCredentialsPanel(new CredentialsPanelContainer());
        }
        return hanaCredentialsPanel;
    }

    private RMIDataAccess getDataAccess() {
        return getServerConnection().getAccess();
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    private LocalDBConns getDbConnection() {
        return dbConnection;
    }

    private void setDbConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    private boolean isChanged() {
        return changed;
    }

    /**
     * Setting true enables Apply; setting false leaves Apply as it is.
     */
    private void setChanged(boolean changed) {
        this.changed = changed;

        if (changed) {
            getButtonPanel().getButtonApply().setEnabled(true);
        }
    }

    private String getGivenTaskName() {
        return givenTaskName;
    }

    private void setGivenTaskName(String givenTaskName) {
        this.givenTaskName = givenTaskName;
    }

    private JComboBox<String> getCryptCB() {
        return getCryptCompPanel().getCryptCB();
    }

    private JCheckBox getCbCryptSavekeyFlag() {
        return getCryptCompPanel().getCbCryptSavekeyFlag();
    }

    private JComboBox<String> getCompressCB() {
        return getCryptCompPanel().getCompressCB();
    }

    private JTextField getCryptKeyIsSet() {
        return getCryptCompPanel().getCryptKeyIsSet();
    }

    private JPasswordField getRepeat() {
        return getCryptCompPanel().getRepeat();
    }

    private JLabel getCompressLabel() {
        return getCryptCompPanel().getCompressLabel();
    }

    private LabelComboBoxModel<Clients> getClientCBModel() {
        if (clientCBModel == null) {
            clientCBModel = new LabelComboBoxModel<>();
        }
        return clientCBModel;
    }

    private StringComboBoxModel getCompressCBModel() {
        if (compressCBModel == null) {
            compressCBModel = new StringComboBoxModel();
        }
        return compressCBModel;
    }

    private LabelComboBoxModel<Clients> getVMDataMoverModelCB() {
        if (vmDataMoverCBModel == null) {
            vmDataMoverCBModel = new LabelComboBoxModel<>();
        }
        return vmDataMoverCBModel;
    }

    private SepComboBox<Clients> getVSphereDataMoverCB() {
        return getDataMoverPanel().getDataMoverCB();
    }

    private StringComboBoxModel getCryptCBModel() {
        if (cryptCBModel == null) {
            cryptCBModel = new StringComboBoxModel();
        }
        return cryptCBModel;
    }

    private String getLastSelectedCompressState() {
        return lastSelectedCompressState;
    }

    private void setLastSelectedCompressState(String lastSelectedCompressState) {
        this.lastSelectedCompressState = lastSelectedCompressState;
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

    private JCheckBox getCbSnapshot() {
        return getTaskPanel().getCbSnapshot();
    }

    private JButton getCbSnapshotShadow() {
        return getTaskPanel().getCbSnapshotShadow();
    }

    /**
     * @return boolean True, wenn die Checkboxen f&uuml;r VSS-Snapshot angezeigt werden,
     *         und false wenn nicht.
     */

    private boolean showCbSnapshotDependsOnOS() {
        // The VSS option is shown only for PATH on a VSS-capable client. For EXCHANGE types on
        // such a client, every call resets granularity to DB, and SymItem calls this after each
        // item event.
        boolean vssReady = getVSSSnapshotFlag();

        if (vssReady) {
            TaskTypes type = getTypeCB().getSelected();

            if (type != null && type.getBackupType() == BackupType.PATH) {
                setVSSOptionVisible(true);
                return true;
            } else if (type != null && type.getBackupType().isExchangeServer()) {
                getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_DB);
            }
        }

        setVSSOptionVisible(false);
        return false;
    }

    /**
     * Es wird ermittelt, ob der Client, dem der Task zugeordnet ist, VSS-konform ist.
     *
     * @return boolean True, wenn VSSSnapshot verf&uuml;gbar f&uuml;r diesen Client,
     *         sonst false
     */

    private boolean getVSSSnapshotFlag() {
        // Cached per client until clientNameCB_itemStateChanged resets the flag. With no client,
        // false is returned without caching.
        if (!isVSSSnapshotFlagSet) { // Das Ergebnis wird nur einmal ermittelt
            Clients client = (Clients) getClientCBModel().getSelectedItem();

            if (client == null) {
                return false;
            }

            vssSnapshotAvailable = getDataAccess().isVSSConformByClientName(client.getName());
            isVSSSnapshotFlagSet = true;
        }

        return vssSnapshotAvailable;
    }

    /**
     * Returns the title of the active tab
     *
     * @return title of the active tab
     */
    public String getTitleOfActiveTab() {
        return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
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

    private TaskGroupsTableModel getTaskGroupTableModel() {
        return getTaskGroupPanel().getTaskGroupTableModel();
    }

    private TaskEventsTableModel getEventTableModel() {
        if (eventTableModel == null) {
            eventTableModel = new TaskEventsTableModel();
        }
        return eventTableModel;
    }

    /**
     * Any press counts as a group table change, so relations are rewritten on save.
     */
    private void taskGroupTable_mousePerformed(MouseEvent e) {
        Point p = e.getPoint();
        int columnIndex = getTaskGroupTable().columnAtPoint(p);
        int rowIndex = getTaskGroupTable().rowAtPoint(p);

        taskGroupTableChanged = true;
        setChanged(true);

        if (SwingUtilities.isLeftMouseButton(e)) {
            ModelTableModel<TaskGroups> model = getTaskGroupTableModel();

            // Double-click on the name column opens the group; clicks on other columns only enable
            // Apply.
            if (e.getClickCount() > 1) {
                if (!model.getColumnField(columnIndex).equals("name")) {
                    getButtonPanel().getButtonApply().setEnabled(true);
                    e.consume();
                    return;
                }

                TaskGroups taskgroup = model.get(rowIndex);
                TaskGroupDialog dlg = new TaskGroupDialog(parent, taskgroup, getServerConnection());

                dlg.setActiveTab(1);
                dlg.setVisible(true);
            } else if (e.getClickCount() == 1 && !model.getColumnField(columnIndex).equals("name")) {
                getButtonPanel().getButtonApply().setEnabled(true);
            }
        } else if (SwingUtilities.isRightMouseButton(e)) {
            /* select row and display context menu */
            getTaskGroupTable().setRowSelectionInterval(rowIndex, rowIndex);
            getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

	private JPopupMenu getTreeTablePopupMenu() {
		if (tablePopupMenu == null) {
			tablePopupMenu = UIFactory.createJPopupMenu();
			tablePopupMenu.add(getMIProperties());
		}
		return tablePopupMenu;
	}

	/**
	 * This method initializes mIProperties
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMIProperties() {
		if (miProperties == null) {
			miProperties = UIFactory.createJMenuItem();
			miProperties.setText(I18n.get("Label.Properties")); //$NON-NLS-1$
		}
		return miProperties;
	}

	/**
	 * Returns the task event table of the task event panel.
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getTaskEventTable() {
		return getTaskEventPanel().getTaskEventTable();
	}

	/**
	 * This method initializes taskEventPanel
	 *
	 * @return TaskEventsPanel
	 */
	private TaskEventsPanel getTaskEventPanel() {
		if (taskEventPanel == null) {
			taskEventPanel = new TaskEventsPanel(getEventTableModel(), this);
		}
		return taskEventPanel;
	}

	private void registerTableEditor(final String editorContext, final String[] data) {
		// Editors are registered with JIDE's CellEditorManager by value class and context name.
		// The data array is read only when an editor's combo box is built.
		CellEditorManager.registerEditor(String.class, () -> {

			ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
				private static final long serialVersionUID = -581346998371282417L;

				@Override
				protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> valueType) {
					String[] items = data;
					ListExComboBox box = new ListExComboBox(items, String.class);
					box.setEditable(false);
					box.setMaximumRowCount(7);
					new ComboBoxSearchable(box);
					return box;
				}
			};
			return editor;
		}, new EditorContext(editorContext));
	}

	private void registerTableEditor(final Class<?> customClass, final String editorContext, final Object[] data) {
		CellEditorManager.registerEditor(customClass, () -> {

			ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
				private static final long serialVersionUID = -581346998371282417L;

				@Override
				protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> valueType) {
					Object[] items = data;
					ListExComboBox box = new ListExComboBox(items, String.class);
					box.setEditable(false);
					box.setMaximumRowCount(7);
					new ComboBoxSearchable(box);
					return box;
				}
			};
			return editor;
		}, new EditorContext(editorContext));
	}

	private void registerTableEditor(final String editorContext, final List<? extends IDisplayLabelProvider> data) {
		CellEditorManager.registerEditor(IDisplayLabelProvider.class, () -> {

			ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
				private static final long serialVersionUID = -581346998371282417L;

				@Override
				protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> valueType) {
					// The list gets a null entry at index 0 as the blank choice, and entries are
					// shown through the model converter context.
					IDisplayLabelProvider[] items;
					if (data == null) {
						items = new IDisplayLabelProvider[1];
					} else {
						items = new IDisplayLabelProvider[data.size() + 1];
						for (int i = 0; i < data.size(); i++) {
							items[i + 1] = data.get(i);
						}
					}
					items[0] = null;
					ListExComboBox box = new ListExComboBox(items, IDisplayLabelProvider.class);
					box.setConverterContext(ModelConverter.CONTEXT);
					box.setEditable(false);
					box.setMaximumRowCount(7);
					new ComboBoxSearchable(box);
					return box;
				}
			};
			return editor;
		}, new EditorContext(editorContext));
	}

	/**
	 * Shows the "create new" button only while the task panel tab is selected.
	 *
	 * @param e
	 */
	private void tabbedPaneStateChanged(ChangeEvent e) {
		getButtonPanel().getButtonCreateNew().setVisible(isSelectedTab(getTaskPanel()));
	}

	/**
	 * This method fills the data mover model.
	 */
	private void fillDataMoverModel(TaskTypes taskType) {
		// Does nothing while both data mover combos are hidden; otherwise both lists are refilled
		// from the server for this client and type.
		if (!getNetwarePanel().getDataMoverCB().isVisible() && !getVSphereDataMoverCB().isVisible()) {
			return;
		}
		getNetwarePanel().getDataMoverCB().removeAllItems();
		getVMDataMoverModelCB().clear();
		Clients client = (Clients) getClientCBModel().getSelectedItem();
		if (client == null) {
			return;
		}
		List<Clients> dataMover = null;
		// A ServiceException leaves the list null, so only the deselect entry is offered.
		try {
			dataMover = getDataAccess().getClientsService().getDataMoverForClient(
					DatamoverForClientDto.builder().withClient(client).withTaskType(taskType).build());
		} catch (ServiceException e1) {
		}

		getNetwarePanel().getDataMoverCB().setDeselectItem(AbstractClientDialog.NOCLIENT);
		getVMDataMoverModelCB().addDeselectEntry(AbstractClientDialog.NOCLIENT);

		getNetwarePanel().getDataMoverCB().setItems(dataMover);
		getVMDataMoverModelCB().setItems(dataMover);

		// Restore data mover selection. Set data mover to null if current selection is
		// not present in list!
		if (getNetwarePanel().getDataMoverCB().getSelectedItem() == null) {
			Clients dm = null;
			if (task != null && StringUtils.isNotBlank(task.getDataMover())) {
				dm = getDataAccess().getClientByName(task.getDataMover());
			}
			if (getTypeCB().getSelected() != null) {
				if (BackupType.VM_WARE_VSPHERE.equals(getTypeCB().getSelected().getBackupType())) {
					vmDataMoverCBModel.setSelectedItem(dm);
				} else {
					getNetwarePanel().getDataMoverCB().setSelectedItem(dm);
				}
			}
		}
	}

	/**
	 *
	 * @return the VM CBT label
	 */
	private JLabel getLabelVMCBT() {
		return getTaskPanel().getPanelVMOptions().getLabelVMCBT();
	}

	JButton getBtnResetCbtSoft() {
		return getTaskPanel().getPanelVMOptions().getBtnResetCbtSoft();
	}

	/**
	 * Listens for selection changes of the exclude combo box.
	 *
	 */
	private class ExcludeTypeItemListener implements ItemListener {

		/**
		 * @param e
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			// For an existing task with a non-blank exclude list, changing the exclude type asks
			// whether to clear the list, with Yes as default; VM_WARE_VSPHERE and NUTANIX are
			// never asked.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setChanged(true);
				if (StringUtils.isNotBlank((String) getTaskPanel().getCBExclude().getSelectedItem())
						&& !BackupType.VM_WARE_VSPHERE.equals(getTypeCB().getSelected().getBackupType())
						&& !BackupType.NUTANIX.equals(getTypeCB().getSelected().getBackupType())) {
					int answer = JOptionPane.NO_OPTION;
					if (task != null) {
						answer = JXOptionPane.showOptionDialog(TaskDialog.this,
								I18n.get("ClientBrowserDialog.Dialog.WantChangeExclude"), I18n.get("Common.Title.Confirm"),
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null,
								I18n.get("Label.Yes"));
					}
					if (answer == JOptionPane.YES_OPTION) {
						getTaskPanel().getCBExclude().setSelectedItem(null);
					}
				}
			}
		}

	}

	/**
	 * This method returns the panelHyperVExclude.
	 */
	public JPanel getPanelHyperVExclude() {
		return getTaskPanel().getPanelHyperVExclude();
	}

	/**
	 * @return the HyperV exclude VMs radio button.
	 */
	public JRadioButton getRbHyperVExcludeNoneVM() {
		return getTaskPanel().getRbHyperVExcludeNoneVM();
	}

	/**
	 * @return the HyperV exclude VMs radio button.
	 */
	public JRadioButton getRbHyperVExcludeLocalVM() {
		return getTaskPanel().getRbHyperVExcludeLocalVM();
	}

	/**
	 * @return the HyperV exclude VMs radio button.
	 */
	public JRadioButton getRbHyperVExcludeClusteredVM() {
		return getTaskPanel().getRbHyperVExcludeClusteredVM();
	}

	/**
	 * Sets the visibility of the VSS option.
	 *
	 * @param visible
	 */
	public void setVSSOptionVisible(boolean visible) {
		getTaskPanel().setVSSOptionVisible(visible);
	}

	public JCheckBox getCbxAllowOtherNode() {
		return getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().getCbxAllowOtherNode();
	}

	public SepComboBox<MatchingMode> getCbPreferredMode() {
		return getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().getCbPreferredMode();
	}

	@Override
	public IEntity<?> getEntity() {
		// ACL panel callback; it needs a loaded task, which holds because the ACL tab exists only
		// for existing tasks.
		assert task != null;
		return task;
	}

	@Override
	public String getObjectOrigin() {
		return TasksDao.class.getSimpleName();
	}

	@Override
	public boolean isEditable() {
		return canWrite;
	}

}
