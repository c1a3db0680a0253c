/*
 * Builds a fixed-layout Swing form for a media event in a schedule. The form has three titled
 * sections stacked top to bottom: a group of media-action radio buttons, a priority spinner, and
 * execution parameters (media pool, drive, tape label, options). Every control is created lazily
 * by its getter and cached in a field, so panel builders and outside callers share the same
 * instances. The constructor runs initialize, which builds and places the sections, then
 * customInit, which adds the memo icon and joins the radio buttons into one exclusive group. A few
 * controls are created hidden and are never placed in any section here.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class MediaEventPanel extends JPanel
{
    private static final long serialVersionUID = -8477078902572879985L;

    /**
     * Each control field stays null until its getter first runs. Every getter tests the field
     * first, so a control is built once and each later call returns that same instance with its
     * state intact.
     */
    private JPanel mediaGroupPanel = null;
    private JLabel laufwerksGruppeLabel = null;
    private JTextField laufwerksgruppeField = null;
    private JComboBox laufwerkCB = null;
    private StringComboBoxModel laufwerkCBModel = null;
    private JLabel medienpoolLabel = null;
    private JComboBox medienPoolCB = null;
    private StringComboBoxModel medienPoolCBModel = null;
    private JButton mediaMemButton = null;
    private JLabel mediaDriveLabel = null;
    private JComboBox bandlabelCB = null;
    private StringComboBoxModel bandLabelModel = null;
    private JLabel bandlabelLabel = null;

    // hidden fields as reference for other methods
    private StringComboBoxModel ersatzLabelModel = null;
    /**
     * Built invisible and without bounds, and no section adds it. Unlike the tape-label combo it
     * is editable, so its text can hold a value that is not one of its model's entries.
     */
    private JComboBox ersatzlabelCB = null;
    private JSpinner anzahlAdjuster = null;
    private SpinnerNumberModel anzahlModel = null;
    private JTextField wechselstrategieTextField = null;

    private JPanel mediaLevelPanel = null;
    private JSpinner mediaLevelAdjuster = null;
    private SpinnerNumberModel mediaLevelModel = null;
    private JCheckBox mediaSuppressCB = null;
    private JLabel mediaPrioLabel = null;
    private JPanel panelMediaAction = null;
    private JRadioButton rbInit = null;
    private JRadioButton rbReadCheck = null;
    private JRadioButton rbCloseTape = null;
    private JRadioButton rbReclaimSpace = null;
    private JRadioButton rbShredder = null;
    private JRadioButton rbRecover = null;
    private JRadioButton rbSetWriteProtect = null;
    private JRadioButton rbUnsetWriteProtect = null;
    private JRadioButton rbUnload = null;
    private JRadioButton rbArchivAdjustment = null;
    private JRadioButton rbIntroduce = null;
    /**
     * Only the eleven action radio buttons are registered here, and only in customInit. Selecting
     * one clears whichever was selected before.
     */
    private ButtonGroup buttonGroup = null;
    private JLabel laderLabel = null;
    private JTextField laderField = null;
    private JLabel optionsLabel = null;
    private JTextField optionsField = null;

    /**
     * Both steps go through the lazy getters, so customInit works on the same radio buttons and
     * memo button that initialize already placed, whichever order the two run in.
     */
    public MediaEventPanel()
    {
        super();
        initialize();
        customInit();
    }

    /**
     * No radio button is set selected, so the group starts with no action chosen until the user or
     * other code picks one.
     */
    private void customInit()
    {
        ImageIcons imageIcons = ImageIcons.getInstance();
        // The icon comes from the shared ImageIcons instance under the key "mem". It is set here
        // rather than in getMediaMemButton, so the button has only its tooltip until the
        // constructor reaches this step.
        ImageIcon memIcon = new ImageIcon(imageIcons.getImage("mem"));

        getMediaMemButton().setIcon(memIcon);

        // The hidden, disabled buttons (reclaim space through introduce) are also group members.
        // Selecting one of them from code therefore still clears a visible selection.
        getButtonGroup().add(getRbInit());
        getButtonGroup().add(getRbReadCheck());
        getButtonGroup().add(getRbCloseTape());
        getButtonGroup().add(getRbReclaimSpace());
        getButtonGroup().add(getRbShredder());
        getButtonGroup().add(getRbRecover());
        getButtonGroup().add(getRbSetWriteProtect());
        getButtonGroup().add(getRbUnsetWriteProtect());
        getButtonGroup().add(getRbUnload());
        getButtonGroup().add(getRbArchivAdjustment());
        getButtonGroup().add(getRbIntroduce());
    }

    /**
     * The sections are added in an order different from their screen order. Position comes only
     * from setBounds, so the order of add calls does not move them.
     */
    private void initialize()
    {
        // With no layout manager, every child needs explicit bounds. A child left without bounds
        // has zero size and never shows.
        this.setLayout(null);
        // The 319-pixel height fits the three stacked sections. Media action runs from 5 to 106
        // (5+101), sequence control from 112 to 171 (112+59), and execution parameters from 178 to
        // 313 (178+135).
        this.setSize(new Dimension(557, 319));
        this.add(getMediaGroupPanel(), null);
        this.add(getMediaLevelPanel(), null);
        this.add(getPanelMediaAction(), null);
    }

    /**
     * The six labels of this section are created only inside this block, so their fields, and the
     * label getters at the end of the class, stay null until this method first runs. The
     * constructor calls it through initialize.
     */
    private JPanel getMediaGroupPanel()
    {
        if (mediaGroupPanel == null) {
            // The grid has four rows at y 23, 50, 77 and 104. Left labels sit at x 8 and are 89
            // wide, with their controls starting at x 102. The right labels start at x 259 and are
            // 120 wide, with their fields at x 380 and 150 wide, ending at 530. The full-width
            // controls (102+428) end at that same 530 inside the 541-wide panel.
            optionsLabel = new JLabel();
            optionsLabel.setBounds(new Rectangle(8, 104, 89, 21));
            optionsLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Options"));
            optionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            laderLabel = new JLabel();
            laderLabel.setBounds(new Rectangle(259, 50, 120, 21));
            laderLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Loader"));
            laderLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            bandlabelLabel = new JLabel();
            bandlabelLabel.setBounds(new Rectangle(8, 77, 89, 21));
            bandlabelLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            bandlabelLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Tape_Label_opt"));
            mediaDriveLabel = new JLabel();
            mediaDriveLabel.setBounds(new Rectangle(8, 50, 89, 21));
            mediaDriveLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            mediaDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_opt"));
            medienpoolLabel = new JLabel();
            medienpoolLabel.setBounds(new Rectangle(8, 23, 89, 21));
            medienpoolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            medienpoolLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_pool"));
            laufwerksGruppeLabel = new JLabel();
            laufwerksGruppeLabel.setBounds(new Rectangle(259, 23, 120, 21));
            laufwerksGruppeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            laufwerksGruppeLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_group"));
            mediaGroupPanel = new JPanel();
            mediaGroupPanel.setLayout(null);
            mediaGroupPanel.setBounds(new Rectangle(11, 178, 541, 135));
            // The border title, font and color are set explicitly. Passing null as the border lets
            // the factory pick the look-and-feel default line.
            mediaGroupPanel.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("ScheduleDialog.Border_Exectution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.black));
            mediaGroupPanel.add(laufwerksGruppeLabel, null);
            mediaGroupPanel.add(getLaufwerksgruppeField(), null);
            mediaGroupPanel.add(getLaufwerkCB(), null);
            mediaGroupPanel.add(medienpoolLabel, null);
            mediaGroupPanel.add(getMedienPoolCB(), null);
            mediaGroupPanel.add(getMediaMemButton(), null);
            mediaGroupPanel.add(mediaDriveLabel, null);
            mediaGroupPanel.add(getBandlabelCB(), null);
            mediaGroupPanel.add(bandlabelLabel, null);
            mediaGroupPanel.add(laderLabel, null);
            mediaGroupPanel.add(getLaderField(), null);
            mediaGroupPanel.add(optionsLabel, null);
            mediaGroupPanel.add(getOptionsField(), null);
        }
        return mediaGroupPanel;
    }

    /**
     * Not editable by the user, but setText still changes its content. It sits in row one of the
     * right column, beside the media pool combo.
     */
    public JTextField getLaufwerksgruppeField()
    {
        if (laufwerksgruppeField == null) {
            laufwerksgruppeField = new JTextField();
            laufwerksgruppeField.setBounds(new Rectangle(380, 22, 150, 22));
            laufwerksgruppeField.setFont(new Font("Tahoma", Font.PLAIN, 11));
            laufwerksgruppeField.setEditable(false);
        }
        return laufwerksgruppeField;
    }
    /**
     * The drive combo sits in row two of the left column and gets its items from the model
     * returned by getLaufwerkCBModel.
     */
    public JComboBox getLaufwerkCB()
    {
        if (laufwerkCB == null) {
            laufwerkCB = new JComboBox<>();
            laufwerkCB.setBounds(new Rectangle(102, 49, 120, 22));
            // The popup shows up to seven entries before a scroll bar appears. The same limit is
            // used on every combo in this form.
            laufwerkCB.setMaximumRowCount(7);
            laufwerkCB.setModel(getLaufwerkCBModel());
            laufwerkCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return laufwerkCB;
    }
    /**
     * Creates the model on first call. getLaufwerkCB installs this same instance, so filling it
     * changes what the combo lists.
     */
    public StringComboBoxModel getLaufwerkCBModel()
    {
        if (laufwerkCBModel == null) {
            laufwerkCBModel = new StringComboBoxModel();
        }
        return laufwerkCBModel;
    }

    /**
     * Media pool combo in row one, from x 102 to 222. This leaves a 4-pixel gap before the memo
     * button at x 226.
     */
    public JComboBox getMedienPoolCB()
    {
        if (medienPoolCB == null) {
            medienPoolCB = new JComboBox<>();
            medienPoolCB.setBounds(new Rectangle(102, 22, 120, 22));
            medienPoolCB.setMaximumRowCount(7);
            medienPoolCB.setModel(getMedienPoolCBModel());
            medienPoolCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return medienPoolCB;
    }
    public StringComboBoxModel getMedienPoolCBModel()
    {
        if (medienPoolCBModel == null) {
            medienPoolCBModel = new StringComboBoxModel();
        }
        return medienPoolCBModel;
    }

    /**
     * A 22 by 22 square button placed right of the media pool combo. Its icon is added by
     * customInit, not here.
     */
    public JButton getMediaMemButton()
    {
        if (mediaMemButton == null) {
            mediaMemButton = new JButton();
            mediaMemButton.setBounds(new Rectangle(226, 22, 22, 22));
            mediaMemButton.setToolTipText(LocalStrings.getString("ScheduleDialog.Button_Use_as_default_media_pool"));
        }
        return mediaMemButton;
    }

    /**
     * Spans the full width (x 102 to 530) of row three. It is not editable, so only entries in the
     * model returned by getBandLabelModel can be chosen.
     */
    public JComboBox getBandlabelCB()
    {
        if (bandlabelCB == null) {
            bandlabelCB = new JComboBox<>();
            bandlabelCB.setBounds(new Rectangle(102, 77, 428, 22));
            bandlabelCB.setMaximumRowCount(7);
            bandlabelCB.setEditable(false);
            bandlabelCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            bandlabelCB.setModel(getBandLabelModel());
            bandlabelCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return bandlabelCB;
    }
    public StringComboBoxModel getBandLabelModel()
    {
        if (bandLabelModel == null) {
            bandLabelModel = new StringComboBoxModel();
        }
        return bandLabelModel;
    }


    /**
     * Shares the lazy pattern of the visible models. getErsatzlabelCB installs this instance when
     * it builds the hidden combo.
     */
    public StringComboBoxModel getErsatzLabelModel()
    {
        if (ersatzLabelModel == null) {
            ersatzLabelModel = new StringComboBoxModel();
        }
        return ersatzLabelModel;
    }

    public JComboBox getErsatzlabelCB()
    {
        if (ersatzlabelCB == null) {
            ersatzlabelCB = new JComboBox<>();
            ersatzlabelCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            ersatzlabelCB.setMaximumRowCount(7);
            ersatzlabelCB.setModel(getErsatzLabelModel());
            ersatzlabelCB.setEditable(true);
            ersatzlabelCB.setVisible(false);
        }
        return ersatzlabelCB;
    }

    /**
     * The count spinner is made invisible and gets no bounds, and no section adds it. It only
     * holds a value through getAnzahlModel.
     */
    public JSpinner getAnzahlAdjuster()
    {
        if (anzahlAdjuster == null) {
            anzahlAdjuster = new JSpinner();
            anzahlAdjuster.setOpaque(false);
            anzahlAdjuster.setVisible(false);
            anzahlAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
            anzahlAdjuster.setModel(getAnzahlModel());
        }
        return anzahlAdjuster;
    }

    private SpinnerNumberModel getAnzahlModel()
    {
        if (anzahlModel == null) {
            // Starts at 1 and allows 1 to 99 in steps of 1. The spinner cannot be set to zero,
            // unlike the priority spinner.
            anzahlModel = new SpinnerNumberModel(1, 1, 99, 1);
        }
        return anzahlModel;
    }

    /**
     * Read-only and invisible. It has a 39 by 18 size but no location, and no section adds it.
     */
    public JTextField getWechselstrategieTextField()
    {
        if (wechselstrategieTextField == null) {
            wechselstrategieTextField = new JTextField();
            wechselstrategieTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
            wechselstrategieTextField.setEditable(false);
            wechselstrategieTextField.setSize(new Dimension(39, 18));
            wechselstrategieTextField.setVisible(false);
        }
        return wechselstrategieTextField;
    }

    /**
     * The middle section, titled for sequence control. It holds the priority spinner and the
     * blocking-date checkbox on a single row at y about 21.
     */
    private JPanel getMediaLevelPanel()
    {
        if (mediaLevelPanel == null) {
            mediaPrioLabel = new JLabel();
            mediaPrioLabel.setBounds(new Rectangle(8, 23, 88, 21));
            mediaPrioLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            mediaPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority"));
            mediaLevelPanel = new JPanel();
            mediaLevelPanel.setLayout(null);
            // Placed from y 112 to 171. This leaves a 6-pixel gap below the media action section,
            // which ends at 106, and above the parameters section at 178.
            mediaLevelPanel.setBounds(new Rectangle(11, 112, 541, 59));
            mediaLevelPanel.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.black));
            mediaLevelPanel.add(getMediaLevelAdjuster(), null);
            mediaLevelPanel.add(getMediaSuppressCB(), null);
            mediaLevelPanel.add(mediaPrioLabel, null);
        }
        return mediaLevelPanel;
    }

    public JSpinner getMediaLevelAdjuster()
    {
        if (mediaLevelAdjuster == null) {
            mediaLevelAdjuster = new JSpinner();
            // Transparent, so the titled panel's background shows through. The spinner sits right
            // of the priority label, whose 88-pixel width ends at 96.
            mediaLevelAdjuster.setBounds(new Rectangle(101, 21, 50, 25));
            mediaLevelAdjuster.setOpaque(false);
            mediaLevelAdjuster.setModel(getMediaLevelModel());
            mediaLevelAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return mediaLevelAdjuster;
    }
    public SpinnerNumberModel getMediaLevelModel()
    {
        if (mediaLevelModel == null) {
            // The priority starts at 0 and ranges from 0 to 99 in steps of 1. getValue returns an
            // Integer within that range.
            mediaLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
        }
        return mediaLevelModel;
    }
    /**
     * Created disabled, so the user cannot toggle it. Calls to setSelected or setEnabled still
     * take effect.
     */
    public JCheckBox getMediaSuppressCB()
    {
        if (mediaSuppressCB == null) {
            mediaSuppressCB = new JCheckBox();
            mediaSuppressCB.setBounds(new Rectangle(258, 18, 120, 30));
            mediaSuppressCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            mediaSuppressCB.setEnabled(false);
            mediaSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date"));
        }
        return mediaSuppressCB;
    }
    public void setMedienPoolCBModel(StringComboBoxModel medienPoolCBModel)
    {
        this.medienPoolCBModel = medienPoolCBModel;
    }

    public void setBandLabelModel(StringComboBoxModel bandLabelModel)
    {
        this.bandLabelModel = bandLabelModel;
    }

    public void setErsatzLabelModel(StringComboBoxModel ersatzLabelModel)
    {
        this.ersatzLabelModel = ersatzLabelModel;
    }

    public void setLaufwerkCBModel(StringComboBoxModel laufwerkCBModel)
    {
        this.laufwerkCBModel = laufwerkCBModel;
    }

    /**
     * The top section holds eleven radio buttons on a grid. The columns are 131 pixels apart (x
     * 16, 147, 278, 409) and the rows are 23 apart (y 23, 46, 69). That fills the first three
     * columns with three buttons each and the fourth with two.
     */
    private JPanel getPanelMediaAction() {
        if (panelMediaAction == null) {
            panelMediaAction = new JPanel();
            panelMediaAction.setLayout(null);
            panelMediaAction.setBounds(new Rectangle(11, 5, 541, 101));
            panelMediaAction.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("ScheduleDialog.Border_Media_action"), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.black));
            panelMediaAction.add(getRbInit(), null);
            panelMediaAction.add(getRbReadCheck(), null);
            panelMediaAction.add(getRbCloseTape(), null);
            panelMediaAction.add(getRbReclaimSpace(), null);
            panelMediaAction.add(getRbShredder(), null);
            panelMediaAction.add(getRbRecover(), null);
            panelMediaAction.add(getRbSetWriteProtect(), null);
            panelMediaAction.add(getRbUnsetWriteProtect(), null);
            panelMediaAction.add(getRbUnload(), null);
            panelMediaAction.add(getRbArchivAdjustment(), null);
            panelMediaAction.add(getRbIntroduce(), null);
        }
        return panelMediaAction;
    }

    /**
     * One of three actions left enabled and visible, in column one with read check and close tape.
     * It also carries a localized tooltip.
     */
    public JRadioButton getRbInit() {
        if (rbInit == null) {
            rbInit = new JRadioButton();
            rbInit.setBounds(new Rectangle(16, 23, 120, 22));
            rbInit.setFont(new Font("Tahoma", Font.PLAIN, 11));
            rbInit.setToolTipText(LocalStrings.getString("ScheduleDialog.Tooltip_init"));
            rbInit.setText(LocalStrings.getString("ScheduleDialog.Radio_init"));
        }
        return rbInit;
    }

    public JRadioButton getRbReadCheck() {
        if (rbReadCheck == null) {
            rbReadCheck = new JRadioButton();
            rbReadCheck.setBounds(new Rectangle(16, 46, 120, 22));
            rbReadCheck.setText(LocalStrings.getString("ScheduleDialog.Radio_readable_check"));
            rbReadCheck.setToolTipText(LocalStrings.getString("ScheduleDialog.Tooltip_readable_check"));
            rbReadCheck.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return rbReadCheck;
    }

    public JRadioButton getRbCloseTape() {
        if (rbCloseTape == null) {
            rbCloseTape = new JRadioButton();
            rbCloseTape.setBounds(new Rectangle(16, 69, 120, 22));
            rbCloseTape.setText(LocalStrings.getString("ScheduleDialog.Radio_close_tape"));
            rbCloseTape.setToolTipText(LocalStrings.getString("ScheduleDialog.Tooltip_close_tape"));
            rbCloseTape.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return rbCloseTape;
    }

    /**
     * This button and each one after it are created disabled and invisible. They keep their grid
     * slot and group membership, so making one visible shows it in place.
     */
    public JRadioButton getRbReclaimSpace() {
        if (rbReclaimSpace == null) {
            rbReclaimSpace = new JRadioButton();
            rbReclaimSpace.setBounds(new Rectangle(147, 23, 120, 22));
            rbReclaimSpace.setText(LocalStrings.getString("ScheduleDialog.Radio_reclaim_space"));
            rbReclaimSpace.setEnabled(false);
            rbReclaimSpace.setFont(new Font("Tahoma", Font.PLAIN, 11));
            rbReclaimSpace.setVisible(false);
        }
        return rbReclaimSpace;
    }

    public JRadioButton getRbShredder() {
        if (rbShredder == null) {
            rbShredder = new JRadioButton();
            rbShredder.setBounds(new Rectangle(147, 46, 120, 22));
            rbShredder.setText(LocalStrings.getString("ScheduleDialog.Radio_shredder"));
            rbShredder.setEnabled(false);
            rbShredder.setFont(new Font("Tahoma", Font.PLAIN, 11));
            rbShredder.setVisible(false);
        }
        return rbShredder;
    }

    public JRadioButton getRbRecover() {
        if (rbRecover == null) {
            rbRecover = new JRadioButton();
            rbRecover.setBounds(new Rectangle(147, 69, 120, 22));
            rbRecover.setText(LocalStrings.getString("ScheduleDialog.Radio_recover_media"));
            rbRecover.setEnabled(false);
            rbRecover.setFont(new Font("Tahoma", Font.PLAIN, 11));
            rbRecover.setVisible(false);
        }
        return rbRecover;
    }

    public JRadioButton getRbSetWriteProtect() {
        if (rbSetWriteProtect == null) {
            rbSetWriteProtect = new JRadioButton();
            rbSetWriteProtect.setBounds(new Rectangle(278, 23, 120, 22));
            rbSetWriteProtect.setText(LocalStrings.getString("ScheduleDialog.Radio_set_write_protect"));
            rbSetWriteProtect.setEnabled(false);
            rbSetWriteProtect.setFont(new Font("Tahoma", Font.PLAIN, 11));
            rbSetWriteProtect.setVisible(false);
        }
        return rbSetWriteProtect;
    }

    public JRadioButton getRbUnsetWriteProtect() {
        if (rbUnsetWriteProtect == null) {
            rbUnsetWriteProtect = new JRadioButton();
            rbUnsetWriteProtect.setBounds(new Rectangle(278, 46, 120, 22));
            rbUnsetWriteProtect.setText(LocalStrings.getString("ScheduleDialog.Radio_remove_write_protect"));
            rbUnsetWriteProtect.setEnabled(false);
            rbUnsetWriteProtect.setFont(new Font("Tahoma", Font.PLAIN, 11));
            rbUnsetWriteProtect.setVisible(false);
        }
        return rbUnsetWriteProtect;
    }

    public JRadioButton getRbUnload() {
        if (rbUnload == null) {
            rbUnload = new JRadioButton();
            rbUnload.setBounds(new Rectangle(278, 69, 120, 22));
            rbUnload.setText(LocalStrings.getString("ScheduleDialog.Radio_unload_media"));
            rbUnload.setEnabled(false);
            rbUnload.setFont(new Font("Tahoma", Font.PLAIN, 11));
            rbUnload.setVisible(false);
        }
        return rbUnload;
    }

    public JRadioButton getRbArchivAdjustment() {
        if (rbArchivAdjustment == null) {
            rbArchivAdjustment = new JRadioButton();
            rbArchivAdjustment.setBounds(new Rectangle(409, 23, 120, 22));
            rbArchivAdjustment.setText(LocalStrings.getString("ScheduleDialog.Radio_archive_adjustment"));
            rbArchivAdjustment.setEnabled(false);
            rbArchivAdjustment.setFont(new Font("Tahoma", Font.PLAIN, 11));
            rbArchivAdjustment.setVisible(false);
        }
        return rbArchivAdjustment;
    }

    public JRadioButton getRbIntroduce() {
        if (rbIntroduce == null) {
            rbIntroduce = new JRadioButton();
            rbIntroduce.setBounds(new Rectangle(409, 46, 120, 22));
            rbIntroduce.setText(LocalStrings.getString("ScheduleDialog.Radio_introduce"));
            rbIntroduce.setEnabled(false);
            rbIntroduce.setFont(new Font("Tahoma", Font.PLAIN, 11));
            rbIntroduce.setVisible(false);
        }
        return rbIntroduce;
    }
    /**
     * The only parameter field the user can edit. It spans the full width of row four, like the
     * tape-label combo above it.
     */
    public JTextField getOptionsField() {
        if (optionsField == null) {
            optionsField = new JTextField();
            optionsField.setBounds(new Rectangle(102, 104, 428, 22));
            optionsField.setEditable(true);
            optionsField.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return optionsField;
    }
    /**
     * Lazily created like the controls. customInit fills it, so a caller only sees the eleven
     * buttons after construction has finished.
     */
    public ButtonGroup getButtonGroup() {
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
        }
        return buttonGroup;
    }
    /**
     * Read-only field in row two of the right column, beside its label at x 259 and level with the
     * drive combo.
     */
    public JTextField getLaderField() {
        if (laderField == null) {
            laderField = new JTextField();
            laderField.setBounds(new Rectangle(380, 49, 150, 22));
            laderField.setEditable(false);
            laderField.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return laderField;
    }

    /**
     * Returns the label built inside getMediaGroupPanel. It is non-null after construction,
     * because initialize has already built that section.
     */
    public JLabel getLaderLabel()
    {
        return laderLabel;
    }

    public JLabel getLaufwerksgruppeLabel()
    {
        return laufwerksGruppeLabel;
    }

    public JLabel getOptionsLabel()
    {
        return optionsLabel;
    }
}
