/*
 * Shows restore results in an internal frame as a tree table, filtered by date range, client and
 * result state, for either the selected server or every server in the server list. Opening the
 * frame runs customInit, restores the filter panes, then runOnce sets the connection, fills the
 * combo boxes, applies the user's saved state filter, sets up the table and shows the first
 * results. doShow reads the From, To, client and state controls; populateTreeTable queries and
 * filters per server, and fillAllData either rebuilds the model or updates rows in place. The
 * server connection and its lazily built TreeDataAccess are shared state: each setServerConnection
 * drops the data access, so later queries go to that server. Closing the frame saves the refresher
 * state, column visibility and the state filter for the user.
 */
package de.dorrora.sesam.gui.client.status.restore;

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
import de.dorrora.sesam.gui.client.renderer.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.CheckBoxPanel;
import de.dorrora.sesam.gui.client.status.DateCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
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
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXTable;

/**
 * Implements Printable so the tree table can be printed page by page through TreeTablePrinter.
 */
public class RestoreByStatus<object> extends ByStatusInternalFrame implements
		Printable {
	private static final long serialVersionUID = 563110876694190817L;
	private ImageIcon restoreIcon = null;
	private JPanel jContentPane = null;

	private de.dorrora.sesam.gui.common.SesamLogger sesamLogger = SesamLogger
			.getInstanceWithoutFileLog();
	/**
	 * Single handler for toolbar actions, combo item events and table mouse and selection events.
	 * It is created in registerListeners during customInit, so anything that registers it, such as
	 * setupTreeTableListener, must run after customInit.
	 */
	private RestoreByStatusListener listener = null;
	/**
	 * When true, results with a parent task go to a separate child list instead of being added to
	 * the model directly; toggleViewmode flips it.
	 */
	private boolean treeViewMode = false;
	/**
	 * One-shot flag: populateTreeTable switches the table to auto-resize all columns once results
	 * are non-empty, then clears it.
	 */
	private boolean autoResize = false;
	private boolean initTableModel = true;
	/**
	 * Result count from the last full rebuild. fillAllData rebuilds only when the new count
	 * differs; the start value -1 forces a rebuild on the first show.
	 */
	public int oldResultSize = -1;

	private static final int MAX_VALUE_LENGTH = 4096;

	/**
	 * This is the default constructor
	 */
	public RestoreByStatus() {
		super(1);
		// initialize only adds the frame listener; the real UI setup waits until the frame is
		// opened.
		initialize();
	}

	/**
	 * Sets the restore icon and the client model. It shows only the From/To and states panes,
	 * hides the read-check, task type and task name panes, then creates and registers the
	 * listener.
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		restoreIcon = new ImageIcon(imageIcons.getImage("restore"));
		this.setFrameIcon(this.restoreIcon);
		getClientCB().setModel(clientCBModel);
		getTaskPaneFromTo().setVisible(true);
		getTaskPaneStates().setVisible(true);
		getTaskPaneReadCheck().setVisible(false);
		getTaskTypesPanel().setVisible(false);
		getTaskNamesPane().setVisible(false);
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

	/**
	 * Passes parent to the listener. This is only called when the frame opens, so a parent set by
	 * the Frame constructor after this() is already in place.
	 */
	private void registerListeners() {
		listener = new RestoreByStatusListener(parent, this);
		getToolBar().getButtonShow().addActionListener(listener);
		getToolBar().getButtonProperties().addActionListener(listener);
		getToolBar().getButtonView().addActionListener(listener);
		getToolBar().getButtonExpand().addActionListener(listener);
		getToolBar().getButtonCollapse().addActionListener(listener);
		getToolBar().getButtonHelp().addActionListener(listener);
		getToolBar().getButtonPrint().addActionListener(listener);
		getToolBar().getButtonBreak().addActionListener(listener);
		getToolBar().getButtonStatistic().addActionListener(listener);
		getToolBar().getButtonFilter().addActionListener(listener);

		// Changes to the date combos and the all-servers box also reach the listener, as item
		// events.
		getFromCB().addItemListener(listener);
		getToCB().addItemListener(listener);
		getAllServers().addItemListener(listener);
	}

	/**
	 * this() only adds the frame listener, so assigning parent afterwards still comes before any
	 * use in registerListeners.
	 */
	public RestoreByStatus(Frame parent) {
		this();
		this.parent = parent;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// All building happens on open and all saving on close, so a frame that is never shown
		// touches neither the database nor the stored settings.
		this.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameOpened(
					InternalFrameEvent e) {
				doOpenActions();
			}

			public void internalFrameClosed(
					InternalFrameEvent e) {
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
		// Lazily builds a border layout panel with the by-status panel in the centre, and returns
		// the same panel on every later call.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getByStatusPanel(), BorderLayout.CENTER);
		}

		return jContentPane;
	}

	/**
	 * Initializes the GUI state and shows the results when the frame is opened
	 * */
	public void runOnce() {
		// A missing masterMode counts as "0"; only "1" shows the all-servers check box.
		String sMaster = Globals.getClipped("masterMode");
		if (sMaster == null)
			sMaster = "0";
		if (sMaster.equals("1")) {
			getAllServers().setVisible(true);
		}

		String serverName = (String) Globals.getServerCBModel()
				.getSelectedItem();
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		this.setServerConnection(dbConnection);

		// The value is read again here without the default, so a missing masterMode also adds the
		// server name to the title.
		if (!"0".equals(Globals.getClipped("masterMode")))
			this.setTitle(LocalStrings.getString("TaskByStatus.Title_Restore_by_state")
					+ LocalStrings.getString("TaskByStatus.Title_Server_") + dbConnection.serverName + "]");
		fillComboBoxes();

		getToolBar().getButtonShow().setEnabled(true);
		getToolBar().getButtonStatistic().setEnabled(false);
		getToolBar().getButtonFilter().setEnabled(true);
		getToolBar().getButtonStatistic().setVisible(false);
		getToolBar().getButtonPrint().setEnabled(true);
		getToolBar().getButtonView().setEnabled(true);
		getToolBar().getButtonExpand().setEnabled(false);
		getToolBar().getButtonCollapse().setEnabled(false);
		getToolBar().getButtonView().setEnabled(false);
		// The saved state filter must be in the check boxes before doShow, so that the first query
		// already uses it.
		setUsersFilterSet();
		// Needs the listener created by customInit, which doOpenActions runs before runOnce.
		setupTreeTable();
		doShow();
	}

	/**
	 * A right-button press places the popup at the mouse's screen position, adds the check box
	 * menu item and shows the popup.
	 */
	class ToolbarMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			super.mousePressed(e);
			if (e.getButton() == MouseEvent.BUTTON3) {
				getPopupMenu().setLocation(e.getXOnScreen(), e.getYOnScreen());
				getPopupMenu().add(getCheckBoxMenuItem());
				getPopupMenu().setVisible(true);
			}
		}

	}

	/**
	 * resetTreeTableCounter
	 */
	public void resetTreeTableCounter() {
		// Uses 0 rather than the initial -1, so the next fillAllData rebuilds unless the new
		// result count is also 0.
		oldResultSize = 0;
	}

	/**
	 * Resetting the counter and clearing the model sends fillAllData down its rebuild path, so
	 * rows are re-added under the new mode.
	 */
	void toggleViewmode() {
		resetTreeTableCounter();
		treeViewMode = !treeViewMode;
		getTreeTable().setShowTreeLines(treeViewMode);
		getTreeTableModel().clear();
		doShow();
	}

	/**
	 * Empties all three combos, puts "*" back as the first client entry, and disables the combos
	 * while they are refilled. In all-servers mode each server is connected in turn and its dates
	 * are filled, so the connection is left on the last server in the list.
	 */
	private void fillComboBoxes() {
		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);
		getFromCB().removeAllElements();
		getToCB().removeAllElements();
		clientCBModel.removeAllElements();
		clientCBModel.insertElementAt("*", 0);
		if (getAllServers().isSelected()) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = Globals.getConnection(serverName);
				this.setServerConnection(dbConnection);
				fillRestoreCBs();
			}
		} else {
			String serverName = (String) Globals.getServerCBModel()
					.getSelectedItem();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			this.setServerConnection(dbConnection);
			fillRestoreCBs();
		}
		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);
	}

	/**
	 * Builds a temporary VVComboBox from the result dates and copies its entries into both From
	 * and To; with no dates both stay empty. It then preselects From from the newest start and
	 * refills the clients.
	 */
	private void fillRestoreCBs() {
		VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);
		String[] dates = getDataAccess().getSesamDatesFromResults();
		if (dates != null) {
			filler.fill(vvCB, dates, true);
			filler.copy(vvCB, getFromCB());
			filler.copy(vvCB, getToCB());
		}

		String newestStart = getDataAccess().getNewestStartFromResults();
		selectFromCBIndex(newestStart);
		fillClientCB();
	}

	/**
	 * Compares only the first 10 characters of the newest start with each new-day start time. The
	 * first entry whose prefix is not greater wins, and the first 11 characters of that entry plus
	 * "00:00:00" become the From value. The loop stops only on a match, so the array must hold
	 * such an entry.
	 */
	private void selectFromCBIndex(String newestStart) {
		String[] newdayStartTimes = getDataAccess()
				.getNewdayStartTimesFromResults();
		if (newdayStartTimes != null && newestStart != null
				&& newestStart.length() > 10) {
			int i = 0;
			boolean find = true;
			while (find) {
				if (newestStart.substring(0, 10).compareTo(
						newdayStartTimes[i].substring(0, 10)) >= 0) {
					String value = newdayStartTimes[i].substring(0, 11)
							+ "00:00:00";
					getFromCB().setSelectedValue(value);
					refillToCB();
					find = false;
				} else {
					i++;
				}
			}
		} else if (newdayStartTimes != null || newestStart != null) {
			if (newdayStartTimes == null) {
				// Without new-day times the newest start itself is cut to midnight: its first 11
				// characters plus "00:00:00".
				String item = newestStart.substring(0, 11) + "00:00:00";
				getFromCB().setSelectedItem(item);
				refillToCB();
			} else if (newestStart == null) {
				// Without a newest start, the first To entry is selected if there is one.
				int listLength = getToCB().getModel().getSize();
				if (listLength > 0) {
					getToCB().setSelectedIndex(0);
					refillToCB();
				}
			}

		}

	}

	/**
	 * Copies each From entry and its value into To, skipping any entry whose item or value is
	 * null.
	 */
	void refillToCB() {
		getToCB().removeAllElements();
		int itemCount = getFromCB().getItemCount();
		Object item;
		Object value;
		for (int index = 0; index <= itemCount; index++) {
			item = getFromCB().getItemAt(index);
			value = getFromCB().getValueForItem(item);
			if (item != null && value != null)
				getToCB().addItemValue(item, value);
		}
	}

	/**
	 * Moves From when the user has moved To past it, keeping the earlier gap between From and the
	 * last To index. Example: From 2, last To 1 and new To 5 give offset 1 and a new From of 6,
	 * which is lowered to itemCount - 1 if the list is shorter. Indices below 0 are raised to 0.
	 */
	public void setDependingFromCBIndex() {
		int offset;
		int newfromIndex;
		// First we get the indices of the currently selected
		// items of the 2 comboboxes
		int itemCount = getFromCB().getItemCount();
		int selectedFromIndex = getFromCB().getSelectedIndex();
		int selectedToIndex = getToCB().getSelectedIndex();
		int lastToIndex = getLastSelectedToCBIndex();
		// We calculate the gap between these indices:
		offset = selectedFromIndex - lastToIndex;
		if (selectedFromIndex < selectedToIndex) {
			newfromIndex = selectedToIndex + offset;
			if (newfromIndex >= itemCount)
				newfromIndex = itemCount - 1;
			else
			// Keep the new index within the lower bound:
			if (newfromIndex <= 0)
				newfromIndex = 0;
			getFromCB().setSelectedIndex(newfromIndex);
		}
		// Last step sets the new lastSelectedToCBIndex:
		setLastSelectedToCBIndex(selectedToIndex);
	}

	/**
	 * Replaces the client names with the current server's clients and puts "*" first; index 0 is
	 * selected whenever the list has entries.
	 */
	private void fillClientCB() {
		String[] names = getDataAccess().getNamesFromClients();
		clientCBModel.setItems(names);
		clientCBModel.insertElementAt("*", 0);
		if (getClientCB().getItemCount() > 0)
			getClientCB().setSelectedIndex(0);
	}

	/**
	 * Widens the range to whole days: From keeps its first 11 characters plus "00:00:00", and To
	 * its first 11 plus "23:59:59". Values of 10 characters or fewer, or null, are passed on
	 * unchanged.
	 */
	void doShow() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean useAllServers = getAllServers().isSelected();
		String from = (String) getFromCB().getSelectedValue();
		String to = (String) getToCB().getSelectedValue();
		if (from != null && from.length() > 10)
			from = from.substring(0, 11) + "00:00:00";
		if (to != null && to.length() > 10)
			to = to.substring(0, 11) + "23:59:59";
		String chosenClientOrSlr = (String) getClientCB().getSelectedItem();

		// The checked states become the state filter; an empty vector lets every state through in
		// filterResults.
		Vector selectionFilter = getCheckboxPanel().getChecked();
		this.populateTreeTable(useAllServers, from, to, chosenClientOrSlr,
				selectionFilter);

		// Exceptions from enabling Properties are ignored, so the view is still revalidated and
		// the cursor reset.
		try {
			getToolBar().getButtonProperties().setEnabled(true);
		} catch (Exception e) {
		}
		revalidate();
		repaint();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Fetches type "R" results for the chosen range and client, filters them by state, tags each
	 * with its server's name and hands the array to fillAllData. In all-servers mode each server
	 * is queried in turn and the arrays are merged; an empty array from an earlier server is
	 * replaced by the next one. The connection stays on the last server queried.
	 */
	private void populateTreeTable(boolean useAllServers, String from,
			String to, String chosenClient, Vector selectionFilter) {
		filterResultsCount = 0;
		int i = 0;
		RestoreResult[] restoreResults;
		RestoreResult[] filterResults;
		RestoreResult[] allResults = null;
		if (useAllServers) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				this.setServerConnection(Globals.getConnection(serverName));
				// Only the all-servers path calls getResults before getRestoreResults.
				getDataAccess().getResults(from, to, chosenClient);
				restoreResults = getDataAccess().getRestoreResults(from, to,
						chosenClient, "R");
				filterResults = this.filterResults(restoreResults,
						selectionFilter);
				// Labels every filtered result with the current server's name before it is merged
				// with the other servers' results.
				this.setServerInResults(filterResults, this.getServerConnection().serverName);
				if (allResults == null || allResults.length == 0)
					allResults = filterResults;
				else
					allResults = MergeArrays
							.<RestoreResult> arrayMerge(new RestoreResult[][] {
									allResults, filterResults });
			}
		} else {
			String serverName = (String) Globals.getServerCBModel()
					.getSelectedItem();
			this.setServerConnection(Globals.getConnection(serverName));
			restoreResults = getDataAccess().getRestoreResults(from, to,
					chosenClient, "R");
			allResults = this.filterResults(restoreResults, selectionFilter);
			this.setServerInResults(allResults, this.getServerConnection().serverName);
		}
		this.fillAllData(allResults);
		if (autoResize && filterResultsCount != 0) {
			getTreeTable().setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
			autoResize = false;

		}
		getTreeTable().setExpandAllAllowed(true);
	}

	private void setupTreeTable() {
		setRenderers();
		setColumnVisibility();
		setupTreeTableListener();
	}

	private void setupTreeTableListener() {
		getTreeTable().addMouseListener(listener);
		ListSelectionModel listSelectionModel = getTreeTable()
				.getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}

	/**
	 * Updates rows in place, taking the result at the same index. If a row's id in model column 16
	 * differs from that result's restore id, the array is searched for the id. If none is found,
	 * the method returns at once and later rows keep their old values. It refreshes state (columns
	 * 1 and 2), stop time (4), size (5) and message (9). fillAllData calls it only when the count
	 * matches the last rebuild.
	 */
	private void updateModel(RestoreResult[] filterResult) {
		RestoreResult res;
		for (int i = 0; i < getTreeTableModel().getRowCount(); i++) {
			res = filterResult[i];
			String treeId = (String) getTreeTableModel().getValueAt(i, 16);
			String id = res.getRestoreId();
			if (!treeId.equals(id)) {
				res = getResultBySaveset(filterResult, treeId);
				if (res == null) {
					return;
				}
			}
			RestoreTreeTableRow row = (RestoreTreeTableRow) getTreeTableModel()
					.getRowAt(i);
			String state = StateString.getStateString(res.getState());
			row.setValueAt(state, 2);
			row.setValueAt(state, 1);
			row.setValueAt(res.getStopTim(), 4);
			row.setValueAt(res.getSize(), 5);
			row.setValueAt(res.getMsg(), 9);
			getTreeTableModel().fireTableRowsUpdated(i, i);
		}
	}

	/**
	 * Linear search on restore id that returns the first match, or null when no result carries the
	 * id.
	 */
	private RestoreResult getResultBySaveset(RestoreResult[] filterResult,
			String id) {
		for (int i = 0; i < filterResult.length; i++) {
			if (filterResult[i].getRestoreId().equals(id))
				return filterResult[i];
		}
		return null;
	}

	/**
	 * A null result array counts as empty. When the count differs from oldResultSize, the model is
	 * cleared and rebuilt row by row, and the size label shows the new count; otherwise
	 * updateModel refreshes the existing rows.
	 */
	private void fillAllData(RestoreResult[] results) {
		if (results == null)
			results = new RestoreResult[0];
		filterResultsCount = 0;
		RestoreTreeTableRow row;
		Vector<RestoreTreeTableRow> childs = new Vector<RestoreTreeTableRow>();

		String state;
		String stat, key;
		String serverName;
		Vector<String> idFromExpandedRows = null;
		boolean refillTable = false;
		if (this.oldResultSize != results.length) {
			this.oldResultSize = results.length;
			getTreeTableModel().clear();
			idFromExpandedRows = this.getIdFromExpandedRows();
			refillTable = true;
			// Fill the model:
			for (int i = 0; i < results.length; i++) {
				RestoreResult restoreResult = results[i];
				state = restoreResult.getState();
				stat = StateString.getStateString(state);
				filterResultsCount++;
				key = restoreResult.getSaveset();

				boolean isRootChild = false;
				String parent = restoreResult.getParentTask();
				// A result with a null or empty parent task is a top-level row and is always added
				// to the model.
				if (parent == null || parent.length() == 0) {
					isRootChild = true;
				}
				state = restoreResult.getState();
				stat = StateString.getStateString(state);
				// Writes the display state back into the result, so from here on the result holds
				// the display text rather than the raw code.
				restoreResult.setState(stat);
				serverName = restoreResult.fromServer;
				RestoreDataObject data = new RestoreDataObject(key, serverName,
						restoreResult);
				if (!refillTable)
					this.compareAndSetNewDataValues(data, i);
				else {
					row = new RestoreTreeTableRow(data);
					if (isRootChild) {
						getTreeTableModel().addRow(row);
					} else {
						if (treeViewMode) {
							childs.add(row);
						} else
							getTreeTableModel().addRow(row);
					}
				}
			}
			getByStatusPanel().getCenterJIdeLabel().setText(LocalStrings.getString("TaskByStatus.Label_size_")
					+ this.oldResultSize);
		} else {
			this.updateModel(results);
		}
	}

	/**
	 * Keeps results whose display state appears in the selection; an empty selection keeps all
	 * results. The order of the input array is kept.
	 */
	private RestoreResult[] filterResults(RestoreResult[] results,
			Vector<String> selectionFilter) {
		Vector<RestoreResult> vResults = new Vector<RestoreResult>();
		for (RestoreResult result : results) {
			String state = result.getState();
			String stat = StateString.getStateString(state);
			if (selectionFilter.contains(stat) || selectionFilter.size() == 0) {
				vResults.add(result);
			}
		}
		RestoreResult[] ret = (RestoreResult[]) vResults
				.toArray(new RestoreResult[vResults.size()]);
		return ret;
	}

	/**
	 * Returns true when the row at this index has the same restore id and the same toString. With
	 * the same id but different text, it writes message, date, start, state and stop into columns
	 * 9, 8, 3, 2, 1 and 4, then returns false. A different id returns false and changes nothing.
	 */
	private boolean compareAndSetNewDataValues(RestoreDataObject data, int row) {
		RestoreTreeTableRow rowOld = (RestoreTreeTableRow) getTreeTableModel()
				.getRowAt(row);
		RestoreDataObject val = (RestoreDataObject) rowOld.getObj();
		getTreeTable().getRowCount();
		String s1 = val.getRestoreId();
		String s2 = data.getRestoreId();
		if (s1.equals(s2)) {
			val.getState();
			s1 = val.toString();
			s2 = data.toString();
			if (s1.equals(s2))
				return true;
			else {
				// Die Werte werden von unserem dataObjects in die
				// TreeTable gesetzt:
				getTreeTable().setValueAt(data.getMsg(), row, 9);
				getTreeTable().setValueAt(data.getSesamDate(), row, 8);
				getTreeTable().setValueAt(data.getStartTim(), row, 3);
				getTreeTable().setValueAt(data.getState(), row, 2);
				getTreeTable().setValueAt(data.getState(), row, 1);
				getTreeTable().setValueAt(data.getStopTim(), row, 4);
				getTreeTableModel().fireTableRowsUpdated(row, row);
			}
		}
		return false;
	}

	/**
	 * Collects the restore ids of expanded rows, in model order.
	 */
	private Vector<String> getIdFromExpandedRows() {
		Vector<String> v = new Vector<String>();
		List rows = getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		RestoreTreeTableRow row;
		while (it.hasNext()) {
			row = (RestoreTreeTableRow) it.next();
			if (row.isExpanded()) {
				String saveset = row.getObj().getRestoreId();
				v.add(saveset);
			}
		}
		return v;
	}

	/**
	 * Linear search for a result with the given restore id.
	 */
	private boolean isIdInResults(String id, RestoreResult[] results) {
		for (RestoreResult result : results) {
			if (result.getRestoreId().equals(id))
				return true;
		}
		return false;
	}

	/**
	 * Like getIdFromExpandedRows, but it collects savesets instead of restore ids.
	 */
	private Vector<String> getSaveSetFromExpandedRows() {
		Vector<String> v = new Vector<String>();
		List rows = getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		RestoreTreeTableRow row;
		while (it.hasNext()) {
			row = (RestoreTreeTableRow) it.next();
			if (row.isExpanded()) {
				String saveset = row.getObj().getSaveset();
				v.add(saveset);
			}
		}
		return v;
	}

	/**
	 * Removes only the first row whose saveset equals the argument, and returns whether a row was
	 * removed.
	 */
	public boolean removeRowBySaveSet(String saveset) {
		for (int i = 0; i < getTreeTableModel().getRowCount(); i++) {
			RestoreTreeTableRow row = (RestoreTreeTableRow) getTreeTableModel()
					.getRowAt(i);
			String tmpSaveset = row.getObj().getSaveset();
			if (saveset.equals(tmpSaveset)) {
				getTreeTableModel().removeRow(i);
				return true;
			}
		}
		return false;

	}

	/**
	 * Same type code that populateTreeTable passes to getRestoreResults.
	 */
	public char getRestoreType() {
		return 'R';
	}

	/**
	 * Scans the model rows for the one whose restore id equals this row's parent task, and returns
	 * null when there is none.
	 */
	private RestoreTreeTableRow findParentNode(RestoreTreeTableRow row) {
		RestoreTreeTableRow parentRow;
		RestoreDataObject dataObject = (RestoreDataObject) row.getObj();
		String parentTask = dataObject.getParentTask();
		RestoreDataObject parentDataObject;
		java.util.Vector v = (java.util.Vector) getTreeTableModel().getRows();
		java.util.Iterator it = v.iterator();
		while (it.hasNext()) {
			parentRow = (RestoreTreeTableRow) it.next();
			parentDataObject = (RestoreDataObject) parentRow.getObj();
			String parentKey = parentDataObject.getRestoreId();
			if (parentTask.compareTo(parentKey) == 0)
				return parentRow;
		}
		return null;
	}

	private void collapseFilterBoxes() {
		boolean collapsed = true;
		boolean animated = true;
		JXCollapsiblePane collapsiblePane = getCollapsiblePane();
		// Placer supplies the saved animation and collapsed state for each pane.
		animated = Placer.getPaneAnimated(collapsiblePane);
		collapsiblePane.setAnimated(animated);
		collapsed = Placer.getPaneCollapsed(collapsiblePane);
		collapsiblePane.setCollapsed(collapsed);
		CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
		CollapsiblePane taskPanePaneStates = getTaskPaneStates();
		// A veto on the first setCollapsed skips the states pane as well, and the exception is
		// dropped.
		try {
			boolean collapsedFromTo = Placer.getPaneCollapsed(taskPaneFromTo);
			taskPaneFromTo.setCollapsed(collapsedFromTo);
			boolean collapsedStates = Placer.getPaneCollapsed(taskPanePaneStates);
			taskPanePaneStates.setCollapsed(collapsedStates);
		} catch (PropertyVetoException pve) {
		}
	}

	/**
	 * Order matters: customInit creates the listener that runOnce registers on the table, and the
	 * refresher joins the toolbar only after the first show.
	 */
	void doOpenActions() {
		customInit();
		collapseFilterBoxes();
		this.runOnce();
		getToolBar().add(this.getRefresher());
		Placer.setSelected(this.getRefresher());
	}

	void doCloseActions() {
		// The refresher's selected state is saved before its timer is stopped.
		Placer.saveSelected(getRefresher());
		getRefresher().stop();
		saveColumnVisibility();

		// Must precede saveMediaPoolsFilterSet, which stores getFilterSet() as text.
		retrieveFilterFromGUI();
		saveMediaPoolsFilterSet();
		Placer.saveBounds(getTaskPaneFromTo());
		Placer.saveBounds(getTaskPaneStates());
		Placer.saveBounds(getCollapsiblePane());
	}

	/**
	 * Renderers are set by column index. Columns 1 and 2 show state, 3 and 4 date-time, 5 byte
	 * sizes and 8 a date; the rest use the generic object renderer. These indices match those
	 * written by updateModel and compareAndSetNewDataValues.
	 */
	private void setRenderers() {
		getColumnModel().getColumn(11)
				.setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(1)
				.setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(2)
				.setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(10)
				.setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(15)
				.setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(0)
				.setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(8)
				.setCellRenderer(new DateCellRenderer());
		getColumnModel().getColumn(3)
				.setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(4)
				.setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(12)
				.setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(5)
				.setCellRenderer(new ByteStringCellRenderer());
		getColumnModel().getColumn(13)
				.setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(14)
				.setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(7)
				.setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(9)
				.setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(16)
				.setCellRenderer(new ObjectCellRenderer());
	}

	/**
	 * Builds one visibility flag per column key in a fixed order, eleven entries in all.
	 */
	private Vector<Boolean> transferColSettingsToVector(String colSettings) {
		Vector<Boolean> result = new Vector<Boolean>();
		result = addColValue(colSettings, result, RestoreResult.TASK);
		result = addColValue(colSettings, result, RestoreResult.SERVER);
		result = addColValue(colSettings, result, RestoreResult.STATE);
		result = addColValue(colSettings, result, RestoreResult.DATUM);
		result = addColValue(colSettings, result, RestoreResult.START_TIM);
		result = addColValue(colSettings, result, RestoreResult.STOP_TIM);
		result = addColValue(colSettings, result, RestoreResult.SOURCE_POOL);
		result = addColValue(colSettings, result, RestoreResult.TARGET_POOL);
		result = addColValue(colSettings, result, RestoreResult.MSG);
		result = addColValue(colSettings, result, RestoreResult.PARENT_TASK);
		result = addColValue(colSettings, result, RestoreResult.ID);
		return result;
	}

	/**
	 * A missing or empty value means visible. A value starting with '0' means hidden, and any
	 * other first character means visible.
	 */
	protected Vector<Boolean> addColValue(String colSettings,
			Vector<Boolean> result, String input) {
		String s = extractValue(input, colSettings);
		if (s == null || s.isEmpty()) {
			result.add(new Boolean(true));
			return result;
		}
		if (s.charAt(0) == '0')
			result.add(new Boolean(false));
		else
			result.add(new Boolean(true));
		return result;
	}

	/**
	 * Skips the id and one following separator character. If the rest starts with the open-bracket
	 * marker, it returns the text from index 1 up to the first close marker; otherwise it returns
	 * null. Index 1 assumes a one-character open marker.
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

	/**
	 * A new TreeTablePrinter is made for every page request, and its return value is passed on as
	 * the Printable page result.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		TreeTablePrinter tablePrinter = new TreeTablePrinter(this.getTreeTable(),
				this.getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);

	}

	private JToolBar getMainToolBar() {
		return MainToolBar.getMainToolBar(parent);
	}

	/**
	 * Instantiates the refresh button
	 * 
	 * @return RefreshButton Object
	 */
	public RefreshButton getRefresher() {
		// Built lazily once. A "timer" property change toggles the icon and clicks Show, and a
		// user click that leaves the button selected clicks Show at once.
		if (refresher == null) {
			refresher = new RefreshButton();
			String toolTipName = de.dorrora.sesam.gui.client.LocalStrings
					.getString("RefreshButton.Tooltip_Restore");
			refresher.setName("RefreshButtonTask");
			refresher.setToolTipText(toolTipName);
			refresher
					.addPropertyChangeListener(new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent e) {
							sesamLogger
									.debug("TaskByStatus.refresher_icon_propertyChange="
											+ e.getPropertyName());
							if ("timer".equals(e.getPropertyName())) {
								refresher_timer_propertyChange(e);
							}
						}
					});
			refresher.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sesamLogger
							.debug("TaskByStatus.refresher actionPerformed="
									+ e.getSource());
					if (refresher.isSelected()) {
						getToolBar().getButtonShow().doClick();
					}
				}
			});
		}
		return refresher;
	}

	/* When timeout then call this: */
	private void refresher_timer_propertyChange(
			PropertyChangeEvent e) {
		toggleRefresherIcon();
		getToolBar().getButtonShow().doClick();
	}

	/*
	 * toggle the icon between 2 icons to indicate it 's running
	 */
	private void toggleRefresherIcon() {
		getRefresher().toggleRefreshIcon();
	}

	public CollapsiblePane getRestorePaneReadCheck() {
		return getByStatusPanel().getTaskPaneReadCheck();
	}

	public CollapsiblePane getTaskPaneStates() {
		return getByStatusPanel().getTaskPaneStates();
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

	public CollapsiblePane getTaskPaneFromTo() {
		return getByStatusPanel().getTaskPaneFromTo();
	}

	public JXCollapsiblePane getCollapsiblePane() {
		return getByStatusPanel().getCollapsiblePane();
	}

	/**
	 * Dropping the data access makes the next getDataAccess build one for this connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Lazily creates the data access for the current connection and keeps it until
	 * setServerConnection replaces the connection.
	 */
	public TreeDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new TreeDataAccess(getServerConnection());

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
		return getByStatusPanel().getByStatusFilterPanel().getCheckboxPanel();
	}

	public void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Reads the user's "restore_filter" default and ticks the matching state boxes. A null or
	 * empty default leaves the boxes as they are.
	 */
	private void setUsersFilterSet() {
		Vector vStates;
		String result = readMediaPoolsFilterSet();
		if (result == null || "".equals(result))
			return;
		vStates = extract("resultStates", result);
		if (vStates.size() > 0)
			interpretMediaStatesVector(vStates);
	}

	private String readMediaPoolsFilterSet() {
		String key = "restore_filter";
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefaultsValue(key, userName);
		return result;
	}

	/**
	 * Same bracket parsing as extractValue, but it splits the content into a comma list. It
	 * returns an empty vector when the open marker does not follow.
	 */
	private Vector extract(String id, String result) {
		Vector v = new Vector<String>();
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = str.indexOf(squaredBracketClose);
			String s = str.substring(beginIndex, endIndex);
			v = strToVector(s);
		}
		return v;
	}

	/**
	 * Maps codes to check boxes: q queued, a active, 0 success, 1 info, 3 cancelled, 2 error. It
	 * only ticks boxes and never clears them, and other tokens such as "-" are ignored.
	 */
	private void interpretMediaStatesVector(Vector states) {
		for (int i = 0; i < states.size(); i++) {
			if ("q".equals(states.elementAt(i)))
				getCheckboxPanel().getQueuedCB().setSelected(true);
			if ("a".equals(states.elementAt(i)))
				getCheckboxPanel().getActiveCB().setSelected(true);
			if ("0".equals(states.elementAt(i)))
				getCheckboxPanel().getSuccessCB().setSelected(true);
			if ("1".equals(states.elementAt(i)))
				getCheckboxPanel().getInfoCB().setSelected(true);
			if ("3".equals(states.elementAt(i)))
				getCheckboxPanel().getCancelledCB().setSelected(true);
			if ("2".equals(states.elementAt(i)))
				getCheckboxPanel().getErrorCB().setSelected(true);
		}
	}

	/**
	 * StringTokenizer skips empty tokens, so "q,,a " gives [q, a] after trimming.
	 */
	private Vector strToVector(String items) {
		Vector v = new Vector<String>();
		StringTokenizer st = new StringTokenizer(items, ",");
		try {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				v.add(token.trim());
			}
		} catch (NoSuchElementException nee) {
		}
		return v;
	}

	/**
	 * reads the current filter selection into the filterset which can be saved
	 * lateron
	 */
	private void retrieveFilterFromGUI() {
		Vector states = retrieveMediaStatesFilter();
		FilterSet filterSet = new FilterSet();
		filterSet.setResultStates(states);
		setFilterSet(filterSet);
	}

	/**
	 * Uses the same codes that interpretMediaStatesVector reads back, and always ends with "-", so
	 * the list is never empty even when no box is ticked.
	 */
	private Vector retrieveMediaStatesFilter() {
		Vector v = new Vector<String>();
		if (getCheckboxPanel().getQueuedCB().isSelected())
			v.add("q");
		if (getCheckboxPanel().getActiveCB().isSelected())
			v.add("a");
		if (getCheckboxPanel().getSuccessCB().isSelected())
			v.add("0");
		if (getCheckboxPanel().getInfoCB().isSelected())
			v.add("1");
		if (getCheckboxPanel().getCancelledCB().isSelected())
			v.add("3");
		if (getCheckboxPanel().getErrorCB().isSelected())
			v.add("2");
		v.add("-");
		return v;
	}

	/**
	 * Deletes any existing value under the key before inserting, so each user keeps one
	 * "restore_filter" entry. The write goes through the current data access, which is whichever
	 * server was queried last.
	 */
	private void saveMediaPoolsFilterSet() {
		String key = "restore_filter";
		String value = getFilterSet().toString();
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefaultsValue(key, userName);
		if (result != null)
			getDataAccess().deleteDefault(key, userName);
		getDataAccess().insertDefault(key, value, userName);
	}

	public void doExpand() {
		this.getTreeTable().expandAll();
	}

	/**
	 * Routes actions of the popup's check box menu item to listener before handing the item out.
	 */
	public JCheckBoxMenuItem getCheckBoxMenuItem() {
		super.getCheckBoxMenuItem().addActionListener(listener);
		return super.getCheckBoxMenuItem();
	}

	public void doCollapse() {
		getTreeTable().collapseAll();
	}

	/**
	 * The To index seen on the previous call of setDependingFromCBIndex, used to compute the gap
	 * to From; it starts at 0.
	 */
	private int lastSelectedToCBIndex = 0;

	public void setLastSelectedToCBIndex(int lastSelectedToCBIndex) {
		this.lastSelectedToCBIndex = lastSelectedToCBIndex;
	}

	public int getLastSelectedToCBIndex() {
		return lastSelectedToCBIndex;
	}
}
