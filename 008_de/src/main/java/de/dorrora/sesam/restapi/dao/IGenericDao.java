/*
 * Ties each entity type E to its key type PK through the IEntity<PK> bound, and adds filter and
 * remove to the operations inherited from IWritableRestService. Subinterfaces redeclare remove to
 * attach their permissions.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;

import java.util.List;

public interface IGenericDao<E extends IEntity<PK>, PK>
		extends IWritableRestService<E, PK> {

	public List<E> filter(AbstractFilter filter) throws ServiceException;
	
	public PK remove(PK id) throws ServiceException;

}
