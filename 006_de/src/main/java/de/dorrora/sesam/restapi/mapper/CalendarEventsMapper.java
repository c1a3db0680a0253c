/*
 * Stores calendar events keyed by a string uuid, providing GenericMapper's four key-based
 * operations through MyBatis annotations. Insert and update write the same columns from the same
 * properties, so a column change in one belongs in the other. Reads use select * and the
 * BaseResultMap result map, so the columns returned follow the table itself.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.CalendarEvents;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface CalendarEventsMapper extends GenericMapper<CalendarEvents, String> {

	/**
	 * Returns the number of rows removed, which is 0 when no event has this uuid.
	 */
	@Override
    @Delete({
        "delete from calendar_events",
        "where uuid = #{uuid,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String uuid);

	/**
	 * The calendar property fills calendar_uuid. The two dates go through TimestampHandler, active
	 * through BooleanHandler and visible through BooleanWithNullHandler, each stored as the JDBC
	 * type named beside it. The uuid is taken from the object, not generated here.
	 */
	@Override
    @Insert({
        "insert into calendar_events (calendar_uuid,",
        "summary,",
        "date_start,",
        "date_end,",
        "active_flag,",
        "user_comment,",
        "visible,",
        "uuid)",
        "values (\t#{calendar,jdbcType=VARCHAR}, ",
        "#{summary,jdbcType=VARCHAR}, ",
        "#{dateStart,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{dateEnd,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{active,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{usercomment,jdbcType=VARCHAR}, ", 
        "#{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}, ",
        "#{uuid,jdbcType=VARCHAR})"
    })
    int insert(CalendarEvents calendarEvents);

	@Override
	@Select("select * from calendar_events where uuid = #{uuid,jdbcType=VARCHAR}")
	@ResultMap("BaseResultMap")
	CalendarEvents selectByPrimaryKey(String uuid);

	/**
	 * Every column except uuid takes the object's current value, so the whole row is replaced
	 * rather than merged. Returns 0 when no row has the uuid.
	 */
	@Override
	@Update({
	    "update calendar_events",
	    "set calendar_uuid = #{calendar,jdbcType=VARCHAR},",
	      "summary = #{summary,jdbcType=VARCHAR},",
	      "date_start = #{dateStart,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
	      "date_end = #{dateEnd,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
	      "active_flag = #{active,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	      "user_comment = #{usercomment,jdbcType=VARCHAR},",
	      "visible = #{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
	    "where uuid = #{uuid,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(CalendarEvents calendarEvent);

	
}
