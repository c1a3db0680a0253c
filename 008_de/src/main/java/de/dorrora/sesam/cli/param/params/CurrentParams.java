/*
 * Offers the server's current file to the CLI as the "current" object, with two rules on top of
 * AbstractServerFileParams. DOWNLOAD uses the empty path, accepts offset, length and local target
 * options, and prints nothing. SHOW reads "view" with offset and length and prints the response as
 * text.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.param.AbstractServerFileParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileType;

import java.util.Collections;
import java.util.List;

public class CurrentParams extends AbstractServerFileParams<String> {

	public CurrentParams() {
		super(String.class, null,
				CommandRule.builder().setCommandType(CliCommandType.DOWNLOAD)
						.setPath("").setObjectClass(ServerFileFilter.class)
						.setParsedParams("offset", "length", "localDirPath",
								"localFilePath", "overwrite")
						.setResponseType(CliCommandResponse.NONE)
						.setResponseClass(String.class).build(),
				CommandRule.builder().setCommandType(CliCommandType.SHOW)
						.setPath("view").setObjectClass(ServerFileFilter.class)
						.setParsedParams("offset", "length")
						.setResponseType(CliCommandResponse.TOSTRING)
						.setResponseClass(String.class).build());
	}

	@Override
	public String getObject() {
		return "current";
	}

	@Override
	protected ServerFileType getServerFileType(String object) {
		// The object argument is ignored; every request targets ServerFileType.CURRENT.
		return ServerFileType.CURRENT;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "current" };
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// No table columns are defined, since neither rule returns models to print.
		return Collections.emptyList();
	}
}
