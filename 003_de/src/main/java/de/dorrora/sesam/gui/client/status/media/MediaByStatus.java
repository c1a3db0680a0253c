/*
 * Shows media actions from the results database of one server, or of all servers, in a JIDE tree
 * table inside an internal frame. Opening the frame wires the listener, restores the pane states
 * and starts a thread whose run hands all work to the Swing event thread. That work picks the
 * server connection, fills the date and client combo boxes, restores the saved state filter,
 * builds the table once and calls doShow. doShow turns the combo boxes and state checkboxes into
 * query arguments, and populateTreeTable adds one row per result, nesting rows whose session id
 * matches another row's id. The current connection and its lazily built TreeDataAccess are shared
 * state and are reset whenever the server changes. Closing the frame saves the column layout, the
 * state filter and the pane bounds as per-user defaults.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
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
import de.dorrora.sesam.gui.client.status.ByStatusToolBar;
import de.dorrora.sesam.gui.client.status.DateCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.PanelMediaStatesVE;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Internal frame that is also the Runnable started by start() and the Printable that hands
 * printing to TreeTablePrinter.
 */
public class MediaByStatus<object> extends BaseInternalFrame implements Runnable, Printable{

	private static final long serialVersionUID = 563110876694190817L;

	// instances
	private Frame parent = null;
	/**
	 * Set by start and cleared by stop; while it is non-null, start creates no second thread.
	 */
	private Thread runner;
	/**
	 * Current server connection; the loops over all servers switch it, so afterwards it holds the
	 * last server's connection.
	 */
	private LocalDBConns dbConnection = null;
	/**
	 * Built lazily from dbConnection by getDataAccess and cleared by setServerConnection, so
	 * queries always go to the current server.
	 */
	private TreeDataAccess dataAccess = null;
	private RefreshButton refresher = null;
	private ImageIcon restoreIcon = null;
	private JPanel jContentPane = null;
	private MediaByStatusPanel mediaByStatusPanel = null;
	/**
	 * Created in setupTreeTable; supplies the column identifiers whose order the fixed indexes in
	 * setRenderers depend on.
	 */
	MediaByStatusColumns taskByStatusColumns = null;

	private SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	/**
	 * Model of the client combo box; after each refill the star wildcard is inserted at index 0.
	 */
	private StringComboBoxModel clientCBModel = new StringComboBoxModel();
	//
	// "*" - variable, Default-Eintrag
	//
	private final String star = "*";
	/**
	 * Data object behind the single row that the TreeTableModel is created with.
	 */
	private MediaDataObject rootObj = new MediaDataObject("Root");

	private TableModel root = null;
	private TreeTable treeTable = null;
	private TreeTableModel treeTableModel = null;
	private MediaByStatusListener listener = null;
	//
	// Default colums to display
	//
	private final String defaultsKey = "visible_media_columns";

	/**
	 * When true, fillAllData nests rows that have a session id under their parent row; when false
	 * every row goes to the top level.
	 */
	private boolean treeViewMode = true;
	private FilterSet filterSet = new FilterSet();
	/**
	 * Set by setColumnVisibility when no column layout is stored; populateTreeTable then switches
	 * to auto resize once, on the first non-empty result, and clears it.
	 */
	private boolean autoResize = false;

	/**
	 * Number of result rows in the latest populateTreeTable run, summed over all servers queried,
	 * and shown in the panel's text field.
	 */
	private int filterResults = 0;
	/**
	 * Chunk size used by saveUsersColFilter to split the column preference string into several
	 * defaults entries.
	 */
	private static final int MAX_VALUE_LENGTH = 4096;

	/**
	 * This method initializes
	 *
	 */
	public MediaByStatus() {
		super();
		// Only the layout is set up here; customInit waits for the open event because
		// registerListeners needs parent, which the Frame constructor assigns after this
		// constructor returns.
		initialize();
	}

	/**
	 * Shows only the from/to and read-check panes, hides the state, task type and task name panes,
	 * then registers the listener.
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		restoreIcon = new ImageIcon(imageIcons.getImage("media"));
		this.setFrameIcon(restoreIcon);

		getClientCB().setModel(clientCBModel);

		getTaskPaneFromTo().setVisible(true);
		getTaskPaneStates().setVisible(false);
		getTaskPaneReadCheck().setVisible(true);
		getTaskTypesPanel().setVisible(false);
		getTaskNamesPane().setVisible(false);
		registerListeners();
	}

	private void registerListeners() {
		// One MediaByStatusListener handles every toolbar button and combo box change, and later
		// the table's mouse and selection events, so it must exist before setupTreeTable runs.
		listener = new MediaByStatusListener(this.parent, this);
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
	 * parent is assigned after this() has run initialize; this works because customInit runs only
	 * when the frame is opened.
	 */
	public MediaByStatus(Frame parent) {
		this();
		this.parent = parent;
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
        this.setSize(640, 400);
        this.setTitle(LocalStrings.getString("TaskByStatus.Title_Media_actions_by_state"));
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setContentPane(getJContentPane());
        // Opening and closing the frame drive the whole lifecycle: doOpenActions loads and starts,
        // doCloseActions saves and stops.
        addInternalFrameListener(new InternalFrameAdapter() {
        	@Override
			public void internalFrameOpened(InternalFrameEvent e){
        		doOpenActions();
        	}

        	@Override
			public void internalFrameClosed(InternalFrameEvent e){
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
		// Built lazily on first call; the panel fills the center of a BorderLayout.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getMediaByStatusPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}
	/**
	 * This method initializes mediaByStatusPanel
	 *
	 * @return MediaByStatusPanel
	 */
	private MediaByStatusPanel getMediaByStatusPanel() {
		if (mediaByStatusPanel == null) {
			mediaByStatusPanel = new MediaByStatusPanel();
		}
		return mediaByStatusPanel;
	}

	/**
	 * The thread runs this.run, which only queues work on the event thread, so the thread itself
	 * ends at once.
	 */
	private void start(){
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MediaByStatus.runner");
			runner.start();
		}
	}

	/**
	 * Only drops the reference so a later start can create a new thread; the thread is not
	 * interrupted.
	 */
	private void stop(){
		if (runner != null) {
			runner = null;
		}
	}

	@Override
	public void run(){
		// Everything below touches Swing components, so it is queued to run on the event dispatch
		// thread.
		SwingUtilities.invokeLater(new Runnable(){
		@Override
		public void run(){
		//
		// check, if 'master' or 'client' - by 'masterMode'
		//
		String sMaster = Globals.getClipped("masterMode");
		// A missing masterMode counts as "0"; the all-servers checkbox is shown only when it is
		// exactly "1".
		if (sMaster == null) {
			sMaster = "0";
		}
		if (sMaster.equals("1")){
			getAllServers().setVisible(true);
		}
		// Uses whatever server is currently selected in the global server combo model.
		String serverName = (String)Globals.getServerCBModel().getSelectedItem();
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		setServerConnection(dbConnection);
		if (Globals.getClipped("masterMode") != "0") {
			setTitle(LocalStrings.getString("TaskByStatus.Title_Media_actions_by_state") + LocalStrings.getString("TaskByStatus.Title_Server_") + dbConnection.serverName + "]");
		}
		fillComboBoxes();
		getToolBar().getButtonShow().setEnabled(true);
		getToolBar().getButtonStatistic().setEnabled(false);
		getToolBar().getButtonFilter().setEnabled(true);
		getToolBar().getButtonStatistic().setVisible(false);
		getToolBar().getButtonPrint().setEnabled(true);
		getToolBar().getButtonView().setEnabled(true);

		// read filter settings from db
		setUsersFilterSet();

		// setUsersFilterSet has already run at this point, so the restored state checkboxes shape
		// the first query; the table is built only on the first run.
		if (treeTable == null) {
			setupTreeTable();
		}
		doShow();
		}
		});
	}

	/**
	 * Finds id in result, skips id plus one separator character and, if a '[' follows, returns the
	 * comma-separated items up to the first ']'; for example "resultStates=[q, a]" yields [q, a].
	 * It expects id to be present and the brackets to be closed; otherwise it returns an empty
	 * vector.
	 */
	private Vector extract (String id, String result){
    	Vector v = new Vector();
    	int beginIndex = result.indexOf(id);
    	int endIndex = 0;
    	String str = result.substring(beginIndex + id.length()+1);
    	if (str.startsWith(squaredBracketOpen)){
    		beginIndex = 1; // length of '['
    		endIndex = str.indexOf(squaredBracketClose);
    		String s = str.substring(beginIndex, endIndex);
    		v = strToVector (s);
    	}
    	return v;
    }

	/**
	 * Items are trimmed, and StringTokenizer drops empty tokens, so "q, a,,o" gives [q, a, o].
	 */
	private Vector strToVector(String items){
    	Vector v = new Vector();
    	StringTokenizer st = new StringTokenizer(items, ","); // commas are separators
    	try{
	    	while(st.hasMoreTokens()){
	    		String token = st.nextToken();
	    		v.add(token.trim());
	    	}
    	}catch(NoSuchElementException e){}
    	return v;
    }

	/**
	 * Does nothing when no filter default is stored or it is empty; only the resultStates entry is
	 * read.
	 */
	private void setUsersFilterSet(){
		Vector vStates;
		//
    	// get user settings from db
    	//
        String result = readMediaPoolsFilterSet();
    	if( result == null || "".equals(result)) return;
    	vStates = extract("resultStates", result);
    	if(vStates.size()>0) interpretMediaStatesVector(vStates);
	}
	private PanelMediaStatesVE getPanelMediaStatesVE(){
		return getMediaByStatusPanel().getTaskByStatusFilterPanel().getPanelMediaStatesVE();
	}
	/**
	 * Uses the same letters that retrieveMediaStatesFilter writes and only ever selects
	 * checkboxes, never clears them; letters it does not know, such as "-", are ignored.
	 */
	private void interpretMediaStatesVector(Vector vStates){
		PanelMediaStatesVE p = getPanelMediaStatesVE();
		for(int i=0; i<vStates.size(); i++){
			if("q".equals(vStates.elementAt(i))){
				p.getCbQueued().setSelected(true);
			}
			if("a".equals(vStates.elementAt(i))){
				p.getCbActive().setSelected(true);
			}
			if("o".equals(vStates.elementAt(i))){
				p.getCbSuccess().setSelected(true);
			}
			if("c".equals(vStates.elementAt(i))){
				p.getCbCancelled().setSelected(true);
			}
			if("l".equals(vStates.elementAt(i))){
				p.getCbMediaAccessFailed().setSelected(true);
			}
			if("f".equals(vStates.elementAt(i))){
				p.getCbMediaActionFailed().setSelected(true);
			}
		}
	}

	/**
	 * Must use the same key as saveMediaPoolsFilterSet so that a saved filter is found again.
	 */
	private String readMediaPoolsFilterSet(){
		String key     = "media_action_filter";
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefaultsValue(key, userName);
		return result;
	}
    //
    // read all 'visible user columns' from db
    //
    protected String getCheckBox(){
        // Same query as getUsersColFilter: a LIKE match on the column defaults key for the current
        // user.
        String userName = Globals.getClipped("user");
        String result = getDataAccess().getDefaultWithLike(defaultsKey, userName);
        return result;
    }

	/**
	 * The three combo boxes are disabled while they are refilled. In all-servers mode fillTaskCBs
	 * runs once per server, switching the connection each time and leaving it on the last server.
	 */
	private void fillComboBoxes(){

		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);

		getFromCB().removeAllElements();
		getToCB().removeAllElements();
		clientCBModel.removeAllElements();
		clientCBModel.insertElementAt(star, 0);
		if(getAllServers().isSelected()){
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for(int i = 0; i< anz; i++){
				String serverName = (String)serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = Globals.getConnection(serverName);
				setServerConnection(dbConnection);
				fillTaskCBs();
			}
		}else{
			String serverName = (String)Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			setServerConnection(dbConnection);
			fillTaskCBs();
		}

		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);
	}
	//
	// Fills the 'from' and 'to' boxes
	//
	private void fillTaskCBs(){
		// Fills a temporary combo box with the result dates and copies it into both From and To;
		// if no dates come back, the boxes are left unchanged. It then preselects From and refills
		// the client list.
		VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());

		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);

		String dates[] = getDataAccess().getSesamDatesFromResults();

		if (dates != null) {
			filler.fill(vvCB, dates, true);
			filler.copy(vvCB, getFromCB());
			filler.copy(vvCB, getToCB());
		}
		String newestStart = getDataAccess().getNewestStartFromResults();
		selectFromCBIndex(newestStart);
		fillClientCB();
	}
	@SuppressWarnings("unused")
	private void selectFromCBIndex(String newestStart){
		String newdayStartTimes[] = getDataAccess().getNewdayStartTimesFromResults();
		//
		// newestStart can be shorter than a date string
		//
		if (newdayStartTimes != null && newestStart != null && newestStart.length() > 10){
			int i = 0;
			boolean find = true;

			// The loop stops at the first match; if no entry matches, the From selection stays as
			// it was.
			while(find && i < newdayStartTimes.length){
				if(newestStart.substring(0, 10).compareTo(newdayStartTimes[i].substring(0, 10)) >= 0){
					// The first 11 characters are the 10-character prefix plus the following
					// separator, so appending the time gives a full value that From can hold.
					String value = newdayStartTimes[i].substring(0, 11)+"00:00:00";
					getFromCB().setSelectedValue(value);
					refillToCB();
					find = false;
				}else{
					i++;
				}
			}
		} else if (newdayStartTimes == null && newestStart != null && newestStart.length() > 10) {
			String item = newestStart.substring(0, 11)+"00:00:00";
			getFromCB().setSelectedItem(item);
			refillToCB();
		} else if (newdayStartTimes != null && newestStart == null) {
			int listLength = getToCB().getModel().getSize();
			if(listLength > 0){
			   getToCB().setSelectedIndex(0);
			   refillToCB();
			}
		}
	}

   /**
    * Rebuilds To from From's entries 0 up to and including From's selected index, so To never
    * offers entries past the From selection; with no selection (-1) To stays empty. Entries whose
    * item or value is null are skipped.
    */
   void refillToCB(){
	   getToCB().removeAllElements();
	   int selectedIndex = getFromCB().getSelectedIndex();
	   for(int index = 0; index <= selectedIndex; index++){
		   Object item = getFromCB().getItemAt(index);
		   Object value = getFromCB().getValueForItem(item);
		   if(item!= null && value != null){
			   getToCB().addItemValue(item, value);
		   }
	   }
   }

   /**
    * Inserts the star after setItems so that the wildcard is always at index 0 and selected by
    * default.
    */
   private void fillClientCB(){
	   String names[] = getDataAccess().getNamesFromClients();
	   clientCBModel.setItems(names);
	   clientCBModel.insertElementAt(star, 0);
	   if (getClientCB().getItemCount()>0){
		   getClientCB().setSelectedIndex(0);
	   }
   }

	/**
	 * Runs synchronously on the calling thread with the wait cursor shown. The From value is
	 * widened to the start of its day and To to the end of its day; null values, or values of 10
	 * characters or fewer, pass through unchanged.
	 */
	void doShow(){
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean useAllServers = getAllServers().isSelected();
		String from = (String)getFromCB().getSelectedValue();
		String to   = (String)getToCB().getSelectedValue();
		if (from != null && from.length()>10){
			from = from.substring(0, 11) + "00:00:00";
		}
		if (to != null && to.length()>10){
			to = to.substring(0, 11) + "23:59:59";
		}
		// This may be the "*" wildcard entry, which is passed on to the query as it is.
		String chosenClientOrSlr = (String)getClientCB().getSelectedItem();
		Vector selectionFilter = retrieveMediaStatesFilter();
		populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);
		// Any exception from enabling the Properties button is ignored, so the refresh still
		// completes.
		try{
			getToolBar().getButtonProperties().setEnabled(true);
		} catch (Exception e){}
		revalidate();
		repaint();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// map media action states filter:
	// the returned vector contains the selected status entries,
	// or no entry if the filter is switched off
	private Vector retrieveMediaStatesFilter(){
		Vector v = new Vector();
		PanelMediaStatesVE p = getPanelMediaStatesVE();
		if (p.getRbCheckFilterOff().isSelected()){
			return v;
		}
		if(p.getCbQueued().isSelected()){
			v.add("q");
		}
		if(p.getCbActive().isSelected()){
			v.add("a");
		}
		if(p.getCbSuccess().isSelected()){
			v.add("o");
		}
		if(p.getCbCancelled().isSelected()){
			v.add("c");
		}
		if(p.getCbMediaAccessFailed().isSelected()){
			v.add("l");
		}
		if(p.getCbMediaActionFailed().isSelected()){
			v.add("f");
		}
		v.add("-");
		return v;
	}

	/**
	 * Builds a new FilterSet that holds only the result states and replaces the field;
	 * doCloseActions calls it right before saving.
	 */
	private void retrieveFilterFromGUI(){
		//
    	// retrieve the filter settings and compose a 'filterSet'
    	//
		Vector states = retrieveMediaStatesFilter();
		FilterSet filterSet = new FilterSet();
		filterSet.setResultStates(states);
		setFilterSet(filterSet);
	}

	private void setFilterSet(FilterSet filterSet){
		this.filterSet = filterSet;
	}

	/**
	 * The model is cleared only once the table exists, and each fillAllData call appends to it, so
	 * all-servers mode shows every server's rows together.
	 */
	private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter){

		filterResults = 0;
		if (treeTable != null) {
			treeTableModel.clear();
		}
	 	if (useAllServers) {
	 		StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0 ; i< anz; i++) {
				String serverName = (String)serverNameCBModel.elementAt(i);
				setServerConnection(Globals.getConnection(serverName));
				fillAllData(getServerConnection(), from, to, chosenClient, selectionFilter);
			}
		} else {
			String serverName = (String)Globals.getServerCBModel().getSelectedItem();
			setServerConnection(Globals.getConnection(serverName));
			fillAllData(getServerConnection(), from, to, chosenClient, selectionFilter);
		}

		// Auto resize is applied once, and only after some rows have arrived, so empty results do
		// not use up the first auto-size pass.
		if (autoResize && filterResults != 0) {
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			autoResize = false;
		}
	}

	/**
	 * Needs treeTable to exist. Rows already shown are not regrouped; the new mode affects how the
	 * next fillAllData nests rows.
	 */
	public void toggleViewmode() {
		treeViewMode =!treeViewMode;
		treeTable.setShowTreeLines(treeViewMode);
	}

	/**
	 * The model starts with one root row; the header popup gets auto-resize and column-chooser
	 * menus.
	 */
	private void setupTreeTable() {
		MediaTreeTableRow rootRow = new MediaTreeTableRow(rootObj);
		List rootList = new ArrayList();
		rootList.add(rootRow);
		treeTableModel = new TreeTableModel(rootList);
		taskByStatusColumns = new MediaByStatusColumns();
		Vector<String> columnNames = taskByStatusColumns.getColumnNames();
		treeTableModel.setColumnIdentifiers(columnNames);

		treeTable = new TreeTable(treeTableModel);
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(treeTable);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
		treeTable.setName("MediaByStatus");
		treeTable.setSortable(true);
		treeTable.setExpandAllAllowed(false);
		treeTable.setGridColor(Color.lightGray);
		treeTable.setIntercellSpacing(new Dimension(1, 1));
		treeTable.setSelectRowWhenToggling(false);
		// Column 2 gets a narrow preferred width of 20.
		treeTable.getColumnModel().getColumn(2).setPreferredWidth(20);
		treeTable.setExpandAllAllowed(true);
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		((SortableTreeTableModel)treeTable.getModel()).setDefaultSortableOption(255);
		// Daten ScrollPane
		TableScrollPane scrollPane = new TableScrollPane();
		scrollPane.setViewportView(treeTable);
		getMediaByStatusPanel().getCenterPanel().add(scrollPane, BorderLayout.CENTER);
		getCenterPanel().add(scrollPane, BorderLayout.CENTER);

		treeTable.setShowGrid(true);
		treeTable.setShowHorizontalLines(true);
		treeTable.setShowVerticalLines(true);
		treeTable.setShowLeafNodeTreeLines(true);
		setTreeTable(treeTable);
		// Renderers are set by fixed index before the stored preferences can hide or reorder
		// columns, so the indexes still match the initial column order; the listener must already
		// exist from customInit.
		setRenderers();
		setColumnVisibility();
		setupTreeTableListener();
	}

	private void setupTreeTableListener() {
		getTreeTable().addMouseListener(listener);
		ListSelectionModel listSelectionModel = treeTable.getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}
	//
	// Returns key: task name, value: max stop time
	//
	@SuppressWarnings("unchecked")
	private Hashtable<String,String> getLastGoodFullJobs(LocalDBConns dbConnection, String from, String to, String chosenClient){
		Hashtable<String,String> hash = new Hashtable<String, String>();

		String task = null;
		String stopTim = null;

		Vector models = getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient);
		if(models != null){
			for(int i=0; i<models.size(); i++){
				String[] model = (String[])(String[])models.elementAt(i);
				task = model[0];
				stopTim = model[1];
				hash.put(task, stopTim);
			}
		}
		return hash;
	}

	@SuppressWarnings("unchecked")
	private void fillAllData(LocalDBConns serverConnection, String from, String to, String chosenClient, Vector<String> selectionFilter){
		String state = null;
		Vector v = new Vector();
		MediaTreeTableRow row = null;
		MediaDataObject data = null;
		MediaTreeTableRow parent = null;

		getLastGoodFullJobs(dbConnection, chosenClient, chosenClient, chosenClient);

		// For example [q, o, -] becomes 'q','o','-'; with the filter off this is an empty string.
		state = getFilterState(selectionFilter);

		MediaResult[] results = getDataAccess().getMediaResults(from, to, chosenClient, state);
		if(results != null) for (MediaResult result : results) {
			filterResults++;
			String key        = result.getId();
			boolean isRootChild = false;
			String sessionId = result.getSessionId();
			// A null or empty session id makes the row a top-level node.
			if (sessionId == null || sessionId.length() == 0) {
				isRootChild = true;
			}
			String s = result.getState();
			result.setState(s);
			// dbConnection was set by populateTreeTable just before this call, so this is the
			// server being queried.
			String serverName = dbConnection.serverName;
			data = new MediaDataObject(key, serverName, result);
			row = new MediaTreeTableRow(data);
			if(isRootChild){
				sesamLogger.debug("adding " + data.getId() + " to root node.");
				treeTableModel.addRow(row);
			}
			else{
				// In flat mode every row, child or not, is added directly at the top level.
				if(treeViewMode){
					v.add(row);
				}else{
					treeTableModel.addRow(row);
				}
			}
		}
		// set the parent nodes
		if(!v.isEmpty()){
			for(int i=0; i<v.size(); i++){
				row = (MediaTreeTableRow)v.elementAt(i);
				// Looks only among top-level rows; if none matches, the child is added at the top
				// level too.
				parent = findParentNode(row);
				if(parent != null){
					treeTableModel.addRow(parent, row);
				}else{
					treeTableModel.addRow(row);
				}
			}
		}
		// filterResults is cumulative, so in all-servers mode the label shows the total so far.
		getMediaByStatusPanel().getCenterTextField().setText(LocalStrings.getString("TaskByStatus.Label_size_") + filterResults);
	}
	// Task type is always backup
	public char getTaskType(){
			return 'B';
	}


	/**
	 * Linear scan of the model's top-level rows, comparing this row's session id with each row's
	 * id; returns the first match or null, so a parent that is itself nested is not found.
	 */
	private MediaTreeTableRow findParentNode(MediaTreeTableRow row){
		MediaDataObject dataObject = row.getObj();
		String parentTask = dataObject.getSessionId();

    	MediaTreeTableRow parentRow = null;
    	MediaDataObject parentDataObject = null;
    	String  parentKey = null;

    	Vector v = (Vector)treeTableModel.getRows();
    	for(int i=0; i<v.size(); i++){
    		parentRow = (MediaTreeTableRow)v.elementAt(i);
    		parentDataObject = parentRow.getObj();
    		parentKey = parentDataObject.getId();
    		if(parentTask.compareTo(parentKey) == 0){
    			return parentRow;
    		}
    	}
		return null;
	}

	/**
	 * Restores the animated and collapsed state of the main collapsible pane, then the collapsed
	 * state of the from/to and read-check panes, from values that doCloseActions saved through
	 * Placer. A veto leaves the task panes as they are.
	 */
	private void collapseFilterBoxes(){
		boolean collapsed = true;
        boolean animated  = true;
        JXCollapsiblePane collapsiblePane = getCollapsiblePane();
        animated = Placer.getPaneAnimated(collapsiblePane);
        collapsiblePane.setAnimated(animated);
        collapsed = Placer.getPaneCollapsed(collapsiblePane);
        collapsiblePane.setCollapsed(collapsed);
		CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
		CollapsiblePane taskPaneReadCheck = getTaskPaneReadCheck();

		try{
	        collapsed = Placer.getPaneCollapsed(taskPaneFromTo);
			taskPaneFromTo.setCollapsed(collapsed);
			collapsed = Placer.getPaneCollapsed(taskPaneReadCheck);
			taskPaneReadCheck.setCollapsed(collapsed);
		}catch(PropertyVetoException ex){}
	}

	/**
	 * The order matters: customInit creates the listener that run and setupTreeTable rely on.
	 * start only queues work on the event thread, which runs after this handler returns. The
	 * refresh button is then added to the main toolbar and its selected state restored.
	 */
	void doOpenActions(){
		customInit();
		collapseFilterBoxes();
		start();
		getMainToolBar().add(getRefresher());
		de.dorrora.sesam.gui.client.Placer.setSelected(getRefresher());
	}

	/**
	 * Deleting before inserting keeps one filter entry per user; the FilterSet text is read back
	 * by setUsersFilterSet, which looks for its resultStates part.
	 */
	private void saveMediaPoolsFilterSet(){
		String key     = "media_action_filter";
		String value   = null;
		String result  = null;
		String userName = Globals.getClipped("user");

		value  = getFilterSet().toString();
		result = getDataAccess().getDefaultsValue(key, userName);

		if(result != null) getDataAccess().deleteDefault(key, userName);
		getDataAccess().insertDefault(key, value, userName);
	}

	/**
	 * The refresh button is saved, its timer stopped and the button removed before anything else.
	 * The filter is taken from the GUI just before saving, because the filterSet field is updated
	 * only then.
	 */
	void doCloseActions(){
		stop();
		de.dorrora.sesam.gui.client.Placer.saveSelected(getRefresher());
		getRefresher().stop();
		getMainToolBar().remove(getRefresher());
		getMainToolBar().repaint();
		saveColumnVisibility();
		//
    	// save filter settings to db
    	//
    	//retrieve the filter settings and compose a 'filterSet'
		retrieveFilterFromGUI();
		saveMediaPoolsFilterSet();
		Placer.saveBounds(getTaskPaneFromTo());
		Placer.saveBounds(getTaskPaneReadCheck());
		Placer.saveBounds(getCollapsiblePane());
	}

	public FilterSet getFilterSet(){
		return this.filterSet;
	}

	/**
	 * The indexes are fixed, so MediaByStatusColumns must provide at least 19 columns. Columns 2
	 * and 3 use the state renderer, 6 the date renderer, 7 and 8 date-time, and 17 the byte-string
	 * renderer.
	 */
	private void setRenderers(){
		getColumnModel().getColumn(1).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(3).setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(2).setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(4).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(5).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(6).setCellRenderer(new DateCellRenderer());
		getColumnModel().getColumn(7).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(8).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(9).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(10).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(11).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(12).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(13).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(14).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(15).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(16).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(0).setCellRenderer(new ObjectCellRenderer());

		getColumnModel().getColumn(17).setCellRenderer(new ByteStringCellRenderer());
		getColumnModel().getColumn(18).setCellRenderer(new ObjectCellRenderer());
	}
	private TableColumnModel getColumnModel(){
		return treeTable.getColumnModel();
	}

	/**
	 * Saves only if the table was ever built; an unchanged layout is skipped inside
	 * saveUsersColFilter.
	 */
	private void saveColumnVisibility(){
		String tablePref = null;
		if(treeTable != null){
		   tablePref = TableUtils.getTablePreferenceByName(treeTable);
		   saveUsersColFilter(tablePref);
		}
	}

	/**
	 * If no layout is stored, the flag makes the first non-empty result trigger auto resize
	 * instead.
	 */
	private void setColumnVisibility(){
		String colSettings = getUsersColFilter();
		if(colSettings == null || colSettings.length() == 0){
			autoResize = true;
		}else{
			TableUtils.setTablePreferenceByName(treeTable, colSettings);
		}
	}
	/**
	 * Looks up input in colSettings: a value starting with '0' adds false, and any other value, or
	 * a missing or empty one, adds true, so columns default to visible. For example, "name=[0]"
	 * with input "name" adds false.
	 */
	protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input){
		String s = extractValue(input, colSettings);
		if(s != null && !s.isEmpty()){
			if(s.charAt(0) == '0'){
				result.add(new Boolean(false));
			}else{
				result.add(new Boolean(true));
			}
		}
		else{
			result.add(new Boolean(true));
		}
		return result;
	}
	//
    // get the string (in square brackets) of the db entry
    //
	String squaredBracketOpen = "[";
	String squaredBracketClose = "]";

	/**
	 * Works like extract but returns the raw text between the brackets, or null when no '['
	 * follows the id and its separator.
	 */
	private String extractValue(String id, String result) {
		String s = null;
    	int beginIndex = result.indexOf(id);
    	int endIndex = 0;
    	String str = result.substring(beginIndex + id.length()+1);
    	if (str.startsWith(squaredBracketOpen)){
    		beginIndex = 1; // length of '['
    		endIndex = str.indexOf(squaredBracketClose);
    		s = str.substring(beginIndex, endIndex);
    	}
    	return s;
    }

	/**
	 * Returns early when the value is unchanged. Otherwise it removes every entry whose key
	 * matches defaultsKey and stores the value in 4096-character chunks under defaultsKey plus an
	 * index; 9000 characters give entries 0, 1 and 2, the last one holding 808 characters.
	 */
	private void saveUsersColFilter(String value){
		if (value == null) {
			return;
		}
		final String key = defaultsKey;
        String userName = Globals.getClipped("user");
        String oldValue = getDataAccess().getDefaultWithLike(key, userName);
		if(value.equals(oldValue)) return;

		getDataAccess().deleteDefaultWithLike(defaultsKey, userName);

		Vector<String> dividedValues = new Vector<String>();
		// Each step covers one chunk; endIndex is clamped to the string length for the last,
		// shorter chunk.
		for(int i=0; i< value.length(); i+= MAX_VALUE_LENGTH){
			int beginIndex = i;
			int endIndex = i + MAX_VALUE_LENGTH;

			if(endIndex > value.length()){
				endIndex = value.length();
			}
			String tempStr = value.substring(beginIndex, endIndex);
			dividedValues.add(tempStr);
		}
		String[] valueEntries = (String[]) dividedValues.toArray(new String[dividedValues.size()]);
		for(int i= 0; i<valueEntries.length; i++){
			getDataAccess().insertDefault(key+i, valueEntries[i], userName);
		}
	}
	//
	// Query for 'visible columns setting'
	//
	/**
	 * Method returns a column filter string stored in database.
	 */
	protected String getUsersColFilter(){
        // A LIKE match on the key is used because the value may be stored under several numbered
        // chunk keys.
        String userName = Globals.getClipped("user");
        String result = getDataAccess().getDefaultWithLike(defaultsKey, userName);
        return result;
    }
	private JToolBar getMainToolBar(){
		return MainToolBar.getMainToolBar(parent);
	}

	/**
	 * Created once. A timer property change toggles the icon and clicks Show, while a click on the
	 * button refreshes only when the button is selected.
	 */
	public RefreshButton getRefresher(){
		if (refresher == null){
			refresher = new RefreshButton();
			String toolTipName = LocalStrings.getString("RefreshButton.Tooltip_Media_action");
			refresher.setName("RefreshButtonTask");
			refresher.setToolTipText(toolTipName);
			refresher.addPropertyChangeListener(new PropertyChangeListener(){
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					sesamLogger.debug("TaskByStatus.refresher_icon_propertyChange=" + evt.getPropertyName());
					if("timer".equals(evt.getPropertyName())){
						refresher_timer_propertyChange(evt);
					}
				}
			});
			refresher.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					sesamLogger.debug("TaskByStatus.refresher actionPerformed=" + e.getSource());
					if(refresher.isSelected()){
						doShow();
					}
				}
			});
		}
		return refresher;
	}

	/**
	 * doClick routes the timed refresh through the Show button's listeners, just like a user
	 * click.
	 */
	private void refresher_timer_propertyChange(PropertyChangeEvent e){
		toggleRefresherIcon();
		getToolBar().getButtonShow().doClick();
	}

	private void toggleRefresherIcon(){
		getRefresher().toggleRefreshIcon();
	}

	public CollapsiblePane getTaskPaneReadCheck(){
		return getMediaByStatusPanel().getTaskPaneReadCheck();
	}
	public CollapsiblePane getTaskTypesPanel(){
		return getMediaByStatusPanel().getTaskTypesPanel();
	}
	public CollapsiblePane getTaskNamesPane(){
		return getMediaByStatusPanel().getTaskNamesPane();
	}
	public CollapsiblePane getTaskPaneStates(){
		return getMediaByStatusPanel().getTaskPaneStates();
	}
	public CollapsiblePane getTaskPaneFromTo(){
		return getMediaByStatusPanel().getTaskPaneFromTo();
	}
	public JXCollapsiblePane getCollapsiblePane(){
		return getMediaByStatusPanel().getCollapsiblePane();
	}
	/**
	 * Clearing dataAccess here makes the next getDataAccess build a new one for this connection,
	 * which the loops over all servers depend on.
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
	 * Built lazily for whatever connection is current when it is first needed after a reset.
	 */
	public TreeDataAccess getDataAccess() {
		if(this.dataAccess == null) {
			this.dataAccess = new TreeDataAccess(getServerConnection());
		}
		return this.dataAccess;
	}
	public JCheckBox getAllServers(){
		return getMediaByStatusPanel().getAllServers();
	}
	public ByStatusToolBar getToolBar(){
		return getMediaByStatusPanel().getToolBar();
	}
	public VVComboBox getFromCB(){
		return getMediaByStatusPanel().getFromCB();
	}
	public VVComboBox getToCB(){
		return getMediaByStatusPanel().getToCB();
	}
	public JComboBox getClientCB(){
		return getMediaByStatusPanel().getClientCB();
	}
	private JPanel getCenterPanel(){
		return getMediaByStatusPanel().getCenterPanel();
	}
	public TreeTable getTreeTable() {
		return treeTable;
	}
	public void setTreeTable(TreeTable treeTable) {
		this.treeTable = treeTable;
	}
	/**
	 * Lazily creates an empty DefaultTableModel on first call.
	 */
	private TableModel getRoot() {
		if (root == null) {
			root = new DefaultTableModel();
		}
		return root;
	}
	public void setRoot(TableModel root) {
		this.root = root;
	}

	public void setButtons(boolean b){
		getToolBar().setButtons(b);
	}
	//
	// map media action states for filter
	//
    private String getFilterState(Vector selectionFilter){
		StringBuffer sb = new StringBuffer();
		char comma = ',';
		char quote = '\'';
		for(int i=0; i<selectionFilter.size(); i++){
			sb.append(quote);
			sb.append(selectionFilter.elementAt(i));
			sb.append(quote);
			sb.append(comma);
		}
		if(sb.length() > 0){
			// Removes the trailing comma left after the last entry.
			sb.deleteCharAt(sb.length()-1);// keine ','
		}
		return sb.toString();
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)throws PrinterException{
		TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Expanding and collapsing both need the table that setupTreeTable creates.
	 */
	public void doExpand(){
		getTreeTable().expandAll();
	}
	public void doCollapse(){
		getTreeTable().collapseAll();
	}
}
