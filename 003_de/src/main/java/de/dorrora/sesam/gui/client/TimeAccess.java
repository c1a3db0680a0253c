/*
 * Client-side access to a remote time service: a constructor picks the RMI host and port, and init
 * looks up the stub and stores it in remoteTime_. Every query method then forwards to that stub
 * and handles RemoteException itself. A ConnectException starts a Reconnector, any other goes to
 * Globals.doTerminate, and the method returns its default value. currentDateTime also rewrites the
 * server's German date text when the default locale is not German.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.RemoteTimeService;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JOptionPane;

public class TimeAccess implements TimeService
{
        /**
         * Both constructors overwrite host and port before calling init, so these defaults are
         * never used for a lookup.
         */
        private String rmiHost = "localhost";   // default
        private int    rmiPort = 1099;          // default
	/**
	 * Only the constructors set this, so it reports their lookup attempts and is not changed by
	 * any later reconnect.
	 */
	private boolean initSuccessful = false;
	private String remoteExString   = "TimeAccess: RemoteException ";
	private String notBoundExString = "TimeAccess: NotBoundException ";

	// Server accessor
	private RemoteTimeService remoteTime_;

	/**
	 * Host and port come from SepFrame's settings, and there is one lookup attempt with no retry
	 * and no dialog.
	 */
	public TimeAccess()
	{
		rmiHost = SepFrame.getArgMasterServer();
		rmiPort = SepFrame.argPort;
		initSuccessful = init();
	}

	public TimeAccess(String serverName)
	{
		rmiHost = serverName;
		// The port comes from the connection registered for this host name, so the host must
		// already be known to ServerConnectionManager.
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(rmiHost);
		rmiPort = dbConnection.getPort();
  		initSuccessful = init();

		if(!initSuccessful)
		{
		  // if init() was not successful try it once more
                  initSuccessful = init();

                  if(!initSuccessful)
                  {
                    String conMode = null;
                    // The dialog appears only when no connect mode is stored for the host, or when
                    // it is "online".
                    conMode = Globals.getClipped(rmiHost+"_connectMode");
                    if((conMode==null) ||
                       conMode.equals("online"))
                    { 
                      JOptionPane.showMessageDialog(
                        Globals.parentComponent,
                        LocalStrings.getString("TimeAccess.Dialog_Html_TimeAccess") +
                        LocalStrings.getString("TimeAccess.Dialog_Count_recover_the_RMI_connetion_to_server") +
                        rmiHost +
                        LocalStrings.getString("TimeAccess.Dialog_couldnt_reconnect") +
                        LocalStrings.getString("TimeAccess.Dialog_Please_check_the_network_and_restart_GUIserver"),
                        LocalStrings.getString("TimeAccess.Dialog_Sep_sesam_connection_error"),
                        JOptionPane.ERROR_MESSAGE);
  
                      // Stores "offline" for this host, which no longer passes the check above if
                      // getClipped returns what clip stored.
                      Globals.clip(rmiHost+"_connectMode","offline");
                    }
                  }
		}
	} // TimeAccess(serverName)

	/**
	 * Fetches the stub bound under "TimeService". getRegistry only builds a local reference, so an
	 * unreachable host shows up as a RemoteException thrown by lookup.
	 */
	private boolean init()
	{
		try
		{
			Registry remoteRegistry = LocateRegistry.getRegistry(rmiHost, rmiPort);
			remoteTime_ = (RemoteTimeService) remoteRegistry.lookup("TimeService");
			return true;
		} // try
		catch(NotBoundException e)
		{
                  // Tracing happens only at trace level 7 or above, here and in every other
                  // handler.
                  if (Trace.actLevel >= 7)
		  {
      		    System.out.println(notBoundExString + e);
                  }
		  Reconnector rCon = new Reconnector();
		  rCon.doReconnect("TimeAccess init",rmiHost,e);

		  return false;
		} // catch
		catch(RemoteException e)
		{
                  if (Trace.actLevel >= 7)
		  {
      		    System.out.println(remoteExString + e);
		  }

                  // A refused connection gets a reconnect attempt, while any other remote failure
                  // goes to Globals.doTerminate; both paths return false.
                  if(e instanceof ConnectException)
		  {
		    Reconnector rCon = new Reconnector();
		    rCon.doReconnect("TimeAccess init",rmiHost,e);
		  } 
                  else
                  {
      		    Globals.doTerminate(rmiHost,e);
                  }

		  return false;
		} // catch
	} // init

	public boolean isInitSucessful()
	{
		return initSuccessful;
	} // isInitSucessful

	public String isAvailable()
	{
		// Stays null when the call fails, so callers must handle a null result.
		String retVal = null;
		try
		{
			retVal = remoteTime_.isAvailable();
		} // try
		catch(RemoteException e)
		{
                  if (Trace.actLevel >= 7)
      		    System.out.println(remoteExString + e);

                  if(e instanceof ConnectException)
                  {
		    System.out.println("ConnectException in TimeAccess isAvailable.");
                    Reconnector rCon = new Reconnector();
                    rCon.doReconnect("TimeAccess isAvailable",rmiHost,e);
                  }
                  else
                  {
                    Globals.doTerminate(rmiHost,e);
                  }
		} // catch
		return retVal;
	} // isAvailable

	public GregorianCalendar currentGregorianCalendar()
	{
		// Starts as the client's own clock, so a failed remote call returns local time instead of
		// null.
		GregorianCalendar retVal = new GregorianCalendar();
		try
		{
			retVal = remoteTime_.currentGregorianCalendar();
		} // try
		catch(RemoteException e)
		{
                  if (Trace.actLevel >= 7)
      		    System.out.println(remoteExString + e);

                  if(e instanceof ConnectException)
                  {
		    System.out.println("ConnectException in TimeAccess currentGregorianCalendar.");
                    Reconnector rCon = new Reconnector();
                    rCon.doReconnect("TimeAccess currentGregorianCalendar",rmiHost,e);
                  }
                  else
                  {
                    Globals.doTerminate(rmiHost,e);
                  }
		} // catch
		return retVal;
	} // currentGregorianCalendar

	public String currentDateTime()
	{
		// Null on failure, which the locale check below passes straight back to the caller.
		String retVal   = null;

		try
		{
			retVal = remoteTime_.currentDateTime();
		} // try
		catch(RemoteException e)
		{
                  if (Trace.actLevel >= 7)
		  {
      		    System.out.println(remoteExString + e);
                  }

		  if(e instanceof ConnectException)
		  {
		    System.out.println("ConnectException in TimeAccess currentDateTime.");
		    Reconnector rCon = new Reconnector();
		    rCon.doReconnect("TimeAccess currentDateTime",rmiHost,e);
		  }
		  else
		  {
		    Globals.doTerminate(rmiHost,e);
		  }
		} // catch

		Locale l = Locale.getDefault();
		
		// German-locale clients, and failed calls, get the server string unchanged; only other
		// locales have it reformatted.
		if (retVal == null || l.getLanguage().equalsIgnoreCase("de"))
			return retVal;
		
		retVal = transCodeString(retVal, l);
		
		return retVal;
	} // currentDateTime

	/**
	 * Turns a German date-time string into the locale's medium date and time, joined by a space.
	 * If parsing fails it returns the source unchanged.
	 */
	private String transCodeString(String source, Locale locale) {
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
				Locale.GERMAN);
		String retVal = source;
		Date date;
		int h, m, s;
		String sHours;
		String sMinutes;
		String sSeconds;

		try {
			// The German medium-date parse reads only the leading date, so the time of day is
			// added next from fixed character positions.
			date = df.parse(source);

			// The offsets assume a layout like dd.MM.yyyy HH:mm:ss: characters 11–12 hold the
			// hours, 14–15 the minutes and 17–18 the seconds.
			sHours = source.substring(11, 13);
			h = Integer.parseInt(sHours);
			date.setHours(h);

			sMinutes = source.substring(14, 16);
			m = Integer.parseInt(sMinutes);
			date.setMinutes(m);

			sSeconds = source.substring(17, 19);
			s = Integer.parseInt(sSeconds);
			date.setSeconds(s);

			// format date according to the given locale
			DateFormat mediumDateFormatter = DateFormat.getDateInstance(
					DateFormat.MEDIUM, locale);
			String mediumDateStr = mediumDateFormatter.format(date);

			DateFormat mediumTimeFormatter = DateFormat.getTimeInstance(
					DateFormat.MEDIUM, locale);
			String mediumTimeStr = mediumTimeFormatter.format(date);

			// Date and time are formatted separately in the target locale's medium style and then
			// joined with a single space.
			retVal = mediumDateStr + " " + mediumTimeStr;

		} // try
		catch (ParseException e) {
			// After a parse failure, retVal still holds the untouched source string.
			e.printStackTrace();
		} // catch

		return retVal;
	} // transCodeString

	public String getUniqueTimeStamp()
	{
		// Null when the call fails; remoteFailed handles the error and returns nothing usable.
		String retVal = null;
		try
		{
			retVal = remoteTime_.getUniqueTimeStamp();
		} // try
		catch(RemoteException e)
		{
		  remoteFailed("TimeAccess getUniqueTimeStamp", e);
		} // catch
		return retVal;
	} // getUniqueTimeStamp

	public String getCurrentGLBVDay()
	{
		String retVal = null;
		try
		{
			retVal = remoteTime_.getCurrentGLBVDay();
		} // try
		catch(RemoteException e)
		{
		  remoteFailed("TimeAccess getCurrentGLBVDay", e);
		} // catch
		return retVal;
	} // getCurrentGLBVDay

	public String getGLBVYesterday()
	{
		String retVal = null;
		try
		{
			retVal = remoteTime_.getGLBVYesterday();
		} // try
		catch(RemoteException e)
		{
		  remoteFailed("TimeAccess getGLBVYesterday", e);
		} // catch
		return retVal;
	} // getGLBVYesterday

	/**
	 * Traces the exception, reconnects on a ConnectException and terminates on any other, as
	 * the other calls do.
	 */
	private void remoteFailed(String caller, RemoteException e)
	{
                  if (Trace.actLevel >= 7)
      		    System.out.println(remoteExString + e);

                  if(e instanceof ConnectException)
                  {
                    Reconnector rCon = new Reconnector();
                    rCon.doReconnect(caller,rmiHost,e);
                  }
                  else
                  {
                    Globals.doTerminate(rmiHost,e);
                  }
	} // remoteFailed

	String getCVSId() {
		return "$Id: TimeAccess.java,v 1.6 2005/08/18 09:56:09 sesam Exp $";
	}
} // class
