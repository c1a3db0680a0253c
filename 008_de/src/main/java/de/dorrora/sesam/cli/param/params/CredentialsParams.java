/*
 * Connects the CLI's "credential" object to the credentials REST API. getRestName returns
 * "v2/credentials" for every command type. ENABLE and DISABLE post to "update" just as MODIFY
 * does, and LINK and UNLINK post a CredentialsDto. postProcessObject hands the body changes to a
 * CredentialsPostProccessor created on each call; for LINK and UNLINK the processor's return value
 * replaces the body. The print hooks show the primary key label for MODIFY, ENABLE and DISABLE,
 * and hide object options for ENABLE and DISABLE.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CredentialsPostProccessor;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.restapi.dao.filter.CredentialsFilter;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsDto;

import java.util.ArrayList;
import java.util.List;

public class CredentialsParams extends GenericParams<Credentials> {

	public CredentialsParams() {
		// LIST posts a CredentialsFilter to "find", and REMOVE sends the key with PK_POST to
		// "delete". LINK and UNLINK set an object class and response type but no param type.
		super(Credentials.class, CredentialsFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find")
						.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("update")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.ENABLE).setPath("update")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.DISABLE).setPath("update")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.LINK).setPath("link")
						.setObjectClass(CredentialsDto.class).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.UNLINK).setPath("unlink")
						.setObjectClass(CredentialsDto.class).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("delete")
						.setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObject() {
		return "credential";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		// cmdType is ignored, so all rules share the same base name.
		return "v2/credentials";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
		// A new processor wraps this body and command on each call, so nothing carries over
		// between calls.
		CredentialsPostProccessor postProccessor = new CredentialsPostProccessor(postObject, cmd);
		// Types without a case, such as GET, LIST and REMOVE, skip the switch and return the body
		// unchanged.
		switch (cmd.getCommand()) {
		case ADD:
			postProccessor.proccessAdd();
			break;
		case MODIFY:
			postProccessor.proccessModify();
			break;
		case ENABLE:
		case DISABLE:
			postProccessor.proccesEnableDisable();
			break;
		case LINK:
		case UNLINK:
			// LINK and UNLINK return the processor's result directly instead of postObject, so the
			// posted body is whatever proccessLinkUnlink returns.
			return postProccessor.proccessLinkUnlink();
		}
		return postObject;
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// Fifteen columns in print order; several are also matched by a snake_case name, e.g.
		// accessName by access_name.
		List<CliOutputColumn> outputFields = new ArrayList<>(15);

		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("Id").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("type").setDefaultHeader("Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("enabled").setDefaultHeader("Enabled").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessName").setMappedByNames("access_name")
				.setDefaultHeader("Access Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("osAccessName").setMappedByNames("os_access_name")
				.setDefaultHeader("Os Access Name").build());
		// Unlike every other column, secret goes through CliOutputPasswordConverter before it is
		// printed.
		outputFields.add(CliOutputColumn.builder().setFieldName("secret")
				.setConverter(new CliOutputPasswordConverter()).setDefaultHeader("Secret").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("privateKey").setMappedByNames("private_key")
				.setDefaultHeader("Private Key").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("publicKey").setMappedByNames("public_key")
				.setDefaultHeader("Public Key").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("hostname").setDefaultHeader("Hostname").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("port").setDefaultHeader("Port").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("storeName").setMappedByNames("store_name")
				.setDefaultHeader("Store Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("path").setDefaultHeader("Path").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment")
				.setDefaultHeader("User Comment").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("rank").setDefaultHeader("Rank").build());

		return outputFields;
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(CliCommandType cmdType, CliParamType paramType) {
		// MODIFY, ENABLE and DISABLE always print the primary key label; any other type defers to
		// the inherited decision.
		if (CliCommandType.MODIFY.equals(cmdType) || CliCommandType.ENABLE.equals(cmdType)
				|| CliCommandType.DISABLE.equals(cmdType)) {
			return true;
		} else {
			return super.isPrintPrimaryKeyLabel(cmdType, paramType);
		}
	}

	@Override
	public boolean isPrintObjectOptions(CliCommandType cmdType, CliParamType paramType) {
		// ENABLE and DISABLE hide object options even though they share the "update" path and
		// POST_OBJECT type with MODIFY.
		if (CliCommandType.ENABLE.equals(cmdType) || CliCommandType.DISABLE.equals(cmdType)) {
			return false;
		} else {
			return super.isPrintObjectOptions(cmdType, paramType);
		}
	}

	@Override
	public String exportSqlStatement() {
		// No export query is defined for credentials, so null is returned in place of a statement.
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "credential" };
	}
}
