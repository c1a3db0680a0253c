/*
 * Default CRUD service base: create, update and delete each reject the call with an
 * OperationNotPossibleException unless a subclass overrides them, and persist sends an entry to
 * create or update.
 */
package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public abstract class AbstractCrudServiceImpl<E extends IEntity<PK>, PK> extends AbstractServiceImpl implements ICRUDServiceV2<E, PK> {

	@Override
	public E create(E entry) throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
	}

	@Override
	public E update(E entry) throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
	}
	
	@Override
	public PK delete(PK pk) throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
	}

	public E persist(E entry) throws ServiceException {
		assert entry != null;
		// A null key skips get, so keyless entries go to create, as do keys for which get returns
		// null.
		E entity = entry.getPK() == null ? null : get(entry.getPK());
		if (entity == null) {
			return create(entry);
		} else {
			return update(entry);
		}
	}
}
