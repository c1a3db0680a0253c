package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ExternalGroupsFilter;
import de.dorrora.sesam.restapi.dao.ExternalGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.ExternalGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.ExternalGroupsMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("externalGroupsDao")
public class ExternalGroupsDaoImpl extends GenericLongDao<ExternalGroups, ExternalGroupsMapper> implements ExternalGroupsDaoServer {

	static {
		CacheFactory.add(ExternalGroups.class, new EntityCache(ExternalGroupsDaoServer.class, "ui_external_groups"));
	}

	public ExternalGroupsDaoImpl() {
		super();
		super.setBypassAclAllThreads(true);
	}

	/**
	 * Creates a new 'externalGroup'. Throws an exception, if an externalGroup
	 * with the input-externalId already exists.
	 * @param entry a ExternalGroups instance
	 * @return the created external group
	 * @throws ServiceException
	 */
	@Override
	public ExternalGroups create(ExternalGroups entry) throws ServiceException {
		String externalId = entry.getExternalId();
		ExternalGroupsFilter filter = new ExternalGroupsFilter();
		filter.setExternalId(externalId);
		// An existing group with the same external id rejects the create with a
		// duplicate-constraint error naming the column. Nothing is inserted in that case.
		List<ExternalGroups> groups = this.filter(filter);
		if (groups != null && !groups.isEmpty())
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE,
					"ui_external_groups.external_id");
		return super.create(entry);
	}

	@Override
	protected void validate(ExternalGroups entry) throws ServiceException {
		assert entry != null;
		// A missing enabled flag defaults to true before the inherited validation runs.
		if (entry.getEnabled() == null) {
			entry.setEnabled(Boolean.TRUE);
		}
		super.validate(entry);
	}

	@Override
	public Long forceRemove(Long id) throws ServiceException {
		Long retVal = null;
		// Relations are removed first so that no relation is left pointing at the deleted external
		// group.
		getDaos().getService(ExternalGroupRelationsDaoServer.class).removeByExternalGroup(id);
		retVal = remove(id);
		return retVal;
	}

	/**
	 * Answer an external group by external id or display-label. Case
	 * sensitive.
	 * @param name
	 * @return The group, or null, if not found.
	 * @throws ServiceException
	 */
	@Override
	public ExternalGroups getGroupByName(String name) throws ServiceException {
		if (name == null)
			return null;
		for (ExternalGroups eg : getAll()) {
			// The first group whose external id or display label equals the name is returned, in
			// getAll order. The comparison is case sensitive.
			if (name.equals(eg.getExternalId()) || name.equals(eg.getDisplayLabel())) {
				return eg;
			}
		}
		return null;
	}

	/**
	 * Answers all enabled external groups with a match to the mapping.
	 * @param mappings
	 * @param caseInsensitive whether the external id is compared ignoring case
	 * @return All matching external groups or an empty list, null if mappings is null.
	 * @throws ServiceException
	 */
	@Override
	public List<ExternalGroups> getByMapping(List<String> mappings, boolean caseInsensitive) throws ServiceException {
		if (mappings == null)
			return null;
		List<ExternalGroups> list = new ArrayList<>();
		for (ExternalGroups eg : getAll()) {
			// Only an explicit false skips a group. A null enabled flag counts as enabled.
			if (Boolean.FALSE.equals(eg.getEnabled()))
				continue;
			for (String s : mappings) {
				boolean matches = false;
				if (caseInsensitive)
					matches = s.equalsIgnoreCase(eg.getExternalId());
				else
					matches = s.equals(eg.getExternalId());
				if (matches) {
					list.add(eg);
					// The loop stops at the first matching mapping, so each group is added at most
					// once.
					break;
				}
			}
		}
		return list;
	}

	@Override
	public List<ExternalGroups> getByGroup(Long id) throws ServiceException {
		assert id != null;

		List<ExternalGroups> list = new ArrayList<>();
		List<ExternalGroupRelations> relations = getDaos().getService(ExternalGroupRelationsDaoServer.class).getAll();
		for (ExternalGroupRelations egr : relations) {
			if (id.equals(egr.getGroupId())) {
				// Relations whose external group no longer resolves are skipped.
				ExternalGroups eg = this.get(egr.getExternalGroupId());
				if (eg != null) {
					list.add(eg);
				}
			}
		}
		return list;
	}
}
