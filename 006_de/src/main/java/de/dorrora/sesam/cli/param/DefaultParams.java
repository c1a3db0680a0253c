/*
 * Defines the command-line parameters for defaults entries. JCommander reads the key, user and
 * value flags, and five command rules map get, list, add, modify and remove onto request paths,
 * with their parameters and expected responses. Before a request is sent, postProcessObject copies
 * the parsed flags into the outgoing key or Defaults object. getObjectWriter then lays out the
 * returned fields as ordered columns.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DefaultParams extends GenericParams<DefaultsKey> {

	@Parameter(names = "-k", description = "Cli.DefaultParams.Description.Key")
	private String key;

	@Parameter(names = "-u", description = "Cli.DefaultParams.Description.User")
	private String user;

	@Parameter(names = "-v", description = "Cli.DefaultParams.Description.Value")
	private String value;

	public DefaultParams() {
		// Each rule pairs a command type with a path, then either a post-object mode or a model
		// class, the field names it sends, and the response kind. List sends nothing and reads
		// back several models, while add and modify both post to save.
		super(DefaultsKey.class, null, new CommandRule(CliCommandType.GET,
				"get", CommandRuleParameter.POST_OBJECT, new String[] { "key", "user" },
				CommandRuleResponse.MODEL, Defaults.class), new CommandRule(
						CliCommandType.LIST, null, CommandRuleParameter.NONE,
						CommandRuleResponse.MODELS, Defaults.class),
						new CommandRule(CliCommandType.ADD, "save", Defaults.class,
								new String[] { "key", "user", "value" },
								CommandRuleResponse.OK), new CommandRule(
										CliCommandType.MODIFY, "save", Defaults.class,
										new String[] { "key", "user", "value" },
										CommandRuleResponse.OK), new CommandRule(
												CliCommandType.REMOVE, "remove",
												CommandRuleParameter.POST_OBJECT, new String[] {
														"key", "user" },
														CommandRuleResponse.OK));
	}

	@Override
	public String getObject() {
		return "default";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd)
			throws CliParameterMissingException, CliInvalidParameterException {
		switch (cmd.getCommand()) {
		case GET:
		case ADD:
		case MODIFY:
		case REMOVE:
			// Every command except list needs a key, so a blank -k stops the command before any
			// object is filled.
			if (StringUtils.isBlank(key)) {
				throw new CliParameterMissingException("k", "key");
			}
			if ((CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand()))
					&& StringUtils.isBlank(value)) {
				// Add and modify with no -v store the value "1".
				value = "1";
			}
			// Get and remove post only the key object, while add and modify post a full Defaults,
			// so each cast here requires the rule's post type to match this branch.
			if (CliCommandType.GET.equals(cmd.getCommand()) || CliCommandType.REMOVE.equals(cmd.getCommand())) {
				DefaultsKey dto = (DefaultsKey) postObject;
				dto.setKey(key);
				// A blank -u falls back to the user name "sesam", so "-k x" alone yields key x for
				// user sesam.
				dto.setUserName(StringUtils.isNotBlank(user) ? user : "sesam");
			} else {
				Defaults dto = (Defaults) postObject;
				dto.setKey(key);
				dto.setUserName(StringUtils.isNotBlank(user) ? user : "sesam");
				dto.setValue(value);
				if (CliCommandType.ADD.equals(cmd.getCommand())) {
					// Only add sets protection to "w"; modify does not set it here.
					dto.setProtection("w");
				}
			}
			break;
		case LIST: 	// do nothing;
			break;
		// Any command type outside the five rules is rejected.
		default:
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}
		return postObject;
	}

	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();

		// The integer gives the column order, from key at 0 to mtime at 5; the leading flag is
		// true only for mtime.
		writeRules.put("key", new CliOutputRule(false, 0, "key", "key"));
		writeRules.put("userName", new CliOutputRule(false, 1, "user_name", "userName"));
		writeRules.put("value", new CliOutputRule(false, 2, "value","value"));
		writeRules.put("host", new CliOutputRule(false, 3, "host", "host"));
		writeRules.put("protection", new CliOutputRule(false, 4,"protection", "protection"));
		writeRules.put("mtime", new CliOutputRule(true, 5, "mtime", "mtime"));

		return new CliObjectWriter(Defaults.class, writeRules, executor);
	}

	@Override
	public String exportSqlStatement() {
		// Provides no SQL statement for this object type.
		return null;
	}
}
