/*
 * MyBatis type handler mapping StateType to string columns: it writes toString through setString
 * and reads through StateType.fromString. The column-name, column-index and callable-statement
 * reads all share that parse, so the text written and the text parsed must stay in step.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.StateType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores StateType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class StateHandler extends BaseTypeHandler<StateType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, StateType parameter, JdbcType jdbcType)
			throws SQLException {
		// Only non-null values arrive here, because BaseTypeHandler binds nulls itself.
		ps.setString(i, parameter.toString());
	}

	@Override
	public StateType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return StateType.fromString(rs.getString(columnName));
	}

	@Override
	public StateType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return StateType.fromString(rs.getString(columnIndex));
	}

	@Override
	public StateType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return StateType.fromString(cs.getString(columnIndex));
	}
}
