/*
 * Read-only access to the operating system table through OperSystemsMapper, which is registered
 * with the string-keyed base class and offers a count and a filter query.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.dao.filter.OperSystemsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.OperSystemsMapper;
import de.dorrora.sesam.restapi.mapper.example.OperSystemsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("operSystemDao")
@RestDao(readonly=true)
public class OperSystemsDao extends GenericStringDao<OperSystems, OperSystemsExample> {

    private OperSystemsMapper operSystemsMapper;

    /**
     * One shared empty array, so cacheList never names any ids.
     */
    private static final String[] cacheIds = new String[0];

    @Autowired
    public void setOperSystemsMapper(OperSystemsMapper mapper) {
        this.operSystemsMapper = mapper;
        super.setMapper(mapper, OperSystemsExample.class);
    }

    @RestMethod(description="count the currently available entities")
    public int count() {
        // A null example counts all rows.
        return operSystemsMapper.countByExample(null);
    }

    @RestMethod(description="retrieve the operSystems based on a given filter.")
    public List<OperSystems> filter(OperSystemsFilter filter) throws ServiceException {
        // Passes the filter straight to the base class.
        return super.filter(filter);
    }

    @Override
    String[] cacheList() {
        return cacheIds;
    }

}
