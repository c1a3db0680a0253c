/*
 * Runs the show command of the command line client, printing a protocol log, license, version,
 * calendar or current status text to the output stream. handleLogger reads the subtype from the
 * Getopt parser, then calls parseParameter to collect -B, -E, -D or -d values into fields and
 * checkParameter to normalize them, and only then calls the matching print method. The parsed
 * values live in instance fields shared by these steps, so parseParameter and checkParameter must
 * run before any print method reads them. Problems are collected on cliFailure and checked through
 * checkErrorStatus.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.server.RemoteInfo;
import de.dorrora.sesam.gui.server.RemoteTime;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import gnu.getopt.Getopt;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

public class CliLog extends CliData {
	private String currentString = null;

	int action;

	/**
	 * Period bounds and single date from -B, -E and -D; checkParameter replaces today or yesterday
	 * and strips the dashes before printProtocol uses them.
	 */
	String logFrom = null;

	String logTo = null;

	String date = null;
	
	/**
	 * Keeps the dashed yyyy-MM-dd form of date, because printCalendar looks up and prints sheets
	 * by that form rather than the dash-free one.
	 */
	String unformattedDate = null;

	/**
	 * Drive selector passed to RemoteInfo.getInfo; stays "*" unless -d is given, and
	 * checkParameter accepts only "*" or digits.
	 */
	String printCurrentMessagesOfDrive = "*";

	/**
	 * Protocol names handed to RemoteInfo.getProtcolFile, one per log type accepted by
	 * handleLogger.
	 */
	private final String LOG_SESAM = "ProtocolSesam";

	private final String LOG_ERROR = "ProtocolError";

	private final String LOG_STATE = "ProtocolState";

	private final String LOG_DISASTER = "ProtocolDisaster";

	private final String LOG_NOTIFY = "ProtocolNotify";

	private final String LOG_ALARM = "ProtocolAlarm";

	/**
	 * Each appended line ends with a space before the line break.
	 */
	private static final String NEWLINE = " \n";

	public CliLog(LocalDBConns cajoConnection, PrintStream cliOutputStream,
			PrintStream cliErrorStream) {
		super(cajoConnection, "Logger", cliOutputStream, cliErrorStream);
	}

	private CliLog(LocalDBConns cajoConnection, CliFailure cliFailure) {
		super(cajoConnection, cliFailure, "Logger");
	}

	/**
	 * handles logger actions
	 * 
	 * @param logAction
	 * @param g
	 * @param cliMain
	 * @throws Exception 
	 */
	protected void handleLogger(int logAction, Getopt g, CliMain cliMain) throws Exception {
		this.cliMain = cliMain;
		this.action = logAction;
		switch (logAction) {
		/* print log file */
		case 'K': // Show Log
			// The option argument is lowercased here, so the LOG test below matches only the
			// literal word log in any case.
			String type = g.getOptarg().toLowerCase();
			if (type == null) {
				throw new VMException(
						"No type for action show is set, use syntax 'sm_cmd show <log> with <sesam|error|state|disaster|notify|alarm> or <license|version|calendar|current> <params>");
			} else {
				if (type.equalsIgnoreCase("LOG")) {
					// Advances the parser so the next argument, the log type such as sesam or
					// error, becomes the option argument.
					g.getopt();
					type = g.getOptarg();
					// A missing log type is passed as an empty string, which matches no pattern in
					// parseParameter, so no options are read.
					parseParameter(g, (type == null) ? "" : type);
					// Runs before the type is checked so that logFrom and logTo are always filled,
					// defaulting to the current day, when printProtocol reads them.
					checkParameter(type);
					if ((type == null) || (type.length() == 0)) {
						cliFailure
								.addError("No log type is set, use <sesam|error|state|disaster|notify|alarm>");
					} else {
						// This type is not lowercased, so the comparisons are case sensitive;
						// SESAM would fall through to the invalid log type error.
						if (type.equals("sesam")) {
							printProtocol(LOG_SESAM);
						} else if (type.equals("error")) {
							printProtocol(LOG_ERROR);
						} else if (type.equals("state")) {
							printProtocol(LOG_STATE);
						} else if (type.equals("disaster")) {
							printProtocol(LOG_DISASTER);
						} else if (type.equals("notify")) {
							printProtocol(LOG_NOTIFY);
						} else if (type.equals("alarm")) {
							printProtocol(LOG_ALARM);
						} else {
							cliFailure.addError("Invalid log type '" + type
									+ "', use <sesam|error|state|disaster|notify|alarm>");
						}
					}
				} else {
					// For license and version parseParameter returns at once and consumes no
					// further options.
					parseParameter(g, type);
					checkParameter(type);
					if (type.equalsIgnoreCase("license")) {
						printLicense();
					} else if (type.equalsIgnoreCase("version")) {
						printVersion();
					} else if (type.equalsIgnoreCase("calendar")) {
						printCalendar();
					} else if (type.equalsIgnoreCase("current")) {
						printCurrentInformations();

					} else {
						cliFailure
								.addError("Invalid log type '"
										+ type
										+ "', use <license|version|calendar|current>");
					}
				}
				// Reports the errors gathered for either branch after the print or error step.
				cliFailure.checkErrorStatus();
			}
			break;
		case 4:
			// Prints the usage text for the show command.
			CliHelp.printHelp("sho");
			break;
		}
	}

	/**
	 * Asks RemoteInfo for the status text of the selected drive, or of all when the selector is
	 * the default "*", and prints it as returned.
	 */
	private void printCurrentInformations() {
		RemoteInfo info = new RemoteInfo();
		String retVal = info.getInfo(printCurrentMessagesOfDrive);
		cliOutputStream.println(retVal);
	}


	private String getCurrentTime() {
		RemoteTime time = new RemoteTime();
		return time.getCurrentGLBVDay();
	}

	private String getTimeOfYesterday() {
		RemoteTime time = new RemoteTime();
		return time.getGLBVYesterday();
	}

	/**
	 * checks parameters and values and normalizes the dates
	 * 
	 */
	private void checkParameter(String type) throws CliException {

		// Keywords are swapped for the values RemoteTime returns before the pattern checks below,
		// so those checks see the substituted strings.
		if ((logTo != null) && logTo.equals("today")) {
			logTo = getCurrentTime();
		} else if ((logTo != null) && logTo.equals("yesterday")) {
			logTo = getTimeOfYesterday();
		}

		if ((logFrom != null) && logFrom.equals("today")) {
			logFrom = getCurrentTime();
		} else if ((logFrom != null) && logFrom.equals("yesterday")) {
			logFrom = getTimeOfYesterday();
		}
		if ((date != null) && date.equals("today")) {
			date = getCurrentTime();
		} else if ((date != null) && date.equals("yesterday")) {
			date = getTimeOfYesterday();
		}

		// Each bound must be today, yesterday or four digits, two digits and two digits joined by
		// dashes; a failure is recorded as an invalid argument, not thrown here.
		if ((logFrom != null)
				&& !logFrom.toLowerCase().matches(
						"today|yesterday|[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			cliFailure
					.invalidArgumentForParameter("-B", "from",
							"syntax {today|yesterday|[yyyy-MM-DD]}");
		}
		if ((logTo != null)
				&& !logTo.toLowerCase().matches(
						"today|yesterday|[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			cliFailure.invalidArgumentForParameter("-E", "to",
					"syntax {today|yesterday|[yyyy-MM-DD]}");
		}
		if ((date != null)
				&& !date.toLowerCase().matches(
						"today|yesterday|[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			cliFailure.invalidArgumentForParameter("-E", "to",
					"syntax {today|yesterday|[yyyy-MM-DD]}");
		}

		// Without -E the period is filled in: logTo starts as the current day, a -D date overrides
		// both bounds, otherwise date takes logTo, and a missing -B falls back to logTo, giving a
		// one day period.
		if (logTo == null) {
			logTo = getCurrentTime();
			if (date != null) {
				logFrom = logTo = date;
			} else {
				date = logTo;
			}
			if (logFrom == null) {
				logFrom = logTo;
			}
			// Compares the bounds as dates; a from date after the to date is an error, while an
			// unparsable value is silently ignored.
			try {
				Date dFrom = DateUtils.varStrToDate(logFrom);
				Date dTo = DateUtils.varStrToDate(logTo);
				if (dFrom.after(dTo)) {
					cliFailure.addError("Date of parameter -F '" + dFrom
							+ "' is before -E '" + dTo + "'");
				}
				cliFailure.checkErrorStatus();
			} catch (ParseException e) {
			}
			// Dashes are removed so a yyyy-MM-dd value becomes yyyyMMdd; unformattedDate keeps the
			// dashed form and is set only in this branch.
			logFrom = (logFrom != null) ? logFrom.replaceAll("-", "") : null;
			logTo = (logTo != null) ? logTo.replaceAll("-", "") : null;
			unformattedDate = date;
			date = (date != null) ? date.replaceAll("-", "") : null;
		} else {
			// With -E given only the dashes are stripped; date and unformattedDate keep what they
			// had.
			logTo = (logTo != null) ? logTo.replaceAll("-", "") : null;
			logFrom = (logFrom != null) ? logFrom.replaceAll("-", "") : null;
		}
		// An empty -d value also passes, because the digit pattern allows zero digits.
		if ((printCurrentMessagesOfDrive != null)
				&& !printCurrentMessagesOfDrive.equals("*")
				&& !printCurrentMessagesOfDrive.matches("[0-9]*")) {
			cliFailure.invalidArgumentForParameter("-d", "drive number",
					"number [0-9]*");
		}
	}

	/**
	 * Reads the options allowed for the given type into the period and drive fields; types without
	 * options return before the parser is touched.
	 */
	private void parseParameter(Getopt g, String type) throws CliException {

		char lastParameter = '?';

		if (type.matches("sesam|error|state|disaster|notify|alarm|calendar")) {
			// The leading dash in the option string makes Getopt return non-option words as code 1
			// instead of reordering them.
			g.setOptstring("-:B:E:D:");
		} else if (type.equals("current")) {
			g.setOptstring("-:d:");
		} else {
			return;
		}

		int c;
		// Loops until Getopt returns -1; each option argument is stored first in currentString and
		// then in the field the option selects.
		while ((c = g.getopt()) != -1) {
			currentString = g.getOptarg();
			switch (c) {
			case 'B':
				// from
				logFrom = currentString;
				break;
			case 'E':
				// to
				logTo = currentString;
				break;
			case 'D':
				// date
				date = currentString;
				break;
			case 'd':
				printCurrentMessagesOfDrive = currentString;
				break;
			case 1:
				// A stray word is reported together with the option that preceded it, taken from
				// lastParameter, which starts as '?' when nothing came before.
				cliFailure.nonOptionArgumentFound(lastParameter, currentString);
				cliFailure.checkErrorStatus();
				break;
			case '?':
				// For an unknown option Getopt returns '?' and getOptopt gives the offending
				// character for the message.
				cliFailure.invalidParameter((char) g.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			}
			lastParameter = (char) c;
		}
	}

	/**
	 * prints the given protocol for the selected period
	 * 
	 * @param protocol
	 */
	private void printProtocol(String protocol) throws FileNotFoundException {
		// Fetches the protocol text for the logFrom to logTo period from RemoteInfo and prints it
		// unchanged; the FileNotFoundException is passed to the caller.
		String retVal = null;
		RemoteInfo info = new RemoteInfo();
		retVal = info.getProtcolFile(protocol, logFrom, logTo);
		cliOutputStream.println(retVal);
	}

	/**
	 * reads the calendar sheets starting at date and prints them
	 * 
	 * @throws SQLException
	 */
	private void printCalendar() throws SQLException {
		String sync = "S";
		// Sheets are fetched by the dashed start date kept in unformattedDate.
		CalSheet calSheets[] = this.cliDataAccess.getCalSheetsByStart(unformattedDate, false);
		cliOutputStream.println("Calendar sheet from '" + unformattedDate + "'");
		if ((calSheets != null) && (calSheets.length > 0)) {
			for (CalSheet sheet : calSheets) {
				// Sheets without an end time are skipped, so a non-empty result can still print
				// only the header line.
				if (sheet.getEndTime() != null) {
					cliOutputStream.println(createSheetLine(sheet));
				}
			}
		} else {
			cliOutputStream.println("no data found at date '" + unformattedDate + "'");
		}
	}

	/**
	 * Builds one line per sheet from the first character of its event type, for example type R
	 * with object x gives Restore:x followed by status, start, end and priority. Only B also
	 * accepts lowercase; an unknown letter adds no label, and a null or empty type gives a
	 * placeholder text.
	 */
	private String createSheetLine(CalSheet sheet) {
		if ((sheet.getEvType() == null) || (sheet.getEvType().length() == 0)) {
			return "no data available";
		}
		char eventType = sheet.getEvType().charAt(0);
		StringBuffer sb = new StringBuffer();
		if ((eventType == 'B') || (eventType == 'b')) {
			sb.append("Backup:");
		} else if (eventType == 'G') {
			sb.append("Backup Group:");
		} else if (eventType == 'S') {
			sb.append("Sesam Startup:");
		} else if (eventType == 'N') {
			sb.append("Day Change:");
		} else if (eventType == 'R') {
			sb.append("Restore:");
		} else if (eventType == 'M') {
			sb.append("Media date:");
		} else if (eventType == 'X') {
			sb.append("Command:");
		} else if (eventType == 'C') {
			sb.append("Migration:");
		}
		sb.append(sheet.getObject());
		sb.append(",status=");
		sb.append(sheet.getState());
		sb.append(",start=");
		sb.append(sheet.getStart());
		sb.append(",end=");
		sb.append(sheet.getEndTime());
		sb.append(",priority=");
		sb.append(sheet.getPriority());
		return sb.toString();
	}

	/**
	 * captures all version information and prints program header, sesamserver
	 * file and java information
	 * 
	 * @throws Exception 
	 */
	private void printVersion() throws Exception {
		String product = "sesam";
		String remoteBrandID = null;
		String remoteBrandString = null;
		InfoService info = new CajoInfoAccess();
		remoteBrandID = info.getBrandId();
		remoteBrandString = info.getBrandString();
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Client_")+	Brand.getString()+"   gitId: "+ Brand.getGitId());
		sb.append(NEWLINE);
		sb.append(LocalStrings.getString("AboutDialog.Text_Java_Version_") + " "
				+ System.getProperty("java.version"));
		sb.append(NEWLINE);
		sb.append(PropertyStrings.getRuntime());
		sb.append(NEWLINE);
		sb.append(PropertyStrings.getVm());
		sb.append(NEWLINE);
		sb.append(PropertyStrings.getVendor());
		sb.append(NEWLINE);
		sb.append(PropertyStrings.getOs());
		sb.append(NEWLINE);

		// The server brand line is added only when the remote InfoService returns a brand id.
		if ((remoteBrandID != null)) {
			sb.append(NEWLINE);
			sb.append(LocalStrings
					.getString("AboutDialog.Text_Sesam_GUI_Server_")
					+ remoteBrandID);
			sb.append(NEWLINE);
		}
		sb.append(LocalStrings.getString("AboutDialog.Text_Java_Version_")
				+ SmIniHandler.readInit("SERVER", "java_version"));
		sb.append(NEWLINE);
		sb.append(SmIniHandler.readInit("SERVER", "java_runtime"));
		sb.append(NEWLINE);
		sb.append(SmIniHandler.readInit("SERVER", "java_vm"));
		sb.append(NEWLINE);
		sb.append(SmIniHandler.readInit("SERVER", "java_vendor"));
		sb.append(NEWLINE);
		sb.append(SmIniHandler.readInit("SERVER", "os"));
		sb.append(NEWLINE);
		RemoteData data = new RemoteData();
		// Reads the edition default from the server; null or empty gives the standard edition, a
		// single letter c, d, g, s or b in any case maps to its edition name, any other single
		// letter gives standard, and longer values are appended as they are.
		String edition = (String) data.getDefaultsValue(
						"edition", "sesam").getData();
		StringBuffer sb2 = new StringBuffer("SEP " + product + "(R) - ");
		if (edition == null) {
			sb2.append(LocalStrings
					.getString("AboutDialog.Text_Standard_Edition"));
		} else {
			if (edition.length() == 0) {
				sb2.append(LocalStrings
						.getString("AboutDialog.Text_Standard_Edition"));
			} else if (edition.length() == 1) {
				if (edition.equalsIgnoreCase("c")) {
					sb2
							.append(LocalStrings
									.getString("AboutDialog.Text_Community_Edition"));
				} else if (edition.equalsIgnoreCase("d")) {
					sb2.append(LocalStrings
							.getString("AboutDialog.Text_Demo_Edition"));
				} else if (edition.equalsIgnoreCase("g")) {
					sb2.append(LocalStrings
							.getString("AboutDialog.Text_Gold_Edition"));
				} else if (edition.equalsIgnoreCase("s")) {
					sb2
							.append(LocalStrings
									.getString("AboutDialog.Text_Silber_Edition"));
				} else if (edition.equalsIgnoreCase("b")) {
					sb2
							.append(LocalStrings
									.getString("AboutDialog.Text_Bronze_Edition"));
				} else {
					sb2
							.append(LocalStrings
									.getString("AboutDialog.Text_Standard_Edition"));
				}
			} else {
				sb2.append(edition);
			}
			// The beta suffix is checked only when edition is not null, and only the clipped value
			// "1" adds it.
			String beta = ClipHandler.getClipped("beta");
			if (beta != null && beta.equals("1")) {
				beta = " (SEP sesam BETA Version)";
				sb2.append(beta);
			}
		}
		sb.append(sb2.toString());
		sb.append(NEWLINE);
		// The kernel, installation, brand, encoding, build host and database type lines all depend
		// on the SETUP version being present.
		String serverVersion = SmIniHandler.readInit("SETUP", "version");
		if (serverVersion != null) {
			sb.append(NEWLINE);
			sb.append(LocalStrings.getString("AboutDialog.Text_Kernel_")
					+ serverVersion);
			sb.append(NEWLINE);
			sb.append("Installation Date: "
					+ SmIniHandler.readInit("SETUP",
							"installation_date"));
			sb.append(NEWLINE);
			sb.append("Brand Date: "
					+ SmIniHandler.readInit("SETUP", "brand"));
			sb.append(NEWLINE);
			sb.append("Encoding: "
					+ SmIniHandler.readInit("SETUP", "encoding"));
			sb.append(NEWLINE);
			sb.append("Build Host: "
					+ SmIniHandler.readInit("SETUP",
							"build_host"));
			sb.append(NEWLINE);
			sb.append("DB Type: "
					+ SmIniHandler.readInit("Params",
							"gv_db_type"));
		}
		cliOutputStream.println(sb.toString());

	}

	/**
	 * captures all license information and prints it
	 * 
	 * @throws SocketException 
	 */
	private void printLicense() throws SocketException, ServiceException {
		// Runs executeSMInfo with fixed arguments and prints its return value as the license text.
		RemoteAccessNew newRCC = new RemoteAccessNew();
		String retVal = newRCC.executeSMInfo("sesam", "S", "c", null, null).getRetVal();
		cliOutputStream.println(retVal);
	}

	private String runCommand(String protocol, String fromStamp, String toStamp) {
		String retVal = null;
		RemoteInfo info = new RemoteInfo();
		try {
			retVal = info.getProtcolFile(protocol, fromStamp, toStamp);
		} catch (FileNotFoundException e) {
			CliMain.getSesamLogger().warn("could not found prot log");
		}
		return retVal;
	}

	/**
	 * converts an ISO-8859-1 String to an UTF-8 String
	 * @param fileName
	 * @return the converted string, or the input if the conversion fails
	 */
	public String convertToUTF8(String fileName) {
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
		try {
			ByteBuffer bbuf = charsetIso.encode(fileName);
			CharBuffer cbuf = decoderUtf8.decode(bbuf);
			fileName = cbuf.toString();
		} catch (Exception e) {
			CliMain.getSesamLogger().warn("Do not convert bcs. of exception " + e);
		}
		return fileName;
	}

	/**
	 * maps a state character to its readable name
	 * @param s
	 * @return
	 */
	public static String getStateString(String s) {
		String stat;
		if ((s == null) || (s.length() == 0))
			stat = "";
		else
			switch (s.charAt(0)) {
			case '0':
			case 'S':
				stat = "Successful";
				break;
			case '1':
			case 'I':
				stat = "Info";
				break;
			case '2':
			case 'L':
				stat = "Error";
				break;
			case '3':
				stat = "Cancelled";
				break;
			case 'C':
			case 'c':
				stat = "Cancelled";
				break;
			case 'Q':
			case 'q':
				stat = "In Queue";
				break;
			case 'A':
			case 'a':
				stat = "Active";
				break;
			case 'E':
			case 'X':
				stat = "Error";
				break;
			case 'Z':
				stat = "Never used";
				break;
			case 't':
				stat = "Timing";
				break;
			case '+':
			case '-':
				stat = "Initialization";
				break;
			case 'd':
				stat = "Partially removed";
				break;
			default:
				stat = s;
				break;
			}
		return stat;
	}
}
