/*
 * MyBatis type handler that writes a SesamVersion as text and builds it back from string column
 * values. All three read overloads (name, index, callable out parameter) go through one private
 * converter, so parsing rules live in that one place.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.SesamVersion;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores SesamVersion as its string form and parses it back from that text. NULL reads as null.
 */
public class SesamVersionObjectHandler extends BaseTypeHandler<SesamVersion> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, SesamVersion parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler only calls this for non-null parameters, so toString cannot hit a null
		// value here.
		ps.setString(i, parameter.toString());
	}

	@Override
	public SesamVersion getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toSesamVersion(rs.getString(columnName));
	}

	@Override
	public SesamVersion getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toSesamVersion(rs.getString(columnIndex));
	}

	@Override
	public SesamVersion getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toSesamVersion(cs.getString(columnIndex));
	}

	private SesamVersion toSesamVersion(String res) {
		// A SQL NULL column arrives as null from getString and is returned unchanged instead of
		// being passed to the constructor.
		if (res == null) {
			return null;
		}
		return new SesamVersion(res);
	}
}
