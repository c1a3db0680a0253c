/*
 * Implements the "results" command of the command line client, which lists backup results, the
 * last full or last successful backup time per task, or the names of saved TaskByStatus views.
 * handleResults dispatches on an action code: for listing it builds a ListResult, whose getopt
 * loop writes the chosen client, view, task, date and list argument into this object's fields.
 * parseArgument reads those fields to pick a data source through cliDataAccess. It returns either
 * CliResult objects, whose text carries two extra backup-time columns, or ready-made text rows.
 * The two map builders collect the latest stop time per task for full backups or for the states
 * "0", "s" and "1".
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.common.info.Result;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class CliResults extends CliData
{

	/**
	 * Copy of a Result that adds last-full and last-successful backup times as extra output
	 * columns.
	 */
	class CliResult extends Result
	{
		private static final long serialVersionUID = 916933678841213740l;

		/**
		 * Copies each field through the public setters, so the wrapper holds the same values as
		 * the source at construction time.
		 */
		CliResult(Result result)
		{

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

		}

		/**
		 * Empty defaults keep toString from printing "null" when no backup time was set.
		 */
		private String lastFullBackup = "";
		private String lastSuccessfulBackup = "";

		public void setLastSuccessfulBackup(String time)
		{
			lastSuccessfulBackup = time;
		}

		public String getLastSuccessfulBackup()
		{
			return lastSuccessfulBackup;
		}

		public void setLastFullBackup(String time)
		{
			lastFullBackup = time;
		}

		public String getLastFullBackup()
		{
			return lastFullBackup;
		}

		@Override
		public String toString()
		{
			// Output ends with
			// "<separator>last_full_backup<is><value><separator>last_successful_backup<is><value>",
			// using the current separator and the key/value sign is.
			String str = super.toString();
			// drop the closing bracket so the extra columns can be appended
			str = str.substring(0, str.length() - 1);
			StringBuffer sb = new StringBuffer(str);
			sb.append(separator);
			sb.append("last_full_backup");
			sb.append(is);
			sb.append(getLastFullBackup());
			sb.append(separator);
			sb.append("last_successful_backup");
			sb.append(is);
			sb.append(getLastSuccessfulBackup());
			return sb.toString();
		}

	}

	/**
	 * Compared against the lower-cased argument, so "LastFullJobs" and "lastfulljobs" select the
	 * same branch.
	 */
	private static final Object LAST_FULL_JOBS = "lastfulljobs";
	private static final Object LAST_SUCCESSFUL_JOBS = "lastsuccessfuljobs";
	private String currentString = null;
	private String _view = "";
	/**
	 * The "*" default is what reaches getDateOfLastBackup when no -c or -j option is given.
	 */
	public String _chosenClient = "*";
	public String _date;
	public String _task = "*";
	/**
	 * The default selects the all-results branch of parseArgument when no other list argument is
	 * parsed.
	 */
	private String _argument = "results";
	/**
	 * The logged-in OS user scopes the profile lookups for views.
	 */
	private String _user = System.getProperty("user.name");

	/**
	 * Used with String.matches, so the whole lower-cased argument must be exactly "view" or
	 * "views".
	 */
	private static final String VIEW = "view|views";

	public CliResults(LocalDBConns localDBConns, CliFailure cliFailure)
	{
		super(localDBConns, cliFailure, "result");
		new StringBuffer();
	}

	public CliResults(LocalDBConns localDBConns)
	{
		super(localDBConns, "result");
	}

	/**
	 * Action 3 lists results and action 4 prints help only when helpfile is set; any other action
	 * does nothing.
	 */
	protected void handleResults(int action, Getopt argParser, CliMain cliServer) throws Exception
	{
		cliMain = cliServer;
		this.action = action;

		switch (action)
		{
			case 3:

				new StringBuffer();
				ListResult listObject = new ListResult(argParser);
				// Checks the failure status after building the list object and before anything is
				// printed.
				cliFailure.checkErrorStatus();
				listObject.printObjects();
				break;

			case 4:
				if (helpfile) CliHelp.printHelp("results");

				break;
		}

	}

	/**
	 * A CliResult[] passes the Result[] test through array covariance and is formatted with tab
	 * and '='. String rows are printed unchanged, and an array of any other type prints nothing.
	 */
	private void printResults(Getopt argParser, Object[] results, ListResult listObject)
			throws CliException, SQLException
	{
		String row;

		if ((results == null) || (results.length == 0))
		{
			System.out.println("No results in DB");
		}
		else
		{
			if (results instanceof Result[])
			{
				for (int i = 0; i < results.length; i++)
				{
					row = ((Result) results[i]).toString('\t', '=');

					listObject.printObject(row);
				}
			}
			else
			{
				if (results instanceof String[])
				{
					for (int i = 0; i < results.length; i++)
					{
						row = (String) results[i];
						listObject.printObject(row);
					}
				}
			}
		}

	}

	/**
	 * A null argument is handled like "results", whose comparison is case-sensitive. The other
	 * names are compared lower-cased, and any unknown argument throws a CliException.
	 */
	@SuppressWarnings("unchecked")
	private Object[] parseArgument(String argument) throws SQLException, CliException
	{
		String[] rows;
		String[] viewRows;
		Vector<String[]> vResults;
		Object[] results = null;

		if ((argument == null) || (argument.equals("results")))
		{
			// When -V named a view, only that view's existence is checked instead of loading all
			// results.
			if ((_view != null) && (_view.length() > 0))
			{
				initViewData();
			}
			else
			{
				Result[] retVal = cliDataAccess.getAllResults();

				CliResult[] cliResults = new CliResult[retVal.length];
				for (int i = 0; i < retVal.length; i++)
				{
					cliResults[i] = new CliResult(retVal[i]);
				}
				results = cliResults;
			}
		}
		else if (argument.toLowerCase().equals(LAST_FULL_JOBS))
		{
			// Filters by backup type "F" with no state filter, limited to the chosen task and
			// client.
			vResults = cliDataAccess.getDateOfLastBackup(new String[] { "F" }, null, _task,
					_chosenClient);
			rows = createRow(vResults, "Last Full Backup");

			results = rows;
		}
		else if (argument.toLowerCase().equals(LAST_SUCCESSFUL_JOBS))
		{
			// Filters by the states "0", "s" and "1" with no type filter.
			vResults = cliDataAccess.getDateOfLastBackup(null, new String[] { "0", "s", "1" },
					_task, _chosenClient);

			rows = createRow(vResults, "Last Successful Run");

			results = rows;
		}
		else if (argument.toLowerCase().matches(VIEW))
		{
			rows = cliDataAccess.getNamesFromProfiles("TaskByStatus", _user);

			viewRows = addHeaderToViewRows(rows);
			results = viewRows;
		}
		else
		{
			throw new CliException(
					"Invalid list parameter for results, use command 'help results' for help");
		}

		return results;
	}

	/**
	 * Looks up the TaskByStatus profile named by -V for the current user and records a notExists
	 * failure when none is found.
	 */
	private void initViewData() throws SQLException
	{
		Profile[] viewData = cliDataAccess.getProfiles(_view, "TaskByStatus", null, _user);
		if ((viewData == null) || (viewData.length == 0))
			cliFailure.notExists("view", _view);

	}

	/**
	 * For rows {"a","b"} the result is {"TaskByStatus Views","view=a","view=b"}; an empty input
	 * gives just the header.
	 */
	private String[] addHeaderToViewRows(String[] rows)
	{
		Vector<String> v = new Vector<String>();
		v.addElement("TaskByStatus Views");
		for (int i = 0; i < rows.length; i++)
			v.addElement("view=" + rows[i]);
		return v.toArray(new String[v.size()]);
	}

	/**
	 * Each two-element entry {task, time} becomes "Result(" + Result.TASK +
	 * "=task<TAB>columnName=time)". For example, {"nightly","T"} with "Last Full Backup" gives
	 * "...=nightly<TAB>Last Full Backup=T)". Entries of any other length leave a null slot in the
	 * array.
	 */
	private String[] createRow(Vector<String[]> vResults, String columnName)
	{
		String[] retVal = new String[vResults.size()];
		Iterator<String[]> it = vResults.iterator();
		for (int i = 0; i < vResults.size(); i++)
		{
			String[] tmp = vResults.get(i);
			StringBuffer sb = new StringBuffer();
			if (tmp.length == 2)
			{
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
	 * Builds a map from task to the stop time of its last full backup across all tasks. A null
	 * client becomes "*", and rows with a null task or time are skipped. When a task repeats, the
	 * later row overwrites the earlier one.
	 */
	@SuppressWarnings("unchecked")
	private Hashtable<String, String> getLastGoodFullJobs(LocalDBConns dbConnection,
			String chosenClient) throws SQLException
	{
		Hashtable<String, String> hash = new Hashtable<String, String>();

		String task = null;
		Date stopTim = null;

		if (chosenClient == null)
			chosenClient = "*";

		Vector<String[]> lastBackupViews = cliDataAccess.getDateOfLastBackup(new String[] { "F" },
				null, null, chosenClient);

		if (lastBackupViews != null)
		{
			Iterator<String[]> it = lastBackupViews.iterator();
			while (it.hasNext())
			{
				String[] data = it.next();
				task = data[0];
				String stopTime = data[1];
				if ((task != null))
				{
					if ((stopTime != null))
						hash.put(task, stopTime);
				}
			}
		}
		return hash;
	}

	/**
	 * Same as the full-backup map but filtered by the states "0", "s" and "1". It returns an empty
	 * map right away for a null or empty query result.
	 */
	private Hashtable<String, String> getLastSuccessfulJobs(LocalDBConns dbConnection,
			String chosenClient) throws SQLException
	{
		Hashtable<String, String> hash = new Hashtable<String, String>();

		String task = null;

		if (chosenClient == null)
			chosenClient = "*";

		String states[] = new String[] { "0", "s", "1" };
		Vector<String[]> lastBackupViews = cliDataAccess.getDateOfLastBackup(null, states, null,
				chosenClient);
		if (lastBackupViews == null || lastBackupViews.size() == 0)
			return hash;

		Iterator<String[]> it = lastBackupViews.iterator();
		while (it.hasNext())
		{
			String[] data = it.next();
			task = data[0];
			String stopTime = data[1];
			if ((task != null))
			{
				if ((stopTime != null))
					hash.put(task, stopTime);
			}
		}
		return hash;
	}

	/**
	 * Parses the list options and stores most values in the enclosing CliResults fields, where
	 * parseArgument reads them.
	 */
	class ListResult extends ListObject
	{
		private String _taskGroup;

		public ListResult(Getopt argParser) throws CliException
		{
			super(CliResults.this.cliMain, argParser, "results", CliResults.this.cliDataAccess);
		}

		@Override
		protected void parseListParameter()
		{
			int c;
			// Every option here requires an argument, so getOptarg is non-null for each matched
			// option letter.
			argParser.setOptstring("d:F:V:c:T:D:C:O:j:G:");
			while ((c = argParser.getopt()) != -1)
			{
				String currentString = argParser.getOptarg();
				switch (c)
				{
					case 'c':
						CliResults.this._chosenClient = currentString;
						break;
					case 'V':
						CliResults.this._view = currentString;
						break;
					// The two-character text "\t" (backslash t) or a real tab character selects
					// tab, and likewise for \r and \n. Any other value uses its first character,
					// so ";" selects ';'.
					case 'd':

						delimiter = true;
						if (currentString.toLowerCase().equals(("\\r")) || (currentString.toLowerCase().equals(("\r"))))
							separator = (char) 13;
						else if (currentString.toLowerCase().equals(("\\n")) || (currentString.toLowerCase().equals(("\n"))))
							separator = (char) 10;
						else if (currentString.toLowerCase().equals(("\\t")) || (currentString.toLowerCase().equals(("\t"))))
							separator = (char) 9;
						else
							separator = currentString.charAt(0);

						break;
					case 'D':
						CliResults.this._date = currentString;
						break;
					case 'G':
						_taskGroup = currentString;
						break;
					case 'C':
						_visibleColumns = currentString;
						break;
					case 'O':
						_columnSortOrder = currentString;
						break;
					case 'j':
						CliResults.this._task = currentString;
						break;
					case 1:
						CliResults.this._argument = currentString;
						break;
					// Only the first -F is honoured; fIsSet makes later ones ignored.
					case 'F':
						if (!fIsSet)
						{
							fIsSet = true;
							format = currentString;
						}
						break;

				}
			}
		}
	}
}
