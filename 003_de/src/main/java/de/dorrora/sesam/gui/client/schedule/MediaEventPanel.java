/*
 * Builds a 557 by 282 pixel panel of media settings for a schedule dialog, using absolute
 * positioning. The upper titled panel holds a priority spinner and a disabled checkbox. The lower
 * titled JButtonGroupPanel holds the drive group and media strategy fields, the drive, media pool,
 * tape label and spare label combo boxes, and a hidden amount spinner. The constructor runs
 * initialize, which builds every widget through lazily creating getters, and then customInit. Most
 * getters are package-private, so other classes in this package can read the widgets and the four
 * StringComboBoxModel instances. Caption texts come from LocalStrings by key.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class MediaEventPanel extends JPanel {
	private static final long serialVersionUID = -8477078902572879985L;
	private JButtonGroupPanel mediaGroupPanel = null;
    private JLabel mediaGruppeLabel = null;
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
    private JLabel ersatzlabelLabel = null;
	private StringComboBoxModel ersatzLabelModel = null;
    private JComboBox ersatzlabelCB = null;
    private JLabel anzahlLabel = null;
    private JSpinner anzahlAdjuster = null;
	private SpinnerNumberModel anzahlModel = null;
    private JLabel wechselstrategieLabel = null;
    private JTextField wechselstrategieTextField = null;
    private JPanel mediaLevelPanel = null;
    private JSpinner mediaLevelAdjuster = null;
	private SpinnerNumberModel mediaLevelModel = null;
    private JCheckBox mediaSuppressCB = null;
    private JLabel mediaPrioLabel = null;

	public MediaEventPanel() {
		super();
		initialize();
		customInit();
	}

    /**
     * Sets the icon of the media pool memory button.
     */
    private void customInit() {
        // The button comes from the caching getter, so the icon lands on the same instance that
        // initialize placed in the group panel.
        ImageIcons imageIcons = ImageIcons.getInstance();
        // The icon is built from the image that the shared ImageIcons instance returns for the key
        // "mem".
        ImageIcon memIcon = new ImageIcon(imageIcons.getImage("mem"));
        getMediaMemButton().setIcon(memIcon);

    }

	private void initialize() {
		// The level panel runs from y 12 to 84 and the group panel starts at y 86, leaving a
		// 2-pixel gap. The group panel ends at 246, inside the 282-pixel height.
		this.setLayout(null);
		this.setSize(new Dimension(557, 282));
		this.add(getMediaGroupPanel(), null);
		this.add(getMediaLevelPanel(), null);
	}

	/**
	 * This method initializes mediaGroupPanel	
	 * 	
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel	
	 */
	private JButtonGroupPanel getMediaGroupPanel() {
		if (mediaGroupPanel == null) {
			// The captions are created inside the same null check as the panel, so they are built
			// only once, together with it. The left column puts captions at x 8 (width 95) and
			// controls at x 102; the right column puts captions at x 259 (width 120) and controls
			// at x 380.
			wechselstrategieLabel = new JLabel();
			wechselstrategieLabel.setBounds(new Rectangle(8, 50, 95, 21));
			wechselstrategieLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			wechselstrategieLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_strategy")); //$NON-NLS-1$
			anzahlLabel = new JLabel();
			anzahlLabel.setBounds(new Rectangle(8, 104, 95, 21));
			anzahlLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			anzahlLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Amount")); //$NON-NLS-1$
			// The amount caption and its spinner from getAnzahlAdjuster are both hidden, and they
			// share the y 104 row. Showing only one of them would leave an unlabelled control or a
			// caption with no control.
			anzahlLabel.setVisible(false);
			ersatzlabelLabel = new JLabel();
			ersatzlabelLabel.setBounds(new Rectangle(259, 104, 120, 21));
			ersatzlabelLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			ersatzlabelLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Spare_Label_opt")); //$NON-NLS-1$
			bandlabelLabel = new JLabel();
			bandlabelLabel.setBounds(new Rectangle(259, 78, 120, 21));
			bandlabelLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			bandlabelLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Tape_Label_opt")); //$NON-NLS-1$
			mediaDriveLabel = new JLabel();
			mediaDriveLabel.setBounds(new Rectangle(259, 50, 120, 21));
			mediaDriveLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			mediaDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_opt")); //$NON-NLS-1$
			medienpoolLabel = new JLabel();
			medienpoolLabel.setBounds(new Rectangle(8, 23, 95, 21));
			medienpoolLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			medienpoolLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_pool")); //$NON-NLS-1$
			mediaGruppeLabel = new JLabel();
			mediaGruppeLabel.setBounds(new Rectangle(259, 25, 120, 21));
			mediaGruppeLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			mediaGruppeLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_group")); //$NON-NLS-1$
			mediaGroupPanel = new JButtonGroupPanel();
			// The group panel also uses a null layout, so the bounds set on each child are kept as
			// given.
			mediaGroupPanel.setLayout(null);
			mediaGroupPanel.setBounds(new Rectangle(8, 86, 541, 160));
			// The titled border uses a 10-point font, one point smaller than the child widgets.
			mediaGroupPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Exectution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10), java.awt.Color.black)); //$NON-NLS-1$
			mediaGroupPanel.add(mediaGruppeLabel, null);
			mediaGroupPanel.add(getLaufwerksgruppeField(), null);
			mediaGroupPanel.add(getLaufwerkCB(), null);
			mediaGroupPanel.add(medienpoolLabel, null);
			mediaGroupPanel.add(getMedienPoolCB(), null);
			mediaGroupPanel.add(getMediaMemButton(), null);
			mediaGroupPanel.add(mediaDriveLabel, null);
			mediaGroupPanel.add(getBandlabelCB(), null);
			mediaGroupPanel.add(bandlabelLabel, null);
			mediaGroupPanel.add(ersatzlabelLabel, null);
			mediaGroupPanel.add(getErsatzlabelCB(), null);
			mediaGroupPanel.add(anzahlLabel, null);
			mediaGroupPanel.add(getAnzahlAdjuster(), null);
			mediaGroupPanel.add(wechselstrategieLabel, null);
			mediaGroupPanel.add(getWechselstrategieTextField(), null);
		}
		return mediaGroupPanel;
	}

	/**
	 * This method initializes laufwerksgruppeField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getLaufwerksgruppeField() {
		if (laufwerksgruppeField == null) {
			laufwerksgruppeField = new JTextField();
			laufwerksgruppeField.setBounds(new Rectangle(380, 23, 150, 22));
			laufwerksgruppeField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// Read-only display, so its text can change only through code.
			laufwerksgruppeField.setEditable(false);
		}
		return laufwerksgruppeField;
	}

	/**
	 * This method initializes laufwerkCB	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	@SuppressWarnings("unchecked")
	JComboBox getLaufwerkCB() {
		if (laufwerkCB == null) {
			laufwerkCB = new JComboBox();
			laufwerkCB.setBounds(new Rectangle(380, 50, 150, 22));
			// The drop-down shows 7 rows before it scrolls; the pool, tape label and spare label
			// boxes use the same limit.
			laufwerkCB.setMaximumRowCount(7);
			laufwerkCB.setModel(getLaufwerkCBModel());
			laufwerkCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return laufwerkCB;
	}

	/**
	 * This method initializes laufwerkCBModel	
	 * 	
	 * @return StringComboBoxModel	
	 */
	StringComboBoxModel getLaufwerkCBModel() {
		if (laufwerkCBModel == null) {
			// Created empty on first request; entries reach the combo box only through this model.
			laufwerkCBModel = new StringComboBoxModel();
		}
		return laufwerkCBModel;
	}

	/**
	 * This method initializes medienPoolCB	
	 * 	
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	JComboBox getMedienPoolCB() {
		if (medienPoolCB == null) {
			medienPoolCB = new JComboBox();
			// This box is narrower (120) than the right-column boxes (150), so it ends at 222.
			// That leaves room for the 22-pixel button from x 226 to 248 before the right captions
			// begin at x 259.
			medienPoolCB.setBounds(new Rectangle(102, 23, 120, 22));
			medienPoolCB.setMaximumRowCount(7);
			medienPoolCB.setModel(getMedienPoolCBModel());
			medienPoolCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return medienPoolCB;
	}

	/**
	 * This method initializes medienPoolCBModel	
	 * 	
	 * @return StringComboBoxModel	
	 */
	StringComboBoxModel getMedienPoolCBModel() {
		if (medienPoolCBModel == null) {
			medienPoolCBModel = new StringComboBoxModel();
		}
		return medienPoolCBModel;
	}

	/**
	 * This method initializes mediaMemButton	
	 * 	
	 * @return JButton	
	 */
	JButton getMediaMemButton() {
		if (mediaMemButton == null) {
			mediaMemButton = new JButton();
			mediaMemButton.setBounds(new Rectangle(226, 23, 22, 22));
			// Only the tooltip is set here; the icon is added later in customInit.
			mediaMemButton.setToolTipText(LocalStrings.getString("ScheduleDialog.Button_Use_as_default_media_pool")); //$NON-NLS-1$
		}
		return mediaMemButton;
	}

	/**
	 * This method initializes bandlabelCB	
	 * 	
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	JComboBox getBandlabelCB() {
		if (bandlabelCB == null) {
			bandlabelCB = new JComboBox();
			bandlabelCB.setBounds(new Rectangle(380, 77, 150, 22));
			bandlabelCB.setMaximumRowCount(7);
			// Editable, so a tape label that is not in the model can be typed in as the value.
			bandlabelCB.setEditable(true);
			bandlabelCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			bandlabelCB.setModel(getBandLabelModel());
			bandlabelCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return bandlabelCB;
	}

	/**
	 * This method initializes bandLabelModel	
	 * 	
	 * @return StringComboBoxModel	
	 */
	StringComboBoxModel getBandLabelModel() {
		if (bandLabelModel == null) {
			bandLabelModel = new StringComboBoxModel();
		}
		return bandLabelModel;
	}

	/**
	 * This method initializes ersatzLabelModel	
	 * 	
	 * @return StringComboBoxModel
	 */
	StringComboBoxModel getErsatzLabelModel() {
		if (ersatzLabelModel == null) {
			ersatzLabelModel = new StringComboBoxModel();
		}
		return ersatzLabelModel;
	}

	@SuppressWarnings("unchecked")
	JComboBox getErsatzlabelCB() {
		if (ersatzlabelCB == null) {
			ersatzlabelCB = new JComboBox();
			ersatzlabelCB.setBounds(new Rectangle(380, 104, 150, 22));
			ersatzlabelCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			ersatzlabelCB.setMaximumRowCount(7);
			ersatzlabelCB.setModel(getErsatzLabelModel());
			// Editable like the tape label box, so a spare label outside the list can be entered.
			ersatzlabelCB.setEditable(true);
		}
		return ersatzlabelCB;
	}

	/**
	 * This method initializes anzahlAdjuster	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	JSpinner getAnzahlAdjuster() {
		if (anzahlAdjuster == null) {
			anzahlAdjuster = new JSpinner();
			anzahlAdjuster.setBounds(new Rectangle(102, 104, 54, 25));
			// Making the spinner non-opaque lets the group panel's background show around its
			// editor.
			anzahlAdjuster.setOpaque(false);
			// Hidden like its caption, yet it still holds the value of the model from
			// getAnzahlModel.
			anzahlAdjuster.setVisible(false);
			anzahlAdjuster.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			anzahlAdjuster.setModel(getAnzahlModel());
		}
		return anzahlAdjuster;
	}

	private SpinnerNumberModel getAnzahlModel() {
		if(anzahlModel == null) {
			// Starts at 1, bounded from 1 to 99 with step 1. At 99 the next value is null, so the
			// arrow buttons leave the value unchanged; the same happens at 1 going down.
			anzahlModel = new SpinnerNumberModel(1, 1, 99, 1);
		}
		return anzahlModel;
	}

	/**
	 * This method initializes wechselstrategieTextField	
	 * 	
	 * @return JTextField	
	 */
	JTextField getWechselstrategieTextField() {
		if (wechselstrategieTextField == null) {
			wechselstrategieTextField = new JTextField();
			wechselstrategieTextField.setBounds(new Rectangle(102, 50, 120, 22));
			wechselstrategieTextField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// Read-only, like the drive group field.
			wechselstrategieTextField.setEditable(false);
		}
		return wechselstrategieTextField;
	}

	private JPanel getMediaLevelPanel() {
		if (mediaLevelPanel == null) {
			// Created inside the panel's null check, so the caption is built only once, together
			// with the panel.
			mediaPrioLabel = new JLabel();
			mediaPrioLabel.setBounds(new Rectangle(8, 30, 95, 21));
			mediaPrioLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			mediaPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
			mediaLevelPanel = new JPanel();
			mediaLevelPanel.setLayout(null);
			// Placed at x 9 rather than the group panel's 8, with the same width of 541.
			mediaLevelPanel.setBounds(new Rectangle(9, 12, 541, 72));
			// The title comes from LocalStrings and uses the same 10-point black border font as
			// the group panel.
			mediaLevelPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10), java.awt.Color.black)); //$NON-NLS-1$
			mediaLevelPanel.add(getMediaLevelAdjuster(), null);
			mediaLevelPanel.add(getMediaSuppressCB(), null);
			mediaLevelPanel.add(mediaPrioLabel, null);
		}
		return mediaLevelPanel;
	}

	/**
	 * This method initializes mediaLevelAdjuster	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	JSpinner getMediaLevelAdjuster() {
		if (mediaLevelAdjuster == null) {
			mediaLevelAdjuster = new JSpinner();
			mediaLevelAdjuster.setBounds(new Rectangle(101, 27, 50, 25));
			mediaLevelAdjuster.setOpaque(false);
			mediaLevelAdjuster.setModel(getMediaLevelModel());
			mediaLevelAdjuster.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return mediaLevelAdjuster;
	}

	private SpinnerNumberModel getMediaLevelModel() {
		if (mediaLevelModel == null) {
			// Starts at 0 and ranges from 0 to 99 with step 1, unlike the amount spinner, whose
			// minimum and start are 1.
			mediaLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
		}
		return mediaLevelModel;
	}

	/**
	 * This method initializes mediaSuppressCB	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	JCheckBox getMediaSuppressCB() {
		if (mediaSuppressCB == null) {
			mediaSuppressCB = new JCheckBox();
			// Sits in the level panel's right half at x 258, aligned with the right caption column
			// of the group panel below.
			mediaSuppressCB.setBounds(new Rectangle(258, 27, 120, 30));
			mediaSuppressCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// Created disabled, so the user cannot toggle it until code enables it.
			mediaSuppressCB.setEnabled(false);
			mediaSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); //$NON-NLS-1$
		}
		return mediaSuppressCB;
	}

	/**
	 * @param medienPoolCBModel the medienPoolCBModel to set
	 */
	public void setMedienPoolCBModel(StringComboBoxModel medienPoolCBModel) {
		// Replaces the model reference that getMedienPoolCBModel returns.
		this.medienPoolCBModel = medienPoolCBModel;
	}

	/**
	 * @param bandLabelModel the bandLabelModel to set
	 */
	public void setBandLabelModel(StringComboBoxModel bandLabelModel) {
		// Replaces the model reference that getBandLabelModel returns.
		this.bandLabelModel = bandLabelModel;
	}

	/**
	 * @param ersatzLabelModel the ersatzLabelModel to set
	 */
	public void setErsatzLabelModel(StringComboBoxModel ersatzLabelModel) {
		// Replaces the model reference that getErsatzLabelModel returns.
		this.ersatzLabelModel = ersatzLabelModel;
	}

	/**
	 * @param laufwerkCBModel the laufwerkCBModel to set
	 */
	public void setLaufwerkCBModel(StringComboBoxModel laufwerkCBModel) {
		// Replaces the model reference that getLaufwerkCBModel returns.
		this.laufwerkCBModel = laufwerkCBModel;
	}

}
