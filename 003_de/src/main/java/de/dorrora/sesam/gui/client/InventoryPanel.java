/*
 * Builds the inventory settings form as a panel with no layout manager, where every label and
 * input sits at fixed pixel bounds. The constructor runs initialize(), which creates the labels
 * directly and creates the inputs through lazy getters, so each input exists exactly once by the
 * end of construction. The getters are package-private, so other classes in this package can use
 * them to read and fill the inputs. The tape-type controls and the introduce-mode controls start
 * disabled, with the "take" mode selected by default.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class InventoryPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Label fields are assigned directly in initialize(), while each input field stays null until
	 * its getter runs for the first time.
	 */
	private JLabel labelMediaPool = null;
	private JComboBox mediaPool = null;
	private JLabel labelDrivePool = null;
	private JTextField drivePool = null;
	private JLabel driveLabel = null;
	private JComboBox drive = null;
	private JLabel labelFirstSlot = null;
	private JTextField firstSlotField = null;
	private JLabel labelLastSlot = null;
	private JTextField lastSlotField = null;
	private JCheckBox autoIni = null;
	private JLabel labelMediaType = null;
	private JComboBox mediaType = null;
	private JLabel labelIntromode = null;
	private JButtonGroupPanel intromodePanel = null;
	private JRadioButton intromodeTake = null;
	private JRadioButton intromodeOver = null;
	private JCheckBox ignoreBarcode = null;
	private JLabel ignoreBarcode2 = null;

    private JLabel labelMediaPoolID = null;

    private JComboBox mediaPoolID = null;

    private JLabel labelStoragePool = null;

    private JComboBox storagePool = null;
	
	/**
	 * initialize() must run here, because the getters used by other code assume the panel has
	 * already been filled.
	 */
	public InventoryPanel() {
		super();
		initialize();
	}   

	private void initialize() {
		
        // Most labels use x 19 and width 120 to form the left column. Most inputs start at x 148
        // with width 162, so each row reads as a label followed by its value. Rows are about 22
        // pixels apart: 7, 29, 53, 75, 97 and 119.
        labelStoragePool = new JLabel();
        labelStoragePool.setBounds(new Rectangle(19, 29, 120, 20));
        labelStoragePool.setText("Storagepool");
        labelStoragePool.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));

        labelMediaPoolID = new JLabel();
        labelMediaPoolID.setBounds(new Rectangle(19, 203, 120, 20));
        labelMediaPoolID.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        labelMediaPoolID.setText(LocalStrings.getString("Inventory.Label_Media_pool_ID"));	
		
		// This second label sits just below the ignore-barcode checkbox (y 266, x 27). It is
		// indented to x 43 so its text lines up under the checkbox caption rather than under the
		// box.
		ignoreBarcode2 = new JLabel();
		ignoreBarcode2.setBounds(new java.awt.Rectangle(43, 287, 270, 16));
		ignoreBarcode2.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		ignoreBarcode2.setText(LocalStrings.getString("Inventory.Label_Ignore_barcode"));
		
		labelIntromode = new JLabel();
		labelIntromode.setBounds(new Rectangle(43, 193, 275, 17));
		labelIntromode.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		// This label starts disabled, like the tape-type combo and both radio buttons, so the
		// whole introduce-mode group appears inactive until other code enables it.
		labelIntromode.setEnabled(false);
		labelIntromode.setText(LocalStrings.getString("Inventory.Introduce_Mode_Header"));
		labelIntromode.setVisible(true);
		
		labelMediaType = new JLabel();
		labelMediaType.setBounds(new java.awt.Rectangle(43, 170, 90, 17));
		labelMediaType.setEnabled(false);
		labelMediaType.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		labelMediaType.setText(LocalStrings.getString("Inventory.Label_Tape_type"));
		
		labelLastSlot = new JLabel();
		labelLastSlot.setBounds(new java.awt.Rectangle(19, 119, 120, 20));
		labelLastSlot.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		labelLastSlot.setText(LocalStrings.getString("Inventory.Label_Last_slot"));
		
		labelFirstSlot = new JLabel();
		labelFirstSlot.setBounds(new java.awt.Rectangle(19, 97, 120, 20));
		labelFirstSlot.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		labelFirstSlot.setText(LocalStrings.getString("Inventory.Label_First_slot"));
		
		driveLabel = new JLabel();
		driveLabel.setBounds(new java.awt.Rectangle(19, 75, 120, 20));
		driveLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		driveLabel.setText(LocalStrings.getString("Inventory.Label_Drive_opt"));
		
		labelDrivePool = new JLabel();
		labelDrivePool.setBounds(new java.awt.Rectangle(19, 53, 120, 20));
		labelDrivePool.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		labelDrivePool.setText(LocalStrings.getString("Inventory.Label_Drive_group"));
		
		labelMediaPool = new JLabel();
		labelMediaPool.setBounds(new java.awt.Rectangle(19, 7, 120, 20));
		labelMediaPool.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		labelMediaPool.setText(LocalStrings.getString("Inventory.Label_Media_pool"));
		
		// With the layout set to null, the bounds given to each child are used as they are. The
		// panel therefore has to be large enough to hold the lowest component, the label at y 287.
		this.setSize(322, 344);
		this.setLayout(null);
		this.setPreferredSize(new java.awt.Dimension(337,274));
		
        // Each get call here creates its component on first use, so this block is where every
        // input is actually built. Later calls to the same getter return the same instance.
        this.add(labelMediaPool, null);
        this.add(getMediaPool(), null);
        this.add(labelDrivePool, null);
        this.add(getDrivePool(), null);
        this.add(driveLabel, null);
        this.add(getDrive(), null);
        this.add(labelFirstSlot, null);
        this.add(getFirstSlotField(), null);
        this.add(labelLastSlot, null);
        this.add(getLastSlotField(), null);
        this.add(getAutoIni(), null);
        this.add(labelMediaType, null);
        this.add(getMediaType(), null);
        this.add(labelIntromode, null);
        this.add(getIntromodePanel(), null);
        this.add(getIgnoreBarcode(), null);
        this.add(ignoreBarcode2, null);
        this.add(labelMediaPoolID, null);
        this.add(getMediaPoolID(), null);
        this.add(labelStoragePool, null);
        this.add(getStoragePool(), null);
        
	}

    /**
     * This method initializes mediaPool	
     * 	
     * @return javax.swing.JComboBox	
     */
    JComboBox getMediaPool() {
        // Lazy creation: the combo is built and placed only when the field is still null, so
        // repeated calls never replace an instance that callers already hold.
        if (mediaPool == null) {
            mediaPool = new JComboBox();
            mediaPool.setBounds(new Rectangle(148, 7, 162, 20));
            mediaPool.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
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
			drivePool.setBounds(new java.awt.Rectangle(148, 53, 162, 20));
			drivePool.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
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
            drive.setBounds(new java.awt.Rectangle(148, 75, 162, 20));
            drive.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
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
			firstSlotField.setBounds(new java.awt.Rectangle(148, 97, 162, 20));
			firstSlotField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return firstSlotField;
	}

	/**
	 * This method initializes lastSlotField	
	 * 	
	 * @return javax.swing.JTextField
	 */
	JTextField getLastSlotField() {
		if (lastSlotField == null) {
			lastSlotField = new JTextField();
			lastSlotField.setBounds(new java.awt.Rectangle(148, 119, 162, 20));
			lastSlotField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return lastSlotField;
	}

	/**
	 * This method initializes autoIni	
	 * 	
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getAutoIni() {
		if (autoIni == null) {
			autoIni = new JCheckBox();
			autoIni.setBounds(new java.awt.Rectangle(27, 147, 240, 17));
			autoIni.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			autoIni.setText(LocalStrings.getString("Inventory.Checkbox_Automatic_introduction"));
		}
		return autoIni;
	}

	/**
	 * This method initializes mediaType	
	 * 	
	 * @return javax.swing.JComboBox
	 */
	JComboBox getMediaType() {
		// The tape-type combo is shifted right to x 136 and is slightly wider than the other
		// inputs, so it fits beside the indented label at x 43.
		if (mediaType == null) {
			mediaType = new JComboBox();
			mediaType.setBounds(new java.awt.Rectangle(136, 168, 182, 21));
			mediaType.setEnabled(false);
			mediaType.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return mediaType;
	}
	
	/**
	 * This method initializes intromodePanel	
	 * 	
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel	
	 */
	JButtonGroupPanel getIntromodePanel() {
		if (intromodePanel == null) {
			intromodePanel = new JButtonGroupPanel();
			// getIntromodePanel() is called again here, but the field was assigned on the previous
			// line, so the nested call returns the same panel instead of recursing.
			intromodePanel.setLayout(new BoxLayout(getIntromodePanel(), BoxLayout.Y_AXIS));
			intromodePanel.setBounds(new java.awt.Rectangle(43, 214, 275, 36));
			// The BoxLayout stacks children top to bottom in the order they are added, so "take"
			// appears above "over".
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
			intromodeTake.setPreferredSize(new java.awt.Dimension(204,18));
			intromodeTake.setEnabled(false);
			// Selected at creation, so the "take" mode is the default until a caller changes it.
			intromodeTake.setSelected(true);
			intromodeTake.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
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
			intromodeOver.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			intromodeOver.setPreferredSize(new java.awt.Dimension(105,18));
			intromodeOver.setEnabled(false);
			intromodeOver.setText(LocalStrings.getString("Inventory.Introduce_Mode_Over"));
		}
		return intromodeOver;
	}
	
	/**
	 * The ignore-barcode checkbox is created lazily like the other inputs. Its caption continues
	 * in the separate ignoreBarcode2 label placed below it.
	 */
	JCheckBox getIgnoreBarcode() {
		if (ignoreBarcode == null) {
			ignoreBarcode = new JCheckBox();
			ignoreBarcode.setBounds(new java.awt.Rectangle(27, 266, 250, 16));
			ignoreBarcode.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			ignoreBarcode.setText(LocalStrings.getString("Inventory.Checkbox_Check_label_on_tape"));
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
            mediaPoolID.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        }
        return mediaPoolID;
    }

	/**
	 * @return the ignoreBarcode2
	 */
	public JLabel getIgnoreBarcode2() {
		return ignoreBarcode2;
	}

	/**
	 * @return the labelMediaPoolID
	 */
	public JLabel getLabelMediaPoolID() {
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
        // The storage pool row sits at y 29, between the media pool row (7) and the drive group
        // row (53).
        if (storagePool == null) {
            storagePool = new JComboBox();
            storagePool.setBounds(new Rectangle(148, 29, 162, 20));
        }
        return storagePool;
    }
}
