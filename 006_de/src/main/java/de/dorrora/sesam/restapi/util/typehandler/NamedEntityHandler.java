package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores a referenced entity by its name, for mapper SQL that binds the entity object itself into a
 * name column (e.g. the results insert binds #{client}, #{task}). Reading gives an entity that
 * carries only the name.
 */
public abstract class NamedEntityHandler<T extends INamedEntity> extends BaseTypeHandler<T> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, T parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.getName());
	}

	@Override
	public T getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toEntity(rs.getString(columnName));
	}

	@Override
	public T getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toEntity(rs.getString(columnIndex));
	}

	@Override
	public T getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toEntity(cs.getString(columnIndex));
	}

	private T toEntity(String res) {
		if (res == null) {
			return null;
		}
		return create(res);
	}

	/**
	 * @return a new entity with the given name
	 */
	protected abstract T create(String name);
}
