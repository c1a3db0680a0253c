/*
 * Swing dialog for creating or editing one hardware loader record. The constructor builds the tabs
 * and button panel, fills the fixed combo items and wires listeners from sibling classes.
 * invokeRun then loads the clients and either new-loader defaults or the stored loader on the
 * event thread. The loaded HwLoaders entity, the write permission in canWrite and the init flag
 * are shared with those listeners. switchCtrlDependendFields, triggered by controller changes,
 * enables fields and shows or hides the devices tab, and the dialog also acts as the ACL panel's
 * entity container and can print its own contents.
 */
package de.dorrora.sesam.gui.client.loader.dialogs;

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
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class LoaderDialogVE extends JDialog implements Printable, IACLPanelContainer {

	private static final long serialVersionUID = 3585714691513363379L;
	/**
	 * Entity shown in the dialog; replaced by the server copy in populateDialog and returned to
	 * the ACL panel by getEntity. Its slots and ports are read back when the disk controller is
	 * chosen.
	 */
	HwLoaders hwLoader = new HwLoaders();

	LocalDBConns connection;

	/**
	 * Id of the loader to show; read only for existing loaders, in populateDialog and fillTable.
	 */
	Long actLoader;

	/**
	 * Set at the end of runOnce; until then LoaderItemListener skips the autounload confirmation,
	 * so filling the form does not prompt.
	 */
	boolean init;

	private String sTitle;

	/**
	 * Separator inside the stored loader type; the text before it goes to the type field.
	 */
	final char PLUS = '+';

	private DefaultButtonPanel buttonPanel;
	private DevicesPanel devicesPanel;

	private JPanel jContentPane;

	private JTabbedPane tabbedPane;

	private LoaderPanel loaderPanel;
	ACLPanel aclPanel = new ACLPanel(this);

	private boolean expertMode;

	private boolean newLoader;

	/**
	 * Model for the slot-to-device table; column 0 holds slot numbers and column 1 device paths,
	 * matching SLOTCOL and DEVICECOL.
	 */
	protected DevicesTableModel devicesTableModel = new DevicesTableModel();

	public final int DEVICECOL = 1;

	public final int SLOTCOL = 0;

	/**
	 * Starts true, so a new loader is editable; populateDialog lowers it from the ACL check and
	 * the admin permission, and it drives the enabled states set in switchCtrlDependendFields and
	 * the result of isEditable.
	 */
	private boolean canWrite = true;

	/**
	 * An empty title marks a new loader and is replaced by the localized new-loader title; in
	 * master mode the title is further wrapped with the server name. The component name gets the
	 * caller's title as given, so it is empty for a new loader, and Print_actionPerformed later
	 * uses it as the print job name.
	 */
	public LoaderDialogVE(Window parent, String sTitle, Long loaderNum, LocalDBConns connection) {
		super(parent);
		assert connection != null;
		this.connection = connection;
		aclPanel.setConnection(connection);

		if ("".equals(sTitle)) {
			this.sTitle = I18n.get("LoaderDialog.Title.NewLoader");
			newLoader = true;
		} else {
			this.sTitle = sTitle;
		}
		if (ServerConnectionManager.isMasterMode()) {
			this.sTitle = I18n.get("LoaderDialog.TitleServer", this.sTitle, connection.getServerName());
		}
		setTitle(this.sTitle);
		setName(sTitle);

		actLoader = loaderNum;

		// Only builds the UI here; data is loaded later, when a caller invokes invokeRun.
		initialize();

		customInit();
	}

	/**
	 * Combo items are added before registerListeners, so the selection a JComboBox makes when its
	 * first item arrives reaches no listener. In basic mode the devices table is not set up and
	 * the devices tab is removed. Saved window bounds are reused when Placer has them; otherwise
	 * the dialog is centered.
	 */
	private void customInit() {
		getButtonPanel().getButtonCreateNew().setVisible(false);
		getTabbedPane().setSelectedIndex(0);
		getLoaderPanel().getBarcodeCB().addItem(I18n.get("Label.Yes"));
		getLoaderPanel().getBarcodeCB().addItem(I18n.get("Label.No"));
		// The order of these items is the order shown to the user; runOnce preselects DIR_SLU for
		// a new loader.
		getLoaderPanel().getCtrlCB().addItem(LoaderCtrlType.DIR_DISK);
		getLoaderPanel().getCtrlCB().addItem(LoaderCtrlType.DIR_SLU);
		getLoaderPanel().getCtrlCB().addItem(LoaderCtrlType.DIR_ACSLS);
		getLoaderPanel().getCtrlCB().addItem(LoaderCtrlType.DIR_VIRT);
		getLoaderPanel().getAutounloadCB().addItem(I18n.get("Label.Yes"));
		getLoaderPanel().getAutounloadCB().addItem(I18n.get("Label.No"));
		registerListeners();
		switchExpertOpt();
		if (isExpertMode()) {
			setupDevicesTable();
		} else {
			tabbedPane.remove(getDevicesPanel());
		}
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * Column order must match SLOTCOL and DEVICECOL, which fillTable uses to write device paths.
	 * The terminateEditOnFocusLost client property makes the table stop a running cell edit when
	 * focus leaves it, so a typed device is not left in the editor.
	 */
	private void setupDevicesTable() {
		Vector<String> columnNames = new Vector<String>();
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

	private void switchExpertOpt() {
		// Any mode other than BASIC, including a null result, counts as expert.
		ExpertModes mode = DefaultsAccess.getExpertMode(null);
		setExpertOpt(!ExpertModes.BASIC.equals(mode));
	}

	/**
	 * Each listener receives this dialog so it can read the panels and call back into it;
	 * LoaderItemListener, for example, tells the four combos apart by event source.
	 */
	private void registerListeners() {
		LoaderActionListener loaderActionListener = new LoaderActionListener(this);
		getButtonPanel().getButtonOk().addActionListener(loaderActionListener);
		getButtonPanel().getButtonApply().addActionListener(loaderActionListener);
		getButtonPanel().getButtonDelete().addActionListener(loaderActionListener);
		getButtonPanel().getButtonCancel().addActionListener(loaderActionListener);

		LoaderKeyListener loaderKeyListener = new LoaderKeyListener(this);
		getLoaderPanel().getDevice().addKeyListener(loaderKeyListener);
		getLoaderPanel().getLoaderType().addKeyListener(loaderKeyListener);
		getLoaderPanel().getLoaderName().addKeyListener(loaderKeyListener);
		getLoaderPanel().getSlots().addKeyListener(loaderKeyListener);

		LoaderCaretListener loaderCaretListener = new LoaderCaretListener(this);
		getLoaderPanel().getLoaderType().addCaretListener(loaderCaretListener);
		getLoaderPanel().getLoaderName().addCaretListener(loaderCaretListener);

		LoaderWindowAdapter loaderWindowAdapter = new LoaderWindowAdapter(this);
		this.addWindowListener(loaderWindowAdapter);

		// Registered after the combos are filled, so only later selections reach it, including the
		// ones runOnce makes.
		LoaderItemListener loaderItemListener = new LoaderItemListener(this);
		getLoaderPanel().getAutounloadCB().addItemListener(loaderItemListener);
		getLoaderPanel().getBarcodeCB().addItemListener(loaderItemListener);
		getLoaderPanel().getCtrlCB().addItemListener(loaderItemListener);
		getLoaderPanel().getClientCB().addItemListener(loaderItemListener);
	}

	private void initialize() {
		// The print button is wired here, separately from the action listeners added in
		// registerListeners.
		this.setMinimumSize(new java.awt.Dimension(560, 480));
		this.setContentPane(getJContentPane());
		SymAction lSymAction = new SymAction();
		getButtonPanel().getButtonPrint().addActionListener(lSymAction);
	}

	/**
	 * Routes print button clicks to Print_actionPerformed and ignores any other source.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getButtonPrint())
				Print_actionPerformed(event);
		}
	}

	/**
	 * Bounds are saved before disposal so a dialog opened later through Placer.retrieveBounds
	 * reappears in the same place; an exception from either step is caught here.
	 */
	void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Loading is queued on the event dispatch thread, so server calls and field updates happen
	 * after the constructor returns and on the Swing thread.
	 */
	void invokeRun() {
		SwingUtilities.invokeLater(() -> runOnce());
	}
	/**
	 * Clients are filled first so populateDialog can select the stored client. For an existing
	 * loader, fillDialog must come before fillTable because fillTable reads the slot count from
	 * the slots field that fillDialog sets. init is set last so the autounload prompt stays off
	 * while these selections fire item events.
	 */
	private void runOnce() {
		fillComboboxes();
		if (newLoader) {
			getLoaderPanel().getBarcodeCB().setSelectedItem(I18n.get("Label.No"));
			getLoaderPanel().getAutounloadCB().setSelectedItem(I18n.get("Label.No"));
			getLoaderPanel().getCtrlCB().setSelected(LoaderCtrlType.DIR_SLU);
			// Delete stays off because a new loader is not stored yet.
			getButtonPanel().getButtonDelete().setEnabled(false);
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
	 * Builds one row per slot, then writes each stored device path into the row of its slot.
	 * Example: slots text "3" gives rows 0, 1 and 2 with empty device cells; a device with slot 1
	 * fills row 1, a device with a null slot is skipped, and one whose slot has no row is skipped
	 * if the model throws ArrayIndexOutOfBoundsException. Unparsable slots text yields no rows.
	 */
	private void fillTable() {
		Vector<String> data = null;

		// add number of slots to tablemodel

		String s = getLoaderPanel().getSlots().getText();
		int slots = 0;
		try {
			slots = Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			// wrong value for slots, ignore it
		}

		for (int i = 0; i < slots; i++) {
			data = new Vector<String>();
			data.addElement(String.valueOf(i));
			data.addElement("");
			devicesTableModel.addRow(data);
		}

		// fill used devices

		List<LoaderDevices> devices = getDataAccess().getLoaderDevices(actLoader);
		if (null != devices) {
			for (LoaderDevices loaderDevice : devices) {
				String aValue = loaderDevice.getDevicePath();
				Long row = loaderDevice.getSlot();
				int column = DEVICECOL;
				if (row != null)
					try {
						devicesTableModel.setValueAt(aValue, row.intValue(), column);
					} catch (ArrayIndexOutOfBoundsException ex) {
					}
			}
		}
	}

	private void fillComboboxes() {
		// Only clients returned as device servers are offered; a null or empty list leaves the
		// combo empty.
		List<Clients> clients = getDataAccess().getClientsDao().getDeviceServer();
		if (CollectionUtils.isNotEmpty(clients)) {
			clients.forEach(c -> {
				getLoaderPanel().getClientCB().addItem(c);
			});
		}
	}

	private void fillDialog() {
		populateDialog();
	}

	private void populateDialog() {
		// If the server returns no loader, hwLoader becomes null and the form stays unfilled.
		hwLoader = getDataAccess().getHwLoader(actLoader);
		if (hwLoader == null) {
			return;
		}
		// Write permission comes from the ACL check for this entity under the HwLoadersDao origin;
		// on ServiceException canWrite keeps its previous value.
		try {
			canWrite = getDataAccess().getAclsDao().canWrite(hwLoader, getObjectOrigin());
		} catch (ServiceException e) {
		}
		// Even with ACL write access, a user without the ADMIN permission gets read-only fields.
		if (canWrite && LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
			canWrite = false;
		}
		getLoaderPanel().getLoaderID().setText(String.valueOf(hwLoader.getId()));
		getLoaderPanel().getLoaderName().setText(hwLoader.getName());
		getLoaderPanel().getDevice().setText(hwLoader.getDevice());
		// index stays 0 for a null type, so the else branch then applies.
		int index = 0;
		if (null != hwLoader.getLoaderType()) {
			index = hwLoader.getLoaderType().indexOf(PLUS);
		}
		// Only a '+' after the first character splits the type: for "ABC+X" index is 3, the field
		// shows "ABC" and barcode is set to Yes, while "+X" or a type without '+' is shown whole
		// with barcode No. The barcode choice made here is then overwritten from the stored
		// barcode flag below.
		if ( index > 0) {
			getLoaderPanel().getLoaderType().setText(hwLoader.getLoaderType().substring(0, index));
			getLoaderPanel().getBarcodeCB().setSelectedItem(I18n.get("Label.Yes"));
		} else {
			getLoaderPanel().getLoaderType().setText(hwLoader.getLoaderType());
			getLoaderPanel().getBarcodeCB().setSelectedItem(I18n.get("Label.No"));
		}
		getLoaderPanel().getCtrlCB().setSelected(hwLoader.getCtrl());
		getLoaderPanel().getSlots().setText(String.valueOf(hwLoader.getSlots()));
		getLoaderPanel().getPorts().setText(String.valueOf(hwLoader.getPorts()));

		// A null client id selects null in the client combo instead of querying the server.
		Clients c = (hwLoader.getClientId() != null) ? getDataAccess().getClient(hwLoader.getClientId()) : null;
		getLoaderPanel().getClientCB().setSelected(c);

		getLoaderPanel().getAutounloadCB()
				.setSelectedItem(Boolean.TRUE.equals(hwLoader.getAutounload()) ? I18n.get("Label.Yes") : I18n.get("Label.No"));
		getLoaderPanel().getBarcodeCB()
				.setSelectedItem(Boolean.TRUE.equals(hwLoader.getBarcode()) ? I18n.get("Label.Yes") : I18n.get("Label.No"));
		// the type of the loader with id 0 can't be changed
		if (0 == hwLoader.getId())
			getLoaderPanel().getLoaderType().setEditable(false);

		getLoaderPanel().getLoadCmd().setText(hwLoader.getLoadCmd());
		getLoaderPanel().getTfUnloadCmd().setText(hwLoader.getUnloadCmd());
		
		// Filled once hwLoader is set, since that is the entity getEntity hands to the ACL panel.
		aclPanel.fillPanel();
	}

	void setFocus() {
		if (StringUtils.startsWith(sTitle, I18n.get("LoaderDialog.Title.NewLoader"))) {
			getLoaderPanel().getLoaderName().requestFocus();
		} else {
			getButtonPanel().getButtonCancel().requestFocus();
		}
	}

	/**
	 * The button panel is hidden while printing so it does not appear on the page, and the print
	 * button shows a wait cursor; both are restored whether the user cancels the print dialog or
	 * printing ends, and a PrinterException is only written to standard error. The job prints the
	 * whole dialog on one page: page 0 paints it shifted to the imageable origin, and any later
	 * page index returns NO_SUCH_PAGE.
	 */
	private void Print_actionPerformed(java.awt.event.ActionEvent event) {
		getButtonPanel().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getButtonPanel().setVisible(false);
		PrinterJob job = PrinterJob.getPrinterJob();
		String jobName = getName();
		job.setJobName(jobName);
		job.setPrintable((pg, pf, pageNum) -> {
			if (pageNum > 0)
				return Printable.NO_SUCH_PAGE;
			else {
				Graphics2D g2 = (Graphics2D) pg;
				g2.translate(pf.getImageableX(), pf.getImageableY());
				paintAll(g2);
				return Printable.PAGE_EXISTS;
			}
		});
		if (!job.printDialog()) {
			getButtonPanel().setVisible(true);
			getButtonPanel().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		try {
			job.print();
		} catch (PrinterException ex) {
				ex.printStackTrace(System.err);
		}
		getButtonPanel().setVisible(true);
		getButtonPanel().getButtonPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private javax.swing.JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new java.awt.BorderLayout());
			jContentPane.add(getTabbedPane(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = UIFactory.createJTabbedPane();
			tabbedPane.addTab(I18n.get("LoaderDialog.Pane.Loader"), getLoaderPanel());
		}
		return tabbedPane;
	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// Button set handed to DefaultButtonPanel; the create-new button gets an empty
			// listener and is hidden by customInit.
			int[] buttons = { 7, 4, 1, 2, 5, 21 };
			buttonPanel = new DefaultButtonPanel(buttons);
			buttonPanel.getButtonCreateNew().addActionListener(e -> {});
		}
		return buttonPanel;
	}

	public LoaderPanel getLoaderPanel() {
		if (loaderPanel == null) {
			loaderPanel = new LoaderPanel();
		}
		return loaderPanel;
	}

	/**
	 * Created lazily and then reused; it becomes a tab only when switchCtrlDependendFields inserts
	 * it for the disk controller.
	 */
	private DevicesPanel getDevicesPanel() {
		if (null == devicesPanel) {
			devicesPanel = new DevicesPanel();
		}
		return devicesPanel;
	}

	private ToolTipSortableTable getDevicesTable() {
		return getDevicesPanel().getSortableTable();
	}

	public RMIDataAccess getDataAccess() {
		return connection.getAccess();
	}

	public LocalDBConns getServerConnection() {
		return connection;
	}

	public void setServerConnection(final LocalDBConns dbConnection) {
		this.connection = dbConnection;
	}

	/**
	 * @param expertMode
	 */
	public void setExpertOpt(boolean expertMode) {
		this.expertMode = expertMode;
	}

	public boolean isExpertMode() {
		return this.expertMode;
	}

	/**
	 * Runs after each controller selection through LoaderItemListener. With the disk controller,
	 * autounload and barcode are off, slots and ports are reset from hwLoader, an empty type
	 * defaults to DISK_HARD and the devices tab is inserted at index 1. With SLU or ACSLS, all
	 * fields follow canWrite and the devices tab is removed. With the virtual controller, slots
	 * and ports are forced to 0. Any other value reaches only the common tail.
	 */
	public void switchCtrlDependendFields() {
		LoaderCtrlType selectedCtrl = (LoaderCtrlType) getLoaderPanel().getCtrlCB().getSelected();
		boolean showingDirDisk = LoaderCtrlType.DIR_DISK.equals(selectedCtrl);
		boolean showingDirSlu = LoaderCtrlType.DIR_SLU.equals(selectedCtrl);
		boolean showingDirHard = LoaderCtrlType.DIR_VIRT.equals(selectedCtrl);
		boolean showingDirAcsls = LoaderCtrlType.DIR_ACSLS.equals(selectedCtrl);
		if (showingDirDisk) {
			getLoaderPanel().getAutounloadCB().setEnabled(false);
			getLoaderPanel().getBarcodeCB().setEnabled(false);
			// Slots and ports revert to the stored values when switching back to disk; for a new
			// loader they come from the default HwLoaders object.
			getLoaderPanel().getSlots().setText(String.valueOf(hwLoader.getSlots()));
			getLoaderPanel().getPorts().setText(String.valueOf(hwLoader.getPorts()));
			getLoaderPanel().getSlots().setEnabled(canWrite);
			getLoaderPanel().getPorts().setEnabled(canWrite);
			getLoaderPanel().getCtrlCB().setEnabled(canWrite);
			if (getLoaderPanel().getLoaderType().getText().length() == 0) {
				getLoaderPanel().getLoaderType().setText("DISK_HARD");
			}
			getLoaderPanel().getLoaderType().setEnabled(canWrite);
			getLoaderPanel().getClientCB().setEnabled(canWrite);
			getLoaderPanel().getDevice().setEnabled(canWrite);
			getTabbedPane().insertTab(I18n.get("LoaderDialog.Pane.Devices"), null, getDevicesPanel(), null, 1);
			getButtonPanel().getButtonDelete().setEnabled(canWrite);
			getButtonPanel().getButtonApply().setEnabled(canWrite);
		} else if (showingDirSlu || showingDirAcsls) {
			getLoaderPanel().getAutounloadCB().setEnabled(canWrite);
			getLoaderPanel().getBarcodeCB().setEnabled(canWrite);
			getLoaderPanel().getSlots().setEnabled(canWrite);
			getLoaderPanel().getPorts().setEnabled(canWrite);
			getLoaderPanel().getCtrlCB().setEnabled(canWrite);
			getLoaderPanel().getLoaderType().setEnabled(canWrite);
			getLoaderPanel().getClientCB().setEnabled(canWrite);
			getLoaderPanel().getDevice().setEnabled(canWrite);
			getTabbedPane().remove(getDevicesPanel());
			getButtonPanel().getButtonDelete().setEnabled(canWrite);
			getButtonPanel().getButtonApply().setEnabled(canWrite);
		} else if (showingDirHard) {
			// Loader id 0 is the one whose type populateDialog makes read-only; here it also locks
			// every field and both Delete and Apply.
			boolean isDefaultVirtualLoader = "0".equals(getLoaderPanel().getLoaderID().getText());
			if (isDefaultVirtualLoader) {
				getLoaderPanel().getAutounloadCB().setEnabled(false);
				getLoaderPanel().getBarcodeCB().setEnabled(false);
				getLoaderPanel().getSlots().setText("0");
				getLoaderPanel().getPorts().setText("0");
				getLoaderPanel().getSlots().setEnabled(false);
				getLoaderPanel().getPorts().setEnabled(false);
				getLoaderPanel().getCtrlCB().setEnabled(false);
				getLoaderPanel().getLoaderType().setEnabled(false);
				getLoaderPanel().getClientCB().setEnabled(false);
				getLoaderPanel().getDevice().setEnabled(false);
				getTabbedPane().remove(getDevicesPanel());
				getButtonPanel().getButtonDelete().setEnabled(false);
				getButtonPanel().getButtonApply().setEnabled(false);
			} else {
				getLoaderPanel().getAutounloadCB().setEnabled(canWrite);
				getLoaderPanel().getBarcodeCB().setEnabled(canWrite);
				getLoaderPanel().getSlots().setText("0");
				getLoaderPanel().getPorts().setText("0");
				getLoaderPanel().getSlots().setEnabled(canWrite);
				getLoaderPanel().getPorts().setEnabled(canWrite);
				getLoaderPanel().getCtrlCB().setEnabled(canWrite);
				getLoaderPanel().getLoaderType().setEnabled(canWrite);
				getLoaderPanel().getClientCB().setEnabled(canWrite);
				getLoaderPanel().getDevice().setEnabled(canWrite);
				getTabbedPane().remove(getDevicesPanel());
				getButtonPanel().getButtonDelete().setEnabled(canWrite);
				getButtonPanel().getButtonApply().setEnabled(canWrite);
			}
		}
		// Runs for every controller: the ID stays non-editable whatever canWrite is, and OK
		// follows canWrite.
		getLoaderPanel().switchFields(showingDirDisk);
		getLoaderPanel().getLoaderID().setEnabled(canWrite);
		getLoaderPanel().getLoaderID().setEditable(false);
		getLoaderPanel().getLoaderName().setEnabled(canWrite);
		getButtonPanel().getButtonOk().setEnabled(canWrite);
	}

	public String getTitleOfActiveTab() {
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}

	@Override
	public int print(Graphics pg, PageFormat pf, int pageIndex) throws PrinterException {
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer#getEntity()
	 */
	@Override
	public IEntity<?> getEntity() {
		// Returns the entity set by populateDialog, or the default HwLoaders object for a new
		// loader.
		assert hwLoader != null;
		return hwLoader;
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer#getObjectOrigin()
	 */
	@Override
	public String getObjectOrigin() {
		// Origin key for ACL checks: the simple name of HwLoadersDao, also passed to canWrite in
		// populateDialog.
		return HwLoadersDao.class.getSimpleName();
	}
	
	/**
	 * Reports canWrite as computed in populateDialog; it stays true for a new loader.
	 */
	@Override
	public boolean isEditable() {
		return canWrite;
	}
}
