// Stand-in for JIDE's commercial com.jidesoft.combobox.DateModel: the settings of a date chooser: the earliest and latest
// date that may be picked and the format of dates.
package com.jidesoft.combobox;

import java.text.DateFormat;
import java.util.Calendar;

public interface DateModel {

    Calendar getMinDate();

    void setMinDate(Calendar minDate);

    Calendar getMaxDate();

    void setMaxDate(Calendar maxDate);

    DateFormat getDateFormat();

    void setDateFormat(DateFormat format);

    /** Whether the day lies between the earliest and latest date. */
    boolean isValidDate(Calendar day);
}
