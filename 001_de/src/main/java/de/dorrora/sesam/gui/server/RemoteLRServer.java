/*
 * Implements an RMI-exported service object that reports fixed status values, delegates state and
 * action calls to the LRObject passed in, and, in refresh, copies service and database
 * configuration from SQL tables into an ini file. Each constructor opens a new database connection
 * and stores it in a static field shared by all instances, so the most recently created instance
 * determines the connection every instance's refresh uses. refresh runs three queries in a fixed
 * order on one Statement: the service row goes into PARAMS, and its slr_id then selects the
 * primary (secondary_flg '0') and secondary (secondary_flg '1') database rows for PRIMARY and
 * SECONDARY. Only the first row of each result is used.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.IniFile;
import de.dorrora.sesam.gui.common.LRObject;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.RemoteLRService;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RemoteLRServer extends UnicastRemoteObject implements RemoteLRService {
    
    /**
     * Static, so it is replaced by every construction. If opening fails, it keeps whatever the
     * previous instance stored, which is null if no instance has succeeded.
     */
    static ServersDBConnection dbConnection;

    /** Count the object creation */
    private static int iCount = 0;
    
    /** Name des SLR Service */
    public String SLRName   = "SLR unknown";    
    
    /** Status SLR */
    public int    State       	= 0;

  	/**
  	 * Records the creation order starting at 1: the first instance gets 1, the third gets 3.
  	 */
  	private int iNumber = 0;

    /**
     * This is the constructor of the server implementation of remote SLR objects.
     * It opens the database connection and counts the instance.
     *
     * @exception   RemoteException       thrown when the remote object cannot be exported.
     */
    public RemoteLRServer() throws RemoteException {
    	super();
         
        ServerLogger.println("new instance of RemoteLRServer()");

        /** 
         * Open the database connection
         */
        try {
            // A failure here is only logged and printed, so the object is still created and
            // exported; later calls use whatever connection the static field holds.
            dbConnection = new ServersDBConnection();
        }
        catch (Exception ex) {
			ServerLogger.println("DB SQL Exception in RemoteLRServer: "+ex.getMessage());
			ex.printStackTrace();
		} 
            
    	iCount++;
    	this.iNumber = iCount;
    	
    	State = 0;
        SLRName = "SLR Service";
    }

    public RemoteLRServer(String sName) throws RemoteException {
    	// this() runs first, so the default name "SLR Service" it sets is then overwritten by the
    	// given name.
    	this();
    	this.SLRName = sName;
    	System.out.println("RemoteLR::RemoteLR: name: "+SLRName+", count objects: "+iCount);
    }
    
	/**
	 * Returns a constant message, independent of whether the database connection opened.
	 */
	public String isAvailable() {
		return "remote SLR service is available.";
	}

    /**
     * Returns true even when the constructor failed to open the database.
     */
    public Boolean isInitSucessful() {
    	return true;
    }
            	
    /**
     * Returns the state of the given LR object.
     */
    public int getStateLR(LRObject lr){
         	
    	System.out.println("RemoteLR::getStateLR: ");
    	
    	// The state comes from the LRObject argument; no field of this server is consulted.
    	return (lr.getState());
    }
      
    /**
     * Delegates the action to the given LR object.
     */
    public int actionLR(LRObject lr, int action) {
    	// The action code is passed through unchanged, and the object's result is returned as is.
    	return (lr.LRaction(action));
    }
    
    /**
     * Returns the current error number. <BR>
     * @return Current Error. 
     */
    public int getInternalError(){
      // Fixed at 0; no error number is tracked.
      return (0);
    }
    
    /**
     * Returns the text of an error number. <BR>
     * @return Text of the current Error. 
     */
    public String getErrorText() {
    	return("unknown");
    }
	
	/**
	 * Writes the SLR configuration from the database into the liverec ini file.
	 * @return	1 on success.
	 */
	public synchronized int refresh() throws RemoteException {
		
	  // Starts at 1 and drops to 0 only when writing slr_id fails; SQL failures throw instead of
	  // returning 0.
	  int iState=1;
	  
	  String filename="/etc/sysconfig/liverec";
	
	  IniFile iniFile = null;
	  
	  String section="";
	  String key="";
	  String value="";
	  String query="";
	  String slrId="";
	  
	  // One Statement serves all three queries in turn, and each ResultSet is closed before the
	  // next executeQuery.
	  Statement st = dbConnection.getConnectionStatement();
	  
	  try {
		// If the ini file cannot be opened, an IOException is wrapped in a RemoteException before
		// any query runs, so nothing is written. Any other exception from this block is wrapped
		// the same way.
		iniFile = new IniFile(filename);
		section = "PARAMS";
		query = "SELECT "+
				"slr_id, "+
				"pipe_dir, "+
				"pipe_name, "+
				"copy_db_cmd, "+
				"copy_log_cmd, "+
				"copy_offline_log_cmd, "+
				"copy_online_log_cmd, "+
				"log_file "+
			"FROM "+
				"slr_services" ;
	  } catch(IOException e) {
		System.out.println("got IOException: "+e.getMessage());
		e.printStackTrace();
		throw new RemoteException ("RMI Server got IOException: " + e.getMessage() );
	}
	  catch(Exception e) {
		System.out.println("got Exception: "+e.getMessage());
		e.printStackTrace();
		throw new RemoteException ("RMI Server got Exception: " + e.getMessage() );
	  	}
	  
	  try {
	   	ResultSet rs = st.executeQuery ( query );
	   		
	  	// Only the first service row is read. With an empty table, PARAMS gets nothing and slrId
	  	// stays empty, so the two later queries filter on an empty slr_id.
	  	if (rs.next()) {
	  		/** read SERVICE specific data */
	  		key="slr_id";
			value=rs.getString(1);
			slrId=value;
			System.out.println("section: "+section+" "+key+"="+value);
			// A failed write of slr_id is printed and makes refresh return 0; the remaining keys are
			// still written.
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        iState = 0;
		        System.out.println(e.getMessage());
		    }
			key="pipe_dir";
			value=rs.getString(2);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="pipe_name";
			value=rs.getString(3);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="copy_db_cmd";
			value=rs.getString(4);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="copy_log_cmd";
			value=rs.getString(5);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			// The ini keys drop the underscore between "offline"/"online" and "log", so column
			// copy_offline_log_cmd is written as copy_offlinelog_cmd and copy_online_log_cmd as
			// copy_onlinelog_cmd.
			key="copy_offlinelog_cmd";
			value=rs.getString(6);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="copy_onlinelog_cmd";
			value=rs.getString(7);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="log_file";
			value=rs.getString(8);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			
		}
		rs.close();
			
	  } catch (SQLException ex) {
		// Only the log line depends on the trace level; setting iState and throwing always happen
		// on an SQLException.
		if (Trace.actLevel>=1)
          ServerLogger.println("DB SQL Exception in RemoteLRServer.refresh: "+ex.getMessage());
			iState = 0;
			throw new RemoteException ("RemoteLRServer.refresh(): "+ex.getMessage() );
	  }
	  
	  // The slr_id read above is inserted into the WHERE clause as a quoted literal, and
	  // secondary_flg '0' picks the primary database.
	  section="PRIMARY";
	  query="SELECT "+
		     "db_id, "+
		     "clients.name, "+
		     "db_name, "+
		     "db_user, "+
		     "db_pass, "+
		     "log_dir, "+
		     "log_space, "+
		     "log_medium, "+
		     "copy_medium "+
		    "FROM "+
		     "clients, slr_dbs "+
		    "where "+
		     "slr_dbs.client_id = clients.client_id "+
		  	"AND "+
		     "slr_dbs.slr_id='"+slrId+"' "+
		  	"AND "+
		     "secondary_flg='0'";
	  try {
	   	ResultSet rs = st.executeQuery ( query );
	   		
	  	if (rs.next()) {
	  		/** read primary database data */
	  		key="db_id";
			value=rs.getString(1);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			// The db_host key receives clients.name, reached through the join of slr_dbs.client_id
			// to clients.client_id.
			key="db_host";
			value=rs.getString(2);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_name";
			value=rs.getString(3);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_user";
			value=rs.getString(4);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_pass";
			value=rs.getString(5);
			// Only the console output hides the password; putProfile below receives the real
			// value.
			System.out.println("section: "+section+" "+key+"=********");
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_log_dir";
			value=rs.getString(6);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_log_space";
			value=rs.getString(7);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_log_medium";
			value=rs.getString(8);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_copy_medium";
			value=rs.getString(9);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			
		}
		rs.close();
			
	  } catch (SQLException ex) {
		if (Trace.actLevel>=1)
          ServerLogger.println("DB SQL Exception in RemoteLRServer.refresh: "+ex.getMessage());
			iState = 0;
			throw new RemoteException ("RemoteLRServer.refresh(): "+ex.getMessage() );
	  }
		  
	  // The same join as for PRIMARY, but with secondary_flg '1', plus log_delay as a tenth
	  // column.
	  section="SECONDARY";
	  query="SELECT "+
		     "db_id, "+
		     "clients.name, "+
		     "db_name, "+
		     "db_user, "+
		     "db_pass, "+
		     "log_dir, "+
		     "log_space, "+
		     "log_medium, "+
		     "copy_medium, "+
		     "log_delay "+
		    "FROM "+
		     "clients, slr_dbs "+
		    "where "+
		     "slr_dbs.client_id = clients.client_id "+
		  	"AND "+
		     "slr_dbs.slr_id='"+slrId+"' "+
		  	"AND "+
		     "secondary_flg='1'";
	  try {
	   	ResultSet rs = st.executeQuery ( query );
	   		
	  	if (rs.next()) {
	  		/** read secondary database data */
	  		key="db_id";
			value=rs.getString(1);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_host";
			value=rs.getString(2);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_name";
			value=rs.getString(3);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_user";
			value=rs.getString(4);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_pass";
			value=rs.getString(5);
			System.out.println("section: "+section+" "+key+"=********");
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_log_dir";
			value=rs.getString(6);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_log_space";
			value=rs.getString(7);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_log_medium";
			value=rs.getString(8);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			key="db_copy_medium";
			value=rs.getString(9);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			// log_delay is written only to SECONDARY; PRIMARY has no such key.
			key="log_delay";
			value=rs.getString(10);
			System.out.println("section: "+section+" "+key+"="+value);
			try {
				iniFile.putProfile(section, key, value);
		    } catch(IOException e) {
		        System.out.println(e.getMessage());
		    }
			
		}
		rs.close();
			
	  } catch (SQLException ex) {
		  // Nothing here undoes the putProfile calls already made for PARAMS and PRIMARY in this
		  // run.
		  if (Trace.actLevel>=1)
	          ServerLogger.println("DB SQL Exception in RemoteLRServer.refresh: "+ex.getMessage());
		  iState = 0;
		  throw new RemoteException ("RMI Server got SQLException: " + ex.getMessage() );
	  }
	  
	  // Reaching this point means all three queries ran; the result is 1 unless the slr_id write
	  // failed.
	  return(iState);
	}

}
