/*
 * Splits the CLI arguments at the first word that is not an option or an option's value.
 * Everything before that word is parsed into the shared BaseParams through CliParser. Everything
 * from that word on is passed through untouched. The result holds the base options, rendered back
 * to command-line form by BaseParams, followed by the command and its arguments.
 */
package de.dorrora.sesam.cli.core.utils;

import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDtoV2;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CliParamsParserClient {

	public static CliParamsDtoV2 buildParams(BaseParams baseParams, String... args) throws IllegalParameterException {
		assert (baseParams != null);
		Integer commandPos = null;
		CliCommandType command = null;
		// Every token that starts with '-' is taken to have one value, so for "-u admin X" the
		// scan skips index 1 and tests "X" at index 2 as the command.
		for (int i=0; i<args.length; i++) {
			if (args[i].startsWith("-")) {
				// skip the option and its value
				i++;
				continue;
			} else {
				for (CliCommandType c : CliCommandType.values()) {
					if (args[i].equalsIgnoreCase(c.name())) {
						commandPos = i;
						command = c;
						break;
					}
				}
				// The first non-option word must match a command name, ignoring case; otherwise
				// parsing fails here instead of treating that word as a base option.
				if (command == null) {
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "command", args[i]);
				} else {
					break;
				}
			}
		}
		// This is checked on the whole joined line, so "-f json" anywhere, even after the command,
		// switches the format; only a single space between the two is matched.
		if (Strings.CI.contains(StringUtils.join(args, " "), "-f json")) {
			baseParams.setFormat("json");
		}
		// With no command, every argument is treated as a base option and postCommand is empty.
		if (commandPos == null) {
			commandPos = args.length;
		}
		List<String> unfiltered = Arrays.asList(args);
		List<String> baseParamsList = unfiltered.subList(0, commandPos);
		List<String> postCommand = unfiltered.subList(commandPos, unfiltered.size());
		CliParser parser = new CliParser(baseParamsList.toArray(new String[0]), baseParams);
		parser.parse();
		String[] basicParam = baseParams.convertToCommandLine();
		CliParamsDtoV2 result = new CliParamsDtoV2();
		ArrayList<String> argsList = Arrays.stream(basicParam).collect(Collectors.toCollection(ArrayList::new));
		argsList.addAll(postCommand);
		result.setArgs(argsList);
		return result;
	}
}
