/*
 * Looks up one all_events row by id, but only when its task is null or empty.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.AllEvents;

import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface AllEventsMapper extends GenericMapper<AllEvents, Long> {
	/**
	 * A row that has a task yields null, as does a missing id.
	 */
	@Select("select * from all_events where id = #{id,jdbcType=BIGINT} and (task IS NULL OR task = '')")
	@ResultMap("BaseResultMap")
	AllEvents selectByPrimaryKey(Long id);

}
