package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
* implements functions for getting the current date and time.
* These values are taken from the host where the class is started (now the server).
*/
public class RemoteTime
{
    private static SesamLogger sesamLogger = SesamLogger.getInstance();
    static final char MINUS = '-';
    static final char PLUS = '+';

    /**
     * constructor.
     */
    public RemoteTime()
    {
	sesamLogger.nolog("new instance of RemoteTime()");
    }
    /**
     * a meaningless method.
     * @return a reply.
     */
    public String isAvailable()
    {
	return ("remote time service is available.");
    }
    /**
     * @return current date and time.
     */
    public static GregorianCalendar currentGregorianCalendar()
    {
	sesamLogger.nolog("RemoteTime: get new GregorianCalendar");
	return (new GregorianCalendar());
    }
    /**
     * @return current date.
     */
    public static Date getCurrentDate()
    {
	return (new Date());
    }
    /**
     * @return the currentDate and Time formated in german format and
     *         on server local.
     */
    public static String currentDateTime()
    {
        // apply the optional clock offset from the ini file
        RemoteIni remoteIni = RemoteIni.getInstance();

        GregorianCalendar current = currentGregorianCalendar();

	int startPos=0;
	String sSign = "";
        String clockoffset = remoteIni.get( "SESAM client", "clockoffset" );
        if ( clockoffset != null )
        {
	    // take the value, parse it to a date and add it to current


	    if(clockoffset.charAt(0) == MINUS)
	    {
		startPos = 1;
		sSign = "-";
	    }
	    else if(clockoffset.charAt(0) == PLUS)
	    {
                startPos = 1;
            }

            String sHours = null;
            String sMinutes = null;

            int separatorPos = clockoffset.indexOf(":");

            sHours= sSign +clockoffset.substring( startPos,separatorPos ).trim();
            sMinutes= sSign + clockoffset.substring( separatorPos + 1, separatorPos + 3 ).trim();

            int iHours = (Integer.parseInt( sHours ));
            int iMinutes = (Integer.parseInt( sMinutes ));

            current.add( GregorianCalendar.HOUR_OF_DAY, iHours );
            current.add( GregorianCalendar.MINUTE , iMinutes );

        }
        Integer sec = new Integer(current.get(GregorianCalendar.SECOND));
        Integer min = new Integer(current.get(GregorianCalendar.MINUTE));
        Integer hou = new Integer(current.get(GregorianCalendar.HOUR_OF_DAY));
        Integer day = new Integer(current.get(GregorianCalendar.DAY_OF_MONTH));
        Integer mon = new Integer(current.get(GregorianCalendar.MONTH) + 1);
        Integer yea = new Integer(current.get(GregorianCalendar.YEAR));
        String converted = convertDate(sec, min, hou, day, mon, yea);

        return (converted);
    }
    /**
     * @param ...                  the current time reduced to a string .
     * @return string version of current time.
     */
    private static String convertDate(Integer secs, Integer mins, Integer hours,
					Integer day, Integer month, Integer year)
    {
	String sHours = hours.toString();
	if(hours.intValue() < 10)
	    sHours = "0" + hours.toString();
	String sMins = mins.toString();
	if (mins.intValue() < 10)
	    sMins = "0" + mins.toString();
	String sSecs = secs.toString();
	if (secs.intValue() < 10)
	    sSecs = "0" + secs.toString();
	String sMonth = month.toString();
	if (month.intValue() < 10)
	    sMonth = "0" + month.toString();
	String sDay = day.toString();
	if (day.intValue() < 10)
	    sDay = "0" + day.toString();

        String retS = sDay + "." + sMonth + "." + year.toString() +
            " " + sHours + ":" + sMins + ":" + sSecs;

	return (retS);
    }

    /**
     * @param ...                  the current time reduced to a string .
     * @return string version of current time.
     */
    private static String convertDateWithMillis(Integer millis, Integer secs, Integer mins, Integer hours,
                                                Integer day, Integer month, Integer year)
    {
	String sHours = hours.toString();
	if (hours.intValue() < 10)
	    sHours = "0" + hours.toString();
	String sMins = mins.toString();
	if (mins.intValue() < 10)
	    sMins = "0" + mins.toString();
	String sSecs = secs.toString();
	if (secs.intValue() < 10)
	    sSecs = "0" + secs.toString();
	String sMillis = millis.toString();
	if (millis.intValue() < 10)
	    sMillis = "0" + millis.toString();
	String sMonth = month.toString();
	if (month.intValue() < 10)
	    sMonth = "0" + month.toString();
	String sDay = day.toString();
	if (day.intValue() < 10)
	    sDay = "0" + day.toString();

        String retS = year.toString() + sMonth + sDay + "_" + sHours + sMins + sSecs + millis;

	return (retS);
    }

    /**
     * @return CVS id, wird automatisch gesetzt.
     */
    String getCVSId()
    {
	return ("$Id: RemoteTime.java,v 1.18 2012/07/23 07:46:36 dev1 Exp $");
    }

    /**
     * just for testing purpose.
     */
    public void test1()
    {
    	GregorianCalendar current = currentGregorianCalendar();

    	System.out.println("current.getTime() = " + current.getTime());

    	TimeZone timeZone = current.getTimeZone();

    	System.out.println("timeZone.getDisplayName() = " + timeZone.getDisplayName());
    	System.out.println("timeZone.getDSTSavings()= " + timeZone.getDSTSavings());
    	System.out.println("timeZone.getID() = " + timeZone.getID());
    	System.out.println("timeZone.getRawOffset() = " + timeZone.getRawOffset());

    	System.out.println("timeZone.getDefault() = " + TimeZone.getDefault());

    	String[] availableIDs = TimeZone.getAvailableIDs();

    	for (String availableID : availableIDs) {
			System.out.println("  timeZone.getAvailableIDs().availableID = " + availableID);
	    }
    }

    /**
     * this method returns a time stamp split with an underline
     * (date/time format YYYYMMDD_HHmmss followed by the milliseconds)
     * @return unique time stamp
     */
    public static synchronized String getUniqueTimeStamp()
    {
	String timeVar = currentDateTimeWithMillis();
	return (timeVar);
    }
    
    /**
     * This method returns the current GLBV day (gv_datum).
     * @return gv_datum GLBV day
     */
    public static String getCurrentGLBVDay ()
    {
    	return GlbvReader.getGlbv("gv_datum");
    }
    
    /**
     * This method returns the current GLBV yesterday.
     * @return gv_yesterday GLBV yesterday
     */
	public static String getGLBVYesterday ()
	{
		return GlbvReader.getGlbv("gv_yesterday");
	}
	/**
	 * @return current date and time formated with
	 *         milli seconds and on server local time zone.
	 */
	private static String currentDateTimeWithMillis()
	{
	    // apply the optional clock offset from the ini file
	    RemoteIni remoteIni = RemoteIni.getInstance();
	
	    GregorianCalendar current = currentGregorianCalendar();
	
		int startPos=0;
		String sSign = "";
	    String clockoffset = remoteIni.get( "SESAM client", "clockoffset" );
	    if ( clockoffset != null )
	    {
		    // take the value, parse it to a date and add it to current
		
		
		    if(clockoffset.charAt(0) == MINUS)
		    {
			startPos = 1;
			sSign = "-";
		    }
		    else if(clockoffset.charAt(0) == PLUS)
		    {
	            startPos = 1;
	        }
		
	        String sHours = null;
	        String sMinutes = null;
		
	        int separatorPos = clockoffset.indexOf(":");
		
	        sHours= sSign +clockoffset.substring( startPos,separatorPos ).trim();
	        sMinutes= sSign + clockoffset.substring( separatorPos + 1, separatorPos + 3 ).trim();
		
	        int iHours = (Integer.parseInt( sHours ));
	        int iMinutes = (Integer.parseInt( sMinutes ));
		
	        current.add( GregorianCalendar.HOUR_OF_DAY, iHours );
	        current.add( GregorianCalendar.MINUTE , iMinutes );
		
	    }
	
		Integer millis = new Integer(current.get(GregorianCalendar.MILLISECOND));
		Integer sec = new Integer(current.get(GregorianCalendar.SECOND));
	    Integer min = new Integer(current.get(GregorianCalendar.MINUTE));
	    Integer hou = new Integer(current.get(GregorianCalendar.HOUR_OF_DAY));
	    Integer day = new Integer(current.get(GregorianCalendar.DAY_OF_MONTH));
	    Integer mon = new Integer(current.get(GregorianCalendar.MONTH) + 1);
	    Integer yea = new Integer(current.get(GregorianCalendar.YEAR));
	    String converted = convertDateWithMillis(millis, sec, min, hou, day, mon, yea);
	
	    return (converted);
	}
}
