/*
 * Carries the id of the drive group to cancel, which OVal's @NotNull requires to be present when
 * validated. Lombok generates the getters, a builder whose setters start with "with" and a
 * package-private all-args constructor, and Jackson builds instances through that builder.
 */
package de.dorrora.sesam.restapi.v2.drivegroups.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import net.sf.oval.constraint.NotNull;

/**
 * Filter for canceling a drive group.
 */
@Getter
@Builder(setterPrefix = "with")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@JsonDeserialize(builder = CancelDriveGroupFilter.CancelDriveGroupFilterBuilder.class)
@Schema(description = "Filter for canceling a drive group.")
public class CancelDriveGroupFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = 7782906950026759075L;

    /**
     * The id of the drive group to cancel.
     */
    @NotNull
    @Schema(example = "123456789", description = "The id of the drive group to cancel.")
    private String driveGroupId;
}
