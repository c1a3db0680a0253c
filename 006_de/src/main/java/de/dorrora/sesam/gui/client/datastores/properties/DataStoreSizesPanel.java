/*
 * Builds the element-size section of a data store form. It holds capacity and high water mark
 * spinners, an optional low water mark spinner, read-only filled and stored totals, and a hidden
 * range checkbox. The inputs are created as field initialisers, initComponents creates the labels
 * and places everything, and customInit sets the units and tooltips. Callers relabel the units
 * with adjustLabelsByDataSize, reveal the low water mark row with showFieldLowWaterMark, replace
 * the capacity tooltip with the two setCapacity methods, and grey the inputs out with
 * setControlsEnabled.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class DataStoreSizesPanel extends JPanel {

	private static final long serialVersionUID = 7966542498550691534L;
	private LabelWithIcon labelCapacity;
	private LabelWithIcon labelFilled;
	private LabelWithIcon labelHighWaterMark;
	private LabelWithIcon labelLowWaterMark;
	private LabelWithIcon labelStored;
	/**
	 * Field initialisers run before the constructor body, so these controls exist when
	 * initComponents places them. The five LabelWithIcon labels, by contrast, are created only
	 * inside initComponents.
	 */
	private final JSpinner spinnerCapacity = UIFactory.createJSpinner();
	private final JSpinner spinnerHighWaterMark = UIFactory.createJSpinner();
	private final JSpinner spinnerLowWaterMark = UIFactory.createJSpinner();
	private final JTextField tfFilled = UIFactory.createJTextField();
	private final JTextField tfStored = UIFactory.createJTextField();
	private final JCheckBox chckbxRange = UIFactory.createJCheckBox();
	private final SectionHeaderLabel lblElementSize = UIFactory
			.createSectionHeaderLabel(I18n.get("ByStatusColumns.ElementSize"));

	/**
	 * Create the panel.
	 */
	public DataStoreSizesPanel() {
		initComponents();
		customInit();
	}

	private void initComponents() {
		GridBagLayout gbl_panel = new GridBagLayout();
		// Column 1 has a minimum width of 60 pixels, and both columns weigh 1.0, so spare width is
		// split evenly between labels and values. Row 7 holds no component and has weight 1.0, so
		// it takes all spare height and keeps the rows at the top.
		gbl_panel.columnWidths = new int[] { 0, 60, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		setLayout(gbl_panel);
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel.gridwidth = 2;
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		add(lblElementSize, gbc_lblNewLabel);
		// This unit suffix is overwritten when customInit calls adjustLabelsByDataSize.
		labelCapacity = UIFactory.createLabelWithIcon(I18n.get("Label.Capacity") + " [GiB]");
		GridBagConstraints gbc_labelCapacity = new GridBagConstraints();
		gbc_labelCapacity.fill = GridBagConstraints.BOTH;
		gbc_labelCapacity.insets = new Insets(0, 0, 5, 5);
		gbc_labelCapacity.gridx = 0;
		gbc_labelCapacity.gridy = 1;
		add(labelCapacity, gbc_labelCapacity);
		labelHighWaterMark = UIFactory.createLabelWithIcon(I18n.get("Label.HighWaterMark") + " [GiB]");
		GridBagConstraints gbc_labelHighWaterMark = new GridBagConstraints();
		gbc_labelHighWaterMark.fill = GridBagConstraints.BOTH;
		gbc_labelHighWaterMark.insets = new Insets(0, 0, 5, 5);
		gbc_labelHighWaterMark.gridx = 0;
		gbc_labelHighWaterMark.gridy = 2;
		add(labelHighWaterMark, gbc_labelHighWaterMark);
		labelLowWaterMark = UIFactory.createLabelWithIcon(I18n.get("Label.LowWaterMark") + " [GiB]");
	    // Hidden components take no space in GridBagLayout, so row 3 collapses until
	    // showFieldLowWaterMark(true) reveals both the label and its spinner.
	    labelLowWaterMark.setVisible(false);
		GridBagConstraints gbc_labelLowWaterMark = new GridBagConstraints();
		gbc_labelLowWaterMark.fill = GridBagConstraints.BOTH;
		gbc_labelLowWaterMark.insets = new Insets(0, 0, 5, 5);
		gbc_labelLowWaterMark.gridx = 0;
		gbc_labelLowWaterMark.gridy = 3;
		add(labelLowWaterMark, gbc_labelLowWaterMark);
		// SpinnerNumberModel takes value, minimum, maximum and step in that order. A null minimum
		// leaves the value unbounded below, and the Float arguments make the spinner hold Float
		// values.
		spinnerCapacity.setModel(
				new SpinnerNumberModel(Float.valueOf(-1f), null, Float.valueOf(-1f), Float.valueOf(-1f)));
		GridBagConstraints gbc_spinnerCapacity = new GridBagConstraints();
		gbc_spinnerCapacity.fill = GridBagConstraints.BOTH;
		gbc_spinnerCapacity.insets = new Insets(0, 0, 5, 0);
		gbc_spinnerCapacity.gridx = 1;
		gbc_spinnerCapacity.gridy = 1;
		add(spinnerCapacity, gbc_spinnerCapacity);
		spinnerHighWaterMark
				.setModel(new SpinnerNumberModel(Float.valueOf(-1f), null, Float.valueOf(-1f), Float.valueOf(-1f)));
		GridBagConstraints gbc_spinnerHighWaterMark = new GridBagConstraints();
		gbc_spinnerHighWaterMark.fill = GridBagConstraints.BOTH;
		gbc_spinnerHighWaterMark.insets = new Insets(0, 0, 5, 0);
		gbc_spinnerHighWaterMark.gridx = 1;
		gbc_spinnerHighWaterMark.gridy = 2;
		add(spinnerHighWaterMark, gbc_spinnerHighWaterMark);
		// Same argument order as above, with the value and the maximum both at 0.
		spinnerLowWaterMark.setModel(new SpinnerNumberModel(Float.valueOf(0f), null, Float.valueOf(0f), Float.valueOf(-1f)));
		spinnerLowWaterMark.setVisible(false);
		GridBagConstraints gbc_spinnerLowWaterMark = new GridBagConstraints();
		gbc_spinnerLowWaterMark.fill = GridBagConstraints.BOTH;
		gbc_spinnerLowWaterMark.insets = new Insets(0, 0, 5, 0);
		gbc_spinnerLowWaterMark.gridx = 1;
		gbc_spinnerLowWaterMark.gridy = 3;
		add(spinnerLowWaterMark, gbc_spinnerLowWaterMark);
		labelFilled = UIFactory.createLabelWithIcon(I18n.get("Label.FilledBySesam"));
		GridBagConstraints gbc_labelFilled = new GridBagConstraints();
		gbc_labelFilled.fill = GridBagConstraints.BOTH;
		gbc_labelFilled.insets = new Insets(0, 0, 5, 5);
		gbc_labelFilled.gridx = 0;
		gbc_labelFilled.gridy = 4;
		add(labelFilled, gbc_labelFilled);
		// Filled and stored are display-only values, aligned to the trailing edge.
		tfFilled.setEditable(false);
		tfFilled.setHorizontalAlignment(SwingConstants.TRAILING);
		GridBagConstraints gbc_tfFilled = new GridBagConstraints();
		gbc_tfFilled.insets = new Insets(0, 0, 5, 0);
		gbc_tfFilled.fill = GridBagConstraints.BOTH;
		gbc_tfFilled.gridx = 1;
		gbc_tfFilled.gridy = 4;
		add(tfFilled, gbc_tfFilled);
		chckbxRange.setText(I18n.get("ComponentDataStore.Combobox_Value_Range"));
		// Hidden like the low water mark row; callers can reach it only through getChckbxRange.
		chckbxRange.setVisible(false);
		labelStored = UIFactory.createLabelWithIcon(I18n.get("Label.Stored"));
		GridBagConstraints gbc_labelStored = new GridBagConstraints();
		gbc_labelStored.insets = new Insets(0, 0, 5, 5);
		gbc_labelStored.fill = GridBagConstraints.BOTH;
		gbc_labelStored.gridx = 0;
		gbc_labelStored.gridy = 5;
		add(labelStored, gbc_labelStored);
		tfStored.setEditable(false);
		tfStored.setHorizontalAlignment(SwingConstants.TRAILING);
		GridBagConstraints gbc_tfStored = new GridBagConstraints();
		gbc_tfStored.insets = new Insets(0, 0, 5, 0);
		gbc_tfStored.fill = GridBagConstraints.BOTH;
		gbc_tfStored.gridx = 1;
		gbc_tfStored.gridy = 5;
		add(tfStored, gbc_tfStored);
		GridBagConstraints gbc_chckbxRange = new GridBagConstraints();
		gbc_chckbxRange.gridwidth = 2;
		gbc_chckbxRange.fill = GridBagConstraints.BOTH;
		gbc_chckbxRange.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxRange.gridx = 0;
		gbc_chckbxRange.gridy = 6;
		add(chckbxRange, gbc_chckbxRange);
	}

	/**
	 * Must follow initComponents, because adjustLabelsByDataSize asserts that the labels created
	 * there are non-null. Passing null selects GiB units and the low water mark wording.
	 */
	private void customInit() {
		adjustLabelsByDataSize(null, false);
		labelCapacity.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.Capacity"), true));
		labelHighWaterMark.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.HighWaterMark"), true));
		labelLowWaterMark.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.LowWaterMark"), true));
		labelFilled.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.Filled"), true));
		labelStored.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.Stored"), true));
		chckbxRange.setToolTipText(I18n.get("ComponentDataStore.Combobox_Value_Range_Tooltip"));
	}

	/**
	 * dataSize selects the unit: null or exactly "Binary" (compared case-sensitively) gives GiB,
	 * and any other string gives GB. isSi3 swaps the low water mark label for a trash size label
	 * whose tooltip carries the help URL. For example, ("Binary", true) puts " [GiB]" on capacity
	 * and high water mark and shows the trash size text with " [GiB]" on the third label. The
	 * capacity and high water mark tooltips are not touched here.
	 */
	public void adjustLabelsByDataSize(String dataSize, boolean isSi3) {
		assert labelCapacity != null;
		assert labelHighWaterMark != null;
		assert labelLowWaterMark != null;

		// The help URL is looked up on every call, though only the trash size tooltips use it.
		final String url = ProgramExecuter.getHelpTagUrl(getClass(), "trashsize");
		if (dataSize == null || "Binary".equals(dataSize)) {
			labelCapacity.setText(I18n.get("Label.Capacity") + " [GiB]");
			labelHighWaterMark.setText(I18n.get("Label.HighWaterMark") + " [GiB]");
			if (isSi3) {
				labelLowWaterMark.setText(I18n.get("Label.Trashsize") + " [GiB]");
				labelLowWaterMark.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.Trashsize", url), true));
			} else {
				labelLowWaterMark.setText(I18n.get("Label.LowWaterMark") + " [GiB]");
				labelLowWaterMark.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.LowWaterMark"), true));
			}
		} else {
			labelCapacity.setText(I18n.get("Label.Capacity") + " [GB]");
			labelHighWaterMark.setText(I18n.get("Label.HighWaterMark") + " [GB]");
			if (isSi3) {
				labelLowWaterMark.setText(I18n.get("Label.Trashsize") + " [GB]");
				labelLowWaterMark.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.Trashsize", url), true));
			} else {
				labelLowWaterMark.setText(I18n.get("Label.LowWaterMark") + " [GB]");
				labelLowWaterMark.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.LowWaterMark"), true));
			}
		}
	}

	/**
	 * The header and the range checkbox are not included. Visibility set through
	 * showFieldLowWaterMark is independent of this enabled state.
	 */
	public void setControlsEnabled(boolean enabled) {
		labelCapacity.setEnabled(enabled);
		spinnerCapacity.setEnabled(enabled);
		labelFilled.setEnabled(enabled);
		tfFilled.setEnabled(enabled);
		labelStored.setEnabled(enabled);
		tfStored.setEnabled(enabled);
		labelHighWaterMark.setEnabled(enabled);
		spinnerHighWaterMark.setEnabled(enabled);
		labelLowWaterMark.setEnabled(enabled);
		spinnerLowWaterMark.setEnabled(enabled);
	}

	public JSpinner getSpinnerCapacity() {
		return spinnerCapacity;
	}

	public JSpinner getSpinnerHighWaterMark() {
		return spinnerHighWaterMark;
	}

	public JSpinner getSpinnerLowWaterMark() {
		return spinnerLowWaterMark;
	}

	public LabelWithIcon getLabelFilled() {
		return labelFilled;
	}

	public JTextField getTfFilled() {
		return tfFilled;
	}

	public LabelWithIcon getLabelStored() {
		return labelStored;
	}

	public JTextField getTfStored() {
		return tfStored;
	}

	public JCheckBox getChckbxRange() {
		return chckbxRange;
	}

	/**
	 * Replaces the capacity tooltip set in customInit, passing max as the argument to the message
	 * lookup. A later adjustLabelsByDataSize call leaves this tooltip as it is.
	 */
	public void setCapacityWithMaxDedupStoreTooltip(String max) {
		labelCapacity.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.CapacityMaxDedupStoreSize",
				max), true));
	}

	public void setCapacityWithMaxNetappSnapStoreTooltip(String max) {
		labelCapacity.setToolTipText(HtmlUtils.wrapBody(I18n.get("Tooltip.Label.CapacityMaxNetappSnapStoreSize"
				, max), true));
	}

	/**
	 * Toggles the low water mark label and its spinner together, so row 3 either shows both or
	 * collapses entirely.
	 */
	public void showFieldLowWaterMark(boolean show) {
		getSpinnerLowWaterMark().setVisible(show);
	    labelLowWaterMark.setVisible(show);
	}
}
