/*
 * Serves operating-system records read-only by passing each lookup to the OperSystemsDao supplied
 * through the constructor, which Spring fills in when it creates this @Service bean.
 */
package de.dorrora.sesam.restapi.v2.opersystem.impl;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.OperSystemsFilter;
import de.dorrora.sesam.restapi.dao.OperSystemsDao;
import de.dorrora.sesam.restapi.v2.opersystems.OperSystemsServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class OperSystemsServiceImpl implements OperSystemsServiceServer {

    private final OperSystemsDao dao;

    /**
     * This is the only constructor, so Spring uses it for injection; the final field keeps the DAO
     * fixed for the bean's lifetime.
     */
    public OperSystemsServiceImpl(OperSystemsDao dao) {
        this.dao = dao;
    }

    @Override
    public List<OperSystems> find(final OperSystemsFilter filter) throws ServiceException {
        return dao.filter(filter);
    }

    @Override
    public String pkFromString(final String id) throws ServiceException {
        return dao.pkFromString(id);
    }

    @Override
    public Class<OperSystems> getEntityClass() {
        // Returns the class literal directly instead of asking the DAO for it.
        return OperSystems.class;
    }

    @Override
    public OperSystems get(final String pk) throws ServiceException {
        return dao.get(pk);
    }

    @Override
    public List<OperSystems> getAll() throws ServiceException {
        return dao.getAll();
    }
}
