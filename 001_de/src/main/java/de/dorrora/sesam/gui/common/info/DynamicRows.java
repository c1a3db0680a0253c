/*
 * Holds a table of string rows whose columns come from one comma-separated name list, rejects rows
 * of the wrong width, and formats rows as tableName(col=value...) text. addColName can append
 * columns later, after which added rows must carry the extra values. getData and getRawData turn
 * each row into one string.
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
	private String _tableName, _columnNames;
	private char separator = ',';
	private char is = '=';

	public DynamicRows(String tableName, String columnNames) {
		_tableName = tableName;
		_columnNames = columnNames;
		// StringTokenizer drops empty tokens and keeps spaces, so "a,,b" yields two columns and
		// "a, b" yields a column named " b".
		StringTokenizer stringTokenizer = new StringTokenizer(columnNames, COMMA);
		columnCount = 0;
		while (stringTokenizer.hasMoreTokens()) {
			String columnName = stringTokenizer.nextToken();
			headerColumns.add(columnName);
			columnCount++;
		}
	}

	public void addRow(ArrayList<String> row) throws SQLException {

		// With columns a,b a three-element row throws SQLException and is not stored.
		if (row.size() != columnCount) {
			throw new SQLException("invalid column count, " + columnCount + " are allowed");
		}
		vRows.add(row);
	}

	public String getValueAt(int row, int column) {
		return vRows.get(row).get(column);
	}

	public String toString(int row) {
		StringBuffer sb = new StringBuffer();
		sb.append(_tableName + "("); //$NON-NLS-1$
		for (int i = 0; i < columnCount; i++) {
			sb.append(headerColumns.get(i));
			sb.append(is);
			sb.append(getValueAt(row, i));
			if (i < columnCount -1) {
				sb.append("\t");
			}
		}
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

	public String toStringWithCommaAsDelimeter(int row) {
		StringBuffer sb = new StringBuffer();
		sb.append(_tableName + "("); //$NON-NLS-1$
		for (int i = 0; i < columnCount; i++) {
			sb.append(headerColumns.get(i));
			sb.append(is);
			sb.append(getValueAt(row, i));
			if (i < columnCount -1) {
				sb.append(",");
			}
		}
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

	public String[] getData() {
		String[] retVal = new String[vRows.size()];
		for (int i = 0; i < vRows.size(); i++) {
			retVal[i] = toString(i);
		}
		return retVal;
	}

	public String[] getRawData() {
		String[] retVal = new String[vRows.size()];
		for (int i = 0; i < vRows.size(); i++) {
			String elem = toStringWithCommaAsDelimeter(i);
			// For table T with a=1,b=2 the text T(a=1,b=2) loses everything before the first '('
			// and then every parenthesis, giving a=1,b=2; parentheses inside values are stripped
			// too.
			elem = elem.replaceAll("^[^(]*", "");
			elem = elem.replaceAll("[()]", "");
			retVal[i] = elem;
		}
		return retVal;
	}

	public String getColumnNames() {
		StringBuffer sb = new StringBuffer();
		for (Iterator<String> it = headerColumns.iterator(); it.hasNext();) {
			String str = it.next();
			sb.append(str);
			// A tab follows every name, the last included, so columns a,b give "a\tb\t".
			sb.append("\t");
		}
		return sb.toString();
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return _tableName;
	}

	public String getColNames(){
		return _columnNames;
	}

	/**
	 * @param colName the column name to add, if not yet present
	 */
	public String addColName(String colName) {
		// Duplicate names are ignored and the unchanged list returned; otherwise the name joins
		// both the header and the comma list, e.g. a,b plus c gives a,b,c.
		if (!headerColumns.contains(colName)) {
			headerColumns.add(colName);
			columnCount++;
			return _columnNames += COMMA + colName;
		}
		return _columnNames;
	}

	public int getRowCount() {
		return vRows.size();
	}

	public int getColumnCount() {
		return columnCount;
	}

}
