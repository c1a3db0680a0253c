/*
 * Configures the CLI object "user": the constructor registers one command rule for each supported
 * command (get by name, list, add, modify, remove and password reset), and the overrides adjust
 * the request object and describe how results are shown. postProcessObject edits or checks the
 * object it receives using the id parameter from the command line. That id parameter serves as the
 * user name for ADD and as an optional name filter for LIST, and postProcessId passes it through
 * unchanged. getOutputFields fixes the column order and value converters for tabular output of the
 * user model.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.restapi.dao.filter.UsersFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Contains all parameters applicable for objects of type "user".
 * 
 */
public class UserParams extends GenericParams<Users> {

    /**
     * Initializes a new instance of {@code UserParams}.
     */
    public UserParams() {
        // GET and REMOVE send the primary key to the paths getByName and remove. ADD posts a new
        // object and answers with its key. LIST takes no parameter and answers with a list of
        // models. RESET sends the key plus a posted body to resetPassword, and its String reply is
        // shown via toString.
        super(Users.class,
                UsersFilter.class,
                CommandRule.builder().setCommandType(CliCommandType.GET).setPath("getByName").setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove").setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build(),
                CommandRule.builder().setCommandType(CliCommandType.RESET).setPath("resetPassword").setParamType(CliParamType.PK_POST).setResponseClass(String.class).setResponseType(CliCommandResponse.TOSTRING).build()
        );
    }

    @Override
    public String getObject() {
        return "user";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
        // Commands not handled below, such as GET, MODIFY and REMOVE, get the object back
        // unchanged.
        switch (cmd.getCommand()) {
        case ADD:
            final Users obj = (Users) postObject;
            // The name always comes from the id parameter and overwrites any name already set on
            // the posted object.
            obj.setName(cmd.getIdparam());
            // Blank covers null, empty and whitespace-only passwords, so a user can't be added
            // without a real password value.
            if (StringUtils.isBlank(obj.getPassword())) {
                throw new CliParameterMissingException("p", "password");
            }
            break;
        case LIST:
            final UsersFilter f = (UsersFilter) postObject;
            // With an empty id parameter the filter's name stays as it was, so LIST is not
            // narrowed to one name.
            if (StringUtils.isNotEmpty(cmd.getIdparam())) {
                f.setName(cmd.getIdparam());
            }
            break;
        case RESET:
            // This writes to the shared cmd object, so the change to forceObject is visible to the
            // caller after this method returns.
            cmd.forceObject = "server";
            break;
        default:
            break;
        }
        return postObject;
    }

    @Override
    public String exportSqlStatement() {
        // The {#name} placeholder selects the single users row whose name matches.
        return "select * from users where name = {#name}";
    }

    @Override
    protected List<CliOutputColumn> getOutputFields() {
        // The order of the additions is the column order; setMappedByNames gives a second,
        // snake_case field name, for example account_expired for accountExpired.
        final List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
        // The password column goes through its own converter rather than being printed as raw
        // text.
        outputFields.add(CliOutputColumn.builder().setFieldName("password").setConverter(new CliOutputPasswordConverter()).setDefaultHeader("Password").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("accountExpired").setMappedByNames("account_expired").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Account Expired").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("locked").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Locked").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("passwordExpired").setMappedByNames("password_expired").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Password Expired").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("enabled").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Enabled").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("origin").setDefaultHeader("Origin").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("fromJavaPolicy").setMappedByNames("from_java_policy").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("From Java Policy").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("allowHostAuth").setMappedByNames("allow_host_auth").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Allow Host Authentication").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("User Comment").build());
        return outputFields;
    }

    @Override
    public String postProcessId(CliParams cmd, String idparam) {
        // The RESET case and every other command both return idparam unchanged.
        if (cmd.getCommand() == CliCommandType.RESET) {
            return idparam;
        }
        return idparam;
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[]{ "user" };
    }
}
