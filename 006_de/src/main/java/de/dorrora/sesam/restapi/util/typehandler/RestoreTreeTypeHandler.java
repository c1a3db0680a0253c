/*
 * Connects RestoreTreeType to a text column for MyBatis. Writes bind toString(). All three read
 * overloads forward the getString text unchanged to fromString, so stored values read back only
 * while fromString recognises what toString writes.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.RestoreTreeType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores RestoreTreeType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class RestoreTreeTypeHandler extends BaseTypeHandler<RestoreTreeType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, RestoreTreeType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	/**
	 * The column value reaches fromString exactly as the driver returns it, NULL included, so
	 * fromString decides how an absent value reads back.
	 */
	@Override
	public RestoreTreeType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return RestoreTreeType.fromString(rs.getString(columnName));
	}

	@Override
	public RestoreTreeType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return RestoreTreeType.fromString(rs.getString(columnIndex));
	}

	@Override
	public RestoreTreeType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return RestoreTreeType.fromString(cs.getString(columnIndex));
	}
}
