/*
 * Makes the services server file available through two commands, download and show, both using a
 * ServerFileFilter and handled by AbstractServerFileParams. The file type is always SERVICES. No
 * output columns are defined, because replies are strings rather than models.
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

public class ServicesParams extends AbstractServerFileParams<String> {

	public ServicesParams() {
		super(String.class, null, 
				CommandRule.builder()
					.setCommandType(CliCommandType.DOWNLOAD)
					.setPath("")
					.setObjectClass(ServerFileFilter.class)
					.setParsedParams("offset", "length", "localDirPath", "localFilePath", "overwrite")
					.setResponseType(CliCommandResponse.NONE)
					.setResponseClass(String.class)
					.build(), 
				CommandRule.builder()
					.setCommandType(CliCommandType.SHOW)
					.setPath("view")
					.setObjectClass(ServerFileFilter.class)
					.setParsedParams("offset", "length") 
					.setResponseType(CliCommandResponse.TOSTRING)
					.setResponseClass(String.class)
					.build() 
				);
	}

	@Override
	public String getObject() {
		return "services";
	}

	@Override
	protected ServerFileType getServerFileType(String object) {
		return ServerFileType.SERVICES;
	}


	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "services" };
	}
	
	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}
}
