/*
 * Provides string-keyed access to OperSystems rows through the generic DAO and registers an entity
 * cache named "oper_systems" when the class loads. Its filter method only delegates to the
 * inherited filter.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.OperSystemsFilter;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.OperSystemsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.OperSystemsMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("operSystemsDao")
public class OperSystemsDaoImpl extends GenericStringDao<OperSystems, OperSystemsMapper> implements OperSystemsDaoServer {

    static {
        CacheFactory.add(OperSystems.class, new EntityCache(OperSystemsDaoServer.class, "oper_systems"));
    }

    public OperSystemsDaoImpl() {
        super();
        setBypassAclAllThreads(true);
    }

    @Override
    public List<OperSystems> filter(OperSystemsFilter filter) throws ServiceException {
        return super.filter(filter);
    }
}
