/*
 * Wraps command-related server calls for the client, building a new CajoDataAccess on the stored
 * LocalDBConns for each request and unwrapping the returned flag or data. NullPointerException and
 * SQLException are logged and turned into false or null, so callers check the return value instead
 * of catching exceptions. setServerConnection swaps the connection, and every later call uses the
 * new one.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Markable;

import java.sql.SQLException;
import java.util.Vector;

public class CommandDataAccess {
	
	private LocalDBConns dbConnection;
	/**
	 * One static logger shared by all instances, obtained for the client side.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	
	public CommandDataAccess(LocalDBConns dbConnection) {
		super();
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public boolean executeTransaction(Vector<Markable> transaction) {
		boolean result = false;
		// A fresh DataService per call, so no state is kept between requests.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A null result from the server makes getFlag raise NullPointerException, which is
			// caught below and leaves false.
			result = trans.executeTransaction(transaction).getFlag();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".executeTransaction: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() + ".executeTransaction: "+se.getMessage());
		}
		
		return result;
	}
	
	public String[] getNamesFromClients() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The data object is cast to String[]; null is returned when the call fails.
			result = (String[]) trans.getNamesFromClients().getData();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".getNamesFromClients: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() + ".getDriveNumByMediaPoolName: "+se.getMessage());
		}
		
		return result;
	}
	
	public Command[] getCommands() {
		Command[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Null here means the request failed, not that the server had no commands.
			result = (Command[]) trans.getCommands().getData();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".getCommands: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() + ".getCommands: "+se.getMessage());
		}
		
		return result;
	}

	public boolean saveCommands(Command[] commands) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// False covers both a refused save and a failed call; the log tells them apart.
			result = trans.saveCommands(commands).getFlag();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".saveCommands: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() + ".saveCommands: "+se.getMessage());
		}
		
		return result;
	}
	
	public CommandEvent[] getCommandEventByCommand(String command) {
		CommandEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The command name is passed through unchanged; null is returned on failure.
			result = (CommandEvent[]) trans.getCommandEventByCommand(command).getData();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".getCommandEventByCommand: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() + ".getCommandEventByCommand: "+se.getMessage());
		}
		
		return result;
	}
}
