/*
 * Holds the state behind the mail-sending dialog as one shared instance: the chosen account, the
 * set of attachments and the server connection picked when the instance is first built. The
 * constructor reads the selected entry of the global server combo model and binds a MailDataAccess
 * to that connection, which this class never replaces afterwards. setAccountName loads and caches
 * an account record through MailDataAccess. sendLogFiles fetches an account again by name and
 * hands the attachments and that account's credentials to a CajoMailAccess mail service on the
 * same connection.
 */
package de.dorrora.sesam.gui.client.MailSendDialog.model;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MailService;
import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Level;

public class MailSendModel {
	private MailDataAccess mailDataAccess;
	private String accountName = new String("0");
	private Account account = null;
	private HashSet attachmentsList = null;
    private static MailSendModel singelton = null;
    private LocalDBConns dbConnection = null;
    private SesamLogger sesamLogger = SesamLogger.getInstance();
    
    private final String sTitle = LocalStrings.getString("MailSend.Title");
    private String ky = "";
    private String s1 = "4b7357577dcfe036";
    private String s2 = "d2feb5c59a48a3e5";
    private String s3 = "a415245341e448cd";
    private String s4 = "e72ef3246ee91eed";
    BlowfishEasy blow = new BlowfishEasy("");

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static MailSendModel getMailSendModel() {
    	if (singelton == null) {
            singelton = new MailSendModel();
        }
        return singelton;
	}

    /**
	 * Constructor
	 */
	private MailSendModel() {
        // The server comes from whatever is selected in the global server combo box when the
        // instance is first built; a later change of selection does not change this instance's
        // connection.
        String serverName = (String)Globals.getServerCBModel().getSelectedItem();
        dbConnection = Globals.getConnection(serverName);
        mailDataAccess = new MailDataAccess(dbConnection);
        HashSet attachmentsList = null;
	}

	/**
	 * Stores the name first, then replaces the cached account with the record fetched for that
	 * name.
	 */
	public void setAccountName(String name) {
		accountName = name;
		setAccountByName(accountName);
	}

    /**
	 * @return the mailsTo from accounts
	 */
	public String getMailToFromAccounts() {
    	// getAccount never returns null, so when no account has been set this reads the mail-to of
    	// a newly created empty Account.
    	String mailTo = getAccount().getMailTo();
    	return mailTo;
	}
	

	/**
	 * @return all account names
	 */
	public String[] getAccountNames() {
        String[] retVal = mailDataAccess.getNamesFromAccounts();
        return retVal;
	}
	
	/**
	 * Looks up by the accountName field, not by the parameter; setAccountName assigns the field
	 * just before calling this, so on that path both hold the same name.
	 */
	private void setAccountByName(String name) {
        setAccount(mailDataAccess.getAccount(accountName));
	}
	
	public HashSet getAttachmentsList() {
		return attachmentsList;
	}

	public void setAttachmentsList(HashSet attachmentsList) {
		this.attachmentsList = attachmentsList;
	}


	/**
	 * Send the Selected LogFiles per mail.
	 */
	public boolean sendLogFiles(String accountName, String subject, String message, String mailTo) throws Exception {
		
		// Returns false, after logging a warning that names the server, when the mail service
		// reports that it could not initialise; otherwise it sends once and returns true, and
		// exceptions from the lookup or the send reach the caller.
		String password = null;
		String username = null;
		MailService mailService = new CajoMailAccess(dbConnection);
		if (mailService.isInitSucessful()) {
		    // The account is fetched again by the accountName argument, independent of the cached
		    // account field.
		    Account account = mailDataAccess.getAccount(accountName);
		    Vector v = new Vector();
		    if (attachmentsList != null) {
		        Iterator it = attachmentsList.iterator();
		        while (it.hasNext()) {
		            v.add( it.next() );
		        }
		    }
		    {
				
		    	username = account.getMailUsername();
		    	password = account.getMailPassword();
		    	boolean debug = false;
				if (sesamLogger.getLevel().equals(Level.DEBUG)) {
					debug = true;
				}
				// The mail goes to the mailTo argument, not to the account's stored mail-to, and
				// uses the account's mail username, password and SMTP port.
				mailService.sendFileMore(accountName, subject, mailTo, null, null, message, attachmentsList, username, password, account.getSmtpPort(), 0);
			}
            return true;
        }
        else {
        	sesamLogger.warn("Could not create an instance of class CajoMailAccess on server '"+dbConnection.getServerName()+"'.");
        	return false;
        }
	}
	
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
	 * @return the account
	 */
	public Account getAccount() {
		// Creates an empty Account on first access so callers such as getMailToFromAccounts always
		// receive an object.
		if (account == null) {
			account = new Account();
		}
		return account;
	}

	/**
	 * @param account
	 *            the account to set
	 */
	public void setAccount(Account account) {
		this.account = account;
	}

	public LocalDBConns getDbConnection() {
		return dbConnection;
	}
}
