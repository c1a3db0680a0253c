/*
 * Shows backup task results grouped by status in a tree table, with a filter bar for date range,
 * location, client, task names, states and result types. The filter settings become a
 * ResultsFilter in getFilter. customInit hides the filter controls that are not needed, labels the
 * context menu items and registers one TaskByStatusListener on the toolbar buttons, menu items and
 * filter panel. runOnce then adds the tree table's cell editor and selection listeners and enables
 * toolbar buttons. Optional predefined task, command, client or location values narrow the filter
 * and extend the docking name and window title. The table type picks one of two lazily created
 * models, one of which loads restartable results.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.actions.backups.DownloadLogFilesArchiveAction;
import de.dorrora.sesam.gui.client.cache.DateListCache;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.eol.expire.IEolExpireDialogContainer;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.common.info.model.ResultsInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.PropertyPanel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.tree.UpdateTreeWorker;
import de.dorrora.swing.tree.UpdateableTreeTableModel;
import de.dorrora.swing.tree.UpdateableTreeTableRow;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The type arguments String, Results and ResultsFilter are the same ones the tree models take
 * through UpdateTreeWorker, so this frame can be passed straight to the model constructors as
 * their worker.
 */
public class TaskByStatus extends ByStatusInternalFrame<String, Results, ResultsFilter>
		implements IEolExpireDialogContainer {

	private static final long serialVersionUID = 563110876694190817L;

	/**
	 * Created in registerListeners during customInit and null before that, so getStatusListener
	 * and every register call depend on customInit having run.
	 */
	protected transient TaskByStatusListener listener;

	/**
	 * Built on first call to getTreeTablePopupMenu and reused after that.
	 */
	private JPopupMenu treeTablePopupMenu;

	/**
	 * Each item is created once with the frame and is transient, so it is not part of serialized
	 * state. prepareMenuItems sets its text and icon, and registerActionListener hooks most of the
	 * items to the shared listener.
	 */
	protected final transient JMenuItem miImmediateStart = UIFactory.createJMenuItem();
	protected final transient JMenuItem miCancel = UIFactory.createJMenuItem();
	protected final transient JMenuItem miProperties = UIFactory.createJMenuItem();
	protected final transient JMenuItem miTaskProperties = UIFactory.createJMenuItem();
	protected final transient JMenuItem miTaskGroupProperties = UIFactory.createJMenuItem();
	protected final transient JMenuItem miRestartTask = UIFactory.createJMenuItem();
	protected final transient JMenuItem miRestartTaskGroup = UIFactory.createJMenuItem();
	protected final transient JMenuItem miSetSearchField = UIFactory.createJMenuItem();
	protected final transient JMenuItem miRestore = UIFactory.createJMenuItem();
	protected final transient JMenuItem miMigrate = UIFactory.createJMenuItem();

	protected final transient JMenuItem miShowResults = UIFactory.createJMenuItem();
	protected final transient JMenuItem miExtendBackupEol = UIFactory.createJMenuItem();
	protected final transient JMenuItem miExpireBackup = UIFactory.createJMenuItem();
	protected final transient JMenuItem miWipBackup = UIFactory.createJMenuItem();
	protected final transient JMenuItem miExtendSavesetEol = UIFactory.createJMenuItem();
	protected final transient JMenuItem miExpireSaveset = UIFactory.createJMenuItem();
	protected final transient JMenuItem miWipSaveset = UIFactory.createJMenuItem();
	protected final transient JMenuItem miLockedOff = UIFactory.createJMenuItem();
	protected final transient JMenuItem miLockedOn = UIFactory.createJMenuItem();
	/**
	 * Its action is built from this frame at field initialisation. Unlike the other items, it is
	 * not labelled in prepareMenuItems and not given the shared listener.
	 */
	protected final transient JMenuItem miDownloadLogArchive = UIFactory
			.createJMenuItem(new DownloadLogFilesArchiveAction(this));

	protected final transient JMenuItem miVmOrSingleFileRestore = UIFactory.createJMenuItem();

	protected final transient JMenuItem miRestoreIntoDumpFile = UIFactory.createJMenuItem();
	protected final transient JMenuItem miDumpFileAndToFileSystem = UIFactory.createJMenuItem();

	protected final transient JMenuItem miGroupwiseGroupware = UIFactory.createJMenuItem();

	protected final transient JMenuItem miVmRestore = UIFactory.createJMenuItem();

	protected final transient JMenuItem miRestoreSqlServer = UIFactory.createJMenuItem();

	protected final transient JMenuItem miRestoreDominoServer = UIFactory.createJMenuItem();
	protected final transient JMenuItem miEDirectory = UIFactory.createJMenuItem();
	protected final transient JMenuItem miIFolder = UIFactory.createJMenuItem();
	protected final transient JMenuItem miPostgres = UIFactory.createJMenuItem();
	protected final transient JMenuItem miRestoreViaWebUI = UIFactory.createJMenuItem();
	protected final transient JMenuItem miVMWareInstantRecovery = UIFactory.createJMenuItem();
	protected final transient JMenuItem miVMWareSandboxRestore = UIFactory.createJMenuItem();
	protected final transient JMenuItem miKopanoMail = UIFactory.createJMenuItem();
	protected final transient JMenuItem miExchangeManualRestore = UIFactory.createJMenuItem();
	protected final transient JMenuItem miExchangeRecoveryPro = UIFactory.createJMenuItem();

	/**
	 * Gets the same icon and text as miRestoreViaWebUI, but no action listener is registered on it
	 * here.
	 */
	protected final transient JMenu menuRestore = UIFactory.createJMenu();

	/**
	 * Records where the mouse was last pressed, which getLastPressedPoint passes on; added to the
	 * tree table by registerLocalMouseListener.
	 */
	private final transient TaskByStatusMouseListener mouseListener = new TaskByStatusMouseListener(this);
	/**
	 * Added to the tree table in setupTreeTable and exposed to subclasses through
	 * getCellEditorListener.
	 */
	private final transient TaskByStatusCellEditorListener cellEditorListener = new TaskByStatusCellEditorListener(
			this);

	/**
	 * Optional fixed task name. When it is not blank it overrides the task list selection in
	 * getFilter and is appended to the docking name.
	 */
	@Setter
	private String predefinedTask;
	/**
	 * Optional fixed command name, used in getFilter only when predefinedTask is blank.
	 */
	@Setter
	@Getter(AccessLevel.PROTECTED)
	private String predefinedCommand;
	/**
	 * Optional fixed client name. getFilter sends it as the client name, whatever the client combo
	 * shows.
	 */
	@Setter
	private String predefinedClient;
	/**
	 * Optional fixed location id, sent as the filter location and ranked first when the window
	 * title is formatted.
	 */
	@Setter
	private Long predefinedLocation;

	/**
	 * Only one of these two models is ever returned by getTreeTableModel, chosen by the table
	 * type; each is built on first use.
	 */
	private TaskTreeTableModel taskTreeTableModel;
	private RestartTasksTreeTableModel restartTasksTreeTableModel;

	protected boolean enableRigthMouseButtonSelection = true;

	public TaskByStatus(final Window owner, final TableTypeConstants.TableType tableType, final String profile) {
		super(owner, tableType, profile);
	}

	@Override
	public String getInternalDockingName() {

		// Appends location, client, task and command in that order, each after a dot, and skips
		// null or blank values. Example: base "Tasks" with location 3 and client "srv1" gives
		// "Tasks.3.srv1", so frames with different presets get distinct docking names.
		StringBuilder name = new StringBuilder(super.getInternalDockingName());
		if (predefinedLocation != null) {
			name.append(".");
			name.append(predefinedLocation.longValue());
		}
		if (StringUtils.isNotBlank(predefinedClient)) {
			name.append(".");
			name.append(predefinedClient);
		}
		if (StringUtils.isNotBlank(predefinedTask)) {
			name.append(".");
			name.append(predefinedTask);
		}
		if (StringUtils.isNotBlank(predefinedCommand)) {
			name.append(".");
			name.append(predefinedCommand);
		}
		return name.toString();
	}

	@Override
	protected String getBaseWindowTitle() {

		// Only the first present value is used, in the order location, client, task, command.
		// Example: location 7 and client "srv1" fill the title pattern with "7". With none set,
		// the pattern is returned without being formatted.
		String title = super.getBaseWindowTitle();
		String obj = null;
		if (predefinedLocation != null) {
			obj = predefinedLocation.toString();
		} else if (StringUtils.isNotBlank(predefinedClient)) {
			obj = predefinedClient;
		} else if (StringUtils.isNotBlank(predefinedTask)) {
			obj = predefinedTask;
		} else if (StringUtils.isNotBlank(predefinedCommand)) {
			obj = predefinedCommand;
		}
		if (StringUtils.isNotBlank(obj)) {
			title = MessageFormat.format(title, obj);
		}
		return title;
	}

	protected void configFilterBar() {

		// Shows the date range, states, result types and task name panes, and hides the read
		// check, media actions and migration type panes.
		getTaskPaneFromTo().setVisible(true);

		getTaskPaneStates().setVisible(true);
		getTaskPaneReadCheck().setVisible(false);
		getTaskPaneMediaActions().setVisible(false);
		getResultTypesPanel().setVisible(true);
		getFilterPanel().getTaskNamesPane().setVisible(true);
		getMigrationTypePane().setVisible(false);
	}

	@Override
	protected void customInit() {
		// set custom Border for check boxes

		getCheckboxPanel().getNotRestoreabelBorder();

		getCheckboxPanel().getRestoreabelBorder();

		// uncheck not required result types
		getPanelResultTypesVE().getCbRestores().setVisible(false);
		getPanelResultTypesVE().getCbRestores().setSelected(false);

		getPanelResultTypesVE().getCbMediaActions().setVisible(false);
		getPanelResultTypesVE().getCbMediaActions().setSelected(false);

		// hide components
		configFilterBar();
		// configFilterBar, then prepareMenuItems, then registerListeners. The listener is created
		// at the start of registerListeners, so every register step after it passes a non-null
		// listener.
		prepareMenuItems();
		registerListeners();
	}

	private void prepareMenuItems() {
		// Each item takes its icon from ImageRegistry and its text from an I18n key. The restore
		// variants further down get text only.
		miImmediateStart.setIcon(ImageRegistry.getInstance().getImageIcon("start"));
		miImmediateStart.setText(I18n.get("Label.ImmediateStart"));

		miCancel.setIcon(ImageRegistry.getInstance().getImageIcon("cancel"));
		miCancel.setText(I18n.get("Button.Cancel"));

		miProperties.setIcon(ImageRegistry.getInstance().getImageIcon("detail"));
		miProperties.setText(I18n.get("Label.Properties"));

		miTaskProperties.setIcon(ImageRegistry.getInstance().getImageIcon("detail"));
		miTaskProperties.setText(I18n.get("Button.TaskProperties"));

		miTaskGroupProperties.setIcon(ImageRegistry.getInstance().getImageIcon("detail"));
		miTaskGroupProperties.setText(I18n.get("TaskByStatus.ItemTaskGroupProperties"));

		miRestartTask.setIcon(ImageRegistry.getInstance().getImageIcon("start"));
		miRestartTask.setText(I18n.get("Button.RestartTask"));

		miRestartTaskGroup.setIcon(ImageRegistry.getInstance().getImageIcon("start"));
		miRestartTaskGroup.setText(I18n.get("Button.RestartTaskGroup"));

		miSetSearchField.setIcon(ImageRegistry.getInstance().getImageIcon("filter"));
		miSetSearchField.setText(I18n.get("TaskByStatus.ItemSearch"));

		// The client icon with the restore and coloured start overlays drawn over it.
		miRestore.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.RESTORE,
						DefaultOverlayImageDescriptors.START_COLORED }));
		miRestore.setText(I18n.get("TaskByStatus.ItemRestore"));

		miRestoreViaWebUI.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("external_browser",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.RESTORE }));
		miRestoreViaWebUI.setText(I18n.get("TaskByStatus.ItemRestoreWebUI"));

		menuRestore.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("external_browser",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.RESTORE }));
		menuRestore.setText(I18n.get("TaskByStatus.ItemRestoreWebUI"));

		miMigrate.setIcon(ImageRegistry.getInstance().getImageIcon("migration"));
		miMigrate.setText(I18n.get("TaskByStatus.ItemMigrate"));

		miShowResults.setIcon(ImageRegistry.getInstance().getImageIcon("refresh"));
		miShowResults.setText(I18n.get("Button.Results"));

		miLockedOff.setIcon(ImageRegistry.getInstance().getImageIcon("toggle_off", 12));
		miLockedOff.setText(I18n.get("ComponentDataStore.Button.LockedOff"));

		miLockedOn.setIcon(ImageRegistry.getInstance().getImageIcon("toggle_on", 12, "toggleOn"));
		miLockedOn.setText(I18n.get("ComponentDataStore.Button.LockedOn"));

		miExtendBackupEol.setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
		miExtendBackupEol.setText(I18n.get("Label.ChangeEol"));
		miExtendBackupEol.setToolTipText(I18n.get("Tooltip.ChangeBackupEol"));

		// The expire and wip items for backups share one text and tooltip, and so do the saveset
		// pair. A JMenuItem's default action command is its text, so a handler must compare the
		// event source object to tell them apart.
		miExpireBackup.setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
		miExpireBackup.setText(I18n.get("Button.Delete"));
		miExpireBackup.setToolTipText(I18n.get("Tooltip.ExpireBackup"));

		miWipBackup.setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
		miWipBackup.setText(I18n.get("Button.Delete"));
		miWipBackup.setToolTipText(I18n.get("Tooltip.ExpireBackup"));

		miExtendSavesetEol.setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
		miExtendSavesetEol.setText(I18n.get("Label.ChangeEol"));
		miExtendSavesetEol.setToolTipText(I18n.get("Tooltip.ChangeSavesetEol"));

		miExpireSaveset.setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
		miExpireSaveset.setText(I18n.get("Button.Delete"));
		miExpireSaveset.setToolTipText(I18n.get("Tooltip.ExpireSaveset"));

		miWipSaveset.setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
		miWipSaveset.setText(I18n.get("Button.Delete"));
		miWipSaveset.setToolTipText(I18n.get("Tooltip.ExpireSaveset"));

		miVMWareInstantRecovery.setText(I18n.get("VMRecoverOption.Title_Instance_recovery"));
		miVMWareSandboxRestore.setText(I18n.get("TaskByStatus.ItemSandboxRestore"));
		miKopanoMail.setText(I18n.get("TaskByStatus.Item.Kopano.GroupwareMail"));

		miVmOrSingleFileRestore.setText(I18n.get("TaskByStatus.Item.VmOrSingleFileRestore"));

		miRestoreIntoDumpFile.setText(I18n.get("TaskByStatus.ItemRestoreToDumpFile"));
		miGroupwiseGroupware.setText(I18n.get("TaskByStatus.Item.RestoreGroupwiseGroupware"));

		miVmRestore.setText(I18n.get("TaskByStatus.Item.VmRestore"));

		miRestoreSqlServer.setText(I18n.get("TaskByStatus.Item.RestoreSqlServer"));

		miRestoreDominoServer.setText(I18n.get("TaskByStatus.Item.RestoreDominoServer"));
		miEDirectory.setText(I18n.get("TaskByStatus.Item.eDirectory"));
		miIFolder.setText(I18n.get("TaskByStatus.Item.iFolder"));
		miPostgres.setText(I18n.get("TaskByStatus.Item.PostgreSQL"));
		miDumpFileAndToFileSystem.setText(I18n.get("TaskByStatus.Item.ToDumpFileAndFileSystem"));
		miExchangeRecoveryPro.setText(I18n.get("TaskByStatus.Item.ExchangeRecoveryPro"));
		miExchangeManualRestore.setText(I18n.get("TaskByStatus.Item.ExchangeManualRestore"));
	}

	@Override
	protected ByStatusListener<?> getStatusListener() {
		// Returns null until customInit has created the listener.
		return listener;
	}

	private void registerListeners() {
		// Must stay first: every register call below passes this listener, and the selection
		// listener added later in setupTreeTable uses it too.
		listener = new TaskByStatusListener(getParentFrame(), this);
		registerActionListener();
		registerListSelectionListener();
		registerLocalMouseListener();
		registerLocalKeyListener();
		registerRefreshButtonListener();

	}

	protected void registerLocalMouseListener() {
		getTreeTable().addMouseListener(mouseListener);
	}

	private void registerLocalKeyListener() {
		getTreeTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {
				// Acts on key release, after the arrow key has moved the selection, so the row
				// read here is the new one. Other keys leave the property panel alone.
				if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
					int pos = getTreeTable().getSelectedRow();
					TaskTreeTableRow row = (TaskTreeTableRow) getTreeTable().getRowAt(pos);
					// Rows without a data object are skipped, so fillPropertyPanel only receives a
					// result from a populated row.
					if (row != null && row.getObj() != null) {
						fillPropertyPanel(row.getObj().getResult());
					}
				}
			}
		});
	}

	private void registerActionListener() {
		// The toolbar buttons, nearly all menu items and the filter panel's show button share this
		// one listener.
		getToolbar().getButtonShow().addActionListener(listener);
		getToolbar().getButtonProperties().addActionListener(listener);
		getToolbar().getButtonExpand().addActionListener(listener);
		getToolbar().getButtonCollapse().addActionListener(listener);
		getToolbar().getButtonHelp().addActionListener(listener);
		getToolbar().getButtonExport().addActionListener(listener);
		getToolbar().getButtonBreak().addActionListener(listener);
		getToolbar().getButtonFilter().addActionListener(listener);
		getToolbar().getButtonPrint().addActionListener(listener);

		miImmediateStart.addActionListener(listener);
		miCancel.addActionListener(listener);
		miProperties.addActionListener(listener);
		miTaskProperties.addActionListener(listener);
		miTaskGroupProperties.addActionListener(listener);
		miRestartTask.addActionListener(listener);
		miRestartTaskGroup.addActionListener(listener);
		miRestoreViaWebUI.addActionListener(listener);
		miVMWareInstantRecovery.addActionListener(listener);
		miVMWareSandboxRestore.addActionListener(listener);
		miKopanoMail.addActionListener(listener);

		miVmOrSingleFileRestore.addActionListener(listener);

		miRestoreIntoDumpFile.addActionListener(listener);
		miGroupwiseGroupware.addActionListener(listener);
		miVmRestore.addActionListener(listener);

		miRestoreSqlServer.addActionListener(listener);

		miRestoreDominoServer.addActionListener(listener);

		miEDirectory.addActionListener(listener);
		miIFolder.addActionListener(listener);
		miPostgres.addActionListener(listener);
		miDumpFileAndToFileSystem.addActionListener(listener);
		miSetSearchField.addActionListener(listener);
		miRestore.addActionListener(listener);
		miMigrate.addActionListener(listener);
		miShowResults.addActionListener(listener);
		miLockedOff.addActionListener(listener);
		miLockedOn.addActionListener(listener);
		miExtendBackupEol.addActionListener(listener);
		miExpireBackup.addActionListener(listener);
		miExtendSavesetEol.addActionListener(listener);
		miExpireSaveset.addActionListener(listener);
		miWipBackup.addActionListener(listener);
		miWipSaveset.addActionListener(listener);
		miExchangeManualRestore.addActionListener(listener);
		miExchangeRecoveryPro.addActionListener(listener);

		getFilterPanel().getButtonShow().addActionListener(listener);
	}

	private void registerListSelectionListener() {
		// Changing the task list selection can reload the table without pressing the show button.
		getFilterList().addListSelectionListener(new FilterTaskSelectionListener());
	}

	private class FilterTaskSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(final ListSelectionEvent e) {
			// Reloads only when immediate refresh is checked. Events with getValueIsAdjusting set
			// are ignored, so a drag over several entries causes a single reload once the
			// selection settles.
			if (getCBImmediateFilterRefresh().isSelected() && !e.getValueIsAdjusting()) {
				doLoadEntries();
			}
		}

	}

	private void setupTreeTable() {
		// Called from runOnce, not customInit. The row selection model gets the same
		// TaskByStatusListener that handles the buttons.
		getTreeTable().addCellEditorListener(cellEditorListener);

		ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}

	protected final TaskByStatusCellEditorListener getCellEditorListener() {
		return cellEditorListener;
	}

	@Override
	public Point getLastPressedPoint() {
		return mouseListener.getLastPressedPoint();
	}

	@Override
	public SortableTable getTable() {
		// The tree table serves as the sortable table for callers that ask for a plain table.
		return getTreeTable();
	}

	@Override
	public TableModel getTableModel() {
		return getTreeTableModel();
	}

	@Override
	public void closeContainer() {
	}

	@Override
	public void refreshContainer() {
		// Always reloads in FULL mode, whatever refresh mode might be set elsewhere.
		updateTreeContent(DockableRefreshMode.FULL);
	}

	@Override
	public String getFdiType(final int row) {
		String fdiType = null;
		// Any row outside 0 to rowCount-1, -1 included, returns null. The row is checked against
		// the tree table model's row count.
		if (row >= 0 && row < getTreeTableModel().getRowCount()) {
			// fdi type column, shifted by one in the restart table
			int column = 16;
			if (TableTypeConstants.TableType.RESTART_TASK.equals(getTreeTableType())) {
				// Example: getFdiType(2) in the RESTART_TASK view reads column 17 of row 2. In any
				// other view it reads column 16.
				column = 17;
			}
			fdiType = (String) getTreeTableModel().getValueAt(row, column);
		}
		return fdiType;
	}

	protected void fillPropertyPanel(final Results value) {
		// The caller must pass a result. The assert only fires when assertions are on, and with no
		// property panel the call does nothing.
		assert value != null;
		PropertyPanel panel = getPropertyPanel();
		if (panel != null) {
			panel.updatePropertyTable(ResultsInfo.getProperties(getDataAccess(), value));
		}
	}

	protected JPopupMenu getTreeTablePopupMenu() {
		if (treeTablePopupMenu == null) {
			// The menu is created on first request, so every caller shares the same instance.
			treeTablePopupMenu = UIFactory.createJPopupMenu();
		}
		return treeTablePopupMenu;
	}

	@Override
	protected void runOnce() {
		// Enables show, filter and export, wires the table listeners and then registers the filter
		// bar listeners with the same listener.
		getToolbar().getButtonShow().setEnabled(true);
		getToolbar().getButtonFilter().setEnabled(true);
		getToolbar().getButtonExport().setEnabled(true);

		setupTreeTable();

		registerFilterBarListeners(listener);
		getTreeTable().repaint();
	}

	public Date getFrom() {
		// When no start date is selected, today's date is added to the combo and selected, so this
		// getter also changes the UI and later calls return that same entry.
		SepDate from = (SepDate) getFilterPanel().getFromToPanel().getFromCB().getSelected();
		if (from == null) {
			from = new SepDate(new Date());
			getFilterPanel().getFromToPanel().getFromCB().addItem(from);
			getFilterPanel().getFromToPanel().getFromCB().setSelectedItem(from);
		}
		return from.getDate();
	}

	@Override
	protected void setFilterSetDefaults() {
		super.setFilterSetDefaults();
		// Example: a backup user without admin or operator rights loses the new day, startup,
		// command events and media action boxes, while the group box stays. A user with none of
		// the three rights loses the group box as well.
		boolean isAdmin = LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
		boolean isBackup = LocalGuiSettings.get().hasPermissionType(SepPermissionType.BACKUP_USER);
		boolean isOperator = LocalGuiSettings.get().hasPermissionType(SepPermissionType.OPERATOR);
		if (!isAdmin && !isOperator) {
			getPanelResultTypesVE().getCbNewDay().setVisible(false);
			getPanelResultTypesVE().getCbNewDay().setSelected(false);
			getPanelResultTypesVE().getCbStartup().setVisible(false);
			getPanelResultTypesVE().getCbStartup().setSelected(false);
			getPanelResultTypesVE().getCbCommandEvents().setVisible(false);
			getPanelResultTypesVE().getCbCommandEvents().setSelected(false);
			getPanelResultTypesVE().getCbMediaActions().setVisible(false);
			getPanelResultTypesVE().getCbMediaActions().setSelected(false);
			getPanelResultTypesVE().getCbSelectAllEvents().setVisible(false);
		}

		if (!isAdmin && !isBackup && !isOperator) {
			getPanelResultTypesVE().getCbGroup().setVisible(false);
			getPanelResultTypesVE().getCbGroup().setSelected(false);
		}

		// Task and replication boxes are hidden and deselected for every user, so in
		// retrieveSelectedFdiTypes an empty selection always falls back to NONE_SELECTED.
		getPanelResultTypesVE().getCbMTask().setVisible(false);
		getPanelResultTypesVE().getCbMTask().setSelected(false);
		getPanelResultTypesVE().getCbReplicationTask().setVisible(false);
		getPanelResultTypesVE().getCbReplicationTask().setSelected(false);
	}

	@Override
	public ResultsFilter getFilter() {

		List<StateType> states = retrieveSelectedStates();
		List<EventFlag> fdiTypes = retrieveSelectedFdiTypes();
		Locations selectedLocation = (Locations) getFilterPanel().getFromToPanel().getLocationCB().getSelected();
		Clients selectedClient = (Clients) getFilterPanel().getFromToPanel().getClientCB().getSelected();
		boolean showExternalResults = getPanelResultTypesVE().getCbExternal().isSelected();

		SepDate to = (SepDate) getFilterPanel().getFromToPanel().getToCB().getSelected();

		// Same fallback as getFrom: a missing end date becomes today, and that entry is added to
		// the combo and selected.
		if (to == null) {
			to = new SepDate(new Date());
			getFilterPanel().getFromToPanel().getToCB().addItem(to);
			getFilterPanel().getFromToPanel().getToCB().setSelectedItem(to);
		}
		Date toDate = to.getDate();
		List<Tasks> selectedTasks = new ArrayList<>();
		// A predefined task wins over a predefined command, and either one replaces the task list
		// selection. Example: a blank task and command "cmd1" give a single Tasks("cmd1").
		if (StringUtils.isNotBlank(predefinedTask) || StringUtils.isNotBlank(predefinedCommand)) {
			selectedTasks.add(new Tasks(
					StringUtils.isNotBlank(predefinedTask) ? predefinedTask : predefinedCommand));
		} else {
			List<String> taskNames = getFilterPanel().getPanelTaskNamesVE().getSelectedValues();
			for (String s : taskNames) {
				selectedTasks.add(new Tasks(s));
			}
		}
		ResultsFilter filter = new ResultsFilter();
		// The predefined client and location are set even when the combos also hold a client or
		// location, so both kinds of restriction can reach the filter together.
		if (StringUtils.isNotBlank(predefinedClient)) {
			filter.setClientName(predefinedClient);
		}
		if (predefinedLocation != null) {
			filter.setLocation(predefinedLocation);
		}
		if (selectedClient != null) { // selected client takes precedence over the location
			filter.setClients(selectedClient.getId());
		} else if (selectedLocation != null) {
			// With a location but no client chosen, the filter gets the ids of the clients that
			// getClientForClientFilter returns. If that list is null or empty, no client
			// restriction is set.
			List<Clients> clients = getClientForClientFilter(getClientsFromResults());
			if (clients != null && !clients.isEmpty()) {
				List<Long> ids = clients.stream().map(Clients::getId).collect(Collectors.toList());
				filter.setClients(!ids.isEmpty() ? ids.toArray(new Long[] {}) : null);
			}
		}
		// getFrom may add today's date to the start combo as a side effect.
		filter.setSesamDate(getFrom(), toDate);
		// Empty selections become null rather than empty arrays. filterChanged treats null and
		// empty alike through ArrayUtils.isEmpty.
		filter.setFdiTypes(!fdiTypes.isEmpty() ? fdiTypes.toArray(new EventFlag[] {}) : null);
		filter.setStates(!states.isEmpty() ? states.toArray(new StateType[] {}) : null);
		filter.setTasks(!selectedTasks.isEmpty() ? selectedTasks.toArray(new Tasks[] {}) : null);
		filter.setShowExternResults(showExternalResults);
		// Both flags are fixed here. getEmptyFilter turns fillLastSuccessful off for its lighter
		// queries.
		filter.setHidePartiallyDeleted(true);
		filter.setFillLastSuccessful(true);
		return filter;
	}

	@Override
	public boolean filterChanged(final ResultsFilter a, final ResultsFilter b) {
		if (a == null || b == null) {
			return true;
		}
		// Two filters differ when either is null. Otherwise only clients, fdi types,
		// partial-delete hiding, dates, external results, states and tasks are compared. Clients,
		// fdi types, dates and states use Arrays.equals, so the same entries in a different order
		// count as a change.
		if (ArrayUtils.isEmpty(a.getClients()) && !ArrayUtils.isEmpty(b.getClients())
				|| !ArrayUtils.isEmpty(a.getClients()) && ArrayUtils.isEmpty(b.getClients())
				|| ArrayUtils.getLength(a.getClients()) != ArrayUtils.getLength(b.getClients())
				|| !ArrayUtils.isEmpty(a.getClients()) && !ArrayUtils.isEmpty(b.getClients())
						&& !Arrays.equals(a.getClients(), b.getClients())) {
			return true;
		}
		if (ArrayUtils.isEmpty(a.getFdiTypes()) && !ArrayUtils.isEmpty(b.getFdiTypes())
				|| !ArrayUtils.isEmpty(a.getFdiTypes()) && ArrayUtils.isEmpty(b.getFdiTypes())
				|| !ArrayUtils.isEmpty(a.getFdiTypes()) && !ArrayUtils.isEmpty(b.getFdiTypes())
						&& !Arrays.equals(a.getFdiTypes(), b.getFdiTypes())) {
			return true;
		}
		if (a.isHidePartiallyDeleted() != b.isHidePartiallyDeleted()) {
			return true;
		}
		// A null date array and an empty one count as equal, because isEmpty is true for both.
		if (ArrayUtils.isEmpty(a.getSesamDate()) && !ArrayUtils.isEmpty(b.getSesamDate())
				|| !ArrayUtils.isEmpty(a.getSesamDate()) && ArrayUtils.isEmpty(b.getSesamDate())
				|| !ArrayUtils.isEmpty(a.getSesamDate()) && !ArrayUtils.isEmpty(b.getSesamDate())
						&& !Arrays.equals(a.getSesamDate(), b.getSesamDate())) {
			return true;
		}
		if (a.isShowExternResults() != b.isShowExternResults()) {
			return true;
		}
		if (ArrayUtils.isEmpty(a.getStates()) && !ArrayUtils.isEmpty(b.getStates())
				|| !ArrayUtils.isEmpty(a.getStates()) && ArrayUtils.isEmpty(b.getStates())
				|| !ArrayUtils.isEmpty(a.getStates()) && !ArrayUtils.isEmpty(b.getStates())
						&& !Arrays.equals(a.getStates(), b.getStates())) {
			return true;
		}
		// Tasks are first compared by count alone. The loop below then checks names, so their
		// order does not matter.
		if (ArrayUtils.isEmpty(a.getTasks()) && !ArrayUtils.isEmpty(b.getTasks())
				|| !ArrayUtils.isEmpty(a.getTasks()) && ArrayUtils.isEmpty(b.getTasks())
				|| ArrayUtils.getLength(a.getTasks()) != ArrayUtils.getLength(b.getTasks())) {
			return true;
		}
		// Each task name in a must match some name in b by equals. Example: [t1,t2] against
		// [t2,t1] reports no change, while [t1,t2] against [t1,t3] reports one.
		if (a.getTasks() != null && b.getTasks() != null) {
			for (Tasks at : a.getTasks()) {
				boolean found = false;
				for (Tasks bt : b.getTasks()) {
					if (at.getName().equals(bt.getName())) {
						found = true;
						break;
					}
				}
				if (!found) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds placeholder rows for tasks that have no result yet, so they can appear in the tree.
	 * The name is the task's primary key and the state is UNUSED. A count of -1, null size fields
	 * and fdi type NONE mark them as never run, and the origin server is the current connection's
	 * server. A null list gives an empty list, and each task must have a non-null type.
	 */
	protected List<Results> convertUnstartedTasksToResultsEntries(final List<Tasks> unstartedTasks) {
		List<Results> retVal = new ArrayList<>();
		Results res;
		if (unstartedTasks != null) {
			for (Tasks task : unstartedTasks) {
				res = new Results();
				res.setName(task.getPK());
				res.setTask(task.getName());
				res.setUsercomment(I18n.get("TaskByStatus.UserComment"));
				res.setState(StateType.UNUSED);
				res.setCnt(-1L);
				res.setBlocks(null);
				res.setDataSize(null);
				res.setThroughput(null);
				res.setBackupType(task.getType().getBackupType());
				res.setBackupCmd(task.getBackupCmd());
				res.setBackupOptions(task.getBackupOptions());
				res.setClient(task.getClient() != null ? task.getClient().getName() : null);
				res.setSource(task.getSource());
				res.setExclude(task.getExclude());
				res.setFdiType(new EventFlag(ResultFdiType.NONE));
				res.setOriginServer(getDataAccess().getServerConnection().getServerName());
				res.setMtime(task.getMtime());
				retVal.add(res);
			}
		}
		return retVal;
	}

	/**
	 * returns a list of the selected Fdi-Types
	 *
	 * @return List
	 */

	protected List<EventFlag> retrieveSelectedFdiTypes() {

		// Backup and group each combine with the full, diff, inc and copy boxes. Example: backup
		// and group with full and inc checked give four flags: NONE/FULL, NONE/INCR, ENABLED/FULL
		// and ENABLED/INCR.
		List<EventFlag> v = new ArrayList<>();

		if (getPanelResultTypesVE().getCbBackup().isSelected()) {
			if (getPanelResultTypesVE().getCbFull().isSelected()) {
				v.add(new EventFlag(GroupMode.NONE, ResultFdiType.FULL));
			}
			if (getPanelResultTypesVE().getCbDiff().isSelected()) {
				v.add(new EventFlag(GroupMode.NONE, ResultFdiType.DIFF));
			}
			if (getPanelResultTypesVE().getCbInc().isSelected()) {
				v.add(new EventFlag(GroupMode.NONE, ResultFdiType.INCR));
			}
			if (getPanelResultTypesVE().getCbCopy().isSelected()) {
				v.add(new EventFlag(GroupMode.NONE, ResultFdiType.COPY));
			}
		}
		if (getPanelResultTypesVE().getCbGroup().isSelected()) {
			if (getPanelResultTypesVE().getCbFull().isSelected()) {
				v.add(new EventFlag(GroupMode.ENABLED, ResultFdiType.FULL));
			}
			if (getPanelResultTypesVE().getCbDiff().isSelected()) {
				v.add(new EventFlag(GroupMode.ENABLED, ResultFdiType.DIFF));
			}
			if (getPanelResultTypesVE().getCbInc().isSelected()) {
				v.add(new EventFlag(GroupMode.ENABLED, ResultFdiType.INCR));
			}
			if (getPanelResultTypesVE().getCbCopy().isSelected()) {
				v.add(new EventFlag(GroupMode.ENABLED, ResultFdiType.COPY));
			}
		}
		if (getPanelResultTypesVE().getCbCommandEvents().isSelected()) {
			v.add(new EventFlag(GroupMode.NONE, ResultFdiType.EXECUTE));
		}
		if (getPanelResultTypesVE().getCbMediaActions().isSelected()) {
			v.add(new EventFlag(GroupMode.NONE, ResultFdiType.MEDIA));
		}
		if (getPanelResultTypesVE().getCbNewDay().isSelected()) {
			v.add(new EventFlag(GroupMode.NONE, ResultFdiType.NEWDAY));
		}
		if (getPanelResultTypesVE().getCbStartup().isSelected()) {
			v.add(new EventFlag(GroupMode.NONE, ResultFdiType.STARTUP));
		}
		// If nothing was picked and neither task nor replication box is checked, the NONE_SELECTED
		// flag is added. The list is then never empty, so getFilter always sets fdi types in that
		// case.
		if (v.isEmpty() && !getPanelResultTypesVE().getCbMTask().isSelected()
				&& !getPanelResultTypesVE().getCbReplicationTask().isSelected()) {
			v.add(new EventFlag(GroupMode.NONE, ResultFdiType.NONE_SELECTED));
		}
		return v;
	}

	public boolean isOneChildStateSuccessful(final TaskTreeTableRow row, final int rowNumber) {

		boolean success = false;
		StateType state;

		// Returns true if any item from the subtask is successful
		List<TaskTreeTableRow> rowChilds = (List<TaskTreeTableRow>) row.getChildren();

		if (rowChilds != null && !rowChilds.isEmpty()) {

			for (TaskTreeTableRow childRow : rowChilds) {
				state = (StateType) childRow.getValueAt(1);
				if ((state == StateType.SUCCESSFUL || state == StateType.INFO) && !success) {
					success = true;
				}
			}
		} else {
			return false;
		}
		return success;
	}

	public Results getResult(final String saveset) {
		// Loads the result for the given saveset straight from the data access layer.
		return getDataAccess().getResult(saveset);
	}

	@Override
	public UpdateableTreeTableModel<String, Results, TaskDataObject, ResultsFilter, TaskTreeTableRow> getTreeTableModel() {
		// RESTART_TASK selects the restart model; every other table type uses the task model.
		if (getTreeTableType() == TableTypeConstants.TableType.RESTART_TASK) {
			return getRestartTaskTreeTableModel();
		} else {
			return getTaskTreeTableModel();
		}
	}

	/**
	 * @return the taskTreeTableModel
	 */
	protected TaskTreeTableModel getTaskTreeTableModel() {
		// Column identifiers are set only when the model is created, so later changes to the
		// column names do not reach an existing model.
		if (taskTreeTableModel == null) {
			taskTreeTableModel = createTaskTreeTableModel(this, getTreeTableType());
			taskTreeTableModel.setColumnIdentifiers(getColumnNames());
		}
		return taskTreeTableModel;
	}

	/**
	 * Protected factory, so a subclass can override it to supply its own model. Both arguments
	 * must be non-null.
	 */
	protected TaskTreeTableModel createTaskTreeTableModel(final UpdateTreeWorker<String, Results, ResultsFilter> worker,
			final TableTypeConstants.TableType tableType) {
		assert worker != null;
		assert tableType != null;
		return new TaskTreeTableModel(worker, tableType);
	}

	/**
	 * @return the restartTaskTreeTableModel
	 */
	protected RestartTasksTreeTableModel getRestartTaskTreeTableModel() {
		if (restartTasksTreeTableModel == null) {
			// This override does not read the filter argument. It loads restartable results from
			// the start date given by getFrom and from the client combo's selected item, passing
			// null for the middle argument.
			restartTasksTreeTableModel = new RestartTasksTreeTableModel(this, getTreeTableType()) {
				private static final long serialVersionUID = 8506899888288174950L;

				@Override
				public List<Results> retrieveFilteredData(final LocalDBConns conn, final ResultsFilter filter) {
					assert conn != null;
					String chosenClient = (String) TaskByStatus.this.getFilterPanel().getFromToPanel().getClientCB()
							.getSelectedItem();
					return conn.getAccess().getRestartable(TaskByStatus.this.getFrom(), null, chosenClient);
				}
			};
			restartTasksTreeTableModel.setColumnIdentifiers(getColumnNames());

		}
		return restartTasksTreeTableModel;
	}

	protected TaskTreeTableRow getTaskTreeTableRowAt(final TreeTable table, final int rowIndex) {
		assert table != null;
		Row row = table.getRowAt(rowIndex);
		// Returns null for any row that is not a TaskTreeTableRow, so callers must check before
		// use.
		return row instanceof TaskTreeTableRow ? (TaskTreeTableRow) row : null;
	}

	@Override
	protected void initSortingColumns(final List<ISortableTableModel.SortItem> sortingColumns) {
		super.initSortingColumns(sortingColumns);
		// The default sort is descending on column 5, or column 6 in the restart view, where
		// columns are shifted by one as in getFdiType. It is appended after the sort items the
		// base class adds.
		int index = 5;
		if (getTreeTableType() == TableTypeConstants.TableType.RESTART_TASK) {
			index++;
		}
		sortingColumns.add(new ISortableTableModel.SortItem(index, false));
	}

	@Override
	protected int getRecordCountFromRows(final TableModel model) {
		assert model != null;
		int count = -1;
		// Counts records rather than rows: each visible row adds the length of its extended id
		// array, and a null array counts as 0. Example: three rows holding 2, 0 and 1 ids give 3.
		UpdateableTreeTableModel<?, ?, ?, ?, UpdateableTreeTableRow<?, ?>> m = (UpdateableTreeTableModel) TableModelWrapperUtils
				.getActualTableModel(model, UpdateableTreeTableModel.class);
		if (m != null && model instanceof FilterableTreeTableModel) {
			count = 0;
			@SuppressWarnings("unchecked")
			FilterableTreeTableModel<Row> fm = (FilterableTreeTableModel<Row>) model;
			int rowCount = fm.getRowCount();
			if (rowCount > 0) {
				for (int i = 0; i < rowCount; i++) {
					Row row = fm.getRowAt(i);
					if (row instanceof UpdateableTreeTableRow) {
						count += ArrayUtils.getLength(m.getExtendedIdsForRow((UpdateableTreeTableRow<?, ?>) row));
					}
				}
			}
		}
		// A filterable model with zero rows returns 0. Only when the model cannot be unwrapped, or
		// is not a FilterableTreeTableModel, does the count stay at -1 and the base method take
		// over.
		return count > -1 ? count : super.getRecordCountFromRows(model);
	}

	@Override
	public DateListCache getSesamDates(final boolean ignoreCache) {
		// When ignoreCache is true the data access layer is asked not to use its cached dates.
		return getDataAccess().getResultDates(ignoreCache);
	}

	@Override
	public ResultsFilter getEmptyFilter(final ResultsFilter filter) {
		// Builds a lighter query with a fixed column list and sort order. From the given filter it
		// copies only the dates, the task name and the tasks; with null, none of these are set.
		// fillLastSuccessful is switched off, unlike in getFilter.
		ResultsFilter f = new ResultsFilter();
		f.setForceColumns("r.saveset,saveset_id,r.backup_type,r.client_id,r.task,r.media_pool,"
				+ "r.fdi_type,r.subtask_flag,r.session_id,r.mtime");
		f.orderBy = "r.saveset,r.backup_type,r.client_id,r.task,r.media_pool";
		f.setFillLastSuccessful(false);
		if (filter != null) {
			f.setSesamDate(filter.getSesamDate());
			f.setTaskName(filter.getTaskName());
			f.setTasks(filter.getTasks());
		}
		return f;
	}

	@Override
	protected int getResultCountFilteredByDate(final Date start, final Date end) {
		super.getResultCountFilteredByDate(start, end);
		// The count uses the date range and the client label from the combo, and goes through
		// whichever model getTreeTableModel returns, so the restart view counts with the restart
		// model.
		ResultsFilter filter = getEmptyFilter(null);
		filter.setSesamDate(start, end);
		filter.setClientName(getFilterPanel().getFromToPanel().getClientCB().getSelectedLabel());
		return getTreeTableModel().retrieveFilteredCount(getServerConnection(), filter);
	}

}
