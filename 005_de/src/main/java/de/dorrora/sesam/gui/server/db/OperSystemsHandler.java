package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * <p>
 * Title: OperSystemsHandler
 * </p>
 * <p>
 * Description: Reads and writes data to the data base for the table
 * 'oper_systems'
 * </p>
 * 
 */
public class OperSystemsHandler {
    private SesamLogger sesamLogger = SesamLogger.getInstance();

    private static final String TABLE_NAME = "oper_systems";

    /**
     * Returns the operating systems information from the database.
     * 
     * If the query fails, the error is logged and an SQLQueryException is
     * thrown.
     * 
     * @param query
     *            string that contains the query
     * @return Vector that contains OperSystem-objects, which contains the
     *         database-content from the query
     */
    public Vector retrieve(String query, int traceLevel) throws SQLException {
    	Connection conn = ServersDB.getInstance().getConnection(false);
    	Statement st = ServersDB.getInstance().createStatement(conn, false);
        Vector v = new Vector();
        ResultSet rs = null;

        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);

            while (rs.next()) {
                OperSystem info = new OperSystem();

                info.setOs(rs.getString("os"));
                info.setPlatform(rs.getString("platform"));
                info.setOriginalOs(info.getOs());
                v.add(info);
            }
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in OperSystemsHandler.retrieve: "
                            + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }

        return v;
    }

    /**
     * Deletes, inserts or updates the operating systems information according
     * to the state of each object.
     * 
     * @param infos
     *            objects (operating systems information) to save
     * @return success true if all information could be saved; false
     *         otherwise
     */
    public DataInfo saveSchedules(SesamTable[] infos) throws SQLException {
        boolean allSuccessful = true;
        DataInfo result = new DataInfo(true);

        for (int i = 0; i < infos.length; i++) {
            OperSystem info = (OperSystem) infos[i];
            DataInfo success = new DataInfo();

            if (info.isDelete()) {
                success = doDelete(info);
                result.addQuery(success.getQuery());
            } else if (info.isInsert()) {
                success = doInsert(info);
                result.addQuery(success.getQuery());
            } else if (info.isUpdate()) {
                success = doUpdate(info);
                result.addQuery(success.getQuery());
            }

            if (!success.getFlag())
                allSuccessful = false;
        }
        result.setFlag(allSuccessful);
        return result;
    }

    /**
     * Deleting is not supported; always returns an unsuccessful result.
     * 
     * @param info
     *            object with operating systems information
     * @return unsuccessful result with an empty query
     */
    public DataInfo doDelete(SesamTable info) throws SQLException {
        return new DataInfo(false, new String());
    }

    /**
     * Inserting is not supported; always returns an unsuccessful result.
     * 
     * @param info
     *            object with operating systems information
     * @return unsuccessful result with an empty query
     */
    public DataInfo doInsert(SesamTable info) throws SQLException {
        return new DataInfo(false, new String());
    }

    /**
     * Updating is not supported; always returns an unsuccessful result.
     * 
     * @param info
     *            object with operating systems information
     * @return unsuccessful result with an empty query
     */
    public DataInfo doUpdate(SesamTable info) throws SQLException {
        return new DataInfo(false, new String());
    }

    /**
     * Returns the number of operating systems with <code>os</code> in the
     * database.
     * 
     * @param os
     *            name of the operating system
     * @return integer result of the query
     */
    public DataInfo retrieveCount(String os) throws SQLException {
    	Connection conn = ServersDB.getInstance().getConnection(false);
    	Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE os =" + quote(os);
        ResultSet rs = null;
        int count = 0;

        try {

            rs = ServersDB.getInstance().executeQuery(st, query, false);

            if (rs.next())
                count = rs.getInt(1);
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in OperSystemsHandler.retrieveCount: "
                            + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }

        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(new Integer(count));
        return dataInfo;
    }

    /**
     * Returns an array of strings that contains the os of
     * <code>oper_systems</code>.
     * 
     * @return String array with operating system names
     */
    public DataInfo getOsFromOperSystems() throws SQLException {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM ").append(TABLE_NAME);
        sb.append(" ORDER BY ").append("platform,");
        sb.append(" os");
        String query = sb.toString();
        int traceLevel = 2;
        Vector v = retrieve(query, traceLevel);
        OperSystem[] operSystems = (OperSystem[]) (OperSystem[]) v
                .toArray(new OperSystem[v.size()]);
        Vector vv = new Vector();
        for (int i = 0; i < operSystems.length; i++) {
            OperSystem operSystem = (OperSystem) operSystems[i];
            vv.add(operSystem.getOs());
        }
        String[] infos = (String[]) vv.toArray(new String[vv.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Returns the client's platform for <code>name</code>.
     * 
     * @param name
     *            name of the client
     * @return the platform of the client
     */
    public DataInfo getPlatformByClientName(String name) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT platform FROM " + TABLE_NAME + ", clients WHERE clients.os=" + TABLE_NAME
                + ".os AND name=" + quote(name);
        String info = null;
        ResultSet rs = null;
        int traceLevel = 2;

        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);

            if (rs.next())
                info = rs.getString(1);
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in OperSystemsHandler.getPlatformByClientName: "
                            + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(info);
        return dataInfo;
    }

    /**
     * Returns the client's platform for <code>client_id</code>.
     * 
     * @param clientId
     *            ID of the client
     * @return the platform of the client
     */
    public DataInfo getPlatformByClientId(String clientId) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT platform FROM " + TABLE_NAME + ", clients WHERE clients.os=" + TABLE_NAME
                + ".os AND client_id=" + quote(clientId);
        String info = null;
        ResultSet rs = null;
        int traceLevel = 2;

        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);

            if (rs.next())
                info = rs.getString(1);
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in OperSystemsHandler.getPlatformByClientId: "
                            + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(info);
        return dataInfo;
    }

    /**
     * Returns an array of strings that contains all operating systems of
     * <code>oper_systems</code>.
     * 
     * @param platform
     *            platform of the operating systems
     * @return String array with operating system names
     */
    public DataInfo getOsFromOperSystemsByPlatform(String platform)
            throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT DISTINCT os FROM " + TABLE_NAME + " WHERE platform = " + quote(platform);
        Vector v = new Vector();
        int traceLevel = 2;
        ResultSet rs = null;

        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);

            while (rs.next())
                v.add(rs.getString(1));
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in OperSystemsHandler.getOsFromOperSystemsByPlatform: "
                            + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }

        String[] infos = (String[]) v.toArray(new String[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Returns the platform of the operating system for <code>client_id</code>.
     * 
     * @param clientId
     *            ID of the client
     * @return platform for the clientId
     */
    public DataInfo getOperSystemByClientId(String clientId)
            throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT platform FROM " + TABLE_NAME + " WHERE os=(SELECT os FROM clients WHERE client_id="
                + quote(clientId) + ")";
        String result = null;
        int traceLevel = 2;
        ResultSet rs = null;

        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);

            if (rs.next())
                result = rs.getString(1);
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in OperSystemsHandler.getOperSystemByClientId: "
                            + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(result);
        return dataInfo;
    }

    /**
     * Returns operating system-platform and sbcVersion for client_id
     * 
     * @param clientId
     *            id of the client
     * @return Array with operating system-platform and sbcVersion for the
     *         clientId.
     */
    public DataInfo getOperSystemAndSbcVersionByClientId(String clientId)
            throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT platform, sbc_version FROM clients, " + TABLE_NAME + " WHERE client_id = "
                + quote(clientId) + " AND clients.os=" + TABLE_NAME + ".os";
        String info[] = new String[2];
        info[0] = "";
        info[1] = "";
        int traceLevel = 2;
        ResultSet rs = null;

        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);

            if (rs.next()) {
                String platform = rs.getString(1);
                String sbcVersion = rs.getString(2);
                info[0] = platform;
                info[1] = sbcVersion;
            }
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in OperSystemsHandler.getOperSystemAndSbcVersionByClientId: "
                            + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(info);
        return dataInfo;
    }

    /**
     * Returns an operating system for <code>clientName</code>.
     * 
     * @param clientName
     *            name of the client
     * @return the operating system for the clientName, or null if none found
     */
    public DataInfo getOperSystemByClientName(String clientName)
            throws SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE os=(SELECT os FROM clients WHERE name="
                + quote(clientName) + ")";
        int traceLevel = 2;
        Vector v = retrieve(query, traceLevel);
        OperSystem info = new OperSystem();

        try {
            info = (OperSystem) v.firstElement();
        } catch (NoSuchElementException e) {
            info = null;
        }

        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(info);
        return dataInfo;
    }

    /**
     * Returns the value by given <code>query</code>.
     * 
     * @param query
     *            complete query string
     * @return Value of the given query
     */
    private String getStringValue(String query) throws SQLException {
    	Connection conn = ServersDB.getInstance().getConnection(false);
    	Statement st = ServersDB.getInstance().createStatement(conn, false);
        String result = null;
        ResultSet rs = null;

        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);

            if (rs.next())
                result = rs.getString(1);
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in ClientsHandler.getStringValue: "
                            + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        return result;
    }

    /**
     * Returns the platform for the given operating system
     * 
     * @param os
     *            operating system
     * @return the platform from the oper_systems for this os
     */
    public DataInfo getPlatformFromOperSystems(String os) throws SQLException {
        String query = "SELECT platform FROM " + TABLE_NAME + " WHERE os="
                + quote(os);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(getStringValue(query));
        return dataInfo;
    }

    /**
     * Returns the value as an SQL string literal.
     * 
     * @param value
     *            value to quote
     * @return quoted value with doubled single quotes
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
