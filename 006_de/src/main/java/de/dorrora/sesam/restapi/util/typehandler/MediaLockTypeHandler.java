/*
 * Connects MediaLockType to a text column for MyBatis. Writes bind toString(). The three read
 * overloads (by name, by index, from a callable out parameter) give the getString result directly
 * to fromString, which must accept whatever toString writes for rows to read back.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.MediaLockType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores MediaLockType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class MediaLockTypeHandler extends BaseTypeHandler<MediaLockType> {

	/**
	 * BaseTypeHandler handles a null parameter with setNull before this point, so parameter is
	 * always non-null here.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, MediaLockType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public MediaLockType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return MediaLockType.fromString(rs.getString(columnName));
	}

	@Override
	public MediaLockType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return MediaLockType.fromString(rs.getString(columnIndex));
	}

	@Override
	public MediaLockType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return MediaLockType.fromString(cs.getString(columnIndex));
	}
}
