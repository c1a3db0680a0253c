/*
 * MyBatis type handler that stores a Clients value as its name string and, on read, turns the
 * stored name back into a Clients object. It does this through the ClientsDaoServer bean from the
 * Spring context. All three read overloads share one rule: a SQL NULL column gives null, and any
 * other string is resolved by get.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.server.utils.SpringUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class ClientsNameCacheHandler extends BaseTypeHandler<Clients> {

	/**
	 * save to database
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i,
			Clients parameter, JdbcType jdbcType) throws SQLException {
		// Only the name is written, so a read can rebuild the object only if that name can still
		// be found by retrieveByName.
		ps.setString(i, parameter.getName());
	}

	/**
	 * Resolves a stored name to a client; returns null when Spring is not available, when the
	 * lookup throws ServiceException, or when the DAO finds nothing.
	 */
	private Clients get(String res) {
		if (SpringUtils.isAvailable()) {
			ClientsDaoServer dao = SpringUtils.getBean(ClientsDaoServer.class);
			Clients client = null;
			// ACL checks are turned off for this lookup, so the stored client resolves whatever
			// the current caller's rights are.
			if (dao instanceof IAclEnabledDao) {
				((IAclEnabledDao) dao).setBypassAcl(true);
			}
			try {
				client = dao.retrieveByName(res);
			} catch (ServiceException e) {
				// lookup failed, no client is returned
			} finally {
				// Turning the bypass off in finally means a failed lookup cannot leave the shared
				// DAO bean with ACL checks disabled.
				if (dao instanceof IAclEnabledDao) {
					((IAclEnabledDao) dao).setBypassAcl(false);
				}
			}
			return client;
		}
		return getDefault(res);
	}

	/**
	 * retrieve from database
	 */
	@Override
	public Clients getNullableResult(ResultSet rs, String columnName)
			throws SQLException {
		String res = rs.getString(columnName);
		if (res == null) {
			return null;
		}
		return get(res);
	}

	@Override
	public Clients getNullableResult(ResultSet rs, int columnIndex)
			throws SQLException {
		String res = rs.getString(columnIndex);
		if (res == null) {
			return null;
		}
		return get(res);
	}

	private Clients getDefault(String res) {
		return null;
	}

	@Override
	public Clients getNullableResult(CallableStatement cs, int columnIndex)
			throws SQLException {
		String res = cs.getString(columnIndex);
		if (res == null) {
			return null;
		}
		return get(res);
	}

}
