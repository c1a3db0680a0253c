/*
 * Reads, inserts and updates rows of the data_stores table and wraps the results in DataInfo
 * objects, which also record the SQL text that was used. Reads go through retrieve,
 * retrieveDatastoreView, getStringValues or getStringValue. Each of these takes a connection from
 * the ServersDB singleton and hands it back through closeConnection in a finally block. The
 * prepare and execute pair lets a query run either as a plain statement or as a parameterised one.
 * Writes are handed to DataStoresRow, which builds the SQL itself. The joined view query returns
 * one row per drive and pool, so its rows are merged per data store name before they are returned.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.DataStoreView;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Handler class providing all data
 * retrieval, insertion and deletion methods
 * of data stores.
 */
public class DataStoresHandler {

    /**
     * Shared logger that records each SQL failure before it is rethrown as SQLQueryException.
     */
    private SesamLogger sesamLogger = SesamLogger.getInstance();

    /**
     * Target of every single-table query here; the join queries name the table literally.
     */
    private static final String TABLE_NAME = "data_stores";

    /**
     * Creates a statement for the query, binding the given values to its placeholders.
     */
    private static Statement prepare(ServersDB DB, Connection conn, String query, String[] params) throws SQLException {
	// With no parameters the query is not bound here: its text is run later through ServersDB as a
	// plain statement. Otherwise a PreparedStatement is created and each value is bound as a
	// string at 1-based positions, e.g. params {"DS1"} sets the first ? to DS1.
	if (params.length == 0) {
	    return DB.createStatement(conn, false);
	}
	PreparedStatement ps = conn.prepareStatement(query);
	for (int i = 0; i < params.length; i++) {
	    ps.setString(i + 1, params[i]);
	}
	return ps;
    }

    /**
     * Must receive the Statement that prepare returned for the same params array. A non-empty
     * array means that statement is a PreparedStatement with its values already bound, so the
     * query text is not passed again. An empty array sends the text through ServersDB.
     */
    private static ResultSet execute(ServersDB DB, Statement st, String query, String[] params) throws SQLException {
	if (params.length == 0) {
	    return DB.executeQuery(st, query, false);
	}
	return ((PreparedStatement) st).executeQuery();
    }

    /**
     * Maps every result row to a DataStore, copying each column as text except stored, which is
     * read as a float. The method is synchronized on the handler, so concurrent calls on one
     * instance run one after another. An SQL error is logged and rethrown as SQLQueryException,
     * and the result set, statement and connection are released in finally either way.
     */
    private synchronized Vector<DataStore> retrieve(String query, String... params) throws SQLException {

	ServersDB DB;

	DB = ServersDB.getInstance();
	Connection conn = DB.getConnection(false);
	Statement st = prepare(DB, conn, query, params);

	Vector<DataStore> v = new Vector<DataStore>();
	DataStore info;
	ResultSet rs = null;

	try {
	    rs = execute(DB, st, query, params);
	    while (rs.next()) { 
		info = new DataStore();
		info.setName(rs.getString("name"));
		info.setComment(rs.getString("comment"));
		info.setMsg(rs.getString("msg"));
		info.setDataStoreType(rs.getString("data_store_type"));
		info.setCapacity(rs.getString("capacity"));
		info.setLowWaterMark(rs.getString("low_water_mark"));
		info.setHighWaterMark(rs.getString("high_water_mark"));
		info.setFilled(rs.getString("filled"));
		info.setTotal(rs.getString("total"));
		info.setUsed(rs.getString("used"));
        info.setFree(rs.getString("free"));
		info.setLastAction(rs.getString("last_action"));
		info.setTimestamp(rs.getString("timestamp"));
		info.setAccessMode(rs.getString("access_mode"));
		info.setStatus(rs.getString("status"));
		info.setStored(rs.getFloat("stored"));
		// The name as read is kept as the original name, so a later update can still find the row
		// after the name is edited.
		info.setOriginalName(info.getName());
		// Dedup is filled parsed as a float divided by stored, e.g. filled "300" and stored 100
		// give 3.0. A filled value that is not a number makes parseFloat throw
		// NumberFormatException, which is not caught here.
		if (info.getFilled() != null) {
		    Float filled = Float.parseFloat(info.getFilled());
		    Float dedup = filled/info.getStored();
		    info.setDedup(dedup);
		}
		v.add(info);
	    }
	} catch (SQLException ex) {
	    sesamLogger.warn("DB SQL Exception in DataStoresHandler.retrieve: " + ex.getMessage() );
	    throw new SQLQueryException(ex, query);
	} finally {
	    //free up resources
	    DB.closeConnection(rs, st, conn, query, false);
	}
	return v;
    }

    /**
     * Deletes the rows whose name equals the given store's name, passing no transaction
     * connection.
     */
    private DataInfo doDelete(DataStore info) throws SQLException {

	DataStoresRow row = new DataStoresRow();
	row.addWhereCondition("name", info.getName());
	DataInfo success = row.deleteRow(null);
	return success;
    }

    /**
     * Inserts only when no row with this name exists yet. For an existing name nothing is
     * executed, and a DataInfo built from false and an empty string is returned instead.
     */
    private DataInfo doInsert(DataStore info) throws SQLException {

	DataStoresRow row = new DataStoresRow();
	row.setInfo(info);
	row.addWhereCondition("name", info.getName());

	if ( row.getRowCount()  == 0 ){	    
	    return row.insertInfo(null);
	} else {
	    return new DataInfo(false, new String());
	}

    }

    /**
     * Updates the row selected by the store's original name, with no transaction connection.
     */
    private DataInfo doUpdate(DataStore info) throws SQLException {
	DataStoresRow row = new DataStoresRow();
	row.setInfo(info);
	return row.updateInfo(null);
    }

    /**
     * Looks up one data store by name through a bound parameter. The data is the first matching
     * store, or null when none match, and the recorded query keeps its placeholder.
     */
    public DataInfo getDataStore(String name) throws SQLException {

	DataStore info = null;
	DataInfo dataInfo;
	// String query aufbauen
	String query = "SELECT * FROM "+ TABLE_NAME + " WHERE " + "name" + "=" + "?" + " ORDER BY name" ;

	// Vector mit den selektierten DataStore´s erzeugen
	Vector<DataStore> v = retrieve(query, name);
	// bei nicht leerem Vector
	if (!v.isEmpty()) {
	    try {		
		// Ermitteln des ersten Eintrages im Vector 
		info = v.firstElement();
	    } catch (NoSuchElementException e) {
		// leeres Objekt bei Exception zurückgeben
		info = null;
	    }
	}

	dataInfo = new DataInfo();
	dataInfo.addQuery(query.toString());
	dataInfo.setData(info);
	return dataInfo;
    }
    
    /**
     * Reads all data stores ordered by name. The data is an array of them, or null rather than an
     * empty array when the table is empty.
     */
    public DataInfo getDataStores( FilterSet filterSet) throws SQLException {
	
	DataStore[] info;
	DataInfo dataInfo;
	// String query aufbauen
	String query = "SELECT * FROM "+ TABLE_NAME + " ORDER BY name" ;
	// Vector mit den selektierten DataStore´s erzeugen
	Vector<DataStore> v = retrieve(query);
	// bei leerem Vector
	if (v.isEmpty()) {
	    info = null;
	} else {
	    info = v.toArray(new DataStore[v.size()]);
	}
	dataInfo = new DataInfo();
	dataInfo.addQuery(query.toString());
	dataInfo.setData(info);
	return dataInfo;
    }

    /**
     * Delegates to doInsert, so inserting a name that already exists leaves the table untouched.
     */
    public DataInfo insertDataStore(DataStore dataStore) throws SQLException {
	return doInsert(dataStore);
    }

    /**
     * A store with no original name, such as one newly built by a caller, gets its current name as
     * original name, so the UPDATE's WHERE clause matches it. Setting a different original name
     * beforehand renames the row instead.
     */
    public DataInfo updateDataStore(DataStore dataStore) throws SQLException {
	if (dataStore.getOriginalName() == null) {
	    dataStore.setOriginalName(dataStore.getName());
	}
	return doUpdate(dataStore);
    }

    /**
     * Builds on getDataStores, so the result keeps that query. The data becomes the names in name
     * order, or stays null when there are no stores.
     */
    public DataInfo getNamesFromDataStores() throws SQLException  {
	Vector<String> v = new Vector<String>();
	DataInfo dataInfo;
	
	dataInfo = getDataStores(null);
	DataStore[] stores = (DataStore[]) dataInfo.getData();
	
	if (stores == null) {
	    dataInfo.setData((Object)null);
	} else {
	    for (DataStore store : stores) {
		v.add(store.getName());
	    }
	    String[] infos = v.toArray(new String[v.size()]);
	    dataInfo.setData((Object)infos);
	}
	return dataInfo;
    }

    /**
     * Reads only the name column. The data is the names in order, or null when the table is empty,
     * whereas getLabelByDataStore gives an empty array in that case.
     */
    public DataInfo getDataStoreNames() throws SQLException {

	String query= "SELECT name FROM " + TABLE_NAME + " ORDER BY name" ;
	ResultSet rs = null;
	Vector<String> v = getStringValues(query);
	String[] retVal = null;
	if (v.size() > 0) {
	    retVal = v.toArray(new String[v.size()]);
	} 
	DataInfo info = new DataInfo();
	info.addQuery(query);
	info.setData((Object)retVal);
	return info;
    }

    /**
     * Collects the first column of every result row as a String, possibly null, using the same
     * prepare, execute and cleanup scheme as retrieve.
     */
    private Vector getStringValues(String query, String... params) throws SQLException {

	ServersDB DB;

	DB = ServersDB.getInstance();
	Connection conn = DB.getConnection(false);
	Statement st = prepare(DB, conn, query, params);

	Vector infos = new Vector();
	String info;
	ResultSet rs = null;

	try {	    
	    rs = execute(DB, st, query, params);
	    while (rs.next()) {
		info = rs.getString(1);
		infos.add(info);
	    }

	} catch (SQLException ex) {
	    sesamLogger.warn("DB SQL Exception in TaskEventsHandler.getStringValues: " + ex.getMessage() );
	    throw new SQLQueryException(ex, query);
	} finally {
	    //free up resources
	    DB.closeConnection(rs, st, conn, query, false);
	}
	return infos;
    }

    /*--- getDataStores_with_devices_mediapool -------------------------
    | Ermittelt die unabhängigen Informationen der Datastores             |  
    | mit den zugehörigen abhängigen Informationen (Devices und Mediapool)|
    | aus der Tabelle "Data_stores" (stammdaten)                          |
    -------------------------------------------------------------------*/
    public DataInfo getDataStoresWithDevicesAndMediapool() throws SQLException  {

	// SQL-Statement, wie in der DataStoreView	
	String sql = "SELECT data_stores.*, hw_drives.path AS drives_path, " +
		"media_pools.name AS mediapool_name, clients.name AS client_name " +
	"FROM data_stores " +
	"LEFT OUTER JOIN hw_drives ON hw_drives.data_store = data_stores.name " +
	"LEFT OUTER JOIN media_pools ON media_pools.drive_grp =hw_drives.grp_id " +
	"LEFT OUTER JOIN clients ON clients.client_id  = hw_drives.client_id " + 
	"ORDER BY data_stores.name";
	
	// Vector mit den Daten der DataStoreView
	Vector<DataStoreView> v = this.retrieveDatastoreView(sql);

	// Redundanzen entfernen
	v = this.removeDuplicatedDatastores(v);

	// The left outer joins keep data stores that have no drive, pool or client, with null in those
	// columns. A store with several drives or pools comes back as several rows, which have been
	// merged into one entry per name by this point. The data is null when no store exists.
	DataInfo info = new DataInfo();
	info.addQuery(sql);
	DataStoreView[] data;
	if(v.isEmpty()) {
	    data = null;
	} else {
	    data = v.toArray(new DataStoreView[v.size()]);
	}
	info.setData(data);
	return info;
    }

    /*-- DataStoresHandler.getDataStoresTypeByMediapool_ --------------
    |Holt den Datastore-Type, der zum Mediapool gehört                 | 
    ------------------------------------------------------------------*/
    public DataInfo getDataStoresTypeByMediapool(String mediaPool) throws SQLException  {	
	
	// Inner joins link a pool to its drive group and those drives to their data store, so a pool
	// without drives yields no row. Only the first row's type is used, and the data is null when
	// nothing matches.
	String sql = "SELECT data_store_type FROM data_stores,hw_drives," +
		"media_pools WHERE data_stores.name=hw_drives.data_store AND " +
		"media_pools.drive_grp =hw_drives.grp_id AND media_pools.name=?";
	
	String type = this.getStringValue(sql, mediaPool);
	
	DataInfo info = new DataInfo();
	info.addQuery(sql);
	info.setData(type);
	
	return info;
    }
    
    /**
     * Returns the first column of the first row, or null when the query returns no rows; any later
     * rows are ignored. The result set, statement and connection are released in the inner
     * finally.
     */
    private String getStringValue(String query, String... params) throws SQLException {

	ServersDB DB;

	DB = ServersDB.getInstance();
	Connection conn = DB.getConnection(false);
	Statement st = prepare(DB, conn, query, params);

	String result = null;
	
	try{
	    ResultSet rs = null;
	    try {
		rs = execute(DB, st, query, params);
		if (rs.next() ){
		    result = rs.getString(1);
		} 
	    } catch (SQLException e) {
		sesamLogger.warn("DB SQL Exception in DatastoreHandler.retrieve: " + e.getMessage() );
		throw new SQLQueryException(e, query);
	    }
	    finally {
		//free up resources
		DB.closeConnection(rs, st, conn, query, false);
	    }
	} catch (SQLException ex) {
	    sesamLogger.warn("DB SQL Exception in ClientsHandler.getStringValue: " + ex.getMessage() );
	    throw new SQLQueryException(ex, query);
	}
	return result;
    }
    
    /*- removeDuplicatedDatastores______________
    |Da bei mehreren Devices innerhalb eines   | 
    |Datastores dieser mehrfach erhalten wird, |
    |aber der Datastore nur einmal angezeigt   |
    |werden soll, werden Devices und Mediapools|
    |der Duplikate an den ersten Eintrag       |
    |angehängt.                                |
    ------------------------------------------*/
    private Vector<DataStoreView> removeDuplicatedDatastores(Vector<DataStoreView> v) {
	
	// Merges rows that share a name into the first row seen for that name; map holds that row's
	// index in v. A later row only adds its devices and media pools to it, joined with ", ",
	// skipping values that are empty or already contained as a substring. For rows (A,
	// srv1./dev/a, P1) then (A, srv1./dev/b, P1), entry A gets devices "srv1./dev/a, srv1./dev/b"
	// and pool "P1".
	Vector<DataStoreView> retVal = new Vector<DataStoreView>();
	DataStoreView dataStoreView;
	String name;
	String tmpDevices,tmpMPName;
	
	Vector<String> vDatastore = new Vector<String>();
	Map<String,Integer> map = new HashMap<String,Integer>();
	
	for (int i=0 ; i < v.size(); i++) {
	    dataStoreView = v.get(i);
	    
	    name = dataStoreView.getName();
	    
	    if (vDatastore.contains(name)) {
		DataStoreView vtmp = v.get(map.get(name));
		
		String devices = dataStoreView.getDevices();
		String mpName = dataStoreView.getMediapools();
		
		tmpDevices = vtmp.getDevices();		
		tmpMPName = vtmp.getMediapools();		
		
		// The merged entry is removed and appended again at the end. Because the caller's query
		// orders rows by name, duplicates are adjacent, so the result stays in name order.
		retVal.remove(vtmp);
		
		if (tmpDevices == null || tmpDevices.length()==0) {
		    vtmp.setDevices(devices);
		} else {
		    if (devices != null && devices.length() != 0){
			if (!tmpDevices.contains(devices)) {
			    vtmp.setDevices(tmpDevices + ", " + devices);
			}
		    }
		}
		
		if (tmpMPName == null || tmpMPName.length()==0) {
		    vtmp.setMediapools(mpName);
		} else {		    
		    if (mpName != null && mpName.length() != 0){
			if (!tmpMPName.contains(mpName)) {			    
			    vtmp.setMediapools(tmpMPName + ", " + mpName);
			}	
		    }
		}
		retVal.addElement(vtmp);
		
	    } else {
		vDatastore.addElement(name);
		map.put(name, i);
		retVal.addElement(dataStoreView);
	    }
	}	
	return retVal;
    }
    
    /**
     * Like retrieve, but for the joined view query, which always runs as a plain statement without
     * parameters. Each row adds a device label and a media pool name to the common data store
     * columns, and the original name is set for later updates.
     */
    private synchronized Vector<DataStoreView> retrieveDatastoreView(String query) throws SQLException {

	ServersDB DB;

	DB = ServersDB.getInstance();
	Connection conn = DB.getConnection(false);

	Statement st = DB.createStatement(conn, false);

	Vector<DataStoreView> v = new Vector<DataStoreView>();
	DataStoreView info;
	ResultSet rs = null;

	try {
	    rs = DB.executeQuery(st, query, false);
	    
	    String clientName, drivesPath;
	    while (rs.next()) { 
		info = new DataStoreView();
		info.setName(rs.getString("name"));
		info.setComment(rs.getString("comment"));
		info.setMsg(rs.getString("msg"));
		String datastoreType = rs.getString("data_store_type");
		info.setDataStoreType(datastoreType);
		info.setCapacity(rs.getString("capacity"));
		info.setLowWaterMark(rs.getString("low_water_mark"));
		info.setHighWaterMark(rs.getString("high_water_mark"));
		info.setFilled(rs.getString("filled"));
		info.setStored(rs.getFloat("stored"));
		// Compute Dedup only if it's Si3 type
		if (info.getFilled()!= null && !info.getFilled().isEmpty()
			&& info.getStored()!=null && info.getStored()>0
			&& info.getDataStoreType()!=null && info.getDataStoreType().startsWith("SEP Si3")) {
		    // Dedup here is filled divided by stored, e.g. "500" over 250 gives 2.0. It is
		    // computed only for a non-empty filled, a positive stored and a type with the checked
		    // prefix, so a stored of zero never reaches the division; every other row gets null.
		    Float filled = Float.parseFloat(info.getFilled());
		    Float stored = info.getStored();
		    Float dedup = filled/stored;
		    info.setDedup(dedup);
		} else {
		    info.setDedup(null);
		}
		info.setTotal(rs.getString("total"));
		info.setUsed(rs.getString("used"));
		info.setFree(rs.getString("free"));
		info.setLastAction(rs.getString("last_action"));
		info.setTimestamp(rs.getString("timestamp"));
		info.setAccessMode(rs.getString("access_mode"));
		info.setStatus(rs.getString("status"));
		
		clientName = rs.getString("client_name");
		drivesPath = rs.getString("drives_path");
		
		// The device label is the client name and the drive path joined by a dot, e.g. srv1 and
		// /dev/nst0 give srv1./dev/nst0. It is null when either part is null or is the literal
		// text null.
		String val = null;
		if (clientName == null || clientName.equals("null")) {
		    val = null;
		} else {
		    if (drivesPath == null || drivesPath.equals("null")){
			val = null;
		    } else {
			val = clientName + "." + drivesPath;
		    }
		}		
		
		info.setDevices(val);		
		
		info.setMediapools(rs.getString("mediapool_name"));
		info.setOriginalName(info.getName());
		v.add(info);
	    }
	} catch (SQLException ex) {
	    sesamLogger.warn("DB SQL Exception in DataStoresHandler.retrieve: " + ex.getMessage() );

	    throw new SQLQueryException(ex, query);
	} finally {
	    //free up resources
	    DB.closeConnection(rs, st, conn, query, false);
	}
	return v;
    }



    /**
     * Lists the labels of media whose location equals the given data store name. The data is a
     * String array that is empty, not null, when no media match.
     */
    public DataInfo getLabelByDataStore(String dataStore) throws SQLException {
	String sql = "select label from media,data_stores where media.location=data_stores.name" +
		" AND data_stores.name=?";

	Vector vRet = this.getStringValues(sql, dataStore);
	String[] data = (String[]) vRet.toArray(new String[vRet.size()]);

	DataInfo info = new DataInfo();
	info.setData((Object)data);
	info.addQuery(sql);
	return info;
    }
}
