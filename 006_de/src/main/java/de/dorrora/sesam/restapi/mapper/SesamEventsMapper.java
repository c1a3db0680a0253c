/*
 * Stores and reads event records in sesam_events through MyBatis annotation SQL, keyed by a uuid
 * string. Insert writes all 52 columns in one statement. It converts sesam_version through
 * SesamVersionObjectHandler, the six time columns sesam_date, start_time, stop_time, delete_time,
 * action_start_time and eol through TimestampHandler, and locked through BooleanHandler. The
 * remaining columns bind as plain VARCHAR or BIGINT. Two column names differ from their
 * properties: msg takes the record's sepcomment property and user_comment takes usercomment. After
 * insert, updateByPrimaryKey changes only user_comment and stop_time, so through this mapper any
 * other field can be changed only by deleting and inserting the event again.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.SesamEvents;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Keyed by the event uuid. In insert, column names and placeholders are matched by position, so a
 * new field needs a column and a value at the same place in both lists. A shift by one would, for
 * example, store the eventId value in object_type and so on down the list. selectByPrimaryKey
 * returns null when no row has the uuid. updateByPrimaryKey reads only usercomment, stopTime and
 * uuid from the record and ignores its other properties. It returns the number of rows with that
 * uuid, which is 0 when none exists.
 */
public interface SesamEventsMapper extends GenericMapper<SesamEvents, String>{

	/**
	 * delete from sesam_events where uuid = #{uuid,jdbcType=VARCHAR}
	 * 
	 */
    @Override
	@Delete({
        "delete from sesam_events",
        "where uuid = #{uuid,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String uuid);

    /**
	 * insert into sesam_events
	 * 
	 */
    @Override
	@Insert({
        "insert into sesam_events ( ",
        	"uuid, ",
        	"event_id, ",
        	"object_type, ",
        	"object, ",
        	"object_id, ",
        	"object_uuid, ",
        	"object_sub_type, ",
        	"action, ",
        	"action_type, ",
        	"action_sub_type, ",
        	"session_id, ",
        	"reference_type, ",
        	"reference_id, ",
        	"reference_uuid, ",
        	"sesam_version, ",
        	"sesam_date, ",
        	"start_time, ",
        	"stop_time, ",
        	"delete_time, ",
        	"action_start_time, ",
        	"duration, ",
        	"eol, ",
        	"state, ",
        	"msg, ",
        	"severity, ",
        	"priority, ",
        	"locked, ",
        	"entry, ",
        	"schedule, ",
        	"saveset, ",
        	"size, ",
        	"source, ",
        	"source_uuid, ",
        	"target, ",
        	"target_uuid, ",
        	"client_id, ",
        	"client, ",
        	"client_uuid, ",
        	"client_os, ",
        	"task, ",
        	"task_uuid, ",
        	"task_type, ",
        	"task_sub_type, ",
        	"pool, ",
        	"label, ",
        	"drive_num, ",
        	"storage, ",
        	"storage_type, ",
        	"user_comment, ",
        	"user_name, ",
        	"total_size, ",
        	"subtask_flag ",
        " ) ",
        "values ( ",
        	"#{uuid,jdbcType=VARCHAR}, ",
        	"#{eventId,jdbcType=VARCHAR}, ",
        	"#{objectType,jdbcType=VARCHAR}, ",
        	"#{object,jdbcType=VARCHAR}, ",
        	"#{objectId,jdbcType=VARCHAR}, ",
        	"#{objectUuid,jdbcType=VARCHAR}, ",
        	"#{objectSubType,jdbcType=VARCHAR}, ",
        	"#{action,jdbcType=VARCHAR}, ",
        	"#{actionType,jdbcType=VARCHAR}, ",
        	"#{actionSubType,jdbcType=VARCHAR}, ",
        	"#{sessionId,jdbcType=VARCHAR}, ",
        	"#{referenceType,jdbcType=VARCHAR}, ",
        	"#{referenceId,jdbcType=VARCHAR}, ",
        	"#{referenceUuid,jdbcType=VARCHAR}, ",
        	"#{sesamVersion,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SesamVersionObjectHandler}, ",
        	"#{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        	"#{startTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        	"#{stopTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        	"#{deleteTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        	"#{actionStartTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        	"#{duration,jdbcType=BIGINT}, ",
        	"#{eol,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        	"#{state,jdbcType=VARCHAR}, ",
        	"#{sepcomment,jdbcType=VARCHAR}, ",
        	"#{severity,jdbcType=BIGINT}, ",
        	"#{priority,jdbcType=BIGINT}, ",
        	"#{locked,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"#{entry,jdbcType=BIGINT}, ",
        	"#{schedule,jdbcType=VARCHAR}, ",
        	"#{saveset,jdbcType=VARCHAR}, ",
        	"#{size,jdbcType=BIGINT}, ",
        	"#{source,jdbcType=VARCHAR}, ",
        	"#{sourceUuid,jdbcType=VARCHAR}, ",
        	"#{target,jdbcType=VARCHAR}, ",
        	"#{targetUuid,jdbcType=VARCHAR}, ",
        	"#{clientId,jdbcType=BIGINT}, ",
        	"#{client,jdbcType=VARCHAR}, ",
        	"#{clientUuid,jdbcType=VARCHAR}, ",
        	"#{clientOs,jdbcType=VARCHAR}, ",
        	"#{task,jdbcType=VARCHAR}, ",
        	"#{taskUuid,jdbcType=VARCHAR}, ",
        	"#{taskType,jdbcType=VARCHAR}, ",
        	"#{taskSubType,jdbcType=VARCHAR}, ",
        	"#{pool,jdbcType=VARCHAR}, ",
        	"#{label,jdbcType=VARCHAR}, ",
        	"#{driveNum,jdbcType=BIGINT}, ",
        	"#{storage,jdbcType=VARCHAR}, ",
        	"#{storageType,jdbcType=VARCHAR}, ",
        	"#{usercomment,jdbcType=VARCHAR}, ",
        	"#{userName,jdbcType=VARCHAR}, ",
        	"#{totalSize,jdbcType=BIGINT}, ",
        	"#{subtaskFlag,jdbcType=VARCHAR}",
        " )"
    })
    int insert(SesamEvents record);

    /**
	 * select * from sesam_events where uuid = #{uuid,jdbcType=VARCHAR}
	 * 
	 */
    @Override
    @Select({
        "select * from sesam_events",
        "where uuid = #{uuid,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    SesamEvents selectByPrimaryKey(String uuid);

    /**
	 * update sesam_events set user_comment = #{usercomment,jdbcType=VARCHAR}, stop_time = #{stopTime,jdbcType=TIMESTAMP} where uuid = #{uuid,jdbcType=VARCHAR}
	 * 
    */
    @Override
    @Update({
        "update sesam_events",
        	"set user_comment = #{usercomment,jdbcType=VARCHAR},",
        	"stop_time = #{stopTime,jdbcType=TIMESTAMP}",
        "where uuid = #{uuid,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(SesamEvents record);
}
