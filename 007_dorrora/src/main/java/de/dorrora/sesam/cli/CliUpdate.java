/*
 * Runs the client update command: action 4 prints help, and action 255 (no action given) performs
 * the update. For an update, the server name and RMI port come from the caller, and -a may supply
 * a different jar path. Both values must be present, then updateSmGui runs. updateSmGui connects
 * to the API at version "1.0" and, only if that succeeds, updates the GUI and then the libraries.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.api.ApiConnector;
import de.dorrora.sesam.api.ApiException;
import de.dorrora.sesam.api.UpdateVersion;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;

public class CliUpdate extends CliData {

	private String serverName = null;
	private String rmiPort = null;
	private String inputFileName = null;
	/**
	 * Taken from CliMain when the object is created, so a logger must be available there first.
	 */
	private SesamLogger sesamLogger =  CliMain.getSesamLogger();

	private String currentString;

	public CliUpdate(LocalDBConns localDbWindow, CliFailure failure) {
		super(localDbWindow, failure, "update client");
	}

	public CliUpdate(LocalDBConns localDbWindow) {

		super(localDbWindow, "update client");

	}

	public void handleUpdate(int action, Getopt gOpt, String servername, String rmiPort) throws Exception {

		switch (action) {

		case 4: // help

			if (helpfile) {
				CliHelp.printHelp("update");
			} else {
				printUsage();
			}
			break;

		case 255: // no action given
			// These come from the caller rather than from this command's own options;
			// checkParameter reports each one that is null.
			this.serverName = servername;
			this.rmiPort = rmiPort;
			parseParameter(gOpt);
			checkParameter();

			updateSmGui();

			break;
		default:
			break;
		}
	}

	// Parsing of the parameter for the current update of the smgui
	private void parseParameter(Getopt gOpt) throws Exception {

		gOpt.setOptstring("a:");
		int c;
		while ((c = gOpt.getopt()) != -1) {
			currentString = gOpt.getOptarg();

			switch (c) {

			case 'a':
				// With repeated -a options, the last one wins.
				inputFileName = new String(currentString);
				break;

			case 1:

				cliFailure.tooManyArgumentsForOneParameter((char) gOpt.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case '?':
				cliFailure.invalidParameter((char) gOpt.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			default:
				break;

			}
		}

	}

	private void checkParameter() {

		if (serverName == null) {
			cliFailure.missingParameter(new CliParameter("s", "serverName"));
		}

		if (rmiPort == null) {
			cliFailure.missingParameter(new CliParameter("p", "rmiPort"));
		}

	}

	private void printUsage() {
		System.out.println("\n*** Update Parameter ***\n");
		System.out.println("-u   userName");
		System.out.println("-a   alternative Path for Jar File");

	}

	// Main method to update the smgui
	private void updateSmGui() throws Exception {
		ApiConnector connector = ApiConnector.getInstance();
		boolean apiFits = false;
		String usedApiVersion = "1.0";
		try {
			// If the connect throws ApiException, apiFits stays false and neither update step
			// runs, without any error being added.
			connector.connect(usedApiVersion);
			apiFits = true;
		} catch (ApiException e) {
			// ignore
		}

		if (apiFits) {
			UpdateVersion updateVersion = new UpdateVersion(localDBConns);
			// Each step catches its own ApiException and logs it as a warning, so a failed GUI
			// update does not skip the library update; the GUI failure is reported afterwards.
			try {
				updateVersion.updateGuiVersion(inputFileName);
			} catch (ApiException e) {
				sesamLogger.warn(e.getMessage());
				cliFailure.addError("Update GUI failed");
			}
			try {
				updateVersion.updateLibVersion(null);
			} catch (ApiException e) {
				sesamLogger.warn(e.getMessage());
			}
			cliFailure.checkErrorStatus();
		}
	}
}
