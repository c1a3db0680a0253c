/*
 * Formats CLI results as single-line STATUS=... MSG="..." records and prepares the JSON HTTP
 * request for a command. Error records go to the given error stream, and success or warning
 * records go to the given output stream. The five-argument printError turns a ServiceException
 * from the REST layer into a short readable message. Every error form funnels into the
 * three-argument printError with source "CLI", so each error line carries the "CLI: " prefix.
 * readCommandFile and prepareRequest are independent helpers that use printError only for
 * reporting.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.utils.RestError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class CliRequestExecutor {

	/**
	 * Returns null after printing one error record when the file is missing, unreadable or zero
	 * bytes long. Otherwise it returns all lines decoded with the platform default charset. An
	 * IOException raised while reading is thrown to the caller rather than printed.
	 */
	public List<String> readCommandFile(String cmdFileName, final PrintStream err) throws IOException {
		File cmdFile = new File(cmdFileName);
		if (!cmdFile.exists()) {
			printError(err, "Command file '" + cmdFile.getAbsolutePath() + "' not found.");
			return null;
		}
		if (!cmdFile.canRead()) {
			printError(err, "Command file '" + cmdFile.getAbsolutePath() + "' not readable.");
			return null;
		}
		if (cmdFile.length() == 0) {
			printError(err, "Command file '" + cmdFile.getAbsolutePath() + "' empty.");
			return null;
		}
		try (FileInputStream fis = new FileInputStream(cmdFile)) {
			return IOUtils.readLines(fis, Charset.defaultCharset());
		}
	}

	/**
	 * A blank user or password is passed as null, so the request carries no empty credential. The
	 * assert only fires when assertions are enabled.
	 */
	public JsonHttpRequest prepareRequest(final CliParams cliParams) {
		assert (cliParams != null);

		JsonHttpRequest request = new JsonHttpRequest(cliParams.getBaseParams().getLogLevel(),
				StringUtils.isNotBlank(cliParams.getBaseParams().getUser())
						? cliParams.getBaseParams().getUser()
						: null,
				StringUtils.isNotBlank(cliParams.getBaseParams().getPassword())
						? cliParams.getBaseParams().getPassword()
						: null);
		// Each CLI call sends its request on a connection that is not kept alive.
		request.setKeepAlive(false);
		// A non-blank certificate path switches the request to certificate-based authentication in
		// addition to any user set above.
		if (StringUtils.isNotBlank(cliParams.getBaseParams().getCertificate())) {
			request.enableCertificateBasedAuthentication(new File(cliParams.getBaseParams().getCertificate()));
		}
		return request;
	}

	public void printError(PrintStream err, String msg) {
		printError(err, "CLI", msg);
	}

	/**
	 * Double quotes in the message become single quotes so the MSG="..." field stays one quoted
	 * value. A null message prints as empty.
	 */
	void printError(PrintStream err, String source, String msg) {
		err.println("STATUS=ERROR MSG=\"" + source + ": " + (msg != null ? msg.replace('"', '\'') : "") + "\"");
	}

	/**
	 * Branches are tried in order and the first match wins. Each ends in the two-argument
	 * printError, and source appears only in the last two fallbacks, for example "CLI: list: <rest
	 * message>".
	 */
	final void printError(PrintStream err, String obj, String source, ServiceException se, RestError restError) {
		if (se != null && se instanceof ObjectNotFoundException && se.getParameter().length > 0) {
			ObjectNotFoundException onfe = (ObjectNotFoundException) se;
			String param = (String) onfe.getParameter()[0];
			// Turns a plural, capitalised type name into singular lower case. For example,
			// "Clients" ends in 's' and starts upper case, giving 'c' + "lient" = "client".
			if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))) {
				param = Character.toLowerCase(param.charAt(0)) + param.substring(1, param.length() - 1);
			}
			printError(err, param + " '" + onfe.getParameter()[1] + "' not found in DB");
		} else if (se != null && se instanceof ObjectInUseException && se.getParameter().length > 0) {
			ObjectInUseException oiue = (ObjectInUseException) se;
			// With parameters {"Drive", "3"} this prints "The entry is still in use: Drive 3.". A
			// first parameter containing "(" prints "The entry is still in use by: <text>." and
			// the second parameter is not used.
			StringBuilder sb = new StringBuilder("The entry is still in use");
			if (oiue.getParameter() != null && oiue.getParameter().length > 0
					&& StringUtils.isNotBlank((String) oiue.getParameter()[0])) {
				if (StringUtils.contains((String) oiue.getParameter()[0], "(")) {
					sb.append(" by: ").append((String) oiue.getParameter()[0]);
				} else {
					sb.append(": ").append((String) oiue.getParameter()[0]);
					if (oiue.getParameter() != null && oiue.getParameter().length > 1
							&& StringUtils.isNotBlank((String) oiue.getParameter()[1])) {
						sb.append(" ").append((String) oiue.getParameter()[1]);
					}
				}
			}
			sb.append(".");
			printError(err, sb.toString());
		} else if (se instanceof IllegalParameterException && ((IllegalParameterException) se)
				.getLogMessage() == IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE) {
			// Uses the caller's object name together with the exception's first parameter.
			printError(err, obj + " '" + se.getParameter()[0] + "' already exists");
		} else if (se instanceof OperationNotPossibleException && (((OperationNotPossibleException) se)
				.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY
				|| ((OperationNotPossibleException) se)
						.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_CASE_INSENSITIVE)) {
			String param = (String) se.getParameter()[0];
			if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))) {
				param = Character.toLowerCase(param.charAt(0)) + param.substring(1, param.length() - 1);
			}
			// Same singular conversion as above; the case-insensitive variant only adds a suffix
			// to the message.
			if (((OperationNotPossibleException) se)
					.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_CASE_INSENSITIVE) {
				printError(err, param + " '" + se.getParameter()[1] + "' already exists (case insensitive)");
			} else {
				printError(err, param + " '" + se.getParameter()[1] + "' already exists");
			}
		} else if (se != null && se instanceof ConnectionException && se.getParameter().length > 0) {
			ConnectionException onpe = (ConnectionException) se;
			String param = (String) onpe.getParameter()[0];
			// Connection errors carry their text as the first parameter, and it is printed
			// unchanged.
			printError(err, param);
		} else if (restError != null) {
			printError(err, source + ": " + restError.getMessage().replace('"', '\''));
		} else {
			printError(err, source + ": Fatal Error");
		}
	}

	public void printSuccess(PrintStream out, String msg) {
		assert (out != null);
		// A blank or null message prints as MSG=""; any other message is trimmed. The record goes
		// to the output stream, not the error stream.
		out.println("STATUS=SUCCESS MSG=\"" + (StringUtils.isNotBlank(msg) ? msg.trim() : "") + "\"");
	}

	public void printWarning(PrintStream out, String msg) {
		assert (out != null);
		// Same record format as printSuccess but with STATUS=WARNING; CommandRunner uses it for
		// the buffer-refreshing check result.
		out.println("STATUS=WARNING MSG=\"" + (StringUtils.isNotBlank(msg) ? msg.trim() : "") + "\"");
	}

}
