/*
 * Client-side data access for roles with Long ids, cached under the ROLES type. getAll and get
 * read from the cache; create, update, persist and remove call the remote "roles" service and then
 * put the returned role into the cache or remove the returned id from it. Role DTOs, group
 * lookups, group assignment and name-or-id lookups go straight to the server and do not touch the
 * cache here.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.dto.RolesDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.RolesDao;

import java.util.Collections;
import java.util.List;

public class RolesDaoRestImpl extends AbstractCacheableLongDaoRestClient<Roles> implements RolesDao {

	public RolesDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("roles", session, Roles.class, DiffCacheType.ROLES, handler);
	}

	@Override
	protected List<Roles> sort(List<Roles> list) {
		if (list != null) {
			Collections.sort(list, Roles.sorter());
		}
		return list;
	}

	@Override
	public List<Roles> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Roles get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Roles create(Roles entry) throws ServiceException {
		return cachePut((Roles) callRestService("create", Roles.class, entry));
	}

	@Override
	public Roles update(Roles entry) throws ServiceException {
		return cachePut((Roles) callRestService("update", Roles.class, entry));
	}

	@Override
	public Roles persist(Roles entry) throws ServiceException {
		return cachePut((Roles) callRestService("persist", Roles.class, entry));
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		return cacheRemove((Long) callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public RolesDto persistRole(RolesDto role) throws ServiceException {
		return callRestService("persistRole", RolesDto.class, role);
	}

	@Override
	public RolesDto getDetails(Long id) throws ServiceException {
		return callRestService("getDetails", RolesDto.class, id);
	}

	@Override
	public Roles getByName(String name) throws ServiceException {
		// A null name returns null without loading the cache.
		if (name == null) {
			return null;
		}

		// Linear scan over the cached list: the first role whose name equals the argument exactly,
		// case included, is returned, so with duplicate names the earlier one in the list wins; no
		// match gives null.
		List<Roles> all = getAll();
		for (Roles r : all) {
			if (name.equals(r.getName())) {
				return r;
			}
		}
		return null;
	}

	@Override
	public List<Roles> getByGroup(Groups g) throws ServiceException {
		// A null group returns null rather than an empty list, and no server call is made.
		if (g == null) {
			return null;
		}
		return callListRestService("getByGroup", Roles.class, g);
	}

	@Override
	public List<Roles> assignToGroup(Long id, Roles[] roles) throws ServiceException {
		return callListRestService("assignToGroup", Roles.class, id, roles);
	}

	@Override
	public Roles getByNameOrId(String nameOrId) throws ServiceException {
		return callRestService("getByNameOrId", Roles.class, nameOrId);
	}

}
