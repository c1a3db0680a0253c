/*
 * Connects NetProt to a text column for MyBatis. Writes bind name() rather than toString(). Each
 * read overload passes the getString text directly to fromString, so stored rows read back only
 * while fromString understands the value name() produces.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.NetProt;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores NetProt as the constant's name and reads it back through fromString.
 */
public class NetProtHandler extends BaseTypeHandler<NetProt> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, NetProt parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.name());
	}

	/**
	 * No null check happens here, so a NULL column goes to fromString as null and its handling
	 * rests with fromString.
	 */
	@Override
	public NetProt getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return NetProt.fromString(rs.getString(columnName));
	}

	@Override
	public NetProt getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return NetProt.fromString(rs.getString(columnIndex));
	}

	@Override
	public NetProt getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return NetProt.fromString(cs.getString(columnIndex));
	}
}
