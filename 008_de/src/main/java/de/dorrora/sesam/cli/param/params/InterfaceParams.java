/*
 * Describes interface objects to the generic command-line machinery with four commands, GET, LIST,
 * ADD and REMOVE, and no MODIFY rule. An interface is keyed by its name rather than a numeric id.
 * ADD copies the command's id argument into the name, and the export query matches on i_name.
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
import de.dorrora.sesam.model.Interfaces;

import java.util.ArrayList;
import java.util.List;

public class InterfaceParams extends GenericParams<Interfaces> {


  public InterfaceParams() {
    super(Interfaces.class, null, CommandRule.builder()
        .setCommandType(CliCommandType.GET)
        .setParamType(CliParamType.PK)
        .setResponseType(CliCommandResponse.MODEL)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.LIST)
        .setParamType(CliParamType.NONE)
        .setResponseType(CliCommandResponse.MODELS)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.ADD)
        .setParamType(CliParamType.POST_OBJECT)
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.REMOVE)
        .setPath("remove")
        .setParamType(CliParamType.PK)
        .setResponseType(CliCommandResponse.OK)
        .build()
        );
  }

  @Override
  public String getObject() {
    return "interface";
  }

  @Override
  public String getRestName(CliCommandType cmdType) {
    assert(cmdType != null);
    // The REST resource name equals the object name, "interface", for every command.
    return "interface";
  }

  @Override
  public Object postProcessObject(Object postObject,
      CliParams cmd,
      JsonHttpRequest request) {
    // The cast runs for every command, before the switch, so postObject must be an Interfaces or
    // null whatever the command is.
    final Interfaces obj = (Interfaces)postObject;
    switch(cmd.getCommand()) {
    case ADD :
      // For ADD the id argument becomes the name unparsed: "eth0" is posted as an interface named
      // "eth0".
      obj.setName(((CliParams)cmd).getIdparam());
      break;
    default:
    }
    return postObject;
  }

  @Override
  protected List<CliOutputColumn> getOutputFields() {
    List<CliOutputColumn> outputFields = new ArrayList<>();
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("name")
        .setDefaultHeader("Name")
        .build());
    // Shows the value at "client.id" under the header "Client", mapped by the name "client".
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("client.id")
        .setMappedByNames("client")
        .setDefaultHeader("Client")
        .build());
    return outputFields;
  }

  @Override
  public String exportSqlStatement() {
    // Matches on {#name} rather than {#id}, in line with postProcessObject treating the id
    // argument as the name.
    return "select * from interfaces where i_name = {#name}";
  }


  @Override
  public String[] getHandledObjectNames() {
    return new String[] {"interface"};
  }

}
