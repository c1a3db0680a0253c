/*
 * Adds a single calendar-name criterion to everything AbstractAclEnabledFilter already holds.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for calendars.")
public class CalendarsFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = 6103810849197860622L;

    /**
     * Lombok generates getName and setName for this field only; the example value feeds the
     * generated API description.
     */
    @Getter
    @Setter
    @Schema(description = "The name of the calendar.", example = "Calendar1")
    private String name;
}
