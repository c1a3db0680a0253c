/*
 * Lets MyBatis read and write GranularityType as a string, with toString binding parameters and
 * GranularityType.fromString parsing results for every read overload.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.GranularityType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores GranularityType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class GranularityTypeHandler extends BaseTypeHandler<GranularityType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, GranularityType parameter, JdbcType jdbcType)
			throws SQLException {
		// parameter is never null here, since BaseTypeHandler takes care of null binding.
		ps.setString(i, parameter.toString());
	}

	@Override
	public GranularityType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// A NULL column is passed as null and non-null text is passed untrimmed; fromString
		// decides the result in both cases.
		return GranularityType.fromString(rs.getString(columnName));
	}

	@Override
	public GranularityType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		// Index variant of the read above.
		return GranularityType.fromString(rs.getString(columnIndex));
	}

	@Override
	public GranularityType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return GranularityType.fromString(cs.getString(columnIndex));
	}
}
