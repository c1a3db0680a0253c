/*
 * Maps MediaPoolType to and from a string column. Writes use the lower-cased toString. Reads
 * return null for a null column and give a case-sensitive substring match priority before
 * MediaPoolType.fromString.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.MediaPoolType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class MediaPoolTypeHandler extends BaseTypeHandler<MediaPoolType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, MediaPoolType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, StringUtils.lowerCase(parameter.toString()));
	}

	@Override
	public MediaPoolType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		return retrieveResult(res);
	}

	@Override
	public MediaPoolType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		return retrieveResult(res);
	}

	@Override
	public MediaPoolType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		return retrieveResult(res);
	}

	private MediaPoolType retrieveResult(String res) {
		if (res == null) {
			return null;
		}
		// Any stored value containing this substring maps to SNAP_NETAPP before fromString is
		// tried, whatever else the string holds.
		if (Strings.CS.contains(res, "NetApp")) {
			return MediaPoolType.SNAP_NETAPP;
		}
		return MediaPoolType.fromString(res);
	}

}
