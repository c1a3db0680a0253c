/*
 * Criteria for listing datastores: name has Lombok accessors, while the three array fields get
 * Lombok getters and hand-written varargs setters. Only types carries a FilterRule target;
 * driveGroups and mediaPoolNames are marked FilterIgnore.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

public class DatastoresFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = -7460030069392733473L;

    @Getter
    @Setter
    @Schema(description = "The name of the datastore object", example = "praline")
    private String name;

    /**
     * There is no Lombok setter here; setTypes below takes its place.
     */
    @Getter
    @FilterRule(target = "data_store_type")
    @Schema(description = "The list of data store types to match.", example = "Si3")
    private String[] types;

    @Getter
    @FilterIgnore
    @Schema(description = "The list of drive group names or IDs to match.", example = "1234567890")
    private String[] driveGroups;

    @Getter
    @FilterIgnore
    @Schema(description = "The list of media pool names to match.", example = "MP-TESTPOOL")
    private String[] mediaPoolNames;

    /**
     * Varargs lets callers pass one value, several values, or an array. The array reference is
     * stored as given, so later changes to that array show through the filter.
     */
    public void setTypes(String... types) {
        this.types = types;
    }

    public void setDriveGroups(String... driveGroupNames) {
        this.driveGroups = driveGroupNames;
    }

    public void setMediaPoolNames(String... mediaPoolNames) {
        this.mediaPoolNames = mediaPoolNames;
    }

}
