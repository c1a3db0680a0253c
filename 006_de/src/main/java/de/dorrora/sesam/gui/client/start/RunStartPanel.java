/*
 * Builds the form for choosing when a run starts: a start date and time, an optional start delay,
 * a relative lifetime, an absolute end time and a follow-up text shown only to admins. Durations
 * live in DateSpinners that hold days as the two-digit year after 2000, plus hours and minutes;
 * getDelayTimeMinutes and getRelEndTimeMinutes turn them back into minutes. The constructor
 * creates every component through the lazy getters. The select, deselect and changed methods then
 * work on the fields directly. No listener in this class calls them, so the caller must invoke
 * them to keep the relative and absolute end times in step with the start.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.CaretShifter;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang3.StringUtils;

public class RunStartPanel extends JPanel {
    private static final long serialVersionUID = 1948029501594438866L;
    private DateSpinner delayTimeSpinner;
    private DateSpinner endTimeRelSpinner;
    private SectionHeaderLabel followUpLabel;
    private SectionHeaderLabel lblZeit;
    private JCheckBox delayTimeCheckBox;
    private JCheckBox endTimeCheckBox;
    private JScrollPane scrollPane;
    private JTextArea followUpContent;
    private MinMaxDateSpinnerComboBox endTimeAbsSpinner;
    private MinMaxDateSpinnerComboBox startSpinner;
    private SepLabel endTimeAbsLabel;
    private SepLabel startTimeLabel;
    /**
     * Read once at construction; it becomes a quoted literal in both duration spinner formats and
     * supplies the characters given to CaretShifter.
     */
    private String days = I18n.get("RunStartPanel.Label.Days");
    /**
     * 0 minutes is the value while the delay box is unticked; DELAY_PROPOSAL (360 minutes, i.e. 6
     * hours) is set when selectDelay enables it.
     */
    public static final long DELAY_DEFAULT = 0L;
    public static final long DELAY_PROPOSAL = 360L;

    public static final long ENDTIME_DEFAULT = 0L;
    /**
     * Fallback lifetime of 5760 minutes (4 days) used whenever the server has no schedule lifetime
     * default; ENDTIME_DEFAULT (0) is written when the lifetime is switched off.
     */
    public static final long ENDTIME_PROPOSAL = 5760L;

    private LabelWithIcon followUpInfo;

    private LocalDBConns connection;

    /**
     * Create the panel.
     */
    public RunStartPanel(LocalDBConns connection) {
        // The connection supplies the server time and the lifetime default that the spinner
        // getters read, so it must be set before any getter runs; the assert only fires with
        // assertions enabled.
        assert connection != null;
        this.connection = connection;

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Row 0, row 8, column 0 and column 5 are 5-pixel margins; only row 7 (the follow-up text)
        // and column 3 have weight, so they take all extra space on resize.
        gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 5 };
        gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 10, 5 };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 1.0, 0.0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0,
                0.0 };
        setLayout(gridBagLayout);
        GridBagConstraints gbc_lblZeit = new GridBagConstraints();
        gbc_lblZeit.fill = GridBagConstraints.BOTH;
        gbc_lblZeit.gridwidth = 4;
        gbc_lblZeit.insets = new Insets(0, 0, 5, 5);
        gbc_lblZeit.gridx = 1;
        gbc_lblZeit.gridy = 1;
        add(getLblZeit(), gbc_lblZeit);

        GridBagConstraints gbc_startTimeLabel = new GridBagConstraints();
        gbc_startTimeLabel.fill = GridBagConstraints.BOTH;
        gbc_startTimeLabel.insets = new Insets(0, 0, 5, 5);
        gbc_startTimeLabel.gridx = 2;
        gbc_startTimeLabel.gridy = 2;
        add(getStartTimeLabel(), gbc_startTimeLabel);
        GridBagConstraints gbc_startSpinner = new GridBagConstraints();
        gbc_startSpinner.gridwidth = 2;
        gbc_startSpinner.fill = GridBagConstraints.BOTH;
        gbc_startSpinner.insets = new Insets(0, 0, 5, 5);
        gbc_startSpinner.gridx = 3;
        gbc_startSpinner.gridy = 2;
        add(getStartSpinner(), gbc_startSpinner);
        GridBagConstraints gbc_delayTimeCheckBox = new GridBagConstraints();
        gbc_delayTimeCheckBox.fill = GridBagConstraints.BOTH;
        gbc_delayTimeCheckBox.insets = new Insets(0, 0, 5, 5);
        gbc_delayTimeCheckBox.gridx = 2;
        gbc_delayTimeCheckBox.gridy = 3;
        add(getDelayTimeCheckBox(), gbc_delayTimeCheckBox);
        GridBagConstraints gbc_delayTimeSpinner = new GridBagConstraints();
        gbc_delayTimeSpinner.gridwidth = 2;
        gbc_delayTimeSpinner.fill = GridBagConstraints.BOTH;
        gbc_delayTimeSpinner.insets = new Insets(0, 0, 5, 5);
        gbc_delayTimeSpinner.gridx = 3;
        gbc_delayTimeSpinner.gridy = 3;
        add(getDelayTimeSpinner(), gbc_delayTimeSpinner);
        GridBagConstraints gbc_endTimeCheckBox = new GridBagConstraints();
        gbc_endTimeCheckBox.fill = GridBagConstraints.BOTH;
        gbc_endTimeCheckBox.insets = new Insets(0, 0, 5, 5);
        gbc_endTimeCheckBox.gridx = 2;
        gbc_endTimeCheckBox.gridy = 4;
        add(getEndTimeCheckBox(), gbc_endTimeCheckBox);
        GridBagConstraints gbc_endTimeRelSpinner = new GridBagConstraints();
        gbc_endTimeRelSpinner.gridwidth = 2;
        gbc_endTimeRelSpinner.fill = GridBagConstraints.BOTH;
        gbc_endTimeRelSpinner.insets = new Insets(0, 0, 5, 5);
        gbc_endTimeRelSpinner.gridx = 3;
        gbc_endTimeRelSpinner.gridy = 4;
        add(getEndTimeRelSpinner(), gbc_endTimeRelSpinner);
        GridBagConstraints gbc_endTimeAbsoluteLabel = new GridBagConstraints();
        gbc_endTimeAbsoluteLabel.fill = GridBagConstraints.BOTH;
        gbc_endTimeAbsoluteLabel.insets = new Insets(0, 0, 5, 5);
        gbc_endTimeAbsoluteLabel.gridx = 2;
        gbc_endTimeAbsoluteLabel.gridy = 5;
        add(getEndTimeAbsLabel(), gbc_endTimeAbsoluteLabel);
        GridBagConstraints gbc_endTimeAbsoluteSpinner = new GridBagConstraints();
        gbc_endTimeAbsoluteSpinner.gridwidth = 2;
        gbc_endTimeAbsoluteSpinner.fill = GridBagConstraints.BOTH;
        gbc_endTimeAbsoluteSpinner.insets = new Insets(0, 0, 5, 5);
        gbc_endTimeAbsoluteSpinner.gridx = 3;
        gbc_endTimeAbsoluteSpinner.gridy = 5;
        // Built after the start spinner because its value, minimum and maximum are all derived
        // from the start spinner's calendar.
        add(getEndTimeAbsSpinner(), gbc_endTimeAbsoluteSpinner);
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.gridwidth = 3;
        gbc_label.fill = GridBagConstraints.BOTH;
        gbc_label.insets = new Insets(5, 0, 5, 5);
        gbc_label.gridx = 1;
        gbc_label.gridy = 6;
        add(getFollowUpLabel(), gbc_label);
        GridBagConstraints gbc_lbl = new GridBagConstraints();
        gbc_lbl.fill = GridBagConstraints.BOTH;
        gbc_lbl.insets = new Insets(5, 0, 5, 5);
        gbc_lbl.gridx = 4;
        gbc_lbl.gridy = 6;
        add(getFollowUpInfo(), gbc_lbl);

        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.gridwidth = 3;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 2;
        gbc_scrollPane.gridy = 7;
        add(getScrollPane(), gbc_scrollPane);

        // Non-admins get the follow-up widgets hidden, not removed, so getFollowUpContent still
        // returns a usable, empty text area for them.
        if (LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
            getFollowUpLabel().setVisible(false);
            getFollowUpInfo().setVisible(false);
            getScrollPane().setVisible(false);
        }
    }

    private SectionHeaderLabel getLblZeit() {
        if (lblZeit == null) {
            lblZeit = UIFactory.createSectionHeaderLabel(I18n.get("RunStartPanel.Border.Time"));
        }
        return lblZeit;
    }

    private SepLabel getStartTimeLabel() {
        if (startTimeLabel == null) {
            startTimeLabel = UIFactory.createSepLabel(I18n.get("Label.StartTime"));
        }
        return startTimeLabel;
    }

    /**
     * Starts at the server's current time, not the local clock, so a client clock that is out of
     * step cannot push the proposed start into the past.
     */
    public MinMaxDateSpinnerComboBox getStartSpinner() {
        if (startSpinner == null) {
            startSpinner = UIFactory.createMinMaxDateSpinnerComboBox();
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            calendar.setTime(getServerConnection().getAccess().currentTime());
            // Seconds and milliseconds are cleared so the start falls on a whole minute, matching
            // the minute resolution of the duration spinners.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date date = calendar.getTime();
            startSpinner.setTimeDisplayed(true);
            Calendar cal = Calendar.getInstance();
            // The minimum sits one second before the start so the current minute stays selectable;
            // e.g. a server time of 10:15:42 becomes 10:15:00, with 10:14:59 as the minimum.
            cal.setTime(new Date(date.getTime() - 1000));
            startSpinner.setMinDate(cal);
            startSpinner.setDate(date);
            startSpinner.setShowOKButton(true);
            startSpinner.setShowWeekNumbers(true);
            startSpinner.setShowTodayButton(true);
            startSpinner.setShowNoneButton(false);
        }
        return startSpinner;
    }

    public JCheckBox getDelayTimeCheckBox() {
        if (delayTimeCheckBox == null) {
            delayTimeCheckBox = UIFactory.createJCheckBox(I18n.get("ScheduleDialog.Border.StartTimeFrame") + ":");
            // Unticked to match the delay spinner, which starts disabled at 0 minutes.
            delayTimeCheckBox.setSelected(false);
        }
        return delayTimeCheckBox;
    }

    public DateSpinner getDelayTimeSpinner() {
        if (delayTimeSpinner == null) {
            // The two-digit year field shows whole days, so durations range from 00 days 00:00 to
            // 99 days 23:59.
            delayTimeSpinner = UIFactory.createDateSpinner("yy '" + days + "' HH:mm");
            JSpinner.DateEditor durationEditor = (JSpinner.DateEditor) delayTimeSpinner.getEditor();
            String s = ": " + days;
            char[] invalidChars = s.toCharArray();
            // The colon, space and day-label characters of the display are handed to CaretShifter
            // for the editor's text field.
            CaretShifter.createShifter(
                    durationEditor.getTextField(),
                    invalidChars, -1);

            Date date = HumanDate.getTimeByMinutesDayAsYear(DELAY_DEFAULT);
            delayTimeSpinner.setValue(date);
            delayTimeSpinner.setEnabled(false);
        }
        return delayTimeSpinner;
    }

    public JCheckBox getEndTimeCheckBox() {
        if (endTimeCheckBox == null) {
            endTimeCheckBox = UIFactory.createJCheckBox(I18n.get("RunStartPanel.Label.RelLifetime") + ":");
            // Lifetime is on by default, matching the relative and absolute spinners, which both
            // start enabled.
            endTimeCheckBox.setSelected(true);
        }
        return endTimeCheckBox;
    }

    public DateSpinner getEndTimeRelSpinner() {
        if (endTimeRelSpinner == null) {
            endTimeRelSpinner = UIFactory.createDateSpinner("yy '" + days + "' HH:mm");
            JSpinner.DateEditor durationEditor = (JSpinner.DateEditor) endTimeRelSpinner.getEditor();
            String s = ": " + days;
            char[] invalidChars = s.toCharArray();
            CaretShifter.createShifter(
                    durationEditor.getTextField(),
                    invalidChars, -1);

            // Server default lifetime in minutes; null falls back to ENDTIME_PROPOSAL.
            Long lValue = DefaultsAccess.getScheduleLifeTime(getServerConnection());
            if (lValue == null) {
                lValue = ENDTIME_PROPOSAL;
            }

            Date date = HumanDate.getTimeByMinutesDayAsYear(lValue);
            endTimeRelSpinner.setValue(date);
            endTimeRelSpinner.setEnabled(true);
        }
        return endTimeRelSpinner;
    }

    public SepLabel getEndTimeAbsLabel() {
        if (endTimeAbsLabel == null) {
            endTimeAbsLabel = UIFactory.createSepLabel(I18n.get("RunStartPanel.Label.AbsLifetime"));
            endTimeAbsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return endTimeAbsLabel;
    }

    public MinMaxDateSpinnerComboBox getEndTimeAbsSpinner() {
        if (endTimeAbsSpinner == null) {
            endTimeAbsSpinner = UIFactory.createMinMaxDateSpinnerComboBox();
            endTimeAbsSpinner.setTimeDisplayed(true);
            endTimeAbsSpinner.setShowOKButton(true);
            endTimeAbsSpinner.setShowWeekNumbers(true);
            endTimeAbsSpinner.setShowTodayButton(false);
            endTimeAbsSpinner.setShowNoneButton(false);

            Long relEndTimeMinutes = DefaultsAccess
                    .getScheduleLifeTime(getServerConnection());
            if (relEndTimeMinutes == null) {
                relEndTimeMinutes = ENDTIME_PROPOSAL;
            }

            // Calling the getter guarantees the start spinner exists even if this getter runs
            // first.
            Calendar calendar = getStartSpinner().getCalendar();
            Long nowMillis = calendar.getTimeInMillis();
            // Minutes to milliseconds; e.g. a 10:15 start plus 5760 minutes gives 10:15 four days
            // later.
            Long thenMillis = nowMillis + relEndTimeMinutes * 60
                    * 1000;
            // java.sql.Date subclasses java.util.Date and keeps the full millisecond value, so the
            // time of day is kept.
            Date date = new java.sql.Date(thenMillis);

            Calendar cal = Calendar.getInstance();
            if (startSpinner != null && startSpinner.getCalendar() != null) {
                cal = startSpinner.getCalendar();
            }
            // The end may not precede the start, and the maximum keeps start-to-end within what
            // the relative spinner can display.
            endTimeAbsSpinner.setMinDate(cal);
            endTimeAbsSpinner.setMaxDate(calculateMaxEndTime(cal));
            endTimeAbsSpinner.setDate(date);

            endTimeAbsSpinner.setEnabled(true);
        }
        return endTimeAbsSpinner;
    }

    /**
     * Builds a readable lifetime from the relative spinner's text: the day count, then the
     * localized days label, then the time unless it is 00:00. E.g. "04 days 06:00" yields "4 " +
     * label + " 06:00". It reads the field directly, so the spinner must already exist.
     */
    protected String getRelDays() {
        String text = ((JSpinner.DefaultEditor) endTimeRelSpinner.getEditor())
                .getTextField().getText().toLowerCase();

        // Only one leading zero is stripped: "04" becomes "4" and "00" becomes "0".
        if (text.startsWith("0")) {
            text = text.substring(1);
        }
        String time = null;
        if (text.endsWith(" 00:00")) {
            text = text.substring(0, text.length() - text.lastIndexOf(" "));
        } else {
            // The time is the last space-separated token.
            time = text.substring(text.lastIndexOf(" ") + 1);
        }
        String days = null;
        StringBuilder sb = new StringBuilder();
        if (text.contains(" ")) {
            // The day count is the text before the first space; without a space only the label
            // (and time) is appended.
            days = text.substring(0, text.indexOf(" "));
            sb.append(days);
        }
        sb.append(" ");
        sb.append(I18n.get("RunStartPanel.Label.Days"));

        if (StringUtils.isNotBlank(time)) {
            sb.append(" ");
            sb.append(time);
        }

        return sb.toString();
    }

    private SectionHeaderLabel getFollowUpLabel() {
        if (followUpLabel == null) {
            followUpLabel = UIFactory.createSectionHeaderLabel(I18n.get("Label.FollowUp"));
        }
        return followUpLabel;
    }

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = UIFactory.createJScrollPane();
            scrollPane.setViewportView(getFollowUpContent());
        }
        return scrollPane;
    }

    public JTextArea getFollowUpContent() {
        if (followUpContent == null) {
            followUpContent = UIFactory.createJTextArea();
            // Caps the follow-up text at 1024 characters.
            followUpContent.setDocument(new PlainDocument() {

                private static final long serialVersionUID = 8406020756083626215L;

                @Override
                public void insertString(int offs, String str,
                        AttributeSet attributes) throws BadLocationException {
                    int max = 1024;
                    // The check uses the whole current text plus the new string. An insert that
                    // would overflow is dropped entirely, not truncated: with 1000 characters
                    // present, a 30-character paste inserts nothing.
                    if (RunStartPanel.this.followUpContent.getText().length()
                            + str.length() <= max) {
                        super.insertString(offs, str, attributes);
                    }
                }
            });

            followUpContent.setLineWrap(true);
            followUpContent.setEnabled(true);
        }
        return followUpContent;
    }

    /**
     * Uses the fields directly, so the constructor must have run; this proposes a 6-hour delay and
     * enables editing.
     */
    public void selectDelay() {
        Date date = HumanDate.getTimeByMinutesDayAsYear(DELAY_PROPOSAL);
        delayTimeSpinner.setValue(date);
        delayTimeSpinner.setEnabled(true);
    }

    public void deselectDelay() {
        Date date = HumanDate.getTimeByMinutesDayAsYear(DELAY_DEFAULT);
        delayTimeSpinner.setValue(date);
        delayTimeSpinner.setEnabled(false);
    }

    /**
     * Restores the default or proposed lifetime, then recomputes the absolute end from the start
     * so both spinners show the same end.
     */
    public void selectEndTime() {
        Long relEndTimeMinutes = DefaultsAccess
                .getScheduleLifeTime(getServerConnection());
        if (relEndTimeMinutes == null) {
            relEndTimeMinutes = ENDTIME_PROPOSAL;
        }
        Date date = HumanDate.getTimeByMinutesDayAsYear(relEndTimeMinutes);
        endTimeRelSpinner.setValue(date);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(getServerConnection().getAccess().currentTime());
        // The start spinner's calendar wins over server time whenever it exists, so the end is
        // measured from the chosen start.
        if (startSpinner != null && startSpinner.getCalendar() != null) {
            calendar = startSpinner.getCalendar();
        }
        Long startMillis = calendar.getTimeInMillis();
        Long endMillis = startMillis + relEndTimeMinutes * 60
                * 1000;
        Date date2 = new Date(endMillis);
        endTimeAbsSpinner.setDate(date2);
        endTimeAbsSpinner.setMinDate(calendar);
        endTimeAbsLabel.setVisible(true);
        endTimeAbsLabel.setEnabled(true);
        endTimeAbsSpinner.setVisible(true);
        endTimeAbsSpinner.setEnabled(true);
        endTimeRelSpinner.setEnabled(true);
    }

    /**
     * Zeroes the lifetime and hides the absolute end entirely, so getRelEndTimeMinutes returns 0
     * afterwards.
     */
    public void deselectEndTime() {
        Date date = HumanDate.getTimeByMinutesDayAsYear(ENDTIME_DEFAULT);
        endTimeRelSpinner.setValue(date);
        endTimeRelSpinner.setEnabled(false);
        endTimeAbsSpinner.setVisible(false);
        endTimeAbsLabel.setEnabled(false);
        endTimeAbsLabel.setVisible(false);
        endTimeAbsSpinner.setEnabled(false);
    }

    /**
     * Turns a changed absolute end into a duration value for the relative spinner; e.g. start
     * 10:15 and end two days later at 12:45 gives 2*1440+150 = 3030 minutes.
     */
    public Date changedEndTimeAbsSpinner() {
        Date startDate = getStartSpinner().getDate();
        Date endDate = getEndTimeAbsSpinner().getDate();
        Long diffMillis = endDate.getTime() - startDate.getTime();
        // Integer division drops leftover seconds.
        Long diffMinutes = diffMillis / 60000;
        Date date = HumanDate.getTimeByMinutesDayAsYear(diffMinutes);
        return date;
    }

    /**
     * Returns start plus the relative lifetime as the new absolute end. A spinner value before
     * 2000, which would mean negative days, is reset to zero duration.
     */
    public Date changedEndTimeRelSpinner() {
        Calendar startCal = getStartSpinner().getCalendar();
        Long startMillis = startCal.getTimeInMillis();
        Long relEndTimeMinutes = getRelEndTimeMinutes();
        Date relDate = (Date) getEndTimeRelSpinner().getValue();
        if (relDate.getYear() - 100 < 0) {
            relDate = HumanDate.toDate("2000-01-01 00:00");
            getEndTimeRelSpinner().setValue(relDate);
        }
        Long endMillis = startMillis + relEndTimeMinutes * 60
                * 1000;
        Date date = new Date(endMillis);
        return date;
    }

    /**
     * Keeps the lifetime fixed when the start moves; the caller applies the returned end to the
     * absolute spinner.
     */
    public Date changedStartTimeSpinner(Calendar startCal) {
        Long startMillis = startCal.getTimeInMillis();
        Long relEndTimeMinutes = getRelEndTimeMinutes();
        Long endMillis = startMillis + relEndTimeMinutes * 60
                * 1000;
        Date date = new Date(endMillis);
        return date;
    }

    /**
     * Gives the latest allowed absolute end as a new default-zone Calendar, so start-to-end never
     * exceeds the 99-day two-digit field of the relative spinner.
     */
    public Calendar calculateMaxEndTime(Calendar startCal) {
        // 99 days + 23 hours + 59 minutes
        Long startMillis = startCal.getTimeInMillis();
        Long endMillis = startMillis + 8553600000L + 82800000L + 3540000L;
        Date endDate = new Date(endMillis);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        return endCal;
    }

    /**
     * Resets a delay value that has fallen before 2000 (negative days) back to zero duration.
     */
    public void changedDelayTimeSpinner() {
        Date durDate = (Date) getDelayTimeSpinner().getValue();
        if (durDate.getYear() - 100 < 0) {
            durDate = HumanDate.toDate("2000-01-01 00:00");
            getDelayTimeSpinner().setValue(durDate);
        }
    }

    /**
     * Decodes the spinner date: years after 2000 are days, plus hours and minutes; month and day
     * of month are ignored. E.g. 2000-01-01 06:00 gives 0*1440+360 = 360 minutes.
     */
    public Long getDelayTimeMinutes() {
        Date date = (Date) getDelayTimeSpinner().getValue();
        int days = date.getYear() - 100;
        int hours = date.getHours();
        int minutes = date.getMinutes();
        Long duration = days * 24 * 60L + hours * 60L + minutes;
        return duration;
    }

    /**
     * Same decoding as getDelayTimeMinutes; e.g. 2004-01-01 00:00 gives 5760 minutes.
     */
    public Long getRelEndTimeMinutes() {
        Date date = (Date) getEndTimeRelSpinner().getValue();
        int days = date.getYear() - 100;
        int hours = date.getHours();
        int minutes = date.getMinutes();
        Long lifeTime = days * 24 * 60L + hours * 60L + minutes;
        return lifeTime;
    }

    private LocalDBConns getServerConnection() {
        return connection;
    }

    private LabelWithIcon getFollowUpInfo() {
        if (followUpInfo == null) {
            followUpInfo = UIFactory.createLabelWithIcon();
            GridBagLayout gbl_followUpInfo = new GridBagLayout();
            gbl_followUpInfo.columnWidths = new int[] { 0 };
            gbl_followUpInfo.rowHeights = new int[] { 0 };
            gbl_followUpInfo.columnWeights = new double[] { Double.MIN_VALUE };
            gbl_followUpInfo.rowWeights = new double[] { Double.MIN_VALUE };
            followUpInfo.setLayout(gbl_followUpInfo);
            // The tooltip embeds the help URL for the "followup" tag, while a click opens the
            // class's help URL without that tag in an external browser panel.
            final String url = ProgramExecuter.getHelpTagUrl(
                    getClass(),
                    "followup");

            final String message = MessageFormat.format(I18n
                    .get("RunStartPanel.Tooltip.FollowUp"), url);

            followUpInfo.setToolTipText(message);
            followUpInfo.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    DockablePanelFactory.createComponentExternalBrowser(
                            null, null,
                            ProgramExecuter.getHelpTagUrl(RunStartPanel.class), null, (String[]) null);
                }
            });
        }
        return followUpInfo;
    }
}
