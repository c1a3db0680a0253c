/*
 * Builds a fixed-layout Swing panel for a media inventory run, with loader, media pool, drive,
 * drive group and slot-range inputs on top and an inner panel of introduction options below. Each
 * component is created on the first call to its getter, and later calls return that same instance,
 * so callers can read and fill the controls the panel shows. The constructor's initialize places
 * the top-level controls, and getIntroPanel builds the inner group. Item listeners on three
 * checkboxes keep them consistent: selecting adjustment by barcode clears auto-introduction and
 * ignore-barcode, and selecting either of those clears adjustment.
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
	private JTextField firstSlotField = null;
	private JLabel labelLastSlot = null;
	private JTextField lastSlotField = null;
	/**
	 * A checkbox despite its prefix; its listener switches the intro-mode radios and the media
	 * type controls on and off.
	 */
	private JCheckBox rbAutoIni = null;
	private JLabel labelMediaType = null;
	/**
	 * Starts disabled and stays that way until the auto-introduction checkbox is selected.
	 */
	private JComboBox mediaType = null;
	/**
	 * Kept hidden; it is reachable only through its package-private getter.
	 */
	private JComboBox mediaPoolID = null;
	private JButtonGroupPanel intromodePanel = null;
	private JRadioButton intromodeTake = null;
	private JRadioButton intromodeOver = null;
	private JCheckBox ignoreBarcode = null;
	private JLabel labelFirstSlot = null;
	private JLabel lblMediapool = null;
	private JLabel lblDrive = null;
	private JLabel lblDriveGrp = null;
	private JLabel lblLoader = null;
	private JTextField tfDriveGroup = null;
	private JComboBox cbLoader = null;
	private JComboBox cbMediapool = null;
	private JComboBox cbDrive = null;
	private JPanel introPanel = null;
	private JCheckBox cbAdjustmentByBarcode = null;

	/**
	 * This is the default constructor
	 */
	public MediaInventoryPanel() {
		super();
		// Every lazy getter runs from here, so all child components exist as soon as the
		// constructor returns.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		lblLoader = new JLabel();
		lblLoader.setBounds(new Rectangle(8, 23, 89, 21));
		lblLoader.setText(LocalStrings.getString("ScheduleDialog.Label_Loader"));
		lblLoader.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		lblDriveGrp = new JLabel();
		lblDriveGrp.setBounds(new Rectangle(259, 23, 120, 21));
		lblDriveGrp.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		lblDriveGrp.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_group"));
		lblDrive = new JLabel();
		lblDrive.setBounds(new Rectangle(8, 77, 89, 21));
		lblDrive.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		lblDrive.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_opt"));
		lblMediapool = new JLabel();
		lblMediapool.setBounds(new Rectangle(8, 50, 89, 21));
		lblMediapool.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		lblMediapool.setText(LocalStrings.getString("ScheduleDialog.Label_Media_pool"));
		// With no layout manager, each child is shown only at the rectangle given by its own
		// setBounds; a child without bounds would have zero size and not appear.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 541, 230));
		this.setBorder(BorderFactory.createTitledBorder(null, LocalStrings
				.getString("ScheduleDialog.Border_Execution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, 0, 11), Color.black));

		// Unlike the other controls, this label is built here rather than lazily, and
		// getLabelMediaType returns the field as is. It must therefore be assigned before
		// getIntroPanel runs further down, or a null component would be added to the inner panel.
		labelMediaType = new JLabel();
		// Disabled to match the media type combo box, which also starts disabled; the
		// auto-introduction listener enables both together.
		labelMediaType.setEnabled(false);
		labelMediaType.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		labelMediaType.setBounds(new Rectangle(32, 35, 58, 21));
		labelMediaType.setText(LocalStrings.getString("Inventory.Label_Tape_type"));

		labelFirstSlot = new JLabel();
		labelFirstSlot.setBounds(new Rectangle(259, 50, 120, 21));
		labelFirstSlot.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		labelFirstSlot.setText(LocalStrings.getString("Inventory.Label_First_slot"));
		labelLastSlot = new JLabel();
		labelLastSlot.setBounds(new Rectangle(259, 77, 120, 21));
		labelLastSlot.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		labelLastSlot.setText(LocalStrings.getString("Inventory.Label_Last_slot"));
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
		// Building the inner panel also creates the media type combo, intro-mode radios, hidden
		// pool combo and the three linked checkboxes.
		this.add(getIntroPanel(), null);
	}

	public JTextField getTFFirstSlot() {
		if (firstSlotField == null) {
			firstSlotField = new JTextField();
			firstSlotField.setBounds(new Rectangle(380, 50, 142, 22));
			firstSlotField.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));

		}
		return firstSlotField;
	}

	public JTextField getTFLastSlot() {
		if (lastSlotField == null) {
			lastSlotField = new JTextField();
			lastSlotField.setBounds(new Rectangle(380, 77, 142, 22));
			lastSlotField.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));

		}
		return lastSlotField;
	}

	public JCheckBox getCBAutoIni() {
		if (rbAutoIni == null) {
			rbAutoIni = new JCheckBox();
			rbAutoIni.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			rbAutoIni.setBounds(new Rectangle(10, 7, 240, 21));
			rbAutoIni.setText(LocalStrings.getString("Inventory.Checkbox_Automatic_introduction"));
			rbAutoIni.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Only SELECTED enables the related controls; any other state change, such as
					// DESELECTED, takes the else branch and disables them again.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getRBIntromodeOver().setEnabled(true);
						getRBIntromodeTake().setEnabled(true);
						getLabelMediaType().setEnabled(true);
						getMediaType().setEnabled(true);
						// The foreground colour is set along with the enabled state, so the
						// combo's text turns black here and gray in the else branch.
						getMediaType().setForeground(Color.black);

						// Clearing adjustment does not loop back, because the adjustment listener
						// reacts only to SELECTED.
						getCbAdjustmentByBarcode().setSelected(false);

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

	public JComboBox getMediaType() {
		if (mediaType == null) {
			mediaType = new JComboBox();
			// Disabled at creation to match the initial unselected state of auto-introduction.
			mediaType.setEnabled(false);
			mediaType.setBounds(new Rectangle(94, 35, 120, 22));
			mediaType.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		}
		return mediaType;
	}

	/**
	 * This method initializes mediaPoolID
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getMediaPoolID() {
		if (mediaPoolID == null) {
			mediaPoolID = new JComboBox();
			mediaPoolID.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			mediaPoolID.setBounds(new Rectangle(261, 5, 123, 21));
			mediaPoolID.setVisible(false);
		}
		return mediaPoolID;
	}

	private JButtonGroupPanel getIntromodePanel() {
		if (intromodePanel == null) {
			intromodePanel = new JButtonGroupPanel();
			// BoxLayout needs the container it lays out; by this point intromodePanel is already
			// assigned, so this call returns the same instance and does not recurse.
			intromodePanel.setLayout(new BoxLayout(getIntromodePanel(), BoxLayout.Y_AXIS));
			intromodePanel.setBounds(new Rectangle(251, 35, 250, 76));
			intromodePanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings
					.getString("Inventory.Introduce_Mode_Header"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, 0, 11), Color.black));
			intromodePanel.add(getRBIntromodeOver(), null);
			intromodePanel.add(getRBIntromodeTake(), null);
			// Added to the inner panel, so it is shown only when that panel is.
			intromodePanel.setVisible(true);
		}
		return intromodePanel;
	}

	public JRadioButton getRBIntromodeTake() {
		if (intromodeTake == null) {
			intromodeTake = new JRadioButton();
			intromodeTake.setText(LocalStrings.getString("Inventory.Introduce_Mode_Take"));
			// The enclosing panel uses BoxLayout, which sizes children from their preferred sizes,
			// so these dimensions set the radio buttons' width and height.
			intromodeTake.setPreferredSize(new Dimension(204, 18));
			// Disabled until auto-introduction is selected.
			intromodeTake.setEnabled(false);
			// Take starts selected and Over does not.
			intromodeTake.setSelected(true);
			intromodeTake.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		}
		return intromodeTake;
	}

	public JRadioButton getRBIntromodeOver() {
		if (intromodeOver == null) {
			intromodeOver = new JRadioButton();
			intromodeOver.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			intromodeOver.setPreferredSize(new Dimension(105, 18));
			intromodeOver.setEnabled(false);
			intromodeOver.setText(LocalStrings.getString("Inventory.Introduce_Mode_Over"));
		}
		return intromodeOver;
	}

	private String getIgnoreBarcodeText() {
		StringBuffer sb = new StringBuffer();
		// Wrapping the text in HTML lets the br break the label over two lines, which is why the
		// checkbox bounds are 42 pixels high.
		sb.append("<html>");
		sb.append(LocalStrings.getString("Inventory.Checkbox_Check_label_on_tape"));
		sb.append("<br>");
		sb.append(LocalStrings.getString("Inventory.Label_Ignore_barcode"));
		sb.append("<html>");
		return sb.toString();
	}

	public JCheckBox getCBIgnoreBarcode() {
		if (ignoreBarcode == null) {
			ignoreBarcode = new JCheckBox();
			ignoreBarcode.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			ignoreBarcode.setBounds(new Rectangle(10, 63, 220, 42));
			ignoreBarcode.setText(getIgnoreBarcodeText());
			ignoreBarcode.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						// Only selecting clears adjustment; deselecting this box changes nothing
						// else.
						getCbAdjustmentByBarcode().setSelected(false);
					}
				}
			});

		}
		return ignoreBarcode;
	}

	public JLabel getLabelMediaType() {
		// No lazy creation: this returns whatever initialize assigned, so it is null if called
		// before that assignment.
		return labelMediaType;
	}

	public JTextField getTfDriveGroup() {
		if (tfDriveGroup == null) {
			tfDriveGroup = new JTextField();
			tfDriveGroup.setBounds(new Rectangle(380, 22, 142, 22));
			tfDriveGroup.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			// Starts disabled, and no code in this panel enables it.
			tfDriveGroup.setEnabled(false);
		}
		return tfDriveGroup;
	}

	public JComboBox getCbLoader() {
		if (cbLoader == null) {
			cbLoader = new JComboBox();
			cbLoader.setBounds(new Rectangle(102, 22, 120, 22));
			cbLoader.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		}
		return cbLoader;
	}

	public JComboBox getCbMediapool() {
		if (cbMediapool == null) {
			cbMediapool = new JComboBox();
			cbMediapool.setBounds(new Rectangle(102, 49, 120, 22));
			cbMediapool.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		}
		return cbMediapool;
	}

	public JComboBox getCbDrive() {
		if (cbDrive == null) {
			cbDrive = new JComboBox();
			cbDrive.setBounds(new Rectangle(102, 77, 120, 22));
			cbDrive.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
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
			// An empty title gives a plain framed line around the introduction controls.
			introPanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, 0, 11), Color.black));
			introPanel.setBounds(new Rectangle(8, 102, 513, 139));
			// All children here are placed by their own bounds because this panel also has no
			// layout manager.
			introPanel.add(getMediaType(), null);
			introPanel.add(getIntromodePanel(), null);
			introPanel.add(getLabelMediaType(), null);
			introPanel.add(getMediaPoolID(), null);
			introPanel.add(getCBIgnoreBarcode(), null);
			introPanel.add(getCBAutoIni(), null);
			introPanel.add(getCbAdjustmentByBarcode());
		}
		return introPanel;
	}

	public JCheckBox getCbAdjustmentByBarcode() {
		if (cbAdjustmentByBarcode == null) {
			cbAdjustmentByBarcode = new JCheckBox();
			cbAdjustmentByBarcode.setText(LocalStrings.getString("Inventory.Label_Adjustment_by_barcode"));
			cbAdjustmentByBarcode.setBounds(10, 108, 204, 23);
			cbAdjustmentByBarcode.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent event) {
					// Only SELECTED triggers the clearing; unselecting adjustment leaves the other
					// two boxes as they are.
					if (event.getStateChange() == ItemEvent.SELECTED) {
						getCBIgnoreBarcode().setSelected(false);
						// If auto-introduction was selected, this fires its DESELECTED branch, so
						// the intro-mode radios and media type controls are also disabled. For
						// example, with auto-introduction on, ticking adjustment unticks it and
						// grays out the media type combo.
						getCBAutoIni().setSelected(false);
					}
				}
			});
		}
		return cbAdjustmentByBarcode;
	}
}
