/*
 * Server-side, cache-capable Capacities DAO keyed by the composite CapacitiesKey, with no ACL
 * interface.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.CapacitiesKey;

public interface CapacitiesDaoServer extends CapacitiesDao, IServerDao<Capacities, CapacitiesKey>, ICachableServerDao<Capacities> {

}
