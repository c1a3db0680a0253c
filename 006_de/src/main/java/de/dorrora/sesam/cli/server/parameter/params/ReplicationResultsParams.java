/*
 * Handles the command-line form of replication results, and maps the get, list and cancel commands
 * onto one REST resource. The three command rules given to the superclass set each command's
 * parameter kind, sub-path and response kind. Before a request is sent, postProcessObject reshapes
 * its body for each command: list gets a fixed replication-type restriction and a date range taken
 * from three option fields, and cancel gets a fresh cancel filter built from the id.
 * getOutputFields then describes the table columns used to print the returned MigrationResults
 * models, including the converters that reformat dates, booleans and long text.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.ReplicationResultsFilter;
import de.dorrora.sesam.restapi.v2.migrations.filter.CancelMigrationFilter;

import java.util.ArrayList;
import java.util.List;

public class ReplicationResultsParams extends GenericParams<MigrationResults> {

    public ReplicationResultsParams() {
        // The first rule fetches one record by primary key and expects a single model back. The
        // second posts a filter to the "find" sub-path and expects a list of models. The third
        // sends a primary key to "cancel" and expects only an OK. ReplicationResultsFilter is
        // passed as the filter class, and postProcessObject casts the list body to exactly that
        // type, so the two must stay in step.
        super(MigrationResults.class, ReplicationResultsFilter.class,
                CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
                        .setResponseType(CliCommandResponse.MODEL).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find")
                        .setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.CANCEL).setPath("cancel")
                        .setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build()
                );
    }

    @Override
    public String getObjectName() {
        return "replicationresults";
    }

    @Override
    public String getRestName(CliCommandType cmdType, String path) {
        // Both arguments are ignored, so every command rule resolves to the same base resource
        // name whatever its type or sub-path.
        return "v2/migrations";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) {
        // Each case either edits the incoming body in place or swaps it for another object, so
        // whatever is returned here is what gets sent.
        switch (cmd.getCommand()) {
        case LIST:
            ((ReplicationResultsFilter) postObject).setReplicationType(new String[] {"SEP Si3 Replication","Catalyst Replication"});
            // The date window comes from the -D, -B and -E options stored in the fields below,
            // read with the command's timezone. All three may be null when the user gave none of
            // those options.
            fillDateTimeRangeFilter((ReplicationResultsFilter) postObject, sesamDate, dateFrom, dateTo, cmd.getTimezone());
            break;
        case CANCEL:
            // The incoming body is thrown away and replaced by a new cancel filter that carries
            // only the id parameter. The method returns here, so the final return is never reached
            // for cancel.
            return CancelMigrationFilter.builder().withMigrationId(cmd.getIdparam()).build();
        // The get command, and any command without its own case, passes the body through
        // unchanged.
        default:
            break;
        }

        return postObject;
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        // Columns are appended in display order, so reordering these lines changes the printed
        // table. Where setMappedByNames is given, it ties a snake_case name to the field, for
        // example "name" to "migration_id" and "mediaLabel" to "label". Columns such as grpflag,
        // filter and pid have only their field name.
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("migration_id").setDefaultHeader("Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("migrationTask").setMappedByNames("migration_task").setDefaultHeader("Migration Task").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("replicationType").setMappedByNames("replication_type").setDefaultHeader("Replication Type").build());
        // Only sesamDate gets the date-only converter, while startTime, fromDate, savesetDate and
        // the other time columns are printed as they arrive.
        outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date").setConverter(new CliOutputDateOnlyConverter()).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time").setDefaultHeader("Start Time").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("stopTime").setMappedByNames("stop_time").setDefaultHeader("Stop Time").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("sourcePool").setMappedByNames("source_pool").setDefaultHeader("Source Pool").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("targetPool").setMappedByNames("target_pool").setDefaultHeader("Target Pool").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("sourceDrive").setMappedByNames("source_drive").setDefaultHeader("Source Drive").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("targetDrive").setMappedByNames("target_drive").setDefaultHeader("Target Drive").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("fromDate").setMappedByNames("from_date").setDefaultHeader("From Date").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("toDate").setMappedByNames("to_date").setDefaultHeader("To Date").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("saveset").setMappedByNames("saveset").setDefaultHeader("Saveset").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("targetSavesetName").setMappedByNames("target_saveset").setDefaultHeader("Target Saveset").build());
        // One boolean converter instance is shared by grpflag, migratedFlag and subtaskFlag, so it
        // must hold no state between columns.
        final CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
        outputFields.add(CliOutputColumn.builder().setFieldName("grpflag").setDefaultHeader("Grp Flag").setConverter(booleanConverter).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("taskName").setMappedByNames("task").setDefaultHeader("Task").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("savesetDate").setMappedByNames("saveset_date").setDefaultHeader("Saveset Date").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("migratedFlag").setMappedByNames("migrated_flag").setDefaultHeader("Migrated Flag").setConverter(booleanConverter).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("savesetCnt").setMappedByNames("saveset_cnt").setDefaultHeader("Saveset Cnt").build());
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
        // The shared length-reducing converter is used only for the two free-text columns,
        // usercomment and sepcomment. The latter is shown under the header "Msg".
        final CliOutputReduceLengthConverter lengthConverter = new CliOutputReduceLengthConverter();
        outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("User Comment").setConverter(lengthConverter).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("pid").setDefaultHeader("Pid").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("size").setDefaultHeader("Size").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("transferred").setDefaultHeader("Transferred").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("transferredBrutto").setMappedByNames("transferred_brutto").setDefaultHeader("Transferred Brutto").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("speedup").setDefaultHeader("Speedup").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("throughput").setDefaultHeader("Throughput").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("duration").setDefaultHeader("Duration").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg").setDefaultHeader("Msg").setConverter(lengthConverter).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("migrationCmd").setMappedByNames("migration_cmd").setDefaultHeader("Migration Cmd").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("uuid").setDefaultHeader("UUID").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("mtime").setDefaultHeader("Mtime").build());
        return outputFields;
    }

    @Override
    public String exportSqlStatement() {
        // No export statement is provided, so callers always receive null from this object.
        return null;
    }

    @Override
    public String[] getHandledObjectNames() {
        // These singular spellings sit beside the plural name returned by getObjectName.
        return new String[]{ "replicationresult", "replication_result" };
    }

    /**
     * cliCommandType limits this option to the list command, and "D" is its short flag. The
     * description holds a key rather than literal text.
     */
    @SesamParameter(shortFields = {"D"}, description = "Cli.Description.SesamDate", cliCommandType = "list")
    private String sesamDate;

    /**
     * Start of the date window, set with short flag "B" and used only by list, like the other two
     * options.
     */
    @SesamParameter(shortFields = {"B"}, description = "Cli.Description.DateFrom", cliCommandType = "list")
    private String dateFrom;

    /**
     * End of the date window, set with short flag "E". postProcessObject passes it with dateFrom
     * and sesamDate to fillDateTimeRangeFilter.
     */
    @SesamParameter(shortFields = {"E"}, description = "Cli.Description.DateTo", cliCommandType = "list")
    private String dateTo;

    /**
     * The accessors return the raw option strings unchanged. postProcessObject reads the fields
     * directly rather than through these getters.
     */
    public String getSesamDate() {
        return sesamDate;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    /**
     * The setters store the strings as given, with no parsing or checks, so bad dates only show up
     * when the list filter is filled.
     */
    public void setSesamDate(String sesamDate) {
        this.sesamDate = sesamDate;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }
}
