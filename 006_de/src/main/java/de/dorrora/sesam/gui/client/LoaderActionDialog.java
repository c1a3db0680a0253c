/*
 * Shows a modal dialog where the user picks a loader, an action, and a drive, port, slot or media
 * label, then sends that choice as an HwLoadersExActionDto through the connection's data access
 * and closes. When the window opens, run() posts one task to the event thread. That task first
 * calls fillComboboxes, which loads loaders, drives and media and derives maxSlots and maxPorts.
 * It then calls initializeAction, which preselects a radio button and prefills or clears the slot
 * and port text from the LoaderActionData. Item listeners on the radio buttons swap which inputs
 * are visible, and a loader change refills drives and labels in a later event-thread task.
 * start_actionPerformed validates the inputs against the selected action and maxPorts before
 * sending.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.model.type.LoaderContentsObject;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Modal dialog that starts a loader action: import, export, load, unload or clean. Combobox
 * filling is handed to the event thread by a separate runner thread, which is started when the
 * window opens.
 */
public class LoaderActionDialog extends JDialog implements Runnable {

    private static final long serialVersionUID = 5635919039691712115L;

    /**
     * Only checks form: numbers of one to six digits joined by comma or dash, matched against the
     * whole text with no spaces and no leading or trailing separator. For example, "1,3-5" passes,
     * while "1,,3", "3-" and "" fail. Range limits are checked separately by checkForInvalidValue.
     */
    private static final Pattern portAndSlotValuePattern = Pattern.compile("[0-9]{1,6}([,-][0-9]{1,6})*");

    private ContextLogger logger = new ContextLogger(getClass());

    /**
     * Preselections given by the constructor. fillComboboxes selects loader, and fillDrive
     * reselects drive only while it is non-null and data is valid. initializeAction sets drive to
     * null in some inconsistent cases, so a later refill leaves the drive box unselected.
     */
    private de.dorrora.sesam.model.HwDrives drive = null;
    private de.dorrora.sesam.model.HwLoaders loader = null;

    private DefaultButtonPanel buttonPanel;
    /**
     * Created eagerly because the private constructor adds it to the content pane and wires its
     * listeners before any other setup.
     */
    private LoaderActionPanel loaderActionPanel = new LoaderActionPanel();

    /**
     * Set only by the public constructors after this(parent) returns, so getDataAccess works only
     * after construction; the first data access happens from the window-opened path.
     */
    private LocalDBConns dbConnection;
    /**
     * Null until start() creates it; stop() ends it and resets it to null, so start() creates at
     * most one runner at a time.
     */
    private Thread runner;

    /**
     * Highest port number accepted by checkForInvalidValue, derived from the loader's port count
     * minus one. It is 0 when the count is unknown, and 0 turns the range check off. For example,
     * 8 ports give 7, and a single port gives 0, so no upper bound applies.
     */
    private long maxPorts = 0;
    /**
     * Highest slot number, used for the slot label text; start_actionPerformed does not pass it to
     * checkForInvalidValue.
     */
    private long maxSlots = 0;

    /**
     * Initial request that steers the dialog. The first public constructor creates an empty one,
     * and the second takes the caller's. It is read by initializeAction, by fillDrive (isValid)
     * and by fillLabel (port label).
     */
    private LoaderActionData data;

    /**
     * Builds only the layout, listeners and placement. It does not touch data or dbConnection,
     * which the public constructors assign afterwards, so nothing here may load data.
     */
    private LoaderActionDialog(Window parent){
        super(parent);
        setModal(true);
        setTitle(I18n.get("LoaderActionDialog.Title.StartLoaderAction")); //$NON-NLS-1$
        setName(I18n.get("LoaderActionDialog.Title.StartLoaderAction")); //$NON-NLS-1$

        setMinimumSize(new Dimension(700, 400));
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 and 2 are fixed 10-pixel margins and column 1 takes all extra width. The
        // trailing zero-size entries with Double.MIN_VALUE weight are the GridBag filler column
        // and row.
        gridBagLayout.columnWidths = new int[]{10, 0, 10, 0};
        gridBagLayout.rowHeights = new int[]{10, 0, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        getContentPane().setLayout(gridBagLayout);

        GridBagConstraints gbc_buttonGroupPanel = new GridBagConstraints();
        gbc_buttonGroupPanel.fill = GridBagConstraints.BOTH;
        gbc_buttonGroupPanel.insets = new Insets(0, 0, 5, 5);
        gbc_buttonGroupPanel.gridx = 1;
        gbc_buttonGroupPanel.gridy = 1;
        getContentPane().add(loaderActionPanel, gbc_buttonGroupPanel);

        GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
        gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
        gbc_buttonPanel.fill = GridBagConstraints.BOTH;
        gbc_buttonPanel.gridx = 1;
        gbc_buttonPanel.gridy = 2;
        getContentPane().add(getButtonPanel(), gbc_buttonPanel);

        // Opened from an ArchiveDialog, the loader stays on the one passed in, because its
        // combobox cannot be changed.
        if (parent instanceof ArchiveDialog) {
            getLoaderActionPanel().getLoaderCB().setEnabled(false);
        }
        SymAction lSymAction = new SymAction();
        getButtonPanel().getButtonCancel().addActionListener(lSymAction);
        getButtonPanel().getButtonStart().addActionListener(lSymAction);

        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        // One listener serves all radio buttons and comboboxes; SymItem dispatches on the event
        // source.
        SymItem lSymItem = new SymItem();
        getLoaderActionPanel().getLabelCB().addItemListener(lSymItem);
        getLoaderActionPanel().getLoaderCB().addItemListener(lSymItem);
        getLoaderActionPanel().getExportRB().addItemListener(lSymItem);
        getLoaderActionPanel().getImportRB().addItemListener(lSymItem);
        getLoaderActionPanel().getLoadPortRB().addItemListener(lSymItem);
        getLoaderActionPanel().getLoadLabelRB().addItemListener(lSymItem);
        getLoaderActionPanel().getUnloadRB().addItemListener(lSymItem);
        getLoaderActionPanel().getCleanRB().addItemListener(lSymItem);
        getLoaderActionPanel().getDriveCB().addItemListener(lSymItem);

        // Reuses the bounds Placer stored for this dialog if there are any, else centers it;
        // doDisposeAction saves the bounds back on close.
        if (!Placer.retrieveBounds(this)){
            Placer.centerScreen(this);
        }
    }

    /**
     * @return the loaderActionPanel
     */
    private LoaderActionPanel getLoaderActionPanel() {
        return loaderActionPanel;
    }

    /**
     * Starts from an empty LoaderActionData, so initializeAction sees no preselection and
     * data.isValid() decides whether the invalid-initialization hint appears.
     */
    public LoaderActionDialog(Window parent, HwLoaders loaders, HwDrives hwDrive,
            LocalDBConns dbConnection) {
        this(parent);
        data = new LoaderActionData();
        loader = loaders;
        drive = hwDrive;
        this.dbConnection = dbConnection;
        // A null setting counts as not visible, because only Boolean.TRUE shows the clean radio
        // button.
        if (!Boolean.TRUE.equals(DefaultsAccess.isCleanTapeActionVisible(dbConnection))) {
            loaderActionPanel.getCleanRB().setVisible(false);
        }
        // Title variant 0 in no-master mode, otherwise variant 1 with the server name. setName
        // then uses the same key without arguments, replacing the name set in the private
        // constructor.
        if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(I18n.get("LoaderActionDialog.Title", 0)); //$NON-NLS-1$
        } else {
            setTitle(I18n.get("LoaderActionDialog.Title", 1, dbConnection.getServerName())); //$NON-NLS-1$
        }
        setName(I18n.get("LoaderActionDialog.Title")); //$NON-NLS-1$
    }

    /**
     * Unlike the other public constructor, this one does not consult the clean-tape default, so
     * the clean radio button stays visible.
     */
    public LoaderActionDialog(Window parent, HwLoaders loaders,
            HwDrives drive,
            LoaderActionData loaderActionData,
            LocalDBConns dbConnection
            ) {
        this(parent);
        this.loader = loaders;
        this.drive = drive;
        this.data = loaderActionData;
        this.dbConnection = dbConnection;
        if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(I18n.get("LoaderActionDialog.Title", 0)); //$NON-NLS-1$
        } else {
            setTitle(I18n.get("LoaderActionDialog.Title", 1, dbConnection.getServerName())); //$NON-NLS-1$
        }
        setName(I18n.get("LoaderActionDialog.Title")); //$NON-NLS-1$
    }
    /**
     * The null check keeps a second windowOpened from starting another runner. The runner only
     * posts work to the event thread and then ends.
     */
    private void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.setName("LoaderActionDialog.runner"); //$NON-NLS-1$
            runner.start();
        }
    }

    /**
     * Clears the field after stopping, so a later start() can create a fresh runner.
     */
    private void stop() {
        if (runner != null) {
            runner.stop();
            runner = null;
        }
    }

    /**
     * All Swing work is posted with invokeLater because this runs on the runner thread. The wait
     * cursor is set and reset inside that same event-thread task. fillComboboxes must come first
     * so the drive and label boxes are filled before initializeAction selects radio buttons and
     * clears fields.
     */
    @Override
    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                fillComboboxes();
                // The hint is shown here for invalid data, and initializeAction may set it again
                // in several of its branches.
                if (!data.isValid()) {
                    showInvalidInitializationMessage();
                }
                initializeAction(data);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Puts the hint into the panel's message area with the info icon instead of opening a dialog,
     * so initialization is not blocked.
     */
    private void showInvalidInitializationMessage() {
        getLoaderActionPanel().setMessage(
                I18n.get("LoaderActionDialog.Message.InvalidInitialization"),  //$NON-NLS-1$
                ImageRegistry.getInstance().getImageIcon("info")); //$NON-NLS-1$
    }

    /**
     * Chooses the start radio button and prefills or clears the slot and port fields from data,
     * switching on data.getLoaderContentsObject(). With a null value the switch is skipped and
     * only the final table-selection check runs. The radio button selection fires the item
     * listeners, which adjust field visibility.
     */
    private void initializeAction(LoaderActionData data) {
        LoaderContentsObject value = data.getLoaderContentsObject();
        String portOrDriveLabelValue = null;
        String slotLabel = data.getSlotLabel();
        String portLabel = data.getPortLabel();
        String barcodeLabel = data.getBarcodeLabel();
        List<Long> slotValues = data.getSlotValues();
        List<Long> portValues = data.getPortValues();
        // The target label feeds every later choice between load and unload (DRIVE) or export and
        // import (PORT); it stays null when data has none.
        if (data.getTargetLabel() != null) {
            portOrDriveLabelValue = data.getTargetLabel();
        }
        if (value != null) {
            // Both fields start from the data's built texts, and the branches below clear them
            // where the combination does not fit the chosen action.
            getLoaderActionPanel().getSlot().setText(data.buildSlotValues());
            getLoaderActionPanel().getPort().setText(data.buildPortValues());
            switch (value) {
            case DRIVE:
                // More than one slot value with a drive: the drive selection and slot text are
                // cleared and the hint shown, though the branches below still run.
                if (slotValues.size() > 1) {
                    showInvalidInitializationMessage();
                    getLoaderActionPanel().getDriveCB().setSelectedItem(null);
                    getLoaderActionPanel().getSlot().setText(null);
                }
                // A slot or barcode label together with a target label: load by port is selected,
                // both texts are cleared and drive is set to null so a later fillDrive does not
                // reselect it.
                if ((StringUtils.isNotBlank(slotLabel)||StringUtils.isNotBlank(barcodeLabel)) &&
                        StringUtils.isNotBlank(portOrDriveLabelValue)) {
                    showInvalidInitializationMessage();
                    getLoaderActionPanel().getLoadPortRB().setSelected(true);
                    getLoaderActionPanel().getSlot().setText(null);
                    getLoaderActionPanel().getPort().setText(null);
                    drive = null;
                    getLoaderActionPanel().getDriveCB().setSelectedItem(null);
                } else if (slotValues.size() > 0
                        && StringUtils.isBlank(slotLabel)
                        && StringUtils.isBlank(barcodeLabel)
                        && StringUtils.isBlank(portOrDriveLabelValue)) {
                    showInvalidInitializationMessage();
                    getLoaderActionPanel().getUnloadRB().setSelected(true);
                    drive = null;
                    getLoaderActionPanel().getSlot().setText(data.buildSlotValues());
                    getLoaderActionPanel().getDriveCB().setSelectedItem(null);
                    if (slotValues.size() == 1) {
                        getLoaderActionPanel().getSlot().setText(null);
                        getLoaderActionPanel().getPort().setText(null);
                        slotValues.clear();
                    }
                } else if (StringUtils.isNotBlank(slotLabel)
                        && StringUtils.isBlank(portOrDriveLabelValue)
                        || (StringUtils.isBlank(portOrDriveLabelValue))) {
                    getLoaderActionPanel().getLoadPortRB().setSelected(true);
                } else if (StringUtils.isNotBlank(portOrDriveLabelValue)) {
                    getLoaderActionPanel().getUnloadRB().setSelected(true);
                } else {
                    getLoaderActionPanel().getLoadLabelRB().setSelected(true);
                }
                // Checked after the radio choice above, so a cleaning request overrides it.
                if (Boolean.TRUE.equals(data.getIsCleaning())) {
                    getLoaderActionPanel().getCleanRB().setSelected(true);
                }
                break;
            // A nonblank slot label leads to export when a port label or slot values exist, and
            // otherwise to load by label.
            case PORT:
                if (StringUtils.isNotBlank(slotLabel)) {
                    if (StringUtils.isNotEmpty(portLabel)) {
                        getLoaderActionPanel().getExportRB().setSelected(true);
                    } else if (CollectionUtils.isNotEmpty(slotValues)) {
                        getLoaderActionPanel().getExportRB().setSelected(true);
                    } else {
                        getLoaderActionPanel().getLoadLabelRB().setSelected(true);
                    }
                } else if (CollectionUtils.isNotEmpty(portValues)) {
                    if (StringUtils.isEmpty(portOrDriveLabelValue)) {
                        if (CollectionUtils.isEmpty(slotValues)) {
                            getLoaderActionPanel().getExportRB().setSelected(true);
                        } else {
                            showInvalidInitializationMessage();
                            if (StringUtils.isNotEmpty(slotLabel)) {
                                getLoaderActionPanel().getExportRB().setSelected(true);
                            } else {
                                getLoaderActionPanel().getImportRB().setSelected(true);
                            }
                            getLoaderActionPanel().getSlot().setText(null);
                            getLoaderActionPanel().getPort().setText(null);
                            slotValues.clear();
                        }
                    } else {
                        getLoaderActionPanel().getImportRB().setSelected(true);
                    }
                    // Slot and port lists of different sizes cannot be paired, so the port text is
                    // dropped. For example, slots [3,4,5] with ports [1,2] keep the slot text and
                    // clear the port. Equal sizes clear both only when data is invalid.
                    if (CollectionUtils.isNotEmpty(slotValues)
                            && CollectionUtils.isNotEmpty(portValues)
                            && slotValues.size() != portValues.size()) {
                        getLoaderActionPanel().getPort().setText(null);
                    } else if (!data.isValid()){
                        getLoaderActionPanel().getPort().setText(null);
                        getLoaderActionPanel().getSlot().setText(null);
                    }
                } else if (StringUtils.isNotBlank(portOrDriveLabelValue)) {
                    getLoaderActionPanel().getImportRB().setSelected(true);
                } else {
                    getLoaderActionPanel().getExportRB().setSelected(true);
                }
                // With both labels set, the slot text is rebuilt and the port text cleared in
                // either branch. Slot text survives only for several slots with one port; for
                // example, slots [2,3] with port [1] keep "slot" but clear "port".
                if (StringUtils.isNotEmpty(slotLabel) && StringUtils.isNotEmpty(portLabel)) {
                    getLoaderActionPanel().getSlot().setText(data.buildSlotValues());
                    if (slotValues.size() > 1 && portValues.size() == 1) {
                        getLoaderActionPanel().getPort().setText(null);
                    } else {
                        getLoaderActionPanel().getPort().setText(null);
                        getLoaderActionPanel().getSlot().setText(null);
                    }
                } else if (StringUtils.isBlank(portOrDriveLabelValue) && StringUtils.isNotBlank(slotLabel)) {
                    getLoaderActionPanel().getSlot().setText(data.buildSlotValues());
                    if (slotValues.size() != portValues.size()) {
                        getLoaderActionPanel().getPort().setText(null);
                    }
                } else if (portValues.size() != slotValues.size() && CollectionUtils.isEmpty(slotValues)
                        && CollectionUtils.isNotEmpty(slotValues)) {
                    getLoaderActionPanel().getImportRB().setSelected(true);
                    getLoaderActionPanel().getPort().setText(null);
                }
                break;
            // A slot entry always starts as export, and its slot text is kept only while data is
            // valid.
            case SLOT:
                getLoaderActionPanel().getExportRB().setSelected(true);
                if (!data.isValid()){
                    getLoaderActionPanel().getSlot().setText(null);
                }
                break;
            default:
                break;
            }
        }
        // Applies to every kind, including a null one: an invalid table selection empties both
        // fields last, overriding the prefills above.
        if(!data.isTableSelectionValid()){
            getLoaderActionPanel().getSlot().setText(null);
            getLoaderActionPanel().getPort().setText(null);
        }
    }

    /**
     * Shared by all show*Message helpers: a modal error dialog with the loader-handling title,
     * which blocks until the user closes it.
     */
    private void errorMessage(String s){
        JXOptionPane.showMessageDialog(this,
                s, I18n.get("LoaderActionDialog.Dialog.HandleLoader"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
    }

    private void showEnterAllInputMessage(){
        errorMessage(I18n.get("Message.InputMissing")); //$NON-NLS-1$
    }

    private void showNoDrivesMessage(){
        errorMessage(I18n.get("LoaderActionDialog.Message.StillNoDrives")); //$NON-NLS-1$
    }

    private void showInvalidDrivesMessage(){
        errorMessage(I18n.get("LoaderActionDialog.Message.InvalidDrive")); //$NON-NLS-1$
    }

    private void showInvalidPortMessage(){
        errorMessage(I18n.get("LoaderActionDialog.Message_Invalid_Port")); //$NON-NLS-1$
    }

    /**
     * Reports the value that checkForInvalidValue threw together with the limit. For example, port
     * text "9" with maxPorts 7 shows 9 and 7.
     */
    private void showInvalidPortMessage(String port, long maxPorts){
        errorMessage(MessageFormat.format(I18n.get("LoaderActionDialog.Message_Invalid_Port_max_exceeded"), port, maxPorts)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void showInvalidSlotMessage(){
        errorMessage(I18n.get("LoaderActionDialog.Message_Invalid_Slot")); //$NON-NLS-1$
    }

    /**
     * Informs the user after the start request. The final argument 3 is passed as the timeout for
     * TimedJOptionPane, so the dialog closes without user input.
     */
    private void showStartActionMessage(){
        String sTitle = I18n.get("LoaderActionDialog.Dialog.HandleLoader"); //$NON-NLS-1$
        Object message = I18n.get("LoaderActionDialog.Dialog.LoaderActionStarted"); //$NON-NLS-1$
        TimedJOptionPane.showTimeoutDialog(this, message, sTitle, JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, null, 3);
    }
    /**
     * Called from run(), which hands it to the event thread. Slot and port labels show the
     * highest index, count minus one. For example, 24 slots show 23, and inputs up to 23 pass
     * checkForInvalidValue.
     */
    private void fillComboboxes() {
        // Every call asks the data access anew, so the loader list reflects the server at the
        // moment the window opens.
        List<HwLoaders> loaderNums = getDataAccess().getHwLoaders();

        LabelComboBoxModel<HwLoaders> model = getLoaderActionPanel().getLoaderCB().model();
        model.setItems(loaderNums);

        // Selecting the loader fires loaderCB_itemStateChanged, which queues another fillDrive and
        // fillLabel. Calling both here as well fills the drive and label boxes right away, before
        // initializeAction runs in the same event-thread task.
        if (!getLoaderActionPanel().getLoaderCB().isEmpty()) {
            getLoaderActionPanel().getLoaderCB().setSelectedItem(loader);
            fillDrive();
            fillLabel();
            // This is queued behind fillDrive() and the refill queued by the loader combobox
            // listener, which set maxSlots from getSlots() alone, so the order matters:
            // recomputing here lets getMaxSlots() win whenever it is set.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Reset first so a loader without either count yields the plain label and 0,
                    // not a value left over from fillDrive.
                    maxSlots = 0;
                    if (model.getSelectedItem().getMaxSlots() != null) {
                        maxSlots = model.getSelectedItem().getMaxSlots();
                    } else if (model.getSelectedItem().getSlots() != null) {
                        maxSlots = model.getSelectedItem().getSlots();
                    }
                    // A count of 0 or less keeps the plain label without a number and leaves
                    // maxSlots at 0 or below.
                    if (maxSlots > 0) {
                        maxSlots = maxSlots - 1;
                        getLoaderActionPanel().getSlotLabel().setText(I18n.get("LoaderActionDialog.Label.Slot0", maxSlots)); //$NON-NLS-1$
                    }else{
                        getLoaderActionPanel().getSlotLabel().setText(I18n.get("LoaderActionDialog.Label.Slot")); //$NON-NLS-1$
                    }
                    // Same port derivation as in fillDrive, repeated so both values are refreshed
                    // together after the queued refill.
                    if (model.getSelectedItem().getPorts() != null) {
                        maxPorts = model.getSelectedItem().getPorts();
                        if (maxPorts > 0) {
                            maxPorts = maxPorts - 1;
                            getLoaderActionPanel().getPortLabel().setText(I18n.get("LoaderActionDialog.Label.Port0", maxPorts)); //$NON-NLS-1$
                        }else{
                            getLoaderActionPanel().getPortLabel().setText(I18n.get("LoaderActionDialog.Label.Port")); //$NON-NLS-1$
                        }
                    } else {
                        maxPorts = 0;
                    }
                }
            });

        } else {
            // Without any loader, the loader box and Start are disabled, so start_actionPerformed,
            // which reads the selected loader, cannot be triggered.
            getLoaderActionPanel().getLoaderCB().setEnabled(false);
            getButtonPanel().getButtonStart().setEnabled(false);
        }
    }

    /**
     * Also switches Start on or off as a side effect. Start is disabled when the drive box is
     * empty and enabled otherwise, even for actions that need no drive.
     */
    private boolean loaderHasNoDrives() {
        if (getLoaderActionPanel().getDriveCB().getItemCount() == 0) {
            getButtonPanel().getButtonStart().setEnabled(false);
            return true;
        }
        getButtonPanel().getButtonStart().setEnabled(true);
        return false;
    }

    /**
     * Refills the drive box for the selected loader's id, so a loader must be selected. It then
     * derives maxSlots from getSlots() alone and maxPorts from getPorts(), each as count minus one
     * and 0 when the count is missing.
     */
    private void fillDrive() {
        LabelComboBoxModel<HwDrives> modelDrives = getLoaderActionPanel().getDriveCB().model();
        LabelComboBoxModel<HwLoaders> modelLoader = getLoaderActionPanel().getLoaderCB().model();
        modelDrives.removeAllElements();
        HwLoaders loaderNum = modelLoader.getSelectedItem();

        List<HwDrives> v = getDataAccess().getDriveNumsFromHwDrivesByLoaderNum(loaderNum.getId());
        modelDrives.setItems(v);

        // The constructor's drive is reselected only for valid data, so invalid initial data
        // leaves the drive box without a selection.
        if (drive != null && data.isValid()) {
            getLoaderActionPanel().getDriveCB().setSelectedItem(drive);
        }
        if (!modelLoader.isEmpty()) {
            if (modelLoader.getSelectedItem().getSlots() != null) {
                maxSlots = modelLoader.getSelectedItem().getSlots();
                if (maxSlots > 0) {
                    maxSlots = maxSlots - 1;
                    getLoaderActionPanel().getSlotLabel().setText(I18n.get("LoaderActionDialog.Label.Slot0", maxSlots)); //$NON-NLS-1$
                }else{
                    getLoaderActionPanel().getSlotLabel().setText(I18n.get("LoaderActionDialog.Label.Slot")); //$NON-NLS-1$
                }
            } else {
                maxSlots = 0;
            }

            if (modelLoader.getSelectedItem().getPorts() != null) {
                maxPorts = modelLoader.getSelectedItem().getPorts();
                if (maxPorts > 0) {
                    maxPorts = maxPorts - 1;
                    getLoaderActionPanel().getPortLabel().setText(I18n.get("LoaderActionDialog.Label.Port0", maxPorts)); //$NON-NLS-1$
                }else{
                    getLoaderActionPanel().getPortLabel().setText(I18n.get("LoaderActionDialog.Label.Port")); //$NON-NLS-1$
                }
            } else {
                maxPorts = 0;
            }

        }
    }

    /**
     * Replaces the media list with those filtered by the selected loader's id. It then preselects
     * only when data carries a nonblank port label, using that label as the media name; otherwise
     * the refreshed list has no selection.
     */
    private void fillLabel() {
        LabelComboBoxModel<Media> modelLabel = getLoaderActionPanel().getLabelCB().model();
        modelLabel.removeAllElements();
        HwLoaders lader = getLoaderActionPanel().getLoaderCB().model().getSelectedItem();
        MediaFilter filter = new MediaFilter();
        filter.setLoader(lader.getId());
        List<Media> media  = getDataAccess().filterMedia(filter);
        modelLabel.setItems(media);
        String portLabelValue = data.getPortLabel();
        if(StringUtils.isNotBlank(portLabelValue)){
            modelLabel.setSelectedItem(new Media(portLabelValue));
        }
    }

    /**
     * Passing true restricts the dialog to actions that use a drive. If export, import or load by
     * port was selected, load by label is selected first so the selection does not stay on a
     * button that is about to be disabled. Passing false re-enables those buttons without changing
     * the selection.
     */
    private void switchRadioButtons(boolean b) {
        if (b && (getLoaderActionPanel().getExportRB().isSelected()
                || getLoaderActionPanel().getImportRB().isSelected() || getLoaderActionPanel().getLoadPortRB().isSelected())){
            getLoaderActionPanel().getLoadLabelRB().setSelected(true);
        }
        getLoaderActionPanel().getExportRB().setEnabled(!b);
        getLoaderActionPanel().getImportRB().setEnabled(!b);
        getLoaderActionPanel().getLoadPortRB().setEnabled(!b);

    }

    /**
     * Dispatches Cancel and Start by comparing the event source with the button panel's buttons.
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == getButtonPanel().getButtonCancel())
                cancel_actionPerformed(event);
            else if (object == getButtonPanel().getButtonStart())
                start_actionPerformed(event);
        }
    }

    /**
     * Cancel only saves the bounds and disposes; no request is sent.
     */
    private void cancel_actionPerformed(java.awt.event.ActionEvent event) {
        cancel_actionPerformed_Interaction1(event);
    }

    private void cancel_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Splits the text at commas and dashes and checks each number against the range 0 to maxValue,
     * throwing the first value outside it as the exception message. Only the ends of a range are
     * checked. For example, "2-9,4" with maxValue 7 throws "9". A maxValue of 0 or less skips
     * every check, and a NumberFormatException from a part is ignored.
     */
    private void checkForInvalidValue(String input, long maxValue) throws Exception{
        String[] parts = input.split("[,-]"); //$NON-NLS-1$
        for(int i=0; i < parts.length; i++) {
            String part = parts[i];
            if (part != null) {
                if (part.startsWith(",") || part.startsWith("-")) { //$NON-NLS-1$ //$NON-NLS-2$
                    part = part.substring(1);
                }
                if (part.matches("[0-9]+") && maxValue > 0) { //$NON-NLS-1$
                    try {
                        long value = Long.parseLong(part);
                        boolean isValid = value >= 0 && value <= maxValue;
                        if (!isValid) {
                            throw new Exception(Long.toString(value));
                        }
                    } catch (NumberFormatException nfe) {}
                }
            }
        }
    }

    /**
     * Reads the current selections, checks the inputs the chosen action needs, fills an
     * HwLoadersExActionDto and sends it through getHwLoadersDao().start. On success it shows the
     * timed notice and disposes the dialog. A failed check returns early and leaves the dialog
     * open, in most cases after resetting the Start cursor.
     */
    private void start_actionPerformed(java.awt.event.ActionEvent event) {
        String method = "start_actionPerformed"; //$NON-NLS-1$

        getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        HwLoaders loader = (HwLoaders)getLoaderActionPanel().getLoaderCB().getSelected();
        Long loaderID = loader.getId();
        SMLoaderAction action = null;
        String drivenum = null;
        String slotLabel = null;
        HwDrives drive = null;

        // get drive num
        drive = (HwDrives) getLoaderActionPanel().getDriveCB().getSelected();

        // The drive is checked only while the drive box is visible, that is, for the load, unload
        // and clean layouts. A NumberFormatException from getId disables Start and aborts with the
        // invalid-drive message.
        if (getLoaderActionPanel().getDriveCB().isVisible()) {
            if (drive != null) {
                try {
                    drive.getId();
                } catch (NumberFormatException nfe) {
                    getButtonPanel().getButtonStart().setEnabled(false);
                    getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    showInvalidDrivesMessage();
                    return;
                }
            }
        }

        // Filled in per action: import and export set the port text, load, clean and unload set
        // the drive number, and every action sets the slot. Action and loader id are added just
        // before sending.
        HwLoadersExActionDto entry = new HwLoadersExActionDto();
        // get action
        if (getLoaderActionPanel().getImportRB().isSelected()) {
            action = SMLoaderAction.IMPORT;

            // get port
            drivenum = getLoaderActionPanel().getPort().getText();
            if(drivenum == null) {
                getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                showInvalidPortMessage();
                return;
            }
            else {
                Matcher matcher = portAndSlotValuePattern.matcher(drivenum);
                if (!matcher.matches()) {
                    getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    showInvalidPortMessage();
                    return;
                } else {
                    try {
                        checkForInvalidValue(drivenum, maxPorts);

                    } catch (Exception e) {
                        getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        showInvalidPortMessage(e.getMessage(), maxPorts);
                        return;
                    }
                }
            }
            entry.setPort(drivenum);
        } else if (getLoaderActionPanel().getExportRB().isSelected()) {
            action = SMLoaderAction.EXPORT;

            // get port
            drivenum = getLoaderActionPanel().getPort().getText();
            if(drivenum == null) {
                getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                showInvalidPortMessage();
                return;
            }
            else {
                Matcher matcher = portAndSlotValuePattern.matcher(drivenum);
                if (!matcher.matches()) {
                    getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    showInvalidPortMessage();
                    return;
                } else {
                    try {
                        checkForInvalidValue(drivenum, maxPorts);

                    } catch (Exception e) {
                        getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        showInvalidPortMessage(e.getMessage(), maxPorts);
                        return;
                    }
                }
            }
            entry.setPort(drivenum);
        } else if (getLoaderActionPanel().getLoadPortRB().isSelected() || getLoaderActionPanel().getLoadLabelRB().isSelected()) {
            action = SMLoaderAction.LOAD;

            if (drive == null){
                showInvalidDrivesMessage();
                return;
            }

            drivenum = String.valueOf(drive.getId());
            entry.setDriveNum(Long.valueOf(drivenum));
        } else {
            if (getLoaderActionPanel().getCleanRB().isSelected()) {
                action = SMLoaderAction.CLEAN;

                if (drive == null){
                    showInvalidDrivesMessage();
                    return;
                }

                drivenum = String.valueOf(drive.getId());
                entry.setDriveNum(Long.valueOf(drivenum));
            } else {
                action = SMLoaderAction.UNLOAD;

                if (drive == null){
                    showInvalidDrivesMessage();
                    return;
                }

                drivenum = String.valueOf(drive.getId());
                entry.setDriveNum(Long.valueOf(drivenum));
            }
        }

        // get slot label
        if (getLoaderActionPanel().getLoadLabelRB().isSelected()) {
            if(getLoaderActionPanel().getLabelCB().getSelectedItem()!=null){
                slotLabel = getLoaderActionPanel().getLabelCB().model().getSelectedItem().getName();
                entry.setSlot(slotLabel);
            }
        } else {
            // The slot text is trimmed. Unload and clean may send an empty slot, but every other
            // action needs one.
            slotLabel = getLoaderActionPanel().getSlot().getText().trim();
            boolean isSlotRequired = !getLoaderActionPanel().getUnloadRB().isSelected()
                    &&  !getLoaderActionPanel().getCleanRB().isSelected();
            if (isSlotRequired && slotLabel == null) {
                getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                showInvalidSlotMessage();
                return;
            }
            entry.setSlot(slotLabel);
        }

        //Pruefung auf Richtigkeit der Eingabe
        if (slotLabel == null) {
            getLoaderActionPanel().getLabelCB().requestFocus();
            showEnterAllInputMessage();
        }
        else if (drivenum.equals("")) {                          //$NON-NLS-1$
            getLoaderActionPanel().getPort().requestFocus();
            showEnterAllInputMessage();
        }
        else if (StringUtils.isBlank(slotLabel) && !getLoaderActionPanel().getUnloadRB().isSelected()
                && !getLoaderActionPanel().getCleanRB().isSelected()) {
            getLoaderActionPanel().getSlot().requestFocus();
            showEnterAllInputMessage();
        }
        else{
            // This reassignment only changes the value written to the debug log below; entry
            // already received the slot through setSlot.
            if (StringUtils.isBlank("")) { //$NON-NLS-1$
                slotLabel = "9999"; //$NON-NLS-1$
            }
            logger.debug(method,
                    I18n.get("LoaderActionDialog.Message_sm_loader_parameter_") + loaderID
                    + I18n.get("LoaderActionDialog.Message_p2_action_") + action
                    + I18n.get("LoaderActionDialog.Message_p3_drive_") + drivenum
                    + I18n.get("LoaderActionDialog.Message_p4_slot_label_") + slotLabel); //$NON-NLS-1$

            // Loader id and action are set last, after all inputs have passed the checks.
            entry.setAction(action);
            entry.setId(loaderID);

            // A ServiceException goes to ExceptionHandler, and the success notice and disposal
            // below still follow.
            try {
                getDataAccess().getHwLoadersDao().start(entry);
             } catch (ServiceException e) {
                 ExceptionHandler.handleException(e);
             }


            showStartActionMessage();
            doDisposeAction();
        }
        // Runs on every path that reaches the end, including after disposal and after the
        // missing-input messages.
        getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Routes each item event by source identity; each handler ignores events that are not of the
     * SELECTED type.
     */
    private class SymItem implements ItemListener {

        @Override
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == getLoaderActionPanel().getLoaderCB())
                loaderCB_itemStateChanged(event);
            else if (object == getLoaderActionPanel().getExportRB())
                exportRB_itemStateChanged(event);
            else if (object == getLoaderActionPanel().getImportRB())
                importRB_itemStateChanged(event);
            else if (object == getLoaderActionPanel().getLoadPortRB())
                loadPortRB_itemStateChanged(event);
            else if (object == getLoaderActionPanel().getUnloadRB())
                unloadRB_itemStateChanged(event);
            else if (object == getLoaderActionPanel().getLoadLabelRB())
                loadLabelRB_itemStateChanged(event);
            else if (object == getLoaderActionPanel().getLabelCB())
                labelCB_itemStateChanged(event);
            else if (object == getLoaderActionPanel().getCleanRB())
                cleanRB_itemStateChanged(event);
            else if (object == getLoaderActionPanel().getDriveCB())
                driveCB_itemStateChanged(event);
        }
    }

    /**
     * Only selection events count. A loader with id 0 limits the actions through
     * switchRadioButtons. The drive and label refill is queued with invokeLater, so it runs after
     * the current event handling and then warns if the new loader has no drives.
     */
    private void loaderCB_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switchRadioButtons(Long.valueOf(0L).equals(((HwLoaders) getLoaderActionPanel().getLoaderCB().getItem(event)).getId()));
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    fillDrive();
                    fillLabel();
                    if (loaderHasNoDrives()) {
                        showNoDrivesMessage();
                    }
                }
            });
        }
    }

    /**
     * Export uses port and slot text: the drive controls and label box are hidden, and the slot
     * field is made editable.
     */
    private void exportRB_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        if (getLoaderActionPanel().getExportRB().isSelected()) {
            getLoaderActionPanel().getDriveLabel().setVisible(false);
            getLoaderActionPanel().getDriveCB().setVisible(false);

            getLoaderActionPanel().getPortLabel().setVisible(true);
            getLoaderActionPanel().getPort().setVisible(true);

            getLoaderActionPanel().getSlot().setEnabled(true);
            getLoaderActionPanel().getSlot().setEditable(true);
            getLoaderActionPanel().getSlotLabel().setVisible(true);
            getLoaderActionPanel().getSlot().setVisible(true);
            getLoaderActionPanel().getLabellabel().setVisible(false);
            getLoaderActionPanel().getLabelCB().setVisible(false);
        }
    }

    /**
     * Clean is offered only for a drive whose clean bit is TRUE. A null or false bit disables
     * clean, and if clean was selected, selection moves to load by port. A null drive changes
     * nothing.
     */
    private void driveCB_itemStateChanged(java.awt.event.ItemEvent event){
        if (event.getStateChange() == ItemEvent.SELECTED) {
            HwDrives drive = (HwDrives)getLoaderActionPanel().getDriveCB().getItem(event);
            Optional.ofNullable(drive).ifPresent(opDrive -> {
                if (!Boolean.TRUE.equals(opDrive.getCleanBit())) {
                    getLoaderActionPanel().getCleanRB().setEnabled(false);
                    if (getLoaderActionPanel().getCleanRB().isSelected()) {
                        getLoaderActionPanel().getLoadPortRB().setSelected(true);
                    }
                } else {
                    getLoaderActionPanel().getCleanRB().setEnabled(true);
                }
            });
        }
    }

    /**
     * Import shows the same inputs as export: port and slot text, without drive or label box.
     */
    private void importRB_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        if (getLoaderActionPanel().getImportRB().isSelected()) {
            getLoaderActionPanel().getDriveLabel().setVisible(false);
            getLoaderActionPanel().getDriveCB().setVisible(false);

            getLoaderActionPanel().getPortLabel().setVisible(true);
            getLoaderActionPanel().getPort().setVisible(true);

            getLoaderActionPanel().getSlot().setEnabled(true);
            getLoaderActionPanel().getSlot().setEditable(true);
            getLoaderActionPanel().getSlotLabel().setVisible(true);
            getLoaderActionPanel().getSlot().setVisible(true);
            getLoaderActionPanel().getLabellabel().setVisible(false);
            getLoaderActionPanel().getLabelCB().setVisible(false);
        }
    }

    /**
     * Load by port shows the drive and slot text and hides the port field.
     */
    private void loadPortRB_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        if (getLoaderActionPanel().getLoadPortRB().isSelected()) {
            getLoaderActionPanel().getDriveLabel().setVisible(true);
            getLoaderActionPanel().getDriveCB().setVisible(true);

            getLoaderActionPanel().getPortLabel().setVisible(false);
            getLoaderActionPanel().getPort().setVisible(false);

            getLoaderActionPanel().getSlot().setEnabled(true);
            getLoaderActionPanel().getSlot().setEditable(true);
            getLoaderActionPanel().getSlotLabel().setVisible(true);
            getLoaderActionPanel().getSlot().setVisible(true);
            getLoaderActionPanel().getLabellabel().setVisible(false);
            getLoaderActionPanel().getLabelCB().setVisible(false);
        }
    }

    /**
     * Load by label swaps the slot field for the media box and clears its selection first, so the
     * user must choose a label again. Clearing fires no SELECTED event, so the slot text is not
     * touched. pack() resizes the dialog because different components are now visible.
     */
    private void loadLabelRB_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        if (getLoaderActionPanel().getLoadLabelRB().isSelected()) {
            if(getLoaderActionPanel().getLabelCB().getSelectedItem()!=null){
                getLoaderActionPanel().getLabelCB().setSelectedItem(null);
            }
            getLoaderActionPanel().getDriveLabel().setVisible(true);
            getLoaderActionPanel().getDriveCB().setVisible(true);

            getLoaderActionPanel().getPortLabel().setVisible(false);
            getLoaderActionPanel().getPort().setVisible(false);

            getLoaderActionPanel().getSlot().setEnabled(false);
            getLoaderActionPanel().getSlot().setEditable(false);
            getLoaderActionPanel().getSlotLabel().setVisible(false);
            getLoaderActionPanel().getSlot().setVisible(false);
            getLoaderActionPanel().getLabellabel().setVisible(true);
            getLoaderActionPanel().getLabelCB().setVisible(true);
        }
        pack();
    }

    /**
     * Choosing a media label empties the slot text so only one slot source remains.
     */
    private void labelCB_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            getLoaderActionPanel().getSlot().setText(""); //$NON-NLS-1$
        }
    }

    /**
     * Unload shows drive and slot text like load by port; the slot is optional in
     * start_actionPerformed.
     */
    private void unloadRB_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        if (getLoaderActionPanel().getUnloadRB().isSelected()) {
            getLoaderActionPanel().getDriveLabel().setVisible(true);
            getLoaderActionPanel().getDriveCB().setVisible(true);

            getLoaderActionPanel().getPortLabel().setVisible(false);
            getLoaderActionPanel().getPort().setVisible(false);

            getLoaderActionPanel().getSlot().setEnabled(true);
            getLoaderActionPanel().getSlot().setEditable(true);
            getLoaderActionPanel().getSlotLabel().setVisible(true);
            getLoaderActionPanel().getSlot().setVisible(true);
            getLoaderActionPanel().getLabellabel().setVisible(false);
            getLoaderActionPanel().getLabelCB().setVisible(false);
        }
    }

    /**
     * Clean shows drive and slot text like unload and likewise allows an empty slot.
     */
    private void cleanRB_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        if (getLoaderActionPanel().getCleanRB().isSelected()) {
            getLoaderActionPanel().getDriveLabel().setVisible(true);
            getLoaderActionPanel().getDriveCB().setVisible(true);

            getLoaderActionPanel().getPortLabel().setVisible(false);
            getLoaderActionPanel().getPort().setVisible(false);

            getLoaderActionPanel().getSlot().setEnabled(true);
            getLoaderActionPanel().getSlot().setEditable(true);
            getLoaderActionPanel().getSlotLabel().setVisible(true);
            getLoaderActionPanel().getSlot().setVisible(true);
            getLoaderActionPanel().getLabellabel().setVisible(false);
            getLoaderActionPanel().getLabelCB().setVisible(false);
        }
    }

    /**
     * Starts the runner when this dialog opens and stops it on closing; events from other windows
     * are ignored.
     */
    private class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {

            Object object = event.getSource();
            if (object == LoaderActionDialog.this)
                LoaderActionDialog_windowOpened(event);
        }

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {

            Object object = event.getSource();
            if (object == LoaderActionDialog.this)
                LoaderActionDialog_windowClosing(event);
        }
    }

    /**
     * The runner has to start after the window is open, since its posted task fills and preselects
     * the visible components. Focus then goes to Cancel. Exceptions from either step are
     * swallowed.
     */
    private void LoaderActionDialog_windowOpened(java.awt.event.WindowEvent event) {

        try {
            start();
        } catch (Exception e) {
        }

        try {
            getButtonPanel().getButtonCancel().requestFocus();
        } catch (Exception e) {
        }

    }

    /**
     * Stops the runner before disposing; any exception is ignored, so closing never reports an
     * error.
     */
    private void LoaderActionDialog_windowClosing(java.awt.event.WindowEvent event) {

        try {
            stop();
            doDisposeAction();
        } catch (Exception e) {
        }

    }

    /**
     * Saves the bounds before dispose so the next dialog can reopen at the same place through
     * Placer.retrieveBounds.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);

            dispose();
        } catch (Exception e) {
        }
    }

    /**
     * Created on the first call, which comes from the private constructor, and reused afterwards,
     * so listeners and later enable calls all refer to the same buttons.
     */
    private DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            int[] buttons = { 6, 5 };
            buttonPanel = new DefaultButtonPanel(buttons);
        }
        return buttonPanel;
    }

    /**
     * Depends on dbConnection, which is null until a public constructor has finished, so calls are
     * valid only after construction.
     */
    private RMIDataAccess getDataAccess(){
        return dbConnection.getAccess();
    }
}
