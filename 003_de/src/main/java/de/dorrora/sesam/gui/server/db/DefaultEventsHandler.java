/*
 * Reads event rows for the schedule views: DefaultEvent lists from a caller-named event table
 * joined with schedules, plain value arrays by id, and the next execution time of a newday event.
 * Each query runs on the connection from getDbConnection, which is closed after the rows are read
 * and reopened on the next call. Table names are spliced into the SQL as given, the schedule name
 * is bound as a parameter, and ids pass through toIdLiteral first. SQLExceptions are logged and
 * rethrown.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DefaultEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DefaultEventsHandler
{

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Lazily created connection; it can also be injected through setDbConnection, but
	 * getDbConnection replaces it once it is closed.
	 */
	private ServersDBConnection dbConnection;

	private Vector retrieve(String query) throws SQLException
	{
		return retrieve(query, new String[0]);
	}

	private Vector retrieve(String query, String[] params) throws SQLException
	{
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			// Each parameter is bound as a string at position i + 1, since JDBC parameter indexes
			// start at 1.
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			for(int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				DefaultEvent info = new DefaultEvent();
				info.setId(rs.getString("id"));
				info.setObject(rs.getString("object"));
				info.setSchedule(rs.getString("schedule"));
				info.setPriority(rs.getString("priority"));
				info.setSuppress(rs.getString("suppress"));
				info.setOwner(rs.getString("owner"));
				info.setOriginalId(info.getId());
				v.add(info);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		}
		catch(SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in NewdayEventsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}

	public ServersDBConnection getDbConnection()
	{
		if(dbConnection == null || dbConnection.isClosed())
		{
			try
			{
				dbConnection = new ServersDBConnection();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection)
	{
		this.dbConnection = dbConnection;
	}

	private static String toIdLiteral(String id) throws SQLException
	{
		// A null id becomes the SQL word null, giving "WHERE id=null" in the query.
		if(id == null)
			return "null";
		try
		{
			// The id must parse as a long and the parsed value is printed back, e.g. " 42 " gives
			// "42" while "4a" raises an SQLException, so only a number or null reaches the SQL
			// text.
			return String.valueOf(Long.parseLong(id.trim()));
		}
		catch(NumberFormatException ex)
		{
			throw new SQLException("Invalid id: " + id);
		}
	}

	public Vector getEventByTable(String tableName, String id) throws SQLException
	{
		String query = " SELECT priority, object, schedule FROM " + tableName + " WHERE id=" + toIdLiteral(id);
		Vector infos = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while(rs.next())
			{
				String priority = rs.getString(1);
				String object = rs.getString(2);
				String schedule = rs.getString(3);
				// Each row becomes a three-element array in the fixed order priority, object,
				// schedule.
				String obj[] = {
					priority, object, schedule
				};
				infos.add(obj);
			}

			rs.close();
			st.close();
			getDbConnection().close();
		}
		catch(SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in DefaultEventsHandler.getEventByTable: " + ex.getMessage());
			throw ex;
		}
		return infos;
	}

	public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName) throws SQLException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append(tableName);
		sb.append(".* FROM ");
		sb.append(tableName);
		sb.append(", schedules");

		// Joins the event table to schedules on its schedule column and keeps only the schedule
		// bound to the single placeholder.
		sb.append(" WHERE schedules.name=");
		sb.append(tableName);
		sb.append(".schedule");
		sb.append(" AND (");
		sb.append("schedules.name=?");
		sb.append(")");

		// Sorted by priority first, then by object within equal priorities.
		sb.append(" ORDER BY ");
		sb.append(tableName);
		sb.append(".priority, ");
		sb.append(tableName);
		sb.append(".object");

		Vector v = retrieve(sb.toString(), new String[] { scheduleName });
		DefaultEvent[] infos = (DefaultEvent[])v.toArray(new DefaultEvent[v.size()]);
		return infos;
	}

	public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName, boolean restTyp)
		throws SQLException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append(tableName);
		sb.append(".* FROM ");
		sb.append(tableName);
		sb.append(", schedules");
		// Only for restore_events is restore_tasks joined on object = r_task; for any other table
		// restTyp is ignored and the query equals that of the two-argument overload.
		if(tableName.equals("restore_events"))
			sb.append(", restore_tasks");
		sb.append(" WHERE schedules.name=");
		sb.append(tableName);
		sb.append(".schedule");
		sb.append(" AND (");
		sb.append("schedules.name=?");
		sb.append(")");
		if(tableName.equals("restore_events"))
		{
			sb.append(" AND restore_events.object = restore_tasks.r_task");
			// restTyp true keeps tasks whose rest_typ is 'fu', false keeps all other types.
			if(restTyp)
				sb.append(" AND restore_tasks.rest_typ='fu'");
			else
				sb.append(" AND restore_tasks.rest_typ!='fu'");
		}

		sb.append(" ORDER BY ");
		sb.append(tableName);
		sb.append(".priority, ");
		sb.append(tableName);
		sb.append(".object");

		Vector v = retrieve(sb.toString(), new String[] { scheduleName });
		DefaultEvent[] infos = (DefaultEvent[])v.toArray(new DefaultEvent[v.size()]);
		return infos;
	}

	public String[] getFromTermsAndNewdayEvents(String id) throws SQLException
	{
		String query = " SELECT terms.next_exec, newday_events.object FROM newday_events, terms WHERE (terms.id = newday_events.id) AND (terms.id=" + toIdLiteral(id) + ")";
		// Both slots stay null when no row matches; if several rows match, only the first is read.
		String[] str = new String[2];
		Statement st = getDbConnection().getConnectionStatement();
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if(rs.next())
			{
				String nextExec = rs.getString(1);
				String object = rs.getString(2);
				str[0] = nextExec;
				str[1] = object;
			}

			rs.close();
			st.close();
			getDbConnection().close();
		}
		catch(SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in DefaultEventsHandler.getFromTermsAndNewdayEvents: " + ex.getMessage());
			throw ex;
		}
		return str;
	}
}
