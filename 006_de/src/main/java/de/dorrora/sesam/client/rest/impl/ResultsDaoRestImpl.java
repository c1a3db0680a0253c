/*
 * Client-side data access for backup result records, mapping each ResultsDao operation by name
 * onto the remote "results" service through the inherited call helpers, with String ids as keys.
 * No cache is used, so every read, count and write goes to the server, and list calls pass their
 * arguments in the order the server operation expects. The only local logic is parseVMSourceInfo,
 * which turns a result's source text fields into a VMDto with VMDtoParser and makes no remote
 * call.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LatestBackupStateFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.vms.VMDtoParser;
import de.dorrora.sesam.restapi.dao.ResultsDao;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ResultsDaoRestImpl extends AbstractDaoRestClient<Results, String> implements ResultsDao {

	public ResultsDaoRestImpl(RMIDataAccess parent, RestSession session) {
		super("results", session);
	}

	@Override
	public List<Results> getAll() throws ServiceException {
		return callListRestService("getAll", Results.class);
	}

	@Override
	public Results get(String id) throws ServiceException {
		return callRestService("get", Results.class, id);
	}

	@Override
	public Integer count(ResultsFilter filter) throws ServiceException {
		return callRestService("count", Integer.class, filter);
	}

	@Override
	public Results create(Results entry) throws ServiceException {
		return callRestService("create", Results.class, entry);
	}

	@Override
	public Results update(Results entry) throws ServiceException {
		return callRestService("update", Results.class, entry);
	}

	@Override
	public Results persist(Results entry) throws ServiceException {
		return callRestService("persist", Results.class, entry);
	}

	@Override
	public Results find(Results result) throws ServiceException {
		return callRestService("find", Results.class, result);
	}

	@Override
	public List<Results> filter(ResultsFilter filter) throws ServiceException {
		return callListRestService("filter", Results.class, filter);
	}

	/**
	 * Removal by id goes through callRestServiceGet, while deletion by entity below uses
	 * callRestService with the whole object as its argument.
	 */
	@Override
	public String remove(String id) throws ServiceException {
		return callRestServiceGet("remove", String.class, id);
	}

	@Override
	public String deleteByEntity(Results entity) throws ServiceException {
		return callRestService("deleteByEntity", String.class, entity);
	}

	@Override
	public List<Results> getLastResults() throws ServiceException {
		return callListRestService("getLastResults", Results.class);
	}

	@Override
	public List<Results> getByDrive(Long id) throws ServiceException {
		return callListRestService("getByDrive", Results.class, id);
	}

	@Override
	public List<Results> getRestartTasks(RestartDto restartDto) throws ServiceException {
		return callListRestService("getRestartTasks", Results.class, restartDto);
	}

	/**
	 * The two dates and the client name are passed positionally, so their order here must match
	 * the server operation's parameters.
	 */
	@Override
	public List<Results> getRestartable(Date from, Date to, String client) throws ServiceException {
		return callListRestService("getRestartable", Results.class, from, to, client);
	}

	@Override
	public List<Clients> getUsedClients() throws ServiceException {
		return callListRestService("getUsedClients", Clients.class);
	}

	@Override
	public Date getLastResultDate() throws ServiceException {
		return callRestService("getLastResultDate", Date.class);
	}

	@Override
	public List<Date> getDays(String task, Boolean includeBroken) throws ServiceException {
		return callListRestService("getDays", Date.class, task, includeBroken);
	}

	@Override
	public List<Tasks> getTasksFromResults() throws ServiceException {
		return callListRestService("getTasksFromResults", Tasks.class);
	}

	/**
	 * The event flag array and the client name are sent unchanged; no check is made on the client
	 * side.
	 */
	@Override
	public List<Results> getDateOfLastBackup(EventFlag[] fdiTypes, String choosenClient) throws ServiceException {
		return callListRestService("getDateOfLastBackup", Results.class, fdiTypes, choosenClient);
	}

	@Override
	public Integer getDiskStoreCount(String saveset) throws ServiceException {
		return callRestService("getDiskStoreCount", Integer.class, saveset);
	}

	@Override
	public Integer getTapeCount(String saveset) throws ServiceException {
		return callRestService("getTapeCount", Integer.class, saveset);
	}

	@Override
	public Boolean immediateRestart(RestartDto restartDto) throws ServiceException {
		return callRestService("immediateRestart", Boolean.class, restartDto);
	}

	@Override
	public List<Results> getLatestBackupStateByFilter(LatestBackupStateFilter filter) throws ServiceException {
		return callListRestService("getLatestBackupStateByFilter", Results.class, filter);
	}

	/**
	 * All six search arguments are forwarded in this order, nulls included, so reordering them
	 * here changes what the server receives.
	 */
	@Override
	public List<Results> searchLis(String searchPattern, String searchType, String client, Date from, Date to,
			String taskName) throws ServiceException {
		return callListRestService("searchLis", Results.class, searchPattern, searchType, client, from, to, taskName);
	}

	/**
	 * Builds VM details from a result without a server round trip. A null result gives null; a
	 * non-null result always gives a VMDto, which stays empty when both source fields are blank.
	 */
	public VMDto parseVMSourceInfo(Results results) {
		if (results == null) {
			return null;
		}
		VMDto vmDto = new VMDto();

		// The main source text is parsed first, and the DTO it returns is handed to the second
		// parse, so the additional source info is applied on top of what the source produced.
		if (StringUtils.isNotBlank(results.getSource())) {
			vmDto = VMDtoParser.parseVMSourceInfo(true, vmDto, results.getSource());
		}

		// Blank additional info is skipped, leaving the DTO from the source parse as the result.
		if (StringUtils.isNotBlank(results.getAdditionalSourceInfo())) {
			vmDto = VMDtoParser.parseVMSourceInfo(true, vmDto, results.getAdditionalSourceInfo());
		}

		return vmDto;
	}
}
