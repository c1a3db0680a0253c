/*
 * Gives read access to Performance rows with Long keys. create and update always throw
 * OperationNotPossibleException, so rows cannot be written through this DAO, while filter and the
 * other inherited reads go to the generic DAO.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.Performance;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.PerformanceFilter;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.PerformanceDaoServer;
import de.dorrora.sesam.restapi.mapper.PerformanceMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("performanceDao")
public class PerformanceDaoImpl extends GenericDao<Performance, Long, PerformanceMapper> implements PerformanceDaoServer {

    @Override
    public Performance create(Performance entry) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "performance", "create");
    }

    @Override
    public Performance update(Performance entry) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "performance", "update");
    }

    @Override
    public List<Performance> filter(PerformanceFilter filter) throws ServiceException {
        return super.filter(filter);
    }

    @Override
    public Long pkFromString(String id) throws ServiceException {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }
}
