/*
 * Runs a command-line request with the given arguments through a CliService and returns its output
 * string. runCli builds its CajoCliAccess from the connection passed as an argument, not from the
 * field. It calls the service only if initialisation reported success; otherwise it returns null
 * without running anything.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.CliService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoCliAccess;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessControlException;
import java.sql.SQLException;

public class CliDataAccess {
	private LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public CliDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}


	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}


	public String runCli(LocalDBConns dbConnection, String[] args) throws SQLException, CliException {
		String retVal = null;

		CliService cliService = new CajoCliAccess(dbConnection);
		if (cliService.isInitSucessful()) {
			try {
				// AccessControlException, IOException and InvocationTargetException from this call
				// are only logged, so in those cases the method returns null.
				retVal = cliService.runCli(args);
			} catch (AccessControlException e) {
				sesamLogger.error(getClass().getName() + ".runCli: " + e.getMessage());
			} catch (IOException e) {
				sesamLogger.error(getClass().getName() + ".runCli: " + e.getMessage());
			} catch (InvocationTargetException e) {
				sesamLogger.error(getClass().getName() + ".run: " + e.getMessage());
			} catch (Exception e) {
				sesamLogger.error(getClass().getName() + ".runCli: " + e.getMessage());
				// Only SQLException and CliException reach the caller, each rebuilt as a new
				// exception from the message alone; any other exception is logged and swallowed,
				// leaving retVal null.
				if (e instanceof SQLException)
					throw new SQLException(e.getMessage());
				else if (e instanceof CliException)
					throw new CliException(e.getMessage());
			}
		}
		return retVal;
	}

}
