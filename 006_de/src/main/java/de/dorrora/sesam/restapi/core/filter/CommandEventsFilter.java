/*
 * Adds one criterion to the events filter, the name of a command object; it is marked
 * FilterIgnore, so it has no FilterRule target.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

public class CommandEventsFilter extends EventsFilter {

    @JsonIgnore
    private static final long serialVersionUID = 6859091223058418022L;

    @Getter
    @Setter
    @FilterIgnore
    @Schema(description = "The name of the command object", example = "praline_echo")
    private String object;

}
