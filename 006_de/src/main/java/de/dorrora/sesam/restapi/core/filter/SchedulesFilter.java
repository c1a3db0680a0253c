/*
 * Holds schedule query criteria. The name allows "*" and uuid is matched against calendar_uuid,
 * while types and includeInvisible are marked FilterIgnore, so they sit outside the annotation
 * rule mapping.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.ScheduleType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Schema(description = "Filter for schedules.")
@Getter
@Setter
@NoArgsConstructor
public class SchedulesFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = 3554214449623030907L;

	/**
	 * No target is given, so the column comes from the rule defaults; allowStar lets "*" be passed
	 * as the name.
	 */
	@FilterRule(allowStar = true)
	@Schema(description = "The name of the schedule.", example = "Weekly")
	private String name;

	@FilterRule(target = "calendar_uuid")
	@Schema(description = "The uuid of the calendar.", example = "1234567890")
	private String uuid;

	@FilterIgnore
	@Schema(description = "The types of the schedule.", example = "[\"WEE\"]")
	private ScheduleType[] types;

	@FilterIgnore
	@Schema(description = "Flag to indicate that invisible schedules should not be included.", example = "true")
	private Boolean includeInvisible;

}
