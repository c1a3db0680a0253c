/*
 * Holds the criteria for querying newday events on an ACL-enabled base: an event id matched on the
 * id column and a schedule name matched on the schedule column.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for newday events.")
public class NewdayEventsFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = 299432957745002534L;

	@Getter
	@Setter
	@FilterRule(target = "id")
	@Schema(description = "The id of the newday event.", example = "1234567890")
	private Long id;
	@Getter
	@Setter
	@FilterRule(target = "schedule")
	@Schema(description = "The name of the schedule.", example = "Weekly")
	private String scheduleName;
	@Getter
	@Setter
	@FilterIgnore
	@Schema(description = "Flag to indicate that invisible newday events should not be included.", example = "true")
	private Boolean hideInvisible;

}
