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

/*
 * Erweitert SpinnerComboBox um das eingestellte Datum fest im Speinner zu hinterlegen und nur h, m, s zu ändern.
 * Das Datum kann mittels eines Timers synchronisiert werden.
 * */
public class StartSpinnerComboBox extends DateSpinnerComboBox{

	private static final long serialVersionUID = -4791599550679205512L;
	// Wait one second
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
        setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        setTimeDisplayed(true);
        setButtonVisible(false);
        setFormat(DateFormat.getTimeInstance());
        setPreferredSize(new Dimension(80, 24));
        // Nimmt die jetzige Systemzeit und zeigt diese im Spinner an
        Date date = Calendar.getInstance(defaultTimeZone, defaultLocale).getTime();
        setDate(date);
        setMinDate(date);
    	// minDate must be set before the timer starts, because every tick and getDate read it.
    	getTimer().start();
    }

    private Timer getTimer(){
    	if (timer == null){
    		// Fires every delay milliseconds on the Swing event thread until it is stopped.
    		timer = new Timer(delay, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					timer_actionPerformed(e);
				}
			});
    	}
    	return timer;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        getTimer().start();
    }

    @Override
    public void removeNotify() {
        getTimer().stop();
        super.removeNotify();
    }

	/**
     * setzt den minimalen Wert im Spinner eine Sekunde weiter und hebt den
     * angezeigten Wert auf diesen an, falls er davor liegt.
     * 
     * @param e evt
     */
    protected void timer_actionPerformed(ActionEvent e) {
    	// Example: minDate moves from 10:00:05 to 10:00:06. If the display shows 09:59:00, the
    	// display is earlier, so it is raised to 10:00:06.
    	GregorianCalendar greg = new GregorianCalendar();
    	greg.setTime(minDate);
    	greg.add(Calendar.SECOND, 1);
    	setMinDate(greg.getTime());
    	// Date zum vergleichen mit minDate
    	Date fullDate = new Date();
    	fullDate.setHours(getDisplayDate().getHours());
    	fullDate.setMinutes(getDisplayDate().getMinutes());
    	fullDate.setSeconds(getDisplayDate().getSeconds());
    	if(getMinDate().after(fullDate)){
        	setDate(getMinDate());
    	}
    	
    }
    
    private Date getDisplayDate(){
    	return super.getDate();
    }
    
    @Override
    public Date getDate(){
    	// The date part comes from minDate and the time of day from the display. The deprecated
    	// setters work in the default time zone.
    	Date d = (Date)minDate.clone();
    	d.setMinutes(getDisplayDate().getMinutes());
    	d.setSeconds(getDisplayDate().getSeconds());
    	d.setHours(getDisplayDate().getHours());
    	return d;
    }
    
    @Override
    public void setDate(Date paramDate) {
//    	 TODO: Hier muss überprüft werden ob paramDate vor oder nach minDate liegt
    	super.setDate(paramDate);
    }
    
    private Date getDisplayTime(){
        return Calendar.getInstance(defaultTimeZone, defaultLocale).getTime();
    }

	/**
	 * @param minDate the minDate to set
	 */
	private void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	/**
	 * @return the minDate
	 */
	private Date getMinDate() {
		return minDate;
	}
}
