/*
 * Maps RestoreOverwriteMode to and from a string column. Writes use toString, and reads parse with
 * RestoreOverwriteMode.fromString.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.RestoreOverwriteMode;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class RestoreOverwriteModeHandler extends BaseTypeHandler<RestoreOverwriteMode> {

	@Override
	public void setNonNullParameter(final PreparedStatement ps, final int i, final RestoreOverwriteMode parameter, final JdbcType jdbcType)
			throws SQLException {

		// A value read back equals the written one only if fromString accepts what toString
		// produces.
		ps.setString(i, parameter.toString());

	}

	@Override
	public RestoreOverwriteMode getNullableResult(final ResultSet rs, final String columnName) throws SQLException {
		String res = rs.getString(columnName);
		// Null, empty and whitespace-only columns return null without calling fromString. The
		// other two read overloads follow the same rule.
		if (StringUtils.isBlank(res)) {
			return null;
		}
		return RestoreOverwriteMode.fromString(res);
	}

	@Override
	public RestoreOverwriteMode getNullableResult(final ResultSet rs, final int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		if (StringUtils.isBlank(res)) {
			return null;
		}
		return RestoreOverwriteMode.fromString(res);
	}

	@Override
	public RestoreOverwriteMode getNullableResult(final CallableStatement cs, final int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		if (StringUtils.isBlank(res)) {
			return null;
		}
		return RestoreOverwriteMode.fromString(res);
	}

}
