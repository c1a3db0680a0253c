/*
 * Drives CliServer.runCli with hand-built argument arrays and logs start and end markers around
 * each call. JUnit 3 runs only public void methods whose names start with "test", so
 * test03_PrintUsage is the only one that runs. The methods prefixed "xtest" are kept but skipped.
 * Apart from the runCLI helper, which tags and rethrows exceptions, the tests check nothing beyond
 * runCli finishing without throwing.
 */
package de.dorrora.sesam.gui.server.cmd.cli;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.RemoteData;

import junit.framework.TestCase;

import org.apache.log4j.Level;

/**
 * <p>
 * Title: CliJUnitTest.class
 * </p>
 * 
 * <p>
 * Description: JUnit Test for de.dorrora.sesam.gui.server.cmd.cli for GUI CLI.
 * </p>
 * 
 */
public class CliJUnitTest extends TestCase {

	/**
	 * JUnit 3 runs each test on its own TestCase instance, so each test gets a fresh CliServer
	 * from the constructor.
	 */
	CliServer cliServer;
	
	private final String FINISHED = " finished.";

	private final String STARTED = " started.";

	private final String STARS = "*** ";
	
	RemoteData data = new RemoteData();

	SesamLogger sesamLogger = SesamLogger.getInstance();	
		
	public CliJUnitTest() {
		cliServer = new CliServer();
		// DEBUG level makes CliServer's parameter logging visible in the test output.
		sesamLogger.setLevel(Level.DEBUG);
	}	
	
	public void xtest00_CallWithoutParameter() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED);
		// One empty string as the only argument.
		String[] cliArgs = { "" };
		cliServer.runCli(cliArgs, false);
		sesamLogger.info(STARS + getName() + FINISHED);
	}
	
	public void xtest01_CallWithWrongParameter() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED);
		String[] cliArgs = { "wrong_param" };
		cliServer.runCli(cliArgs, false);
		sesamLogger.info(STARS + getName() + FINISHED);
	}
	
	public void xtest02_WithTypingError() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED);
		// A misspelled form of "-help".
		String[] cliArgs = { "-elp" };
		cliServer.runCli(cliArgs, false);
		sesamLogger.info(STARS + getName() + FINISHED);
	}
	
	public void test03_PrintUsage() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED);
		// The only active test; it passes if printing the usage raises no exception.
		String[] cliArgs = { "-help" };
		cliServer.runCli(cliArgs, false);
		sesamLogger.info(STARS + getName() + FINISHED);
	}
	
	public void xtest04_ParameterTwisted() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED);
		// "-help" stands where the client name is expected, so the arguments are out of their
		// expected order.
		String[] cliArgs = { 
				"add", 
				"client", 
				"-help", 
				"-L",
				"location",
				"-o",
				"OS",
				"-a",
				"ACCESSMODE",
				"-i",
				"user comment",
				"-y",
				"permit",
				"-O",
				"access_options",
				"-r",
				"stpd_options",
				"-p",
				"stpd_port" };
			runCLI("Test04 (Fail)", cliArgs);
			sesamLogger.info(STARS + getName() + FINISHED);
	}
	
	public void xtest05_AddClientWithTrashParameter() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED);
		// None of these values is a real location, OS, access mode or permit value, so the checks
		// reject them.
		String[] cliArgs = { 
				"add", 
				"client", 
				"testclix", 
				"-L",
				"location",
				"-o",
				"OS",
				"-a",
				"ACCESSMODE",
				"-i",
				"user comment",
				"-y",
				"permit",
				"-O",
				"access_options",
				"-r",
				"stpd_options",
				"-p",
				"stpd_port" };
		runCLI("test05 (FAIL)", cliArgs);
		sesamLogger.info(STARS + getName() + FINISHED);
	}
	
		
	public void xtest06_AddClientWithGoodParameter() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED);
		// The log line repeats the arguments below written as a shell command.
		sesamLogger.info("test06: add client textclix -L 0 -o LINUX -a SSH -i \" test case entry\" -y y -O \"\" -r \"\" -p \"\" ");
		String[] cliArgs = { 
				"add", 
				"client", 
				"testclix", 
				"-L",
				"0",
				"-o",
				"LINUX",
				"-a",
				"SSH",
				"-i",
				"test case entry",
				"-y",
				"y",
				"-O",
				"",
				"-r",
				"",
				"-p",
				""};
		runCLI("test06", cliArgs);
		sesamLogger.info(STARS + getName() + FINISHED);
	}
	
	public void xtest07_AddLocation() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED);
		String[] cliArgs = { "add", "location", "testclixlocation"};
		runCLI("test07 (FAIL)", cliArgs);
		sesamLogger.info(STARS + getName() + FINISHED);
	}
	
	public void xtest08_RemoveLocation() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED);
		String[] cliArgs = { "remove", "location", "testclixlocation"};
		runCLI("test08 (FAIL)", cliArgs);
		sesamLogger.info(STARS + getName() + FINISHED);
	}

	/**
	 * Full lifecycle: the location is added before the client that refers to it, and the client is
	 * removed before its location.
	 */
	public void xtest09_Composite() throws Exception {
		sesamLogger.info(STARS + getName() + STARTED); 
		String aCient = "clix";
		String aLocation = "999";
		String[] addLocation = { "add", "location", aLocation };
		String[] listLocation = { "list", "location", aLocation };
		String[] addClient = { "add", "client", aCient, "-L", aLocation, "-o", "LINUX", "-a", "SSH", "-i", "test case entry", "-y", "n", "-O", "", "-r", "", "-p", "" };
		String[] listClient = { "list", "client", aCient };
		// Only -o is passed, so the OS is the only field given for the update.
		String[] modifyClient = { "modify", "client", aCient, "-o", "Windows XP"};
		String[] removeClient = { "remove", "client", aCient };
		String[] removeLocation = { "remove", "location", aLocation};
		
		sesamLogger.info("add location...");
		cliServer.runCli(addLocation, false);
		
		sesamLogger.info("add client...");
		cliServer.runCli(addClient, false);
		
		sesamLogger.info("modify client...");
		cliServer.runCli(modifyClient, false);

		sesamLogger.info("remove client...");
		cliServer.runCli(removeClient, false);
		
		sesamLogger.info("remove location...");
		cliServer.runCli(removeLocation, false);

		sesamLogger.info(STARS + getName() + FINISHED);
	}
	
	/**
	 * Runs the CLI and, on failure, prints the exception message tagged with the test label, then
	 * rethrows it wrapped so the test fails.
	 */
	private void runCLI(String jUnitTestNr, String[] cliArgs) throws Exception 
	{
		try {
			cliServer.runCli(cliArgs, false);
		} catch (Exception e) {
			System.out.println("[" + jUnitTestNr + "] Exception: " + e.getMessage());
			throw new Exception(e);
		}
	}
}
