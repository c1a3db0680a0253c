/*
 * Shows media actions grouped by state in a tree table, for the selected server or for every
 * server in the global server list. Opening the frame runs doOpenActions. That calls customInit,
 * which sets the icon and visible panes and wires a MediaByStatusListener. It then restores pane
 * state and calls runOnce, which binds a server, fills the date and client combos, restores the
 * user's saved state filter and loads the first data. doShow reads the date range, client and
 * state checkboxes, queries each server through TreeDataAccess and passes the merged results to
 * fillAllData. fillAllData rebuilds the model when the result count changes and otherwise patches
 * rows in place. The connection and its lazily built data access are shared state, and
 * setServerConnection drops the access object so the next query goes to the new server.
 */
package de.dorrora.sesam.gui.client.status.media;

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
import de.dorrora.sesam.gui.client.status.DateCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.PanelMediaStatesVE;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.MediaResult;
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
import java.util.Hashtable;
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

/**
 * Implements Printable by handing each page to a TreeTablePrinter built over the tree table and
 * the frame title.
 */
public class MediaByStatus<object> extends ByStatusInternalFrame implements Printable {

	private static final long serialVersionUID = 563110876694190817L;

	/**
	 * Stores the icon for this internal frame (tab).
	 */
	private ImageIcon mediaIcon = null;

	/**
	 * A layered panel to hold the panel to create the tab.
	 */
	private JPanel jContentPane = null;

	/**
	 * One handler instance shared by the toolbar buttons, date combos, all-servers checkbox, table
	 * mouse and selection events, and the checkbox menu item. It is created in registerListeners,
	 * so it stays null until the frame is opened.
	 */
	private MediaByStatusListener listener = null;

	/**
	 * When true, rows with a session id are nested under their parent row, and when false every
	 * row is top level. toggleViewmode flips it and the tree line display together.
	 */
	private boolean treeViewMode = true;

	/**
	 * Checked after each fill. When true and rows were found, the table gets auto-resize mode 4
	 * once and the flag is cleared again.
	 */
	private boolean autoResize = false;

	private boolean initTableModel = true;

	/**
	 * Number of results last loaded into the model, starting at -1 so that the first fill always
	 * rebuilds. fillAllData rebuilds only when a new count differs from this value, and otherwise
	 * updates the existing rows. resetTreeTableCounter sets it to 0, which forces a rebuild for
	 * any non-empty result.
	 */
	public int oldResultSize = -1;

	private static final int MAX_VALUE_LENGTH = 4096;

	/**
	 * This method initializes this
	 * 
	 */
	public MediaByStatus() {
		super(3);
		// Only hooks the open and close handlers. The real setup in customInit runs when the frame
		// opens, which is after the Frame constructor has assigned parent, so registerListeners
		// can pass a non-null parent.
		initialize();
	}

	/**
	 * Perform a customized initialisazion of
	 * this object.
	 */
	private void customInit() {

		ImageIcons imageIcons = ImageIcons.getInstance();

		mediaIcon = new ImageIcon(imageIcons.getImage("media"));
		setFrameIcon(mediaIcon);

		// clientCBModel comes from the superclass, and fillComboBoxes and fillClientCB write into
		// it, so it has to be attached to the client combo before any fill.
		getClientCB().setModel(clientCBModel);

		// In this frame only the date range and read-check panes are shown; the state, task-type
		// and task-name panes stay hidden.
		getTaskPaneFromTo().setVisible(true);
		getTaskPaneStates().setVisible(false);
		getTaskPaneReadCheck().setVisible(true);
		getTaskTypesPanel().setVisible(false);
		getTaskNamesPane().setVisible(false);
		// Runs after the panes are configured and after parent is set, because the listener is
		// constructed with parent.
		registerListeners();

	}

	/**
	 * Attaches one shared ToolbarMouseListener to each toolbar button and to the refresher, so a
	 * right click on any of them opens the popup menu.
	 */
	@SuppressWarnings("unused")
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
	 * Action events from the toolbar buttons and item events from the from/to combos and the
	 * all-servers checkbox all go to the same listener. setupTreeTableListener and
	 * getCheckBoxMenuItem later attach this same instance to the table and the menu item.
	 */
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
		getFromCB().addItemListener(listener);
		getToCB().addItemListener(listener);

		getAllServers().addItemListener(listener);
	}

	/**
	 * Calls this() first so the frame listener is registered. parent is assigned afterwards and is
	 * first read when the frame opens.
	 */
	public MediaByStatus(Frame parent) {
		this();
		this.parent = parent;
	}

	/**
	 * This method initializes this.
	 * The more specific functionality for this object is implemented in doOpenActions().
	 * 
	 */
	private void initialize() {

		// internalFrameOpened drives the full setup and first load. internalFrameClosed saves the
		// filter, column and pane state.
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
	 * This method initializes this component's layered content pane.
	 * 
	 * @return A new JPanel.
	 */
	private JPanel getJContentPane() {
		// Built on the first call and cached, with the by-status panel filling the center.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getByStatusPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * Is called initially to initialize the component with the
	 * latest data from the current server which is selected.
	 */
	public void runOnce() {

		// A masterMode value of "1" reveals the all-servers checkbox. A missing value counts as
		// "0" and leaves the checkbox as it was.
		String sMaster = Globals.getClipped("masterMode");
		if (sMaster == null) {
			sMaster = "0";
		}
		if (sMaster.equals("1")) {
			getAllServers().setVisible(true);
		}

		// Binds to the server selected in the global server combo. setServerConnection also clears
		// the cached data access, so the following calls query this server.
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		LocalDBConns dbConnection = Globals.getConnection(serverName);

		setServerConnection(dbConnection);
		if (Globals.getClipped("masterMode") != "0")
			setTitle(LocalStrings.getString("TaskByStatus.Title_Media_actions_by_state")
					+ LocalStrings.getString("TaskByStatus.Title_Server_")
					+ dbConnection.serverName
					+ "]");
		// The combos are filled before the saved filter is applied and before doShow, because
		// doShow reads the selected from and to values.
		fillComboBoxes();

		// The statistic button is disabled and hidden in this view, while show, filter, print and
		// view stay enabled.
		getToolBar().getButtonShow().setEnabled(true);
		getToolBar().getButtonStatistic().setEnabled(false);
		getToolBar().getButtonFilter().setEnabled(true);
		getToolBar().getButtonStatistic().setVisible(false);
		getToolBar().getButtonPrint().setEnabled(true);
		getToolBar().getButtonView().setEnabled(true);

		// Restores the user's saved state checkboxes before the first doShow, so the initial query
		// already uses them.
		setUsersFilterSet();

		// Installs renderers, column visibility and table listeners, then loads the first data.
		setupTreeTable();
		doShow();
	}

	/**
	 * On a right button press (BUTTON3), moves the popup to the pointer's screen position, adds
	 * the checkbox menu item to it and shows it. The item is added on every press.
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

	/**
	 * Each call adds listener to the superclass menu item before returning it.
	 */
	@Override
	public JCheckBoxMenuItem getCheckBoxMenuItem() {
		super.getCheckBoxMenuItem().addActionListener(listener);
		return super.getCheckBoxMenuItem();
	}

	/**
	 * Finds id in result, skips id plus one separator character, and, if the remainder begins with
	 * "[", splits the text up to the first "]" into items. Example: id "x" with result "x=[q, a]"
	 * gives the vector [q, a]. When the remainder does not start with "[", the returned vector is
	 * empty.
	 */
	private Vector extract(String id, String result) {
		Vector v = new Vector();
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
	 * Splits on commas and trims each token. StringTokenizer skips empty tokens between adjacent
	 * commas, and an empty string yields an empty vector.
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
	 * Returns without changes when no default is stored or the stored value is empty. Otherwise
	 * the codes in the resultStates list tick the matching checkboxes. Checkboxes are only ever
	 * set here, never cleared.
	 */
	private void setUsersFilterSet() {
		String result = readMediaPoolsFilterSet();
		if (result == null || "".equals(result)) {
			return;
		}

		Vector vStates = extract("resultStates", result);
		if (vStates.size() > 0) {
			interpretMediaStatesVector(vStates);
		}

	}

	private PanelMediaStatesVE getPanelMediaStatesVE() {
		return getByStatusPanel().getByStatusFilterPanel().getPanelMediaStatesVE();
	}

	/**
	 * @category only used in private void setUsersFilterSet()
	 */
	private void interpretMediaStatesVector(Vector states) {
		// Each known code selects one checkbox: q queued, a active, o success, c cancelled, l
		// media access failed, f media action failed. Any other code, such as the "-" marker added
		// by retrieveMediaStatesFilter, is ignored.
		PanelMediaStatesVE p = getPanelMediaStatesVE();
		for (int i = 0; i < states.size(); i++) {
			if ("q".equals(states.elementAt(i))) {
				p.getCbQueued().setSelected(true);
			}
			if ("a".equals(states.elementAt(i))) {
				p.getCbActive().setSelected(true);
			}
			if ("o".equals(states.elementAt(i))) {
				p.getCbSuccess().setSelected(true);
			}
			if ("c".equals(states.elementAt(i))) {
				p.getCbCancelled().setSelected(true);
			}
			if ("l".equals(states.elementAt(i))) {
				p.getCbMediaAccessFailed().setSelected(true);
			}
			if ("f".equals(states.elementAt(i))) {
				p.getCbMediaActionFailed().setSelected(true);
			}

		}

	}

	/**
	 * @category only used in private void setUsersFilterSet()
	 */
	private String readMediaPoolsFilterSet() {
		// Reads the per-user defaults entry under the same key that saveMediaPoolsFilterSet writes
		// when the frame closes.
		String key = "media_action_filter";
		String userName = Globals.getClipped("user");

		String result = getDataAccess().getDefaultsValue(key, userName);
		return result;
	}

	/**
	 * fills the comboboxes for the getFromCB, getToCB and getClientCB.
	 * Needed to fill the gui with content when the object is instantiated
	 */
	private void fillComboBoxes() {
		// Disables the three combos, empties them, and seeds the client model with "*" at index 0
		// before any server adds names.
		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);

		getFromCB().removeAllElements();
		getToCB().removeAllElements();
		clientCBModel.removeAllElements();

		clientCBModel.insertElementAt("*", 0);

		// With all servers selected, each server in the global list is bound in turn and
		// fillTaskCBs runs for it, leaving the connection bound to the last server. Otherwise only
		// the selected server is bound and filled.
		if (getAllServers().isSelected()) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String serverName = (String)serverNameCBModel.elementAt(i);
                LocalDBConns dbConnection = Globals.getConnection(serverName);
                setServerConnection(dbConnection);
				fillTaskCBs();
			}
		} else {
			String serverName = (String)Globals.getServerCBModel().getSelectedItem();
            LocalDBConns dbConnection = Globals.getConnection(serverName);
            setServerConnection(dbConnection);
			fillTaskCBs();
		}

		// Needed to let the gui response for all actions
		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);
	}

	/**
	 * Needed to fill the combo boxes on the left via getFromCB.
	 * These combos are filled with content
	 * retrieved via getDataAccess().getSesamDatesFromResults().
	 * 
	 */
	private void fillTaskCBs() {
		// Builds a temporary VVComboBox without an "all" item from the server's result dates and
		// copies it into both the from and to combos. When the date list is null the combos are
		// left as they were. It then preselects the from date using the newest start and fills the
		// clients.
		VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);
		String[] dates = getDataAccess().getSesamDatesFromResults();

		if (dates != null) {
			boolean compress = true;
			filler.fill(vvCB, dates, compress);
			filler.copy(vvCB, getFromCB());
			filler.copy(vvCB, getToCB());
		}
		String newestStart = getDataAccess().getNewestStartFromResults();
		selectFromCBIndex(newestStart);

		fillClientCB();
	}

	/**
	 * Treats the first 10 characters of a timestamp as its day and compares days as text. It walks
	 * newdayStartTimes in order and stops at the first entry whose day is not greater than
	 * newestStart's day. That entry's first 11 characters plus "00:00:00" are selected in the from
	 * combo, and the to combo is refilled. If no entry qualifies, nothing is selected.
	 */
	private void selectFromCBIndex(String newestStart) {
		String value = null;
		String item = null;

		String[] newdayStartTimes = getDataAccess().getNewdayStartTimesFromResults();

		if (newdayStartTimes != null && (newestStart != null && newestStart.length() > 10)) {
			int i = 0;
			boolean find = true;
			while (find && i < newdayStartTimes.length) {
				if (newestStart.substring(0, 10).compareTo(newdayStartTimes[i].substring(0, 10)) >= 0) {

					value = newdayStartTimes[i].substring(0, 11) + "00:00:00";
					getFromCB().setSelectedValue(value);
					refillToCB();
					find = false;
				} else {
					i++;
				}
			}
		} else if (newdayStartTimes != null || newestStart != null) {
			if (newdayStartTimes == null) {
				item = newestStart.substring(0, 11) + "00:00:00";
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

	/**
	 * Needed to set the content of the getToCB on the left
	 * to the value which corresponds to the value
	 * of the getFromCB on the left.
	 */
	void refillToCB() {
		// Copies every item/value pair of the from combo into the to combo, skipping pairs where
		// the item or the value is null. The loop's last index equals itemCount, and that pass
		// adds an entry only if both lookups return non-null.
		getToCB().removeAllElements();
		int itemCount = getFromCB().getItemCount();

		for (int index = 0; index <= itemCount; index++) {
			Object item = getFromCB().getItemAt(index);
			Object value = getFromCB().getValueForItem(item);
			if (item != null && value != null) {
				getToCB().addItemValue(item, value);
			}

		}
	}

	/**
	 * Needed to set the getToCBIndex
	 * to a value which corresponds to the
	 * selected value of getFromCB.
	 */
	public void setDependingFromCBIndex() {
		int itemCount = getFromCB().getItemCount();
		int selectedFromIndex = getFromCB().getSelectedIndex();
		int selectedToIndex = getToCB().getSelectedIndex();
		int lastToIndex = getLastSelectedToCBIndex();
		// offset is how far the from index sits from the previous to index. When from is before
		// to, from is shifted by the same distance the to selection moved, then clamped to the
		// range 0 to itemCount-1. Example: from 2, previous to 3, to now 5: offset -1, so the new
		// from index is 4. The current to index is then remembered for the next call.
		int offset = selectedFromIndex - lastToIndex;
		int newfromIndex = 0;
		if (selectedFromIndex < selectedToIndex) {
			newfromIndex = selectedToIndex + offset;
			if (newfromIndex >= itemCount) {
				newfromIndex = itemCount - 1;
			} else if (newfromIndex <= 0) {
				newfromIndex = 0;
			}
			getFromCB().setSelectedIndex(newfromIndex);
		}
		setLastSelectedToCBIndex(selectedToIndex);
	}

	/**
	 * Is needed to retrieve the client names necessary for the combobox on the left and set them.
	 * 
	 */
	private void fillClientCB() {
		// With all servers, each server's names are appended after the existing entries, so the
		// list keeps the leading "*" and can hold the same name once per server. For a single
		// server the model is replaced by that server's names, and "*" is put back at the front.
		// The first entry is then selected.
		String[] names = getDataAccess().getNamesFromClients();

		// Init the model and fill with content; with all servers the names are appended
		if (getAllServers().isSelected()) {
			for (int k = 0; names != null && k < names.length; k++) {
				clientCBModel.insertElementAt(names[k], getClientCB().getItemCount());
			}
		} else {
			clientCBModel.setItems(names);

			clientCBModel.insertElementAt("*", 0);
		}

		if (getClientCB().getItemCount() > 0) {
			getClientCB().setSelectedIndex(0);
		}
	}

	/**
	 * Shows the results for the local server and the selected
	 * client within the selected time frame getFromCB = getToCB
	 * 
	 */
	void doShow() {
		// Shows the wait cursor while the query runs synchronously on the calling thread.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        boolean useAllServers = getAllServers().isSelected();
        String from = (String) getFromCB().getSelectedValue();
		String to = (String) getToCB().getSelectedValue();
		// Widens the range to whole days by keeping the first 11 characters and appending 00:00:00
		// for from and 23:59:59 for to. A null value, or one of 10 characters or fewer, passes
		// through unchanged.
		if (from != null && from.length() > 10)
			from = from.substring(0, 11) + "00:00:00";
		if (to != null && to.length() > 10)
			to = to.substring(0, 11) + "23:59:59";
		String chosenClientOrSlr = (String) getClientCB().getSelectedItem();
		Vector selectionFilter = retrieveMediaStatesFilter();
		populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);
		// Any exception from enabling the properties button is swallowed, so the repaint and the
		// cursor reset still run.
		try {
			getToolBar().getButtonProperties().setEnabled(true);
		} catch (Exception ex) {
		}

		revalidate();
		repaint();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * With the filter switched off, an empty vector is returned, which getFilterState turns into
	 * an empty string. Otherwise the codes of the ticked boxes are collected in a fixed order and
	 * "-" is always appended, so with nothing ticked the vector is just ["-"].
	 */
	private Vector retrieveMediaStatesFilter() {
		Vector v = new Vector();
		PanelMediaStatesVE p = getPanelMediaStatesVE();
		if (p.getRbCheckFilterOff().isSelected()) {
			return v;
		}

		if (p.getCbQueued().isSelected()) {
			v.add("q");
		}
		if (p.getCbActive().isSelected()) {
			v.add("a");
		}
		if (p.getCbSuccess().isSelected()) {
			v.add("o");
		}
		if (p.getCbCancelled().isSelected()) {
			v.add("c");
		}

		if (p.getCbMediaAccessFailed().isSelected()) {
			v.add("l");
		}
		if (p.getCbMediaActionFailed().isSelected()) {
			v.add("f");
		}
		v.add("-");
		return v;
	}

	/**
	 * Takes the values from the mediaStatesList and sets
	 * them to the filter.
	 */
	private void retrieveFilterFromGUI() {
		// Replaces the current filter set with a new one that holds only the result states.
		// saveMediaPoolsFilterSet then stores this set's toString text.
		Vector states = retrieveMediaStatesFilter();
		FilterSet filterSet = new FilterSet();
		filterSet.setResultStates(states);
		setFilterSet(filterSet);
	}

	/**
	 * @category only used in void doShow()
	 * @param useAllServers
	 * @param from
	 * @param to
	 * @param chosenClient
	 * @param selectionFilter
	 */
	private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient,
			Vector selectionFilter) {
		filterResultsCount = 0;
        int i = 0;
		MediaResult[] allResults = null;
        // For all servers, each server is bound in turn and queried, and its results are tagged
        // with that server's name before being appended to allResults, so the merged array keeps
        // server order. A null or empty accumulated array is replaced by the next server's array
        // instead of being merged.
        if (useAllServers) {

            StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
            int anz = serverNameCBModel.size();
            for (; i < anz; i++) {
                String serverName = (String)serverNameCBModel.elementAt(i);
                setServerConnection(Globals.getConnection(serverName));
                getDataAccess().getResults(from, to, chosenClient);
                String state = getFilterState(selectionFilter);
                MediaResult[] mediaResults = getDataAccess().getMediaResults(from, to, chosenClient, state);
                setServerInResults(mediaResults, getServerConnection().serverName);
                if (allResults == null || allResults.length == 0) {
                    allResults = mediaResults;
                } else {
                    allResults = MergeArrays.arrayMerge(new MediaResult[][]{allResults, mediaResults});
                }
            }
        } else {
            String serverName = (String)Globals.getServerCBModel().getSelectedItem();
            setServerConnection(Globals.getConnection(serverName));
            String state = getFilterState(selectionFilter);
            allResults = getDataAccess().getMediaResults(from, to, chosenClient, state);
            setServerInResults(allResults, getServerConnection().serverName);
        }

        fillAllData(allResults, chosenClient);
		// Auto-resize mode 4 is applied only once after a fill that produced rows; after that the
		// flag is cleared.
		if (autoResize == true && filterResultsCount != 0) {
			getTreeTable().setAutoResizeMode(4);
			autoResize = false;
		}
	}

	/**
	 * Is needed to change the view mode
	 * beetween a subtree model a simple row based model
	 */
	public void toggleViewmode() {
		// Resets the counter so that fillAllData rebuilds the model in the new mode. Without the
		// reset, an unchanged result count would only patch rows and keep the old nesting.
		treeViewMode = !treeViewMode;
		getTreeTable().setShowTreeLines(treeViewMode);
		resetTreeTableCounter();
		doShow();
	}

	/**
	 * @category only used in void runOnce()
	 */
	private void setupTreeTable() {
		// Runs from runOnce on each open, and each call adds listener to the table again.
		setRenderers();
		setColumnVisibility();
		setupTreeTableListener();

	}

	/**
	 * Set the listeners for the treetables rows selection
	 * 
	 * @category is only used in private void setupTreeTable()
	 */
	private void setupTreeTableListener() {
		getTreeTable().addMouseListener(listener);
		ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}

	/**
	 * Collect all saveset and their last
	 * stop time
	 * 
	 * @category is only used in private void fillAllData(...)
	 * @param dbConnection
	 * @param from
	 * @param to
	 * @param chosenClient
	 * @return Hashtable with saveset ids as key and the last
	 *         stop time as value
	 */
	private Hashtable<String, String> getLastGoodFullJobs(LocalDBConns dbConnection, String from, String to,
			String chosenClient) {

		// Maps the first element of each String array returned for chosenClient to its second
		// element. If a key appears more than once, the later pair overwrites the earlier one.
		Hashtable<String, String> hash = new Hashtable<String, String>();
		String saveset = null;
		String stopTim = null;

		Vector models = getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient);
		if (models != null) {
			for (int i = 0; i < models.size(); i++) {
				String[] model = (String[])models.elementAt(i);
				saveset = model[0];
				stopTim = model[1];
				hash.put(saveset, stopTim);
			}
		}
		return hash;
	}

	/**
	 * Is needed to reset the table
	 */
	public void resetTreeTableCounter() {
		oldResultSize = 0;
	}

	/**
	 * @category only used in private void fillAllData(...)
	 * @param filterResult
	 */
	private void updateModel(MediaResult[] filterResult) {

		// Pairs model row i with result i. If their ids differ, it searches the results for the
		// row's id in column 19 and stops at the first row that has no match. Only state (columns
		// 1 and 2), stop time, blocks, message and throughput are refreshed. It is called only
		// when the result count equals oldResultSize.
		for (int i = 0; i < getTreeTableModel().getRowCount(); i++) {
			MediaResult result = (MediaResult)filterResult[i];
			String treeId = (String)getTreeTableModel().getValueAt(i, 19);
			String id = result.getId();
			if (treeId.equals(id) == false) {
				result = getResultBySaveset(filterResult, treeId);
				if (result == null) {
					return;
				}
			}

			MediaTreeTableRow row = (MediaTreeTableRow)getTreeTableModel().getRowAt(i);
			String state = StateString.getStateString(result.getState());
			row.setValueAt(state, 2);
			row.setValueAt(state, 1);
			row.setValueAt(result.getStopTime(), 5);
			row.setValueAt(result.getBlocks(), 13);
			row.setValueAt(result.getMessage(), 9);
			row.setValueAt(result.getThroughput(), 11);

			getTreeTableModel().fireTableRowsUpdated(i, i);
		}

	}

	/**
	 * Linear search by id that returns the first match, or null when the id is absent.
	 */
	private MediaResult getResultBySaveset(MediaResult[] filterResult, String id) {
		for (int i = 0; i < filterResult.length; i++) {
			if (filterResult[i].getId().equals(id) == true) {
				return filterResult[i];
			}
		}
		return null;
	}

	/**
	 * Fill the given data into the table model
	 * 
	 * @category only used in private void populateTreeTable(...)
	 * @param results
	 * @param chosenClient
	 */
	private void fillAllData(MediaResult[] results, String chosenClient) {

		// A null result array is treated as empty, so a rebuild follows whenever the previous
		// count was non-zero.
		if (results == null) {
			results = new MediaResult[0];
		}
		filterResultsCount = 0;
		Vector<String> idFromExpandedRows = null;
		getLastGoodFullJobs(dbConnection, chosenClient, chosenClient, chosenClient);

		Vector<MediaTreeTableRow> childs = new Vector<MediaTreeTableRow>();

		boolean refillTable = false;

		// On a rebuild, the ids of expanded rows are collected before the model is cleared, so
		// those rows can be reopened afterwards, and every result becomes a new row. When the
		// count is unchanged, updateModel patches the existing rows instead.
		if (oldResultSize != results.length) {
			oldResultSize = results.length;
			// remember the expanded rows before the model is cleared
			idFromExpandedRows = getIdFromExpandedRows();
			getTreeTableModel().clear();

			refillTable = true;

			if (results != null) {
				for (int i = 0; i < results.length; i++) {
					MediaResult result = results[i];
					filterResultsCount++;
					String key = result.getId();
					boolean isRootChild = false;
					String parent = result.getSessionId();
					// A result with no session id, or an empty one, becomes a top-level row; every
					// other result is a child.
					if (parent == null || parent.length() == 0) {
						isRootChild = true;
					}
					String s = result.getState();
					result.setState(s);

					String serverName = result.fromServer;

					MediaDataObject data = new MediaDataObject(key, serverName, result);

					if (refillTable != true) {
						compareAndSetNewDataValues(data, i);
					} else {
						MediaTreeTableRow row = new MediaTreeTableRow(data);

						if (isRootChild) {
							getTreeTableModel().addRow(row);
						} else {
							// In tree mode, children are held back until all top-level rows exist,
							// so that findParentNode can find their parents. In flat mode they are
							// added directly.
							if (treeViewMode) {
								childs.add(row);
							} else {
								getTreeTableModel().addRow(row);
							}
						}
					}
				}

				// Each child is attached to the first row whose id equals its session id, or added
				// at top level when no row matches. Every attached parent is recorded for
				// re-expansion.
				if (childs.isEmpty() == false) {
					Vector<MediaTreeTableRow> parentRows = new Vector<MediaTreeTableRow>();
					for (int i = 0; i < childs.size(); i++) {
						MediaTreeTableRow row = childs.elementAt(i);
						MediaTreeTableRow parent = findParentNode(row);
						if (parent != null) {
							getTreeTableModel().addRow(parent, row);
							getTreeTableModel().fireTableDataChanged();
							parentRows.add(parent);
						} else {
							getTreeTableModel().addRow(row);
						}
					}
					// Parents that were expanded before the rebuild are expanded again by id. A
					// parent with several children is checked once per child.
					if (refillTable == true) {
						Iterator<MediaTreeTableRow> it2 = parentRows.iterator();
						while (it2.hasNext()) {
							MediaTreeTableRow row = (MediaTreeTableRow)it2.next();
							String saveset = row.getObj().getId();
							expandRowBySaveSet(saveset, idFromExpandedRows);
						}

					}

				}
			}
			// The size label shows the total result count, children included. It is updated only
			// on the rebuild path.
			getByStatusPanel().getCenterJIdeLabel().setText(LocalStrings.getString("TaskByStatus.Label_size_") + oldResultSize);
		} else {
			updateModel(results);
		}

	}

	/**
	 * Compares new data with the row at the same index. A different id returns false without
	 * changes, and identical toString output returns true. Otherwise the message, date, start,
	 * state and stop columns are overwritten, and the method returns false.
	 */
	private boolean compareAndSetNewDataValues(MediaDataObject data, int row) {

		MediaTreeTableRow rowOld = (MediaTreeTableRow)getTreeTableModel().getRowAt(row);
		MediaDataObject val = rowOld.getObj();

		getTreeTable().getRowCount();

		String s1 = val.getId();
		String s2 = data.getId();

		if (s1.equals(s2) != true) {
			return false;
		}

		val.getState();
		s1 = val.toString();
		s2 = data.toString();
		if (s1.equals(s2) == true) {
			return true;
		}

		getTreeTable().setValueAt(data.getMessage(), row, 9);
		getTreeTable().setValueAt(data.getSesamDate(), row, 8);
		getTreeTable().setValueAt(data.getStartTime(), row, 4);
		getTreeTable().setValueAt(data.getState(), row, 2);
		getTreeTable().setValueAt(data.getState(), row, 1);
		getTreeTable().setValueAt(data.getStopTime(), row, 5);
		getTreeTableModel().fireTableRowsUpdated(row, row);

		return false;
	}

	/**
	 * Returns true when any result carries the id. The results array must be non-null.
	 */
	private boolean isIdInResults(String id, MediaResult[] results) {

		for (MediaResult result : results) {
			if (result.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the ids of rows that are currently expanded, reading from the model's row list.
	 */
	private Vector<String> getIdFromExpandedRows() {
		Vector<String> v = new Vector<String>();

		List rows = getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			MediaTreeTableRow row = (MediaTreeTableRow)it.next();
			if (row.isExpanded()) {
				String saveset = row.getObj().getId();
				v.add(saveset);
			}
		}
		return v;
	}

	/**
	 * For each stored id equal to saveset, looks up the current row with that id and expands it.
	 */
	private void expandRowBySaveSet(String saveset, Vector<String> savesetFromExpandedRows) {
		Iterator<String> v = savesetFromExpandedRows.iterator();
		while (v.hasNext()) {
			String str = (String)v.next();
			if (str.equals(saveset)) {
				MediaTreeTableRow row = getRowBySaveset(saveset);
				if (row != null) {
					getTreeTableModel().expandRow(row, true);
				}
			}
		}
	}

	/**
	 * Returns the first row in the model's row list whose id matches, or null when none does.
	 */
	private MediaTreeTableRow getRowBySaveset(String saveset) {
		List rows = getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			MediaTreeTableRow row = (MediaTreeTableRow)it.next();
			String rowSaveset = row.getObj().getId();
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
	 * @param row
	 * @category only used in private void fillAllData(...)
	 * @return the parent row or null
	 */
	private MediaTreeTableRow findParentNode(MediaTreeTableRow row) {
		// Compares the row's session id with each model row's id and returns the first equal one.
		// It is only called for rows that fillAllData deferred, and those always have a non-empty
		// session id.
		MediaDataObject dataObject = (MediaDataObject)row.getObj();
		String parentTask = dataObject.getSessionId();
		Vector v = (Vector)getTreeTableModel().getRows();
		for (Iterator it = v.iterator(); it.hasNext();) {
			MediaTreeTableRow parentRow = (MediaTreeTableRow)it.next();
			MediaDataObject parentDataObject = (MediaDataObject)parentRow.getObj();
			String parentKey = parentDataObject.getId();
			if (parentTask.compareTo(parentKey) == 0)
				return parentRow;
		}
		return null;
	}

	/**
	 * Load the pane states out of the users
	 * properties.
	 * Collapsed = true means not visible
	 */
	private void collapseFilterBoxes() {
		// Restores the animation and collapsed state of the outer collapsible pane and the
		// collapsed state of the two visible task panes from values Placer saved on close. A veto
		// on the date pane skips the read-check pane as well.
		boolean collapsed = true;
		boolean animated = true;

		JXCollapsiblePane collapsiblePane = getCollapsiblePane();

		animated = Placer.getPaneAnimated(collapsiblePane);
		collapsiblePane.setAnimated(animated);

		collapsed = Placer.getPaneCollapsed(collapsiblePane);
		collapsiblePane.setCollapsed(collapsed);

		CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
		CollapsiblePane taskPaneReadCheck = getTaskPaneReadCheck();

		try {
			boolean collapsedFromTo = Placer.getPaneCollapsed(taskPaneFromTo);
			taskPaneFromTo.setCollapsed(collapsedFromTo);
			boolean collapsedReadCheck = Placer.getPaneCollapsed(taskPaneReadCheck);
			taskPaneReadCheck.setCollapsed(collapsedReadCheck);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * customInit must run first, because it creates the listener and sets up the panes. runOnce
	 * then loads the data, and only after that is the refresher added to the toolbar and its saved
	 * selection restored through Placer.
	 */
	void doOpenActions() {
		customInit();
		collapseFilterBoxes();
		runOnce();

		getToolBar().add(getRefresher());
		Placer.setSelected(getRefresher());

	}

	/**
	 * @category only used in void doCloseActions()
	 */
	private void saveMediaPoolsFilterSet() {
		// Deletes any existing entry first, then inserts the current filter set's text under the
		// user's name, so each user keeps a single entry.
		String key = "media_action_filter";
		String value = getFilterSet().toString();
		String userName = Globals.getClipped("user");

		// check if entry for filter already exists
		String result = getDataAccess().getDefaultsValue(key, userName);
		if (result != null) {
			getDataAccess().deleteDefault(key, userName);
		}
		getDataAccess().insertDefault(key, value, userName);
	}

	/**
	 * The refresher's selection is saved before it is stopped. The GUI filter is copied into the
	 * filter set before that set is saved; in the other order, the stored default would be the
	 * older set.
	 */
	void doCloseActions() {
		Placer.saveSelected(getRefresher());
		getRefresher().stop();
		saveColumnVisibility();
		retrieveFilterFromGUI(); // set Filter from Gui to the current Set
		saveMediaPoolsFilterSet(); // store current Filter-Set as user default
		Placer.saveBounds(getTaskPaneFromTo());
		Placer.saveBounds(getTaskPaneReadCheck());
		Placer.saveBounds(getCollapsiblePane());

	}

	/**
	 * Set individual renderes for all column
	 * of the table
	 */
	private void setRenderers() {

		// Column indices are fixed positions in the media tree table: columns 1 and 2 hold the
		// state, 4 and 5 date-times, 8 a date, and 13 a byte string. updateModel and
		// compareAndSetNewDataValues write into these same indices.
		getColumnModel().getColumn(10).setCellRenderer(new ObjectCellRenderer());

		getColumnModel().getColumn(2).setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(1).setCellRenderer(new StateCellRenderer());

		getColumnModel().getColumn(19).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(3).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(8).setCellRenderer(new DateCellRenderer());
		getColumnModel().getColumn(4).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(5).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(14).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(15).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(12).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(0).setCellRenderer(new ObjectCellRenderer());

		getColumnModel().getColumn(6).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(7).setCellRenderer(new ObjectCellRenderer());

		getColumnModel().getColumn(17).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(18).setCellRenderer(new ObjectCellRenderer());

		getColumnModel().getColumn(16).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(13).setCellRenderer(new ByteStringCellRenderer());
		getColumnModel().getColumn(11).setCellRenderer(new ObjectCellRenderer());

	}

	/**
	 * Extract the "string pairs" 1/0 (=> true/false)
	 * and add it to the given vector.
	 * 
	 * @param colSettings
	 * @param result
	 * @param input
	 * @return the given vector
	 */
	protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input) {
		// Looks up input as the key inside colSettings and reads the first character of its
		// bracketed value. '0' adds false, any other character adds true, and a missing or empty
		// value also adds true. Example: colSettings "k=[0]" with input "k" adds false.
		Boolean res = null;

		String s = extractValue(input, colSettings);
		if (s != null && s.isEmpty() == false) {
			if (s.charAt(0) == '0') {
				res = new Boolean(false);
				result.add(res);
			} else {
				res = new Boolean(true);
				result.add(res);
			}
		} else {
			res = new Boolean(true);
			result.add(res);
		}

		return result;
	}

	/**
	 * Delimiters around list values, used by extract and extractValue.
	 */
	String squaredBracketOpen = "[";
	String squaredBracketClose = "]";

	/**
	 * Easer way to get the value from a key value pair
	 * 
	 * @param id
	 *        placeholder
	 * @param result
	 *        (as 2.nd parameter of the fkt)
	 * @return
	 */
	private String extractValue(String id, String result) {
		// Parses the same way as extract but returns the raw text between the brackets, or null
		// when the text after the key does not start with "[". Example: id "k" with result
		// "k=[1]x" returns "1".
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
	 * The following Getters will retrieve the
	 * elements beside the data table from
	 * the underlaying artifact
	 */
	private JToolBar getMainToolBar() {
		return MainToolBar.getMainToolBar(parent);
	}

	/**
	 * Created on the first call and cached in the inherited refresher field. A "timer" property
	 * change toggles the lamp icon and clicks Show. A direct action clicks Show only while the
	 * button is selected. Both paths therefore reload through the listener attached to Show.
	 */
	public RefreshButton getRefresher() {
		if (refresher == null) {
			refresher = new RefreshButton();
			String toolTipName = LocalStrings.getString("RefreshButton.Tooltip_Media_action");
			refresher.setName("RefreshButtonTask");
			refresher.setToolTipText(toolTipName);
			refresher.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					sesamLogger.debug("TaskByStatus.refresher_icon_propertyChange=" + evt.getPropertyName());

					if ("timer".equals(evt.getPropertyName())) {
						refresher_timer_propertyChange(evt);
					}
				}
			});
			refresher.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("TaskByStatus.refresher actionPerformed=" + e.getSource());

					if (refresher.isSelected()) {
						// read data from underlaying application
						getToolBar().getButtonShow().doClick();
					}
				}
			});
		}

		return refresher;
	}

	private void refresher_timer_propertyChange(PropertyChangeEvent e) {
		toggleRefresherIcon();
		// read data from underlaying application
		getToolBar().getButtonShow().doClick();
	}

	/* Toggle Lampen-Icon im Refresh-Button */
	private void toggleRefresherIcon() {
		getRefresher().toggleRefreshIcon();
	}

	/**
	 * These accessors delegate to the by-status panel, which owns the widgets.
	 */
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

	/* Setter and getter for the general local attributes */
    @Override
    public void setServerConnection(LocalDBConns dbConnection) {
		// Dropping the cached data access forces getDataAccess to build a new TreeDataAccess for
		// this connection; without that, queries would keep going to the previous server.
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

    @Override
    public TreeDataAccess getDataAccess() {
        // Built on demand from the current connection and reused until the connection changes.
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

	public void setButtons(boolean b) {
		getToolBar().setButtons(b);

	}

	/**
	 * Transfers a vector like ["a","b","c",...] to a string
	 * 'a','b','c'...
	 * 
	 * @param selectionFilter
	 * @return
	 */
	private String getFilterState(Vector selectionFilter) {
		// Example: [q, o, -] gives 'q','o','-'. An empty vector gives an empty string, because the
		// trailing comma is removed only when something was appended.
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
			sb.deleteCharAt(sb.length() - 1); // remove last comma
		}
		return sb.toString();
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new printer is built on every page call from the current table and title, and its page
		// status is returned unchanged.
		TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());

		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	public void doExpand() {
		getTreeTable().expandAll();
	}

	public void doCollapse() {
		getTreeTable().collapseAll();
	}

	/**
	 * The to-combo index recorded on the previous setDependingFromCBIndex call, used to measure
	 * how far the to selection moved. It starts at 0.
	 */
	private int lastSelectedToCBIndex = 0;

	public void setLastSelectedToCBIndex(int lastSelectedToCBIndex) {
		this.lastSelectedToCBIndex = lastSelectedToCBIndex;
	}

	public int getLastSelectedToCBIndex() {
		return lastSelectedToCBIndex;
	}

}
