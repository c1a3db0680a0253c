package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Maps a Date to a TIMESTAMP column, written without fractions of a second.
 */
public class TimestampHandler extends BaseTypeHandler<Date> {

	/**
	 * A timestamp whose fraction of a second is cut off, so it compares equal to the second-exact
	 * values in the tables.
	 */
	public static class TimestampNoNanos extends Timestamp {

		private static final long serialVersionUID = 1L;

		public TimestampNoNanos(long time) {
			super(time);
			setNanos(0);
		}
	}

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Date parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setTimestamp(i, new TimestampNoNanos(parameter.getTime()));
	}

	@Override
	public Date getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toDate(rs.getTimestamp(columnName));
	}

	@Override
	public Date getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toDate(rs.getTimestamp(columnIndex));
	}

	@Override
	public Date getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toDate(cs.getTimestamp(columnIndex));
	}

	private Date toDate(Timestamp res) {
		if (res == null) {
			return null;
		}
		return new Date(res.getTime());
	}
}
