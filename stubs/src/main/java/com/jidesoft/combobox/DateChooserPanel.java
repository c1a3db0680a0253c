// Stand-in for JIDE's commercial com.jidesoft.combobox.DateChooserPanel: a month view to pick days. The days are painted on
// the panel itself (so mouse listeners added to the panel see the clicks); arrows switch the month; optional buttons pick
// today, no date or confirm; with the time shown a spinner sets the time of day.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class DateChooserPanel extends PopupPanel {

    private final DateModel dateModel;
    private DateSelectionModel selectionModel;
    private final DateSelectionListener repainter = e -> repaint();
    private final Calendar displayed = Calendar.getInstance();
    private int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    private boolean showWeekNumbers;
    private boolean showNoneButton = true;
    private boolean showOKButton;
    private boolean showTodayButton = true;
    private boolean timeDisplayed;
    private boolean popupMode;
    private Date anchor;

    private final JLabel title = new JLabel("", SwingConstants.CENTER);
    private final JPanel header = new JPanel(new BorderLayout());
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 2));
    private JSpinner timeSpinner;

    public DateChooserPanel(DateModel dateModel) {
        super(new BorderLayout());
        this.dateModel = dateModel != null ? dateModel : new DefaultDateModel();
        setSelectionModel(new DefaultDateSelectionModel());
        displayed.set(Calendar.DAY_OF_MONTH, 1);
        JButton prev = new JButton("<");
        prev.setMargin(new java.awt.Insets(0, 4, 0, 4));
        prev.addActionListener(e -> shiftMonth(-1));
        JButton next = new JButton(">");
        next.setMargin(new java.awt.Insets(0, 4, 0, 4));
        next.addActionListener(e -> shiftMonth(1));
        header.add(prev, BorderLayout.WEST);
        header.add(title, BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        add(header, BorderLayout.NORTH);
        add(buttons, BorderLayout.SOUTH);
        setBackground(UIManager.getColor("List.background"));
        MouseAdapter clicks = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Date day = dayAt(e.getX(), e.getY());
                if (day != null) {
                    clicked(day, e.isShiftDown(), e.isControlDown());
                }
            }
        };
        addMouseListener(clicks);
        updateTitle();
        updateButtons();
    }

    public DateModel getDateModel() {
        return dateModel;
    }

    public DateSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void setSelectionModel(DateSelectionModel selectionModel) {
        if (this.selectionModel != null) {
            this.selectionModel.removeDateSelectionListener(repainter);
        }
        this.selectionModel = selectionModel;
        selectionModel.addDateSelectionListener(repainter);
        repaint();
    }

    public Date getSelectedDate() {
        return selectionModel.getSelectedDate();
    }

    public void setSelectedCalendar(Calendar calendar) {
        selectionModel.setSelectedDate(calendar == null ? null : calendar.getTime());
        if (calendar != null) {
            setDisplayedMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        }
    }

    /** Shows the month (0 based) of the year. */
    public void setDisplayedMonth(int year, int month) {
        displayed.clear();
        displayed.set(year, month, 1);
        updateTitle();
        repaint();
        firePropertyChange("displayedMonth", null, displayed.getTime());
    }

    public Calendar getDisplayedMonth() {
        return (Calendar) displayed.clone();
    }

    private void shiftMonth(int delta) {
        Calendar c = (Calendar) displayed.clone();
        c.add(Calendar.MONTH, delta);
        setDisplayedMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }

    private void updateTitle() {
        title.setText(new SimpleDateFormat("MMMM yyyy").format(displayed.getTime()));
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        repaint();
    }

    public void setShowWeekNumbers(boolean showWeekNumbers) {
        this.showWeekNumbers = showWeekNumbers;
        revalidate();
        repaint();
    }

    public void setShowNoneButton(boolean showNoneButton) {
        this.showNoneButton = showNoneButton;
        updateButtons();
    }

    public void setShowOKButton(boolean showOKButton) {
        this.showOKButton = showOKButton;
        updateButtons();
    }

    public void setShowTodayButton(boolean showTodayButton) {
        this.showTodayButton = showTodayButton;
        updateButtons();
    }

    /** Shows a spinner for the time of day; a picked day then needs OK. */
    public void setTimeDisplayed(boolean timeDisplayed) {
        this.timeDisplayed = timeDisplayed;
        updateButtons();
    }

    /** In a combo box pop-up a click on a day picks it. */
    void setPopupMode(boolean popupMode) {
        this.popupMode = popupMode;
    }

    private void updateButtons() {
        buttons.removeAll();
        if (timeDisplayed) {
            if (timeSpinner == null) {
                timeSpinner = new JSpinner(new SpinnerDateModel());
                timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm:ss"));
            }
            buttons.add(timeSpinner);
        }
        if (showTodayButton) {
            JButton today = new JButton(text("DateChooserPanel.today", "Today"));
            today.addActionListener(e -> {
                Date now = new Date();
                setDisplayedMonth(year(now), month(now));
                selectionModel.setSelectedDate(now);
                if (popupMode && !timeDisplayed) {
                    setSelectedObject(now);
                }
            });
            buttons.add(today);
        }
        if (showNoneButton) {
            JButton none = new JButton(text("DateChooserPanel.none", "None"));
            none.addActionListener(e -> {
                selectionModel.clearSelection();
                if (popupMode) {
                    setSelectedObject(null);
                }
            });
            buttons.add(none);
        }
        if (showOKButton || timeDisplayed && popupMode) {
            JButton ok = new JButton(text("OptionPane.okButtonText", "OK"));
            ok.addActionListener(e -> {
                if (popupMode) {
                    setSelectedObject(withTime(selectionModel.getSelectedDate()));
                }
            });
            buttons.add(ok);
        }
        buttons.setVisible(buttons.getComponentCount() > 0);
        revalidate();
        repaint();
    }

    private static String text(String key, String fallback) {
        String s = UIManager.getString(key);
        return s != null ? s : fallback;
    }

    private Date withTime(Date day) {
        if (day == null || timeSpinner == null || !timeDisplayed) {
            return day;
        }
        Calendar d = Calendar.getInstance();
        d.setTime(day);
        Calendar t = Calendar.getInstance();
        t.setTime((Date) timeSpinner.getValue());
        d.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
        d.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        d.set(Calendar.SECOND, t.get(Calendar.SECOND));
        return d.getTime();
    }

    @Override
    protected void showSelectedObject(Object selected) {
        super.showSelectedObject(selected);
        Date d = selected instanceof Calendar ? ((Calendar) selected).getTime() : selected instanceof Date ? (Date) selected : null;
        if (d != null) {
            selectionModel.setSelectedDate(d);
            setDisplayedMonth(year(d), month(d));
            if (timeSpinner != null) {
                timeSpinner.setValue(d);
            }
        }
    }

    private static int year(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.YEAR);
    }

    private static int month(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.MONTH);
    }

    private void clicked(Date day, boolean shift, boolean control) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        if (!dateModel.isValidDate(c)) {
            return;
        }
        int mode = selectionModel.getSelectionMode();
        if (mode != ListSelectionModel.SINGLE_SELECTION && shift && anchor != null) {
            selectionModel.addSelectionInterval(anchor, day);
        }
        else if (mode == ListSelectionModel.SINGLE_SELECTION) {
            selectionModel.setSelectedDate(day);
            anchor = day;
        }
        else if (control && selectionModel.isSelectedDate(day)) {
            selectionModel.removeSelectionInterval(day, day);
        }
        else {
            selectionModel.setSelectionInterval(day, day);
            anchor = day;
        }
        if (popupMode && !timeDisplayed && !showOKButton) {
            setSelectedObject(day);
        }
    }

    // ---- the day grid

    private Rectangle gridArea() {
        int top = header.getY() + header.getHeight();
        int bottom = buttons.isVisible() ? buttons.getY() : getHeight();
        return new Rectangle(0, top, getWidth(), Math.max(0, bottom - top));
    }

    private int columns() {
        return showWeekNumbers ? 8 : 7;
    }

    private Calendar firstShown() {
        Calendar c = (Calendar) displayed.clone();
        int offset = (c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        c.add(Calendar.DATE, -offset);
        return c;
    }

    private Date dayAt(int x, int y) {
        Rectangle area = gridArea();
        int cw = area.width / columns();
        int ch = area.height / 7;
        if (cw <= 0 || ch <= 0 || !area.contains(x, y)) {
            return null;
        }
        int col = (x - area.x) / cw - (showWeekNumbers ? 1 : 0);
        int row = (y - area.y) / ch - 1;
        if (col < 0 || col > 6 || row < 0 || row > 5) {
            return null;
        }
        Calendar c = firstShown();
        c.add(Calendar.DATE, row * 7 + col);
        return c.get(Calendar.MONTH) == displayed.get(Calendar.MONTH) ? c.getTime() : null;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        int cw = fm.stringWidth("000") + 6;
        int ch = fm.getHeight() + 4;
        Dimension h = header.getPreferredSize();
        Dimension b = buttons.isVisible() ? buttons.getPreferredSize() : new Dimension();
        return new Dimension(Math.max(Math.max(h.width, b.width), cw * columns()) + 4, h.height + b.height + ch * 7 + 4);
    }

    @Override
    public Dimension getActualPreferredSize() {
        return getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle area = gridArea();
        int cols = columns();
        int cw = area.width / cols;
        int ch = area.height / 7;
        if (cw <= 0 || ch <= 0) {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int x0 = area.x + (showWeekNumbers ? cw : 0);
        g.setColor(UIManager.getColor("Label.disabledForeground") != null ? UIManager.getColor("Label.disabledForeground") : Color.GRAY);
        for (int i = 0; i < 7; i++) {
            String n = names[(firstDayOfWeek - 1 + i) % 7 + 1];
            n = n.length() > 2 ? n.substring(0, 2) : n;
            g.drawString(n, x0 + i * cw + (cw - fm.stringWidth(n)) / 2, area.y + (ch + fm.getAscent()) / 2 - 1);
        }
        Calendar c = firstShown();
        Calendar today = Calendar.getInstance();
        Color selBg = UIManager.getColor("List.selectionBackground") != null ? UIManager.getColor("List.selectionBackground") : new Color(0x3875D7);
        Color selFg = UIManager.getColor("List.selectionForeground") != null ? UIManager.getColor("List.selectionForeground") : Color.WHITE;
        for (int row = 0; row < 6; row++) {
            int y = area.y + (row + 1) * ch;
            if (showWeekNumbers) {
                g.setColor(Color.GRAY);
                String w = String.valueOf(c.get(Calendar.WEEK_OF_YEAR));
                g.drawString(w, area.x + (cw - fm.stringWidth(w)) / 2, y + (ch + fm.getAscent()) / 2 - 1);
            }
            for (int col = 0; col < 7; col++) {
                if (c.get(Calendar.MONTH) == displayed.get(Calendar.MONTH)) {
                    int x = x0 + col * cw;
                    String d = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                    boolean valid = dateModel.isValidDate(c);
                    boolean selected = selectionModel.isSelectedDate(c.getTime());
                    if (selected) {
                        g.setColor(selBg);
                        g.fillRect(x + 1, y + 1, cw - 2, ch - 2);
                    }
                    if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                        g.setColor(Color.RED);
                        g.drawRect(x + 1, y + 1, cw - 3, ch - 3);
                    }
                    g.setColor(!valid ? Color.LIGHT_GRAY : selected ? selFg : getForeground());
                    g.drawString(d, x + (cw - fm.stringWidth(d)) / 2, y + (ch + fm.getAscent()) / 2 - 1);
                }
                c.add(Calendar.DATE, 1);
            }
        }
    }
}
