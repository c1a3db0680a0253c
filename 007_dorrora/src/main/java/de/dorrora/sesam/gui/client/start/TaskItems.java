package de.dorrora.sesam.gui.client.start;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.swing.models.StringComboBoxModel;

/**
 * TaskItems holds the task names from the table 'tasks',
 * filtered by the protection flags of the table 'resultvalues'.<br>
 * 
 */
public class TaskItems {

    private static final long serialVersionUID = 8405223588853069745L;
    private final LocalDBConns dbConnection;
    private final StringComboBoxModel taskCBModel = new StringComboBoxModel();
    private final ProtectionFlags protFlags = new ProtectionFlags();
    private StartDataAccess dataAccess = null;
    
    // Konstruktor

    /**
     * Create the TaskItems
     * 
     * @param  con                    Connection to database
     */
    public TaskItems(final LocalDBConns con) {
        this.dbConnection = con;
    }
    
    // Methoden
    /**
     * Return all items (=task names) 
     * 
     * @return  String-array
     */
    String[] getItems() {
        return this.taskCBModel.getItems();
    }
    
    /**
     * Checks if there exists a task which is already defined.
     * 
     * @param   clippedTask with trailing spaces cutted off.
     * @return  true if the task is defined, false if not.
     */
    boolean contains( final String clippedTask) {
        
        // The match is exact and case-sensitive, and no trimming happens here, so callers must
        // pass the already clipped name.
        String []sTasks = this.taskCBModel.getItems();
        
        for (int n = 0; n < sTasks.length; ++n) {
            if (sTasks[n].equals(clippedTask)) return true;
        }
        
        return false;
    } // contains
    
    /**
     * To string
     */
    @Override
    public String toString() {
        StringBuffer sbText = new StringBuffer();
        sbText.append("TaskItems ["); 
        sbText.append("items=("); 
        String [] sItems = this.taskCBModel.getItems();
        for (int i = 0; i < sItems.length; i++) {
            sbText.append(sItems[i]);
            sbText.append(" ");
        }
        sbText.append("]");
        return sbText.toString();
    } // toString

    /**
     * Reads all task items into the combo box model
     * @param   extern  keep only tasks whose extern protection flag matches this value
     */
    void populate(final boolean extern) {
        // read the tasks
        
        String [] allTasks = this.getDataAccess().getTasksFromTasks();
        // A null task list leaves the model's previous items in place instead of clearing them.
        if (allTasks != null) {
        	this.taskCBModel.setItems(allTasks);
        }
        
        // remove those not fitting to extern flag
        ResultValues [] aResultValues = getDataAccess().getResultValues();
        int intProt;
        for (int n = 0; n < aResultValues.length; ++n) {
            intProt = aResultValues[n].getIntProtection();
            // Only protection values 1 to 15 are decoded. A task with 0 or 16 and above stays in
            // the list whatever the extern flag is.
            if (intProt > 0 && intProt < 16) {
                // One shared ProtectionFlags instance is overwritten for each row, so it is only
                // valid inside this iteration.
                this.getProtFlags().setProtectionFlags(intProt);
                if (this.getProtFlags().isExternFlag() != extern) {
                	this.taskCBModel.removeElement(aResultValues[n].getTask());
                }
            }
        }
    } // populate
    
    /**
     * Return the protection flags
     * @return protection flags
     */
    private ProtectionFlags getProtFlags() {
        return this.protFlags;
    } // getProtFlags
    /**
     * Return the dataAccess
     * @return data access
     */
    private StartDataAccess getDataAccess() {
        if (this.dataAccess == null) {
			// The data access is created once, on first use, from the connection given to the
			// constructor.
			this.dataAccess = new StartDataAccess (getServerConnection());
		}
		return this.dataAccess;
	}

	/**
	 * Return the server connection.
	 * 
	 * @return Database connection to server.
	 */
	private LocalDBConns getServerConnection() {
		return this.dbConnection;
	}
} // class TaskItems
