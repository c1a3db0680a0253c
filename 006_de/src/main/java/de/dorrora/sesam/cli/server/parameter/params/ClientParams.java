/*
 * Maps each client command (get, list, add, modify, remove, refresh, dir, import, rename) to a
 * REST path, a request shape and a response kind, and adjusts the data on both sides of the call.
 * The annotated fields hold option values that the hook methods read. postProcessObject builds the
 * request body: an import DTO read from a local JSON file, a filter and sync pair for refresh, a
 * list filter, or a Clients object with id or name, locations, password and update data filled in.
 * postProcessJson swaps credential ids in fetched clients for embedded credential objects.
 * printOutput, printOptions and getOutputFields shape what the user sees.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.cli.core.utils.CliIndent;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputListConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputUpdateModeConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.ParamInfo;
import de.dorrora.sesam.cli.server.parameter.common.AbstractBrowserParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.ClientUpdateDtoUtil;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.UpdateMode;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.v2.clients.dto.ClientImportDto;
import de.dorrora.sesam.restapi.v2.vms.filter.RemoteServerFilter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.output.AppendableWriter;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Parameter holder for client commands, built on the browser parameter base so that the dir
 * command can reuse the base REST name for browsing.
 */
@Getter
@Setter
public class ClientParams extends AbstractBrowserParams<Clients> {

	// Default Param
	@SesamParameter(shortFields = "C", description = "Model.Clients.Description.CheckClientType", cliCommandType = {
			"add",
			"modify" }) private String clientCheckType;

	@SesamParameter(shortFields = "e", description = "Model.Clients.Description.SyncTimeout", cliCommandType = {
			"add",
			"modify" }) private Integer syncTimeout;

	/**
	 * Name pattern, not an id. postProcessObject resolves it to a location id, and if it does not
	 * resolve, the location is left untouched.
	 */
	@SesamParameter(shortFields = "L", description = "Model.Clients.Description.Location", cliCommandType = {
			"add",
			"modify" }) private String locationPattern;

	/**
	 * Comma-separated list of location patterns. Each pattern is resolved separately, and patterns
	 * that do not resolve are skipped.
	 */
	@SesamParameter(shortFields = "l", description = "Model.Clients.Description.DataMoverGroups", cliCommandType = {
			"add",
			"modify" }) private String dataMoverGroups;

	/**
	 * Required for add: postProcessObject throws a missing-parameter error when it is null or has
	 * a blank name. The target "name" ties the option value to the name of the OS object.
	 */
	@NotNull
	@SesamParameter(shortFields = "o", target = "name", description = "Model.Clients.Description.OperSystem", cliCommandType = {
			"add",
			"modify" }) private OperSystems operSystem;

	/**
	 * Has no option of its own. The value the user gives arrives through accessmodeString and is
	 * checked there.
	 */
	private AccessMode accessmode;

	/**
	 * Free text that is matched against AccessMode names, ignoring case, in postProcessObject. Any
	 * other value fails the command.
	 */
	@SesamParameter(shortFields = "a", description = "Model.Clients.Description.AccessModeWithValues", cliCommandType = {
			"add",
			"modify" }) private String accessmodeString;

	@Length(max = 1024)
	@SesamParameter(shortFields = "i", description = "Model.Clients.Description.Usercomment", cliCommandType = {
			"add",
			"modify" }) private String usercomment;

	@SesamParameter(shortFields = "y", description = "Model.Clients.Description.Permit", cliCommandType = {
			"add",
			"modify" }) private Long exec;

	@SesamParameter(shortFields = "u", description = "Model.Clients.Description.UpdateMode", cliCommandType = {
			"add", "modify" }, stringEnum = true) private UpdateMode updateMode;

	@Length(max = 255)
	@SesamParameter(shortFields = "U", description = "Model.Clients.Description.UserName", cliCommandType = {
			"add",
			"modify" }) private String userName;

	/**
	 * Plain text as typed. It is encrypted before it is copied onto the outgoing client, and a
	 * blank value leaves the object's password unchanged.
	 */
	@Length(max = 512)
	@SesamParameter(shortFields = "P", description = "Model.Clients.Description.Password", cliCommandType = {
			"add",
			"modify" }) private String password;

	@SesamParameter(shortFields = "Z", description = "Model.Clients.Description.CredentialId", cliCommandType = {
			"add",
			"modify" }) private Long osCredentialId;

	@Length(max = 255)
	@SesamParameter(shortFields = "O", description = "Model.Clients.Description.AccessOptions", cliCommandType = {
			"add",
			"modify" }) private String accessOptions;

	@SesamParameter(shortFields = "p", description = "Model.Clients.Description.StpdPort", cliCommandType = {
			"add",
			"modify" }) private Long stpdPort;

	@Length(max = 255)
	@SesamParameter(shortFields = "r", description = "Model.Clients.Description.StpdOptions", cliCommandType = {
			"add",
			"modify" }) private String stpdOptions;

	@Length(max = 255)
	@SesamParameter(shortFields = "d", description = "Model.Clients.Description.DataMover", cliCommandType = {
			"add",
			"modify" }) private String dataMover;

	@Length(max = 64)
	@SesamParameter(shortFields = "h", description = "Model.Clients.Description.VMHost", cliCommandType = {
			"add",
			"modify" }) private String vmHost;

	@Length(max = 255)
	@SesamParameter(shortFields = "v", description = "Model.Clients.Description.VMName", cliCommandType = {
			"add",
			"modify" }) private String vmName;

	@SesamParameter(shortFields = "V", stringEnum = true, description = "Model.Clients.Description.VMServerType", cliCommandType = {
			"add", "modify" }) private VmServerType vmServerType;

	/**
	 * Used only by remove. force is not read in this class, while forceRemoveData is sent next to
	 * the client name in the remove body.
	 */
	@SesamParameter(shortFields = "F", description = "Model.Clients.Description.Force", cliCommandType = { "remove" }) private Boolean force;
	@SesamParameter(shortFields = "W", description = "Cli.CliParams.DeleteRelatedData", cliCommandType = { "remove" }) private Boolean forceRemoveData;
	/**
	 * Only an explicit true turns on virtual-machines-only browsing. Null and false both switch it
	 * off.
	 */
	@SesamParameter(shortFields = "l", description = "Model.Clients.Description.ForceVirtualMachinesOnly", cliCommandType = { "dir" }) private Boolean forceVirtualMachinesOnly;

	/**
	 * Path to a local JSON file holding one client object or an array of them. It must not be
	 * blank for import.
	 */
	@SesamParameter(shortFields = "f", description = "Model.Clients.Description.JsonFileImport", cliCommandType = { "import" }) private String jsonFileImport;
	/**
	 * Comma-separated import options. Only "logical", matched without regard to case, has an
	 * effect here.
	 */
	@SesamParameter(shortFields = "o", description = "Model.Clients.Description.ImportOptions", cliCommandType = { "import" }) private String importOptions;

	/**
	 * Refresh flag. Null is sent as false.
	 */
	@SesamParameter(shortFields = "y", description = "Model.Dto.VMDto.Description.Sync", cliCommandType = "refresh") private Boolean sync;

	/**
	 * Passed to the list filter only when it is not blank.
	 */
	@SesamParameter(shortFields = "S", description = "Model.Dto.SearchPattern.List", cliCommandType = "list") private String searchPattern;

	/**
	 * Each CommandRule links a command type to a REST sub-path, to how the parameters are sent and
	 * to how the response is read. DIR posts a BrowserFilter, IMPORT posts a ClientImportDto and
	 * gets models back, and RENAME splits the primary key into old and new names, which matches
	 * the label from getPrimaryKeyLabel.
	 */
	public ClientParams() {
		super(Clients.class, ClientsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setPath("getByName")
				.setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find")
				.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create")
				.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("update")
				.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("removeByName")
				.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REFRESH).setPath("refresh")
				.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.DIR).setPath("browse")
				.setObjectClass(BrowserFilter.class).setParamType(CliParamType.POST_OBJECT)
				.setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.IMPORT).setPath("importWithCred")
				.setParamType(CliParamType.POST_OBJECT).setObjectClass(ClientImportDto.class)
				.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.RENAME).setPath("rename")
				.setParamType(CliParamType.PK_SPLIT_POST).setResponseType(CliCommandResponse.OK).build());

	}

	@Override
	public String getObjectName() {
		return "client";
	}

	/**
	 * Chooses the REST base for a call. For example, DIR with path "browse" uses the base class
	 * name, DIR with any other path gets "v2/clients", REFRESH always gets "v2/vms", and every
	 * other command gets "v2/clients".
	 */
	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		if (CliCommandType.DIR.equals(cmdType)) {
			if (Strings.CS.equals(path, "browse")) return super.getRestName(cmdType, path);
		}
		if (CliCommandType.REFRESH.equals(cmdType)) return "v2/vms";
		return "v2/clients";
	}

	/**
	 * Turns option fields into the request body. Refresh and import return their own bodies early.
	 * Every other command goes through the base class first, and its result is then refined if it
	 * is a Clients object or a list filter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		assert (cmd != null);

		// The refresh body is a two-element array of [filter, sync]. For example, id "vm*" gives a
		// filter with that name pattern, while a blank id puts null in the filter slot.
		if (CliCommandType.REFRESH.equals(cmd.getCommand())) {
			String namePattern = cmd.getIdparam();
			RemoteServerFilter remoteServerFilter = StringUtils.isNotBlank(namePattern) ? RemoteServerFilter.builder().withNamePattern(namePattern).build() : null;
			return new Object[] { remoteServerFilter, Boolean.TRUE.equals(sync) };
		}

		if (CliCommandType.IMPORT.equals(cmd.getCommand())) {
			if (StringUtils.isBlank(jsonFileImport)) throw new CliParameterMissingException("-f", "File to import is empty.");
			String objects;
			// localFileHolder returns null when the path cannot be read as a local file, and the
			// command then stops with an invalid-parameter error.
			if ((objects = localFileHolder.getContentAsString(jsonFileImport)) == null) {
				throw new CliInvalidParameterException("File", jsonFileImport, "not a local file or cannot read.");
			}
			// For example, "logical,other" splits into ["logical", "other"]. A blank value gives
			// an empty list, so the logical step below is skipped.
			List<String> options = StringUtils.isNotBlank(importOptions) ? Arrays.asList(StringUtils.split(importOptions, ",")) : Collections.emptyList();
			List<ClientsExtended> clients = null;
			// Tries an array first and falls back to a single object. "[{..},{..}]" gives two
			// clients and "{..}" gives a list of one, while anything else makes both reads fail
			// and the file is rejected.
			try {
				clients = JsonUtil.readList(objects, ClientsExtended.class);
			} catch (IOException e) {
				try {
					ClientsExtended c = JsonUtil.read(objects, ClientsExtended.class);
					if (c != null) clients = List.of(c);
				} catch (IOException e2) {
					throw new CliInvalidParameterException("File", jsonFileImport, " does not contain a valid JSON object or list of JSON objects.");
				}
			}
			boolean isLogical = false;
			if (CollectionUtils.isNotEmpty(options)) {
				// For a logical import, each client loses its id, and its osCredentialId is taken
				// from the id of its embedded credentials, or set to null when there are none.
				Optional<String> logical = options.stream().filter(s -> Strings.CI.equals(s, "logical")).findFirst();
				if (logical.isPresent()) {
					clients.forEach(c -> {
						c.setId(null);
						c.setOsCredentialId(c.getCredentials() != null ? c.getCredentials().getId() : null);
					});
					isLogical = true;
				}
			}
			// The embedded credentials are gathered into a separate list, with clients that have
			// none skipped, so that the DTO carries clients and credentials side by side.
			List<Credentials> creds = (clients != null) ? clients.stream().map(ClientsExtended::getCredentials).filter(Objects::nonNull).collect(Collectors.toList())
					: null;
					return ClientImportDto.builder()
							.withClients(clients)
							.withCredentials(creds)
							.withLogical(isLogical)
							.build();
		}

		// Set before the base call so that the browsing setting is in place while the base class
		// builds the object.
		setIncludeVirtualMachinesOnly(Boolean.TRUE.equals(forceVirtualMachinesOnly));
		Object po = super.postProcessObject(postObject, cmd, request);

		// Runs for any command whose base result is a Clients object: add, modify and remove.
		if (po instanceof Clients obj) {
			checkLength(obj);
			// A numeric id parameter becomes the id, and anything else becomes the name. For
			// example, "42" sets id 42, while "web01" fails parsing and is set as the name.
			// Because every Exception is caught, a null id parameter also lands in setName.
			try {
				Long id = Long.parseLong(cmd.getIdparam());
				obj.setId(id);
			} catch (Exception e) {
				obj.setName(cmd.getIdparam());
			}
			if (StringUtils.isNotBlank(locationPattern)) {
				Long locationId = requestUtils.resolveLocation(cmd, locationPattern, request);
				if (locationId != null) obj.setLocation(new Locations(locationId));
			}
			// Each resolved pattern adds one Locations entry. The list is created only when the
			// first pattern resolves, so if none resolve the field keeps its earlier value.
			if (StringUtils.isNotBlank(dataMoverGroups)) {
				List<String> patterns = TextUtils.splitByCommaNotInQuoteOrList(dataMoverGroups);
				if (CollectionUtils.isNotEmpty(patterns)) {
					for (String pattern : patterns) {
						Long locationId = requestUtils.resolveLocation(cmd, pattern, request);
						if (locationId != null) {
							if (obj.getDataMoverGroups() == null) obj.setDataMoverGroups(new ArrayList<>());
							obj.getDataMoverGroups().add(new Locations(locationId));
						}
					}
				}
			}
			// Remove sends [name, forceRemoveData] rather than the client object. forceRemoveData
			// may be null here.
			if (CliCommandType.REMOVE.equals(cmd.getCommand())) return new Object[] { cmd.getIdparam(), forceRemoveData };

			// On add, the OS is rebuilt from its name alone, and access mode SMSSH and update mode
			// UPDATE are used as defaults when the object has none.
			if (CliCommandType.ADD.equals(cmd.getCommand())) {
				if (operSystem != null && StringUtils.isNotBlank(operSystem.getName())) {
					obj.setOperSystem(new OperSystems(operSystem.getName()));
				} else {
					throw new CliParameterMissingException("o", "operSystem");
				}
				if (obj.getAccessmode() == null) obj.setAccessmode(AccessMode.SMSSH);
				if (obj.getUpdateMode() == null) obj.setUpdateMode(UpdateMode.UPDATE);
			}
			if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
				if (StringUtils.isNotBlank(password)) obj.setPassword(EncryptUtils.getInstance().encrypt(password));
				// This runs after the add defaults, so an explicit -a replaces the SMSSH default.
				// For example, "ssh" passes the check that ignores case, while "ftp" raises the
				// error with the list of allowed values.
				if (StringUtils.isNotBlank(accessmodeString)) {
					if (EnumUtils.isValidEnumIgnoreCase(AccessMode.class, accessmodeString)) {
						obj.setAccessmode(AccessMode.fromString(accessmodeString));
					} else {
						throw new CliInvalidParameterException("access mode", accessmodeString,
								" is not valid. Possible values are [RSH|CTRL|PROXY|SSH|SMSSH|VIRTUAL]");
					}
				}
				// fillDto copies this holder's values into the client's update DTO. The assert
				// relies on fillDto having created that DTO, which is then marked as an add for
				// the add command.
				ClientUpdateDtoUtil.fillDto(obj, this);
				if (CliCommandType.ADD.equals(cmd.getCommand())) {
					assert obj.getClientUpdateDto() != null;
					obj.getClientUpdateDto().setAddClient(Boolean.TRUE);
				}
			}
		}

		// For list, a non-empty id parameter becomes the name filter and a non-blank search
		// pattern is passed through.
		if (po instanceof ClientsFilter && CliCommandType.LIST.equals(cmd.getCommand())) {
			ClientsFilter filter = (ClientsFilter) po;
			if (StringUtils.isNotEmpty(cmd.getIdparam())) filter.setName(cmd.getIdparam());
			if (StringUtils.isNotBlank(searchPattern)) filter.setSearchPattern(searchPattern);
		}
		return po;
	}

	/**
	 * Rewrites the responses of import, list and get so that each client shows its OS credentials
	 * as an embedded object under "os_credentials" instead of a bare credential id. Other commands
	 * get the JSON back unchanged.
	 */
	@Override
	public String postProcessJson(String json, CliParamsDto cmd, CommandRule cmdRule, JsonHttpRequest request)
			throws Exception {
		if (CliCommandType.IMPORT.equals(cmd.getCommand()) || CliCommandType.LIST.equals(cmd.getCommand())
				|| CliCommandType.GET.equals(cmd.getCommand())) {
			List<ClientsExtended> clients;
			// Get returns a single object, and import and list return arrays, so the JSON is read
			// into the matching shape.
			if (CliCommandType.GET.equals(cmd.getCommand())) {
				clients = Collections.singletonList(JsonUtil.read(json, ClientsExtended.class));
			} else {
				clients = Arrays.asList(JsonUtil.read(json, ClientsExtended[].class));
			}
			for (ClientsExtended c : clients) {
				// The credential id is looked up, then cleared, so the output carries only the
				// embedded credentials. Their mtime is also dropped.
				c.setCredentials(requestUtils.resolveCredential(cmd, c.getOsCredentialId(), request));
				c.setOsCredentialId(null);
				if (c.getCredentials() != null) c.getCredentials().setMtime(null);
			}
			StringBuilder sb = new StringBuilder();
			// Exactly one client is written as a plain object. Zero or several clients are written
			// as an array, so a list with one hit prints an object.
			if (clients.size() != 1) {
				JsonUtil.write(clients, new PrintWriter(new AppendableWriter(sb)));
			} else {
				JsonUtil.write(clients.get(0), new PrintWriter(new AppendableWriter(sb)), null);
			}
			// Records ClientsExtended as the model class, matching the JSON just written with the
			// added credentials property.
			setExtendedModelClass(ClientsExtended.class);
			return sb.toString();
		}
		return json;
	}

	/**
	 * For add and modify, a response whose update DTO is missing or has a blank message prints a
	 * success line with the client id. A response with an update DTO that has a message prints a
	 * warning of "id,msg" and returns 1 at once. The success path and a null response both still
	 * continue to the base output.
	 */
	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out)
			throws IOException {
		if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
			Clients c = response.read(Clients.class);
			CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
			if (c != null && (c.getClientUpdateDto() == null
					|| (c.getClientUpdateDto() != null && StringUtils.isBlank(c.getClientUpdateDto().getMessage())))) {
				out.append(executorClient.printSuccess(String.valueOf(c.getId())).getResults());
			} else if (c != null && c.getClientUpdateDto() != null) {
				// The warning text uses the client's msg field, trimmed, and not the update DTO's
				// message that chose this branch.
				out.append(executorClient.printWarning(c.getId() + "," + StringUtils.trim(c.getMsg())).getResults());
				return 1;
			}
		}
		return super.printOutput(cmd, listParams, response, out);
	}

	/**
	 * For dir, the three parameters datacenterFilter, vApp and viewType get a note added to their
	 * description saying they work with one server type only. Parameters without a description are
	 * left as they are.
	 */
	@Override
	public void printOptions(StringBuilder out, List<ParamInfo> params, CliIndent.Indent indentLevel, boolean isShowAllHidden,
			CliCommandType commandType) {
		List<ParamInfo> p = params;
		if (CliCommandType.DIR.equals(commandType) && CollectionUtils.isNotEmpty(p)) {
			// peek changes each ParamInfo in place. The same objects are also in the caller's
			// list, so a second call on those objects would add the note again.
			p = params.stream().peek(pi -> {
				if (Strings.CS.equalsAny(pi.getName(), "datacenterFilter", "vApp", "viewType")
						&& StringUtils.isNotBlank(pi.getDescription())) {
					pi.setDescription(pi.getDescription() + " (only available for VMware vSphere servers)");
				}
			}).collect(Collectors.toList());
		}
		super.printOptions(out, p, indentLevel, isShowAllHidden, commandType);
	}

	/**
	 * Builds a new column list on each call, in display order. Dotted field names such as
	 * "location.name" read nested properties, setMappedByNames gives an extra key for the column,
	 * and converters format lists, booleans, passwords, update modes and long text.
	 */
	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setMappedByNames("client_id").setDefaultHeader("Client ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("location.name").setMappedByNames("location").setDefaultHeader("Location").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMoverGroups").setMappedByNames("data_mover_groups")
				.setDefaultHeader("Data Mover Groups").setConverter(new CliOutputListConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("operSystem.name").setMappedByNames("os").setDefaultHeader("OS").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("netProt").setMappedByNames("net_prot").setDefaultHeader("Network Protocol").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("macAddress").setMappedByNames("mac_address").setDefaultHeader("MAC Address").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessmode").setDefaultHeader("Access Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessState").setMappedByNames("access_state").setDefaultHeader("Access State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessTime").setMappedByNames("access_time").setDefaultHeader("Access Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessSuccess").setMappedByNames("access_success").setDefaultHeader("Access Success").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("msg").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("Note").build());
		// One converter instance is shared, and only the WOL flag column uses it.
		CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setDefaultHeader("Backup Execution").build());
		outputFields
		.add(CliOutputColumn.builder().setFieldName("wolFlag").setMappedByNames("wol_flag").setConverter(booleanConverter).setDefaultHeader("WOL Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("updateMode").setMappedByNames("update_flag").setConverter(new CliOutputUpdateModeConverter())
				.setDefaultHeader("Update Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("credentialId").setMappedByNames("credential_id").setDefaultHeader("Credentials ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("userName").setMappedByNames("user_name").setDefaultHeader("User Name").build());
		// The password column goes through its own converter instead of being printed as stored.
		outputFields.add(CliOutputColumn.builder().setFieldName("password").setConverter(new CliOutputPasswordConverter()).setDefaultHeader("Password").build());
		outputFields
		.add(CliOutputColumn.builder().setFieldName("osCredentialId").setMappedByNames("os_credential_id").setDefaultHeader("OS Credentials ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessOptions").setMappedByNames("access_options").setDefaultHeader("Access Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stpdPort").setMappedByNames("stpd_port").setDefaultHeader("STPD Port").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stpdOptions").setMappedByNames("stpd_options").setDefaultHeader("STPD Options").build());
		outputFields
		.add(CliOutputColumn.builder().setFieldName("stpdHttpPort").setMappedByNames("stpd_http_port").setDefaultHeader("STPD HTTP Port").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("stpdHttpOptions").setMappedByNames("stpd_http_options").setDefaultHeader("STPD HTTP Options").build());
		outputFields
		.add(CliOutputColumn.builder().setFieldName("stpdHttpsPort").setMappedByNames("stpd_https_port").setDefaultHeader("STPD HTTPS Port").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stpdHttpsOptions").setMappedByNames("stpd_https_options")
				.setDefaultHeader("STPD HTTPS Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sshdPort").setMappedByNames("sshd_port").setDefaultHeader("SSHD Port").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sshdOptions").setMappedByNames("sshd_options").setDefaultHeader("SSHD Options").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("excludeType").setMappedByNames("exclude_type").setDefaultHeader("Exclude Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("hwPlatform").setMappedByNames("hw_platform").setDefaultHeader("Platform").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("genPack").setMappedByNames("package").setDefaultHeader("Package").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("servicepackGenPack").setMappedByNames("servicepack_package").setDefaultHeader("Servicepack Package").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cores").setDefaultHeader("Cores").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover").setDefaultHeader("Data Mover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("vmHost").setMappedByNames("vm_host").setDefaultHeader("Virtualization Server").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("vmName").setMappedByNames("vm_name").setDefaultHeader("Virtual Machine Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("vmServerType").setMappedByNames("vm_server_type").setDefaultHeader("Virtualization Server Type")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("licenseLevel").setMappedByNames("license_level").setDefaultHeader("License Level").build());
		outputFields
		.add(CliOutputColumn.builder().setFieldName("installationDate").setMappedByNames("installation_date").setDefaultHeader("Installation Date").build());
		outputFields
		.add(CliOutputColumn.builder().setFieldName("servicepackDate").setMappedByNames("servicepack_date").setDefaultHeader("Servicepack Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("updateDate").setMappedByNames("update_date").setDefaultHeader("Update Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("updateState").setMappedByNames("update_state").setDefaultHeader("Update State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("updateMessage").setMappedByNames("update_message")
				.setDefaultHeader("Update Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateChanged").setMappedByNames("date_changed").setDefaultHeader("Date Changed").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateCreated").setMappedByNames("date_created").setDefaultHeader("Date Created").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sbcVersion").setMappedByNames("sbc_version").setDefaultHeader("SBC Version").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("jarVersion").setMappedByNames("jar_version").setDefaultHeader("Jar Version").build());
		outputFields
		.add(CliOutputColumn.builder().setFieldName("jarVersionNumber").setMappedByNames("jar_version_number").setDefaultHeader("Jar Version No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("jarAvailableVersion").setMappedByNames("jar_available_version")
				.setDefaultHeader("Jar Available Version").build());
		outputFields.add(
				CliOutputColumn.builder().setFieldName("jarAvailableNumber").setMappedByNames("jar_available_number").setDefaultHeader("Jar Available No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("jarUpdateDate").setMappedByNames("jar_update_date").setDefaultHeader("Jar Update Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sesamVersion.value").setMappedByNames("sesam_version").setDefaultHeader("SEP sesam Version")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("availableVersion").setMappedByNames("available_version").setDefaultHeader("Available Version")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("versionNumber").setMappedByNames("version_number").setDefaultHeader("Version No").build());
		outputFields
		.add(CliOutputColumn.builder().setFieldName("availableNumber").setMappedByNames("available_number").setDefaultHeader("Available No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("servicepackVersionNumber").setMappedByNames("servicepack_version_number")
				.setDefaultHeader("Servicepack Version No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("servicepackAvailableNumber").setMappedByNames("servicepack_available_number")
				.setDefaultHeader("Servicepack Available No").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("moduleVersions").setMappedByNames("module_versions").setDefaultHeader("Module Versions").build());
		return outputFields;
	}

	/**
	 * SQL template for export. {#name} is a placeholder that is filled with the client name.
	 */
	@Override
	public String exportSqlStatement() {
		return "select * from clients where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "client" };
	}

	/**
	 * Rename takes two positional names, old then new. Every other command keeps the base label.
	 */
	@Override
	public String getPrimaryKeyLabel(CliCommandType cmdType) {
		if (cmdType == CliCommandType.RENAME) {
			return "Old_Name New_Name";
		}
		return super.getPrimaryKeyLabel(cmdType);
	}

	/**
	 * Client with its OS credentials embedded. It is used to parse import files and to rewrite
	 * get, list and import responses, and the credentials are stored in JSON under
	 * "os_credentials".
	 */
	public static class ClientsExtended extends Clients {
		private static final long serialVersionUID = -7257204774569151364L;

		@Getter @Setter @JsonProperty("os_credentials") private Credentials credentials;
	}

}
