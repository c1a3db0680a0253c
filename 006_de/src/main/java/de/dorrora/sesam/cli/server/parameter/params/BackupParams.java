/*
 * Translates the CLI "backup" object into REST calls: start and cancel go to v2/backups, while
 * remove goes to v2/savesets. The constructor registers four command rules, two of them for
 * REMOVE. postProcessCommandRules picks the remove path from the -f flag. postProcessObject then
 * builds the request body for each command, and printOutput reads the reply. Without -f, remove
 * only asks for saveset info and prints dependencies. With -f, postProcessObject resolves that
 * info itself, refuses locked backups and stores the DeleteSavesetDto in deleteSavesetdto, which
 * printOutput later uses to report failed deletions.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliDeleteSavesetWriter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.backups.filter.CancelBackupFilter;
import de.dorrora.sesam.restapi.v2.savesets.dto.DeleteSavesetDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.util.CollectionUtils;

public class BackupParams extends GenericParams<TaskEvents> {

	/**
	 * Used both to render the locked-backup table in the force-remove error and to print remove
	 * results.
	 */
	@Setter @Getter
	private CliDeleteSavesetWriter writer = new CliDeleteSavesetWriter();

	/**
	 * Filled only by the force-remove branch of postProcessObject and read by printOutput, so it
	 * stays null until that branch has run.
	 */
	@Setter @Getter
	private DeleteSavesetDto deleteSavesetdto;

	@Getter @Setter
	@SesamParameter(shortFields = "z", description = "Cli.TaskEventParams.Description.Duration", cliCommandType = "start")
	private String duration;

	/**
	 * Either an hours:minutes span relative to the event or a date/time string for the stop time;
	 * postProcessObject decides which by pattern.
	 */
	@Getter @Setter
	@SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime", cliCommandType = "start")
	private String lifetime;

	/**
	 * Passed on inverted as removeImmediately, so without -D the savesets are deleted at once.
	 */
	@Getter @Setter
	@SesamParameter(shortFields = "D", description = "Cli.BackupParams.Description.DelayDeletionToPurge", cliCommandType = "remove")
	private boolean delayDeletion;

	@Getter @Setter
	@SesamParameter(shortFields = "d", description = "Model.AllResults.Description.Drive", cliCommandType = "remove")
	private Long driveId;

	@Getter @Setter
	@SesamParameter(shortFields = "c", description = "Cli.BackupParams.Description.DeleteBackupChain", cliCommandType = "remove")
	private boolean deleteChain;

	@Getter @Setter
	@SesamParameter(shortFields = "m", description = "Model.TaskEvents.Description.MediaPool", cliCommandType = "remove")
	private String mediaPool;

	/**
	 * Decides both which remove rule path is used and which branch postProcessObject and
	 * printOutput take.
	 */
	@Getter @Setter
	@SesamParameter(shortFields = "f", description = "Cli.TaskParams.Description.ForceRemove", cliCommandType = "remove")
	private boolean forceRemove;

	/**
	 * Has no CLI option annotation; when set, postProcessObject turns it into a FAILOVER reference
	 * on the start request.
	 */
	@Getter @Setter
	@Length(max = 255)
	private String failoverBackupEvent;

	/**
	 * No filter class is given. The savesetInfo remove rule disallows option f, and
	 * postProcessCommandRules redirects the delete rule to savesetInfo unless -f is set.
	 */
	public BackupParams() {
		super(
				TaskEvents.class,
				null,
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("start")
				.setObjectClass(StartBackupDto.class).setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.CANCEL).setPath("cancel").setParamType(CliParamType.PK)
				.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("savesetInfo").setDisallowOption("f")
				.setObjectClass(SavesetInfoDto.class).setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("delete")
				.setObjectClass(DeleteSavesetDto.class).setResponseType(CliCommandResponse.CUSTOM).build()
				);
	}

	@Override
	public String getObjectName() {
		return "backup";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert (cmdType != null);
		// Removal works on savesets, not backup events, so it uses a different REST base.
		if (CliCommandType.REMOVE.equals(cmdType)) {
			return "v2/savesets";
		}
		return "v2/backups";
	}

	@Override
	public CommandRule[] postProcessCommandRules() {
		// When -f is absent, the delete rule's path is set to savesetInfo, so both REMOVE rules
		// point at the dependency query and nothing is deleted.
		if (Boolean.FALSE.equals(forceRemove)) {
			Arrays.stream(getCommandRules()).filter(rule -> Strings.CI.equals(rule.getPath(), "delete")).findFirst().ifPresent(rule ->	rule.setPath("savesetInfo"));
		}
		return getCommandRules();
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		StartBackupDto dto;
		switch (cmd.getCommand()) {
		case START :
			dto = (StartBackupDto)postObject;
			// A task group name is moved into taskName with grpFlag set: group "nightly" gives
			// taskName "nightly", taskGroupName null and grpFlag true.
			if (StringUtils.isNotBlank(dto.getTaskGroupName())) {
				dto.setTaskName(dto.getTaskGroupName());
				dto.setTaskGroupName(null);
				dto.setGrpFlag(true);
			}
			if (StringUtils.isNotBlank(duration)) {
				dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
			}
			if (StringUtils.isNotEmpty(lifetime)) {
                // if lifetime specified as a pure time-value like 48:00 the time-value is assumed as the event
                // lifetime (number of hours after which the event should be deleted). Otherwise, stop time of
                // event is taken.
                String pattern = "^\\d+:\\d{2}$"; // one or more numbers followed by colon and two more numbers.
                Pattern regex = Pattern.compile(pattern);
                Matcher matcher = regex.matcher(lifetime);
                if (matcher.find()) {
                    dto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
                } else {
                    // date/time string
					Date lifetimeDate = HumanDate.toDate(lifetime);
                    // compareTo below 1 rejects any stop time equal to or earlier than now, as
                    // well as a string that could not be parsed.
                    if (lifetimeDate == null || lifetimeDate.compareTo(new Date()) < 1) {
                        throw new CliInvalidParameterException("lifetime", lifetime, "is not valid");
                    }
                    dto.setEndTime(lifetimeDate);
                }
			}
			if (StringUtils.isNotBlank(failoverBackupEvent)) {
				dto.setReferenceSsid(failoverBackupEvent);
				dto.setReferenceType(ReferenceType.FAILOVER.toString());
			}
			// The start request body is sent as a one-element list.
			return List.of(dto);
		case CANCEL:
			return CancelBackupFilter.builder().withBackupId(cmd.getIdparam()).build();
		case REMOVE:
			// Checked before either remove branch, so both need at least one saveset ID.
			if (StringUtils.isBlank(cmd.getIdparam())) {
				throw new CliParameterMissingException("saveset ID is missing");
			}

			if (this.forceRemove) {
				// StringUtils.split merges adjacent commas, so "a,,b" yields the two IDs "a" and
				// "b".
				String[] savesets = StringUtils.split(cmd.getIdparam(), ",");
				List<SavesetInfoDto> infoDtos = new ArrayList<>();
				Arrays.stream(savesets).forEach(saveset -> {
					SavesetInfoDto infoDto = SavesetInfoDto.builder().withSaveset(saveset).withMediaPool(mediaPool)
							.withIsBackup(true)
							.withDeleteChain(deleteChain)
							.withDriveNum(driveId).build();
					infoDtos.add(infoDto);
				});

				// Asks the server for saveset details. fillSavesetListsToShow then sorts them into
				// labels, results and locked backups, with deleteChain deciding what is included.
				List<SavesetResultDto> resultDtos = requestUtils.resolveSavesetInfo(cmd, infoDtos, request);
				List<ResultLbls> allResultLbls = new ArrayList<>();
				List<Results> allResults = new ArrayList<>();
				List<Results> allLockedBackups = new ArrayList<>();
				SavesetResultDto.fillSavesetListsToShow(resultDtos, allResultLbls, allResults, allLockedBackups, deleteChain);
				List<String> savesetNames = new ArrayList<>();
				// Deletion goes ahead only when no locked backup was found.
				if (CollectionUtils.isEmpty(allLockedBackups)) {
					// Names are gathered from labels first, then results; the contains checks drop
					// duplicates while keeping first-seen order.
					allResultLbls.forEach(lbl -> {
						if (!savesetNames.contains(lbl.getName())) {
							savesetNames.add(lbl.getName());
						}
					});
					allResults.forEach(result -> {
						if (!savesetNames.contains(result.getName())) {
							savesetNames.add(result.getName());
						}
					});
					DeleteSavesetDto deleteDto = DeleteSavesetDto.builder().withSavesets(savesetNames)
							.withMediaPool(mediaPool).withDriveNum(driveId)
							.withIsBackupEol(true)
							.withSingleSavesetFlag(savesets.length <= 1)
							.withRemoveImmediately(!this.delayDeletion)
							.build();
					// Kept so printOutput can report which of these savesets failed to delete.
					this.deleteSavesetdto = deleteDto;
					return deleteDto;
				}
				// A single locked backup aborts the whole removal, and the message lists every
				// locked backup in a table.
				throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.INVALID_VALUE, I18n.get("EolUtils.Message.LockedBackups") + "\n"
						+ I18n.get("EolUtils.Message.FollowingBackupsAreLocked") + "\n\n"
						+ writer.getTableHeadersAsString() + writer.getLockedResultsTable(allLockedBackups));
			}

			// Without -f, one info DTO per ID is returned and posted to the savesetInfo path, so
			// the server only reports dependencies.
			String[] savesets = StringUtils.split(cmd.getIdparam(), ",");
			List<SavesetInfoDto> infoDtos = new ArrayList<>();
			Arrays.stream(savesets).forEach(saveset -> {
				SavesetInfoDto infoDto = SavesetInfoDto.builder().withSaveset(saveset).withMediaPool(mediaPool)
						.withDriveNum(driveId).withIsBackup(true).withDeleteChain(deleteChain).build();
				infoDtos.add(infoDto);
			});
			return infoDtos;
		default:
			break;
		}
		// Commands without a case here pass through unchanged.
		return postObject;
	}


	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
		if (CliCommandType.START.equals(cmd.getCommand())) {
			// The start reply is an array, and only its first entry is examined.
			StartBackupResultDto dto = response.read(StartBackupResultDto[].class)[0];
			if (dto.getError() != null) {
				throw new Exception(dto.getError().getMessage());
			}
			// On success only the new event ID is printed; a reply with neither error nor success
			// goes to the generic output.
			if (dto.getSuccess()) {
				CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
				out.append(executorClient.printSuccess(dto.getEventId().toString()).getResults());
				return 0;
			}
			return super.printOutput(cmd, listParams, response, out);
		} else if (CliCommandType.REMOVE.equals(cmd.getCommand())) {
			// The reply shape follows the path chosen in postProcessCommandRules: dependency
			// results without -f, and the names of savesets that failed to delete with -f.
			if (!forceRemove) {
				List<SavesetResultDto> resultDtos = response.readList(SavesetResultDto.class);
				writer.printDependencies(response, resultDtos, out, deleteChain);
			} else {
				List<String> deletionFailedSavesets = response.readList(String.class);
				writer.printDeleteResults(response, deletionFailedSavesets, deleteSavesetdto, out);
			}
			return 0;
		}
		return super.printOutput(cmd, listParams, response, out);
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CliParamType paramType) {
		assert (cmdType != null);
		assert(paramType != null);
		// The primary key label is printed for REMOVE only.
		if (CliCommandType.REMOVE.equals(cmdType)) {
			return true;
		}
		return false;
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// Prints the event's reference saveset ID rather than the whole object.
		return ((TaskEvents)obj).getReferenceSsid();
	}

	@Override
	public String exportSqlStatement() {
		// The {#id} placeholder selects the task event row by its id.
		return "select * from task_events where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"backup"};
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

}
