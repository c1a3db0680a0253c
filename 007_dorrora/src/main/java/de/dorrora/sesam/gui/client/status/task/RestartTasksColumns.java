/*
 * Adds a leading restart column to the task status column description. The localized header and
 * the field name restart_task are inserted at RestartTasksConstants.restartTaskCol. Column names,
 * field names and visibility are built on first request and cached, so each insertion happens once
 * per instance. toString lists each field with its visibility as 1 or 0, as in
 * RestartTaskColumns(restart_task=[1],...).
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

public class RestartTasksColumns extends TaskByStatusColumns {
	private static final long serialVersionUID = 5058267294249126057L;
	private Vector<String> columnNames = null;
	private Vector<String> fieldNames = null;
	private Vector<Boolean> visibility = null;

	@Override
	public Vector<String> getColumnNames() {
		if (columnNames == null) {
			columnNames = super.getColumnNames();
			int index=RestartTasksConstants.restartTaskCol;
			String element = LocalStrings.getString("RestartTasksDialog.Column_Restart");
			columnNames.add(index, element);
		}
		return columnNames;
	}

	@Override
	public Vector<String> getFieldNames() {
		if (fieldNames == null) {
			fieldNames = super.getFieldNames();
			int index=RestartTasksConstants.restartTaskCol;
			String element = "restart_task";
			fieldNames.add(index, element);
		}
		return fieldNames;
	}
	
	@Override
	public Vector<Boolean> getVisibility() {
		if (visibility == null) {
			visibility = new Vector<Boolean>();
			// This reads the column names through getColumnNames, so they are built if needed.
			// Every column starts visible.
			for (int i = 0; i < getColumnNames().size(); i++) {
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}

	@Override
	public void setVisibility(Vector visibility) {
		// Replaces the cached list; toString reads it by field index, so it needs one entry per
		// field name.
		this.visibility = visibility;
	}

	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		String squaredBracketOpen = "[";
		String squaredBracketClose = "]";
		sb.append("RestartTaskColumns(");
		for (int i = 0; i < getFieldNames().size(); i++) {
			sb.append((String)getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean b =  (Boolean) getVisibility().elementAt(i);
			if (b) {
				sb.append("1");
			} else {
				sb.append("0");
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// Removes the comma left after the last entry.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		return sb.toString();
	}
}
