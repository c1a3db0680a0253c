/*
 * Command-line mail sender that hands the actual sending to the sesam REST server. main replaces
 * variables in the arguments, and doMain logs them with sensitive values masked. decodeArgs parses
 * them in two stages, first the connection options and then, after the word "mail", the mail
 * options, which fill the shared static mailArgs table. checkVerboseLevel and checkGivenArgs read
 * that table, and sendMail turns it into a MailerDto posted to the "mailer"/"send" service. The
 * process exits with status 0 on success, 1 after printing usage and 2 on any exception.
 */
package de.dorrora.sesam.gui.client;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.type.SslOption;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.gui.common.types.FileLocation;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

public class Mailer {
	/**
	 * These defaults for server, trace, port and credentials are overwritten by decodeArgs before
	 * any REST call.
	 */
	private static String argGUIServer = "localhost";
	private static String argTrace = "2";
	private static int argPort = 11401;
	/**
	 * Keys are "to", "cc", "bcc", "from", "host", "subject", "message", "messagefile", "account",
	 * "attachfile", "username", "password", "verbose" and "port". A repeated option overwrites the
	 * earlier value.
	 */
	private final static Hashtable<String, String> mailArgs;
	private static final ContextLogger logger;
	private static String argGuiServerUser;
	private static String argGuiServerPassword;

	static {
		mailArgs = new Hashtable<String, String>();
		MarkerFactory.getMarker("mail");
		try {
			final LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
			final JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(context);
			context.reset();
			String logConfig = HostUtils.getenv("SEP_SESAM_GUI_LOGCONFIG");
			if (logConfig == null) {
				logConfig = System.getProperty("SEP_SESAM_GUI_LOGCONFIG");
			}
			if (logConfig == null) {
				configurator.doConfigure(context.getClass().getResourceAsStream("/logback-gui.xml"));
			} else {
				configurator.doConfigure(logConfig);
			}
		} catch (final JoranException je) {
			je.printStackTrace();
		}
		logger = new ContextLogger(Mailer.class);
	}

	/**
	 * Ends the JVM with status 1, so no caller continues after this call.
	 */
	private static void printUsage() {
		System.out.println("--- Client part of SEP sesam Mail Utility ---");
		System.out.println();
		System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.Mailer [options]  mail <args>");
		System.out.println();
		printClasspath();
		printOptions();
		printMailArgs();
		printUsageSample();
		System.exit(1);
	}

	private static void printClasspath() {
		System.out.println(" where <classpath> is");
		System.out.println("  <installation path name>/sm_ui.jar;");
		System.out.println();
	}

	private static void printOptions() {
		System.out.println(" where [options] include");
		System.out.println("   -s <servername>           set the REST server to connect to");
		System.out.println("   -p <number>               the REST server port to use (default is 11401)");
		System.out.println("   -u <gui user>             set (optional) REST server user");
		System.out.println("   -w <gui password>         set (optional) REST server password");
		System.out.println("   -? --help                 print this help message");
		System.out.println();
	}

	private static void printMailArgs() {
		System.out.println(" where <args> include:");
		System.out.println("   -t <recipient>            set the mail address of the To (primary) recipients");
		System.out.println("   -c <copy recipient>       set the (optional) mail address of the Cc (carbon copy) recipients");
		System.out.println("   -b <blind copy recipient> set the (optional) mail address of the Bcc (blind carbon copy) recipients");
		System.out.println("   -f <from>                 set the smtp email address of the sender");
		System.out.println("   -h <host>                 set the providers smtp server name to use");
		System.out.println("   -P <port>                 set the providers smtp server port to use");
		System.out.println("   -s <subject>              set the subject of the mail");
		System.out.println("   -m <\"message\">          set the message of the mail");
		System.out.println("   -M <\"filename\">         set the message text via external file content");
		System.out.println("   -A <\"account\">          set the mail account defined in sesam gui to use");
		System.out.println("   -a <attachment>[,<attachment>] ");
		System.out.println("                             set the optional attached files of the mail");
		System.out.println("   -U <username>             set the mail account (optional) users name");
		System.out.println("   -P <password>             set the mail account (optional) password");
		System.out.println("   -v [0|1]                  set the optional verbose level");
		System.out.println("   -? --help                 print this usage help message");
		System.out.println();
	}

	private static void printUsageSample() {
		System.out.println(" Usage sample:");
		System.out.println();
		System.out.println("java -classpath C:\\Programme\\SEPsesam\\bin\\gui\\sm_ui.jar; de.dorrora.sesam.gui.client.Mailer");
		System.out.println(" -u mailuser -s box.example -p 11401 mail -t recipient@mail.example ");
		System.out.println(" -f from.example -h host@mail.example -s \"MAIL_SUBJECT\" -m \"MAIL_TEXT\"");
		System.out.println(" -U auser -P apassword -v 1 -a \"attachment1.doc,attachment2.doc,attachment3.doc\"");
		System.out.println();
	}

	/**
	 * Any exception ends with status 2. An IllegalParameterException whose text starts with
	 * "Parameter name is invalid: " is reworded, for example "Parameter name is invalid: office"
	 * becomes "The Sesam mail account 'office' does not exist. ...".
	 */
	public static void main(final String[] args) {
		final String method = "main";
		logger.start(method);
		try {
			doMain(TextUtils.replaceVariables(args));
		} catch (final Exception e) {
			logger.fatal(method, ErrorMessages.EXCEPTION, "Mailer -- sendMail failed:");
			String message = e.toString();
			if (e instanceof IllegalParameterException && Strings.CS.startsWith(message, "Parameter name is invalid: ")) {
				message = "The Sesam mail account '" + Strings.CS.removeStart(message, "Parameter name is invalid: ")
						+ "' does not exist. Please contact your Sesam administrator to create the Sesam mail account.";
			}
			logger.fatal(method, ErrorMessages.EXCEPTION, message);
			System.exit(2);
		}
		logger.success(method);
		System.exit(0);
	}

	public static void doMain(final String[] args) throws Exception {
		final String method = "doMain";
		logger.info(method, "SEP sesam Mailer " + SepVersion.getFullBuildString());
		final StringBuilder result = new StringBuilder();
		// Any token that follows "-w" or "-p" is logged as "*** ". For example "-w secret -p
		// 11401" logs "-w *** -p *** ". The "-p" rule covers both the connection port and the mail
		// password option.
		for (int i = 0; i < args.length; i++) {
			// keep passwords out of the log
			if (i > 0 && ("-w".equals(args[i - 1]) || "-p".equals(args[i - 1]))) {
				result.append("*** ");
			} else {
				result.append(args[i] + " ");
			}
		}
		logger.info(method, result.toString());
		logger.info(method, "class: " + Mailer.class.getName());
		logger.info(method, "Mailer started with parameter: " + result);
		// Must run before the checks below, because they read mailArgs, which only decodeArgs
		// fills.
		decodeArgs(args);

		final boolean debug = checkVerboseLevel();

		final boolean isSufficient = checkGivenArgs();
		if (isSufficient) {
			final boolean success = sendMail(debug);
			if (success) {
				logger.info(method, "Mailer -- sendMail done sucessfully.");
			} else {
				logger.error(method, LogGroup.ERROR, new SimpleMessage("Mailer -- sendMail failed."));
				throw new IllegalStateException("Mailer -- sendMail failed.");
			}
		} else {
			throw new IllegalArgumentException("Mailer -- the given mail arguments are insufficient.");
		}
	}

	/**
	 * Returns true when the service gives a null or blank result, or a result that cannot be read
	 * as JSON. Otherwise it returns true only for the JSON value true. A non-numeric port makes
	 * Long.parseLong throw, which reaches main and exits with status 2.
	 */
	private static boolean sendMail(final boolean debug) throws Exception {
		try {
			final String fullFileName = mailArgs.get("attachfile");
			// An empty string counts as no port, so the override further down is skipped.
			String smtpPort = mailArgs.get("smtpport");
			if (smtpPort != null && smtpPort.equals("")) {
				smtpPort = null;
			}
			final MailerDto mailparam = new MailerDto();
			if (StringUtils.isNotBlank(mailArgs.get("account"))) {
				mailparam.setAccount(new Accounts());
				mailparam.getAccount().setName(mailArgs.get("account"));
			}
			mailparam.setSubject(mailArgs.get("subject"));
			mailparam.setSmtpEmailAddress(mailArgs.get("from"));
			mailparam.setSmtpServer(mailArgs.get("host"));
			if (StringUtils.isNotBlank(mailArgs.get("port"))) {
				mailparam.setSmtpPort(Long.parseLong(mailArgs.get("port")));
			}
			mailparam.setMailTo(mailArgs.get("to"));
			mailparam.setMailBcc(mailArgs.get("bcc"));
			mailparam.setMailCc(mailArgs.get("cc"));
			mailparam.setMessage(mailArgs.get("message"));
			if (mailArgs.get("messagefile") != null) {
				final ServerFileListDto file = getFullQualifiedFilename(mailArgs.get("messagefile"));
				mailparam.setMessageFile(file);
			}
			mailparam.setMailUsername(mailArgs.get("username"));
			mailparam.setClearMailPassword(mailArgs.get("password"));
			if (smtpPort != null) {
				mailparam.setSmtpPort(Long.parseLong(smtpPort));
			}
			mailparam.setSslOptions(SslOption.fromString(mailArgs.get("sslMode")));
			if (fullFileName != null) {
				// The -a value is split on commas and each part is trimmed. For example "a.doc,
				// b.doc" gives two attachments named "a.doc" and "b.doc".
				for (final String attachment : StringUtils.split(fullFileName, ',')) {
					mailparam.getAttachments().add(getFullQualifiedFilename(attachment.trim()));
				}
			}
			// The DTO and a trailing null are passed as varargs, so a two-element array is posted.
			JsonResult res = callRestService(argGUIServer, argPort, "mailer", "send", mailparam, null);
			if (res == null || StringUtils.isBlank(res.result)) {
				return true;
			} else {
				try {
					final Boolean success = JsonUtil.read(res.result, Boolean.class);
					return Boolean.TRUE.equals(success);
				} catch (final IOException e) {
					// Ignore
				}
			}
		} catch (final Exception e) {
			throw e;
		}
		return true;
	}

	/**
	 * A missing or non-numeric value counts as 0. "-v 1" enables debug, while "-v 0" or "-v x" do
	 * not.
	 */
	private static boolean checkVerboseLevel() {
		boolean debug = false;
		if (mailArgs.get("verbose") != null) {
			final String s = mailArgs.get("verbose");
			int i = 0;
			try {
				i = Integer.parseInt(s);
			} catch (final NumberFormatException e) {
				// nothing to be done
			}
			debug = i > 0 ? true : false;
		}
		return debug;
	}

	/**
	 * Missing account, recipient, sender and host are only reported when the account condition
	 * failed. Subject and message are always checked.
	 */
	private static void printInsufficientOptions(final boolean hasAccount, final Hashtable<String, String> elem) {
		final String method = "printInsufficientOptions";
		logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "ERROR: the given options are insufficient:");
		if (!hasAccount) {
			if (elem.get("account") == null)
				logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "           missing argument -A <account>");
			if (elem.get("to") == null)
				logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "           missing argument -t <recipient>");
			if (elem.get("from") == null)
				logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "           missing argument -f <from>");
			if (elem.get("host") == null)
				logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "           missing argument -h <host>");
		}
		if (elem.get("subject") == null)
			logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "           missing argument -s <subject>");
		if (elem.get("message") == null)
			logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "           missing argument -m <message>");
	}

	/**
	 * The arguments are enough when either -A is given or all of -t, -f and -h are given, and a
	 * subject is also set. A missing message alone does not fail this check.
	 */
	private static boolean checkGivenArgs() {
		final boolean hasAccount = (mailArgs.get("account") != null)
				|| (mailArgs.get("to") != null && mailArgs.get("from") != null && mailArgs.get("host") != null);
		if (hasAccount && mailArgs.get("subject") != null)
			return true;

		printMailArgs();
		printInsufficientOptions(hasAccount, mailArgs);
		return false;
	}

	/**
	 * Names starting with "gv_" split at the first ':'. The part before it is the location, and
	 * the rest, with one leading '/' removed, is the name. For example "gv_x:/dir/f.txt" gives
	 * location text "gv_x" and name "dir/f.txt". Without a ':' only the location is set. An
	 * unknown location leaves it unset. Any other name is used whole, with no location.
	 */
	private static ServerFileListDto getFullQualifiedFilename(final String filename) {
		if (filename == null)
			return null;
		final ServerFileListDto file = new ServerFileListDto();
		if (filename.startsWith("gv_")) {
			final int endIndex = filename.indexOf(":");
			final String location = (endIndex != -1) ? filename.substring(0, endIndex) : filename;
			final FileLocation l = FileLocation.fromString(location);
			if (l != null) {
				file.setLocation(l.getLoc());
			}
			if (endIndex != -1) {
				final String name = filename.substring(endIndex + 1);
				file.setName(name.startsWith("/") ? name.substring(1) : name);
			}
		} else {
			file.setName(filename);
		}
		return file;
	}

	/**
	 * The leading '-' in the option string makes Getopt return each non-option argument as code 1,
	 * with the argument as optarg. The word "mail" then passes the same parser to decodeMailArgs,
	 * so later letters take their mail meaning, such as -s for the subject instead of the server.
	 * The long option --help maps to 'h'.
	 */
	private static void decodeArgs(final String[] args) throws java.io.IOException {
		final LongOpt[] longopts = new LongOpt[1];
		longopts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h');
		final Getopt argParser = new Getopt("Mailer", args, "-:?HhS:s:P:p:A:a:V:v:R:r:w:u:", longopts);

		int c;
		while ((c = argParser.getopt()) != -1) {
			final String currentString = argParser.getOptarg();
			switch (c) {

				// GUI options
				case 'h':
				case 'H':
				case '?':
					printUsage();
					break;
				case 'S':
				case 's':
					argGUIServer = currentString;
					break;
				case 'P':
				case 'p':
					// A non-numeric port throws NumberFormatException, which main turns into exit
					// status 2.
					argPort = Integer.parseInt(currentString);
					break;
				case 'V':
				case 'v':
					argTrace = currentString;
					break;
				case 'u':
					argGuiServerUser = currentString;
					break;
				case 'w':
					argGuiServerPassword = currentString;
					break;
				// Any non-option word other than "mail" is only reported on standard output, and
				// parsing goes on.
				case 1:
					if (currentString.equals("mail"))
						decodeMailArgs(argParser);
					else
						System.out.println("too many arguements for one parameter for the Parameter: " + (char) argParser.getOptopt());
					break;
				default:
					break;
			}
		}
	}

	private static void decodeMailArgs(final Getopt argMailParser) throws java.io.IOException {
		final String method = "decodeMailArgs";
		int c;
		// Replacing the option string makes parsing continue from the current position with the
		// mail letters.
		argMailParser.setOptstring("?t:c:b:f:h:s:M:m:A:a:u:p:v:P:");
		int k = 0;
		while ((c = argMailParser.getopt()) != -1) {
			final String currentString = argMailParser.getOptarg();
			// The value of -p, the mail password, is logged as "***".
			logger.debug(method, "  arg[" + k++ + "]=" + (char) c + " '" + (c == 'p' ? "***" : currentString) + "'");
			switch (c) {
				// An unknown mail option ends the process with status 1 through printUsage.
				case '?':
					printUsage();
					logger.fatal("decodeMailArgsError" + " - Parameter not exist", ErrorMessages.EXCEPTION);
					System.exit(1);
					break;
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
					mailArgs.put("messagefile", currentString);
					break;
				case 'A':
					mailArgs.put("account", currentString);
					break;
				case 'a':
					mailArgs.put("attachfile", currentString);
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
				case 'P':
					mailArgs.put("port", currentString);
					break;
			}
		}
	}

	public static String getDecription() {
		return "Sesam SMTP Mail interface";
	}

	/**
	 * The first letter of the object name is lowercased, so "Mailer" would become "mailer". An
	 * empty varargs array posts nothing. The -u and -w values, or null if they were not given,
	 * serve as REST credentials. A trace level of "1" sets the static JsonHttpRequest.debug flag.
	 * An IOException becomes an UNABLE_TO_CONNECT ConnectionException that carries the cause text
	 * when there is one. A null result becomes INVALID_DATA. A REST error is rethrown as its
	 * ServiceException.
	 */
	private static JsonResult callRestService(final String restServer, final int restPort, String object, final String action, final Object... args)
			throws ServiceException {
		Object post = args;
		JsonHttpRequest request = new JsonHttpRequest(SepLogLevel.WARN, argGuiServerUser, argGuiServerPassword, 0);
		request.setKeepAlive(false);

		if ("1".equals(argTrace)) {
			JsonHttpRequest.debug = true;
		}

		JsonResult jres;
		try {
			object = Character.toLowerCase(object.charAt(0)) + object.substring(1);
			if (args != null && args.length == 0)
				post = null;
			jres = request.call(restServer, restPort, object, action, post, null);
		} catch (final IOException ioe) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, restServer, restPort,
					StringUtils.isNotBlank(ioe.getMessage()) ? "Cause: " + ioe.getMessage() : "");
		}
		if (jres != null) {
			if (jres.restError != null) {
				throw jres.restError.toServiceException();
			}
		} else {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, restServer, "N/A");
		}
		return jres;
	}


}
