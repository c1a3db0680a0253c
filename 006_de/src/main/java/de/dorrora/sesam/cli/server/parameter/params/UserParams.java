/*
 * Adapts the generic command-line object handling to user accounts: the constructor registers one
 * rule per command, and the overridden hooks pick the REST resource, turn user and group names
 * into ids, shape the request body, and format the reply. The annotated fields hold the parsed
 * option values and are shared state between hooks. For example, `group` is checked in
 * postProcessObject before an add and is used again in postProcessResults to put the new user into
 * that group. `generateApiKey` and `removeApiKey` decide in printOutput which message is printed
 * after a modify.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;
import de.dorrora.sesam.restapi.v2.auth.dto.CheckPasswordDto;
import de.dorrora.sesam.restapi.v2.auth.dto.ResetPasswordDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class UserParams extends GenericParams<Users> {

	/**
	 * Needed by add, where postProcessObject rejects a blank value, and by check, where it is sent
	 * in the password-check body; at most 512 characters.
	 */
	@NotNull
	@Length(max = 512)
    @SesamParameter(shortFields = {"p"}, description = "Model.Users.Description.Password", cliCommandType = {"add","modify","check"})
    @Getter @Setter
    private String password;
    
    @SesamParameter(shortFields = {"l"}, description = "Model.Users.Description.Locked", cliCommandType = {"add","modify"})
    @Getter @Setter
    private Boolean locked;

    @SesamParameter(shortFields = {"e"}, description = "Model.Users.Description.Enabled", cliCommandType = {"add","modify"})
    @Getter @Setter
    private Boolean enabled;
    
    @Length(max = 1024)
    @SesamParameter(shortFields = {"c"}, description = "Model.Users.Description.Usercomment", cliCommandType = {"add","modify"})
    @Getter @Setter
    private String usercomment;
    
    @SesamParameter(shortFields = {"m"}, description = "Model.Users.Description.Mail", cliCommandType = {"add","modify"})
    @Getter @Setter
    private String email;

    /**
     * On add, the value is resolved as a group name and membership is created after the user
     * exists; on list, it filters by group and may be a numeric id or a name.
     */
    @SesamParameter(shortFields = {"G"}, description = "Model.Users.Description.UserGroup", cliCommandType = {"add", "list"})
    @Getter @Setter
    private String group;

    /**
     * Hidden option; when given on add, it is encrypted through EncryptUtils before being stored
     * as the user salt.
     */
    @SesamParameter(shortFields = {"s"}, description = "Model.Users.Description.Salt", cliCommandType = "add", hidden = true)
    @Getter @Setter
    private String salt;

    /**
     * Together with removeApiKey, this is listed as disallowed in the first MODIFY rule;
     * printOutput prints the generated key when this flag is true.
     */
    @SesamParameter(shortFields = {"g"}, description = "Model.Users.Description.GenerateApiKey", cliCommandType = "modify")
    @Getter @Setter
    private Boolean generateApiKey;

    @SesamParameter(shortFields = {"r"}, description = "Model.Users.Description.RemoveApiKey", cliCommandType = "modify")
    @Getter @Setter
    private Boolean removeApiKey;

    /**
     * When true on modify, postProcessObject clears the MFA secret and marks MFA registration as
     * not done.
     */
    @SesamParameter(shortFields = {"R"}, description = "Model.Users.Description.ResetOtp", cliCommandType = "modify")
    @Getter @Setter
    private Boolean resetOtp;

    public UserParams() {
        // Two MODIFY rules are registered: the first excludes options g and r, and the second has
        // a CUSTOM response, whose output printOutput builds. The DELETE rule sets no command type
        // or path, only the delete flag. RESET and CHECK post to named paths under the auth
        // resource chosen in getRestName.
        super(Users.class, UsersFilter.class,
        /* GET   */ CommandRule.builder()
                .setCommandType(CliCommandType.GET)
                .setParamType(CliParamType.PK)
                .setResponseType(CliCommandResponse.MODEL)
                .build(),
        /* LIST  */ CommandRule.builder()
                .setCommandType(CliCommandType.LIST)
                .setPath("find")
                .setParamType(CliParamType.POST_FILTER)
                .setResponseType(CliCommandResponse.MODELS)
                .build(),
        /* ADD   */ CommandRule.builder()
                .setCommandType(CliCommandType.ADD)
                .setPath("create")
                .setParamType(CliParamType.POST_OBJECT)
                .setResponseType(CliCommandResponse.PK)
                .build(),
        /* MODIFY   */ CommandRule.builder()
                .setCommandType(CliCommandType.MODIFY)
                .setDisallowOptions(Arrays.asList(new String[] {"g", "r"}))
                .setParamType(CliParamType.GET_POST_OBJECT)
                .setResponseType(CliCommandResponse.PK)
                .build(),
        /* MODIFY generate api token */ CommandRule.builder()
                .setCommandType(CliCommandType.MODIFY)
                .setParamType(CliParamType.GET_POST_OBJECT)
                .setResponseType(CliCommandResponse.CUSTOM)
                .build(),
        /* DELETE */ CommandRule.builder()
                .setExecDelete(true)
                .setResponseType(CliCommandResponse.OK)
                .build(),
        /* RESET */ CommandRule.builder()
                .setCommandType(CliCommandType.RESET)
                .setPath("resetPassword")
                .setParamType(CliParamType.POST_OBJECT)
                .setResponseClass(String.class)
                .setResponseType(CliCommandResponse.TOSTRING)
                .build(),
        /* CHECK */ CommandRule.builder()
                .setCommandType(CliCommandType.CHECK)
                .setPath("checkPassword")
                .setParamType(CliParamType.POST_OBJECT)
                .setResponseType(CliCommandResponse.OK)
                .build()
        );
    }

    @Override
    public String getObjectName() {
        return "user";
    }

    @Override
    public String getRestName(final CliCommandType cmdType, final String path) {
        assert cmdType != null;

        // Password reset and check are served by the auth resource, and every other command goes
        // to the users resource; for example, CHECK goes to "v2/auth" with path "checkPassword".
        return CliCommandType.RESET.equals(cmdType) || CliCommandType.CHECK.equals(cmdType) ? "v2/auth" : "v2/users";
    }

    @Override
    public String postProcessId(CliParamsDto cmd, String idparam, JsonHttpRequest request, CliParamType paramType) throws Exception {

        // Reset and check send the user name or id inside the request body, so the id is returned
        // untouched and the superclass step is skipped.
        if (CliCommandType.RESET.equals(cmd.getCommand()) || CliCommandType.CHECK.equals(cmd.getCommand()))
            return idparam;

        if (CliCommandType.GET.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
            Long userId;
            // A purely numeric argument is taken as the id ("42" becomes 42). Any other value,
            // such as "admin", is looked up by name, so a user whose name is all digits is treated
            // as an id.
            try {
                userId = Long.parseLong(cmd.getIdparam());
            } catch (NumberFormatException e) {
                userId = requestUtils.resolveUser(cmd, cmd.getIdparam(), request);
            }
            // A name that resolves to nothing stops the command before any request is sent.
            if (userId == null) {
                throw new CliInvalidParameterException("user", cmd.getIdparam(), "not found in DB");
            }
            idparam = String.valueOf(userId);
        }

        return super.postProcessId(cmd, idparam, request, paramType);
    }

    /**
     * modify user : special case : after api key generation or removal a custom message is printed,
     * the generated "apiAccessKey" is read from the response
     */
    @Override
    public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out) throws Exception {

        // If both API key flags are true, only the generation message is printed, because
        // generateApiKey is tested first. Returning 0 skips the superclass output.
        if (CliCommandType.MODIFY.equals(cmd.getCommand())) {

            if (Boolean.TRUE.equals(generateApiKey)) {

                // The modify response carries the updated user, and the newly generated key is
                // read from its apiAccessKey.
                Users user = response.read(Users.class);
                CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
                out.append(executorClient.printSuccess("SESAM access API successfully generated for user '" + cmd.getIdparam() + "'. Key: " + user.getApiAccessKey()).getResults());
                return 0;

            } else if (Boolean.TRUE.equals(removeApiKey)) {
                CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
                out.append(executorClient.printSuccess("SESAM access API successfully removed for user '" + cmd.getIdparam() + "'").getResults());
                return 0;
            }
        }
        return super.printOutput(cmd, listParams, response, out);
    }

    @Override
    public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {

        // The switch variable u is declared in the ADD branch but is scoped to the whole switch,
        // so the MODIFY branch assigns it again rather than declaring it.
        switch (cmd.getCommand()) {
            case ADD:
                Users u = (Users) postObject;

                // add username to field
                u.setName(cmd.getIdparam());

                // The NotNull constraint lets an empty or whitespace-only password through, so
                // blank values are rejected here with option "p".
                if (StringUtils.isBlank(u.getPassword()))
                    throw new CliParameterMissingException("p", "password");

                if (StringUtils.isNotBlank(group)) {
                    // Unlike list, add does not parse a numeric group; the value always goes
                    // through the name lookup.
                    Long groupId = requestUtils.resolveGroup(cmd, group, request);
                    if (groupId == null) {
                        throw new CliInvalidParameterException("group", group, "not found in DB");
                    }
                    // The not-found check above runs first, so "SuperUser" is rejected as the
                    // superuser group only when it resolves. Group id 0 is refused whatever name
                    // it was given by.
                    if (groupId == 0 || Strings.CI.equals("superuser",group))
                        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INSUFFICIENT_PERMISSIONS, "assign the user '" + u.getName() + "'to the 'SUPERUSER' group.");
                }

                if (StringUtils.isNotBlank(salt)) {
                    // Only a non-blank salt replaces the user salt; otherwise the object keeps
                    // whatever value it already had.
                    u.setUserSalt(EncryptUtils.getInstance().encrypt(salt));
                }

                break;
            case MODIFY:
                // A modify without resetOtp leaves the posted object unchanged.
                if (Boolean.TRUE.equals(resetOtp)) {
                    u = (Users) postObject;

                    // add username to field
                    u.setName(cmd.getIdparam());
                    u.setMfaSecret(null);
                    u.setMfaRegistrationDone(false);
                }
                break;
            case LIST:
                UsersFilter filter = (UsersFilter) postObject;

                // The name filter is set for any non-empty argument, including one made only of
                // whitespace.
                if (StringUtils.isNotEmpty(cmd.getIdparam()))
                    filter.setName(cmd.getIdparam());

                if (StringUtils.isNotBlank(group)) {
                    Long groupId;
                    try {
                        // Here a numeric value is used directly as the group id ("5" filters group
                        // 5), and only non-numeric values are resolved by name.
                        groupId = Long.parseLong(group);
                    } catch (NumberFormatException e) {
                        groupId = requestUtils.resolveGroup(cmd, group, request);
                    }
                    if (groupId == null) {
                        throw new CliInvalidParameterException("group", group, "not found in DB");
                    }
                    filter.setGroup(groupId);
                }
                break;
            // The user object is replaced by a reset request naming the user. Its language comes
            // from the JVM default locale, such as "de" for a German locale.
            case RESET:
                return ResetPasswordDto.builder()
                        .withUserNameOrId(cmd.getIdparam())
                        .withLanguage(Locale.getDefault().getLanguage())
                        .build();
            case CHECK:
                // The check body pairs the user name with the value of the password option.
                return CheckPasswordDto.builder()
                        .withUsername(cmd.getIdparam())
                        .withPassword(password)
                        .withLanguage(Locale.getDefault().getLanguage())
                        .build();
            default:
                break;
        }
        // ADD, MODIFY and LIST return the same object they received, possibly modified in place.
        return postObject;
    }

    @Override
    public Object[] postProcessResults(Object[] result, CliParamsDto cmd, CommandRule cmdRule, JsonHttpRequest request) throws Exception {

        // The outer test uses isNotEmpty but the inner one uses isNotBlank, so a whitespace-only
        // group enters this block yet adds no membership.
        if (CliCommandType.ADD.equals(cmd.getCommand()) && StringUtils.isNotEmpty(group)) {
            Users createdUser = null;

            if (ArrayUtils.isNotEmpty(result))
                createdUser = (Users) result[0];

            if (StringUtils.isNotBlank(group)) {
                // The group is resolved again here because no id is kept from the check done
                // before the add.
                Long groupId = requestUtils.resolveGroup(cmd, group, request);
                if (groupId == null) {
                    throw new CliInvalidParameterException("group", group, "not found in DB");
                }
                // Membership is created using the new user's id, and the user returned by
                // addUserToGroup is not used.
                addUserToGroup(createdUser.getId().toString(), cmd, groupId, request);
            }
        }

        return result;
    }


    @Override
    public boolean isPostProcessResults(CliCommandType cmdType, CliParamType paramType) {
        assert cmdType != null;
        assert paramType != null;

        // Group assignment after creation is the only result post-processing, so only add asks for
        // it.
        return CliCommandType.ADD.equals(cmdType);
    }

    /**
     * always print the primary key label for add, reset and check
     */
    @Override
    public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
        // All other commands defer to the superclass.
        if (CliCommandType.ADD.equals(cmdType) ||
                CliCommandType.RESET.equals(cmdType) ||
                CliCommandType.CHECK.equals(cmdType)) {
            return true;
        }
        return super.isPrintPrimaryKeyLabel(cmdType, paramType);
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        // Columns appear in the order they are added. Mapped names are the snake_case alternatives
        // matched for the same field, such as "account_expired" for accountExpired. Flag columns
        // go through the boolean converter, and the password column goes through the password
        // converter.
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("id")
            .setDefaultHeader("ID")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("name")
            .setDefaultHeader("Name")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("password")
            .setConverter(new CliOutputPasswordConverter())
            .setDefaultHeader("Password")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("accountExpired")
            .setMappedByNames("account_expired")
            .setConverter(new CliOutputBooleanConverter())
            .setDefaultHeader("Account Expired")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("locked")
            .setConverter(new CliOutputBooleanConverter())
            .setDefaultHeader("Locked")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("passwordExpired")
            .setMappedByNames("password_expired")
            .setConverter(new CliOutputBooleanConverter())
            .setDefaultHeader("Password Expired")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("enabled")
            .setConverter(new CliOutputBooleanConverter())
            .setDefaultHeader("Enabled")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("origin")
            .setDefaultHeader("Origin")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("fromJavaPolicy")
            .setMappedByNames("from_java_policy")
            .setConverter(new CliOutputBooleanConverter())
            .setDefaultHeader("From Java Policy")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("allowHostAuth")
            .setMappedByNames("allow_host_auth")
            .setConverter(new CliOutputBooleanConverter())
            .setDefaultHeader("Allow Host Authentication")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("usercomment")
            .setMappedByNames("user_comment")
            .setDefaultHeader("User Comment")
            .build());
        outputFields.add(CliOutputColumn.builder()
            .setFieldName("email")
            .setMappedByNames("email")
            .setDefaultHeader("Email")
            .build());
        return outputFields;
    }


    @Override
    public String exportSqlStatement() {
        // Selects the user rows whose name matches the {#name} placeholder.
        return "select * from users where name = {#name}";
    }

    @Override
    public String[] getHandledObjectNames() {
        // The same object name is returned by getObjectName.
        return new String[] {"user"};
    }

    /**
     * Calls the group resource with path "add" and the user id as the argument; for group 7, the
     * resource is "v2/groups/7". It returns the user read from the reply.
     */
    private Users addUserToGroup(String user, CliParamsDto cmd, Long groupId, JsonHttpRequest request)
            throws Exception {
        assert cmd != null;
        assert groupId != null;
        assert request != null;

        // The group call goes to the same server and port as the main command, taken from its base
        // parameters.
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();

        Users addedUser = null;

        try {
            // An IOException from the call is swallowed, so the method then returns null instead
            // of failing the add.
            JsonResult jres = request.call(server, port, "v2/groups/" + groupId, "add", user, null);
            assert jres != null;
            addedUser = jres.read(Users.class);
        } catch (IOException e) {
            // ignored
        }
        return addedUser;
    }
}
