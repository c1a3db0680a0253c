/*
 * Binds an entity type E and key type PK onto the REST client, which is built from an object name
 * and a session. It implements the generic DAO contract, and delete routes through remove.
 */
package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.IGenericDao;

import java.util.List;

public abstract class AbstractDaoRestClient<E extends IEntity<PK>, PK> extends AbstractRestClient implements IGenericDao<E, PK> {



	public AbstractDaoRestClient(final String object, final RestSession session) {
		super(object, session);
	}

	@Override
	public Class<E> getEntityClass() {
		// Returns null as written. The cacheable subclass keeps its own entityClass field instead
		// of calling this.
		return null;
	}

	@Override
	public final PK pkFromString(final String key) {
		return null;
	}

	@Override
	public List<E> filter(final AbstractFilter filter) throws ServiceException {
		return null;
	}

	@Override
	public final PK delete(final PK id) throws ServiceException {
		return remove(id);
	}



}
