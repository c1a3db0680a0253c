/*
 * Sends SMTP mail, either as a server-side support mail built from stored account and installation
 * records, or from the command line through main. The sendMail and sendFile overloads funnel into
 * sendFileMore, which looks up the account's sender, server and encrypted password, decrypts the
 * password with the static key ky, fills in default subject and body text, resolves attachment
 * entries against configured base directories and hands everything to doSendMail. doSendMail
 * writes the SMTP settings into the JVM system properties, builds a plain or multipart MIME
 * message and sends it with or without SMTP authentication. Only the constructors set ky, so a
 * RemoteMail must have been created before sendFileMore can decrypt stored passwords.
 */
package de.dorrora.sesam.gui.server;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.InputFile;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.ParamsFix;
import de.dorrora.sesam.gui.server.db.AccountsHandler;
import de.dorrora.sesam.gui.server.db.ParamsFixHandler;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.IOException;
import java.security.AccessControlException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * <pre>
 * class RemoteMail
 * 
 * Server side service which sends mails via SMTP.
 * </pre>
 * 
 */

public class RemoteMail {
	/**
	 * Instance logger; the static methods each fetch their own logger through
	 * SesamLogger.getInstance instead of using this field.
	 */
	SesamLogger sesamLogger=SesamLogger.getInstance();

	/**
	 * Used when the caller gives no subject; sendFileMore appends the account's customer name
	 * directly after the trailing space.
	 */
	static final String defaultSubject = "Support Info From Customer ";
	/**
	 * Opening line of the body built by getDefaultMessage, followed directly by the customer name
	 * from the installation parameters.
	 */
	static final String defaultMessage = "This is a generated support email from customer ";

	/**
	 * Fallback written into mail.smtp.port whenever doSendMail receives a null or empty port.
	 */
	private static final String DEFAULT_SMPT_PORT= "25";
	
	
	/**
	 * Static, so each call of the ServersDB constructor or of setServersDBConnection replaces the
	 * connection for every instance.
	 */
	static ServersDB dbConnection;
	/**
	 * One of four fragments that customInit joins in the order s1, s2, s3, s4 to form the text it
	 * decrypts into ky.
	 */
	private final String s1 = "4b7357577dcfe036";
	private final String s2 = "d2feb5c59a48a3e5";
	private final String s3 = "a415245341e448cd";
	private final String s4 = "e72ef3246ee91eed";
	/**
	 * Used for the single decryption in customInit and destroyed right after it.
	 */
	BlowfishEasy blow = new BlowfishEasy("");
	/**
	 * Key for the stored mail account passwords; written by customInit on every construction and
	 * read by the static sendFileMore, so an instance must exist before that method decrypts
	 * anything.
	 */
	private static String ky = "";
	


	/**
	 * default constructor
	 */
	public RemoteMail() {
		super();
		sesamLogger.info("new instance of RemoteMail()");
		this.customInit();
	}


	public RemoteMail(final ServersDB dbConn) {
		super();
		// Replaces the shared static connection before customInit derives the key.
		dbConnection = dbConn;
		this.customInit();
	}


	/**
	 * decrypts the key used to decrypt the stored mail account passwords
	 */
	private void customInit() {

		// The decrypted text is the four fragments joined in s1 to s4 order.
		final StringBuffer sb = new StringBuffer();
		sb.append(this.s1);
		sb.append(this.s2);
		sb.append(this.s3);
		sb.append(this.s4);
		
		// Stored in the static field, so every later construction overwrites the value seen by all
		// callers.
		ky = this.blow.decryptString(sb.toString());
		// The cipher object is not touched again after destroy; each new instance creates its own
		// blow field.
		this.blow.destroy();
	}


	/**
	 * set db connection instance for using db functions
	 * 
	 * @param dbConn
	 */
	static void setServersDBConnection(final ServersDB dbConn) {
		// Package-private counterpart of the ServersDB constructor that sets the shared connection
		// without deriving the key.
		dbConnection = dbConn;
	}


	/**
	 * Builds the footer with os and java information appended to each mail
	 */
	private static String getFooterMessage() {

		// getOS and getJavaVersion each end with a newline, so the footer reads "\nmailed from SEP
		// Sesam Server running os <name> <version> <arch>\n with java version: …\n\n", with the "
		// with " part on its own line.
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("mailed from SEP Sesam Server running ");
		sb.append(RemoteMail.getOS());
		sb.append(" with ");
		sb.append(RemoteMail.getJavaVersion());
		sb.append("\n");

		return sb.toString();
	}


	/**
	 * 
	 * @return os name, version and architecture
	 */
	private static String getOS() {

		String os = "";

		// A missing system property shows up as the text null, because string concatenation turns
		// null into that word.
		os = "os "
			+ System.getProperty("os.name")
			+ " "
			+ System.getProperty("os.version")
			+ " "
			+ System.getProperty("os.arch")
			+ "\n";

		return os;
	}


	/**
	 * 
	 * @return java version, class version and vendor
	 */
	private static String getJavaVersion() {

		// Values come straight from the running JVM's system properties; two spaces precede "class
		// version".
		StringBuffer sb = new StringBuffer();
		sb.append("java version: ");
		sb.append(System.getProperty("java.version"));
		sb.append("  class version: ");
		sb.append(System.getProperty("java.class.version"));
		sb.append(" java vendor ");
		sb.append(System.getProperty("java.vendor"));
		sb.append("\n");

		return sb.toString();
	}


	/**
	 * Builds default message of given information
	 * 
	 * @see ParamsFixHandler
	 * 
	 * @return DataInfo holding the message
	 */
	private static DataInfo getDefaultMessage() throws SQLException {
		SesamLogger sesamLogger=SesamLogger.getInstance();

		String customer = "";
		String restEol = "";
		String minFree = "";

		String typ = "";
		String version = "";
		String instDate = "";
		String instCryp = "";
		String updateDate = "";

		// The DataInfo returned by the handler is reused as this method's result; its data is
		// swapped from the ParamsFix record to the finished text below.
		ParamsFixHandler paramsFixHandler=new ParamsFixHandler();
		DataInfo dataInfo=paramsFixHandler.getParamsFix();
		ParamsFix paramsFix=(ParamsFix) dataInfo.getData();
		customer = paramsFix.getKunde();
		restEol=paramsFix.getRestEol();
		minFree=paramsFix.getMinFree();
		typ=paramsFix.getTyp();
		version=paramsFix.getVersion();
		instDate=paramsFix.getInstDate();
		instCryp=paramsFix.getInstCryp();
		updateDate=paramsFix.getUpdateDate();

		// Every label is padded to eleven characters so the values line up, for example "restEol
		// <value>" and "updateDate <value>", one pair per line.
		StringBuffer sb = new StringBuffer();
		sb.append(RemoteMail.defaultMessage);
		sb.append(customer);
		sb.append("\n");

		sb.append("restEol    ");
		sb.append(restEol);
		sb.append("\n");
		sb.append("minFree    ");
		sb.append(minFree);
		sb.append("\n");
		sb.append("typ        ");
		sb.append(typ);
		sb.append("\n");
		sb.append("version    ");
		sb.append(version);
		sb.append("\n");
		sb.append("instDate   ");
		sb.append(instDate);
		sb.append("\n");
		sb.append("instCryp   ");
		sb.append(instCryp);
		sb.append("\n");
		sb.append("updateDate ");
		sb.append(updateDate);
		sb.append("\n");
		sesamLogger.info("RemoteMail.getDefaultMessage="+sb.toString());
		// sendFileMore reads this text through getData and copies the query array from this same
		// object into its own result.
		dataInfo.setData(sb.toString());
		return dataInfo;
	}


	/**
	 * Sends a support mail
	 * 
	 * @param subject  The subject <i>e.g.</i> <code>Test Notification</code>
	 * @param message  The message <i>e.g.</i>
	 *                    <code>This Message is for testing purposes</code>
	 */
	public static void sendMail(final String subject, final String message)
	        throws MessagingException, Exception {

		// Passes no credentials and no attachment downward; sendFileMore reads the SMTP login from
		// the stored account record.
		final String username = null;
		final String password = null;

		try {
			RemoteMail.sendMail(subject, message, username, password);
		}
		catch (final MessagingException mex) {
			// A MessagingException is rethrown unchanged; every other exception leaves through the
			// throws Exception clause.
			throw mex;
		}
	}


	/**
	 * Sends a support mail
	 * 
	 * @param subject  The subject <i>e.g.</i> <code>Test Notification</code>
	 * @param message  The message <i>e.g.</i>
	 *                    <code>This Message is for testing purposes</code>
	 * @param username   The username for SMTP auth<i>e.g.</i> <code>user</code>
	 * @param password    The Password for SMTP auth <i>e.g.</i>
	 *                    <code>password</code>
	 */
	public static void sendMail(final String subject, final String message,
	        final String username, final String password)
	        throws MessagingException, Exception {

		// no attachment
		final String gvPath = null;
		// A null file name makes the seven-argument sendFile add no attachment entry.
		final String fileName = null;

		try {
			RemoteMail.sendFile(subject, message, gvPath, fileName, username,
			        password, null);
		}
		catch (final MessagingException mex) {
			throw mex;
		}

	}


	/**
	 * 
	 * Sends a support mail
	 * 
	 * @param subject
	 *            The subject <i>e.g.</i> <code>Test Notification</code>
	 * @param message
	 *            The message <i>e.g.</i>
	 *            <code>This Message is for testing purposes</code>
	 * @param gvPath
	 *            The glvb Path for the attached file
	 * @param fileName
	 *            files names which should be attched
	 */
	public static void sendFile(final String subject, final String message,
	        final String gvPath, final String fileName)
	        throws MessagingException, Exception {

		// Delegates with null credentials and a null port, so doSendMail later falls back to port
		// 25.
		String username = null;
		String password = null;
		try {
			RemoteMail.sendFile(subject, message, gvPath, fileName, username,
			        password, null);
		}
		catch (final MessagingException mex) {
			throw mex;
		}
	}


	/**
	 * Sends a support mail
	 * 
	 * @param subject  The subject <i>e.g.</i> <code>Test Notification</code>
	 * @param message  The message <i>e.g.</i>
	 *                    <code>This Message is for testing purposes</code>
	 * @param gvPath  The glvb Path for the attached file
	 * @param fileName  files names which should be attched
	 * @param username   The username for SMTP auth<i>e.g.</i> <code>user</code>
	 * @param password    The Password for SMTP auth <i>e.g.</i>
	 *                    <code>password</code>
	 * @param port  The port of SMTP <i>e.g.</i> <code>25</code>
	 */
	public static DataInfo sendFile(final String subject, final String message,
	        final String gvPath, final String fileName, final String username,
	        final String password, final String port)
	        throws MessagingException, Exception {

		// A support mail goes out through the first account, to that account's recipient.
		final Account[] accounts = (Account[]) new AccountsHandler().getAccounts().getData();
		// With no stored accounts, both account and mailTo stay null and are passed on unchanged
		// to sendFileMore.
		final String account = accounts.length > 0 ? accounts[0].getAccountName() : null;
		final String mailTo = accounts.length > 0 ? accounts[0].getMailTo() : null;
		// Holds entries in "key:file" form, which getPath and getProtocol later split at the first
		// colon; for example gvPath "gv_x" and fileName "a.log" give "gv_x:a.log".
		HashSet attachments = new HashSet();
		// A null or empty file name adds no entry, and gvPath is then ignored.
		if (fileName != null && fileName.length() > 0) {
			Vector fileEntry = new Vector();
			fileEntry.add(gvPath + ":" + fileName);
			attachments.addAll(fileEntry);
		}
		// A null port is allowed here; doSendMail substitutes DEFAULT_SMPT_PORT.
		String smtpPort = port;
		// ssl mode 0: no SSL/TLS
		DataInfo info = sendFileMore(account, subject, mailTo, null, null, message, attachments, username, password,
				smtpPort, 0);
		return info;
	}


	/**
	 * Sends a mail using the SMTP settings of the given account.
	 * Attachments are given as "glbv:filename" entries.
	 */
	public static DataInfo sendFileMore(String account, String subject, String mailTo, String cc, String bcc,
			String message, HashSet attachments, String _username, String _password, String smtpPort, int sslMode)
			throws Exception {
		// Supplies, from its "pathes" section, the base directory belonging to each attachment
		// key.
		RemoteIni remoteIni = RemoteIni.getInstance();
		SesamLogger sesamLogger=SesamLogger.getInstance();
		sesamLogger.info("RemoteMail.sendFileMore...");
		String customer = "";
		String from = "";
		String host = "";
		String to = "";
		String username = null;
		String password = null;
		String data = null;
		// debug is fixed to false, so sends through this method turn no session debug output on.
		boolean debug = false;
		// Receives only the attachments that pass the checks below; it becomes the array handed to
		// doSendMail.
		Vector<String> files = new Vector<String>();
		String mcc = cc;
		
		// This account DataInfo is what the method finally returns, after the default message's
		// queries have been added to it.
		DataInfo dataInfo = new AccountsHandler().getAccount(account);
		Account acc = (Account) dataInfo.getData();
		
		// Without a matching account, sender, host and recipient stay empty strings and username
		// and data stay null.
		if ( acc != null) {
			customer = acc.getCustomer();
			from     = acc.getSmtpEmailAddress();
			host     = acc.getSmtpServer();
			to       = mailTo;
			
			username = acc.getMailUsername();
			data     = acc.getMailPassword();
		}

		// The stored password is encrypted; only a non-empty value is decrypted with ky, otherwise
		// password stays null and doSendMail sends without SMTP authentication.
		if (data != null && data.length() > 0) {
			final BlowfishEasy bfe = new BlowfishEasy(RemoteMail.ky);
			password = bfe.decryptString(data);
			bfe.destroy();
		}

		// Example: an empty subject for customer "<c>" becomes "Support Info From Customer <c>".
		if (subject == null || subject.length() == 0) {
			subject = RemoteMail.defaultSubject + customer;
		}

		// The installation text is built on every call, because the empty-message and Online
		// Registration cases use it and its queries are merged into the returned DataInfo.
		DataInfo diMessage = RemoteMail.getDefaultMessage();
		String defaultMessage = (String)diMessage.getData();
		dataInfo.addQuery(diMessage.getQueryArray());

		if (message == null || message.length() == 0) {
			message = defaultMessage;
		}
		// Registration mails keep the caller's text but get the installation details placed in
		// front of it.
		if (subject.startsWith("Online Registration")) {
			message = defaultMessage + message;
			sesamLogger.info("Message bei OnlineRegistration set to: "
					+ message);
		}

		// add footer message
		message += RemoteMail.getFooterMessage();
		sesamLogger.info("RemoteMail-sendFileMore FooterMessage set to: '" + message + "'");

		// Set when any entry fails its checks; the failed paths are then listed at the top of the
		// body and the mail is still sent.
		boolean attachmentsMissing = false;
		StringBuffer sbFileNotFound = new StringBuffer();
		sbFileNotFound.append("The following attachments are not available:\n");

		// Null means no attachments; any non-null set, even an empty one, takes the loop branch.
		if (attachments == null) {
			sesamLogger.info("  no attachments.");
		}
		else if (attachments != null) {
			sesamLogger.info("  attachments available.");

			int index = 0;
			for (Iterator it = attachments.iterator(); it.hasNext();) {
				StringBuffer sb = new StringBuffer();
				String entry = (String) it.next();
				// Example: entry "gv_rw:log/a.txt" yields the key "gv_rw" and the relative part
				// "log/a.txt".
				String gvPath = RemoteMail.getPath(entry);
				String protocoll = RemoteMail.getProtocol(entry);
				
				// The configured directory is joined to the relative part with no separator in
				// between, so the configured value needs a trailing one: "/opt/s/var/" plus
				// "log/a.txt" gives "/opt/s/var/log/a.txt".
				final String basePath = String.valueOf(remoteIni.get("pathes", gvPath));
				sb.append(remoteIni.get("pathes", gvPath));
				sb.append(protocoll);
				
				sesamLogger.info("  " + "sb.toString()="+sb.toString());
				
				File f = new File(sb.toString());
				sesamLogger.info("  " + "f.exists()="+f.exists());
				sesamLogger.info("  " + "f.canRead()="+f.canRead());
				
				// A file is attached only if it exists, is readable and its canonical path lies
				// inside the configured directory; "log/../../other/x" resolves outside the base
				// and is reported as missing.
				if (f.exists() && f.canRead() && RemoteMail.isInsideBase(basePath, f)) {
					files.addElement(sb.toString());
					sesamLogger.info("  fileName '" + sb.toString() + "' added");
				}
				else {
					attachmentsMissing = true;
					sbFileNotFound.append("  " + f.getAbsolutePath());
					sbFileNotFound.append("\n");
				}
				index++;
			}
		}

		// Example body: "The following attachments are not available:\n  /abs/path\n" followed by
		// a blank line and then the original message with footer.
		if (attachmentsMissing) {
			message = sbFileNotFound.toString() + "\n\n" + message;
		}
		sesamLogger.info("RemoteMailServer.sendFile now calls remoteMail_.doSendMore...");
		try {
			// When every attachment failed, the array is empty and doSendMail sends a plain text
			// message instead of a multipart.
			RemoteMail.doSendMail(to, mcc, bcc, from, host, subject, message,
			        (String[]) files.toArray(new String[files.size()]),
			        username, password, smtpPort, sslMode, debug);
			return dataInfo;
		}
		catch (final MessagingException mex) {
			throw mex;
		}
	}


	/**
	 * The entry must contain a colon; without one, indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String getPath(final String entry) {
		return entry.substring(0, entry.indexOf(":"));
	}


	/**
	 * Both paths are canonicalised, which resolves ".." and links; the prefix carries a trailing
	 * separator so base "/data" accepts "/data/x" but not "/database/x". Failing canonicalisation
	 * throws IOException, which sendFileMore passes on.
	 */
	private static boolean isInsideBase(final String base, final File file) throws IOException {
		final String basePath = new File(base).getCanonicalPath();
		final String filePath = file.getCanonicalPath();
		final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}


	/**
	 * Returns everything after the first colon, so "a:b:c" gives "b:c"; with no colon, indexOf
	 * gives -1, the start becomes 0 and the whole entry is returned.
	 */
	private static String getProtocol(final String entry) {
		return entry.substring(entry.indexOf(":") + 1, entry.length());
	}


	/**
	 * Sends a mail
	 * 
	 * @param to  The recipient's email address
	 * @param from  The sender's email address
	 * @param host  The smtp mail server to use
	 * @param subject  The subject <i>e.g.</i> <code>Test Notification</code>
	 * @param message  The message <i>e.g.</i>
	 *                    <code>This Message is for testing purposes</code>
	 * @param filename  The Filename <i>filename</i>
	 *                    <code>filename = <u>E:\\Windows\\spooler.log</u></code>
	 * @param debug  <code>true</code> for JavaMail debugging information,
	 *                  <code>false</code> otherwise
	 */
	public static void doSend(final String to, final String cc, final String bcc, final String from, 
			final String host, final String subject, final String message,
	        final String filename, final String username,
	        final String password, final String smtpPort, final int sslMode, final boolean debug)
	        throws MessagingException, Exception {

		// A null filename yields the array {null}; doSendMail then builds a multipart holding only
		// the text part, because it skips null entries.
		final String[] filenames = {filename};
		RemoteMail.doSendMail(to, cc, bcc, from, host, subject, message, filenames, username,
		        password, smtpPort, sslMode, debug);
	}


	/**
	 * 
	 * @param addressText
	 *            the recipients as comma separated values
	 * @return the parsed addresses
	 * @throws AddressException 
	 */
	private static InternetAddress[] makeInternetAddress(final String addressText) throws AddressException {

		final Vector addressList = new Vector();

		final StringTokenizer tokenizer = new StringTokenizer(addressText, ", ");

		while (tokenizer.hasMoreTokens()) {
			final String token = tokenizer.nextToken();

			final InternetAddress adress = new InternetAddress(token);

			addressList.add(adress);
		}

		final InternetAddress[] adresses = (InternetAddress[]) (InternetAddress[]) addressList
		        .toArray(new InternetAddress[addressList.size()]);

		return adresses;
	}
	
	
	private static String getFullQualifiedFilename(final String filename) {

		SesamLogger sesamLogger=SesamLogger.getInstance();

		// Names starting with "gv_" are resolved through GlbvReader; any other name is returned
		// trimmed and otherwise unchanged.
		final String fname = filename.trim();
		sesamLogger.info("RemoteMail.getFullQualifiedFilenames for file '" + fname + "'");
		String result=null;
	
		StringBuffer sb=new StringBuffer();
		// check: is filename node quallified ?
		if (fname.startsWith("gv_")) {
			String prefix=null;
			int endIndex =fname.indexOf(":");
			boolean endsWithColon = fname.endsWith(":");
			// Because the name starts with "gv_", a colon can only sit at index 3 or later, so
			// this test just checks that a colon exists.
			if (endIndex>0) {
				prefix = fname.substring(0,endIndex);
				result=GlbvReader.getGlbv(prefix);
				// An empty lookup result leaves only the separator and the relative part, e.g.
				// "/rel/f.txt" on a system using "/".
				if (result.length()>0) sb.append(result);
				if (!endsWithColon) {
					sb.append(System.getProperty("file.separator"));
					sb.append(fname.substring(endIndex+1));
				}
			}
			else {
				result=GlbvReader.getGlbv(fname);
				sb.append(result);
			}
			
			sesamLogger.info("   prefix = '" + prefix + "'");
			sesamLogger.info("   result = '" + sb.toString() + "'");
			
		} 
		else {
			return fname;
		}
		return sb.toString();
	}
	

	/**
	 * Sends a mail
	 * 
	 * @param to  The recipient's email address, comma separated
	 * @param cc  The recipient's Cc email address, comma separated (null allowed => no Cc recipient)
	 * @param bcc The Bcc (blind carbon copy) email address, comma separated 
	 * (null allowed => no Bcc recipients)
	 * @param from  The sender's email address
	 * @param host  The smtp mail server to use
	 * @param subject  The subject <i>e.g.</i> <code>Test Notification</code>
	 * @param message  The message <i>e.g.</i>
	 *                    <code>This Message is for testing purposes</code>
	 * @param filename  The Filename <i>filename</i> <code>filename = <u>E:\\Windows\\spooler.log</u></code>
	 * @param username  The username for SMTP auth<i>e.g.</i> <code>user</code>
	 * @param password  The Password for SMTP auth <i>e.g.</i> <code>password</code>
	 * @param smtPort  The SMTP port to use
	 * @param sslMode  1 = SSL, 2 = SSL with STARTTLS, otherwise none
	 * @param doDebug  <code>true</code> for JavaMail debugging information,
	 *                  <code>false</code> otherwise
	 */
    private static void doSendMail(final String to, final String cc, final String bcc, final String from,
            final String host, final String subject, final String message,
    		final String filename[], final String username,
	        final String password, final String smtPort, final int sslMode, final boolean doDebug)
	        throws MessagingException, AddressException, 
	        MessagingException {
    	// A null message becomes an empty string, so setText always receives a string.
    	String msg=message;
    	if (msg==null) msg = "";
		SesamLogger serverLogger=SesamLogger.getInstance();
		serverLogger.info("RemoteMail.doSendMore...");
		serverLogger.info("  debug='" + doDebug + "'");
		// Values are logged only in debug mode; the password is shown as one asterisk per
		// character, so "abc" is logged as "***".
		if (doDebug) {
			serverLogger.info("  to='" + to + "'");
			serverLogger.info("  cc='" + cc + "'");
			serverLogger.info("  bcc='" + bcc + "'");
			serverLogger.info("  from='" + from + "'");
			serverLogger.info("  host='" + host + "'");
			serverLogger.info("  subject='" + subject + "'");
			serverLogger.info("  message='" + msg + "'");
			if (filename != null) {
				for (int i = 0; i < filename.length; i++) {
					serverLogger.info("  attachfilename='"+ filename[i] + "'");
				}
			}
			serverLogger.info("  username='" + username + "'");
			if (password != null && password != "") {
				StringBuffer sb = new StringBuffer();
				for (int i=0;i<password.length();i++) sb.append('*');
				serverLogger.info("  password='" + sb.toString() + "'");
			}
			else
				serverLogger.info("  password='null'");
		}

		// The mail session.
		Properties props = System.getProperties();
		// System properties are JVM-wide, so values from an earlier send stay in place; the else
		// branches below remove the auth, user and SSL keys so they do not carry over into this
		// send.
		props.put("mail.smtp.host", host);
		// Set smtpPort if not null, otherwise DEFAULT_SMPT_PORT = 25
		String port = smtPort;
		// Example: a null or "" port becomes "25", while "587" is used as given.
		if ((port != null) && (! port.equals(""))) {
			props.put("mail.smtp.port", port);
		}
		else {
			port = DEFAULT_SMPT_PORT;
			props.put("mail.smtp.port", port);
		}
		
		// Define if authentification
		if (username != null && username != "" && password != null && password != "") {
			// Authentication is switched on only when both username and password are non-null and
			// non-empty.
			serverLogger.info("  setting auth to true.");
			props.put("mail.smtp.auth", "true");
			props.put("mail.user",username );
			props.put("mail.password", password);
		}
		else {
			serverLogger.info("  setting auth to false.");
			props.put("mail.smtp.auth", "false");
			props.remove("mail.user");
			props.remove("mail.password");
		}
		// SSL/TLS (if set)
		switch (sslMode) {
		// Mode 1 enables SSL and clears STARTTLS. Mode 2 enables STARTTLS and clears SSL. Any
		// other value clears both.
		case 1:
			props.put("mail.smtp.ssl.enable", "true");
			props.remove( "mail.smtp.starttls.enable");
			break;
		case 2:
			props.remove("mail.smtp.ssl.enable");
			props.put("mail.smtp.starttls.enable", "true");
			break;
		default:
			props.remove("mail.smtp.ssl.enable");
			props.remove("mail.smtp.starttls.enable");
			break;
		}

	    // main sets doDebug from a positive -v level, while sendFileMore always passes false.
	    Session session = Session.getDefaultInstance(props, null);
		session.setDebug(doDebug);
		
        	try {
        		MimeMessage mimeMessage = new MimeMessage(session);
	        	serverLogger.info("  MimeMessage created.");
	        	mimeMessage.setFrom(new InternetAddress(from));
				serverLogger.info("  from set.");
				// to must not be null, since StringTokenizer throws NullPointerException on null
				// text; cc and bcc are checked before parsing.
				InternetAddress[] toAddress=RemoteMail.makeInternetAddress(to);
			    serverLogger.info("  to set.");

				mimeMessage.setRecipients(Message.RecipientType.TO, toAddress);
				
				if (cc != null && cc.length() > 0) {
					InternetAddress[] ccAddress=RemoteMail.makeInternetAddress(cc);
					mimeMessage.setRecipients(Message.RecipientType.CC, ccAddress);
					serverLogger.info("  cc set.");
				}
				if (bcc != null && bcc.length() > 0) {
					InternetAddress[] bccAddress=RemoteMail.makeInternetAddress(bcc);
					mimeMessage.setRecipients(Message.RecipientType.BCC, bccAddress);
					serverLogger.info("  bcc set.");
				}
				
				mimeMessage.setSubject(subject);
			    serverLogger.info("  subject set.");

				// With a non-empty array, the text goes into the first part and each non-null name
				// becomes a further part, named after the file's last path element by
				// FileDataSource.
				if (filename!=null && filename.length!=0) {
					MimeBodyPart mimeBodyPart1 = new MimeBodyPart();
					serverLogger.info("  MimeBodyPart created.");
					mimeBodyPart1.setText(msg);
				    serverLogger.info("  message set.");
				    Multipart multipart = new MimeMultipart();
					serverLogger.info("  MimeMultipart created.");
					multipart.addBodyPart(mimeBodyPart1);
					serverLogger.info("  body part added.");
					for (int i=0;i<filename.length;i++) {
						if (filename[i] != null )
						{
							FileDataSource fileDataSource = new FileDataSource(filename[i]);
							MimeBodyPart mimeBodyPart = new MimeBodyPart();
							serverLogger.info("  MimeBodyPart[" + i + "] created.");
							mimeBodyPart.setDataHandler(new DataHandler(fileDataSource));
							mimeBodyPart.setFileName(fileDataSource.getName());
							multipart.addBodyPart(mimeBodyPart);
							serverLogger.info("  body part added.");
						}
					}
		        	mimeMessage.setContent(multipart);
					serverLogger.info("  content set.");
				}
				else {
					mimeMessage.setText(msg);
					serverLogger.info("  message set.");
				}

				mimeMessage.setHeader("X-Mailer", "sepsesam");
				serverLogger.info("  header set.");
				mimeMessage.setSentDate(new Date());
				serverLogger.info("  sent date set.");
	
				serverLogger.info("send mail with smtp port: " + port + " and "+ sslMode);
				
				// With credentials, a transport is connected to host explicitly and the message
				// goes to all TO, CC and BCC recipients before the transport is closed; otherwise
				// the static Transport.send uses the session properties and no login.
				if (username != null && username.length() >= 1 && password != null && password.length() >= 1) {
					Transport transport = session.getTransport("smtp");
					serverLogger.info(" Transport with smtp got.");
					transport.connect(host, username, password);
					serverLogger.info(" transport connected.");
					if (transport.isConnected()) {
						transport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());
						serverLogger.info(" transport mimeMessage sent.");
					}
					transport.close();
					serverLogger.info(" transport closed.");
				}
				else {
					Transport.send(mimeMessage);
					serverLogger.info("  mimeMessage sent with Transport.");
				}
			}
			catch (final MessagingException mex) {
				 // The failure is logged and rethrown so callers such as sendFileMore and main see
				 // it.
				 serverLogger.info(" MessagingException:" + mex.toString());
				throw mex;
			}
	}

	
    /**
    *
    * Prints the header and the usage syntax of RemoteMail
    */
	private static void printOptions() {
		// Prints the header, then the usage text; main calls this when getopt reports '?'.
		printHeader();
		printUsage();
	}

	private static void printHeader() {
		System.out.println("SEP sesam RemoteMail Utility");
		// The brand string and the git id identify the build that is running.
		System.out.println(Brand.getString() + "   gitId: "+SepVersion.getGitId());
		System.out.println();
	}
	
	private static void printUsage() {
		// The options listed here match the cases handled in main.
		System.out.println("Usage: java  [-native]");
		System.out.println(" -Djava.rmi.server.codebase=file://<hostname>//<installation path name>/sm_gui.jar");
		System.out.println(" -Djava.rmi.server.hostname=<hostname>");
		System.out.println(" -Djava.security.policy=<policy path name>/java.policy de.dorrora.sesam.gui.server.RemoteMail");
		System.out.println(" -<options>");
		System.out.println(" ");
		System.out.println(" where options include:");
		System.out.println("  -t <recipient>            set the mail address of the To (primary) recipients");
		System.out.println("  -c <copy recipient>       set the (optional) mail address of the Cc (carbon copy) recipients");
		System.out.println("  -b <blind copy recipient> set the (optional) mail address of the Bcc (blind carbon copy) recipients");
		System.out.println("  -f <from>                 set the smtp email address of the sender");
		System.out.println("  -h <host>                 set the providers smtp server name to use");
		System.out.println("  -s <subject>              set the subject of the mail");
		System.out.println("  -m <\"message\">          set the message of the mail");
		System.out.println("  -M <\"filename\">         set the message text via external file content");
		System.out.println("  -a <attachment filename>  set the optional attached file(s) of the mail");
		System.out.println("  -u <username>             set the mail account users name");
		System.out.println("  -p <password>             set the mail account (optional) password");
		System.out.println("  -?                        print this usage help message");
		System.out.println();
	}
	
	/**
	 * Prints one line for each option key that is absent from the parsed options.
	 */
	private static void printInsufficientOptions(final Hashtable elem) {
			System.out.println("ERROR: the given options are insufficient.");
		if (elem.get("to") == null)
			System.out.println("           missing argument -t <recipient>");
		if (elem.get("from") == null)
			System.out.println("           missing argument -f <from>");
		if (elem.get("host") == null)
			System.out.println("           missing argument -h <host>");
		if (elem.get("subject") == null)
			System.out.println("           missing argument -s <subject>");
		if (elem.get("message") == null)
			System.out.println("           missing argument -m <message>");
		if (elem.get("username") == null)
			System.out.println("           missing argument -u <username>");
		System.out.println();
	}
	
    
 	/**
     * Command line entry point.
     * 
     * @param args  The command line arguments
    */
    public static void main(final String[] args) {
    	
    	final SesamLogger sesamLogger=SesamLogger.getInstance();
    	//Print header 
		printHeader();
		
		// Each letter is followed by a colon, so every option takes an argument; getopt returns
		// '?' for an unknown option or a missing argument.
		final String optionString = "t:c:b:f:h:s:M:m:A:a:u:p:v:";
		final Getopt argParser = new Getopt("RemoteMail", args, optionString);
		
		int c;
		final Hashtable elem = new Hashtable();
		// Options go into a Hashtable by name, so a repeated option keeps only its last value.
		while ((c = argParser.getopt()) != -1) {
			final String currentString = argParser.getOptarg();

			switch (c) {
				case 't':
				    elem.put("to", currentString);
				    break;
		
				case 'c':
				    elem.put("cc", currentString);
				    break;
		
				case 'b':
				    elem.put("bcc", currentString);
				    break;
		
				case 'f':
				    elem.put("from", currentString);
				    break;
		
				case 'h':
				    elem.put("host", currentString);
				    break;
				    
				case 's':
				    elem.put("subject", currentString);
				    break;
		
				case 'm':
				    elem.put("message", currentString);
				    break;

				case 'M':
			    	elem.put("filename", currentString);
				    break;
			    
				case 'a':
				    elem.put("attachfile", currentString);
				    break;
		
				case 'u':
				    elem.put("username", currentString);
				    break;
		
				case 'p':
				    elem.put("password", currentString);
				    break;

				case 'v':
				    elem.put("verbose", currentString);
				    break;

				case '?':
				    printOptions();
				    // The help request or parse error ends the program with exit status 1 after
				    // printing the options.
				    System.exit(1);
				    break;

				case 'A':
				    elem.put("account", currentString);
				    break;

				default:
				break;
			}
		}
		// -M takes precedence over -m: the file's content replaces any message given directly.
		if (elem.get("filename") != null) {
			final String currentString = RemoteMail.getFileContent((String) elem.get("filename"));
			elem.put("message", currentString);
		}

		// to, from, host, subject and message must all be present; otherwise the usage and the
		// list of missing options are printed and nothing is sent.
		if (elem.get("to") != null &&
				elem.get("from") != null &&
				elem.get("host") != null &&
				elem.get("subject") != null &&
				elem.get("message") != null) {
			boolean debug = false;
			if (elem.get("verbose")!= null) {
				final String verboseText = (String) elem.get("verbose"); 
				int verboseLevel = 0;
				
				// A non-numeric level stays 0 and leaves debugging off; "-v 2" turns it on.
				try {
					verboseLevel = Integer.parseInt( verboseText );
				} catch(final NumberFormatException e) { /* ignored */ }
				debug =  (verboseLevel > 0);
			}
			
			try {
				sesamLogger.info("RemoteMail.main trying doSend...");
				// No port and SSL mode 0 are passed, so command line sends use port 25 without SSL
				// or STARTTLS.
				RemoteMail.doSend((String) elem.get("to"), 
										(String) elem.get("cc"), 
										(String) elem.get("bcc"), 
										(String) elem.get("from"), 
			          					(String) elem.get("host"),
			          					(String) elem.get("subject"),
			          					(String) elem.get("message"),
			          					(String) elem.get("attachfile"),
				                        (String) elem.get("username"),
				                        (String) elem.get("password"),
				                        (String) null,
				                        // ssl mode 0: no SSL/TLS
				                        0, 
			                        	debug);
			}
	        catch (final MessagingException  e) {
				// Errors are logged and not rethrown, so main returns normally after a failed
				// send.
				sesamLogger.error("*** ERROR: " + e.toString());
			}
			catch (final Exception x) {
				sesamLogger.error("*** ERROR: " + x.toString());
			}
		}
		else {
			printUsage();
			printInsufficientOptions(elem);
		}
    }

	private static String getFileContent(final String fname) {
		SesamLogger sesamLogger=SesamLogger.getInstance();
		sesamLogger.info("RemoteMail.getFileContent for file "+fname);
		// "gv_" names are resolved to full paths before the file is opened.
		final String filename = getFullQualifiedFilename(fname);
		StringBuffer sb=new StringBuffer();
		String line;
		String newline = System.getProperty("line.separator");
		try {
			InputFile f = new InputFile(filename);
			// Every line, the last one included, is followed by the platform line separator, so a
			// file holding "a" and "b" gives "a<sep>b<sep>".
			while ((line = f.readLine()) != null) {
				sb.append(line);
				sb.append(newline);
			}
			f.close();
		} catch (AccessControlException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Reports success without checking anything, whatever customInit produced.
	 */
	public Boolean isInitSucessful() {
		return Boolean.TRUE;
	}

    /**
     * Fixed text that lets a caller see the service answers.
     */
    public String isAvailable() {
        return "remote mail service is available.";
    }

    /**
     * Returns a constant identification string.
     */
    public String getCVSId() {
        return "$Id: RemoteMail.java,v 1.82 2012/03/15 16:11:10 builder Exp $";
    }

    /**
     * Static one-line description of the service.
     */
    public static String getDecription() {
        return "Server side of Sesam SMTP Mail Interface";
    }

}
