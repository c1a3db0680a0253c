/*
 * Helpers for a command-line client that read a command file into lines, build a CliRequest and
 * print results in a STATUS=... MSG="..." form. The JsonHttpRequest inside a CliRequest logs in
 * with a password, with a certificate and private key, or with no credentials. All error output
 * goes through the three-argument printError, and the two-argument overload passes it the source
 * CLI. The exception-mapping overload first turns service exceptions into readable messages.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.client.rest.JsonHttpRequest;
import de.dorrora.sesam.restapi.exception.ConnectionException;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.ObjectInUseException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.util.RestError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class CliRequestExecutor {

	/**
	 * Returns null after printing an error when the file is missing, unreadable or zero length, so
	 * callers must check for null. Otherwise it returns every line, decoded with the platform
	 * default charset.
	 */
	public List<String> readCommandFile(String fileName, PrintStream err) throws IOException {
		File f = new File(fileName);
		if (!f.exists()) {
			printError(err,  "Command file '" + f.getAbsolutePath() + "' not found.");
			return null;
		}
		if (!f.canRead()) {
			printError(err, "Command file '" + f.getAbsolutePath() + "' not readable.");
			return null;
		}
		if (f.length() == 0) {
			printError(err, "Command file '" + f.getAbsolutePath() + "' empty.");
			return null;
		}
		FileInputStream fin = null;
		List<String> lines = null;
		// The finally block closes the stream even when reading throws. An IOException from close
		// is swallowed, but one from readLines still reaches the caller.
		try {
			fin = new FileInputStream(f);
			lines = IOUtils.readLines(fin, Charset.defaultCharset());
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return lines;
	}

	/**
	 * Picks the JsonHttpRequest constructor from the base parameters. A user without a certificate
	 * path gets user and password. A user with a certificate path gets certificate and private key
	 * files plus the key password. No user means all credentials are null.
	 */
	public CliRequest prepareRequest(CliParams cmd) {
		JsonHttpRequest r = null;
		if (StringUtils.isNotEmpty(cmd.getBaseParams().getUser())) {
			if (StringUtils.isEmpty(cmd.getBaseParams().getCertificate())) {
				r = new JsonHttpRequest(cmd.getBaseParams().getLogLevel(), cmd.getBaseParams().getUser(), cmd.getBaseParams().getPassword());
			} else {
				r = new JsonHttpRequest(cmd.getBaseParams().getLogLevel(), cmd.getBaseParams().getUser(), new File(cmd.getBaseParams().getCertificate()), new File(cmd.getBaseParams().getPrivateKey()), cmd.getBaseParams().getPrivateKeyPassword());
			}
		} else {
			r = new JsonHttpRequest(cmd.getBaseParams().getLogLevel(), null, null, null, null);
		}
		return new CliRequest(r);
	}

	public void printError(PrintStream err, String msg) {
		printError(err, "CLI", msg);
	}

	public void printError(PrintStream err, String src, String msg) {
		// Double quotes in msg become single quotes so the quoted MSG value is not cut short; src
		// CLI with msg say "hi" prints STATUS=ERROR MSG="CLI: say 'hi'".
		err.println("STATUS=ERROR MSG=\"" + src + ": " +msg.replace('"', '\'')+"\"");
	}

	/**
	 * Tests exception kinds in order and prints the message for the first match. If none matches,
	 * it uses the RestError message, then a generic fatal error, each prefixed with src and then
	 * passed through the two-argument overload.
	 */
	public final void printError(PrintStream err, String obj, String src, ServiceException se, RestError re) {
		if (se != null && (se instanceof ObjectNotFoundException) && se.getParameter().length>0) {
			ObjectNotFoundException onfe = (ObjectNotFoundException) se;
			String param = (String) onfe.getParameter()[0];
			// Turns a capitalised plural name into a lower-case singular: "Clients" becomes
			// "client", while "clients" or "Data" stay unchanged.
			if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))) {
				param = Character.toLowerCase(param.charAt(0))+param.substring(1, param.length()-1);
			}
			// Parameter 0 names the object type and parameter 1 the key that was looked up.
			printError(err, param+" '" + onfe.getParameter()[1] + "' not found in DB");
		} else if (se != null && (se instanceof ObjectInUseException) && se.getParameter().length>0) {
			ObjectInUseException oiue = (ObjectInUseException) se;
			printError(err, "The entry is still in use: " + oiue.getParameter()[0]);
		} else if ((se instanceof IllegalParameterException)
				&& se.getLogMessage() == IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE) {
			// Here the type name comes from obj, not from the exception, and parameter 0 holds the
			// duplicate value.
			printError(err, obj + " '" + se.getParameter()[0] + "' already exists");
		} else if ((se instanceof OperationNotPossibleException)
				&& (se.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY
				|| se.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_CASE_INSENSITIVE)) {
			String param = (String) se.getParameter()[0];
			if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))) {
				param = Character.toLowerCase(param.charAt(0))+param.substring(1, param.length()-1);
			}
			if ( se.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_CASE_INSENSITIVE) {
				printError(err, param + " '" + se.getParameter()[1] + "' already exists (case insensitive)");
			} else {
				printError(err, param + " '" + se.getParameter()[1] + "' already exists");
			}
		} else if (se != null && (se instanceof ConnectionException) && se.getParameter().length>0) {
			ConnectionException onpe = (ConnectionException) se;
			String param = (String) onpe.getParameter()[0];
			printError(err, param);
		} else if (re != null) {
			// The RestError text has its double quotes replaced here, before printError does the
			// same to the whole message.
			printError(err, src + ": " + re.getMessage().replace('"', '\''));
		} else {
			printError(err, src + ": Fatal Error");
		}
	}

	public void printSuccess(final PrintStream out, final String msg) {
		// Trims the message; a null message prints as MSG="null".
		out.println("STATUS=SUCCESS MSG=\"" + (msg != null ? msg.trim() : msg) + "\"");
	}

	public void printLine(PrintStream out, String l, boolean resultLine) {
		out.println(l);
	}

	public void printStart(PrintStream out) {
	}

	public void printDone(PrintStream out) {
	}
}
