/*
 * Builds command lines for a backup server's sm_* tools and runs them through a CajoExeAccess
 * bound to a database connection. A caller first fills the shared commandString field.
 * makeCommandString turns a named GUI request and up to eight parameters into a tool command line.
 * setCommandString instead prefixes a ready-made argument string with a tool name. Either way the
 * command is wrapped in an sm_gui_request envelope. Then callRemoteShel, callRemoteShellIso or
 * writeFile opens a fresh CajoExeAccess on dbConnection and executes commandString or writes a
 * file.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.Trace;

import java.net.SocketException;
import java.text.ParseException;
import java.util.Date;

public class SesamRemoteShell {

    /***************************************************************************************************
     * MEMBER Klassenvariable
     **************************************************************************************************/
    public      String        commandString = null;
    String        serverName;
    LocalDBConns  dbConnection;

    /**
     * Double quote used as the field separator of the sm_gui_request envelope; SP is the space put
     * after the command before the closing quote.
     */
    final String  SEP = "\"";
    final String  SP  = " ";


    /***************************************************************************************************
     * PUBLIC BLOCK  - Klassenmethoden
     **************************************************************************************************/
    public SesamRemoteShell(boolean atOutset) {

        // With atOutset true, the server is whatever is currently selected in the shared server
        // combo box model, and its connection is looked up from ServerConnectionManager.
        System.out.println("SesamRemoteShell(" + atOutset +")...");
        if (atOutset == true)
        {
            serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
            dbConnection = ServerConnectionManager.getConnection(serverName);
        }
        else
        {
            // With atOutset false only serverName is set, from the "masterServer" global;
            // dbConnection stays null, and that null is what the call methods later hand to
            // CajoExeAccess.
            serverName = Globals.getClipped("masterServer");
            System.out.println("SesamRemoteShell(false) serverName=" +
                               Globals.getClipped("masterServer"));
        }
    }   // end SesamRemoteShell


    public SesamRemoteShell(LocalDBConns connection) {

        // connection must be non-null, because toString is called on it right away; serverName
        // stays null with this constructor.
        dbConnection = connection;
        System.out.println("SesamRemoteShell(" + dbConnection.toString() +")...");
    }   // end SesamRemoteShell


    private  String makeDateStamp(String datestring) {

        StringBuffer buf = new StringBuffer();

        if (datestring.indexOf("-") == 4) {
        	buf.append(datestring.substring(0,4));
            buf.append(datestring.substring(5,7));
            buf.append(datestring.substring(8,10));
        }
        else {
        	buf.append(datestring.substring(6,10));
            buf.append(datestring.substring(3,5));
            buf.append(datestring.substring(0,2));
        }
        return buf.toString();

    }   // end makeDateStamp


    private String makeInternalServerCommand(String request,
                                             String param1, String param2,
                                             String param3, String param4, String param5,
                                             String param6, String param7, String param8) {

        // handle date format only on relevant commands and only once
        if (param1.equals("") == false && param2.equals("") == false &&
            param5.equals("") == true) {

            try {
                //Datekonvertierung
                Date varStrToDate = DateUtils.varStrToDate(param1);
                String dateToTableFormat = DateUtils.dateToTableFormat(varStrToDate);
                param1 = DateUtils.makeDateStamp(dateToTableFormat);
            }
            catch(ParseException pe) {
                // A date that cannot be parsed ends the method at once, and this FAILURE text is
                // returned in place of a command.
                return ("FAILURE: invalid date format >" + param1 + "<");
            }

            try {
                //Datekonvertierung
                Date varStrToDate = DateUtils.varStrToDate(param2);
                String dateToTableFormat = DateUtils.dateToTableFormat(varStrToDate);
                param2 = DateUtils.makeDateStamp(dateToTableFormat);
            }
            catch(ParseException pe) {
                return ("FAILURE: invalid date format >" + param2 + "<");
            }
        }

        // Each request name is matched case-insensitively and picks which parameters go into the
        // tool command; unused parameters are ignored. For example, "protocolStatus" uses only
        // param1 and param2, while "monitoringDrives" uses only param4.
        if ("messageViewDrives".equalsIgnoreCase(request))
            return("sm_sho stream cur " + param4);

        else if ("protocolStatus".equalsIgnoreCase(request))
            return("sm_sho stream statprl " + param1 + " " + param2);

        else if ("protocolSesam".equalsIgnoreCase(request))
            return("sm_sho stream sesamprl " + param1 + " " + param2);

        else if ("protocolRestore".equalsIgnoreCase(request))
            return("sm_sho stream restprl " + param3);

        else if ("Pre".equalsIgnoreCase(request))
            return("sm_sho stream file pre " + param1 + " " + param2);

        else if ("Pre_rest".equalsIgnoreCase(request))
            return("sm_sho stream file pre_restore " + param1 + " " + param2);

        else if ("Post".equalsIgnoreCase(request))
            return("sm_sho stream file post " + param1 + " " + param2);

        else if ("Post_rest".equalsIgnoreCase(request))
            return("sm_sho stream file post_restore " + param1 + " " + param2);

        else if ("Alarm".equalsIgnoreCase(request))
            return("sm_sho stream file alarm " + param2);

        else if ("Disaster".equalsIgnoreCase(request))
            return("sm_sho stream file disaster " + param2);

        else if ("Notify".equalsIgnoreCase(request))
            return("sm_sho stream file notify " + param2);

        else if ("monitoringProcess".equalsIgnoreCase(request))
            return("sm_process_sts ");

        else if ("monitoringDrives".equalsIgnoreCase(request))
            return("sm_drive_sts " + param4);

        else if ("restoreWizardSearchPatterns".equalsIgnoreCase(request))
            return("sm_search_lis " + param3 + " " + param1 + " " +
                                      param2 + " " + param4);

        else if ("restore".equalsIgnoreCase(request))
            return("sm_restore " + param1 + " " + param2 + " " +
                                   param3 + " " + param4 + " " +
                                   param5 + " " + param6 + " " +
                                   param7 + " " + param8);

        else if ("inventory".equalsIgnoreCase(request))
            return("sm_inventory -l " + param1 +
                   " -G " + param2 +
                   " -i " + param3 +
                   " -t " + param4 +
                   " -s " + param5 +
                   " -m " + param6 +
                   param7
                   );

        else if ("newClient".equalsIgnoreCase(request))
            return("sm_config_client -c " + param1 +
                   " -o " + SEP + param2 + SEP +
                   " -l " + param3 +
                   " -a " + param4 +
                   " -m " + param5
                   );

        else if ("newMedia".equalsIgnoreCase(request))
            if (param6 == null)
                return ("sm_arch intro -d " + param1 + " " + param2 + " " + param3 +
                    " -i " +param4 + " -T " + param5);
            else
                return ("sm_arch intro -d " + param1 + " " + param2 + " " + param3 +
                    " -i " +param4 + " -T " + param5 + param6);

        else if ("scheduleCalendar".equalsIgnoreCase(request))
            return("sm_cal_sheet " + param1);

        else if ("connectServer".equalsIgnoreCase(request))
            return("sm_glbv " + param1);

        else if ("loaderAction".equalsIgnoreCase(request))
            return("sm_loader " + param1 + " " + param2 + " " + param3 + " " + param4);

        else if ("restoreListing".equalsIgnoreCase(request))
            return("sm_lis_db " + param1 + " " + param2 + " " + param3 + " " + param4);

        else if ("configDrives".equalsIgnoreCase(request))
            return("sm_config_drives " + param1);

        else if ("configLoaders".equalsIgnoreCase(request))
            return("sm_config_loaders " + param1);

        else if ("freeDrive".equalsIgnoreCase(request))
            return("sm_break_backup " + param4);

        else if ("freeDrive2".equalsIgnoreCase(request))
            return("sm_break " + param3 + " " + param4);

        else if ("preLog".equalsIgnoreCase(request))
            return("sm_sho stream pre " + param4);

        else if ("postLog".equalsIgnoreCase(request))
            return("sm_sho stream post " + param4);

        else if ("notLog".equalsIgnoreCase(request))
            return("sm_sho stream not " + param4);

        else if ("lic".equalsIgnoreCase(request))
            return("sm_sho stream lic ");

        else if ("breakBackup".equalsIgnoreCase(request))
            return("sm_break_backup " + param4);

        else if ("breakTask".equalsIgnoreCase(request))
            return("sm_break " + param3 + " " + param4);

        else if ("startSEPuler".equalsIgnoreCase(request))
            return("sm_start SEPuler ");

        else if ("cleanUpDisk".equalsIgnoreCase(request))
            return("sm_arch remove -t " + param4);

        else if ("sepulerCal".equalsIgnoreCase(request))
            return("sm_sho stream cal " + param3 + " " + param4 + " " + param5);

        else if ("dailySchedule".equalsIgnoreCase(request))
            return("sm_daily_schedule " + param4);

        else if ("rdaAdmin".equalsIgnoreCase(request))
            return("sm_rdaadmin " + param4);

        else if ("remote".equalsIgnoreCase(request))
            return("sm_remote " + param1 + " " + param2 + " " +  param3 + " " + param4);

        else if ("info".equalsIgnoreCase(request))
            return("sm_info " + param4);

        else if ("smDrive".equalsIgnoreCase(request))
            return("sm_drive " + param3 + " " + param4 + " " + param5);

        else if ("sepulerCalUserScheds".equalsIgnoreCase(request))
            return("sm_sepuler_cal " + param4 + " " + param5 + " " + param6);

        else if ("sm_setup".equalsIgnoreCase(request))
            return ("sm_setup " + param1 + " " + param2 + " " + param3 + " " +
                                 param4 + " " + param5 + " " + param6 + " " +
                                 param7 + " " + param8);

        else
            return( "FAILURE: unknown request >" + request + "<");
    }   // end makeInternalServerCommand


    /**
     * The envelope is the fields sm_gui_request, test.jvr, the current user, syncron and the
     * command, each followed by a double quote. For example, user admin, syncron "1" and request
     * "monitoringProcess" give sm_gui_request"test.jvr"admin"1"sm_process_sts  " with two spaces
     * before the final quote.
     */
    public void makeCommandString(String syncron,
                                  String request,
                                  String param1, String param2, String param3, String param4,
                                  String param5, String param6, String param7, String param8) {

        StringBuffer buf = new StringBuffer();
        buf.append("sm_gui_request");
        buf.append( SEP );
        buf.append("test.jvr");
        buf.append( SEP );
        buf.append(Globals.getClipped("user"));
        buf.append( SEP );
        buf.append(syncron);
        buf.append( SEP );

        // A FAILURE text from makeInternalServerCommand is not reported separately; it is embedded
        // as the command part of commandString just like a real command.
        buf.append(makeInternalServerCommand(request, param1, param2, param3,
                                             param4, param5, param6, param7, param8));
        buf.append(SP);
        buf.append( SEP );

        commandString = buf.toString();

        // The finished command is traced only at trace level 4 or higher.
        if (Trace.actLevel >= 4 ) {
            MessageView.trace(commandString);
        }
    }   // end makeCommandString


    /**
     * Builds the sm_gui_request command string for a command line of the given request (moved in
     * from the 005 copy): the request names the command the line is given to, e.g. "datastore"
     * for sm_data_store.
     */
    public void setCommandString(String modus, String command, String cmdStr) {
        StringBuffer buf = new StringBuffer();
        buf.append("sm_gui_request");
        buf.append( SEP );
        buf.append("test.jvr");
        buf.append( SEP );
        buf.append(Globals.getClipped("user"));
        buf.append( SEP );
        buf.append(modus);
        buf.append( SEP );
        // Only the listed command names get a tool prefix, matched case-insensitively; "request",
        // for instance, maps to sm_recover. Any other name leaves cmdStr unchanged, so it is sent
        // as given.
        if ("inventory".equalsIgnoreCase(command))
            cmdStr = "sm_inventory " + cmdStr;
        else if ("arch".equalsIgnoreCase(command))
            cmdStr = "sm_arch " + cmdStr;
        else if ("smtp".equalsIgnoreCase(command))
            cmdStr = "sm_smtp " + cmdStr;
        else if ("request".equalsIgnoreCase(command))
            cmdStr = "sm_recover " + cmdStr;
        else if ("info".equalsIgnoreCase(command))
            cmdStr = "sm_info " + cmdStr;
        else if ("break".equalsIgnoreCase(command))
            cmdStr = "sm_break " + cmdStr;
        else if ("exec".equalsIgnoreCase(command))
            cmdStr = "sm_rexec " + cmdStr;
        else if ("datastore".equalsIgnoreCase(command))
            cmdStr = "sm_data_store " + cmdStr;
        else if ("setup".equalsIgnoreCase(command))
            cmdStr = "sm_setup " + cmdStr;
        buf.append(cmdStr);
        buf.append(SP);
        buf.append( SEP );
        commandString = buf.toString();
    }

    /*
     *  Runs the command without a socket timeout.
     */
    public String callRemoteShel() {
		// A timeout of 0 is passed on. A SocketException is not thrown to the caller; it comes
		// back as a string starting with "SocketException:", so callers must tell errors from
		// output by the text.
		try {
			return callRemoteShel(0);
		} catch (SocketException e) {
			return "SocketException:" + e.getMessage();
		}
    }

    /*
     *  Runs the command with the given socket connection timeout.
     */
    String callRemoteShel(int socketTimeout) throws SocketException {
        System.out.println("SesamRemoteShell.callRemoteShell(" + socketTimeout
        		+ ") commandString='" + commandString +"'");

        if (Trace.actLevel >= 4) {
            MessageView.trace("SesamRemoteShell.callRemoteShell(" + socketTimeout
            		+ ") commandString='" + commandString +"'");
        }

        // A new CajoExeAccess is built on each call, so no connection state is kept between calls;
        // if its setup fails, a localized "not available" text is returned instead of tool output.
        CajoExeAccess exe = new CajoExeAccess(dbConnection);
    	if(exe.isInitSucessful()) {
    		return exe.executeLocal(commandString, socketTimeout);
    	} else {
    		return LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available");
    	}

    }   // end callRemoteShel


    public String callRemoteShellIso() {
		try {
			return callRemoteShellIso(0);
		} catch (SocketException e) {
			return "SocketException:" + e.getMessage();
		}
    }

    String callRemoteShellIso(int socketTimeout) throws SocketException {
        System.out.println("SesamRemoteShell.callRemoteShellIso(" + socketTimeout
        		+ ") commandString='" + commandString +"'");

        if (Trace.actLevel >= 4) {
            MessageView.trace("SesamRemoteShell.callRemoteShellIso(" + socketTimeout
            		+ ") commandString='" + commandString +"'");
        }

    	CajoExeAccess exe = new CajoExeAccess(dbConnection);
    	if(exe.isInitSucessful()) {
            if (Trace.actLevel >= 4) {
                MessageView.trace("Call executeLocal with ISO8859-1");
            }
    		try{
    			// The first attempt asks for ISO8859-1 decoding of the output. If that throws a
    			// SocketException, the call is traced and repeated once with the default encoding.
    			// An exception from that retry leaves this method and is turned into a string by
    			// the public no-argument wrapper. Any other exception on the first attempt returns
    			// "Exception:" plus its message.
    			return exe.executeLocal(commandString, socketTimeout, "ISO8859-1");
    		} catch (SocketException e) {
    			MessageView.trace("ERROR: Got MethodError "+e);
    			MessageView.trace("Try without argument encoding \"ISO8859-1\"");
    			return exe.executeLocal(commandString, socketTimeout);
    		} catch(Exception ex){
    			return "Exception:"+ex.getMessage();
    		}
    	} else {
    		return LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available");
    	}
    }   // end callRemoteShellIso

    
    /**
     * Writes content to fileName through a fresh CajoExeAccess on dbConnection and returns its
     * result; false also means the access could not be set up. It does not use commandString.
     */
    public boolean writeFile(String fileName, String content){
    	
    	CajoExeAccess exe = new CajoExeAccess(dbConnection);
    	if(exe.isInitSucessful()) {
    		return exe.writeFile(fileName, content, false);
    	} else {
    		return false;
    	}
    	
    }
    
    
    /**
     * Returns a fixed version-control identifier string.
     */
    String getCVSId() {
        return( "$Id: SesamRemoteShell.java,v 1.32 2008/05/07 15:26:32 dev Exp $" );
    }   // end getCVSId
}
