/*
 * Serves the CliService interface by running each CLI request through a new CliServer and
 * returning its output string.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.CliService;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.cmd.cli.CliServer;

/**
 * RemoteCli iFace implementation
 * 
 */
public class RemoteCli implements CliService
{
	SesamLogger sesamLogger = SesamLogger.getInstance();
	final String defaultUsername = "sesam";

	public RemoteCli() {
		sesamLogger.debug("new instance of RemoteCli()");
		customInit();
	}
	
	private void customInit() {
	}
		
	public boolean isInitSucessful() {
		return true;
	}
	
	public String isAvailable() {
		return "remote cli service is available.";
	}
	
	public String runCli(String[] cliArgs) throws Exception {
		CliServer cliServer = new CliServer();
		try {
			// Any exception from CliServer.runCli is swallowed, and the caller sees a null result
			// instead.
			return cliServer.runCli(cliArgs, false);
		} catch (Exception e) {
			return null;
		}
	}
}
