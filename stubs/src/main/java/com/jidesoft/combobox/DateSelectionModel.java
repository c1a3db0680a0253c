// Stand-in for JIDE's commercial com.jidesoft.combobox.DateSelectionModel: the selected days of a date chooser, in the
// selection modes of ListSelectionModel.
package com.jidesoft.combobox;

import java.util.Date;

public interface DateSelectionModel {

    Date getSelectedDate();

    Date[] getSelectedDates();

    void setSelectedDate(Date date);

    void setSelectionInterval(Date start, Date end);

    void addSelectionInterval(Date start, Date end);

    void removeSelectionInterval(Date start, Date end);

    void clearSelection();

    boolean isSelectedDate(Date date);

    int getSelectionMode();

    void setSelectionMode(int mode);

    void addDateSelectionListener(DateSelectionListener l);

    void removeDateSelectionListener(DateSelectionListener l);
}
