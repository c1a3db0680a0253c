/*
 * Describes loader objects to the generic command-line machinery. The constructor lists the
 * supported commands, and the overrides give the object name "loader", the "hwLoaders" resource,
 * the table columns and the export query. Before a request goes out, postProcessObject adjusts the
 * body. For ADD and MODIFY it sets the HwLoaders id and resolves the client by name through a
 * second REST call. For LOAD, UNLOAD, IMPORT and EXPORT it stamps the loader id onto the action
 * DTO.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;

import java.util.ArrayList;
import java.util.List;

public class HwLoaderParams extends GenericParams<HwLoaders> {

  /**
   * The four loader actions each have their own path and post a HwLoadersExActionDto instead of a
   * HwLoaders. Unlike the other five rules, they set no parameter type.
   */
  public HwLoaderParams() {
    super(HwLoaders.class, null, CommandRule.builder()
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
        .setCommandType(CliCommandType.MODIFY)
        .setParamType(CliParamType.GET_POST_OBJECT)
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.REMOVE)
        .setPath("remove")
        .setParamType(CliParamType.PK)
        .setResponseType(CliCommandResponse.OK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.LOAD)
        .setPath("load")
        .setObjectClass(HwLoadersExActionDto.class)
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.UNLOAD)
        .setPath("unload")
        .setObjectClass(HwLoadersExActionDto.class)
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.IMPORT)
        .setPath("importer")
        .setObjectClass(HwLoadersExActionDto.class)
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.EXPORT)
        .setPath("export")
        .setObjectClass(HwLoadersExActionDto.class)
        .setResponseType(CliCommandResponse.PK)
        .build()
        );
  }

  @Override
  public String getObject() {
    return "loader";
  }

  @Override
  public String getRestName(CliCommandType cmdType) {
    assert(cmdType != null);
    return "hwLoaders";
  }

  /**
   * Changes and returns the same postObject in every branch; other commands pass through as
   * received.
   */
  @Override
  public Object postProcessObject(Object postObject,
                                  CliParams cmd,
                                  JsonHttpRequest request) throws Exception {
    switch(cmd.getCommand()) {
    case ADD :
    case MODIFY :
      // "auto" clears the id; anything else is parsed as a long. So "12" gives 12L, and a null or
      // non-numeric id throws NumberFormatException, with no assert before the parse.
      if (cmd.getIdparam() != null && cmd.getIdparam().equals("auto")) {
        ((HwLoaders)postObject).setId(null);
      }else {
        ((HwLoaders)postObject).setId(Long.parseLong(cmd.getIdparam()));
      }
      // The server takes the loader's client by its id; -S names the client.
      Clients client = ((HwLoaders)postObject).getClient();
      // The lookup happens only when the posted client has a name. The reply is read as Clients,
      // and its id becomes clientId, or null when the reply yields no client. A client given
      // without a name leaves clientId as parsed. The call goes to the server and port from the
      // base parameters, and any exception it throws leaves this method.
      if (client != null && client.getName() != null) {
        client = request.call(cmd.getBaseParams().getServer(), cmd.getBaseParams().getPort(), "clients", "getByName", client.getName(), null).read(Clients.class);
        ((HwLoaders)postObject).setClientId(client != null ? client.getId() : null);
      }
      break;
    // The action DTO gets only the loader id from the command line. Parsing follows the same rules
    // as above but has no "auto" case, so "auto" here throws NumberFormatException.
    case LOAD:
    case UNLOAD:
    case IMPORT:
    case EXPORT:
      ((HwLoadersExActionDto)postObject).setId(Long.parseLong(cmd.getIdparam()));
      break;
    default:
    }
    return postObject;
  }

  /**
   * Columns appear in add order. This list reads "clientId" directly, where the drive columns use
   * "client.id". Each of the two boolean columns gets its own converter instance.
   */
  @Override
  protected List<CliOutputColumn> getOutputFields() {
    List<CliOutputColumn> outputFields = new ArrayList<>();
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("id")
        .setDefaultHeader("ID")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("name")
        .setDefaultHeader("Name")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("device")
        .setDefaultHeader("Device")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("clientId")
        .setMappedByNames("client_id")
        .setDefaultHeader("Client ID")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("loaderType")
        .setMappedByNames("loader_type")
        .setDefaultHeader("Loader Type")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("ctrl")
        .setDefaultHeader("CTRL")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("slots")
        .setDefaultHeader("Slots")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("drives")
        .setDefaultHeader("Drives")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("ports")
        .setDefaultHeader("Ports")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("transport")
        .setDefaultHeader("Transport")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("firstSlot")
        .setMappedByNames("first_slot")
        .setDefaultHeader("First Slot")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("lastSlot")
        .setMappedByNames("last_slot")
        .setDefaultHeader("Last Slot")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("autounload")
        .setConverter(new CliOutputBooleanConverter())
        .setDefaultHeader("Autounload")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("barcode")
        .setConverter(new CliOutputBooleanConverter())
        .setDefaultHeader("Barcode")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("loadCmd")
        .setMappedByNames("load_cmd")
        .setDefaultHeader("Load Cmd")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("unloadCmd")
        .setMappedByNames("unload_cmd")
        .setDefaultHeader("Unload Cmd")
        .build());
    return outputFields;
  }

  /**
   * The export query selects the hw_loaders row whose loader_num matches {#id}.
   */
  @Override
  public String exportSqlStatement() {
    return "select * from hw_loaders where loader_num = {#id}";
  }

  @Override
  public String[] getHandledObjectNames() {
    return new String[] {"loader"};
  }

}
