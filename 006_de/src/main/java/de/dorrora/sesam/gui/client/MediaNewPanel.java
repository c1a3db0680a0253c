/*
 * Builds a form for entering a new medium: pool and storage selection, drive, read-only details
 * about that drive, media type, an introduce mode and a way of assigning the label number, all
 * laid out in one GridBagLayout grid. The constructor runs initialize, which places every label
 * directly and every input through a lazy getter, so all fields are filled once construction
 * returns. The package-private getters give the surrounding code access to the same component
 * instances that sit in the grid. setConfigElementsForDataStore hides or shows the rows that it
 * lists after the panel is built.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel holding the input components; the components themselves carry no listeners or values from
 * this class beyond the initial selections and read-only flags.
 */
public class MediaNewPanel extends JPanel {

    private static final long serialVersionUID = 1307581272011614942L;
    /**
     * Section header above the two introduce-mode radio buttons; created only in initialize, so it
     * is null before construction finishes.
     */
    private SubSectionHeaderLabel labelIntromode;
    /**
     * Section header above the label-number choices; created only in initialize like the other
     * label fields.
     */
    private SubSectionHeaderLabel numberLabel;
    private SepLabel mediaPoolLabel;
    private SepLabel laufwerkLabel;
    private SepComboBox<HwDrives> driveNum;
    private SepLabel laderLabel;
    private JTextField loaderNum;
    private SepLabel typLabel;
    private SepLabel deviceLabel;
    private SepLabel clientLabel;
    private SepLabel mediaTypeLabel;
    private SepComboBox<MediaPools> mediaPool;
    private JTextField typ;
    private JTextField device;
    private JTextField client;
    private SepComboBox<MediaTypes> mediaType;
    private JRadioButton nextFreeRB;
    private JRadioButton fromCodeRB;
    private JRadioButton intromodeOver;
    private JRadioButton intromodeTake;
    private JTextField label;

    /**
     * Like the other inputs, created on the first call to its getter and reused on every later
     * call.
     */
    private SepComboBox<DataStores> storagePool;
    private SepLabel labelStoragePool;
    private SepComboBox<MediapoolLocations> mediapoolLocationsCB;

    /**
     * Create the panel.
     */
    public MediaNewPanel() {
        // Every field is created here, which setConfigElementsForDataStore depends on, because it
        // touches the label fields directly rather than through getters.
        initialize();
    }

    private void initialize() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Eight columns: 0 and 6 are 5-pixel side margins, 1 to 5 hold content, and the last entry
        // is a zero-width filler.
        gridBagLayout.columnWidths = new int[] {5, 15, 15, 0, 0, 0, 5, 0};
        // Seventeen rows: row 0 is a 10-pixel top margin, rows 1 to 14 hold content, row 15 is a
        // 5-pixel bottom margin and row 16 is a zero-height filler.
        gridBagLayout.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0};
        // Only column 5 has a nonzero weight, so extra width goes to whatever reaches into column
        // 5, which is every input spanning columns 4 to 5 and the label text field.
        gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        // All content rows have zero weight, so extra height is not spread between the rows; the
        // MIN_VALUE in the last slot only keeps the filler row from being fully rigid.
        gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        // Field captions span columns 2 to 3 and their inputs span columns 4 to 5, with a 5-pixel
        // gap below and to the right of each cell.
        mediaPoolLabel = UIFactory.createSepLabel(I18n.get("MediaNew.Label.MediaPool"));
        GridBagConstraints gbc_mediaPoolLabel = new GridBagConstraints();
        gbc_mediaPoolLabel.gridwidth = 2;
        gbc_mediaPoolLabel.fill = GridBagConstraints.BOTH;
        gbc_mediaPoolLabel.insets = new Insets(0, 0, 5, 5);
        gbc_mediaPoolLabel.gridx = 2;
        gbc_mediaPoolLabel.gridy = 1;
        add(mediaPoolLabel, gbc_mediaPoolLabel);

        GridBagConstraints gbc_mediaPool = new GridBagConstraints();
        gbc_mediaPool.gridwidth = 2;
        gbc_mediaPool.fill = GridBagConstraints.BOTH;
        gbc_mediaPool.insets = new Insets(0, 0, 5, 5);
        gbc_mediaPool.gridx = 4;
        gbc_mediaPool.gridy = 1;
        // Inputs are added through their getters, which create the component the first time;
        // adding the fields directly here would add null.
        add(getMediaPoolCB(), gbc_mediaPool);

        // This caption is a fixed string, unlike the other captions, which are looked up through
        // I18n.
        labelStoragePool = UIFactory.createSepLabel("Storagepool");
        GridBagConstraints gbc_labelStoragePool = new GridBagConstraints();
        gbc_labelStoragePool.gridwidth = 2;
        gbc_labelStoragePool.fill = GridBagConstraints.BOTH;
        gbc_labelStoragePool.insets = new Insets(0, 0, 5, 5);
        gbc_labelStoragePool.gridx = 2;
        gbc_labelStoragePool.gridy = 2;
        add(labelStoragePool, gbc_labelStoragePool);

        GridBagConstraints gbc_storagePool = new GridBagConstraints();
        gbc_storagePool.gridwidth = 2;
        gbc_storagePool.fill = GridBagConstraints.BOTH;
        gbc_storagePool.insets = new Insets(0, 0, 5, 5);
        gbc_storagePool.gridx = 4;
        gbc_storagePool.gridy = 2;
        add(getStoragePoolCB(), gbc_storagePool);

        GridBagConstraints gbc_mediapoolLocationsCB = new GridBagConstraints();
        gbc_mediapoolLocationsCB.gridwidth = 2;
        gbc_mediapoolLocationsCB.fill = GridBagConstraints.BOTH;
        gbc_mediapoolLocationsCB.insets = new Insets(0, 0, 5, 5);
        gbc_mediapoolLocationsCB.gridx = 4;
        gbc_mediapoolLocationsCB.gridy = 2;
        add(getMediapoolLocationsCB(), gbc_mediapoolLocationsCB);

        laufwerkLabel = UIFactory.createSepLabel(I18n.get("Label.Drive"));
        GridBagConstraints gbc_laufwerkLabel = new GridBagConstraints();
        gbc_laufwerkLabel.gridwidth = 2;
        gbc_laufwerkLabel.fill = GridBagConstraints.BOTH;
        gbc_laufwerkLabel.insets = new Insets(0, 0, 5, 5);
        gbc_laufwerkLabel.gridx = 2;
        gbc_laufwerkLabel.gridy = 3;
        add(laufwerkLabel, gbc_laufwerkLabel);

        GridBagConstraints gbc_driveNum = new GridBagConstraints();
        gbc_driveNum.gridwidth = 2;
        gbc_driveNum.fill = GridBagConstraints.BOTH;
        gbc_driveNum.insets = new Insets(0, 0, 5, 5);
        gbc_driveNum.gridx = 4;
        gbc_driveNum.gridy = 3;
        add(getDriveNumCB(), gbc_driveNum);

        typLabel = UIFactory.createSepLabel(I18n.get("Label.Type"));
        GridBagConstraints gbc_typLabel = new GridBagConstraints();
        gbc_typLabel.gridwidth = 2;
        gbc_typLabel.fill = GridBagConstraints.BOTH;
        gbc_typLabel.insets = new Insets(0, 0, 5, 5);
        gbc_typLabel.gridx = 2;
        gbc_typLabel.gridy = 4;
        add(typLabel, gbc_typLabel);

        // Text fields are anchored to the top of their cell and stretched horizontally only, while
        // combo boxes and captions fill both directions.
        GridBagConstraints gbc_typ = new GridBagConstraints();
        gbc_typ.gridwidth = 2;
        gbc_typ.anchor = GridBagConstraints.NORTH;
        gbc_typ.fill = GridBagConstraints.HORIZONTAL;
        gbc_typ.insets = new Insets(0, 0, 5, 5);
        gbc_typ.gridx = 4;
        gbc_typ.gridy = 4;
        add(getTyp(), gbc_typ);

        deviceLabel = UIFactory.createSepLabel(I18n.get("Label.Device"));
        GridBagConstraints gbc_deviceLabel = new GridBagConstraints();
        gbc_deviceLabel.gridwidth = 2;
        gbc_deviceLabel.fill = GridBagConstraints.BOTH;
        gbc_deviceLabel.insets = new Insets(0, 0, 5, 5);
        gbc_deviceLabel.gridx = 2;
        gbc_deviceLabel.gridy = 5;
        add(deviceLabel, gbc_deviceLabel);

        GridBagConstraints gbc_device = new GridBagConstraints();
        gbc_device.gridwidth = 2;
        gbc_device.anchor = GridBagConstraints.NORTH;
        gbc_device.fill = GridBagConstraints.HORIZONTAL;
        gbc_device.insets = new Insets(0, 0, 5, 5);
        gbc_device.gridx = 4;
        gbc_device.gridy = 5;
        add(getDevice(), gbc_device);

        clientLabel = UIFactory.createSepLabel(I18n.get("MediaNew.Label.Client"));
        GridBagConstraints gbc_clientLabel = new GridBagConstraints();
        gbc_clientLabel.gridwidth = 2;
        gbc_clientLabel.fill = GridBagConstraints.BOTH;
        gbc_clientLabel.insets = new Insets(0, 0, 5, 5);
        gbc_clientLabel.gridx = 2;
        gbc_clientLabel.gridy = 6;
        add(clientLabel, gbc_clientLabel);

        GridBagConstraints gbc_client = new GridBagConstraints();
        gbc_client.gridwidth = 2;
        gbc_client.anchor = GridBagConstraints.NORTH;
        gbc_client.fill = GridBagConstraints.HORIZONTAL;
        gbc_client.insets = new Insets(0, 0, 5, 5);
        gbc_client.gridx = 4;
        gbc_client.gridy = 6;
        add(getClient(), gbc_client);

        laderLabel = UIFactory.createSepLabel(I18n.get("MediaNew.Label.Loader"));
        GridBagConstraints gbc_laderLabel = new GridBagConstraints();
        gbc_laderLabel.gridwidth = 2;
        gbc_laderLabel.fill = GridBagConstraints.BOTH;
        gbc_laderLabel.insets = new Insets(0, 0, 5, 5);
        gbc_laderLabel.gridx = 2;
        gbc_laderLabel.gridy = 7;
        add(laderLabel, gbc_laderLabel);

        GridBagConstraints gbc_loaderNum = new GridBagConstraints();
        gbc_loaderNum.gridwidth = 2;
        gbc_loaderNum.anchor = GridBagConstraints.NORTH;
        gbc_loaderNum.fill = GridBagConstraints.HORIZONTAL;
        gbc_loaderNum.insets = new Insets(0, 0, 5, 5);
        gbc_loaderNum.gridx = 4;
        gbc_loaderNum.gridy = 7;
        add(getLoaderNum(), gbc_loaderNum);

        mediaTypeLabel = UIFactory.createSepLabel(I18n.get("Label.MediaType"));
        GridBagConstraints gbc_mediaTypeLabel = new GridBagConstraints();
        gbc_mediaTypeLabel.gridwidth = 2;
        gbc_mediaTypeLabel.fill = GridBagConstraints.BOTH;
        // The media-type row has a 10-pixel bottom inset instead of 5, which leaves more space
        // before the introduce-mode header.
        gbc_mediaTypeLabel.insets = new Insets(0, 0, 10, 5);
        gbc_mediaTypeLabel.gridx = 2;
        gbc_mediaTypeLabel.gridy = 8;
        add(mediaTypeLabel, gbc_mediaTypeLabel);

        GridBagConstraints gbc_mediaType = new GridBagConstraints();
        gbc_mediaType.gridwidth = 2;
        gbc_mediaType.fill = GridBagConstraints.BOTH;
        gbc_mediaType.insets = new Insets(0, 0, 10, 5);
        gbc_mediaType.gridx = 4;
        gbc_mediaType.gridy = 8;
        add(getMediaTypeCB(), gbc_mediaType);

        // Headers start at column 1 and span five columns up to column 5, one column further left
        // than the field captions.
        labelIntromode = UIFactory.createSubSectionHeaderLabel(I18n.get("Inventory.IntroduceModeHeader"));
        labelIntromode.setToolTipText(I18n.get("Inventory.Tooltip.IntroduceModeHeader"));
        GridBagConstraints gbc_labelIntromode = new GridBagConstraints();
        gbc_labelIntromode.fill = GridBagConstraints.BOTH;
        gbc_labelIntromode.insets = new Insets(0, 0, 5, 5);
        gbc_labelIntromode.gridwidth = 5;
        gbc_labelIntromode.gridx = 1;
        gbc_labelIntromode.gridy = 9;
        add(labelIntromode, gbc_labelIntromode);

        // Radio buttons start at column 3, indented under their header; this one is selected by
        // its getter.
        GridBagConstraints gbc_intromodeTake = new GridBagConstraints();
        gbc_intromodeTake.fill = GridBagConstraints.BOTH;
        gbc_intromodeTake.gridwidth = 3;
        gbc_intromodeTake.insets = new Insets(0, 0, 5, 5);
        gbc_intromodeTake.gridx = 3;
        gbc_intromodeTake.gridy = 10;
        add(getIntroModeTakeRB(), gbc_intromodeTake);

        GridBagConstraints gbc_intromodeOver = new GridBagConstraints();
        gbc_intromodeOver.fill = GridBagConstraints.BOTH;
        gbc_intromodeOver.gridwidth = 3;
        gbc_intromodeOver.insets = new Insets(0, 0, 10, 5);
        gbc_intromodeOver.gridx = 3;
        gbc_intromodeOver.gridy = 11;
        add(getIntromodeOverRB(), gbc_intromodeOver);

        numberLabel = UIFactory.createSubSectionHeaderLabel(I18n.get("MediaNew.Label.LabelNumber"));
        GridBagConstraints gbc_numberLabel = new GridBagConstraints();
        gbc_numberLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_numberLabel.insets = new Insets(0, 0, 5, 5);
        gbc_numberLabel.gridwidth = 5;
        gbc_numberLabel.gridx = 1;
        gbc_numberLabel.gridy = 12;
        add(numberLabel, gbc_numberLabel);

        // Selected by default in its getter.
        GridBagConstraints gbc_nextFreeRB = new GridBagConstraints();
        gbc_nextFreeRB.fill = GridBagConstraints.BOTH;
        gbc_nextFreeRB.gridwidth = 3;
        gbc_nextFreeRB.insets = new Insets(0, 0, 5, 5);
        gbc_nextFreeRB.gridx = 3;
        gbc_nextFreeRB.gridy = 13;
        add(getNextFreeRB(), gbc_nextFreeRB);

        // Spans only columns 3 to 4, so the label text field can share row 14 in column 5, which
        // takes the spare width.
        GridBagConstraints gbc_fromCodeRB = new GridBagConstraints();
        gbc_fromCodeRB.gridwidth = 2;
        gbc_fromCodeRB.fill = GridBagConstraints.HORIZONTAL;
        gbc_fromCodeRB.insets = new Insets(0, 0, 5, 5);
        gbc_fromCodeRB.gridx = 3;
        gbc_fromCodeRB.gridy = 14;
        add(getFromCodeRB(), gbc_fromCodeRB);

        // Text field beside the from-code option on row 14; it is the only text field here that
        // stays editable.
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.fill = GridBagConstraints.BOTH;
        gbc_label.insets = new Insets(0, 0, 5, 5);
        gbc_label.gridx = 5;
        gbc_label.gridy = 14;
        add(getLabel(), gbc_label);

    }

    /**
     * Lazy getter that creates the drive combo box on first call and returns the cached instance
     * afterwards; the string passed to the factory is a fixed identifier for this combo box.
     */
    SepComboBox<HwDrives> getDriveNumCB() {
        if (driveNum == null) {
            driveNum = UIFactory.createSepComboBox("MediaNewPanelDialog_HwDrives");
        }
        return driveNum;
    }

    /**
     * Read-only text field: not editable, and setRequestFocusEnabled(false) asks the UI not to
     * give it focus when clicked.
     */
    JTextField getLoaderNum() {
        if (loaderNum == null) {
            loaderNum = UIFactory.createJTextField();
            loaderNum.setEditable(false);
            // Starts with empty text rather than whatever the factory sets.
            loaderNum.setText("");
            loaderNum.setRequestFocusEnabled(false);
        }
        return loaderNum;
    }

    SepComboBox<MediaPools> getMediaPoolCB() {
        if (mediaPool == null) {
            mediaPool = UIFactory.createSepComboBox("MediaNewPanel_MediaPools");
        }
        return mediaPool;
    }

    /**
     * Read-only like the loader and device fields, but without the explicit empty text.
     */
    JTextField getTyp() {
        if (typ == null) {
            typ = UIFactory.createJTextField();
            typ.setEditable(false);
            typ.setRequestFocusEnabled(false);
        }
        return typ;
    }

    JTextField getDevice() {
        if (device == null) {
            device = UIFactory.createJTextField();
            device.setEditable(false);
            device.setRequestFocusEnabled(false);
        }
        return device;
    }

    JTextField getClient() {
        if (client == null) {
            client = UIFactory.createJTextField();
            client.setEditable(false);
            client.setRequestFocusEnabled(false);
        }
        return client;
    }

    SepComboBox<MediaTypes> getMediaTypeCB() {
        if (mediaType == null) {
            mediaType = UIFactory.createSepComboBox("MediaNewPanel_MediaTypes");
        }
        return mediaType;
    }

    /**
     * Lazy getter that selects this option when it is first created, so the automatic next number
     * is the default choice.
     */
    JRadioButton getNextFreeRB() {
        if (nextFreeRB == null) {
            nextFreeRB = UIFactory.createJRadioButton(I18n.get("MediaNew.Radio.AutomaticAssignNextNumber"));
            nextFreeRB.setSelected(true);
        }
        return nextFreeRB;
    }

    /**
     * Created unselected; it is not added to a ButtonGroup in this class.
     */
    JRadioButton getFromCodeRB() {
        if (fromCodeRB == null) {
            fromCodeRB = UIFactory.createJRadioButton(I18n.get("MediaNew.Radio.GetLabelFomMedia"));
        }
        return fromCodeRB;
    }

    JRadioButton getIntromodeOverRB() {
        if (intromodeOver == null) {
            intromodeOver = UIFactory.createJRadioButton(I18n.get("Inventory.IntroduceModeOver"));
        }
        return intromodeOver;
    }

    /**
     * Selected on creation, so this is the default introduce mode, while the other introduce-mode
     * button starts unselected.
     */
    JRadioButton getIntroModeTakeRB() {
        if (intromodeTake == null) {
            intromodeTake = UIFactory.createJRadioButton(I18n.get("Inventory.IntroduceModeTake"));
            intromodeTake.setSelected(true);
        }
        return intromodeTake;
    }

    /**
     * Editable text field for the label; created empty and not preselected or restricted here.
     */
    JTextField getLabel() {
        if (label == null) {
            label = UIFactory.createJTextField();
        }
        return label;
    }

    /**
     * Lazy getter for the storage-pool combo box; its contents are not set in this class.
     */
    SepComboBox<DataStores> getStoragePoolCB() {
        if (storagePool == null) {
            storagePool = UIFactory.createSepComboBox("MediaNewPanel_DataStores");
        }
        return storagePool;
    }

    /**
     * Created and cached like the other combo boxes; initialize places it on row 2 next to the
     * storage-pool caption.
     */
    SepComboBox<MediapoolLocations> getMediapoolLocationsCB() {
        if (mediapoolLocationsCB == null) {
            mediapoolLocationsCB = UIFactory.createSepComboBox("MediaNewPanel_MediapoolLocations");
        }
        return mediapoolLocationsCB;
    }

    /**
     * Toggles the rows that do not apply when show is true: with show = true every listed
     * component gets setVisible(false), and with show = false they are all made visible again.
     * Pool, storage pool, locations, drive, type, device and client rows are never changed here.
     */
    public void setConfigElementsForDataStore(boolean show) {
        boolean b = !show;
        getMediaTypeCB().setVisible(b);
        // Label fields are used directly, so this method must not run before initialize has
        // created them, which the constructor ensures.
        mediaTypeLabel.setVisible(b);
        laderLabel.setVisible(b);
        getLoaderNum().setVisible(b);
        labelIntromode.setVisible(b);
        getIntroModeTakeRB().setVisible(b);
        getIntromodeOverRB().setVisible(b);
        numberLabel.setVisible(b);
        // Hiding both radio buttons and the label field removes the whole label-number section
        // together with its header.
        getNextFreeRB().setVisible(b);
        getFromCodeRB().setVisible(b);
        getLabel().setVisible(b);
    }
}
