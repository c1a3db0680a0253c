/*
 * Shows a table of data stores collected from the servers in the shared server combo box model,
 * and drives the toolbar actions on it: refresh, properties, new, purge, print, help and save
 * view. The constructor builds the panel, toolbar listeners and filters, and doOpenActions picks a
 * connection, installs header menus and restores saved view settings. The fields dbConnection and
 * dataAccess are shared state: setServerConnection drops the cached RMIDataAccess, so the next
 * getDataAccess builds one for the newly chosen server. The static flag dataStoreFrameIsVisible is
 * checked before a DataStoreFrame is opened, so a second one is not created while it is true.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JidePopupMenu;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.datastore.nb.DataStorePurgeDialog;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.model.dto.DataStoresExtendedDto;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ComponentDataStore extends DockableCenterPanel implements Printable{

	private static final long serialVersionUID = -4571728966865838728L;
	private static final String PROFIL_DATA_STORE_TABLE = "data_store_table";
	private static final String DATA_STORE_DEFAULT_PROFILE = "datastore_table_default_profile";


	/**
	 * Static, so it is shared by every instance of this panel; this class only reads it and never
	 * sets it.
	 */
	static boolean dataStoreFrameIsVisible = false;

	private Frame parent;
	private LocalDBConns dbConnection;
	private final DataStoreTableModelListener dataStoreTableModelListener = new DataStoreTableModelListener();
	private final String sTitle = LocalStrings.getString("ComponentDataStore.Title_Data_Stores");
	protected DataStoreTableModel dataStoreTableModel = new DataStoreTableModel();
	/**
	 * Cached remote access for the current dbConnection; null until getDataAccess first runs, and
	 * reset to null whenever the connection changes.
	 */
	private RMIDataAccess dataAccess = null;
	/**
	 * The explicit null runs before the next initializer creates the panel; with the order
	 * swapped, this assignment would discard that panel and the constructor would build a second
	 * one, so the preference node name would come from a different table.
	 */
	private DataStorePanel dataStorePanel = null;
	// must follow dataStorePanel, since the table is created lazily through it
	private final String DATA_STORE_TABLE_PREF_NODE = getDataStoreTable().getName();


	// Table stuff -----------------

	private final int tableType = 40;
	/**
	 * Built on first call to getPopupMenu and holds only the button-text checkbox.
	 */
	private JidePopupMenu popupMenu = null;
	/**
	 * Nothing assigns a layout name here, so getCurrentLayout always yields "default".
	 */
	private String currentLayout = null;

	/**
	 * Created in frameOpened; until doOpenActions has run, getDataStoreTableColumnCustomizer
	 * returns null.
	 */
	private DataStoreColumnChooserPopupMenuCustomizer dataStoreColumnChooserPopupMenuCustomizer;


	/**
	 * Builds the panel lazily through getDataStorePanel and registers one SymAction on all eight
	 * toolbar buttons, plus a mouse listener for double clicks; Properties starts disabled until a
	 * first Show fills the table.
	 */
	public ComponentDataStore() {
		super();
		setName(LocalStrings.getString("ComponentDataStore.Title_Data_Stores"));
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		getToolBar().setFloatable(false);
		add("Center", getDataStorePanel());
		getToolBar().getProperties().setDefaultCapable(false);

		getToolBar().getProperties().setEnabled(false);

		getToolBar().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		getToolBar().getProperties().setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
		dataStoreTableModel.setColumnIdentifiers(DataStoreViewColumns.getColumnNames());
		TableUtils2.addFilterToColumnHeaderOfTable(getDataStoreTable());
		QuickTableFilterTF field = TableUtils2.createQuickTableField(getDataStoreTable(), dataStoreTableModel);
		getToolBar().add(Box.createRigidArea(new Dimension(15, 15)));
		getToolBar().add(field);
	}

	/**
	 * parent becomes the owner of the properties, new and purge dialogs; the no-argument
	 * constructor leaves it null.
	 */
	public ComponentDataStore(Frame parent) {
		this();
		this.parent = parent;
	}

	/**
	 * Covers five buttons only; Show, Save View and Purge keep their state.
	 */
	private void setButtons(boolean bSet) {
		getToolBar().getProperties().setEnabled(bSet);
		getToolBar().getNewDataStore().setEnabled(bSet);
		getToolBar().getFilter().setEnabled(bSet);
		getToolBar().getHelp().setEnabled(bSet);
		getToolBar().getPrint().setEnabled(bSet);
	}

	/**
	 * Dispatches by identity of the event source to the matching handler; a source that matches no
	 * button is ignored.
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getShow()) {
				Show_actionPerformed(event);
			}
			else if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			}
			else if (object == getToolBar().getNewDataStore()) {
				NewDataStore_actionPerformed(event);
			}
			else if (object == getToolBar().getFilter()) {
				Filter_actionPerformed(event);
			}
			else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			}
			else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			}
			else if (object == getToolBar().getButtonSaveView()) {
				saveView_actionPerformed();
			}
			else if (object == getToolBar().getButtonPurge()) {
				purge_actionPerformed();
			}
		}
	}

	public DataStoreFilterPanel getDataStoreFilterPanel() {
		return getDataStorePanel().getDataStoreFilterPanel();
	}

	/**
	 * The server and name are read through the table's own model with the selected view row,
	 * unlike Properties, which first maps to the underlying row; the connection is switched before
	 * the dialog opens so the purge goes to that row's server.
	 */
	public void purge_actionPerformed(){
		int selectedRow = getDataStoreTable().getSelectedRow();
		if (selectedRow < 0) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ComponentDataStore.Dialog_No_data_store_selected"),
					LocalStrings.getString("ComponentDataStore.Title_Data_Stores"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String serverName = (String) (((ISortableTableModel) getDataStoreTable().getModel())
				.getValueAt(selectedRow, DataStoreViewColumns.getServerCol()));
		dbConnection = ServerConnectionManager.getConnection(serverName);
		setServerConnection(dbConnection);
		String itemName = (String) ((ISortableTableModel) getDataStoreTable().getModel()).getValueAt(selectedRow,
				DataStoreViewColumns.getNameCol());
		DataStorePurgeDialog dialog = new DataStorePurgeDialog(parent, itemName, dbConnection);
		dialog.setVisible(true);
	}

	/**
	 * Also called with a null event from updateTreeContent and refillTree; the event is not used.
	 */
	private void Show_actionPerformed(ActionEvent event) {
		getDataStoreTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillTable();
		try {
			getToolBar().getProperties().setEnabled(true);
		} catch (Exception e) {
		}
		getDataStoreTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void Properties_actionPerformed(ActionEvent event) {
		int selectedRow = getDataStoreTable().getSelectedRow();

		if (selectedRow > -1) {
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);

			// Maps the view row to the row in dataStoreTableModel, since sorting or filtering
			// reorders the view; for example, after sorting, view row 0 may be model row 5, and
			// getEntity and getServer index model rows.
			selectedRow = TableModelWrapperUtils.getActualRowAt(getDataStoreTable().getModel(), selectedRow);

			final DataStoresExtendedDto ds = dataStoreTableModel.getEntity(selectedRow);
			final String serverName = dataStoreTableModel.getServer(selectedRow);
			// Switching the connection here makes the dialog edit the store on the row's own
			// server rather than the last server queried.
			dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);

			// iff not already showing
			if (!dataStoreFrameIsVisible) {
				DataStoreFrame dialog = new DataStoreFrame(parent, ds, this, dbConnection);
				dialog.setVisible(true);
			}
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		} else {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ComponentDataStore.Dialog_No_data_store_selected"),
					LocalStrings.getString("ComponentDataStore.Title_Data_Stores"), JOptionPane.INFORMATION_MESSAGE);
		}

	}

	/**
	 * Passes a null entity to DataStoreFrame, which is how a new store is requested here;
	 * dbConnection is read after setServerConnection, so the dialog gets the master or the
	 * selected server.
	 */
	private void NewDataStore_actionPerformed(ActionEvent event) {
		setButtons(false);
		getToolBar().getNewDataStore().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (ServerConnectionManager.isNoMasterMode()) {
			setServerConnection(ServerConnectionManager.getMasterConnection());
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			setServerConnection(ServerConnectionManager.getConnection(serverName));
		}
		// iff not already showing
		if (!dataStoreFrameIsVisible) {
			DataStoreFrame dialog = new DataStoreFrame(parent, null, this, dbConnection);
			dialog.setVisible(true);
		}
		getToolBar().getNewDataStore().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	private void Filter_actionPerformed(ActionEvent event) {
		Filter_actionPerformed();
	}

	/**
	 * Only flips the cursor and button states; it loads or filters no data.
	 */
	void Filter_actionPerformed() {
		setButtons(false);
		getToolBar().getFilter().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolBar().getFilter().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	private void Help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser(this.getClass());
	}

	/**
	 * PrinterJob calls back into print below for each page; if the user cancels the dialog nothing
	 * is printed, and a PrinterException is swallowed, so the cursor is always reset.
	 */
	private void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob pjob = PrinterJob.getPrinterJob();
		pjob.setPrintable(this);
		String jobName = getName();
		pjob.setJobName(jobName);
		boolean ok = pjob.printDialog();
		if (ok) {
			try {
				pjob.print();
			} catch (PrinterException ex) {
				/* The job did not successfully complete */
			}
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The connection is set first because the non-master title reads dbConnection.serverName;
	 * frameOpened then restores view settings before the model listener is attached.
	 */
	@Override
	protected void doOpenActions() {
		if (ServerConnectionManager.isNoMasterMode()) {
			setServerConnection(ServerConnectionManager.getMasterConnection());
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			setServerConnection(ServerConnectionManager.getConnection(serverName));
		}
		if (ServerConnectionManager.isNoMasterMode()) {
			setName(sTitle);
		} else {
			setName(sTitle + LocalStrings.getString("ComponentDataStore.Title_Server_") + dbConnection.serverName + "]");
		}
		frameOpened();
		fillComboboxes();
		fillFilterBoxes();
		initListeners();
	}

	private void initListeners() {
		dataStoreTableModel.addTableModelListener(dataStoreTableModelListener);
	}

	/**
	 * Runs once per entry in the combo box model; each setServerConnection clears dataAccess, so
	 * getDataAccess builds a new RMIDataAccess per server, and each row is tagged with its server
	 * name so Properties and Purge can reconnect to it; a null result adds no rows, and
	 * dbConnection is left on the last one used.
	 */
	private void fillTableViaCajo() {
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
			List<DataStoresExtendedDto> infos = getDataAccess().getDataStoresWithDevicesAndMediapool();
			if(infos != null) {
				for (DataStoresExtendedDto info : infos) {
					dataStoreTableModel.addRow(info, dbConnection.getServerName());
				}
			}
		}
	}

	/**
	 * Returns null for null or unparsable input, so callers must check; for example "12.5" gives
	 * 12.5 and "abc" gives null.
	 */
	static Double convertToDouble(String str) {
		Double d = null;
		if (str != null) {
			try {
				d = new Double(Double.parseDouble(str));
			} catch (NumberFormatException e) {
				// nop
			}
		}
		return d;
	}

	/**
	 * Clearing first keeps repeated refreshes from stacking duplicate rows; columns are resized
	 * after the data is in so widths fit the content.
	 */
	private void fillTable() {
		dataStoreTableModel.clear();
		fillTableViaCajo();
		TableUtils.autoResizeAllColumns(getDataStoreTable());
	}

	private void fillComboboxes() {
	}

	private void collapseFilterBoxes() {
	}

	private void fillFilterBoxes() {
	}

	/**
	 * Forwards only events whose source is dataStoreTableModel; the handler it calls has an empty
	 * body.
	 */
	class DataStoreTableModelListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent event) {
			Object object = event.getSource();
			if (object == dataStoreTableModel) {
				dataStoreTableModel_tableChanged(event);
			}
		}
	}

	private void dataStoreTableModel_tableChanged(TableModelEvent event) {
	}

	class SymMouse extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == getDataStoreTable()) {
				dataStoreTable_mouseClicked(event);
			}
		}

	}

	/**
	 * A double click on a selected cell goes through the Properties button via doClick, so it
	 * follows the same path as the toolbar; a double click with no selection beeps, and single
	 * clicks do nothing.
	 */
	private void dataStoreTable_mouseClicked(MouseEvent event) {
		final int selectedColumn = getDataStoreTable().getSelectedColumn();
		int selectedRow = getDataStoreTable().getSelectedRow();

		if (event.getClickCount() > 1) {
			if ((selectedRow >= 0) && (selectedColumn >= 0)) {
				getDataStoreTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				getToolBar().getProperties().doClick();
				getDataStoreTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			else {
				Toolkit.getDefaultToolkit().beep();
			}
		}

	}

	/**
	 * Installs the header popup with auto-resize and column-chooser entries, then applies saved
	 * table preferences; the stored filter string is parsed by SizeConverter for the keys
	 * "stateformat" and "sesamdate", the same keys saveView_actionPerformed writes.
	 */
	private void frameOpened() {

		dataStoreColumnChooserPopupMenuCustomizer = new DataStoreColumnChooserPopupMenuCustomizer(//
				getDataStoreTable(), //
				dataStoreTableModel);
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getDataStoreTable());
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());

		installer.addTableHeaderPopupMenuCustomizer(dataStoreColumnChooserPopupMenuCustomizer);

		TablePreferences.setTablePreferences(getDataStoreTable(), tableType, PROFIL_DATA_STORE_TABLE);
		String filter = DockingController.getProfilesManager()
				.getStoredFilterSet(DATA_STORE_DEFAULT_PROFILE, DATA_STORE_TABLE_PREF_NODE);
		SizeConverter conv = new SizeConverter(filter);

		String format = conv.getData("stateformat");
		getDataStoreTableColumnCustomizer().selectStateMenuItem(format);

		format = conv.getData("sesamdate");
		getDataStoreTableColumnCustomizer().setSelectTimeStampMenuItem(format);

		configToolbarButtonText();
		collapseFilterBoxes();
	}

	@Override
	public DataStoreToolBar getToolBar() {
		return getDataStorePanel().getDataStoreToolBar();
	}

	/**
	 * Lazy creation lets field initializers reach the table before the constructor body runs.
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

	/**
	 * A new TablePrinter is built for each page request, and its return value decides whether that
	 * page exists.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TablePrinter tablePrinter = new TablePrinter(getDataStoreTable(), getName());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Built from whatever dbConnection holds at the first call after a reset, so the connection
	 * must be set before this is called.
	 */
	private RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Dropping the cached access keeps a call after a server switch from reaching the previous
	 * server.
	 */
	private void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	private void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Saves column layout, the button-text flag and the collapsible pane bounds, then stores the
	 * state and timestamp formats under the same profile and node that frameOpened reads back.
	 */
	private void saveView_actionPerformed() {
		TablePreferences.saveTablePreferences(getDataStoreTable(), tableType, PROFIL_DATA_STORE_TABLE);
		saveShowToolbarButtonText();
		Placer.saveBounds(getDataStorePanel().getCollapsiblePane());

		String state = getDataStoreTableColumnCustomizer().getSelectedStateFormat();
		SizeConverter conv = new SizeConverter();
		conv.addData("stateformat", state);
		String timeString = getDataStoreTableColumnCustomizer().getTimeStampStateFormat();
		conv.addData("sesamdate", timeString);
		DockingController.getProfilesManager().saveFilterSet(DATA_STORE_DEFAULT_PROFILE, DATA_STORE_TABLE_PREF_NODE, conv.toString());

	}
	protected String getTableName(){
		return TableTypeConstants.getTableName(tableType);
	}

	/**
	 * Reads the stored flag for layout "default" and the table name derived from tableType 40,
	 * then syncs both the checkbox and the toolbar.
	 */
	private void configToolbarButtonText(){
		boolean doShow = DockingController.getProfilesManager().getShowToolbarButtonText(getCurrentLayout(), getTableName());
		setShowToolBarText(doShow);
		getToolBar().showButtonText(doShow);
	}

	private void saveShowToolbarButtonText(){
		DockingController.getProfilesManager().saveShowToolbarButtonText(
				getCurrentLayout(), getTableName(), getCBMenuItemButtonTextVisible().isSelected());
	}

	public String getCurrentLayout(){
		if(currentLayout == null){
			currentLayout = "default";
		}
		return currentLayout;
	}

	private DataStoreColumnChooserPopupMenuCustomizer getDataStoreTableColumnCustomizer(){
		return dataStoreColumnChooserPopupMenuCustomizer;
	}

	@Override
	public void updateTreeContent() {
		Show_actionPerformed(null);
	}

	@Override
	public void saveTreeContent() {
	}

	@Override
	public void refillTree() {
		Show_actionPerformed(null);
	}

	public JidePopupMenu getPopupMenu(){
		if(popupMenu == null){
			popupMenu = new JidePopupMenu();
			popupMenu.add(getCBMenuItemButtonTextVisible());
		}
		return popupMenu;
	}

	/**
	 * The listener sets the checkbox to its own selection, hides the popup, and hides and reshows
	 * the toolbar so it is revalidated with the new button text.
	 */
	@Override
	public JCheckBoxMenuItem getCBMenuItemButtonTextVisible() {
		if(_cbMenuItemButtonTextVisible == null){
			_cbMenuItemButtonTextVisible = new JCheckBoxMenuItem(
					LocalStrings.getString("TaskByStatus.JMenuItem_Show_text"),
					false);
			_cbMenuItemButtonTextVisible.setActionCommand(
					LocalStrings.getString("ComponentLocation.JItem_Properties"));

			_cbMenuItemButtonTextVisible.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					JCheckBoxMenuItem cbItem = (JCheckBoxMenuItem)e.getSource();
					setShowToolBarText(cbItem.isSelected());
					boolean doShow = switchToolBarTextVisible();
					getToolBar().showButtonText(doShow);
					getPopupMenu().setVisible(false);
					getToolBar().setVisible(false);
					getToolBar().setVisible(true);
				}
			});

		}
        return _cbMenuItemButtonTextVisible;
    }

	/**
	 * Writes the checkbox's current selection back to it and returns that selection, so the state
	 * stays as it was.
	 */
	public boolean switchToolBarTextVisible(){
		setShowToolBarText(isToolBarTextVisible());
		return isToolBarTextVisible();
	}

	private void setShowToolBarText(boolean show){
		getCBMenuItemButtonTextVisible().setSelected(show);
	}

	protected boolean isToolBarTextVisible(){
		return getCBMenuItemButtonTextVisible().isSelected();
	}

}
