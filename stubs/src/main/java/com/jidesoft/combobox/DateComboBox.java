// Stand-in for JIDE's commercial com.jidesoft.combobox.DateComboBox: a combo box that picks a date (its selected item) from a
// month view; the field shows the date in its format and takes typed dates.
package com.jidesoft.combobox;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;

public class DateComboBox extends AbstractComboBox {

    private final DateModel dateModel;
    private DateFormat format;
    private boolean timeDisplayed;
    private boolean showNoneButton = true;
    private boolean showOKButton;
    private boolean showTodayButton = true;
    private boolean showWeekNumbers;
    private int focusLostBehavior = JFormattedTextField.COMMIT_OR_REVERT;

    public DateComboBox() {
        this(new DefaultDateModel());
    }

    public DateComboBox(DateModel dateModel) {
        super(DROPDOWN);
        this.dateModel = dateModel;
        setType(Date.class);
        initComponent();
        // the model is read through its getter from the start, so a subclass that adjusts it there sees it at once
        getDateModel();
    }

    public DateModel getDateModel() {
        return dateModel;
    }

    public Date getDate() {
        Object o = getSelectedItem();
        return o instanceof Calendar ? ((Calendar) o).getTime() : o instanceof Date ? (Date) o : null;
    }

    public void setDate(Date date) {
        setSelectedItem(date);
    }

    public Calendar getCalendar() {
        Date d = getDate();
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    public void setCalendar(Calendar calendar) {
        setSelectedItem(calendar == null ? null : calendar.getTime());
    }

    /** The format of the date in the field. */
    public void setFormat(DateFormat format) {
        this.format = format;
        setSelectedItem(getSelectedItem(), false);
    }

    public void setTimeDisplayed(boolean timeDisplayed) {
        this.timeDisplayed = timeDisplayed;
        setSelectedItem(getSelectedItem(), false);
    }

    public void setShowNoneButton(boolean showNoneButton) {
        this.showNoneButton = showNoneButton;
    }

    public void setShowOKButton(boolean showOKButton) {
        this.showOKButton = showOKButton;
    }

    public void setShowTodayButton(boolean showTodayButton) {
        this.showTodayButton = showTodayButton;
    }

    public void setShowWeekNumbers(boolean showWeekNumbers) {
        this.showWeekNumbers = showWeekNumbers;
    }

    /** What focus loss does with typed text, as in JFormattedTextField: commit, commit or revert, revert or keep it. */
    public void setFocusLostBehavior(int focusLostBehavior) {
        this.focusLostBehavior = focusLostBehavior;
    }

    private DateFormat shownFormat() {
        if (format != null) {
            return format;
        }
        if (timeDisplayed) {
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        }
        return getDateModel().getDateFormat() != null ? getDateModel().getDateFormat() : DateFormat.getDateInstance(DateFormat.SHORT);
    }

    @Override
    protected String toText(Object value) {
        if (value instanceof Calendar) {
            value = ((Calendar) value).getTime();
        }
        return value instanceof Date ? shownFormat().format((Date) value) : super.toText(value);
    }

    @Override
    protected Object fromText(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            Date d = shownFormat().parse(text.trim());
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return getDateModel().isValidDate(c) ? d : getSelectedItem();
        }
        catch (ParseException e) {
            return focusLostBehavior == JFormattedTextField.PERSIST ? null : getSelectedItem();
        }
    }

    @Override
    public PopupPanel createPopupComponent() {
        DateChooserPanel panel = new DateChooserPanel(getDateModel());
        panel.setPopupMode(true);
        panel.setShowNoneButton(showNoneButton);
        panel.setShowOKButton(showOKButton);
        panel.setShowTodayButton(showTodayButton);
        panel.setShowWeekNumbers(showWeekNumbers);
        panel.setTimeDisplayed(timeDisplayed);
        return panel;
    }
}
