/*
 * Turns GUI requests into command lines for the backup server and runs them through a remote
 * execution service. One of the three builders (makeCommandString, setCommandString or
 * setCommandStringWithoutGuiRequest) must run first: each stores its result in commandString.
 * callRemoteShel, callRemoteShellIso and writeFile then pass that string, or a file, to a
 * CajoExeAccess created on dbConnection. The constructors choose that connection from the server
 * connection manager, from a given LocalDBConns, or leave it unset. makeInternalServerCommand maps
 * a request name and up to eight positional parameters onto a concrete sm_* command.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.LocalStrings;

import java.net.SocketException;
import java.text.ParseException;
import java.util.Date;

@SuppressWarnings("nls") 
public class SesamRemoteShell {

    /**
     * Holds the last command built by one of the builders. The call methods send it unchanged, so
     * they send null if no builder has run yet.
     */
    public String commandString = null;
    String serverName;
    /**
     * Connection handed to every CajoInfoAccess and CajoExeAccess this object creates. It stays
     * null when the boolean constructor is called with false.
     */
    LocalDBConns dbConnection = null;

    /**
     * Double quote used as the field separator in the sm_gui_request line and to quote single
     * arguments.
     */
    final String SEP = "\"";
    final String SP = " ";


    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    

    /**
     * With true, takes the master connection in no-master mode, otherwise the server selected in
     * the server combo box model. With false, only the clipped masterServer name is stored and no
     * connection is set.
     */
    public SesamRemoteShell(boolean handleMoreServer) {

	sesamLogger.debug("SesamRemoteShell(" + handleMoreServer + ")...");

	if (handleMoreServer) {
	    if (ServerConnectionManager.isNoMasterMode()) {
		dbConnection = ServerConnectionManager.getMasterConnection();
		serverName = dbConnection.getServerName();
	    } else {
		serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
		dbConnection = ServerConnectionManager.getConnection(serverName);
	    }
	    // Fails at once when no usable connection was found, rather than later inside a remote
	    // call.
	    if (dbConnection==null || dbConnection.serverName==null) {
		throw new NullPointerException("dbConnection of SesamRemoteShell cannot have null value");
	    }
	} else {
	    serverName = ClipHandler.getClipped("masterServer");
	    sesamLogger.debug("SesamRemoteShell(false) serverName="+  ClipHandler.getClipped("masterServer"));
	}
    }


    /**
     * Only dbConnection is set here; serverName is left unset because the command and call paths
     * read only the connection.
     */
    public SesamRemoteShell(LocalDBConns conn) {
	if (conn==null || conn.serverName == null) {
	    throw new NullPointerException("dbConnection of SesamRemoteShell cannot have null value");
	}
	dbConnection = conn;

	sesamLogger.debug("SesamRemoteShell("+conn.toString()+")...");
    }


    /**
     * make databasetable format from input
     */
    private String makeDateStamp(String aDate){

	StringBuffer dateStamp = new StringBuffer();

	// A dash at index 4 marks yyyy-mm-dd input, whose digit groups are copied in order. Other
	// input is read as dd.mm.yyyy and reordered. Either form yields the eight-digit yyyymmdd
	// stamp.
	if (aDate.indexOf("-") == 4){ //make from jvr format data stamp
	    dateStamp.append(aDate.substring(0,4));
	    dateStamp.append(aDate.substring(5,7));
	    dateStamp.append(aDate.substring(8,10));
	} else { //make from german format data stamp
	    dateStamp.append(aDate.substring(6,10));
	    dateStamp.append(aDate.substring(3,5));
	    dateStamp.append(aDate.substring(0,2));             
	}
	return dateStamp.toString();
    }


    /**
     * Maps a GUI request name and its parameters to the server command line.
     */
    private String makeInternalServerCommand(String command,
					     String  param1, String  param2,
					     String  param3, String  param4,
					     String  param5, String  param6,
					     String  param7, String  param8) {

	// Converts param1 and param2 into table date stamps only when both are filled, param5 is empty
	// and the request is not one of the six protocol requests, which take their dates as given.
	if (!"protocolSesam".equalsIgnoreCase(command)   &&
	    !"protocolStatus".equalsIgnoreCase(command) &&
	    !"protocolError".equalsIgnoreCase(command) &&
	    !"protocolAlarm".equalsIgnoreCase(command) &&
	    !"protocolDisaster".equalsIgnoreCase(command) &&
	    !"protocolNotify".equalsIgnoreCase(command) &&
	    !param1.equals("") && !param2.equals("") && param5.equals("")){

	    sesamLogger.debug("makeInternalServerCommand for " + command + " uses deprecated date conversion.");

		Date d;
		String s;

	    // A date that cannot be parsed ends the mapping with a FAILURE text. makeCommandString
	    // then places that text where the command would go.
	    try {
		d = DateUtils.varStrToDate(param1);
		s = DateUtils.dateToTableFormat(d);
		param1 = DateUtils.makeDateStamp(s);	    
	    } catch (ParseException e) {
		return "FAILURE: invalid date format >" + param1+"<";
	    }
	    try {
		d = DateUtils.varStrToDate(param2);
		s = DateUtils.dateToTableFormat(d);
		param2 = DateUtils.makeDateStamp(s);
	    } catch (ParseException e) {
		return "FAILURE: invalid date format >" + param2+"<";
	    }
	}

	// Requests are matched without regard to case, and the first matching branch wins. Each branch
	// uses only the parameters its command needs, so the other arguments may hold anything.
	if ("adjust".equalsIgnoreCase(command))
	    return "sm_arch adjust" + SP + param1 + SP + param2 + SP + param3 + " -m " + param4; 

	if ("Alarm".equalsIgnoreCase(command))
	    return "sm_sho stream file alarm " + param2; 

	if ("breakTask".equalsIgnoreCase(command))
	    return "sm_break " + param3 + " " + param4; 

	if ("breakMediaAction".equalsIgnoreCase(command))
	    return "sm_break " + param3 + " " + param4; 

	if ("cancelRunningBackups".equalsIgnoreCase(command))
	    return "sm_break"+ SP + param3; 

	if ("cleanUpDisk".equalsIgnoreCase(command))
	    return "sm_arch remove -t "+ param4; 

	if ("configDrives".equalsIgnoreCase(command))
	    return "sm_config_drives "+ param1;

	if ("configLoaders".equalsIgnoreCase(command))
	    return "sm_config_loaders "+ param1;

	if ("connectServer".equalsIgnoreCase(command))
	    return "sm_glbv "+ param1; 

	if ("dailySchedule".equalsIgnoreCase(command))
	    return "sm_daily_schedule "+ param4; 

	if ("Disaster".equalsIgnoreCase(command))
	    return "sm_sho stream file disaster " + param2; 

	if ("freeDrive".equalsIgnoreCase(command))
	    return "sm_break_backup " + param4; 

	if ("freeDrive2".equalsIgnoreCase(command))
	    return "sm_break"+ SP + param3 + SP + param4; 

	if ("info".equalsIgnoreCase(command))
	    return "sm_info "+ param4; 

	// String.format writes a null parameter as the text null, so callers must fill all eight
	// parameters.
	if ("inventory".equalsIgnoreCase(command)) {
	    return String.format("sm_inventory -l %s -G %s -i %s -t %s -s %s -m %s %s %s", param1,param2,param3,param4,param5,param6,param7,param8);
	}

	if ("lic".equalsIgnoreCase(command))
	    return "sm_sho stream lic ";

	if ("loaderAction".equalsIgnoreCase(command))
	    return "sm_loader "+ param2 +" -l "+ param1 +" -d "+ param3 +" -s "+ param4; 

	if ("messageViewDrives".equalsIgnoreCase(command))
	    return "sm_sho stream cur " + param4; 

	if ("monitoringDrives".equalsIgnoreCase(command))
	    return "sm_drive_sts "+ param4; 

	if ("monitoringProcess".equalsIgnoreCase(command))
	    return "sm_process_sts "; 

	if ("newClient".equalsIgnoreCase(command))
	    return "sm_config_client "
		+ "-c "
		+ param1
		+ " -o " + SEP + param2 + SEP
		+ " -l " + param3
		+ " -a " + param4
		+ " -m " + param5; 

	if ("newMedia".equalsIgnoreCase(command)) {
	    // param6 is appended directly after param5 with no space, so any separator must be part of
	    // param6 itself.
	    if (param6 == null)
		return "sm_arch intro -d "+ param1 +SP+ param2 +SP+ param3 +" -i "+ param4 +" -T "+ param5;
	    else return "sm_arch intro -d "+ param1 +SP+ param2 + SP+ param3 +" -i "+ param4 +" -T "+ param5 + param6;
	}

	if ("Notify".equalsIgnoreCase(command))
	    return "sm_sho stream file notify " + param2; 

	if ("notLog".equalsIgnoreCase(command))
	    return "sm_sho stream not " + param4; 

	if ("Post".equalsIgnoreCase(command))
	    return "sm_sho stream file post " + param1 + SP + param2; 

	if ("Post_rest".equalsIgnoreCase(command))
	    return "sm_sho stream file post_restore " + param1 + SP + param2; 

	if ("postLog".equalsIgnoreCase(command))
	    return "sm_sho stream post " + param4; 

	if ("Pre".equalsIgnoreCase(command))
	    return "sm_sho stream file pre " + param1 + SP + param2; 

	if ("Pre_rest".equalsIgnoreCase(command))
	    return "sm_sho stream file pre_restore " + param1 + SP + param2; 

	if ("preLog".equalsIgnoreCase(command))
	    return "sm_sho stream pre " + param4; 

	if ("protocolRestore".equalsIgnoreCase(command))
	    return "sm_sho stream restprl " + param3; 

	if ("protocolSesam".equalsIgnoreCase(command))
	    return "sm_sho stream sesamprl " + param1 + SP + param2; 

	if ("protocolError".equalsIgnoreCase(command))
	    return "sm_sho stream errprl " + param1 + SP + param2; 

	if ("protocolDisaster".equalsIgnoreCase(command))
	    return "sm_sho stream disasterprl " + param1 + SP + param2; 

	if ("protocolAlarm".equalsIgnoreCase(command))
	    return "sm_sho stream alarmprl " + param1 + SP + param2; 

	if ("protocolNotify".equalsIgnoreCase(command))
	    return "sm_sho stream notifyprl " + param1 + SP + param2; 

	if ("protocolStatus".equalsIgnoreCase(command))
	    return "sm_sho stream statprl " + param1 + SP + param2; 

	if ("rdaAdmin".equalsIgnoreCase(command))
	    return "sm_rdaadmin "+ param4; 

	if ("remote".equalsIgnoreCase(command))
	    return "sm_remote "+ param1 + SP +param2 + SP +  param3 +SP+ param4; 

	if ("restore".equalsIgnoreCase(command))
	    return "sm_restore "+ param1 +SP+ param2 +SP+ param3 +SP+ param4 +SP+ param5 +SP+ param6 +SP+ param7 +SP+ param8; 

	if ("restoreListing".equalsIgnoreCase(command))
	    return "sm_lis_db "+ param1 + SP+ param2 + SP+ param3 + SP+ param4; 

	if ("restoreWizardSearchPatterns".equalsIgnoreCase(command))
	    return "sm_search_lis "+ param3 + SP+ param1 + SP+ param2 +SP+ param4; 

	if ("scheduleCalendar".equalsIgnoreCase(command))
	    return "sm_cal_sheet " + param1; 

	if ("sepulerCal".equalsIgnoreCase(command))
	    return "sm_sho "
		+ "stream "
		+ "cal "
		+ param3 + SP
		+ param4 + SP
		+ param5; 

	if ("sepulerCalUserScheds".equalsIgnoreCase(command))
	    return "sm_sepuler_cal " 
		+ param4 + SP + param5 + SP + param6; 

	if ("sm_setup".equalsIgnoreCase(command))
	    return "sm_setup" + SEP +param1;

	if ("smDrive".equalsIgnoreCase(command))
	    return "sm_drive "+ param3 + SP+ param4 + SP+ param5;

	if ("startSEPuler".equalsIgnoreCase(command))
	    return "sm_start SEPuler ";

	// Fehler
	return "FAILURE: unknown request >"+ command +"<";
    }


    /**                                                                           
     * Builds the sm_gui_request command string for the given request and
     * logs it locally and on the server.
     */  
    public void makeCommandString(String modus, String command,
				  String param1, String param2, String param3,
                                  String param4, String param5, String param6, String param7, String param8){

	// The fields are joined by double quotes: sm_gui_request, test.jvr, the clipped user, the mode
	// and the mapped command. For example, request info with param4 -a gives
	// sm_gui_request"test.jvr"<user>"<modus>"sm_info -a ", where <user> and <modus> stand for the
	// clipped user and the mode.
	StringBuffer cmd = new StringBuffer();

	cmd.append("sm_gui_request");
	cmd.append("\"");
	cmd.append("test.jvr");
	cmd.append("\"");
	cmd.append(ClipHandler.getClipped("user"));
	cmd.append("\"");
	cmd.append(modus);
	cmd.append("\"");
	cmd.append(makeInternalServerCommand(command,param1,param2,param3,param4,param5,param6,param7,param8));
	// The trailing space and quote close the last field after the command text.
	cmd.append(" ");
	cmd.append("\"");

	commandString = cmd.toString();
	sesamLogger.info(commandString);
        // The finished line is also sent to the server logger through the same connection, so a
        // missing connection affects this step too.
        InfoService is = new CajoInfoAccess(dbConnection);
        is.logToServerSesamLogger(commandString);
    }


    /**
     * Uses timeout 0 and returns null on a SocketException, so callers cannot tell a connection
     * failure from a command that produced no output.
     */
    public String callRemoteShel(){

	String erg = null;
	try {
	    erg = callRemoteShel(0);
	} catch (SocketException e) {
	    return null;
	}
	return erg;
    }


    /**                                       
     * calls the remote server and returns the output of the command
     */ 
    public String callRemoteShel(int timeout_sec) throws SocketException{
	sesamLogger.info("SesamRemoteShell.callRemoteShell("+timeout_sec+") commandString='"+commandString+"'");

	// Creates a new execution service for each call. If it cannot be initialised, the localized
	// not-available text is returned in place of command output.
	ExeService service = new CajoExeAccess(dbConnection);
	if (service.isInitSucessful())
	    return service.executeLocal(commandString, timeout_sec);
	else
	    return LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available");

    }


    /**
     * Unlike callRemoteShel, a SocketException becomes a text starting with SocketException:
     * rather than null.
     */
    public String callRemoteShellIso(){

	String erg = null;
	try {
	    erg = callRemoteShellIso(0);
	} catch (SocketException e) {
	    return "SocketException:"+e.getMessage();
	}
	return erg;
    }


    String callRemoteShellIso(int timeout_sec) throws SocketException{
	sesamLogger.info("SesamRemoteShell.callRemoteShellIso("+timeout_sec+") commandString='"+commandString+"'");
	
	ExeService service = new CajoExeAccess(dbConnection);

	if (service.isInitSucessful()) {
	    // Asks for ISO8859-1 decoding first. A SocketException from that call triggers one retry
	    // without the encoding argument. A SocketException from the retry reaches the caller, and
	    // any other exception becomes a text starting with Exception:.
	    try {
		sesamLogger.info("Call executeLocal with ISO8859-1");
		return service.executeLocal(commandString, timeout_sec, "ISO8859-1");
	    } catch (SocketException e) {
		sesamLogger.warn("ERROR: Got MethodError "+e);
		sesamLogger.info("Try without argument encoding \"ISO8859-1\"");
		return service.executeLocal(commandString, timeout_sec);
	    } catch (Exception e) { 
		return "Exception:"+e.getMessage();
	    }
	} else
	    return LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available");
    }



    /**
     * Returns false when the service cannot be initialised, otherwise whatever the service's
     * writeFile returns.
     */
    public boolean writeFile(String filename, String toWrite){
	ExeService service = new CajoExeAccess(dbConnection);
	if (service.isInitSucessful())
	    return service.writeFile(filename, toWrite);
	else
	    return false;
    }


    String getCVSId(){return("$Id: SesamRemoteShell.java,v 1.62.6.1 2012/06/05 12:12:57 dev1 Exp $");}


    /**                                                                           
     * Builds the sm_gui_request command string with the command prefix
     * belonging to the given request.
     */  
    public void setCommandString(String modus, String command, String cmdStr){

	// Builds the same quoted wrapper as makeCommandString, but cmdStr is used as given and is not
	// mapped. Nothing is logged to the server here.
	StringBuffer cmd = new StringBuffer();

	cmd.append("sm_gui_request");
	cmd.append("\"");
	cmd.append("test.jvr");
	cmd.append("\"");
	cmd.append(ClipHandler.getClipped("user"));
	cmd.append("\"");
	cmd.append(modus);
	cmd.append("\"");

	// Adds the sm_* program belonging to the short command name. An unmatched name leaves cmdStr
	// without a prefix.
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

	cmd.append(cmdStr);
	cmd.append(" ");
	cmd.append("\"");

	commandString = cmd.toString();
	sesamLogger.info(commandString);

    }
    
    /**                                                                           
     * Builds the command string with the command prefix belonging to the
     * given request, without the sm_gui_request wrapper.
     */  
    public void setCommandStringWithoutGuiRequest(String modus, String command, String cmdStr){

	// Sets no sm_gui_request wrapper, so the result is a plain command line.
	StringBuffer cmd = new StringBuffer();
        String cmdPrefix = null;

	// When no name matches, cmdPrefix stays null, and StringBuffer.append writes it as the text
	// null.
	if ("inventory".equalsIgnoreCase(command))
	    cmdPrefix = "sm_inventory ";
	else if ("arch".equalsIgnoreCase(command))
	    cmdPrefix = "sm_arch ";
	else if ("smtp".equalsIgnoreCase(command))
	    cmdPrefix = "sm_smtp ";
	else if ("request".equalsIgnoreCase(command))
	    cmdPrefix = "sm_recover ";
	else if ("info".equalsIgnoreCase(command))
	    cmdPrefix = "sm_info ";
	else if ("break".equalsIgnoreCase(command))
	    cmdPrefix = "sm_break ";
	else if ("exec".equalsIgnoreCase(command))
	    cmdPrefix = "sm_rexec ";
        else if ("datastore".equalsIgnoreCase(command))
            cmdPrefix = "sm_data_store ";
        else if ("setup".equalsIgnoreCase(command))
            cmdPrefix = "sm_setup ";

	cmd.append(cmdPrefix);

        // The whole argument string is wrapped in double quotes, so command arch with cmdStr x
        // yields sm_arch "x".
        cmd.append("\"");
	cmd.append(cmdStr);
	cmd.append("\"");
	
	
	commandString = cmd.toString();
	sesamLogger.info(commandString);

    }
    
}
