/*
 * Sets up the CLI parameters for the "allresult" object, whose requests all go to the
 * "v2/monitoring" REST base. It has two command rules: a GET that takes a primary key and returns
 * one model, and a LIST on path "find" that uses an AllResultsFilter and returns several models.
 * For LIST, postProcessObject first lets the superclass handle the filter. It then adds the three
 * date options and the command's timezone. getOutputFields describes the result table, and some of
 * its columns carry converters.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDoubleConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class AllResultParams extends GenericParams<AllResults> {
	
	/**
	 * The three date options are declared for the list command only. postProcessObject reads them
	 * for LIST, and any of them may still be null there.
	 */
	@SesamParameter(shortFields = "D", description = "Cli.Description.SesamDate", cliCommandType = "list")
	@Getter @Setter
	private String sesamDate;
	
	@SesamParameter(shortFields = "B", description = "Cli.Description.DateFrom", cliCommandType = "list")
	@Getter @Setter
	private String dateFrom;
	
	@SesamParameter(shortFields = "E", description = "Cli.Description.DateTo", cliCommandType = "list")
	@Getter @Setter
	private String dateTo;
	
	public AllResultParams() {
		// GET uses parameter type PK and response MODEL. LIST uses path "find", parameter type
		// POST_FILTER and response MODELS, so the filter class passed here is the object LIST
		// works on.
		super(AllResults.class, AllResultsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
				.setResponseType(CliCommandResponse.MODEL).build(),				
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find")				
				.setParamType(CliParamType.POST_FILTER)
				.setResponseType(CliCommandResponse.MODELS).build()
				);
	}
	
	@Override
	public String getObjectName() {
		return "allresult";
	}
	
	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// The assert only runs when assertions are enabled. Neither cmdType nor path affects the
		// result, so every command shares one base name.
		assert cmdType != null;
		return "v2/monitoring";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		// The superclass runs first, so its processing of postObject comes before the date range
		// is filled in.
		super.postProcessObject(postObject, cmd, request);
		switch (cmd.getCommand()) {
		case LIST: {
			// The cast relies on LIST working on an AllResultsFilter, the filter class given to
			// the constructor. The timezone comes from the command, not from a field here.
			fillDateTimeRangeFilter((AllResultsFilter)postObject, sesamDate, dateFrom, dateTo, cmd.getTimezone());
			break;
		}
		// GET and any other command get the object back with only the superclass processing
		// applied.
		default:
			break;
		}
		return postObject;
	}
	
	@Override
	public List<CliOutputColumn> getOutputFields() {
		// Each call builds a new list, so a caller can change it without affecting later calls.
		List<CliOutputColumn> outputFields = new ArrayList<CliOutputColumn>();
		// Columns that call setMappedByNames carry a second name besides the field name, such as
		// "type" for fdiType. Columns without it carry only their field name.
		outputFields.add(CliOutputColumn.builder().setFieldName("fdiType").setMappedByNames("type").setDefaultHeader("Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("object").setDefaultHeader("Object").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setMappedByNames("task").setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time").setDefaultHeader("Start Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stopTime").setMappedByNames("stop_time").setDefaultHeader("Stop Time").build());
		// Four columns set converters: sesamDate uses the date-only one, dataSize the double one,
		// sepcomment the length-reducing one and ssddFlag the boolean one.
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date").setConverter(new CliOutputDateOnlyConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("saveset").setDefaultHeader("Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client").setDefaultHeader("Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataSize").setMappedByNames("size").setDefaultHeader("Size").setConverter(new CliOutputDoubleConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("throughput").setDefaultHeader("Throughput").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("duration").setDefaultHeader("Duration").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sessionId").setMappedByNames("session_id").setDefaultHeader("Session Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("pool").setDefaultHeader("Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("User Comment").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ssddFlag").setMappedByNames("ssdd_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Ssdd Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("taskSource").setMappedByNames("source").setDefaultHeader("Source").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("Eol").build());
		
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// The query matches all_results rows by saveset against the {#name} placeholder.
		return "select * from all_results where saveset = {#name}";
	}
	
	@Override
	public String[] getHandledObjectNames() {
		// The single handled name matches getObjectName.
		return new String[] { 
				"allresult"
		};
	}	
}
