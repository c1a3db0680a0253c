/*
 * Maps rows of migration_tasks to MigrationTasks objects through MyBatis annotations, keyed by the
 * task name. Each select adds three values to every row: the names of the source and target
 * drives, looked up in hw_drives, and the latest start time from migration_results for the same
 * task and replication type. The rows are read back through BaseResultMap. Writes pass flags,
 * dates and states through the type handlers named inline. The rename and reset updates keep rows
 * that point at a task, drive or interface in line when that object changes.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MigrationTasks;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MigrationTasksMapper extends GenericMapper<MigrationTasks, String> {
	/**
	 * Each drive name comes from a scalar subquery, so a task whose drive number has no hw_drives
	 * row still comes back, with a null name. The LEFT JOIN on the maximum start_time per task and
	 * replication type keeps tasks that have never run and gives them a null last_exec_time. A
	 * result recorded under a different replication type does not count. Returns null when no task
	 * has the name.
	 */
	@Override
	@Select({ "select r.*,", "(SELECT l.name from hw_drives as l where r.source_drive=l.drive_num) as source_drive_name, ",
				"(SELECT rl.name from hw_drives as rl where r.target_drive=rl.drive_num) as target_drive_name, ",
				"lr.last_exec_time ", " from migration_tasks as r ",
				"LEFT JOIN (",
						" SELECT r2.migration_task, r2.replication_type, MAX(r2.start_time) AS last_exec_time FROM migration_results r2",
						" GROUP BY r2.migration_task, r2.replication_type",
						") lr",
				" ON lr.migration_task = r.name and lr.replication_type = r.replication_type",
				" where r.name = #{name,jdbcType=VARCHAR}" })
	@ResultMap("BaseResultMap")
	public MigrationTasks selectByPrimaryKey(String name);

	/**
	 * The column list and the values list are matched by position, so a column added to one must
	 * go at the same place in the other. Several properties differ from their columns: mediaLabel
	 * goes to label, ifaceName to i_name, sourceIfaceName to source_i_name, sepcomment to comment
	 * and usercomment to user_comment. The replication type is stored by its name property.
	 * Returns the inserted row count.
	 */
	@Override
	@Insert({ "insert into migration_tasks (name, replication_type, source_pool, target_pool, source_drive,"
			+ " target_drive, sesam_date, saveset_cnt, date_start, date_end, absolute_flag, saveset, grpflag,"
			+ " task, task_group, backup_state, cfdi_type, label, genmode, delete_flag,"
			+ " migrated_flag, original, client, i_name, source_i_name, filter, submit_flag, make_stamp,"
			+ " eol, migration_cmd, options, comment, user_comment, generated)" + "values (#{name,jdbcType=VARCHAR}, "
			+ "#{replicationType.name,jdbcType=VARCHAR}, #{sourcePool,jdbcType=VARCHAR}, #{targetPool,jdbcType=VARCHAR}, "
			+ "#{sourceDrive,jdbcType=BIGINT}, #{targetDrive,jdbcType=BIGINT}, "
			+ "#{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, "
			+ "#{savesetCnt,jdbcType=BIGINT}, "
			+ "#{dateStart,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler}, "
			+ "#{dateEnd,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler}, "
			+ "#{absoluteFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "#{saveset,jdbcType=VARCHAR}, "
			+ "#{grpflag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "#{task,jdbcType=VARCHAR}, #{taskGroup,jdbcType=VARCHAR}, "
			+ "#{backupState,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler}, "
			+ "#{cfdiType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MigrationCfdiTypeHandler},"
			+ " #{mediaLabel,jdbcType=VARCHAR}, "
			+ "#{genmode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "#{deleteFlag,jdbcType=VARCHAR}, "
			+ "#{migratedFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "#{original,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "#{client,jdbcType=VARCHAR}, #{ifaceName,jdbcType=VARCHAR}, #{sourceIfaceName,jdbcType=VARCHAR},"
			+ " #{filter,jdbcType=VARCHAR}, "
			+ "#{submitFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "#{makeStamp,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, "
			+ "#{eol,jdbcType=BIGINT}, #{migrationCmd,jdbcType=VARCHAR}, #{options,jdbcType=VARCHAR}, "
			+ "#{sepcomment,jdbcType=VARCHAR}, #{usercomment,jdbcType=VARCHAR}, #{generated,jdbcType=INTEGER}" + ")" })
	int insert(MigrationTasks migrationTasks);

	/**
	 * Deletes the task row by name and returns 0 when no task has that name.
	 */
	@Override
	@Delete("delete from migration_tasks where name = #{name,jdbcType=VARCHAR}")
	int deleteByPrimaryKey(String name);

	/**
	 * Overwrites every column except name from the object, so a property left null writes NULL
	 * instead of keeping the stored value. The name itself changes only through rename. Returns
	 * the number of rows updated, which is 0 for an unknown name.
	 */
	@Override
	@Update({ "update migration_tasks set replication_type = #{replicationType.name,jdbcType=VARCHAR}, "
			+ "source_pool = #{sourcePool,jdbcType=VARCHAR}, target_pool = #{targetPool,jdbcType=VARCHAR}, "
			+ "source_drive = #{sourceDrive,jdbcType=BIGINT}, target_drive = #{targetDrive,jdbcType=BIGINT}, "
			+ "sesam_date = #{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, "
			+ "saveset_cnt = #{savesetCnt,jdbcType=BIGINT}, "
			+ "date_start = #{dateStart,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler}, "
			+ "date_end = #{dateEnd,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler}, "
			+ "absolute_flag = #{absoluteFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "saveset = #{saveset,jdbcType=VARCHAR}, "
			+ "grpflag = #{grpflag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "task = #{task,jdbcType=VARCHAR}, task_group = #{taskGroup,jdbcType=VARCHAR}, "
			+ "backup_state = #{backupState,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler}, "
			+ "cfdi_type = #{cfdiType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MigrationCfdiTypeHandler}, "
			+ "label = #{mediaLabel,jdbcType=VARCHAR}, "
			+ "genmode = #{genmode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "delete_flag = #{deleteFlag}, "
			+ "migrated_flag = #{migratedFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "original = #{original,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "client = #{client,jdbcType=VARCHAR}, i_name = #{ifaceName,jdbcType=VARCHAR}, source_i_name = #{sourceIfaceName,jdbcType=VARCHAR}, "
			+ "filter = #{filter,jdbcType=VARCHAR}, "
			+ "submit_flag = #{submitFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, "
			+ "make_stamp = #{makeStamp,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, "
			+ "eol = #{eol,jdbcType=BIGINT}, "
			+ "migration_cmd = #{migrationCmd,jdbcType=VARCHAR}, options = #{options,jdbcType=VARCHAR}, "
			+ "comment = #{sepcomment,jdbcType=VARCHAR}, user_comment = #{usercomment,jdbcType=VARCHAR}, "
			+ "generated = #{generated,jdbcType=INTEGER} "
			+ "where name = #{name,jdbcType=VARCHAR}" })
	int updateByPrimaryKey(MigrationTasks migrationTasks);

	/**
	 * Uses the same projection as selectByPrimaryKey and lists every task that reads from or
	 * writes to the given drive number. A task that uses the drive on both sides appears once,
	 * because the OR filters one row per task.
	 */
	@Select({ "select r.*,", "(SELECT l.name from hw_drives as l where r.source_drive=l.drive_num) as source_drive_name, ",
				"(SELECT rl.name from hw_drives as rl where r.target_drive=rl.drive_num) as target_drive_name, ",
				"lr.last_exec_time ", " from migration_tasks as r ",
				"LEFT JOIN (",
						" SELECT r2.migration_task, r2.replication_type, MAX(r2.start_time) AS last_exec_time FROM migration_results r2",
						" GROUP BY r2.migration_task, r2.replication_type",
						") lr",
				" ON lr.migration_task = r.name and lr.replication_type = r.replication_type",
				" where r.source_drive = #{driveNum,jdbcType=BIGINT} or r.target_drive = #{driveNum,jdbcType=BIGINT}" })
	@ResultMap("BaseResultMap")
	List<MigrationTasks> selectBySourceDriveOrTargetDrive(@Param("driveNum") Long driveNum);

	/**
	 * Uses the same projection, filtered on the pool columns. The single parameter is bound under
	 * the name driveNum, and both placeholders use that name.
	 */
	@Select({ "select r.*,", "(SELECT l.name from hw_drives as l where r.source_drive=l.drive_num) as source_drive_name, ",
		"(SELECT rl.name from hw_drives as rl where r.target_drive=rl.drive_num) as target_drive_name, ",
		"lr.last_exec_time ", " from migration_tasks as r ",
		"LEFT JOIN (",
				" SELECT r2.migration_task, r2.replication_type, MAX(r2.start_time) AS last_exec_time FROM migration_results r2",
				" GROUP BY r2.migration_task, r2.replication_type",
				") lr",
		" ON lr.migration_task = r.name and lr.replication_type = r.replication_type",
		" where r.source_pool = #{driveNum,jdbcType=BIGINT} or r.target_pool = #{driveNum,jdbcType=BIGINT}" })
	@ResultMap("BaseResultMap")
	List<MigrationTasks> selectBySourcePoolOrTargetPool(@Param("driveNum") String pool);

	/**
	 * Renames the task and repoints the migration_events rows whose object is the old name. Both
	 * updates run between BEGIN and COMMIT in one statement, so the event rows follow the task to
	 * its new name. No other table keyed by task name is changed here.
	 */
	@Update({ "BEGIN;",
			"update migration_tasks set name = #{newName,jdbcType=VARCHAR} where name = #{original,jdbcType=VARCHAR};",
			"update migration_events set object = #{newName,jdbcType=VARCHAR} where object = #{original,jdbcType=VARCHAR};",
			"COMMIT;"
	})
	void rename(@Param("original") String original, @Param("newName") String newName);

	/**
	 * Clears the source drive of every task that uses drive id and keeps the tasks themselves. No
	 * count is returned.
	 */
	@Update("UPDATE migration_tasks SET source_drive = NULL WHERE source_drive = #{id,jdbcType=BIGINT};")
	void resetSourceDriveReference(Long id);

	/**
	 * Clears target_drive in the same way, and tasks that use the drive only as their source are
	 * left as they are.
	 */
	@Update("UPDATE migration_tasks SET target_drive = NULL WHERE target_drive = #{id,jdbcType=BIGINT};")
	void resetTargetDriveReference(Long id);

	/**
	 * Moves every task whose i_name equals oldName to newName and returns how many rows changed.
	 * source_i_name is handled separately by updateSourceInterface, so renaming an interface
	 * everywhere needs both calls.
	 */
	@Update("update migration_tasks set i_name = #{newName,jdbcType=VARCHAR} where i_name = #{oldName,jdbcType=VARCHAR}")
	int updateInterface(@Param("oldName") String oldName, @Param("newName") String newName);

	/**
	 * Does the same rename for the source_i_name column.
	 */
	@Update("update migration_tasks set source_i_name = #{newName,jdbcType=VARCHAR} where source_i_name = #{oldName,jdbcType=VARCHAR}")
	int updateSourceInterface(@Param("oldName") String oldName, @Param("newName") String newName);
}
