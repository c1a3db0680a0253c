/*
 * Converts BsrFlagType to and from a single-digit text column; writing picks the digit by
 * comparing against SYSTEM_VOLUME_BACKUP, and all reads go through toBsrFlagType.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.BsrFlagType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * The column holds the BSR option digit: "0" off, "2" system volume backup.
 * Blank reads as null, any other digit as BSR_OFF.
 */
public class BsrFlagTypeHandler extends BaseTypeHandler<BsrFlagType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, BsrFlagType parameter, JdbcType jdbcType)
			throws SQLException {
		// Every constant other than SYSTEM_VOLUME_BACKUP is written as "0", so only those two
		// states survive a round trip.
		ps.setString(i, parameter == BsrFlagType.SYSTEM_VOLUME_BACKUP ? "2" : "0");
	}

	@Override
	public BsrFlagType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toBsrFlagType(rs.getString(columnName));
	}

	@Override
	public BsrFlagType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toBsrFlagType(rs.getString(columnIndex));
	}

	@Override
	public BsrFlagType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toBsrFlagType(cs.getString(columnIndex));
	}

	private BsrFlagType toBsrFlagType(String res) {
		// isBlank covers null, "" and whitespace-only text, so none of these reach trim.
		if (StringUtils.isBlank(res)) {
			return null;
		}
		// Trim before comparing: " 2" reads as SYSTEM_VOLUME_BACKUP, "0" or "1" as BSR_OFF.
		return "2".equals(res.trim()) ? BsrFlagType.SYSTEM_VOLUME_BACKUP : BsrFlagType.BSR_OFF;
	}
}
