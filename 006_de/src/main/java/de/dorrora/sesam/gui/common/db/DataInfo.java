package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Result holder with a success flag, an optional payload and a list of message strings. The list
 * is created on first access.
 */
public class DataInfo implements Serializable {

	private static final long serialVersionUID = -2089923476380145912L;

	/*######################################################################
	//	Variablen
	//######################################################################*/
	private Object data = null;
	private boolean flag = false;

	/*----------------------------------------------------------------------
	//  returnieren
	//--------------------------------------------------------------------*/
	public Object getData() {
		return data;
	}

	/*----------------------------------------------------------------------
	 //  setzen
	 //--------------------------------------------------------------------*/
	public void setData(Object data) {
		this.data = data;
	}

	/*----------------------------------------------------------------------
	//  returnieren
	//--------------------------------------------------------------------*/
	public boolean getFlag() {
		return flag;
	}

	/*----------------------------------------------------------------------
	//  setzen
	//--------------------------------------------------------------------*/
	public void setFlag(boolean flag) {
		this.flag = flag;
	}



	/**
	 * <li>ersten String der Liste queries zurückgeben
	 * <li>wenn die Liste leer ist, eine "QUERY NOT FOUND"-Meldung zurückgeben
	 */
	public String getQuery() {
		// A null first element also ends up as the placeholder below, the same as an empty list.
		String query = null;
	   // Vector.get throws ArrayIndexOutOfBoundsException on an empty list, so this catch covers
	   // the empty case.
	   try {
           // Der erste String der Liste wird zurückgegeben
           query = (String) getQueries().get(0);
	   } catch (ArrayIndexOutOfBoundsException e) {
		   // Der Query wurde nicht gefunden (Liste leer)
		   query = null;
	   }

	   if (query == null) {
		   query = new String("***** QUERY NOT FOUND *****");
	   }
		return query;
	}

	/**
	 * <li>die gespeicherte Liste in ein Array umwandeln und returnieren
	 */
	public String[] getQueryArray() {
		// The unchecked cast holds only while every element added is a String or null.
		String[] query = (String[]) getQueries().toArray(new String[getQueries().size()]);
		return query;
	}

	/**
	 * Inserts rather than replaces and shifts later entries up. pos must be between 0 and size, or
	 * Vector throws ArrayIndexOutOfBoundsException.
	 */
	public void setQueryArrayPos(int pos, String query) {
		getQueries().add(pos, query);
	}

	/**
	 * <li>DataInfo mit FLAG_SUCCESS = false erzeugen
	 */
	public DataInfo() {
		setFlag(false);
	}

	/**
	 * <li>DataInfo mit dem Wert für flag erzeugen
	 * @param flag Wert für FLAG_SUCCESS der zu erzeugenden DataInfo
	 */
	public DataInfo(boolean flag) {
		this.flag = flag;
	}

	/**
	 * <li>DataInfo mit Rückgabeinformationen
	 * @param flag der Rückgabeflag definiert, wie query zu behandeln ist
	 * @param query enthält den ebenfalls zu returnierenden String, der je nach flag-Wert als Fehler- bzw. Statusmeldung interpretiert werden kann
	 */
	public DataInfo(boolean flag, String query) throws SQLException {
		// A null query is stored as an entry. getQuery reports it with the placeholder when it is
		// first.
		this.flag = flag;
		getQueries().add(query);
	}

	public DataInfo(Object data, String query) {
		this.data = data;
		setQueryArrayPos(0, query);
	}

	/**
	 * <li>liefert einen Iterator auf die Liste mit den Info-Strings zurück
	 */
	public Iterator getQueryIterator() {
		return getQueries().iterator();
	}


	/**
	 * <li>einen weiteren String als sog. Statusmeldung dem Ergebnis beimischen
	 * @param query der anzuhängende String
	 */
	public void addQuery(String query) throws SQLException {
    	// Always appends at the end. Nothing in this method throws SQLException, but callers must
    	// still handle it.
    	getQueries().add(query);

	}

	public void addQuery(String[] query) {
		for (int i = 0; i < query.length; i++)
			getQueries().add(query[i]);
	}

	//~ Instance fields ========================================================
	/**
	 * Liste mit Info-Strings, welche der GUI mitgeteilt werden
	 */
    private Vector<String> queries;

	/**
	 * Adds a remote DataInfo object to this object (moved in from the 001 DataInfo): its flag and
	 * data replace these, its queries are added.
	 */
	public void addDataInfo(DataInfo addDataInfo) throws SQLException {
		setFlag( addDataInfo.getFlag() );
		setData( addDataInfo.getData() );
		Iterator remoteQueryIterator = addDataInfo.getQueryIterator();
		while (remoteQueryIterator.hasNext()) {
			addQuery( (String)remoteQueryIterator.next() );
		}
	}

	/**
	 * Liste mit Info-Strings, welche der GUI mitgeteilt werden
	 * (wird bei Bedarf angelegt)
	 */
	public Vector getQueries() {
		// Lazy creation means a fresh instance carries no list until the first call. Always read
		// the list through this getter, never the field.
		if (queries == null) {
			queries = new Vector<String>();
		}
		return queries;
	}

	/* ======================================================================
	 * toString
	 * ====================================================================*/
	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("DataInfo(");
		sb.append("flag");
		sb.append(is);
		sb.append(getFlag());
		sb.append(comma);
		sb.append("queries");
		sb.append(is);
		sb.append(getQueries().toString());
		// data is only printed when non-null, so output for a null payload ends after the queries.
		if (getData() != null)
		{
		    sb.append(comma);
		    sb.append("data");
		    sb.append(is);
		    sb.append(getData().toString());
		}
		sb.append(")");
		return sb.toString();
	}
	public void addQueryWithoutPWCheck(String query) throws SQLException {
    	// Appends exactly like addQuery.
    	getQueries().add(query);

	}

}
