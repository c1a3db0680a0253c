/*
 * Reads a global variable by running the external sm_glbv command with the arguments r and the
 * variable name, and returns its standard output. executeLocal gathers stdout into a string
 * without the last newline and echoes stderr to System.err. It also records the exit code in an
 * ExeInfo, of which only the text is returned. getGlbv assigns the shared logger, so it must run
 * before executeLocal is called directly.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class GlbvReader {

    static final String SEP = "\"";

    static final String SP = " ";

    private static int iPort = 11301;

    private static SesamLogger sesamLogger = null;

    /**
     * The list form passes param as one argument without shell parsing, so spaces or quotes in it
     * reach sm_glbv unchanged.
     */
    private static List<String> makeCommandString(String param) {
        List<String> list = new ArrayList<String>();
        list.add("sm_glbv");
        list.add("r");
        list.add(param);
        return list;
    }

    public static String executeLocal(List<String> lCommand, String encoding) {
        sesamLogger.info(String.format("Execute command: [%s]", lCommand.toString()));

        String line = "";
        // Stays 2 if the process cannot start or waiting is interrupted; the exit code is only
        // stored in ExeInfo and never returned.
        int retsbcValue = 2;

        ProcessBuilder pb = new ProcessBuilder(lCommand);
        // stderr is kept separate and read only after stdout reaches end of stream.
        pb.redirectErrorStream(false);
        StringBuffer sbRetVal = new StringBuffer();

        // IOException and InterruptedException are swallowed, so the caller gets whatever output
        // was read so far, possibly an empty string.
        try {
            Process p = pb.start();

            InputStream is = p.getInputStream();
            InputStream errIs = p.getErrorStream();
            BufferedReader br = null;
            BufferedReader errBr = null;
            // A null encoding falls back to the platform default charset; getGlbv always passes
            // ISO8859-1.
            if (encoding != null) {
                br = new BufferedReader(new InputStreamReader(is, Charset.forName(encoding)));
                errBr = new BufferedReader(new InputStreamReader(errIs, Charset.forName(encoding)));
            } else {
                br = new BufferedReader(new InputStreamReader(is));
                errBr = new BufferedReader(new InputStreamReader(errIs));
            }

            while ((line = br.readLine()) != null) {
                sbRetVal.append(line + "\n");
            }

            while ((line = errBr.readLine()) != null) {
                System.err.println(line);
            }

            retsbcValue = p.waitFor();

            br.close();

        } catch (IOException e) {
        } catch (InterruptedException e) {
        }

        ExeInfo data = new ExeInfo();
        data.setCommand(lCommand);
        data.setExitCode(retsbcValue);
        String value = sbRetVal.toString();
        // Removes only one trailing newline: output "a\nb\n" returns "a\nb".
        if (value.endsWith("\n"))
            value = value.substring(0, value.length() - 1);
        data.setRetVal(value);

        return data.getRetVal();
    }

    public static String getGlbv(String param) {
        sesamLogger = SesamLogger.getInstance();

        String result = null;
        String encoding = "ISO8859-1";
        List<String> cmd = makeCommandString(param);
        if (cmd == null)
            return "";
        result = executeLocal(cmd, encoding);
        if (result == null)
            return "";
        else
            return result;
    }

    /**
     * liest einen GLBV-Parameter ueber sm_glbv und gibt ihn aus
     *
     * @param args [0] String - zu lesender GLBV-Parameter
     */
    public static void main(String args[]) throws UnknownHostException,
            SocketException {
        // The client logger is replaced by SesamLogger.getInstance() in the first getGlbv call.
        sesamLogger = SesamLogger.getInstanceForClient();

        // The result is discarded; only the command is run.
        getGlbv("gv_yesterday");
        String today = getGlbv("gv_datum");
        System.out.println(today);

        String param = "gv_prot";
        // An argument needs at least two characters; otherwise gv_prot is read.
        if (args.length > 0 && args[0].length() > 1)
            param = args[0].trim();

        String result = getGlbv(param);
        // Multi-line output is cut to its last line: "x\ny" prints y.
        if (result.contains("\n"))
            result = result.substring(result.lastIndexOf("\n") + 1);
        System.out.println(getCVSId());
        System.out.println("  Input : param='" + param + "'");
        System.out.println("  Output: result='" + result + "'");
        System.out.println("done.");
    } // end main

    public static String getCVSId() {
        return "$Id: GlbvReader.java,v 1.23 2011/12/22 10:16:36 dev Exp $";
    }

    public static String getDecription() {
        return "Process returnig the GLBV parameter of a value given by argument";
    } // end getDecription

} // end class
