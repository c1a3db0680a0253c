/*
 * Sets up the "current" server-file object with two rules. Download posts a ServerFileFilter to
 * the base path with no response model, and show posts one to "view" and prints the string
 * response. Each rule lists which options its help shows. The file type is fixed to CURRENT
 * whatever the argument, and no output columns are defined.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.parameter.common.AbstractServerFileParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CurrentParams extends AbstractServerFileParams<String> {

	public CurrentParams() {
		super(String.class, null,
				CommandRule.builder().setCommandType(CliCommandType.DOWNLOAD).setPath("").setObjectClass(ServerFileFilter.class).
					setResponseType(CliCommandResponse.NONE).setResponseClass(String.class).
					setPrintHelpOptions(Arrays.asList("offset", "length", "localDirPath", "localFilePath", "overwrite", "name")).build(),
				CommandRule.builder().setCommandType(CliCommandType.SHOW).setPath("view").setObjectClass(ServerFileFilter.class).
					setResponseType(CliCommandResponse.TOSTRING).setResponseClass(String.class).
					setPrintHelpOptions(Arrays.asList("offset", "length", "name")).build());
	}

	@Override
	public String getObjectName() {
		return "current";
	}

	@Override
	protected ServerFileType getServerFileType(final String object) {
		// The object argument is ignored, so every request targets the CURRENT file type.
		return ServerFileType.CURRENT;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"current"};
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// There are no columns because responses are strings, printed directly or downloaded.
		return Collections.emptyList();
	}
}
