/*
 * Reads and changes rows of the media table by building SQL text and running it on the connection
 * returned by getDbConnection. Full-row queries go through retrieve(String, int), which maps each
 * result row to a Media. Label and single-column queries go through getMediaLabels(String) and
 * getStringVals, and buildQuery adds pool, loader and eol filters taken from a
 * MediaPoolsFilterSet. After reading, the query methods close their statement and the shared
 * connection, and getDbConnection opens a new one whenever the stored one is null or closed.
 * Insert, update and delete each use a new MediaRow.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.MediaPoolsFilterSet;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.RemoteTime;
import de.dorrora.sesam.gui.server.ServersDBConnection;
import de.dorrora.swing.models.StringComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

  public class MediaHandler implements SesamTableHandler {

    private SesamLogger sesamLogger = SesamLogger.getInstance();
    
    /**
     * Created lazily by getDbConnection and reopened there after each query closes it; a
     * connection passed to setDbConnection is closed by the first query that uses it.
     */
    private ServersDBConnection dbConnection;
    
	private static final String TABLE_NAME = "media";
    
    /**
     * Copies the matching rows into an array, keeping the query's label order; no match gives an
     * empty array.
     */
    public Media[] retrieveMedia(MediaPoolsFilterSet set) throws SQLException {
        Vector v = retrieve(set);
        Media[] infos = (Media[]) v.toArray(new Media[v.size()]);
        return infos;
    }

	@SuppressWarnings("unchecked")
	private Vector retrieve(MediaPoolsFilterSet set) throws SQLException {
        String query = null;
        // Without a filter set, every row whose sperrkz is not X is read, ordered by label.
        if (set == null) {
            query = "SELECT * FROM " + TABLE_NAME + " WHERE (sperrkz<>'X') ORDER BY label";
        } else {
            query = buildQuery(set);
        }
        int traceLevel = 2;
        return retrieve(query, traceLevel);
    }

    @SuppressWarnings("unchecked")
	public Vector retrieve(String query, int traceLevel) throws SQLException {
		Vector v = new Vector();
	    Statement st = getDbConnection().getConnectionStatement();
	    try {
	    	sesamLogger.info("DB SQL Executing: '" + query + "'");
	        ResultSet rs = st.executeQuery(query);
	        while (rs.next()) {
	            Media info = new Media();
	            // Columns are read by name, so the query must return each of these columns, as
	            // SELECT * on media does.
	            info.setLabel(rs.getString("label"));
	            info.setBarcode(rs.getString("barcode"));
                info.setPool(rs.getString("pool"));
                info.setId(rs.getString("id"));
                info.setSperrkz(rs.getString("sperrkz"));
                info.setSichtag(rs.getString("sichtag"));
	            info.setEol(rs.getString("eol"));
                info.setDriveNum(rs.getString("drive_num"));
                info.setInitDrive(rs.getString("init_drive"));
                info.setFolgekass(rs.getString("folgekass"));
                info.setKasstyp(rs.getString("kasstyp"));
                info.setLader(rs.getString("lader"));
                info.setSlot(rs.getString("slot"));
                info.setGefuellt(rs.getString("gefuellt"));
                info.setEomState(rs.getString("eom_state"));
                info.setFirstInit(rs.getString("first_init"));
	            info.setCloseTape(rs.getString("close_tape"));
                info.setInitFlag(rs.getString("init_flag"));
                info.setError(rs.getString("error"));
                info.setErrorDelt(rs.getString("error_delt"));
                info.setUseCount(rs.getString("use_count"));
                info.setLocation(rs.getString("location"));
                info.setDuplflag(rs.getString("duplflag"));
                info.setKommentar(rs.getString("kommentar"));
                
                // Keeps the label as loaded in originalLabel, the same pair that
                // updateMedia(String, String) sets before an update.
                info.setOriginalLabel(info.getLabel());
                
	            v.add(info);
	        }
	        rs.close();
	        st.close();
	        getDbConnection().close();
	        return v;
	    } catch (SQLException ex) {
	    	sesamLogger.warn("DB SQL Exception in LoadersHandler.retrieve: " + ex.getMessage());
	    	throw ex;
        }
	}
    
    /**
     * Starts from the sperrkz filter and appends one AND clause per filter. A null pool or loader
     * list adds nothing, an empty list requires the column to be NULL, and a non-empty list gives
     * an IN list; the eol clause and ORDER BY label follow. Example: pools A and B, loader and eol
     * null, gives SELECT * FROM media WHERE (sperrkz<>'X') AND pool IN ('A','B') ORDER BY label.
     */
    private String buildQuery(MediaPoolsFilterSet set) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM ");
        sb.append(TABLE_NAME);
        sb.append(" WHERE (sperrkz<>'X')");
        
        String arg = "pool";
        if (set.getPools() != null) {
            if (set.getPools().isEmpty()) {
                sb.append(getNullCondition(arg));
            } else {
                sb.append(getCondition(set.getPools(), arg));
            }
        }
        arg = "lader";
        if (set.getLoader() != null) {
            if (set.getLoader().isEmpty()) {
                sb.append(getNullCondition(arg));
            } else {
                sb.append(getCondition(set.getLoader(), arg));
            }
        }
        
        if (set.getEol() != null) {
            sb.append(getEolCondition(set.getEol()));
        }
        
        sb.append(" ORDER BY label");
        
        return sb.toString();
    }
    
    @SuppressWarnings("unchecked")
	private String getCondition(Vector v, String rowName) {
        StringBuffer sb = new StringBuffer();
        sb.append(" AND ");
        sb.append(rowName);
        sb.append(" IN (");
        Iterator iter = v.iterator();
        while (iter.hasNext()) {
            sb.append("'");
            String s = (String) iter.next();
            sb.append(s);
            sb.append("',");
        }
        sb.deleteCharAt(sb.length()-1);
        sb.append(")");
        return sb.toString();
    }
        
    private String getNullCondition(String rowName) {
        StringBuffer sb = new StringBuffer();
        sb.append(" AND ");
        sb.append(rowName);
        sb.append(" IS NULL ");
        return sb.toString();
    }
    
    @SuppressWarnings("unchecked")
	private String getEolCondition(Vector eol) {
        StringBuffer sb = new StringBuffer();
        if (eol.isEmpty()) {
            return sb.toString();
        }
        String condition = (String) eol.elementAt(0);
        String date = (String) eol.elementAt(1);
        if (condition.charAt(0) == 'F' || condition.charAt(0) == 'R') {
            sb.append(" AND (eol <='");
            sb.append(date);
            sb.append("')");
        } else if (condition.charAt(0) == 'L') {
            sb.append(" AND (eol >'");
            sb.append(date);
            sb.append("')");
        }
        return sb.toString();
    }
    
    @SuppressWarnings("unused")
	private Timestamp getActTimestamp() {
    	int iNano = 0;
    	GregorianCalendar g = RemoteTime.currentGregorianCalendar();
    	Date date = g.getTime();
    	Timestamp stamp = new Timestamp(date.getTime());
    	stamp.setNanos(iNano);
    	
    	return stamp;
    }
    
    @SuppressWarnings("unused")
	private boolean isLater(Timestamp ts) {
    	Timestamp now = getActTimestamp();
    	return ts.after(now);
    }
    
    @SuppressWarnings("unchecked")
    private Vector getMediaLabels(String query) throws SQLException {
        Vector v = new Vector();
        Statement st = getDbConnection().getConnectionStatement();
        try {
        	sesamLogger.info("DB SQL Executing: '" + query + "'");
            ResultSet rs = st.executeQuery(query);
            while (rs.next()) {
                String info = rs.getString("label");
                v.add(info);
            }
            rs.close();
            st.close();
            getDbConnection().close();
            return v;
        } catch (SQLException ex) {
        	sesamLogger.warn("DB SQL Exception: " + ex.getMessage());
            throw ex;
        }
    }
    
    @SuppressWarnings("unchecked")
	private String[] retrieveMediaLabels(String query) throws SQLException {
        Vector v = new Vector();
        Vector labels = getMediaLabels(query);
        for (int i=0; i<labels.size(); i++) {
            v.add(labels.elementAt(i));
        }
        String[] items = (String[]) v.toArray(new String[v.size()]);
        return items;
    }
    
    @SuppressWarnings("unchecked")
	public String[] getMediaLabels() throws SQLException {
        new StringComboBoxModel();
        String query = "SELECT media.label "
            + " FROM " + "media" + ", " + "media_pools"
            + " WHERE " + "media.pool" + " = " + "media_pools.name"
            + " ORDER BY " + "media.label";
        String[] items = retrieveMediaLabels(query);
        return items;
    }
    
    public String[] getLabelsFromMedia(String pool) throws SQLException {
        String query = "SELECT label FROM media WHERE pool = '" + escapeValue(pool) + "'"
            + " ORDER BY media.label";
        String[] items = retrieveMediaLabels(query);
        return items;
    }

    
    @SuppressWarnings("unchecked")
	public Vector getCurLabelsFromMedia() throws SQLException {
    	// The current time comes from RemoteTime and is put into the table format by FormatedDate,
    	// so it can be compared with the eol column inside the query.
    	String curDate = RemoteTime.currentDateTime();
    	FormatedDate fd = new FormatedDate();
    	String now = fd.toTableFormat(curDate);
    	
    	// Under SQL comparison rules a NULL eom_state or sperrkz fails its != test and drops the
    	// row; close_tape has its own IS NULL branch, so rows with no value there are kept.
    	String query = "SELECT label FROM media"
    		+ " WHERE eom_state!='y' AND (close_tape!='y' OR close_tape is NULL) AND sperrkz!='-' AND eol > '" + now + "'";
        Vector v = getMediaLabels(query);
        return v;
    }
    
    /**
     * @return the dbConnection
     */
    public ServersDBConnection getDbConnection() {
    	// A missing or closed connection is replaced by a new ServersDBConnection; if construction
    	// throws, the stack trace is printed and the previous value, null or closed, is returned.
    	if (dbConnection == null  || dbConnection.isClosed()) {
        	try {
				dbConnection =  new ServersDBConnection();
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
	 * Returns the first row with this label, or null when none exists: firstElement throws
	 * NoSuchElementException on the empty vector, and that is turned into the null result.
	 */
	public Media getMedia(String label) throws SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE label='" + escapeValue(label) + "'";
        int traceLevel = 2;
        Vector v = retrieve(query.toString(), traceLevel);
        Media info = new Media();
        try {
            info = (Media) v.firstElement();
        } catch (NoSuchElementException e) {
            return null;
        }
        return info;
    }
    
    /**
     * The argument must be a Media, or the cast throws ClassCastException; the row to delete is
     * chosen by its label.
     */
    public boolean doDelete(SesamTable info) throws SQLException {
    	MediaRow row = new MediaRow();
        row.addWhereCondition("label", ((Media) info).getLabel());
        boolean success = row.deleteRow();
        return success;
    }

	/**
	 * The label condition is used to count existing rows first, and the insert runs only when that
	 * count is 0, so a duplicate label returns false without writing.
	 */
	public boolean doInsert(SesamTable info) throws SQLException {
		MediaRow row = new MediaRow();
		row.setInfo((Media) info);
        row.addWhereCondition("label", ((Media) info).getLabel());
        if (row.getRowCount() == 0) {
        	return row.insertInfo();
        }
		return false;
	}

	public Integer retrieveCount(String condition) {
		
		return null;
	}

	public Boolean save(SesamTable[] infos) {
		
		return null;
	}

	public boolean doUpdate(SesamTable info) throws SQLException {
		MediaRow row = new MediaRow();
		row.setInfo((Media) info);
        return row.updateInfo();
	}

	/**
	 * Builds a Media holding only sperrkz and label, with originalLabel equal to label and the
	 * update flag set, and hands it to MediaRow through doUpdate.
	 */
	public boolean updateMedia(String sperrkz, String label) throws SQLException {
		Media info = new Media();
		info.setSperrkz(sperrkz);
		info.setLabel(label);
		info.setOriginalLabel(label);
        info.setUpdate(true);
        return doUpdate(info);
	}

	/**
	 * Same full-row mapping as retrieve, limited to one pool and leaving out rows whose sperrkz is
	 * X.
	 */
	public Media[] getMediaByPool(String pool) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE pool ='" + escapeValue(pool) + "'"
        + " AND sperrkz<>'X' ORDER BY label";
		int traceLevel = 2;
        Vector v = retrieve(query.toString(), traceLevel);
        Media[] infos = (Media[]) v.toArray(new Media[v.size()]);
        return infos;
	}
	

	/**
	 * Counts labels across every pool that shares the disk_dir of the pool with this pool_id, not
	 * only that pool. Example: if that pool has disk_dir D and pools P and Q both use D, labels in
	 * P and Q are counted. A SQLException is logged and 0 is returned.
	 */
	public int getLabelCountFromMedia(String poolId) {
		String query = "SELECT count(label) FROM " + TABLE_NAME 
		+ " WHERE pool in ( select media_pools.name from media_pools where disk_dir = "
		+ "(select disk_dir from media_pools where pool_id='" + escapeValue(poolId) + "'))";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
	        sesamLogger.info("DB SQL Executing: '" + query + "'");
	        ResultSet rs = st.executeQuery(query);
	        if (rs.next()) {
	            count = (rs.getInt(1));
	        }
	        rs.close();
	        st.close();
	        getDbConnection().close();
		} catch (SQLException ex) {
	    	sesamLogger.warn("DB SQL Exception in MediaHandler.getLabelCountFromMedia: " + ex.getMessage());
	    }
		return count;
	}

	@SuppressWarnings("unchecked")
    private Vector getStringVals(String query) {
        Statement st = getDbConnection().getConnectionStatement();
        Vector v = new Vector();
        try {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            ResultSet rs = st.executeQuery(query);
            while (rs.next()) {
                v.add(rs.getString(1));
            }
            rs.close();
            st.close();
            getDbConnection().close();
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in MediaHandler.getStringValues: " + ex.getMessage());
        }
        return v;
    }

	private String[] getStringValues(String query) {
        Vector v = getStringVals(query);
        String[] infos = (String[]) v.toArray(new String[v.size()]);
        return infos;
    }
	
	@SuppressWarnings("unused")
	private Vector getLabelsFromMediaByEol(String eol) {

        String query = "SELECT label FROM media"
        + " WHERE eom_state!='y' AND (close_tape!='y' OR close_tape is NULL) AND sperrkz!='-' AND eol > '" + eol + "'"
        + " ORDER BY sichtag desc, folgekass desc";
		return getStringVals(query);
		}

	/**
	 * Returns labels of media whose lader equals the argument, sorted by label, as an array built
	 * by getStringValues.
	 */
	public String[] getLabelsFromMediaByLoader(String lader) {
		
		String query = "SELECT label FROM media WHERE lader ='" + lader + "'"
			+ " ORDER BY label";
		return getStringValues(query);
	}
	
	/**
	 * Clears both lader and slot on the rows matching this pair. executeUpdate returns a row
	 * count, so true also covers zero matched rows, and false means a SQLException was logged.
	 */
	public boolean resetLaderAndSlotFromMedia(String lader, String slot) {
  
		String sql = "UPDATE media SET lader=null, slot=null"
                + " WHERE (lader='" + escapeValue(lader) + "')"
                + " AND (slot='" + escapeValue(slot) + "')";
		boolean result = false;
		
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + sql + "'");
            result = st.executeUpdate(sql) >= 0;
            st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaHandler.resetLaderAndSlotFromMedia: " + ex.getMessage());
		}
		return result;
	}

	public boolean updateMedia(Media media) throws SQLException {
		return doUpdate(media);
	}

	/**
	 * Doubles single quotes; null passes through unchanged, and string concatenation then writes
	 * it into the query as the text null.
	 */
	private static String escapeValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
