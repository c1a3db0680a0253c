/*
 * Serves backup results as a read-only REST resource keyed by string ids. Reads go through the
 * generic base, then get swaps each referenced task, media pool, drive, client, interface and data
 * mover for the full record loaded from its own DAO or mapper. Listing is done by filter, by
 * count, or by a query for recently stopped results. persist always throws, so results cannot be
 * written through this class.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.sesam.restapi.exception.NotEditableException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.ResultsMapper;
import de.dorrora.sesam.restapi.mapper.example.ResultsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("resultsDao")
@RestDao(
		alias = "results",
		description = "Manage the results of a backup action.",
		// to be found at wiki: RestApi#Result
		see = "http://203.0.113.10/wiki/index.php/RestApi#Result",
		useFilterInsteadOfList = ResultsFilter.class
		)
public class ResultsDao extends GenericStringDao<Results, ResultsExample> {
	
	/**
	 * Kept as well as handed to the base class, because getLastResults and count call queries that
	 * only this mapper has; set by the injected setter below.
	 */
	private ResultsMapper resultsMapper;
	@Autowired
	private TasksDao tasksDao;
	@Autowired
	private MediaPoolsDao mediaPoolsDao;
	@Autowired
	private HwDrivesDao hwDrivesDao;
	@Autowired
	private LocationsDao locationsDao;
	@Autowired
	private ClientsDao clientsDao;
	@Autowired
	private ClientsMapper clientsMapper;
		
	/**
	 * Setter injection also registers the mapper and example class with the base, which the
	 * inherited get and filter depend on.
	 */
	@Autowired
	public void setResultsMapper(ResultsMapper resultsMapper) {
		this.resultsMapper = resultsMapper;
		super.setMapper(resultsMapper, ResultsExample.class);
	}
	
	@Override
	public Results get(String id) {
		// The base may return null for an unknown id; then none of the lookups run and null is
		// returned.
		Results entity = super.get(id);
		if (entity != null) {
			// Each reference holds only its key. It is replaced only when the lookup finds a
			// record, so an unknown key leaves the partial object in place rather than null.
			if (entity.getTask() != null && entity.getTask().getName() != null) {
				Tasks task = tasksDao.get(entity.getTask().getName());
				if (task != null) {
					entity.setTask(task);
				}
			}
			if (entity.getMediaPool() != null && entity.getMediaPool().getName() != null) {
				MediaPools mediaPool = mediaPoolsDao.get(entity.getMediaPool().getName());
				if (mediaPool != null) {
					entity.setMediaPool(mediaPool);
				}
			}
			// Drive and client are resolved by id; task, media pool, interface and data mover are
			// resolved by name.
			if (entity.getDrive() != null && entity.getDrive().getId() != null) {
				HwDrives drive = hwDrivesDao.get(entity.getDrive().getId());
				if (drive != null) {
					entity.setDrive(drive);
				}
			}
			if (entity.getClient() != null && entity.getClient().getId() != null) {
				Clients client = clientsDao.get(entity.getClient().getId());
				if (client != null) {
					entity.setClient(client);
				}
			}
			if (entity.getiFace() != null && entity.getiFace().getName() != null) {
				Interfaces iFace = clientsMapper.selectInterfaceByName(entity.getiFace().getName());
				if (iFace != null) {
					entity.setiFace(iFace);
				}
			}
			if (entity.getDataMover() != null && entity.getDataMover().getName() != null) {
				// The data mover is a client, but it is found by name through a dedicated lookup
				// and not by id like the client above.
				Clients dataMover = clientsDao.getDataMoverByName(entity.getDataMover().getName());
				if (dataMover != null) {
					entity.setDataMover(dataMover);
				}
			}
			
		}
		return entity;
	}
	
	public List<Results> getLastResults() {
		Example<ResultsExample> example = new Example<>(ResultsExample.class);
		// 7*24*60*60*1000 = 604,800,000 ms, which fits in an int. So this selects results whose
		// stop time is later than exactly seven days before now.
		example.createCriteria().andStopTimeGreaterThan(new Date(System.currentTimeMillis()-(7*24*60*60*1000)));
		return resultsMapper.selectByExample(example);
	}
	@RestMethod(description="retrieve the results based on a given filter.")
	public List<Results> filter(ResultsFilter filter) throws ServiceException {
		return super.filter(filter);
	}
	
	@Transactional
	@Override
	public Results persist(Results result)
			throws ServiceException {
		// Every call throws, whatever the argument, so results are never inserted or updated here.
		throw new NotEditableException(NotEditableException.NEEMessage.TABLE_NOT_EDITABLE, "results");
	}
	
	@RestMethod(description="count the currently available entities")
	public int count() {
		// A null example places no condition, so all result rows are counted.
		return resultsMapper.countByExample(null);
	}

}
