package CalendarBean;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXMonthView;

/**
 * The calendar bean of the client's calendar dialogs: a month to pick a day in, with the
 * JTodayChooser below it. The picked day (or today) becomes the calendar, and each change of it is
 * fired as the property "calendar" with the new Calendar.
 */
public class JCalendar extends JPanel {
	private static final long serialVersionUID = 1L;

	private Calendar calendar = new GregorianCalendar();
	private final JXMonthView monthView = new JXMonthView();
	private final JTodayChooser todayChooser = new JTodayChooser();

	public JCalendar() {
		super(new BorderLayout());
		monthView.setTraversable(true);
		add(monthView, BorderLayout.CENTER);
		add(todayChooser, BorderLayout.SOUTH);
		monthView.addActionListener(e -> {
			Date day = monthView.getSelectionDate();
			if (day != null) {
				Calendar picked = new GregorianCalendar();
				picked.setTime(day);
				setCalendar(picked);
			}
		});
		todayChooser.addPropertyChangeListener("today", e -> setCalendar(new GregorianCalendar()));
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		Calendar old = this.calendar;
		this.calendar = calendar;
		monthView.setSelectionDate(calendar.getTime());
		monthView.ensureDateVisible(calendar.getTime());
		firePropertyChange("calendar", old, calendar);
	}
}
