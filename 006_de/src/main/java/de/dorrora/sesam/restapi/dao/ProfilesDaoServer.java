/*
 * Joins the profiles DAO with server access keyed by ProfilesKey and with caching; no ACL and no
 * added methods.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;

public interface ProfilesDaoServer extends ProfilesDao, IServerDao<Profiles, ProfilesKey>, ICachableServerDao<Profiles> {

}
