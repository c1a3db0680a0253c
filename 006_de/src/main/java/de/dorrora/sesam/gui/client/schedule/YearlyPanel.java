/*
 * Builds the Swing panel for a yearly schedule. It offers two mutually exclusive ways to state the
 * date: an absolute day of a month, or a relative weekday position in a month with an optional day
 * offset. Each way has its own repeat interval in years. The constructor first places every
 * control on a GridBagLayout, creating each one through lazy package-private getters, and then
 * customInit installs number models and resets the month choices. Other code in the package reads
 * the controls through the same getters, which return one instance per field. A listener on the
 * absolute month box keeps the day spinner within that month's length.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Row 1 holds the absolute controls, and rows 2 to 4 hold the relative ones. Columns 2 to 9 carry
 * the content, while columns 0 and 10 and rows 0 and 5 act as margins and filler.
 */
public class YearlyPanel extends JPanel {
	private static final long serialVersionUID = 8703980866481166961L;
	private JRadioButton yearlyAbsRB;
	private JRadioButton yearlyRelRB;
	private JLabel yearlyAbsJahreLabel;
	private JLabel yearlyAbsAlleLabel;
	private JLabel yearlyAbsImLabel;
	private JSpinner yearlyAbsErstenZweitenAdjuster;
	private JComboBox<String> yearlyAbsMonatCB;
	/**
	 * Model behind the absolute month box only. The relative month box gets a separate instance,
	 * because a combo box model keeps its own selected item.
	 */
	private MonatsNamenModel monatsNamenModel;
	private JSpinner yearlyAbsJahreAdjuster;
	private JLabel yearlyJRelAlleLabel;
	private JLabel yearlyRelJahreLabel;
	private JComboBox<String> yearlyRelErstenZweitenCB;
	private JComboBox<String> yearlyRelWochentagCB;
	private WochenTagModel wochenTagModel;
	private JComboBox<String> yearlyRelMonatCB;
	/**
	 * Second month model, so that choosing a month in the relative row does not move the selection
	 * in the absolute row.
	 */
	private MonatsNamenModel monatsNamenModel1;
	private JLabel dotLabel;
	private JSpinner yearlyRelJahreAdjuster;
	private JLabel yearlyRelOffsetLabel;
	private JSpinner yearlyRelOffsetAdjuster;
	private JLabel yearlyRelOffsetTageLabel;
	private ErstenZweitenModel erstenZweitenModel;
	/**
	 * Holds both radio buttons, so selecting one clears the other.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Create the panel.
	 */
	public YearlyPanel() {
		// Must run before customInit, because customInit replaces models on spinners that
		// initialize has already created and placed through the getters.
		initialize();
		customInit();
	}
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The 10-pixel first column and first row give a left and top margin. The narrow 5-pixel
		// columns separate the groups of controls.
		gridBagLayout.columnWidths = new int[]{10, 0, 0, 0, 0, 5, 0, 5, 5, 0, 5, 0};
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 0, 5, 0};
		// Columns 3, 6, 8 and 10 share any extra width. The trailing Double.MIN_VALUE entries are
		// the usual GridBagLayout filler for the last column and row.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
		// Row 5 takes all extra height, which keeps rows 1 to 4 packed at the top when the panel
		// is taller than needed.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		GridBagConstraints gbc_yearlyAbsRB = new GridBagConstraints();
		gbc_yearlyAbsRB.fill = GridBagConstraints.BOTH;
		gbc_yearlyAbsRB.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyAbsRB.gridx = 2;
		gbc_yearlyAbsRB.gridy = 1;
		add(getYearlyAbsRB(), gbc_yearlyAbsRB);
		GridBagConstraints gbc_yearlyAbsErstenZweitenAdjuster = new GridBagConstraints();
		gbc_yearlyAbsErstenZweitenAdjuster.fill = GridBagConstraints.BOTH;
		gbc_yearlyAbsErstenZweitenAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyAbsErstenZweitenAdjuster.gridx = 3;
		gbc_yearlyAbsErstenZweitenAdjuster.gridy = 1;
		add(getYearlyAbsErstenZweitenAdjuster(), gbc_yearlyAbsErstenZweitenAdjuster);
		dotLabel = UIFactory.createJLabel(".");
		GridBagConstraints gbc_dotLabel = new GridBagConstraints();
		gbc_dotLabel.fill = GridBagConstraints.BOTH;
		gbc_dotLabel.insets = new Insets(0, 0, 5, 5);
		gbc_dotLabel.gridx = 4;
		gbc_dotLabel.gridy = 1;
		add(dotLabel, gbc_dotLabel);
		GridBagConstraints gbc_yearlyAbsMonatCB = new GridBagConstraints();
		gbc_yearlyAbsMonatCB.fill = GridBagConstraints.BOTH;
		gbc_yearlyAbsMonatCB.insets = new Insets(0, 0, 5, 5);
		// Spans columns 5 and 6, the same span as the weekday box and the relative month box, so
		// the three boxes line up.
		gbc_yearlyAbsMonatCB.gridwidth = 2;
		gbc_yearlyAbsMonatCB.gridx = 5;
		gbc_yearlyAbsMonatCB.gridy = 1;
		add(getYearlyAbsMonatCB(), gbc_yearlyAbsMonatCB);
		yearlyAbsAlleLabel = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.All"));
		yearlyAbsAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_yearlyAbsAlleLabel = new GridBagConstraints();
		gbc_yearlyAbsAlleLabel.fill = GridBagConstraints.BOTH;
		gbc_yearlyAbsAlleLabel.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyAbsAlleLabel.gridx = 7;
		gbc_yearlyAbsAlleLabel.gridy = 1;
		add(yearlyAbsAlleLabel, gbc_yearlyAbsAlleLabel);
		GridBagConstraints gbc_yearlyAbsJahreAdjuster = new GridBagConstraints();
		gbc_yearlyAbsJahreAdjuster.fill = GridBagConstraints.BOTH;
		gbc_yearlyAbsJahreAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyAbsJahreAdjuster.gridx = 8;
		gbc_yearlyAbsJahreAdjuster.gridy = 1;
		add(getYearlyAbsJahreAdjuster(), gbc_yearlyAbsJahreAdjuster);
		yearlyAbsJahreLabel = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.Years"));
		GridBagConstraints gbc_yearlyAbsJahreLabel = new GridBagConstraints();
		gbc_yearlyAbsJahreLabel.fill = GridBagConstraints.BOTH;
		gbc_yearlyAbsJahreLabel.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyAbsJahreLabel.gridx = 9;
		gbc_yearlyAbsJahreLabel.gridy = 1;
		add(yearlyAbsJahreLabel, gbc_yearlyAbsJahreLabel);
		GridBagConstraints gbc_yearlyRelRB = new GridBagConstraints();
		gbc_yearlyRelRB.fill = GridBagConstraints.BOTH;
		gbc_yearlyRelRB.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyRelRB.gridx = 2;
		gbc_yearlyRelRB.gridy = 2;
		add(getYearlyRelRB(), gbc_yearlyRelRB);
		GridBagConstraints gbc_yearlyRelErstenZweitenCB = new GridBagConstraints();
		gbc_yearlyRelErstenZweitenCB.fill = GridBagConstraints.BOTH;
		gbc_yearlyRelErstenZweitenCB.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyRelErstenZweitenCB.gridx = 3;
		gbc_yearlyRelErstenZweitenCB.gridy = 2;
		add(getYearlyRelErstenZweitenCB(), gbc_yearlyRelErstenZweitenCB);
		GridBagConstraints gbc_yearlyRelWochentagCB = new GridBagConstraints();
		gbc_yearlyRelWochentagCB.gridwidth = 2;
		gbc_yearlyRelWochentagCB.fill = GridBagConstraints.BOTH;
		gbc_yearlyRelWochentagCB.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyRelWochentagCB.gridx = 5;
		gbc_yearlyRelWochentagCB.gridy = 2;
		add(getYearlyRelWochentagCB(), gbc_yearlyRelWochentagCB);
		// Although named for the absolute row, this label sits in row 3, column 3, in front of the
		// relative month box.
		yearlyAbsImLabel = UIFactory.createJLabel(I18n.get("Label.In"));
		yearlyAbsImLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_yearlyAbsImLabel = new GridBagConstraints();
		gbc_yearlyAbsImLabel.fill = GridBagConstraints.BOTH;
		gbc_yearlyAbsImLabel.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyAbsImLabel.gridx = 3;
		gbc_yearlyAbsImLabel.gridy = 3;
		add(yearlyAbsImLabel, gbc_yearlyAbsImLabel);
		GridBagConstraints gbc_yearlyRelMonatCB = new GridBagConstraints();
		gbc_yearlyRelMonatCB.fill = GridBagConstraints.BOTH;
		gbc_yearlyRelMonatCB.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyRelMonatCB.gridwidth = 2;
		gbc_yearlyRelMonatCB.gridx = 5;
		gbc_yearlyRelMonatCB.gridy = 3;
		add(getYearlyRelMonatCB(), gbc_yearlyRelMonatCB);
		yearlyJRelAlleLabel = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.All"));
		yearlyJRelAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_yearlyJRelAlleLabel = new GridBagConstraints();
		gbc_yearlyJRelAlleLabel.fill = GridBagConstraints.BOTH;
		gbc_yearlyJRelAlleLabel.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyJRelAlleLabel.gridx = 7;
		gbc_yearlyJRelAlleLabel.gridy = 3;
		add(yearlyJRelAlleLabel, gbc_yearlyJRelAlleLabel);
		GridBagConstraints gbc_yearlyRelJahreAdjuster = new GridBagConstraints();
		gbc_yearlyRelJahreAdjuster.fill = GridBagConstraints.BOTH;
		gbc_yearlyRelJahreAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyRelJahreAdjuster.gridx = 8;
		gbc_yearlyRelJahreAdjuster.gridy = 3;
		add(getYearlyRelJahreAdjuster(), gbc_yearlyRelJahreAdjuster);
		yearlyRelJahreLabel = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.Years"));
		GridBagConstraints gbc_yearlyRelJahreLabel = new GridBagConstraints();
		gbc_yearlyRelJahreLabel.fill = GridBagConstraints.BOTH;
		gbc_yearlyRelJahreLabel.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyRelJahreLabel.gridx = 9;
		gbc_yearlyRelJahreLabel.gridy = 3;
		add(yearlyRelJahreLabel, gbc_yearlyRelJahreLabel);
		// Spans columns 3 to 7 so the offset label lines up on its right edge with the interval
		// spinners in column 8.
		yearlyRelOffsetLabel = UIFactory.createJLabel(I18n.get("Label.OffsetOptional"));
		yearlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		yearlyRelOffsetLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		GridBagConstraints gbc_yearlyRelOffsetLabel = new GridBagConstraints();
		gbc_yearlyRelOffsetLabel.fill = GridBagConstraints.BOTH;
		gbc_yearlyRelOffsetLabel.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyRelOffsetLabel.gridwidth = 5;
		gbc_yearlyRelOffsetLabel.gridx = 3;
		gbc_yearlyRelOffsetLabel.gridy = 4;
		add(yearlyRelOffsetLabel, gbc_yearlyRelOffsetLabel);
		GridBagConstraints gbc_yearlyRelOffsetAdjuster = new GridBagConstraints();
		gbc_yearlyRelOffsetAdjuster.fill = GridBagConstraints.BOTH;
		gbc_yearlyRelOffsetAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyRelOffsetAdjuster.gridx = 8;
		gbc_yearlyRelOffsetAdjuster.gridy = 4;
		add(getYearlyRelOffsetAdjuster(), gbc_yearlyRelOffsetAdjuster);
		yearlyRelOffsetTageLabel = UIFactory.createJLabel(I18n.get("Label.Days"));
		yearlyRelOffsetTageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		GridBagConstraints gbc_yearlyRelOffsetTageLabel = new GridBagConstraints();
		gbc_yearlyRelOffsetTageLabel.insets = new Insets(0, 0, 5, 5);
		gbc_yearlyRelOffsetTageLabel.fill = GridBagConstraints.BOTH;
		gbc_yearlyRelOffsetTageLabel.gridx = 9;
		gbc_yearlyRelOffsetTageLabel.gridy = 4;
		add(yearlyRelOffsetTageLabel, gbc_yearlyRelOffsetTageLabel);
	}

	private void customInit() {
		// Day of month, 1 to 31, starting at 1. The month listener later swaps in a model whose
		// maximum is the selected month's length.
		SpinnerNumberModel yearlyAbsErstenZweitenModel = new SpinnerNumberModel(1, 1, 31, 1);
		getYearlyAbsErstenZweitenAdjuster().setModel(yearlyAbsErstenZweitenModel);
		// The absolute and relative intervals both allow 1 to 10 years, with 1 as the start value.
		SpinnerNumberModel yearlyAbsJahreModel = new SpinnerNumberModel(1, 1, 10, 1);
		getYearlyAbsJahreAdjuster().setModel(yearlyAbsJahreModel);
		SpinnerNumberModel yearlyRelJahreModel = new SpinnerNumberModel(1, 1, 10, 1);
		getYearlyRelJahreAdjuster().setModel(yearlyRelJahreModel);
		// Both month boxes are set back to the first entry after the models are in place.
		getYearlyRelMonatCB().setSelectedIndex(0);
		getYearlyAbsMonatCB().setSelectedIndex(0);
	}

	/**
	 * Lazily created on first call. Because it is the one selected at creation, the absolute mode
	 * is the default.
	 */
	JRadioButton getYearlyAbsRB() {
		if (yearlyAbsRB == null) {
			yearlyAbsRB = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.At"));
			buttonGroup.add(yearlyAbsRB);
			yearlyAbsRB.setSelected(true);
			yearlyAbsRB.setFocusPainted(false);
		}
		return yearlyAbsRB;
	}
	/**
	 * Shares buttonGroup with the absolute button and starts unselected. Both buttons take their
	 * text from the same I18n key.
	 */
	JRadioButton getYearlyRelRB() {
		if (yearlyRelRB == null) {
			yearlyRelRB = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.At"));
			buttonGroup.add(yearlyRelRB);
			yearlyRelRB.setFocusPainted(false);
		}
		return yearlyRelRB;
	}
	/**
	 * No model is set here; customInit and the month listener supply the day range.
	 */
	JSpinner getYearlyAbsErstenZweitenAdjuster() {
		if (yearlyAbsErstenZweitenAdjuster == null) {
			yearlyAbsErstenZweitenAdjuster = UIFactory.createJSpinner();
		}
		return yearlyAbsErstenZweitenAdjuster;
	}
	JComboBox<String> getYearlyAbsMonatCB() {
		if (yearlyAbsMonatCB == null) {
			yearlyAbsMonatCB = UIFactory.createJComboBox();
			yearlyAbsMonatCB.setMaximumRowCount(5);
			yearlyAbsMonatCB.setModel(getMonatsNamenModel());
			// Runs before the listener is attached, so this first selection does not trigger a
			// recalculation of the day range.
			yearlyAbsMonatCB.setSelectedIndex(0);
			yearlyAbsMonatCB.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent event) {
					// Combo boxes also fire a DESELECTED event for the previous item. Filtering on
					// SELECTED makes the recalculation run once per change.
					if (event.getStateChange()==ItemEvent.SELECTED) {
						// The box index is used directly as the Calendar month, so index 0 must
						// correspond to Calendar.JANUARY in the month model.
						int index = ((JComboBox<String>)event.getSource()).getSelectedIndex();
						Calendar calendar = Calendar.getInstance();
						// avoid rolling into the next month when today's day doesn't exist in the selected month
						calendar.set(Calendar.DAY_OF_MONTH, 1);
						calendar.set(Calendar.MONTH, index);
						// The length comes from the current year, so February yields 29 in a leap
						// year and 28 otherwise.
						int numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

						// The old value is read before the model is replaced, because the new
						// model starts at 1.
						Object original = getYearlyAbsErstenZweitenAdjuster().getValue();
						SpinnerNumberModel model = new SpinnerNumberModel(1, 1, numDays, 1);;
						getYearlyAbsErstenZweitenAdjuster().setModel(model);
						// Clamps the previous day into the new range. For example, day 31 with
						// April selected becomes 30, and day 15 stays 15.
						getYearlyAbsErstenZweitenAdjuster().setValue(Math.min(((Number) original).intValue(), numDays));
					}
					
				}
			});
		}
		return yearlyAbsMonatCB;
	}
	/**
	 * Created once and kept, so repeated calls return the same model that the absolute month box
	 * uses.
	 */
	MonatsNamenModel getMonatsNamenModel() {
		if (monatsNamenModel == null) {
			monatsNamenModel = new MonatsNamenModel();
		}
		return monatsNamenModel;
	}
	/**
	 * Receives its 1 to 10 model in customInit.
	 */
	JSpinner getYearlyAbsJahreAdjuster() {
		if (yearlyAbsJahreAdjuster == null) {
			yearlyAbsJahreAdjuster = UIFactory.createJSpinner();
		}
		return yearlyAbsJahreAdjuster;
	}
	/**
	 * Position of the weekday within the month, backed by ErstenZweitenModel. Its first entry is
	 * selected on creation.
	 */
	JComboBox<String> getYearlyRelErstenZweitenCB() {
		if (yearlyRelErstenZweitenCB == null) {
			yearlyRelErstenZweitenCB = UIFactory.createJComboBox();
			yearlyRelErstenZweitenCB.setModel(getErstenZweitenModel());
			yearlyRelErstenZweitenCB.setSelectedIndex(0);
			yearlyRelErstenZweitenCB.setMaximumRowCount(5);

		}
		return yearlyRelErstenZweitenCB;
	}
	/**
	 * Weekday choice for the relative mode, backed by WochenTagModel. Its first entry is selected
	 * on creation.
	 */
	JComboBox<String> getYearlyRelWochentagCB() {
		if (yearlyRelWochentagCB == null) {
			yearlyRelWochentagCB = UIFactory.createJComboBox();
			yearlyRelWochentagCB.setModel(getWochenTagModel());
			yearlyRelWochentagCB.setSelectedIndex(0);
		}
		return yearlyRelWochentagCB;
	}
	WochenTagModel getWochenTagModel() {
		if (wochenTagModel == null) {
			wochenTagModel = new WochenTagModel();
		}
		return wochenTagModel;
	}
	/**
	 * Uses monatsNamenModel1 rather than the absolute row's model, so the two month selections
	 * stay independent.
	 */
	JComboBox<String> getYearlyRelMonatCB() {
		if (yearlyRelMonatCB == null) {
			yearlyRelMonatCB = UIFactory.createJComboBox();
			yearlyRelMonatCB.setMaximumRowCount(58);
			yearlyRelMonatCB.setModel(getMonatsNamenModel1());
			yearlyRelMonatCB.setSelectedIndex(0);
		}
		return yearlyRelMonatCB;
	}
	MonatsNamenModel getMonatsNamenModel1() {
		if (monatsNamenModel1 == null) {
			monatsNamenModel1 = new MonatsNamenModel();
		}
		return monatsNamenModel1;
	}
	/**
	 * Receives its 1 to 10 model in customInit.
	 */
	JSpinner getYearlyRelJahreAdjuster() {
		if (yearlyRelJahreAdjuster == null) {
			yearlyRelJahreAdjuster = UIFactory.createJSpinner();
		}
		return yearlyRelJahreAdjuster;
	}
	/**
	 * customInit sets no model on this spinner, so its range and start value are whatever
	 * UIFactory.createJSpinner provides.
	 */
	JSpinner getYearlyRelOffsetAdjuster() {
		if (yearlyRelOffsetAdjuster == null) {
			yearlyRelOffsetAdjuster = UIFactory.createJSpinner();
		}
		return yearlyRelOffsetAdjuster;
	}
	/**
	 * Private, unlike the other model getters, so only this panel reaches the weekday-position
	 * model directly.
	 */
	private ErstenZweitenModel getErstenZweitenModel() {
		if (erstenZweitenModel == null) {
			erstenZweitenModel = new ErstenZweitenModel();
		}
		return erstenZweitenModel;
	}
}
