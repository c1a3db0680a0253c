/*
 * Shows migration results in a tree table inside an internal frame, filtered by a from/to date
 * range, a client and a set of result-state checkboxes, and optionally gathered from every server
 * in the server combo model. Opening the frame runs customInit, restores the collapsed state of
 * the filter panes, then runOnce, which fills the date and client combos from the data access
 * layer and calls doShow for the first time. After that, the toolbar, the refresh button and one
 * shared listener trigger further doShow calls. doShow fetches and state-filters the results per
 * server, and fillAllData then either rebuilds the model, when the result count changed, or
 * updates the existing rows in place. The server connection and its cached TreeDataAccess are
 * shared state: setServerConnection drops the cache, so the next getDataAccess queries the newly
 * chosen server.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MainToolBar;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.RefreshButton;
import de.dorrora.sesam.gui.client.TreeTablePrinter;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.VVComboBoxFiller;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.CheckBoxPanel;
import de.dorrora.sesam.gui.client.status.DateCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.MigrationResult;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Implementing Printable lets the frame be handed to a print job; print delegates every page to a
 * TreeTablePrinter built over the current tree table and title.
 */
public class MigrationByStatus<T> extends ByStatusInternalFrame implements Printable {

	private static final long serialVersionUID = 563110876694190817L;
	private ImageIcon migrationIcon = null;
	private JPanel jContentPane = null;
	MigrationByStatusColumns migrationByStatusColumns = null;
	/**
	 * Result count from the last fillAllData. It starts at -1 so the first call always differs and
	 * rebuilds. A different count causes a full rebuild, while an equal count only updates rows in
	 * place.
	 */
	public int oldResultSize = -1;
	private TableModel root = null;


	/**
	 * Single handler shared by the toolbar buttons, the date combos, the all-servers box, the
	 * check box menu item and the tree table's mouse and selection events.
	 */
	private MigrationByStatusListener listener = null;

	/**
	 * When true, results with a parent task are nested under their parent row; when false, every
	 * result becomes a top-level row.
	 */
	private boolean treeViewMode = true;
	/**
	 * Set to true each time fillAllData rebuilds the model.
	 */
	boolean repaintTable = true;

	/**
	 * This is the default constructor
	 */
	public MigrationByStatus() {
		super(2);
		// Only registers the open/close handlers here; the controls are wired and loaded when the
		// frame is first opened.
		initialize();
	}

	/**
	 * Runs on frame open. It binds the client combo to clientCBModel, shows only the from/to and
	 * state panes, hides the read-check, task-type and task-name panes, and then wires the
	 * listener.
	 */
	private void customInit() {
		ImageIcons imageicons = ImageIcons.getInstance();
		migrationIcon = new ImageIcon(imageicons.getImage("migration"));
		setFrameIcon(migrationIcon);
		getClientCB().setModel(clientCBModel);

		getTaskPaneFromTo().setVisible(true);
		getTaskPaneStates().setVisible(true);

		getTaskPaneReadCheck().setVisible(false);
		getTaskTypesPanel().setVisible(false);
		getTaskNamesPane().setVisible(false);

		// Called here rather than from the constructor because registerListeners passes parent,
		// which the Frame constructor assigns only after this() has returned.
		registerListeners();
	}

	private void registerToolbarMouseListener() {
		ToolbarMouseListener toolbarMouseListener = new ToolbarMouseListener();
		getToolBar().getButtonShow().addMouseListener(toolbarMouseListener);
		getToolBar().getButtonProperties().addMouseListener(toolbarMouseListener);
		getToolBar().getButtonBreak().addMouseListener(toolbarMouseListener);
		getToolBar().getButtonView().addMouseListener(toolbarMouseListener);
		getToolBar().getButtonExpand().addMouseListener(toolbarMouseListener);
		getToolBar().getButtonCollapse().addMouseListener(toolbarMouseListener);
		getToolBar().getButtonStatistic().addMouseListener(toolbarMouseListener);
		getToolBar().getButtonFilter().addMouseListener(toolbarMouseListener);
		getToolBar().getButtonPrint().addMouseListener(toolbarMouseListener);
		getToolBar().getButtonHelp().addMouseListener(toolbarMouseListener);
		getRefresher().addMouseListener(toolbarMouseListener);
	}

	private void registerListeners() {
		// The item listeners on the from/to combos and the all-servers box let the shared listener
		// react to changes in date range and scope; the same instance later also handles the tree
		// table and the menu item.
		listener = new MigrationByStatusListener(parent, this);
		getToolBar().getButtonShow().addActionListener(listener);
		getToolBar().getButtonProperties().addActionListener(listener);
		getToolBar().getButtonView().addActionListener(listener);
		getToolBar().getButtonHelp().addActionListener(listener);
		getToolBar().getButtonPrint().addActionListener(listener);
		getToolBar().getButtonBreak().addActionListener(listener);
		getToolBar().getButtonStatistic().addActionListener(listener);
		getToolBar().getButtonFilter().addActionListener(listener);
		getToolBar().getButtonExpand().addActionListener(listener);
		getToolBar().getButtonCollapse().addActionListener(listener);
		getFromCB().addItemListener(listener);
		getToCB().addItemListener(listener);
		getAllServers().addItemListener(listener);
	}

	public MigrationByStatus(Frame mainFrame) {
		this();
		// parent is still unset while initialize runs; it is first read on frame open, by which
		// time it has been assigned.
		parent = mainFrame;
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		// Deferring setup to internalFrameOpened means combos and data load only once the frame is
		// shown; internalFrameClosed persists filters, column visibility and pane bounds.
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
				doOpenActions();
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				doCloseActions();
			}
		});
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built lazily once, with the shared status panel filling the centre.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getByStatusPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * Runs once per open, after customInit and collapseFilterBoxes. It binds the selected server's
	 * connection, fills the combos, sets the state of the toolbar buttons, restores the user's
	 * state filter and configures the table, then shows data. A missing masterMode value counts as
	 * "0"; the all-servers box is shown only for "1".
	 */
	public void runOnce() {
		String sMaster = Globals.getClipped("masterMode");
		if (sMaster == null) {
			sMaster = "0";
		}
		if (sMaster.equals("1")) {
			getAllServers().setVisible(true);
		}
		String servername = (String) Globals.getServerCBModel().getSelectedItem();
		LocalDBConns locdbconns = Globals.getConnection(servername);
		setServerConnection(locdbconns);
		if (Globals.getClipped("masterMode") != "0") {
			setTitle(LocalStrings.getString("TaskByStatus.Title_Migration_by_state")
					+ LocalStrings.getString("TaskByStatus.Title_Server_") + locdbconns.serverName + "]");
		}
		// In all-servers mode, fillComboBoxes switches the connection per server and leaves it on
		// the last server in the model.
		fillComboBoxes();
		getToolBar().getButtonShow().setEnabled(true);
		getToolBar().getButtonStatistic().setEnabled(false);
		getToolBar().getButtonFilter().setEnabled(true);

		getToolBar().getButtonStatistic().setVisible(false);
		getToolBar().getButtonPrint().setEnabled(true);
		getToolBar().getButtonView().setEnabled(true);

		// Must run before doShow, which reads the state checkboxes to filter results; otherwise
		// the first view would ignore the saved filter.
		setUsersFilterSet();
		setupTreeTable();
		doShow();

	}

	/**
	 * On a right-click (BUTTON3), opens the popup at the pointer's screen position with the check
	 * box menu item added.
	 */
	class ToolbarMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			super.mousePressed(e);
			if (e.getButton() == MouseEvent.BUTTON3) {
				getPopupMenu().setLocation(e.getXOnScreen(), e.getYOnScreen());
				getPopupMenu().add(getCheckBoxMenuItem());
				getPopupMenu().setVisible(true);
			}
		}
	}

	@Override
	public JCheckBoxMenuItem getCheckBoxMenuItem() {
		super.getCheckBoxMenuItem().removeActionListener(listener);
		super.getCheckBoxMenuItem().addActionListener(listener);
		return super.getCheckBoxMenuItem();
	}

	//---------------------Migration Specialized----------------

	private void fillComboBoxes() {
		// The three combos are disabled while they are cleared and refilled, and re-enabled at the
		// end. The client model is reseeded with "*" at index 0.
		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);
		getFromCB().removeAllElements();
		getToCB().removeAllElements();
		clientCBModel.removeAllElements();
		clientCBModel.insertElementAt("*", 0);
		// With all servers selected, fillMigrationCBs runs once per server, each time against the
		// connection just set.
		if (getAllServers().isSelected()) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String servername = (String) serverNameCBModel.elementAt(i);
				LocalDBConns locdbconns = Globals.getConnection(servername);
				setServerConnection(locdbconns);
				fillMigrationCBs();
			}
		} else {
			String servername = (String) Globals.getServerCBModel().getSelectedItem();
			LocalDBConns locdbconns = Globals.getConnection(servername);
			setServerConnection(locdbconns);
			fillMigrationCBs();
		}
		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);

	}

	/**
	 * Fills a temporary VVComboBox, without an "all" item, from the migration dates and copies it
	 * into both the from and to combos. It then preselects the from entry nearest the newest start
	 * and reloads the client list.
	 */
	private void fillMigrationCBs() {
		VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
		VVComboBox vvCB = null;
		vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);

		String[] dates = getDataAccess().getSesamDatesFromMigrationResults();
		// If no dates come back, the from and to combos keep whatever they held before this call.
		if (dates != null) {
			filler.fill(vvCB, dates, true);
			filler.copy(vvCB, getFromCB());
			filler.copy(vvCB, getToCB());
		}
		String newestStart = getDataAccess().getNewestStartFromMigrationResults();
		selectFromCBIndex(newestStart);
		fillClientCB();
	}

	/**
	 * Walks newdayStartTimes in order and stops at the first entry whose first 10 characters
	 * compare at or below those of newestStart. That entry's first 11 characters plus "00:00:00"
	 * become the selected from value, and the to list is then rebuilt. newestStart must be longer
	 * than 10 characters for this search to run.
	 */
	private void selectFromCBIndex(String newestStart) {
		String[] newdayStartTimes = getDataAccess().getNewdayStartTimesFromResults();
		if (newdayStartTimes != null && newestStart != null && newestStart.length() > 10) {
			int i = 0;
			boolean find = true;
			while (find && i < newdayStartTimes.length) {
				if (newestStart.substring(0, 10).compareTo(newdayStartTimes[i].substring(0, 10)) >= 0) {
					String value = newdayStartTimes[i].substring(0, 11) + "00:00:00";
					getFromCB().setSelectedValue(value);
					refillToCB();
					find = false;
				} else {
					i++;
				}
			}
		} else {
			// Nothing to preselect when both lookups return null.
			if (newdayStartTimes == null && newestStart == null) {
				;
			} else {
				// Without day start times, the from combo selects newestStart's own first 11
				// characters plus "00:00:00".
				if (newdayStartTimes == null && newestStart != null) {
					String item = newestStart.substring(0, 11) + "00:00:00";
					getFromCB().setSelectedItem(item);
					refillToCB();
				} else {
					// With no newest start, the first to entry is selected when the list has any,
					// and the to list is then rebuilt from the from combo.
					if (newestStart == null && newdayStartTimes != null) {
						int listLength = getToCB().getModel().getSize();
						if (listLength > 0) {
							getToCB().setSelectedIndex(0);
							refillToCB();
						}
					}
				}
			}
		}
	}

	/**
	 * Copies every item/value pair of the from combo into the emptied to combo, skipping any pair
	 * where the item or its value is null.
	 */
	void refillToCB() {
		getToCB().removeAllElements();
		int itemCount = getFromCB().getItemCount();
		for (int i = 0; i <= itemCount; i++) {
			Object item = getFromCB().getItemAt(i);
			Object value = getFromCB().getValueForItem(item);
			if (item != null && value != null) {
				getToCB().addItemValue(item, value);
			}
		}
	}

	/**
	 * Keeps the from index at or above the to index. offset is the from index minus the previous
	 * to index. When a new to index passes the from index, from moves to that to index plus the
	 * offset, clamped to 0..itemCount-1. Example: from 5 and previous to 3 give offset 2; choosing
	 * to 7 moves from to 9, or to itemCount-1 if there are fewer than 10 entries.
	 */
	public void setDependingFromCBIndex() {
		int itemCount = getFromCB().getItemCount();
		int selectedFromIndex = getFromCB().getSelectedIndex();
		int selectedToIndex = getToCB().getSelectedIndex();
		int lastToIndex = getLastSelectedToCBIndex();
		int offset = selectedFromIndex - lastToIndex;

		if (selectedFromIndex < selectedToIndex) {
			int newfromIndex = selectedToIndex + offset;
			if (newfromIndex >= itemCount) {
				newfromIndex = itemCount - 1;
			} else {
				if (newfromIndex <= 0) {
					newfromIndex = 0;
				}
			}
			getFromCB().setSelectedIndex(newfromIndex);
		}
		// Remembered on every call, so the next offset is measured from this to index.
		setLastSelectedToCBIndex(selectedToIndex);
	}

	private void fillClientCB() {
		// After setItems loads the names, "*" is reinserted at index 0 and selected whenever the
		// combo has any items.
		String[] names = getDataAccess().getNamesFromClients();
		clientCBModel.setItems(names);
		clientCBModel.insertElementAt("*", 0);
		if (getClientCB().getItemCount() > 0) {
			getClientCB().setSelectedIndex(0);
		}

	}

	/**
	 * Reads every filter from the GUI and refreshes the table under a wait cursor. Keeping the
	 * first 11 characters widens from to "00:00:00" and to to "23:59:59", so a single chosen day
	 * covers the whole day. Values of 10 characters or fewer pass through unchanged.
	 */
	void doShow() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		boolean useAllServers = getAllServers().isSelected();
		String from = (String) getFromCB().getSelectedValue();
		String to = (String) getToCB().getSelectedValue();

		if (from != null && from.length() > 10) {
			from = from.substring(0, 11) + "00:00:00";
		}

		if (to != null && to.length() > 10) {
			to = to.substring(0, 11) + "23:59:59";

		}

		// The client is taken as the displayed item, whereas the dates use the value stored behind
		// the selected item.
		String chosenClientOrSlr = (String) getClientCB().getSelectedItem();
		Vector selectionFilter = getCheckboxPanel().getChecked();
		populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);
		// Any exception from enabling the properties button is ignored so the repaint and the
		// cursor reset still run.
		try {
			getToolBar().getButtonProperties().setEnabled(true);
		} catch (Exception e) {
		}
		revalidate();
		repaint();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * In all-servers mode, each server is queried in turn with the same date and client filter.
	 * Each server's results are state-filtered and tagged with its server name, then appended to
	 * the running array via MergeArrays. The connection stays on the last server afterwards.
	 */
	private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient,
			Vector selectionFilter) {
		filterResultsCount = 0;
		int i = 0;
		MigrationResult[] results = null;
		if (useAllServers) {

			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();

			int anz = serverNameCBModel.size();
			for (; i < anz; i++) {
				String servername = (String) serverNameCBModel.elementAt(i);
				LocalDBConns locdbconns = Globals.getConnection(servername);
				setServerConnection(locdbconns);

				MigrationResult[] migrationResults = getDataAccess().getMigrationResults(from, to, chosenClient);

				MigrationResult[] filterResults = filterResults(migrationResults, selectionFilter);
				setServerInResults(filterResults, getServerConnection().serverName);
				if (results != null && results.length != 0) {
					results = MergeArrays.<MigrationResult> arrayMerge(new MigrationResult[][] { results,
							filterResults });
				} else {
					results = filterResults;
				}
			}
		} else {
			String servername = (String) Globals.getServerCBModel().getSelectedItem();
			setServerConnection(Globals.getConnection(servername));
			MigrationResult[] migrationResults = getDataAccess().getMigrationResults(from, to, chosenClient);
			results = filterResults(migrationResults, selectionFilter);
			setServerInResults(results, getServerConnection().serverName);
		}
		fillAllData(results);
		// fillAllData counts rows only when it rebuilds, so automatic column sizing is switched on
		// once, the first time a rebuild produces rows.
		if (autoResize && filterResultsCount != 0) {
			getTreeTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			autoResize = false;
		}
		getTreeTable().setExpandAllAllowed(true);
	}

	private void setupTreeTable() {
		// Renderers and column visibility must be set on the column model before listeners attach
		// and data arrives.
		setRenderers();
		setColumnVisibility();
		setupTreeTableListener();
	}

	private void setupTreeTableListener() {
		getTreeTable().addMouseListener(listener);
		ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}

	/**
	 * In-place refresh for when the result count is unchanged. For row i it takes filterResult[i];
	 * if the migration id in column 11 differs, it searches the array by id instead. It stops at
	 * the first row whose id is no longer present. Only the state columns, the stop time and the
	 * message change, and each updated row is fired individually.
	 */
	private void updateModel(MigrationResult[] filterResult) {
		for (int i = 0; i < getTreeTableModel().getRowCount(); i++) {
			MigrationResult result = filterResult[i];
			// column 11 holds the migration id
			String treeId = (String) getTreeTableModel().getValueAt(i, 11);
			String id = result.getMigrationId();

			if (!treeId.equals(id)) {
				result = getResultById(filterResult, treeId);
				if (result == null) {
					return;
				}
			}

			MigrationTreeTableRow row = (MigrationTreeTableRow) getTreeTableModel().getRowAt(i);
			String state = StateString.getStateString(result.getState());

			// The same state string goes into both state columns, 1 and 2, which use the same
			// StateCellRenderer.
			row.setValueAt(state, 2);
			row.setValueAt(state, 1);
			row.setValueAt(result.getStopTim(), 5);
			row.setValueAt(result.getMsg(), 8);
			getTreeTableModel().fireTableRowsUpdated(i, i);
		}
	}

	/**
	 * Linear search by migration id, returning the first match or null.
	 */
	private MigrationResult getResultById(MigrationResult[] filterResult, String id) {
		for (int i = 0; i < filterResult.length; i++) {
			if (filterResult[i].getMigrationId().equals(id)) {
				return filterResult[i];
			}
		}
		return null;
	}

	/**
	 * Keeps a result when its StateString text is among the checked states; an empty selection
	 * keeps every result. The kept results retain their original order.
	 */
	private MigrationResult[] filterResults(MigrationResult[] results, Vector<String> selectionFilter) {
		String state;
		String stat;

		Vector<MigrationResult> vResults = new Vector<MigrationResult>();

		for (MigrationResult result : results) {
			state = result.getState();
			stat = StateString.getStateString(state);
			if (selectionFilter.contains(stat) || selectionFilter.size() == 0) {
				vResults.add(result);
			}
		}

		MigrationResult[] ret = new MigrationResult[] {};
		ret = vResults.toArray(new MigrationResult[vResults.size()]);

		return ret;
	}

	HashMap<String, String> originTreeTableCounter = new HashMap<String, String>();

	/**
	 * Compares results.length with oldResultSize. A change clears the model, records the expanded
	 * ids and re-adds every result. An equal count hands off to updateModel and returns. A null
	 * array is treated as empty, so clearing an empty view still records 0.
	 */
	private void fillAllData(MigrationResult[] results) {
		if (results == null) {
			results = new MigrationResult[] {};
		}

		filterResultsCount = 0;
		Vector<MigrationTreeTableRow> childs = new Vector<MigrationTreeTableRow>();
		Vector<String> idFromExpandedRows = null;
		boolean refillTable = false;

		if (oldResultSize != results.length) {
			oldResultSize = results.length;
			getTreeTableModel().clear();
			idFromExpandedRows = getIdFromExpandedRows();
			refillTable = true;
			repaintTable = true;
		} else {
			refillTable = false;
			updateModel(results);
			return;
		}

		String stat = null;
		for (int i = 0; i < results.length; i++) {
			MigrationResult result = results[i];
			String state = result.getState();
			stat = StateString.getStateString(state);
			filterResultsCount++;
			// Rows are keyed by migration task; a result whose parent task is null or empty
			// becomes a top-level row.
			String key = result.getMigrationTask();
			boolean isRootChild = false;
			String parent = result.getParentTask();
			if (parent == null || parent.length() == 0) {
				isRootChild = true;
			}
			String serverName = result.fromServer;
			MigrationDataObject data = new MigrationDataObject(key, serverName, result);
			if (!refillTable) {
				compareAndSetNewDataValues(data, i);
			} else {
				MigrationTreeTableRow row = new MigrationTreeTableRow(data);
				if (isRootChild) {
					getTreeTableModel().addRow(row);
				} else {
					// In tree mode a child is keyed by its own task rather than the migration
					// task. It is held back until every top-level row exists, so findParentNode
					// can search them all.
					if (treeViewMode) {
						String childKey = result.getTask();
						MigrationDataObject childData = new MigrationDataObject(childKey, serverName, result);
						MigrationTreeTableRow childRow = new MigrationTreeTableRow(childData);
						childs.add(childRow);
					} else {
						getTreeTableModel().addRow(row);
					}
				}
			}
		}

		// Second pass: each held-back child is attached under the row whose migration id equals
		// its parent task, and a child with no match becomes a top-level row. Parents that
		// received a child are re-expanded when their id was among those recorded before the
		// rebuild.
		if (!childs.isEmpty()) {
			Vector<MigrationTreeTableRow> parentRows = new Vector<MigrationTreeTableRow>();
			for (int i = 0; i < childs.size(); i++) {
				MigrationTreeTableRow row = childs.elementAt(i);
				MigrationTreeTableRow parent = findParentNode(row);
				if (parent != null) {
					getTreeTableModel().addRow(parent, row);
					getTreeTableModel().fireTableDataChanged();
					parentRows.add(parent);
				} else {
					getTreeTableModel().addRow(row);
				}
			}
			if (refillTable) {
				Iterator it2 = parentRows.iterator();
				while (it2.hasNext()) {
					MigrationTreeTableRow row = (MigrationTreeTableRow) it2.next();
					String migrationId = row.getObj().getMigrationId();
					expandRowByMigrationId(migrationId, idFromExpandedRows);
				}
			}
		}

		// The count label shows oldResultSize, which equals the number of results after the
		// rebuild.
		getByStatusPanel().getCenterJIdeLabel().setText(
				LocalStrings.getString("TaskByStatus.Label_size_") + oldResultSize);
	}

	/**
	 * @param data
	 * @param row
	 */
	private boolean compareAndSetNewDataValues(MigrationDataObject data, int row) {
		// Matches the row at index row against data by migration id, then by toString. If the ids
		// match and the text differs, it writes the message, the date, the start time, both state
		// columns and the stop time, then returns false. It returns true only when both id and
		// text match; a different id leaves the row unchanged and returns false.
		MigrationTreeTableRow rowOld = (MigrationTreeTableRow) getTreeTableModel().getRowAt(row);
		MigrationDataObject val = rowOld.getObj();
		int anz = getTreeTable().getRowCount();
		String s1 = val.getMigrationId();
		String s2 = data.getMigrationId();

		if (s1.equals(s2)) {
			s1 = val.getState();
			s1 = val.toString();
			s2 = data.toString();
			if (s1.equals(s2)) {
				return true;
			}
			getTreeTable().setValueAt(data.getMsg(), row, 8);
			getTreeTable().setValueAt(data.getSesamDate(), row, 3);
			getTreeTable().setValueAt(data.getStartTim(), row, 4);
			getTreeTable().setValueAt(data.getState(), row, 2);
			getTreeTable().setValueAt(data.getState(), row, 1);
			getTreeTable().setValueAt(data.getStopTim(), row, 5);
			getTreeTableModel().fireTableRowsUpdated(row, row);
		}

		return false;
	}

	/**
	 * True when any result carries migId.
	 */
	private boolean isMigIdInResults(String migId, MigrationResult[] results) {
		for (MigrationResult result : results) {
			if (result.getMigrationId().equals(migId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the migration ids of the rows in the model's row list that are currently expanded.
	 */
	private Vector<String> getIdFromExpandedRows() {
		Vector<String> v = new Vector<String>();
		List rows = getTreeTableModel().getRows();
		for (Iterator it = rows.iterator(); it.hasNext();) {

			MigrationTreeTableRow row = (MigrationTreeTableRow) it.next();
			if (row.isExpanded()) {
				String saveset = row.getObj().getMigrationId();
				v.add(saveset);
			}
		}
		return v;
	}

	/**
	 * Expands the row with id once for each occurrence of id in the saved list; an id with no row
	 * is skipped.
	 */
	private void expandRowByMigrationId(String id, Vector<String> migrationIdFromExpandedRows) {
		Iterator<String> v = migrationIdFromExpandedRows.iterator();
		while (v.hasNext()) {
			String str = v.next();
			if (str.equals(id)) {
				MigrationTreeTableRow row = getRowById(id);
				if (row != null) {
					getTreeTableModel().expandRow(row, true);
				}
			}
		}
	}

	/**
	 * Returns the first row in the model's row list whose migration id equals saveset, or null.
	 */
	private MigrationTreeTableRow getRowById(String saveset) {
		List rows = getTreeTableModel().getRows();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			MigrationTreeTableRow row = (MigrationTreeTableRow) it.next();
			String rowSaveset = row.getObj().getMigrationId();
			if (rowSaveset.equals(saveset)) {
				return row;
			}
		}
		return null;
	}

	public void resetTreeTableCounter() {
		// With 0 stored, the next fillAllData rebuilds for any non-empty result.
		oldResultSize = 0;
	}

	/**
	 * Flips the mode and forces a rebuild, because the row structure differs between modes. The
	 * button text and tree lines then follow the new mode.
	 */
	public void toggleViewmode() {
		treeViewMode = !treeViewMode;
		resetTreeTableCounter();
		if (treeViewMode) {
			getToolBar().getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Treetable"));
			getTreeTable().setShowTreeLines(true);
		} else {
			getToolBar().getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
			getTreeTable().setShowTreeLines(false);
		}
		doShow();
	}

	/**
	 * Compares the child's parent task with the migration id of each row currently in the model
	 * and returns the first exact match, or null.
	 */
	private MigrationTreeTableRow findParentNode(MigrationTreeTableRow row) {
		MigrationDataObject dataObject = row.getObj();
		String parentTask = dataObject.getParentTask();
		Vector v = (Vector) getTreeTableModel().getRows();
		for (Iterator it = v.iterator(); it.hasNext();) {
			MigrationTreeTableRow parentRow = (MigrationTreeTableRow) it.next();
			MigrationDataObject parentDataObject = parentRow.getObj();
			String parentKey = parentDataObject.getMigrationId();
			if (parentTask.compareTo(parentKey) == 0) {
				return parentRow;
			}
		}
		return null;
	}

	/**
	 * Restores the saved animation and collapsed state of the outer pane and the two filter panes
	 * through Placer. A vetoed collapse leaves that pane as it was.
	 */
	private void collapseFilterBoxes() {
		boolean collapsed = true;
		boolean animated = true;
		JXCollapsiblePane collapsiblePane = getCollapsiblePane();
		animated = Placer.getPaneAnimated(collapsiblePane);
		collapsiblePane.setAnimated(animated);
		collapsed = Placer.getPaneCollapsed(collapsiblePane);
		collapsiblePane.setCollapsed(collapsed);

		CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
		CollapsiblePane taskPanePaneStates = getTaskPaneStates();
		try {
			boolean collapsedFromTo = Placer.getPaneCollapsed(taskPaneFromTo);
			taskPaneFromTo.setCollapsed(collapsedFromTo);
			boolean collapsedStates = Placer.getPaneCollapsed(taskPanePaneStates);
			taskPanePaneStates.setCollapsed(collapsedStates);
		} catch (PropertyVetoException e1) {

		}

	}

	/**
	 * customInit must come first: it binds the client model and creates listener, which runOnce
	 * and the table setup rely on. The refresher is added to the toolbar last, and its saved
	 * selection is restored.
	 */
	void doOpenActions() {
		customInit();
		collapseFilterBoxes();
		runOnce();
		getToolBar().add(getRefresher());
		Placer.setSelected(getRefresher());
	}

	/**
	 * The refresher is stopped before anything is saved. retrieveFilterFromGUI must run before
	 * saveMediaPoolsFilterSet, because it builds the filter set that the save writes.
	 */
	void doCloseActions() {
		Placer.saveSelected(getRefresher());
		getRefresher().stop();
		saveColumnVisibility();
		retrieveFilterFromGUI();
		saveMediaPoolsFilterSet();
		Placer.saveBounds(getTaskPaneFromTo());
		Placer.saveBounds(getTaskPaneStates());
		Placer.saveBounds(getCollapsiblePane());
	}

	/**
	 * Column 0 gets the tree row renderer, columns 1 and 2 the state renderer, column 3 the date
	 * renderer and columns 4 and 5 the date-time renderer; every other column uses
	 * ObjectCellRenderer.
	 */
	private void setRenderers() {
		getColumnModel().getColumn(0).setCellRenderer(new MigrationByStatusRowCellRenderer());
		getColumnModel().getColumn(9).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(1).setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(2).setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(3).setCellRenderer(new DateCellRenderer());
		getColumnModel().getColumn(4).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(5).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(6).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(7).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(8).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(10).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(11).setCellRenderer(new ObjectCellRenderer());
	}


	/**
	 * Builds one Boolean per column in this fixed order, using RestoreResult's keys. Each entry is
	 * false only when the saved setting for its key starts with '0'.
	 */
	private Vector<Boolean> transferColSettingsToVector(String colSettings) {
		Vector<Boolean> result1 = new Vector<Boolean>();

		result1 = addColValue(colSettings, result1, RestoreResult.TASK);
		result1 = addColValue(colSettings, result1, RestoreResult.SERVER);
		result1 = addColValue(colSettings, result1, RestoreResult.STATE);
		result1 = addColValue(colSettings, result1, RestoreResult.DATUM);
		result1 = addColValue(colSettings, result1, RestoreResult.START_TIM);
		result1 = addColValue(colSettings, result1, RestoreResult.STOP_TIM);
		result1 = addColValue(colSettings, result1, RestoreResult.SOURCE_POOL);
		result1 = addColValue(colSettings, result1, RestoreResult.TARGET_POOL);
		result1 = addColValue(colSettings, result1, RestoreResult.MSG);
		result1 = addColValue(colSettings, result1, RestoreResult.PARENT_TASK);
		result1 = addColValue(colSettings, result1, RestoreResult.ID);

		return result1;
	}

	/**
	 * A missing or empty value counts as visible, so columns without a saved setting default to
	 * shown.
	 */
	protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result1, String input) {
		String s = extractValue(input, colSettings);
		if (s != null && !s.isEmpty()) {
			if (s.charAt(0) == '0') {
				result1.add(new Boolean(false));
			} else {
				result1.add(new Boolean(true));
			}
		} else {
			result1.add(new Boolean(true));
		}
		return result1;
	}

	/**
	 * Finds id in result, skips id plus one following separator character, and, if
	 * squaredBracketOpen comes next, returns the text up to the first squaredBracketClose.
	 * Otherwise it returns null. Example: id "state" followed by one separator and a bracketed 0
	 * yields "0".
	 */
	private String extractValue(String id, String result) {
		String s = null;
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = str.indexOf(squaredBracketClose);
			s = str.substring(beginIndex, endIndex);
		}
		return s;
	}

	private void transferColSettingsToStatusColumns() {
		migrationByStatusColumns.getColumnNames();
		Vector<Boolean> settings = new Vector<Boolean>();
		migrationByStatusColumns.setVisibility(settings);
	}

	private JToolBar getMainToolBar() {
		return MainToolBar.getMainToolBar(parent);
	}

	/**
	 * Built lazily once. A "timer" property change toggles the icon and clicks Show. An action
	 * clicks Show only while the button is selected, so switching it on refreshes at once.
	 */
	public RefreshButton getRefresher() {
		if (refresher == null) {
			refresher = new RefreshButton();
			String toolTipName = LocalStrings.getString("RefreshButton.Tooltip_Migration");
			refresher.setName("RefreshButtonMigration");
			refresher.setToolTipText(toolTipName);
			refresher.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					sesamLogger.debug("MigrationByStatus.refresher_icon_propertyChange=" + evt.getPropertyName());
					if ("timer".equals(evt.getPropertyName())) {
						refresher_timer_propertyChange(evt);
					}
				}
			});
			refresher.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("MigrationByStatus.refresher actionPerformed=" + e.getSource());
					if (refresher.isSelected()) {
						// doClick routes through the shared listener, so an automatic refresh
						// takes the same path as a user's click.
						getToolBar().getButtonShow().doClick();
					}
				}
			});
		}
		return refresher;
	}

	private void refresher_timer_propertyChange(PropertyChangeEvent e) {
		toggleRefresherIcon();
		getToolBar().getButtonShow().doClick();
	}

	private void toggleRefresherIcon() {
		getRefresher().toggleRefreshIcon();
	}

	public CollapsiblePane getTaskPaneReadCheck() {
		return getByStatusPanel().getTaskPaneReadCheck();
	}

	public CollapsiblePane getTaskTypesPanel() {
		return getByStatusPanel().getTaskTypesPanel();
	}

	public CollapsiblePane getTaskNamesPane() {
		return getByStatusPanel().getTaskNamesPane();
	}

	public CollapsiblePane getTaskPaneStates() {
		return getByStatusPanel().getTaskPaneStates();
	}

	public CollapsiblePane getTaskPaneFromTo() {
		return getByStatusPanel().getTaskPaneFromTo();
	}

	public JXCollapsiblePane getCollapsiblePane() {
		return getByStatusPanel().getCollapsiblePane();
	}

	/**
	 * Dropping dataAccess makes getDataAccess create a TreeDataAccess for the new connection.
	 * Without this, queries would keep reaching the previous server.
	 */
	@Override
	public void setServerConnection(LocalDBConns locdbconns) {
		dbConnection = locdbconns;
		setDataAccess(null);
	}

	@Override
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	@Override
	public void setDataAccess(TreeDataAccess theDataAccess) {
		dataAccess = theDataAccess;
	}

	@Override
	public TreeDataAccess getDataAccess() {
		// Created on demand against whatever connection is current at that moment.
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public JCheckBox getAllServers() {
		return getByStatusPanel().getAllServers();
	}

	public VVComboBox getFromCB() {
		return getByStatusPanel().getFromCB();
	}

	public VVComboBox getToCB() {
		return getByStatusPanel().getToCB();
	}

	public JComboBox getClientCB() {
		return getByStatusPanel().getClientCB();
	}

	public CheckBoxPanel getCheckboxPanel() {
		return getByStatusPanel().getCheckboxPanel();
	}

	private TableModel getRoot() {
		if (root == null) {
			root = new DefaultTableModel();
		}
		return root;
	}

	public void setRoot(TableModel root) {
		this.root = root;
	}

	public void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new printer is built per page call, and its Printable return value for pageIndex is
		// passed straight back.
		TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Reads the user's saved migration filter and ticks the checkboxes for the codes listed under
	 * resultStates. A null or empty string leaves the checkboxes untouched.
	 */
	private void setUsersFilterSet() {
		String result = readMediaPoolsFilterSet();
		if ("".equals(result) || result == null) {
		} else {
			Vector vStates = extract("resultStates", result);
			if (vStates.size() > 0) {
				interpretMediaStatesVector(vStates);
			}
		}
	}

	private String readMediaPoolsFilterSet() {
		String result;
		// Stored per user, with the key paired with the clipped "user" value.
		String key = "migration_filter";
		String userName = Globals.getClipped("user");
		result = getDataAccess().getDefaultsValue(key, userName);
		return result;
	}

	/**
	 * Works like extractValue, but splits the bracketed text on commas into a Vector. It returns
	 * an empty Vector when no bracket follows.
	 */
	private Vector extract(String id, String result) {
		String s = null;
		Vector v = new Vector();
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = str.indexOf(squaredBracketClose);
			s = str.substring(beginIndex, endIndex);
			v = strToVector(s);
		}
		return v;
	}

	/**
	 * Maps q to queued, a to active, 0 to success, 1 to info, 3 to cancelled and 2 to error. Other
	 * codes are ignored, and boxes are only ever selected, never cleared.
	 */
	private void interpretMediaStatesVector(Vector states) {
		for (int i = 0; i < states.size(); i++) {
			if ("q".equals(states.elementAt(i))) {
				getCheckboxPanel().getQueuedCB().setSelected(true);
			}
			if ("a".equals(states.elementAt(i))) {
				getCheckboxPanel().getActiveCB().setSelected(true);
			}
			if ("0".equals(states.elementAt(i))) {
				getCheckboxPanel().getSuccessCB().setSelected(true);
			}
			if ("1".equals(states.elementAt(i))) {
				getCheckboxPanel().getInfoCB().setSelected(true);
			}
			if ("3".equals(states.elementAt(i))) {
				getCheckboxPanel().getCancelledCB().setSelected(true);
			}
			if ("2".equals(states.elementAt(i))) {
				getCheckboxPanel().getErrorCB().setSelected(true);
			}

		}
	}

	/**
	 * StringTokenizer skips empty tokens between consecutive commas, and each token is trimmed, so
	 * "a, ,q" gives a and q.
	 */
	private Vector strToVector(String items) {
		Vector v = new Vector();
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
	 * Snapshots the checked states into a new FilterSet, which saveMediaPoolsFilterSet then
	 * writes.
	 */
	private void retrieveFilterFromGUI() {
		Vector states = retrieveMediaStatesFilter();
		FilterSet filterSet = new FilterSet();
		filterSet.setResultStates(states);
		setFilterSet(filterSet);
	}

	/**
	 * The inverse of interpretMediaStatesVector, producing codes in a fixed order. "-" is always
	 * appended last, so the list is never empty, and the reader ignores it.
	 */
	private Vector retrieveMediaStatesFilter() {
		Vector v = new Vector();
		if (getCheckboxPanel().getQueuedCB().isSelected()) {
			v.add("q");
		}
		if (getCheckboxPanel().getActiveCB().isSelected()) {
			v.add("a");
		}
		if (getCheckboxPanel().getSuccessCB().isSelected()) {
			v.add("0");
		}
		if (getCheckboxPanel().getInfoCB().isSelected()) {
			v.add("1");
		}
		if (getCheckboxPanel().getCancelledCB().isSelected()) {
			v.add("3");
		}
		if (getCheckboxPanel().getErrorCB().isSelected()) {
			v.add("2");
		}
		v.add("-");
		return v;
	}

	/**
	 * Deletes any existing value for this user and key before inserting, so only the latest filter
	 * is kept.
	 */
	private void saveMediaPoolsFilterSet() {
		String key = "migration_filter";
		String value = getFilterSet().toString();
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefaultsValue(key, userName);
		if (result != null) {
			getDataAccess().deleteDefault(key, userName);
		}
		getDataAccess().insertDefault(key, value, userName);
	}

	public void doExpand() {
		getTreeTable().expandAll();
	}


	public void doCollapse() {
		getTreeTable().collapseAll();
	}

	/**
	 * The to index as of the last setDependingFromCBIndex call; it starts at 0.
	 */
	private int lastSelectedToCBIndex = 0;

	public void setLastSelectedToCBIndex(int lastSelectedToCBIndex) {
		this.lastSelectedToCBIndex = lastSelectedToCBIndex;
	}

	public int getLastSelectedToCBIndex() {
		return lastSelectedToCBIndex;
	}

}
