/*
 * Maps an AllEventFlag to and from a text column for MyBatis: the value is written as its
 * toString() text and read back by passing the column text to the AllEventFlag constructor.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.AllEventFlag;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class AllEventTypeHandler extends BaseTypeHandler<AllEventFlag> {

	@Override
	public AllEventFlag getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		// Null, empty or whitespace-only text reads as null, so the constructor only receives text
		// with at least one non-blank character.
		if (StringUtils.isBlank(res)) {
			return null;
		}
		return new AllEventFlag(res);
	}

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, AllEventFlag parameter, JdbcType jdbcType) throws SQLException {
		// MyBatis calls this only for non-null parameters, so toString() needs no null check here.
		ps.setString(i, parameter.toString());
	}

	@Override
	public AllEventFlag getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		if (StringUtils.isBlank(res)) {
			return null;
		}
		return new AllEventFlag(res);
	}

	@Override
	public AllEventFlag getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		if (StringUtils.isBlank(res)) {
			return null;
		}
		return new AllEventFlag(res);
	}
}
