/*
 * JUnit 3 test case that drives CliMain end to end with argument arrays, as if they were typed on
 * the command line. Each test logs start and finish markers, builds one or more argument arrays
 * and passes them to runCli, which prepends fixed -P and -s option pairs and calls CliMain.runCli.
 * Any exception is printed with the test label and rethrown, so the test fails. Only test09 and
 * test12 carry the test prefix JUnit runs. The composite tests depend on the order of their calls,
 * because later commands refer to objects created by earlier ones.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.RemoteData;

import java.util.StringTokenizer;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Level;

/**
 * UnitTest to check CliMain
 * 
 * Tests are deactivated by prefixing their method name with an x.
 * 
 */
public class CliJUnitTest extends TestCase 
{
	CliMain cliMain;
	private final String FINISHED = " finished.";
	private final String STARTED = " started.";
	private final String STARS = "*** ";
	RemoteData data = new RemoteData();
	SesamLogger sesamLogger = SesamLogger.getInstance();
	
	public CliJUnitTest() {
		// JUnit 3 builds a new instance for each test method, so every test gets its own CliMain,
		// and logging is raised to DEBUG for the run.
		cliMain = new CliMain();
		sesamLogger.setLevel(Level.DEBUG);
		
	}
	
	public static Test suite() {
		return new TestSuite(CliJUnitTest.class);
		
	}
	
	public void xtest00_CallWithoutParameter() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		// A single empty string, not an empty array, so CliMain receives one blank argument after
		// the fixed options.
		String[] cliArgs = {""};
		
		runCli("Test00",cliArgs);
		sesamLogger.info(STARS+getName()+FINISHED);
	}

	public void xtest01_CallWithWrongParameter() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		String[] cliArgs = {"wrong_param"};
		
		runCli("Test01",cliArgs);
		sesamLogger.info(STARS+getName()+FINISHED);
	}

	public void xtest02_WithTypingError() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		String[] cliArgs = {"-elp"};

		runCli("Test02",cliArgs);
		sesamLogger.info(STARS+getName()+FINISHED);
	}
	
	public void xtest03_PrintUsage() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		String[] cliArgs = {"-h"};
		
		runCli("Test03",cliArgs);
		sesamLogger.info(STARS+getName()+FINISHED);
	}
	
	public void xtest04_ParameterTwisted() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		// "-help" is placed where the client name is expected, which the label marks as a failure
		// case.
		String[] cliArgs = {"add","client","-help","-L","location","-o","OS","-a",
				"ACCESSMODE","-i","user comment","-y","permit","-O","access_options",
				"-r","stpd_options","-p","stpd_port"};
		runCli("Test04 (Fail)",cliArgs);
		sesamLogger.info(STARS+getName()+FINISHED);
	}
	
	public void xtest05_AddClientWithTrashParameter() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		String[] cliArgs = {"add","client","testclix","-L","location","-o","OS","-a",
				"ACCESSMODE","-i","user comment","-y","permit","-O","access_options",
				"-r","stpd_options","-p","stpd_port"};
		runCli("test05 (FAIL)",cliArgs);
		sesamLogger.info(STARS+getName()+FINISHED);
	}

	public void xtest06_AddClientWithGoodParameter() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		sesamLogger.info("test06: add client textclix -L 0 -o LINUX -a SSH -i \" test case entry\" -y y -O \"\" -r \"\" -p \"\" ");
		// Empty strings are passed as real arguments for -O, -r and -p, which createParameter
		// could not produce because it drops empty tokens.
		String[] cliArgs = {"add","client","testclix","-L","0","-o","LINUX","-a",
				"SSH","-i",	"test case entry","-y","y","-O", "","-r","","-p",""};
		runCli("test06",cliArgs);
		sesamLogger.info(STARS+getName()+FINISHED);
	}
	
	public void xtest07_AddLocation() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		String[] cliArgs = {"add","location","testclixlocation"};
		runCli("test07 (FAIL)",cliArgs);
		sesamLogger.info(STARS+getName()+FINISHED);
	}

	public void xtest08_RemoveLocation() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		String[] cliArgs = {"remove","location", "testclixlocation"};
		runCli("test08 (FAIL)",cliArgs);
		sesamLogger.info(STARS+getName()+FINISHED);
	}

	/**
	 * Insert a location, a client, modify the client, delete the client, 
	 * delete the location
	 * All actions wanted to be succeeded in a final state of DB
	 * @throws Exception
	 */
	public void test09_Composite() throws Exception {
		sesamLogger.info(STARS+getName()+STARTED);
		String aCient 		= 	"clix";
		String aLocation 	= 	"999";
		String[] addLocation = {"add","location", aLocation};
		String[] listLocation = {"list","location", aLocation};
		// The client's -L refers to the location, so the location is added first and removed last,
		// after the client.
		String[] addClient		= 	{"add","client",aCient, "-L", aLocation, "-o","LINUX","-a",
				"SSH","-i", "test case entry","-y",	"n", 
				"-O", "", "-r", "", "-p", ""};
		String[] listClient 	= {"list", "client", aCient};
		String[] modifyClient	= {"modify","client", aCient, "-o", "Windows XP"};
		String[] removeClient 	= {"remove", "client", aCient};
		String[] removeLocation = {"remove", "location", aLocation};
		sesamLogger.info("add location...");
		runCli("Test09",addLocation);
		sesamLogger.info("add client...");
		runCli("Test09",addClient);
		sesamLogger.info("modify client...");
		runCli("Test09",modifyClient);
		sesamLogger.info("remove client...");
		runCli("Test09",removeClient);
		sesamLogger.info("remove location...");
		runCli("Test09",removeLocation);
		sesamLogger.info(STARS+getName()+FINISHED);
	}
	
	/**
	 * get the db in a known state
	 * remove all locations 33 and clients and tasks
	 * Insert Location 33 Client minus and bossix, 
	 * give them tasks and define a schedule
	 * @throws Exception
	 */
	public void xtest10_Composite() throws Exception {
		// statements to delete DB
		sesamLogger.info(STARS+getName()+STARTED);
		// The deletions run from dependent rows to the rows they refer to: tasks of clients at
		// location 33, then those clients, then the location itself, and finally the cli-test-
		// schedule data.
		String[] sql1		= {"sql","delete from tasks where client_id in (select client_id from clients where location=33)"};
		String[] sql2 = {"sql", "delete from clients where location='33'"};
		String[] sql3 = {"sql", "delete from locations where id='33'"};
		String[] sql4 = {"sql", "delete from terms where schedule like 'cli-test-%'"};
		String[] sql5 = {"sql", "delete from schedules where name like 'cli-test-%'"};
		String[] sql6 = {"sql", "delete from task_events where schedule like 'cli-test-%'"};

		
		String[] addLocation = {"add", "location","33","-L","cli-loc-03"};
		String[] addClient1 = {"add","client","minus", "-o","Windows XP","-a",
				"CTRL", "-L", "33"};
		String[] addClient2 = {"add","client","bossix", "-o","LINUX","-a", 
				"CTRL", "-L", "33"};
		// The embedded double quotes stay part of the argument value, because array elements reach
		// CliMain without shell processing.
		String[] addTask1 = {"add","task","minus_ini", "-c", "minus", "-s", 
				"\"C:/programme/sepsesam/var/ini\""};
		String[] addTask2 = {"add","task","bossix-test_pamd_ini", "-c", "bossix", "-s", 
				"\"/etc/pam.d, /var/opt/sesam/var/ini\""};
		String[] addTask3 = {"add","task","bossix-test_pamd", "-c", "bossix", "-s", 
				"\"/etc/pam.d\""};
		String[] addSchedule1 = {"add", "schedule", "cli-test-daily", "-T", "DAY", "-s", "12:20"};
		String[] addSchedule2 = {"add", "schedule", "cli-test-week", "-T", "WEE", "-s", "12:20", "-d", "sa,su"};
		String[] addSchedule3 = {"add", "schedule", "cli-test-month", "-T", "MON", "-s", "12:20", "-D", "21"};
		String[] addSchedule4 = {"add", "schedule", "cli-test-year", "-T", "YEA", "-s", "12:20", "-D", "2", "-M", "3",
				"-w", "2:00"};
		// "auto" is passed where the task event identifier is expected.
		String[] addTaskEvent1 = {"add","taskevent","auto","-s", "cli-test-daily","-j", "minus_ini","-m", "DISK",
				"-l", "F"};
		String[] addTaskEvent2 = {"add","taskevent","auto","-s", "cli-test-daily","-j", "bossix-test_pamd","-m", "DISK",
				"-l", "F"};
		
		sesamLogger.info("sql: delete from tasks ...");
		runCli("Test10.1",sql1);
		sesamLogger.info("sql: delete from clients ...");
		runCli("Test10.2",sql2);
		sesamLogger.info("sql: delete from locations ...");
			runCli("Test10.3",sql3);
		sesamLogger.info("sql: delete from terms ...");
		runCli("Test10.4",sql4);
		sesamLogger.info("sql: delete from schedules ...");
		runCli("Test10.5",sql5);
		sesamLogger.info("sql: delete from taskevents ...");
		runCli("Test10.6",sql6);
		
		sesamLogger.info("add Location");
		runCli("Test10.7",addLocation);
		sesamLogger.info("add Client1");
		runCli("Test10.8",addClient1);
		sesamLogger.info("add Client2");
		runCli("Test10.9",addClient2);

		sesamLogger.info("add Task1");
		runCli("Test10.10",addTask1);
		sesamLogger.info("add Task2");
		runCli("Test10.11",addTask2);
		sesamLogger.info("add Task3");
		runCli("Test10.12",addTask3);
		
		sesamLogger.info("add Schedule1");
		runCli ("Test10.13", addSchedule1);
		sesamLogger.info("add Schedule2");
		runCli ("Test10.14", addSchedule2);
		sesamLogger.info("add Schedule3");
		runCli ("Test10.15", addSchedule3);
		sesamLogger.info("add Schedule4");
		runCli ("Test10.16", addSchedule4);
		
		sesamLogger.info("add TaskEvent1");
		runCli("Test10.17",addTaskEvent1);
		sesamLogger.info("add TaskEvent2");
		runCli("Test10.18",addTaskEvent2);
		
		sesamLogger.info(STARS+getName()+FINISHED);
	}
	
	public void xtest11_Complete() throws Exception {
		runCli("Test11.1", createParameter("LIST clients"));
	}

	/**
	 * adjust inventory with barcode reading
	 */
	public void test12_InventoryAdjustWithBarcode() throws Exception {
		sesamLogger.info("start inventory - adjust with barcode");
		// The command is split on spaces by createParameter, so none of its values may contain a
		// space.
		runCli("Test12",createParameter("start inventory 1 -m guifix -i no -t LTO_Tape -s 0-39 -G VTL-Tape -n 1"));
	}
	
	/**
	 * Splits on single spaces only, for example "LIST clients" gives {"LIST", "clients"}. Quotes
	 * are not interpreted, and runs of spaces produce no empty tokens.
	 */
	private String[] createParameter(String call) {
		StringTokenizer st = new StringTokenizer(call," ");
		Vector result = new Vector();
		while (st.hasMoreTokens()) {
			result.add(st.nextToken());
		}
		return (String[]) result.toArray(new String[result.size()]);
	}
	
	/**
	 * jUnitTestNr is used only to label the printed exception. Wrapping the exception in a new
	 * Exception keeps the original as its cause while making the test fail.
	 */
	private void runCli(String jUnitTestNr, String[] cliArgs) throws Exception {
		try {
			Vector<String> v = new Vector<String>();
			v.add("-P");
			v.add("11401");
			v.add("-s");
			v.add("cliserver.example");
			for (int i = 0; i < cliArgs.length; i++) {
				v.add(cliArgs[i]);
			}
			String[] result = (String[]) v.toArray(new String[v.size()]);
			cliMain.runCli(result);
		} catch (Exception e) {
			System.out.println("[" + jUnitTestNr + "] Exception: "+e.getMessage());
			throw new Exception(e);
		}
	}
}
