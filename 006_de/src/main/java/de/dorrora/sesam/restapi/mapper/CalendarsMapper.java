/*
 * Stores calendars keyed by a string uuid, providing GenericMapper's key-based operations through
 * MyBatis annotations. Reads also return the mtime column, which neither insert nor update writes.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Calendars;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface CalendarsMapper extends GenericMapper<Calendars, String>{

	/**
	 * Returns the count of deleted rows, which is 0 if the uuid is unknown.
	 */
	@Override
    @Delete({
        "delete from calendars",
        "where uuid = #{uuid,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String uuid);
	
	/**
	 * The comment property fills user_comment. dateCreated goes through TimestampHandler, active
	 * is written as VARCHAR through BooleanHandler, and the caller supplies the uuid.
	 */
	@Override
    @Insert({
        "insert into calendars (uuid,",
        "name,",
        "summary,",
        "date_created,",
        "active_flag,",
        "user_comment)",
        "values (#{uuid,jdbcType=VARCHAR},",
        "#{name,jdbcType=VARCHAR},",
        "#{summary,jdbcType=VARCHAR},",
        "#{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
        "#{active,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "#{comment,jdbcType=VARCHAR}",
        ")"
    })
    int insert(Calendars calendar);

	@Override
	@Select({
	    "select",
	    "uuid,",
	    "name,",
	    "summary,",
	    "date_created,",
	    "active_flag,",
	    "user_comment,",
	    "mtime",
	    "from calendars",
	    "where uuid = #{uuid,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	Calendars selectByPrimaryKey(String uuid);

	/**
	 * Overwrites name, summary, creation date, active flag and comment for the matching uuid. The
	 * uuid itself is never changed, and 0 comes back when nothing matches.
	 */
	@Override
	@Update({
	    "update calendars",
	    "set ",
	      "name = #{name,jdbcType=VARCHAR},",
	      "summary = #{summary,jdbcType=VARCHAR},",
	      "date_created = #{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
	      "active_flag = #{active,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	      "user_comment = #{comment,jdbcType=VARCHAR}",
	    "where uuid = #{uuid,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(Calendars calendar);

	

}
