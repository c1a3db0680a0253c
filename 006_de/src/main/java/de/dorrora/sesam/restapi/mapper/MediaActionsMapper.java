/*
 * Maps the media_actions table to MediaActions records keyed by the action name, with insert,
 * read, update and delete by name. The action column goes through MediaActionHandler, and the
 * suppress and check_flag columns go through BooleanHandler. The driveNum property fills the drive
 * column.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MediaActions;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MediaActionsMapper extends GenericMapper<MediaActions, String> {
    
    /**
     * Deletes by name only and returns 0 when no action has that name.
     */
    @Delete({
        "delete from media_actions where name = #{name,jdbcType=VARCHAR}"
    })
    @Override
    int deleteByPrimaryKey(String key);

    /**
     * All twelve listed columns come from the record, including name, which is the key.
     */
    @Insert({
        "insert into media_actions (",
        "name, ",
        "type, ",
        "owner, ",
        "action, ",
        "data_store, ",
        "pool, ",
        "label, ",
        "drive, ",
        "suppress, ",
        "low_water_mark, ",
        "high_water_mark, ",
        "check_flag",
        ") values (",
        "#{name,jdbcType=VARCHAR}, ",
        "#{type,jdbcType=VARCHAR}, ",
        "#{owner,jdbcType=VARCHAR}, ",
	"#{action,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaActionHandler}, ",
        "#{dataStore,jdbcType=VARCHAR}, ",
        "#{pool,jdbcType=VARCHAR}, ", 
        "#{label,jdbcType=VARCHAR}, ",
        "#{driveNum,jdbcType=BIGINT}, ",
	"#{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{lowWaterMark,jdbcType=BIGINT}, ",
        "#{highWaterMark,jdbcType=BIGINT}, ",
	"#{checkFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler})"
    })
    @Override
    int insert(MediaActions record);

    /**
     * Returns null when the name is unknown.
     */
    @Select({
        "select * from media_actions where name = #{name,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    @Override
    MediaActions selectByPrimaryKey(String key);

    /**
     * The name only selects the row. Every other listed column, sub_action among them, is
     * overwritten, so unset properties become NULL, and an action cannot be renamed here.
     */
    @Update({
        "update media_actions set",
        "type = #{type,jdbcType=VARCHAR},",
        "owner = #{owner,jdbcType=VARCHAR},",
	"action = #{action,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaActionHandler},",
        "sub_action = #{subAction,jdbcType=VARCHAR},",
        "data_store = #{dataStore,jdbcType=VARCHAR},",
        "pool = #{pool,jdbcType=VARCHAR},", 
        "label = #{label,jdbcType=VARCHAR},",
        "drive = #{driveNum,jdbcType=BIGINT},",
	"suppress = #{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "low_water_mark = #{lowWaterMark,jdbcType=BIGINT},",
        "high_water_mark = #{highWaterMark,jdbcType=BIGINT},",
	"check_flag = #{checkFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}",
	"where name = #{name,jdbcType=VARCHAR}"
    })
    @Override
    int updateByPrimaryKey(MediaActions record);
}
