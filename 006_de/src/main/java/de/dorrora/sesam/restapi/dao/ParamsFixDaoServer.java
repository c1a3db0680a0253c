/*
 * Joins the fixed-parameters DAO with ACL, String-keyed server access and caching; it adds no
 * methods.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.ParamsFix;

public interface ParamsFixDaoServer extends ParamsFixDao, IAclEnabledDao, IServerDao<ParamsFix, String>,
ICachableServerDao<ParamsFix> {

}
