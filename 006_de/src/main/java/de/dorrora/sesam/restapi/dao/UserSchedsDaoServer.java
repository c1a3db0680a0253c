/*
 * Joins the user schedules contract with the server and cache DAO interfaces, keyed by
 * UserSchedsKey; it adds no members.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.UserScheds;
import de.dorrora.sesam.model.UserSchedsKey;

public interface UserSchedsDaoServer extends UserSchedsDao, IServerDao<UserScheds, UserSchedsKey>, ICachableServerDao<UserScheds> {

}
