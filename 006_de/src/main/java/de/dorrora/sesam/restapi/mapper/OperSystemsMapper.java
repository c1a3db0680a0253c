/*
 * Maps oper_systems rows to OperSystems records. Each statement binds the os key column from the
 * name property. Insert and update pass platform through OperSystemsPlatformTypeHandler, so the
 * Java value is stored as VARCHAR text.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.OperSystems;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface OperSystemsMapper extends GenericMapper<OperSystems, String> {

	@Override
	@Delete({
		"delete from oper_systems",
		"where os = #{name,jdbcType=VARCHAR}"
	})
	int deleteByPrimaryKey(String name);

	@Override
	@Insert({
		"insert into oper_systems (os, platform)",
		"values (",
		"#{name,jdbcType=VARCHAR}, ",
		"#{platform,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.OperSystemsPlatformTypeHandler} ",
		")"
	})
	int insert(OperSystems record);

	@Override
	@Select({
		"select * from oper_systems",
		"where os = #{name,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	OperSystems selectByPrimaryKey(String name);

	/**
	 * Only platform can change, because name serves solely to find the row. The method returns
	 * zero when no row has that os value.
	 */
	@Override
	@Update({
		"update oper_systems",
		"set platform = #{platform,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.OperSystemsPlatformTypeHandler}",
		"where os = #{name,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(OperSystems record);
}
