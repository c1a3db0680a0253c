// Stand-in for JIDE's commercial com.jidesoft.combobox.DefaultDateSelectionModel: the selected days of a date chooser, kept
// as a sorted set of days.
package com.jidesoft.combobox;

import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;

public class DefaultDateSelectionModel implements DateSelectionModel {

    private final TreeSet<Date> selected = new TreeSet<>();
    private Date lead;
    private int selectionMode = ListSelectionModel.SINGLE_SELECTION;
    private final EventListenerList listeners = new EventListenerList();

    static Date startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Override
    public Date getSelectedDate() {
        return lead != null ? lead : selected.isEmpty() ? null : selected.first();
    }

    @Override
    public Date[] getSelectedDates() {
        return selected.toArray(new Date[0]);
    }

    @Override
    public void setSelectedDate(Date date) {
        selected.clear();
        lead = null;
        if (date != null) {
            selected.add(startOfDay(date));
            lead = date;
        }
        fire();
    }

    @Override
    public void setSelectionInterval(Date start, Date end) {
        selected.clear();
        addSelectionInterval(start, end);
    }

    @Override
    public void addSelectionInterval(Date start, Date end) {
        if (start == null) {
            return;
        }
        if (selectionMode == ListSelectionModel.SINGLE_SELECTION) {
            selected.clear();
            end = start;
        }
        else if (selectionMode == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            selected.clear();
        }
        Date from = startOfDay(end == null || start.before(end) ? start : end);
        Date to = startOfDay(end == null || start.before(end) ? (end == null ? start : end) : start);
        Calendar c = Calendar.getInstance();
        for (c.setTime(from); !c.getTime().after(to); c.add(Calendar.DATE, 1)) {
            selected.add(c.getTime());
        }
        lead = start;
        fire();
    }

    @Override
    public void removeSelectionInterval(Date start, Date end) {
        if (start == null) {
            return;
        }
        Date from = startOfDay(end == null || start.before(end) ? start : end);
        Date to = startOfDay(end == null || start.before(end) ? (end == null ? start : end) : start);
        selected.removeIf(d -> !d.before(from) && !d.after(to));
        if (lead != null && !isSelectedDate(lead)) {
            lead = null;
        }
        fire();
    }

    @Override
    public void clearSelection() {
        selected.clear();
        lead = null;
        fire();
    }

    @Override
    public boolean isSelectedDate(Date date) {
        return date != null && selected.contains(startOfDay(date));
    }

    @Override
    public int getSelectionMode() {
        return selectionMode;
    }

    @Override
    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public void addDateSelectionListener(DateSelectionListener l) {
        listeners.add(DateSelectionListener.class, l);
    }

    @Override
    public void removeDateSelectionListener(DateSelectionListener l) {
        listeners.remove(DateSelectionListener.class, l);
    }

    protected void fire() {
        DateSelectionEvent e = new DateSelectionEvent(this);
        for (DateSelectionListener l : listeners.getListeners(DateSelectionListener.class)) {
            l.valueChanged(e);
        }
    }
}
