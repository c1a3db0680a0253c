/*
 * Lists the rows of one server table on the command line as tab-separated text, name=value rows,
 * SQL INSERT statements, JSON or XML. The constructors parse getopt options first: format,
 * delimiter, columns and sort go through parseFormatParameter, and the first non-option argument
 * hands the rest to parseFilterParameter for table-specific filters. printObjects then fetches
 * rows through the IcliDBAccess and runs each through one pipeline. The steps are
 * removeTableNameAndBracketsFromRow, nullToUpperCase, fillData, reorderRow and printRow, and they
 * share the mutable row, headLine and dataLine fields, so they must run in that order.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ColumnOrder;
import de.dorrora.sesam.gui.common.info.DynamicRows;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class ListObject {

	/**
	 * Pieces of the SQL statement that reorderRow builds when the export format is chosen.
	 */
	protected final String INSERT_INTO = "INSERT INTO ";
	protected final String VALUES = " VALUES ";
	protected final String GF = "'";
	protected final String COMMA = ",";
	protected SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Output mode flags set by checkFormat from the -F value; header starts true, so plain output
	 * prints a header line unless noheader, json or xml turns it off.
	 */
	protected boolean named = false;
	protected boolean export = false;
	protected boolean header = true;
	protected boolean json = false;
	protected boolean xml = false;
	protected boolean delimiter = false;
	protected Getopt argParser = null;
	protected String headLine = null;
	/**
	 * Separator between fields in plain output; -d can change it, and fillData forces it to ',' in
	 * export mode.
	 */
	protected char separator = '\t';
	private char equalsChar = '=';
	protected String row = "";
	private String result = null;
	protected String format = null;
	protected String _tableName = null;
	/**
	 * Stays true until printRow prints the header once; while true, fillData keeps rebuilding
	 * headLine for every row.
	 */
	private boolean _isHeadline = true;
	final char SP = ' ';
	final char HT = '\t';
	final char CR = '\r';
	final char LF = '\n';
	private String dataLine;
	/**
	 * Set by the first -F seen, so a later -F on the same command line is ignored.
	 */
	protected boolean fIsSet;
  /**
   * Defaults to every column, so isShowSpedifiedColumns is true unless -C clears it.
   */
  protected String _visibleColumns = "*";

  /**
	 * interface for Access to the list objects from the Cli
	 */
	private IcliDBAccess _cliDataAccess;
  protected String _columnSortOrder;
	/**
	 * The Option which can be used in the List- Object.
	 */
	private String _optString = "d:F:C:s:";
	private String _optRestartTaskString = "D:";
	private String _optMediaString = "D:m:l:";
	private String _optNotificationString = "t:";
  protected String customData;
  protected String _listMediaMode;
	protected String _mediapool;
	protected String _label;
	protected boolean restartTask = false;
	private boolean restletMode = false;
	private String _notificationFilter;
	private PrintStream cliOutputStream;
	private PrintStream cliErrorStream;
	JSONObject returnObj = null;
	JSONObject rowObject = null;
	private String mediaOptions = null;
	CliFailure cliError = null;

	protected String YESTERDAY = "YESTERDAY";
	protected String TODAY = "TODAY";


	/**
	 * cli with a interface to access the data
	 * 
	 * @param argParser
	 *            the argParser
	 * @param tableName
	 *            the table for the List operation
	 * @param cliDataAccess
	 *            the interface to access the data
	 * @param cliErrorStream
	 * @param cliOutputStream
	 * @throws CliException 
	 */
	public ListObject(CliMain cliMain, Getopt argParser, String tableName, IcliDBAccess cliDataAccess, 
			PrintStream cliOutputStream, PrintStream cliErrorStream) throws CliException {
		this.argParser = argParser;
		this.cliOutputStream = cliOutputStream;
		this.cliErrorStream = cliErrorStream;
		// A "restart" listing reads the results table but goes through getRestartableTaskData in
		// retrieveTableData.
		if (tableName.equalsIgnoreCase("restart")) {
			tableName = "results";
			restartTask = true;
		}

		_tableName = tableName;
		cliError = new CliFailure(_tableName);
		_cliDataAccess = cliDataAccess;
		restletMode = cliMain.isUseRestletMode();
		// In restlet mode the first parse pass also accepts the restart (-D) or media (-D, -m, -l)
		// options.
		if (restletMode) {
			if (restartTask) {
				_optString += _optRestartTaskString;
			} else if (_tableName.equals("media")) {
				_optString += _optMediaString;
			}
		}
		// Format must be parsed before checkFormat, which turns the -F string into the mode flags.
		this.parseFormatParameter();
		this.checkFormat();
	}
	
	/**
	 * Builds a listing with no table name or streams, for callers that only need the option
	 * parsing.
	 */
	protected ListObject(Getopt argParser)  throws CliException {
		this.argParser = argParser;
		this.parseFormatParameter();
		this.checkFormat();
	}
	
	/**
	 * Lets the caller supply its own option string in place of the default "d:F:C:s:".
	 */
	protected ListObject(Getopt argParser, String optString, PrintStream cliOutputStream, PrintStream cliErrorStream)  throws CliException {
		this.argParser = argParser;
		this._optString = optString;
		this.cliOutputStream = cliOutputStream;
		this.cliErrorStream = cliErrorStream;
		this.parseFormatParameter();
		this.checkFormat();
	}
	
	@Deprecated
	public void printObject(String line) throws CliException {
		row = line;
		this.removeTableNameAndBracketsFromRow();
		this.nullToUpperCase();
		this.fillData();
		this.reorderRow();
		this.printRow();
	}
	
	public void printObjects() throws CliException, SQLException {
		DynamicRows rows = this.retrieveTableData();
		String[] lines = rows.getData();
    // An empty result prints nothing, not even a header.
    if (lines == null || lines.length == 0) {
    	return;
    }
    // Column names seed the header; fillData overwrites it from each row while _isHeadline is
    // still true.
    headLine = rows.getColumnNames();
		JSONArray dataArray = null;
		// JSON and XML share one wrapper object that holds an array under the table name; fillData
		// fills rowObject per row and it is appended here.
		if (json || xml) {
			returnObj = new JSONObject();
			dataArray = new JSONArray();
			try {
				returnObj.putOpt(_tableName, dataArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int count = 0;
		for (String line : lines) {
			row = line;
			this.removeTableNameAndBracketsFromRow();
			this.nullToUpperCase();
			this.fillData();
			if ((json || xml) && rowObject != null) {
				dataArray.put(rowObject);
			}
			this.reorderRow();
			// printRow prints nothing per row in JSON or XML mode, so those formats are printed
			// once after the loop.
			this.printRow();
		}
		if (json || xml) {
			try {
				if (json) {
					cliOutputStream.println(returnObj.toString());
				}
				else if (xml) {
					String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
					// XML.toString writes each array entry as an element named after the table,
					// and the extra outer tag wraps them into a single root.
					String xmlOutput = XML.toString(returnObj);
					cliOutputStream.println(xmlHeader);
					cliOutputStream.println("<" + _tableName + ">");
					cliOutputStream.println(xmlOutput);
					cliOutputStream.println("</" + _tableName + ">");
					
				}
			} catch (JSONException e) {
				throw new CliException(e.getMessage());
			}
		}
	}

	
	/**
	 * Chooses the data access call from the table and filters. Media uses -D, -m, -l and -o;
	 * notifications with -t pending uses the filtered call; restart uses the -D date; anything
	 * else uses getColumns with the item filter.
	 */
	protected DynamicRows retrieveTableData() throws CliException, SQLException {
	  ColumnOrder order = new ColumnOrder(this._columnSortOrder);
    DynamicRows rows = null;
    if (_tableName.equals("media")) {
      
      if (_listMediaMode != null) {      
        // TODAY or YESTERDAY becomes a server date-time, and everything from the first space
        // onward is cut off, so only the date part reaches getMediaColumns.
        _listMediaMode = convertDateString(_listMediaMode);
        if (_listMediaMode.contains(" ")) {
          _listMediaMode = _listMediaMode.substring(0, _listMediaMode.indexOf(" "));
        }
      }
      rows = _cliDataAccess.getMediaColumns(_visibleColumns, order, _listMediaMode, _mediapool, _label, mediaOptions, false);
    } else if (_tableName.equals("notifications") && _notificationFilter != null && _notificationFilter.equalsIgnoreCase("pending")) {
      rows = _cliDataAccess.getNotificationColumnsWithFilter(_visibleColumns, order, _notificationFilter);
    }
    else if (restartTask) {
      String date = _listMediaMode;
      CliFailure cliFailure = new CliFailure("restart");
      if (date != null) {
    	  // The restart date is checked again here because this path validates it on its own; the
    	  // day must look like yyyy-MM-dd, today or yesterday in any letter case.
    	  if (!date.toLowerCase().matches("today|yesterday|[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
    		  cliFailure.invalidArgumentForParameter("D", "date", "<day|yesterday|yyyy-MM-DD>");
    	  }
    	  cliFailure.checkErrorStatus();
    	  
    	  date = convertDateString(date);
        // getRestartableTaskData is always given a full midnight time stamp, whether the date came
        // from the user or from the server.
        if (!date.endsWith(" 00:00:00")) {
          date = date + " 00:00:00";
        }
      }      
      rows = _cliDataAccess.getRestartableTaskData(_visibleColumns, order, date);
    }
    else {
      rows = _cliDataAccess.getColumns(_tableName, this._visibleColumns, this._columnSortOrder, createFilterMap());
    }
    return rows;		
	}
	
	protected void nullToUpperCase() {
		// Replaces every occurrence of the substring, so a value that contains "null" inside a
		// longer word is changed too.
		row = row.replaceAll("null", "NULL");		
	}
	

	/**
	 * Parse all Parameter for any Output format and set it visible & column sort
	 * Parameter
	 * 
	 * @throws CliException 
	 */
	protected void parseFormatParameter() throws CliException {
		String currentString;
    int option;
		argParser.setOptstring(_optString);
		// Loops until getopt returns -1; a non-option argument leaves the loop early through
		// parseFilterParameter.
		for (boolean lastParameterFlag = false; (option = argParser.getopt()) != -1;) {
			currentString = argParser.getOptarg();

			switch (option) {
			case 'F':
				if (!fIsSet) {
					fIsSet = true;
					format = currentString;
				}
				break;
			case 'd':
				delimiter = true;
				// Accepts the typed escapes "\n" for line feed, "\t" for tab and "\tr" for
				// carriage return; any other argument uses its first character, so "-d ;" gives
				// ';'.
				if (currentString.toLowerCase().equals(CR) || currentString.toLowerCase().equals("\\tr")) {
					this.separator = CR;
				} else if (currentString.toLowerCase().equals(LF) || currentString.toLowerCase().equals("\\n")) {
					this.separator = LF;
				} else if (currentString.toLowerCase().equals(HT) || currentString.toLowerCase().equals("\\t")) {
					this.separator = HT;
				} else {
					this.separator = currentString.charAt(0);
				}
				break;
			case 'C':
        this._visibleColumns = currentString;
				break;
			case 's':
        this._columnSortOrder = currentString;
        // Normalises the sort list to name:direction pairs with a trailing comma, using "a" when
        // no direction is given; "name,size:d" becomes "name:a,size:d,".
        StringTokenizer st = new StringTokenizer(this._columnSortOrder, ",");
				int pos = 0;
        CliFailure cliError = new CliFailure(_tableName); 
        StringBuffer sb = new StringBuffer();
        while (st.hasMoreTokens()) {
        	String token = st.nextToken();
        	StringTokenizer st2 = new StringTokenizer(token, ":");
        	while (st2.hasMoreTokens()) {
        		String elem = null;
        		if (st2.countTokens() >= 2) {
        			elem = st2.nextToken();
        			token = st2.nextToken();
        		} else if ((st2.countTokens() == 1)) {
        			elem = st2.nextToken();
        			token = "a";
        		}
        		sb.append(elem + ":" + token + ",");
        		// Direction must be a or d in any case; errors are gathered for every field and
        		// reported together by checkErrorStatus after the loop.
        		if (!(token.toLowerCase().matches("d|a"))) {
        			cliError.addError("sort option '" + elem +"' is invalid, try (a)scending, (d)escending)");
        		}
        	}
        }
        this._columnSortOrder = sb.toString();
        cliError.checkErrorStatus();
        
				break;
			case 1: // non-option argument
				if (!lastParameterFlag) {
					lastParameterFlag = true;
				}
				else {
					this.customData = currentString;
				}
				/*
				 * the remaining arguments are parsed as filter parameters
				 */
				parseFilterParameter();
				// The filter parser continues reading the same argument list from where getopt
				// stopped, so this loop must not go on.
				return;
			case '?':
        CliFailure cliFailure = new CliFailure(_tableName);
        // getOptopt gives the letter getopt did not recognise, for the error message.
        cliFailure.invalidParameter((char)argParser.getOptopt());
        cliFailure.checkErrorStatus();
			}
		}
	}

	/**
	 * Parse all Parameter for any Filter.
	 * @throws CliException 
	 */
	protected void parseFilterParameter() throws CliException {
		String currentString;
		int option;
		// Adds the table-specific filter options to the option string before getopt continues.
		argParser.setOptstring(_optString + getPostListParameter());
		for (boolean lastParameterFlag = false; (option = argParser.getopt()) != -1;) {
			currentString = argParser.getOptarg();
			switch (option) {
			case 1: // non-option argument
				this.customData = currentString;
				if (!lastParameterFlag) {
					lastParameterFlag = true;
				}
				break;
			case 'D':
				this._listMediaMode = currentString;
				// The value is matched in upper case, so today and yesterday are accepted in any
				// letter case, as is a yyyy-MM-dd date.
				if (!_listMediaMode.toUpperCase().matches("[0-9]{4}-[0-9]{2}-[0-9]{2}|"+TODAY+"|"+YESTERDAY)) {
					cliError.invalidArgumentForParameter("D", "date", "<day|yesterday|yyyy-MM-DD>");
				}
				break;
			case 'l':
				this._label = currentString;
				break;
			case 'o':
				mediaOptions = currentString;
				StringTokenizer st2 = new StringTokenizer(mediaOptions, ",");
				while(st2.hasMoreTokens()) {
					String op = st2.nextToken();
					// Only the first invalid option is reported; the break stops checking the rest
					// of the list.
					if (!op.toLowerCase().matches("eolfree|eollocked|locked")) {
						cliError.invalidArgumentForParameter("o", "media options", "<eolfree|eollocked|locked>");
						break;
					}
				}
				break;
			case 'm':
				this._mediapool = currentString;
        break;		
			case 't':
				this._notificationFilter = currentString;
        break;		
			case 'd':
				delimiter = true;
				if (currentString.toLowerCase().equals(CR) || currentString.toLowerCase().equals("\\tr")) {
					this.separator = CR;
				} else if (currentString.toLowerCase().equals(LF) || currentString.toLowerCase().equals("\\n")) {
					this.separator = LF;
				} else if (currentString.toLowerCase().equals(HT) || currentString.toLowerCase().equals("\\t")) {
					this.separator = HT;
				} else {
					this.separator = currentString.charAt(0);
				}
				break;
			case 'C':
        this._visibleColumns = currentString;
				break;
			case 'F':
				if (!fIsSet) {
					fIsSet = true;
					format = currentString;
				}
				break;
			case 's':
        this._columnSortOrder = currentString;
        // Splits on ':' and ',' alike, so the list must alternate name and direction;
        // "name:a,size:d" passes. Unlike parseFormatParameter, the value is stored as given, not
        // normalised.
        StringTokenizer st = new StringTokenizer(this._columnSortOrder, ":,");
				int pos = 0;
        while (st.hasMoreTokens()) {
        	String elem = st.nextToken();
        	String token = st.hasMoreTokens() ? st.nextToken() : "a";
					if (!token.toLowerCase().matches("d|a")) {
        			cliError.addError("sort option '" + elem +"' is invalid, try (a)scending, (d)escending)");
					}
				}
        cliError.checkErrorStatus();   
				break;
			}
		}
		// Errors gathered in the shared cliError from -D, -o and -s surface here, after all filter
		// options are read.
		cliError.checkErrorStatus();
	}

	/**
	 * depending on the tableName different Parameter can choosed.
	 * @return Option String with the matching Parameter(s)
	 */
	private String getPostListParameter() {
		// Media accepts -D, -m, -l and -o, restart only -D, notifications only -t, and any other
		// table no extra options.
		if (_tableName.equals("media")) {
			return _optMediaString+"o:";
		}
		else if (restartTask) {
			return _optRestartTaskString; 
		}
		else if (_tableName.equals("notifications")) {
			return _optNotificationString;
		}
		return "";
	}

	/**
	 * Check the format definition
	 * 
	 * @throws CliException 
	 */
	private void checkFormat() throws CliException {
		// Without -F the defaults stay: plain tab-separated output with a header.
		if (format == null) {
			return;
		} else if (format.equals("named")) {
			named = true;
		} else if (format.equals("export")) {
			export = true;
		} else if (format.equals("header")) {
			header = true;
		} else if (format.equals("noheader")) {
			header = false;
		} else if (format.equals("json")) {
			json = true;
			header = false;
		} else if (format.equals("xml")) {
			xml = true;
			header = false;
		} else {
			throw new CliException("format -F " + format
					+ " not supported, use named, export, header, noheader, json, xml");
		}
	}

	/**
	 * the table name will be removed from the row return string
	 */
	protected void removeTableNameAndBracketsFromRow() {
		if (!row.contains("(")) {
			return;
		}
		// Drops everything before the first '(' and then the outer brackets, so
		// "results(a=1\tb=2)" becomes "a=1\tb=2"; a row with no '(' stays as it is.
		row = row.replaceAll("^[^(]*", "");
		row = row.replaceAll("^\\(|\\)$", "");
	}

	/**
	 * the data returned by the server will be rearranged
	 */
	protected void fillData() {
		StringBuffer sbHead = new StringBuffer();
		StringBuffer sbData = new StringBuffer();
		// Rows arrive as tab-separated name=value fields.
		StringTokenizer st = new StringTokenizer(row, "\t");
		int i = 0;
		boolean add = true;
		if (export) {
			separator = ',';
		}
		if (json || xml) {
			rowObject = new JSONObject();
		}
		while (st.hasMoreTokens()) {
			String data = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(data, "=");
			String head = st2.nextToken();
			String body = "";
			// Joins every token after the name back together with '=', so "filter=x=1" gives name
			// filter and value "x=1"; "a=" gives an empty value.
			for (boolean addCompareChar = false; st2.hasMoreTokens();) {
				String token = st2.nextToken();
				if (body.length() > 0 || addCompareChar) {
					body = body + "=" + token;
					addCompareChar = true;
				}
				else {
					body = body + token;
				}
			}
			// Fields named INSERT, UPDATE or DELETE, or starting with ORIGINAL, are left out of
			// the header and data lines.
			if (!head.toUpperCase().matches("INSERT|UPDATE|DELETE|^ORIGINAL.*")) {
				sbHead.append(head);
				sbHead.append(separator);
				if (body.equals("NULL") || !export) {
					sbData.append(body);
					sbData.append(separator);
					add = true;
				} else if (export) {
					// Export wraps each non-NULL value in single quotes to make it an SQL literal;
					// a value that is already '' is written once, unquoted.
					if (body.equals("''")) {
						sbData.append("''");
					}
					else {
						sbData.append(GF);
						sbData.append(body);
						sbData.append(GF);
					}
					sbData.append(separator);
				}
			}
			if (_isHeadline) {
				headLine = sbHead.toString();
				// Header and data are rebuilt after every field with the trailing separator cut
				// off; Math.max keeps an empty buffer from giving a negative index.
				headLine = headLine.substring(0, Math.max(0, headLine.length() - 1));
			}
			dataLine = sbData.toString();
			dataLine = dataLine.substring(0, Math.max(0, dataLine.length() - 1));
			// The JSON step is outside the field-name filter, so every field reaches rowObject.
			if (json || xml) {
				try {
					Scanner scanner = new Scanner(body);
					// Values whose first token is NULL are left out of the JSON object.
					if (scanner.hasNext("NULL")) {
						continue;
					}
					// Only a value that is one whitespace-free integer token becomes a JSON
					// number; "42" is stored as 42, while "42 MB" stays a string.
					if (scanner.hasNextInt() && body.trim().split("\\s+").length == 1) {
						int iBody = scanner.nextInt();
						rowObject.put(head, iBody);
					} else {
						rowObject.put(head, body);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * the row will be changed if the export format is set or for separators
	 * other than the tabulator decimal character 9
	 */
	protected void reorderRow() {
		if (export) {
			// Builds one SQL statement per row, for example "INSERT INTO results (a,b) VALUES
			// ('x',NULL);".
			row = INSERT_INTO + _tableName + " (" + headLine + ")" + VALUES + "(" + dataLine + ");";
		}
		if ((this.separator != HT) && !export) {
			// Named mode prints row itself, so tabs in it are swapped for the chosen separator.
			row = row.replace(HT, separator);
		}
	}

	/**
	 * The row will be printed
	 */
	protected void printRow() {
		if (json || xml) {

		} else {
			// The header is printed once, before the first data line, and only in plain mode with
			// header on.
			if (!named && !export && _isHeadline && header) {
				_isHeadline = false;
				cliOutputStream.println(headLine);
			}
			if (named || export) {
				cliOutputStream.println(row);
			} else if (dataLine != null && dataLine.length() > 0) {
				cliOutputStream.println(dataLine);
			}
		}

	}

	public boolean isShowSpedifiedColumns() {
		return _visibleColumns != null && _visibleColumns.length() > 0;
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String useCustomData) {
		this.customData = useCustomData;
	}

	public PrintStream getCliOutputStream() {
		return cliOutputStream;
	}

	public PrintStream getCliErrorStream() {
    return cliErrorStream;
  }
	 
	public Map<String, String> createFilterMap() {
		Map<String, String> mFilter = new HashMap<String, String>();
		// The only filter is "item", holding the custom data, which stays null when no argument
		// set it.
		mFilter.put("item", getCustomData());	
		return mFilter;
	}

  public String getTableName() {
    return _tableName;
  }

  public String getVisibleColumns() {
    return _visibleColumns;
  }

  public String getColumnSortOrder() {
    return _columnSortOrder;
  }

	public String getFormatParameter() {
		return _optString;
	}
	
	public String convertDateString(String dateString) {
		if (dateString == null) {
			return null;
		}
		if (dateString.equalsIgnoreCase(TODAY)) {
			// TODAY and YESTERDAY are resolved by the data access layer in any letter case;
			// newlines are stripped from the current time.
			dateString = _cliDataAccess.getCurrentGLBVDateTime().replaceAll("\n", "");
			SesamLogger.getInstance().info("get current time from glbv': [" + dateString+"]");
		}
		else if (dateString.equalsIgnoreCase(YESTERDAY)) {
				dateString = _cliDataAccess.getYesterdayGLBVDateTime();
				SesamLogger.getInstance().info("get yesterday time from glbv': [" + dateString+"]");		
		}
		// A bare yyyy-MM-dd value is made a full time stamp at midnight; other values come back
		// unchanged.
		if (dateString != null && dateString.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			dateString += " 00:00:00";
		}
		return dateString;
	}
}
