package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * DataInfo class is designed to capsule a vector of queries and a data object
 *
 */
public class DataInfo implements Serializable {

	/**
	 * Changing this id breaks deserialization of instances written with the current value.
	 */
	private static final long serialVersionUID = -2089923476380145912L;
	private Object data;
	private boolean flag;
	/**
	 * Created lazily by getQueries(), which is the only way the class reaches it; constructors
	 * that add queries depend on that.
	 */
	private Vector queries;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

    /**
     * getQuery will return the first query stored in queries
     *
     * @return first query or a placeholder text if none exists
     */
	public String getQuery() {
		// Vector.get(0) on an empty vector throws ArrayIndexOutOfBoundsException. That case and a
		// stored null both end in the placeholder, so callers never get null back.
		String query;
		try {
			query = (String) getQueries().get(0);
		}
		catch (ArrayIndexOutOfBoundsException aioobe) {
			query = null;
		}
		if (query == null) {
			return new String("***** QUERY NOT FOUND *****");
		}
		else
			return query;
	}

    /**
     * getQueryArray will return a array of queries stored in queries
     *
     * @return a array of query
     */
	public String[] getQueryArray() {
		// Throws ArrayStoreException if any stored query is not a String.
		String[] query = (String[])(String[]) getQueries().toArray(new String[getQueries().size()]);
		return query;
	}

    /**
     * setQueryArrayPos will add the given query at the specified position pos in queries
     *
     * @param pos
     * @param query
     */
	public void setQueryArrayPos(int pos, String query) {
		// This inserts and shifts later entries rather than replacing them. A pos above the
		// current size throws ArrayIndexOutOfBoundsException.
		getQueries().add(pos, query);
	}

	public DataInfo() {
		this.setFlag(false);
	}

	/**
	 * Only the flag and the first query are copied; data is left null. With no queries, the
	 * placeholder text is added as a query.
	 */
	public DataInfo(DataInfo dataInfo) {
		setFlag(dataInfo.getFlag());
		addQuery(dataInfo.getQuery());
	}

	public DataInfo(boolean flag) {
		this.flag = flag;
	}

	public DataInfo(boolean flag, String query) {
		this.flag = flag;
		getQueries().add(query);
	}

	public Iterator getQueryIterator() {
		return getQueries().iterator();
	}

	public void addQuery(String query) {
		getQueries().add(query);
	}

	public void addQuery(String[] query) {
		for (int i = 0; i < query.length; i++)
			getQueries().add(query[i]);
	}

	public DataInfo(Object data, String query) {
		this.data = data;
		setQueryArrayPos(0, query);
	}

	/**
	 * The flag and data of the argument overwrite this object's, while its queries are appended
	 * after the existing ones.
	 */
	public void addDataInfo(DataInfo addDataInfo) {
		Iterator remoteQueryIterator;
		this.setFlag(addDataInfo.getFlag());
		this.setData(addDataInfo.getData());
		for (remoteQueryIterator = addDataInfo.getQueryIterator(); remoteQueryIterator.hasNext(); this.addQuery((String) remoteQueryIterator.next())) {}
	}

	public Vector getQueries() {
		if (queries == null)
			queries = new Vector();
		return queries;
	}

	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("DataInfo(");
		sb.append("flag"); sb.append(is); sb.append(getFlag()); sb.append(comma);
		sb.append("queries"); sb.append(is); sb.append(getQueries().toString());
		// Data is left out of the text entirely when null.
		if (getData() != null) {
			sb.append(comma); sb.append("data"); sb.append(is); sb.append(getData().toString());
		}
		sb.append(")");
		return sb.toString();
	}
}
