/*
 * Connects LoginType to a text column for MyBatis. Writes bind toString(). All three read
 * overloads funnel the column text through toLoginType, which builds a fresh LoginType and fills
 * it through setValue rather than looking it up through a static parser.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.LoginType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores LoginType as its flag letters (u/U, p/P) and parses them back. NULL reads as null.
 */
public class LoginTypeHandler extends BaseTypeHandler<LoginType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, LoginType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public LoginType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toLoginType(rs.getString(columnName));
	}

	@Override
	public LoginType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toLoginType(rs.getString(columnIndex));
	}

	@Override
	public LoginType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toLoginType(cs.getString(columnIndex));
	}

	/**
	 * A NULL column stays null rather than becoming an unset LoginType. Any other text goes to
	 * setValue exactly as read, with no trimming or case change.
	 */
	private LoginType toLoginType(String res) {
		if (res == null) {
			return null;
		}
		LoginType loginType = new LoginType();
		loginType.setValue(res);
		return loginType;
	}
}
