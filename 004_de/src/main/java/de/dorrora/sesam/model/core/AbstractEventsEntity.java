/*
 * Entity base with a Long primary key that adds schedule parameters. Key-based equality and the
 * node field come from AbstractModelEntity.
 */
package de.dorrora.sesam.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public abstract class AbstractEventsEntity extends AbstractModelEntity<Long> implements IEventsEntity {

    /**
     * Java serialisation version; changing it makes older serialised instances unreadable.
     */
    @JsonIgnore
    private static final long serialVersionUID = -8908766082727085931L;

    /**
     * The schedule parameter DTO (send by CLI)
     */
    @Getter
    @Setter
    @Schema(description = "The schedule parameter DTO (send by CLI).")
    private EventsScheduleParamDto scheduleParams;
}
