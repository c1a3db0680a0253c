package de.dorrora.sesam.gui.common.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.SesamSecurityException;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.server.db.ClientsHandler;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the data transfer object, which is used
 * for database queries.
 */
public class DataInfo implements Serializable {

	private static final long serialVersionUID = -2089923476380145912L;

	/**
	 * The data object belonging to the queries.
	 */
	private Object data = null;
	
	/**
	 * This is the return flag
	 * of database query.
	 * If an error occurred -> flag == false
	 */
	private boolean flag = false;

	/**
	 * This is the SQL queries.
	 */
	private Vector<String> queries = null;



	/**
	 * @return Returns the data.
	 */
	public Object getData() {
		return data;
	}

	/**
	 * @param data The data to set.
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * @return Returns the flag.
	 */
	public boolean getFlag() {
		return flag;
	}

	/**
	 * @param flag The flag to set.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * This method returns the first query in an array[]
	 * list.
	 * @return String
	 */
	public String getQuery() {
		String result;
		try {
			result = (String)getQueries().get(0);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			result = null;
		}
		if (result == null) {
			return new String("***** QUERY NOT FOUND *****");
		}
		else {
			return result;
		}
	}

	/**
	 * Returns an array of all SQL queries.
	 * @return String[]
	 */
	public String[] getQueryArray() {
		String[] query = (String[])getQueries().toArray( new String[getQueries().size()] );
		return query;
	}

	/**
	 * @param pos
	 * @param query
	 */
	public void setQueryArrayPos(int pos, String query) {
		getQueries().add(pos, query);
	}

	/**
	 * Creates a new instance of DataInfo, does nothing besides.
	 */
	public DataInfo() {
		setFlag(false);
	}

	/**
	 * Creates a new instance of DataInfo from a DataInfo.
	 */
	public DataInfo(DataInfo dataInfo) throws SQLException {
		setFlag(dataInfo.getFlag());
		addQuery(dataInfo.getQuery());
	}

	/**
	 * Creates a new instance of DataInfo with a flag.
	 * @param flag
	 */
	public DataInfo(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Creates a new instance of DataInfo with a flag and a query.
	 * @param flag
	 * @param query
	 */
	public DataInfo(boolean flag, String query) throws SQLException {
		this.flag = flag;
		getQueries().add(query);
		checkIfPWRequired(query);
	}

	/**
	 * This method checks whether the affected client has a password
	 * set and, if so, whether the password of the data object matches it.
	 * 
	 * Only INSERT, UPDATE and DELETE queries containing the
	 * client_id field are checked.
	 * 
	 * @param query
	 * @throws SQLException 
	 */
	private void checkIfPWRequired(String query) throws SQLException {
		if (query == null) return;

		if (	(query.toUpperCase().startsWith("INSERT") ||
			     query.toUpperCase().startsWith("UPDATE") ||
			     query.toUpperCase().startsWith("DELETE"))
			     &&
		        query.contains("client_id"))
		{

			// This is an INSERT, UPDATE, DELETE - query
			// referring to the client_id field.

			String value = null;
			if (query.toUpperCase().startsWith("INSERT")) {
				// for an insert command, the client_id is in the
				// insert statement data list.
				SesamLogger.getInstance().debug("DataInfo.checkIfPWRequired INSERT");
				String nameValues = query.substring( query.indexOf("("), query.indexOf(")") );
				String dataValues = query.substring( query.lastIndexOf("("), query.lastIndexOf(")") );
				SesamLogger.getInstance().debug("  nameValues=" + nameValues);
				SesamLogger.getInstance().debug("  dataValues=" + dataValues);
				StringTokenizer nameTokenizer = new StringTokenizer(nameValues, ",()");
				StringTokenizer dataTokenizer = new StringTokenizer(dataValues, ",'()");
				Vector<String> vName = new Vector<String>();
				Vector<String> vData = new Vector<String>();
				String subQuery;
				while (nameTokenizer.hasMoreTokens()) {
					subQuery = (String)nameTokenizer.nextToken();
					vName.add( subQuery.trim() );
				}
				while (dataTokenizer.hasMoreTokens()) {
					subQuery = (String)dataTokenizer.nextToken();
					vData.add( subQuery.trim() );
				}
				SesamLogger.getInstance().debug("  vName=" + vName.toString());
				SesamLogger.getInstance().debug("  vData=" + vData.toString());
				int index = vName.indexOf("client_id");
				SesamLogger.getInstance().debug("  index=" + vName.indexOf("client_id"));
				if (index >= 0) {
					try {
						value = (String)vData.elementAt(index);
					}
					catch (Exception e) {
						value = "";
					}
				}
				SesamLogger.getInstance().debug("  value=" + value);
			}
			else if (query.toUpperCase().startsWith("UPDATE")) {
				// for an update command, the client_id can
				// occur in the SET list and in the WHERE list;
				// the token following it is taken as value.
				SesamLogger.getInstance().debug("DataInfo.checkIfPWRequired UPDATE");
				StringTokenizer st = new StringTokenizer(query, ",='");
				String subQuery;
				while (st.hasMoreTokens()) {
					subQuery = (String)st.nextToken();
					subQuery = subQuery.trim();
					SesamLogger.getInstance().debug("  subQuery=" + subQuery);
					if (subQuery.contains("client_id")) {
						value = (String)st.nextToken();
						value = value.trim();
						SesamLogger.getInstance().debug("   value=" + value);
					}
				}
				SesamLogger.getInstance().debug("  resulting value=" + value);
			}
			else if (query.toUpperCase().startsWith("DELETE")) {
				// nothing to do here
			}

			// start check
			if (value != null) {
				ClientsHandler handler = new ClientsHandler();
				try {
					Integer.parseInt(value);
				}
				catch (NumberFormatException e) {
					return;
				}

				Client client = (Client)(handler.getClient(value).getData());
	
				if (client == null) {
					return;
				}
	
				String password = client.getSesamPasswd();
				
				try {
					if (data == null) {
						return;
					}
					Markable markable = (Markable)data;
					String clientPW = markable.getClientPW();
					if (password == null || password.length() == 0) {
						// no client password set, do nothing
						return;
					}
					else if (clientPW == null || !clientPW.equals(password)) {
						// client password is set, but data PW
						// is different or empty!
						if (clientPW == null || clientPW.equals("")) {
							throw new SesamSecurityException("password rejected", client.getName(), false);
						}
						throw new SesamSecurityException("password rejected", client.getName(), true);
					}
				}
				catch (ClassCastException e) {
					// nothing to do if the data object
					// is no 'Markable'
					return;
				}
			}
		}	
	}

	/**
	 * @return an iterator over all queries
	 */
	public Iterator getQueryIterator() {
		return getQueries().iterator();
	}

	/**
	 * @param query
	 */
	public void addQuery(String query) throws SQLException {
		
		
		getQueries().add(query);
		checkIfPWRequired(query);
		
	}

	/**
	 * @param query
	 * @throws SQLException 
	 */
	public void addQuery(String[] query) throws SQLException {
		
		for (int i=0; i<query.length; i++) {
			getQueries().add(query[i]);
			checkIfPWRequired(query[i]);
		}
		
	}

	/**
	 * Creates a new instance of DataInfo with a data object an a query.
	 * @param data
	 * @param query
	 */
	public DataInfo(Object data, String query) throws SQLException {
		this.data = data;
		setQueryArrayPos(0, query);
		checkIfPWRequired(query);
	}
	
	/**
	 * Adds a remote DataInfo object to this object.
	 * @param addDataInfo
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
	 * @return Returns the queries.
	 */
	public Vector getQueries() {
		if (this.queries == null) this.queries = new Vector<String>(); 
		return this.queries;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("DataInfo("); //$NON-NLS-1$
		sb.append("flag"); //$NON-NLS-1$
		sb.append(is);
		sb.append(getFlag());
		sb.append(comma);
		sb.append("queries"); //$NON-NLS-1$
		sb.append(is);
		sb.append(getQueries().toString());
		if (getData() != null) {
			sb.append(comma);
			sb.append("data"); //$NON-NLS-1$
			sb.append(is);
			sb.append(getData().toString());
		}
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

	
	/**
	 * @param query
	 * @throws SQLException 
	 */
	public void addQueryWithoutPWCheck(String query) throws SQLException {

		getQueries().add(query);

	}

}
