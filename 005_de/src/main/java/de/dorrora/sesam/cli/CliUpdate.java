package de.dorrora.sesam.cli;

import de.dorrora.sesam.api.ApiConnector;
import de.dorrora.sesam.api.ApiException;
import de.dorrora.sesam.api.UpdateVersion;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;

import java.io.PrintStream;

/**
 * Updates the smgui from the command line.
 */
public class CliUpdate extends CliData {

	private String serverName = null;
	private String rmiPort = null;
	private String inputFileName = null;
	private SesamLogger sesamLogger = CliMain.getSesamLogger();
	private String currentString;

	private CliUpdate(LocalDBConns localDBConns, CliFailure cliFailure){
		super(localDBConns, cliFailure, "update client");
	}

	public CliUpdate(LocalDBConns localDBConns, PrintStream cliOutputStream, PrintStream cliErrorStream){
		super(localDBConns, "update client", cliOutputStream, cliErrorStream);
	}
	/**
	 * Handles the gui update command.
	 * 
	 * @param action
	 *            Sub command to be executed
	 * @param argParser
	 *            Commandline parser.
	 * @param servername
	 *            Name of the server
	 * @param rmiPort Rmi port number
	 * @throws Exception
	 *             Some exception occurred
	 */
	public void handleUpdate(int action, Getopt argParser, String servername, String rmiPort, CliMain cliMain) throws Exception {
		this.cliMain = cliMain;

		switch (action) {
		// Action code 255 is update and 4 is help. Other codes do nothing.
		case 255: // update
			serverName = servername;
			this.rmiPort = rmiPort;
			parseParameter(argParser);
			checkParameter();
			updateSmGui();
			break;
		case 4: // help
			CliHelp.printHelp("update");
			break;

		default:
			break;

		}

	}

	/**
	 * Parses the parameters of the update command.
	 * 
	 * @param argParser
	 *            Commandline parser.
	 * @throws Exception
	 *             Some exception occurred
	 */
	private void parseParameter(Getopt argParser) throws Exception {
		int iOpt;
		argParser.setOptstring("a:");

		while ((iOpt = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (iOpt) {
			case '?':
				cliFailure.invalidParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case 1:
				cliFailure.nonOptionArgumentFound((char) argParser.getOptopt(), currentString);
				cliFailure.checkErrorStatus();
				break;
			case 'a':
				inputFileName = new String(currentString);
				break;
			}
		}
	}

	/**
	 * Checks for all parameter.
	 */
	private void checkParameter() {
		// Server and RMI port come from the main command line, not from this command's options.
		if (serverName == null) {
			cliFailure.missingParameter(new CliParameter("s", "serverName"));
		}
		if (rmiPort == null) {
			cliFailure.missingParameter(new CliParameter("p", "rmiPort"));
		}
	}

	/**
	 * Updates the smgui.
	 * 
	 * @throws Exception
	 *             Some exception occurred
	 */
	private void updateSmGui() throws Exception {
		ApiConnector connector = ApiConnector.getInstance();
		boolean apiFits = false;
		String usedApiVersion = "1.0";
		try {
			// An ApiException here means the API version does not match. The update is then
			// skipped without any error.
			connector.connect(usedApiVersion);
			apiFits = true;
		} catch (ApiException e) {
			// API version does not fit, no update
		}

		if (apiFits) {
			UpdateVersion updateVersion = new UpdateVersion(localDBConns);
			boolean success = false;
			try {
				// The library is updated before the GUI. If that step throws, success stays false
				// and the GUI update is reported as failed.
				success = updateVersion.updateLibVersion(null);
			} catch (ApiException e) {
				sesamLogger.warn(e.getMessage());
			}

			try {
				if (success) {
					success = updateVersion.updateGuiVersion(null);
				}
				if (!success) {
					cliFailure.addError("Update GUI failed");
				}
				else {
					CajoInfoAccess access = new CajoInfoAccess(localDBConns);
					String version = access.getBrandId();
					// After a successful update, the brand id is passed back to CliMain as the
					// object name.
					cliMain.setObjectName(version);
				}
				cliFailure.checkErrorStatus();
			} catch (ApiException e) {
				sesamLogger.warn(e.getMessage());
				cliFailure.addError("Update GUI failed");
				cliFailure.checkErrorStatus();
			}
		}
	}

}
