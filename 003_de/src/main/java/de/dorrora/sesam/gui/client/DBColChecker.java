/*
 * Checks once whether the hw_drives table has a 'name' column and keeps the answer in a static
 * flag that driveNameIsSupported() reads. checkDriveNameSupported must run against a connection
 * first; until then the getter reports false.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBColChecker
{
    private static boolean isDriveNameSupported = false;

    /**
     * Check if the 'name' column is supported in the 'hw_drives' table 
     * 
     */
    static void checkDriveNameSupported(LocalDBConns dbConnection)
    {
        // The flag is reset before querying, so a failed or empty query leaves it false rather
        // than keeping the result of an earlier check.
        isDriveNameSupported =  false;
        
        Statement st = dbConnection.getDBConnectionStatement();
        ResultSet rs = null;
        String query = "SELECT * FROM hw_drives";

        try
        {
            if (Trace.actLevel >= 6)
                MessageView.trace("Executing Query : '" + query + "'");
            
            rs = st.executeQuery(query);

            // The column is only looked up when the table has at least one row, so an empty table
            // leaves the flag false even if the column exists.
            if ( rs.next() )
            {
                int columnIndex = rs.findColumn("name");
                if ( columnIndex > -1 )
                {
                    isDriveNameSupported = true;
                } 
            }
        }
        catch (SQLException ex)
        {
            // Any SQLException ends here with the flag still false, including the one JDBC's
            // findColumn throws when no such column exists.
            if (Trace.actLevel >= 1)
                MessageView.trace("SQLException: " + ex.getMessage());
        }
    }
    
    /**
     * Returns whether the 'name' column is supported in the 'hw_drives' table 
     * 
     */
    public static boolean driveNameIsSupported()
    {
        return DBColChecker.isDriveNameSupported;
    }
    
    String getCVSId()	{
        return "$Id: DBColChecker.java,v 1.2 2003/07/11 10:45:39 WF Exp $";
    }
}
