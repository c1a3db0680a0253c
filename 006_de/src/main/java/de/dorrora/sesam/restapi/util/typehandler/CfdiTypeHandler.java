/*
 * Maps CfdiType to a text column by writing toString and rebuilding through the CfdiType
 * constructor; the three read overloads share toCfdiType.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.CfdiType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores CfdiType as its string form and parses it back from that text. NULL reads as null.
 */
public class CfdiTypeHandler extends BaseTypeHandler<CfdiType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, CfdiType parameter, JdbcType jdbcType)
			throws SQLException {
		// Reading passes this same text to the constructor, so toString and the constructor must
		// agree for a value to come back as written.
		ps.setString(i, parameter.toString());
	}

	@Override
	public CfdiType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toCfdiType(rs.getString(columnName));
	}

	@Override
	public CfdiType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toCfdiType(rs.getString(columnIndex));
	}

	@Override
	public CfdiType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toCfdiType(cs.getString(columnIndex));
	}

	private CfdiType toCfdiType(String res) {
		if (res == null) {
			return null;
		}
		// Text is passed untrimmed, and empty text is not turned into null here.
		return new CfdiType(res);
	}
}
