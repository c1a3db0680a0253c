/*
 * Serves remote command-line requests by passing the arguments, client name, client IP and user to
 * CliMain.executeCliFromServer, with false as the second argument. Each request is logged on
 * arrival and again on success or failure. The init and availability checks always return fixed
 * values.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.cli.CliMain;
import de.dorrora.sesam.cli.CliRMIData;
import de.dorrora.sesam.gui.client.CliService;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Arrays;

public class RemoteCli implements CliService {
	
	SesamLogger sesamLogger = SesamLogger.getInstance();
	final String defaultUsername = "sesam";
	
	public RemoteCli()
	{
		sesamLogger.debug( "new instance of RemoteCli()" );
		customInit();
	}
	
	private void customInit()
	{}
	
	@Override
	public boolean isInitSucessful() {
		return true;
	}
	
	@Override
	public String isAvailable(){
		return "remote cli service is available.";
	}
	
	@Override
	public CliRMIData runCli(String client, String[] cliArgs, String clientIP, String user) throws Exception {
		sesamLogger.info("CLI request from client '" + client + "' with parameters " + Arrays.toString(cliArgs));
		CliRMIData retVal = null;
		try
		{
			retVal = CliMain.executeCliFromServer(cliArgs, false, client, clientIP, user);
		}
		catch(Exception e)
		{
			sesamLogger.error("CLI request from client '" + client + "' failed");
			sesamLogger.error(e.getMessage());
			// Rethrowing after logging lets the remote caller receive the original exception.
			throw e;
		}
		sesamLogger.info("CLI request from client '" + client + "' completed successfully");
		return retVal;
	}
}
