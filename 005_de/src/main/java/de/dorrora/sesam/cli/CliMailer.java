/*
 * Handles the mail-account command of a command-line tool, where an action code selects create,
 * update, delete, list, help or send mail. For create and update, setDefaults and parse fill the
 * Account object through its setters, and saveStore inserts or updates it through cliDataAccess.
 * For sending, parseSend collects the mail fields, and the remote services are probed. Then,
 * unless the account name is NONE, the stored account overwrites those fields; after that the
 * password is decrypted, an optional file replaces the message text, and RemoteMail sends. Errors
 * collect in cliFailure, and checkErrorStatus is called before the steps that save or send.
 */
package de.dorrora.sesam.cli;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.Blow;
import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.common.AccountNotFoundException;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.InputFile;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.server.GlbvReader;
import de.dorrora.sesam.gui.server.RemoteExec;
import de.dorrora.sesam.gui.server.RemoteInfo;
import de.dorrora.sesam.gui.server.RemoteIni;
import de.dorrora.sesam.gui.server.RemoteMail;

import gnu.getopt.Getopt;

import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;

import org.apache.log4j.Level;

public class CliMailer extends CliData {
	private SesamLogger sesamLogger = CliMain.getSesamLogger();
	/**
	 * Built up by parse for create and update; for sending, decodeAccount replaces it with the
	 * stored account.
	 */
	private de.dorrora.sesam.gui.common.info.Account account = new de.dorrora.sesam.gui.common.info.Account();
	/**
	 * Collects each send option as " -x value" text; in the code shown it is only appended to.
	 */
	private StringBuffer commandString = new StringBuffer();
	private String currentString = null;
	/**
	 * The m-prefixed fields hold the values used for sending a mail, filled by parseSend and then
	 * by decodeAccount.
	 */
	private String mAccount;
	private String mRecipient;
	private String mCopyRecipient;
	private String mBlindCopyRecipient;
	private String mFrom;
	private String mHost;
	private String mSubject;
	private String mMessage;
	private String mFileName;
	private String mAttachment;
	private String mUserName;
	private String mPassword;
	/**
	 * The a-prefixed fields mirror the Account setters called in parse; aSmtpPort is also passed
	 * to the send call.
	 */
	private String aMailTo;
	private String aMailCC;
	private String aMailBCC;
	private String aMailUsername;
	private String aSmptServer;
	private String aMailPassword;
	private String aCustomer;
	private String aSmtpEmailAddress;
	private String aServiceLocation;
	private String aSmtpPort;

	/**
	 * Session values clipped for the send action: the current OS user, a local server and RMI
	 * access.
	 */
	static String guiUser = System.getProperty("user.name");
	static String argGUIServer = "localhost";
	static String argTrace = "2";
	static String argResources = null;
	static String argdbAccess = "RMI";

	@SuppressWarnings("unused")
	private CliMailer(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "Account");
	}

	/**
	 * Passes "Account" as the object type name to CliData.
	 */
	public CliMailer(LocalDBConns localDBConns, PrintStream cliOutputStream, PrintStream cliErrorStream) {
		super(localDBConns, "Account", cliOutputStream, cliErrorStream);
	}

	/**
	 * Create and update run setDefaults before parse, so parsed options override the defaults.
	 * Update skips checkParameter, so it needs none of the fields that create requires.
	 */
	protected void handleMailer(int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;
		this.action = action;
		switch (action) {
		case 0: // create account
			mAccount = argParser.getOptarg();
			setDefaults();
			parse(argParser);
			checkParameter();
			checkDB();
			saveStore();
			break;
		case 1: // update account
			mAccount = argParser.getOptarg();
			setDefaults();
			parse(argParser);
			checkDB();
			saveStore();
			break;
		case 2: // delete account
			// Delete takes the name already resolved by cliMain, not the current option argument.
			mAccount = cliMain.getObjectName();
			if (!cliDataAccess.deleteAccount(mAccount)) {
				cliFailure.notExists(mAccount);
			}
			break;
		case 3: // list accounts
			new ListObject(cliMain, argParser, "accounts", cliDataAccess,
					cliOutputStream, cliErrorStream).printObjects();
			break;
		case 4: // help
			CliHelp.printHelp("account");
			break;
		case 14: // send mail
			boolean useAccount = true;
			mAccount = argParser.getOptarg();
			cliServer.setObjectName(mAccount);
			// The comparison ignores case, so "none" or "None" also skips the account lookup and
			// uses only command-line values.
			if (mAccount.toUpperCase().equals("NONE")) {
				useAccount = false;
				sesamLogger.info("use no dbaccount");
			}
			sesamLogger.info("SEP sesam Mailer " + Brand.getString() + "   gitId: " + Brand.getGitId());
			parseSend(argParser);
			// These session values are stored before the remote service checks and the RemoteIni
			// lookup below.
			ClipHandler.clip("user", guiUser);
			ClipHandler.clip("masterServer", argGUIServer);
			ClipHandler.clip("dbAccess", argdbAccess);
			checkExeService();
			checkInfoService();
			RemoteIni remoteIni = null;
			// Without the remote ini the mailer cannot go on, so a failure here ends the process
			// with exit status 1.
			try {
				remoteIni = RemoteIni.getInstance();
			}
			 catch (Exception e) {
				sesamLogger.fatal("Mailer -- Exception: "+e.getMessage());
				System.exit(1);
			}
			SmIniHandler.init(remoteIni);
			if (useAccount) {
				decodeAccount();
			}	
			// Decrypts whichever value is current: the stored password from decodeAccount, or with
			// NONE the brace-wrapped command-line value from parseSend.
			mPassword = decryptPassword(mPassword);
			// Runs after decodeAccount so that stored account values count as supplied; the file
			// message is read before the final error check, so a missing recipient or conflicting
			// options stop the mail before sending.
			checkParameter();
			getExternalFileMessage();
			cliFailure.checkErrorStatus();
			sendMail();
			break;
		}
	}

	/**
	 * Only logs; neither a failed init nor an unavailable service stops the mailer.
	 */
	private void checkExeService() {
		String available = null;
		RemoteExec exe = new RemoteExec();
		if (!exe.isInitSucessful()) {
			sesamLogger.info("Mailer has no ExeService");
		}
		available = exe.isAvailable();
		if (available == null) {
			sesamLogger.info("Mailer: ExeService not available");
		} else {
			sesamLogger.info("Mailer: ExeService is available");
		}
	}

	/**
	 * Availability text containing "differs" aborts with that text as the message; null means not
	 * available and only logs.
	 */
	private void checkInfoService() throws CliException {
		String available = null;
		RemoteInfo info = new RemoteInfo();
		available = info.isAvailable(Brand.getId());
		if (available != null && available.contains("differs")) {
			throw new CliException(available);
		} else if (available == null) {
			sesamLogger.info("Mailer: InfoService not available");
		} else
			sesamLogger.info("Mailer: InfoService is available");
	}

	private void checkDB() throws SQLException {
	}

	/**
	 * Reports each missing option to cliFailure instead of returning; the caller's next
	 * checkErrorStatus acts on them. Update (action 1) is not checked here.
	 */
	private void checkParameter() {

		if (action == 0) {

			if (aSmtpEmailAddress == null)
				cliFailure.missingParameter(new CliParameter("s", "smtpEMailAddress"));
			if (aSmptServer == null)
				cliFailure.missingParameter(new CliParameter("h", "smtpServer"));
			if (aMailTo == null)
				cliFailure.missingParameter(new CliParameter("t", "mailTo"));
		} else if (action == 14) {
			if (mRecipient == null)
				cliFailure.missingParameter(new CliParameter("t", "recipient"));
			if (mFrom == null)
				cliFailure.missingParameter(new CliParameter("f", "from"));
			if (mHost == null)
				cliFailure.missingParameter(new CliParameter("h", "host"));
			if (mSubject == null)
				cliFailure.missingParameter(new CliParameter("s", "subject"));
			if (mSubject == null)
				cliFailure.missingParameter(new CliParameter("m", "message"));
			// -m and -M both supply the message body, so giving both is recorded as an error.
			if (mMessage != null && mFileName != null)
				cliFailure.addError("Parameters conflicting, set either Parameter 'M <filename>' or Parameter 'm <message>'");
		}

	}

	/**
	 * Checks for earlier errors before touching the account. Create presets mailTo to "X" and an
	 * empty password, so both have values if -t or -p is omitted.
	 */
	private void setDefaults() throws Exception {
		cliFailure.checkErrorStatus();
		account.setAccountName(mAccount);
		if (action == 0) {
			account.setMailTo("X");
			account.setMailPassword("");
		} else if (action == 1) {
			account.setOriginalAccountName(mAccount);
		}
	}

	/**
	 * Every option in the send option string takes an argument. lastParameter remembers the
	 * previous option, so a stray argument can be reported with the option before it.
	 */
	private void parseSend(Getopt argParser) throws Exception {
		int chd;
		char lastParameter = '?';

		if (action == 14)
			argParser.setOptstring("t:c:b:f:h:s:m:M:a:u:p:P:");
		while ((chd = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (chd) {
			case 't':
				mRecipient = currentString;
				commandString.append(" -t " + mRecipient);
				break;
			case 'c':
				mCopyRecipient = currentString;
				commandString.append(" -c " + mCopyRecipient);
				break;
			case 'b':
				mBlindCopyRecipient = currentString;
				commandString.append(" -b " + mBlindCopyRecipient);
				break;
			case 'f':
				mFrom = currentString;
				commandString.append(" -f " + mFrom);
				break;
			case 'h':
				mHost = currentString;
				commandString.append(" -h " + mHost);
				break;
			case 's':
				mSubject = currentString;
				commandString.append(" -s " + mSubject);
				break;
			case 'm':
				mMessage = currentString;
				commandString.append(" -m " + mMessage);
				break;
			case 'M':
				mFileName = currentString;
				commandString.append(" -M " + mFileName);
				break;
			case 'a':
				mAttachment = currentString;
				commandString.append(" -a " + mAttachment);
				break;
			case 'u':
				mUserName = currentString;
				commandString.append(" -u " + mUserName);
				break;
			case 'p':
				mPassword = currentString;
				// Always true on the send path, so a command-line password is stored wrapped in
				// braces before decryptPassword sees it.
				if (action == 14)
					mPassword = "{" + mPassword + "}";
				commandString.append(" -p " + mPassword);
				break;
			case 'P':
				// When an account is used, decodeAccount later replaces both values with the
				// stored port.
				aSmtpPort = currentString;
				account.setSmtpPort(currentString);
				break;
			case '?': {
				cliFailure.invalidParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			}
			// Code 1 marks a non-option argument; it is reported together with the option that
			// came before it.
			case 1: {

				cliFailure.nonOptionArgumentFound(lastParameter, currentString);
				cliFailure.checkErrorStatus();
				break;
			}
			default:
				break;
			}
			lastParameter = (char) chd;
		}
	}
	/**
	 * Maps create/update options to Account setters. The -p value is encrypted before being
	 * stored, so the account never receives the plain text.
	 */
	private void parse(Getopt argParser) throws Exception {
		int chd;
		char lastParameter = '?';

		if ((action == 0)
				|| (action == 1))
			argParser.setOptstring("C:s:h:u:p:t:c:b:S:P:");

		while ((chd = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (chd) {
			case 'C':
				aCustomer = currentString;
				account.setCustomer(aCustomer);
				break;
			case 's':
				aSmtpEmailAddress = currentString;
				account.setSender(aSmtpEmailAddress);
				break;
			case 'h':
				aSmptServer = currentString;
				account.setSmtpServer(aSmptServer);
				break;
			case 'u':
				aMailUsername = currentString;
				account.setMailUsername(aMailUsername);
				break;
			// The encrypted form replaces aMailPassword as well, not only the value set on the
			// account.
			case 'p':
				aMailPassword = currentString;
				String cryptPassword = encryptPassword (aMailPassword);
				aMailPassword = cryptPassword;
				account.setMailPassword(aMailPassword);
				break;
			case 't':
				aMailTo = currentString;
				account.setMailTo(aMailTo);
				break;
			case 'c':
				aMailCC = currentString;
				account.setMailCc(aMailCC);
				break;
			case 'b':
				aMailBCC = currentString;
				account.setMailBcc(aMailBCC);
				break;
			case 'S':
				aServiceLocation = currentString;
				account.setServiceLocation(aServiceLocation);
				break;
			case 'P':
				aSmtpPort = currentString;
				account.setSmtpPort(currentString);
				break;
			case '?':
				cliFailure.invalidParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case 1:
				cliFailure.nonOptionArgumentFound(lastParameter, currentString);
				cliFailure.checkErrorStatus();
				break;
			}
			lastParameter = (char) chd;
		}
	}
	/**
	 * A failed insert is reported as an existing account, and a failed update as a missing one.
	 */
	private void saveStore() throws SQLException, CliException {
		cliFailure.checkErrorStatus();
		if (action == 0) {
			if (!cliDataAccess.insertAccount(account)) {
				cliFailure.alreadyExists(mAccount);
			}
		} else if (action == 1) {
			if (!cliDataAccess.updateAccount(account)) {
				cliFailure.notExists(mAccount);
			}
		}
	}
	/**
	 * Null returns null, and an empty string returns "" without decrypting; any other text is
	 * decrypted with the key from Blow.getKy. destroy runs on each non-null path.
	 */
	private String decryptPassword(String data) {
		String retValue="";
		if (data == null)
			return null;
		String ky = Blow.getKy();
		BlowfishEasy bfe;
		bfe = new BlowfishEasy(ky);
		if (data != null && data.length() > 0) {
			String source = bfe.decryptString(data);
			retValue = source;
		}

		bfe.destroy();
		return (retValue);

	}
	/**
	 * Null returns null. Otherwise the four constants are joined and decrypted by a first
	 * BlowfishEasy instance to obtain a key. A second instance uses that key to encrypt the
	 * password, and both instances are destroyed after use.
	 */
	private String encryptPassword(String passwort) {
		if (passwort != null) {
			String s1 = "4b7357577dcfe036";
			String s2 = "d2feb5c59a48a3e5";
			String s3 = "a415245341e448cd";
			String s4 = "e72ef3246ee91eed";

			BlowfishEasy blow;
			blow = new BlowfishEasy("");

			StringBuffer sb;
			sb = new StringBuffer();
			sb.append(s1);
			sb.append(s2);
			sb.append(s3);
			sb.append(s4);

			String ky = blow.decryptString(sb.toString());
			blow.destroy();

			String sMailPassword = "";
			BlowfishEasy bfe = new BlowfishEasy(ky);
			sMailPassword = bfe.encryptString(passwort);
			bfe.destroy();
			return sMailPassword;
		} else {
			return null;
		}
	}
	/**
	 * Debug output is enabled only when the logger level is exactly DEBUG. If the mail service
	 * fails to initialise, nothing is sent and no error is raised here.
	 */
	private void sendMail() throws Exception {
		RemoteMail mailService = new RemoteMail();
		boolean debug = false;
		if (sesamLogger.getLevel() == Level.DEBUG) {
			debug = true;
		}
		if (mailService.isInitSucessful()) {

			// 1 = ssl, 2 = tls, 0 = none
			int sslMode = (account.getSslOptions() != null && account.getSslOptions().equals("ssl") ? 1 : 
				(account.getSslOptions() != null && account.getSslOptions().equals("tls") ? 2 : 
					0));
			@SuppressWarnings("unused")
			boolean useSSL = false;
			if (account != null) {
				useSSL = (account.getSslOptions() != null && 
						  account.getSslOptions().equals("1") ? true : false);
			}
			// doSend is called on the class; the instance above serves only for the init check.
			RemoteMail.doSend(mRecipient, mCopyRecipient, mBlindCopyRecipient, 
						   mFrom, mHost, mSubject, mMessage, mAttachment, 
						   mUserName, mPassword, aSmtpPort, sslMode, debug);
		}

	}
	/**
	 * A blank -M name after trimming leaves the message unchanged; otherwise the file content
	 * replaces any -m text.
	 */
	private void getExternalFileMessage() throws IOException {
		String extFilename = null;
		if (mFileName != null) {
			extFilename = mFileName;
			if (extFilename == null)
				return;
			extFilename = extFilename.trim();
			if (extFilename.length() == 0)
				return;
			String currentString = getFileContent(extFilename);
			String fileContent = currentString;
			StringBuffer sb = new StringBuffer();
			sb.append(fileContent);
			mMessage = sb.toString();
		}
	}
	/**
	 * Each line is followed by the platform line separator, including the last, so the lines "a"
	 * and "b" give "a\nb\n" on Unix.
	 */
	private static String getFileContent(String filename) throws IOException {
		filename = getFullQualifiedFilename(filename);
		StringBuffer sb = new StringBuffer();
		String newline = System.getProperty("line.separator");
		InputFile f = new InputFile(filename);
		String line;
		while ((line = f.readLine()) != null) {
			sb.append(line);
			sb.append(newline);
		}
		f.close();
		return sb.toString();
	}
	private static String getFullQualifiedFilename(String filename) {
		StringBuffer sb;
		// For "gv_x:/f.txt", getGlbv("gv_x") is looked up and "/f.txt" is appended directly, with
		// no separator added. A gv_ name must contain ':' for the substring call to work.
		if (filename.startsWith("gv_")) {
			int endIndex = filename.indexOf(":");
			String prefix = filename.substring(0, endIndex);
			String result = GlbvReader.getGlbv(prefix);
			sb = new StringBuffer();
			sb.append(result);
			sb.append(filename.substring(endIndex + 1));
			return sb.toString();
		} else {
			return filename;
		}
	}

	/**
	 * A missing account is recorded and then raised by checkErrorStatus, before any field is read.
	 * The stored values replace all send fields and the port, including values given on the
	 * command line.
	 */
	private void decodeAccount() throws AccountNotFoundException,
			SQLException, CliException {

		account = cliDataAccess.getAccount(mAccount);
		if (account == null)
			cliFailure.notExists("account", mAccount);
		cliFailure.checkErrorStatus();

		mRecipient = account.getMailTo();
		mCopyRecipient = account.getMailCc();
		mBlindCopyRecipient = account.getMailBcc();
		mFrom = account.getSmtpEmailAddress();
		mHost = account.getSmtpServer();
		mUserName = account.getMailUsername();
		mPassword = account.getMailPassword();
		aSmtpPort = account.getSmtpPort();
	}
}
