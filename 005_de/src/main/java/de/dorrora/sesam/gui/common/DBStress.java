/*
 * Command-line tool that repeatedly sends one database request through CajoDataAccess to a server,
 * pausing between requests. main reads options into the static fields via parseArguments, exits
 * when no server is given and fills in defaults for port and wait time. It then loops forever:
 * each pass opens a new CajoDataAccess, runs the -q SQL or else a fixed read plus update of
 * results, prints any error message, and sleeps.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class DBStress {
	private static String server = null;
	private static int port = 0;
	/**
	 * 0 and -1 mark the port and wait time as unset; main replaces them with 11401 and 1000 ms, so
	 * -p 0 also ends up as 11401.
	 */
	private static int waitTimeInMs = -1;
	private static String sql = null;
	
	
	
	public static void main(String args[]) {
		CajoDataAccess cajoDataAccess = null;
		
		// parse arguments
		parseArguments(args);
		
		// fill variables with default values
		try {
			if (server == null) {
				System.out.println("No server is set");
				System.exit(2);
			}
			if (port == 0) {
				System.out.println("No port is set, use default port '11401'");
				port = 11401;
			}
			if (waitTimeInMs == -1) {
				System.out.println("No wait time between invocations is set, use default time '1000 ms'");
				waitTimeInMs = 1000;
			}

			// setup cajoDataAccess remote module
			cajoDataAccess = new CajoDataAccess(server, port);
		
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// execute
		while (true) {
			// run() is called directly, so each request finishes on the main thread before the
			// sleep, and a failed request only prints its message.
			Runnable runner = new Runnable() {

				@Override
				public void run() {
					try {
						CajoDataAccess cajoDataAccess = new CajoDataAccess(server, port);
						if (sql != null) {
							String dbAnswer = (String) cajoDataAccess.executeQuery(sql).getData();
						} else {
							String[] dates = (String[]) cajoDataAccess.getDatumFromResults().getData();
				        	cajoDataAccess.updateEolInResults("I_20120223122314-17", "2000-01-01 00:00:00").getFlag();
						}
						
					} catch (SQLException e) {
						System.out.println(e.getMessage());
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
					
				}
			};
			runner.run();
		
			try{
				Thread.currentThread().sleep(waitTimeInMs);
			}
			catch(InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
	
	private static void parseArguments(String[] args) {
		// With the leading '-' and ':', getopt reports non-option arguments and missing option
		// values as codes the switch does not match, so they are skipped; unknown options come
		// back as '?' and show the help. A non-numeric -p or -t value throws NumberFormatException
		// out of main.
		Getopt argParser = new Getopt("CLI", args, "-:p:P:s:S:q:t:hH?");

		String currentString = null;
		
		int c;
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (c) {
			case 's':
			case 'S':
				server = currentString;
				break;
			case 'p':
			case 'P':
				port = Integer.parseInt(currentString);
				break;
			case 't':
				waitTimeInMs = Integer.parseInt(currentString);
				break;
			case 'q':
				sql = currentString;
				break;
			case 'h':
			case 'H':
			case '?':
				printHelp();
				System.exit(0);
				break;
			}
		}		
	}
	
	private static void printHelp() {
		System.out.println("Parameter for GUI stress test");
		System.out.println("  -S   server");
		System.out.println("  -p   port");
		System.out.println("  -t   wait time");
		System.out.println("  -q   sql query, that is executed cyclically (-t define time between execution)");
	}
}
