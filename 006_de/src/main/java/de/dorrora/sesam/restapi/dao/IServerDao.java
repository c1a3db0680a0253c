/*
 * Server-only operations that every server DAO interface here extends. They cover removal by
 * entity, counting, selecting and deleting through a DynamicSqlPropertiesProvider, and find by
 * primary key.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;

import java.util.List;

public interface IServerDao<T extends IEntity<PK>, PK>
		extends IContextLoggerProvider, ICountableDao, IGenericDao<T, PK> {

	/**
	 * Takes the whole entity rather than its key, yet still answers with a value of the PK type.
	 */
	PK removeByObject(T entry) throws ServiceException;

	/**
	 * countDynamic and deleteDynamic return int counts, while selectDynamic returns entities, all
	 * driven by the same provider type.
	 */
	int countDynamic(DynamicSqlPropertiesProvider provider) throws ServiceException;

	List<T> selectDynamic(DynamicSqlPropertiesProvider provider) throws ServiceException;

	int deleteDynamic(DynamicSqlPropertiesProvider provider) throws ServiceException;

	T find(PK pk) throws ServiceException;
}
