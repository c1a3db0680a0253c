/*
 * Stores a Long as its decimal string and reads strings back with Long.decode. A blank or
 * unparsable column gives null instead of an error.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class LongHandler extends BaseTypeHandler<Long>{

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Long parameter, JdbcType jdbcType) throws SQLException {
		ps.setString(i, String.valueOf(parameter));
	}

	@Override
	public Long getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		Long result = null;
		try{
			if(StringUtils.isNotBlank(res)) {
				// Long.decode also accepts signs and radix prefixes: "0x1F" reads as 31 and "010"
				// as 8.
				result = Long.decode(res);
			}
		}catch(NumberFormatException e) {
			
		}
		
		return result;
	}

	@Override
	public Long getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		Long result = null;
		try{
			if(StringUtils.isNotBlank(res)) {
				result = Long.decode(res);	
			}
		}catch(NumberFormatException e) {
			
		}
		
		return result;
	}

	@Override
	public Long getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		Long result = null;
		try{
			if(StringUtils.isNotBlank(res)) {
				result = Long.decode(res);
			}
		}catch(NumberFormatException e) {
			
		}
		
		return result;
	}

}
