/*
 * Spinner for a start time that shows only the time of day and starts at the current moment. A
 * minimum date held in minDate supplies the day for getDate, which merges that day with the hour,
 * minute and second being shown. The Swing Timer handler timer_actionPerformed moves the minimum
 * forward and pushes the shown time up to it whenever the display falls behind.
 */
package de.dorrora.swing;

import com.jidesoft.combobox.DateSpinnerComboBox;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.Timer;

/**
 * Combo box for selecting a start time, ignoring the date.<br> 
 * Defaults to the current time.
 */
public class StartSpinnerComboBox extends DateSpinnerComboBox {

	private static final long serialVersionUID = -4791599550679205512L;
	private int delay = 1000; // Milliseconds
	private Timer timer;
	private final TimeZone defaultTimeZone = TimeZone.getDefault();
	private final Locale defaultLocale = Locale.getDefault();
	/**
	 * Also the source of the day part returned by getDate; initialize sets it, so it is non-null
	 * after construction.
	 */
	private Date minDate;

	public StartSpinnerComboBox() {
		initialize();
	}
	
	private void initialize() {
		this.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.setTimeDisplayed(true);
		this.setButtonVisible(false);
		this.setFormat(DateFormat.getTimeInstance());
		this.setPreferredSize(new Dimension(80, 24));
		// Current time in the default zone and locale, used both as the shown value and as the
		// minimum.
		Date date = Calendar.getInstance(defaultTimeZone, defaultLocale).getTime();
		this.setDate(date);
		this.setMinDate(date);
		
	}
	
	private Timer getTimer() {
		if (timer == null) {
			// The timer calls timer_actionPerformed every delay milliseconds on the Swing event
			// thread.
			timer = new Timer(delay, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					timer_actionPerformed(e);
				}
			});
		}
		return timer;
	}
	/**
	 * Moves minDate forward by one step of calendar field 13. It then compares minDate with the
	 * current moment after its hour, minute and second are replaced by the shown ones. Example:
	 * the minimum becomes 10:00:01 while 10:00:00 is shown, so the display is reset to 10:00:01.
	 */
	protected void timer_actionPerformed(ActionEvent e) {
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(minDate);
		greg.add(13,1);
		setMinDate(greg.getTime());
		Date fullDate = new Date();
		fullDate.setHours(this.getDisplayDate().getHours());
		fullDate.setMinutes(this.getDisplayDate().getMinutes());
		fullDate.setSeconds(this.getDisplayDate().getSeconds());
		// keep the shown time from falling behind the minimum
		if (this.getMinDate().after(fullDate)) {
			this.setDate(this.getMinDate());
		}
		
	}
	
	private Date getDisplayDate() {
		return super.getDate();
	}
	
	@Override
	public Date getDate() {
		// Returns minDate's day with the shown hours, minutes and seconds. For example, a shown
		// 14:05:30 gives minDate's day at 14:05:30, with minDate's milliseconds kept. Working on a
		// clone leaves minDate itself unchanged.
		Date d = (Date) minDate.clone();
		d.setMinutes(this.getDisplayDate().getMinutes());
		d.setSeconds(this.getDisplayDate().getSeconds());
		d.setHours(this.getDisplayDate().getHours());
		return d;
	}
	
	@Override
	public void setDate(Date date) {
		super.setDate(date);
	}

	@SuppressWarnings("unused")
	private Date getDisplayTime() {
		return Calendar.getInstance(defaultTimeZone, defaultLocale).getTime();
	}

	private void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	private Date getMinDate() {
		return minDate;
	}

}
