/*
 * Holds the criteria for querying calendar events: a summary matched with useWildCard on, a
 * calendar UUID with it off, start and end date arrays, an active flag, and a hideInvisible flag
 * left out of rule mapping. Lombok generates the getters and setters.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Filter for querying calendar events
 */
@Getter
@Setter
public class CalendarEventsFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = -3326325942283572904L;
    
    @Schema(description = "Event summary to filter by", example = "Team Meeting", type = "string", format = "string")
    @FilterRule(useWildCard = true)
    private String summary; 

	@Schema(description = "Calendar UUID to filter by", example = "calendar-123", type = "string", format = "string")
	@FilterRule(target = "calendar_uuid", useWildCard = false)
    private String calendar;

	/**
	 * The rule for dateStart sets dateRange, while the rule for dateEnd sets greaterThan instead.
	 * The two date arrays therefore reach rule processing with different range options.
	 */
	@Schema(description = "Start date range to filter by", example = "[\"2025-01-01T00:00:00Z\", \"2025-12-31T23:59:59Z\"]", type = "array", format = "date-time")
	@FilterRule(target = "date_start", number = true, dateRange = true, timestamp = true)
	private Date[] dateStart;

    /**
     * The Java field active maps to the active_flag column and names BooleanFilterTypeHandler as
     * its type handler.
     */
    @Schema(description = "Filter by active status", example = "true", type = "boolean", format = "boolean")
	@FilterRule(target = "active_flag", typeHandler = BooleanFilterTypeHandler.class)
	private Boolean active;

    @Schema(description = "End date range to filter by", example = "[\"2025-01-01T00:00:00Z\", \"2025-12-31T23:59:59Z\"]", type = "array", format = "date-time")
    @FilterRule(target = "date_end", number = true, greaterThan = true, timestamp = true)
    private Date[] dateEnd;

    @Schema(description = "Flag to hide invisible events", example = "true", type = "boolean", format = "boolean")
    @FilterIgnore
    private Boolean hideInvisible;
}
