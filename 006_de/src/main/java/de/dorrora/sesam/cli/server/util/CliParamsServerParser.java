/*
 * Splits a raw argument array into the command, object, ID, option lists and base parameters that
 * make up a CliParamsDto. buildParams first finds the command word and remaps several commands to
 * a generic command plus a fixed object. It then collects the options around the object and
 * applies command-specific defaults. Arguments before the command word are parsed by CliParser
 * into the caller's BaseParams, whose port is replaced by the static PORT unless parsing changed
 * it. Invalid input is handed to the executor client's throwError.
 */
package de.dorrora.sesam.cli.server.util;

import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.cli.core.utils.CliParser;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.model.cli.BaseParamsDto;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CliParamsServerParser {

	/**
	 * Port sent in the result when the base arguments leave the port unchanged; it is read once at
	 * class load from the SERVER section of the ini, or from a system property when the
	 * unitTestMode system property is "true".
	 */
	private static int PORT;

	static {
		if (!Boolean.getBoolean("unitTestMode")) {
			SesamIni ini = SesamIni.getInstance();
			PORT = Integer.parseInt(ini.get("SERVER", "gv_port_rmi"));
		} else {
			PORT = Integer.parseInt(HostUtils.getProperty("sep.sesam.cli.port"));
		}
	}

	public static CliParamsDto buildParams(final BaseParams baseParams, String[] args, CliRequestExecutorClient executorClient) throws ServiceException {
		CliCommandType command = null;
		String obj = null;
		String idParam = null;
		boolean vSphere = false;
		List<String> preCommand = new ArrayList<>();
		List<String> postCommand = new ArrayList<>();
		Integer commandPos = null;
		Integer commandSecondPos = null;

		// Only the first word that is neither an option nor an option's value is tested, and the
		// break below ends the loop whether or not it names a command; for "-u admin backup" the
		// word tested is "backup".
		for (int i = 0; i < args.length; i++) {
			// skip an option together with its value
			if (args[i].startsWith("-")) {
				i++;
				continue;
			}

			for (CliCommandType c : CliCommandType.values()) {

				if (args[i].equalsIgnoreCase(c.name())) {
					commandPos = i;
					command = c;
					break;
				}
			}

			// A first free word that is no command is an error, while arguments made only of
			// options leave command null.
			if (command == null) {
				if (Strings.CI.contains(StringUtils.join(Arrays.copyOfRange(args, 0, i), " "), "-f json")) {
					// The format is set on baseParams before throwError, so it is already in place
					// when the error is issued.
					baseParams.setFormat("json");
				}
				ServiceException se = new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, args[i]);
				executorClient.throwError(se.getMessage());
			}
			break;
		}

		//resolve CliCommandType (for "backup" and "restore" command there is a special command obj)
		if (command != null) {
			// Example: "backup mytask" becomes command START with obj "taskevents"; the trailing
			// loop later takes "mytask" as the ID.
			switch (command) {
			case BACKUP:
				obj = "taskevents";
				command = CliCommandType.START;
				break;
			case RESTORE:
				obj = "restoreevents";
				break;
			case SQL:
				obj = "sql";
				break;
			case RENDER:
				obj = "render";
				break;
			case REPORT:
				obj = "report";
				command = CliCommandType.START;
				break;
			case MIGRATE:
				obj = "migrate";
				break;
			case INIT:
				obj = "init";
				break;
			case REPLICATE:
				obj = "replication";
				command = CliCommandType.START;
				break;
			case RESETCBT:
				obj = "cbt";
				command = CliCommandType.RESET;
				break;
			case RESTART:
				obj = "restart";
				break;
			case HELP: {
				// For "help list client" the second word names a command, giving idParam "LIST"
				// and obj "client"; for "help client foo" it gives obj "client" and idParam "foo".
				String[] objIdparam = resolveObjectHelpCmd(commandPos, args);
				if (objIdparam != null) {
					idParam = objIdparam[0];
					obj = objIdparam[1];
				}
				break;
			}
			default:
				break;
			}
		}

		if (commandPos == null) {
			// Without a command every argument counts as a base parameter.
			commandPos = args.length;
		}
		// Everything before the command word is a global option, parsed into baseParams further
		// down.
		List<String> baseParamsList = new ArrayList<>(Arrays.asList(args).subList(0, commandPos));
		// after command has to be obj and id - expect to have obj and id otherwise have dependencies
		if (command == CliCommandType.DIR || command == CliCommandType.LIST || command == CliCommandType.GET) {
			// Options directly after the command, plus the first free word after them, are
			// gathered into preCommand, and a free word right after the command stops the scan
			// with nothing gathered. Example: "list -x a vsphere" yields preCommand ["-x","a"],
			// commandSecondPos 3, obj "vsphere" and vSphere true.
			for (int i = commandPos + 1; i < args.length; i++) {
				if ((args[i].startsWith("-")) || !preCommand.isEmpty()) {
					preCommand.add(args[i]);
					if (!args[i].startsWith("-")) {
						if (i + 1 < args.length && !args[i + 1].startsWith("-") && i < args.length - 1) {
							commandSecondPos = i + 1;
							if (args[commandSecondPos].equalsIgnoreCase("vsphere")) {
								vSphere = true;
							}

							if (args[i - 1].startsWith("-")) {
								obj = args[i + 1];
								break;
							}

							obj = args[i];
							idParam = args[i + 1];
							break;
						}
					}
				} else {
					break;
				}
			}
		}

		if (commandSecondPos == null) {
			// Without a second position the gathered options are dropped and the trailing loop
			// rescans them from just after the command.
			preCommand.clear();
		}

		// Example: "list client myhost -x 1" gives obj "client", idParam "myhost" and postCommand
		// ["-x","1"]; an option takes the next word as its value unless that word also starts with
		// "-".
		int start = commandSecondPos != null ? commandSecondPos + 1 : commandPos + 1;
		for (int i = start; i < args.length; i++) {
			if (args[i].startsWith("-")) {
				postCommand.add(args[i]);
				if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
					postCommand.add(args[i + 1]);
					i++;
				}
			} else {
				// obj not set
				if (obj == null) {
					obj = args[i];
				}
				// command "report license"
				else if (CliCommandType.START.equals(command) && Strings.CS.equals(obj, "report")
						&& Strings.CS.equals(args[i], "license")) {
					// "report" was remapped to START with obj "report", so a following "license"
					// turns it back into REPORT with obj "license".
					obj = args[i];
					command = CliCommandType.REPORT;
				}
				// command "restart migrationresult"
				else if (CliCommandType.RESTART.equals(command) && Strings.CS.equals(obj, "restart") && Strings.CS.equalsAny(args[i], "migrationresult")) {
					obj = args[i];
				}
				// not ID set
				else if (idParam == null) {
					// command "restore" has 2 ids: <uuid_restore> restore <uuid_taskevent>
					if (CliCommandType.RESTORE.equals(command) && Strings.CS.equals(obj, "restoreevents") && Strings.CS.equals("restore", args[i])) {
						// For a restore the ID is the word that follows the literal "restore".
						idParam = args[i + 1];
					}
					// command "rename" has 2 ids also
					else if (CliCommandType.RENAME.equals(command)) {
						if (i + 1 >= args.length) {
							ServiceException se = new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "<argument>");
							executorClient.throwError(se.getMessage());
						} else {
							// Rename joins its two words, so "old new" becomes "old::new"; the
							// second word is then skipped because idParam is set.
							idParam = args[i] + "::" + args[i + 1];
						}
					} else {
						idParam = args[i];
					}
				}
			}
		}

		// An ID written as "none", in any case, counts as no ID.
		if ("NONE".equalsIgnoreCase(idParam)) {
			idParam = null;
		}
		//if default id command "help" of "replicate"
		if (CliCommandType.HELP.equals(command) && Strings.CI.equals("replicate", obj)) {
			// With only "help replicate" the helper returns null, so obj is the raw word; it is
			// mapped to the object and START ID that the remapped replicate command uses.
			obj = "replication";
			idParam = CliCommandType.START.toString();
		}
		//if default id command "help" of "resetcbt"
		if (CliCommandType.HELP.equals(command) && Strings.CI.equals("resetcbt", obj)) {
			obj = "cbt";
			idParam = CliCommandType.RESET.toString();
		}
		// "list client myhost" becomes GET, but the log object stays LIST even with an ID.
		if (CliCommandType.LIST.equals(command) && StringUtils.isNotBlank(idParam)) {
			if (!"log".equalsIgnoreCase(obj)) {
				command = CliCommandType.GET;
			}
		} else if (CliCommandType.SHOW.equals(command) && StringUtils.isBlank(idParam)) {
			if ("report".equals(obj)) {
				idParam = obj;
			}
		} else if (CliCommandType.DIR.equals(command) && !"saveset".equalsIgnoreCase(obj)) {
			// A dir command needs a target; "dir myhost" ends up with obj "client" and idParam
			// "myhost".
			if (StringUtils.isBlank(obj)) {
				if (Strings.CI.contains(StringUtils.join(Arrays.copyOfRange(args, 0, commandPos), " "), "-f json")) {
					baseParams.setFormat("json");
				}
				ServiceException se = new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "<argument>");
				executorClient.throwError(se.getMessage());
			}

			if (Strings.CI.equals(obj, "vsphere")) {
				vSphere = true;
			}

			if (idParam == null) {
				idParam = obj;
				obj = "client";
			}
		}

		// The port is read before parsing so that a port set among the base arguments can be told
		// apart from the default.
		int defaultPort = baseParams.getPort();
		CliParser parser = new CliParser(baseParamsList.toArray(new String[0]), baseParams);
		parser.parse();

		CliParamsDto result = new CliParamsDto();
		result.setCommand(command);
		result.setPreCommand(preCommand);
		result.setPostCommand(postCommand);
		result.setObj(obj);
		result.setIdparam(idParam);
		result.setVSphere(vSphere);

		int parsedPort = baseParams.getPort();

		try {
			BaseParamsDto baseParamsDto = new BaseParamsDto();
			// Copies each property that is readable on baseParams and writable on the DTO.
			PropertyUtils.copyProperties(baseParamsDto, baseParams);

			// The parsed port is used only when it differs from the pre-parse value outside unit
			// test mode; otherwise the static PORT is sent.
			if (defaultPort != parsedPort && !Boolean.getBoolean("unitTestMode")) {
				baseParamsDto.setPort(parsedPort);
			} else {
				baseParamsDto.setPort(PORT);
			}

			result.setBaseParams(baseParamsDto);
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			executorClient.throwError(e.getMessage());
		}
		return result;
	}

	/**
	 * Returns {idParam, obj} when at least two words follow "help", otherwise null. The copy
	 * starts at the help word, so array[1] and array[2] are the two words after it, and global
	 * options before "help" can make the copy shorter than three even though args passed the first
	 * check.
	 */
	private static String[] resolveObjectHelpCmd(Integer commandPos, String... args) {
		String[] result = new String[2];

		//command "help obj ID" with specified length
		if (args.length >= 3) {
			String[] array = Arrays.copyOfRange(args, commandPos, args.length);

			if (array.length < 3) {
				return null;
			}

			Optional<CliCommandType> foundCommand = Stream.of(CliCommandType.values()).filter(x -> x.name().equalsIgnoreCase(array[1])).findFirst();
			if (foundCommand.isPresent()) {
				result[0] = foundCommand.get().name();
				result[1] = array[2];
				return result;
			} else {
				result[0] = array[2];
				result[1] = array[1];
				return result;
			}

		}

		return null;
	}

}
