/*
 * Maps the saveset command-line object onto backup and saveset REST calls. The constructor
 * declares one rule per command, the annotated fields receive option values, postProcessObject
 * turns those values into each command's request body, and printOutput renders the reply. Removal
 * follows the forceRemove flag through three steps: postProcessCommandRules redirects the delete
 * rule to the savesetInfo path when the flag is false, postProcessObject builds either dependency
 * queries or a DeleteSavesetDto, and printOutput prints dependencies or deletion results to match.
 * A forced delete keeps its DeleteSavesetDto in a field for printOutput, so postProcessObject must
 * run before printOutput on the same instance.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDoubleConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputTimeInMinutesConverter;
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
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.ContentBrowseResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.backups.filter.CancelBackupFilter;
import de.dorrora.sesam.restapi.v2.savesets.dto.DeleteSavesetDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.util.CollectionUtils;

@Getter
@Setter
public class SavesetParams extends GenericParams<Results> {

	/**
	 * Shared by both removal outcomes. It formats the locked-backup table embedded in the
	 * exception message and prints either the dependency listing or the deletion results.
	 */
	private CliDeleteSavesetWriter writer = new CliDeleteSavesetWriter();

	/**
	 * Set only by a forced REMOVE in postProcessObject and read back by printOutput, which needs
	 * the requested saveset names to report against the list of failed deletions.
	 */
	private DeleteSavesetDto deleteSavesetDto;

	/**
	 * Results is the model type and ResultsFilter the list filter. DIR has two rules
	 * (contentBrowse, which disallows option P, and contentFind), and REMOVE also has two
	 * (savesetInfo, which disallows f, and delete). postProcessCommandRules may rename the delete
	 * rule's path.
	 */
	public SavesetParams() {
		super(Results.class, ResultsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.DIR).setPath("contentBrowse").setObjectClass(BrowseSavesetFilter.class).setDisallowOption("P")
				.setResponseType(CliCommandResponse.CUSTOM).setResponseClass(ContentBrowseResultDto.class).build(),
				CommandRule.builder().setCommandType(CliCommandType.DIR).setPath("contentFind").setObjectClass(BrowseSavesetFilter.class)
				.setResponseType(CliCommandResponse.CUSTOM).setResponseClass(ContentBrowseResultDto.class).build(),
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("update").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.RESTART).setPath("start").setParamType(CliParamType.POST_OBJECT)
				.setResponseClass(StartBackupResultDto.class).setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.CANCEL).setPath("cancel").setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("savesetInfo").setDisallowOption("f").setObjectClass(SavesetInfoDto.class).setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("delete").setObjectClass(DeleteSavesetDto.class).setResponseType(CliCommandResponse.CUSTOM).build()
		);
	}

	/**
	 * Hand-written getter, so Lombok does not generate a second one for this field.
	 */
	public CliDeleteSavesetWriter getWriter() {
		return writer;
	}

	@Override
	public String getObjectName() {
		return "saveset";
	}

	/**
	 * Only the command type decides the base: removal goes to the saveset API and every other
	 * command goes to the backup API. The path argument is not consulted.
	 */
	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		assert cmdType != null;
		if( CliCommandType.REMOVE.equals(cmdType) ) {
			return "v2/savesets";
		} else {
			return "v2/backups";
		}
	}

	@SesamParameter(shortFields = "o", description = "Cli.SavesetParams.Description.Locked", cliCommandType = "modify")
	private Boolean locked;

	/**
	 * The letter D is also declared for delayDeletion (remove) and sourceDedup (restart). Each
	 * declaration carries a different cliCommandType, which is what keeps the three apart.
	 */
	@SesamParameter(shortFields = "D", description = "Cli.Description.SesamDate", cliCommandType = "list")
	private String sesamDate;

	/**
	 * B is reused by startTime for restart, and S by interfaceName for restart and searchPattern
	 * for list, each under its own command type.
	 */
	@SesamParameter(shortFields = "B", description = "Cli.Description.DateFrom", cliCommandType = "list")
	private String dateFrom;

	@SesamParameter(shortFields = "E", description = "Cli.Description.DateTo", cliCommandType = "list")
	private String dateTo;

	@SesamParameter(shortFields = "e", description = "Cli.SavesetParams.Description.Eol", cliCommandType = "modify")
	private String eol;

	@SesamParameter(shortFields = "b", description = "Cli.SavesetParams.Description.IsBackupEol", cliCommandType = "modify")
	private Boolean isBackupEol;

	@SesamParameter(shortFields = "r", description = "Cli.RestartParams.CommandDescription.List", cliCommandType = "list")
	private Boolean restartOnly;

	@SesamParameter(shortFields = "T", description = "Model.Dto.MigrateDto.Description.BackupState", cliCommandType = "list")
	private String backupState;

	@SesamParameter(shortFields = "L", description = "Model.Description.CfdiType", cliCommandType = "list")
	private String backupLevel;

	@SesamParameter(shortFields = "z", description = "Model.Schedules.Description.Duration", cliCommandType = "restart")
	private String duration;

	@SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime", cliCommandType = "restart")
	private String lifetime;

	/**
	 * When false, the delete DTO asks for immediate removal, because postProcessObject sends the
	 * negation as removeImmediately.
	 */
	@SesamParameter(shortFields = "D", description = "Cli.BackupParams.Description.DelayDeletionToPurge", cliCommandType = "remove")
	private boolean delayDeletion;

	/**
	 * Same letter m as mediaPoolName but scoped to remove. It is copied into every SavesetInfoDto
	 * and into the DeleteSavesetDto.
	 */
	@SesamParameter(shortFields = "m", description = "Model.TaskEvents.Description.MediaPool", cliCommandType = "remove")
	private String mediaPool;

	/**
	 * Drives the whole removal flow. It selects the REST path in postProcessCommandRules, the
	 * request body in postProcessObject and the output format in printOutput.
	 */
	@SesamParameter(shortFields = "f", description = "Cli.SavesetParams.Description.ForceRemove", cliCommandType = "remove")
	private boolean forceRemove;

	@SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent", cliCommandType = "restart")
	private String followUp;

	@SesamParameter(shortFields = "j", description = "Model.TaskEvents.Description.Task", cliCommandType = "restart")
	private String taskName;

	@SesamParameter(shortFields = "m", description = "Model.TaskEvents.Description.MediaPool", cliCommandType = "restart")
	private String mediaPoolName;

	/**
	 * Carries no SesamParameter annotation, so no option is declared for it here.
	 */
	private Boolean immediateFlag;

	@SesamParameter(shortFields = "p", description = "Model.TaskEvents.Description.Priority", cliCommandType = "restart")
	private Long priority;

	@SesamParameter(shortFields = "l", description = "Model.TaskEvents.Description.CfdiType", cliCommandType = "restart")
	private String backupLevelRestart;

	@SesamParameter(shortFields = "s", description = "Model.Dto.Savesets.Description.Saveset", cliCommandType = "restart")
	private String savesetId;

	/**
	 * Declared for both restart and remove. In restart it goes into StartBackupDto; in a forced
	 * remove it becomes the drive number of the info and delete DTOs, while an unforced remove
	 * leaves it out.
	 */
	@SesamParameter(shortFields = "d", description = "Model.AllResults.Description.Drive", cliCommandType = { "restart", "remove" })
	private Long driveId;

	@SesamParameter(shortFields = "S", description = "Model.Description.Interface", cliCommandType = "restart")
	private String interfaceName;

	@SesamParameter(shortFields = "M", description = "Model.TaskEvents.Description.Migrationtask", cliCommandType = "restart")
	private String migrationTaskName;

	@SesamParameter(shortFields = "R", description = "Cli.RestartParams.Description.ReferenceType", cliCommandType = "restart")
	private String referenceType;

	@SesamParameter(shortFields = "B", description = "Cli.Events.Description.startTime", cliCommandType = "restart")
	private Date startTime;

	@SesamParameter(shortFields = "D", description = "Model.TaskEvents.Description.SsddFlag", cliCommandType = "restart")
	private Boolean sourceDedup;

	@SesamParameter(shortFields = "S", description = "Cli.RestartParams.SearchPattern.List", cliCommandType = "list")
	private String searchPattern;

	/**
	 * Outputs of the RESTART lifetime parsing: an "hhh:mm" value fills lifetimeLong, any other
	 * value fills lifetimeDate. Both are null unless lifetime was given.
	 */
	private Long lifetimeLong;
	private Date lifetimeDate;
	private String lastFullBackup;
	private String lastSuccessfulBackup;


	/**
	 * The superclass handles the generic part first; each command then adjusts or replaces the
	 * post object. MODIFY and LIST edit it in place, RESTART and CANCEL replace it, and REMOVE
	 * returns its own body directly.
	 */
	@Override
	public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
		super.postProcessObject(postObject, cmd, request);
		switch (cmd.getCommand()) {
			case MODIFY:
				// The cast relies on the MODIFY rule using POST_OBJECT, with Results as the model
				// class given to the superclass.
				Results result = (Results) postObject;
				if( result != null ) {
					// The target is named by the ID argument, not by a field of the posted object.
					result.setName(cmd.getIdparam());
					// The EOL is applied only when it parses without a timezone. It is then parsed
					// again with the command's timezone, so an unparsable value is silently
					// ignored instead of rejected.
					if( StringUtils.isNotBlank(eol) && HumanDate.toDate(eol) != null ) {
						// Only an explicit true writes the backup EOL. A false or missing -b value
						// writes the saveset EOL instead.
						if( Boolean.TRUE.equals(isBackupEol) ) result.setEol(HumanDate.toDate(eol, cmd.getTimezone()));
						else result.setSavesetEol(HumanDate.toDate(eol, cmd.getTimezone()));
					}
				}
				break;
			case LIST:
				// A LIST filter takes one of two shapes, chosen by the lastBackupState flag
				// already on the filter.
				ResultsFilter filter = (ResultsFilter) postObject;
				if( filter != null ) {
					if( Boolean.TRUE.equals(filter.getLastBackupState()) ) {
						// The -D, -B and -E values are handed over together with the command
						// timezone in both branches, so the date range behaves the same in either
						// mode.
						fillDateTimeRangeFilter(filter, sesamDate, dateFrom, dateTo, cmd.getTimezone());
						filter.setFdiTypes(new EventFlag("C"), new EventFlag("F"), new EventFlag("D"), new EventFlag("I"));
						filter.setShowExistingTasks(false);
						filter.setShowInactiveTasks(false);
						filter.setShowNonExistingTasks(false);
						filter.setFillLastSuccessful(true);
						// Without an explicit time range, this mode covers today, from start of
						// day to end of day of the current date.
						if( filter.getStartTime() == null ) filter.setStartTime(HumanDate.getStartOfDay(new Date()), HumanDate.getEndOfDay(new Date()));
						filter.setStates(StateType.SUCCESSFUL, StateType.INFO, StateType.ERROR, StateType.CANCELLED);
					} else {
						// A blank pattern leaves whatever the filter already holds.
						if( StringUtils.isNotBlank(searchPattern) ) filter.setSearchPattern(searchPattern);
						fillDateTimeRangeFilter(filter, sesamDate, dateFrom, dateTo, cmd.getTimezone());
						filter.setHidePartiallyDeleted(true);
						// An -L level such as "F" narrows the filter to that single flag.
						// Otherwise the four plain types plus their four G-prefixed counterparts
						// are requested.
						if( backupLevel != null ) filter.setFdiTypes(new EventFlag(backupLevel));
						else filter.setFdiTypes(new EventFlag("C"), new EventFlag("F"), new EventFlag("D"), new EventFlag("I"), new EventFlag("GC"), new EventFlag("GF"), new EventFlag("GD"),
								new EventFlag("GI"));
						// Only a given -T value sets states, converted through
						// StateType.fromString.
						if( backupState != null ) filter.setStates(StateType.fromString(backupState));
						// Strings.CS compares case-sensitively, so only the exact object name
						// "restart" forces restart-only. Otherwise the -r value is passed on and
						// may be null.
						if( Strings.CS.equals("restart", cmd.getObj())  ) filter.setRestartOnly(true);
						else                                              filter.setRestartOnly(restartOnly);
					}
				}
				break;
			case RESTART:
				// Lifetime accepts either a duration or an absolute end date. Anything that is
				// neither a duration nor a parsable future date raises
				// CliInvalidParameterException.
				if( StringUtils.isNotEmpty(lifetime) ) {
					String pattern = "^\\d+:\\d{2}$"; // to identify "hhh:mm"
					Pattern regex = Pattern.compile(pattern);
					Matcher matcher = regex.matcher(lifetime);
					// The pattern is anchored at both ends, so find() needs the whole value to
					// match. "120:30" matches, but "2:5" does not (minutes need two digits) and is
					// tried as a date instead.
					if( matcher.find() ) lifetimeLong = HumanDate.timeNoSecondsStrToMinutes(lifetime);
					else {
						// The compareTo result must be 1 for the date to pass, so a date equal to
						// now is rejected just like one in the past.
						lifetimeDate = HumanDate.toDate(lifetime);
						if( lifetimeDate == null // -1 = lifetimeDate exists but is older than now
								|| lifetimeDate.compareTo(new Date()) < 1 )
							throw new CliInvalidParameterException("lifetime", lifetime, "is not valid");
					}
				}

				// All restart options are copied into a single DTO marked as a restart. The
				// numeric lifetime becomes lifetime and the date lifetime becomes the end time, so
				// at most one of the two is set.
				StartBackupDto dto = StartBackupDto.builder()
						.withFollowUp(followUp).withTaskName(taskName).withMediaPoolName(mediaPoolName).withPriority(priority).withBackupLevel(backupLevelRestart)
						.withDuration(StringUtils.isNotBlank(duration) ? HumanDate.timeNoSecondsStrToMinutes(duration) : null).withSavesetId(savesetId)
						.withDriveId(driveId).withInterfaceName(interfaceName).withMigrationTaskName(migrationTaskName).withReferenceType(referenceType)
						.withStartTime(startTime).withSourceDedup(sourceDedup).withLifetime(lifetimeLong)
						.withIsRestart(true)
						.withEndTime(lifetimeDate)
						.build();
				// The start endpoint takes a list, so the single DTO is wrapped. printOutput
				// correspondingly reads an array reply.
				postObject = List.of(dto);
				break;
			case CANCEL:
				// Cancel posts a filter holding the ID argument as the backup ID instead of the
				// generic post object.
				postObject = CancelBackupFilter.builder().withBackupId(cmd.getIdparam()).build();
				break;
			case REMOVE:
				// Both removal modes need at least one saveset ID, so a blank argument fails
				// before any request is built.
				if( StringUtils.isBlank(cmd.getIdparam()) ) throw new CliParameterMissingException("saveset ID is missing");
				if( forceRemove ) {
					// StringUtils.split drops empty tokens, so "a,,b" yields two IDs and "a"
					// yields one.
					String[] savesets = StringUtils.split(cmd.getIdparam(), ",");
					List<SavesetInfoDto> infoDtos = new ArrayList<>();
					Arrays.stream(savesets).forEach(saveset -> {
						SavesetInfoDto infoDto = SavesetInfoDto.builder()
								.withSaveset(saveset)
								.withMediaPool(mediaPool)
								.withDriveNum(driveId)
								.withIsBackup(false).withDeleteChain(false).build();
						infoDtos.add(infoDto);
					});
					// Resolves the typed IDs on the server side into related labels and results
					// before anything is deleted. The chain flag is false, so only the named
					// savesets are queried.
					List<SavesetResultDto> resultDtos = requestUtils.resolveSavesetInfo(cmd, infoDtos, request);
					List<ResultLbls> allResultLbls = new ArrayList<>();
					List<Results> allResults = new ArrayList<>();
					List<Results> allLockedBackups = new ArrayList<>();
					// Sorts the resolution into labels, results and locked backups. One locked
					// backup anywhere blocks the whole deletion.
					SavesetResultDto.fillSavesetListsToShow(resultDtos, allResultLbls, allResults, allLockedBackups, false);
					List<String> savesetNames = new ArrayList<>();
					if( CollectionUtils.isEmpty(allLockedBackups) ) {
						// Names are gathered from labels first, then results, skipping repeats, so
						// each saveset is sent once and in first-seen order.
						allResultLbls.forEach(lbl -> {
							if( !savesetNames.contains(lbl.getName()) ) {
								savesetNames.add(lbl.getName());
							}
						});
						allResults.forEach(saveset -> {
							if( !savesetNames.contains(saveset.getName()) ) {
								savesetNames.add(saveset.getName());
							}
						});
						// The single-saveset flag counts the IDs typed, not the resolved names.
						// For example, "a" gives true even if resolution returned three names,
						// while "a,b" gives false.
						DeleteSavesetDto deleteDto = DeleteSavesetDto.builder()
								.withSavesets(savesetNames)
								.withMediaPool(mediaPool)
								.withDriveNum(driveId)
								.withIsBackupEol(false)
								.withSingleSavesetFlag(savesets.length <= 1)
								.withRemoveImmediately(!delayDeletion)
								.build();
						// Kept so printOutput can match the failed names returned by the delete
						// call against this request.
						deleteSavesetDto = deleteDto;
						return deleteDto;
					} else throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.INVALID_VALUE, I18n.get("EolUtils.Message.LockedBackups")
							+ "\n" + I18n.get("EolUtils.Message.FollowingBackupsAreLocked")
							+ "\n\n" + writer.getTableHeadersAsString()
							+ writer.getLockedResultsTable(allLockedBackups));
				} else {
					// Without force, the same IDs are sent as dependency queries only. The drive
					// number is omitted and nothing is deleted, because the delete rule was
					// redirected to savesetInfo.
					String[] savesets = StringUtils.split(cmd.getIdparam(), ",");
					List<SavesetInfoDto> infoDtos = new ArrayList<>();
					Arrays.stream(savesets).forEach(saveset -> {
						SavesetInfoDto infoDto = SavesetInfoDto.builder()
								.withSaveset(saveset)
								.withMediaPool(mediaPool)
								.withIsBackup(false).withDeleteChain(false).build();
						infoDtos.add(infoDto);
					});
					// Returning here skips the final return, and no REMOVE path reaches the
					// default branch.
					return infoDtos;
				}
			default:
				break;
		}
		return postObject;
	}

	@Override
	public CommandRule[] postProcessCommandRules() {
		// without force only the saveset info (dependencies) is requested instead of deleting
		if( !forceRemove ) {
			// The rule is changed in place, so every later use of this instance's rules sees
			// savesetInfo for both REMOVE entries. When forceRemove is true, the delete rule keeps
			// its own path.
			Arrays.stream(getCommandRules()).filter(rule -> Strings.CI.equals(rule.getPath(), "delete")).findFirst().ifPresent(rule -> rule.setPath("savesetInfo"));
		}
		return getCommandRules();
	}

	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
		// Each special case returns 0 after printing. Only LIST, GET, MODIFY, CANCEL and a RESTART
		// without success fall through to the superclass formatter at the end.
		if( CliCommandType.DIR.equals(cmd.getCommand()) ) {
			// Browse and find replies are printed one raw line per item. A missing DTO or item
			// list prints nothing.
			ContentBrowseResultDto dto = response.read(ContentBrowseResultDto.class);
			if( dto != null && dto.getItems() != null ) {
				List<LisInfo> lisInfos = dto.getItems();
				for (LisInfo lisInfo : lisInfos) {
					out.append(lisInfo.getRawData()).append("\n");
				}
			}
			return 0;
		}
		else if( CliCommandType.RESTART.equals(cmd.getCommand()) ) {
			// Matches the list body sent by postProcessObject; only the first element of the reply
			// array is examined.
			StartBackupResultDto dto = response.read(StartBackupResultDto[].class)[0];
			// A server error becomes a plain Exception carrying the server's message.
			if( dto.getError() != null ) throw new Exception(dto.getError().getMessage());
			// On success, the new event ID is printed through the executor client's success
			// formatter.
			if( dto.getSuccess() ) {
				CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
				out.append(executorClient.printSuccess(dto.getEventId().toString()).getResults());
				return 0;
			}
		} else if( CliCommandType.REMOVE.equals(cmd.getCommand()) ) {
			// The reply shape follows the path picked in postProcessCommandRules: dependency
			// results when not forced, failed saveset names when forced.
			if( !forceRemove ) {
				List<SavesetResultDto> resultDtos = response.readList(SavesetResultDto.class);
				writer.printDependencies(response, resultDtos, out, false);
			} else {
				List<String> deletionFailedSavesets = response.readList(String.class);
				// Uses the DTO stored during postProcessObject, which is why both hooks must run
				// on the same instance.
				writer.printDeleteResults(response, deletionFailedSavesets, deleteSavesetDto, out);
			}
			return 0;
		}
		return super.printOutput(cmd, listParams, response, out);
	}

	/**
	 * Column table for listing Results. Each entry pairs a model field with its mapped names and a
	 * default header, and some add a converter for the displayed value.
	 */
	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("saveset").setDefaultHeader("Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setMappedByNames("task").setDefaultHeader("Task").build());
		// Shows only the date part of the Sesam date through its converter.
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date").setConverter(new CliOutputDateOnlyConverter()).build());
		// Several columns such as cnt, source, exclude and priority set no mapped names and rely
		// on the field name alone.
		outputFields.add(CliOutputColumn.builder().setFieldName("cnt").setDefaultHeader("Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("fdiType").setMappedByNames("fdi_type").setDefaultHeader("CFDI Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("fdiTypeSet").setMappedByNames("fdi_type_set").setDefaultHeader("CFDI Type Is Set").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("media_pool").setDefaultHeader("Media Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lblCnt").setMappedByNames("lbl_cnt").setDefaultHeader("Label Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client").setDefaultHeader("Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNumSet").setMappedByNames("drive_num_set").setDefaultHeader("Drive No Is Set").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name").setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamVersion").setMappedByNames("sesam_version").setDefaultHeader("SEP sesam Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sbcVersion").setMappedByNames("sbc_version").setDefaultHeader("SBC Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smsVersion").setMappedByNames("sms_version").setDefaultHeader("SMS Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("source").setDefaultHeader("Source").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("additionalSourceInfo").setMappedByNames("additional_source_info").setDefaultHeader("Additional Source Info").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exclude").setDefaultHeader("Exclude").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("excludeType").setMappedByNames("exclude_type").setDefaultHeader("Exclude Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("versionId").setMappedByNames("version_id").setDefaultHeader("Version ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("locked").setDefaultHeader("Locked").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time").setDefaultHeader("Start Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stopTime").setMappedByNames("stop_time").setDefaultHeader("Stop Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sessionId").setMappedByNames("session_id").setDefaultHeader("Session ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("blocks").setDefaultHeader("Blocks").build());
		// The three size columns share the double converter.
		outputFields.add(CliOutputColumn.builder().setFieldName("dataSize").setMappedByNames("data_size").setDefaultHeader("Data Size").setConverter(new CliOutputDoubleConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("totalSize").setMappedByNames("total_size").setDefaultHeader("Total Size").setConverter(new CliOutputDoubleConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("storedSize").setMappedByNames("stored_size").setDefaultHeader("Stored Size").setConverter(new CliOutputDoubleConverter()).build());
		// The message column is stored in sepcomment, mapped as msg, and shortened by the
		// reduce-length converter.
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smsFlag").setMappedByNames("sms_flag").setDefaultHeader("SMS Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sbcStart").setMappedByNames("sbc_start").setDefaultHeader("SBC Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("savesetExist").setMappedByNames("saveset_exist").setDefaultHeader("Saveset Exist").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupCmd").setMappedByNames("backup_cmd").setDefaultHeader("Backup Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupType").setMappedByNames("backup_type").setDefaultHeader("Backup Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupSubType").setMappedByNames("sub_type").setDefaultHeader("Sub Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("interpreter").setDefaultHeader("Interpreter").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupOptions").setMappedByNames("backup_options").setDefaultHeader("Backup Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("restoreOptions").setMappedByNames("restore_options").setDefaultHeader("Restore Options").build());
		// Only the BSR, extern and compress flags get the boolean converter; the other flag
		// columns are shown as stored.
		outputFields.add(CliOutputColumn.builder().setFieldName("bsrFlag").setMappedByNames("bsr_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("BSR Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("externFlag").setMappedByNames("extern_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Extern Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("onlineFlag").setMappedByNames("online_flag").setDefaultHeader("Online Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("compressFlag").setMappedByNames("compress_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Compress Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlag").setMappedByNames("crypt_flag").setDefaultHeader("Encryption Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptKey").setMappedByNames("crypt_key").setDefaultHeader("Encryption Key").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("verifyState").setMappedByNames("verify_state").setDefaultHeader("Verify State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("verifyDate").setMappedByNames("verify_date").setDefaultHeader("Verify Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("checksum").setDefaultHeader("Check Sum").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("originalSaveset").setMappedByNames("original_saveset").setDefaultHeader("Original Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("copyFrom").setMappedByNames("copy_from").setDefaultHeader("Copy From").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceType").setMappedByNames("reference_type").setDefaultHeader("Reference Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceSsid").setMappedByNames("reference_ssid").setDefaultHeader("Reference SSID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("basedOnFull").setMappedByNames("based_on_full").setDefaultHeader("Based On Full").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("basedOn").setMappedByNames("based_on").setDefaultHeader("Based On").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("throughput").setDefaultHeader("Throughput").build());
		// Duration is rendered through the minutes converter, consistent with the restart duration
		// being sent in minutes.
		outputFields.add(CliOutputColumn.builder().setFieldName("duration").setConverter(new CliOutputTimeInMinutesConverter()).setDefaultHeader("Duration").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("multiSource").setMappedByNames("multi_source").setDefaultHeader("Multi Source").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("processed").setDefaultHeader("Processed").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("notprocessed").setDefaultHeader("Not Processed").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("excluded").setDefaultHeader("Excluded").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ssddFlag").setMappedByNames("ssdd_flag").setDefaultHeader("SSDD Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setDefaultHeader("User Comment").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pid").setDefaultHeader("Pid").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("uuid").setDefaultHeader("UUID").build());
		// These two entries use the field name itself as the header, unlike the other columns.
		outputFields.add(CliOutputColumn.builder().setFieldName("lastFullBackup").setDefaultHeader("lastFullBackup").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lastSuccessfulBackup").setDefaultHeader("lastSuccessfulBackup").build());
		return outputFields;
	}

	/**
	 * The asserts only run when assertions are enabled. Apart from them, the parameter type is not
	 * used.
	 */
	@Override
	public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
		assert(cmdType != null);
		assert(paramType != null);
		// Only removal prints the primary-key label.
		return CliCommandType.REMOVE.equals(cmdType);
	}

	/**
	 * Returns a fixed template selecting rows of results whose saveset matches the {#name}
	 * placeholder.
	 */
	@Override
	public String exportSqlStatement() {
		return "select * from results where saveset = {#name}";
	}

	/**
	 * Both object names are routed to this parameter class.
	 */
	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"saveset", "result"};
	}

}
