/*
 * Builds a Swing panel with three labeled inputs in a two-column GridBagLayout: a start date and
 * time picker, a duration spinner and a lifetime spinner. The constructor lays out the grid and
 * calls the getters, which create each component on first call and cache it in a field. The
 * package-private getters let other classes in this package read the entered values. The start
 * picker takes its initial time from the connection, so the connection must be stored before that
 * getter first runs.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.CaretShifter;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

public class RunEventPanel extends JPanel {

	private static final long serialVersionUID = 2067352997187292172L;
	/**
	 * The component fields stay null until their getter first runs; the constructor calls every
	 * getter, so all of them are set once construction finishes.
	 */
	private SepLabel startTimeLabel;
	private MinMaxDateSpinnerComboBox startSpinner;
	private SepLabel durationLabel;
	private DateSpinner spinnerDuration;
	private SepLabel lifeTimeLabel;
	private DateSpinner spinnerLifeTime;
	/** Holds reference to ServerConnection instance */
	private LocalDBConns connection;

	/**
	 * Create the panel.
	 *
	 */
	public RunEventPanel(LocalDBConns connection) {
		// This only checks when assertions are enabled; otherwise a null connection surfaces as a
		// NullPointerException in getSpinnerStart during construction.
		assert(connection!=null);
		// Must be assigned before getSpinnerStart is called below, because that getter reads the
		// current time through this connection.
		this.connection = connection;
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0};
		// Only column 1, the input column, takes extra width; the trailing Double.MIN_VALUE
		// entries belong to an empty extra column and row.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		// Extra height goes to the empty fourth row, so the three input rows stay packed at the
		// top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		GridBagConstraints gbc_startTimeLabel = new GridBagConstraints();
		gbc_startTimeLabel.fill = GridBagConstraints.BOTH;
		// The bottom and right insets space rows and label from field; the last row drops the
		// bottom gap.
		gbc_startTimeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_startTimeLabel.gridx = 0;
		gbc_startTimeLabel.gridy = 0;
		add(getStartTimeLabel(), gbc_startTimeLabel);

		GridBagConstraints gbc_startSpinner = new GridBagConstraints();
		gbc_startSpinner.fill = GridBagConstraints.BOTH;
		gbc_startSpinner.insets = new Insets(0, 0, 5, 0);
		gbc_startSpinner.gridx = 1;
		gbc_startSpinner.gridy = 0;
		add(getSpinnerStart(), gbc_startSpinner);

		GridBagConstraints gbc_durationLabel = new GridBagConstraints();
		gbc_durationLabel.fill = GridBagConstraints.BOTH;
		gbc_durationLabel.insets = new Insets(0, 0, 5, 5);
		gbc_durationLabel.gridx = 0;
		gbc_durationLabel.gridy = 1;
		add(getDurationLabel(), gbc_durationLabel);

		GridBagConstraints gbc_spinnerDuration = new GridBagConstraints();
		gbc_spinnerDuration.fill = GridBagConstraints.BOTH;
		gbc_spinnerDuration.insets = new Insets(0, 0, 5, 0);
		gbc_spinnerDuration.gridx = 1;
		gbc_spinnerDuration.gridy = 1;
		add(getSpinnerDuration(), gbc_spinnerDuration);

		GridBagConstraints gbc_lifeTimeLabel = new GridBagConstraints();
		gbc_lifeTimeLabel.fill = GridBagConstraints.BOTH;
		gbc_lifeTimeLabel.insets = new Insets(0, 0, 0, 5);
		gbc_lifeTimeLabel.gridx = 0;
		gbc_lifeTimeLabel.gridy = 2;
		add(getLifeTimeLabel(), gbc_lifeTimeLabel);

		GridBagConstraints gbc_spinnerLifeTime = new GridBagConstraints();
		gbc_spinnerLifeTime.fill = GridBagConstraints.BOTH;
		gbc_spinnerLifeTime.gridx = 1;
		gbc_spinnerLifeTime.gridy = 2;
		add(getSpinnerLifeTime(), gbc_spinnerLifeTime);

	}

	private SepLabel getStartTimeLabel() {
		if (startTimeLabel == null) {
			startTimeLabel = UIFactory.createSepLabel(I18n.get("Label.StartTime"));
			startTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return startTimeLabel;
	}

	MinMaxDateSpinnerComboBox getSpinnerStart()  {
		if (startSpinner == null) {
			startSpinner = UIFactory.createMinMaxDateSpinnerComboBox();
			startSpinner.setPreferredSize(new Dimension(110, 24));
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
			// The initial time comes from the connection's access object rather than the local
			// clock.
			calendar.setTime(getServerConnection().getAccess().currentTime());
			Date date = calendar.getTime();
			startSpinner.setTimeDisplayed(true);
			Calendar cal = Calendar.getInstance();
			// The minimum is set one second before the current time, for example 11:59:59 for
			// 12:00:00, so the preselected value lies strictly after it.
			cal.setTime(new Date(date.getTime() - 1000l));
			startSpinner.setMinDate(cal);
			// Set after the minimum, so the range is in place before the initial value.
			startSpinner.setDate(date);
			startSpinner.setShowOKButton(true);
			startSpinner.setShowWeekNumbers(true);
			startSpinner.setShowTodayButton(true);
			startSpinner.setShowNoneButton(false);
		}
		return startSpinner;
	}

	private SepLabel getDurationLabel() {
		if (durationLabel == null) {
			durationLabel = UIFactory.createSepLabel(I18n.get("ScheduleDialog.Label.ForDurationOf"));
			durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return durationLabel;
	}

	DateSpinner getSpinnerDuration()  {
		if (spinnerDuration == null)  {
			String days = I18n.get("Label.Days");
			// The pattern shows the seconds field, then the localized days word as quoted literal
			// text, then hours and minutes, e.g. "02 Days 06:00" for a value with 2 seconds.
			spinnerDuration = UIFactory.createDateSpinner("ss '"+days+"' HH:mm");
			String defaultDuration = "06:00";
			// The default is parsed by HumanDate into the Date that the spinner holds.
			Date dDur = HumanDate.toDate(defaultDuration);
			spinnerDuration.setValue(dDur);
			JSpinner.DateEditor durationEditor = (JSpinner.DateEditor) spinnerDuration.getEditor();
			String s = ": " +I18n.get("Label.Days");
			// The colon, the space and the letters of the days word are the literal characters in
			// the edited text; they go to CaretShifter together with -1.
			char[] invalidChars = s.toCharArray();
			CaretShifter.createShifter(durationEditor.getTextField(), invalidChars, -1);
			spinnerDuration.setPreferredSize(new Dimension(110, 24));
		}
		return spinnerDuration;
	}

	private SepLabel getLifeTimeLabel() {
		if (lifeTimeLabel == null) {
			lifeTimeLabel = UIFactory.createSepLabel(I18n.get("ScheduleDialog.Label.Lifetime"));
			lifeTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lifeTimeLabel;
	}

	/**
	 * Built like the duration spinner but given no initial value.
	 */
	DateSpinner getSpinnerLifeTime() {
		if (spinnerLifeTime == null) {
			String days = I18n.get("Label.Days");
			spinnerLifeTime = UIFactory.createDateSpinner("ss '"+days+"' HH:mm");
			JSpinner.DateEditor durationEditor = (JSpinner.DateEditor) spinnerLifeTime.getEditor();
			String s = ": " + I18n.get("Label.Days");
			char[] invalidChars = s.toCharArray();
			CaretShifter.createShifter(durationEditor.getTextField(), invalidChars, -1);
			spinnerLifeTime.setPreferredSize(new Dimension(110, 24));
		}
		return spinnerLifeTime;
	}

	/**
	 * @return the connection
	 */
	private LocalDBConns getServerConnection() {
		return connection;
	}

}
