/*
 * Builds the Swing form for editing a schedule: name, locked flag and start and end dates on top,
 * a BaseTabbedPane in the middle, and duration, repeat cycle, lifetime, end time and comment
 * controls at the bottom. Each control is created by its getter on first call and reused
 * afterwards, so initialize() only asks the getters while placing components, and callers reach
 * the same instances. The constructor stores the dialog before initialize() because the tabbed
 * pane is built with it, and customInit() then replaces the start time model. The end time spinner
 * is held at one minute or more by a nested Comparable and checkEndTimeAdjusterValue().
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.prompt.SepPromptSupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class SchedulePanel extends JPanel {

	private static final long serialVersionUID = -4052657787744312157L;

	private BaseTabbedPane baseTabbedPane;
	private DateSpinner durationAdjuster;
    private DateSpinner endTimeAdjuster;

	private DateSpinner lifeTimeAdjuster;
	private DateSpinner startTimeAdjuster;
	private JCheckBox cbActivateCycle;
	private JCheckBox cbActivateDuration;
	private JCheckBox chckbxLocked;
	private JCheckBox useEndCheckBox;
	private JCheckBox useLifeTimeCheckBox;
	private JComboBox<String> scheduleCB;
	private JLabel lblCalculateDateEndTime;
	private JLabel lblCalculateDateLifeEndTime;
	private JLabel lblForDurationOf;
	private JLabel lblResultingEndTime;
	private JLabel lblResultingLifeTime;
	private JLabel subHoursLabel;
	private JLabel subMinutesLabel;
	private JRadioButton subHoursRB;
	private JRadioButton subMinutesRB;
	private JSpinner subHoursAdjuster;
	private JSpinner subMinutesAdjuster;
	private JTextField scheduleTextField;
	private MinMaxDateSpinnerComboBox endDateComboBox;
	private MinMaxDateSpinnerComboBox minMaxDateCB;
	private SepLabel scheduleCbLabel;
	private SepLabel scheduleTfLabel;
	private SepLabel startLabel;
	private StringComboBoxModel scheduleCBModel;
    private SubSectionHeaderLabel lblAdvancedSettings;

	private SubSectionHeaderLabel lblSettings;
	private JLabel userCommentLabel;
	private JTextArea taUserComment;
	/**
	 * Final and set once in the constructor; getBaseTabbedPane() hands it to the tabbed pane it
	 * creates.
	 */
	private final ScheduleDialog scheduleDialog;

	public SchedulePanel(ScheduleDialog dialog) {
		// Must come before initialize(), which reaches getBaseTabbedPane(); with the calls swapped
		// the tabbed pane would be built with a null dialog.
		scheduleDialog = dialog;
		// customInit() runs last, so the midnight model it installs is the one the already placed
		// start time spinner keeps.
		initialize();
		customInit();
	}

	private void customInit() {
		// Startzeit immer auf 0 Uhr setzen
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Both bounds are null, so the spinner is unbounded, and Calendar.HOUR_OF_DAY makes one
		// step one hour. Example: opened at 14:37, the spinner starts at 00:00 of that same day in
		// the default time zone, and one click up gives 01:00.
		SpinnerDateModel startDateModel = new SpinnerDateModel(calendar.getTime(), null, null, Calendar.HOUR_OF_DAY);
		getStartTimeAdjuster().setModel(startDateModel);
	}

	private void initialize() {
		// The 560 x 480 base size goes through UIFactory.scaleDimension, so the minimum grows with
		// the UI scale.
		setMinimumSize(UIFactory.scaleDimension(new Dimension(560, 480)));
		// BorderLayout gives the north and south panels their preferred heights and hands all
		// extra height to the centre, so only the tabbed pane grows with the dialog.
		setLayout(new BorderLayout(0, 5));

		JPanel topPanel = UIFactory.createJPanel();


		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 7 are 5 pixel margins and column 1 a 15 pixel indent below the header;
		// columns 3 to 6 have weight 1.0 each and share any extra width, while the last entry with
		// Double.MIN_VALUE is an empty filler column.
		gridBagLayout.columnWidths = new int[]{5, 15, 0, 0, 0, 0, 0, 5, 0};
		gridBagLayout.rowHeights = new int[]{5, 0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 1.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		topPanel.setLayout(gridBagLayout);
		GridBagConstraints gbc_lblSettings = new GridBagConstraints();
		// The section header spans columns 1 to 6, across the indent and all content columns.
		gbc_lblSettings.gridwidth = 6;
		gbc_lblSettings.insets = new Insets(0, 0, 5, 5);
		gbc_lblSettings.fill = GridBagConstraints.BOTH;
		gbc_lblSettings.gridx = 1;
		gbc_lblSettings.gridy = 1;
		topPanel.add(getLblSettings(), gbc_lblSettings);


		GridBagConstraints gbc_scheduleCbLabel = new GridBagConstraints();
		gbc_scheduleCbLabel.fill = GridBagConstraints.BOTH;
		gbc_scheduleCbLabel.insets = new Insets(0, 3, 5, 5);
		gbc_scheduleCbLabel.gridx = 2;
		gbc_scheduleCbLabel.gridy = 2;
		// Rows 2 and 3 each hold a name label with a field spanning columns 3 to 6; the getters
		// hide the row 2 label, the combo and the text field, so only the row 3 label shows until
		// a caller makes the others visible.
		topPanel.add(getScheduleCbLabel(), gbc_scheduleCbLabel);
		GridBagConstraints gbc_scheduleCB = new GridBagConstraints();
		gbc_scheduleCB.gridwidth = 4;
		gbc_scheduleCB.fill = GridBagConstraints.BOTH;
		gbc_scheduleCB.insets = new Insets(0, 0, 5, 5);
		gbc_scheduleCB.gridx = 3;
		gbc_scheduleCB.gridy = 2;
		topPanel.add(getScheduleCB(), gbc_scheduleCB);
		GridBagConstraints gbc_scheduleTfLabel = new GridBagConstraints();
		gbc_scheduleTfLabel.fill = GridBagConstraints.BOTH;
		gbc_scheduleTfLabel.insets = new Insets(0, 3, 5, 5);
		gbc_scheduleTfLabel.gridx = 2;
		gbc_scheduleTfLabel.gridy = 3;
		topPanel.add(getScheduleTfLabel(), gbc_scheduleTfLabel);
		GridBagConstraints gbc_scheduleTextField = new GridBagConstraints();
		gbc_scheduleTextField.gridwidth = 4;
		gbc_scheduleTextField.fill = GridBagConstraints.BOTH;
		gbc_scheduleTextField.insets = new Insets(0, 0, 5, 5);
		gbc_scheduleTextField.gridx = 3;
		gbc_scheduleTextField.gridy = 3;
		topPanel.add(getScheduleTextField(), gbc_scheduleTextField);

		GridBagConstraints gbc_chckbxLocked = new GridBagConstraints();
		gbc_chckbxLocked.gridwidth = 5;
		gbc_chckbxLocked.fill = GridBagConstraints.BOTH;
		gbc_chckbxLocked.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxLocked.gridx = 2;
		gbc_chckbxLocked.gridy = 4;
		// The locked checkbox spans columns 2 to 6 on its own row.
		topPanel.add(getChckbxLocked(), gbc_chckbxLocked);


		GridBagConstraints gbc_endLabel = new GridBagConstraints();
		gbc_endLabel.fill = GridBagConstraints.BOTH;
		gbc_endLabel.insets = new Insets(0, 3, 5, 5);
		gbc_endLabel.gridx = 2;
		gbc_endLabel.gridy = 5;
		// Row 5 puts start label, start date, start time, end checkbox and end date side by side
		// in columns 2 to 6; gbc_endLabel is the constraint that positions the start label.
		topPanel.add(getStartLabel(), gbc_endLabel);
		GridBagConstraints gbc_minMaxDateCB = new GridBagConstraints();
		gbc_minMaxDateCB.fill = GridBagConstraints.BOTH;
		gbc_minMaxDateCB.insets = new Insets(0, 0, 5, 5);
		gbc_minMaxDateCB.gridx = 3;
		gbc_minMaxDateCB.gridy = 5;
		// getBeginDateComboBox() creates and returns the minMaxDateCB field.
		topPanel.add(getBeginDateComboBox(), gbc_minMaxDateCB);
		GridBagConstraints gbc_startTimeAdjuster = new GridBagConstraints();
		gbc_startTimeAdjuster.fill = GridBagConstraints.BOTH;
		gbc_startTimeAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_startTimeAdjuster.gridx = 4;
		gbc_startTimeAdjuster.gridy = 5;
		topPanel.add(getStartTimeAdjuster(), gbc_startTimeAdjuster);
		GridBagConstraints gbc_useEndCheckBox = new GridBagConstraints();
		gbc_useEndCheckBox.fill = GridBagConstraints.BOTH;
		gbc_useEndCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_useEndCheckBox.gridx = 5;
		gbc_useEndCheckBox.gridy = 5;
		topPanel.add(getUseEndCheckBox(), gbc_useEndCheckBox);

		GridBagConstraints gbc_endDateComboBox = new GridBagConstraints();
		gbc_endDateComboBox.fill = GridBagConstraints.BOTH;
		gbc_endDateComboBox.insets = new Insets(0, 0, 5, 5);
		gbc_endDateComboBox.gridx = 6;
		gbc_endDateComboBox.gridy = 5;
		topPanel.add(getEndDateComboBox(), gbc_endDateComboBox);
		add(topPanel, BorderLayout.NORTH);


		JPanel centerPanel = UIFactory.createJPanel();
		gridBagLayout = new GridBagLayout();
		// A fixed 20 pixel first column indents the tabbed pane, which fills column 1 with weight
		// 1.0; the 200 pixel row height is its minimum and the row weight 1.0 lets it take the
		// centre's extra height.
		gridBagLayout.columnWidths = new int[]{20, 0, 5, 0};
		gridBagLayout.rowHeights = new int[]{200, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		centerPanel.setLayout(gridBagLayout);
		GridBagConstraints gbc_baseTabbedPane = new GridBagConstraints();
		gbc_baseTabbedPane.fill = GridBagConstraints.BOTH;
		gbc_baseTabbedPane.insets = new Insets(0, 0, 0, 5);
		gbc_baseTabbedPane.gridx = 1;
		gbc_baseTabbedPane.gridy = 0;
		centerPanel.add(getBaseTabbedPane(), gbc_baseTabbedPane);
		add(centerPanel, BorderLayout.CENTER);


		JPanel bottomPanel = UIFactory.createJPanel();
		gridBagLayout = new GridBagLayout();
		// Columns 0 and 9 are 5 pixel margins, column 1 a 15 pixel indent, and only columns 4 and
		// 7 have weight 1.0, so the duration and lifetime spinners and the interval and end time
		// spinners take the extra width. Row 4, which shows the computed dates, is at least 25
		// pixels high.
		gridBagLayout.columnWidths = new int[]{5, 15, 0, 0, 0, 0, 0, 0, 0, 5, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 25, 5, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		bottomPanel.setLayout(gridBagLayout);



		GridBagConstraints gbc_lblAdvancedSettings = new GridBagConstraints();
		gbc_lblAdvancedSettings.gridwidth = 8;
		gbc_lblAdvancedSettings.insets = new Insets(0, 0, 5, 5);
		gbc_lblAdvancedSettings.fill = GridBagConstraints.BOTH;
		gbc_lblAdvancedSettings.gridx = 1;
		gbc_lblAdvancedSettings.gridy = 0;
		bottomPanel.add(getLblAdvancedSettings(), gbc_lblAdvancedSettings);


		GridBagConstraints gbc_cbActivateDuration = new GridBagConstraints();
		gbc_cbActivateDuration.gridwidth = 2;
		gbc_cbActivateDuration.fill = GridBagConstraints.BOTH;
		gbc_cbActivateDuration.insets = new Insets(0, 0, 5, 5);
		gbc_cbActivateDuration.gridx = 2;
		gbc_cbActivateDuration.gridy = 1;
		// getCbActivateDuration() is the private getter that sets the StartTimeFrame text; because
		// it runs here during construction, the public getCBActivateDuration() later returns this
		// same labelled checkbox.
		bottomPanel.add(getCbActivateDuration(), gbc_cbActivateDuration);

		GridBagConstraints gbc_durationAdjuster = new GridBagConstraints();
		gbc_durationAdjuster.fill = GridBagConstraints.BOTH;
		gbc_durationAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_durationAdjuster.gridx = 4;
		gbc_durationAdjuster.gridy = 1;
		bottomPanel.add(getDurationAdjuster(), gbc_durationAdjuster);
		GridBagConstraints gbc_chckbxActivateCycle = new GridBagConstraints();
		gbc_chckbxActivateCycle.fill = GridBagConstraints.BOTH;
		gbc_chckbxActivateCycle.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxActivateCycle.gridx = 5;
		gbc_chckbxActivateCycle.gridy = 1;
		// Creating the cycle checkbox calls setCycleEnabled(true), which already creates the sub
		// hours and sub minutes controls, the end time spinner and the resulting end time labels
		// before the lines below place them, and leaves them enabled.
		bottomPanel.add(getCbActivateCycle(), gbc_chckbxActivateCycle);

		// The group is only a local variable, but ButtonGroup.add stores it in each button's
		// model, so selecting one radio button still clears the other.
		ButtonGroup group = new ButtonGroup();

		GridBagConstraints gbc_subHoursRB = new GridBagConstraints();
		gbc_subHoursRB.fill = GridBagConstraints.BOTH;
		gbc_subHoursRB.insets = new Insets(0, 0, 5, 5);
		gbc_subHoursRB.gridx = 6;
		gbc_subHoursRB.gridy = 1;
		bottomPanel.add(getSubHoursRB(), gbc_subHoursRB);

		group.add(getSubHoursRB());

		GridBagConstraints gbc_spinner = new GridBagConstraints();
		gbc_spinner.fill = GridBagConstraints.BOTH;
		gbc_spinner.insets = new Insets(0, 0, 5, 5);
		gbc_spinner.gridx = 7;
		gbc_spinner.gridy = 1;
		// getSpinner() returns the subHoursAdjuster field, already created through
		// setCycleEnabled, so the spinner placed in column 7 is the one setCycleEnabled toggles.
		bottomPanel.add(getSpinner(), gbc_spinner);

		GridBagConstraints gbc_subHoursLabel = new GridBagConstraints();
		gbc_subHoursLabel.fill = GridBagConstraints.BOTH;
		gbc_subHoursLabel.insets = new Insets(0, 0, 5, 5);
		gbc_subHoursLabel.gridx = 8;
		gbc_subHoursLabel.gridy = 1;
		bottomPanel.add(getSubHoursLabel(), gbc_subHoursLabel);

		GridBagConstraints gbc_subMinutesRB = new GridBagConstraints();
		gbc_subMinutesRB.fill = GridBagConstraints.BOTH;
		gbc_subMinutesRB.insets = new Insets(0, 0, 5, 5);
		gbc_subMinutesRB.gridx = 6;
		gbc_subMinutesRB.gridy = 2;
		bottomPanel.add(getSubMinutesRB(), gbc_subMinutesRB);

		group.add(getSubMinutesRB());

		GridBagConstraints gbc_subMinutesAdjuster = new GridBagConstraints();
		gbc_subMinutesAdjuster.fill = GridBagConstraints.BOTH;
		gbc_subMinutesAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_subMinutesAdjuster.gridx = 7;
		gbc_subMinutesAdjuster.gridy = 2;
		bottomPanel.add(getSubMinutesAdjuster(), gbc_subMinutesAdjuster);

		GridBagConstraints gbc_subMinutesLabel = new GridBagConstraints();
		gbc_subMinutesLabel.fill = GridBagConstraints.BOTH;
		gbc_subMinutesLabel.insets = new Insets(0, 0, 5, 5);
		gbc_subMinutesLabel.gridx = 8;
		gbc_subMinutesLabel.gridy = 2;
		bottomPanel.add(getSubMinutesLabel(), gbc_subMinutesLabel);
		GridBagConstraints gbc_useLifeTimeCheckBox = new GridBagConstraints();
		gbc_useLifeTimeCheckBox.gridwidth = 2;
		gbc_useLifeTimeCheckBox.fill = GridBagConstraints.BOTH;
		gbc_useLifeTimeCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_useLifeTimeCheckBox.gridx = 2;
		gbc_useLifeTimeCheckBox.gridy = 3;
		bottomPanel.add(getUseLifeTimeCheckBox(), gbc_useLifeTimeCheckBox);
		GridBagConstraints gbc_lifeTimeAdjuster = new GridBagConstraints();
		gbc_lifeTimeAdjuster.fill = GridBagConstraints.BOTH;
		gbc_lifeTimeAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_lifeTimeAdjuster.gridx = 4;
		gbc_lifeTimeAdjuster.gridy = 3;
		bottomPanel.add(getLifeTimeAdjuster(), gbc_lifeTimeAdjuster);
		GridBagConstraints gbc_lblForDurationOf = new GridBagConstraints();
		gbc_lblForDurationOf.fill = GridBagConstraints.BOTH;
		gbc_lblForDurationOf.insets = new Insets(0, 30, 5, 5);
		gbc_lblForDurationOf.gridx = 5;
		gbc_lblForDurationOf.gridy = 3;
		// The 30 pixel left inset separates this label from the lifetime spinner; its right
		// alignment puts the text next to the end time spinner.
		bottomPanel.add(getLblForDurationOf(), gbc_lblForDurationOf);
		GridBagConstraints gbc_endTimeAdjuster = new GridBagConstraints();
        gbc_endTimeAdjuster.gridwidth = 2;
		gbc_endTimeAdjuster.fill = GridBagConstraints.BOTH;
		gbc_endTimeAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_endTimeAdjuster.gridx = 6;
		gbc_endTimeAdjuster.gridy = 3;
		// The end time spinner spans columns 6 and 7, lining up under the radio buttons and their
		// spinners.
		bottomPanel.add(getEndTimeAdjuster(), gbc_endTimeAdjuster);

		GridBagConstraints gbc_lblResultingLifeTime = new GridBagConstraints();
		gbc_lblResultingLifeTime.fill = GridBagConstraints.BOTH;
		gbc_lblResultingLifeTime.insets = new Insets(0, 30, 5, 5);
		gbc_lblResultingLifeTime.gridx = 2;
		gbc_lblResultingLifeTime.gridy = 4;
		bottomPanel.add(getLblResultingLifeTime(), gbc_lblResultingLifeTime);
		GridBagConstraints gbc_tfCalculateDateLifeEndTime = new GridBagConstraints();
		gbc_tfCalculateDateLifeEndTime.gridwidth = 2;
		gbc_tfCalculateDateLifeEndTime.insets = new Insets(0, 5, 5, 5);
		gbc_tfCalculateDateLifeEndTime.fill = GridBagConstraints.BOTH;
		gbc_tfCalculateDateLifeEndTime.gridx = 3;
		gbc_tfCalculateDateLifeEndTime.gridy = 4;
		// The computed lifetime end label spans columns 3 and 4 and starts with empty text.
		bottomPanel.add(getLblCalculateDateLifeEndTime(), gbc_tfCalculateDateLifeEndTime);
		GridBagConstraints gbc_lblResultingEndTime = new GridBagConstraints();
		gbc_lblResultingEndTime.fill = GridBagConstraints.BOTH;
		gbc_lblResultingEndTime.insets = new Insets(0, 0, 5, 5);
		gbc_lblResultingEndTime.gridx = 5;
		gbc_lblResultingEndTime.gridy = 4;
		bottomPanel.add(getLblResultingEndTime(), gbc_lblResultingEndTime);
		GridBagConstraints gbc_tfCalculateDateEndTime = new GridBagConstraints();
		gbc_tfCalculateDateEndTime.gridwidth = 3;
		gbc_tfCalculateDateEndTime.insets = new Insets(0, 5, 5, 5);
		gbc_tfCalculateDateEndTime.fill = GridBagConstraints.BOTH;
		gbc_tfCalculateDateEndTime.gridx = 6;
		gbc_tfCalculateDateEndTime.gridy = 4;
		// The computed end time label spans columns 6 to 8; setCycleEnabled shows or hides it
		// together with its caption.
		bottomPanel.add(getLblCalculateDateEndTime(), gbc_tfCalculateDateEndTime);
		GridBagConstraints gbc_userCommentLabel = new GridBagConstraints();
		gbc_userCommentLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_userCommentLabel.insets = new Insets(0, 0, 5, 5);
		gbc_userCommentLabel.gridx = 2;
		gbc_userCommentLabel.gridy = 5;
		// Anchored NORTHWEST without fill, so the caption stays at the top left when the comment
		// area is taller than one line.
		bottomPanel.add(getUserCommentLabel(), gbc_userCommentLabel);
		GridBagConstraints gbc_taUserComment = new GridBagConstraints();
		gbc_taUserComment.gridwidth = 6;
		gbc_taUserComment.insets = new Insets(0, 5, 5, 5);
		gbc_taUserComment.fill = GridBagConstraints.BOTH;
		gbc_taUserComment.gridx = 3;
		gbc_taUserComment.gridy = 5;
		// The text area is wrapped in a scroll pane from UIFactory and spans columns 3 to 8;
		// callers reach the text area itself through getTaUserComment().
		bottomPanel.add(UIFactory.createJScrollPane(getTaUserComment()), gbc_taUserComment);

		add(bottomPanel, BorderLayout.SOUTH);
	}
	
	public SepLabel getScheduleCbLabel() {
		if (this.scheduleCbLabel == null) {
			this.scheduleCbLabel = UIFactory.createSepLabel(I18n.get("Label.Name"));
			// Starts hidden, unlike getScheduleTfLabel(), which uses the same Label.Name text and
			// stays visible.
			this.scheduleCbLabel.setVisible(false);
		}
		return scheduleCbLabel;
	}
	public MinMaxDateSpinnerComboBox getBeginDateComboBox() {
		if (this.minMaxDateCB == null) {
			this.minMaxDateCB = UIFactory.createMinMaxDateSpinnerComboBox();
			// Configured exactly like getEndDateComboBox(); keep both in step so start and end
			// dates show and parse in the same DateFormats.LD format.
			this.minMaxDateCB.setFormat(DateUtils.getDateFormat(DateFormats.LD.name()));
			this.minMaxDateCB.setShowOKButton(true);
			this.minMaxDateCB.setShowWeekNumbers(true);
			this.minMaxDateCB.setShowTodayButton(true);
			this.minMaxDateCB.setShowNoneButton(false);
			// Editable, so a date can be typed as well as picked from the popup.
			this.minMaxDateCB.setEditable(true);
		}
		return minMaxDateCB;
	}

	
	public JComboBox<String> getScheduleCB() {
		if (this.scheduleCB == null) {
			this.scheduleCB = UIFactory.createJComboBox();
			// The popup shows at most five entries before scrolling, and the model comes from
			// getScheduleCBModel(), so the field and the combo share one instance.
			this.scheduleCB.setMaximumRowCount(5);
			this.scheduleCB.setModel(getScheduleCBModel());
			this.scheduleCB.setVisible(false);
		}
		return scheduleCB;
	}
	
	public JTextField getScheduleTextField() {
		if (this.scheduleTextField == null) {
			this.scheduleTextField = UIFactory.createJTextField();
			// Starts read-only and hidden; setupFieldsForImmediateStart() keeps it hidden, so a
			// caller has to enable and show it before a name can be entered.
			this.scheduleTextField.setEditable(false);
			this.scheduleTextField.setVisible(false);
			// Replaces the factory's document; the document is given 30, 0 and a regex that
			// matches any character other than ASCII letters, digits, underscore and hyphen.
			this.scheduleTextField.setDocument(new LimitedStringControlDocument(30, 0, "[^a-zA-Z0-9_-]"));
			SepPromptSupport.setPrompt(I18n.get("Dialog.PleaseEnterAName"), this.scheduleTextField);
		}
		return scheduleTextField;
	}

	public DateSpinner getStartTimeAdjuster() {
		if (this.startTimeAdjuster == null) {
			// The HH:mm pattern shows only hours and minutes; the date part comes from the begin
			// date combo box, and customInit() replaces this spinner's model.
			this.startTimeAdjuster = UIFactory.createDateSpinner("HH:mm");
		}
		return startTimeAdjuster;
	}

	public StringComboBoxModel getScheduleCBModel() {
		if (this.scheduleCBModel == null) {
			// Without an earlier setScheduleCBModel() call this is a new, empty model.
			this.scheduleCBModel = new StringComboBoxModel();
		}
		return scheduleCBModel;
	}

	/**
	 * Replaces the field and the model shown by the combo box.
	 */
	public void setScheduleCBModel(StringComboBoxModel scheduleCBModel) {
		// Passing null leaves the field null, so getScheduleCBModel() on the next line creates and
		// installs a fresh empty StringComboBoxModel instead.
		this.scheduleCBModel = scheduleCBModel;
		getScheduleCB().setModel(getScheduleCBModel());
	}

	void setEnableLifeTime(boolean b) {
        // Only the lifetime spinner is switched; the lifetime checkbox and the computed lifetime
        // label keep their state.
        getLifeTimeAdjuster().setEnabled(b);
    }

	public void setupFieldsForImmediateStart() {
		// Only visibility changes, so anything already held by the hidden name and locked fields
		// is kept.
		getChckbxLocked().setVisible(false);
		getScheduleCbLabel().setVisible(false);
		getScheduleTfLabel().setVisible(false);
		getScheduleTextField().setVisible(false);
		getScheduleCbLabel().setVisible(false);
		getScheduleCB().setVisible(false);
		getLblForDurationOf().setVisible(true);
	}

	JCheckBox getUseEndCheckBox() {
        if (useEndCheckBox == null) {
           useEndCheckBox = UIFactory.createJCheckBox();
           // TRAILING alignment pushes the checkbox and its text to the end of its cell, next to
           // the end date combo box in column 6.
           useEndCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
           useEndCheckBox.setText(I18n.get("ScheduleDialog.Label.End"));
        }
        return useEndCheckBox;
    }

	public SepLabel getStartLabel() {
		if (startLabel == null) {
			startLabel = UIFactory.createSepLabel(I18n.get("Button.Start"));
		}
		return startLabel;
	}

	MinMaxDateSpinnerComboBox getEndDateComboBox() {
        if (endDateComboBox == null) {
            endDateComboBox = UIFactory.createMinMaxDateSpinnerComboBox();
            // Same setup as the begin date combo box so both dates use one format.
            endDateComboBox.setFormat(DateUtils.getDateFormat(DateFormats.LD.name()));
            endDateComboBox.setShowOKButton(true);
            endDateComboBox.setShowWeekNumbers(true);
            endDateComboBox.setShowTodayButton(true);
            endDateComboBox.setShowNoneButton(false);
            endDateComboBox.setEditable(true);
        }
        return endDateComboBox;
    }

	JCheckBox getChckbxLocked() {
		if (chckbxLocked == null) {
			chckbxLocked = UIFactory.createJCheckBox();
			// The text comes from the TaskDialog key set, not from ScheduleDialog.
			chckbxLocked.setText(I18n.get("TaskDialog.Label.Locked"));
		}
		return chckbxLocked;
	}

	/**
	 * Public access to the same field as the private getCbActivateDuration(); if it ran first it
	 * would create the checkbox without text, but the constructor already creates it through the
	 * private getter.
	 */
	public JCheckBox getCBActivateDuration() {
	    if (cbActivateDuration == null) {
	        cbActivateDuration = UIFactory.createJCheckBox();
        }
	    return cbActivateDuration;
    }

	public JCheckBox getUseLifeTimeCheckBox() {
        if (useLifeTimeCheckBox == null) {
            useLifeTimeCheckBox = UIFactory.createJCheckBox();
            useLifeTimeCheckBox.setText(I18n.get("ScheduleDialog.Label.Lifetime"));
        }
        return useLifeTimeCheckBox;
    }

	DateSpinner getDurationAdjuster() {
        if (durationAdjuster == null) {
	        // The pattern puts the seconds field before the quoted, localized days word, followed
	        // by hours and minutes; the lifetime and end time spinners use the same pattern.
	        String days = I18n.get("Label.Days");
            durationAdjuster = UIFactory.createDateSpinner("ss '" + days + "' HH:mm");
        }
        return durationAdjuster;
    }
    DateSpinner getLifeTimeAdjuster() {
        if (lifeTimeAdjuster == null) {
            String days = I18n.get("Label.Days");
            // Same pattern as the duration spinner; setEnableLifeTime() switches it on and off.
            lifeTimeAdjuster = UIFactory.createDateSpinner("ss '" + days + "' HH:mm");
        }
        return lifeTimeAdjuster;
    }

    public JLabel getLblForDurationOf() {
        if (lblForDurationOf == null) {
            lblForDurationOf = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.ForDurationOf"));
            lblForDurationOf.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblForDurationOf;
    }

    public JLabel getLblResultingEndTime() {
        if (lblResultingEndTime == null) {
            // setCycleEnabled() switches both the enabled state and the visibility of this
            // caption.
            lblResultingEndTime = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.ResultingEndTime"));

            lblResultingEndTime.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblResultingEndTime;
    }

    public JLabel getLblResultingLifeTime() {
        if (lblResultingLifeTime == null) {
            lblResultingLifeTime = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.ResultingLifeTime"));

            lblResultingLifeTime.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblResultingLifeTime;
    }

    public JLabel getLblCalculateDateLifeEndTime() {
        if (lblCalculateDateLifeEndTime == null) {
            lblCalculateDateLifeEndTime = UIFactory.createJLabel("");
            // UIManager must define Sesam.Color.Blue: getColor returns null for a missing key, and
            // darker() would then throw a NullPointerException.
            lblCalculateDateLifeEndTime.setForeground(UIManager.getColor("Sesam.Color.Blue").darker());
        }
        return lblCalculateDateLifeEndTime;
    }

	public JCheckBox getCbActivateCycle() {
	    if (cbActivateCycle == null) {
	        cbActivateCycle = UIFactory.createJCheckBox();
	        cbActivateCycle.setText(I18n.get("ScheduleDialog.Label.RepeatTask"));

            // The enabling happens inside this getter, so the first access also creates every
            // cycle control; setCycleEnabled() never calls back to this getter, so there is no
            // recursion.
            setCycleEnabled(true);
        }
		return cbActivateCycle;
	}

	public void setCycleEnabled(boolean b) {
        // Both interval rows, the for-duration label and the end time spinner are enabled or
        // disabled, but the resulting end time caption and value are also shown or hidden; radio
        // selection and spinner values stay as they are.
        getSubHoursAdjuster().setEnabled(b);
        getSubHoursLabel().setEnabled(b);
        getSubHoursRB().setEnabled(b);

        getSubMinutesRB().setEnabled(b);
        getSubMinutesAdjuster().setEnabled(b);
        getSubMinutesLabel().setEnabled(b);

        getLblForDurationOf().setEnabled(b);
        getLblResultingEndTime().setEnabled(b);
        getLblResultingEndTime().setVisible(b);
        getEndTimeAdjuster().setEnabled(b);
        getLblCalculateDateEndTime().setEnabled(b);
        getLblCalculateDateEndTime().setVisible(b);
    }

    // Lower bound of the end time spinner: the spinner value must amount to at least one minute
    private static class EndTimeAdjusterStartComparable implements Comparable<Date> {

	    /**
	     * The bound in minutes: compareTo reports how 1 compares with the minutes the spinner
	     * value stands for.
	     */
	    private final Long initialValue = 1L;
        @Override
        public int compareTo( Date o ) {
            Long minutes = null;
            if (o != null) {
                // The Date is read as spinner hours and minutes through ScheduleCalculator, not as
                // a point in time.
                int h = ScheduleCalculator.getSpinnerHours(o);
                int m = ScheduleCalculator.getSpinnerMinutes(o);

                // The text is built without zero padding, so 2 hours and 5 minutes give "2:5", and
                // HumanDate turns it back into minutes.
                minutes = HumanDate.timeNoSecondsStrToMinutes(String.valueOf(h) + ":" + String.valueOf(m));
            }
            // A positive result marks the value as below the bound: if it converts to 0 minutes,
            // 1L.compareTo(0L) gives 1 and SpinnerDateModel refuses it; for 90 minutes it gives -1
            // and the value is allowed. A null date or null conversion returns 0, so such a value
            // is never refused.
            return minutes != null ? initialValue.compareTo(minutes) : 0;
        }
    }

    public DateSpinner getEndTimeAdjuster() {
        if (endTimeAdjuster == null) {
            String days = I18n.get("Label.Days");
            endTimeAdjuster = UIFactory.createDateSpinner("ss '" + days + "' HH:mm");
	        // The step unit is Calendar.DATE, so the arrow keys move the value by one day. The
	        // SpinnerDateModel constructor throws IllegalArgumentException if the lower bound
	        // compares greater than the initial value.
	        // The lower bound is therefore set after construction, and a current time below it is
	        // raised to one minute afterwards.
	        final SpinnerDateModel model = new SpinnerDateModel(new Date(), null, null, Calendar.DATE);
	        model.setStart(new EndTimeAdjusterStartComparable());
	        endTimeAdjuster.setModel(model);
	        // Runs after setModel, so it checks the new model's current time and not the
	        // factory's; the field is already assigned, so the getter call inside the check
	        // returns this instance instead of building another.
	        checkEndTimeAdjusterValue();
            // Starts enabled; setCycleEnabled() and enableEndTime() may switch it off later.
            endTimeAdjuster.setEnabled(true);
        }
        return endTimeAdjuster;
    }

	JRadioButton getSubMinutesRB() {
		if (subMinutesRB == null) {
			// Both radio buttons use the Radio.All text; the Hours and Minutes labels to their
			// right tell them apart.
			subMinutesRB = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.All"));
			subMinutesRB.setFocusPainted(false);
		}
		return subMinutesRB;
	}

	JSpinner getSubHoursAdjuster() {
        if (subHoursAdjuster == null) {
            // Uses the factory's default model; no bounds or step are set here.
            subHoursAdjuster = UIFactory.createJSpinner();
        }
        return subHoursAdjuster;
    }

	JSpinner getSubMinutesAdjuster() {
        if (subMinutesAdjuster == null) {
            subMinutesAdjuster = UIFactory.createJSpinner();
        }
        return subMinutesAdjuster;
    }

	public JLabel getLblCalculateDateEndTime() {
        if (lblCalculateDateEndTime == null) {
            lblCalculateDateEndTime = UIFactory.createJLabel("");
            lblCalculateDateEndTime.setForeground(UIManager.getColor("Sesam.Color.Blue").darker());
        }
        return lblCalculateDateEndTime;
    }

	public void enableEndTime(boolean b) {
        // Switches only the spinner, not the captions and labels that setCycleEnabled() also
        // covers.
        getEndTimeAdjuster().setEnabled(b);
    }

	private JLabel getSubMinutesLabel() {
		if (subMinutesLabel == null) {
			subMinutesLabel = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.Minutes"));
		}
		return subMinutesLabel;
	}

	private JLabel getSubHoursLabel() {
		if (subHoursLabel == null) {
			subHoursLabel = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.Hours"));
		}
		return subHoursLabel;
	}

    private JCheckBox getCbActivateDuration() {
        if (cbActivateDuration == null) {
            // This private getter is the one that gives the checkbox its StartTimeFrame text.
            cbActivateDuration = UIFactory.createJCheckBox(I18n.get("ScheduleDialog.Border.StartTimeFrame"));
        }
        return cbActivateDuration;
    }

	JRadioButton getSubHoursRB() {
		if (subHoursRB == null) {
			subHoursRB = UIFactory.createJRadioButton(I18n.get("ScheduleDialog.Radio.All"));
			subHoursRB.setFocusPainted(false);
			// Selected at creation, so the hours interval is the group's default choice.
			subHoursRB.setSelected(true);
		}
		return subHoursRB;
	}

	private JSpinner getSpinner() {
		// Shares the field with getSubHoursAdjuster(); during construction setCycleEnabled() has
		// already created the spinner, so this returns that instance and the branch does not run.
		if (subHoursAdjuster == null) {
			subHoursAdjuster = UIFactory.createJSpinner();
			subHoursAdjuster.setEnabled(true);
		}
		return subHoursAdjuster;
	}

	public BaseTabbedPane getBaseTabbedPane() {
		if ( baseTabbedPane == null) {
			// Built during initialize() with the dialog the constructor stored.
			baseTabbedPane = new BaseTabbedPane(scheduleDialog);
		}
		return baseTabbedPane;
	}

	SepLabel getScheduleTfLabel() {
		if (scheduleTfLabel == null) {
			// Visible by default, unlike the name label for the combo box.
			scheduleTfLabel = UIFactory.createSepLabel(I18n.get("Label.Name"));
		}
		return scheduleTfLabel;
	}


    
    private SubSectionHeaderLabel getLblAdvancedSettings() {
        if (lblAdvancedSettings == null) {
            // Header of the bottom section; placed in row 0 spanning columns 1 to 8.
            lblAdvancedSettings = UIFactory.createSubSectionHeaderLabel(I18n.get("ScheduleDialog.AdvancedSettings"));
        }
        return lblAdvancedSettings;
    }
    private SubSectionHeaderLabel getLblSettings() {
        if (lblSettings == null) {
            lblSettings = UIFactory.createSubSectionHeaderLabel(I18n.get("Label.MainSettings"));
        }
        return lblSettings;
    }

	public JLabel getUserCommentLabel() {
		if (userCommentLabel == null) {
			userCommentLabel = UIFactory.createJLabel(I18n.get("ScheduleDialog.Label.Comment"));
		}
		return userCommentLabel;
	}

	public JTextArea getTaUserComment() {
		if (taUserComment == null) {
			taUserComment = UIFactory.createJTextArea();
			// Two rows set the preferred height, and word wrapping breaks long comments at word
			// boundaries instead of scrolling sideways.
			taUserComment.setRows(2);
			taUserComment.setLineWrap(true);
			taUserComment.setWrapStyleWord(true);
		}
		return taUserComment;
	}

	/**
	 * Keeps the end time adjuster at its lower bound of one minute: a value below it (set while
	 * the cycle was off or read from a schedule) is raised to one minute.
	 */
	public void checkEndTimeAdjusterValue() {
		Object value = getEndTimeAdjuster().getValue();
		// Only a Date value is checked. When the bound compares greater, that is the value stands
		// for less than one minute, it is replaced by HumanDate.getTimeByMinutes(1L);
		// SpinnerDateModel.setValue ignores the bounds that the arrow steps respect, so values set
		// from code need this check.
		if (value instanceof Date && new EndTimeAdjusterStartComparable().compareTo((Date) value) > 0) {
			getEndTimeAdjuster().setValue(HumanDate.getTimeByMinutes(1L));
		}
	}
}
