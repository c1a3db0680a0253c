/*
 * A modal Swing dialog that collects the settings for an archive adjustment (inventory) of one
 * loader and sends them to the server as a LoaderInventoryDto. The public constructor builds the
 * layout and stores the loader and connection. Loading starts only when the window opens: runOnce
 * fills media pools, media types, slot range, barcode options and storage pools from the database,
 * then the drive group and drives of the selected pool. Item and key listeners keep shared fields
 * such as inventoryAction and ignoreBarcodeString in step with the controls. Start validates the
 * fields, builds the DTO from those fields and the controls, calls the loaders service, shows a
 * timed notice and disposes the dialog.
 */
package de.dorrora.sesam.gui.client.dialogs.inventory;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LoaderLicenseCheck;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.sesam.model.type.LoaderInventoryAction;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class Inventory extends JDialog {
    private static final long serialVersionUID = -8991497074682529260L;

    /**
     * One logger per instance, used to record the service's reply to a started inventory action.
     */
    private final ContextLogger logger = new ContextLogger(getClass());

    private final Window parent;
    private HwLoaders hwLoader;

    private final InventoryPanel mainPanel = new InventoryPanel();

    private final JButton buttonStart = UIFactory.createJButton(I18n.get("Button.Start"));
    private final JCancelButton buttonCancel = UIFactory.createCancelButton();

    /**
     * Starts as NO and is updated by autoIni_itemStateChanged and again by start_actionPerformed
     * just before the DTO is built.
     */
    private LoaderInventoryAction inventoryAction = LoaderInventoryAction.NO;
    private LocalDBConns connection;
    /**
     * A copy of hwLoader's id, set once by the public constructor; loader 0 gets special slot and
     * barcode handling.
     */
    private Long loaderNum;

    /**
     * Holds "yes" or "no"; "yes" becomes checkLabel=true in the DTO. It is forced to "yes" for
     * loader 0 and for loaders without a barcode reader, and otherwise follows the ignore-barcode
     * checkbox.
     */
    private String ignoreBarcodeString = "yes";

    /**
     * Builds the layout only; no data is loaded here. Media type and intro-mode controls start
     * disabled until auto-initialisation is ticked, Take is preselected, and both barcode
     * checkboxes stay hidden until fillDialog decides from the loader. Saved bounds are restored
     * if Placer finds any, otherwise the dialog is centred.
     */
    private Inventory(Window parent) {
        super(parent);
        this.parent = parent;
        this.setMinimumSize(UIFactory.verifyDimension(new Dimension(480, 560)));
        setModal(true);
        setVisible(false);
        getContentPane().setLayout(new BorderLayout(5, 5));

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        mainPanel.getDrivePool().setEditable(false);
        mainPanel.getLabelMediaType().setEnabled(false);
        mainPanel.getMediaType().setEnabled(false);
        mainPanel.getLabelIntroMode().setEnabled(false);
        mainPanel.getIntroModeTake().setSelected(true);
        mainPanel.getIntroModeTake().setEnabled(false);
        mainPanel.getIntroModeOver().setEnabled(false);
        mainPanel.getCBIgnoreBarcode().setVisible(false);
        mainPanel.getCbAdjustmentByBarcode().setVisible(false);

        JPanel buttonPanel = UIFactory.createJPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonPanel.add(buttonStart);
        buttonCancel.setText(I18n.get("Button.Close"));
        buttonPanel.add(buttonCancel);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        SymAction lSymAction = new SymAction();
        buttonStart.addActionListener(lSymAction);
        buttonCancel.addActionListener(lSymAction);

        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        SymKey aSymKey = new SymKey();
        // The key listener filters typed characters in the slot-range field, see
        // firstSlotField_keyTyped.
        mainPanel.getFirstSlotField().addKeyListener(aSymKey);

        SymItem lSymItem = new SymItem();
        // The media pool combo gets its listener later, in runOnce, so filling it here or in
        // fillDialog does not trigger the selection handler.
        mainPanel.getAutoIni().addItemListener(lSymItem);
        mainPanel.getCBIgnoreBarcode().addItemListener(lSymItem);

        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
    }

    /**
     * Both arguments are required (checked only by assertions). In master mode the title also
     * names the connection's server and passes 1 to the text key, otherwise 0 with no server name.
     */
    public Inventory(Window parent, HwLoaders hwLoader, LocalDBConns connection) {
        this(parent);
        assert connection != null;
        this.connection = connection;
        assert hwLoader != null;
        this.hwLoader = hwLoader;
        this.loaderNum = hwLoader.getId();
        if (ServerConnectionManager.isMasterMode()) {
            this.setTitle(I18n.get("Inventory.Title.ArchiveAdjustmentOf",hwLoader.getDisplayLabel(), 1,connection.getServerName()));
        } else {
            this.setTitle(I18n.get("Inventory.Title.ArchiveAdjustmentOf",hwLoader.getDisplayLabel(), 0));
            }
        this.setName(I18n.get("Inventory.Title.Dialog"));
    }

    /**
     * Runs once, queued from windowOpened, so the dialog is already on screen while data loads. If
     * no media pool ends up selected (including after a failed pool lookup in fillDialog), an
     * error is shown and the dialog is disposed.
     */
    private void runOnce() {
        fillDialog();
        MediaPools mediaPool = (MediaPools) mainPanel.getMediaPool().getSelected();
        if (mediaPool != null) {
            if (!fillDriveGroupAndDrive(mediaPool)) {
                doDisposeAction();
            }
        } else {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("Inventory.Dialog.NoMediaPoolsDataAvailableForLoader"),
                    I18n.get("Inventory.Dialog.ArchiveAdjustment"),
                    JOptionPane.ERROR_MESSAGE);
            doDisposeAction();
        }
        SymItem lSymItem = new SymItem();
        // Registered only now, after the pool list has been filled, so later user selections
        // refresh the drive group, drives and storage pools.
        mainPanel.getMediaPool().addItemListener(lSymItem);
        checkSlotsLicence();
        buttonCancel.requestFocus();
    }

    /**
     * If the license check fails, a dialog is shown and Start is disabled, so only Close remains
     * usable.
     */
    private void checkSlotsLicence() {
        LoaderLicenseCheck clc = new LoaderLicenseCheck();
        boolean isLicensed = clc.licenseAllowsArchiveAdjustment(parent, connection);
        if (!isLicensed) {
            clc.showSlotLicenseExeededDialog(parent);
            buttonStart.setEnabled(false);
        }
    }

    /**
     * fill dialog values with values out of DB
     */
    private void fillDialog() {
        List<MediaPools> pools = null;
        try {
            // On a ServiceException the error is handled and the whole fill is skipped; runOnce
            // then finds no selected pool and closes the dialog.
            pools = connection.getAccess().getMediaPoolsDao().getByLoader(hwLoader.getId());
        } catch (ServiceException e) {
            ExceptionHandler.handleException(e);
            return;
        }

        // Clone and read pools are removed before the list reaches the combo box. If the list is
        // empty or null, the combo box is left untouched.
        if (CollectionUtils.isNotEmpty(pools)) {
            // no clone and read mediapools
            pools.removeIf(p ->
                    MediaPoolType.CLONE.equals(p.getType()) ||
                    MediaPoolType.READ.equals(p.getType()));

            mainPanel.getMediaPool().setItems(pools);
        }

        // Must come after setItems, because the storage pools are looked up by the label of the
        // media pool selected at that point.
        fillStoragePoolComboBox();

        List<MediaTypes> mediaTypes = connection.getAccess().getMediaTypeByHwLoadersNum(loaderNum);

        for (MediaTypes mt : mediaTypes) {
            mainPanel.getMediaType().addItem(mt.getName());
        }
        // The first media type is preselected so the Start validation, which requires a selected
        // type, can pass without user input.
        if (mainPanel.getMediaType().getItemCount() > 0) {
            mainPanel.getMediaType().setSelectedIndex(0);
        }

        // Loader 0 gets the open range "0-" and ignores barcodes without offering the checkboxes;
        // start_actionPerformed strips the trailing '-', sending "0".
        if (loaderNum.longValue() == 0L) {
            /* loader 0, always ignore barcode */
            mainPanel.getFirstSlotField().setText("0-");
            ignoreBarcodeString = "yes";
            mainPanel.getCBIgnoreBarcode().setVisible(false);
            mainPanel.getCbAdjustmentByBarcode().setVisible(false);
        } else {
            String slotRange = getDefaultSlotRange();
            mainPanel.getFirstSlotField().setText(slotRange);
            Boolean withBarcode = hwLoader.getBarcode();
            // Loaders without a barcode reader behave like loader 0 here. Loaders with one default
            // to not ignoring barcodes and show both checkboxes.
            if (!withBarcode) {
                ignoreBarcodeString = "yes";
                mainPanel.getCBIgnoreBarcode().setVisible(false);
                mainPanel.getCbAdjustmentByBarcode().setVisible(false);
            } else {
                ignoreBarcodeString = "no";
                mainPanel.getCBIgnoreBarcode().setVisible(true);
                mainPanel.getCbAdjustmentByBarcode().setVisible(true);
            }
        }
        // The storage pool label and combo stay visible only for loaders whose control type is
        // DIR_VIRT.
        if (!LoaderCtrlType.DIR_VIRT.equals(hwLoader.getCtrl())) {
            mainPanel.getLabelStoragePool().setVisible(false);
            mainPanel.getStoragePool().setVisible(false);
        }
    }

    /**
     * Covers every slot, counting from 0: a loader with 24 slots gives "0-23". A loader with no
     * slot count gives "0-0".
     */
    private String getDefaultSlotRange() {
        Long slots = hwLoader.getSlots();
        if (slots == null) {
            return "0-0";
        }
        return "0-" + (slots - 1L);
    }

    @SuppressWarnings("deprecation")
    private void fillStoragePoolComboBox() {
        // Clears any previous entries first, so a pool without a selection or without locations
        // leaves the combo empty rather than stale.
        mainPanel.getStoragePool().removeAllItems();
        mainPanel.getStoragePool ().setSelectedItem(null);
        String mediapool = mainPanel.getMediaPool().getSelectedLabel();
        if (mediapool == null) {
            return;
        }
        List<MediapoolLocations> mediapoolLocations = connection.getAccess().getLocationsFromMediapoolRelation(mediapool);
        mainPanel.getStoragePool().setItems(mediapoolLocations);
    }

    /**
     * get the first drive from the newly selected DriveGroup of the selected
     * MediaPool and set as the selected Drive
     *
     * @param mp
     *            (MediaPools)MediaPools db bean
     */
    private boolean fillDriveGroupAndDrive(MediaPools mp) {
        // Returns false only for a null pool, after showing the error. A pool whose drive group
        // cannot be found clears the drive group text, and start_actionPerformed then refuses to
        // start because that text is blank.
        mainPanel.getDrive().removeAllItems();
        if (mp == null) {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("Inventory.Dialog.NoMediaPoolsDataAvailableForLoader"),
                    I18n.get("Inventory.Dialog.ArchiveAdjustment"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        DriveGroups driveGroup = connection.getAccess().getDriveGroupByGrpId(mp.getDriveGroupId());
        if (driveGroup != null) {
            mainPanel.getDrivePool().setText(driveGroup.getName());
            List<HwDrives> drives = connection.getAccess().getHwDrivesByDriveGroup(driveGroup.getId());
            if (drives != null) {
                // Drives are sorted with HwDrives.sorter() so that index 0, preselected below, is
                // the first drive in that order.
                drives.sort(HwDrives.sorter());
            }
            mainPanel.getDrive().setItems(drives);
        } else {
            mainPanel.getDrivePool().setText("");
        }
        // The first drive, if any, is preselected. The drive list is cleared first, so a pool
        // without a drive group keeps no stale drives.
        if (mainPanel.getDrive().getItemCount() > 0) {
            mainPanel.getDrive().setSelectedIndex(0);
        }
        return true;
    }

    /**
     * Routes button clicks by source: Start runs the validation and submit, Close only disposes.
     */
    private class SymAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (buttonStart.equals(object))
                start_actionPerformed();
            else if (buttonCancel.equals(object))
                cancel_actionPerformed();
        }
    }

    /**
     * Sets a wait cursor on the Start button and restores it at the end of both the submit and the
     * validation-failure branch.
     */
    private void start_actionPerformed() {
        String method = "start_actionPerformed";
        buttonStart.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // check that all necessary fields are not empty
        String testStr = null;
        boolean isOk = true;
        // The checks run in order: drive group text, media type, media pool label. The first blank
        // value stops the chain, and a single message covers all three.
        testStr = mainPanel.getDrivePool().getText();
        if (StringUtils.isBlank(testStr)) {
            isOk = false;
        } else {
            testStr = (String) mainPanel.getMediaType().getSelectedItem();
            if (StringUtils.isBlank(testStr))
                isOk = false;
            else {
            testStr = mainPanel.getMediaPool().getSelectedLabel();
            if (StringUtils.isBlank(testStr))
                isOk = false;
            }
        }
        // evaluate settings if start is possible
        if (mainPanel.getAutoIni().isSelected()) {
            if (mainPanel.getIntroModeTake().isSelected()) {
                inventoryAction = LoaderInventoryAction.TAKE;
            } else if (mainPanel.getIntroModeOver().isSelected()) {
                inventoryAction = LoaderInventoryAction.OVERWRITE;
            }
        } else {
            inventoryAction = LoaderInventoryAction.NO;
        }
        if (isOk) { // this section is processed only if all fields are not empty (s. above)
            MediapoolLocations sStoragePool = (MediapoolLocations) mainPanel.getStoragePool().getSelected();
                Long loaderNumber = loaderNum;
            String driveGroup = mainPanel.getDrivePool().getText();
            String volumnType = (String) mainPanel.getMediaType().getSelectedItem();
            String slotArea = mainPanel.getFirstSlotField().getText();
            // An open range such as "0-" is sent as "0"; a full range such as "0-23" is sent
            // unchanged.
            if (slotArea.endsWith("-")) {
                slotArea = slotArea.substring(0, slotArea.length() - 1);
            }
                String mediaPool = mainPanel.getMediaPool().getSelectedLabel();
            boolean labelFlag = false;
            Long driveNum = null;
            if ("yes".equals(ignoreBarcodeString)) {
                labelFlag = true;
            }
            if (mainPanel.getDrive() != null && mainPanel.getDrive().getSelected() != null) {
                driveNum = ((HwDrives) mainPanel.getDrive().getSelected()).getId();
            }
            // Sent as true only when adjustment by barcode is ticked, otherwise null rather than
            // false; fastMode is always sent as null.
            Boolean adjustWithBarcode = null;
            if (mainPanel.getCbAdjustmentByBarcode().isSelected()) {
                adjustWithBarcode = true;
            }
            Boolean fastMode = null;
            LoaderInventoryDto dto = new LoaderInventoryDto();
            dto.setAction(inventoryAction);
            dto.setBarCode(adjustWithBarcode);
            dto.setCheckLabel(labelFlag);
            dto.setDrive(driveNum);
            dto.setDriveGroup(driveGroup);
            dto.setFastMode(fastMode);
            dto.setLoader(loaderNumber);
            dto.setMediaPool(mediaPool);
            // Without a selected storage pool, an empty location name is sent.
            dto.setPoolLocation(sStoragePool != null ? sStoragePool.getName() : "");
            dto.setSlotArea(slotArea);
            dto.setVolumeType(volumnType);

            try {
                // The service's result string is only logged. A ServiceException is handed to
                // ExceptionHandler, and the timed notice and dispose still follow.
                String result = connection.getAccess().getLoadersService().startInventoryAction(dto);
                logger.info(method, result);
            } catch (ServiceException e) {
                ExceptionHandler.handleException(e);
            }

            TimedJOptionPane.showTimeoutDialog(this,
                    I18n.get("Inventory.Dialog.LoaderActionStarted"),
                    getTitle(),
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null,
                    null,
                    3);
            doDisposeAction();
                } else {
            JXOptionPane.showMessageDialog(this,
                    I18n.get("Inventory.Dialog.PleaseEnterAllNecessaryInputFields"),
                    I18n.get("Inventory.Dialog.ArchiveAdjustment"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        buttonStart.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void cancel_actionPerformed() {
        doDisposeAction();
    }

    /**
     * Forwards open and close events of this dialog only: opening schedules the data load, closing
     * saves the bounds and disposes.
     */
    private class SymWindow extends WindowAdapter
    {
        @Override
        public void windowOpened(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == Inventory.this)
                Inventory_windowOpened(event);
        }

        @Override
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == Inventory.this)
                Inventory_windowClosing(event);
        }
    }

    private void Inventory_windowOpened(WindowEvent event) {
        // Queued with invokeLater so loading, and any error dialog it raises, runs after the open
        // event has finished.
        SwingUtilities.invokeLater(this::runOnce);
    }

    private void Inventory_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    /**
     * Every way of closing goes through here, so the window bounds are saved for the next opening
     * via Placer.retrieveBounds.
     */
    private void doDisposeAction() {
        Placer.saveBounds(this);
        dispose();
    }

    /**
     * One listener instance serves the media pool combo, the auto-initialisation checkbox and the
     * ignore-barcode checkbox, and dispatches by event source.
     */
    private class SymItem implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();
            if (mainPanel.getMediaPool().equals(object))
                mediaPool_itemStateChanged(event);
            else if (mainPanel.getAutoIni().equals(object))
                autoIni_itemStateChanged(event);
            else if (mainPanel.getCBIgnoreBarcode().equals(object))
                ignoreBarcode_itemStateChanged(event);
        }
    }

    private void mediaPool_itemStateChanged(ItemEvent event)
    {
        // A selection change fires both DESELECTED and SELECTED; only SELECTED is handled, so the
        // drives and storage pools are reloaded once per change.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            mediaPool_itemStateChanged_Interaction1(event);
            fillStoragePoolComboBox();
        }
    }

    private void mediaPool_itemStateChanged_Interaction1(ItemEvent event)
    {
        // Uses the item carried by the event, falling back to the combo's current selection when
        // it yields none.
        MediaPools pool = (MediaPools) mainPanel.getMediaPool().getItem(event);
        fillDriveGroupAndDrive(pool != null ? pool : (MediaPools) mainPanel.getMediaPool().getSelected());
        // Re-applies the loader-0 rule that barcodes are always ignored and the barcode checkboxes
        // stay hidden.
        if (loaderNum.equals(0L)) {
            ignoreBarcodeString = "yes";
            mainPanel.getCBIgnoreBarcode().setVisible(false);
            mainPanel.getCbAdjustmentByBarcode().setVisible(false);
        }
    }

    private void autoIni_itemStateChanged(ItemEvent event)
    {
        // Ticking enables intro mode and media type and sets the action to YES. If adjustment by
        // barcode is also ticked, intro mode is locked to Take. Unticking disables them again and
        // sets NO.
        if (mainPanel.getAutoIni().isSelected()) {
            mainPanel.getLabelIntroMode ().setEnabled(true);
            mainPanel.getIntroModeOver().setEnabled(true);
            mainPanel.getIntroModeTake().setEnabled(true);
            mainPanel.getLabelMediaType().setEnabled(true);
            mainPanel.getMediaType().setEnabled(true);
            inventoryAction = LoaderInventoryAction.YES;
            if (mainPanel.getCbAdjustmentByBarcode().isSelected()) {
                mainPanel.getLabelIntroMode().setEnabled(false);
                mainPanel.getIntroModeOver().setEnabled(false);
                mainPanel.getIntroModeOver().setSelected(false);
                mainPanel.getIntroModeTake().setEnabled(false);
                mainPanel.getIntroModeTake().setSelected(true);
                }
                            } else {
            mainPanel.getLabelIntroMode ().setEnabled(false);
            mainPanel.getIntroModeOver().setEnabled(false);
            mainPanel.getIntroModeTake().setEnabled(false);
            mainPanel.getLabelMediaType().setEnabled(false);
            mainPanel.getMediaType().setEnabled(false);
            inventoryAction = LoaderInventoryAction.NO;
        }
    }

    /**
     * Mirrors the checkbox into ignoreBarcodeString, which start_actionPerformed turns into the
     * DTO's checkLabel flag.
     */
    private void ignoreBarcode_itemStateChanged(ItemEvent event) {
        if (mainPanel.getCBIgnoreBarcode().isSelected()) {
            ignoreBarcodeString = "yes";
        } else {
            ignoreBarcodeString = "no";
        }
    }

    /**
     * Key filter for the slot-range field only; other components are ignored even if the listener
     * were attached to them.
     */
    private class SymKey extends KeyAdapter
    {
        @Override
        public void keyTyped(KeyEvent event)
        {
            Object object = event.getSource();
            if (object == mainPanel.getFirstSlotField())
                firstSlotField_keyTyped(event);
        }
    }

    /**
     * Digits always pass. Other characters pass only if their code is at most 45, which includes
     * '-', ',', space and control keys such as backspace, or if they are the delete character.
     * Anything else, for example '.' (46) or a letter, is consumed and never reaches the field.
     */
    private void firstSlotField_keyTyped(KeyEvent event)
    {
                char c = event.getKeyChar();

                if (c < '0' || c > '9'){
                        if (c <= 45)// ASCII-code of '-' is 45
                                return;
                        else if (c != '\u007f')// ASCII-code of '<Del>' is 127
                                event.consume();
                }
    }

}
