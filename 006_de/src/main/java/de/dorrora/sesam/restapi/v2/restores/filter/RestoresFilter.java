/*
 * Adds two restore query options to the inherited restore results filter as a mutable bean; the
 * no-argument constructor and setters let frameworks fill it field by field. Both added fields are
 * tagged FilterIgnore.
 */
package de.dorrora.sesam.restapi.v2.restores.filter;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Restores filter")
public class RestoresFilter extends RestoreResultsFilter {

    private static final long serialVersionUID = -1672121462758603845L;

    @Schema(description = "The list of backup types to match.", example = "all")
    @FilterIgnore
    private BackupType[] backupTypes;

    /**
     * Boxed so that null, meaning the option was not given, stays distinct from false;
     * SesamParameter links it to the short option O.
     */
    @Schema(description = "Flag to indicate that the \"last restore state\" is queried. ", example = "true")
    @SesamParameter(shortFields = "O", description = "Cli.RestoreResults.Description.LastRestore")
    @FilterIgnore
    private Boolean lastRestoreState;
}
