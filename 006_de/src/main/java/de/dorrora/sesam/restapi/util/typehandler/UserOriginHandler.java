/*
 * MyBatis type handler that writes a UserOrigin as its constant name and maps text back to a
 * constant by comparing it with the name of each value in turn. All three read overloads share
 * that lookup, so reading does not rely on the enum's valueOf.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.UserOrigin;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores UserOrigin as the constant's name. Blank or unknown text reads as null.
 */
public class UserOriginHandler extends BaseTypeHandler<UserOrigin> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, UserOrigin parameter, JdbcType jdbcType)
			throws SQLException {
		// name() is written rather than toString(), because the reader compares against name().
		ps.setString(i, parameter.name());
	}

	@Override
	public UserOrigin getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toUserOrigin(rs.getString(columnName));
	}

	@Override
	public UserOrigin getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toUserOrigin(rs.getString(columnIndex));
	}

	@Override
	public UserOrigin getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toUserOrigin(cs.getString(columnIndex));
	}

	private UserOrigin toUserOrigin(String res) {
		if (StringUtils.isBlank(res)) {
			return null;
		}
		// The comparison ignores case and surrounding whitespace, so a stored " abc " would match
		// a constant named ABC.
		for (UserOrigin origin : UserOrigin.values()) {
			if (origin.name().equalsIgnoreCase(res.trim())) {
				return origin;
			}
		}
		// When no constant matches, the result is null rather than an exception, so the read does
		// not fail.
		return null;
	}
}
