/*
 * Describes the restoreResults CLI object, whose commands all go to the v2/restores REST base, for
 * three commands: get by primary key, list through a POSTed filter at "find", and cancel at
 * "cancel". The list options declared below are filled through the Lombok setters before
 * postProcessObject runs, which copies them into a RestoresFilter. For cancel, postProcessObject
 * replaces the request body with a CancelRestoreFilter. getOutputFields declares the table columns
 * for restore results, each pairing a model property with a header and sometimes a converter.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDoubleConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.v2.restores.filter.CancelRestoreFilter;
import de.dorrora.sesam.restapi.v2.restores.filter.RestoresFilter;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unused")
@Getter
@Setter
public class RestoreResultsParams extends GenericParams<RestoreResults> {

	/**
	 * Only read in postProcessObject for the list command, where it is passed with dateFrom,
	 * dateTo and the command's timezone to fillDateTimeRangeFilter, which decides how the three
	 * combine.
	 */
	@SesamParameter(shortFields = "D", description = "Cli.Description.SesamDate", cliCommandType = "list")
	private String sesamDate;
	
	@SesamParameter(shortFields = "B", description = "Cli.Description.DateFrom", cliCommandType = "list")
	private String dateFrom;
	
	@SesamParameter(shortFields = "E", description = "Cli.Description.DateTo", cliCommandType = "list")
	private String dateTo;
	
	/**
	 * Each entry may be a client name or an ID; postProcessObject resolves every entry to a Long
	 * through requestUtils.resolveClient, keeping the input order.
	 */
	@SesamParameter(shortFields = "c", description = "Cli.RestoreResultsParams.Description.Clients", cliCommandType="list")
	private String[] clientNamesOrIDs;
	
	/**
	 * Copied to the filter only when not blank, so null, empty or whitespace-only input leaves the
	 * filter's own pattern unchanged.
	 */
	@SesamParameter(shortFields = "S", description = "Cli.RestoreResultsParams.Description.SearchPattern", cliCommandType="list")
	private String searchPattern;
	
	public RestoreResultsParams() {
		// Passes the model class, the filter class used for POST_FILTER and the three command
		// rules; only the list and cancel rules set a sub-path.
		super(RestoreResults.class, RestoresFilter.class,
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
				.setCommandType(CliCommandType.CANCEL)
				.setPath("cancel")
				.setParamType(CliParamType.PK)
				.setResponseType(CliCommandResponse.OK)
				.build());
	}

	@Override
	public String getObjectName() {
		return "restoreResults";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// Ignores both arguments, so every command shares the v2/restores base and only the rule
		// paths "find" and "cancel" tell the calls apart.
		return "v2/restores";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		// The superclass runs first, so for list the option values set below override anything it
		// put on the same filter fields.
		super.postProcessObject(postObject, cmd, request);
		switch (cmd.getCommand()) {
			case LIST -> {
				// Anything that is not a RestoresFilter, null included, is returned as is with
				// none of the list options applied.
				if(!(postObject instanceof RestoresFilter filter)) {
					return postObject;
				}
				if(StringUtils.isNotBlank(searchPattern)) {
					filter.setSearchPattern(searchPattern);
				}
				// Runs on every list call, even when all three date options are null; how null
				// dates are treated is left to fillDateTimeRangeFilter.
				fillDateTimeRangeFilter(filter, sesamDate, dateFrom, dateTo, cmd.getTimezone());
				// A null or zero-length array skips resolution and leaves the filter's clients
				// unset.
				if (ArrayUtils.isNotEmpty(clientNamesOrIDs)) {
					// The result array matches the input length and order, so input "srv1", "7"
					// gives two resolved IDs in that order, whatever form each entry had.
					Long[] clients = new Long[clientNamesOrIDs.length];
					for (int i = 0; i < clients.length; i++) {
						clients[i] = requestUtils.resolveClient(cmd, clientNamesOrIDs[i], request);
					}
					filter.setClients(clients);
				}
			}
			// The incoming postObject is dropped; the new filter carries only cmd.getIdparam() as
			// the restore ID.
			case CANCEL -> {
				return CancelRestoreFilter.builder()
						.withRestoreId(cmd.getIdparam())
						.build();
			}
			// Get and any other command keep the object exactly as the superclass left it.
			default -> {
			}
		}
		// For list this is the same filter instance, now carrying the option values.
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// A new list is built on each call, with columns in the order they are added below.
		final ArrayList<CliOutputColumn> outputFields = new ArrayList<>();
		// The model property "name" is paired with the mapped name "restore_id", so property and
		// mapped name need not match.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("name")
				.setMappedByNames("restore_id")
				.setDefaultHeader("Name")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("startTime")
				.setMappedByNames("start_time")
				.setDefaultHeader("Start Time")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("restoreTask")
				.setMappedByNames("r_task")
				.setDefaultHeader("Restore Task")
				.build());
		// Shown through a date-only converter, while startTime, stopTime and savesetDate get no
		// converter.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("sesamDate")
				.setMappedByNames("sesam_date")
				.setDefaultHeader("Sesam Date")
				.setConverter(new CliOutputDateOnlyConverter())
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("saveset")
				.setMappedByNames("saveset")
				.setDefaultHeader("Saveset")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("savesetUsed")
				.setMappedByNames("saveset_used")
				.setDefaultHeader("Saveset Used")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("task")
				.setMappedByNames("task")
				.setDefaultHeader("Task")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("savesetDate")
				.setMappedByNames("saveset_date")
				.setDefaultHeader("Saveset Date")
				.build());
		// Like several columns below, this one sets no mapped name, only the property and header.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("cnt")
				.setDefaultHeader("Cnt")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("restoreType")
				.setMappedByNames("restore_type")
				.setDefaultHeader("Restore Type")
				.build());
		// One converter instance is shared by the genmode, subtaskFlag and savesetExist columns.
		final CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("genmode")
				.setDefaultHeader("Gen Mode")
				.setConverter(booleanConverter)
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("listmode")
				.setDefaultHeader("List Mode")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("mapMode")
				.setMappedByNames("map_mode")
				.setDefaultHeader("Map Mode")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("treeType")
				.setMappedByNames("tree_type")
				.setDefaultHeader("Tree Type")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("mode")
				.setDefaultHeader("Mode")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("recover")
				.setDefaultHeader("Recover")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("onlinemode")
				.setDefaultHeader("Online Mode")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("clientId")
				.setMappedByNames("client_id")
				.setDefaultHeader("Client Id")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("client")
				.setMappedByNames("client")
				.setDefaultHeader("Client Name")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("dataMover")
				.setMappedByNames("data_mover")
				.setDefaultHeader("Data Mover")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("attachClient")
				.setMappedByNames("attach_client")
				.setDefaultHeader("Attach Client")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("target")
				.setDefaultHeader("Target")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("userName")
				.setMappedByNames("user_name")
				.setDefaultHeader("User Name")
				.build());
		// Uses the shared boolean converter declared above.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("subtaskFlag")
				.setMappedByNames("subtask_flag")
				.setDefaultHeader("Subtask Flag")
				.setConverter(booleanConverter)
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("parent")
				.setMappedByNames("parent_task")
				.setDefaultHeader("Parent Task")
				.build());
		// The property locationId is paired with the mapped name "location".
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("locationId")
				.setMappedByNames("location")
				.setDefaultHeader("Location")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("attachClient")
				.setMappedByNames("attach_client")
				.setDefaultHeader("Attach Client")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("driveNum")
				.setMappedByNames("drive_num")
				.setDefaultHeader("Drive Num")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("ifaceName")
				.setMappedByNames("i_face")
				.setDefaultHeader("Interface")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("filter")
				.setDefaultHeader("Filter")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("relocSource")
				.setMappedByNames("reloc_source")
				.setDefaultHeader("Relocation Source")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("mediaPool")
				.setMappedByNames("media_pool")
				.setDefaultHeader("Media Pool")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("state")
				.setDefaultHeader("State")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("stopTime")
				.setMappedByNames("stop_time")
				.setDefaultHeader("Stop Time")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("pid")
				.setDefaultHeader("Pid")
				.build());
		// size, dataSize and restoreSize each get a separate CliOutputDoubleConverter instance.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("size")
				.setDefaultHeader("Size")
				.setConverter(new CliOutputDoubleConverter())
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("dataSize")
				.setMappedByNames("data_size")
				.setDefaultHeader("Data Size")
				.setConverter(new CliOutputDoubleConverter())
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("restoreSize")
				.setMappedByNames("restore_size")
				.setDefaultHeader("Restore Size")
				.setConverter(new CliOutputDoubleConverter())
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("options")
				.setDefaultHeader("Options")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("throughput")
				.setDefaultHeader("Throughput")
				.build());
		// One instance is shared by sepcomment and usercomment, the two free-text columns.
		final CliOutputReduceLengthConverter reduceLengthConverter = new CliOutputReduceLengthConverter();
		// The property sepcomment is paired with the mapped name "msg".
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("sepcomment")
				.setMappedByNames("msg")
				.setDefaultHeader("Sepcomment")
				.setConverter(reduceLengthConverter)
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("usercomment")
				.setMappedByNames("user_comment")
				.setDefaultHeader("User Comment")
				.setConverter(reduceLengthConverter)
				.build());
		// Third user of the shared boolean converter.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("savesetExist")
				.setMappedByNames("saveset_exist")
				.setDefaultHeader("Saveset Exist")
				.setConverter(booleanConverter)
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("uuid")
				.setDefaultHeader("UUID")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("eol")
				.setDefaultHeader("EOL")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("mtime")
				.setDefaultHeader("MTime")
				.build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// No SQL export statement is provided for restore results.
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		// Both spellings are returned as object names this class handles.
		return new String[] { "restoreresult", "restore_result" };
	}

}
