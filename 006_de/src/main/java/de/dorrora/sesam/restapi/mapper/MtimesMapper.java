/*
 * Reads rows of the mtimes table through BaseResultMap, either all rows or the one matching
 * table_name, which is null when none matches.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Mtimes;

import java.util.List;

import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface MtimesMapper {

	@Select("select * from mtimes")
	@ResultMap("BaseResultMap")
	List<Mtimes> selectAll();

	@Select("select * from mtimes where table_name = #{name,jdbcType=VARCHAR}")
	@ResultMap("BaseResultMap")
	Mtimes selectByPrimaryKey(String name);

}
