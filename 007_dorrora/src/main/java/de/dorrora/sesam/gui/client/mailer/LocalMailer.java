/*
 * Opens the desktop's default mail client with a prepared message. runLocalMailer percent-encodes
 * each field with convertToValidUrl, and createURIString joins the fields into a mailto URI capped
 * at MAX_URI_LENGTH. startLocalMailer then passes the URI to java.awt.Desktop, retrying with 50
 * fewer characters whenever the call throws IOException or URISyntaxException.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.PatternSyntaxException;

public class LocalMailer {

    /**
     * Upper bound on the built URI; longer strings are cut in createURIString.
     */
    private final static int MAX_URI_LENGTH = 2083;

    /**
     * Length of the most recently built URI, or -1 before the first call.
     */
    private static int uriSize = -1;

    private static SesamLogger sesamLogger = SesamLogger.getInstance();

    public static void runLocalMailer(String mailToOld, String cc, String bcc, String subjectOld, String mailTextOld) {
        String mailTo = null;
        String subject = null;
        String mailText = null;
        try{
            mailTo = convertToValidUrl( mailToOld);
            subject = convertToValidUrl( subjectOld);
            mailText = convertToValidUrl( mailTextOld);
            cc = convertToValidUrl( cc);
            bcc = convertToValidUrl( bcc);
        }catch(PatternSyntaxException e){
            ExceptionHandler.handleException( e);
        }
        try{

            String uriString = createURIString(mailTo, cc, bcc, subject, mailText);
            uriSize = uriString.length();
            startLocalMailer(uriString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String createURIString(String mailTo, String cc,
            String bcc, String subject, String mailText) {
        // Fields appear in the order subject, body, cc, bcc after the recipient.
        String uriString = "mailto:"+ mailTo
        + "?subject=" + subject + "&body=" + mailText
        + "&cc=" + cc + "&bcc=" + bcc;
        if(uriString.length() >= MAX_URI_LENGTH){
            sesamLogger.warn("URI (" + uriString.length() + ") is too long for local mailer (max. " + MAX_URI_LENGTH + ")");
            uriString = uriString.substring( 0, MAX_URI_LENGTH);
            sesamLogger.warn( "Cut URI to new length '" + MAX_URI_LENGTH + "'");
            // avoid leaving a truncated percent escape at the end
            String lastThreeChars = uriString.substring( MAX_URI_LENGTH-2, MAX_URI_LENGTH);
            int cutPos = 1;
            // The two characters checked are at indexes 2081 and 2082. A '%' at 2081 means only
            // one hex digit follows, so both are dropped, leaving 2081 characters. A '%' at 2082
            // is dropped alone, leaving 2082.
            if( lastThreeChars.charAt( 0) == '%'){
                cutPos = 2;
                uriString = uriString.substring( 0, MAX_URI_LENGTH-cutPos);
            }else if( lastThreeChars.charAt( 1) == '%'){
                cutPos = 1;
                uriString = uriString.substring( 0, MAX_URI_LENGTH-cutPos);
            }
        }
        return uriString;
    }

    private static void startLocalMailer(String uriString){
        try {
            sesamLogger.debug("LocalMailer with URI: " + uriString);
            URI mailtoURI = new URI(uriString);
            // Without desktop support nothing is opened, and only a warning is logged.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().mail(mailtoURI);
            } else {
                sesamLogger.warn("Localmailer: Desktop is not supported");
            }
            if( uriString.length() < 100)
                return;
        } catch (IOException e) {
            sesamLogger.error("IOException: " + e.getMessage());
            // Each failed attempt retries recursively with a string 50 characters shorter, for
            // example 2083, then 2033, then 1983, until the mail call succeeds.
            String cut = uriString.substring( 0, uriString.length()-50);
            sesamLogger.error("Cut 50 chars from URI: new length '" + cut.length() + "'");
            sesamLogger.debug("LocalMailer with URI: " + uriString);
            startLocalMailer(cut);
        } catch (URISyntaxException e) {
            sesamLogger.error( "URISyntaxException: " + e.getMessage());
            String cut = uriString.substring( 0, uriString.length()-50);
            sesamLogger.error("Cut 50 chars from URI: new length '" + cut.length() + "'");
            sesamLogger.debug("LocalMailer with URI: " + uriString);
            startLocalMailer(cut);
        }
    }

    public static void main(String[] args){

    }

    /**
     * Null or empty input becomes "%20". '%' is encoded first so that escapes added by later steps
     * are not encoded again, for example "50% off" becomes "50%25%20off". Because replaceAll takes
     * a regular expression, characters with regex meaning are escaped in the patterns.
     */
    private static String convertToValidUrl(String val) throws PatternSyntaxException {
        if (val == null || val.length() == 0)
            return "%20";  // blank

        String oldUrl = val;
        // Escape the percent sign first
        oldUrl = oldUrl.replaceAll("%", "%25");
        // Encode reserved characters
        oldUrl = oldUrl.replaceAll("\\$", "%24");
        oldUrl = oldUrl.replaceAll("&", "%26");
        oldUrl = oldUrl.replaceAll("\\+", "%2B");
        oldUrl = oldUrl.replaceAll(",", "%2C");
        oldUrl = oldUrl.replaceAll("/", "%2F");
        oldUrl = oldUrl.replaceAll(":", "%3A");
        oldUrl = oldUrl.replaceAll(";", "%3B");
        oldUrl = oldUrl.replaceAll("\\=", "%3D");
        oldUrl = oldUrl.replaceAll("\\?", "%3F");
        oldUrl = oldUrl.replaceAll("@", "%40");

        // Encode unsafe characters
        oldUrl = oldUrl.replaceAll(" ", "%20");
        oldUrl = oldUrl.replaceAll("\"", "%22");
        oldUrl = oldUrl.replaceAll("<", "%3C");
        oldUrl = oldUrl.replaceAll(">", "%3E");
        oldUrl = oldUrl.replaceAll("#", "%23");
        oldUrl = oldUrl.replaceAll("\\{", "%7B");
        oldUrl = oldUrl.replaceAll("\\}", "%7D");
        oldUrl = oldUrl.replaceAll("\\|", "%7C");
        oldUrl = oldUrl.replaceAll("\\\\", "%5C");
        oldUrl = oldUrl.replaceAll("\\^", "%5E");
        oldUrl = oldUrl.replaceAll("\\~", "%7E");
        oldUrl = oldUrl.replaceAll("\\[", "%5B");
        oldUrl = oldUrl.replaceAll("\\]", "%5D");
        oldUrl = oldUrl.replaceAll("`", "%60");

        // Line breaks and tabs are encoded so that a multi-line body survives inside the URI.
        oldUrl = oldUrl.replaceAll("\n", "%0A");
        oldUrl = oldUrl.replaceAll("\r", "%0D");
        oldUrl = oldUrl.replaceAll("\t", "%09");
        return oldUrl;
    }


    /**
     * Changes the given array in place and returns that same array; for example, ['a','b','a']
     * with 'a' to 'x' becomes ['x','b','x'].
     */
    static char[] replaceAll (char[] c, char oldchar, char newchar) {
        for (int i=0; i <c.length;i++){
            if(c[i]==oldchar){
                c[i]=newchar;
            }
        }
        return c;
    }
}
