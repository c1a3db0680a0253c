/*
 * Builds an in-memory table from a table name and a comma-separated list of column names, then
 * collects rows of string values whose width must match that column count. Rows are read back by
 * row and column index, or rendered as one line per row pairing each header with its value. The
 * column list is fixed in the constructor, and addRow enforces the width for every later row.
 */
package de.dorrora.sesam.gui.common.info;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class DynamicRows extends Markable {

	private static final String COMMA = ",";

	private ArrayList<String> headerColumns = new ArrayList<String>();

	private ArrayList<String> list = new ArrayList<String>();

	private Vector<ArrayList<String>> vRows = new Vector<ArrayList<String>>();

	private int columnCount;

	private String _tableName;

	private char separator = ',';

	private char is = '=';

	private String _columnNames;

	/**
	 * Splits the column list once; the header order here sets the column indexes used by
	 * getValueAt and toString.
	 */
	public DynamicRows(String tableName, String columnNames) {
		_tableName = tableName;
		_columnNames = columnNames;
		// StringTokenizer skips empty tokens, so "a,,b" gives two columns, a and b, not three.
		StringTokenizer stringTokenizer = new StringTokenizer(columnNames, COMMA);
		this.columnCount = 0;
		while (stringTokenizer.hasMoreTokens()) {
			String columnName = stringTokenizer.nextToken();
			headerColumns.add(columnName);
			this.columnCount++;
		}
	}

	/**
	 * Rejects any row whose size differs from the column count, for example a three-value row for
	 * columns "a,b"; the list itself is stored, so later edits to it show in this table.
	 */
	public void addRow(ArrayList<String> row) throws SQLException {
		if (row.size() != columnCount) {
			throw new SQLException("invalid column count, " + columnCount + " are allowed");
		}
		vRows.add(row);
	}

	/**
	 * Out-of-range indexes surface as the list's index exception.
	 */
	public String getValueAt(int row, int column) {
		return vRows.get(row).get(column);
	}

	/**
	 * Renders one row as table(col=value...), tab-separated; table "t", columns "a,b" and row
	 * ["1","2"] give "t(a=1\tb=2)".
	 */
	public String toString(int row) {
		StringBuffer sb = new StringBuffer();
		sb.append(_tableName + "(");
		for (int i = 0; i < columnCount; i++) {
			sb.append(headerColumns.get(i));
			sb.append(is);
			sb.append(getValueAt(row, i));
			if (i < columnCount - 1) {
				sb.append("\t");
			}
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Returns one rendered line per stored row, in insertion order; empty when no row was added.
	 */
	public String[] getData() {
		String[] retVal = new String[vRows.size()];
		for (int i = 0; i < vRows.size(); i++) {
			retVal[i] = toString(i);
		}

		return retVal;
	}

	/**
	 * Appends a tab after every name, including the last, so columns "a,b" give "a\tb\t".
	 */
	public String getColumnNames() {
		StringBuffer sb = new StringBuffer();
		String str;
		for (Iterator<String> it = headerColumns.iterator(); it.hasNext(); ) {
			str = it.next();
			sb.append(str);
			sb.append("\t");
		}
		return sb.toString();
	}

	/**
	 * @return Returns the _tableName.
	 */
	public String getTableName() {
		return this._tableName;
	}

	/**
	 * @return Returns the _columnNames.
	 */
	public String getColNames() {
		return this._columnNames;
	}
}
