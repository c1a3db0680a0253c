/*
 * Turns the tab-separated text returned for an SQL statement into CLI output: a header line of
 * table.column names, then one line per row. The constructor first derives the table name and
 * whether the statement is a query. It then counts the distinct tables in the header to choose
 * between short and table-qualified column names. printSQLRetValue prints a header with plain
 * rows, name=value rows, JSON/XML rows through the inherited row steps, or, in export mode, one
 * INSERT statement per row.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.common.CliException;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class SQLOutputFormatter extends ListObject {
	
	private String sqlReturnValue;
	/**
	 * Column names with the table prefix cut off; export builds its column list from these.
	 */
	private String[] headLines = null;
	private String[] fullHeadLines = null;
	private String sqlQuery;
	/**
	 * Set when the header names more than one table, so headers and named rows keep their
	 * table.column form.
	 */
	private boolean useFullColumnName = false;
	private boolean useSelectQuery = false;


	public SQLOutputFormatter(Getopt argParser, String sqlReturnValue, String sqlQuery, PrintStream cliOutputStream, PrintStream cliErrorStream) throws CliException {
		super(argParser, "d:F:", cliOutputStream, cliErrorStream);
		// initTableName must run first because it sets useSelectQuery, which decides whether the
		// table count below happens at all.
		initTableName(sqlReturnValue, sqlQuery);
		
		this.sqlReturnValue = sqlReturnValue;
		this.sqlQuery = sqlQuery;
		if(!useSelectQuery)
			return;

		int count = countTables();	
		if(count > 1)
			useFullColumnName = true;

		// Export writes one table name into every INSERT, so a header spanning two or more tables
		// is rejected; a count of -1 from an odd header is let through.
		if(export && count > 1)
			throw new CliException("Only select over one table is supported by export parameter"); 
	}


	private void initTableName(String sqlReturnValue, String sqlQuery) {
		if(sqlQuery.toUpperCase().startsWith("PRAGMA") || sqlQuery.toUpperCase().startsWith("SELECT")) {
			useSelectQuery = true;
			int i = sqlReturnValue.indexOf('.');
			int j = sqlReturnValue.indexOf('\t');
			// Example: header "clients.id\tclients.name" gives i=7 and j=10, so the table is
			// "clients"; if the tab comes before the first dot, the text before the tab is taken
			// instead.
			if(i>0 && j>i)
				_tableName = sqlReturnValue.substring(0, i );
			else if(i>0 && j>0)
				_tableName = sqlReturnValue.substring(0, j );
		} else if(sqlQuery.toUpperCase().startsWith("INSERT")) {
			useSelectQuery = false;
			StringTokenizer st = new StringTokenizer(sqlQuery, " ");
			// For "INSERT INTO t VALUES ..." the third space-separated token, t, is the table
			// name; UPDATE takes the second token.
			st.nextToken();
			st.nextToken();
			_tableName = st.nextToken();
		} else if (sqlQuery.toUpperCase().startsWith("UPDATE")) {
			useSelectQuery = false;
			StringTokenizer st = new StringTokenizer(sqlQuery, " ");
			st.nextToken();
			_tableName = st.nextToken();
		}
	}


	private boolean isSelectQuery(String sqlQuery) throws CliException {
		int index = sqlQuery.indexOf(" ");
		// Compares the text before the first space with SELECT, ignoring case.
		String action = sqlQuery.substring(0, index);
		if(action.toUpperCase().equals("SELECT"))
			return true;
		else
			return false;
	}


	private int countTables() {
		int index = sqlReturnValue.indexOf("\n");
		String elems = sqlReturnValue.substring(0, index);
		elems = elems.replaceAll("\t|\r", " ");
		StringTokenizer st = new StringTokenizer(elems, ". ");
		// Header tokens must come in table/column pairs; an odd count returns -1, which the
		// constructor treats like a single table.
		if(st.countTokens() % 2 != 0)
			return -1;	

		Vector<String> vTableNames = new Vector<String>();
		int findTablesCount = 0;
		// Example: "a.x\tb.y\ta.z" gives the tokens a x b y a z and a count of two distinct
		// tables.
		while(st.hasMoreTokens()) {
			String tableName = st.nextToken();
			st.nextToken();
			if(!vTableNames.contains(tableName)) {
				vTableNames.add(tableName);
				findTablesCount++;				
			}
		}
		return findTablesCount;
	}

	
	public void printSQLRetValue() throws CliException {
		if(!useSelectQuery)
			return;

		StringTokenizer st = new StringTokenizer(sqlReturnValue, "\n\r");
		// A header line and at least one row are needed; otherwise nothing is printed.
		if(st.countTokens() < 2)
			return;
		headLine = st.nextToken();
		headLines = convertToArray(headLine, false);
		fullHeadLines = convertToArray(headLine, true);
		
		if(!useFullColumnName) {
			// Arrays.toString yields "[id, name]", so the brackets are cut and ", " becomes the
			// separator, e.g. "id;name" for ';'.
			headLine = Arrays.toString(headLines);
			headLine = headLine.substring(1, headLine.length()-1);
			headLine = headLine.replaceAll(", ", String.valueOf(separator));	
		}
		
		if(export) {
			printExport();
			return;
		}
		
		// Named rows carry their column names, so no separate header is printed for them.
		if(header && !named) {
			if(headLine.charAt(headLine.length() - 1) == '\t')
				headLine = headLine.substring(0,headLine.length() -1);
			headLine = headLine.replaceAll("\t", String.valueOf(separator));
			getCliOutputStream().println(headLine);
		}
		
		int count = 0;
		while(st.hasMoreTokens()) {
			String line = st.nextToken();
			if(named) {
				if(useFullColumnName)
					line = convertToNamed(line, fullHeadLines);
				else
					line = convertToNamed(line, headLines);
			}
			
			if(!json && !xml)
				printObject(line);
			else {
				// The JSON/XML path passes the line through the inherited row field, which must be
				// set before the inherited steps run.
				row = line;
				removeTableNameAndBracketsFromRow();	
				nullToUpperCase();
				fillData();
				reorderRow();
				printRow();
			}
		}
	}
	

	private void printExport() {
		StringBuffer sb = new StringBuffer();
		StringTokenizer st = new StringTokenizer(sqlReturnValue, "\n\r");
		String columnNames = createHeadLine();
		// Skips the header line, since the column list already comes from headLines.
		st.nextToken();

		while(st.hasMoreTokens()) {
            String dataLine = st.nextToken();
			dataLine = formatDataLine(dataLine);
			if(dataLine.endsWith(","))
				dataLine = dataLine.substring(0,dataLine.length()-1);
			// Example: columns "id,name" and row "1\tnull" give INSERT INTO t (id,name) VALUES
			// ('1',NULL).
			row =  "INSERT INTO " + _tableName + " (" + columnNames + ")" + " VALUES " + "(" + dataLine + ")";
			getCliOutputStream().println(row);
		}
	}


	private String createHeadLine() {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<headLines.length;i++) {
			sb.append(headLines[i]);
			if(i<headLines.length-1)
				sb.append(",");
		}
		return sb.toString();
	}


	private String formatDataLine(String dataLine) {
		dataLine = dataLine.replaceAll("null", "NULL");
		
		String[] dataArray = convertToArray(dataLine, true);
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<dataArray.length;i++) {
			boolean useGF = false;
			// Every value except NULL, in any letter case, is wrapped in single quotes; NULL stays
			// bare.
			if(!dataArray[i].toUpperCase().equals("NULL"))
				useGF = true;
			if(useGF)
				sb.append("'");
			// quotes inside a value are doubled to keep the SQL literal intact
			sb.append(dataArray[i].replace("'", "''"));
			if(useGF)
				sb.append("'");
			if(i<dataArray.length-1)
				sb.append(",");
		}
		return sb.toString();
	}

	
	private String convertToNamed(String line, String[] columnheaders) {
		String[] data = convertToArray(line, true);
		// A row whose field count differs from the header becomes an empty string.
		if(data.length != columnheaders.length)
			return "";
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<data.length;i++) {
			sb.append(columnheaders[i]);
			sb.append("=");
			// Example: headers id,name and row "1\tx" give "id=1;name=x" when the separator is
			// ';'.
			sb.append(data[i]);
			if(i<data.length-1)
				sb.append(separator);
		}
		return sb.toString();
	}

	
	private String[] convertToArray(String line, boolean useColumnNameWithTableName) {
		Vector<String> v = new Vector<String>();
		// StringTokenizer drops empty fields, so two adjacent tabs yield one element fewer.
		StringTokenizer st = new StringTokenizer(line, "\t");
		while(st.hasMoreTokens()) {
			String data = st.nextToken();
			if(data.contains(".") && !useColumnNameWithTableName) {
				// Only the text up to the first dot is removed, so "t.col" becomes "col".
				int pos = data.indexOf(".");
				data = data.substring(pos + 1, data.length());
			}
			v.addElement(data);
		}
		return v.toArray(new String[v.size()]);		
	}
	

	@Override
	public void printObject(String line) throws CliException {
		if(line == null)
			return;

		if(delimiter) {
			line = line.replace('\t', separator);
		}
		
		// At most one trailing separator is removed.
		if(line.endsWith(String.valueOf(separator)))
			line = line.substring(0, line.length() - 1);
		
		line = line.replaceAll("null", "NULL");
		getCliOutputStream().println(line);
	}
}
