/*
 * Exposes loader inventory as a CLI object with a single START command under the REST name
 * "loaderInventory". postProcessObject copies the loader number from the id parameter into the
 * posted LoaderInventoryDto. The reply is declared as String and printed through String.valueOf.
 * No output columns or export statement are defined.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;

import java.util.Collections;
import java.util.List;

public class LoaderInventoryParams extends GenericParams<LoaderInventoryDto> {

    public LoaderInventoryParams() {
        super(LoaderInventoryDto.class, null,
                CommandRule.builder()
                        .setCommandType(CliCommandType.START)
                        .setPath("start")
                        .setParamType(CliParamType.POST_OBJECT)
                        .setResponseClass(String.class)
                        .setResponseType(CliCommandResponse.TOSTRING)
                        .build()
        );
    }

    @Override
    public String getObject() {
        return "inventory";
    }

    @Override
    public String getRestName(CliCommandType cmdType) {
        assert cmdType != null;
        return "loaderInventory";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
        LoaderInventoryDto obj = (LoaderInventoryDto) postObject;

        switch (cmd.getCommand()) {
            case START:
                // Long.parseLong throws NumberFormatException for a missing or non-numeric id: "2"
                // works, but "lib2" fails.
                obj.setLoader(Long.parseLong(cmd.getIdparam()));
                break;
            default:
                break;
        }
        return postObject;
    }

    @Override
    protected List<CliOutputColumn> getOutputFields() {
        return Collections.emptyList();
    }

    @Override
    public String exportSqlStatement() {
        return null;
    }

    @Override
    public String getOutput(Object obj, CommandRule cmdRule) {
        // A null reply is printed as the text "null".
        return String.valueOf(obj);
    }

    @Override
    public String postProcessId(CliParams cmd, String idparam) {
        // The id is passed on unchanged, and postProcessObject does the numeric parsing.
        return idparam;
    }

    @Override
    public String[] getHandledObjectNames() {
        // Both names map to this class.
        return new String[]{"inventory", "loaderinventory"};
    }

}
