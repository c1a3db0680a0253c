/*
 * Sets up the "report" command, which has only a start action: it posts a ReportDto to the
 * "report" path of v2/renderer and returns the response as text. postProcessObject checks the
 * report options and gathers them into one parameter map. It starts from a JSON string given with
 * -p, then adds the from and to dates, the date column and a resolved location id. It checks
 * format, orientation and zoom, and a PDF also needs an output file name. Any command other than
 * start throws.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ReportParams extends GenericParams<ReportDto>{
	public ReportParams() {
		// No filter class is given, and the start rule is the only one, so the report cannot be
		// listed or fetched.
		super(ReportDto.class,
			  null,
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
	public String getObjectName() {
		return "report";
	}
	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		return "v2/renderer";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		switch (cmd.getCommand()) {			
		case START:
			ReportDto dto = (ReportDto)postObject;
			// The positional id names the report to render.
			dto.setReport(cmd.getIdparam());
			Map<String,Object> params = null;
			String paramStr = dto.getParamsStr();
			if (StringUtils.isNotBlank(paramStr)) {
				try {
					// A malformed JSON string is reported against -p with the parser's message
					// added.
					params = JsonUtil.read(paramStr, Map.class);
				} catch (IOException e) {
					throw new CliInvalidParameterException("-p", paramStr, " is invalid.\n" + e.getMessage());
				}
			}
			// A blank or absent -p string gives an empty map, so the additions below always have a
			// map to go into.
			if (params == null) {
				params = new HashMap<>();
			}
			Date fromDate = dto.getFromDate();
			if (fromDate != null) {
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
				// A location that does not resolve to an id is skipped without an error; a found
				// one is sent as a one-element list.
				Long locationId = requestUtils.resolveLocation(cmd, dto.getLocation(), request);
				if (locationId != null) {
					List<Long> locationIds = new ArrayList<>();
					locationIds.add(locationId);
					params.put("location_ids", locationIds);					
				}
			}
			if (StringUtils.isNotBlank(dto.getOutputFormat())) {
				// Checked ignoring case, then stored in lower case: "Pdf" passes and becomes
				// "pdf", which the check below still matches because it ignores case.
				if (!Strings.CI.equalsAny(dto.getOutputFormat(), "HTML", "PDF")) {
					throw new CliInvalidParameterException("format", dto.getOutputFormat(), null);
				}
				dto.setOutputFormat(StringUtils.lowerCase(dto.getOutputFormat()));
				if (Strings.CI.equals(dto.getOutputFormat(), "PDF")) {
					if (StringUtils.isBlank(dto.getOutputFile()) ) {
						throw new CliParameterMissingException("o", "output file name");
					}
					// The file name is kept on these params; only PDF needs it.
					this.setOutputFileName(dto.getOutputFile());
				}
			}
			if (StringUtils.isNotBlank(dto.getOrientation())) {
				// Checked ignoring case but sent as typed.
				if (!Strings.CI.equalsAny(dto.getOrientation(), "Landscape", "Portrait")) {
					throw new CliInvalidParameterException("orientation", dto.getOrientation(), null);						
				}				
			}
			if (StringUtils.isNotBlank(dto.getZoom())) {
				try {
					// Only checks that the text parses: "1.5" passes and "abc" throws; the zoom is
					// still sent as text.
					Double.parseDouble(dto.getZoom());
				}
				catch(NumberFormatException e) {
					throw new CliInvalidParameterException("zoom", dto.getZoom(), " is invalid (must be a floating point number).");
				}
			}
			// Set last, so the map holds every entry added above.
			dto.setParams(params);
			return postObject;
		default:			
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}
	}
	@Override
	public String exportSqlStatement() {
		// Returns null: reports have no SQL export statement.
		return null;
	}
	@Override
	public String[] getHandledObjectNames() {
		 return new String[] {"report"};
	}
	@Override
	public List<CliOutputColumn> getOutputFields() {
		// Returns no columns, because start returns the response as text.
		return Collections.emptyList();
	}
	

}
