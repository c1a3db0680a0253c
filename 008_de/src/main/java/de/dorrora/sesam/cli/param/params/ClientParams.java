/*
 * Describes how the command line works with "client" objects. It declares three extra options (-o,
 * -C, -e) and a set of command rules that map get, list, add, modify, remove and dir to REST
 * paths, parameter styles and response kinds. It also defines the columns used to print client
 * records. postProcessObject reworks the outgoing object before it is sent. For remove it wraps a
 * name into an argument array. For add and modify it fills in the id or name, a resolved location,
 * defaults and an update DTO. For list it narrows the filter by name. getRestName sends add and
 * modify to the v2 clients endpoint.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.converter.CliOutputUpdateModeConverter;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.ClientUpdateDtoUtil;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.UpdateMode;
import de.dorrora.sesam.restapi.dao.filter.ClientsFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClientParams extends GenericParams<Clients> {

	/**
	 * Operating system name given with -o. It is read only in postProcessObject, where it is
	 * required for ADD and wrapped into an OperSystems object. MODIFY ignores it.
	 */
	@Parameter(names = "-o", description = "Model.Clients.Description.OperSystem")
	private String operSystem;

	/**
	 * Raw -C string, null when the option is not given. It is named as a parsed param in the ADD
	 * and MODIFY rules and read through getClientCheckType.
	 */
	@Parameter(names = "-C", description = "Model.Clients.Description.CheckClientType")
	private String clientCheckType;
	
	/**
	 * Raw -e string, null when absent. Like clientCheckType, it is listed as a parsed param for
	 * ADD and MODIFY and exposed through getSyncTimeout.
	 */
	@Parameter(names =  "-e", description = "Model.Clients.Description.SyncTimeout" )
	private String syncTimeout;
	
	/**
	 * Two rules share the REMOVE type. The removeByName rule posts the key and forbids option F.
	 * The forceRemoveObj rule passes the key as a plain PK. ADD and MODIFY both post the whole
	 * object and return the key. DIR uses an empty path.
	 */
	public ClientParams() {
		super(Clients.class, ClientsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setPath("getByName").setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create").setParamType(CliParamType.POST_OBJECT).setParsedParams("clientCheckType", "syncTimeout").setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("update").setParamType(CliParamType.POST_OBJECT).setParsedParams("clientCheckType", "syncTimeout").setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("removeByName").setParamType(CliParamType.PK_POST).setDisallowOptions("F").setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("forceRemoveObj").setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.DIR).setPath("").setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build()
				);
		
	}
	
	@Override
	public String getObject() {
		return "client";
	}
	
	/**
	 * Only ADD and MODIFY are redirected to "v2/clients". Every other command type, including GET,
	 * LIST, REMOVE and DIR, keeps the name the base class derives.
	 */
	@Override
	public String getRestName(CliCommandType cmdType) {
		if (cmdType != CliCommandType.ADD && cmdType != CliCommandType.MODIFY) {
			return super.getRestName(cmdType);
		}
		return "v2/clients";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
		// This check runs only when the JVM enables assertions. Without it, a null cmd fails on
		// the first getCommand call below.
		assert (cmd != null);
		
		// removeByName takes the name and whether the client's data is removed as well.
		if (CliCommandType.REMOVE.equals(cmd.getCommand()) && postObject instanceof String) {
			// Order matters: the name comes first and the flag second. For example, the posted
			// string "srv1" becomes the array ["srv1", false].
			return new Object[] { postObject, Boolean.FALSE };
		}
		if (postObject instanceof Clients) {
			Clients obj = ((Clients) postObject);
			// Validation runs on the object as parsed from the options, before the id or name from
			// the command line is written into it.
			checkModel(obj);
			try {
				// An idparam of "42" sets id 42 and leaves the name as it was. A non-numeric value
				// like "srv1" throws NumberFormatException. A null idparam also throws
				// NumberFormatException, so the catch sets the name to null.
				Long id = Long.parseLong(cmd.getIdparam());
				obj.setId(id);
			} catch (Exception e) {
				// not a numeric id, so it is a string name
				obj.setName(cmd.getIdparam());
			}
			// The location pattern is resolved only when it has non-whitespace text. If
			// resolveLocation returns null, the object keeps whatever location it already had.
			if (StringUtils.isNotBlank(obj.getLocationPattern())) {
				Long locationId = resolveLocation(cmd, obj.getLocationPattern(), request);
				if (locationId != null)
					obj.setLocation(new Locations(locationId));
			}

			// Defaults apply only on ADD. MODIFY leaves an unset access or update mode as null, so
			// the existing values are not overwritten with defaults.
			if (CliCommandType.ADD.equals(cmd.getCommand())) {
				// This is a blank check: a null, empty or whitespace-only -o value aborts the add
				// with the missing-parameter error for option "o".
				if (!StringUtils.isNotBlank(operSystem)) {
					throw new CliParameterMissingException("o", "operSystem");
				}
				obj.setOperSystem(new OperSystems(operSystem));
				// CTRL is used only when no access mode came from the options. A given value is
				// kept.
				if (obj.getAccessmode() == null) {
					obj.setAccessmode(AccessMode.CTRL);
				}
				// UPDATE is the fallback update mode for a new client when none was supplied.
				if (obj.getUpdateMode() == null) {
					obj.setUpdateMode(UpdateMode.UPDATE);
				}
			}
			if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
				// The DTO is filled after the defaults and the location are set, so it receives
				// the object with them already applied. It is also given this params object.
				ClientUpdateDtoUtil.fillDto(obj, this);
				if (CliCommandType.ADD.equals(cmd.getCommand())) {
					// This relies on fillDto having created the DTO. The add flag is set only for
					// ADD, so MODIFY sends the DTO without it.
					assert (obj.getClientUpdateDto() != null);
					obj.getClientUpdateDto().setAddClient(Boolean.TRUE);
				}
			}
		}
		
		// For LIST, a non-empty id argument becomes a name filter. With no argument the filter is
		// passed on unchanged.
		if(postObject instanceof ClientsFilter &&  CliCommandType.LIST.equals(cmd.getCommand())) {
			ClientsFilter filter = (ClientsFilter) postObject;
			if(StringUtils.isNotEmpty(cmd.getIdparam())){
				filter.setName(cmd.getIdparam());
			}
		}
		// Clients and filters are changed in place and returned as the same instance. Only the
		// remove-by-name case returns a new array instead.
		return postObject;
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// 41 is only the starting capacity. The list below holds 57 columns and grows past it.
		List<CliOutputColumn> outputFields = new ArrayList<>(41);
		
		// fieldName is a property path into Clients; a dotted path such as "location.name" reaches
		// a nested object. setMappedByNames adds a second name, mostly the snake_case form, and
		// setDefaultHeader gives the title.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("id")
				.setMappedByNames("client_id")
				.setDefaultHeader("Client ID")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("name")
				.setDefaultHeader("Name")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("location.name")
				.setMappedByNames("location")
				.setDefaultHeader("Location")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("operSystem.name")
				.setMappedByNames("os")
				.setDefaultHeader("OS")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("netProt")
				.setMappedByNames("net_prot")
				.setDefaultHeader("Network Protocol")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("macAddress")
				.setMappedByNames("mac_address")
				.setDefaultHeader("MAC Address")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("accessmode")
				.setDefaultHeader("Access Mode")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("accessState")
				.setMappedByNames("access_state")
				.setDefaultHeader("Access State")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("accessTime")
				.setMappedByNames("access_time")
				.setDefaultHeader("Access Time")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("accessSuccess")
				.setMappedByNames("access_success")
				.setDefaultHeader("Access Success")
				.build());
		
		// The message field is paired with the name "comment", not "msg", and passes through a
		// length-reducing converter.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("msg")
				.setMappedByNames("comment")
				.setDefaultHeader("Message")
				.setConverter(new CliOutputReduceLengthConverter())
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("usercomment")
				.setMappedByNames("user_comment")
				.setDefaultHeader("Note")
				.build());
		
		// One converter instance is shared by the permit and wolFlag columns.
		CliOutputBooleanConverter booleanConverter = new CliOutputBooleanConverter();
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("permit")
				.setConverter(booleanConverter)
				.setDefaultHeader("Backup Execution")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("wolFlag")
				.setMappedByNames("wol_flag")
				.setConverter(booleanConverter)
				.setDefaultHeader("WOL Flag")
				.build());
		
		// The update mode is shown through its own converter and paired with the name
		// "update_flag", not "update_mode".
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("updateMode")
				.setMappedByNames("update_flag")
				.setConverter(new CliOutputUpdateModeConverter())
				.setDefaultHeader("Update Mode")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("credentialId")
				.setMappedByNames("credential_id")
				.setDefaultHeader("Credentials ID")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("userName")
				.setMappedByNames("user_name")
				.setDefaultHeader("User Name")
				.build());
		
		// The password column never prints the raw field. Its value always passes through the
		// password converter.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("password")
				.setConverter(new CliOutputPasswordConverter())
				.setDefaultHeader("Password")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("osCredentialId")
				.setMappedByNames("os_credential_id")
				.setDefaultHeader("OS Credentials ID")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("accessOptions")
				.setMappedByNames("access_options")
				.setDefaultHeader("Access Options")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("stpdPort")
				.setMappedByNames("stpd_port")
				.setDefaultHeader("STPD Port")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("stpdOptions")
				.setMappedByNames("stpd_options")
				.setDefaultHeader("STPD Options")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("stpdHttpPort")
				.setMappedByNames("stpd_http_port")
				.setDefaultHeader("STPD HTTP Port")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("stpdHttpOptions")
				.setMappedByNames("stpd_http_options")
				.setDefaultHeader("STPD HTTP Options")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("stpdHttpsPort")
				.setMappedByNames("stpd_https_port")
				.setDefaultHeader("STPD HTTPS Port")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("stpdHttpsOptions")
				.setMappedByNames("stpd_https_options")
				.setDefaultHeader("STPD HTTPS Options")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("sshdPort")
				.setMappedByNames("sshd_port")
				.setDefaultHeader("SSHD Port")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("sshdOptions")
				.setMappedByNames("sshd_options")
				.setDefaultHeader("SSHD Options")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("excludeType")
				.setMappedByNames("exclude_type")
				.setDefaultHeader("Exclude Type")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("hwPlatform")
				.setMappedByNames("hw_platform")
				.setDefaultHeader("Platform")
				.build());
		
		// genPack is paired with the name "package", and servicepackGenPack with
		// "servicepack_package".
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("genPack")
				.setMappedByNames("package")
				.setDefaultHeader("Package")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("servicepackGenPack")
				.setMappedByNames("servicepack_package")
				.setDefaultHeader("Servicepack Package")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("cores")
				.setDefaultHeader("Cores")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("dataMover")
				.setMappedByNames("data_mover")
				.setDefaultHeader("Data Mover")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("vmHost")
				.setMappedByNames("vm_host")
				.setDefaultHeader("VM Host")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("vmName")
				.setMappedByNames("vm_name")
				.setDefaultHeader("VM Name")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("vmServerType")
				.setMappedByNames("vm_server_type")
				.setDefaultHeader("VM Server Type")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("licenseLevel")
				.setMappedByNames("license_level")
				.setDefaultHeader("License Level")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("installationDate")
				.setMappedByNames("installation_date")
				.setDefaultHeader("Installation Date")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("servicepackDate")
				.setMappedByNames("servicepack_date")
				.setDefaultHeader("Servicepack Date")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("updateDate")
				.setMappedByNames("update_date")
				.setDefaultHeader("Update Date")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("updateState")
				.setMappedByNames("update_state")
				.setDefaultHeader("Update State")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("updateMessage")
				.setMappedByNames("update_message")
				.setDefaultHeader("Update Message")
				.setConverter(new CliOutputReduceLengthConverter())
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("dateChanged")
				.setMappedByNames("date_changed")
				.setDefaultHeader("Date Changed")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("dateCreated")
				.setMappedByNames("date_created")
				.setDefaultHeader("Date Created")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("sbcVersion")
				.setMappedByNames("sbc_version")
				.setDefaultHeader("SBC Version")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("jarVersion")
				.setMappedByNames("jar_version")
				.setDefaultHeader("Jar Version")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("jarVersionNumber")
				.setMappedByNames("jar_version_number")
				.setDefaultHeader("Jar Version No")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("jarAvailableVersion")
				.setMappedByNames("jar_available_version")
				.setDefaultHeader("Jar Available Version")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("jarAvailableNumber")
				.setMappedByNames("jar_available_number")
				.setDefaultHeader("Jar Available No")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("jarUpdateDate")
				.setMappedByNames("jar_update_date")
				.setDefaultHeader("Jar Update Date")
				.build());
		// The SEP sesam version column reads the value property of a nested sesamVersion object.
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("sesamVersion.value")
				.setMappedByNames("sesam_version")
				.setDefaultHeader("SEP sesam Version")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("availableVersion")
				.setMappedByNames("available_version")
				.setDefaultHeader("Available Version")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("versionNumber")
				.setMappedByNames("version_number")
				.setDefaultHeader("Version No")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("availableNumber")
				.setMappedByNames("available_number")
				.setDefaultHeader("Available No")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("servicepackVersionNumber")
				.setMappedByNames("servicepack_version_number")
				.setDefaultHeader("Servicepack Version No")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("servicepackAvailableNumber")
				.setMappedByNames("servicepack_available_number")
				.setDefaultHeader("Servicepack Available No")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("moduleVersions")
				.setMappedByNames("module_versions")
				.setDefaultHeader("Module Versions")
				.build());
		
		return outputFields;
	}

	/**
	 * The query selects one client by name. {#name} is a placeholder filled in elsewhere.
	 */
	@Override
	public String exportSqlStatement() {
		return "select * from clients where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// Only the single object name "client" is handled, which matches getObject.
		return new String[]{"client"};
	}

	/**
	 * Returns the -C value as typed, with no parsing or defaulting here.
	 */
	public String getClientCheckType() {
		return clientCheckType;
	}

	/**
	 * Returns the -e value as an unparsed string, null when the option was not given.
	 */
	public String getSyncTimeout() {
		return syncTimeout;
	}

}
