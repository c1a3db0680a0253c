/*
 * Static converters that turn an immediate-backup request, a stored task event, a restart request
 * or a single backup result into StartBackupDto objects for starting backups. Each copies the
 * matching fields and reduces nested objects to an id, value or name, leaving null where the
 * nested object is absent. The result-based variant either builds a new DTO or writes the result's
 * non-blank values onto a given one.
 */
package de.dorrora.sesam.restapi.v2.backups.dto;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.model.dto.RestartDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class BackupDtoConverter {

	/**
	 * A numeric id becomes its string form (for example 42 becomes "42"); a null id leaves the
	 * event reference null.
	 */
	public static StartBackupDto convert(ImmediateBackupDto dto) {
		StartBackupDto startBackupDto = StartBackupDto.builder()
				.withTaskEventIdOrName(Objects.nonNull(dto.getId()) ? String.valueOf(dto.getId()) : null)
				.withStartTime(dto.getStartDate())
				.withTaskName(dto.getTaskName())
				.withTaskGroupName(dto.getTaskGroupName())
				.withBackupLevel(Objects.nonNull(dto.getCfdiType())?dto.getCfdiType().getValue():null)
				.withMediaPoolName(dto.getMediaPoolName())
				.withDriveId(Objects.nonNull(dto.getDrive())?dto.getDrive().getId():null)
				.withInterfaceName(Objects.nonNull(dto.getIface())?dto.getIface().getName():null)
				.withScheduleName(dto.getScheduleName())
				.withPriority(dto.getPriority())
				.withSuppress(dto.getSuppress())
				.withFollowUp(dto.getFollowUp())
				.withSourceDedup(dto.getSsddFlag())
				.withMigrationTaskName(dto.getMigrationTaskName())
				.withDuration(dto.getDuration())
				.withLifetime(dto.getLifeTime())
				.build();
		// Group requests are rewritten: the group name moves into taskName, taskGroupName is
		// cleared and grpFlag is set, so a request with task X and group G starts G as a group.
		if (StringUtils.isNotBlank(startBackupDto.getTaskGroupName())) {
			startBackupDto.setTaskName(dto.getTaskGroupName());
			startBackupDto.setTaskGroupName(null);
			startBackupDto.setGrpFlag(true);
		}
		return startBackupDto;
	}

	public static StartBackupDto convert(TaskEvents event) {
		// Unlike the immediate conversion, a null id falls back to the event's name. Start time,
		// lifetime and duration come from the schedule parameters only when those are present.
		return StartBackupDto.builder()
			 .withTaskEventIdOrName(Objects.nonNull(event.getId()) ? String.valueOf(event.getId()) : event.getName())
			 .withTaskName(event.getObject())
			 .withGrpFlag(event.getGrpFlag())
			 .withScheduleName(event.getScheduleName())
			 .withPriority(event.getPriority())
			 .withSuppress(event.getSuppress())
			 .withFollowUp(event.getFollowUp())
			 .withGrpFlag(event.getGrpFlag())
			 .withMediaPoolName(event.getMediaPool())
			 .withDriveId(event.getDriveNum())
			 .withInterfaceName(event.getIfaceName())
			 .withDataMoverName(event.getDataMover())
			 .withMigrationTaskName(event.getMigrationTask())
			 .withSourceDedup(event.getSsddFlag())
			 .withStartTime(Objects.nonNull(event.getScheduleParams())?event.getScheduleParams().getStartDate():null)
			 .withLifetime(Objects.nonNull(event.getScheduleParams())?event.getScheduleParams().getLifeTime():null)
			 .withDuration(Objects.nonNull(event.getScheduleParams())?event.getScheduleParams().getDuration():null)
			.build();
	}

	public static List<StartBackupDto> convert(RestartDto dto) {
		// Returns null, not an empty list, when the request is null or has no results.
		if (Objects.isNull(dto) || CollectionUtils.isEmpty(dto.getResults())) {
			return null;
		}
		ArrayList<StartBackupDto> startBackupDto = new ArrayList<>();

		// One DTO per result: all shared options come from the request, and only the saveset id
		// varies, taking the result's saveset id or else its name.
		dto.getResults().forEach(result ->{
			startBackupDto.add(StartBackupDto.builder()
				.withLifetime(dto.getLifetime())
				.withDuration(dto.getDuration())
				.withSavesetId(StringUtils.isNotBlank(result.getSavesetId())?result.getSavesetId():result.getName())
				.withStartTime(dto.getStartDate())
				.withMediaPoolName(Objects.nonNull(dto.getMediaPool())?dto.getMediaPool().getName():null)
				.withPriority(dto.getPriority())
				.withSourceDedup(dto.getSsddFlag())
				.withTaskName(dto.getTaskName())
				.build()
			);
		});

		return startBackupDto;
	}

	/**
	 * With an original, each non-blank or non-null result field overwrites it in place and the
	 * same instance is returned; blank result values keep what the original held.
	 */
	public static StartBackupDto convert(Results result, boolean restart, StartBackupDto original) {
		if (Objects.nonNull(original)) {
			if (StringUtils.isNotBlank(result.getTask())) {
				original.setTaskName(result.getTask());
			}
			if (StringUtils.isNotBlank(result.getMediaPool())) {
				original.setMediaPoolName(result.getMediaPool());
			}
			if (StringUtils.isNotBlank(result.getGroupName())) {
				original.setTaskGroupName(result.getGroupName());
			}
			if (Objects.nonNull(result.getPriority())) {
				original.setPriority(result.getPriority());
			}
			if (StringUtils.isNotBlank(result.getIfaceName())) {
				original.setInterfaceName(result.getIfaceName());
			}
			// These two are set unconditionally: a restart clears sesamDate, and otherwise the
			// result's date is formatted by DateUtils.
			original.setIsRestart(restart);
			original.setSesamDate(restart?null:DateUtils.dateToDateStr(result.getSesamDate()));
			if (StringUtils.isNotBlank(result.getFollowUp())) {
				original.setFollowUp(result.getFollowUp());
			}
			if (Objects.nonNull(result.getDriveNum())) {
				original.setDriveId(result.getDriveNum());
			}
			if (Objects.nonNull(result.getStartTime())) {
				original.setStartTime(result.getStartTime());
			}
			if (Objects.nonNull(result.getDuration())) {
				original.setDuration(result.getDuration());
			}
			// Suppress is always switched off, whatever the original held.
			original.setSuppress(false);
			// Here the saveset id comes from the result's name.
			if (StringUtils.isNotBlank(result.getName())) {
				original.setSavesetId(result.getName());
			}
			if (StringUtils.isNotBlank(result.getSchedule())) {
				original.setScheduleName(result.getSchedule());
			}
			if (StringUtils.isNotBlank(result.getDataMover())) {
				original.setDataMoverName(result.getDataMover());
			}
			if (Objects.nonNull(result.getReferenceType())) {
				original.setReferenceType(result.getReferenceType().toString());
			}
			if (StringUtils.isNotBlank(result.getReferenceSsid())) {
				original.setReferenceSsid(result.getReferenceSsid());
			}
			return original;
		}

		// Without an original, every field is copied as it is, nulls and blanks included.
		return StartBackupDto.builder()
			.withTaskName(result.getTask())
			.withMediaPoolName(result.getMediaPool())
			.withTaskGroupName(result.getGroupName())
			.withPriority(result.getPriority())
			.withInterfaceName(result.getIfaceName())
			.withIsRestart(restart)
			.withSesamDate(restart?null:DateUtils.dateToDateStr(result.getSesamDate()))
			.withFollowUp(result.getFollowUp())
			.withDriveId(result.getDriveNum())
			.withStartTime(result.getStartTime())
			.withDuration(result.getDuration())
			.withSuppress(false)
			.withSavesetId(result.getName())
			.withScheduleName(result.getSchedule())
			.withDataMoverName(result.getDataMover())
			.withReferenceType(Objects.nonNull(result.getReferenceType())?result.getReferenceType().toString():null)
			.withReferenceSsid(result.getReferenceSsid())
			.build();
	}
}
