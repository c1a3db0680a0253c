/*
 * Shows a modal form for one calendar event: a name, a start and an end (each split into a date
 * combo box and an HH:mm time spinner), and an active check box. A caller passes an event to fill,
 * which copies its values into the widgets. OK, Delete and Cancel are routed through SymAction to
 * handlers. OK and Delete read the widgets back into that same event with get; OK then checks that
 * the end lies after the start before handing the event to the owning CalendarDialog to save, and
 * Delete hands it over to delete. Widgets are created lazily by their getters, and fill and get
 * assume the constructor has already built them.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * UI for deleting, editing and creating calendar entries
 */
public class CalendarEventDialog extends JDialog {

    private static final long serialVersionUID = 7968900309250503000L;

    private final JPanel contentPanel = new JPanel();
    private JLabel lblEvent;
    private JTextField tfName;
    private JLabel lblStart;

    /**
     * The date part and the time part of the start live in separate widgets and are joined by
     * dateTime in get; the end uses the same pair.
     */
    private MinMaxDateSpinnerComboBox tfStartDate;
    private DateSpinner tfStartTime;
    private JLabel lblEnd;
    private MinMaxDateSpinnerComboBox tfEndDate;
    private DateSpinner tfEndTime;
    private JCheckBox ckbxActiveFlag;
    private JPanel buttonPane;
    private JButton deleteButton;
    private JButton cancelButton;
    private JButton okButton;
    
    
    
    /**
     * Receives the save and delete calls. It stays null when the no-argument constructor is used,
     * and then no button listeners are attached, so the buttons do nothing.
     */
    private CalendarDialog calendarDialog;

    /**
     * The event shown by the form, set by fill and written back in place by get. get asserts it is
     * not null, so fill must run before OK or Delete is handled.
     */
    protected CalendarEvents calendarEvent;

    /**
     * Create the dialog.
     * 
     * @param calendarDialog
     *            The calendar dialog that saves and deletes the events.
     */
    public CalendarEventDialog(CalendarDialog calendarDialog) {
        // Runs the no-argument constructor first so every widget exists before listeners are
        // attached to the buttons.
        this();
        this.calendarDialog = calendarDialog;
        if (calendarDialog != null) {
            // add button action listeners
            SymAction lSymAction = new SymAction();
            getOkButton().addActionListener(lSymAction);
            getDeleteButton().addActionListener(lSymAction);
            getCancelButton().addActionListener(lSymAction);

        }
    }

    public CalendarEventDialog() {
        setModal(true);
        // Builds the widgets before customInit positions the window and focuses OK.
        init();
        customInit();
    }

    private void init() {
        setTitle(I18n.get("CalendarEventDialog.Title.CalendarEvent"));
        // Initial size and position; customInit may replace them with bounds stored by Placer.
        setBounds(100, 100, 344, 223);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // Absolute positioning: each widget's getter sets its own bounds, so moving or resizing a
        // field means changing those setBounds values.
        contentPanel.setLayout(null);
        contentPanel.add(getLblEvent());
        contentPanel.add(getTfName());
        contentPanel.add(getLblStart());
        contentPanel.add(getStartDateComboBox());
        contentPanel.add(getStartTimeDateSpinner());
        contentPanel.add(getCkbxActiveFlag());
        contentPanel.add(getLblEnd());
        contentPanel.add(getEndDateComboBox());
        contentPanel.add(getEndTimeDateSpinner());
        getContentPane().add(getButtonPane(), BorderLayout.SOUTH);
    }

    private void customInit() {
        // Placer.retrieveBounds reports whether stored bounds were applied; the dialog is centered
        // on screen only when it returns false.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
        // The focus request is queued on the event thread so it runs after the current work rather
        // than while the dialog is still being built.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getOkButton().requestFocus();
            }
        });
    }

    /**
     * Label for the event name.
     */
    public JLabel getLblEvent() {
        // Created on the first call, and later calls return the same instance; each getter below
        // follows this pattern, so init and the listeners share one widget per field.
        if (lblEvent == null) {
            lblEvent = new JLabel();
            lblEvent.setBounds(20, 89, 46, 14);
            lblEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            lblEvent.setText(I18n.get("Label.Event"));
        }
        return lblEvent;
    }

    /**
     * Field for the event name.
     */
    public JTextField getTfName() {
        if (tfName == null) {
            tfName = new JTextField();
            tfName.setBounds(76, 86, 228, 20);
            tfName.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            tfName.setColumns(10);
        }
        return tfName;
    }

    /**
     * Label for the event start.
     */
    public JLabel getLblStart() {
        if (lblStart == null) {
            lblStart = new JLabel();
            lblStart.setBounds(20, 21, 46, 14);
            lblStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            lblStart.setText(I18n.get("Button.Start"));
        }
        return lblStart;
    }

    /**
     * Label for the event end.
     */
    public JLabel getLblEnd() {
        if (lblEnd == null) {
            lblEnd = new JLabel();
            lblEnd.setBounds(20, 53, 46, 14);
            lblEnd.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            lblEnd.setText(I18n.get("Button.End"));
        }
        return lblEnd;
    }

    /**
     * Field for the active flag.
     */
    public JCheckBox getCkbxActiveFlag() {
        if (ckbxActiveFlag == null) {
            ckbxActiveFlag = new JCheckBox();
            ckbxActiveFlag.setText(I18n.get("Column.Active"));
            ckbxActiveFlag.setBounds(76, 113, 228, 23);
        }
        return ckbxActiveFlag;
    }

    /**
     * Disposes the user interface.
     */
    private void doDisposeAction() {
        try {
            // Stores the current bounds for the next retrieveBounds call before closing; any
            // exception from either step is swallowed and not passed on to the Cancel handler.
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Fills the content of the event in currently opened calendar event
     * dialog on the screen.
     * 
     * @param event
     *            The event to be filled in the form.
     * @param showDeleteButton
     *            Ensure possibility to delete an existing event.
     */
    public void fill(CalendarEvents event, boolean showDeleteButton) {
        this.calendarEvent = event;
        // Reads tfName and ckbxActiveFlag directly, relying on init having created them. The event
        // must not be null, since its methods are called before any check.
        tfName.setText(event.getSummary());

        Date start = event.getDateStart();
        // A missing start or end falls back to the current moment, so the date combo shows today.
        start = start != null ? start : new Date();
        Date zeroTime = HumanDate.toDate("00:00");
        getStartDateComboBox().setDate(start);
        // An event with a uuid keeps its stored time of day; any other event gets 00:00 in both
        // time spinners. For a new event with no dates, start and end then both read today 00:00,
        // which validate rejects until one of them is changed.
        if (calendarEvent != null && calendarEvent.getUuid() != null) {
            getStartTimeDateSpinner().setValue(start);
        } else {
            getStartTimeDateSpinner().setValue(zeroTime);
        }

        Date end = event.getDateEnd();
        end = end != null ? end : new Date();
        getEndDateComboBox().setDate(end);
        if (calendarEvent != null && calendarEvent.getUuid() != null) {
            getEndTimeDateSpinner().setValue(end);
        } else {
            getEndTimeDateSpinner().setValue(zeroTime);
        }

        ckbxActiveFlag.setSelected(event.getActive());

        // Delete is shown only when the caller asks for it; even when it is shown,
        // deleteActionPerformed acts only on events with a uuid.
        getDeleteButton().setVisible(showDeleteButton);
    }

    /**
     * Populates the event object with filled calendar event dialog
     * field information.
     * 
     * @return The filled event object from form field.
     */
    protected CalendarEvents get() {
        assert calendarEvent != null;

        // Overwrites the fields of the event passed to fill, so the caller's object changes even
        // when validation later fails.
        calendarEvent.setSummary(tfName.getText());
        
        calendarEvent.setDateStart(dateTime(getStartDateComboBox().getDate(),
                (Date) getStartTimeDateSpinner().getValue()));
        calendarEvent.setDateEnd(dateTime(getEndDateComboBox().getDate(),
                (Date) getEndTimeDateSpinner().getValue()));

        calendarEvent.setActive(ckbxActiveFlag.isSelected());
        // set all day event if the end time has time of day 00:00
        boolean isAllDay = false;
        Date endDate = calendarEvent.getDateEnd();
        if (endDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endDate);
            // An end at exactly midnight marks the event as all day: an end of today 00:00 gives
            // true, while today 00:01 gives false. The spinner shows only hours and minutes, so
            // the seconds and milliseconds come from the Date the spinner holds.
            if (calendar.get(Calendar.HOUR_OF_DAY) == 0 &&
                    calendar.get(Calendar.MINUTE) == 0 &&
                    calendar.get(Calendar.SECOND) == 0 &&
                    calendar.get(Calendar.MILLISECOND) == 0) {
                isAllDay = true;
            }
        }
        calendarEvent.setAllDay(isAllDay);
        return calendarEvent;
    }

    /**
     * Returns the calendar day of date with the time of day of time, both read in the default time
     * zone. For example, date 5 March 14:20 and a time of 09:30 on any day give 5 March 09:30.
     */
    private Date dateTime(Date date, Date time) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(date);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(time);

        calendarA.set(Calendar.HOUR, calendarB.get(Calendar.HOUR));
        // HOUR_OF_DAY is set after HOUR, so the 24-hour value decides the result; setting HOUR
        // alone would keep the AM/PM of date.
        calendarA.set(Calendar.HOUR_OF_DAY, calendarB.get(Calendar.HOUR_OF_DAY));
        calendarA.set(Calendar.MINUTE, calendarB.get(Calendar.MINUTE));
        calendarA.set(Calendar.SECOND, calendarB.get(Calendar.SECOND));
        calendarA.set(Calendar.MILLISECOND, calendarB.get(Calendar.MILLISECOND));

        return calendarA.getTime();
    }

    /**
     * Combo box for the event start date to select.
     */
    public MinMaxDateSpinnerComboBox getStartDateComboBox() {
        if (tfStartDate == null) {
            tfStartDate = new MinMaxDateSpinnerComboBox();
            tfStartDate.setBounds(76, 18, 117, 23);
            tfStartDate.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            tfStartDate.setEditable(true);
            // The popup offers OK, today and week numbers, but no none button, so the user cannot
            // clear the date from the popup.
            tfStartDate.setShowOKButton(true);
            tfStartDate.setShowWeekNumbers(true);
            tfStartDate.setShowTodayButton(true);
            tfStartDate.setShowNoneButton(false);
            
        }
        return tfStartDate;
    }

    /**
     * Combo box for the event end date to select.
     */
    public MinMaxDateSpinnerComboBox getEndDateComboBox() {
        if (tfEndDate == null) {
            tfEndDate = new MinMaxDateSpinnerComboBox();
            tfEndDate.setBounds(76, 50, 117, 23);
            tfEndDate.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            tfEndDate.setEditable(true);
            tfEndDate.setShowOKButton(true);
            tfEndDate.setShowWeekNumbers(true);
            tfEndDate.setShowTodayButton(true);
            tfEndDate.setShowNoneButton(false);            
        }
        return tfEndDate;
    }

    /**
     * Spinner for the event start time.
     */
    public DateSpinner getStartTimeDateSpinner() {
        if (tfStartTime == null) {
            // The HH:mm pattern shows a 24-hour time; the spinner value is a full Date, of which
            // dateTime uses only the time-of-day fields.
            tfStartTime = new DateSpinner("HH:mm");
            tfStartTime.setBounds(213, 18, 91, 23);
            tfStartTime.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return tfStartTime;
    }

    /**
     * Spinner for the event end time.
     */
    public DateSpinner getEndTimeDateSpinner() {
        if (tfEndTime == null) {
            tfEndTime = new DateSpinner("HH:mm");
            tfEndTime.setBounds(213, 50, 91, 23);
            tfEndTime.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return tfEndTime;
    }

    public JPanel getButtonPane() {
        if (buttonPane == null) {
            buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttonPane.add(getOkButton());
            buttonPane.add(getDeleteButton());
            buttonPane.add(getCancelButton());
        }
        return buttonPane;
    }

    /**
     * Button for deleting an event.
     */
    public JButton getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new JButton();
            deleteButton.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            deleteButton.setText(I18n.get("Button.Delete"));
        }
        return deleteButton;
    }

    /**
     * Button for closing the dialog.
     */
    public JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            cancelButton.setText(I18n.get("Button.Cancel"));
        }
        return cancelButton;
    }

    /**
     * Button for saving the event.
     */
    public JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            okButton.setText(I18n.get("Button.Ok"));
            // Makes OK the root pane's default button, so pressing Enter in the dialog triggers
            // the OK handler.
            getRootPane().setDefaultButton(okButton);
        }
        return okButton;
    }

    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // show wait cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            Object object = event.getSource();

            // Compares by identity against the lazily created buttons, which are the same
            // instances the listener was added to.
            if (object == getOkButton()) {
                okActionPerformed(event);
            } else if (object == getCancelButton()) {
                cancelActionPerformed(event);
            } else if (object == getDeleteButton()) {
                deleteActionPerformed(event);
            }

            // restore default cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Method associated with OK event.
     */
    private void okActionPerformed(ActionEvent event) {
        // On success the dialog is only hidden, not disposed, and its bounds are not saved as they
        // are on Cancel. On failure it stays open with the edited values.
        CalendarEvents events = get(); // builds object from form values
        boolean isValid = validate(events);
        if (isValid) {
            calendarDialog.save(calendarDialog.getCalendar(), events);
            setVisible(false);
        }
    }

    protected boolean validate(CalendarEvents event) {
        // validate start and end date
        if (!checkStartEndDate(event.getDateStart(), event.getDateEnd())) {
            // Shows an information message over the dialog's owner and returns false, which leaves
            // the form open for correction.
            JXOptionPane.showMessageDialog(getOwner(),
                    I18n.get("CalendarEventDialog.Dialog.PleaseChangeTimeSlot"),
                    I18n.get("CalendarEventDialog.WrongStartEndTime"), JXOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Validate the start and end date for the entry.
     * 
     * @param dateStart
     *            The start date of the event.
     * @param dateEnd
     *            The end date of the event.
     * @return <code>true</code> if the dates are plausible (i.e. dateEnd >
     *         dateStart), else <code>false</code>.
     */
    private boolean checkStartEndDate(Date dateStart, Date dateEnd) {
        // Strict comparison: an end equal to the start, such as both at today 00:00, counts as
        // implausible, and so does any end before the start.
        if ((dateEnd.getTime() - dateStart.getTime()) > 0) {
            return true;
        }
        return false;
    }

    public void cancelActionPerformed(ActionEvent event) {
        // Closes without calling get, so the event keeps the values it had from fill and nothing
        // is passed to CalendarDialog.
        doDisposeAction();
    }

    /**
     * Method associated with Delete event.
     */
    public void deleteActionPerformed(ActionEvent event) {
        CalendarEvents events = get(); // builds object from form values
        // Only an event with a uuid is deleted; for any other event nothing happens and the dialog
        // stays open. get runs first, so the form values are written into the event before delete
        // receives it.
        if (events.getUuid() != null) {
            calendarDialog.delete(events);
            setVisible(false);
        }
    }

}
