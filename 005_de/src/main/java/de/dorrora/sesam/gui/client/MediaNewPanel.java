/*
 * Builds a fixed-layout Swing form for entering a new medium. It holds combo boxes for media pool,
 * storage pool, media pool location, drive and media type, read-only text fields for type, device,
 * client and loader, and two radio-button groups for introduce mode and label number. The
 * constructor runs initialize, which creates the captions and adds every input through lazy
 * getters. Each getter builds its component on the first call and returns that same instance
 * afterwards, so package code can reach the components to fill or read them.
 * setConfigElementsForDataStore later hides or shows a subset of the components together.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Components are positioned by absolute bounds on a 322 by 344 panel. Captions sit at x 19 with
 * width 120 and inputs at x 148 with width 162, so each input starts 9 pixels after its caption
 * ends and stops at 310.
 */
public class MediaNewPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JLabel                mediaPoolLabel    = null;
    private JLabel                laufwerkLabel     = null;
    /**
     * Drive selector; the row at y 53 sits between the storage pool row (y 29) and the type row (y
     * 75).
     */
    private JComboBox driveNum          = null;
    private JLabel                laderLabel        = null;
    /**
     * Loader display is read-only, like typ, device and client; its text starts as an empty
     * string.
     */
    private JTextField            loaderNum         = null;
    private JLabel                typLabel          = null;
    private JLabel                deviceLabel       = null;
    private JLabel                clientLabel       = null;
    private JLabel                mediaTypeLabel    = null;
    private JLabel                labelIntromode    = null;
    private JComboBox mediaPool         = null;
    private JTextField            typ               = null;
    private JTextField            device            = null;
    private JTextField            client            = null;
    private JComboBox mediaType         = null;
    /**
     * Container for the two label-number radio buttons and the label text field; it is created in
     * getNumberPanel together with numberLabel.
     */
    private JButtonGroupPanel     numberPanel       = null;
    private JLabel                numberLabel       = null;
    private JRadioButton          nextFreeRB        = null;
    private JRadioButton          fromCodeRB        = null;
    private JButtonGroupPanel     intromodePanel    = null;
    private JRadioButton          intromodeOver     = null;
    private JRadioButton          intromodeTake     = null;
    /**
     * Text field placed next to the fromCodeRB option inside numberPanel.
     */
    private JTextField            label             = null;
    private JComboBox storagePool       = null;
    private JLabel                labelStoragePool  = null;
    /**
     * Occupies the same rectangle (148, 29, 162, 20) as storagePool. It is the only combo box
     * created without the default font.
     */
    private JComboBox mediapoolLocationsCB = null;

    /**
     * This is the default constructor
     */
    public MediaNewPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        // Captions are created first and added to the panel further down. Their y values give the
        // row order: media pool 7, storage pool 29, drive 53, type 75, device 97, client 119,
        // loader 141, media type 163, introduce mode header 195.
        labelStoragePool = new JLabel();
        labelStoragePool.setBounds(new Rectangle(19, 29, 120, 20));
        labelStoragePool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelStoragePool.setText("Storagepool");
        labelIntromode = new JLabel();
        labelIntromode.setBounds(new Rectangle(18, 195, 290, 17));
        labelIntromode.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelIntromode.setText(LocalStrings.getString("Inventory.Introduce_Mode_Header")); //$NON-NLS-1$
        labelIntromode.setToolTipText(LocalStrings.getString("Inventory.Tooltip_Introduce_Mode_Header")); //$NON-NLS-1$
        mediaTypeLabel = new JLabel();
        mediaTypeLabel.setBounds(new Rectangle(19, 163, 120, 20));
        mediaTypeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        mediaTypeLabel.setText(LocalStrings.getString("MediaNew.Label_Media_type")); //$NON-NLS-1$
        clientLabel = new JLabel();
        clientLabel.setBounds(new Rectangle(19, 119, 120, 20));
        clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        clientLabel.setText(LocalStrings.getString("MediaNew.Label_Client")); //$NON-NLS-1$
        deviceLabel = new JLabel();
        deviceLabel.setBounds(new Rectangle(19, 97, 120, 20));
        deviceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        deviceLabel.setText(LocalStrings.getString("MediaNew.Label_Device_SCSI_ID")); //$NON-NLS-1$
        typLabel = new JLabel();
        typLabel.setBounds(new Rectangle(19, 75, 120, 20));
        typLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        typLabel.setText(LocalStrings.getString("MediaNew.Label_Type")); //$NON-NLS-1$
        laderLabel = new JLabel();
        laderLabel.setBounds(new Rectangle(19, 141, 120, 20));
        laderLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        laderLabel.setText(LocalStrings.getString("MediaNew.Label_Loader")); //$NON-NLS-1$
        laufwerkLabel = new JLabel();
        laufwerkLabel.setBounds(new Rectangle(19, 53, 120, 20));
        laufwerkLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        laufwerkLabel.setText(LocalStrings.getString("MediaNew.Label_Drive")); //$NON-NLS-1$
        mediaPoolLabel = new JLabel();
        mediaPoolLabel.setBounds(new Rectangle(19, 7, 120, 20));
        mediaPoolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        mediaPoolLabel.setText(LocalStrings.getString("MediaNew.Label_Media_pool")); //$NON-NLS-1$
        // Rows reach y 338 (number panel at 285 plus height 53), which fits inside the 344-pixel
        // height set here.
        this.setSize(322, 344);
        // A null layout means each child must carry its own bounds, which every component here
        // sets through setBounds.
        this.setLayout(null);
        this.add(mediaPoolLabel, null);
        this.add(laufwerkLabel, null);
        this.add(getDriveNumCB(), null);
        this.add(laderLabel, null);
        this.add(getLoaderNum(), null);
        this.add(typLabel, null);
        this.add(deviceLabel, null);
        this.add(clientLabel, null);
        this.add(mediaTypeLabel, null);
        this.add(labelIntromode, null);
        this.add(getMediaPoolCB(), null);
        this.add(getTyp(), null);
        this.add(getDevice(), null);
        this.add(getClient(), null);
        this.add(getMediaTypeCB(), null);
        this.add(getNumberPanel(), null);
        this.add(getIntromodePanel(), null);
        // numberLabel is only created inside getNumberPanel, so this add has to stay after the
        // getNumberPanel call two lines above. Moving it earlier would pass a null component to
        // add.
        this.add(numberLabel, null);
        this.add(getStoragePoolCB(), null);
        this.add(labelStoragePool, null);
        this.add(getMediapoolLocationsCB(), null);
    }

    /**
     * This method initializes driveNum
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getDriveNumCB() {
        // Lazy creation: the first call builds and configures the combo box and later calls return
        // the same instance. This lets initialize add it and other code fill it without creating a
        // second one.
        if (driveNum == null) {
            driveNum = new JComboBox<>();
            driveNum.setBounds(new Rectangle(148, 53, 162, 20));
            driveNum.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return driveNum;
    }

    /**
     * This method initializes loaderNum
     *
     * @return javax.swing.JTextField
     */
    JTextField getLoaderNum() {
        if (loaderNum == null) {
            loaderNum = new JTextField();
            loaderNum.setBounds(new Rectangle(148, 141, 162, 20));
            // Non-editable and not focus-requestable, so the value is only shown, never typed. The
            // same settings are used for typ, device and client.
            loaderNum.setEditable(false);
            loaderNum.setText(""); //$NON-NLS-1$
            loaderNum.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            loaderNum.setRequestFocusEnabled(false);
        }
        return loaderNum;
    }

    /**
     * This method initializes mediaPool
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getMediaPoolCB() {
        if (mediaPool == null) {
            mediaPool = new JComboBox<>();
            mediaPool.setBounds(new Rectangle(148, 7, 162, 20));
            mediaPool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return mediaPool;
    }

    /**
     * This method initializes typ
     *
     * @return javax.swing.JTextField
     */
    JTextField getTyp() {
        if (typ == null) {
            typ = new JTextField();
            typ.setBounds(new Rectangle(148, 75, 162, 20));
            typ.setEditable(false);
            typ.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            typ.setRequestFocusEnabled(false);
        }
        return typ;
    }

    /**
     * This method initializes device
     *
     * @return javax.swing.JTextField
     */
    JTextField getDevice() {
        if (device == null) {
            device = new JTextField();
            device.setBounds(new Rectangle(148, 97, 162, 20));
            device.setEditable(false);
            device.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            device.setRequestFocusEnabled(false);
        }
        return device;
    }

    /**
     * This method initializes client
     *
     * @return javax.swing.JTextField
     */
    JTextField getClient() {
        if (client == null) {
            client = new JTextField();
            client.setBounds(new Rectangle(148, 119, 162, 20));
            client.setEditable(false);
            client.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            client.setRequestFocusEnabled(false);
        }
        return client;
    }

    /**
     * This method initializes mediaType
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getMediaTypeCB() {
        if (mediaType == null) {
            mediaType = new JComboBox<>();
            mediaType.setBounds(new Rectangle(148, 163, 162, 20));
            mediaType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return mediaType;
    }

    /**
     * This method initializes numberPanel
     *
     * @return JButtonGroupPanel
     */
    private JButtonGroupPanel getNumberPanel() {
        // numberLabel is created inside this null check, so it exists exactly once, after the
        // first call. setConfigElementsForDataStore relies on that because it uses the field
        // directly.
        if (numberPanel == null) {
            numberLabel = new JLabel();
            numberLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
                    SepFont.DEFAULT_SIZE));
            numberLabel.setBounds(new Rectangle(18, 258, 90, 20));
            numberLabel.setText(LocalStrings.getString("MediaNew.Label_Label_number")); //$NON-NLS-1$
            numberPanel = new JButtonGroupPanel();
            numberPanel.setLayout(null);
            // The panel spans y 285 to 338 under the caption at 258. Its children use coordinates
            // relative to the panel.
            numberPanel.setBounds(new Rectangle(18, 285, 289, 53));
            numberPanel.add(getNextFreeRB(), null);
            numberPanel.add(getFromCodeRB(), null);
            // The label field at x 174 follows fromCodeRB, which ends at x 171, and shares its row
            // y 22, so the field reads as part of that option.
            numberPanel.add(getLabel(), null);
        }
        return numberPanel;
    }

    /**
     * This method initializes nextFreeRB
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getNextFreeRB() {
        if (nextFreeRB == null) {
            nextFreeRB = new JRadioButton();
            nextFreeRB.setBounds(new Rectangle(20, 0, 264, 20));
            nextFreeRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            nextFreeRB.setText(LocalStrings.getString("MediaNew.Radio_Automatic_assign_next_number")); //$NON-NLS-1$
            // Automatic next-number is the preselected choice; fromCodeRB starts unselected.
            nextFreeRB.setSelected(true);
        }
        return nextFreeRB;
    }

    /**
     * This method initializes fromCodeRB
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getFromCodeRB() {
        if (fromCodeRB == null) {
            fromCodeRB = new JRadioButton();
            fromCodeRB.setBounds(new Rectangle(20, 22, 151, 20));
            fromCodeRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            fromCodeRB.setText(LocalStrings.getString("MediaNew.Radio_Get_label_fom_media")); //$NON-NLS-1$
        }
        return fromCodeRB;
    }

    /**
     * This method initializes intromodePanel
     *
     * @return JButtonGroupPanel
     */
    private JButtonGroupPanel getIntromodePanel() {
        // Groups the two introduce-mode buttons below the header caption at y 195. The panel
        // occupies y 216 to 252.
        if (intromodePanel == null) {
            intromodePanel = new JButtonGroupPanel();
            intromodePanel.setLayout(null);
            // The height of 36 holds two 18-pixel buttons: take at y 0 and over at y 18, even
            // though over is added first.
            intromodePanel.setBounds(new Rectangle(18, 216, 289, 36));
            intromodePanel.add(getIntromodeOverRB(), null);
            intromodePanel.add(getIntromodeTakeRB(), null);
        }
        return intromodePanel;
    }

    /**
     * This method initializes intromodeOver
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getIntromodeOverRB() {
        if (intromodeOver == null) {
            intromodeOver = new JRadioButton();
            intromodeOver.setBounds(new Rectangle(20, 18, 264, 18));
            intromodeOver.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            intromodeOver.setText(LocalStrings.getString("Inventory.Introduce_Mode_Over")); //$NON-NLS-1$
        }
        return intromodeOver;
    }

    /**
     * This method initializes intromodeTake
     *
     * @return javax.swing.JRadioButton
     */
    JRadioButton getIntromodeTakeRB() {
        if (intromodeTake == null) {
            intromodeTake = new JRadioButton();
            intromodeTake.setBounds(new Rectangle(20, 0, 264, 18));
            intromodeTake.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            intromodeTake.setText(LocalStrings.getString("Inventory.Introduce_Mode_Take")); //$NON-NLS-1$
            // Take is the preselected introduce mode; intromodeOver starts unselected.
            intromodeTake.setSelected(true);
        }
        return intromodeTake;
    }

    /**
     * This method initializes label
     *
     * @return javax.swing.JTextField
     */
    JTextField getLabel() {
        if (label == null) {
            label = new JTextField();
            // Width 60 keeps the field short; it ends at x 234 inside the 289-wide numberPanel.
            label.setBounds(new Rectangle(174, 22, 60, 20));
            label.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return label;
    }

    /**
     * This method initializes storagePool
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getStoragePoolCB() {
        if (storagePool == null) {
            storagePool = new JComboBox<>();
            storagePool.setBounds(new Rectangle(148, 29, 162, 20));
            storagePool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return storagePool;
    }

    /**
     * This method initializes mediapoolLocationsCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getMediapoolLocationsCB() {
        if (mediapoolLocationsCB == null) {
            mediapoolLocationsCB = new JComboBox<>();
            // No font is set here, so this combo box keeps the look-and-feel default font.
            mediapoolLocationsCB.setBounds(new Rectangle(148, 29, 162, 20));
        }
        return mediapoolLocationsCB;
    }

    /**
     * Switches the panel between two layouts. Passing true hides the media type, loader, introduce
     * mode and label number sections. Passing false shows them again. Pool, drive, type, device
     * and client rows keep whatever visibility they already have.
     */
    public void setConfigElementsForDataStore(boolean show) {

        // The flag is inverted because show names the mode that hides the elements, not the
        // elements' visibility. For example, show = true gives visible = false.
        boolean visible = !show;
        this.getMediaTypeCB().setVisible(visible);
        // Each hidden input's caption is toggled with it, so no caption is left without its field.
        // The labels are used directly because initialize has already created them.
        this.mediaTypeLabel.setVisible(visible);
        this.laderLabel.setVisible(visible);
        this.getLoaderNum().setVisible(visible);
        this.labelIntromode.setVisible(visible);
        this.getIntromodePanel().setVisible(visible);
        // Hiding the container also hides the radio buttons and the label field inside it.
        // numberLabel sits outside the container and is therefore toggled separately on the next
        // line.
        this.getNumberPanel().setVisible(visible);
        this.numberLabel.setVisible(visible);
    }
}
