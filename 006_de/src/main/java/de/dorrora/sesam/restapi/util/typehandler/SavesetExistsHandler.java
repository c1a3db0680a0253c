/*
 * MyBatis type handler that binds a SavesetExists as a string parameter and rebuilds it from
 * string column text. The three read overloads (by column name, by column index, and from a
 * callable statement's out parameter) all use one private converter, so a change to parsing
 * belongs only there.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.SavesetExists;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores SavesetExists as its string form and parses it back from that text. NULL reads as null.
 */
public class SavesetExistsHandler extends BaseTypeHandler<SavesetExists> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, SavesetExists parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler binds null parameters itself and calls this only with a non-null value,
		// so toString needs no guard.
		ps.setString(i, parameter.toString());
	}

	@Override
	public SavesetExists getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toSavesetExists(rs.getString(columnName));
	}

	@Override
	public SavesetExists getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toSavesetExists(rs.getString(columnIndex));
	}

	@Override
	public SavesetExists getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toSavesetExists(cs.getString(columnIndex));
	}

	private SavesetExists toSavesetExists(String res) {
		// getString returns null for SQL NULL, and this check keeps that null away from the
		// constructor.
		if (res == null) {
			return null;
		}
		return new SavesetExists(res);
	}
}
