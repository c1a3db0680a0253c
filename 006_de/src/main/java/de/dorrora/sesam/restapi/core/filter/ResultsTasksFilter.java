/*
 * Filter for the tasks of results. It is built on AbstractFilter, not on the ACL-enabled base that
 * the other filters here extend. It carries the client id, name and operating system, plus lists
 * of FDI types and states. None of its fields carries FilterRule or FilterIgnore.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Selects the tasks that have results: the values are handed to the results mapper one by one.
 */
@Schema(description = "Filter for the tasks of results.")
public class ResultsTasksFilter extends AbstractFilter {

    @JsonIgnore
    private static final long serialVersionUID = 7726364756775001526L;

    @Getter
    @Setter
    @Schema(description = "The client ID to match.", example = "1234567890")
    private Long clientId;

    @Getter
    @Setter
    @Schema(description = "The name of the client.", example = "Client1")
    private String clientName;

    @Getter
    @Setter
    @Schema(description = "The operating system of the client.", example = "Linux")
    private String clientOs;

    /**
     * This and stateTypes are Lists, not arrays, so several FDI types or states can be matched in
     * one filter.
     */
    @Getter
    @Setter
    @Schema(description = "The list of FDI types to match.", example = "F")
    private List<EventFlag> fdiTypes;

    @Getter
    @Setter
    @Schema(description = "The list of states to match.", example = "SUCCESSFUL")
    private List<StateType> stateTypes;
}
