/*
 * Simple deadline timer: setTimeStamp fixes a deadline of now or of now plus interval seconds, and
 * isOver reports whether the current time has reached it. setTimeStamp must run before isOver,
 * since only it sets outTime.
 */
package de.dorrora.sesam.gui.client;

import java.util.GregorianCalendar;

public class WaitWatcher {

   private int interval=1;

   private GregorianCalendar outTime; 
   private GregorianCalendar current; 

   public WaitWatcher() {
   }

   public void setInterval(int newInterval) {
      if (newInterval > 0)
         interval = newInterval;
   }

   public int getInterval() {
      return interval;
   }

   public void setTimeStamp(boolean useInterval) {

      outTime = new GregorianCalendar();

      if (useInterval)
         outTime.set(outTime.SECOND, outTime.get(outTime.SECOND) + interval);
      else
         outTime.set(outTime.SECOND, outTime.get(outTime.SECOND));

   }

   public boolean isOver() {

      current = new GregorianCalendar();

      if (outTime.after(current))
         return false;
      else
         return true;

   }     
   
   String getCVSId () {
      return "$Id: WaitWatcher.java,v 1.6 2008/11/21 15:26:07 dev Exp $";
   }
}
