package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Syntax;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Class for reading values from the table 'syntaxes' of the sesam- database
 */
public class SyntaxesHandler {

    private SesamLogger sesamLogger = SesamLogger.getInstance();

    private static final String TABLE_NAME = "syntaxes";

    private static String quoteValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads some attributes from table syntaxes and puts them into a Vector of Syntax instances. The
     * attributes are selected by the parameter query.
     * 
     * @param query
     * @return
     */
    private Vector<Syntax> retrieve(String query) throws SQLException {

        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        Vector<Syntax> v = new Vector<Syntax>();

        // Syntax tuples
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            // Collect them from database resultset and store them in a Vector
            while (rs.next()) {
                Syntax info = new Syntax();
                info.setOs(rs.getString("os"));
                info.setCommand(rs.getString("command"));
                info.setSyntax(rs.getString("syntax"));
                info.setOriginalOs(info.getOs());
                info.setOriginalCommand(info.getCommand());
                v.add(info);
            }
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in SyntaxesHandler: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }

        return v;
    }

    /**
     * Prepares and returns an array of Syntax as DataInfo.
     * 
     * @return
     * @throws SQLException
     */
    public DataInfo getSyntaxes() throws SQLException {

        String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY os, command, syntax";
        Vector<Syntax> v = retrieve(query);
        Syntax[] infos = new Syntax[v.size()];
        infos = (Syntax[]) v.toArray(infos);
        DataInfo dataInfo = new DataInfo();
        dataInfo.setData(infos);
        dataInfo.addQuery(query);
        return dataInfo;
    }

    /**
     * Prepares and returns an array of Syntax as DataInfo selected by the client name.
     * 
     * @param name
     * @return
     * @throws SQLException
     */
    public DataInfo getSyntaxesByClient(String name) throws SQLException {

        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + TABLE_NAME + ".os = (SELECT os FROM clients WHERE name='" + quoteValue(name) + "')";
        Vector<Syntax> v = retrieve(query);
        Syntax[] infos = new Syntax[v.size()];
        infos = (Syntax[]) v.toArray(infos);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Prepares and returns an Integer representing the count of VSS syntaxes for the specified
     * client as DataInfo.
     * 
     * @param name
     * @return
     * @throws SQLException
     */
    public DataInfo isVSSConformByClientName(String name) throws SQLException {

        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT count(*) FROM " +
                "oper_systems, " +
                "clients, " +
                TABLE_NAME + " WHERE " +
                "clients.os=" +
                "oper_systems.os AND " +
                "name='" + quoteValue(name) + "' AND " +
                "oper_systems.os = " +
                TABLE_NAME + ".os AND " +
                TABLE_NAME + ".syntax = 'vss'";

        ResultSet rs = null;
        int count = 0;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            if (rs.next()) {
                count = rs.getInt(1);
            }
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in OperSystemsHandler.retrieveCount: " + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(new Integer(count));
        return dataInfo;
    }
}
