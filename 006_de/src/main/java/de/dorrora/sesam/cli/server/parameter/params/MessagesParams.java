/*
 * Lets the CLI reach server message files through two rules that both take a ServerFileFilter and
 * return String. DOWNLOAD uses an empty path and returns nothing to print. SHOW uses path view and
 * prints the result as text. Both handled names, messages and services, resolve to the same
 * SERVICES server file type.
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

public class MessagesParams extends AbstractServerFileParams<String> {

    public MessagesParams() {
        // Download help lists offset, length, localDirPath, localFilePath and overwrite. View help
        // lists only offset and length, since it writes no local file.
        super(String.class, null, CommandRule.builder().setCommandType(CliCommandType.DOWNLOAD).setPath("").setObjectClass(ServerFileFilter.class).setResponseType(CliCommandResponse.NONE).setResponseClass(String.class).setPrintHelpOptions(Arrays.asList("offset", "length", "localDirPath", "localFilePath", "overwrite")).build(), CommandRule.builder().setCommandType(CliCommandType.SHOW).setPath("view").setObjectClass(ServerFileFilter.class).setResponseType(CliCommandResponse.TOSTRING).setResponseClass(String.class).setPrintHelpOptions(Arrays.asList("offset", "length")).build());
    }

    @Override
    public String getObjectName() {
        return "messages";
    }

    @Override
    protected ServerFileType getServerFileType(String object) {
        // The object argument is ignored, so "messages" and "services" both select SERVICES.
        return ServerFileType.SERVICES;
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] {"messages", "services"};
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        // No output columns are defined, because neither rule returns model objects to tabulate.
        return Collections.emptyList();
    }

}
