/*
 * Reads and deletes single performance rows by numeric id. The select returns null when no row
 * matches.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Performance;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Select;

public interface PerformanceMapper extends GenericMapper<Performance, Long> {

	@Override
	@Delete({
		"delete from performance",
		"where id = #{id,jdbcType=BIGINT}"
	})
	int deleteByPrimaryKey(Long id);

	@Override
	@Select({
		"select * from performance",
		"where id = #{id,jdbcType=BIGINT}"
	})
	Performance selectByPrimaryKey(Long id);

}
