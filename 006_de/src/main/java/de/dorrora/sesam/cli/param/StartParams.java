/*
 * Describes the start command for usage and help only: it registers one help rule with no default
 * arguments, reports the start syntax and exports no SQL.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.dto.StartParamDto;

/**
 * Fake Start command for usage and help<br>
 *
 */
public class StartParams extends GenericParams<StartParamDto> {

    public StartParams() {
        // The null second argument passes no value to the superclass; HELP is answered by the
        // DTO's string form.
        super(StartParamDto.class, null,
                new CommandRule(CliCommandType.HELP, null, StartParamDto.class, CommandRuleResponse.TOSTRING, String[].class, new String[] {}));
    }

    @Override
    public String getObject() {
        return "start <task|restore|migration|command>";
    }

    @Override
    public boolean printObject(de.dorrora.sesam.cli.type.CliCommandType type) {
        // no general help from superclass
        return false;
    }

    @Override
    public String exportSqlStatement() {
        // Callers get null, as this command has no SQL form.
        return null;
    }
}
