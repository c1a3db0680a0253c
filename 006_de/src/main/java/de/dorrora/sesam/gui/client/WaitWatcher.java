/*
 * Tracks a seconds-based deadline: setTimeStamp stores now, optionally plus the interval, and
 * isOver reports whether that moment has been reached. setTimeStamp must run before isOver.
 */
package de.dorrora.sesam.gui.client;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class WaitWatcher {

	private int interval = 1;
	
	private GregorianCalendar  outTime;
    private GregorianCalendar  current;
	
	public void setInterval(int i) {
		// Zero or negative values are ignored, keeping the interval at least 1.
		if (i > 0)
		this.interval = i;
	}
	
	public int getInterval() {
		return this.interval;
	}
	
	public void setTimeStamp(boolean useInterval) {
		outTime = new GregorianCalendar( );
		if (useInterval)
			outTime.set(Calendar.SECOND, outTime.get(Calendar.SECOND) + interval);
		else
			outTime.set(Calendar.SECOND, outTime.get(Calendar.SECOND));
	}
	
	public boolean isOver() {
		current = new GregorianCalendar(); 
        // Returns true once current equals or passes outTime.
        if (outTime.after(current)) {  
            return  false;  
        }else{  
           return   true;  
        }  		
	}

}
