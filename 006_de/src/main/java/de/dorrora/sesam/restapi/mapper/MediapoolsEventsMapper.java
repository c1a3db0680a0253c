/*
 * Maps single rows of the mediapools_events table to MediapoolsEvents objects through MyBatis
 * annotations: delete, insert, fetch and full update by the BIGINT id, plus a query that proposes
 * the next id. MyBatis builds the implementation from the SQL on each method. insert writes
 * whatever id the record carries, so the caller must set it first, for example from selectMaxId.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MediapoolsEvents;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MediapoolsEventsMapper extends GenericMapper<MediapoolsEvents, Long> {
    
    /**
     * Returns the number of rows removed, 0 when no row has that id.
     */
    @Override
    @Delete("""
            delete from mediapools_events
            where id = #{id,jdbcType=BIGINT}
            """)
    int deleteByPrimaryKey(Long id);

    /**
     * Columns and values are matched by position, so adding or moving a column means editing both
     * lists at the same place. Several properties differ from their column names: poolName goes to
     * object, scheduleName to schedule, driveNum to drive, loaderNum to loader, sepcomment to
     * comment and usercomment to user_comment. The flag-like fields, action and check_flag are
     * bound through the named type handler classes rather than written as plain VARCHAR.
     */
    @Override
    @Insert({
        "insert into mediapools_events (",
        "id, ",
        "name, ",
        "object, ",
        "exec, ",
        "eol, ",
        "schedule, ",
        "priority, ",
        "suppress, ",
        "follow_up, ",
        "owner, ",
        "grp_flag, ",
        "action, ",
        "drive, ",
        "m_count, ",
        "label, ",
        "loader, ",
        "slot_range, ",
        "emergency, ",
        "init_flags, ",
        "check_flag, ",
        "media_type, ",
        "options, ",
        "device_name, ",
        "comment, ",
        "user_comment, ",
        "visible",
        ") values (",
            "#{id,jdbcType=BIGINT}, ",
            "#{name,jdbcType=VARCHAR}, ",
            "#{poolName,jdbcType=VARCHAR}, ",
            "#{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{eol,jdbcType=BIGINT}, ",
            "#{scheduleName,jdbcType=VARCHAR}, ",
            "#{priority,jdbcType=BIGINT}, ",
            "#{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{followUp,jdbcType=VARCHAR}, ",
            "#{owner,jdbcType=VARCHAR}, ",
            "#{grpFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{action,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaActionHandler}, ",
            "#{driveNum,jdbcType=BIGINT}, ",
            "#{mcount,jdbcType=BIGINT}, ",
            "#{label,jdbcType=VARCHAR}, ",
            "#{loaderNum,jdbcType=BIGINT}, ",
            "#{slotRange,jdbcType=VARCHAR}, ",
            "#{emergency,jdbcType=VARCHAR}, ",
            "#{initFlags,jdbcType=VARCHAR}, ",
            "#{checkFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CheckFlagTypeHandler}, ",
            "#{mediaType,jdbcType=VARCHAR}, ",
            "#{options,jdbcType=VARCHAR}, ",
            "#{deviceName,jdbcType=VARCHAR}, ",
            "#{sepcomment,jdbcType=VARCHAR}, ",
            "#{usercomment,jdbcType=VARCHAR}, ",
            "#{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
        ")"
    })
    int insert(MediapoolsEvents record);


    /**
     * select * relies on the result map named BaseResultMap to turn columns back into properties,
     * so a new column only reaches the object once that map lists it. When no row has the id, the
     * method returns null.
     */
    @Override
    @Select("""
            select *
            from mediapools_events
            where id = #{id,jdbcType=BIGINT}
            """)
    @ResultMap("BaseResultMap")
    MediapoolsEvents selectByPrimaryKey(Long id);
    
    
    /**
     * Every column except id is overwritten from the record, so a property left null becomes NULL
     * in the table rather than keeping its old value. Changing one field therefore needs the full
     * record to be loaded first. Returns the updated row count, which is 0 for an unknown id.
     */
    @Override
    @Update({
        "update mediapools_events",
        "set name = #{name,jdbcType=VARCHAR},",
        "object = #{poolName,jdbcType=VARCHAR},",
        "exec = #{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "eol = #{eol,jdbcType=BIGINT},",
        "schedule = #{scheduleName,jdbcType=VARCHAR},",
        "priority = #{priority,jdbcType=BIGINT},",
        "suppress = #{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "follow_up = #{followUp,jdbcType=VARCHAR},",
        "owner = #{owner,jdbcType=VARCHAR},",
        "grp_flag = #{grpFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "action = #{action,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaActionHandler},",
        "drive = #{driveNum,jdbcType=BIGINT},",
        "m_count = #{mcount,jdbcType=BIGINT},",
        "label = #{label,jdbcType=VARCHAR},",
        "loader = #{loaderNum,jdbcType=BIGINT},",
        "slot_range = #{slotRange,jdbcType=VARCHAR},",
        "emergency = #{emergency,jdbcType=VARCHAR},",
        "init_flags = #{initFlags,jdbcType=VARCHAR},",
        "check_flag = #{checkFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CheckFlagTypeHandler},",
        "media_type = #{mediaType,jdbcType=VARCHAR},",
        "options = #{options,jdbcType=VARCHAR},",
        "device_name = #{deviceName,jdbcType=VARCHAR},",
        "comment = #{sepcomment,jdbcType=VARCHAR},",
        "user_comment = #{usercomment,jdbcType=VARCHAR},",
        "visible = #{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(MediapoolsEvents record);
    
    
    /**
     * Yields the largest id plus one, e.g. ids 3, 7 and 9 give 10. On an empty table max(id) is
     * NULL, so the result is null rather than 1.
     */
    @Override
    @Select("""
            select max(id) +1 
            from mediapools_events
            """)
    Long selectMaxId(String tableName);
}
