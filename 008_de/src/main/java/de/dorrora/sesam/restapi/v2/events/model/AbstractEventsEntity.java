/*
 * Base for event entities that carries an optional set of schedule parameters through the
 * IEventsEntity accessors.
 */
package de.dorrora.sesam.restapi.v2.events.model;

import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.interfaces.IEventsEntity;
import de.dorrora.sesam.restapi.v2.events.dto.EventsScheduleParamDto;

public abstract class AbstractEventsEntity extends AbstractSerializableObject implements IEventsEntity {

	/** SVUID */
	private static final long serialVersionUID = -8908766082727085931L;

	/**
	 * Attached schedule params
	 */
	private EventsScheduleParamDto scheduleParams;

	/**
	 * Returns the stored reference, which stays null until setScheduleParams is called.
	 */
	@Override
	public EventsScheduleParamDto getScheduleParams() {
		return this.scheduleParams;
	}

	@Override
	public void setScheduleParams(EventsScheduleParamDto scheduleParams) {
		// Stores the given object as it is, so later changes to it are seen through the getter.
		this.scheduleParams = scheduleParams;
	}
}
