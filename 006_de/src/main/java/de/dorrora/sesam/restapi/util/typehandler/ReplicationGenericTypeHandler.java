/*
 * Connects ReplicationGenericType to a text column for MyBatis. Writes bind toString(). The three
 * read overloads all hand the unmodified getString text to fromString, so changing either
 * conversion requires keeping fromString able to parse what toString produces, or existing rows
 * stop reading back.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.ReplicationGenericType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores ReplicationGenericType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class ReplicationGenericTypeHandler extends BaseTypeHandler<ReplicationGenericType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, ReplicationGenericType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	/**
	 * No trimming, case change or null check happens here, so NULL reaches fromString as null.
	 */
	@Override
	public ReplicationGenericType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return ReplicationGenericType.fromString(rs.getString(columnName));
	}

	@Override
	public ReplicationGenericType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return ReplicationGenericType.fromString(rs.getString(columnIndex));
	}

	@Override
	public ReplicationGenericType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return ReplicationGenericType.fromString(cs.getString(columnIndex));
	}
}
