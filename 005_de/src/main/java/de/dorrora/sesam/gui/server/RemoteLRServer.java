/*
 * Serves the RMI calls declared by RemoteLRService and rebuilds the liverec configuration file
 * from the database. Every constructor opens a ServersDBConnection and stores it in a static
 * field, so all instances share the connection built last, and refresh depends on that field being
 * set. getStateLR and actionLR pass straight through to the LRObject they receive, while
 * isAvailable, getInternalError and getErrorText return constants. refresh reads slr_services
 * first, keeps the slr_id it finds, and uses it to select the primary and secondary database rows.
 * Each set of columns is written under its own section of the file.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.IniFile;
import de.dorrora.sesam.gui.common.LRObject;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.remote.RemoteLRService;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * implementation of all SLR functions
 */
public class RemoteLRServer extends UnicastRemoteObject implements RemoteLRService{

	/**
	 * Logger taken from the SesamLogger singleton and used by every method here that logs.
	 */
	SesamLogger sesamLogger = SesamLogger.getInstance();

	/*
	 * database connection
	 */
	static ServersDBConnection dbConnection;
	
	/**
	 * Opens the database connection before touching the counters, so a failed connection leaves
	 * iCount unchanged and reaches the caller as a RemoteException that carries the original
	 * exception as its cause.
	 */
	public RemoteLRServer() throws RemoteException{
		
		sesamLogger.debug("new instance of RemoteLRServer()");			
		
		try {
			// Replaces the static connection for all instances, not just this one.
			dbConnection = new ServersDBConnection();
		}
		catch (Exception ex){
			sesamLogger.debug("DB SQL Exception in RemoteLRServer: " + ex.getMessage());
			ex.printStackTrace();
			throw new RemoteException("RemoteLRServer: " + ex.getMessage(), ex);
		}

		// iCount counts the instances constructed in this JVM, and iNumber records this instance's
		// position; for example, the third construction gets iNumber 3.
		iCount ++;
		iNumber = iCount;
		State = 0;
		// Default name, which the named constructor overwrites after this() returns.
		SLRName = "SLR Service";

	}	
	
	/**
	 * Runs the no-argument constructor first, so the connection and counter are set up before the
	 * given name replaces the default.
	 */
	public RemoteLRServer(String sName) throws RemoteException
	{
		this();
		SLRName = sName;
		sesamLogger.debug("RemoteLR::RemoteLR: name: " + SLRName
		 + ", count objects: " + iCount);
	}

	/**
	 * Always reports TRUE, whatever state the object is in.
	 */
	public Boolean isInitSucessful()
	{
		return Boolean.TRUE;
	}
   
	/**
	 * Fixed reply that lets a client confirm the remote object answers calls.
	 */
	@Override
	public String isAvailable()
	{
		return "remote SLR service is available.";
	}
   
	/**
	 * Returns whatever state the given LRObject reports; a null argument throws
	 * NullPointerException.
	 */
	@Override
	public int getStateLR(LRObject lr)
	{
		sesamLogger.debug("RemoteLR::getStateLR: ");	
	    return lr.getState();
	}
	
	/**
	 * Hands the action code to LRObject.LRaction and returns its result unchanged.
	 */
	@Override
	public int actionLR(LRObject l, int t) {
	   		return l.LRaction(t);
	}

	/**
	 * Always 0, and getErrorText always returns "unknown"; neither one reflects the outcome of
	 * refresh, which reports SQL and file-opening failures by exception.
	 */
	@Override
	public int getInternalError() {
		return 0;
	}
	@Override
	public String getErrorText() {
		return "unknown";
	}
		
	/**
	 * Shared across all instances and incremented once per construction whose database connection
	 * succeeded.
	 */
	private static int iCount = 0;	
	/**
	 * Public name, set to "SLR Service" by the no-argument constructor and replaced by the named
	 * constructor.
	 */
	public String SLRName = "SLR unknown";
	/**
	 * Public state value, set to 0 by the constructor and not changed elsewhere in this class.
	 */
	public int State = 0;
	/**
	 * Sequence number copied from iCount at construction.
	 */
	private int iNumber = 0;
	private static final long serialVersionUID = 5017956046876341900L;

	/**
	 * Returns 1 when every write went through or only keys other than slr_id failed, and 0 if
	 * writing slr_id failed; failures on the other keys are only logged. An SQL error ends the
	 * call with RemoteException, after the earlier sections' keys have already been passed to
	 * putProfile.
	 */
	@Override
	public int refresh() throws RemoteException {

		// create/refresh the Liverecovery configuration file from the database

		int iState = 1;

		// The file is always this fixed path; if IniFile cannot open it, the call fails with
		// RemoteException before any query runs.
		final String filename = "/etc/sysconfig/liverec";

		IniFile iniFile = null;
		String section = "";
		String key = "";
		String value = "";
		String query = "";
		String slrId = "";
		
		// A single Statement serves all three queries in turn and is closed only after the
		// SECONDARY query succeeds.
		Statement st = dbConnection.getNewConnectionStatement();
		
		try {
			// open the config file
			iniFile = new IniFile(filename);
			section = "PARAMS";
			// The column order here fixes the getString indexes below, from 1 for slr_id through 8
			// for log_file, so adding or reordering columns means renumbering those calls.
			query = "SELECT slr_id, pipe_dir, pipe_name, copy_db_cmd, copy_log_cmd, copy_offline_log_cmd, copy_online_log_cmd, log_file FROM slr_services";
		}
		catch (IOException e) {
			sesamLogger.error("got IOException: " + e.getMessage());
			e.printStackTrace();
			throw new RemoteException("RMI Server got IOException: " + e.getMessage());			
		}
		catch (Exception e) {
			sesamLogger.error("got Exception: " + e.getMessage());
			e.printStackTrace();
			throw new RemoteException("RMI Server got Exception: " + e.getMessage());			
		}
		
			// LIVEREC.PARAMS
			
			try {
				ResultSet rs = st.executeQuery(query);
				// Only the first row is used; if slr_services is empty, nothing is written to
				// PARAMS and slrId stays empty for the later queries.
				if (rs.next()){
					// slr_id
					key = "slr_id";
					value = rs.getString(1);
					// Kept for the PRIMARY and SECONDARY queries, which select only the databases
					// belonging to this slr_id.
					slrId = value;
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						// Only this failure lowers the return value to 0.
						iState = 0;
						sesamLogger.error(e.getMessage());	
					}
					// pipe_dir
					key = "pipe_dir";
					value = rs.getString(2);
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// pipe_name
					key = "pipe_name";
					value = rs.getString(3);
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());	
					}
					// copy_db_cmd
					key = "copy_db_cmd";
					value = rs.getString(4);
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// copy_log_cmd
					key = "copy_log_cmd";
					value = rs.getString(5);
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());	
					}
					// copy_offline_log_cmd
					key = "copy_offlinelog_cmd";
					value = rs.getString(6);
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// copy_online_log_cmd				
					key = "copy_onlinelog_cmd";
					value = rs.getString(7);
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// log_file
					key = "log_file";
					value = rs.getString(8);
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());	
					}
				}
				// Closed before the same Statement runs the next query.
				rs.close();
			}
			catch (SQLException ex){
				// The call ends by exception here, so the client gets a RemoteException rather
				// than a return value.
				sesamLogger.warn("DB SQL Exception in RemoteLRServer.refresh: " + ex.getMessage());
				iState = 0;
				throw new RemoteException("RemoteLRServer.refresh(): " + ex.getMessage());		
			}
			
			// LIVERECOVERY.PRIMARY
			
			section = "PRIMARY";
			// Joins slr_dbs to clients so the value written as db_host is the client's name;
			// secondary_flg '0' picks the primary database, and only its first row is used.
			query = "SELECT db_id, clients.name, db_name, db_user, db_pass, log_dir, log_space, log_medium, copy_medium " +
					"FROM clients, slr_dbs where slr_dbs.client_id = clients.client_id AND slr_dbs.slr_id='" + slrId +
					"' AND secondary_flg='0'";
			try {
				ResultSet rs = st.executeQuery(query);
				if (rs.next()){
					// db_id
					key = "db_id";
					value = rs.getString(1);
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_host
					key = "db_host";
					value = rs.getString(2);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_name
					key = "db_name";
					value = rs.getString(3);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_user
					key = "db_user";
					value = rs.getString(4);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_pass (not written to the log)
					key = "db_pass";
					value = rs.getString(5);
					sesamLogger.info("section: " + section + " " + key + "=****");
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_log_dir
					key = "db_log_dir";
					value = rs.getString(6);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_log_space
					key = "db_log_space";
					value = rs.getString(7);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_log_medium
					key = "db_log_medium";
					value = rs.getString(8);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_copy_medium
					key = "db_copy_medium";
					value = rs.getString(9);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
				}
				rs.close();
			}
			catch (SQLException ex){
				sesamLogger.warn("DB SQL Exception in RemoteLRServer.refresh: " + ex.getMessage());
				iState = 0;
				throw new RemoteException("RemoteLRServer.refresh(): " + ex.getMessage());		
			}
				
			// LIVERECOVERY.SECONDARY
			
			section = "SECONDARY";
			// Same columns as PRIMARY plus log_delay as column 10, with secondary_flg '1'
			// selecting the secondary database.
			query = "SELECT db_id, clients.name, db_name, db_user, db_pass, log_dir, log_space, log_medium, copy_medium, log_delay " +
					"FROM clients, slr_dbs where slr_dbs.client_id = clients.client_id AND slr_dbs.slr_id='" + slrId +
					"' AND secondary_flg='1'";
			try {
				ResultSet rs = st.executeQuery(query);
				if (rs.next()){
					// db_id
					key = "db_id";
					value = rs.getString(1);
					sesamLogger.debug("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_host
					key = "db_host";
					value = rs.getString(2);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_name
					key = "db_name";
					value = rs.getString(3);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_user
					key = "db_user";
					value = rs.getString(4);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_pass (not written to the log)
					key = "db_pass";
					value = rs.getString(5);
					sesamLogger.info("section: " + section + " " + key + "=****");
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_log_dir
					key = "db_log_dir";
					value = rs.getString(6);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_log_space
					key = "db_log_space";
					value = rs.getString(7);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_log_medium
					key = "db_log_medium";
					value = rs.getString(8);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// db_copy_medium
					key = "db_copy_medium";
					value = rs.getString(9);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
					// log_delay
					key = "log_delay";
					// log_delay is written only for the secondary section.
					value = rs.getString(10);
					sesamLogger.info("section: " + section + " " + key + "=" + value);
					try {
						iniFile.putProfile(section, key, value);
					} catch (IOException e) {
						sesamLogger.error(e.getMessage());		
					}
				}
				rs.close();
				// This is the last use of the Statement in this call; the earlier sections closed
				// only their ResultSets.
				st.close();
			}
			catch (SQLException ex) {
				sesamLogger.warn("DB SQL Exception in RemoteLRServer.refresh: " + ex.getMessage());
				iState = 0;
				throw new RemoteException("RMI Server got SQLException: " + ex.getMessage());		
			}
		
		return iState;

	}
}
