/*
 * Builds a Swing form of inventory parameters: loader, media pool, optional drive, drive group, a
 * first and last slot, and a nested box of automatic-introduction options. Layout is absolute:
 * this panel and its inner box use null layouts, and each widget sets fixed pixel bounds. Each
 * widget getter builds its widget on first call and returns that same instance afterwards.
 * initialize() calls these getters to place the widgets, and callers read the user's input through
 * the public getters. Item listeners couple the controls: the automatic-introduction box enables
 * or greys out the intro mode radios and media type controls, and the two barcode-related boxes
 * clear each other.
 */
package de.dorrora.sesam.gui.client.schedule.mediasubpanel;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MediaInventoryPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Widget fields start null. Most are filled on the first call of their getter; the SepLabel
     * fields are instead created directly in initialize().
     */
    private JButtonGroupPanel intromodePanel = null;
    private JCheckBox cbAdjustmentByBarcode = null;
    private JCheckBox cbCheckLabelOnTape = null;
    private JCheckBox cbAutoIni = null;
    private SepComboBox<HwDrives> cbDrive = null;
    private SepComboBox<HwLoaders> cbLoader = null;
    private SepComboBox<MediaPools> cbMediapool = null;
    private SepComboBox<MediaTypes> mediaType = null;
    private SepLabel labelFirstSlot = null;
    private SepLabel labelLastSlot = null;
    private SepLabel labelMediaType = null;
    private SepLabel lblDrive = null;
    private SepLabel lblDriveGrp = null;
    private SepLabel lblLoader = null;
    private SepLabel lblMediapool = null;
    private JPanel introPanel = null;
    private JRadioButton intromodeOver = null;
    private JRadioButton intromodeTake = null;
    private JTextField firstSlotField = null;
    private JTextField lastSlotField = null;
    private JTextField tfDriveGroup = null;

    /**
     * This is the default constructor
     */
    public MediaInventoryPanel() {
        super();
        // Building every widget here means all public getters return a placed, non-null component
        // once the constructor has returned.
        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {

        lblLoader = new SepLabel();
        lblLoader.setBounds(new Rectangle(8, 23, 89, 21));
        lblLoader.setText(I18n.get("ScheduleDialog.Label.Loader"));
        lblLoader.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        lblDriveGrp = new SepLabel();
        lblDriveGrp.setBounds(new Rectangle(259, 23, 120, 21));
        lblDriveGrp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        lblDriveGrp.setText(I18n.get("Label.DriveGroup"));
        lblDrive = new SepLabel();
        lblDrive.setBounds(new Rectangle(8, 77, 89, 21));
        lblDrive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        lblDrive.setText(I18n.get("Label.DriveOptional"));
        lblMediapool = new SepLabel();
        lblMediapool.setBounds(new Rectangle(8, 50, 89, 21));
        lblMediapool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        lblMediapool.setText(I18n.get("ScheduleDialog.Label.MediaPool"));
        // With a null layout the bounds given to each child are used as is; a child added without
        // bounds would have zero size and not show.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 541, 230));
        this.setBorder(BorderFactory.createTitledBorder(null, I18n.get("Label.Parameter"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), Color.black));
        // This label has no lazy getter; getLabelMediaType() only returns the field. So it must be
        // created here, before getIntroPanel() runs below, or a null label would be added to the
        // intro box.
        labelMediaType = new SepLabel();
        labelMediaType.setHorizontalAlignment(SwingConstants.RIGHT);
        // Starts disabled, matching the media type combo and the two intro mode radios, which stay
        // disabled until automatic introduction is ticked.
        labelMediaType.setEnabled(false);
        labelMediaType.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        labelMediaType.setBounds(new Rectangle(10, 35, 80, 21));
        labelMediaType.setText(I18n.get("Inventory.Label.TapeType"));
        labelFirstSlot = new SepLabel();
        labelFirstSlot.setBounds(new Rectangle(259, 50, 120, 21));
        labelFirstSlot.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        labelFirstSlot.setText(I18n.get("Inventory.Label.FirstSlot"));
        labelLastSlot = new SepLabel();
        labelLastSlot.setBounds(new Rectangle(259, 77, 120, 21));
        labelLastSlot.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelLastSlot.setText(I18n.get("Inventory.Label.LastSlot"));
        this.add(labelFirstSlot);
        this.add(getTFFirstSlot());
        this.add(labelLastSlot);
        this.add(getTFLastSlot());
        this.add(lblMediapool, null);
        this.add(lblDrive, null);
        this.add(lblDriveGrp, null);
        this.add(lblLoader, null);
        this.add(getTfDriveGroup(), null);
        this.add(getCbLoader(), null);
        this.add(getCbMediapool(), null);
        this.add(getCbDrive(), null);
        // Calling getIntroPanel() creates the media type combo, the intro mode radios and the
        // three check boxes as a side effect, so they exist after construction even though they
        // are not added here directly.
        this.add(getIntroPanel(), null);
    }

    /**
     * This method initializes firstSlotField
     *
     * @return javax.swing.JTextField
     */
    public JTextField getTFFirstSlot() {
        // Lazy creation: the first call builds and places the field; later calls, including those
        // from outside code, return that same instance.
        if (firstSlotField == null) {
            firstSlotField = new JTextField();
            firstSlotField.setBounds(new Rectangle(380, 50, 142, 22));
            firstSlotField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return firstSlotField;
    }

    /**
     * This method initializes lastSlotField
     *
     * @return javax.swing.JTextField
     */
    public JTextField getTFLastSlot() {
        if (lastSlotField == null) {
            lastSlotField = new JTextField();
            lastSlotField.setBounds(new Rectangle(380, 77, 142, 22));
            lastSlotField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        }
        return lastSlotField;
    }

    public JCheckBox getCbAutoIni() {
        if (cbAutoIni == null) {
            cbAutoIni = new JCheckBox();
            cbAutoIni.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            // These coordinates are relative to the intro box, not to this panel, because this
            // check box is added to introPanel.
            cbAutoIni.setBounds(new Rectangle(10, 7, 240, 21));
            cbAutoIni.setText(I18n.get("Inventory.Checkbox.AutomaticIntroduction"));
            cbAutoIni.addItemListener(new java.awt.event.ItemListener() {
                @Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    // On SELECTED the two radios, the media type label and the combo are enabled
                    // and the combo text turns black. Any other change (deselection) disables them
                    // all and greys the combo text. The box starts unticked and those controls
                    // start disabled, so the first state already agrees with this rule.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        getRBIntromodeOver().setEnabled(true);
                        getRBIntromodeTake().setEnabled(true);
                        getLabelMediaType().setEnabled(true);
                        getMediaType().setEnabled(true);
                        getMediaType().setForeground(Color.black);
                    } else {
                        getRBIntromodeOver().setEnabled(false);
                        getRBIntromodeTake().setEnabled(false);
                        getLabelMediaType().setEnabled(false);
                        getMediaType().setEnabled(false);
                        getMediaType().setForeground(Color.gray);
                    }
                }
            });
        }
        return cbAutoIni;
    }

    /**
     * This method initializes mediaType
     *
     * @return de.dorrora.swing.SepComboBox<MediaTypes>
     */
    public SepComboBox<MediaTypes> getMediaType() {
        if (mediaType == null) {
            mediaType = new SepComboBox<MediaTypes>("MediaInventoryPanel_MediaTypes");
            mediaType.setEnabled(false);
            mediaType.setBounds(new Rectangle(94, 35, 120, 22));
            mediaType.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        }
        return mediaType;
    }

    /**
     * This method initializes intromodePanel
     *
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel
     */
    private JButtonGroupPanel getIntromodePanel() {
        if (intromodePanel == null) {
            intromodePanel = new JButtonGroupPanel();
            // The nested getIntromodePanel() call returns the instance just assigned on the line
            // above, so it does not recurse. BoxLayout stacks the two radios vertically and sizes
            // them from their preferred sizes, so they need no bounds of their own.
            intromodePanel.setLayout(new BoxLayout(getIntromodePanel(), BoxLayout.Y_AXIS));
            intromodePanel.setBounds(new Rectangle(251, 35, 250, 76));
            intromodePanel.setBorder(BorderFactory.createTitledBorder(null, I18n.get("Inventory.IntroduceModeHeader"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), Color.black));
            intromodePanel.add(getRBIntromodeOver(), null);
            intromodePanel.add(getRBIntromodeTake(), null);
            intromodePanel.setVisible(true);
        }
        return intromodePanel;
    }

    /**
     * This method initializes intromodeTake
     *
     * @return javax.swing.JRadioButton
     */
    public JRadioButton getRBIntromodeTake() {
        if (intromodeTake == null) {
            intromodeTake = new JRadioButton();
            intromodeTake.setText(I18n.get("Inventory.IntroduceModeTake"));
            intromodeTake.setPreferredSize(new Dimension(204, 18));
            intromodeTake.setEnabled(false);
            // Take is selected from the start, so a mode is already chosen even if the user never
            // touches the radios. Like Over, it stays disabled until automatic introduction is
            // ticked.
            intromodeTake.setSelected(true);
            intromodeTake.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return intromodeTake;
    }

    /**
     * This method initializes intromodeOver
     *
     * @return javax.swing.JRadioButton
     */
    public JRadioButton getRBIntromodeOver() {
        if (intromodeOver == null) {
            intromodeOver = new JRadioButton();
            intromodeOver.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            intromodeOver.setPreferredSize(new Dimension(105, 18));
            intromodeOver.setEnabled(false);
            intromodeOver.setText(I18n.get("Inventory.IntroduceModeOver"));
        }
        return intromodeOver;
    }

    /**
     * Supplies the localized caption for cbCheckLabelOnTape.
     */
    private String getIgnoreBarcodeText() {
        return I18n.get("Inventory.IgnoreBarcode");
    }

    /**
     * This method initializes cbCheckLabelOnTape
     *
     * @return javax.swing.JCheckBox
     */
    public JCheckBox getCbCheckLabelOnTape() {
        if (cbCheckLabelOnTape == null) {
            cbCheckLabelOnTape = new JCheckBox();
            cbCheckLabelOnTape.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cbCheckLabelOnTape.setBounds(new Rectangle(10, 63, 220, 42));
            // The caption comes from the "Inventory.IgnoreBarcode" key, not from a key named after
            // the field.
            cbCheckLabelOnTape.setText(getIgnoreBarcodeText());
            cbCheckLabelOnTape.addItemListener(new ItemListener(){
                @Override
                public void itemStateChanged(ItemEvent event) {
                    // Selecting this box clears the barcode adjustment box. The resulting
                    // DESELECTED event on that box fails its own SELECTED test, so the two
                    // listeners do not trigger each other in a loop. Both boxes may still be
                    // unticked together.
                    if(event.getStateChange() == ItemEvent.SELECTED){
                        getCbAdjustmentByBarcode().setSelected(false);
                    }
                }
            });
        }
        return cbCheckLabelOnTape;
    }

    /**
     * Returns the label made in initialize(). It has no lazy fallback, so it is non-null only
     * after initialize() has created it.
     */
    public JLabel getLabelMediaType() {
        return labelMediaType;
    }

    /**
     * This method initializes tfDriveGroup
     *
     * @return javax.swing.JTextField
     */
    public JTextField getTfDriveGroup() {
        if (tfDriveGroup == null) {
            tfDriveGroup = new JTextField();
            tfDriveGroup.setBounds(new Rectangle(380, 22, 142, 22));
            tfDriveGroup.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            // Created disabled, and nothing in this panel enables it. Users can only edit it if a
            // caller enables it.
            tfDriveGroup.setEnabled(false);
        }
        return tfDriveGroup;
    }

    /**
     * This method initializes cbLoader
     *
     * @return de.dorrora.swing.SepComboBox<HwLoaders>
     */
    public SepComboBox<HwLoaders> getCbLoader() {
        if (cbLoader == null) {
            cbLoader = new SepComboBox<HwLoaders>("MediaInventoryPanel_HwLoaders");
            cbLoader.setBounds(new Rectangle(102, 22, 120, 22));
            cbLoader.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        }
        return cbLoader;
    }

    /**
     * This method initializes cbMediapool
     *
     * @return de.dorrora.swing.SepComboBox<MediaPools>
     */
    public SepComboBox<MediaPools> getCbMediapool() {
        if (cbMediapool == null) {
            // The media pool and drive combos are built with SepComboBoxType.AUTOCOMPLETE; the
            // loader and media type combos use the constructor that takes only a name.
            cbMediapool = new SepComboBox<MediaPools>(SepComboBoxType.AUTOCOMPLETE, "cbMediapool");
            cbMediapool.setBounds(new Rectangle(102, 49, 120, 22));
            cbMediapool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return cbMediapool;
    }

    /**
     * This method initializes cbDrive
     *
     * @return de.dorrora.swing.SepComboBox<HwDrives>
     */
    public SepComboBox<HwDrives> getCbDrive() {
        if (cbDrive == null) {
            cbDrive = new SepComboBox<HwDrives>(SepComboBoxType.AUTOCOMPLETE, "cbDrive");
            cbDrive.setBounds(new Rectangle(102, 77, 120, 22));
            cbDrive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
        }
        return cbDrive;
    }

    /**
     * This method initializes introPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getIntroPanel() {
        if (introPanel == null) {
            introPanel = new JPanel();
            introPanel.setLayout(null);
            introPanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), Color.black));
            // Placed below the three rows of loader, pool and drive fields. The coordinates its
            // children set are measured from this box's own origin.
            introPanel.setBounds(new Rectangle(8, 102, 513, 139));
            // The two barcode check boxes refer to each other only inside their listeners, which
            // run later, so the order in which they are created and added here does not matter.
            introPanel.add(getMediaType(), null);
            introPanel.add(getIntromodePanel(), null);
            introPanel.add(getLabelMediaType(), null);
            introPanel.add(getCbAutoIni(), null);
            introPanel.add(getCbCheckLabelOnTape(), null);
            introPanel.add(getCbAdjustmentByBarcode(), null);
        }
        return introPanel;
    }

    /**
     * This method initializes cbAdjustmentByBarcode
     *
     * @return javax.swing.JCheckBox
     */
    public JCheckBox getCbAdjustmentByBarcode() {
        if (cbAdjustmentByBarcode == null) {
            cbAdjustmentByBarcode = new JCheckBox();
            cbAdjustmentByBarcode.setText(I18n.get("Inventory.Label.AdjustmentByBarcode"));
            // Uses the int form of setBounds. Like the other check boxes, it is positioned inside
            // the intro box, below cbCheckLabelOnTape.
            cbAdjustmentByBarcode.setBounds(10, 108, 204, 23);
            cbAdjustmentByBarcode.addItemListener(new java.awt.event.ItemListener() {
                @Override
                public void itemStateChanged(java.awt.event.ItemEvent event) {
                    // Mirror of the listener on cbCheckLabelOnTape: ticking this box unticks that
                    // one, and only the SELECTED state acts, so deselection events are ignored.
                    if(event.getStateChange() == ItemEvent.SELECTED){
                        getCbCheckLabelOnTape().setSelected(false);
                    }
                }
            });
        }
        return cbAdjustmentByBarcode;
    }
}
