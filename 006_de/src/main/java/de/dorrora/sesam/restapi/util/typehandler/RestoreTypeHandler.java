/*
 * Connects RestoreOptions to a text column for MyBatis. Writes bind toString(). The three read
 * overloads share toRestoreOptions, which builds the object through the RestoreOptions(String)
 * constructor, so that constructor must accept what toString produces for stored options to
 * round-trip.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.RestoreOptions;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores RestoreOptions as its string form and parses it back from that text. NULL reads as null.
 */
public class RestoreTypeHandler extends BaseTypeHandler<RestoreOptions> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, RestoreOptions parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public RestoreOptions getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toRestoreOptions(rs.getString(columnName));
	}

	@Override
	public RestoreOptions getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toRestoreOptions(rs.getString(columnIndex));
	}

	@Override
	public RestoreOptions getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toRestoreOptions(cs.getString(columnIndex));
	}

	/**
	 * The null check keeps the constructor from ever receiving null, so a NULL column maps to null
	 * rather than to a RestoreOptions built from nothing. Other text is passed on unchanged.
	 */
	private RestoreOptions toRestoreOptions(String res) {
		if (res == null) {
			return null;
		}
		return new RestoreOptions(res);
	}
}
