/*
 * Builds one INSERT statement per key/value pair for the defaults table and runs it over a
 * ToolsDBConnection opened once in the constructor. defaults assembles the column and value lists,
 * then hands the text to doExecute, which reports success as a boolean.
 */
package de.dorrora.sesam.gui.tools;

import java.sql.SQLException;
import java.sql.Statement;

/**
 *     Insert a row of data in the "defaults" table of sesam
 */

public class InsertDefaults
    {
    ToolsDBConnection	dbConnection;
    boolean		doTrace;

    public InsertDefaults( boolean Trace )
        {
	dbConnection = null;
	doTrace = Trace;

	try
	    {
	    // If opening the connection fails, the stack trace is printed and dbConnection stays null,
	    // which makes any later doExecute end the process with status -1.
	    dbConnection = new ToolsDBConnection( doTrace );
	    }
	catch( Exception ex )
	    {
	    ex.printStackTrace();
	    }
	}



    public boolean defaults( KeyValueObject keyValue, String user )
        {
        String		sql = "INSERT INTO defaults ";
	String	  	column = "(";
	String		values = "(";
	Object		data;



	data = keyValue.getKey();
	// A field is added only when it is non-null with a non-zero hash code; single quotes are
	// doubled for SQL, so key a'b becomes 'a''b'.
	if ( data != null && data.hashCode() != 0 )
	    {

	    column += "key, ";
	    values += "'" + data.toString().replace("'", "''") + "',";
	    }

	data = keyValue.getValue();
	if ( data != null && data.hashCode() != 0 )
	    {

	    column += "value, ";
	    // The literal string "null" is written as SQL NULL rather than as a quoted string.
	    if ( data.equals("null") )
		{
		values += null + ",";
		}
	    else
		values += "'" + data.toString().replace("'", "''") + "',";
	    }

	data = user;
	if ( data != null && data.hashCode() != 0 )
	    {
	    column += "user_name)";
	    if ( data.equals("null") )
		{
		values += null + ")";
		}
	    else
		values += "'" + data.toString().replace("'", "''") + "')";
	    }
	else
	    {
	    // Without a user, the trailing separators left by the last included field are stripped
	    // before the lists are closed, e.g. "(key, value, " and "('k','v'," become "(key, value)"
	    // and "('k','v')".
	    column = column.replaceAll(", $", "") + ")";
	    values = values.replaceAll(",$", "") + ")";
	    }



        sql += column + " VALUES " + values;

        // For key k, value v and user sesam this runs INSERT INTO defaults (key, value, user_name)
        // VALUES ('k','v','sesam').
        return( doExecute( sql ) );
	}



    public boolean doExecute( String sql )
        {
        // This overload always traces, printing the SQL text before running it.
        return( doExecute( sql, true ) );
        }



    public boolean doExecute( String sql, boolean doTrace )
        {
        Statement     st = null;



        /**
         *     get statement
         */
        if ( dbConnection == null )
	    {
	    if ( doTrace ) System.out.println("dbConnection==null");
	    System.exit(-1);
	    }
        else
	    {
            st = dbConnection.getConnectionStatement();
	    }



        /**
         *     UPDATE DATABASE
         */
        try
            {
            if ( doTrace ) System.out.println( sql );


            /**
             *      update database
             */
            st.executeUpdate( sql );
            }
        catch ( SQLException ex )
            {
            String mess = ex.getMessage();
            // Any SQLException yields false; its message is printed unless it starts with "No row
            // count was produced".
            if ( !(mess.startsWith("No row count was produced"))  )
                System.out.println(mess);


            return( false );
            }


        return( true );
        }


    String getCVSId()
        {
        return( "$Id: InsertDefaults.java,v 1.3 2008/10/30 08:50:43 dev Exp $" );
        }
    }
