/*
 * Holds what every CLI object handler shares: the database connections, a CliDataAccess built from
 * them, the CliFailure collector, output streams and the action code. Subclasses set cliMain and
 * action when they handle a request. New term ids come from the highest id in the terms table plus
 * one.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.CliDataAccess;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;

public abstract class CliData {
	protected LocalDBConns localDBConns = null;
	protected CliMain cliMain = null;
	protected CliDataAccess cliDataAccess = null;
	protected CliFailure cliFailure = null;
	/**
	 * When true, the usage action prints the help file instead of the handler's short printUsage
	 * text.
	 */
	protected boolean helpfile = true;

	protected int action;

	/**
	 * Tab and equals sign are offered for key=value output separated by tabs.
	 */
	protected final char SEPARATOR = '\t';
	protected final char IS = '=';

	/** The streams the 001 commands print to (CliBrowser, CliDataStore, CliLog, ...). */
	protected PrintStream cliOutputStream = System.out;
	protected PrintStream cliErrorStream = System.err;
	
	protected CliData(LocalDBConns localDBConns, String cliObj) {
		cliFailure = new CliFailure(cliObj);
		this.localDBConns = localDBConns;
		cliDataAccess = new CliDataAccess(localDBConns);
	}

	protected CliData(LocalDBConns localDBConns, CliFailure cliFailure, String cliObj) {
		this.cliFailure = cliFailure;
		this.cliFailure = new CliFailure(cliObj);
		this.localDBConns = localDBConns;
		cliDataAccess = new CliDataAccess(localDBConns);
	}

	protected CliData(LocalDBConns localDBConns, String cliObj, PrintStream cliOutputStream, PrintStream cliErrorStream) {
		this(localDBConns, cliObj);
		this.cliOutputStream = cliOutputStream;
		this.cliErrorStream = cliErrorStream;
	}

	public PrintStream getCliOutputStream() {
		return cliOutputStream;
	}
	
	protected String getNewTermsId() throws SQLException {
		// Next free id is the stored maximum plus one: a highest term id of 41 yields "42"; no
		// reservation is made, so the id only stays unique if it is inserted before the next
		// lookup.
		int id = getMaxTermID() + 1;
		String result = new Integer(id).toString();
		return result;
	}

	/**
	 * A command line argument without a parameter (getopt code 1) found after the parameter
	 * <code>lastParameter</code> (for the 001 commands CliDataStore, CliClient, CliTask).
	 */
	protected void handleParameter(int action, Getopt argParser, char lastParameter, String argument) {
		cliFailure.nonOptionArgumentFound(lastParameter, argument);
	}

	private int getMaxTermID() throws SQLException {
		Integer integer = cliDataAccess.getMaxIdFromTerms();
		int maxId = integer.intValue();
		return maxId;
	}

}
