package de.dorrora.sesam.gui.server.wizard;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Collects the media labels a saveset depends on, chosen by backup type, from the results and
 * result_lbls tables. Every SQL string that runs is recorded in the returned DataInfo next to the
 * labels.
 */
public class LabelRetriever {
//---------------------------------------------------------------------------------------Membervariablen
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	ServersDBConnection  dbConnection;
	
//---------------------------------------------------------------------------------------Konstruktoren
	public LabelRetriever(){
		super();
	}
	
	public LabelRetriever(ServersDBConnection dbConnection){
		this();
		setDbConnection(dbConnection);
	}
	
//---------------------------------------------------------------------------------------Getter und Setter
	public ServersDBConnection getDbConnection() {
		return dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}
	
//---------------------------------------------------------------------------------------Methoden
	/**
	 * Wird vom Wizard aufgerufen, um benötigte Medienlabels zu erhalten.<br>
	 * <br>Es wird dann ein DataInfo mit <code>String</code>Objekten und den ausgeführten Abfragen zurückgegeben.
	 * <br>Bei einem anderen Typ als <b>C</b>, <b>F</b>, <b>D</b> oder <b>I</b> wird null geliefert.
	 * @param saveset Sicherungslauf zur Ermittlung der benötigten Medienlabels.
	 * @param fdiType Copy/Full/Differential/Incremental
	 * @param task Sicherungsauftrag des Savesets
	 * @return DataInfo oder null
	 * @throws SQLException
	 */
	public DataInfo getLabels(String saveset, String fdiType, String task) throws SQLException {
		// Only the first character of fdiType is checked, so "F" and "FULL" behave alike. An empty
		// string throws StringIndexOutOfBoundsException and null throws NullPointerException. C is
		// handled like a full: only the saveset's own labels.
		DataInfo v=null;
		if (fdiType.charAt(0)=='C') v=getLabelsForFull(saveset);
		if (fdiType.charAt(0)=='F') v=getLabelsForFull(saveset);
		if (fdiType.charAt(0)=='D') v=getLabelsForDiff(saveset,task);
		if (fdiType.charAt(0)=='I') v=getLabelsForInc(saveset,task);
		return v;
	}

	private DataInfo getLabelsForFull(String saveset) throws SQLException{
		Vector v= new Vector();   
		String aFull;
		Vector result;
		String query;
		
		query= queryLabelsToDiffSaveset(saveset);
		result=getResult(query);
		// A full with no labels gets null as data, not an empty Vector as on the diff and inc
		// paths.
		if(result.isEmpty()) v=null;
		else {
			for (int i=0;i<result.size();i++){
				aFull=(String)result.elementAt(i);
				if (!v.contains(aFull)) v.add(aFull);
			}
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(v);
		return dataInfo;
	}

	private DataInfo getLabelsForDiff(String saveset, String task) throws SQLException{
		Vector v= new Vector();
		String sbcStart;
		String lastFull;
		String aDiff;
		Vector result;
		String query;
		DataInfo dataInfo = new DataInfo();

		query = querySbcStart(saveset);
		result=getResult(query);
		dataInfo.addQuery(query);
		// For an unknown saveset only the query is recorded and no data is set.
		if (result.isEmpty()) return dataInfo;
		sbcStart=(String)result.elementAt(0); //Sbc_start von saveset	
		// A differential needs the labels of the newest full of the same task that started before
		// it with state 0 or 1, followed by its own labels.
		query = queryLabelsPreviousFull(task, sbcStart);
		dataInfo.addQuery(query);
		result=getResult(query);
		if(result.isEmpty()){
			//Kein Full verfügbar; Nur Diffs bekommen Labels
		}
		else{
			for (int i=0;i<result.size();i++){
				lastFull=(String)result.elementAt(i);
				v.add(lastFull);
			}
		}
		query = queryLabelsToDiffSaveset(saveset);
		dataInfo.addQuery(query);
		result=getResult(query);
		if(result.isEmpty()){
			//Kein Diff verfügbar
		}
		else{
			for (int i=0;i<result.size();i++){
				aDiff=(String)result.elementAt(i);
				v.add(aDiff);
			}
		}
		//Nun muss der Vector noch auf unterschiedliche Elemente durchsucht werden.
		Vector vv=new Vector();
		// Keeps the first occurrence in order: full labels first, then the saveset's. For example,
		// [L1, L2, L2, L3] becomes [L1, L2, L3]. contains is linear, so this is quadratic in the
		// label count.
		for(int i=0;i<v.size();i++){
			String s=(String)v.elementAt(i);
			if (!vv.contains(s)) vv.add(s);
		}
		dataInfo.setData(vv);
		return dataInfo;
	}

	private DataInfo getLabelsForInc(String saveset, String task) throws SQLException{
		DataInfo dataInfo = new DataInfo();
		Vector v =new Vector();
		String sbcStartIncr="";
		String sbcStartFull="";
		String sbcStartDiff="";
		String label;
		Vector result1;
		Vector result2;
		Vector result3;
		Vector result4;
		Vector result5;
		Vector result6;
		String query1;
		String query2;
		String query3;
		String query4;
		String query5;
		String query6;
		
		query1=querySbcStart(saveset); // Ermittlung von sbc_start für den Saveset.
		result1=getResult(query1);
		dataInfo.addQuery(query1);
		// For an unknown saveset the data is an empty Vector, not null.
		if (result1.isEmpty()) {
			dataInfo.setData(v);
			return dataInfo;			
		}
		sbcStartIncr=(String)result1.elementAt(0); //sbc_start wurde ermittelt.
		// Restore chain for an incremental: the newest full before it, then the newest
		// differential since that full, then every incremental since that differential.
		query2 = querySbcStartMaxFull(task,sbcStartIncr); //Ermittlung von sbc_start für das letzte Full vor diesem Saveset.
		result2=getResult(query2);
		dataInfo.addQuery(query2);
		
		if (result2.isEmpty()){ //Dies bedeutet, dass kein Full gefunden wurde.
			dataInfo.setData(v);
			return dataInfo;
		}
		sbcStartFull=(String)result2.elementAt(0);
		
		query3 = queryLabelsFull(task,sbcStartFull);
		result3=getResult(query3);
		dataInfo.addQuery(query3);
		if(!result3.isEmpty()){
			for (int i=0;i<result3.size();i++){
				label=(String)result3.elementAt(i);
				v.add(label);
			}
		}
		// The window runs from the full's start to this incremental's start, and both ends are
		// included.
		query4 = querySbcStartMaxDiff(task,sbcStartFull, sbcStartIncr);
		result4=getResult(query4);
		dataInfo.addQuery(query4);
		if (result4.isEmpty()){
			//kein Differential im Zeitraum. Der Incremental ist eine Stufe über dem Full.
			sbcStartDiff=sbcStartFull;
		}
		else {
			sbcStartDiff=(String)result4.elementAt(0);
			if (sbcStartDiff==null){
				//MAX liefert null, wenn kein Differential im Zeitraum liegt
				sbcStartDiff=sbcStartFull;
			}
		}
		
		// If there is no differential, this looks for a differential at the full's start time
		// instead.
		query5 = queryLabelsDiff(task,sbcStartDiff);
		result5=getResult(query5);
		dataInfo.addQuery(query5);
		if(!result5.isEmpty()){
			for (int i=0;i<result5.size();i++){
				label=(String)result5.elementAt(i);
				v.add(label);
			}
		}

		// BETWEEN is inclusive, so this saveset's own labels are part of the result. For a full at
		// t1, a differential at t3 and this incremental at t5, the result holds the labels of full
		// t1, differential t3 and incrementals t3..t5.
		query6 = queryLabelsFollowingIncr(task,sbcStartDiff,sbcStartIncr);
		result6=getResult(query6);
		dataInfo.addQuery(query6);
		if(!result6.isEmpty()){
			for (int i=0;i<result6.size();i++){
				label=(String)result6.elementAt(i);
				v.add(label);
			}
		}
//		Nun muss der Vector noch auf unterschiedliche Elemente durchsucht werden.
		Vector vv=new Vector();
		for(int i=0;i<v.size();i++){
			String s=(String)v.elementAt(i);
			if (!vv.contains(s)) vv.add(s);
		}
		dataInfo.setData(vv);
		return dataInfo;
	}
	

	/**
	 * Ruft die hier benötigten Ausführungen ab.<br>
	 * Wenn in <code>query</code> mehr also 1 Spalte geholt werden soll bitte
	 * Methode direkt aufrufen!
	 * @param query SQL-Statement
	 * @return
	 * @throws SQLException
	 */
	private Vector getResult(String query) throws SQLException{
		// Reads one column per row.
		return getResult(query, 1);
	}
	
	/**
	 * Ruft (wenn overhaupt) WenigeSpalten\Zeilen ab. Da die Daten als String
	 * verpackt werden, dient diese Methode dem abrufen von daten etwa SbcStart, MaxFulls oder
	 * ähnlichem. Bitte rufen Sie diese Methode nur direkt auf wenn es unbedingt
	 * notwendig ist, also mehr als eine Spalte abgerufen wird, ansonsten die <pre>getResult(String query)</pre> Methode verwenden.
	 * @param query 
	 * @param cols Wieviele Spalten sollen hiermit abgerufen werden
	 * @return Vector leer oder gefüllt
	 * @throws SQLException
	 */
	private Vector getResult(String query,int cols) throws SQLException{
		Vector v =new Vector();
		Statement st;
		ResultSet rs;
		
		try{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			
			st=getDbConnection().getConnectionStatement();
			rs=st.executeQuery(query);
			String s=null;
			while(rs.next()){  
				// Each row adds cols strings in column order to one flat Vector. With cols=2 and
				// rows (a,b),(c,d) the result is [a,b,c,d].
				for(int i=1;i<=cols;i++){
					s=rs.getString(i);
					v.add(s);
				}
			}
		}catch (SQLException ex){
			// A warning is logged and the exception is passed on, so callers can tell a failed
			// query from an empty one.
			sesamLogger.warn("DB SQL Exception in LabelRetriever.getResult: " + ex.getMessage());
			throw ex;
		}
		return v;
	}
	
	/**
	 * Verdoppelt einfache Anführungszeichen, damit ein Wert sicher in ein SQL-Stringliteral eingesetzt werden kann.
	 */
	private static String sqlEscape(String value){
		// For example, x'y becomes x''y. null stays null, and StringBuffer appends it as the text
		// "null".
		return value==null ? null : value.replace("'", "''");
	}
	
	private String querySbcStart(String saveset){
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT sbc_start FROM results");
		sb.append(" WHERE saveset='");
		sb.append(sqlEscape(saveset));
		sb.append("'");
		return sb.toString();
	}
	
	private String querySbcStartMaxFull(String task, String sbcStart){
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT MAX(sbc_start) FROM results");
		sb.append(" WHERE fdi_typ='F'");
		sb.append(" AND task='");
		sb.append(sqlEscape(task));
		sb.append("'");
		sb.append(" AND sbc_start<'");
		sb.append(sqlEscape(sbcStart));
		sb.append("'");
		// Only runs with state 0 or 1 count as a usable full.
		sb.append(" AND state IN ('0','1')");
		return sb.toString();
	}
	
	private String querySbcStartMaxDiff(String task, String from, String to){
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT MAX(sbc_start) FROM results");
		sb.append(" WHERE fdi_typ='D'");
		sb.append(" AND task='");
		sb.append(sqlEscape(task));
		sb.append("'");
		sb.append(" AND sbc_start between '");
		sb.append(sqlEscape(from));
		sb.append("'");
		sb.append(" AND '");
		sb.append(sqlEscape(to));
		sb.append("'");
		sb.append(" AND state IN ('0','1')");

		return sb.toString();
	}
	
	private String queryLabelsPreviousFull(String task, String sbcStart){
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT result_lbls.label, results.sbc_start FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset AND task='");
		sb.append(sqlEscape(task));
		sb.append("' AND fdi_typ='F' AND sbc_start=");
		// The subquery picks the newest qualifying full start. The labels of every full of the
		// task at exactly that start are returned.
		sb.append("(SELECT MAX(sbc_start) FROM results WHERE fdi_typ='F'AND task='");
		sb.append(sqlEscape(task));
		sb.append("' AND sbc_start<'");
		sb.append(sqlEscape(sbcStart));
		sb.append("' AND state IN ('0','1')) ");
		return sb.toString();
	}

	private String queryLabelsFull(String task, String sbcStart){
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT result_lbls.label FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append(" AND task='");
		sb.append(sqlEscape(task));
		sb.append("'");
		sb.append(" AND fdi_typ='F'");
		sb.append(" AND sbc_start='");
		sb.append(sqlEscape(sbcStart));
		sb.append("'");
		return sb.toString();
	}
	
	private String queryLabelsDiff(String task, String sbcStart){
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT result_lbls.label FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append(" AND task='");
		sb.append(sqlEscape(task));
		sb.append("'");
		sb.append(" AND fdi_typ='D'");
		sb.append(" AND sbc_start='");
		sb.append(sqlEscape(sbcStart));
		sb.append("'");
		return sb.toString();
	}
	
	private String queryLabelsToDiffSaveset(String saveset){
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT result_lbls.label FROM result_lbls");
		sb.append(" WHERE result_lbls.saveset='");
		sb.append(sqlEscape(saveset));
		sb.append("'");
		return sb.toString();
	}
	
	private String queryLabelsFollowingIncr(String task, String from, String to){
		StringBuffer sb=new StringBuffer();
		sb.append("SELECT result_lbls.label FROM results,result_lbls");
		sb.append(" WHERE results.saveset=result_lbls.saveset");
		sb.append(" AND task='");
		sb.append(sqlEscape(task));
		sb.append("'");
		sb.append(" AND fdi_typ='I'");
		sb.append(" AND sbc_start BETWEEN '");
		sb.append(sqlEscape(from));
		sb.append("'");
		sb.append(" AND '");
		sb.append(sqlEscape(to));
		sb.append("'");
		return sb.toString();
	}

	public static void main(String[] args) {
		// Logs each generated query with placeholder values. No database connection is set or
		// used.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				String saveset="SF20091120090401";
				String task="TEST_BACKUP";
				String sbcStart="SBC_START";
				String from="FROM";
				String to="TO";
				
				LabelRetriever thisClass=new LabelRetriever();
				SesamLogger.getInstance().info(thisClass.querySbcStart(saveset));
				SesamLogger.getInstance().info(thisClass.querySbcStartMaxFull(task,sbcStart));
				SesamLogger.getInstance().info(thisClass.querySbcStartMaxDiff(task,from,to));
				SesamLogger.getInstance().info(thisClass.queryLabelsPreviousFull(task,sbcStart));
				SesamLogger.getInstance().info(thisClass.queryLabelsFull(task,sbcStart));
				SesamLogger.getInstance().info(thisClass.queryLabelsDiff(task,sbcStart));
				SesamLogger.getInstance().info(thisClass.queryLabelsToDiffSaveset(saveset));
				SesamLogger.getInstance().info(thisClass.queryLabelsFollowingIncr(task,from,to));
			}
		});
	}

	
	
}
