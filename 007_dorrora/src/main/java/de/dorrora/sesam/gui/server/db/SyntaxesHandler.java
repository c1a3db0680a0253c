/*
 * Reads rows of the syntaxes table into Syntax objects and wraps them in DataInfo results, either
 * for all rows or for the operating system of one client. It also counts the 'vss' syntaxes for a
 * client's operating system. Each query gets a connection through getDbConnection, which reopens
 * it after each query has closed it. Every result also records the SQL text it ran.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Syntax;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SyntaxesHandler
{
    private SesamLogger sesamLogger = SesamLogger.getInstance();
    private ServersDBConnection dbConnection;
    private static final String TABLE_NAME = "syntaxes";

    /**
     * Runs the SELECT through ServerSideRow and maps every row's os, command and syntax columns
     * into a new Syntax. Errors are logged and rethrown as SQLQueryException carrying the query.
     * The finally block passes the result set, statement and connection to
     * DBHandler.closeConnection on success and on failure alike.
     */
    private Vector<Syntax> retrieve(String query) throws SQLException
    {
        Vector<Syntax> v = new Vector<Syntax>();
        // The statement is only handed to the close call in the finally block; the query itself
        // runs through ServerSideRow.
        Statement st = getDbConnection().getConnectionStatement();

        ResultSet rs = null;
        try
        {
            ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
            rs = serverSideRow.doSelectExecute(query.toString());

            try
            {
                while (rs.next())
                {
                    Syntax info = new Syntax();
                    info.setOs(rs.getString("os"));
                    info.setCommand(rs.getString("command"));
                    info.setSyntax(rs.getString("syntax"));

                    // Keeps a copy of os and command exactly as read, separate from any later
                    // setOs or setCommand calls on the same object.
                    info.setOriginalOs(info.getOs());
                    info.setOriginalCommand(info.getCommand());

                    v.add(info);
                }
            }
            catch (SQLException ex)
            {
                throw ex;
            }
        }

        catch (SQLException ex)
        {
            sesamLogger.warn("DB SQL Exception in SyntaxesHandler: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        }
        finally
        {
            DBHandler.closeConnection(rs, st, dbConnection, query);
        }
        return v;
    }

    public DataInfo getSyntaxes() throws SQLException
    {
        // Sorting by all three columns gives a stable order, with rows grouped first by operating
        // system and then by command.
        String query = "SELECT * FROM "+TABLE_NAME+" ORDER BY os, command, syntax";

        Vector<Syntax> v = retrieve(query);

        Syntax[] infos = v.toArray(new Syntax[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.setData(infos);
        dataInfo.addQuery(query);
        return dataInfo;
    }

    /**
     * 
     * @param name Hostname of client
     * @return DataInfo
     * @throws SQLException 
     */
    public DataInfo getSyntaxesByClient(String name) throws SQLException
    {
        // The subquery resolves the client's os from clients. An unknown name yields NULL, which
        // equals nothing, so the result is an empty array.
        String query = "SELECT * FROM "+TABLE_NAME+" WHERE syntaxes.os = (SELECT os FROM clients WHERE name='"+escapeSql(name)+"')";

        Vector<Syntax> v = retrieve(query);

        Syntax[] infos = v.toArray(new Syntax[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

    public ServersDBConnection getDbConnection()
    {
        // Lazily creates a connection when none exists or the previous one was closed. If
        // construction throws, the stack trace is printed and the old field value, possibly null,
        // is returned.
        if (this.dbConnection == null || this.dbConnection.isClosed())
        {
            try
            {
                this.dbConnection = new ServersDBConnection();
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

    /**
     * Returns the number of vss syntaxes found for the operating system of the client.
     * @param name
     * @return 
     * @throws SQLException 
     */
    public DataInfo isVSSConformByClientName(String name) throws SQLException
    {
        // Joining through oper_systems means only syntaxes whose os also exists in oper_systems
        // are counted.
        String query = "SELECT count(*) FROM oper_systems, clients, syntaxes "
                     + "WHERE clients.os=oper_systems.os AND name='" + escapeSql(name) + "' "
                     + "AND oper_systems.os = syntaxes.os AND syntaxes.syntax = 'vss'";
        Statement st = getDbConnection().getConnectionStatement();

        int count = 0;
        try
        {
            ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
            ResultSet rs = serverSideRow.doSelectExecute(query.toString());
            if (rs.next())
            {
                count = rs.getInt(1);
            }
            DBHandler.closeConnection(rs, st, dbConnection, query);
        }
        catch (SQLException ex)
        {
            sesamLogger.warn("DB SQL Exception in OperSystemsHandler.retrieveCount: " + ex.getMessage());
        }

        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(new Integer(count));
        return dataInfo;
    }

    // Doubles single quotes so the value can be embedded in an SQL string literal
    private static String escapeSql(String value)
    {
        // Example: a'b becomes a''b. A null value stays null and is concatenated into the query as
        // the text null.
        return value == null ? null : value.replace("'", "''");
    }
}
