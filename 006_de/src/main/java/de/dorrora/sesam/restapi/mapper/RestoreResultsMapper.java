/*
 * MyBatis mapper for restore_results rows keyed by the textual restore_id, which the bean holds as
 * name. Insert writes one full row and converts timestamps, state, restore type, mode, tree type,
 * boolean flags and the location id through custom type handlers. The primary-key read left-joins
 * tasks and hw_drives to add the backup task's sub_type and the drive's name. Other queries look
 * rows up by start time or list the distinct sesam dates.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.RestoreResults;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

/**
 * The key type is String because results are identified by restore_id.
 */
public interface RestoreResultsMapper extends GenericMapper<RestoreResults, String> {

    /**
     * The argument named name is matched against restore_id. Returns the deleted row count.
     */
    @Override @Delete("delete from restore_results where restore_id = #{name,jdbcType=VARCHAR}") int deleteByPrimaryKey(String name);

    /**
     * Several properties feed differently named columns: name to restore_id, sepcomment to msg,
     * restoreTask to r_task, parent to parent_task, and locationId to location via LongHandler.
     * The recover and onlinemode placeholders share one string fragment, so keep the column and
     * value lists aligned when editing.
     */
    @Override @Insert({ "insert into restore_results (", "restore_id, ", "client, ", "client_id, ", "drive_num, ", "i_name, ", "msg, ", "pid, ",
            "saveset, ", "saveset_exist, ", "sesam_date, ", "size, ", "ssdd_flag, ", "start_time, ", "state, ", "stop_time, ", "termination_time, ",
            "throughput, ", "user_comment, ", "saveset_used, ", "task, ", "r_task, ", "saveset_date, ", "cnt, ", "restore_type, ", "genmode, ",
            "listmode, ", "map_mode, ", "tree_type, ", "mode, ", "recover, ", "onlinemode, ", "target, ", "subtask_flag, ", "user_name, ", "parent_task, ",
            "location, ", "filter, ", "reloc_source, ", "media_pool, ", "restore_size, ", "options, ", "uuid)", "values (", "#{name,jdbcType=VARCHAR}, ",
            "#{client,jdbcType=VARCHAR}, ", "#{clientId,jdbcType=BIGINT}, ", "#{driveNum,jdbcType=BIGINT}, ", "#{ifaceName,jdbcType=VARCHAR}, ",
            "#{sepcomment,jdbcType=VARCHAR}, ", "#{pid,jdbcType=BIGINT}, ", "#{saveset,jdbcType=VARCHAR}, ",
            "#{savesetExist,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ", "#{size,jdbcType=BIGINT}, ",
            "#{ssddFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{startTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{state,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler}, ",
            "#{stopTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{terminationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ", "#{throughput,jdbcType=FLOAT}, ",
            "#{usercomment,jdbcType=VARCHAR}, ", "#{savesetUsed,jdbcType=VARCHAR}, ", "#{task,jdbcType=VARCHAR}, ", "#{restoreTask,jdbcType=VARCHAR}, ",
            "#{savesetDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ", "#{cnt,jdbcType=BIGINT}, ",
            "#{restoreType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreTypeHandler}, ",
            "#{genmode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ", "#{listmode,jdbcType=VARCHAR}, ",
            "#{mapMode,jdbcType=VARCHAR}, ",
            "#{treeType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreTreeTypeHandler}, ",
            "#{mode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreModeHandler}, ", "#{recover,jdbcType=VARCHAR}, #{onlinemode,jdbcType=VARCHAR}, ",
            "#{target,jdbcType=VARCHAR}, ", "#{subtaskFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{userName,jdbcType=VARCHAR}, ", "#{parent,jdbcType=VARCHAR}, ",
            "#{locationId,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LongHandler}, ", "#{filter,jdbcType=VARCHAR}, ",
            "#{relocSource,jdbcType=VARCHAR}, ", "#{mediaPool,jdbcType=VARCHAR}, ", "#{restoreSize,jdbcType=BIGINT}, ", "#{options,jdbcType=VARCHAR}, ",
            "#{uuid,jdbcType=VARCHAR})" }) int insert(RestoreResults restoreResults);

    /**
     * The left joins keep the result row when no task or drive matches; backup_sub_type and
     * drive_name are then NULL. Returns null when the restore_id is unknown.
     */
    @Override @Select("select restore_results.*, tasks.sub_type as backup_sub_type, hw_drives.name as drive_name "
            + "from restore_results left join tasks on restore_results.task = tasks.task "
            + "left join hw_drives on restore_results.drive_num=hw_drives.drive_num " + "where restore_results.restore_id = #{name,jdbcType=VARCHAR}") @ResultMap("BaseResultMap") RestoreResults selectByPrimaryKey(
                    @Param("name") String name);

    @Override int updateByPrimaryKey(@Param("record") RestoreResults record);

    /**
     * The string is converted by TimestampHandler before the exact-equality comparison. The result
     * can hold several rows, or be empty when nothing started at that moment.
     */
    @Select("select * from restore_results where start_time = #{startTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}") @ResultMap("BaseResultMap") List<RestoreResults> selectByStartTime(@Param("startTime") String startTime);

    /**
     * Each distinct sesam_date once, newest first, returned as strings.
     */
    @Select("select DISTINCT sesam_date FROM restore_results ORDER BY sesam_date DESC") List<String> selectSesamDate();
}
