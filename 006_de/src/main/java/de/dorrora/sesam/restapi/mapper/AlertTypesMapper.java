/*
 * Stores AlertTypes records in alert_types, keyed by name. Severity goes through StateHandler, and
 * the enabled, userEnabled and emailEnabled flags go through BooleanHandler as VARCHAR, while the
 * two thresholds are FLOAT. Insert and update name the same handler for each column, so both write
 * one form.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.AlertTypes;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface AlertTypesMapper extends GenericMapper<AlertTypes, String> {
    /**
     * Returns the deleted row count, 0 when no type has that name.
     */
    @Delete("delete from alert_types where name = #{name,jdbcType=VARCHAR}")
    int deleteByPrimaryKey(String name);

    /**
     * Seven columns, bound in the same order as their seven values.
     */
    @Insert({
        "insert into alert_types (",
        "name, ",
        "severity, ",
        "enabled, ",
        "user_enabled,",        
        "email_enabled,",
        "threshold1,",
        "threshold2",
        ") values (",
        "#{name,jdbcType=VARCHAR}, ",
        "#{severity,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler}, ",
        "#{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{userEnabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{emailEnabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{threshold1,jdbcType=FLOAT}, ",
        "#{threshold2,jdbcType=FLOAT}",
        ")"
    })
    int insert(AlertTypes record);

    /**
     * Selects every column and relies on BaseResultMap to fill the record; no match yields null.
     */
    @Select("select * from alert_types where name = #{name,jdbcType=VARCHAR}")
    @ResultMap("BaseResultMap")
    AlertTypes selectByPrimaryKey(String name);

    /**
     * Overwrites all six non-key columns from the record, null properties included; name only
     * locates the row.
     */
    @Update({
        "update alert_types",
        "set severity = #{severity,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler},",
        "enabled = #{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "user_enabled = #{userEnabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "email_enabled = #{emailEnabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "threshold1 = #{threshold1,jdbcType=FLOAT},",
        "threshold2 = #{threshold2,jdbcType=FLOAT}",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(AlertTypes record);
}
