/*
 * Converts HwDriveAccessMode between Java and a text column; writes bind toString, and the name,
 * index and callable-statement reads all delegate to HwDriveAccessMode.fromString. It is separate
 * from AccessmodeHandler, which does the same for AccessMode.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.HwDriveAccessMode;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores HwDriveAccessMode as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class HwDriveAccessmodeHandler extends BaseTypeHandler<HwDriveAccessMode> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, HwDriveAccessMode parameter, JdbcType jdbcType)
			throws SQLException {
		// Null values are bound as SQL NULL by BaseTypeHandler before this method is called.
		ps.setString(i, parameter.toString());
	}

	@Override
	public HwDriveAccessMode getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// Raw, untrimmed text, or null for SQL NULL, goes straight to fromString.
		return HwDriveAccessMode.fromString(rs.getString(columnName));
	}

	@Override
	public HwDriveAccessMode getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return HwDriveAccessMode.fromString(rs.getString(columnIndex));
	}

	@Override
	public HwDriveAccessMode getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return HwDriveAccessMode.fromString(cs.getString(columnIndex));
	}
}
