/*
 * Defines how the CLI handles interface objects. The constructor registers one command rule per
 * supported command, and every command goes to the v2/interfaces REST base. Before a request is
 * sent, postProcessObject adapts the outgoing object by command: import reads a local JSON file
 * into a list of Interfaces, add and modify copy the id parameter into the DTO name, and add and
 * list turn a client name or ID into a client id through requestUtils. The option fields bound
 * from the command line feed those steps. Output columns, an export SQL template and the rename
 * usage label describe how results are shown and exported.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.CliNativeComparable;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.InterfacesDto;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.InterfacesFilter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Getter
@Setter
public class InterfaceParams extends GenericParams<Interfaces> implements CliNativeComparable {

	/**
	 * Client name or ID given with -c. For list it is resolved into the filter's client id in
	 * postProcessObject, and a blank value leaves the filter without a client.
	 */
	@NotNull
	@SesamParameter(shortFields = {
			"c" }, cliCommandType = { "list" }, description = "Model.Interfaces.Description.Client")
	private String clientNameId;

	/**
	 * Path of the local JSON file read by import. A blank value fails with a missing -f parameter
	 * before any read is tried.
	 */
	@SesamParameter(shortFields = { "f" }, cliCommandType = { "import" }, description = "Model.Clients.Description.JsonFileImport")
	private String jsonFileImport;

	/**
	 * Comma-separated import options. The only option checked is "logical", matched
	 * case-insensitively, so "-o x,LOGICAL" enables it.
	 */
	@SesamParameter(shortFields = {
			"o" }, cliCommandType = { "import" }, description = "Model.Clients.Description.ImportOptions")
	private String importOptions;

	/**
	 * Bound as an option only for add and modify. postProcessObject does not read it.
	 */
	@SesamParameter(shortFields = { "t" }, cliCommandType = { "add", "modify" }, description = "Model.Interfaces.Description.Type")
	private String type;

	public InterfaceParams() {
		// The delete rule sets no command type but sets setExecDelete(true). Rename uses
		// PK_SPLIT_POST, and its two names are labelled by getPrimaryKeyLabel.
		super(Interfaces.class, InterfacesFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find")
						.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("persistCli")
						.setObjectClass(InterfacesDto.class).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("persistCli")
						.setObjectClass(InterfacesDto.class).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setExecDelete(true).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.IMPORT).setPath("import")
						.setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.RENAME).setPath("rename")
						.setParamType(CliParamType.PK_SPLIT_POST).setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObjectName() {
		return "interface";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		// Apart from the assertion, both arguments are ignored, so every command uses the same
		// base.
		return "v2/interfaces";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		if (CliCommandType.IMPORT.equals(cmd.getCommand())) {
			String objects;
			// The blank check comes first, so a missing -f is reported as a missing parameter
			// rather than as a read failure.
			if (StringUtils.isBlank(jsonFileImport)) {
				throw new CliParameterMissingException("-f", "File to import is empty.");
			}
			// Null content means the path is not a readable local file.
			if ((objects = localFileHolder.getContentAsString(jsonFileImport)) == null) {
				throw new CliInvalidParameterException("File", jsonFileImport, "not a local file or cannot read.");
			}
			List<String> options = StringUtils.isNotBlank(importOptions)
					? Arrays.asList(StringUtils.split(importOptions, ","))
					: Collections.emptyList();
			List<Interfaces> interfaces = null;
			// The file may hold a JSON array or a single object. The list parse is tried first,
			// and on IOException the single-object parse runs and its result is wrapped in a
			// one-element list.
			try {
				interfaces = JsonUtil.readList(objects, Interfaces.class);
			} catch (IOException ie) {
				try {
					Interfaces i = JsonUtil.read(objects, Interfaces.class);
					if (i != null) {
						interfaces = List.of(i);
					}
				} catch (IOException ioe) {
					throw new CliInvalidParameterException("File", jsonFileImport,
							" does not contain a valid JSON object or list of JSON objects.");
				}
			}
			if (CollectionUtils.isNotEmpty(options)) {
				Optional<String> logical = options.stream().filter(s -> Strings.CI.equals(s, "logical")).findFirst();
				if (logical.isPresent()) {
					// with the "logical" option, the client ID is resolved from the client name
					interfaces.forEach(t -> {
						// When a client name resolves to null, the clientId already read from the
						// file is kept.
						Long clientId = requestUtils.resolveClient(cmd, t.getClientName(), request);
						if (clientId != null) {
							t.setClientId(clientId);
						}
					});
				}
			}
			// Import returns here, so the add, modify and list blocks below never see an import
			// command.
			return interfaces;
		}
		if (CliCommandType.ADD.equals(cmd.getCommand())) {
			// The interface name comes from the id parameter, not from an option field.
			if (StringUtils.isBlank(cmd.getIdparam())) {
				throw new Exception("Name of the interface should be set");
			}
			InterfacesDto obj = (InterfacesDto) postObject;
			obj.setName(cmd.getIdparam());
			// A client is required for add. After resolution, a null id means no client matched,
			// and the error repeats the value that was given.
			if (!StringUtils.isNotBlank(obj.getClientNameId())) {
				throw new CliParameterMissingException("c", "client name or ID");
			}
			obj.setClientId(requestUtils.resolveClient(cmd, obj.getClientNameId(), request));
			if (obj.getClientId() == null) {
				throw new Exception(
						MessageFormat.format("Client with name or ID ''{0}'' not found in DB.", obj.getClientNameId()));
			}
		}
		if (CliCommandType.MODIFY.equals(cmd.getCommand())) {
			if (StringUtils.isBlank(cmd.getIdparam())) {
				throw new Exception("Name of the interface should be set");
			}
			InterfacesDto obj = (InterfacesDto) postObject;
			// Modify only sets the name. The client is not resolved again.
			obj.setName(cmd.getIdparam());
		}
		if (CliCommandType.LIST.equals(cmd.getCommand())) {
			InterfacesFilter filter = (InterfacesFilter) postObject;
			// Without -c, the filter is sent as it was built.
			if (StringUtils.isNotBlank(clientNameId)) {
				filter.setClientId(requestUtils.resolveClient(cmd, clientNameId, request));
				if (filter.getClientId() == null) {
					throw new Exception(MessageFormat.format("Client with name or ID ''{0}'' not found in DB.",
							clientNameId));
				}
			}
		}
		// Get, delete and rename reach this point untouched and return the object unchanged.
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// Columns are listed in display order. Client id and client name carry the mapped names
		// client_id and client_name, and type and flags are marked optional.
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("clientId").setMappedByNames("client_id")
				.setDefaultHeader("Client ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("clientName").setMappedByNames("client_name")
				.setDefaultHeader("Client Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("type").setOptional(true).setDefaultHeader("Type")
				.build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("flags").setOptional(true).setDefaultHeader("Flags").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("order").setDefaultHeader("Order").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// The template's {#name} placeholder is compared with the i_name column.
		return "select * from interfaces where i_name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "interface" };
	}

	@Override
	public String getPrimaryKeyLabel(CliCommandType cmdType) {
		// Rename takes two names, so its usage label lists both. Every other command uses the
		// inherited label.
		if (cmdType == CliCommandType.RENAME) {
			return "Old_Name New_Name";
		}
		return super.getPrimaryKeyLabel(cmdType);
	}
}
