/*
 * Maps notifications rows to Notifications objects through MyBatis. The annotated statements here
 * cover a full-row insert, update, select and delete by id, a max-id lookup and a bulk
 * acknowledge. The unannotated methods run statements that MyBatis resolves by method name,
 * filtered by a NotificationsExample criterion. Enumerated and date properties pass through
 * dedicated type handlers, and several columns take their value from differently named properties,
 * so keep column and property pairs aligned when editing any statement.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.mapper.example.NotificationsExample;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Binds the generic mapper contract to Notifications with Long keys and NotificationsExample
 * criteria.
 */
public interface NotificationsMapper extends GenericMapper<Notifications, Long, NotificationsExample> {

    int countByExample(Example<NotificationsExample> example);

    int deleteByExample(Example<NotificationsExample> example);

    /**
     * Takes the id as a String, while the select takes a Long. Every id in this interface is bound
     * as VARCHAR through CustomBigIntHandler, so bind any new id the same way.
     */
    @Delete({
        "delete from notifications",
        "where id = #{id,jdbcType=VARCHAR, typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}"
    })
    int deleteByPrimaryKey(String id);

    /**
     * Writes all 22 columns including id, so the record must already carry its key. Some property
     * names differ from their columns: ack_comment comes from ackUsercomment, message_id from
     * sepcommentId, message from sepcomment, user_comment from usercomment, and host from the
     * nested host.name.
     */
    @Insert({
        "insert into notifications (id, module, ",
        "sesam_date, timestamp, ",
        "severity, object_type, ",
        "type, object, host, ",
        "action, state, acknowledged, ",
        "ack_by, ack_date, ",
        "ack_comment, resolved_date, ",
        "resolved_by, resubmission_date, ",
        "pid, message_id, ",
        "message, user_comment)",
        "values (#{id,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}, ",
        "#{module,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsModuleHandler}, ",
        "#{sesamDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, #{timestamp,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, ",
        "#{severity,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsSeverityHandler}, #{objectType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsObjectTypeHandler}, ",
        "#{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsTypeHandler}, ",
        "#{object,jdbcType=VARCHAR}, #{host.name,jdbcType=VARCHAR}, ",
        "#{action,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsActionHandler}, #{state,jdbcType=VARCHAR}, ",
        "#{acknowledged,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsAcknowledgedHandler}, ",
        "#{ackBy,jdbcType=VARCHAR}, #{ackDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, ",
        "#{ackUsercomment,jdbcType=VARCHAR}, #{resolvedDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, ",
        "#{resolvedBy,jdbcType=VARCHAR}, #{resubmissionDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, ",
        "#{pid,jdbcType=BIGINT}, #{sepcommentId,jdbcType=VARCHAR}, ",
        "#{sepcomment,jdbcType=VARCHAR}, #{usercomment,jdbcType=VARCHAR})"
    })
    int insert(Notifications record);

    int insertSelective(Notifications record);

    List<Notifications> selectByExample(Example<NotificationsExample> example);

    /**
     * Selects the same 22 columns that insert writes and maps them with the result map named
     * BaseResultMap, so a column added here must also be mapped there.
     */
    @Select({
        "select",
        "id, module, sesam_date, timestamp, severity, object_type, type, object, host, ",
        "action, state, acknowledged, ack_by, ack_date, ack_comment, resolved_date, resolved_by, ",
        "resubmission_date, pid, message_id, message, user_comment",
        "from notifications",
        "where id = #{id,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}"
    })
    @ResultMap("BaseResultMap")
    Notifications selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Notifications record, @Param("example") Example<NotificationsExample> example);

    int updateByExample(@Param("record") Notifications record, @Param("example") Example<NotificationsExample> example);

    int updateByPrimaryKeySelective(Notifications record);

    /**
     * Overwrites all 21 non-key columns from record, so a null property clears its column. Rows
     * are matched by id, and an id with no row updates nothing and returns 0.
     */
    @Update({
        "update notifications",
        "set module = #{module,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsModuleHandler},",
        "sesam_date = #{sesamDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler},",
        "timestamp = #{timestamp,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler},",
        "severity = #{severity,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsSeverityHandler},",
        "object_type = #{objectType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsObjectTypeHandler},",
        "type = #{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsTypeHandler},",
        "object = #{object,jdbcType=VARCHAR},",
        "host = #{host.name,jdbcType=VARCHAR},",
        "action = #{action,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsActionHandler},",
        "state = #{state,jdbcType=VARCHAR},",
        "acknowledged = #{acknowledged,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsAcknowledgedHandler},",
        "ack_by = #{ackBy,jdbcType=VARCHAR},",
        "ack_date = #{ackDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler},",
        "ack_comment = #{ackUsercomment,jdbcType=VARCHAR},",
        "resolved_date = #{resolvedDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler},",
        "resolved_by = #{resolvedBy,jdbcType=VARCHAR},",
        "resubmission_date = #{resubmissionDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler},",
        "pid = #{pid,jdbcType=BIGINT},",
        "message_id = #{sepcommentId,jdbcType=VARCHAR},",
        "message = #{sepcomment,jdbcType=VARCHAR},",
        "user_comment = #{usercomment,jdbcType=VARCHAR}",
        "where id = #{id,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}"
    })
    int updateByPrimaryKey(Notifications record);

    /**
     * Returns null rather than 0 when the table is empty, because SQL max over no rows yields
     * null.
     */
    @Select("select max(id) from notifications")
    Long selectMaxId();

    /**
     * Marks older unhandled notifications of one object as accepted. Only rows with a smaller id,
     * the same object, and acknowledged null or 'open' change, and the return value counts them.
     * For object X with rows 5 (open), 7 (accepted) and 9, calling with id 9 updates only row 5
     * and returns 1. The literal 'accepted' is written directly, not through
     * NotificationsAcknowledgedHandler.
     */
    @Update({
        "update notifications",
        "set acknowledged = 'accepted',",
        "ack_by = #{ackBy,jdbcType=VARCHAR},",
        "ack_date = #{ackDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}",
        "where id < #{id,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}",
		"and object = #{object,jdbcType=VARCHAR} and (acknowledged is null or acknowledged = 'open')"
    })
    int closePrevious(@Param("object") String object, @Param("id") Long id, @Param("ackDate") Date ackDate, @Param("ackBy") String ackBy);

}
