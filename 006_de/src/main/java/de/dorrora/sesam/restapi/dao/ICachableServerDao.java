package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.util.Date;
import java.util.List;

/**
 * Base for server DAOs whose entities can be cached.
 */
public interface ICachableServerDao<T extends IEntity<?>>
		extends ICountableDao {

	/**
	 * Declares no ServiceException, unlike most DAO methods.
	 */
	List<T> getByMTime(Date mTime);
}
