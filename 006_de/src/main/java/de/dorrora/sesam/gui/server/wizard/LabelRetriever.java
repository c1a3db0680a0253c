package de.dorrora.sesam.gui.server.wizard;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class LabelRetriever {
    
    private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);
    
    /**
     * Database connection, accessed through getServersDB().
     */
    ServersDB dbConnection;

    /**
     * @return Returns the dbConnection.
     */
    private ServersDB getServersDB() {
        return dbConnection;
    }

    /**
     * @param dbConnection
     *            The dbConnection to set.
     */
    private void setDbConnection(ServersDB dbConnection) {
        this.dbConnection = dbConnection;
    }

    public LabelRetriever() {
    }

    /**
     * Method to get the required labels through the fdiType of the saveset
     * 
     * @param saveset
     *            The saveset ID
     * @param fdiType
     *            The fdiType of the saveset ID
     * @param task
     *            The task name
     * @return DataInfo, or null if the fdiType is not C, F, D or I
     */
    public DataInfo getLabels(String saveset, String fdiType, String task) throws SQLException {
        DataInfo v = null;

        // A null fdiType throws NullPointerException and an empty one throws
        // StringIndexOutOfBoundsException. Only the first character is tested, and C is handled
        // exactly like F. Any other letter returns null.
        if (fdiType.charAt(0) == 'C') {
            v = getLabelsForFull(saveset);
        }
        if (fdiType.charAt(0) == 'F') {
            v = getLabelsForFull(saveset);
        }
        if (fdiType.charAt(0) == 'D') {
            v = getLabelsForDiff(saveset, task);
        }
        if (fdiType.charAt(0) == 'I') {
            v = getLabelsForInc(saveset, task);
        }
        return v;
    }

    /**
     * 1. Method to get the required Labels for a Full.<br>
     * 2. Method to get the required Labels for a Synthetic Full.
     * 
     * @param saveset
     *            The saveset ID
     * @return DataInfo whose data is null if no labels were found
     * @throws SQLException
     */
    private DataInfo getLabelsForFull(String saveset) throws SQLException {
        Vector<String> v = new Vector<String>();
        String query = queryLabelsToDiffSaveset(saveset);
        Vector<String> result = getResult(query);

        // Unlike the differential and incremental paths, an empty result sets the data to null
        // rather than to an empty vector.
        if (result.isEmpty()) {
            v = null;
        } else {
            String aFull;
            for (int i = 0; i < result.size(); i++) {
                aFull = result.elementAt(i);
                // Drops duplicate labels and keeps each one at its first position.
                if (!v.contains(aFull)) {
                    v.add(aFull);
                }
            }
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(v);
        return dataInfo;
    }

    /**
     * Method to get the required Labels for a differential backup.
     * 
     * @param saveset
     *            The saveset ID
     * @param task
     *            The task Name
     * @return DataInfo, possibly without data
     */
    private DataInfo getLabelsForDiff(String saveset, String task) throws SQLException {
        Vector<String> v = new Vector<String>();
        String query, lastFull, aDiff, s, sbcStart;
        Vector<String> result;


        query = querySbcStart(saveset);
        result = getResult(query);
        
        // prepare return value
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);

        // If the saveset has no results row, setData is never called on the returned DataInfo.
        if (result.isEmpty()) {
            return dataInfo;
        }
        sbcStart = result.elementAt(0);
        // return value is not empty, so get the label of the previous FULL
        query = queryLabelsPreviousFull(task, sbcStart);
        // This query selects label and sbc_start, but getResult reads only the first column, so
        // only labels are collected.
        dataInfo.addQuery(query);
        result = getResult(query);
        if (!result.isEmpty()) {
            // copy the result into v
            for (int i = 0; i < result.size(); i++) {
                lastFull = result.elementAt(i);
                v.add(lastFull);
            }
        }
        
        // labels of the differential saveset itself
        query = queryLabelsToDiffSaveset(saveset);
        dataInfo.addQuery(query);
        result = getResult(query);
        if (!result.isEmpty()) {
            for (int i = 0; i < result.size(); i++) {
                aDiff = result.elementAt(i);
                v.add(aDiff);
            }
        }

        // Labels of the previous Full come before those of the differential itself. Duplicates are
        // dropped and the first position is kept.
        Vector<String> vv = new Vector<String>();
        for (int i = 0; i < v.size(); i++) {
            s = v.elementAt(i);
            if (!vv.contains(s)) {
                vv.add(s);
            }
        }
        dataInfo.setData(vv);
        return dataInfo;
    }

    /**
     * Method to get the required Labels for an incremental backup.
     */
    private DataInfo getLabelsForInc(String saveset, String task) throws SQLException {
        String method = "getLabelsForInc";
        log.debug(method, "LabelRetriever.getLabelsForInc(" + saveset + ", " + task + ")");
        
        DataInfo dataInfo = new DataInfo();
        
        Vector<String> v = new Vector<String>();
        Vector<String> vv;
        String query1, query2, query3, query4, query5, query6;
        Vector<String> result1, result2, result3, result4, result5, result6;

        String sbcStartIncr = "";
        String sbcStartFull = "";
        String sbcStartDiff = "";

        query1 = querySbcStart(saveset);
        result1 = getResult(query1);
        log.debug(method, "  result1='"+result1.toString()+"'");

        
        dataInfo.addQuery(query1);

        // Each query is added to dataInfo before the early return, so the DataInfo lists every
        // query that was run.
        if (result1.isEmpty()) { // saveset not found in results
            dataInfo.setData(v);
            return dataInfo; // so v remains empty
        }
        sbcStartIncr = result1.elementAt(0);
        query2 = querySbcStartMaxFull(task, sbcStartIncr);
        result2 = getResult(query2);
        log.debug(method, "  result2='"+result2.toString()+"'");

        dataInfo.addQuery(query2);

        // The result of a MAX query is a single row even when no Full matches, so that case
        // reaches the next step with a null sbcStartFull.
        if (result2.isEmpty()) { // no previous Full found
            dataInfo.setData(v);
            return dataInfo; // so v remains empty
        }
        sbcStartFull = result2.elementAt(0);
        query3 = queryLabelsFull(task, sbcStartFull);
        result3 = getResult(query3);
        log.debug(method, "  result3='"+result3.toString()+"'");

        dataInfo.addQuery(query3);

        if (!result3.isEmpty()) {
            String s;
            for (int i = 0; i < result3.size(); i++) {
                s = result3.elementAt(i);
                v.add(s);
            }
        }

        // Only differential backups between the Full and the incremental count. The newest of them
        // becomes the base for query5 and query6.
        query4 = querySbcStartMaxDiff(task, sbcStartFull, sbcStartIncr);
        result4 = getResult(query4);
        log.debug(method, "  result4='"+result4.toString()+"'");

        dataInfo.addQuery(query4);

        if (result4.isEmpty()) { // no differential backup, start from the Full
            sbcStartDiff = sbcStartFull;
        } else {
            sbcStartDiff = result4.elementAt(0);
            // MAX without GROUP BY returns one row even when no differential backup matches, and
            // that row holds SQL NULL, so the vector is not empty but its element is null; falling
            // back to the Full's sbc_start keeps query5 and query6 anchored.
            if (sbcStartDiff == null) {
                sbcStartDiff = sbcStartFull;
            }
        }

        query5 = queryLabelsDiff(task, sbcStartDiff);
        result5 = getResult(query5);
        log.debug(method, "  result5='"+result5.toString()+"'");

        dataInfo.addQuery(query5);

        if (!result5.isEmpty()) {
            String s;
            for (int i = 0; i < result5.size(); i++) {
                s = result5.elementAt(i);
                v.add(s);
            }
        }

        // BETWEEN includes both ends, so this covers the incremental saveset itself (its sbc_start
        // equals sbcStartIncr) as well as every incremental since the base sbcStartDiff.
        query6 = queryLabelsFollowingIncr(task, sbcStartDiff, sbcStartIncr);
        result6 = getResult(query6);
        log.debug(method, "  result6='"+result6.toString()+"'");

        dataInfo.addQuery(query6);

        if (!result6.isEmpty()) {
            String s;
            for (int i = 0; i < result6.size(); i++) {
                s = result6.elementAt(i);
                v.add(s);
            }
        }

        // Output order is Full labels, then the differential's labels, then the incremental
        // labels, with later duplicates removed.
        vv = new Vector<String>();
        String s;
        for (int i = 0; i < v.size(); i++) { // remove duplicate labels
            s = v.elementAt(i);
            if (!vv.contains(s)) {
                vv.add(s);
            }
        }

        dataInfo.setData(vv);
        log.debug(method, "  vv='"+vv.toString()+"'");
        return dataInfo;
    }

    /**
     * Method to execute the query and get the values of the first column of the ResultSet.
     *                                          
     * @param query
     * @return Vector 
     */
    private Vector<String> getResult(String query) throws SQLException {
        return getResult(query,1);
    }
    
    private Vector<String> getResult(String query, int cols) throws SQLException {
        String method = "getResult";
        Connection conn = de.dorrora.sesam.gui.server.ServersDB.getInstance().getConnection(false);
        Statement st = de.dorrora.sesam.gui.server.ServersDB.getInstance().createStatement(conn, false);
        
        Vector<String> v = new Vector<String>();
        ResultSet rs = null;
        try {
            log.info(method, "DB SQL Executing: '" + query + "'");

            rs = ServersDB.getInstance().executeQuery(st, query, false);
            String s = null;
            while (rs.next()) {
                // Values are flattened row by row. With cols=2 and two rows the vector holds r1c1,
                // r1c2, r2c1, r2c2. getString yields null for SQL NULL.
                for (int i=1; i<=cols; i++) {
                    s = rs.getString(i);
                    v.add(s);
                }
            }
        } catch (SQLException ex) {
            // SQL errors from the query are logged and swallowed, so callers get an empty or
            // partly filled vector instead of an exception. Only failures while getting the
            // connection or statement propagate.
            log.warn(method, LogGroup.ERROR, "DB SQL Exception in LabelRetriever.getResult: "+ ex.getMessage());
         } finally {
            // Runs on every path, including when executeQuery failed and rs is still null.
            de.dorrora.sesam.gui.server.ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }

        return v;
    }

    /**
     * Doubles single quotes so a value can be placed inside an SQL string literal.
     */
    private static String escape(String value) {
        // Example: O'Brien becomes O''Brien. A null stays null, and StringBuffer.append then
        // writes the text null into the query.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * query statement: get the SbcStart for one saveset.
     * 
     * @param saveset
     * @return
     */
    private String querySbcStart(String saveset) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT sbc_start FROM results WHERE saveset='"); 
        sb.append(escape(saveset));
        sb.append("'");
        return sb.toString();
    }

    /**
     * query statement: for query2 - get the maxima SbcStart from Full UNDER an explicit SbcStart 
     * (explicit from querySbcStart(saveset))
     * 
     * @param task
     * @param sbcStart
     * @return
     */
    private String querySbcStartMaxFull(String task, String sbcStart) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT MAX(sbc_start)  FROM results WHERE fdi_type='F' AND task='");
        sb.append(escape(task));
        sb.append("' AND sbc_start<'");
        sb.append(escape(sbcStart));
        // Only rows whose state is '0' or '1' are considered. The same filter appears in
        // querySbcStartMaxDiff and queryLabelsPreviousFull.
        sb.append("' AND state IN ('0','1')");
        return sb.toString();
    }

    /**
     * query statement: for query4 - get the SBC_START from a newer differential backup.
     * 
     * @param task
     * @param from
     * @param to
     * @return
     */
    private String querySbcStartMaxDiff(String task, String from, String to) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT MAX(sbc_start) FROM results WHERE fdi_type='D' AND task='");
        sb.append(escape(task));
        // BETWEEN includes both ends, so a differential with the same sbc_start as the Full or the
        // incremental also matches.
        sb.append("' AND sbc_start between '");
        sb.append(escape(from));
        sb.append("' AND '");
        sb.append(escape(to));
        sb.append("' AND state IN ('0','1')");
        return sb.toString();
    }
    
    /**
     * query statement: labels of the latest successful Full of the task
     * before the given SbcStart.
     * 
     * @param task
     * @param sbcStart
     * @return
     */
    private String queryLabelsPreviousFull(String task, String sbcStart) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT result_lbls.label, results.sbc_start FROM results,result_lbls");
        sb.append(" WHERE results.saveset=result_lbls.saveset AND task='");
        sb.append(escape(task));
        // The subquery picks the newest qualifying Full before sbcStart. The outer query then
        // returns the labels of every Full of the task with that sbc_start.
        sb.append("' AND fdi_type='F' AND sbc_start=");
        sb.append("(SELECT MAX(sbc_start) FROM results WHERE fdi_type='F'");
        sb.append("AND task='");
        sb.append(escape(task));
        sb.append("' AND sbc_start<'");
        sb.append(escape(sbcStart));
        sb.append("' AND state IN ('0','1'))");
       return sb.toString();
    }

    /**
     * query statement: labels of the Full of the task with the given SbcStart.
     * 
     * @param task
     * @param sbcStart
     * @return
     */
    private String queryLabelsFull(String task, String sbcStart) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT result_lbls.label FROM results,result_lbls WHERE results.saveset=result_lbls.saveset AND task='");
        sb.append(escape(task));
        sb.append("' AND fdi_type='F' AND sbc_start='");
        sb.append(escape(sbcStart));
        sb.append("'");
        return sb.toString();
    }

    /**
     * query statement: labels of the differential backup of the task with the
     * given SbcStart.
     * 
     * @param task
     * @param sbcStart
     * @return
     */
    private String queryLabelsDiff(String task, String sbcStart) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT result_lbls.label FROM results,result_lbls WHERE results.saveset=result_lbls.saveset AND task='");
        sb.append(escape(task));
        sb.append("' AND fdi_type='D' AND sbc_start='");
        sb.append(escape(sbcStart));
        sb.append("'");
        return sb.toString();
    }

    /**
     * SELECT result_lbls.label FROM result_lbls WHERE
     * result_lbls.saveset='20050207190002'
     * 
     * @param saveset
     * @return
     */
    private String queryLabelsToDiffSaveset(String saveset) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT result_lbls.label FROM result_lbls WHERE result_lbls.saveset='");
        sb.append(escape(saveset));
        sb.append("'");
        return sb.toString();
    }

    /**
     * query statement: query6 - labels of the incremental backups of the task
     * with an SbcStart between from (SbcStart of the differential backup or
     * Full) and to (SbcStart of the incremental saveset).
     */
    private String queryLabelsFollowingIncr(String task, String from, String to) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT result_lbls.label FROM results,result_lbls WHERE results.saveset=result_lbls.saveset AND task='");
        sb.append(escape(task));
        sb.append("' AND fdi_type='I' AND sbc_start BETWEEN '");
        sb.append(escape(from));
        sb.append("' AND '");
        sb.append(escape(to));
        sb.append("'");
        return sb.toString();
    }

    /**
     * Only logs the generated SQL text for a manual syntax check. No database connection is
     * opened. The work runs on the Swing event thread through invokeLater.
     */
    public static void main(String[] args) {
        String method = "main";
        final ContextLogger log = new ContextLogger(LabelRetriever.class, SesamComponent.SWINGUI);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Fixed sample values, so the logged statements show where each parameter ends up.
                String saveset = "SF20091120090401";
                String task = "TEST_BACKUP";
                String sbcStart = "SBC_START";
                String from = "FROM";
                String to = "TO";

                LabelRetriever thisClass = new LabelRetriever();

                log.info(method, "Test lines for syntax check:");
                log.info(method, "sql \"" + thisClass.querySbcStart(saveset) + "\"");
                log.info(method, "sql \"" + thisClass.querySbcStartMaxFull(task, sbcStart) + "\"");
                log.info(method, "sql \"" + thisClass.querySbcStartMaxDiff(task, from, to) + "\"");
                log.info(method, "sql \"" + thisClass.queryLabelsPreviousFull(task, sbcStart) + "\"");
                log.info(method, "sql \"" + thisClass.queryLabelsFull(task, sbcStart) + "\"");
                log.info(method, "sql \"" + thisClass.queryLabelsDiff(task, sbcStart) + "\"");
                log.info(method, "sql \"" + thisClass.queryLabelsToDiffSaveset(saveset) + "\"");
                log.info(method, "sql \"" + thisClass.queryLabelsFollowingIncr(task, from, to) + "\"");
                log.info(method, "Please grep the generated lines an put it on to a console window. ");
            }
        });
    }
}
