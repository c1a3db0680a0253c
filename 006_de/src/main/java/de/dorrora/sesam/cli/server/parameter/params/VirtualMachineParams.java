/*
 * Implements the "vm" CLI object, where every command posts a body to "v2/vms". postProcessObject
 * splits the id argument into server, datacenter and VM, and checks the parts each command needs.
 * It then builds a filter, a register DTO or an upload DTO. For uploads the file's bytes come from
 * the inherited localFileHolder, so the file content must be supplied before this method runs.
 * printOutput adds a success line for REGISTER, then delegates to the base class.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.BinaryFileUpload;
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
import de.dorrora.sesam.model.core.regex.ISharedRegex;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.vms.dto.RegisterVirtualMachineDto;
import de.dorrora.sesam.restapi.v2.vms.dto.UploadVirtualMachineFileDto;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;

import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VirtualMachineParams
		extends
			GenericParams<String>
		implements
			BinaryFileUpload {

	/**
	 * Path of the local file to upload. Its content is fetched through localFileHolder as Base64
	 * and decoded, and only its last name part is sent.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "f",
			requiredForCommands = { "upload" },
			description = "Cli.VirtualMachineParams.Description.LocalFilePath",
			cliCommandType = "upload")
	private String localFilePath;

	/**
	 * Target path on the server side, required by both REGISTER and UPLOAD.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "r",
			requiredForCommands = { "register", "upload" },
			description = "Cli.VirtualMachineParams.Description.RemoteFilePath",
			cliCommandType = { "register", "upload" })
	private String remoteFilePath;

	/**
	 * Host system name passed to REGISTER, which rejects a blank value.
	 */
	@Getter
	@Setter
	@SesamParameter(shortFields = "h",
			requiredForCommands = { "register" },
			description = "Cli.VirtualMachineParams.Description.Hostsystem",
			cliCommandType = "register")
	private String hostsystem;

	public VirtualMachineParams() {
		// Every rule posts an object. Only REGISTER formats its own reply, while the others report
		// OK, or the plain string for SHOW.
		super(String.class, null,
				CommandRule.builder().setCommandType(CliCommandType.REMOVE)
						.setPath("machineRemove")
						.setObjectClass(VirtualMachineFilter.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.SHOW)
						.setPath("machineInfo")
						.setObjectClass(VirtualMachineFilter.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.TOSTRING).build(),
				CommandRule.builder().setCommandType(CliCommandType.START)
						.setPath("machineStart")
						.setObjectClass(VirtualMachineFilter.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.STOP)
						.setPath("machineStop")
						.setObjectClass(VirtualMachineFilter.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.UNREGISTER)
						.setPath("machineUnregister")
						.setObjectClass(VirtualMachineFilter.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REGISTER)
						.setPath("machineRegister")
						.setObjectClass(RegisterVirtualMachineDto.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.UPLOAD)
						.setPath("machineUploadFile")
						.setObjectClass(UploadVirtualMachineFileDto.class)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObjectName() {
		return "vm";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		return "v2/vms";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		// "vsphere" is rejected here in any letter case, so commands meant for the vsphere object
		// fail early with a clear message.
		String idparam = cmd.getIdparam();
		if (Strings.CI.equals("vsphere", idparam)) {
			throw new Exception("The command '" + StringUtils.lowerCase(cmd.getCommand().toString()) + "' is not valid for object 'vsphere'.");
		}

		String server = null;
		String dcName = null;
		String vmName = null;
		// UPLOAD targets a datacenter rather than a VM, so the VM part is optional there and the
		// datacenter part is required.
		boolean isVmNameOptional = CliCommandType.UPLOAD.equals(cmd.getCommand());

		if (StringUtils.isNotBlank(idparam)) {
			// One leading slash is dropped, and the tokenizer skips empty tokens. For example,
			// "/esx1/dc1/vm1" yields esx1, dc1 and vm1, "esx1//dc1" yields two tokens, and any
			// fourth token is ignored.
			StringTokenizer st = new StringTokenizer(Strings.CS.removeStart(idparam, "/"), "/");
			int numTokens = st.countTokens();
			// A single token such as "esx1" fails here, before any part is assigned.
			if (numTokens < 2) {
				throw new Exception("Invalid format for ID parameter '" + StringUtils.trim(idparam) + "'. Expected: <server>/<datacenter>" + (isVmNameOptional ? "" : "/<vm>") + ".");
			}
			server = st.nextToken();
			dcName = st.nextToken();
			vmName = numTokens > 2 ? st.nextToken() : null;

			// A VM id or UUID in the second position means the datacenter was omitted
			if (StringUtils.isBlank(vmName) && (ISharedRegex.VM_ID.matcher(dcName).matches() || ISharedRegex.UUID_REGEX.matcher(dcName).matches())) {
				vmName = dcName;
				dcName = null;
			}
		}

		// Also reached when the id is blank, since server is then never assigned.
		if (StringUtils.isBlank(server)) {
			throw new Exception("Invalid format for ID parameter '" + StringUtils.trim(idparam) + "'. Expected: <server>/<datacenter>/<vm>.");
		}

		// Only one check applies: UPLOAD needs a datacenter and every other command needs a VM
		// name.
		if (isVmNameOptional && StringUtils.isBlank(dcName)) {
			throw new Exception("Invalid format for ID parameter '" + StringUtils.trim(idparam) + "'. Expected: <server>/<datacenter>.");
		} else if (!isVmNameOptional && StringUtils.isBlank(vmName)) {
			throw new Exception("Invalid format for ID parameter '" + StringUtils.trim(idparam) + "'. Expected: <server>/<datacenter>/<vm>.");
		}

		Object po = null;
		// Five commands share the same filter body. A missing datacenter is sent as an empty
		// string rather than null, as in the other two bodies.
		if (CollectionUtils.containsAny(List.of(CliCommandType.REMOVE, CliCommandType.SHOW, CliCommandType.START, CliCommandType.STOP, CliCommandType.UNREGISTER), new CliCommandType[] { cmd.getCommand() })) {
			po = VirtualMachineFilter.builder()
					.withServer(server)
					.withDatacenterName(StringUtils.isNotBlank(dcName) ? dcName : "")
					.withNamePattern(vmName)
					.build();
		} else if (CliCommandType.REGISTER.equals(cmd.getCommand())) {
			// Option checks come after the id checks, so a malformed id is reported before a
			// missing option.
			if (StringUtils.isBlank(hostsystem)) {
				throw new CliParameterMissingException("-h", "hostsystem");
			}
			if (StringUtils.isBlank(remoteFilePath)) {
				throw new CliParameterMissingException("-r", "remoteFilePath");
			}
			po = RegisterVirtualMachineDto.builder()
					.withServer(server)
					.withDatacenterName(StringUtils.isNotBlank(dcName) ? dcName : "")
					.withVm(vmName)
					.withHostsystemName(hostsystem)
					.withRemoteFile(remoteFilePath)
					.build();
		} else if (CliCommandType.UPLOAD.equals(cmd.getCommand())) {
			if (StringUtils.isBlank(localFilePath)) {
				throw new CliParameterMissingException("-f", "localFilePath");
			}
			if (StringUtils.isBlank(remoteFilePath)) {
				throw new CliParameterMissingException("-r", "remoteFilePath");
			}
			// An empty or undecodable file yields no bytes and stops the upload before any request
			// body is built.
			byte[] content = Base64.decodeBase64(localFileHolder.getBinaryContent(localFilePath));
			if (ArrayUtils.isEmpty(content)) {
				throw new CliInvalidParameterException(null, null, "The local file '" + localFilePath + "' is empty. Skipping the upload.");
			}
			po = UploadVirtualMachineFileDto.builder()
					.withServer(server)
					.withDatacenterName(StringUtils.isNotBlank(dcName) ? dcName : "")
					.withFileName(FilenameUtils.getName(localFilePath))
					.withFileContent(content)
					.withRemoteFile(remoteFilePath)
					.build();
		}

		// Each of the seven command types configured in the constructor sets po in one of the
		// branches above.
		assert po != null;
		return po;
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CliParamType paramType) {
		// Adds every command of this object to the base rule, so each prints the primary key
		// label.
		return super.isPrintPrimaryKeyLabel(cmdType, paramType)
				|| CollectionUtils.containsAny(List.of(CliCommandType.REMOVE, CliCommandType.SHOW, CliCommandType.START, CliCommandType.STOP, CliCommandType.UNREGISTER, CliCommandType.REGISTER, CliCommandType.UPLOAD), new CliCommandType[] { cmdType });
	}

	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out) throws Exception {
		assert cmd != null;
		assert response != null;
		// The REGISTER reply is read as a JSON string, passed to printSuccess, and its results are
		// printed ahead of the base output.
		if (CliCommandType.REGISTER.equals(cmd.getCommand())) {
			CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
			out.append(executorClient.printSuccess(JsonUtil.read(response.result, String.class)).getResults());
		}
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
		return new String[] { "vm" };
	}

}
