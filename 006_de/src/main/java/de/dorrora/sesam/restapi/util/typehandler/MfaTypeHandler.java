/*
 * Connects MfaType to a text column for MyBatis. Writes bind name() rather than toString(). Every
 * read overload passes the getString text to fromString, so a round trip works only while
 * fromString recognises the value name() returns.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.core.types.MfaType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores MfaType as the constant's name and reads it back through fromString.
 */
public class MfaTypeHandler extends BaseTypeHandler<MfaType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, MfaType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.name());
	}

	/**
	 * A NULL column reaches fromString unchecked, so what NULL reads back as depends entirely on
	 * fromString.
	 */
	@Override
	public MfaType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return MfaType.fromString(rs.getString(columnName));
	}

	@Override
	public MfaType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return MfaType.fromString(rs.getString(columnIndex));
	}

	@Override
	public MfaType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return MfaType.fromString(cs.getString(columnIndex));
	}
}
