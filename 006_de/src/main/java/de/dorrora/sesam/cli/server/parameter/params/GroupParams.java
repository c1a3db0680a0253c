package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.GroupsFilter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Generated;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class GroupParams extends GenericParams<GroupsDto> {

    @SesamParameter(shortFields = "R", description = "Model.Groups.Description.Roles", cliCommandType = { "add" })
    private String[] roles;
    @SesamParameter(shortFields = "U", description = "Model.Groups.Description.Users", cliCommandType = { "add", "modify" })
    private String[] users;
    @SesamParameter(shortFields = "a", description = "Cli.GroupParams.Description.usersToAdd", cliCommandType = { "modify" })
    private String[] usersToAdd;
    @SesamParameter(shortFields = "r", description = "Cli.GroupParams.Description.usersToRemove", cliCommandType = { "modify" })
    private String[] usersToRemove;
    @NotNull
    @Length(max = 255)
    @SesamParameter(shortFields = "n", description = "Model.Groups.Description.Name")
    private String name;
    @NotNull
    @SesamParameter(shortFields = "e", description = "Model.Groups.Description.Enabled")
    private Boolean enabled;
    @Length(max = 1024)
    @SesamParameter(shortFields = "c", description = "Model.Groups.Description.Usercomment")
    private String usercomment;

    public GroupParams() {
        super(GroupsDto.class, GroupsFilter.class,
                CommandRule.builder()
                    .setCommandType(CliCommandType.GET)
                    .setParamType(CliParamType.PK)
                    .setResponseType(CliCommandResponse.MODEL)
                    .build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.LIST)
                    .setPath("find")
                    .setParamType(CliParamType.POST_FILTER)
                    .setResponseType(CliCommandResponse.MODELS)
                    .build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.ADD)
                    .setPath("create")
                    .setParamType(CliParamType.POST_OBJECT)
                    .setResponseType(CliCommandResponse.PK)
                    .build(),
                CommandRule.builder()
                    .setCommandType(CliCommandType.MODIFY)
                    .setParamType(CliParamType.GET_POST_OBJECT)
                    .setResponseType(CliCommandResponse.PK)
                    .build(),
                CommandRule.builder()
                    .setExecDelete(true)
                    .setResponseType(CliCommandResponse.OK)
                    .build());
    }

    @Override
    public String getObjectName() {
        return "group";
    }

    @Override
    public String getRestName(final CliCommandType cmdType, final String path) {
        return "v2/groups";
    }

    @Override
    public String exportSqlStatement() {
        return "select * from groups where name = {#name}";
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] { "group" };
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputColumns = new ArrayList<>();
        outputColumns.add(CliOutputColumn.builder()
                .setFieldName("id")
                .setDefaultHeader("ID")
                .build());
        outputColumns.add(CliOutputColumn.builder()
                .setFieldName("name")
                .setDefaultHeader("Name")
                .build());
        outputColumns.add(CliOutputColumn.builder()
                .setFieldName("enabled").setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Enabled")
                .build());
        outputColumns.add(CliOutputColumn.builder()
                .setFieldName("usercomment")
                .setMappedByNames("user_comment")
                .setDefaultHeader("Note")
                .build());
        return outputColumns;
    }

    @Override
    public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
        if (!(CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand()))) {
            return postObject;
        }
        var groups = (GroupsDto) postObject;
        if (CliCommandType.MODIFY.equals(cmd.getCommand())) {
            Long id = null;
            if (StringUtils.isNotBlank(cmd.getIdparam())) {
                try {
                    id = Long.parseLong(cmd.getIdparam());
                } catch (NumberFormatException e) {
                    id = requestUtils.resolveGroup(cmd, cmd.getIdparam(), request);
                    if (id == null) {
                        throw new CliInvalidParameterException("group", cmd.getIdparam(), "not found in DB");
                    }
                }
                if((Long.valueOf(1L).equals(id) || Long.valueOf(2L).equals(id) || Long.valueOf(3L).equals(id))
                        && StringUtils.isNotBlank(name)) {
                    throw new UnsupportedOperationException("Can not modify the name of default groups");
                }
                groups.setId(id);
            } else if (StringUtils.isNotBlank(groups.getName())) {
                id = requestUtils.resolveGroup(cmd, groups.getName(), request);
                if (id != null) {
                    if((Long.valueOf(1L).equals(id) || Long.valueOf(2L).equals(id) || Long.valueOf(3L).equals(id))
                            && StringUtils.isNotBlank(name)) {
                        throw new UnsupportedOperationException("Can not modify the name of default groups");
                    }
                    groups.setId(id);
                } else {
                    throw new CliParameterMissingException("Id must be set for update command");
                }
            }
            List<String> addedUsers = null;
            if(ArrayUtils.isNotEmpty(usersToAdd)) {
                addedUsers = addUsers(usersToAdd, cmd, id, request);
                groups.setUsersList(addedUsers);
            }
            if(ArrayUtils.isNotEmpty(usersToRemove)) {
                if (addedUsers != null) {
                    List<String> keptUsers = new ArrayList<>(addedUsers);
                    for (String user : usersToRemove) {
                        keptUsers.remove(String.valueOf(requestUtils.resolveUser(cmd, user, request)));
                    }
                    groups.setUsersList(keptUsers.isEmpty() ? Collections.singletonList("_noUserExisting!_") : keptUsers);
                } else {
                    groups.setUsersList(removeUsers(usersToRemove, cmd, id, request));
                }
            }
        }
        if(ArrayUtils.isNotEmpty(users) && usersToAdd == null) {
            groups.setUsersList(Arrays.asList(users));
        }
        if(ArrayUtils.isNotEmpty(roles)) {
            groups.setRolesList(Arrays.asList(roles));
        }
        return groups;
    }

    @Override
    public String postProcessId(CliParamsDto cmd,
            String idparam,
            JsonHttpRequest request,
            CliParamType paramType) throws Exception {
        if (CliCommandType.RESET.equals(cmd.getCommand())) {
            return idparam;
        }
        if (CliCommandType.MODIFY.equals(cmd.getCommand()) || CliCommandType.GET.equals(cmd.getCommand())) {
            Long groupId;
            try {
                groupId = Long.parseLong(cmd.getIdparam());
            } catch (NumberFormatException e) {
                groupId = requestUtils.resolveGroup(cmd, cmd.getIdparam(), request);
            }
            if (groupId != null) {
                idparam = String.valueOf(groupId);
            } else {
                throw new CliInvalidParameterException("Group", cmd.getIdparam(), "not found in DB");
            }
        }
        return super.postProcessId(cmd, idparam, request, paramType);
    }

    private List<String> addUsers(final String[] users,
            final CliParamsDto cmd,
            final Long groupId,
            final JsonHttpRequest request) throws Exception {
        assert cmd != null;
        assert groupId != null;
        assert request != null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        JsonResult jres;
        List<String> usersList = null;
        List<String> notExistingUsers = new ArrayList<>();
        try {
            jres = request.call(server, port, "v2/groups/" + groupId, "users", null, null);
            assert jres != null;
            usersList = jres.readList(Users.class).stream()
                    .map(user -> String.valueOf(requestUtils.resolveUser(cmd, user.getName(), request)))
                    .collect(Collectors.toList());
            for (String user : users) {
                var userId = requestUtils.resolveUser(cmd, user, request);
                if (userId != null && !usersList.contains(String.valueOf(userId))) {
                    usersList.add(String.valueOf(userId));
                } else if (userId == null) {
                    notExistingUsers.add(user);
                }
            }
            if (notExistingUsers.size() > 1) {
                throw new CliInvalidParameterException("Users ", String.join(", ", notExistingUsers), "do not exist in db");
            } else if(notExistingUsers.size() == 1) {
                throw new CliInvalidParameterException("User ", String.join(", ", notExistingUsers), "does not exist in db");
            }
        } catch (IOException e) {
            // ignore
        }
        return usersList;
    }

    private List<String> removeUsers(final String[] users,
            final CliParamsDto cmd,
            final Long groupId,
            final JsonHttpRequest request) {
        assert cmd != null;
        assert groupId != null;
        assert request != null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        JsonResult jres;
        List<Long> usersList = null;
        try {
            jres = request.call(server, port, "v2/groups/" + groupId, "users", null, null);
            assert jres != null;
            usersList = jres.readList(Users.class).stream()
                    .map(Users::getId)
                    .collect(Collectors.toList());
            List<Long> remove = Arrays.stream(users).map(user -> requestUtils.resolveUser(cmd, user, request))
                    .collect(Collectors.toList());
            usersList.removeAll(remove);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<String> sUsersList = null;
        if (CollectionUtils.isNotEmpty(usersList)) {
            sUsersList = usersList.stream()
                    .map(String::valueOf)
                    .collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(sUsersList)) {
            sUsersList = Collections.singletonList("_noUserExisting!_");
        }
        return sUsersList;
    }

    @Generated
    public String[] getRoles() { return this.roles; }
    @Generated
    public String[] getUsers() { return this.users; }
    @Generated
    public String[] getUsersToAdd() { return this.usersToAdd; }
    @Generated
    public String[] getUsersToRemove() { return this.usersToRemove; }
    @Generated
    public String getName() { return this.name; }
    @Generated
    public Boolean getEnabled() { return this.enabled; }
    @Generated
    public String getUsercomment() { return this.usercomment; }
    @Generated
    public void setRoles(final String[] roles) { this.roles = roles; }
    @Generated
    public void setUsers(final String[] users) { this.users = users; }
    @Generated
    public void setUsersToAdd(final String[] usersToAdd) { this.usersToAdd = usersToAdd; }
    @Generated
    public void setUsersToRemove(final String[] usersToRemove) { this.usersToRemove = usersToRemove; }
    @Generated
    public void setName(final String name) { this.name = name; }
    @Generated
    public void setEnabled(final Boolean enabled) { this.enabled = enabled; }
    @Generated
    public void setUsercomment(final String usercomment) { this.usercomment = usercomment; }
}
