/*
 * Maps the CLI's "datastore" object to the data stores REST API. Most rules resolve against
 * "dataStores" through getRestName. ADD is rebuilt in postProcessObject: the parsed DataStoreDto
 * is split into data store, drive, drive group and media pool models, which are put together into
 * a CreateDatastoreDto, and the request is redirected to "v2/datastores". getOutput prints the
 * created data store's name from the CreateDatastoreResultDto and falls back to the inherited
 * output otherwise. MODIFY only forces the id parameter into the name.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.DataStoresFilter;
import de.dorrora.sesam.restapi.dao.filter.NotificationsFilter;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreFlagsDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreResultDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.DataStoreDto;

import java.util.ArrayList;
import java.util.List;

public class DataStoreParams extends GenericParams<DataStores> {

	public DataStoreParams() {
		// There are two REMOVE rules. Option F is disallowed on "remove", which leaves
		// "forceRemove" as the rule for a forced delete. ADD posts a DataStoreDto, as the server's
		// data store creation (CreateDatastoreDto), to "v2/datastores/createV2".
		super(DataStores.class, DataStoresFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("filter")
						.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("createV2")
						.setObjectClass(DataStoreDto.class).setResponseClass(CreateDatastoreResultDto.class).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove")
						.setParamType(CliParamType.PK).setDisallowOptions("F").setResponseType(CliCommandResponse.OK)
						.build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("forceRemove")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build());
	}

	public AbstractFilter getFilter() {
		return new NotificationsFilter();
	}

	@Override
	public String getObject() {
		return "datastore";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		// The assert is checked only when the JVM runs with assertions enabled; otherwise cmdType
		// is unused and every type gets "dataStores".
		assert cmdType != null;
		return "dataStores";
	}

	@Override
	public void setDefaultValues(DataStores obj) {
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// The msg, sanity_msg and clone_msg columns are shortened by
		// CliOutputReduceLengthConverter. Some fields print under a mapped name and a different
		// header, e.g. usercomment as comment with header "Note".
		List<CliOutputColumn> outputFields = new ArrayList<CliOutputColumn>(17);

		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("comment")
				.setDefaultHeader("Note").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg")
				.setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("typeId").setMappedByNames("data_store_type")
				.setDefaultHeader("Data Store Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("capacity").setDefaultHeader("Capacity").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lowWaterMark").setMappedByNames("low_water_mark")
				.setDefaultHeader("Low Water Mark").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("highWaterMark").setMappedByNames("high_water_mark")
				.setDefaultHeader("High Water Mark").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("filled").setDefaultHeader("Filled").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("total").setDefaultHeader("Total").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("used").setDefaultHeader("Used").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("free").setDefaultHeader("Free").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stored").setDefaultHeader("Stored").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lastAction").setMappedByNames("last_action")
				.setDefaultHeader("Last Action").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("timestamp").setDefaultHeader("Timestamp").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessMode").setMappedByNames("access_mode")
				.setDefaultHeader("Access Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("status").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sanityStatus").setMappedByNames("sanity_status")
				.setDefaultHeader("Sanity State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sanityMessage").setMappedByNames("sanity_msg")
				.setDefaultHeader("Sanity Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cloneStatus").setMappedByNames("clone_status")
				.setDefaultHeader("Clone State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cloneMessage").setMappedByNames("clone_msg")
				.setDefaultHeader("Clone Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("calculation").setDefaultHeader("Calculation Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("credentialId").setMappedByNames("credential_id")
				.setDefaultHeader("Credential ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("uuid").setDefaultHeader("UUID").build());

		return outputFields;
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
		// Only ADD and MODIFY change the body; MODIFY just overwrites the name with the id
		// parameter, and other types return it unchanged.
		if (cmd.getCommand() == CliCommandType.ADD) {
			DataStoreDto obj = (DataStoreDto) postObject;
			// The name is set on obj before the to... conversions below are called on it.
			obj.setName(cmd.getIdparam());

			DataStores dataStores = obj.toDataStores();
			HwDrives hwDrives = obj.toHwDrives();
			DriveGroups driveGroups = obj.toDriveGroups();
			MediaPools mediaPools = obj.toMediaPools();
			// A null createSecondDrive means no flags block is sent; true and false are both
			// passed on as the enforce-second-drive flag.
			Boolean secondDrive = obj.getCreateSecondDrive();
			// The drive carries the drive group by name; pool and second drive are optional. The
			// data store goes as the JSON of the server's data store model.
			hwDrives.setDriveGroupName(driveGroups.getName());
			// JsonUtil.getString writes the CLI's DataStores to JSON text, and JsonUtil.read
			// parses that text into the datastores-package DataStores that the builder accepts.
			CreateDatastoreDto create = CreateDatastoreDto.builder().withDrive(hwDrives).withDatastore(
					JsonUtil.read(JsonUtil.getString(dataStores), de.dorrora.sesam.model.datastores.DataStores.class)).build();
			if (mediaPools != null) {
				// List.of wraps the single pool in an immutable one-element list; when
				// toMediaPools gives null, no pool list is set.
				create.setMediaPools(List.of(mediaPools));
			}
			if (secondDrive != null) {
				create.setFlags(CreateDatastoreFlagsDto.builder().withEnforceSecondDrive(secondDrive).build());
			}
			// Replaces the "dataStores" base from getRestName for this ADD request, matching the
			// CreateDatastoreDto body.
			cmd.forceObject = "v2/datastores";
			postObject = create;

		} else if (cmd.getCommand() == CliCommandType.MODIFY) {
			((DataStores) postObject).setName(cmd.getIdparam());
		}
		return postObject;
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// The name is printed only when the result carries a data store; a
		// CreateDatastoreResultDto with a null datastore goes to the inherited output instead.
		if (obj instanceof CreateDatastoreResultDto && ((CreateDatastoreResultDto) obj).getDatastore() != null) {
			return ((CreateDatastoreResultDto) obj).getDatastore().getName();
		}
		return super.getOutput(obj, cmdRule);
	}

	@Override
	public String exportSqlStatement() {
		// Selects the data_stores row whose name matches the {#name} placeholder.
		return "select * from data_stores where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "datastore" };
	}
}
