/*
 * Implements the command-line "results" command. For action 3 it reads options into this object's
 * fields, fills two task-keyed maps of last full and last successful backup times, builds rows for
 * the chosen listing and prints each row through a ListResult. parseArgument picks the listing
 * from the list argument: full result records, chosen columns, one of two last-backup summaries,
 * or saved view names. The inner CliResult copies a Result and adds the two backup times looked up
 * by task, so both maps must be filled before parseArgument runs.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.db.ColumnOrder;
import de.dorrora.sesam.gui.common.info.DynamicRows;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.common.info.Result;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class CliResults extends CliData {
	
	private String currentString = null;

	/**
	 * Declared as Object but assigned String literals in the static block, so the String.equals
	 * checks in parseArgument still match them.
	 */
	private static final Object LAST_FULL_JOBS;

	private static final Object LAST_SUCCESSFUL_JOBS;

	/**
	 * Regular expression used with String.matches, which must match the whole lowercased argument,
	 * so "view" and "Views" match but "viewx" does not.
	 */
	private static final String VIEW = "view|views";

	private String _view = "";

	/**
	 * Client filter; "*" is the default and is also substituted when the value is null.
	 */
	public String _chosenClient = "*";

	public String _date;
	
	public String _task = "*";
	
	public String _columnSortOrder = null;

	/**
	 * Task name to stop time of the last full backup, read by each CliResult's constructor.
	 */
	Hashtable<String, String> hash;

	/**
	 * Task name to stop time of the last successful run, read by each CliResult's constructor.
	 */
	Hashtable<String, String> hashSuccessfullJobs;

	static {
		LAST_FULL_JOBS = "lastfulljobs";
		LAST_SUCCESSFUL_JOBS = "lastsuccessfuljobs";
	}

	public CliResults(final LocalDBConns localDBConns,
			final CliFailure cliFailure) {
		super(localDBConns, cliFailure, "result");
		new StringBuffer();
	}
	
	public CliResults(final LocalDBConns localDBConns) {
		super(localDBConns, "result");
	}
	
	public String _visibleColumns = "*";	
	/**
	 * Selects the listing in parseArgument; null is treated like "results".
	 */
	private String _argument = "results";
	
	/**
	 * Operating-system login name, used as the owner when reading TaskByStatus profiles.
	 */
	private String _user = System.getProperty("user.name");
	
	/**
	 * Action 3 lists results and action 4 prints help when helpfile is set; any other action does
	 * nothing.
	 */
	protected void handleResults(final int action, final Getopt argParser, final CliMain cliServer) throws Exception {
		this.cliMain = cliServer;
		this.action = action;
		switch (action) {
			case 3: {
				new StringBuffer();
				// ListResult is built before the map lookups, so those lookups use _chosenClient
				// as it stands at that point.
				final ListResult listObject = new ListResult(argParser);
				// Both maps must be filled before parseArgument, because CliResult's constructor
				// reads them for every record.
				hash = getLastGoodFullJobs(localDBConns, _chosenClient);
				hashSuccessfullJobs = getLastSuccessfulJobs(localDBConns, _chosenClient);
				final Object[] results = parseArgument(_argument);
				// Lets a failure recorded while building the rows stop the command before anything
				// is printed.
				cliFailure.checkErrorStatus();
				printResults(argParser, results, listObject);
				break;
			}
			case 4:
				if (helpfile) {
					CliHelp.printHelp("results");
				}
			default:
		}
	}

	private void printResults(final Getopt argParser, final Object[] results,
			final ListResult listObject) throws CliException, SQLException {
		if (results != null && results.length != 0) {
			// A CliResult[] passes this check too, since CliResult extends Result and Java arrays
			// are covariant.
			if (results instanceof Result[]) {
				for (int i = 0; i < results.length; ++i) {
					final String row = ((Result) results[i]).toString('\t',
							'=');
					listObject.printObject(row);
				}
			} else if (results instanceof String[]) {
				for (int i = 0; i < results.length; ++i) {
					final String row = (String) results[i];
					listObject.printObject(row);
				}
			}
		} else {
			// Shown for a null or empty array; an array of any other element type prints nothing.
			System.out.println("No results in DB");
		}
	}

	private Object[] parseArgument(String argument)
			throws SQLException, CliException {
		Object[] results = null;
		if (argument == null || argument.equals("results")) {
			// Column selection is checked before the view, so a -C value wins over a -V value.
			if (_visibleColumns != null && !_visibleColumns.equals("*")) {
				final DynamicRows lists = cliDataAccess.getColumns("results", _visibleColumns, new ColumnOrder(_columnSortOrder));
				results = lists.getData();
			} else if (_view != null && _view.length() > 0) {
				initViewData();
			} else {
				// Each record is wrapped in a CliResult so the two backup times are added to its
				// output.
				Result[] retVal = cliDataAccess.getAllResults();
				CliResult[] cliResults = new CliResult[retVal.length];
				for (int i = 0; i < retVal.length; i++) {
					cliResults[i] = new CliResult(retVal[i]);
				}
				results = cliResults;
			}
		} else if (argument.toLowerCase().equals(LAST_FULL_JOBS)) {
			// Only "F" is passed as the first filter, with no state filter, for the chosen task
			// and client.
			Vector<String[]> vResults = cliDataAccess.getDateOfLastBackup(new String[] {"F"}, null, _task, _chosenClient);
			String[] rows = createRow(vResults, "Last Full Backup");
			results = rows;
		} else if (argument.toLowerCase().equals(LAST_SUCCESSFUL_JOBS)) {
			// No first filter is passed, only the three state codes "0", "s" and "1".
			Vector<String[]> vResults = cliDataAccess.getDateOfLastBackup(null, new String[] {"0", "s", "1"}, _task, _chosenClient);
			String[] rows = createRow(vResults, "Last Successful Run");
			results = rows;
		} else if (argument.toLowerCase().matches(VIEW)) {
			String[] rows = cliDataAccess.getNamesFromProfiles("TaskByStatus",  _user);
			rows = addHeaderToViewRows(rows);
			results = rows; 
		} else {
			throw new CliException("Invalid list parameter for results, use command 'help results' for help");
		}
		return results;
	}
	
	private void initViewData() throws SQLException {
		Profile[] viewData = cliDataAccess.getProfiles(_view, "TaskByStatus", null, _user);
		if (viewData != null  && viewData.length != 0) {
			
		} else {
			cliFailure.notExists("view", _view);
		}
	}
	
	/**
	 * Example: {"a", "b"} becomes {"TaskByStatus Views", "view=a", "view=b"}; the header is always
	 * the first row.
	 */
	private String[] addHeaderToViewRows(String[] rows) {
		Vector<String> v = new Vector<String>();
		v.addElement("TaskByStatus Views");
		for (int i = 0; i < rows.length; i++) {
			v.addElement("view=" + rows[i]);
		}
		return v.toArray(new String[v.size()]);
	}



	/**
	 * Example: {"t1", "x"} with "Last Full Backup" gives "Result(" + Result.TASK + "=t1", a tab,
	 * "Last Full Backup=x)". An entry whose length is not 2 leaves a null slot in the array.
	 */
	private String[] createRow(Vector<String[]> vResults, String columnName) {
		String[] retVal = new String[vResults.size()];
		Iterator it = vResults.iterator();
		for (int i = 0; i < vResults.size(); i++) {
			String[] tmp = vResults.get(i);
			StringBuffer sb = new StringBuffer();
			if (tmp.length == 2) {
				sb.append("Result(");
				sb.append(Result.TASK);
				sb.append('=');
				sb.append(tmp[0]);
				sb.append('\t');
				sb.append(columnName);
				sb.append('=');
				sb.append(tmp[1]);
				sb.append(")");
				retVal[i] = sb.toString();
			}
		}
		return retVal;
	}

	/**
	 * Get the stop times of the last full backups from the database, keyed by task.
	 * 
	 * @param chosenClient client filter, "*" if null
	 * @throws SQLException
	 */
	private Hashtable<String, String> getLastGoodFullJobs(
			final LocalDBConns dbConnection, final String chosenClient) throws SQLException {
		Hashtable<String, String> hash = new Hashtable<String, String>();
		String task = null;
		Date stopTim = null;
		// A null client becomes "*", so the query always receives a filter.
		String chosenClientTmp = chosenClient;
		if (chosenClientTmp == null) {
			chosenClientTmp = "*";
		}
		Vector<String[]> lastBackupViews = cliDataAccess.getDateOfLastBackup(new String[] {"F"}, null, null, chosenClientTmp);
		if (lastBackupViews != null) {
			// A later row for the same task overwrites the earlier one, so the map keeps the last
			// value returned per task.
			for (Iterator it = lastBackupViews.iterator(); it.hasNext();) {
				String[] data = (String[]) it.next();
				task = data[0];
				String stopTime = data[1];
				// Rows with a null task or time are skipped, because Hashtable rejects null keys
				// and values.
				if (task != null && stopTime != null) {
					hash.put(task, stopTime);
				}
			}
		}
		return hash;
	}
	
	private Hashtable<String, String> getLastSuccessfulJobs(
			final LocalDBConns dbConnection, final String chosenClient) throws SQLException {
		Hashtable<String, String> hash = new Hashtable<String, String>();
		String task = null;
		String chosenClientTmp = chosenClient;
		if (chosenClientTmp == null) {
			chosenClientTmp = "*";
		}
		String[] states = new String[] {"0", "s", "1"}; 
		Vector<String[]> lastBackupViews = cliDataAccess.getDateOfLastBackup(null, states, null, chosenClientTmp);
		// An empty or null result gives an empty map, so every lookup by task returns null.
		if (lastBackupViews == null || lastBackupViews.size() == 0) {
			return hash;
		}
		for (Iterator it = lastBackupViews.iterator(); it.hasNext();) {
			String[] data = (String[]) it.next();
			task = data[0];
			String stopTime = data[1];
			if (task != null && stopTime != null) {
				hash.put(task, stopTime);
			}
		}
		return hash;
	}
	
	
	/**
	 * Holds the per-command output settings and reads the "results" options, writing most values
	 * into the outer CliResults fields.
	 */
	class ListResult extends ListObject {
		private String _taskGroup;

		public ListResult(Getopt argParser) throws CliException {
			super(argParser, "results", CliResults.this.cliDataAccess);
		}

		@Override
		protected void parseListParameter() {
			// Every listed letter takes an argument; 'T' is accepted here but has no case below,
			// so its value is dropped.
			argParser.setOptstring("d:F:V:c:T:D:C:O:j:G:");
			int c;
			while ((c = argParser.getopt()) != -1) {
				final String currentString = argParser.getOptarg();
				switch (c) {
				case 'd':
					delimiter = true;
					if (currentString.toLowerCase().equals('\r') || currentString.toLowerCase().equals("\\tr"))
						separator = '\r';
					else if (currentString.toLowerCase().equals('\n') || currentString.toLowerCase().equals("\\n"))
						separator = '\n';
					else if (currentString.toLowerCase().equals('\t') || currentString.toLowerCase().equals("\\t"))
						separator = '\t';
					else
						separator = currentString.charAt(0);
					break;
				// Only the first -F counts; later ones are ignored.
				case 'F':
					if (!this.fIsSet) {
						this.fIsSet = true;
						this.format = currentString;
					}
					break;
				// Code 1 carries the list argument that picks the listing in parseArgument.
				case 1:
					CliResults.this._argument = currentString;
					break;
				case 'V':
					CliResults.this._view = currentString;
					break;
				case 'c':
					CliResults.this._chosenClient = currentString;
					break;
				case 'j':
					CliResults.this._task = currentString;
					// falls through: the task value is also kept as task group
				case 'G':
					this._taskGroup = currentString;
					break;
				case 'D':
					CliResults.this._date = currentString;
					break;
				case 'C':
					CliResults.this._visibleColumns = currentString;
					break;
				case 'O':
					CliResults.this._columnSortOrder = currentString;
					break;
				}
			}
		}

	}
	
	/**
	 * Copies every field of a Result and adds the task's last full and last successful backup
	 * times from the outer maps.
	 */
	class CliResult extends de.dorrora.sesam.gui.common.info.Result {
		private static final long serialVersionUID = 916933678841213740L;

		CliResult(de.dorrora.sesam.gui.common.info.Result result) {
			setSaveset(result.getSaveset());
			setTask(result.getTask());
			setSesamDate(result.getSesamDate());
			setCnt(result.getCnt());
			setFdiType(result.getFdiType());
			setFdiTypeSet(result.getFdiTypeSet());
			setMediaPool(result.getMediaPool());
			setLblCnt(result.getLblCnt());
			setDriveNum(result.getDriveNum());
			setDriveNumSet(result.getDriveNumSet());
			setIName(result.getIName());
			setClientId(result.getClientId());
			setClient(result.getClient());
			setClientOs(result.getClientOs());
			setSesamVersion(result.getSesamVersion());
			setSbcVersion(result.getSbcVersion());
			setSmsVersion(result.getSmsVersion());
			setLocation(result.getLocation());
			setSource(result.getSource());
			setExclude(result.getExclude());
			setExcludeType(result.getExcludeType());
			setVersionId(result.getVersionId());
			setPriority(result.getPriority());
			setStartTime(result.getStartTime());
			setStopTime(result.getStopTime());
			setSessionId(result.getSessionId());
			setState(result.getState());
			setBlocks(result.getBlocks());
			setDataSize(result.getDataSize());
			setMsg(result.getMsg());
			setSmsFlag(result.getSmsFlag());
			setSbcStart(result.getSbcStart());
			setSavesetExist(result.getSavesetExist());
			setBackupCmd(result.getBackupCmd());
			setBackupType(result.getBackupType());
			setInterpreter(result.getInterpreter());
			setBackupOptions(result.getBackupOptions());
			setRestoreOptions(result.getRestoreOptions());
			setBsrFlag(result.getBsrFlag());
			setExternFlag(result.getExternFlag());
			setCompressFlag(result.getCompressFlag());
			setCryptFlag(result.getCryptFlag());
			setCryptKey(result.getCryptKey());
			setVerifyState(result.getVerifyState());
			setVerifyDate(result.getVerifyDate());
			setOriginalSaveset(result.getOriginalSaveset());
			setReferenceType(result.getReferenceType());
			setReferenceSsid(result.getReferenceSsid());
			setThroughput(result.getThroughput());
			setProcessed(result.getProcessed());
			setNotprocessed(result.getNotprocessed());
			setUserComment(result.getUserComment());
			// Hashtable.get returns null for a task with no entry, which replaces the "" default;
			// a null task would throw, because Hashtable rejects null keys.
			setLastFullBackup(CliResults.this.hash.get(result.getTask()));
			setLastSuccessfulBackup(CliResults.this.hashSuccessfullJobs.get(result.getTask()));
		}
		
		
		private String lastFullBackup = "";
		private String lastSuccessfulBackup = "";
		
		/**
		 * @param lastSuccessfulBackup the lastSuccessfulBackup to set
		 */
		public void setLastSuccessfulBackup(String lastSuccessfulBackup) {
			this.lastSuccessfulBackup = lastSuccessfulBackup;
		}

		/**
		 * @return the lastSuccessfulBackup
		 */
		public String getLastSuccessfulBackup() {
			return lastSuccessfulBackup;
		}

		/**
		 * @param lastFullBackup the lastFullBackup to set
		 */
		public void setLastFullBackup(String lastFullBackup) {
			this.lastFullBackup = lastFullBackup;
		}

		/**
		 * @return the lastFullBackup
		 */
		public String getLastFullBackup() {
			return lastFullBackup;
		}
		
		@Override
		public String toString() {
			String str = super.toString();
			// Drops the last character of the base text before the two extra fields are appended;
			// nothing is appended after them.
			str = str.substring(0, str.length() - 1); 
			StringBuffer sb = new StringBuffer(str);
			// Each extra field is written as separator, key, the is string, then value, matching
			// the key-value layout of the base text.
			sb.append(separator).append("last_full_backup").append(is).append(getLastFullBackup());
			sb.append(separator).append("last_successful_backup").append(is).append(getLastSuccessfulBackup());
			return sb.toString();
		}
	}


}
