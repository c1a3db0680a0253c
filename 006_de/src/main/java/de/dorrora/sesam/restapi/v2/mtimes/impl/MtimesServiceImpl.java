/*
 * Serves Mtimes from a cache instead of a keyed query. getAll returns the cached list, and get
 * scans that list for an exact, case-sensitive table-name match. A blank key yields null from both
 * pkFromString and get.
 */
package de.dorrora.sesam.restapi.v2.mtimes.impl;

import de.dorrora.sesam.model.Mtimes;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.v2.base.AbstractReadableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.mtimes.MtimesServiceServer;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class MtimesServiceImpl extends AbstractReadableRestServiceImpl<Mtimes, String> implements MtimesServiceServer {

	@Override
	public Class<Mtimes> getEntityClass() {
		return Mtimes.class;
	}

	/**
	 * This implementation simply returns the primary key string, or null if it is blank
	 * (modification times entities are addressed by their table name).
	 */
	@Override
	public String pkFromString(String id) throws ServiceException {
		return StringUtils.isNotBlank(id) ? id : null;
	}

	@Override
	public Mtimes get(String pk) throws ServiceException {
		if (StringUtils.isBlank(pk)) {
			return null;
		}
		Mtimes mtime = null;
		// Each lookup reads the whole cached list, so the cost of get grows with the number of
		// tables.
		List<Mtimes> mtimes = getAll();
		// A null or empty list makes get return null, while a non-empty list without a match
		// throws ObjectNotFoundException.
		if (CollectionUtils.isNotEmpty(mtimes)) {
			// Strings.CS compares case-sensitively and null-safely, so a key of "JOBS" does not
			// match the table name "jobs".
			mtime = mtimes.stream()
					.filter(m -> Strings.CS.equals(m.getTableName(), pk))
					.findAny()
					.orElseThrow(() -> new ObjectNotFoundException("modification times of table with name", pk));
		}
		return mtime;
	}

	@Override
	public List<Mtimes> getAll() throws ServiceException {
		return CacheFactory.getMtimesList();
	}

}
