// Stand-in for JIDE's commercial com.jidesoft.combobox.DefaultDateModel: the settings of a date chooser.
package com.jidesoft.combobox;

import java.text.DateFormat;
import java.util.Calendar;

public class DefaultDateModel implements DateModel {

    private Calendar minDate;
    private Calendar maxDate;
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

    public DefaultDateModel() {
    }

    @Override
    public Calendar getMinDate() {
        return minDate;
    }

    @Override
    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    @Override
    public Calendar getMaxDate() {
        return maxDate;
    }

    @Override
    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    @Override
    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    private static int day(Calendar c) {
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public boolean isValidDate(Calendar day) {
        return (minDate == null || day(day) >= day(minDate)) && (maxDate == null || day(day) <= day(maxDate));
    }
}
