/*
 * Normalises platform name strings for MyBatis on both binding and reading. Every path first
 * trims, then upper-cases, with StringUtils, so values read back in one form even if the column
 * was written in another.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Platform names are stored in the form of the OperSystems.PLATFORM_* values: trimmed, upper case.
 */
public class OperSystemsPlatformTypeHandler extends BaseTypeHandler<String> {

	/**
	 * Example: "  linux " is bound as "LINUX", because trimming runs before upper-casing.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, String parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, StringUtils.upperCase(StringUtils.trim(parameter)));
	}

	/**
	 * A NULL column stays null, because StringUtils.trim and StringUtils.upperCase both return
	 * null for null input.
	 */
	@Override
	public String getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return StringUtils.upperCase(StringUtils.trim(rs.getString(columnName)));
	}

	@Override
	public String getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return StringUtils.upperCase(StringUtils.trim(rs.getString(columnIndex)));
	}

	@Override
	public String getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return StringUtils.upperCase(StringUtils.trim(cs.getString(columnIndex)));
	}
}
