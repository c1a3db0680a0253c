/*
 * Stores credentials by numeric id and enforces type-based permissions from the caller's roles.
 * For writes, a caller with neither All nor SuperUser may touch only Generic, a caller with All
 * but not SuperUser may touch every type except LDAP, AD and CAPS, and SuperUser passes every
 * check. create, update and remove check these rules before writing, while getAll, filter and
 * getByName trim what is returned. Secrets, and for CAPS the access name, pass through
 * checkEncryptPassword before the inherited create or update runs.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InsufficientPermissionsException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.CredentialsMapper;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("credentialsDao")
public class CredentialsDaoImpl extends GenericLongDao<Credentials, CredentialsMapper> implements CredentialsDaoServer {

	static {
		// The credentials cache is registered once, when the class loads.
		CacheFactory.add(Credentials.class, new EntityCache(CredentialsDaoServer.class, "credentials"));
	}

	/**
	 * The DaoAccessor goes straight to the base class; this class has no fields of its own.
	 */
	public CredentialsDaoImpl(DaoAccessor daos) {
		super(daos);
	}

	// get all credentials (SuperUser = all | else = filtered by role)
	@Override
	public List<Credentials> getAll() throws ServiceException {
		// Only SuperUser gets the inherited unfiltered list; everyone else goes through
		// filter(null) and its role-based trimming.
		return !hasAnyRole("SuperUser") ? filter(null) : super.getAll();
	}

	// get all credentials
	@Override
	public List<Credentials> internalGetAll() throws ServiceException {
		// Returns the inherited list with no role check, unlike getAll.
		return super.getAll();
	}

	@Override
	public Credentials create(Credentials entity) throws ServiceException {
		assert entity != null;
		// The duplicate check uses getByName, which searches only what getAll returns for this
		// caller.
		if (getByName(entity.getName()) != null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, entity.getName());
		}
		// For example, a caller with only All creating type LDAP passes this check but fails the
		// next one.
		if (!hasAnyRole("All") && !hasAnyRole("SuperUser") && !Strings.CS.equals(entity.getType(), "Generic")) {
			throw new InsufficientPermissionsException("create credentials of type '" + entity.getType() + "'");
		}
		if (hasAnyRole("All") && !hasAnyRole("SuperUser") && Strings.CS.equalsAny(entity.getType(), "LDAP", "AD", "CAPS")) {
			throw new InsufficientPermissionsException("create credentials of type '" + entity.getType() + "'");
		}
		entity.setSecret(checkEncryptPassword(entity.getSecret()));
		// CAPS is matched ignoring case here, while the role checks above compare types
		// case-sensitively.
		if (Strings.CI.equals(entity.getType(), "CAPS")) {
			entity.setAccessName(checkEncryptPassword(entity.getAccessName()));
		}
		return super.create(entity);
	}

	@Override
	public Credentials update(Credentials entity) throws ServiceException {
		assert entity != null;
		// Without All or SuperUser role only generic credentials may be updated
		if (!hasAnyRole("All") && !hasAnyRole("SuperUser") && !Strings.CS.equals(entity.getType(), "Generic")) {
			throw new InsufficientPermissionsException("update credentials of type '" + entity.getType() + "'");
		}
		// All are allowed to update all but SuperUser credentials
		if (hasAnyRole("All") && !hasAnyRole("SuperUser") && Strings.CS.equalsAny(entity.getType(), "LDAP", "AD", "CAPS")) {
			throw new InsufficientPermissionsException("update credentials of type '" + entity.getType() + "'");
		}
		// The same rules apply to the type of the stored credentials
		Credentials stored = entity.getId() != null ? getMapper().selectByPrimaryKey(entity.getId()) : null;
		if (stored != null) {
			if (!hasAnyRole("All") && !hasAnyRole("SuperUser") && !Strings.CS.equals(stored.getType(), "Generic")) {
				throw new InsufficientPermissionsException("update credentials of type '" + stored.getType() + "'");
			}
			if (hasAnyRole("All") && !hasAnyRole("SuperUser") && Strings.CS.equalsAny(stored.getType(), "LDAP", "AD", "CAPS")) {
				throw new InsufficientPermissionsException("update credentials of type '" + stored.getType() + "'");
			}
		}
		entity.setSecret(checkEncryptPassword(entity.getSecret()));
		if (Strings.CI.equals(entity.getType(), "CAPS")) {
			entity.setAccessName(checkEncryptPassword(entity.getAccessName()));
		}
		return super.update(entity);
	}

	@Override
	protected void validate(Credentials entity) throws ServiceException {
		assert entity != null;
		// The secret passes through checkEncryptPassword here as well, before the inherited
		// validation.
		entity.setSecret(checkEncryptPassword(entity.getSecret()));
		super.validate(entity);
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		assert id != null;
		// If no credential has this id, the role checks are skipped and the inherited remove
		// decides the outcome.
		Credentials entity = get(id);
		if (entity != null) {
			// Without All or SuperUser role only generic credentials may be deleted
			if (!hasAnyRole("All") && !hasAnyRole("SuperUser") && !Strings.CS.equals(entity.getType(), "Generic")) {
				throw new InsufficientPermissionsException("delete credentials of type '" + entity.getType() + "'");
			}
			// All are allowed to delete all but SuperUser credentials
			if (hasAnyRole("All") && !hasAnyRole("SuperUser") && Strings.CS.equalsAny(entity.getType(), "LDAP", "AD", "CAPS")) {
				throw new InsufficientPermissionsException("delete credentials of type '" + entity.getType() + "'");
			}
		}
		return super.remove(id);
	}

	@Override
	public Credentials getByName(String name) throws ServiceException {
		// A null or blank name returns null without loading anything.
		if (StringUtils.isBlank(name)) {
			return null;
		}
		Credentials credentials = null;
		// The first case-sensitive name match wins, searched within the role-trimmed getAll
		// result.
		for (Credentials candidate : getAll()) {
			if (Strings.CS.equals(candidate.getName(), name)) {
				credentials = candidate;
				break;
			}
		}
		return credentials;
	}

	@Override
	public List<Credentials> filter(AbstractFilter filter) throws ServiceException {
		List<Credentials> credentials = super.filter(filter);
		// The two passes combine: without SuperUser, LDAP, AD and CAPS are dropped; without All,
		// only Generic remains. A SuperUser without All therefore still sees only Generic here.
		if (!hasAnyRole("SuperUser") && CollectionUtils.isNotEmpty(credentials)) {
			// remove SuperUser credentials
			credentials = credentials.stream()
					.filter(c -> !Strings.CS.equalsAny(c.getType(), "LDAP", "AD", "CAPS"))
					.collect(Collectors.toList());
		}
		if (!hasAnyRole("All") && CollectionUtils.isNotEmpty(credentials)) {
			// keep only generic credentials
			credentials = credentials.stream()
					.filter(c -> Strings.CS.equalsAny(c.getType(), "Generic"))
					.collect(Collectors.toList());
		}
		return credentials;
	}

	@Override
	protected void postProcessFilterQuery(AbstractFilter filter, DynamicSqlPropertiesProvider provider) {
		assert provider != null;
		// The condition is ANDed onto every filter query, so credentials of type Sesam never
		// appear in filter results.
		provider.getWhereClause().andCondition("type <> 'Sesam'");
	}
}
