/*
 * MyBatis type handler that reads a column holding a group id and expands it into the list of
 * HwDrives in that group. The drives are fetched from the HwDrivesDaoServer bean with ACL checks
 * bypassed during the call. Writing does nothing, since the list cannot be stored back into one
 * column. The three read paths return null for a SQL NULL column and otherwise share one lookup.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class HwDrivesByGroupCacheHandler extends BaseTypeHandler<List<HwDrives>> {

	@Override
	public void setNonNullParameter(final PreparedStatement ps, final int i, final List<HwDrives> parameter,
			final JdbcType jdbcType) throws SQLException {
		// we cannot set the drive-ids (it's one-to-many)
	}

	private List<HwDrives> get(final String res) {
		List<HwDrives> drives = null;
		// The bean is looked up again on every read rather than kept in a field.
		final HwDrivesDaoServer dao = SpringUtils.getBean(HwDrivesDaoServer.class);
		if (dao != null) {
			boolean bypassAcl = false;
			if (dao instanceof IAclEnabledDao) {
				bypassAcl = dao.getBypassAcl();
				dao.setBypassAcl(true);
			}
				try {
					// A value that is not a valid long, for example "abc", raises
					// NumberFormatException, which is swallowed like a ServiceException and ends
					// in an empty list.
					final Long id = Long.parseLong(res);
					drives = dao.getByGroup(id);
				} catch (ServiceException | NumberFormatException ignored) {
				} finally {
					if (dao instanceof IAclEnabledDao) {
						dao.setBypassAcl(bypassAcl);
					}
				}
		}
		// Once the column itself was non-null, callers get an empty list rather than null.
		return drives == null ? Collections.emptyList() : drives;
	}

	@Override
	public List<HwDrives> getNullableResult(final ResultSet rs, final String columnName) throws SQLException {
		final String res = rs.getString(columnName);
		if (res == null)
			return null;
		return get(res);
	}

	@Override
	public List<HwDrives> getNullableResult(final ResultSet rs, final int columnIndex) throws SQLException {
		final String res = rs.getString(columnIndex);
		if (res == null)
			return null;
		return get(res);
	}

	@Override
	public List<HwDrives> getNullableResult(final CallableStatement cs, final int columnIndex) throws SQLException {
		final String res = cs.getString(columnIndex);
		if (res == null)
			return null;
		return get(res);
	}

}
