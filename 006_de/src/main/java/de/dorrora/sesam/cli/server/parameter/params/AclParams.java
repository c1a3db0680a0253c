package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputOriginConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.AclPermission;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.AclGrantType;
import de.dorrora.sesam.model.type.AclPermissionType;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.acls.dto.AclDto;
import de.dorrora.sesam.restapi.core.acls.dto.AddAclDto;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Generated;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class AclParams extends GenericParams<Acls> {

	@NotNull
	@SesamParameter(shortFields = "u", cliCommandType = "check", description = "Cli.AclParams.Description.User")
	public String user;

	@NotNull
	@Length(max = 255)
	@SesamParameter(shortFields = "r", cliCommandType = { "add", "check", "remove" }, description = "Cli.AclParams.Description.Origin")
	private String origin;

	@NotNull
	@SesamParameter(shortFields = "o", cliCommandType = { "add", "check", "remove" }, description = "Cli.AclParams.Description.Object")
	private String object;

	@NotNull
	@SesamParameter(shortFields = "i", cliCommandType = { "add" }, description = "Cli.AclParams.Description.UserId")
	private String userId;

	@NotNull
	@SesamParameter(shortFields = "t", cliCommandType = { "add" }, description = "Cli.AclParams.Description.UserType")
	private AclUserType userType;

	@SesamParameter(shortFields = "i", cliCommandType = "remove", description = "Cli.AclParams.Description.UserId")
	private String userIdRemove;

	@SesamParameter(shortFields = "t", cliCommandType = "remove", description = "Cli.AclParams.Description.UserType")
	private AclUserType userTypeRemove;

	@NotNull
	@SesamParameter(shortFields = "g", cliCommandType = { "add" }, description = "Cli.AclParams.Description.PermissionGrantType")
	private AclGrantType grantType;

	@SesamParameter(shortFields = "a", cliCommandType = { "add" }, description = "Cli.AclParams.Description.Permissions", showForDefaultsEntry = {
			"disable_gui_acl_full_permission_set", "1" }, defaultValue = "full_control")
	private AclPermissionType[] permissionType;

	@SesamParameter(shortFields = "F", cliCommandType = { "add" }, hidden = true, description = "Cli.AclParams.Description.Force")
	private Boolean force;

	public AclParams() {
		super(Acls.class, AclsFilter.class, CommandRule.builder().setCommandType(CliCommandType.GET)
				.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find")
						.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("addAcl")
						.setObjectClass(AddAclDto.class).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("delete")
						.setDisallowOptions(Arrays.asList(new String[] { "r", "o", "i", "t", "g", "a", "u" }))
						.setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("removeAcl")
						.setObjectClass(AddAclDto.class).setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.CHECK).setPath("check")
						.setObjectClass(AclDto.class).setResponseType(CliCommandResponse.TOSTRING)
						.setResponseClass(String.class).build());
	}

	@Override
	public String getObjectName() {
		return "acl";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		return "v2/acls";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request)
			throws Exception {
		assert cmd != null;
		String idParam = cmd.getIdparam();
		switch (cmd.getCommand()) {
		case CHECK:
			AclDto dto = (AclDto) postObject;
			if (StringUtils.isBlank(object)) {
				throw new CliParameterMissingException("parameter object is missing");
			}
			if (StringUtils.isBlank(user)) {
				throw new CliParameterMissingException("parameter user is missing");
			}
			if (StringUtils.isBlank(origin)) {
				throw new CliParameterMissingException("parameter origin is missing");
			}
			dto.setObject(object);
			dto.setUser(user);
			dto.setOrigin(origin);
			break;
		case GET:
		case LIST:
			break;
		case REMOVE:
			if (cmd.getIdparam() == null
					&& object == null) {
				throw new CliParameterMissingException("parameter object is missing");
			}
			if (cmd.getIdparam() == null
					&& origin == null) {
				throw new CliParameterMissingException("parameter origin is missing");
			}
			if (StringUtils.isBlank(idParam) && (CollectionUtils.isEmpty(cmd.getPostCommand()))) {
				throw new CliInvalidParameterException("ID", idParam, " is invalid.");
			}
			if (userTypeRemove == null && userIdRemove != null
					|| userTypeRemove != null && userIdRemove == null) {
				throw new CliParameterMissingException("either both userType and userID must be null or none of them");
			}
			if (idParam != null
					&& idParam.equalsIgnoreCase("all")) {
				postObject = "-1";
			}
			if (!CollectionUtils.isEmpty(cmd.getPostCommand())) { // remove by object, origin and user data
				AddAclDto addDto = (AddAclDto) postObject;
				addDto.setObject(object);
				addDto.setOrigin(parseOrigin(origin));
				AclUser aclUser = new AclUser();
				aclUser.setType(userTypeRemove);
				Long id = null;
				if (AclUserType.USER.equals(userTypeRemove)) {
					id = requestUtils.resolveUser(cmd, userIdRemove, request);
				} else if (AclUserType.GROUP.equals(userTypeRemove)) {
					id = requestUtils.resolveGroup(cmd, userIdRemove, request);
				}
				aclUser.setId((id != null ? id.toString() : userIdRemove));
				addDto.setUser(aclUser);
			}
			break;
		case ADD:
			if (StringUtils.isBlank(userId)) {
				throw new CliParameterMissingException("parameter user or group ID is missing");
			}
			if (userType == null) {
				throw new CliParameterMissingException("parameter user type is missing");
			}
			if (grantType == null) {
				throw new CliParameterMissingException("parameter permission type is missing");
			}
			if (object == null) {
				throw new CliParameterMissingException("parameter object is missing");
			}
			if (origin == null) {
				throw new CliParameterMissingException("parameter origin is missing");
			}

			AddAclDto addDto = (AddAclDto) postObject;
			addDto.setObject(object);
			addDto.setOrigin(parseOrigin(origin));
			addDto.setForce(force);

			List<AclPermission> permissions = new ArrayList<>();
			for (AclPermissionType type : permissionType) {
				AclPermission permission = new AclPermission();
				permission.setGrantType(grantType);
				permission.setType(type);
				permissions.add(permission);
			}

			AclUser aclUser = new AclUser();
			aclUser.setPermissionsList(permissions);
			Long id = null;
			if (AclUserType.USER.equals(userType)) {
				id = requestUtils.resolveUser(cmd, userId, request);
			} else if (AclUserType.GROUP.equals(userType)) {
				id = requestUtils.resolveGroup(cmd, userId, request);
			}
			aclUser.setId((id != null ? id.toString() : userId));
			aclUser.setType(userType);
			addDto.setUser(aclUser);
			break;
		default:
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("id")
				.setDefaultHeader("Id")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("object")
				.setDefaultHeader("Object")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("label")
				.setDefaultHeader("Label")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("origin")
				.setDefaultHeader("Origin")
				.setConverter(new CliOutputOriginConverter())
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("valueLabel")
				.setDefaultHeader("Value")
				.build());
		
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		return "select * from ui_acls where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "acl" };
	}

	private static String parseOrigin(String origin) {
		if (StringUtils.isBlank(origin)) {
			return null;
		}
		StringBuilder builder = new StringBuilder(origin);
		if (Strings.CI.endsWith(origin, "dao")) {
			builder.delete(builder.length() - 3, builder.length());
		}
		if (!Strings.CS.endsWith(builder.toString(), "s") && !Strings.CI.equalsAny(origin, "Media", "ParamsFix", "Performance")) {
			builder.append("s");
		}
		builder.append("Dao");
		return builder.toString();
	}

	@Generated public String getUser() { return user; }
	@Generated public String getOrigin() { return origin; }
	@Generated public String getObject() { return object; }
	@Generated public String getUserId() { return userId; }
	@Generated public AclUserType getUserType() { return userType; }
	@Generated public String getUserIdRemove() { return userIdRemove; }
	@Generated public AclUserType getUserTypeRemove() { return userTypeRemove; }
	@Generated public AclGrantType getGrantType() { return grantType; }
	@Generated public AclPermissionType[] getPermissionType() { return permissionType; }
	@Generated public Boolean getForce() { return force; }

	@Generated public void setUser(final String user) { this.user = user; }
	@Generated public void setOrigin(final String origin) { this.origin = origin; }
	@Generated public void setObject(final String object) { this.object = object; }
	@Generated public void setUserId(final String userId) { this.userId = userId; }
	@Generated public void setUserType(final AclUserType userType) { this.userType = userType; }
	@Generated public void setUserIdRemove(final String userIdRemove) { this.userIdRemove = userIdRemove; }
	@Generated public void setUserTypeRemove(final AclUserType userTypeRemove) { this.userTypeRemove = userTypeRemove; }
	@Generated public void setGrantType(final AclGrantType grantType) { this.grantType = grantType; }
	@Generated public void setPermissionType(final AclPermissionType[] permissionType) { this.permissionType = permissionType; }
	@Generated public void setForce(final Boolean force) { this.force = force; }
}
