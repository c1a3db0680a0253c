/*
 * Registers operating-system objects with the command line for read-only use: single lookup by
 * primary key and an unfiltered list.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;

import java.io.PrintStream;

public class OperSystemParams extends GenericParams<OperSystems> {

   public OperSystemParams() {
       // No filter class is passed and LIST sends no parameter, so listing always returns the full
       // set.
       super(OperSystems.class,
             null,
             new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
             new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS));
  }

    public BaseFilter getFilter() {
        return null;
    }

    @Override
    public String getObject() {
        // The object name "operSystem" differs from the REST name "operSystems" returned below,
        // and the sample uses the short form "os".
        return "operSystem";
    }

    @Override
    public String[] getSample() {
        return new String[] {
        		"list os"
        };
    }

    @Override
    public String getRestName() {
        return "operSystems";
    }

    @Override
    public void commandDescription(CliCommandType type, PrintStream out) {
        switch (type) {
            case GET:
                out.println("   Get an oper system");
                break;
            default:
                break;
        }
    }

    @Override
    public String getAdditionalInfo() {
        return null;
    }

    @Override
    public String exportSqlStatement() {
        // The export query matches the os column against the {#name} placeholder rather than an
        // id.
        return "select * from oper_systems where os = {#name}";
    }
}
