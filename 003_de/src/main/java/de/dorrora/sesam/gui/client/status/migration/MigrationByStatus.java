/*
 * Shows migration results from the selected server, or from every server, as a tree table in an
 * internal frame, filtered by a date range, a client and checked result states. Opening the frame
 * runs customInit, restores the collapsed panes and starts a loader thread. Its run fills the date
 * and client combo boxes, applies the user's saved state filter, builds the tree table once and
 * calls doShow. doShow reads the filter widgets, and populateTreeTable then points the shared
 * dbConnection and dataAccess at each server in turn and adds rows through fillAllData. Closing
 * stores column layout, state filter and pane bounds per user in the defaults store, and a refresh
 * button on the main toolbar re-runs doShow on its timer.
 */
package de.dorrora.sesam.gui.client.status.migration;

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
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.status.ByStatusPanel;
import de.dorrora.sesam.gui.client.status.ByStatusToolBar;
import de.dorrora.sesam.gui.client.status.CheckBoxPanel;
import de.dorrora.sesam.gui.client.status.DateCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.MigrationResult;
import de.dorrora.sesam.gui.common.info.RestoreResult;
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
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * This class is the  internal Frame representing data from sesam table migration
 * 
 * It displays from,to, migration task, server, state, date, start time, stop time, msg
 */
public class MigrationByStatus<object> extends BaseInternalFrame implements Runnable, Printable{

	private static final long serialVersionUID = 563110876694190817L;
	private Frame parent = null;
	/**
	 * Set by start and cleared by stop; start only creates a thread while this is null, so a
	 * second open event does not start another loader.
	 */
	private Thread runner; // thread loading the data after the frame has been opened
	/**
	 * Swapped by setServerConnection while the code loops over servers, so after an all-servers
	 * pass it holds the last server's connection.
	 */
	private LocalDBConns dbConnection = null; // database connection currently used
	/**
	 * Built lazily by getDataAccess for the current connection and reset to null whenever the
	 * connection changes.
	 */
	private TreeDataAccess dataAccess = null; // model for data represented in tree structure
	private RefreshButton refresher = null; // button to activate/deactivate timer

	// Icons
	private ImageIcon migrationIcon = null;

	// Components
	private JPanel jContentPane = null;
	private ByStatusPanel migrationByStatusPanel = null;

	/**
	 * Created in setupTreeTable; supplies the column names the tree table model is built with.
	 */
	MigrationByStatusColumns migrationByStatusColumns = null;

	private SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	// Models
	private StringComboBoxModel clientCBModel = new StringComboBoxModel();
	/**
	 * Placeholder kept at index 0 of the client list; when it is selected it is passed as the
	 * client to getMigrationResults.
	 */
	private final String star = "*";
	/**
	 * Data object behind the single root row that the tree table model starts from.
	 */
	private MigrationDataObject rootObj = new MigrationDataObject("Root");
	private TableModel root = null;
	private TreeTable treeTable = null;
	private TreeTableModel treeTableModel = null;

	// Listeners
	private MigrationByStatusListener listener = null;
	/**
	 * Prefix in the defaults store: saveUsersColFilter writes entries named prefix plus chunk
	 * index, and getUsersColFilter reads them back through a like lookup on the prefix.
	 */
	private final String defaultsKey = "visible_migrationtask_columns";

	/**
	 * When true, results that have a parent task are nested under a top-level row; when false they
	 * are added at top level like any other row. Only toggleViewmode flips it.
	 */
	private boolean treeViewMode = true;

	// determine number of columns have been filled for auto-resizing for the 1st time
	private boolean autoResize = false;

	// determine number of migration tasks after filtering
	private int filterResults = 0;

	/**
	 * Delimiters of a bracketed list in stored settings strings, which extract and extractValue
	 * expect one character after the key.
	 */
	String squaredBracketOpen = "[";
	String squaredBracketClose = "]";

	// Filtering
	private FilterSet filterSet;

	/**
	 * Chunk length used by saveUsersColFilter; a 9000-character preference is stored as entries of
	 * 4096, 4096 and 808 characters.
	 */
	private static final int MAX_VALUE_LENGTH = 4096;

	/**
	 * Only builds the frame and its content; listeners, icons and data wait for the frame-opened
	 * event handled in doOpenActions.
	 */
	public MigrationByStatus() {
		super();
		initialize();
	}

	/**
	 * finalize intialization after constructor has finished
	 */
	private void customInit() {
		// Runs from doOpenActions, after the Frame constructor has stored parent, so
		// registerListeners hands the listener a set parent. Of the shared status panel only the
		// date range and state panes are shown.
		ImageIcons imageIcons = ImageIcons.getInstance();
		migrationIcon = new ImageIcon(imageIcons.getImage("migration"));
		setFrameIcon(migrationIcon);
		getClientCB().setModel(clientCBModel);
		getTaskPaneFromTo().setVisible(true);
		getTaskPaneStates().setVisible(true);
		getTaskPaneReadCheck().setVisible(false);
		getTaskTypesPanel().setVisible(false);
		getTaskNamesPane().setVisible(false);
		registerListeners();
	}

	/**
	 * register all Listeners of this panel
	 */
	private void registerListeners(){
		// One MigrationByStatusListener handles toolbar buttons, combo item changes and, after
		// setupTreeTableListener, table mouse and selection events.
		listener = new MigrationByStatusListener(parent, this);

		// ByStatusToolBar
		getToolBar().getButtonShow().addActionListener(listener);
		getToolBar().getButtonProperties().addActionListener(listener);
		getToolBar().getButtonView().addActionListener(listener);
		getToolBar().getButtonHelp().addActionListener(listener);
		getToolBar().getButtonPrint().addActionListener(listener);
		getToolBar().getButtonBreak().addActionListener(listener);
		getToolBar().getButtonStatistic().addActionListener(listener);
		getToolBar().getButtonFilter().addActionListener(listener);

		// Item changes on both date combos and the all-servers checkbox go to the same listener.
		getFromCB().addItemListener(listener);
		getToCB().addItemListener(listener);
		getAllServers().addItemListener(listener);
	}

	/**
	 * Parent is stored after this() has run initialize; it is first read when the frame opens.
	 */
	public MigrationByStatus(Frame parent) {
		this();
		this.parent = parent;
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Sets only size, title and frame flags; the opened event triggers loading and the closed
		// event stores the user's settings.
		this.setSize(640, 400);
		this.setTitle(LocalStrings.getString("TaskByStatus.Title_Migration_by_state")); //$NON-NLS-1$
		this.setClosable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.setContentPane(getJContentPane());

		// add Listener for internal frame actions
		this.addInternalFrameListener(new InternalFrameAdapter() {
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
		// Built once on first call and reused, so initialize gets the same panel each time.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getByStatusPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes the migration status panel
	 * 
	 * @return ByStatusPanel
	 */
	private ByStatusPanel getByStatusPanel() {
		if (migrationByStatusPanel == null) {
			migrationByStatusPanel = new ByStatusPanel();
		}
		return migrationByStatusPanel;
	}

	private void start() {
		// Loading runs on its own thread so the frame can appear before the database queries
		// finish.
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MigrationbyStatus.runner");
			runner.start();
		}
	}

	private void stop() {
		// Only drops the reference; the thread is not interrupted and finishes run on its own,
		// while a later start can create a new one.
		if (runner != null) {
			runner = null;
		}
	}

	@Override
	public void run() {
		// A missing masterMode counts as "0"; only "1" shows the all-servers checkbox.
		String sMaster= Globals.getClipped("masterMode");
		if ( sMaster == null ) {
			sMaster = "0";
		}

		if (sMaster.equals("1")) {
			getAllServers().setVisible(true);
		}

		// This local connection shadows the field; setServerConnection copies it into the field
		// and resets dataAccess for it.
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		setServerConnection(dbConnection);

		// Any masterMode other than "0", including a missing one, appends the server name to the
		// title.
		if (!"0".equals(Globals.getClipped("masterMode"))) {
			this.setTitle(LocalStrings.getString("TaskByStatus.Title_Migration_by_state") + LocalStrings.getString("TaskByStatus.Title_Server_") + dbConnection.serverName + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// Combos are filled before the buttons are enabled and before the first doShow reads their
		// selections.
		fillComboBoxes();
		getToolBar().getButtonShow().setEnabled(true);
		getToolBar().getButtonStatistic().setEnabled(false);
		getToolBar().getButtonFilter().setEnabled(true);
		getToolBar().getButtonStatistic().setVisible(false); 
		getToolBar().getButtonPrint().setEnabled(true);
		getToolBar().getButtonView().setEnabled(true);

		// Restores checked states from the saved filter before the first doShow, so the first
		// query already uses them.
		setUsersFilterSet();		

		// The table is built once per frame; later runs reuse it and populateTreeTable only clears
		// its rows.
		if (treeTable==null) {
			setupTreeTable();
		}

		doShow();
	}

	private void fillComboBoxes(){
		// Combos are disabled while they are cleared and refilled and enabled again at the end.
		// With all servers checked, fillMigrationCBs runs once per server, each time after the
		// shared connection is switched to that server.
		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);

		getFromCB().removeAllElements();
		getToCB().removeAllElements();

		// The placeholder is put back here and again in fillClientCB after setItems, keeping it
		// first in the list.
		clientCBModel.removeAllElements();
		clientCBModel.insertElementAt(star, 0);

		if (getAllServers().isSelected()) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i=0; i < anz ; i++ ) {
				String serverName=(String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = Globals.getConnection(serverName);
				setServerConnection(dbConnection);
				fillMigrationCBs();
			}
		}
		else {
			String serverName=(String) Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			setServerConnection(dbConnection);
			fillMigrationCBs();
		}

		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);
	}

	/*
	 * Fill the "From", "To" and "Client" Combo boxes 
	 */
	private void fillMigrationCBs() {
		// Set default "into" and "from" select box values
		VVComboBoxFiller filler = new VVComboBoxFiller(
				getServerConnection());
		// Dates are filled into a scratch combo first and then copied into both date combos, so
		// both start from the same list; when no dates come back they stay as cleared.
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);
		String[] dates = getDataAccess()
				.getSesamDatesFromMigrationResults();
		if (dates != null) {
			filler.fill(vvCB, dates, true);
			filler.copy(vvCB, getFromCB());
			filler.copy(vvCB, getToCB());
		}
		// The newest start decides which from-date is preselected.
		String newestStart= getDataAccess().getNewestStartFromMigrationResults();
		selectFromCBIndex(newestStart);
		fillClientCB();
	}

	private void selectFromCBIndex(String newestStart) {
		// Uses the first day start whose first 10 characters compare, as strings, as not greater
		// than those of the newest start. The from-combo value is that day start's first 11
		// characters plus "00:00:00", and refillToCB then narrows the to-combo.
		String[] newdayStartTimes = getDataAccess().getNewdayStartTimesFromResults();
		if (newdayStartTimes!=null && newestStart!=null && newestStart.length() > 10) { // select current sesam time when available
			int i=0;
			boolean find=true;
			while (find && i < newdayStartTimes.length) {
				if ( newestStart.substring(0,10).compareTo(newdayStartTimes[i].substring(0,10))>=0 ) {
					String value= newdayStartTimes[i].substring(0,11) + "00:00:00"; // use sesam start time with time ignored
					getFromCB().setSelectedValue(value);
					refillToCB();
					find=false;
				}
				else {
					i++;
				}
			}
		}
		else {
			// Reached when a list is missing or the newest start has 10 characters or fewer. With
			// both present but the newest start that short, nothing is selected.
			if (newdayStartTimes!=null || newestStart!=null) {
				if (newdayStartTimes==null) { // when no sesam date available select newes client date 
					// With no day starts, the newest start's date part plus "00:00:00" is selected
					// as the from item.
					String item=newestStart.substring(0,11) + "00:00:00";
					getFromCB().setSelectedItem(item);
					refillToCB();
				}
				else { // no newest start available, select the first entry
					// With day starts but no newest start, the to-combo's first entry is selected
					// and the to-combo is then rebuilt from the from-combo's current selection.
					if (newestStart==null) { 
						int listLength=getToCB().getModel().getSize();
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
	 * Fill the to.CB by the date selected in the from.CB
	 * use ComboBox index to trigger refill
	 */
	void refillToCB() {
		// Copies from-combo entries at index 0 through its selected index, so with the third entry
		// selected the to-combo gets three entries; with no selection (index -1) it stays empty.
		// Entries whose item or value is null are skipped.
		getToCB().removeAllElements();
		Object item, value;
		int selectedIndex = getFromCB().getSelectedIndex();
		// Copy all entries up to the selected index
		for (int index = 0; index <= selectedIndex; index++) {
			item = getFromCB().getItemAt(index);
			value = getFromCB().getValueForItem(item);
			if (item != null && value != null) {
				getToCB().addItemValue(item, value);
			}
		}
	}

	/**
	 * Fill the migration client ComboBox with all client names
	 */
	private void fillClientCB() {
		// The placeholder is inserted at index 0 after the names, and index 0 is selected, so the
		// client filter starts at the placeholder.
		String[] names = getDataAccess().getNamesFromClients();
		clientCBModel.setItems(names);
		clientCBModel.insertElementAt(star, 0);
		if (getClientCB().getItemCount() > 0) {
			getClientCB().setSelectedIndex(0);
		}
	}

	/**
	 * Populate the table with migration data and selected criteria
	 */
	void doShow() {
		// Wait cursor stays until the rows are in; the queries run on whatever thread calls
		// doShow.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean useAllServers=getAllServers().isSelected();
		String from=(String)getFromCB().getSelectedValue();
		String to=(String)getToCB().getSelectedValue();
		// Widens the range to whole days: both values keep their first 11 characters, the from
		// value gets "00:00:00" and the to value "23:59:59". Values of 10 characters or fewer are
		// passed unchanged.
		if (from!=null && from.length()>10) {
			from=from.substring(0,11) + "00:00:00"; // select date irgoring time
		}
		if (to!=null && to.length()>10) {
			to=to.substring(0,11) + "23:59:59"; // select date irgoring time
		}

		String chosenClientOrSlr=(String)getClientCB().getSelectedItem();
		// Checked state strings; an empty vector means fillAllData keeps results of every state.
		Vector selectionFilter = getCheckboxPanel().getChecked();
		populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter);

		// Enabling the properties button is wrapped so a failure there does not skip the layout
		// refresh and cursor reset below.
		try {
			getToolBar().getButtonProperties().setEnabled(true);
		}
		catch (Exception ignored) {}
		// Ensure layout reflects treetable changes
		revalidate();
		repaint();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Populate the migration tree table
	 * @param selectionFilter the checked states
	 */
	private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter) {
		// determine number of migration tasks after filtering
		filterResults = 0;
		// filterResults is a running total over every server filled in this pass. The table must
		// exist, since the last step uses treeTable without a check; run builds it before the
		// first doShow.
		if (treeTable != null) {
			treeTableModel.clear();
		}

		if (useAllServers) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i=0; i < anz ; i++ ) {
				String serverName=(String) serverNameCBModel.elementAt(i);
				// setServerConnection resets dataAccess, so fillAllData queries this server and
				// not the previous one.
				setServerConnection(Globals.getConnection(serverName));
				fillAllData(getServerConnection(), from, to, chosenClient, selectionFilter);
			}
		}
		else {
			String serverName=(String) Globals.getServerCBModel().getSelectedItem();
			setServerConnection(Globals.getConnection(serverName));
			fillAllData(getServerConnection(), from, to, chosenClient, selectionFilter);					
		}

		// Column fitting happens once: autoResize is set by setColumnVisibility when no column
		// preference is saved, and cleared after the first pass that yields at least one row, so
		// later refreshes keep the user's widths.
		if(autoResize && filterResults!=0) {
			// size to fit columns content
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			// stop wrong autosizing
			autoResize = false;
		}

		// Allow expanding all nodes
		treeTable.setExpandAllAllowed(true);
	}

	private void setupTreeTable() {
		// Setup tree table
		MigrationTreeTableRow rootRow = new MigrationTreeTableRow(rootObj);
		// The model starts with one root row holding rootObj; result rows are added below it.
		List rootList = new ArrayList();
		rootList.add(rootRow);

		treeTableModel = new TreeTableModel(rootList);
		migrationByStatusColumns = new MigrationByStatusColumns();		
		Vector<String> columnNames= migrationByStatusColumns.getColumnNames();
		treeTableModel.setColumnIdentifiers(columnNames);

		// The listener used by setupTreeTableListener was created in customInit, which
		// doOpenActions runs before start, so it exists by the time this method runs on the loader
		// thread.
		treeTable = new TreeTable(treeTableModel);
		// header popup menu for auto resizing and choosing columns
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(treeTable);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
		treeTable.setName("MigrationByStatus");
		treeTable.setSortable(true);
		treeTable.setExpandAllAllowed(false);
		treeTable.setGridColor(Color.lightGray);
		treeTable.setIntercellSpacing(new Dimension(1, 1));
		treeTable.setSelectRowWhenToggling(false);
		treeTable.getColumnModel().getColumn(2).setPreferredWidth(20);
		treeTable.setExpandAllAllowed(true);
		// set default auto resize mode
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		((SortableTreeTableModel) treeTable.getModel()).setDefaultSortableOption(255);
		TableScrollPane scrollPane = new TableScrollPane();
		scrollPane.setViewportView(treeTable);		
		
		getByStatusPanel().getCenterPanel().add(scrollPane, BorderLayout.CENTER);
		getCenterPanel().add(scrollPane, BorderLayout.CENTER);

		treeTable.setShowGrid(true); 
		treeTable.setShowHorizontalLines(true); 
		treeTable.setShowVerticalLines(true); 
		treeTable.setShowLeafNodeTreeLines(true);

		// Renderers, column preferences and listeners below all read treeTable, so the field is
		// set before them.
		setTreeTable(treeTable);
		setRenderers();		

		setColumnVisibility();

		setupTreeTableListener();
	}

	private void setupTreeTableListener() {
		// Add Listeners
		getTreeTable().addMouseListener(listener);       
		ListSelectionModel listSelectionModel = treeTable.getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}

	private void fillAllData(LocalDBConns serverConnection, String from, String to, String chosenClient, Vector<String> selectionFilter) {
		// Rows for this server are built from results for the date range and client. Each result
		// whose state string is checked, or every result when none is checked, is counted and
		// becomes a row. Results without a parent task go to top level; in tree mode the others
		// become queued child rows keyed by their task, otherwise they go to top level too.
		Vector<MigrationTreeTableRow> v = new Vector<MigrationTreeTableRow>();

		MigrationResult[] migrationResults = getDataAccess().getMigrationResults(from, to, chosenClient);
		String stat = null;
		if (migrationResults != null) {
			for (MigrationResult result : migrationResults) {
				String state = result.getState();
				stat = StateString.getStateString(state);
				if(selectionFilter.contains(stat) || selectionFilter.size() == 0) {
					filterResults++;
					String key = result.getMigrationTask();
					boolean isRootChild = false;
					String parent=result.getParentTask();

					if (parent==null || parent.length() == 0) {
						isRootChild = true; 
					}

					// Read from the field, which populateTreeTable set to the same connection
					// passed in.
					String serverName=dbConnection.serverName; 
					MigrationDataObject data = new MigrationDataObject(key, serverName, result);
					MigrationTreeTableRow row = new MigrationTreeTableRow(data);

					// The row built above is used only here and in the flat-mode branch; tree-mode
					// children get their own data object.
					if (isRootChild) { // parent=migration
						sesamLogger.debug("adding " + data.getKey() + " to root node.");
						treeTableModel.addRow(row); // add migration to root node;
					}
					else {
						if (treeViewMode) { //parent == task add migration to children node list
							String childKey = result.getTask();
							MigrationDataObject childData = new MigrationDataObject(childKey, serverName, result);
							MigrationTreeTableRow childRow = new MigrationTreeTableRow(childData);
							v.add(childRow);
						}
						else {
							treeTableModel.addRow(row); // add migration to root node;
						}
					}
				}
			}

			// Children are placed after all top-level rows of this pass are in, so a parent that
			// appears later in the result array is still found. A child whose parent is not found
			// is not added, though it was already counted.
			if (! v.isEmpty()) { // add all child elements by searching parent also in previous added rows
				for (int i=0; i < v.size(); i++) {
					MigrationTreeTableRow row = (MigrationTreeTableRow) v.elementAt(i);
					MigrationTreeTableRow parent = findParentNode(row);
					if (parent != null) {
						treeTableModel.addRow(parent, row);
					}
				}
			}
		}

		// show number of migration tasks after filtering
		getByStatusPanel().getCenterTextField().setText(LocalStrings.getString("TaskByStatus.Label_size_") + filterResults); 
	}

	public void toggleViewmode(){
		// Only flips the mode, the button label and tree lines; rows are rebuilt in the new mode
		// on the next doShow.
		treeViewMode = !treeViewMode;
		if (treeViewMode) {
			getToolBar().getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Treetable")); 
			treeTable.setShowTreeLines(true);
		}
		else {
			getToolBar().getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Table")); 
			treeTable.setShowTreeLines(false);
		}
	}

	private MigrationTreeTableRow findParentNode(MigrationTreeTableRow row) {
		// Returns the first top-level row whose migration id equals the child's parent task, or
		// null. parentTask is non-null here because only results with a non-empty parent task are
		// queued as children.
		MigrationDataObject dataObject = (MigrationDataObject) row.getObj();
		String parentTask= dataObject.getParentTask();
		Vector v = (Vector) treeTableModel.getRows();
		Iterator it = v.iterator();
		while (it.hasNext()) {
			MigrationTreeTableRow parentRow = (MigrationTreeTableRow) it.next();
			MigrationDataObject parentDataObject = (MigrationDataObject) parentRow.getObj();
			String parentKey = (String) parentDataObject.getMigrationId();
			if (parentTask.compareTo(parentKey) == 0) {
				return parentRow;
			}
		}

		return null;
	}

	private void collapseFilterBoxes(){
		// Restores animation and collapsed state saved through Placer for the outer pane and both
		// filter panes; a vetoed change on the filter panes is ignored and leaves the pane as it
		// was.
		boolean collapsed = true; 
		boolean animated = true;
		JXCollapsiblePane collapsiblePane= getCollapsiblePane();
		animated = Placer.getPaneAnimated(collapsiblePane);
		collapsiblePane.setAnimated(animated);
		collapsed = Placer.getPaneCollapsed(collapsiblePane);
		collapsiblePane.setCollapsed(collapsed);

		CollapsiblePane 	taskPaneFromTo =getTaskPaneFromTo();
		CollapsiblePane 	taskPanePaneStates=getTaskPaneStates();


		try {
			boolean collapsedFromTo=Placer.getPaneCollapsed(taskPaneFromTo);
			taskPaneFromTo.setCollapsed(collapsedFromTo);
			boolean collapsedStates=Placer.getPaneCollapsed(taskPanePaneStates);
			taskPanePaneStates.setCollapsed(collapsedStates);
		} catch (PropertyVetoException ignored) {
		}
	}

	void doOpenActions() {
		// Order matters: customInit creates the listener before the loader thread builds the table
		// and registers it; the refresh button is then added to the main toolbar with its saved
		// selection.
		customInit(); 
		collapseFilterBoxes();
		start();
		getMainToolBar().add(getRefresher());
		Placer.setSelected(getRefresher());
	}


	void doCloseActions() {
		// The refresh button's selection is saved before it is stopped and removed from the main
		// toolbar.
		stop();
		Placer.saveSelected(getRefresher());
		getRefresher().stop();
		getMainToolBar().remove(getRefresher());
		getMainToolBar().repaint();

		saveColumnVisibility();
		// Copies the checked states into filterSet, which saveMediaPoolsFilterSet then reads;
		// filterSet is null until this runs.
		retrieveFilterFromGUI();
		saveMediaPoolsFilterSet();

		Placer.saveBounds(getTaskPaneFromTo());
		Placer.saveBounds(getTaskPaneStates());
		Placer.saveBounds(getCollapsiblePane());
	}

	private void setRenderers() {
		// Assumes at least twelve columns: a row renderer for the tree column, state renderers for
		// columns 2 and 3, a date renderer for 4 and date-time renderers for 5 and 6.
		getColumnModel().getColumn(0).setCellRenderer(new MigrationByStatusRowCellRenderer());
		getColumnModel().getColumn(1).setCellRenderer(new ObjectCellRenderer());		
		getColumnModel().getColumn(2).setCellRenderer(new StateCellRenderer());	
		getColumnModel().getColumn(3).setCellRenderer(new StateCellRenderer());		
		getColumnModel().getColumn(4).setCellRenderer(new DateCellRenderer());
		getColumnModel().getColumn(5).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(6).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(7).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(8).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(9).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(10).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(11).setCellRenderer(new ObjectCellRenderer());
	}

	private TableColumnModel getColumnModel() {
		return treeTable.getColumnModel();
	}

	private void saveColumnVisibility(){
		// Skipped when the table was never built; otherwise the JIDE table preference string is
		// stored for the user.
		String tablePref = null;

		if (treeTable!=null) {
			tablePref = TableUtils.getTablePreferenceByName(treeTable);
			saveUsersColFilter(tablePref);
		}
	}

	private void setColumnVisibility() { 
		//get entry in "defaults" table having 'visible_migrationtask_columns'
		String colSettings = getUsersColFilter();
		// No saved preference marks the table for one-time column fitting; otherwise the stored
		// preference string is applied to the table.
		if (colSettings==null || colSettings.length() == 0) {
			autoResize = true;
		}
		else {
			TableUtils.setTablePreferenceByName(treeTable, colSettings);
		}
	}

	private Vector<Boolean> transferColSettingsToVector(String colSettings){
		// Produces one visibility flag per column key in this fixed order, eleven in all, each
		// read from the settings string by addColValue.
		Vector<Boolean> result=new Vector<Boolean>();
		result=addColValue(colSettings,result, RestoreResult.TASK);
		result=addColValue(colSettings,result, RestoreResult.SERVER);
		result=addColValue(colSettings,result, RestoreResult.STATE);
		result=addColValue(colSettings,result, RestoreResult.DATUM);
		result=addColValue(colSettings,result, RestoreResult.START_TIM);
		result=addColValue(colSettings,result, RestoreResult.STOP_TIM);
		result=addColValue(colSettings,result, RestoreResult.SOURCE_POOL);
		result=addColValue(colSettings,result, RestoreResult.TARGET_POOL);
		result=addColValue(colSettings,result, RestoreResult.MSG);
		result=addColValue(colSettings,result, RestoreResult.PARENT_TASK);
		result=addColValue(colSettings,result, RestoreResult.ID);
		return result;
	}

	protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input){
		// A column is hidden only when its bracketed value starts with '0'; a missing or empty
		// value leaves it visible.
		String s = extractValue(input, colSettings);		
		if (s==null || s.isEmpty()) {
			result.add(new Boolean(true));
		}
		else {
			if (s.charAt(0)=='0') {
				result.add(new Boolean(false));
			}
			else {
				result.add(new Boolean(true));
			}
		}
		return result;
	}

	private String extractValue(String id, String result) {	
		// Finds id, skips it and one following character, and if "[" comes next returns the text
		// up to the first "]"; for an id followed by one character and "[0]" it returns "0".
		// Without a bracket it returns null.
		String s = null;
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = str.indexOf(squaredBracketClose);
			s =  str.substring(beginIndex, endIndex);
		}
		return s;
	}

	private void transferColSettingsToStatusColumns(){
		@SuppressWarnings("unused")
		Vector<String> columnNames= migrationByStatusColumns.getColumnNames(); 
		// Passes an empty settings vector to setVisibility; the column names read above are not
		// used.
		Vector<Boolean> settings=new Vector<Boolean>(); 
		migrationByStatusColumns.setVisibility(settings);
	}

	private void saveUsersColFilter(String value){
		// Nothing is written when the value is null or equals what the like lookup returns for the
		// prefix. Otherwise all entries matching the prefix are deleted first, so no stale chunk
		// from a longer earlier value remains, and the value is written as numbered chunks.
		if(value==null) {
			return;
		}
		String userName = Globals.getClipped("user");
		String oldValue = getDataAccess().getDefaultWithLike(defaultsKey, userName);

		if(value.equals(oldValue)) {
			return;
		}
		
		getDataAccess().deleteDefaultWithLike(defaultsKey, userName);

		// split the value into entries of limited length
		Vector<String> dividedValues = new Vector<String>();
		for(int i=0; i < value.length(); i+= MAX_VALUE_LENGTH){
			int beginIndex = i;
			int endIndex = i + MAX_VALUE_LENGTH;
			if(endIndex > value.length()) {
				endIndex = value.length();
			}
			String tempStr = value.substring(beginIndex, endIndex);
			dividedValues.add(tempStr);
		}

		String[] valueEntries = dividedValues.toArray(new String[dividedValues.size()]);

		for(int i=0; i<valueEntries.length; i++) {
			getDataAccess().insertDefault(defaultsKey + i, valueEntries[i], userName);
		}
	}

	protected String getUsersColFilter(){
		// Reads the stored column preference for the current user through the same like lookup on
		// the prefix that saveUsersColFilter uses.
		String userName = Globals.getClipped("user");
		String result =getDataAccess().getDefaultWithLike(defaultsKey, userName);	
		return result;
	}

	private JToolBar getMainToolBar(){
		return MainToolBar.getMainToolBar(parent);
	}

	/**
	 * This method initializes automatic refresher button
	 * 
	 * @return RefreshButton.java
	 */
	public RefreshButton getRefresher() {
		// Built once. A "timer" property change toggles the icon and clicks the show button; a
		// click re-runs doShow only while the button is selected.
		if (refresher == null) {
			refresher = new RefreshButton();
			String toolTipName = LocalStrings.getString("RefreshButton.Tooltip_Migration"); //$NON-NLS-1$
			refresher.setName("RefreshButtonMigration"); //$NON-NLS-1$
			refresher.setToolTipText(toolTipName);
			// --------------------------------------------------------------------------------------------------------
			// PROPERTY CHANGE LISTENER refresher_icon
			// -- ------------------------------------------------------------------------------------------------------
			refresher.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					sesamLogger.debug("MigrationByStatus.refresher_icon_propertyChange=" + evt.getPropertyName()); //$NON-NLS-1$
					if("timer".equals(evt.getPropertyName())){ //$NON-NLS-1$
						refresher_timer_propertyChange(evt);
					}
				}
			});
			// --------------------------------------------------------------------------------------------------------
			// ACTION LISTENER refresher
			// --------------------------------------------------------------------------------------------------------
			refresher.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("MigrationByStatus.refresher actionPerformed=" + e.getSource()); //$NON-NLS-1$
					if (refresher.isSelected()) {
						// -------------------------------------------------
						// call method to compare and update date
						doShow();
					}
				}
			});
		}
		return refresher;
	}

	/**
	 * 
	 * @param e {@link PropertyChangeEvent}
	 */
	private void refresher_timer_propertyChange(PropertyChangeEvent e) {
		// Goes through the show button's listener instead of calling doShow directly, so the same
		// path as a user click runs.
		toggleRefresherIcon();
		// ------------------------------------------------
		// call method to compare and update date
		getToolBar().getButtonShow().doClick();
	}

	/**
	 * Changes the Button State (toggled by timer setup.)
	 */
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
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// Clearing dataAccess makes the next getDataAccess build one for the new connection; every
		// per-server loop relies on this.
		this.dbConnection = dbConnection;
		this.setDataAccess(null);
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * @return TreeDataAccess
	 */
	public TreeDataAccess getDataAccess() {
		// Created on demand for whatever connection is current at that moment.
		if (this.dataAccess == null) {
			this.dataAccess = new TreeDataAccess(getServerConnection());
		}
		return this.dataAccess;
	}

	public JCheckBox getAllServers() {
		return getByStatusPanel().getAllServers();
	}

	public ByStatusToolBar getToolBar() {
		return getByStatusPanel().getToolBar();
	} 

	public VVComboBox getFromCB() {
		return getByStatusPanel().getFromCB();
	}

	public VVComboBox getToCB(){
		return getByStatusPanel().getToCB();
	} 

	public JComboBox getClientCB() {
		return getByStatusPanel().getClientCB(); 
	}

	public CheckBoxPanel getCheckboxPanel() {
		return getByStatusPanel().getCheckboxPanel(); 
	}

	private JPanel getCenterPanel() {
		return getByStatusPanel().getCenterPanel();
	}

	/**
	 * @return the treetable
	 */
	public TreeTable getTreeTable() {
		return treeTable;
	}

	/**
	 * @param treeTable set the table model.
	 * 
	 */
	public void setTreeTable(TreeTable treeTable) {
		this.treeTable = treeTable;
	}

	/**
	 * @return Returns the root.
	 */
	private TableModel getRoot() {
		// Created lazily as an empty DefaultTableModel.
		if (root == null) {
			root = new DefaultTableModel();
		}
		return root;
	}

	/**
	 * @param root The root to set.
	 */
	public void setRoot(TableModel root) {
		this.root = root;
	}

	/**
	 * Make the control toolbar buttons active or disabled
	 * @param b
	 */
	public void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new printer is made for each page call and renders the tree table under the frame
		// title.
		TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	private void setUsersFilterSet() {
		// Reads the saved "migration_filter" value; if it is null or empty the checkboxes stay as
		// they are. Saved states only check boxes and never clear them.
		String result = readMediaPoolsFilterSet();
		Vector vStates;
		if (result == null || "".equals(result)){
			return;
		}

		vStates = extract("resultStates", result);
		if (vStates.size() > 0){
			interpretMediaStatesVector(vStates);
		}
	}

	private String readMediaPoolsFilterSet(){
		// Same key and user as saveMediaPoolsFilterSet, so the last closed frame's filter is
		// restored.
		String result;		
		String key = "migration_filter";
		String userName = Globals.getClipped("user");
		result = getDataAccess().getDefaultsValue(key, userName);

		return result;
	}

	private Vector extract(String id, String result) {	
		// Same parsing as extractValue, but the bracketed text is split on commas into trimmed
		// tokens; without a bracket the vector is empty.
		Vector v=new Vector();
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = str.indexOf(squaredBracketClose);
			String s =  str.substring(beginIndex, endIndex);
			v = strToVector(s);
		}
		return v;
	}

	private void interpretMediaStatesVector(Vector states) {
		// Each known code checks one box: q queued, a active, 0 success, 1 info, 3 cancelled, 2
		// error. Other tokens, such as the "-" that retrieveMediaStatesFilter appends, are
		// ignored.
		for (int i=0; i < states.size(); i++){
			if ("q".equals(states.elementAt(i))){
				getCheckboxPanel().getQueuedCB().setSelected(true);
			}
			if ("a".equals(states.elementAt(i))){
				getCheckboxPanel().getActiveCB().setSelected(true);
			}
			if ("0".equals(states.elementAt(i))){
				getCheckboxPanel().getSuccessCB().setSelected(true);
			}
			if ("1".equals(states.elementAt(i))){
				getCheckboxPanel().getInfoCB().setSelected(true);
			}
			if ("3".equals(states.elementAt(i))){
				getCheckboxPanel().getCancelledCB().setSelected(true);
			}
			if ("2".equals(states.elementAt(i))){
				getCheckboxPanel().getErrorCB().setSelected(true);
			}
		}
	}

	private Vector strToVector (String items){
		// StringTokenizer skips empty tokens, so "q,,a" gives two entries.
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(items,",");
		try{
			while (st.hasMoreTokens()){
				String token = st.nextToken();
				v.add(token.trim());
			}
		}
		catch (NoSuchElementException ignored) {}
		return v;
	}

	private void retrieveFilterFromGUI(){
		Vector states;		
		states = retrieveMediaStatesFilter();
		FilterSet filterSet = new FilterSet();
		filterSet.setResultStates(states);
		setFilterSet(filterSet);
	}

	private Vector retrieveMediaStatesFilter(){
		// Uses the same codes that interpretMediaStatesVector reads back.
		Vector v = new Vector();
		if (getCheckboxPanel().getQueuedCB().isSelected()){
			v.add("q");
		}
		if (getCheckboxPanel().getActiveCB ().isSelected()){
			v.add("a");
		}
		if (getCheckboxPanel().getSuccessCB().isSelected()){
			v.add("0");
		}
		if (getCheckboxPanel().getInfoCB().isSelected()){
			v.add("1");
		}
		if (getCheckboxPanel().getCancelledCB().isSelected()){
			v.add("3");
		}
		if (getCheckboxPanel().getErrorCB().isSelected()){
			v.add("2");
		}
		// The trailing "-" keeps the saved list non-empty even with no box checked.
		v.add("-");
		return v;
	}

	private void saveMediaPoolsFilterSet(){
		// Any existing row for the key is deleted before the new one is inserted, so each user
		// keeps one saved filter.
		String key = "migration_filter";
		String value = getFilterSet().toString();
		String userName = Globals.getClipped("user");
		String result = getDataAccess().getDefaultsValue(key, userName);

		if(result!=null) {
			getDataAccess().deleteDefault(key, userName);
		}

		getDataAccess().insertDefault(key, value, userName);
	}

	/**
	 * @return the filterSet
	 */
	public FilterSet getFilterSet() {
		return this.filterSet;
	}

	/**
	 * @param filterSet the filterSet to set
	 */
	private void setFilterSet(FilterSet filterSet) {
		this.filterSet = filterSet;
	}

	public void doExpand(){
		// Needs the table built by setupTreeTable; getTreeTable returns null before that.
		getTreeTable().expandAll();
	}

	public void doCollapse(){
		getTreeTable().collapseAll();
	}

}
