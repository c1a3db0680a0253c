/*
 * Manages external groups over REST, including counting them. getGroupByName matches the given
 * string against the external id, not the name, and returns the first match or null. getByGroup
 * delegates to a dedicated mapper query keyed by id. remove passes straight through to the base
 * class.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.ExternalGroupsMapper;
import de.dorrora.sesam.restapi.mapper.example.ExternalGroupsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("externalGroupsDao")
@RestDao(
        alias="externalGroups",
        description="Manage all external groups")
public class ExternalGroupsDao extends
        GenericLongDao<ExternalGroups, ExternalGroupsExample> {

    private ExternalGroupsMapper externalGroupsMapper;

    @Autowired
    public void setExternalGroupsMapper(
            ExternalGroupsMapper externalGroupsMapper) {
        this.externalGroupsMapper = externalGroupsMapper;
        super.setMapper(externalGroupsMapper, ExternalGroupsExample.class);
    }

    @RestMethod(description="count the currently available entities")
    public int count() {
        return externalGroupsMapper.countByExample(null);
    }

    public ExternalGroups getGroupByName( String name) {
        Example<ExternalGroupsExample> example = new Example<>(
                ExternalGroupsExample.class);
        // The argument is compared with the external id column.
        example.createCriteria().andExternalIdEqualTo(name);

        List<ExternalGroups> groups = getByExample(example);
        // A null or empty result gives null; when several groups share the external id, the first
        // one returned by the query wins.
        if (groups != null && groups.size() != 0) {
            return groups.get(0);
        }
        return null;
    }

    @Override
    public boolean remove(Long id) throws ServiceException {
        return super.remove(id);
    }

    public List<ExternalGroups> getByGroup( Long id) {
        // Uses a mapper query of its own rather than example criteria.
        return externalGroupsMapper.getByGroup(id);
    }
}
