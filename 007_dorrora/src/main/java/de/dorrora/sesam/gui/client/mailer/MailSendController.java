/*
 * Single shared holder of the mail state for the send dialog: the DB connection of the server
 * selected when it was created, the chosen account and the set of attachment names.
 * getMailSendModel creates the instance on first use, and destroySingelton drops it, so the next
 * call binds to whatever server is selected then. Account data is read through MailDataAccess.
 * Sending goes through a CajoMailAccess on the same connection, while the useLocalMailer methods
 * hand the text to LocalMailer instead.
 */
package de.dorrora.sesam.gui.client.mailer;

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

public class MailSendController {

	private MailDataAccess mailDataAccess;
	/**
	 * Holds "0" until setAccountName is called.
	 */
	private String accountName = new String("0");

	private Account account = null;

	/**
	 * Stays null until the first addAttachment or setAttachmentsList, and getAttachmentsList
	 * returns null until then.
	 */
	private HashSet attachmentsList = null;

	private static MailSendController singelton = null;

	private LocalDBConns dbConnection = null;

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private final String sTitle = LocalStrings.getString("MailSend.Title");

	BlowfishEasy blow = new BlowfishEasy("");

	private static final String EXTERN_MAILER_FLAG = "use_extern_mailer";

	public static MailSendController getMailSendModel() {
		if (singelton == null) {
			singelton = new MailSendController();
		}
		return singelton;
	}

	public static void destroySingelton() {
		singelton = null;
	}

	private MailSendController() {

		// The server is taken from the global combo box once, at construction. Later changes to
		// that selection take effect only after destroySingelton.
		final String serverName = (String) Globals.getServerCBModel().getSelectedItem();

		dbConnection = Globals.getConnection(serverName);

		mailDataAccess = new MailDataAccess(dbConnection);

		attachmentsList = null;
	}

	public void setAccountName(final String name) {
		accountName = name;

		setAccountByName(accountName);

	}

	/**
	 * Goes through getAccount, so with no account loaded it reads the To address of an empty
	 * Account.
	 */
	public String getMailToFromAccounts() {
		final String mailTo = getAccount().getMailTo();
		return mailTo;
	}

	public String[] getAccountNames() {
		final String[] retVal = mailDataAccess.getNamesFromAccounts();
		return retVal;
	}

	private void setAccountByName(final String name) {
		// Looks up the accountName field, not the parameter. setAccountName assigns the field
		// first, so the two match on that path.
		setAccount(mailDataAccess.getAccount(accountName));
	}

	public HashSet getAttachmentsList() {
		return attachmentsList;
	}

	public void setAttachmentsList(final HashSet attachmentsList) {
		this.attachmentsList = attachmentsList;
	}

	public void addAttachment(final String s) {
		if (attachmentsList == null) {
			attachmentsList = new HashSet();
		}
		attachmentsList.add(s);
	}

	public boolean sendLogFiles(final String accountName, final String subject, final String message, final String mailTo,
			final String cc, final String bcc) throws Exception {
		String password = null;
		String username = null;

		final MailService mailService = new CajoMailAccess(dbConnection);

		// When the remote mail service could not be initialised, a warning is logged and false is
		// returned without sending.
		if (mailService.isInitSucessful())
		{

			final Account account = mailDataAccess.getAccount(accountName);

			final Vector v = new Vector();

			if (attachmentsList != null) {
				final Iterator it = attachmentsList.iterator();
				while (it.hasNext()) {
					v.add(it.next());
				}
			}

			username = account.getMailUsername();
			password = account.getMailPassword();
			// "ssl" maps to 1, "tls" to 2, and any other value or null to 0.
			final int sslMode = account.getSslOptions() != null && account.getSslOptions().equals("ssl") ? 1
					: account.getSslOptions() != null && account.getSslOptions().equals("tls") ? 2 : 0;
			boolean debug = false;
			if (sesamLogger.getLevel().equals(Level.DEBUG)) {
				debug = true;
			}

			// Passes the attachment set itself, which may be null, along with the account's
			// credentials and SMTP port. Exceptions thrown here propagate to the caller.
			mailService.sendFileMore(accountName, subject, mailTo, cc, bcc, message, attachmentsList, username, password,
					account.getSmtpPort(), sslMode);
			return true;
		} else {
			sesamLogger.warn("Could not create an instance of class CajoMailAccess on server '" + dbConnection.getServerName()
					+ "'.");
			return false;
		}
	}

	public Account getAccount() {
		// Never returns null: an empty Account is created when none has been set.
		if (account == null) {
			account = new Account();
		}
		return account;
	}

	public void setAccount(final Account account) {
		this.account = account;
	}

	public LocalDBConns getDbConnection() {
		return dbConnection;
	}

	public boolean useLocalMailer(final String subject, final String mailtext, final String cc, final String bcc) {

		final String userName = System.getProperty("user.name");
		// Reads the per-user default under the external-mailer key for the operating-system user
		// name. Only the value "1" launches the local mailer, and the To address is taken from
		// getDefaultMailTo.
		final String flag = getDataAccess().getDefaultsValue(EXTERN_MAILER_FLAG, userName);
		final String mailTo = getDefaultMailTo();
		final boolean retVal = flag != null && flag.equals("1");
		if (retVal) {
			LocalMailer.runLocalMailer(mailTo, cc, bcc, subject, mailtext);
		}
		return retVal;
	}

	/**
	 * Launches the local mailer unconditionally with the given addresses.
	 */
	public void useLocalMailer(final String mailTo, final String cc, final String bcc, final String subject,
			final String mailtext) {
		final String userName = System.getProperty("user.name");
		LocalMailer.runLocalMailer(mailTo, cc, bcc, subject, mailtext);
	}

	private String getDefaultMailTo() {
		String retVal = "";
		// Returns an empty string when that account is absent.
		final Account account = getDataAccess().getAccount("sesam");
		if (account != null) {
			retVal = account.getMailTo();
		}
		return retVal;
	}

	private MailDataAccess getDataAccess() {
		return mailDataAccess;
	}
}
