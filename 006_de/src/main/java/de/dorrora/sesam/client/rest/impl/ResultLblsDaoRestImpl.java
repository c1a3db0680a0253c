/*
 * Client-side data access for result label records that forwards each interface operation to the
 * remote "resultLbls" service through the inherited call helpers, passing the operation name, the
 * expected result type and the arguments. Single-object calls use callRestService and list calls
 * use callListRestService. The one method with local logic, getBySaveset, builds on getAll and
 * filters that list in memory, so each call costs one full list fetch.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.ResultLblsKey;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultLblsFilter;
import de.dorrora.sesam.restapi.dao.ResultLblsDao;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ResultLblsDaoRestImpl extends AbstractDaoRestClient<ResultLbls, ResultLblsKey> implements ResultLblsDao {

	public ResultLblsDaoRestImpl(RMIDataAccess parent, RestSession session) {
		super("resultLbls", session);
	}

	@Override
	public List<ResultLbls> getAll() throws ServiceException {
		return callListRestService("getAll", ResultLbls.class);
	}

	@Override
	public ResultLbls get(ResultLblsKey id) throws ServiceException {
		return callRestService("get", ResultLbls.class, id);
	}

	@Override
	public ResultLbls create(ResultLbls entry) throws ServiceException {
		return callRestService("create", ResultLbls.class, entry);
	}

	@Override
	public ResultLbls update(ResultLbls entry) throws ServiceException {
		return callRestService("update", ResultLbls.class, entry);
	}

	@Override
	public ResultLbls persist(ResultLbls entry) throws ServiceException {
		return callRestService("persist", ResultLbls.class, entry);
	}

	@Override
	public List<ResultLbls> filter(ResultLblsFilter filter) throws ServiceException {
		return callListRestService("filter", ResultLbls.class, filter);
	}

	@Override
	public ResultLblsKey remove(ResultLblsKey id) throws ServiceException {
		return callRestService("remove", ResultLblsKey.class, id);
	}

	@Override
	public ResultLblsKey deleteByEntity(ResultLbls entity) throws ServiceException {
		return callRestService("deleteByEntity", ResultLblsKey.class, entity);
	}

	@Override
	public List<ResultLbls> getByLabel(String label) throws ServiceException {
		return callListRestService("getByLabel", ResultLbls.class, label);
	}

	/**
	 * Unlike getAllResultLblsBySaveset, which asks the server, this fetches every label with
	 * getAll and keeps those whose name equals the saveset, compared case-sensitively, so "SS1"
	 * matches a name "SS1" but not "ss1". A null, empty or blank saveset skips the fetch, and no
	 * match yields an empty list, so callers never get null.
	 */
	public List<ResultLbls> getBySaveset(String saveset) throws ServiceException {
		List<ResultLbls> labels = null;
		if (StringUtils.isNotBlank(saveset)) {
			// Strings.CS.equals is null-safe, so labels with a null name are dropped rather than
			// causing an exception.
			labels = getAll().stream().filter(l -> Strings.CS.equals(l.getName(), saveset)).collect(Collectors.toList());
		}
		return CollectionUtils.isNotEmpty(labels) ? labels : Collections.emptyList();
	}

	@Override
	public List<ResultLbls> getAllResultLblsBySaveset(String saveset) throws ServiceException {
		return callListRestService("getAllResultLblsBySaveset", ResultLbls.class, saveset);
	}

	@Override
	public List<ResultLbls> getAllResultLblsByMigrationTask(String migrationTaskId) throws ServiceException {
		return callListRestService("getAllResultLblsByMigrationTask", ResultLbls.class, migrationTaskId);
	}

	@Override
	public String getSplitLabelsBySaveset(String saveset) throws ServiceException {
		return callRestService("getSplitLabelsBySaveset", String.class, saveset);
	}

}
