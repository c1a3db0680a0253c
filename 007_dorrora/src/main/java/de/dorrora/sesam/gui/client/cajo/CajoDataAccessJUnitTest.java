package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;

import junit.framework.TestCase;

/**
 * JUnit Test Klasse für Methoden in de.dorrora.sesam.gui.client.cajo.CajoDataAccess
 *
 */
public class CajoDataAccessJUnitTest extends TestCase {

	/**
	 * Every test method reads this field. It stays null when the CajoDataAccess construction below
	 * throws, so any test that uses it then fails with a NullPointerException and not with the
	 * original error.
	 */
	private CajoDataAccess cajo;

	/**
	 * JUnit 3 builds one instance of this class per test method. This constructor, and the
	 * CajoDataAccess built inside it, therefore runs once for every test method, not once for the
	 * whole class.
	 */
	public CajoDataAccessJUnitTest() {
		// The try covers only the construction, so a failure here is never reported as a test
		// result of its own.
		try {
			// Host name and port are fixed in this one call. All test methods use the instance
			// made here, so pointing the tests elsewhere means changing only this line.
			cajo = new CajoDataAccess("sesam-server.example",11403);
		} catch (Exception e) {
			// The exception is printed and swallowed, so creating the test case still succeeds.
			// The problem only shows up later, in whichever test first dereferences cajo.
			e.printStackTrace();
		}
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getAccount() throws Exception {
		cajo.getAccount("test");
		// getData() is cast to String. Any other payload type makes the cast throw
		// ClassCastException, which JUnit 3 reports as an error and not as a failure.
		String out = (String) cajo.getAccount("test").getData();
		// Only a null payload is rejected. An empty string passes this check.
		if(out == null) {
			// This throws a plain Exception and not an assertion, so JUnit 3 counts it as an error
			// and not as a failure.
			throw new Exception("no Account found");
		}
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getAccounts() throws Exception {
		// The test passes only if the returned DataInfo is non-null. A null result makes the
		// getData() call on the next line throw NullPointerException.
		DataInfo info = cajo.getAccounts();
		// The cast checks only the runtime type. A null payload and an empty Account[] both pass,
		// and any other type throws ClassCastException.
		Account[] outs = (Account[]) info.getData();
	}

	/**
	 * JUnit 3 runs only public void methods with no parameters whose names start with "test".
	 * Names such as test1_ and test2_ qualify. The overloads further down that take arguments are
	 * not picked up by the default suite.
	 */
	public void test_getCalSheetsByStart() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getCapacities() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClient() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getValuesFromClientsAndRestoreTasks() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getValuesFromClientsAndTasks() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientsByLocation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientsViaBackupType() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getCommand() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getCommands() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getCommandEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getCommandEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getEventsByTableAndScheduleName() throws Exception {
	}

	/**
	 * @param restTyp
	 * @throws Exception
	 *
	 */
	public void test_getEventsByTableAndScheduleName(String tableName,
			String scheduleName, boolean restTyp) throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDefaultInterfaceInfos() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDefaults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveGroup() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveGroupByGrpId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveGroupByMediaPoolsId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwDrive() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwDrivesByClientId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwLoader() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwLoadersByClientId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLoaders() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_retrieveLoaders() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_retrieveMediapoolRelationsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getInterfaces() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLoaderContents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLocation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLocations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLocationsByName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLocationsByParent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMedia() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaByPool() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_retrieveMedia() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_retrieveMediaPools() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_retrieveMediapoolLocations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_retrieveMediapoolRelations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediapoolsEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediapoolsEventsByName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNewdayEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getOperSystemByClientName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getPreferencesByPrefUsers() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreEventsByMediaPool() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreResultByRestoreId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreResultByStartTim() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreTasksByClientId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getResult() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getResultByOriginalSaveset() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getResultViaDatum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getResultViaStartTim() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getActiveResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestartableResults() throws Exception {
	}

	/**
	 * @param auftrag
	 * @param from
	 * @param to
	 * @param allowedClients
	 * @param hideMigrated
	 * @param brokenBackups
	 * @throws Exception
	 *
	 */
	public void test_getResults(String auftrag, String from, String to,
			String allowedClients, boolean hideMigrated, boolean brokenBackups)
			throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getResultsByLabel() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getResultsByLblsSaveset() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getResultLbls() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getResultValues() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSchedule() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSchedules() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getServer() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getServers() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSlrDbs() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSlrDbsByServiceName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSlrServices() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getBackupTypeFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getBackupTypeFromTasks() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientIdFromClients() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDefaultsValue() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumFromRestoreTasks() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDrivesTypFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getExecFromSchedules() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getGrpIdFromDriveGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getGrpNameFromMediaPools() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getIdFromRestoreEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getKapazNumFromCapacities() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLabelFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLoaderDriveFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLoaderNumFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLocationIdByName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMaxClientIdFromClients() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMaxDriveNumFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMaxIdFromLocations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMaxLoaderNumFromHwLoaders() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaStrgFromMediaPools() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaTypeFromCapacities() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNameFromClient() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNextExecFromTerms() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNextExecFromTermsById() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNextTaskOrderFromTaskGroupRelations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getOperSystemByClientId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getOsFromClients() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getPlatformByClientId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getPlatformByClientName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getPlatformFromOperSystems() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getPreferenceValue() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getProtectionFromCapacities() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreOptionsFromTasks() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSaveSetFromRestoreTasks() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSavesetFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getScheduleFromCommandEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getScheduleFromMediapoolsEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getScheduleFromNewdayEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getScheduleFromRestoreEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getScheduleFromTaskEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSlotsFromHwLoaders() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSourceFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTypFromDriveGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTypFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getBackupTypesFromTaskTypes() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientIdAndNameByHwDriveNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientIds() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientIdsFromClients() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientIdsFromClientsAndOperSystems() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientNames() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientNamesFromClientsAndOperSystems() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientsFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDatesFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDatumFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumByMediaPoolName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumsByGrpId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumsByHwDrive() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumsByLoader() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumsByMediaPoolsName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test1_getDriveNumsFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test2_getDriveNumsFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumsFromHwDrivesByGrpId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveTypes() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getExternTasksFromTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getFromTermsAndNewdayEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getGrpIdsFromDriveGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getGrpNamesFromDriveGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getGrpNamesFromTaskGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test1_getINamesFromInterfaces() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test2_getINamesFromInterfaces() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getINamesFromInterfacesAndHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getIdsFromClients() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getIdsFromLocations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLabelsFromMedia() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLabelsFromMediaByLoader() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLoaderDrivesFromHwDrivesByGrpId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLoaderDrivesFromHwDrivesByName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLoaderInfoByHwDriveNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test1_getLoaderNumsFromHwLoaders() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test2_getLoaderNumsFromHwLoaders() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLocationNames() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLocationsFromMediapoolRelation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLogDatesFromSlrLogs() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaLabels() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaTypeByHwLoadersNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaTypes() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediapoolLocationsFromMediapoolRelations()
			throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediatypesByHwDrivesNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNamesFromAccounts() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNamesFromClients() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNamesFromCommands() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNamesFromLocations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNamesFromMediaPools() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNamesFromMediaPoolsByDriveGrp() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNamesFromSchedules() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNamesFromSlrServices() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getOperSystemAndSbcVersionByClientId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getOsFromOperSystems() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getOsFromOperSystemsByPlatform() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getPrefNodesFromPreferences() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getPrefUsersFromPreferences() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRTasksFromRestoreTasks() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRTasksFromRestoreTasksByRestTyp() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSchedulesFromMediapoolsEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSlotsFromHwLoadersByLoaderNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getStartTimesFromRestoreResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getStatesFromRestoreResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getStatesFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getStatesFromSlrLogs() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskGroupNamesFromTaskGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTasksFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTasksFromTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTasksFromTasks() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTasksFromTasksGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTasksByClientId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEventsByMediaPool() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEventsByObject() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEventsByScheduleName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEventsWithTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEventsWithTaskGroup() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskGroup() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskType() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskTypes() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTerm() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTermBySchedule() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getActiveSchedules() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientIdsFromClientsByLocation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientNamesFromClientsByLocation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getCurLabelsFromMedia() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumAndNamesByDriveGrpId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumAndNamesByLoaderNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumsFromHwDrivesByLoaderNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getEventByTable() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getEventTerms() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getGrpNamesFromTaskGroupRelations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getIdsFromLocationByParent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLabelFromResultLbls() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLabels() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaPoolsAndDriveGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaPoolsNameAndIdByHwLoadersNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNamesFromRestoreUsers() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNewdayEventByTermsId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getObjectsFromCommandEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getObjectsFromMediapoolsEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getObjectsFromNewdayEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getObjectsFromTaskEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSchedulesFromRestoreEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSchedulesFromTaskEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getStartTimAndCntFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskAndMaxStopTimeFromResults() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTasksAndResultStsFromTaskGroupRelations()
			throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTasksFromTaskGroupRelations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_copyPreferences() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteAccount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteClient() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteCommandEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteDriveGroup() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteDriveGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteFromCalSheets() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteHwDrive() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteHwLoader() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteInterfaces() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteInterfacesByTaskEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteLoaderContents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteMediaPool() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteMediaType() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deletePreferences() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteRestoreEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteRestoreTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteRow(String tableName, String colNam1, String colVal1,
			String colOp1, String colNam2, String colVal2, String colOp2)
			throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteRow() throws Exception {
	}

	/**
	 * @param columnName2
	 * @param columnValue2
	 * @throws Exception
	 *
	 */
	public void test_deleteRow(String tableName, String columnName1,
			String columnValue1, String columnName2, String columnValue2)
			throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteServer() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteTaskEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteTaskGroupRelation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_deleteTaskGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertAccount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertCapacity() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertClient() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertDefault() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertDriveGroup() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertDriveType() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertHwDrive() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertHwLoader() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertInterface() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertLocation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertMediaPool() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertMediaType() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertRestoreEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertRestoreTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertSchedule() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertServer() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertTaskEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertTaskGroup() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertTaskGroupRelation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_insertTerm() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_resetLaderAndSlotFromMedia() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_saveCommands(Command[] infos) throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_saveMediapoolLocations(MediapoolLocation[] infos)
			throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_saveMediapoolRelations(MediapoolRelation[] relations)
			throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_storeCommandEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_storeMediapoolsEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_storeNewdayEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_storeRestoreEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_storeRestoreTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_storeSchedule() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_storeTaskEvent() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_storeTerm() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateAccount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateCapacity() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateClient() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateClients() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateDriveGroup() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateHwDrive() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateHwDriveLoaderDrive() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateHwDriveTyp() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateHwLoader() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test1_updateLocation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test2_updateLocation() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test1_updateMedia() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test2_updateMedia() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateMediaPool() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateRestoreTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateSchedule() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateServer() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateTaskGroup() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateTaskTransaction() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_updateTermsExec() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getAccountCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getClientsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getCommandEventsCountBySchedule() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getDriveNumsCountFromHwDrives() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getGrpNameCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwDrivesCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwDrivesCountByClientId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwDrivesCountByGrpId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwDrivesCountByLoaderNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getHwLoadersCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getInterfacesCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getLabelCountFromMedia() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMaxGrpIdFromDrivesGroups() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMaxIdFromTerms() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMaxPoolIdFromMediaPools() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMaxPrioFromTaskEvents() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaPoolsCountByDriveGrp() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediaTypesCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediapoolInRestoreEventsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediapoolInTaskEventsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediapoolLocationsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediapoolsEventsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getMediapoolsEventsCountBySchedule() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getNewdayEventsCountBySchedule() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getPermittedClientsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRealHwLoadersCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestEolFromParamsFix() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreEventsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreEventsCountById() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreTasksCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getRestoreUsersCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test1_getScheduleCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test2_getScheduleCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getServersCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getSloxInGrpCountFromTaskGroupRelations() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEventsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEventsCountByDriveNum() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEventsCountByObject() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskEventsCountBySchedule() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskGroupRelationsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskGroupRelationsCountByGrpName() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskGroupRelationsCountByTask() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTaskGroupsCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTasksCount() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTasksCountByClientId() throws Exception {
	}

	/**
	 * @throws Exception
	 *
	 */
	public void test_getTermsCount() throws Exception {
	}


}
