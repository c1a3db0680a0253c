/*
 * MyBatis type handler for VendorProtectionType: writes bind toString with setString, and reads
 * pass the column text to VendorProtectionType.fromString. The three read overloads share that
 * call, so the stored form and the parsed form must match for a round trip.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.VendorProtectionType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores VendorProtectionType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class VendorProtectionTypeHandler extends BaseTypeHandler<VendorProtectionType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, VendorProtectionType parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler binds null itself and calls this only with a value.
		ps.setString(i, parameter.toString());
	}

	@Override
	public VendorProtectionType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return VendorProtectionType.fromString(rs.getString(columnName));
	}

	@Override
	public VendorProtectionType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return VendorProtectionType.fromString(rs.getString(columnIndex));
	}

	@Override
	public VendorProtectionType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return VendorProtectionType.fromString(cs.getString(columnIndex));
	}
}
