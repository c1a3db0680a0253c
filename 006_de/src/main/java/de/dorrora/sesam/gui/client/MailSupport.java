/*
 * Caches the mail account username and password per server in a table whose keys are the server
 * name plus "_username" or "_password". On the first read for a server, the getters load the first
 * account returned by the RMI data access. A stored password is decrypted. If the account has a
 * username but no password, a modal password dialog is shown. A connection must be set with
 * setDBConnection or setServerConnection before any getter or setter that builds a key, because
 * both the key prefix and the data access come from it.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Accounts;

import java.util.Hashtable;
import java.util.List;

import javax.swing.JFrame;

import org.apache.commons.lang3.StringUtils;

public class MailSupport {

	/**
	 * Values are always strings. Null is stored as the text "null", so a server without
	 * credentials still gets a cache entry and the database is not queried again.
	 */
	private Hashtable<Object, String> cliptable = new Hashtable<Object, String>();

	private LocalDBConns dbConnection;
	private JFrame parent;

	private String host = "";

	/**
	 * Calls value.toString(), so a null value would throw; the public setters replace null with
	 * "null" before calling this.
	 */
	private Object clip(Object key, Object value) {
		return cliptable.put(key, value.toString());
	}

	private String getClipped(Object key) {
		Object obj = cliptable.get(key);
		if (obj == null) {
			return null;
		} else {
			return (String) obj;
		}
	}

	private String removeClipped(Object key) {
		return cliptable.remove(key);
	}

	public void setParent(JFrame p) {
		this.parent = p;
	}

	public void setDBConnection(LocalDBConns dbConn) {
		this.dbConnection = dbConn;
		// The host is set here and by setServerConnection, so the cache keys follow the server.
		host = dbConnection.getServerName();
	}

	private void getAccessDataFromDB() {
		String dbUsername = null;
		String dbPassword = null;

		List<Accounts> accounts = getDataAccess().getAccounts();
		if (accounts != null && !accounts.isEmpty()) {
			Accounts account = accounts.get(0);
			dbUsername = account.getMailUsername();
			dbPassword = account.getMailPassword();
		}

		if (dbUsername == null || dbUsername.length() == 0) {
			this.setUsername(null);
			this.setPassword(null);
		} else if (dbPassword == null || dbPassword.length() == 0) {
			// no stored password, ask the user for it
			MailPasswordDialog passwordDialog = new MailPasswordDialog(parent, this, dbConnection);
			passwordDialog.setModal(true);
			passwordDialog.setVisible(true);
		} else {
			this.setUsername(dbUsername);
			if (StringUtils.isNotBlank(dbPassword)) {
				dbPassword = EncryptUtils.getInstance().decrypt(dbPassword);
			}
			this.setPassword(dbPassword);
		}
	}

	public void setUsername(String username) {
		if (username == null) {
			username = "null";
		}
		clip(host + "_username", username);
	}

	public void setPassword(String password) {
		if (password == null) {
			password = "null";
		}
		clip(host + "_password", password);
	}

	public String getUsername() {
		return getIdent("_username");
	}

	public String getPassword() {
		return getIdent("_password");
	}

	/**
	 * Reads the cache, fills it from the database on a miss, then reads it again. The second read
	 * can still return null if the password dialog stored nothing.
	 */
	private String getIdent(String ident) {
		String retval;
		Object key = host + ident;

		retval = getClipped(key);
		// not cached yet, load the credentials from the database
		if (retval == null) {
			getAccessDataFromDB();
		}
		return getClipped(key);
	}

	/**
	 * Only the password entry is dropped. The next getPassword reloads it through
	 * getAccessDataFromDB, which may show the dialog again.
	 */
	public void removePassword() {
		this.removeClipped(host + "_password");
	}

	public RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		host = dbConnection.getServerName();
	}

}
