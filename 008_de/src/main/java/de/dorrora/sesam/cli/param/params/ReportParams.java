/*
 * Defines the command-line object "report", which starts a report through the same "v2/renderer"
 * REST base as RenderParams. Its one START rule posts a ReportDto to the "report" path and prints
 * the String response. postProcessObject takes the report name from the id argument and builds one
 * parameter map. The map starts from the -p JSON and gains the from/to dates, date column and
 * resolved location before being stored on the DTO.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ReportParams extends GenericParams<ReportDto> {

	public ReportParams() {
		super(ReportDto.class, null,
				CommandRule.builder()
				.setCommandType(CliCommandType.START)
				.setPath("report")
				.setObjectClass(ReportDto.class)
				.setResponseClass(String.class)
				.setResponseType(CliCommandResponse.TOSTRING)
				.build()
			);
	}

	@Override
	public String getObject() {
		return "report";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "v2/renderer";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd,
			JsonHttpRequest request) throws Exception {
		// Any command other than START fails here with a RuntimeException.
		switch (cmd.getCommand()) {
			case START: {
				ReportDto dto = (ReportDto) postObject;
				dto.setReport(cmd.getIdparam());
				Map<String, Object> params = null;
				String paramStr = dto.getParamsStr();
				if (StringUtils.isNotBlank(paramStr)) {
					try {
						params = JsonUtil.read(paramStr, Map.class);
					} catch (IOException e) {
						throw new CliInvalidParameterException("-p", paramStr, " is invalid.\n" + e.getMessage());
					}
				}
				// Ensures the map exists when -p is blank, so the date and location entries below
				// can always be added.
				if (params == null) {
					params = new HashMap<String, Object>();
				}
				Date fromDate = dto.getFromDate();
				if (fromDate != null) {
					// Entries set here overwrite same-named keys from the -p JSON. For example, -p
					// '{"fromDate":"x"}' plus a from date sends the formatted date, not "x".
					params.put("fromDate", DateUtils.dateToTableFormatStr(fromDate));
				}
				Date toDate = dto.getToDate();
				if (toDate != null) {
					params.put("toDate", DateUtils.dateToTableFormatStr(toDate));
				}
				if (StringUtils.isNotBlank(dto.getDateColumn())) {
					params.put("date_column", dto.getDateColumn());
				}
				if (StringUtils.isNotBlank(dto.getLocation())) {
					// resolveLocation is inherited. If it yields null, no location_ids entry is
					// added and the request goes out without a location filter.
					Long locationId = resolveLocation(cmd, dto.getLocation(), request);
					if (locationId != null) {
						// The resolved id is sent as a one-element list under "location_ids".
						List<Long> locationIds = new ArrayList<>();
						locationIds.add(locationId);
						params.put("location_ids", locationIds);
					}
				}
				dto.setParams(params);
				return postObject;
			}
		default:
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "report" };
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}
}
