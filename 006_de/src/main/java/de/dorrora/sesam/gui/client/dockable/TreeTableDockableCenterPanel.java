package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IExpandableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.grid.ValueProvider;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.interfaces.IComponentSelectionChangedListener;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.toolbar.AbstractComponentToolBar;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeToolBarParent;
import de.dorrora.sesam.gui.client.wizard.IRestoreWizardDelegate;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.PropertyPanel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.nodes.RootNode;
import de.dorrora.swing.table.QuickTableFilterField;
import de.dorrora.swing.table.interfaces.IAdjustableModel;
import de.dorrora.swing.table.interfaces.IColumnModel;
import de.dorrora.swing.table.interfaces.IExportableModel;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.ToolTipSortableTable;
import de.dorrora.swing.treetable.export.ExportTreeTableModel;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;
import de.dorrora.swing.treetable.statusbar.TreeTableComponentStatusbar;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;
import de.dorrora.swing.treetable.toolbar.TreeTableGridMode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * An basic panel with {@link TreeTable} and {@link TreeTableComponentStatusbar} for
 * integration into a dockable frame. Special implementation of a
 * {@link UpdatingDockableCenterPanel}.
 * <p/>
 * 
 * @param <TM>
 *            The type of the table model, must extend <code>AbstractTableModel</code>.
 * @param <TTR>
 *            The type of the table rows for the table model (must extend
 *            <code>AbstractTreeTableRow</code> as we want TreeTable support!).
 * @param <TTRF>
 *            The type of the table row factory, must extend
 *            <code>AbstractTreeTableRowFactory<TTR, ?></code>.
 * @param <TB>
 *            The type of the toolbar for the panel, must extend
 *            <code>CommandBar</code>.
 * @param <FP>
 *            The type of the filter panel for the filter dialog, must extend
 *            <code>AbstractFilterPanel</code>.
 * @param <TCCPMC>
 *            The type of the customizer for the table column chooser popup menu.
 * 
 */
public abstract class TreeTableDockableCenterPanel<TM extends AbstractTableModel,
                                                  TTR extends AbstractTreeTableRow, // must
                                                                                    // extend
                                                                                    // AbstractTreeTableRow!
                                                  TTRF extends AbstractTreeTableRowFactory<TTR, ?>, // containing
                                                                                                    // the
                                                                                                    // table
                                                                                                    // row
                                                                                                    // types
                                                                                                    // TTR
                                                  TB extends CommandBar, // containing
                                                                         // additional
                                                                         // actions
                                                                         // - for the
                                                                         // container
                                                                         // MUST BE
                                                                         // CommandBar!
                                                  FP extends AbstractFilterPanel, // the
                                                                                  // filter
                                                                                  // panel
                                                                                  // for
                                                                                  // filtering
                                                                                  // the
                                                                                  // data
                                                  TCCPMC extends TableColumnChooserPopupMenuCustomizer // see
                                                                                                       // doCreateTableColumnChooserPopupMenuCustomizer()
> extends UpdatingDockableCenterPanel<TB, FP> implements IViewModeToolBarParent, IRestoreWizardDelegate {

    private static final long serialVersionUID = 6176476578916061092L;

    /**
     * The tree table.
     */
    private TreeTable treeTable;

    /**
     * The scroll pane for the tree.
     */
    private TableScrollPane scrollPane;

    /**
     * The statusbar showing appropriate informations of the dockable panel.
     */
    private TreeTableComponentStatusbar statusbar;

    /**
     * Map containing expansion state of the tree table in different view and group
     * modes.
     */
    private static final Map<String, Map<Object, Boolean>> expansionStateContainer = new HashMap<>();

    /**
     * The name for the current persistence profile.
     */
    private String persistenceProfileName;

    /**
     * The table model.
     */
    private TM tableModel;

    /**
     * The table model listener.
     */
    private TableModelListener tableModelListener;

    /**
     * The factory for tree rows.
     */
    private TTRF treeTableRowFactory;

    /**
     * The list selection listener for the tree table.
     */
    private ListSelectionListener listSelectionListener;

    /**
     * The property change listener for the tree table.
     */
    private PropertyChangeListener propertyChangeListener;

    /**
     * The mouse listener for the tree table.
     */
    private MouseListener mouseListener;

    /**
     * The point inside the tree table where the last mouse click event was invoked.
     */
    private Point mousePressedPoint;

    /**
     * Controller for component specific actions.
     */
    private IComponentActionController actionController;

    /**
     * Controller for component specific popup menu in the tree table.
     */
    private IComponentMenuController menuController;

    /**
     * The popup menu for the tree table.
     */
    private JPopupMenu popupMenu;

    /**
     * The customizer for the table column chooser popup menu.
     */
    private TCCPMC tableColumnChooserPopupMenuCustomizer;

    /**
     * Quick search filter field.
     */
    private QuickTableFilterField<TTR> quickFilterField;

    /**
     * The root node.
     */
    private RootNode rootNode;

    /**
     * One time column widths auto resize flag.
     */
    private boolean autoResizeOneTime = true;

    /**
     * ID of the custom state attribute <code>gridMode</code>
     */
    protected static final String STATE_ATTR_GRID_MODE = "gridMode"; //$NON-NLS-1$

    /**
     * ID of the custom state attribute <code>tablePrefs</code>
     */
    protected static final String STATE_ATTR_TABLE_PREFS = "tablePrefs"; //$NON-NLS-1$

    /**
     * ID of the custom state attribute <code>tablePrefsSort</code>
     */
    protected static final String STATE_ATTR_TABLE_PREFS_SORT = "tablePrefsSort"; //$NON-NLS-1$

    /**
     * ID of the custom state attribute <code>tablePrefsFilter</code>
     */
    protected static final String STATE_ATTR_TABLE_PREFS_FILTER = "tablePrefsFilter"; //$NON-NLS-1$

    /**
     * Last selected tree view mode - GLOBAL.
     * <p/>
     * <ul>
     * <li><code>false</code> means table view mode (classical)</li>
     * <li><code>true</code> means tree view mode</li>
     * </ul>
     */
    protected static final String STATE_ATTR_TREE_VIEW_MODE = "treeViewMode"; //$NON-NLS-1$

    /**
     * Filterable tree table model extending {@link FilterableTreeTableModel} - especially for
     * overwriting the method {@link #getPossibleValues(int, Comparator)}.
     * <p/>
     * 
     * @param <T>
     *            The type of the table rows data for the table model.
     */
    protected class TreeTableDockableCenterPanelFilterableTreeTableModel<T extends AbstractTreeTableRow> extends FilterableTreeTableModel<T> {

        private static final long serialVersionUID = -4112790537666681595L;

        /**
         * Create a new instance of {@link TreeTableDockableCenterPanelFilterableTreeTableModel}.
         * 
         * @param tableModel
         */
        public TreeTableDockableCenterPanelFilterableTreeTableModel(TableModel tableModel) {
            super(tableModel);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.jidesoft.grid.FilterableTableModel#getPossibleValues(int, java.util.Comparator)
         */
        @Override
        public Object[] getPossibleValues(int column, Comparator comparator) {
            // The values offered in the header filter can be narrowed per column by
            // validatePossibleFilterValuesForColumn. The column argument is the header's column
            // index.
            return validatePossibleFilterValuesForColumn(super.getPossibleValues(column, comparator), column);
        }

        @Override
        protected List shouldNotBeFiltered(ValueProvider valueProvider, List filteringRowList, Filter filter, int filteringColumn) {
            // The custom path runs only for columns that isAutoHeaderFilterCustomizedForColumn
            // accepts, while filters are applied and there are rows and an enabled filter. In
            // every other case the library's own handling is used. The result lists the row
            // indices that pass the filter.
            if (isAutoHeaderFilterCustomizedForColumn(filteringColumn) && isFiltersApplied() && valueProvider != null && filteringRowList != null && !filteringRowList.isEmpty() && filter != null && filter.isEnabled()) {
                List<Integer> result = new ArrayList<>();
                for (Object rowIndex : filteringRowList) {
                    int row = (Integer) rowIndex;
                    Object value = valueProvider.getValueAt(row, filteringColumn);
                    // Rows whose cell value is null never pass this custom path.
                    if (value != null) {
                        String s = ObjectConverterManager.toString(value, value.getClass(), getConverterContextAt(row, filteringColumn));
                        // Numbers are passed to the filter unchanged. Any other value is compared
                        // as the text produced through the cell's converter context, so the header
                        // filter matches what the column displays.
                        if (!filter.isValueFiltered(value instanceof Number ? value : s)) {
                            result.add((Integer) rowIndex);
                        }
                    }
                }
                return result;
            } else {
                return super.shouldNotBeFiltered(valueProvider, filteringRowList, filter, filteringColumn);
            }
        }
    }

    /**
     * Create a new instance of {@link TreeTableDockableCenterPanel}.
     * <p/>
     * 
     * @param owner
     *            The window which should be the owner of this dockable panel.
     * @param layout
     *            The name of the layout which should be used for the dockable panel.
     */
    public TreeTableDockableCenterPanel(Window owner, String layout) {
        super(owner);
        // A blank layout falls back to the docking controller's current layout.
        setCurrentLayout(StringUtils.isNotBlank(layout) ? layout : DockingController.getCurrentLayout());
    }

    /**
     * Create a new instance on the docking controller's current layout, as the older views do.
     */
    public TreeTableDockableCenterPanel(Window owner) {
        this(owner, null);
    }

    /**
     * Initialize the tree table panel. It provides a {@link JScrollPane}
     * (overwritable via {@link #getTreeTableScrollPane()}) filled with a
     * {@link TreeTable} filled with the specific table model.
     */
    protected void initializeTreeTablePanel() {
        setLayout(new BorderLayout(0, 0));

        getToolbar().setFloatable(false);
        add(BorderLayout.CENTER, getTreeTableScrollPane());
        if (hasStatusbar()) {
            add(BorderLayout.SOUTH, getStatusbar());
        }

        // Called after the table and statusbar have been added, so subclasses can rely on both
        // being present.
        customizeTreeTablePanel();
    }

    /**
     * Customize the tree table after all initialization is done. Callback method.
     */
    protected void customizeTreeTablePanel() {
    }

    /**
     * Get (or create on demand) the {@link TreeTable} for displaying the rows from the table model.
     * 
     * @return The {@link TreeTable} instance.
     */
    public final TreeTable getTreeTable() {
        if (treeTable == null) {
            // The field is assigned before customizeTreeTable runs. Customization calls
            // getTreeTable() again, for example in customizeTreeTableGrid, and must get this
            // instance back instead of creating a second table.
            treeTable = doCreateTreeTable();
            customizeTreeTable(treeTable);
        }
        return treeTable;
    }

    /**
     * Create the {@link TreeTable} for displaying the rows from the table model.
     * 
     * @return The {@link TreeTable} instance.
     */
    protected TreeTable doCreateTreeTable() {
        return UIFactory.createToolTipSortableTable();
    }

    /**
     * Get (or create on demand) the root node.
     * 
     * @return The {@link RootNode} instance.
     */
    protected RootNode getRootNode() {
        if (rootNode == null) {
            rootNode = doCreateRootNode();
        }
        return rootNode;
    }

    /**
     * Create the root node of this tree table.
     * 
     * @return The {@link RootNode} instance.
     */
    protected RootNode doCreateRootNode() {
        String name = doGetRootNodeLabel();
        // A blank label yields no root node. doFillTreeTable asserts that a root node exists, so
        // panels that fill the table must supply a label.
        return StringUtils.isNotBlank(name) ? new RootNode(StringUtils.trim(name)) : null;
    }

    /**
     * Get the root node label.
     * 
     * @return The root node label
     */
    protected String doGetRootNodeLabel() {
        return null;
    }

    /**
     * Customize the tree table. Callback method.
     * 
     * @param treeTable
     *            The tree table.
     */
    protected void customizeTreeTable(final TreeTable treeTable) {
        assert treeTable != null;

        String name = getTreeTableName();
        assert StringUtils.isNotBlank(name);
        // The table name comes from the table type, falling back to the simple class name.
        treeTable.setName(name);

        treeTable.setAutoResizeMode(customizeAutoResizeMode(treeTable, isInitiallyTreeViewMode()));
        treeTable.setSelectionMode(getTreeTableSelectionMode());
        treeTable.setDoubleClickEnabled(false);
        customizeTreeTableGrid(treeTable, isInitiallyTreeViewMode());

        AutoFilterTableHeader header = doCreateAutoFilterTableHeader(treeTable);
        if (header != null) {
            customizeAutoFilterTableHeader(header);
            treeTable.setTableHeader(header);
        }

        if (getListSelectionListener() != null) {
            treeTable.getSelectionModel().addListSelectionListener(getListSelectionListener());
        }
        if (getPropertyChangeListener() != null) {
            treeTable.addPropertyChangeListener(getPropertyChangeListener());
        }
        if (getMouseListener() != null) {
            treeTable.addMouseListener(getMouseListener());
        }

        TM treeTableModel = getTreeTableModel();
        assert treeTableModel != null;

        quickFilterField = doCreateQuickFilterField(treeTable, treeTableModel);
        assert quickFilterField != null;
        customizeQuickFilterField(quickFilterField);

        // Model chain from bottom to top: base model, then the quick filter display model, then
        // the header filterable model, then the sortable model, then the table. The header filter
        // therefore sees only rows that passed the quick filter, and sorting applies to what
        // remains.
        FilterableTreeTableModel<TTR> filterableTreeTableModel = new TreeTableDockableCenterPanelFilterableTreeTableModel<>(quickFilterField.getDisplayTableModel());
        assert filterableTreeTableModel != null;

        SortableTreeTableModel<TTR> sortableTreeTableModel = new SortableTreeTableModel<>(filterableTreeTableModel);
        assert sortableTreeTableModel != null;
        // These initial sortable options are overwritten by customizeTreeTableSorting during
        // reconfigureTreeTable, which this method calls at its end.
        sortableTreeTableModel.setDefaultSortableOption(255);
        sortableTreeTableModel.setSortableOption(0, 1);

        if (treeTableModel instanceof SortableTableModel.ColumnComparatorContextProvider) {
            sortableTreeTableModel.setColumnComparatorContextProvider((SortableTableModel.ColumnComparatorContextProvider) treeTableModel);
        }

        // The wrapped model must be set before reconfigureTreeTable, which looks up the sortable
        // and filterable models through treeTable.getModel().
        treeTable.setModel(sortableTreeTableModel);

        // The view selection is filled only after the model is in place.
        if (getToolbar() instanceof AbstractComponentToolBar) {
            ((AbstractComponentToolBar) getToolbar()).fillViewSelectionModel();
        }

        reconfigureTreeTable(treeTable);
    }

    /**
     * Reconfigure the tree table accordingly after the related
     * {@link DefaultAdjustableTreeTableModel} changed the view mode or after first
     * initialization of the dockable panel. Callback method.
     * 
     * @param treeTable
     *            The tree table to reconfigure.
     */
    protected void reconfigureTreeTable(final TreeTable treeTable) {
        assert treeTable != null;
        assert treeTable.getModel() != null;

        // The model's live view mode takes precedence over the initial one, so a reconfigure after
        // a mode switch uses the mode that was just switched to.
        boolean treeMode = isInitiallyTreeViewMode();
        if (getTreeTableModel() instanceof DefaultAdjustableTreeTableModel) {
            treeMode = ((DefaultAdjustableTreeTableModel) getTreeTableModel()).isTreeViewMode();
        }

        treeTable.setAutoResizeMode(customizeAutoResizeMode(treeTable, treeMode));
        // The default grid is only applied when no grid mode was saved for the current view and
        // group mode. A saved grid mode is applied later through onSwitchGridMode.
        TreeTableGridMode[] gridMode = (TreeTableGridMode[]) getCustomStateAttribute(computeCurrentTreeStateId(), STATE_ATTR_GRID_MODE);
        if (ArrayUtils.isEmpty(gridMode)) {
            customizeTreeTableGrid(treeTable, treeMode);
        }

        List<String> identifiers = getTreeTableColumnIdentifiers(treeMode);
        assert identifiers != null;

        TM treeTableModel = getTreeTableModel();
        if (treeTableModel instanceof IColumnModel) {
            List<String> oldIdentifiers = treeTableModel instanceof DefaultAdjustableTreeTableModel ? ((DefaultAdjustableTreeTableModel) treeTableModel).getColumnIdentifiers() : null;
            // The identifiers are compared as collections, so order is ignored. A structure
            // change, which rebuilds all columns, is fired only when the set of columns actually
            // differs, for example when tree and table mode use different columns.
            if (oldIdentifiers == null || !CollectionUtils.isEqualCollection(identifiers, oldIdentifiers)) {
                ((IColumnModel) treeTableModel).setColumnIdentifiers(new Vector<String>(identifiers));
                treeTableModel.fireTableStructureChanged();
            }
        }

        // Columns are reset to their defaults before the column model is customized, so hiding or
        // reordering left over from the previous view mode does not carry over.
        TableColumnChooser.resetColumnsToDefault(treeTable);
        customizeTreeTableColumnModel(treeTable, treeTable.getColumnModel());

        SortableTreeTableModel<?> sortableModel = (SortableTreeTableModel<?>) TableModelWrapperUtils.getActualTableModel(treeTable.getModel(), SortableTreeTableModel.class);
        assert sortableModel != null;
        customizeTreeTableSorting(treeTable, sortableModel, treeMode);

        IFilterableTableModel filterableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(treeTable.getModel(), IFilterableTableModel.class);
        assert filterableModel != null;
        customizeTreeTableFiltering(filterableModel, treeMode);
        // Filtering counts as applied only when at least one filter item exists. An empty filter
        // list leaves the model unfiltered.
        filterableModel.setFiltersApplied(!filterableModel.getFilterItems().isEmpty());

        TCCPMC customizer = getTableColumnChooserPopupMenuCustomizer();
        assert customizer != null;
        customizeTableColumnChooserPopupMenuCustomizer(treeTable, customizer, treeMode);
    }

    /**
     * Create the {@link AutoFilterTableHeader} for the tree table. Callback method!
     * <p/>
     * 
     * @param treeTable
     *            The tree table.
     * 
     * @return The AutoFilterTableHeader instance.
     */
    protected AutoFilterTableHeader doCreateAutoFilterTableHeader(final TreeTable treeTable) {
        assert treeTable != null;
        return new AutoFilterTableHeader(treeTable);
    }

    /**
     * Customize the {@link AutoFilterTableHeader} for the tree table. Callback method.
     * 
     * @param header
     *            The auto filter header.
     */
    protected void customizeAutoFilterTableHeader(final AutoFilterTableHeader header) {
        assert header != null;

        header.setShowFilterName(true);
        header.setShowSortArrow(true);
        header.setAllowMultipleValues(false);
        header.setShowFilterIcon(true);
        header.setAutoFilterEnabled(true);
    }

    /**
     * Determine if the tree view of this dockable panel supports switching between the
     * flat table view and the hierarchical tree view.
     * <p/>
     * 
     * @return <code>true</code> if the tree view of this dockable panel (realized with a
     *         {@link TreeTable}) can switch between table mode and tree mode,
     *         <code>false</code> otherwise.
     */
    protected boolean isTreeViewModeSupported() {
        return true;
    }

    /**
     * Determine if the the current view of this dockable panel is initially set to
     * tree mode. By default this is the case if {@link #isTreeViewModeSupported()}
     * provides <code>true</code>.
     * <p/>
     * <br>
     * <b>IMPORTANT</b> Overwrite {@link #isTreeViewModeSupported()} instead of this
     * method. It will be only to over-widen the initial view for this dockable!
     * 
     * @return <code>true</code> if the view of this dockable panel is initially set
     *         to tree mode, <code>false</code> if the view of this dockable panel is
     *         initially set to table mode.
     * 
     * @see de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeToolBarParent#isToolbarBtnViewModeVisible()
     */
    protected boolean isInitiallyTreeViewMode() {
        return isTreeViewModeSupported();
    }

    /**
     * Determine the visibility state of the tool button from the toolbar for switching
     * between the table and tree view mode.
     * <p/>
     * <br>
     * If you don't want support multiple view modes, overwrite
     * {@link #isTreeViewModeSupported()} instead!
     * 
     * @return <code>true</code> if the tree view mode is supported for this dockable
     *         panel and therefore the button for switching between table mode and
     *         tree mode should be made visible, <code>false</code> otherwise.
     * 
     * @see #isTreeViewModeSupported()
     */
    @Override
    public boolean isToolbarBtnViewModeVisible() {
        return isTreeViewModeSupported();
    }

    /**
     * Customize the auto resize mode for the tree table.
     * <p/>
     * 
     * @param treeTable
     *            The tree table.
     * @param treeMode
     *            <code>true</code> for customizing the tree mode of the tree table,
     *            <code>false</code> for customizing the list mode of the tree table.
     * 
     * @return The auto resize mode to use for the tree table.
     */
    protected int customizeAutoResizeMode(final TreeTable treeTable, boolean treeMode) {
        return treeMode ? 260 : 256;
    }

    /**
     * Customize the grid for the tree table.
     * <p/>
     * 
     * @param treeTable
     *            The tree table.
     * @param treeMode
     *            <code>true</code> for customizing the tree mode of the tree table,
     *            <code>false</code> for customizing the list mode of the tree table.
     */
    protected void customizeTreeTableGrid(final TreeTable treeTable, boolean treeMode) {
        assert treeTable != null;

        // Tree mode shows tree lines and no grid. Table mode shows the grid and no tree lines.
        treeTable.setShowGrid(!treeMode);
        treeTable.setShowHorizontalLines(!treeMode);
        treeTable.setShowVerticalLines(!treeMode);
        treeTable.setShowTreeLines(treeMode);

        TB toolbar = getToolbar();
        if (toolbar instanceof AbstractTreeTableComponentToolbar) {
            if (treeMode) {
                ((AbstractTreeTableComponentToolbar) toolbar).selectGridMode(TreeTableGridMode.OFF);
            } else {
                ((AbstractTreeTableComponentToolbar) toolbar).selectGridMode(TreeTableGridMode.HORIZONTAL, TreeTableGridMode.VERTICAL,
                        TreeTableGridMode.ROW_STRIPES);
            }
        }

        // The striped default style is used only in table mode, and only when the table is a
        // ToolTipSortableTable.
        if (!treeMode && treeTable instanceof ToolTipSortableTable) {
            treeTable.setTableStyleProvider(((ToolTipSortableTable) getTreeTable()).getDefaultTableStyleProvider());
        } else {
            treeTable.setTableStyleProvider(null);
        }
    }

    /**
     * Customize the column model of the tree table. Callback method.
     * 
     * @param treeTable
     *            The tree table.
     * @param columnModel
     *            The current column model of the tree table.
     */
    protected void customizeTreeTableColumnModel(final TreeTable treeTable, final TableColumnModel columnModel) {
        assert treeTable != null;
        assert columnModel != null;
    }

    /**
     * Customize the sorting for the tree table.
     * <p/>
     * 
     * @param treeTable
     *            The tree table.
     * @param sortableTreeTableModel
     *            The {@link SortableTreeTableModel} for the tree table.
     * @param treeMode
     *            <code>true</code> for customizing the tree mode of the tree table,
     *            <code>false</code> for customizing the list mode of the tree table.
     */
    protected void customizeTreeTableSorting(final TreeTable treeTable, final SortableTreeTableModel<?> sortableTreeTableModel, boolean treeMode) {
        assert treeTable != null;
        assert sortableTreeTableModel != null;

        // Tree mode applies one sortable option to every column. Table mode gives column 0 a
        // different option from the other columns.
        sortableTreeTableModel.setDefaultSortableOption(treeMode ? 4 : 255);
        sortableTreeTableModel.setSortableOption(0, treeMode ? 4 : 1);
        List<ISortableTableModel.SortItem> sortingColumns = new ArrayList<ISortableTableModel.SortItem>();
        customizeTreeTableSortingColumns(sortingColumns);
        sortableTreeTableModel.setSortingColumns(sortingColumns);

    }

    /**
     * Customize the sorting columns. Callback method.
     * 
     * @param sortingColumns
     *            The sorting columns to customize.
     */
    protected void customizeTreeTableSortingColumns(List<ISortableTableModel.SortItem> sortingColumns) {
        assert sortingColumns != null;
        // By default column 0 is sorted ascending.
        sortingColumns.add(new ISortableTableModel.SortItem(0, true));
    }

    /**
     * Customize the filtering for the tree table.
     * 
     * @param filterableTableModel
     *            The {@link IFilterableTableModel} of the tree table.
     * @param treeMode
     *            <code>true</code> for customizing the tree mode of the tree table,
     *            <code>false</code> for customizing the list mode of the tree table.
     */
    protected void customizeTreeTableFiltering(final IFilterableTableModel filterableTableModel, boolean treeMode) {
        assert filterableTableModel != null;
        // refresh the statusbar on filter events
        filterableTableModel.addFilterableTableModelListener(e -> {
            // Only these two filter event IDs refresh the statusbar.
            if (e != null && (e.getID() == 7099 || e.getID() == 7100)) {
                refreshStatus();
            }
        });
    }

    /**
     * Validate (and possibly reduce) the possible (filtered values) calculated by
     * {@link FilterableTreeTableModel#getPossibleValues(int, Comparator)} for the given
     * column index and the current table model.
     * <p/>
     * 
     * @param possibleValues
     *            The filter values that should be validated, as provided by the super
     *            method.
     * @param column
     *            The (widget) column index to be filtered.
     * 
     * @return The validated array of filter values.
     */
    protected Object[] validatePossibleFilterValuesForColumn(Object[] possibleValues, int column) {
        return possibleValues;
    }

    /**
     * Determine if the automatic header filter (filtering the values in the column
     * header) is customized for a given column index.
     * <p/>
     * 
     * @param column
     *            The column to test.
     * 
     * @return <code>true</code> if the column holds {@link Double} values and the table
     *         model provides a converter context for it, so the values are converted
     *         before filtering, <code>false</code> otherwise.
     */
    protected boolean isAutoHeaderFilterCustomizedForColumn(int column) {
        if (getTreeTableModel() instanceof ContextSensitiveTableModel) {
            // The header column index is mapped back to the column of the base model before the
            // column class and converter context are read. The converter context is checked on row
            // 0 only.
            int c = TableModelWrapperUtils.getActualColumnAt(getTreeTable().getModel(), column, getTreeTableModel());
            Class<?> columnClass = getTreeTableModel().getColumnClass(c);
            return Double.class.equals(columnClass) && ((ContextSensitiveTableModel) getTreeTableModel()).getConverterContextAt(0, c) != null;
        }

        return false;
    }

    /**
     * Get the name of the tree table (normally identical to the internal name of the
     * table).
     * <p/>
     * 
     * @return The name of the tree table.
     * 
     * @see TableTypeConstants
     */
    protected final String getTreeTableName() {
        TableTypeConstants.TableType type = getTreeTableType();
        assert type != null;
        String name = TableTypeConstants.getTableName(type);
        return StringUtils.isNotBlank(name) ? name : this.getClass().getSimpleName();
    }

    /**
     * Get the table type for the tree table.
     * <p/>
     * 
     * @return The table type for the table.
     */
    protected abstract TableTypeConstants.TableType getTreeTableType();

    /**
     * Get the table selection mode (See {@link ListSelectionModel} for valid values).
     * <p/>
     * 
     * @return The table selection mode.
     */
    protected int getTreeTableSelectionMode() {
        return ListSelectionModel.SINGLE_SELECTION;
    }

    /**
     * Get the indices of columns that will be hidden in the table view, but can be
     * shown from the table header popup menu.
     * <p/>
     * 
     * @return The the indices of columns that will be hidden in the table view.
     * 
     * @see TableColumnChooser#hideColumns(JTable, int[])
     */
    public int[] getTreeTableHiddenColumns(boolean treeMode) {
        return null;
    }

    /**
     * Get the indices of columns that will be set to invisible in the table view.
     * <p/>
     * 
     * @return The the indices of columns that will be invisible in the table view.
     * 
     * @see TableColumnChooser#hideColumns(JTable, int[])
     */
    public int[] getTreeTableInvisibleColumns(boolean treeMode) {
        return null;
    }

    /**
     * Get the indices of the fixed columns.
     * <p/>
     * 
     * @return the indices of the fixed columns.
     */
    public int[] getTreeTableFixedColumns(boolean treeMode) {
        // In tree mode column 0 is fixed. Table mode has no fixed column.
        if (treeMode) {
            return new int[] { 0 };
        } else {
            return null;
        }
    }

    /**
     * Get the indices of columns in the order they should be displayed.
     * <p/>
     * 
     * @return the column order.
     * 
     * @see TableColumnChooser#reorderColumns(JTable, int[])
     */
    public int[] getTreeTableColumnOrder(boolean treeMode) {
        return null;
    }

    /**
     * Get the {@link TableScrollPane} containing the {@link TreeTable}.
     * <p/>
     * 
     * @return The {@link TableScrollPane} with the {@link TreeTable} inside.
     */
    protected JScrollPane getTreeTableScrollPane() {
        if (scrollPane == null) {
            scrollPane = UIFactory.createTableScrollPane();
            scrollPane.setViewportView(getTreeTable());
        }
        return scrollPane;
    }

    /**
     * Get (or create on demand) the table model for the {@link TreeTable}.
     * <p/>
     * The table model should extend {@link TreeTableModel} instance with a row instance
     * of the generic type.
     * <p/>
     * 
     * @return The table model for the {@link TreeTable}.
     */
    public final TM getTreeTableModel() {
        if (tableModel == null) {
            // The field is assigned before customizeTreeTableModel runs, because that method calls
            // getTreeTableModel() again to set the view mode.
            tableModel = doCreateTreeTableModel();
            customizeTreeTableModel(tableModel);
        }
        return tableModel;
    }

    /**
     * Create the table model for the {@link TreeTable}.
     * <p/>
     * 
     * @return The table model for the {@link TreeTable}.
     */
    protected abstract TM doCreateTreeTableModel();

    /**
     * Customize the table model for the {@link TreeTable}. Callback method.
     * 
     * @param tableModel
     *            The table model for the {@link TreeTable}.
     */
    protected void customizeTreeTableModel(final AbstractTableModel tableModel) {
        assert tableModel != null;

        boolean treeMode = isInitiallyTreeViewMode();
        if (tableModel instanceof DefaultAdjustableTreeTableModel) {
            ((DefaultAdjustableTreeTableModel) getTreeTableModel()).setTreeViewMode(treeMode);
        }

        List<String> identifiers = getTreeTableColumnIdentifiers(treeMode);
        assert identifiers != null;
        if (tableModel instanceof IColumnModel) {
            ((IColumnModel) tableModel).setColumnIdentifiers(identifiers);
        }
        // The table model listener is attached only here, once, when the model is created.
        // doUpdateTreeContent removes it and adds it back around every refill.
        tableModel.addTableModelListener(getTableModelListener());
    }

    /**
     * Get the column identifiers of the table model for the {@link TreeTable}.
     * <p/>
     * 
     * @param treeMode
     *            <code>true</code> for the tree mode, <code>false</code> for the list
     *            mode of the tree table.
     * @return The column identifiers for the given view mode.
     */
    protected abstract List<String> getTreeTableColumnIdentifiers(boolean treeMode);

    /**
     * Get (or create on demand) the table model listener for the table model of this
     * tree table.
     * <p/>
     * 
     * @return The table model listener for the {@link TreeTable}.
     */
    protected final TableModelListener getTableModelListener() {
        if (tableModelListener == null) {
            tableModelListener = doCreateTableModelListener();
        }
        return tableModelListener;
    }

    /**
     * Create the table model listener for the table model of this tree table. Will only
     * be invoked, if the table model is created on demand. Callback method.
     * <p/>
     * 
     * @return The table model listener for the {@link TreeTable}.
     */
    protected TableModelListener doCreateTableModelListener() {
        return e -> {
            Object object = e.getSource();
            // Only events whose source is this panel's own base table model are forwarded. Events
            // from the wrapping models are ignored.
            if (object != null && object.equals(tableModel)) {
                onTableModelChanged(e);
            }
        };
    }

    /**
     * This method is called whenever something happens with the attached table model of
     * the tree table. Callback method.
     * <p/>
     * 
     * @param e
     *            The information about changes in the table.
     */
    protected void onTableModelChanged(TableModelEvent e) {
        // Individual implementation in specific dockable center panels
    }

    /**
     * Get (or create on demand) the tree table row factory for the tree table rows.
     * 
     * @return The factory for creation the row data types.
     */
    public final TTRF getTreeTableRowFactory() {
        if (treeTableRowFactory == null) {
            treeTableRowFactory = doCreateTreeTableRowFactory();
        }
        return treeTableRowFactory;
    }

    /**
     * Create the tree table row factory for the tree table rows.
     * 
     * @return The factory for creation the row data types.
     */
    protected TTRF doCreateTreeTableRowFactory() {
        return null;
    }

    /**
     * Get (or create on demand) the list selection listener. The listener will use the
     * current {@link ListSelectionEvent#getSource()} list selection model to get the
     * counters.
     * <p/>
     * 
     * @return The list selection listener instance.
     */
    protected final ListSelectionListener getListSelectionListener() {
        if (listSelectionListener == null) {
            listSelectionListener = doCreateListSelectionListener();
        }
        return listSelectionListener;
    }

    /**
     * Create the list selection listener. The listener will use the current
     * {@link ListSelectionEvent#getSource()} list selection model to get the counters.
     * Callback method.
     * 
     * @return The list selection listener instance.
     */
    protected ListSelectionListener doCreateListSelectionListener() {
        return e -> {
            Object object = e != null ? e.getSource() : null;
            // Only events from the table's current selection model are handled. Events from any
            // other model are ignored.
            if (object != null && object.equals(getTreeTable().getSelectionModel())) {
                onTreeTableSelectionChanged(e);
            }
        };
    }

    /**
     * This method is called whenever the selection changed in the list selection model
     * of the tree table. Callback method.
     * <p/>
     * 
     * @param e
     *            The information about selection changes in the list selection model.
     */
    protected void onTreeTableSelectionChanged(ListSelectionEvent e) {
        TB toolbar = getToolbar();
        if (toolbar instanceof IComponentSelectionChangedListener) {
            ((IComponentSelectionChangedListener) toolbar).onSelectionChanged(getTreeTableSelectedObjects());
        }

        PropertyPanel propertyPanel = getPropertyPanel();
        if (propertyPanel != null) {
            propertyPanel.clearPropertyTable();
            // The property panel is always cleared. It is then filled from the first selected row
            // that has both an entity and a connection, and any further rows are ignored.
            Object selected[] = getTreeTableSelectedObjects();
            if (selected != null && selected.length > 0) {
                for (Object o : selected) {
                    IEntity<?> entity = null;
                    LocalDBConns connection = null;
                    if (o instanceof AbstractTreeTableRow) {
                        entity = ((AbstractTreeTableRow) o).getEntity();
                        connection = ((AbstractTreeTableRow) o).getConnection();
                    }
                    if (entity != null && connection != null) {
                        fillPropertyPanel(entity, connection);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Get the currently selected objects from the data table (can be more than one!).
     * <p/>
     * 
     * @return The currently selected objects from the data table.
     */
    public final Object[] getTreeTableSelectedObjects() {
        List<Object> selected = new ArrayList<Object>();
        if (getTreeTable().getSelectedRowCount() > 0) {
            for (int i : getTreeTable().getSelectedRows()) {
                selected.add(getTreeTable().getRowAt(i));
            }
        }
        return selected != null ? selected.toArray() : null;
    }

    /**
     * Fire a {@link javax.swing.event.ListSelectionEvent} to the list selection listener
     * of the tree table.
     */
    public final void fireTreeTableSelectionChanged() {
        ListSelectionListener listener = getListSelectionListener();
        if (listener != null) {
            ListSelectionModel model = getTreeTable().getSelectionModel();
            if (model != null) {
                // With an empty selection the minimum and maximum selection indices are both -1.
                listener.valueChanged(new ListSelectionEvent(model, model.getMinSelectionIndex(), model.getMaxSelectionIndex(), model
                        .getValueIsAdjusting()));
            }
        }
    }

    /**
     * Get (or create on demand) the property change listener. The listener will use the
     * current {@link java.beans.PropertyChangeEvent#getSource()} tree table to get the
     * changes.
     * <p/>
     * 
     * @return The property change listener instance.
     */
    protected final PropertyChangeListener getPropertyChangeListener() {
        if (propertyChangeListener == null) {
            propertyChangeListener = doCreatePropertyChangeListener();
        }
        return propertyChangeListener;
    }

    /**
     * Create the property change listener. The listener will use the
     * {@link java.beans.PropertyChangeEvent#getSource()} tree table to get the changes.
     * Callback method.
     * 
     * @return The property change listener instance.
     */
    protected PropertyChangeListener doCreatePropertyChangeListener() {
        return this::onTreeTablePropertyChanged;
    }

    /**
     * This method is called whenever a property changed on the tree table. Callback
     * method.
     * <p/>
     * 
     * @param e
     *            The information about property changes on the tree table.
     */
    protected void onTreeTablePropertyChanged(PropertyChangeEvent e) {
        // Individual implementation in specific dockable center panels
    }

    /**
     * Get (or create on demand) the mouse listener. The listener will use the actual
     * {@link java.awt.event.MouseEvent#getSource()} as specific implementation of the
     * {@link JComponent} to get the mouse clicks.
     * <p/>
     * 
     * @return The mouse listener instance.
     */
    protected final MouseListener getMouseListener() {
        if (mouseListener == null) {
            mouseListener = doCreateMouseListener();
        }
        return mouseListener;
    }

    /**
     * Create the mouse listener. The listener will use the actual
     * {@link java.awt.event.MouseEvent#getSource()} as specific implementation of the
     * {@link JComponent} to get the mouse clicks. Callback method.
     * 
     * @return The mouse listener instance.
     */
    protected MouseListener doCreateMouseListener() {
        return new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                onTreeTableMouseClicked(e);
            }

        };
    }

    /**
     * This method is called whenever the mouse is clicked on the tree table. Callback
     * method.
     * <p/>
     * 
     * @param event
     *            The information about mouse click at a special point in the table.
     */
    protected void onTreeTableMouseClicked(final MouseEvent event) {
        assert event != null;
        // The point is recorded even when the click hits no row.
        mousePressedPoint = event.getPoint();
        int selectedRow = getTreeTable().rowAtPoint(mousePressedPoint);
        if (selectedRow < 0) {
            return; // no row clicked
        }

        // A right click selects the clicked row so the popup menu applies to it. In multiple
        // interval mode an existing selection is kept, and the clicked row is selected only if
        // nothing was selected.
        if (SwingUtilities.isRightMouseButton(event)) {
            ListSelectionModel model = getTreeTable().getSelectionModel();
            assert model != null;
            if (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION == model.getSelectionMode()) {
                if (getTreeTable().getSelectedRowCount() == 0) {
                    model.setSelectionInterval(selectedRow, selectedRow);
                }
            } else {
                model.setSelectionInterval(selectedRow, selectedRow);
            }
        }

        // double click invokes the properties action for the clicked row
        if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() > 1) {
            IComponentActionController controller = getActionController();
            if (controller != null) {
                AbstractComponentAction action = controller.getAction("action.common.properties"); //$NON-NLS-1$
                if (action != null) {
                    action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, action.getActionCommand(), event.getModifiersEx()));
                    event.consume();
                }
            }
        }

        if (SwingUtilities.isRightMouseButton(event)) {
            IComponentMenuController menuController = getMenuController();
            if (menuController != null) {
                JPopupMenu menu = getTreeTablePopupMenu();
                assert menu != null;
                menu.removeAll();
                menuController.fillPopupMenu(menu, getTreeTableSelectedObjects());

                // remove trailing separators
                while (menu.getComponentCount() > 0 && menu.getComponent(menu.getComponentCount() - 1) instanceof JSeparator) {
                    menu.remove(menu.getComponentCount() - 1);
                }
                menu.show((Component) event.getSource(), event.getX(), event.getY());
            }
        }
    }

    /**
     * Get the last pressed point on the data table.
     * <p/>
     * Normally this point will be set by the callback method
     * {@link #onTreeTableMouseClicked(MouseEvent)}
     * 
     * @return The last pressed point or <code>null</code> if no mouse button was
     *         pressed before.
     */
    public final Point getLastPressedPoint() {
        return mousePressedPoint;
    }

    /**
     * Get (or create on demand) the {@link IComponentActionController} for the dockable
     * panel.
     * 
     * @return The {@link IComponentActionController} instance or <code>null</code> if no
     *         actions are supported.
     */
    protected final IComponentActionController getActionController() {
        if (actionController == null) {
            actionController = doCreateActionController(this);
        }
        return actionController;
    }

    /**
     * Create the {@link IComponentActionController} for the dockable panel. Callback
     * method.
     * 
     * @return The {@link IComponentActionController} instance or <code>null</code> if no
     *         actions are supported.
     */
    protected IComponentActionController doCreateActionController(final DockableCenterPanel<?, ?> owner) {
        return null;
    }

    /**
     * Get (or create on demand) the {@link IComponentMenuController} for the dockable
     * panel.
     * <p/>
     * 
     * @return The {@link IComponentMenuController} instance or <code>null</code> if no
     *         popup menu is supported.
     */
    protected final IComponentMenuController getMenuController() {
        if (menuController == null) {
            menuController = doCreateMenuController(this);
        }
        return menuController;
    }

    /**
     * Create the {@link IComponentMenuController} for the dockable panel. Callback
     * method.
     * <p/>
     * 
     * @return The {@link IComponentMenuController} instance or <code>null</code> if no
     *         popup menu is supported.
     */
    protected IComponentMenuController doCreateMenuController(final DockableCenterPanel<?, ?> owner) {
        return null;
    }

    /**
     * Get (or create on demand) the popup menu for the tree table.
     * <p/>
     * 
     * @return The {@link JPopupMenu} instance.
     */
    protected final JPopupMenu getTreeTablePopupMenu() {
        if (popupMenu == null) {
            popupMenu = UIFactory.createJPopupMenu();
        }
        return popupMenu;
    }

    /**
     * Get (or create on demand) the customizer for the table column chooser popup menu
     * of the tree table.
     * <p/>
     * 
     * @return The customizer for the table column chooser popup menu or <code>null</code>
     *         if no table column chooser should be supported.
     */
    protected final TCCPMC getTableColumnChooserPopupMenuCustomizer() {
        if (tableColumnChooserPopupMenuCustomizer == null) {
            tableColumnChooserPopupMenuCustomizer = doCreateTableColumnChooserPopupMenuCustomizer();
        }
        return tableColumnChooserPopupMenuCustomizer;
    }

    /**
     * Create the customizer for the table column chooser popup menu of the tree table.
     * Callback method.
     * <p/>
     * Normally you can create the customizer as follows.
     * 
     * <pre>
     * return new {@link TableColumnChooserPopupMenuCustomizer}() {
     * 
     *     &#064;Override
     *     public void customizePopupMenu(JPopupMenu menu, JTable table, int columnHit, int columnAtPoint, Point p) {
     *         super.customizePopupMenu(menu, table, columnHit, columnAtPoint, p);
     * 
     *         // do something with the menu!
     *     }
     * 
     * };
     * </pre>
     * 
     * @return The customizer for the table column chooser popup menu.
     */
    protected abstract TCCPMC doCreateTableColumnChooserPopupMenuCustomizer();

    /**
     * Customize the customizer for the table column chooser popup menu of the tree table.
     * Callback method.
     * 
     * @param treeTable
     *            The tree table.
     * @param customizer
     *            The customizer for the table column chooser popup menu.
     * @param treeMode
     *            <code>true</code> for customizing the tree mode of the tree table,
     *            <code>false</code> for customizing the list mode of the tree table.
     */
    protected void customizeTableColumnChooserPopupMenuCustomizer(final TreeTable treeTable, TCCPMC customizer, boolean treeMode) {
        assert treeTable != null;
        assert customizer != null;

        TableColumnChooser.resetColumnsToDefault(treeTable);

        int[] columns = getTreeTableFixedColumns(treeMode);
        // Passing null clears the fixed columns of a previous view mode, because the same
        // customizer instance is reused across mode switches.
        if (ArrayUtils.isNotEmpty(columns)) {
            customizer.setFixedColumns(columns);
        } else {
            customizer.setFixedColumns(null);
        }

        columns = getTreeTableColumnOrder(treeMode);
        if (ArrayUtils.isNotEmpty(columns)) {
            TableColumnChooser.reorderColumns(treeTable, columns);
        }

        int[] hidden = getTreeTableHiddenColumns(treeMode);
        int[] invisible = getTreeTableInvisibleColumns(treeMode);
        // Only the invisible columns are registered with the customizer as hidden. Both kinds are
        // hidden in the table below.
        if (ArrayUtils.isNotEmpty(invisible)) {
            customizer.setHiddenColumns(invisible);
        } else {
            customizer.setHiddenColumns(null);
        }
        // Hidden and invisible columns are merged into one array. For example, hidden {2, 3} and
        // invisible {5} give {2, 3, 5}, and all three are hidden in the table. When both are null
        // or empty, all columns are shown.
        int total = hidden != null ? hidden.length : 0;
        total += invisible != null ? invisible.length : 0;
        columns = new int[total];
        int pos = 0;
        if (ArrayUtils.isNotEmpty(hidden)) {
            System.arraycopy(hidden, 0, columns, pos, hidden.length);
            pos += hidden.length;
        }
        if (ArrayUtils.isNotEmpty(invisible)) {
            System.arraycopy(invisible, 0, columns, pos, invisible.length);
        }

        if (ArrayUtils.isNotEmpty(columns)) {
            TableColumnChooser.hideColumns(treeTable, columns);
        } else {
            TableColumnChooser.showAllColumns(treeTable);
        }
    }

    /**
     * Determine if the specific implementation should have a special statusbar at the
     * bottom of the panel.
     * <p/>
     * 
     * @return <code>true</code> if the implementation has a statusbar to display some
     *         special informations, <code>false</code> otherwise.
     */
    protected boolean hasStatusbar() {
        return true;
    }

    /**
     * Get (or create on demand) the statusbar for the dockable panel.
     * <p/>
     * 
     * @return The statusbar instance for the dockable panel or <code>null</code>.
     */
    protected final TreeTableComponentStatusbar getStatusbar() {
        if (statusbar == null) {
            statusbar = doCreateStatusbar();
        }
        return statusbar;
    }

    /**
     * Create the statusbar for the dockable panel.
     * 
     * @return The statusbar instance for the dockable panel or <code>null</code>.
     */
    protected TreeTableComponentStatusbar doCreateStatusbar() {
        return new TreeTableComponentStatusbar(this);
    }

    /**
     * Refresh the statusbar for displaying the current record info - nothing is done if
     * {@link #hasStatusbar()} returned <code>false</code>.
     * <p/>
     */
    protected void refreshStatus() {

        if (!hasStatusbar()) {
            return;
        }

        // The message is computed later on the event dispatch thread, so it reflects the state
        // after the triggering filter or update event has been processed.
        SwingUtilities.invokeLater(() -> {
            // Compute the view for the message
            String layout = getCurrentLayout();
            // A blank or "default" layout is shown under its localized default name.
            if (StringUtils.isBlank(layout) || Strings.CS.equals(layout, "default")) { //$NON-NLS-1$
                layout = I18n.get("ViewSelectionToolbar.DefaultView"); //$NON-NLS-1$
            }

            // rowCount comes from the unfiltered base model and filteredCount from the header
            // filterable model. With 120 rows, 15 of them matching, and an update running, the
            // arguments are 120, 15 and "120   ...".
            int rowCount = getRecordCountFromRows(getTreeTableModel());
            String count = rowCount + (isUpdating() ? "   ..." : ""); //$NON-NLS-1$ //$NON-NLS-2$

            IFilterableTableModel filterableTableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTreeTable().getModel(), IFilterableTableModel.class);
            assert filterableTableModel != null;
            // The message counts as filtered if either the header filter or the quick filter has
            // active filter items.
            boolean filterApplied = filterableTableModel.isFiltersApplied() && filterableTableModel.getFilterItems() != null && !filterableTableModel.getFilterItems().isEmpty();
            if (getQuickFilterField() != null && getQuickFilterField().getDisplayTableModel() != null) {
                IFilterableTableModel model = getQuickFilterField().getDisplayTableModel();
                assert model != null;
                filterApplied |= model.isFiltersApplied() && model.getFilterItems() != null && !model.getFilterItems().isEmpty();
            }

            // Compute the message to display
            String message = ""; //$NON-NLS-1$
            if (filterApplied) {
                int filteredCount = getRecordCountFromRows(filterableTableModel);
                message += I18n.get("AbstractComponentStatusbar.Label.MatchingRecordsFiltered", rowCount, filteredCount, count); //$NON-NLS-1$
            } else if (rowCount > 0) {
                message += I18n.get("AbstractComponentStatusbar.Label.MatchingRecords", rowCount, count); //$NON-NLS-1$
            } else {
                message += I18n.get("AbstractComponentStatusbar.Message.NoMatchingRecords"); //$NON-NLS-1$
            }

            if (getViewSelectionToolbarParent() != null) {
                // The current view is appended only when a view selection toolbar parent exists.
                message += "     " + I18n.get("AbstractComponentStatusbar.Label.CurrentView", layout); //$NON-NLS-1$ //$NON-NLS-2$
            }

            getStatusbar().setMessage(message);
        });
    }

    /**
     * Get the number of individual rows in the content.
     * <p/>
     * 
     * @return The number of rows in the table.
     */
    protected int getRecordCountFromRows(final TableModel model) {
        assert model != null;
        return model instanceof TreeTableModel ? ((TreeTableModel<?>) model).getRowCount(true) : model.getRowCount();
    }

    /**
     * Create the quick filter field for the given table and table model.
     * 
     * @param table
     *            The table to filter.
     * @param model
     *            The table model to filter.
     * @return The quick filter field.
     */
    protected final QuickTableFilterField<TTR> doCreateQuickFilterField(final JTable table, final TableModel model) {
        assert table != null;
        assert model != null;

        QuickTableFilterField<TTR> quickFilterField = UIFactory.createQuickTableFilterField(model);
        assert quickFilterField != null;
        quickFilterField.setTable(table);

        return quickFilterField;
    }

    /**
     * Customize the quick filter field. Callback method.
     * 
     * @param quickFilterField
     *            The quick filter field.
     */
    protected void customizeQuickFilterField(final QuickTableFilterField<TTR> quickFilterField) {
        assert quickFilterField != null;
        if (quickFilterField.getDisplayTableModel() != null) {
            // refresh the statusbar on filter events
            quickFilterField.getDisplayTableModel().addFilterableTableModelListener(e -> {
                if (e != null && (e.getID() == 7099 || e.getID() == 7100)) {
                    refreshStatus();
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#getQuickFilterField()
     */
    @Override
    protected QuickTableFilterField<TTR> getQuickFilterField() {
        return quickFilterField;
    }

    /**
     * This method is called whenever the quick filter field fired a quick filter change
     * event. Callback method.
     */
    public void onQuickFilterFieldChanged() {
        refreshStatus();
    }

    /**
     * Determine the one-time restriction on table column widths auto resize.
     * <p/>
     * 
     * @return <code>true</code> if table column widths auto resize should executed only
     *         one time, <code>false</code> if not.
     */
    protected final boolean isAutoResizeOneTime() {
        return autoResizeOneTime;
    }

    /**
     * Set the one-time restriction on table column widths auto resize.
     * <p/>
     * 
     * @param autoResizeOneTime
     *            <code>true</code> to set the one-time automatically table column
     *            widths auto resize flag, <code>false</code> to allow no auto resize.
     */
    protected final void setAutoResizeOneTime(final boolean autoResizeOneTime) {
        this.autoResizeOneTime = autoResizeOneTime;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#doOpenActions(com.jidesoft.action.DockableBarDockableHolderPanel)
     */
    @Override
    public void doOpenActions(final DockableBarDockableHolderPanel component) {
        super.doOpenActions(component);

        // hook up the TableUtils-TableColumnChooserPopupMenuCustomizer
        TCCPMC customizer = getTableColumnChooserPopupMenuCustomizer();
        assert customizer != null;

        TableHeaderPopupMenuInstaller installer = doCreateTableHeaderPopupMenuInstaller();
        assert installer != null;
        AutoResizePopupMenuCustomizer autoResizeCustomizer = doCreateAutoResizePopupMenuCustomizer();
        assert autoResizeCustomizer != null;
        installer.addTableHeaderPopupMenuCustomizer(autoResizeCustomizer);
        installer.addTableHeaderPopupMenuCustomizer(customizer);

        // use the current docking layout if none is set
        if (StringUtils.isBlank(getCurrentLayout()) || Strings.CS.equals(getCurrentLayout(), "default")) { //$NON-NLS-1$
            setCurrentLayout(DockingController.getCurrentLayout());
        }

        // restore layout
        restoreCurrentTreeTableLayout();
    }

    /**
     * Create the table header popup menu installer.
     * <p/>
     * 
     * @return The table header popup menu installer instance.
     */
    protected TableHeaderPopupMenuInstaller doCreateTableHeaderPopupMenuInstaller() {
        return new TableHeaderPopupMenuInstaller(getTreeTable());
    }

    /**
     * Create the auto resize popup menu customizer.
     * <p/>
     * 
     * @return The auto resize popup menu customizer instance.
     */
    protected AutoResizePopupMenuCustomizer doCreateAutoResizePopupMenuCustomizer() {
        return new AutoResizePopupMenuCustomizer();
    }

    /**
     * Restore the last tree table layout.
     */
    public void restoreCurrentTreeTableLayout() {

        String value = null;

        // Retrieve and apply if exists!
        if (getTreeTableModel() instanceof DefaultAdjustableTreeTableModel) {
            // The tree view mode is stored under the node name without the mode suffix. The mode
            // has to be known before the mode-specific node name, and with it every other key, can
            // be computed.
            value = readProfileValue(STATE_ATTR_TREE_VIEW_MODE);
            if (StringUtils.isNotBlank(value)) {
                ((DefaultAdjustableTreeTableModel) getTreeTableModel()).setTreeViewMode("1".equals(value)); //$NON-NLS-1$
                getTreeTable().setShowTreeLines(true);
                boolean treeMode = ((DefaultAdjustableTreeTableModel) getTreeTableModel()).isTreeViewMode();
                if (getToolbar() instanceof AbstractTreeTableComponentToolbar) {
                    ((AbstractTreeTableComponentToolbar) getToolbar()).selectViewMode(treeMode ? "TreeMode" : "TableMode"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                customizeTreeTableGrid(getTreeTable(), treeMode);
                reconfigureTreeTable(getTreeTable());
            }
        }

        DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(getTreeTableProfileName(), getTreeTableNodeName(true));
        // When the current node has no saved docking data, the legacy node under the current
        // layout is used instead. persistCurrentTreeTableLayout removes that legacy entry after
        // saving under the new name.
        if ((dockingLayout == null || dockingLayout.getLayoutCount() == 0) && StringUtils.isNotBlank(getLegacyTreeTableNodeName())) {
            dockingLayout = DockingController.getProfilesManager().getViewData(getCurrentLayout(), getLegacyTreeTableNodeName());
        }
        DockingController.setDockingDataByInternalComponentName(getTreeTableNodeName(true), dockingLayout);

        // after the docking-manager reset we can restore the custom states
        String id = computeCurrentTreeStateId();
        assert StringUtils.isNotBlank(id);

        // Retrieve and apply if exists!
        value = readProfileValue(STATE_ATTR_TABLE_PREFS);
        // A blank stored value is saved as null, which clears any attribute left from an earlier
        // session.
        saveCustomStateAttribute(id, STATE_ATTR_TABLE_PREFS, StringUtils.isNotBlank(value) ? value : null);
        value = readProfileValue(STATE_ATTR_TABLE_PREFS_SORT);
        saveCustomStateAttribute(id, STATE_ATTR_TABLE_PREFS_SORT, StringUtils.isNotBlank(value) ? value : null);
        IFilterableTableModel filterableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTreeTable().getModel(), IFilterableTableModel.class);
        if (filterableModel != null) {
            value = readProfileValue(STATE_ATTR_TABLE_PREFS_FILTER);
            saveCustomStateAttribute(id, STATE_ATTR_TABLE_PREFS_FILTER, StringUtils.isNotBlank(value) ? value : null);
        }

        // Quick Filter
        value = readProfileValue("quickFilter"); //$NON-NLS-1$
        saveCustomStateAttribute(id, "quickFilter", StringUtils.isNotBlank(value) ? value : null); //$NON-NLS-1$

        // Grid Mode
        value = readProfileValue(STATE_ATTR_GRID_MODE);
        if (StringUtils.isNotBlank(value)) {
            List<TreeTableGridMode> gridModes = new ArrayList<TreeTableGridMode>();
            // The grid mode is a comma-separated list, written by persistCurrentTreeTableLayout
            // with a Joiner. Tokens that fromString does not recognise are dropped, and if none is
            // recognised the attribute is cleared.
            for (String v : value.split(",")) { //$NON-NLS-1$
                TreeTableGridMode mode = TreeTableGridMode.fromString(v.trim());
                if (mode != null) {
                    gridModes.add(mode);
                }
            }
            saveCustomStateAttribute(id, STATE_ATTR_GRID_MODE, gridModes.isEmpty() ? null : gridModes.toArray(new TreeTableGridMode[0]));
        }

        // Default date and data size format
        String defaultDateFormat = DefaultsAccess.getDefaultDateFormat(getServerConnection());
        assert StringUtils.isNotBlank(defaultDateFormat);
        String defaultDataSizeFormat = DefaultsAccess.getDefaultDataSize(getServerConnection());
        assert StringUtils.isNotBlank(defaultDataSizeFormat);

        // Retrieve and apply if exists!
        SizeConverter sizeConverter = DockingController.getProfilesManager().getSizeTypeDisplay(getTreeTableProfileName(),
                getTreeTableNodeName(true));
        if (sizeConverter != null) {
            restoreDataSizeAndDateFormatSettings(getTableColumnChooserPopupMenuCustomizer(), sizeConverter, defaultDataSizeFormat, defaultDateFormat);
        }

        restoreFilterConfiguration();
    }

    /**
     * Restore the data size and date format settings stored for the dockable panel.
     * Callback method.
     * 
     * @param customizer
     *            The customizer of the popup menu.
     * @param sizeConverter
     *            The currently initialized size conversion.
     * @param defaultDataSizeFormat
     *            The default data size format as defined in the backend.
     * @param defaultDateFormat
     *            The default date format as defined in the backend.
     */
    protected void restoreDataSizeAndDateFormatSettings(final TCCPMC customizer, final SizeConverter sizeConverter, final String defaultDataSizeFormat,
            final String defaultDateFormat) {
        assert customizer != null;
        assert sizeConverter != null;
        assert StringUtils.isNotBlank(defaultDataSizeFormat);
        assert StringUtils.isNotBlank(defaultDateFormat);
    }

    /**
     * Persist the current tree table layout.
     */
    public void persistCurrentTreeTableLayout() {

        // persist layout
        boolean treeMode = false;
        if (getTreeTableModel() instanceof DefaultAdjustableTreeTableModel) {
            treeMode = ((DefaultAdjustableTreeTableModel) getTreeTableModel()).isTreeViewMode();
        }
        // The tree view mode is stored as "1" for tree mode and "0" for table mode, matching what
        // restoreCurrentTreeTableLayout reads.
        persistProfileValue(STATE_ATTR_TREE_VIEW_MODE, treeMode ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$

        // persist state
        persistProfileValue(STATE_ATTR_TABLE_PREFS, TableUtils.getTablePreferenceByName(getTreeTable()));
        persistProfileValue(STATE_ATTR_TABLE_PREFS_SORT, TableUtils.getSortableTablePreference(getTreeTable()));
        IFilterableTableModel filterableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTreeTable().getModel(), IFilterableTableModel.class);
        // With no filterable model, null is passed, which removes any stored filter preferences.
        persistProfileValue(STATE_ATTR_TABLE_PREFS_FILTER, filterableModel != null ? TableUtils.getFilterableTableModelPreference(filterableModel) : null);

        // Dock configuration
        DockingLayout layout = DockingController.getDockingDataByInternalDockingName(getInternalDockingName());
        DockingController.getProfilesManager().saveDockingDataOfView(getTreeTableProfileName(), getTreeTableNodeName(true), layout);
        if (StringUtils.isNotBlank(getLegacyTreeTableNodeName())) {
            // Once the layout is saved under the current name, the legacy entry is removed, so
            // later restores read only the new location.
            DockingController.getProfilesManager().removeProfile(getCurrentLayout(), getLegacyTreeTableNodeName());
        }

        // Quick Filter
        if (getQuickFilterField() != null) {
            persistProfileValue("quickFilter", //$NON-NLS-1$
                    StringUtils.isNotBlank(getQuickFilterField().getSearchingText()) ? getQuickFilterField().getSearchingText() : null);
        }

        // Grid
        TB toolbar = getToolbar();
        if (toolbar instanceof AbstractTreeTableComponentToolbar) {
            TreeTableGridMode[] gridMode = ((AbstractTreeTableComponentToolbar) toolbar).getSelectedGridMode();
            // An empty grid selection removes the stored grid mode.
            if (gridMode != null && gridMode.length > 0) {
                Joiner joiner = Joiner.on(',');
                persistProfileValue(STATE_ATTR_GRID_MODE, joiner.join(gridMode));
            } else {
                persistProfileValue(STATE_ATTR_GRID_MODE, null);
            }
        }

        // A fresh converter is filled by persistDataSizeAndDateFormatSettings and then saved for
        // the current mode's node.
        SizeConverter sizeConverter = new SizeConverter();
        assert sizeConverter != null;
        persistDataSizeAndDateFormatSettings(getTableColumnChooserPopupMenuCustomizer(), sizeConverter);
        DockingController.getProfilesManager().saveSizeTypeDisplay(getTreeTableProfileName(), getTreeTableNodeName(true), sizeConverter);

        persistFilterConfiguration();
    }

    /**
     * Fill the data size and date format settings of the dockable panel into the given
     * size converter for persisting. Callback method.
     * 
     * @param customizer
     *            The customizer of the popup menu.
     * @param sizeConverter
     *            The size conversion to fill.
     */
    protected void persistDataSizeAndDateFormatSettings(final TCCPMC customizer, final SizeConverter sizeConverter) {
        assert customizer != null;
        assert sizeConverter != null;
    }

    /**
     * Get the name for the current persistence profile.
     * <p/>
     * 
     * @return The current persistence profile name.
     */
    protected final String getTreeTableProfileName() {
        // The profile name is cached until setCurrentLayout resets it. For table type FOO_BAR,
        // layout "default" and default language "en", the name is "Foo_bar.Profile.default.en".
        if (StringUtils.isBlank(persistenceProfileName)) {
            TableTypeConstants.TableType treeTableType = getTreeTableType();
            assert treeTableType != null;
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtils.capitalize(treeTableType.name().toLowerCase()));
            sb.append(".Profile."); //$NON-NLS-1$
            sb.append(getCurrentLayout());
            sb.append(".");
            sb.append(Locale.getDefault().getLanguage());
            persistenceProfileName = sb.toString();
        }
        return persistenceProfileName;
    }

    /**
     * Get the legacy node name of the tree table layout.
     * <p/>
     * 
     * @return The legacy node name or <code>null</code> if there is none.
     */
    protected String getLegacyTreeTableNodeName() {
        return null;
    }

    /**
     * Get the name for the current persistence layout for the tree table.
     * 
     * @param withTreeMode
     *            <code>true</code> if information about the mode (tree or flat
     *            hierarchical) for the data table should be attached.
     *            <code>false</code> otherwise.
     * 
     * @return The layout name with or without appended information about view mode.
     */
    protected final String getTreeTableNodeName(final boolean withTreeMode) {
        String name = getInternalDockingName();
        if (withTreeMode) {
            String mode = null;
            if (getTreeTableModel() instanceof DefaultAdjustableTreeTableModel) {
                // Only adjustable models get a mode suffix. For an internal docking name "X" this
                // gives "X.treeMode" or "X.tableMode".
                mode = ((DefaultAdjustableTreeTableModel) getTreeTableModel()).isTreeViewMode() ? ".treeMode" : ".tableMode"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (StringUtils.isNotBlank(mode)) {
                name += mode;
            }
        }
        return name;
    }

    /**
     * Persist the given key and value for the current internal component name. A blank
     * value removes the key.
     * 
     * @param keyName
     *            The profiles key.
     * @param value
     *            The value of the profile.
     */
    protected final void persistProfileValue(final String keyName, final String value) {
        assert StringUtils.isNotBlank(keyName);
        if (StringUtils.isNotBlank(value)) {
            // Every key except the tree view mode is stored per view mode. A blank value removes
            // the key instead of storing it.
            DockingController.getProfilesManager().persistProfile(getTreeTableProfileName(), getTreeTableNodeName(!Strings.CS.equals(STATE_ATTR_TREE_VIEW_MODE, keyName)), keyName, value);
        } else {
            DockingController.getProfilesManager().removeProfile(getTreeTableProfileName(), getTreeTableNodeName(!Strings.CS.equals(STATE_ATTR_TREE_VIEW_MODE, keyName)), keyName);
        }
    }

    /**
     * Read the persisted profile value for the given key and for the current internal
     * component name.
     * 
     * @param keyName
     *            The profiles key.
     * 
     * @return The profiles value with the given key.
     */
    protected final String readProfileValue(final String keyName) {
        assert StringUtils.isNotBlank(keyName);
        return DockingController.getProfilesManager().getProfileValue(getTreeTableProfileName(), getTreeTableNodeName(!Strings.CS.equals(STATE_ATTR_TREE_VIEW_MODE, keyName)), keyName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#setCurrentLayout(java.lang.String)
     */
    @Override
    public final void setCurrentLayout(final String layout) {
        super.setCurrentLayout(layout);
        // Clears the cached profile name so that the next call to getTreeTableProfileName rebuilds
        // it from the new layout.
        persistenceProfileName = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeToolBarParent#onSwitchViewMode()
     */
    @Override
    public void onSwitchViewMode(final String mode) {
        assert StringUtils.isNotBlank(mode);

        if (!(getTreeTableModel() instanceof DefaultAdjustableTreeTableModel)) {
            return;
        }

        // The state is saved before the mode changes, because the state id contains the mode.
        // Saving afterwards would file the old state under the new mode's id.
        saveCurrentTreeState();

        boolean treeMode = "TreeMode".equals(mode); //$NON-NLS-1$
        ((DefaultAdjustableTreeTableModel) getTreeTableModel()).setTreeViewMode(treeMode);
        getTreeTable().setShowTreeLines(true);

        reconfigureTreeTable(getTreeTable());

        // auto resize after fill tree table
        setAutoResizeOneTime(true);
        DockableRefreshMode refreshMode = DockableRefreshMode.FULL;
        updateTreeContent(refreshMode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeToolBarParent#onSwitchGridMode()
     */
    @Override
    public void onSwitchGridMode(final TreeTableGridMode... modes) {
        if (modes == null || modes.length == 0) {
            return;
        }

        List<TreeTableGridMode> modeList = new ArrayList<TreeTableGridMode>(Arrays.asList(modes));

        // OFF overrides every other mode given in the same call, since the list is cleared.
        if (modeList.contains(TreeTableGridMode.OFF)) {
            treeTable.setShowGrid(false);
            treeTable.setShowHorizontalLines(false);
            treeTable.setShowVerticalLines(false);
            treeTable.setTableStyleProvider(null);
            modeList.clear();
        }

        // Without HORIZONTAL or VERTICAL no grid is drawn. ROW_STRIPES on its own still sets the
        // striped style provider below.
        if (!modeList.contains(TreeTableGridMode.HORIZONTAL) && !modeList.contains(TreeTableGridMode.VERTICAL)) {
            treeTable.setShowGrid(false);
            treeTable.setShowHorizontalLines(false);
            treeTable.setShowVerticalLines(false);
        } else {
            treeTable.setShowGrid(true);
            treeTable.setShowHorizontalLines(modeList.contains(TreeTableGridMode.HORIZONTAL));
            treeTable.setShowVerticalLines(modeList.contains(TreeTableGridMode.VERTICAL));
        }

        if (modeList.contains(TreeTableGridMode.ROW_STRIPES) && treeTable instanceof ToolTipSortableTable) {
            treeTable.setTableStyleProvider(((ToolTipSortableTable) getTreeTable()).getDefaultTableStyleProvider());
        } else {
            treeTable.setTableStyleProvider(null);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeToolBarParent#onSwitchGroupMode()
     */
    @Override
    public void onSwitchGroupMode(final String mode) {
        assert StringUtils.isNotBlank(mode);

        if (!(getTreeTableModel() instanceof DefaultAdjustableTreeTableModel)) {
            return;
        }

        saveCurrentTreeState();

        ((DefaultAdjustableTreeTableModel) getTreeTableModel()).setViewGroupMode(mode);
        RootNode rootNode = getRootNode();
        assert rootNode != null;
        String rootNodeLabel = doGetRootNodeLabel();
        // Nothing changes when the displayed label already matches. A label equal to the node's
        // own name is stored as null, otherwise the new label is set.
        if (!Strings.CS.equals(rootNode.getDisplayLabel(), rootNodeLabel)) {
            rootNode.setLabel(Strings.CS.equals(rootNode.getName(), rootNodeLabel) ? null : rootNodeLabel);
        }

        DockableRefreshMode refreshMode = DockableRefreshMode.FULL;
        updateTreeContent(refreshMode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#checkFiltered()
     */
    @SuppressWarnings("unchecked")
    @Override
    protected boolean checkFiltered(final LocalDBConns connection, final IEntity<?> entity) {
        assert connection != null;
        assert entity != null;

        FP filterPanel = (FP) getFilterPanel();
        if (filterPanel == null) {
            return false;
        }

        boolean filtered = false;
        AbstractFilter[] filters = filterPanel.getFilters();
        if (ArrayUtils.isNotEmpty(filters)) {
            for (AbstractFilter filter : filters) {
                if (filter.isHandled(entity)) {
                    // The results are combined with OR, so a single filter that handles the entity
                    // and filters it out is enough. Filters that do not handle the entity are not
                    // asked.
                    filtered |= filter.checkFiltered(connection, entity);
                }
            }
        }

        // Filter secondary locations (DataMover groups) unless data mover groups are enabled
        if (!filtered && entity instanceof Locations) {
            // Secondary locations are hidden unless the data mover groups setting is exactly TRUE.
            // A null setting counts as disabled.
            if (LocationType.SECONDARY.equals(((Locations) entity).getLocationType())
                    && !Boolean.TRUE.equals(DefaultsAccess.getEnableDataMoverGroups(connection))) {

                filtered = true;
            }
        }

        return filtered;
    }

    /**
     * Restore the filter configuration for all filters.
     */
    @SuppressWarnings("unchecked")
    protected void restoreFilterConfiguration() {
        FP filterPanel = (FP) getFilterPanel();
        if (filterPanel == null) {
            return;
        }

        AbstractFilter[] filters = filterPanel.getFilters();
        if (ArrayUtils.isNotEmpty(filters)) {
            for (AbstractFilter filter : filters) {
                // Filter configurations go through readProfileValue and are therefore stored per
                // view mode. A blank stored value leaves the filter unchanged.
                String config = readProfileValue(filter.getPersistenceKey());
                if (StringUtils.isNotBlank(config)) {
                    filter.setFilterConfigurationFromPersistance(config);
                }
            }
        }
    }

    /**
     * Persist the filter configuration for all filters.
     */
    @SuppressWarnings("unchecked")
    protected void persistFilterConfiguration() {
        FP filterPanel = (FP) getFilterPanel();
        if (filterPanel == null) {
            return;
        }

        AbstractFilter[] filters = filterPanel.getFilters();
        if (ArrayUtils.isNotEmpty(filters)) {
            for (AbstractFilter filter : filters) {
                String config = filter.getFilterConfigurationForPersistance();
                // Only non-blank configurations are written. A blank configuration does not touch
                // a value stored earlier.
                if (StringUtils.isNotBlank(config)) {
                    persistProfileValue(filter.getPersistenceKey(), config);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#onFilterConfigurationChanged()
     */
    @Override
    public void onFilterConfigurationChanged() {
        super.onFilterConfigurationChanged();

        TB toolbar = getToolbar();
        if (toolbar instanceof AbstractTreeTableComponentToolbar) {
            ((AbstractTreeTableComponentToolbar) toolbar).onFilterConfigurationChanged();
        }

        if (hasStatusbar()) {
            refreshStatus();
        }
    }

    /**
     * Clear and refill the tree table model. Must be called on the event dispatch thread.
     *
     * @param mode
     */
    protected final void fillTreeTable(final DockableRefreshMode mode) {
        assert SwingUtilities.isEventDispatchThread();

        TM m = getTreeTableModel();
        if (m == null) {
            return;
        }

        // The model and the quick filter are marked as adjusting for the whole refill. They are
        // released in reverse order before a single fireTableDataChanged announces the new
        // content.
        if (m instanceof IAdjustableModel) {
            ((IAdjustableModel) m).setAdjusting(true);
        }

        QuickTableFilterField<TTR> quickFilterField = getQuickFilterField();
        if (quickFilterField != null) {
            quickFilterField.setAdjusting(true);
        }

        // Only these two model kinds are cleared before refilling. Any other model type keeps its
        // rows.
        if (m instanceof DefaultTableModel) {
            ((DefaultTableModel) m).setRowCount(0);
        } else if (m instanceof DefaultAdjustableTreeTableModel) {
            ((DefaultAdjustableTreeTableModel) m).clear();
        }

        doFillTreeTable(mode);

        if (quickFilterField != null) {
            quickFilterField.setAdjusting(false);
        }

        if (m instanceof IAdjustableModel) {
            ((IAdjustableModel) m).setAdjusting(false);
        }

        m.fireTableDataChanged();

        if (isExpandFirstLevel()) {
            getTreeTable().expandFirstLevel();
        }

        if (isFillTreeTableExecutesAutoResizeOneTime()) {
            doAutoResizeOneTime();
        }
    }

    /**
     * Add the root row and the rows of all connected servers to the tree table model.
     * Must be called on the event dispatch thread.
     *
     * @param mode
     */
    protected final void doFillTreeTable(final DockableRefreshMode mode) {
        assert SwingUtilities.isEventDispatchThread();

        // create and add root node
        RootNode rootNode = getRootNode();
        assert rootNode != null;

        TM treeTableModel = getTreeTableModel();
        assert treeTableModel != null;
        TTRF factory = getTreeTableRowFactory();
        assert factory != null;
        // The root row is always created and passed to doAddRow. In table mode doAddRow leaves it
        // out of the model through isVisible.
        TTR rootRow = doCreateRow(factory, null, treeTableModel, rootNode);
        assert rootRow != null;
        doAddRow(getTreeTableModel(), rootRow);

        if (DockableRefreshMode.FULL.equals(mode)) {
            // The wait cursor is shown only for FULL refreshes. The finally block resets the
            // cursor in every case.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        try {
            // for all connected connections add a table row (only if more than one)
            List<LocalDBConns> connections = ServerConnectionManager.getConnections();
            for (LocalDBConns connection : connections) {

                if (!ConnectionState.CONNECTED.equals(connection.getState())) {
                    continue;
                }

                TTR serverRow = null;
                // A server row is added only when more than one connection exists. The count
                // includes disconnected connections. Content is attached to the server row if one
                // exists, otherwise to the root row.
                if (connections.size() > 1) {
                    serverRow = doCreateRow(factory, null, treeTableModel, connection);
                    assert serverRow != null;
                    doAddRow(getTreeTableModel(), rootRow, serverRow);
                }

                doFillTreeTableWithContent(mode, connection, factory, serverRow != null ? serverRow : rootRow);
            }
        } catch (ServiceException e) {
            // A ServiceException from one connection stops the loop, so connections after it are
            // not filled.
            ExceptionHandler.handleException(e);
            return;
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Create a row of data.
     *
     * @param factory
     * @param connection
     * @param tableModel
     * @param entity
     * @return
     */
    protected abstract TTR doCreateRow(TTRF factory, LocalDBConns connection, TM tableModel, IEntity<?> entity);

    /**
     * Add an element to the table model.
     *
     * @param tableModel
     * @param row
     */
    protected void doAddRow(final TM tableModel, final TTR row) {
        doAddRow(tableModel, null, row);
    }

    /**
     * Add a row at the defined position.
     *
     * @param tableModel
     * @param parentRow
     * @param row
     */
    @SuppressWarnings("unchecked")
    protected final void doAddRow(final TM tableModel, final TTR parentRow, final TTR row) {
        assert tableModel != null;
        assert row != null;

        // check whether view is tree mode
        boolean isTreeMode = tableModel instanceof DefaultAdjustableTreeTableModel &&
                ((DefaultAdjustableTreeTableModel) getTreeTableModel()).isTreeViewMode();

        // Rows are added only to models that implement TreeTableModel and only if isVisible
        // accepts the entity. A null parent adds the row at top level.
        if (tableModel instanceof TreeTableModel && isVisible(row.getEntity(), isTreeMode)) {
            TreeTableModel<TTR> treeTableModel = (TreeTableModel<TTR>) tableModel;

            if (parentRow == null) {
                treeTableModel.addRow(row);
            } else {
                treeTableModel.addRow(parentRow, row);
            }
        }
    }

    /**
     * Should the row be visible in the table tree?
     *
     * @param entity
     * @param isTreeMode
     * @return
     */
    protected boolean isVisible(final IEntity<?> entity, final boolean isTreeMode) {
        assert entity != null;
        // check whether view is tree mode
        if (!isTreeMode) { // <- only exception for rootNode and LocalDbConns when not treeMode
            // In table mode the root row and the per-connection rows are left out, so the flat
            // list contains only content rows.
            return !(entity instanceof RootNode || entity instanceof LocalDBConns);
        }
        return true;
    }

    /**
     * Fills the tree table, depending on class with appropriate data.
     *
     * @param mode
     * @param connection
     * @param factory
     * @param parentRow
     * @throws ServiceException
     */
    protected abstract void doFillTreeTableWithContent(DockableRefreshMode mode, LocalDBConns connection, TTRF factory, TTR parentRow) throws ServiceException;

    /**
     * Expand first level in the tree table.
     *
     * @return
     */
    protected boolean isExpandFirstLevel() {
        return true;
    }

    /**
     * Shall we auto resize columns one time in fillTreeTable?
     *
     * @return
     */
    protected boolean isFillTreeTableExecutesAutoResizeOneTime() {
        return true;
    }

    /**
     * Auto resize columns one time on refresh of the tree table.
     *
     */
    protected void doAutoResizeOneTime() {
        // The resize is deferred until after the pending refill events. The flag is cleared
        // afterwards, so only the first fill after setAutoResizeOneTime(true) resizes the columns.
        SwingUtilities.invokeLater(() -> {
            if (autoResizeOneTime) {
                TableUtils.autoResizeAllColumns(getTreeTable());
                autoResizeOneTime = false;
            }
        });
    }

    /**
     * Compute the unique id for current tree type.
     * 
     * @return The compute unique id for current tree type.
     */
    protected String computeCurrentTreeStateId() {
        boolean treeMode = false;
        if (getTreeTableModel() instanceof DefaultAdjustableTreeTableModel) {
            treeMode = ((DefaultAdjustableTreeTableModel) getTreeTableModel()).isTreeViewMode();
        }

        String groupMode = null;
        if (getTreeTableModel() instanceof DefaultAdjustableTreeTableModel) {
            groupMode = ((DefaultAdjustableTreeTableModel) getTreeTableModel()).getViewGroupMode();
        }

        // For example, tree mode with group mode "byClient" and component name "Jobs" gives
        // "treeMode.byClient.Jobs". Table mode without a group mode gives "tableMode.Jobs".
        return (treeMode ? "treeMode." : "tableMode.") + (StringUtils.isNotBlank(groupMode) ? groupMode + "." : "") + getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#saveCurrentTreeState()
     */
    @Override
    public final void saveCurrentTreeState() {
        super.saveCurrentTreeState();
        try {
            String id = computeCurrentTreeStateId();
            assert StringUtils.isNotBlank(id);

            if (getQuickFilterField() != null) {
                saveCustomStateAttribute(id, "quickFilter", //$NON-NLS-1$
                        StringUtils.isNotBlank(getQuickFilterField().getSearchingText()) ? getQuickFilterField().getSearchingText() : null);
            }

            if (getTreeTableModel() instanceof IExpandableTreeTableModel) {
                saveExpansionState(id, ((IExpandableTreeTableModel) getTreeTableModel()).getExpansionState());
            }

            saveSelectionState(id);

            TB toolbar = getToolbar();
            if (toolbar instanceof AbstractTreeTableComponentToolbar) {
                saveCustomStateAttribute(id, STATE_ATTR_GRID_MODE, ((AbstractTreeTableComponentToolbar) toolbar).getSelectedGridMode());
            }

            String prefs = TableUtils.getTablePreferenceByName(getTreeTable());
            saveCustomStateAttribute(id, STATE_ATTR_TABLE_PREFS, StringUtils.isNotBlank(prefs) ? prefs : null);
            prefs = TableUtils.getSortableTablePreference(getTreeTable());
            saveCustomStateAttribute(id, STATE_ATTR_TABLE_PREFS_SORT, StringUtils.isNotBlank(prefs) ? prefs : null);
        } finally {
            // Runs even if saving the state throws.
            logger().success("saveCurrentTreeState"); //$NON-NLS-1$
        }
    }

    /**
     * Save the expansion state for the current view and tree mode.
     * 
     * @param name
     *            The tree state id (as given from {@link #computeCurrentTreeStateId()}
     *            ) to identify the attribute.
     * @param expansionState
     *            The expansion state to save.
     */
    protected void saveExpansionState(final String name, final Map<Object, Boolean> expansionState) {
        logger().trace("saveExpansionState", "Saving expansion state for ''{0}'': {1}", name, expansionState); //$NON-NLS-1$ //$NON-NLS-2$
        // The container is static, so expansion states outlive a panel instance and are shared by
        // all panels whose state id is the same. A null state removes the entry.
        if (expansionState == null) {
            expansionStateContainer.remove(name);
        } else {
            expansionStateContainer.put(name, expansionState);
        }
    }

    /**
     * Get the expansion state for the current view and tree mode.
     * 
     * @param name
     *            The tree state id (as given from {@link #computeCurrentTreeStateId()}
     *            ) to identify the attribute.
     * 
     * @return The expansion state (map containing {@link TreePath}s as <code>key</code>
     *         and the information about expanded as <code>value</code>).
     */
    protected Map<Object, Boolean> getExpansionState(final String name) {
        return expansionStateContainer.get(name);
    }

    /**
     * Expand the nodes (and sub-nodes) of the table according to the saved expansion
     * state.
     * 
     * @param name
     *            The tree state id (as given from {@link #computeCurrentTreeStateId()}
     *            ) to identify the attribute.
     * @param treeTable
     *            The tree table to expand.
     */
    protected void expandSavedExpansionState(final String name, final TreeTable treeTable) {
        assert StringUtils.isNotBlank(name);
        assert treeTable != null;

        Map<Object, Boolean> expansionState = getExpansionState(name);
        if (expansionState != null) {
            // the keys are the tree paths
            Set<Object> treePaths = expansionState.keySet();

            Object root = null;
            if (getTreeTableModel() instanceof TreeTableModel) {
                root = ((TreeTableModel<?>) getTreeTableModel()).getRoot();
            }

            if (treePaths != null && !treePaths.isEmpty()) {
                for (Iterator<Object> iterator = treePaths.iterator(); iterator.hasNext();) {
                    Object o = iterator.next();
                    if (!(o instanceof TreePath)) {
                        continue;
                    }

                    TreePath tp = (TreePath) o;
                    Object elements[] = tp.getPath(); // the nested rows!
                    if (elements != null && elements.length > 0) {

                        Row parentRow = null;
                        // Walks the saved path from the top down. Each ancestor is expanded before
                        // its child is looked up, because a row under a collapsed parent has no
                        // row index. Elements that are not tree table rows are skipped and do not
                        // become the parent for the next step.
                        for (Object element : elements) {
                            if (!(element instanceof AbstractTreeTableRow)) {
                                continue;
                            }

                            // reattach rows that have lost their parent
                            AbstractTreeTableRow row = (AbstractTreeTableRow) element;
                            AbstractTreeTableRowData<?> data = row.getRowData();
                            // A row restored from an earlier fill can have no parent. A row
                            // holding a RootNode is hung under the model root. Any other row is
                            // hung under the row found one step earlier in the same path. If that
                            // earlier row is not Expandable, the row stays without a parent.
                            if (data != null && row.getParent() == null) {
                                if (data.getEntity() instanceof RootNode && root instanceof Expandable) {
                                    row.setParent((Expandable) root);
                                } else if (data.getEntity() != null && parentRow instanceof Expandable) {
                                    row.setParent((Expandable) parentRow);
                                }
                            }

                            // Now we have all information to expand the row!
                            int idx = treeTable.getRowIndex((Row) element);
                            // Once one row of the path is not in the table, its descendants cannot
                            // be reached either, so the rest of this path is dropped and the next
                            // saved path is tried.
                            if (idx < 0) {
                                break; // No row at this index
                            }
                            parentRow = treeTable.getRowAt(idx);
                            treeTable.expandRow(idx, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Save the selection state for the current view and tree mode.
     * 
     * @param name
     *            The tree state id (as given from {@link #computeCurrentTreeStateId()}
     *            ) to identify the attribute.
     */
    protected void saveSelectionState(final String name) {
        // Row objects are stored rather than indices, so the selection can be found again after a
        // refill has changed the row positions.
        List<Row> selectedRows = Arrays.stream(getTreeTable().getSelectedRows()).parallel().mapToObj(idx -> getTreeTable().getRowAt(idx)).collect(Collectors.toList());
        saveSelectedItemsOrRows(name, selectedRows);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.UpdatingDockableCenterPanel#onUpdateTreeContentStart(de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode)
     */
    @Override
    public void onUpdateTreeContentStart(final DockableRefreshMode mode) {
        super.onUpdateTreeContentStart(mode);
        if (hasStatusbar() && DockableRefreshMode.FULL.equals(mode)) {
            // The statusbar shows the server name, or null when there is no server connection.
            getStatusbar().setRunning(getServerConnection() != null ? getServerConnection().getServerName() : null, true);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.UpdatingDockableCenterPanel#doUpdateTreeContent()
     */
    @Override
    protected void doUpdateTreeContent(final DockableRefreshMode mode) {

        assert SwingUtilities.isEventDispatchThread();

        // The visible rectangle is captured before the model is cleared and scrolled back to after
        // the refill, so the viewport stays in place across refreshes.
        Rectangle rect = getTreeTable().getVisibleRect();

        // The table model, selection, property and mouse listeners are detached for the whole
        // refill so that their callbacks do not fire for the intermediate states. Every removal
        // here must be matched by the re-attach block at the end of the method.
        if (getTableModelListener() != null) {
            getTreeTableModel().removeTableModelListener(getTableModelListener());
        }

        if (getListSelectionListener() != null) {
            getTreeTable().getSelectionModel().removeListSelectionListener(getListSelectionListener());
        }
        if (getPropertyChangeListener() != null) {
            getTreeTable().removePropertyChangeListener(getPropertyChangeListener());
        }
        if (getMouseListeners() != null) {
            getTreeTable().removeMouseListener(getMouseListener());
        }

        if (getQuickFilterField() != null && StringUtils.isNotBlank(getQuickFilterField().getSearchingText())) {
            getQuickFilterField().setAdjusting(true);
        }

        IFilterableTableModel filterableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTreeTable().getModel(), IFilterableTableModel.class);
        if (filterableModel != null) {
            // Filtering is paused during the refill and is only resumed after the saved sort and
            // filter preferences have been applied further down.
            filterableModel.setFilteringPaused(true);
        }
        ISortableTableModel sortableModel = (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(getTreeTable().getModel(), ISortableTableModel.class);
        if (sortableModel != null) {
            // The sort state is reset before the refill. It is then restored either from the saved
            // preferences or from the mode defaults in customizeTreeTableSorting.
            sortableModel.reset();
        }

        fillTreeTable(mode);

        String id = computeCurrentTreeStateId();
        assert StringUtils.isNotBlank(id);
        String quickFilterText = (String) getCustomStateAttribute(id, "quickFilter"); //$NON-NLS-1$
        if (StringUtils.isNotBlank(quickFilterText) && getQuickFilterField() != null
                && !Strings.CS.equals(getQuickFilterField().getSearchingText(), quickFilterText)) {
            getQuickFilterField().setSearchingText(quickFilterText);
        }

        // IMPORTANT: First rows must be expanded!!!
        expandSavedExpansionState(id, getTreeTable());

        List<Row> selectedRows = getSelectedItemsOrRows(id);
        if (selectedRows != null && !selectedRows.isEmpty()) {
            getTreeTable().setSelectedRows(selectedRows.toArray(new Row[0]));
            if (getListSelectionListener() != null) {
                // The selection listener is detached at this point, so the selection callback is
                // called directly. A null event is accepted because onTreeTableSelectionChanged
                // does not read it.
                onTreeTableSelectionChanged(null);
            }
        } // else No valid rows to select!
        
        TreeTableGridMode[] gridMode = (TreeTableGridMode[]) getCustomStateAttribute(id, STATE_ATTR_GRID_MODE);
        if (gridMode != null && gridMode.length > 0) {
            // The saved grid mode is reapplied, since refilling does not restore it.
            onSwitchGridMode(gridMode);
        }

        // Restore visible rectangle
        if (rect != null) {
            getTreeTable().scrollRectToVisible(rect);
        }

        // Restore table preferences
        String prefs = (String) getCustomStateAttribute(id, STATE_ATTR_TABLE_PREFS);
        if (StringUtils.isNotBlank(prefs)) {
            TableUtils.setTablePreferenceByName(getTreeTable(), prefs);
        }
        prefs = (String) getCustomStateAttribute(id, STATE_ATTR_TABLE_PREFS_SORT);
        if (StringUtils.isNotBlank(prefs)) {
            TableUtils.setSortableTablePreference(getTreeTable(), prefs);
        } else if (sortableModel instanceof SortableTreeTableModel) {
            boolean treeMode = isInitiallyTreeViewMode();
            if (getTreeTableModel() instanceof DefaultAdjustableTreeTableModel) {
                treeMode = ((DefaultAdjustableTreeTableModel) getTreeTableModel()).isTreeViewMode();
            }
            customizeTreeTableSorting(getTreeTable(), (SortableTreeTableModel<?>) sortableModel, treeMode);
        }

        // restore filter preferences AFTER the sorting
        if (filterableModel != null) {
            prefs = (String) getCustomStateAttribute(id, STATE_ATTR_TABLE_PREFS_FILTER);
            if (StringUtils.isNotBlank(prefs)) {
                try {
                    TableUtils.setFilterableTableModelPreference(filterableModel, prefs);
                } catch (Exception e) {
                    // NO OP
                }
                saveCustomStateAttribute(id, STATE_ATTR_TABLE_PREFS_FILTER, null);
            }

            filterableModel.setFilteringPaused(false);
        }

        if (getTableModelListener() != null) {
            getTreeTableModel().addTableModelListener(getTableModelListener());
        }
        // Add listeners to the selection model
        if (getListSelectionListener() != null) {
            getTreeTable().getSelectionModel().addListSelectionListener(getListSelectionListener());
        }
        if (getPropertyChangeListener() != null) {
            getTreeTable().addPropertyChangeListener(getPropertyChangeListener());
        }
        if (getMouseListeners() != null) {
            getTreeTable().addMouseListener(getMouseListener());
        }

        // The quick filter was only put into adjusting mode when it held text. It is released and
        // applied once, after all listeners are back in place.
        if (getQuickFilterField() != null && StringUtils.isNotBlank(getQuickFilterField().getSearchingText())) {
            getQuickFilterField().setAdjusting(false);
            getQuickFilterField().applyFilter();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.UpdatingDockableCenterPanel#onUpdateTreeContentDone(de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode)
     */
    @Override
    public void onUpdateTreeContentDone(final DockableRefreshMode mode) {
        super.onUpdateTreeContentDone(mode);

        if (hasStatusbar()) {
            getStatusbar().setDone();
            refreshStatus();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#getExportTable()
     */
    @Override
    public final JTable getExportTable() {
        JTable table = null;

        TableModel tm = getTreeTableModel();
        if (tm instanceof IExportableModel) {
            // Only exportable models produce an export table. Otherwise null is returned.
            table = UIFactory.createJTable();
            table.setModel(new ExportTreeTableModel((IExportableModel) tm, getTreeTable()));
        }

        return table;
    }

    /**
     * Expands or collapses the tree paths of the selected rows (single or multiple), or
     * of all rows.
     * 
     * @param expand
     *            <code>true</code> to expand the tree path, <code>false</code> to
     *            collapse the tree path.
     * @param all
     *            <code>true</code> to expand or collapse all tree paths of the tree,
     *            <code>false</code> for the currently selected rows only.
     */
    public final void expandTreePath(boolean expand, boolean all) {
        TreeTable treeTable = getTreeTable();
        assert treeTable != null;

        // The property change listener is detached while rows are expanded or collapsed in bulk,
        // so its callback does not run for every single row.
        if (getPropertyChangeListener() != null) {
            treeTable.removePropertyChangeListener(getPropertyChangeListener());
        }
        if (all) {
            if (expand) {
                treeTable.expandAll();
            } else {
                treeTable.collapseAll();
            }
        } else {
            Object selected[] = getTreeTableSelectedObjects();
            if (selected != null) {
                for (Object o : selected) {
                    if (o instanceof Row) {
                        int idx = getTreeTable().getRowIndex((Row) o);
                        // Selected rows that are no longer in the table are skipped.
                        if (idx >= 0) {
                            getTreeTable().expandRow(idx, expand);
                        }
                    }
                }
            }
        }
        if (getPropertyChangeListener() != null) {
            treeTable.addPropertyChangeListener(getPropertyChangeListener());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#getComponentToPrint()
     */
    @Override
    protected JComponent getComponentToPrint() {
        return getTreeTable();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.wizard.IRestoreWizardDelegate#showRestoreWizard()
     */
    @Override
    public boolean showRestoreWizard(final ActionEvent event, final boolean showWebUI, final String type) {
        IComponentActionController controller = getActionController();
        if (controller != null) {
            AbstractComponentAction action = controller.getAction("action.tasks.new.restore.task"); //$NON-NLS-1$
            if (action != null) {
                // The action's enabled state is first updated from the current selection. The
                // method returns false when there is no controller, no restore action, or the
                // action is disabled.
                action.onSelectionChanged(getTreeTableSelectedObjects());
                if (action.isEnabled()) {
                    action.actionPerformed(event);
                    return true;
                }
            }
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#getCacheTypes()
     */
    @Override
    protected DiffCacheType[] getCacheTypes() {
        return null;
    }

}
