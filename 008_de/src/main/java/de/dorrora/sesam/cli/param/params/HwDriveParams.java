/*
 * Describes drive objects to the generic command-line machinery. The constructor registers which
 * commands exist, what argument each takes and what response it yields. The overrides supply the
 * object name, REST resource, column layout and export query. Before a request is sent,
 * postProcessObject reshapes the body: for ADD and MODIFY it fixes the id and applies the -o
 * choice to the parsed HwDrives, and for START, MOUNT, DISMOUNT and UNLOAD it swaps the body for
 * the action to run. Those four actions share the "execute" path, so the action value in the body
 * is what tells them apart.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.type.DriveActionType;

import java.util.ArrayList;
import java.util.List;

public class HwDriveParams extends GenericParams<HwDrives> {

  /**
   * Value of -o, read only by postProcessObject during ADD and MODIFY. "config" sets the drive's
   * config flag to true and "noconfig" sets it to false; null or any other text leaves the flag as
   * the parsed object has it.
   */
  @Parameter(names = "-o")
  public String configDrives;

  /**
   * Nine rules are registered: GET and REMOVE take a primary key, LIST takes no parameter, ADD
   * takes POST_OBJECT and MODIFY GET_POST_OBJECT, and the four drive actions take a primary key on
   * the shared "execute" path. ADD and MODIFY both name configDrives in setDisallowOptions.
   */
  public HwDriveParams() {
    super(HwDrives.class, null, CommandRule.builder()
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
        .setDisallowOptions("configDrives")
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.MODIFY)
        .setParamType(CliParamType.GET_POST_OBJECT)
        .setDisallowOptions("configDrives")
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.REMOVE)
        .setPath("remove")
        .setParamType(CliParamType.PK)
        .setResponseType(CliCommandResponse.OK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.START)
        .setPath("execute")
        .setParamType(CliParamType.PK)
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.MOUNT)
        .setPath("execute")
        .setParamType(CliParamType.PK)
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.DISMOUNT)
        .setPath("execute")
        .setParamType(CliParamType.PK)
        .setResponseType(CliCommandResponse.PK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.UNLOAD)
        .setPath("execute")
        .setParamType(CliParamType.PK)
        .setResponseType(CliCommandResponse.PK)
        .build()
        );
  }

  @Override
  public String getObject() {
    return "drive";
  }

  /**
   * The resource name is "hwDrives" for every command; the assert only rejects a null command type
   * when assertions are enabled.
   */
  @Override
  public String getRestName(CliCommandType cmdType) {
    assert(cmdType != null);
    return "hwDrives";
  }


  /**
   * Receives the body built for the command and returns either that same object, changed in place,
   * or a replacement. Commands without a case, such as GET, LIST and REMOVE, pass through
   * unchanged.
   */
  @Override
  public Object postProcessObject(Object postObject,
      CliParams cmd,
      JsonHttpRequest request) {
    switch(cmd.getCommand()) {
    case ADD :
    case MODIFY :
        final HwDrives obj = (HwDrives)postObject;
        // The literal id "auto" clears the id. Any other id must be a decimal number: "7" becomes
        // 7L, while text like "abc" makes Long.parseLong throw NumberFormatException.
        if (cmd.getIdparam() != null && cmd.getIdparam().equals("auto")) {
          obj.setId(null);
        } else {
          // With assertions off, a null id is not stopped here and reaches Long.parseLong, which
          // throws NumberFormatException.
          assert(cmd.getIdparam() != null);
          obj.setId(Long.parseLong(cmd.getIdparam()));
        }
        // For example, "-o noconfig" on ADD with id "auto" posts a drive with a null id and
        // configDrive false. The comparisons are case-sensitive, so "Config" changes nothing.
        if (configDrives!=null && configDrives.equals("noconfig")) {
          obj.setConfigDrive(false);
        } else if (configDrives!=null && configDrives.equals("config")) {
          obj.setConfigDrive(true);
        }
      break;
    // Each action replaces the body with a one-element array holding its DriveActionType. The four
    // rules share the same path and PK parameter, so this array is the only difference between
    // their requests.
    case START :
      postObject = new Object[] {DriveActionType.START};
      break;
    case MOUNT :
      postObject = new Object[] {DriveActionType.MOUNT};
      break;
    case DISMOUNT :
      postObject = new Object[] {DriveActionType.DISMOUNT};
      break;
    case UNLOAD :
      postObject = new Object[] {DriveActionType.UNLOAD};
      break;
    default:
    }
    return postObject;
  }

  /**
   * Builds a new list on each call, and the order of the adds is the column order. All boolean
   * columns share the one CliOutputBooleanConverter created below. Columns with setMappedByNames
   * carry an underscore-form alternative to their camel-case field name.
   */
  @Override
  protected List<CliOutputColumn> getOutputFields() {
    List<CliOutputColumn> outputFields = new ArrayList<>();
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("name")
        .setDefaultHeader("Name")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("id")
        .setDefaultHeader("ID")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("device")
        .setDefaultHeader("Device")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("client.id")
        .setMappedByNames("client_id")
        .setDefaultHeader("Client ID")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("driveType.name")
        .setMappedByNames("drive_type")
        .setDefaultHeader("Drive Type")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("loader.id")
        .setMappedByNames("loader")
        .setDefaultHeader("Loader")
        .build());
    CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("compress")
        .setConverter(booleanConverter)
        .setDefaultHeader("Compress")
        .build());
    // The message column reads "sepcomment" and is mapped by "msg". It is the only column here
    // passed through CliOutputReduceLengthConverter, and it gets its own fresh instance.
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("sepcomment")
        .setMappedByNames("msg")
        .setDefaultHeader("Message")
        .setConverter(new CliOutputReduceLengthConverter())
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("occupy")
        .setConverter(booleanConverter)
        .setDefaultHeader("Occupy")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("accessMode")
        .setMappedByNames("access_mode")
        .setDefaultHeader("Access Mode")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("group.id")
        .setMappedByNames("grp_id")
        .setDefaultHeader("Group ID")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("smsCnts")
        .setMappedByNames("sms_cnts")
        .setDefaultHeader("SMS Channels")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("timeout")
        .setDefaultHeader("Timeout")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("mediaTimeout")
        .setMappedByNames("media_timeout")
        .setDefaultHeader("Media Timeout")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("cleanBit")
        .setMappedByNames("clean_bit")
        .setConverter(booleanConverter)
        .setDefaultHeader("Clean Bit")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("loaderDrive")
        .setMappedByNames("loader_drive")
        .setDefaultHeader("Loader Drive")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("path")
        .setDefaultHeader("Path")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("devicePath")
        .setMappedByNames("device_path")
        .setDefaultHeader("Device Path")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("dataStore")
        .setMappedByNames("data_store")
        .setDefaultHeader("Data Store")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("ejectFlag")
        .setMappedByNames("eject_flag")
        .setConverter(booleanConverter)
        .setDefaultHeader("Eject Flag")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("mountCmd")
        .setMappedByNames("mount_cmd")
        .setDefaultHeader("Mount Cmd")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("umountCmd")
        .setMappedByNames("umount_cmd")
        .setDefaultHeader("Umount Cmd")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("onlineCmd")
        .setMappedByNames("online_cmd")
        .setDefaultHeader("Online Cmd")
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
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("ejectCmd")
        .setMappedByNames("eject_cmd")
        .setDefaultHeader("Eject Cmd")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("blockSize")
        .setMappedByNames("block_size")
        .setDefaultHeader("Block Size")
        .build());
    // "smsNr" is shown as "Max Channels", distinct from the "smsCnts" column headed "SMS
    // Channels".
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("smsNr")
        .setMappedByNames("sms_nr")
        .setDefaultHeader("Max Channels")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("credentialId")
        .setMappedByNames("credential_id")
        .setDefaultHeader("Credentials ID")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("options")
        .setDefaultHeader("Options")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("encryptionCapable")
        .setMappedByNames("encryption_capable")
        .setConverter(booleanConverter)
        .setDefaultHeader("Encryption Capable")
        .build());
    outputFields.add(CliOutputColumn.builder()
        .setFieldName("segmentSize")
        .setMappedByNames("segment_size")
        .setDefaultHeader("Segment Size")
        .build());
    return outputFields;
  }

  /**
   * The export query picks the hw_drives row whose drive_num matches the {#id} placeholder.
   */
  @Override
  public String exportSqlStatement() {
    return "select * from hw_drives where drive_num = {#id}";
  }


  /**
   * Returns the same single name, "drive", that getObject returns.
   */
  @Override
  public String[] getHandledObjectNames() {
    return new String[] {"drive"};
  }

}
