/*
 * Carries the table type, view name and action code that ToolBarViewItem sends to its observers.
 * The constructor sets all three values, and there are no setters.
 */
package de.dorrora.sesam.gui.client.status;

/**
 * Container for the messages sent by the observable ToolBarViewItem to its
 * observers.
 */
public class ViewDataObserverContainer {
	
	/**
	 * ToolBarViewItem sends ACTION_NEW_VIEW after a save and ACTION_REMOVE_VIEW after a removal.
	 */
	final static public int ACTION_NEW_VIEW = 1;
	final static public int ACTION_REMOVE_VIEW = 2;

	private int tableType = -1;
	private String viewName = null;
	private int action = -1;
	
	/**
	 * @param tableType
	 * @param viewName
	 * @param action
	 */
	public ViewDataObserverContainer(int tableType, String viewName, int action) {
		this.tableType = tableType;
		this.viewName = viewName;
		this.action = action;
	}
	
	public int getTableType() {
		return tableType;
	}
	
	public String getViewName() {
		return viewName;
	}
	
	public int getAction() {
		return action;
	}
	
	/**
	 * Prints all three values, for example "ViewDataObserverContainer [tableType=3,
	 * viewName=weekly, action=1]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ViewDataObserverContainer [");
		sb.append("tableType=");
		sb.append(getTableType());
		sb.append(", viewName=");
		sb.append(getViewName());
		sb.append(", action=");
		sb.append(getAction());
		sb.append("]");
		return sb.toString();
	}
}
