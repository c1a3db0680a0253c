/*
 * Shows the data stores of every known server in one sortable, filterable table and offers toolbar
 * actions to refresh, open properties, create, purge, print and save the view. Toolbar buttons
 * route through one SymAction dispatcher, and double-clicks on the table route through SymMouse to
 * the Properties button. fillTable clears the model and walks the server combo box; for each
 * server it switches the shared dbConnection through setServerConnection, which drops the cached
 * DataStoreDataAccess so the next query is bound to that server. doOpenActions must run before the
 * column customizer is used, because frameOpened is the only place that creates it.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JidePopupMenu;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.access.DataStoreDataAccess;
import de.dorrora.sesam.gui.client.datastore.nb.DataStorePurgeDialog;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.DataStoreView;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Dockable panel that owns the data store table and toolbar, and also serves as the Printable for
 * its own print job.
 */
public class ComponentDataStore extends DockableCenterPanel implements
        Printable
{

	private static final long serialVersionUID = -4571728966865838728L;

	/**
	 * Profile key under which TablePreferences loads and saves the table layout; frameOpened and
	 * saveView_actionPerformed both use it, so they read and write the same entry.
	 */
	private static final String PROFIL_DATA_STORE_TABLE = "data_store_table";
	
	/**
	 * Profile name under which the state and date format choices are stored as one SizeConverter
	 * string, keyed by the table's preference node.
	 */
	private static final String DATA_STORE_DEFAULT_PROFILE = "datastore_table_default_profile";
	
	/**
	 * parent is assigned after this() has finished, so it is null for instances built with the
	 * no-arg constructor; it becomes the owner of the properties and purge dialogs.
	 */
	public ComponentDataStore(Frame frame) {
		this();
		parent = frame;
	}

	/**
	 * Builds the panel, wires the toolbar and table listeners and installs the column header
	 * filter and the quick filter field.
	 */
	public ComponentDataStore() {
		super();
		setName(LocalStrings.getString("ComponentDataStore.Title_Data_Stores"));
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		getToolBar().setFloatable(false);
		// The DATA_STORE_TABLE_PREF_NODE field initializer has already created the panel lazily,
		// so this call adds that same instance rather than a new one.
		add("Center", getDataStorePanel());
		// Properties stays disabled until Show_actionPerformed has filled the table, since it
		// needs a selected row.
		getToolBar().getProperties().setDefaultCapable(false);
		getToolBar().getProperties().setEnabled(false);
		getToolBar().setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
						SepFont.DEFAULT_SIZE));
		getToolBar().getProperties().setFont(
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
						SepFont.DEFAULT_SIZE));
		// One listener instance serves all eight buttons; SymAction tells them apart by object
		// identity.
		SymAction lSymAction = new SymAction();
		
		getToolBar().getShow().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewDataStore().addActionListener(lSymAction);
		getToolBar().getFilter().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getButtonSaveView().addActionListener(lSymAction);
		getToolBar().getButtonPurge().addActionListener(lSymAction);
		
		SymMouse aSymMouse = new SymMouse();
		getDataStoreTable().addMouseListener(aSymMouse);
		
		// Rows are added by position, so the order of these column names has to match the order of
		// values built in retrieveInfoData.
		dataStoreTableModel.setColumnIdentifiers(DataStoreViewColumns
				.getColumnNames());
		TableUtils2.addFilterToColumnHeaderOfTable(getDataStoreTable());
		
		// The quick filter field is appended after a 15x15 spacer, so it sits to the right of the
		// existing toolbar buttons.
		QuickTableFilterTF field = TableUtils2.createQuickTableField(getDataStoreTable(), dataStoreTableModel);
		getToolBar().add(Box.createRigidArea(new Dimension(15, 15)));
		getToolBar().add(field);
			
		return;
	}

	/**
	 * Adapter that turns a selection change, an action or an item change into a full table reload.
	 */
	class SymRefreshListeners implements ListSelectionListener, ActionListener,
			ItemListener {

		@Override
		public void valueChanged(ListSelectionEvent event) {
			// While a selection is still being dragged, events arrive with getValueIsAdjusting
			// true; skipping them means the table reloads once, when the selection settles.
			if (!event.getValueIsAdjusting()) {
				Show_actionPerformed(null);
			}
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			Show_actionPerformed(null);
		}

		@Override
		public void itemStateChanged(ItemEvent event) {
			Show_actionPerformed(null);
		}

	}

	/**
	 * Toggles only Properties, New, Filter, Help and Print; Show, Save view and Purge are left as
	 * they are.
	 */
	private void setButtons(boolean enabled) {

		getToolBar().getProperties().setEnabled(enabled);
		getToolBar().getNewDataStore().setEnabled(enabled);
		getToolBar().getFilter().setEnabled(enabled);
		getToolBar().getHelp().setEnabled(enabled);
		getToolBar().getPrint().setEnabled(enabled);

	}

	/**
	 * Compares the event source by reference against each toolbar button; any source that matches
	 * none of them is ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {

		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {

			Object object = event.getSource();

			if (object == getToolBar().getShow()) {
				Show_actionPerformed(event);
			} else if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getNewDataStore()) {
				NewDataStore_actionPerformed(event);
			} else if (object == getToolBar().getFilter()) {
				Filter_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == getToolBar().getButtonSaveView()) {
				saveView_actionPerformed();
			} else if (object == getToolBar().getButtonPurge()) { 
				purge_actionPerformed();
			}
		}
	}

	public DataStoreFilterPanel getDataStoreFilterPanel() {
		return getDataStorePanel().getDataStoreFilterPanel();
	}

	/**
	 * Reads the server and name of the selected row and points the shared connection at that
	 * server before opening the purge dialog. With no selection, getSelectedRow returns -1 and the
	 * method does nothing.
	 */
	public void purge_actionPerformed() {
		
		int selectedRow = getDataStoreTable().getSelectedRow();
		if (selectedRow < 0) {
			return;
		}
		// The row index is a view index; it is passed to the sortable model from getModel, not to
		// dataStoreTableModel, so the value comes from the row as displayed.
		String serverName = (String) ((ISortableTableModel) getDataStoreTable().getModel()).getValueAt(
					selectedRow, DataStoreViewColumns.getServerCol());
		dbConnection = ServerConnectionManager.getConnection(serverName);
		setServerConnection(dbConnection);
		String itemName = (String) ((ISortableTableModel) getDataStoreTable().getModel()).getValueAt(
				selectedRow, DataStoreViewColumns.getNameCol());;
		DataStorePurgeDialog  dialog = new DataStorePurgeDialog(parent, itemName, dbConnection);		
		dialog.setVisible(true);
	}

	/**
	 * Reloads every server's data stores under a wait cursor, then enables Properties now that
	 * rows can be selected.
	 */
	private void Show_actionPerformed(ActionEvent event) {

		getDataStoreTable().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillTable();

		try {
			getToolBar().getProperties().setEnabled(true);
		} catch (Exception exception) {
		}

		getDataStoreTable().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Does nothing unless a row is selected. While the dialog is being opened, the wait cursor and
	 * disabled buttons block other actions; both are restored afterwards on either branch.
	 */
	private void Properties_actionPerformed(ActionEvent event) {
		
		int selectedRow = getDataStoreTable().getSelectedRow();
		if (selectedRow > -1) {
			getToolBar().getProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);

			String itemName = (String) ((ISortableTableModel) getDataStoreTable().getModel()).getValueAt(
					selectedRow, DataStoreViewColumns.getNameCol());
			// A row with a null or empty name shows a message instead of opening the properties
			// frame.
			if (itemName != null && !itemName.equals("")) {
				
				String serverName = (String) ((ISortableTableModel) getDataStoreTable().getModel()).getValueAt(
						selectedRow, DataStoreViewColumns.getServerCol());
				// The connection is taken from the row's own server column, because the table
				// mixes stores from several servers.
				dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				
				DataStoreFrame dialog = new DataStoreFrame(parent, itemName,
						this, dbConnection);
				dialog.setVisible(true);
			} else {
				JXOptionPane
						.showMessageDialog(
								this,
								LocalStrings
										.getString("ComponentDataStore.Dialog_No_data_store_selected"),
								LocalStrings
										.getString("ComponentDataStore.Title_Data_Stores"),
								1);
			}

			getToolBar().getProperties().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}

	/**
	 * Opens the data store frame with a null item name for a new store. In no-master mode it
	 * targets the master connection; otherwise it targets the server currently selected in the
	 * server combo box.
	 */
	private void NewDataStore_actionPerformed(ActionEvent event) {

		setButtons(false);
		getToolBar().getNewDataStore().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (ServerConnectionManager.isNoMasterMode()) {
			setServerConnection(ServerConnectionManager.getMasterConnection());
		} else {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			
			// setServerConnection also assigns dbConnection, which is then passed to the frame
			// below.
			setServerConnection(ServerConnectionManager.getConnection(serverName));
		}

		String itemName = null;

		DataStoreFrame dialog = new DataStoreFrame(parent, itemName, this,
				dbConnection);
		dialog.setVisible(true);

		getToolBar().getNewDataStore().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	private void Filter_actionPerformed(ActionEvent event) {
		Filter_actionPerformed();
	}

	void Filter_actionPerformed() {

		setButtons(false);
		getToolBar().getFilter().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		getToolBar().getFilter().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Opens the browser, using this class as the argument so the help shown is tied to this panel.
	 */
	private void Help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
	}

	private void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// print only the table
		PrinterJob job = PrinterJob.getPrinterJob();
		// This panel is the Printable, and print() delegates to TablePrinter, so only the table is
		// rendered. If the user cancels the dialog, printDialog returns false and nothing is
		// printed.
		job.setPrintable(this);
		String jobName = this.getName();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
				// failed printing
			}
		}

		getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// Members
	// ////////////////////////////////////////////////////////////////////////////////////
	private Frame parent;
	/**
	 * Current server connection, shared by every action. fillTableViaCajo reassigns it once per
	 * server, so after a refresh it holds the connection of the last combo entry until Properties,
	 * New or Purge sets it again.
	 */
	private LocalDBConns dbConnection;

	// ////////////////////////////////////////////////////////////////////////////////////
	// listeners
	// ////////////////////////////////////////////////////////////////////////////////////
	private final DataStoreTableModelListener dataStoreTableModelListener = new DataStoreTableModelListener();

	// ////////////////////////////////////////////////////////////////////////////////////
	// texts
	// ////////////////////////////////////////////////////////////////////////////////////
	private final String sTitle = LocalStrings
			.getString("ComponentDataStore.Title_Data_Stores");

	// ////////////////////////////////////////////////////////////////////////////////////
	// data stores
	// ////////////////////////////////////////////////////////////////////////////////////
	protected DataStoreTableModel dataStoreTableModel = new DataStoreTableModel();

	// ////////////////////////////////////////////////////////////////////////////////////
	// images
	// ////////////////////////////////////////////////////////////////////////////////////
	private final ImageIcon dataStoreIcon = SesamIconsFactory.getImageIcon("/images/datastore.gif");
	
	// ////////////////////////////////////////////////////////////////////////////////////
	// dataAccess
	// ////////////////////////////////////////////////////////////////////////////////////
	private DataStoreDataAccess dataAccess = null;

	// ////////////////////////////////////////////////////////////////////////////////////
	// dataStorePanel
	// ////////////////////////////////////////////////////////////////////////////////////
	private DataStorePanel dataStorePanel = null;

	// ////////////////////////////////////////////////////////////////////////////////////
	// filter
	// ////////////////////////////////////////////////////////////////////////////////////
	private FilterSet filterSet = new FilterSet();

	// ////////////////////////////////////////////////////////////////////////////////////
	// logging
	// ////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private final SesamLogger sesamLogger = SesamLogger
			.getInstanceWithoutFileLog();

	// ////////////////////////////////////////////////////////////////////////////////////
	// data members
	// ////////////////////////////////////////////////////////////////////////////////////
	private final String DATA_STORE_TABLE_PREF_NODE = getDataStoreTable()
			.getName();
	/**
	 * Profile key for the size type setting.
	 */
	private final String SIZE_TYPE_KEY = "size_type";
	private final String FILTER_SET = "date_type";

	/**
	 * Cleared to null at the start of every fillTable.
	 */
	private Timestamp actTimestamp = null;

	private final int tableType = 40;
	
	@SuppressWarnings("unused")
	private final SymRefreshListeners symRefreshListener = new SymRefreshListeners();

	/**
	 * Chooses the initial connection, sets the panel title, then restores the saved table settings
	 * through frameOpened and registers the model listener.
	 */
	@Override
	public void doOpenActions(final DockableBarDockableHolderPanel component) {
		if (ServerConnectionManager.isNoMasterMode()) {
			setServerConnection(ServerConnectionManager.getMasterConnection());
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			setServerConnection(ServerConnectionManager.getConnection(serverName));
		}

		if (ServerConnectionManager.isNoMasterMode()) {
			setName(sTitle);
		} else {
			// Outside no-master mode, the title gets the server name plus a closing bracket
			// appended after the localized server label.
			setName(sTitle
					+ LocalStrings.getString("ComponentDataStore.Title_Server_")
					+ dbConnection.getServerName() + "]");
		}

		// frameOpened creates the column customizer, so this call must come before anything that
		// uses getDataStoreTableColumnCustomizer.
		frameOpened();
		fillComboboxes();
		fillFilterBoxes();
		initListeners();
	}

	private void initListeners() {
		dataStoreTableModel.addTableModelListener(dataStoreTableModelListener);
	}

	private void setActTimestamp(Timestamp stamp) {
		actTimestamp = stamp;
	}

	// add the data stores of every server in the server combo box to the table
	private void fillTableViaCajo() {
		// The loop runs once per combo box entry. Each pass calls setServerConnection, which
		// clears the cached data access, so getDataStoreDataAccess builds a new one for that
		// pass's connection.
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();

		for (int i = 0; i < anz; i++) {
			if (ServerConnectionManager.isNoMasterMode()) {
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				String serverName = (String) serverNameCBModel.elementAt(i);
				dbConnection = ServerConnectionManager.getConnection(serverName);
			}
			setServerConnection(dbConnection);

			DataStoreView[] infos = getDataStoreDataAccess().getDataStoresWithDevicesAndMediapool();
			// A server that returns null contributes no rows, and the loop moves on to the next
			// server.
			if (infos != null) {
				for (DataStoreView info : infos) {
					// Each row is tagged with its server name; Properties and Purge later use that
					// tag to reconnect to the right server.
					Vector<Serializable> data = retrieveInfoData(info,
							dbConnection.getServerName());
					dataStoreTableModel.addRow(data);
				}
			}
		}
	}

	/**
	 * Builds a table row of 19 values in column order: name at index 0, then total, capacity, high
	 * and low water mark and filled at 1 to 5, stored at 6, dedup at 7, and so on up to server
	 * name at 16 and mediapools and devices at 17 and 18. Numeric strings go through
	 * convertToDouble, so an unparseable size becomes a null cell rather than an error.
	 */
	private Vector<Serializable> retrieveInfoData(DataStoreView info, String serverName) {
		Vector<Serializable> data = new Vector<>();
		data.add(info.getName());
		data.add(convertToDouble(info.getTotal()));
		data.add(convertToDouble(info.getCapacity()));
		data.add(convertToDouble(info.getHighWaterMark()));
		data.add(convertToDouble(info.getLowWaterMark()));
		data.add(convertToDouble(info.getFilled()));
		// Stored is read as a number and widened from float to Double with no null check, so
		// getStored() must not be null here; dedup, by contrast, stays a Float and may be null.
		data.add(Double.valueOf(info.getStored().floatValue()));
		data.add(info.getDedup() != null ? Float.valueOf(info.getDedup().floatValue()) : null);
		data.add(convertToDouble(info.getUsed()));
		data.add(convertToDouble(info.getFree()));
		data.add(info.getStatus());
		data.add(info.getAccessMode());
		data.add(info.getLastAction());
		// The timestamp string is converted to a Date, so that column holds Date objects and not
		// text.
		Date date = DateUtils.timeStampStrToDate(info.getTimestamp());
		data.add(date);
		data.add(info.getComment());
		data.add(info.getMsg());
		data.add(serverName);
		data.add(info.getMediapools());
		data.add(info.getDevices());
		return data;
	}

	// returns null if the string is null or not a number
	static Double convertToDouble(String inStr) {
		Double value = null;
		if (inStr != null) {
			try {
				value = new Double(Double.parseDouble(inStr));
			} catch (NumberFormatException e) {
			}
		}
		return value;
	}

	/**
	 * The model is cleared first so that repeated refreshes replace rows instead of appending
	 * duplicates; columns are auto-resized only after every server's rows are in.
	 */
	private void fillTable() {
		dataStoreTableModel.clear();
		setActTimestamp(null);
		retrieveFilterFromGUI();
		fillTableViaCajo();
		TableUtils.autoResizeAllColumns(getDataStoreTable());
	}

	private void retrieveFilterFromGUI() {
		FilterSet filterSet = null;
		setFilterSet(filterSet);
	}

	private void fillComboboxes() {
	}

	private void collapseFilterBoxes() {
	}

	private void fillFilterBoxes() {
	}

	/**
	 * Forwards model events only when they come from dataStoreTableModel itself.
	 */
	class DataStoreTableModelListener implements TableModelListener {

		@Override
		public void tableChanged(TableModelEvent event) {
			Object object = event.getSource();
			if (object == dataStoreTableModel)
				dataStoreTableModel_tableChanged(event);
		}

	}

	private void dataStoreTableModel_tableChanged(TableModelEvent event) {

		int firstRow = event.getFirstRow();
		int col = event.getColumn();
		int evType = event.getType();

	}

	/**
	 * Passes only clicks on the data store table on to dataStoreTable_mouseClicked.
	 */
	class SymMouse extends java.awt.event.MouseAdapter {

		@Override
		public void mouseClicked(java.awt.event.MouseEvent event) {

			Object object = event.getSource();
			if (object == getDataStoreTable()) {
				dataStoreTable_mouseClicked(event);
			}

		}
	}

	/**
	 * Single clicks are ignored. A double-click on a selected cell clicks the Properties button,
	 * which reuses its handler and its selection checks; a double-click with no selected row or
	 * column beeps.
	 */
	private void dataStoreTable_mouseClicked(java.awt.event.MouseEvent event) {

		int selectedColumn = getDataStoreTable().getSelectedColumn();
		int selectedRow = getDataStoreTable().getSelectedRow();

		int numberOfClicks = event.getClickCount();

		if (numberOfClicks > 1) {
			if (selectedRow >= 0 && selectedColumn >= 0) {
				getDataStoreTable().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				getToolBar().getProperties().doClick();
				getDataStoreTable().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				java.awt.Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * The row is tagged with the server of the current data access connection, which Properties
	 * and New set just before opening the frame.
	 */
	public void addNewEntry(DataStoreView dataStore) {		
		// getDataStoreDataAccess lazily builds the data access from the current dbConnection if
		// setServerConnection has just cleared it.
		String serverName = getDataStoreDataAccess().getServerConnection().getServerName();
		Vector<Serializable> data = retrieveInfoData(dataStore, serverName);
		dataStoreTableModel.addRow(data);				
	}

	/**
	 * Writes the fields of the given store into the selected row, cell by cell. The view row index
	 * goes to the sortable model, which maps it to the underlying row. The server, mediapool and
	 * device columns are left unchanged.
	 */
	public void modifyCurrentEntry(DataStoreView dataStore) {
		int row = getDataStoreTable().getSelectedRow();
		if (row < 0) return;
		// The listener is detached while the cells are updated, so the dozen per-cell change
		// events do not reach dataStoreTableModel_tableChanged; it is re-attached at the end.
		dataStoreTableModel
				.removeTableModelListener(dataStoreTableModelListener);
		ISortableTableModel model = (ISortableTableModel) getDataStoreTable().getModel();
		model.setValueAt(dataStore.getAccessMode(), row, DataStoreViewColumns
				.getAccessModeCol());
		model.setValueAt(convertToDouble(dataStore.getCapacity()),
				row, DataStoreViewColumns.getCapacityCol());
		model.setValueAt(dataStore.getComment(), row, DataStoreViewColumns
				.getCommentCol());
		model.setValueAt(
				convertToDouble(dataStore.getFilled()), row,
				DataStoreViewColumns.getFilledCol());
		// Columns 6 and 7 are the positions of stored and dedup in the row layout built by
		// retrieveInfoData.
		model.setValueAt(new Double (dataStore.getStored()), row,
				6);
		model.setValueAt(dataStore.getDedup() != null ? dataStore.getDedup().floatValue() : null, row,
				7);
		model.setValueAt(convertToDouble(dataStore.getHighWaterMark()),row, 
				DataStoreViewColumns.getHighWaterMarkCol());
		model.setValueAt(dataStore.getLastAction(), row, DataStoreViewColumns
				.getLastActionCol());
		model.setValueAt(convertToDouble(dataStore.getLowWaterMark()),
				row, DataStoreViewColumns.getLowWaterMarkCol());
		model.setValueAt(dataStore.getMsg(), row, DataStoreViewColumns
				.getMsgCol());
		model.setValueAt(dataStore.getName(), row, DataStoreViewColumns
				.getNameCol());
		model.setValueAt(dataStore.getStatus(), row, DataStoreViewColumns
				.getStatusCol());
		model.setValueAt(DateUtils.timeStampStrToDate(dataStore.getTimestamp()), row, DataStoreViewColumns
				.getTimestampCol());
		model.setValueAt(convertToDouble(dataStore.getUsed()), row, DataStoreViewColumns.getUsedCol());
		model.setValueAt(convertToDouble(dataStore.getTotal()), row, DataStoreViewColumns.getTotalCol());
		model.setValueAt(convertToDouble(dataStore.getFree()), row, DataStoreViewColumns.getFreeCol());
		dataStoreTableModel.addTableModelListener(dataStoreTableModelListener);
	}

	/**
	 * dataStoreTableModel is the unsorted inner model, so the selected view row must be mapped to
	 * its actual row first; with a sort applied, view row 0 might be model row 5. With no
	 * selection, nothing is removed.
	 */
	public void removeCurrentEntry() {
		int row = getDataStoreTable().getSelectedRow();
		if (row < 0) return;
		row = TableModelWrapperUtils.getActualRowAt(getDataStoreTable().getModel(), row);
		dataStoreTableModel.removeRow(row);
	}

	/**
	 * Installs the header popup with auto-resize and column chooser entries, applies the saved
	 * layout, then restores the state and date formats from the stored SizeConverter string, under
	 * the same "stateformat" and "sesamdate" keys that saveView_actionPerformed writes.
	 */
	private void frameOpened() {

		// This is the only place the customizer is assigned, so it stays null until the panel has
		// been opened.
		dataStoreColumnChooserPopupMenuCustomizer = new DataStoreColumnChooserPopupMenuCustomizer(
				getDataStoreTable(), dataStoreTableModel);

		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(
				getDataStoreTable());
		installer
				.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer
				.addTableHeaderPopupMenuCustomizer(dataStoreColumnChooserPopupMenuCustomizer);

		// set table preferences
		TablePreferences.setTablePreferences(this
				.getDataStoreTable(), TableType.COMPONENT_DATASTORES,
				PROFIL_DATA_STORE_TABLE);

		// The stored string is read from DATA_STORE_DEFAULT_PROFILE under this table's preference
		// node and decoded by SizeConverter.
		String filter = DockingController.getProfilesManager().getStoredFilterSet(DATA_STORE_DEFAULT_PROFILE, DATA_STORE_TABLE_PREF_NODE);
		SizeConverter conv = new SizeConverter(filter);

		String format = conv.getData("stateformat");
		getDataStoreTableColumnCustomizer().selectStateMenuItem(format);
		
		format = conv.getData("sesamdate");
		getDataStoreTableColumnCustomizer().setSelectTimeStampMenuItem(format);

		configToolbarButtonText();

		collapseFilterBoxes();

	}

	/**
	 * The toolbar belongs to the data store panel; this override exposes it to the dockable base
	 * class.
	 */
	@Override
	public DataStoreToolBar getToolBar() {
		return getDataStorePanel().getDataStoreToolBar();
	}

	/**
	 * The panel is created lazily; the first call happens during field initialization through
	 * DATA_STORE_TABLE_PREF_NODE.
	 */
	private DataStorePanel getDataStorePanel() {
		if (dataStorePanel == null) {
			dataStorePanel = new DataStorePanel();
		}
		return dataStorePanel;
	}

	private ToolTipSortableTable getDataStoreTable() {
		return getDataStorePanel().getDataStoreTable();
	}

	private FilterSet getFilterSet() {
		return this.filterSet;
	}

	private void setFilterSet(FilterSet filterSet) {
		this.filterSet = filterSet;
	}

	public void resetFilterPanelVE() {
		getDataStorePanel().resetFilterPanelVE();
	}

	/**
	 * Builds a new TablePrinter for every page request and returns its result for the given page
	 * index.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		TablePrinter tablePrinter = new TablePrinter(getDataStoreTable(),
				getName());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Built lazily from the current connection and cached until setServerConnection resets it.
	 */
	private DataStoreDataAccess getDataStoreDataAccess() {
		if (dataAccess == null) {
			dataAccess = new DataStoreDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	@Override
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the cached data access here forces the next getDataStoreDataAccess call to bind to
	 * the new connection; without the reset, queries would still go to the previous server.
	 */
	@Override
	public void setServerConnection(LocalDBConns conn) {
		this.dbConnection = conn;
		// reset
		setDataAccess(null);
	}

	private void setDataAccess(DataStoreDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Persists the column layout, the show-button-text flag, the bounds of the collapsible filter
	 * pane and the state and date format choices. The formats are packed into one SizeConverter
	 * string that frameOpened reads back.
	 */
	private void saveView_actionPerformed() {
		// save table layout to profil
		TablePreferences.saveTablePreferences(this
				.getDataStoreTable(), TableType.COMPONENT_DATASTORES,
				PROFIL_DATA_STORE_TABLE);

		// save button text
		saveShowToolbarButtonText();

		// save dialog dimensions
		Placer.saveBounds(getDataStorePanel().getCollapsiblePane());

		String state = getDataStoreTableColumnCustomizer().getSelectedStateFormat();
		SizeConverter conv = new SizeConverter();
		conv.addData("stateformat", state);
		
		String timeString = getDataStoreTableColumnCustomizer().getTimeStampStateFormat();
		conv.addData("sesamdate", timeString);
		
		DockingController.getProfilesManager().saveFilterSet(DATA_STORE_DEFAULT_PROFILE, DATA_STORE_TABLE_PREF_NODE, conv.toString());		
	}

	protected String getTableName() {
		return TableTypeConstants.getTableName(TableType.COMPONENT_DATASTORES);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// popup menu when rightclick on a layout button
	// ////////////////////////////////////////////////////////////////////////////////////
	private JidePopupMenu popupMenu = null;
	private String currentLayout = null;
	private DataStoreColumnChooserPopupMenuCustomizer dataStoreColumnChooserPopupMenuCustomizer;

	/**
	 * Loads the saved show-text flag for the current layout and table, then applies it both to the
	 * checkbox menu item and to the toolbar buttons.
	 */
	private void configToolbarButtonText() {
		String prefValue = DockingController.getProfilesManager()
				.getShowToolbarButtonText(getCurrentLayout(),
						getTableName()) ? "1" : "0";
		// default
		if (prefValue == null) {
			prefValue = new String("1");
		}
		boolean doShow = prefValue.equals("1");
		setShowToolBarText(doShow);
		getToolBar().showButtonText(doShow);
	}

	/**
	 * Saves the checkbox state as a boolean for the current layout and this table's name.
	 */
	private void saveShowToolbarButtonText() {
		String prefValue = (getCBMenuItemButtonTextVisible().isSelected()) ? "1"
				: "0";
		DockingController.getProfilesManager().saveShowToolbarButtonText(
				getCurrentLayout(), getTableName(), "1".equals(prefValue));
	}

	/**
	 * Falls back to "default" the first time it is called and keeps that value from then on.
	 */
	public String getCurrentLayout() {
		if (currentLayout == null) {
			currentLayout = "default";
		}

		return currentLayout;
	}

	private void saveSizeTypeDisplay() {
		String key = SIZE_TYPE_KEY;
		getDataStoreTableColumnCustomizer();
		String value = "sizeType";
		String user = ClipHandler.getClipped("user");

		DockingController.getProfilesManager().persistProfile(DATA_STORE_DEFAULT_PROFILE,
				DATA_STORE_TABLE_PREF_NODE, key, value);
	}

	private String readSizeType() {
		String userName = ClipHandler.getClipped("user");
		String node = "DataStoreTable";

		String result = DockingController.getProfilesManager()
				.getProfileValue(PROFIL_DATA_STORE_TABLE, node, SIZE_TYPE_KEY);
		return result;
	}

	private String readDateType() {
		String userName = ClipHandler.getClipped("user");
		String result = DockingController.getProfilesManager().getStoredFilterSet(DATA_STORE_DEFAULT_PROFILE, DATA_STORE_TABLE_PREF_NODE);
		return result;
	}

	private DataStoreColumnChooserPopupMenuCustomizer getDataStoreTableColumnCustomizer() {
		return dataStoreColumnChooserPopupMenuCustomizer;
	}

	/**
	 * Both tree hooks reload the table from every server.
	 */
	@Override
	public void updateTreeContent() {
		Show_actionPerformed(null);
	}

	public void saveTreeContent() {

	}

	@Override
	public void refillTree() {
		Show_actionPerformed(null);
	}

	/**
	 * Created on first use, holding only the show-button-text checkbox.
	 */
	public JidePopupMenu getPopupMenu() {

		if (popupMenu == null) {
			popupMenu = new JidePopupMenu();
			popupMenu.add(getCBMenuItemButtonTextVisible());

		}
		return popupMenu;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// MenuItem 'ButtonTextVisible'
	// //////////////////////////////////////////////////////////////////////////////////////
	public JCheckBoxMenuItem getCBMenuItemButtonTextVisible() {
		// Created lazily and unselected. Its listener applies the new selection to the toolbar,
		// then closes the popup and hides and re-shows the toolbar to refresh it.
		if (_cbMenuItemButtonTextVisible == null) {
			_cbMenuItemButtonTextVisible = new JCheckBoxMenuItem(
					LocalStrings
							.getString("TaskByStatus.JMenuItem_Show_text"),
					false);
			_cbMenuItemButtonTextVisible
					.setActionCommand(LocalStrings
							.getString("ComponentLocation.JItem_Properties"));
			_cbMenuItemButtonTextVisible
					.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {
							JCheckBoxMenuItem cbItem = (JCheckBoxMenuItem) event
									.getSource();
							setShowToolBarText(cbItem.isSelected());
							boolean doShow = switchToolBarTextVisible();
							getToolBar().showButtonText(doShow);
							// close the menu and refresh the toolbar
							getPopupMenu().setVisible(false);
							getToolBar().setVisible(false);
							getToolBar().setVisible(true);
						}
					});
		}
		return _cbMenuItemButtonTextVisible;
	}

	/**
	 * Sets the checkbox to its own current state and returns that state, so the value returned is
	 * the current selection.
	 */
	public boolean switchToolBarTextVisible() {
		setShowToolBarText(isToolBarTextVisible());
		return isToolBarTextVisible();
	}

	private void setShowToolBarText(boolean show) {
		getCBMenuItemButtonTextVisible().setSelected(show);
	}

	protected boolean isToolBarTextVisible() {
		return getCBMenuItemButtonTextVisible().isSelected();
	}

}
