package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Diese Klasse dient der Ermittlung der zu einem Save set zwingend
 * erforderlichen Medien. Dazu sucht sie wenn nötig anhand des
 * Backup typs nach den dazugehörigen Full und Diff Backups.
 */
public class LabelRetriever {
	LocalDBConns dbConnection;

	public LabelRetriever() {
		super();
	}

	/**
	 * @param dbConnection
	 */
	public LabelRetriever(LocalDBConns dbConnection) {
		this();
		setDbConnection(dbConnection);
	}


	/**
	 * @return Returns the dbConnection.
	 */
	public LocalDBConns getDbConnection() {
		return dbConnection;
	}


	/**
	 * @param dbConnection The dbConnection to set.
	 */
	public void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Ermittle alle Labels diese Saveset in Abhängigkeit
	 * von dem konkreten Task.
	 *
	 * @param saveset - Name des Save sets
	 * @param fdiType - Backup typ
	 * @param task    - Name der Task
	 * @return ein Vector mit Medienlabels
	 */
	public Vector getLabels(String saveset, String fdiType, String task){
		Vector v = null;
		if (fdiType.charAt(0) == 'C'){
			v = getLabelsForFull(saveset);
		}
		if (fdiType.charAt(0) == 'F'){
			v = getLabelsForFull(saveset);
		}
		if (fdiType.charAt(0) == 'D'){
			v = getLabelsForDiff(saveset, task);
		}
		if (fdiType.charAt(0) == 'I'){
			v = getLabelsForInc(saveset, task);
		}
		return v;
	}

	/**
	 * Full backups, and type C, need only the media of the save set itself. Only the first label
	 * returned is kept.
	 */
	private Vector getLabelsForFull(String saveset){
		Vector v = new Vector();
		String query = getMediaForSavesetQuery(saveset);
		Vector result = getResult(query, 1);
		//Es kann sich nur um eine Saveset handeln.
		//Also auf kein Abbruch prüfen.

		if (result.isEmpty()){
			return v;
		}else{
			//Saveset
			String aFull = (String)result.elementAt(0);
			v.add(aFull);
		}
		return v;
	}

	/**
	 * A diff backup needs the latest full of the same task started before it, plus its own medium.
	 * The contains check lists a medium only once when the full and the diff share it.
	 */
	private Vector getLabelsForDiff(String saveset, String task){
		Vector v = new Vector();
		String query = getPreviousFullQuery(saveset);

		Vector result = getResult(query, 1);
		if (result.isEmpty()){
			return v;
		}else{
			String sbcStart = "";
			sbcStart = (String)result.elementAt(0);
			// sbcStart is the start time of the save set whose media are wanted.
			query = getMediaForTaskAndSbcStartQuery(task, sbcStart);
			result = getResult(query, 1);
			if (!result.isEmpty()){
				String lastFull = (String)result.elementAt(0);
				v.add(lastFull);
			}
			query = getMediaForSavesetQuery(saveset);
			result = getResult(query, 1);
			if (!result.isEmpty()){
				String aDiff = (String)result.elementAt(0);
			if (!v.contains(aDiff))
				v.add(aDiff);
			}
		}
		return v;
	}

	/*
	 * Für den Sicherungstyp Inkrementell werden ermittelt:
	 * - das Label der letzten Vollsicherung vor dem Save set
	 * - das Label der letzten differentiellen Sicherung
	 * - die Labels aller inkrementellen Sicherungen dazwischen
	 */
	private Vector getLabelsForInc(String saveset, String task){
		Vector v = new Vector();
		String sbcStart = "";
		String andSbcStart = "";
		String sbcStartBefore = "";
		String query = getPreviousFullQuery(saveset);

		Vector result = getResult(query, 1);
                // saveset is not in results table
		if (result.isEmpty()){
			return v;
		}else{
			sbcStart = (String)result.elementAt(0);
			//das zu einem Saveset gehörendes full
			query = getMediaForTaskAndSbcStartQuery(task, sbcStart);
			// Two columns are read, so index 1 holds that full's sbc_start. Only the first row is
			// used.
			result = getResult(query, 2);
                        //Es gibt das dazu gehörende Full
                        
			if (!result.isEmpty()){
				//Das Full
				String lastFull = (String)result.elementAt(0);
				v.add(lastFull);
				//die dazu gehörende SBC Zeit
				andSbcStart = (String)result.elementAt(1);				
			}
			//auf jedenfall dann auch den letzten Diff
			query = getPreviousDiffQuery(task, andSbcStart, sbcStart);
			result = getResult(query, 2);
			if (!result.isEmpty()){
				//Das Diff
				String previousDiff = (String)result.elementAt(0);
				if (!v.contains(previousDiff))
					v.add(previousDiff);
				sbcStartBefore = (String)result.elementAt(1);
			}
			//alle inkrementellen Sicherungen dazwischen
			if ("".equals(sbcStartBefore))
				sbcStartBefore = andSbcStart;
			query = getAllFollowingIncrQuery(task, sbcStartBefore, sbcStart);
			// The range includes both ends, so the incremental save set itself, whose sbc_start
			// equals sbcStart, is part of the result.
			result = getResult(query, 1);
			if (!result.isEmpty()){
				for (int i=0; i<result.size(); i++){
					String anInc = (String)result.elementAt(i);
					if (!v.contains(anInc))
						v.add(anInc);
				}
			}
		}
		return v;

	}


	/**
	 * Returns every column of every row in one flat vector, cols entries per row in column order.
	 * Two rows of (label, sbc_start) give four elements, with the labels at indexes 0 and 2. An
	 * SQLException is only traced and the rows read so far are returned, so callers get an empty
	 * or short vector, never an exception.
	 */
	private Vector getResult(String query, int cols){
		Vector v = new Vector();
		try {
			if (Trace.actLevel >= 6)
				MessageView.trace("Executing Query : '"+query+"'");

			Statement st = getDbConnection().getDBConnectionStatement();
			ResultSet rs = st.executeQuery(query);
			String s = null;
			while (rs.next()) {
				for (int i = 1; i <= cols ; i++){
					s = rs.getString(i);
					v.add(s);
				}
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trace("SQLException: "+ex.getMessage());
		}
		return v;
	}

	/**
	 * Verdoppelt einfache Hochkommas für die Verwendung in SQL-Literalen.
	 */
	private static String escape(String value){
		// A null value stays null, and StringBuffer.append then writes the text null between the
		// quotes.
		return value == null ? null : value.replace("'", "''");
	}

	private String getMediaForSavesetQuery(String saveset){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT result_lbls.label");
		sb.append("  FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append("   AND results.saveset='");
		sb.append(escape(saveset));
		sb.append("'");
		return sb.toString();
	}

	private String getPreviousFullQuery(String saveset){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT sbc_start");
		sb.append("  FROM results");
		sb.append(" WHERE saveset='");
		sb.append(escape(saveset));
		sb.append("'");
		return sb.toString();
	}

	private String getMediaForTaskAndSbcStartQuery(String task, String sbcStart){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT result_lbls.label, results.sbc_start");
		sb.append("  FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append("   AND task='");
		sb.append(escape(task));
		sb.append("'");
		sb.append("   AND fdi_typ='F'");
		// MAX picks the most recent full before sbcStart. Because the comparison is strictly
		// less-than, the save set itself never matches, even when it is a full.
		sb.append("   AND sbc_start=( SELECT MAX(sbc_start)");
		sb.append("  FROM results");
		sb.append(" WHERE fdi_typ='F'");
		sb.append("   AND task='");
		sb.append(escape(task));
		sb.append("'");
		sb.append("   AND sbc_start<'");
		sb.append(escape(sbcStart));
		sb.append("'");
		//nur erfolgreich
		sb.append("   AND state IN ('0','1','2')) ");
		return sb.toString();
	}

	private String getPreviousDiffQuery(String task, String fromSbcStart, String toSbcStart){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT result_lbls.label, results.sbc_start");
		sb.append("  FROM results, result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append("   AND task='");
		sb.append(escape(task));
		sb.append("'");
		sb.append("   AND fdi_typ='D'");
		sb.append("   AND sbc_start=( SELECT MAX(sbc_start)");
		sb.append("  FROM results");
		sb.append(" WHERE fdi_typ='D'");
		sb.append("   AND task='");
		sb.append(escape(task));
		sb.append("'");
		sb.append("   AND sbc_start BETWEEN '");
		sb.append(escape(fromSbcStart));
		sb.append("'");
		sb.append(" AND '");
		sb.append(escape(toSbcStart));
		sb.append("'");
		//nur erfolgreich
		sb.append("   AND state IN ('0','1','2')) ");
		return sb.toString();
	}

	private String getAllFollowingIncrQuery(String task, String fromSbcStart, String toSbcStart){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT result_lbls.label");
		sb.append("  FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append("   AND task='");
		sb.append(escape(task));
		sb.append("'");
		sb.append("   AND fdi_typ='I'");
		sb.append("   AND sbc_start BETWEEN '");
		sb.append(escape(fromSbcStart));
		sb.append("'");
		sb.append("   AND '");
		sb.append(escape(toSbcStart));
		sb.append("'");
		return sb.toString();
	}

}
