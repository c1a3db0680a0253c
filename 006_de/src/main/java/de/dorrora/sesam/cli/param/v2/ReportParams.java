/*
 * Builds the START request that runs a named report through the v2/renderer endpoint. The report
 * name comes from the command's id parameter. The params map starts from the -p JSON and then gets
 * entries from the DTO's from date, to date and date column. The result is always a non-null map
 * set back on the same ReportDto.
 */
package de.dorrora.sesam.cli.param.v2;

import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.restapi.v2.renderer.ReportDto;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ReportParams extends GenericParams<ReportDto> {

    public ReportParams() {
        super(ReportDto.class, null,
                new CommandRule(CliCommandType.START, "report", ReportDto.class, CommandRuleResponse.TOSTRING, String.class, new String[0]));
    }

    /** {@inheritDoc} */
    @Override
    public String getObject() {
        return "report";
    }

    /** {@inheritDoc} */
    @Override
    public String getRestName() {
        return "v2/renderer";
    }

    /** {@inheritDoc} */
    @Override
    public Object postProcessObject(Object postObject, CliParams cmd) throws CliParameterMissingException, CliInvalidParameterException {

        switch (cmd.getCommand()) {
        case START:

            ReportDto dto = (ReportDto) postObject;
            // The report to run is the command's id parameter.
            dto.setReport(cmd.getIdparam());

            Map<String, Object> params = null;

            String paramStr = dto.getParamsStr();
            if (StringUtils.isNotBlank(paramStr)) {
                try {
                    params = JsonUtil.read(paramStr, Map.class);
                } catch (IOException e) {
                    // Malformed -p JSON becomes a CLI error naming -p and the parser message.
                    throw new CliInvalidParameterException("-p", paramStr, " is invalid.\n" + e.getMessage());
                }
            }

            // Without -p JSON the map is created here, so the date entries can still be added and
            // params is never null.
            if (params == null) {
                params = new HashMap<>();
            }

            Date fromDate = dto.getFromDate();
            if (fromDate != null) {
                // These entries are put after the -p values, so they replace the same keys; with
                // -p {"fromDate":"x"} and a from date set, "x" is replaced by the
                // HumanDate.fromDate result.
                params.put("fromDate", HumanDate.fromDate(fromDate));
            }
            Date toDate = dto.getToDate();
            if (toDate != null) {
                params.put("toDate", HumanDate.fromDate(toDate));
            }
            if (StringUtils.isNotBlank(dto.getDateColumn())) {
                // Stored under the snake-case key date_column; a blank column is left out.
                params.put("date_column", dto.getDateColumn());
            }

            dto.setParams(params);

            return postObject;
        default:
            // Only START is registered, so any other command is rejected with a RuntimeException.
            throw new RuntimeException("Unknown command: " + cmd.getCommand());
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean printObject(de.dorrora.sesam.cli.type.CliCommandType type) {
        // Returns false whatever the command type.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public String exportSqlStatement() {
        return null;
    }
}
