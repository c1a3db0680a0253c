/*
 * Builds and runs the INSERT and UPDATE statements for one data_stores row from the DataStore held
 * in info. setInfo must set that object before either call, because the default is an empty
 * DataStore. Values are written into the SQL text as single-quoted literals, with quotes doubled
 * by escape, and the literal text "null" becomes SQL NULL. Execution, where conditions and row
 * counting are inherited from ServerSideRow. Each write returns a DataInfo carrying the held
 * DataStore, the SQL text and the flag from doExecute.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.DataStore;

import java.sql.Connection;
import java.sql.SQLException;

/**
    * Beschreibt die Tabelle "data_stores"
    */  
    
public class DataStoresRow extends ServerSideRow {

      /**
       * Handed to the base class in the constructor and used as the target of both generated
       * statements.
       */
      private static final String TABLE_NAME = "data_stores";

	    /**
		* Dieses Objekt enthält die wesentlichen Informationen.
		*/
      private DataStore info = new DataStore();
      /**
       * Passes the table name to the base class before any inherited operation is used.
       */
      public DataStoresRow() {
	    super();
	    setTableName ( TABLE_NAME );
    }

    /**
     * Doubles single quotes so a value can be embedded in an SQL string literal.
     */
    private static String escape(String value) {
	    // Example: it's becomes it''s, while null passes through as null.
	    return value == null ? null : value.replace("'", "''");
    }

    /**
     * Columns are appended in a fixed order with name last. A column is left out when its value is
     * null or its hash code is zero, and a value equal to the text "null" is written as NULL. For
     * a store with comment x and name DS1, the statement is INSERT INTO data_stores (comment,
     * name)  VALUES ('x','DS1').
     */
    public DataInfo insertInfo(Connection transaction)throws SQLException {
	    String sql ="INSERT INTO "+ TABLE_NAME +" ";
	    String column ="(";
	    String values ="(";
	    Object data;
	    data = info.getComment();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "comment, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getMsg();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "msg, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getDataStoreType();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "data_store_type, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getCapacity();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "capacity, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getLowWaterMark();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "low_water_mark, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getHighWaterMark();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "high_water_mark, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getFilled();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "filled, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getLastAction();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "last_action, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getTimestamp();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "timestamp, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getAccessMode();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "access_mode, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getStatus();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "status, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getUsed();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "used, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getTotal();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "total, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    data = info.getFree();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "free, ";
		  if((data).equals("null")) {
		      values +="null,";
		  } else {
		      values +="'"+escape((data).toString())+"',";
		  }
	    } 
	    // Name is the last column added, and its branch closes both parenthesised lists; it is
	    // never written as NULL.
	    data = info.getName();
	    if ( data!=null && data.hashCode() !=0 ) {
		  column += "name) ";
		  values +="'"+escape((data).toString())+"')";
	    } 

	    sql+= column +" VALUES " + values;
	    String sqlQuery = sql.toString();
	    
	    DataInfo dataInfo = new DataInfo();
	    dataInfo.setData(info);
	    dataInfo.addQuery(sqlQuery);
	    // A null transaction calls the three-argument doExecute; otherwise the connection is
	    // passed along to doExecute.
	    if (transaction == null) {
		dataInfo.setFlag(doExecute(sql ,info.getCaller(), info.getUser()));
	    } else {
		dataInfo.setFlag(doExecute(sql ,info.getCaller(), info.getUser(), transaction));
	    }
	    return dataInfo;
    }
    

    /**
     * Builds the SET list: every piece starts with ", ", and substring(2) strips the one before
     * name, which comes first. Name must not be null, because toString is called on it directly.
     */
    private String getUpdateString() { 
	    String u ="";
	    String data ;
	    data =info.getName();
	    u+= ", name='"+escape(data.toString())+"'";
	    data =info.getComment();
	    // Text columns such as comment set NULL for null or the text "null" and otherwise write
	    // the value quoted, so an empty string is stored as an empty literal.
	    if ( data==null || data.equals("null")) {
	      u+= ", comment=null";
	    } else {
	      u+= ", comment='"+escape(data.toString())+"'";
	    }
	    data =info.getMsg();
	    if ( data==null || data.equals("null")) {
	      u+= ", msg=null";
	    } else {
	      u+= ", msg='"+escape(data.toString())+"'";
	    }
	    data =info.getDataStoreType();
	    if ( data==null || data.equals("null")) {
	      u+= ", data_store_type=null";
	    } else {
	      u+= ", data_store_type='"+escape(data.toString())+"'";
	    }
	    data =info.getCapacity();
	    // Capacity, the water marks, filled, used, total and free also turn an empty string into
	    // NULL. A non-empty value whose hash code is zero adds no assignment at all, so that
	    // column keeps its stored value.
	    if ( data==null || data.equals("null") || data.equals("")) {
	      u+= ", capacity=null";
	    } else {
		if ( data.hashCode() !=0 ) {
		  u+= ", capacity='"+escape(data.toString())+"'";
		}
	    }
	    data =info.getLowWaterMark();
	    if ( data==null || data.equals("null") || data.equals("")) {
	      u+= ", low_water_mark=null";
	    } else {
		if ( data.hashCode() !=0 ) {
		  u+= ", low_water_mark='"+escape(data.toString())+"'";
		}
	    }
	    data =info.getHighWaterMark();
	    if ( data==null || data.equals("null") || data.equals("")) {
	      u+= ", high_water_mark=null";
	    } else {
		if ( data.hashCode() !=0 ) {
		  u+= ", high_water_mark='"+escape(data.toString())+"'";
		}
	    }
	    data =info.getFilled();
	    if ( data==null || data.equals("null") || data.equals("")) {
	      u+= ", filled=null";
	    } else {
		if ( data.hashCode() !=0 ) {
		  u+= ", filled='"+escape(data.toString())+"'";
		}
	    }
	    data =info.getLastAction();
	    if ( data==null || data.equals("null")) {
	      u+= ", last_action=null";
	    } else {
	      u+= ", last_action='"+escape(data.toString())+"'";
	    }
	    data =info.getTimestamp();
	    if ( data==null || data.equals("null")) {
	      u+= ", timestamp=null";
	    } else {
	      u+= ", timestamp='"+escape(data.toString())+"'";
	    }
	    data =info.getAccessMode();
	    if ( data==null || data.equals("null")) {
	      u+= ", access_mode=null";
	    } else {
	      u+= ", access_mode='"+escape(data.toString())+"'";
	    }
	    data =info.getStatus();
	    if ( data==null || data.equals("null")) {
	      u+= ", status=null";
	    } else {
	      u+= ", status='"+escape(data.toString())+"'";
	    }
	    data =info.getUsed();
	    if ( data==null || data.equals("null") || data.equals("")) {
	      u+= ", used=null";
	    } else {
		if ( data.hashCode() !=0 ) {
		  u+= ", used='"+escape(data.toString())+"'";
		}
	    }
	    data =info.getTotal();
	    if ( data==null || data.equals("null") || data.equals("")) {
	      u+= ", total=null";
	    } else {
		if ( data.hashCode() !=0 ) {
		  u+= ", total='"+escape(data.toString())+"'";
		}
	    }
	    data =info.getFree();
	    if ( data==null || data.equals("null") || data.equals("")) {
	      u+= ", free=null";
	    } else {
		if ( data.hashCode() !=0 ) {
		  u+= ", free='"+escape(data.toString())+"'";
		}
	    }

	    return u.substring(2);
    }
    
    /**
     * The WHERE clause uses the original name, not the current one, so a rename works. With
     * original name DS1 and name DS2 this gives UPDATE data_stores SET name='DS2', ... WHERE
     * name='DS1'. The original name must be set first; DataStoresHandler.updateDataStore fills it
     * in when it is missing.
     */
    public DataInfo updateInfo(Connection transaction) throws SQLException {
	    StringBuffer sql = new StringBuffer();
	    sql.append("UPDATE ");
	    sql.append(TABLE_NAME);
	    sql.append(" SET ");
	    sql.append(getUpdateString());
	    sql.append(" WHERE ");
	    sql.append("name");
	    sql.append("=");
	    sql.append("'")
		.append(escape(info.getOriginalName()))
		.append("'");
	    String sqlQuery = sql.toString();
	    DataInfo dataInfo = new DataInfo();
	    dataInfo.setData(info);
	    dataInfo.addQuery(sqlQuery);
	    // The result flag is whatever doExecute returns, with or without the transaction
	    // connection.
	    if (transaction == null) {
		dataInfo.setFlag(doExecute(sqlQuery ,info.getCaller(), info.getUser()));
	    } else {
		dataInfo.setFlag(doExecute(sqlQuery ,info.getCaller(), info.getUser(), transaction));
	    }
	    return dataInfo;
    }
    
    /**
     * Keeps the caller's object itself, so later changes to it show up in the generated SQL.
     */
    public void setInfo(DataStore info) {
	    this.info = info;
    }

    /**
     * Uses the held DataStore's own text form.
     */
    @Override
    public String toString() {
	    return info.toString();
    }
}
