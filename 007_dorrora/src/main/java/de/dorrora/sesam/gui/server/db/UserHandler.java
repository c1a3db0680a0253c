package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.User;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class UserHandler
{
    private SesamLogger			sesamLogger	= SesamLogger.getInstance();
    private ServersDBConnection	dbConnection;
    private static final String	TABLE_NAME	= "users";

    // Prefix of the stored credentials
    private static final String algorithm = "{MD5}";	

    /**
     * Deletion of User
     * @param info
     * @return
     */
    private DataInfo doDelete(User info) throws SQLException
    {
        UsersRow row = new UsersRow(getDbConnection());
        row.addWhereCondition("user_name", info.getUsername());
        DataInfo success = row.deleteRow(null);
        return success;
    }

    /**
     * Update of User. User must exist since the username is the key.
     * @param info
     * @return
     **/
    private DataInfo doUpdate(User info) throws SQLException
    {
        UsersRow row = new UsersRow(getDbConnection());
        row.setInfo(info);
        return row.updateInfo();
    }

    /**
     * Insert of User
     * @param info
     * @return
     */
    private DataInfo doInsert(User info) throws SQLException
    {
        UsersRow row = new UsersRow(getDbConnection());
        row.setInfo(info);
        
        //Find identical user for client and username
        row.addWhereCondition("user_name", info.getUsername());
        row.addWhereCondition("client", info.getClient());
        if (row.getRowCount() == 0)
        {
            return row.insertInfo();
        }
        else //User already exists
        {
            return new DataInfo(false, new String());
        }
    }

    private Vector retrieve(String query) throws SQLException
    {
        Vector v = new Vector();
        Statement st = getDbConnection().getConnectionStatement();

        ResultSet rs = null;
        try
        {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            rs = st.executeQuery(query.toString());

            try
            {
                while (rs.next())
                {
                    User info = new User();
                    info.setUsername(rs.getString("user_name"));
                    info.setCredential(rs.getString("credential"));
                    info.setClient(rs.getString("client"));
                    info.setActive(rs.getString("active"));
                    info.setPermission(rs.getString("permission"));
                    info.setAlias(rs.getString("alias"));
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
            sesamLogger.warn("DB SQL Exception in TaskGroupsHandler.retrieve: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        }
        finally
        {
            DBHandler.closeConnection(rs, st, dbConnection, query);
        }
        return v;
    }
    
    /**
     * Executes a query which returns Strings in one column and writes
     * the values into a String[] which is returned
     * @param query
     * @return String[] 
     * @throws SQLException
     */
    private String[] getStringValues(String query) throws SQLException
    {
        Statement st = getDbConnection().getConnectionStatement();
        Vector v = new Vector();
        try
        {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            ResultSet rs = st.executeQuery(query);

            while (rs.next())
            {
                v.add(rs.getString(1));
            }

            rs.close();
            st.close();
            
            getDbConnection().close();
        }

        catch (SQLException ex)
        {
            sesamLogger.warn("DB SQL Exception in TaskGroupsHandler.getStringValues: " + ex.getMessage());
            throw ex;
        }

        String[] infos = new String[v.size()];
        infos = (String[]) v.toArray(infos);
        return infos;
    }

    public ServersDBConnection getDbConnection()
    {
        if (dbConnection == null || dbConnection.isClosed())
        {
            try
            {
                dbConnection = new ServersDBConnection();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return dbConnection;
    }
    
    public DataInfo authoriseUser(String user, String pw) throws SQLException
    {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        query.append(" WHERE user_name = '" + escapeSql(user) + "'");
        Vector v = retrieve(query.toString());
        User info = new User();
        boolean result = false;
        try
        {
            info = (User) v.firstElement();
        }
        catch (NoSuchElementException e)
        {
            info = null;
            result = false;
        }
        
        if (info != null)
        {
            //Compare Passwords
            String password = info.getCredential();
            password = password.substring(algorithm.length());
            if (password.equals(pw))
            {
                result = true;
            }
        }
        
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setFlag(result);
        return dataInfo;
    }
    
    /**
     * Returns true if user with given name in request exists,
     * returns false if no user with the given name exists
     * @param user
     * @return
     * @throws SQLException
     */
    public DataInfo userAvailable(String user) throws SQLException
    {
        boolean result = false;
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        query.append(" WHERE user_name = '" + escapeSql(user) + "'");
        Vector v = retrieve(query.toString());
        User info = new User();
        
        try 
        {
            info = (User) v.firstElement(); 
            result = true;
        }
        catch (NoSuchElementException e)
        {
            result = false; 
        }
        
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setFlag(result);
        return dataInfo;
    }
    
    /**
     * Returns all users 
     * @return
     * @throws SQLException
     */
    public DataInfo getAllUser() throws SQLException
    {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);

        Vector v = retrieve(query.toString());
        User[] result = new User[v.size()];
        result = (User[]) v.toArray(result);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(result);
        return dataInfo;
    }

    /**
     * Returns all usernames 
     * @return
     * @throws SQLException
     */
    public DataInfo getAllUserNames() throws SQLException
    {
        
        StringBuffer query = new StringBuffer();
        query.append("SELECT user_name FROM ");
        query.append(TABLE_NAME);

        String[] user = getStringValues(query.toString());
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(user);
        return dataInfo;
    }
    
    /**
     * Returns all servernames
     * @return
     * @throws SQLException
     */
    public DataInfo getAllServerNames() throws SQLException
    {
        StringBuffer query = new StringBuffer();
        query.append("SELECT client FROM ");
        query.append(TABLE_NAME);

        String[] user = getStringValues(query.toString());
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(user);
        return dataInfo;
    }
    
    /**
     * Deletes the user with the given name from request
     * @param user
     * @return
     * @throws SQLException
     */
    public DataInfo deleteUser(String user) throws SQLException
    {
        User userdata = new User();
        userdata.setUsername(user);
        return doDelete(userdata);
    }
    
    /**
     * Updates the user to the data given in request
     * @param user
     * @return
     * @throws SQLException
     */
    public DataInfo updateUser(User user) throws SQLException
    {
        if (user.getOriginalUsername() == null) {
            user.setOriginalUsername(user.getUsername());
        }
        return doUpdate(user);
    }
    
    /**
     * Inserts the user with the data given in request, the user gets activated automatically
     * @param user
     * @return
     * @throws SQLException
     */
    public DataInfo insertUser(User user) throws SQLException
    {
        //Activates the user automatical
        user.setActive("1");
        return doInsert(user);
    }
    
    /**
     * Returns the maximum id of all users
     * @return
     * @throws SQLException
     */
    public DataInfo getMaxId() throws SQLException
    {
        String query =  "SELECT max(id) FROM "+TABLE_NAME;
        String[] result = getStringValues(query);
        String res="";
        if (result[0] == null) {
            res = "0";
        } else {
            res = result[0];
        }
        DataInfo info = new DataInfo();
        info.addQuery(query);
        info.setData(res);
        return info;
    }

    /**
     * Returns all entries in users with a specific username
     * 
     * @param name
     * @return
     * @throws SQLException
     */
    public DataInfo getUsersByName(String name) throws SQLException
    {
        String query = "SELECT * FROM "+TABLE_NAME+" WHERE user_name = '"+escapeSql(name)+"'";
        Vector v = retrieve(query);
        User[] result;
        if (v.isEmpty()) {
            result = null;
        } else {
            result = new User[v.size()];
            result = (User[]) v.toArray(result);
        }
        DataInfo info = new DataInfo();
        info.addQuery(query);
        info.setData(result);
        return info;
    }

    /**
     * Returns a user with a specific name and from a specific client
     * @param name
     * @param client
     * @return
     * @throws SQLException
     */
    public DataInfo getUsersByNameAndClient(String name, String client) throws SQLException
    {
        String query = "SELECT * FROM "+TABLE_NAME+" WHERE user_name = '"+escapeSql(name)+"' AND client = '"+escapeSql(client)+"'";
        Vector v = retrieve(query);
        User result;
        if (v.isEmpty()) {
            result = null;
        } else {
            result = (User) v.firstElement();
        }
        DataInfo info = new DataInfo();
        info.addQuery(query);
        info.setData(result);
        return info;
    }
    
    /**
     * Gets all users from a specific client
     * @param client
     * @return
     * @throws SQLException
     */
    public DataInfo getUsersByClient(String client) throws SQLException
    {
        String query = "SELECT * FROM "+TABLE_NAME+" WHERE client = '"+escapeSql(client)+"'";
        Vector v = retrieve(query);
        User[] result;
        if (v.isEmpty()) {
            result = null;
        } else {
            result = new User[v.size()];
            result = (User[]) v.toArray(result);
        }
        DataInfo info = new DataInfo();
        info.addQuery(query);
        info.setData(result);
        return info;
    }

    // Doubles single quotes so the value can be embedded in an SQL string literal
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }
}
