/*
 * Lists and downloads server files of type UPDATE, using the file handling in
 * AbstractServerFileParams. The file type is fixed whatever object name is passed in.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.param.AbstractServerFileParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileType;

import java.util.Collections;
import java.util.List;

public class UpdateParams extends AbstractServerFileParams<String> {

	/**
	 * Download takes localDirPath, localFilePath and overwrite and has response type NONE. List
	 * returns a ServerFileListDto that is shown through custom output.
	 */
	public UpdateParams() {
		super(String.class, null,
			CommandRule.builder()
				.setCommandType(CliCommandType.DOWNLOAD)
				.setPath("")
				.setObjectClass(ServerFileFilter.class)
				.setParsedParams("localDirPath", "localFilePath", "overwrite")
				.setResponseClass(String.class)
				.setResponseType(CliCommandResponse.NONE)
				.build(),
			CommandRule.builder()
				.setCommandType(CliCommandType.LIST)
				.setPath("list")
				.setObjectClass(ServerFileFilter.class)
				.setResponseClass(ServerFileListDto.class)
				.setResponseType(CliCommandResponse.CUSTOM)
				.build());
	}

	@Override
	public String getObject() {
		return "update";
	}

	@Override
	protected ServerFileType getServerFileType(String object) {
		// The object argument is ignored; the answer is always UPDATE.
		return ServerFileType.UPDATE;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[]{"update"};
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// No table columns are defined, since list output is custom.
		return Collections.emptyList();
	}

}
