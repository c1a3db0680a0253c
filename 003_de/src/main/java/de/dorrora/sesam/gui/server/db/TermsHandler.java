package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class TermsHandler {
    
    private SesamLogger sesamLogger = SesamLogger.getInstance();
    
    /**
     * Contains the DB-connection
     */
    private ServersDBConnection dbConnection;
    
    private final static String TABLE_NAME = "terms";
    
    private static String quote(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    private Vector retrieve(String query) throws SQLException {
        Vector v = new Vector();
        Statement st = getDbConnection().getConnectionStatement();
        
        try {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            ResultSet rs = st.executeQuery(query);

            while (rs.next()) {
                Term info = new Term();
                info.setId(rs.getString("id"));
                info.setType(rs.getString("type"));
                info.setSchedule(rs.getString("schedule"));
                info.setNextExec(rs.getString("next_exec"));
                info.setNextEnd(rs.getString("next_end"));
                info.setOriginalId(info.getId());
                v.add(info);
            }
            rs.close();
            st.close();
            getDbConnection().close();
            
            return v;
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in TermsHandler.retrieve: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Store terms in database, deleting, inserting or updating each according to its flags.
     *
     * @param infos Array of {@link Term} informations to store.
     * @return Boolean success if all updates ran successful.
     * @throws SQLException on problems to execute updates.
     */
    public Boolean storeTerms(Term [] infos) throws SQLException {
        boolean allSuccessful = true;
        for (int i = 0 ; i < infos.length ; i++) {
            Term info = infos[i];
            boolean success = true;

            if (info.isDelete()) {
                success = doDelete(info);
            } else if (info.isInsert()) {
                success = doInsert(info);
            } else if (info.isUpdate()) {
                success = doUpdate(info);
            }

            if (!success) {
                allSuccessful = false;
            }
        }
        return new Boolean(allSuccessful);
    }

    /**
     * Execute a delete statement on database for the row described in info.
     *
     * @param info Information about the row to delete.
     * @return true if statement ran successful.
     * @throws SQLException on DB failure.
     */
    private boolean doDelete(Term info) throws SQLException {
        TermsRow row = new TermsRow(getDbConnection());
        row.addWhereCondition("id", info.getId());        
        boolean success = row.deleteRow();
        return success;
    }

    /**
     * Execute an insert statement on database for the row described in info.
     *
     * @param info Information about the row to insert.
     * @return true if statement ran successful.
     * @throws SQLException on DB failure.
     */
    private boolean doInsert(Term info) throws SQLException {
        TermsRow row = new TermsRow(getDbConnection());
        row.setInfo(info);
        row.addWhereCondition("id", info.getId());
        if (row.getRowCount()==0) {
            return row.insertInfo();
        }
        return false;
    }

    /**
     * Execute an update statement on database for the row described in info.
     *
     * @param info Information about the row to update.
     * @return true if statement ran successful.
     * @throws SQLException on DB failure.
     */
    private boolean doUpdate(Term info) throws SQLException {
        TermsRow row = new TermsRow(getDbConnection());
        row.setInfo(info);
        return row.updateInfo();
    }
    
    public Integer retrieveTermsCount(String object) {
        String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE object='" + quote(object) + "'";
        Statement st = getDbConnection().getConnectionStatement();
        
        int count = 0;
        try {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            ResultSet rs = st.executeQuery(query);
            if (rs.next()) {
                count = rs.getInt(1);
            }
            rs.close();
            st.close();
            getDbConnection().close();
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in TermsHandler.retrieveTermsCount: " + ex.getMessage());
        }
        return new Integer(count);
    }
    
    public Term getTermBySchedule(String schedule) throws SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE schedule='" + schedule + "' ORDER BY schedule";
        Vector v = retrieve(query);
        Term info = new Term();
        try {
            info = (Term)v.firstElement();
            return info;
        } catch ( NoSuchElementException e ) {
            return null;
        }
    }
    
    public Term getTerm(String id) throws SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='" + quote(id) + "'";
        Vector v = retrieve(query);
        Term info = new Term();
        try {
            info = (Term)v.firstElement();
            return info;
        } catch ( NoSuchElementException e ) {
            return null;
        }
    }
    
    /**
     * Store one term in database.
     *
     * @param term Term to be stored.
     * @throws SQLException on DB failure.
     */
    public Boolean storeTerm(Term term) throws SQLException {
        Term [] infos = {term};
        Boolean retVal = storeTerms(infos);
        return retVal;
    }

    /**
     * Store updates on executions time.
     *
     * @param nextExec New time of next execution.
     * @param nextEnd New time of next end.
     * @param schedule Term schedule to identify affected execution(s).
     * @return Boolean if update ran successful.
     * @throws SQLException on DB failure.
     */
    public Boolean updateTermsExec(String nextExec, String nextEnd, String schedule) throws SQLException {
        TermsRow row = new TermsRow(getDbConnection());
        String sql = "UPDATE terms SET next_exec='" + nextExec +"'" + ", next_end='" + nextEnd + "'" + " WHERE schedule='" + schedule + "'";
        return new Boolean(row.doExecute(sql));
    }
    
    /**
     * Update next execution, next end and schedule of one term in database.
     *
     * @param term Term to be updated.
     * @throws SQLException on DB failure.
     */
    public Boolean updateTerm(Term term) throws SQLException {
        TermsRow row = new TermsRow(getDbConnection());
        String sql = "UPDATE terms SET next_exec='" + quote(term.getNextExec()) +"'" + ", next_end='" + quote(term.getNextEnd()) + "'"
                   + ", schedule='" + quote(term.getSchedule()) + "'" + " WHERE id='" + quote(term.getId()) + "'";
        return new Boolean(row.doExecute(sql));
    }
    
    public int getMaxIdFromTerms() {
        String sql = "SELECT max(id) FROM terms";
        int result = 0;
        Statement st = getDbConnection().getConnectionStatement();
        
        try {
            sesamLogger.info("DB SQL Executing: '" + sql + "'");
            ResultSet rs = st.executeQuery(sql);
            if (rs.next()) {
                result = rs.getInt(1);
            }
            
            rs.close();
            st.close();
            getDbConnection().close();
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in TermsHandler.getMaxIdFromTerms: " + ex.getMessage());
        }
        
        return result;
    }
    
    /**
     * Getter for property dbConnection.
     * @return Value of property dbConnection.
     */
    public ServersDBConnection getDbConnection() {
        if (dbConnection == null || dbConnection.isClosed() ) {
            try {
                dbConnection = new ServersDBConnection();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dbConnection;
    }
    
    /**
     * Setter for property dbConnection.
     * @param dbConnection New value of property dbConnection.
     */
    public void setDbConnection(ServersDBConnection dbConnection) {
        this.dbConnection = dbConnection;
    }
    
    public String getNextExecFromTermsById(String id) throws SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='" + id + "'";
        Vector v = retrieve(query);
        Term info = new Term();
        try {
            info = (Term)v.firstElement();
        } catch ( NoSuchElementException e ) {
            return null;
        }
        return info.getNextExec();
    }
    
    /**
     * Get out of terms' table information about terms joined with the given event type table
     * for the given next execution time.
     *
     * @param tableName Name of the event type table.
     * @param nextExec Time of next execution to search out terms.
     * @return Vector of String arrays containing priority, object, schedule and id of event terms.
     * @throws SQLException on DB failures.
     */
    public Vector getEventTerms(String tableName, String nextExec) throws SQLException {
        if (!tableName.matches("\\w+")) {
            throw new SQLException("Invalid table name: " + tableName);
        }
        String query = " SELECT priority, object, terms.schedule, terms.id FROM terms," +
                tableName + " WHERE terms.id = " + tableName + ".id " +
                " AND terms.next_exec='" + quote(nextExec) + "'";
        
        Vector infos = new Vector();
        Statement st = getDbConnection().getConnectionStatement();
        
        try {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            ResultSet rs = st.executeQuery(query);

            while (rs.next()) {

                String priority = rs.getString(1);
                String object = rs.getString(2);
                String schedule = rs.getString(3);
                String id = rs.getString(4);
                String [] model = new String [4];
                model[0] = priority;
                model[1] = object;
                model[2] = schedule;
                model[3] = id;
                infos.add(model);
            }
            rs.close();
            st.close();
            getDbConnection().close();

            return infos;
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in TermsHandler.getEventTerms: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Add a new term in database.
     *
     * @param term The term to be inserted in term table.
     * @return boolean if new terms could be inserted.
     * @throws SQLException on DB failure.
     */
    public boolean insertTerm(Term term) throws SQLException {
        term.setInsert(true);
        return storeTerm(term);
    }
    
    /**
     * Currently removes nothing and always reports success.
     *
     * @param termId Term id of term to delete for.
     * @return always true.
     */
    public boolean removeTerm(String termId) {
        new TaskEventsHandler();
        return true;
    }
}
