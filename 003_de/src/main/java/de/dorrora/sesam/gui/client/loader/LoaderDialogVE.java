/*
 * Shows and edits the settings of one loader, and in expert mode the devices assigned to it.
 * Construction builds the tabbed content and button panel lazily, wires the key, item, window and
 * action listeners, and sets the title and new-loader state. doRun is usually queued on the Swing
 * event thread by invokeRun. It fills the client combos from the data access layer, then loads the
 * stored loader into the fields or sets defaults for a new one. The key and item listeners record
 * user edits in the shared changed flag, and the panel-backed getters hand every caller the same
 * component instances.
 */
package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.grid.SortableTable;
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

    private ButtonPanel buttonPanel = null;

    private LoaderPanel loaderPanel = null;

    private DevicesPanel devicesPanel = null;

    private StringComboBoxModel autounloadCBModel = null;

    private StringComboBoxModel barcodeCBModel = null;

    private StringComboBoxModel clientIDCBModel = null;

    private StringComboBoxModel clientCBModel = null;

    private ImageIcons imageIcons = ImageIcons.getInstance();

    /**
     * Icons are loaded once per dialog; setLoaderBitmap picks one of them from the type text, and
     * the standard one is also used for a new loader.
     */
    private ImageIcon standardIcon = new ImageIcon(imageIcons.getImage("loaderdialog"));

    private ImageIcon adic_100Icon = new ImageIcon(imageIcons.getImage("adic-scalar_100"));

    private ImageIcon adic_i2000Icon = new ImageIcon(imageIcons.getImage("adic-scalar_i2000"));

    private ImageIcon overlandIcon = new ImageIcon(imageIcons.getImage("overland"));

    private ImageIcon diskHardIcon = new ImageIcon(imageIcons.getImage("diskhard"));

    private ImageIcon tandbergIcon = new ImageIcon(imageIcons.getImage("tandberg"));

    private ImageIcon ultriumIcon = new ImageIcon(imageIcons.getImage("ultrium"));

    final char PLUS = '+';

    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Filled row by row by fillTable; attached to the devices table only in expert mode, by
     * setupDevicesTable.
     */
    protected DevicesTableModel devicesTableModel = new DevicesTableModel();

    /**
     * Built lazily by getDataAccess from dbConnection and reset to null by setServerConnection so
     * it gets rebuilt for a new connection.
     */
    LoaderDataAccess dataAccess = null;

    LocalDBConns dbConnection;

    /**
     * Written by LoaderKeyListener and LoaderItemListener when a field or combo is edited; nothing
     * in this class resets it.
     */
    boolean changed = false; // Zustand ob Loader-Objekt veraendert worden ist

    /**
     * True when the constructor received an empty title; doRun then skips loading stored data, and
     * the Delete button stays disabled.
     */
    private boolean newLoader = false;

    /**
     * Set from the defaults in switchExpertMode during construction; decides whether the devices
     * tab is kept and whether doRun fills its table.
     */
    private boolean expertMode = false;

    /**
     * Passed as the key to the data access calls in doQuery and fillTable.
     */
    String actLoader; // aktuelle Loader-ID 0, 1, usw.

    String sTitle;

    JFrame frame;

    /**
     * Starts as an empty instance and is replaced by the query result in doQuery before
     * populateDialog reads it.
     */
    HwLoader hwLoader = new HwLoader();

    TabTree treePanel;
    SepFrame parent;

    /**
     * initialize must run before customInit, because centerScreen in customInit relies on the
     * 560x370 size set there when no saved bounds exist.
     */
    public LoaderDialogVE(SepFrame parent) {
    	super(parent);
        initialize();
        customInit();
    }

    /**
     * dbConnection is only stored here, after the shared construction, so it must be in place
     * before doRun or any other getDataAccess call builds the data access object. An empty sTitle
     * marks a new loader: it gets the localized new-loader title, newLoader becomes true and the
     * standard icon is shown.
     */
    public LoaderDialogVE(SepFrame parent, String sTitle, String loaderNum, TabTree panel, LocalDBConns dbConnection) {
        this(parent);
        this.dbConnection = dbConnection;
        if ("".equals(sTitle)) {
            this.sTitle = LocalStrings.getString("LoaderDialog.Title_New_loader");
            newLoader = true;
            getLoaderBitmap().setIcon(standardIcon);
        } else {
            this.sTitle = sTitle;
        }
        // Unless the clipped masterMode global is "0", the server name is appended to the title,
        // which needs a non-null dbConnection at this point.
        if (!"0".equals(Globals.getClipped("masterMode"))) {
            this.sTitle = this.sTitle + LocalStrings.getString("LoaderDialog.Title_Server_")
                + dbConnection.serverName + "]";
        }
        setTitle(this.sTitle);
        actLoader = loaderNum;
        treePanel = panel;
    }

    private void customInit() {
        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();

        // The create button of the shared button panel is not used by this dialog and is hidden.
        getCreate().setVisible(false);

        // Titles are set by index, so both must be assigned while both tabs still exist, before
        // the devices tab may be removed further down.
        getJTabbedPane().setSelectedIndex(0);
        getJTabbedPane().setTitleAt(0, LocalStrings.getString("LoaderDialog.Pane_Loader"));
        getJTabbedPane().setTitleAt(1, LocalStrings.getString("LoaderDialog.Pane_Devices"));

        getClientCB().setModel(getClientCBModel());
        getClientIDCB().setModel(getClientIDCBModel());
        getBarcodeCB().setModel(getBarcodeCBModel());
        getAutounloadCB().setModel(getAutounloadCBModel());

        // Both yes/no combos get the same two localized items in the same order.
        barcodeCBModel.setItems(new String[] {
            LocalStrings.getString("LoaderDialog._yes"), LocalStrings.getString("LoaderDialog._no")});
        autounloadCBModel.setItems(new String[] {
            LocalStrings.getString("LoaderDialog._yes"), LocalStrings.getString("LoaderDialog._no")});

        // Restores the saved bounds when retrieveBounds reports success; otherwise the dialog is
        // centered on screen.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }

        // Listeners are attached before doRun fills the fields, so the programmatic selections
        // made there can reach LoaderItemListener as well.
        registerListeners();

        switchExpertMode();
        // Outside expert mode the devices tab is removed completely and its table model is never
        // attached.
        if (isExpertMode()) {
            setupDevicesTable();
        } else {
            jTabbedPane.remove(getDevicesPanel());
        }

    }

    /**
     * Column order matches the order in which fillTable adds the cells of a row; the table is
     * disabled, so the rows are only shown, not edited or selected by the user.
     */
    private void setupDevicesTable() {
        Vector<String> columnNames = new Vector<String>();
        columnNames.addElement("Loader");
        columnNames.addElement("Slot");
        columnNames.addElement("Device");
        devicesTableModel.setColumnIdentifiers(columnNames);
        getDevicesTable().setModel(devicesTableModel);
        devicesTableModel.setModelEditable(true);
        getDevicesTable().setToolTipText(null);
        getDevicesTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getDevicesTable().setEnabled(false);
    }

    /**
     * Centers using the current size, e.g. a 1920x1080 screen with the 560x370 dialog gives
     * location (680, 355).
     */
    private void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);
        this.requestFocus();
    }

    /**
     * Expert mode is on only when the default expert option is exactly the string "1"; null or any
     * other value turns it off.
     */
    private void switchExpertMode() {
        String expertOpt = Defaults.getDefaultExpertOpt(null);
        if (expertOpt != null && expertOpt.equals("1")) {
            setExpertMode(true);
        } else {
            setExpertMode(false);
        }
    }

    /**
     * One listener instance per kind serves several components; the key and item listeners tell
     * their sources apart by comparing the event source with this dialog's getters. The loader ID
     * and name fields get no key listener.
     */
    private void registerListeners() {
        LoaderActionListener loaderActionListener = new LoaderActionListener(this);
        getOk().addActionListener(loaderActionListener);
        getApply().addActionListener(loaderActionListener);
        getDelete().addActionListener(loaderActionListener);
        getCancel().addActionListener(loaderActionListener);

        LoaderKeyListener loaderKeyListener = new LoaderKeyListener(this);
        getDevice().addKeyListener(loaderKeyListener);
        getTypeField().addKeyListener(loaderKeyListener);
        getCtrl().addKeyListener(loaderKeyListener);
        getSlots().addKeyListener(loaderKeyListener);

        LoaderWindowAdapter loaderWindowAdapter = new LoaderWindowAdapter(this);
        addWindowListener(loaderWindowAdapter);

        LoaderItemListener loaderItemListener = new LoaderItemListener(this);
        getAutounloadCB().addItemListener(loaderItemListener);
        getBarcodeCB().addItemListener(loaderItemListener);
        getClientCB().addItemListener(loaderItemListener);
    }

    private void initialize() {
        this.setSize(560, 370);
        // The content pane holds the tabbed pane and button panel, and building it creates both
        // panels.
        this.setContentPane(getJContentPane());
    }

    /**
     * Bounds are saved before disposing so a later dialog can restore them through
     * Placer.retrieveBounds; any exception from either step is swallowed and the dialog may then
     * stay open.
     */
    void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            dispose();
        }
        catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Queues doRun on the Swing event thread instead of running it in the calling thread.
     */
    void invokeRun() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                doRun();
            }

        });
    }

    public void doRun() {
    	// Combos must be filled first, because both fillDialog and the new-loader branch select
    	// items and indexes in them.
    	this.fillComboboxes();
        // if an existing loader
        if (!newLoader) {
            this.fillDialog();
            if (this.isExpertMode()) {
                this.fillTable();
            }
        } else { // if a new loader
            // New loader defaults: barcode and autounload are set to the localized No, and the
            // client ID combo is aligned to the index of the selected client.
            this.getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
            // setSelectedIndex can throw for an index outside the ID list; that case is ignored
            // and the ID selection is left unchanged.
            try {
                this.getClientIDCB().setSelectedIndex(
                    this.getClientCB().getSelectedIndex());
            }
            catch (Exception ex) {
                // ignore
            }
            this.getAutounloadCB()
                .setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        }

        // OK and Apply are enabled in both cases; Delete only for an existing loader.
        this.setButtons(true, !newLoader);
        setFocus();

    }

    /**
     * Appends one row per device of actLoader, with cells in the column order loader, slot, device
     * path; a null result adds nothing, and rows already in the model are not cleared.
     */
    private void fillTable() {
        Vector<String> data = null;
        LoaderDevice[] devices = getDataAccess().getLoaderDevices(actLoader);
        if (devices != null) {
            for (LoaderDevice loaderDevice : devices) {
                data = new Vector<String>();
                data.addElement(loaderDevice.getLoaderNum());
                data.addElement(loaderDevice.getSlot());
                data.addElement(loaderDevice.getDevicePath());
                devicesTableModel.addRow(data);
            }
        }
    }

    /**
     * Names and IDs come from two separate calls and are used as parallel lists: position i in the
     * ID combo is taken to belong to position i in the name combo, which the index copying in
     * populateDialog, doRun and LoaderItemListener relies on.
     */
    void fillComboboxes() {
        /* Liste der Clients, die in der ComboBox ausgewählt werden können. */
        String[] names = this.getDataAccess().getNamesFromClients();
        this.getClientCBModel().setItems(names);
        // Leaves no client chosen after loading until populateDialog or the user selects one.
        getClientCB().setSelectedItem(null);

        /* IDs */
        String[] ids = this.getDataAccess().getIdsFromClients();
        this.getClientIDCBModel().setItems(ids);
    }

    void fillDialog() {
        // Order matters: the query result must exist before the fields are filled, and the icon is
        // chosen from the type text that populateDialog has just written.
        doQuery();
        populateDialog();
        setLoaderBitmap();
    }

    private void doQuery() {
        this.hwLoader = this.getDataAccess().getHwLoader(this.actLoader);
    }

    private void populateDialog() {
        this.getLoaderID().setText(this.hwLoader.getLoaderNum());
        this.getLoaderName().setText(this.hwLoader.getName());
        this.getDevice().setText(this.hwLoader.getDevice());
        // The client is located by its ID first; that index then selects the name at the same
        // position in the client combo below.
        this.getClientIDCB().setSelectedItem(this.hwLoader.getClientId());
        int clientIdx = this.getClientIDCB().getSelectedIndex();
        // A '+' after at least one character splits the type, e.g. "ABC+" gives index 3, so the
        // field shows "ABC" and barcode gets Yes. No '+', a '+' at position 0 or a null type
        // leaves index at 0 or -1 and shows the type unchanged with barcode No.
        int index = 0;
        if (this.hwLoader.getTyp()!=null) {
            index = this.hwLoader.getTyp().indexOf('+');
        }
        if (index > 0) {
            this.getTypeField().setText(this.hwLoader.getTyp().substring(0, index));
            this.getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
        } else {
            this.getTypeField().setText(this.hwLoader.getTyp());
            this.getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        }
        this.getCtrl().setText(this.hwLoader.getCtrl());
        this.getSlots().setText(this.hwLoader.getSlots());
        // Selecting the name at the same index as the ID keeps the pair equal, so
        // LoaderItemListener finds no mismatch to correct.
        this.getClientCB().setSelectedIndex(clientIdx);
        // Autounload is Yes only for a value starting with "1"; null or anything else gives No.
        if (this.hwLoader.getAutounload()==null) {
            this.getAutounloadCB().setSelectedItem( LocalStrings.getString("LoaderDialog.Combobox_No"));
        } else if (this.hwLoader.getAutounload().startsWith("1")) {
            this.getAutounloadCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
        } else {
            this.getAutounloadCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        }
        // This selection comes after the one derived from the '+' in the type, so the stored
        // barcode value decides the final barcode selection.
        if (this.hwLoader.getBarcode()==null) {
            this.getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        } else if (this.hwLoader.getBarcode().startsWith("1")) {
            this.getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
        } else {
            this.getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        }
        // For loader number "0" the type field is made read-only.
        if ("0".equalsIgnoreCase(this.hwLoader.getLoaderNum())) {
            this.getTypeField().setEditable(false);
        }
    }

    /**
     * Tests run in order and the first match wins: "scalar" anywhere in the lowercased type beats
     * the prefix tests, while the i2000 test is case-sensitive on the raw text. E.g. "Scalar
     * i2000" gives the i2000 icon, "SCALAR I2000" the 100 icon, "lto4" the ultrium icon, and text
     * matching no test gets the standard icon.
     */
    private void setLoaderBitmap() {
        if (getTypeField().getText().toLowerCase().indexOf("scalar") >= 0) {
            if (getTypeField().getText().indexOf("i2000") >= 0) {
                getLoaderBitmap().setIcon(adic_i2000Icon);
            } else {
                getLoaderBitmap().setIcon(adic_100Icon);
            }
        } else if (getTypeField().getText().toLowerCase().startsWith("adic")) {
            if (getTypeField().getText().indexOf("i2000") >= 0) {
                getLoaderBitmap().setIcon(adic_i2000Icon);
            } else {
                getLoaderBitmap().setIcon(adic_100Icon);
            }
        } else if (getTypeField().getText().toLowerCase().startsWith("over")) {
            getLoaderBitmap().setIcon(overlandIcon);
        } else if (getTypeField().getText().toLowerCase().startsWith("disk")) {
            getLoaderBitmap().setIcon(diskHardIcon);
        } else if (getTypeField().getText().toLowerCase().startsWith("lto")) {
            getLoaderBitmap().setIcon(ultriumIcon);
        } else if (getTypeField().getText().toLowerCase().startsWith("ibm")) {
            getLoaderBitmap().setIcon(ultriumIcon);
        } else if (getTypeField().getText().toLowerCase().startsWith("ultr")) {
            getLoaderBitmap().setIcon(ultriumIcon);
        } else if (getTypeField().getText().toLowerCase().startsWith("dlt")) {
            getLoaderBitmap().setIcon(tandbergIcon);
        } else if (getTypeField().getText().toLowerCase().startsWith("tand")) {
            getLoaderBitmap().setIcon(tandbergIcon);
        } else {
            getLoaderBitmap().setIcon(standardIcon);
        }
    }

    /**
     * @param b
     */
    private void setButtons(boolean b, boolean del) {
        // b enables OK and Apply together, while del controls Delete on its own.
        getOk().setEnabled(b);
        getApply().setEnabled(b);
        getDelete().setEnabled(del);
    }

    void setFocus() {
        // Checks the title prefix rather than newLoader; startsWith still matches when the server
        // suffix was appended. A new loader focuses the name field, any other the Cancel button.
        if (sTitle.startsWith(LocalStrings.getString("LoaderDialog.Title_New_loader"))) {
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
        // Built once and reused; the tabbed pane fills the center and the button panel sits below
        // it.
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
        // Adds the loader tab at index 0 and the devices tab at index 1 with null titles;
        // customInit gives them their titles afterwards.
        if (jTabbedPane == null) {
            jTabbedPane = new JTabbedPane();
            jTabbedPane.addTab(null, null, getLoaderPanel(), null);
            jTabbedPane.addTab(null, null, getDevicesPanel(), null);
        }
        return jTabbedPane;
    }

    /**
     * This method initializes buttonPanel
     *
     * @return javax.swing.JPanel
     */
    private ButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new ButtonPanel();
        }
        return buttonPanel;
    }

    /**
     * This method initializes loaderPanel
     *
     * @return javax.swing.JPanel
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
     * @return javax.swing.JPanel
     */
    private DevicesPanel getDevicesPanel() {
        if (devicesPanel == null) {
            devicesPanel = new DevicesPanel();
        }
        return devicesPanel;
    }

    private SortableTable getDevicesTable() {
        // The table belongs to the devices panel, so this call also creates that panel if needed,
        // even when the tab was removed.
        return getDevicesPanel().getSortableTable();
    }

    /**
     * @return the autounloadCBModel
     */
    private StringComboBoxModel getAutounloadCBModel() {
        if (autounloadCBModel == null) {
            autounloadCBModel = new StringComboBoxModel();
        }
        return autounloadCBModel;
    }

    /**
     * @return the barcodeCBModel
     */
    private StringComboBoxModel getBarcodeCBModel() {
        if (barcodeCBModel == null) {
            barcodeCBModel = new StringComboBoxModel();
        }
        return barcodeCBModel;
    }

    /**
     * @return the clientIDCBModel
     */
    private StringComboBoxModel getClientIDCBModel() {
        if (clientIDCBModel == null) {
            clientIDCBModel = new StringComboBoxModel();
        }
        return clientIDCBModel;
    }

    /**
     * @return the clientCBModel
     */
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
        // Built on first use from the current connection and cached; after setServerConnection the
        // next call builds a new one.
        if (dataAccess == null) {
            dataAccess = new LoaderDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     * @return the dbConnection
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * @param dbConnection
     * <new>dbConnection</new> to set
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        // Dropping the cached data access makes the next getDataAccess call bind to the new
        // connection.
        this.setDataAccess(null);
    }

    /**
     * @param dataAccess
     * <new>dataAccess</new> to set
     */
    public void setDataAccess(LoaderDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    /**
     * @param expertMode
     * <new>expertMode</new> to set
     */
    public void setExpertMode(boolean expertMode) {
        this.expertMode = expertMode;
    }

    /**
     * @return <new>true</new> if loader dialog is to be opened in
     *         expertmode, <new>false</new> otherwise.
     */
    public boolean isExpertMode() {
        return expertMode;
    }

    /**
     * @return the autounloadCB
     */
    public JComboBox getAutounloadCB() {
        // Component getters delegate to the lazily built LoaderPanel, so the listeners and this
        // dialog always work on the same component instances.
        return getLoaderPanel().getAutounloadCB();
    }

    /**
     * @return the barcodeCB
     */
    public JComboBox getBarcodeCB() {
        return getLoaderPanel().getBarcodeCB();
    }

    /**
     * @return the clientCB
     */
    public JComboBox getClientCB() {
        return getLoaderPanel().getClientCB();
    }

    /**
     * @return the clientIDCB
     */
    public JComboBox getClientIDCB() {
        return getLoaderPanel().getClientIDCB();
    }

    /**
     * @return the ctrl
     */
    public JTextField getCtrl() {
        return getLoaderPanel().getCtrl();
    }

    /**
     * @return the device
     */
    public JTextField getDevice() {
        return getLoaderPanel().getDevice();
    }

    /**
     * @return the loaderID
     */
    public JTextField getLoaderID() {
        return getLoaderPanel().getLoaderID();
    }

    /**
     * @return the loaderName
     */
    public JTextField getLoaderName() {
        return getLoaderPanel().getLoaderName();
    }

    /**
     * @return the slots
     */
    public JTextField getSlots() {
        return getLoaderPanel().getSlots();
    }

    /**
     * @return the type
     */
    public JTextField getTypeField() {
        return getLoaderPanel().getType();
    }

    /**
     * @return the loaderBitmap
     */
    public JButton getLoaderBitmap() {
        return getLoaderPanel().getLoaderBitmap();
    }

    JButton getOk() {
        // Button getters delegate to the shared ButtonPanel in the same way.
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
}
