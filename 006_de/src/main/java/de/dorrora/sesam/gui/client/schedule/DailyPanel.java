/*
 * A Swing panel that offers three exclusive repeat intervals (days, hours, minutes), each laid out
 * as one grid row with a radio button, a numeric spinner and a localized unit label. The
 * constructor first builds the layout, which creates the spinners and radio buttons through lazy
 * package-private getters, and then installs the spinner models and listeners. Changing any
 * spinner selects the radio button in its row, and the shared button group keeps only one row
 * selected, with days selected at start. Other classes in the package read the chosen row and
 * value through the same getters.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DailyPanel extends JPanel {

	private static final long serialVersionUID = 4375714073967910653L;

	private JLabel dailyDaysLabel;
	private JLabel dailyHoursLabel;
	private JLabel dailyMinutesLabel;
	private JSpinner dailyDaysAdjuster;
	private JSpinner dailyHoursAdjuster;
	private JSpinner dailyMinutesAdjuster;
    private JRadioButton dailyDaysRB;
    private JRadioButton dailyHoursRB;
    private JRadioButton dailyMinutesRB;
	
    /**
     * Initialized at declaration, so it already exists when initialize() runs the radio-button
     * getters, which each add their button to this group.
     */
    private final ButtonGroup buttonGroup = new ButtonGroup();
    
	public DailyPanel() {
		// initialize() creates the labels and, through the getters, the spinners and buttons.
		// customInit() then sets models on those same spinner instances.
		initialize();
		customInit();
	}
	
	/**
	 * Sets the spinner models and selects the matching radio button whenever a spinner changes.
	 */
	private void customInit() {
		// days
		SpinnerNumberModel dailyDaysModel = new SpinnerNumberModel(1, 1, 999, 1);
		// Each spinner starts at 1 and steps by 1 within 1 to 999, so it can never hold zero or a
		// negative interval.
		getDailyDaysAdjuster().setModel(dailyDaysModel);
		// The listener is added only after setModel, so installing the model cannot select a row.
		// Any later value change, such as from the arrows or typed input, selects the days button,
		// and the group clears the other two.
		getDailyDaysAdjuster().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				getDailyDaysRB().setSelected(true);
			}
		});
		// hours
		SpinnerNumberModel dailyHoursModel = new SpinnerNumberModel(1, 1, 999, 1);
		getDailyHoursAdjuster().setModel(dailyHoursModel);
		getDailyHoursAdjuster().addChangeListener(new ChangeListener() {			
			public void stateChanged(ChangeEvent e) {
				getDailyHoursRB().setSelected(true);
			}
		});
		// minutes
		SpinnerNumberModel dailyMinutesModel = new SpinnerNumberModel(1, 1, 999, 1);
		getDailyMinutesAdjuster().setModel(dailyMinutesModel);
		getDailyMinutesAdjuster().addChangeListener(new ChangeListener() {			
			public void stateChanged(ChangeEvent e) {
				getDailyMinutesRB().setSelected(true);
			}
		});
	}
	
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10-pixel left margin and column 1 stays empty. Columns 2 to 4 hold button,
		// spinner and label, and column 5, with weight 1.0, takes all extra width so the rows stay
		// left-aligned.
		gridBagLayout.columnWidths = new int[]{10, 0, 0, 0, 0, 5, 0};
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 5, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		// Row 0 is a 10-pixel top margin and rows 1 to 3 hold days, hours and minutes. Row 4, with
		// weight 1.0, takes extra height so the rows stay at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		GridBagConstraints gbc_dailyDaysRB = new GridBagConstraints();
		gbc_dailyDaysRB.fill = GridBagConstraints.HORIZONTAL;
		// Each cell leaves 5 pixels below and to the right, which spaces the rows and the columns
		// apart.
		gbc_dailyDaysRB.insets = new Insets(0, 0, 5, 5);
		gbc_dailyDaysRB.gridx = 2;
		gbc_dailyDaysRB.gridy = 1;
		add(getDailyDaysRB(), gbc_dailyDaysRB);
		
		GridBagConstraints gbc_dailyDaysAdjuster = new GridBagConstraints();
		gbc_dailyDaysAdjuster.fill = GridBagConstraints.BOTH;
		gbc_dailyDaysAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_dailyDaysAdjuster.gridx = 3;
		gbc_dailyDaysAdjuster.gridy = 1;
		add(getDailyDaysAdjuster(), gbc_dailyDaysAdjuster);

		// Labels are created here rather than lazily, so their getters return null only before
		// initialize() has run.
		dailyDaysLabel = UIFactory.createJLabel(I18n.get("Label.Days"));
		GridBagConstraints gbc_dailyDaysLabel = new GridBagConstraints();
		gbc_dailyDaysLabel.fill = GridBagConstraints.BOTH;
		gbc_dailyDaysLabel.insets = new Insets(0, 0, 5, 5);
		gbc_dailyDaysLabel.gridx = 4;
		gbc_dailyDaysLabel.gridy = 1;
		add(dailyDaysLabel, gbc_dailyDaysLabel);

		GridBagConstraints gbc_dailyHoursRB = new GridBagConstraints();
		gbc_dailyHoursRB.fill = GridBagConstraints.HORIZONTAL;
		gbc_dailyHoursRB.insets = new Insets(0, 0, 5, 5);
		gbc_dailyHoursRB.gridx = 2;
		gbc_dailyHoursRB.gridy = 2;
		add(getDailyHoursRB(), gbc_dailyHoursRB);
		
		GridBagConstraints gbc_dailyHoursAdjuster = new GridBagConstraints();
		gbc_dailyHoursAdjuster.fill = GridBagConstraints.BOTH;
		gbc_dailyHoursAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_dailyHoursAdjuster.gridx = 3;
		gbc_dailyHoursAdjuster.gridy = 2;
		add(getDailyHoursAdjuster(), gbc_dailyHoursAdjuster);

		dailyHoursLabel = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.Hours"));
		GridBagConstraints gbc_dailyHoursLabel = new GridBagConstraints();
		gbc_dailyHoursLabel.fill = GridBagConstraints.BOTH;
		gbc_dailyHoursLabel.insets = new Insets(0, 0, 5, 5);
		gbc_dailyHoursLabel.gridx = 4;
		gbc_dailyHoursLabel.gridy = 2;
		add(dailyHoursLabel, gbc_dailyHoursLabel);
		
		GridBagConstraints gbc_dailyMinutesRB = new GridBagConstraints();
		gbc_dailyMinutesRB.fill = GridBagConstraints.HORIZONTAL;
		gbc_dailyMinutesRB.insets = new Insets(0, 0, 5, 5);
		gbc_dailyMinutesRB.gridx = 2;
		gbc_dailyMinutesRB.gridy = 3;
		add(getDailyMinutesRB(), gbc_dailyMinutesRB);
		
		GridBagConstraints gbc_dailyMinutesAdjuster = new GridBagConstraints();
		gbc_dailyMinutesAdjuster.fill = GridBagConstraints.BOTH;
		gbc_dailyMinutesAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_dailyMinutesAdjuster.gridx = 3;
		gbc_dailyMinutesAdjuster.gridy = 3;
		add(getDailyMinutesAdjuster(), gbc_dailyMinutesAdjuster);

		dailyMinutesLabel = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.Minutes"));
		GridBagConstraints gbc_dailyMinutesLabel = new GridBagConstraints();
		gbc_dailyMinutesLabel.insets = new Insets(0, 0, 5, 5);
		gbc_dailyMinutesLabel.fill = GridBagConstraints.BOTH;
		gbc_dailyMinutesLabel.gridx = 4;
		gbc_dailyMinutesLabel.gridy = 3;
		add(dailyMinutesLabel, gbc_dailyMinutesLabel);

	}
	
	/**
	 * Creates the spinner on the first call and returns the same instance afterwards, so layout,
	 * customInit() and outside callers all work on one component.
	 */
	JSpinner getDailyDaysAdjuster() {
		if (dailyDaysAdjuster == null) {
			dailyDaysAdjuster = UIFactory.createJSpinner();
		}
		return dailyDaysAdjuster;
	}
	JSpinner getDailyHoursAdjuster() {
		if (dailyHoursAdjuster == null) {
			dailyHoursAdjuster = UIFactory.createJSpinner();
		}
		return dailyHoursAdjuster;
	}
	JSpinner getDailyMinutesAdjuster() {
		if (dailyMinutesAdjuster == null) {
			dailyMinutesAdjuster = UIFactory.createJSpinner();
		}
		return dailyMinutesAdjuster;
	}
	JRadioButton getDailyDaysRB() {
		if (dailyDaysRB == null) {
			// All three buttons get the same text key. Only the unit label to the right of each
			// button's row tells the rows apart.
			dailyDaysRB = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.All"));
			buttonGroup.add(dailyDaysRB);
			dailyDaysRB.setFocusPainted(false);
			// Only the days button is preselected, so the group starts with exactly one choice
			// even before any spinner changes.
			dailyDaysRB.setSelected(true);
		}
		return dailyDaysRB;
	}
	JRadioButton getDailyHoursRB() {
		if (dailyHoursRB == null) {
			dailyHoursRB = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.All"));
			buttonGroup.add(dailyHoursRB);
			dailyHoursRB.setFocusPainted(false);
		}
		return dailyHoursRB;
	}
	JRadioButton getDailyMinutesRB() {
		if (dailyMinutesRB == null) {
			dailyMinutesRB = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.All"));
			buttonGroup.add(dailyMinutesRB);
			dailyMinutesRB.setFocusPainted(false);
		}
		return dailyMinutesRB;
	}

	/**
	 * Returns the label built in initialize(), which the constructor always runs first.
	 */
	public JLabel getDailyDaysLabel() {
		return dailyDaysLabel;
	}

	public JLabel getDailyHoursLabel() {
		return dailyHoursLabel;
	}

	public JLabel getDailyMinutesLabel() {
		return dailyMinutesLabel;
	}
}
