/*
 * Edits one loader record in a two-tab dialog whose fields live on a LoaderPanel and whose buttons
 * live on a ButtonPanel; the listener classes of this package reach those fields through the
 * public and package accessors and report edits through the changed flag. Construction only builds
 * the UI, binds string models to the combo boxes and registers listeners. invokeRun later runs
 * runOnce on the event thread, which loads client names and ids and then either presets defaults
 * for a new loader or reads the stored HwLoader into the fields and, in expert mode, into the
 * slot/device table. The selected control type decides which fields and buttons are enabled and
 * whether the devices tab is shown.
 */
package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.plaf.LookAndFeelFactory;

import de.dorrora.sesam.gui.client.ButtonPanel;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.LoaderDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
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

	private ButtonPanel buttonPanel = null;
	
	private LoaderPanel loaderPanel = null;

	private DevicesPanel devicesPanel = null;
	
	private StringComboBoxModel autounloadCBModel = null;

	private StringComboBoxModel barcodeCBModel = null;

	private StringComboBoxModel ctrlCBModel = null;

	private StringComboBoxModel clientIDCBModel = null;

	private StringComboBoxModel clientCBModel = null;

	/**
	 * Icons are loaded once at construction; setLoaderBitmap picks one of them from the text of
	 * the type field.
	 */
	private final ImageIcons imageIcons = ImageIcons.getInstance();

	private final ImageIcon standardIcon = new ImageIcon(imageIcons.getImage("loaderdialog"));
	private final ImageIcon adic_100Icon = new ImageIcon(imageIcons.getImage("adic-scalar_100"));
	private final ImageIcon adic_i2000Icon = new ImageIcon(imageIcons.getImage("adic-scalar_i2000"));
	private final ImageIcon overlandIcon = new ImageIcon(imageIcons.getImage("overland"));
	private final ImageIcon diskHardIcon = new ImageIcon(imageIcons.getImage("diskhard"));
	private final ImageIcon tandbergIcon = new ImageIcon(imageIcons.getImage("tandberg"));
	private final ImageIcon ultriumIcon = new ImageIcon(imageIcons.getImage("ultrium"));

	/**
	 * Separator inside a stored loader type: when it occurs after the first character, only the
	 * text before it is shown as the type.
	 */
	final char PLUS = '+';

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Table model with one row per slot; column SLOTCOL holds the slot number and column DEVICECOL
	 * holds a device path.
	 */
	protected DevicesTableModel devicesTableModel = new DevicesTableModel();

	/**
	 * Created lazily by getDataAccess from dbConnection; setServerConnection clears it so that the
	 * next call builds it on the new connection.
	 */
	LoaderDataAccess dataAccess = null;

	LocalDBConns dbConnection;

	/**
	 * Set to true by LoaderItemListener when a combo selection changes.
	 */
	boolean changed = false;

	/**
	 * True when the constructor got an empty title; runOnce then presets default selections
	 * instead of querying a stored loader.
	 */
	private boolean newLoader = false;

	private boolean expertMode = false;

	/**
	 * Loader number used as the key for getHwLoader and getLoaderDevices.
	 */
	String actLoader;
	String sTitle;
	JFrame frame;
	/**
	 * Starts as an empty HwLoader so that switchCtrlDependendFields can read its slots before any
	 * query; doQuery replaces it with the stored record.
	 */
	HwLoader hwLoader = new HwLoader();
	TabTree treePanel;
	SepFrame parent;
	/**
	 * Column indices of devicesTableModel, in the header order set by setupDevicesTable.
	 */
	public final int SLOTCOL = 0;
	public final int DEVICECOL = 1;

	/**
	 * The three control labels are the items of the control combo, and switchCtrlDependendFields
	 * compares the selection against these same strings, so both must come from the same keys.
	 */
	private final String DIR_DISK = LocalStrings.getString("LoaderDialog.Label_Dir_disk");
	private final String DIR_SLU = LocalStrings.getString("LoaderDialog.Label_Dir_slu");
	private final String DIR_VIRT = LocalStrings.getString("LoaderDialog.Label_Dir_virt");
	private final String DISK_HARD = LocalStrings.getString("LoaderDialog.Label_Disk_hard");
	/**
	 * Combo items shared by the barcode and autounload combos and by LoaderItemListener.
	 */
	public final String YES = LocalStrings.getString("LoaderDialog.Combobox_Yes");
	public final String NO = LocalStrings.getString("LoaderDialog.Combobox_No");
	/**
	 * Stays false until runOnce has filled the dialog; LoaderItemListener shows the autounload
	 * advice only when it is true.
	 */
	public boolean init = false;


	/**
	 * Constructor, standard
	 * 
	 * @param parent The parent frame
	 */
	public LoaderDialogVE(SepFrame parent) {
		super(parent);
		// initialize must run first: customInit uses the jTabbedPane field directly, and that
		// field is set only once getJContentPane has built the tab pane.
		this.initialize();
		customInit();
	}

	/**
	 * Constructor with loader number
	 * @param sTitle Title of the dialog
	 * @param loaderNum Loader number
	 */
	public LoaderDialogVE(SepFrame parent, String sTitle, String loaderNum, TabTree panel, LocalDBConns dbConnection) {
		// Builds the complete UI before dbConnection is set; nothing here touches the data access
		// object, so no query runs until invokeRun.
		this(parent);
		this.dbConnection = dbConnection;
		if (sTitle == "") {
			this.sTitle = LocalStrings.getString("LoaderDialog.Title_New_loader");
			newLoader = true;
			getLoaderBitmap().setIcon(standardIcon);
		} else {
			this.sTitle = sTitle;
		}
		if (Globals.getClipped("masterMode") != "0") {
			this.sTitle = this.sTitle + LocalStrings.getString("LoaderDialog.Title_Server_") + dbConnection.serverName + "]";
		}
		// In master mode the title also shows the server name of the connection.
		this.setTitle(this.sTitle);
		actLoader = loaderNum;
		treePanel = panel;
	}

	/**
	 * This method initializes this
	 *
	 */
	private void customInit() {
		LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
		// The Create button stays hidden; saving goes through OK and Apply.
		getCreate().setVisible(false);
		getJTabbedPane().setSelectedIndex(0);
		// Each combo gets its model before items are set; barcodeCBModel and autounloadCBModel can
		// be used as fields below because their getters have just created them.
		getClientCB().setModel(getClientCBModel());
		getClientIDCB().setModel(getClientIDCBModel());
		getBarcodeCB().setModel(getBarcodeCBModel());
		getCtrlCB().setModel(getCtrlCBModel());
		getAutounloadCB().setModel(getAutounloadCBModel());
		String[] barcodeItems = { YES, NO };
		barcodeCBModel.setItems(barcodeItems);
		String[] ctrlItems = { DIR_DISK, DIR_SLU, DIR_VIRT };
		getCtrlCBModel().setItems(ctrlItems);
		String[] autounloadItems = { YES, NO };
		autounloadCBModel.setItems(autounloadItems);

		// Restores bounds that Placer saved earlier, and centres the dialog only when none can be
		// restored.
		if (!Placer.retrieveBounds(this)) {
			this.centerScreen();
		}
		registerListeners();
		// Expert mode has to be known before the devices tab is set up or removed; outside expert
		// mode the tab is removed here, although switchCtrlDependendFields adds it again when the
		// disk control is selected.
		switchExpertMode();
		if (isExpertMode()) {
			setupDevicesTable();
		} else {
			jTabbedPane.remove(getDevicesPanel());
		}
	}

	private void setupDevicesTable() {
		java.util.Vector<String> colHeaders = new java.util.Vector<String>();

		colHeaders.addElement("Slot");
		colHeaders.addElement("Device");

		// Header order Slot, Device matches SLOTCOL = 0 and DEVICECOL = 1.
		devicesTableModel.setColumnIdentifiers(colHeaders);

		getDevicesTable().setModel(devicesTableModel);
		devicesTableModel.setModelEditable(true);
		getDevicesTable().setToolTipText(null);
		getDevicesTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		getDevicesTable().setEnabled(true);
		getDevicesTable().setCellSelectionEnabled(true);
		// Commits a cell edit in progress when the table loses focus, so a typed device path is
		// not left in the editor.
		getDevicesTable().putClientProperty("terminateEditOnFocusLost",
				Boolean.TRUE);
	}

	/**
	 * Places the dialog in the middle of the screen; for example a 1920x1080 screen and a 560x370
	 * dialog give the location (680, 355).
	 */
	private void centerScreen() {
		Toolkit toolkit = this.getToolkit();
		Dimension dim = toolkit.getScreenSize();
		Rectangle abounds = this.getBounds();
		int loc_x = (dim.width - abounds.width) / 2;
		int loc_y = (dim.height - abounds.height) / 2;
		this.setLocation(loc_x, loc_y);
		this.requestFocus();
	}

	private void switchExpertMode() {
		String expertOpt = Defaults.getDefaultExpertOpt(null);
		// Expert mode is on only when the default option is exactly "1"; null or any other value
		// turns it off.
		if (expertOpt != null && expertOpt.equals("1")) {
			setExpertMode(true);
		} else
			setExpertMode(false);
	}

	/**
	 * One listener instance per kind is shared by several components and tells them apart by event
	 * source; the control combo is not registered here, and populateDialog attaches its item
	 * listener after a stored loader has been loaded.
	 */
	private void registerListeners() {
		// ActionListener
		LoaderActionListener loaderActionListener = new LoaderActionListener(
				this);
		getOk().addActionListener(loaderActionListener);
		getApply().addActionListener(loaderActionListener);
		getDelete().addActionListener(loaderActionListener);
		getCancel().addActionListener(loaderActionListener);

		// KeyListener
		LoaderKeyListener loaderKeyListener = new LoaderKeyListener(this);
		getDevice().addKeyListener(loaderKeyListener);
		getType_2().addKeyListener(loaderKeyListener);
		getLoaderName().addKeyListener(loaderKeyListener);
		getSlots().addKeyListener(loaderKeyListener);

		// CaretListener
		LoaderCaretListener loaderCaretListener = new LoaderCaretListener(this);
		getType_2().addCaretListener(loaderCaretListener);
		getLoaderName().addCaretListener(loaderCaretListener);

		// WindowListener
		LoaderWindowAdapter loaderWindowAdapter = new LoaderWindowAdapter(this);
		this.addWindowListener(loaderWindowAdapter);

		// ItemListener
		LoaderItemListener loaderItemListener = new LoaderItemListener(this);
		getAutounloadCB().addItemListener(loaderItemListener);
		getBarcodeCB().addItemListener(loaderItemListener);
		getClientCB().addItemListener(loaderItemListener);
	}
	
	/**
	 * This method initializes this 
	 * @return void
	 */
	private void initialize() {
        this.setSize(560, 370);
        this.setContentPane(getJContentPane());
	}

	/**
	 * Saves the window bounds and disposes the dialog.
	 */
	void doDisposeAction() {
		try {
			// If saving the bounds throws, dispose is not reached; any exception from either step
			// is ignored.
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	void invokeRun() {
		// Defers the loading of data onto the Swing event thread, so runOnce runs after the
		// current event has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				runOnce();
			}
		});
	}

	private void runOnce() {
		// Combos are filled first so that the selections by item below can match an entry.
		fillComboboxes();
		if (newLoader) {
			getBarcodeCB().setSelectedItem(NO);
			try {
				// Aligns the id combo with the client name combo by index; fillComboboxes has
				// cleared the name selection, and any exception from the index is ignored.
				getClientIDCB().setSelectedIndex(getClientCB().getSelectedIndex());
			} catch (Exception e) {
			}
			getAutounloadCB().setSelectedItem(NO);
			getCtrlCB().setSelectedItem(DIR_SLU);
			// A new loader has no stored record, so Delete is disabled.
			getDelete().setEnabled(false);
		} else {
			fillDialog();
			if (isExpertMode())
				fillTable();
		}
		setFocus();
		// Set last, so that the selections made above do not trigger the autounload advice.
		init = true;
	}

	/**
	 * Appends one row per slot and then writes each stored device path into its slot row. For
	 * example, slots "3" gives rows 0, 1 and 2; a device with slot "1" lands in row 1, and one
	 * with slot "5" ends in the caught exception. A slots text that is not a number gives no rows,
	 * and a device whose slot is not a number is skipped.
	 */
	private void fillTable() {
		java.util.Vector<String> data = null;
		String s = getSlots().getText();
		int slots = 0;
		try {
			slots = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		for (int i = 0; i < slots; i++) {
			data = new java.util.Vector<String>();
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
					row = Integer.parseInt(loaderDevice.getSlot());
				} catch (NumberFormatException e) {
				};
				int column = DEVICECOL;
				if (row > -1)
					try {
						devicesTableModel.setValueAt(aValue, row, column);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
			}
		}
	}

	void fillComboboxes() {

		// Names and ids come from two separate calls and are paired by position: the name at index
		// i belongs to the id at index i.
		String[] names = getDataAccess().getNamesFromClients();
		getClientCBModel().setItems(names);
		// Leaves no client selected until runOnce or populateDialog picks one.
		getClientCB().setSelectedItem(null);

		String[] ids = getDataAccess().getIdsFromClients();
		getClientIDCBModel().setItems(ids);

	}

	void fillDialog() {
		// Order matters: the query sets hwLoader, populateDialog writes it into the fields, and
		// the icon is then chosen from the type text those fields now hold.
		doQuery();
		populateDialog();
		setLoaderBitmap();
	}

	private void doQuery() {
		hwLoader = getDataAccess().getHwLoader(actLoader);
	}

	private void populateDialog() {
		// A missing record leaves every field as it was.
		if (hwLoader == null) {
			return;
		}
		getLoaderID().setText(hwLoader.getLoaderNum());
		getLoaderName().setText(hwLoader.getName());
		getDevice().setText(hwLoader.getDevice());

		// Selects the stored client by id and keeps its index, so that the name combo can be moved
		// to the same position further down.
		getClientIDCB().setSelectedItem(hwLoader.getClientId());

		int clientIdx = getClientIDCB().getSelectedIndex();

		int index = 0;
		// index stays 0 when the type is null, and indexOf gives -1 when there is no '+'; both
		// cases keep the whole text. For example "LTO+X" shows "LTO" and selects YES.
		if (hwLoader.getHWLoaderTyp() != null) {
			index = hwLoader.getHWLoaderTyp().indexOf(PLUS);
		}
		if (index > 0) {
			getType_2().setText(hwLoader.getHWLoaderTyp().substring(0, index));
			getBarcodeCB().setSelectedItem(YES);
		} else {
			getType_2().setText(hwLoader.getHWLoaderTyp());
			getBarcodeCB().setSelectedItem(NO);
		}
		// Selecting the control here fires no switchCtrlDependendFields call, because the combo's
		// listener is added only on the next line.
		getCtrlCB().setSelectedItem(hwLoader.getCtrl());
		getCtrlCB().addItemListener(new LoaderItemListener(this));

		getSlots().setText(hwLoader.getSlots());

		// Moves the name combo to the id's index; the client listener finds both indices equal and
		// so does not set changed.
		getClientCB().setSelectedIndex(clientIdx);

		if (hwLoader.getAutounload() == null) {
			getAutounloadCB().setSelectedItem(NO);
		} else if (hwLoader.getAutounload().startsWith("1")) {
			getAutounloadCB().setSelectedItem(YES);
		} else {
			getAutounloadCB().setSelectedItem(NO);
		}

		// This barcode check comes after the '+' rule above, so the barcode value of the record
		// decides the final selection.
		if (hwLoader.getBarcode() == null) {
			getBarcodeCB().setSelectedItem(NO);
		} else if (hwLoader.getBarcode().startsWith("1")) {
			getBarcodeCB().setSelectedItem(YES);
		} else {
			getBarcodeCB().setSelectedItem(NO);
		}
		// Loader number "0" keeps its type text read-only.
		if ("0".equalsIgnoreCase(hwLoader.getLoaderNum()))
			getType_2().setEditable(false);
		getLoadCmd().setText(hwLoader.getLoadCmd());
		getTfUnloadCmd().setText(hwLoader.getUnloadCmd());
	}

	/**
	 * Tests run in order and the first match wins; "scalar" is found anywhere in the text,
	 * ignoring case, while "i2000" is matched with case. For example "Scalar i2000" gives the
	 * i2000 icon, "IBM 3584" gives the ultrium icon, and empty text gives the standard icon.
	 */
	private void setLoaderBitmap() {
		// -------------------------------
		// Darstellung des Loader spezifischen Icons
		// -------------------------------
		if (getType_2().getText().toLowerCase().indexOf("scalar") >= 0) {
			if (getType_2().getText().indexOf("i2000") >= 0) {
				getLoaderBitmap().setIcon(adic_i2000Icon);
			} else {
				getLoaderBitmap().setIcon(adic_100Icon);
			}
		} else if (getType_2().getText().toLowerCase().startsWith("adic")) {
			if (getType_2().getText().indexOf("i2000") >= 0) {
				getLoaderBitmap().setIcon(adic_i2000Icon);
			} else {
				getLoaderBitmap().setIcon(adic_100Icon);
			}
		} else if (getType_2().getText().toLowerCase().startsWith("over")) {
			getLoaderBitmap().setIcon(overlandIcon);
		} else if (getType_2().getText().toLowerCase().startsWith("disk")) {
			getLoaderBitmap().setIcon(diskHardIcon);
		} else if (getType_2().getText().toLowerCase().startsWith("lto")) {
			getLoaderBitmap().setIcon(ultriumIcon);
		} else if (getType_2().getText().toLowerCase().startsWith("ibm")) {
			getLoaderBitmap().setIcon(ultriumIcon);
		} else if (getType_2().getText().toLowerCase().startsWith("ultr")) {
			getLoaderBitmap().setIcon(ultriumIcon);
		} else if (getType_2().getText().toLowerCase().startsWith("dlt")) {
			getLoaderBitmap().setIcon(tandbergIcon);
		} else if (getType_2().getText().toLowerCase().startsWith("tand")) {
			getLoaderBitmap().setIcon(tandbergIcon);
		} else {
			getLoaderBitmap().setIcon(standardIcon);
		}
	}

	void setFocus() {
		// A title that starts with the new-loader title puts focus on the name field; any other
		// title puts it on Cancel.
		if (sTitle.startsWith(LocalStrings
				.getString("LoaderDialog.Title_New_loader"))) {
			getLoaderName().requestFocus();
		} else {
			getCancel().requestFocus();
		}
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Builds the content pane once, with tabs in the centre and buttons at the bottom, and
		// returns the same instance on later calls.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.addTab(LocalStrings.getString("LoaderDialog.Pane_Loader"), null, getLoaderPanel(), null);
		}
		return jTabbedPane;
	}

	private ButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new ButtonPanel();
		}
		return buttonPanel;
	}

	private LoaderPanel getLoaderPanel() {
		if (loaderPanel == null) {
			loaderPanel = new LoaderPanel();
		}
		return loaderPanel;
	}

	private DevicesPanel getDevicesPanel() {
		if (devicesPanel == null) {
			devicesPanel = new DevicesPanel();
		}
		return devicesPanel;
	}

	/**
	 * Returns the table inside the devices panel even while that tab is not shown.
	 */
	private ToolTipSortableTable getDevicesTable() {
		return getDevicesPanel().getSortableTable();
	}

	private StringComboBoxModel getAutounloadCBModel() {
		if (autounloadCBModel == null) {
			autounloadCBModel = new StringComboBoxModel();
		}
		return autounloadCBModel;
	}

	private StringComboBoxModel getBarcodeCBModel() {
		if (barcodeCBModel == null) {
			barcodeCBModel = new StringComboBoxModel();
		}
		return barcodeCBModel;
	}

	private StringComboBoxModel getClientIDCBModel() {
		if (clientIDCBModel == null) {
			clientIDCBModel = new StringComboBoxModel();
		}
		return clientIDCBModel;
	}

	private StringComboBoxModel getClientCBModel() {
		if (clientCBModel == null) {
			clientCBModel = new StringComboBoxModel();
		}
		return clientCBModel;
	}

	/**
	 * @return the dataAccess
	 */
	public LoaderDataAccess getDataAccess() {
		// Built on whatever connection is set at the first call; it stays null-based if that call
		// happens before the constructor has set dbConnection.
		if (dataAccess == null) {
			dataAccess = new LoaderDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the server
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(LoaderDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * @param expertMode the expert mode to set
	 */
	public void setExpertMode(boolean expertMode) {
		this.expertMode = expertMode;
	}

	/**
	 * @return the expert mode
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

	public JTextField getLoaderID() {
		return getLoaderPanel().getLoaderID();
	}

	public JTextField getLoaderName() {
		return getLoaderPanel().getLoaderName();
	}

	public JTextField getSlots() {
		return getLoaderPanel().getSlots();
	}

	/**
	 * Maps to the panel's getType field.
	 */
	public JTextField getType_2() {
		return getLoaderPanel().getType();
	}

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
	 * @return the ctrlCBModel
	 */
	private StringComboBoxModel getCtrlCBModel() {
		if (ctrlCBModel == null) {
			ctrlCBModel = new StringComboBoxModel();
		}
		return ctrlCBModel;
	}

	/**
	 * Switches the enablement of the barcode, autounload and devices fields, when the control of the loader changes
	 */
	public void switchCtrlDependendFields() {
		boolean showingDirDisk;
		boolean showingDirSlu;
		boolean showingDirHard;

		// The selected label picks one of three layouts; a selection that matches none, such as
		// null, changes no enablement, and switchFields then gets false.
		String selectedCtrl = (String)getCtrlCB().getSelectedItem();
		showingDirDisk = DIR_DISK.equals(selectedCtrl);
		showingDirSlu = DIR_SLU.equals(selectedCtrl);
		showingDirHard = DIR_VIRT.equals(selectedCtrl);

		if (showingDirDisk) {
			getAutounloadCB().setEnabled(false);
			getBarcodeCB().setEnabled(false);
			// Disk control: restores the slot count from the loaded record, replaces the type with
			// the disk label and shows the devices tab.
			getSlots().setText(hwLoader.getSlots());
			getSlots().setEnabled(true);
			getCtrlCB().setEnabled(true);
			getType_2().setText(DISK_HARD);
			getType_2().setEnabled(true);
			getClientCB().setEnabled(true);
			getDevice().setEnabled(true);
			getJTabbedPane().addTab(LocalStrings.getString("LoaderDialog.Pane_Devices"), null, getDevicesPanel(), null);
			getDelete().setEnabled(true);
			getApply().setEnabled(true);
		} else if (showingDirSlu) {
			getAutounloadCB().setEnabled(true);
			getBarcodeCB().setEnabled(true);
			getSlots().setEnabled(true);
			getCtrlCB().setEnabled(true);
			getType_2().setEnabled(true);
			getClientCB().setEnabled(true);
			getDevice().setEnabled(true);
			// SLU control: everything editable and the devices tab hidden.
			getJTabbedPane().remove(getDevicesPanel());
			getDelete().setEnabled(true);
			getApply().setEnabled(true);
		} else if (showingDirHard) {
			// Virtual control: slots are forced to "0"; loader number "0" also locks every field
			// and disables Delete and Apply.
			boolean isDefaultVirtualLoader = "0".equals(getLoaderID().getText());
			if (isDefaultVirtualLoader) {
				//default virtual Loader
				getAutounloadCB().setEnabled(false);
				getBarcodeCB().setEnabled(false);
				getSlots().setText("0");
				getSlots().setEnabled(false);
				getCtrlCB().setEnabled(false);
				getType_2().setEnabled(false);
				getClientCB().setEnabled(false);
				getDevice().setEnabled(false);
				getJTabbedPane().remove(getDevicesPanel());
				getDelete().setEnabled(false);
				getApply().setEnabled(false);
			} else {
				//other virtual Loaders
				getAutounloadCB().setEnabled(true);
				getBarcodeCB().setEnabled(true);
				getSlots().setText("0");
				getSlots().setEnabled(true);
				getCtrlCB().setEnabled(true);
				getType_2().setEnabled(true);
				getClientCB().setEnabled(true);
				getDevice().setEnabled(true);
				getJTabbedPane().remove(getDevicesPanel());
				getDelete().setEnabled(true);
				getApply().setEnabled(true);
			}
		}
		// Tells the panel whether the disk control is selected.
		getLoaderPanel().switchFields(showingDirDisk);
	}

}
