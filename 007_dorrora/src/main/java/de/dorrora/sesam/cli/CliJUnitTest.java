/*
 * Drives CliMain.runCli end to end with hand-built argument arrays, one JUnit 3 test method per
 * scenario, and logs the start and finish of each. Every scenario goes through runCli, which puts
 * fixed port and server options in front of the array before passing it to the shared CliMain.
 * runCli rethrows any failure, so the test errors and its remaining steps do not run. JUnit 3 runs
 * only methods whose names begin with "test", so the xtest methods stay defined but are not picked
 * up. test10 first deletes rows left by earlier runs with raw sql calls, then rebuilds a location,
 * clients, tasks, schedules and task events that refer to each other by name.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.RemoteData;

import java.util.StringTokenizer;
import java.util.Vector;

import junit.framework.TestCase;

import org.apache.log4j.Level;

public class CliJUnitTest extends TestCase {

	/**
	 * Built once in the constructor; JUnit 3 makes a new test instance for each test method, so
	 * every test gets its own CliMain.
	 */
	CliMain cliMain;
	private final String FINISHED = " finished.";
	private final String STARTED = " started.";
	private final String STARS = "*** ";
	RemoteData data = new RemoteData();
	SesamLogger sesamLogger = SesamLogger.getInstance();

	//************************* Construktor ********************************************

	public CliJUnitTest() {
		cliMain = new CliMain();
		sesamLogger.setLevel(Level.DEBUG);
	}

	// ********************************** tests ***************************************

	public void xtest00_CallWithoutParameter() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		// A single empty string rather than an empty array, so CliMain receives one blank word
		// after the server options.
		String[] cliArgs = { "" };
		runCli("Test00", cliArgs);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}

	public void xtest01_CallWithWrongParameter() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		String[] cliArgs = { "wrong_param" };
		runCli("Test01", cliArgs);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}

	public void xtest02_WithTypingError() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		String[] cliArgs = { "-elp" };
		runCli("Test02", cliArgs);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}

	public void xtest03_PrintUsage() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		String[] cliArgs = { "-h" };
		runCli("Test03", cliArgs);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}

	public void xtest04_ParameterTwisted() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		// -help stands where the client name is expected, so the parser meets an option before any
		// name; the label marks this run as an expected failure.
		String[] cliArgs = { 
				"add", "client", "-help",
				"-L", "location",
				"-o", "OS",
				"-a", "ACCESSMODE",
				"-i", "user comment",
				"-y", "permit",
				"-O", "access_options",
				"-r", "stpd_options",
				"-p", "stpd_port" };
		runCli("Test04 (Fail)", cliArgs);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}
	
	public void xtest05_AddClientWithTrashParameter() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		String[] cliArgs = { 
				"add", "client", "testclix",
				"-L", "location",
				"-o", "OS",
				"-a", "ACCESSMODE",
				"-i", "user comment",
				"-y", "permit",
				"-O", "access_options",
				"-r", "stpd_options",
				"-p", "stpd_port" };
		runCli("test05 (FAIL)", cliArgs);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}

	public void xtest06_AddClientWithGoodParameter() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		sesamLogger.info("test06: add client textclix -L 0 -o LINUX -a SSH -i \" test case entry\" -y y -O \"\" -r \"\" -p \"\" ");
		// -O, -r and -p are passed with empty strings, so those options are present but carry
		// blank values.
		String[] cliArgs = { 
				"add", "client", "testclix",
				"-L", "0",
				"-o", "LINUX",
				"-a", "SSH",
				"-i", "test case entry",
				"-y", "y",
				"-O", "",
				"-r", "",
				"-p", "" };
		runCli("test06", cliArgs);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}
	
	public void xtest07_AddLocation() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		String[] cliArgs = { 
				"add", "location", "testclixlocation"
				};
		runCli("test07 (FAIL)", cliArgs);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}
	
	public void xtest08_RemoveLocation() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		String[] cliArgs = { 
				"remove", "location", "testclixlocation"
				};
		runCli("test08 (FAIL)", cliArgs);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}
	
	public void xtest09_Composite() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		String aCient = "clix";
		String aLocation = "999";
		String[] addLocation = { 
				"add", "location", aLocation
				};
		String[] listLocation = { 
				"list", "location", aLocation
				};
		String[] addClient = {
				"add", "client", aCient,
				"-L", aLocation,
				"-o", "LINUX",
				"-a", "SSH",
				"-i", "test case entry",
				"-y", "n",
				"-O", "",
				"-r", "",
				"-p", "" };
		String[] listClient = {
				"list", "client", aCient
				};
		String[] modifyClient = {
				"modify", "client", aCient,
				"-o", "Windows XP"
		};
		String[] removeClient = {
				"remove", "client", aCient
				};
		String[] removeLocation = {
				"remove",
				"location",
				aLocation
				};

		// Order matters: the location must exist before the client that names it with -L, and the
		// client is removed before its location.
		sesamLogger.info("add location...");
		runCli("Test09", addLocation);
		sesamLogger.info("add client...");
		runCli("Test09", addClient);
		sesamLogger.info("modify client...");
		runCli("Test09", modifyClient);
		sesamLogger.info("remove client...");
		runCli("Test09", removeClient);
		sesamLogger.info("remove location...");
		runCli("Test09", removeLocation);
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}
	
	public void test10_Composite() throws Exception {
		sesamLogger.info(STARS + this.getName() + STARTED);
		
		// Cleanup from earlier runs: tasks whose client_id belongs to a client at location 33 go
		// first, then those clients, then the location itself. sql4 to sql6 remove schedule rows
		// by the cli-test- name prefix used further down.
		String[] sql1 = {
				"sql", "delete from tasks where client_id in (select client_id from clients where location=33)"
		};
		String[] sql2 = {
				"sql", "delete from clients where location='33'"
		};
		String[] sql3 = {
				"sql", "delete from locations where id='33'"
		};
		String[] sql4 = {
				"sql", "delete from terms where schedule like 'cli-test-%'"
		};
		String[] sql5 = {
				"sql", "delete from schedules where name like 'cli-test-%'"
		};
		String[] sql6 = {
				"sql", "delete from task_events where schedule like 'cli-test-%'"
		};

		// Id 33 is the same id the cleanup statements delete, so the whole test can be run again.
		String[] addLocation = {
				"add", "location", "33", "-L", "cli-loc-03"
		};
		String[] addClient1 = {
				"add", "client", "winclient.example",
				"-o", "Windows XP",
				"-a", "CTRL",
				"-L", "33"
				};
		String[] addClient2 = {
				"add", "client", "linuxclient.example",
				"-o", "LINUX",
				"-a", "CTRL",
				"-L", "33"
				};
		// The source path carries literal double quotes inside the Java string, so the CLI
		// receives the quotes as part of the value.
		String[] addTask1 = {
				"add", "task", "winclient_ini",
				"-c", "winclient.example",
				"-s", "\"C:/programme/sepsesam/var/ini\""	
				};
		// Two paths, separated by a comma, are passed as a single argument.
		String[] addTask2 = {
				"add", "task", "linuxclient-test_pamd_ini",
				"-c", "linuxclient.example",
				"-s", "\"/etc/pam.d, /var/opt/sesam/var/ini\""				
				};
		String[] addTask3 = {
				"add", "task", "linuxclient-test_pamd",
				"-c", "linuxclient.example",
				"-s", "\"/etc/pam.d\""				
				};
		// Every schedule name starts with cli-test-, so the cleanup statements on the next run
		// match them.
		String[] addSchedule1 = {
				"add", "schedule", "cli-test-daily",
				"-T", "DAY",
				"-s", "12:20" 
		};
		String[] addSchedule2 = {
				"add", "schedule", "cli-test-week",
				"-T", "WEE",
				"-s", "12:20",
				"-d", "sa,su"
		};
		String[] addSchedule3 = {
				"add", "schedule", "cli-test-month",
				"-T", "MON",
				"-s", "12:20",
				"-D", "21" 
		};
		String[] addSchedule4 = {
				"add", "schedule", "cli-test-year",
				"-T", "YEA",
				"-s", "12:20",
				"-D", "2",
				"-M", "3",
				"-w", "2:00" 
		};
		// Task events refer by name to the schedule and tasks created above, so they must run
		// after those adds.
		String[] addTaskEvent1 = {
				"add", "taskevent", "auto",
				"-s", "cli-test-daily",
				"-j", "winclient_ini",
				"-m", "DISK",
				"-l", "F"
		};
		String[] addTaskEvent2 = {
				"add", "taskevent", "auto",
				"-s", "cli-test-daily",
				"-j", "linuxclient-test_pamd",
				"-m", "DISK",
				"-l", "F"
		};

		sesamLogger.info("sql: delete from tasks ...");
		runCli("Test10.1", sql1);
		
		sesamLogger.info("sql: delete from clients ...");
		runCli("Test10.2", sql2);
		
		sesamLogger.info("sql: delete from locations ...");
		runCli("Test10.3", sql3);
		
		sesamLogger.info("sql: delete from terms ...");
		runCli("Test10.4", sql4);
		
		sesamLogger.info("sql: delete from schedules ...");
		runCli("Test10.5", sql5);
		
		sesamLogger.info("sql: delete from taskevents ...");
		runCli("Test10.6", sql6);
		
		sesamLogger.info("add Location");
		runCli("Test10.7", addLocation);
		
		sesamLogger.info("add Client1");
		runCli("Test10.8", addClient1);
		
		sesamLogger.info("add Client2");
		runCli("Test10.9", addClient2);
		
		sesamLogger.info("add Task1");
		runCli("Test10.10", addTask1);
		
		sesamLogger.info("add Task2");
		runCli("Test10.11", addTask2);
		
		sesamLogger.info("add Task3");
		runCli("Test10.12", addTask3);
		
		sesamLogger.info("add Schedule1");
		runCli("Test10.13", addSchedule1);
		
		sesamLogger.info("add Schedule2");
		runCli("Test10.14", addSchedule2);
		
		sesamLogger.info("add Schedule3");
		runCli("Test10.15", addSchedule3);

		sesamLogger.info("add Schedule4");
		runCli("Test10.16", addSchedule4);

		sesamLogger.info("add TaskEvent1");
		runCli("Test10.17", addTaskEvent1);
		
		sesamLogger.info("add TaskEvent2");
		runCli("Test10.18", addTaskEvent2);
		
		sesamLogger.info(STARS + this.getName() + FINISHED);
	}
	
	public void test11_Complete() throws Exception {
		// Builds the arguments by splitting a command line on spaces, so "LIST clients" becomes
		// {"LIST", "clients"}.
		runCli("Test11.1", createParameter("LIST clients"));
	}
	
	private String[] createParameter(String call) {
		// Splits only on spaces, so a quoted value that contains a space would be cut into several
		// words. StringTokenizer skips runs of spaces, so no empty words result.
		StringTokenizer st = new StringTokenizer(call, " ");
		Vector result = new Vector();
		while (st.hasMoreTokens()) {
			result.add(st.nextToken());
		}
		return (String[])result.toArray(new String[result.size()]);
	}

	// ********************************* help methods ***********************************

	private void runCli(String jUnitTestNr, String[] cliArgs) throws Exception {
		try {
			// Puts -P 11403 and -s with the server host in front of the test's own words. For
			// example {"list", "client", "x"} becomes {"-P", "11403", "-s", "testserver.example",
			// "list", "client", "x"}.
			Vector<String> v = new Vector<String>();
			v.add("-P"); v.add("11403");
			v.add("-s"); v.add("testserver.example");
			for (int i = 0; i < cliArgs.length; i++) {
				v.add(cliArgs[i]);
			}
			String[] result = (String[]) v.toArray(new String[v.size()]);
			cliMain.runCli(result);
		} catch (Exception e) {
			// Prints the test label and message, then wraps the exception so the failure still
			// reaches JUnit and stops the rest of the calling test.
			System.out.println("[" + jUnitTestNr + "] Exception: " + e.getMessage());
			throw new Exception(e);
		}
	}
}
