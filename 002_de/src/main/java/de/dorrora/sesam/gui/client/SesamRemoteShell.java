/*
 * Builds command lines for the sm_* server tools and runs them through an ExeService created as
 * CajoExeAccess over dbConnection. A caller first fills commandString with makeCommandString,
 * which maps an action name and up to eight parameters to a concrete command, or with
 * setCommandString, which prefixes a raw command. It then calls callRemoteShel or
 * callRemoteShellIso, which send that stored string. Both builders wrap the command in a quoted
 * sm_gui_request header carrying the clipped user name and the synchron value.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.SocketException;
import java.text.ParseException;
import java.util.Date;

public class SesamRemoteShell {

	/**
	 * Shared state between the builders and the call methods: it stays null until a builder runs,
	 * and the call methods pass whatever it holds unchanged.
	 */
	public String commandString = null;
	String serverName;
	LocalDBConns dbConnection;
	/**
	 * SEP is a double quote used as the field separator; for example makeCommandString("1",
	 * "info", ..., para4 "X") yields sm_gui_request"test.jvr"<user>"1"sm_info X " with a trailing
	 * space and quote.
	 */
	final String SEP = "\"";
	final String SP  = " ";

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	//	 create remote shell with the selected server
	public SesamRemoteShell(boolean useSelectedServer) {
		sesamLogger.debug("SesamRemoteShell(" + useSelectedServer + ")...");
		// In the false branch only serverName is set from the masterServer clip, so dbConnection
		// stays null for every later service call.
		if ( useSelectedServer ) {
			serverName = (String)Globals.getServerCBModel().getSelectedItem();
			dbConnection = Globals.getConnection(serverName);
		} else {
			serverName = Globals.getClipped("masterServer");
			sesamLogger.debug("SesamRemoteShell(false) serverName=" + Globals.getClipped("masterServer"));
		}
	}

	/**
	 * This constructor leaves serverName null; dbConnection.toString() in the log line throws
	 * NullPointerException if the argument is null.
	 */
	public SesamRemoteShell(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		sesamLogger.debug("SesamRemoteShell(" + dbConnection.toString() + ")...");
	}


//	 converts "yyyy-mm-dd..." or "dd.mm.yyyy..." into "yyyymmdd"
	private String makeDateStamp (String source)
	{
		StringBuffer sb = new StringBuffer();
		if ( source.indexOf("-") == 4 )
		{
			sb.append (source.substring(0,4));
			sb.append (source.substring(5,7));
			sb.append (source.substring(8,10));
			return sb.toString();
		}
		sb.append (source.substring(6,10));
		sb.append (source.substring(3,5));
		sb.append (source.substring(0,2));
		return sb.toString();
	}

	/**
	 * Action names match case-insensitively. Parameters are concatenated without quoting or
	 * escaping, so a null parameter appears as the text "null". An unknown action returns a
	 * FAILURE text instead of throwing.
	 */
	private String makeInternalServerCommand(String action,
			String para1,
			String para2,
			String para3,
			String para4,
			String para5,
			String para6,
			String para7,
			String para8) {
		// Date normalisation applies to every action except the two protocol ones. It runs only
		// when para1 and para2 are non-empty and para5 is empty, so para1, para2 and para5 must be
		// non-null here. Each date goes through DateUtils parse, table format and
		// DateUtils.makeDateStamp, not this class's private helper.
		if (!"protocolSesam".equalsIgnoreCase(action) &&
				!"protocolStatus".equalsIgnoreCase(action)) {
			if (!para1.equals("") && !para2.equals("") && para5.equals("")) {
				sesamLogger.debug("makeInternalServerCommand for " + action + " uses deprecated date conversion.");
				// make datestamp of 1st parameter
				Date d;
				String s;
				try {
					d = DateUtils.varStrToDate(para1);
					s = DateUtils.dateToTableFormat(d);
					para1 = DateUtils.makeDateStamp(s);
				} catch (ParseException e) {
					// A parse failure returns a FAILURE text, which makeCommandString then embeds
					// in commandString like any other command.
					return "FAILURE: invalid date format >" + para1 + "<";
				}
				// make datestamp of 2nd parameter
				try {
					d = DateUtils.varStrToDate(para2);
					s = DateUtils.dateToTableFormat(d);
					para2 = DateUtils.makeDateStamp(s);
				} catch (ParseException e) {
					return "FAILURE: invalid date format >" + para2 + "<";
				}
			}
		}
		if ("adjust".equalsIgnoreCase(action)) {
			return "sm_arch adjust "+para1+" "+para2+" "+para3+" -m "+para4;
		} else if ("Alarm".equalsIgnoreCase(action)) {
			return "sm_sho stream file alarm "+para2;
		} else if ("breakBackup".equalsIgnoreCase(action)) {
			return "sm_break_backup "+para4;
		} else if ("breakTask".equalsIgnoreCase(action)) {
			return "sm_break "+para3+" "+para4;
		} else if ("breakMediaAction".equalsIgnoreCase(action)) {
			return "sm_break "+para3+" "+para4;
		} else if ("cleanUpDisk".equalsIgnoreCase(action)) {
			return "sm_arch remove -t "+para4;
		} else if ("configDrives".equalsIgnoreCase(action)) {
			return "sm_config_drives "+para1;
		} else if ("configLoaders".equalsIgnoreCase(action)) {
			return "sm_config_loaders "+para1;
		} else if ("connectServer".equalsIgnoreCase(action)) {
			return "sm_glbv "+para1;
		} else if ("dailySchedule".equalsIgnoreCase(action)) {
			return "sm_daily_schedule "+para4;
		} else if ("Disaster".equalsIgnoreCase(action)) {
			return "sm_sho stream file disaster "+para2;
		} else if ("freeDrive".equalsIgnoreCase(action)) {
			return "sm_break_backup "+para4;
		} else if ("freeDrive2".equalsIgnoreCase(action)) {
			return "sm_break "+para3+" "+para4;
		} else if ("info".equalsIgnoreCase(action)) {
			return "sm_info "+para4;
		} else if ("inventory".equalsIgnoreCase(action)) {
			// String.format renders null parameters as "null", so all eight values always appear
			// after their flags.
			return String.format("sm_inventory -l %s -G %s -i %s -t %s -s %s -m %s %s %s", para1, para2, para3, para4, para5, para6, para7, para8);
		} else if ("lic".equalsIgnoreCase(action)) {
			return "sm_sho stream lic ";
		} else if ("loaderAction".equalsIgnoreCase(action)) {
			return "sm_loader "+para1+" "+para2+" "+para3+" "+para4;
		} else if ("messageViewDrives".equalsIgnoreCase(action)) {
			return "sm_sho stream cur "+para4;
		} else if ("monitoringDrives".equalsIgnoreCase(action)) {
			return "sm_drive_sts "+para4;
		} else if ("monitoringProcess".equalsIgnoreCase(action)) {
			return "sm_process_sts ";
		} else if ("newClient".equalsIgnoreCase(action)) {
			return "sm_config_client "
			+ "-c "
			+ para1
			+ " -o "
			+ SEP+para2+SEP
			+ " -l "
			+ para3
			+ " -a "
			+ para4
			+ " -m "
			+ para5;
		} else if ("newMedia".equalsIgnoreCase(action)) {
			// A null para6 drops it entirely; otherwise it is appended directly after para5 with
			// no separating space.
			if (para6 == null){
				return "sm_arch intro "
				+ "-d "
				+ para1
				+ SP
				+ para2
				+ SP
				+ para3
				+ " -i "
				+ para4
				+ " -T "
				+ para5;
			} else {
				return "sm_arch intro "
				+ "-d "
				+ para1
				+ SP
				+ para2
				+ SP
				+ para3
				+ " -i "
				+ para4
				+ " -T "
				+ para5
				+ para6;
			}
		} else if ("Notify".equalsIgnoreCase(action)) {
			return "sm_sho stream file notify "+para2;
		} else if ("notLog".equalsIgnoreCase(action)) {
			return "sm_sho stream not "+para4;
		} else if ("Post".equalsIgnoreCase(action)) {
			return "sm_sho stream file post "+para1+" "+para2;
		} else if ("Post_rest".equalsIgnoreCase(action)) {
			return "sm_sho stream file post_restore "+para1+" "+para2;
		} else if ("postLog".equalsIgnoreCase(action)) {
			return "sm_sho stream post "+para4;
		} else if ("Pre".equalsIgnoreCase(action)) {
			return "sm_sho stream file pre "+para1+" "+para2;
		} else if ("Pre_rest".equalsIgnoreCase(action)) {
			return "sm_sho stream file pre_restore "+para1+" "+para2;
		} else if ("preLog".equalsIgnoreCase(action)) {
			return "sm_sho stream pre "+para4;
		} else if ("protocolRestore".equalsIgnoreCase(action)) {
			return "sm_sho stream restprl "+para3;
		} else if ("protocolSesam".equalsIgnoreCase(action)) {
			return "sm_sho stream sesamprl "+para1+" "+para2;
		} else if ("protocolStatus".equalsIgnoreCase(action)) {
			return "sm_sho stream statprl "+para1+" "+para2;
		} else if ("rdaAdmin".equalsIgnoreCase(action)) {
			return "sm_rdaadmin "+para4;
		} else if ("remote".equalsIgnoreCase(action)) {
			return "sm_remote "+para1+" "+para2+" "+para3+" "+para4;
		} else if ("restore".equalsIgnoreCase(action)) {
			return "sm_restore "+para1+" "+para2+" "+para3+" "+para4+" "+para5+" "+para6+" "+para7+" "+para8;
		} else if ("restoreListing".equalsIgnoreCase(action)) {
			return "sm_lis_db "+para1+" "+para2+" "+para3+" "+para4;
		} else if ("restoreWizardSearchPatterns".equalsIgnoreCase(action)) {
			return "sm_search_lis "+para3+" "+para1+" "+para2+" "+para4;
		} else if ("scheduleCalendar".equalsIgnoreCase(action)) {
			return "sm_cal_sheet "+para1;
		} else if ("sepulerCal".equalsIgnoreCase(action)) {
			return "sm_sho stream cal "+para3+" "+para4+" "+para5;
		} else if ("sepulerCalUserScheds".equalsIgnoreCase(action)) {
			return "sm_sepuler_cal "+para4+" "+para5+" "+para6;
		} else if ("sm_setup".equalsIgnoreCase(action)) {
			// Here para1 is joined to sm_setup with a quote character, not a space.
			return "sm_setup"+SEP+para1;
		} else if ("smDrive".equalsIgnoreCase(action)) {
			return "sm_drive "+para3+" "+para4+" "+para5;
		} else if ("startSEPuler".equalsIgnoreCase(action)) {
			return "sm_start SEPuler ";
		} else {
			return "FAILURE: unknown request >"+action+"<";
		}
	}

	/**
	 * Each call rebuilds commandString completely and also sends it to the server-side logger
	 * through a new CajoInfoAccess on dbConnection.
	 */
	public void makeCommandString(String synchron, String action,
			String para1, String para2, String para3, String para4,
			String para5, String para6, String para7, String para8)
	{
		StringBuffer sb = new StringBuffer();
		sb.append ( "sm_gui_request" );
		sb.append ( SEP );
		sb.append ( "test.jvr" );
		sb.append ( SEP );
		sb.append ( Globals.getClipped("user") );
		sb.append ( SEP );
		sb.append ( synchron );
		sb.append ( SEP );
		// The result is appended even when it is a FAILURE message, so the header then wraps error
		// text instead of a command.
		sb.append( makeInternalServerCommand( action, para1, para2, para3, para4, para5, para6, para7, para8) );

		sb.append (SP);
		sb.append (SEP);
		commandString = sb.toString();
		sesamLogger.info( commandString );

		// log gui commands to server logfile
		InfoService info = new CajoInfoAccess( dbConnection );
		info.logToServerSesamLogger( commandString );
	}

	/**
	 * Uses timeout 0 and turns a SocketException into null. callRemoteShellIso instead returns the
	 * exception text.
	 */
	public String callRemoteShel() {
		try {
			return callRemoteShel(0);
		} catch (SocketException e) {
			return null;
		}
	}

	public String callRemoteShel(int timeout) throws SocketException
	{
		sesamLogger.info("SesamRemoteShell.callRemoteShell(" + timeout + ") commandString='" + commandString + "'");
		ExeService exe = new CajoExeAccess( dbConnection );
		// When the service fails to initialise, a localized "not available" message is returned
		// instead of null. Callers therefore receive text in both cases.
		if (exe.isInitSucessful()) {
			return exe.executeLocal(commandString, timeout);
		}
		return de.dorrora.sesam.gui.server.LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available");

	}
	public String callRemoteShellIso() {
		try {
			return callRemoteShellIso(0);
		} catch (SocketException e) {
			return "SocketException:" + e.getMessage();
		}
	}

	String callRemoteShellIso(int timeout) throws SocketException
	{
		sesamLogger.info("SesamRemoteShell.callRemoteShellIso(" + timeout + ") commandString='" + commandString + "'");
		ExeService exe = new CajoExeAccess( dbConnection );
		if (exe.isInitSucessful())
		{
			sesamLogger.info("Call executeLocal with ISO8859-1");
			try
			{
				// Tries the overload with an explicit ISO8859-1 encoding first. A SocketException
				// triggers one retry without the encoding, and a SocketException from that retry
				// propagates to the caller. Any other exception becomes a returned "Exception:"
				// string.
				return exe.executeLocal(commandString, timeout, "ISO8859-1");
			}
			catch (SocketException e)
			{
				sesamLogger.warn("ERROR: Got MethodError " + e);
				sesamLogger.info("Try without argument encoding \"ISO8859-1\"");
				return exe.executeLocal(commandString, timeout);
			}
			catch (Exception e)
			{
				return "Exception:" + e.getMessage();
			}
		}
		return de.dorrora.sesam.gui.server.LocalStrings.getString("SesamRemoteShell._This_information_is_currently_not_available");

	}

	/**
	 * Returns false both when the service fails to initialise and when its writeFile reports
	 * false.
	 */
	public boolean writeFile(String filename, String content)
	{
		ExeService exe = new CajoExeAccess( dbConnection );
		if (exe.isInitSucessful()) {
			return exe.writeFile(filename, content);
		}
		return false;
	}

	String getCVSId() {
		return "$Id: SesamRemoteShell.java,v 1.50.6.1 2010/02/02 15:49:59 dev Exp $";
	}

	/**
	 * Only the inventory, arch, smtp and request actions add a tool prefix; any other action sends
	 * command unchanged. Unlike makeCommandString, nothing is logged to the server here.
	 */
	public void setCommandString(String synchron, String action, String command) {
		StringBuffer sb = new StringBuffer();
		sb.append ( "sm_gui_request" );
		sb.append ( SEP );
		sb.append ( "test.jvr" );
		sb.append ( SEP );
		sb.append ( Globals.getClipped("user") );
		sb.append ( SEP );
		sb.append ( synchron );
		sb.append ( SEP );
		if ( "inventory".equalsIgnoreCase(action) ) {
			command = "sm_inventory " + command;
		} else if ( "arch".equalsIgnoreCase(action) ) {
			command = "sm_arch " + command;
		} else if ( "smtp".equalsIgnoreCase(action) ) {
			command = "sm_smtp " + command;
		} else if ( "request".equalsIgnoreCase(action) ) {
			command = "sm_recover " + command;
		}
		sb.append (command);
		sb.append (SP);
		sb.append (SEP);
		commandString = sb.toString();
		sesamLogger.info( commandString );
	}

}
