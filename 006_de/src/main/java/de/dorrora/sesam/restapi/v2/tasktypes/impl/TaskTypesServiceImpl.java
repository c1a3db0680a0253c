/*
 * Implements the task type service as a Spring service bean that holds no state of its own. Each
 * method looks up a DAO through getDaos() at call time and returns that DAO's result unchanged.
 * Behaviour on unknown keys, null input or failure is therefore whatever the DAO does.
 */
package de.dorrora.sesam.restapi.v2.tasktypes.impl;

import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskTypesFilter;
import de.dorrora.sesam.restapi.dao.TaskTypesDao;
import de.dorrora.sesam.restapi.dao.TaskTypesDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractReadableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.tasktypes.TaskTypesServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class TaskTypesServiceImpl extends AbstractReadableRestServiceImpl<TaskTypes, TaskTypesKey> implements TaskTypesServiceServer {

	@Override
	public TaskTypesKey pkFromString(String id) throws ServiceException {
		return getDaos().getService(TaskTypesDao.class).pkFromString(id);
	}

	@Override
	public List<TaskTypes> getAll() throws ServiceException {
		return getDaos().getService(TaskTypesDao.class).getAll();
	}

	@Override
	public TaskTypes get(TaskTypesKey key) throws ServiceException {
		return getDaos().getService(TaskTypesDao.class).get(key);
	}

	@Override
	public Class<TaskTypes> getEntityClass() {
		return getDaos().getService(TaskTypesDao.class).getEntityClass();
	}

	/**
	 * Only the search resolves TaskTypesDaoServer instead of TaskTypesDao, and it calls that DAO's
	 * filter method.
	 */
	@Override
	public List<TaskTypes> find(TaskTypesFilter filter) throws ServiceException {
		return getDaos().getService(TaskTypesDaoServer.class).filter(filter);
	}

}
