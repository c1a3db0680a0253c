/*
 * Narrows a date-range history query, inherited from DateTimeRangeFilter, to datastore media
 * results by result state and action type.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.MediaResultState;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Schema(description = "Filter for the datastore history.")
public class DatastoreHistoryFilter extends DateTimeRangeFilter {

    private static final long serialVersionUID = -8622999885756897418L;

    /**
     * A Set, so repeated states in a request collapse to one. The field starts null, and the OK
     * default named in its description is not applied in this class.
     */
    @Getter
    @Setter
    @Schema(description = "The list of media result states to match. Defaults to MediaResultState.OK if omitted.", example = "[\"OK\"]")
    private Set<MediaResultState> states;

    @Getter
    @Setter
    @Schema(description = "The list of media action types to match. Defaults to MediaActionType.CHECKSPACE if omitted.", example = "[\"CHECKSPACE\"]")
    private Set<MediaActionType> types;

}
