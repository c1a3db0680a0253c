package de.dorrora.sesam.gui.client.MailSendDialog.model;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MailService;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Level;

/**
 * The model class for mail component
 *
 */
public class MailSendModel {
	/** The corresponding data access service object */
	private MailDataAccess mailDataAccess;
	/** Actual account name */
	private String accountName = new String("0");
	/** The corresponding account object to current account name */
	private Account account = null;
	/** List of files to attch*/
	private HashSet attachmentsList = null;
	/**the singeleton for <code>MailSendModel</code>*/
	private static MailSendModel singelton = null;
	/** The dbConnector for accessing local db instance */
	private LocalDBConns dbConnection = null;
	/** The corresponding logger instance*/
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/** The title for this dialog */
	private final String sTitle = LocalStrings.getString("MailSend.Title");

	/** The decrypted blowfish key */
	private String ky = "";
	/** The first part of the encrypted key */
	private String s1 = "KEY_PART_1_PLACEHOLDER";
	/** The second part */
	private String s2 = "KEY_PART_2_PLACEHOLDER";
	private String s3 = "KEY_PART_3_PLACEHOLDER";
	/** The fourth part */
	private String s4 = "KEY_PART_4_PLACEHOLDER";
	/** The blowfish instance for en- and decryption */
	BlowfishEasy blow = new BlowfishEasy("");
	
	/**
	 * Creates the single shared instance on the first call and returns that same object
	 * afterwards, so the connection chosen in the constructor stays in use for the rest of the
	 * process.
	 */
	public static MailSendModel getMailSendModel(){
		if(singelton == null){
			singelton = new MailSendModel();
		}
		return singelton;
	}
	/**
	 * Initializes the class fields and gets a DB connection
	 */
	private MailSendModel(){
		
		// In no-master mode the master connection is used. Otherwise the connection of the server
		// currently selected in the server combo box is used, and it is read only once, here.
		if(ServerConnectionManager.isNoMasterMode()){
			dbConnection = ServerConnectionManager.getMasterConnection();
		}else{
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		mailDataAccess = new MailDataAccess(dbConnection);
		attachmentsList = null;
	}
	
	/**
	 * Sets the current used account name
	 * 
	 * @param name
	 *            The name to be set
	 */
	public void setAccountName(String name) {
		accountName = name;
		setAccountByName(accountName);
	}
	
	/**
	 * Goes through getAccount, so before any account is set this returns the mail-to value of a
	 * new, empty Account.
	 */
	public String getMailToFromAccounts(){
		String mailTo = ""; 
		mailTo = this.getAccount().getMailTo();
		return mailTo;
	}
	
	/**
	 * Gets a list of all available account names in database
	 * 
	 * @return The list as String[]
	 */
	public String[] getAccountNames() {
		String[] retVal = mailDataAccess.getNamesFromAccounts();
		return retVal;
	}

	
	/**
	 * Sets the correct Account object to the already set account name
	 * 
	 * @param name
	 *            The name to be used
	 */
	private void setAccountByName(String name) {
		// Looks up the account by the field accountName, not by the parameter. setAccountName
		// assigns that field just before, so on that path both hold the same value.
		setAccount(mailDataAccess.getAccount(accountName));

	}
	
	/**
	 * Gets the list of all files to be added as attachments
	 * 
	 * @return The list as HashSet
	 */
	public HashSet getAttachmentsList() {
		return attachmentsList;
	}
	
	/**
	 * Sets the attachment list
	 * @param attachmentsList (the list of attachments)
	 */
	public void setAttachmentsList(HashSet attachmentsList){
			// Keeps the given set itself rather than a copy, so later changes made by the caller
			// are seen by sendLogFiles.
			this.attachmentsList = attachmentsList;
	}
	
	/**
	 * Sends an E-mail
	 * 
	 * @param accountName
	 *            The name of the account to be used
	 * @param subject
	 *            The subject of the email
	 * @param message
	 *            The body of the message
	 * @param mailTo
	 *            The recipients
	 * @return true if email is sent and false otherwise
	 */
	public boolean sendLogFiles(String accountName, String subject, String message, String mailTo) throws Exception {
		String password = null;
		String username = null;
		CajoMailAccess mailService = new CajoMailAccess(dbConnection);

		// If the mail service failed to initialise, nothing is sent: a warning naming the server
		// is logged and false is returned.
		if (mailService.isInitSucessful()) {
			Account account = mailDataAccess.getAccount(accountName);
			Vector v = new Vector();
			if(attachmentsList!=null){
				Iterator it = attachmentsList.iterator();
				while(it.hasNext()){
					v.add(it.next());
				}	
			
			}
			username = account.getMailUsername();
			password = account.getMailPassword();
			String from = null;
			boolean debug = false;
			if(sesamLogger.getLevel().equals(Level.DEBUG))
				debug = true;
			// The sender is passed as null, and the attachments go as the stored set, which may be
			// null.
			mailService.sendFileMore(accountName, subject,
					mailTo, null, from, message,
					attachmentsList, username, password, account.getSmtpPort(), 0);

			return true;
		}
		sesamLogger.warn("Could not create an instance of class CajoMailAccess on server '" + dbConnection.getServerName() +"'.");
		return false;
	}
	
	/**
	 * Builds the en-/ decryption key
	 *
	 */
	private void blowKy(){
		// The four parts are joined in the order s1 to s4 before decryption, and changing that
		// order changes the resulting key.
		StringBuffer sb = new StringBuffer();
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);
		sb.append(s4);
		ky = blow.decryptString(sb.toString());
		blow.destroy();
		
	}

	/**
	 * Never returns null: if no account is set, an empty Account is created and kept.
	 */
	public Account getAccount() {
		if (account == null)
			account = new Account();
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}
	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getDbConnection() {
		return dbConnection;
	}
	
}
