/*
 * Lets NamedEntityHandler build a Tasks entity that has only its name set.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.Tasks;

/**
 * Tasks stored by name.
 */
public class TasksHandler extends NamedEntityHandler<Tasks> {

	@Override
	protected Tasks create(String name) {
		Tasks entity = new Tasks();
		entity.setName(name);
		return entity;
	}
}
