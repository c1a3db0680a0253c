/*
 * Handles the license commands show, report, update and upload, each mapped to a REST rule. Report
 * is sent to v2/renderer and the others to v2/licenses. postProcessObject prepares each outgoing
 * body: update replaces it with the license file's text, report builds the report name and a
 * parameter map holding resolved location ids, and show and upload pass on the CLI output format.
 * printOutput renders the show and upload replies as text. The column list is empty and
 * exportSqlStatement returns null.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.LocationsFilter;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.ResultLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.UploadLicenseDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportDto;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Getter
@Setter
public class LicenseParams extends GenericParams<String> {

	/**
	 * Local license file path for update. Update fails without it.
	 */
	@SesamParameter(shortFields = { "f" }, cliCommandType = { "update" })
	private String file;

	public LicenseParams() {
		// No filter class is passed. Update uses param type NONE, and its body becomes the file
		// text set in postProcessObject.
		super(String.class, null,
				CommandRule.builder().setCommandType(CliCommandType.SHOW).setPath("info")
						.setObjectClass(GetLicenseDto.class).setResponseClass(ResultLicenseDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.REPORT).setPath("report")
						.setObjectClass(ReportDto.class).setResponseClass(String.class)
						.setResponseType(CliCommandResponse.TOSTRING).build(),
				CommandRule.builder().setCommandType(CliCommandType.UPDATE).setPath("write")
						.setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.UPLOAD).setPath("upload")
						.setObjectClass(UploadLicenseDto.class).setResponseClass(ResultLicenseDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build());
	}

	public AbstractFilter getFilter() {
		return new LocationsFilter();
	}

	@Override
	public String getObjectName() {
		return "license";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		// Report is served by the renderer API, and every other command goes to the license API.
		if (CliCommandType.REPORT.equals(cmdType)) {
			return "v2/renderer";
		}
		return "v2/licenses";
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out)
			throws IOException, URISyntaxException, IllegalAccessException, InvocationTargetException,
			NoSuchMethodException, InstantiationException {
		// Show and upload replies are both decoded as ResultLicenseDto. Report and update print
		// nothing in this method.
		if (CliCommandType.SHOW.equals(cmd.getCommand()) || CliCommandType.UPLOAD.equals(cmd.getCommand())) {
			ResultLicenseDto result = response.read(ResultLicenseDto.class);
			if (CliCommandType.SHOW.equals(cmd.getCommand())) {
				out.append(StringUtils.trim(result.getOutput())).append("\n");
			} else {
				// Upload prints one line, for example STATUS=SUCCESS MSG="text" when the status is
				// OK and STATUS=ERROR otherwise.
				out.append("STATUS=").append(ResultLicenseDto.LicenseResult.OK.equals(result.getStatus()) ? "SUCCESS"
						: "ERROR").append(" MSG=\"").append(StringUtils.trim(result.getOutput())).append("\"");
			}
		}
		// Returns 0 whatever the status was.
		return 0;
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		switch (cmd.getCommand()) {
		case UPDATE:
			if (StringUtils.isNotBlank(file)) {
				// postObject is replaced by the raw file text. Null means the file could not be
				// read.
				if ((postObject = localFileHolder.getContentAsString(file)) == null) {
					throw new CliInvalidParameterException("file", file, "Unable to read.");
				}
			} else {
				throw new CliParameterMissingException("f", "license file");
			}
			break;
		case REPORT:
			ReportDto dto = (ReportDto) postObject;
			// The report name comes from the id parameter, and the prefix is added unless already
			// present. For example, "usage" becomes "license-report-usage", while
			// "license-report-usage" stays as it is.
			dto.setReport(cmd.getIdparam());
			if (!Strings.CS.startsWith(dto.getReport(), "license-report-")) {
				dto.setReport("license-report-" + dto.getReport());
			}
			Map<String, Object> params = null;
			String paramStr = dto.getParamsStr();
			if (StringUtils.isNotBlank(paramStr)) {
				try {
					// The -p text is parsed as a JSON object into a map. A parse error is reported
					// against -p together with the parser message.
					params = JsonUtil.read(paramStr, Map.class);
				} catch (IOException e) {
					throw new CliInvalidParameterException("-p", paramStr, " is invalid.\n" + e.getMessage());
				}
			}
			// Starts an empty map when -p is absent or the parse returned null, so location_ids
			// can still be added.
			if (params == null) {
				params = new HashMap<>();
			}
			if (StringUtils.isNotBlank(dto.getLocation())) {
				// The location text moves out of the DTO into params. The DTO field is cleared,
				// each comma-separated name or ID is resolved, unresolved entries are dropped and
				// repeats are skipped. For example, "a,b,a" resolving to 3 and 5 gives [3, 5].
				String locations = dto.getLocation();
				dto.setLocation(null);
				List<Long> locationIds = new ArrayList<>();
				for (String location : locations.split(",")) {
					Long id = requestUtils.resolveLocation(cmd , location, request);
					if (id != null && !locationIds.contains(id)) {
						locationIds.add(id);
					}
				}
				// location_ids is set only when at least one location resolved.
				if (!locationIds.isEmpty()) {
					params.put("location_ids", locationIds);
				}
			}
			dto.setParams(params);
			break;
		case SHOW:
			GetLicenseDto obj = (GetLicenseDto) postObject;
			// Show and upload copy the base output format into their request DTOs.
			obj.setOutputFormat(cmd.getBaseParams().getFormat());
			break;
		case UPLOAD:
			UploadLicenseDto up = (UploadLicenseDto) postObject;
			up.setOutputFormat(cmd.getBaseParams().getFormat());
			break;
		default:
			break;
		}
		return postObject;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "license" };
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// not implemented
		return Collections.emptyList();
	}

}
