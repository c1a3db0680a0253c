/*
 * Spring service that stores account records through a mapper and registers an entity cache for
 * them when the class loads. An update first reads the stored row by name, so a masked mail
 * password can be swapped for the saved one before the generic update runs. A rename requires the
 * original to exist and checks the new name; unless ACL bypass is set, it also requires write
 * permission from the ACL manager. Only then does it rename through the mapper and flush the
 * cache.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.AccountsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.AccountsMapper;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service(value="accountsDao")
public class AccountsDaoImpl extends GenericStringDao<Accounts, AccountsMapper> implements AccountsDaoServer {
    static {
        // Runs once at class load, so the Accounts cache is registered before any instance serves
        // a call.
        CacheFactory.add(Accounts.class, new EntityCache(AccountsDaoServer.class, "accounts"));
    }

    @Override
    public Accounts update(final Accounts entry) throws ServiceException {
        assert(entry != null);
        // The name is the primary key; with no stored row, the entry reaches super.update
        // unchanged.
        Accounts entity = getMapper().selectByPrimaryKey(entry.getName());
        // A masked mail password keeps the stored one
        if (entity != null && Strings.CS.equals(entry.getMailPassword(), "*****")) {
            entry.setMailPassword(entity.getMailPassword());
        }
        return super.update(entry);
    }

    @Override
    public Boolean rename(final String original, final String newName) throws ServiceException {
        assert (StringUtils.isNotBlank(original));
        assert (StringUtils.isNotBlank(newName));

        Accounts account = get(original);
        if (account == null) {
            throw new ObjectNotFoundException("accounts", original);
        }
        checkDuplicate(newName);
        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert (origin != null);
            AclManager manager = AclManager.getInstance();
            if (!manager.canWrite(getSession(), account, origin)) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, account.getPK(), "DB:accounts");
            }
        }

        // Any exception thrown above skips both the rename and the cache flush.
        getMapper().rename(original, newName);
        flushCache();
        return Boolean.TRUE;
    }
}
