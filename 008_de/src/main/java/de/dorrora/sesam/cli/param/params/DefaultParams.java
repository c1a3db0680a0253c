/*
 * Maps the "default" CLI object onto REST rules for get, list, save and remove, and turns the -k,
 * -u and -v options into the request body. The constructor registers one CommandRule per command
 * type. postProcessObject then copies the option fields into the object that the rule posts. GET
 * and REMOVE send a DefaultsKey, ADD and MODIFY send a full Defaults, and LIST sends nothing
 * extra. getOutputFields defines the five columns shown for each returned Defaults record.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DefaultParams extends GenericParams<DefaultsKey> {

	public DefaultParams() {
		// DefaultsKey is the model class and no filter class is given. ADD and MODIFY name
		// Defaults as their object class, which matches the cast to Defaults in postProcessObject.
		super(DefaultsKey.class, null,
				// GET
				CommandRule.builder() //
						.setCommandType(CliCommandType.GET) //
						.setPath("get") //
						.setParamType(CliParamType.POST_OBJECT) //
						.setParsedParams("key", "user") //
						.setResponseClass(Defaults.class) //
						.setResponseType(CliCommandResponse.MODEL) //
						.build(),
				// LIST
				CommandRule.builder() //
						.setCommandType(CliCommandType.LIST) //
						.setParamType(CliParamType.NONE) //
						.setResponseClass(Defaults.class) //
						.setResponseType(CliCommandResponse.MODELS) //
						.build(),
				// ADD
				CommandRule.builder() //
						.setCommandType(CliCommandType.ADD) //
						.setPath("save") //
						.setObjectClass(Defaults.class) //
						.setParsedParams("key", "user", "value") //
						.setResponseType(CliCommandResponse.OK) //
						.build(),
				// MODIFY
				CommandRule.builder() //
						.setCommandType(CliCommandType.MODIFY) //
						.setPath("save") //
						.setObjectClass(Defaults.class) //
						.setParsedParams("key", "user", "value") //
						.setResponseType(CliCommandResponse.OK) //
						.build(),
				// REMOVE
				CommandRule.builder() //
						.setCommandType(CliCommandType.REMOVE) //
						.setPath("remove") //
						.setParamType(CliParamType.POST_OBJECT) //
						.setParsedParams("key", "user") //
						.setResponseType(CliCommandResponse.OK) //
						.build());
	}

	@Parameter(names = "-k", description = "Cli.DefaultParams.Description.Key")
	private String key;

	@Parameter(names = "-u", description = "Cli.DefaultParams.Description.User")
	private String user;

	@Parameter(names = "-v", description = "Cli.DefaultParams.Description.Value")
	private String value;

	@Override
	public String getObject() {
		return "default";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {

		switch (cmd.getCommand()) {
		case GET:
		case ADD:
		case MODIFY:
		case REMOVE:
			// Every command except LIST needs a non-blank key, and whitespace counts as blank, so
			// "-k ' '" fails here just like a missing -k.
			if (StringUtils.isBlank(key)) {
				throw new CliParameterMissingException("k", "key");
			}
			// GET and REMOVE post only the key and user name, so the DefaultsKey needs no value or
			// protection.
			if (CliCommandType.GET.equals(cmd.getCommand()) || CliCommandType.REMOVE.equals(cmd.getCommand())) {
				DefaultsKey dto = (DefaultsKey) postObject;
				dto.setKey(key);
				// A blank or absent -u falls back to the user name "sesam", so "-k foo" alone
				// addresses key foo for user sesam.
				dto.setUserName((StringUtils.isNotBlank(user)) ? user : "sesam");
			} else {
				Defaults dto = (Defaults) postObject;
				dto.setKey(key);
				dto.setUserName((StringUtils.isNotBlank(user)) ? user : "sesam");
				// The "1" is assigned to the field, so it stays on this instance for later calls
				// as well. For example, ADD with "-k foo" and no -v saves value "1".
				if (StringUtils.isBlank(value)) {
					value = "1";
				}
				dto.setValue(value);
				// Saved entries always get protection "w", and no option changes it.
				dto.setProtection("w");
			}
			break;
		case LIST:
			break;
		// Only the five registered command types reach this switch normally, and anything else is
		// rejected.
		default:
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}

		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {

		// The columns are displayed in the order they are added: key, user name, host, protection,
		// value. The userName column is also mapped by the name "user_name".
		List<CliOutputColumn> outputFields = new ArrayList<>(5);
		outputFields.add(CliOutputColumn.builder().setFieldName("key").setDefaultHeader("Key").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("userName").setMappedByNames("user_name").setDefaultHeader("User Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("host").setDefaultHeader("Host").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("protection").setDefaultHeader("Protection").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("value").setDefaultHeader("Value").build());

		return outputFields;

	}

	@Override
	public String exportSqlStatement() {
		return null;
	}
	
	@Override
	public String[] getHandledObjectNames() {
		return new String[]{"default"};
	}

}
