/*
 * Builds and runs a Swing dialog for viewing and editing one hardware loader. The constructor lays
 * out a tabbed pane with the loader panel above a button panel, wires the listeners and fills the
 * control-type, barcode and autounload combo models. invokeRun then fills the dialog on the event
 * dispatch thread: it loads the device servers and, for an existing loader, reads the record, its
 * write permission and, in expert mode, its slot-to-device table. The loaded HwLoaders object is
 * shared state: switchCtrlDependendFields reads its slot and port counts, the ACL panel gets it
 * through getEntity, and canWrite feeds isEditable. The init flag is set only after the first
 * fill, so the item listener asks about autounload only for changes made after that.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This represents the dialog for one loader.
 */
public class LoaderDialogVE extends JDialog implements Printable, IACLPanelContainer {

	private static final long serialVersionUID = 3585714691513363379L;

	/**
	 * Starts as an empty record, so getEntity and switchCtrlDependendFields have an object for a
	 * new loader; populateDialog replaces it with the looked-up record, which may be null.
	 */
	HwLoaders hwLoader = new HwLoaders();

	LocalDBConns connection;

	/**
	 * Identifier passed to getHwLoader and getLoaderDevices; it is only read when editing an
	 * existing loader.
	 */
	Long actLoader;

	/** Has this dialog been initialized just now? */
	boolean init; 

	private String sTitle;

	/**
	 * These exact strings are the items of the barcode and autounload combos, and
	 * LoaderItemListener compares the selection against YES, so both sides must use these fields.
	 */
	final String NO = I18n.get("Label.No");

	final String YES = I18n.get("Label.Yes");

	/**
	 * Marks barcode support at the end of a stored loader type, e.g. "XY+"; populateDialog strips
	 * it.
	 */
	final char PLUS = '+';


	// ui components
	private DefaultButtonPanel buttonPanel;

	private DevicesPanel devicesPanel;

	/** The content pane, which contains everything of this dialog */
	private JPanel jContentPane;

	/** The tabbed pane, which contains all the details of this loader */
	private JTabbedPane tabbedPane;

	private LabelComboBoxModel<Clients> clientCBModel;

	private LabelComboBoxModel<LoaderCtrlType> ctrlCBModel;




	private LoaderPanel loaderPanel;

	private StringComboBoxModel autounloadCBModel;

	private StringComboBoxModel barcodeCBModel;

	/**
	 * The ACL panel takes this dialog as its container and reaches the loader through the
	 * IACLPanelContainer methods at the end of the class.
	 */
	ACLPanel aclPanel = new ACLPanel(this);
	
	/**
	 * Set by switchExpertOpt; it decides whether the devices table is set up and filled.
	 */
	private boolean expertMode = false;

	/**
	 * Has the user clicked on the new button, in order to create
	 * a new loader?
	 */
	private boolean newLoader = false;
	
	/**
	 * Default loader type that is filled in when disk control is chosen and the type field is
	 * empty.
	 */
	private final String DISK_HARD = I18n.get(
			"LoaderDialog.Label.DiskHard");

	
	/**
	 * One row per slot; column SLOTCOL holds the slot number and column DEVICECOL holds the device
	 * path.
	 */
	protected DevicesTableModel devicesTableModel = new DevicesTableModel();

	public final int DEVICECOL = 1;
	
	public final int SLOTCOL = 0;

	/**
	 * Starts true and changes only when the ACL check in populateDialog succeeds, so it stays true
	 * for a new loader or when that check throws ServiceException.
	 */
	private boolean canWrite = true;

	/**
	 * An empty title means a new loader. The components must exist before customInit, which hides
	 * buttons, attaches models and may remove the devices tab.
	 */
	public LoaderDialogVE(Window parent, String sTitle,Long loaderNum, LocalDBConns connection) {
		super(parent);
		assert connection != null;
		this.connection = connection;
		aclPanel.setConnection(connection);
		// Comparing from the literal side keeps a null title from throwing here; a null title is
		// treated as an existing loader.
		if ("".equals(sTitle)) {
			this.sTitle = I18n.get("LoaderDialog.Title.NewLoader");
			newLoader = true;
		} else {
			this.sTitle = sTitle;
		}
		if (ServerConnectionManager.isMasterMode()) {
			this.sTitle = I18n.get("LoaderDialog.TitleServer",
			this.sTitle, connection.getServerName());
		}
		setTitle(this.sTitle);
		// Uses the parameter rather than the field, so the component name, later used as the print
		// job name, has no server suffix and is empty for a new loader.
		setName(sTitle);
		actLoader = loaderNum;
		initialize();
		if (!newLoader
				&& connection.getAccess().getSystemSettings()
						.getEnableGuiACL()
						&& LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
		}
		customInit();
	}

	/**
	 * Each model is attached to its combo before items are added. switchExpertOpt must run before
	 * isExpertMode is read. The devices tab is shown later by switchCtrlDependendFields, and only
	 * for disk control.
	 */
	private void customInit() {
		getCreate().setVisible(false);
		getTabbedPane().setSelectedIndex(0);
		getClientCB().setModel(getClientCBModel());
		getBarcodeCB().setModel(getBarcodeCBModel());
		getCtrlCB().setModel(getCtrlCBModel());
		getAutounloadCB().setModel(getAutounloadCBModel());
		String[] tempString = { YES, NO };
		barcodeCBModel.setItems(tempString);
		getCtrlCBModel().addElement(LoaderCtrlType.DIR_DISK);
		getCtrlCBModel().addElement(LoaderCtrlType.DIR_SLU);
		getCtrlCBModel().addElement(LoaderCtrlType.DIR_ACSLS);
		getCtrlCBModel().addElement(LoaderCtrlType.DIR_VIRT);
		String[] tempString2 = { YES, NO };
		autounloadCBModel.setItems(tempString2);
		registerListeners();
		switchExpertOpt();
		if (isExpertMode()) {
			setupDevicesTable();
		} else {
			tabbedPane.remove(getDevicesPanel());
		}
		// When no stored bounds are applied, the dialog is centred on the screen instead.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * The column order Slot, Device matches SLOTCOL = 0 and DEVICECOL = 1. Selection mode 0 is
	 * ListSelectionModel.SINGLE_SELECTION. The terminateEditOnFocusLost property makes the JTable
	 * stop a cell edit when the table loses focus, so a value still being typed is not left in the
	 * editor.
	 */
	private void setupDevicesTable() {
		Vector<String> columnNames = new Vector<String>();
		columnNames.addElement("Slot");
		columnNames.addElement("Device");
		devicesTableModel.setColumnIdentifiers(columnNames);
		getDevicesTable().setModel(devicesTableModel);
		devicesTableModel.setModelEditable(true);
		getDevicesTable().setToolTipText(null);
		getDevicesTable().setSelectionMode(0);
		getDevicesTable().setEnabled(true);
		getDevicesTable().setCellSelectionEnabled(true);
		getDevicesTable().putClientProperty("terminateEditOnFocusLost",
				Boolean.TRUE);
	}

	/**
	 * Any mode other than BASIC, including null, counts as expert.
	 */
	private void switchExpertOpt() {
			ExpertModes mode = DefaultsAccess.getExpertMode(null);
			setExpertOpt(!ExpertModes.BASIC.equals(mode));
	}

	/**
	 * One listener object of each kind serves several components and tells them apart by event
	 * source. Key listeners go on device, type, name and slots; caret listeners go only on type
	 * and name.
	 */
	private void registerListeners() {
		// button listener
		LoaderActionListener loaderActionListener = new LoaderActionListener(
				this);
		getOk().addActionListener(loaderActionListener);
		getApply().addActionListener(loaderActionListener);
		getDelete().addActionListener(loaderActionListener);
		getCancel().addActionListener(loaderActionListener);
		// textfields listener
		LoaderKeyListener loaderKeyListener = new LoaderKeyListener(this);
		getDevice().addKeyListener(loaderKeyListener);
		getLoaderType().addKeyListener(loaderKeyListener);
		getLoaderName().addKeyListener(loaderKeyListener);
		getSlots().addKeyListener(loaderKeyListener);
		// textfields - cursor
		LoaderCaretListener loaderCaretListener = new LoaderCaretListener(this);
		getLoaderType().addCaretListener(loaderCaretListener);
		getLoaderName().addCaretListener(loaderCaretListener);
		// window listener
		LoaderWindowAdapter loaderWindowAdapter = new LoaderWindowAdapter(this);
		addWindowListener(loaderWindowAdapter);
		LoaderItemListener loaderItemListener = new LoaderItemListener(this);
		getAutounloadCB().addItemListener(loaderItemListener);
		getBarcodeCB().addItemListener(loaderItemListener);
		getCtrlCB().addItemListener(loaderItemListener);
		getClientCB().addItemListener(loaderItemListener);
	}

	/**
	 * Creates the initial layout of the dialog.
	 */
	private void initialize() {
		// The print button gets its own listener here; the other buttons are wired in
		// registerListeners.
		setMinimumSize(new Dimension(560, 480));
		setContentPane(getJContentPane());
		SymAction lSymAction = new SymAction();
		getButtonPanel().getButtonPrint().addActionListener(lSymAction);
	}

	/**
	 * Holt sich die Events der
	 * View (Action Event)
	 */
	private class SymAction implements ActionListener {
		/**
		 * Reacts only to the print button; events from any other source are ignored.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getButtonPrint())
				Print_actionPerformed(event);
		}
	}

	/**
	 * Saves the bounds of the dialog and disposes it.
	 */
	void doDisposeAction() {
		// Bounds are saved before disposing, so Placer.retrieveBounds in customInit can restore
		// them the next time the dialog opens.
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * Fills the dialog later on the event dispatch thread.
	 */
	void invokeRun() {
		// Deferring the fill to the event dispatch thread runs it after already queued events,
		// once the dialog has been built.
		SwingUtilities.invokeLater(
			new Runnable () {
				@Override
				public void run() {
					runOnce();
				}
			}
		);
	}
	
	/**
	 * Combo items are loaded first, so the client selection in populateDialog can match an entry.
	 * init is still false during the fill, so setting autounload here never triggers the
	 * confirmation. A new loader defaults to SLU control with barcode and autounload set to NO,
	 * and it cannot be deleted.
	 */
	private void runOnce() {
		fillComboboxes();
		if (newLoader) {
			getBarcodeCB().setSelectedItem(NO);
			getAutounloadCB().setSelectedItem(NO);
			getCtrlCBModel().setSelectedItem(LoaderCtrlType.DIR_SLU);
			getDelete().setEnabled(false);
		} else {
			fillDialog();
			if (isExpertMode()) {
				fillTable();
			}
		}
		setFocus();
		init = true;
	}
	
	/**
	 * Creates one empty row per slot from the Slots text; non-numeric text gives zero rows. Each
	 * stored device is then written to the row equal to its slot. For example, slots "3" gives
	 * rows 0 to 2, and a device with slot 1 fills row 1, column 1. An entry whose slot makes the
	 * write throw ArrayIndexOutOfBoundsException, such as slot 7 with three rows, is skipped.
	 */
	private void fillTable() {
		Vector<String> data = null;
		String s = getSlots().getText();
		int slots = 0;
		try {
			slots = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		for (int i = 0; i < slots; i++) {
			data = new Vector<String>();
			data.addElement(String.valueOf(i));
			data.addElement("");
			devicesTableModel.addRow(data);
		}
		List<LoaderDevices> devices = getDataAccess()
				.getLoaderDevices(actLoader);
		if (devices != null) {
			for (LoaderDevices loaderDevice : devices) {
				String aValue = loaderDevice.getDevicePath();
				Long row = loaderDevice.getSlot();
				int column = DEVICECOL;
				if (row != null) {
					try {
						devicesTableModel.setValueAt(aValue, row.intValue(),
								column);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		}
	}

	private void fillComboboxes() {
		// Only device servers are offered as the loader's client.
		List<Clients> clients = getDataAccess().getClientsDao().getDeviceServer();
		getClientCBModel().setItems(clients);
	}

	private void fillDialog() {
		populateDialog();
	}

	private void populateDialog() {
		// Loader per identifier einlesen
		hwLoader = getDataAccess().getHwLoader(actLoader);
		if (hwLoader == null) {
			return;
		}
		try {
			canWrite = getDataAccess().getAclsDao().canWrite(hwLoader, getObjectOrigin());
		}
		catch (ServiceException e) {
		}
		
		// Loader ID einlesen
		getLoaderID().setText(String.valueOf(hwLoader.getId()));
		// Namen des Loaders einlesen
		getLoaderName().setText(hwLoader.getName());
		// Device des Loaders einlesen
		getDevice().setText(hwLoader.getDevice());
		// LoaderTyp Plus-Zeichen zur Kennzeichnung von Barcodesupport
		// berücksichtigen
		int index = 0;
		// Only a plus after the first character counts. "XY+" gives index 2, so the type text is
		// "XY" and barcode is set to YES; a missing plus or one at index 0 keeps the whole text.
		// The barcode flag read further down overrides this selection in all cases.
		if(hwLoader.getLoaderType() != null)index = hwLoader.getLoaderType().indexOf(PLUS);
		if (index > 0) {
			getLoaderType().setText(
					hwLoader.getLoaderType().substring(0, index));
			getBarcodeCB().setSelectedItem(YES);
		} else {
			getLoaderType().setText(hwLoader.getLoaderType());
			getBarcodeCB().setSelectedItem(NO);
		}
		// Kontrolltyp einlesen
		getCtrlCBModel().setSelectedItem(hwLoader.getCtrl());
		// Slots einlesen
		getSlots().setText(String.valueOf(hwLoader.getSlots()));
		// Slot and port counts come from the record here and again in switchCtrlDependendFields
		// for disk control.
		getPorts().setText(String.valueOf(hwLoader.getPorts()));
		// Client einlesen
		getClientCBModel().setSelectedItem(hwLoader.getClient());
		// Autounload Flag einlesen
		if (hwLoader.getAutounload() == null) {
			// A missing flag is shown as NO, the same as false.
			getAutounloadCB().setSelectedItem(NO);
		} else if (hwLoader.getAutounload()) {
			getAutounloadCB().setSelectedItem(YES);
		} else {
			getAutounloadCB().setSelectedItem(NO);
		}
		// Barcode Flag einlesen
		if (hwLoader.getBarcode() == null) {
			getBarcodeCB().setSelectedItem(NO);
		} else if (hwLoader.getBarcode()) {
			getBarcodeCB().setSelectedItem(YES);
		} else {
			getBarcodeCB().setSelectedItem(NO);
		}

		// The loader with id 0 keeps its type read-only; switchCtrlDependendFields also locks a
		// virtual loader with id "0".
		if (0 == hwLoader.getId()) {
			getLoaderType().setEditable(false);
		}

		// Ladekommando einlesen
		getLoadCmd().setText(hwLoader.getLoadCmd());
		// Entladekommando einlesen
		getTfUnloadCmd().setText(hwLoader.getUnloadCmd());

		//Rechte einlesen
		aclPanel.fillPanel();

	}

	/**
	 * A new loader is detected by its title prefix and gets focus in the name field; otherwise
	 * Cancel gets focus.
	 */
	void setFocus() {
		// focus
		if (sTitle.startsWith(I18n.get("LoaderDialog.Title.NewLoader"))) {
			getLoaderName().requestFocus();
		} else {
			getCancel().requestFocus();
		}
	}

	/**
	 * Called when the "print" button is pressed in the button panel.
	 * Prints the content of this dialog.
	 */
	private void Print_actionPerformed(ActionEvent event) {
		// Shows a wait cursor and hides the button panel so it is not painted into the output. The
		// Printable renders only page 0, painting the whole dialog shifted into the page's
		// imageable area. The panel and cursor are restored both when the print dialog is
		// cancelled and after printing.
		getButtonPanel().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getButtonPanel().setVisible(false);
		PrinterJob job = PrinterJob.getPrinterJob();
		String jobName = getName();
		job.setJobName(jobName);
		job.setPrintable(new Printable() {
			@Override
			public int print(Graphics pg, PageFormat pf, int pageNum) {
				if (pageNum > 0) {
					return Printable.NO_SUCH_PAGE;
				}
				Graphics2D g2 = (Graphics2D) pg;
				g2.translate(pf.getImageableX(), pf.getImageableY());
				paintAll(g2);
				return Printable.PAGE_EXISTS;
			}
		});
		if (job.printDialog() == false) {
			getButtonPanel().setVisible(true);
			getButtonPanel().getButtonPrint().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		try {
			job.print();
		} catch (java.awt.print.PrinterException ex) {
			ex.printStackTrace(System.err);
		}
		getButtonPanel().setVisible(true);
		getButtonPanel().getButtonPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns the content pane of this dialog.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Created once; the tabbed pane goes in the centre and the buttons go at the bottom.
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JTabbedPane getTabbedPane() {

		// Holds only the loader tab at first; switchCtrlDependendFields inserts the devices tab at
		// index 1.
		if (tabbedPane == null) {
			tabbedPane = UIFactory.createJTabbedPane();
			tabbedPane
					.addTab(I18n.get("LoaderDialog.Pane.Loader"),
					getLoaderPanel());
		}
		return tabbedPane;
	}

	/**
	 * Returns the button panel containing the main ui components located in the
	 * south part of this dialog.
	 * 
	 * @return de.dorrora.sesam.gui.client.DefaultButtonPanel
	 */
	@Override
	public DefaultButtonPanel getButtonPanel() {
		// Created once, so initialize, registerListeners and the button getters all work on the
		// same buttons.
		if (buttonPanel == null) {
			// create, apply, ok, cancel, delete, print
			int[] buttons = { 7, 4, 1, 2, 5, 20 };
			buttonPanel = new DefaultButtonPanel(buttons);
			buttonPanel.getButtonCreate().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					
				}
			});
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

	private LabelComboBoxModel<Clients> getClientCBModel() {
		if (clientCBModel == null) {
			clientCBModel = new LabelComboBoxModel<Clients>();
		}
		return clientCBModel;
	}

	
	
	/**
	 * Resolves the access through the current connection on every call, so setServerConnection
	 * affects every later data call.
	 */
	public RMIDataAccess getDataAccess() {
		return connection.getAccess();
	}
	
	public LocalDBConns getServerConnection() {
		return connection;
	}
	
	public void setServerConnection(LocalDBConns dbConnection) {
		connection = dbConnection;
	}
	
	public void setExpertOpt(boolean expertMode) {
		this.expertMode = expertMode;
	}
	
	public boolean isExpertMode() {
		return expertMode;
	}

	/**
	 * These getters forward to the loader panel so the listener classes can reach its fields.
	 */
	public JComboBox<String> getAutounloadCB() {
		return getLoaderPanel().getAutounloadCB();
	}

	public JComboBox<String> getBarcodeCB() {
		return getLoaderPanel().getBarcodeCB();
	}

	public JTextField getLoadCmd() {
		return getLoaderPanel().getLoadCmd();
	}

	public JTextField getTfUnloadCmd() {
		return getLoaderPanel().getTfUnloadCmd();
	}

	public SepComboBox<LoaderCtrlType> getCtrlCB() {
		return getLoaderPanel().getCtrlCB();
	}

	public SepComboBox<Clients> getClientCB() {
		return getLoaderPanel().getClientCB();
	}


	public JTextField getDevice() {
		return getLoaderPanel().getDevice() ;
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

	public JTextField getPorts() {
		return getLoaderPanel().getPorts();
	}
	
	public JTextField getLoaderType() {
		return getLoaderPanel().getLoaderType();
	}


	JButton getOk() {
		return getButtonPanel().getButtonOk();
	}

	JButton getDelete() {
		return getButtonPanel().getButtonDelete();
	}

	JButton getApply() {
		return getButtonPanel().getButtonApply();
	}

	JCancelButton getCancel() {
		return getButtonPanel().getButtonCancel();
	}

	JButton getCreate() {
		return getButtonPanel().getButtonCreate();
	}


	LabelComboBoxModel<LoaderCtrlType> getCtrlCBModel() {
		if (ctrlCBModel == null) {
			ctrlCBModel = new LabelComboBoxModel<LoaderCtrlType>();
		}
		return ctrlCBModel;
	}

	/**
	 * Disk, SLU, Virtual, ACSLS
	 */
	public void switchCtrlDependendFields() {
		// Runs on the event dispatch thread after LoaderItemListener sees a new control selection.
		// A selection matching none of the four types only calls switchFields(false).
		// JTabbedPane.insertTab removes a component that is already a tab before inserting it, so
		// selecting disk twice does not duplicate the devices tab.
		LoaderCtrlType _selctrl = (LoaderCtrlType) getCtrlCB()
				.getSelected();

		boolean showingDirDisk = LoaderCtrlType.DIR_DISK.equals(_selctrl);
		boolean showingDirSlu = LoaderCtrlType.DIR_SLU.equals(_selctrl);
		boolean showingDirHard = LoaderCtrlType.DIR_VIRT.equals(_selctrl);
		boolean showingDirAcsls = LoaderCtrlType.DIR_ACSLS.equals(_selctrl);

		if (showingDirDisk) {
			// ctrl dir_disk
			getAutounloadCB().setEnabled(false);
			getBarcodeCB().setEnabled(false);
			// Restores the slot and port counts of the loaded record, which are the empty record's
			// values for a new loader.
			getSlots().setText(String.valueOf(hwLoader.getSlots()));
			getPorts().setText(String.valueOf(hwLoader.getPorts()));
			getSlots().setEnabled(true);
			getPorts().setEnabled(true);
			getCtrlCB().setEnabled(true);
			if (getLoaderType().getText().length() == 0) {
				getLoaderType().setText(DISK_HARD);
			}
			getLoaderType().setEnabled(true);
			getClientCB().setEnabled(true);
			getDevice().setEnabled(true);
			getTabbedPane().insertTab(
					I18n.get("LoaderDialog.Pane.Devices"), null,
					getDevicesPanel(), null, 1);
			getDelete().setEnabled(true);
			getApply().setEnabled(true);
		} else if (showingDirSlu || showingDirAcsls) {
			// ctrl slu or ctrl acsls
			getAutounloadCB().setEnabled(true);
			getBarcodeCB().setEnabled(true);
			getSlots().setEnabled(true);
			getPorts().setEnabled(true);
			getCtrlCB().setEnabled(true);
			getLoaderType().setEnabled(true);
			getClientCB().setEnabled(true);
			getDevice().setEnabled(true);
			getTabbedPane().remove(getDevicesPanel());
			getDelete().setEnabled(true);
			getApply().setEnabled(true);
		} else if (showingDirHard) {
			// ctrl virtual
			boolean isDefaultVirtualLoader = "0".equals(getLoaderID().getText());
			if (isDefaultVirtualLoader) {
				// ctrl virtual with id=0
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
				getTabbedPane().remove(getDevicesPanel());
				getDelete().setEnabled(false);
				getApply().setEnabled(false);
			} else {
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
				getTabbedPane().remove(getDevicesPanel());
				getDelete().setEnabled(true);
				getApply().setEnabled(true);
			}
		}
		// Lets the loader panel switch its own fields for disk control versus every other control
		// type.
		getLoaderPanel().switchFields(showingDirDisk);
	}

	public String getTitleOfActiveTab() {
		return getTabbedPane().getTitleAt(
				getTabbedPane().getSelectedIndex());
	}

	/**
	 * Printing is done by the Printable built in Print_actionPerformed; this method reports a page
	 * for any index without drawing.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	throws PrinterException {
		return Printable.PAGE_EXISTS;
	}

	
	/**
	 * Gives the ACL panel the loaded record, or the initial empty record for a new loader.
	 */
	@Override
	public IEntity<?> getEntity() {
		assert this.hwLoader != null;
		return this.hwLoader;
	}
	
	@Override
	public String getObjectOrigin() {
		// The same origin name is passed to the canWrite check in populateDialog.
		return HwLoadersDao.class.getSimpleName();
	}
	
	@Override
	public boolean isEditable() {
		// Reports the permission found by populateDialog, true when no check succeeded.
		return canWrite;
	}
}
