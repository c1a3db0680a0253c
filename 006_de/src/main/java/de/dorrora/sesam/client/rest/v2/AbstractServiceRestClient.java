/*
 * Generic base for REST service clients keyed by entity type E and primary key type PK. It
 * forwards the object name and session to AbstractRestClient with the flag true. pkFromString and
 * getEntityClass return null unless a subclass overrides them.
 */
package de.dorrora.sesam.client.rest.v2;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

public abstract class AbstractServiceRestClient<E extends IEntity<PK>, PK> extends AbstractRestClient
		implements IReadableRestService<E, PK> {

	public AbstractServiceRestClient(String object, RestSession session) {
		super(object, session, true);
	}

	@Override
	public PK pkFromString(String key) throws ServiceException {
		return null;
	}

	@Override
	public Class<E> getEntityClass() {
		return null;
	}

}
