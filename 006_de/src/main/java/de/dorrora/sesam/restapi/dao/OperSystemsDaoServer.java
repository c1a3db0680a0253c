/*
 * Joins the operating-systems DAO with ACL, String-keyed server access and caching; it adds no
 * methods.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.OperSystems;

public interface OperSystemsDaoServer extends OperSystemsDao, IAclEnabledDao, IServerDao<OperSystems, String>,
ICachableServerDao<OperSystems> {

}
