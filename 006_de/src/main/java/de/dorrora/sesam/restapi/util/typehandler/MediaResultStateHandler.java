/*
 * Connects MediaResultState to a text column for MyBatis. Writes bind toString(). The three read
 * overloads share one path: the getString text goes straight to fromString, so the write and read
 * conversions must stay inverse for stored rows to read back.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.MediaResultState;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores MediaResultState as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class MediaResultStateHandler extends BaseTypeHandler<MediaResultState> {

	/**
	 * Only non-null values arrive here, since BaseTypeHandler binds a null parameter with setNull
	 * before delegating.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, MediaResultState parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public MediaResultState getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return MediaResultState.fromString(rs.getString(columnName));
	}

	@Override
	public MediaResultState getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return MediaResultState.fromString(rs.getString(columnIndex));
	}

	@Override
	public MediaResultState getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return MediaResultState.fromString(cs.getString(columnIndex));
	}
}
