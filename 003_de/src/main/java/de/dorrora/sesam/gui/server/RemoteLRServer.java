/*
 * Exposes a remote service object over Java RMI whose status methods return fixed values or hand
 * work to the passed LRObject, and whose refresh method copies service and database settings from
 * a SQL database into an INI file. Each constructor replaces the class-wide database connection
 * and bumps a class-wide instance counter. refresh runs three queries on one statement in a set
 * order. The first fills the PARAMS section and yields the service id, and the next two use that
 * id to fill the PRIMARY and SECONDARY sections.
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
 * Extending UnicastRemoteObject exports each instance for remote calls during super construction,
 * which is why both constructors declare RemoteException.
 */
public class RemoteLRServer extends UnicastRemoteObject implements RemoteLRService {

	private static final long serialVersionUID = 5017956046876341900L;
	/**
	 * Shared by all instances and overwritten by every constructor call, so refresh on any
	 * instance uses the most recently created connection. If creation fails, the field keeps its
	 * previous value, which is null before any successful construction.
	 */
	static ServersDBConnection dbConnection;
	/**
	 * Counts constructions across all instances; the constructor copies it into iNumber as that
	 * instance's ordinal.
	 */
	private static int iCount = 0;
	public String SLRName = "SLR unknown";
	public int State = 0;
	private int iNumber = 0;
	SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * A failure to open the database connection is only logged, so the object is still built and
	 * exported even without a working connection.
	 */
	public RemoteLRServer() throws java.rmi.RemoteException {
		sesamLogger.debug("new instance of RemoteLRServer()");
		try {
			dbConnection = new ServersDBConnection();
		} catch (Exception ex) {
			sesamLogger.debug("DB SQL Exception in RemoteLRServer: " + ex.getMessage());
			ex.printStackTrace();
		}
		// Increment first, then copy: the first instance gets number 1, the second gets 2, and so
		// on.
		iCount++;
		iNumber = iCount;
		this.State = 0;
		this.SLRName = "SLR Service";
	}

	/**
	 * Calling this() first runs the shared setup, so the given name overrides the default "SLR
	 * Service" set there.
	 */
	public RemoteLRServer(String sName) throws java.rmi.RemoteException {
		this();
		this.SLRName = sName;
		sesamLogger.debug("RemoteLR::RemoteLR: name: " + this.SLRName + ", count objects: " + iCount);
	}

	@Override
	public Boolean isInitSucessful() {
		return Boolean.TRUE;
	}

	@Override
	public String isAvailable() {
		return "remote SLR service is available.";
	}

	@Override
	public int getStateLR(LRObject lr) {
		sesamLogger.debug("RemoteLR::getStateLR: ");
		return lr.getState();
	}

	@Override
	public int actionLR(LRObject l, int t) {
		return l.LRaction(t);
	}

	@Override
	public int getInternalError() {
		return 0;
	}

	@Override
	public String getErrorText() {
		return "unknown";
	}

	@Override
	public int refresh() throws RemoteException {
		int iState = 1;
		String filename = "/etc/sysconfig/liverec";
		IniFile iniFile = null;
		String section = "";
		String key = "";
		String value = "";
		String query = "";
		String slrId = "";

		// One statement serves all three queries, and it is closed only after the third succeeds.
		Statement st = dbConnection.getNewConnectionStatement();

		// If the INI file cannot be opened, every failure is wrapped in a RemoteException, so no
		// query runs against a missing file.
		try {
			iniFile = new IniFile(filename);
			// slr_services
			section = "PARAMS";
			query = "SELECT slr_id, pipe_dir, pipe_name, copy_db_cmd, copy_log_cmd, copy_offline_log_cmd, copy_online_log_cmd, log_file FROM slr_services";
		} catch (java.io.IOException e) {
			sesamLogger.error("got IOException: " + e.getMessage());
			e.printStackTrace();
			throw new RemoteException("RMI Server got IOException: " + e.getMessage());
		} catch (Exception e) {
			sesamLogger.error("got Exception: " + e.getMessage());
			e.printStackTrace();
			throw new RemoteException("RMI Server got Exception: " + e.getMessage());
		}

		try {
			// default SLR Service (Parameter)
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				key = "slr_id";
				value = rs.getString(1);
				// Keeps the service id for the PRIMARY and SECONDARY queries, which is why this
				// query must run first.
				slrId = value;
				sesamLogger.debug("section: " + section + " " + key + "=" + value);
				// Each write is guarded on its own, so a failed key is logged and skipped while
				// the remaining keys are still written.
				try {
					iniFile.putProfile(section, key, value);
				} catch (IOException e) {
					sesamLogger.error(e.getMessage());
				}
				key = "pipe_dir";
				value = rs.getString(2);
				sesamLogger.debug("section: " + section + " " + key + "=" + value);
				try {
					iniFile.putProfile(section, key, value);
				} catch (IOException e) {
					sesamLogger.error(e.getMessage());
				}
				key = "pipe_name";
				value = rs.getString(3);
				sesamLogger.debug("section: " + section + " " + key + "=" + value);
				try {
					iniFile.putProfile(section, key, value);
				} catch (IOException e) {
					sesamLogger.error(e.getMessage());
				}
				key = "copy_db_cmd";
				value = rs.getString(4);
				sesamLogger.debug("section: " + section + " " + key + "=" + value);
				try {
					iniFile.putProfile(section, key, value);
				} catch (IOException e) {
					sesamLogger.error(e.getMessage());
				}
				key = "copy_log_cmd";
				value = rs.getString(5);
				sesamLogger.debug("section: " + section + " " + key + "=" + value);
				try {
					iniFile.putProfile(section, key, value);
				} catch (IOException e) {
					sesamLogger.error(e.getMessage());
				}
				// The INI key is written as copy_offlinelog_cmd, while the column it comes from is
				// copy_offline_log_cmd. Readers of the file see the key spelling.
				key = "copy_offlinelog_cmd";
				value = rs.getString(6);
				sesamLogger.debug("section: " + section + " " + key + "=" + value);
				try {
					iniFile.putProfile(section, key, value);
				} catch (IOException e) {
					sesamLogger.error(e.getMessage());
				}
				// As above, the key copy_onlinelog_cmd differs from its source column
				// copy_online_log_cmd.
				key = "copy_onlinelog_cmd";
				value = rs.getString(7);
				sesamLogger.debug("section: " + section + " " + key + "=" + value);
				try {
					iniFile.putProfile(section, key, value);
				} catch (IOException e) {
					sesamLogger.error(e.getMessage());
				}
				key = "log_file";
				value = rs.getString(8);
				sesamLogger.debug("section: " + section + " " + key + "=" + value);
				try {
					iniFile.putProfile(section, key, value);
				} catch (IOException e) {
					sesamLogger.error(e.getMessage());
				}
			}
			rs.close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RemoteLRServer.refresh: " + ex.getMessage());
			iState = 0;
			throw new RemoteException("RemoteLRServer.refresh(): " + ex.getMessage());
		}

		// The query joins clients to slr_dbs so that db_host is the client name, and
		// secondary_flg='0' selects the primary database of the service found above.
		section = "PRIMARY";
		// Primary DB with log Parameters
		query = "SELECT db_id, clients.name, db_name, db_user, db_pass, log_dir, log_space, log_medium, copy_medium FROM clients, slr_dbs where slr_dbs.client_id = clients.client_id AND slr_dbs.slr_id='"
				+ slrId + "' AND secondary_flg='0'";
		try {
			ResultSet rs = st.executeQuery(query);

			if (rs.next()) {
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
				// db_pass
				key = "db_pass";
				value = rs.getString(5);
				// Only the log line hides the password; the INI entry receives the actual column
				// value.
				sesamLogger.info("section: " + section + " " + key + "=******");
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
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RemoteLRServer.refresh: " + ex.getMessage());
			iState = 0;
			throw new RemoteException("RemoteLRServer.refresh(): " + ex.getMessage());
		}

		// Same layout as PRIMARY, but secondary_flg='1' picks the secondary database, and a tenth
		// column, log_delay, is also copied.
		section = "SECONDARY";
		// Secondary DB with log Parameters
		query = "SELECT db_id, clients.name, db_name, db_user, db_pass, log_dir, log_space, log_medium, copy_medium, log_delay FROM clients, slr_dbs where slr_dbs.client_id = clients.client_id AND slr_dbs.slr_id='"
				+ slrId + "' AND secondary_flg='1'";
		try {
			ResultSet rs = st.executeQuery(query);

			// If no secondary row exists, nothing is written to SECONDARY, and the entries already
			// in the file stay as they were.
			if (rs.next()) {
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
				// db_pass
				key = "db_pass";
				value = rs.getString(5);
				sesamLogger.info("section: " + section + " " + key + "=******");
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
				value = rs.getString(10);
				sesamLogger.info("section: " + section + " " + key + "=" + value);
				try {
					iniFile.putProfile(section, key, value);
				} catch (IOException e) {
					sesamLogger.error(e.getMessage());
				}
			}
			rs.close();
			// The shared statement is closed here, after its last use; the earlier result sets
			// were closed one by one before the statement was reused.
			st.close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RemoteLRServer.refresh: " + ex.getMessage());
			// iState is set before the throw, so a caller of refresh only ever receives 1, and any
			// failure reaches it as an exception.
			iState = 0;
			throw new RemoteException("RMI Server got SQLException: " + ex.getMessage());
		}

		return iState;
	}
}
