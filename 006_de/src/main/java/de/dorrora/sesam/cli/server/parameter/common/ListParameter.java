/*
 * Holds JCommander options for list output: a delimiter, an output format defaulting to HEADER,
 * columns, sort, a template and an execAllServers flag set by -a or --all. A static helper appends
 * the localized help text.
 */
package de.dorrora.sesam.cli.server.parameter.common;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.OutputFormat;

import lombok.Getter;

public class ListParameter {
	@Parameter(names = {"-d"})
	@Getter
	public String delimiter;

	@Parameter(names = {"-F"})
	@Getter
	public OutputFormat format = OutputFormat.HEADER;

	@Parameter(names = "-C")
	@Getter
	public String columns;

	@Parameter(names = "-s")
	@Getter
	public String sort;

	@Parameter(names = "-t")
	@Getter
	public String template;

	@Parameter(names={"-a", "--all"})
	@Getter
	public boolean execAllServers;


	public static void printHelp(StringBuilder out) {
		out.append(I18n.get("Cli.ListParameter.Help.ListOptions"));
	}
}
