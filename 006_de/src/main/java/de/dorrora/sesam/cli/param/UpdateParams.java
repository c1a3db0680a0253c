/*
 * Maps the CLI object "update" onto the REST resource named server. Both SHOW and UPDATE call
 * update with a primary-key style argument. postProcessObject leaves the parsed object alone for
 * SHOW but replaces it with the jar file name for UPDATE.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;

import java.io.PrintStream;

public class UpdateParams extends GenericParams<ServerInfoDto> {
    private final String GUI_FILENAME = "sm_ui.jar";
    @Parameter(names = "-a")
    public String path;

    public UpdateParams() {
        super(ServerInfoDto.class, null, new CommandRule(CliCommandType.SHOW, "update", CommandRuleParameter.PK, CommandRuleResponse.OK),
                new CommandRule(CliCommandType.UPDATE, "update", CommandRuleParameter.PK, CommandRuleResponse.OK));
    }

    public AbstractFilter getFilter() {
        return new LocationsFilter();

    }

    @Override
    public String getObject() {
        return "update";
    }

    @Override
    public String[] getSample() {
        // The sample list holds one empty string rather than being empty.
        return new String[] { "" };
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd) {
        // For UPDATE the request argument becomes the fixed file name sm_ui.jar, whatever object
        // was parsed.
        if(cmd.getCommand() == CliCommandType.UPDATE) {
            postObject = GUI_FILENAME;
        }
        return postObject;
    }

    @Override
    public String getRestName() {
        return "server";
    }

    @Override
    public void commandDescription(CliCommandType type, PrintStream out) {
        // Only UPDATE has help text; every other type prints nothing.
        switch (type) {
            case UPDATE:
            out.println("-a   alternative path for Sesam 'jar' file");
                break;
        }

    }

    @Override
    public String getAdditionalInfo() {
        return null;
    }

    @Override
    public String exportSqlStatement() {
        return null;
    }
}
