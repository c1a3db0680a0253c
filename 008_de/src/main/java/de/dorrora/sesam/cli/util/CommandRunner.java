/*
 * Runs one parsed CLI command against the REST server and returns the process exit code. It first
 * settles credentials. For a server on this host with authEnabled in the ini file and no user or
 * password given, it switches to certificate login as "sesam", and a still blank user falls back
 * to the OS user. It then looks up the object's GenericParams, parses the remaining arguments into
 * them, and takes the first CommandRule whose command type matches and that no disallowed option
 * rules out. That rule decides the request path and body, and RequestExecutor sends the request
 * and prints the answer.
 */
package de.dorrora.sesam.cli.util;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;

import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.param.ListParameter;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.ini.IniUtils;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.security.CertificateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({"rawtypes"})
public class CommandRunner {

	// One instance shared by every call to runCommand.
	private static RequestExecutor requestExecutor = new RequestExecutor();

	public static int runCommand(CliParams cmd, PrintStream out, PrintStream err) {
		CliRequestExecutor executor = new CliRequestExecutor();

		// With no server given the target counts as local; a host name that cannot be resolved
		// counts as remote.
		boolean isLocalAddress = true;
		if (StringUtils.isNotBlank(cmd.getBaseParams().getServer())) {
			try {
				isLocalAddress = isLocalAddress(InetAddress.getByName(cmd.getBaseParams().getServer()));
			} catch (UnknownHostException e) {
				isLocalAddress = false;
			}
		}
		boolean authEnabled = false;
		if (isLocalAddress) {
			// The ini file is read only for local targets. A missing, unreadable or unparsable
			// file leaves authEnabled false.
			File sm_ini = IniUtils.findIniPath();
			if (sm_ini != null && sm_ini.canRead()) {
				Properties props = new Properties();
				try (FileInputStream fis = new FileInputStream(sm_ini)) {
					props.load(fis);
					authEnabled = Boolean.parseBoolean(props.getProperty("authEnabled", "false"));
				} catch (IOException ignore) {
				}
			}
		}
		// Certificate login is chosen only when neither user nor password was given and the
		// certificate file is readable. The password is cleared, so the request carries user
		// "sesam" and the certificate but no password.
		if (isLocalAddress && authEnabled && StringUtils.isEmpty(cmd.getBaseParams().getUser())
				&& StringUtils.isEmpty(cmd.getBaseParams().getPassword())) {
			final File cert = CertificateUtils.getUserAuthenticationCertificateFile();
			if (cert != null && cert.canRead()) {
				cmd.getBaseParams().setUser("sesam");
				cmd.getBaseParams().setCertificate(cert.getAbsolutePath());
				cmd.getBaseParams().setPassword(null);
			}
		}
		// Runs after the certificate step, so that step still sees an empty user.
		if (StringUtils.isBlank(cmd.getBaseParams().getUser())) {
			cmd.getBaseParams().setUser(System.getProperty("user.name"));
		}
		// find object in registry
		@SuppressWarnings("unchecked")
		GenericParams<?> params = HandledObjectsRegistry.getGenericParam(cmd.getObj().toLowerCase());

		// print help
		if (cmd.getCommand() == CliCommandType.HELP) {
			// Help sends no request and always exits with 0.
			HelpPrinter.printHelp(out, params, cmd.getIdparam());
			return 0;
		}

		JCommander paramJC = new JCommander(params);
		paramJC.setAcceptUnknownOptions(true);
		// On a ParameterException the arguments are parsed once more with a single-space argument
		// appended. A failure of that second parse is not caught and leaves runCommand, and the
		// added argument stays in the post-command list that later model building reads.
		try {
			paramJC.parse(cmd.getPostCommand().toArray(new String[] {}));
		} catch (ParameterException e) {
			cmd.getPostCommand().add(" ");
			paramJC.parse(cmd.getPostCommand().toArray(new String[] {}));
		}

		// Every path through the loop body after the skip checks returns, so only the first usable
		// rule is ever executed.
		for (CommandRule cmdRule : params.getCommands()) {
			if (cmd.getCommand() != cmdRule.getType()) {
				continue;
			}

			// A name without a leading dash gets one, so "f" and "-f" both match the argument
			// "-f". Only whole arguments match.
			if (cmdRule.getDisallowOptions() != null && cmdRule.getDisallowOptions().length > 0) {
				boolean skip = false;
				for (String s : cmdRule.getDisallowOptions()) {
					if (!s.startsWith("-")) {
						s = "-" + s;
					}
					if (cmd.getPostCommand() != null && cmd.getPostCommand().contains(s)) {
						skip = true;
					}
				}
				if (skip) {
					continue;
				}
			}

			// useCustomRule may return a different rule, so later steps read this cmdRule rather
			// than the one that matched.
			cmdRule = cmd.useCustomRule(cmd, cmdRule, params);

			JsonHttpRequest request = executor.prepareRequest(cmd);
			String server = cmd.getBaseParams().getServer();
			int port = cmd.getBaseParams().getPort();

			try {
				String path;
				Object postObject = null;
				// idParam is the id after object-specific post-processing; SQL_EXPORT uses the raw
				// id instead.
				String idParam = params.postProcessId(cmd, cmd.getIdparam());
				path = cmdRule.getPath();

				switch (cmdRule.getParamType()) {
				case SQL_EXPORT:
					SqlParamDto param = new SqlParamDto();
					postObject = param;
					param.setOutput(OutputFormat.EXPORT);
					param.setQuery(cmd.getIdparam());
					break;
				case GET_POST_OBJECT:
					// Fetches the stored object first, then overlays the given options, so the
					// body is the full object with the changes applied. For example, id "a/b" and
					// path "details" give GET "a%2Fb/details", and the same path is used for the
					// later write.
					String getPath = path;

					idParam = uriEncode(idParam);

					if (getPath == null) {
						getPath = idParam;
					} else {
						getPath = idParam + "/" + getPath;
					}
					path = getPath;

					JsonResult response = request.call(server, port, params.getRestName(cmd.getCommand()), path, null, null);
					if (response.restError != null) {
						executor.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(),
								response.restError.toServiceException(), response.restError);
						return 1;
					}
					postObject = response.read(params.getModelClass());
					// A GET that returns no object is reported as object not found, with exit code
					// 1.
					if (postObject == null) {
						executor.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(),
								new ObjectNotFoundException(cmd.getObj(), idParam), null);
						return 1;
					}
					postObject = params.fillModel(postObject, cmd.getPostCommand());
					break;
				case POST_OBJECT:
					postObject = params.getModel(cmd.getPostCommand());
					break;
				case POST_CUSTOM_OBJECT:
					postObject = params.getCustomModel(cmdRule.getCustomObjectClass(), cmd.getPostCommand());
					break;
				case POST_FILTER:
					postObject = params.getFilter(cmd.getPostCommand());
					break;
				case PK:
					idParam = uriEncode(idParam);

					if (path == null) {
						path = idParam;
					} else {
						path = idParam + "/" + path;
					}
					break;
				case PK_POST:
					postObject = idParam;
					break;
				case NONE:
				default:
					break;
				}

				try {
					// Checks that the rule from useCustomRule is still for this command before
					// post-processing. Any exception from post-processing is printed and gives
					// exit code 2.
					if ((cmd.getCommand() == cmdRule.getType())) {
						postObject = params.postProcessObject(postObject, cmd, request);
					}
				} catch (Exception e) {
					executor.printError(err, e.getLocalizedMessage());
					return 2;
				}

				CliCommandResponse resp = cmdRule.getResponseType();
				if (resp == null) {
					resp = CliCommandResponse.NONE;
				}

				ListParameter listParams = new ListParameter();
				// Output options such as format and template are parsed from the arguments before
				// the command, and only for responses that print model data; otherwise listParams
				// keeps its defaults.
				if (CliCommandResponse.MODEL.equals(resp) || CliCommandResponse.MODELS.equals(resp)
						|| CliCommandResponse.MODELSTOSTRING.equals(resp) || CliCommandResponse.TOSTRING.equals(resp)) {
					JCommander jcOutput = new JCommander(listParams);
					jcOutput.setAcceptUnknownOptions(true);
					jcOutput.parse(cmd.getPreCommand().toArray(new String[] {}));
				}

				// Rythm output needs a template. List commands fall back to "list-generic", and
				// any other command fails with exit code 2.
				if (OutputFormat.RYTHM.equals(listParams.format) && StringUtils.isBlank(listParams.template)) {
					if (!CliCommandType.LIST.equals(cmd.getCommand())) {
						CliParameterMissingException e= new CliParameterMissingException("t", "template");
						executor.printError(err, e.getLocalizedMessage());
						return 2;
					}
					listParams.template = "list-generic";
				}

				JsonResult response = requestExecutor.execute(cmd, cmdRule, params, path, postObject, request, out, err);
				if (response != null) {
					if (response.restError != null) {
						ServiceException se = response.restError.toServiceException();
						// Removing an object that is already absent counts as success, with exit
						// code 0.
						if (CliCommandType.REMOVE.equals(cmd.getCommand()) && se instanceof ObjectNotFoundException) {
							ObjectNotFoundException onfe = (ObjectNotFoundException) se;
							String param = (String) onfe.getParameter()[0];
							if (param.endsWith("s") && Character.isUpperCase(param.charAt(0))) {
								param = Character.toLowerCase(param.charAt(0)) + param.substring(1, param.length() - 1);
							}
							executor.printSuccess(out,
									I18n.get("Cli.CliMainImpl.Executor.NotInDB", 1, param, onfe.getParameter()[1]));
							return 0;
						} else if (CliCommandType.CHECK.equals(cmd.getCommand())
								&& se instanceof OperationNotPossibleException) {
							OperationNotPossibleException onfe = (OperationNotPossibleException) se;
							String param = (String) onfe.getParameter()[0];
							// This exact server message gives a warning and exit code 1. Any other
							// refusal on check gives exit code 2, and all other REST errors exit
							// with 1.
							if ("Buffer is currently refreshing.".equals(param)) {
								executor.printWarning(out, param);
								return 1;
							}
							executor.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), se,
									response.restError);
							return 2;
						}
						executor.printError(err, cmd.getObj(), cmd.getCommand().name().toLowerCase(), se,
								response.restError);
						return 1;
					}
					return requestExecutor.outputResponse(cmd, cmdRule, params, listParams, response, resp, out, err);
				} else {
					// A null response from RequestExecutor is reported as "<command>: FATAL ERROR"
					// with exit code 1.
					executor.printError(err, cmd.getCommand().name().toLowerCase(), "FATAL ERROR");
					return 1;
				}
			} catch (Exception e) {
				executor.printError(err, e.getMessage());
				return 2;
			}
		}

		// Reached when no rule matches the command type, or when a disallowed option ruled out
		// every match.
		executor.printError(err,
				I18n.get("Cli.CliMainImpl.Executor.ActionNotSupported", 0, cmd.getCommand().name().toLowerCase()));
		return 2;
	}

	// Wildcard and loopback addresses count as local, as does any address bound to an interface of
	// this machine. A SocketException counts as remote.
	private static boolean isLocalAddress(InetAddress addr) {
		// Check if the address is a valid special local or loop back
		if (addr.isAnyLocalAddress() || addr.isLoopbackAddress())
			return true;

		// Check if the address is defined on any interface
		try {
			return NetworkInterface.getByInetAddress(addr) != null;
		} catch (SocketException e) {
			return false;
		}
	}

	// Blank or null values are returned unchanged. Others are form-encoded as UTF-8, so "/"
	// becomes "%2F" and a space becomes "+".
	private static String uriEncode(String s) {
		if (StringUtils.isNotBlank(s)) {
			try {
				s = URLEncoder.encode(s, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				s = s.replaceAll("/", "%2F");
			}
		}
		return s;
	}
}
