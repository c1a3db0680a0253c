/*
 * Keeps mail login data per database server in an in-memory table, keyed by the host name plus
 * "_username" or "_password". The getters read the table first; on a miss they load the first
 * account through MailDataAccess, decrypt its stored password with a Blowfish key rebuilt from
 * four hex fragments, and store both. If that account has a username but no password, a modal
 * PasswordDialog opens instead. setDBConnection and setServerConnection set the host prefix and
 * drop the cached data access so it is rebuilt for the new connection.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.common.info.Account;

import java.util.Hashtable;

import javax.swing.JFrame;

public class MailSupport {
  /**
   * Values always go in through clip as strings, which is why getClipped and removeClipped can
   * cast them to String.
   */
  private Hashtable cliptable = new Hashtable();
  private LocalDBConns dbConnection;
  private JFrame parent;
  private String host = "";
  // Encrypted parts of the password key, decrypted in blowKy()
  private String s1 = "4b7357577dcfe036";
  private String s2 = "d2feb5c59a48a3e5";
  private String s3 = "a415245341e448cd";
  private String s4 = "e72ef3246ee91eed";  
  private BlowfishEasy blow = new BlowfishEasy("");
  private String ky = "";
  private MailDataAccess dataAccess = null;
  String serverName=null;
  
 /**
  * Joins the same four fragments that MailSettingDialog uses, so passwords that dialog encrypts
  * can be decrypted here.
  */
 private void blowKy() {
	 StringBuffer sb = new StringBuffer();
	 sb.append(s1);
	 sb.append(s2);
	 sb.append(s3);
	 sb.append(s4);
	 ky = blow.decryptString(sb.toString());
	 blow.destroy();
  }
  
  /**
   * Stores value.toString(), so a null value cannot be stored; setUsername and setPassword turn
   * null into "null" first.
   */
  private Object clip(Object key, Object value) {
    return cliptable.put(key, value.toString());
  }

  private String getClipped(Object key) {
    Object obj = cliptable.get(key);
    if (obj == null)
      return null;
    return (String) obj;
  }

  private String removeClipped(Object key) {
    return (String) cliptable.remove(key);
  }
  
  public void dumpClipTable(){
  }

  public void setParent(JFrame p) {
    this.parent = p;
  }
  
  public void setDBConnection(LocalDBConns dbConn) {
     dbConnection = dbConn;
     host = dbConnection.serverName;
     setDataAccess(null);
  }

  /**
   * Reads only the first account returned. If it has no username, both entries are stored as
   * "null", so later lookups find them in the table and do not query again. If it has a username
   * such as "ops" but an empty password, a modal PasswordDialog opens with this instance;
   * otherwise both values are stored, the password after decryption.
   */
  private void getAccessDataFromDB() {
    // Try to get username and password from the database
    // Get first account in DB
    String dbUsername = null;
    String dbPassword = null;
    Account[] accounts = getDataAccess().getAccounts();
    if (accounts != null && accounts.length > 0) {
    	Account account = accounts[0];
    	dbUsername = account.getMailUsername();
    	dbPassword = account.getMailPassword();
    }
    if( dbUsername==null || dbUsername.length()==0 || 
        dbPassword==null || dbPassword.length()==0) {
      // Without a username store nothing; with a username but no password ask for it
        if ( dbUsername==null || dbUsername.length()==0) {
          setUsername(null);
          setPassword(null);
        } else {
          PasswordDialog passwordDialog = new PasswordDialog(parent, this, dbConnection);
          passwordDialog.setModal(true);
          passwordDialog.show();
        }
    } else {
    	setUsername(dbUsername);
    	if (dbPassword != null && dbPassword.length() > 0) {
    		blowKy();
    		BlowfishEasy bfe = new BlowfishEasy(ky);
    		String source = bfe.decryptString(dbPassword);
    		dbPassword = source;
    		bfe.destroy();
    	}
        setPassword(dbPassword);
    }
  }

  public void setUsername(String username) {
    if (username == null)
      username = "null";
    clip(host + "_username", username);
  }

  public void setPassword(String password) {
    if (password == null)
      password = "null";
    clip(host + "_password", password);
  }

  public String getUsername() {
    return getIdent("_username");
  }

  public String getPassword() {
    return getIdent("_password");
  }
  
  /**
   * For host "db1", getPassword looks up "db1_password". On a miss it loads from the database once
   * and reads again; the result is still null if nothing was stored under that key.
   */
  private String getIdent(String ident) {
    Object key = host + ident;
    String retval = getClipped(key);
    if( retval == null )
      getAccessDataFromDB(); // Try to get data from DB (first usage) 
    retval = getClipped(key);
    return retval;
  }

  /**
   * After removal, the next getUsername or getPassword triggers a fresh database load.
   */
  public void removeUsername() {
    removeClipped(host + "_username");
  }

  public void removePassword() {
    removeClipped(host + "_password");
  }

  String getCVSId() {
    return "$Id: MailSupport.java,v 1.13 2008/11/21 12:56:31 rroe Exp $";
  }

	public MailDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess =  new MailDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Entries stored for the previous host stay in the table under their old keys; lookups now use
	 * the new host as prefix.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		host = dbConnection.serverName;
		setDataAccess(null);
	}

	public void setDataAccess(MailDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
