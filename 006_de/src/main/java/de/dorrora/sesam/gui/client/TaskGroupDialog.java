/*
 * Modal dialog that creates or edits a task group on one server connection: its name, comment,
 * options and locked flag, the tasks that belong to it, the schedules that run it and, for super
 * users with GUI ACLs enabled, its permissions. The connection constructor loads the group, fills
 * the schedule table and the task dual list, and only then registers its listeners, so the initial
 * filling does not mark anything as changed. Key, item, selection and mouse listeners set three
 * change flags. Apply and OK save only the flagged parts, in the order group record, task
 * membership, schedule events, then ACLs.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.list.DefaultDualListModel;
import com.jidesoft.list.DualList;
import com.jidesoft.swing.ComboBoxSearchable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.editor.EditorDialog;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.task.TaskEventsPanel;
import de.dorrora.sesam.gui.client.task.TaskEventsTableModel;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.sesam.gui.client.status.converter.ModelConverter;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Implements IACLPanelContainer so the embedded ACLPanel can ask for the entity, its origin name
 * and whether it may be edited.
 */
public class TaskGroupDialog extends JDialog implements IACLPanelContainer {

	private static final long serialVersionUID = 6746767828472579388L;

	/**
	 * Events already stored for the current group, loaded in fillTaskEventsTableModel and handed
	 * to TaskDialogMethods on apply as the stored state that the table rows are saved against.
	 */
	private List<TaskEvents> vTaskEventsByTask;
	private LocalDBConns dbConnection;
	/**
	 * Name of the group on the server; blank means a group not yet saved. Interaction1 sets it
	 * when a new group is first saved, so later applies take the update path.
	 */
	private String actTaskGroupName;

	private TaskEventsPanel taskEventPanel;
	private TaskEventsTableModel eventTableModel;
	private TaskGroupMainPanel taskGroupMainPanel;
	/**
	 * Starts as an empty record so a new group has an object to fill on apply; fillDialog replaces
	 * it with the server's record, which is null if that name is not found.
	 */
	private TaskGroups taskGroup = new TaskGroups();

	/**
	 * The panel is created with this dialog as its container; its connection is set in the
	 * connection constructor before fillDialog calls fillPanel.
	 */
	private final ACLPanel aclPanel = new ACLPanel(this);

	/**
	 * Set by any mouse press on the schedule table and passed to TaskDialogMethods to decide
	 * whether event rows are saved.
	 */
	private boolean changeTaskEvent;
	/**
	 * Set by edits to the name, comment, options or locked box; Interaction1 saves the record only
	 * when set and clears it afterwards.
	 */
	private boolean changeTaskGroup;
	/**
	 * Set by any selection change in the task list; Interaction2 clears it before saving
	 * membership.
	 */
	private boolean changeTaskGroupRelations;
	/**
	 * Guards fillSecondTab so the task list is loaded once; the hide-checkbox handler clears it to
	 * force a reload.
	 */
	private boolean isFilled;
	/**
	 * True once the group exists on the server; checkTaskGroupName skips the blank and duplicate
	 * checks in that case.
	 */
	private boolean isModifyMode;
	/**
	 * Computed in fillDialog from the ACL check and the ADMIN permission and reported through
	 * isEditable; it stays true for a new group.
	 */
	private boolean canWrite = true;

	private boolean autoResizeOneTime = true;
	private final DualList taskchooser = new DualList();
	private DefaultButtonPanel buttonPanel;

	private final JTabbedPane tabbedPane = UIFactory.createJTabbedPane();

	/**
	 * Holds task display labels as strings, not Tasks objects; the dual list reports its selection
	 * from this model.
	 */
	private final TaskDualListModel availableListModel = new TaskDualListModel();

	/**
	 * Set only by the connection constructor and used as owner of the script editor.
	 */
	private Window parent;

	/**
	 * Max allowed length of a new Task-group's name.
	 */
	private static final int MAX_GRP_NAME_LENGTH = 50;

	/**
	 * Builds the widgets and layout only; it loads no data and leaves dbConnection null. The grid
	 * has the tabs in row 0 with all vertical weight and the buttons in row 1, so resizing grows
	 * only the tabs.
	 */
	public TaskGroupDialog(final Window parent) {
		super(parent);
		setModal(true);
		setMinimumSize(UIFactory.verifyDimension(new Dimension(780,540)));
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);

		final TitledBorder border = BorderFactory.createTitledBorder(I18n.get("TaskGroupDialog.Border.TaskSelection"));
		border.setTitleJustification(TitledBorder.CENTER);
		taskchooser.setModel(availableListModel);
		taskchooser.setBorder(border);

		final GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.insets = new Insets(0, 0, 5, 0);
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		getContentPane().add(tabbedPane, gbc_tabbedPane);
		tabbedPane.add(getTaskGroupMainPanel());
		getTaskGroupMainPanel().getTaskChooserPanel().add(taskchooser);
		tabbedPane.addTab(I18n.get("Column.TaskGroup"), getTaskGroupMainPanel());
		tabbedPane.addTab(I18n.get("Label.Schedules"), getTaskEventsPanel());
		tabbedPane.setSelectedComponent(getTaskGroupMainPanel());
		final GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.anchor = GridBagConstraints.NORTH;
		gbc_buttonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 1;
		getContentPane().add(getButtonPanel(),gbc_buttonPanel);
		// Delete stays disabled until fillDialog finds an existing group.
		getButtonPanel().getButtonDelete().setEnabled(false);
		// When no bounds were saved for this dialog before, it is centered instead.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}

		// The name document drops every character other than ASCII letters, digits, underscore,
		// dot and hyphen, and caps the name at MAX_GRP_NAME_LENGTH characters.
		LimitedStringControlDocument nameDoc = new LimitedStringControlDocument();
		nameDoc.setFilter("[^a-zA-Z0-9_\\.-]");
		nameDoc.setLimit(MAX_GRP_NAME_LENGTH);
		nameDoc.setMode(0);
		getTaskGroupMainPanel().getTfName().setDocument(nameDoc);

		// One listener serves every button; SymAction dispatches by event source.
		final SymAction lSymAction = new SymAction();
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonDelete().addActionListener(lSymAction);
		getButtonPanel().getButtonApply().addActionListener(lSymAction);
		getButtonPanel().getButtonOk().addActionListener(lSymAction);

		getTaskGroupMainPanel().getBtnEditPreEventScript().addActionListener(lSymAction);

		final SymKey aSymKey = new SymKey();
		getTaskGroupMainPanel().getTfName().addKeyListener(aSymKey);
		getTaskGroupMainPanel().getTfComment().addKeyListener(aSymKey);
		getTaskGroupMainPanel().getTfOptions().addKeyListener(aSymKey);

		final SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		final SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);

		final TableMouseListener tableMouseListener = new TableMouseListener();
		getTaskEventsPanel().getTaskEventTable().addMouseListener(tableMouseListener);

		// Any cell update in the schedule table re-checks that all assigned rows are complete,
		// which enables or disables OK and Apply.
		getEventTableModel().addTableModelListener(e -> {
			if (e.getType() == TableModelEvent.UPDATE) {
				enableButtonOkDependsOnTaskEventTable();
			}
		});
	}

	/**
	 * Order matters: fillDialog loads the group before the type check, editor registration and
	 * table use it, and registerListeners runs last so the selections made by fillSecondTab do not
	 * set changeTaskGroupRelations.
	 */
	public TaskGroupDialog(final Window parent, final String taskGroupName, final LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		assert dbConnection != null;
		this.dbConnection = dbConnection;
		getEventTableModel().setServerConnection(dbConnection);
		this.aclPanel.setConnection(dbConnection);
		// The pre-event script button is disabled for users without ADMIN permission, or when the
		// access returns no client for id 0.
		if (LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)
				|| dbConnection.getAccess().getClient(0L) == null) {
			getTaskGroupMainPanel().getBtnEditPreEventScript().setEnabled(false);
		}
		// A blank name opens create mode, the only mode where the name field is editable; in
		// modify mode the name is fixed. Outside no-master mode the title also receives the server
		// name.
		if (StringUtils.isBlank(taskGroupName)) {
			isModifyMode = false;
			if (ServerConnectionManager.isNoMasterMode()) {
				setTitle(I18n.get("TaskGroupDialog.Title.NewTaskGroup", 0));
			} else {
				setTitle(I18n.get("TaskGroupDialog.Title.NewTaskGroup", 1, dbConnection.getServerName()));
			}
			setName(I18n.get("TaskGroupDialog.Title.NewTaskGroup", 0));
			getTaskGroupMainPanel().getTfName().setEditable(true);
			getTaskGroupMainPanel().getTfComment().setEditable(true);
			getTaskGroupMainPanel().getTfOptions().setEditable(true);
		} else {
			isModifyMode = true;
			if (ServerConnectionManager.isNoMasterMode()) {
				setTitle(I18n.get("TaskGroupDialog.Title.TaskGroup", taskGroupName, 0));
			} else {
				setTitle(I18n.get("TaskGroupDialog.Title.TaskGroup", taskGroupName, 1, dbConnection.getServerName()));
			}
			setName(I18n.get("TaskGroupDialog.Title.TaskGroup", "", 0));
			getTaskGroupMainPanel().getTfName().setEditable(false);
			getTaskGroupMainPanel().getTfComment().setEditable(true);
			getTaskGroupMainPanel().getTfOptions().setEditable(true);
			actTaskGroupName = taskGroupName;
		}
		fillDialog();
		// The flag becomes true only when the group's task list is non-null and every task has a
		// type whose name equals BackupType.NET_APP's. An empty list also gives true because the
		// loop never clears it. Example: tasks A with another type and B of that type give false
		// as soon as A is checked.
		boolean includeNetAppSnapPools = false;
		if (taskGroup != null) {
			final List<Tasks> tasks = getDataAccess().getTasksByGroup(taskGroup.getName());
			if (tasks != null) {
				includeNetAppSnapPools = true;
				for (final Tasks t : tasks) {
					if (t.getType() == null || !t.getType().getName().equals(BackupType.NET_APP.getTypeName())) {
						includeNetAppSnapPools = false;
						break;
					}
				}
			}
		}
		registerTaskEventTableEditors(includeNetAppSnapPools);
		fillTable();
		fillSecondTab();
		registerListeners();
		// The permissions tab appears only for an existing group, with GUI ACLs enabled in the
		// system settings, for a super user.
		if (StringUtils.isNotBlank(actTaskGroupName) && dbConnection.getAccess().getSystemSettings().getEnableGuiACL()) {
			if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)) {
				this.tabbedPane.addTab(I18n.get("Label.Permissions"), this.aclPanel);
			}
		}
	}

	/**
	 * Creates the dialog as the older tree views open it: the parent is the view (or its window),
	 * the tree panel is not used.
	 */
	public TaskGroupDialog(final Component parent, final String taskGroupName, final TreePanel treePanel, final LocalDBConns dbConnection) {
		// The owner is the parent itself when it is a Window, otherwise its nearest Window
		// ancestor, which Swing returns as null when there is none.
		this(parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent), taskGroupName, dbConnection);
	}

	/**
	 * As above, for the oldest views with their TabTree, which is not used either.
	 */
	public TaskGroupDialog(final Component parent, final String taskGroupName, final TabTree treePanel, final LocalDBConns dbConnection) {
		this(parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent), taskGroupName, dbConnection);
	}

	public TaskGroupDialog(final Window parent, final TaskGroups taskgroup, final LocalDBConns serverConnection) {
		// Opens in modify mode for the given group, looked up again on the server by its display
		// label.
		this(parent, taskgroup.getDisplayLabel(), serverConnection);
	}

	/**
	 * Runs after all filling. The selection listener marks membership as changed for every
	 * selection change, including the re-selection done when the hide checkbox reloads the list.
	 * changeTaskGroup_itemStateChanged takes the locked box's first item listener as this SymItem,
	 * so no other item listener may be added to that box earlier.
	 */
	private void registerListeners() {
		this.availableListModel.addListSelectionListener(e -> changeTaskGroupRelations = true);
		final SymItem aSymItem = new SymItem();
		getTaskGroupMainPanel().getCkbxLocked().addItemListener(aSymItem);
		getTaskGroupMainPanel().getChckbxHideTaskInTaskGroup().addItemListener(aSymItem);
	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		// Created on first use; the integer codes tell DefaultButtonPanel which buttons to build,
		// and this dialog uses its Cancel, Delete, Apply and OK buttons, aligned to the right.
		if (buttonPanel == null) {
			final int[] buttons = {4, 1, 2, 5};
			buttonPanel = new DefaultButtonPanel(buttons);
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		}
		return buttonPanel;
	}

	private void fillTable() {
		fillTaskEventsTableModel();
		// Columns are auto-sized only on the first fill.
		if (autoResizeOneTime) {
			TableUtils.autoResizeAllColumns(getTaskEventsPanel().getTaskEventTable());
			autoResizeOneTime = false;
		}
	}

	/**
	 * Builds one row per schedule on the server, not one per stored event. A schedule that already
	 * has an event for this group shows that stored event with s_assigned true; any other schedule
	 * gets a new unassigned template with priority 1 and FULL type. Example: schedules Daily and
	 * Weekly with a stored event for Weekly give a template row for Daily and the stored row for
	 * Weekly.
	 */
	private void fillTaskEventsTableModel() {
		final List<Schedules> schedules = getDataAccess().getSchedules();
		TaskEvents taskEvent;
		final TaskEventsFilter filter = new TaskEventsFilter();
		filter.setTaskGroupName(actTaskGroupName);
		filter.maxResults = -1;
		this.vTaskEventsByTask = getDataAccess().getTaskEventsFiltered(filter);

		CfdiType cfdiType;
		for (final Schedules schedule : schedules) {
			taskEvent = new TaskEvents();
			taskEvent.setScheduleName(schedule.getName());
			taskEvent.setPriority(1L);
			cfdiType = new CfdiType(Cfdi.FULL);
			taskEvent.setFdiType(cfdiType);
			boolean w = true;
			// s_writable comes from the ACL check on the schedule; if that check throws, it stays
			// true.
			try {
				w = getDataAccess().getAclsDao().canWrite(schedule, SchedulesDao.class.getSimpleName());
			} catch (final ServiceException e) {
			}
			Boolean b = false;
			// A new group has no stored events, so every row stays unassigned.
			if (StringUtils.isNotBlank(actTaskGroupName)) {
				for (final TaskEvents te : this.vTaskEventsByTask) {
					if (StringUtils.isNotBlank(te.getScheduleName()) && te.getScheduleName().equals(schedule.getName())) {
						taskEvent = te;
						b = true;
						break;
					}
				}
			}
			getEventTableModel().addRow(taskEvent,
					ModelTableModel.createCustomDataMap("s_assigned", b, "s_writable", w));
		}
	}

	/**
	 * Reloads the record only when the held group does not already carry the requested name. Write
	 * access needs both an ACL grant and the ADMIN permission; if the ACL check throws, canWrite
	 * keeps its previous value.
	 */
	private void fillDialog() {
		if (StringUtils.isNotBlank(this.actTaskGroupName)) {
			if (this.taskGroup == null || this.taskGroup.getName() == null || !this.taskGroup.getName().equals(this.actTaskGroupName)) {
				this.taskGroup = getDataAccess().getTaskGroup(this.actTaskGroupName);
			}
			if (this.taskGroup != null) {
				try {
					canWrite = getDataAccess().getAclsDao().canWrite(taskGroup, getObjectOrigin());
				} catch (ServiceException e) {
				}
				if (canWrite) {
					if (LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
						canWrite = false;
					}
				}
				getTaskGroupMainPanel().getTfName().setText(this.taskGroup.getName());
				getTaskGroupMainPanel().getTfComment().setText(this.taskGroup.getUsercomment());
				getTaskGroupMainPanel().getTfOptions().setText(this.taskGroup.getOptions());
				// The locked box is checked only when exec is exactly FALSE; a null exec shows the
				// group as unlocked.
				getTaskGroupMainPanel().getCkbxLocked().setSelected(Boolean.FALSE.equals(this.taskGroup.getExec()));
				getButtonPanel().getButtonDelete().setEnabled(true);
				// Filled after taskGroup is set, because the ACL panel reads the entity through
				// getEntity.
				this.aclPanel.fillPanel();
			}
		}
	}

	/**
	 * Called on every tab change but loads only while isFilled is false. Only non-external tasks
	 * are listed. With the hide box checked, a task is listed only when it belongs to no group or
	 * to this group, matched by equality of the TaskGroups records. Tasks already in the group are
	 * then selected by their label position.
	 */
	private void fillSecondTab() {
		this.tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (!isFilled) {
			final TaskGroups taskGroup = getDataAccess().getTaskGroup(actTaskGroupName);
			final TasksFilter filter = new TasksFilter();
			filter.setExtern(false);
			final List<Tasks> items = getDataAccess().filterTasks(filter);

			for (final Tasks task : items) {
				if (getTaskGroupMainPanel().getChckbxHideTaskInTaskGroup().isSelected()) {
					final List<TaskGroups> groups = getDataAccess().getTaskGroupsByTask(task.getName());
					if (CollectionUtils.isEmpty(groups) || (taskGroup != null
							&& CollectionUtils.containsAny(groups, taskGroup))) {
						availableListModel.add(task);
					}
				} else {
					availableListModel.add(task);
				}
			}

			if (taskGroup != null) {
				final List<Tasks> tasks = getDataAccess().getTasksByGroup(taskGroup.getName());
				if (tasks != null) {
					int pos;
					for (final Tasks task : tasks) {
						pos = availableListModel.getTaskPosition(task);
						availableListModel.addSelectionInterval(pos, pos);
					}
				}
			}
			isFilled = true;
		}
		this.tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Compares the event source with each button in turn; the script button is matched by
	 * identity.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			final Object object = event.getSource();
			if (getButtonPanel().getButtonCancel().equals(object))
				Cancel_actionPerformed(event);
			else if (getButtonPanel().getButtonDelete().equals(object))
				Delete_actionPerformed(event);
			else if (getButtonPanel().getButtonApply().equals(object))
				Apply_actionPerformed(event);
			else if (getButtonPanel().getButtonOk().equals(object))
				Ok_actionPerformed(event);
			else if (object == getTaskGroupMainPanel().getBtnEditPreEventScript())
				EditPreEventScript_actionPerformed(event);
		}
	}

	/**
	 * Discards unsaved edits and only stores the window bounds.
	 */
	private void Cancel_actionPerformed(final ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * The group is fetched again from the server for the delete dialog. When no task is selected
	 * in the chooser, the delete dialog is told to ignore references. This dialog closes only if
	 * the deletion was not cancelled.
	 */
	private void Delete_actionPerformed(final ActionEvent event) {
		getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final TaskGroups group = dbConnection.getAccess().getTaskGroup(this.actTaskGroupName);
		final DeleteDialog deleteDialog = new DeleteDialog(this, group, this.dbConnection, null);
		if (taskchooser.isSelectionEmpty()) {
			deleteDialog.setIgnoreReferences(true);
		}
		deleteDialog.setVisible(true);
		if (!deleteDialog.isCancelled()) {
			dispose();
		}
		getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Bounds are saved before disposing so the constructor's retrieveBounds can restore them next
	 * time.
	 */
	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Only new groups are checked: a blank name or a name that already exists on the server shows
	 * a message, switches to the main tab, focuses the name field and returns false.
	 */
	private boolean checkTaskGroupName() {
		if (this.isModifyMode) return true;
		final String newTaskGroupName = getTaskGroupMainPanel().getTfName().getText();
		if (StringUtils.isBlank(newTaskGroupName)) {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskGroupDialog.Message.NoGroupName"),
					I18n.get("TaskGroupDialog.Title.TaskGroup", "", 0), JXOptionPane.INFORMATION_MESSAGE);
			tabbedPane.setSelectedComponent(getTaskGroupMainPanel());
			getTaskGroupMainPanel().getTfName().requestFocus();
			return false;
		}
		final TaskGroups taskGroup = getDataAccess().getTaskGroup(newTaskGroupName);
		if (taskGroup != null) {
			JXOptionPane.showMessageDialog(this, I18n.get("TaskGroupDialog.Message.DuplicateGroupName"),
					I18n.get("TaskGroupDialog.Title.TaskGroup", "", 0), JXOptionPane.INFORMATION_MESSAGE);
			tabbedPane.setSelectedComponent(getTaskGroupMainPanel());
			getTaskGroupMainPanel().getTfName().requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * The ACL check runs on a temporary record that holds only the typed name; when write is
	 * denied, a message is shown and nothing is saved, not even the ACL panel. Otherwise nothing
	 * is saved unless a change flag is set.
	 */
	private boolean Apply_actionPerformed(final ActionEvent event) {
		boolean success = true;
		getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			final String newTaskGroupName = getTaskGroupMainPanel().getTfName().getText();
			TaskGroups group = new TaskGroups();
			group.setName(newTaskGroupName);
			boolean canWrite = true;
			try {
				canWrite = dbConnection.getAccess().getAclsDao().canWrite(group, getObjectOrigin());
			} catch (final ServiceException e1) {
			}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(getOwner(),
						I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Update"), I18n.get("Acl.Object.TaskGroup"), newTaskGroupName),
						I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
				return true;
			}
			// Each step runs only if the previous one succeeded, so the group record exists before
			// membership and events are written for it. The tree refresh runs once the name check
			// passes, even if a later step fails.
			if (this.changeTaskGroup || this.changeTaskGroupRelations || this.changeTaskEvent) {
				success = checkTaskGroupName();
				if (success) {
					success = Apply_actionPerformed_Interaction1(event);
					if (success) {
						success = Apply_actionPerformed_Interaction2(event);
					}
					if (success) {
						final TaskDialogMethods taskDialogMethods = new TaskDialogMethods(this.changeTaskEvent,
								getEventTableModel(), null, this.taskGroup, getDataAccess(), this.vTaskEventsByTask);
						success = taskDialogMethods.applyTaskEventChanges();
					}
					CenterArea.getInstance().refreshTreeOfActiveTab();
				}
			}
			// The ACL panel is saved on every apply that passes the access check, whether or not
			// any flag was set.
			this.aclPanel.save();
		} finally {
			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// False when any step failed, which keeps the dialog open on OK.
		return success;
	}

	/**
	 * Copies the form into taskGroup: the name passes through StringControl.standardStringFilter,
	 * a blank comment or blank options are stored as null, and exec is the inverse of the locked
	 * box. The flag is cleared whether or not the save succeeded.
	 */
	private boolean Apply_actionPerformed_Interaction1(final ActionEvent event) {
		if (!this.changeTaskGroup) return true;

		boolean success = false;

		this.taskGroup.setName(StringControl.standardStringFilter(getTaskGroupMainPanel().getTfName().getText()));
		this.taskGroup.setUsercomment(StringUtils.isNotBlank(getTaskGroupMainPanel().getTfComment().getText()) ? getTaskGroupMainPanel().getTfComment().getText() : null);
		this.taskGroup.setOptions(StringUtils.isNotBlank(getTaskGroupMainPanel().getTfOptions().getText()) ? getTaskGroupMainPanel().getTfOptions().getText() : null);
		this.taskGroup.setExec(Boolean.FALSE.equals(getTaskGroupMainPanel().getCkbxLocked().isSelected()));

		// Create path: the group is inserted only when no group with that name exists yet.
		// isModifyMode follows the result, so after a failed insert the name is checked again on
		// the next apply.
		if (StringUtils.isBlank(this.actTaskGroupName)) {
			this.actTaskGroupName = this.taskGroup.getName();
			final TaskGroups count = getDataAccess().getTaskGroup(this.actTaskGroupName);
			if (count == null) {
				success = getDataAccess().insertTaskGroup(this.taskGroup) != null;
				this.isModifyMode = success;
			}
		} else {
			// Modify path: an unchanged name is an update; a different name is inserted as a new
			// group.
			if (Strings.CS.equals(this.actTaskGroupName, this.taskGroup.getName())) {
				success = getDataAccess().updateTaskGroup(this.taskGroup) != null;
			} else {
				success = getDataAccess().insertTaskGroup(this.taskGroup) != null;
			}
		}

		this.changeTaskGroup = false;
		return success;
	}

	/**
	 * Compares the labels selected in the chooser with the group's current members on the server,
	 * using the name field text as the group name. Example: members A and B with B and C selected
	 * add B with order 0 and C with order 1, then remove A.
	 */
	private boolean Apply_actionPerformed_Interaction2(final ActionEvent event) {
		if (!this.changeTaskGroupRelations) return true;

		this.changeTaskGroupRelations = false;

		boolean success = true;

		final Object[] selItems = taskchooser.getSelectedValues();
		final String group = getTaskGroupMainPanel().getTfName().getText();
		if (StringUtils.isBlank(group)) return true;

		final List<Tasks> oldTasks = getDataAccess().getTasksByGroup(group);

		// Nothing selected and nothing stored means there is nothing to do.
		if (ArrayUtils.isEmpty(selItems) && CollectionUtils.isEmpty(oldTasks)) return true;

		// An empty selection removes every current member.
		if (ArrayUtils.isEmpty(selItems) && CollectionUtils.isNotEmpty(oldTasks)) {
			for (final Tasks task : oldTasks) {
				success &= getDataAccess().removeTaskFromGroup(group, task.getName()) != null;
			}
		} else {
			assert ArrayUtils.isNotEmpty(selItems);

			List<String> oldTaskNames =
				oldTasks != null
				? oldTasks.stream().map(Tasks::getName).collect(Collectors.toList())
				: new ArrayList<>();

			assert oldTaskNames != null;

			final List<String> remove = new ArrayList<>(oldTaskNames);

			// Each selected task is added again in list order with orders 0, 1, 2 and so on, so
			// existing members also receive their new position.
			long taskOrder = -1;
			for (final Object item : selItems) {
				if (item instanceof final String task) {
					remove.remove(task);

					// success turns false when any call returns null, but the remaining calls
					// still run.
					success &= getDataAccess().addTaskToGroup(group, task, ++taskOrder) != null;
				}
			}
			if (!remove.isEmpty()) {
				for (final String task : remove) {
					success &= getDataAccess().removeTaskFromGroup(group, task) != null;
				}
			}
		}
		return success;
	}

	/**
	 * Runs the full apply; only on success is the tree refreshed and the dialog closed with its
	 * bounds saved.
	 */
	private void Ok_actionPerformed(final ActionEvent event) {
		getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final boolean success = Apply_actionPerformed(event);
		if (success) {
			final CenterArea aCenterArea = CenterArea.getInstance();
			aCenterArea.refreshTreeOfActiveTab();
			doDisposeAction();
		}
		getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void EditPreEventScript_actionPerformed(final ActionEvent event) {
		// The editor gets the name currently typed, so for an unsaved group it opens on the new
		// name.
		final EditorDialog dlg = new EditorDialog(this.parent, 8, null, this.dbConnection);
		dlg.setTaskGroupName(getTaskGroupMainPanel().getTfName().getText());
		dlg.setModal(true);
		dlg.setVisible(true);
	}

	/**
	 * Typing in the comment or options field marks the record as changed; keys in the name field
	 * go through name_keyTyped.
	 */
	private class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(final KeyEvent event) {
			final Object object = event.getSource();
			if (object == null)
				return;
			if( object.equals(getTaskGroupMainPanel().getTfName()))
				name_keyTyped(event);
			else if(object.equals(getTaskGroupMainPanel().getTfComment())
					|| object.equals(getTaskGroupMainPanel().getCkbxLocked())
					|| object.equals(getTaskGroupMainPanel().getTfOptions()))
				changeTaskGroup = true;
		}

	}

	/**
	 * The length is read before the typed character is inserted. Example: at 49 characters a key
	 * is accepted and at 50 it is consumed. A character that StringControl.umlautStringControl
	 * reports as invalid is consumed too, so it never reaches the field.
	 */
	private void name_keyTyped(final KeyEvent event) {
		final int i = getTaskGroupMainPanel().getTfName().getText().length();
		final char c = event.getKeyChar();
		final boolean invalidChar = StringControl.umlautStringControl(c);
		if (!invalidChar && i < MAX_GRP_NAME_LENGTH) {
			this.changeTaskGroup = true;
		} else {
			event.consume();
		}
	}

	/**
	 * Routes the locked box to its warning handler and marks the record as changed; the hide box
	 * reloads the task list.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			final Object object = event.getSource();
			if (getTaskGroupMainPanel().getCkbxLocked().equals(object)) {
				changeTaskGroup_itemStateChanged(event);
				changeTaskGroup = true;
			}else if (getTaskGroupMainPanel().getChckbxHideTaskInTaskGroup().equals(object)){
				changeHideTaskInTaskGroup_itemStateChanged(event);
			}

		}
	}

	/**
	 * The first item listener is removed so the warning dialog and the re-applied state cause no
	 * nested events. The warning appears only when the box is checked. Restoring the state and
	 * re-adding the listener are queued on the event thread, so that setSelected call is not seen
	 * by this listener.
	 */
	private void changeTaskGroup_itemStateChanged(final ItemEvent event) {
		final JCheckBox source = (JCheckBox) event.getSource();
		final boolean selected = event.getStateChange() == ItemEvent.SELECTED;
		final ItemListener listener = getTaskGroupMainPanel().getCkbxLocked().getItemListeners()[0];
		source.removeItemListener(listener);
		if (selected) {
			String titel = I18n.get("TaskGroupDialog.Title.TaskGroupDeactivated");
			String message = I18n.get("TaskGroupDialog.Dialog.TaskGroupWillBeInactiveMeaning");
			JXOptionPane.showMessageDialog(this,
				message, titel,
				JXOptionPane.WARNING_MESSAGE);
		}
		SwingUtilities.invokeLater(() -> {
			source.setSelected(selected);
			getTaskGroupMainPanel().getCkbxLocked().addItemListener(listener);
		});
	}

	/**
	 * Clears the list and resets isFilled so fillSecondTab reloads with the new filter. The
	 * re-selection of member tasks fires the selection listener, which marks membership as
	 * changed.
	 */
	private void changeHideTaskInTaskGroup_itemStateChanged(final ItemEvent event) {
		availableListModel.clear();
		isFilled = false;
		fillSecondTab();
	}

	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(final WindowEvent event) {
			final Object object = event.getSource();
			if (object == TaskGroupDialog.this)
				TaskGroupDialog_windowOpened(event);
		}

		/**
		 * The window close button goes through doDisposeAction, so it saves the bounds just as
		 * Cancel does.
		 */
		@Override
		public void windowClosing(final WindowEvent event) {
			doDisposeAction();
		}
	}

	/**
	 * A new group focuses the empty name field; an existing one focuses Cancel.
	 */
	private void TaskGroupDialog_windowOpened(final WindowEvent event) {
		if (getTaskGroupMainPanel().getTfName().getText().equals("")) {
			getTaskGroupMainPanel().getTfName().requestFocus();
		} else {
			getButtonPanel().getButtonCancel().requestFocus();
		}
	}

	private class SymChange implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent event) {
			final Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
		}
	}

	/**
	 * Exceptions from the reload are swallowed so switching tabs still works.
	 */
	private void tabbedPane_stateChanged(final ChangeEvent event) {
		try {
			fillSecondTab();
		} catch (final Exception e) {
		}
	}

	/**
	 * Every server call goes through here, so dbConnection must be set, which only the connection
	 * constructors do.
	 */
	private RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	public void setActiveTab(final int tabpos) {
		tabbedPane.setSelectedIndex(tabpos);
	}

	/**
	 * Created on first use with the shared event table model, so the constructor and later calls
	 * all use the same panel.
	 */
	public TaskEventsPanel getTaskEventsPanel() {
		if (taskEventPanel == null) {
			taskEventPanel = new TaskEventsPanel(getEventTableModel(), this);
		}
		return taskEventPanel;
	}

	public TaskGroupMainPanel getTaskGroupMainPanel() {
		if (taskGroupMainPanel == null) {
			taskGroupMainPanel = new TaskGroupMainPanel();
		}
		return taskGroupMainPanel;
	}

	public TaskEventsTableModel getEventTableModel() {
		if (eventTableModel == null) {
			eventTableModel = new TaskEventsTableModel();
		}
		return eventTableModel;
	}

	/**
	 * Any press on the table counts as an event change, even if no cell is edited.
	 */
	public void taskEventTable_mousePerformed(final MouseEvent e) {
		this.changeTaskEvent = true;
	}

	class TableMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(final MouseEvent e)
		{
			final Object source = e.getSource();
			if (getTaskEventsPanel().getTaskEventTable().equals(source))
				taskEventTable_mousePerformed(e);
		}
	}

	/**
	 * OK and Apply are enabled only when every assigned row has a schedule name, media pool,
	 * priority and FDI type. Example: one assigned row without a media pool disables both, and the
	 * loop stops at that row.
	 */
	private void enableButtonOkDependsOnTaskEventTable() {
		TaskEvents taskEvent;
		Boolean selected;
		for (int i = 0; i < getEventTableModel().getRowCount(); i++) {
			taskEvent = getEventTableModel().get(i);
			selected = getEventTableModel().getCustomData(i, "s_assigned", Boolean.class);
			if (selected && (
					StringUtils.isBlank(taskEvent.getScheduleName())
					|| taskEvent.getMediaPool() == null
					|| taskEvent.getPriority() == null
					|| taskEvent.getFdiType() == null
					)
				)
			{
				getButtonPanel().getButtonOk().setEnabled(false);
				getButtonPanel().getButtonApply().setEnabled(false);
				return;
			}
		}
		getButtonPanel().getButtonOk().setEnabled(true);
		getButtonPanel().getButtonApply().setEnabled(true);
	}

	/**
	 * Registers the combo editors the schedule table uses by context name. Active pools are those
	 * neither flagged inactive nor flagged unavailable; a null flag passes. The "mediapoolmodel"
	 * editor keeps a reference to that same list and builds its items when a combo is created, so
	 * the removals below also take CLONE, READ and, unless allowed, SNAP_NETAPP pools out of its
	 * choices.
	 */
	private void registerTaskEventTableEditors(final boolean includeNetAppSnapPools) {
		registerTableEditor("hotcold", SesamConstants.HOT_COLD);

		final List<MediaPools> pools = getDataAccess().getAllMediaPools();
		final List<MediaPools> activePools =
				pools != null
				? pools.stream().filter(p -> !Boolean.TRUE.equals(p.getInactive()) && !Boolean.FALSE.equals(p.getIsAvailable())).collect(Collectors.toList())
				: null;

		registerTableEditor("mediapoolmodel", activePools);

		final Vector<String>  v = new Vector<>();

		if (activePools != null) {
			for (Iterator<MediaPools> iterator = activePools.iterator(); iterator.hasNext();) {
				final MediaPools pool = iterator.next();
				if (MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.READ.equals(pool.getType())) {
					iterator.remove();
				}
				else if (MediaPoolType.SNAP_NETAPP.equals(pool.getType()) && !includeNetAppSnapPools) {
					iterator.remove();
				}
			}
		}
		// Puts an empty string at the front so the combo offers a blank first choice.
		if (!v.contains("")) {
			v.add(0, "");
		}
		final String[] mediapools = v.toArray(new String[v.size()]);
		registerTableEditor("mediapools", mediapools);
		registerTableEditor(CfdiType.class, "fditype", SesamConstants.FDI_TYPES_ENUM);
	}

	/**
	 * The factory builds each editor on demand; its combo lists the given strings, cannot be typed
	 * into, shows at most seven rows and supports search by typing.
	 */
	private void registerTableEditor(final String editorContext, final String[] data) {
		CellEditorManager.registerEditor(String.class, () -> {
			final ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
				private static final long serialVersionUID = -581346998371282417L;

				@Override
				protected ListExComboBox createListComboBox(final ComboBoxModel model, Class<?> valueType) {
					final String[] items = data;
					final ListExComboBox box = new ListExComboBox(items, String.class);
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
	 * Same as the String variant, but registered for the given class, so the CfdiType column gets
	 * the fixed list of FDI types.
	 */
	private void registerTableEditor(final Class<?> customClass, final String editorContext, final Object[] data) {
		CellEditorManager.registerEditor(customClass, () -> {
			final ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
				private static final long serialVersionUID = -581346998371282417L;

				@Override
				protected ListExComboBox createListComboBox(final ComboBoxModel model, Class<?> valueType) {
					final Object[] items = data;
					final ListExComboBox box = new ListExComboBox(items, String.class);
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
	 * Items are copied from the list each time a combo is created, with a leading null so a cell
	 * can be cleared. Example: two pools give the items null, p1, p2. Labels are shown through
	 * ModelConverter.CONTEXT.
	 */
	private void registerTableEditor(final String editorContext, final List<? extends IDisplayLabelProvider> data) {
		CellEditorManager.registerEditor(IDisplayLabelProvider.class, () -> {
			final ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
				private static final long serialVersionUID = -581346998371282417L;

				@Override
				protected ListExComboBox createListComboBox(final ComboBoxModel model, Class<?> valueType) {
					final IDisplayLabelProvider[] items = new IDisplayLabelProvider[data.size() + 1];
					items[0] = null;
					for (int i = 0; i < data.size(); i++) {
						items[i + 1] = data.get(i);
					}
					final ListExComboBox box = new ListExComboBox(items, IDisplayLabelProvider.class);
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
	 * Stores display labels rather than Tasks, so tasks are matched by label: getTaskPosition
	 * scans linearly and returns the first equal label, or -1 when the task is not listed.
	 */
	private static class TaskDualListModel extends DefaultDualListModel {
		private static final long serialVersionUID = -1449483908919801857L;

		public int getTaskPosition(final Tasks task) {
			for (int i=0; i < getSize(); i++) {
				final String elem = (String) getElementAt(i);
				if (elem.equals(task.getDisplayLabel())) {
					return i;
				}
			}
			return -1;
		}

		public void add(final Tasks task) {
				addElement(task.getDisplayLabel());
		}
	}

	/**
	 * For a new group this is the unsaved record, but the permissions tab is added only for
	 * existing groups.
	 */
	@Override
	public IEntity<?> getEntity() {
		assert this.taskGroup != null;
		return this.taskGroup;
	}

	/**
	 * The origin name identifies task groups in the ACL checks made here and by the ACL panel.
	 */
	@Override
	public String getObjectOrigin() {
		return TaskGroupsDao.class.getSimpleName();
	}

	@Override
	public boolean isEditable() {
		return this.canWrite;
	}
}
