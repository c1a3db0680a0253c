/*
 * A Swing panel that shows one client's file tree in a JIDE tree table with per-row checkboxes,
 * used either above a PanelSouth text area or inside a restore wizard. Mouse clicks on a checkbox
 * and the space key both go through filetable_actionPerformed, which toggles the row and updates
 * either the comma-terminated include string _path or the exclude string _excludePath, then writes
 * both back into PanelSouth; without a PanelSouth it records one single path instead. Each path is
 * normalized by convertPath or convertExcludePath and then run through an ISO-8859-1 to UTF-8
 * repair. The lazily created BrowserMethods must be initialized by a constructor, filesPageInit or
 * setHost before initializeTable builds the root row, because the root row, the task type and the
 * path conversion all read from it. Selected paths are also mirrored in a SelFiles list and a
 * counter that chooses which Next-button code the wizard's files page receives.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.TableSearchable;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BrowserTableRowUtils;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbNetwareDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ErrorRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.FolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.IMAPRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellNssFolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PathRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RootRow;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.tasktype.TaskTypeManager;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.SelFiles;
import de.dorrora.sesam.gui.common.LisInfo;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang.StringUtils;

public class PanelBrowser extends JPanel {

	private static final long serialVersionUID = 2456728207166658807L;
	private AbstractRow _rootRow;
	private BrowserMethods browserMethods = null;
	private BrowserModel _fileTableModel;
	private Client host;
	private JCheckBoxMenuItem _selectRowMI;
	private JMenuItem _collapseAllMI = null;
	private JMenuItem _excludeRowMI;
	private JMenuItem _expandAllMI = null;
	private JMenuItem _refreshMI;
	private JideButton refreshButton;
	private JidePopupMenu _popupMenu;

	private LocalDBConns _dbConnection = null;

	private PanelSouth _panelSouth = null;

	private RestoreWizard _wizard = null;
	/**
	 * Root rows passed in by filesPageInit. Only the first non-null value is kept, and while it is
	 * set, a refresh first tells the user that all browser elements will be shown.
	 */
	private Vector<String> _rootRows;

	/**
	 * Concatenation of entries built by convertExcludePath, each ending in ",". Entries are
	 * removed again with removeEntry, so each entry must match exactly the text that was appended.
	 */
	private String _excludePath = "";
	private String _lastSelectedRow = null;

	/**
	 * Concatenation of entries built by convertPath. In single selection mode it holds at most one
	 * entry, and that entry has no trailing comma.
	 */
	private String _path = "";
	/**
	 * Saveset of the previous filesPageInit call. A different non-null saveset clears the table so
	 * that rows of the old saveset are not shown.
	 */
	private String _selectedSaveset = "";

	/**
	 * Filled only in single path mode (no PanelSouth), where it holds the UTF-8 repaired path of
	 * the last row that was selected.
	 */
	private String _singlePath;
	private boolean _singlePathTypeFile = false;
	private String _taskTypeOfsinglePath;

	private String _taskType = "";

	private SymActionListener _lSymActionListener = new SymActionListener();
	private SymKeyListener _lSymKey = new SymKeyListener();
	private SymMouseListener _lSymMouse = new SymMouseListener();
	private SymTreeTableSelectionListener _lSymTreeTableSelectionListener = new SymTreeTableSelectionListener();
	private TableCellRenderer _FILE_RENDERER = new FileRowCellRenderer();
	private TableScrollPane _scrollPane = null;

	private ToolTipTreeTable _fileTable = null;

	private SelFiles _selFiles = new SelFiles();

	private boolean _browserForDataStore = false;

	/**
	 * Starts as true and is not changed anywhere in this class, so bufferData hands rows back
	 * untouched and loaded children stay cached.
	 */
	private boolean _bufferRowData = true;
	/**
	 * When true, addPath and addExcludePath skip the 254 character limit and
	 * filetable_actionPerformed does not set the exclude type from the task type.
	 */
	private boolean _callerIsRestoreWizard = false;
	private boolean _filesPageInit = false;
	/**
	 * Forces single-path behaviour: addPath resets _path, convertPath adds no comma, and every
	 * toggle deselects all other rows first.
	 */
	private boolean _singleSelection = false;
	private boolean _useAsRWTargetDirectoryBrowser = false;
	/**
	 * Counter of selected rows. filetable_actionPerformed changes it by one per toggle and never
	 * lets it drop below zero; several init paths overwrite it with a fresh count.
	 */
	private int _selectedRowCount = 0;
	/**
	 * Row height assumed by isMouseCurserOverCheckBoxAtSelectedRow. getFileTable sets this height
	 * last, so it overrides the earlier setRowHeight(18).
	 */
	private final int _ROW_HEIGHT = 17;

	/**
	 * initialize builds the scroll pane and with it the table, and registerListener then attaches
	 * the listeners to that table and to the menu items. Every other constructor runs this first.
	 */
	public PanelBrowser() {
		super();
		initialize();
		registerListener();
	}

	/**
	 * Whether _panelSouth is null decides the mode of filetable_actionPerformed: include/exclude
	 * strings shown in PanelSouth, or a single recorded path.
	 */
	public PanelBrowser(PanelSouth panelSouth) {
		this();
		_panelSouth = panelSouth;
	}

	/*
	 * Konstruktor für RestoreWizard-TargetDirectoryBrowser
	 */
	public PanelBrowser(RestoreWizard wizard, LocalDBConns dbConnection, boolean pathRowsOnly) {
		this();
		_wizard = wizard;

		// Target node and target path are read from the wizard dialog. The path is passed to init
		// as the preselected rows, so the browser opens at the current target.
		String host = (String) _wizard.getRestoreWizardDialog().getRWComponents().getTargetNodeCB().getSelectedItem();
		Client client = wizard.getClientByName(host);
		String selectedPath = _wizard.getRestoreWizardDialog().getRWComponents().getTargetRestorePath().getText();

		_useAsRWTargetDirectoryBrowser = true;
		_callerIsRestoreWizard = true;

		boolean excludeFlag = false;
		String excludeTasks = null;
		String taskType = _wizard.getBackupType();
		boolean useSaveSetData = false;
		boolean usePreselectOfElements = false;
		// Initialized without a browser type, without exclude handling and without saveset data,
		// so the browser lists the live directories of the target client.
		getBrowserMethods().init(null, dbConnection, excludeFlag, client, null, selectedPath, excludeTasks, null, _callerIsRestoreWizard,
				taskType, this, useSaveSetData, usePreselectOfElements, pathRowsOnly, null, null);

		_singleSelection = true; // (also single path selection)

		initializeTable(client, null);
	}

	/**
	 * Target browser that can be filtered by task type. selectedRows is a comma-separated list,
	 * parsed into _selFiles before the client is resolved.
	 */
	public PanelBrowser(BrowserMethods.BrowserType browserType, RestoreWizard wizard, LocalDBConns dbConnection, String selectedRows, boolean pathRowsOnly) {
		this();
		_wizard = wizard;
		initSelectedRows(selectedRows);

		String clientName = (String) _wizard.getRestoreWizardDialog().getRWComponents().getTargetNodeCB().getSelectedItem();
		// With no target node chosen, the constructor stops here. Browser methods stay
		// uninitialized and initializeTable is never called, so the table stays empty.
		if (StringUtils.isEmpty(clientName)) {
			return;
		}
		Client client = _wizard.getClientByName(clientName);

		_useAsRWTargetDirectoryBrowser = true;
		_callerIsRestoreWizard = true;

		boolean excludeFlag = false;
		String excludeTasks = null;
		String taskType = "Path";
		boolean useSaveSetData = false;
		boolean usePreselectOfElements = false;
		String rwBackupType = _wizard.getBackupType();
		// The filter always contains "Path". When the files radio button is not selected and the
		// backup type is not "Path", the backup type is added as well.
		Vector<String> vFilterByTaskTypes = new Vector<String>();
		vFilterByTaskTypes.addElement("Path");
		if (_wizard.getRWComponents().getFilesRB().isSelected()) {
			if (rwBackupType.equals("Exchange Server") && _wizard.getSubBackupType() != null && _wizard.getSubBackupType().equals("Exchange 2013")) {
			}
		} else {
			if (!rwBackupType.equals("Path")) {
				vFilterByTaskTypes.addElement(rwBackupType);
			}
		}

		// Backup types served by the backup command looked up here also bring in two fixed task
		// types, and the second one is not added twice when it is already the backup type.
		Vector<String> vSpecialTaskTypes = TaskTypeManager.getInstance().getTaskTypesByBackupCmd("sbc_smdr");
		if (vSpecialTaskTypes.contains(rwBackupType)) {
			vFilterByTaskTypes.addElement("NetWare");
			if (!rwBackupType.equals("NSS File System")) {
				vFilterByTaskTypes.addElement("NSS File System");
			}
		}

		// Unlike the three-argument constructor, this call passes the browser type, the type
		// filter and the wizard, and it always uses the "Path" task type.
		getBrowserMethods().init(browserType, dbConnection, excludeFlag, client, null, selectedRows, excludeTasks, null, _callerIsRestoreWizard,
				taskType, this, useSaveSetData, usePreselectOfElements, pathRowsOnly, null, vFilterByTaskTypes, _wizard);

		_singleSelection = true; // (also single path selection)

		initializeTable(client, null);
	}

	/**
	 * Fills the wizard's files page. It can run many times for the same panel; selected rows are
	 * added to _selFiles, and the table is rebuilt only when it is empty or has been cleared here.
	 */
	public void filesPageInit(RestoreWizard restoreWizard, BrowserMethods.BrowserType browserType, boolean clearTable, Vector<String> selectedRows,
							  boolean useSaveSetData, Vector<String> rootRows) {
		_wizard = restoreWizard;
		if (_rootRows == null) {
			_rootRows = rootRows;
		}

		String saveset = restoreWizard.getSaveset();

		initSelectedRows(selectedRows);

		// The table is cleared when the caller asks for it or when the saveset changed. After
		// clearing, the row count is 0, so initializeTable below builds the tree again.
		if (clearTable) {
			clearTable();
		}

		if (saveset != null) {
			if (!saveset.equals(_selectedSaveset)) {
				clearTable();
			}
		}
		_selectedSaveset = saveset;

		String clientName = null;
		// The client is taken from the attached client, then the data mover, and otherwise from
		// column 7 of the first row of the selected-task table's model.
		if (restoreWizard.isAttachToVMFlag()) {
			clientName = restoreWizard.getAttachedClient();
		} else if (restoreWizard.isMountToVMFlag()) {
			clientName = restoreWizard.retrieveDataMover();
		} else {
			clientName = _wizard.getRestoreWizardDialog().getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 7).toString();
		}
		Client client = _wizard.getClientByName(clientName);

		_callerIsRestoreWizard = true;
		_filesPageInit = true;
		String taskType = restoreWizard.getBackupType();
		// Both special backup type values are browsed as plain "Path" trees.
		if (taskType.equals("VMware vSphere_attach")) {
			taskType = "Path";
		} else if (taskType.equals("VMware vSphere_mount")) {
			taskType = "Path";
		}

		// Browser methods are initialized again only when nothing is selected yet or when
		// attaching or mounting. init returns the number of preselected rows, which becomes the
		// new count.
		if (_selectedRowCount == 0 || restoreWizard.isAttachToVMFlag() || restoreWizard.isMountToVMFlag()) {
			if (restoreWizard.isAttachToVMFlag() || restoreWizard.isMountToVMFlag()) {
				useSaveSetData = false;
				_selectedRowCount = getBrowserMethods().init(_wizard.getRestoreWizardDialog().getRWParent(), browserType, client, selectedRows,
						taskType, this, useSaveSetData, false);
			} else {
				_selectedRowCount = getBrowserMethods().init(_wizard.getRestoreWizardDialog().getRWParent(), browserType, client, selectedRows,
						taskType, this, useSaveSetData, false);
			}
		}
		// With this flag set, child rows follow their parent's selection. Column 6 is then hidden,
		// in addition to the columns getFileTable hides.
		getBrowserMethods().setSetChildNodesSelectedDependsOnParent(true);
		TableColumnChooser.hideColumn(getFileTable(), 6);
		initializeTable(client, rootRows);

		// Deferred so the files page exists and has finished updating. It receives code 3301 when
		// at least one row is selected and code 3302 otherwise.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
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
	 * Replaces _selFiles with the comma-separated entries. For example, "/a,/b" gives two entries,
	 * a count of 2 and no last row, and "/a" gives one entry with "/a" as the last row. A null or
	 * empty string clears the list but leaves the count unchanged.
	 */
	private void initSelectedRows(String selectedRows) {
		_selFiles.clear();
		if ((selectedRows != null) && (!selectedRows.contains(","))) {
			_lastSelectedRow = selectedRows;
		} else {
			_lastSelectedRow = null;
		}

		if ((selectedRows != null) && (!selectedRows.isEmpty())) {
			StringTokenizer st = new StringTokenizer(selectedRows, ",");
			while (st.hasMoreTokens()) {

				_selFiles.addElement(st.nextToken());
			}
			_selectedRowCount = _selFiles.getSize();
		}
	}

	/**
	 * Unlike the String version, a non-null vector is added to the entries already present, and
	 * _selectedRowCount is not touched.
	 */
	private void initSelectedRows(Vector<String> selectedRows) {
		if (selectedRows != null) {
			_selFiles.addSelItems(selectedRows);
		} else {
			_selFiles.clear();
		}
	}

	/**
	 * Removes row 0 once for every row counted at the start, so indices never move past the end.
	 * The selection count is reset afterwards whether or not any rows existed.
	 */
	private void clearTable() {
		if (getFileTableModel().getRowCount() > 0) {
			try {
				for (int i = getFileTableModel().getRowCount() - 1; i >= 0; i--) {
					getFileTableModel().removeRow(0);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}
		_selectedRowCount = 0;
	}

	/**
	 * The single SymActionListener tells the expand, collapse and both refresh controls apart by
	 * their event source.
	 */
	private void registerListener() {
		getFileTable().addMouseListener(_lSymMouse);
		getFileTable().addKeyListener(_lSymKey);
		getFileTable().getSelectionModel().addListSelectionListener(_lSymTreeTableSelectionListener);

		getExpandAllMI().addActionListener(_lSymActionListener);
		getCollapseAllMI().addActionListener(_lSymActionListener);

		getRefreshMI().addActionListener(_lSymActionListener);
		getRefreshButton().addActionListener(_lSymActionListener);
	}

	private void initialize() {
		setLayout(new BorderLayout());
		add(getTableScrollPane(), BorderLayout.CENTER);

	}

	/**
	 * The column chooser button gets the refresh icon and tooltip, and the refresh button itself
	 * is placed in the corner above the vertical scrollbar, which is always shown so that this
	 * corner exists.
	 */
	public TableScrollPane getTableScrollPane() {
		if (_scrollPane == null) {
			_scrollPane = new TableScrollPane();
			_scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			_scrollPane.setViewportView(getFileTable());

			// get TableColumnChooserButton and set icon and tool tip
			AbstractButton tableButton = com.jidesoft.grid.TableColumnChooser.getTableColumnChooserButton(getFileTable());
			tableButton.setIcon(SesamIconsFactory.getImageIcon("/images/refresh.gif"));
			tableButton.setToolTipText(LocalStrings.getString("ButtonPanel.Button_Refresh"));

			_scrollPane.setScrollBarCorner(JideScrollPane.VERTICAL_TOP, getRefreshButton());

		}
		return _scrollPane;
	}

	/**
	 * Built once with its model. The anonymous subclass adds tooltips that depend on the cell, and
	 * the code after it sets widths, hidden columns, the renderer for column 0 and type-ahead
	 * search.
	 */
	public ToolTipTreeTable getFileTable() {
		if (_fileTable == null) {
			_fileTable = new ToolTipTreeTable(getFileTableModel()) {
				private static final long serialVersionUID = 1L;

				// The tooltip appears 16 pixels to the right of the pointer and 8 pixels above it,
				// and only over a real cell that has tooltip text.
				public Point getToolTipLocation(MouseEvent e) {
					int row = rowAtPoint(e.getPoint());
					if (row == -1) {
						return null;
					}
					int column = columnAtPoint(e.getPoint());
					if (column == -1) {
						return null;
					}
					// smart placement of tooltip, depending on your tooltips and components
					boolean hasTooltip = getToolTipText() == null ? getToolTipText(e) != null : true;
					Point p = e.getPoint();
					p.x += 16;
					p.y -= 8;
					SesamLogger.getInstance().nolog("row=" + row + "column=" + column);
					return hasTooltip ? p : null;
				}

				// Columns are told apart by their localized header text. Raw-data and description
				// strings are formatted by formatValue, error rows point the user to the command
				// output, and mail rows of type "Mn" under one task type and sub type get a
				// warning; all other cells fall back to the default tooltip.
				public String getToolTipText(MouseEvent e) {
					int row = rowAtPoint(e.getPoint());
					if (row == -1) {
						return null;
					}
					int column = columnAtPoint(e.getPoint());
					if (column == -1) {
						return null;
					}
					Object o = getValueAt(row, column);
					if (o instanceof String) {
						String value = (String) o;
						String name = getColumnName(column);
						if (name.equals(LocalStrings.getString("BrowserModel.Column_rawdata"))) {
							String retVal = formatValue(value);
							return retVal;

						} else if (name.equals(LocalStrings.getString("BrowserModel.Column_description"))) {
							String retVal = formatValue(value);
							return retVal;
						}
					}
					if (o instanceof ErrorRow) {
						String retVal = LocalStrings.getString("PanelBrowser.Tooltip_Click_row_for_command_output");
						return retVal;
					}
					if (o instanceof IMAPRow) {
						IMAPRow iMapRow = (IMAPRow) o;
						if (_wizard != null) {
							String subType = _wizard.getSubBackupType();
							if (iMapRow.getTaskType().equals("Exchange Server") && subType != null && subType.equals("Exchange 2013")) {
								if (iMapRow.getType().equals("Mn")) {
									String retVal = LocalStrings.getString("PanelBrowser.Tooltip_Exchange2013_mail_not_restoreable_1")
											+ LocalStrings.getString("PanelBrowser.Tooltip_Exchange2013_mail_not_restoreable_2");
									return retVal;
								}
							}
						}
					}
					return super.getToolTipText(e);
				}

				// A value without commas is returned unchanged. Otherwise each comma-separated
				// element becomes one HTML line, and elements containing the marker path tested
				// here are shown as a name line plus a size line.
				private String formatValue(String value) {
					if (!value.contains(",")) {
						return value;
					}
					StringBuffer sb = new StringBuffer();
					sb.append("<html>");
					StringTokenizer st = new StringTokenizer(value, ",");
					while (st.hasMoreTokens()) {
						String elem = st.nextToken();
						if (elem.contains("/VMware vSphere:/")) {
							LisInfo lisInfo = new LisInfo("", elem);
							sb.append("VM=");
							sb.append(lisInfo.getFileName());
							sb.append("<br>");
							// The segment number is treated as a byte count and divided with
							// integer division. For example, 3221225472 bytes gives 3221225472 /
							// 1048576 = 3072 MB.
							String sz = lisInfo.getSegmentNum().trim();
							if (sz.matches("[0-9]*")) {
								long size = Long.parseLong(sz);
								size = size / (1024 * 1024); // in MB
								sb.append("Size=");
								sb.append(String.valueOf(size));
								sb.append(" MB");
								sb.append("<br>");
							}
						} else {
							sb.append(elem);
						}
						if (st.hasMoreTokens()) {
							sb.append("<br>");
						}
					}
					sb.append("</html>");
					return sb.toString();
				}

				@SuppressWarnings("unused")
				private String formatErrorRowValue(String value) {
					StringBuffer sb = new StringBuffer();
					sb.append("<html>");
					StringTokenizer st = new StringTokenizer(value, "\n");
					while (st.hasMoreTokens()) {
						String elem = st.nextToken();
						sb.append(elem);
						if (st.hasMoreTokens()) {
							sb.append("<br>");
						}
					}

					sb.append("</html>");
					return sb.toString();
				}
			};

			// The header popup offers auto-resizing and the BrowserColumnCustomizer entries for
			// this table and its model.
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(_fileTable);
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			installer.addTableHeaderPopupMenuCustomizer(new BrowserColumnCustomizer(_fileTable, getFileTableModel()));

			_fileTable.setSortable(true);
			_fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			_fileTable.setExpandAllAllowed(true);
			_fileTable.setRowHeight(18);
			_fileTable.setShowTreeLines(false);
			_fileTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			_fileTable.setShowGrid(false);
			_fileTable.setIntercellSpacing(new Dimension(1, 1));
			_fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_fileTable.setGridColor(Color.lightGray);
			_fileTable.setSelectionBackground(Color.white);
			_fileTable.setSelectionForeground(Color.black);
			_fileTable.setRowHeight(_ROW_HEIGHT);
			_fileTable.setSelectRowWhenToggling(false);

			_fileTable.setShowHorizontalLines(false);
			_fileTable.setShowVerticalLines(false);

			_fileTable.setShowLeafNodeTreeLines(true);
			_fileTable.getColumnModel().getColumn(0).setPreferredWidth(300);
			_fileTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			_fileTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			_fileTable.getColumnModel().getColumn(3).setPreferredWidth(100);
			_fileTable.getColumnModel().getColumn(4).setPreferredWidth(100);

			// Columns 8, 7, 2 and 5 start hidden, and filesPageInit hides column 6 as well. They
			// can still be shown again through the column chooser.
			TableColumnChooser.hideColumns(_fileTable, new int[] { 8, 7, 2, 5 });

			_fileTable.getColumnModel().getColumn(0).setCellRenderer(_FILE_RENDERER);

			// Type-ahead search matches rows against their name rather than their string form, and
			// it uses column 0 as the main column.
			TableSearchable searchable = new TableSearchable(_fileTable) {
				@Override
				protected String convertElementToString(Object item) {
					if (item instanceof ParentRow) {
						return ((ParentRow) item).getName();
					}
					return super.convertElementToString(item);
				}
			};
			searchable.setMainIndex(0);

		}

		return _fileTable;
	}

	public BrowserModel getFileTableModel() {
		if (_fileTableModel == null) {
			_fileTableModel = new BrowserModel();
		}
		return _fileTableModel;
	}

	/**
	 * Builds the tree only when the model is empty, so a refresh must clear the model first. The
	 * host given here is stored for later refreshes even when the method returns early.
	 */
	public void initializeTable(Client host, Vector<String> customRows) {
		this.host = host;

		if (getFileTableModel().getRowCount() > 0) {
			return;
		}

		// An empty task type is filled from the browser methods, so init must have run before this
		// call.
		if ((_taskType == null) || (_taskType.length() == 0)) {
			_taskType = getBrowserMethods().getTaskType();
		}

		// The saved column profile is loaded before the root row is added.
		DockingController.getProfilesManager().loadProfileOfBrowserTable(_fileTable);

		_rootRow = new RootRow(getBrowserMethods(), host.getName());
		// Root checkboxes are enabled only in a wizard that is not a target browser and has no
		// custom rows, and even then they are hidden for the two task types tested here.
		if ((_wizard != null) && (!_useAsRWTargetDirectoryBrowser) && ((customRows == null) || (customRows.size() <= 0))) {
			_rootRow.setCheckBoxEnabled(true);

			if (_taskType.equals("Exchange Server")) {
				_rootRow.setShowCheckBox(false);
			} else if (_taskType.equals("NSS File System")) {
				_rootRow.setShowCheckBox(false);
			} else {
				_rootRow.setShowCheckBox(true);
			}
		} else {
			_rootRow.setCheckBoxEnabled(false);
		}
		getFileTableModel().addRow(_rootRow);

		// Custom rows are inserted under the root before the first level is expanded.
		if (customRows != null) {
			getBrowserMethods().initBrowserModel(_rootRow, customRows);
		}
		getFileTableModel().expandFirstLevel();

		// Layout and painting are deferred until the pending model events have been handled.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				validate();
				repaint();
			}
		});
	}

	/**
	 * Has an effect only in data-store mode, which setBrowserForDataStore turns on.
	 */
	private void fillRowWithDataStoreBrowserData(AbstractRow row) {
		if (isBrowserForDataStore()) {
			getBrowserMethods().fillRowWithDataStoreBrowserData(row);
		}
	}

	/**
	 * If the task type matches the remembered one, the current PanelSouth text is re-read, so
	 * edits the user typed there are kept. A different task type resets both strings and both
	 * selected-row lists before the path is added or removed.
	 */
	private void refillPathTextFieldNew(AbstractRow row, String path, String taskType, boolean selected, boolean singleSelection) {
		if ((_taskType == null) || (_taskType.length() == 0)) {
			_taskType = getBrowserMethods().getTaskType();
		}
		if (taskType.equals(_taskType)) {
			_path = getSelectedPathesFromPanelSouth();
		} else {
			_path = "";
			_excludePath = "";
			getBrowserMethods().setSelectedRows(null);
			getBrowserMethods().setSelectedExcludeRows(null);
			_taskType = taskType;
		}

		if (selected) {
			addPath(row, path, taskType, singleSelection);
		} else {
			// Path bei unselect entfernen
			removePath(path, taskType, singleSelection, row.isFile());
		}

	}

	/**
	 * Needs a PanelSouth. The two progress bars show the lengths of the two strings in characters,
	 * not the number of entries.
	 */
	public void refreshPanelSouth() {
		_panelSouth.getTfSelectedPaths().setText(_path);
		_panelSouth.getPBSelectionCount().setValue(_path.length());
		_panelSouth.getPBSelectionCount().setToolTipText(String.valueOf(_path.length()));

		_panelSouth.getTfExcludePathes().setText(_excludePath);
		_panelSouth.getPBExcludeSelectionCount().setValue(_excludePath != null ? _excludePath.length() : 0);
		_panelSouth.getPBExcludeSelectionCount().setToolTipText(String.valueOf(_excludePath != null ? _excludePath.length() : 0));
	}

	/**
	 * The texts are kept when the remembered task type starts with the given one; otherwise the
	 * exclude string starts over. The given task type is remembered in both cases.
	 */
	public void refillExcludeTextFieldNew(AbstractRow row, String path, String taskType, boolean isSelected, boolean isSingleSelection) {
		// TaskType has changed
		if ((_taskType == null) || (_taskType.length() == 0)) {
			_taskType = getBrowserMethods().getTaskType();
		}
		if (_taskType.startsWith(taskType)) {
			_excludePath = getExcludePathesFromPanelSouth();
		} else {
			_excludePath = "";
		}
		_taskType = taskType;

		if (isSelected) {
			addExcludePath(row, path, taskType, isSingleSelection);
		} else {
			removeExcludePath(path, taskType, isSingleSelection, row.isFile());
		}
	}

	public String getSinglePath() {
		return _singlePath;
	}

	public void setSinglePath(String path) {
		_singlePath = path;
	}

	public String getTaskTypeOfSinglePath() {
		return _taskTypeOfsinglePath;
	}

	public int getSelectedRowCount() {
		return _selectedRowCount;
	}

	/**
	 * In single selection mode the one stored path is dropped. Otherwise the entry is rebuilt with
	 * convertPath so that it matches the appended text exactly.
	 */
	private void removePath(String path, String taskType, boolean singleSelection, boolean isFile) {
		if (singleSelection) {
			_path = "";
		} else {
			String modpath = convertPath(path, taskType, singleSelection, isFile);
			_path = removeEntry(_path, modpath);
		}
	}

	/**
	 * Entries that end with "," are removed only where they start a list item, meaning at index 0
	 * or after a comma. For example, with list "/a/b,/b," and entry "/b,", the hit at index 2
	 * follows 'a' and is skipped, while the hit at index 5 follows ',' and is removed, leaving
	 * "/a/b,".
	 */
	private static String removeEntry(String list, String entry) {
		// Entries without the "," separator (GroupWise, iFolder, single selection) are removed as text.
		if (!entry.endsWith(",")) {
			return list.replace(entry, "");
		}
		int from = 0;
		int idx;
		while ((idx = list.indexOf(entry, from)) >= 0) {
			int end = idx + entry.length();
			// After a removal the search starts again at the same index, because the following
			// text has shifted into place.
			if (idx == 0 || list.charAt(idx - 1) == ',') {
				list = list.substring(0, idx) + list.substring(end);
				from = idx;
			} else {
				from = idx + 1;
			}
		}
		return list;
	}

	private void removeExcludePath(String path, String taskType, boolean isSingleSelection, boolean isFile) {
		String modpath = convertExcludePath(path, taskType, isSingleSelection, isFile);
		_excludePath = removeEntry(_excludePath, modpath);
	}

	private String getSelectedPathesFromPanelSouth() {
		return _panelSouth.getTfSelectedPaths().getText() == null ? "" : _panelSouth.getTfSelectedPaths().getText();
	}

	private String getExcludePathesFromPanelSouth() {
		return _panelSouth.getTfExcludePathes().getText() == null ? "" : _panelSouth.getTfExcludePathes().getText();
	}

	/**
	 * Clears selection and sub-selection only on rows the table currently shows; rows inside
	 * collapsed nodes are not visited.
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
	 * In single selection mode _path is emptied first, so it holds only the new entry.
	 */
	private void addPath(AbstractRow row, String path, String taskType, boolean singleSelection) {

		if (singleSelection || _singleSelection) { // only single path
			_path = "";
		}
		String modpath = convertPath(path, taskType, singleSelection, row.isFile());
		String newPath = _path + modpath;

		// Outside the wizard the combined string is limited to 254 characters. For example, a
		// _path of 250 characters plus "/tmp/x," (7 characters) gives 257: a dialog is shown, the
		// row is deselected and _path stays as it was.
		if (!_callerIsRestoreWizard) {
			if (newPath.length() > 254) {

				String text = CliBroStrings.getString("CliBroDialog.String_too_long");
				JXOptionPane.showMessageDialog(this, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
				row.setSelected(false);
				return;
			}
		}
		_path = _path + modpath;
	}

	/**
	 * Same 254 character rule as addPath. A rejected row has its exclude flag cleared instead of
	 * being deselected.
	 */
	private void addExcludePath(AbstractRow row, String path, String taskType, boolean isSingleSelection) {

		String modpath = convertExcludePath(path, taskType, isSingleSelection, row.isFile());
		String newPath = _excludePath + modpath;

		if (!_callerIsRestoreWizard) {
			if (newPath.length() > 254) {

				String text = CliBroStrings.getString("CliBroDialog.Exclude_String_too_long");
				JXOptionPane.showMessageDialog(this, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
				row.setExclude(false);
				return;
			}
		}

		_excludePath = _excludePath + modpath;
	}

	/**
	 * Order of the steps: pass-through for two task types, URL prefix repair, slash handling, a
	 * drive prefix for one OS, a colon rule for one OS, the separator comma, and finally the UTF-8
	 * repair.
	 */
	private String convertPath(String path, String taskType, boolean singleSelection, boolean isFile) {
		if (taskType.equals("GroupWise") || taskType.equals("iFolder")) {
			return path;
		}

		if (path.startsWith("//http:")) {
			path = "http://" + path.substring(8);
		} else if (path.startsWith("//https:")) {
			path = "https://" + path.substring(9);
		} else if (!path.startsWith("http://") && !path.startsWith("https://")) {
			path = de.dorrora.sesam.gui.common.StringUtils.removeDoubleChars(path, '/');
		}

		String clientOS = getBrowserMethods().getClientOS();

		// For "Path" tasks on a client whose OS name starts with the prefix tested, the leading
		// "/" in front of a volume GUID path is stripped.
		if (taskType.equals("Path")) {
			if (clientOS.toLowerCase().startsWith("windows")) {
				if (path.startsWith("/Volume{")) {
					path = path.substring(1);
				}
			}
		}

		// On the client OS compared here, every ":/" becomes ":".
		if (clientOS.compareTo("NetWare") == 0) {
			path = path.replaceAll(":/", ":");
		}

		// The comma is appended only when neither the argument nor the panel is in single
		// selection mode, so a single path has no separator.
		if (!singleSelection && !_singleSelection) {
			path = path + ","; // path separator
		}
		path = convertToUTF8(path);
		return path;
	}

	private String convertExcludePath(String excludePath, String taskType, boolean isSingleSelection, boolean isFile) {

		boolean isUnixExludeFlag = getBrowserMethods().isUnixOsFlag();

		/* mask the special characters of a regular expression */
		if (isRegExpExcludeType()) {
			excludePath = getBrowserMethods().maskRegExpChars(excludePath);
		}

		// The first branch checks the remembered task type, not the parameter, and anchors the
		// whole path with "^" and "$".
		if ((_taskType.equals("Zarafa"))) {
			excludePath = "^" + excludePath + "$";
		} else if (isUnixExludeFlag && (!de.dorrora.sesam.gui.common.StringUtils.contains(_excludePath, "/NetWare/")) &&
				(((excludePath.length() == 1) && (excludePath.charAt(0) == '/')) || (excludePath.charAt(1) != '^')) &&
				(!taskType.equals("NSS File System") && (!taskType.equals("iFolder")))) {
			excludePath = "\\." + excludePath + "$";
		} else if (isUnixExludeFlag) {
			excludePath = de.dorrora.sesam.gui.common.StringUtils.changeFromTo(excludePath, '\\', '/');
		}

		// For this task type, directories always end with "/".
		if (!isFile && taskType.equals("NSS File System")) {
			if (!excludePath.endsWith("/")) {
				excludePath = excludePath + "/";
			}
		}

		if (excludePath.startsWith("//http:")) {
			excludePath = "http://" + excludePath.substring(8);
		} else if (excludePath.startsWith("//https:")) {
			excludePath = "https://" + excludePath.substring(9);
		} else if (!excludePath.startsWith("http://") && !excludePath.startsWith("https://")) {
			excludePath = de.dorrora.sesam.gui.common.StringUtils.removeDoubleChars(excludePath, '/');
		}

		String clientOS = getBrowserMethods().getClientOS();

		if (clientOS.compareTo("NetWare") == 0) {
			excludePath = excludePath.replaceAll(":/", ":");
		}

		// For "Path" tasks on the OS prefix tested, with regular expressions in use, files get "$"
		// and directories get "/$". For example, the directory "/data" becomes "/data/$" and then
		// "/data/$," after the separator below.
		if (taskType.equals("Path")) {
			if (clientOS.toLowerCase().startsWith("windows")) {
				if (getBrowserMethods().useRegExps()) {
					if (isFile) {
						excludePath = excludePath + "$";
					} else {
						if (excludePath.charAt(excludePath.length() - 1) != '/') {
							excludePath = excludePath + "/";
						}
						excludePath = excludePath + "$";
					}
				}
				if (excludePath.startsWith("/Volume{")) {
					excludePath = excludePath.substring(1);
				}
			}
		}

		// Unlike convertPath, the separator is always added, so removeEntry always uses its
		// prefix-aware form for exclude entries.
		excludePath = excludePath + ",";
		excludePath = convertToUTF8(excludePath);
		return excludePath;
	}

	/**
	 * Only the two exclude types tested here count as regular expressions.
	 */
	private boolean isRegExpExcludeType() {
		if (getBrowserMethods().getExcludeType().equals("regexp")) {
			return true;
		} else if (getBrowserMethods().getExcludeType().equals("fix_regexp")) {
			return true;
		} else {
			return false;
		}
	}

	// ------------------------------------------------------------------------
	// MouseListener
	// ------------------------------------------------------------------------
	class SymMouseListener extends MouseAdapter {

		/**
		 * A left single click toggles a row only when the checkbox is shown, enabled and under the
		 * pointer. A right click opens the menu, which has extra items on the root row. The early
		 * returns end the wait cursor but skip the table update and the wizard button event.
		 */
		public void mouseClicked(MouseEvent event) {

			beginWaitingCursor();
			Point point = event.getPoint();

			int rowNumber = getFileTable().rowAtPoint(point);

			// rowAtPoint can return -1 when the click is below the last row; getRowAt is called
			// with that value as it is.
			AbstractRow row = (AbstractRow) getFileTable().getRowAt(rowNumber);
			row = bufferData(row);
			if (event.getButton() == MouseEvent.BUTTON1) { // Left click

				if (event.getClickCount() == 1) { // pick
					if (!row.isShowCheckBox() || !row.isCheckBoxEnabled()) {
						endWaitingCursor();
						return;
					}
					boolean b = isMouseCurserOverCheckBoxAtSelectedRow(rowNumber, row, point);
					if (!b) {
						endWaitingCursor();
						return;
					}
					filetable_actionPerformed(row);
				}
			} else if (event.getButton() == MouseEvent.BUTTON3) { // right click
				// A new popup is built for each right click.
				if (event.getClickCount() == 1) {
					JidePopupMenu popupMenu = null;
					if (row instanceof RootRow) {
						popupMenu = createMousePopupMenu(true);
					} else {
						popupMenu = createMousePopupMenu(false);
					}
					popupMenu.show((Component) event.getSource(), event.getX(), event.getY());
				}
			}
			// Every click repaints all rows, because one toggle can change the checkboxes of
			// parents and children.
			getFileTableModel().fireTableDataChanged();
			endWaitingCursor();

			// Only on the wizard's files page is the Next-button code sent, chosen from the
			// updated counter: 3301 when rows remain selected and 3302 otherwise.
			final boolean rowSelected = _selectedRowCount > 0;
			if (_filesPageInit) {
				if (rowSelected) {
					_wizard.getRestoreWizardDialog().getFilesPage()
							.fireButtonEvent(3301, "NEXT");
				} else {
					_wizard.getRestoreWizardDialog().getFilesPage()
							.fireButtonEvent(3302, "NEXT");
				}
			}
			actionAfterSelectRow();
		}

	}

	// Erlaubt nur noch ein einmaliges Laden der JTreeTable
	private AbstractRow bufferData(AbstractRow row) {
		// Drops the cached children of a collapsed row so that they are loaded again, but only
		// while buffering is turned off.
		if (!_bufferRowData) {
			if (!row.isExpanded()) {
				row.setChildren(null);
			}
		}
		return row;
	}

	/**
	 * Toggles one row and returns false when the row or its parent refuses the new selection, and
	 * then _selFiles is not updated. The counter is changed before that check, so it also counts
	 * refused toggles.
	 */
	private boolean filetable_actionPerformed(AbstractRow row) {
		boolean selected = !row.isSelected();

		if (selected && !_callerIsRestoreWizard) {
			setExcludeTypeByTaskType(row.getTaskType());
		}

		if (selected) {
			_selectedRowCount++;
		} else if (_selectedRowCount > 0) {
			_selectedRowCount--;
		}

		AbstractRow selectedParentRow = null;
		// The && conditions are grouped before ||, so panel-wide single selection always clears
		// the other rows. Otherwise this happens only when a single-selection row is newly
		// selected and its parent is not selected.
		if (selected && row.isSingleSelection() && !row.isParentSelected() || _singleSelection) {
			if (row.isMultiExcludeForSingleSelection()) {
				// Rows allowing several excludes under a single selection keep their selected
				// ancestor and mark themselves as having a selected parent. Otherwise everything,
				// including the path text, is cleared.
				selectedParentRow = BrowserTableRowUtils.getSelectedParentRow(row);

				getFileTableModel().setSelectAllRows(false);

				if (selectedParentRow != null) {
					selectedParentRow.setSelectedWithoutLogic(true);
					row.setParentSelected(true);
				}
			} else {
				getFileTableModel().setSelectAllRows(false);

				_path = "";
				if (_panelSouth != null) {
					_panelSouth.getTfSelectedPaths().setText("");
				}
			}
		}

		// A mount row below a "/" path row is marked as never excluded, so selecting it adds an
		// include path instead of an exclude.
		if (row instanceof MountRow && selected) {
			boolean b = BrowserTableRowUtils.checkParentRowType(row, PathRow.class, "/");
			if (b) {
				row.setRowNeverPartOfExclude(true);
			}
		}

		fillRowWithDataStoreBrowserData(row);

		// With a PanelSouth, a row under a selected parent in exclude mode toggles its exclude
		// entry. A row under a parent that uses exclude mode is excluded, and that parent is
		// selected as well. Any other row is selected normally and its path added. Rows that are
		// children of an exclude path change nothing.
		if (_panelSouth != null) {

			if (!row.isChildOfExcludePath()) {
				AbstractRow parentRow = null;
				if (row.isParentSelected() && row.isExcludeMode() && !row.isRowNeverPartOfExclude()) {
					if (!BrowserTableRowUtils.isParentRowUseExclude(row)) {
						boolean isExclude = !row.isExclude();
						row.setExclude(isExclude);
						boolean singleSelection = row.isSingleSelection();

						// Below these two parent row types, exclude entries are always written as
						// list items with a comma, even for single-selection rows.
						if (BrowserTableRowUtils.checkParentRowType(row, DbNetwareDirectoryRow.class, null)) {
							singleSelection = false;
						}
						if (BrowserTableRowUtils.checkParentRowType(row, NovellNssFolderRow.class, null)) {
							singleSelection = false;
						}

						refillExcludeTextFieldNew(row, row.getModPath(), row.getTaskType(), isExclude, singleSelection);
					}
				} else
					// Check if parent row is in exclude mode
					if (((parentRow = BrowserTableRowUtils.checkIfParentRowUseExcludeMode(row)) != null) && (parentRow != row) && !row.isRowNeverPartOfExclude()) {

						boolean exclude = !row.isExclude();
						row.setExclude(exclude);

						refillExcludeTextFieldNew(row, row.getModPath(), row.getTaskType(), selected, row.isSingleSelection());

						// Selecting the still unselected parent also adds the parent's path as an
						// include entry, so the exclude applies under it.
						if (!parentRow.isSelected()) {
							if (!parentRow.setSelected(true)) {
								return false;
							}
							refillPathTextFieldNew(row, parentRow.getModPath(), parentRow.getTaskType(), selected,
									parentRow.isSingleSelection());
						}
					} else {
						if (row.isRowNeverPartOfExclude()) {
							if (!row.setSelectedWithExcludeRowCheck(selected)) {
								return false;
							}
						} else {
							if (!row.setSelected(selected)) {
								return false;
							}
						}
						refillPathTextFieldNew(row, row.getModPath(), row.getTaskType(), selected, row.isSingleSelection());
					}
			}
			refreshPanelSouth();
		} else {
			// single path selection
			if (!row.isSelected()) {
				_singlePath = convertToUTF8(row.getModPath());
				_singlePathTypeFile = row.isFile();
				_taskTypeOfsinglePath = row.getTaskType();
			}
			row.setSelected(selected);
			// With saveset data, or outside exclude mode, children follow the row and the counter
			// is recounted from the model instead of being changed by one.
			if (getBrowserMethods().isUseSavesetData() || !row.isExcludeMode()) {
				row.setSelected(selected);
				BrowserTableRowUtils.setChildsOfRowSelected(row, selected);
				_selectedRowCount = getFileTableModel().getSelectedRows().size();
			}
		}

		// _selFiles is kept in step using the row's own path, so duplicates are skipped and
		// deselecting removes the entry.
		String modPath = row.getModPath();
		if (row.isSelected()) {
			if (!_selFiles.contains(modPath)) {
				_selFiles.addSelItem(modPath, row.getType(), (row.isFile() ? SelFiles.FileType.FILE : SelFiles.FileType.DIRECTORY));
			}
			_lastSelectedRow = modPath;
		} else {
			_selFiles.removeElement(modPath);
			_lastSelectedRow = null;
		}
		return true;
	}

	/**
	 * One task type always uses the exclude type "fix_pattern". All others are set from the client
	 * platform through ClientBrowserDialog.
	 */
	private void setExcludeTypeByTaskType(String taskType) {
		getBrowserMethods().getExcludeType();

		if (taskType.equals("NSS File System")) {
			getBrowserMethods().setExcludeType("fix_pattern");
		} else {

			String platform = getBrowserMethods().getPlatform();
			ClientBrowserDialog.setExcludeFlagByOS(platform, taskType);

		}
	}

	// ------------------------------------------------------------------------
	// KeyListener
	// ------------------------------------------------------------------------

	class SymKeyListener extends KeyAdapter {
		/**
		 * Space toggles the focused row like a checkbox click, without a hit test. It does not
		 * send the files-page button event.
		 */
		@Override
		public void keyReleased(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.VK_SPACE) {
				TreeTable table = (TreeTable) event.getSource();
				int rowNumber = table.getSelectedRow();
				ParentRow row = (ParentRow) table.getRowAt(rowNumber);
				row = (ParentRow) bufferData(row);
				if (row == null) {
					endWaitingCursor();
					return;
				}
				if (!row.isShowCheckBox() || !row.isCheckBoxEnabled()) {
					endWaitingCursor();
					return;
				}
				filetable_actionPerformed(row);
				getFileTableModel().fireTableDataChanged();
				actionAfterSelectRow();
			}
		}
	}

	/**
	 * The checkbox is assumed to be a 16×16 square indented 16 pixels per tree level, in table
	 * coordinates. For example, a level-0 row at index 2 gives x = 2 + 1·16 = 18 and y = 2·17 + 3
	 * = 37, so clicks with x from 18 to 33 and y from 37 to 52 hit it.
	 */
	public boolean isMouseCurserOverCheckBoxAtSelectedRow(int rowNumber, AbstractRow row, Point point) {
		int deep = row.getLevel() + 1;
		int width = 16;
		int height = 16;
		int x = 2 + (deep * 16); // Left
		int y = rowNumber * _ROW_HEIGHT + 3; // Top

		Rectangle rect = new Rectangle(x, y, width, height);

		return rect.contains(point.x, point.y);
	}

	/**
	 * In a target browser only this panel shows the wait cursor, in the other wizard browsers the
	 * whole dialog does, and outside a wizard the parent does if there is one. endWaitingCursor
	 * follows the same choice.
	 */
	public void beginWaitingCursor() {

		if (_wizard != null) {
			if (getBrowserMethods().getBrowserType() == BrowserMethods.BrowserType.RESTORE_TARGET_BROWSER) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
				_wizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		} else {
			if (getParent() != null) {
				getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}
	}

	public void endWaitingCursor() {

		if (_wizard != null) {

			if (getBrowserMethods().getBrowserType() == BrowserMethods.BrowserType.RESTORE_TARGET_BROWSER) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				_wizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

		} else {
			if (getParent() != null) {
				getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Runs on the event thread after a selection change. An error row opens its message box. Any
	 * other row sends its UTF-8 path to the wizard, but only when the restore wizard is the
	 * caller.
	 */
	private synchronized void updatePathTextField() {
		int selectedRow = getFileTable().getSelectedRow();
		ParentRow row = (ParentRow) getFileTable().getRowAt(selectedRow);
		if (row instanceof ErrorRow) {
			browserMethods.showErrorMessageBox((ErrorRow) row);
			return;
		}
		String text = "";
		if (row != null) {
			text = row.getModPathAsUTF8();
		}
		if ((_wizard != null) && (_callerIsRestoreWizard)) {
			_wizard.updatePathAndRecoveryDB(text);
		}
	}

	private class SymTreeTableSelectionListener implements ListSelectionListener {
		/**
		 * Empty selections and changes that are still adjusting are ignored, so each finished
		 * selection updates the path once.
		 */
		public void valueChanged(final ListSelectionEvent e) {

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (lsm.isSelectionEmpty()) {
				// No rows are selected.
			} else {

				if (e.getValueIsAdjusting()) {
					return;
				}

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updatePathTextField();
					}
				});
			}
		}
	}

	public JMenuItem getExpandAllMI() {
		if (_expandAllMI == null) {
			_expandAllMI = new JMenuItem();
			_expandAllMI.setIcon(SesamIconsFactory.getImageIcon("/images/expand_all.gif"));
			_expandAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
			_expandAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
			_expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		}
		return _expandAllMI;
	}

	/**
	 * Walks from the last visible row upward. Collapsing a row removes only rows below it, so the
	 * indices still to be visited stay valid. The loop ends when getRowAt throws or returns null.
	 */
	private void collapseAll_actionPerformed() {
		int pos = getFileTable().getRowCount() - 1;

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

			if (row.isDirectory() && row.isExpanded()) {
				row.setExpanded(false);
				getFileTableModel().refresh();
			}
			pos--;
		}
	}

	/**
	 * Walks downward. Children inserted by an expansion follow right after it and are visited
	 * next, so all levels end up expanded. It stops past the last row.
	 */
	private void expandAll_actionPerformed() {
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

	public JMenuItem getCollapseAllMI() {
		if (_collapseAllMI == null) {
			_collapseAllMI = new JMenuItem();
			_collapseAllMI.setIcon(SesamIconsFactory.getImageIcon("/images/collapse_all.gif"));
			_collapseAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
			_collapseAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
			_collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		}
		return _collapseAllMI;
	}

	/**
	 * The shared menu items are added to a new menu each time, and Swing moves a component added
	 * to a new container out of its old one.
	 */
	public JidePopupMenu createMousePopupMenu(boolean root) {
		JidePopupMenu rootPopupMenu = new JidePopupMenu();

		if (root) {
			rootPopupMenu.add(getExpandAllMI());
			rootPopupMenu.add(getCollapseAllMI());
			rootPopupMenu.add(new JSeparator());
		}
		rootPopupMenu.add(getRefreshMI());

		return rootPopupMenu;
	}

	public JidePopupMenu getPopupMenu() {
		if (_popupMenu == null) {
			_popupMenu = new JidePopupMenu();
			_popupMenu.add(getSelectMI());
			_popupMenu.add(getExcludeMI());
		}
		return _popupMenu;
	}

	private JMenuItem getExcludeMI() {
		if (_excludeRowMI == null) {
			_excludeRowMI = new JMenuItem();
			_excludeRowMI.setText(LocalStrings.getString("PanelBrowser.JItem_Exclude_Row"));
			_excludeRowMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Exclude_row"));
			_excludeRowMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			_excludeRowMI.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					selectRow_actionPerformed();
				}

				protected void selectRow_actionPerformed() {
				}
			});
		}
		return _excludeRowMI;
	}

	private JMenuItem getSelectMI() {
		if (_selectRowMI == null) {
			_selectRowMI = new JCheckBoxMenuItem();
			_selectRowMI.setText(LocalStrings.getString("PanelBrowser.JItem_Select_Row"));
			_selectRowMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Select_row"));
			_selectRowMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			_selectRowMI.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					selectRow_actionPerformed();
				}

				protected void selectRow_actionPerformed() {
				}
			});
		}
		return _selectRowMI;
	}

	/**
	 * Re-targets the browser to another host, which requires a wizard because the target path is
	 * read from its dialog. The table is cleared first, so initializeTable builds the tree again.
	 */
	public void setHost(Client host) {

		if (host == null) {
			return;
		}

		clearTable();

		LocalDBConns dbConnection = RestoreWizard.getDbConnection();
		Client client = host;

		String selectedPath = _wizard.getRestoreWizardDialog().getRWComponents().getTargetRestorePath().getText();

		_callerIsRestoreWizard = true;

		boolean excludeFlag = false;
		getBrowserMethods().init(null, dbConnection, excludeFlag, client, null, selectedPath, null, null, _callerIsRestoreWizard, null, this, false,
				false, false, null, null);

		_singleSelection = true; // (also single path selection)

		initializeTable(client, null);
	}

	/**
	 * Hands the list to both the browser methods and the model, and uses its size as the new
	 * count; a null list is not accepted here.
	 */
	public void setSelectedRows(Vector<String> vSelectedRows) {
		getBrowserMethods().setSelectedRows(vSelectedRows);
		_selectedRowCount = vSelectedRows.size();
		getFileTableModel().setSelectedRows(vSelectedRows);
	}

	/**
	 * Copies the SelFiles paths in order into an array.
	 */
	public String[] getSelectedPathes() {
		Vector<String> rows = getSelectedRows();
		Iterator<String> it = rows.iterator();

		String[] retVal = new String[rows.size()];
		int i = 0;
		while (it.hasNext()) {
			String path = it.next();
			retVal[i] = path;
			i++;
		}
		return retVal;
	}

	public String[] getSelectedPathesWithoutFiles() {
		SelFiles selFiles = getSelItems();
		return selFiles.getSelPathesWithoutFiles();
	}

	public void setPath(String path) {
		_path = path;
	}

	void setExcludePath(String excludePath) {
		_excludePath = excludePath;
	}

	void setSingleSelection(boolean singleSelection) {
		_singleSelection = singleSelection;
	}

	void setBrowserForDataStore(boolean b) {
		_browserForDataStore = true;
	}

	boolean isBrowserForDataStore() {
		return _browserForDataStore;
	}

	/**
	 * Repairs text whose UTF-8 bytes were read as ISO-8859-1 characters. For example, "Ã¼" encodes
	 * to the bytes C3 BC, which decode as UTF-8 to "ü", while plain ASCII comes back unchanged.
	 */
	private String convertToUTF8(String fileName) {
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");

		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
		try {
			String retVal = null;
			// Characters outside ISO-8859-1 are replaced by '?' when encoding, and malformed UTF-8
			// makes the decoder throw. A changed '?' count or an exception therefore means the
			// original text is returned.
			ByteBuffer bbuf = charsetIso.encode(fileName);
			CharBuffer cbuf = decoderUtf8.decode(bbuf);
			retVal = cbuf.toString();

			int srcCount = countCharAtString(fileName, '?');
			int convCount = countCharAtString(retVal, '?');
			if (srcCount == convCount) {
				return retVal;
			}

		} catch (Exception e) {
			SesamLogger.getInstance().warn("Do not convert bcs. of exception " + e);
		}
		return fileName;
	}

	private int countCharAtString(String elem, char c) {
		int count = 0;
		for (char x : elem.toCharArray()) {
			if (x == c) {
				count++;
			}
		}
		return count;
	}

	public String getExcludePathes() {
		return _excludePath;
	}

	public void actionAfterSelectRow() {
	}

	public Vector<String> getSelectedRows() {
		return _selFiles.getSelPathesAsVector();
	}

	public SelFiles getSelItems() {
		return _selFiles;
	}

	public String getLastSelectedRow() {
		return _lastSelectedRow;
	}

	/***
	 * resets the file table and select nothing
	 *
	 */
	public void resetFileTable() {
		getFileTableModel().setSelectAllRows(false);
		getFileTableModel().refresh();
		setSinglePath(null);
	}

	/**
	 * depending on the current selected Directory, creates a new Directory
	 *
	 * @return always false
	 */
	public boolean createDirectory() {
		String title = LocalStrings.getString("PanelBrowser.Title_create_directory");
		Icon icon = SesamIconsFactory.getImageIcon("/images/folder.gif");
		int row = getFileTable().getSelectedRow();
		if (row == -1) {
			String message = LocalStrings.getString("PanelBrowser.No_valid_path_selected");
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE, icon);
			return false;
		}
		AbstractRow childRow = (AbstractRow) getFileTable().getRowAt(row);
		String parentPath;
		if (childRow.isFile() && (childRow.getParent() instanceof AbstractRow)) {
			parentPath = ((AbstractRow) childRow.getParent()).getPath();
		} else {
			parentPath = childRow.getPath();
		}

		if (childRow instanceof RootRow) {
			String message = LocalStrings.getString("PanelBrowser.No_valid_path_selected");
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE, icon);
			return false;
		} else {
			String message = String.format(LocalStrings.getString("PanelBrowser.Message_create_directory_at_path_P1"), parentPath);
			Object[] answer = JXOptionPane.showTextFieldDialog(this, message, title, "", true, icon);
			// The first element of the answer is the button chosen and the second the text
			// entered; anything other than OK stops here.
			int reply = (Integer) answer[0];
			if (reply != JOptionPane.OK_OPTION) {
				return false;
			}
			String directory = (String) answer[1];

			AbstractRow rootRow = null;
			// A separator is added only when needed. For example, "/home" and "new" give
			// "/home/new".
			if (!parentPath.endsWith("\\") && !parentPath.endsWith("/")) {
				parentPath = parentPath + "/";
			}
			parentPath = parentPath + directory;
			FolderRow fRow = new FolderRow(browserMethods, parentPath, directory);
			if (childRow.getParent() instanceof AbstractRow && !(childRow.getParent() instanceof RootRow) && childRow.isFile()) {
				rootRow = (AbstractRow) childRow.getParent();
			} else {
				rootRow = childRow;
			}
			// A directory that was never loaded is expanded, the folder is created on the client,
			// and the children are dropped so that the refresh loads the new folder with the
			// others.
			if (!rootRow.isExpanded() && rootRow.getChildren() == null && !rootRow.isFile()) {
				rootRow.setExpanded(true);
				getBrowserMethods().createDirectory(fRow.getPath());
				rootRow.setChildren(null);
				getFileTableModel().refresh();
			} else {

				// For a loaded directory, an existing child with exactly the same (case-sensitive)
				// name stops the creation. Otherwise the new row is inserted at the top without
				// reloading.
				if (checkIfDirectoryAlreadyExist(directory, rootRow)) {
					return false;
				}

				getBrowserMethods().createDirectory(fRow.getPath());
				rootRow.addChild(0, fRow);
			}
		}
		return false;
	}

	private boolean checkIfDirectoryAlreadyExist(String directory, AbstractRow rootRow) {
		List<?> children = rootRow.getChildren();
		Iterator<?> it = children.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof AbstractRow) {
				String dir = (((AbstractRow) obj).getName());
				if (dir.equals(directory)) {
					return true;
				}
			}
		}
		return false;
	}

	public LocalDBConns getDbConnection() {
		return _dbConnection;
	}

	public void setDbConnection(LocalDBConns dbConnection) {
		this._dbConnection = dbConnection;
	}

	protected JMenuItem getRefreshMI() {
		if (_refreshMI == null) {
			_refreshMI = new JMenuItem();
			_refreshMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			_refreshMI.setText(LocalStrings.getString("ButtonPanel.Button_Refresh"));
			_refreshMI.setIcon(SesamIconsFactory.getImageIcon("/images/refresh.gif"));
		}
		return _refreshMI;
	}

	protected JideButton getRefreshButton() {
		if (refreshButton == null) {
			refreshButton = new JideButton();
			refreshButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			refreshButton.setToolTipText(LocalStrings.getString("ButtonPanel.Button_Refresh"));
			refreshButton.setIcon(SesamIconsFactory.getImageIcon("/images/refresh.gif"));
		}
		return refreshButton;
	}

	class SymActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if ((object == getRefreshMI()) || (object == getRefreshButton())) {
				refresh_actionPerformed();
			} else if (object == getExpandAllMI()) {
				expandAll_actionPerformed();
			} else if (object == getCollapseAllMI()) {
				collapseAll_actionPerformed();
			}
		}
	}

	/**
	 * Rebuilds the tree from the stored host without custom rows. The model has to be cleared
	 * first, because initializeTable returns early while rows are present.
	 */
	private void refresh_actionPerformed() {
		if (_rootRows != null) {
			String text = CliBroStrings.getString("CliBroDialog.Message_show_all_browser_elements");
			JXOptionPane.showMessageDialog(this, text, CliBroStrings.getString("CliBroDialog.Text_PopupTitle"), JOptionPane.INFORMATION_MESSAGE);
		}

		beginWaitingCursor();
		getFileTableModel().clear();
		initializeTable(host, null);
		endWaitingCursor();
	}

	public boolean getUseSaveData() {
		return getBrowserMethods().isUseSavesetData();
	}

	public void setUseSaveData(boolean useSavesetData) {
		getBrowserMethods().setUseSavesetData(useSavesetData);
	}

	/**
	 * Created on first use, so any constructor or getter can reach it before init runs; the
	 * methods that read its task type or client OS need init to have run.
	 */
	public BrowserMethods getBrowserMethods() {
		if (browserMethods == null) {
			browserMethods = new BrowserMethods();
		}
		return browserMethods;
	}

	/**
	 * An excluded row is un-excluded and its subtree skipped. Other rows are searched only through
	 * children already loaded, so nothing is fetched from the client.
	 */
	public void clearExcludeList() {
		List<?> lAbstractRows = getFileTableModel().getRows();
		Iterator<?> it = lAbstractRows.iterator();
		while (it.hasNext()) {
			AbstractRow elem = (AbstractRow) it.next();
			if (elem.isExclude()) {
				elem.setExclude(false);
				continue;
			}
			if (elem.hasBufferedChildren()) {
				clearExcludeChilds(elem);
			}
		}
		getFileTableModel().refresh();
	}

	private void clearExcludeChilds(AbstractRow parent) {
		Iterator<?> it = parent.getChildren().iterator();
		while (it.hasNext()) {
			AbstractRow elem = (AbstractRow) it.next();
			if (elem.isExclude()) {
				elem.setExclude(false);
				continue;
			}
			if (elem.hasBufferedChildren()) {
				clearExcludeChilds(elem);
			}
		}
	}

	public String getExcludeType() {
		return getBrowserMethods().getExcludeType();
	}

	public boolean isSinglePathTypeFile() {
		return _singlePathTypeFile;
	}

	/**
	 * Deferred to the event thread. It resizes every column except column 0, which keeps its
	 * preferred width of 300.
	 */
	protected void initColumnWithAutoResize() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				int columnCount = getFileTable().getColumnCount();
				for (int i = 1; i < columnCount; i++) {
					TableUtils.autoResizeColumn(getFileTable(), i);
				}
			}
		});
	}

}
