/*
 * Long-keyed event contract covering id, priority, name, schedule name and parameters, object
 * label, and the immediate, exec and visible flags; priority and object label have no setters
 * here.
 */
package de.dorrora.sesam.model.core.interfaces;

import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;

public interface IEventsEntity extends ILongEntity {

    /**
     * Re-declares the inherited id accessors with Long as the concrete type.
     */
    @Override
    Long getId();

    @Override
    void setId(final Long id);

    Long getPriority();

    String getName();

    void setName(final String name);

    String getScheduleName();

    void setScheduleName(final String scheduleName);

    EventsScheduleParamDto getScheduleParams();

    void setScheduleParams(final EventsScheduleParamDto scheduleParams);

    String getObjectLabel();

    Boolean getImmediateFlag();

    void setImmediateFlag(final Boolean immediateFlag);

    void setExec(final Boolean exec);

    Boolean getExec();

    Boolean getVisible();

    void setVisible(final Boolean visible);

}
