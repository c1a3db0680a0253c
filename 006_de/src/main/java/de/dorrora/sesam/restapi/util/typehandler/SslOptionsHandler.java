/*
 * MyBatis type handler for SslOption: the value's toString is bound with setString, and reads pass
 * the stored text to SslOption.fromString. The three read overloads differ only in where the
 * string comes from, so a value survives a round trip only while toString and fromString agree.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.SslOption;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores SslOption as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class SslOptionsHandler extends BaseTypeHandler<SslOption> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, SslOption parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler has already dealt with a null parameter before this runs.
		ps.setString(i, parameter.toString());
	}

	@Override
	public SslOption getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return SslOption.fromString(rs.getString(columnName));
	}

	@Override
	public SslOption getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return SslOption.fromString(rs.getString(columnIndex));
	}

	@Override
	public SslOption getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return SslOption.fromString(cs.getString(columnIndex));
	}
}
