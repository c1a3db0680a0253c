/*
 * Lays out a fixed-size panel of read-only text fields that show recommended capacity values. Each
 * field has a localized caption to its left and a unit or note to its right. initComponents builds
 * every component with absolute bounds and takes captions from the LocalStrings bundle. customInit
 * then adds tooltips from the ToolTips bundle to the three DefaultOverlayLabel captions. The panel
 * holds no values itself: the getters hand out the five fields and three note labels, and outside
 * code fills them in.
 */
package de.dorrora.sesam.gui.client.datastore.nb;

import de.dorrora.swing.DefaultOverlayLabel;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * JPanel containg labels for the default values.
 */
public class DSDefaultValues extends JPanel {
	private static final long serialVersionUID = -5967308795488479109L;
	private JLabel labelFreeDriveCapacity;
	private JLabel labelMessageRecommendedValues;
	private JLabel labelFreeCapacityUnit;
	private JLabel labelDiscCapacityUnit;
	private JLabel labelDiscSize;
	private JLabel labelCalculateCapacity;
	private JLabel labelCalculateHWMark;
	private JLabel labelCalculateLWMark;
	private DefaultOverlayLabel labelCapacity;
	private DefaultOverlayLabel labelHighWaterMark;
	private DefaultOverlayLabel labelLowWaterMark;
	private JTextField tfCapacity;
	private JTextField tfDiscCapacity;
	private JTextField tfFreeCapacity;
	private JTextField tfHighWaterMark;
	private JTextField tfLowWaterMark;

	/**
	 * The order is fixed, because customInit dereferences labels that only initComponents creates.
	 */
	public DSDefaultValues() {
		initComponents();
		customInit();
	}

	private void customInit() {
		// getBundle and getString throw MissingResourceException when the bundle or a key is
		// absent, so a missing tooltip entry makes construction of the panel fail.
		ResourceBundle bundle = ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/ToolTips");
		labelCapacity.setToolTipText(bundle.getString("DataStore.labelCapacity"));
		labelHighWaterMark.setToolTipText(bundle
				.getString("DataStore.labelHighWaterMark"));
		labelLowWaterMark.setToolTipText(bundle
				.getString("DataStore.labelLowWaterMark"));
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY
		// //GEN-BEGIN:initComponents
		setLayout(null);
		// With a null layout the panel cannot compute a preferred size, so one is set explicitly.
		// The height 196 covers the last row, which ends at 142+20=162, plus a margin.
		setPreferredSize(new Dimension(400, 196));

		ResourceBundle bundle = ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");

		// ---- labelMessageRecommendedValues ----
		labelMessageRecommendedValues = new JLabel();
		// Rows are 27 pixels apart (7, 34, 61, 88, 115, 142). In each row the caption sits at x=10
		// with width 190, the field at x=210 with width 41 and the trailing label at x=261. The
		// widest row therefore ends at 261+115=376, inside the 400 pixel width.
		labelMessageRecommendedValues.setBounds(10, 7, 366, 20);
		labelMessageRecommendedValues
				.setText(bundle
						.getString("ComponentDataStore.Message_Recommended_values"));
		add(labelMessageRecommendedValues);

		// ---- labelDiscSize ----
		labelDiscSize = new JLabel();
		labelDiscSize.setBounds(10, 34, 190, 20);
		labelDiscSize.setText(bundle
				.getString("ComponentDataStore.Message_Capacity"));
		add(labelDiscSize);

		// ---- tfDiscCapacity ----
		tfDiscCapacity = new JTextField();
		tfDiscCapacity.setBounds(210, 34, 41, 20);
		// All five fields are non-editable and right aligned, so they only display numbers that
		// outside code sets through the getters.
		tfDiscCapacity.setEditable(false);
		tfDiscCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
		add(tfDiscCapacity);

		// ---- labelDiscCapacityUnit ----
		labelDiscCapacityUnit = new JLabel();
		labelDiscCapacityUnit.setBounds(261, 34, 55, 20);
		// The unit is a literal rather than a bundle string, so it stays the same in every locale.
		labelDiscCapacityUnit.setText("GB");
		add(labelDiscCapacityUnit);

		// ---- labelFreeDriveCapacity ----
		labelFreeDriveCapacity = new JLabel();
		labelFreeDriveCapacity.setBounds(10, 61, 190, 20);
		labelFreeDriveCapacity
				.setText(bundle
						.getString("ComponentDataStore.Message_Free_drive_capacity"));
		add(labelFreeDriveCapacity);

		// ---- tfFreeCapacity ----
		tfFreeCapacity = new JTextField();
		tfFreeCapacity.setBounds(210, 61, 41, 20);
		tfFreeCapacity.setEditable(false);
		tfFreeCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
		add(tfFreeCapacity);

		// ---- labelFreeCapacityUnit ----
		labelFreeCapacityUnit = new JLabel();
		labelFreeCapacityUnit.setBounds(261, 61, 55, 20);
		labelFreeCapacityUnit.setText("GB");
		add(labelFreeCapacityUnit);

		// ---- labelCapacity ----
		labelCapacity = new DefaultOverlayLabel();
		labelCapacity.setBounds(10, 88, 190, 20);
		labelCapacity
				.setText(bundle.getString("ComponentDataStore.Column_Capacity_GB"));
		add(labelCapacity);

		// ---- tfCapacity ----
		tfCapacity = new JTextField();
		tfCapacity.setBounds(210, 88, 41, 20);
		tfCapacity.setEditable(false);
		tfCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
		add(tfCapacity);

		// ---- labelCalculateCapacity ----
		labelCalculateCapacity = new JLabel();
		// The three note labels in the capacity and water mark rows all start with the same
		// Message_of_total_1 text. The getLabelCalc methods return them so their text can be
		// changed from outside.
		labelCalculateCapacity.setBounds(261, 88, 115, 20);
		labelCalculateCapacity
				.setText(bundle
						.getString("ComponentDataStore.Message_of_total_1"));
		add(labelCalculateCapacity);

		// ---- labelHighWaterMark ----
		labelHighWaterMark = new DefaultOverlayLabel();
		labelHighWaterMark.setBounds(10, 115, 190, 20);
		labelHighWaterMark
				.setText(bundle.getString("ComponentDataStore.Column_High_water_mark_GB"));
		add(labelHighWaterMark);

		// ---- tfHighWaterMark ----
		tfHighWaterMark = new JTextField();
		tfHighWaterMark.setBounds(210, 115, 41, 20);
		tfHighWaterMark.setEditable(false);
		tfHighWaterMark.setHorizontalAlignment(SwingConstants.RIGHT);
		add(tfHighWaterMark);

		// ---- labelCalculateHWMark ----
		labelCalculateHWMark = new JLabel();
		labelCalculateHWMark.setBounds(261, 115, 115, 20);
		labelCalculateHWMark
				.setText(bundle
						.getString("ComponentDataStore.Message_of_total_1"));
		add(labelCalculateHWMark);

		// ---- labelLowWaterMark ----
		labelLowWaterMark = new DefaultOverlayLabel();
		labelLowWaterMark.setBounds(10, 142, 190, 20);
		labelLowWaterMark
				.setText(bundle.getString("ComponentDataStore.Column_Low_water_mark_GB"));
		add(labelLowWaterMark);

		// ---- tfLowWaterMark ----
		tfLowWaterMark = new JTextField();
		tfLowWaterMark.setBounds(210, 142, 41, 20);
		tfLowWaterMark.setEditable(false);
		tfLowWaterMark.setHorizontalAlignment(SwingConstants.RIGHT);
		add(tfLowWaterMark);

		// ---- labelCalculateLWMark ----
		labelCalculateLWMark = new JLabel();
		labelCalculateLWMark.setBounds(261, 142, 115, 20);
		labelCalculateLWMark
				.setText(bundle
						.getString("ComponentDataStore.Message_of_total_1"));
		add(labelCalculateLWMark);
		// JFormDesigner - End of component initialization
		// //GEN-END:initComponents
	}

	/**
	 * @return the tfDiscCapacity
	 */
	public JTextField getTfDiscSpace() {
		// Returns tfDiscCapacity, the field in the disc size row.
		return tfDiscCapacity;
	}

	/**
	 * @return the tfCapacity
	 */
	public JTextField getTfCapacity() {
		return tfCapacity;
	}

	/**
	 * @return the tfHighWaterMark
	 */
	public JTextField getTfHighWaterMark() {
		return tfHighWaterMark;
	}

	/**
	 * @return the tfLowWaterMark
	 */
	public JTextField getTfLowWaterMark() {
		return tfLowWaterMark;
	}

	/**
	 * @return the tfFreeCapacity
	 */
	public JTextField getTfFreeCapacity() {
		return tfFreeCapacity;
	}

	/**
	 * @return the labelCalcCapacity
	 */
	public JLabel getLabelCalcCapacity() {
		// Returns the note label beside the capacity field, not a computed value.
		return labelCalculateCapacity;
	}

	/**
	 * @return the labelCalcHWMark
	 */
	public JLabel getLabelCalcHWMark() {
		return labelCalculateHWMark;
	}

	/**
	 * @return the labelCalcLWMark
	 */
	public JLabel getLabelCalcLWMark() {
		return labelCalculateLWMark;
	}

}
