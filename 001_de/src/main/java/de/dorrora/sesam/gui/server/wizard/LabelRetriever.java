package de.dorrora.sesam.gui.server.wizard;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.SwingUtilities;

/** ToolsKit class for retriving labels from database.
 */
public class LabelRetriever {
      //~ Instance fields ----------------------------------------------------------------------------------------------
      private SesamLogger   sesamLogger = SesamLogger.getInstance();
      ServersDB             dbConnection;
      //~ Constructors -------------------------------------------------------------------------------------------------
      /** Standard nihil constructor
       *
       */
      public LabelRetriever() {

      }
      /** Constructor with given connection
       * @param dbConnection Database connection to read data from.
       */
      public LabelRetriever(final ServersDB dbConnection) {
            setDbConnection(dbConnection);
      }
      //~ Methods ------------------------------------------------------------------------------------------------------
      /** get database connection
       * @return ServersDB Database connection
       */
      private ServersDB getServersDB() {
            return dbConnection;
      }
      /** set database connection
       * @param dbConnection Database connection to read data from.
       */
      private void setDbConnection(final ServersDB dbConnection) {
            this.dbConnection = dbConnection;
      }
      /** Get all labels from database should be used  for label assistent.
       * @param saveset Saveset name
       * @param fdiType F,I,D,C
       * @param task Task name
       * @throws SQLException Any SQL execption
       * @return DataInfo Contains data vectore and all sql queries.
       */
      public DataInfo getLabels(final String saveset, final String fdiType, final String task) throws SQLException {
            DataInfo v = null;

            // 'C' takes the same path as a full backup: only the saveset's own labels.
            if(fdiType.charAt(0) == 'C') {
                  v = getLabelsForFull(saveset);
            }

            if(fdiType.charAt(0) == 'F') {
                  v = getLabelsForFull(saveset);
            }

            if(fdiType.charAt(0) == 'D') {
                  v = getLabelsForDiff(saveset, task);
            }

            if(fdiType.charAt(0) == 'I') {
                  v = getLabelsForInc(saveset, task);
            }

            return v;
      }
      /** Finds the labels for full backup.
       * Gets the label(s) only from the present saveset.
       * @param saveset Saveset name
       * @throws SQLException Any SQL exception
       * @return DataInfo Contains data and query; data is null if no label was found
       */
      private DataInfo getLabelsForFull(final String saveset) throws SQLException {
            String query = "";
            Vector<String> v = new Vector<>();
            // A full needs no earlier saveset, so no sbc_start lookup is done and only this
            // saveset's labels are read.
            query = queryLabelsToDiffSaveset(saveset);

            final Vector<String> result = getResult(query);

            // No labels gives null data here, while the diff and incremental paths give an empty
            // vector.
            if(result.isEmpty()) {
                  v = null;
            } else {    //scan hits if double use only one time.
                  String aFull;

                  // Keeps the first occurrence of each label, in query order.
                  for(int i = 0; i < result.size(); i++) {
                        aFull = result.elementAt(i);

                        if(!v.contains(aFull)) {
                              v.add(aFull);
                        }
                  }
            }

            final DataInfo dataInfo = new DataInfo();
            dataInfo.addQuery(query);
            dataInfo.setData(v);

            return dataInfo;
      }
      /** Get label for differential.
       * @param saveset Saveset name
       * @param task Task name
       * @throws SQLException Any SQL execption
       * @return DataInfo Contains data and query
       * Get Labels from newest previous FULL saveset of this task together with labels from present saveset.
       */
      private DataInfo getLabelsForDiff(final String saveset, final String task) throws SQLException {
            String query = "";
            String sbcStart = "";
            Vector<String> v = new Vector<>();
            // The diff's own sbc_start is the cutoff for finding the full it is based on.
            query = querySbcStart(saveset);

            Vector<String> result = getResult(query);

            final DataInfo dataInfo = new DataInfo();
            dataInfo.addQuery(query);

            // Unknown saveset: only this query is recorded and no data is set.
            if(result.isEmpty()) {
                  return dataInfo;
            }

            // If several rows match the saveset name, only the first sbc_start is used.
            sbcStart = result.elementAt(0);
            // This query also selects sbc_start, but getResult reads only the first column, so
            // only labels arrive here. Only the newest full with state 0 or 1 that started
            // strictly before the diff counts.
            query = queryLabelsPreviousFull(task, sbcStart); //first get the last full saveset
            dataInfo.addQuery(query);
            result = getResult(query);

            if(!result.isEmpty()) {
                  String lastFull;

                  for(int i = 0; i < result.size(); i++) {
                        lastFull = result.elementAt(i);
                        v.add(lastFull);
                  }
            }

            // The full's labels are added first, and the dedup below keeps that order.
            query = queryLabelsToDiffSaveset(saveset); //then get the new (latest) dependent diff saveset
            dataInfo.addQuery(query);
            result = getResult(query);

            if(!result.isEmpty()) {
                  String aDiff;

                  for(int i = 0; i < result.size(); i++) {
                        aDiff = result.elementAt(i);
                        v.add(aDiff);
                  }
            }

            // Now check if double backuped items.
            final Vector<String> vv = new Vector<>();

            // A label used by both the full and the diff appears once, at its first position.
            for(int i = 0; i < v.size(); i++) {
                  final String s = v.elementAt(i);

                  if(!vv.contains(s)) {
                        vv.add(s);
                  }
            }

            dataInfo.setData(vv);

            return dataInfo;
      }
      /** Get Labels for incremental backups.
       * @param saveset Saveset name
       * @param task Task name
       * @throws SQLException Any SQL exception
       * @return DataInfo Contains data and query
       * <pre>
       *
       * Step 1) get the sbc_start of the incremental saveset
       *
       * Step 2) get the last full saveset before it
       *
       * Step 3) then get the labels of the full backup
       *
       * Step 4) then get the last diff backup between the full and the incremental
       *
       * Step 5) then get the labels of that diff backup
       *
       * Step 6) then get the labels of the following increments
       *
       * finally):
       * we display: Full labels, the Diff labels, the Incr labels.
       *
       *   </pre>
       */
      private DataInfo getLabelsForInc(final String saveset, final String task) throws SQLException {
            sesamLogger.debug("LabelRetriever.getLabelsForInc(" + saveset + ", " + task + ")");

            final DataInfo dataInfo = new DataInfo();

            Vector<String> v = new Vector<>();
            String sbcStartIncr = "";
            String sbcStartFull = "";
            String sbcStartDiff = "";

            String query1 = "";
            String query2 = "";
            String query3 = "";
            String query4 = "";
            String query5 = "";
            String query6 = "";
            Vector<String> result1;
            Vector<String> result2;
            Vector<String> result3;
            Vector<String> result4;
            Vector<String> result5;
            Vector<String> result6;

            query1 = querySbcStart(saveset);                     // Get  sbc_start
            result1 = getResult(query1);
            sesamLogger.debug("  result1='" + result1.toString() + "'");

            dataInfo.addQuery(query1);

            // Unknown saveset: empty data, with only the first query recorded.
            if(result1.isEmpty()) {
                  dataInfo.setData(v);

                  return dataInfo;
            }
            sbcStartIncr = result1.elementAt(0);                                // the current increment
            // The newest full with state 0 or 1 that started strictly before this increment.
            query2 = querySbcStartMaxFull(task, sbcStartIncr);   // get parent full
            result2 = getResult(query2);
            sesamLogger.debug("  result2='" + result2.toString() + "'");

            dataInfo.addQuery(query2);

            // MAX without GROUP BY returns one row even when nothing matches. This is therefore
            // empty only when the query failed, because getResult swallows the error. A missing
            // full shows up as a null element.
            if(result2.isEmpty()) {
                  dataInfo.setData(v);

                  return dataInfo;
            }
            sbcStartFull = result2.elementAt(0);

            // Without a full, the windows below start at the increment itself.
            if(sbcStartFull == null) {
                  sbcStartFull = sbcStartIncr;
            }
            // Matches by exact start time, so every full of the task started at that instant adds
            // its labels.
            query3 = queryLabelsFull(task, sbcStartFull);
            result3 = getResult(query3);
            sesamLogger.debug("  result3='" + result3.toString() + "'");

            dataInfo.addQuery(query3);

            if(!result3.isEmpty()) {
                  for(int i = 0; i < result3.size(); i++) {
                        final String label = result3.elementAt(i);
                        v.add(label);
                  }
            }

            // BETWEEN includes both ends. Only diffs with state 0 or 1 inside the
            // full-to-increment window count.
            query4 = querySbcStartMaxDiff(task, sbcStartFull, sbcStartIncr);   // get parent diff in da window
            result4 = getResult(query4);
            sesamLogger.debug("  result4='" + result4.toString() + "'");

            dataInfo.addQuery(query4);

            // With no diff, the window for increments starts at the full itself.
            if(result4.isEmpty()) {
                  sbcStartDiff = sbcStartFull;
            } else {
                  sbcStartDiff = result4.elementAt(0);

                  // No matching diff comes back as one NULL row. Falling back to the full's start
                  // makes the diff-label query below match nothing, because that row has fdi_type
                  // 'F'.
                  if(sbcStartDiff == null) {
                        sbcStartDiff = sbcStartFull;
                  }
            }

            query5 = queryLabelsDiff(task, sbcStartDiff);
            result5 = getResult(query5);
            sesamLogger.debug("  result5='" + result5.toString() + "'");

            dataInfo.addQuery(query5);

            if(!result5.isEmpty()) {
                  for(int i = 0; i < result5.size(); i++) {
                        final String label = result5.elementAt(i);
                        v.add(label);
                  }
            }

            // Inclusive window: increments from the chosen base up to and including this one.
            // Unlike the full and diff lookups, no state filter applies here.
            query6 = queryLabelsFollowingIncr(task, sbcStartDiff, sbcStartIncr);
            result6 = getResult(query6);
            sesamLogger.debug("  result6='" + result6.toString() + "'");

            dataInfo.addQuery(query6);

            if(!result6.isEmpty()) {
                  for(int i = 0; i < result6.size(); i++) {
                        final String label = result6.elementAt(i);
                        v.add(label);
                  }
            }

            // Now check if double backuped items.
            final Vector<String> vv = new Vector<>();

            // Order is full, then diff, then increments. A repeated label keeps its first,
            // earliest position.
            for(int i = 0; i < v.size(); i++) {
                  final String s = v.elementAt(i);

                  if(!vv.contains(s)) {
                        vv.add(s);
                  }
            }

            dataInfo.setData(vv);
            sesamLogger.debug("  vv='" + vv.toString() + "'");

            return dataInfo;
      }
      /** Get a Vector<String> with the first column of each row as string.
       * @param query SQL query
       * @throws SQLException Any SQL exception
       * @return Vector<String>
       */
      private Vector<String> getResult(final String query) throws SQLException {
            // Only the first column of each row is returned, even if the query selects more.
            return getResult(query, 1);
      }

      /** Get a Vector<String> with the first cols columns of each row as strings.
       * SQL errors during the query are logged and passed on.
       * @param query SQL query
       * @param cols Number of columns
       * @throws SQLException Any SQL exception
       * @return Vector<String>
       */
      private Vector<String> getResult(final String query,
                                       final int cols) throws SQLException {
            // Connection and statement come from the ServersDB singleton and are handed back in
            // the finally block, even when the query throws.
            final Connection conn = ServersDB.getInstance().getConnection(false);
            final Statement st = ServersDB.getInstance().createStatement(conn, false);
            final Vector<String> v = new Vector<>();
            ResultSet rs = null;

            try {
                  sesamLogger.info("DB SQL Executing: '" + query + "'");
                  rs = ServersDB.getInstance().executeQuery(st, query, false);

                  String s = null;

                  while(rs.next()) {
                        // Values are flattened row by row: with cols=2 and rows (a,b),(c,d) the
                        // vector is [a,b,c,d]. A NULL column adds a null element.
                        for(int i = 1; i <= cols; i++) {
                              s = rs.getString(i);
                              v.add(s);
                        }
                  }
            }
            catch(final SQLException ex) {
                  // The exception is logged and passed on, so callers can tell a failed query
                  // from an empty one.
                  sesamLogger.warn("DB SQL Exception in LabelRetriever.getResult: " + ex.getMessage());
                  throw ex;
            }
            finally {
                  ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
            }

            return v;
      }
      //~ query string preparations ------------------------------------------------------------------------------------
      /** Escapes single quotes for use inside an SQL string literal.
       * @param value Value to escape, may be null
       * @return escaped value or null
       */
      private static String escapeSql(final String value) {
            // Doubling quotes keeps the value inside its literal: a'b becomes a''b.
            return value == null ? null : value.replace("'", "''");
      }
      /** Query string preparation for sbcstart
       * @param saveset Saveset name
       * @return query string
       */
      private String querySbcStart(final String saveset) {
            final StringBuffer sb = new StringBuffer();
            sb.append("SELECT sbc_start FROM results WHERE saveset='");
            sb.append(escapeSql(saveset));
            sb.append("'");

            return sb.toString();
      }
      /** Query string preparation for maximal FULL sbcstart
       * @param task Task name
       * @param sbcStart Timestamp
       * @return query string
       */
      private String querySbcStartMaxFull(final String task,
                                          final String sbcStart) {
            final StringBuffer sb = new StringBuffer();
            // Strictly earlier than sbcStart, and only results with state 0 or 1. With no match,
            // MAX yields a single NULL row.
            sb.append("SELECT MAX(sbc_start)  FROM results WHERE fdi_type='F' AND task='");
            sb.append(escapeSql(task));
            sb.append("' AND sbc_start<'");
            sb.append(escapeSql(sbcStart));
            sb.append("' AND state IN ('0','1')");

            return sb.toString();
      }
      /** Query string preparation for maximal DIFF sbcstart
       * mainly used in Incrementals to get the previous stack diff from the
       * referenced full
       * @param task Task name
       * @param sbcStartMin Timestamp
       * @param sbcStartMax Timestamp
       * @return query string
       */
      private String querySbcStartMaxDiff(final String task,
                                          final String sbcStartMin,
                                          final String sbcStartMax) {
            final StringBuffer sb = new StringBuffer();
            // Used with the full's start as the lower bound and the increment's start as the upper
            // bound.
            sb.append("SELECT MAX(sbc_start) FROM results WHERE fdi_type='D' AND task='");
            sb.append(escapeSql(task));
            sb.append("' AND sbc_start between '");
            sb.append(escapeSql(sbcStartMin));
            sb.append("' AND '");
            sb.append(escapeSql(sbcStartMax));
            sb.append("' AND state IN ('0','1')");

            return sb.toString();
      }

      /** Query string preparation for finding labels for previous full backups.
       *
       * @param task Task name
       * @param sbcStart Timestamp
       * @return query string
       */
      private String queryLabelsPreviousFull(final String task,
                                             final String sbcStart) {
            final StringBuffer sb = new StringBuffer();
            // Joins labels to results by saveset. The subquery picks the single newest qualifying
            // full start, and all labels of fulls started then are returned.
            sb.append("SELECT result_lbls.label, results.sbc_start FROM results,result_lbls");
            sb.append(" WHERE results.saveset=result_lbls.saveset AND task='");
            sb.append(escapeSql(task));
            sb.append("' AND fdi_type='F' AND sbc_start=");
            sb.append("(SELECT MAX(sbc_start) FROM results WHERE fdi_type='F'AND task='");
            sb.append(escapeSql(task));
            sb.append("' AND sbc_start<'");
            sb.append(escapeSql(sbcStart));
            sb.append("' AND state IN ('0','1'))");

            return sb.toString();
      }
      /** Query string preparation for finding labels of the full saveset started at the given time
       *
       * @param task Task name
       * @param sbcStart Timestamp
       * @return query string
       */
      private String queryLabelsFull(final String task,
                                     final String sbcStart) {
            final StringBuffer sb = new StringBuffer();
            sb.append("SELECT result_lbls.label FROM results,result_lbls WHERE results.saveset=result_lbls.saveset AND task='");
            sb.append(escapeSql(task));
            sb.append("' AND fdi_type='F' AND sbc_start='");
            sb.append(escapeSql(sbcStart));
            sb.append("'");

            return sb.toString();
      }
      /** Query string preparation for finding labels for the stack diff following FULL backups.
       *
       * @param task Task name
       * @param sbcStart Timestamp
       * @return query string
       */
      private String queryLabelsDiff(final String task,
                                     final String sbcStart) {
            final StringBuffer sb = new StringBuffer();
            sb.append("SELECT result_lbls.label FROM results,result_lbls WHERE results.saveset=result_lbls.saveset AND task='");
            sb.append(escapeSql(task));
            sb.append("' AND fdi_type='D' AND sbc_start='");
            sb.append(escapeSql(sbcStart));
            sb.append("'");

            return sb.toString();
      }
      /** Query string preparation for the labels of the given saveset
       * @param saveset Saveset name
       * @return query string
       */
      private String queryLabelsToDiffSaveset(final String saveset) {
            final StringBuffer sb = new StringBuffer();
            // No join to results, so the saveset's labels are returned whatever its type or state.
            sb.append("SELECT result_lbls.label FROM result_lbls WHERE result_lbls.saveset='");
            sb.append(escapeSql(saveset));
            sb.append("'");

            return sb.toString();
      }
      /** Query string preparation for finding labels for the Incrementals following increments
       *
       * @param task Task name
       * @param sbcStartMin Timestamp
       * @param sbcStartMax Timestamp
       * @return query string
       */
      private String queryLabelsFollowingIncr(final String task,
                                              final String sbcStartMin,
                                              final String sbcStartMax) {
            final StringBuffer sb = new StringBuffer();
            // Both bounds are inclusive, so the increment at sbcStartMax itself is included.
            sb.append("SELECT result_lbls.label FROM results,result_lbls WHERE results.saveset=result_lbls.saveset AND task='");
            sb.append(escapeSql(task));
            sb.append("' AND fdi_type='I' AND sbc_start BETWEEN '");
            sb.append(escapeSql(sbcStartMin));
            sb.append("' AND '");
            sb.append(escapeSql(sbcStartMax));
            sb.append("'");

            return sb.toString();
      }

      /** Testing class method
       * @param args
       */
      public static void main(final String[] args) {
            // Runs on the Swing event thread. It only builds and logs query strings for fixed
            // sample arguments and never opens a database connection.
            SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                              final String saveset = "SF20091120090401";
                              final String task = "TEST_BACKUP";
                              final String sbcStart = "SBC_START";
                              final String from = "FROM";
                              final String to = "TO";
                              final LabelRetriever thisClass = new LabelRetriever();

                              // test basic sql queries and manual compare it with sql directly
                              SesamLogger.getInstance().info("Test lines for syntax check:");
                              SesamLogger.getInstance().info("sql \"" + thisClass.querySbcStart(saveset) + "\"");
                              SesamLogger.getInstance().info("sql \"" + thisClass.querySbcStartMaxFull(task, sbcStart) + "\"");
                              SesamLogger.getInstance().info("sql \"" + thisClass.querySbcStartMaxDiff(task, from, to) + "\"");
                              SesamLogger.getInstance().info("sql \"" + thisClass.queryLabelsPreviousFull(task, sbcStart) + "\"");
                              SesamLogger.getInstance().info("sql \"" + thisClass.queryLabelsFull(task, sbcStart) + "\"");
                              SesamLogger.getInstance().info("sql \"" + thisClass.queryLabelsDiff(task, sbcStart) + "\"");
                              SesamLogger.getInstance().info("sql \"" + thisClass.queryLabelsToDiffSaveset(saveset) + "\"");
                              SesamLogger.getInstance().info("sql \"" + thisClass.queryLabelsFollowingIncr(task, from, to) + "\"");
                              SesamLogger.getInstance().info("Please grep the generated lines an put it on to a console window. ");
                        }
                  });
      }
}
