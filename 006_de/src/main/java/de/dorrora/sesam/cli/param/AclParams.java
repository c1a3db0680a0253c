/*
 * Defines the command-line handling of the "acl" object through six command rules: get, list, add,
 * modify, remove and check. postProcessObject rejects a blank ID for check and remove. For check
 * it fills the AclDto with the ID as the object and with the -u user. For remove it replaces the
 * posted object with "-1" when the ID is "all". getObjectWriter sets six output columns, and no
 * export SQL is defined.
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
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.restapi.core.acls.dto.AclDto;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AclParams extends GenericParams<Acls> {

	/**
	 * Read only by the check command, which copies it into the AclDto.
	 */
	@Parameter(names = "-u", description = "Cli.AclParams.Description.User")
	public String user;


	public AclParams() {
		// The check rule posts an AclDto whose "user" field comes from the -u option and returns a
		// plain string.
		super(Acls.class, null,
				new CommandRule(CliCommandType.GET, "get", CommandRuleParameter.PK, CommandRuleResponse.MODEL, Acls.class),
				new CommandRule(CliCommandType.LIST, "list", CommandRuleParameter.NONE, CommandRuleResponse.MODELS, Acls.class),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK_POST, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.CHECK, "check", AclDto.class, new String[] {"user"}, CommandRuleResponse.TOSTRING, String.class, new String[0]));
	}

	@Override
	public String getObject() {
		return "acl";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd)
			throws CliParameterMissingException, CliInvalidParameterException {
		// This may be null, and the check and remove branches reject a null, empty or whitespace
		// ID.
		String idParam = cmd.getIdparam();

		switch (cmd.getCommand()) {
		case ADD:
		case MODIFY:
			break;
		case CHECK:
			AclDto dto = (AclDto) postObject;
			if (StringUtils.isBlank(idParam)) {
				throw new CliInvalidParameterException("ID", idParam, "ID is invalid.");
			}
			// The check case has no break, so after setting the object and user, control falls
			// into the get and list case, whose break changes nothing.
			dto.setObject(idParam);
			dto.setUser(user);
		case GET:
		case LIST:
			break;
		case REMOVE:
			if (StringUtils.isBlank(idParam)) {
				throw new CliInvalidParameterException("ID", idParam, "ID is invalid.");
			}
			assert StringUtils.isNotBlank(idParam);
			// "all", in any letter case, sends "-1" instead of the built object; any other ID
			// leaves postObject as it was.
			if (idParam.equalsIgnoreCase("all")) postObject = "-1";
			break;
		default:
			// Any command without a case here, for example send, ends with a RuntimeException
			// rather than being passed through.
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}

		return postObject;
	}

	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		writeRules.put("id", new CliOutputRule(false, 0, "id", "id"));
		writeRules.put("object", new CliOutputRule(false, 1, "object", "object"));
		writeRules.put("label", new CliOutputRule(false, 2, "label", "label"));
		writeRules.put("origin", new CliOutputRule(false, 3, "origin", "origin"));
		// The "value" column reads the valueLabel property, not a property named value.
		writeRules.put("value", new CliOutputRule(false, 4, "value", "valueLabel"));
		writeRules.put("mtime", new CliOutputRule(true, 5, "mtime", "mtime"));
		return new CliObjectWriter(Acls.class, writeRules, executor);
	}

	@Override
	public String exportSqlStatement() {
		// Returns null, so no export query is defined for ACLs.
		return null;
	}
}
