/*
 * Builds the RENDER request for the v2/renderer endpoint. postProcessObject turns the JSON text
 * held in the DTO's params string into a map on the same RendererDto. It reports malformed JSON as
 * an invalid -p argument. Any other command throws, and printObject returns false.
 */
package de.dorrora.sesam.cli.param.v2;

import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.restapi.v2.renderer.RendererDto;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RenderParams extends GenericParams<RendererDto> {

    public RenderParams() {
        // A single rule: RENDER posts a RendererDto to render and returns the answer as a String,
        // with no extra parameter names.
        super(RendererDto.class, null,
                new CommandRule(CliCommandType.RENDER, "render", RendererDto.class, CommandRuleResponse.TOSTRING, String.class, new String[0]));
    }

    /** {@inheritDoc} */
    @Override
    public String getObject() {
        return "render";
    }

    /** {@inheritDoc} */
    @Override
    public String getRestName() {
        return "v2/renderer";
    }

    /** {@inheritDoc} */
    @Override
    public Object postProcessObject(Object postObject, CliParams cmd) throws CliParameterMissingException, CliInvalidParameterException {
        switch (cmd.getCommand()) {
        case RENDER:
            RendererDto dto = (RendererDto) postObject;
            String paramStr = dto.getParamsStr();
            // A blank params string leaves the map unset. {"x":1} becomes a map with x mapped to
            // 1.
            if (StringUtils.isNotBlank(paramStr)) {
                try {
                    dto.setParams(JsonUtil.read(paramStr, Map.class));
                } catch (IOException e) {
                    // Turns a JSON parse error into a CLI error that names -p, the given text and
                    // the parser's message.
                    throw new CliInvalidParameterException("-p", paramStr, " is invalid.\n" + e.getMessage());
                }
            }
            return postObject;
        default:
            // Only RENDER is registered, so any other command reaching here is rejected with a
            // RuntimeException.
            throw new RuntimeException("Unknown command: " + cmd.getCommand());
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean printObject(de.dorrora.sesam.cli.type.CliCommandType type) {
        // Returns false whatever the command type.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public String exportSqlStatement() {
        return null;
    }
}
