/*
 * Handles acl commands: get by key, list, remove by key, and check. Check posts an AclDto to the
 * "check" path and returns the reply as a string. postProcessObject validates the id parameter for
 * remove and check. Remove turns the id "all" into the body "-1", and check fills the DTO with the
 * id as the object and the -u value as the user. getOutputFields defines five columns and prints
 * an object value of -1 as empty.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.restapi.core.acls.dto.AclDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AclParams extends GenericParams<Acls> {

	/**
	 * User that the check command asks about; listed as a parsed param of the check rule and
	 * copied into the AclDto.
	 */
	@Parameter(description = "Cli.AclParams.Description.User", names = "-u")
	public String user;

	public AclParams() {
		super(Acls.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("list")
						.setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove")
						.setParamType(CliParamType.PK_POST)
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.CHECK).setPath("check")
						.setObjectClass(AclDto.class)
						.setParsedParams("user")
						.setResponseType(CliCommandResponse.TOSTRING)
						.setResponseClass(String.class)
						.build());
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>(6);
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("object")
				.setConverter((value, owner) -> {
					String str = (value != null) ? value.toString() : null;
					return "-1".equals(str) ? null : str;
				})
				.setDefaultHeader("Object").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("label").setDefaultHeader("Label").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("origin").setDefaultHeader("Origin").build());
		// Prints the valueLabel field under the mapped name value.
		outputFields.add(CliOutputColumn.builder().setFieldName("valueLabel").setMappedByNames("value")
				.setDefaultHeader("Value").build());
		return outputFields;
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
		assert cmd != null;
		String idParam = cmd.getIdparam();
		// GET and LIST, along with ADD and MODIFY, pass the body through unchanged.
		switch (cmd.getCommand()) {
		case ADD:
		case MODIFY:
		case GET:
		case LIST:
			break;
		case REMOVE:
			// A blank or null id fails here, before any request is sent.
			if (StringUtils.isBlank(idParam)) {
				throw new CliInvalidParameterException("ID", idParam, "ID is invalid.");
			}
			assert StringUtils.isNotBlank(idParam);
			// The comparison ignores case, so "ALL" or "all" replaces the body with "-1". Any
			// other id leaves the body as built.
			if (idParam.equalsIgnoreCase("all")) {
				postObject = "-1";
			}
			break;
		case CHECK:
			AclDto dto = (AclDto) postObject;
			if (StringUtils.isBlank(idParam)) {
				throw new CliInvalidParameterException("ID", idParam, "ID is invalid.");
			}
			// The id names the object being checked. The user stays null when -u was not given.
			dto.setObject(idParam);
			dto.setUser(user);
			break;
		default:
			// Any command type not handled above is rejected with a RuntimeException naming it.
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}
		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		// No export query is defined for acls.
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "acl" };
	}

	@Override
	public String getObject() {
		return "acl";
	}
}
