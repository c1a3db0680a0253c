/*
 * MyBatis type handler that reads a group name from a column and expands it into that group's task
 * list through the TasksDaoServer bean. Writing is a no-op. Each read overload maps SQL NULL to
 * null and passes any other value to get.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.server.utils.SpringUtils;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class TasksByGroupCacheHandler extends BaseTypeHandler<List<Tasks>> {

	/**
	 * save to database
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i,
			List<Tasks> parameter, JdbcType jdbcType) throws SQLException {
	};

	/**
	 * Results differ by cause: Spring unavailable gives an empty list, while a ServiceException
	 * gives null, so callers must handle both.
	 */
	private List<Tasks> get(String res) {
		if (SpringUtils.isAvailable()) {
			TasksDaoServer dao = SpringUtils.getBean(TasksDaoServer.class);
			// The lookup runs with ACL checks bypassed, so every task in the group is returned
			// regardless of the caller.
			if (dao instanceof IAclEnabledDao) {
				((IAclEnabledDao) dao).setBypassAcl(true);
			}
			List<Tasks> list = null;
			try {
				list = dao.getByGroup(res);
			} catch (ServiceException e) {
				// lookup failed, null is returned
			} finally {
				// The bypass is cleared in finally, so it is undone even when getByGroup throws.
				if (dao instanceof IAclEnabledDao) {
					((IAclEnabledDao) dao).setBypassAcl(false);
				}
			}
			return list;
		}
		return new ArrayList<Tasks>();
	}

	/**
	 * retrieve from database
	 */
	@Override
	public List<Tasks> getNullableResult(ResultSet rs, String columnName)
			throws SQLException {
		String res = rs.getString(columnName);
		if (res == null) {
			return null;
		}
		return get(res);
	}

	@Override
	public List<Tasks> getNullableResult(ResultSet rs, int columnIndex)
			throws SQLException {
		String res = rs.getString(columnIndex);
		if (res == null) {
			return null;
		}
		return get(res);
	}

	@Override
	public List<Tasks> getNullableResult(CallableStatement cs, int columnIndex)
			throws SQLException {
		String res = cs.getString(columnIndex);
		if (res == null) {
			return null;
		}
		return get(res);
	}

}
