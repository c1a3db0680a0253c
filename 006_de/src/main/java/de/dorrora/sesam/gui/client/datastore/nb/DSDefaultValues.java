/*
 * A fixed-position Swing panel that shows a data store's capacity figures as read-only,
 * right-aligned numbers, one row each for disc size, free capacity, space used, maximum space,
 * capacity, high water mark and low water mark. Each row has a caption at x=10, a 61-pixel field
 * at x=210 and a trailing label at x=281. Captions come from the LocalStrings resource bundle.
 * Other code writes the values through the getters and can swap the top message with setHeader.
 * The constructor must run initComponents before customInit, because customInit uses labels that
 * initComponents creates.
 */
package de.dorrora.sesam.gui.client.datastore.nb;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.DefaultOverlayLabel;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DSDefaultValues extends JPanel {

	private static final long serialVersionUID = -5967308795488479109L;

	/**
	 * The label fields are created once in initComponents and handed out by the getters, so
	 * callers change their text directly rather than through setter methods.
	 */
	private JLabel labelFreeDriveCapacity;
	private JLabel labelMessageRecommendedValues;
	private JLabel labelFreeCapacityUnit;
	private JLabel labelDiscCapacityUnit;
	private JLabel labelDiscSize;
	private JLabel labelCalculateCapacity;
	private JLabel labelCalculateHWMark;
	private JLabel labelCalculateLWMark;
	
    /**
     * These three captions are overlay labels rather than plain JLabels; they are the only
     * components that customInit gives a tooltip.
     */
    private DefaultOverlayLabel labelCapacity;
    private DefaultOverlayLabel labelHighWaterMark;
    private DefaultOverlayLabel labelLowWaterMark;
    private JTextField tfCapacity;
    private JTextField tfDiscCapacity;
    private JTextField tfFreeCapacity;
    private JTextField tfHighWaterMark;
    private JTextField tfLowWaterMark;
    
    private JLabel labelUsedBySesam;
    private JTextField tfUsedbySesam;
    private JLabel labelSesamUnit;
    private JLabel labelMaxSpaceForSesam;
    private JTextField tfMaxSesamSpace;
    private JLabel labelMaxSesamSpaceUnit;


	/**
	 * The order matters: calling customInit first would hit null labels.
	 */
	public DSDefaultValues() {
		initComponents();
		customInit();
	}

	private void customInit() {
		// ResourceBundle.getBundle caches bundles, so loading it again here is cheap; a missing
		// key throws MissingResourceException at construction.
		ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");

		// The tooltip keys use the DataStore prefix, while the caption keys use
		// ComponentDataStore, so each label's tooltip and visible text can differ.
		labelCapacity.setToolTipText(bundle.getString("DataStore.labelCapacity"));
		labelHighWaterMark.setToolTipText(bundle.getString("DataStore.labelHighWaterMark"));
        labelLowWaterMark.setToolTipText(bundle.getString("DataStore.labelLowWaterMark"));
	}

	private void initComponents() {
		// 452x244 fits the layout: the widest rows end at 10+432 = 442 and 281+161 = 442, and the
		// last row ends at 199+20 = 219.
		setPreferredSize(new java.awt.Dimension(452, 244));
		ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		
		labelMessageRecommendedValues = new JLabel();
		// The header spans the full content width so a longer text passed to setHeader has room.
		labelMessageRecommendedValues.setBounds(10, 7, 432, 20);
		labelMessageRecommendedValues.setText(bundle.getString("ComponentDataStore.Message_Recommended_values"));

		labelDiscSize = new JLabel();
		labelDiscSize.setBounds(10, 34, 190, 20);
		labelDiscSize.setText(bundle.getString("ComponentDataStore.Message_Capacity"));

		tfDiscCapacity = new JTextField();
		tfDiscCapacity.setBounds(210, 34, 61, 20);
		// Each value field is read-only; values only enter through code that calls the getters.
		tfDiscCapacity.setEditable(false);
		tfDiscCapacity.setHorizontalAlignment(JTextField.RIGHT);

		labelDiscCapacityUnit = new JLabel();
		labelDiscCapacityUnit.setBounds(281, 34, 161, 20);
		labelDiscCapacityUnit.setText("GB");

		// Rows are spaced 27 pixels apart (7, 34, 61), with 28 pixels at y 89, 117 and 145.
		labelFreeDriveCapacity = new JLabel();
		labelFreeDriveCapacity.setBounds(10, 61, 190, 20);
		labelFreeDriveCapacity.setText(bundle.getString("ComponentDataStore.Message_Free_drive_capacity"));

		tfFreeCapacity = new JTextField();
		tfFreeCapacity.setBounds(210, 61, 61, 20);
		tfFreeCapacity.setEditable(false);
		tfFreeCapacity.setHorizontalAlignment(JTextField.RIGHT);

		labelFreeCapacityUnit = new JLabel();
		labelFreeCapacityUnit.setBounds(281, 61, 161, 20);
		labelFreeCapacityUnit.setText("GB");

		labelCapacity = new DefaultOverlayLabel();
		labelCapacity.setBounds(10, 145, 190, 20);
		labelCapacity.setText(bundle.getString("ComponentDataStore.Column_Capacity_GB"));
		this.add(labelCapacity);

		tfCapacity = new JTextField();
		tfCapacity.setBounds(210, 145, 61, 20);
		tfCapacity.setEditable(false);
		tfCapacity.setHorizontalAlignment(JTextField.RIGHT);

		labelCalculateCapacity = new JLabel();
		labelCalculateCapacity.setBounds(281, 145, 161, 20);
		// The three calculated labels start with the same bundle text; the getLabelCalc getters
		// let callers replace it per row.
		labelCalculateCapacity.setText(bundle.getString("ComponentDataStore.Message_of_total_1"));

		labelHighWaterMark = new DefaultOverlayLabel();
		labelHighWaterMark.setBounds(10, 172, 190, 20);
		labelHighWaterMark.setText(bundle.getString("ComponentDataStore.Column_High_water_mark_GB"));
		this.add(labelHighWaterMark);

		tfHighWaterMark = new JTextField();
		tfHighWaterMark.setBounds(210, 172, 61, 20);
		tfHighWaterMark.setEditable(false);
		tfHighWaterMark.setHorizontalAlignment(JTextField.RIGHT);

		labelCalculateHWMark = new JLabel();
		labelCalculateHWMark.setBounds(281, 172, 161, 20);
		labelCalculateHWMark.setText(bundle.getString("ComponentDataStore.Message_of_total_1"));

		labelLowWaterMark = new DefaultOverlayLabel();
		labelLowWaterMark.getActualComponent().setLocation(0, 0);
		labelLowWaterMark.setBounds(10, 199, 190, 20);
		labelLowWaterMark.setText(bundle.getString("ComponentDataStore.Column_Low_water_mark_GB"));
		this.add(labelLowWaterMark);

		tfLowWaterMark = new JTextField();
		tfLowWaterMark.setBounds(210, 199, 61, 20);
		tfLowWaterMark.setEditable(false);
		tfLowWaterMark.setHorizontalAlignment(JTextField.RIGHT);

		labelCalculateLWMark = new JLabel();
		labelCalculateLWMark.setBounds(281, 199, 161, 20);
		labelCalculateLWMark.setText(bundle.getString("ComponentDataStore.Message_of_total_1"));
		
		labelMaxSpaceForSesam = new javax.swing.JLabel(bundle.getString("ComponentDataStore.Message_Max_Sesam_space"));
	    labelMaxSpaceForSesam.setBounds(10, 117, 190, 20);
	    // Only this caption gets an explicit font, built from the SepFont defaults; the others
	    // keep the look-and-feel font.
	    labelMaxSpaceForSesam.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

	    labelUsedBySesam = new JLabel();
	    labelUsedBySesam.setBounds(10, 89, 190, 20);
	    labelUsedBySesam.setText(bundle.getString("ComponentDataStore.Message_Used_by_Sesam"));

	    tfUsedbySesam = new JTextField();
	    tfUsedbySesam.setBounds(210, 89, 61, 20);
	    tfUsedbySesam.setHorizontalAlignment(JTextField.RIGHT);
	    tfUsedbySesam.setEditable(false);

	    labelSesamUnit = new JLabel();
	    labelSesamUnit.setBounds(281, 89, 161, 20);
	    labelSesamUnit.setText("GB");

	    tfMaxSesamSpace = new JTextField();
	    tfMaxSesamSpace.setBounds(210, 117, 61, 20);
	    tfMaxSesamSpace.setHorizontalAlignment(JTextField.RIGHT);
	    tfMaxSesamSpace.setEditable(false);

	    // This unit label has no bundle text and sits at y=120 with height 14, so it is vertically
	    // centred on the 20-pixel row at y=117.
	    labelMaxSesamSpaceUnit = new javax.swing.JLabel("New label");
	    labelMaxSesamSpaceUnit.setBounds(281, 120, 161, 14);

		// With a null layout the setBounds values are used as they are; the default FlowLayout
		// would ignore them. Switching here, after the first adds, still works because no layout
		// has run yet.
		setLayout(null);
		// AWT removes a component from its current parent before adding it, so these three labels
		// appear once; adding them again only moves them later in the child order.
		this.add(labelCapacity);
		this.add(labelHighWaterMark);
		this.add(labelLowWaterMark);

		this.add(labelMessageRecommendedValues);
		this.add(labelDiscSize);
		this.add(tfDiscCapacity);
		this.add(labelDiscCapacityUnit);
		this.add(labelFreeDriveCapacity);
		this.add(tfFreeCapacity);
		this.add(labelFreeCapacityUnit);

		this.add(labelUsedBySesam);
	    this.add(tfUsedbySesam);
	    this.add(labelSesamUnit);
	    this.add(labelMaxSpaceForSesam);
	    this.add(tfMaxSesamSpace);
	    this.add(labelMaxSesamSpaceUnit);

		this.add(tfCapacity);
		this.add(labelCalculateCapacity);
		this.add(tfHighWaterMark);
		this.add(labelCalculateHWMark);
		this.add(tfLowWaterMark);
		this.add(labelCalculateLWMark);
	}

	/**
	 * The getter name differs from the field: it returns the disc-size field in the top row.
	 */
	public JTextField getTfDiscSpace() {
		return tfDiscCapacity;
	}

	public JTextField getTfCapacity() {
		return tfCapacity;
	}
	
	public JTextField getTfHighWaterMark() {
		return tfHighWaterMark;
	}
	
	public JTextField getTfLowWaterMark() {
		return tfLowWaterMark;
	}
	
	public JTextField getTfFreeCapacity(){
	    return tfFreeCapacity;
	}
	
	public JLabel getLabelCalcCapacity(){
	    return labelCalculateCapacity;
	}
	
	public JLabel getLabelCalcHWMark(){
	    return labelCalculateHWMark;
	}
	
	public JLabel getLabelCalcLWMark(){
        return labelCalculateLWMark;
    }
	
	/**
	 * Replaces the bundle text that initComponents put in the top message.
	 */
	public void setHeader(String header){
	    this.labelMessageRecommendedValues.setText(header);
	}

    public JLabel getLabelDiscSize() {
        return labelDiscSize;
    }

    public JLabel getLabelMaxSesamSpaceUnit() {
        return labelMaxSesamSpaceUnit;
    }

    public JTextField getTfUsedBySesam() {
        return tfUsedbySesam;
    }

    public JTextField getTfMaxSesamSpace() {
        return tfMaxSesamSpace;
    }

}
