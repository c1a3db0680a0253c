/*
 * Defines the CLI "calendarsheet" object on top of the server-file base class. It supports
 * download and show for ServerFileType.CALENDAR, and both commands use ServerFileFilter as their
 * object class. normalizeTypeString maps "calendar" to this object name, and analyzeClass leaves
 * ServerFileFilter out of the parameter map. There are no output columns: download has no response
 * type, and show prints the response through toString.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.model.ParamInfo;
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
import java.util.Map;

public class CalendarSheetParams extends AbstractServerFileParams<String> {

    public CalendarSheetParams() {
        // No filter class is given. Download's help lists offsets, local target paths, a day range
        // and overwrite. Show's help lists the same options minus the local paths and overwrite.
        super(String.class, null,
                CommandRule.builder().setCommandType(CliCommandType.DOWNLOAD).setPath("").setObjectClass(ServerFileFilter.class).setResponseType(CliCommandResponse.NONE).setResponseClass(String.class).setPrintHelpOptions(Arrays.asList("offset", "length", "localDirPath", "localFilePath", "fromDay", "toDay", "singleDay", "overwrite")).build(),
                CommandRule.builder().setCommandType(CliCommandType.SHOW).setPath("view").setObjectClass(ServerFileFilter.class).setResponseType(CliCommandResponse.TOSTRING).setResponseClass(String.class).setPrintHelpOptions(Arrays.asList("offset", "length", "fromDay", "toDay", "singleDay")).build()
        );
    }

    @Override
    public String getObjectName() {
        return "calendarsheet";
    }

    @Override
    protected ServerFileType getServerFileType(String object) {
        // Ignores its argument and always reports the calendar file type.
        return ServerFileType.CALENDAR;
    }

    @Override
    public void analyzeClass(Class<?> baseClass, Map<GenericParams.ParamKey, ParamInfo> paramNameMap) {
        // The fields of ServerFileFilter are not added to paramNameMap. Every other class goes
        // through the superclass analysis.
        if(ServerFileFilter.class.equals(baseClass)){
            // ServerFileFilter is not analyzed here
            return;
        }
        super.analyzeClass(baseClass, paramNameMap);
    }

    @Override
    protected String normalizeTypeString(String type) {
        // For example, the type "calendar" becomes "calendarsheet". Any other type goes to the
        // superclass.
        if ("calendar".equals(type)) {
            return getObjectName();
        }
        return super.normalizeTypeString(type);
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] {
                "calendarsheet"
        };
    }

    @Override
    public List<CliOutputColumn> getOutputFields(){
        // Returns an empty list, so no table columns are defined.
        return Collections.emptyList();
    }
}
