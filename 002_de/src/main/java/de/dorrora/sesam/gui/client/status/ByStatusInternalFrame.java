/*
 * Provides an abstract internal window that shows backup task, restore, migration or media status
 * rows in a sortable, filterable tree table. The int table type given to the constructor drives
 * several parallel switches that pick the title, table name, column names, default hidden columns
 * and preference key. The table, its model, the panel, the data access and the popup menu are each
 * built lazily on first use. initQuickFilterBox wraps the model in a quick-search filter and a
 * striped sortable model, and keeps a row-count label in step with the filter. Per-user column
 * layouts are saved in fixed-size chunks through TreeDataAccess and read back by
 * setColumnVisibility.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.AutoFilterBox;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.AutoFilterTableHeaderEditor;
import com.jidesoft.grid.AutoFilterTableHeaderRenderer;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IndexChangeEvent;
import com.jidesoft.grid.IndexChangeListener;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JidePopupMenu;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.RefreshButton;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.status.media.MediaByStatusColumns;
import de.dorrora.sesam.gui.client.status.media.MediaDataObject;
import de.dorrora.sesam.gui.client.status.migration.MigrationByStatusColumns;
import de.dorrora.sesam.gui.client.status.migration.MigrationDataObject;
import de.dorrora.sesam.gui.client.status.restore.RestoreByStatusColumns;
import de.dorrora.sesam.gui.client.status.restore.RestoreDataObject;
import de.dorrora.sesam.gui.client.status.task.TaskByStatusColumns;
import de.dorrora.sesam.gui.client.status.task.TaskDataObject;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class ByStatusInternalFrame extends BaseInternalFrame {
	private AutoFilterTableHeader _header;

	private static final long serialVersionUID = 7589789883741336171L;

	// types of Tables
	protected static final int TASK = 0;
	protected static final int RESTORE = 1;
	protected static final int MIGRATION = 2;
	protected static final int MEDIA = 3;

	// to differentiate the right TableModel
	private int tableType;

	private MigrationDataObject migrationRootObj = new MigrationDataObject("Root");
	private TaskDataObject taskRootObj = new TaskDataObject("Root");
	private RestoreDataObject restoreRootObj = new RestoreDataObject("Root");
	private MediaDataObject mediaRootObj = new MediaDataObject("Root");


	protected Frame parent = null;

	protected LocalDBConns dbConnection = null;
	protected TreeDataAccess dataAccess = null;

	protected RefreshButton refresher = null;

	protected ByStatusPanel byStatusPanel = null;
	private TreeTable treeTable = null;
	private TreeTableModel treeTableModel = null;
	protected int filterResultsCount = 0;

	protected int treeTableParents = 0;

	private FilterSet filterSet;

	protected StringComboBoxModel clientCBModel = new StringComboBoxModel();
	protected final String star = "*";
	protected String squaredBracketOpen = "[";
	protected String squaredBracketClose = "]";

	protected SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	private JPanel jContentPane = null;

	/**
	 * Chunk size used by saveUsersColFilter when it splits a column preference string across
	 * several stored entries.
	 */
	private static final int MAX_VALUE_LENGTH = 4096;

	protected boolean autoResize = false;
	protected boolean treeViewMode = true;
    protected boolean showToolBarText = true;

    protected JCheckBoxMenuItem _checkBoxMenuItem = null;
	private JidePopupMenu popupMenu = null;
    public static boolean shouldRepaint = true;

	/**
	 * Creates the frame for the given table type
	 */
	public ByStatusInternalFrame(int tableType) {
		super();
		// Must be assigned before getDialogTitle runs, because that switch reads tableType.
		this.tableType = tableType;
		setTitle(getDialogTitle());
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getByStatusPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	public TreeTable getTreeTable() {
		if (treeTable == null) {
            // The first call also places the table in a scroll pane on the center panel, so the
            // table appears in the window as a side effect of this getter.
            treeTable = new TreeTable(getTreeTableModel());
            TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(treeTable);
            installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
            installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer() {
                @Override
                public void customizePopupMenu(JTableHeader header, JPopupMenu menu, int column) {
                    // Lets the column-chooser customizer fill the menu first, so the entry removal
                    // below acts on its items.
                    super.customizePopupMenu(header, menu, column);
                    JMenuItem item = new JMenuItem(LocalStrings.getString("ByStatusInternalFrame.Reset_to_default"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                        	TableColumnChooser.resetColumnsToDefault(treeTable);
                        	// Resetting restores every column, so the per-type default hidden
                        	// columns are hidden again afterwards.
                        	hideColumnsByTable();
                         }
                    });
                    // replace the second to last entry with the reset item
                    int count = menu.getComponentCount();
                    // Requires the menu to hold at least two entries, otherwise remove gets a
                    // negative index. With five entries, index 3 is removed and the reset item is
                    // appended as the new last entry.
                    menu.remove(count - 2);
                    menu.add(item);
                }
            });
            treeTable.setName(getTableName());
            treeTable.setSortable(true);
            treeTable.setGridColor(Color.lightGray);
            treeTable.setIntercellSpacing(new Dimension(1, 1));
            treeTable.setSelectRowWhenToggling(false);

	        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        treeTable.setShowGrid(true);
	        treeTable.setShowHorizontalLines(true);
	        treeTable.setShowVerticalLines(true);
	        treeTable.setShowLeafNodeTreeLines(true);
	        treeTable.setExpandAllAllowed(true);
        	try {
        		// Any exception from these two calls, such as a failed cast when the model is not
        		// a SortableTreeTableModel, is swallowed, so the sortable option may silently not
        		// be applied.
        		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				((SortableTreeTableModel) treeTable.getModel()).setDefaultSortableOption(255);
			} catch (Exception e) {}
			TableScrollPane scrollPane = new TableScrollPane();
			scrollPane.setViewportView(treeTable);
			getCenterPanel().add(scrollPane, BorderLayout.CENTER);

		}

		return treeTable;
	}

	/**
	 * Hides the per-type default columns by model index. It is called both when the user has no
	 * saved layout and after a reset from the header menu.
	 */
	private void hideColumnsByTable() {
		switch (tableType) {
		case TASK:
            TableColumnChooser.hideColumns(getTreeTable(), new int[]{12, 13, 14, 15, 16});
			break;
		case RESTORE:
            TableColumnChooser.hideColumns(getTreeTable(), new int[]{11, 12, 13, 14, 15, 16, 10});
			break;
		case MIGRATION:
            TableColumnChooser.hideColumns(getTreeTable(), new int[]{9, 10, 11});
			break;
		case MEDIA:
            TableColumnChooser.hideColumns(getTreeTable(), new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 19});
            break;
		}
	}

	private String getTableName() {
		String result = null;
		switch (tableType) {
		case TASK:
			result = "TaskByStatus";
			break;
		case RESTORE:
			result = "RestoreByStatus";
			break;
		case MIGRATION:
			result = "MigrationByStatus";
			break;
		case MEDIA:
			result = "MediaByStatus";
			break;
		}
		return result;
	}

	public TreeTableModel getTreeTableModel() {
		if (treeTableModel == null) {
			treeTableModel = new TreeTableModel();
			treeTableModel.setColumnIdentifiers(getColumnNames());

		}
		return treeTableModel;
	}

	@Deprecated
	public void removeTreeTableModel() {
		treeTableModel = null;
		treeTableModel = new TreeTableModel();
		treeTableModel.setColumnIdentifiers(getColumnNames());
	}

	/**
	 * Each case builds a fresh column helper and returns its names. These names become the
	 * identifiers of the model created in getTreeTableModel.
	 */
	private Vector<String> getColumnNames() {
		Vector<String> result = null;
		switch (tableType) {
		case TASK:
			TaskByStatusColumns taskByStatusColumns = new TaskByStatusColumns();
			result = taskByStatusColumns.getColumnNames();
			break;
		case RESTORE:
			RestoreByStatusColumns restoreByStatusColumns = new RestoreByStatusColumns();
			result = restoreByStatusColumns.getColumnNames();
			break;
		case MIGRATION:
			MigrationByStatusColumns migrationByStatusColumns = new MigrationByStatusColumns();
			result = migrationByStatusColumns.getColumnNames();
			break;
		case MEDIA:
			MediaByStatusColumns mediaByStatusColumns = new MediaByStatusColumns();
			result = mediaByStatusColumns.getColumnNames();
		}
		return result;
	}

	private String getDialogTitle() {
		String result = null;
		switch (tableType) {
		case TASK:
			result = LocalStrings.getString("TaskByStatus.Title_Backups_by_state");
			break;
		case RESTORE:
			result = LocalStrings.getString("TaskByStatus.Title_Restore_by_state");
			break;
		case MIGRATION:
			result = LocalStrings.getString("TaskByStatus.Title_Migration_by_state"); //$NON-NLS-1$
			break;
		case MEDIA:
			result = LocalStrings.getString("TaskByStatus.Title_Media_actions_by_state"); //$NON-NLS-1$
		}
		return result;
	}

	protected JPanel getCenterPanel() {
		return getByStatusPanel().getCenterPanel();
	}

	protected void setTreeTableModel(TreeTableModel treeTableModel) {
		this.treeTableModel = treeTableModel;
	}

	QuickTableFilterField filterField = null;
	private JLabel labelSeek;

	public QuickTableFilterField getFilterField() {
		return filterField;
	}

	protected TreeTable initQuickFilterBox() {
		filterField = new QuickTableFilterField(getTreeTableModel());
		filterField.setObjectConverterManagerEnabled(true);
        // A negative delay is passed here, and the label and field are appended to the toolbar
        // after a spacer.
        filterField.setSearchingDelay(-1);
        getToolBar().add(Box.createRigidArea(new Dimension(20, 20)));

        labelSeek = new JLabel(LocalStrings.getString("TaskByStatus.Label_search_")); //$NON-NLS-1$
        labelSeek.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        getToolBar().add(labelSeek);
        getToolBar().add(filterField);
		// Chains the models: the base tree model feeds the quick filter field, its display model
		// is wrapped in a FilterableTreeTableModel, and that is wrapped in the striped sortable
		// model the table displays.
		final SortableTreeTableModel sortableTreeTableModel = new StripeSortableTreeTableModel(new FilterableTreeTableModel(filterField.getDisplayTableModel()));
		sortableTreeTableModel.setDefaultSortableOption(2);
        sortableTreeTableModel.setSortableOption(0, 1);
    	sortableTreeTableModel.addIndexChangeListener(new IndexChangeListener() {
    		public void indexChanged(IndexChangeEvent event) {
    			if (event.getSource() instanceof FilterableTableModel) {
    				// For events of type 1 from a filterable model, the label shows the filter's
    				// applied record count. When that count is zero, the plain row count is shown
    				// instead, so a filter that matches nothing and an unfiltered model can both
    				// show the model's row count.
    				if (event.getType() == 1) {
    	    			FilterableTableModel model = (FilterableTableModel) event.getSource();
    	    			int entriesInTreeTable = model.retrieveFilterApplyRecords();
    	    			if (entriesInTreeTable == 0)
    	    				entriesInTreeTable = model.getRowCount();
    	    			String message = LocalStrings.getString("TaskByStatus.Label_size_") + entriesInTreeTable;
    	    			getByStatusPanel().getCenterJIdeLabel().setText(message);
    				}
    			}
    		}
    	});
        // Assigning treeTable here means a later getTreeTable call returns this table as it
        // stands, without the header menu, grid settings or scroll pane set up in that getter.
        treeTable = new TreeTable(sortableTreeTableModel);
		return treeTable;
	}

	public ByStatusToolBar getToolBar() {
		return getByStatusPanel().getToolBar();
	}

	protected ByStatusPanel getByStatusPanel() {

		if (byStatusPanel == null) {
			byStatusPanel = new ByStatusPanel();
		}
		return byStatusPanel;
	}

	/**
	 * Sorting model that also supplies cell styles, giving alternating row backgrounds with black,
	 * left-set text.
	 */
	class StripeSortableTreeTableModel extends SortableTreeTableModel implements StyleModel {
		private static final long serialVersionUID = 7707484364461990477L;

		public StripeSortableTreeTableModel(TableModel tableModel) {
            super(tableModel);
        }

        protected final Color BACKGROUND1 = new Color(253, 253, 244);
        protected final Color BACKGROUND2 = new Color(255, 255, 255);
        /**
         * One shared instance is changed and returned on every call, so callers see the values of
         * the most recent call only.
         */
        CellStyle cellStyle = new CellStyle();

        @Override
		public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        	cellStyle.setHorizontalAlignment(-1);
        	cellStyle.setForeground(Color.BLACK);
            // Even rows get the light tint and odd rows white. For example, row 4 gives 4 % 2 == 0
            // and so BACKGROUND1.
            if (rowIndex % 2 == 0) {
                cellStyle.setBackground(BACKGROUND1);
            }
            else {
                cellStyle.setBackground(BACKGROUND2);
            }
            return cellStyle;
        }

        public boolean isCellStyleOn() {
            return true;
        }
	}

	public TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached data access makes the next getDataAccess call build a new
		// TreeDataAccess over the new connection.
		setDataAccess(null);
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}


    protected void saveColumnVisibility()
    {
        String tablePref = null;
        // getTreeTable builds the table lazily, so this check is always true. The layout string
        // read from the table is then passed on for saving.
        if (getTreeTable() != null) {
        	tablePref = TableUtils.getTablePreferenceByName(getTreeTable());
	        saveUsersColFilter(tablePref);
        }
    }

    private String getUsersColFilter() {
    	String userName = Globals.getClipped("user");
    	// Reads the stored layout for this table type and the current user through a like-style
    	// lookup on the defaults key. The saved chunk keys carry a numeric suffix.
    	String result = getDataAccess().getDefaultWithLike(getDefaultsKey(), userName);
    	sesamLogger.debug("getUsersColFilter: " + result);
    	return result;
    }

    private void saveUsersColFilter(String value) {
    	// A null layout is ignored, and an unchanged layout returns early to skip the delete and
    	// rewrite.
    	if (value == null) {
    		return;
    	}
    	String userName = Globals.getClipped("user");
    	String oldValue = getDataAccess().getDefaultWithLike(getDefaultsKey(), userName);
    	if (value.equals(oldValue)) {
    		return;
    	}
    	// Existing entries are removed before the new chunks are inserted, so chunks from a longer
    	// earlier layout do not remain.
    	getDataAccess().deleteDefaultWithLike(getDefaultsKey(), userName);
    	Vector<String> dividedValues = new Vector<>();
    	sesamLogger.debug("saveUsersColFilter: " + value);
    	// Splits the value into pieces of at most MAX_VALUE_LENGTH characters. A 9000-character
    	// value gives pieces of 4096, 4096 and 808 characters, stored under the key with suffixes
    	// 0, 1 and 2.
    	for (int i = 0; i < value.length(); i += MAX_VALUE_LENGTH) {
    		int beginIndex = i;
    		int endIndex = (i + MAX_VALUE_LENGTH);
    		if (endIndex > value.length()) {
    			endIndex = value.length();
    		}
    		String tempStr = value.substring(beginIndex, endIndex);
    		dividedValues.add(tempStr);
    	}
    	String[] valueEntries = dividedValues.toArray(new String[dividedValues.size()]);
    	for (int i = 0; i < valueEntries.length; i++) {
    			getDataAccess().insertDefault(getDefaultsKey() + i, valueEntries[i], userName);
    	}

    }

    /**
     * Base preference key for each table type. Unknown types get an empty key.
     */
    private String getDefaultsKey() {
    	String result = "";
    	switch (tableType) {
    	case TASK:
    		result = "visible_task_columns";
    		break;
    	case RESTORE:
    		result = "visible_restore_columns";
    		break;
    	case MIGRATION:
    		result = "visible_migrationtask_columns"; //$NON-NLS-1$
    		break;
    	case MEDIA:
    		result = "visible_media_columns";
    	}
    	return result;
    }

    @SuppressWarnings("deprecation")
	protected void setColumnVisibility()
    {
        String colSettings = getUsersColFilter();
        // With no saved layout, the default columns are hidden and autoResize is set so later code
        // can size the columns.
        if(colSettings==null || colSettings.length()==0) {
        	hideColumnsByTable();
        	autoResize = true;
        }
        else {
        	TableUtils.setTablePreferenceByName(getTreeTable(), colSettings);
        	String sMaster = Globals.getClipped("masterMode");
        	// When masterMode is "0", the Server column is removed. If no column has that
        	// identifier, the IllegalArgumentException is ignored.
        	if (sMaster.equals("0")) {
	        	try {
	        		getTreeTable().removeColumn(getTreeTable().getColumn("Server"));
	        	} catch (IllegalArgumentException e) {}
        	}
        }
    }

    protected TableColumnModel getColumnModel() {
    	return getTreeTable().getColumnModel();
    }

	 protected FilterSet getFilterSet() {
		 if (filterSet == null)
			 filterSet = new FilterSet();
		 return filterSet;
	 }

	 protected void setFilterSet(FilterSet filterSet) {
		 this.filterSet = filterSet;
	 }

	/**
	 * Relies on initQuickFilterBox having run, since filterField and labelSeek are created there.
	 * Hiding clears the search text, which also clears the quick filter, while only the label's
	 * visibility changes.
	 */
	public void showFilterField(boolean show) {
		if (!show) {
			filterField.setText("");
		}
		labelSeek.setVisible(show);
	}

	public JidePopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new JidePopupMenu();
	        popupMenu.add(getCheckBoxMenuItem());
		}
        return popupMenu;
    }

    protected JCheckBoxMenuItem getCheckBoxMenuItem() {
        if (_checkBoxMenuItem == null) {
            _checkBoxMenuItem = new JCheckBoxMenuItem(LocalStrings.getString("TaskByStatus.JMenuItem_Show_text"), true);
            _checkBoxMenuItem.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Properties")); //$NON-NLS-1$
            _checkBoxMenuItem.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
            _checkBoxMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // isToolBarTextVisible flips the stored flag on each call, so every click
                    // alternates between showing and hiding text. The refresher field must be set
                    // beforehand, because it starts as null.
                    boolean show = isToolBarTextVisible();
                    getToolBar().showButtonText(show);
                    refresher.showText(show);
                    showFilterField(show);
                    // Closes the popup explicitly after the toggle is applied.
                    getPopupMenu().setVisible(false);

                }
            });
        }
        return _checkBoxMenuItem;
    }

	/**
	 * Not a plain getter: each call inverts showToolBarText and returns the new value, for example
	 * true becomes false. Calling it only to read the state would flip it.
	 */
	public boolean isToolBarTextVisible() {
        if (showToolBarText) {
            showToolBarText = false;
        } else {
            showToolBarText = true;
        }
        return showToolBarText;
    }

	/**
	 * Table header whose auto-filter renderer and editor apply the header's component orientation
	 * to each filter box and call the header's own customizeAutoFilterBox hook.
	 */
	class CustomAutoFilterTableHeader extends AutoFilterTableHeader {

		public CustomAutoFilterTableHeader(JTable table) {
			super(table);
		}

		@Override
		protected TableCellRenderer createDefaultRenderer() {
			if (isAutoFilterEnabled()) {
				return new AutoFilterTableHeaderRenderer() {
                    @Override
                    protected void customizeList(JList list) {
                    	super.customizeList(list);
                    }

                    @Override
                    protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
                    	super.customizeAutoFilterBox(autoFilterBox);
                		// The renderer runs the base customization first, then the header hook,
                		// then sets orientation. The editor below sets orientation first.
                		CustomAutoFilterTableHeader.this.customizeAutoFilterBox(autoFilterBox);
                        autoFilterBox.applyComponentOrientation(CustomAutoFilterTableHeader.this.getComponentOrientation());
                    }
                };
			}
			return super.createDefaultRenderer();
		}

		@Override
		protected TableCellEditor createDefaultEditor() {
			if (isAutoFilterEnabled()) {
				return new AutoFilterTableHeaderEditor() {
					private static final long serialVersionUID = -7347944435632932543L;

					@Override
                    protected AutoFilterBox createAutoFilterBox() {
						return new AutoFilterBox() {
                            @Override
                            protected void customizeList(JList list) {
                            	super.customizeList(list);
                            }
                        };
                    }

					@Override
                    protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
                        autoFilterBox.applyComponentOrientation(CustomAutoFilterTableHeader.this.getComponentOrientation());
                        super.customizeAutoFilterBox(autoFilterBox);
                		CustomAutoFilterTableHeader.this.customizeAutoFilterBox(autoFilterBox);
                    }
                };
			}
			// With auto-filter off, no editor is created, while the renderer falls back to the
			// default one.
			return null;
		}
	}

	/**
	 * Marks every result with the server it came from. A null array is a no-op, and the array
	 * elements are changed in place.
	 */
	protected void setServerInResults(Markable[] allResults, String serverName) {
		if (allResults == null)
			return;
		for (int i = 0; i < allResults.length; i++) {
			allResults[i].fromServer = serverName;
		}
	}

}
