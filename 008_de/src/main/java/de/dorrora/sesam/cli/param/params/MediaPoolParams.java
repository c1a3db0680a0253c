/*
 * Defines how the command line handles media pools. The command rules cover get, list, add and
 * modify, plus two remove variants that differ in path and disallowed options. getOutputFields
 * lists the printed columns, sharing one boolean converter and masking the encryption key through
 * a password converter. On ADD, postProcessObject names the new pool after the id given on the
 * command line. REST calls go to mediaPools, and export selects rows by name.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;

import java.util.ArrayList;
import java.util.List;

public class MediaPoolParams extends GenericParams<MediaPools> {

	/**
	 * The remove rule lists F as a disallowed option, while the forceRemove rule on the same
	 * REMOVE command lists none.
	 */
	public MediaPoolParams() {
		super(MediaPools.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove")
						.setParamType(CliParamType.PK).setDisallowOptions("F")
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("forceRemove")
						.setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.OK).build());
	}

	/**
	 * Not an override here. It returns null on every call, so pools get no filter object from this
	 * class.
	 */
	public AbstractFilter getFilter() {
		return null;
	}

	@Override
	public String getObject() {
		return "mediapool";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		// On ADD, the pool name always comes from idparam, overwriting any name in the posted
		// object. A null postObject makes setName throw NullPointerException. Other commands pass
		// the object through unchanged.
		if (cmd.getCommand() == CliCommandType.ADD) {
			MediaPools obj = (MediaPools) postObject;
			obj.setName(cmd.getIdparam());
		}
		return postObject;
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// Name is printed first and id second, the reverse of the media pool event columns.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("descript").setDefaultHeader("Description").build());
		// Prints the id of the drive group the pool belongs to.
		outputFields.add(CliOutputColumn.builder().setFieldName("driveGroupId").setMappedByNames("drive_grp").setDefaultHeader("Drive Group").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaStrg").setMappedByNames("media_strg").setDefaultHeader("Media Strategy").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaChg").setMappedByNames("media_chg").setDefaultHeader("Change Strategy").build());
		// A single converter instance serves every boolean column in this list.
		CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
		outputFields.add(CliOutputColumn.builder().setFieldName("closeOnInit").setMappedByNames("close_on_init").setDefaultHeader("Close On Init")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("closeOnInitGrp").setMappedByNames("close_on_init_grp").setDefaultHeader("Close On Init Group")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("inactive").setMappedByNames("inactive").setDefaultHeader("Inactive")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("diskCapac").setMappedByNames("disk_capac").setDefaultHeader("Disk Capacity").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("diskDir").setMappedByNames("disk_dir").setDefaultHeader("Disk Directory").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acceptEmpty").setMappedByNames("accept_empty").setDefaultHeader("Accept Empty")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acceptEol").setMappedByNames("accept_eol").setDefaultHeader("Accept EOL")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acceptSpare").setMappedByNames("accept_spare").setDefaultHeader("Accept Spare")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acceptOther").setMappedByNames("accept_other").setDefaultHeader("Accept Other")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("allowMove").setMappedByNames("allow_move").setDefaultHeader("Allow Move")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("useStoragepools").setMappedByNames("use_storagepools").setDefaultHeader("Use Storagepools")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("readcheckLimit").setMappedByNames("readcheck_limit").setDefaultHeader("Read Check Limit").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("readcheckRepeatrate").setMappedByNames("readcheck_repeatrate").setDefaultHeader("Read Check Repeat Rate").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("readcheckOverdue").setMappedByNames("readcheck_overdue").setDefaultHeader("Read Check Overdue").build());
		// The encryption key column goes through CliOutputPasswordConverter, not the plain value,
		// while its flag columns use the boolean converter.
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptKeyMedia").setMappedByNames("crypt_key_media").setDefaultHeader("Encryption Key")
				.setConverter(new CliOutputPasswordConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlagMedia").setMappedByNames("crypt_flag_media").setDefaultHeader("Encrypted Media")
				.setConverter(booleanConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptSavekeyFlagMedia").setMappedByNames("crypt_savekey_flag_media")
				.setDefaultHeader("Save Encryption Key").setConverter(booleanConverter).build());
		return outputFields;
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		// The assert only runs with assertions enabled. Every command type maps to the same REST
		// name.
		assert cmdType != null;
		return "mediaPools";
	}

	@Override
	public String exportSqlStatement() {
		// The export is keyed by pool name, matching how ADD names the pool from idparam.
		return "select * from media_pools where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// Only the single object name mediapool is handled.
		return new String[] { "mediapool" };
	}
}
