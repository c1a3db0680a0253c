/*
 * Holds a view name together with the layout action to apply to it, and both values are read back
 * through getters. The constructor sets both fields, and the class offers no setters.
 */
package de.dorrora.sesam.gui.client.dockable;

/**
 * Transparenter Container für Layoutoperationen
 */
public class LayoutObserverContainer {

	// Konstanten zur Definition der Layout Operationen
	public static final int ACTION_NEW_LAYOUT = 1;
	public static final int ACTION_REMOVE_LAYOUT = 2;
	public static final int ACTION_REFRESH_ACTIVE_LAYOUT = 3;

	private String viewName = null;
	/**
	 * The constructor does not check the value against the three ACTION_ constants, so any int is
	 * stored as given.
	 */
	private int action = -1;

	public LayoutObserverContainer(String viewName, int action) {
		super();
		this.viewName = viewName;
		this.action = action;
	}

	public String getViewName() {
		return viewName;
	}

	public int getAction() {
		return action;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LayoutObserverContainer [");
		sb.append(", viewName=");
		sb.append(getViewName());
		sb.append(", action=");
		sb.append(getAction());
		sb.append("]");
		return sb.toString();
	}
}
