/*
 * Builds and runs a modal dialog that starts an archive adjustment (inventory) on one hardware
 * loader. The layout constructor places the tab and button row, and the public constructors bind a
 * loader and a server connection. Opening the window schedules runOnce, which loads media pools,
 * storage locations, media types, the slot range, barcode options and drives, then checks the slot
 * license. Item listeners refill the dependent lists when the media pool changes, and keep the
 * checkbox choices in string fields. Start validates the selections, passes them to
 * ExeDataAccess.executeSMInventory and closes the dialog, saving its bounds.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.swing.table.converters.StringListConverter;
import de.dorrora.sesam.gui.client.media.table.ComponentMedia;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.type.PlatformType;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;

/**
 * Implementierung für Bestandsaufnahme (Inventory dialog)
 */
public class Inventory extends JDialog {

    private static final long serialVersionUID = -8991497074682529260L;

    /**
     * Loader id copied from hwLoader by the main constructor. Loader 0 gets an open slot range and
     * no barcode options, both in fillDialog and in the media pool handler.
     */
    private Long lLoaderNum;
    /**
     * Intro mode sent as the action argument: "no", "yes", "take" or "overwrite".
     * start_actionPerformed recomputes it from the checkboxes before each run.
     */
    private String sAutoIniString = "no"; //$NON-NLS-1$
    /**
     * "yes" makes start_actionPerformed pass labelFlag true. It is forced back to "yes" wherever
     * the barcode checkboxes are hidden, so a hidden box cannot leave it at "no".
     */
    private String sIgnoreBarcodeString = "yes"; //$NON-NLS-1$
    private String sTitle;
    /**
     * Set by fillDialog. When true, the take/overwrite radios are shown and the action becomes
     * "take" or "overwrite" instead of "yes".
     */
    private boolean bNewIntroMode = false;

    private LocalDBConns dbConnection;
    /**
     * Built lazily by getDataAccess and reset to null whenever the connection is replaced.
     */
    private RMIDataAccess dataAccess = null;
    private InventoryPanel panel = new InventoryPanel();
    private SesamLogger sesamLogger = new SesamLogger(this.getClass(), SesamComponent.SWINGUI);

    private JTabbedPane tabbedPane = new JTabbedPane();


    private StringComboBoxModel mediaTypeCBModel = new StringComboBoxModel();

    private StringComboBoxModel mediaPoolCBModel = new StringComboBoxModel();

    private StringComboBoxModel driveCBModel = new StringComboBoxModel();

    private LabelComboBoxModel<MediapoolLocations> storagePoolCBModel = new LabelComboBoxModel<>();

    private JPanel buttonPanel = new JPanel();
    private JButton buttonStart = new JButton();
    private JCancelButton buttonCancel = new JCancelButton();

    /**
     * Holds media pool ids as strings in the same order as mediaPoolCBModel. An index selected in
     * the name combo box therefore finds the matching id here; the id combo box itself stays
     * hidden.
     */
    private StringComboBoxModel mediaPoolIDCBModel = new StringComboBoxModel();

    private Frame parent = null;
    /**
     * Set only by the ComponentMedia constructor; it makes runOnce pre-check the intro mode box.
     */
    private boolean callerIsMedia = false;
    /**
     * Needed by fillDialog and getDefaultSlotRange; only the public constructors set it.
     */
    private HwLoaders hwLoader = null;

    /**
     * Constructor: Init's the dialog
     */
    private Inventory(Frame parent) {
        super(parent);
        this.parent = parent;
        setModal(true); //Modal dialog, so the rest of the GUI is disabled

        // Set layout and place objects
        getContentPane().setLayout(null);

        // With the null layout every child uses the absolute bounds set below. The tab area spans
        // y 2 to 382 and the button row y 393 to 433, which fits this size.
        setSize(374, 482);
        setVisible(false);

        getContentPane().add(tabbedPane);

        tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        tabbedPane.setBounds(9,2,342,380);

        // The models bound here stay empty until fillDialog runs after the window has opened.
        getPanel().getMediaPool().setModel(mediaPoolCBModel);
        getPanel().getStoragePool().setModel(storagePoolCBModel);

        // Drives
        getPanel().getDrivePool().setEditable(false);
        getPanel().getDrive().setModel(driveCBModel);

        // Intromode
        getPanel().getLabelMediaType().setEnabled(false);
        // Media type and intro mode controls start disabled. autoIni_itemStateChanged enables
        // them, and fillDialog makes the radios visible only when bNewIntroMode holds.
        getPanel().getMediaType().setModel(mediaTypeCBModel);
        getPanel().getMediaType().setEnabled(false);
        getPanel().getLabelIntroMode().setEnabled(false);
        getPanel().getLabelIntroMode().setVisible(false);
        // Take is preselected, so with the new intro mode and the box checked, the action defaults
        // to "take".
        getPanel().getIntroModeTake().setSelected(true);
        getPanel().getIntroModeTake().setEnabled(false);
        getPanel().getIntroModeTake().setVisible(false);
        getPanel().getIntroModeOver().setEnabled(false);
        getPanel().getIntroModeOver().setVisible(false);
        // The barcode options stay hidden unless fillDialog finds a loader with a barcode reader.
        getPanel().getCBIgnoreBarcode().setVisible(false);
        getPanel().getCbAdjustmentByBarcode().setVisible(false);

        getPanel().getLabelMediaPoolID().setVisible(false);
        getPanel().getMediaPoolID().setModel(mediaPoolIDCBModel);
        getPanel().getMediaPoolID().setVisible(false);

        // add the panels and set default
        tabbedPane.addTab(LocalStrings.getString("Inventory.Pane_Archive_Adjustment"), panel);
        tabbedPane.setSelectedComponent(panel);

        // Button-Panel
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);

        buttonPanel.setBounds(9,393,337,40);
        buttonStart.setText(LocalStrings.getString("Inventory.Button_Start"));
        buttonStart.setActionCommand("Starten"); //$NON-NLS-1$
        buttonPanel.add(buttonStart);
        buttonStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        buttonStart.setBounds(175,5,73,25);
        buttonCancel.setText(LocalStrings.getString("Inventory.Button_Cancel"));
        buttonCancel.setActionCommand("Abbruch"); //$NON-NLS-1$
        buttonPanel.add(buttonCancel);
        buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        buttonCancel.setBounds(253,5,79,25);
        getContentPane().add(buttonPanel);

        // if there are no bounds yet, set it to default
        if (Placer.retrieveBounds(this)==false) {
            // Placer.retrieveBounds returns false when no bounds were stored by an earlier
            // doDisposeAction, so the dialog is centered instead.
            centerScreen();
        }

        // Declare listeners
        SymAction lSymAction = new SymAction();
        buttonStart.addActionListener(lSymAction);
        buttonCancel.addActionListener(lSymAction);

        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        SymKey aSymKey = new SymKey();
        getPanel().getFirstSlotField().addKeyListener(aSymKey);

        // The media pool combo box gets its listener later, in runOnce. Only the auto-ini and
        // ignore-barcode boxes are wired here.
        SymItem lSymItem = new SymItem();
        getPanel().getAutoIni().addItemListener(lSymItem);
        getPanel().getCBIgnoreBarcode().addItemListener(lSymItem);
    }


    /**
     * Queued with invokeLater from windowOpened, so the dialog is already showing while the data
     * loads. The order matters: fillDialog must fill the hidden id combo box before its selection
     * is read, and the drive lookup needs that id.
     */
    private void runOnce() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                fillDialog();

                /* set the driveGroup */
                String sMediaPoolID = (String) getPanel().getMediaPoolID().getSelectedItem();
                // Null when no media pool belongs to the loader, because fillDialog selects index
                // 0 only in a non-empty model.
                if (sMediaPoolID == null) {
                    JXOptionPane.showMessageDialog(Inventory.this, LocalStrings.getString("Inventory.Dialog_No_media_pools_data_available_for_loader"), LocalStrings.getString("Inventory.Dialog_Archive_Adjustment"), 0); //$NON-NLS-1$ //$NON-NLS-2$
                    doDisposeAction();
                    return;
                }
                // The ids were stored with String.valueOf, so parsing returns the Long id of the
                // first pool.
                Long mediaPoolID = Long.parseLong(sMediaPoolID);
                // fillDriveGroupAndDrive returns false only when the pool lookup finds nothing;
                // the dialog is then disposed.
                boolean canceled = !fillDriveGroupAndDrive(mediaPoolID);
                if (canceled)
                    doDisposeAction();

                // ItemListener for MediaPool (has to be initialized here, cause we need the
                // component-data before)
                final SymItem lSymItem = new SymItem();
                getPanel().getMediaPool().addItemListener(lSymItem);

                // Set up the dialog to work as a kind of a headless function
                if (callerIsMedia)
                    initializeDialog();

                // check to see if slots exceed the current license
                checkSlotsLicence();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }


    /**
     * Used when the dialog is opened from a media table. Checking the box fires
     * autoIni_itemStateChanged, which enables the intro mode and media type controls.
     */
    private void initializeDialog() {
        // JCheckBox Intromode (checked)
        getPanel().getAutoIni().setSelected(true);

        // The slot field keeps the full range that fillDialog wrote, for example "0-23" for 24
        // slots ("0-" for loader 0).
    }


    /**
     * Auxiliary constructor: only for testing
     * */
    private Inventory() {
        // Passes a null parent and sets no loader or connection, so only the layout from the Frame
        // constructor is built.
        this((Frame) null);
    }

    /**
     * Main constructor, the dialog cannot be created without a loader.
     * @param hwLoader
     */
    public Inventory(Frame parent, HwLoaders hwLoader, LocalDBConns dbConnection) {
        // The layout constructor has to run first, because the fields set below are read once the
        // window opens.
        this(parent);

        // Replacing the connection also drops any cached RMI facade, so getDataAccess builds one
        // for this connection.
        this.setServerConnection(dbConnection);
        this.hwLoader = hwLoader;
        this.lLoaderNum = hwLoader.getId();

        // Set the frame title
        StringBuffer sb = new StringBuffer();

        // The title is the localized prefix plus the loader label; in master mode the server name
        // follows, closed by "]".
        sb.append(LocalStrings.getString("Inventory.Title_Archive_adjustment_of_")).append(hwLoader.getLoaderLabel()); //$NON-NLS-1$ //$NON-NLS-2$
        if (ServerConnectionManager.isMasterMode())
            sb.append(LocalStrings.getString("Inventory.Title_Server_")).append(dbConnection.getServerName()).append("]");  //$NON-NLS-1$ //$NON-NLS-2$
        setTitle(sb.toString());

        setName(LocalStrings.getString("Inventory.Title_Dialog"));
    }

    /**
     * Overloaded constructor: additional ComponentMedia parameter
     *
     * @param componentMedia
     *            the particular ComponentMedia which called the Inventory dialog
     */
    public Inventory(Frame parent, ComponentMedia componentMedia, HwLoaders hwLoader, LocalDBConns dbConnection) {
        // Same setup as the loader constructor. componentMedia is not stored; the only effect is
        // the callerIsMedia flag.
        this(parent, hwLoader, dbConnection);
        this.callerIsMedia = true;
    }

    /**
     * Centers the dialog if bounds have not been saved from older session
     */
    private void centerScreen() {
        // For example, a 1920x1080 screen and a 374x482 dialog give the location (773, 299).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Auxiliary method: only used for testing
     */
    public static void main(String[] args) {
        (new Inventory()).setVisible(true);
    }

    /**
     * Checks the slot license and disables buttonStart if the quantity of
     * media slots is exceeded.
     */
    private void checkSlotsLicence() {
        // If the license does not allow the adjustment, a message is shown and Start is disabled;
        // the dialog stays open, so it can still be cancelled.
        ComponentLicCheck clc = new ComponentLicCheck();
        boolean isLicensed = clc.licenseAllowsArchiveAdjustment(parent, getServerConnection());

        if (!isLicensed) {
            clc.showSlotLicenseExeededDialog(parent);
            buttonStart.setEnabled(false);
        }
    }

    /**
     * Called once from runOnce. It fills both media pool models in step, then the storage list for
     * the first pool, then media types, the slot range and barcode options, and finally decides
     * which intro mode the server supports.
     */
    private void fillDialog()
    {
        String eintrag;

        /* set the mediapools */
        List<MediaPools> models = dbConnection.getMediaPoolCache()
                .getMediaPoolsNameAndIdByHwLoadersNum(hwLoader);
        // A null list leaves both media pool models empty, which runOnce reports as no media pool
        // data.
        if (models != null) {
            for (MediaPools mp : models) {
                mediaPoolCBModel.addElement(mp.getName());
                mediaPoolIDCBModel.addElement(String.valueOf(mp.getId()));
            }
        }

        if (!mediaPoolCBModel.isEmpty()) {
            getPanel().getMediaPool().setSelectedIndex(0);
            getPanel().getMediaPoolID().setSelectedIndex(0);
        }
        // Relies on the media pool selection just made; with no pools it only clears the list.
        fillStoragePoolComboBox();

        /* set the mediatypes */
        List<MediaTypes> mediaTypes = getDataAccess().getMediaTypeByHwLoadersNum(lLoaderNum);
        List<String> mtNames = new ArrayList<String>();
        for (MediaTypes mt : mediaTypes) {
            mtNames.add(mt.getName());
        }
        mediaTypeCBModel.setItems(mtNames);
        if (!mediaTypeCBModel.isEmpty()) {
            getPanel().getMediaType().setSelectedIndex(0);
        }

        /* set the slots */
        if (lLoaderNum == 0) {
            getPanel().getFirstSlotField().setText("0-"); //$NON-NLS-1$
            sIgnoreBarcodeString = "yes"; //$NON-NLS-1$
            getPanel().getCBIgnoreBarcode().setVisible(false);
            getPanel().getCbAdjustmentByBarcode().setVisible(false);
        }
        else {
            // For a loader with 24 slots this writes "0-23".
            String slotRange = getDefaultSlotRange();
            getPanel().getFirstSlotField().setText(slotRange);

            // Barcode is only usable if Loader has Barcode-Reader
            Boolean withBarcode = hwLoader.getBarcode();
            // Without a barcode reader, labels are always ignored and the options are hidden.
            // Otherwise the options are shown and ignoring defaults to "no".
            if (withBarcode == false) {
                sIgnoreBarcodeString = "yes"; //$NON-NLS-1$
                getPanel().getCBIgnoreBarcode().setVisible(false);
                getPanel().getCbAdjustmentByBarcode().setVisible(false);
            }
            else { // default:
                sIgnoreBarcodeString = "no"; //$NON-NLS-1$
                getPanel().getCBIgnoreBarcode().setVisible(true);
                getPanel().getCbAdjustmentByBarcode().setVisible(true);
            }
        }

        /* set the intromode */
        // is the new intromode possible?
        Clients client = getServerConnection().getClientsCache().getClientById(0L);

        if (client.getOperSystem().getPlatform().getType() == PlatformType.WINDOWS)
            bNewIntroMode = true;
        else {
            // Other platforms read the version from the ini SETUP section. A value starting with
            // "server,2.2" or "server,1." selects the old mode; any other value selects the new
            // one.
            eintrag = SmIniHandler.readInit("SETUP","version"); //$NON-NLS-1$ //$NON-NLS-2$
            if (eintrag.matches("server,2\\.2.*") || eintrag.matches("server,1\\..*")) bNewIntroMode = false;  //$NON-NLS-1$ //$NON-NLS-2$
            else bNewIntroMode = true;
        }

        // new intromode is activated
        if (bNewIntroMode) {
            getPanel().getLabelIntroMode().setVisible(true);
            getPanel().getIntroModeTake().setVisible(true);
            getPanel().getIntroModeOver().setVisible(true);
        }
    }


    /**
     * Zero-based, inclusive range from the loader's slot count: 24 slots give "0-23" and 1 slot
     * gives "0-0".
     */
    private String getDefaultSlotRange() {
        Long slots = hwLoader.getSlots();

        String slotRange = "0-" + (slots - 1L); //$NON-NLS-1$
        return slotRange;
    }


    /**
     * Clears first, so no selected pool, or a pool without locations, leaves an empty list with no
     * selection. Locations are looked up by the pool name, not its id.
     */
    private void fillStoragePoolComboBox() {
        // remove old entries
        storagePoolCBModel.removeAllElements();
        storagePoolCBModel.setSelectedItem(null);
        getPanel().getStoragePool().repaint();

        String mediapool = (String) getPanel().getMediaPool().getSelectedItem();
        if (mediapool == null) {
            return;
        }

        List<MediapoolLocations> mediapoolLocations =  getDataAccess().getLocationsFromMediapoolRelation(mediapool);
        storagePoolCBModel.setItems(mediapoolLocations);
        if (!storagePoolCBModel.isEmpty()) {
            getPanel().getStoragePool().setSelectedIndex(0);

        }
    }


    // Set driveGroup
    private boolean fillDriveGroupAndDrive(Long mediaPoolId) {
        // Cleared first, so a failed lookup or a pool without drives leaves the drive list empty
        // instead of keeping the previous pool's drives.
        driveCBModel.removeAllElements();

        // Looks the pool up with a MediaPools key built from the id alone.
        MediaPools mp = getDataAccess().findMediaPool(new MediaPools(mediaPoolId));
        if (mp == null) {
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("Inventory.Dialog_No_media_pools_data_available_for_loader"), LocalStrings.getString("Inventory.Dialog_Archive_Adjustment"), 0); //$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }

        // Without a drive group, the drive-pool field is cleared.
        DriveGroups driveGroup = mp.getDriveGroup();
        if (driveGroup != null) {
            getPanel().getDrivePool().setText(driveGroup.getName());
        } else {
            getPanel().getDrivePool().setText(""); //$NON-NLS-1$
        }

        // The group's drive list is turned into drive numbers. Without a group this is null, and
        // the method returns early with an empty drive list.
        List<String> driveNums = driveGroup != null ? StringListConverter.getNums(driveGroup.getDrives()) : null;
        if (CollectionUtils.isEmpty(driveNums))
            return true;
        driveCBModel.setItems(driveNums);
        // An empty first entry is inserted and selected, so by default no single drive is chosen.
        driveCBModel.add(0, "");

        getPanel().getDrive().setSelectedIndex(0);

        return true;
    }


    /*
     * The buttons from the button row: Start and Cancel
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Both buttons share this listener, so the event source decides which handler runs.
            Object object = event.getSource();
            if (object == buttonStart) {
                start_actionPerformed(event);
            } else if (object == buttonCancel) {
                cancel_actionPerformed(event);
            }
        }
    }


    /**
     * Requires that the drive pool text, media type, media pool and drive all have a value, then
     * derives the intro mode action and runs the inventory command once. If a value is missing,
     * only a message is shown and the dialog stays open.
     */
    private void start_actionPerformed(ActionEvent event)
    {
        String testStr = null;
        boolean bIsOkay = true;

        // Wait cursor while the command runs; it is reset at the end on both paths.
        buttonStart.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // proof some input fields
        testStr = getPanel().getDrivePool().getText();
        // The nested checks stop at the first missing value, and each one only clears bIsOkay.
        if(testStr==null){
            bIsOkay = false;
        }
        else{
            // The media type is required even while its combo box is disabled because auto-ini is
            // unchecked.
            testStr = (String) getPanel().getMediaType().getSelectedItem();
            if(testStr==null){
                bIsOkay = false;
            }
            else{
                testStr = (String) getPanel().getMediaPool().getSelectedItem();
                if(testStr==null){
                    bIsOkay = false;
                }
                else{
                    testStr=(String) getPanel().getDrive().getSelectedItem();
                    if(testStr==null){
                        bIsOkay = false;
                    }
                }
            }
        }

        // determine the setting chosen by the user
        if (getPanel().getAutoIni().isSelected()) {
            // If neither radio is selected, sAutoIniString keeps its previous value.
            if (bNewIntroMode) {
                if (getPanel().getIntroModeTake().isSelected())
                    // Intromode = take
                    sAutoIniString = "take"; //$NON-NLS-1$
                else if (getPanel().getIntroModeOver().isSelected())
                    // Intromode = overwrite
                    sAutoIniString = "overwrite"; //$NON-NLS-1$
            } else {
                // Intromode = normal
                sAutoIniString = "yes"; //$NON-NLS-1$
            }
        } else {
            sAutoIniString = "no"; //$NON-NLS-1$
        }


        // start the loader command
        if (bIsOkay == true) {
            MediapoolLocations sStoragePool = storagePoolCBModel.getSelectedItem();
            Long loaderNumber = lLoaderNum;

            String driveGroup = getPanel().getDrivePool().getText();
            String action = sAutoIniString;
            String volumnType = (String) getPanel().getMediaType().getSelectedItem();
            String slotArea = getPanel().getFirstSlotField().getText();

            // strip a trailing '-' of an open slot range
            if (slotArea.endsWith("-")) {  //$NON-NLS-1$
                // An open range such as "0-" becomes "0"; a closed range such as "0-23" is passed
                // unchanged.
                slotArea = slotArea.substring(0, slotArea.length()-1);
            }

            String mediaPool = (String) getPanel().getMediaPool().getSelectedItem();
            Boolean labelFlag = false;
            // Ignoring barcodes is sent as a true labelFlag.
            if ("yes".equals(sIgnoreBarcodeString)) { //$NON-NLS-1$
                labelFlag = true;
            }

            // The drive selection, including the default empty entry, is converted by
            // SEPUtils.toLong.
            Long driveNum =SEPUtils.toLong(getPanel().getDrive().getSelectedItem());

            String adjustWithBarcode = null;

            // "1" asks for adjustment by barcode; otherwise null is sent.
            if(getPanel().getCbAdjustmentByBarcode().isSelected())
                adjustWithBarcode = "1";

            ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
            String fastMode = null;
            String verbose = null;

            // Runs with false as the first argument and null fastMode and verbose. The returned
            // text is only logged, not checked.
            String result = exeDataAccess.executeSMInventory(false, loaderNumber, mediaPool, driveNum, action, volumnType, slotArea, labelFlag, fastMode, driveGroup, sStoragePool, verbose, adjustWithBarcode);
            sesamLogger.info(result);

            // The confirmation is modal, so the dialog is disposed only after it closes.
            TimedDialog timedDialog = new TimedDialog(this.sTitle, "", LocalStrings.getString("Inventory.Dialog_Loader_action_started"), "", 1500);  //$NON-NLS-1$
            timedDialog.setModal(true);
            timedDialog.setVisible(true);

            doDisposeAction();
        }
        else {
            // Nothing is run, and the user can complete the fields and press Start again.
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("Inventory.Dialog_Please_enter_all_necessary_input_fields"), LocalStrings.getString("Inventory.Dialog_Archive_Adjustment"), 1); //$NON-NLS-1$ //$NON-NLS-2$

        }

        // Also runs after a successful start has disposed the dialog.
        buttonStart.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void cancel_actionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    private class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            // Only events from this dialog are handled.
            if (object == Inventory.this) {
                Inventory_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == Inventory.this) {
                Inventory_windowClosing(event);
            }
        }
    }

    /**
     * Exceptions are swallowed here. runOnce only queues work, so errors during the data load
     * occur later on the event thread and are not caught by this block.
     */
    private void Inventory_windowOpened(WindowEvent event) {
        try {
            runOnce();
        } catch (Exception e) {
        }

        try {
            // Focus goes to Cancel, so pressing Enter or Space does not start the adjustment by
            // accident.
            buttonCancel.requestFocus();
        } catch (Exception e) {
        }
    }

    private void Inventory_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    /**
     * Saves the bounds that Placer.retrieveBounds restores in the next constructor. Start, Cancel,
     * window closing and a failed load all close through here.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {
        }
    }

    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // One listener serves the media pool, auto-ini and ignore-barcode components,
            // dispatched by source.
            Object object = event.getSource();
            if (object == getPanel().getMediaPool()) {
                mediaPool_itemStateChanged(event);
            } else if (object == getPanel().getAutoIni()) {
                autoIni_itemStateChanged(event);
            } else if (object == getPanel().getCBIgnoreBarcode()) {
                ignoreBarcode_itemStateChanged(event);
            }
        }
    }

    private void mediaPool_itemStateChanged(ItemEvent event) {
        // A combo box change fires DESELECTED for the old item and SELECTED for the new one. Only
        // the latter is handled, so the lists are rebuilt once per change.
        if (event.getStateChange() != ItemEvent.SELECTED)
            return;

        mediaPool_itemStateChanged_Interaction1(event);

        // a media pool change also changes the storage pool list
        fillStoragePoolComboBox();
    }

    private void mediaPool_itemStateChanged_Interaction1(ItemEvent event) {
        // Reads the id at the same index in the parallel id model; selecting the third pool name,
        // index 2, reads the third stored id.
        Long mediaPoolID = Long.parseLong(mediaPoolIDCBModel.getElementAt(getPanel().getMediaPool().getSelectedIndex()));

        /* set the driveGroup */
        fillDriveGroupAndDrive(mediaPoolID);

        // Refilling the drives does not touch the barcode options, so loader 0 is forced back to
        // the hidden state and "yes" here.
        if (lLoaderNum.equals(0L)) {
            sIgnoreBarcodeString = "yes"; //$NON-NLS-1$
            getPanel().getCBIgnoreBarcode().setVisible(false);
            getPanel().getCbAdjustmentByBarcode().setVisible(false);
        }
    }

    /**
     * Enables the intro mode and media type controls together with the box. The "yes"/"no" set
     * here is recomputed by start_actionPerformed.
     */
    private void autoIni_itemStateChanged(ItemEvent event) {
        if (getPanel().getAutoIni().isSelected()) {
            getPanel().getLabelIntroMode().setEnabled(true);
            getPanel().getIntroModeOver().setEnabled(true);
            getPanel().getIntroModeTake().setEnabled(true);
            getPanel().getLabelMediaType().setEnabled(true);
            getPanel().getMediaType().setEnabled(true);
            getPanel().getMediaType().setForeground(Color.black);
            sAutoIniString = "yes"; //$NON-NLS-1$
        } else {
            getPanel().getLabelIntroMode().setEnabled(false);
            getPanel().getIntroModeOver().setEnabled(false);
            getPanel().getIntroModeTake().setEnabled(false);
            getPanel().getLabelMediaType().setEnabled(false);
            getPanel().getMediaType().setEnabled(false);
            // The gray text marks the media type as not used while auto-ini is unchecked.
            getPanel().getMediaType().setForeground(Color.gray);
            sAutoIniString = "no"; //$NON-NLS-1$
        }
    }


    private void ignoreBarcode_itemStateChanged(ItemEvent event) {
        // The checkbox state maps directly to "yes" or "no", which Start sends as labelFlag.
        if (getPanel().getCBIgnoreBarcode().isSelected()) {
            sIgnoreBarcodeString = "yes"; //$NON-NLS-1$
        } else {
            sIgnoreBarcodeString = "no"; //$NON-NLS-1$
        }
    }

    private class SymKey extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            // Only key events from the slot field are handled.
            if (object == getPanel().getFirstSlotField()) {
                firstSlotField_keyTyped(event);
            }
        }
    }

    /**
     * Blocks typed characters above '-' (code 45) that are not digits, except backspace (8) and
     * delete (127). Digits, '-', ',' and space pass, so '5' (53) is accepted while '.' (46), '/'
     * (47) and 'a' (97) beep and are consumed.
     */
    private void firstSlotField_keyTyped(KeyEvent event) {
        char c = event.getKeyChar();

        if ((c < 48 || c > 57) && c > 45 && c != 8 && c != 127) {
            getToolkit().beep();
            event.consume();
        }
    }

    private InventoryPanel getPanel() {
        return panel;
    }

    private RMIDataAccess getDataAccess() {
        // Created on first use for the current connection; setServerConnection clears it, so a new
        // connection gets a new facade.
        if (dataAccess == null) {
            dataAccess = new RMIDataAccess( getServerConnection());
        }
        return dataAccess;
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    private void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        setDataAccess(null); // recreate facade for rmi data access
    }

    private void setDataAccess( RMIDataAccess dataAccess ) {
        this.dataAccess = dataAccess;
    }

    /**
     * Returns the title of the active tab.
     *
     * @return the title of the selected tab
     */
    public String getTitleOfActiveTab() {
        // Only one tab is ever added, so this returns the archive adjustment tab's title.
        return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
    }
}
