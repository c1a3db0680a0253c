/*
 * Connects LocationType to a text column for MyBatis. Writes bind toString(). Each read overload
 * (column name, column index, callable out parameter) hands the raw getString result to
 * fromString, so the stored text round-trips only while fromString recognises toString's output.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.core.types.LocationType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores LocationType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class LocationTypeHandler extends BaseTypeHandler<LocationType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, LocationType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	/**
	 * No trimming or case change happens here, so the column text reaches fromString exactly as
	 * the driver returns it.
	 */
	@Override
	public LocationType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return LocationType.fromString(rs.getString(columnName));
	}

	@Override
	public LocationType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return LocationType.fromString(rs.getString(columnIndex));
	}

	@Override
	public LocationType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return LocationType.fromString(cs.getString(columnIndex));
	}
}
