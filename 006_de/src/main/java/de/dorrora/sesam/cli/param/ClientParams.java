/*
 * Describes how the command line handles client records. The constructor pairs each command type
 * with a server method name, a parameter kind and a response kind. getObjectWriter lists the
 * output columns, and postProcessObject adjusts the parsed object before it is sent. For add, the
 * identifier given on the command line becomes the client name, and a nonblank password is
 * validated and then encrypted; modify only encrypts a newly supplied password; list narrows a
 * ClientsFilter by name. The remaining methods supply help text, usage samples and an export SQL
 * template.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanYesNoConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.restapi.dao.filter.ClientsFilter;
import de.dorrora.sesam.security.PasswordController;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ClientParams extends GenericParams<Clients> {

	public ClientParams() {
		// Clients is the model and ClientsFilter the filter type used for list, and GET looks
		// clients up by name through getByName. Two REMOVE rules are registered: the first carries
		// "F", the option letter that addHelp documents for removal with dependencies, and the
		// second names forceRemoveObj.
		super(Clients.class, ClientsFilter.class, 
				new CommandRule(CliCommandType.GET, "getByName", CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK, "F"),
				new CommandRule(CliCommandType.REMOVE, "forceRemoveObj", CommandRuleParameter.PK, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.DIR, "", CommandRuleParameter.PK, CommandRuleResponse.OK)
			);
	}

	@Override
	public String getObject() {
		return "client";
	}

	@Override
	public String[] getSample() {
		return new String[] { 
				"add client cosinus -o LINUX", 
				"add client minus -o \"Windows Server 2012\" -a SMSSH -L 0",
				"modify client exchange-srv -i \"Mail server\"", 
				"remove -F YES client remove-me" 
			};
	}

	@Override
	public void addHelp(CliCommandType type, PrintStream out) {
		// Only REMOVE adds an option line; every other command type prints nothing extra.
		switch (type) {
		case REMOVE:
			out.println("   -F true - force remove with its dependencies");
		default:
			break;
		}
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		// Each entry maps a model property to a rule holding a column position from 0 to 40, an
		// output label and a property path. Dotted paths such as location.name or
		// sesamVersion.versionString read a field of a nested object.
		Map<String,CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();

		writeRules.put("id",		new CliOutputRule(false,  0, "client_id",	"id"));
		writeRules.put("name", 		new CliOutputRule(false,  1, "name",		"name"));
		writeRules.put("location", 	new CliOutputRule(false,  2, "location",	"location.name"));
		writeRules.put("operSystem", new CliOutputRule(false, 3, "os",			"operSystem.name"));
		writeRules.put("netProt", 	new CliOutputRule(false,  4, "net_prot",	"netProt"));
		writeRules.put("macAddress", new CliOutputRule(false, 5, "mac_address",	"macAddress"));
		writeRules.put("accessmode",new CliOutputRule(false,  6, "accessmode",	"accessmode"));
		writeRules.put("accessState",new CliOutputRule(false, 7, "access_state", "accessState"));
		writeRules.put("accessTime", new CliOutputRule(false, 8, "access_time", "accessTime"));
		writeRules.put("sepcomment",new CliOutputRule(false,  9, "comment",		"sepcomment"));
		writeRules.put("usercomment",new CliOutputRule(false,10, "user_comment","usercomment"));
		// permit, wolFlag and updateFlag pass through CliOutputBooleanYesNoConverter instead of
		// printing the raw value.
		writeRules.put("permit",	new CliOutputRule(false, 11, "permit",		"permit", new CliOutputBooleanYesNoConverter()));
		writeRules.put("wolFlag",	new CliOutputRule(false, 12, "wol_flag",	"wolFlag", new CliOutputBooleanYesNoConverter()));
		writeRules.put("updateFlag",new CliOutputRule(false, 13, "update_flag",	"updateFlag", new CliOutputBooleanYesNoConverter()));
		writeRules.put("userName",	new CliOutputRule(false, 14, "user_name",	"userName"));
		writeRules.put("password",	new CliOutputRule(false, 15, "password",		"password"));
		writeRules.put("accessOptions",new CliOutputRule(false, 16, "access_options", "accessOptions"));
		writeRules.put("stpdPort",	new CliOutputRule(false, 17, "stpd_port",	"stpdPort"));
		writeRules.put("stpdOptions",new CliOutputRule(false, 18, "stpd_options", "stpdOptions"));
		writeRules.put("stpdHttpPort",new CliOutputRule(false, 19, "stpd_http_port", "stpdHttpPort"));
		writeRules.put("stpdHttpOptions",new CliOutputRule(false, 20, "stpd_http_options", "stpdHttpOptions"));		
		writeRules.put("stpdHttpsPort", new CliOutputRule(false, 21, "stpd_https_port", "stpdHttpsPort"));
		writeRules.put("stpdHttpsOptions", new CliOutputRule(false, 22, "stpd_https_options", "stpdHttpsOptions"));		
		writeRules.put("sshdPort",	new CliOutputRule(false, 23, "sshd_port",	"sshdPort"));
		writeRules.put("sshdOptions",new CliOutputRule(false, 24, "sshd_options", "sshdOptions"));
		writeRules.put("sbcVersion",new CliOutputRule(false, 25, "sbc_version",	"sbcVersion"));
		writeRules.put("sesamVersion", new CliOutputRule(false, 26, "sesam_version",	"sesamVersion.versionString"));
		writeRules.put("availableVersion", new CliOutputRule(false, 27, "available_version",	"availableVersion"));
		writeRules.put("versionNumber",new CliOutputRule(false, 28, "version_number","versionNumber"));
		writeRules.put("availableNumber", new CliOutputRule(false, 29, "available_number",	"availableNumber"));
		writeRules.put("moduleVersions", new CliOutputRule(false, 30, "module_versions",	"moduleVersions"));
		writeRules.put("excludeType", new CliOutputRule(false, 31, "exclude_type", "excludeType"));
		writeRules.put("hwPlatform",new CliOutputRule(false, 32, "hw_platform",	"hwPlatform"));
		writeRules.put("genPack",	new CliOutputRule(false, 33, "package",		"genPack"));
		writeRules.put("cores",		new CliOutputRule(false, 34, "cores",		"cores"));
		writeRules.put("dataMover",	new CliOutputRule(false, 35, "data_mover",	"dataMover.name"));
		writeRules.put("vmHost",	new CliOutputRule(false, 36, "vm_host",	"vmHost"));
		writeRules.put("vmName",	new CliOutputRule(false, 37, "vm_name",	"vmName"));
		writeRules.put("vmServerType", new CliOutputRule(false, 38, "vm_server_type",	"vmServerType"));
		writeRules.put("licenseLevel", new CliOutputRule(false, 39, "license_level",	"licenseLevel"));
		writeRules.put("sesamPasswd", new CliOutputRule(false, 40, "sesam_passwd", "sesamPasswd"));

		return new CliObjectWriter(Clients.class, writeRules);
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) throws CliInvalidParameterException, CliParameterMissingException {
		
		// The runtime type of postObject depends on the command: a Clients model for ADD and
		// MODIFY, and a ClientsFilter for LIST.
		switch (cmd.getCommand()) {
		case ADD: {
			Clients obj = (Clients) postObject;
			// The client name always comes from the positional identifier; for example, "add
			// client cosinus -o LINUX" yields the name cosinus.
			obj.setName(cmd.getIdparam());
			// Validation runs before encryption, so checkModel sees the password as typed. The
			// later checkClient call also covers clients added without a password.
			if (StringUtils.isNotBlank(obj.getPassword())) {
				checkClient(obj);
				obj.setPassword(PasswordController.getInstance().encryptPW(obj.getPassword()));
			}
			checkClient(obj);
			break;
			}
		case MODIFY: {
			Clients obj = (Clients) postObject;
			// A blank password is left untouched, so only a value given on this modify call is
			// encrypted.
			if (StringUtils.isNotBlank(obj.getPassword())) {
				obj.setPassword(PasswordController.getInstance().encryptPW(obj.getPassword()));
			}
			break;
			}
		case LIST: {
			ClientsFilter filter = (ClientsFilter)postObject;
			// Without an identifier the filter name stays unset. With one, as in "list client
			// exchange-srv", the filter carries that name.
			if (StringUtils.isNotEmpty(cmd.getIdparam())) {
				filter.setName(cmd.getIdparam());
			}
			break;
			}
		default:
			break;
		}
		return postObject;
	}

	/**
	 * checkModel of the built (008) GenericParams, its exceptions given as the ones of this
	 * generation (cli.util).
	 */
	private void checkClient(Clients obj) throws CliInvalidParameterException {
		try {
			checkModel(obj);
		} catch (de.dorrora.sesam.cli.server.exception.CliInvalidParameterException
				| de.dorrora.sesam.cli.server.exception.CliParameterMissingException e) {
			// Both server-side exception types, including the missing-parameter one, are reported
			// as the cli.util CliInvalidParameterException with object type "client", the client
			// name and the original message.
			throw new CliInvalidParameterException("client", obj.getName(), e.getMessage());
		}
	}

	@Override
	protected void setDefaultValues(Clients obj) {
		// The data mover is itself typed as Clients, so a new empty Clients instance is set as the
		// default.
		obj.setDataMover(new Clients());	
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		// ADD, GET and SEND print a one-line description; other types print nothing.
		switch (type) {
		case ADD: {
			out.println("   Create a new client.");
			break;
			}
		case GET:
			out.println("   Get a single client");
			break;
		case SEND: 
			out.println("You can send a message to a given account and also attach multiple local files.");
			break;
		default:
			break;
		}
	}

	@Override
	public String getAdditionalInfo() {
		// No additional info is offered for clients.
		return null;
	}

	@Override
	public String exportSqlStatement() {
		// The {#name} placeholder keys the export on the name column, the same key GET uses
		// through getByName.
		return "select * from clients where name = {#name}";
	}

}
