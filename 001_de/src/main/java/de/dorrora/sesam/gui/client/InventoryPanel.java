/*
 * Builds a fixed-position Swing form for inventory settings: media pool, storage pool, drive
 * group, drive, slot range, media type, introduction mode, media pool ID and barcode options. The
 * constructor calls initialize, which creates the labels directly and gets every input control
 * through a lazy getter, adding them all to a panel with a null layout so that each setBounds call
 * gives an absolute position. The getters are package-visible and return the same instance on
 * every call, so other classes in the package read and fill the very controls the panel shows.
 * Item listeners on three check boxes keep the barcode adjustment option exclusive of automatic
 * introduction and of ignoring the barcode.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Each input control lives in a field that stays null until its getter first runs, while the
 * labels are created only inside initialize.
 */
public class InventoryPanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;
	private JLabel labelMediaPool = null;
    private JComboBox mediaPool = null;
	private JLabel labelDrivePool = null;
	private JTextField drivePool = null;
	private JLabel driveLabel = null;
	private JComboBox drive = null;
	private JLabel labelFirstSlot = null;
	private JTextField firstSlotField = null;
	private JLabel labelLastSlot = null;
	private JCheckBox autoIni = null;
	private JLabel labelMediaType = null;
	private JComboBox mediaType = null;
	private JLabel labelIntromode = null;
	private JButtonGroupPanel intromodePanel = null;
	private JRadioButton intromodeTake = null;
	private JRadioButton intromodeOver = null;
	private JCheckBox ignoreBarcode = null;
	private JLabel labelMediaPoolID = null;
	private JComboBox mediaPoolID = null;
	private JLabel labelStoragePool = null;
	private JComboBox storagePool = null;
	/**
	 * This field has no explicit initializer, but as an instance field it still starts as null,
	 * which its lazy getter depends on.
	 */
	private JCheckBox cbAdjustmentByBarcode;

	
	/**
 	 * This method initializes the panel
	 * 
	 */
	public InventoryPanel() {
		super();
		// Must run after super() so the panel exists before its layout is set and its children are
		// added.
		initialize();
	}

	/**
 	 * This method initializes this
 	 * 
 	 */
	private void initialize() {
        // Labels get explicit bounds because the panel uses a null layout; nothing would size or
        // place them otherwise.
        labelStoragePool = new JLabel();
        labelStoragePool.setBounds(new Rectangle(19, 29, 120, 20));
        labelStoragePool.setText("Storagepool");
        labelStoragePool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelMediaPoolID = new JLabel();
        labelMediaPoolID.setBounds(new Rectangle(19, 203, 120, 20));
        labelMediaPoolID.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelMediaPoolID.setText(LocalStrings.getString("Inventory.Label_Media_pool_ID"));
        labelIntromode = new JLabel();
        labelIntromode.setBounds(new Rectangle(43, 193, 275, 17));
        labelIntromode.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        // The introduction-mode label starts greyed out, like the media type label, combo box and
        // radio buttons; only the public label getters below expose these labels for enabling from
        // outside the panel.
        labelIntromode.setEnabled(false);
        labelIntromode.setText(LocalStrings.getString("Inventory.Introduce_Mode_Header"));
        labelIntromode.setToolTipText(LocalStrings.getString("Inventory.Tooltip_Introduce_Mode_Header"));
        labelIntromode.setVisible(true);
        labelMediaType = new JLabel();
        labelMediaType.setBounds(new Rectangle(43, 170, 90, 17));
        labelMediaType.setEnabled(false);
        labelMediaType.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelMediaType.setText(LocalStrings.getString("Inventory.Label_Tape_type"));
        labelLastSlot = new JLabel();
        labelLastSlot.setBounds(new Rectangle(19, 119, 120, 20));
        // Uses the smaller SIZE_10 font and centred text, unlike every other label, which uses
        // DEFAULT_SIZE.
        labelLastSlot.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
        labelLastSlot.setHorizontalAlignment(SwingConstants.CENTER);
        labelLastSlot.setText(LocalStrings.getString("Inventory.Label_Slot_range_sampe"));
        labelFirstSlot = new JLabel();
        labelFirstSlot.setBounds(new Rectangle(19, 97, 120, 20));
        labelFirstSlot.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelFirstSlot.setText(LocalStrings.getString("Inventory.Label_Slot_range"));
        driveLabel = new JLabel();
        driveLabel.setBounds(new Rectangle(19, 75, 120, 20));
        driveLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        driveLabel.setText(LocalStrings.getString("Inventory.Label_Drive_opt"));
        labelDrivePool = new JLabel();
        labelDrivePool.setBounds(new Rectangle(19, 53, 120, 20));
        labelDrivePool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelDrivePool.setText(LocalStrings.getString("Inventory.Label_Drive_group"));
        labelMediaPool = new JLabel();
        labelMediaPool.setBounds(new Rectangle(19, 7, 120, 20));
        labelMediaPool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelMediaPool.setText(LocalStrings.getString("Inventory.Label_Media_pool"));
        // setSize fixes the current size, while the preferred size is what an enclosing layout
        // asks for; its 370 height leaves room below the lowest control, the adjustment check box
        // ending at y 346 (323 + 23).
        setSize(322, 344);
        setLayout(null);
        setPreferredSize(new java.awt.Dimension(337, 370));
        // Each getter call in this list creates its control on first use, so once the constructor
        // returns no control field is null.
        add(labelMediaPool, null);
        add(getMediaPool(), null);
        add(labelDrivePool, null);
        add(getDrivePool(), null);
        add(driveLabel, null);
        add(getDrive(), null);
        add(labelFirstSlot, null);
        add(getFirstSlotField(), null);
        add(labelLastSlot, null);
        add(getAutoIni(), null);
        add(labelMediaType, null);
        add(getMediaType(), null);
        add(labelIntromode, null);
        add(getIntromodePanel(), null);
        add(getCBIgnoreBarcode(), null);
        add(labelMediaPoolID, null);
        add(getMediaPoolID(), null);
        add(labelStoragePool, null);
        add(getStoragePool(), null);
        add(getCbAdjustmentByBarcode(), null);
    }

	/**
 	 * This method initializes mediaPool
 	 * 
 	 * @return javax.swing.JComboBox 
 	 */
	JComboBox getMediaPool() {
		// The combo box is created empty on the first call; later calls return the same instance,
		// and no items are added here.
		if (mediaPool == null) {
			mediaPool = new JComboBox();
			mediaPool.setBounds(new Rectangle(148, 7, 162, 20));
			mediaPool.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return mediaPool;
	}

	/**
 	 * This method initializes drivePool
 	 * 
 	 * @return javax.swing.JTextField 
 	 */
	JTextField getDrivePool() {
		if (drivePool == null) {
			drivePool = new JTextField();
			drivePool.setBounds(new Rectangle(148, 53, 162, 20));
			drivePool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return drivePool;
	}

	/**
 	 * This method initializes drive
 	 * 
 	 * @return javax.swing.JComboBox 
 	 */
	JComboBox getDrive() {
		if (drive == null) {
			drive = new JComboBox();
			drive.setBounds(new Rectangle(148, 75, 162, 20));
			drive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return drive;
	}

	/**
 	 * This method initializes firstSlotField
 	 * 
 	 * @return javax.swing.JTextField 
 	 */
	JTextField getFirstSlotField() {
		if (firstSlotField == null) {
			firstSlotField = new JTextField();
			firstSlotField.setBounds(new Rectangle(148, 97, 162, 20));
			firstSlotField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return firstSlotField;
	}

	/**
 	 * This method initializes autoIni
 	 * 
 	 * @return javax.swing.JCheckBox 
 	 */
	JCheckBox getAutoIni() {
		if (autoIni == null) {
			autoIni = new JCheckBox();
			autoIni.setBounds(new Rectangle(27, 147, 240, 17));
			autoIni.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			autoIni.setText(LocalStrings.getString("Inventory.Checkbox_Automatic_introduction"));
			// getStateChange() returns 1 for ItemEvent.SELECTED, so only checking this box clears
			// the adjustment option, while unchecking it leaves the other box alone. The
			// adjustment box then fires a DESELECTED event, which its own listener ignores, so the
			// listeners do not loop.
			autoIni.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == 1)
						getCbAdjustmentByBarcode().setSelected(false);
				}
			});
		}
		return autoIni;
	}

	/**
 	 * This method initializes mediaType
 	 * 
 	 * @return javax.swing.JComboBox 
 	 */
	JComboBox getMediaType() {
		if (mediaType == null) {
			mediaType = new JComboBox();
			mediaType.setBounds(new Rectangle(136, 168, 182, 21));
			// Starts disabled together with its label, so no tape type can be picked until
			// something outside initialize enables it.
			mediaType.setEnabled(false);
			mediaType.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return mediaType;
	}

	/**
 	 * This method initializes intromodePanel
 	 * 
 	 * @return javax.swing.JButtonGroupPanel 
 	 */
	JButtonGroupPanel getIntromodePanel() {
		if (intromodePanel == null) {
			intromodePanel = new JButtonGroupPanel();
			// The nested getIntromodePanel() call returns the field assigned just above, since it
			// is no longer null, so the BoxLayout is bound to this same panel as BoxLayout
			// requires.
			intromodePanel.setLayout(new BoxLayout(getIntromodePanel(), BoxLayout.Y_AXIS));
			intromodePanel.setBounds(new Rectangle(43, 214, 275, 36));
			// With the vertical BoxLayout, Take sits above Over in insertion order.
			intromodePanel.add(getIntromodeTake(), null);
			intromodePanel.add(getIntromodeOver(), null);
		}
		return intromodePanel;
	}

	/**
 	 * This method initializes intromodeTake
 	 * 
 	 * @return javax.swing.JRadioButton 
 	 */
	JRadioButton getIntromodeTake() {
		if (intromodeTake == null) {
			intromodeTake = new JRadioButton();
			intromodeTake.setText(LocalStrings.getString("Inventory.Introduce_Mode_Take"));
			intromodeTake.setPreferredSize(new java.awt.Dimension(204, 18));
			intromodeTake.setEnabled(false);
			// Take is the preselected mode, though both buttons start disabled.
			intromodeTake.setSelected(true);
			intromodeTake.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return intromodeTake;
	}

	/**
 	 * This method initializes intromodeOver
 	 * 
 	 * @return javax.swing.JRadioButton 
 	 */
	JRadioButton getIntromodeOver() {
		if (intromodeOver == null) {
			intromodeOver = new JRadioButton();
			intromodeOver.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			intromodeOver.setPreferredSize(new java.awt.Dimension(105, 18));
			intromodeOver.setEnabled(false);
			intromodeOver.setText(LocalStrings.getString("Inventory.Introduce_Mode_Over"));
		}
		return intromodeOver;
	}

	/**
	 * Wraps the two localized strings in HTML so the check box renders them on two lines split by
	 * the br tag, which is why its bounds are 49 pixels tall.
	 */
	private String getIgnoreBarcodeText() {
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
 	 * 
 	 * @return javax.swing.JCheckBox 
 	 */
	JCheckBox getCBIgnoreBarcode() {
		if (ignoreBarcode == null) {
			ignoreBarcode = new JCheckBox();
			ignoreBarcode.setBounds(new Rectangle(27, 266, 250, 49));
			ignoreBarcode.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			ignoreBarcode.setText(getIgnoreBarcodeText());
			ignoreBarcode.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
		            // Same rule as the automatic-introduction box: selecting (state 1) clears the
		            // adjustment option, and deselecting has no effect.
		            if(event.getStateChange() == 1)
		                getCbAdjustmentByBarcode().setSelected(false);
				}
			});
		}
		return ignoreBarcode;
	}

	/**
 	 * This method initializes mediaPoolID
 	 * 
 	 * @return javax.swing.JComboBox 
 	 */
	JComboBox getMediaPoolID() {
		if (mediaPoolID == null) {
			mediaPoolID = new JComboBox();
			mediaPoolID.setBounds(new Rectangle(148, 202, 162, 20));
			mediaPoolID.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return mediaPoolID;
	}

	/**
	 * @return the labelMediaPoolID
	 */
	public JLabel getLabelMediaPoolID() {
		// Returns the label built in initialize; labels have no lazy getter, so this returns null
		// only if called before initialize has run.
		return labelMediaPoolID;
	}

	/**
	 * @return the labelMediaType
	 */
	public JLabel getLabelMediaType() {
		return labelMediaType;
	}

	/**
	 * @return the labelIntromode
	 */
	public JLabel getLabelIntromode() {
		return labelIntromode;
	}

	/**
	 * This method initializes storagePool
	 * 
	 * @return javax.swing.JComboBox	
	 */
	JComboBox getStoragePool() {
		if (storagePool == null) {
			storagePool = new JComboBox();
			// Unlike the other controls, no font is set here, so the look-and-feel default font
			// applies.
			storagePool.setBounds(new Rectangle(148, 29, 162, 20));
		}
		return storagePool;
	}
	
	/**
	 * Lazily creates the barcode adjustment check box at the bottom of the form, below the
	 * two-line ignore-barcode box.
	 */
	JCheckBox getCbAdjustmentByBarcode() {
		if (cbAdjustmentByBarcode == null) {
			cbAdjustmentByBarcode = new javax.swing.JCheckBox();
			cbAdjustmentByBarcode.setText(LocalStrings.getString("Inventory.Label_Adjustment_by_barcode"));
			cbAdjustmentByBarcode.setBounds(27, 323, 250, 23);
			cbAdjustmentByBarcode.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
		            // Checking this box clears both the ignore-barcode and automatic-introduction
		            // boxes; their listeners then see DESELECTED and do not touch this box again.
		            if(event.getStateChange() == 1){
		                getCBIgnoreBarcode().setSelected(false);
		                getAutoIni().setSelected(false);
		            }
				}
			});
		}
		return cbAdjustmentByBarcode;
	}
}
