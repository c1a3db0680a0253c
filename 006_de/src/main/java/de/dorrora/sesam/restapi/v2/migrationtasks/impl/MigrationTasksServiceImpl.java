/*
 * Spring service that backs the migration task REST contract by passing each call straight to
 * MigrationTasksDao and returning its result. It holds no state of its own beyond the injected
 * DAO, so ordering, validation and failures all come from the DAO as ServiceException.
 */
package de.dorrora.sesam.restapi.v2.migrationtasks.impl;

import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;
import de.dorrora.sesam.restapi.v2.migrationtasks.MigrationTasksServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MigrationTasksServiceImpl implements MigrationTasksServiceServer {

	/**
	 * Every operation in this class uses this DAO, and it is set once in the constructor.
	 */
	private final MigrationTasksDao dao;

	/**
	 * Spring passes the DAO bean through this single constructor.
	 */
	public MigrationTasksServiceImpl(MigrationTasksDao dao) {
		this.dao = dao;
	}

	@Override
	public String pkFromString(String from) throws ServiceException {
		// Converting the textual key into a primary key is left to the DAO.
		return dao.pkFromString(from);
	}

	@Override
	public Class<MigrationTasks> getEntityClass() {
		// Returns the class literal so generic callers can find the entity type at run time,
		// because type erasure removes it.
		return MigrationTasks.class;
	}

	@Override
	public MigrationTasks get(String id) throws ServiceException {
		return dao.get(id);
	}

	@Override
	public List<MigrationTasks> getAll() throws ServiceException {
		return dao.getAll();
	}

	@Override
	public List<MigrationTasks> find(MigrationTaskFilter filter) throws ServiceException {
		// The search filter is passed unchanged to the DAO's filter method.
		return dao.filter(filter);
	}

	@Override
	public MigrationTasks create(MigrationTasks entity) throws ServiceException {
		return dao.create(entity);
	}

	@Override
	public MigrationTasks update(MigrationTasks entity) throws ServiceException {
		return dao.update(entity);
	}

	@Override
	public MigrationTasks persist(MigrationTasks entity) throws ServiceException {
		return dao.persist(entity);
	}

	@Override
	public String delete(String pkOfEntity) throws ServiceException {
		return dao.delete(pkOfEntity);
	}

	@Override
	public String deleteByEntity(MigrationTasks entity) throws ServiceException {
		return dao.deleteByEntity(entity);
	}

	@Override
	public String deleteForced(String name, ForcedDeletableDto dto) throws ServiceException {
		// Forced deletion goes to the DAO's forceRemove method, which is given only the task name
		// as the key.
		return dao.forceRemove(name);
	}

}
