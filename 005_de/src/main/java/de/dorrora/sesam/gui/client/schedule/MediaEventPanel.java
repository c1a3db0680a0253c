/*
 * Builds the Swing form for scheduling a media pool event and switches its lower area between two
 * cards according to the chosen media action. The constructor builds the components through lazy
 * getters (initialize), then adds the icon and the button group (customInit). Every getter creates
 * its component once and caches it in a field, so later calls return the same instance. The panel
 * registers as ItemListener on three action radios named for the media card and on the archive
 * adjustment radio named for the inventory card, and itemStateChanged shows the card whose key
 * equals the selected radio's name. The remaining public getters let callers fill the combo models
 * and read the entered values, such as the slot range, the init flag and the check flag.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.schedule.mediasubpanel.MediaInventoryPanel;
import de.dorrora.sesam.gui.common.info.property.MediaPoolsEventProperty;
import de.dorrora.swing.PropertyPanel;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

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

/**
 * Diese Klasse enthält alle Komponenten zur Erstellung der Ereignisse
 * vom Typ "Medienpool".
 *
 */
public class MediaEventPanel extends JPanel implements ItemListener {

    private static final long serialVersionUID = -8477078902572879985L;
    /**
     * Card key of the inventory card in changeablePanel; rbArchivAdjustment carries it as its
     * component name, so itemStateChanged shows that card when it is selected.
     */
    public static final String SHOW_ARCHIV_PANEL = "Archiv";
    /**
     * Card key of the execution parameter card; rbInit, rbReadCheck and rbCloseTape carry it as
     * their name.
     */
    public static final String SHOW_MEDIA_PANEL = "Media";
	/**
	 * CardLayout container holding mediaGroupPanel and archivGroupPanel as cards, so only one of
	 * them is visible at a time.
	 */
	private JPanel changeablePanel = null;
    private JPanel mediaGroupPanel = null;
    private MediaInventoryPanel archivGroupPanel = null;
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

    private StringComboBoxModel ersatzLabelModel = null;
    private JComboBox ersatzlabelCB = null;
    private JSpinner anzahlAdjuster = null;
    private SpinnerNumberModel anzahlModel = null;
    private JTextField wechselstrategieTextField = null;
    private JPanel mediaLevelPanel = null;
    private JSpinner spinnerPriority = null;
    private SpinnerNumberModel spinnerPriorityModel = null;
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
    private ButtonGroup buttonGroup = null;
    private JLabel laderLabel = null;
    private JTextField laderField = null;
    private JLabel optionsLabel = null;
    private JTextField optionsField = null;

    /**
     * Shared instance fetched from PropertyPanel.getInstance on the first call to
     * getPropertyPanel.
     */
    private PropertyPanel propertyPanel = null;
    private JPanel jPanelCG = null;
    private JComboBox cbLoader = null;

    /**
     * This is the default constructor
     */
    public MediaEventPanel()
    {
        super();
        // Order matters: initialize creates and adds all components through the getters, and
        // customInit then sets the icon and groups the radios it finds in the fields.
        initialize();
        customInit();
    }

    private void customInit()
    {
        // Uses the "mem" image key from the shared ImageIcons instance for the button next to the
        // media pool combo.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon memIcon = new ImageIcon(imageIcons.getImage("mem"));
        getMediaMemButton().setIcon(memIcon);

        // All eleven action radios share one ButtonGroup, so selecting one clears the previous
        // one, and the deselect plus select pair is what itemStateChanged receives.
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
     * This method initializes this
     */
    private void initialize()
    {
        // With no layout manager each child is placed by its setBounds rectangle. Top to bottom:
        // the action panel at y 5 to 99, the sequence panel at y 105 to 164 and the card panel at
        // y 170 to 418, all inside the 557 by 440 size.
        this.setLayout(null);
        this.setSize(new Dimension(557, 440));
        this.add(getChangeablePanel(), null);
        this.add(getMediaLevelPanel(), null);
        this.add(getPanelMediaAction(), null);
    }

    /**
	 * @return the changeablePanel
	 */
	private JPanel getChangeablePanel() {
		if (changeablePanel == null) {
			// The media card is added first, so it is the one shown until a radio selection
			// switches to the inventory card.
			changeablePanel = new JPanel(new CardLayout());
			changeablePanel.add(getMediaGroupPanel(), SHOW_MEDIA_PANEL);
			changeablePanel.add(getMediaInventoryPanel(), SHOW_ARCHIV_PANEL);
			// Bounds apply here because this panel's parent has a null layout; the cards
			// themselves are sized by the CardLayout, which overrides their own bounds.
			changeablePanel.setBounds(new Rectangle(11, 170, 541, 248));
		}
		return changeablePanel;
	}

	/**
	 * This method initializes mediaGroupPanel
	 *
	 * @return javax.swing.JPanel
	 */
    private JPanel getMediaGroupPanel()
    {
        // Besides building the card, this creates the labels that getLaderLabel,
        // getLaufwerksgruppeLabel and getOptionsLabel return. Those getters have no lazy creation
        // and return null until this method has run; the constructor runs it.
        if(mediaGroupPanel == null)
        {
            // Left column: labels at x 8 with width 89 for media pool, drive, tape label and
            // options at y 23, 50, 77 and 104, each matching a control at x 102 on the same row.
            optionsLabel = new JLabel();
            optionsLabel.setBounds(new Rectangle(8, 104, 89, 21));
            optionsLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Options"));
            optionsLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            bandlabelLabel = new JLabel();
            bandlabelLabel.setBounds(new Rectangle(8, 77, 89, 21));
            bandlabelLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            bandlabelLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Tape_Label_opt"));
            mediaDriveLabel = new JLabel();
            mediaDriveLabel.setBounds(new Rectangle(8, 50, 89, 21));
            mediaDriveLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            mediaDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_opt"));
            medienpoolLabel = new JLabel();
            medienpoolLabel.setBounds(new Rectangle(8, 23, 89, 21));
            medienpoolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            medienpoolLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_pool"));
            mediaGroupPanel = new JPanel();
            mediaGroupPanel.setLayout(null);
            mediaGroupPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Execution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), Color.black));
            // Right column: labels at x 259 and fields at x 380 for drive group (y 23) and loader
            // (y 50). The loader label starts disabled.
            laderLabel = new JLabel();
            laderLabel.setBounds(new Rectangle(259, 50, 120, 21));
            laderLabel
                    .setText(LocalStrings.getString("ScheduleDialog.Label_Loader"));
            laderLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            laderLabel.setEnabled(false);
            laufwerksGruppeLabel = new JLabel();
            laufwerksGruppeLabel.setBounds(new Rectangle(259, 23, 120, 21));
            laufwerksGruppeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            laufwerksGruppeLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_group"));
            // This rectangle has no effect once the panel becomes a CardLayout card, since the
            // layout sizes every card to the container.
            mediaGroupPanel.setBounds(new Rectangle(11, 78, 541, 307));
            mediaGroupPanel.add(laufwerksGruppeLabel, null);
            mediaGroupPanel.add(getLaufwerksgruppeField(),
                    null);
            mediaGroupPanel.add(getLaufwerkCB(), null);
            mediaGroupPanel.add(medienpoolLabel, null);
            mediaGroupPanel.add(getMedienPoolCB(), null);
            mediaGroupPanel.add(getMediaMemButton(), null);
            mediaGroupPanel.add(mediaDriveLabel, null);
            mediaGroupPanel.add(laderLabel, null);
            mediaGroupPanel.add(getLaderField(), null);
            mediaGroupPanel.add(optionsLabel, null);
            mediaGroupPanel.add(getOptionsField(), null);
            mediaGroupPanel.add(bandlabelLabel);
            mediaGroupPanel.add(getBandlabelCB());
			// cbLoader is added hidden and disabled at almost the same rectangle as laderField, so
			// in the default state only the text field shows in that spot.
			mediaGroupPanel.add(getCbLoader(), null);

		}
		return mediaGroupPanel;
	}

	/**
	 * This method initializes archivGroupPanel
	 *
	 * @return MediaInventoryPanel
	 */
    public MediaInventoryPanel getMediaInventoryPanel()
    {
        if(archivGroupPanel == null)
        {
            // Starts hidden. The CardLayout makes it visible when the inventory card is shown
            // through itemStateChanged.
            archivGroupPanel = new MediaInventoryPanel();
            archivGroupPanel.setVisible(false);
        }
        return archivGroupPanel;
    }

    /**
	 * This method initializes laufwerksgruppeField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getLaufwerksgruppeField() {

		if (laufwerksgruppeField == null) {
            laufwerksgruppeField = new JTextField();
            laufwerksgruppeField.setBounds(new Rectangle(380, 22, 142, 22));
            laufwerksgruppeField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Read-only, so the drive group can only be filled in by code through this getter.
            laufwerksgruppeField.setEditable(false);
		}
		return laufwerksgruppeField;
	}

	/**
	 * This method initializes laufwerkCB
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getLaufwerkCB()
	{
		if (laufwerkCB == null) {
			// The model comes from getLaufwerkCBModel, which callers also use to fill the entries.
			// setMaximumRowCount(7) limits the open list to seven visible rows before it scrolls.
			laufwerkCB = new JComboBox<Object>();
			laufwerkCB.setBounds(new Rectangle(102, 49, 120, 22));
			laufwerkCB.setMaximumRowCount(7);
			laufwerkCB.setModel(getLaufwerkCBModel());
			laufwerkCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return laufwerkCB;
	}

	/**
	 * This method initializes the model for laufwerkCB
	 */
	public StringComboBoxModel getLaufwerkCBModel()
	{
		// Created empty on first use; this getter and getLaufwerkCB share the same cached
		// instance.
		if (laufwerkCBModel == null) {
			laufwerkCBModel = new StringComboBoxModel();
		}
		return laufwerkCBModel;
	}

	/**
	 * This method initializes medienPoolCB
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getMedienPoolCB() {

		if (medienPoolCB == null) {
			medienPoolCB = new JComboBox<Object>();
			medienPoolCB.setBounds(new Rectangle(102, 22, 120, 22));
			medienPoolCB.setMaximumRowCount(7);
			// Shares the model returned by getMedienPoolCBModel, so entries added to that model
			// appear in this combo.
			medienPoolCB.setModel(getMedienPoolCBModel());
			medienPoolCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return medienPoolCB;
	}

	/**
	 * This method initializes the model for medienPoolCB
	 *
	 */
	public StringComboBoxModel getMedienPoolCBModel() {
		if (medienPoolCBModel == null) {
			medienPoolCBModel = new StringComboBoxModel();
		}
		return medienPoolCBModel;
	}

	/**
	 * This method initializes mediaMemButton
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getMediaMemButton() {

		if(mediaMemButton == null)
		{
			mediaMemButton = new JButton();
			// Square 22 by 22 button just right of the media pool combo (which ends at x 222); its
			// icon is set later in customInit.
			mediaMemButton.setBounds(new Rectangle(226, 22, 22, 22));
			mediaMemButton.setToolTipText(LocalStrings.getString("ScheduleDialog.Button_Use_as_default_media_pool"));
		}
		return mediaMemButton;
	}

	/**
	 * This method initializes bandlabelCB
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getBandlabelCB()
	{
		if (bandlabelCB == null)
		{
			bandlabelCB = new JComboBox<Object>();
			// Spans x 102 to 522, the full width of the card row, and is not editable, so only
			// entries from getBandLabelModel can be chosen.
			bandlabelCB.setBounds(new Rectangle(102, 77, 420, 22));
			bandlabelCB.setMaximumRowCount(7);
			bandlabelCB.setEditable(false);
			bandlabelCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			bandlabelCB.setModel(getBandLabelModel());
			bandlabelCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return bandlabelCB;
	}

	/**
	 * This method initializes the model for bandlabelCB
	 *
	 */
	public StringComboBoxModel getBandLabelModel() {
		if (bandLabelModel == null) {
			bandLabelModel = new StringComboBoxModel();
		}
		return bandLabelModel;
	}

	/**
	 * This method initializes the model for ersatzlabelCB
	 *
	 */
	public StringComboBoxModel getErsatzLabelModel()
	{
		if (ersatzLabelModel == null)
		{
			ersatzLabelModel = new StringComboBoxModel();
		}
		return ersatzLabelModel;
	}

	/**
	 * This method initializes ersatzlabelCB
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getErsatzlabelCB()
	{
		if (ersatzlabelCB == null)
		{
			// This combo is editable but created hidden, and the shown code never adds it to a
			// panel, so callers that use it must place it themselves.
			ersatzlabelCB = new JComboBox<Object>();
			ersatzlabelCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			ersatzlabelCB.setMaximumRowCount(7);
			ersatzlabelCB.setModel(getErsatzLabelModel());
			ersatzlabelCB.setEditable(true);
			ersatzlabelCB.setVisible(false);
		}
		return ersatzlabelCB;
	}

	/**
	 * This method initializes the anzahlAdjuster
	 *
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getAnzahlAdjuster() {
		if(anzahlAdjuster == null)
		{
			// Created hidden and not added to any panel here; its value comes from getAnzahlModel.
			anzahlAdjuster = new JSpinner();
			anzahlAdjuster.setOpaque(false);
			anzahlAdjuster.setVisible(false);
			anzahlAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			anzahlAdjuster.setModel(getAnzahlModel());
		}
		return anzahlAdjuster;
	}

	/**
	 * This method initializes the model for anzahlAdjuster
	 *
	 */
	private SpinnerNumberModel getAnzahlModel() {
		if(anzahlModel == null)
		{
			// Starts at 1 and allows 1 to 99 in steps of 1, so a count of zero cannot be entered
			// through the spinner.
			anzahlModel = new SpinnerNumberModel(1,1,99,1);
		}
		return anzahlModel;
	}

	/**
	 * This method initializes wechselstrategieTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getWechselstrategieTextField() {
		if(wechselstrategieTextField == null)
		{
			wechselstrategieTextField = new JTextField();
			wechselstrategieTextField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			wechselstrategieTextField.setEditable(false);
			// Only given a size, no location; it is hidden and not added to a panel in this class.
			wechselstrategieTextField.setSize(new Dimension(39, 18));
			wechselstrategieTextField.setVisible(false);

		}
		return wechselstrategieTextField;
	}

	/**
	 * This method initializes mediaLevelPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getMediaLevelPanel() {
		if (mediaLevelPanel == null) {
			mediaPrioLabel = new JLabel();
			mediaPrioLabel.setBounds(new Rectangle(8, 23, 88, 21));
			mediaPrioLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			mediaPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority"));
			mediaLevelPanel = new JPanel();
			mediaLevelPanel.setLayout(null);
			// Sits between the action panel (ending at y 99) and the card panel (starting at y
			// 170) in this panel's null layout.
			mediaLevelPanel.setBounds(new Rectangle(11, 105, 541, 59));
			mediaLevelPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), Color.black));
			mediaLevelPanel.add(getPriority(), null);
			mediaLevelPanel.add(getMediaSuppressCB(), null);
			mediaLevelPanel.add(mediaPrioLabel, null);
		}
		return mediaLevelPanel;
	}

	/**
	 * This method initializes priority
	 *
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getPriority() {

		if (spinnerPriority == null) {
			spinnerPriority = new JSpinner();
			spinnerPriority.setBounds(new Rectangle(104, 21, 50, 25));
			spinnerPriority.setOpaque(false);
			spinnerPriority.setModel(getSpinnerPriorityModel());
			spinnerPriority.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return spinnerPriority;
	}

	/**
	 * This method initializes the model for spinnerPriority
	 *
	 */
	public SpinnerNumberModel getSpinnerPriorityModel() {
		if(spinnerPriorityModel == null)
		{
			// Starts at 0 and allows 0 to 99 in steps of 1; spinner edits outside this range are
			// rejected by the model.
			spinnerPriorityModel = new SpinnerNumberModel(0,0,99,1);
		}
		return spinnerPriorityModel;
	}

	/**
	 * This method initializes mediaSuppressCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getMediaSuppressCB()
	{
		if (mediaSuppressCB == null) {
			mediaSuppressCB = new JCheckBox();
			mediaSuppressCB.setBounds(new Rectangle(258, 18, 120, 30));
			mediaSuppressCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The blocking date checkbox starts disabled and is never enabled in the shown code.
			mediaSuppressCB.setEnabled(false);
            mediaSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date"));
		}
		return mediaSuppressCB;
	}

	/**
	 * @param medienPoolCBModel
	 *            the medienPoolCBModel to set
	 */
	public void setMedienPoolCBModel(StringComboBoxModel medienPoolCBModel) {
		this.medienPoolCBModel = medienPoolCBModel;
	}

	/**
	 * @param bandLabelModel
	 *            the bandLabelModel to set
	 */
	public void setBandLabelModel(StringComboBoxModel bandLabelModel) {
		this.bandLabelModel = bandLabelModel;
	}

	/**
	 * @param ersatzLabelModel
	 *            the ersatzLabelModel to set
	 */
	public void setErsatzLabelModel(StringComboBoxModel ersatzLabelModel) {
		this.ersatzLabelModel = ersatzLabelModel;
	}

	/**
	 * @param laufwerkCBModel
	 *            the laufwerkCBModel to set
	 */
	public void setLaufwerkCBModel(StringComboBoxModel laufwerkCBModel) {
		this.laufwerkCBModel = laufwerkCBModel;
	}

	/**
	 * This method initializes panelMediaAction
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelMediaAction() {
		if (panelMediaAction == null) {
			// GridLayout places the radios row by row in a 3 by 4 grid and ignores their setBounds
			// rectangles. With the add order below, row one is init, close tape, recover, unload;
			// row two is read check, archive adjustment, set write protect, reclaim space; row
			// three is shredder, unset write protect, introduce, and the twelfth cell stays empty.
			panelMediaAction = new JPanel();
			int rows = 3, cols = 4;
			panelMediaAction.setLayout(new GridLayout(rows, cols));
			panelMediaAction.setBounds(new Rectangle(11, 5, 541, 94));
			panelMediaAction.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Media_action"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), Color.black));
			// Hidden radios still take up their grid cells, so only init, close tape, read check
			// and archive adjustment are visible, with gaps where the hidden ones sit.
			panelMediaAction.add(getRbInit(), null);
			panelMediaAction.add(getRbCloseTape(), null);
			panelMediaAction.add(getRbRecover(), null);
			panelMediaAction.add(getRbUnload(), null);
			panelMediaAction.add(getRbReadCheck(), null);
			panelMediaAction.add(getRbArchivAdjustment(), null);
			panelMediaAction.add(getRbSetWriteProtect(), null);
			panelMediaAction.add(getRbReclaimSpace(), null);
			panelMediaAction.add(getRbShredder(), null);
			panelMediaAction.add(getRbUnsetWriteProtect(), null);
			panelMediaAction.add(getRbIntroduce(), null);
		}
		return panelMediaAction;
	}

	/**
	 * This method initializes rbInit
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbInit() {
		if (rbInit == null) {
			rbInit = new JRadioButton();
			rbInit.setBounds(new Rectangle(16, 21, 120, 22));
			rbInit.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbInit.setToolTipText(LocalStrings.getString("ScheduleDialog.Tooltip_init"));
            rbInit.setText(LocalStrings.getString("ScheduleDialog.Radio_init"));
            // The listener plus the card name make selecting this radio show the execution
            // parameter card.
            rbInit.addItemListener(this);
            // The component name is used as the CardLayout key in itemStateChanged, not as a
            // label.
            rbInit.setName(SHOW_MEDIA_PANEL);
		}
		return rbInit;
	}

	/**
	 * This method initializes rbReadCheck
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbReadCheck() {
		if (rbReadCheck == null) {
			rbReadCheck = new JRadioButton();
			rbReadCheck.setBounds(new Rectangle(16, 44, 120, 22));
            rbReadCheck.setText(LocalStrings.getString("ScheduleDialog.Radio_readable_check"));
            rbReadCheck.setToolTipText(LocalStrings.getString("ScheduleDialog.Tooltip_readable_check"));
            rbReadCheck.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            rbReadCheck.addItemListener(this);
            rbReadCheck.setName(SHOW_MEDIA_PANEL);
		}
		return rbReadCheck;
	}

	/**
	 * This method initializes rbCloseTape
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbCloseTape() {
		if (rbCloseTape == null) {
			rbCloseTape = new JRadioButton();
			rbCloseTape.setBounds(new Rectangle(147, 21, 135, 22));
            rbCloseTape.setText(LocalStrings.getString("ScheduleDialog.Radio_close_tape"));
            rbCloseTape.setToolTipText(LocalStrings.getString("ScheduleDialog.Tooltip_close_tape"));
            rbCloseTape.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            rbCloseTape.addItemListener(this);
            rbCloseTape.setName(SHOW_MEDIA_PANEL);
		}
		return rbCloseTape;
	}

	/**
	 * This method initializes rbReclaimSpace
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbReclaimSpace() {
		if (rbReclaimSpace == null) {
			rbReclaimSpace = new JRadioButton();
			rbReclaimSpace.setBounds(new Rectangle(409, 44, 120, 22));
            rbReclaimSpace.setText(LocalStrings.getString("ScheduleDialog.Radio_reclaim_space"));
            // Disabled, hidden and with no ItemListener, so selecting it could not switch the
            // card.
            rbReclaimSpace.setEnabled(false);
            rbReclaimSpace.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbReclaimSpace.setVisible(false);
		}
		return rbReclaimSpace;
	}

	/**
	 * This method initializes rbShredder
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbShredder() {
		if (rbShredder == null) {
			rbShredder = new JRadioButton();
			rbShredder.setBounds(new Rectangle(147, 67, 120, 22));
            rbShredder.setText(LocalStrings.getString("ScheduleDialog.Radio_shredder"));
			rbShredder.setEnabled(false);
            rbShredder.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbShredder.setVisible(false);
		}
		return rbShredder;
	}

	/**
	 * This method initializes rbRecover
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbRecover() {
		if (rbRecover == null) {
			rbRecover = new JRadioButton();
			rbRecover.setBounds(new Rectangle(278, 21, 120, 22));
            rbRecover.setText(LocalStrings.getString("ScheduleDialog.Radio_recover_media"));
			rbRecover.setEnabled(false);
            rbRecover.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbRecover.setVisible(false);
		}
		return rbRecover;
	}

	/**
	 * This method initializes rbSetWriteProtect
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbSetWriteProtect() {
		if (rbSetWriteProtect == null) {
			rbSetWriteProtect = new JRadioButton();
			rbSetWriteProtect.setBounds(new Rectangle(278, 44, 120, 22));
            rbSetWriteProtect.setText(LocalStrings.getString("ScheduleDialog.Radio_set_write_protect"));
            rbSetWriteProtect.setEnabled(false);
            rbSetWriteProtect.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            rbSetWriteProtect.setVisible(false);
		}
		return rbSetWriteProtect;
	}

	/**
	 * This method initializes rbUnsetWriteProtect
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbUnsetWriteProtect() {
		if (rbUnsetWriteProtect == null) {
			rbUnsetWriteProtect = new JRadioButton();
			rbUnsetWriteProtect.setBounds(new Rectangle(278, 67, 120, 22));
            rbUnsetWriteProtect.setText(LocalStrings.getString("ScheduleDialog.Radio_remove_write_protect"));
            rbUnsetWriteProtect.setEnabled(false);
            rbUnsetWriteProtect.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            rbUnsetWriteProtect.setVisible(false);
		}
		return rbUnsetWriteProtect;
	}

	/**
	 * This method initializes rbUnload
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbUnload() {
		if (rbUnload == null) {
			rbUnload = new JRadioButton();
			rbUnload.setBounds(new Rectangle(409, 21, 120, 22));
            rbUnload.setText(LocalStrings.getString("ScheduleDialog.Radio_unload_media"));
            rbUnload.setEnabled(false);
            rbUnload.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            rbUnload.setVisible(false);
		}
		return rbUnload;
	}

	/**
	 * This method initializes rbArchivAdjustment
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbArchivAdjustment() {
		if (rbArchivAdjustment == null) {
			rbArchivAdjustment = new JRadioButton();
			rbArchivAdjustment.setBounds(new Rectangle(147, 44, 130, 22));
            rbArchivAdjustment.setText(LocalStrings.getString("ScheduleDialog.Radio_archive_adjustment"));
            // The only radio named with the inventory card key; selecting it shows
            // archivGroupPanel, and getInitFlag only returns a value while it is selected.
            rbArchivAdjustment.setEnabled(true);
            rbArchivAdjustment.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            rbArchivAdjustment.setVisible(true);
            rbArchivAdjustment.addItemListener(this);
            rbArchivAdjustment.setName(SHOW_ARCHIV_PANEL);
		}
		return rbArchivAdjustment;
	}

	/**
	 * This method initializes rbIntroduce
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbIntroduce() {
		if (rbIntroduce == null) {
			rbIntroduce = new JRadioButton();
			rbIntroduce.setBounds(new Rectangle(409, 67, 120, 22));
            rbIntroduce.setText(LocalStrings.getString("ScheduleDialog.Radio_introduce"));
            rbIntroduce.setEnabled(false);
            rbIntroduce.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            rbIntroduce.setVisible(false);
		}
		return rbIntroduce;
	}

	/**
	 * This method initializes optionsField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getOptionsField() {
		if (optionsField == null) {
			optionsField = new JTextField();
			optionsField.setBounds(new Rectangle(102, 104, 420, 22));
			// Editable, unlike the drive group and loader fields, so the user types free options
			// here; hideAndClearOptions empties it.
			optionsField.setEditable(true);
			optionsField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return optionsField;
	}

	/**
	 * This method initializes buttonGroup
	 *
	 * @return javax.swing.ButtonGroup
	 */
	public ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			// Filled in customInit with all eleven action radios.
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	/**
	 * This method initializes laderField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getLaderField() {
		if (laderField == null) {
			laderField = new JTextField();
			laderField.setBounds(new Rectangle(380, 49, 142, 22));
			// Read-only; showLoader and hideLoader toggle it together with laderLabel.
			laderField.setEditable(false);
			laderField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return laderField;
	}

	/**
	 * This method return laderLabel
	 *
	 */
	public JLabel getLaderLabel() {
		// Returns the label built in getMediaGroupPanel; it is not created here.
		return laderLabel;
	}

	/**
	 * This method return laufwerksgruppeLabel
	 *
	 */
	public JLabel getLaufwerksgruppeLabel() {
		return laufwerksGruppeLabel;
	}

	/**
	 * This method return optionsLabel
	 *
	 */
	public JLabel getOptionsLabel() {
		return optionsLabel;
	}

	void showLoader() {
		// The label is first hidden and then shown, so after this method the label and laderField
		// are both visible.
		getLaderLabel().setVisible(false);
		getLaderLabel().setVisible(true);
		getLaderField().setVisible(true);
	}

	void hideLoader() {
		getLaderLabel().setVisible(false);
		getLaderField().setVisible(false);
	}

	void showDriveGroup() {
		// Shows the drive group field and its label together; hideDriveGroup undoes both.
		getLaufwerksgruppeField().setVisible(true);
		getLaufwerksgruppeLabel().setVisible(true);
	}

	void hideDriveGroup() {
		getLaufwerksgruppeField().setVisible(false);
		getLaufwerksgruppeLabel().setVisible(false);
	}

	void showOptions() {
		getOptionsField().setVisible(true);
		getOptionsLabel().setVisible(true);
	}

	void enableFieldsInExecutionPanel() {
		enableFieldsInExecutionPanel(true);
	}

	void disableFieldsInExecutionPanel() {
		enableFieldsInExecutionPanel(false);
	}

	/**
	 * Toggles the six input controls of the execution parameter card at once. Labels, the media
	 * pool button and cbLoader keep their state.
	 */
	private void enableFieldsInExecutionPanel(boolean b) {
		getMedienPoolCB().setEnabled(b);
		getLaufwerksgruppeField().setEnabled(b);
		getLaufwerkCB().setEnabled(b);
		getLaderField().setEnabled(b);
		getBandlabelCB().setEnabled(b);
		getOptionsField().setEnabled(b);
	}

	void hideAndClearOptions() {
		// The text is cleared before hiding, so the field holds no leftover options while hidden;
		// showOptions makes it visible again but does not restore the text.
		getOptionsField().setText("");
		getOptionsField().setVisible(false);
		getOptionsLabel().setVisible(false);
	}

	@Override
	public void itemStateChanged(ItemEvent evt)
	{
		// ItemEvents also arrive for the radio that the ButtonGroup deselects. Reacting only to
		// SELECTED switches the card once, to the newly chosen radio.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			CardLayout cl = (CardLayout) (getChangeablePanel().getLayout());
			// The cast holds because only the action radios register this listener. An item whose
			// name is not a card key leaves the current card in place, since CardLayout.show does
			// nothing for an unknown name.
			JRadioButton radioButton = (JRadioButton)evt.getItem();
			String name = radioButton.getName();
			cl.show(getChangeablePanel(), name);
		}
	}

	/**
	 * This method returns the slot range as "first-last"
	 *
	 */
	public String getSlots(){
		// Joins the inventory panel's first and last slot texts with a dash, for example "3" and
		// "10" give "3-10". No check is made that the values are numeric or in order; null is
		// returned only when one of the texts is null.
		String firstSlot = getMediaInventoryPanel().getTFFirstSlot().getText();
		String lastSlot = getMediaInventoryPanel().getTFLastSlot().getText();
		if(firstSlot != null && lastSlot != null)
		{
			String result = firstSlot + "-" + lastSlot;
			return result;
		}
		else
			return null;
	}
   /**
    * This method initializes PropertyPanel
    * @return de.dorrora.swing.PropertyPanel
    */
    public PropertyPanel getPropertyPanel() {
        if(propertyPanel == null)
        {
            // The instance comes from PropertyPanel.getInstance, and the property list for archive
            // adjustment is loaded through the static updateProperties only on this first call.
            // Later calls return the cached panel without reloading.
            propertyPanel = PropertyPanel.getInstance();
            PropertyPanel.updateProperties(MediaPoolsEventProperty.getPropertyListForArchivAdjustment());
            propertyPanel.setVisible(false);
        }
        return propertyPanel;
    }
   /**
    * This method initializes cbLoader
    * @return javax.swing.JComboBox
    */
	public JComboBox getCbLoader() {
		if (cbLoader == null) {
			// Created disabled and hidden; getLoader reads the inventory panel's own loader combo,
			// not this one.
			cbLoader = new JComboBox();
			cbLoader.setBounds(new Rectangle(380, 50, 142, 22));
			cbLoader.setEnabled(false);
			cbLoader.setVisible(false);
		}
		return cbLoader;
	}
    /**
	 * This method returns the auto_ini parameter.
	 * 
	 */
	public String getInitFlag() {
		// Returns null unless archive adjustment is the selected action. Otherwise an unchecked
		// auto-init box gives "no". A checked box gives "yes", which the overwrite mode radio
		// replaces with "overwrite" and the take mode radio with "take", with overwrite checked
		// first. Example: archive adjustment chosen, auto-init checked, take mode selected gives
		// "take".
		String result = null;
		if (getRbArchivAdjustment().isSelected()) {
			if (getMediaInventoryPanel().getCBAutoIni().isSelected()) {
				result = "yes";
				if (getMediaInventoryPanel().getRBIntromodeOver().isSelected()) {
					result = "overwrite";
				} else if (getMediaInventoryPanel().getRBIntromodeTake()
						.isSelected()) {
					result = "take";
				}
			} else {
				result = "no";
			}
		}
		return result;
	}
    /**
	 * This method returns the selected loader.
	 * 
	 */
	public String getLoader() {
		// Takes the selected entry of the inventory panel's loader combo; the cast expects a
		// String, and no selection yields null.
		return (String) getMediaInventoryPanel().getCbLoader().getSelectedItem();
	}
    /**
	 * This method returns the autoCheck parameter.
	 * 
	 */
	public String getCheckFlag() {
		// Adjustment by barcode is checked first and wins: with both boxes checked the result is
		// "N". Ignore barcode alone gives "1", and neither box gives "0".
		if (getMediaInventoryPanel().getCbAdjustmentByBarcode().isSelected()) {
			return "N";
        }

        if (getMediaInventoryPanel().getCBIgnoreBarcode().isSelected()) {
			return "1";
        }

		return "0";
	}

	public String getMediaType() {
        // Reads the selected entry of the inventory panel's media type combo; the cast expects a
        // String, and no selection yields null.
        return (String) getMediaInventoryPanel().getMediaType().getSelectedItem();
	}
}
