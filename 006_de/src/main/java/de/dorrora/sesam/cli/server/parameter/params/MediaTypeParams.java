/*
 * Sets up the CLI object "mediatype" as a list-only command: its one rule sends a LIST request to
 * path getAll under the REST name mediaTypes, with no parameters, and expects model objects back.
 * Each model is printed as a single column.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;

import java.util.ArrayList;
import java.util.List;

public class MediaTypeParams extends GenericParams<MediaTypes> {

    public MediaTypeParams() {
        super(MediaTypes.class, null, CommandRule.builder()
                .setCommandType(CliCommandType.LIST)
                .setPath("getAll")
                .setParamType(CliParamType.NONE)
                .setResponseType(CliCommandResponse.MODELS)
                .build());
    }

    /**
     * Returns null, so this type supplies no filter object.
     */
    public AbstractFilter getFilter() {
        return null;
    }

    @Override
    public String getObjectName() {
        return "mediatype";
    }

    @Override
    public String getRestName(CliCommandType cmdType, String path) {
        assert (cmdType != null);
        // The REST name is the same for every command type and path; the assert checks cmdType
        // only when assertions are enabled.
        return "mediaTypes";
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputFields = new ArrayList<>();
        // The one column reads the name field and is also mapped by the names media_type and
        // mediaType, under the header Media Type.
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("media_type", "mediaType").setDefaultHeader("Media Type").build());
        return outputFields;
    }

    @Override
    public String exportSqlStatement() {
        // The export takes every column of every row in media_types, with no placeholder.
        return "select * from media_types";
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] {"mediatype"};
    }

}
