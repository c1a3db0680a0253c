/*
 * Connects MediaReadCheckState to a text column for MyBatis. Writes bind toString(). Every read
 * overload (column name, column index, callable out parameter) passes the unmodified getString
 * text to fromString, so stored values read back only as long as fromString accepts toString's
 * output.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.MediaReadCheckState;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores MediaReadCheckState as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class MediaReadcheckStateHandler extends BaseTypeHandler<MediaReadCheckState> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, MediaReadCheckState parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	/**
	 * Nothing is checked before fromString, so a NULL column arrives there as null and fromString
	 * alone decides the result.
	 */
	@Override
	public MediaReadCheckState getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return MediaReadCheckState.fromString(rs.getString(columnName));
	}

	@Override
	public MediaReadCheckState getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return MediaReadCheckState.fromString(rs.getString(columnIndex));
	}

	@Override
	public MediaReadCheckState getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return MediaReadCheckState.fromString(cs.getString(columnIndex));
	}
}
