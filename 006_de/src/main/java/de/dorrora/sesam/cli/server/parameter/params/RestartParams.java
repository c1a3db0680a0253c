/*
 * Holds the command-line options for listing backup results that can be restarted and for
 * restarting them, and turns those options into requests against the v2/backups REST resource. The
 * constructor registers two command rules. LIST posts a ResultsFilter to "find" and returns
 * models. RESTART posts an object to "start" and reads StartBackupResultDto. postProcessObject
 * reshapes the request body: for LIST it narrows the filter, and for RESTART it replaces the body
 * with a list of StartBackupDto. The RESTART branch parses lifetime into lifetimeLong or
 * lifetimeDate before fillDto copies them into each DTO, so that order matters. printOutput
 * reports the restart result, and getOutputFields lays out the list columns.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDoubleConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputTimeInMinutesConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestartParams extends GenericParams<Results> {

	/**
	 * The short flags D, B and E here apply only to the list command; restart reuses D and B for
	 * other fields, and cliCommandType keeps them apart.
	 */
	@Setter
	@Getter
	@SesamParameter(shortFields = "D", description = "Cli.Description.SesamDate", cliCommandType = "list")
	private String sesamDate;

	@Setter
	@Getter
	@SesamParameter(shortFields = "B", description = "Cli.Description.DateFrom", cliCommandType = "list")
	private String dateFrom;

	@Setter
	@Getter
	@SesamParameter(shortFields = "E", description = "Cli.Description.DateTo", cliCommandType = "list")
	private String dateTo;

	/**
	 * Restart's own day option; fillDto sends it as the sesam date only when it is not blank.
	 */
	@Setter
	@Getter
	@SesamParameter(shortFields = "b", description = "Cli.Description.SesamDate", cliCommandType = "restart")
	private String singleDay;

	@Setter
	@Getter
	@SesamParameter(shortFields = "T", description = "Model.Dto.MigrateDto.Description.BackupState", cliCommandType = "list")
	private String backupState;

	/**
	 * Turned into a single EventFlag for the list filter; when absent, the list uses eight default
	 * backup types instead.
	 */
	@Setter
	@Getter
	@SesamParameter(shortFields = "L", description = "Model.Description.CfdiType", cliCommandType = "list")
	private String backupLevel;

	/**
	 * Parsed with HumanDate.timeNoSecondsStrToMinutes in fillDto, once per DTO; a blank value
	 * leaves the DTO duration null.
	 */
	@Setter
	@Getter
	@SesamParameter(shortFields = "z", description = "Model.Schedules.Description.Duration", cliCommandType = "restart")
	private String duration;

	/**
	 * Raw lifetime text. It must be either H:MM style digits or a date that HumanDate.toDate can
	 * parse and that lies in the future; anything else is rejected in postProcessObject.
	 */
	@Setter
	@Getter
	@SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime", cliCommandType = "restart")
	private String lifetime;

	@Setter
	@Getter
	@SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent", cliCommandType = "restart")
	private String followUp;

	@Setter
	@Getter
	@SesamParameter(shortFields = "j", description = "Model.TaskEvents.Description.Task", cliCommandType = "restart")
	private String taskName;

	@Setter
	@Getter
	@SesamParameter(shortFields = "m", description = "Model.TaskEvents.Description.MediaPool", cliCommandType = "restart")
	private String mediaPoolName;

	@Setter
	@Getter
	private Boolean immediateFlag;

	@Setter
	@Getter
	@SesamParameter(shortFields = "p", description = "Model.TaskEvents.Description.Priority", cliCommandType = "restart")
	private Long priority;

	@Setter
	@Getter
	@SesamParameter(shortFields = "l", description = "Model.TaskEvents.Description.CfdiType", cliCommandType = "restart")
	private String backupLevelRestart;

	/**
	 * May hold several comma-separated saveset IDs; postProcessObject builds one StartBackupDto
	 * for each non-blank entry.
	 */
	@Setter
	@Getter
	@SesamParameter(shortFields = "s", description = "Model.Dto.Savesets.Description.Saveset", cliCommandType = "restart")
	private String savesetId;

	@Setter
	@Getter
	@SesamParameter(shortFields = "d", description = "Model.AllResults.Description.Drive", cliCommandType = "restart")
	private Long driveId;

	@Setter
	@Getter
	@SesamParameter(shortFields = "S", description = "Model.Description.Interface", cliCommandType = "restart")
	private String interfaceName;

	@Setter
	@Getter
	@SesamParameter(shortFields = "M", description = "Model.TaskEvents.Description.Migrationtask", cliCommandType = "restart")
	private String migrationTaskName;

	/**
	 * Checked case-insensitively in postProcessObject against restart, resubmit, no and continue;
	 * blank passes and is sent unchanged.
	 */
	@Setter
	@Getter
	@SesamParameter(shortFields = "R", description = "Cli.RestartParams.Description.ReferenceType", cliCommandType = "restart")
	private String referenceType;

	/**
	 * Shares short flag B with dateFrom, but this one is bound to the restart command.
	 */
	@Setter
	@Getter
	@SesamParameter(shortFields = "B", description = "Cli.Events.Description.startTime", cliCommandType = "restart")
	private Date startTime;

	@Setter
	@Getter
	@SesamParameter(shortFields = "D", description = "Model.TaskEvents.Description.SsddFlag", cliCommandType = "restart")
	private Boolean sourceDedup;

	/**
	 * Has no option of its own. It is set from lifetime when lifetime matches digits, colon, two
	 * digits, and fillDto sends it as the DTO lifetime.
	 */
	@Setter
	@Getter
	private Long lifetimeLong;
	
	/**
	 * Has no option of its own. It is set when lifetime parses as a future date, and fillDto sends
	 * it as the DTO end time.
	 */
	@Setter
	@Getter
	private Date lifetimeDate;

	public RestartParams() {
		// Passes Results as the model type and ResultsFilter as the filter type along with both
		// command rules. The LIST rule's POST_FILTER pairs with the ResultsFilter cast in
		// postProcessObject; the RESTART rule's CUSTOM response pairs with printOutput.
		super(Results.class, ResultsFilter.class,
				CommandRule.builder()
				.setCommandType(CliCommandType.LIST)
				.setPath("find")
				.setParamType(CliParamType.POST_FILTER)
				.setResponseType(CliCommandResponse.MODELS)
				.build(),
				CommandRule.builder()
				.setCommandType(CliCommandType.RESTART)
				.setPath("start")
				.setParamType(CliParamType.POST_OBJECT)
				.setResponseClass(StartBackupResultDto.class)
				.setResponseType(CliCommandResponse.CUSTOM)
				.build());
	}

	@Override
	public String getObjectName() {
		return "restart";
	}

	/**
	 * Both command types use the same REST name; only the rule paths set in the constructor, find
	 * and start, differ.
	 */
	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;

		return "v2/backups";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request)
			throws Exception {
		// The base class runs first, and the command-specific changes below are applied on top of
		// whatever it did to postObject.
		super.postProcessObject(postObject, cmd, request);

		switch (cmd.getCommand()) {
		case LIST:
			ResultsFilter filter = (ResultsFilter) postObject;

			if (filter != null) {
				// When only the last backup state is wanted, the date options, backupLevel and
				// backupState are ignored. The filter is fixed to four backup types, all three
				// task categories are hidden, and the start time is set one week back.
				if (Boolean.TRUE.equals(filter.getLastBackupState())) {
					filter.setFdiTypes(new EventFlag("C"), new EventFlag("F"), new EventFlag("D"),
							new EventFlag("I"));
					filter.setShowExistingTasks(false);
					filter.setShowInactiveTasks(false);
					filter.setShowNonExistingTasks(false);
					filter.setStartTime(getLastWeek());
				} else {
					// Applies the sesamDate, dateFrom and dateTo options in the command's
					// timezone; each of them may be null.
					fillDateTimeRangeFilter(filter, this.sesamDate, this.dateFrom, this.dateTo, cmd.getTimezone());

					filter.setHidePartiallyDeleted(true);

					// A user-given level becomes one flag, for example "F" gives only new
					// EventFlag("F"). Without it, the four plain types and their four G-prefixed
					// forms are all requested.
					if (backupLevel != null) {
						filter.setFdiTypes(new EventFlag(backupLevel));
					} else {
						filter.setFdiTypes(new EventFlag("C"), new EventFlag("F"), new EventFlag("D"),
								new EventFlag("I"), new EventFlag("GC"), new EventFlag("GF"), new EventFlag("GD"),
								new EventFlag("GI"));
					}
					if (this.backupState != null) {
						// The state text is converted by StateType.fromString and only applied
						// when given, so no state restriction is set otherwise.
						filter.setStates(StateType.fromString(this.backupState));
					}
					filter.setRestartOnly(true);
				}
			}
			break;
		case RESTART:
			// allowed reference types: restart, resubmit, no, continue
			if (StringUtils.isNotBlank(this.referenceType) && !Strings.CI.equalsAny(this.referenceType, "restart",
					"resubmit", "no", "continue")) {
				throw new CliInvalidParameterException("reference type", this.referenceType,
						" is not a valid reference type.");
			}

			List<StartBackupDto> dtos = new ArrayList<>();

			// Lifetime handling must happen before fillDto is called below, because fillDto reads
			// lifetimeLong and lifetimeDate rather than lifetime.
			if (StringUtils.isNotEmpty(this.lifetime)) {
				final String pattern = "^\\d+:\\d{2}$";
				Pattern regex = Pattern.compile(pattern);
				Matcher matcher = regex.matcher(this.lifetime);
				// Matches only the whole text as digits, a colon and exactly two digits, such as
				// "12:30"; "1:5" or "12:30:00" fall through to the date branch.
				if (matcher.find()) {
					this.lifetimeLong = HumanDate.timeNoSecondsStrToMinutes(this.lifetime);
				} else {
					this.lifetimeDate = HumanDate.toDate(this.lifetime);
					// compareTo below 1 means the date is not after the current time. A past date,
					// the current instant, or text that toDate returns null for all raise
					// CliInvalidParameterException.
					if (lifetimeDate == null || this.lifetimeDate.compareTo(new Date()) < 1)
						throw new CliInvalidParameterException("lifetime", this.lifetime, "is not valid");
				}
			}

			// StringUtils.split drops empty tokens and returns null for a null input. A null
			// savesetId therefore counts as empty and still yields one DTO with a null saveset.
			String[] savesets = StringUtils.split(this.savesetId, ",");
			// With zero or one token, the original savesetId string is passed on as it was given,
			// not the split token.
			if (ArrayUtils.isEmpty(savesets) || ArrayUtils.getLength(savesets) == 1) {
				dtos.add(fillDto(savesetId));
			} else {
				// For example "a, b, ,c" splits into "a", " b", " " and "c". After trimming, the
				// blank entry is filtered out, so three DTOs are built, for a, b and c.
				Stream.of(savesets).map(StringUtils::trim)
						.filter(StringUtils::isNotBlank)
						.map(this::fillDto)
						.forEach(dtos::add);
			}

			// For RESTART the returned body is always a list, even with a single DTO, and it
			// replaces the object handed in.
			return dtos;

		default:
			break;
		}
		// LIST and every other command return the incoming object; for LIST it was modified in
		// place above.
		return postObject;
	}

	/**
	 * Builds one restart request from the current field values, so every DTO in a multi-saveset
	 * request shares all settings except the saveset ID. isRestart is always true.
	 */
	private StartBackupDto fillDto(String savesetId) {
		return StartBackupDto.builder().withFollowUp(this.followUp).withTaskName(taskName)
				.withMediaPoolName(mediaPoolName).withPriority(priority).withBackupLevel(backupLevelRestart)
				.withDuration(
						StringUtils.isNotBlank(this.duration) ? HumanDate.timeNoSecondsStrToMinutes(this.duration) : null)
				.withSavesetId(savesetId).withDriveId(driveId).withInterfaceName(interfaceName)
				.withMigrationTaskName(migrationTaskName).withReferenceType(referenceType).withStartTime(startTime)
				.withSourceDedup(sourceDedup).withLifetime(lifetimeLong)
				.withSesamDate(StringUtils.isNotBlank(singleDay) ? singleDay
						: null)
				.withIsRestart(true).withEndTime(lifetimeDate).build();
	}

	/**
	 * Returns local midnight at the start of the day seven days before today, using the JVM's
	 * default time zone, not the command's timezone.
	 */
	private static Date getLastWeek() {
		LocalDate l =  LocalDate.now();
		l = l.minusDays(7);
		return Date.from(l.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out)
			throws Exception {
		// Only the first entry of the returned array is inspected, so with several savesets only
		// the first result is reported.
		final StartBackupResultDto dto = response.read(StartBackupResultDto[].class)[0];
		// A server-side error in the result turns into a plain Exception carrying its message,
		// before the success flag is looked at.
		if (dto.getError() != null) {
			throw new Exception(dto.getError().getMessage());
		}
		// On success the event ID is printed by default. The check below swaps in the returned
		// saveset ID when it is not blank and differs from the one in the echoed input DTO.
		if (dto.getSuccess()) {
			assert dto.getEventId() != null;
			String id = dto.getEventId().toString();
			if (StringUtils.isNotBlank(dto.getSavesetId())
				&& dto.getInputDto() != null
				&& !Strings.CS.equals(dto.getSavesetId(), dto.getInputDto().getSavesetId())) {
				// the resulting saveset ID differs from the requested one, report it instead
				id = dto.getSavesetId();
			}
			// The success text comes from CliRequestExecutorClient.printSuccess, and a return of 0
			// signals success to the caller.
			CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
			out.append(executorClient.printSuccess(id).getResults());
			return 0;
		}
		// A result that is neither an error nor a success is handed to the base class output.
		return super.printOutput(cmd, listParams, response, out);
	}

	/**
	 * Columns are produced in the order they are added here. Entries without setMappedByNames
	 * carry only their field name, and converters are attached to the date, size, message, boolean
	 * flag and duration columns.
	 */
	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();

		// The Results field name is shown as Saveset and mapped to saveset, the same column that
		// exportSqlStatement selects by.
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("saveset")
				.setDefaultHeader("Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setMappedByNames("task").setDefaultHeader("Task")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date")
				.setDefaultHeader("Sesam Date").setConverter(new CliOutputDateOnlyConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cnt").setDefaultHeader("Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("fdiType").setMappedByNames("fdi_type")
				.setDefaultHeader("CFDI Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("fdiTypeSet").setMappedByNames("fdi_type_set")
				.setDefaultHeader("CFDI Type Is Set").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("media_pool")
				.setDefaultHeader("Media Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lblCnt").setMappedByNames("lbl_cnt")
				.setDefaultHeader("Label Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num")
				.setDefaultHeader("Drive No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client")
				.setDefaultHeader("Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNumSet").setMappedByNames("drive_num_set")
				.setDefaultHeader("Drive No Is Set").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name")
				.setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamVersion").setMappedByNames("sesam_version")
				.setDefaultHeader("SEP sesam Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover")
				.setDefaultHeader("Data Mover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sbcVersion").setMappedByNames("sbc_version")
				.setDefaultHeader("SBC Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smsVersion").setMappedByNames("sms_version")
				.setDefaultHeader("SMS Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("source").setDefaultHeader("Source").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("additionalSourceInfo")
				.setMappedByNames("additional_source_info").setDefaultHeader("Additional Source Info").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exclude").setDefaultHeader("Exclude").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("excludeType").setMappedByNames("exclude_type")
				.setDefaultHeader("Exclude Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("versionId").setMappedByNames("version_id")
				.setDefaultHeader("Version ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("locked").setDefaultHeader("Locked").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time")
				.setDefaultHeader("Start Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stopTime").setMappedByNames("stop_time")
				.setDefaultHeader("Stop Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sessionId").setMappedByNames("session_id")
				.setDefaultHeader("Session ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("blocks").setDefaultHeader("Blocks").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataSize").setMappedByNames("data_size")
				.setDefaultHeader("Data Size").setConverter(new CliOutputDoubleConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("totalSize").setMappedByNames("total_size")
				.setDefaultHeader("Total Size").setConverter(new CliOutputDoubleConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("storedSize").setMappedByNames("stored_size")
				.setDefaultHeader("Stored Size").setConverter(new CliOutputDoubleConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg")
				.setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("smsFlag").setMappedByNames("sms_flag")
				.setDefaultHeader("SMS Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sbcStart").setMappedByNames("sbc_start")
				.setDefaultHeader("SBC Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("savesetExist").setMappedByNames("saveset_exist")
				.setDefaultHeader("Saveset Exist").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupCmd").setMappedByNames("backup_cmd")
				.setDefaultHeader("Backup Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupType").setMappedByNames("backup_type")
				.setDefaultHeader("Backup Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupSubType").setMappedByNames("sub_type")
				.setDefaultHeader("Sub Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("interpreter").setDefaultHeader("Interpreter").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("backupOptions").setMappedByNames("backup_options")
				.setDefaultHeader("Backup Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("restoreOptions").setMappedByNames("restore_options")
				.setDefaultHeader("Restore Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("bsrFlag").setMappedByNames("bsr_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("BSR Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("externFlag").setMappedByNames("extern_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Extern Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("onlineFlag").setMappedByNames("online_flag")
				.setDefaultHeader("Online Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("compressFlag").setMappedByNames("compress_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Compress Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptFlag").setMappedByNames("crypt_flag")
				.setDefaultHeader("Encryption Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cryptKey").setMappedByNames("crypt_key")
				.setDefaultHeader("Encryption Key").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("verifyState").setMappedByNames("verify_state")
				.setDefaultHeader("Verify State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("verifyDate").setMappedByNames("verify_date")
				.setDefaultHeader("Verify Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("checksum").setDefaultHeader("Check Sum").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("originalSaveset").setMappedByNames("original_saveset")
				.setDefaultHeader("Original Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("copyFrom").setMappedByNames("copy_from")
				.setDefaultHeader("Copy From").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceType").setMappedByNames("reference_type")
				.setDefaultHeader("Reference Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceSsid").setMappedByNames("reference_ssid")
				.setDefaultHeader("Reference SSID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("basedOnFull").setMappedByNames("based_on_full")
				.setDefaultHeader("Based On Full").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("basedOn").setMappedByNames("based_on")
				.setDefaultHeader("Based On").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("throughput").setDefaultHeader("Throughput").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("duration").setConverter(new CliOutputTimeInMinutesConverter())
				.setDefaultHeader("Duration").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("multiSource").setMappedByNames("multi_source")
				.setDefaultHeader("Multi Source").build());
		
		
		// These last columns are added after the main block.
		outputFields.add(CliOutputColumn.builder().setFieldName("processed").setDefaultHeader("Processed").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("notprocessed").setDefaultHeader("Not Processed").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("excluded").setDefaultHeader("Excluded").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ssddFlag").setMappedByNames("ssdd_flag").setDefaultHeader("SSDD Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setDefaultHeader("User Comment").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pid").setDefaultHeader("Pid").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("uuid").setDefaultHeader("UUID").build());

		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		return "select * from results where saveset = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"restart"};
	}

}
