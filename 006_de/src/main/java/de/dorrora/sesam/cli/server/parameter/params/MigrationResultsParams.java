/*
 * Defines the command-line parameters and REST wiring for migration results. The constructor
 * registers four command rules: get by primary key, list through a POST filter at "find", restart
 * through a POST of StartMigrationDto at "start", and cancel by primary key at "cancel". All of
 * them use the base returned by getRestName. The annotated fields hold list options (and duration
 * for start and restart), which postProcessObject copies into the outgoing filter for LIST. For
 * RESTART and CANCEL it replaces the request body instead. printOutput reads a
 * StartMigrationResultDto array response, and getOutputFields fixes the table columns and their
 * order.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationResultDto;
import de.dorrora.sesam.restapi.v2.migrations.filter.CancelMigrationFilter;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public class MigrationResultsParams extends GenericParams<MigrationResults> {


    /**
     * For LIST, passed with dateFrom, dateTo and the command's timezone to
     * fillDateTimeRangeFilter, which builds the filter's date range from them.
     */
    @SesamParameter(shortFields = "D", description = "Cli.Description.SesamDate", cliCommandType = "list")
    @Getter
    @Setter
    @SuppressWarnings({ "PMD.ImmutableField", "CPD-START" })
    private String sesamDate;

    @SesamParameter(shortFields = "B", description = "Cli.Description.DateFrom", cliCommandType = "list")
    @Getter
    @Setter
    @SuppressWarnings({ "PMD.ImmutableField", "CPD-START" })
    private String dateFrom;

    @SesamParameter(shortFields = "E", description = "Cli.Description.DateTo", cliCommandType = "list")
    @Getter
    @Setter
    @SuppressWarnings({ "PMD.ImmutableField", "CPD-START" })
    private String dateTo;

    /**
     * For LIST, each entry is trimmed and resolved to a numeric client id. A null or empty array
     * leaves the filter's clients unset, and resolution is done one entry at a time in array
     * order.
     */
    @SesamParameter(shortFields = "c", description = "Cli.MigrationResultsParams.Description.Clients", cliCommandType = "list")
    @Getter
    @Setter
    @SuppressWarnings("PMD.ImmutableField")
    private String[] clientNamesOrIDs;

    /**
     * Declared for the start and restart command types, so it is offered only for those commands
     * and not for list.
     */
    @SesamParameter(shortFields = "z", cliCommandType = { "start", "restart" }, description = "Model.Schedules.Description.Duration")
    @Getter
    @Setter
    @SuppressWarnings("PMD.ImmutableField")
    private String duration;

    /**
     * Copied into the list filter only when not blank, so an empty or whitespace-only value leaves
     * the filter's own pattern untouched.
     */
    @SesamParameter(shortFields = "S", description = "Cli.MigrationResultsParams.Description.SearchPattern", cliCommandType = "list")
    @Getter
    @Setter
    @SuppressWarnings({ "PMD.ImmutableField", "CPD-END" })
    private String searchPattern;

    /**
     * The object and filter classes given to the superclass must match what postProcessObject
     * expects. LIST casts the post object to MigrationResultsFilter, and RESTART's objectClass and
     * responseClass pair with the DTOs built here and read in printOutput.
     */
    public MigrationResultsParams() {
        super(MigrationResults.class, MigrationResultsFilter.class,
                CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.RESTART).setParamType(CliParamType.POST_OBJECT).setPath("start").setObjectClass(StartMigrationDto.class)
                        .setResponseClass(StartMigrationResultDto.class).setResponseType(CliCommandResponse.CUSTOM).build(),
                CommandRule.builder().setCommandType(CliCommandType.CANCEL).setParamType(CliParamType.PK).setPath("cancel").setResponseType(CliCommandResponse.OK).build());
    }


    /**
     * Fixed object name for this parameter set; getHandledObjectNames supplies the singular
     * spellings as additional names.
     */
    @Override
    public String getObjectName() {
        return "migrationresults";
    }

    /**
     * Ignores both the command type and the path argument, so every command gets the same base.
     * The per-command paths "find", "start" and "cancel" come from the rules set in the
     * constructor.
     */
    @Override
    public String getRestName(CliCommandType cmdType, String path) {
        return "v2/migrations";
    }

    /**
     * Calls the superclass first for its effects, then adjusts per command. The superclass's
     * return value is discarded, so the result is either the same postObject, mutated in place for
     * LIST, or the replacement built for RESTART or CANCEL. Commands without a case here, such as
     * GET, return the object unchanged.
     */
    @Override
    public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
        super.postProcessObject(postObject, cmd, request);

        switch (cmd.getCommand()) {
            case LIST:
                // The cast relies on the LIST rule using POST_FILTER with MigrationResultsFilter
                // as the filter class given to the superclass; any other object type would throw
                // ClassCastException.
                MigrationResultsFilter filter = (MigrationResultsFilter) postObject;
                if (StringUtils.isNotBlank(searchPattern)) {
                    filter.setSearchPattern(searchPattern);
                }
                // Runs before the restartable and task-group checks below, which read fields of
                // the filter itself rather than of this class.
                fillDateTimeRangeFilter(filter, sesamDate, dateFrom, dateTo, cmd.getTimezone());
                // Always overwrites any replication type already on the filter, so list results
                // are restricted to this single value regardless of other input.
                filter.setReplicationType(new String[] { "SEP Migration" });
                if (clientNamesOrIDs != null && clientNamesOrIDs.length > 0) {
                    Long[] clients = new Long[clientNamesOrIDs.length];
                    for (int i = 0; i < clients.length; i++) {
                        // Each resolved id lands at the same index as its input, so the Long array
                        // keeps the order the user typed, e.g. "a, 7" split into two entries gives
                        // ids for "a" and "7" in that order.
                        clients[i] = requestUtils.resolveClient(cmd, clientNamesOrIDs[i].trim(), request);
                    }
                    filter.setClients(clients);
                }
                // When restartable is true, the states become exactly CANCELLED and ERROR,
                // replacing any states set earlier. A null or false value leaves the states as
                // they were.
                if (Boolean.TRUE.equals(filter.getRestartable())) {
                    filter.setStates(new StateType[] { StateType.CANCELLED, StateType.ERROR });
                }
                // A non-blank task group sets the group flag and copies the group into the task
                // name. This overwrites any task name already on the filter, e.g. group "nightly"
                // yields task name "nightly" with grpflag true.
                if (StringUtils.isNotBlank(filter.getTaskGroup())) {
                    filter.setGrpflag(Boolean.TRUE);
                    filter.setTaskName(filter.getTaskGroup());
                }
                break;
            case RESTART:
                // The restart body is a one-element immutable list holding a DTO whose result id
                // is the command's id parameter and whose restart flag is true. This matches the
                // POST_OBJECT rule and the array read in printOutput.
                StartMigrationDto dto = new StartMigrationDto();
                dto.setResultId(cmd.getIdparam());
                dto.setIsRestart(true);
                postObject = List.of(dto);
                break;
            case CANCEL:
                // Cancel replaces the body with a filter carrying the command's id parameter as
                // migration id, built through its builder.
                postObject = CancelMigrationFilter.builder().withMigrationId(cmd.getIdparam()).build();
                break;
            default:
                break;
        }
        return postObject;
    }

    /**
     * Returns false for StateType and true for every other enum class, so state values are the
     * only enum values treated as not visible.
     */
    @Override
    protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
        return !StateType.class.equals(enumClass);
    }

    /**
     * RESTART always prints the primary key label; for every other command type the superclass
     * decides.
     */
    @Override
    public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
        return CliCommandType.RESTART.equals(cmdType) || super.isPrintPrimaryKeyLabel(cmdType, paramType);
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {

        // A new list is built on each call, and column order in the output follows insertion order
        // below. Columns without a mapped name set only a field name and header.
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("migration_id").setDefaultHeader("Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("migrationTask").setMappedByNames("migration_task").setDefaultHeader("Migration Task").build());
        // The sesam date column is the first one with a converter, which reduces the value to its
        // date part.
        outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date")
                .setConverter(new CliOutputDateOnlyConverter()).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time").setDefaultHeader("Start Time").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("stopTime").setMappedByNames("stop_time").setDefaultHeader("Stop Time").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("sourcePool").setMappedByNames("source_pool").setDefaultHeader("Source Pool").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("targetPool").setMappedByNames("target_pool").setDefaultHeader("Target Pool").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("sourceDrive").setMappedByNames("source_drive").setDefaultHeader("Source Drive").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("targetDrive").setMappedByNames("target_drive").setDefaultHeader("Target Drive").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("fromDate").setMappedByNames("drom_date").setDefaultHeader("From Date").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("toDate").setMappedByNames("to_date").setDefaultHeader("To Date").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("saveset").setMappedByNames("saveset").setDefaultHeader("Saveset").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("targetSavesetName").setMappedByNames("target_saveset").setDefaultHeader("Target Saveset").build());
        // One boolean converter instance is shared by the migrated flag and subtask flag columns
        // added further down.
        CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
        outputFields.add(CliOutputColumn.builder().setFieldName("taskName").setMappedByNames("task").setDefaultHeader("Task").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("savesetDate").setMappedByNames("saveset_date").setDefaultHeader("Saveset Date").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("migratedFlag").setMappedByNames("migrated_flag").setDefaultHeader("Migrated Flag").setConverter(booleanConverter).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("savesetCnt").setMappedByNames("saveset_cnt").setDefaultHeader("Saveset Copies").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("backupState").setMappedByNames("backup_state").setDefaultHeader("Backup State").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("cfdiType").setMappedByNames("cfdi_type").setDefaultHeader("Cfdi Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client").setDefaultHeader("Client").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("clientId").setMappedByNames("client_id").setDefaultHeader("Client Id").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("mediaLabel").setMappedByNames("label").setDefaultHeader("Media").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("filter").setDefaultHeader("Filter").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("genmode").setDefaultHeader("Genmode").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("listmode").setDefaultHeader("Listmode").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name").setDefaultHeader("Interface Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("subtaskFlag").setMappedByNames("subtask_flag").setDefaultHeader("Subtask Flag").setConverter(booleanConverter).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("parent").setMappedByNames("parent_task").setDefaultHeader("Parent Task").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("userName").setMappedByNames("user_name").setDefaultHeader("User Name").build());
        // One length-reducing converter is shared by the user comment column and the message
        // column mapped by "msg".
        CliOutputReduceLengthConverter lengthConverter = new CliOutputReduceLengthConverter();
        outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("User Comment").setConverter(lengthConverter).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("pid").setDefaultHeader("Pid").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("size").setDefaultHeader("Size").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("transferred").setDefaultHeader("Transferred").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("transferredBrutto").setMappedByNames("transferred_brutto").setDefaultHeader("Transferred Brutto").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("speedup").setDefaultHeader("Speedup").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("throughput").setDefaultHeader("Throughput").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("duration").setDefaultHeader("Duration").build());
        // The model field sepcomment is shown under the header "Msg" and goes through the shared
        // length converter.
        outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg").setDefaultHeader("Msg").setConverter(lengthConverter).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("migrationCmd").setMappedByNames("migration_cmd").setDefaultHeader("Migration Cmd").build());

        return outputFields;
    }

    /**
     * Reads the response as a StartMigrationResultDto array and uses only element 0. An empty
     * array throws an index exception, and a present error becomes an Exception carrying its
     * message. On success, only the success text for the reference id is appended and 0 is
     * returned. Otherwise output falls through to the superclass.
     */
    @Override
    public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out) throws Exception {
        StartMigrationResultDto dto = response.read(StartMigrationResultDto[].class)[0];
        if (dto.getError() != null) {
            throw new Exception(dto.getError().getMessage());
        }
        if (dto.getSuccess()) {
            // A fresh executor client is created only to format the success text for the reference
            // id; nothing else from it is used here.
            CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
            out.append(executorClient.printSuccess(dto.getReferenceId()).getResults());
            return 0;
        }
        return super.printOutput(cmd, listParams, response, out);
    }

    /**
     * Returns null, so this parameter set provides no SQL export statement.
     */
    @Override
    public String exportSqlStatement() {
        return null;
    }

    /**
     * Returns a new array each call with two spellings, with and without an underscore, of the
     * singular object name.
     */
    @Override
    public String[] getHandledObjectNames() {
        return new String[] { "migrationresult", "migration_result" };
    }

}
