/*
 * Lists virtual machine snapshots through a LIST rule that POSTs a VirtualMachineSnapshotFilter to
 * "snapshots" under v2/vms. The options serverName, name and dataCenter (-c, -n, -D) are set
 * first, and postProcessObject then builds the filter from them. The response type is CUSTOM, so
 * printOutput reads the result as IBufferSnapshotSummaryObject items and appends one display label
 * per line before calling the superclass. getOutputFields is empty because the output is written
 * in printOutput.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineSnapshotFilter;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SnapshotParams extends GenericParams<String> {

	/**
	 * These fields are public and also get Lombok accessors; postProcessObject reads them through
	 * the getters.
	 */
	@SesamParameter(shortFields = "c", description = "Model.Dto.VMDto.Description.ServerName", cliCommandType="list")
	public String serverName;
	@SesamParameter(shortFields = "n", description = "Model.Dto.VMDto.Description.Name", cliCommandType = "list")
	public String name;
	@SesamParameter(shortFields = "D", description = "Model.Dto.VMDto.Description.DataCenter", cliCommandType = "list")
	public String dataCenter;
	
	public SnapshotParams() {
		// The model type is String, while the object class set on the rule is
		// VirtualMachineSnapshotFilter, which is what postProcessObject returns.
		super(String.class, null, CommandRule.builder()
				.setCommandType(CliCommandType.LIST)
				.setPath("snapshots")
	            .setObjectClass(VirtualMachineSnapshotFilter.class)
				.setParamType(CliParamType.POST_OBJECT)
				.setResponseType(CliCommandResponse.CUSTOM)
				.build());
	}

	@Override
	public String getObjectName() {
		return "snapshot";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		return "v2/vms";
	}

	@Override
	public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
		// Ignores postObject, cmd and request and builds a new filter each call; options that were
		// not given go into the builder as null.
		return VirtualMachineSnapshotFilter.builder()
				.withServer(getServerName())
				.withDatacenterName(getDataCenter())
				.withVm(getName())
				.build();
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
		assert cmd != null;
		assert response != null;
		assert out != null;
		if(CliCommandType.LIST.equals(cmd.getCommand())) {
			// A null list skips the loop, so nothing is appended for the snapshots.
			final List<IBufferSnapshotSummaryObject> snapshots = response.readList(IBufferSnapshotSummaryObject.class);
			if(snapshots != null) {
				for(IBufferSnapshotSummaryObject snapshot : snapshots) {
					// Items that do not implement IDisplayLabelProvider are skipped; for example,
					// two labelled snapshots "a" and "b" append "a\nb\n".
					if(snapshot instanceof IDisplayLabelProvider) {
						out.append(((IDisplayLabelProvider) snapshot).getDisplayLabel()).append("\n");
					}
				}
			}
		}
		// Called for every command, after any labels were appended, and its return value is passed
		// back unchanged.
		return super.printOutput(cmd, listParams, response, out);
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "snapshot" };
	}

}
