/*
 * Describes one CLI command: its command and parameter types, request path, response type and
 * class, option lists, output columns and a run-condition class, assembled through the Lombok
 * builder or through setters.
 */
package de.dorrora.sesam.model.cli;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.Singular;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "set")
public class CommandRule extends AbstractSerializableObject {
	@JsonIgnore
	private static final long serialVersionUID = -4425438199262081084L;

	private CliCommandType commandType;
	private CliParamType paramType;
	private String path;
	private CliCommandResponse responseType;
	private boolean attach;
	@Singular
	private List<String> disallowOptions;
	private boolean hidden;
	@Singular
	private List<String> printHelpOptions;
	private List<String> outputColumns;
	private Class<?> objectClass;
	private Class<?> responseClass;
	private Class<? extends CommandRunCondition> condition;
	private boolean execDelete;

	/**
	 * Fills a null parameter type lazily and stores it: NONE when no object class is set,
	 * otherwise POST_CUSTOM_OBJECT, so later changes to objectClass no longer change the result.
	 */
	public CliParamType getParamType() {
		if (paramType == null) {
			if (objectClass == null) {
				paramType = CliParamType.NONE;
			} else {
				paramType = CliParamType.POST_CUSTOM_OBJECT;
			}
		}
		return paramType;
	}

	public static class CommandRuleBuilder<E extends Boolean> {
		// a delete command always removes by name or id via primary key post
		public CommandRuleBuilder<E> setExecDelete(E execDelete) {
			this.execDelete = execDelete;
			// The value is unboxed here, so execDelete must not be null; a later setCommandType,
			// setParamType or setPath call on the builder overrides these values.
			if (execDelete) {
				this.commandType = CliCommandType.REMOVE;
				this.paramType = CliParamType.PK_POST;
				this.path = "deleteByNameOrId";
			}
			return this;
		}
	}
}
