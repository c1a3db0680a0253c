/*
 * Implements the external-groups REST service by handing each call to a DAO obtained through
 * getDaos().getService(...). Create, get, update, filtering and key parsing go straight to the
 * external-groups DAO. delete first removes the relation rows for the id and then the group
 * itself. groups(id, groupIds) can replace the set of linked groups before returning the linked
 * groups. roles calls groups with null to read without changing anything, then collects roles
 * group by group.
 */
package de.dorrora.sesam.restapi.v2.externalgroups.impl;

import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ExternalGroupsFilter;
import de.dorrora.sesam.restapi.dao.ExternalGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.ExternalGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.RolesDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.externalgroups.ExternalGroupsServiceServer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ExternalGroupsServiceImpl extends AbstractWritableRestServiceImpl<ExternalGroups, Long> implements ExternalGroupsServiceServer {

	@Override
	public List<ExternalGroups> find(ExternalGroupsFilter filter) throws ServiceException {
		return getDaos().getService(ExternalGroupsDaoServer.class).filter(filter);
	}

	@Override
	public ExternalGroups get(Long id) throws ServiceException {
		return getDaos().getService(ExternalGroupsDaoServer.class).get(id);
	}

	@Override
	public List<ExternalGroups> getAll() throws ServiceException {
		return getDaos().getService(ExternalGroupsDaoServer.class).getAll();
	}

	@Override
	public ExternalGroups update(ExternalGroups group) throws ServiceException {
		return getDaos().getService(ExternalGroupsDaoServer.class).update(group);
	}

	@Override
	public Long delete(Long id) throws ServiceException {
		// Relation rows pointing at this external group are removed before the group, so none is
		// left referring to a deleted id.
		getDaos().getService(ExternalGroupRelationsDaoServer.class).removeByExternalGroup(id);
		return getDaos().getService(ExternalGroupsDaoServer.class).delete(id);
	}

	@Override
	public Long pkFromString(String id) throws ServiceException {
		return getDaos().getService(ExternalGroupsDaoServer.class).pkFromString(id);
	}

	@Override
	public Class<ExternalGroups> getEntityClass() {
		return ExternalGroups.class;
	}

	@Override
	public List<Groups> groups(Long id, List<String> groupIds) throws ServiceException {
		// The assert only runs when assertions are enabled; otherwise a null id reaches the DAO
		// unchecked.
		assert id != null;
		ExternalGroups exGroup = getDaos().getService(ExternalGroupsDaoServer.class).get(id);
		// An unknown id raises ObjectNotFoundException instead of yielding an empty list, and
		// roles inherits this behaviour.
		if (exGroup == null) {
			throw new ObjectNotFoundException("ExternalGroups", id);
		}
		// null means read only. Any non-null list, even an empty one, first removes every existing
		// relation, so an empty list unlinks all groups.
		if (groupIds != null) {
			getDaos().getService(ExternalGroupRelationsDaoServer.class).removeByExternalGroup(id);
			for (String groupId : groupIds) {
				// Each entry may be a group name or an id. Entries that resolve to no group are
				// skipped without error: for ["admins", "42", "nope"] with "nope" unknown, two
				// relations are created.
				Groups group = getDaos().getService(GroupsDaoServer.class).getByNameOrId(groupId);
				if (group != null) {
					ExternalGroupRelations relation = new ExternalGroupRelations();
					relation.setExternalGroupId(id);
					relation.setGroupId(group.getId());
					getDaos().getService(ExternalGroupRelationsDaoServer.class).create(relation);
				}
			}
		}
		// The list is read back from the DAO after any writes, so it shows the stored relations
		// rather than the request.
		return getDaos().getService(GroupsDaoServer.class).getGroupsByExternalGroup(exGroup);
	}

	@Override
	public List<Roles> roles(Long id) throws ServiceException {
		// Passing null reuses the existence check and lookup without touching the relations.
		List<Groups> groups = this.groups(id, null);
		List<Roles> roles = new ArrayList<>();
		for (Groups group : groups) {
			// Roles are appended per group with no de-duplication, so a role reachable through two
			// groups appears twice.
			roles.addAll(getDaos().getService(RolesDaoServer.class).getByGroup(group));
		}
		return roles;
	}

	@Override
	public ExternalGroups create(ExternalGroups entity) throws ServiceException {
		return getDaos().getService(ExternalGroupsDaoServer.class).create(entity);
	}

}
