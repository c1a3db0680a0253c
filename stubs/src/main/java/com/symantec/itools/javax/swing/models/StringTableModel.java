// Stand-in for com.symantec.itools.javax.swing.models.StringTableModel (Symantec Visual Cafe runtime, not served by
// Maven Central): a Swing table model whose column headers and rows are given as strings, cells separated by ';'.
// Written from this project's callers.
package com.symantec.itools.javax.swing.models;

import javax.swing.table.DefaultTableModel;

public class StringTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/** separates the cells in a header or row string */
	private static final String SEPARATOR = ";";

	public StringTableModel() {
		super();
	}

	/**
	 * @param headers the column names, separated by ';'
	 */
	public void setColumnHeaders(String headers) {
		setColumnIdentifiers(headers.split(SEPARATOR, -1));
	}

	/**
	 * Appends a row; its cells are the parts of the string between ';'. The row is cut or filled up to
	 * the number of columns.
	 */
	public void addRow(String row) {
		addRow(row.split(SEPARATOR, -1));
	}
}
