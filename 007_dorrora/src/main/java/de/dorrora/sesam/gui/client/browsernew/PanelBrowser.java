/*
 * Shows a backup file tree in a JIDE tree table and lets the user tick rows to pick paths, either
 * for a south panel that lists the picked paths as one comma-separated string or inside a restore
 * wizard. The constructors build the scroll pane, table and model lazily through their getters,
 * attach the mouse, key and selection listeners, and register cell converters. The wizard paths
 * first call init on the BrowserMethods singleton and then initializeTable, which adds a root row
 * only when the model is empty. Clicks and the space key flip a row's selected flag and keep
 * _selectedRowCount in step. After filesPageInit, every click that completes fires button event
 * 3301 when that count is positive and 3302 otherwise.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.TableSearchable;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RootRow;
import de.dorrora.sesam.gui.client.converter.DateConverter;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class PanelBrowser extends Panel {

	private static final long	serialVersionUID	= 1L;

	protected BrowserModel		fileTableModel;
	private TableScrollPane		tableScrollPane		= null;
	/**
	 * Static, so every PanelBrowser shares this one renderer for column 0.
	 */
	final static TableCellRenderer	FILE_RENDERER	= new FileRowCellRenderer();
	/**
	 * Used for the row height, the tooltip offset and the checkbox hit test, so changing it moves
	 * all three.
	 */
	final static int		ROW_HEIGHT		= 17;
	SymMouseListener		lSymMouse		= new SymMouseListener();
	SymKeyListener			lSymKey			= new SymKeyListener();
	SymTreeTableSelectionListener	lSymTreeTableSelectionListener	= new SymTreeTableSelectionListener();
	private ToolTipTreeTable	fileTable		= null;
	/**
	 * Set to true by the wizard constructor, filesPageInit and setHost, and passed on to
	 * BrowserMethods.init.
	 */
	protected boolean	callerIsRestoreWizard		= false;
	private PanelSouth		_panelSouth		= null;
	private RestoreWizard		_wizard			= null;
	private String			_path;
	private String			_taskType;
	private JMenuItem		expandAllMI		= null;
	private JMenuItem		collapseAllMI		= null;
	private JidePopupMenu		popupMenu;
	/**
	 * Only filesPageInit sets this, and the expand/collapse popup on the root row appears only
	 * after that.
	 */
	private boolean			_expandAllIsEnabled	= false;
	/**
	 * Set by the wizard constructor and setHost; when true, ticking a directory in wizard mode
	 * first deselects all other rows.
	 */
	private boolean			_singleSelection	= false;
	/**
	 * Once true, every mouse click that completes fires a button event on the wizard's files page.
	 */
	private boolean			_filesPageInit		= false;
	/**
	 * Changed by +1/-1 on each toggle, recomputed from the model in saveset mode, replaced by
	 * setSelectedRows and set to zero by clearTable.
	 */
	protected int				_selectedRowCount	= 0;

	// A different saveset on the next filesPageInit clears the table
	private String			_selectedSaveset	= "";
	/**
	 * Holds the mod path of the last directory row that went from unselected to selected in wizard
	 * mode.
	 */
	public String _singlePath;

	public PanelBrowser() {
		super();
		initialize();
		registerListener();
		// These converters are registered with ObjectConverterManager for their contexts, so they
		// apply beyond this one table.
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_BYTE);
		ObjectConverterManager.registerConverter(Date.class, new DateConverter(), DateConverter.DATETIME_SHORT_CONTEXT);
		ObjectConverterManager.registerConverter(String.class, new TypeConverter(), TypeConverter.CONTEXT_BROWSER_TYPE);
		ByteRangeConverter.setFormat(0);
	}

	/**
	 * PanelBrowser constructor with a south panel showing the selected paths
	 * 
	 */
	public PanelBrowser(final PanelSouth panelSouth) {
		this();
		// A non-null south panel switches click and key handling to rebuilding the path text
		// field.
		_panelSouth = panelSouth;
	}

	/**
	 * PanelBrowser constructor for the restore wizard
	 */
	public PanelBrowser(final RestoreWizard wizard, final LocalDBConns dbConnection) {
		this();

		_wizard = wizard;
		// The client comes from the target node combo box and the start path from the restore path
		// field; init must run before initializeTable because initializeTable reads the global
		// exclude flag from BrowserMethods.
		final String client = (String) _wizard.getRestoreWizardDialog().getRWComponents().getTargetNodeCB().getSelectedItem();
		String selectedPath = _wizard.getRestoreWizardDialog().getRWComponents().getRestorePath().getText();

		callerIsRestoreWizard = true;
		boolean excludeFlag = false;
		BrowserMethods.getInstance().init(dbConnection, excludeFlag, client, selectedPath, null, callerIsRestoreWizard, null, this,false,false);
		_singleSelection = true;

		initializeTable(client);
		// Passing null leaves no preselected rows in BrowserMethods.
		BrowserMethods.getInstance().setSelectedRows(null);

	}

	@SuppressWarnings("unused")
	public void filesPageInit(final RestoreWizard wizard, final boolean startWizard, final String selectedRows) {
		_wizard = wizard;
		final String saveset = wizard.getSaveset();
		// The table is cleared when the wizard starts or when the saveset differs from the last
		// one; otherwise initializeTable returns early and the tree and its ticks stay. Example:
		// the first call with saveset "A" clears, since _selectedSaveset is ""; a later call with
		// "A" and startWizard false keeps the rows.
		if (startWizard) {
			clearTable();
		}
		if (!saveset.equals(_selectedSaveset)) {
			clearTable();
		}
		_selectedSaveset = saveset;
		// The client is read from row 0, column 6 of the selected task table, so that table must
		// have at least one row here.
		final String client = _wizard.getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 6).toString();
		callerIsRestoreWizard = true;
		_filesPageInit = true;
		boolean excludeFlag = false;
		boolean useSaveSetData = true;
		BrowserMethods.getInstance().init(_wizard.getRestoreWizardDialog().getRWParent(),
				client, selectedRows, null, this, useSaveSetData);
		BrowserMethods.getInstance().setUseSelectedElements(true);
		BrowserMethods.getInstance().setSetChildNodesSelectedDependsOnParent(true);
		TableColumnChooser.hideColumn(getFileTable(), 6);
		initializeTable(client);
		_expandAllIsEnabled = true;
		// Deferred to the event queue so the files page gets its button state after the table is
		// built.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (_selectedRowCount > 0) {
					_wizard.getRestoreWizardDialog().getFilesPage().fireButtonEvent(3301, "NEXT");
				} else {
					_wizard.getRestoreWizardDialog().getFilesPage().fireButtonEvent(3302, "NEXT");
				}
			}
		});
	}

	/**
	 * Clear the table
	 */
	private void clearTable() {
		// Row 0 is removed until the model is empty; an ArrayIndexOutOfBoundsException ends the
		// loop early, and the counter is reset either way.
		if (getFileTableModel().getRowCount() > 0) {
			try {
				while (getFileTableModel().getRowCount() > 0) {
					getFileTableModel().removeRow(0);
				}
			} catch (ArrayIndexOutOfBoundsException are) {
				//
			}
		}
		_selectedRowCount = 0;
	}

	private void registerListener() {
		getFileTable().addMouseListener(lSymMouse);
		getFileTable().addKeyListener(lSymKey);
		getFileTable().getSelectionModel().addListSelectionListener(lSymTreeTableSelectionListener);
	}

	private void initialize() {
		setSize(300, 200);
		setLayout(new BorderLayout());
		add(getTableScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * The first call also creates the table and model through getFileTable.
	 */
	public TableScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new TableScrollPane();
			tableScrollPane.setViewportView(getFileTable());
		}
		return tableScrollPane;
	}

	/**
	 * Built once with the shared model; the anonymous subclass only changes where tooltips appear.
	 */
	public ToolTipTreeTable getFileTable() {
		if (fileTable == null) {
			fileTable = new ToolTipTreeTable(getFileTableModel()) {

				private static final long serialVersionUID = 1L;

				@Override
				public Point getToolTipLocation(MouseEvent e) {
					int row = rowAtPoint(e.getPoint());
					// Returning null lets Swing use its default location when the pointer is over
					// no cell.
					if (row == -1)
						return null;
					int column = columnAtPoint(e.getPoint());
					if (column == -1)
						return null;

					// A tooltip exists if one is set for the whole table, or if one is given for
					// this mouse event.
					boolean hasTooltip = getToolTipText() == null ? (getToolTipText(e) != null) : true;
					Point p = getCellRect(row, column, false).getLocation();
					// The tooltip sits 80 pixels right of the cell and about one row higher; for a
					// cell rect starting at (0,17), the point becomes (80,1).
					p.x += 80;  // col 0
					p.y -= ROW_HEIGHT - 1;    // row

					return hasTooltip ? p : null;
				}
			};
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(fileTable);
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			installer.addTableHeaderPopupMenuCustomizer(new BrowserColumnCustomizer(fileTable, getFileTableModel()));
			fileTable.setSortable(true);
			fileTable.setExpandAllAllowed(false);
			fileTable.setRowHeight(ROW_HEIGHT + 1);
			fileTable.setShowTreeLines(true);
			fileTable.setShowGrid(false);
			fileTable.setIntercellSpacing(new Dimension(1, 1));
			// The list selection holds only one row; the ticked checkboxes are stored on the rows
			// themselves.
			fileTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			fileTable.setGridColor(Color.lightGray);
			// White background and black text keep the Swing row selection from looking like a
			// tick.
			fileTable.setSelectionBackground(Color.white);
			fileTable.setSelectionForeground(Color.black);
			// This later call sets the final row height to ROW_HEIGHT, which the checkbox hit test
			// relies on.
			fileTable.setRowHeight(ROW_HEIGHT);
			fileTable.setSelectRowWhenToggling(false);
			fileTable.setShowHorizontalLines(false);
			fileTable.setShowVerticalLines(false);
			fileTable.setShowLeafNodeTreeLines(true);
			fileTable.getColumnModel().getColumn(0).setPreferredWidth(300);
			fileTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			fileTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			fileTable.getColumnModel().getColumn(3).setPreferredWidth(100);
			fileTable.getColumnModel().getColumn(4).setPreferredWidth(100);
			// The preferred widths above are set on the model columns before columns 8, 7, 2 and 5
			// are hidden.
			TableColumnChooser.hideColumns(fileTable, new int[]{8, 7, 2, 5});
			fileTable.getColumnModel().getColumn(0).setCellRenderer(FILE_RENDERER);
			// Type-to-search works on column 0 and matches ParentRow elements by their name.
			TableSearchable searchable = new TableSearchable(fileTable) {

				@Override
				protected String convertElementToString(Object object) {
					if (object instanceof ParentRow) {
						return ((ParentRow) object).getName();
					}
					return super.convertElementToString(object);
				}

			};
			searchable.setMainIndex(0);
		}
		return fileTable;
	}

	public BrowserModel getFileTableModel() {
		if (fileTableModel == null) {
			fileTableModel = new BrowserModel();
		}
		return fileTableModel;
	}

	/**
	 * Add the root row for the host and expand its first level, unless the
	 * table already contains rows
	 * 
	 * @param host
	 */
	public void initializeTable(final String host) {
		// An existing tree is kept; callers must call clearTable first to rebuild it for another
		// host.
		if (getFileTableModel().getRowCount() > 0) {
			return;
		}

		ParentRow row = new RootRow(host);
		// With the global exclude flag set, the root row shows no checkbox.
		if (BrowserMethods.getInstance().isGlobalExcludeFlag()) {
			row.setShowCheckBox(false);
		}

		getFileTableModel().addRow(row);
		getFileTableModel().expandFirstLevel();
		// Layout and repaint are deferred until after the model change has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				validate();
				repaint();
			}
		});

	}

	class SymMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(final MouseEvent event) {
			TreeTable table = (TreeTable) event.getSource();

			if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 1) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				Point point = event.getPoint();
				int rowNumber = getFileTable().rowAtPoint(point);
				AbstractRow row = (AbstractRow) getFileTable().getRowAt(rowNumber);

				// Rows without a checkbox ignore the click, and it does not change the count.
				if (!row.isShowCheckBox()) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}

				// Only clicks inside the computed checkbox rectangle toggle the row; a click
				// elsewhere on the row does nothing here.
				boolean b = isMouseCurserOverCheckBoxAtSelectedRow(rowNumber, row, point);
				if (!b) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}

				// The new state is the inverse of the current one, and the counter is adjusted
				// before any model change.
				boolean selected = !row.isSelected();

				if (selected) {
					_selectedRowCount++;
				} else {
					_selectedRowCount--;
				}

				// Ticking a single-selection row first clears all rows in the model.
				if (selected && row.isSingleSelection()) {
					getFileTableModel().setSelectAllRows(false);
				}

				if (_panelSouth != null) {
					row.setSelected(selected);
					refillPathTextFieldNew(row.getModPath(), row.getTaskType(), selected, row.isSingleSelection());
				} else {
					// In wizard mode a directory row is toggled directly; when it is being ticked,
					// single-selection mode deselects every other row first and _singlePath
					// records it.
					if (!row.isFile()) {
						if (!row.isSelected()) {
							if(_singleSelection){
								getFileTableModel().deselectAllRows();
							}
							_singlePath = row.getModPath();
						}
						row.setSelected(selected);
					}
					// In saveset mode file rows and all children follow the new state too, and the
					// counter is recounted from the model instead of trusting the +1/-1.
					if (BrowserMethods.getInstance().isUseSavesetData()) {
						row.setSelected(selected);
						row.setChildsOfRowSelected(selected);
						_selectedRowCount = getFileTableModel().getSelectedRows().size();
					}
				}
				// update GUI
				getFileTableModel().fireTableDataChanged();
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else if (event.getButton() == MouseEvent.BUTTON3 && event.getClickCount() == 1) {
				Point point = event.getPoint();
				int rowNumber = getFileTable().rowAtPoint(point);
				AbstractRow row = (AbstractRow) getFileTable().getRowAt(rowNumber);
				if (row instanceof RootRow && _expandAllIsEnabled) {
					getPopupMenu().show((Component) event.getSource(), event.getX(), event.getY());
				}
			}

			// This is reached for any click that did not return early, including clicks with other
			// buttons.
			boolean rowSelected = _selectedRowCount > 0;
			if (_filesPageInit) {
				if (rowSelected) {
					_wizard.getRestoreWizardDialog().getFilesPage().fireButtonEvent(3301, "NEXT");
				} else {
					_wizard.getRestoreWizardDialog().getFilesPage().fireButtonEvent(3302, "NEXT");
				}
			}

		}
	}

	/**
	 * Add or remove the path in the selected paths text field of the south panel.
	 */
	private void refillPathTextFieldNew(final String path, final String taskType, boolean selected, final boolean singleSelection) {
		// The task type is read from BrowserMethods once; a row of a different task type empties
		// the path string and becomes the new type, so paths of two task types are never mixed.
		if (_taskType == null) {
			_taskType = BrowserMethods.getInstance().getTaskType();
		}
		if (taskType.equals(_taskType)) {
			_path = getSelectedPathesFromPanelSouth();
		} else {
			_path = "";
			_taskType = taskType;
		}

		if (selected) {
			addPath(path, singleSelection);
		} else {
			removePath(path, singleSelection);
		}

		_panelSouth.getTfSelectedTreeIcons().setText(_path);
		// The progress bar gets the length of the path string in characters, not the number of
		// paths.
		_panelSouth.getPBSelectionCount().setValue(_path.length());
	}
	/**
	 * @return the _singlePath
	 */
	public String getSinglePath() {
		return _singlePath;
	}

	/**
	 * @return the _selectedRowCount
	 */
	public int getSelectedRowCount() {
		return _selectedRowCount;
	}

	/**
	 * Example: with _path "a,b," and path "a", modpath is "a,", so ",a,b," becomes ",b," and then
	 * "b,"; replace removes every match, not only the first.
	 */
	private void removePath(final String path, final boolean singleSelection) {
		if (singleSelection) {
			_path = "";
		} else {

			String modpath = convertPath(path, singleSelection);
			// Only whole entries, at the start of the list or after a ',', are removed, including
			// their trailing ','.
			_path = ("," + _path).replace("," + modpath, ",").substring(1);
		}
	}

	/**
	 * @return String
	 */
	private String getSelectedPathesFromPanelSouth() {
		// A null text field value is treated as an empty string.
		return _panelSouth.getTfSelectedTreeIcons().getText() == null ? "" : _panelSouth.getTfSelectedTreeIcons().getText();
	}

	/**
	 * Walks the visible rows and clears each selected and sub-selected flag, using
	 * setSelectedWithoutLogic for the selected one.
	 */
	public void selectAllRows(boolean b) {
		for (int i = 0; i < getFileTable().getRowCount(); i++) {
			AbstractRow abstractRow = (AbstractRow) getFileTable().getRowAt(i);
			if (abstractRow.isSelected()) {
				abstractRow.setSelectedWithoutLogic(false);
			}
			if (abstractRow.isSubSelected()) {
				abstractRow.setSubSelected(false);
			}
		}
	}

	/**
	 * In single selection the new path replaces the string; otherwise it is appended. Example:
	 * _path "a," plus "b" gives "a,b,", since convertPath adds the comma.
	 */
	private void addPath(String path, final boolean singleSelection) {
		if (singleSelection) {
			_path = "";
		}

		String modpath = convertPath(path, singleSelection);

		_path = _path + modpath;

	}

	/**
	 * With the unix exclude flag, paths are wrapped unless _path contains "/NetWare/" or the
	 * second character is '^', e.g. "/tmp" becomes "\./tmp$"; otherwise the flag only turns
	 * backslashes into slashes.
	 */
	private String convertPath(String path, final boolean singleSelection) {
		final boolean isUnixExludeFlag = BrowserMethods.getInstance().isUnixExcludeFlag();
		// TODO Handle unix and NetWare a better and performant way
		if (isUnixExludeFlag && !StringUtils.contains(_path, "/NetWare/") && path.charAt(1) != '^') {
			path = "\\." + path + "$";
		} else if (isUnixExludeFlag) {
			path = StringUtils.changeFromTo(path, '\\', '/');
		}

		if (path.startsWith("//http:")) {
			path = "http://" + path.substring(8);
		} else if (path.startsWith("//https:")) {
			path = "https://" + path.substring(9);
		} else {
			path = StringUtils.checkDouble(path, '/');
		}
		String clientOS = BrowserMethods.getInstance().getClientOS();
		// For NetWare clients ":/" becomes ":", e.g. "SYS:/data" gives "SYS:data".
		if (clientOS.compareTo("NetWare") == 0) {
			path = path.replaceAll(":/", ":");
		}

		if (!singleSelection) {
			path = path + ",";
		}

		path = convertToUTF8(path);
		return path;
	}

	/**
	 * Recursive: a selected row adds its own path and its children are not visited; a sub-selected
	 * row is entered instead; a null list ends that branch.
	 */
	private void addSelectedSubPathes (List<?> children, boolean singleSelection) {
		if (children == null) {
			return;
		}
		Iterator<?> it = children.iterator();
		while (it.hasNext()) {
			AbstractRow row = (AbstractRow) it.next();
			if (row.isSelected()) {
				addPath(row.getModPath(), singleSelection);
			} else if (row.isSubSelected()) {
				addSelectedSubPathes(row.getChildren(), singleSelection);
			}
		}
	}

	class SymKeyListener extends KeyAdapter {

		@Override
		public void keyReleased(final KeyEvent event) {

			// Key code 32 is the space bar; it toggles the table's selected row with no checkbox
			// hit test and no single-selection or saveset logic, and that row must be a ParentRow.
			if (event.getKeyCode() == 32 /* space */) {
				TreeTable table = (TreeTable) event.getSource();
				int rowNumber = table.getSelectedRow();
				ParentRow row = (ParentRow) table.getRowAt(rowNumber);
				boolean selected = !row.isSelected();
				if (selected) {
					_selectedRowCount++;
				} else {
					_selectedRowCount--;
				}
				row.setSelected(selected);
				if (_panelSouth != null) {
					refillPathTextFieldNew(row.getModPath(), row.getTaskType(), selected, row.isSingleSelection());
				}
				getFileTableModel().fireTableDataChanged();
			}
		}
	}

	/**
	 * The checkbox is taken to be a 16x16 square at x = 2 + (level+1)*16 and y = row*ROW_HEIGHT +
	 * 3, in table coordinates. Example: a level-0 row at index 2 gives x from 18 to 34 and y from
	 * 37 to 53.
	 */
	public boolean isMouseCurserOverCheckBoxAtSelectedRow(int rowNumber, AbstractRow row, Point point) {
		int deep = row.getLevel() + 1;
		int x = 0;
		int y = 0;
		int width = 16;
		int height = 16;
		x = 2 + (deep * 16);
		y = (rowNumber * ROW_HEIGHT) + 3;
		Rectangle rect = new Rectangle(x, y, width, height);
		boolean b = rect.contains(point.x, point.y);
		return b;
	}

	public void beginWaitingCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWaitingCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Fill the pathTextField with content
	 */
	private synchronized void updatePathTextField() {
		// Uses the Swing row selection, not the checkboxes; an empty text is written when no row
		// is found.
		int selectedRow = getFileTable().getSelectedRow();
		ParentRow row = (ParentRow) getFileTable().getRowAt(selectedRow);
		String text = "";
		if (row != null) {
			text = row.getPathAsUTF8();
		}

		if (_wizard != null) {
			// Both wizard text fields get the same UTF-8 path.
			_wizard.getRestoreWizardDialog().getRWComponents().getPathTextField().setText(text);
			_wizard.getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(text);
		}
	}

	private class SymTreeTableSelectionListener implements javax.swing.event.ListSelectionListener {

		@Override
		public void valueChanged(final ListSelectionEvent e) {
			//If cell selection is enabled, both row and column change events are fired
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (lsm.isSelectionEmpty()) {
				//no rows are selected
				return;
			}
			if (e.getValueIsAdjusting()) {
				//the mouse button has not yet been released
				return;
			}

			// Use invokeLater() to let the view first process the selection event.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updatePathTextField();
				}
			});
		}

	}

	/**
	 * This method initializes expandAllMI
	 * 
	 * @return javax.swing.JMenuItem
	 */
	public JMenuItem getExpandAllMI() {
		// Built once; the label and action command come from the same localized string, in a plain
		// 9-point font.
		if (expandAllMI == null) {
			expandAllMI = new JMenuItem();
			expandAllMI.setIcon(SesamIconsFactory.getImageIcon("/images/expand_all.gif"));
			expandAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
			expandAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
			expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, 0, 9));
			expandAllMI.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					expandAll_actionPerformed();
				}
			});
		}
		return expandAllMI;
	}

	/**
	 * Collapse all info from GUI
	 */
	private void collapseAll_actionPerformed() {
		// Walks upward from the last row, because collapsing a row removes only rows below it,
		// which have already been visited. The loop ends when getRowAt throws or returns null.
		int pos = getFileTable().getRowCount() - 1;
		AbstractRow row;
		while (true) {
			try {
				row = (AbstractRow) getFileTable().getRowAt(pos);
			} catch (Exception e) {
				return;
			}
			if (row == null) {
				return;
			}
			if (row.isDirectory() && row.isExpanded()) {
				row.setExpanded(false);
				getFileTableModel().refresh();
			}
			pos--;
		}
	}

	/**
	 * Expand all info in GUI
	 */
	private void expandAll_actionPerformed() {
		// Walks downward; expanding a row inserts its children right after it, so they are visited
		// next and the whole tree opens. The loop ends past the last row when getRowAt throws or
		// returns null.
		int pos = 0;
		while (true) {
			AbstractRow row;
			try {
				row = (AbstractRow) getFileTable().getRowAt(pos);
			} catch (Exception e) {
				return;
			}
			if (row == null) {
				return;
			}
			if (row.isDirectory() && !row.isExpanded()) {
				row.setExpanded(true);
				getFileTableModel().refresh();
			}
			pos++;
		}
	}

	/**
	 * This method initializes collapseAllMI
	 * 
	 * @return javax.swing.JMenuItem
	 */
	public JMenuItem getCollapseAllMI() {
		if (collapseAllMI == null) {
			collapseAllMI = new JMenuItem();
			collapseAllMI.setIcon(SesamIconsFactory.getImageIcon("/images/collapse_all.gif"));
			collapseAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
			collapseAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
			collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, 0, 9));
			collapseAllMI.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
				}
			});
		}
		return collapseAllMI;
	}

	/**
	 * Built once with the expand and collapse items, and shown from the mouse listener.
	 */
	public JidePopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new JidePopupMenu();
			popupMenu.add(getExpandAllMI());
			popupMenu.add(getCollapseAllMI());
		}
		return popupMenu;
	}

	/**
	 * Reinitializes the browser for the given host
	 * 
	 * @param host
	 */
	public void setHost(String host) {
		// A null host leaves the table unchanged; otherwise the table is cleared and rebuilt with
		// the same init as the wizard constructor, so _wizard must already be set.
		if (host == null) {
			return;
		}
		clearTable();

		RestoreWizard wizard = _wizard;
		// The connection comes from RestoreWizard's static getter, not from the instance.
		LocalDBConns dbConnection = RestoreWizard.getDbConnection();
		final String client = host == null ? _wizard.getResult().getClient() : host;
		String selectedPath = _wizard.getRestoreWizardDialog().getRWComponents().getRestorePath().getText();

		callerIsRestoreWizard = true;
		boolean excludeFlag = false;
		BrowserMethods.getInstance().init(dbConnection, excludeFlag, client, selectedPath, null, callerIsRestoreWizard, null, this,false,false);
		_singleSelection = true;
		initializeTable(client);
	}

	/**
	 * The vector must not be null, since its size becomes the new count; it is passed to both
	 * BrowserMethods and the model.
	 */
	public void setSelectedRows(Vector<String> vSelectedRows) {
		BrowserMethods.getInstance().setSelectedRows(vSelectedRows);
		_selectedRowCount = vSelectedRows.size();
		getFileTableModel().setSelectedRows(vSelectedRows);
	}

	/**
	 * The array has one slot per selected row in the model, and each row is cast to ParentRow to
	 * get its UTF-8 mod path.
	 */
	public String[] getSelectedPathes() {
		List<AbstractRow> rows = getFileTableModel().getSelectedRows();
		Iterator<AbstractRow> it = rows.iterator();
		String[] retVal = new String[rows.size()];
		AbstractRow row;
		int i = 0;
		while (it.hasNext()) {
			row = (AbstractRow) it.next();
			retVal[i] = ((ParentRow) row).getModPathAsUTF8();
			i++;
		}
		return retVal;
	}

	/**
	 * Encodes to ISO-8859-1 bytes and decodes them as UTF-8, which repairs text whose UTF-8 bytes
	 * were read as Latin-1: U+00C3 U+00BC becomes "ü". Both coders report errors, so a character
	 * outside Latin-1 or invalid UTF-8 is logged and the input is returned unchanged.
	 */
	public String convertToUTF8 (String fileName) {
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");

		CharBuffer cbuf = null;
		CharsetDecoder decoderUtf8 = null;
		ByteBuffer bbuf = null;

		decoderUtf8 = charsetUtf8.newDecoder();
		try {
			bbuf = charsetIso.newEncoder().encode(CharBuffer.wrap(fileName));
			cbuf = decoderUtf8.decode(bbuf);
			fileName = cbuf.toString();
		} catch (Exception e) {
			SesamLogger.getInstance().warn("Do not convert bcs. of exception " + e);
		}
		return fileName;
	}
}
