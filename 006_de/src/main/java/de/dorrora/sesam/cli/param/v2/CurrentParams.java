/*
 * Describes the current server file for the command line, with a download rule that takes a byte
 * range, local target paths and overwrite, and a show rule ("view") that takes only the byte
 * range; neither rule accepts day filters.
 */
package de.dorrora.sesam.cli.param.v2;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.cli.param.AbstractServerFileParams;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileType;

public class CurrentParams extends AbstractServerFileParams<String> {

	public CurrentParams() {
		super(String.class,
			null,
			new CommandRule(CliCommandType.DOWNLOAD, "", ServerFileFilter.class,
				new String[] { "offset", "length", "localDirPath", "localFilePath", "overwrite" },
				CommandRuleResponse.NONE, String.class, new String[0]),
			new CommandRule(CliCommandType.SHOW, "view", ServerFileFilter.class,
				new String[] { "offset", "length" },
				CommandRuleResponse.TOSTRING, String.class, new String[0]));
	}

	@Override
	public String getObject() {
		return "current";
	}

	@Override
	protected ServerFileType getServerFileType(String object) {
		return ServerFileType.CURRENT;
	}
}
