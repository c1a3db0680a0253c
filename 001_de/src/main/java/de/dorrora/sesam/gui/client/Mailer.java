/*
 * Command-line client that sends one mail through a remote mail service on a GUI server. main logs
 * the arguments with the mail password masked and parses the server options, then the mail options
 * after the word mail, into the shared mailArgs table. It then checks the exe and info services,
 * sets up the ini handler and the database connection, and lets a stored account override the
 * parsed values. Last, it decrypts a braced password, loads a message file, checks the required
 * fields and passes everything to sendMail. All state lives in static fields, so these steps
 * depend on this order.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.AccountNotFoundException;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.InputFile;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.server.GlbvReader;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.mail.MessagingException;

/**
 * Mailer shall give the user the opportunity to send mails from the command line.
 * 
 * Sample:
 * java -classpath /<sesaminstpath>/bin/gui/sm_gui.jar; de.dorrora.sesam.gui.client.Mailer
 *  -s <gui server> -p 11401 mail -t <recipient> -f <from> -h <smtp server>
 *  -s "Test" -M attach/test.txt -a attach/the.attach,att2.txt -m Mailer-Test -v 1
 * 
 *          <UL> <IL>-t <recipient> set the mail address of the To (primary) recipients
 * 
 *          <IL> -c [<copy recipient> set the (optional) mail address of the Cc
 *          (carbon copy) recipients <IL> -b [<blind copy recipient> set the
 *          (optional) mail address of the Bcc (blind carbon copy) recipients
 * 
 *          <IL> -f <from> set the smtp email address of the sender
 * 
 *          <IL> -h <host> set the providers smtp server name to use
 * 
 *          <IL> -s <subject> set the subject of the mail
 * 
 *          <IL> -m <"message"> set the msg as mail text <IL>
 * 
 *          <IL> -M <"filename"> set the content of the file as mailtext <IL>
 * 
 *          <IL> -A <"account"> set the mail account defined in sesam gui to use
 *          <IL> -a [<attachment1>[,<attachment i>] set the optional attached
 *          files of the mail
 * 
 *          <IL> -u <username> set the mail account username to use
 * 
 *          <IL> -p <password> set the mail account password to use
 * 
 *          <IL> -v [<verbose level>] set the verbose level to use
 * 
 *          <IL> -? </UL>
 */
public class Mailer {

	/**
	 * Login name of the local user, which main records through ClipHandler under the key user.
	 */
	static String guiUser = System.getProperty("user.name");

	/**
	 * Defaults used when the matching server option is absent; decodeArgs overwrites them.
	 */
	static String argGUIServer = "localhost";
	static String argTrace = "2";
	static String argResources = null;
	static String argdbAccess = "RMI";
	static int argPort = 11401;

	/**
	 * Mail settings keyed by to, cc, bcc, from, host, subject, message, filename, attachfile,
	 * account, username, password, verbose, smtpport and sslMode. decodeMailArgs fills the table,
	 * then decodeAccount, decryptPassword and getExternalFileMessage overwrite entries before
	 * sendMail reads it.
	 */
	static Hashtable<String, String> mailArgs = new Hashtable<String, String>();

	/**
	 * getDataAccess builds this on first use from dbConnection, so it must not be requested before
	 * setServerConnection has run.
	 */
	private static MailDataAccess dataAccess = null;
	private static LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger
			.getInstanceWithoutFileLog();

	/**
	 * print the Usage
	 */
	static void printUsage() {
		System.out.println("--- Client part of SEP sesam Mail Utility ---");
		System.out.println("");
		System.out
				.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.Mailer [options]  mail <args>");
		System.out.println("");

		printClasspath();
		printOptions();
		printMailArgs();
		printUsageSample();

		// This always ends the process with status 1, so the help and unknown-option cases in
		// decodeArgs and decodeMailArgs never return.
		System.exit(1);
	}

	/**
	 * print the used Classpath.
	 */
	static void printClasspath() {
		System.out.println(" where <classpath> is");
		System.out.println("  <installation path name>/sm_gui.jar;");
		System.out.println("");
	}

	/**
	 * print the option usage.
	 */
	static void printOptions() {
		System.out.println(" where [options] include");
		System.out
				.println("   -s <gui servername>       set the GUI server to connect to");
		System.out
				.println("   -a [RMI|direct]           set the db access mode");
		System.out
				.println("   -p <number>               the rmi port to use (default is 11401)");
		System.out
				.println("   -? -help                  print this help message");
		System.out.println("");
	}

	/**
	 * print the Mailargs
	 */
	private static void printMailArgs() {
		System.out.println(" where <args> include:");
		System.out
				.println("   -t <recipient>            set the mail address of the To (primary) recipients");
		System.out
				.println("   -c <copy recipient>       set the (optional) mail address of the Cc (carbon copy) recipients");
		System.out
				.println("   -b <blind copy recipient> set the (optional) mail address of the Bcc (blind carbon copy) recipients");
		System.out
				.println("   -f <from>                 set the smtp email address of the sender");
		System.out
				.println("   -h <host>                 set the providers smtp server name to use");
		System.out
				.println("   -s <subject>              set the subject of the mail");
		System.out
				.println("   -m <\"message\">          set the message of the mail");
		System.out
				.println("   -M <\"filename\">         set the message text via external file content");
		System.out
				.println("   -A <\"account\">          set the mail account defined in sesam gui to use");
		System.out
				.println("   -a <attachment1>[,<attachment i>] ");
		System.out
				.println("                             set the optional attached files of the mail");
		System.out
				.println("   -u <username>             set the mail account (optional) users name");
		System.out
				.println("   -p <password>             set the mail account (optional) password");
		System.out
				.println("   -v [0|1]                  set the optional verbose level");
		System.out
				.println("   -?                        print this usage help message");
		System.out.println();
	}

	/**
	 * display a usage sample
	 */
	private static void printUsageSample() {
		System.out.println(" Usage sample:");
		System.out.println();
		System.out
				.println("java -classpath C:\\Programme\\SEPsesam\\bin\\gui\\sm_gui.jar; de.dorrora.sesam.gui.client.Mailer");
		System.out
				.println(" -u mailuser -s box.example -p 11401 mail -t recipient@mail.example ");
		System.out.println(" -f from.example -h host@mail.example -s \"MAIL_SUBJECT\" -m \"MAIL_TEXT\"");
		System.out
				.println(" -u auser -p apassword -v 1 -a \"attachment1.doc,attachment2.doc,attachment3.doc\"");
		System.out.println();
	}

	/**
	 * Printed just before main exits with status 2, when decodeAccount throws
	 * AccountNotFoundException.
	 */
	private static void printAccountArgUsage() {
		System.out.println("Trouble with given argument -A <account>: ");
		System.out.println("  STATUS=ERROR MSG=not found in database.");
	}

	/**
	 * only communicate with Server and MailConnecter with Mailing request.
	 */
	public static void main(String[] args) {
		sesamLogger.info("SEP sesam Mailer " + Brand.getString() + "   gitId: "
				+ Brand.getGitId());

		// Rebuilds the command line for the log. Once the word mail has been seen, the value after
		// a separate -p and any joined -pvalue are replaced by asterisks; before mail, -p is the
		// port and is logged as given. Example: -p 11401 mail -p secret is logged as -p 11401 mail
		// -p ***.
		StringBuffer result = new StringBuffer();
		boolean mailPart = false;
		for (int i = 0; i < args.length; i++) {
			// the mail password must not show up in the log
			if (mailPart && i > 0 && args[i - 1].equals("-p")) {
				result.append("*** ");
				continue;
			}
			if (mailPart && args[i].startsWith("-p") && args[i].length() > 2) {
				result.append("-p*** ");
				continue;
			}
			// This test comes after the masking tests, so the flag only takes effect from the
			// token after mail.
			if (args[i].equals("mail")) {
				mailPart = true;
			}
			result.append(args[i] + " ");
		}
		sesamLogger.info(result.toString());
		sesamLogger.info("class: " + Mailer.class.getName());
		sesamLogger.info("Mailer started with parameter: " + result.toString());

		decodeArgs(args);

		ClipHandler.clip("user", guiUser);
		ClipHandler.clip("masterServer", argGUIServer);
		ClipHandler.clip("dbAccess", argdbAccess);

		// Both checks only log, except that checkInfoService exits with status 1 when the info
		// service answer contains differs.
		checkExeService();
		checkInfoService();

		IniService remoteIni = null;
		try {
			// The tool cannot go on without the ini access, so any failure here ends the process
			// with status 1.
			remoteIni = new CajoIniAccess(argGUIServer, argPort);
		} catch (Exception e) {
			sesamLogger.fatal("Mailer -- Exception: " + e.getMessage());
			System.exit(1);
		}
		SmIniHandler.init(remoteIni);

		// The connection must be stored before decodeAccount, because getDataAccess builds its
		// MailDataAccess from it on first use. makeLocalDBConns returns null when the connection
		// fails.
		Mailer.setServerConnection(makeLocalDBConns());
		ServerConnectionManager.insertConnection(argGUIServer,
				Mailer.getServerConnection());

		try {
			// This runs before decryptPassword because an account password is stored wrapped in
			// braces, and decryptPassword takes the braces as the mark of an encrypted value.
			decodeAccount();
		} catch (AccountNotFoundException e1) {
			printAccountArgUsage();
			System.exit(2);
		}
		decryptPassword();

		try {
			// This runs before checkGivenArgs, so the content of a -M file replaces any -m text
			// and counts as the required message.
			getExternalFileMessage();

			boolean debug = checkVerboseLevel();

			boolean isSufficient = checkGivenArgs();
			// When required fields are missing, checkGivenArgs has already printed them, and main
			// returns without sending and without calling System.exit.
			if (isSufficient) {
				sendMail(dbConnection, debug);
				sesamLogger.info("Mailer -- sendMail done sucessfully.");
			}

		} catch (Exception e1) {
			sesamLogger.fatal("Mailer -- sendMail failed:");
			String message = "Mailer.main(): " + e1.toString();
			sesamLogger.fatal(message);
			System.exit(1);
		}
	}

	/**
	 * embedded passwords are crypted with the well known Blowfish algorithm .
	 */
	private static void decryptPassword() {
		String data = mailArgs.get("password");
		if (data == null) {
			return;
		}
		// Only values of the form {text}, with at least one character between the braces, are
		// decrypted with the key from Blow; anything else, such as a plain -p password, is kept as
		// given. Example: {abc} has its closing brace at index 4, so abc is decrypted and the
		// result replaces the stored value.
		if (data.charAt(0) == '{' && data.indexOf('}') > 1) {
			data = data.substring(1, data.indexOf('}'));
			final String ky = Blow.getKy();
			final BlowfishEasy bfe = new BlowfishEasy(ky);
			if (data != null && data.length() > 0) {
				final String source = bfe.decryptString(data);
				mailArgs.put("password", source);
			}
			bfe.destroy();
		}
	}

	/**
	 * Opens a mail service on the GUI server and passes every field to doSend; if the service
	 * reports failed initialization, the method returns without sending. Each failure is printed,
	 * logged and rethrown for main to report.
	 */
	private static void sendMail(LocalDBConns dbConnection, boolean debug)
			throws Exception {
		MailService mailService = new CajoMailAccess(argGUIServer, argPort);
		if (mailService.isInitSucessful()) {
			try {
				String fullFileName = mailArgs.get("attachfile");

				String smtpPort = mailArgs.get("smtpport");
				// An empty port string, such as one from an account, is treated the same as no
				// port.
				if (smtpPort != null && smtpPort.equals(""))
					smtpPort = null;

				// The attachment argument is resolved as one string, so a gv_ prefix applies only
				// to its start and not to each comma-separated name.
				fullFileName = getFullQualifiedFilename(fullFileName);

				// sslMode is set only by decodeAccount; any value other than ssl or tls, including
				// none, selects plain.
				String sslOptions = mailArgs.get("sslMode");
				// 1 = ssl, 2 = tls, 0 = plain
				int sslMode = (sslOptions != null && sslOptions.equals("ssl")) ? 1
						: (sslOptions != null && sslOptions.equals("tls")) ? 2
								: 0;
				mailService.doSend(mailArgs.get("to"), mailArgs.get("cc"),
						mailArgs.get("bcc"), mailArgs.get("from"),
						mailArgs.get("host"), mailArgs.get("subject"),
						mailArgs.get("message"), fullFileName,
						mailArgs.get("username"), mailArgs.get("password"),
						smtpPort, sslMode, debug);

			} catch (RemoteException re) {
				re.printStackTrace();
				sesamLogger.error("Mailer.sendMail(): RemoteException "
						+ re.toString());
				throw re;
			} catch (MessagingException me) {
				me.printStackTrace();
				sesamLogger.error("Mailer.sendMail(): MessagingException "
						+ me.toString());
				throw me;

			} catch (Exception e) {
				e.printStackTrace();
				sesamLogger.error("Mailer.sendMail(): Exception "
						+ e.toString());
				throw e;
			}
		}
	}

	/**
	 * Returns true only for a numeric verbose value above zero; a non-number counts as 0. Example:
	 * -v 1 gives true, while -v yes and -v 0 give false.
	 */
	private static boolean checkVerboseLevel() {
		boolean debug = false;
		if (mailArgs.get("verbose") != null) {
			String s = mailArgs.get("verbose");
			int i = 0;
			try {
				i = Integer.parseInt(s);
			} catch (NumberFormatException e) {
			}
			debug = i > 0;
		}
		return debug;
	}

	/**
	 * Logs one line for each of the five required keys that is absent; checkGivenArgs tests the
	 * same five keys.
	 */
	private static void printInsufficientOptions(Hashtable<String, String> elem) {
		sesamLogger.error("ERROR: the given options are insufficient:");
		if (elem.get("to") == null) {
			sesamLogger
					.error("           missing argument -t <recipient>");
		}
		if (elem.get("from") == null) {
			sesamLogger
					.error("           missing argument -f <from>");
		}
		if (elem.get("host") == null) {
			sesamLogger.error("           missing argument -h <host>");
		}
		if (elem.get("subject") == null) {
			sesamLogger
					.error("           missing argument -s <subject>");
		}
		if (elem.get("message") == null) {
			sesamLogger
					.error("           missing argument -m <message>");
		}
	}

	/**
	 * 
	 * @return true if all Arguments are valid
	 */
	private static boolean checkGivenArgs() {
		// Only to, from, host, subject and message are required; cc, bcc, attachments, credentials
		// and verbose are optional. On failure the mail usage is printed first, then the missing
		// fields are logged.
		if (mailArgs.get("to") != null && mailArgs.get("from") != null
				&& mailArgs.get("host") != null
				&& mailArgs.get("subject") != null
				&& mailArgs.get("message") != null) {
			return true;
		}

		printMailArgs();
		printInsufficientOptions(mailArgs);

		return false;
	}

	/**
	 * Create and return a connection to the sesam database.
	 * 
	 * @return database connection
	 */
	private static LocalDBConns makeLocalDBConns() {
		// Each failure is only logged, so the caller receives null instead of an exception.
		LocalDBConns dbConnection = null;
		try {
			dbConnection = new LocalDBConns(argPort, argGUIServer);
		} catch (ClassNotFoundException cnfe) {
			sesamLogger.error(cnfe.toString());
		} catch (FileNotFoundException fnfe) {
			sesamLogger.error(fnfe.toString());
		} catch (IOException ioe) {
			sesamLogger.error(ioe.toString());
		} catch (SQLException sqle) {
			sesamLogger.error(sqle.toString());
		}
		return dbConnection;
	}

	private static String getExternalFileMessage()
			throws AccessControlException, IOException {
		// A missing or blank -M value leaves the message as it is and returns null; otherwise the
		// file content overwrites message.
		String extFilename = mailArgs.get("filename");
		if (extFilename == null) {
			return null;
		}
		extFilename = extFilename.trim();
		if (extFilename.length() == 0) {
			return null;
		}
		String currentString = getFileContent(extFilename);
		mailArgs.put("message", currentString);
		return currentString;
	}

	/**
	 * Appends the platform line separator after every line, including the last. Example: a file
	 * with lines a and b yields a, separator, b, separator.
	 */
	private static String getFileContent(String filename)
			throws AccessControlException, IOException {
		filename = getFullQualifiedFilename(filename);

		StringBuffer sb = new StringBuffer();
		String line;
		String newline = System.getProperty("line.separator");

		InputFile f = new InputFile(filename);
		while ((line = f.readLine()) != null) {
			sb.append(line);
			sb.append(newline);
		}
		f.close();

		return sb.toString();
	}

	/**
	 * A name starting with gv_ is split at the first colon: the part before it is looked up with
	 * GlbvReader.getGlbv and the rest is appended unchanged. Example: gv_x:/file.txt becomes the
	 * value for gv_x followed by /file.txt. Other names, and null, pass through unchanged.
	 */
	private static String getFullQualifiedFilename(String filename) {
		if (filename == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		String result;
		if (filename.startsWith("gv_")) {
			int endIndex = filename.indexOf(":");
			String prefix = filename.substring(0, endIndex);
			result = GlbvReader.getGlbv(prefix);
			sb.append(result);
			sb.append(filename.substring(endIndex + 1));
			return sb.toString();
		} else {
			return filename;
		}
	}

	/**
	 * When -A names an account, each non-null account field overrides the matching command-line
	 * value, and null fields keep what was given. If the lookup returns null, mailArgs stays as
	 * parsed.
	 */
	private static void decodeAccount() throws AccountNotFoundException {
		if (mailArgs.get("account") != null) {
			String accountName = mailArgs.get("account");
			Account account = getDataAccess().getAccount(accountName);
			if (account == null) {
				return;
			}
			if (account.getMailTo() != null) {
				mailArgs.put("to", account.getMailTo());
			}
			if (account.getMailCc() != null) {
				mailArgs.put("cc", account.getMailCc());
			}
			if (account.getMailBcc() != null) {
				mailArgs.put("bcc", account.getMailBcc());
			}
			if (account.getSmtpEmailAddress() != null) {
				mailArgs.put("from", account.getSmtpEmailAddress());
			}
			if (account.getSmtpServer() != null) {
				mailArgs.put("host", account.getSmtpServer());
			}
			if (account.getMailUsername() != null) {
				mailArgs.put("username", account.getMailUsername());
			}
			if (account.getMailPassword() != null) {
				// The braces mark the stored password as encrypted, so decryptPassword will
				// decrypt it.
				mailArgs.put("password", "{" + account.getMailPassword() + "}");
			}
			if (account.getSmtpPort() != null) {
				mailArgs.put("smtpport", account.getSmtpPort());
			}
			if (account.getSslOptions() != null) {
				mailArgs.put("sslMode", account.getSslOptions());
			}
			mailArgs.put("account", "");
		}
		return;
	}

	/**
	 * A failure to construct the access object, or a null answer, only logs that the service is
	 * unavailable. An answer containing differs is logged as fatal and ends the process with
	 * status 1.
	 */
	private static void checkInfoService() {
		InfoService info;
		{
			String available = null;
			try {
				info = new CajoInfoAccess(argGUIServer, argPort);
			} catch (Exception e) {
				info = null;
			}
			if (info != null) {
				available = info.isAvailable(Brand.getId());
			}
			if (available == null) {
				sesamLogger.info("Mailer: InfoService not available");
			} else {
				if (available.contains("differs")) {
					if (available.contains("differs")) {
						sesamLogger.fatal(available);
						System.exit(1);
					}
				} else {
					sesamLogger.info("Mailer: InfoService is available");
				}
			}
		}
	}

	/**
	 * Only logs whether the service initialized and answered; it never stops the tool.
	 */
	private static void checkExeService() {
		ExeService exe;

		{
			String available = null;
			exe = new CajoExeAccess(argGUIServer, argPort);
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
	}

	String getCVSId() {
		return "$Id: Mailer.java,v 1.72 2011/12/20 16:40:51 dev Exp $";
	}

	/**
	 * Return the dataAccess.
	 * 
	 * @return MailDataAccess
	 */
	public static MailDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new MailDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * Return the dbConnection.
	 * 
	 * @return LocalDBConns
	 */
	public static LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Set the serverConnection.
	 * 
	 * @param serverConnection
	 *            The serverConnection to set
	 */
	public static void setServerConnection(LocalDBConns serverConnection) {
		Mailer.dbConnection = serverConnection;
	}

	/**
	 * Parses the options before the word mail. The leading - in the option string makes Getopt
	 * return non-option words in place as code 1, so when mail is reached the same parser, at its
	 * current position, goes to decodeMailArgs. Each letter is accepted in either case, and --help
	 * maps to h.
	 */
	private static void decodeArgs(String[] args) {
		LongOpt[] longopts = new LongOpt[1];
		longopts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h');

		Getopt argParser = new Getopt("Mailer", args, "-:HhS:s:P:p:A:a:V:v:R:r:",
				longopts);
		int c;
		String currentString;

		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (c) {
				case 'S':
				case 's':
					argGUIServer = currentString;
					break;
				case 'P':
				case 'p':
					argPort = Integer.parseInt(currentString);
					break;
				case 'A':
				case 'a':
					argdbAccess = currentString;
					break;
				case 'h':
				case 'H':
					printUsage();
					break;
				case 'R':
				case 'r':
					argResources = currentString;
					break;
				case 'V':
				case 'v':
					argTrace = currentString;
					break;
				case 1:
					// Any other free word is only reported, and parsing goes on.
					if (currentString.equals("mail"))
						decodeMailArgs(argParser);
					else
						System.out
								.println("too many arguements for one parameter for the Parameter: "
										+ (char) argParser.getOptopt());
					break;
				case '?':
					printUsage();
					break;
				default:
					break;
			}
		}
	}

	private static void decodeMailArgs(Getopt argMailParser) {
		// Switches the shared parser to the mail option set, so the same letters now mean
		// different things: -s is the subject, -p the password, -h the host, -a the attachments,
		// -A the account and -v the verbose level.
		argMailParser.setOptstring("t:c:b:f:h:s:M:m:A:a:u:p:v:");
		int c;
		String currentString;
		int k = 0;

		while ((c = argMailParser.getopt()) != -1) {
			currentString = argMailParser.getOptarg();
			// The debug line shows asterisks in place of the -p value, so the password stays out
			// of the log.
			sesamLogger.debug("  arg[" + k++ + "]=" + (char) c + " '"
					+ (c == 'p' ? "***" : currentString) + "'");

			switch (c) {
				case 't':
					mailArgs.put("to", currentString);
					break;
				case 'c':
					mailArgs.put("cc", currentString);
					break;
				case 'b':
					mailArgs.put("bcc", currentString);
					break;
				case 'f':
					mailArgs.put("from", currentString);
					break;
				case 'h':
					mailArgs.put("host", currentString);
					break;
				case 's':
					mailArgs.put("subject", currentString);
					break;
				case 'm':
					mailArgs.put("message", currentString);
					break;
				case 'M':
					mailArgs.put("filename", currentString);
					break;
				case 'a':
					mailArgs.put("attachfile", currentString);
					break;
				case 'A':
					mailArgs.put("account", currentString);
					break;
				case 'u':
					mailArgs.put("username", currentString);
					break;
				case 'p':
					mailArgs.put("password", currentString);
					break;
				case 'v':
					mailArgs.put("verbose", currentString);
					break;
				// An unknown mail option ends the tool through printUsage.
				case '?':
					printUsage();
					sesamLogger.fatal("Error - Parameter not exist");
					System.exit(1);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Get a short description of this Modules's function.
	 */
	public static String getDecription() {
		return "Sesam SMTP Mail interface";
	}

}
