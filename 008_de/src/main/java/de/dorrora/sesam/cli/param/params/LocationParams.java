/*
 * Configures the CLI for locations, which are found by numeric id or by name. Five command rules
 * are registered with LocationsFilter as the filter class, and getFilter hands out a fresh filter
 * of that class. Before sending, postProcessObject runs checkModel on every posted object except
 * for CHECK. For MODIFY it also resolves the id parameter into either the id or the name field.
 * getRestName diverts only CHECK to the v2 path.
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
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;

import java.util.ArrayList;
import java.util.List;

public class LocationParams extends GenericParams<Locations> {

    public LocationParams() {
        // GET posts the key to "getByName" and expects a list of models, not a single one. REMOVE
        // goes to "removeByNameOrId". No rule is listed for CHECK, although getRestName and
        // postProcessObject both treat it.
        super(Locations.class, LocationsFilter.class,
                CommandRule.builder().setCommandType(CliCommandType.GET).setPath("getByName").setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("removeByNameOrId").setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build()
        );
    }


    public AbstractFilter getFilter() {
        return new LocationsFilter();
    }

    @Override
    public String getObject() {
        return "location";
    }

    @Override
    public String getRestName(CliCommandType cmdType) {
        // CHECK.equals(null) is false, so a null command falls to the superclass.
        if (CliCommandType.CHECK.equals(cmdType)) {
            return "v2/locations";
        } else {
            return super.getRestName(cmdType);
        }
    }

    @Override
    protected List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("Id").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("parentId").setMappedByNames("parentId").setDefaultHeader("Parent Id").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("describe").setDefaultHeader("Describe").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("contact").setDefaultHeader("Contact").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("osCredentialId").setMappedByNames("os_credential_id").setDefaultHeader("OS Credentials ID").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setDefaultHeader("Note").build());
        return outputFields;
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
        // CHECK returns the object as is, without the cast or checkModel.
        if(CliCommandType.CHECK.equals(cmd.getCommand())){
            return postObject;
        } else {
            Locations obj = (Locations) postObject;
            // checkModel runs before the id or name from the command line is set.
            checkModel(obj);
            if (CliCommandType.MODIFY.equals(cmd.getCommand())) {
                // the id parameter is either the numeric id or the location name
                try {
                    // For example, "12" sets id 12, while "cellar" fails to parse and becomes the
                    // name. A null id parameter also throws NumberFormatException and sets a null
                    // name. A name made only of digits is taken as an id.
                    obj.setId(Long.valueOf(cmd.getIdparam()));
                } catch (NumberFormatException e) {
                    obj.setName(cmd.getIdparam());
                }
            }
        }
        return postObject;
    }

    @Override
    public String exportSqlStatement() {
        return "select * from locations where name = {#name}";
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[]{"location"};
    }

}
