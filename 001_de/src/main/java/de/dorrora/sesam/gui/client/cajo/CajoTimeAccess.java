/*
 * Looks up a remote time-service object with the cajo library at a URL made from the server host,
 * port and a fixed service name, then forwards each time query to it by method name through
 * Remote.invoke. Each constructor builds the URL and fetches the stub. Lookup failures go to
 * ExceptionHandler and leave serverStub null. Each forwarding method catches call failures the
 * same way and then returns null, or FALSE for isInitSucessful. currentDateTime also rewrites the
 * server's German-formatted timestamp for clients whose default language is not German.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.TimeService;

import gnu.cajo.invoke.Remote;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CajoTimeAccess implements TimeService {

    private final String SERVICE_NAME = "CajoRemoteTime";

    /**
     * Default URL from the master server and argPort. The field initializer runs before every
     * constructor body; the second and third constructors always replace it, and the default
     * constructor replaces it only when the host already carries a port.
     */
    String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;
    Object serverStub;


    public CajoTimeAccess() {
        // A master server given as "host:2222" already has its port, so appending argPort would
        // give "//host:2222:port/…"; the URL becomes "//host:2222/CajoRemoteTime" instead.
        if (containsPort( SepFrame.getArgMasterServer() ) ) {
            url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
        }
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	private boolean containsPort( String server ) {
        // The colon must come after at least one character: a leading colon (index 0) or no colon
        // (-1) both count as no port.
        int i = server.indexOf( ":" );
        return i > 0;
    }

	public CajoTimeAccess(LocalDBConns dbConnection) {
		url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	public CajoTimeAccess( String serverName, int serverPort ) {
        url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME;
        
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

    public boolean isInitSucessful() {
        Boolean b = Boolean.FALSE;
        try {
            // A null argument array invokes the remote no-argument method of that name; the result
            // is cast to Boolean and unboxed on return.
            b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);
        } catch (Exception e) {
            ExceptionHandler.handleException( e );
        }
        return b;
    }

    @Override
    public String isAvailable() {
        String retVal = null;
		try {
			retVal = (String)Remote.invoke(serverStub, "isAvailable", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
        return retVal;
    }

    @Override
    public GregorianCalendar currentGregorianCalendar() {
        GregorianCalendar retVal = null;
		try {
			retVal = (GregorianCalendar)Remote.invoke(serverStub, "currentGregorianCalendar", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
        return retVal;
    }

    @Override
    public String currentDateTime() {
        String retVal = null;
		try {
			retVal = (String)Remote.invoke(serverStub, "currentDateTime", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}

        // the server delivers a German formatted date string; translate it for non-German clients
        Locale l = Locale.getDefault();
        // A null result passes through untouched, and German-language clients get the server
        // string verbatim.
        if (retVal == null || l.getLanguage().equalsIgnoreCase("de") ) {
            return retVal;
        }
        retVal = transCodeString( retVal, l );

        return retVal;
    }
    
    /**
     * Expects a source shaped like "dd.MM.yyyy HH:mm:ss". The German medium date format parses
     * only the leading date part. Hours, minutes and seconds are then read from the fixed
     * character ranges 11–12, 14–15 and 17–18 and set on that date. The result is re-rendered as
     * the locale's medium date plus medium time. On a parse failure the original string is
     * returned unchanged.
     */
    private String transCodeString( String source, Locale locale ) {
        DateFormat df;
        df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN);
        String retVal = source;
        try {
            Date date = df.parse(source);

            String sHours = source.substring(11, 13);
            int h = Integer.parseInt(sHours);
            date.setHours(h);

            String sMinutes = source.substring(14, 16);
            int m = Integer.parseInt(sMinutes);
            date.setMinutes(m);

            String sSeconds = source.substring(17, 19);
            int s = Integer.parseInt(sSeconds);
            date.setSeconds(s);

            DateFormat mediumDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
            String mediumDateStr = mediumDateFormatter.format(date);
            
            DateFormat mediumTimeFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
            String mediumTimeStr = mediumTimeFormatter.format(date);

            retVal = mediumDateStr + " " + mediumTimeStr;

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return retVal;
    }

    public String getCVSId() {
        return "$Id: CajoTimeAccess.java,v 1.12 2011/12/20 10:47:50 jdoe Exp $";
    }

	@Override
	public String getUniqueTimeStamp() {
        String retVal = null;
		try {
			retVal = (String)Remote.invoke(serverStub, "getUniqueTimeStamp", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
        return retVal;
    }

    @Override
    public String getCurrentGLBVDay() {
        String retVal = null;
		try {
			retVal = (String)Remote.invoke(serverStub, "getCurrentGLBVDay", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
        return retVal;
    }

    @Override
    public String getGLBVYesterday() {
        String retVal = null;
		try {
			retVal = (String)Remote.invoke(serverStub, "getGLBVYesterday", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
        return retVal;
    }
}
