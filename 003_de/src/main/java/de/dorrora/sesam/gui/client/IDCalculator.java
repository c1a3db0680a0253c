/*
 * Finds the next free numeric ID: it starts one above the highest ID reported for terms and counts
 * upward until no restore event uses that ID and no schedule is named with the default schedule
 * name followed by that ID. All queries go through a RestoreDataAccess built lazily from the
 * connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RestoreDataAccess;






public class IDCalculator {
	private String DEFAULT_SCHEDULE_NAME = LocalStrings.getString("RunCommandDialog._Immediate");
		private RestoreDataAccess dataAccess = null;
		private LocalDBConns dbConnection;




		public IDCalculator(LocalDBConns dbConnection )
		{
			super();
			this.dbConnection = dbConnection;
		}

	public int getNextID() {
		int id = 0;

		id = getDataAccess().getMaxIdFromTerms();
		id++;
		// Example: a maximum of 41 tries 42 first; if a restore event 42 exists, 43 is checked
		// next, and so on.
		while(restoreEventExists(id) ||scheduleExists(id)) {
			id++;
		}
		return id;
	}
	
	private boolean restoreEventExists(int id)
	{
		String idStr = String.valueOf(id);
		int cnt = getDataAccess().getRestoreEventsCountById(idStr);
		return cnt > 0;
	}

	private boolean scheduleExists(int id) {
		// The name is the localized default schedule text directly followed by the decimal ID,
		// with no separator.
		String name = DEFAULT_SCHEDULE_NAME + String.valueOf(id);
		int count = getDataAccess().getScheduleCount(name);
		return count > 0;
		
	}
	


	String getCVSId() {
		return "$Id: IDCalculator.java,v 1.9 2008/11/10 16:35:40 dev Exp $";
	}
	public RestoreDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RestoreDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached data access makes the next query build a new one from the new
		// connection.
		setDataAccess(null);
	}
	public void setDataAccess(RestoreDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
