/*
 * Server-side AllResults DAO keyed by String; it adds no members to the interfaces it combines.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.AllResults;

public interface AllResultsDaoServer extends AllResultsDao, IAclEnabledDao, IServerDao<AllResults, String> {
	
}
