// Stand-in for JIDE's commercial com.jidesoft.combobox.CalendarViewer: shows several months side by side (a grid of date
// chooser panels sharing one selection model); switching the month in one panel moves all of them.
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Calendar;

import javax.swing.JPanel;

public class CalendarViewer extends JPanel {

    private final DateModel dateModel;
    private DateSelectionModel selectionModel = new DefaultDateSelectionModel();
    private Dimension calendarDimension = new Dimension(1, 1);
    private DateChooserPanel[] panels = new DateChooserPanel[0];
    private int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    private int year;
    private int month;
    private boolean moving;

    public CalendarViewer(DateModel dateModel) {
        this.dateModel = dateModel != null ? dateModel : new DefaultDateModel();
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        build();
    }

    /** The number of months: width across, height down. */
    public void setCalendarDimension(Dimension calendarDimension) {
        this.calendarDimension = calendarDimension;
        build();
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        for (DateChooserPanel p : panels) {
            p.setFirstDayOfWeek(firstDayOfWeek);
        }
    }

    public void setSelectionModel(DateSelectionModel selectionModel) {
        this.selectionModel = selectionModel;
        for (DateChooserPanel p : panels) {
            p.setSelectionModel(selectionModel);
        }
    }

    public DateChooserPanel[] getDateChooserPanels() {
        return panels.clone();
    }

    /** Shows the month (0 based) of the year in the first panel and the following months in the others. */
    public void setDisplayedMonth(int year, int month) {
        this.year = year;
        this.month = month;
        moving = true;
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, 1);
            for (DateChooserPanel p : panels) {
                p.setDisplayedMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
                c.add(Calendar.MONTH, 1);
            }
        }
        finally {
            moving = false;
        }
    }

    private void build() {
        removeAll();
        int cols = Math.max(1, calendarDimension.width);
        int rows = Math.max(1, calendarDimension.height);
        setLayout(new GridLayout(rows, cols, 4, 4));
        panels = new DateChooserPanel[rows * cols];
        for (int i = 0; i < panels.length; i++) {
            DateChooserPanel p = new DateChooserPanel(dateModel);
            p.setShowNoneButton(false);
            p.setShowTodayButton(false);
            p.setFirstDayOfWeek(firstDayOfWeek);
            p.setSelectionModel(selectionModel);
            int index = i;
            p.addPropertyChangeListener("displayedMonth", e -> {
                if (!moving) {
                    Calendar c = p.getDisplayedMonth();
                    c.add(Calendar.MONTH, -index);
                    setDisplayedMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
                }
            });
            panels[i] = p;
            add(p);
        }
        setDisplayedMonth(year, month);
        revalidate();
        repaint();
    }
}
