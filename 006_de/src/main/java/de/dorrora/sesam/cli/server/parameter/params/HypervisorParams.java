/*
 * Defines the command-line parameters for hypervisor commands (generate, refresh and dir) on top
 * of the browser parameter base class. getRestName sends generate, and dir on the browse path, to
 * the browser resource, and everything else to the VMs resource. Before the superclass runs,
 * postProcessObject turns refresh into an argument array of a name filter and a sync flag. For
 * dir, it converts a comma-separated list of backup types into hypervisor server types and
 * restricts results to virtual machines. printOptions marks three browse options as specific to
 * vSphere, and the class declares no output columns and no export statement.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliIndent;
import de.dorrora.sesam.cli.server.model.ParamInfo;
import de.dorrora.sesam.cli.server.parameter.common.AbstractBrowserParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.browser.dto.GenerateCommandDto;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.v2.vms.filter.RemoteServerFilter;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class HypervisorParams extends AbstractBrowserParams<String> {

	@Setter
	@Getter
	@SesamParameter(shortFields = "y", description = "Model.Dto.VMDto.Description.Sync", cliCommandType = { "refresh" })
	private Boolean sync;

	/**
	 * A comma-separated list of backup type names, offered only for dir.
	 */
	@Setter
	@Getter
	@SesamParameter(shortFields = "t", description = "Cli.HypervisorParams.Description.ServerTypeFilter", cliCommandType = { "dir" })
	private String serverTypeFilter;

	/**
	 * Used for dir when the filter is blank or maps to no server type. VIRTUOZZO is not in this
	 * list, but the filter can still select it.
	 */
	private static final List<VmServerType> DEFAULT_SERVER_TYPES = List.of(VmServerType.AZURE, VmServerType.CITRIX_HYPERVISOR, VmServerType.HYPER_V_SERVER,
			VmServerType.HYPER_V_CLUSTER, VmServerType.KVM_SERVER, VmServerType.NUTANIX, VmServerType.OPENNEBULA_SERVER, VmServerType.ORACLE_VM_SERVER,
			VmServerType.PROXMOX, VmServerType.RHV, VmServerType.V_CENTER);

	public HypervisorParams() {
		// GENERATE posts a GenerateCommandDto to generateCommand. REFRESH posts to refresh and
		// expects OK. DIR posts a BrowserFilter to browse and handles the response itself.
		super(String.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GENERATE).setPath("generateCommand").setObjectClass(GenerateCommandDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.REFRESH).setPath("refresh").setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.DIR).setPath("browse").setObjectClass(BrowserFilter.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.CUSTOM).build());
	}

	@Override
	public String getObjectName() {
		return "hypervisor";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		assert cmdType != null;
		// Strings.CS compares case-sensitively and treats null as a value, so DIR with any other
		// path, and REFRESH, fall through to v2/vms.
		if (CliCommandType.GENERATE.equals(cmdType)
				|| (CliCommandType.DIR.equals(cmdType) && Strings.CS.equals(path, "browse"))) {
			return "v2/browser";
		}
		return "v2/vms";
	}

	@Override
	public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
		if (CliCommandType.REFRESH.equals(cmd.getCommand())) {
			// The id parameter acts as a name pattern, and a blank pattern yields a null filter
			// instead of an empty one.
			String namePattern = cmd.getIdparam();
			RemoteServerFilter remoteServerFilter = StringUtils.isNotBlank(namePattern)
					? RemoteServerFilter.builder().withNamePattern(namePattern).build()
					: null;
			// The refresh body is a two-element array; a sync value of null or false becomes
			// false.
			return new Object[] { remoteServerFilter, Boolean.TRUE.equals(sync) };
		}
		if (CliCommandType.DIR.equals(cmd.getCommand())) {
			List<VmServerType> serverTypes = null;
			if (StringUtils.isNotBlank(getServerTypeFilter())) {
				// map the given backup types to the matching hypervisor server types
				serverTypes = Stream.of(StringUtils.split(getServerTypeFilter(), ",")).map(String::trim).map(BackupType::fromString).filter(t -> t != null && !BackupType.NONE.equals(t))
						.map(t -> {
							VmServerType vt = null;
							if (t.isVirtual()) {
								if (BackupType.CITRIX_XEN_SERVER.equals(t)) {
									vt = VmServerType.CITRIX_HYPERVISOR;
								} else if (BackupType.HYPERV.equals(t)) {
									vt = VmServerType.HYPER_V_SERVER;
								} else if (BackupType.KVM_QEMU.equals(t)) {
									vt = VmServerType.KVM_SERVER;
								} else if (BackupType.NUTANIX.equals(t)) {
									vt = VmServerType.NUTANIX;
								} else if (BackupType.OPEN_NEBULA.equals(t)) {
									vt = VmServerType.OPENNEBULA_SERVER;
								} else if (BackupType.ORACLE_VM.equals(t)) {
									vt = VmServerType.ORACLE_VM_SERVER;
								} else if (BackupType.PROXMOX.equals(t)) {
									vt = VmServerType.PROXMOX;
								} else if (BackupType.RHEV.equals(t)) {
									vt = VmServerType.RHV;
								} else if (BackupType.VIRTUOZZO.equals(t)) {
									vt = VmServerType.VIRTUOZZO;
								}
							}
							return vt;
						}).filter(t -> t != null && !VmServerType.NONE.equals(t)).collect(Collectors.toList());
				// Hyper-V servers include Hyper-V clusters
				if (CollectionUtils.containsAny(serverTypes, VmServerType.HYPER_V_SERVER)) {
					// The cluster type is added only when the server type was selected, so
					// filtering for Hyper-V returns both servers and clusters.
					serverTypes.add(VmServerType.HYPER_V_CLUSTER);
				}
			}
			// A filter with no usable virtual type falls back to the defaults, so it lists the
			// default set instead of nothing.
			setServerTypes(CollectionUtils.isNotEmpty(serverTypes) ? serverTypes : DEFAULT_SERVER_TYPES);
			setIncludeVirtualMachinesOnly(true);
		}
		// The superclass then handles the object, including for REFRESH, where it receives the
		// two-element array built above.
		return super.postProcessObject(postObject, cmd, request);
	}

	@Override
	public void printOptions(final StringBuilder out, final List<ParamInfo> params, final CliIndent.Indent indentLevel, final boolean isShowAllHidden, final CliCommandType commandType) {
		List<ParamInfo> p = params;
		if ((CliCommandType.DIR.equals(commandType) || CliCommandType.GENERATE.equals(commandType))
				&& CollectionUtils.isNotEmpty(p)) {
			// peek changes the given ParamInfo objects in place, so the new list holds the same
			// objects with the suffix added. Options with a blank description are left unchanged.
			p = params.stream().peek(pi -> {
				if (Strings.CS.equalsAny(pi.getName(), "datacenterFilter", "vApp", "viewType")) {
					if (StringUtils.isNotBlank(pi.getDescription())) {
						pi.setDescription(pi.getDescription() + " (only available for VMware vSphere servers)");
					}
				}
			}).collect(Collectors.toList());
		}
		super.printOptions(out, p, indentLevel, isShowAllHidden, commandType);
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// Hypervisor commands declare no table columns, so this list is empty.
		return Collections.emptyList();
	}

	@Override
	public String exportSqlStatement() {
		// Hypervisors have no export query, so this returns null.
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "hypervisor" };
	}
}
