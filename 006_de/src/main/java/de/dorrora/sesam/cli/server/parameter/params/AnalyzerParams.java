/*
 * Sets up the CLI parameters for the "analyzer" object, which has a single START command that
 * sends a StartAnalyzerDto to path "start" under "v2/analyzer". postProcessObject checks the
 * method and FDI type options and copies them, along with the persistence flag, into that DTO.
 * printOutput reads the START response as a StartAnalyzerResultDto and prints how many new alerts
 * it holds. It hands any other case to the superclass.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerDto;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerResultDto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class AnalyzerParams extends GenericParams<Alerts> {
	
	/**
	 * All three options are declared for start with defaults: "ALL" for method and fdiType, "0"
	 * for persistence. isPersistent can be given by short flag w or p.
	 */
	@NotNull
	@SesamParameter(shortFields = "m", description = "Cli.AnalyzerParams.Description.Method", cliCommandType = "start", defaultValue = "ALL")
	@Getter @Setter
	private String method;
	
	@NotNull
	@SesamParameter(shortFields = "f", description = "Cli.AnalyzerParams.Description.FdiType", cliCommandType = "start", defaultValue = "ALL")
	@Getter @Setter
	private String fdiType;
	
	@NotNull
	@SesamParameter(shortFields = {"w", "p"}, description = "Cli.AnalyzerParams.Description.Persistent", cliCommandType = "start", defaultValue = "0")
	@Getter @Setter
	private String isPersistent;
	
	/**
	 * START is the only rule, and its object class is StartAnalyzerDto, which is why
	 * postProcessObject can cast postObject to it.
	 */
	public AnalyzerParams() {
		super(Alerts.class, AlertsFilter.class,
				CommandRule.builder()
				.setCommandType(CliCommandType.START)
				.setPath("start")
				.setObjectClass(StartAnalyzerDto.class)
				.setResponseType(CliCommandResponse.CUSTOM)
				.build()
				);
	}
	
	@Override
	public String getObjectName() {
		return "analyzer";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		return "v2/analyzer";
	}
	
	@Override
	public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request)
			throws Exception {
		// Unlike a plain pass-through, the superclass postProcessObject is not called here.
		assert cmd != null;
		switch (cmd.getCommand()) {
		case START:
			StartAnalyzerDto dto = (StartAnalyzerDto) postObject;
			// Each blank check throws before its setter runs. A blank method therefore stops
			// processing before fdiType is even checked.
			if (StringUtils.isBlank(method))
				throw new CliParameterMissingException("parameter \"method\" is missing");
			dto.setAnalyzerMethod(method);
			if (StringUtils.isBlank(fdiType))
				throw new CliParameterMissingException("parameter \"fdi type\" is missing");
			dto.setResultFdiType(fdiType);
			// The persistence string goes through DefaultsUtil.toBool; with the default "0" it
			// also drives the note in printOutput.
			dto.setPersistent(DefaultsUtil.toBool(isPersistent));
			return postObject;

		default:
			return postObject;
		}
	}
	
	@Override
	public List<CliOutputColumn> getOutputFields() {
		// No output columns and an empty export statement are defined, since START prints its own
		// message.
		return new ArrayList<>();
	}
	
	@Override
	public String exportSqlStatement() {
		return "";
	}
	
	@Override
	public String[] getHandledObjectNames() {
		return new String[] {
			"analyzer"	
		};
	}
	
	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response,
			final StringBuilder out) throws Exception {
		assert cmd != null;
		assert listParams != null;
		assert response != null;
		assert out != null;
		
		// Only START gets the custom message. A null result or a null alert list falls through to
		// the superclass output.
		if (CliCommandType.START.equals(cmd.getCommand())) {
			CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
			StartAnalyzerResultDto resultDto = response.read(StartAnalyzerResultDto.class);
			if (resultDto != null && resultDto.getAlerts() != null) {
				// deprecated alerts are not counted as newly generated
				int deprecatedAlertsCount = (int) resultDto.getAlerts().stream().filter(Alerts::getDeprecated).count();
				int totalAlertsCount = resultDto.getAlerts().size();
				String message = "Backup Metadata Analysis completed. Generated "
						+ (totalAlertsCount - deprecatedAlertsCount) + " new alert"
						+ ((totalAlertsCount - deprecatedAlertsCount == 1) ? "" : "s");
				// When the run is not persistent, a note is appended telling the user to pass "w".
				if (!DefaultsUtil.toBool(isPersistent))
					message += ". \nThe results are not persisted and will be lost after the session is closed. Use the \"w\" parameter to persist the results.";
				// The success text is built by CliRequestExecutorClient, and the method returns 0
				// without going on to the superclass output.
				out.append(executorClient.printSuccess(message).getResults());
				return 0;
			}
		}
		
		return super.printOutput(cmd, listParams, response, out);
	}

}
