/*
 * Builds one server command line for the backup server, wraps it in a request envelope and sends
 * it over a remote connection. A caller first picks a connection through a constructor, then fills
 * the shared commandString field with makeCommandString or setCommandString, and finally calls one
 * of the callRemoteShel or callRemoteShellIso methods, which send that field as it stands. If no
 * builder has run first, the field is still null when it is sent. Each send creates a new
 * CajoExeAccess for the stored dbConnection and only executes when its initialisation succeeds;
 * otherwise it returns a localized "not available" text, false or null.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.LocalStrings;
import de.dorrora.sesam.gui.server.RemoteExec;

import java.io.BufferedReader;
import java.net.SocketException;
import java.text.ParseException;
import java.util.Date;

public class SesamRemoteShell {

	/**
	 * Holds the last request built by makeCommandString or setCommandString; every send method
	 * reads it, so it must be set before any call.
	 */
	public String commandString = null;
	
	String serverName;
	LocalDBConns dbConnection;
	
	/**
	 * A double quote that separates the envelope fields and also closes the whole request.
	 */
	final String SEP = "\"";
	final String SP = " ";	

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public String getCommandString() {
		return commandString;
	}

	/**
	 * With true, the server name is the item selected in the shared server combo box, and its
	 * connection is looked up by that name. With false, only the clipped "masterServer" global is
	 * stored and dbConnection stays null.
	 */
	public SesamRemoteShell(boolean useSelectedServer) {	
		sesamLogger.debug("SesamRemoteShell(" + useSelectedServer + ")...");
		if (!useSelectedServer){
			serverName = Globals.getClipped("masterServer");
			sesamLogger.debug("SesamRemoteShell(false)" + " serverName=" + Globals.getClipped("masterServer")); 
		}
		else{
			serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}	
	}	

	/**
	 * Stores only the connection; serverName stays null, and a null db makes the debug line throw
	 * NullPointerException.
	 */
	public SesamRemoteShell(LocalDBConns db){				
		dbConnection = db;
		sesamLogger.debug("SesamRemoteShell(" + dbConnection.toString() + ")...");
	}	
	
	/**
	 * Reorders a 10-character date into year, month, day: "YYYY-MM-DD" (dash at index 4) gives
	 * "YYYYMMDD", and any other layout is read as "DD.MM.YYYY", also giving "YYYYMMDD". Shorter
	 * input throws StringIndexOutOfBoundsException.
	 */
	private String makeDateStamp(String P1){
		StringBuffer sb = new StringBuffer();
		if(P1.indexOf("-") == 4){
			sb.append(P1.substring(0, 4));
			sb.append(P1.substring(5, 7));
			sb.append(P1.substring(8, 10));
		}
		else{
			sb.append(P1.substring(6, 10));
			sb.append(P1.substring(3, 5));
			sb.append(P1.substring(0, 2));
		}
		return sb.toString();
	}
	
	/**
	 * Maps a symbolic request name, compared without regard to case, to a server shell command
	 * built from the positional arguments. Each branch uses only some of P1 to NATIVE_SAVESETS,
	 * joined by single spaces or option flags. An unknown name or a bad date does not throw; it
	 * returns a "FAILURE: ..." text, which the caller puts into the envelope as if it were a
	 * command.
	 */
	private String makeInternalServerCommand(String command, String P1, String P2, String FILE, String HOST, String DATE,
		String SUCC, String BU_TYPE, String NATIVE_SAVESETS){
		Date auxD = null;
		String auxS = null;
		
		// both date parameters given and no DATE: convert them to date stamps
		if(!P1.equals("") && !P2.equals("")){		
			if(DATE.equals("")){
				try {
					auxD = DateUtils.varStrToDate(P1);
					auxS = DateUtils.dateToTableFormat(auxD);					
					P1 = DateUtils.makeDateStamp(auxS);
				} catch (ParseException e) {
					return "FAILURE: invalid date format >" + P1 + "<";
				}
				try {
					auxD = DateUtils.varStrToDate(P2);
					auxS = DateUtils.dateToTableFormat(auxD);					
					P2 = DateUtils.makeDateStamp(auxS);
				} catch (ParseException e) {
					return "FAILURE: invalid date format >" + P2 + "<";
				}
			}
		}
			
		if("messageViewDrives".equalsIgnoreCase(command))
			return "sm_sho stream cur " + HOST;		
		else if("protocolStatus".equalsIgnoreCase(command))
			return "sm_sho stream statprl " + P1 + SP + P2;
		else if("protocolSesam".equalsIgnoreCase(command))
			return "sm_sho stream sesamprl " + P1 + SP + P2;
		else if("protocolRestore".equalsIgnoreCase(command))
			return "sm_sho stream restprl " + FILE;
		else if("Pre".equalsIgnoreCase(command))
			return "sm_sho stream file pre " + P1 + SP + P2;
		else if("Pre_rest".equalsIgnoreCase(command))
			return "sm_sho stream file pre_restore " + P1 + SP + P2;
		else if("Post".equalsIgnoreCase(command))
			return "sm_sho stream file post " + P1 + SP + P2;
		else if("Post_rest".equalsIgnoreCase(command))
			return "sm_sho stream file post_restore " + P1 + SP + P2;
		else if("Alarm".equalsIgnoreCase(command))
			return "sm_sho stream file alarm " + P2;
		else if("Disaster".equalsIgnoreCase(command))
			return "sm_sho stream file disaster " + P2;
		else if("Notify".equalsIgnoreCase(command))
			return "sm_sho stream file notify " + P2;
		else if("monitoringProcess".equalsIgnoreCase(command))
			return "sm_process_sts ";
		else if("monitoringDrives".equalsIgnoreCase(command))
			return "sm_drive_sts " + HOST;
		else if("restoreWizardSearchPatterns".equalsIgnoreCase(command))
			return "sm_search_lis " + FILE + SP + P1 + SP + P2 + SP + HOST;
		else if("restore".equalsIgnoreCase(command))
			return "sm_restore " + P1 + SP + P2 + SP + FILE + SP + HOST + SP + DATE + SP +
				SUCC + SP + BU_TYPE + SP + NATIVE_SAVESETS;
		else if("inventory".equalsIgnoreCase(command))
			return "sm_inventory -l " + P1 + " -G " + P2 + " -i " +
				FILE + " -t " + HOST + " -s " + DATE + " -m " +
				SUCC + BU_TYPE;
		else if("newClient".equalsIgnoreCase(command))
			return "sm_config_client -c " + P1 + " -o " + SEP + P2 + SEP +
				" -l " + FILE + " -a " + HOST + " -m " + DATE;
		else if("newMedia".equalsIgnoreCase(command))
			if (SUCC == null)
				return "sm_arch intro -d "
					+ P1 + SP
					+ P2 + SP
					+ FILE + " -i "
					+ HOST + " -T "
					+ DATE;
			else
				return "sm_arch intro -d "
					+ P1 + SP
					+ P2 + SP
					+ FILE + " -i "
					+ HOST + " -T "
					+ DATE + SUCC;
		else if("scheduleCalendar".equalsIgnoreCase(command))
			return "sm_cal_sheet " + P1;
		else if("connectServer".equalsIgnoreCase(command))
			return "sm_glbv " + P1;
		else if("loaderAction".equalsIgnoreCase(command))
			return "sm_loader " + P1 + SP + P2 + SP + FILE + SP + HOST;
		else if("restoreListing".equalsIgnoreCase(command))
			return "sm_lis_db " + P1 + SP + P2 + SP + FILE + SP + HOST;
		else if("configDrives".equalsIgnoreCase(command))
			return "sm_config_drives " + P1;
		else if("configLoaders".equalsIgnoreCase(command))
			return "sm_config_loaders " + P1;
		else if("freeDrive".equalsIgnoreCase(command))
			return "sm_break_backup " + HOST;
		else if("freeDrive2".equalsIgnoreCase(command))
			return "sm_break " + FILE + " " + HOST;
		else if("preLog".equalsIgnoreCase(command))
			return "sm_sho stream pre " + HOST;
		else if("postLog".equalsIgnoreCase(command))
			return "sm_sho stream post " + HOST;
		else if("notLog".equalsIgnoreCase(command))
			return "sm_sho stream not " + HOST;
		else if("lic".equalsIgnoreCase(command))
			return "sm_sho stream lic ";
		else if("breakBackup".equalsIgnoreCase(command))
			return "sm_break_backup " + HOST;
		else if("breakTask".equalsIgnoreCase(command))
			return "sm_break " + FILE + " " + HOST;
		else if("startSEPuler".equalsIgnoreCase(command))
			return "sm_start SEPuler ";
		else if("cleanUpDisk".equalsIgnoreCase(command))
			return "sm_arch remove -t " + HOST;
		else if("sepulerCal".equalsIgnoreCase(command))
			return "sm_sho stream cal " + FILE +" " + HOST + " " + DATE ;
		else if("dailySchedule".equalsIgnoreCase(command))
			return "sm_daily_schedule " + HOST;
		else if("rdaAdmin".equalsIgnoreCase(command))
			return "sm_rdaadmin " + HOST;
		else if("remote".equalsIgnoreCase(command))
			return "sm_remote " + P1 + SP + P2 + SP + FILE + SP + HOST;
		else if("info".equalsIgnoreCase(command))
			return "sm_info " + HOST;
		else if("smDrive".equalsIgnoreCase(command))
			return "sm_drive " + FILE + SP + HOST + SP + DATE;
		else if("sepulerCalUserScheds".equalsIgnoreCase(command))
			return "sm_sepuler_cal " + HOST + SP + DATE + SP + SUCC;
		else if("sm_setup".equalsIgnoreCase(command))
			return "sm_setup\"" + P1 + SP + P2 + SP + FILE + SP + HOST + SP + DATE + SP
					+ SUCC + SP + BU_TYPE + SP + NATIVE_SAVESETS;	
		else
			return "FAILURE: unknown request >" + command + "<";
	}	

	/**
	 * Builds the envelope: "sm_gui_request", then "test.jvr", the clipped user, the synchron flag
	 * and the translated command, each preceded by a double quote, and finally a space and a
	 * closing quote. For example synchron "1", command "info" and HOST "h" give
	 * sm_gui_request"test.jvr"<user>"1"sm_info h ".
	 */
	public void makeCommandString(String synchron, String command, String P1,
		String P2, String FILE, String HOST, String DATE, String SUCC, String BU_TYPE, String NATIVE_SAVESETS) {
		StringBuffer sb = new StringBuffer();
		sb.append("sm_gui_request");
		sb.append(SEP);
		sb.append("test.jvr");
		sb.append(SEP);
		sb.append(Globals.getClipped("user"));
		sb.append(SEP);
		sb.append(synchron);
		sb.append(SEP);
		sb.append(makeInternalServerCommand(command, P1, P2, FILE, HOST, DATE, SUCC, BU_TYPE, NATIVE_SAVESETS));
		sb.append(SP);
		sb.append(SEP);
		commandString = sb.toString();
		sesamLogger.info(commandString);
	}

	/**
	 * Sends with timeout 0 and turns a SocketException into a "SocketException:" text, so the
	 * caller always gets a String.
	 */
	public String callRemoteShel() {	
		try {
			return callRemoteShel(0);
		} catch (SocketException e) {
			return "SocketException:"+ e.getMessage();
		}
	}	

	/** 
	 * Method callRemoteShel(int): service method to send a message to the SesamServer
	 * the message is the parameter "commandString"<br/>
	 *
	 * @param timeout
	 * @return result of the call
	 * @throws SocketException
	 */
	String callRemoteShel(int timeout) throws SocketException {
		sesamLogger.info("SesamRemoteShell.callRemoteShell(" + timeout + ") commandString='" + commandString + "'");

		ExeService interCAC = new CajoExeAccess(dbConnection);
		if (interCAC.isInitSucessful())
			return interCAC.executeLocal(commandString, timeout);
		else
			return LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available"); 
	}

	/**
	 * Sends the same way as callRemoteShel(int) and returns the result as a String.
	 */
	String callRemoteShelWithBufferedReader(int timeout) throws SocketException {
		sesamLogger.info("SesamRemoteShell.callRemoteShell(" + timeout + ") commandString='" + commandString + "'");

		ExeService interCAC = new CajoExeAccess(dbConnection);
		if (interCAC.isInitSucessful())
			return interCAC.executeLocal(commandString, timeout);
		else
			return LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available"); 
	}

	/**
	 * Sends with timeout 0 and returns any SocketException as text.
	 */
	public String callRemoteShellIso() {	
		try {
			return callRemoteShellIso(0);
		} catch (SocketException e) {
			return "SocketException:"+ e.getMessage();
		}
	}	
		
	/**
	 * Asks for the result decoded as ISO8859-1. If that call throws SocketException, it retries
	 * once without an encoding, and a SocketException from the retry reaches the caller. Any other
	 * exception is returned as "Exception:" plus its message.
	 */
	String callRemoteShellIso(int timeout) throws SocketException {
		sesamLogger.info("SesamRemoteShell.callRemoteShellIso(" + timeout + ") commandString='" + commandString + "'");

		ExeService interCAC = new CajoExeAccess(dbConnection);
		if (interCAC.isInitSucessful()) {
			sesamLogger.info("Call executeLocal with ISO8859-1");
			try {
				return interCAC.executeLocal(commandString, timeout, "ISO8859-1");
			} catch (SocketException e) {
				sesamLogger.warn("ERROR: Got MethodError " + e);
				sesamLogger.info("Try without argument encoding \"ISO8859-1\"");
				return interCAC.executeLocal(commandString, timeout);
			} catch (Exception ex) {
				return "Exception:" + ex.getMessage();
			}
		} else
			return LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available"); 
	}	

	/**
	 * Returns a reader over the ISO8859-1 result, or null when the connection fails or any
	 * exception occurs, so callers must check for null before reading.
	 */
	BufferedReader callRemoteShellIso2(int timeout) throws SocketException {
		sesamLogger.info("SesamRemoteShell.callRemoteShellIso(" + timeout + ") commandString='" + commandString + "'");

		ExeService interCAC = new CajoExeAccess(dbConnection);
		if (interCAC.isInitSucessful()) {
			sesamLogger.info("Call executeLocal with ISO8859-1");
			try {
				return interCAC.executeLocal2(commandString, timeout, "ISO8859-1");
			} catch (SocketException e) {
				sesamLogger.warn("ERROR: Got MethodError " + e);
				sesamLogger.info("Try without argument encoding \"ISO8859-1\"");
				return null;
			} catch (Exception ex) {
				sesamLogger.error("ERROR: Exception " + ex.getMessage());
				return null;
			}
		} else {
			sesamLogger.warn(LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available"));
			return null;
		}
	}	

	/**
	 * Passes the file write to the remote side and returns its result; it returns false without
	 * trying when the connection cannot be initialised.
	 */
	public boolean writeFile(String filename, String stringToWrite) {
		ExeService interCAC = new CajoExeAccess(dbConnection);
		if (interCAC.isInitSucessful())
			return interCAC.writeFile(filename, stringToWrite);
		else
			return false;
	}	
	
	String getCVSId() {
		return "$Id: SesamRemoteShell.java,v 1.34.10.3 2009/08/11 11:44:09 devuser Exp $";
	}

	
	/**
	 * Uses the same envelope as makeCommandString but takes the command text ready-made. Only the
	 * keys inventory, arch, smtp and recover add a "sm_" program prefix; any other key sends
	 * commandStr unchanged.
	 */
	public void setCommandString(String synchron, String command, String commandStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("sm_gui_request");
		sb.append(SEP);
		sb.append("test.jvr");
		sb.append(SEP);
		sb.append(Globals.getClipped("user"));
		sb.append(SEP);
		sb.append(synchron);
		sb.append(SEP);
		if("inventory".equalsIgnoreCase(command))
			commandStr = "sm_inventory " + commandStr;
		else if("arch".equalsIgnoreCase(command))
			commandStr = "sm_arch " + commandStr;
		else if("smtp".equalsIgnoreCase(command))
			commandStr = "sm_smtp " + commandStr;
		else if("recover".equalsIgnoreCase(command))
			commandStr = "sm_recover " + commandStr;
		sb.append(commandStr);
		sb.append(SP);
		sb.append(SEP);
		this.commandString = sb.toString();
		sesamLogger.info(this.commandString);
	}
	
	/**
	 * Sends the current commandString through a new RemoteExec instead of CajoExeAccess. A
	 * SocketException is only printed, and the result of executeLocal2 is not returned.
	 */
	public void executeClient2(String host, int port, String user, int socketTimeout, String encoding){
		RemoteExec re = new RemoteExec();
		try {
			re.executeLocal2(commandString, socketTimeout);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
	
}
