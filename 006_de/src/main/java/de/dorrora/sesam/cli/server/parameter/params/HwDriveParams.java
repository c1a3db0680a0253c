/*
 * Defines the command-line parameters for hardware drive objects and turns them into REST calls
 * against the v2/drives resource. The annotated fields hold option values together with their
 * validation limits. The constructor binds each command type to a sub-path and a parameter kind.
 * postProcessObject then reshapes the request body: a HwDrives object for add and modify, a
 * one-element action array for start, mount, dismount, unload, online and offline, and an id plus
 * delete options for remove. getOutputFields and exportSqlStatement define how existing drives are
 * shown as table columns and exported.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.DriveActionDto;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.Max;
import net.sf.oval.constraint.Min;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Lombok generates a getter and setter for every field below. The base class is typed to HwDrives,
 * which is the type that postProcessObject casts add and modify bodies to.
 */
@Getter
@Setter
public class HwDriveParams extends GenericParams<HwDrives> {

	/**
	 * Kept as text rather than Boolean. postProcessObject maps "noconfig", "false", "0" or "n" to
	 * false and "config", "true", "1" or "y" to true, ignoring case. Any other value leaves the
	 * object's config flag as it was.
	 */
	@NotNull
	@SesamParameter(shortFields = "o", description = "Model.HwDrives.Description.ConfigDrive")
	private String configDrive;

	/**
	 * Shares short option "o" with configDrive but applies only to remove. The same four tokens
	 * that mean true for configDrive, compared ignoring case, make the delete skip config drives.
	 */
	@SesamParameter(shortFields = "o", description = "Model.HwDrives.Description.SkipConfigDrive", cliCommandType = {
			"remove" })
	private String skipConfigDrive;

	@NotNull
	@Length(max = 254)
	@SesamParameter(shortFields = "d", description = "Model.HwDrives.Description.Device")
	@MatchPattern(pattern = "^[a-zA-Z0-9_/\\\\.\\-@]*$")
	private String device;

	/**
	 * Accepts a client name or ID. It is resolved to a numeric client ID in postProcessObject, and
	 * a value that does not resolve aborts with CliInvalidParameterException.
	 */
	@NotNull
	@SesamParameter(shortFields = "S", description = "Model.HwDrives.Description.Client")
	private String clientNameId;

	/**
	 * On add, a drive type that is set and is not a disk store skips the path lookup from the data
	 * store. A null type does not skip it.
	 */
	@NotNull
	@SesamParameter(shortFields = "t", target = "name", description = "Model.HwDrives.Description.Type")
	private DriveTypes driveType;

	/**
	 * At most 32 characters, limited to letters, digits, underscore and hyphen.
	 */
	@Length(max = 32)
	@SesamParameter(shortFields = "N", description = "Model.HwDrives.Description.Name")
	@MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
	private String name;

	@NotNull
	@SesamParameter(shortFields = "l", description = "Model.HwDrives.Description.Loader")
	private Long loaderNum;

	/**
	 * Reachable through both "-G" and "-g". It may hold a group name or a numeric group ID; see
	 * the resolution in postProcessObject.
	 */
	@NotNull
	@SesamParameter(shortFields = { "G", "g" }, description = "Model.HwDrives.Description.Group")
	private String groupNameOrId;

	/**
	 * Defaults to 10. On add and modify it is the upper bound for the channel count derived from
	 * qmOptions.
	 */
	@SesamParameter(shortFields = "n", description = "Model.HwDrives.Description.SmsCnts", defaultValue = "10")
	private Long smsCnts;

	@SesamParameter(shortFields = "L", description = "Model.HwDrives.Description.LoaderDrive")
	private Long loaderDrive;

	/**
	 * When this is blank on add for a disk-store drive, postProcessObject copies the path of the
	 * data store's first drive.
	 */
	@Length(max = 255)
	@SesamParameter(shortFields = "p", description = "Model.HwDrives.Description.Path")
	private String path;

	@NotNull
	@Length(max = 32)
	@SesamParameter(shortFields = "D", description = "Model.HwDrives.Description.DataStore")
	private String dataStore;

	@SesamParameter(shortFields = "Z", description = "Model.HwDrives.Description.CredentialId")
	private Long credentialId;

	@SesamParameter(shortFields = "b", description = "Model.HwDrives.Description.BlockSize")
	private Long blockSize;

	@Length(max = 512)
	@SesamParameter(shortFields = "O", description = "Model.HwDrives.Description.Options")
	private String options;

	/**
	 * Given as a string and converted to the HwDriveAccessMode enum.
	 */
	@Length(max = 512)
	@SesamParameter(shortFields = "a", description = "Model.HwDrives.Description.AccessMode", stringEnum = true)
	private HwDriveAccessMode accessMode;

	@Length(max = 512)
	@SesamParameter(shortFields = "T", description = "Model.HwDrives.Description.MediaTimeout")
	private Long mediaTimeout;

	@Length(max = 255)
	@SesamParameter(shortFields = "P", description = "Model.HwDrives.Description.DevicePath")
	private String devicePath;

	@Length(max = 255)
	@SesamParameter(shortFields = "M", description = "Model.HwDrives.Description.MountCommand")
	private String mountCmd;

	@Length(max = 255)
	@SesamParameter(shortFields = "U", description = "Model.HwDrives.Description.UMountCommand")
	private String umountCmd;

	@Length(max = 255)
	@SesamParameter(shortFields = "E", description = "Model.HwDrives.Description.EjectCommand")
	private String ejectCmd;

	/**
	 * postProcessObject encrypts this value before sending unless it already decrypts to a
	 * non-blank key.
	 */
	@Length(max = 512)
	@SesamParameter(shortFields = "y", description = "Model.HwDrives.Description.EncryptionPassword")
	private String encryptionPassword;

	@Length(max = 512)
	@SesamParameter(shortFields = "m", description = "Model.HwDrives.Description.QmOptions", cliCommandType = { "add",
			"modify" })
	private String qmOptions;

	/**
	 * Restricted to 0 or 1 by the Min and Max bounds, and offered only on add and modify.
	 */
	@Min(0)
	@Max(1)
	@SesamParameter(shortFields = "e", description = "Model.HwDrives.Description.ListenTlsPort", cliCommandType = { "add",
			"modify" })
	private Long listenTlsPort;

	public HwDriveParams() {
		// GET and LIST use the base resource path. ADD posts to "create", and REMOVE posts the id
		// with a body to "deleteForced". All six drive actions post the id to "execute"; they
		// differ only in the DriveActionDto that postProcessObject builds.
		super(HwDrives.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("deleteForced")
						.setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("execute")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MOUNT).setPath("execute")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.DISMOUNT).setPath("execute")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.UNLOAD).setPath("execute")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.ONLINE).setPath("execute")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.OFFLINE).setPath("execute")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.PK).build());
	}

	@Override
	public String getObjectName() {
		return "drive";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		// The assert only runs when assertions are enabled. Every command type and path resolves
		// to the same resource name.
		assert cmdType != null;
		return "v2/drives";
	}

	@Override
	public boolean isPrintObjectOptions(final CliCommandType cmdType, final CliParamType paramType) {
		// The six action commands send only an action DTO, so drive field options are not printed
		// for them. Every other command defers to the base class.
		if (!CliCommandType.START.equals(cmdType) && !CliCommandType.MOUNT.equals(cmdType)
				&& !CliCommandType.DISMOUNT.equals(cmdType) && !CliCommandType.UNLOAD.equals(cmdType)
				&& !CliCommandType.ONLINE.equals(cmdType) && !CliCommandType.OFFLINE.equals(cmdType)) {
			return super.isPrintObjectOptions(cmdType, paramType);
		} else {
			return false;
		}
	}

	@Override
	public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request)
			throws CliInvalidParameterException, CliParameterMissingException {
		// ADD and MODIFY leave the switch through break and continue to the shared field
		// processing below it. The action commands and REMOVE return a replacement body at once,
		// and any other command gets its body back unchanged.
		switch (cmd.getCommand()) {
		case ADD: {
			HwDrives obj = (HwDrives) postObject;
			// take the path from the first drive of the data store for disk store drives without own path
			if ((driveType != null && !driveType.isDiskStore()) || !StringUtils.isNotBlank(dataStore)) {
				break;
			}
			// A path the user gave explicitly always wins over the inherited one.
			if (!StringUtils.isBlank(path)) {
				break;
			}
			// If the data store has no drive yet, firstDrive is null and the object's path stays
			// unset.
			HwDrives firstDrive = requestUtils.getFirstDriveFromDataStore(cmd, dataStore, request);
			if (firstDrive != null) {
				obj.setPath(firstDrive.getPath());
			}
			break;
		}
		case MODIFY: {
			break;
		}
		case START: {
			// Each action body is a one-element array whose action string equals the command name.
			// Because of this, the shared "execute" path can serve all six commands.
			DriveActionDto dto = DriveActionDto.builder().withAction("START").build();
			postObject = new Object[] { dto };
			return postObject;
		}
		case MOUNT: {
			DriveActionDto dto = DriveActionDto.builder().withAction("MOUNT").build();
			postObject = new Object[] { dto };
			return postObject;
		}
		case DISMOUNT: {
			DriveActionDto dto = DriveActionDto.builder().withAction("DISMOUNT").build();
			postObject = new Object[] { dto };
			return postObject;
		}
		case UNLOAD: {
			DriveActionDto dto = DriveActionDto.builder().withAction("UNLOAD").build();
			postObject = new Object[] { dto };
			return postObject;
		}
		case ONLINE: {
			DriveActionDto dto = DriveActionDto.builder().withAction("ONLINE").build();
			postObject = new Object[] { dto };
			return postObject;
		}
		case OFFLINE: {
			DriveActionDto dto = DriveActionDto.builder().withAction("OFFLINE").build();
			postObject = new Object[] { dto };
			return postObject;
		}
		case REMOVE: {
			// The body is always an array of the id parameter and a ForcedDeletableDto.
			// skipConfigDrives is set to true only for a recognized token; otherwise the DTO is
			// built with its defaults.
			if (Strings.CI.equalsAny(skipConfigDrive, "config", "true", "1", "y")) {
				ForcedDeletableDto forcedDeletableDto = ForcedDeletableDto.builder()
						.withSkipConfigDrives(Boolean.TRUE).build();
				postObject = new Object[] { cmd.getIdparam(), forcedDeletableDto };
				return postObject;
			} else {
				postObject = new Object[] { cmd.getIdparam(),
						ForcedDeletableDto.builder().build() };
				return postObject;
			}
		}
		default:
			return postObject;
		}
		// Reached only by ADD and MODIFY, whose bodies are HwDrives instances.
		HwDrives obj = (HwDrives) postObject;
		if (StringUtils.isNotBlank(clientNameId)) {
			Long clientId = requestUtils.resolveClient(cmd, clientNameId, request);
			if (clientId == null) {
				throw new CliInvalidParameterException("client name or ID", clientNameId, "does not exist.");
			}
			obj.setClient(new Clients(clientId));
		}
		if (StringUtils.isNotBlank(groupNameOrId)) {
			// The group ID is set whenever it resolves. The name is also set when the input is not
			// that ID's decimal text. For example, "tapes" resolving to 7 sets ID 7 and name
			// "tapes"; "7" resolving to 7 sets only the ID; an unresolved input sets only the
			// name.
			Long groupId = requestUtils.resolveDriveGroup(cmd, groupNameOrId, request);
			if (groupId != null) {
				obj.setDriveGroupId(groupId);
			}
			if (groupId == null || !Strings.CS.equals(String.valueOf(groupId), groupNameOrId)) {
				obj.setDriveGroupName(groupNameOrId);
			}
		}
		// "auto", compared ignoring case, clears the ID so that none is sent. A blank ID fails
		// with a hint about "auto". Any other text must parse as a long, or Long.parseLong throws
		// NumberFormatException.
		if (Strings.CI.equals(cmd.getIdparam(), "auto")) {
			obj.setId(null);
		} else if (StringUtils.isBlank(cmd.getIdparam())) {
			throw new CliParameterMissingException(
					"Parameter ID is missing. Alternatively ID can be set to 'auto' to automatically generate the ID.");
		} else {
			obj.setId(Long.parseLong(cmd.getIdparam()));
		}
		// Unrecognized or null configDrive values match neither list, so the flag on the object is
		// left untouched.
		if (Strings.CI.equalsAny(configDrive, "noconfig", "false", "0", "n")) {
			obj.setConfigDrive(Boolean.FALSE);
		} else if (Strings.CI.equalsAny(configDrive, "config", "true", "1", "y")) {
			obj.setConfigDrive(Boolean.TRUE);
		}
		if (StringUtils.isNotBlank(obj.getEncryptionPassword())) {
			// encrypt the password only if it is not encrypted yet
			String cryptKey = EncryptUtils.getInstance().decrypt(obj.getEncryptionPassword());
			if (StringUtils.isBlank(cryptKey)) {
				obj.setEncryptionPassword(EncryptUtils.getInstance().encrypt(obj.getEncryptionPassword()));
			}
		}
		if (StringUtils.isNotEmpty(obj.getQmOptions())) {
			// Takes elements 1 and 3 of the priority/stream list when it has at least four
			// entries; otherwise it takes element 1 alone. For example, [2, 4, 1, 2] gives 4 + 2 =
			// 6 channels.
			List<Integer> priorityWithStreams = obj.getPriorityWithStreams();
			int numChannels = priorityWithStreams.size() >= 4
					? priorityWithStreams.get(1) + priorityWithStreams.get(3)
					: priorityWithStreams.get(1);
			Long sms = obj.getSmsCnts();
			// Continuing the example, 6 channels against smsCnts 4 fails with a localized message,
			// while smsCnts 6 or more passes.
			if (numChannels > sms) {
				throw new CliInvalidParameterException("qmOptions", obj.getQmOptions(),
						I18n.get("Cli.HwDriveParams.Message.InvalidNumOfChannels"));
			}
		}
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// The list order sets the column order. setMappedByNames gives alternative names, such as
		// "client_id", by which a column can be picked.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("device").setDefaultHeader("Device").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client.id").setMappedByNames("client_id")
				.setDefaultHeader("Client ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveType.name").setMappedByNames("drive_type")
				.setDefaultHeader("Drive Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("loaderNum").setMappedByNames("loader", "loader_num")
				.setDefaultHeader("Loader").build());
		// One converter instance is reused by every boolean column below.
		CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
		outputFields.add(
				CliOutputColumn.builder().setFieldName("compress").setConverter(booleanConverter).setDefaultHeader("Compress").build());
		// The sepcomment text, which can also be selected as "msg", is shortened by the
		// reduce-length converter before it is shown.
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg")
				.setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("occupy").setConverter(booleanConverter).setDefaultHeader("Occupy").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessMode").setMappedByNames("access_mode")
				.setDefaultHeader("Access Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("group.id").setMappedByNames("grp_id")
				.setDefaultHeader("Group ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smsCnts").setMappedByNames("sms_cnts")
				.setDefaultHeader("SMS Channels").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("timeout").setDefaultHeader("Timeout").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaTimeout").setMappedByNames("media_timeout")
				.setDefaultHeader("Media Timeout").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cleanBit").setMappedByNames("clean_bit")
				.setConverter(booleanConverter).setDefaultHeader("Clean Bit").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("loaderDrive").setMappedByNames("loader_drive")
				.setDefaultHeader("Loader Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("identifier").setDefaultHeader("Identifier").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("path").setDefaultHeader("Path").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("devicePath").setMappedByNames("device_path").setDefaultHeader("Device Path").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("dataStore").setMappedByNames("data_store").setDefaultHeader("Data Store").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ejectFlag").setMappedByNames("eject_flag")
				.setConverter(booleanConverter).setDefaultHeader("Eject Flag").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("mountCmd").setMappedByNames("mount_cmd").setDefaultHeader("Mount Cmd").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("umountCmd").setMappedByNames("umount_cmd").setDefaultHeader("Umount Cmd").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("onlineCmd").setMappedByNames("online_cmd").setDefaultHeader("Online Cmd").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("loadCmd").setMappedByNames("load_cmd").setDefaultHeader("Load Cmd").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("unloadCmd").setMappedByNames("unload_cmd").setDefaultHeader("Unload Cmd").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("ejectCmd").setMappedByNames("eject_cmd").setDefaultHeader("Eject Cmd").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("blockSize").setMappedByNames("block_size").setDefaultHeader("Block Size").build());
		// smsNr is labelled "Max Channels", as distinct from the smsCnts column labelled "SMS
		// Channels" above.
		outputFields.add(CliOutputColumn.builder().setFieldName("smsNr").setMappedByNames("sms_nr")
				.setDefaultHeader("Max Channels").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("credentialId").setMappedByNames("credential_id").setDefaultHeader("Credentials ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("encryptionCapable")
				.setMappedByNames("encryption_capable").setConverter(booleanConverter).setDefaultHeader("Encryption Capable").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("segmentSize").setMappedByNames("segment_size").setDefaultHeader("Segment Size").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// Selects the hw_drives row whose drive_num equals the {#id} placeholder.
		return "select * from hw_drives where drive_num = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// Uses the same "drive" name that getObjectName returns.
		return new String[] { "drive" };
	}

}
