/*
 * Server-side, cache-capable DAO for Defaults keyed by DefaultsKey, without ACL. It reads and
 * writes system-level and user-level values by String key and counts entries matching a filter.
 * getSesamDefault adapts DefaultsKeys values to the system lookup.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.types.DefaultsKeys;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public interface DefaultsDaoServer extends DefaultsDao, IServerDao<Defaults, DefaultsKey>, ICachableServerDao<Defaults> {

	/**
	 * Returns an Integer count for an AbstractFilter.
	 */
	Integer count(final AbstractFilter filter) throws ServiceException;

	/**
	 * The one-argument form that getSesamDefault delegates to.
	 */
	String getSystemDefault(final String key) throws ServiceException;
	
	/**
	 * Overload that takes a second String, defaultValue, alongside the key.
	 */
	String getSystemDefault(final String key, final String defaultValue) throws ServiceException;
	
	/**
	 * The system default of a key of the older GUI server's DefaultsKeys (gui.server.rss.RssComponent).
	 */
	default String getSesamDefault(final DefaultsKeys key) throws ServiceException {
		// Passes key.getKey() to the one-argument getSystemDefault. A null key throws
		// NullPointerException before any lookup happens.
		return getSystemDefault(key.getKey());
	}

	/**
	 * The setters pair with the getters by String key at system and user level, and both return
	 * nothing.
	 */
	void setSystemDefault(final String key, final String value) throws ServiceException;
	
	/**
	 * Takes only a key, with no user parameter and no fallback overload.
	 */
	String getUserDefault(final String key) throws ServiceException;

	void setUserDefault(final String key, final String value) throws ServiceException;

}
