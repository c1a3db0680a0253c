/*
 * JUnit 3 tests that exercise RemoteAccessNew: one logs the names of its public methods, the other
 * calls executeSMLisItems with fixed arguments (user "system", a fixed saveset ID and a local test
 * directory) and logs the returned value.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.lang.reflect.Method;
import java.net.SocketException;

import junit.framework.TestCase;

public class TestRemoteAccess extends TestCase {
	static SesamLogger									sesamLogger			= SesamLogger.getInstance();

	RemoteAccessNew										remoteAccess		= new RemoteAccessNew();

	private final String								TESTING				= "   Testing: ";

	String												user				= "system";
	String												sync				= "S";
	Boolean												searchFlag			= false;
	String												genFlag				= "0";
	String												mailFlag			= "0";
	String												savesetID			= "SC20130109154124722@zsDtOx7Ccr-";
	String												searchPattern		= null;
	String dir = "C:/a-testdaten/Unicode/Sample Company/";
	
	/**
	 * Uses reflection to list every public method, inherited ones included; the method names are
	 * logged at info level.
	 */
	public void traceMethods() {
		Method[] methods = null;
		try {
			methods = remoteAccess.getClass().getMethods();
		} catch (Exception ex) {
			sesamLogger.info("traceMethods(): " + ex.toString());
		}
		sesamLogger.debug("methods of class " + remoteAccess.getClass().getName() + ":");
		for (Method method : methods) {
			sesamLogger.info(" " + method.getName());
		}
		sesamLogger.info("");

	}

	public void test00() {
		sesamLogger.info(getName() + TESTING + "traceMethods...");
		traceMethods();
	}

	public void test01() {
		sesamLogger.info(getName() + TESTING + "executeSMLisItems...");
		try {
			// A SocketException or ServiceException is only printed, so the test still passes. Other exceptions fail
			// the test.
			ExeInfo info = remoteAccess.executeSMLisItems(user, sync, searchFlag, genFlag, mailFlag, savesetID,
					searchPattern,dir);
			sesamLogger.info(String.format("retval = '%s'", info.getRetVal()));
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Runs only test01, directly and without a JUnit runner, so exceptions other than the two
	 * caught ones end the program.
	 */
	public static void main(String[] args) {
		TestRemoteAccess test = new TestRemoteAccess();
		test.test01();
	}

	
	/**
	 * Returns a fixed text naming the method these tests target.
	 */
	public static String getDecription() {
		String value = "JUnit tests for RemoteAccessNew.executeSMLisItems";
		return value;
	}
}
