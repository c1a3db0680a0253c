/*
 * MyBatis type handler that writes an entity column as the string form of its primary key. On
 * read, it turns that key string back into the entity by fetching it through a DAO bean looked up
 * from Spring. Subclasses only supply the DAO class. Each of the three read paths returns null for
 * a SQL NULL column and otherwise delegates to one shared lookup, which turns ACL checks off on
 * ACL-aware DAOs for the duration of the fetch.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public abstract class BaseCacheHandler<PK, T extends IEntity<PK>> extends BaseTypeHandler<T> {

	/**
	 * Resolved on the first lookup and then reused for every later read by this handler instance.
	 */
	private IServerDao<T, PK> dao = null;

	protected abstract Class<? extends IServerDao<T, PK>> getDaoClass();

	@Override
	public void setNonNullParameter(final PreparedStatement ps, final int i, final T parameter, final JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, String.valueOf(parameter.getPK()));
	}

	private T get(final String res) {
		T entity = null;

		try {
			if (dao == null) {
				assert getDaoClass() != null;
				dao = SpringUtils.getBean(getDaoClass());
			}
			if (dao != null) {
				// The previous bypass flag is saved so the finally block can put it back; without
				// that restore, ACL checks would stay off for later calls on that DAO.
				boolean bypassAcl = false;
				if (dao instanceof IAclEnabledDao) {
					bypassAcl = ((IAclEnabledDao) dao).getBypassAcl();
					((IAclEnabledDao) dao).setBypassAcl(true);
				}
				try {
					entity = dao.get(dao.pkFromString(res));
				} finally {
					if (dao instanceof IAclEnabledDao) {
						((IAclEnabledDao) dao).setBypassAcl(bypassAcl);
					}
				}
			}
		} catch (final ServiceException ignored) {
		}

		// A ServiceException from parsing or fetching leaves entity null, so an unresolvable key
		// reads as null instead of failing the whole query.
		return entity;
	}

	@Override
	public T getNullableResult(final ResultSet rs, final String columnName) throws SQLException {
		final String res = rs.getString(columnName);
		if (res == null)
			return null;
		return get(res);
	}

	@Override
	public T getNullableResult(final ResultSet rs, final int columnIndex) throws SQLException {
		final String res = rs.getString(columnIndex);
		if (res == null)
			return null;
		return get(res);
	}

	@Override
	public T getNullableResult(final CallableStatement cs, final int columnIndex) throws SQLException {
		final String res = cs.getString(columnIndex);
		if (res == null)
			return null;
		return get(res);
	}

}
