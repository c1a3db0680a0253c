package de.dorrora.sesam.restapi.dao.filter.type;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

/**
 * Filtering of results by migrated tasks, carried by ResultsFilter.migratedTasks (ignored if
 * null).
 */
public class MigratedTaskFilter extends AbstractSerializableObject {

	private static final long serialVersionUID = 1L;

}
