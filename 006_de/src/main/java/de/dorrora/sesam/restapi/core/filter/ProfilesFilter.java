/*
 * Filters profiles by name, node, user name and key, each mapped to a column through @FilterRule.
 * Lombok adds the no-argument constructor and private field access.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

@Schema(description = "Filter for profiles.")
@Accessors(prefix = "")
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
public class ProfilesFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 711156357036989701L;

	@Getter
	@Setter
	@FilterRule(target = "name")
	@Schema(description = "The name of the profile.", example = "Profile1")
	private String name;

	@Getter
	@Setter
	@FilterRule(target = "node")
	@Schema(description = "The name of the node.", example = "Node1")
	private String node;

	@Getter
	@Setter
	@FilterRule(target = "user_name")
	@Schema(description = "The name of the user.", example = "User1")
	private String userName;

	/**
	 * The target contains literal double quotes, the SQL form of a quoted identifier, so the
	 * column key is named as an identifier rather than as the bare word.
	 */
	@Getter
	@Setter
	@FilterRule(target = "\"key\"")
	@Schema(description = "The key of the profile.", example = "Profile1")
	private String key;
}
