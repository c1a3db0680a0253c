/*
 * Server-side, cache-capable variant of the client-location relations service on the same
 * composite key. It adds no members and no ACL interface.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.ClientLocationRelationsKey;

public interface ClientLocationRelationsDaoServer extends ClientLocationRelationsDao, IServerDao<ClientLocationRelations, ClientLocationRelationsKey>, ICachableServerDao<ClientLocationRelations> {
	
}
