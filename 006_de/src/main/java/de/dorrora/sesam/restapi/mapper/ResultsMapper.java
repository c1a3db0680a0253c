/*
 * MyBatis mapper for the results table, which holds one row per saveset and is keyed by the
 * saveset column. Annotated methods carry their SQL inline. Methods without an annotation are
 * bound by MyBatis to a mapped statement with the same id. Several reads map their rows through
 * the result map named BaseResultMap. Writes match Results properties by name to the #{...}
 * placeholders, and type handlers convert flags, states, timestamps and versions to the form each
 * column stores. The two last-successful-backup reads use DISTINCT ON, so they run only on
 * PostgreSQL.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

/**
 * The String key type matches the saveset column, which deleteByPrimaryKey uses as the primary
 * key.
 */
public interface ResultsMapper extends GenericMapper<Results, String> {
	
	/**
	 * Returns the number of rows deleted, which is 0 when no saveset matches; MyBatis binds the
	 * single unannotated argument to #{name} whatever that placeholder is called.
	 */
	@Delete("delete from results" /* Table name literal! */
			+ " where saveset = #{name,jdbcType=VARCHAR}")
	int deleteByPrimaryKey(String name);

	/**
	 * The column list and the VALUES list pair up only by position, so a new column must go at the
	 * same place in both. Several properties differ from their column names: ifaceName goes to
	 * i_name, sepcomment to msg, locationId to location and backupSubType to sub_type. Each
	 * typeHandler converts the Java value into the form its column stores.
	 */
	@Insert(
			"insert into results" /* Table name literal! */
			+ " (saveset, client, client_id, drive_num,"
			+	" duration, i_name, msg, priority," 
			+	" sesam_date, session_id, ssdd_flag, start_time," 
			+	" state, stop_time, termination_time, throughput," 
			+	" user_comment, task, task_uuid, cnt," 
			+	" fdi_type, fdi_type_set, media_pool, lbl_cnt," 
			+	" drive_num_set, client_os, data_mover,"
			+	" vclient_uuid,"
			+	" sesam_version, sbc_version, sms_version," 
			+	" location, source, source_uuid, additional_source_info," 
			+	" exclude, exclude_type, version_id, locked," 
			+	" eol, blocks, estimated_size, data_size," 
			+	" skipped_size, stored_size, total_size, sms_flag," 
			+	" sbc_start, saveset_exist, backup_cmd, backup_type," 
			+	" sub_type, interpreter, backup_options, restore_options," 
			+	" bsr_flag, extern_flag, online_flag, subtask_flag," 
			+	" compress_flag, crypt_flag, crypt_key, verify_state," 
			+	" verify_date, checksum, original_saveset, copy_from," 
			+	" reference_type, reference_ssid, based_on_full, based_on," 
			+	" multi_source, processed, notprocessed,"
			+	" excluded, uuid"
			+ " )"
			+ " values"
			+	" (#{name,jdbcType=VARCHAR}, #{client,jdbcType=VARCHAR}, #{clientId,jdbcType=BIGINT}, #{driveNum,jdbcType=BIGINT},"
			+ " #{duration,jdbcType=BIGINT}, #{ifaceName,jdbcType=VARCHAR}, #{sepcomment,jdbcType=VARCHAR}, #{priority,jdbcType=BIGINT},"
			+ " #{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, #{sessionId,jdbcType=VARCHAR}, #{ssddFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, #{startTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},"
			+ " #{state,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler}, #{stopTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, #{terminationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, #{throughput,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MBTransferRateHandler},"
			+ " #{usercomment,jdbcType=VARCHAR}, #{task,jdbcType=VARCHAR}, #{taskUuid,jdbcType=VARCHAR}, #{cnt,jdbcType=BIGINT},"
			+ " #{fdiType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.EventHandler}, #{fdiTypeSet,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.EventHandler}, #{mediaPool,jdbcType=VARCHAR}, #{lblCnt,jdbcType=BIGINT},"
			+ " #{driveNumSet,jdbcType=BIGINT}, #{clientOs,jdbcType=VARCHAR}, #{dataMover,jdbcType=VARCHAR},"
			+ " #{vclientUuid,jdbcType=VARCHAR},"
			+ " #{sesamVersion,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SesamVersionObjectHandler}, #{sbcVersion,jdbcType=VARCHAR}, #{smsVersion,jdbcType=VARCHAR},"
			+ " #{locationId,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LongHandler}, #{source,jdbcType=VARCHAR}, #{sourceUuid,jdbcType=VARCHAR}, #{additionalSourceInfo,jdbcType=VARCHAR},"
			+ " #{exclude,jdbcType=VARCHAR}, #{excludeType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ExcludeTypeHandler}, #{versionId,jdbcType=BIGINT}, #{locked,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},"
			+ " #{eol,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, #{blocks,jdbcType=BIGINT}, #{estimatedSize,jdbcType=BIGINT}, #{dataSize,jdbcType=BIGINT},"
			+ " #{skippedSize,jdbcType=BIGINT}, #{storedSize,jdbcType=BIGINT}, #{totalSize,jdbcType=BIGINT}, #{smsFlag,jdbcType=VARCHAR},"
			+ " #{sbcStart,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, #{savesetExist,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SavesetExistsHandler}, #{backupCmd,jdbcType=VARCHAR}, #{backupType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BackupTypeHandler},"
			+ " #{backupSubType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BackupSubTypeHandler}, #{interpreter,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.InterpreterHandler}, #{backupOptions,jdbcType=VARCHAR}, #{restoreOptions,jdbcType=VARCHAR},"
			+ " #{bsrFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, #{externFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, #{onlineFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.OnlineFlagHandler}, #{subtaskFlag,jdbcType=VARCHAR},"
			+ " #{compressFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, #{cryptFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CryptFlagTypeHandler}, #{cryptKey,jdbcType=VARCHAR}, #{verifyState,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler},"
			+ " #{verifyDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, #{checksum,jdbcType=VARCHAR}, #{originalSaveset,jdbcType=VARCHAR}, #{copyFrom,jdbcType=VARCHAR},"
			+ " #{referenceType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ReferenceTypeHandler}, #{referenceSsid,jdbcType=VARCHAR}, #{basedOnFull,jdbcType=VARCHAR}, #{basedOn,jdbcType=VARCHAR},"
			+ " #{multiSource,jdbcType=VARCHAR}, #{processed,jdbcType=BIGINT}, #{notprocessed,jdbcType=BIGINT},"
			+ " #{excluded,jdbcType=BIGINT}, #{uuid,jdbcType=VARCHAR})"
	)
	int insert(Results record);


	/**
	 * Like selectByPrimaryKey, updateByPrimaryKey and selectResultsOfTasksFiltered, this has no
	 * SQL annotation; MyBatis resolves it by its qualified name to a mapped statement, and the
	 * provider object is that statement's single parameter.
	 */
	List<Results> selectBackupsDynamic(DynamicSqlPropertiesProvider propProvider);


	/**
	 * Looks up one result by saveset name; as a single-object select, MyBatis returns null when no
	 * row matches and throws when more than one row comes back.
	 */
	Results selectByPrimaryKey(String name);


	int updateByPrimaryKey(@Param("record") Results results);


	/**
	 * Returns each non-null client ID once; with no ORDER BY, the list comes back in whatever
	 * order the database yields.
	 */
	@Select("select DISTINCT client_id FROM results WHERE (client_id IS NOT null)")
	List<Long> getUsedClients();


	/**
	 * Returns the newest sesam_date as a String; on an empty table MAX yields NULL, so the caller
	 * gets null.
	 */
	@Select("select MAX(sesam_date) FROM results")
	String getMaxDate();


	/**
	 * Returns rows on the given drive with state 'a', sorted by task, and skips fdi_type 'M'; a
	 * row whose fdi_type is NULL is dropped too, because NULL <> 'M' is not true in SQL.
	 */
	@Select("select * FROM results WHERE drive_num=#{id,jdbcType=BIGINT} AND state='a' AND fdi_type<>'M' ORDER BY task")
	@ResultMap("BaseResultMap")
	List<Results> selectByDrive(Long id);

	List<Results> selectResultsOfTasksFiltered(@Param("clientId") Long clientId, @Param("clientName") String clientName, @Param("clientOs") String clientOs, @Param("fdiTypes") List<EventFlag> fdiTypes,
			@Param("states") List<String> states, @Param("hideOrphaned") Boolean hideOrphaned);
	
	/**
	 * The join is LEFT OUTER, but the WHERE test on media_type drops result rows that have no
	 * matching media row. The count is of joined rows: a saveset whose pool matches three
	 * DISK-STORE media rows yields 3, and one with no such media yields 0.
	 */
	@Select("select count(*)"
			+ " FROM results"
			+ " LEFT OUTER JOIN media"
			+ " ON results.media_pool=media.pool"
			+ " WHERE results.saveset=#{saveset,jdbcType=VARCHAR}"
			+ " AND media_type = 'DISK-STORE'")
	int getDiskStoreCount(String saveset);

	/**
	 * Uses the same join and counting as getDiskStoreCount. In LIKE, _ matches exactly one
	 * character, so '%_Tape' accepts values such as 'DAT_Tape' or 'XTape' but not 'Tape' alone,
	 * and 'LTO-%' accepts names such as 'LTO-5'.
	 */
	@Select("select count(*)"
			+ " FROM results"
			+ " LEFT OUTER JOIN media"
			+ " ON results.media_pool=media.pool"
			+ " WHERE results.saveset=#{saveset,jdbcType=VARCHAR}"
			+ " AND (media_type = 'SuperDLT-II'"
				+ " OR media_type like '%_Tape'"
				+ " OR media_type like 'LTO-%'"
			+ ")")
	int getTapeCount(String saveset);

	
	/**
	 * Not using variables here as the query will be PostgreSQL only anyways
	 * @return the last successful backup of each task
	 */
	@Select(
			/*
			 * should return the last backups (full/inc) results from successful tasks).
			 * Not used for MySQL 
			 */
		   "SELECT distinct on (task)"
		   + " r.saveset, r.task, r.start_time"
		   + " FROM results r"
		   + " WHERE"
		   + "   r.state in ('0','1')"
		   /* 
		    * --not synthetic
		    */
		   + "   AND r.original_saveset IS NULL"
		   /*
		    * --not in subtask
		    */
		   + "   AND r.subtask_flag = '0'"
		   + "   AND r.fdi_type in ('C','F','D','I')"
		   /*
		    * --newest first, so distinct on keeps the latest saveset of each task
		    */
		   + " ORDER BY r.task, r.start_time DESC"
			)
	@ResultMap("BaseResultMap")
	List<Results> getLastSuccessfulBackupForPGSQL();

	
	/**
	 * @return the last successful full backup of each task
	 */
	@Select(
			/*
			 * should return the last backups (full only from successful tasks)
			 * Not used for MySQL
			 */
			"SELECT distinct on (task)"
			+ " r.saveset, r.task, r.start_time"
			+ " FROM results r"
		+ " WHERE"
			+ "   r.state in ('0','1')"
			/*
			 * --not synthetic
			 */
			+ "   and r.original_saveset IS NULL"
			/*
			 * --not in subtask
			 */
			+ "   AND r.subtask_flag = '0'"
			/*
			 * --full
			 */
			+ "   and r.fdi_type in ('F')"
			/*
			 * --newest first, so distinct on keeps the latest saveset of each task
			 */
			+ " ORDER BY r.task, r.start_time DESC"
			)
	@ResultMap("BaseResultMap")
	List<Results> getLastSuccessfulFullBackupForPGSQL();


}
