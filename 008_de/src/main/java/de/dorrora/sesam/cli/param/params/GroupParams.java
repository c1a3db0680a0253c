/*
 * Maps the "group" CLI object onto REST rules and turns the -R and -U lists into a GroupsDto for
 * add and modify. For MODIFY and REMOVE, postProcessObject finds the target id in one of two ways:
 * by decoding the positional argument with Long.decode, or by looking the group name up over REST
 * in resolveGroup. Ids 1, 2 and 3 are refused either way. ADD and MODIFY return a new GroupsDto in
 * place of the parsed Groups. REMOVE returns the Groups unchanged but may rewrite the id argument
 * in CliParams, so that the PK rule sends a numeric id.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.restapi.dao.filter.GroupsFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GroupParams extends GenericParams<Groups> {

	public GroupParams() {
		// GroupsFilter is registered as the filter class. ADD and MODIFY list "roles" and "users"
		// as parsed params, and these are filled from the two option fields below.
		super(Groups.class, GroupsFilter.class, CommandRule.builder() //
				.setCommandType(CliCommandType.GET) //
				.setParamType(CliParamType.PK) //
				.setResponseType(CliCommandResponse.MODEL) //
				.build(), //
				CommandRule.builder() //
						.setCommandType(CliCommandType.LIST) //
						.setParamType(CliParamType.NONE) //
						.setResponseType(CliCommandResponse.MODELS) //
						.build(), //
				CommandRule.builder() //
						.setCommandType(CliCommandType.ADD) //
						.setPath("persistGroup") //
						.setParamType(CliParamType.POST_OBJECT) //
						.setParsedParams("roles", "users") //
						.setResponseType(CliCommandResponse.PK) //
						.build(), //
				CommandRule.builder() //
						.setCommandType(CliCommandType.MODIFY) //
						.setPath("modify") //
						.setParamType(CliParamType.POST_OBJECT) //
						.setParsedParams("roles", "users") //
						.setResponseType(CliCommandResponse.PK) //
						.build(), //
				CommandRule.builder() //
						.setCommandType(CliCommandType.REMOVE) //
						.setPath("remove") //
						.setParamType(CliParamType.PK) //
						.setResponseType(CliCommandResponse.OK) //
						.build());
	}

	/**
	 * This stays null unless -R is given, so a MODIFY without -R leaves the DTO's role list unset.
	 */
	@Parameter(names = { "-R" }, description = "Model.Groups.Description.Roles")
	private List<String> roles;

	@Parameter(names = { "-U" }, description = "Model.Groups.Description.Users")
	private List<String> users;

	@Override
	public String getObject() {
		return "group";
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
		outputColumns.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputColumns.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputColumns.add(CliOutputColumn.builder().setFieldName("enabled").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Enabled").build());
		outputColumns.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("Note").build());
		return outputColumns;
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
		Groups groups = (Groups) postObject;

		if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
			GroupsDto groupsDto = new GroupsDto();
			// Copies the parsed Groups fields into the DTO, which ADD and MODIFY post in place of
			// the Groups.
			ModelUtils.copyProperties(groupsDto, groups);
			
			if (cmd.getCommand() == CliCommandType.MODIFY) {
				if (StringUtils.isNotBlank(cmd.getIdparam())) {
					// Id parameter set
					Long id = null;
					try {
						// Long.decode also accepts hex and octal forms, so "0x1F" becomes 31 and
						// "010" becomes 8. Text such as "admins" ends in
						// CliInvalidParameterException.
						id = Long.decode(cmd.getIdparam());
					} catch (NumberFormatException e) {
						throw new CliInvalidParameterException("id", cmd.getIdparam(), null);
					}

					if (id == null) {
						throw new CliParameterMissingException("Id must be set for update command");
					}

					// Ids 1, 2 and 3 cannot be modified. The check runs on the decoded value, so
					// "0x2" is refused as well.
					if (Long.valueOf(1L).equals(id) || Long.valueOf(2L).equals(id) || Long.valueOf(3L).equals(id)) {
						throw new UnsupportedOperationException("Can not modify default group");
					}
					groupsDto.setId(id);
				} else {
					// With no id argument the group is found by its name. If the name is also
					// blank, the DTO keeps whatever id was copied from the Groups.
					if (StringUtils.isNotBlank(groups.getName())) {
						// Resolve name
						Long id = resolveGroup(cmd, groups.getName(), request);
						if (id == null) {
							throw new CliParameterMissingException("Id must be set for update command");
						}

						if (Long.valueOf(1L).equals(id) || Long.valueOf(2L).equals(id) || Long.valueOf(3L).equals(id)) {
							throw new UnsupportedOperationException("Can not modify default group");
						}

						groupsDto.setId(id);
					}
				}
			}

			// Null means -U was not given. When the option is given, its list replaces the DTO's
			// user list.
			if (users != null) {
				groupsDto.setUsersList(users);
			}

			if (roles != null) {
				groupsDto.setRolesList(roles);
			}

			return groupsDto;
		}

		if (cmd.getCommand() == CliCommandType.REMOVE) {
			// Removing by id or name
			if (cmd.getIdparam() != null) {
				// Id was passed as command line argument
				Long id = null;
				try {
					id = Long.decode(cmd.getIdparam());
				} catch (NumberFormatException e) {
					throw new CliInvalidParameterException("id", cmd.getIdparam(), null);
				}

				if (id == null) {
					throw new CliParameterMissingException("Id must be set for delete command");
				}

				if (Long.valueOf(1L).equals(id) || Long.valueOf(2L).equals(id)
						|| Long.valueOf(3L).equals(id)) {
					throw new UnsupportedOperationException("Can not delete default group");
				}
			} else {
				// With no id argument the name is resolved and written back as the id argument.
				// For example, a name that resolves to 7 makes the PK rule send 7.
				if (StringUtils.isNotBlank(groups.getName())) {
					Long id = resolveGroup(cmd, groups.getName(), request);
					if (id == null) {
						throw new CliParameterMissingException("Id must be set for delete command");
					}

					if (Long.valueOf(1L).equals(id) || Long.valueOf(2L).equals(id) || Long.valueOf(3L).equals(id)) {
						throw new UnsupportedOperationException("Can not delete default group");
					}

					// Replace name with id
					cmd.setIdparam(id.toString());
				}
			}
		}

		// REMOVE, GET and LIST return the parsed Groups object itself.
		return postObject;
	}

	/**
	 * Looks a group up by name through the "groups" resource's getByName call, using the server
	 * and port from the base parameters. It returns the group's id, or null when no group is read
	 * or the call throws IOException. Both callers turn a null result into
	 * CliParameterMissingException.
	 */
	private Long resolveGroup(CliParams cmd, String groupName, JsonHttpRequest request) {
		// These checks run only when assertions are enabled.
		assert cmd != null;
		assert StringUtils.isNotBlank(groupName);
		assert request != null;

		Long groupId = null;
		String server = cmd.getBaseParams().getServer();
		int port = cmd.getBaseParams().getPort();
		
		try {
			JsonResult jres = request.call(server, port, "groups", "getByName", groupName, null);
			assert jres != null;
			
			Groups group = jres.read(Groups.class);
			
			// If no group is read from the result, the id stays null instead of an exception being
			// thrown.
			groupId = (group != null) ? group.getId() : null;
		} catch (IOException e) {
		}

		return groupId;
	}

}
