/*
 * Holds the eleven localized header labels for the task table, in display order, as a Vector ready
 * to serve as column names. The entries are filled once in the constructor. Server is at index 0,
 * State at index 1 and Last_full at index 10.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

/*
 * This class keeps the columns names of a <code>TaskByStatusTable</code> for the table header.
 */
public class TaskByStatusColumns extends Vector {
    private static final long serialVersionUID = 5524205297433846446L;
    /**
     * Order defines the header positions. Inserting or moving a label shifts every later header by
     * one, so any column index constants paired with these headers must change with it.
     */
    public TaskByStatusColumns () {
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Server" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_State" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Task" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Start_time" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Stop_time" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Type" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Count" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Size" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Saveset" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Client" ) );
        addElement( LocalStrings.getString( "TaskByStatusColumns.Element_Last_full" ) );
    };
    
    String getCVSId() {
        return "$Id: TaskByStatusColumns.java,v 1.3 2008/10/02 14:04:32 dev Exp $";
    }

}
