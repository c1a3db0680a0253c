/*
 * Exercises the RemoteData data methods one at a time as JUnit 3 test cases, logging each call and
 * its result through SesamLogger instead of asserting anything. Most testNN methods build
 * placeholder arguments such as empty strings, "0" ids or freshly constructed info objects, then
 * call a single RemoteData method. They log the returned value, each element of a returned array,
 * or a fixed null notice. A test fails only when its call throws, for example an SQLException
 * declared by most of these methods, or a NullPointerException from dereferencing a null result.
 * The constructor sets the logger level to INFO, so the info lines are what a run shows.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.MediaPoolsFilterSet;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Default;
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

import junit.framework.TestCase;

import org.apache.log4j.Level;

/**
 * JUnit 3 runs each public no-argument method whose name starts with test; the NN numbering only
 * names them, and the run order comes from reflection rather than from the numbers.
 */
public class TestRemoteData extends TestCase {

	/**
	 * RemoteData object under test; JUnit 3 builds a separate TestCase object for each test
	 * method, so each test calls into its own newly constructed RemoteData.
	 */
	RemoteData data = new RemoteData();

	/**
	 * Every message of these tests goes through this logger.
	 */
	SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Suffix logged when a lookup returns null, so a missing result is reported instead of being
	 * dereferenced.
	 */
	private final String RETURNS_NULL = " returns null.";
	private final String TESTING = "   Testing: ";
	/**
	 * Separator between the test name and the result; as a char it is appended as text only
	 * because the String from getName() stands to its left, e.g. getName() + SP + maxId gives
	 * "test46 7" for maxId 7, while SP + maxId alone would be int addition, 32 + 7 = 39.
	 */
	private final char SP = ' ';

	/**
	 * Sets the logger level to INFO.
	 */
	public TestRemoteData() {

		// Runs once per test instance, so before each test method, and sets the threshold that
		// decides which debug and info calls below are written.
		sesamLogger.setLevel(Level.INFO);
	}

	/**
	 * test00.
	 */
	public void test00() {
		// Logged at debug, which ranks below the INFO level set in the constructor, unlike the
		// info lines of the other tests.
		sesamLogger.debug(getName() + TESTING + "traceMethods...");

		// Nothing is returned or checked, so this test passes unless traceMethods throws.
		data.traceMethods();

	}

	/**
	 * testSaveMediapoolLocations.
	 *
	 * @exception SQLException
	 */
	public void test01() throws SQLException {
		sesamLogger.info(getName() + TESTING + "saveMediapoolLocations...");

		// One default-constructed MediapoolLocation, so the save runs with whatever field values
		// the no-argument constructor leaves.
		MediapoolLocation[] infos = new MediapoolLocation[] { new MediapoolLocation() };

		// The boolean result is only logged; false does not fail the test.
		boolean saved = data.saveMediapoolLocations(infos);

		sesamLogger.info(getName() + SP + saved);
	}

	/**
	 * testSaveMediapoolRelations.
	 *
	 * @exception SQLException
	 */
	public void test02() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"saveMediapoolRelations...");


		// Same pattern as test01: a one-element array holding a default-constructed
		// MediapoolRelation.
		MediapoolRelation[] relations =
			new MediapoolRelation[] { new MediapoolRelation() };

		boolean saved = data.saveMediapoolRelations(relations);

		sesamLogger.info(getName() + SP + saved);

	}

	/**
	 * retrieveMediapoolRelationsCount.
	 *
	 * @exception SQLException
	 */
	public void test03() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"retrieveMediapoolRelationsCount...");

		// new String() is a distinct empty String object, passed as the name argument.
		String name = new String();
		Integer count = data.retrieveMediapoolRelationsCount(name);

		// count.toString() dereferences the Integer, so a null return ends the test with a
		// NullPointerException.
		sesamLogger.info(getName() + SP + count.toString());
	}


	/**
	 * retrieveLoaders.
	 *
	 * @exception SQLException
	 */
	public void test04() throws SQLException {
		sesamLogger.info(getName() + TESTING + "retrieveLoaders...");

		HwLoader[] loaders = data.retrieveLoaders();

		// Iterates the returned array directly; an empty array logs nothing beyond the heading,
		// and a null array throws NullPointerException.
		for (int i = 0; i < loaders.length; i++) {
			HwLoader loader = loaders[i];
			sesamLogger.info(getName() + SP + loader.toString());
		}
	}


	/**
	 * retrieveMedia.
	 *
	 * @exception SQLException
	 */
	public void test05() throws SQLException {
		sesamLogger.info(getName() + TESTING + "retrieveMedia...");

		// A freshly constructed filter set, carrying only the defaults its constructor sets.
		MediaPoolsFilterSet filterSet = new MediaPoolsFilterSet();

		Media[] medias = data.retrieveMedia(filterSet);

		for (int i = 0; i < medias.length; i++) {
			Media media = medias[i];
			sesamLogger.info(getName() + SP + media.toString());
		}
	}


	/**
	 * retrieveMediaPools.
	 *
	 * @exception SQLException
	 */
	public void test06() throws SQLException {
		sesamLogger.info(getName() + TESTING + "retrieveMediaPools...");

		MediaPool[] pools = data.retrieveMediaPools();

		for (int i = 0; i < pools.length; i++) {
			MediaPool pool = pools[i];
			sesamLogger.info(getName() + SP + pool.toString());
		}
	}


	/**
	 * retrieveMediapoolLocations.
	 *
	 * @exception SQLException
	 */
	public void test07() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"retrieveMediapoolLocations...");

		MediapoolLocation[] locations = data.retrieveMediapoolLocations();

		for (int i = 0; i < locations.length; i++) {
			MediapoolLocation location = locations[i];
			sesamLogger.info(getName() + SP + location.toString());
		}
	}


	/**
	 * retrieveMediapoolRelations.
	 *
	 * @exception SQLException
	 */
	public void test08() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"retrieveMediapoolRelations...");

		String poolName = new String();

		// Called with an empty pool name; each returned relation is logged on its own line.
		MediapoolRelation[] relations = data.retrieveMediapoolRelations(poolName);

		for (int i = 0; i < relations.length; i++) {
			MediapoolRelation relation = relations[i];
			sesamLogger.info(getName() + SP + relation.toString());
		}
	}

	/**
	 * isAvailable.
	 *
	 */
	public void test09() {
		sesamLogger.info(getName() + TESTING + "isAvailable...");

		// This test has no throws clause, which compiles only because isAvailable declares no
		// SQLException; a null status would print as "null" since string concatenation does not
		// dereference it.
		String status = data.isAvailable();

		sesamLogger.info(getName() + SP + status);
	}


	/**
	 * Empty body: JUnit still runs it and it passes.
	 */
	public void test10() {
	}


	/**
	 * getCommandEvent.
	 *
	 * @exception SQLException
	 */
	public void test11() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getCommandEvent...");

		// new String("0") creates a separate String equal to "0"; the lookups below receive it as
		// their id or name.
		String id = new String("0");

		CommandEvent event = data.getCommandEvent(id);

		// Checking for null before toString() reports an absent event with RETURNS_NULL instead of
		// a NullPointerException; the single-object lookups below repeat this pattern.
		if (event == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + event.toString());
		}
	}


	/**
	 * getDefaultsValue.
	 *
	 * @exception SQLException
	 */
	public void test12() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getDefaultsValue...");

		String key = new String("key");
		String userName = new String("sesam");

		// The key comes first and the user name second, matching the getDefaultsValue parameter
		// order.
		String value = data.getDefaultsValue(key, userName);

		if (value == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + value.toString());
		}
	}


	/**
	 * getMediaStrgFromMediaPools.
	 *
	 * @exception SQLException
	 */
	public void test13() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getMediaStrgFromMediaPools...");

		String name = new String("0");


		String value = data.getMediaStrgFromMediaPools(name);

		if (value == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + value.toString());
		}
	}

	/**
	 *
	 * @exception SQLException
	 */
	public void test14() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getNamesFromMediaPools...");

		// "SPARE" is passed as the excludePools argument of getNamesFromMediaPools.
		String excludePools = "SPARE";

		String[] names = data.getNamesFromMediaPools(excludePools);

		// toString() on a String[] yields the array type followed by @ and a hex identity hash, so
		// this line shows that a non-null array came back but not its elements; a null array
		// throws here.
		sesamLogger.info(getName() + SP + names.toString());
	}



	/**
	 * getDriveNumsFromHwDrives.
	 *
	 * @exception SQLException
	 */
	public void test15() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getDriveNumsFromHwDrives...");

		String[] driveNums = data.getDriveNumsFromHwDrives();

		// Same identity-string logging as in test14, so the drive numbers themselves are not
		// printed.
		sesamLogger.info(getName() + SP + driveNums.toString());
	}


	/**
	 * getMediaLabels.
	 *
	 * @exception SQLException
	 */
	public void test16() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getMediaLabels...");

		String[] labels = data.getMediaLabels();

		// Logs only the array's identity string, as in test14.
		sesamLogger.info(getName() + SP + labels.toString());
	}


	/**
	 * getBackupTypeFromTasks.
	 *
	 * @exception SQLException
	 */
	public void test17() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getBackupTypeFromTasks...");

		String task = new String("0");


		// The task name "0" is passed; the returned backup type is logged or the null notice
		// shown.
		String backupType = data.getBackupTypeFromTasks(task);

		if (backupType == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + backupType.toString());
		}
	}


	/**
	 * getGrpNamesFromTaskGroups.
	 *
	 * @exception SQLException
	 */
	public void test18() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getGrpNamesFromTaskGroups...");

		String[] groupNames = data.getGrpNamesFromTaskGroups();

		// Logs only the array's identity string, as in test14.
		sesamLogger.info(getName() + SP + groupNames.toString());
	}


	/**
	 * getScheduleFromMediapoolsEvents.
	 *
	 * @exception SQLException
	 */
	public void test19() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getScheduleFromMediapoolsEvents...");

		String id = new String("0");


		// This test and the next three each pass id "0" to a different getScheduleFrom... method
		// and log the returned schedule string or the null notice.
		String schedule = data.getScheduleFromMediapoolsEvents(id);

		if (schedule == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + schedule.toString());
		}
	}


	/**
	 * getScheduleFromTaskEvents.
	 *
	 * @exception SQLException
	 */
	public void test20() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getScheduleFromTaskEvents...");

		String id = new String("0");


		String schedule = data.getScheduleFromTaskEvents(id);

		if (schedule == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + schedule.toString());
		}
	}

	/**
	 * getScheduleFromRestoreEvents.
	 *
	 * @exception SQLException
	 */
	public void test21() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getScheduleFromRestoreEvents...");

		String id = new String("0");


		String schedule = data.getScheduleFromRestoreEvents(id);

		if (schedule == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + schedule.toString());
		}
	}

	/**
	 * getScheduleFromCommandEvents.
	 *
	 * @exception SQLException
	 */
	public void test22() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getScheduleFromCommandEvents...");

		String id = new String("0");


		String schedule = data.getScheduleFromCommandEvents(id);

		if (schedule == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + schedule.toString());
		}
	}

	/**
	 * getSchedule.
	 *
	 * @exception SQLException
	 */
	public void test23() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getSchedule...");

		String name = new String("0");


		// Unlike the getScheduleFrom... tests, this returns a Schedule object, logged through its
		// toString().
		Schedule schedule = data.getSchedule(name);

		if (schedule == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + schedule.toString());
		}
	}


	/**
	 * getTaskEvent.
	 *
	 * @exception SQLException
	 */
	public void test24() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getTaskEvent...");

		String id = new String("0");


		TaskEvent event = data.getTaskEvent(id);

		if (event == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + event.toString());
		}
	}


	/**
	 * getRestoreEvent.
	 *
	 * @exception SQLException
	 */
	public void test25() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getRestoreEvent...");

		String id = new String("0");


		RestoreEvent event = data.getRestoreEvent(id);

		if (event == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + event.toString());
		}
	}


	/**
	 * getMediapoolsEvent.
	 *
	 * @exception SQLException
	 */
	public void test26() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getMediapoolsEvent...");

		String id = new String("0");


		MediapoolsEvent event = data.getMediapoolsEvent(id);

		if (event == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + event.toString());
		}
	}


	/**
	 * getDriveGroup.
	 *
	 * @exception SQLException
	 */
	public void test27() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getDriveGroup...");

		String name = new String("0");


		DriveGroup driveGroup = data.getDriveGroup(name);

		if (driveGroup == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + driveGroup.toString());
		}
	}


	/**
	 * getDriveNumsByGrpId.
	 *
	 * @exception SQLException
	 */
	public void test28() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getDriveNumsByGrpId...");

		String grpId = new String("0");


		// Logs only the array's identity string, as in test14.
		String[] driveNums = data.getDriveNumsByGrpId(grpId);

		sesamLogger.info(getName() + SP + driveNums.toString());
	}


	/**
	 * getNamesFromClients.
	 *
	 * @exception SQLException
	 */
	public void test29() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getNamesFromClients...");

		String[] names = data.getNamesFromClients();

		sesamLogger.info(getName() + SP + names.toString());
	}


	/**
	 * getDriveNumFromRestoreTasks.
	 *
	 * @exception SQLException
	 */
	public void test30() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getDriveNumFromRestoreTasks...");

		String task = new String("0");


		String driveNum = data.getDriveNumFromRestoreTasks(task);

		if (driveNum == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + driveNum.toString());
		}
	}



	/**
	 * getSaveSetFromRestoreTasks.
	 *
	 * @exception SQLException
	 */
	public void test31() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getSaveSetFromRestoreTasks...");


		String task = new String("0");


		String saveSet = data.getSaveSetFromRestoreTasks(task);

		if (saveSet == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + saveSet.toString());
		}
	}



	/**
	 * getINamesFromInterfaces.
	 *
	 * @exception SQLException
	 */
	public void test32() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getINamesFromInterfaces...");

		String grpName = new String("0");

		// One-argument overload taking a group name; test49 exercises the two-argument overload.
		String[] names = data.getINamesFromInterfaces(grpName);

		sesamLogger.info(getName() + SP + names.toString());
	}

	/**
	 * getLabelsFromMedia.
	 *
	 * @exception SQLException
	 */
	public void test33() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getLabelsFromMedia...");

		String pool = new String("0");

		String[] labels = data.getLabelsFromMedia(pool);

		sesamLogger.info(getName() + SP + labels.toString());
	}


	/**
	 * getNextExecFromTerms.
	 *
	 * @exception SQLException
	 */
	public void test34() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getNextExecFromTerms...");

		String schedule = new String("0");

		// The schedule name "0" is passed; the returned next-execution string is logged or the
		// null notice shown.
		String nextExec = data.getNextExecFromTerms(schedule);

		if (nextExec == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + nextExec.toString());
		}
	}


	/**
	 * storeCommandEvent.
	 *
	 * @exception SQLException
	 */
	public void test35() throws SQLException {
		sesamLogger.info(getName() + TESTING + "storeCommandEvent...");


		// Stored without setting any field; only the returned flag is logged, as in the other
		// store tests below.
		CommandEvent commandEvent = new CommandEvent();

		boolean stored = data.storeCommandEvent(commandEvent);


		sesamLogger.info(getName() + SP + stored);
	}


	/**
	 * storeTerm.
	 *
	 * @exception SQLException
	 */
	public void test36() throws SQLException {
		sesamLogger.info(getName() + TESTING + "storeTerm...");


		// Default-constructed Term passed straight to storeTerm.
		Term term = new Term();

		boolean stored = data.storeTerm(term);


		sesamLogger.info(getName() + SP + stored);
	}


	/**
	 * storeMediapoolsEvent.
	 *
	 * @exception SQLException
	 */
	public void test37() throws SQLException {
		sesamLogger.info(getName() + TESTING + "storeMediapoolsEvent...");


		MediapoolsEvent mediapoolsEvent = new MediapoolsEvent();

		boolean stored = data.storeMediapoolsEvent(mediapoolsEvent);


		sesamLogger.info(getName() + SP + stored);
	}


	/**
	 * storeTaskEvent.
	 *
	 * @exception SQLException
	 */
	public void test38() throws SQLException {
		sesamLogger.info(getName() + TESTING + "storeTaskEvent...");


		// Default-constructed TaskEvent passed straight to storeTaskEvent.
		TaskEvent taskEvent = new TaskEvent();

		boolean stored = data.storeTaskEvent(taskEvent);


		sesamLogger.info(getName() + SP + stored);
	}


	/**
	 * storeRestoreEvent.
	 *
	 * @exception SQLException
	 */
	public void test39() throws SQLException {
		sesamLogger.info(getName() + TESTING + "storeRestoreEvent...");


		RestoreEvent restoreEvent = new RestoreEvent();


		boolean stored = data.storeRestoreEvent(restoreEvent);



		sesamLogger.info(getName() + SP + stored);
	}


	/**
	 * storeSchedule.
	 *
	 * @exception SQLException
	 */
	public void test40() throws SQLException {
		sesamLogger.info(getName() + TESTING + "storeSchedule...");


		// Unlike the other store tests, this object gets values before storing: its name becomes
		// the test method name, "test40", and both flags are set to "0".
		Schedule schedule = new Schedule();

		schedule.setName(getName());
		schedule.setCycFlag("0");
		schedule.setAbsFlag("0");

		boolean stored = data.storeSchedule(schedule);


		sesamLogger.info(getName() + SP + stored);
	}

	/**
	 * updateSchedule.
	 *
	 * @exception SQLException
	 */
	public void test41() throws SQLException {
		sesamLogger.info(getName() + TESTING + "updateSchedule...");

		String tableName = new String("task_events");
		String oldValue = new String("old");
		String newValue = new String("new");

		// Arguments are passed in the order table name, old value, new value: "task_events",
		// "old", "new".
		boolean updated = data.updateSchedule(tableName, oldValue, newValue);


		sesamLogger.info(getName() + SP + updated);
	}

	/**
	 * deleteRow.
	 *
	 * @exception SQLException
	 */
	public void test42() throws SQLException {
		sesamLogger.info(getName() + TESTING + "deleteRow...");

		String tableName = new String("defaults");
		String columnName = new String("key");
		String columnValue = new String("value");

		// Arguments are table, column and the value to match: "defaults", "key", "value".
		boolean deleted = data.deleteRow(tableName, columnName, columnValue);


		sesamLogger.info(getName() + SP + deleted);
	}

	/**
	 * deleteFromCalSheets.
	 *
	 * @exception SQLException
	 */
	public void test43() throws SQLException {
		sesamLogger.info(getName() + TESTING + "deleteFromCalSheets...");

		String idValue = new String();

		// An empty id string is passed; only the boolean result is logged.
		boolean deleted = data.deleteFromCalSheets(idValue);


		sesamLogger.info(getName() + SP + deleted);
	}


	/**
	 * updateTermsExec.
	 *
	 * @exception SQLException
	 */
	public void test44() throws SQLException {
		sesamLogger.info(getName() + TESTING + "updateTermsExec...");

		String nextExec = new String();
		String nextEnd = new String();
		String schedule = new String();

		// Three empty strings, in the order nextExec, nextEnd, schedule.
		boolean updated = data.updateTermsExec(nextExec, nextEnd, schedule);


		sesamLogger.info(getName() + SP + updated);
	}


	/**
	 * getNamesFromSchedules.
	 *
	 * @exception SQLException
	 */
	public void test45() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getNamesFromSchedules...");


		String[] names = data.getNamesFromSchedules();


		sesamLogger.info(getName() + SP + names.toString());
	}


	/**
	 * getMaxIdFromTerms.
	 *
	 */
	public void test46() {
		sesamLogger.info(getName() + TESTING + "getMaxIdFromTerms...");

		// getMaxIdFromTerms returns a primitive int and declares no SQLException, which is why
		// this test has no throws clause; an int cannot be null, so no null check is needed.
		int maxId = data.getMaxIdFromTerms();


		sesamLogger.info(getName() + SP + maxId);
	}


	/**
	 * getCount.
	 *
	 * @exception SQLException
	 */
	public void test47() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getCount...");

		String tableName = "capacities";
		String columnName = "drive_typ";
		String columnValue = "DISK_HARD";

		// Passes table "capacities", column "drive_typ" and value "DISK_HARD"; the returned int is
		// logged.
		int count = data.getCount(tableName, columnName, columnValue);


		sesamLogger.info(getName() + SP + count);
	}


	/**
	 * getDriveNumByMediaPoolName.
	 *
	 * @exception SQLException
	 */
	public void test48() throws SQLException {
		sesamLogger.info(getName() + TESTING +
				"getDriveNumByMediaPoolName...");

		String poolName = new String();

		String[] driveNums = data.getDriveNumByMediaPoolName(poolName);

		// Unlike test15 and test28, this loop logs each drive number; a null element would throw
		// on toString().
		for (int i = 0; i < driveNums.length; i++) {
			sesamLogger.info(getName() + SP + driveNums[i].toString());
		}
	}


	/**
	 * getINamesFromInterfaces.
	 *
	 * @exception SQLException
	 */
	public void test49() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getINamesFromInterfaces...");

		String driveGroup = new String();
		String taskDrive = new String();

		// Two-argument overload, called with an empty drive group and an empty task drive.
		String[] names = data.getINamesFromInterfaces(driveGroup, taskDrive);

		for (int i = 0; i < names.length; i++) {
			sesamLogger.info(getName() + SP + names[i].toString());
		}
	}


	/**
	 * storeDefault.
	 *
	 * @exception SQLException
	 */
	public void test50() throws SQLException {
		sesamLogger.info(getName() + TESTING + "storeDefault...");

		// The variable is spelled deFault because default is a reserved Java keyword.
		Default deFault = new Default();

		boolean stored = data.storeDefault(deFault);


		sesamLogger.info(getName() + SP + stored);
	}


	/**
	 * getIdFromRestoreEvents.
	 *
	 * @exception SQLException
	 */
	public void test51() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getIdFromRestoreEvents...");

		String name = new String();

		// An empty name is passed; the returned id string is logged or the null notice shown.
		String id = data.getIdFromRestoreEvents(name);

		if (id == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + id.toString());
		}
	}


	/**
	 * getRTasksFromRestoreTasksByRestTyp.
	 *
	 * @exception SQLException
	 */
	public void test52() throws SQLException {
		sesamLogger.info(getName() + TESTING +
			"getRTasksFromRestoreTasksByRestTyp...");

		String restTyp = new String();

		// An empty restTyp string is passed; each returned task name is logged on its own line.
		String[] names = data.getRTasksFromRestoreTasksByRestTyp(restTyp);

		for (int i = 0; i < names.length; i++) {
			sesamLogger.info(getName() + SP + names[i].toString());
		}


	}


	/**
	 * getHwDrive.
	 *
	 * @exception SQLException
	 */
	public void test53() throws SQLException {
		sesamLogger.info(getName() + TESTING + "getHwDrive...");

		String id = "0";

		// The second argument is passed as false; what that flag selects is decided inside
		// getHwDrive.
		HwDrive hwDrive = data.getHwDrive(id, false);

		if (hwDrive == null) {
			sesamLogger.info(getName() + RETURNS_NULL);
		}
		else {
			sesamLogger.info(getName() + SP + hwDrive.toString());
		}
	}


	/**
	 * main.
	 *
	 * @param args
	 */
	public void main(String args[]) {
		// Non-static, so the JVM cannot start the class through it; calling it only logs a
		// reminder to run the class as a JUnit test.
		sesamLogger.info("PLEASE START AS A JUNIT TEST CASE");
	}


	/**
	 * getDecription.
	 *
	 * @return String
	 */
	public static String getDecription() {
		// Static, so the fixed description can be read without creating a test instance.
		return "JUnit tests for most methods defined in the client/server interface 'DataService'";
	}
}
