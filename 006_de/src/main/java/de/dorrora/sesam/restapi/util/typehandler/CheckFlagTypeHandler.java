/*
 * Gives MyBatis a way to bind CheckFlagType parameters as text and to rebuild them from result
 * columns, with each read overload delegating to CheckFlagType.fromString.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.CheckFlagType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores CheckFlagType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class CheckFlagTypeHandler extends BaseTypeHandler<CheckFlagType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, CheckFlagType parameter, JdbcType jdbcType)
			throws SQLException {
		// Null values never get here, since BaseTypeHandler sets SQL NULL for them itself.
		ps.setString(i, parameter.toString());
	}

	@Override
	public CheckFlagType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// The fetched text, possibly null, is handed over unchanged with no trimming, so any
		// tolerance for padding lives in fromString.
		return CheckFlagType.fromString(rs.getString(columnName));
	}

	@Override
	public CheckFlagType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return CheckFlagType.fromString(rs.getString(columnIndex));
	}

	@Override
	public CheckFlagType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return CheckFlagType.fromString(cs.getString(columnIndex));
	}
}
