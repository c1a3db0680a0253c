/*
 * Configures command-line handling of credential objects against one REST path, "v2/credentials".
 * The constructor's rules map each CLI command to an operation name, a way of sending its
 * parameter and a response kind. Before a request is sent, postProcessObject hands the outgoing
 * object to a CredentialsPostProccessor for add, modify, enable/disable and link/unlink.
 * getObjectWriter defines the fourteen columns used to print credentials, and the two isPrint
 * overrides change what is printed for update-style commands.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.cli.util.CredentialsPostProccessor;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.restapi.dao.filter.CredentialsFilter;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsDto;

import java.util.HashMap;
import java.util.Map;

public class CredentialsParams extends GenericParams<Credentials> {

    public CredentialsParams() {
        // GET has a null operation name and takes the primary key. MODIFY, ENABLE and DISABLE all
        // post the whole object to "update" and differ only in post-processing. LINK and UNLINK
        // pass CredentialsDto.class where other rules pass a parameter kind.
        super(Credentials.class, CredentialsFilter.class,
                new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
                new CommandRule(CliCommandType.LIST, "find", CommandRuleParameter.POST_FILTER, CommandRuleResponse.MODELS),
                new CommandRule(CliCommandType.ADD, "create", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.MODIFY, "update", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.ENABLE, "update", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.DISABLE, "update", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.LINK, "link", CredentialsDto.class, CommandRuleResponse.OK),
                new CommandRule(CliCommandType.UNLINK, "unlink", CredentialsDto.class, CommandRuleResponse.OK),
                new CommandRule(CliCommandType.REMOVE, "delete", CommandRuleParameter.PK_POST, CommandRuleResponse.TOSTRING));
    }

    @Override
    public String getObject() {
        return "credential";
    }

    @Override
    public String getRestName(CliCommandType cmdType) {
        // The cmdType argument is ignored, so every command type resolves to the same REST path.
        return "v2/credentials";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
        CredentialsPostProccessor postProccessor = new CredentialsPostProccessor(postObject, cmd);
        // The empty ENABLE and LINK cases fall through, so ENABLE shares DISABLE's handler and
        // LINK shares UNLINK's. For LINK and UNLINK the processor's return value replaces
        // postObject. Every other case, including the default, returns postObject itself.
        switch (cmd.getCommand()) {
            case ADD: postProccessor.proccessAdd(); break;
            case MODIFY: postProccessor.proccessModify(); break;
            case ENABLE: ;
            case DISABLE: postProccessor.proccesEnableDisable(); break;
            case LINK: ;
            case UNLINK: return postProccessor.proccessLinkUnlink();
            default: break;
        }
        return postObject;
    }

    @Override
    public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
        // The integer in each rule fixes the column position, from 0 for id up to 13 for
        // userComment.
        final Map<String, CliOutputRule> writerRules = new HashMap<String, CliOutputRule>();
        writerRules.put("id", new CliOutputRule(false, 0, "id", "id"));
        writerRules.put("name", new CliOutputRule(false, 1, "name", "name"));
        writerRules.put("type", new CliOutputRule(false, 2, "type", "type" ));
        writerRules.put("enabled", new CliOutputRule(false, 3, "enabled", "enabled"));
        writerRules.put("access", new CliOutputRule(false, 4, "access_name", "accessName"));
        writerRules.put("osAccess", new CliOutputRule(false, 5, "os_access_name", "osAccessName"));
        // Only the secret column gets a CliOutputPasswordConverter, so its value goes through that
        // converter before output.
        writerRules.put("secret", new CliOutputRule(false, 6, "secret", "secret", new CliOutputPasswordConverter()));
        writerRules.put("privateKey", new CliOutputRule(false, 7, "private_key", "privateKey"));
        writerRules.put("publicKey", new CliOutputRule(false, 8, "public_key", "publicKey"));
        writerRules.put("hostname", new CliOutputRule(false, 9, "hostname", "hostname"));
        writerRules.put("port", new CliOutputRule(false, 10, "port", "port"));
        writerRules.put("storeName", new CliOutputRule(false, 11, "store_name", "storeName"));
        writerRules.put("path", new CliOutputRule(false, 12, "path", "path"));
        writerRules.put("userComment", new CliOutputRule(false, 13, "user_comment", "usercomment"));

        return new CliObjectWriter(Credentials.class, writerRules, executor);
    }

    @Override
    public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CommandRuleParameter paramType) {
        // MODIFY, ENABLE and DISABLE print the primary-key label whatever paramType is. Other
        // commands defer to the parent class.
        if (CliCommandType.MODIFY.equals(cmdType) || CliCommandType.ENABLE.equals(cmdType) || CliCommandType.DISABLE.equals(cmdType)) return true;
        return super.isPrintPrimaryKeyLabel(cmdType, paramType);
    }

    @Override
    public boolean isPrintObjectOptions(CliCommandType cmdType, CommandRuleParameter paramType) {
        // ENABLE and DISABLE never print object options. MODIFY and the rest fall back to the
        // parent's decision.
        if (CliCommandType.ENABLE.equals(cmdType) || CliCommandType.DISABLE.equals(cmdType)) return false;
        return super.isPrintObjectOptions(cmdType, paramType);
    }

    @Override
    public String exportSqlStatement() {
        // No SQL export statement is defined for credentials, so callers get null.
        return null;
    }





}
