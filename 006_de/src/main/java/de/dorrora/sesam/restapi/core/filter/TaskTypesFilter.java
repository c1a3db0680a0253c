/*
 * Holds task type query criteria on top of the basic filter, without the access-control base the
 * other filters use. Only name is mapped by a filter rule, to backup_type; the version limits and
 * clientId are marked FilterIgnore.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Filter for task types.")
public class TaskTypesFilter extends AbstractFilter {
	@JsonIgnore
	private static final long serialVersionUID = 2142675724556574409L;

	/**
	 * NotNull is the OVal constraint, so a validation run through OVal reports a filter with no
	 * name as a violation.
	 */
	@NotNull
	@FilterRule(target = "backup_type")
	@Schema(description = "The backup type.", example = "full")
	private String				name;

	@FilterIgnore
	@Schema(description = "The minimum version to match. Matches all task types with a minimum version lesser\n"
			+ "or equal to the specified minimum version.", example = "50100012")
	private Long		minVersion;

	@FilterIgnore
	@Schema(description = "The minimum application version to match. Matches all task types with a minimum\n"
			+	"application version lesser or equal to the specified minimum application version.", example = "50100012")
	private Long		minAppVersion;

	/**
	 * A client id kept outside the rule mapping, like the two version limits above.
	 */
	@FilterIgnore
	@Schema(description = "The client ID.", example = "12")
	private Long		clientId;
}
