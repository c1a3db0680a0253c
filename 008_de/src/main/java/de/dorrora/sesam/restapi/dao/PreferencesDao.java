/*
 * Declares the REST service preferences over the generic DAO with the composite PreferencesKey. It
 * re-declares get, remove and persist to attach REST permissions.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Preferences;
import de.dorrora.sesam.model.PreferencesKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

/**
 * Preferences persistence interface
 * 
 */
@RestService(name = "preferences")
public interface PreferencesDao extends IGenericDao<Preferences, PreferencesKey> {

	@Override
	@RestMethod(permissions = "COMMON_READ")
	Preferences get(PreferencesKey pk) throws ServiceException;

	/**
	 * remove and persist both carry COMMON_READ, the same permission as get.
	 */
	@Override
	@RestMethod(permissions = "COMMON_READ")
	PreferencesKey remove(PreferencesKey pk) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_READ")
	Preferences persist(Preferences obj) throws ServiceException;
}
