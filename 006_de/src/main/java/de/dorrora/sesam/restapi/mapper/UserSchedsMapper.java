/*
 * Maps user_scheds rows, keyed by the pair of name and date_name, to UserScheds objects. In both
 * insert and update, datePattern and nextExec pass through the pattern and date type handlers, and
 * the Java field usercomment is stored in the notices column.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.UserScheds;
import de.dorrora.sesam.model.UserSchedsKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * UserSchedsMapper class
 * 
 */
public interface UserSchedsMapper extends GenericMapper<UserScheds,UserSchedsKey> {
	/**
	 * Deletes only the row matching both key parts and returns 0 if there is none.
	 */
	@Override
	@Delete({
		"delete from user_scheds",
		"where name = #{name,jdbcType=VARCHAR}",
			"and date_name = #{dateName,jdbcType=VARCHAR}"
	})
	int deleteByPrimaryKey(UserSchedsKey pk);

	/**
	 * Key values come from the record's pk property and the other columns from the record itself,
	 * while mtime is not written.
	 */
	@Override
	@Insert({
		"insert into user_scheds (name, date_name, ",
		"date_pattern, next_exec, ",
		"notices)",
		"values (#{pk.name,jdbcType=VARCHAR}, #{pk.dateName,jdbcType=VARCHAR}, ",
		"#{datePattern,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DatePatternHandler}, #{nextExec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, ",
		"#{usercomment,jdbcType=VARCHAR})"
	})
	int insert(UserScheds record);

	/**
	 * Lists columns explicitly, including mtime, which no statement in this mapper writes.
	 */
	@Override
	@Select({
		"select",
		"name, date_name, date_pattern, next_exec, notices, mtime ",
		"from user_scheds",
		"where name = #{name,jdbcType=VARCHAR}",
			"and date_name = #{dateName,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	UserScheds selectByPrimaryKey(UserSchedsKey pk);

	/**
	 * Only date_pattern, next_exec and notices change, and the key found through pk cannot be
	 * altered by this call.
	 */
	@Override
	@Update({
		"update user_scheds",
		"set date_pattern = #{datePattern,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DatePatternHandler},",
		"next_exec = #{nextExec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler},",
		"notices = #{usercomment,jdbcType=VARCHAR}",
		"where name = #{pk.name,jdbcType=VARCHAR}",
			"and date_name = #{pk.dateName,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(UserScheds record);

}
