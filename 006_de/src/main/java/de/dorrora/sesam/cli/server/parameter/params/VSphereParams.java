/*
 * Defines the CLI options and command routing for the "vsphere" object. The constructor's rules
 * tie each command and path to a response style, getRestName maps them to a REST resource,
 * postProcessObject replaces the request body with one built from the option fields, and
 * printOutput formats list and check replies before handing off to the base class. The option
 * fields must be set before postProcessObject runs, because that is where they are read.
 * refreshVMLicense is also defaulted there.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferLicenseInfoServiceFilter;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.parameter.common.AbstractBrowserParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.browser.dto.GenerateCommandDto;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.vms.filter.RemoteServerFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineSnapshotFilter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VSphereParams
		extends
			AbstractBrowserParams<String> {

	/**
	 * Server, VM name and datacenter are read only when LIST builds a snapshot filter. They are
	 * ignored in license mode.
	 */
	@SesamParameter(shortFields = "c",
			description = "Model.Dto.VMDto.Description.ServerName",
			cliCommandType = "list")
	public @Setter @Getter String serverName;

	@SesamParameter(shortFields = "n",
			description = "Model.Dto.VMDto.Description.Name",
			cliCommandType = "list")
	public @Setter @Getter String name;

	@SesamParameter(shortFields = "D",
			description = "Model.Dto.VMDto.Description.DataCenter",
			cliCommandType = "list")
	public @Setter @Getter String dataCenter;

	/**
	 * A blank value, or one starting with "snapshot", selects snapshot listing. Any other value
	 * selects license listing.
	 */
	@SesamParameter(shortFields = "m",
			description = "Cli.VSphereParams.Description.Mode",
			cliCommandType = "list")
	public @Setter @Getter String mode;

	/**
	 * A Boolean wrapper, so an unset option stays null until LIST replaces null with false.
	 */
	@SesamParameter(shortFields = "r",
			description = "Cli.VSphereParams.Description.RefreshVMLicense",
			cliCommandType = "list")
	private @Setter @Getter Boolean refreshVMLicense;

	/**
	 * Only Boolean.TRUE counts: both null and false are sent as false in the REFRESH body.
	 */
	@SesamParameter(shortFields = "y",
			description = "Model.Dto.VMDto.Description.Sync",
			cliCommandType = "refresh")
	private @Setter @Getter Boolean sync;

	public VSphereParams() {
		// The two LIST rules differ only by path: "remote" reads license info as a string, while
		// "snapshots" posts a snapshot filter and formats the reply itself.
		super(String.class, null,
				CommandRule.builder().setCommandType(CliCommandType.CHECK)
						.setPath("version")
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.GENERATE)
						.setPath("generateCommand")
						.setObjectClass(GenerateCommandDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST)
						.setPath("remote")
						.setObjectClass(
								DefaultBufferLicenseInfoServiceFilter.class)
						.setResponseClass(String.class).setDisallowOption("m")
						.setResponseType(CliCommandResponse.TOSTRING).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST)
						.setPath("snapshots")
						.setObjectClass(VirtualMachineSnapshotFilter.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.REFRESH)
						.setPath("refresh")
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.DIR)
						.setPath("browse").setObjectClass(BrowserFilter.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.CUSTOM).build());
	}

	@Override
	public String getObjectName() {
		return "vsphere";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// Only enforced when assertions are enabled. A null cmdType would otherwise fall through
		// to the else-if test and go to "v2/vms".
		assert cmdType != null;
		// Routing example: LIST with "remote" gives "v2/licenses". GENERATE, or DIR with "browse",
		// gives "v2/browser". CHECK, REFRESH, LIST "snapshots" and DIR with any other path give
		// "v2/vms".
		if (CliCommandType.LIST.equals(cmdType)
				&& Strings.CS.equals(path, "remote")) {
			return "v2/licenses";
		} else if (!CliCommandType.GENERATE.equals(cmdType) && !(CliCommandType.DIR.equals(cmdType)&& Strings.CS.equals(path, "browse"))) {
			return "v2/vms";
		} else {
			return "v2/browser";
		}
	}
	
	@Override
	protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
		// Hides the MAIN task subtype and every non-virtual backup type. All other enum values
		// defer to the base rule.
		if (TasksSubType.class.equals(enumClass) && TasksSubType.MAIN.equals(enumValue)) {
			return false;
		} else if (BackupType.class.equals(enumClass) && enumValue instanceof BackupType && !((BackupType)enumValue).isVirtual()) {
			return false;
		} else {
			return super.isEnumValueVisible(enumClass, enumValue);
		}
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd,
			JsonHttpRequest request) throws Exception {
		// The base result is kept only for commands not handled below, such as GENERATE or DIR.
		Object po = super.postProcessObject(postObject, cmd, request);
		switch (cmd.getCommand()) {
		case LIST:
			if (refreshVMLicense == null) {
				refreshVMLicense = false;
			}
			// The prefix test is case sensitive, so mode "snapshots" gives the snapshot filter,
			// while "Snapshot" or "license" gives the license filter.
			if (StringUtils.isNotBlank(mode) && !Strings.CS.startsWith(mode, "snapshot")) {
				// The license filter is wrapped in a one-element array, unlike the snapshot
				// filter, which is passed bare.
				po = new Object[] { DefaultBufferLicenseInfoServiceFilter
						.builder().withForceRefresh(refreshVMLicense).build() };
			} else {
				po = VirtualMachineSnapshotFilter.builder()
						.withServer(getServerName())
						.withDatacenterName(getDataCenter()).withVm(getName())
						.build();
			}
			break;
		case CHECK:
			// CHECK needs the id argument, which is sent unchanged as the body.
			if (StringUtils.isBlank(cmd.getIdparam())) {
				throw new CliParameterMissingException(
						"Please specify a VMware vSphere server name.");
			}
			po = cmd.getIdparam();
			break;
		case REFRESH: {
			String namePattern = cmd.getIdparam();
			// A blank id sends a null filter. The body is always a two-element array of filter and
			// sync flag.
			RemoteServerFilter remoteServerFilter = StringUtils
					.isNotBlank(namePattern)
							? RemoteServerFilter.builder()
									.withNamePattern(namePattern).build()
							: null;
			po = new Object[] { remoteServerFilter,
					Boolean.TRUE.equals(sync) };
		}
			break;
		default:
			break;
		}
		return po;
	}

	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams,
			JsonResult response, StringBuilder out) throws IOException {
		assert cmd != null;
		assert response != null;
		assert out != null;
		if (CliCommandType.LIST.equals(cmd.getCommand())) {
			// Entries not implementing IDisplayLabelProvider are skipped silently, so the output
			// can have fewer lines than the list has entries.
			List<IBufferSnapshotSummaryObject> snapshots = response
					.readList(IBufferSnapshotSummaryObject.class);
			for (IBufferSnapshotSummaryObject snapshot : snapshots) {
				if (snapshot instanceof IDisplayLabelProvider) {
					out.append(((IDisplayLabelProvider) snapshot)
							.getDisplayLabel()).append("\n");
				}
			}
		}
		if (CliCommandType.CHECK.equals(cmd.getCommand())) {
			// A blank result still prints the "STATE=SUCCESS MSG=" line with an empty message.
			out.append("STATE=SUCCESS MSG=")
					.append(StringUtils.isNotBlank(response.result)
							? response.result
							: "")
					.append("\n");
		}
		// The base output is appended after the lines written above, so both appear in the same
		// builder.
		return super.printOutput(cmd, listParams, response, out);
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
		return new String[] { "vsphere" };
	}

}
