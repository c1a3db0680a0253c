/*
 * Drives the media event panel: it fills the media pool, drive, tape label and archive adjustment
 * (inventory) combo boxes from a StartDataAccess on the given connection, and keeps dependent
 * boxes in step when a selection changes. A caller builds it with the panel, which installs the
 * combo box models and listeners, and then calls start(). The spawned thread only reposts run() to
 * the event dispatch thread, where the first fill and preselection happen. Choosing a media pool
 * runs four updates in a fixed order, and choosing a loader in the inventory panel refreshes media
 * types, pools, drive group and drives. Selections and the memorize button are passed to Observers
 * as the ItemEvent or the string "setDefMediaPool"; with a ScheduleDialog, values from its media
 * pools event are preselected and label refresh is delegated to the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.mediasubpanel.MediaInventoryPanel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Klasse MediaEventPanelController
 * 
 */
public class MediaEventPanelController extends Observable implements Runnable {

    private static final long   serialVersionUID = 2733969064499930344L;
    String                      sTitle           = LocalStrings
                                                         .getString("RunMediaDialog.Title_Immediate_start_media_event");       //$NON-NLS-1$
    String                      immediateScheduleName = LocalStrings
                                                         .getString("RunMediaDialog._Immediate");                             //$NON-NLS-1$
    String                      defaultDuration  = null;
    /**
     * Set by start() and cleared by stop(); while it is non-null, start() spawns no second thread.
     */
    Thread                      runner;
    LocalDBConns                dbConnection;
    final String                PRIO             = "0";                                                            //Media-Event haben immer die Prio 0 //$NON-NLS-1$

    private StartDataAccess     dataAccess       = null;
    private ScheduleDataAccess  scheduleDataAccess = null;
    private static SesamLogger  sesamLogger      = SesamLogger.getInstanceForClient();
    private MediaEventPanel     mediaEventPanel  = null;
    /**
     * Model of the main drive combo box; it is refilled in place on each pool selection, whereas
     * the inventory panel handlers swap in fresh local models.
     */
    private StringComboBoxModel driveCBModel     = new StringComboBoxModel();
    private StringComboBoxModel mediaPoolCBModel = new StringComboBoxModel();
    /**
     * Holds the bare tape labels in the same order as visibleLabelCBModel, which adds the loader
     * suffix; only the visible one is attached to a combo box here.
     */
    private StringComboBoxModel hiddenLabelCBModel = new StringComboBoxModel();
    private StringComboBoxModel visibleLabelCBModel = new StringComboBoxModel();
    /**
     * The aa models back the combo boxes of the archive adjustment (inventory) panel and are
     * filled by fillArchivAdjustComboBoxes.
     */
    private StringComboBoxModel aaDriveCBModel   = new StringComboBoxModel();
    private StringComboBoxModel aaMediaPoolCBModel = new StringComboBoxModel();
    private StringComboBoxModel aaLoaderCBModel  = new StringComboBoxModel();
    private StringComboBoxModel aaMediaTypeCBModel = new StringComboBoxModel();
    /**
     * The loader list and barcode table are loaded on the first call to loaderHasBarcodeCapability
     * and reused for the controller's lifetime.
     */
    private HwLoader[]          hwLoaders        = null;
    private Hashtable<String, Boolean> loaderHash = null;
    private ScheduleDialog      scheduleDialog;

    /**
     * Without a ScheduleDialog nothing is preselected from an event, and updateBandLabelCB fills
     * this controller's own label models.
     */
    public MediaEventPanelController(MediaEventPanel mediaEventPanel, LocalDBConns server) {
        this();
        this.mediaEventPanel = mediaEventPanel;
        this.dbConnection = server;
        customInit();
    }

    /**
     * This adapter constructor should be used in ScheduleDialog
     * 
     * @param mediaEventPanel
     * @param dialog
     */
    public MediaEventPanelController(MediaEventPanel mediaEventPanel, ScheduleDialog dialog) {
        this();
        this.mediaEventPanel = mediaEventPanel;
        this.dbConnection = dialog.getDbConnection();
        this.scheduleDialog = dialog;
        customInit();
    }

    /**
     * Must run after mediaEventPanel and dbConnection are set, since every getter goes through the
     * panel and the read-check option is read over the connection. One item listener serves all
     * nine sources and dispatches by identity.
     */
    private void customInit() {
        getLaufwerkCB().setModel(driveCBModel);
        getMedienPoolCB().setModel(mediaPoolCBModel);
        getBandLabelCB().setModel(visibleLabelCBModel);
        getMediaInventoryPanel().getCbMediapool().setModel(aaMediaPoolCBModel);
        getMediaInventoryPanel().getCbDrive().setModel(aaDriveCBModel);
        getMediaInventoryPanel().getCbLoader().setModel(aaLoaderCBModel);
        getMediaInventoryPanel().getMediaType().setModel(aaMediaTypeCBModel);

        MediaEventPanelItemListener lSymItem = new MediaEventPanelItemListener();
        getMedienPoolCB().addItemListener(lSymItem);
        getRbInit().addItemListener(lSymItem);
        getRbCloseTape().addItemListener(lSymItem);
        getRbReadCheck().addItemListener(lSymItem);
        getRbArchivAdjustment().addItemListener(lSymItem);
        getMediaInventoryPanel().getCbMediapool().addItemListener(lSymItem);
        getMediaInventoryPanel().getCbDrive().addItemListener(lSymItem);
        getMediaInventoryPanel().getCbLoader().addItemListener(lSymItem);
        getMediaInventoryPanel().getMediaType().addItemListener(lSymItem);
        MediaEventPanelActionListener lSymAction = new MediaEventPanelActionListener();
        getMediaMemButton().addActionListener(lSymAction);

        // The read-check radio button stays enabled unless the server defaults turn that option
        // off.
        if (!DefaultsAccess.getMediaReadCheckOption(dbConnection)) {
            getRbReadCheck().setEnabled(false);
        }
    }

    /**
     * General constructor
     */
    public MediaEventPanelController() {
        super();
    }

    /**
     * Does nothing while a runner exists, so repeated calls do not fill the boxes twice.
     */
    public void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.setName("RunMediaDialog.runner"); //$NON-NLS-1$
            runner.start();
        }
    }

    /**
     * Only drops the reference, which lets a later start() spawn a new thread; a thread already
     * running is not interrupted.
     */
    public void stop() {
        if (runner != null) {
            runner = null;
        }
    }

    /**
     * Started on the runner thread, which hands the work over to the event dispatch thread.
     */
    public void run() {
        // On the runner thread this just queues the same object on the event dispatch thread and
        // returns; the second call, made on that thread, does the Swing work.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        // Runs first because the pool it selects feeds the drive and label lists that the code
        // below chooses from.
        fillComboBoxes();
        fillArchivAdjustComboBoxes();
        if (scheduleDialog != null) {
            // A null or empty drive in the event leaves the drive chosen by the pool update.
            String sDrive = scheduleDialog.getMediapoolsEvent().getDrive();
            if (sDrive != null && !sDrive.isEmpty()) {
                getMediaEventPanel().getLaufwerkCB().setSelectedItem(sDrive);
            }

            String sMedia = scheduleDialog.getMediapoolsEvent().getLabel();
            if (sMedia != null && !sMedia.isEmpty()) {
                int count = getMediaEventPanel().getBandlabelCB().getItemCount();
                for (int index = 0; index < count; index++) {
                    String item = (String) getMediaEventPanel().getBandlabelCB().getItemAt(index);
                    // Items are matched exactly or with the loader suffix added in
                    // updateBandLabelCB. With items "", "T01", "T010" and label "T01", index 1 is
                    // selected.
                    if (item.equals(sMedia) || item.startsWith(sMedia
                            + LocalStrings.getString("RunMediaDialog.Label_In_loader_"))) { //$NON-NLS-1$
                        getMediaEventPanel().getBandlabelCB().setSelectedIndex(index);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills the pool box with the names of active free data-store pools, with nothing skipped, and
     * picks a pool: the event's pool, else the user's memorized pool, else the first entry. With a
     * non-empty list and no ScheduleDialog it returns right after the fill, without selecting or
     * focusing.
     */
    private void fillComboBoxes() {
        String skipList = ""; //$NON-NLS-1$
        boolean onlyActive = true;

        String[] mediapoolModel = getDataAccess().getDataStoreFreeMediaPoolNames(skipList,
                onlyActive);
        // A null result keeps the items already in the model.
        if (mediapoolModel != null) {
            mediaPoolCBModel.setItems(mediapoolModel);
        }

        if (!mediaPoolCBModel.isEmpty()) {
            if (scheduleDialog == null) {
                return;
            }
            String memPooltag = scheduleDialog.getMediapoolsEvent().getObject();
            if (memPooltag != null && memPooltag.length() > 0) {
                getMedienPoolCB().setSelectedItem(memPooltag);
            } else {
                String mediaPool = getMemorizedMediaPool();
                if (mediaPool != null && mediaPool.length() > 0) {
                    getMedienPoolCB().setSelectedItem(mediaPool);
                } else {
                    getMedienPoolCB().setSelectedIndex(0);
                }
            }
        }
        // Applied after the pool selection, because the pool listener resets the drive box to its
        // first entry.
        if (scheduleDialog != null && scheduleDialog.getMediapoolsEvent() != null) {
            getMediaEventPanel().getLaufwerkCB().setSelectedItem(
                    scheduleDialog.getMediapoolsEvent().getDrive());
        }
        getMedienPoolCB().requestFocus();

    }

    /**
     * Regard comboboxes concerning archive adjustment
     */
    private void fillArchivAdjustComboBoxes() {
        // Builds the inventory panel top-down: loader, then the media types and pools of that
        // loader, then the drive group and drives of the selected pool, then the pool's media
        // type. Each step reads the selection left by the step before, and a null pool or drive
        // lookup ends the method with the later boxes untouched.
        aaLoaderCBModel.setItems(getDataAccess().getLoaderNumsFromHwLoaders());
        getMediaInventoryPanel().getCbLoader().setModel(aaLoaderCBModel);
        // The loader is preselected from the dialog's event only when loaders exist.
        if (getMediaInventoryPanel().getCbLoader().getItemCount() > 0 && scheduleDialog != null) {
            String loaderNum = scheduleDialog.getMediapoolsEvent().getLoader();
            getMediaInventoryPanel().getCbLoader().setSelectedItem(loaderNum);
        }
        // Aktuelle Loader-Auswahl ermitteln
        String loaderNum = (String) getMediaInventoryPanel().getCbLoader().getSelectedItem();
        // Media types are offered for whichever loader is now selected, preselected or not.
        String[] mediaTypeModel = getDataAccess().getMediaTypeByHwLoadersNum(loaderNum);
        aaMediaTypeCBModel.setItems(mediaTypeModel);
        getMediaInventoryPanel().getMediaType().setModel(aaMediaTypeCBModel);
        if (!aaMediaTypeCBModel.isEmpty()) {
            getMediaInventoryPanel().getMediaType().setSelectedIndex(0);
        }
        Vector<?> poolNameAndIdList = getDataAccess().getMediaPoolsNameAndIdByHwLoadersNum(
                loaderNum);
        if (poolNameAndIdList != null) {
            // Entries are {name, id} arrays; only the names are kept and sorted
            // case-insensitively, so "b", "A", "c" become "A", "b", "c".
            List<String> ml = new ArrayList<String>();
            for (int j = 0; j < poolNameAndIdList.size(); j++) {
                String[] poolNameAndIdEntry = (String[]) poolNameAndIdList.elementAt(j);
                ml.add(poolNameAndIdEntry[0]);
            }
            Collections.sort(ml, String.CASE_INSENSITIVE_ORDER);
            aaMediaPoolCBModel.setItems(ml.toArray(new String[ml.size()]));
        }
        getMediaInventoryPanel().getCbMediapool().setModel(aaMediaPoolCBModel);
        if (!aaMediaPoolCBModel.isEmpty()) {
            String data = null;
            if (scheduleDialog != null && scheduleDialog.getMediapoolsEvent() != null) {
                data = scheduleDialog.getMediapoolsEvent().getObject();
            }
            if (data != null && data.length() > 0) {
                getMediaInventoryPanel().getCbMediapool().setSelectedItem(data);
            } else {
                getMediaInventoryPanel().getCbMediapool().setSelectedIndex(0);
            }
        }

        String poolname = (String) getMediaInventoryPanel().getCbMediapool().getSelectedItem();
        // The pool record supplies the id that locates the drive group.
        MediaPool pools = getDataAccess().getMediaPool(poolname);
        if (pools == null) {
            return;
        }

        DriveGroup driveGroup = getDataAccess().getDriveGroupByMediaPoolsId(pools.getPoolId());
        if (driveGroup != null) {
            getMediaInventoryPanel().getTfDriveGroup().setText(driveGroup.getGrpName());
        }

        // Without a drive group there are no drives to list, so the method stops here.
        String[] s = driveGroup != null
                ? getDataAccess().getDriveNumsFromHwDrivesByGrpId(driveGroup.getGrpId()) : null;
        if (s == null) {
            return;
        }
        aaDriveCBModel.setItems(s);
        // Adds a leading empty entry, so drives "1","2" are offered as "", "1", "2" and index 0 is
        // the blank.
        aaDriveCBModel.add(0, ""); //$NON-NLS-1$
        getMediaInventoryPanel().getCbDrive().setModel(aaDriveCBModel);
        if (!driveCBModel.isEmpty()) {
            if (scheduleDialog != null) {
                getMediaInventoryPanel().getCbDrive().setSelectedItem(
                        scheduleDialog.getMediapoolsEvent().getDrive());
            } else {
                getMediaInventoryPanel().getCbDrive().setSelectedIndex(0);
            }
        }
        // The pool's first media type replaces the first-entry choice made for the loader above.
        MediaType[] medias = getDataAccess().getMediaTypesByMediaPoolName(poolname);
        if (medias != null && medias.length > 0) {
            getMediaInventoryPanel().getMediaType().setSelectedItem(medias[0].getMediaType());
        }
    }

    /**
     * Get memorized default media-pool for user.
     * 
     * @return Default-Media-Pool for Media-Events
     */
    private String getMemorizedMediaPool() {
        // Reads the default stored under "media_pool" for the value ClipHandler returns for
        // "user"; a null or empty result makes fillComboBoxes fall back to the first pool.
        String sMediaPool = getDataAccess().getDefaultsValue("media_pool", //$NON-NLS-1$
                ClipHandler.getClipped("user")); //$NON-NLS-1$

        return sMediaPool;
    }

    /**
     * Lokale Item-Events-Klasse
     */
    private class MediaEventPanelItemListener implements ItemListener {
        /**
         * Only SELECTED events are handled, so the deselection of the previous radio button or
         * combo item is ignored.
         */
        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                Object object = event.getSource();
                if (object == MediaEventPanelController.this.getMedienPoolCB())
                    mediaPoolCB_itemStateChanged(event);
                else if (object == MediaEventPanelController.this.getRbInit())
                    rbInit_itemStateChanged(event);
                else if (object == getRbCloseTape())
                    rbCloseTape_itemStateChanged(event);
                else if (object == getRbReadCheck())
                    rbReadCheck_itemStateChanged(event);
                else if (object == getRbArchivAdjustment())
                    rbArchiveAdjustment_itemStateChanged(event);
                else if (object == getMediaInventoryPanel().getCbMediapool())
                    rbAAMediaPoolCB_itemStateChanged(event);
                else if (object == getMediaInventoryPanel().getCbDrive())
                    rbAACBDriveCB_itemStateChanged(event);
                else if (object == getMediaInventoryPanel().getCbLoader())
                    rbAALoaderCB_itemStateChanged(event);
                else if (object == getMediaInventoryPanel().getMediaType())
                    rbAAMediaTypeCB_itemStateChanged(event);
            }
        }
    }

    private void rbCloseTape_itemStateChanged(ItemEvent event) {
        informObservers(event);
    }

    /**
     * Method informObservers
     * 
     * @param s
     */
    public void informObservers(String s) {
        // setChanged must come before each notify, because Observable only notifies after a change
        // mark and clears it once it has notified.
        setChanged();
        notifyObservers(s);
    }

    /**
     * Method informObservers
     * 
     * @param event
     */
    public void informObservers(ItemEvent event) {
        setChanged();
        notifyObservers(event);
    }

    private void rbAAMediaTypeCB_itemStateChanged(ItemEvent event) {
        // Nothing to do yet here
    }

    /**
     * Shows the barcode check boxes only for barcode-capable loaders and clears them otherwise, so
     * a hidden box does not stay selected. It then rebuilds the media types, pools, drive group
     * and drives for the new loader.
     */
    private void rbAALoaderCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            String loaderNum = (String) getMediaInventoryPanel().getCbLoader().getSelectedItem();
            // Prüfen, ob Loader Barcodes unterstützt
            if (loaderHasBarcodeCapability(loaderNum)) {
                getMediaInventoryPanel().getCbAdjustmentByBarcode().setVisible(true);
                getMediaInventoryPanel().getCBIgnoreBarcode().setVisible(true);
            } else {
                getMediaInventoryPanel().getCbAdjustmentByBarcode().setVisible(false);
                getMediaInventoryPanel().getCBIgnoreBarcode().setVisible(false);
                getMediaInventoryPanel().getCbAdjustmentByBarcode().setSelected(false);
                getMediaInventoryPanel().getCBIgnoreBarcode().setSelected(false);
            }
            Vector<?> poolNameAndIdList = getDataAccess().getMediaPoolsNameAndIdByHwLoadersNum(
                    loaderNum);
            // These locals shadow the fields, so fresh models are installed on the inventory boxes
            // and the main drive box model is left alone; the aa pool, drive and media type models
            // are no longer attached afterwards.
            StringComboBoxModel driveCBModel = new StringComboBoxModel();
            StringComboBoxModel mediapoolCBModel = new StringComboBoxModel();
            StringComboBoxModel mediaTypeCBModel = new StringComboBoxModel();

            String[] mediaTypeModel = getDataAccess().getMediaTypeByHwLoadersNum(loaderNum);
            mediaTypeCBModel.setItems(mediaTypeModel);
            getMediaInventoryPanel().getMediaType().setModel(mediaTypeCBModel);
            if (!mediaTypeCBModel.isEmpty()) {
                getMediaInventoryPanel().getMediaType().setSelectedIndex(0);
            }

            if (poolNameAndIdList != null) {
                // Pool names keep the order returned, unlike the sorted first fill.
                for (int j = 0; j < poolNameAndIdList.size(); j++) {
                    String[] poolNameAndIdEntry = (String[]) poolNameAndIdList.elementAt(j);
                    String poolsName = poolNameAndIdEntry[0];
                    mediapoolCBModel.addElement(poolsName);
                }
            }
            getMediaInventoryPanel().getCbMediapool().setModel(mediapoolCBModel);
            if (!mediapoolCBModel.isEmpty()) {
                String data = null;
                if (scheduleDialog != null && scheduleDialog.getMediapoolsEvent() != null) {
                    data = scheduleDialog.getMediapoolsEvent().getObject();
                }
                if (data != null && data.length() > 0) {
                    getMediaInventoryPanel().getCbMediapool().setSelectedItem(data);
                } else {
                    getMediaInventoryPanel().getCbMediapool().setSelectedIndex(0);
                }
            }
            String poolname = (String) getMediaInventoryPanel().getCbMediapool().getSelectedItem();
            // With no pool selected, the drive box is left holding only the blank entry.
            if (poolname == null) {
                driveCBModel.add(0, ""); //$NON-NLS-1$
                getMediaInventoryPanel().getCbDrive().setModel(driveCBModel);
                // Each early exit of this branch informs observers, as does the final call below.
                informObservers(event);
                return;
            }

            MediaPool pools = getDataAccess().getMediaPool(poolname);
            if (pools == null) {
                informObservers(event);
                return;
            }

            DriveGroup driveGroup = getDataAccess().getDriveGroupByMediaPoolsId(pools.getPoolId());
            if (driveGroup != null) {
                getMediaInventoryPanel().getTfDriveGroup().setText(driveGroup.getGrpName());
            }

            String[] s = driveGroup != null
                    ? getDataAccess().getDriveNumsFromHwDrivesByGrpId(driveGroup.getGrpId()) : null;
            if (s == null) {
                informObservers(event);
                return;
            }

            driveCBModel.setItems(s);
            driveCBModel.add(0, ""); //$NON-NLS-1$
            getMediaInventoryPanel().getCbDrive().setModel(driveCBModel);
            if (!driveCBModel.isEmpty()) {
                getMediaInventoryPanel().getCbDrive().setSelectedIndex(0);
            }
        }
        informObservers(event);
    }

    private void rbAACBDriveCB_itemStateChanged(ItemEvent event) {
        // Nothing to do yet here
    }

    /**
     * Refreshes the drive group text and drive list for the chosen inventory pool. Observers are
     * told only when drives were found; a missing pool or drive group returns silently and keeps
     * the old drives.
     */
    private void rbAAMediaPoolCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            StringComboBoxModel driveCBModel = new StringComboBoxModel();
            String poolname = (String) getMediaInventoryPanel().getCbMediapool().getSelectedItem();
            MediaPool pools = getDataAccess().getMediaPool(poolname);
            if (pools == null) {
                return;
            }

            DriveGroup driveGroup = getDataAccess().getDriveGroupByMediaPoolsId(pools.getPoolId());
            if (driveGroup != null) {
                getMediaInventoryPanel().getTfDriveGroup().setText(driveGroup.getGrpName());
            }

            String[] s = driveGroup != null
                    ? getDataAccess().getDriveNumsFromHwDrivesByGrpId(driveGroup.getGrpId()) : null;
            if (s == null) {
                return;
            }

            driveCBModel.setItems(s);
            driveCBModel.add(0, ""); //$NON-NLS-1$
            getMediaInventoryPanel().getCbDrive().setModel(driveCBModel);
            if (!driveCBModel.isEmpty()) {
                getMediaInventoryPanel().getCbDrive().setSelectedIndex(0);
            }
            informObservers(event);
        }
    }

    private void rbArchiveAdjustment_itemStateChanged(ItemEvent event) {
        informObservers(event);
    }

    private void rbReadCheck_itemStateChanged(ItemEvent event) {
        informObservers(event);
    }

    private void rbInit_itemStateChanged(ItemEvent event) {
        informObservers(event);
    }

    /**
     * Event-Methode (ItemEvent) für die Auswahl eines Medienpools. Sobald Pool-Auswahl
     * umspringt, wird die zugehörige Strategie und Gruppe geholt und die BandLabel-Combobox
     * aktualisiert
     * 
     * @param event
     */
    private void mediaPoolCB_itemStateChanged(ItemEvent event) {
        // Runs strategy text, drive group text, drive list and tape labels in that order; each
        // step reads the current pool selection itself.
        mediaPoolCB_itemStateChanged_Interaction1(event);
        mediaPoolCB_itemStateChanged_Interaction2(event);
        mediaPoolCB_itemStateChanged_Interaction3(event);
        mediaPoolCB_itemStateChanged_Interaction5(event);
    }

    private void mediaPoolCB_itemStateChanged_Interaction1(ItemEvent event) {

        if (event.getStateChange() == ItemEvent.SELECTED) {
            String strat = null;
            String s = (String) getMedienPoolCB().getSelectedItem();
            if (s != null) {
                // With no pool selected, the strategy field is set to null.
                strat = getDataAccess().getMediaStrgFromMediaPools(s);
            }
            try {
                getStrategy().setText(strat);
            } catch (Exception oE) {
            }
        }
    }

    private void mediaPoolCB_itemStateChanged_Interaction2(ItemEvent event) {

        if (event.getStateChange() == ItemEvent.SELECTED) {
            String selectedItemName = (String) getMedienPoolCB().getSelectedItem();
            String s = getDataAccess().getGrpNameFromMediaPools(selectedItemName);
            getDriveGroup().setText(s);
        }
    }

    private void mediaPoolCB_itemStateChanged_Interaction3(ItemEvent event) {

        // Aktualisierung der Drive-Combobox abhängig von der Medienauswahl
        if (event.getStateChange() == ItemEvent.SELECTED) {
            // Refilled in place, so the main drive box keeps this same model.
            driveCBModel.clear();
            // SESAM-Laufwerknummern zum Medium on-the-fly holen
            String poolName = (String) getMedienPoolCB().getSelectedItem();
            String[] s = getDataAccess().getDriveNumByMediaPoolName(poolName);
            driveCBModel.setItems(s);
            // The blank entry is appended at the end, unlike the leading blank in the inventory
            // drive box: drives "3","4" give "3", "4", " " with "3" selected.
            driveCBModel.addElement(" "); //$NON-NLS-1$
            if (!driveCBModel.isEmpty()) {
                getLaufwerkCB().setSelectedIndex(0);
            }
        }
    }

    private void mediaPoolCB_itemStateChanged_Interaction5(ItemEvent event) {

        if (event.getStateChange() == ItemEvent.SELECTED) {

            String pool = (String) getMedienPoolCB().getSelectedItem();

            // With a ScheduleDialog the dialog refreshes the labels; otherwise this controller's
            // own models are rebuilt.
            if (scheduleDialog != null) {
                scheduleDialog.updateBandLabelCB(pool);
            } else {
                updateBandLabelCB(pool);
            }
        }
    }

    /**
     * Builds two parallel label lists for the pool: bare labels in the hidden model and labels
     * with the loader suffix in the visible one, both headed by "" so their indices match. For
     * example, T01 in loader 2 and T02 without a loader give hidden "", "T01", "T02" and visible
     * "", "T01" plus suffix plus "2", "T02", with the blank selected.
     */
    public void updateBandLabelCB(String pool) {
        hiddenLabelCBModel.clear();
        visibleLabelCBModel.clear();
        Vector<String> v = new Vector<String>();
        Vector<String> v2 = new Vector<String>();
        // Reads the dataAccess field directly, so it must already have been created through
        // getDataAccess, as the earlier pool listener steps do before this runs.
        Media[] infos = dataAccess.getMediaByPool(pool);
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                Media info = infos[i];
                v.add(info.getLabel());
                StringBuffer sb = new StringBuffer();
                sb.append(info.getLabel());
                if (info.getLoader() != null && info.getLoader().length() > 0) {
                    sb.append(LocalStrings.getString("RunMediaDialog.Label_In_loader_")); //$NON-NLS-1$
                    sb.append(info.getLoader());
                }
                v2.add(sb.toString());
            }
        }
        String[] s = v.toArray(new String[v.size()]);
        hiddenLabelCBModel.setItems(s);
        hiddenLabelCBModel.insertElementAt("", 0); //$NON-NLS-1$

        s = v2.toArray(new String[v2.size()]);
        visibleLabelCBModel.setItems(s);
        visibleLabelCBModel.insertElementAt("", 0); //$NON-NLS-1$

        if (!visibleLabelCBModel.isEmpty()) {
            getBandLabelCB().setSelectedIndex(0);
        }
    }

    /**
     * <h1> ActionListener for this Panel. </h1>
     * 
     * <pre>
     *  <b>Description:</b> EventListener for Media Event Panel
     * </pre>
     */
    class MediaEventPanelActionListener implements ActionListener {

        /**
         * <b>actionPerformed</b>
         * 
         * <pre>
         *  prüft die Quelle des Events und führt beim <b>MediaMem</b>-Button setDefMediaPool aus.
         * </pre>
         * 
         * @param event
         */
        public void actionPerformed(ActionEvent event) {
            // Only the memorize button is handled; other sources are ignored.
            Object object = event.getSource();
            if (object == getMediaEventPanel().getMediaMemButton())
                mediaMemButton_actionPerformed(event);
        }

        /**
         * <b>mediaMemButton_actionPerformed</b>
         * 
         * <pre>
         *  benachrichtigt die Observer mit setDefMediaPool.
         * </pre>
         * 
         * @param event
         */
        private void mediaMemButton_actionPerformed(ActionEvent event) {
            // Observers receive this string rather than an ItemEvent.
            informObservers("setDefMediaPool"); //$NON-NLS-1$

        }
    }

    String getCVSId() {
        return "$Id: MediaEventPanelController.java,v 1.13 2012/08/08 13:38:16 dev Exp $"; //$NON-NLS-1$
    }

    private MediaEventPanel getMediaEventPanel() {
        return mediaEventPanel;
    }

    private MediaInventoryPanel getMediaInventoryPanel() {
        return getMediaEventPanel().getMediaInventoryPanel();
    }

    private JTextField getStrategy() {
        return getMediaEventPanel().getWechselstrategieTextField();
    }

    private JSpinner getPriority() {
        return getMediaEventPanel().getPriority();
    }

    private JComboBox getLaufwerkCB() {
        return getMediaEventPanel().getLaufwerkCB();
    }

    private JTextField getDriveGroup() {
        return getMediaEventPanel().getLaufwerksgruppeField();
    }

    private JButton getMediaMemButton() {
        return getMediaEventPanel().getMediaMemButton();
    }

    private JComboBox getMedienPoolCB() {
        return getMediaEventPanel().getMedienPoolCB();
    }

    private JRadioButton getRbInit() {
        return getMediaEventPanel().getRbInit();
    }

    private JRadioButton getRbArchivAdjustment() {
        return getMediaEventPanel().getRbArchivAdjustment();
    }

    /**
     * Check, if selected loader supports Barcode NOTE: For fast access, method stores info about
     * all loaders in a Hashtable for the lifetime of this controller
     * 
     * @param loaderNumber
     * @return boolean
     */
    private boolean loaderHasBarcodeCapability(String loaderNumber) {
        // Built on the first call from all loaders: a barcode value starting with "1" marks the
        // loader as capable, so "1" gives true and "0" or null give false. Later calls only look
        // up the table, so loader changes made after that are not seen by this controller.
        if (loaderHash == null) {
            loaderHash = new Hashtable<String, Boolean>();
            if (hwLoaders == null) {
                hwLoaders = getDataAccess().getLoaders();
            }
            for (HwLoader loader : hwLoaders) {

                String num = loader.getLoaderNum();
                Boolean barcode;
                if (loader.getBarcode() != null && loader.getBarcode().startsWith("1")) //$NON-NLS-1$
                {
                    barcode = new Boolean(true);
                } else {
                    barcode = new Boolean(false);
                }
                loaderHash.put(num, barcode);
            }
        }
        // loaderNumber must be one of the loader numbers in the table, since the looked-up Boolean
        // is unboxed directly.
        return loaderHash.get(loaderNumber).booleanValue();
    }

    private JRadioButton getRbCloseTape() {
        return getMediaEventPanel().getRbCloseTape();
    }

    private JRadioButton getRbReadCheck() {
        return getMediaEventPanel().getRbReadCheck();
    }

    private JComboBox getBandLabelCB() {
        return getMediaEventPanel().getBandlabelCB();
    }

    /**
     * Fetch the StartDataAccess object or init one (single)
     * 
     * @return dao
     */
    private StartDataAccess getDataAccess() {
        // Created on first use and shared by every lookup in this controller over the same
        // connection.
        if (dataAccess == null) {
            dataAccess = new StartDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     * Method getScheduleDataAccess
     * 
     * @return ScheduleDataAccess
     */
    private ScheduleDataAccess getScheduleDataAccess() {
        if (scheduleDataAccess == null) {
            scheduleDataAccess = new ScheduleDataAccess(getServerConnection());
        }
        return scheduleDataAccess;
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * @return Returns the hiddenLabelCBModel.
     */
    public StringComboBoxModel getHiddenLabelCBModel() {
        // Exposes the bare-label model, whose entries line up by index with the visible label box.
        return hiddenLabelCBModel;
    }
}
