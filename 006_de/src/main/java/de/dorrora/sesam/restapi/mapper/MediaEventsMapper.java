/*
 * Maps rows of the media_events table to MediaEvents objects through MyBatis annotation SQL:
 * delete, insert, select and full update by the numeric id, plus a query for the next id. MyBatis
 * builds the implementation from the annotation text alone. Each #{...} placeholder reads a
 * property of the record, or the single argument, and its jdbcType lets a null be sent with the
 * right SQL type. Several flag and enum-like properties pass through named type handlers in both
 * insert and update, so those two statements must stay in step column by column.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MediaEvents;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The key type is Long, matching the BIGINT id used in every WHERE clause here, so changing the
 * key type means changing each statement's id binding too.
 */
public interface MediaEventsMapper extends GenericMapper<MediaEvents, Long> {
    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    @Override
    @Delete({
            "delete from media_events",
            "where id = #{id,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(Long id);

    /**
     * Columns and values are matched by position, so a new column must go at the same place in
     * both lists. The pairs are not name for name: object takes the action property, action takes
     * actionType through MediaActionHandler, schedule takes scheduleName, comment takes
     * sepcomment, and visible alone uses BooleanWithNullHandler rather than BooleanHandler. The
     * caller supplies id, and selectMaxId can provide it.
     */
    @Override
    @Insert({
            "insert into media_events (",

            "id, ",
            "name, ",
            "object, ",
            "exec, ",
            "schedule, ",
            "follow_up, ",
            "priority, ",
            "suppress, ",
            "owner, ",
            "grp_flag, ",
            "eol, ",
            "action, ",
            "loader, ",
            "data_store, ",
            "drive_num, ",
            "pool, ",
            "label, ",
            "m_count, ",
            "type, ",
            "slot_range, ",
            "emergency, ",
            "init_flags, ",
            "check_flag, ",
            "media_type, ",
            "options, ",
            "low_water_mark, ",
            "high_water_mark, ",
            "device_name, ",
            "comment, ",
            "user_comment, ",
            "visible",
            ") values (",
            "#{id,jdbcType=BIGINT}, ",
            "#{name,jdbcType=VARCHAR}, ",
            "#{action,jdbcType=VARCHAR}, ",
            "#{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{scheduleName,jdbcType=VARCHAR}, ",
            "#{followUp,jdbcType=VARCHAR}, ",
            "#{priority,jdbcType=BIGINT}, ",
            "#{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{owner,jdbcType=VARCHAR}, ",
            "#{grpFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{eol,jdbcType=BIGINT}, ",
            "#{actionType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaActionHandler}, ",
            "#{loaderNum,jdbcType=BIGINT}, ",
            "#{dataStoreName,jdbcType=VARCHAR}, ",
            "#{driveNum,jdbcType=BIGINT}, ",
            "#{poolName,jdbcType=VARCHAR}, ",
            "#{label,jdbcType=VARCHAR}, ",
            "#{mCount,jdbcType=BIGINT}, ",
            "#{type,jdbcType=VARCHAR}, ",
            "#{slotRange,jdbcType=VARCHAR}, ",
            "#{emergency,jdbcType=VARCHAR}, ",
            "#{initFlags,jdbcType=VARCHAR}, ",
            "#{checkFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{mediaType,jdbcType=VARCHAR}, ",
            "#{options,jdbcType=VARCHAR}, ",
            "#{lowWaterMark,jdbcType=BIGINT}, ",
            "#{highWaterMark,jdbcType=BIGINT}, ",
            "#{deviceName,jdbcType=VARCHAR}, ",
            "#{sepcomment,jdbcType=VARCHAR}, ",
            "#{usercomment,jdbcType=VARCHAR}, ",
            "#{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
            ")"
    })
    int insert(MediaEvents record);

    /**
     * Reads every column and builds the object through the result map named BaseResultMap, so the
     * column-to-property naming lives there rather than in this query; no matching row yields
     * null.
     */
    @Override
    @ResultMap("BaseResultMap")
    @Select({
            "select",
            "* ",
            "from media_events",
            "where id = #{id,jdbcType=BIGINT}"
    })
    MediaEvents selectByPrimaryKey(Long id);

    /**
     * Overwrites every column except id with the record's values, nulls included, so callers must
     * pass a fully loaded record or the missing fields blank their columns. The column-to-property
     * pairs and type handlers mirror insert, e.g. object from action and action from actionType.
     * Returns the rows changed, which is 0 when the id does not exist.
     */
    @Override
    @Update({
            "update media_events",
            "set name = #{name,jdbcType=VARCHAR},",
            "object = #{action,jdbcType=VARCHAR},",
            "exec = #{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "schedule = #{scheduleName,jdbcType=VARCHAR},",
            "follow_up = #{followUp,jdbcType=VARCHAR},",
            "priority = #{priority,jdbcType=BIGINT},",
            "suppress = #{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "owner = #{owner,jdbcType=VARCHAR},",
            "grp_flag = #{grpFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "eol = #{eol,jdbcType=BIGINT},",
            "action = #{actionType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaActionHandler},",
            "loader = #{loaderNum,jdbcType=BIGINT},",
            "data_store = #{dataStoreName,jdbcType=VARCHAR},",
            "drive_num = #{driveNum,jdbcType=BIGINT},",
            "pool = #{poolName,jdbcType=VARCHAR},",
            "label = #{label,jdbcType=VARCHAR},",
            "m_count = #{mCount,jdbcType=BIGINT},",
            "type = #{type,jdbcType=VARCHAR},",
            "slot_range = #{slotRange,jdbcType=VARCHAR},",
            "emergency = #{emergency,jdbcType=VARCHAR},",
            "init_flags = #{initFlags,jdbcType=VARCHAR},",
            "check_flag = #{checkFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "media_type = #{mediaType,jdbcType=VARCHAR},",
            "options = #{options,jdbcType=VARCHAR},",
            "low_water_mark = #{lowWaterMark,jdbcType=BIGINT},",
            "high_water_mark = #{highWaterMark,jdbcType=BIGINT},",
            "device_name = #{deviceName,jdbcType=VARCHAR},",
            "comment = #{sepcomment,jdbcType=VARCHAR},",
            "user_comment = #{usercomment,jdbcType=VARCHAR},",
            "visible = #{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
            "where id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(MediaEvents record);

    /**
     * Yields one more than the highest id, e.g. stored ids 3 and 7 give 8. On an empty table
     * max(id) is NULL, and NULL + 1 stays NULL in SQL, so the result is null and the caller must
     * handle that.
     */
    @Override
    @Select("select max(id) +1 from media_events")
    Long selectMaxId(String nextId);

}
