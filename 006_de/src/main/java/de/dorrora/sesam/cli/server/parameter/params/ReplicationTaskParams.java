/*
 * Defines the command-line parameters for migration tasks of the replication kinds. It maps get,
 * list, add, modify and remove onto REST calls under v2/migrations. postProcessObject reshapes the
 * request body for each command: list narrows the filter to three replication types; add and
 * modify fill a MigrationTasks object from the options; remove sends the id alone or with a
 * DeleteTaskDto. postProcessAction lets the modify rule read from "tasks" before it posts to
 * "updateTask". getOutputFields and isEnumValueVisible control what the output shows.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.ReplicationTaskFilter;
import de.dorrora.sesam.restapi.v2.migrations.dto.UpdateMigrationTaskDto;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ReplicationTaskParams extends GenericParams<MigrationTasks> {
	@NotNull
	@SesamParameter(shortFields = "m", description = "Model.MigrationTasks.Description.SourcePool")
	@Getter
	@Setter
	private String sourcePool;
	
	@NotNull
	@SesamParameter(shortFields = "M", description = "Model.MigrationTasks.Description.TargetPool")
	@Getter
	@Setter
	private String targetPool;
	
	/**
	 * Unlike targetDrive, this is taken as a number and is not resolved against the drives in
	 * postProcessObject.
	 */
	@SesamParameter(shortFields = "d", description = "Model.MigrationTasks.Description.SourceDrive")
	@Getter
	@Setter
	private Long sourceDrive;
	
	/**
	 * Kept as text because postProcessObject resolves it through requestUtils and sends only the
	 * found drive's id.
	 */
	@SesamParameter(shortFields = "D", description = "Model.MigrationTasks.Description.TargetDrive")
	@Getter
	@Setter
	private String targetDrive;
	
	/**
	 * For add and modify, this and dateEnd become RelativeDate values only when non-empty.
	 */
	@SesamParameter(shortFields = "B", description = "Cli.ReplicationTaskParams.Description.dateStart", defaultValue = "-99999")
	@Getter
	@Setter
	private String dateStart;
	
	@SesamParameter(shortFields = "E", description = "Model.Description.DateEnd", defaultValue = "0")
	@Getter
	@Setter
	private String dateEnd;
	
	@SesamParameter(shortFields = "a", description = "Model.MigrationTasks.Description.AbsoluteFlag", defaultValue = "true")
	@Getter
	@Setter
	private Boolean absoluteFlag;
	
	@SesamParameter(shortFields = "S", description = "Model.Migration.Description.Interface")
	@Getter
	@Setter
	private String ifaceName;
	
	@SesamParameter(shortFields = "T", description = "Model.Description.SourceInterface")
	@Getter
	@Setter
	private String sourceIfaceName;
	
	@Length(max = 255)
	@SesamParameter(shortFields = "O", description = "Cli.ReplicationTaskParams.Description.ExpertOptions")
	@Getter
	@Setter
	private String options;
	
	@Length(max = 1024)
	@SesamParameter(shortFields = "i", description = "Model.ReplicationEvents.Description.Comment")
	@Getter
	@Setter
	private String usercomment;
	
	
	/**
	 * Applies only to remove; whether it is null decides the shape of the remove body in
	 * postProcessObject.
	 */
	@SesamParameter(shortFields = "F", description = "Cli.ReplicationTaskParams.Description.Force", cliCommandType = "remove")
	@Getter
	@Setter
	private Boolean force;
	
	@Length(max = 1024)
	@SesamParameter(shortFields = "e", description = "Model.Dto.ReplicationDto.Description.Eol", cliCommandType = {"add", "modify"})
	@Getter
	@Setter
	private Long eol;


	/**
	 * Must match one of three names exactly, case included; on add, blank falls back to "SEP Si3
	 * Replication", and on modify, blank leaves the type unchanged.
	 */
	@SesamParameter(shortFields = "t", description = "Cli.ReplicationTaskParams.Description.ReplicationType", cliCommandType = {"add", "modify"})
	@Getter
	@Setter
	private String replicationType;



	/**
	 * The name used here differs from the "replicationtask" that getHandledObjectNames returns.
	 */
	@Override
	public String getObjectName() {
		return "migrationtask";
	}

	public ReplicationTaskParams() {
		// Passes six rules. Get reads "tasks" by key, list posts the filter to "findTasks", and
		// add posts to "createTask". Modify uses "updateTask" as a get-then-post, whose path
		// postProcessAction rewrites. One rule has execDelete, no command type or path, and
		// disallows option F. Remove posts to "deleteTask".
		super(
			MigrationTasks.class,
			ReplicationTaskFilter.class,
			CommandRule.builder()
				.setCommandType(CliCommandType.GET)
				.setPath("tasks")
				.setParamType(CliParamType.PK)
				.setResponseType(CliCommandResponse.MODEL)
				.build(),
			CommandRule.builder()
				.setCommandType(CliCommandType.LIST)
				.setPath("findTasks")
				.setParamType(CliParamType.POST_FILTER)
				.setResponseType(CliCommandResponse.MODELS)
				.build(),
			CommandRule.builder()
				.setCommandType(CliCommandType.ADD)
				.setPath("createTask")
				.setParamType(CliParamType.POST_OBJECT)
				.setResponseType(CliCommandResponse.PK)
				.build(),
			CommandRule.builder()
				.setCommandType(CliCommandType.MODIFY)
				.setPath("updateTask")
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
				.setPath("deleteTask")
				.setParamType(CliParamType.POST_OBJECT)
				.setResponseType(CliCommandResponse.PK)
				.build()
		);
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		assert cmdType != null;
		// Each command uses the same base, whatever the path.
		return "v2/migrations";
	}

	@Override
	public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
		// Commands other than add and modify are handled in this block and return early, without
		// building a MigrationTasks.
		if (!(CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand()))) {
			// The cast assumes the list body is a ReplicationTaskFilter; the three names replace
			// any replication type filter already set.
			if (CliCommandType.LIST.equals(cmd.getCommand())) {
				// list only the migration tasks of a replication type
				((ReplicationTaskFilter) postObject).setReplicationType(new String[] {"SEP Si3 Replication", "Catalyst Replication", "SEP Si3 Consolidation"});
			}
			else if (CliCommandType.REMOVE.equals(cmd.getCommand())) {
				// Without -F, only the id is sent. With it, the body is {id, DeleteTaskDto(force,
				// false)}: for example, -F true gives DeleteTaskDto(true, false), and -F false
				// gives DeleteTaskDto(false, false).
				if (this.force == null) {
					return cmd.getIdparam();
				}
				else {
					return new Object[] {cmd.getIdparam(), new DeleteTaskDto(Boolean.TRUE.equals(force), false)};
				}
			}
			// Get and any other command pass the body through unchanged.
			return postObject;
		}
		MigrationTasks obj = (MigrationTasks) postObject;
		
		switch (cmd.getCommand()) {
		case ADD:
			// The positional id of the command becomes the task name.
			obj.setName(cmd.getIdparam());
			if (StringUtils.isNotEmpty(dateStart)) {
				obj.setDateStart(new RelativeDate(this.dateStart));
			}
			if (StringUtils.isNotEmpty(this.dateEnd)) {
				obj.setDateEnd(new RelativeDate(this.dateEnd));
			}
			// A resolver exception is rethrown unchecked; a null result means no such drive, which
			// is reported against targetDrive.
			if (this.targetDrive != null) {
				HwDrives tmpDrive = null;
				try {
					tmpDrive = this.requestUtils.resolveDrive(cmd, request, this.targetDrive);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				if (tmpDrive == null) {
					throw new CliInvalidParameterException("targetDrive", targetDrive, "not found in DB");
				}
				obj.setTargetDrive(tmpDrive.getId());
			}
			ReplicationTypes type = null;
			// The match is case sensitive. For example, "catalyst replication" fails it, and
			// because it is not blank, the next block throws; null or blank gets the default type.
			if (Strings.CS.equalsAny(replicationType, "SEP Si3 Replication", "SEP Si3 Consolidation", "Catalyst Replication")){
				type = new ReplicationTypes(replicationType);
			}
			if (type == null) {
				if (StringUtils.isNotBlank(replicationType )) {
					throw new CliInvalidParameterException("replicationType", replicationType, null);
				}
				type = new ReplicationTypes("SEP Si3 Replication");
			}
			obj.setReplicationType(type);
			break;
			
		// Name, dates and drive are handled as in add; the replication type changes only when one
		// is given.
		case MODIFY:
			obj.setName(cmd.getIdparam());
			if (StringUtils.isNotEmpty(dateStart)) {
				obj.setDateStart(new RelativeDate(this.dateStart));
			}
			if (StringUtils.isNotEmpty(this.dateEnd)) {
				obj.setDateEnd(new RelativeDate(this.dateEnd));
			}
			if (this.targetDrive != null) {
				HwDrives tmpDrive = null;
				try {
					tmpDrive = this.requestUtils.resolveDrive(cmd, request, this.targetDrive);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				if (tmpDrive == null) {
					throw new CliInvalidParameterException("targetDrive", targetDrive, "not found in DB");
				}
				obj.setTargetDrive(tmpDrive.getId());
			}
			if (StringUtils.isNotBlank(replicationType)){
				// The same three names as add are accepted, case sensitive, but with no default
				// here.
				if (!Strings.CS.equalsAny(replicationType, "SEP Si3 Replication", "SEP Si3 Consolidation", "Catalyst Replication")) {
					throw new CliInvalidParameterException("replicationType", replicationType, null);
				}
				ReplicationTypes rt = new ReplicationTypes(replicationType);
				if (rt != null) {
					obj.setReplicationType(rt);
				}
			}
			// Modify sends the task wrapped in an UpdateMigrationTaskDto, while add sends the task
			// itself.
			UpdateMigrationTaskDto dto = new UpdateMigrationTaskDto();
			dto.setMigrationTask(obj);
			return dto;
		default:
			break;
		}
		return obj;
	}

	@Override
	public String postProcessAction(CliParamType paramType, final CliParamsDto cmd, final String idParam, final String action, final boolean isGetAction) throws Exception {
		String actualAction = action;
		if (CliParamType.GET_POST_OBJECT.equals(paramType)
		&&  CliCommandType.MODIFY.equals(cmd.getCommand())
		&&  Strings.CS.equals("updateTask", action)) {
			actualAction = isGetAction ? "tasks" : "updateTask";
		}
		return super.postProcessAction(paramType, cmd, idParam, actualAction, isGetAction);
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("replicationType.name").setMappedByNames("replication_type").setDefaultHeader("Replication Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sourcePool").setMappedByNames("source_pool").setDefaultHeader("Source Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetPool").setMappedByNames("target_pool").setDefaultHeader("Target Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sourceDrive").setMappedByNames("source_drive").setDefaultHeader("Source Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetDrive").setMappedByNames("target_drive").setDefaultHeader("Target Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date").setConverter(new CliOutputDateOnlyConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("savesetCnt").setMappedByNames("saveset_count").setDefaultHeader("Saveset Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateStart").setMappedByNames("date_start").setDefaultHeader("Date Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateEnd").setMappedByNames("date_end").setDefaultHeader("Date End").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("absoluteFlag").setMappedByNames("absolute_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Absolute Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("saveset").setMappedByNames("saveset").setDefaultHeader("Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("grpflag").setMappedByNames("groupflag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Group Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setMappedByNames("task").setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("taskGroup").setMappedByNames("task_group").setDefaultHeader("Task Group").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupState").setMappedByNames("backup_state").setDefaultHeader("Backup State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cfdiType").setMappedByNames("cfdi_type").setDefaultHeader("CFDI Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaLabel").setMappedByNames("media").setDefaultHeader("Media").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("genmode").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Generation Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migratedFlag").setMappedByNames("migrated_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Migrated Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("original").setDefaultHeader("Original").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client").setDefaultHeader("Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("interface").setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sourceIfaceName").setMappedByNames("source_interface").setDefaultHeader("Source Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("filter").setDefaultHeader("Filter").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("submitFlag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Submit Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("makeStamp").setMappedByNames("make_stamp").setDefaultHeader("Make Stamp").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migrationCmd").setMappedByNames("migration_cmd").setDefaultHeader("Migration Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("deleteFlag").setMappedByNames("delete_flag").setDefaultHeader("Delete Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("Note").build());
		return outputFields;
	}

	@Override
	protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
		if (StateType.class.equals(enumClass)) {
			return StateType.INFO.equals(enumValue) || StateType.ERROR.equals(enumValue) || StateType.SUCCESSFUL.equals(enumValue);
		}
		return super.isEnumValueVisible(enumClass, enumValue);
	}

	@Override
	public String exportSqlStatement() {
		// {#name} is a placeholder in the query, not SQL syntax.
		return "select * from migration_tasks where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"replicationtask"};
	}
}
