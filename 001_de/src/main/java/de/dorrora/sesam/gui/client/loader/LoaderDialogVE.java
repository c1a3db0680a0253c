/*
 * Shows one hardware loader record in a tabbed dialog and lets the user edit it or create a new
 * one. Construction lays out the loader tab and the button panel, fills the fixed combo choices,
 * wires the listener objects and picks expert or easy mode from a default setting. The caller then
 * uses invokeRun: on the Swing event thread it loads client names and IDs through LoaderDataAccess
 * and either presets defaults for a new loader or copies the stored HwLoader into the fields, plus
 * the slot/device table in expert mode. The listener objects get this dialog and call back into
 * its getters and switchCtrlDependendFields. dbConnection must be set before getDataAccess is
 * first called, because the data access object is built lazily from it and then kept.
 */
package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.plaf.LookAndFeelFactory;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.LoaderDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class LoaderDialogVE extends JDialog {

	private static final long serialVersionUID = 3585714691513363379L;
	private JPanel jContentPane = null;

	private JTabbedPane jTabbedPane = null;

	private DefaultButtonPanel buttonPanel = null;

	private LoaderPanel loaderPanel = null;

	private DevicesPanel devicesPanel = null;

	private StringComboBoxModel autounloadCBModel = null;

	private StringComboBoxModel barcodeCBModel = null;

	private StringComboBoxModel ctrlCBModel = null;

	private StringComboBoxModel clientIDCBModel = null;

	private StringComboBoxModel clientCBModel = null;
	
	private final ImageIcon standardIcon = SesamIconsFactory.getImageIcon("/images/loaderdialog.gif");

	private final ImageIcon adic_100Icon = SesamIconsFactory.getImageIcon("/images/adic-scalar_100.gif");

	private final ImageIcon adic_i2000Icon = SesamIconsFactory.getImageIcon("/images/adic-scalar_i2000.gif");

	private final ImageIcon overlandIcon = SesamIconsFactory.getImageIcon("/images/overland.gif");

	private final ImageIcon diskHardIcon = SesamIconsFactory.getImageIcon("/images/diskhard.gif");
	
	private final ImageIcon tandbergIcon = SesamIconsFactory.getImageIcon("/images/tandberg.gif");

	private final ImageIcon ultriumIcon = SesamIconsFactory.getImageIcon("/images/ultrium.gif");

	private final ImageIcon ltoIcon = SesamIconsFactory.getImageIcon("/images/lto.gif");

	private final ImageIcon dltIcon = SesamIconsFactory.getImageIcon("/images/dlt.gif");

	private final ImageIcon datIcon = SesamIconsFactory.getImageIcon("/images/dat.gif");

	private final ImageIcon sayfuseIcon = SesamIconsFactory.getImageIcon("/images/sayfuse.gif");

	private final ImageIcon rdstorIcon = SesamIconsFactory.getImageIcon("/images/rdstor.gif");
	
	/**
	 * Separator inside the stored loader type string; text after it marks a barcode-capable loader
	 * (see populateDialog).
	 */
	final char PLUS = '+';

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	// data access & content
	//
	protected DevicesTableModel devicesTableModel = new DevicesTableModel();

	/**
	 * Built on first use by getDataAccess; set to null again by setServerConnection so that the
	 * next use binds to the new connection.
	 */
	LoaderDataAccess dataAccess = null;
	LocalDBConns dbConnection;
	boolean changed = false;
	/**
	 * True only when the dialog was opened with an empty title; it decides whether runOnce presets
	 * defaults or loads a stored record.
	 */
	private boolean newLoader = false;
	private boolean expertMode = false;

	/**
	 * Loader number passed to the constructor; it is the key for every HwLoader and LoaderDevice
	 * lookup.
	 */
	String actLoader;
	String sTitle;
	JFrame frame;
	/**
	 * Starts as an empty HwLoader and is replaced in populateDialog; the disk mode in
	 * switchCtrlDependendFields reads slots and ports back from it.
	 */
	HwLoader hwLoader = new HwLoader();
	TabTree treePanel;
	SepFrame parent;
	
	// used for Loader table in Expert-Mode
	//
	public final int SLOTCOL = 0;
	public final int DEVICECOL = 1;

	// Entries for combo boxes
	//
	private final String DIR_DISK = LocalStrings.getString("LoaderDialog.Label_Dir_disk"); //$NON-NLS-1$
	private final String DIR_SLU = LocalStrings.getString("LoaderDialog.Label_Dir_slu"); //$NON-NLS-1$
	private final String DIR_VIRT = LocalStrings.getString("LoaderDialog.Label_Dir_virt"); //$NON-NLS-1$
	private final String DISK_HARD = LocalStrings.getString("LoaderDialog.Label_Disk_hard"); //$NON-NLS-1$

	public final String YES = LocalStrings.getString("LoaderDialog.Combobox_Yes"); //$NON-NLS-1$ 
	public final String NO = LocalStrings.getString("LoaderDialog.Combobox_No"); //$NON-NLS-1$ 

	/**
	 * False while the dialog is being filled; set to true at the end of runOnce.
	 */
	public boolean init = false;

	/**
	 * Creates a new loader dialog
	 */
	public LoaderDialogVE(SepFrame parent) {
		super(parent);
		initialize();
		customInit();
	}

	/**
	 * Creates a new loader dialog based on the properties
	 */
	public LoaderDialogVE(SepFrame parent, String sTitle, String loaderNum, TabTree panel, LocalDBConns dbConnection) {
		// Runs initialize and customInit first, so the layout and listeners exist before the
		// title, loader number and connection are stored.
		this(parent);
		
		this.dbConnection = dbConnection;

		// Set the dialog title
		if ("".equals(sTitle)) { //$NON-NLS-1$
			this.sTitle = LocalStrings.getString("LoaderDialog.Title_New_loader"); //$NON-NLS-1$
			newLoader = true;
			
            // A new loader gets the standard icon here, because setLoaderBitmap only runs through
            // fillDialog for stored loaders.
            getLoaderBitmap().setIcon(standardIcon); // when creating new loader
		}
		else {
			this.sTitle = sTitle;
		}

		// When a master server is in use, the server name is added to the title; setName below
		// still gets the unchanged parameter, which is empty for a new loader.
		if (!ServerConnectionManager.isNoMasterMode())
			this.sTitle += LocalStrings.getString("LoaderDialog.Title_Server_") + dbConnection.getServerName() + "]"; //$NON-NLS-1$
		setTitle(this.sTitle);
		setName(sTitle);
		actLoader = loaderNum;
		treePanel = panel;
	}

	private void customInit() {
		LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
		// The create button of the shared button panel is hidden; only ok, apply, delete and
		// cancel get listeners.
		getCreate().setVisible(false);
		getJTabbedPane().setSelectedIndex(0);

		// The models are attached through their lazy getters first. That guarantees that
		// barcodeCBModel and autounloadCBModel are non-null when the fields are used directly just
		// below.
		getClientCB().setModel(getClientCBModel());
		getClientIDCB().setModel(getClientIDCBModel());
		getBarcodeCB().setModel(getBarcodeCBModel());
		getCtrlCB().setModel(getCtrlCBModel());
		getAutounloadCB().setModel(getAutounloadCBModel());

		String[] tempString = { YES, NO };
		barcodeCBModel.setItems(tempString);

		String[] tempString1 = { DIR_DISK, DIR_SLU, DIR_VIRT };
		getCtrlCBModel().setItems(tempString1);

		String[] tempString2 = { YES, NO };
		autounloadCBModel.setItems(tempString2);

		// Positioning Dialog
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		registerListeners();
		// Listeners are registered before the mode is known. In easy mode the devices tab is taken
		// out; JTabbedPane ignores removing a component that is not a tab.
		switchExpertMode();
		if (this.isExpertMode()) {
			setupDevicesTable();
		} else {
			jTabbedPane.remove(getDevicesPanel());
		}
	}

	private void setupDevicesTable() {

		// Sets the column names Slot and Device in the SLOTCOL/DEVICECOL order. The table stays
		// single-selection and editable, and an edit is committed when focus leaves the table.
		Vector columnNames = new Vector();

		columnNames.addElement("Slot");
		columnNames.addElement("Device");
		devicesTableModel.setColumnIdentifiers(columnNames);
		getDevicesTable().setModel(devicesTableModel);
		devicesTableModel.setModelEditable(true);
		getDevicesTable().setToolTipText(null);
		getDevicesTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getDevicesTable().setEnabled(true);
		getDevicesTable().setCellSelectionEnabled(true);
		getDevicesTable().putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	/**
	 * Centers the dialog inside the screen.
	 */
	private void centerScreen() {
		// Integer division of the free space; for a 1920x1080 screen and a 560x395 dialog the
		// location is (680, 342).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Depending on the default expert option the expert or easy mode is set.
	 */
	private void switchExpertMode() {
		// Only the exact string "1" turns expert mode on; null or any other value gives easy mode.
		String callArg = DefaultsAccess.getDefaultExpertOpt(null);
		if (callArg != null && callArg.equals("1")) {
			setExpertMode(true);
		} else {
			setExpertMode(false);
		}

	}

	private void registerListeners() {

		// One listener instance of each kind is shared by all the components it is added to, and
		// each gets this dialog to call back into.
		LoaderActionListener loaderActionListener = new LoaderActionListener(this);
		getOk().addActionListener(loaderActionListener);
		getApply().addActionListener(loaderActionListener);
		getDelete().addActionListener(loaderActionListener);
		getCancel().addActionListener(loaderActionListener);

		LoaderKeyListener loaderKeyListener = new LoaderKeyListener(this);
		getDevice().addKeyListener(loaderKeyListener);
		getLoaderType().addKeyListener(loaderKeyListener);
		getLoaderName().addKeyListener(loaderKeyListener);
		getSlots().addKeyListener(loaderKeyListener);

		LoaderCaretListener loaderCaretListener = new LoaderCaretListener(this);
		getLoaderType().addCaretListener(loaderCaretListener);
		getLoaderName().addCaretListener(loaderCaretListener);

		LoaderWindowAdapter loaderWindowAdapter = new LoaderWindowAdapter(this);
		this.addWindowListener(loaderWindowAdapter);

		LoaderItemListener loaderItemListener = new LoaderItemListener(this);
		getAutounloadCB().addItemListener(loaderItemListener);
		getBarcodeCB().addItemListener(loaderItemListener);
		getCtrlCB().addItemListener(loaderItemListener);
		getClientCB().addItemListener(loaderItemListener);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(560, 395);
		this.setContentPane(getJContentPane());
	}

	void doDisposeAction() {
		try {
			// Bounds are saved before dispose so that Placer.retrieveBounds in customInit can
			// restore them the next time. Any exception from saving or disposing is dropped, so
			// closing never throws to the caller.
			Placer.saveBounds(this); // save bounds of this frame's location and
			// size
			this.dispose();
		} catch (Exception ex) {
		}

	}

	void invokeRun() {
		// Queues runOnce on the Swing event thread, so the data loading happens after the dialog
		// is shown rather than inside the caller.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				runOnce();
			}
		});
	}

	/**
	 * Method containing the time expensive operation to be called by Invoke after the main window is displayed
	 * 
	 */
	private void runOnce() {
		// The client combos are filled first, because both branches below select client entries by
		// value or by index.
		fillComboboxes();


		if (newLoader) {

			getBarcodeCB().setSelectedItem(NO);

			try {
				// The name combo was just cleared, so its index is -1 and the ID combo is
				// deselected to match. Any exception is ignored, and the remaining defaults are
				// still set.
				getClientIDCB().setSelectedIndex(getClientCB().getSelectedIndex());
			} catch (Exception e) {
			}

			getAutounloadCB().setSelectedItem(NO);
			// Makes the middle control mode the default for a new loader; the ctrl item listener
			// may then adjust the dependent fields.
			getCtrlCB().setSelectedItem(DIR_SLU);
			getDelete().setEnabled(false);
		} else {
			fillDialog();
			if (this.isExpertMode()) {
				fillTable();
			}
		}

		setFocus();
		init = true;

	}

	/**
	 * Reads the slot count from the slots field, so it must run after populateDialog. Text that is
	 * not a number gives 0 rows.
	 */
	private void fillTable() {

		Vector data = null;

		String s = getSlots().getText();
		int slots = 0;
		try {
			slots = Integer.parseInt(s);
		} catch (NumberFormatException ex) {
		}
		// Appends one row per slot without clearing the table first. With slots "3" the rows are
		// "0", "1" and "2", each with an empty device cell.
		for (int i = 0; i < slots; i++) {
			data = new Vector();
			data.addElement(String.valueOf(i));
			data.addElement("");
			devicesTableModel.addRow(data);
		}

		LoaderDevice[] devices = getDataAccess().getLoaderDevices(actLoader);
		if (devices != null) {
			for (LoaderDevice loaderDevice : devices) {
				String aValue = loaderDevice.getDevicePath();
				int row = -1;
				try {
					// The slot string becomes the row index, so row i only matches slot i because
					// rows were appended from 0. A slot that is not a number leaves row at -1 and
					// the device is skipped. A slot past the last row raises the caught index
					// exception and is dropped. For example, slot "1" with a device path fills row
					// 1, DEVICECOL.
					row = Integer.parseInt(loaderDevice.getSlot());
				} catch (NumberFormatException ex) {
				}
				int column = DEVICECOL;
				if (row > -1) {
					try {
						devicesTableModel.setValueAt(aValue, row, column);
					} catch (ArrayIndexOutOfBoundsException ex) {
					}
				}
			}
		}
	}

	void fillComboboxes() {
		// Names and IDs come from two calls and are used as parallel lists: populateDialog and
		// runOnce carry a position from one combo to the other by index.
		String[] names = getDataAccess().getNamesFromClients();

		getClientCBModel().setItems(names);
		// clear the client selection
		getClientCB().setSelectedItem(null);

		String[] ids = getDataAccess().getIdsFromClients();
		getClientIDCBModel().setItems(ids);
	}

	void fillDialog() {
		populateDialog();

		// Set the bitmap matching the loader type
		//
		setLoaderBitmap();
	}

	private void populateDialog() {

		// When no record is found for actLoader, every field keeps its current content and
		// hwLoader becomes null.
		hwLoader = getDataAccess().getHwLoader(actLoader);

		if (hwLoader == null) {
			return;
		}

		getLoaderID().setText(hwLoader.getLoaderNum());
		getLoaderName().setText(hwLoader.getName());
		getDevice().setText(hwLoader.getDevice());
		// Selects the client by ID, then remembers that position so the name combo can later be
		// set to the same index.
		getClientIDCB().setSelectedItem(hwLoader.getClientId());

		int clientIdx = getClientIDCB().getSelectedIndex();

		int index = 0;

		if (hwLoader.getHWLoaderTyp() != null) {
			// indexOf gives -1 when there is no separator. An index of 0 also counts as none, so
			// "+X" is shown whole. "ABC+" shows "ABC" and selects YES.
			index = hwLoader.getHWLoaderTyp().indexOf(PLUS);
		}

		if (index > 0) {
			getLoaderType().setText(hwLoader.getHWLoaderTyp().substring(0, index));
			getBarcodeCB().setSelectedItem(YES);
		} else {
			getLoaderType().setText(hwLoader.getHWLoaderTyp());
			getBarcodeCB().setSelectedItem(NO);
		}

		// Passing a stored ctrl value that is not one of the three localized choices leaves the
		// selection as JComboBox handles it.
		getCtrlCB().setSelectedItem(hwLoader.getCtrl());
		getSlots().setText(hwLoader.getSlots());
		getPorts().setText(hwLoader.getPorts());

		getClientCB().setSelectedIndex(clientIdx);
		// Autounload is YES only when the stored value starts with "1"; null or anything else
		// gives NO.
		if (hwLoader.getAutounload() == null) {
			getAutounloadCB().setSelectedItem(NO);
		} else {
			if (hwLoader.getAutounload().startsWith("1"))
				getAutounloadCB().setSelectedItem(YES);
			else
				getAutounloadCB().setSelectedItem(NO);
		}

		// This second barcode choice comes from the barcode field itself and overrides the YES/NO
		// picked from the type string above.
		if (hwLoader.getBarcode() == null) {
			getBarcodeCB().setSelectedItem(NO);
		} else {
			if (hwLoader.getBarcode().startsWith("1"))
				getBarcodeCB().setSelectedItem(YES);
			else
				getBarcodeCB().setSelectedItem(NO);
		}

		// virtual loader may not be edited
		if ("0".equalsIgnoreCase(hwLoader.getLoaderNum())) {
			getLoaderType().setEditable(false);
		}

		getLoadCmd().setText(hwLoader.getLoadCmd());
		getTfUnloadCmd().setText(hwLoader.getUnloadCmd());
	}

	// sets loaderBitmap
	private void setLoaderBitmap() {
		// The rules are tried in order and the first match wins. The first two pick between two
		// icons by whether the type contains "i2000"; that test is case-sensitive, while the
		// others compare a lowercased or uppercased copy. The first rule matches its word anywhere
		// in the text, the rest only as a prefix. Anything unmatched gets the standard icon.
		if (getLoaderType().getText().toLowerCase().indexOf("scalar") >= 0) {
			if (getLoaderType().getText().indexOf("i2000") >= 0)
				getLoaderBitmap().setIcon(adic_i2000Icon); // adic scalar_i2000
			else
				getLoaderBitmap().setIcon(adic_100Icon); // adic scalar_100
		}

		else if (getLoaderType().getText().toLowerCase().startsWith("adic")) {
			if (getLoaderType().getText().indexOf("i2000") >= 0)
				getLoaderBitmap().setIcon(adic_i2000Icon); // adic scalar_i2000
			else
				getLoaderBitmap().setIcon(adic_100Icon); // adic scalar_100
		}

		else if (getLoaderType().getText().toLowerCase().startsWith("over")) {
			getLoaderBitmap().setIcon(overlandIcon); // overland
		}

		else if (getLoaderType().getText().toLowerCase().startsWith("disk")) {
			getLoaderBitmap().setIcon(diskHardIcon); // diskhard
		}
		else if (getLoaderType().getText().toLowerCase().startsWith("lto")) {
			getLoaderBitmap().setIcon(ltoIcon); // LTO
		}
		else if (getLoaderType().getText().toLowerCase().startsWith("ibm")) {
			getLoaderBitmap().setIcon(ultriumIcon); // IBM
		}
		else if (getLoaderType().getText().toLowerCase().startsWith("ultr")) {
			getLoaderBitmap().setIcon(ultriumIcon); // ULTRIUM
		}
		else if (getLoaderType().getText().toLowerCase().startsWith("dlt")) {
			getLoaderBitmap().setIcon(dltIcon); // DLT
		}
		else if (getLoaderType().getText().toLowerCase().startsWith("tand")) {
			getLoaderBitmap().setIcon(tandbergIcon); // TANDBERG
		}
		else if (getLoaderType().getText().toLowerCase().startsWith("dat")) {
			getLoaderBitmap().setIcon(datIcon); // DAT
		}
		else if (getLoaderType().getText().toLowerCase().startsWith("sayfuse")) {
			getLoaderBitmap().setIcon(sayfuseIcon); // SAYTEK FUSE
		}
		else if (getLoaderType().getText().toUpperCase().startsWith("IMATION")) {
			getLoaderBitmap().setIcon(rdstorIcon); // IMATION RDStor
		}
		else { // set default bitmap
			getLoaderBitmap().setIcon(standardIcon);
		}
	}

	void setFocus() {
		// startsWith is used because the title may carry the server suffix after the new-loader
		// text. New loaders focus the name field; stored ones focus cancel.
		if (sTitle.startsWith(LocalStrings.getString("LoaderDialog.Title_New_loader"))) //$NON-NLS-1$
			getLoaderName().requestFocus();
		else
			getCancel().requestFocus();
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The tabbed pane fills the centre and the button panel sits at the bottom; created once
		// and reused.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jTabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			// Only the loader tab is added here. The devices tab is added or removed later by
			// switchCtrlDependendFields.
			jTabbedPane.addTab(LocalStrings.getString("LoaderDialog.Pane_Loader"), null, getLoaderPanel(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.DefaultButtonPanel
	 */
	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			int[] buttons = { 6, 4, 1, 2, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);

		}
		return buttonPanel;
	}

	/**
	 * This method initializes loaderPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.loader.LoaderPanel
	 */
	private LoaderPanel getLoaderPanel() {
		if (loaderPanel == null) {
			loaderPanel = new LoaderPanel();
		}
		return loaderPanel;
	}

	/**
	 * This method initializes devicesPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.loader.DevicesPanel
	 */
	private DevicesPanel getDevicesPanel() {
		if (devicesPanel == null) {
			devicesPanel = new DevicesPanel();
		}
		return devicesPanel;
	}

	private ToolTipSortableTable getDevicesTable() {
		return getDevicesPanel().getSortableTable();
	}

	/**
	 * This method initializes autounloadCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getAutounloadCBModel() {
		if (autounloadCBModel == null) {
			autounloadCBModel = new StringComboBoxModel();
		}
		return autounloadCBModel;
	}

	/**
	 * This method initializes barcodeCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getBarcodeCBModel() {
		if (barcodeCBModel == null) {
			barcodeCBModel = new StringComboBoxModel();
		}
		return barcodeCBModel;
	}

	/**
	 * This method initializes clientIDCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getClientIDCBModel() {
		if (clientIDCBModel == null) {
			clientIDCBModel = new StringComboBoxModel();
		}
		return clientIDCBModel;
	}

	/**
	 * This method initializes clientCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getClientCBModel() {
		if (clientCBModel == null) {
			clientCBModel = new StringComboBoxModel();
		}
		return clientCBModel;
	}

	public LoaderDataAccess getDataAccess() {
		if (dataAccess == null) {
			// Built from whatever dbConnection holds at the first call; a later change needs
			// setServerConnection to take effect.
			dataAccess = new LoaderDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return current ServerConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Set ServerConnection to new DB_Connection Association When ServerSelection is needed
	 * 
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// lazy initialization
		setDataAccess(null);
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(LoaderDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * @param expertMode the expertMode to set
	 */
	public void setExpertMode(boolean expertMode) {
		this.expertMode = expertMode;
	}

	/**
	 * @return the expertMode
	 */
	public boolean isExpertMode() {
		return expertMode;
	}

	public JComboBox getAutounloadCB() {
		return getLoaderPanel().getAutounloadCB();
	}

	public JComboBox getBarcodeCB() {
		return getLoaderPanel().getBarcodeCB();
	}

	public JTextField getLoadCmd() {
		return getLoaderPanel().getLoadCmd();
	}
	
	public JTextField getTfUnloadCmd() {
		return getLoaderPanel().getTfUnloadCmd();
	}

	public JComboBox getCtrlCB() {
		return getLoaderPanel().getCtrlCB();
	}

	public JComboBox getClientCB() {
		return getLoaderPanel().getClientCB();
	}

	public JComboBox getClientIDCB() {
		return getLoaderPanel().getClientIDCB();
	}

	public JTextField getDevice() {
		return getLoaderPanel().getDevice();
	}

	/**
	 * Returns the loader ID field
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getLoaderID() {
		return getLoaderPanel().getLoaderID();
	}

	/**
	 * Returns the loader name field
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getLoaderName() {
		return getLoaderPanel().getLoaderName();
	}

	/**
	 * Returns the slots field
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getSlots() {
		return getLoaderPanel().getSlots();
	}

	/**
	 * Returns the ports field
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getPorts() {
		return getLoaderPanel().getPorts();
	}

	/**
	 * Returns the loader type field
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getLoaderType() {
		return getLoaderPanel().getLoaderType();
	}

	/**
	 * Returns the loader bitmap button
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getLoaderBitmap() {
		return getLoaderPanel().getLoaderBitmap();
	}

	JButton getOk() {
		return getButtonPanel().getOk();
	}

	JButton getDelete() {
		return getButtonPanel().getDelete();
	}

	JButton getApply() {
		return getButtonPanel().getApply();
	}

	JCancelButton getCancel() {
		return getButtonPanel().getCancel();
	}

	JButton getCreate() {
		return getButtonPanel().getCreate();
	}

	/**
	 * This method initializes ctrlCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getCtrlCBModel() {
		if (ctrlCBModel == null) {
			ctrlCBModel = new StringComboBoxModel();
		}
		return ctrlCBModel;
	}

	/**
	 * Called in the itemListener of ctrlCb to switch all fields which are dependend to the value of the ctrlCb.
	 */
	public void switchCtrlDependendFields() {

		// Compares the selected item with the three localized choices, so exactly one flag is true
		// or, for a null or other selection, none. When none matches, no field is enabled or
		// disabled, and switchFields still gets false.
		String selectedCtrl = (String) getCtrlCB().getSelectedItem();
		boolean showingDirDisk = DIR_DISK.equals(selectedCtrl);
		boolean showingDirSlu = DIR_SLU.equals(selectedCtrl);
		boolean showingDirHard = DIR_VIRT.equals(selectedCtrl);

		if (showingDirDisk) {
			getAutounloadCB().setEnabled(false);
			getBarcodeCB().setEnabled(false);
			// The disk mode restores slots and ports from the loaded hwLoader record. It fills an
			// empty type with the disk default and shows the devices tab; JTabbedPane drops an
			// existing tab for the same component first, so repeated calls add no second tab.
			getSlots().setText(hwLoader.getSlots());
		    getPorts().setText(hwLoader.getPorts());
			getSlots().setEnabled(true);
			getPorts().setEnabled(true);
			getCtrlCB().setEnabled(true);
			if ( getLoaderType().getText().length() == 0)
			    getLoaderType().setText(DISK_HARD);
			getLoaderType().setEnabled(true);
			getClientCB().setEnabled(true);
			getDevice().setEnabled(true);

			getJTabbedPane().addTab(LocalStrings.getString("LoaderDialog.Pane_Devices"), null, getDevicesPanel(), null); //$NON-NLS-1$

			getDelete().setEnabled(true);
			getApply().setEnabled(true);

		} 
		
		else if (showingDirSlu) {
			// The middle mode enables every field and hides the devices tab without touching the
			// field contents.
			getAutounloadCB().setEnabled(true);
			getBarcodeCB().setEnabled(true);
			getSlots().setEnabled(true);
			getPorts().setEnabled(true);
			getCtrlCB().setEnabled(true);
			getLoaderType().setEnabled(true);
			getClientCB().setEnabled(true);
			getDevice().setEnabled(true);

			getJTabbedPane().remove(getDevicesPanel());

			getDelete().setEnabled(true);
			getApply().setEnabled(true);
		} 
		
		else if (showingDirHard) {
			
			// Loader ID "0" is the built-in virtual loader: slots and ports are forced to "0" and
			// every control plus delete and apply are disabled, so it cannot be changed here. Any
			// other virtual loader gets the same zeros but stays editable.
			boolean isDefaultVirtualLoader =  "0".equals(getLoaderID().getText());
			
			if (isDefaultVirtualLoader) {
				getAutounloadCB().setEnabled(false);
				getBarcodeCB().setEnabled(false);
				getSlots().setText("0");
				getPorts().setText("0");
				getSlots().setEnabled(false);
				getPorts().setEnabled(false);
				getCtrlCB().setEnabled(false);
				getLoaderType().setEnabled(false);
				getClientCB().setEnabled(false);
				getDevice().setEnabled(false);

				getJTabbedPane().remove(getDevicesPanel());

				getDelete().setEnabled(false);
				getApply().setEnabled(false);
	
			}
			else {
				getAutounloadCB().setEnabled(true);
				getBarcodeCB().setEnabled(true);
				getSlots().setText("0");
				getPorts().setText("0");
				getSlots().setEnabled(true);
				getPorts().setEnabled(true);
				getCtrlCB().setEnabled(true);
				getLoaderType().setEnabled(true);
				getClientCB().setEnabled(true);
				getDevice().setEnabled(true);
				getJTabbedPane().remove(getDevicesPanel());
				getDelete().setEnabled(true);
				getApply().setEnabled(true);
	
			}
			
		} 
		// The loader panel gets true only in the disk mode and adjusts its own fields from that.
		getLoaderPanel().switchFields(showingDirDisk);
	}

	public String getTitleOfActiveTab() {
		// Reads the selected index of the tabbed pane; the loader tab is added first and never
		// removed here.
		return getJTabbedPane().getTitleAt(getJTabbedPane().getSelectedIndex());
	}

}
