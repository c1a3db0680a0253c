/*
 * Maps the CLI object "backup" onto the v2/backups REST resource with a single BACKUP command.
 * postProcessObject fills the posted ImmediateBackupDto from the -z and -Z options. It then hands
 * the object to toStart, which turns it into the list of StartBackupDto that is actually sent. The
 * reply is read as a StartBackupResultDto array, and getOutput prints the saveset id of its first
 * entry.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupDtoConverter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * CLI object "backup". Its single BACKUP rule builds an ImmediateBackupDto from the options, posts
 * it as a start under v2/backups/start and expects the start result back.
 */
public class BackupParams extends GenericParams<TaskEvents> {

	@Parameter(names = "-z", description = "Cli.ScheduleParams.Description.Duration")
	private String duration;

	@Parameter(names = "-Z", description = "Cli.BackupParams.Description.LifeTime")
	private String lifetime;

	/**
	 * The backup has no filter class, and duration and lifetime are listed as parsed params. Both
	 * are read from the fields below in postProcessObject rather than copied straight onto the
	 * posted object.
	 */
	public BackupParams() {
		super(TaskEvents.class, null, CommandRule
				.builder()
				.setCommandType(CliCommandType.BACKUP)
				.setPath("start")
				.setObjectClass(ImmediateBackupDto.class)
				.setResponseClass(StartBackupResultDto[].class)
				.setParsedParams("duration", "lifetime")
				.setResponseType(CliCommandResponse.PK)
				.build());
	}

	@Override
	public String getObject() {
		return "backup";
	}

	/**
	 * The same base path serves every command type. The rule's "start" path is combined with it
	 * elsewhere.
	 */
	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "v2/backups";
	}

	/**
	 * For BACKUP the returned object is a List, not the ImmediateBackupDto that came in. Any other
	 * command gets its object back unchanged.
	 */
	@Override
	public Object postProcessObject(Object postObject,	CliParams cmd, JsonHttpRequest request) {
		switch (cmd.getCommand()) {
		case BACKUP:
			// A null, empty or whitespace-only option leaves the DTO field untouched, so only
			// explicit values override what the DTO already holds.
			if ( StringUtils.isNotBlank(duration) ) {
				((ImmediateBackupDto)postObject).setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
			}

			if ( StringUtils.isNotBlank(lifetime) ) {
				((ImmediateBackupDto)postObject).setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
			}
			// The conversion runs after both setters, so the converted start object carries the
			// minute values.
			return toStart((ImmediateBackupDto) postObject);
		default:
			break;
		}
		return postObject;
	}

	/**
	 * The backup as the server's backups start it: the task, group and pool given by name.
	 */
	static List<StartBackupDto> toStart(ImmediateBackupDto backup) {
		// The name fields are filled from the nested task, group and media pool before conversion.
		// Each is skipped when that object is null.
		if (backup.getTask() != null) {
			backup.setTaskName(backup.getTask().getName());
		}
		if (backup.getTaskGroup() != null) {
			backup.setTaskGroupName(backup.getTaskGroup().getName());
		}
		if (backup.getMediaPool() != null) {
			backup.setMediaPoolName(backup.getMediaPool().getName());
		}
		// List.of gives an unmodifiable one-element list, so one backup start is sent per call.
		return List.of(BackupDtoConverter.convert(backup));
	}

	/**
	 * Only element 0 is read. An empty array would throw ArrayIndexOutOfBoundsException.
	 */
	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		return ((StartBackupResultDto[]) obj)[0].getSavesetId();
	}

	@Override
	public String exportSqlStatement() {
		return "select * from task_events where id = {#id}";
	}

	@Override
	public boolean printObject(CliCommandType type) {
		return false;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String [] { "backup" };
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

}
