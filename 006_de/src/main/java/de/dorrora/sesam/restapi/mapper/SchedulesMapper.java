/*
 * Maps schedule rows to Schedules objects through MyBatis annotation SQL, and every keyed
 * statement matches on the schedule name. Insert binds all 32 stored columns. The full update sets
 * the 31 besides name and uses name only in its where clause. Flags, weekdays, period bases, day
 * of week, dates and times pass through the custom type handlers named in each placeholder, so
 * insert and update must name the same handler for a column or a value could be written in one
 * form and read in another. Reading joins calendars to add the calendar name, which neither insert
 * nor update writes back; the link itself lives only in calendar_uuid. A rename is split into
 * rename plus seven updates that rewrite the schedule column of the event tables and terms, and
 * references in those tables follow the new name only when all of them run with the same original
 * and newName pair.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Schedules;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Keyed by the schedule name as a String. The inherited delete and update return affected row
 * counts, so an unknown name gives 0 rather than an error. selectByPrimaryKey returns null when no
 * schedule has that name. It uses a left outer join, so a schedule whose calendar_uuid is null or
 * matches no calendar still comes back, with its calendar name empty. updateByPrimaryKey sets
 * every column except name from the record, so a partly filled record does not leave its other
 * columns as they were.
 */
public interface SchedulesMapper extends GenericMapper<Schedules, String>{

	/**
	 * delete from schedules where name = #{name,jdbcType=VARCHAR}
	 */
    @Override
	@Delete({
        "delete from schedules",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String name);

    /**
	 * insert into schedules
     * 
     */
    @Override
	@Insert({
        "insert into schedules (",
        	"name, ",
        	"cyc_flag, ",
        	"abs_flag, ",
        	"p_count, ",
        	"p_base, ",
        	"p_sub_count, ",
        	"p_sub_base, ",
        	"mo, ",
        	"tu, ",
        	"we, ",
        	"th, ",
        	"fr, ",
        	"sa, ",
        	"su, ",
        	"day_of_mth, ",
        	"mth_of_yea, ",
        	"wk_of_mth, ",
        	"day_of_wk, ",
        	"start_date, ",
        	"end_date, ",
        	"exec, ",
        	"start_time, ",
        	"end_time, ",
        	"duration, ",
        	"life_time, ",
        	"day_offset, ",
        	"sepcomment, ",
        	"generated, ",
        	"calendar_uuid, ",
        	"comment, ",
        	"user_comment,",
        	"visible",
        ") values (",
        	"#{name,jdbcType=VARCHAR}, ",
        	"#{cycFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{absFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{pCount,jdbcType=BIGINT}, ",
        	"#{pBase,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ScheduleTypeHandler}, ",
        	"#{pSubCount,jdbcType=BIGINT}, ",
        	"#{pSubBase,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ScheduleTypeHandler}, ",
        	"#{mo,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{tu,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{we,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{th,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{fr,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{sa,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{su,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{dayOfMth,jdbcType=BIGINT}, ",
        	"#{mthOfYea,jdbcType=BIGINT}, ",
        	"#{wkOfMth,jdbcType=BIGINT}, ",
        	"#{dayOfWk,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DayOfWeekHandler}, ",
        	"#{startDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        	"#{endDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        	"#{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{startTime,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimeHandler}, ",
        	"#{endTime,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TotalTimeHandler}, ",
        	"#{duration,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TotalTimeHandler}, ",
        	"#{lifeTime,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TotalTimeHandler}, ",
        	"#{dayOffset,jdbcType=BIGINT}, ",
        	"#{sepcomment,jdbcType=VARCHAR}, ",
        	"#{generated,jdbcType=INTEGER}, ",
        	"#{calendarUuid,jdbcType=VARCHAR}, ",
        	"#{comment,jdbcType=VARCHAR}, ",
        	"#{usercomment,jdbcType=VARCHAR}, ",
        	"#{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
        ")"
    })
    int insert(Schedules record);

    /**
	 * select s.*, r.name as calendar from schedules as s left outer join calendars as r on s.calendar_uuid=r.uuid where s.name = #{name,jdbcType=VARCHAR}
	 */
	@Override
	@Select({
        "select s.*, r.name as calendar from schedules as s left outer join calendars as r on s.calendar_uuid=r.uuid where s.name = #{name,jdbcType=VARCHAR}"
    })
	@ResultMap("BaseResultMap")
    Schedules selectByPrimaryKey(String name);

    /**
	 * update schedules
     */
    @Override
	@Update({
        "update schedules",
        	"set cyc_flag = #{cycFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "abs_flag = #{absFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "p_count = #{pCount,jdbcType=BIGINT},",
        	  "p_base = #{pBase,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ScheduleTypeHandler},",
        	  "p_sub_count = #{pSubCount,jdbcType=BIGINT},",
        	  "p_sub_base = #{pSubBase,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ScheduleTypeHandler},",
        	  "mo = #{mo,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "tu = #{tu,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "we = #{we,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "th = #{th,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "fr = #{fr,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "sa = #{sa,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "su = #{su,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "day_of_mth = #{dayOfMth,jdbcType=BIGINT},",
        	  "mth_of_yea = #{mthOfYea,jdbcType=BIGINT},",
        	  "wk_of_mth = #{wkOfMth,jdbcType=BIGINT},",
        	  "day_of_wk = #{dayOfWk,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DayOfWeekHandler},",
        	  "start_date = #{startDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
        	  "end_date = #{endDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
        	  "exec = #{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        	  "start_time = #{startTime,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimeHandler},",
        	  "end_time = #{endTime,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TotalTimeHandler},",
        	  "duration = #{duration,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TotalTimeHandler},",
        	  "life_time = #{lifeTime,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TotalTimeHandler},",
        	  "day_offset = #{dayOffset,jdbcType=BIGINT},",
        	  "sepcomment = #{sepcomment,jdbcType=VARCHAR},",
        	  "generated = #{generated,jdbcType=INTEGER},",
        	  "calendar_uuid = #{calendarUuid,jdbcType=VARCHAR},",
        	  "comment = #{comment,jdbcType=VARCHAR},",
        	  "user_comment = #{usercomment,jdbcType=VARCHAR},",
        	  "visible = #{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(Schedules record);
    
    /**
     * update schedules set name = #{newName,jdbcType=VARCHAR} where name = #{original,jdbcType=VARCHAR};
     */
    @Update("update schedules set name = #{newName,jdbcType=VARCHAR} where name = #{original,jdbcType=VARCHAR};" )
    void rename(@Param("original")String original,@Param("newName")String newName);
    
    /**
     * Moves task_events rows from the old schedule name to the new one. For example, original
     * "daily" and newName "nightly" turn every row whose schedule is "daily" into "nightly". With
     * no matching rows nothing changes, and because the method is void, the number of rows touched
     * is not reported.
     */
    @Update("update task_events set schedule = #{newName,jdbcType=VARCHAR} where schedule = #{original,jdbcType=VARCHAR};")
    void renameTaskEvents(@Param("original")String original,@Param("newName")String newName);
    
    /**
     * Applies the same rewrite to restore_events. Rows whose schedule is null are never touched,
     * since null never equals original in the where clause.
     */
    @Update("update restore_events set schedule = #{newName,jdbcType=VARCHAR} where schedule = #{original,jdbcType=VARCHAR};")
    void renameRestoreEvents(@Param("original")String original,@Param("newName")String newName);
    
    /**
     * Applies the same rewrite to mediapools_events. Nothing here checks that newName is unused,
     * so after the update these rows share that name with any rows that already carried it.
     */
    @Update("update mediapools_events set schedule = #{newName,jdbcType=VARCHAR} where schedule = #{original,jdbcType=VARCHAR};")
    void renameMediaPoolsEvents(@Param("original")String original,@Param("newName")String newName);
    
    @Update("update command_events set schedule = #{newName,jdbcType=VARCHAR} where schedule = #{original,jdbcType=VARCHAR};")
    void renameCommandEvents(@Param("original")String original,@Param("newName")String newName);
    
    /**
     * Applies the same rewrite to newday_events. Like the other rename methods, it runs as its own
     * statement, and nothing in this interface groups these calls into one unit.
     */
    @Update("update newday_events set schedule = #{newName,jdbcType=VARCHAR} where schedule = #{original,jdbcType=VARCHAR};")
    void renameNewdayEvents(@Param("original")String original,@Param("newName")String newName);
    
    /**
     * Applies the same rewrite to migration_events. The match is plain equality on the whole
     * schedule value, so a name that only contains original as part of a longer string stays
     * unchanged.
     */
    @Update("update migration_events set schedule = #{newName,jdbcType=VARCHAR} where schedule = #{original,jdbcType=VARCHAR};")
    void renameMigrationEvents(@Param("original")String original,@Param("newName")String newName);
    
    /**
     * Rewrites the schedule column of terms, the only target in this group that is not an events
     * table, using the same original to newName mapping as the event tables.
     */
    @Update("update terms set schedule = #{newName,jdbcType=VARCHAR} where schedule = #{original,jdbcType=VARCHAR};")
    void renameTerms(@Param("original")String original,@Param("newName")String newName);
}
