/*
 * Handles licence commands: SHOW fetches licence info and prints its text, UPDATE uploads a
 * licence file given with -f, and REPORT asks the renderer for a licence report. getRestName
 * switches between "v2/licenses" and "v2/renderer" by command. postProcessObject builds each
 * request body, and printOutput formats SHOW. The other commands rely on their rule's response
 * type.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.ResultLicenseDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportDto;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class LicenseParams extends GenericParams<String> {

  /**
   * Path of the licence file for UPDATE. When it is blank or missing, UPDATE fails in
   * postProcessObject before any request is sent.
   */
  @Parameter(names = { "-f" })
  public String file;

  /**
   * SHOW's CUSTOM response is printed by printOutput. UPDATE takes no parameter and expects OK.
   * REPORT returns its text through TOSTRING.
   */
  public LicenseParams() {
    super(String.class, null,
      CommandRule.builder()
        .setCommandType(CliCommandType.SHOW)
        .setPath("info")
        .setObjectClass(GetLicenseDto.class)
        .setResponseClass(ResultLicenseDto.class)
        .setResponseType(CliCommandResponse.CUSTOM)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.UPDATE)
        .setPath("write")
        .setParamType(CliParamType.NONE)
        .setResponseType(CliCommandResponse.OK)
        .build(),
        CommandRule.builder()
        .setCommandType(CliCommandType.REPORT)
        .setPath("report")
        .setObjectClass(ReportDto.class)
        .setResponseClass(String.class)
        .setResponseType(CliCommandResponse.TOSTRING)
        .build()
        );
  }

  public AbstractFilter getFilter() {
    return new LocationsFilter();
  }

  @Override
  public String getObject() {
    return "license";
  }

  @Override
  public String getRestName(CliCommandType cmdType) {
    assert(cmdType != null);
    // Only REPORT goes to "v2/renderer"; SHOW and UPDATE use "v2/licenses".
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
  public void printOutput(CliParams cmd, JsonResult response, PrintStream out) throws IOException  {
    switch (cmd.getCommand()) {
    case SHOW:
      // SHOW prints the licence text of the result. Other commands print nothing here.
      out.println(StringUtils.trim(response.read(ResultLicenseDto.class).getOutput()));
      break;

    default:
      break;
    }
  }

  @Override
  public Object postProcessObject(Object postObject, CliParams cmd,
      JsonHttpRequest request) throws Exception {
    switch (cmd.getCommand()) {
    case UPDATE :
      // The whole file is read as UTF-8 text, and that string replaces the body. A read failure
      // becomes CliInvalidParameterException for "f", and a blank -f becomes
      // CliParameterMissingException.
      if (StringUtils.isNotBlank(file)) {
        FileInputStream reader;
        try {
          reader = new FileInputStream(file);
          postObject = IOUtils.toString(reader, "UTF-8");
          reader.close();
        } catch (IOException e) {
          throw new CliInvalidParameterException("f", file, "Unable to read file.");
        }
      } else {
        throw new CliParameterMissingException("f", "license file");
      }
      break;
    case REPORT:
      ReportDto dto = (ReportDto)postObject;
      dto.setReport(cmd.getIdparam());
      // The report name gets the "license-report-" prefix unless it already has it. So "usage"
      // becomes "license-report-usage", while "license-report-usage" stays as is.
      if (!StringUtils.startsWith(dto.getReport(), "license-report-")) {
        dto.setReport("license-report-" + dto.getReport());
      }

      Map<String, Object> params = null;
      final String paramStr = dto.getParamsStr();
      // Non-blank -p text is parsed as JSON into a Map, and a parse error becomes
      // CliInvalidParameterException. Blank text leads to an empty map, so setParams never
      // receives null.
      if (StringUtils.isNotBlank(paramStr)) {
        try {
          params = JsonUtil.read(paramStr, Map.class);
        } catch (IOException e) {
          throw new CliInvalidParameterException("-p", paramStr, " is invalid.\n" + e.getMessage());
        }
      }
      if (params == null) {
        params = new HashMap<>();
      }
      // Each comma-separated location is resolved to an id, dropping nulls and repeats: "a,b,a"
      // resolving to 3, 5, 3 gives [3, 5]. The location string is cleared from the DTO, and the
      // ids travel only as "location_ids" in params. That key is left out when none resolve.
      if (StringUtils.isNotBlank(dto.getLocation())) {
        String locations = dto.getLocation();
        dto.setLocation(null);
        List<Long> locationIds = new ArrayList<>();
        for (String location : locations.split(",")) {
          Long id = resolveLocation(cmd, location, request);
          if (id != null && !locationIds.contains(id)) {
            locationIds.add(id);
          }
        }
        if (!locationIds.isEmpty()) {
          params.put("location_ids", locationIds);
        }
      }
      dto.setParams(params);
      break;
    default:
    }
    return postObject;
  }

  @Override
  public String[] getHandledObjectNames() {
    return new String[] {"license"};
  }

  @Override
  protected List<CliOutputColumn> getOutputFields() {
    // Licence commands define no table columns.
    return Collections.emptyList();
  }

}
