/*
 * Defines the read-only command-line parameters for media results: a single result by primary key,
 * or a filtered list posted to "find" on "v2/mediaresults". For LIST, postProcessObject copies the
 * search pattern and the date options into the MediaResultsFilter before it is sent. For every
 * other command it returns the object unchanged. getOutputFields fixes the printed columns and
 * their converters.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputDateOnlyConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public class MediaResultsParams extends GenericParams<MediaResults> {

	public MediaResultsParams() {
		// Only GET and LIST are registered, so this class defines no add, modify or remove for
		// media results.
		super(MediaResults.class, MediaResultsFilter.class, 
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
					.build());
	}

	@Override
	public String getObjectName() {
		return "mediaresults";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// Neither argument is used, so every command goes to the same REST name.
		return "v2/mediaresults";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		// The superclass runs first and its return value is ignored. This method always returns
		// the same postObject it was given, changed in place.
		super.postProcessObject(postObject, cmd, request);
		// This switches on an enum, so a null command would throw NullPointerException here.
		switch (cmd.getCommand()) {
			// LIST falls through to default, which only breaks, so no other command touches the
			// filter.
			case LIST:
				// The cast relies on LIST posting a filter, as its POST_FILTER rule states, built
				// from the MediaResultsFilter class given to the superclass.
				MediaResultsFilter filter = (MediaResultsFilter)postObject;
				// A blank or missing pattern leaves whatever pattern the filter already holds. For
				// example, "-S ' '" changes nothing.
				if (StringUtils.isNotBlank(searchPattern)) {
					filter.setSearchPattern(searchPattern);
				}
				// The three date strings are passed on as typed, including nulls, together with
				// the command's timezone. How they become a range is left to
				// fillDateTimeRangeFilter.
				fillDateTimeRangeFilter((MediaResultsFilter)postObject, sesamDate, dateFrom, dateTo, cmd.getTimezone());
			default:
				break;
		}
		return postObject;
	}
	
	@Override
	public List<CliOutputColumn> getOutputFields() {
		final ArrayList<CliOutputColumn> outputFields = new ArrayList<>();
		// The Name column is also reachable by the mapped name "id".
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("id").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("action").setDefaultHeader("Action").build());
		// The result date is shown through the date-only converter.
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamDate").setMappedByNames("sesam_date").setDefaultHeader("Sesam Date").setConverter(new CliOutputDateOnlyConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("run").setDefaultHeader("Run").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("Media Result State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("checkFlag").setMappedByNames("check_flag").setDefaultHeader("Check Flag").setConverter(new CliOutputBooleanConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataStore").setMappedByNames("data_store").setDefaultHeader("Data Store").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pool").setDefaultHeader("Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaLabel").setMappedByNames("label").setDefaultHeader("Media Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaBarcode").setMappedByNames("barcode").setDefaultHeader("Media Barcode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("clientId").setMappedByNames("client_id").setDefaultHeader("Client Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client").setDefaultHeader("Client Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num").setDefaultHeader("Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("device").setMappedByNames("device").setDefaultHeader("Device").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveName").setMappedByNames("device_name").setDefaultHeader("Drive Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("startTime").setMappedByNames("start_time").setDefaultHeader("Start Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stopTime").setMappedByNames("stop_time").setDefaultHeader("Stop Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("pid").setDefaultHeader("Pid").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sessionId").setMappedByNames("session_id").setDefaultHeader("Session Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("loaderNum").setMappedByNames("loader").setDefaultHeader("Loader").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("slotRange").setMappedByNames("slot_range").setDefaultHeader("Slot Range").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("blocks").setDefaultHeader("Blocks").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("size").setDefaultHeader("Size").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("capacity").setDefaultHeader("Capacity").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("highWaterMark").setMappedByNames("high_water_mark").setDefaultHeader("High Water Mark").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lowWaterMark").setMappedByNames("low_water_mark").setDefaultHeader("Low Water Mark").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("filled").setDefaultHeader("Filled").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stored").setDefaultHeader("Stored").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("total").setDefaultHeader("Total").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("used").setDefaultHeader("Used").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("free").setDefaultHeader("Free").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("throughput").setDefaultHeader("Throughput").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("driveType").setMappedByNames("drive_type").setDefaultHeader("Drive Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaType").setMappedByNames("media_type").setDefaultHeader("Media Type").build());
		// One reduce-length converter is shared by the two message columns below.
		final CliOutputReduceLengthConverter lengthConverter = new CliOutputReduceLengthConverter();
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("msg").setDefaultHeader("Sep Comment").setConverter(lengthConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("longMessage").setMappedByNames("long_message").setDefaultHeader("Long Message").setConverter(lengthConverter).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("uuid").setDefaultHeader("UUID").build());
		return outputFields;
	}

	/**
	 * All four options below are offered only with list and are read in postProcessObject.
	 */
	@SesamParameter(shortFields = "D", description = "Cli.Description.SesamDate", cliCommandType = "list")
	@Getter
	@Setter
	private String sesamDate;

	@SesamParameter(shortFields = "B", description = "Cli.Description.DateFrom", cliCommandType = "list")
	@Getter
	@Setter
	private String dateFrom;

	@SesamParameter(shortFields = "E", description = "Cli.Description.DateTo", cliCommandType = "list")
	@Getter
	@Setter
	private String dateTo;

	@SesamParameter(shortFields = "S", description = "Cli.Description.SearchPattern", cliCommandType = "list")
	@Getter
	@Setter
	private String searchPattern;

	@Override
	public String exportSqlStatement() {
		// Returns no export statement for media results.
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		// Both spellings are accepted as handled names, and neither is the same as the name
		// returned by getObjectName.
		return new String[] { "mediaresult", "media_result" };
	}

}
