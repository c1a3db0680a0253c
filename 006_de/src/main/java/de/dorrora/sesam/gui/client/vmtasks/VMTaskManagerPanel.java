/*
 * Builds the content of a VM task dockable: a JIDE hierarchical table whose top-level summary rows
 * each expand into a sortable child table for one VM_MODUS. Child tables are built by addSubTable
 * and cached per mode in childTables. The hierarchical table's component factory maps an expanded
 * row to a mode and wraps that mode's table in a scroll pane that grows to the table's full
 * height. Column visibility, layout, sort state and widths are kept in step across child tables: a
 * column model listener on each table waits 400 ms on a java.util.Timer, then on the event thread
 * copies the change to the other tables and records it in lastTablePreference and
 * lastSortableTablePreference. During each copy all these listeners are detached so the copy does
 * not trigger itself; each table's name is its mode's toString, which lets the listener map be
 * reached through VM_MODUS.valueOf.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.vmtasks.VMTaskManager.VM_MODUS;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * A main dockable panel for {@link VMTaskManager}. This is the one responsible for drawing the content of the
 * VMTaskManager dockable.
 */
@SuppressWarnings("deprecation")
public class VMTaskManagerPanel extends JPanel {

	/** For serialization. */
	private static final long serialVersionUID = -3380333564837737231L;

	/**
	 * Top-level hierarchical table; null until the first call of getVMTable, which assigns it
	 * through createTableWithQuickFilterSupport.
	 */
	HierarchicalTable vmTable;
	/**
	 * Child tables keyed by mode, filled by addSubTable; the component factory looks tables up
	 * here, so an expanded row whose mode has no entry shows nothing.
	 */
	Map<VM_MODUS, SortableTable> childTables = new HashMap<>();

    private TableScrollPane tableScrollPane;

    private VMTaskManagerModel vmTableModel;

	/**
	 * The listener registered on each child table's column model, under the same mode;
	 * disableTableColumnModelListener and enableTableColumnModelListener remove and re-add these
	 * exact instances, so each child table needs an entry here.
	 */
	private Map<VM_MODUS, VMChildTableColumnModelListener> mapVMChildTableColumnModelListener = new HashMap<>();

    /**
     * Set to false while the left mouse button is held on a child table header, so dragging a
     * column border schedules no width copy for each step; on release it is set back and the
     * layout is spread once.
     */
    private boolean columnMarginChangedListenerEnabled = true;

    /**
     * Together with the pending task below, coalesces width changes: each margin event cancels the
     * pending task and schedules a new one 400 ms later, so only the last change of a burst is
     * copied.
     */
    private Timer columnMarginChangedTimer = new Timer();
    private TimerTask columnMarginChangedTimerTask = null;

    /**
     * Checked by columnAdded and columnRemoved; both events share one timer and one pending task,
     * so an add and a remove within 400 ms lead to a single sync.
     */
    private boolean columnAddedRemovedListenerEnabled = true;
    private Timer columnAddedRemovedTimer = new Timer();
    private TimerTask columnAddedRemovedTimerTask = null;

    /**
     * Serialized column layout and sort state last taken from a child table, applied to tables
     * created later and to child components when built; getVMTable first loads them from the
     * user's saved view.
     */
    private String lastTablePreference = null;
    private String lastSortableTablePreference = null;
    /**
     * Name of the child table that was last auto-resized and spread; the resize runs again only
     * when a different table becomes the one with most rows.
     */
    private String lastMostFilledTableName = null;

    /**
     * Supplies isVCenter, which chooses between the vSphere and other column sets and table types.
     */
    private final IVMTaskManagerParent parent;

	/**
	 * Scroll pane that grows to the full height of its view instead of scrolling vertically: the
	 * vertical bar is off, wheel listeners are removed so wheel events go to an enclosing scroll
	 * pane, and each resize of the view resets the height to the preferred one.
	 */
	static class FitScrollPane extends javax.swing.JScrollPane implements ComponentListener {
		private static final long serialVersionUID = -1346379955300314730L;

		public FitScrollPane() {
            super();
            initScrollPane();
		}

		public FitScrollPane(Component view) {
            super(view);
            initScrollPane();
		}

		public FitScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
            super(view, vsbPolicy, hsbPolicy);
            initScrollPane();
		}

		public FitScrollPane(int vsbPolicy, int hsbPolicy) {
            super(vsbPolicy, hsbPolicy);
            initScrollPane();
		}

        private void initScrollPane() {
            // Registers itself on the viewport's view, so a view must be set by the time this
            // runs.
            setBorder(BorderFactory.createLineBorder(Color.GRAY));
			// Set scroll bar policies
            setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            // Register listener
            getViewport().getView().addComponentListener(this);
            // Remove original MouseWheelListener(s) to circumvent scrolling
            removeMouseWheelListeners();
		}

		/**
		 * With no wheel listener on this pane, AWT passes wheel events to the nearest ancestor
		 * that has one, which lets the outer table scroll.
		 */
		private void removeMouseWheelListeners() {
			MouseWheelListener[] listeners = this.getMouseWheelListeners();
			for (MouseWheelListener mouseWheelListener : listeners) {
	            removeMouseWheelListener(mouseWheelListener);
	        }
		}

        /**
         * Installing a new UI delegate adds the scroll pane's wheel listener again, so the
         * listeners are removed once more after it.
         */
        @Override
		public void updateUI() {
            super.updateUI();
            removeMouseWheelListeners();
		}

        /**
         * Keeps the current width but snaps the height to the preferred height each time the child
         * table is resized, for example after rows are added.
         */
        @Override
		public void componentResized(final ComponentEvent e) {
            setSize(getSize().width, getPreferredSize().height);
		}

        @Override
		public void componentMoved(final ComponentEvent e) {
        }

        @Override
		public void componentShown(final ComponentEvent e) {
		}

        @Override
		public void componentHidden(final ComponentEvent e) {
		}

        /**
         * The preferred height is the view's preferred height plus the look-and-feel scroll bar
         * width when the horizontal bar shows; for example a 200 px table with a 16 px bar gives a
         * 216 px viewport.
         */
        @Override
		public Dimension getPreferredSize() {
			if(getViewport().getView() != null){
				Dimension d = getViewport().getView().getPreferredSize();
				if(horizontalScrollBar.isVisible()){
					d.height += ((Integer)UIManager.get("ScrollBar.width")).intValue();
				}
                getViewport().setPreferredSize(d);
			}
            return super.getPreferredSize();
		}
	}

	/**
	 * The parent must not be null; its isVCenter flag is read while the tables are built.
	 */
	public VMTaskManagerPanel(final IVMTaskManagerParent parentVMDockableBrowser) {
		super();
        assert parentVMDockableBrowser != null;
		this.parent = parentVMDockableBrowser;
		initContentPane();
	}

	/**
	 * A single-cell grid bag whose only component, the table scroll pane, fills all space and
	 * takes all extra space.
	 */
	private void initContentPane() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_tableScrollPane = new GridBagConstraints();
		gbc_tableScrollPane.fill = GridBagConstraints.BOTH;
		gbc_tableScrollPane.gridx = 0;
		gbc_tableScrollPane.gridy = 0;
		add(getTableScrollPane(), gbc_tableScrollPane);
	}

	/**
	 * Gets a TableScrollPane for this {@link VMTaskManager}, using {@link TableScrollPane}.
	 * The result is kept in {@link VMTaskManagerPanel#tableScrollPane}.
	 *
	 * @return
	 */
	private TableScrollPane getTableScrollPane() {
        // Created once; the first call also creates the hierarchical table and its model through
        // getVMTable.
        if (tableScrollPane == null) {
            tableScrollPane = UIFactory.createTableScrollPane();
            tableScrollPane.setViewportView(getVMTable());
			// Marks this viewport so that scrollRectToVisible can find it when walking up from a
			// nested child table.
			tableScrollPane.getViewport().putClientProperty("HierarchicalTable.mainViewport",
					Boolean.TRUE);
            ((JideTable) tableScrollPane.getRowHeaderTable()).setFillsGrids(false);
            ((JideTable) tableScrollPane.getMainTable()).setFillsGrids(false);
		}
        return tableScrollPane;
	}

	/**
	 * Returns the hierarchical VM table, creating it on first access.
	 *
	 * @return
	 */
	public HierarchicalTable getVMTable() {
		// Lazy creation; the child component factory and the saved preferences are set up only on
		// this first call.
		if (vmTable == null) {
			vmTable = createTableWithQuickFilterSupport(getVMTableModel());
            assert vmTable != null;
            vmTable.setFillsGrids(false);
			vmTable.setTableHeader(new JTableHeader(vmTable.getColumnModel()));
			vmTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
			vmTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));
			vmTable.setAutoResizeMode(260);
			vmTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			vmTable.setSelectionMode(0);
			vmTable.setAutoRefreshOnRowUpdate(true);

			// Builds the component shown under an expanded top-level row; destroyChildComponent
			// does nothing, so child tables stay cached for the next expansion.
			vmTable.setComponentFactory(
					new HierarchicalTableComponentFactory() {

						@Override
						public void destroyChildComponent(final HierarchicalTable table, final Component component, final int row) {
						}

						@Override
						public Component createChildComponent(final HierarchicalTable table, final Object childTableModel, final int row) {
							// The row index picks the mode: rows 0, 1 and 2 map to
							// VM_WITHOUT_TASK, VM_WITH_TASK and VM_TASK_WITHOUT_VM, and any other
							// row keeps VM_WITHOUT_TASK.
							if (childTableModel instanceof TableModel) {
								VM_MODUS vmTableType = VM_MODUS.VM_WITHOUT_TASK;
								switch (row) {
								case 0:
									vmTableType = VM_MODUS.VM_WITHOUT_TASK;
									break;
								case 1:
									vmTableType = VM_MODUS.VM_WITH_TASK;
									break;
								case 2:
									vmTableType = VM_MODUS.VM_TASK_WITHOUT_VM;
									break;
								}

								// If addSubTable has not yet been called for that mode, the lookup
								// gives null and the factory returns null, so no child is shown.
								SortableTable childTable = childTables.get(vmTableType);

								if (childTable != null) {
									// Listeners are detached while preferences are applied below,
									// so those changes are not echoed to the other child tables.
									disableTableColumnModelListener();

									// Applies the stored layout only when it differs from this
									// table's own; when nothing is stored, or the layout already
									// matches, column 2 is hidden instead.
									if (lastTablePreference != null && !lastTablePreference.equals(TableUtils.getTablePreferenceByName(childTable))) {
										TableUtils.setTablePreferenceByName(childTable, lastTablePreference);
									} else { // Hide column 2
										TableColumnChooser.hideColumn(childTable, 2);
									}

									if (lastSortableTablePreference != null && !lastSortableTablePreference.equals(TableUtils.getSortableTablePreference(childTable))) {
										TableUtils.setSortableTablePreference(childTable, lastSortableTablePreference);
									}

									// Most filled row count...
									SortableTable mostFilledTable = null;
									for(SortableTable candidate : childTables.values()){
										if(mostFilledTable == null){
											mostFilledTable = candidate;
										} else if(candidate.getModel().getRowCount() > mostFilledTable.getRowCount()){
											mostFilledTable = candidate;
										}
									}

									// Auto-resizing and spreading the layout happen only when the
									// table with most rows has changed since last time;
									// refreshTableConfig then copies its layout to the others
									// later on the event thread.
									if(mostFilledTable != null && (lastMostFilledTableName == null || !lastMostFilledTableName.equals(mostFilledTable.getName()))){
										TableUtils.autoResizeAllColumns(mostFilledTable);
									}

									if(mostFilledTable != null && (lastMostFilledTableName == null || !lastMostFilledTableName.equals(mostFilledTable.getName()))){
										lastMostFilledTableName = mostFilledTable.getName();
										refreshTableConfig(mostFilledTable);
									}

									// A data change event makes the table repaint with its current
									// rows after the preferences were set.
									if (childTable.getModel() instanceof AbstractTableModel) {
										((AbstractTableModel)childTable.getModel()).fireTableDataChanged();
									}

									enableTableColumnModelListener();

									// The height-fitting pane goes inside a tree-style panel, and
									// that panel is the component shown under the row.
									FitScrollPane pane = new FitScrollPane(childTable);
									Component component = new TreeLikeHierarchicalPanel(pane);
									pane.revalidate();

									return component;
								}
							}
							return null;
						}
					});

            // A blank view name falls back to "default"; the saved visible columns are read for
            // the table type chosen by isVCenter, and the sort state is read under VM_WITH_TASK's
            // name.
            String viewName = DockingController.getProfilesManager().getDefaultVMTableView();

            if(StringUtils.isBlank(viewName)){
                viewName = "default";
            }

            lastTablePreference = TablePreferences.getUsersVisibleColumns(
                    viewName,
                    parent.isVCenter() ? TableTypeConstants.TableType.VM_TASKS_CREATION : TableTypeConstants.TableType.VM_TASKS_CREATION_OTHER);

            lastSortableTablePreference = TablePreferences.getUsersSortableColumns(
                    viewName,
                    VM_MODUS.VM_WITH_TASK.toString());
		}
		return vmTable;
	}

	/**
	 * Returns the {@link IFilterableTableModel} associated with {@code table}
	 *
	 * @param table
	 * @return
	 */
	protected IFilterableTableModel getFilterableTableModel(final SortableTable table) {
        // Unwraps the table's model chain to its first IFilterableTableModel layer; returns null
        // when the table or its model is null.
        assert table != null;
		if (table != null && table.getModel() != null) {
			return (IFilterableTableModel)TableModelWrapperUtils.getActualTableModel(table.getModel(), IFilterableTableModel.class);
		}
		return null;
	}

	/**
	 * Sets all values of {@code model}'s {@code column} to {@code value}, if the value's class matches the column
	 * class.
	 *
	 * @param model
	 * @param column
	 * @param value
	 */
	protected void setValues(final TableModel model, final int column, final Object value) {
		// Writes only when the value's class equals the column class exactly, so a subclass or
		// other type leaves the model unchanged; value must not be null.
		if (value.getClass() == model.getColumnClass(column)) {
			for (int i = 0; i < model.getRowCount(); i++) {
				model.setValueAt(value, i, column);
			}
		}
	}

	/**
	 * Creates a new table using JIDE's {@link SortableTable} on top of a {@link FilterableTableModel} wrapping
	 * {@code model}.
	 *
	 * @param model
	 * @return The generated {@link SortableTable}
	 */
	protected SortableTable generateTable(final TableModel model, final VM_MODUS vmMode) {
        assert model != null;
		// Model chain is data model, then filterable wrapper, then sortable wrapper shown by the
		// table; getFilterableTableModel later unwraps back to the filterable layer.
		FilterableTableModel filterableTreeTableModel = new FilterableTableModel(model);
		SortableTreeTableModel<?> sortableTreeTableModel = new SortableTreeTableModel<>(filterableTreeTableModel);
		sortableTreeTableModel.setDefaultSortableOption(255);
		sortableTreeTableModel.setSortableOption(0, 1);
		SortableTable sortableTable = new SortableTable(sortableTreeTableModel) {
			private static final long	serialVersionUID	= -4852570779908023448L;

            // Scrolling is forwarded to the outer hierarchical viewport, so revealing a cell of
            // this nested table moves the main view.
            @Override
			public void scrollRectToVisible(final Rectangle aRect) {
                VMTaskManagerPanel.scrollRectToVisible(this, aRect);
			}

		};
		sortableTable.setTableHeader(new JTableHeader(sortableTable.getColumnModel()));

		sortableTable.setAutoCreateRowSorter(true);
		sortableTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
		sortableTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));

		// The header popup offers auto-resize and a column chooser whose fixed and hidden column
		// sets depend on isVCenter.
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(sortableTable);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());

		VMTaskManagerTableColumnChooserPopupMenuCustomizer customizer = new VMTaskManagerTableColumnChooserPopupMenuCustomizer(parent, sortableTable);
		customizer.setFixedColumns(parent.isVCenter() ? VMTaskManagerConstants.FIXED_COLUMNS_VSPHERE : VMTaskManagerConstants.FIXED_COLUMNS_OTHERS);
		customizer.setHiddenColumns(parent.isVCenter() ? VMTaskManagerConstants.HIDDEN_COLUMNS_VSPHERE : VMTaskManagerConstants.HIDDEN_COLUMNS_OTHERS);
		installer.addTableHeaderPopupMenuCustomizer(customizer);

		sortableTable.setAutoResizeMode(256);

		// A new table takes the stored shared layout when there is one; otherwise the customizer's
		// hidden columns are hidden.
		if (lastTablePreference != null) {
			TableUtils.setTablePreferenceByName(sortableTable, lastTablePreference);
		} else {
			TableColumnChooser.hideColumns(sortableTable, customizer.getHiddenColumns());
		}

		return sortableTable;

	}

	/**
	 * Takes the column configuration of {@code sourceTable} and applies it to all other child tables.
	 *
	 * @param sourceTable
	 */
	private void refreshTableConfig(final SortableTable sourceTable) {
        // Runs later on the event thread: stores the source table's layout and sort state as the
        // shared ones and applies them to every other child table. Tables are told apart by name,
        // and listeners are detached meanwhile so the writes start no new sync.
        assert sourceTable != null;
        SwingUtilities.invokeLater(() -> {
            disableTableColumnModelListener();

            lastTablePreference = TableUtils.getTablePreferenceByName(sourceTable);
            lastSortableTablePreference = TableUtils.getSortableTablePreference(sourceTable);

            for (SortableTable table : getChildTablesAsList()) {
                if (!table.getName().equals(sourceTable.getName())) {
                    TableUtils.setTablePreferenceByName(table, lastTablePreference);
                    TableUtils.setSortableTablePreference(table, lastSortableTablePreference);

                }
            }

            enableTableColumnModelListener();
            });
	}

	/**
	 * Helper class to capture column change events
	 */
	class VMChildTableColumnModelListener implements TableColumnModelListener {
		/**
		 * The table this listener watches; its column state is the one copied to the other child
		 * tables.
		 */
		private SortableTable _table;

        VMChildTableColumnModelListener(final SortableTable table) {
            _table = table;
		}

		/**
		 * Copies the watched table's visible column set to each other child table, then records
		 * its layout and sort state as the shared ones; with no child tables nothing happens and
		 * the listeners stay attached.
		 */
		private void applyColumnsToChildTables() {
            List<SortableTable> childTables = getChildTablesAsList();

            if (childTables != null && !childTables.isEmpty()) {
                disableTableColumnModelListener();

                for (SortableTable childTable : childTables) {
                    if (!childTable.getName().equals(_table.getName())) {
                        // Set visible columns
                        Set<Integer> visibleColumns = TableColumnChooser.getVisibleColumns(_table);
                        // The set of visible column indices is copied into an int array because
                        // showColumns takes one.
                        int[] visibleColumnsInt = new int[visibleColumns.size()];
                        int i = 0;
                        for (Iterator<Integer> iterator = visibleColumns.iterator(); iterator.hasNext();) {
                            Integer v = iterator.next();
                            visibleColumnsInt[i] = v;
                            i++;
                        }
                        TableColumnChooser.showColumns(childTable, visibleColumnsInt);
                    }
                }

                lastTablePreference = TableUtils.getTablePreferenceByName(_table);
                lastSortableTablePreference = TableUtils.getSortableTablePreference(_table);

                enableTableColumnModelListener();
            }

		}

		/**
		 * Applies changed column widths to the other child tables.
		 *
		 * @param columnModel the {@link TableColumnModel} whose column widths have changed
		 */
		private void applyColumnsWidthToChildTables(final TableColumnModel columnModel) {
            // Widths are matched by position: column i of the source sets the preferred width of
            // column i in each other table, only where the two widths differ.
            assert columnModel != null;

            List<SortableTable> childTables = getChildTablesAsList();

            if (childTables != null && !childTables.isEmpty()) {
                disableTableColumnModelListener();

                for (SortableTable childTable : childTables) {
                    if (!childTable.getName().equals(_table.getName())) {
                        TableColumnModel childTableColumnModel = childTable.getColumnModel();
                        for (int i = 0; i < columnModel.getColumnCount(); i++) {
                            // A source column index beyond a child table's column count throws,
                            // and that column is skipped for that table.
                            try {
                                TableColumn column = columnModel.getColumn(i);
                                TableColumn childTableColumn = childTableColumnModel.getColumn(i);
                                if (childTableColumn.getWidth() != column.getWidth()) {
                                    childTableColumn.setPreferredWidth(column.getWidth());
                                }

                            } catch (@SuppressWarnings("unused") ArrayIndexOutOfBoundsException e) {
                                // Column not present in the child table, skip it
                            }
                        }
                    }
                }

                lastTablePreference = TableUtils.getTablePreferenceByName(_table);
                lastSortableTablePreference = TableUtils.getSortableTablePreference(_table);

                enableTableColumnModelListener();
            }

		}

        @Override
		public void columnSelectionChanged(final ListSelectionEvent e) {
		}

        @Override
		public void columnRemoved(final TableColumnModelEvent e) {
            // Coalesces changes: each add or remove cancels the pending sync and schedules a new
            // one 400 ms later; the sync is passed to the event thread because the Timer runs its
            // tasks on its own thread.
            if (!columnAddedRemovedListenerEnabled) {
				return;
			}

			TimerTask tt = new TimerTask() {
                @Override
				public void run() {
                    SwingUtilities.invokeLater(() -> applyColumnsToChildTables());
				}
			};

            if (columnAddedRemovedTimerTask != null) {
                columnAddedRemovedTimerTask.cancel();
			}

            columnAddedRemovedTimerTask = tt;
			// schedule throws IllegalStateException when the timer or task has been cancelled; the
			// event is then dropped without a sync.
			try {
                columnAddedRemovedTimer.schedule(columnAddedRemovedTimerTask,
                        400L);
			} catch (@SuppressWarnings("unused") IllegalStateException ex) {
			}
		}

        @Override
		public void columnMoved(final TableColumnModelEvent e) {
		}

        @Override
		public void columnMarginChanged(final ChangeEvent e) {
            if (!columnMarginChangedListenerEnabled) {
				return;
			}

            // Only a column model source can be passed on, since the width copy reads the widths
            // from that model.
            if(e.getSource() instanceof TableColumnModel){
				TimerTask tt = new TimerTask() {
                    @Override
					public void run() {
                        SwingUtilities.invokeLater(() -> applyColumnsWidthToChildTables((TableColumnModel) e.getSource()));
					}
				};

                if (columnMarginChangedTimerTask != null) {
                    columnMarginChangedTimerTask.cancel();
				}

                columnMarginChangedTimerTask = tt;
				try {
                    columnMarginChangedTimer.schedule(columnMarginChangedTimerTask,
                            400L);
				} catch (@SuppressWarnings("unused") IllegalStateException ex) {
				}
			}

		}

        @Override
		public void columnAdded(final TableColumnModelEvent e) {
            // Same scheme as columnRemoved, sharing its pending task.
            if (!columnAddedRemovedListenerEnabled) {
				return;
			}

			TimerTask tt = new TimerTask() {
                @Override
				public void run() {
                    SwingUtilities.invokeLater(() -> applyColumnsToChildTables());
				}
			};

            if (columnAddedRemovedTimerTask != null) {
                columnAddedRemovedTimerTask.cancel();
			}

            columnAddedRemovedTimerTask = tt;
			try {
                columnAddedRemovedTimer.schedule(columnAddedRemovedTimerTask,
                        400L);
			} catch (@SuppressWarnings("unused") IllegalStateException ex) {
			}
		}

	}

	/**
	 * While the left button is down on a header, width syncing is paused; on release this table's
	 * whole layout is spread once.
	 */
	private final class InnerTableHeaderMouseListener extends MouseAdapter {
		private SortableTable _table = null;

		public InnerTableHeaderMouseListener(final SortableTable table){
			super();
			_table = table;
		}

        @Override
		public void mousePressed(final MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
                VMTaskManagerPanel.this.columnMarginChangedListenerEnabled = false;
			}
		}

        @Override
		public void mouseReleased(final MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
                VMTaskManagerPanel.this.columnMarginChangedListenerEnabled = true;
                refreshTableConfig(_table);
			}
		}
	}

    /**
	 *
	 * @param vmMode the mode with which the table is associated
	 * @param summaryDto will be filled with child model after generation
	 * @param model for data rows
	 * @return a new Table, if non is present so far; or the same table
	 */
	public SortableTable addSubTable(final VM_MODUS vmMode, final VMSummaryDto summaryDto, final ModelTableModel<VMDto> model) {
    	// Caches per mode: a second call for a mode returns the cached table and leaves summaryDto
    	// unchanged.
    	assert vmMode != null;
		assert summaryDto != null;
		assert model != null;
		SortableTable table = childTables.get(vmMode);
        if (table == null) {
			table = generateTable(model, vmMode);
			// The name is the mode's toString, which the listener helpers turn back into a mode
			// with VM_MODUS.valueOf.
			table.setName(vmMode.toString());

			VMChildTableColumnModelListener listener = new VMChildTableColumnModelListener(table);
			table.getColumnModel().addColumnModelListener(listener);

			// Keeps the first column at least 30 px wide.
			table.getColumnModel().getColumn(0).setMinWidth(30);

			table.getTableHeader().addMouseListener(new InnerTableHeaderMouseListener(table));

			// Gives the summary the filterable layer, whose row count the top-level model shows in
			// column 1.
			summaryDto.setChildModel(getFilterableTableModel(table));

			// Stored so that disableTableColumnModelListener and enableTableColumnModelListener
			// can remove and re-add this same instance.
			mapVMChildTableColumnModelListener.put(vmMode, listener);

			childTables.put(vmMode, table);
		}
		return table;
	}

	public SortableTable getSubTableByMode(final VM_MODUS vmWithTask) {
		// Gives null when no table has been added for that mode.
		return getChildTables().get(vmWithTask);
	}

	public Map<VM_MODUS, SortableTable> getChildTables() {
		// Returns the field itself, so changes made through it affect the component factory's
		// lookups.
		return childTables;
	}

	public List<SortableTable> getChildTablesAsList() {
		// A new list on each call, detached from the map.
		return new ArrayList<>(childTables.values());
	}

    private final void disableTableColumnModelListener() {
        for (SortableTable table : getChildTablesAsList()) {
            // Each child table's name must be a VM_MODUS constant name, since valueOf throws for
            // any other name.
            table.getColumnModel().removeColumnModelListener(mapVMChildTableColumnModelListener.get(VM_MODUS.valueOf(table.getName())));
		}
	}

    private final void enableTableColumnModelListener() {
        for (SortableTable table : getChildTablesAsList()) {
            table.getColumnModel().addColumnModelListener(mapVMChildTableColumnModelListener.get(VM_MODUS.valueOf(table.getName())));
		}
	}

	/**
	 * Scrolls the main viewport of the hierarchical table so that {@code aRect} of {@code component} becomes visible.
	 * Does nothing if no such viewport can be found among the parents of {@code component}.
	 *
	 * @param component
	 * @param aRect
	 */
	public static void scrollRectToVisible(final Component component, final Rectangle aRect) {

		// Walks up from component, adding each parent's offset, until it reaches the viewport
		// marked HierarchicalTable.mainViewport. The rectangle is shifted by the summed offsets,
		// scrolled to, then shifted back because it is the caller's object. Example: a component
		// at (0,20) in a panel at (10,100) under the viewport turns a rectangle at (5,5) into
		// (15,125).
		int dx = component.getX();
		int dy = component.getY();

		Container parent = component.getParent();
		while (parent != null) {

			if (parent instanceof JViewport
					&& ((JViewport) parent).getClientProperty("HierarchicalTable.mainViewport") != null) {
				break;
			}
			Rectangle bounds = parent.getBounds();
			dx += bounds.x;
			dy += bounds.y;

			parent = parent.getParent();
		}
		// If no marked viewport is found, the loop ends with parent null and nothing is scrolled.
		if (parent != null) {
			aRect.x += dx;
			aRect.y += dy;

			((JComponent) parent).scrollRectToVisible(aRect);

			aRect.x -= dx;
			aRect.y -= dy;
		}
	}

	private HierarchicalTable createTableWithQuickFilterSupport(final VMTaskManagerModel vmTableModel) {
		// Also assigns the vmTable field directly, besides returning the table.
		vmTable = new HierarchicalTable(vmTableModel);
		vmTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
		vmTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));

		return vmTable;
	}

	/**
	 * Returns the {@link VMTaskManagerModel} of the VM table, creating it on first access.
	 *
	 * @return
	 */
    public VMTaskManagerModel getVMTableModel() {
        if (vmTableModel == null) {
			// Column 1 is computed as the row count of the summary's child model, or 0 when the
			// summary or its child model is null; all other columns come from the base model.
			vmTableModel = new VMTaskManagerModel() {

				/** For serializing. */
				private static final long serialVersionUID = 4112825091154477045L;

				@Override
				public Object getValueAt(final int rowIndex, final int columnIndex) {
                    if (columnIndex == 1) { // row count of the child model
						VMSummaryDto summaryDto = get(rowIndex);
                        if (summaryDto != null && summaryDto.getChildModel() != null) {
							return summaryDto.getChildModel().getRowCount();
						} else {
							return 0;
						}
					} else {
                        return super.getValueAt(rowIndex, columnIndex);
					}
				}
			};
		}
		return vmTableModel;
	}

    @Override
    public String getName() {
        return "VMBrowserPanel";
    }

}
