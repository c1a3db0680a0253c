/*
 * Maps command-line options for restore events onto REST calls, keeping each option in an
 * annotated field and a table of command rules built in the constructor. Get, list, add, modify
 * and remove go to v2/restoreevents, while start, restore and cancel go to v2/restores. Before a
 * request is sent, postProcessId picks the identifier and postProcessObject fills or replaces the
 * body. Both read the option fields that the parser set on this same instance. For start and
 * restore, printOutput reads the first result element and then rethrows its error, prints its
 * saveset id on success, or falls back to the inherited output.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.MinMax;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreDto;
import de.dorrora.sesam.restapi.v2.restores.filter.CancelRestoreFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class RestoreEventParams extends GenericParams<RestoreEvents> {
    /**
     * duration and lifetime are offered only for start and restore; postProcessObject reads them
     * itself and converts them into the StartRestoreDto duration, lifetime or end time.
     */
    @SesamParameter(shortFields = "z", description = "Model.Schedules.Description.Duration", cliCommandType = {"start", "restore"})
    public @Getter @Setter String duration;
    @SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime", cliCommandType = {"start", "restore"})
    private @Getter @Setter String lifetime;
    /**
     * restoreTask carries a NotNull constraint, so validation rejects an add or modify without a
     * restore task.
     */
    @SesamParameter(shortFields = "T", description = "Model.RestoreEvents.Description.RestoreTask", cliCommandType = {"add", "modify"})
    private @Getter @Setter @NotNull String restoreTask;
    /**
     * resultsEol holds the end-of-life value; ADD always copies it onto the model's eol, even when
     * null, while MODIFY copies it only when it was given.
     */
    @SesamParameter(shortFields = "b", description = "Model.Description.ResultsEol", cliCommandType = {"add", "modify"})
    private @Getter @Setter Long resultsEol;
    /**
     * scheduleName is also offered for remove: when it is set, postProcessId returns it as the
     * key, so the REMOVE rule posts it to deleteBySchedule. For add and modify it is checked
     * through requestUtils.checkSchedule under option letter x.
     */
    @SesamParameter(shortFields = "x", description = "Model.RestoreEvents.Description.Schedule", cliCommandType = {"add", "modify",
            "remove"})
    private @Getter @Setter @Length(max = 30) String scheduleName;
    @SesamParameter(shortFields = "p", description = "Model.RestoreEvents.Description.Priority", cliCommandType = {"add", "modify"})
    private @Getter @Setter Long priority;
    @SesamParameter(shortFields = "d", description = "Model.RestoreTasks.Description.Drive", cliCommandType = {"add", "modify"})
    private @Getter @Setter Long driveNum;
    @SesamParameter(shortFields = "S", description = "Model.RestoreTasks.Description.IFace", cliCommandType = {"add", "modify"})
    private @Getter @Setter String ifaceName;
    /**
     * absoluteFlag, minMax and state are optional; when the model still holds null for them, ADD
     * fills in false, MinMax.MAX and "0,1".
     */
    @SesamParameter(shortFields = "A", description = "Model.RestoreEvents.Description.AbsoluteFlag", cliCommandType = {"add", "modify"})
    private @Getter @Setter Boolean absoluteFlag;
    @SesamParameter(shortFields = "W", description = "Model.RestoreEvents.Description.MinMax", cliCommandType = {"add", "modify"})
    private @Getter @Setter MinMax minMax;
    /**
     * dateStart serves add and modify, and on start or restore its actual date becomes the
     * StartRestoreDto start time.
     */
    @SesamParameter(shortFields = "I", description = "Model.RestoreEvents.Description.DateStart", cliCommandType = {"add", "modify"})
    private @Getter @Setter RelativeDate dateStart;
    @SesamParameter(shortFields = "J", description = "Model.RestoreEvents.Description.DateEnd", cliCommandType = {"add", "modify"})
    private @Getter @Setter RelativeDate dateEnd;
    @SesamParameter(shortFields = "g", description = "Model.RestoreEvents.Description.State", cliCommandType = {"add", "modify"})
    private @Getter @Setter @Length(max = 12) String state;
    @SesamParameter(shortFields = "y", stringEnum = true, description = "Model.Description.CfdiType", cliCommandType = {"add", "modify"})
    private @Getter @Setter MigrationCfdiType cfdiType;
    @SesamParameter(shortFields = "m", description = "Model.RestoreEvents.Description.MediaPool", cliCommandType = {"add", "modify"})
    private @Getter @Setter String mediaPool;
    /**
     * Unlike the other fields, options has no cliCommandType list.
     */
    @SesamParameter(shortFields = "O", description = "Options")
    private @Getter @Setter String options;
    @SesamParameter(shortFields = "s", description = "Model.RestoreTasks.Description.Result", cliCommandType = {"add", "modify"})
    private @Getter @Setter @Length(max = 64) String useSaveset;

    /**
     * Registers one rule per command; each gives the parameter style, an optional path appended to
     * the REST name, and how the response is rendered. Restore and start share the start path and
     * use StartRestoreDto as body class with custom output, so printOutput handles their results.
     */
    public RestoreEventParams() {
        // The rule flagged with setExecDelete sets no command type and disallows option x, while
        // the separate REMOVE rule posts a key to deleteBySchedule; postProcessId supplies
        // scheduleName as that key.
        super(RestoreEvents.class, RestoreEventsFilter.class,
                CommandRule.builder()
                        .setCommandType(CliCommandType.GET)
                        .setParamType(CliParamType.PK)
                        .setResponseType(CliCommandResponse.MODEL)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.LIST)
                        .setPath("find")
                        .setParamType(CliParamType.POST_FILTER)
                        .setResponseType(CliCommandResponse.MODELS)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.ADD)
                        .setParamType(CliParamType.POST_OBJECT)
                        .setResponseType(CliCommandResponse.PK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.MODIFY)
                        .setParamType(CliParamType.GET_POST_OBJECT)
                        .setResponseType(CliCommandResponse.PK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.RESTORE)
                        .setPath("start")
                        .setObjectClass(StartRestoreDto.class)
                        .setResponseType(CliCommandResponse.CUSTOM)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.START)
                        .setPath("start")
                        .setObjectClass(StartRestoreDto.class)
                        .setResponseType(CliCommandResponse.CUSTOM)
                        .build(),
                CommandRule.builder()
                        .setExecDelete(true)
                        .setDisallowOption("x")
                        .setResponseType(CliCommandResponse.OK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.REMOVE)
                        .setPath("deleteBySchedule")
                        .setParamType(CliParamType.PK_POST)
                        .setResponseType(CliCommandResponse.OK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.CANCEL)
                        .setPath("cancel")
                        .setParamType(CliParamType.PK)
                        .setResponseType(CliCommandResponse.OK)
                        .build()
        );
    }

    @Override
    public String getObjectName() {
        return "restoreevent";
    }

    @Override
    public String getRestName(final CliCommandType cmdType, final String path) {
        // The assert runs only when assertions are enabled; otherwise a null cmdType fails with
        // NullPointerException at the first equals call.
        assert cmdType != null;
        // With the rule paths added, cancel goes to v2/restores with path cancel, and list goes to
        // v2/restoreevents with path find.
        if (cmdType.equals(CliCommandType.RESTORE) || cmdType.equals(CliCommandType.START) || cmdType.equals(CliCommandType.CANCEL)) {
            return "v2/restores";
        }
        return "v2/restoreevents";
    }

    @Override
    public String postProcessId(final CliParamsDto cmd, final String idparam, final JsonHttpRequest request, final CliParamType paramType) throws Exception {
        // A null or blank scheduleName makes REMOVE fall through to the inherited id handling.
        if (CliCommandType.REMOVE.equals(cmd.getCommand()) && StringUtils.isNotBlank(scheduleName)) {
            return scheduleName;
        } else if (CliCommandType.GET.equals(cmd.getCommand()) && StringUtils.isNotBlank(idparam)) {
            // For GET, requestUtils.resolveRestoreEvent tries to turn the given identifier into a
            // numeric id; for example, a resolved 42 is returned as "42".
            Long resolved = null;
            // An IOException is swallowed and, like a null result, leaves the raw idparam to
            // super.postProcessId.
            try {
                resolved = requestUtils.resolveRestoreEvent(cmd, idparam, request);
            } catch (IOException e) {
                // fall back to the default id handling
            }
            if (resolved != null) {
                return String.valueOf(resolved);
            }
        }
        return super.postProcessId(cmd, idparam, request, paramType);
    }

    @Override
    public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
        // Returns the object to post. CANCEL replaces it with a filter, and START and RESTORE wrap
        // it in a list. ADD and MODIFY change it in place, and any other command returns it
        // unchanged.
        switch (cmd.getCommand()) {
            case ADD:
                RestoreEvents obj = (RestoreEvents) postObject;
                // The positional idparam becomes the new event's name, and an added event always
                // gets immediate flag false.
                obj.setName(cmd.getIdparam());
                obj.setImmediateFlag(Boolean.FALSE);
                obj.setEol(resultsEol);
                if (obj.getAbsoluteFlag() == null) {
                    obj.setAbsoluteFlag(false);
                }
                if (obj.getMinMax() == null) {
                    obj.setMinMax(MinMax.MAX);
                }
                if (obj.getState() == null) {
                    obj.setState("0,1");
                }
                // The option letter x is passed to checkSchedule with false for ADD and true for
                // MODIFY; on ADD the check runs only after the defaults are set.
                requestUtils.checkSchedule(cmd, request, scheduleName, "x", false);
                break;
            case MODIFY:
                obj = (RestoreEvents) postObject;
                // For MODIFY the idparam must be numeric; for example, "17" sets id 17, while a
                // name throws NumberFormatException because no resolution happens here.
                obj.setId(Long.parseLong(cmd.getIdparam()));
                if (resultsEol != null)
                    obj.setEol(resultsEol);
                requestUtils.checkSchedule(cmd, request, scheduleName, "x", true);
                break;
            case START:
            case RESTORE:
                StartRestoreDto restoreDto = (StartRestoreDto) postObject;
                // An explicit name in the body wins; only a blank one is taken from idparam.
                if (StringUtils.isBlank(restoreDto.getName())) {
                    restoreDto.setName(cmd.getIdparam());
                }
                // A key whose decryption yields a blank string is treated as plain text and
                // encrypted; one that decrypts to a non-blank value is left as given.
                if (StringUtils.isNotBlank(restoreDto.getCryptKey())) {
                    String cryptKey = EncryptUtils.getInstance().decrypt(restoreDto.getCryptKey());
                    if (StringUtils.isBlank(cryptKey)) {
                        restoreDto.setCryptKey(EncryptUtils.getInstance().encrypt(restoreDto.getCryptKey()));
                    }
                }
                // Only a non-blank duration is applied, while lifetime below is checked with
                // isNotEmpty, so text made only of whitespace still reaches the lifetime parsing.
                if (StringUtils.isNotBlank(duration)) {
                    restoreDto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
                }
                // A lifetime of digits, a colon and exactly two digits, such as "1:30", is turned
                // into minutes by HumanDate. Anything else, "1:5" included, is parsed as a date
                // instead.
                if (StringUtils.isNotEmpty(lifetime)) {
                    String pattern = "^\\d+:\\d{2}$";
                    Pattern regex = Pattern.compile(pattern);
                    Matcher matcher = regex.matcher(lifetime);
                    if (matcher.find()) {
                        restoreDto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
                    } else {
                        Date lifetimeDate = HumanDate.toDate(lifetime);
                        // Date.compareTo returns -1, 0 or 1, so "< 1" rejects a date equal to or
                        // before now; only a future date passes and becomes the end time.
                        if (lifetimeDate == null || lifetimeDate.compareTo(new Date()) < 1) {
                            throw new CliInvalidParameterException("lifetime", lifetime, "is not valid");
                        } else {
                            restoreDto.setEndTime(lifetimeDate);
                        }
                    }
                }
                if (dateStart != null) {
                    restoreDto.setStartTime(dateStart.getActualDate());
                }
                // START and RESTORE post a one-element list holding the StartRestoreDto, in line
                // with printOutput reading an array of results and using element 0.
                postObject = List.of(postObject);
                break;
            case CANCEL:
                // Cancel posts no model: a CancelRestoreFilter that holds idparam as the restore
                // id replaces the body.
                return CancelRestoreFilter.builder()
                        .withRestoreId(cmd.getIdparam())
                        .build();
            default:
                break;
        }
        return postObject;
    }

    @Override
    public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
        // Reads the response as an array and uses only its first element, so the response must
        // hold at least one.
        StartBackupResultDto dto = response.read(StartBackupResultDto[].class)[0];
        // An error in the result is rethrown as a plain Exception with its message, before success
        // is checked.
        if (dto.getError() != null) {
            throw new Exception(dto.getError().getMessage());
        }
        if (dto.getSuccess()) {
            // On success a new CliRequestExecutorClient formats the saveset id, the text is
            // appended to out and 0 is returned; without success the inherited printing runs.
            CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
            out.append(executorClient.printSuccess(dto.getSavesetId()).getResults());
            return 0;
        }
        return super.printOutput(cmd, listParams, response, out);
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        // Each column names a model field and a header, and setMappedByNames adds an alternate
        // name such as follow_up for followUp. The boolean fields exec, suppress and absoluteFlag
        // go through CliOutputBooleanConverter.
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("restoreTask").setMappedByNames("object").setDefaultHeader("Restore Task").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Execution").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule").setDefaultHeader("Schedule").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Suppress").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive No").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name").setDefaultHeader("Interface").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("listmode").setDefaultHeader("List Mode").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("absoluteFlag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Absolute Flag").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("savesetStart").setMappedByNames("saveset_start").setDefaultHeader("Saveset Start").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("savesetEnd").setMappedByNames("saveset_end").setDefaultHeader("Saveset End").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("minMax").setMappedByNames("min_max").setDefaultHeader("Min Max").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dateStart").setMappedByNames("date_start").setDefaultHeader("Date Start").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dateEnd").setMappedByNames("date_end").setDefaultHeader("Date End").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("cfdiType").setMappedByNames("cfdi_type").setDefaultHeader("CFDI Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("media_pools").setDefaultHeader("Media Pools").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("mediaTolerance").setMappedByNames("media_tolerance").setDefaultHeader("Media Tolerance").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("mediaPreference").setMappedByNames("media_preference").setDefaultHeader("Media Preference").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("useSaveset").setMappedByNames("use_saveset").setDefaultHeader("Use Saveset").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("restoreCmd").setMappedByNames("restore_cmd").setDefaultHeader("Restore Cmd").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("referenceType").setMappedByNames("reference_type").setDefaultHeader("Reference Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("referenceId").setMappedByNames("reference_id").setDefaultHeader("Reference ID").build());
        return outputFields;
    }

    @Override
    protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
        // Values of RestoreTreeType and RestoreMode are hidden, and other enums follow the
        // inherited rule.
        if (RestoreTreeType.class.equals(enumClass) || RestoreMode.class.equals(enumClass)) {
            return false;
        }
        return super.isEnumValueVisible(enumClass, enumValue);
    }

    @Override
    public String getOutput(final Object obj, final CommandRule cmdRule) {
        // For restore or start, a RestoreEvents result is printed by its reference id; other cases
        // print the numeric id.
        if (obj instanceof RestoreEvents && (cmdRule.getCommandType() == CliCommandType.RESTORE || cmdRule.getCommandType() == CliCommandType.START)) {
            return ((RestoreEvents) obj).getReferenceId();
        }
        // The fallback also treats obj as RestoreEvents; String.valueOf prints "null" when the id
        // is null.
        return String.valueOf(((RestoreEvents) obj).getId());
    }

    @Override
    public String exportSqlStatement() {
        // {#id} is a placeholder for the event id in the exported statement.
        return "select * from restore_events where id = {#id}";
    }

    @Override
    public String[] getHandledObjectNames() {
        // Both "restore" and "restoreevent" are handled here, while getObjectName reports only
        // "restoreevent".
        return new String[] { "restore", "restoreevent" };
    }

}
