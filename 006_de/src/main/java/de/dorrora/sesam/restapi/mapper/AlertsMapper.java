/*
 * Persists Alerts records in the alerts table, keyed by a string id, with insert, select, update
 * and delete by that key. Insert writes 37 columns and update rewrites 34 of them, leaving id,
 * method and sample_size as inserted. Seven time columns go through TimestampHandler; severity is
 * stored as BIGINT via NotificationsSeverityHandler, acknowledged via
 * NotificationsAcknowledgedHandler and deprecated via BooleanHandler. Two properties differ from
 * their columns: datastore fills data_store and ackUsercomment fills ack_comment.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Alerts;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The String key type matches id, which is bound as VARCHAR rather than as a number.
 */
public interface AlertsMapper extends GenericMapper<Alerts, String> {
    /**
     * Returns the number of deleted rows; 0 means no alert has that id.
     */
    @Delete("delete from alerts where id = #{id,jdbcType=VARCHAR}")
    int deleteByPrimaryKey(String id);

    /**
     * Columns and values pair by position, so the 37 names and the 37 placeholders must stay in
     * the same order, or values land in the wrong columns, silently when the types happen to fit.
     * The timestamps are creation_time, start_time, reference_start_time, eol, ack_date,
     * resolved_date and resubmission_date. Count fields use BIGINT except clientId, which is bound
     * as INTEGER, while calculatedDeviation, capacity, highWaterMark, filled and stored use FLOAT.
     */
    @Insert({
        "insert into alerts (",
        "id, ",
        "type, ",
        "creation_time, ",
        "deprecated, ",
        "severity, ",
        "method, ",
        "sample_size, ",
        "task, ",
        "task_uuid, ",
        "client, ",
        "client_id, ",
        "client_uuid, ",
        "schedule, ",
        "calculated_deviation, ",
        "saveset, ",
        "reference_saveset, ",
        "backup_id, ",
        "reference_backup_id, ",
        "start_time, ",
        "reference_start_time, ",
        "total_size, ",
        "reference_total_size, ",
        "eol, ",
        "data_store, ",
        "capacity, ",
        "high_water_mark, ",
        "filled, ",
        "stored, ",
        "overflow_time, ",
        "acknowledged, ",
        "ack_by, ",
        "ack_date, ",
        "ack_comment, ",
        "resolved_date, ",
        "resolved_by, ",
        "resubmission_date, ",
        "comment",
        ") values (",
        "#{id,jdbcType=VARCHAR}, ",
        "#{type,jdbcType=VARCHAR}, ",
        "#{creationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{deprecated,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{severity,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsSeverityHandler}, ",
        "#{method,jdbcType=VARCHAR}, ",
        "#{sampleSize,jdbcType=BIGINT}, ",
        "#{task,jdbcType=VARCHAR}, ",
        "#{taskUuid,jdbcType=VARCHAR}, ",
        "#{client,jdbcType=VARCHAR}, ",
        "#{clientId,jdbcType=INTEGER}, ",
        "#{clientUuid,jdbcType=VARCHAR}, ",
        "#{schedule,jdbcType=VARCHAR}, ",
        "#{calculatedDeviation,jdbcType=FLOAT}, ",
        "#{saveset,jdbcType=VARCHAR}, ",
        "#{referenceSaveset,jdbcType=VARCHAR}, ",
        "#{backupId,jdbcType=VARCHAR}, ",
        "#{referenceBackupId,jdbcType=VARCHAR}, ",
        "#{startTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{referenceStartTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{totalSize,jdbcType=BIGINT}, ",
        "#{referenceTotalSize,jdbcType=BIGINT}, ",
        "#{eol,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{datastore,jdbcType=VARCHAR}, ",
        "#{capacity,jdbcType=FLOAT}, ",
        "#{highWaterMark,jdbcType=FLOAT}, ",
        "#{filled,jdbcType=FLOAT}, ",
        "#{stored,jdbcType=FLOAT}, ",
        "#{overflowTime,jdbcType=BIGINT}, ",
        "#{acknowledged,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsAcknowledgedHandler}, ",
        "#{ackBy,jdbcType=VARCHAR}, ",
        "#{ackDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{ackUsercomment,jdbcType=VARCHAR}, ",
        "#{resolvedDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{resolvedBy,jdbcType=VARCHAR}, ",
        "#{resubmissionDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{comment,jdbcType=VARCHAR} ",
        ")"
    })
    int insert(Alerts record);

    /**
     * Selects every column and leaves mapping to BaseResultMap; with no match MyBatis returns
     * null.
     */
    @Select("select * from alerts where id = #{id,jdbcType=VARCHAR}")
    @ResultMap("BaseResultMap")
    Alerts selectByPrimaryKey(String id);

    /**
     * Each listed column is set from the record, so a null property writes NULL. method and
     * sample_size are absent from the set list, so they keep their inserted values: an alert
     * inserted with a method keeps it after an update even if the record's method is null. The
     * handlers must match those in insert, or updated rows would be stored in a different form
     * from inserted ones.
     */
    @Update({
        "update alerts",
        "set type = #{type,jdbcType=VARCHAR},",
            "creation_time = #{creationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "deprecated = #{deprecated,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "severity = #{severity,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsSeverityHandler},",
            "task = #{task,jdbcType=VARCHAR},",
            "task_uuid = #{taskUuid,jdbcType=VARCHAR},",
            "client = #{client,jdbcType=VARCHAR},",
            "client_id = #{clientId,jdbcType=INTEGER},",
            "client_uuid = #{clientUuid,jdbcType=VARCHAR},",
            "schedule = #{schedule,jdbcType=VARCHAR},",
            "calculated_deviation = #{calculatedDeviation,jdbcType=FLOAT},",
            "saveset = #{saveset,jdbcType=VARCHAR},",
            "reference_saveset = #{referenceSaveset,jdbcType=VARCHAR},",
            "backup_id = #{backupId,jdbcType=VARCHAR},",
            "reference_backup_id = #{referenceBackupId,jdbcType=VARCHAR},",
            "start_time = #{startTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "reference_start_time = #{referenceStartTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "total_size = #{totalSize,jdbcType=BIGINT},",
            "reference_total_size = #{referenceTotalSize,jdbcType=BIGINT},",
            "eol = #{eol,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "data_store = #{datastore,jdbcType=VARCHAR},",
            "capacity = #{capacity,jdbcType=FLOAT},",
            "high_water_mark = #{highWaterMark,jdbcType=FLOAT},",
            "filled = #{filled,jdbcType=FLOAT},",
            "stored = #{stored,jdbcType=FLOAT},",
            "overflow_time = #{overflowTime,jdbcType=BIGINT},",
            "acknowledged = #{acknowledged,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsAcknowledgedHandler},",
            "ack_by = #{ackBy,jdbcType=VARCHAR},",
            "ack_date = #{ackDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "ack_comment = #{ackUsercomment,jdbcType=VARCHAR},",
            "resolved_date = #{resolvedDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "resolved_by = #{resolvedBy,jdbcType=VARCHAR},",
            "resubmission_date = #{resubmissionDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "comment = #{comment,jdbcType=VARCHAR}",
        "where id = #{id,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(Alerts record);
}
