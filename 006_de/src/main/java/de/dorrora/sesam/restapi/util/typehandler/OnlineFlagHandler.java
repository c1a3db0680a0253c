/*
 * Connects OnlineFlag to a text column for MyBatis. Writes bind toString(). The three read
 * overloads hand getString output directly to fromString, so a value reads back only while
 * fromString parses what toString writes.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.OnlineFlag;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores OnlineFlag as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class OnlineFlagHandler extends BaseTypeHandler<OnlineFlag> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, OnlineFlag parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	/**
	 * The column text is passed along untouched, and a NULL column reaches fromString as null,
	 * leaving its handling to fromString.
	 */
	@Override
	public OnlineFlag getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return OnlineFlag.fromString(rs.getString(columnName));
	}

	@Override
	public OnlineFlag getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return OnlineFlag.fromString(rs.getString(columnIndex));
	}

	@Override
	public OnlineFlag getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return OnlineFlag.fromString(cs.getString(columnIndex));
	}
}
