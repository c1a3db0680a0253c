/*
 * Implements the "version" CLI object with a single SHOW rule that sends no parameters and fetches
 * server information from "v2/server". printOutput writes the local client build strings and the
 * local Java runtime first. If the reply decodes to a ServerInfoDto, it then adds the server's
 * build, service pack, Java, kernel and environment details. Nothing here depends on call order
 * beyond the base class sending the request before printOutput.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.LocationsFilter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VersionParams extends GenericParams<ServerInfoDto> {

	public VersionParams() {
		super(ServerInfoDto.class, null,	
			CommandRule
			.builder()
			.setCommandType(CliCommandType.SHOW)
			.setPath("info")
			.setParamType(CliParamType.NONE)
			.setResponseType(CliCommandResponse.CUSTOM)
			.build());
	}
	
	/**
	 * Returns a new, empty LocationsFilter on each call.
	 */
	public AbstractFilter getFilter(){
		return new LocationsFilter();
	}
	
	@Override
	public String getObjectName() {
		return "version";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		// Every command and path maps to the same resource, since SHOW "info" is the only rule.
		return "v2/server";
	}

	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out)
			throws IOException {
		// Other commands write nothing, yet still return 0.
		if (CliCommandType.SHOW.equals(cmd.getCommand())) {
			ServerInfoDto info = response.read(ServerInfoDto.class);
			// This section describes the local client and is printed even when the reply holds no
			// server info.
			out.append("GUI Client: ");
			out.append(SepVersion.getFullBuildString());
			out.append("\n");

			out.append("Web UI Client: ");
			out.append(SepVersion.getFullBuildStringWebUi());
			out.append("\n");

			out.append("Web Restore Assistant: ");
			out.append(SepVersion.getFullBuildStringRestoreAssistant());
			out.append("\n");

			out.append("Java Version: ");
			// Taken from the JVM running the CLI, not from the server.
			out.append(System.getProperty("java.version")).append("\n");
			out.append(PropertyStrings.getRuntime()).append("\n");
			out.append(PropertyStrings.getVm()).append("\n");
			out.append(PropertyStrings.getOs()).append("\n");

			out.append("\n");
			// A null info means only the local section and a blank separator line are printed.
			if (info != null) {
				out.append("REST Server: ");
				// The package name is appended in parentheses only when non-blank, e.g. build "X"
				// with package "p" prints "X (p)".
				out.append(info.getFullBuildString()).append(StringUtils.isNotBlank(info.getPackageName()) ? (" (" + info.getPackageName() + ")") : "").append("\n");
				// The service pack line appears only when a service pack number is present. The
				// same rule applies to the service pack date below.
				if (StringUtils.isNotBlank(info.getServicepackNumber())) {
					out.append("Service Pack Version: ");
					out.append(info.getServicepackNumber()).append(StringUtils.isNotBlank(info.getServicepackPackage()) ? (" (" + info.getServicepackPackage() + ")") : "").append("\n");
				}
				out.append("Java Version: ");
				out.append(info.getJavaVersion()).append("\n");
				out.append(info.getJavaRuntime()).append("\n");
				out.append(info.getJavaVm()).append("\n");
				out.append(info.getJavaOs()).append("\n");

				out.append("\n");
				out.append("Kernel: ");
				out.append(info.getKernel()).append("\n");
				out.append("Kernel Git ID: ");
				out.append(info.getKernelGitId()).append("\n");
				out.append("Installation Date: ");
				out.append(info.getInstallationDate()).append("\n");
				if (StringUtils.isNotBlank(info.getServicepackDate())) {
					out.append("Service Pack Installation Date: ");
					out.append(info.getServicepackDate()).append("\n");
				}
				out.append("Brand Date: ");
				out.append(info.getBrand()).append("\n");
				out.append("Encoding: ");
				out.append(info.getEncoding()).append("\n");

				out.append("Build Host: ");
				out.append(info.getBuildHost()).append("\n");

				out.append("DB Type: ");
				out.append(info.getDbType()).append("\n");

			}

		}
		// Always 0, and the base printOutput is never called, so this method writes all of the
		// output itself.
		return 0;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"version"};
	}
	
}
