/*
 * Builds a fixed-layout panel for editing a schedule. The constructor calls initialize, which
 * places each label and container at absolute pixel bounds and gets child controls through lazy
 * getters. customInit then replaces the start spinner's model. Each getter creates its control on
 * the first call and returns that same instance afterwards, so the package-level getters give
 * other classes the live controls to read and fill. The controls are execution yes/no radio
 * buttons, a schedule name chooser, begin/end validity dates with an end checkbox, and start-time
 * and duration spinners; label and border texts come from LocalStrings keys.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.spinner.DateSpinner;
import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Uses a null layout throughout, so every child needs explicit bounds, or a size and location, or
 * it ends up with zero size and is not shown.
 */
public class SchedulePanel extends JPanel {

	private static final long serialVersionUID = -4052657787744312157L;
	private JLabel zyklusLabel = null;
	private JPanel beginEndPanel = null;
	private JLabel beginLabel = null;
	private JLabel endLabel = null;
	private JCheckBox useEndCheckBox = null;
	/**
	 * Begin and end of the validity period; despite the names, these hold date spinner combo
	 * boxes, not plain text fields.
	 */
	private MinMaxDateSpinnerComboBox beginTextField = null;
	private MinMaxDateSpinnerComboBox endTextField = null;
	private JPanel startDurationPanel = null;
	private JLabel startLabel = null;
	private JLabel durationLabel = null;
	private JButtonGroupPanel executePanel = null;
	private JRadioButton yesRB = null;
	private JRadioButton noRB = null;
	private JLabel scheduleLabel = null;
	/**
	 * scheduleCB and scheduleTextField occupy the same rectangle and both start hidden, so at most
	 * one of them should be made visible at a time.
	 */
	private JComboBox scheduleCB = null;
	private JTextField scheduleTextField = null;
	private DateSpinner startAdjuster = null;
	private DateSpinner durationAdjuster = null;
	private StringComboBoxModel scheduleCBModel = null;

	/**
	 * This is the default constructor
	 */
	public SchedulePanel() {
		super();
		// customInit runs after initialize, when the start spinner already exists inside its
		// panel; getStartAdjuster returns that same instance, so the new model reaches the spinner
		// that is placed on screen.
		initialize();
		customInit();
	}

	/**
	 * Sets the start adjuster to an hour-stepping model starting at hour 0 of today.
	 */
	private void customInit() {
		// Only the hour is reset: minutes, seconds and milliseconds keep their current values, so
		// at 14:37 the initial value shows as 00:37. The null bounds leave the spinner unbounded,
		// and HOUR_OF_DAY is the model's step field.
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		SpinnerDateModel startDateModel = new SpinnerDateModel(calendar.getTime(), null, null, Calendar.HOUR_OF_DAY);
		getStartAdjuster().setModel(startDateModel);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The name label sits just left of the chooser at x=270 that shares its row.
		scheduleLabel = new JLabel();
		scheduleLabel.setBounds(new Rectangle(200, 14, 58, 25));
		scheduleLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		scheduleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name"));
		zyklusLabel = new JLabel();
		zyklusLabel.setBounds(new Rectangle(456, 46, 90, 16));
		zyklusLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		zyklusLabel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		zyklusLabel.setBackground(new Color(102, 102, 153));
		zyklusLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Cycle"));
		this.setLayout(null);
		// Child coordinates below are relative to this 557×282 rectangle.
		this.setBounds(new Rectangle(2, 27, 557, 282));
		this.add(zyklusLabel, null);
		this.add(getBeginEndPanel(), null);
		this.add(getStartDurationPanel(), null);
		this.add(getExecutePanel(), null);
		this.add(scheduleLabel, null);
		// In Swing, components added earlier are painted on top, so where scheduleCB and
		// scheduleTextField overlap, scheduleCB covers the text field if both are visible.
		this.add(getScheduleCB(), null);
		this.add(getScheduleTextField(), null);
	}

	/**
	 * This method initializes beginEndPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getBeginEndPanel() {
		// The labels are created only inside this first-call branch, so they are built together
		// with the panel exactly once.
		if (beginEndPanel == null) {
			// Layout: the begin row sits at y=16. On the end row at y=41, the checkbox at x=12
			// precedes the narrower end label at x=38. Both date pickers start at x=78, right of
			// the labels.
			endLabel = new JLabel();
			endLabel.setBounds(new Rectangle(38, 41, 34, 22));
			endLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			endLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			endLabel.setText(LocalStrings.getString("ScheduleDialog.Label_End"));
			beginLabel = new JLabel();
			beginLabel.setBounds(new Rectangle(12, 16, 60, 22));
			beginLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			beginLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			beginLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Begin"));
			beginEndPanel = new JPanel();
			beginEndPanel.setLayout(null);
			beginEndPanel.setBounds(new Rectangle(7, 205, 260, 72));
			beginEndPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Period_of_validity"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10), Color.black));
			beginEndPanel.add(beginLabel, null);
			beginEndPanel.add(endLabel, null);
			beginEndPanel.add(getUseEndCheckBox(), null);
			beginEndPanel.add(getBeginDateComboBox(), null);
			beginEndPanel.add(getEndDateComboBox(), null);
		}
		return beginEndPanel;
	}

	/**
	 * This method initializes useEndCheckBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getUseEndCheckBox() {
		// The checkbox has no text of its own; the end label next to it names it.
		if (useEndCheckBox == null) {
			useEndCheckBox = new JCheckBox();
			useEndCheckBox.setBounds(new Rectangle(12, 41, 18, 22));
			useEndCheckBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return useEndCheckBox;
	}

	/**
	 * This method initializes beginDateComboBox
	 *
	 * @return de.dorrora.swing.MinMaxDateSpinnerComboBox
	 */
	MinMaxDateSpinnerComboBox getBeginDateComboBox() {
		if (beginTextField == null) {
			beginTextField = new MinMaxDateSpinnerComboBox();
			beginTextField.setBounds(new Rectangle(78, 15, 145, 25));
			beginTextField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Editable, with OK and Today buttons and week numbers. The None button is hidden, so
			// the popup offers no button that sets an empty date.
			beginTextField.setEditable(true);
			beginTextField.setShowOKButton(true);
			beginTextField.setShowWeekNumbers(true);
			beginTextField.setShowTodayButton(true);
			beginTextField.setShowNoneButton(false);
		}
		return beginTextField;
	}

	/**
	 * Configured like the begin picker, except that y=40 puts it on the end row.
	 */
	MinMaxDateSpinnerComboBox getEndDateComboBox() {
		if (endTextField == null) {
			endTextField = new MinMaxDateSpinnerComboBox();
			endTextField.setBounds(new Rectangle(78, 40, 145, 25));
			endTextField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			endTextField.setEditable(true);
			endTextField.setShowOKButton(true);
			endTextField.setShowWeekNumbers(true);
			endTextField.setShowTodayButton(true);
			endTextField.setShowNoneButton(false);
		}
		return endTextField;
	}

	/**
	 * This method initializes startDurationPanel
	 *
	 * @return javax.swing.JPanel
	 */
	JPanel getStartDurationPanel() {
		if (startDurationPanel == null) {
			// Row at y=26: start label x 4–44, start spinner 48–104, duration label 106–158,
			// duration spinner 160–270. This fits within the 278-pixel panel width.
			durationLabel = new JLabel();
			durationLabel.setHorizontalAlignment(SwingConstants.CENTER);
			durationLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			durationLabel.setSize(new Dimension(52, 28));
			durationLabel.setLocation(new Point(106, 26));
			durationLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Duration"));
			startLabel = new JLabel();
			startLabel.setBounds(new Rectangle(4, 26, 40, 28));
			startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			startLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			startLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Start"));
			startDurationPanel = new JPanel();
			startDurationPanel.setLayout(null);
			// x=271 places this panel just right of the validity panel, which ends at 7+260=267.
			startDurationPanel.setBounds(new Rectangle(271, 205, 278, 72));
			startDurationPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Start_time_frame"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10), Color.black));
			startDurationPanel.add(startLabel, null);
			startDurationPanel.add(durationLabel, null);
			startDurationPanel.add(getStartAdjuster(), null);
			startDurationPanel.add(getDurationAdjuster(), null);
		}
		return startDurationPanel;
	}

	/**
	 * This method initializes executePanel
	 *
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	JButtonGroupPanel getExecutePanel() {
		if (executePanel == null) {
			executePanel = new JButtonGroupPanel();
			executePanel.setLayout(null);
			executePanel.setBounds(new Rectangle(7, 6, 148, 48));
			executePanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Execution"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10), Color.black));
			executePanel.add(getYesRB(), null);
			executePanel.add(getNoRB(), null);
		}
		return executePanel;
	}

	JRadioButton getYesRB() {
		if (yesRB == null) {
			yesRB = new JRadioButton();
			yesRB.setBounds(new Rectangle(27, 18, 51, 18));
			yesRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			yesRB.setText(LocalStrings.getString("ScheduleDialog._Yes"));
		}
		return yesRB;
	}

	JRadioButton getNoRB() {
		if (noRB == null) {
			noRB = new JRadioButton();
			noRB.setBounds(new Rectangle(75, 18, 51, 18));
			noRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			noRB.setText(LocalStrings.getString("ScheduleDialog._No"));
		}
		return noRB;
	}

	/**
	 * This method initializes scheduleCB
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getScheduleCB() {
		if (scheduleCB == null) {
			scheduleCB = new JComboBox();
            scheduleCB.setBounds(new Rectangle(270, 14, 276, 25));
			scheduleCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The popup lists at most five rows; longer lists scroll.
			scheduleCB.setMaximumRowCount(5);
			// At construction this is the lazily created empty model from getScheduleCBModel.
			scheduleCB.setModel(getScheduleCBModel());
			scheduleCB.setVisible(false);
		}
		return scheduleCB;
	}

	JTextField getScheduleTextField() {
		if (scheduleTextField == null) {
	        scheduleTextField = new JTextField();
	        // Same rectangle as scheduleCB. The field is read-only and hidden when created.
	        scheduleTextField.setBounds(new Rectangle(270, 14, 276, 25));
	        scheduleTextField.setEditable(false);
	        scheduleTextField.setVisible(false);
	        // The pattern matches any character other than ASCII letters, digits, underscore and
	        // hyphen.
	        scheduleTextField.setDocument(new LimitedStringControlDocument(30, 0, "[^a-zA-Z0-9_-]"));
		}
        return scheduleTextField;
	}

	/**
	 * This method initializes startAdjuster
	 *
	 * @return com.jidesoft.spinner.DateSpinner
	 */
	DateSpinner getStartAdjuster() {
		if (startAdjuster == null) {
			// 24-hour hours and minutes.
			startAdjuster = new DateSpinner("HH:mm");
			startAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			startAdjuster.setLocation(new Point(48, 26));
			startAdjuster.setSize(new Dimension(56, 28));
        }
		return startAdjuster;
	}

	/**
	 * This method initializes durationAdjuster
	 *
	 * @return com.jidesoft.spinner.DateSpinner
	 */
	DateSpinner getDurationAdjuster() {
		if (durationAdjuster == null) {
			String days = LocalStrings.getString("ScheduleDialog.Label_Days");
			// The localized days word is inserted as a quoted literal, and the seconds field
			// carries the day count. A value with seconds 2 and time 03:30 displays as "02 <days
			// word> 03:30".
			durationAdjuster = new DateSpinner("ss '" + days + "' HH:mm");
			durationAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			durationAdjuster.setSize(new Dimension(110, 28));
			durationAdjuster.setLocation(new Point(160, 26));
		}
		return durationAdjuster;
	}

	/**
	 * Creates an empty model on the first call; later calls return whatever the field holds,
	 * including one set through setScheduleCBModel.
	 */
	StringComboBoxModel getScheduleCBModel() {
		if (scheduleCBModel == null) {
			scheduleCBModel = new StringComboBoxModel();
		}
		return scheduleCBModel;
	}

	public void setScheduleCBModel(StringComboBoxModel scheduleCBModel) {
		// Only the field changes. scheduleCB keeps the model it received in getScheduleCB, so a
		// new model appears on screen only after it is also set on the combo box.
		this.scheduleCBModel = scheduleCBModel;
	}

	/**
	 * Builds a date combo box bounded by the first day of one fixed year and the last day of a
	 * later one, sized by a prototype value and initialized to the current date.
	 */
	private DateComboBox createDateComboBox() {
        DefaultDateModel model = new DefaultDateModel();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2010);
        // getActualMaximum follows the year set just before, so this is day 366 in a leap year and
        // 365 otherwise.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        model.setMaxDate(calendar);
        calendar.set(Calendar.YEAR, 1980);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
        model.setMinDate(calendar);

        DateComboBox dateComboBox = new DateComboBox(model);
        Calendar prototypeValue = Calendar.getInstance();
        prototypeValue.set(Calendar.YEAR, 2000);
        prototypeValue.set(Calendar.MONTH, 8);
        prototypeValue.set(Calendar.DAY_OF_MONTH, 30);
        // The prototype date is used only to compute the field's preferred width, not as a value.
        dateComboBox.setPrototypeDisplayValue(prototypeValue);
        Calendar currentDate = Calendar.getInstance();
        dateComboBox.setCalendar(currentDate);
        dateComboBox.setFocusLostBehavior(1);
        dateComboBox.setLocale(Locale.getDefault());
        dateComboBox.setShowTodayButton(true);
        dateComboBox.setShowNoneButton(false);
        return dateComboBox;
    }

}
