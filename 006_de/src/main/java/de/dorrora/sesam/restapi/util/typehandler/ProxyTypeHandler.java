package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.TaskTypesProxy;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores TaskTypesProxy as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class ProxyTypeHandler extends BaseTypeHandler<TaskTypesProxy> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, TaskTypesProxy parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public TaskTypesProxy getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return TaskTypesProxy.fromString(rs.getString(columnName));
	}

	@Override
	public TaskTypesProxy getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return TaskTypesProxy.fromString(rs.getString(columnIndex));
	}

	@Override
	public TaskTypesProxy getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return TaskTypesProxy.fromString(cs.getString(columnIndex));
	}
}
