/*
 * Gives NamedEntityHandler a way to build a Schedules entity with only its name set.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.Schedules;

/**
 * Schedules stored by name.
 */
public class SchedulesHandler extends NamedEntityHandler<Schedules> {

	@Override
	protected Schedules create(String name) {
		Schedules entity = new Schedules();
		entity.setName(name);
		return entity;
	}
}
