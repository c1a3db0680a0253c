/*
 * Runs a smoke test that connects with API version 1.0 and, only if that succeeds, runs the
 * backup-results and restore-task tests against their default servers.
 */
package de.dorrora.sesam.api;

public class TestApi {

	public static void main(String[] args) {
		ApiConnector connector = ApiConnector.getInstance();
		boolean apiFits = false;
		String usedApiVersion = "1.0";
		try {
			connector.connect(usedApiVersion);
			apiFits = true;
		} catch (ApiException e) {
		}

		if (apiFits) {
			BackupResults results = new BackupResults();
			try {
				results.testGetResults();
			} catch (ApiException e) {
				e.printStackTrace();
			}

			Restore restore = new Restore();
			try {
				restore.testStoreRestoreTask();
			} catch (ApiException e) {
				e.printStackTrace();
			}
		}
	}

}
