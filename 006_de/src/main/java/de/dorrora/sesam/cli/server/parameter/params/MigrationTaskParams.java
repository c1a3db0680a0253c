package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.v2.migrations.dto.UpdateMigrationTaskDto;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;

import java.util.ArrayList;
import java.util.List;

import lombok.Generated;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MigrationTaskParams extends GenericParams<MigrationTasks> {

	@NotNull
	@SesamParameter(shortFields = "m", description = "Model.MigrationTasks.Description.SourcePool")
	private String sourcePool;
	@NotNull
	@SesamParameter(shortFields = "M", description = "Model.MigrationTasks.Description.TargetPool")
	private String targetPool;
	@SesamParameter(shortFields = "d", description = "Model.MigrationTasks.Description.SourceDrive")
	private Long sourceDrive;
	@SesamParameter(shortFields = "D", description = "Model.MigrationTasks.Description.TargetDrive")
	private Long targetDrive;
	@SesamParameter(shortFields = "B", description = "Model.Description.DateStart", defaultValue = "-7")
	private String dateStart;
	@SesamParameter(shortFields = "E", description = "Model.Description.DateEnd", defaultValue = "0")
	private String dateEnd;
	@SesamParameter(shortFields = "a", description = "Model.MigrationTasks.Description.AbsoluteFlag", defaultValue = "true")
	private Boolean absoluteFlag;
	@SesamParameter(shortFields = "s", description = "Model.MigrationTasks.Description.Saveset", cliCommandType = { "add", "modify" })
	private String saveset;
	@SesamParameter(shortFields = "n", description = "Model.MigrationTasks.Description.SavesetCnt")
	private Long savesetCnt;
	@SesamParameter(shortFields = "j", description = "Model.MigrationTasks.Description.Task", cliCommandType = { "add", "modify" })
	private String task;
	@SesamParameter(shortFields = "G", description = "Model.Description.TaskGroup")
	private String taskGroup;
	@SesamParameter(shortFields = "e", description = "Model.Dto.MigrateDto.Description.BackupState")
	private StateType backupState;
	@SesamParameter(shortFields = "l", stringEnum = true, description = "Cli.MigrationEventParams.Description.CfdiTypes", defaultValue = "CFDI")
	private MigrationCfdiType cfdiType;
	@SesamParameter(shortFields = "L", description = "Model.MigrationTasks.Description.Media")
	private String mediaLabel;
	@SesamParameter(shortFields = "r", description = "Model.Dto.MigrateDto.Description.DeleteFlag")
	private String deleteFlag;
	@SesamParameter(shortFields = "F", description = "Model.MigrationTasks.Description.MigratedFlag")
	private Boolean migratedFlag;
	@SesamParameter(shortFields = "c", description = "Model.MigrationTasks.Description.Client", cliCommandType = { "add", "modify" })
	private String client;
	@SesamParameter(shortFields = "S", description = "Model.Migration.Description.Interface")
	private String ifaceName;
	@SesamParameter(shortFields = "T", description = "Model.Description.SourceInterface")
	private String sourceIfaceName;
	@SesamParameter(shortFields = "f", description = "Model.MigrationTasks.Description.SubmitFlag")
	private Boolean submitFlag;
	@Length(max = 64)
	@SesamParameter(shortFields = "C", description = "Model.MigrationTasks.Description.MigrationCmd", hidden = true)
	private String migrationCmd;
	@Length(max = 255)
	@SesamParameter(shortFields = "O", description = "Model.MigrationTasks.Description.Options")
	private String options;
	@Length(max = 1024)
	@SesamParameter(shortFields = "i", description = "Model.MigrationTasks.Description.Usercomment")
	private String usercomment;
	@SesamParameter(shortFields = "F", description = "Model.MigrationTasks.Description.Force", cliCommandType = "remove")
	private Boolean force;
	@Length(max = 1024)
	@SesamParameter(shortFields = "k", description = "Model.Dto.MigrateDto.Description.Eol", cliCommandType = { "add", "modify" })
	private Long eol;


	public MigrationTaskParams() {
		super(MigrationTasks.class,
				MigrationTaskFilter.class,
				//GET
				CommandRule.builder()
						.setCommandType(CliCommandType.GET)
						.setPath("tasks")
						.setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL)
						.build(),
				// LIST
				CommandRule.builder()
						.setCommandType(CliCommandType.LIST)
						.setPath("findTasks")
						.setParamType(CliParamType.POST_FILTER)
						.setResponseType(CliCommandResponse.MODELS)
						.build(),
				// ADD
				CommandRule.builder()
						.setCommandType(CliCommandType.ADD)
						.setPath("createTask")
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK)
						.build(),
				// MODIFY
				CommandRule.builder()
						.setCommandType(CliCommandType.MODIFY)
						.setParamType(CliParamType.GET_POST_OBJECT)
						.setPath("updateTask")
						.setResponseType(CliCommandResponse.PK)
						.build(),
				// EXEC
				CommandRule.builder()
						.setExecDelete(true)
						.setDisallowOption("F")
						.setResponseType(CliCommandResponse.PK)
						.build(),
				// REMOVE
				CommandRule.builder()
						.setCommandType(CliCommandType.REMOVE)
						.setPath("deleteTask")
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK)
						.build());
	}

	@Override
	public String getObjectName() {
		return "migrationtask";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		return "v2/migrations";
	}

	@Override
	public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) {
		Object result = postObject;
		if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
			final MigrationTasks obj = (MigrationTasks) postObject;
			switch (cmd.getCommand()) {
			case ADD:
				obj.setName(cmd.getIdparam());
				if (StringUtils.isNotEmpty(dateStart)) {
					obj.setDateStart(new RelativeDate(dateStart));
				}
				if (StringUtils.isNotEmpty(dateEnd)) {
					obj.setDateEnd(new RelativeDate(dateEnd));
				}
				break;
			case MODIFY:
				obj.setName(cmd.getIdparam());
				if (StringUtils.isNotEmpty(dateStart)) {
					obj.setDateStart(new RelativeDate(dateStart));
				}
				if (StringUtils.isNotEmpty(dateEnd)) {
					obj.setDateEnd(new RelativeDate(dateEnd));
				}
				final UpdateMigrationTaskDto dto = new UpdateMigrationTaskDto();
				dto.setMigrationTask(obj);
				result = dto;
				break;
			default:
				break;
			}
		} else if (CliCommandType.LIST.equals(cmd.getCommand())) {
				MigrationTaskFilter filter = (MigrationTaskFilter)postObject;
				filter.setReplicationType(new String[] { "SEP Migration"});
		} else if (CliCommandType.REMOVE.equals(cmd.getCommand())) {
			if (force == null) {
				result = cmd.getIdparam();
			} else {
				final DeleteTaskDto dto = new DeleteTaskDto(Boolean.valueOf(Boolean.TRUE.equals(force)), Boolean.valueOf(false));
				result = new Object[] { cmd.getIdparam(), dto };
			}
		}
		return result;
	}

	@Override
	public String postProcessAction(final CliParamType paramType, final CliParamsDto cmd, final String idParam, final String action, boolean isGetAction) throws Exception {
		String resultAction = action;
		if (CliParamType.GET_POST_OBJECT.equals(paramType) && CliCommandType.MODIFY.equals(cmd.getCommand()) && Strings.CS.equals("updateTask", action)) {
			resultAction = isGetAction ? "tasks" : "updateTask";
		}
		return super.postProcessAction(paramType, cmd, idParam, resultAction, isGetAction);
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		final List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("name")
							.setDefaultHeader("Name")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("replicationType.name")
							.setMappedByNames("replication_type")
							.setDefaultHeader("Replication Type")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("sourcePool")
							.setMappedByNames("source_pool")
							.setDefaultHeader("Source Pool")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("targetPool")
							.setMappedByNames("target_pool")
							.setDefaultHeader("Target Pool")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("sourceDrive")
							.setMappedByNames("source_drive")
							.setDefaultHeader("Source Drive")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("targetDrive")
							.setMappedByNames("target_drive")
							.setDefaultHeader("Target Drive")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("savesetCnt")
							.setMappedByNames("saveset_cnt")
							.setDefaultHeader("Saveset Count")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("dateStart")
							.setMappedByNames("date_start")
							.setDefaultHeader("Date Start")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("dateEnd")
							.setMappedByNames("date_end")
							.setDefaultHeader("Date End")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("absoluteFlag")
							.setMappedByNames("absolute_flag")
							.setConverter(new CliOutputBooleanConverter())
							.setDefaultHeader("Absolute Flag")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("saveset")
							.setMappedByNames("saveset")
							.setDefaultHeader("Saveset")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("grpflag")
							.setMappedByNames("groupflag")
							.setConverter(new CliOutputBooleanConverter())
							.setDefaultHeader("Group Flag")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("task")
							.setMappedByNames("task")
							.setDefaultHeader("Task")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("taskGroup")
							.setMappedByNames("task_group")
							.setDefaultHeader("Task Group")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("backupState")
							.setMappedByNames("backup_state")
							.setDefaultHeader("Backup State")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("cfdiType")
							.setMappedByNames("cfdi_type")
							.setDefaultHeader("CFDI Type")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("mediaLabel")
							.setMappedByNames("label")
							.setDefaultHeader("Media")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("genmode")
							.setConverter(new CliOutputBooleanConverter())
							.setDefaultHeader("Generation Mode")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("deleteFlag")
							.setMappedByNames("delete_flag")
							.setDefaultHeader("Delete Flag")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("migratedFlag")
							.setMappedByNames("migrated_flag")
							.setConverter(new CliOutputBooleanConverter())
							.setDefaultHeader("Migrated Flag")
							.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("original")
				.setDefaultHeader("Original")
				.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("client")
							.setMappedByNames("client")
							.setDefaultHeader("Client")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("ifaceName")
							.setMappedByNames("i_name")
							.setDefaultHeader("Interface")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("sourceIfaceName")
							.setMappedByNames("source_i_name")
							.setDefaultHeader("Source Interface")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("filter")
							.setDefaultHeader("Filter")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("submitFlag")
							.setMappedByNames("submit_flag")
							.setConverter(new CliOutputBooleanConverter())
							.setDefaultHeader("Submit Flag")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("makeStamp")
							.setMappedByNames("make_stamp")
							.setDefaultHeader("Make Stamp")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("eol")
							.setDefaultHeader("EOL")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("migrationCmd")
							.setMappedByNames("migration_cmd")
							.setDefaultHeader("Migration Cmd")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("options")
							.setDefaultHeader("Options")
							.build());
		outputFields.add(CliOutputColumn.builder()
							.setFieldName("usercomment")
							.setMappedByNames("user_comment")
							.setDefaultHeader("Note")
							.build());
		return outputFields;
	}

	@Override
	protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
		if (StateType.class.equals(enumClass)) {
			return false;
		} else {
			return super.isEnumValueVisible(enumClass, enumValue);
		}
	}

	@Override
	public String exportSqlStatement() {
		return "select * from migration_tasks where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "migrationtask" };
	}

	@Generated public String getSourcePool() {
		return this.sourcePool;
	}

	@Generated public String getTargetPool() {
		return this.targetPool;
	}

	@Generated public Long getSourceDrive() {
		return this.sourceDrive;
	}

	@Generated public Long getTargetDrive() {
		return this.targetDrive;
	}

	@Generated public String getDateStart() {
		return this.dateStart;
	}

	@Generated public String getDateEnd() {
		return this.dateEnd;
	}

	@Generated public Boolean getAbsoluteFlag() {
		return this.absoluteFlag;
	}

	@Generated public String getSaveset() {
		return this.saveset;
	}

	@Generated public Long getSavesetCnt() {
		return this.savesetCnt;
	}

	@Generated public String getTask() {
		return this.task;
	}

	@Generated public String getTaskGroup() {
		return this.taskGroup;
	}

	@Generated public StateType getBackupState() {
		return this.backupState;
	}

	@Generated public MigrationCfdiType getCfdiType() {
		return this.cfdiType;
	}

	@Generated public String getMediaLabel() {
		return this.mediaLabel;
	}

	@Generated public String getDeleteFlag() {
		return this.deleteFlag;
	}

	@Generated public Boolean getMigratedFlag() {
		return this.migratedFlag;
	}

	@Generated public String getClient() {
		return this.client;
	}

	@Generated public String getIfaceName() {
		return this.ifaceName;
	}

	@Generated public String getSourceIfaceName() {
		return this.sourceIfaceName;
	}

	@Generated public Boolean getSubmitFlag() {
		return this.submitFlag;
	}

	@Generated public String getMigrationCmd() {
		return this.migrationCmd;
	}

	@Generated public String getOptions() {
		return this.options;
	}

	@Generated public String getUsercomment() {
		return this.usercomment;
	}

	@Generated public Boolean getForce() {
		return this.force;
	}

	@Generated public Long getEol() {
		return this.eol;
	}

	@Generated public void setSourcePool(final String sourcePool) {
		this.sourcePool = sourcePool;
	}

	@Generated public void setTargetPool(final String targetPool) {
		this.targetPool = targetPool;
	}

	@Generated public void setSourceDrive(final Long sourceDrive) {
		this.sourceDrive = sourceDrive;
	}

	@Generated public void setTargetDrive(final Long targetDrive) {
		this.targetDrive = targetDrive;
	}

	@Generated public void setDateStart(final String dateStart) {
		this.dateStart = dateStart;
	}

	@Generated public void setDateEnd(final String dateEnd) {
		this.dateEnd = dateEnd;
	}

	@Generated public void setAbsoluteFlag(final Boolean absoluteFlag) {
		this.absoluteFlag = absoluteFlag;
	}

	@Generated public void setSaveset(final String saveset) {
		this.saveset = saveset;
	}

	@Generated public void setSavesetCnt(final Long savesetCnt) {
		this.savesetCnt = savesetCnt;
	}

	@Generated public void setTask(final String task) {
		this.task = task;
	}

	@Generated public void setTaskGroup(final String taskGroup) {
		this.taskGroup = taskGroup;
	}

	@Generated public void setBackupState(final StateType backupState) {
		this.backupState = backupState;
	}

	@Generated public void setCfdiType(final MigrationCfdiType cfdiType) {
		this.cfdiType = cfdiType;
	}

	@Generated public void setMediaLabel(final String mediaLabel) {
		this.mediaLabel = mediaLabel;
	}

	@Generated public void setDeleteFlag(final String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Generated public void setMigratedFlag(final Boolean migratedFlag) {
		this.migratedFlag = migratedFlag;
	}

	@Generated public void setClient(final String client) {
		this.client = client;
	}

	@Generated public void setIfaceName(final String ifaceName) {
		this.ifaceName = ifaceName;
	}

	@Generated public void setSourceIfaceName(final String sourceIfaceName) {
		this.sourceIfaceName = sourceIfaceName;
	}

	@Generated public void setSubmitFlag(final Boolean submitFlag) {
		this.submitFlag = submitFlag;
	}

	@Generated public void setMigrationCmd(final String migrationCmd) {
		this.migrationCmd = migrationCmd;
	}

	@Generated public void setOptions(final String options) {
		this.options = options;
	}

	@Generated public void setUsercomment(final String usercomment) {
		this.usercomment = usercomment;
	}

	@Generated public void setForce(final Boolean force) {
		this.force = force;
	}

	@Generated public void setEol(final Long eol) {
		this.eol = eol;
	}
}
