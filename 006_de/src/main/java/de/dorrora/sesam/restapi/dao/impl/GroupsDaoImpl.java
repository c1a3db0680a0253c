/*
 * Stores groups and keeps their user, role and external group relations and ACLs in step. Create
 * and update reject a name already used by another group. modify and persistGroup first resolve
 * string lists of user and role ids or names into entities, then save the group and rewrite its
 * relations. remove deletes every relation and ACL entry of the group before the row itself. The
 * lookups by user, external group and role scan getAll() and match on relation ids.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.RoleRelations;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.UserGroupRelations;
import de.dorrora.sesam.model.UserGroupRelationsKey;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.AclsDaoServer;
import de.dorrora.sesam.restapi.dao.ExternalGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.RoleRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.RolesDaoServer;
import de.dorrora.sesam.restapi.dao.UserGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.GroupsMapper;
import de.dorrora.sesam.restapi.v2.acls.model.DefaultAclProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("groupsDao")
public class GroupsDaoImpl extends GenericLongDao<Groups, GroupsMapper> implements GroupsDaoServer {

	static {
		// Registers the cache for Groups under the "groups" table name when the class loads.
		CacheFactory.add(Groups.class, new EntityCache(GroupsDaoServer.class, "groups"));
	}

	public GroupsDaoImpl() {
		super();
		super.setBypassAclAllThreads(true);
	}

	@Override
	public Groups getByName(String name) throws ServiceException {
		if (name == null)
			return null;
		// Returns the first group whose name or display label equals the argument exactly, so a
		// name can collide with another group's display label.
		for (Groups t : getAll()) {
			if (name.equals(t.getName()) || name.equals(t.getDisplayLabel())) {
				return t;
			}
		}
		return null;
	}

	@Override
	public Groups getByNameOrId(String nameOrId) throws ServiceException {
		Groups result = null;
		// A digit-only string such as "42" is looked up as an id, while "admins" or "-5" goes to
		// getByName. A null argument returns null from getByName and so ends in the not-found
		// exception. A digit string too large for a long makes parseLong throw
		// NumberFormatException.
		if (StringUtils.isNumeric(nameOrId)) {
			result = super.get(Long.parseLong(nameOrId));
		} else {
			result = getByName(nameOrId);
		}
		if (result == null) {
			throw new ObjectNotFoundException("Groups", nameOrId);
		}
		return result;
	}

	@Override
	public Groups create(Groups entry) throws ServiceException {
		assert entry != null;

		// Because getByName also matches display labels, a new name equal to any existing group's
		// label is rejected as a duplicate.
		final Groups original = getByName(entry.getName());
		if (original != null)
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_BY_NAME,
					StringUtils.lowerCase(entry.getClass().getSimpleName()), entry.getName());
		Groups group = super.create(entry);

		// After the insert, the default ACLs are rechecked against the full group list, which now
		// includes the new group.
		DefaultAclProvider.checkAclsFromDB(getDaos().getService(AclsDaoServer.class), getAll());

		return group;
	}

	@Override
	public Groups update(Groups entity) throws ServiceException {
		assert entity != null;

		final Groups original = getByName(entity.getName());
		// The name may belong to this same group. If group 5 is named "ops", updating group 5 to
		// "ops" passes, while updating group 7 to "ops" throws.
		if (original != null && (original.getId() != null && !original.getId().equals(entity.getId())))
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY_BY_NAME,
					StringUtils.lowerCase(entity.getClass().getSimpleName()), entity.getName());

		return super.update(entity);
	}

	@Override
	protected void validate(Groups entry) throws ServiceException {
		assert entry != null;
		// A missing enabled flag defaults to true before the base validation runs.
		if (entry.getEnabled() == null) {
			entry.setEnabled(Boolean.TRUE);
		}
		super.validate(entry);
	}

	@Override
	public GroupsDto modify(GroupsDto entity) throws ServiceException {
		assert entity != null;

		// getDetails throws for an unknown id, so the DTO holds the stored values, users and roles
		// before the incoming fields are copied over them.
		GroupsDto group = getDetails(entity.getId());
		if (group == null) {
			throw new ObjectNotFoundException("Groups", entity.getId());
		}

		// Resolves the incoming user and role strings into entities first, so an unknown name
		// aborts the call before anything is changed.
		checkGroups(entity);

		ModelUtils.updateProperties(group, entity);

		return persistGroup(group);
	}

	@Override
	public void addUsersToGroup(Groups group) throws ServiceException {
		assert group != null;

		// The user name list must be non-null. Each name is trimmed, unknown users are skipped,
		// and a relation is inserted only when the pair does not already exist.
		List<String> users = group.getUsersList();
		for (String str : users) {
			Users user = getDaos().getService(UsersDaoServer.class).getByName(StringUtils.trim(str));
			if (null != user) {
				final UserGroupRelationsKey key = new UserGroupRelationsKey();
				key.setUserId(user.getId());
				key.setGroupId(group.getId());
				final Optional<UserGroupRelations> op = Optional.ofNullable(getDaos().getService(UserGroupRelationsDaoServer.class).get(key));
				if (!op.isPresent()) {
					getDaos().getService(UserGroupRelationsDaoServer.class).insert(user.getId(), group.getId());
				}
			}
		}
	}

	private void checkGroups(GroupsDto entity) throws ServiceException {
		// A null list leaves that side of the DTO as it is, while an empty list resolves to an
		// empty entity list.
		if (null != entity.getUsersList()){
			processUsers(entity, entity.getUsersList());
		}

		if (null != entity.getRolesList()) {
			processRoles(entity, entity.getRolesList());
		}
	}

	@Override
	@Transactional
	public GroupsDto persistGroup(GroupsDto group) throws ServiceException {
		assert group != null;
		checkGroups(group);
		// The DTO is saved through the Groups-typed persist. The relation handling below uses the
		// group id.
		persist((Groups) (IEntity) group);

		// The users currently related to the group are compared with the DTO's users. Any
		// difference, including one side being null, marks the membership as changed.
		List<Users> originalUsers = getDaos().getService(UsersDaoServer.class).getByGroup(group.getId());
		boolean usersChanged = group.getUsers() == null && originalUsers != null ||
				group.getUsers() != null && originalUsers == null ||
				originalUsers != null && !originalUsers.equals(group.getUsers());

		if (usersChanged) {
			// Membership is replaced wholesale: every relation of the group is removed, then one
			// is inserted per DTO user. A null user list leaves the group with no members.
			getDaos().getService(UserGroupRelationsDaoServer.class).removeByGroup(group.getId());
			if (group.getUsers() != null) {
				for (Users u :
						group.getUsers()) {
					getDaos().getService(UserGroupRelationsDaoServer.class).insert(u.getId(), group.getId());
				}
			}
		}

		// Roles are reassigned only when the DTO carries a role list. Otherwise the existing role
		// relations stay.
		if (group.getRoles() != null) {
			getDaos().getService(RolesDaoServer.class).assignToGroup(group.getId(), group.getRoles().toArray(new Roles[1]));
		}

		return group;
	}

	@Override
	public void persistUsers(Long id, Long groupId) throws ServiceException {
		UserGroupRelationsKey pk = new UserGroupRelationsKey();
		pk.setUserId(id);
		pk.setGroupId(groupId);

		UserGroupRelations relation = getDaos().getService(UserGroupRelationsDaoServer.class).get(pk);
		// Repeated calls for the same user and group pair insert only once.
		if (relation == null) {
			getDaos().getService(UserGroupRelationsDaoServer.class).insert(id, groupId);
		}
	}

	@Override
	public GroupsDto getDetails(Long id) throws ServiceException {
		Groups group = super.get(id);
		if (group == null) {
			throw new ObjectNotFoundException("Groups", id);
		}
		// Only id, name, enabled and comment are copied from the group. Users and roles are loaded
		// from their own DAOs.
		GroupsDto dto = new GroupsDto();

		dto.setId(group.getId());
		dto.setName(group.getName());
		dto.setEnabled(group.getEnabled());
		dto.setUsercomment(group.getUsercomment());

		dto.setUsers(getDaos().getService(UsersDaoServer.class).getByGroup(id));
		dto.setRoles(getDaos().getService(RolesDaoServer.class).getByGroup(group));

		return dto;
	}

	@Override
	public List<Groups> getGroupsByUser(Users u) throws ServiceException {
		assert u != null;
		List<Groups> result = new ArrayList<>();
		List<Groups> groups = getAll();
		// Only relations of this user are fetched. The inner break adds each group at most once,
		// groups with a null id never match, and the result follows the order of getAll().
		List<UserGroupRelations> relations = getDaos().getService(UserGroupRelationsDaoServer.class).getByUserId(u.getId());
		for (Groups g : groups) {
			for (UserGroupRelations r : relations) {
				if (null != g.getId() && g.getId().equals(r.getGroupId())) {
					result.add(g);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public List<Groups> getGroupsByExternalGroup(ExternalGroups g) throws ServiceException {
		assert g != null;
		List<Groups> result = new ArrayList<>();
		List<Groups> groups = getAll();
		List<ExternalGroupRelations> relations = getDaos().getService(ExternalGroupRelationsDaoServer.class).getByExternalGroup(g.getId());
		for (Groups gr : groups) {
			for (ExternalGroupRelations r : relations) {
				if (null != gr.getId() && gr.getId().equals(r.getGroupId())) {
					result.add(gr);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public List<Groups> getGroupsByExternalGroup(Collection<ExternalGroups> g) throws ServiceException {
		// The Set drops groups reached through more than one external group, so the order of the
		// returned list is not defined.
		Set<Groups> result = new HashSet<>();
		for (ExternalGroups eg : g) {
			result.addAll(getGroupsByExternalGroup(eg));
		}
		return new ArrayList<>(result);
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		assert id != null;

		// All relations are removed before the group row, followed by the ACL entries that name
		// this group. The ACL subject is the group id as a string with type GROUP.
		getDaos().getService(UserGroupRelationsDaoServer.class).removeByGroup(id);
		getDaos().getService(ExternalGroupRelationsDaoServer.class).removeByGroup(id);
		getDaos().getService(RoleRelationsDaoServer.class).removeByGroup(id);

		final AclUser user = new AclUser();
		user.setId(id.toString());
		user.setType(AclUserType.GROUP);
		getDaos().getService(AclsDaoServer.class).removeFromAcls(user);

		Long removed = super.remove(id);
		// Default ACLs are rechecked against the remaining groups once the row is gone.
		DefaultAclProvider.checkAclsFromDB(getDaos().getService(AclsDaoServer.class), getAll());
		return removed;
	}

	@Override
	public Long removeUserGroupRelations(Groups group) throws ServiceException {
		assert group != null;

		// Names are trimmed and resolved as in addUsersToGroup. Unknown users are skipped, and the
		// group id is returned whether or not anything was removed.
		List<String> users = group.getUsersList();
		for (String str : users) {
			Users user = getDaos().getService(UsersDaoServer.class).getByName(StringUtils.trim(str));
			if (user != null) {
				final UserGroupRelationsKey key = new UserGroupRelationsKey();
				key.setUserId(user.getId());
				key.setGroupId(group.getId());
				getDaos().getService(UserGroupRelationsDaoServer.class).remove(key);
			}
		}

		return group.getId();
	}

	@Override
	public List<Groups> getByRole(Long id) throws ServiceException {
		assert id != null;

		List<Groups> list = new ArrayList<>();
		// Scans every role relation. Ids whose group no longer resolves through get are skipped.
		List<RoleRelations> relations = getDaos().getService(RoleRelationsDaoServer.class).getAll();
		for (RoleRelations rr : relations) {
			if (id.equals(rr.getRoleId())) {
				Groups g = this.get(rr.getGroupId());
				if (g != null) {
					list.add(g);
				}
			}
		}
		return list;
	}

	private void processUsers(GroupsDto dto, List<String> users) throws ServiceException {
		List<Users> result = new ArrayList<>(users.size());
		for (String idOrName : users) {

			String idOrNameTrimmed = idOrName.trim();

			// Each entry is tried as a user id first, then as a user name. The first entry that
			// resolves neither way throws, and the DTO's users stay unchanged.
			Users user = getDaos().getService(UsersDaoServer.class).getByIdInternal(idOrNameTrimmed);
			if (user == null) {
				user = getDaos().getService(UsersDaoServer.class).getByNameInternal(idOrNameTrimmed);
			}

			if (user == null) {
				throw new ObjectNotFoundException("User", idOrNameTrimmed);
			}

			result.add(user);
		}
		dto.setUsers(result);
	}

	private void processRoles(GroupsDto dto, List<String> roles) throws ServiceException {
		List<Roles> result = new ArrayList<>(roles.size());

		for (String idOrName : roles) {

			String idOrNameTrimmed = idOrName.trim();

			Roles role;
			try {
				// A numeric string is looked up only by id, with no fallback to the name. So a
				// role named "12" cannot be given by name, and an unknown id such as "99" throws
				// not-found.
				Long id = Long.parseLong(idOrNameTrimmed);
				role = getDaos().getService(RolesDaoServer.class).get(id);
			} catch (NumberFormatException e) {
				role = getDaos().getService(RolesDaoServer.class).getByName(idOrNameTrimmed);
			}

			if (role == null) {
				throw new ObjectNotFoundException("Role", idOrNameTrimmed);
			}

			result.add(role);
		}
		// The DTO's roles are set only after every entry has resolved.
		dto.setRoles(result);
	}
}
