/*
 * Turns a tab-separated SQL result (a header line, then data lines) into a list of output lines.
 * The constructor reads the query once, finds the table name and whether the query is a select,
 * and counts the table prefixes in the header; a select over more than one table keeps
 * table-qualified column names, and export over several tables is refused. printSQLRetValue then
 * picks a path by output format: INSERT statements for export, name=value pairs for named output,
 * or delimited lines with an optional header row. Every path appends to one shared output list.
 */
package de.dorrora.sesam.restapi.core.util;

import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class SQLOutputFormatter {

	protected static final String INSERT_INTO = "INSERT INTO ";
	protected static final String VALUES = " VALUES ";
	protected static final String GF = "'";
	protected static final String COMMA = ",";
	/**
	 * Full raw result as text; its first line is the header, split by tabs, with columns written
	 * as table.column.
	 */
	private String sqlReturnValue;

	/**
	 * Used as the prefix to strip from column names and as the target table of exported INSERT
	 * statements; stays null when initTableName finds no name.
	 */
	private String _tableName;
	/**
	 * Header columns with the table prefix stripped, filled by printSQLRetValue before any export
	 * or named conversion reads it.
	 */
	private String[] headLines;
	private String[] fullHeadLines;
	/**
	 * Set only when countTables finds more than one table, so named output and the header keep
	 * table.column names.
	 */
	private boolean useFullColumnName;
	/**
	 * False for INSERT, UPDATE and DELETE, whose output is a single status line built from
	 * rowCount.
	 */
	private boolean useSelectQuery;

	private int rowCount;
	private SqlParamDto param;

	/**
	 * Accumulates across calls, so calling printSQLRetValue a second time appends the lines again
	 * to the same list.
	 */
	private ArrayList<String> out = new ArrayList<>();

	public SQLOutputFormatter(SqlParamDto param, StringBuilder sqlReturnValue, int rowCount)
			throws OperationNotPossibleException {
		this.sqlReturnValue = sqlReturnValue.toString();
		this.param = param;
		this.rowCount = rowCount; // Nur für Fälle wenn kein Header existiert...
		// Must run first, because useSelectQuery decides whether the table count below is needed.
		this.initTableName(this.sqlReturnValue, param.getQuery());
		if(! useSelectQuery)
			return;

		// countTables returns -1 when the header tokens do not pair up; that is not above 1, so
		// qualified names stay off and export is allowed.
		int count = countTables();
		if (count > 1)
			useFullColumnName = true;
		if (OutputFormat.EXPORT.equals(param.getFormat()) &&  count > 1 ) {
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.INVALID_ACTION, "export", "Only select over one table is supported by export parameter");
		}
	}

	private void initTableName(String sqlReturnValue, String sqlQuery) {
		if (Strings.CS.startsWithAny(StringUtils.upperCase(sqlQuery), "INSERT")) {
			useSelectQuery = false;
			// Takes the third space-separated word, so "INSERT INTO t (a) ..." gives "t"; a query
			// with fewer words makes nextToken throw NoSuchElementException.
			StringTokenizer st = new StringTokenizer(sqlQuery, " ");
			st.nextToken(); //insert
			st.nextToken(); //into
			_tableName = st.nextToken();
		} else if(Strings.CS.startsWithAny(StringUtils.upperCase(sqlQuery), "UPDATE", "DELETE")) {
			useSelectQuery = false;
			// Takes the second space-separated word of the statement.
			StringTokenizer st = new StringTokenizer(sqlQuery, " ");
			st.nextToken(); //action
			_tableName = st.nextToken();

		} else {
			useSelectQuery = true;
			// For a select the name comes from the result header: "t.a\tt.b" has its dot before
			// the first tab and gives "t". If the first tab comes first, as in "x\tt.y", the text
			// before that tab ("x") is used. With no dot past position 0 the name stays null.
			int dotIndex = sqlReturnValue.indexOf('.');
			int tabIndex = sqlReturnValue.indexOf('\t');
			if (dotIndex > 0 && (tabIndex > dotIndex || tabIndex < 0)) {
				_tableName = sqlReturnValue.substring(0, dotIndex);
			} else if (dotIndex > 0 && tabIndex > 0) {
				_tableName = sqlReturnValue.substring(0, tabIndex);
			}
		}
	}

	/**
	 * Counts distinct table prefixes in the header line, or returns -1 if the tokens do not pair
	 * up as table and column. "a.x\tb.y\ta.z" gives 2. An unqualified column leaves a token
	 * without its dot.
	 */
	private int countTables() {
		int findTablesCount = 0;
		if (StringUtils.isNotEmpty(sqlReturnValue)) {
			int index = sqlReturnValue.indexOf("\n");
			String elems = index < 0 ? sqlReturnValue : sqlReturnValue.substring(0, index);

			// Tabs and carriage returns become spaces, so the tokenizer splits on both dots and
			// spaces and yields table and column in turn.
			elems = elems.replaceAll("\t|\r", " ");
			StringTokenizer st = new StringTokenizer(elems, ". ");
			// ungerade Anzahl --> fehler
			if (st.countTokens() % 2 != 0 || StringUtils.countMatches(elems, '.') * 2 != st.countTokens()) {
				// For example "a.x\tb" gives the tokens a, x and b: three tokens for one dot.
				return -1;
			}
			Vector<String> vTableNames = new Vector<>();
			while (st.hasMoreTokens()) {
				//Tabellennamen nur datenzeilen 
				String tableName = st.nextToken();
				if (!vTableNames.contains(tableName)) {
					vTableNames.add(tableName);
					findTablesCount++;
				}
				//danach folgt Attribut, dies ignorieren
				st.nextToken();
			}
		}
		return findTablesCount;
	}

	public List<String> printSQLRetValue() {

		if (!useSelectQuery) {
			// Non-select statements report only the affected row count, such as "STATUS=SUCCESS
			// MSG=3".
			return Arrays.asList("STATUS=SUCCESS MSG=" + String.valueOf(rowCount));
		}

		// Splitting on both CR and LF skips empty lines. A header without any data line then
		// counts as one token and yields null.
		StringTokenizer st = new StringTokenizer(sqlReturnValue, "\n\r");
		if (st.countTokens() < 2) {
			return null;
		}

		String headLine = st.nextToken();
		headLines = convertToArray(headLine, false);
		fullHeadLines = convertToArray(headLine, true);

		// Rebuilds the header from the short names: Arrays.toString gives "[a, b]", the brackets
		// are cut, and ", " becomes the delimiter. With qualified names the raw tab-separated
		// header is kept, and the HEADER branch converts it.
		if (!useFullColumnName) {
			headLine = Arrays.toString(headLines);
			headLine = headLine.substring(1, headLine.length() - 1);
			headLine = headLine.replaceAll(", ", param.getDelimiter());
		}
		if (param.getFormat() == OutputFormat.EXPORT) {
			printExport();
			return out;
		}

		if (param.getFormat() == OutputFormat.HEADER) {
			// Drops one trailing tab so the header does not end with an empty delimiter.
			if (headLine.charAt(headLine.length() - 1) == '\t') {
				headLine = headLine.substring(0, headLine.length() - 1);
			}
			headLine = headLine.replaceAll("\t", param.getDelimiter());
			out.add(headLine);
		}

		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if (param.getFormat() == OutputFormat.NAMED) {
				if (useFullColumnName) {
					line = convertToNamed(line, fullHeadLines);
				} else {
					line = convertToNamed(line, headLines);
				}
			}
			printObject(line);
		}
		return out;
	}

	/**
	 * Writes one INSERT per data line. Header "t.a\tt.b" and row "1\tnull" become "INSERT INTO t
	 * (a,b) VALUES ('1',NULL);".
	 */
	private void printExport() {
		StringTokenizer st = new StringTokenizer(sqlReturnValue, "\n\r");
		//first token is header
		String columnNames = createHeadLine();
		// Skips the header line, which was already turned into the column list.
		st.nextToken();
		while (st.hasMoreTokens()) {

			String dataLine = st.nextToken();
			dataLine = formatDataLine(dataLine);
			if (dataLine.endsWith(COMMA)) {
				dataLine = dataLine.substring(0, dataLine.length() - 1);
			}
			String row = INSERT_INTO + _tableName + " (" + columnNames + ")" + VALUES + "(" + dataLine + ");";
			out.add(row);
		}

	}

	private String createHeadLine() {
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < headLines.length; i++) {
			sb.append(headLines[i]);
			if (i < headLines.length - 1) {
				sb.append(COMMA);
			}
		}

		return sb.toString();
	}

	/**
	 * Each field passes through gfEscape and single quotes are doubled, so O'Neil becomes
	 * 'O''Neil'.
	 */
	private String formatDataLine(String dataLine) {
		// A whole "null" field is uppercased. A value equal to NULL in any case is written
		// unquoted, "''" is passed through as an empty literal, and everything else is quoted.
		dataLine = dataLine.replaceAll("(?<![^\t])null(?![^\t])", "NULL");
		// StringTokenizer skips empty fields between adjacent tabs, so an empty value yields no
		// entry in the array.
		String[] dataArray = convertToArray(dataLine, true);
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < dataArray.length; i++) {
			boolean useGF = false;
			if (dataArray[i].equals("''")) {
				sb.append("''");
			} else {
				if (!dataArray[i].toUpperCase().equals("NULL")) {
					useGF = true;
				}

				if (useGF) {
					sb.append(GF);
				}
				sb.append(gfEscape(dataArray[i]));
				if (useGF) {
					sb.append(GF);
				}
			}
			if (i < dataArray.length - 1) {
				sb.append(COMMA);
			}
		}

		return sb.toString();
	}

	private String gfEscape(final String string) {
		if (string == null) {
			return null;
		}

		return string.replaceAll(GF, "''");
	}

	/**
	 * Pairs each value with the header at the same position: headers [a, b], line "1\t2" and
	 * delimiter ";" give "a=1;b=2". If the counts differ the result is an empty string, which
	 * printObject still adds as an empty line.
	 */
	private String convertToNamed(final String line, final String[] columnheaders) {
		final String[] data = convertToArray(line, true);

		if (data.length != columnheaders.length) {
			return "";
		}

		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			sb.append(columnheaders[i]).append("=").append(data[i]);
			if (i < data.length - 1) {
				sb.append(param.getDelimiter());
			}
		}
		return sb.toString();
	}

	/**
	 * Splits on tabs and, when unqualified names are wanted, removes everything up to the first
	 * dot. That check uses the whole line's start, so once the line begins with the table name
	 * every dotted token loses its prefix.
	 */
	private String[] convertToArray(final String line, boolean useColumnNameWithTableName) {
		final Vector<String> v = new Vector<>();
		final StringTokenizer st = new StringTokenizer(line, "\t");

		while (st.hasMoreTokens()) {
			String data = st.nextToken();

			if (data.contains(".") && !useColumnNameWithTableName && line.startsWith(this._tableName)) {
				int pos = data.indexOf(".");
				data = data.substring(pos + 1, data.length());
			}

			v.addElement(data);
		}

		return v.toArray(new String[v.size()]);
	}

	private void printObject(String line) {

		if (line == null) {
			return;
		}

		// Uppercases only whole-field nulls, bounded by a tab, "=" or the line edge, so "x=null"
		// changes but "nullable" does not.
		line = line.replaceAll("(?<![^\t=])null(?![^\t=])", "NULL");

		if (param.getDelimiter() != null) {
			// Only the delimiter's first character replaces each tab.
			line = line.replace('\t', param.getDelimiter().charAt(0));
		}

		// Removes the last character when the line ends with the delimiter, such as the one left
		// by a trailing tab.
		if (param.getDelimiter() != null && line.endsWith(param.getDelimiter())) {
			line = line.substring(0, line.length() - 1);
		}

		// restore encoded line breaks
		line = line.replaceAll("#~#~#~NL#~#~#~", "\r\n");

		out.add(line);
	}
}
