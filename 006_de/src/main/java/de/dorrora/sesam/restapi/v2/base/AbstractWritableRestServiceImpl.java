/*
 * Adds generic write operations to the readable base. persist decides between create and update by
 * looking the entity up, and deleteByEntity deletes by primary key.
 */
package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.dao.DaoAccessor;

public abstract class AbstractWritableRestServiceImpl<E extends IEntity<PK>, PK>
			extends AbstractReadableRestServiceImpl<E, PK> implements IWritableRestService<E, PK> {

		public AbstractWritableRestServiceImpl() {
			super();
		}

		public AbstractWritableRestServiceImpl(final DaoAccessor daos) {
			super(daos);
		}

		@Override
		public E persist(E entry) throws ServiceException {
			assert entry != null;
			// A null PK means create without a lookup. Otherwise get decides: a stored entity is
			// updated, and a missing one is created with its given key.
			E entity = (entry.getPK() == null) ? null : get(entry.getPK());
			if(entity == null)
				return create(entry);
			else
				return update(entry);
			
		}

		/**
		 * Deletes the entity by its primary key.
		 */
		@Override
		public PK deleteByEntity(E entity) throws ServiceException {
			assert entity != null;
			return delete(entity.getPK());
		}
}
