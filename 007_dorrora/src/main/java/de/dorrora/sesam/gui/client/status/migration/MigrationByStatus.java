/*
 * Shows migration results in a tree table inside an internal frame, with filters for period,
 * client and state. On open, doOpenActions calls customInit, the base open actions and then
 * runOnce, in that order. customInit builds the shared listener before anything registers it, and
 * runOnce sets up the table. doShow reads the filters and fetches results from one server or from
 * every server, filtering and merging them as it goes. It then either rebuilds the tree or updates
 * the existing rows in place, depending on whether the result count changed since the last call. A
 * refresh timer and a view toggle both end in the same doShow path.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.TreeTablePrinter;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.VVComboBoxFiller;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.info.MigrationResult;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class MigrationByStatus<T> extends ByStatusInternalFrame implements  Printable {

	private static final long	serialVersionUID	= 563110876694190817L;

	private ImageIcon			migrationIcon		= null;

	/**
	 * Held for the column settings of this view; none of the shown methods read or assign it.
	 */
	MigrationByStatusColumns	migrationByStatusColumns = null;

	/**
	 * Result count of the last rebuild. It starts at -1 so the first fillAllData always rebuilds,
	 * even for zero results. When the count matches, fillAllData only patches the existing rows.
	 */
	public int                      oldResultSize   = -1;

	/**
	 * One listener serves the toolbar buttons, the filter bar, the popup items and the table
	 * selection. It is null until registerListeners runs, so every registration must come after
	 * it.
	 */
	private MigrationByStatusListener listener      = null;

	/**
	 * True groups child migrations under their parents; false lists every result as a top-level
	 * row and shows column 1.
	 */
	private boolean                 treeViewMode    = true;

	private JPopupMenu	treeTablePopupMenu;

	// JMenuItems

	protected JMenuItem             miProperties    = new JMenuItem();

	protected JMenuItem             miSetSearchField = new JMenuItem();

	/**
	 * Double-click and right-click handling for the table, attached in customInit.
	 */
	private MigrationByStatus<T>.SymTreeTableMouseListener treeTableMouseListener = new SymTreeTableMouseListener();

	private ImageIcons imageIcons = ImageIcons.getInstance();

	// ImageIcons

    private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
    private ImageIcon filterIcon = new ImageIcon(imageIcons.getImage("filter"));


    /**
     * Only reachable through the public constructor, which sets parent after this call returns.
     */
    private MigrationByStatus(String profileName) {
        super(2, profileName);
    }

	private void customInit() {

		// Icon

		ImageIcons imageIcons = ImageIcons.getInstance();
		// The frame keeps its own icon reference; the local imageIcons shadows the field of the
		// same name.
		this.migrationIcon = new ImageIcon(imageIcons.getImage("migration"));
		this.setFrameIcon(this.migrationIcon);

		// Model

		this.getClientCB().setModel(clientCBModel);

		// GUI

		this.getTaskPaneFromTo().setVisible(true);
		// This view shows the period and state panes and hides the read-check, result-type and
		// task-name panes.
		this.getTaskPaneStates().setVisible(true);
		this.getTaskPaneReadCheck().setVisible(false);
		this.getResultTypesPanel().setVisible(false);
		this.getTaskNamesPane().setVisible(false);

		// registerListeners must run first: it creates the listener that
		// registerFilterBarListeners and registerPopupListeners pass on. Swapping the order would
		// register null.
		registerListeners();
		registerRefreshButtonListener();
		registerFilterBarListeners(listener);
		registerResetFilterListener();
		registerPopupListeners();

		getTreeTable().addMouseListener(treeTableMouseListener);

        // The popup items get their icon, text and small font once here, and are reused each time
        // the popup is rebuilt.
        miProperties.setIcon(detailIcon);
        miProperties.setText(LocalStrings.getString("TaskByStatus.Item_Properties"));
        miProperties.setFont(new Font(SepFont.DEFAULT_NAME, 0, 9));

        miSetSearchField.setIcon(filterIcon);
        miSetSearchField.setText(LocalStrings.getString("TaskByStatus.Item_Search"));
        miSetSearchField.setFont(new Font(SepFont.DEFAULT_NAME, 0, 9));

	}

	private void registerPopupListeners() {
		miProperties.addActionListener(listener);
		miSetSearchField.addActionListener(listener);
	}

	private void registerResetFilterListener() {
         // Resetting the filter restores the user's filter set through the base frame's
         // setUsersFilterSet.
         getButtonResetFilter().addActionListener(new ActionListener() {

             @Override
             public void actionPerformed(ActionEvent paramActionEvent) {
                 setUsersFilterSet();
             }
         });
	}

	void registerRefreshButtonListener() {
		getRefresher().addPropertyChangeListener(new PropertyChangeListener() {
			// This method is called every time the property value is changed.

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				sesamLogger.debug("MigrationByStatus.refresher_icon_propertyChange=" + evt.getPropertyName());
				// Only the timer property starts a refresh; every other property change is just
				// logged.
				if ("timer".equals(evt.getPropertyName())) {
					refresher_timer_propertyChange(evt);
				}
			}
		});
	}

	private void registerListeners() {

		// always register the listener first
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
	}

	public MigrationByStatus(Frame parent, String viewName) {
		this(viewName);
		// Set after the chained constructor returns, so the base constructor cannot see this
		// parent yet.
		this.parent = parent;
	}

	public void runOnce() {

		// if master mode is 1 then allow all servers
		String sMaster = Globals.getClipped("masterMode");
		// A missing masterMode setting counts as "0", which keeps the all-servers checkbox hidden.
		if (sMaster == null) {
			sMaster = new String("0");
		} // if
		if (sMaster.equals("1")) {
			this.getAllServers().setVisible(true);
		} // if

		// get connection
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		LocalDBConns dbConnection = Globals.getConnection(serverName);
        // Replacing the connection also drops the cached data access, so the next getDataAccess
        // binds to this server.
        setServerConnection(dbConnection);

		// set title
		if (setTitleWithServerName && !"0".equals(Globals.getClipped("masterMode"))) {
            this.setTitle(LocalStrings.getString("TaskByStatus.Title_Migration_by_state") + LocalStrings.getString("TaskByStatus.Title_Server_")// 
                    + dbConnection.serverName + "]");
		} // if

		// set toolbar-buttons

		this.getToolBar().getButtonShow().setEnabled(true);
		// Statistics are not offered for migrations, so the button is both disabled and hidden.
		this.getToolBar().getButtonStatistic().setEnabled(false);
		this.getToolBar().getButtonFilter().setEnabled(true);
		this.getToolBar().getButtonStatistic().setVisible(false);
		this.getToolBar().getButtonPrint().setEnabled(true);
		this.getToolBar().getButtonView().setEnabled(true);

		// Builds the column layout and registers the selection listener; it relies on listener
		// from customInit.
		setupTreeTable();
	}

	@Override
	protected void fillComboBoxes() {

		// disable all comboboxes

		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);

		// clear non static models

		getFromCB().removeAllElements();
		getToCB().removeAllElements();

		clientCBModel.removeAllElements();
		// "*" at index 0 is the entry that matches any client; fillClientCB adds the real entries
		// after it.
		clientCBModel.insertElementAt("*", 0);

		// With all servers selected, the connection is switched to each server in turn and
		// fillMigrationCBs runs once per server.
		if (getAllServers().isSelected()) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				// set ServerConnection
				LocalDBConns dbConnection = Globals.getConnection(serverName);
                setServerConnection(dbConnection);
				fillMigrationCBs();
			} // for
		} else {
			// get server connection from GUI
			String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
            setServerConnection(dbConnection);
			fillMigrationCBs();
		}

		// and reset all

		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);

	}

	private void fillMigrationCBs() {
		VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
		// A scratch combo box without an "all" item is filled once with the migration dates, then
		// copied into both the From and To boxes.
		VVComboBox vVCB = new VVComboBox();
		vVCB.setHasItemAll(false);
		// With no dates, From and To keep whatever fillComboBoxes left in them (removeAllElements
		// ran there), but the initial selection and the client box are still processed.
		String[] dates = getDataAccess().getSesamDatesFromMigrationResults();
		if (dates != null) {
			filler.fill(vVCB, dates, true);
			filler.copy(vVCB, getFromCB());
			filler.copy(vVCB, getToCB());
		}
		String newestStart = getDataAccess().getNewestStartFromMigrationResults();
		selectInitialFromToCBIndex(newestStart);
		fillClientCB();
	}

	/**
	 * Picks the From entry for the newest start. It walks the newday start times and takes the
	 * first one whose first 10 characters compare less than or equal to those of newestStart. That
	 * entry's first 11 characters are kept and "00:00:00" is appended, so the whole day is
	 * covered. The To box is then refilled.
	 */
	private void selectFromCBIndex(String newestStart) {
		String[] newdayStartTimes = getDataAccess().getNewdayStartTimesFromResults();
		if (newdayStartTimes != null && newestStart != null && newestStart.length() > 10) {
			int i = 0;
			boolean find = true;
			while (find) {
				if (newestStart.substring(0, 10).compareTo(newdayStartTimes[i].substring(0, 10)) >= 0) {
					// we have save, so remove the Time part and select the combo box
					// to display all records that start today
					String value = newdayStartTimes[i].substring(0, 11) + "00:00:00";
					getFromCB().setSelectedValue(value);
					refillToCB();
					find = false;
				} else {
					i++;
				}
			}
		} else {
			// Fallbacks: with no newday times, newestStart itself is truncated to the start of its
			// day and selected. With no newestStart, the first To entry is selected if the list
			// has any.
			if (newdayStartTimes != null || newestStart != null) {
				if (newdayStartTimes == null) {
					// we have save, so remove the Time part and select the combo box
					// to display all records that start today
					String item = newestStart.substring(0, 11) + "00:00:00";
					getFromCB().setSelectedItem(item);
					refillToCB();
				}
				else if (newestStart == null) {
					int listLength = getToCB().getModel().getSize();
					if (listLength > 0)
					{
						getToCB().setSelectedIndex(0);
						refillToCB();
					}
				}
			}
		}
	}

	@Override
	public void doShow() {
		// doShow does nothing until the frame reports it is initialised.
		if (!isInit()) {
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean useAllServers = getAllServers().isSelected();
		String from = (String) getFromCB().getSelectedValue();
		String to = (String) getToCB().getSelectedValue();
		// Any value of more than 10 characters keeps its first 11 characters. From gets "00:00:00"
		// appended and To gets "23:59:59", so the query spans whole days from the first selected
		// day to the last.
		if (from != null && from.length() > 10) {
			from = from.substring(0, 11) + "00:00:00";
		}
		if (to != null && to.length() > 10) {
			to = to.substring(0, 11) + "23:59:59";
		}
		String chosenClientOrSlr = (String) getClientCB().getSelectedItem();
		// The checked state names; an empty vector keeps results in every state.
		Vector selectionFilter = getCheckboxPanel().getChecked();

		populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);
		checkIfNewdayHappened();
		// Failures while enabling the Properties button are swallowed so the cursor is still reset
		// afterwards.
		try {
			getToolBar().getButtonProperties().setEnabled(true);
		} catch (Exception e) {
		}
		repaint();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter) {
		filterResultsCount = 0;

		int i = 0;
		// A cyclic_infos setting of "1" switches the query to cyclic context; any other value, or
		// none, leaves it off.
		boolean cyclicContext = "1".equals(Globals.getClipped("cyclic_infos"));
		MigrationResult[] filterResult = null;
		if (useAllServers) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			// Each pass switches the connection, which also resets the data access, so
			// getDataAccess queries that server. The pass then filters the results and stamps them
			// with the server name.
			for (i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				// set ServerConnection
				setServerConnection(Globals.getConnection(serverName));
				// and get the data
				MigrationResult[] results = getDataAccess().getMigrationResults(from, to, chosenClient, cyclicContext);
				MigrationResult[] fr = filterResults(results, selectionFilter);
				// set correct server name to the records
				setServerInResults(fr, getServerConnection().serverName);
				// append records to before
				if (filterResult == null || filterResult.length == 0) {
					filterResult = fr;
				} else {
					if (fr != null) {
						filterResult = (MigrationResult[]) MergeArrays.arrayMerge(new MigrationResult[][] { filterResult, fr });
					}
				}

			}
		} else {
			String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			setServerConnection(Globals.getConnection(serverName));
			// get results
			MigrationResult[] results = getDataAccess().getMigrationResults(from, to, chosenClient, cyclicContext);
			filterResult = filterResults(results, selectionFilter);
			// set correct server name to the records
			setServerInResults(filterResult, getServerConnection().serverName);
		} // if

		// populate the TreeTable
		fillAllData(filterResult);

		// Aufruf des Zurechtschneiden:
		initColumnWithAutoResize();

	}

	private void setupTreeTable() {
		// hide all special columns that are not interesting for migrations

		TableColumnChooser.hideColumns(getTreeTable(), new int[] {

				15

		});

		setRenderers();

		this.setupTreeTableListener();

	}

	private void setupTreeTableListener() // build up the listener framework to populate the context set
	{
		ListSelectionModel listSelectionModel = this.getTreeTable().getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}

	private void updateModel(MigrationResult[] filterResult) {
		// Walks the rows in parallel with the results, stopping at the shorter of the two.
		for (int i = 0; i < filterResult.length && i < getTreeTableModel().getRowCount(); i++) {
			// check data line by line
			MigrationResult result = filterResult[i];
			// Column 12 holds the row's migration id. When row and result are out of step, the
			// matching result is looked up by that id.
			String treeId = (String) getTreeTableModel().getValueAt(i, 12);
			String id = result.getMigrationId();
			// Check if rows are cut off and register by unique id
			if (!treeId.equals(id)) {
				result = getResultById(filterResult, treeId);
				if (result == null) {
					// A row without a matching result ends the update early, and
					// fireTableDataChanged below is skipped.
					return;
				}
			}
			MigrationTreeTableRow row = (MigrationTreeTableRow) getTreeTableModel().getRowAt(i);
            String key = result.getMigrationTask();
            String serverName = result.fromServer;
			MigrationDataObject data = new MigrationDataObject(key, serverName, result);
			Icon icon = StatusColor.getStateColorizedIcon(data.getState());
			// Only state, state icon, stop time and message are refreshed (columns 3, 2, 6 and 9);
			// the other cells keep their values.
			row.setValueAt(data.getState(), 3);
			row.setValueAt(icon, 2);
			row.setValueAt(data.getStopTim(), 6);
			row.setValueAt(data.getMsg(), 9);
		}
		sesamLogger.debug("MigrationByStatus fireTableDataChanged getTreeTableModel().getRowCount()=" + getTreeTableModel().getRowCount());
		// Listeners are notified only when there was at least one result.
		if (filterResult.length > 0) {
			getTreeTableModel().fireTableDataChanged();
		}
	}

	private MigrationResult getResultById(MigrationResult[] filterResult, String id) {
		for (int i = 0; i < filterResult.length; i++) {
			// Linear search; returns the first result whose migration id matches, or null.
			if (filterResult[i].getMigrationId().equals(id)) {
				return filterResult[i];
			}
		}
		return null;
	}

	/**
	 * @param results
	 * @param selectionFilter
	 * @return the results whose state is in the selection filter, or all if the filter is empty
	 */
	private MigrationResult[] filterResults(MigrationResult[] results, Vector<String> selectionFilter) {
		Vector<MigrationResult> vResults = new Vector<MigrationResult>();
		for (MigrationResult result : results) {
			// Each state code is mapped to its display string so it can be compared with the
			// checked names. Example: with one name checked, only results whose state maps to that
			// name are kept.
			String state = result.getState();
			String stat = StateString.getStateString(state);
			if (selectionFilter.contains(stat) || selectionFilter.size() == 0) {
				vResults.add(result);
			}
		}
		MigrationResult[] ret = vResults.toArray(new MigrationResult[vResults.size()]);
		return ret;
	}

	private void fillAllData(MigrationResult[] results) { // populate the table with data
		// (initialize)
		if (results == null) {
			// A null result set is treated as empty, so it rebuilds to an empty table when the
			// previous count was not 0.
			results = new MigrationResult[0];
		}
		filterResultsCount = 0;
		Vector<MigrationTreeTableRow> childs = new Vector<MigrationTreeTableRow>();
		Vector<String> idFromExpandedRows = null;
		boolean refillTable = false;

		if (oldResultSize != results.length) {

			oldResultSize = results.length;

			// Ids of expanded rows are captured before clear() discards the rows, so the expansion
			// can be restored below.
			idFromExpandedRows = getIdFromExpandedRows();


			getTreeTableModel().clear();

			refillTable = true;

			for (int i = 0; i < results.length; i++) {

				MigrationResult result = results[i];
				filterResultsCount++;

				String key = result.getMigrationTask();


				String id = result.getMigrationId();
				boolean isRootChild = false;
				String parent = result.getParentTask();

				// A result is top-level when it has no parent task, or when its task key equals
				// its own migration id.
				if (parent == null || parent.length() == 0) {
					isRootChild = true;
				} else {
					if (key.equals(id)) {
						isRootChild = true;
					}
				}

				String serverName = result.fromServer;

				MigrationDataObject data = new MigrationDataObject(key, serverName, result);

				MigrationTreeTableRow row = new MigrationTreeTableRow(data);

				if (isRootChild) {
					getTreeTableModel().addRow(row);
				} else if (treeViewMode) {
					String childKey = result.getTask();
					MigrationDataObject childData = new MigrationDataObject(childKey, serverName, result);
					MigrationTreeTableRow childRow = new MigrationTreeTableRow(childData);
					childs.add(childRow);
				} else {
					getTreeTableModel().addRow(row);
				}
			}

			if (!childs.isEmpty()) {

				Vector<MigrationTreeTableRow> parentRows = new Vector<MigrationTreeTableRow>();
				for (int i = 0; i < childs.size(); i++) {
					MigrationTreeTableRow row = childs.elementAt(i);

					// A child whose parent is not among the model's rows is added at the top level
					// instead of being dropped.
					MigrationTreeTableRow parent = findParentNode(row);
					if (parent != null) {
						getTreeTableModel().addRow(parent, row);
						parentRows.add(parent);
					} else {
						getTreeTableModel().addRow(row);
					}
				}

				// Parents that were expanded before the rebuild are expanded again, matched by
				// migration id.
				if (refillTable)
				{
					Iterator parentIt = parentRows.iterator();
					while (parentIt.hasNext()) {
						MigrationTreeTableRow row = (MigrationTreeTableRow)parentIt.next();
						String migrationId = row.getObj().getMigrationId();
						expandRowByMigrationId(migrationId, idFromExpandedRows);
					}
				}

				// This change notice is sent only when child rows were placed; otherwise the
				// addRow calls stand alone.
				getTreeTableModel().fireTableDataChanged();

			}

		} else // same number of results: only update the existing rows

		{
			updateModel(results);

		}

	}

	private Vector<String> getIdFromExpandedRows() {

		Vector<String> ids = new Vector<String>();
		// Only rows returned by getRows are checked, and their migration ids are collected.
		List rows = getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			MigrationTreeTableRow row = (MigrationTreeTableRow)it.next();
			if (row.isExpanded()) {
				String saveset = row.getObj().getMigrationId();
				ids.add(saveset);
			}
		}
		return ids;
	}

	private void expandRowByMigrationId(String id, Vector<String> migrationIdFromExpandedRows) {
		// Expands the row once for each time the id appears in the saved list; a row no longer
		// present is skipped.
		Iterator<String> idIt = migrationIdFromExpandedRows.iterator();
		while (idIt.hasNext())
		{
			String expandedId = idIt.next();
			if (expandedId.equals(id)) {

				MigrationTreeTableRow row = getRowById(id);
				if (row != null)
				{
					getTreeTableModel().expandRow(row, true);
				}
			}
		}
	}

	private MigrationTreeTableRow getRowById(String saveset) {
		// Linear search over the model's rows by migration id; returns null when there is no
		// match.
		List rows = getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			MigrationTreeTableRow row = (MigrationTreeTableRow)it.next();
			String rowSaveset = row.getObj().getMigrationId();
			if (rowSaveset.equals(saveset)) {
				return row;
			}
		}
		return null;
	}

	private void resetTreeTableCounter()
	{
	  // Forces the next fillAllData to rebuild whenever the new result count is not 0, since
	  // updateModel cannot move rows between the tree and flat layouts.
	  oldResultSize = 0;
	}

	@Override
	public void toggleViewmode() {
		treeViewMode = !treeViewMode;
		resetTreeTableCounter();
		if (treeViewMode) {
			getToolBar().getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Treetable"));
			getTreeTable().setShowTreeLines(true);
			// Column 1 is hidden in tree mode and shown again at position 1 in table mode, so the
			// flat list keeps that column.
			TableColumnChooser.hideColumn(getTreeTable(), 1);
		} else {
			getToolBar().getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
			getTreeTable().setShowTreeLines(false);
			if (!TableColumnChooser.isVisibleColumn(getTreeTable(), 1)) {
				TableColumnChooser.showColumn(getTreeTable(), 1, 1);
			}
		}
	   // Reloads at once so the table is rebuilt in the new layout.
	   doShow();
	}

	/**
	 * @param row
	 * @return the row whose migration id matches the parent task of the given row, or null
	 */
	private MigrationTreeTableRow findParentNode(MigrationTreeTableRow row) {
		MigrationTreeTableRow result = null;
		MigrationDataObject dataObject = (MigrationDataObject)row.getObj();
		// The child's parent task is compared with each row's migration id, and the first exact
		// match is returned.
		String parentTask = dataObject.getParentTask();
		Vector rows = (Vector)getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			MigrationTreeTableRow parentRow = (MigrationTreeTableRow)it.next();
			MigrationDataObject parentDataObject = parentRow.getObj();
			String parentKey = parentDataObject.getMigrationId();
			if (parentTask.compareTo(parentKey) == 0) {
				return parentRow;
			}
		}
		return result;
	}

	@Override
	protected void doOpenActions() {
		// The order matters: customInit creates and registers the listener, and runOnce then
		// attaches it to the table selection.
		customInit();
		super.byStatusOpenActions();
		runOnce();
	}

	@Override
	protected void doCloseActions() {
		super.byStatusCloseActions();
	}

	private void setRenderers() {
	}

	protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input) {
		// Note the argument order: input is the key searched for, and colSettings is the text
		// searched.
		String s = extractValue(input, colSettings);

		// A missing or empty value means visible. A value starting with '0' means hidden; anything
		// else means visible.
		if (s == null || s.isEmpty()) {
			result.add(new Boolean(true));
		} else {
			if (s.charAt(0) == '0') {
				result.add(new Boolean(false));
			} else {
				result.add(new Boolean(true));
			}
		}
		return result;
	}

	private String extractValue(String id, String result) {
		int beginIndex = 0;
		int endIndex = 0;
		String s = null;
		beginIndex = result.indexOf(id);
		if (beginIndex < 0) {
			return null;
		}
		// Skips the key and one separator character. If a bracket follows, returns the text up to
		// the first "]". Example: key "col1" in "col1=[0];" gives "0". Without a bracket, null is
		// returned.
		String str = result.substring((beginIndex + id.length()) + 1);

		if (str.startsWith("[")) {
			beginIndex = 1;
			endIndex = str.indexOf("]");
			s = str.substring(beginIndex, endIndex);
		}

		return s;
	}

	private void refresher_timer_propertyChange(PropertyChangeEvent e) {
		// We're automagically called by the timer task running in the background as
		// long as
		// it is active.

		// Invert the traffic lights each time we get one of these.

		toggleRefresherIcon();

		// Clicking Show runs its action listeners exactly as a user click would, so each timer
		// tick triggers a refresh.
		getToolBar().getButtonShow().doClick();

	}

	 private void toggleRefresherIcon() {
		 getRefresher().toggleRefreshIcon();
	 }

    @Override
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        // Clearing the data access makes the next getDataAccess build a new one for this
        // connection.
        setDataAccess(null);
    }

    @Override
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    @Override
    public void setDataAccess(TreeDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    @Override
    public TreeDataAccess getDataAccess() {
        // The data access is created lazily, bound to the connection current at that moment.
        if (dataAccess == null)
            dataAccess = new TreeDataAccess(getServerConnection());
        return dataAccess;
    }

    @Override
    public void setButtons(boolean b) {
        getToolBar().setButtons(b);
    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // A new printer is built for each page call, using the current table and title.
        TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());
        return tablePrinter.print(g, pageFormat, pageIndex);
    }

	private JPopupMenu getTreeTablePopupMenu() {
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = new JPopupMenu();
		}
		return treeTablePopupMenu;
	}
	private class SymTreeTableMouseListener extends java.awt.event.MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {

			// double click detection
			if (SwingUtilities.isLeftMouseButton(e)) {

				// A double left-click acts like the Properties button.
				if (e.getClickCount() > 1) {
					getToolBar().getButtonProperties().doClick();
				}
			} else {

				if (SwingUtilities.isRightMouseButton(e)) {
					// The popup is emptied and rebuilt on every right-click. The row under the
					// pointer is selected first, so the menu actions apply to that row.
					getTreeTablePopupMenu().removeAll();

					Point p = e.getPoint();
					int rowNumber = getTreeTable().rowAtPoint(p);
					// set selection
		            javax.swing.ListSelectionModel model = getTreeTable().getSelectionModel();
		            model.setSelectionInterval(rowNumber, rowNumber);
					getTreeTablePopupMenu().add(miProperties);
					getTreeTablePopupMenu().add(new JSeparator());
					getTreeTablePopupMenu().add(miSetSearchField);
					getTreeTablePopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
				}
			}
		}
	}

	@Override
	public void updateTreeContent() {
		// A content update is a full doShow, so it goes through the same rebuild-or-patch decision
		// as the Show button.
		doShow();
	}

	@Override
	public void saveTreeContent() {
		// nothing to save here
	}

}
