/*
 * Binds the CLI object name "update" to server files of type UPDATE. It hands a download rule and
 * a "list" rule to the shared server-file parameter base class.
 */
package de.dorrora.sesam.cli.param.v2;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.cli.param.AbstractServerFileParams;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileType;

public class UpdateParams extends AbstractServerFileParams<String> {

    public UpdateParams() {
        // The download rule has an empty name, response mode NONE and the extra parameters
        // localDirPath, localFilePath and overwrite. The list rule uses mode CUSTOM with
        // ServerFileListDto; both rules filter with ServerFileFilter.
        super(
                String.class,
                null,
                new CommandRule(CliCommandType.DOWNLOAD, "", ServerFileFilter.class, new String[] {"localDirPath", "localFilePath", "overwrite"}, CommandRuleResponse.NONE, String.class),
                new CommandRule(CliCommandType.LIST, "list", ServerFileFilter.class, CommandRuleResponse.CUSTOM, ServerFileListDto.class));

    }

    @Override
    public String getObject() {
        return "update";
    }

    @Override
    protected ServerFileType getServerFileType(String object) {
        // The argument is ignored, so every object string maps to UPDATE.
        return ServerFileType.UPDATE;
    }
}
