/*
 * MyBatis type handler that stores a VmServerType as its toString text and reads it back with
 * VmServerType.fromString. Reads by column name, by column index and from a callable statement's
 * out parameter all make that same call, so toString and fromString must stay inverse.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.core.types.VmServerType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores VmServerType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class VmServerTypeHandler extends BaseTypeHandler<VmServerType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, VmServerType parameter, JdbcType jdbcType)
			throws SQLException {
		// Never called with null; BaseTypeHandler binds null parameters itself.
		ps.setString(i, parameter.toString());
	}

	@Override
	public VmServerType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return VmServerType.fromString(rs.getString(columnName));
	}

	@Override
	public VmServerType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return VmServerType.fromString(rs.getString(columnIndex));
	}

	@Override
	public VmServerType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return VmServerType.fromString(cs.getString(columnIndex));
	}
}
