/*
 * Runs RemoteData's data-access methods one at a time as JUnit 3 tests and logs each result
 * through SesamLogger. Each test calls one method with fixed or empty arguments. It then reads the
 * returned wrapper through getData(), cast to the expected type, or through getFlag() for a
 * boolean. No test asserts anything, so a test fails only when something throws, such as a
 * ClassCastException from a cast or a NullPointerException when a returned array or boxed number
 * is null. JUnit 3 builds a new instance for each test method, so every test gets its own
 * RemoteData and its own constructor call.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.SQLException;
import java.text.ParseException;

import junit.framework.TestCase;

import org.apache.log4j.Level;

/**
 * test class
 */
@SuppressWarnings("unused")
public class TestRemoteData extends TestCase {
	/**
	 * Each test reaches the data layer only through this instance, created anew with every test
	 * instance.
	 */
	RemoteData			data		= new RemoteData();
	/**
	 * test00 logs through debug, which is below the INFO level set in the constructor, so its
	 * announcement line is filtered out while the info lines of the other tests appear.
	 */
	SesamLogger			sesamLogger	= SesamLogger.getInstance();
	/**
	 * Message parts joined after getName(): RETURNS_NULL when a lookup yields null, TESTING before
	 * the method under test, and SP between the test name and a result.
	 */
	private final String	RETURNS_NULL	= " returns null.";
	private final String	TESTING		= "   Testing: ";
	private final char		SP			= ' ';

	/**
	 * Runs once per test method because JUnit 3 instantiates the class per test, so the INFO level
	 * is reapplied before every test.
	 */
	public TestRemoteData() {
		this.sesamLogger.setLevel(Level.INFO);
	}

	public void test00() {
		this.sesamLogger.debug(getName() + TESTING + "traceMethods...");
		// Nothing is returned or checked, so this passes unless traceMethods throws.
		this.data.traceMethods();
	}

	public void test01() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "saveMediapoolLocations...");
		MediapoolLocation[] mdl01 = new MediapoolLocation[1];
		// The array holds one default-constructed location with no fields set, and only the
		// returned flag is logged.
		mdl01[0] = new MediapoolLocation();
		boolean boo01 = this.data.saveMediapoolLocations(mdl01).getFlag();
		this.sesamLogger.info(getName() + SP + boo01);
	}

	public void test02() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "saveMediapoolRelations...");
		MediapoolRelation[] mdr02 = new MediapoolRelation[1];
		// Same pattern as test01: one default-constructed relation, logging only the flag.
		mdr02[0] = new MediapoolRelation();
		boolean boo02 = this.data.saveMediapoolRelations(mdr02).getFlag();
		this.sesamLogger.info(getName() + SP + boo02);
	}

	public void test03() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "retrieveMediapoolRelationsCount...");
		String poolName = new String();
		// An empty pool name is passed, and calling toString on a null result throws a
		// NullPointerException and fails the test.
		Integer int03 = (Integer) this.data.retrieveMediapoolRelationsCount(poolName).getData();
		this.sesamLogger.info(getName() + SP + int03.toString());
	}

	public void test04() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "retrieveLoaders...");
		// If getData returns null, the for-each loop below throws a NullPointerException; an empty
		// array logs nothing and passes.
		HwLoader[] hwl04 = (HwLoader[]) this.data.retrieveLoaders().getData();
		for (HwLoader h : hwl04) {
			this.sesamLogger.info(getName() + SP + h.toString());
		}
	}

	public void test05() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "retrieveMedia...");
		FilterSet fset = new FilterSet();
		// Pools and loader are set to null explicitly, so retrieveMedia must cope with a FilterSet
		// that carries no pool or loader selection.
		fset.setPools(null);
		fset.setLoader(null);
		Media[] med05 = (Media[]) this.data.retrieveMedia(fset).getData();
		for (Media m : med05) {
			this.sesamLogger.info(getName() + SP + m.toString());
		}
	}

	public void test06() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "retrieveMediaPools...");
		boolean excludeInactivePools = true;
		// The flag is true, so the pools asked for are those the method treats as active.
		MediaPool[] mpo06 = (MediaPool[]) this.data.retrieveMediaPools(excludeInactivePools).getData();
		for (MediaPool m : mpo06) {
			this.sesamLogger.info(getName() + SP + m.toString());
		}
	}

	public void test07() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "retrieveMediapoolLocations...");
		MediapoolLocation[] mpl07 = (MediapoolLocation[]) this.data.retrieveMediapoolLocations().getData();
		for (MediapoolLocation m : mpl07) {
			this.sesamLogger.info(getName() + SP + m.toString());
		}
	}

	public void test08() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "retrieveMediapoolRelations...");
		String poolName = new String();
		// The relations query gets an empty pool name, as in test03.
		MediapoolRelation[] mpr08 = (MediapoolRelation[]) this.data.retrieveMediapoolRelations(poolName).getData();
		for (MediapoolRelation m : mpr08) {
			this.sesamLogger.info(getName() + SP + m.toString());
		}
	}

	public void test09() {
		this.sesamLogger.info(getName() + TESTING + "isAvailable...");
		// isAvailable returns a String directly rather than a wrapper, so no cast is needed.
		String stt09 = this.data.isAvailable();
		this.sesamLogger.info(getName() + SP + stt09);
	}

	public void test10() {
	}

	public void test11() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getCommandEvent...");
		String id = new String("0");
		// The id "0" goes to the lookup, and the null branch below turns a missing result into a
		// logged " returns null." line instead of a NullPointerException.
		CommandEvent cev11 = (CommandEvent) this.data.getCommandEvent(id).getData();
		if (cev11 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + cev11.toString());
		}
	}

	public void test12() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getDefaultsValue...");
		String key = new String("key");
		String userName = new String("sesam");
		// Looks up the value for key "key" and user "sesam"; a null result is logged rather than
		// dereferenced.
		String str12 = (String) this.data.getDefaultsValue(key, userName).getData();
		if (str12 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str12.toString());
		}
	}

	public void test13() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getMediaStrgFromMediaPools...");
		String name = new String("0");
		String str13 = (String) this.data.getMediaStrgFromMediaPools(name).getData();
		if (str13 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str13.toString());
		}
	}

	public void test14() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getNamesFromMediaPools...");
		String excludePoolsList = "SPARE";
		boolean excludeInactivePools = true;
		// "SPARE" is passed as the exclusion list together with the inactive-pool flag set to
		// true.
		String[] cbm14 = (String[]) this.data.getNamesFromMediaPools(excludePoolsList, excludeInactivePools).getData();
		this.sesamLogger.info(getName() + SP + cbm14.toString());
	}

	public void test15() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getDriveNumsFromHwDrives...");
		String[] cbm15 = (String[]) this.data.getDriveNumsFromHwDrives().getData();
		this.sesamLogger.info(getName() + SP + cbm15.toString());
	}

	public void test16() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getMediaLabels...");
		String[] cbm16 = (String[]) this.data.getMediaLabels().getData();
		this.sesamLogger.info(getName() + SP + cbm16.toString());
	}

	public void test17() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getBackupTypeFromTasks...");
		String task = new String("0");
		// The task name "0" is passed, with the same null-or-value logging as the other
		// single-value lookups.
		String str17 = (String) this.data.getBackupTypeFromTasks(task).getData();
		if (str17 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str17.toString());
		}
	}

	public void test18() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getGrpNamesFromTaskGroups...");
		String[] cbm18 = (String[]) this.data.getGrpNamesFromTaskGroups().getData();
		this.sesamLogger.info(getName() + SP + cbm18.toString());
	}

	public void test19() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getScheduleFromMediapoolsEvents...");
		String id = new String("0");
		// test19 to test22 query four event tables by the same id "0" and differ only in the
		// method called.
		String str19 = (String) this.data.getScheduleFromMediapoolsEvents(id).getData();
		if (str19 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str19.toString());
		}
	}

	public void test20() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getScheduleFromTaskEvents...");
		String id = new String("0");
		String str20 = (String) this.data.getScheduleFromTaskEvents(id).getData();
		if (str20 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str20.toString());
		}
	}

	public void test21() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getScheduleFromRestoreEvents...");
		String id = new String("0");
		String str21 = (String) this.data.getScheduleFromRestoreEvents(id).getData();
		if (str21 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str21.toString());
		}
	}

	public void test22() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getScheduleFromCommandEvents...");
		String id = new String("0");
		String str22 = (String) this.data.getScheduleFromCommandEvents(id).getData();
		if (str22 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str22.toString());
		}
	}

	public void test23() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getSchedule...");
		String name = new String("0");
		// The result is cast to Schedule, and a null result is logged as such.
		Schedule sch23 = (Schedule) this.data.getSchedule(name).getData();
		if (sch23 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + sch23.toString());
		}
	}

	public void test24() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getTaskEvent...");
		String id = new String("0");
		TaskEvent tev24 = (TaskEvent) this.data.getTaskEvent(id).getData();
		if (tev24 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + tev24.toString());
		}
	}

	public void test25() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getRestoreEvent...");
		String id = new String("0");
		RestoreEvent rev25 = (RestoreEvent) this.data.getRestoreEvent(id).getData();
		if (rev25 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + rev25.toString());
		}
	}

	public void test26() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getMediapoolsEvent...");
		String id = new String("0");
		MediapoolsEvent mpe26 = (MediapoolsEvent) this.data.getMediapoolsEvent(id).getData();
		if (mpe26 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + mpe26.toString());
		}
	}

	public void test27() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getDriveGroup...");
		String name = new String("0");
		// The logged label says getDriveGroup while the call is getDriveGroupByMediaPool, so
		// search by the method name when tracing output.
		DriveGroup dgr27 = (DriveGroup) this.data.getDriveGroupByMediaPool(name).getData();
		if (dgr27 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + dgr27.toString());
		}
	}

	public void test28() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getDriveNumsByGrpId...");
		String grpId = new String("0");
		// Drive numbers are requested for group id "0"; the array is logged without a null check.
		String[] cbm28 = (String[]) this.data.getDriveNumsByGrpId(grpId).getData();
		this.sesamLogger.info(getName() + SP + cbm28.toString());
	}

	public void test29() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getNamesFromClients...");
		String[] cbm29 = (String[]) this.data.getNamesFromClients().getData();
		this.sesamLogger.info(getName() + SP + cbm29.toString());
	}

	public void test30() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getDriveNumFromRestoreTasks...");
		String task = new String("0");
		String str30 = (String) this.data.getDriveNumFromRestoreTasks(task).getData();
		if (str30 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str30.toString());
		}
	}

	public void test31() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getSaveSetFromRestoreTasks...");
		String task = new String("0");
		String str31 = (String) this.data.getSaveSetFromRestoreTasks(task).getData();
		if (str31 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str31.toString());
		}
	}

	public void test32() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getINamesFromInterfaces...");
		String grpName = new String("0");
		// This is the one-argument overload; test49 calls the two-argument overload with two empty
		// strings.
		String[] cbm32 = (String[]) this.data.getINamesFromInterfaces(grpName).getData();
		this.sesamLogger.info(getName() + SP + cbm32.toString());
	}

	public void test33() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getLabelsFromMedia...");
		String pool = new String("0");
		String[] cbm33 = (String[]) this.data.getLabelsFromMedia(pool).getData();
		this.sesamLogger.info(getName() + SP + cbm33.toString());
	}

	public void test34() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getNextExecFromTerms...");
		String schedule = new String("0");
		String str34 = (String) this.data.getNextExecFromTerms(schedule).getData();
		if (str34 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str34.toString());
		}

	}

	public void test35() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "storeCommandEvent...");
		CommandEvent commandEvent = new CommandEvent();
		// test35 to test39 pass freshly constructed event or term objects with no fields set and
		// log only the returned flag.
		boolean boo35 = this.data.storeCommandEvent(commandEvent).getFlag();
		this.sesamLogger.info(getName() + SP + boo35);
	}

	public void test36() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "storeTerm...");
		Term term = new Term();
		boolean boo36 = this.data.storeTerm(term).getFlag();
		this.sesamLogger.info(getName() + SP + boo36);
	}

	public void test37() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "storeMediapoolsEvent...");
		MediapoolsEvent mediapoolsEvent = new MediapoolsEvent();
		boolean boo37 = this.data.storeMediapoolsEvent(mediapoolsEvent).getFlag();
		this.sesamLogger.info(getName() + SP + boo37);
	}

	public void test38() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "storeTaskEvent...");
		TaskEvent taskEvent = new TaskEvent();
		boolean boo38 = this.data.storeTaskEvent(taskEvent).getFlag();
		this.sesamLogger.info(getName() + SP + boo38);
	}

	public void test39() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "storeRestoreEvent...");
		RestoreEvent restoreEvent = new RestoreEvent();
		boolean boo39 = this.data.storeRestoreEvent(restoreEvent).getFlag();
		this.sesamLogger.info(getName() + SP + boo39);
	}

	public void test40() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "storeSchedule...");
		Schedule schedule = new Schedule();
		// The schedule is named after the running test, so its name is "test40", and both cyc and
		// abs flags are "0".
		schedule.setName(getName());
		schedule.setCycFlag("0");
		schedule.setAbsFlag("0");
		boolean boo40 = this.data.storeSchedule(schedule).getFlag();
		this.sesamLogger.info(getName() + SP + boo40);
	}

	public void test41() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "updateSchedule...");
		String tableName = new String("task_events");
		String oldValue = new String("old");
		String newValue = new String("new");
		// Passes table "task_events" with old value "old" and new value "new", logging the
		// returned flag.
		boolean boo41 = this.data.updateSchedule(tableName, oldValue, newValue).getFlag();
		this.sesamLogger.info(getName() + SP + boo41);
	}

	public void test42() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "deleteRow...");
		String tableName = new String("defaults");
		String columnName = new String("key");
		String columnValue = new String("value");
		// Passes table "defaults", column "key" and value "value" to deleteRow.
		boolean boo42 = this.data.deleteRow(tableName, columnName, columnValue).getFlag();
		this.sesamLogger.info(getName() + SP + boo42);
	}

	public void test43() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "deleteFromCalSheets...");
		// An empty id string is passed.
		String idValue = new String();
		boolean boo43 = false;
		// deleteFromCalSheets can throw ParseException. Catching it here leaves boo43 false, so
		// the logged false covers both a false flag and a parse failure.
		try {
			boo43 = this.data.deleteFromCalSheets(idValue).getFlag();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.sesamLogger.info(getName() + SP + boo43);
	}

	public void test44() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "updateTermsExec...");
		String nextExec = new String();
		String nextEnd = new String();
		String schedule = new String();
		// All three arguments are empty strings.
		boolean boo44 = this.data.updateTermsExec(nextExec, nextEnd, schedule).getFlag();
		this.sesamLogger.info(getName() + SP + boo44);
	}

	public void test45() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getNamesFromSchedules...");
		String[] cbm45 = (String[]) this.data.getNamesFromSchedules().getData();
		this.sesamLogger.info(getName() + SP + cbm45.toString());
	}

	public void test46() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getMaxIdFromTerms...");
		// The cast result is unboxed into an int, so a null result throws a NullPointerException
		// and a non-Integer result throws a ClassCastException.
		int int46 = (Integer) this.data.getMaxIdFromTerms().getData();
		this.sesamLogger.info(getName() + SP + int46);
	}

	public void test47() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getCount...");
		String tableName = "capacities";
		String columnName = "drive_type";
		String columnValue = "DISK_HARD";
		// The arguments are table "capacities", column "drive_type" and value "DISK_HARD". The
		// result is unboxed like test46's, so null fails the test.
		int int47 = (Integer) this.data.getCount(tableName, columnName, columnValue).getData();
		this.sesamLogger.info(getName() + SP + int47);
	}

	public void test48() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getDriveNumByMediaPoolName...");
		String poolName = new String();
		// With an empty pool name, a null array fails in the loop, while an empty array logs
		// nothing.
		String[] cbm48 = (String[]) this.data.getDriveNumByMediaPoolName(poolName).getData();
		for (String s : cbm48) {
			this.sesamLogger.info(getName() + SP + s.toString());
		}
	}

	public void test49() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getINamesFromInterfaces...");
		String driveGroup = new String();
		String taskDrive = new String();
		String[] cbm49 = (String[]) this.data.getINamesFromInterfaces(driveGroup, taskDrive).getData();
		for (String s : cbm49) {
			this.sesamLogger.info(getName() + SP + s.toString());
		}
	}

	public void test51() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getIdFromRestoreEvents...");
		String name = new String();
		// A null result for the empty name is logged as " returns null.".
		String str51 = (String) this.data.getIdFromRestoreEvents(name).getData();
		if (str51 == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + str51.toString());
		}
	}

	public void test52() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getRTasksFromRestoreTasksByRestTyp...");
		String restTyp = new String();
		// Each element's toString is called, so a null element inside the array also throws.
		String[] cbm52 = (String[]) this.data.getRTasksFromRestoreTasksByRestTyp(restTyp).getData();
		for (String s : cbm52) {
			this.sesamLogger.info(getName() + SP + s.toString());
		}
	}

	public void test53() throws SQLException {
		this.sesamLogger.info(getName() + TESTING + "getHwDrive...");
		String id = "0";
		boolean internal = false;
		// The drive id is "0" and internal is false.
		HwDrive hwDrive = (HwDrive) this.data.getHwDrive(id, internal).getData();
		if (hwDrive == null) {
			this.sesamLogger.info(getName() + RETURNS_NULL);
		} else {
			this.sesamLogger.info(getName() + SP + hwDrive.toString());
		}
	}

	/**
	 * This only logs a reminder; the tests run through a JUnit runner.
	 */
	public void main(String[] args) {
		this.sesamLogger.info("PLEASE START AS A JUNIT TEST CASE");
	}

	/**
	 * Static, so the description can be read without creating a test instance.
	 */
	public static String getDecription() {
		return "JUnit tests for most methods defined in the client/server interface 'DataService'";
	}
}
