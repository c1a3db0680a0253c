package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.util.Date;
import java.util.List;

/**
 * Base for server DAOs whose entities can be cached. It is also the IMtimeCacheDao (same members)
 * that the older cache.MtimeCache subclasses (cache.ClientsCache) name.
 */
public interface ICachableServerDao<T extends IEntity<?>>
		extends ICountableDao, IMtimeCacheDao<T> {

	/**
	 * Declares no ServiceException, unlike most DAO methods.
	 */
	List<T> getByMTime(Date mTime);
}
