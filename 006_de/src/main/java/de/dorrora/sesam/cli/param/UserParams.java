/*
 * Sets up how the CLI manages users. The constructor routes GET to getByName and REMOVE to remove,
 * gives LIST, ADD and MODIFY no call name, and uses UsersFilter as the filter type.
 * postProcessObject names a new user after the id parameter and narrows a listing to that name
 * when one is given. MODIFY passes through unchanged. getObjectWriter lays out the user columns
 * for output and runs the flag fields through a boolean converter.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.restapi.dao.filter.UsersFilter;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UserParams extends GenericParams<Users> {
    public UserParams() {
        // GET is routed to getByName with a PK-style argument.
        super(Users.class, UsersFilter.class, new CommandRule(CliCommandType.GET, "getByName", CommandRuleParameter.PK,
                CommandRuleResponse.MODEL),
                new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
                new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK));
    }

    @Override
    public String getObject() {
        return "user";
    }

    @Override
    public String[] getSample() {
        return new String[] { "add user admin -p password", "modify user admin -p newpassword -e true",
                "remove user admin" };
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd)
            throws CliInvalidParameterException, CliParameterMissingException {
        // Only ADD and LIST are reshaped; MODIFY, GET and REMOVE return postObject as given.
        // Neither branch throws, although the signature declares both CLI exceptions.
        switch (cmd.getCommand()) {
            case ADD:
                Users obj = (Users) postObject;
                // The name comes only from the id parameter; for example "add user admin -p
                // password" names the user admin.
                obj.setName(cmd.getIdparam());
                break;
            case LIST:
                UsersFilter filter = (UsersFilter) postObject;
                // With no id parameter the filter gets no name, so the listing is not narrowed by
                // name.
                if (StringUtils.isNotEmpty(cmd.getIdparam())) {
                    filter.setName(cmd.getIdparam());
                }
                break;
            default:
                break;
        }
        return postObject;
    }

    @Override
    public void commandDescription(CliCommandType type, PrintStream out) {
        switch (type) {
            case ADD:
                out.println("   Create a new user.");
                break;
            case GET:
                out.println("   Get a single user");
                break;
            default:
                break;
        }
    }

    @Override
    public String getAdditionalInfo() {
        return null;
    }

    @Override
    public String exportSqlStatement() {
        // The query uses a {#name} placeholder for the user name.
        return "select * from users where name = {#name}";
    }

    @Override
    public CliObjectWriter getObjectWriter() {
        // Indexes run from 0 to 7. The password, locked and enabled rules leave out the separate
        // path argument that the others pass, and four flag columns use CliOutputBooleanConverter.
        Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
        writeRules.put("id", new CliOutputRule(false, 0, "id", "id"));
        writeRules.put("name", new CliOutputRule(false, 1, "name", "name"));
        writeRules.put("password", new CliOutputRule(false, 2, "password"));
        writeRules.put("accountExpired", new CliOutputRule(false, 3, "account_expired", "accountExpired", new CliOutputBooleanConverter()));
        writeRules.put("locked", new CliOutputRule(false, 4, "locked", new CliOutputBooleanConverter()));
        writeRules.put("passwordExpired", new CliOutputRule(false, 5, "password_expired", "passwordExpired", new CliOutputBooleanConverter()));
        writeRules.put("enabled", new CliOutputRule(false, 6, "enabled", new CliOutputBooleanConverter()));
        writeRules.put("usercomment", new CliOutputRule(false, 7, "user_comment", "usercomment"));
        return new CliObjectWriter(Users.class, writeRules);
    }
}
