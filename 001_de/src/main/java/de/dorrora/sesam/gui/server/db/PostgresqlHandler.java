/*
 * Reads PostgreSQL's standard_conforming_strings setting through the shared ServersDB connection
 * and reports whether it is switched on. retrieve runs the query and returns the single text value
 * it yields, together with the query text, in a DataInfo. getStandardConformingStringsBehaviour
 * then adds a boolean flag to that same DataInfo.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class PostgresqlHandler {
    private SesamLogger sesamLogger = SesamLogger.getInstance();

    /**
     * Returns the first column of the first row as a string, or null when the query returns no
     * rows. Result set, statement and connection are closed in finally whether or not the query
     * fails. An SQLException is logged and rethrown unchanged.
     */
    private DataInfo retrieve(final String query) throws SQLException {
        final Connection conn = ServersDB.getInstance().getConnection(false);
        final Statement st = ServersDB.getInstance().createStatement(conn, false);
        
        // retrieve data
        String info = null;
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            
            if (rs.next()) {
                info = rs.getString(1);
            }
        } catch (SQLException ex) {
            this.sesamLogger.warn("DB SQL Exception in PostgresqlHandler.retrieve: " + ex.getMessage());
            throw ex;
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }

        final DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(info);
        return dataInfo;
    }

    public DataInfo getStandardConformingStringsBehaviour() throws SQLException {
        final String query = "select current_setting('standard_conforming_strings')";
        
        final DataInfo dataInfo = retrieve(query.toString());
        // Only the exact lowercase text "on" gives true, so "off" or a null value from an empty
        // result both give false.
        final boolean flag = "on".equals(dataInfo.getData());
        dataInfo.setFlag(flag);
        return dataInfo;
    }
}
