/*
 * Exposes groups as a REST-visible DAO and manages each group's links to users, permissions and
 * external groups. Basic CRUD comes from the generic Long-keyed base once the setter has
 * registered the mapper with it. persistGroup saves a group together with its three relation sets,
 * and getDetails reads them back into a GroupsDto. remove clears the relation rows before deleting
 * the group itself, and the remaining lookups resolve groups by name, by user or by external
 * group.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.GroupsMapper;
import de.dorrora.sesam.restapi.mapper.example.GroupsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("groupsDao")
@RestDao(alias = "groups", persistMethod="persistGroup", detailMethod="getDetails")
public class GroupsDao extends GenericLongDao<Groups, GroupsExample> {
    GroupsMapper groupsMapper;
    @Autowired
    PermissionsDao permissionsDao;
    @Autowired
    ExternalGroupsDao externalGroupsDao;
    @Autowired
    UsersDao usersDao;

    /**
     * Keeps a typed reference for the group-specific mapper calls and also hands the mapper and
     * its example class to the base class, which needs them for get, persist, filter and remove.
     */
    @Autowired
    public void setGroupsMapper(GroupsMapper groupsMapper) {
        this.groupsMapper = groupsMapper;
        super.setMapper(groupsMapper, GroupsExample.class);
    }

    /**
     * Returns the first group whose name matches exactly, or null when none does.
     */
    public Groups getByName(String name) {
        Example<GroupsExample> example = new Example<>(GroupsExample.class);
        example.createCriteria().andNameEqualTo(name);
        List<Groups> groups = getByExample(example);
        if (groups.size() == 0) {
            return null;
        }
        return groups.get(0);
    }

    @RestMethod(description = "persist a group with all relations like user and perimissiont")
    @Transactional
    public GroupsDto persistGroup(GroupsDto group) throws ServiceException {
        persist(group);
        groupsMapper.removeUsers(group.getId());
        groupsMapper.removePermissions(group.getId());
        groupsMapper.removeExternalGroups(group.getId());
        if (group.getUsers() != null) {
            for (Users u : group.getUsers()) {
                groupsMapper.insertUsers(group.getId(), u.getId());
            }
        }
        if (group.getPermissions() != null) {
            for (Permissions p : group.getPermissions()) {
                groupsMapper.insertPermissions(group.getId(), p.getId());
            }
        }
        if (group.getExternalGroups() != null) {
            for (ExternalGroups g : group.getExternalGroups()) {
                groupsMapper.insertExternalGroups(group.getId(), g.getId());
            }
        }
        return group;
    }

    @RestMethod(description = "get the details of a single group including its assigned users")
    public GroupsDto getDetails(Long id) throws ServiceException {
        Groups group = groupsMapper.selectByPrimaryKey(id);
        GroupsDto dto = new GroupsDto();
        dto.setId(group.getId());
        dto.setName(group.getName());
        dto.setEnabled(group.getEnabled());
        dto.setUsercomment(group.getUsercomment());
        dto.setUsers(usersDao.getByGroup(id));
        List<ExternalGroups> externalGroups = externalGroupsDao.getByGroup(id);
        dto.setExternalGroups(externalGroups);
        List<Permissions> permissions = permissionsDao.getByGroup(id);
        dto.setPermissions(permissions);
        return dto;
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        // A null example applies no criteria, so every group row is counted.
        return groupsMapper.countByExample(null);
    }
    
    public List<Groups> getGroupsByUser(Users u) {
        return groupsMapper.getGroupsByUserId(u.getId());
    }

    public List<Groups> getGroupsByExternalGroup(ExternalGroups g) {
        return groupsMapper.getByExternalGroup(g.getId());
    }

    @Override
    public boolean remove(Long groupIdGroup) throws ServiceException
    {
    	// The three relation tables are emptied first so that no user, permission or
    	// external-group link still points at the group when the base class deletes its row.
    	groupsMapper.removeUserGroupsRelations(groupIdGroup);
    	groupsMapper.removeGroupPermissionRelations(groupIdGroup);
    	groupsMapper.removeExternalGroupsRelations(groupIdGroup);
    	return super.remove(groupIdGroup);
    }

    @Override
    public Groups create(Groups entry) throws ServiceException {
        return super.create(entry);
    }

    @Override
    public Groups update(Groups entry) throws ServiceException {
        return super.update(entry);
    }
}
