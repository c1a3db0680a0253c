/*
 * Builds a Swing filter panel with five mutually exclusive radio options, two date pickers and two
 * day-count spinners, all laid out in one GridBagLayout grid. The constructor first calls
 * initialize, whose getPanelCenter call lazily creates and places every control through the
 * getters. It then calls customInit, which groups the five radio buttons and swaps in bounded
 * spinner models. Each getter creates its control on the first call and returns the same instance
 * afterwards, so the package-private getters hand other code in the package the very controls
 * shown on screen. Only the filter-off option starts selected.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.combobox.DateComboBox;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PanelEolVE extends JPanel {

	private static final long serialVersionUID = -7801090953201152365L;
	/**
	 * Holds the five radio buttons so that selecting one deselects the others; it is created
	 * lazily by getButtonGroup.
	 */
	private ButtonGroup buttonGroup;
	private JRadioButton rbEOLFilterOff;
	private JRadioButton rbProbablyFreeAt;
	private JRadioButton rbLockedUntil;
	private JRadioButton rbProbablyFreeIn;
	private JRadioButton rbFreeSince;
	private DateComboBox pickerProbablyFreeAt;
	private DateComboBox pickerLockedUntil;
	private JSpinner spinnerProbablyFreeIn;
	private JSpinner spinnerFreeSince;
	/**
	 * These two labels have no getter; they are created only inside getPanelCenter, so they stay
	 * null until the center panel is built.
	 */
	private JLabel labelFreeInDaysFreeIn;
	private JLabel labelDaysFreeSince;
	private JPanel panelCenter;

	/**
	 * Create the panel.
	 */
	public PanelEolVE() {
		// Both steps go through the same lazy getters, so customInit configures the exact
		// instances that initialize has already placed in the grid.
		initialize();
		customInit();
	}

	private void customInit() {
		getButtonGroup().add(getRbEOLFilterOff());
		getButtonGroup().add(getRbProbablyFreeAt());
		getButtonGroup().add(getRbLockedUntil());
		getButtonGroup().add(getRbProbablyFreeIn());
		getButtonGroup().add(getRbFreeSince());

		// Start value 0, minimum 0, maximum 99, step 1, so the spinner offers whole day counts
		// from 0 to 99. This replaces whatever model UIFactory.createJSpinner gave it.
		SpinnerNumberModel modelFreeIn = new SpinnerNumberModel(0, 0, 99, 1);
		getSpinnerProbablyFreeIn().setModel(modelFreeIn);

		// A separate model instance, so the two spinners keep independent values.
		SpinnerNumberModel modelFreeSince = new SpinnerNumberModel(0, 0, 99, 1);
		getSpinnerFreeSince().setModel(modelFreeSince);
	}

	private void initialize() {
		setMinimumSize(new Dimension(150, 270));
		setLayout(new BorderLayout());
		// The center panel fills the whole BorderLayout center area.
		add(getPanelCenter(), BorderLayout.CENTER);
	}

	/**
	 * On the first call this creates the group and adds the filter-off button. That button is
	 * already selected by its getter, so the group records it as the current selection.
	 */
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
			buttonGroup.add(getRbEOLFilterOff());
		}
		return buttonGroup;
	}

	JRadioButton getRbEOLFilterOff() {
		if (rbEOLFilterOff == null) {
			rbEOLFilterOff = UIFactory.createJRadioButton(I18n.get("FilterEOLPanel.EolFilterOff"));
			// Selected at creation so the panel opens with the filter-off option chosen.
			rbEOLFilterOff.setSelected(true);
		}
		return rbEOLFilterOff;
	}
	JRadioButton getRbProbablyFreeAt() {
		if (rbProbablyFreeAt == null) {
			rbProbablyFreeAt = UIFactory.createJRadioButton(I18n.get("FilterEOLPanel.FreeFrom"));
			rbProbablyFreeAt.setPreferredSize(new Dimension(165, 22));
		}
		return rbProbablyFreeAt;
	}
	JRadioButton getRbLockedUntil() {
		if (rbLockedUntil == null) {
			rbLockedUntil = UIFactory.createJRadioButton(I18n.get("FilterEOLPanel.LockedUntil"));
			rbLockedUntil.setMinimumSize(new Dimension(165, 22));
			rbLockedUntil.setPreferredSize(new Dimension(165, 22));
		}
		return rbLockedUntil;
	}
	JRadioButton getRbProbablyFreeIn() {
		if (rbProbablyFreeIn == null) {
			rbProbablyFreeIn = UIFactory.createJRadioButton(I18n.get("FilterRelPanel.WillBeFreeIn"));
			rbProbablyFreeIn.setMinimumSize(new Dimension(165, 22));
			rbProbablyFreeIn.setPreferredSize(new Dimension(165, 22));
		}
		return rbProbablyFreeIn;
	}
	JRadioButton getRbFreeSince() {
		if (rbFreeSince == null) {
			rbFreeSince = UIFactory.createJRadioButton(I18n.get("FilterRelPanel.FreeUntil"));
			rbFreeSince.setMinimumSize(new Dimension(165, 22));
			rbFreeSince.setPreferredSize(new Dimension(165, 22));
		}
		return rbFreeSince;
	}
	/**
	 * Both date pickers come straight from UIFactory; no date range or initial value is set here.
	 */
	DateComboBox getPickerProbablyFreeAt() {
		if (pickerProbablyFreeAt == null) {
			pickerProbablyFreeAt = UIFactory.createDateComboBox();
		}
		return pickerProbablyFreeAt;
	}
	DateComboBox getPickerLockedUntil() {
		if (pickerLockedUntil == null) {
			pickerLockedUntil = UIFactory.createDateComboBox();
		}
		return pickerLockedUntil;
	}
	JSpinner getSpinnerProbablyFreeIn() {
		if (spinnerProbablyFreeIn == null) {
			spinnerProbablyFreeIn = UIFactory.createJSpinner();
			spinnerProbablyFreeIn.setPreferredSize(new Dimension(60, 22));
			spinnerProbablyFreeIn.setMinimumSize(new Dimension(60, 24));
		}
		return spinnerProbablyFreeIn;
	}
	JSpinner getSpinnerFreeSince() {
		if (spinnerFreeSince == null) {
			spinnerFreeSince = UIFactory.createJSpinner();
			spinnerFreeSince.setPreferredSize(new Dimension(60, 24));
			spinnerFreeSince.setMinimumSize(new Dimension(60, 24));
		}
		return spinnerFreeSince;
	}

	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = UIFactory.createJPanel();
			GridBagLayout gbl_panelCenter = new GridBagLayout();
			// Column 0 is a 5-pixel left margin and column 1 a 20-pixel indent, so controls placed
			// in column 2 sit indented under the radio buttons that start in column 1. Columns 3
			// and 4 have weight 1.0 and share any extra width.
			gbl_panelCenter.columnWidths = new int[] {5, 20, 0, 0, 0, 0};
			// Rows 0 to 8 hold the controls and row 9 is a 5-pixel bottom gap. The last entry in
			// each size and weight array, weighted Double.MIN_VALUE, is an empty filler row or
			// column.
			gbl_panelCenter.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0};
			gbl_panelCenter.columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0, Double.MIN_VALUE};
			gbl_panelCenter.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
			panelCenter.setLayout(gbl_panelCenter);
			GridBagConstraints gbc_rbEOLFilterOff = new GridBagConstraints();
			// Each radio button spans columns 1 to 3. The insets leave 5 pixels below and to the
			// right, and the same insets repeat for every control.
			gbc_rbEOLFilterOff.gridwidth = 3;
			gbc_rbEOLFilterOff.fill = GridBagConstraints.BOTH;
			gbc_rbEOLFilterOff.insets = new Insets(0, 0, 5, 5);
			gbc_rbEOLFilterOff.gridx = 1;
			gbc_rbEOLFilterOff.gridy = 0;
			panelCenter.add(getRbEOLFilterOff(), gbc_rbEOLFilterOff);
			// Each option is followed by its input on the next row: free-since at row 1 with its
			// spinner at row 2, probably-free-at at 3 with a picker at 4, locked-until at 5 with a
			// picker at 6, and probably-free-in at 7 with a spinner at 8.
			GridBagConstraints gbc_rbFreeSince = new GridBagConstraints();
			gbc_rbFreeSince.gridwidth = 3;
			gbc_rbFreeSince.fill = GridBagConstraints.BOTH;
			gbc_rbFreeSince.insets = new Insets(0, 0, 5, 5);
			gbc_rbFreeSince.gridx = 1;
			gbc_rbFreeSince.gridy = 1;
			panelCenter.add(getRbFreeSince(), gbc_rbFreeSince);
			GridBagConstraints gbc_spinnerFreeSince = new GridBagConstraints();
			// VERTICAL fill keeps the spinner at its 60-pixel preferred width while it matches the
			// row height. The Days label beside it in column 3 takes the remaining width.
			gbc_spinnerFreeSince.fill = GridBagConstraints.VERTICAL;
			gbc_spinnerFreeSince.insets = new Insets(0, 0, 5, 5);
			gbc_spinnerFreeSince.gridx = 2;
			gbc_spinnerFreeSince.gridy = 2;
			panelCenter.add(getSpinnerFreeSince(), gbc_spinnerFreeSince);
			// Both Days labels use the same text key.
			labelDaysFreeSince = UIFactory.createJLabel(I18n.get("FilterRelPanel.Days"));
			GridBagConstraints gbc_labelDaysFreeSince = new GridBagConstraints();
			gbc_labelDaysFreeSince.fill = GridBagConstraints.BOTH;
			gbc_labelDaysFreeSince.insets = new Insets(0, 0, 5, 5);
			gbc_labelDaysFreeSince.gridx = 3;
			gbc_labelDaysFreeSince.gridy = 2;
			panelCenter.add(labelDaysFreeSince, gbc_labelDaysFreeSince);
			GridBagConstraints gbc_rbProbablyFreeAt = new GridBagConstraints();
			gbc_rbProbablyFreeAt.gridwidth = 3;
			gbc_rbProbablyFreeAt.fill = GridBagConstraints.BOTH;
			gbc_rbProbablyFreeAt.insets = new Insets(0, 0, 5, 5);
			gbc_rbProbablyFreeAt.gridx = 1;
			gbc_rbProbablyFreeAt.gridy = 3;
			panelCenter.add(getRbProbablyFreeAt(), gbc_rbProbablyFreeAt);
			GridBagConstraints gbc_pickerProbablyFreeAt = new GridBagConstraints();
			// The pickers span columns 2 and 3, so they start under the 20-pixel indent and
			// stretch with the weighted column 3.
			gbc_pickerProbablyFreeAt.gridwidth = 2;
			gbc_pickerProbablyFreeAt.fill = GridBagConstraints.BOTH;
			gbc_pickerProbablyFreeAt.insets = new Insets(0, 0, 5, 5);
			gbc_pickerProbablyFreeAt.gridx = 2;
			gbc_pickerProbablyFreeAt.gridy = 4;
			panelCenter.add(getPickerProbablyFreeAt(), gbc_pickerProbablyFreeAt);
			GridBagConstraints gbc_rbLockedUntil = new GridBagConstraints();
			gbc_rbLockedUntil.gridwidth = 3;
			gbc_rbLockedUntil.fill = GridBagConstraints.BOTH;
			gbc_rbLockedUntil.insets = new Insets(0, 0, 5, 5);
			gbc_rbLockedUntil.gridx = 1;
			gbc_rbLockedUntil.gridy = 5;
			panelCenter.add(getRbLockedUntil(), gbc_rbLockedUntil);
			GridBagConstraints gbc_pickerLockedUntil = new GridBagConstraints();
			gbc_pickerLockedUntil.gridwidth = 2;
			gbc_pickerLockedUntil.fill = GridBagConstraints.BOTH;
			gbc_pickerLockedUntil.insets = new Insets(0, 0, 5, 5);
			gbc_pickerLockedUntil.gridx = 2;
			gbc_pickerLockedUntil.gridy = 6;
			panelCenter.add(getPickerLockedUntil(), gbc_pickerLockedUntil);
			GridBagConstraints gbc_rbProbablyFreeIn = new GridBagConstraints();
			gbc_rbProbablyFreeIn.gridwidth = 3;
			gbc_rbProbablyFreeIn.fill = GridBagConstraints.BOTH;
			gbc_rbProbablyFreeIn.insets = new Insets(0, 0, 5, 5);
			gbc_rbProbablyFreeIn.gridx = 1;
			gbc_rbProbablyFreeIn.gridy = 7;
			panelCenter.add(getRbProbablyFreeIn(), gbc_rbProbablyFreeIn);
			GridBagConstraints gbc_spinnerProbablyFreeIn = new GridBagConstraints();
			gbc_spinnerProbablyFreeIn.fill = GridBagConstraints.VERTICAL;
			gbc_spinnerProbablyFreeIn.insets = new Insets(0, 0, 5, 5);
			gbc_spinnerProbablyFreeIn.gridx = 2;
			gbc_spinnerProbablyFreeIn.gridy = 8;
			panelCenter.add(getSpinnerProbablyFreeIn(), gbc_spinnerProbablyFreeIn);
			labelFreeInDaysFreeIn = UIFactory.createJLabel(I18n.get("FilterRelPanel.Days"));
			GridBagConstraints gbc_labelFreeInDaysFreeIn = new GridBagConstraints();
			gbc_labelFreeInDaysFreeIn.fill = GridBagConstraints.BOTH;
			gbc_labelFreeInDaysFreeIn.insets = new Insets(0, 0, 5, 5);
			gbc_labelFreeInDaysFreeIn.gridx = 3;
			gbc_labelFreeInDaysFreeIn.gridy = 8;
			panelCenter.add(labelFreeInDaysFreeIn, gbc_labelFreeInDaysFreeIn);
		}
		// Later calls return the panel that is already built, so the grid is filled only once.
		return panelCenter;
	}
}
