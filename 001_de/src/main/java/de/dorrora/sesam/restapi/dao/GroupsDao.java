/*
 * Stores user groups and their links to users, permissions and external groups. Plain persist
 * writes only the group row, while persistGroup, named as the persist method in @RestDao, calls it
 * and then rewrites every link row from the DTO's lists. getDetails, named as the detail method,
 * builds the same DTO by asking the users, external-groups and permissions DAOs for the links of
 * one group. Removal clears all three kinds of link before the group itself is deleted.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.GroupsMapper;
import de.dorrora.sesam.restapi.mapper.example.GroupsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("groupsDao")
@RestDao(alias = "groups", persistMethod = "persistGroup", detailMethod = "getDetails")
public class GroupsDao extends GenericLongDao<Groups, GroupsExample> {
	
	GroupsMapper groupsMapper;
	@Autowired
	PermissionsDao permissionsDao;
	@Autowired
	ExternalGroupsDao externalGroupsDao;
	@Autowired
	UsersDao usersDao;
	
	/**
	 * Autowired setter that keeps the mapper for the group-specific queries and also hands it to
	 * the generic base class.
	 */
	@Autowired
	public void setGroupsMapper(GroupsMapper groupsMapper) {
		this.groupsMapper=groupsMapper;
		super.setMapper(groupsMapper);
	}
	
	@Override
	public Groups persist(Groups group) throws ServiceException {
		if (group.getId()!=null) {
			validate(group);
			groupsMapper.updateByPrimaryKey(group);
		} else {
			// The id comes from getNextId before validate runs, so validation already sees the
			// final id.
			group.setId(getNextId());
			validate(group);		
			groupsMapper.insert(group);
		}
		return group;
	}
	
	public Groups getByName(String name) {
		Example<GroupsExample> example = new Example<GroupsExample>(GroupsExample.class);
		example.createCriteria().andNameEqualTo(name);
		List<Groups> groups = getByExample(example);
		// Returns null when no group has this name; with several matches, the first row returned
		// by the query wins.
		if (groups.size() == 0) return null;
		return groups.get(0);
	}
	
	@Transactional
	public GroupsDto persistGroup(GroupsDto group) throws ServiceException {
		// Link rows are deleted and re-inserted rather than compared, so afterwards exactly the
		// listed users, permissions and external groups are linked. A null list leaves that kind
		// with no links. Because the method is transactional, a failing insert also undoes the
		// deletes.
		persist(group);
		groupsMapper.removeUsers(group.getId());
		groupsMapper.removePermissions(group.getId());
		groupsMapper.removeExternalGroups(group.getId());
		if (group.getUsers() != null) {
			for (Users u : group.getUsers()) {
				groupsMapper.insertUsers(group.getId(),u.getId());
			}
		}
		if (group.getPermissions()!=null) {
			for (Permissions p : group.getPermissions()) {
				groupsMapper.insertPermissions(group.getId(), p.getId());
			}
		}
		if (group.getExternalGroups() != null) {
			for (ExternalGroups g : group.getExternalGroups() ) {
				groupsMapper.insertExternalGroups(group.getId(), g.getId());
			}
		}
		return group;
	}
	
	@RestMethod(description="get the details of a single group including its assigned users")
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

	@RestMethod(description="count the currently available entities")
	public int count() {
        // A null example applies no criteria, so this counts all groups.
        return groupsMapper.countByExample(null);
	}

	public List<Groups> getGroupsByUser(Users u) {
		return groupsMapper.getGroupsByUserId(u.getId());
	}
	
	public List<Groups> getGroupsByExternalGroup(ExternalGroups g) {
		return groupsMapper.getByExternalGroup(g.getId());
	}
	
	@Override
	public void remove(Long id) throws ServiceException {
		// The link rows go first, so none is left pointing at the id that super.remove deletes.
		groupsMapper.removeUserGroupsRelations(id);
		groupsMapper.removeGroupPermissionRelations(id);
		groupsMapper.removeExternalGroupsRelations(id);
		super.remove(id);
	}

}
