/*
 * Builds and sends mail through MailSender in three ways: from a stored account looked up by name
 * (sendFileMore, reached through sendMail and sendFile), from explicit connection settings (the
 * doSend overloads), or from command-line options in main. The account path replaces the stored
 * recipients with the caller's and decrypts any stored password with the key built in the static
 * initializer. It also fills in a default subject and a body built from the first ParamsFix row,
 * appends a footer about the host OS and Java runtime, and attaches only readable files that
 * resolve inside the directory configured for their location. Every path except main ends in
 * doSendMail, which picks HTML or plain text by how the body begins. main can load the body from a
 * file whose name may start with a gv_ prefix, resolved through getGlbv.
 */
package de.dorrora.sesam.gui.server;

import BlowfishJ.BlowfishEasy;

import com.beust.jcommander.JCommander;

import de.dorrora.sesam.gui.common.InputFile;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.common.logging.messages.MethodMessages;
import de.dorrora.sesam.gui.server.communication.dto.SepFile;
import de.dorrora.sesam.server.utils.ParameterPreprocessor;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.type.SslOption;
import de.dorrora.sesam.restapi.dao.AccountsDao;
import de.dorrora.sesam.restapi.dao.ParamsFixDao;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.mail.MessagingException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.EmailException;

public class RemoteMail {

    /**
     * Instance logger for the non-static methods; sesamLogger serves the static helpers and main.
     */
    ContextLogger logger = new ContextLogger(RemoteMail.class, SesamComponent.RMI);
    private static ContextLogger sesamLogger = new ContextLogger(RemoteMail.class, SesamComponent.RMI);
	/**
	 * A body beginning with this prefix is sent as HTML by doSendMail and main. The match is
	 * case-sensitive and must start at index 0, so "<HTML>" or leading whitespace gives plain
	 * text.
	 */
	private static final String HTML_MESSAGE_START = "<html>";
	/**
	 * Subject sendFileMore uses when none is given; its local customer is never assigned there, so
	 * the subject is this text followed by nothing.
	 */
	static final String defaultSubject = "Support Info From Customer ";
	/**
	 * getDefaultMessage writes the same opening text literally, and inside sendFileMore a local
	 * variable of the same name hides this field.
	 */
	static final String defaultMessage = "This is a generated support email from customer ";
	/**
	 * The static initializer joins these four fragments in the order s1, s2, s3, s4, so changing
	 * any of them or their order changes the derived key.
	 */
	private static final String s1 = "4b7357577dcfe036";
	private static final String s2 = "d2feb5c59a48a3e5";
	private static final String s3 = "a415245341e448cd";
	private static final String s4 = "e72ef3246ee91eed";
	/**
	 * Set once at class load and used by sendFileMore to decrypt stored mail passwords.
	 */
	private static String ky = "";

	static {
		// Decrypts the joined fragments into ky, then calls destroy on this cipher, which is not
		// used again.
		BlowfishEasy blow = new BlowfishEasy("");
		StringBuffer sb = new StringBuffer();
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);
		sb.append(s4);
		ky = blow.decryptString(sb.toString());
		blow.destroy();
	}

	public RemoteMail() {
		String method = "RemoteMail";
		logger.info(method, "new instance of RemoteMail()");
	}

	/**
	 * Footer that sendFileMore appends to every body. getOS ends with a newline, so " with" starts
	 * a new line, and the text closes with a blank line.
	 */
	private static String getFooterMessage() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nmailed from SEP Sesam Server running ");
		sb.append(getOS());
		sb.append(" with ");
		sb.append(getJavaVersion());
		sb.append("\n");
		return sb.toString();
	}

	private static String getOS() {
		// A system property that is not set appears as "null" through string concatenation.
		return "os " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch") + "\n";
	}

	private static String getJavaVersion() {
		return "java version: " + System.getProperty("java.version") + "  class version: " + System.getProperty("java.class.version") + " java vendor " + System.getProperty("java.vendor") + "\n";
	}

	/**
	 * Reads the first ParamsFixDao row and lays out the customer name, then restEol, minFree, typ,
	 * version, instDate, instCryp and updateDate, one per line with labels padded to one column.
	 * Dates are formatted by HumanDate, and the whole text is logged at info level.
	 */
	private static String getDefaultMessage() throws ServiceException {
		String method = "getDefaultMessage";
		String customer = StringUtils.EMPTY;
		Long restEol = 0L;
		Long minFree = 0L;
		String typ = StringUtils.EMPTY;
		String version = StringUtils.EMPTY;
		Date instDate = null;
		String instCryp = StringUtils.EMPTY;
		Date updateDate = null;
		ParamsFix paramsFix = SpringUtils.getBean(ParamsFixDao.class).getFirst();
		customer = paramsFix.getName();
		restEol = paramsFix.getRestEol();
		minFree = paramsFix.getMinFree();
		typ = paramsFix.getType();
		version = paramsFix.getVersion();
		instDate = paramsFix.getInstDate();
		instCryp = paramsFix.getInstCryp();
		updateDate = paramsFix.getUpdateDate();
		StringBuffer sb = new StringBuffer();
		sb.append("This is a generated support email from customer ");
		sb.append(customer);
		sb.append("\nrestEol    ");
		sb.append(restEol);
		sb.append("\nminFree    ");
		sb.append(minFree);
		sb.append("\ntyp        ");
		sb.append(typ);
		sb.append("\nversion    ");
		sb.append(version);
		sb.append("\ninstDate   ");
		sb.append(HumanDate.fromDate(instDate));
		sb.append("\ninstCryp   ");
		sb.append(instCryp);
		sb.append("\nupdateDate ");
		sb.append(HumanDate.fromDate(updateDate));
		sb.append("\n");
		sesamLogger.info(method, "RemoteMail.getDefaultMessage=" + sb.toString());
		return sb.toString();
	}

	/**
	 * Any attachment that cannot be used is only logged as a warning, and the mail is still sent
	 * without it. MailSender errors pass up through doSendMail.
	 */
	public void sendFileMore(String accountName, String subject, String mailTo, String cc, String bcc, String message, HashSet<SepFile> attachmentSet) throws Exception {
        final String METHOD = "sendFileMore";

		Collection<SepFile> attachments = attachmentSet;
		RemoteIni remoteIni = RemoteIni.getInstance();
		logger.start(METHOD);
		Accounts account = SpringUtils.getBean(AccountsDao.class).get(accountName);
		// An unknown account name yields a new Accounts, so only the recipient fields set below
		// come from the caller.
		if(account == null) {
			account = new Accounts();
		}
		// Recipients passed by the caller take the place of those stored with the account.
		account.setMailTo(mailTo);
		account.setMailCc(cc);
		account.setMailBcc(bcc);
		String customer = StringUtils.EMPTY;
		// Always true on this path, so doSendMail logs the account, subject, body and attachment
		// list.
		boolean debug = true;
		java.util.Vector<File> files = new java.util.Vector<>();
		if (StringUtils.isNotEmpty(account.getMailPassword())) { // only decrypt password if not empty
			// Stored passwords are held encrypted with the class key; this cipher is destroyed
			// right after its single use.
			final BlowfishEasy bfe = new BlowfishEasy(ky);
			account.setMailPassword(bfe.decryptString(account.getMailPassword()));
			bfe.destroy();
		}
		if (subject == null || subject.length() == 0) {
			subject = defaultSubject + customer;
		}
		// Evaluated even when a message is supplied, so the ParamsFix lookup and its log line run
		// on every call.
		final String defaultMessage = getDefaultMessage();
		if(message == null || message.length() == 0) {
			message = defaultMessage;
		}
		// Registration mails get the ParamsFix summary placed before the caller's text. If the
		// message was empty it already equals that summary, so the summary appears twice.
		if (subject.startsWith("Online Registration")) {
			message = getDefaultMessage() + message;
			logger.debug("Message for OnlineRegistration set to {0} ", message);
		}
		// Added after any prefixing, so the footer always ends the body.
		message += getFooterMessage();
		logger.debug(METHOD, "FooterMessage: {0}", message);
		StringBuffer sbFileNotFound = new StringBuffer();
		sbFileNotFound.append("The following attachments are not available:\n");
		// A null set and an empty set both lead to a mail without attachments; only the null case
		// is logged.
		if(attachments == null) {
			logger.status(METHOD, "no attachments");
		} else if(attachments != null && !attachments.isEmpty()) {
			logger.status(METHOD, "{0} attachments available", attachments.size());
			for (final SepFile entry : attachments) {
				// The entry's location names a key in the PATHES section of RemoteIni, and the
				// file name is resolved relative to that directory.
				final String dir = remoteIni.get("PATHES", entry.getLocation().getLoc());
				final File f = new File(dir, entry.getFile());
				// Besides existing and being readable, the file's canonical path must stay within
				// that directory. A name such as ../x that climbs out is skipped with a warning.
				if (f.exists() && f.canRead() && isInsideDirectory(new File(dir, ""), f)) {
					files.addElement(f);
					logger.info(METHOD, MethodMessages.FILE_USE, entry.toString());
				} else {
					logger.warn(METHOD, LogGroup.SUB, ErrorMessages.FILE_NOT_FOUND, entry.toString());
				}
			}
		}
		doSendMail(account, subject, message, files, debug);
		logger.success(METHOD);
	}

	/**
	 * Compares canonical paths, so "." and ".." segments are resolved first. A separator is added
	 * to the base before the prefix test so that /data/abc is not taken as inside /data/ab; the
	 * directory itself also counts as inside.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * A name starting with gv_ is expanded: the part before the first colon is looked up with
	 * getGlbv and, unless the colon ends the name, the rest follows after the platform separator.
	 * For example, gv_x:log/a.txt becomes the value for gv_x followed by /log/a.txt on Unix, while
	 * gv_x: yields just the value. Other names come back trimmed and otherwise unchanged.
	 */
	private static String getFullQualifiedFilename(String filename) throws ServiceException {
		String method = "getFullQualifiedFilename";
		boolean endsWithColon;
		filename = filename.trim();
		sesamLogger.info(method, "RemoteMail.getFullQualifiedFilenames for file '" + filename + "'");

		StringBuffer sb = new StringBuffer();

		if (filename.startsWith("gv_")) {

			String prefix = null;
			String result = null;
			int endIndex = filename.indexOf(":");
			endsWithColon = filename.endsWith(":");
			if (endIndex > 0) {
				prefix = filename.substring(0, endIndex);

				result = getGlbv(prefix);
				if (result.length() > 0) {
					sb.append(result);
				}
				if (!endsWithColon) {
					sb.append(System.getProperty("file.separator"));
					sb.append(filename.substring(endIndex + 1));
				}
			} else {
				result = getGlbv(prefix);
				sb.append(result);
			}
			sesamLogger.info(method, "   prefix = '" + prefix + "'");
			sesamLogger.info(method, "   result = '" + sb.toString() + "'");

			return sb.toString();
		}
		return filename;
	}

	/**
	 * Runs executeSMGlbv for the given name on a new RemoteAccessNew and returns its result value;
	 * a SocketException is logged and yields null.
	 */
	private static String getGlbv(String param) throws ServiceException {
		String method = "getGlbv";
		RemoteAccessNew remoteAccessNew = new RemoteAccessNew(true);
		try {
			ExeInfo info = remoteAccessNew.executeSMGlbv(true, param);
			return info.getRetVal();
		} catch (SocketException e) {
			sesamLogger.error(method, e);
		}
		return null;
	}



	/**
	 * filename is a comma-separated list whose pieces are used exactly as written, with no
	 * trimming. For "a.txt, b.txt" the second path is " b.txt". Pieces that do not exist are
	 * dropped without a log entry, and a null list sends no attachments.
	 */
	public void doSend(Accounts account, String subject, String message, String filename, boolean debug) throws EmailException {
		java.util.List<File> filenames = new ArrayList<>();
		if (filename != null) {
			for (String s : filename.split(",")) {
				File f = new File(s);
				if (f.exists()) {
					filenames.add(f);
				}
			}
		}
		doSendMail(account, subject, message, filenames, debug);
	}

	/**
	 * If message starts with &lt;html&gt; then it is sent as HTML Message.
	 *
	 * @see RemoteMail#HTML_MESSAGE_START
	 * @param account
	 * @param subject
	 * @param body
	 * @param files
	 * @param doDebug
	 * @throws EmailException
	 */
	private void doSendMail(Accounts account, String subject, String body, List<File> files, boolean doDebug) throws EmailException {
        final String METHOD = "doSendMail";
		// A null body becomes empty so that the startsWith check below can run.
		if (body==null) {
			body="";
		}
		logger.start(METHOD, doDebug);
		if (doDebug) {
			logger.status(METHOD, "Sending:\n\taccount={0}\n\tsubject={1}\n\tmessage={2}\n\tattachments={3}", account, subject, body, files);
		}

		try {
			logger.transfer(METHOD, MailSender.class.getSimpleName(), account);
			// Exactly one of the plain-text and HTML arguments is non-null, chosen by the prefix.
			if (body.startsWith(HTML_MESSAGE_START)) {
				MailSender.send(account, doDebug, subject, null, body, files.toArray(new File[0]));
			} else {
				MailSender.send(account, doDebug, subject, body, null, files.toArray(new File[0]));
			}
		} catch (EmailException mex) {
			// Logged at abort level and rethrown, so the caller sees the failure and the success
			// line is not reached.
			logger.error(METHOD, LogGroup.ABORT, ErrorMessages.EXCEPTION, mex, mex.getMessage());
			throw mex;
		}
		logger.success(METHOD, account.getMailTo());
	}

	/**
	 * Printed by main before argument parsing, so it appears even with help or parse errors.
	 */
	private static void printHeader() {
		System.out.println("SEP sesam RemoteMail Utility");
		System.out.println(SepVersion.getString() + "   gitId: " + SepVersion.getGitId());
		System.out.println();
	}

	/**
	 * Lists the JVM system properties for RMI and the security policy; it is shown after
	 * JCommander's own option usage.
	 */
	private static void printUsage() {
		System.out.println("Java Options:  ");
		System.out.println(" -Djava.rmi.server.codebase=file://<hostname>//<installation path name>/sm_gui.jar");
		System.out.println(" -Djava.rmi.server.hostname=<hostname>");
		System.out.println(" -Djava.security.policy=<policy path name>/java.policy de.dorrora.sesam.gui.server.RemoteMail");
		System.out.println(" ");
		System.out.println();
	}

	/**
	 * ParameterPreprocessor rewrites the arguments before JCommander fills RemoteMailParam. A
	 * parse failure prints the message and usage and exits with status 1, while the help option
	 * prints usage and returns. Otherwise an account is built from the options and MailSender is
	 * called directly, bypassing doSendMail. Send errors are logged and printed but not rethrown.
	 */
	public static void main(String[] args) throws ServiceException {
		String method = "main";
		RemoteMail.printHeader();
		boolean debug = false;
		RemoteMailParam param = new RemoteMailParam();
		JCommander jc = new JCommander(param);
		try {
			jc.parse(ParameterPreprocessor.preprocessParameter(args));
		} catch (Exception e) {
			System.err.println(e.getMessage());
			jc.usage();
			printUsage();
			System.exit(1);
			return;
		}
		if (param.help) {
			jc.usage();
			printUsage();
			return;
		} else {
			if (param.filename != null) {
				// Content read from the file replaces any message given as an option.
				String fileContent = getFileContent(param.filename);
				param.message = fileContent;
			}
            // Any verbosity level above zero turns on MailSender debug output.
            debug = param.verbose > 0;
			try {
                sesamLogger.info(method, "RemoteEMail.main trying sendEMail...");

                Accounts account = new Accounts();
                account.setMailTo(param.to);
                account.setMailCc(param.cc);
                account.setMailBcc(param.bcc);
                account.setSmtpEmailAddress(param.from);
                account.setSmtpServer(param.smtpServer);
                account.setSmtpPort(param.smtpPort);
                account.setMailUsername(param.username);
                account.setMailPassword(param.password);
                account.setSslOptions(param.sslOptions);
				String subject = param.subject;
				String body = param.message;
				File attachment = null;
				if (StringUtils.isNotBlank(param.attachfile)) {
					attachment = new File(param.attachfile);
				}
				// timeOut is given in seconds and passed on in milliseconds, so 30 becomes 30000.
				MailSender.setTimeOut(param.timeOut * 1000L);
				// The HTML branch passes the attachment as a single argument and the text branch
				// wraps it in an array; a blank attachfile leaves it null in both.
				if (body.startsWith(HTML_MESSAGE_START)) {
					MailSender.send(account, debug, subject, null, body, attachment);
				} else {
					MailSender.send(account, debug, subject, body, null, new File[] { attachment });
				}
			} catch (EmailException ee) {
                sesamLogger.error(method, ee);
				ee.printStackTrace();
			} catch (Exception e) {
                sesamLogger.error(method, e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolves gv_ names first, then reads line by line and rejoins with the platform line
	 * separator, so non-empty content always ends with one. On a read or access error the stack
	 * trace is printed and whatever was read so far is returned, possibly an empty string.
	 */
	private static String getFileContent(String filename) throws ServiceException {
		String method = "getFileContent";
		sesamLogger.info(method, "RemoteMail.getFileContent for file " + filename);
		filename = RemoteMail.getFullQualifiedFilename(filename);
		StringBuffer sb = new StringBuffer();
		String newline = System.getProperty("line.separator");
		String line;
		try {
			InputFile f = new InputFile(filename);
			while ((line = f.readLine()) != null) {
				sb.append(line);
				sb.append(newline);
			}
			f.close();
		} catch (java.security.AccessControlException e) {
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public boolean isInitSucessful() {
		// Always reports success.
		return true;
	}

	public void sendMail(String subject, String message) throws MessagingException, Exception {
		// Sends with no attachment through sendFile, which ends in sendFileMore with no account
		// name and no recipients.
		sendFile(subject, message, null);
	}

	/**
	 * sslMode 1 selects SSL, 2 selects TLS, and any other value none. A port that is null or not a
	 * number leaves the port unset. Unlike sendFileMore, the password is used as given, without
	 * decryption.
	 */
	public void doSend(String to, String cc, String bcc, String from, String host, String subject, String message, String filename, String username, String password, String smtpPort, int sslMode, boolean debug) throws MessagingException, Exception {
		Accounts account = new Accounts();
		account.setMailTo(to);
		account.setMailCc(cc);
		account.setMailBcc(bcc);
		account.setSmtpEmailAddress(from);
		account.setSmtpServer(host);
		account.setMailUsername(username);
		account.setMailPassword(password);
		try {
			if (smtpPort != null) {
				account.setSmtpPort(Long.parseLong(smtpPort));
			}
		} catch (NumberFormatException nfe) {
			// do nothing
		}
		switch (sslMode) {
		case 1:
			account.setSslOptions(SslOption.SSL);
			break;
		case 2:
			account.setSslOptions(SslOption.TLS);
			break;
		default:
			account.setSslOptions(SslOption.NONE);
			break;
		}
		doSend(account, subject, message, filename, debug);
	}

	public void sendFile(String subject, String message, SepFile file) throws RemoteException, MessagingException, Exception {
		// A null file gives an empty set, which sendFileMore treats as no attachments.
		HashSet<SepFile> attachments = new HashSet<>();
		if (file != null)
			attachments.add(file);
		sendFileMore(null, subject, null, null, null, message, attachments);
	}

}
