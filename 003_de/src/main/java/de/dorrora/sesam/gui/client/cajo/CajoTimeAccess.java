/*
 * Client-side proxy for a remote time service over cajo. A constructor resolves
 * "//host[:port]/CajoRemoteTime" into serverStub, and each method calls the remote method of the
 * same name, reports failures to ExceptionHandler and returns false or null. currentDateTime adds
 * a local step: it keeps the server text as it is for a German default locale, and otherwise
 * parses it as German date and time text and formats it again in the default locale's medium
 * style.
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

/**
 * Titel: CajoClient - CajoTimeAccess <br>
 *
 *
 */
public class CajoTimeAccess implements TimeService {

    private final String SERVICE_NAME = "CajoRemoteTime";
    /**
     * Default URL from the master server and port; the no-argument constructor drops the port part
     * when the server string already has one.
     */
    String url = new StringBuffer().append("//").append(SepFrame.getArgMasterServer()).append(":").append(SepFrame.argPort).append("/").append(SERVICE_NAME).toString();
    Object serverStub;

    public CajoTimeAccess() {
        // A "host:port" master server already holds its port, so the URL is rebuilt without
        // appending argPort a second time.
        if (containsPort(SepFrame.getArgMasterServer())) {
            url = new StringBuffer().append("//").append(SepFrame.getArgMasterServer()).append("/").append(SERVICE_NAME).toString();
        }
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
    }

    private boolean containsPort(String server) {
        // True only for a colon after the first character; no colon gives -1 and a leading colon
        // gives 0, and both are false.
        int i = server.indexOf(":");
        return i > 0;
    }

    public CajoTimeAccess(LocalDBConns dbConnection) {
        // The connection's "host:port" string already carries the port.
        url = new StringBuffer().append("//").append(dbConnection.getServerNameWithPort()).append("/").append(SERVICE_NAME).toString();
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }

    }

    /**
     * Connects to the time service on the given server and port.
     *
     * @param serverName
     * @param serverPort
     */
    public CajoTimeAccess(String serverName, int serverPort) {
        url = new StringBuffer().append("//").append(serverName).append(":").append(serverPort).append("/").append(SERVICE_NAME).toString();
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }

    }

    /**
     *
     * @return a Boolean value
     * @see de.dorrora.sesam.gui.client.TimeService#isInitSucessful()
     */
    public boolean isInitSucessful() {
        Boolean b = Boolean.FALSE;

        try {
            b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return b.booleanValue();
    }

    /**
     *
     * @return a string value
     * @see de.dorrora.sesam.gui.client.TimeService#isAvailable()
     */
    public String isAvailable() {
        String retVal = null;
        try {
            retVal = (String) Remote.invoke(serverStub, "isAvailable", null);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retVal;
    }


    /**
     *
     * @return the Current Gregorian Calendar value
     * @see de.dorrora.sesam.gui.client.TimeService#currentGregorianCalendar()
     */
    public GregorianCalendar currentGregorianCalendar() {
        GregorianCalendar retVal = null;
        try {
            // Null when the call fails; otherwise the remote result is cast to GregorianCalendar.
            retVal = (GregorianCalendar) Remote.invoke(serverStub, "currentGregorianCalendar", null);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retVal;
    }


    /**
     * return the current Date with the default format MEDIUM
     * If the current local is not the German Local then use the MEDIUM Format
     * of the current locale for date and time.
     * @return the current date time
     * @see de.dorrora.sesam.gui.client.TimeService#currentDateTime()
     */
    public String currentDateTime() {
        String retVal = null;
        try {
            retVal = (String) Remote.invoke(serverStub, "currentDateTime", null);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        Locale l = Locale.getDefault();
        // Null skips transCodeString entirely, and the text is parsed as German below, so a
        // default locale with language "de" needs no conversion.
        if (retVal == null || l.getLanguage().equalsIgnoreCase("de")) {
            return retVal;
        }
        // Any other locale gets the server text reformatted in its own medium date and time style.
        retVal = transCodeString(retVal, l);
        return retVal;
    }

    /**
     * Reformats a German medium date time string for the given locale.
     * @param source
     * @param locale the requested local
     * @return the transcode String with the requested Local
     */
    private String transCodeString(String source, Locale locale) {

         // The German MEDIUM date format reads only the leading date part, because parse(String)
         // stops at the end of the date and ignores the time text after it.
         DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN);
         // If parsing fails, the caller gets the original string back.
         String retVal = source;
         try {
           Date date = df.parse(source);
           // The text is expected as "dd.MM.yyyy HH:mm:ss": hours sit at indices 11-12, minutes at
           // 14-15 and seconds at 17-18. The parsed date starts at midnight and these three fields
           // are set on it.
           String sHours = source.substring(11, 13);
           int h = Integer.parseInt(sHours);
           date.setHours(h);
           String sMinutes = source.substring(14, 16);
           int m = Integer.parseInt(sMinutes);
           date.setMinutes(m);
           String sSeconds = source.substring(17, 19);
           int s = Integer.parseInt(sSeconds);
           date.setSeconds(s);
           // Date and time are formatted separately in the target locale and joined with a single
           // space.
           DateFormat mediumDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
           String mediumDateStr = mediumDateFormatter.format(date);
           DateFormat mediumTimeFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
           String mediumTimeStr = mediumTimeFormatter.format(date);
           retVal = new StringBuffer().append(mediumDateStr).append(" ").append(mediumTimeStr).toString();

         } catch (ParseException e) {
           // On a parse failure the stack trace is printed and source is returned unchanged.
           e.printStackTrace();
         }
         return retVal;

    }

    public String getCVSId() {
        return "$Id: CajoTimeAccess.java,v 1.7 2008/11/21 12:56:33 dev Exp $";
    }

}
