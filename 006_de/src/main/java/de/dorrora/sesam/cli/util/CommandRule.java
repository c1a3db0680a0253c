/*
 * Describes how one CLI command is carried out: its command type, a path, how parameters are
 * supplied, how the response is handled, whether attaching is allowed, options it rejects and
 * optional custom request and response classes. Constructors only set fields and there are no
 * setters, so a rule does not change after it is built.
 */
package de.dorrora.sesam.cli.util;

public class CommandRule {
	private CliCommandType type;
	private CommandRuleParameter paramType;
	private String path;
	private CommandRuleResponse repsonseType;
	private boolean attach = false;
	private String[] disallowOption = null;
	private Class<?> customObjectClass = null;
	private Class<?> customResponseClass = null;

	public CommandRule(CliCommandType type, String path, CommandRuleParameter param, CommandRuleResponse response, String ...disallowOption) {
		this.type = type;
		this.paramType = param;
		this.path = path;
		this.disallowOption = disallowOption;
		this.repsonseType = response;
	}

	public CommandRule(CliCommandType type, String path, Class<?>objectClass, CommandRuleResponse response, String ...disallowOption) {
		this(type, path, objectClass, response, null, disallowOption);
	}

	/**
	 * The parameter kind follows from objectClass: null gives NONE, any class gives
	 * POST_CUSTOM_OBJECT.
	 */
	public CommandRule(CliCommandType type, String path, Class<?>objectClass, CommandRuleResponse response, Class<?>responseClass, String ...disallowOption) {
		this.type = type;
		if (objectClass == null) {
			this.paramType = CommandRuleParameter.NONE;
		} else {
			this.paramType = CommandRuleParameter.POST_CUSTOM_OBJECT;
		}
		this.path = path;
		this.disallowOption = disallowOption;
		this.repsonseType = response;
		this.customObjectClass = objectClass;
		this.customResponseClass = responseClass;
	}

	/**
	 * Delegating without options leaves disallowOption as an empty varargs array.
	 */
	public CommandRule(CliCommandType type, String path, CommandRuleParameter param, CommandRuleResponse response, boolean attach) {
		this(type, path, param, response);
		this.attach = attach;
	}

	public CommandRule(CliCommandType type, String path, Class<?>objectClass, CommandRuleResponse response, boolean attach) {
		this(type, path, objectClass, response);
		this.attach = attach;
	}

	/**
	 * CliParams uses this one for the SQL export rule; disallowOption stays null and no custom
	 * object class is set.
	 */
	public CommandRule(CliCommandType type, String path, CommandRuleParameter paramType, CommandRuleResponse response, Class<?> responseClass) {
		this.type = type;
		this.paramType = paramType;
		this.path = path;
		this.repsonseType = response;
		this.customResponseClass = responseClass;
	}

	public CliCommandType getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public CommandRuleResponse getRepsonseType() {
		return repsonseType;
	}

	public CommandRuleParameter getParamType() {
		return paramType;
	}

	public boolean canAttach() {
		return attach;
	}

	public String[] getDisallowOption() {
		return disallowOption;
	}

	public Class<?> getCustomObjectClass() {
		return customObjectClass;
	}

	public Class<?> getCustomResponseClass() {
		return customResponseClass;
	}


}
