/*
 * Accessor contract for event objects keyed by Long, covering id, name, schedule name and
 * parameters, priority, an object label and the immediate and exec flags. Priority and object
 * label can only be read here; the other properties also have setters.
 */
package de.dorrora.sesam.model.interfaces;

import de.dorrora.sesam.restapi.v2.events.dto.EventsScheduleParamDto;

/**
 * Common accessors of a scheduled event entity/DTO.
 */
public interface IEventsEntity extends ILongEntity {

    public Long getId();

    public void setId(Long id);

    public Long getPriority();

    public String getName();

    public void setName(String name);

    public String getScheduleName();

    public void setScheduleName(String scheduleName);

    public EventsScheduleParamDto getScheduleParams();

    public void setScheduleParams(EventsScheduleParamDto scheduleParams);

    public String getObjectLabel();

    public Boolean getImmediateFlag();

    public void setImmediateFlag(Boolean immediateFlag);

    public void setExec(Boolean exec);

    public Boolean getExec();

}
