/*
 * Builds parameterised INSERT and UPDATE statements for one cal_sheets row from the CalSheet held
 * in info, then runs them through executeWithParameters. Callers first set info with setInfo, then
 * call insertInfo or updateInfo; deleting and counting rows go through where conditions handled by
 * the inherited ServerSideRow code. A field goes into the statement only when it is non-null and
 * its hashCode is non-zero. For several columns the text "null" is written as an SQL NULL literal
 * instead of being bound. Each placeholder's value is added to a list in the same order as the
 * placeholders, so binding by position matches.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class CalSheetsRow extends ServerSideRow {
	
	private static final String TABLE_NAME = "cal_sheets";
	
	/**
	 * The row whose values are written; replaced by setInfo before any insert or update.
	 */
	private CalSheet info;
	
	private ServersDBConnection dbConnection;
	
	/**
	 * Create an object for the table cal_sheets.
	 * 
	 * @param	dbConnection	the database connection.
	 */
    public CalSheetsRow(ServersDBConnection dbConnection) {
    	super();
		// Starts with an empty CalSheet so getInfo and toString have an object before setInfo is
		// called.
		this.info = new CalSheet();
		this.dbConnection = dbConnection;
        // Table name and initRow come from ServerSideRow and prepare the inherited row state that
        // the where conditions and deleteRow use.
        setTableName(TABLE_NAME);
        initRow();
    }
    
    /**
     * Insert the info list into database table.
     * 
     * @return True for successful execution, False otherwise
     */
    public boolean insertInfo() throws SQLException {
    	// Example: with only start, msg and id "7" set, this gives "INSERT INTO cal_sheets (start,
    	// msg, id) VALUES (?,?,?)" with params [start, msg, "7"].
    	String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Vector params = new Vector();
		Object data = info.getStart();
		if (data != null && data.hashCode() != 0) {
			column = column + "start, " ;
			// The text "null" becomes an SQL NULL literal with no parameter; start, schedule,
			// priority, state and object are handled this way, while end_time, ev_type, ev_id,
			// suppress and msg bind "null" as ordinary text.
			if (data.equals("null")) {
				values = values + "null,";
        } else {
				values = values + "?,";
				params.add(data.toString());
			}
		}
		data = info.getEndTime();
		if (data != null && data.hashCode() != 0) {
			column = column + "end_time, ";
			values = values + "?,";
			params.add(data.toString());
        }
		data = info.getEvType();
		if (data != null && data.hashCode() != 0) {
			column = column + "ev_type, ";
			values = values + "?,";
			params.add(data.toString());
    	}
		data = info.getEvId();
		if (data != null && data.hashCode() != 0) {
			column = column + "ev_id, ";
			values = values + "?,";
			params.add(data.toString());
        }
		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			column = column + "schedule, " ;
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "?,";
				params.add(data.toString());
            }
		}
		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			column = column + "priority, " ;
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "?,";
				params.add(data.toString());
            }
		}
		data = info.getState();
		if (data != null && data.hashCode() != 0) {
			column = column + "state, " ;
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "?,";
				params.add(data.toString());
            }
		}
		data = info.getObject();
		if (data != null && data.hashCode() != 0) {
			column = column + "object, " ;
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "?,";
				params.add(data.toString());
            }
		}
		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			column = column + "suppress,";
			values = values + "?,";
			params.add(data.toString());
    	}
		data = info.getMsg();
		if (data != null && data.hashCode() != 0) {
			column = column + "msg, ";
			values = values + "?,";
			params.add(data.toString());
    	}
		// Id is handled last because its entry closes both the column list and the value list;
		// every earlier entry ends with a comma.
		data = info.getId();
		if (data != null && data.hashCode() != 0) {
			// End of insert text (last member)
			column = column + "id)";
			values = values + "?)";
			params.add(data.toString());
    	}
    	// Zusammensetzen von Insert, Spalte, Werte
		sql = sql + column + " VALUES " + values;
        return executeWithParameters(sql, params);
	}
	
	/**
	 * Build the updating string.
	 */
    private String getUpdateString() {
		// Placeholder values collected here are discarded, so the returned text cannot be executed
		// with bound values.
		return getUpdateString(new Vector());
    }

	/**
	 * Build the updating string with placeholders, collecting the values
	 * for the placeholders in the given list.
	 */
    private String getUpdateString(Vector params) {
		// Each set field adds a clause that begins with ", " and values are collected in clause
		// order; substring(2) removes the leading separator, so at least one field must qualify.
		String u = "";
		Object data = info.getId();
        if (data != null && data.hashCode() != 0) {
			// The text "null" becomes "column=null" with no parameter, so the params list stays
			// aligned with the "?" marks.
			if (data.toString().equals("null")) {
				u = u + ", id=null";
            } else {
				u = u + ", id=?";
				params.add(data.toString());
            }
        }
        data = info.getStart();
        if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", start=null";
            } else {
				u = u + ", start=?";
				params.add(data.toString());
            }
        }
        data = info.getEndTime();
        if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", end_time=null";
            } else {
				u = u + ", end_time=?";
				params.add(data.toString());
            }
		}
        data = info.getEvType();
        if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", ev_type=null";
			} else {
				u = u + ", ev_type=?";
				params.add(data.toString());
            }
		}
        data = info.getEvId();
        if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", ev_id=null";
            } else {
				u = u + ", ev_id=?";
				params.add(data.toString());
            }
        }
		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", schedule=null";
			} else {
				u = u + ", schedule=?";
				params.add(data.toString());
            }
		}
		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", priority=null";
			} else {
				u = u + ", priority=?";
				params.add(data.toString());
            }
		}
		data = info.getState();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", state=null";
			} else {
				u = u + ", state=?";
				params.add(data.toString());
            }
		}
		data = info.getObject();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", object=null";
			} else {
				u = u + ", object=?";
				params.add(data.toString());
            }
		}
		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", suppress=null";
			} else {
				u = u + ", suppress=?";
				params.add(data.toString());
            }
		}
		data = info.getMsg();
        if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", msg=null";
			} else {
				u = u + ", msg=?";
				params.add(data.toString());
			}
		}
		return u.substring(2);
    }

    /**
     * UPDATE in Tabelle <code>cal_sheets</code>.
	 *
     * @return      <code>True</code> bei Erfolg, sonst <code>False</code>
     */
    public boolean updateInfo() throws SQLException
	{
        StringBuffer sql = new StringBuffer();
        
		sql.append("UPDATE "); 
        sql.append(CalSheetsRow.TABLE_NAME); 
        sql.append(" SET ");
        
        Vector params = new Vector();
		sql.append(getUpdateString(params));
        sql.append(" WHERE id = ?");
        // Binds originalId after all SET values, matching the final "?"; the row is found by its
        // old id, so an update that changes id renames that row.
        params.add(String.valueOf(info.getOriginalId()));
        return executeWithParameters(sql.toString(), params);
    }

    /**
     * Execute the given statement with the given values bound to its placeholders.
     *
     * @return True for successful execution
     */
    private boolean executeWithParameters(String sql, Vector params) throws SQLException {
        // The prepared statement is created from the connection behind this Statement; the
        // connection itself stays open for the caller.
        Statement st = dbConnection.getConnectionStatement();
        PreparedStatement ps = st.getConnection().prepareStatement(sql);
        try {
            // JDBC parameter indexes start at 1, so list entry i is bound to placeholder i + 1.
            for (int i = 0; i < params.size(); i++) {
                ps.setString(i + 1, (String) params.get(i));
            }
            // Returns true whenever no SQLException is thrown, even if no row matched.
            ps.executeUpdate();
            return true;
        } finally {
            // The finally block closes the prepared statement and the Statement even when binding
            // or execution throws.
            ps.close();
            st.close();
        }
    }
    
    
	/**
	 * @return the value of info
	 */
	public CalSheet getInfo() {
		return info;
	}

	/**
	 * @param info the value to set
	 */
	public void setInfo(CalSheet info) {
		this.info = info;
	}
	
	public String toString() {
		return info.toString();
	}
}
