package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;

/**
 * The filter of the tasksClients view: the AllResultsFilter that TasksClientsDao.filter takes.
 */
public class TasksClientsFilter extends AllResultsFilter {

	private static final long serialVersionUID = 1L;
}
