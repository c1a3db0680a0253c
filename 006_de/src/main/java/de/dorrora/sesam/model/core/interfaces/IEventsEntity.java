package de.dorrora.sesam.model.core.interfaces;

import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;

/**
 * 
 * <b>Description: </b> Marks objects whose underlying type is an entity in EVENTS.XML
 */
public interface IEventsEntity extends ILongEntity {	
	/**
	 * 
	 * @return <ul><li>{@code Long id} - when {@code id - type} is an {@link Integer} </li> <li>{@code null} - when there won't be an {@code id} and {@code id - type} is a {@link Long}</li> </ul>
	 */
	Long getId();
	
	/**
	 * TODO: Check possible alternative setter types (integer, long?)
	 * @param id
	 */
	void setId(Long id);
	
	/**
	 * Read-only through this interface, since no setter is declared for priority or for the object
	 * label.
	 */
	Long getPriority();
	
	String getName();
	
	void setName(String name);
	
	String getScheduleName();
	
	void setScheduleName(String scheduleName);
	
	EventsScheduleParamDto getScheduleParams();
	
	void setScheduleParams(EventsScheduleParamDto scheduleParams);
	
	String getObjectLabel();
	
	/**
	 * Boxed Boolean, which may be null. Unboxing it directly in a condition can throw
	 * NullPointerException.
	 */
	Boolean getImmediateFlag();

	void setImmediateFlag(Boolean immediateFlag);
	
	void setExec(Boolean exec);
	
	Boolean getExec();
	
	Boolean getVisible();
	
	void setVisible(Boolean visible);
}
