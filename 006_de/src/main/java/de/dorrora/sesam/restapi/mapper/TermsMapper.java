/*
 * Maps rows of the terms table to Terms objects through MyBatis annotations. Reads go through the
 * BaseResultMap result map, while writes convert eventType, nextExec, nextEnd and visible with the
 * named type handler classes, so a new column has to be added to insert, update and the result map
 * alike. selectNextExec joins terms to schedules by schedule name. It keeps rows whose schedule
 * has exec '1', whose schedule name does not start with Immediate or Restart, and whose visible
 * column is null or not '0', ordered by next_exec. updateSchedule rewrites only the schedule
 * column of one term.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Terms;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * TermsMapper class
 * 
 */
public interface TermsMapper extends GenericMapper<Terms, Long> {

	/**
	 * Returns the number of deleted rows, 0 when no term has this id.
	 */
	@Override
	@Delete("delete from terms where id = #{id,jdbcType=BIGINT}")
	int deleteByPrimaryKey(Long id);

	/**
	 * The Java field eventType feeds the type column, and id is written explicitly, so the caller
	 * must supply it, for example from selectMaxId.
	 */
	@Override
	@Insert({"insert into terms (",
	         "id, ",
	         "type, ",
	    "schedule, ",
	    "event, ",
	    "next_exec, ",
	    "next_end, ",
	    "visible",
	    ") values (",
	    "#{id,jdbcType=BIGINT}, ",
	    "#{eventType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.EventTypeHandler}, ",
	    "#{schedule,jdbcType=VARCHAR}, ",
	    "#{event,jdbcType=VARCHAR}, ",
	    "#{nextExec,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
	    "#{nextEnd,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
	    "#{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
	    ")"
	})
	int insert(Terms record);

	/**
	 * A null result means no term has this id.
	 */
	@Override
	@Select("select * from terms where id = #{id,jdbcType=BIGINT}")
	@ResultMap("BaseResultMap")
	Terms selectByPrimaryKey(Long id);

	/**
	 * Overwrites every non-key column from the record, not only changed ones.
	 */
	@Override
	@Update({"update terms",
	          "set type = #{eventType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.EventTypeHandler},",
	          "schedule = #{schedule,jdbcType=VARCHAR},",
	          "event = #{event,jdbcType=VARCHAR},",
	          "next_exec = #{nextExec,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
	          "next_end = #{nextEnd,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
	          "visible = #{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
	          "where id = #{id,jdbcType=BIGINT}"
	})
	int updateByPrimaryKey(Terms record);

	/**
	 * Proposes the highest id plus one: ids 1, 2 and 5 give 6; on an empty table max(id) is null,
	 * so the result is null.
	 */
	@Override
	@Select("select max(id) +1 from terms")
	Long selectMaxId(String driver);

	// visible terms of executable schedules, without immediate and restart schedules, ordered by next execution
	@Select({
		"SELECT terms.* FROM terms, schedules",
		"WHERE terms.schedule=schedules.name ",
		"   AND schedules.exec='1' ",
		"   AND (terms.schedule IS NULL OR (terms.schedule NOT LIKE 'Immediate_%' AND terms.schedule NOT LIKE 'Restart_%')) ",
		"   AND (terms.visible IS NULL OR terms.visible <> '0') ",
		"ORDER BY terms.next_exec"
	})
	@ResultMap("BaseResultMap")
	List<Terms> selectNextExec();
	
	/**
	 * update the schedule a single term is using 
	 * @param name
	 * @param id
	 * @return the number of updated rows
	 */
	@Update({"update terms",
			"set ",
	          "schedule = #{name,jdbcType=VARCHAR}",
	          "where id = #{id,jdbcType=BIGINT}"
	})
	int updateSchedule(@Param("name") String name,@Param("id") Long id);
}
