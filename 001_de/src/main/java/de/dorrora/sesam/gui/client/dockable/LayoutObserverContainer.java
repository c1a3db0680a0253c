/*
 * Immutable message that pairs a view name with an action code meant to be one of the three
 * constants below. Both values are fixed by the constructor, so the -1 default never remains.
 */
package de.dorrora.sesam.gui.client.dockable;

public class LayoutObserverContainer {

    public static final int ACTION_NEW_LAYOUT = 1;
    public static final int ACTION_REMOVE_LAYOUT = 2;
    public static final int ACTION_REFRESH_ACTIVE_LAYOUT = 3;

    private String viewName = null;
    private int action = -1;

    public LayoutObserverContainer(String viewName, int action) {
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
        // For view "Main" and action 1 this yields "LayoutObserverContainer [, viewName=Main,
        // action=1]".
        StringBuffer sb = new StringBuffer();
        sb.append("LayoutObserverContainer [");
        sb.append(", viewName=");
        sb.append(getViewName());
        sb.append(", action=");
        sb.append(getAction());
        sb.append("]");
        return sb.toString();
    }

}
