/*
 * MyBatis type handler that binds an SmsFlag through setString with its toString form, and reads
 * column text back through SmsFlag.fromString. Each read overload (column name, column index,
 * callable out parameter) uses that same call, so the written and parsed forms must match for a
 * round trip.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.SmsFlag;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores SmsFlag as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class SmsFlagHandler extends BaseTypeHandler<SmsFlag> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, SmsFlag parameter, JdbcType jdbcType)
			throws SQLException {
		// Reached only with a non-null value; BaseTypeHandler binds nulls on its own.
		ps.setString(i, parameter.toString());
	}

	@Override
	public SmsFlag getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return SmsFlag.fromString(rs.getString(columnName));
	}

	@Override
	public SmsFlag getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return SmsFlag.fromString(rs.getString(columnIndex));
	}

	@Override
	public SmsFlag getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return SmsFlag.fromString(cs.getString(columnIndex));
	}
}
