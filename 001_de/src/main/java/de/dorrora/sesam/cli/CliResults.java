/*
 * Implements the command-line "result" command: handleResults sends action 3 to a listing and
 * action 4 to help, and ignores any other code. A listing builds a ListResult, whose parser first
 * reads format options and then, at the first non-option argument, switches to reading filter
 * options. Client, task and date filters are stored on the outer object's public fields, and the
 * other filters stay on the inner ListResult. retrieveTableData gathers all of them into a filter
 * map and queries cliDataAccess.getColumns. The private helpers turn backup-date lookups and view
 * names into printable rows or task-to-stop-time tables.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.DynamicRows;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.common.info.Result;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class CliResults extends CliData {

	private String currentString = null;

	/**
	 * Declared as Object, but they hold strings, so the lowercased argument in parseArgument
	 * matches them through String.equals.
	 */
	private static final Object LAST_FULL_JOBS = "lastfulljobs";
	private static final Object LAST_SUCCESSFUL_JOBS = "lastsuccessfuljobs";
	private static final String VIEW = "view|views";

	/**
	 * Empty by default, so parseArgument lists every result unless a view name has been set.
	 */
	private String _view = "";
	/**
	 * Profiles are looked up for the operating-system user running the CLI.
	 */
	private String _user = System.getProperty("user.name");

	public String _chosenClient;
	public String _task;
	public String _date;
	public String _dateFrom;
	public String _dateTo;

	/**
	 * Fixes the table name "result" for the base class.
	 */
	private CliResults(LocalDBConns cliDataAccess, CliFailure cliFailure) {
		super(cliDataAccess, cliFailure, "result");
		StringBuffer sb = new StringBuffer();
	}

	public CliResults(LocalDBConns cliDBConnection, PrintStream cliOutputStream, PrintStream cliErrorStream) {
		super(cliDBConnection, "result", cliOutputStream, cliErrorStream);
	}

	/**
	 * Stores the caller and the action on the base fields before dispatching, so that ListResult,
	 * built afterwards, can read cliMain.
	 */
	protected void handleResults(int action, Getopt argParser, CliMain cliServer) throws Exception {

		this.cliMain = cliServer;
		this.action = action;

		// 3 = list, 4 = help
		switch (action) {
		case 3:
			StringBuffer visibleColumns = new StringBuffer();
			ListResult listObject = new ListResult(argParser);
			// Runs after ListResult is constructed, so errors recorded while it was built are
			// checked before printObjects produces any output.
			cliFailure.checkErrorStatus();
			listObject.printObjects();

			break;
		case 4:
			CliHelp.printHelp("results");
			break;
		}
	}

	/**
	 * Result objects are formatted with a tab between fields and '=' between name and value;
	 * strings are printed as they are; a null or empty array prints one message.
	 */
	private void printResults(Getopt argParser, Object[] results, ListResult listObject) throws CliException,
			SQLException {
		if (results == null || results.length == 0) {
			cliOutputStream.println("No results in DB");

		} else {

			// from parseArguments or from database?
			if (results instanceof Result[]) {

				for (Object row : results) {
					String resultString = ((Result) row).toString((char) '\t', '=');
					listObject.printObject(resultString);
				}
			} else if (results instanceof String[]) {
				for (Object row : results) {
					String rowStr = (String) row;
					listObject.printObject(rowStr);
				}
			}
		}
	}

	/*
	 * Parses the argument. If the view filter != emtpy and argument == null then result depends on view filter element.
	 * If a view was added to the view filter then we'll read the elements else we return null to print all available
	 * results If argument != null then we'll read results from database depending on the argument specification
	 */
	private Object[] parseArgument(String argument) throws SQLException, CliException {
		// Stays null when a view filter is set, which tells the caller to print all results that
		// the view allows.
		Object[] results = null;

		if (argument == null || argument.equals("results")) {

			/* list all results */
			if (this._view != null && this._view.length() > 0) {
				// Only checks that the named view exists for this user; a missing view is reported
				// through cliFailure.notExists.
				initViewData();
			} else {
				results = cliDataAccess.getAllResults();
			}

		} else if (argument.toLowerCase().equals(LAST_FULL_JOBS)) {

			/* list last full jobs */
			Vector<String[]> vResults = cliDataAccess.getDateOfLastBackup(new String[] { "F" }, null, this._task,
					this._chosenClient);
			String[] rows = createRow(vResults, "Last Full Backup");
			String[] sArray = vResults.toArray(new String[vResults.size()]);
			results = rows;

		} else if (argument.toLowerCase().equals(LAST_SUCCESSFUL_JOBS)) {

			/* list last successful jobs */
			Vector<String[]> vResults = cliDataAccess.getDateOfLastBackup(null, new String[] { "0", "s", "1" },
					this._task, this._chosenClient);
			String[] rows = createRow(vResults, "Last Successful Run");
			results = rows;

		} else if (argument.toLowerCase().matches(VIEW)) {

			/* list taskbystatus views */
			String[] rows = cliDataAccess.getNamesFromProfiles("TaskByStatus", this._user);
			// Every name gets a "view=" prefix under one header row.
			rows = addHeaderToViewRows(rows);
			results = rows; // return result bevore getting View specific data

		} else {
			/*
			 * argument entered is not a valid parameter in the list result command
			 */
			throw new CliException(
					"Invalid list parameter for results, use command 'help results' for help");

		}

		return results;
	}

	
	private void initViewData() throws SQLException {
	    
	    Profile[] viewData = cliDataAccess.getProfiles(this._view, "TaskByStatus", null, this._user);
	    
	    if (viewData == null || viewData.length == 0) {
            cliFailure.notExists("view", this._view);
        }
	}


	/*
	 * if view param was typed in filter param in combination with typing the "view" or "views" argument but we read the
	 * view names from DB then add a GUI vor oriented message to the results list
	 */
	private String[] addHeaderToViewRows(String[] rows) {
		Vector<String> v = new Vector<String>();
		v.addElement("TaskByStatus Views");
		for (String row : rows) {
			v.addElement("view=" + row);
		}
		return v.toArray(new String[v.size()]);
	}

	/**
	 * Each two-element row {task, stopTime} becomes "Result(" + Result.TASK +
	 * "=task<TAB>columnName=stopTime)"; for example {"nightly","t1"} with "Last Full Backup" gives
	 * a Result(...) string ending "=nightly<TAB>Last Full Backup=t1)". Rows of any other length
	 * leave null at their index.
	 */
	private String[] createRow(Vector<String[]> vResults, String columnName) {
		String[] retVal = new String[vResults.size()];
		vResults.iterator();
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
	 * returns a hash with the data of the last full backup
	 * 
	 * @param dbConnection
	 * @param chosenClient
	 * @return
	 * @throws SQLException
	 */
	private Hashtable<String, String> getLastGoodFullJobs(LocalDBConns dbConnection, String chosenClient)
			throws SQLException {
		Hashtable<String, String> hash = new Hashtable<String, String>();
		String task = null;
		String stopTime;
		Date stopTim = null;

		if (chosenClient == null) {
			chosenClient = "*";
		}

		// get needed data
		Vector<String[]> lastBackupViews = cliDataAccess.getDateOfLastBackup(new String[] { "F" }, null, null,
				chosenClient);

		if (lastBackupViews != null) {
			for (Iterator it = lastBackupViews.iterator(); it.hasNext();) {
				String data[] = (String[]) it.next();
				task = data[0];
				stopTime = data[1];
				if (task == null || stopTime == null) {
					continue;
				} else {
					hash.put(task, stopTime);
				}
			}
		}
		return hash;

	}

	/**
	 * 
	 * returns a hash with the data of the last successful jobs
	 * 
	 * @param dbConnection
	 * @param chosenClient
	 * @return hash
	 * @throws SQLException
	 */
	private Hashtable<String, String> getLastSuccessfulJobs(LocalDBConns dbConnection, String chosenClient)
			throws SQLException {

		Hashtable<String, String> hash = new Hashtable<String, String>();
		String task = null;
		String stopTime;

		if (chosenClient == null) {
			chosenClient = "*";
		}

		// get needed data
		String[] states = { "0", "s", "1" };
		Vector<String[]> lastBackupViews = cliDataAccess.getDateOfLastBackup(null, states, null, chosenClient);

		if (lastBackupViews != null && lastBackupViews.size() != 0) {
			for (Iterator it = lastBackupViews.iterator(); it.hasNext();) {
				String data[] = (String[]) it.next();
				task = data[0];
				stopTime = data[1];

				if (task == null || stopTime == null) {
					continue;
				} else {
					hash.put(task, stopTime);
				}
			}
			return hash;
		} else {
			return hash;
		}

	}

	/**
	 * Reads one listing's options through the shared Getopt and builds the database query for the
	 * result table.
	 */
	class ListResult extends ListObject {

		/**
		 * These filters exist only on this instance, while client, task and dates are written to
		 * the outer CliResults.
		 */
		private String _taskGroup;
		private String _subResults;
		private String _state;
		private String _fdiType;
		private String _mediaPool;

		public ListResult(Getopt argParser) throws CliException {
			super(CliResults.this.cliMain, argParser, "results", CliResults.this.cliDataAccess,
					CliResults.this.cliOutputStream, CliResults.this.cliErrorStream);
		}

		@Override
		protected void parseFormatParameter() throws CliException {

			// Only format options plus V are accepted here; filter letters are read later by
			// parseFilterParameter.
			argParser.setOptstring(getFormatParameter() + "V:");
			int c;
			boolean lastParameterFlag = false;
			while ((c = argParser.getopt()) != -1) {

				String currentString = argParser.getOptarg();
				switch (c) {
				// Code 1 is what gnu.getopt returns for a non-option argument in its in-order
				// mode; here it ends format parsing and hands the remaining arguments to the
				// filter parser.
				case 1:
					if (lastParameterFlag) {
						customData = currentString;
					} else {
						lastParameterFlag = true;
					}
					// the remaining arguments are filter parameters
					parseFilterParameter();
					return;
				case 's':
					_columnSortOrder = currentString;
					// The value is split on ':' and ',' into name/direction pairs;
					// "name:d,state:a" passes, while "name:d,state" leaves "state" with an empty
					// direction and records an error.
					StringTokenizer st = new StringTokenizer(_columnSortOrder, ":,");
					int pos = 0;
					CliFailure cliError = new CliFailure(_tableName);
					while (st.hasMoreTokens()) {
						String elem = st.nextToken();
						String token = st.hasMoreTokens() ? st.nextToken() : "";
						if (!token.toLowerCase().matches("d|a")) {
							cliError.addError("sort option '" + elem
									+ "' is invalid, try (a)scending, (d)escending)");
						}
					}
					// All invalid sort pairs are collected first, then checked together.
					cliError.checkErrorStatus();
					break;
				case 'F':

					// The first -F wins; later ones are ignored because fIsSet stays true.
					if (!fIsSet) {
						fIsSet = true;
						this.format = currentString;
					}
					break;
				case 'C':
					this._visibleColumns = currentString;
					break;
				case 'd':
					// "\\n" and "\\t" typed literally select a newline or a tab; any other value
					// uses its first character, so ";" gives ';'.
					this.delimiter = true;
					if (currentString.toLowerCase().equals('\r') || currentString.toLowerCase().equals("\\tr")) {
						this.separator = '\r';
					} else if (currentString.toLowerCase().equals('\n') || currentString.toLowerCase().equals("\\n")) {
						this.separator = '\n';
					} else if (currentString.toLowerCase().equals('\t') || currentString.toLowerCase().equals("\\t")) {
						this.separator = '\t';
					} else {
						this.separator = currentString.charAt(0);

					}
					break;

				case '?':

					// getOptopt holds the option letter that getopt did not recognise.
					CliFailure cliFailure = new CliFailure(_tableName);
					cliFailure.invalidParameter((char) argParser.getOptopt());
					cliFailure.checkErrorStatus();
					break;

				}
			}

		}

		@Override
		protected void parseFilterParameter() throws CliException {

			// Format letters are appended so they remain valid after the switch into filter
			// parsing.
			argParser.setOptstring("c:T:D:j:G:D:B:E:L:t:J:S:l:m:" + getFormatParameter() + "V:");
			int c;

			while ((c = argParser.getopt()) != -1) {
				String currentString = argParser.getOptarg();

				switch (c) {
				case 'c':
					CliResults.this._chosenClient = currentString;
					break;
				case 'D':
					CliResults.this._date = currentString;
					// The value is uppercased and must be yyyy-mm-dd or one of the TODAY/YESTERDAY
					// keywords; failures are only recorded here and checked after the loop.
					if (!CliResults.this._date.toUpperCase()
							.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}|" + TODAY + "|" + YESTERDAY)) {
						CliResults.this.cliFailure.invalidArgumentForParameter("D", "date", "format <yyyy-mm-dd>");
					}
					break;
				case 'E':
					CliResults.this._dateTo = currentString;
					if (!CliResults.this._dateTo.toUpperCase()
							.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}|" + TODAY + "|" + YESTERDAY)) {
						CliResults.this.cliFailure.invalidArgumentForParameter("E", "to date", "format <yyyy-mm-dd>");
					}
					break;
				case 'B':
					CliResults.this._dateFrom = currentString;
					if (!CliResults.this._dateFrom.toUpperCase()
							.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}|" + TODAY + "|" + YESTERDAY)) {
						CliResults.this.cliFailure.invalidArgumentForParameter("B", "from date", "format <yyyy-mm-dd>");
					}
					break;
				case 'm':
					this._mediaPool = currentString;
					break;
				case 'G':
					this._taskGroup = currentString;
					break;
				case 'J':
					this._subResults = currentString;
					break;
				case 'S':
					this._state = currentString;
					break;
				case 'j':
					CliResults.this._task = currentString;
					break;
				case 'l':
					this._fdiType = currentString;
					break;
				// -L and -t are alternative spellings of the label filter.
				case 'L':
				case 't':
					this._label = currentString;
					break;
				case 'F':
					if (!fIsSet) {
						fIsSet = true;
						this.format = currentString;
					}
					break;
				case 'C':
					this._visibleColumns = currentString;
					break;
				// In filter mode -s and bare arguments are passed to setCustomData rather than
				// being read as a sort order.
				case 's':
					setCustomData(currentString);
					break;
				case 'd':
					this.delimiter = true;
					if (currentString.toLowerCase().equals('\r') || currentString.toLowerCase().equals("\\tr")) {
						this.separator = '\r';
					} else if (currentString.toLowerCase().equals('\n') || currentString.toLowerCase().equals("\\n")) {
						this.separator = '\n';
					} else if (currentString.toLowerCase().equals('\t') || currentString.toLowerCase().equals("\\t")) {
						this.separator = '\t';
					} else {
						this.separator = currentString.charAt(0);
					}
					break;
				case 1:
					setCustomData(currentString);
					break;
				}
			}
			// Validation errors recorded by the date checks above are acted on here, after every
			// option has been read.
			CliResults.this.cliFailure.checkErrorStatus();
		}

		@Override
		protected DynamicRows retrieveTableData() throws CliException, SQLException {

			// Called before the map is built, so any custom data set during parsing is processed
			// before the query.
			getCustomData();
			String sesamDay = CliResults.this._date;
			DynamicRows rows;

			Map<String, String> mFilter = createFilterMap();
			mFilter.put("client", CliResults.this._chosenClient);
			mFilter.put("task", CliResults.this._task);
			mFilter.put("taskgroup", _taskGroup);

			// Dates are converted in place on the outer fields, so the map receives the converted
			// form and not the text that was typed.
			CliResults.this._date = convertDateString(CliResults.this._date);
			CliResults.this._dateTo = convertDateString(CliResults.this._dateTo);
			CliResults.this._dateFrom = convertDateString(CliResults.this._dateFrom);

			mFilter.put("date", CliResults.this._date);
			mFilter.put("to", CliResults.this._dateTo);
			mFilter.put("from", CliResults.this._dateFrom);
			mFilter.put("label", _label);
			mFilter.put("subresult", _subResults);
			mFilter.put("state", _state);
			mFilter.put("fditype", _fdiType);
			mFilter.put("mediapool", _mediaPool);

			// The table name, visible columns and sort order come from ListObject, and the map
			// narrows the rows.
			rows = CliResults.this.cliDataAccess
					.getColumns(getTableName(), getVisibleColumns(), getColumnSortOrder(), mFilter);
			return rows;
		}

	}

}
