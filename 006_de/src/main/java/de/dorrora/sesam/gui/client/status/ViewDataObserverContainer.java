/*
 * Carries a table type, a view name and an action code, set once in the constructor with no
 * setters, describing a view being added or removed.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;

public class ViewDataObserverContainer {

	public static final int ACTION_NEW_VIEW = 1;
	public static final int ACTION_REMOVE_VIEW = 2;

	private TableType tableType;
	private String viewName = null;
	/**
	 * -1 matches neither ACTION constant, and the only constructor always overwrites it.
	 */
	private int action = -1;

	/**
	 * Constructor
	 *
	 * @param tableType
	 * @param viewName
	 * @param action
	 */
	public ViewDataObserverContainer(
			TableType tableType,
			String viewName,
			int action) {
		this.tableType = tableType;
		this.viewName = viewName;
		this.action = action;
	}


	/**
	 * @return the tableType
	 */
	public TableType getTableType() {
		return tableType;
	}


	/**
	 * @return the viewName
	 */
	public String getViewName() {
		return viewName;
	}


	/**
	 * @return the action
	 */
	public int getAction() {
		return action;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ViewDataObserverContainer [");
		sb.append("tableType=");
		// The table type must be non-null here or toString throws a NullPointerException, while a
		// null view name is simply appended as "null".
		sb.append(getTableType().toString());
		sb.append(", viewName=");
		sb.append(getViewName());
		sb.append(", action=");
		sb.append(getAction());
		sb.append("]");
		return sb.toString();
	}

}
