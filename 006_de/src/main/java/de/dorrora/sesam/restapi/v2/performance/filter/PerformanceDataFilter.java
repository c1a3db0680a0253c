package de.dorrora.sesam.restapi.v2.performance.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A filter for {@link de.dorrora.sesam.model.Performance} data.
 * @see de.dorrora.sesam.model.Performance
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@JsonDeserialize(builder = PerformanceDataFilter.PerformanceDataFilterBuilder.class)
@Schema(description="A filter for performance data")
public class PerformanceDataFilter extends AbstractSerializableObject {

    /**
     * Kept fixed so Java-serialized filters stay compatible across builds. Jackson builds this
     * class through the builder, whose "with" setter prefix matches Jackson's default builder
     * prefix.
     */
    @JsonIgnore
    private static final long serialVersionUID = -5693794398851638942L;

    /**
     * The drive number to get the performance information from. If it is set to null no performance information will be
     * returned for this filter.
     */
    @Schema(description = "The drive number to get the performance information from. Must not be null, otherwise no performance information will be returned for this filter.", example = "1")
    private Long driveNum;

    /**
     * The date and time from which to get performance information from the given drive.
     */
    @Schema(description = "The date and time from when to get the performance information from for the given drive.", example = "1627305600000")
    private Date startTime;
}
