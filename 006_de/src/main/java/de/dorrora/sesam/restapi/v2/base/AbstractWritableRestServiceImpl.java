package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.model.interfaces.IEntity;
import de.dorrora.sesam.restapi.exception.ServiceException;

/**
 * Adds create-or-update on top of the read service.
 */
public abstract class AbstractWritableRestServiceImpl<E extends IEntity<PK>, PK>
			extends AbstractReadableRestServiceImpl<E, PK> implements IWritableRestService<E, PK> {

		@Override
		public E persist(E entry) throws ServiceException {
			assert entry != null;
			E entity = (entry.getPK() == null) ? null : get(entry.getPK());
			if(entity == null)
				return create(entry);
			else
				return update(entry);
			
		}
}
