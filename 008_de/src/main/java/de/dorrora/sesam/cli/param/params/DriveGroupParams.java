/*
 * Maps the "drivegroup" CLI object onto the "driveGroups" REST resource, with rules for get, list,
 * add, modify and remove. No option fields are declared here. Instead, the positional id argument
 * carries the name on ADD and the numeric id on MODIFY, and postProcessObject copies it into the
 * posted DriveGroups. REMOVE uses the removeByIdOrName path, so it accepts either form.
 * getOutputFields lists six columns, and the last one is rendered through a boolean converter.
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
import de.dorrora.sesam.model.DriveGroups;

import java.util.ArrayList;
import java.util.List;

public class DriveGroupParams extends GenericParams<DriveGroups> {

	public DriveGroupParams() {
		// No filter class is registered, and ADD posts the parsed DriveGroups directly with the PK
		// as its response.
		super(DriveGroups.class, null, CommandRule.builder() //
				.setCommandType(CliCommandType.GET) //
				.setParamType(CliParamType.PK) //
				.setResponseType(CliCommandResponse.MODEL) //
				.build(), CommandRule.builder() //
						.setCommandType(CliCommandType.LIST) //
						.setParamType(CliParamType.NONE) //
						.setResponseType(CliCommandResponse.MODELS) //
						.build(), CommandRule.builder() //
								.setCommandType(CliCommandType.ADD) //
								.setParamType(CliParamType.POST_OBJECT) //
								.setResponseType(CliCommandResponse.PK) //
								.build(), CommandRule.builder() //
										.setCommandType(CliCommandType.MODIFY) //
										.setParamType(CliParamType.GET_POST_OBJECT) //
										.setResponseType(CliCommandResponse.PK) //
										.build(), CommandRule.builder() //
												.setCommandType(CliCommandType.REMOVE) //
												.setPath("removeByIdOrName") //
												.setParamType(CliParamType.PK_POST) //
												.setResponseType(CliCommandResponse.OK) //
												.build());
	}

	@Override
	public String getObject() {
		return "drivegroup";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
			DriveGroups obj = (DriveGroups) postObject;
			if (CliCommandType.ADD.equals(cmd.getCommand())) {
				// On ADD the positional argument becomes the new group's name, so "add drivegroup
				// Tape1" posts the name Tape1.
				obj.setName(cmd.getIdparam());
			} else {
				// On MODIFY the argument must be a decimal id: "12" sets id 12, while a name such
				// as "Tape1" throws NumberFormatException.
				obj.setId(Long.parseLong(cmd.getIdparam()));
			}
		}
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>(6);
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setMappedByNames("grp_id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smsFlag").setMappedByNames("sms_flag").setDefaultHeader("SMS Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("text").setDefaultHeader("Note").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("defaultInterface").setMappedByNames("default_i_name").setDefaultHeader("Default Interface").build());
		// A single converter instance is created here, and only the encryptionCapable column uses
		// it.
		CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
		outputFields.add(CliOutputColumn.builder().setFieldName("encryptionCapable").setMappedByNames("encryption_capable").setConverter(booleanConverter).setDefaultHeader("Encryption Capable").build());

		return outputFields;
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		// Every command type maps to the same REST resource name. The assertion is checked only
		// when assertions are enabled.
		assert cmdType != null;
		return "driveGroups";
	}

	@Override
	public String exportSqlStatement() {
		// {#id} is a placeholder in the template. It is compared against the grp_id column, the
		// same name that is mapped onto the id output column.
		return "select * from drive_groups where grp_id = {#id}";
	}
	
	@Override
	public String[] getHandledObjectNames() {
		return new String[]{"drivegroup"};
	}

}
