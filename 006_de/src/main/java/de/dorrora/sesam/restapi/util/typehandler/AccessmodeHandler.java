/*
 * Lets MyBatis persist AccessMode values in a text column: the write path binds toString, and the
 * name, index and callable-statement read paths all feed the fetched text to
 * AccessMode.fromString.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.AccessMode;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores AccessMode as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class AccessmodeHandler extends BaseTypeHandler<AccessMode> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, AccessMode parameter, JdbcType jdbcType)
			throws SQLException {
		// MyBatis's BaseTypeHandler binds SQL NULL itself for a null parameter, so parameter is
		// non-null here.
		ps.setString(i, parameter.toString());
	}

	@Override
	public AccessMode getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// SQL NULL arrives as a null String and goes to fromString unchanged.
		return AccessMode.fromString(rs.getString(columnName));
	}

	@Override
	public AccessMode getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return AccessMode.fromString(rs.getString(columnIndex));
	}

	@Override
	public AccessMode getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return AccessMode.fromString(cs.getString(columnIndex));
	}
}
