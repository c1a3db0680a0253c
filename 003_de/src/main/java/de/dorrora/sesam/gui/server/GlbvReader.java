/*
 * Reads one GLBV parameter by sending a request over TCP to port 11301 on the server host and
 * returning the reply text. getGlbv builds the request with makeCommandString. executeLocal then
 * opens the socket, writes a NUL-separated frame of the current OS user and the request, and joins
 * the reply lines that LogFilter does not match. Errors are logged rather than thrown, so callers
 * get an empty or partial string instead of an exception. main runs one lookup and logs the input
 * and the result.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.LogFilter;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

/**
 * Process returning the content of a GLBV parameter.
 * The "sm_glbv" request is sent to the command port of the local host.
 */
public class GlbvReader {
	
	static final String SEP = "\""; 
	static final String SP = " ";
	/**
	 * Port of the command service that executeLocal connects to; it is fixed at 11301 in this
	 * class.
	 */
	private static int iPort = 11301;
	private static SesamLogger sesamLogger = SesamLogger.getInstance();
	
    /**
     * Joins the fixed tokens and param with double-quote separators and ends with a quoted single
     * space; for param gv_prot the result is sm_gui_request"r"gv_prot"S"sm_glbv" " with literal
     * quote characters. param is inserted as is, so a quote inside it adds another token boundary.
     */
    private static String makeCommandString(String param) 
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append("sm_gui_request");
        sb.append(SEP);
        sb.append("r");
        sb.append(SEP);
        sb.append(param);
        sb.append(SEP);
        sb.append("S");
        sb.append(SEP);
        sb.append("sm_glbv");
        sb.append(SEP);
        sb.append(SP);
        sb.append(SEP);
        sesamLogger.debug("GlbvReader.makeCommandString sb='"+ sb.toString() + "'");
        return sb.toString();
    }

    /**
     * Sends cmd to the command port and returns the reply lines joined together. socketTimeout
     * goes to setSoTimeout, and encoding names the charset used in both directions.
     */
    private static String executeLocal(String cmd, int socketTimeout, String encoding) {
        SesamLogger sesamLogger = SesamLogger.getInstance();
        StringBuffer sb = new StringBuffer();
        // The host is taken from the java.rmi.server.hostname system property first, then from the
        // local host name, and finally from the literal localhost if the lookup failed.
        String host = System.getProperty("java.rmi.server.hostname");
        if(host == null) {
            try {
                host = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                sesamLogger.fatal("GlbvReader.executeLocal.UnknownHostException: "+e.getMessage());
            }
        }
        if(host == null)
            host = "localhost";

        Socket socket = null;
        BufferedReader in = null;
        PrintWriter out = null;
        String line = "";
        try {
        	socket = new Socket(host, iPort);
            socket.setSoTimeout(socketTimeout);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName(encoding)));
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), Charset.forName(encoding)));
        } catch (Exception e) {
            if (e instanceof IOException) {
                sesamLogger.error("GlbvReader.executeLocal.Exception: couldn't create stream socket "+e.getMessage());
            } else if (e instanceof SocketException) {
                sesamLogger.error("GlbvReader.executeLocal.SocketException: "+e.getMessage());
            } else {
                sesamLogger.error("GlbvReader.executeLocal.Exception: "+e.getMessage());
            }
        }
        try {
        	// The request frame is NUL, user name, NUL, command, NUL, and each part is flushed as
        	// it is written; the user name is the user.name system property of this JVM.
        	out.print("\0");
            out.flush();
            out.print(System.getProperty("user.name"));
            out.flush();
            out.print("\0");
            out.flush();
            out.print(cmd);
            out.flush();
            out.print("\0");
            out.flush();
            // The first character of the reply is read and dropped before line reading starts.
            in.read();
            // Reads until the server closes the connection; lines that LogFilter matches are
            // skipped and the rest are appended with no newline between them, so a reply of lines
            // ab and cd yields abcd.
            while((line = in.readLine()) != null) {
                if(LogFilter.isMatching(line)){
                    // skip filtered log lines
                    continue;
                }
                sesamLogger.debug("GlbvReader.executeLocal: read: " + line);
                sb.append(line);
            }
            out.close();
            in.close();
            socket.close();
        } catch (SecurityException e) {
            sesamLogger.warn("GlbvReader.executeLocal.SecurityException: "+e.toString());
        } catch (OutOfMemoryError e) {
            sesamLogger.error(LocalStrings.getString("RemoteExec.____Die_begonnene_Aktion_kann_nicht_n_34")
                    + LocalStrings.getString("RemoteExec.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__35") //$NON-NLS-2$
                    + LocalStrings.getString("RemoteExec.____Nicht_gen_u00FCgend_Arbeitsspeicher._36")); //$NON-NLS-1$
        } catch (IOException ioe) {
            sesamLogger.warn("GlbvReader.executeLocal.IOException: "+ioe.getMessage());
        } catch (Exception e) {
            sesamLogger.warn("GlbvReader.executeLocal.Exception: "+e.getMessage());
        }
        // Every failure path is logged and falls through to here, so the caller gets whatever
        // lines were read, possibly an empty string.
        return sb.toString();
    }

    /**
     * Returns the value of the given GLBV parameter.
     * @return the value, or an empty string
     */
    public static String getGlbv(String param)
    {
        String result = null;
        // A timeout of 0 makes reads block until the server replies or closes the connection.
        int socketTimeout = 0;
        // Request and reply are coded in ISO-8859-1 whatever the platform default is.
        String encoding = "ISO8859-1";
        
        String cmd = makeCommandString(param);
        if(cmd == null) {
            return(""); // no exception raised
        }
        result = executeLocal(cmd, socketTimeout, encoding);
        if( result== null)
        	return(""); // no exception raised
        
        return result;
    }
    
    public static void main(String[] args)
    {
    	// Parameter queried when no usable argument is given.
    	String param = "gv_prot"; // default vaule
    	    	
    	// An argument is used only if it has at least two characters, and it is trimmed after that
    	// check, so a space followed by x becomes x.
    	if(args.length>0 && args[0].length()>1)
    		param = args[0].trim();
    	
    	String result = getGlbv(param);
    	
        sesamLogger.debug(getCVSId());
    	
    	sesamLogger.debug("  Input : param='"+param+"'");
        sesamLogger.debug("  Output: result='"+result+"'");
        sesamLogger.debug("done.");
    }

    /**
     * get the CVS Identifier
     * @return the cvsid
     */
    public static String getCVSId()
    {
        return("$Id: GlbvReader.java,v 1.15 2008/11/27 13:46:43 wf Exp $");
    }

    /**
     * get a Description of this class
     * @return the Decription
     */
    public static String getDecription()
    {
        return("Process returnig the GLBV parameter of a value given by argument");
    }

}
