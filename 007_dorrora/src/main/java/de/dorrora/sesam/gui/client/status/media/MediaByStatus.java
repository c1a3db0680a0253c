/*
 * Shows media results in a tree table that can be filtered by status, with from/to date, client
 * and media-state filters, for one server or for all servers. Opening the frame runs customInit,
 * then the base open actions, then runOnce; customInit creates the shared listener that toolbar
 * buttons, popup items and the selection model all report to. doShow reads the filters, queries
 * each server through TreeDataAccess and hands the merged results to fillAllData. fillAllData
 * rebuilds the tree when the result count changes and otherwise updates the existing rows in
 * place. The current server connection and its lazily built data access are shared state that
 * every query switches.
 */
package de.dorrora.sesam.gui.client.status.media;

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
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.info.MediaResult;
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

public class MediaByStatus<object> extends ByStatusInternalFrame implements Printable {
	private static final long serialVersionUID = 563110876694190817L;

	/**
	 * Created in customInit and used as the frame icon.
	 */
	private ImageIcon mediaIcon = null;
	/**
	 * Stays null until registerListeners runs, so every registration that passes this field must
	 * come after that call.
	 */
	private MediaByStatusListener listener = null;

	/**
	 * When true, rows whose session id names another row are nested under that row; when false,
	 * every row is added at top level.
	 */
	private boolean treeViewMode = true;
	private boolean autoResize = false;

	/**
	 * Result count from the last fill. It starts at -1 so the first fill always rebuilds;
	 * fillAllData rebuilds only when the count differs, and resetTreeTableCounter sets it to 0 to
	 * force a rebuild for any non-empty result.
	 */
	public int oldResultSize = -1;

	/**
	 * Delimiters of a bracketed value in a column-settings string, read by extractValue.
	 */
	private final String squaredBracketOpen = "[";
	private final String squaredBracketClose = "]";

	private JPopupMenu treeTablePopupMenu;

	/**
	 * Popup menu items; their actions go to the shared listener and they are re-added to the popup
	 * on each right click.
	 */
	protected JMenuItem miProperties = new JMenuItem();
	protected JMenuItem miSetSearchField = new JMenuItem();

	private MediaByStatus<object>.SymTreeTableMouseListener treeTableMouseListener = new SymTreeTableMouseListener();
	private ImageIcons imageIcons = ImageIcons.getInstance();
	private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
	private ImageIcon filterIcon = new ImageIcon(imageIcons.getImage("filter"));

	private MediaByStatus(String viewName) {
		super(3, viewName);
	}
	
	/**
	 * Builds the frame's controls and wiring; it must run before runOnce, which adds the listener
	 * to the table selection model.
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		mediaIcon = new ImageIcon(imageIcons.getImage("media"));
		setFrameIcon(mediaIcon);

		getClientCB().setModel(clientCBModel);

		getTaskPaneFromTo().setVisible(true);

		hideClientFilter();

		getTaskPaneStates().setVisible(false);

		getTaskPaneReadCheck().setVisible(true);

		getResultTypesPanel().setVisible(false);

		getTaskNamesPane().setVisible(false);

		// Must precede the filter-bar and popup registrations below, because those pass the
		// listener field that this call assigns.
		registerListeners();

		registerRefreshButtonListener();

		registerFilterBarListeners(listener);

		registerResetFilterListener();

		registerPopupListeners();

		getTreeTable().addMouseListener(treeTableMouseListener);

		miProperties.setIcon(detailIcon);
		miProperties.setText(LocalStrings.getString(
				"TaskByStatus.Item_Properties"));

		miProperties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miSetSearchField.setIcon(filterIcon);
		miSetSearchField.setText(LocalStrings.getString(
				"TaskByStatus.Item_Search"));

		miSetSearchField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));
	}

	/**
	 * Registered once here, even though the items are removed and re-added to the popup on every
	 * right click.
	 */
	private void registerPopupListeners() {
		miProperties.addActionListener(listener);
		miSetSearchField.addActionListener(listener);
	}

	private void registerResetFilterListener() {
		getButtonResetFilter().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent paramActionEvent) {
				setUsersFilterSet();
			}
		});
	}

	/**
	 * Only "timer" events refresh; other property changes are just logged.
	 */
	void registerRefreshButtonListener() {
		getRefresher().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				sesamLogger.debug("MediaByStatus.refresher_icon_propertyChange=" + evt.getPropertyName());
				if ("timer".equals(evt.getPropertyName())) {
					refresher_timer_propertyChange(evt);
				}
			}
		});
	}

	private void registerListeners() {
		listener = new MediaByStatusListener(parent, this);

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
	}

	public MediaByStatus(Frame parent, String viewName) {
		this(viewName);
		this.parent = parent;
	}

	/**
	 * A missing masterMode value counts as "0"; only "1" shows the all-servers option.
	 */
	public void runOnce() {
		String sMaster = Globals.getClipped("masterMode");
		if (sMaster == null) {
			sMaster = "0";
		}

		if (sMaster.equals("1")) {
			getAllServers().setVisible(true);
		}
		String serverName = ((String) Globals.getServerCBModel()
				.getSelectedItem());
		LocalDBConns dbConnection = Globals
				.getConnection(serverName);
		setServerConnection(dbConnection);
		// The title gets the server name and a closing bracket appended only when the base flag is
		// set and master mode is not "0".
		if (setTitleWithServerName && !"0".equals(Globals.getClipped("masterMode"))) {
			setTitle(LocalStrings.getString(
					"TaskByStatus.Title_Media_actions_by_state")
					+ LocalStrings.getString("TaskByStatus.Title_Server_") + dbConnection.serverName + "]");
		}

		getToolBar().getButtonShow().setEnabled(true);
		getToolBar().getButtonStatistic().setEnabled(false);
		getToolBar().getButtonFilter().setEnabled(true);
		// The Statistic button is both disabled and hidden for this view.
		getToolBar().getButtonStatistic().setVisible(false);
		getToolBar().getButtonPrint().setEnabled(true);
		getToolBar().getButtonView().setEnabled(true);

		// Registers the listener on the selection model, so customInit must already have created
		// it.
		setupTreeTable();
	}

	/**
	 * fills the ComboBoxes with values
	 *
	 */
	@Override
	protected void fillComboBoxes() {
		// The three combo boxes stay disabled while they are refilled and are re-enabled at the
		// end.
		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);

		getFromCB().removeAllElements();
		getToCB().removeAllElements();
		clientCBModel.removeAllElements();
		// "*" is always the first client entry, and it is inserted before any server data is read.
		clientCBModel.insertElementAt("*", 0);

		// With all servers selected, the connection is switched to each server in turn and that
		// server's media data is loaded, so the connection is left on the last server.
		if (getAllServers().isSelected()) {
			StringComboBoxModel serverNameCBModel = (StringComboBoxModel) Globals
					.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = (LocalDBConns) Globals
						.getConnection(serverName);

				setServerConnection(dbConnection);
				fillMediaCBs();
			}
		} else {
			String serverName = ((String) Globals.getServerCBModel()
					.getSelectedItem());
			LocalDBConns dbConnection = Globals
					.getConnection(serverName);
			setServerConnection(dbConnection);
			fillMediaCBs();
		}

		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);
	}

	/**
	 * Builds a temporary combo box from the media-result dates and copies it into both From and
	 * To. It then selects a starting range from the newest start time and fills the client list.
	 */
	private void fillMediaCBs() {
		VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);

		String[] dates = getDataAccess().getSesamDatesFromMediaResults();
		// When no dates come back, From and To keep whatever the caller left in them.
		if (dates != null) {
			filler.fill(vvCB, dates, true);
			filler.copy(vvCB, getFromCB());
			filler.copy(vvCB, getToCB());
		}

		String newestStart = getDataAccess().getNewestStartFromMediaResults();
		selectInitialFromToCBIndex(newestStart);

		fillClientCB();
	}

	/**
	 * Selects the respective index of the <code>FromCB</code> based on the
	 * string parameter by calling appropriate DataAccess method.
	 *
	 * @param newestStart
	 *            the method compares its parameter with the newday start
	 *            times delivered by DataAccess
	 */
	private void selectFromCBIndex(String newestStart) {
		// Walks the newday start times from index 0 until the first one whose first 10 characters
		// compare less than or equal to those of newestStart. It selects that entry's first 11
		// characters followed by "00:00:00" in From and refills To.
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
		} else if (newdayStartTimes == null && newestStart == null) {

		} else {
			// Only the newest start is known, so its own day at midnight is selected.
			if (newdayStartTimes == null) {
				String item = newestStart.substring(0, 11) + "00:00:00";
				getFromCB().setSelectedItem(item);
				refillToCB();
			} else if (newestStart == null) {
				int listLength = getToCB().getModel().getSize();
				if (listLength > 0) {
					getToCB().setSelectedIndex(0);
					refillToCB();
				}
			}
		}
	}

	@Override
	public void doShow() {
		// Nothing is queried until the base frame reports it is initialized.
		if (!isInit()) {
			return;
		}

		// set wait cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		boolean useAllServers = getAllServers().isSelected();

		String from = (String) getFromCB().getSelectedValue();
		String to = (String) getToCB().getSelectedValue();
		// Keeps the first 11 characters and widens the range to whole days: From gets 00:00:00 and
		// To gets 23:59:59. Values of 10 characters or fewer are passed unchanged.
		if (from != null && from.length() > 10) {
			from = from.substring(0, 11) + "00:00:00";
		}
		if (to != null && to.length() > 10) {
			to = to.substring(0, 11) + "23:59:59";
		}

		String chosenClientOrSlr = (String) getClientCB().getSelectedItem();

		// The selected media states become a quoted, comma-separated list in getFilterState before
		// the query.
		Vector selectionFilter = retrieveMediaStatesFilter();
		populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);

		checkIfNewdayHappened();

		// Any exception while enabling Properties is ignored, so the cursor below is still reset.
		try {
			getToolBar().getButtonProperties().setEnabled(true);
		} catch (Exception e) {
		}

		this.revalidate();
		this.repaint();

		// reset default cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter) {
		filterResultsCount = 0;
		int i = 0;

		// The cyclic flag is true only when cyclic_infos is exactly "1".
		boolean cyclicContext = Globals.getClipped("cyclic_infos").equals("1");

		MediaResult[] allResults = null;
		String state = getFilterState(selectionFilter);

		if (useAllServers) {
			StringComboBoxModel serverNameCBModel = (StringComboBoxModel) Globals
					.getServerCBModel();

			int anz = serverNameCBModel.size();
			for (i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);

				// Switching the connection clears the data access, so the next getDataAccess call
				// queries this server.
				setServerConnection(Globals.getConnection(
						serverName));
				MediaResult[] mediaResults = getDataAccess()
						.getMediaResults(from, to, chosenClient, state, cyclicContext);

				setServerInResults(mediaResults, getServerConnection().serverName);

				// Results are merged only once something non-empty has been gathered. Otherwise
				// this server's array replaces it, so if server A returns nothing and B returns 3
				// rows, the result is B's 3 rows.
				if (allResults != null && allResults.length != 0) {
					if (mediaResults != null) {
						allResults = (MediaResult[]) MergeArrays.arrayMerge(
								new MediaResult[][] {allResults, mediaResults});
					}
				} else {
					allResults = mediaResults;
				}
			}
		} else {
			String serverName = (String) Globals.getServerCBModel()
					.getSelectedItem();
			setServerConnection(Globals.getConnection(
					serverName));

			allResults = getDataAccess().getMediaResults(from, to, chosenClient, state,
					cyclicContext);
			setServerInResults(allResults, getServerConnection().serverName);
		}
		fillAllData(allResults, chosenClient);
		initColumnWithAutoResize();
	}

	@Override
	public void toggleViewmode() {
		treeViewMode = !treeViewMode;
		getTreeTable().setShowTreeLines(treeViewMode);
		resetTreeTableCounter();
		doShow();
	}

	private void setupTreeTable() {
		// set renderer
		setRenderers();
		// set selection listener
		setupTreeTableListener();
	}

	private void setupTreeTableListener() {
		ListSelectionModel listSelectionModel = getTreeTable()
				.getSelectionModel();

		listSelectionModel.addListSelectionListener(listener);
	}

	public void resetTreeTableCounter() {
		oldResultSize = 0;
	}

	/**
	 * wird nach der Abfrage der DB verwendet, um das TreeTable Model upzudaten
	 *
	 * @param filterResult
	 *            Filter Ergebnis
	 */
	private void updateModel(MediaResult[] filterResult) {
		// Pairs results with table rows by position, using column 19 as the row's id. On a
		// mismatch it looks the row's id up among the results; if no result matches, the whole
		// update stops, later rows stay as they were and no change is fired.
		MediaTreeTableRow row = null;
		for (int i = 0; i < filterResult.length && i < getTreeTableModel().getRowCount(); i++) {
			MediaResult result = filterResult[i];
			String id = result.getId();
			String treeId = (String) getTreeTableModel().getValueAt(i, 19);
			if (!treeId.equals(id)) {
				result = getResultBySaveset(filterResult, treeId);
				if (result == null) {
					// nicht sichtbar
					return;
				}
			}
			row = (MediaTreeTableRow) getTreeTableModel().getRowAt(i);
			String serverName = result.fromServer;

			// Only state, icon, stop time, blocks, message and throughput (columns 2, 1, 5, 13, 9,
			// 11) are refreshed; the other columns keep their values.
			MediaDataObject data = new MediaDataObject(id, serverName, result);
			Icon icon = StatusColor.getMediaColor(data.getState());
			row.setValueAt(data.getState(), 2);
			row.setValueAt(icon, 1);
			row.setValueAt(data.getStopTime(), 5);
			row.setValueAt(data.getBlocks(), 13);
			row.setValueAt(data.getMessage(), 9);
			row.setValueAt(data.getThroughput(), 11);
		}
		sesamLogger.debug("MediaByStatus fireTableDataChanged getTreeTableModel().getRowCount()=" + getTreeTableModel().getRowCount());
		if (filterResult.length > 0) {
			getTreeTableModel().fireTableDataChanged();
		}
	}

	/**
	 * Linear search that returns the first result with the given id, or null.
	 */
	private MediaResult getResultBySaveset(MediaResult[] filterResult, String id) {
		for (int i = 0; i < filterResult.length; i++) {
			if (filterResult[i].getId().equals(id)) {
				return filterResult[i];
			}
		}
		return null;
	}

	/**
	 * A null result is treated as empty. A different count clears and rebuilds the model,
	 * restoring expanded rows; the same count goes through updateModel, which matches rows by id.
	 */
	private void fillAllData(MediaResult[] results, String chosenClient) {
		if (results == null)
			results = new MediaResult[0];

		this.filterResultsCount = 0;

		Vector<String> idFromExpandedRows = null;

		Vector<MediaTreeTableRow> childs = new Vector<MediaTreeTableRow>();

		boolean refillTable = false;
		if (oldResultSize != results.length) {
			oldResultSize = results.length;
			// Expanded ids are captured before clear() discards the rows, so expansion can be
			// restored afterwards.
			idFromExpandedRows = getIdFromExpandedRows();

			getTreeTableModel().clear();
			refillTable = true;
			if (results != null) {
				for (int i = 0; i < results.length; i++) {
					MediaResult result = results[i];
					filterResultsCount++;
					String key = result.getId();

					boolean isRootChild = false;

					// A row is a root when its session id is null, empty or equal to its own id.
					String parent = result.getSessionId();
					if (parent == null || parent.length() == 0)
						isRootChild = true;
					else if (parent.equals(key))
						isRootChild = true;

					String serverName = result.fromServer;

					MediaDataObject data = new MediaDataObject(key, serverName, result);
					if (refillTable) {
						MediaTreeTableRow row = new MediaTreeTableRow(data);
						if (isRootChild)
							getTreeTableModel().addRow(row);
						else if (treeViewMode)
							childs.add(row);
						else
							getTreeTableModel().addRow(row);

					}
				} // for (int i = 0; i < results.length; i++)

				// Set childrens to parent
				if (!childs.isEmpty()) {
					Vector<MediaTreeTableRow> parentRows = new Vector<MediaTreeTableRow>();
					for (int i = 0; i < childs.size(); i++) {
						MediaTreeTableRow row = (MediaTreeTableRow) childs.elementAt(i);
						MediaTreeTableRow parent = findParentNode(row);
						if (parent != null) {
							getTreeTableModel().addRow(parent, row);
							// The same parent may be collected several times, and each occurrence
							// is passed to expandRowBySaveSet.
							parentRows.add(parent);
						} else {
							getTreeTableModel().addRow(row);
						}
					}

					// Parents that were expanded before the rebuild are expanded again.
					if (refillTable) {
						Iterator it2 = parentRows.iterator();
						while (it2.hasNext()) {
							MediaTreeTableRow row = (MediaTreeTableRow) it2
									.next();
							String saveset = ((MediaDataObject) row.getObj())
									.getId();

							expandRowBySaveSet(saveset, idFromExpandedRows);
						}
					}
				}// if (!childs.isEmpty())
				getTreeTableModel().fireTableDataChanged();
			}
		} else {
			updateModel(results);
		}
	}

	/**
	 * Collects the ids of all expanded rows returned by getRows.
	 */
	private Vector<String> getIdFromExpandedRows() {
		Vector<String> v = new Vector<String>();
		List rows = getTreeTableModel().getRows();
		MediaTreeTableRow row;
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			row = (MediaTreeTableRow) it.next();
			if (row.isExpanded()) {
				String saveset = ((MediaDataObject) row.getObj()).getId();
				v.add(saveset);
			}
		}
		return v;
	}

	/**
	 * For each occurrence of the id in the saved list, the matching row is looked up and expanded.
	 */
	private void expandRowBySaveSet(String saveset,
			Vector<String> savesetFromExpandedRows) {
		Iterator<String> v = savesetFromExpandedRows.iterator();
		while (v.hasNext()) {
			String str = (String) v.next();
			if (str.equals(saveset)) {
				MediaTreeTableRow row = getRowBySaveset(saveset);
				if (row != null) {
					getTreeTableModel().expandRow(row, true);
				}
			}
		}
	}

	/**
	 * Returns the first row whose data id equals saveset, or null.
	 */
	private MediaTreeTableRow getRowBySaveset(String saveset) {
		List rows = getTreeTableModel().getRows();
		MediaTreeTableRow row;
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			row = (MediaTreeTableRow) it.next();
			String rowSaveset = ((MediaDataObject) row.getObj()).getId();
			if (rowSaveset.equals(saveset)) {
				return row;
			}
		}
		return null;
	}

	public char getTaskType() {
		return 'B';
	}

	/**
	 * Returns the first row whose id equals the child's session id. It is only called for non-root
	 * rows, so that session id is never null here.
	 */
	private MediaTreeTableRow findParentNode(MediaTreeTableRow row) {
		MediaDataObject dataObject = (MediaDataObject) row.getObj();
		String parentTask = dataObject.getSessionId();

		Vector v = (Vector) getTreeTableModel().getRows();

		MediaTreeTableRow parentRow;
		Iterator it = v.iterator();
		while (it.hasNext()) {
			parentRow = (MediaTreeTableRow) it.next();
			MediaDataObject parentDataObject = (MediaDataObject) parentRow.getObj();
			String parentKey = parentDataObject.getId();
			if (parentTask.compareTo(parentKey) == 0) {
				return parentRow;
			}
		}
		return null;
	}

	@Override
	protected void doOpenActions() {
		customInit();
		super.byStatusOpenActions();
		runOnce();
	}

	@Override
	protected void doCloseActions() {
		super.byStatusCloseActions();
	}

	/**
	 * No custom cell renderers are set for the columns.
	 */
	private void setRenderers() {
	}

	/**
	 * Reads the bracketed value of key sColSettings from colSettings. A value starting with '0'
	 * adds false; any other value, an empty value or no value adds true.
	 */
	protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String sColSettings) {
		String s = extractValue(sColSettings, colSettings);
		if (s != null && !s.isEmpty()) {
			if (s.charAt(0) == '0')
				result.add(new Boolean(false));
			else
				result.add(new Boolean(true));
		} else
			result.add(new Boolean(true));
		return result;
	}

	/**
	 * Skips the key plus one separator character and returns the text between "[" and the first
	 * "]". For text "a=[1] b=[0]" and key "b" it returns "0"; an unbracketed value gives null.
	 */
	private String extractValue(String key, String text) {
		String s = null;
		int beginIndex = text.indexOf(key); // start of the string key in
		// text
		int endIndex = 0;

		String str = text.substring(beginIndex + key.length() + 1); // extract
		// the
		// value
		// tail
		// of the string text
		if (str.startsWith(squaredBracketOpen)) { // the '[' is the indicator
			// of a string value
			beginIndex = 1; // skip over the openintg square bracket '['
			endIndex = str.indexOf(squaredBracketClose); // the closing square
			// bracket ']'
			// indicates the end
			// of the string
			// value

			s = str.substring(beginIndex, endIndex);
		}
		return s; // return the string value
	}

	/**
	 * An automatic refresh flips the refresher icon and then follows the same path as pressing
	 * Show.
	 */
	private void refresher_timer_propertyChange(PropertyChangeEvent e) {

		toggleRefresherIcon();

		getToolBar().getButtonShow().doClick();

	}

	private void toggleRefresherIcon() {
		getRefresher().toggleRefreshIcon();
	}

	public void hideClientFilter() {
		getByStatusPanel().getByStatusFilterPanel().getFromToPanel().hideClientFilter();
	}

	@Override
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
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

	/**
	 * Built lazily for the current connection and reused until the connection changes.
	 */
	@Override
	public TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	@Override
	public void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Wraps each element in single quotes and joins them with commas: elements X and Y give
	 * 'X','Y', and an empty vector gives an empty string.
	 */
	private String getFilterState(Vector selectionFilter) {
		StringBuffer sb = new StringBuffer();

		char comma = ',';
		char quote = '\'';

		for (int i = 0; i < selectionFilter.size(); i++) {
			sb.append(quote);
			sb.append(selectionFilter.elementAt(i));
			sb.append(quote);
			sb.append(comma);
		}

		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	/**
	 * Printable implementation
	 * 
	 * @param g
	 * @param pageFormat
	 * @param pageIndex
	 * @return int
	 * @throws PrinterException
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(),
				getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Verwaltung von Popup Menus
	 * 
	 * @return JPOpupMenu
	 */
	private JPopupMenu getTreeTablePopupMenu() {
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = new JPopupMenu();
		}
		return treeTablePopupMenu;
	}

	/**
	 * Ueber-/implementierung von Mouse Events von TreeTabe
	 *
	 */
	private class SymTreeTableMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() > 1) {
					getToolBar().getButtonProperties().doClick();
				}
			} else if (SwingUtilities.isRightMouseButton(e)) {
				// Clearing first keeps the items from piling up across right clicks.
				getTreeTablePopupMenu().removeAll();
				Point p = e.getPoint();
				int rowNumber = getTreeTable().rowAtPoint(p);
				ListSelectionModel model = getTreeTable().getSelectionModel();
				model.setSelectionInterval(rowNumber, rowNumber);

				getTreeTablePopupMenu().add(miProperties);
				getTreeTablePopupMenu().add(new JSeparator());

				getTreeTablePopupMenu().add(miSetSearchField);
				getTreeTablePopupMenu().show((Component) e.getSource(),
						e.getX(), e.getY());
			}
		}
	}

	@Override
	public void updateTreeContent() {
		doShow();
	}

	@Override
	public void saveTreeContent() {
	}
}
