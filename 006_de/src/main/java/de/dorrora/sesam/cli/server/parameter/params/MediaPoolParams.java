/*
 * Defines the command-line parameters for media pools and how each command is turned into a
 * request on the REST path "v2/mediapools". The constructor hands the superclass one rule per
 * command, giving each its parameter shape and response kind, and the annotated fields hold the
 * option values parsed for the current command. Before a request is sent, postProcessObject reads
 * those fields to change the outgoing body: it encrypts the key, sets the name and drive group on
 * ADD, and replaces the body with an id array for a forced REMOVE. getOutputFields fixes which
 * pool columns are printed, under which headers and converters.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MediaPoolParams extends GenericParams<MediaPools> {

	public MediaPoolParams() {
		// The rules are passed in this order: GET by primary key, LIST by posting a filter to
		// "find", ADD and MODIFY by posting the object, a delete rule with no command type that
		// disallows option "F", and a REMOVE rule that posts the key to "deleteForced". Every rule
		// except GET and LIST answers with the primary key.
		super(MediaPools.class, MediaPoolsFilter.class,
				CommandRule.builder()
					.setCommandType(CliCommandType.GET)
					.setParamType(CliParamType.PK)
					.setResponseType(CliCommandResponse.MODEL)
					.build(),
				CommandRule.builder()
					.setCommandType(CliCommandType.LIST)
					.setPath("find")
					.setParamType(CliParamType.POST_FILTER)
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
					.setExecDelete(true)
					.setDisallowOption("F")
					.setResponseType(CliCommandResponse.PK)
					.build(),
				CommandRule.builder()
					.setCommandType(CliCommandType.REMOVE)
					.setPath("deleteForced")
					.setParamType(CliParamType.PK_POST)
					.setResponseType(CliCommandResponse.PK)
					.build());
	}

	public AbstractFilter getFilter() {
		return null;
	}
	
	@Override
	public String getObjectName() {
		return "mediapool";
	}
	
	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// The assertion is only checked when the JVM runs with assertions enabled. Neither
		// argument changes the result, so every command uses the same REST name.
		assert cmdType != null;
		return "v2/mediapools";
	}
	
	@Override
	public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws CliParameterMissingException {
		// The key is replaced by its encrypted form only on ADD or MODIFY, and only when a
		// non-blank key is given and the posted pool has the encryption flag, either from the
		// option or, on MODIFY, from the stored pool. In every other case the posted object keeps
		// whatever key it already carries.
		if ((CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand()))
				&& StringUtils.isNotBlank(cryptKeyMedia)
				&& Boolean.TRUE.equals(((MediaPools) postObject).getCryptFlagMedia())) {
			((MediaPools)postObject).setCryptKeyMedia(EncryptUtils.getInstance().encrypt(cryptKeyMedia));
		}
		// On ADD the pool name comes from the id parameter and replaces any name already set on
		// the posted object.
		if (CliCommandType.ADD.equals(cmd.getCommand())) {
			MediaPools obj = (MediaPools) postObject;
			// The case-sensitive check rejects only the literal text "null". For example, "add
			// mediapool null" throws here, while "NULL" or "Null" is accepted as a name.
			if (Strings.CS.equals(cmd.getIdparam(), "null")) {
				throw new CliParameterMissingException("Media pool name can not be 'null'"); 
			}
			obj.setName(cmd.getIdparam());
			// The drive group is resolved only on ADD, so a -G given to MODIFY has no effect in
			// this method. The value may be an id or a name, and requestUtils resolves it through
			// the same request.
			if (StringUtils.isNotBlank(driveGroupIdOrName)) {
				final Long id = requestUtils.resolveDriveGroup(cmd, driveGroupIdOrName, request);
				// If the drive group cannot be resolved to an id, the posted object keeps whatever
				// drive group id it already had and no error is raised here.
				if (id != null) {
					obj.setDriveGroupId(id);
				}
			}
		}		
		// Boolean.TRUE.equals treats a force value of null like false. A forced REMOVE sends a
		// two-element array holding the id parameter and null instead of the pool object, which
		// matches the PK_POST rule for "deleteForced". Every other command sends the posted
		// object.
		if (CliCommandType.REMOVE.equals(cmd.getCommand()) && Boolean.TRUE.equals(force)) {
			return new Object[] { cmd.getIdparam(), null };
		} else {
			return postObject;
		}
	}
	
	@Override
	public List<CliOutputColumn> getOutputFields() {
		// The order of this list is the order of the columns. Where a column has mapped names,
		// those give the other names the column is known by, such as "drive_grp" for driveGroupId.
		final List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("descript").setDefaultHeader("Description").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveGroupId").setMappedByNames("drive_grp").setDefaultHeader("Drive Group").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("failoverPool").setMappedByNames("failover_pool").setDefaultHeader("Failover Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaStrg").setMappedByNames("media_strg").setDefaultHeader("Media Strategy").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaChg").setMappedByNames("media_chg").setDefaultHeader("Change Strategy").build());
		// A single boolean converter instance is shared by every flag column below.
		final CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
		outputFields.add(CliOutputColumn.builder().setFieldName("closeOnInit").setMappedByNames("close_on_init").setDefaultHeader("Close On Init").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("closeOnInitGrp").setMappedByNames("close_on_init_grp").setDefaultHeader("Close On Init Group").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("inactive").setMappedByNames("inactive").setDefaultHeader("Inactive").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("diskCapac").setMappedByNames("disk_capac").setDefaultHeader("Disk Capacity").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("diskDir").setMappedByNames("disk_dir").setDefaultHeader("Disk Directory").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acceptEmpty").setMappedByNames("accept_empty").setDefaultHeader("Accept Empty").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acceptEol").setMappedByNames("accept_eol").setDefaultHeader("Accept EOL").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acceptSpare").setMappedByNames("accept_spare").setDefaultHeader("Accept Spare").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acceptOther").setMappedByNames("accept_other").setDefaultHeader("Accept Other").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("allowMove").setMappedByNames("allow_move").setDefaultHeader("Allow Move").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("useStoragepools").setMappedByNames("use_storagepools").setDefaultHeader("Use Storagepools").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("readcheckLimit").setMappedByNames("readcheck_limit").setDefaultHeader("Read Check Limit").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("readcheckRepeatrate").setMappedByNames("readcheck_repeatrate").setDefaultHeader("Read Check Repeat Rate").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("readcheckOverdue").setMappedByNames("readcheck_overdue").setDefaultHeader("Read Check Overdue").build());
		// The key column goes through the password converter rather than printing the stored value
		// as it is.
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptKeyMedia").setMappedByNames("crypt_key_media").setDefaultHeader("Encryption Key").setConverter(new CliOutputPasswordConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlagMedia").setMappedByNames("crypt_flag_media").setDefaultHeader("Encrypted Media").setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptSavekeyFlagMedia").setMappedByNames("crypt_savekey_flag_media").setDefaultHeader("Save Encryption Key").setConverter(booleanConverter).build());
		return outputFields;
	}

	/**
	 * Each shortFields letter is the option's short flag, and each description is a message key.
	 * Letters must not repeat within this class, because "F" is also named by the delete rule's
	 * disallowed option.
	 */
	@SesamParameter(shortFields = "a", description = "Model.MediaPools.Description.Inactive")
	@Getter
	@Setter
	private Boolean inactive;

	/**
	 * The OVal NotNull and Length annotations on these fields state the limits the values must
	 * meet.
	 */
	@NotNull
	@SesamParameter(shortFields = "e", description = "Model.MediaPools.Description.Eol")
	@Getter
	@Setter
	private Long eol;

	@SesamParameter(shortFields = "E", description = "Model.MediaPools.Description.CryptFlagMedia")
	@Getter
	@Setter
	private Boolean cryptFlagMedia;

	/**
	 * Force is offered only on remove and is read in postProcessObject to choose the forced path.
	 */
	@SesamParameter(shortFields = "F", description = "Model.MediaPools.Description.Force", cliCommandType = "remove")
	@Getter
	@Setter
	private Boolean force;

	/**
	 * Accepts either a numeric id or a drive group name. It is passed unchanged to requestUtils,
	 * which does the resolving.
	 */
	@NotNull
	@SesamParameter(shortFields = "G", description = "Model.MediaPools.Description.DriveGroups")
	@Getter
	@Setter
	private String driveGroupIdOrName;

	@NotNull
	@Length(max = 1024)
	@SesamParameter(shortFields = "i", description = "Model.MediaPools.Description.Descript")
	@Getter
	@Setter
	private String descript;

	/**
	 * Holds the plain key typed on the command line, up to 128 characters. Only its encrypted form
	 * is placed in the posted pool, and only when the pool is flagged for encryption.
	 */
	@Length(max = 128)
	@SesamParameter(shortFields = "k", description = "Model.MediaPools.Description.CryptKeyMedia")
	@Getter
	@Setter
	private String cryptKeyMedia;

	@SesamParameter(shortFields = "o", description = "Model.MediaPools.Description.AcceptEmpty")
	@Getter
	@Setter
	private Boolean acceptEmpty;

	@SesamParameter(shortFields = "q", description = "Model.MediaPools.Description.AcceptEol")
	@Getter
	@Setter
	private Boolean acceptEol;

	@SesamParameter(shortFields = "r", description = "Model.MediaPools.Description.AcceptSpare")
	@Getter
	@Setter
	private Boolean acceptSpare;

	@SesamParameter(shortFields = "s", description = "Model.MediaPools.Description.AcceptOther")
	@Getter
	@Setter
	private Boolean acceptOther;

	@SesamParameter(shortFields = "t", description = "Model.MediaPools.Description.AllowMove")
	@Getter
	@Setter
	private Boolean allowMove;

	/**
	 * Limited to the add and modify commands and to 255 characters.
	 */
	@Length(max = 255)
	@SesamParameter(shortFields = "v", description = "Model.MediaPools.Description.FailoverPool", cliCommandType = {"add", "modify"})
	@Getter
	@Setter
	private String failoverPool;

	@SesamParameter(shortFields = "x", description = "Model.MediaPools.Description.ReadcheckLimit")
	@Getter
	@Setter
	private Long readcheckLimit;

	@SesamParameter(shortFields = "y", description = "Model.MediaPools.Description.ReadcheckRepeatrate")
	@Getter
	@Setter
	private Long readcheckRepeatrate;

	@SesamParameter(shortFields = "z", description = "Model.MediaPools.Description.ReadcheckOverdue")
	@Getter
	@Setter
	private Long readcheckOverdue;
	
	@Override
	public String exportSqlStatement() {
		// The {#name} placeholder is filled with the pool's name, so one export returns the row
		// for that single pool.
		return "select * from media_pools where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// The single handled name matches the name returned by getObjectName.
		return new String[] { "mediapool" };
	}

}
