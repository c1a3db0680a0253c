/*
 * Gives read-only access to restore result rows. get loads one row and swaps each reference stub
 * for the full object: client, restore task, task, parent task and drive from their DAOs, and the
 * interface from ClientsMapper by name. persist always throws NotEditableException. Listing goes
 * through ResultsFilter, as declared in the RestDao annotation, and count and selectByStartTime go
 * straight to the mapper.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.sesam.restapi.exception.NotEditableException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.RestoreResultsMapper;
import de.dorrora.sesam.restapi.mapper.example.RestoreResultsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("restoreResultsDao")
@RestDao(alias = "restoreResults", useFilterInsteadOfList = ResultsFilter.class)
public class RestoreResultsDao extends GenericStringDao<RestoreResults, RestoreResultsExample> {
	private RestoreResultsMapper restoreResultsMapper;

	@Autowired
	private ClientsDao clientsDao;

	@Autowired
	private ClientsMapper clientsMapper;
	
	@Autowired
	private RestoreTasksDao restoreTasksDao;

	@Autowired
	private TasksDao tasksDao;

	@Autowired
	private HwDrivesDao hwDrivesDao;

	@Override
	public RestoreResults get(String name) {
		// A null row is returned as is. Each stub is replaced only when it exists, carries its key
		// and the lookup finds an object; otherwise the stub loaded with the row stays in place.
		RestoreResults entity = super.get(name);
		if (entity != null) {
			if (entity.getClient() != null && entity.getClient().getId() != null) {
				Clients client = clientsDao.get(entity.getClient().getId());
				if (client != null) {
					entity.setClient(client);
				}
			}

			if (entity.getRTask() != null && entity.getRTask().getName() != null) {
				RestoreTasks rTask = restoreTasksDao.get(entity.getRTask().getName());
				if (rTask != null) {
					entity.setRTask(rTask);
				}
			}

			if (entity.getTask() != null && entity.getTask().getName() != null) {
				Tasks task = tasksDao.get(entity.getTask().getName());
				if (task != null) {
					entity.setTask(task);
				}
			}

			if (entity.getParentTask() != null && entity.getParentTask().getName() != null) {
				// The parent task is a Tasks row as well, so it is resolved through the same
				// tasksDao as the task.
				Tasks parentTask = tasksDao.get(entity.getParentTask().getName());
				if (parentTask != null) {
					entity.setParentTask(parentTask);
				}
			}

			if (entity.getDrive() != null && entity.getDrive().getId() != null) {
				HwDrives drive = hwDrivesDao.get(entity.getDrive().getId());
				if (drive != null) {
					entity.setDrive(drive);
				}
			}

			if (entity.getiFace() != null && entity.getiFace().getName() != null) {
				// Interfaces have no DAO here, so they are looked up by name through
				// ClientsMapper.
				Interfaces iFace = clientsMapper.selectInterfaceByName(entity.getiFace().getName());
				if (iFace != null) {
					entity.setiFace(iFace);
					
				}
			}
		}
		return entity;
	}

	@Autowired
	public void setRestoreResultsMapper(RestoreResultsMapper restoreResultsMapper) {
		this.restoreResultsMapper = restoreResultsMapper;
		super.setMapper(restoreResultsMapper, RestoreResultsExample.class);
	}

	@Override
	@Transactional
	public RestoreResults persist(RestoreResults restoreResult) throws ServiceException {
		// Every call throws, whatever the argument, so restore results cannot be written through
		// this DAO.
		throw new NotEditableException(NotEditableException.NEEMessage.TABLE_NOT_EDITABLE, "restore_results");
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return restoreResultsMapper.countByExample(null);
	}

	@RestMethod(description = "retrieve a filtered view of results.")
	public List<RestoreResults> filter(ResultsFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	/**
	 * The start time string is passed unchanged to the mapper query.
	 */
	public List<RestoreResults> selectByStartTime(String startTime) {
		return restoreResultsMapper.selectByStartTime(startTime);
	}
}
