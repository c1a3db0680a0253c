/*
 * Builds a fixed-position form of labels, combo boxes, text fields, check boxes and two radio
 * buttons for inventory settings. The constructor runs initialize, which creates the labels
 * directly and gets every input through a lazy getter that builds the widget on first call and
 * returns the same instance afterwards. The getters are package-visible, so other code can read
 * and fill the same instances the panel shows. Three check boxes keep a shared rule through item
 * listeners: selecting the adjustment-by-barcode box clears the other two, and selecting either of
 * those clears it.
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

public class InventoryPanel extends JPanel {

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
     * Created only by getCbAdjustmentByBarcode; the listeners on the other check boxes also reach
     * it through that getter, so it exists whichever of them fires first.
     */
    private JCheckBox cbAdjustmentByBarcode;

    public InventoryPanel() {
        super();
        initialize();
    }

    private void initialize()
    {
    	// Labels are created and placed before any input, and each input sits at x 148 on the same
    	// y as its label (for example labelStoragePool at y 29 and storagePool at y 29).
    	labelStoragePool = new JLabel();
    	labelStoragePool.setBounds(new Rectangle(19, 29, 120, 20));
    	labelStoragePool.setText("Storagepool");
    	labelStoragePool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelMediaPoolID = new JLabel();
        labelMediaPoolID.setBounds(new Rectangle(19, 203, 120, 20));
        labelMediaPoolID.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelMediaPoolID.setText(LocalStrings.getString("Inventory.Label_Media_pool_ID"));
        labelIntromode = new JLabel();
        labelIntromode.setBounds(new Rectangle(43, 193, 275, 17));
        labelIntromode.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        // The intro-mode label, the media-type label and combo, and both radio buttons start
        // disabled; the public label getters below let callers switch these on together.
        labelIntromode.setEnabled(false);
        labelIntromode.setText(LocalStrings.getString("Inventory.Introduce_Mode_Header"));
        labelIntromode.setToolTipText(LocalStrings.getString("Inventory.Tooltip_Introduce_Mode_Header"));
        labelIntromode.setVisible(true);
        labelMediaType = new JLabel();
        labelMediaType.setBounds(new Rectangle(43, 170, 90, 17));
        labelMediaType.setEnabled(false);
        labelMediaType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelMediaType.setText(LocalStrings.getString("Inventory.Label_Tape_type"));
        labelLastSlot = new JLabel();
        labelLastSlot.setBounds(new Rectangle(19, 119, 120, 20));
        // This label uses the smaller SIZE_10 font and centred text, unlike the other labels,
        // which use DEFAULT_SIZE.
        labelLastSlot.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10));
        labelLastSlot.setHorizontalAlignment(SwingConstants.CENTER);
        labelLastSlot.setText(LocalStrings.getString("Inventory.Label_Slot_range_sampe"));
        labelFirstSlot = new JLabel();
        labelFirstSlot.setBounds(new Rectangle(19, 97, 120, 20));
        labelFirstSlot.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelFirstSlot.setText(LocalStrings.getString("Inventory.Label_Slot_range"));
        driveLabel = new JLabel();
        driveLabel.setBounds(new Rectangle(19, 75, 120, 20));
        driveLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        driveLabel.setText(LocalStrings.getString("Inventory.Label_Drive_opt"));
        labelDrivePool = new JLabel();
        labelDrivePool.setBounds(new Rectangle(19, 53, 120, 20));
        labelDrivePool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelDrivePool.setText(LocalStrings.getString("Inventory.Label_Drive_group"));
        labelMediaPool = new JLabel();
        labelMediaPool.setBounds(new Rectangle(19, 7, 120, 20));
        labelMediaPool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelMediaPool.setText(LocalStrings.getString("Inventory.Label_Media_pool"));
        // With a null layout every child keeps the bounds it set itself, so moving a widget means
        // editing its Rectangle; the preferred size (337 x 370) is larger than the set size (322 x
        // 344), so a layout-managed parent sizing this panel from its preferred size gets the
        // larger area.
        this.setSize(322, 344);
        this.setLayout(null);
        this.setPreferredSize(new Dimension(337, 370));
        // Each getter call here is the first, so this sequence is where the lazy widgets are
        // actually constructed.
        this.add(labelMediaPool, null);
        this.add(getMediaPool(), null);
        this.add(labelDrivePool, null);
        this.add(getDrivePool(), null);
        this.add(driveLabel, null);
        this.add(getDrive(), null);
        this.add(labelFirstSlot, null);
        this.add(getFirstSlotField(), null);
        this.add(labelLastSlot, null);
        this.add(getAutoIni(), null);
        this.add(labelMediaType, null);
        this.add(getMediaType(), null);
        this.add(labelIntromode, null);
        this.add(getIntromodePanel(), null);
        this.add(getCBIgnoreBarcode(), null);
        this.add(labelMediaPoolID, null);
        this.add(getMediaPoolID(), null);
        this.add(labelStoragePool, null);
        this.add(getStoragePool(), null);
        this.add(getCbAdjustmentByBarcode(), null);
    }

    /**
     * Every lazy getter follows the same rule: build and configure only while the field is null,
     * so repeated calls return one shared component.
     */
    JComboBox getMediaPool() {
        if (mediaPool == null) {
            mediaPool = new JComboBox<Object>();
            mediaPool.setBounds(new Rectangle(148, 7, 162, 20));
            mediaPool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return mediaPool;
    }

    JTextField getDrivePool() {
        if (drivePool == null) {
            drivePool = new JTextField();
            drivePool.setBounds(new Rectangle(148, 53, 162, 20));
            drivePool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return drivePool;
    }

    JComboBox getDrive() {
        if (drive == null) {
            drive = new JComboBox<Object>();
            drive.setBounds(new Rectangle(148, 75, 162, 20));
            drive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return drive;
    }

    JTextField getFirstSlotField() {
        if (firstSlotField == null) {
            firstSlotField = new JTextField();
            firstSlotField.setBounds(new Rectangle(148, 97, 162, 20));
            firstSlotField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return firstSlotField;
    }

    JCheckBox getAutoIni() {
        if (autoIni == null) {
            autoIni = new JCheckBox();
            autoIni.setBounds(new Rectangle(27, 147, 240, 17));
            autoIni.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            autoIni.setText(LocalStrings.getString("Inventory.Checkbox_Automatic_introduction"));
            // Turning automatic introduction on clears the adjustment-by-barcode box; turning it
            // off leaves that box alone.
            autoIni.addItemListener(new ItemListener() {
                
                public void itemStateChanged(ItemEvent e) {
                    if(e.getStateChange() == ItemEvent.SELECTED) {
                        // Clearing the other box fires a DESELECTED event, which every listener
                        // here ignores, so the boxes never trigger each other in a loop.
                        getCbAdjustmentByBarcode().setSelected(false);
                    }
                }
            });
        }
        return autoIni;
    }

    JComboBox getMediaType() {
        if (mediaType == null) {
            mediaType = new JComboBox<Object>();
            mediaType.setBounds(new Rectangle(136, 168, 182, 21));
            // Created disabled, matching labelMediaType, so it stays inactive until some caller
            // enables it.
            mediaType.setEnabled(false);
            mediaType.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return mediaType;
    }

    JButtonGroupPanel getIntromodePanel() {
        if (intromodePanel == null) {

            intromodePanel = new JButtonGroupPanel();
            // The nested getIntromodePanel call returns the instance just assigned on the line
            // above instead of recursing, because the field is already non-null; BoxLayout needs
            // that same container as its target.
            intromodePanel.setLayout(new BoxLayout(getIntromodePanel(), BoxLayout.Y_AXIS));
            intromodePanel.setBounds(new Rectangle(43, 214, 275, 36));
            // The Take button is added first, so in the vertical BoxLayout it sits above the Over
            // button.
            intromodePanel.add(getIntromodeTake(), null);
            intromodePanel.add(getIntromodeOver(), null);
        }
        return intromodePanel;
    }

    JRadioButton getIntromodeTake() {
        if (intromodeTake == null) {
            intromodeTake = new JRadioButton();
            intromodeTake.setText(LocalStrings.getString("Inventory.Introduce_Mode_Take"));
            intromodeTake.setPreferredSize(new Dimension(204, 18));
            intromodeTake.setEnabled(false);
            // Take starts as the selected mode, so reading the buttons before any user action
            // reports Take.
            intromodeTake.setSelected(true);
            intromodeTake.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return intromodeTake;
    }

    JRadioButton getIntromodeOver() {
        if (intromodeOver == null) {
            intromodeOver = new JRadioButton();
            intromodeOver.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            intromodeOver.setPreferredSize(new Dimension(105, 18));
            intromodeOver.setEnabled(false);
            intromodeOver.setText(LocalStrings.getString("Inventory.Introduce_Mode_Over"));
        }
        return intromodeOver;
    }
    
    /**
     * Builds HTML text with a <br>, so the check box caption shows both localized strings on
     * separate lines inside its 49-pixel-high bounds.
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

    JCheckBox getCBIgnoreBarcode() {
        if (ignoreBarcode == null) {
            ignoreBarcode = new JCheckBox();
            ignoreBarcode.setBounds(new Rectangle(27, 266, 250, 49));
            ignoreBarcode.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            ignoreBarcode.setText(getIgnoreBarcodeText());
            // Selecting ignore-barcode clears adjustment-by-barcode; deselecting it changes
            // nothing else.
            ignoreBarcode.addItemListener(new ItemListener() {
                
                public void itemStateChanged(ItemEvent event) {
                    if(event.getStateChange()==ItemEvent.SELECTED) {
                        getCbAdjustmentByBarcode().setSelected(false);
                    }
                }
            });
        }
        return ignoreBarcode;
    }
    
    JComboBox getMediaPoolID() {
        if (mediaPoolID == null) {
            mediaPoolID = new JComboBox<Object>();
            mediaPoolID.setBounds(new Rectangle(148, 202, 162, 20));
            mediaPoolID.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return mediaPoolID;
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
		// Exposed so callers can enable or disable this label, which initialize creates disabled,
		// together with its combo box.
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
		// Unlike the other combo boxes, no font is set here, so this one uses the look-and-feel
		// default font.
		if (storagePool == null) {
			storagePool = new JComboBox<Object>();
			storagePool.setBounds(new Rectangle(148, 29, 162, 20));
		}
		return storagePool;
	}

	/**
	 * This method initializes cbAdjustmentByBarcode	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	JCheckBox getCbAdjustmentByBarcode() {
		if (cbAdjustmentByBarcode == null) {
			cbAdjustmentByBarcode = new JCheckBox();
			cbAdjustmentByBarcode.setText(LocalStrings.getString("Inventory.Label_Adjustment_by_barcode")); //$NON-NLS-1$
			cbAdjustmentByBarcode.setBounds(27, 323, 250, 23);
			// Selecting adjustment-by-barcode clears both ignore-barcode and automatic
			// introduction, so at most one side of the rule stays selected after any user
			// selection.
			cbAdjustmentByBarcode.addItemListener(new ItemListener() {
                
				public void itemStateChanged(ItemEvent event) {
                    if(event.getStateChange()==ItemEvent.SELECTED) {
                        // Each of these setSelected(false) calls fires a DESELECTED event on that
                        // box, which its own listener ignores, so the adjustment box itself stays
                        // selected.
                        getCBIgnoreBarcode().setSelected(false);
                        getAutoIni().setSelected(false);
                    }
                }
            });
		}
		return cbAdjustmentByBarcode;
	}
}
