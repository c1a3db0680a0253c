/*
 * Shows a time-only spinner that starts at the current time and keeps a separate minimum date, so
 * getDate returns the minimum's calendar day joined with the time the user sees. When the Swing
 * timer runs, each tick moves the minimum forward one second and pulls the displayed time up to it
 * whenever the shown time of day falls behind. The minimum starts as the construction instant and
 * is shared by the tick handler and getDate.
 */
package de.dorrora.swing;

import com.jidesoft.combobox.DateSpinnerComboBox;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.Timer;

public class StartSpinnerComboBox extends DateSpinnerComboBox {
	private static final long serialVersionUID = -4791599550679205512L;
	private int delay = 1000;
	private Timer timer;
	private final TimeZone defaultTimeZone = TimeZone.getDefault();
	private final Locale defaultLocale = Locale.getDefault();

	private Date minDate;

	public StartSpinnerComboBox() {
		super();
		initialize();
	}

	private void initialize() {
		this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		this.setTimeDisplayed(true);
		this.setButtonVisible(false);
		this.setFormat(DateFormat.getTimeInstance());
		this.setPreferredSize(new Dimension(80, 24));
		final Date date = Calendar.getInstance(defaultTimeZone, defaultLocale).getTime();
		this.setDate(date);
		this.setMinDate(date);
	}

	private Timer getTimer() {
		if (timer == null) {
			timer = new Timer(delay, new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					timer_actionPerformed(e);
				}
			});
		}
		return timer;
	}

	/**
	 * Example: a minimum of 10:00:05 becomes 10:00:06; a displayed 10:00:00 placed on today's date
	 * is then earlier, so the display jumps to 10:00:06.
	 */
	protected void timer_actionPerformed(final java.awt.event.ActionEvent e) {
		final GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(minDate);
		greg.add(Calendar.SECOND, 1);
		this.setMinDate(greg.getTime());
		// The displayed time of day is moved onto today's date, so the comparison ignores whatever
		// day the spinner holds.
		final Date fullDate = new Date();
		fullDate.setHours(this.getDisplayDate().getHours());
		fullDate.setMinutes(this.getDisplayDate().getMinutes());
		fullDate.setSeconds(this.getDisplayDate().getSeconds());
		if (this.getMinDate().after(fullDate)) {
			this.setDate(this.getMinDate());
		}
	}

	private Date getDisplayDate() {
		return super.getDate();
	}

	@Override
	public Date getDate() {
		// Cloning leaves minDate unchanged, and only hour, minute and second come from the
		// display: a minimum at 10:00:05 and a display of 11:30:00 give the minimum's day at
		// 11:30:00.
		final Date d = (Date) minDate.clone();
		d.setMinutes(this.getDisplayDate().getMinutes());
		d.setSeconds(this.getDisplayDate().getSeconds());
		d.setHours(this.getDisplayDate().getHours());
		return d;
	}

	@Override
	public void setDate(final Date date) {
		super.setDate(date);
	}

	private Date getDisplayTime() {
		return Calendar.getInstance(defaultTimeZone, defaultLocale).getTime();
	}

	private void setMinDate(final Date minDate) {
		this.minDate = minDate;
	}

	private Date getMinDate() {
		return minDate;
	}

}
