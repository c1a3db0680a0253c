package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Reads and writes the capacities table. A row is identified by the pair of drive_typ and
 * media_typ.
 */
public class CapacitiesHandler  implements SesamTableHandler {
	
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;
	
	private static final String TABLE_NAME = "capacities";
    
    private Capacity[] retrieveCapacities() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
    	query.append(TABLE_NAME);
    	// Sorted by media type first and drive type second.
    	query.append(" ORDER BY media_typ, drive_typ");		
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		Capacity[] infos = (Capacity[])v.toArray(new Capacity[v.size()]);
		return infos;
    }
	
	/**
	 * given a String query, perform the query and return a vector of
	 * capacities objects as a result.
	 *
	 * @param query  the query to be performed
	 * @param traceLevel  trace level to be performed
	 * @return  vector containing the capacities objects.
	 */
	public Vector retrieve(String query, int traceLevel) throws SQLException {
		return retrieve(query, new String[0], traceLevel);
	}

	/**
	 * given a String query with placeholders and the values to bind to them,
	 * perform the query and return a vector of capacities objects as a result.
	 *
	 * @param query  the query to be performed
	 * @param params  the values for the placeholders of the query
	 * @param traceLevel  trace level to be performed
	 * @return  vector containing the capacities objects.
	 */
	private Vector retrieve(String query, String[] params, int traceLevel) throws SQLException {
		Vector v = new Vector();
    	Statement st = getDbConnection().getConnectionStatement();
		try {
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			// JDBC placeholders are numbered from 1. The params must match the placeholders in
			// count and order.
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = ps.executeQuery();
			
			// Festlegung der Rückgabe in Strukturinfo
	        while (rs.next()) {
	        	Capacity info = new Capacity();
				info.setDriveTyp(rs.getString("drive_typ"));
				info.setMediaTyp(rs.getString("media_typ"));
				info.setKapazNum(rs.getString("kapaz_num"));
				info.setProtection(rs.getString("protection"));
				// The key pair as loaded is kept alongside the editable drive and media type.
				info.setOriginalDriveTyp(info.getDriveTyp());
				info.setOriginalMediaTyp(info.getMediaTyp());
	            v.add(info);
	        }
			
			rs.close();
			st.close();
			// The connection is closed after every query, so the next getDbConnection call opens a
			// fresh one.
			getDbConnection().close();
			
			ps.close();
			return v;
		} catch(SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CapacitiesHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		
	}

	/**
	 * save the info of capacities.
     *
     * @return true if successfully done
     * @see de.dorrora.sesam.gui.server.db.SesamTableHandler#save(de.dorrora.sesam.gui.common.info.SesamTable[])
     */
	public Boolean save(SesamTable[] infos) throws SQLException {
		// Entries are handled in array order and a failure does not stop the loop. Delete is
		// checked first, so an entry flagged for several actions is only deleted. An entry with no
		// flag is skipped and counts as success.
		boolean allSuccessful = true;
        for (int i = 0; i < infos.length; i++) {
        	Capacity info = (Capacity) infos[i];
            boolean success = true;
            if (info.isDelete()) {
                success = doDelete(info);
            } else if (info.isInsert()) {
                success = doInsert(info);
            } else if (info.isUpdate()) {
                success = doUpdate(info);
    		}
            if (!success) {
                allSuccessful = false;
    		}
		}
        
        return new Boolean(allSuccessful);
	}
    
    /**
     * delete the given capacity info.
     * 
     * @return true if successfully done
     * @see de.dorrora.sesam.gui.server.db.SesamTableHandler#doDelete(de.dorrora.sesam.gui.common.info.SesamTable)
     */
    public boolean doDelete(SesamTable info) throws SQLException {
        CapacitiesRow row = new CapacitiesRow(getDbConnection());
        // Both key columns are matched, so only rows with this exact drive and media type pair are
        // deleted.
        row.addWhereCondition("drive_typ", ((Capacity)info).getDriveTyp());
        row.addWhereCondition("media_typ", ((Capacity)info).getMediaTyp());
        boolean success = row.deleteRow();
        return success;
    }
    
    /**
     * insert the given capacity info.
     */
    public boolean doInsert(SesamTable info) throws SQLException {
        CapacitiesRow row = new CapacitiesRow(getDbConnection());
        row.addWhereCondition("drive_typ", ((Capacity)info).getDriveTyp());
        row.addWhereCondition("media_typ", ((Capacity)info).getMediaTyp());
        row.setInfo((Capacity)info);
        // Inserts only when no row with this drive and media type pair exists. Otherwise it
        // returns false without writing.
        if (row.getRowCount() == 0) {
            return row.insertInfo();
        } else {
            return false;
        }
    }
    
    /**
     * update the given capacity info.
     * 
     * @see de.dorrora.sesam.gui.server.db.SesamTableHandler#doUpdate(de.dorrora.sesam.gui.common.info.SesamTable)
     */
    public boolean doUpdate(SesamTable info) throws SQLException {
        CapacitiesRow row = new CapacitiesRow(getDbConnection());
        row.setInfo((Capacity) info);
        return row.updateInfo();
    }
    
    /**
     * retrieve count of capacities with the given protection.
     *
     * @return count 
     */
    public Integer retrieveCount(String protection) throws SQLException {
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE protection=?";
    	Statement st = getDbConnection().getConnectionStatement();
    	
		int count = 0;
		try {
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, protection);
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = ps.executeQuery();
			
        	// count(*) yields exactly one row. The 0 default only stays if the result is empty.
        	if (rs.next()) {
                count = rs.getInt(1);
            }
			
			rs.close();
			st.close();
			ps.close();
			getDbConnection().close();
		} catch(SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CapacitiesHandler.retrieveCapacitiesCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);
    }

	/**
	 * @return the actual DB connection
	 */
	public ServersDBConnection getDbConnection() {
		// A new connection is created when none exists or the old one is closed. If the
		// constructor throws, the exception is only printed and the old value, which may be null
		// or closed, is returned.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * @return infos
	 * @throws SQLException database exception
	 */
	public Capacity[] getCapacities() throws SQLException {
		return retrieveCapacities();
	}

	/**
	 * @param query
	 * @return info
	 * @throws SQLException database exception
	 */
	private Capacity getCapacity(String query) throws SQLException {
		return getCapacity(query, new String[0]);
	}

	/**
	 * @param query query with placeholders
	 * @param params values for the placeholders
	 * @return info
	 * @throws SQLException database exception
	 */
	private Capacity getCapacity(String query, String[] params) throws SQLException {
		int traceLevel = 2;
		Vector v = retrieve(query, params, traceLevel);
		Capacity info = new Capacity();
        try {
        	// Only the first row is used. An empty result becomes null.
        	info = (Capacity)v.firstElement();
            return info;
        } catch (NoSuchElementException e) {
            return null;
        }
	}

	/**
	 * @param driveTyp
	 * @return mediaTyp as String
	 * @throws SQLException database exception
	 */
	public String getMediaTypeFromCapacities(String driveTyp) throws SQLException {
		// Only drive_typ is filtered and there is no ORDER BY. If several media types share this
		// drive type, the media type of whichever row the database returns first is used. Returns
		// null when nothing matches.
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE drive_typ=?";
		Capacity info = getCapacity(query, new String[] {driveTyp});
		if (info == null) {
			return null;
		}
		return info.getMediaTyp();
	}

	/**
	 * @param mediaTyp 
	 * @param driveTyp 
	 * @return kapazNum as String
	 * @throws SQLException database exception
	 */
	public String getKapazNumFromCapacities(String mediaTyp, String driveTyp) throws SQLException {
		// Both key columns are given, so at most the row for this pair is found. Returns null when
		// the pair is not present.
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE media_typ=? AND drive_typ=?";
		Capacity info = getCapacity(query, new String[] {mediaTyp, driveTyp});
		if (info == null) {
			return null;
		}
		return info.getKapazNum();
	}

	/**
	 * @param mediaTyp 
	 * @param driveTyp 
	 * @return protection as String for requested parameters
	 * @throws SQLException database exception
	 */
	public String getProtectionFromCapacities(String mediaTyp, String driveTyp) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE media_typ=? AND drive_typ=?";
		Capacity info = getCapacity(query, new String[] {mediaTyp, driveTyp});
		if (info == null) {
			return null;
		}
		return info.getProtection();
	}

	/**
	 * @param capacity info to be added as a new entry
	 * @return true if successfully done
	 * @throws SQLException database exception
	 */
	public boolean insertCapacity(Capacity capacity) throws SQLException {
		// A drive and media type pair that already exists yields false.
		return doInsert(capacity);
	}

	/**
	 * @param capacity info
	 * @return true if successfully done, for updating
	 * @throws SQLException database exception
	 */
	public boolean updateCapacity(Capacity capacity) throws SQLException {
		// The original key fields are set to the current values, so afterwards the original and
		// current key pairs are equal.
		capacity.setOriginalDriveTyp(capacity.getDriveTyp());
		capacity.setOriginalMediaTyp(capacity.getMediaTyp());
		return doUpdate(capacity);
	}
}
