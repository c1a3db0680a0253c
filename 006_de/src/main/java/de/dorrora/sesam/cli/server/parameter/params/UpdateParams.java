/*
 * Exposes server update files to the command line under the object name "update". A download rule
 * with an empty path and a list rule at "list" both send a ServerFileFilter. Download prints
 * nothing, and list returns a ServerFileListDto with custom output. The base class does the file
 * work; this subclass pins the file type to UPDATE.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.parameter.common.AbstractServerFileParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UpdateParams extends AbstractServerFileParams<String> {

	public UpdateParams() {
		// The download help shows only the local path, overwrite and name options.
		super(String.class, null,
				CommandRule.builder().setCommandType(CliCommandType.DOWNLOAD)
						.setPath("")
						.setObjectClass(ServerFileFilter.class)
						.setResponseClass(String.class).setResponseType(CliCommandResponse.NONE)
						.setPrintHelpOptions(Arrays.asList("localDirPath", "localFilePath", "overwrite", "name")).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("list")
				.setObjectClass(ServerFileFilter.class)
						.setResponseClass(ServerFileListDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build()
		);
	}

	@Override
	public String getObjectName() {
		return "update";
	}
	

	@Override
	protected ServerFileType getServerFileType(String object) {
		return ServerFileType.UPDATE;
	}
	
	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "update" };
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}
}
