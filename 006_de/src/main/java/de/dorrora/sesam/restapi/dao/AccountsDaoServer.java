/*
 * Server-side accounts DAO contract: adds ACL, server and cache behaviour to AccountsDao.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Accounts;

public interface AccountsDaoServer extends AccountsDao, IAclEnabledDao, IServerDao<Accounts, String>, ICachableServerDao<Accounts> {}
