/*
 * Base class for the dockable status views. Each view shows result entities in a tree table that
 * can be sorted and filtered, and each view has a filter side panel. The tree table sits on a
 * subclass-supplied UpdateableTreeTableModel, which is wrapped in a quick-filter model, a
 * header-filter model and a sortable model. A status line shows record counts, summed data sizes
 * and a progress bar, driven by query-status callbacks. Filter-panel selections are encoded as
 * short code lists in a FilterSet, saved per layout and table name through the profiles manager,
 * and decoded again in loadLayout. The initialized flag blocks loading while layouts or date lists
 * are rebuilt, and doShow chooses between a full load and an incremental update.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.grid.ValueProvider;
import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.status.ProgressStatusBarItem;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.cache.DateListCache;
import de.dorrora.sesam.gui.client.cache.interfaces.ICacheStateListener;
import de.dorrora.sesam.gui.client.cache.interfaces.IConnectionStateListener;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.ByStatusColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.MediaColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.MigrationColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.RestoreColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.TaskColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.filterbar.PanelResultTypesVE;
import de.dorrora.sesam.gui.client.status.media.DatastoreMediaActions;
import de.dorrora.sesam.gui.client.status.media.MediaByStatusColumns;
import de.dorrora.sesam.gui.client.status.migration.MigrationByStatusColumns;
import de.dorrora.sesam.gui.client.status.migration.RestartMigrationColumns;
import de.dorrora.sesam.gui.client.status.restore.RestoreByStatusColumns;
import de.dorrora.sesam.gui.client.status.result.ResultByStatusColumns;
import de.dorrora.sesam.gui.client.status.result.ResultColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.task.DataStoreSavesets;
import de.dorrora.sesam.gui.client.status.task.RestartTasksColumns;
import de.dorrora.sesam.gui.client.status.task.TaskByStatusColumns;
import de.dorrora.sesam.gui.client.toolbar.ViewSelectionToolbar;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeToolBarParent;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewSelectionToolbarParent;
import de.dorrora.sesam.gui.client.wizard.IRestoreWizardDelegate;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MtimeFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.tree.UpdateTreeWorker;
import de.dorrora.swing.tree.UpdateableTreeTableModel;
import de.dorrora.swing.tree.UpdateableTreeTableRow;
import de.dorrora.swing.treetable.export.ExportTreeTableModel;
import de.dorrora.swing.treetable.toolbar.TreeTableGridMode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * PK is the row key type, DATA_MODEL the entity type and FILTER the query filter that doShow hands
 * to the model's filterChanged. Subclasses must supply getTreeTableModel, getStatusListener,
 * customInit and runOnce. Several methods assert that they run on the Swing event thread, and the
 * refresh methods post their work with invokeLater.
 */
public abstract class ByStatusInternalFrame<PK, DATA_MODEL extends MultiServerMtimeEntity<PK>, FILTER extends MtimeFilter>
        extends DockableCenterPanel<ByStatusToolBar, ByStatusFilterPanel> implements UpdateTreeWorker<PK, DATA_MODEL, FILTER>,
        IViewSelectionToolbarParent, IViewModeToolBarParent, IConnectionStateListener, IRestoreWizardDelegate {

    private static final long serialVersionUID = 7589789883741336171L;

    /**
     * Fixed for the life of the view. It selects the column customizer, the column names and the
     * base title, and it gives the table name that keys every stored profile value of this view.
     */
    private final TableType tableType;
    private ByStatusPanel byStatusPanel;
    private TreeTable treeTable;
    /**
     * Created lazily by getFilterSet, so it can be null until then. fillLocationCB and
     * fillClientCB read this field directly and skip restoring a stored location or client while
     * it is null.
     */
    protected FilterSet filterSet;
    private final ContextLogger logger = new ContextLogger(ByStatusInternalFrame.class);
    private JPanel jContentPane;
    /**
     * One-shot request to auto-size the columns. It is set when the column settings fall back to
     * defaults or the view mode switches, and initColumnWithAutoResize clears it the first time
     * the model has rows.
     */
    private boolean autoResizeOneTime;
    private TableScrollPane tableScrollPane;
    /**
     * These two values mirror the stored dateRange list. dateRangeOffset is the index distance
     * between the from and to combos, and toOffset is the to combo index. selectFromAndToCBIndex
     * turns them back into selections.
     */
    private int dateRangeOffset = 0;
    private int toOffset = 0;
    private ByStatusColumnChooserPopupMenuCustomizer tableColumnCustomizer;

    /**
     * False while loadLayout or the date-list refill runs. doShow, doLoadEntries and
     * doUpdateEntries do nothing while it is false, so listener events fired during setup cannot
     * start a query.
     */
    private boolean initialized;
    /**
     * Mirrors whether addFilterBarListeners or removeFilterBarListeners ran last.
     */
    private boolean isFilterListenerActive;
    /**
     * Set when this view's connection is SUSPENDED. The next doUpdateTreeContent then does a full
     * reload instead of an incremental update, and doLoadEntries clears the flag once a load has
     * started.
     */
    private boolean forceFullReload;
    /**
     * Set by selectMaxDateRange. While true, customizeStatusMessage appends the restricted-range
     * hint whenever the from/to selection is narrower than the full list.
     */
    private boolean maxDateRangeExpected;
    /**
     * trackCount is the number of rows received and trackTotal the number expected, both fed by
     * the two query-status callbacks. Their ratio drives the progress bar, and a positive
     * trackTotal makes doUpdateTreeContent update rather than reload.
     */
    private int trackCount = 0;
    private int trackTotal = 0;
    /** Set once a newday event was detected, until records of the current day are found. */
    private boolean monitorTableForNewRecords;
    /**
     * Kept in a field so byStatusCloseActions can remove exactly the instance that
     * byStatusOpenActions added.
     */
    private PropertyChangeListener propertyChangeListener;
    private final ByteFormatter bf = new ByteFormatter();
    private String defaultProfile = null;

    /**
     * Setup runs in a fixed order. The title lookup needs tableType, so the field is set first.
     * The content pane must exist before initFilterPanel, because initFilterPanel also names the
     * collapsible pane inside ByStatusPanel. The save-view listener is attached last.
     */
    private ByStatusInternalFrame(Window frame, TableType tableType) {
        super(frame);
        assert tableType != null;
        this.tableType = tableType;
        setTitle(getBaseWindowTitle());
        setLayout(new BorderLayout(0, 0));
        add(getJContentPane(), BorderLayout.CENTER);
        initFilterPanel();
        initGlobalListener();
    }

    /**
     * Applies the layout name only after the private constructor has built all components. No
     * layout is loaded here; that happens in the open actions or in the first content update.
     */
    public ByStatusInternalFrame(Window frame, TableType tableType, String layout) {
        this(frame, tableType);
        setCurrentLayout(layout);
    }

    private void initGlobalListener() {
        // The save-view button persists the current layout through saveLayout, which writes every
        // pane, column, format and filter setting of this view.
        getToolbar().getButtonSaveView().addActionListener(e -> saveView_actionPerformed());
    }

    private void saveView_actionPerformed() {
        saveLayout();
    }

    /**
     * Copies the current checkbox and combo states into the FilterSet. saveLayout calls this right
     * before saveFilterSet so that the stored string matches what the user sees.
     */
    protected void refreshFilterSet() {
        retrieveFilterFromGUI();
    }

    private void initFilterPanel() {
        // Every pane name is prefixed with the table name, so panes of different status views
        // carry distinct component names even though they share the same filter panel layout.
        getFilterPanel().getTaskPaneFromTo().setName(getTreeTableName() + "_taskPaneFromTo");
        getFilterPanel().getTaskPaneStates().setName(getTreeTableName() + "_taskPaneStates");
        getFilterPanel().getTaskPaneMediaActions().setName(getTreeTableName() + "_taskPaneMediaActions");
        getFilterPanel().getResultTypesPanel().setName(getTreeTableName() + "_taskTypStates");
        getFilterPanel().getTaskNamesPane().setName(getTreeTableName() + "_taskPaneTaskNames");
        getFilterPanel().getTaskPaneReadCheck().setName(getTreeTableName() + "_taskPaneReadCheck");
        getFilterPanel().getFilterConfig().setName(getTreeTableName() + "_taskPaneFilterConfig");
        getFilterPanel().getMigrationTypePane().setName(getTreeTableName() + "_taskPaneFilterMigrationType");
        getByStatusPanel().getCollapsiblePane().setName(getTreeTableName() + "_collapsibleStatusPane");
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = UIFactory.createJPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getByStatusPanel(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    /**
     * Builds the table on first call. It sets up the model chain, adds the header popup
     * customizers, applies the initial sorting and filtering, and places the scroll pane in the
     * centre panel. The treeTable field is assigned inside createAndInitializeTreeTable before
     * getTableColumnCustomizer runs, which matters because the customizer is built with that
     * field.
     */
    public TreeTable getTreeTable() {
        if (treeTable == null) {
            // Build components for tree-table mode
            treeTable = createAndInitializeTreeTable();
            TableHeaderPopupMenuInstaller instr = new TableHeaderPopupMenuInstaller(treeTable);

            tableColumnCustomizer = getTableColumnCustomizer();
            instr.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
            instr.addTableHeaderPopupMenuCustomizer(tableColumnCustomizer);
            treeTable.setName(getTreeTableName());
            treeTable.setSortable(true);
            treeTable.setSelectRowWhenToggling(false);
            treeTable.setShowGrid(true);
            treeTable.setShowHorizontalLines(true);
            treeTable.setShowVerticalLines(true);
            treeTable.setShowLeafNodeTreeLines(true);
            treeTable.setExpandAllAllowed(true);
            treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            ((JComponent) treeTable).putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

            // The table model is a chain of wrappers, so the sortable layer is found by
            // unwrapping. It is the SortableTreeTableModel created in
            // createAndInitializeTreeTable.
            ISortableTableModel sortableTableModel = (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(treeTable.getModel(),
                    ISortableTableModel.class);
            initTreeTableSorting(sortableTableModel);

            // Finds the header-filter layer, which is the FilterableTreeTableModel subclass
            // created in createAndInitializeTreeTable.
            IFilterableTableModel filterableTableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(treeTable.getModel(),
                    IFilterableTableModel.class);
            assert filterableTableModel != null;
            initTreeTableFiltering(filterableTableModel);
            // Filtering is switched on only if the initial filtering hook already added filter
            // items. With none, filters stay unapplied.
            filterableTableModel.setFiltersApplied(!filterableTableModel.getFilterItems().isEmpty());

            tableScrollPane = UIFactory.createTableScrollPane();
            tableScrollPane.setViewportView(treeTable);
            tableScrollPane.setBorder(null);
            ((JideTable) tableScrollPane.getRowHeaderTable()).setFillsGrids(false);
            ((JideTable) tableScrollPane.getMainTable()).setFillsGrids(false);

            // Adds the scroll pane only once, because this block runs only while treeTable is
            // still null.
            getByStatusPanel().getCenterPanel().add(tableScrollPane, BorderLayout.CENTER);

        }
        return treeTable;
    }

    /**
     * Builds the sort list through initSortingColumns and installs it. With the default empty
     * hook, the table starts unsorted.
     */
    protected void initTreeTableSorting(ISortableTableModel sortableTableModel) {
        assert sortableTableModel != null;
        List<ISortableTableModel.SortItem> sortingColumns = new ArrayList<>();
        initSortingColumns(sortingColumns);
        sortableTableModel.setSortingColumns(sortingColumns);
    }

    /**
     * Hook for subclasses to add initial sort items. The default adds nothing.
     */
    protected void initSortingColumns(List<ISortableTableModel.SortItem> sortingColumns) {
        assert sortingColumns != null;
    }

    /**
     * Refreshes the status line when the filterable model reports either of the two listed event
     * ids. The same ids are handled on the quick-filter model in createAndInitializeTreeTable, so
     * both filter layers keep the counts current.
     */
    protected void initTreeTableFiltering(IFilterableTableModel filterableTableModel) {
        assert filterableTableModel != null;
        filterableTableModel.addFilterableTableModelListener(event -> {
            if (event != null && (event.getID() == 7099 || event.getID() == 7100)) {
                refreshStatus();
            }
        });
    }

    /**
     * Header-filter values for customized Double columns are replaced by their converted display
     * strings. Nulls, blanks and repeated strings are dropped. For example, if two raw values
     * convert to the same text, the popup lists that text once. The view column is first mapped to
     * the tree model column, and the converter context is taken from row 0 for the whole column.
     * Other columns keep their raw values.
     */
    protected Object[] validatePossibleFilterValuesForColumn(Object[] possibleValues, final int column) {
        if (isAutoHeaderFilterCustomizedForColumn(column) && ArrayUtils.isNotEmpty(possibleValues)) {
            int c = TableModelWrapperUtils.getActualColumnAt(getTreeTable().getModel(), column, getTreeTableModel());
            ConverterContext context = getTreeTableModel().getConverterContextAt(0, c);
            if (context != null) {
                List<String> filtered = new ArrayList<>();
                for (Object value : possibleValues) {
                    if (value != null) {
                        String converted = ObjectConverterManager.toString(value, value.getClass(), context);
                        if (StringUtils.isNotBlank(converted) && !filtered.contains(converted)) {
                            filtered.add(converted);
                        }
                    }
                }
                return filtered.toArray();
            }
        }
        return possibleValues;
    }

    /**
     * @param model
     *            The table model that should be counted.
     * @return The visible row count even if the table is grouped.
     */
    protected int getRecordCountFromRows(TableModel model) {
        assert model != null;
        return model instanceof TreeTableModel ? ((TreeTableModel) model).getRowCount(true) : model.getRowCount();
    }

    /**
     * @param model
     *            The table model that should be counted.
     * @return The visible size sum even if the table is grouped.
     */
    protected long getTotalSizeFromRows(TableModel model) {
        assert model != null;
        long totalSize = 0;
        List<? extends Row> rows = null;
        // Both the tree layer and the filter layer must be found. If either is missing, rows stays
        // null and the sum is 0.
        TreeTableModel<?> treeTableModel = (TreeTableModel<?>) TableModelWrapperUtils.getActualTableModel(model, TreeTableModel.class);
        IFilterableTableModel filterableTableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(model,
                IFilterableTableModel.class);
        if (treeTableModel != null && filterableTableModel != null) {
            rows = IntStream.range(0, filterableTableModel.getRowCount())
                    .map(i -> TableModelWrapperUtils.getActualRowAt(filterableTableModel, i, treeTableModel))
                    .mapToObj(treeTableModel::getRowAt)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toUnmodifiableList());
        }
        if (CollectionUtils.isNotEmpty(rows)) {
            totalSize = rows.stream().map(AbstractEntityAction::getEntityForObject)
                    .filter(Objects::nonNull)
                    .map(e -> {
                        long size = 0;
                        if (e instanceof Results && ((Results) e).getDataSize() != null && ((Results) e).getFdiType() != null
                                && !GroupMode.ENABLED.equals(((Results) e).getFdiType().getGroupMode())) {
                            size = ((Results) e).getDataSize().longValue();
                        } else if (e instanceof RestoreResults && ((RestoreResults) e).getDataSize() != null) {
                            size = ((RestoreResults) e).getDataSize().longValue();
                        } else if (e instanceof MigrationResults && ((MigrationResults) e).getSize() != null
                                && StringUtils.isBlank(((MigrationResults) e).getParent())) {
                            size = ((MigrationResults) e).getSize();
                        }
                        return size;
                    }).mapToLong(Long::longValue).sum();
        }
        return totalSize;
    }

    /**
     * True only for columns whose class is Double and that have a converter context at row 0. The
     * header-filter overrides use this to decide between display-string matching and the default
     * behaviour.
     */
    protected boolean isAutoHeaderFilterCustomizedForColumn(int column) {
        int c = TableModelWrapperUtils.getActualColumnAt(getTreeTable().getModel(), column, getTreeTableModel());
        Class<?> columnClass = getTreeTableModel().getColumnClass(c);
        return Double.class.equals(columnClass) && getTreeTableModel().getConverterContextAt(0, c) != null;
    }

    /**
     * Created once, by table type. Table types not listed in the switch leave the customizer null.
     * The customizer receives the treeTable field as it is at that moment, so this must run after
     * the table is created, as getTreeTable ensures.
     */
    public ByStatusColumnChooserPopupMenuCustomizer getTableColumnCustomizer() {
        if (this.tableColumnCustomizer == null) {
            switch (tableType) {
            case ALL_RESULTS:
                tableColumnCustomizer = new ResultColumnChooserPopupMenuCustomizer(treeTable, tableType, getTreeTableModel());
                break;
            case TASK:
            case TASK_DONE:
            case RESULTS_BY_TASK:
            case RESTART_TASK:
            case COMPONENT_CLIENTS:
            case DS_SAVESET_PANE:
            case DS_MEDIA_SAVESET_PANE:
                tableColumnCustomizer = new TaskColumnChooserPopupMenuCustomizer(treeTable, tableType, getTreeTableModel());
                break;
            case RESTORE:
                tableColumnCustomizer = new RestoreColumnChooserPopupMenuCustomizer(treeTable, tableType, getTreeTableModel());
                break;
            case RESTART_MIGRATION:
            case MIGRATION:
                tableColumnCustomizer = new MigrationColumnChooserPopupMenuCustomizer(treeTable, tableType, getTreeTableModel());
                break;
            case MEDIA:
            case DS_ACTION_PANE:
            case DS_MEDIA_ACTION_PANE:
            case DS_MEDIA_READCHECK_PANE:
                tableColumnCustomizer = new MediaColumnChooserPopupMenuCustomizer(treeTable, tableType, getTreeTableModel());
                break;
            default:
                break;
            }

            if (tableColumnCustomizer != null) {
                // Column 0 stays fixed in the chooser for every type except MEDIA and ALL_RESULTS.
                if (tableType != TableType.MEDIA && tableType != TableType.ALL_RESULTS) {
                    tableColumnCustomizer.setFixedColumns(new int[] { 0 });
                }
                // The default date format is read from the server defaults only when a connection
                // exists. Otherwise the customizer keeps its own default.
                if (getServerConnection() != null) {
                    // apply default date format from SI Defaults
                    String defaultDate = DefaultsAccess.getDefaultDateFormat(getServerConnection());
                    tableColumnCustomizer.setDefaultDateFormat(defaultDate);
                }
            }
        }

        return tableColumnCustomizer;
    }

    /**
     * Collects the tree rows at the selected view indices. With no selection, the result is an
     * empty array.
     */
    public final Object[] getTreeTableSelectedObjects() {
        List<Object> s = new ArrayList<>();

        if (getTreeTable().getSelectedRowCount() > 0) {
            for (int i : getTreeTable().getSelectedRows()) {
                s.add(getTreeTable().getRowAt(i));
            }
        }
        return s != null ? s.toArray() : null;
    }

    @Override
    public String getPrefNodeName() {
        return getTreeTableName();
    }

    @Override
    public String getLegacyPrefNodeName() {
        // legacy profiles are not supported
        return null;
    }

    @Override
    public final TableType getTreeTableType() {
        return tableType;
    }

    @Override
    public final String getDockingName() {
        return getInternalDockingName();
    }

    /**
     * The type's name from TableTypeConstants is the key under which every profile value of this
     * view is stored, so changing it disconnects existing saved settings.
     */
    protected final String getTreeTableName() {
        TableType type = getTreeTableType();
        String name = type != null ? TableTypeConstants.getTableName(type) : null;
        // TableType unknown: prevent NPEs by returning at least a valid view name
        return StringUtils.isNotBlank(name) ? name : getClass().getSimpleName();
    }

    /**
     * The name of the table's default profile, as the view profile item of the older status
     * toolbar (ToolBarViewItem) sets and shows it; moved in from the 001 copy.
     */
    public String getDefaultProfile() {
        return defaultProfile;
    }

    public void setDefaultProfile(String defaultProfile) {
        this.defaultProfile = defaultProfile;
    }

    /**
     * Views of the two DataStore types keep their title when the current layout changes; all other
     * views update it.
     */
    @Override
    protected boolean isUpdateComponentTitleOnChangeCurrentLayout() {
        return !(this instanceof DataStoreSavesets) && !(this instanceof DatastoreMediaActions);
    }

    /**
     * Should only be called from 'loadLayout()'.
     */
    protected void onLoadCustomLayoutData() {
    }

    /**
     * Should only be called from 'saveLayout()'.
     */
    protected void onSaveCustomLayoutData() {
    }

    /**
     * Step order matters. Initialized is cleared so that listener events fired while restoring do
     * not load data. setupTablePreferences builds the table and the column customizer, which the
     * size-format step needs. setUsersFilterSet fills the FilterSet and date offsets before
     * fillComboBoxes uses them to restore the location, client and date selections. The stored
     * task-name selection is applied after the combos are filled.
     */
    @Override
    public final void loadLayout() {
        assert SwingUtilities.isEventDispatchThread();
        setInitialized(false);
        collapseFilterBoxes();
        setupTablePreferences();
        initShowToolbarButtonText(getCurrentLayout(), getTreeTableName());
        initSizeTypForAllSizeColumn();
        setUsersFilterSet();
        fillComboBoxes();
        initStateOfRefresherButton();
        initDockingData();
        loadTasksFilterSet();
        // A blank stored value leaves the view mode as it is. Otherwise the toolbar button and the
        // model are both switched so that they agree.
        String treeMode = DockingController.getProfilesManager().getProfileValue(getCurrentLayout(), getTreeTableName(),
                "ByStatusInternalFrame.treeMode");
        if (StringUtils.isNotBlank(treeMode)) {
            boolean isTreeMode = Boolean.valueOf(treeMode);
            getToolbar().selectViewMode(isTreeMode ? "TreeMode" : "TableMode");
            getTreeTableModel().setTreeViewMode(isTreeMode);
        }
        onLoadCustomLayoutData();
        setInitialized(true);
    }

    /**
     * Persists everything loadLayout restores, under the current layout and table name. Each
     * setting is saved by its own profiles-manager call, and the subclass hook runs last.
     */
    @Override
    public final void saveLayout() {
        PaneSet paneSet = new PaneSet();
        paneSet.setPaneFromToCollapsed(getTaskPaneFromTo().isCollapsed());
        paneSet.setPaneStatesCollapsed(getTaskPaneStates().isCollapsed());
        paneSet.setPaneTypesCollapsed(getResultTypesPanel().isCollapsed());
        paneSet.setPaneTaskNamesCollapsed(getFilterPanel().getTaskNamesPane().isCollapsed());
        paneSet.setPaneReadCheckCollapsed(getTaskPaneReadCheck().isCollapsed());
        paneSet.setPaneFilterConfigCollapsed(getFilterConfig().isCollapsed());
        paneSet.setPaneFilterMigrationTypeCollapsed(getMigrationTypePane().isCollapsed());
        DockingController.getProfilesManager().savePaneCollapsed(getCurrentLayout(), getTreeTableName(), paneSet);
        getByStatusPanel().saveFilterPanelLayout = true;
        TablePreferences.saveTablePreferences(getTreeTable(), tableType, getCurrentLayout());
        saveShowToolbarButtonText(getCurrentLayout(), getTreeTableName());
        saveSizeTypesDisplay();
        // The filter set is refreshed from the GUI first, so the saved string reflects the current
        // checkboxes and not the state at the last load.
        refreshFilterSet();
        saveFilterSet();
        saveRefresherButton();
        saveSelectedTasksFilterSet();
        saveDockingData();

        DockingController.getProfilesManager().persistProfile(getCurrentLayout(), getTreeTableName(), "ByStatusInternalFrame.treeMode",
                Boolean.valueOf(getTreeTableModel().isTreeViewMode()).toString());

        onSaveCustomLayoutData();
    }

    /**
     * Returns the column names of the column set that matches the table type. Types not listed
     * give null.
     */
    protected List<String> getColumnNames() {
        List<String> result = null;
        switch (tableType) {
        case TASK:
            TaskByStatusColumns taskByStatusColumns = new TaskByStatusColumns();
            result = taskByStatusColumns.getColumnNames();
            break;
        case TASK_DONE:
        case RESULTS_BY_TASK:
        case DS_SAVESET_PANE:
        case DS_MEDIA_SAVESET_PANE:
            TaskByStatusColumns taskByStatusColumns2 = new TaskByStatusColumns();
            result = taskByStatusColumns2.getColumnNames();
            break;
        case RESTART_TASK:
            RestartTasksColumns restartTasksColumns = new RestartTasksColumns();
            result = restartTasksColumns.getColumnNames();
            break;
        case COMPONENT_CLIENTS:
            ResultByStatusColumns resultByStatusColumns = new ResultByStatusColumns();
            result = resultByStatusColumns.getColumnNames();
            break;
        case ALL_RESULTS:
            ResultByStatusColumns resultByStatusColumns2 = new ResultByStatusColumns();
            result = resultByStatusColumns2.getColumnNames();
            break;
        case RESTORE:
            RestoreByStatusColumns restoreByStatusColumns = new RestoreByStatusColumns();
            result = restoreByStatusColumns.getColumnNames();
            break;
        case RESTART_MIGRATION:
            RestartMigrationColumns columns2 = new RestartMigrationColumns();
            result = columns2.getColumnNames();
            break;
        case MIGRATION:
            MigrationByStatusColumns columns = new MigrationByStatusColumns();
            result = columns.getColumnNames();
            break;
        case MEDIA:
        case DS_ACTION_PANE:
        case DS_MEDIA_ACTION_PANE:
        case DS_MEDIA_READCHECK_PANE:
            MediaByStatusColumns mediaByStatusColumns = new MediaByStatusColumns();
            result = mediaByStatusColumns.getColumnNames();
            break;
        default:
            break;
        }

        return result;
    }

    /**
     * Model chain, from inside out: the subclass tree model, then the quick-filter field's display
     * model, then a FilterableTreeTableModel for header filters, then a SortableTreeTableModel,
     * then the table. The quick-filter field is bound both to the inner model and to the final
     * table. This method adds a spacer to the toolbar each time it runs, so it is meant to be
     * called once, from getTreeTable.
     */
    protected TreeTable createAndInitializeTreeTable() {
        QuickTableFilterField quickTableFilterField = getToolbar().getQuickTableFilterField();
        assert quickTableFilterField != null;

        ByStatusTreeTableModel<?> treeTableModel = getTreeTableModel();
        assert treeTableModel != null;
        quickTableFilterField.setTableModel(treeTableModel);

        quickTableFilterField.setPreferredSize(new Dimension(150, 20));
        quickTableFilterField.setMinimumSize(new Dimension(120, 20));
        quickTableFilterField.getDisplayTableModel().addFilterableTableModelListener(event -> {
            if (event != null && (event.getID() == 7099 || event.getID() == 7100)) {
                refreshStatus();
            }
        });
        getToolbar().add(Box.createRigidArea(new Dimension(15, 15)));

        // The layout selector needs this view as its parent before it can list the profiles stored
        // for it.
        getToolBarLayoutItem().setParent(this);
        getToolBarLayoutItem().fillProfilesModel();

        FilterableTreeTableModel<?> model = new FilterableTreeTableModel(quickTableFilterField.getDisplayTableModel()) {
            private static final long serialVersionUID = -4112790537666681595L;

            // Keeps the header filter popup consistent with validatePossibleFilterValuesForColumn:
            // customized Double columns offer display strings instead of raw numbers.
            @Override
            public Object[] getPossibleValues(int column, Comparator comparator) {
                return validatePossibleFilterValuesForColumn(super.getPossibleValues(column, comparator), column);
            }

            // For customized Double columns with active filters, each row's value is converted
            // with that row's converter context. The filter is then tested on the number itself
            // when the value is a Number, and on the converted text otherwise. Rows whose value is
            // null, or that the filter rejects, are left out of the result. All other cases use
            // the library default.
            @Override
            protected List shouldNotBeFiltered(ValueProvider valueProvider, List filteringRowList, Filter filter, int filteringColumn) {
                if (isAutoHeaderFilterCustomizedForColumn(filteringColumn) && isFiltersApplied() && valueProvider != null
                        && filteringRowList != null && !filteringRowList.isEmpty() && filter != null && filter.isEnabled()) {
                    List<Integer> result = new ArrayList<>();
                    for (Object rowIndex : filteringRowList) {
                        int row = (int) rowIndex;
                        Object value = valueProvider.getValueAt(row, filteringColumn);
                        if (value != null) {
                            String s = ObjectConverterManager.toString(value, value.getClass(), getConverterContextAt(row, filteringColumn));
                            if (filter.isValueFiltered(value instanceof Number ? value : s)) {
                                continue;
                            }
                            result.add((int) rowIndex);
                        }
                    }
                    return result;
                }
                return super.shouldNotBeFiltered(valueProvider, filteringRowList, filter, filteringColumn);
            }
        };
        SortableTreeTableModel<?> sortableTreeTableModel = new SortableTreeTableModel<>(model);
        // All columns get the default option, and column 0 is then given its own option.
        sortableTreeTableModel.setDefaultSortableOption(255);
        sortableTreeTableModel.setSortableOption(0, 1);

        // Column comparator contexts are passed through only when the subclass model provides
        // them.
        if (treeTableModel instanceof SortableTableModel.ColumnComparatorContextProvider) {
            sortableTreeTableModel.setColumnComparatorContextProvider(treeTableModel);
        }

        // Assigns the field as well as returning it, so getTableColumnCustomizer, called right
        // after in getTreeTable, sees the new table.
        treeTable = createTreeTable(sortableTreeTableModel);
        quickTableFilterField.setTable(treeTable);

        return treeTable;
    }

    protected TreeTable createTreeTable(TableModel model) {
        assert model != null;
        return UIFactory.createToolTipSortableTable(model);
    }

    /**
     * Sets the percentage and the status text on the progress item and shows it. updateProgressBar
     * below drives the same item from the tracked counts.
     */
    protected void setProgressBar(String status, int percent) {
        ProgressStatusBarItem progress = getByStatusPanel().getProgressStatusBarItem();
        progress.setProgress(percent);
        progress.setStatus(status);
        progress.showProgress();
    }

    @Override
    public String getWorkerLabel() {
        return getTreeTableName();
    }

    /**
     * Built later on the event thread. The layout name falls back to the localized default view
     * name when it is empty or "default". The count gets a trailing "   ..." while the model is
     * still updating. A filter counts as applied when either the header-filter model or the
     * quick-filter model has active items. Once all expected rows have arrived, the one-shot
     * column auto-size is triggered.
     */
    @Override
    public void refreshStatus() {
        SwingUtilities.invokeLater(() -> {
            String profile = getCurrentLayout();
            if (profile == null || profile.length() == 0 || profile.equals("default")) {
                profile = I18n.get("ViewSelectionToolbar.DefaultView");
            }
            String count = Integer.toString(trackCount);
            if (getTreeTableModel().isUpdating()) {
                count += "   ...";
            }
            IFilterableTableModel filterableTableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(
                    getTreeTable().getModel(), IFilterableTableModel.class);
            assert filterableTableModel != null;
            boolean filterApplied = filterableTableModel.isFiltersApplied() && filterableTableModel.getFilterItems() != null
                    && !filterableTableModel.getFilterItems().isEmpty();
            if (getToolbar() != null && getToolbar().getQuickTableFilterField() != null
                    && getToolbar().getQuickTableFilterField().getDisplayTableModel() != null) {
                IFilterableTableModel model = getToolbar().getQuickTableFilterField().getDisplayTableModel();
                filterApplied |= model.isFiltersApplied() && model.getFilterItems() != null && !model.getFilterItems().isEmpty();
            }
            String message = "";
            // Example: 120 tracked rows with a filter leaving 30 rows of 2048 bytes total gives
            // the filtered message with 120, 30, the count text, 2048 and the formatted size.
            // Without a filter only 120 and the count text are shown.
            if (filterApplied) {
                int filteredCount = getRecordCountFromRows(filterableTableModel);
                long totalSize = getTotalSizeFromRows(filterableTableModel);
                String totalSizeFormatted = "";
                if (totalSize > 0) {
                    String defaultDataSize = DefaultsAccess.getDefaultDataSize(getServerConnection());
                    // A server default of "Binary", compared ignoring case, selects binary units.
                    // Any other value selects decimal units. A sum of 0 leaves the formatted size
                    // empty.
                    totalSizeFormatted = Strings.CI.equals(defaultDataSize, "Binary") ? bf.formatBytesAutoRangeBn(totalSize)
                            : bf.formatBytesAutoRange(totalSize);
                }
                message += I18n.get("AbstractComponentStatusbar.Label.MatchingRecordsFiltered", trackCount, filteredCount, count,
                        totalSize, totalSizeFormatted);
            } else {
                message += I18n.get("AbstractComponentStatusbar.Label.MatchingRecords", trackCount, count);
            }
            // The five-space separator is a marker; customizeStatusMessage replaces it with a
            // spaced dash.
            message += "     " + I18n.get("AbstractComponentStatusbar.Label.CurrentView", profile);
            getByStatusPanel().getMessageTextField().setText(customizeStatusMessage(message));
            getByStatusPanel().getMessageTextField().repaint();
            if (trackTotal > 0 && trackCount >= trackTotal) {
                initColumnWithAutoResize();
            }
        });
    }

    @Override
    public void refreshStatusNoDataFound() {
        SwingUtilities.invokeLater(() -> {
            String message = I18n.get("AbstractComponentStatusbar.Message.NoMatchingRecords");
            getByStatusPanel().getMessageTextField().setText(customizeStatusMessage(message));
            getByStatusPanel().getMessageTextField().repaint();

        });
    }

    /**
     * Wraps the message in a centred HTML body and turns each five-space separator into a spaced
     * dash. For example, "A     B" becomes "A", then three non-breaking spaces, a dash, three
     * more, then "B". The message must not be blank.
     */
    protected String customizeStatusMessage(String message) {
        assert StringUtils.isNotBlank(message);
        StringBuilder sb = new StringBuilder();
        sb.append("<div style=\"text-align: center;\">");
        sb.append(StringUtils.replace(StringUtils.trim(message), "     ", "&nbsp;&nbsp;&nbsp;-&nbsp;&nbsp;&nbsp;"));
        if (isMaxDateRangeExpected()) {
            SepComboBoxNew<SepDate> from = getFilterPanel().getFromToPanel().getFromCB();
            assert from != null;
            SepComboBoxNew<SepDate> to = getFilterPanel().getFromToPanel().getToCB();
            assert to != null;
            // The from list runs from newest at index 0 to oldest at the end. Full range therefore
            // means from is on the last item and to is on index 0 or nothing. In every other case
            // the blue restricted-range hint with both dates is appended.
            boolean isMaxRange = from.getSelectedIndex() == from.getItemCount() - 1 && to.getSelectedIndex() <= 0;
            if (!isMaxRange && from.getSelected() != null && to.getSelected() != null) {
                sb.append("&nbsp;&nbsp;&nbsp;-&nbsp;&nbsp;&nbsp;");
                sb.append(HtmlUtils.span(I18n.get("AbstractComponentStatusbar.Label.RestrictedDateRange",
                        DateUtils.dateToDateStr(from.getSelected().getDate()), DateUtils.dateToDateStr(to.getSelected().getDate())),
                        null, UIManager.getColor("Sesam.Color.Blue")));
            }
        }
        sb.append("</div>");
        return HtmlUtils.wrapBody(sb.toString(), true);
    }

    @Override
    protected ByStatusToolBar doCreateToolbar() {
        return new ByStatusToolBar(this);
    }

    @Override
    protected ByStatusFilterPanel doCreateFilterPanel() {
        return new ByStatusFilterPanel();
    }

    /**
     * Created on first use around the filter panel. The constructor reaches it through
     * getJContentPane, so it exists before initFilterPanel names its collapsible pane.
     */
    public ByStatusPanel getByStatusPanel() {
        if (byStatusPanel == null) {
            byStatusPanel = new ByStatusPanel(getFilterPanel());
        }
        return byStatusPanel;
    }

    /**
     * Called by 'doOpenActions' to execute custom sub-class code before the view is opened.
     */
    protected abstract void customInit();

    /**
     * Called by 'doOpenActions' to execute custom sub-class code to initialize.
     */
    protected abstract void runOnce();

    /**
     * Initialized is cleared first. The subclass hook runs before the shared open steps and the
     * one-time hook runs after them. If the view is active, the shared steps end with loadLayout,
     * which sets initialized back to true.
     */
    @Override
    public final void doOpenActions(final DockableBarDockableHolderPanel component) {
        setInitialized(false);
        customInit();
        byStatusOpenActions(component);
        runOnce();
    }

    @Override
    public final void doCloseActions(final DockableBarDockableHolderPanel component) {
        byStatusCloseActions(component);
    }

    /**
     * Restores the stored docking layout of this view. The layout is keyed by the internal docking
     * name, the same key saveDockingData reads back.
     */
    private void initDockingData() {
        DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(getCurrentLayout(), getTreeTableName());

        DockingController.setDockingDataByInternalComponentName(getInternalDockingName(), dockingLayout);
    }

    /**
     * The saved refresher state is applied only when the toggle button is visible. A hidden button
     * keeps its current state.
     */
    private void initStateOfRefresherButton() {
        boolean select = DockingController.getProfilesManager().getStateOfRefresherButton(getCurrentLayout(), getTreeTableName());
        if (getToolbar().getButtonToggleRefresh().isVisible()) {
            getToolbar().getButtonToggleRefresh().setSelected(select);
        }
    }

    /**
     * The selected task names are saved in Arrays.deepToString form, for example "[backup1,
     * backup2]". Reading them back is left to the profiles manager's loadTasksFilterSet.
     */
    private void saveSelectedTasksFilterSet() {
        QuickListFilterField quickFilter = getFilterPanel().getPanelTaskNamesVE().getQuickListFilterField();
        if (quickFilter != null) {
            Object[] selectedItems = quickFilter.getList().getSelectedValues();
            String str = Arrays.deepToString(selectedItems);

            DockingController.getProfilesManager().saveSelectedTasksFilterSet(getCurrentLayout(), getTreeTableName(), str);
        }
    }

    /**
     * Clears the selection, then selects every list entry equal to a stored name. Stored names
     * missing from the list are ignored, and a name listed twice is selected at each of its
     * positions. Example: stored ["b"] and list ["a","b","c"] select index 1. An empty or missing
     * stored list leaves nothing selected.
     */
    private void loadTasksFilterSet() {
        QuickListFilterField quickFilter = getFilterPanel().getPanelTaskNamesVE().getQuickListFilterField();
        if (quickFilter != null) {
            quickFilter.getList().clearSelection();
            String[] selecteditems = DockingController.getProfilesManager().loadTasksFilterSet(getCurrentLayout(), getTreeTableName());

            List<Integer> vI = new ArrayList<>();
            if (selecteditems != null && selecteditems.length > 0) {
                for (String elem : selecteditems) {
                    for (int i = 0; i < quickFilter.getList().getModel().getSize(); i++) {
                        String value = (String) quickFilter.getList().getModel().getElementAt(i);
                        if (value.equals(elem)) {
                            vI.add(i);
                        }
                    }
                }

                int[] selectionData = new int[vI.size()];

                for (int i = 0; i < selectionData.length; i++) {
                    selectionData[i] = vI.get(i);
                }
                quickFilter.getList().setSelectedIndices(selectionData);
            }
        }
    }

    private void saveDockingData() {
        DockingLayout layout = DockingController.getDockingDataByInternalDockingName(getInternalDockingName());
        DockingController.getProfilesManager().saveDockingDataOfView(getCurrentLayout(), getTreeTableName(), layout);
    }

    private void saveRefresherButton() {
        DockingController.getProfilesManager().saveStateOfRefresherButton(getCurrentLayout(), getTreeTableName(),
                getToolbar().getButtonToggleRefresh().isSelected());
    }

    /**
     * getTreeTable is evaluated first as the argument, so the table and tableColumnCustomizer
     * exist when the fallback below uses the field. A result that is null, empty or "0" means no
     * stored column settings. In that case columns are reset, reordered and hidden per the
     * customizer, and one auto-size is requested.
     */
    private void setupTablePreferences() {
        String colSettings = TablePreferences.setTablePreferences(getTreeTable(), tableType, getCurrentLayout());
        if (colSettings == null || colSettings.length() == 0 || colSettings.equals("0")) {
            TableColumnChooser.resetColumnsToDefault(getTreeTable());
            TableColumnChooser.reorderColumns(getTreeTable(), tableColumnCustomizer.reorderByTable());
            TableColumnChooser.hideColumns(getTreeTable(), tableColumnCustomizer.hiddenColumnsByTable());
            autoResizeOneTime = true;
        }

        // In no-master mode the Server column is dropped. JTable.getColumn throws
        // IllegalArgumentException when the column is already gone, and that case is ignored.
        if (ServerConnectionManager.isNoMasterMode()) {
            try {
                getTreeTable().removeColumn(getTreeTable().getColumn(I18n.get("Label.Server")));
            } catch (IllegalArgumentException e) {
                // nothing to do
            }
        }
    }

    /**
     * Created on first request, so callers of this getter never receive null, unlike direct reads
     * of the field.
     */
    protected FilterSet getFilterSet() {
        if (filterSet == null) {
            filterSet = new FilterSet();
        }
        return filterSet;
    }

    protected void setFilterSet(FilterSet filterSet) {
        this.filterSet = filterSet;
    }

    /**
     * Shared open steps. In master mode the all-servers box is shown. The toolbar is customized,
     * and the refresh button is bound to the connection. The view registers as a VIEW cache
     * listener so the connection's cache handler can notify it. The filter frame is docked when
     * the server default asks for no auto-hide. The collapsible status pane state, the view mode
     * and the tree buttons are set, and an active view loads its layout at once.
     */
    protected void byStatusOpenActions(DockableBarDockableHolderPanel toolBarHolderPanel) {
        if (ServerConnectionManager.isMasterMode()) {
            getAllServers().setVisible(true);
        }
        updateWindowTitle();
        ByStatusToolBar toolbar = getToolbar();
        if (toolbar != null) {
            customizeToolbar(toolbar);
        }
        getToolbar().getButtonToggleRefresh().setServerConnection(getServerConnection());
        LocalDBConns connection = getServerConnection();
        if (connection != null) {
            connection.getCacheHandler().addCacheStateListener(ICacheStateListener.Type.VIEW, this);
        }

        if (toolBarHolderPanel != null && connection != null) {
            boolean showFilterNoAutoHide = DefaultsAccess.getShowFilterPanelNoAutoHide(connection);
            DockableFrame filterFrame = toolBarHolderPanel.getDockingManager().getFrame("filter_key");
            if (filterFrame != null && filterFrame.getContext() != null && showFilterNoAutoHide) {
                toolBarHolderPanel.getDockingManager().dockFrame(filterFrame.getKey(), filterFrame.getContext().getInitSide(),
                        filterFrame.getContext().getInitIndex());
            }
        }

        // When the "name" property changes, the active tab title follows this view's title. The
        // listener is removed again in byStatusCloseActions.
        propertyChangeListener = evt -> CenterArea.getInstance().setTitleOfActiveTab(getTitle());
        addPropertyChangeListener("name", propertyChangeListener);

        // restore pane settings by initial open
        boolean isCollapsed = Placer.getPaneCollapsed(getByStatusPanel().getCollapsiblePane());
        // A veto on collapsing leaves the pane as it is. The toggle icon below still follows the
        // stored state, not the pane's actual state.
        try {
            getByStatusPanel().getCollapsiblePane().setCollapsed(isCollapsed);
        } catch (PropertyVetoException e1) {
            // ignore
        }
        if (isCollapsed) {
            getByStatusPanel().getToggle().setIcon(UIManager.getIcon("Tree.collapsedIcon"));
        } else {
            getByStatusPanel().getToggle().setIcon(UIManager.getIcon("Tree.expandedIcon"));
        }
        setupInitialViewMode();
        getToolbar().getButtonViewMode().setVisible(isTreeViewModeSupported());
        getToolbar().getButtonCollapse().setVisible(isTreeViewModeSupported());
        getToolbar().getButtonExpand().setVisible(isTreeViewModeSupported());
        if (isActive()) {
            // load the current layout right away for an active view
            loadLayout();
        }
    }

    /**
     * Undoes the open steps. It stops the refresh timer, disposes the model, removes the cache
     * listener added in byStatusOpenActions and drops the name listener so that a reopen can add a
     * fresh one.
     */
    protected void byStatusCloseActions(DockableBarDockableHolderPanel toolBarHolderPanel) {
        getToolbar().getButtonToggleRefresh().stop();
        getTreeTableModel().dispose();
        LocalDBConns conn = getServerConnection();
        if (conn != null) {
            conn.getCacheHandler().removeCacheStateListener(ICacheStateListener.Type.VIEW, this);
        }
        removePropertyChangeListener("name", propertyChangeListener);
        propertyChangeListener = null;
        getToolBarLayoutItem().dispose();
    }

    /**
     * A view that was never initialized loads its layout first, provided it is active. Then a
     * pending forced reload does a full doShow. A positive trackTotal means an earlier load
     * delivered data, so only an incremental update runs. Otherwise a full load runs.
     */
    @Override
    protected void doUpdateTreeContent(DockableRefreshMode mode) {
        assert SwingUtilities.isEventDispatchThread();
        if (!isInitialized() && isActive()) {
            loadLayout();
        }
        if (forceFullReload) {
            doShow(1);
        } else if (trackTotal > 0) {
            doUpdateEntries();
        } else {
            doLoadEntries();
        }
    }

    public final void onServerSelectionChanged() {
        doLoadEntries();
    }

    /**
     * Runs only when the view is initialized, active and connected. forceFullReload is cleared
     * only after a load has actually started, so a skipped call keeps the pending reload.
     */
    protected final void doLoadEntries() {
        if (isInitialized() && isActive() && !getServerConnection().isConnectionLost()) {
            if (getTreeTableModel().isAutoDataFetchEnabled()) {
                String message = I18n.get("AbstractComponentStatusbar.Message.Running", 1, getServerConnection().getServerName());
                getByStatusPanel().getMessageTextField().setText(customizeStatusMessage(message));
            }
            getTreeTableModel().loadEntries();
            forceFullReload = false;
        }
    }

    /**
     * Uses the same guards as doLoadEntries, but asks the model only for changes instead of
     * reloading everything.
     */
    protected final void doUpdateEntries() {
        if (isInitialized() && isActive() && !getServerConnection().isConnectionLost()) {
            getTreeTableModel().updateEntries();
        }
    }

    /**
     * Example: base "Backups" with layout "night" in master mode gives "Backups <night> " followed
     * by the localized server suffix. The layout "default" adds nothing. A blank base title leaves
     * the current title unchanged.
     */
    protected void updateWindowTitle() {
        String title = getBaseWindowTitle();
        if (StringUtils.isBlank(title)) {
            return;
        }
        String layout = getCurrentLayout();
        if (StringUtils.isNotBlank(layout) && !StringUtils.equals(layout, "default")) {
            title += " <" + layout + ">";
        }
        if (ServerConnectionManager.isMasterMode()) {
            title += " " + I18n.get("ByStatusInternalFrame.Title.Server", getServerConnection().getServerName());
        }
        setTitle(title);
    }

    @Override
    protected final void updateComponentTitle() {
        updateWindowTitle();
    }

    /**
     * Localized base title by table type. Types not listed give null, and updateWindowTitle then
     * keeps the old title.
     */
    protected String getBaseWindowTitle() {
        String result = null;
        switch (tableType) {
        case COMPONENT_CLIENTS:
            result = I18n.get("TaskByStatus.Title.Clients");
            break;
        case TASK_DONE:
            result = I18n.get("TaskByStatus.Title.LastBackupState");
            break;
        case TASK:
            result = I18n.get("Label.Backups");
            break;
        case RESULTS_BY_TASK:
            result = I18n.get("TaskByStatus.Title.MonitoringTaskDone");
            break;
        case RESTART_TASK:
            result = I18n.get("RestartTasksDialog.Title.RestartBackup");
            break;
        case MEDIA:
            result = I18n.get("TaskByStatus.Title.MediaActionsByState");
            break;
        case DS_ACTION_PANE:
        case DS_MEDIA_ACTION_PANE:
        case DS_MEDIA_READCHECK_PANE:
            result = I18n.get("ComponentDataStore.Title.Actions");
            break;
        case DS_SAVESET_PANE:
        case DS_MEDIA_SAVESET_PANE:
            result = I18n.get("ComponentDataStore.Title.Savesets");
            break;
        case ALL_RESULTS:
            result = I18n.get("TaskByStatus.Title.AllResults");
            break;
        case RESTORE:
            result = I18n.get("TaskByStatus.Title.RestoreByState");
            break;
        case MIGRATION:
            result = I18n.get("TaskByStatus.Title.MigrationsByState");
            break;
        case RESTART_MIGRATION:
            result = I18n.get("RestartMigrationsDialog.Title.RestartMigrations");
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Collapsing is gated by the expand-all flag that getTreeTable sets to true.
     */
    public void doCollapse() {
        boolean mayExpand = getTreeTable().isExpandAllAllowed();
        if (mayExpand) {
            getTreeTable().collapseAll();
        }
    }

    public void doExpand() {
        boolean mayExpand = getTreeTable().isExpandAllAllowed();
        if (mayExpand) {
            getTreeTable().expandAll();
        }
    }

    /**
     * Bit 1 of modifiers forces a full load. Without it, a full load happens only when the model
     * reports that the current filter differs from the last one; otherwise only an incremental
     * update runs. The day-change check runs first and can itself refill the date combos and load.
     * Without a from or to selection nothing is loaded.
     */
    public void doShow(int modifiers) {

        if (!isInitialized() || !isActive()) {
            return;
        }

        checkIfNewdayHappened();

        if (getFilterPanel().getFromToPanel().getFromCB().getSelected() == null) {
            return;
        }

        if (getFilterPanel().getFromToPanel().getToCB().getSelected() == null) {
            return;
        }

        UpdateableTreeTableModel<PK, DATA_MODEL, ?, FILTER, ?> treeTableModel = getTreeTableModel();
        if (!treeTableModel.filterChanged(getFilter()) && (modifiers & 1) == 0) {
            doUpdateEntries();
        } else {
            doLoadEntries();
        }

        refreshStatus();

        revalidate();
        repaint();
        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    }

    /**
     * Index 0 is the newest date, so the from index must not be smaller than the to index. For
     * example, from 2 and to 5 moves from to 5. setDependingToCBIndex resolves the same conflict
     * the other way, moving to back to 2.
     */
    public void setDependingFromCBIndex() {

        int selectedFromIndex = getFilterPanel().getFromToPanel().getFromCB().getSelectedIndex();
        int selectedToIndex = getFilterPanel().getFromToPanel().getToCB().getSelectedIndex();

        if (selectedFromIndex < selectedToIndex) {
            getFilterPanel().getFromToPanel().getFromCB().setSelectedIndex(selectedToIndex);
        }
    }

    public void setDependingToCBIndex() {

        int selectedFromIndex = getFilterPanel().getFromToPanel().getFromCB().getSelectedIndex();
        int selectedToIndex = getFilterPanel().getFromToPanel().getToCB().getSelectedIndex();

        if (selectedFromIndex < selectedToIndex) {
            getFilterPanel().getFromToPanel().getToCB().setSelectedIndex(selectedFromIndex);
        }
    }

    /**
     * Picks tree mode when the view supports it, else table mode, through the toolbar, which is
     * expected to call back into onSwitchViewMode.
     */
    protected void setupInitialViewMode() {
        // Default: Table mode OR if tree-mode is supported: Tree mode
        getToolbar().selectViewMode(isTreeViewModeSupported() ? "TreeMode" : "TableMode");
    }

    /**
     * Subclasses that show only flat rows return false. This hides the view-mode, expand and
     * collapse buttons in byStatusOpenActions.
     */
    protected boolean isTreeViewModeSupported() {
        return true;
    }

    @Override
    public boolean isToolbarBtnViewModeVisible() {
        return isTreeViewModeSupported();
    }

    /**
     * Table mode hides expand and collapse and drops the tree lines; tree mode restores them. Any
     * other mode string changes nothing, but every call still requests an auto-size and reloads
     * the entries with the new row structure.
     */
    @Override
    public void onSwitchViewMode(String mode) {
        assert StringUtils.isNotBlank(mode);
        if ("TableMode".equals(mode)) {
            getToolbar().getButtonExpand().setVisible(false);
            getToolbar().getButtonCollapse().setVisible(false);
            getTreeTableModel().setTreeViewMode(false);
            getTreeTable().setShowTreeLines(false);
        } else

        if ("TreeMode".equals(mode)) {
            getToolbar().getButtonExpand().setVisible(true);
            getToolbar().getButtonCollapse().setVisible(true);
            getTreeTableModel().setTreeViewMode(true);
            getTreeTable().setShowTreeLines(true);
        }
        setAutoResizeOneTime(true);
        // reload entries
        doLoadEntries();
    }

    @Override
    public void onSwitchGridMode(TreeTableGridMode... modes) {
        // Default: no implementation
    }

    @Override
    public void onSwitchGroupMode(String mode) {
        // Default: no implementation
    }

    public void setDateRangeOffset(int dateRangeOffset) {
        this.dateRangeOffset = dateRangeOffset;
    }

    public int getDateRangeOffset() {
        return dateRangeOffset;
    }

    public void setToOffset(int toOffset) {
        this.toOffset = toOffset;
    }

    public int getToOffset() {
        return toOffset;
    }

    /**
     * Converts the table's view rows through every model wrapper to indices of the underlying
     * model, as used by the model's update worker.
     */
    @Override
    public int[] getSelectedRows() {
        String method = "getSelectedRows";
        int[] selectedRows = TableModelWrapperUtils.getActualRowsAt(getTreeTable().getModel(), getTreeTable().getSelectedRows(), true);
        logger.trace("getSelectedRows", "[" + getClass().getSimpleName() + "] selectedRows: " + Arrays.toString(selectedRows));
        return selectedRows;
    }

    /**
     * Row ids are collected only when TRACE logging is enabled. Rows with a null id are left out
     * of the log.
     */
    @Override
    public void setSelectedRows(final UpdateableTreeTableRow<?, ?>[] rows) {
        String method = "setSelectedRows";
        if (logger.isEnabled(SepLogLevel.TRACE)) {
            List<Object> rowIds = new ArrayList<>();
            if (rows != null && rows.length > 0) {
                for (UpdateableTreeTableRow<?, ?> row : rows) {
                    if (row.getId() != null) {
                        rowIds.add(row.getId());
                    }
                }
            }
            Joiner joiner = Joiner.on(", ");
            logger.trace("setSelectedRows", "[" + getClass().getSimpleName() + "] rows: " + joiner.join(rowIds));
        }
        getTreeTable().setSelectedRows(rows);
    }

    @Override
    public void setSelectionModelAdjusting(boolean adjusting) {
        getTreeTable().getSelectionModel().setValueIsAdjusting(adjusting);
    }

    @Override
    public Rectangle getTreeVisibleRect() {
        return getTreeTable().getVisibleRect();
    }

    @Override
    public void setTreeVisibleRect(final Rectangle r) {
        if (r != null) {
            getTreeTable().scrollRectToVisible(r);
        }
    }

    /**
     * The flag is cleared before the resize is posted, so later status refreshes do not resize
     * again. An empty model keeps the request pending until rows arrive.
     */
    protected void initColumnWithAutoResize() {
        if (autoResizeOneTime && getTreeTableModel().getRowCount() > 0) {
            autoResizeOneTime = false;

            SwingUtilities.invokeLater(() -> TableUtils.autoResizeAllColumns(getTreeTable()));
        }
    }

    protected final void setAutoResizeOneTime(boolean autoResizeOneTime) {
        this.autoResizeOneTime = autoResizeOneTime;
    }

    /**
     * Encodes the selection as ["|to - from|", "to"]. For example, from index 7 and to index 2
     * give ["5", "2"]. selectFromAndToCBIndex turns this back into to = 2 and from = 2 + 5 = 7.
     */
    protected List<String> retrieveDateRange() {

        // range offset and selected 'to' index
        int selectedFromIndex = getFilterPanel().getFromToPanel().getFromCB().getSelectedIndex();
        int selectedToIndex = getFilterPanel().getFromToPanel().getToCB().getSelectedIndex();
        int offset = Math.abs(selectedToIndex - selectedFromIndex);
        String sOffset = String.valueOf(offset);
        List<String> v = new ArrayList<>();
        v.add(sOffset);
        String sSelectedToIndex = String.valueOf(selectedToIndex);
        v.add(sSelectedToIndex);
        return v;
    }

    protected CheckBoxPanel getCheckboxPanel() {
        return getFilterPanel().getCheckboxPanel();
    }

    public PanelMediaStatesVE getPanelMediaStatesVE() {
        return getFilterPanel().getPanelMediaStatesVE();
    }

    public PanelMediaActionsVE getPanelMediaActionsVE() {
        return getFilterPanel().getPanelMediaActionsVE();
    }

    /**
     * A missing or unparsable entry becomes 0. For example, ["x", "3"] yields offset 0 and
     * toOffset 3, and an empty list resets both to 0.
     */
    protected void interpretDateRangeVector(List<String> dateRange) {
        if (dateRange.size() > 0) {
            String sOffset = dateRange.get(0);
            int offset = 0;
            if (sOffset != null) {
                try {
                    offset = Integer.parseInt(sOffset);
                } catch (NumberFormatException e) {
                    setDateRangeOffset(0);
                }
            }
            setDateRangeOffset(offset);
        } else {
            setDateRangeOffset(0);
        }
        if (dateRange.size() > 1) {
            String sToOffset = dateRange.get(1);
            int toOffset = 0;
            if (sToOffset != null) {
                try {
                    toOffset = Integer.parseInt(sToOffset);
                } catch (NumberFormatException e) {
                    setToOffset(0);
                }
            }
            setToOffset(toOffset);
        } else {
            setToOffset(0);
        }
    }

    /**
     * The "i" code switches on immediate refresh. Its absence switches it off.
     */
    protected void interpretFilterConfigVector(List<String> dateRange) {
        getCBImmediateFilterRefresh().setSelected(dateRange.contains("i"));
    }

    /**
     * Only sets checkboxes and never clears them, so codes missing from the list keep the current
     * state. The codes mirror retrieveMigrationFilter: "m", "r" and "h" check their boxes, and "p"
     * unchecks the parent-tasks box.
     */
    private void interpretMigrationFilter(List<String> migrationFilter) {
        if (migrationFilter.contains("m")) {
            getFilterPanel().getPanelMigrationType().getCbFilterMigration().setSelected(true);
        }
        if (migrationFilter.contains("r")) {
            getFilterPanel().getPanelMigrationType().getCbFilterSi3Replication().setSelected(true);
        }
        if (migrationFilter.contains("h")) {
            getFilterPanel().getPanelMigrationType().getCbFilterHpeReplication().setSelected(true);
        }
        if (migrationFilter.contains("p")) {
            getFilterPanel().getPanelMigrationType().getCbFilterParentTasks().setSelected(false);
        }
    }

    public PanelFilterConfigVE getPanelFilterConfig() {
        return getFilterPanel().getPanelFilterConfigVE();
    }

    protected CollapsiblePane getFilterConfig() {
        return getFilterPanel().getFilterConfig();
    }

    /**
     * Restores the collapsed state of each visible filter pane from the stored PaneSet string;
     * hidden panes are left as they are. A veto from one pane ends the try block, so the panes
     * after it keep their current state.
     */
    private void collapseFilterBoxes() {
        CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
        CollapsiblePane taskPanePaneStates = getTaskPaneStates();
        CollapsiblePane taskTypesPanel = getResultTypesPanel();
        CollapsiblePane taskNamesPane = getFilterPanel().getTaskNamesPane();
        CollapsiblePane filterConfig = getFilterConfig();
        CollapsiblePane taskPaneReadCheck = getTaskPaneReadCheck();
        CollapsiblePane taskPaneMediaActions = getTaskPaneMediaActions();
        CollapsiblePane filterMigrationTypePane = getMigrationTypePane();

        String paneSetString = DockingController.getProfilesManager().getPaneCollapsed(getCurrentLayout(), getTreeTableName());
        PaneSet paneSet = new PaneSet(paneSetString);
        try {
            if (taskPaneFromTo.isVisible()) {
                taskPaneFromTo.setCollapsed(paneSet.isPaneFromToCollapsed());
            }
            if (taskPanePaneStates.isVisible()) {
                taskPanePaneStates.setCollapsed(paneSet.isPaneStatesCollapsed());
            }
            if (taskTypesPanel.isVisible()) {
                taskTypesPanel.setCollapsed(paneSet.isPaneTypesCollapsed());
            }
            if (taskNamesPane.isVisible()) {
                taskNamesPane.setCollapsed(paneSet.isPaneTaskNamesCollapsed());
            }
            if (filterConfig.isVisible()) {
                filterConfig.setCollapsed(paneSet.isPaneFilterConfigCollapsed());
            }
            if (taskPaneReadCheck.isVisible()) {
                taskPaneReadCheck.setCollapsed(paneSet.isPaneReadCheckCollapsed());
            }
            if (taskPaneMediaActions.isVisible()) {
                taskPaneMediaActions.setCollapsed(paneSet.isPaneReadCheckCollapsed());
            }
            if (filterMigrationTypePane.isVisible()) {
                filterMigrationTypePane.setCollapsed(paneSet.isPaneFilterMigrationTypeCollapsed());
            }
        } catch (PropertyVetoException e) {
            // nothing to do
        }
    }

    protected CollapsiblePane getTaskPaneStates() {
        return getFilterPanel().getTaskPaneStates();
    }

    protected CollapsiblePane getTaskPaneFromTo() {
        return getFilterPanel().getTaskPaneFromTo();
    }

    protected CollapsiblePane getResultTypesPanel() {
        return getFilterPanel().getResultTypesPanel();
    }

    protected CollapsiblePane getTaskPaneReadCheck() {
        return getFilterPanel().getTaskPaneReadCheck();
    }

    protected CollapsiblePane getTaskPaneMediaActions() {
        return getFilterPanel().getTaskPaneMediaActions();
    }

    public CollapsiblePane getMigrationTypePane() {
        return getFilterPanel().getMigrationTypePane();
    }

    /**
     * Checking immediate refresh attaches the status listener to every filter control and forces a
     * full load. Unchecking it detaches the listener, so later filter changes wait for an explicit
     * show.
     */
    protected void registerFilterBarListeners(final ByStatusListener<?> listener) {
        getCBImmediateFilterRefresh().addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                addFilterBarListeners(listener);
                doShow(1);
            } else {
                removeFilterBarListeners(listener);
            }
        });
    }

    /**
     * Swing adds the same listener twice if asked to. This guard treats any action listener
     * already on the backup checkbox as proof that all listeners are attached, and returns without
     * adding more.
     */
    protected void addFilterBarListeners(final ByStatusListener<?> listener) {
        if (getPanelResultTypesVE().getCbBackup().getActionListeners().length > 0) {
            return;
        }
        getPanelResultTypesVE().getCbBackup().addActionListener(listener);
        getPanelResultTypesVE().getCbCommandEvents().addActionListener(listener);
        getPanelResultTypesVE().getCbGroup().addActionListener(listener);
        getPanelResultTypesVE().getCbMediaActions().addActionListener(listener);
        getPanelResultTypesVE().getCbNewDay().addActionListener(listener);
        getPanelResultTypesVE().getCbStartup().addActionListener(listener);
        getPanelResultTypesVE().getCbMTask().addActionListener(listener);
        getPanelResultTypesVE().getCbReplicationTask().addActionListener(listener);
        getPanelResultTypesVE().getCbRestores().addActionListener(listener);
        getPanelResultTypesVE().getCbFull().addActionListener(listener);
        getPanelResultTypesVE().getCbDiff().addActionListener(listener);
        getPanelResultTypesVE().getCbInc().addActionListener(listener);
        getPanelResultTypesVE().getCbCopy().addActionListener(listener);
        getPanelResultTypesVE().getCbExternal().addActionListener(listener);
        getPanelResultTypesVE().getCbSelectAllEvents().addActionListener(listener);
        getPanelResultTypesVE().getCbSelectAllTypes().addActionListener(listener);

        getCheckboxPanel().getQueuedCB().addActionListener(listener);
        getCheckboxPanel().getActiveCB().addActionListener(listener);
        getCheckboxPanel().getErrorCB().addActionListener(listener);
        getCheckboxPanel().getCancelledCB().addActionListener(listener);
        getCheckboxPanel().getSuccessCB().addActionListener(listener);
        getCheckboxPanel().getWarningCB().addActionListener(listener);
        getCheckboxPanel().getAllCB().addActionListener(listener);

        // The date, location and client combos and the all-servers box report item events; all the
        // other controls report action events.
        getFilterPanel().getFromToPanel().getFromCB().addItemListener(listener);
        getFilterPanel().getFromToPanel().getToCB().addItemListener(listener);
        getFilterPanel().getFromToPanel().getLocationCB().addItemListener(listener);
        getFilterPanel().getFromToPanel().getClientCB().addItemListener(listener);

        getAllServers().addItemListener(listener);

        getPanelMediaStatesVE().getCbError().addActionListener(listener);
        getPanelMediaStatesVE().getCbSuccess().addActionListener(listener);
        getPanelMediaStatesVE().getCbWarning().addActionListener(listener);
        getPanelMediaStatesVE().getCbQueued().addActionListener(listener);
        getPanelMediaStatesVE().getCbActive().addActionListener(listener);

        getPanelMediaActionsVE().getCbBallance().addActionListener(listener);
        getPanelMediaActionsVE().getCbCheck().addActionListener(listener);
        getPanelMediaActionsVE().getCbCheckDataFiles().addActionListener(listener);
        getPanelMediaActionsVE().getCbCheckSpace().addActionListener(listener);
        getPanelMediaActionsVE().getCbCloseTape().addActionListener(listener);
        getPanelMediaActionsVE().getCbEmptyTrash().addActionListener(listener);
        getPanelMediaActionsVE().getCbEndOfMedia().addActionListener(listener);
        getPanelMediaActionsVE().getCbFsck().addActionListener(listener);
        getPanelMediaActionsVE().getCbGc().addActionListener(listener);
        getPanelMediaActionsVE().getCbImport().addActionListener(listener);
        getPanelMediaActionsVE().getCbInitilize().addActionListener(listener);
        getPanelMediaActionsVE().getCbIntroduce().addActionListener(listener);
        getPanelMediaActionsVE().getCbInventory().addActionListener(listener);
        getPanelMediaActionsVE().getCbPurge().addActionListener(listener);
        getPanelMediaActionsVE().getCbReadCheck().addActionListener(listener);
        getPanelMediaActionsVE().getCbReclaimSpace().addActionListener(listener);
        getPanelMediaActionsVE().getCbRecover().addActionListener(listener);
        getPanelMediaActionsVE().getCbRemove().addActionListener(listener);
        getPanelMediaActionsVE().getCbRemoveJournal().addActionListener(listener);
        getPanelMediaActionsVE().getCbRestore().addActionListener(listener);
        getPanelMediaActionsVE().getCbSeed().addActionListener(listener);
        getPanelMediaActionsVE().getCbSetWriteProtect().addActionListener(listener);
        getPanelMediaActionsVE().getCbShredder().addActionListener(listener);
        getPanelMediaActionsVE().getCbSync().addActionListener(listener);
        getPanelMediaActionsVE().getCbUnload().addActionListener(listener);
        getPanelMediaActionsVE().getCbUnsetWriteProtection().addActionListener(listener);
        getPanelMediaActionsVE().getCbAll().addActionListener(listener);

        getCheckboxPanel().getShowExistingTasksCB().addActionListener(listener);
        getCheckboxPanel().getShowNonExistingTasksCB().addActionListener(listener);
        getCheckboxPanel().getShowInactiveTasksCB().addActionListener(listener);
        getCheckboxPanel().getShowUnstartedTasksCB().addActionListener(listener);

        getFilterPanel().getPanelMigrationType().getCbFilterParentTasks().addActionListener(listener);
        getFilterPanel().getPanelMigrationType().getCbFilterMigration().addActionListener(listener);
        getFilterPanel().getPanelMigrationType().getCbFilterSi3Replication().addActionListener(listener);
        getFilterPanel().getPanelMigrationType().getCbFilterHpeReplication().addActionListener(listener);

        isFilterListenerActive = true;
    }

    /**
     * Swing ignores removal of a listener that is not registered, so fillComboBoxes can call this
     * without checking isFilterListenerActive first.
     */
    protected void removeFilterBarListeners(final ByStatusListener<?> listener) {
        getPanelResultTypesVE().getCbBackup().removeActionListener(listener);
        getPanelResultTypesVE().getCbCommandEvents().removeActionListener(listener);
        getPanelResultTypesVE().getCbGroup().removeActionListener(listener);
        getPanelResultTypesVE().getCbMediaActions().removeActionListener(listener);
        getPanelResultTypesVE().getCbNewDay().removeActionListener(listener);
        getPanelResultTypesVE().getCbStartup().removeActionListener(listener);
        getPanelResultTypesVE().getCbMTask().removeActionListener(listener);
        getPanelResultTypesVE().getCbReplicationTask().removeActionListener(listener);
        getPanelResultTypesVE().getCbRestores().removeActionListener(listener);
        getPanelResultTypesVE().getCbFull().removeActionListener(listener);
        getPanelResultTypesVE().getCbDiff().removeActionListener(listener);
        getPanelResultTypesVE().getCbInc().removeActionListener(listener);
        getPanelResultTypesVE().getCbCopy().removeActionListener(listener);
        getPanelResultTypesVE().getCbExternal().removeActionListener(listener);
        getPanelResultTypesVE().getCbSelectAllEvents().removeActionListener(listener);
        getPanelResultTypesVE().getCbSelectAllTypes().removeActionListener(listener);

        getCheckboxPanel().getQueuedCB().removeActionListener(listener);
        getCheckboxPanel().getActiveCB().removeActionListener(listener);
        getCheckboxPanel().getErrorCB().removeActionListener(listener);
        getCheckboxPanel().getCancelledCB().removeActionListener(listener);
        getCheckboxPanel().getSuccessCB().removeActionListener(listener);
        getCheckboxPanel().getWarningCB().removeActionListener(listener);
        getCheckboxPanel().getAllCB().removeActionListener(listener);

        getFilterPanel().getFromToPanel().getFromCB().removeItemListener(listener);
        getFilterPanel().getFromToPanel().getToCB().removeItemListener(listener);
        getFilterPanel().getFromToPanel().getLocationCB().removeItemListener(listener);
        getFilterPanel().getFromToPanel().getClientCB().removeItemListener(listener);

        getAllServers().removeItemListener(listener);

        getPanelMediaStatesVE().getCbError().removeActionListener(listener);
        getPanelMediaStatesVE().getCbSuccess().removeActionListener(listener);
        getPanelMediaStatesVE().getCbWarning().removeActionListener(listener);
        getPanelMediaStatesVE().getCbQueued().removeActionListener(listener);
        getPanelMediaStatesVE().getCbActive().removeActionListener(listener);

        getPanelMediaActionsVE().getCbBallance().removeActionListener(listener);
        getPanelMediaActionsVE().getCbCheck().removeActionListener(listener);
        getPanelMediaActionsVE().getCbCheckDataFiles().removeActionListener(listener);
        getPanelMediaActionsVE().getCbCheckSpace().removeActionListener(listener);
        getPanelMediaActionsVE().getCbCloseTape().removeActionListener(listener);
        getPanelMediaActionsVE().getCbEmptyTrash().removeActionListener(listener);
        getPanelMediaActionsVE().getCbEndOfMedia().removeActionListener(listener);
        getPanelMediaActionsVE().getCbFsck().removeActionListener(listener);
        getPanelMediaActionsVE().getCbGc().removeActionListener(listener);
        getPanelMediaActionsVE().getCbImport().removeActionListener(listener);
        getPanelMediaActionsVE().getCbInitilize().removeActionListener(listener);
        getPanelMediaActionsVE().getCbIntroduce().removeActionListener(listener);
        getPanelMediaActionsVE().getCbInventory().removeActionListener(listener);
        getPanelMediaActionsVE().getCbPurge().removeActionListener(listener);
        getPanelMediaActionsVE().getCbReadCheck().removeActionListener(listener);
        getPanelMediaActionsVE().getCbReclaimSpace().removeActionListener(listener);
        getPanelMediaActionsVE().getCbRecover().removeActionListener(listener);
        getPanelMediaActionsVE().getCbRemove().removeActionListener(listener);
        getPanelMediaActionsVE().getCbRemoveJournal().removeActionListener(listener);
        getPanelMediaActionsVE().getCbRestore().removeActionListener(listener);
        getPanelMediaActionsVE().getCbSeed().removeActionListener(listener);
        getPanelMediaActionsVE().getCbSetWriteProtect().removeActionListener(listener);
        getPanelMediaActionsVE().getCbShredder().removeActionListener(listener);
        getPanelMediaActionsVE().getCbSync().removeActionListener(listener);
        getPanelMediaActionsVE().getCbUnload().removeActionListener(listener);
        getPanelMediaActionsVE().getCbUnsetWriteProtection().removeActionListener(listener);
        getPanelMediaActionsVE().getCbAll().removeActionListener(listener);

        getCheckboxPanel().getShowExistingTasksCB().removeActionListener(listener);
        getCheckboxPanel().getShowNonExistingTasksCB().removeActionListener(listener);
        getCheckboxPanel().getShowInactiveTasksCB().removeActionListener(listener);
        getCheckboxPanel().getShowUnstartedTasksCB().removeActionListener(listener);

        getFilterPanel().getPanelMigrationType().getCbFilterParentTasks().removeActionListener(listener);
        getFilterPanel().getPanelMigrationType().getCbFilterMigration().removeActionListener(listener);
        getFilterPanel().getPanelMigrationType().getCbFilterSi3Replication().removeActionListener(listener);
        getFilterPanel().getPanelMigrationType().getCbFilterHpeReplication().removeActionListener(listener);

        isFilterListenerActive = false;
    }

    protected PanelResultTypesVE getPanelResultTypesVE() {
        return getFilterPanel().getPanelResultTypesVE();
    }

    protected FromToPanel getFromToPanel() {
        return getFilterPanel().getFromToPanel();
    }

    @Override
    public boolean isUseAllServers() {
        return getAllServers().isSelected();
    }

    public JCheckBox getAllServers() {
        return getFilterPanel().getFromToPanel().getAllServers();
    }

    public void setButtons(boolean b) {
        getToolbar().updateButtonsEnablement(b);
    }

    /**
     * Each state checkbox is set to whether its code is present, so codes missing from the list
     * clear their boxes. The codes mirror retrieveResultStatesFilter. Example: ["q", "2", "-"]
     * checks queued and error and clears the others.
     */
    protected void interpretResultStatesVector(List<String> states) {

        getCheckboxPanel().getQueuedCB().setSelected(states.contains("q"));
        getCheckboxPanel().getActiveCB().setSelected(states.contains("a"));
        getCheckboxPanel().getSuccessCB().setSelected(states.contains("0"));
        getCheckboxPanel().getWarningCB().setSelected(states.contains("1"));
        getCheckboxPanel().getCancelledCB().setSelected(states.contains("3"));
        getCheckboxPanel().getErrorCB().setSelected(states.contains("2"));

        getCheckboxPanel().getShowExistingTasksCB().setSelected(states.contains("r"));
        getCheckboxPanel().getShowNonExistingTasksCB().setSelected(states.contains("e"));
        getCheckboxPanel().getShowInactiveTasksCB().setSelected(states.contains("i"));
        getCheckboxPanel().getShowUnstartedTasksCB().setSelected(states.contains("n"));

    }

    /**
     * Splits on commas and trims each token. Empty tokens are skipped by StringTokenizer. Example:
     * " q, a ,-" gives ["q", "a", "-"].
     */
    protected List<String> strToList(String items) {
        List<String> v = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(items, ",");

        try {

            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                v.add(token.trim());
            }
        } catch (NoSuchElementException e) {
        }
        return v;
    }

    /**
     * One letter per checked type, in a fixed order, and a final "-" is always added. The marker
     * keeps the stored list non-empty when no box is checked, so setUsersFilterSet still decodes
     * it and clears every box instead of keeping the defaults.
     */
    protected List<String> retrieveTypesFilter() {

        List<String> v = new ArrayList<>();

        if (getPanelResultTypesVE().getCbBackup().isSelected()) {
            v.add("b");
        }

        if (getPanelResultTypesVE().getCbFull().isSelected()) {
            v.add("f");
        }

        if (getPanelResultTypesVE().getCbDiff().isSelected()) {
            v.add("d");
        }

        if (getPanelResultTypesVE().getCbInc().isSelected()) {
            v.add("i");
        }

        if (getPanelResultTypesVE().getCbCopy().isSelected()) {
            v.add("c");
        }

        if (getPanelResultTypesVE().getCbCommandEvents().isSelected()) {
            v.add("x");
        }

        if (getPanelResultTypesVE().getCbMediaActions().isSelected()) {
            v.add("m");
        }

        if (getPanelResultTypesVE().getCbMTask().isSelected()) {
            v.add("t");
        }

        if (getPanelResultTypesVE().getCbReplicationTask().isSelected()) {
            v.add("r");
        }

        if (getPanelResultTypesVE().getCbNewDay().isSelected()) {
            v.add("n");
        }

        if (getPanelResultTypesVE().getCbStartup().isSelected()) {
            v.add("s");
        }

        if (getPanelResultTypesVE().getCbGroup().isSelected()) {
            v.add("g");
        }

        if (getPanelResultTypesVE().getCbExternal().isSelected()) {
            v.add("e");
        }

        v.add("-");

        return v;
    }

    /**
     * Same marker rule as the other lists: "i" when immediate refresh is checked, then "-". A
     * stored list that is present but holds only "-" therefore switches immediate refresh off.
     */
    private List<String> retrieveFilterConfig() {

        List<String> v = new ArrayList<>();

        if (getCBImmediateFilterRefresh().isSelected()) {
            v.add("i");
        }
        v.add("-");

        return v;
    }

    public JList<String> getFilterList() {
        return getFilterPanel().getPanelTaskNamesVE().getList();
    }

    /**
     * immediate filter
     *
     * @return CB
     */
    public JCheckBox getCBImmediateFilterRefresh() {
        return (JCheckBox) (getFilterPanel().getPanelFilterConfigVE().getCbImmediateRefresh());
    }

    /**
     * Codes: q queued, a active, 0 success, 1 warning, 3 cancelled, 2 error, then r, e, i and n
     * for the four task-visibility boxes, ending with the "-" marker. interpretResultStatesVector
     * reads the same codes.
     */
    protected List<String> retrieveResultStatesFilter() {

        List<String> v = new ArrayList<>();

        if (getCheckboxPanel().getQueuedCB().isSelected()) {
            v.add("q");
        }
        if (getCheckboxPanel().getActiveCB().isSelected()) {
            v.add("a");
        }
        if (getCheckboxPanel().getSuccessCB().isSelected()) {
            v.add("0");
        }
        if (getCheckboxPanel().getWarningCB().isSelected()) {
            v.add("1");
        }
        if (getCheckboxPanel().getCancelledCB().isSelected()) {
            v.add("3");
        }
        if (getCheckboxPanel().getErrorCB().isSelected()) {
            v.add("2");
        }

        if (getCheckboxPanel().getShowExistingTasksCB().isSelected()) {
            v.add("r");
        }
        if (getCheckboxPanel().getShowNonExistingTasksCB().isSelected()) {
            v.add("e");
        }
        if (getCheckboxPanel().getShowInactiveTasksCB().isSelected()) {
            v.add("i");
        }
        if (getCheckboxPanel().getShowUnstartedTasksCB().isSelected()) {
            v.add("n");
        }

        v.add("-");

        return v;
    }

    /**
     * No "-" marker is added here. With the default state (no type box checked and parent tasks
     * checked) the list is empty, and setUsersFilterSet then skips decoding it.
     */
    private List<String> retrieveMigrationFilter() {

        List<String> v = new ArrayList<>();

        if (getFilterPanel().getPanelMigrationType().getCbFilterMigration().isSelected()) {
            v.add("m");
        }
        if (getFilterPanel().getPanelMigrationType().getCbFilterSi3Replication().isSelected()) {
            v.add("r");
        }
        if (getFilterPanel().getPanelMigrationType().getCbFilterHpeReplication().isSelected()) {
            v.add("h");
        }
        if (!getFilterPanel().getPanelMigrationType().getCbFilterParentTasks().isSelected()) {
            v.add("p");
        }
        return v;
    }

    /**
     * Returns null when all five boxes are checked, so the query is not restricted by media state.
     * The error box stands for every state whose name starts with ERROR or contains FAILED. With
     * no box checked, NONE_SELECTED is returned, which keeps "nothing selected" distinct from
     * null.
     */
    protected List<MediaResultState> retrieveMediaStatesFilter() {
        // NO filter => null => all set
        List<MediaResultState> v = new ArrayList<>();
        PanelMediaStatesVE p = getPanelMediaStatesVE();

        boolean isAllSelected = p.getCbActive().isSelected() && p.getCbSuccess().isSelected() && p.getCbWarning().isSelected()
                && p.getCbQueued().isSelected() && p.getCbError().isSelected();
        if (isAllSelected) {
            // to reduce fetched result list (by media statuses) => do not filter and allow all!
            return null;
        }
        if (p.getCbActive().isSelected()) {
            v.add(MediaResultState.ACTIVE);
        }
        if (p.getCbSuccess().isSelected()) {
            v.add(MediaResultState.OK);
        }

        if (p.getCbWarning().isSelected()) {
            v.add(MediaResultState.WARNING);
        }
        if (p.getCbQueued().isSelected()) {
            v.add(MediaResultState.QUEUED);
        }

        if (p.getCbError().isSelected()) {
            for (MediaResultState candidate : MediaResultState.values()) {
                if (candidate.name().startsWith("ERROR") || candidate.name().contains("FAILED")) {
                    v.add(candidate);
                }
            }
        }

        if (v.isEmpty()) {
            v.add(MediaResultState.NONE_SELECTED);
        }

        return v;
    }

    /**
     * Uses the same null and NONE_SELECTED rules as the media states. The all-selected test
     * includes the config-drive box, and the sync box adds both SYNC and SYNC_SDS.
     */
    protected List<MediaActionType> retrieveMediaActionsFilter() {
        // NO filter => null => all set
        List<MediaActionType> v = new ArrayList<>();
        PanelMediaActionsVE p = getPanelMediaActionsVE();
        boolean isAllSelected = p.getCbBallance().isSelected() && p.getCbCheck().isSelected() && p.getCbCheckDataFiles().isSelected()
                && p.getCbCheckSpace().isSelected() && p.getCbCloseTape().isSelected() && p.getCbConfigDrive().isSelected()
                && p.getCbEmptyTrash().isSelected()
                && p.getCbEndOfMedia().isSelected() && p.getCbFsck().isSelected() && p.getCbGc().isSelected()
                && p.getCbImport().isSelected() && p.getCbInitilize().isSelected() && p.getCbIntroduce().isSelected()
                && p.getCbInventory().isSelected()
                && p.getCbPurge().isSelected() && p.getCbReadCheck().isSelected() && p.getCbReclaimSpace().isSelected()
                && p.getCbRecover().isSelected() && p.getCbRemove().isSelected() && p.getCbRemoveJournal().isSelected()
                && p.getCbRestore().isSelected() && p.getCbSeed().isSelected() && p.getCbSetWriteProtect().isSelected()
                && p.getCbShredder().isSelected() && p.getCbSync().isSelected() && p.getCbUnload().isSelected()
                && p.getCbUnsetWriteProtection().isSelected();
        if (isAllSelected) {
            // to reduce fetched result list (by media actions) => do not filter and allow all!
            return null;
        }
        if (p.getCbBallance().isSelected()) {
            v.add(MediaActionType.BALANCE);
        }
        if (p.getCbCheck().isSelected()) {
            v.add(MediaActionType.CHECK);
        }
        if (p.getCbCheckDataFiles().isSelected()) {
            v.add(MediaActionType.CHECK_DATA_FILES);
        }
        if (p.getCbCheckSpace().isSelected()) {
            v.add(MediaActionType.CHECKSPACE);
        }
        if (p.getCbCloseTape().isSelected()) {
            v.add(MediaActionType.CLOSETAPE);
        }
        if (p.getCbConfigDrive().isSelected()) {
            v.add(MediaActionType.CONFIG_DRIVE);
        }
        if (p.getCbEmptyTrash().isSelected()) {
            v.add(MediaActionType.EMPTY_TRASH);
        }
        if (p.getCbEndOfMedia().isSelected()) {
            v.add(MediaActionType.ENDOFMEDIA);
        }
        if (p.getCbFsck().isSelected()) {
            v.add(MediaActionType.FSCK);
        }
        if (p.getCbGc().isSelected()) {
            v.add(MediaActionType.GC);
        }
        if (p.getCbImport().isSelected()) {
            v.add(MediaActionType.IMPORT);
        }
        if (p.getCbInitilize().isSelected()) {
            v.add(MediaActionType.INITIALIZE);
        }
        if (p.getCbIntroduce().isSelected()) {
            v.add(MediaActionType.INTRODUCE);
        }
        if (p.getCbInventory().isSelected()) {
            v.add(MediaActionType.INVENTORY);
        }
        if (p.getCbPurge().isSelected()) {
            v.add(MediaActionType.PURGE);
        }
        if (p.getCbReadCheck().isSelected()) {
            v.add(MediaActionType.READCHECK);
        }
        if (p.getCbReclaimSpace().isSelected()) {
            v.add(MediaActionType.RECLAIMSPACE);
        }
        if (p.getCbRecover().isSelected()) {
            v.add(MediaActionType.RECOVER);
        }
        if (p.getCbRemove().isSelected()) {
            v.add(MediaActionType.REMOVE);
        }
        if (p.getCbRemoveJournal().isSelected()) {
            v.add(MediaActionType.REMOVE_JOURNAL);
        }
        if (p.getCbRestore().isSelected()) {
            v.add(MediaActionType.RESTORE);
        }
        if (p.getCbSeed().isSelected()) {
            v.add(MediaActionType.SEED);
        }
        if (p.getCbSetWriteProtect().isSelected()) {
            v.add(MediaActionType.SETWRITEPROTECT);
        }
        if (p.getCbShredder().isSelected()) {
            v.add(MediaActionType.SHREDDER);
        }
        if (p.getCbSync().isSelected()) {
            v.add(MediaActionType.SYNC);
            v.add(MediaActionType.SYNC_SDS);
        }
        if (p.getCbUnload().isSelected()) {
            v.add(MediaActionType.UNLOAD);
        }
        if (p.getCbUnsetWriteProtection().isSelected()) {
            v.add(MediaActionType.UNSETWRITEPROTECT);
        }

        if (v.isEmpty()) {
            v.add(MediaActionType.NONE_SELECTED);
        }

        return v;
    }

    public abstract UpdateableTreeTableModel<PK, DATA_MODEL, ?, FILTER, ?> getTreeTableModel();

    @Override
    protected JComponent getComponentToPrint() {
        return getTreeTable();
    }

    /**
     * RESULTS_BY_TASK views keep their type boxes as they are. All other views start with every
     * type checked, and every view starts with every state checked.
     */
    protected void setFilterSetDefaults() {
        if (getTreeTableType() != TableType.RESULTS_BY_TASK) {
            getPanelResultTypesVE().setAllSelected(true);
        }
        getCheckboxPanel().setAllSelected(true);
    }

    /**
     * Starts from defaults with immediate refresh off, then decodes each stored section that is
     * present and copies it into the FilterSet. If a listener from registerFilterBarListeners is
     * on the immediate-refresh box, toggling it here attaches or detaches the filter listeners.
     * Its doShow does nothing during loadLayout, because initialized is false then.
     */
    protected void setUsersFilterSet() {
        getCBImmediateFilterRefresh().setSelected(false);

        setFilterSetDefaults();
        setDefaultFilterConfig();
        String storedFilterSet = DockingController.getProfilesManager().getStoredFilterSet(getCurrentLayout(), getTreeTableName());

        // Nothing stored: the filter set starts empty and immediate refresh is switched on.
        if (StringUtils.isBlank(storedFilterSet)) {
            filterSet = new FilterSet();
            getCBImmediateFilterRefresh().setSelected(true);
            return;
        }

        List<String> resultStates = extract("resultStates", storedFilterSet);
        if (resultStates.size() > 0) {
            interpretResultStatesVector(resultStates);
            getFilterSet().setResultStates(resultStates);
        }

        List<String> fdiType = extract("fdiTyp", storedFilterSet);

        if (fdiType.size() > 0) {
            interpretTaskTypesVector(fdiType);
            getFilterSet().setFdiTyp(fdiType);
        }

        List<String> dateRange = extract("dateRange", storedFilterSet);

        if (dateRange.size() > 0) {
            interpretDateRangeVector(dateRange);
            getFilterSet().setDateRange(dateRange);
        }

        List<MediaResultState> mediaStates = MediaResultState.fromString(extract("mediaStates", storedFilterSet));

        if (mediaStates.size() > 0) {
            interpretMediaStatesVector(mediaStates);
            getFilterSet().setMediaStates(mediaStates);
        }

        List<MediaActionType> mediaActions = MediaActionType.fromString(extract("mediaActions", storedFilterSet));

        if (mediaActions.size() > 0) {
            interpretMediaActionsVector(mediaActions);
            getFilterSet().setMediaActions(mediaActions);
        }

        // Location and client are restored by their stored label text, the same form
        // retrieveFilterFromGUI saves with getSelectedLabel.
        String locationConfig = extractSingleItem("location", storedFilterSet);

        if (StringUtils.isNotBlank(locationConfig)) {
            getFilterPanel().getFromToPanel().getLocationCB().setSelectedItem(locationConfig);
            getFilterSet().setLocation(locationConfig);
        }

        String clientConfig = extractSingleItem("client", storedFilterSet);

        if (StringUtils.isNotBlank(clientConfig)) {
            getFilterPanel().getFromToPanel().getClientCB().setSelectedItem(clientConfig);
            getFilterSet().setClient(clientConfig);
        }

        List<String> migrationFilter = extract("migrationFilter", storedFilterSet);

        if (migrationFilter.size() > 0) {
            interpretMigrationFilter(migrationFilter);
            getFilterSet().setMigrationFilter(migrationFilter);
        }

        List<String> filterConfig = extract("filterConfig", storedFilterSet);

        // A stored set without a filterConfig section also switches immediate refresh on.
        if (filterConfig.size() > 0) {
            interpretFilterConfigVector(filterConfig);
            getFilterSet().setFilterConfig(filterConfig);
        } else {
            getCBImmediateFilterRefresh().setSelected(true);
        }
    }

    protected void setDefaultFilterConfig() {
        // nothing to do per default
    }

    /**
     * Reads a bracketed list. For example, in "resultStates=[q, a, -], fdiTyp=[b, -]", the id
     * "resultStates" gives ["q", "a", "-"]. The capture stops at the first ']', and a missing id
     * gives an empty list. The id is joined into the regex as it is, so it must contain no regex
     * metacharacters.
     */
    protected List<String> extract(String id, String result) {
        assert id != null;
        assert result != null;
        List<String> v = new ArrayList<>();
        Pattern pattern = Pattern.compile("\\s*" + id + "\\s*=\\s*\\[([^]]+)\\]");
        Matcher matcher = pattern.matcher(result);
        if (matcher.find()) {
            String s = matcher.group(1);
            if (StringUtils.isNotBlank(s)) {
                v = strToList(s);
            }
        }
        return v;
    }

    /** Extracts a single string value in the form id=value. */
    protected String extractSingleItem(String id, String result) {
        String retVal = null;
        String patternStr = "\\s*" + id + "\\s*=\\s*([^\\),]+)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(result);
        if (matcher.find()) {
            retVal = matcher.group(1);
        }
        return retVal;
    }

    /**
     * Attention: this retrieves the bracketed value of the first occurrence of the anchor only.
     */
    protected String extractValue(String id, String result) {
        assert id != null;
        assert result != null;
        String s = null;
        int beginIndex = result.indexOf(id);
        int endIndex = 0;

        String str = result.substring(beginIndex + id.length() + 1);
        if (str.startsWith("[")) {
            beginIndex = 1;
            endIndex = str.indexOf("]");
            s = str.substring(beginIndex, endIndex);
        }
        return s;
    }

    /**
     * Like interpretResultStatesVector, each type box is set to whether its letter is present. The
     * letters mirror retrieveTypesFilter.
     */
    private void interpretTaskTypesVector(List<String> states) {
        getPanelResultTypesVE().getCbNewDay().setSelected(states.contains("n"));
        getPanelResultTypesVE().getCbMediaActions().setSelected(states.contains("m"));
        getPanelResultTypesVE().getCbMTask().setSelected(states.contains("t"));
        getPanelResultTypesVE().getCbReplicationTask().setSelected(states.contains("r"));
        getPanelResultTypesVE().getCbCommandEvents().setSelected(states.contains("x"));
        getPanelResultTypesVE().getCbStartup().setSelected(states.contains("s"));
        getPanelResultTypesVE().getCbGroup().setSelected(states.contains("g"));
        getPanelResultTypesVE().getCbExternal().setSelected(states.contains("e"));
        getPanelResultTypesVE().getCbBackup().setSelected(states.contains("b"));
        getPanelResultTypesVE().getCbCopy().setSelected(states.contains("c"));
        getPanelResultTypesVE().getCbFull().setSelected(states.contains("f"));
        getPanelResultTypesVE().getCbDiff().setSelected(states.contains("d"));
        getPanelResultTypesVE().getCbInc().setSelected(states.contains("i"));
    }

    /**
     * Overwrites every section of the existing FilterSet from the current controls, so sections
     * that were loaded but never shown in the GUI are replaced as well.
     */
    protected void retrieveFilterFromGUI() {
        FilterSet filterSet = getFilterSet();
        filterSet.setMediaStates(retrieveMediaStatesFilter());
        filterSet.setMediaActions(retrieveMediaActionsFilter());
        filterSet.setResultStates(retrieveResultStatesFilter());
        filterSet.setFdiTyp(retrieveTypesFilter());
        filterSet.setDateRange(retrieveDateRange());
        filterSet.setFilterConfig(retrieveFilterConfig());
        filterSet.setLocation(getFilterPanel().getFromToPanel().getLocationCB().getSelectedLabel());
        filterSet.setClient(getFilterPanel().getFromToPanel().getClientCB().getSelectedLabel());
        filterSet.setMigrationFilter(retrieveMigrationFilter());
        setFilterSet(filterSet);
    }

    private void interpretMediaStatesVector(Collection<MediaResultState> states) {
        PanelMediaStatesVE p = getPanelMediaStatesVE();
        p.switchSelectCbs(false);
        for (MediaResultState state : states) {
            // Only boxes named in the list are checked; all others were cleared above. Any state
            // whose name starts with ERROR checks the error box, while NONE and the remaining
            // states check nothing.
            switch (state) {
            case NONE:
                break;
            case ACTIVE:
                p.getCbActive().setSelected(true);
                break;
            case OK:
                p.getCbSuccess().setSelected(true);
                break;
            case WARNING:
                p.getCbWarning().setSelected(true);
                break;
            case QUEUED:
                p.getCbQueued().setSelected(true);
                break;
            default:
                if (state.name().startsWith("ERROR")) {
                    p.getCbError().setSelected(true);
                }
                break;
            }
        }
    }

    /**
     * Only checks boxes and clears none beforehand, unlike the media-state decoding. Both SYNC and
     * SYNC_SDS check the one sync box, and codes not listed, such as NONE_SELECTED, check nothing.
     */
    private void interpretMediaActionsVector(Collection<MediaActionType> actions) {
        PanelMediaActionsVE p = getPanelMediaActionsVE();
        for (MediaActionType action : actions) {
            switch (action) {
            case BALANCE:
                p.getCbBallance().setSelected(true);
                break;
            case CHECK:
                p.getCbCheck().setSelected(true);
                break;
            case CHECKSPACE:
                p.getCbCheckSpace().setSelected(true);
                break;
            case CHECK_DATA_FILES:
                p.getCbCheckDataFiles().setSelected(true);
                break;
            case CLOSETAPE:
                p.getCbCloseTape().setSelected(true);
                break;
            case CONFIG_DRIVE:
                p.getCbConfigDrive().setSelected(true);
                break;
            case EMPTY_TRASH:
                p.getCbEmptyTrash().setSelected(true);
                break;
            case ENDOFMEDIA:
                p.getCbEndOfMedia().setSelected(true);
                break;
            case FSCK:
                p.getCbFsck().setSelected(true);
                break;
            case GC:
                p.getCbGc().setSelected(true);
                break;
            case IMPORT:
                p.getCbImport().setSelected(true);
                break;
            case INITIALIZE:
                p.getCbInitilize().setSelected(true);
                break;
            case INTRODUCE:
                p.getCbIntroduce().setSelected(true);
                break;
            case INVENTORY:
                p.getCbInventory().setSelected(true);
                break;
            case PURGE:
                p.getCbPurge().setSelected(true);
                break;
            case READCHECK:
                p.getCbReadCheck().setSelected(true);
                break;
            case RECLAIMSPACE:
                p.getCbReclaimSpace().setSelected(true);
                break;
            case RECOVER:
                p.getCbRecover().setSelected(true);
                break;
            case REMOVE:
                p.getCbRemove().setSelected(true);
                break;
            case REMOVE_JOURNAL:
                p.getCbRemoveJournal().setSelected(true);
                break;
            case RESTORE:
                p.getCbRestore().setSelected(true);
                break;
            case SEED:
                p.getCbSeed().setSelected(true);
                break;
            case SETWRITEPROTECT:
                p.getCbSetWriteProtect().setSelected(true);
                break;
            case SHREDDER:
                p.getCbShredder().setSelected(true);
                break;
            case SYNC:
            case SYNC_SDS:
                p.getCbSync().setSelected(true);
                break;
            case UNLOAD:
                p.getCbUnload().setSelected(true);
                break;
            case UNSETWRITEPROTECT:
                p.getCbUnsetWriteProtection().setSelected(true);
                break;
            default:
                break;
            }
        }
    }

    protected SizeConverter readSizeTypes() {
        SizeConverter result = null;
        result = DockingController.getProfilesManager().getSizeTypeDisplay(getCurrentLayout(), getTreeTableName());
        return result;
    }

    /**
     * Every size menu first gets the server's default data size. Stored per-view formats then
     * replace it where they are not blank. The date and type formats below are passed on as
     * stored, even when missing. The keys must match those written by saveSizeTypesDisplay.
     */
    private void initSizeTypForAllSizeColumn() {
        String defaultDataSize = DefaultsAccess.getDefaultDataSize(getServerConnection());
        getTableColumnCustomizer().selectBlockMenuItem(defaultDataSize);
        getTableColumnCustomizer().selectByteMenuItem(defaultDataSize);
        getTableColumnCustomizer().selectStoredSizeMenuItem(defaultDataSize);
        getTableColumnCustomizer().selectTotalSizeMenuItem(defaultDataSize);
        getTableColumnCustomizer().selectTransferredSizeMenuItem(defaultDataSize);
        getTableColumnCustomizer().selectTransferredBruttoSizeMenuItem(defaultDataSize);
        getTableColumnCustomizer().selectRestoreSizeMenuItem(defaultDataSize);
        getTableColumnCustomizer().selectThroughputMenuItem(defaultDataSize);

        SizeConverter sizeTypes = readSizeTypes();
        String size = sizeTypes.getData("blockFormat");
        if (StringUtils.isNotBlank(size)) {
            getTableColumnCustomizer().selectBlockMenuItem(size);
        }
        size = sizeTypes.getData("byteFormat");
        if (StringUtils.isNotBlank(size)) {
            getTableColumnCustomizer().selectByteMenuItem(size);
        }
        size = sizeTypes.getData("storedSizeFormat");
        if (StringUtils.isNotBlank(size)) {
            getTableColumnCustomizer().selectStoredSizeMenuItem(size);
        }
        size = sizeTypes.getData("totalSizeFormat");
        if (StringUtils.isNotBlank(size)) {
            getTableColumnCustomizer().selectTotalSizeMenuItem(size);
        }
        size = sizeTypes.getData("transferredSizeFormat");
        if (StringUtils.isNotBlank(size)) {
            getTableColumnCustomizer().selectTransferredSizeMenuItem(size);
        }
        size = sizeTypes.getData("transferredBruttoSizeFormat");
        if (StringUtils.isNotBlank(size)) {
            getTableColumnCustomizer().selectTransferredBruttoSizeMenuItem(size);
        }
        size = sizeTypes.getData("restoreSizeFormat");
        if (StringUtils.isNotBlank(size)) {
            getTableColumnCustomizer().selectRestoreSizeMenuItem(size);
        }
        size = sizeTypes.getData("throughputFormat");
        if (StringUtils.isNotBlank(size)) {
            getTableColumnCustomizer().selectThroughputMenuItem(size);
        }
        String format = sizeTypes.getData("sesamDateFormat");
        getTableColumnCustomizer().selectSesamDateMenuItem(format);

        format = sizeTypes.getData("startDateFormat");
        getTableColumnCustomizer().selectStartDateMenuItem(format);
        
        format = sizeTypes.getData("startSbcDateFormat");
        getTableColumnCustomizer().selectStartSBCDateMenuItem(format);

        format = sizeTypes.getData("durationFormat");
        getTableColumnCustomizer().selectDurationMenuItem(format);

        format = sizeTypes.getData("overallDurationFormat");
        getTableColumnCustomizer().selectOverallDurationMenuItem(format);

        format = sizeTypes.getData("stopDateFormat");
        getTableColumnCustomizer().selectStopDateMenuItem(format);

        format = sizeTypes.getData("stateFormat");
        getTableColumnCustomizer().selectStateMenuItem(format);

        format = sizeTypes.getData("lastFullFormat");
        getTableColumnCustomizer().selectLastFullDateMenuItem(format);

        format = sizeTypes.getData("lastSuccessfulRunFormat");
        getTableColumnCustomizer().selectLastSuccessfulRunDateMenuItem(format);

        format = sizeTypes.getData("eolFormat");
        getTableColumnCustomizer().setSelectedEolDateType(format);

        format = sizeTypes.getData("savesetEolFormat");
        getTableColumnCustomizer().setSelectedSavesetEolDateType(format);

        format = sizeTypes.getData("eventFormat");
        getTableColumnCustomizer().selectEventTypeMenuItem(format);

        format = sizeTypes.getData("replicationFormat");
        getTableColumnCustomizer().selectReplicationTypeMenuItem(format);
    }

    /**
     * The stored text is what setUsersFilterSet later parses with extract and extractSingleItem.
     * FilterSet's string form must therefore keep the section ids used there and the bracket and
     * comma syntax those parsers expect.
     */
    public void saveFilterSet() {
        String prefValue = getFilterSet().toString();
        DockingController.getProfilesManager().saveFilterSet(getCurrentLayout(), getTreeTableName(), prefValue);
    }

    /**
     * Each selected format is stored under the same key initSizeTypForAllSizeColumn reads. The
     * refresher toggle state is saved here as well, separately from saveRefresherButton.
     */
    private void saveSizeTypesDisplay() {
        String blockType = getTableColumnCustomizer().getSelectedBlockSize();
        String byteType = getTableColumnCustomizer().getSelectedByteSize();
        String storedSizeType = getTableColumnCustomizer().getSelectedStoredSize();
        String totalSizeType = getTableColumnCustomizer().getSelectedTotalSize();
        String transferredSizeType = getTableColumnCustomizer().getSelectedTransferredSize();
        String transferredBruttoSizeType = getTableColumnCustomizer().getSelectedTransferredBruttoSize();
        String throughputType = getTableColumnCustomizer().getSelectedThroughputSize();
        String lastFullDate = getTableColumnCustomizer().getSelectedLastFullDateCode();
        String lastSuccessfulRunDate = getTableColumnCustomizer().getSelectedLastSuccessfulRunDateCode();
        String sesamDate = getTableColumnCustomizer().getSelectedSesamDateCode();
        String startDate = getTableColumnCustomizer().getSelectedStartDateCode();
        String sbcStartDate =getTableColumnCustomizer().getSelectedSBCStartDateCode(); 
        String duration = getTableColumnCustomizer().getSelectedDurationCode();
        String overallDuration = getTableColumnCustomizer().getSelectedOverallDurationCode();
        String stopDate = getTableColumnCustomizer().getSelectedStopDateCode();
        String stateFormat = getTableColumnCustomizer().getSelectedStateFormat();
        String restoreSizeType = getTableColumnCustomizer().getSelectedRestoreSize();
        String eventType = getTableColumnCustomizer().getSelectedEventTypeFormat();
        String replicationType = getTableColumnCustomizer().getSelectedReplicationTypeFormat();
        String eolDateType = getTableColumnCustomizer().getSelectedEolDateType();
        String savesetEolDateType = getTableColumnCustomizer().getSelectedSavesetEolDateType();
        SizeConverter converter = new SizeConverter();
        converter.addData("blockFormat", blockType);
        converter.addData("byteFormat", byteType);
        converter.addData("storedSizeFormat", storedSizeType);
        converter.addData("totalSizeFormat", totalSizeType);
        converter.addData("transferredSizeFormat", transferredSizeType);
        converter.addData("transferredBruttoSizeFormat", transferredBruttoSizeType);
        converter.addData("throughputFormat", throughputType);
        converter.addData("lastFullFormat", lastFullDate);
        converter.addData("lastSuccessfulRunFormat", lastSuccessfulRunDate);
        converter.addData("sesamDateFormat", sesamDate);
        converter.addData("startDateFormat", startDate);
        converter.addData("startSbcDateFormat", sbcStartDate);
        converter.addData("durationFormat", duration);
        converter.addData("overallDurationFormat", overallDuration);
        converter.addData("stopDateFormat", stopDate);
        converter.addData("stateFormat", stateFormat);
        converter.addData("restoreSizeFormat", restoreSizeType);
        converter.addData("eventFormat", eventType);
        converter.addData("replicationFormat", replicationType);
        converter.addData("eolFormat", eolDateType);
        converter.addData("savesetEolFormat", savesetEolDateType);

        DockingController.getProfilesManager().saveSizeTypeDisplay(getCurrentLayout(), getTreeTableName(), converter);

        Boolean selected = getToolbar().getButtonToggleRefresh().isSelected();
        DockingController.getProfilesManager().saveRefresherState(getCurrentLayout(), getTreeTableName(), selected);
    }

    /**
     * Selects the from and to dates by the stored offsets.
     */
    protected void selectFromAndToCBIndex() {
        String method = "selectFromAndToCBIndex";

        int itemCount = getFilterPanel().getFromToPanel().getFromCB().getItemCount();

        int toOffset = getToOffset();
        if (toOffset < 0) {
            toOffset = 0;
        }
        try {
            SepDate toDate = (SepDate) getFilterPanel().getFromToPanel().getToCB().getItemAt(toOffset);

            getFilterPanel().getFromToPanel().getToCB().setSelectedItem(toDate);
            getFilterPanel().getFromToPanel().getToCB().setMarkedItem(getFilterPanel().getFromToPanel().getToCB().getSelected());
            logger.debug("selectFromAndToCBIndex", new SimpleMessage("getItemCount={0} toOffset={1} getSelectedLabel={2}"),
                    getFilterPanel().getFromToPanel().getToCB().getItemCount(), toOffset,
                    getFilterPanel().getFromToPanel().getToCB().getSelectedLabel());
        } catch (IllegalArgumentException e) {
            logger.warn("selectFromAndToCBIndex", LogGroup.ERROR, ErrorMessages.EXCEPTION, e.getMessage());
        }

        int offset = getDateRangeOffset();
        int idx = toOffset + offset;
        if (idx >= itemCount) {
            idx = itemCount - 1;
        } else if (idx < 0) {
            idx = 0;
        }
        try {
            SepDate fromDate = (SepDate) getFilterPanel().getFromToPanel().getFromCB().getItemAt(idx);

            getFilterPanel().getFromToPanel().getFromCB().setSelectedItem(fromDate);
            getFilterPanel().getFromToPanel().getFromCB()
                    .setMarkedItem(getFilterPanel().getFromToPanel().getFromCB().getSelected());
        } catch (IllegalArgumentException e) {
            logger.warn("selectFromAndToCBIndex", LogGroup.ERROR, ErrorMessages.EXCEPTION, e.getMessage());
        }
    }

    /**
     * A service failure yields null. fillTaskNamesCB checks for null and then skips this source.
     */
    protected List<Tasks> getTasksForTaskFilter() {
        try {
            return getDataAccess().getTasksDao().getAll();
        } catch (ServiceException e) {
            return null;
        }
    }

    protected List<Tasks> getTasksFromResults() {
        try {
            return getDataAccess().getResultsDao().getTasksFromResults();
        } catch (ServiceException e) {
            return null;
        }
    }

    /**
     * The default gives no result rows. The location and client fill methods here ignore this
     * argument in any case.
     */
    @SuppressWarnings("static-method")
    protected List<Results> getClientsFromResults() {
        return null;
    }

    protected List<Locations> getLocationForLocationsFilter(final List<Results> clientsFromResults) {
        return getDataAccess().getAllLocations();
    }

    /**
     * Hidden combos are not filled. Otherwise the selection is reset first and the stored location
     * label from the FilterSet is selected again if items exist.
     */
    private void fillLocationCB(final List<Results> clientsFromResults) {
        SepComboBoxNew<Locations> locations = getFilterPanel().getFromToPanel().getLocationCB();
        assert locations != null;
        if (locations.isVisible()) {
            locations.setItems(getLocationForLocationsFilter(clientsFromResults));
            locations.setSelectedItem(null);
            // restore the stored location selection
            if (locations.getItemCount() > 0 && filterSet != null && StringUtils.isNotBlank(filterSet.getLocation())) {
                locations.setSelectedItem(filterSet.getLocation());
            }
        }
    }

    /**
     * When the location filter is visible and a location with an id is selected, only that
     * location's clients are offered. Otherwise all clients are offered.
     */
    protected List<Clients> getClientForClientFilter(final List<Results> clientsFromResults) {
        if (getFilterPanel().getFromToPanel().getLocationCB().isVisible()) {
            Locations location = getFilterPanel().getFromToPanel().getLocationCB().getSelected();
            if (location != null && location.getId() != null) {
                return getDataAccess().getClientsDao().getByLocation(location.getId(), true);
            }
        }
        return getDataAccess().getAllClients();
    }

    protected final void fillClientCB(final List<Results> clientsFromResults) {
        SepComboBoxNew<Clients> clients = getFilterPanel().getFromToPanel().getClientCB();
        assert clients != null;
        if (clients.isVisible()) {
            clients.setItems(getClientForClientFilter(clientsFromResults));
            clients.setSelectedItem(null);
            // restore the stored client selection
            if (clients.getItemCount() > 0 && filterSet != null && StringUtils.isNotBlank(filterSet.getClient())) {
                clients.setSelectedItem(filterSet.getClient());
            }
        }
    }

    /**
     * Merges task names from the task list and from results, dropping repeated names, and sorts
     * them. The list model is then replaced on the event thread. Callers therefore see the new
     * entries only after that posted task has run.
     */
    public final void fillTaskNamesCB() {
        List<String> names = new ArrayList<>();
        List<Tasks> tasks = getTasksForTaskFilter();
        if (tasks != null) {
            tasks.stream().filter(t -> !names.contains(t.getName())).forEach(t -> names.add(t.getName()));
        }
        tasks = getTasksFromResults();
        if (tasks != null) {
            tasks.stream().filter(t -> !names.contains(t.getName())).forEach(t -> names.add(t.getName()));
        }
        Collections.sort(names);
        SwingUtilities.invokeLater(() -> {
            DefaultListModel<String> model = getFilterPanel().getTaskNamesListModel();
            assert model != null;
            model.clear();
            names.forEach(n -> model.addElement(n));
        });
    }

    /**
     * Fill combo box model.
     */
    protected void fillComboBoxes() {
        // disable listeners
        removeFilterBarListeners(getStatusListener());

        // disable components
        getFilterPanel().getFromToPanel().getFromCB().setEnabled(false);
        // The combos stay disabled while they are refilled, and the filter listeners were detached
        // just before, so refilling fires no filter queries.
        getFilterPanel().getFromToPanel().getToCB().setEnabled(false);
        getFilterPanel().getFromToPanel().getLocationCB().setEnabled(false);
        getFilterPanel().getFromToPanel().getClientCB().setEnabled(false);

        // clear items first
        getFilterPanel().getFromToPanel().getLocationCB().setItems(new ArrayList<>());
        getFilterPanel().getFromToPanel().getClientCB().setItems(new ArrayList<>());

        // the models must be filled for all different server connections
        if (getAllServers().isSelected()) {
            // All-servers mode fills the combos once per server in the server model and switches
            // the view's server connection each time. The view is left bound to the last server in
            // the model.
            StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
            assert serverNameCBModel != null;
            for (int i = 0; i < serverNameCBModel.size(); i++) {
                setServerConnection(ServerConnectionManager.getConnection((String) serverNameCBModel.elementAt(i)));
                doFillComboBoxes();
            }
        } else {
            LocalDBConns connection = null;
            // No-master mode always uses the master connection; otherwise the server selected in
            // the shared server model is used.
            if (ServerConnectionManager.isNoMasterMode()) {
                connection = ServerConnectionManager.getMasterConnection();
            } else {
                connection = ServerConnectionManager.getConnection(ServerConnectionManager.getServerCBModel().getSelectedItem());
            }
            setServerConnection(connection);
            doFillComboBoxes();
        }

        // enable components
        getFilterPanel().getFromToPanel().getFromCB().setEnabled(true);
        getFilterPanel().getFromToPanel().getToCB().setEnabled(true);
        getFilterPanel().getFromToPanel().getLocationCB().setEnabled(true);
        getFilterPanel().getFromToPanel().getClientCB().setEnabled(true);

        // enable listeners
        if (getCBImmediateFilterRefresh().isSelected()) {
            addFilterBarListeners(getStatusListener());
        }
    }

    /**
     * Dates are filled first, so the stored offsets can select them. The location combo is filled
     * before the client combo, because the client list depends on the selected location.
     */
    protected void doFillComboBoxes() {
        fillFromToCBs(getSesamDates(false));
        List<Results> clientsFromResults = getClientsFromResults();
        fillLocationCB(clientsFromResults);
        fillClientCB(clientsFromResults);
        if (getFilterPanel().getTaskNamesPane().isVisible()) {
            fillTaskNamesCB();
        }
    }

    /**
     * Enables or disables every filter control together. Null entries in a panel's control list
     * are skipped.
     */
    @Override
    public void enableFilterControls(boolean enable) {
        getFilterPanel().getFromToPanel().getFromCB().setEnabled(enable);
        getFilterPanel().getFromToPanel().getToCB().setEnabled(enable);
        getFilterPanel().getFromToPanel().getLocationCB().setEnabled(enable);
        getFilterPanel().getFromToPanel().getClientCB().setEnabled(enable);
        for (JComponent cur : getPanelResultTypesVE().getControls()) {
            if (cur != null) {
                cur.setEnabled(enable);
            }
        }

        for (JComponent cur : getCheckboxPanel().getControls()) {
            if (cur != null) {
                cur.setEnabled(enable);
            }
        }

        for (JComponent cur : getFilterPanel().getPanelTaskNamesVE().getControls()) {
            if (cur != null) {
                cur.setEnabled(enable);
            }
        }

        for (JComponent cur : getFilterPanel().getPanelMigrationType().getControls()) {
            if (cur != null) {

                cur.setEnabled(enable);
            }
        }
    }

    /**
     * Hides the location and client filters together with their labels. fillLocationCB and
     * fillClientCB then skip filling, because the combos are no longer visible.
     */
    protected final void hideClientFilter() {
        getFilterPanel().getFromToPanel().getLblFilter().setVisible(false);
        getFilterPanel().getFromToPanel().getLocationLabel().setVisible(false);
        getFilterPanel().getFromToPanel().getLocationCB().setVisible(false);
        getFilterPanel().getFromToPanel().getClientLabel().setVisible(false);
        getFilterPanel().getFromToPanel().getClientCB().setVisible(false);
    }

    public ViewSelectionToolbar getToolBarLayoutItem() {
        return getToolbar().getPanelMenuProfiles();
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Get the sesam date object of the newest grouped by result entry.
     *
     * @param ignoreCache
     *            Fetching new data without cache usage.
     *
     * @return The newest sesam date or null if no dates are available.
     */
    private SepDate getNewestSesamDate(final boolean ignoreCache) {
        SepDate newday = null;
        DateListCache resultDates = getSesamDates(ignoreCache);
        if (resultDates != null && resultDates.get() != null && !resultDates.get().isEmpty()) {
            newday = (SepDate) resultDates.get().get(0);
        }
        return newday;
    }

    /**
     * Check if new day occured and refresh data.
     */
    protected void checkIfNewdayHappened() {
        String method = "checkIfNewdayHappened";
        logger.trace("checkIfNewdayHappened", "Newday check called of view '" + getClass().getSimpleName() + "'");

        LocalDBConns connection = getServerConnection();
        assert connection != null;
        // Without a connected server no queries are made, and the monitoring state is left as it
        // is.
        if (!ConnectionState.CONNECTED.equals(connection.getState())) {
            // no connection to check anything
            logger.trace("checkIfNewdayHappened", "Drop out from newday check called of view '" + getClass().getSimpleName()
                    + "'. Server connection is not connected.");
            return;
        }

        SepDate newday = getNewestSesamDate(false);
        if (newday == null) {
            return;
        }

        logger.trace("checkIfNewdayHappened",
                "View '" + getClass().getSimpleName() + "': newest sesam date = '" + newday.getDisplayLabel() + "'");

        Date date = new Date(System.currentTimeMillis());
        Date currentDayStart = HumanDate.getStartOfDay(date);
        Date currentDayEnd = HumanDate.getEndOfDay(date);
        logger.trace("checkIfNewdayHappened", "View '" + getClass().getSimpleName() + "': date = '" + date + "', currentDayStart = '"
                + currentDayStart + "', currentDayEnd = '" + currentDayEnd + "'");

        // case 1: newest sesam date is older than current day: look for a newday event of the current day
        if (!monitorTableForNewRecords && newday.getDate().before(currentDayStart)) {
            ResultsFilter filter = new ResultsFilter();
            filter.setTaskName("sm_newday");
            filter.setSesamDate(currentDayStart);
            int count = getDataAccess().getResultsCountFiltered(filter);
            if (count > 0) {
                logger.trace("checkIfNewdayHappened", "View '" + getClass().getSimpleName()
                        + "': forced monitor table for new records because newday event happened.");
                monitorTableForNewRecords = true;
            }
        }

        // case 2: new day event monitoring:
        if (monitorTableForNewRecords) {
            logger.trace("checkIfNewdayHappened", "View '" + getClass().getSimpleName()
                    + "': monitor table for new records: newDay before currentDayStart = '"
                    + newday.getDate().before(currentDayStart) + "'");
            if (newday.getDate().before(currentDayStart)) {
                // count results of the current day
                int count = getResultCountFilteredByDate(currentDayStart, currentDayEnd);
                logger.trace("checkIfNewdayHappened", "View '" + getClass().getSimpleName()
                        + "': monitor table for new records: getResultCountFilteredByDate = '" + count + "'");
                if (count > 0) {
                    // stop monitoring and fetch the newest date without cache
                    monitorTableForNewRecords = false;
                    newday = getNewestSesamDate(true);
                    if (newday == null) {
                        return;
                    }
                }
            } else {
                monitorTableForNewRecords = false;
            }
        }

        // A newest date that is already in the from list means nothing has changed, so the method
        // returns without reloading.
        if (getFilterPanel().getFromToPanel().getFromCB().getIndexOf(newday) != -1) {
            logger.trace("checkIfNewdayHappened", "View '" + getClass().getSimpleName()
                    + "': Date combobox model contains newday date: " + newday.getDisplayLabel());
            return;
        }
        logger.trace("checkIfNewdayHappened", "View '" + getClass().getSimpleName()
                + "': Refresh combobox model to add newday date: " + newday.getDisplayLabel());

        // Initialized is cleared while refilling, so combo listeners cannot start loads.
        // fillFromToCBs selects with the old offsets, setUsersFilterSet decodes the stored offsets
        // again, and the second selectFromAndToCBIndex applies them to the new lists.
        setInitialized(false);

        fillFromToCBs(getSesamDates(false));
        setUsersFilterSet();
        selectFromAndToCBIndex();
        getFilterPanel().getFromToPanel().getFromCB().repaint();
        getFilterPanel().getFromToPanel().getToCB().repaint();

        setInitialized(true);

        // refresh
        doLoadEntries();
    }

    /**
     * The from combo gets the list of dates and the to combo gets the cache's end list. The stored
     * offsets are applied at once. A null cache leaves both combos untouched.
     */
    protected void fillFromToCBs(DateListCache dateListCache) {
        if (dateListCache != null) {
            getFilterPanel().getFromToPanel().getFromCB().setItems(dateListCache.get());
            getFilterPanel().getFromToPanel().getToCB().setItems(dateListCache.getEnd());
            selectFromAndToCBIndex();
        }
    }

    protected final boolean isMaxDateRangeExpected() {
        return maxDateRangeExpected;
    }

    /**
     * To be overridden by entities which cannot be restricted to any date range, as task executions which are running for days or even
     * months. This method returns false by default.
     *
     * @return true if not to be restricted to any date range, even if Max Date Range is set
     */
    protected boolean isForceMaxDateRange() {
        return false;
    }

    /**
     * If a max range in days is set (≥ 0) and neither a forced range nor a stored range applies,
     * the target is the start of the day that many days before the newest from date, or before now
     * without dates. The from date closest to the target is selected, stopping at an exact match.
     * Example: newest D, 7 days, items D to D−30 select D−7. Failing that, the last item, the full
     * range, is selected. The status listener then gets a synthetic selection event.
     */
    public void selectMaxDateRange(final SepComboBoxNew<SepDate> fromCB) {
        assert fromCB != null;
        // The hint in customizeStatusMessage is suppressed for views that force the max range.
        maxDateRangeExpected = !isForceMaxDateRange();
        boolean customDateRangeApplied = CollectionUtils.isNotEmpty(getFilterSet().getDateRange());
        boolean applyMaxRange = true;
        boolean fireListener = false;
        int maxDateRangeDays = DefaultsAccess.getMaxDateRangeInDays(getServerConnection());
        if (maxDateRangeDays >= 0 && !isForceMaxDateRange() && !customDateRangeApplied) {
            List<SepDate> dates = fromCB.getItems();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(
                    dates != null && dates.size() > 0 && dates.get(0) != null && dates.get(0).getDate() != null ? dates.get(0).getDate()
                            : new Date());
            calendar.add(Calendar.DAY_OF_YEAR, -1 * maxDateRangeDays);
            Date maxDateRange = HumanDate.getStartOfDay(calendar.getTime());
            SepDate useDate = null;
            long diff = 0;
            if (dates != null && dates.size() > 0) {
                for (SepDate date : dates) {
                    if (date != null && date.getDate() != null) {
                        long d = Math.abs(date.getDate().getTime() - maxDateRange.getTime());
                        if (useDate == null) {
                            useDate = date;
                            diff = d;
                        } else if (d < diff) {
                            useDate = date;
                            diff = d;
                        }
                        if (d == 0) {
                            break;
                        }
                    }
                }
            }
            if (useDate != null) {
                fromCB.setSelectedItem(useDate);
                applyMaxRange = false;
                fireListener = true;
            }
        }
        if (applyMaxRange && !customDateRangeApplied) {
            fromCB.setSelectedIndex(fromCB.getItemCount() - 1);
            fireListener = true;
        }
        if (fireListener || customDateRangeApplied) {
            getStatusListener().itemStateChanged(new ItemEvent(fromCB, ItemEvent.ITEM_STATE_CHANGED, fromCB.getSelectedItem(),
                    ItemEvent.SELECTED));
        }
    }

    protected abstract ByStatusListener<?> getStatusListener();

    /**
     * Delegates to the status listener when it implements the wizard interface. The web-UI flag
     * and type are not passed on; false and null are used instead. Without such a listener, false
     * is returned.
     */
    @Override
    public boolean showRestoreWizard(ActionEvent event, boolean showWebUI, String type) {
        ByStatusListener<?> listener = getStatusListener();
        if (listener instanceof IRestoreWizardDelegate) {
            return ((IRestoreWizardDelegate) listener).showRestoreWizard(event, false, null);
        }
        return false;
    }

    /**
     * Each "timer" property change from the refresh toggle runs the day-change check and then an
     * incremental update, but only for an initialized, active view. The method is synchronized on
     * this anonymous listener, so overlapping timer events run one after another.
     */
    protected void registerRefreshButtonListener() {
        getToolbar().getButtonToggleRefresh().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public synchronized void propertyChange(PropertyChangeEvent evt) {
                if ("timer".equals(evt.getPropertyName()) && isInitialized() && isActive()) {
                    checkIfNewdayHappened();
                    doUpdateEntries();
                }
            }
        });
    }

    /**
     * The warning box maps to INFO. With no box checked, NONE_SELECTED is returned so that the
     * query can tell "none" from "all".
     */
    protected List<StateType> retrieveSelectedStates() {
        List<StateType> v = new ArrayList<>();

        if (getCheckboxPanel().getQueuedCB().isSelected()) {
            v.add(StateType.IN_QUEUE);
        }

        if (getCheckboxPanel().getActiveCB().isSelected()) {
            v.add(StateType.ACTIVE);
        }

        if (getCheckboxPanel().getCancelledCB().isSelected()) {
            v.add(StateType.CANCELLED);
        }

        if (getCheckboxPanel().getErrorCB().isSelected()) {
            v.add(StateType.ERROR);
        }

        if (getCheckboxPanel().getSuccessCB().isSelected()) {
            v.add(StateType.SUCCESSFUL);
        }

        if (getCheckboxPanel().getWarningCB().isSelected()) {
            v.add(StateType.INFO);
        }

        if (v.isEmpty()) {
            v.add(StateType.NONE_SELECTED);
        }

        return v;
    }

    /**
     * Returns true, when the Filter listeners are active.
     *
     * @return boolean
     */
    public boolean isFilterListenerActive() {
        return isFilterListenerActive;
    }

    public TableScrollPane getTableScrollPane() {
        return tableScrollPane;
    }

    // ******************************************
    // UpdateQueryStatistics:
    // - trackTotal
    // - trackCount
    // ******************************************
    private boolean lastInitialQueryStatusChangedStart = false;

    /**
     * Start signals swap the refresh icon. A non-zero diff is added to both the count and the
     * total, so a finished load stays at full progress. Example: 100 of 100 plus a diff of 3 gives
     * 103 of 103, and the status line is refreshed.
     */
    @Override
    public void onUpdateQueryStatusChanged(final boolean start, final int diff) {
        logger.trace("onUpdateQueryStatusChanged", "\tstart = {0}, diff = {1}, trackTotal = {2}, trackCount = {3}", start, diff,
                trackTotal, trackCount);
        if (lastInitialQueryStatusChangedStart && !start) {
            logger.trace("onUpdateQueryStatusChanged",
                    "\tIgnored because of onInitialQueryStatusChanged called with 'start = true' in between");
            return;
        }
        if (start) {
            getToolbar().getButtonToggleRefresh().toggleRefreshIcon();
        }
        if (diff != 0) {
            trackTotal += diff;
            trackCount += diff;
            refreshStatus();
        }
        updateProgressBar();
    }

    // ******************************************
    // InitialQueryStatistics:
    // - trackTotal
    // - trackCount
    // ******************************************
    @Override
    public void onInitialQueryStatusChanged(final boolean start, final int count, final int total, final boolean queryCompleted) {
        // Tracks the initial load. A start adds the announced total, and a count of -1 on start
        // first resets the total. An end with -1 resets both counters. Any other end adds the
        // count received. Example: a start with -1 and 500, then ends of 200 and 300 with
        // completion, gives 40% and then 500 of 500.
        logger.trace("onInitialQueryStatusChanged",
                "\tstart = {0}, count = {1}, total = {2}, queryCompleted = {3}, trackTotal = {4}, trackCount = {5}",
                start, count, total, queryCompleted, trackTotal, trackCount);
        lastInitialQueryStatusChangedStart = start;
        if (start) {
            if (count == -1) {
                // a count of -1 resets the total
                trackTotal = 0;
            }
            trackTotal += total;
        } else if (count == -1) {
            trackCount = 0;
            trackTotal = 0;
        } else {
            trackCount += count;
            // On completion a count that differs from the total replaces the total. For example,
            // 480 of 500 becomes 480 of 480, so the bar reaches its end instead of stopping at
            // 96%.
            if (queryCompleted && trackCount != trackTotal) {
                logger.trace("onInitialQueryStatusChanged",
                        "\tQuery completed but trackCount ({0}) does not match trackTotal ({1}) -> Force update of trackTotal.",
                        trackCount, trackTotal);
                trackTotal = trackCount;
            }
        }
        updateProgressBar();
    }

    // ******************************************
    // Util:
    // ******************************************
    private void updateProgressBar() {
        // Integer percentage, truncated, for example 200 of 500 gives 40. At 100% or more the bar
        // is reset to 0 and the text cleared. At 0% the text is empty too, so a finished or idle
        // view shows no progress.
        final int percent = trackTotal > 0 ? Double.valueOf((trackCount * 100.0) / trackTotal).intValue() : 0;
        SwingUtilities.invokeLater(() -> {
            final String status = percent + "%";
            ProgressStatusBarItem progress = getByStatusPanel().getProgressStatusBarItem();
            progress.clearHistory();
            progress.setProgress(percent >= 100 ? 0 : percent);
            progress.setProgressStatus(percent < 100 && percent != 0 ? status : "");
            progress.showProgress();
            progress.repaint();
        });
    }

    /**
     * Endpoint to retrieve new day info.
     *
     * @param ignoreCache
     *            Fetching new data without cache usage.
     *
     * @return By default no data.
     */
    @SuppressWarnings("static-method")
    public DateListCache getSesamDates(final boolean ignoreCache) {
        return null;
    }

    /**
     * Override and return the count of latest entries by newday.
     *
     * @param start
     *            The beginning of the selected day.
     * @param end
     *            The end of the selected day.
     *
     * @return The count of entries in latest selected day. By default 0.
     */
    @SuppressWarnings("static-method")
    protected int getResultCountFilteredByDate(final Date start, final Date end) {
        assert start != null;
        assert end != null;
        return 0;
    }

    /**
     * The export table gets a model built from the tree model and the live table. The on-screen
     * model chain is not touched.
     */
    @Override
    public JTable getExportTable() {
        JTable table = UIFactory.createJTable();
        table.setModel(new ExportTreeTableModel(getTreeTableModel(), getTreeTable()));
        return table;
    }

    /**
     * Events for other connections are ignored. Regaining the connection forces a full load
     * through doShow(1). A suspension only marks the next content update as a full reload.
     */
    @Override
    public void onConnectionStateChanged(LocalDBConns connection, ConnectionState state) {
        assert connection != null;
        assert state != null;
        if (connection.equals(getServerConnection())) {
            switch (state) {
            case CONNECTED:
                doShow(1);
                break;
            case SUSPENDED:
                forceFullReload = true;
                break;
            default:
                break;
            }
        }
    }

    /**
     * A change to ACLS in the cache forces a full reload. Other diff types are left to the regular
     * update cycle.
     */
    @Override
    public void handle(LocalDBConns connection, List<DiffCacheType> events) {
        assert connection != null;
        assert events != null;
        if (CollectionUtils.containsAny(events, DiffCacheType.ACLS)) {
            doShow(1);
        }
    }
}
