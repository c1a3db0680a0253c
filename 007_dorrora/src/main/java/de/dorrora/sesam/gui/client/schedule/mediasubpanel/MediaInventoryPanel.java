/*
 * Lays out the execution parameters panel for a media inventory task, using absolute bounds under
 * a null layout. The constructor runs initialize, which creates the labels directly and the other
 * components through lazy getters. Each getter builds its component on the first call and returns
 * that same instance after that. The loader, media pool and drive combos, the drive group field
 * and the slot fields sit in two columns above an inner panel. That inner panel holds the
 * automatic introduction checkbox, whose listener enables or disables the introduction mode radio
 * buttons and the media type label and combo as one group. The public getters give access to these
 * controls for filling and reading.
 */
package de.dorrora.sesam.gui.client.schedule.mediasubpanel;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MediaInventoryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTextField			firstSlotField		= null;
	private JLabel				labelLastSlot		= null;
	private JTextField			lastSlotField		= null;
	/**
	 * Holds a checkbox despite the name; its selection state decides whether the introduction
	 * controls in the inner panel are enabled.
	 */
	private JCheckBox			rbAutoIni		= null;
	private JLabel				labelMediaType		= null;
	private JComboBox			mediaType			= null;
	/**
	 * Created hidden; it is only placed in the inner panel and is never shown.
	 */
	private JComboBox			mediaPoolID			= null;

	private JButtonGroupPanel	intromodePanel		= null;
	private JRadioButton		intromodeTake		= null;
	private JRadioButton		intromodeOver		= null;
	private JCheckBox			ignoreBarcode		= null;
	private JLabel				labelFirstSlot;
	private JLabel lblMediapool;
	private JLabel lblDrive;
	private JLabel lblDriveGrp;
	private JLabel lblLoader;
	private JTextField tfDriveGroup = null;
	private JComboBox cbLoader = null;
	private JComboBox cbMediapool = null;
	private JComboBox cbDrive = null;
	private JPanel introPanel = null;

	/**
	 * Creates the panel.
	 */
	public MediaInventoryPanel() {
		super();
		// Builds every child at construction, so each getter returns a finished component from
		// then on.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {

		lblLoader = new JLabel();
		lblLoader.setBounds(new Rectangle(8, 23, 89, 21));
		lblLoader.setText(LocalStrings.getString("ScheduleDialog.Label_Loader"));
		lblLoader.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		lblDriveGrp = new JLabel();
		lblDriveGrp.setBounds(new Rectangle(259, 23, 120, 21));
		lblDriveGrp.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		lblDriveGrp.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_group"));
		lblDrive = new JLabel();
		lblDrive.setBounds(new Rectangle(8, 77, 89, 21));
		lblDrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		lblDrive.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_opt"));
		lblMediapool = new JLabel();
		lblMediapool.setBounds(new Rectangle(8, 50, 89, 21));
		lblMediapool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		lblMediapool.setText(LocalStrings.getString("ScheduleDialog.Label_Media_pool"));
		// With a null layout each child appears only where its setBounds places it; a component
		// without bounds would have zero size.
		this.setLayout(null);
		// The 541 x 230 size fits the right column: fields at x=380 with width 142 end at x=522.
		this
				.setBounds(new Rectangle(0, 0, 541, 230));
		this
				.setBorder(javax.swing.BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Execution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION,
						TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11),
						Color.black));

		// Created here rather than lazily, because getLabelMediaType only returns the field. It
		// must exist before getIntroPanel runs at the end of initialize, or a null label would be
		// added.
		labelMediaType = new JLabel();
		// Starts disabled to match the unchecked introduction checkbox; the checkbox listener
		// changes this state.
		labelMediaType.setEnabled(false);
		labelMediaType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelMediaType.setBounds(new Rectangle(32, 35, 58, 21));
		labelMediaType.setText(LocalStrings.getString("Inventory.Label_Tape_type"));

		labelFirstSlot = new JLabel();
		// The right column has labels at x=259 and fields at x=380, on rows y=22, 50 and 77. These
		// line up with the left column's loader, pool and drive rows.
		labelFirstSlot.setBounds(new Rectangle(259, 50, 120, 21));
		labelFirstSlot.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelFirstSlot.setText(LocalStrings.getString("Inventory.Label_First_slot"));
		labelLastSlot = new JLabel();
		labelLastSlot.setBounds(new Rectangle(259, 77, 120, 21));
		labelLastSlot.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelLastSlot.setText(LocalStrings.getString("Inventory.Label_Last_slot"));

		add(labelFirstSlot, null);
		add(getTFFirstSlot(), null);
		add(labelLastSlot, null);

		add(getTFLastSlot(), null);
		add(lblMediapool, null);

		add(lblDrive, null);

		add(lblDriveGrp, null);

		add(lblLoader, null);

		add(getTfDriveGroup(), null);

		add(getCbLoader(), null);

		add(getCbMediapool(), null);

		add(getCbDrive(), null);

		// Added last; this call builds the media type combo, intro mode radios, hidden pool combo,
		// barcode checkbox and introduction checkbox.
		add(getIntroPanel(), null);
	}

	/**
	 * This method initializes firstSlotField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getTFFirstSlot() {
		// The lazy pattern used by every getter here: create and set up once, then return the
		// cached instance.
		if (firstSlotField == null) {
			firstSlotField = new JTextField();
			firstSlotField.setBounds(new Rectangle(380, 50, 142, 22));
			firstSlotField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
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
			lastSlotField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return lastSlotField;
	}

	/**
	 * This method initializes the automatic introduction checkbox
	 */
	public JCheckBox getCBAutoIni() {
		if (rbAutoIni == null) {
			rbAutoIni = new JCheckBox();
			rbAutoIni.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			rbAutoIni.setBounds(new Rectangle(10, 7, 240, 21));
			rbAutoIni.setText(LocalStrings.getString("Inventory.Checkbox_Automatic_introduction"));

			rbAutoIni.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Selecting the checkbox enables both intro mode buttons and the media type
					// controls. Clearing it disables them and turns the combo text gray, so these
					// controls are only usable while automatic introduction is on.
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
		return rbAutoIni;
	}

	/**
	 * This method initializes mediaType
	 */
	public JComboBox getMediaType() {
		if (mediaType == null) {
			mediaType = new JComboBox();
			// Disabled at creation to match the unchecked checkbox, because the listener only runs
			// on later state changes.
			mediaType.setEnabled(false);
			mediaType.setBounds(new Rectangle(94, 35, 120, 22));
			mediaType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return mediaType;
	}

	/**
	 * This method initializes mediaPoolID
	 */
	JComboBox getMediaPoolID() {
		if (mediaPoolID == null) {
			mediaPoolID = new JComboBox();
			mediaPoolID.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			mediaPoolID.setBounds(new Rectangle(261, 5, 123, 21));
			mediaPoolID.setVisible(false);
		}
		return mediaPoolID;
	}

	/**
	 * This method initializes intromodePanel
	 */
	private JButtonGroupPanel getIntromodePanel() {
		if (intromodePanel == null) {
			intromodePanel = new JButtonGroupPanel();
			// The nested getIntromodePanel call returns the field assigned just above, so the
			// BoxLayout targets this same panel and stacks the two radio buttons vertically.
			intromodePanel.setLayout(new BoxLayout(getIntromodePanel(), BoxLayout.Y_AXIS));
			// These bounds, like those of the other children of the inner panel, are relative to
			// the inner panel, not to this panel.
			intromodePanel.setBounds(new Rectangle(251, 35, 250, 76));
			intromodePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, LocalStrings.getString("Inventory.Introduce_Mode_Header"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11),
					Color.black));
			intromodePanel.add(getRBIntromodeOver(), null);
			intromodePanel.add(getRBIntromodeTake(), null);
			intromodePanel.setVisible(true);
		}
		return intromodePanel;
	}

	/**
	 * This method initializes intromodeTake
	 */
	public JRadioButton getRBIntromodeTake() {
		if (intromodeTake == null) {
			intromodeTake = new JRadioButton();
			intromodeTake.setText(LocalStrings.getString("Inventory.Introduce_Mode_Take"));
			intromodeTake.setPreferredSize(new Dimension(204, 18));
			intromodeTake.setEnabled(false);
			// Take starts selected, so an intro mode is set even before the user chooses one.
			intromodeTake.setSelected(true);
			intromodeTake.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return intromodeTake;
	}

	/**
	 * This method initializes intromodeOver
	 */
	public JRadioButton getRBIntromodeOver() {
		if (intromodeOver == null) {
			intromodeOver = new JRadioButton();
			intromodeOver.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// Only preferred sizes are set for the radio buttons, because the vertical BoxLayout,
			// not absolute bounds, places them.
			intromodeOver.setPreferredSize(new Dimension(105, 18));
			intromodeOver.setEnabled(false);
			intromodeOver.setText(LocalStrings.getString("Inventory.Introduce_Mode_Over"));
		}
		return intromodeOver;
	}

	private String getIgnoreBarcodeText() {
		// Builds an HTML label so the two localized strings show on two lines, split by the br
		// tag. The 42-pixel height given to the checkbox leaves room for both lines.
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append(LocalStrings.getString("Inventory.Checkbox_Check_label_on_tape"));
		sb.append("<br>");
		sb.append(LocalStrings.getString("Inventory.Label_Ignore_barcode"));
		sb.append("<html>");
		return sb.toString();
	}

	/**
	 * This method initializes ignoreBarcode
	 */
	public JCheckBox getCBIgnoreBarcode() {
		if (ignoreBarcode == null) {
			ignoreBarcode = new JCheckBox();
			ignoreBarcode.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			ignoreBarcode.setBounds(new Rectangle(10, 63, 220, 42));
			ignoreBarcode.setText(getIgnoreBarcodeText());
		}
		return ignoreBarcode;
	}

	/**
	 * This method returns the labelMediaType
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
			tfDriveGroup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// Disabled, so the drive group is shown but cannot be typed by the user.
			tfDriveGroup.setEnabled(false);
		}
		return tfDriveGroup;
	}

	/**
	 * This method initializes cbLoader
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getCbLoader() {
		if (cbLoader == null) {
			cbLoader = new JComboBox();
			cbLoader.setBounds(new Rectangle(102, 22, 120, 22));
			cbLoader.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cbLoader;
	}

	/**
	 * This method initializes cbMediapool
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getCbMediapool() {
		if (cbMediapool == null) {
			cbMediapool = new JComboBox();
			cbMediapool.setBounds(new Rectangle(102, 49, 120, 22));
			cbMediapool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cbMediapool;
	}

	/**
	 * This method initializes cbDrive
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getCbDrive() {
		if (cbDrive == null) {
			cbDrive = new JComboBox();
			cbDrive.setBounds(new Rectangle(102, 77, 120, 22));
			cbDrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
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
			// An empty title still draws the titled border's frame around the introduction
			// controls.
			introPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), Color.black));
			// Placed at y=102, just below the drive row, which ends at 77 + 22 = 99.
			introPanel.setBounds(new Rectangle(8, 102, 513, 123));
			// Only the media type combo and label, the intro mode panel, the hidden pool combo and
			// the two checkboxes go inside this frame, so the checkbox listener acts on controls
			// in this one area.
			introPanel.add(getMediaType(), null);
			introPanel.add(getIntromodePanel(), null);
			introPanel.add(getLabelMediaType(), null);
			introPanel.add(getMediaPoolID(), null);
			introPanel.add(getCBIgnoreBarcode(), null);
			introPanel.add(getCBAutoIni(), null);
		}
		return introPanel;
	}

}
