/*
 * Carries the one input of a drive-cancel request through a Lombok builder, which Jackson also
 * uses to deserialize JSON. Instances are built in one go and then only read through getters.
 */
package de.dorrora.sesam.restapi.v2.drives.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Getter;

import net.sf.oval.constraint.NotNull;

@Getter
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = CancelDriveFilter.CancelDriveFilterBuilder.class)
@Schema(description = "Filter for canceling a drive.")
public class CancelDriveFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = 7782906950026759075L;

    /**
     * Holds either a drive name or a numeric id. The service looks the drive up by either form and
     * rejects a blank value.
     */
    @NotNull
    @Schema(description = "The id of the drive to cancel.", example = "123456789")
    private String driveId;
}
