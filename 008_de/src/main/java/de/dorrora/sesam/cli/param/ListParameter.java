/*
 * Holds the list output options (-d, -F, -C, -s, -t) for JCommander to fill; format defaults to
 * HEADER, so CliParams.useCustomRule builds an export only when -F is EXPORT.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.OutputFormat;

import java.io.PrintStream;

public class ListParameter {
	@Parameter(names = "-d")
	public String delimiter;
	@Parameter(names = "-F")
	public OutputFormat format = OutputFormat.HEADER;
	@Parameter(names = "-C")
	public String columns;
	@Parameter(names = "-s")
	public String sort;
	@Parameter(names = "-t")
	public String template;

	public static void printHelp(PrintStream out) {
		out.println(I18n.get("Cli.ListParameter.Help.ListOptions"));
	}
}
