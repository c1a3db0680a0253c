/*
 * Serves the "log" and "path" CLI objects as server files on top of AbstractServerFileParams.
 * Three rules (DOWNLOAD, SHOW, LIST) each parse their options into a ServerFileFilter. The object
 * name picks the file type, and isSubtypeHiddenFor widens the superclass's set of hidden subtypes.
 * checkFilterIsValid adds a name requirement for some log subtypes after the superclass checks
 * pass.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.param.AbstractServerFileParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LogParams extends AbstractServerFileParams<String> {

    public LogParams() {
        // DOWNLOAD uses an empty path, prints nothing, and is the only rule that accepts the local
        // target and the overwrite and force options. SHOW goes to "view" and prints the reply via
        // toString. LIST returns a ServerFileListDto handled as CUSTOM and is the only rule that
        // accepts listAll.
        super(String.class, null,
                CommandRule.builder()
                        .setCommandType(CliCommandType.DOWNLOAD)
                        .setPath("")
                        .setObjectClass(ServerFileFilter.class)
                        .setParsedParams("offset", "length", "selector", "localDirPath", "localFilePath", "fromDay", "toDay", "singleDay", "overwrite", "force")
                        .setResponseClass(String.class)
                        .setResponseType(CliCommandResponse.NONE)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.SHOW)
                        .setPath("view")
                        .setObjectClass(ServerFileFilter.class)
                        .setParsedParams("offset", "length", "selector", "fromDay", "toDay", "singleDay")
                        .setResponseClass(String.class)
                        .setResponseType(CliCommandResponse.TOSTRING)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.LIST)
                        .setPath("list")
                        .setObjectClass(ServerFileFilter.class)
                        .setParsedParams("fromDay", "toDay", "singleDay", "listAll")
                        .setResponseClass(ServerFileListDto.class)
                        .setResponseType(CliCommandResponse.CUSTOM)
                        .build()
        );
    }

    @Override
    public String getObject() {
        return "log";
    }

    @Override
    protected ServerFileType getServerFileType(String object) {
        // Case is ignored: "PATH" gives PATH, while "log", any other name or null gives LOG.
        return "path".equalsIgnoreCase(object) ? ServerFileType.PATH : ServerFileType.LOG;
    }

    @Override
    protected boolean isSubtypeHiddenFor(CliCommandType cmdType, ServerFileSubtype subtype) {
        assert cmdType != null;
        assert subtype != null;
        // The superclass decides first. If it does not hide the subtype, the pre/post backup,
        // pre/post restore and pre-taskgroup subtypes are hidden for every command, since cmdType
        // is not consulted here.
        boolean hidden = super.isSubtypeHiddenFor(cmdType, subtype);
        if (!hidden) {
            hidden = ServerFileSubtype.PRE_BACKUP.equals(subtype)
                    || ServerFileSubtype.POST_BACKUP.equals(subtype)
                    || ServerFileSubtype.PRE_RESTORE.equals(subtype)
                    || ServerFileSubtype.POST_RESTORE.equals(subtype)
                    || ServerFileSubtype.PRE_TASKGROUP.equals(subtype);
        }
        return hidden;
    }


    @Override
    protected void checkFilterIsValid(CliCommandType cmdType, ServerFileFilter filter) throws Exception {
        assert cmdType != null;
        assert filter != null;
        // Superclass checks run first, so their exceptions are thrown before this one.
        super.checkFilterIsValid(cmdType, filter);
        // Only LOG filters with subtype BACKUP, RESTORE, MEDIA or MIGRATION need a name. A null,
        // empty or whitespace-only name throws for option "n". PATH filters and other subtypes
        // pass.
        if (ServerFileType.LOG.equals(filter.getType()) && (ServerFileSubtype.BACKUP.equals(filter.getSubtype())
                || ServerFileSubtype.RESTORE.equals(filter.getSubtype())
                || ServerFileSubtype.MEDIA.equals(filter.getSubtype())
                || ServerFileSubtype.MIGRATION.equals(filter.getSubtype())) && StringUtils.isBlank(filter.getName())) {
            throw new CliParameterMissingException("n", "name or saveset ID");
        }
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[]{"log", "path"};
    }

    @Override
    protected List<CliOutputColumn> getOutputFields() {
        // No table columns are defined; the LIST rule declares a CUSTOM response type.
        return Collections.emptyList();
    }

}
