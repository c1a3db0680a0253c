package de.dorrora.sesam.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.std.DateDeserializers;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The fields form pairs in which at most one value may be set: start or end date, start or end
 * time, and life time or duration. Nothing in this class checks the pairs, so callers must keep
 * them. startTime is read from JSON with Jackson's standard Date deserializer, which accepts epoch
 * milliseconds or ISO-8601 text.
 */
@NoArgsConstructor
@Getter
@Setter
public abstract class AbstractSchedulesEntity<PK> extends AbstractModelEntity<PK> {

    @JsonIgnore
    private static final long serialVersionUID = -3046055215244523264L;

    /**
     * The start date of the schedule. If this field is set, the end date has to be NULL.
     */
    @Schema(description = "The start date of the schedule. If this field is set, the end date has to be NULL.", example = "2020-01-01")
    private Date startDate;

    /**
     * The end date of the schedule. If this field is set, the start date has to be NULL.
     */
    @Schema(description = "The end date of the schedule. If this field is set, the start date has to be NULL.", example = "2020-01-01")
    private Date endDate;

    /**
     * The start time of the schedule. If this field is set, the end time has to be NULL.
     */
    @JsonDeserialize(using = DateDeserializers.DateDeserializer.class)
    @Schema(description = "The start time of the schedule. If this field is set, the end time has to be NULL.", example = "12:00:00")
    private Date startTime;

    /**
     * The end time of the schedule. If this field is set, the start time has to be NULL.
     */
    @Schema(description = "The end time of the schedule. If this field is set, the start time has to be NULL.", example = "12:00:00")
    private Long endTime;

    /**
     * The life time of the schedule. If this field is set, the duration has to be NULL.
     */
    @Schema(description = "The life time of the schedule. If this field is set, the duration has to be NULL.", example = "12:00:00")
    private Long lifeTime;

    /**
     * The duration of the schedule. If this field is set, the life time has to be NULL.
     */
    @Schema(description = "The duration of the schedule. If this field is set, the life time has to be NULL.", example = "12:00:00")
    private Long duration;

}
