/*
 * Defines the CLI render command, which posts a RendererDto to the "render" path of the
 * v2/renderer endpoint and returns the response as plain text. Before the object is sent,
 * postProcessObject turns the raw params string into a map on the same DTO. The command has no
 * output columns and no export statement.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RenderParams extends GenericParams<RendererDto> {

	public RenderParams() {
		super(RendererDto.class, null,
				CommandRule.builder().setCommandType(CliCommandType.RENDER)
					.setPath("render").setObjectClass(RendererDto.class)
					.setResponseClass(String.class).setResponseType(CliCommandResponse.TOSTRING).build()
				);
	}

	@Override
	public String getObjectName() {
		return "render";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		return "v2/renderer";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "render"};
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		// The constructor registers only the RENDER rule, so any other command type ends in a
		// RuntimeException.
		if (cmd.getCommand() == CliCommandType.RENDER) {
			RendererDto dto = (RendererDto)postObject;
			String paramStr = dto.getParamsStr();
			// A null or blank params string leaves the DTO's params unchanged.
			if(StringUtils.isNotBlank(paramStr)) {
				try {
					// For example, a params string of {"a":1} becomes a map holding key "a".
					dto.setParams(JsonUtil.read(paramStr, Map.class));
				}catch(IOException e) {
					// A parse failure is reported as an invalid "-p" value, and the parser's
					// message is appended.
					throw new CliInvalidParameterException("-p", paramStr, " is invalid.\n"+e.getMessage());
				}
			}
			// The DTO passed in is updated in place and returned.
			return postObject;
		}
		throw new RuntimeException("Unknown command: " + cmd.getCommand());
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}
}
