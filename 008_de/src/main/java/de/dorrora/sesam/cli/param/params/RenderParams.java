/*
 * Defines the command-line object "render" with a single rule. The RENDER command posts a
 * RendererDto to the "render" path under "v2/renderer" and expects a String back, printed as plain
 * text. Before sending, postProcessObject turns the -p JSON text into the DTO's parameter map. The
 * object itself is never printed, and no table columns or export query are defined.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RenderParams extends GenericParams<RendererDto> {

	public RenderParams() {
		super(RendererDto.class, null,
				CommandRule.builder()
				.setCommandType(CliCommandType.RENDER)
				.setPath("render")
				.setObjectClass(RendererDto.class)
				.setResponseClass(String.class)
				.setResponseType(CliCommandResponse.TOSTRING)
				.build()
			);
	}

	@Override
	public String getObject() {
		return "render";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "v2/renderer";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd,
			JsonHttpRequest request) throws Exception {
		// Only RENDER is expected. Any other command type reaching this hook fails at once with a
		// RuntimeException.
		switch (cmd.getCommand()) {
			case RENDER: {
				RendererDto dto = (RendererDto) postObject;
				String paramStr = dto.getParamsStr();
				// A blank -p leaves the params untouched.
				if (StringUtils.isNotBlank(paramStr)) {
					try {
						dto.setParams(JsonUtil.read(paramStr, Map.class));
					} catch (IOException e) {
						// A parse failure is reported against option "-p" together with the
						// offending text and the parser message, so the user sees which input was
						// rejected.
						throw new CliInvalidParameterException("-p", paramStr, " is invalid.\n" + e.getMessage());
					}
				}
				return postObject;
			}
		default:
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}
	}

	@Override
	public boolean printObject(CliCommandType type) {
		// Returning false for every command type turns off printing of the object.
		return false;
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "render" };
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}
}
