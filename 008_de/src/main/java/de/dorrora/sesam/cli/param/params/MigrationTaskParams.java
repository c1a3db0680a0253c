/*
 * Adapts the generic CLI parameter handling to migration tasks, which are identified by name
 * throughout. The id argument becomes the task name on ADD and MODIFY, and export selects by name.
 * JCommander fills the -B/-E fields, which postProcessObject copies onto the MigrationTasks body
 * for ADD and MODIFY. The constructor registers MigrationTaskFilter so that LIST can post a filter
 * to the "filter" path. The remaining overrides fix the REST name, the printed columns, which
 * state values are visible and the export query.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.MigrationTaskFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MigrationTaskParams extends GenericParams<MigrationTasks> {

	/**
	 * Start date text for -B, wrapped in a RelativeDate: always on ADD, and on MODIFY only when
	 * non-empty.
	 */
	@Parameter(names = "-B")
	public String dateStart;

	/**
	 * End date text for -E, handled exactly like dateStart.
	 */
	@Parameter(names = "-E")
	public String dateEnd;

	/**
	 * LIST uses POST_FILTER against the "filter" path, and MODIFY uses GET_POST_OBJECT rather than
	 * POST_OBJECT. The two REMOVE rules differ by path: "remove" rejects the F option, while
	 * "forceRemove" accepts it.
	 */
	public MigrationTaskParams() {
		super(MigrationTasks.class, MigrationTaskFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("filter")
						.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove")
						.setParamType(CliParamType.PK).setDisallowOptions("F").setResponseType(CliCommandResponse.OK)
						.build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("forceRemove")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObject() {
		return "migrationtask";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "migrationTasks";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		// LIST is excluded before the cast because its rule posts a filter rather than the model
		// object. Every other command is cast to MigrationTasks, even though only ADD and MODIFY
		// change it.
		if (cmd.getCommand() != CliCommandType.LIST) {
			MigrationTasks obj = (MigrationTasks) postObject;
			switch (cmd.getCommand()) {
				case ADD:
					// ADD takes the name from the id argument and sets both dates unconditionally.
					obj.setName(cmd.getIdparam());
					obj.setDateStart(new RelativeDate(dateStart));
					obj.setDateEnd(new RelativeDate(dateEnd));
					break;
				case MODIFY:
					// MODIFY also renames from the id argument, but it replaces a date only when
					// its option is non-empty, leaving the object's dates untouched otherwise.
					obj.setName(cmd.getIdparam());
					if (StringUtils.isNotEmpty(dateStart)) {
						obj.setDateStart(new RelativeDate(dateStart));
					}
					if (StringUtils.isNotEmpty(dateEnd)) {
						obj.setDateEnd(new RelativeDate(dateEnd));
					}
					break;
				default:
					break;
			}
		}
		return postObject;
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sourcePool").setMappedByNames("source_pool")
				.setDefaultHeader("Source Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetPool").setMappedByNames("target_pool")
				.setDefaultHeader("Target Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sourceDrive").setMappedByNames("source_drive")
				.setDefaultHeader("Source Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetDrive").setMappedByNames("target_drive")
				.setDefaultHeader("Target Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date")
				.setDefaultHeader("Sesam Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("savesetCnt").setMappedByNames("saveset_count")
				.setDefaultHeader("Saveset Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateStart").setMappedByNames("date_start")
				.setDefaultHeader("Date Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateEnd").setMappedByNames("date_end")
				.setDefaultHeader("Date End").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("absoluteFlag").setMappedByNames("absolute_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Absolute Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("saveset").setMappedByNames("saveset")
				.setDefaultHeader("Saveset").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("grpflag").setMappedByNames("groupflag")
						.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Group Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setMappedByNames("task")
				.setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("taskGroup").setMappedByNames("task_group")
				.setDefaultHeader("Task Group").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupState").setMappedByNames("backup_state")
				.setDefaultHeader("Backup State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cfdiType").setMappedByNames("cfdi_type")
				.setDefaultHeader("CFDI Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("media.name").setMappedByNames("media")
				.setDefaultHeader("Media").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("genmode").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Generation Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migratedFlag").setMappedByNames("migrated_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Migrated Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("original").setDefaultHeader("Original").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client")
				.setDefaultHeader("Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("iface").setMappedByNames("interface")
				.setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sourceIfaceName").setMappedByNames("source_interface")
				.setDefaultHeader("Source Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("filter").setDefaultHeader("Filter").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("submitFlag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Submit Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("makeStamp").setMappedByNames("make_stamp")
				.setDefaultHeader("Make Stamp").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migrationCmd").setMappedByNames("migration_cmd")
				.setDefaultHeader("Migration Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("deleteFlag").setMappedByNames("delete_flag")
				.setDefaultHeader("Delete Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("replicationType.name")
				.setMappedByNames("replication_type").setDefaultHeader("Replication Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment")
				.setDefaultHeader("Note").build());
		return outputFields;
	}

	@Override
	protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
		if (StateType.class.equals(enumClass)) {
			return StateType.INFO.equals(enumValue) || StateType.ERROR.equals(enumValue)
					|| StateType.SUCCESSFUL.equals(enumValue);
		}
		return super.isEnumValueVisible(enumClass, enumValue);
	}

	@Override
	public String exportSqlStatement() {
		return "select * from migration_tasks where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "migrationtask" };
	}

}
