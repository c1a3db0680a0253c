/*
 * Client-side helpers for the CLI. They check that the server answers before commands run, read
 * command files, build JsonHttpRequest objects from BaseParams, and produce STATUS/MSG result and
 * error texts. The isJsonFormat flag is shared state: set it before calling throwError,
 * printSuccess or printWarning, which pick JSON or a plain 'STATUS=... MSG="..."' line from it.
 * The printError overload that takes a PrintStream gets the format as a parameter and prints
 * instead of throwing.
 */
package de.dorrora.sesam.cli.core.utils;

import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.StatusMsgJsonEntity;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ConnectionLostException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.rest.utils.RestError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CliRequestExecutorClient {

	/**
	 * Selects JSON or plain text for both throwError overloads, printSuccess and printWarning.
	 */
	@Setter
	@Getter
	private boolean isJsonFormat;

	/**
	 * Polls the server's v2/server info call until it answers without an error, and returns at
	 * once when the unitTestMode system property is "true".
	 */
	public void checkInfoService(final String server, final int port, final JsonHttpRequest request,
								 final PrintStream out, final PrintStream err) throws IOException {
		assert (server != null);
		assert (request != null);
		assert (out != null);
		assert (err != null);
		if (Boolean.getBoolean("unitTestMode")) {
			return;
		}
		// retry counts failed attempts. Once it exceeds 5 * 60 / 25 = 12 (integer division), the
		// next failure throws IOException, so at most 13 retries follow the first call.
		int retry = 0;
		while (true) {
			try {
				JsonResult result = request.call(server, port, "v2/server", "info", null, null);
				// A null result neither breaks the loop nor advances retry; the call is repeated
				// after the 500 ms pause.
				if (result != null) {
					if (result.restError != null) {
						ServiceException e = result.restError.toServiceException();
						// A STARTUP error is rethrown as a ConnectionLostException that carries
						// the startup duration, so the catch below can wait longer than the normal
						// pause.
						if (OperationNotPossibleException.ONPMessage.STARTUP.equals(e.getLogMessage())) {
							long startupDuration = -1;
							// The duration is read only when there is exactly one data element.
							// Long.decode also accepts hex such as 0x10, and anything unparseable
							// leaves it at -1.
							if (e.data != null && e.data.length == 1) {
								try {
									startupDuration = Long.decode(e.data[0].toString());
								} catch (NumberFormatException n) {
									// ignore
								}
							}
							e = new ConnectionLostException(null, ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, server, port, (e.getLogMessage() != null && StringUtils.isNotBlank(e.getLogMessage().message()) ? "Cause: " + e.getLogMessage().message() + " " : ""));
							((ConnectionLostException) e).setStartupDuration(startupDuration);
						}
						// Other REST errors are thrown here and counted as a failed attempt by one
						// of the catches below.
						throw e;
					} else {
						break;
					}
				}
			} catch (ConnectionLostException e) {
				if (retry > (5 * 60 / 25)) {
					throw new IOException(e.getMessage());
				} else {
					retry++;
					// With a known duration it sleeps 10000 ms minus that duration, so 3000 gives
					// 7000 ms, while 10000 or more gives a fixed 5000 ms. Without a duration (-1)
					// it falls through to the 500 ms pause.
					if (e.getStartupDuration() > -1) {
						try {
							long sleepTime = 0;
							long time = e.getStartupDuration();
							if (time < 10000) {
								sleepTime = 10000 - time;
							} else {
								sleepTime = 5000;
							}
							Thread.sleep(sleepTime);
							continue;
						} catch (Exception ex) {
							// An interrupted sleep still retries at once and skips the 500 ms
							// pause.
							continue;
						}
					}
				}
			} catch (Exception e) {
				if (retry > (5 * 60 / 25)) {
					String message = e.getMessage();
					// A plain ConnectException keeps its own message; any other cause is wrapped
					// into the UNABLE_TO_CONNECT text that names the server and port.
					if (!(e instanceof ConnectException)) {
						message = new ConnectionLostException(null, ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, server, port, (StringUtils.isNotBlank(message) ? "Cause: " + message + " " : ""))
								.getMessage();
					}
					throw new IOException(message);
				} else {
					retry++;
				}
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// ignore
			}
		}
	}

	/**
	 * Returns the file's lines read in the platform default charset. It returns null after
	 * printing an error when the file is missing, unreadable or zero bytes long, and read failures
	 * propagate as IOException.
	 */
	public List<String> readCommandFile(final String path, final PrintStream err, final boolean isJson) throws IOException {
		File f = new File(path);
		if (!f.exists()) {
			printError(err, "Command file '" + f.getAbsolutePath() + "' not found.", isJson);
			return null;
		}
		if (!f.canRead()) {
			printError(err, "Command file '" + f.getAbsolutePath() + "' not readable.", isJson);
			return null;
		}
		if (f.length() == 0) {
			printError(err, "Command file '" + f.getAbsolutePath() + "' empty.", isJson);
			return null;
		}
		List<String> lines = null;
		try (FileInputStream fin = new FileInputStream(f)) {
			lines = IOUtils.readLines(fin, Charset.defaultCharset());
		}
		return lines;
	}

	/**
	 * A non-blank authority path is passed as an extra constructor argument; otherwise this
	 * delegates to prepareRequest. Unlike that path, blank user and password are passed on as they
	 * are rather than turned into null.
	 */
	public JsonHttpRequest prepareRequestSecure(final BaseParams baseParams) {
		assert (baseParams != null);
		if (StringUtils.isBlank(baseParams.getAuthorityPath())) {
			return prepareRequest(baseParams);
		} else {
			JsonHttpRequest request = new JsonHttpRequest(SepLogLevel.fromString(String.valueOf(baseParams.getVerbosity())),
					baseParams.getUser(),
					baseParams.getPassword(),
					baseParams.getConnectTimeout(),
					baseParams.getAuthorityPath());
			request.setKeepAlive(false);
			if (StringUtils.isNotBlank(baseParams.getCertificate())) {
				request.enableCertificateBasedAuthentication(new File(baseParams.getCertificate()));
			}
			request.setRedirectServers(baseParams.getRedirectServer() != null ? baseParams.getRedirectServer() : null);
			request.setMfaVerCode(baseParams.getTfaVerCode());
			request.setApiKey(baseParams.getApiKey());
			return request;
		}
	}

	/**
	 * Builds the basic request through the private overload, then adds the redirect servers,
	 * verification code and API key from baseParams.
	 */
	public JsonHttpRequest prepareRequest(final BaseParams baseParams) {
		assert (baseParams != null);
		JsonHttpRequest request = prepareRequest(baseParams.getVerbosity(),
				baseParams.getConnectTimeout(),
				baseParams.getUser(),
				baseParams.getPassword(),
				baseParams.getCertificate());
		request.setRedirectServers(baseParams.getRedirectServer() != null ? baseParams.getRedirectServer() : null);
		request.setMfaVerCode(baseParams.getTfaVerCode());
		request.setApiKey(baseParams.getApiKey());
		return request;
	}

	/**
	 * Same as prepareRequest but leaves the redirect servers, verification code and API key unset,
	 * and it does not assert that baseParams is non-null.
	 */
	public JsonHttpRequest prepareRequestWithoutRedirect(final BaseParams baseParams) {
		return prepareRequest(baseParams.getVerbosity(),
				baseParams.getConnectTimeout(),
				baseParams.getUser(),
				baseParams.getPassword(),
				baseParams.getCertificate());
	}

	/**
	 * Maps verbosity to a log level through its decimal string, turns blank credentials into null,
	 * disables keep-alive, and enables certificate authentication only for a non-blank certificate
	 * path.
	 */
	private JsonHttpRequest prepareRequest(final int verbosity, final int connectTimeout, final String user, final String password, final String certificate) {
		JsonHttpRequest request = new JsonHttpRequest(SepLogLevel.fromString(String.valueOf(verbosity)),
				StringUtils.isNotBlank(user) ? user : null,
				StringUtils.isNotBlank(password) ? password : null,
				connectTimeout);
		request.setKeepAlive(false);
		if (StringUtils.isNotBlank(certificate)) {
			request.enableCertificateBasedAuthentication(new File(certificate));
		}
		return request;
	}

	/**
	 * Prints rather than throws. Double quotes in msg become single quotes so the quoted plain MSG
	 * stays intact; for example, a "b" gives STATUS=ERROR MSG="CLI: a 'b'".
	 */
	public void printError(final PrintStream err, final String msg, final boolean isJson) {
		if (isJson) {
			err.println(StatusMsgJsonEntity.getJsonString(
					"STATUS=ERROR",
					"MSG=CLI: " + (msg != null ? msg.replace('"', '\'') : ""))
			);
		} else {
			err.println("STATUS=ERROR MSG=\"CLI: " + (msg != null ? msg.replace('"', '\'') : "") + "\"");
		}
	}

	/**
	 * Turns a ServiceException into a CLI message; the first matching branch wins, and every
	 * branch ends in throwError, which always throws. obj is used only for CONSTRAINT_DUPLICATE.
	 */
	public final void printError(final String obj, final String source, final ServiceException se, final RestError restError) throws ServiceException {
		if (se instanceof ObjectNotFoundException && se.getParameter().length > 0) {
			ObjectNotFoundException onfe = (ObjectNotFoundException) se;
			String param = (String) onfe.getParameter()[0];
			// A capitalised name ending in 's' becomes singular lower case, so "Items" becomes
			// "item".
			if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))) {
				param = Character.toLowerCase(param.charAt(0)) + param.substring(1, param.length() - 1);
			}
			throwError(param + " '" + onfe.getParameter()[1] + "' not found in DB");
		} else if (se instanceof ObjectInUseException && se.getParameter().length > 0) {
			ObjectInUseException oiue = (ObjectInUseException) se;
			throwError(oiue.getLongMessage());
		} else if (se instanceof IllegalParameterException && se.getLogMessage() == IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE) {
			throwError(obj + " '" + se.getParameter()[0] + "' already exists");
		} else if (se instanceof OperationNotPossibleException && (se.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY
				|| se.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_CASE_INSENSITIVE)) {
			String param = (String) se.getParameter()[0];
			if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))) {
				param = Character.toLowerCase(param.charAt(0)) + param.substring(1, param.length() - 1);
			}
			if (se.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_CASE_INSENSITIVE) {
				throwError(param + " '" + se.getParameter()[1] + "' already exists (case insensitive)");
			} else {
				throwError(param + " '" + se.getParameter()[1] + "' already exists");
			}
		} else if (se instanceof ConnectionException && se.getParameter().length > 0) {
			ConnectionException onpe = (ConnectionException) se;
			String param = (String) onpe.getParameter()[0];
			throwError(param);
		} else if (restError != null) {
			// The source prefix is added only when source is non-blank and the REST message does
			// not already start with "source: ". Double quotes become single quotes and the text
			// is trimmed.
			throwError((StringUtils.isNotBlank(source) && !Strings.CS.startsWith(restError.getMessage(), source + ": ") ? source + ": " : "") + StringUtils.trim(restError.getMessage().replace('"', '\'')));
		} else {
			// With no REST error to show, the text falls back to "Fatal Error", prefixed by source
			// when one is given.
			throwError((StringUtils.isNotBlank(source) ? source + ": " : "") + "Fatal Error");
		}
	}

	public void throwError(final String msg) throws ServiceException {
		throwError((LogMessage) null, msg);
	}

	/**
	 * Uses the given key, or GENERAL_ERROR when key is null, with a "{0}" template. The exception
	 * carries the full STATUS=ERROR text with a "CLI: " prefix, in JSON or plain form per
	 * isJsonFormat.
	 */
	public void throwError(final LogMessage key, final String msg) throws ServiceException {
		final SimpleMessage finKey = new SimpleMessage(key != null ? key.key() : CliCommonErrorException.CCEMessage.GENERAL_ERROR.key(), "{0}");
		if (isJsonFormat) {
			throw new CliCommonErrorException(finKey, StatusMsgJsonEntity.getJsonString("STATUS=ERROR",
					"MSG=CLI: " + (msg != null ? msg.replace('"', '\'') : "")));
		} else {
			throw new CliCommonErrorException(finKey, ("STATUS=ERROR MSG=\"CLI: " + (msg != null ? msg.replace('"', '\'') : "") + "\""));
		}
	}

	/**
	 * Like the other overload, but the message is prefixed with source instead of "CLI", and
	 * GENERAL_ERROR is always used.
	 */
	public void throwError(final String source, final String msg) throws ServiceException {
		if (isJsonFormat) {
			throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.GENERAL_ERROR,
					StatusMsgJsonEntity.getJsonString("STATUS=ERROR", "MSG=" + source + ": "
							+ (msg != null ? msg.replace('"', '\'') : "")));
		} else {
			throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.GENERAL_ERROR, "STATUS=ERROR MSG=\"" + source + ": " + (msg != null ? msg.replace('"', '\'') : "") + "\"");
		}
	}

	/**
	 * Returns the text rather than printing it. The message is trimmed, and a blank or null
	 * message gives an empty MSG; unlike the error methods, double quotes are not replaced.
	 */
	public CliResultEntity printSuccess(final String msg) {
		final CliResultEntity res = new CliResultEntity();
		if (isJsonFormat) {
			res.setResults(StatusMsgJsonEntity.getJsonString(
					"STATUS=SUCCESS",
					"MSG=" + (StringUtils.isNotBlank(msg) ? msg.trim() : ""))
			);
		} else {
			res.setResults("STATUS=SUCCESS MSG=\"" + (StringUtils.isNotBlank(msg) ? msg.trim() : "") + "\"");
		}
		return res;
	}

	/**
	 * Same shape as printSuccess, with STATUS=WARNING.
	 */
	public CliResultEntity printWarning(final String msg) {
		final CliResultEntity res = new CliResultEntity();
		if (isJsonFormat) {
			res.setResults(StatusMsgJsonEntity.getJsonString(
					"STATUS=WARNING",
					"MSG=" + (StringUtils.isNotBlank(msg) ? msg.trim() : "")
			));
		} else {
			res.setResults("STATUS=WARNING MSG=\"" + (StringUtils.isNotBlank(msg) ? msg.trim() : "") + "\"");
		}
		return res;
	}
}
