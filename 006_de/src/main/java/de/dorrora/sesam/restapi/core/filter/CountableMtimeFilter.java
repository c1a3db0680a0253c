/*
 * Extends the mtime filter with forceColumns, a FilterIgnore string of column names, given
 * comma-separated in the schema example as "id,name".
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

public class CountableMtimeFilter extends MtimeFilter {

    private static final long serialVersionUID = -3126708886805007336L;

    @Getter
    @Setter
    @FilterIgnore
    @Schema(description = "The columns to force to be queried. This is useful for counting the number of rows.", example = "id,name")
    private String forceColumns;

}
