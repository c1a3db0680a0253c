/*
 * Connects ReferenceType to a text column for MyBatis. Writes bind toString(). Each read overload
 * (by column name, by index, from a callable out parameter) forwards the getString result
 * unchanged to fromString, so the stored text reads back only while fromString accepts what
 * toString writes.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.ReferenceType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores ReferenceType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class ReferenceTypeHandler extends BaseTypeHandler<ReferenceType> {

	/**
	 * Only non-null values reach this method, because BaseTypeHandler binds a null parameter with
	 * setNull beforehand.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, ReferenceType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public ReferenceType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return ReferenceType.fromString(rs.getString(columnName));
	}

	@Override
	public ReferenceType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return ReferenceType.fromString(rs.getString(columnIndex));
	}

	@Override
	public ReferenceType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return ReferenceType.fromString(cs.getString(columnIndex));
	}
}
