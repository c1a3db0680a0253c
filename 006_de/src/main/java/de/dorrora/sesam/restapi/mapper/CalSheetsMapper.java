/*
 * Persists CalSheets records in cal_sheets, whose id column is bound from the record's name
 * property. Several properties map to columns with other names: eventType to ev_type, taskname to
 * object, sepcomment to msg, and schedule.name, read from the nested schedule object, to schedule.
 * Five time columns use TimestampHandler, ev_type uses EventTypeHandler, state uses StateHandler
 * and suppress uses BooleanHandler, and insert and update name the same handler for each column.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.CalSheets;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The String key is the id column, supplied as name.
 */
public interface CalSheetsMapper extends GenericMapper<CalSheets, String> {
    /**
     * Returns the deleted row count, 0 when no sheet has that id.
     */
    @Delete("delete from cal_sheets where id = #{name,jdbcType=VARCHAR}")
    int deleteByPrimaryKey(String name);

    /**
     * Fourteen columns pair with fourteen values by position, so reordering one list alone shifts
     * values into the wrong columns; the five timestamps are start, end_time, end_time_set,
     * termination_time and sesam_date.
     */
    @Insert({
        "insert into cal_sheets (",
        "id, ",
        "start, ",
        "end_time, ",
        "end_time_set, ",
        "termination_time, ",
        "sesam_date, ",
        "ev_type, ",
        "ev_id, ",
        "schedule, ",
        "priority, ",
        "state, ",
        "object, ",
        "suppress, ",
        "msg",
        ") values (",
        "#{name,jdbcType=VARCHAR}, ",
        "#{start,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{endTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{endTimeSet,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{terminationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{eventType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.EventTypeHandler}, ",
        "#{evId,jdbcType=BIGINT}, ",
        "#{schedule.name,jdbcType=VARCHAR}, ",
        "#{priority,jdbcType=BIGINT}, ",
        "#{state,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler}, ",
        "#{taskname,jdbcType=VARCHAR}, ",
        "#{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{sepcomment,jdbcType=VARCHAR}",
        ")"
    })
    int insert(CalSheets record);

    /**
     * Selects every column; BaseResultMap builds the record, and no match yields null.
     */
    @Select("select * from cal_sheets where id = #{name,jdbcType=VARCHAR}")
    @ResultMap("BaseResultMap")
	CalSheets selectByPrimaryKey(String name);

    /**
     * Rewrites all thirteen non-key columns, so null properties store NULL; id is only matched,
     * never changed. The schedule column again takes the nested schedule's name, as in insert.
     */
    @Update({
        "update cal_sheets",
        "set start = #{start,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
          "end_time = #{endTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
          "end_time_set = #{endTimeSet,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
          "termination_time = #{terminationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
          "sesam_date = #{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
          "ev_type = #{eventType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.EventTypeHandler},",
          "ev_id = #{evId,jdbcType=BIGINT},",
          "schedule = #{schedule.name,jdbcType=VARCHAR},",
          "priority = #{priority,jdbcType=BIGINT},",
          "state = #{state,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler},",
          "object = #{taskname,jdbcType=VARCHAR},",
          "suppress = #{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "msg = #{sepcomment,jdbcType=VARCHAR}",
        "where id = #{name,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(CalSheets record);
   
}
