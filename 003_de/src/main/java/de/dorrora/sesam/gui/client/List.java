package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import com.symantec.itools.javax.swing.models.StringListModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JList;

/**
 * list whose model is filled from the results of a database query
 */

public class List extends JList
{

	LocalDBConns dbConnection = null;
	
	/**
	 * constructor with the database connection
	 * @param dbConnection database connection (if null, the default connection is used)
	 */
	public List(LocalDBConns dbConnection)
	{
		// The dbConnection field is set here; if it is null, fill uses the default connection.
		super();
		this.dbConnection = dbConnection;
	}

	/**
	 * fills the list with the data returned from the query
	 * @param model list model
	 * @param query query to be executed
	 */
	public void fill(StringListModel model, String query)
	{
		String stringToAdd = null;
		Statement st;
		if ( dbConnection == null ) {
			st = ServerConnectionManager.getMasterConnection().getDBConnectionStatement();
		} else {
			st = dbConnection.getDBConnectionStatement(2);
		}
		
		try
		{
			ResultSet rs = st.executeQuery(query);

			while(rs.next())
			{
				stringToAdd = rs.getString(1);
				// Null values and strings already in the model are skipped. The model is never
				// cleared, so a repeated fill only adds new entries.
				if (stringToAdd != null && !model.contains(stringToAdd))
				{
					model.addElement(stringToAdd);
				}
			}
		}
		catch(SQLException e)
		{
			// Rows added before the failure remain in the model.
			MessageView.trace("SQLException: " + e.getMessage());
		}
	}

	private static final long	serialVersionUID	= -8690618251890356712L;
} // end List
