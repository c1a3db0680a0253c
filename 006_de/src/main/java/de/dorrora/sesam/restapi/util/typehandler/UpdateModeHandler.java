/*
 * Maps an UpdateMode to its toString() text on write and through UpdateMode.fromString on read.
 * These read overloads replace null or blank text with "0" before calling fromString, so a missing
 * value maps to whatever fromString gives for "0" instead of to null.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.UpdateMode;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class UpdateModeHandler extends BaseTypeHandler<UpdateMode> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, UpdateMode parameter, JdbcType jdbcType)
			throws SQLException {
		// MyBatis passes only non-null parameters here.
		ps.setString(i, parameter.toString());
	}

	@Override
	public UpdateMode getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);		
		// Non-blank text, including text with surrounding spaces, is passed on untrimmed.
		return UpdateMode.fromString(StringUtils.isBlank(res) ? "0" : res);
	}

	@Override
	public UpdateMode getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		return UpdateMode.fromString(StringUtils.isBlank(res) ? "0" : res);
	}

	@Override
	public UpdateMode getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		return UpdateMode.fromString(StringUtils.isBlank(res) ? "0" : res);
	}

}
