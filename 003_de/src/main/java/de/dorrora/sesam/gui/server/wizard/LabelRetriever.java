/*
 * Collects the media labels of one backup saveset together with those of the backups it builds on,
 * read from the results and result_lbls tables. getLabels picks a path from the first character of
 * the backup type: the saveset's own labels for C or F, the preceding full plus the saveset for D,
 * and the preceding full, the latest differential and the incrementals up to the saveset for I.
 * Each path builds SQL with the query helpers and runs it through getResult on the connection
 * given to setDbConnection, which must be set before any lookup. Label lists come back without
 * repeats, in first-seen order.
 */
package de.dorrora.sesam.gui.server.wizard;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;
import java.util.Vector;

// Collects the media labels holding a saveset and the savesets it depends on.
public class LabelRetriever {
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Read by getResult for each query; the no-argument constructor leaves it null until
	 * setDbConnection is called.
	 */
	ServersDBConnection dbConnection;

	public LabelRetriever() {
	}

	public LabelRetriever(ServersDBConnection dbc) {
		setDbConnection(dbc);
	}

	public ServersDBConnection getDbConnection() {
		return dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	// we have a concrete backup saveset here
	public Vector getLabels(String saveset, String fdiType, String task) {
		// Returns null when the first character is none of C, F, D or I; C is handled exactly like
		// F.
		Vector v = null;

		if (fdiType.charAt(0) == 'C')
			v = getLabelsForFull(saveset);
		if (fdiType.charAt(0) == 'F')
			v = getLabelsForFull(saveset);
		if (fdiType.charAt(0) == 'D')
			v = getLabelsForDiff(saveset, task);
		if (fdiType.charAt(0) == 'I')
			v = getLabelsForInc(saveset, task);

		return v;
	}

	/**
	 * Reads the labels stored for the saveset itself and drops repeats: ["L1","L2","L1"] yields
	 * ["L1","L2"].
	 */
	private Vector getLabelsForFull(String saveset) {
		Vector v = new Vector();
		String query = queryLabelsToDiffSaveset(saveset);
		Vector result = getResult(query, new String[] { saveset });

		if (result.isEmpty())
			return v;

		for (int i = 0; i < result.size(); i++) {
			String aFull = (String) result.elementAt(i);
			if (!v.contains(aFull))
				v.add(aFull);
		}

		return v;
	}

	private Vector getLabelsForDiff(String saveset, String task) {
		Vector v = new Vector();
		String query = querySbcStart(saveset);
		Vector result = getResult(query, new String[] { saveset });

		if (result.isEmpty())
			return v;

		// Only the first row's sbc_start is used, as the cut-off before which the task's latest
		// full with state 0 or 1 is searched.
		String sbcStart = (String) result.elementAt(0);
		query = queryLabelsPreviousFull(task, sbcStart);
		// The task is bound twice because the query has one placeholder in the outer join and one
		// in the MAX subquery. It selects label and sbc_start, but getResult reads only the first
		// column, so only labels are gathered.
		result = getResult(query, new String[] { task, task });

		if (!result.isEmpty()) {
			for (int i = 0; i < result.size(); i++) {
				String lastFull = (String) result.elementAt(i);
				v.add(lastFull);
			}
		}

		query = queryLabelsToDiffSaveset(saveset);
		result = getResult(query, new String[] { saveset });

		if (!result.isEmpty()) {
			for (int i = 0; i < result.size(); i++) {
				String aDiff = (String) result.elementAt(i);
				v.add(aDiff);
			}
		}

		// Merging the full's and the differential's labels can repeat a label, so a new list keeps
		// only the first occurrence of each.
		Vector vv = new Vector();
		for (int i = 0; i < v.size(); i++) {
			String s = (String) v.elementAt(i);
			if (!vv.contains(s))
				vv.add(s);
		}

		return vv;
	}

	/**
	 * Worked example with sbc_start compared as text: for an incremental at "300", a full at "100"
	 * and differentials at "150" and "200", labels come from the full at "100", the differential
	 * at "200" and every incremental from "200" to "300".
	 */
	private Vector getLabelsForInc(String saveset, String task) {
		Vector v = new Vector();
		String query1 = "", query2 = "", query3 = "", query4 = "", query5 = "", query6 = "";
		String sbcStartIncr = "", sbcStartFull = "", sbcStartDiff = "";
		Vector result1, result2, result3, result4, result5, result6;

		query1 = querySbcStart(saveset);
		result1 = getResult(query1, new String[] { saveset });

		if (result1.isEmpty())
			return v;

		sbcStartIncr = (String) result1.elementAt(0);
		query2 = querySbcStartMaxFull(task, sbcStartIncr);
		result2 = getResult(query2, new String[] { task });

		// Without a full before the incremental there is no chain to follow, so an empty list is
		// returned.
		if (result2.isEmpty())
			return v;

		sbcStartFull = (String) result2.elementAt(0);
		query3 = queryLabelsFull(task, sbcStartFull);
		result3 = getResult(query3, new String[] { task });

		if (!result3.isEmpty())
			for (int i = 0; i < result3.size(); i++) {
				String label = (String) result3.elementAt(i);
				v.add(label);
			}

		query4 = querySbcStartMaxDiff(task, sbcStartFull, sbcStartIncr);
		result4 = getResult(query4, new String[] { task });

		// MAX yields one row holding NULL when no differential lies in the range, so the chain
		// then starts from the full's sbc_start instead.
		if (result4.isEmpty() || result4.elementAt(0) == null)
			sbcStartDiff = sbcStartFull;
		else
			sbcStartDiff = (String) result4.elementAt(0);

		query5 = queryLabelsDiff(task, sbcStartDiff);
		result5 = getResult(query5, new String[] { task });

		if (!result5.isEmpty())
			for (int i = 0; i < result5.size(); i++) {
				String label = (String) result5.elementAt(i);
				v.add(label);
			}

		// BETWEEN includes both ends, so the incremental itself is among these labels.
		query6 = queryLabelsFollowingIncr(task, sbcStartDiff, sbcStartIncr);
		result6 = getResult(query6, new String[] { task });

		if (!result6.isEmpty())
			for (int i = 0; i < result6.size(); i++) {
				String label = (String) result6.elementAt(i);
				v.add(label);
			}

		Vector vv = new Vector();
		for (int i = 0; i < v.size(); i++) {
			String s = (String) v.elementAt(i);
			if (!vv.contains(s))
				vv.add(s);
		}

		return vv;
	}

	private Vector getResult(String query) {
		return getResult(query, 1);
	}

	private Vector getResult(String query, String[] params) {
		return getResult(query, 1, params);
	}

	private Vector getResult(String query, int cols) {
		return getResult(query, cols, new String[0]);
	}

	/**
	 * Binds params in order to placeholders 1..n, then appends the first cols columns of each row
	 * one after another: two columns over rows (a,b) and (c,d) give [a,b,c,d], and SQL NULLs
	 * become null elements. On SQLException a warning is logged and whatever was read so far is
	 * returned, possibly nothing.
	 */
	private Vector getResult(String query, int cols, String[] params) {
		Vector v = new Vector();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");

			java.sql.Statement st = getDbConnection().getConnectionStatement();
			java.sql.PreparedStatement ps = st.getConnection().prepareStatement(query);
			try {
				for (int p = 0; p < params.length; p++) {
					ps.setString(p + 1, params[p]);
				}
				java.sql.ResultSet rs = ps.executeQuery();

				String s = null;
				while (rs.next()) {
					for (int i = 1; i <= cols; i++) {
						s = rs.getString(i);
						v.add(s);
					}
				}
			} finally {
				ps.close();
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in LabelRetriever.getResult: " + ex.getMessage());
		}

		return v;
	}

	private String querySbcStart(String saveset) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT sbc_start");
		sb.append("  FROM results");
		sb.append(" WHERE saveset=?"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Finds the start of the task's newest full that began before sbcStart with state 0 or 1;
	 * sbcStart is placed in quotes in the text, only the task is a placeholder.
	 */
	private String querySbcStartMaxFull(String task, String sbcStart) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT MAX(sbc_start)");
		sb.append("  FROM results");
		sb.append(" WHERE fdi_typ='F'"); //$NON-NLS-1$
		sb.append("   AND task=?");
		sb.append("   AND sbc_start<'");
		sb.append(sbcStart);
		sb.append("'");
		sb.append("   AND state IN ('0','1') ");
		return sb.toString();
	}

	/**
	 * Same as querySbcStartMaxFull but for differentials whose start lies between from and to,
	 * both inclusive.
	 */
	private String querySbcStartMaxDiff(String task, String from, String to) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT MAX(sbc_start)");
		sb.append("  FROM results");
		sb.append(" WHERE fdi_typ='D'"); //$NON-NLS-1$
		sb.append("   AND task=?");
		sb.append("   AND sbc_start between '");
		sb.append(from);
		sb.append("'");
		sb.append("   AND '");
		sb.append(to);
		sb.append("'");
		sb.append("   AND state IN ('0','1') ");
		return sb.toString();
	}

	private String queryLabelsPreviousFull(String task, String sbcStart) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT result_lbls.label, results.sbc_start");
		sb.append("  FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append("   AND task=?");
		sb.append("   AND fdi_typ='F'");
		sb.append("   AND sbc_start=( SELECT MAX(sbc_start)");
		sb.append("  FROM results");
		sb.append(" WHERE fdi_typ='F'"); //$NON-NLS-1$
		sb.append("   AND task=?");
		sb.append("   AND sbc_start<'");
		sb.append(sbcStart);
		sb.append("'");
		sb.append("   AND state IN ('0','1')) ");
		return sb.toString();
	}

	/**
	 * Returns labels of the task's full whose sbc_start equals the given value exactly;
	 * queryLabelsDiff does the same for differentials.
	 */
	private String queryLabelsFull(String task, String sbcStart) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT result_lbls.label");
		sb.append("  FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append("   AND task=?");
		sb.append("   AND fdi_typ='F'");
		sb.append("   AND sbc_start='");
		sb.append(sbcStart);
		sb.append("'");
		return sb.toString();
	}

	private String queryLabelsDiff(String task, String sbcStart) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT result_lbls.label");
		sb.append("  FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append("   AND task=?");
		sb.append("   AND fdi_typ='D'");
		sb.append("   AND sbc_start='");
		sb.append(sbcStart);
		sb.append("'");
		return sb.toString();
	}

	/**
	 * The only label query keyed on the saveset itself, with no type or state filter.
	 */
	private String queryLabelsToDiffSaveset(String saveset) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT result_lbls.label");
		sb.append("  FROM result_lbls");
		sb.append(" WHERE result_lbls.saveset=?");
		return sb.toString();
	}

	/**
	 * Labels of every incremental of the task started in the inclusive range from to to.
	 */
	private String queryLabelsFollowingIncr(String task, String from, String to) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT result_lbls.label");
		sb.append("  FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append("   AND task=?");
		sb.append("   AND fdi_typ='I'");
		sb.append("   AND sbc_start BETWEEN '");
		sb.append(from);
		sb.append("'");
		sb.append("   AND '");
		sb.append(to);
		sb.append("'");
		return sb.toString();
	}
}
