package de.dorrora.sesam.gui.client.status;

/**
 * An instance of this class conains information, which view type to change
 * and if the old view is to be deleted or a new view is to be added.
 * An instance of this class should be given as parameter of the notifyObservers();
 * method so that all Observers will be informed about this.
 *
 */
public class ViewDataObserverContainer {
   
    /**
     * Informs about a new View data.
     */
    public static final int ACTION_NEW_VIEW = 1;
    /**
     * Informs about a deleted View data.
     */
    public static final int ACTION_REMOVE_VIEW = 2;

    // private data vars
    
    private int tableType = -1;
    /**
     * ToolBarViewItem passes the name as shown in the list, so the built-in view arrives as its
     * display name rather than "default".
     */
    private String viewName = null;
    private int action = -1;
    
    /**
     * standard Constructor.
     * 
     * @param tableType the type of the data table.
     * @param viewName the name of the view, which data are sent.
     * @param action the action to perform on the data.
     * 
     * @see #ACTION_NEW_VIEW
     * @see #ACTION_REMOVE_VIEW
     */
    public ViewDataObserverContainer(int tableType, String viewName, int action) {
        // The -1 field values are only initial; this constructor always overwrites them, and
        // action is expected to be ACTION_NEW_VIEW or ACTION_REMOVE_VIEW.
        this.tableType = tableType;
        this.viewName = viewName;
        this.action = action;
    }
    
    /**
     * @return Returns the tableType.
     */
    public int getTableType() {
        return this.tableType;
    }
    /**
     * @return Returns the viewName.
     */
    public String getViewName() {
        return this.viewName;
    }
    /**
     * @return Returns the action.
     */
    public int getAction() {
        return this.action;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ViewDataObect [");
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
