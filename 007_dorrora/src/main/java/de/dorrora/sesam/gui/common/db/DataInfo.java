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
 * The purpose of this class is to transport <code>data</code>from the data base to the gui, A DataInfo
 * object consist of the field <code>data</code> and the success <code>flag</code>.
 * SQL-Statements to be performed are known as <code>queries</code> and are stored in a Vector.
 *
 */
public class DataInfo implements Serializable {

    private static final long serialVersionUID = -2089923476380145912L;

    private Object data = null;
    
    private boolean flag = false;

    /**
     * one entry is one sql string
     */
    private Vector<String> queries;

    /**
     * @return the transported data
     */
    public Object getData () {
        return data;
    }
    
    public void setData (Object data) {
        this.data = data;
    }


    /**
     * data retrieval was successfull if flag IS true, false otherwise;
     * means : flag is true when NO error occurred - that's weird - but true at the moment when flag is false, there was some error occurred
     * @return error tag
     */
    public boolean getFlag() {
        return flag;
    }

    public void setFlag (boolean flag) {
        this.flag = flag;
    }

    /**
     * @return the first element in the queries vector
     */
    public String getQuery() {
    	String result;
        try {
			result = (String) getQueries().get(0);
		} catch (ArrayIndexOutOfBoundsException e) {
			result = null;
		}
       
       	if (result == null){
       		return new String("***** QUERY NOT FOUND *****");
       	}
       	return result;       	
    }
    
    /** 
     * @return all 'stored' queries as one dimensional array
     */
    public String[] getQueryArray() {
    	String[] query = (String[]) getQueries().toArray(new String[getQueries().size()]);
    	return query;
    }
    
    /**
     * inserts 'update-query' at given position
     */
    public void setQueryArrayPos (int pos, String query) {
        getQueries().add (pos, query);
    }

    public DataInfo () {
        setFlag (false);
    }

    public DataInfo ( DataInfo dataInfo ) throws SQLException {
        setFlag (dataInfo.getFlag());
        addQuery (dataInfo.getQuery());
    }

    /**
     * Creates a DataInfo - object, recipient of all data sheet's information
     * should never be used directly 
     */
    public DataInfo (boolean flag) {
        this.flag = flag;
    }

    public DataInfo (boolean flag, String query) throws SQLException {
        this.flag = flag;
        getQueries().add(query);
        checkIfPWRequired( query );
    }

    /**
     * check if query refers to a 'client_id' and if that client has a password;
     * if yes, the password of the data has to match it
     * @param query
     * @throws SQLException
     */
    private void checkIfPWRequired( String query ) throws SQLException {
        if (query == null)
            return;
        if ( (query.toUpperCase().startsWith("INSERT") || query.toUpperCase().startsWith("UPDATE")
            || query.toUpperCase().startsWith("DELETE")) && query.contains ("client_id")) {
            String value = null;
            if (query.toUpperCase().startsWith ("INSERT")) {
                SesamLogger.getInstance().debug ("DataInfo.checkIfPWRequired INSERT");
                String nameValues = query.substring(query.indexOf("("), query.indexOf(")"));
                String dataValues = query.substring(query.lastIndexOf("("), query.lastIndexOf(")"));
                SesamLogger.getInstance().debug ("  nameValues=" + nameValues);
                SesamLogger.getInstance().debug ("  dataValues=" + dataValues);
                StringTokenizer nameTokenizer = new StringTokenizer (nameValues, ",()");
                StringTokenizer dataTokenizer = new StringTokenizer (dataValues, ",'()");
                Vector<String> vName = new Vector<String>();
                Vector<String> vData = new Vector<String>();
                while (nameTokenizer.hasMoreTokens()) {
                    String subQuery = nameTokenizer.nextToken();
                    vName.add (subQuery.trim());
                }
                while (dataTokenizer.hasMoreTokens()) {
                    String subQuery = dataTokenizer.nextToken();
                    vData.add (subQuery.trim());
                }
                SesamLogger.getInstance().debug ("  vName=" + vName.toString());
                SesamLogger.getInstance().debug ("  vData=" + vData.toString());
                int index = vName.indexOf ("client_id");
                SesamLogger.getInstance().debug ("  index=" + vName.indexOf ("client_id"));
                if (index >= 0) {
                    value = vData.elementAt (index);
                }
                SesamLogger.getInstance().debug ("  value=" + value);
            }
            else if (query.toUpperCase().startsWith ("UPDATE")) {
                SesamLogger.getInstance().debug ("DataInfo.checkIfPWRequired UPDATE");
                StringTokenizer st = new StringTokenizer( query, ",='" );
                while( st.hasMoreTokens() ) {
                    String subQuery = st.nextToken().trim();
                    SesamLogger.getInstance().debug ("  subQuery=" + subQuery);
                    if (subQuery.contains ("client_id")) {
                        value = st.nextToken().trim();
                        SesamLogger.getInstance().debug ("   value=" + value);
                    }
                }
                SesamLogger.getInstance().debug ("  resulting value=" + value);
            }
            else if (query.toUpperCase().startsWith ("DELETE")) {
                // no client id is extracted for DELETE
            }
            if (value != null) {
                ClientsHandler clientsHandler = new ClientsHandler();
                // only numeric client ids are checked
                try {
                    Integer.parseInt (value);
                } catch (NumberFormatException ex) {
                    return;
                }
                Client client = (Client)clientsHandler.getClient (value).getData ();
                if (client == null) return;
                String password = client.getSesamPasswd();
                try {
                    if (data == null) return;
                    Markable markable = (Markable)data;
                    String clientPW = markable.getClientPW();
                    if( password != null && password.length() != 0 ) {
                        if( clientPW != null && clientPW.equals( password ) ) {
                            // password accepted
                        }
                        else {
                            if(clientPW == null || clientPW.equals( "" ) ) {
                                throw new SesamSecurityException("password rejected", client.getName(), false);
                            }
                            else {
                                throw new SesamSecurityException("password rejected", client.getName(), true);
                            }
                        }
                    }
                    else {
                        // client has no password
                    }
                } catch (ClassCastException cce) {
                    // data is not Markable, nothing to check
                }
            }
        }
    }    
    
    /**
     * @return Iterator of all 'stored' queries
     */
    public Iterator getQueryIterator() {
    	return getQueries().iterator();
    }
    
    public void addQuery (String query) throws SQLException {
        getQueries().add(query);
        checkIfPWRequired( query );
    }

    public void addQuery (String[] query) throws SQLException {
        for (int i=0; i<query.length; i++) {
            getQueries().add(query[i]);
            checkIfPWRequired( query[i] );
        }
    }
    
    public DataInfo (Object data, String query) throws SQLException {
        this.data = data;
        setQueryArrayPos(0, query);
        checkIfPWRequired (query);
    } // Constructor

    public void addDataInfo (DataInfo addDataInfo) throws SQLException {
        setFlag (addDataInfo.getFlag());
        setData (addDataInfo.getData());
        
        Iterator remoteQueryIterator = addDataInfo.getQueryIterator();
        while (remoteQueryIterator.hasNext()) {
        	addQuery ( (String) remoteQueryIterator.next() );
        }
    }
    
	/**
     * accesses protected queries, if null, so Vector is replaced by new Vector...
     * 
     * @return Returns the queries.
     */

    public Vector getQueries() {
        if (queries == null) {
            queries = new Vector<String>();
        }
        return queries;
    }
    
	/**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        char is = '=';
        char comma = ',';
    
        StringBuffer sb = new StringBuffer();

        sb.append("DataInfo(");

        sb.append("flag");
        sb.append(is);
        sb.append(getFlag());
        sb.append(comma);
        sb.append("queries");
        sb.append(is);
        sb.append(getQueries().toString());
        
        if (getData() != null) {
            sb.append(comma);
            sb.append("data");
            sb.append(is);
            sb.append (getData().toString());
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * adds the query without checking for a client password
     * @param query
     * @throws SQLException
     */
	public void addQueryWithoutPWCheck(String query) throws SQLException {
		getQueries().add (query);
	}
}
