/*
 * Reads and removes permission rows through PermissionsMapper, which is also registered with the
 * long-keyed base class; it adds a count and lookups by group id.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.PermissionsMapper;
import de.dorrora.sesam.restapi.mapper.example.PermissionsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("permissionsDao")
@RestDao(alias="permissions", description="Permissions are mapped to groups which can be assigned to users")
public class PermissionsDao extends GenericLongDao<Permissions, PermissionsExample> {

    private PermissionsMapper permissionsMapper;

    @Autowired
    public void setPermissionsMapper(PermissionsMapper permissionsMapper){
        this.permissionsMapper = permissionsMapper;
        super.setMapper(permissionsMapper, PermissionsExample.class);
    }

    @RestMethod(description="count the currently available entities")
    public int count() {
        // A null example counts every permission row.
        return permissionsMapper.countByExample(null);
    }

    public List<Permissions> getPermissionsByGroup(Groups g) {
        // Reads g.getId(), so a null group throws NullPointerException; getByGroup does the same
        // lookup with a raw id.
        return permissionsMapper.getByGroup(g.getId());
    }

    @Override
    public boolean remove(Long id) throws ServiceException {
        // Only delegates to the base remove.
        return super.remove(id);
    }

    public List<Permissions> getByGroup(Long id) {
        return permissionsMapper.getByGroup(id);
    }
}
