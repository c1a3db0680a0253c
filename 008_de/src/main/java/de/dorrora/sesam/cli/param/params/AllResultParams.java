/*
 * Handles listing of all results. The single LIST rule posts an AllResultsFilter, with the -D, -B
 * and -E options parsed in, to the "filter" path of the allResults REST resource.
 * postProcessObject turns those options into either a date range or a today/yesterday flag on the
 * filter. It then wraps the filter in a two-element array whose second element is null.
 * getOutputFields lists twenty-two columns, sends the message column through a length-reducing
 * converter and renders the ssdd flag as a boolean.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.restapi.dao.filter.AllResultsFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AllResultParams extends GenericParams<AllResults> {

	/**
	 * A single date, or the words today or yesterday matched without regard to case. It takes
	 * precedence over -B and -E.
	 */
	@Parameter(description = "Cli.Description.SesamDate", names = "-D")
	public String sesamDate;

	/**
	 * Start date. Used alone, it selects that single day.
	 */
	@Parameter(description = "Cli.Description.DateFrom", names = "-B")
	public String dateFrom;

	/**
	 * End date. With -B it closes the range; used alone, it selects that single day.
	 */
	@Parameter(description = "Cli.Description.DateTo", names = "-E")
	private String dateTo;

	public AllResultParams() {
		// The LIST rule names the three date fields as parsed params, alongside the filter class.
		super(AllResults.class, AllResultsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("filter")
						.setParamType(CliParamType.POST_FILTER)
						.setParsedParams("sesamDate", "dateFrom", "dateTo")
						.setResponseType(CliCommandResponse.MODELS).build());
	}
	
	

	@Override
	public String getObject() {
		return "allresult";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "allResults";
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>(22);
		outputFields.add(CliOutputColumn.builder().setFieldName("fdiType").setMappedByNames("type").setDefaultHeader("Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("object").setDefaultHeader("Object").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setMappedByNames("task").setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time").setDefaultHeader("Start Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stopTime").setMappedByNames("stop_time").setDefaultHeader("Stop Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("saveset").setDefaultHeader("Saveset").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client").setDefaultHeader("Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataSize").setMappedByNames("size").setDefaultHeader("Size").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("throughput").setDefaultHeader("Throughput").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("duration").setDefaultHeader("Duration").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sessionId").setMappedByNames("session_id").setDefaultHeader("Session Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("pool").setDefaultHeader("Pool").build());
		// The message column passes through CliOutputReduceLengthConverter rather than printing
		// the raw value.
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("User Comment").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ssddFlag").setMappedByNames("ssdd_flag").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Ssdd Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("schedule").setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("taskSource").setMappedByNames("source").setDefaultHeader("Source").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("Eol").build());

		return outputFields;
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		switch (cmd.getCommand()) {
		case LIST:
			AllResultsFilter filter = (AllResultsFilter) postObject;
			// Precedence is -D first, then -B together with -E, then either one alone. Example: -B
			// X -E Y gives the range X to Y, and -B X alone gives X to X. With no date option, the
			// filter keeps its own date settings.
			if (StringUtils.isNotBlank(sesamDate)) {
				if (sesamDate.equalsIgnoreCase("today")) {
					filter.setDateFlagToday(true);
				} else if (sesamDate.equalsIgnoreCase("yesterday")) {
					filter.setDateFlagYesterday(true);
				} else {
					// Any other -D value is parsed by HumanDate and used as both start and end,
					// which selects that one day.
					filter.setSesamDate(HumanDate.toDate(sesamDate), HumanDate.toDate(sesamDate));
				}
			} else if (StringUtils.isNotBlank(dateFrom) && StringUtils.isNotBlank(dateTo)) {
				filter.setSesamDate(HumanDate.toDate(dateFrom), HumanDate.toDate(dateTo));
			} else if (StringUtils.isNotBlank(dateFrom)) {
				filter.setSesamDate(HumanDate.toDate(dateFrom), HumanDate.toDate(dateFrom));
			} else if (StringUtils.isNotBlank(dateTo)) {
				filter.setSesamDate(HumanDate.toDate(dateTo), HumanDate.toDate(dateTo));
			}
			// The filter is sent as the first element of a two-element array whose second element
			// is null.
			postObject = new Object[] { filter, null };
		// LIST falls through into default, which only breaks, so any other command returns the
		// body unchanged.
		default:
			break;
		}
		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		// The saveset column is matched against the {#name} placeholder in the export query.
		return "select * from all_results where saveset = {#name}";
	}
	
	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"allresult"};
	}
}
