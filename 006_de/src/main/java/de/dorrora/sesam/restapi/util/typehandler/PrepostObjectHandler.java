/*
 * Connects PrePost to a text column for MyBatis. Writes bind toString(). The three read overloads
 * share toPrePost, which builds the object directly through the PrePost(String) constructor rather
 * than a static parser.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.PrePost;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores PrePost as its string form and parses it back from that text. NULL reads as null.
 */
public class PrepostObjectHandler extends BaseTypeHandler<PrePost> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, PrePost parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public PrePost getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toPrePost(rs.getString(columnName));
	}

	@Override
	public PrePost getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toPrePost(rs.getString(columnIndex));
	}

	@Override
	public PrePost getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toPrePost(cs.getString(columnIndex));
	}

	/**
	 * The guard keeps the constructor from ever being called with null, so a NULL column yields
	 * null rather than a PrePost. Non-null text goes to the constructor unchanged.
	 */
	private PrePost toPrePost(String res) {
		if (res == null) {
			return null;
		}
		return new PrePost(res);
	}
}
