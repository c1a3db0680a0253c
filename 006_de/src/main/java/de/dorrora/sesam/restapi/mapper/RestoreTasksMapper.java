/*
 * Maps restore task records to the restore_tasks table through annotated MyBatis SQL. It
 * implements the create, read, update and delete calls of GenericMapper, keyed by the task name in
 * column r_task. Writes flatten a RestoreTasks object: saveset, task, date, count and location
 * come from its nested result, and client id and name come from its nested client. Enum and
 * boolean fields pass through type handlers and are stored as text. Reads go through the result
 * map named BaseResultMap and add a drive name and a last run time. Further statements rename a
 * task, or rewrite, in every row at once, the name of a referenced backup task, data mover or
 * interface.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The key type String is the restore task name held in r_task, and every by-key statement below
 * filters on that column.
 */
public interface RestoreTasksMapper extends GenericMapper<RestoreTasks, String> {
    /**
     * Removes the task row whose r_task equals the given name and returns the number of rows
     * deleted, which is 0 when no such task exists. A single unannotated String parameter binds to
     * the placeholder whatever its name, so #{name} here is just the argument.
     */
    @Override
    @Delete("delete from restore_tasks where r_task = #{name,jdbcType=VARCHAR}")
    int deleteByPrimaryKey(String name);

    /**
     * Inserts one row. The column list and the values list are matched by position, so a column
     * added, removed or moved in one list must change at the same place in the other. Several
     * properties feed columns with other names: type goes to restore_type, targetPath to target,
     * ifaceName to i_name and mediaPool to media_pools. Likewise sepcomment goes to comment,
     * usercomment to user_comment, and result.locationId, converted by LongHandler, to location.
     * Both userName and username are stored, in user_name and username. A null property is written
     * as NULL, and jdbcType tells the driver which SQL type to bind.
     */
    @Override
    @Insert("insert into restore_tasks (r_task, saveset, task, saveset_date, cnt, restore_type, genmode, listmode, "
            + "map_mode, tree_type, mode, overwrite, rename, original, recover, onlinemode, "
            + "startmode, attach_client, client_id, client, data_mover, data_mover_id, immutable_flags, "
            + "mount_path, target, target_server, target_store, target_folder, target_network, "
            + "target_resource, template, dump_flag, path_flag, subtask_flag, verify, "
            + "parent_task, location, drive_num, i_name, media_pools, filter, reloc_source, "
            + "exclude, r_prepost, make_stamp, eol, results_eol, restore_cmd, options, srv_options, "
            + "crypt_flag, crypt_key, user_name, username, password, credentials_id, credential_uuid, "
            + "comment, user_comment)"
            + "values (#{name,jdbcType=VARCHAR}, #{result.name,jdbcType=VARCHAR}, #{result.task,jdbcType=VARCHAR}, "
            + "#{result.sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, #{result.cnt,jdbcType=BIGINT}, "
            + "#{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreTypeHandler}, "
            + "#{genmode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "#{listmode,jdbcType=VARCHAR}, #{mapMode,jdbcType=VARCHAR}, #{treeType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreTreeTypeHandler}, "
            + "#{mode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreModeHandler}, "
            + "#{overwrite,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreOverwriteModeHandler}, "
            + "#{rename,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "#{original,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "#{recover,jdbcType=VARCHAR}, #{onlinemode,jdbcType=VARCHAR}, "
            + "#{startmode,jdbcType=VARCHAR}, #{attachClient,jdbcType=VARCHAR}, #{client.id,jdbcType=BIGINT}, "
            + "#{client.name,jdbcType=VARCHAR}, "
            + "#{dataMover,jdbcType=VARCHAR}, #{dataMoverId,jdbcType=BIGINT}, "
            + "#{immutableFlags,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, #{mountPath,jdbcType=VARCHAR}, "
            + "#{targetPath,jdbcType=VARCHAR}, #{targetServer,jdbcType=VARCHAR}, #{targetStore,jdbcType=VARCHAR}, "
            + "#{targetFolder,jdbcType=VARCHAR}, #{targetNetwork,jdbcType=VARCHAR}, #{targetResource,jdbcType=VARCHAR}, "
            + "#{template,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "#{dumpFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "#{pathFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "#{subtaskFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "#{verify,jdbcType=VARCHAR}, #{parentTask,jdbcType=VARCHAR}, "
            + "#{result.locationId,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LongHandler}, #{driveNum,jdbcType=BIGINT}, "
            + "#{ifaceName,jdbcType=VARCHAR}, #{mediaPool,jdbcType=VARCHAR}, #{filter,jdbcType=VARCHAR}, "
            + "#{relocSource,jdbcType=VARCHAR}, #{exclude,jdbcType=VARCHAR}, #{rPrepost,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.PrepostObjectHandler}, "
            + "#{makeStamp,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, #{eol,jdbcType=BIGINT}, "
            + "#{resultsEol,jdbcType=BIGINT}, #{restoreCmd,jdbcType=VARCHAR}, #{options,jdbcType=VARCHAR}, "
            + "#{srvOptions,jdbcType=VARCHAR}, #{cryptFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CryptFlagTypeHandler}, "
            + "#{cryptKey,jdbcType=VARCHAR}, #{userName,jdbcType=VARCHAR}, #{username,jdbcType=VARCHAR}, "
            + "#{password,jdbcType=VARCHAR}, #{credentialId,jdbcType=BIGINT}, #{credentialUuid,jdbcType=VARCHAR}, "
            + "#{sepcomment,jdbcType=VARCHAR}, #{usercomment,jdbcType=VARCHAR})")
    int insert(RestoreTasks record);

    /**
     * Loads one task by name, or null when no row matches. The scalar subquery takes the name from
     * hw_drives for the task's drive_num and yields a NULL drive_name when that number has no
     * entry. The LEFT JOIN attaches last_exec_time, the latest start_time among the task's
     * restore_results rows grouped per r_task. A task that never ran is still returned, with
     * last_exec_time NULL. For example, results started at 08:00 and 09:30 give a last_exec_time
     * of 09:30.
     */
    @Override
    @ResultMap("BaseResultMap")
    @Select("select r.*, (SELECT l.name from hw_drives l where r.drive_num = l.drive_num) as drive_name, " + 
    		"lr.last_exec_time " + 
    		" from restore_tasks as r LEFT JOIN ( " + 
    		"SELECT r2.r_task, MAX(r2.start_time) AS last_exec_time FROM restore_results r2 GROUP BY r2.r_task ) " + 
    		"lr ON lr.r_task = r.r_task where r.r_task = #{name,jdbcType=VARCHAR}")
    RestoreTasks selectByPrimaryKey(String name);

    /**
     * Overwrites every column of the row named by the record's name except r_task itself, using
     * the same property-to-column pairs and type handlers as insert. A property left null in the
     * record therefore clears its column instead of keeping the stored value. Returns the number
     * of rows changed, which is 0 when no task has that name. The key column only locates the row,
     * so changing a task's name goes through rename.
     */
    @Override
    @Update("update restore_tasks set saveset = #{result.name,jdbcType=VARCHAR}, task = #{result.task,jdbcType=VARCHAR}, "
            + "saveset_date = #{result.sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, cnt = #{result.cnt,jdbcType=BIGINT}, "
            + "restore_type = #{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreTypeHandler}, "
            + "genmode = #{genmode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, listmode = #{listmode,jdbcType=VARCHAR}, "
            + "map_mode = #{mapMode,jdbcType=VARCHAR}, tree_type = #{treeType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreTreeTypeHandler}, "
            + "mode = #{mode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreModeHandler}, "
            + "overwrite = #{overwrite,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RestoreOverwriteModeHandler}, "
            + "rename = #{rename,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "original = #{original,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, recover = #{recover,jdbcType=VARCHAR}, "
            + "onlinemode = #{onlinemode,jdbcType=VARCHAR}, startmode = #{startmode,jdbcType=VARCHAR}, "
            + "attach_client = #{attachClient,jdbcType=VARCHAR}, client_id = #{client.id,jdbcType=BIGINT}, " 
            + "client = #{client.name,jdbcType=VARCHAR}, data_mover = #{dataMover,jdbcType=VARCHAR}, "
            + "data_mover_id = #{dataMoverId,jdbcType=BIGINT}, immutable_flags = #{immutableFlags,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "mount_path = #{mountPath,jdbcType=VARCHAR}, target = #{targetPath,jdbcType=VARCHAR}, target_server = #{targetServer,jdbcType=VARCHAR}, "
            + "target_store = #{targetStore,jdbcType=VARCHAR}, target_folder = #{targetFolder,jdbcType=VARCHAR}, target_network = #{targetNetwork,jdbcType=VARCHAR}, "
            + "target_resource = #{targetResource,jdbcType=VARCHAR}, template = #{template,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "dump_flag = #{dumpFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "path_flag = #{pathFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "subtask_flag = #{subtaskFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
            + "verify = #{verify,jdbcType=VARCHAR}, parent_task = #{parentTask,jdbcType=VARCHAR}, "
            + "location = #{result.locationId,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LongHandler}, drive_num = #{driveNum,jdbcType=BIGINT}, " 
            + "i_name = #{ifaceName,jdbcType=VARCHAR}, media_pools = #{mediaPool,jdbcType=VARCHAR}, filter = #{filter,jdbcType=VARCHAR}, "
            + "reloc_source = #{relocSource,jdbcType=VARCHAR}, exclude = #{exclude,jdbcType=VARCHAR}, "
            + "r_prepost = #{rPrepost,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.PrepostObjectHandler}, "
            + "make_stamp = #{makeStamp,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, "
            + "eol = #{eol,jdbcType=BIGINT}, results_eol = #{resultsEol,jdbcType=BIGINT}, restore_cmd = #{restoreCmd,jdbcType=VARCHAR}, "
            + "options = #{options,jdbcType=VARCHAR}, srv_options = #{srvOptions,jdbcType=VARCHAR}, "
            + "crypt_flag = #{cryptFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CryptFlagTypeHandler}, "
            + "crypt_key = #{cryptKey,jdbcType=VARCHAR}, user_name = #{userName,jdbcType=VARCHAR}, username = #{username,jdbcType=VARCHAR}, "
            + "password = #{password,jdbcType=VARCHAR}, credentials_id = #{credentialId,jdbcType=BIGINT}, credential_uuid = #{credentialUuid,jdbcType=VARCHAR}, "
            + "comment = #{sepcomment,jdbcType=VARCHAR}, user_comment = #{usercomment,jdbcType=VARCHAR} "
            + "where r_task = #{name,jdbcType=VARCHAR}")
    int updateByPrimaryKey(RestoreTasks record);

    /**
     * Changes a task's name in both places that hold it: its r_task key and the object column of
     * the restore_events rows that name it. The two updates run as one script between BEGIN and
     * COMMIT so both tables change in a single transaction. This requires the database connection
     * to accept several statements in one call.
     */
    @Update({"BEGIN;",
            "update restore_tasks set r_task = #{newName,jdbcType=VARCHAR} where r_task = #{original,jdbcType=VARCHAR};",
            "update restore_events set object = #{newName,jdbcType=VARCHAR} where object = #{original,jdbcType=VARCHAR};",
            "COMMIT;"})
    void rename(@Param("original") String original, @Param("newName") String newName);

    /**
     * Unlike rename, this touches the task column, which insert fills from result.task, and leaves
     * r_task alone. Every restore task that referred to original is pointed at newName, while
     * restore_events is not changed.
     */
    @Update("update restore_tasks set task = #{newName,jdbcType=VARCHAR} " +
            " where task = #{original,jdbcType=VARCHAR};")
    void renameTask(@Param("original") String original, @Param("newName") String newName);

    /**
     * Returns all Task names.
     *
     * @return list of Task names
     */
    List<String> selectNamesDynamic(DynamicSqlPropertiesProvider sqlPropertiesProvider);

    /**
     * Update data mover to null on regarding restore tasks table.
     *
     * @param name         the old data mover name
     */
    @Update("update restore_tasks SET data_mover = NULL, data_mover_id = NULL WHERE data_mover = #{name,jdbcType=VARCHAR};")
    void resetDataMover(String name);

    /**
     * Updates data mover name on regarding restore task table.
     *
     * @param oldName the old name of the data mover
     * @param newName the new name of the data mover
     */
    @Update("update restore_tasks SET data_mover = #{newName,jdbcType=VARCHAR}, data_mover_id = (SELECT client_id FROM clients WHERE name = #{oldName,jdbcType=VARCHAR}) WHERE data_mover = #{oldName,jdbcType=VARCHAR};")
    void updateDataMover(@Param("oldName") String oldName, @Param("newName") String newName);
    
    /**
     * @param oldName the old interface name
     * @param newName the new interface name
     * @return number of restore tasks
     */
    @Update("update restore_tasks set i_name = #{newName,jdbcType=VARCHAR} where i_name = #{oldName,jdbcType=VARCHAR}")
    int updateInterface(@Param("oldName") String oldName, @Param("newName") String newName);

}
