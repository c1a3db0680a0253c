/*
 * Connects ProxyType to a text column for MyBatis. Writes bind toString(). All three read
 * overloads pass the raw getString text to fromString, which must accept toString's output for
 * stored values to round-trip.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.ProxyType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores ProxyType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class ProxyTypeHandler extends BaseTypeHandler<ProxyType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, ProxyType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	/**
	 * Nothing is checked before fromString, so a NULL column arrives there as null and fromString
	 * alone decides what it becomes.
	 */
	@Override
	public ProxyType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return ProxyType.fromString(rs.getString(columnName));
	}

	@Override
	public ProxyType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return ProxyType.fromString(rs.getString(columnIndex));
	}

	@Override
	public ProxyType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return ProxyType.fromString(cs.getString(columnIndex));
	}
}
