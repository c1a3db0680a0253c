/*
 * Persists rows of the notifications table as Notifications objects keyed by a string id. Inline
 * type handlers convert the module, severity, object type, type, action and acknowledgement values
 * and the timestamps into columns. Besides plain create, read, update and delete, two bulk updates
 * change the acknowledgement state of older notifications: resolveClosed works across every object
 * that has an open close action, and closePrevious works on one named object below a given id.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;

import java.util.Date;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface NotificationsMapper extends GenericMapper<Notifications, String> {

	/**
	 * Returns 0 when no row has the id.
	 */
	@Override
    @Delete({
        "delete from notifications",
        "where id = #{id,jdbcType=VARCHAR}"
    })
	int deleteByPrimaryKey(String id);

	/**
	 * The columns and the values are matched by position. Several properties differ from their
	 * columns: subject is stored in message_id, ackUsercomment in ack_comment and usercomment in
	 * user_comment. The id is written as given, so it must be set before the call.
	 */
	@Override
    @Insert({
        "insert into notifications ( ",
        "id, ",
        	"module, ",
        	"sesam_date, ",
        	"version_constraint, ",
        	"sesam_version, ",
        	"version_number, ",
        	"timestamp, ",
        	"severity, ",
        	"object_type, ",
        	"type, ",
        	"object, ",
        	"host, ",
        	"action, ",
        	"state, ",
        	"acknowledged, ",
        	"ack_by, ",
        	"ack_date, ",
        	"ack_comment, ",
        	"resolved_date, ",
        	"resolved_by, ",
        	"resubmission_date, ",
        	"pid, ",
        	"message_id, ",
        	"message, ",
        "user_comment ",
        " ) ",

        "values ( ",
        "#{id,jdbcType=VARCHAR}, ",
            "#{module,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsModuleHandler}, ",
            "#{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{versionConstraint,jdbcType=VARCHAR}, ",
            "#{sesamVersion,jdbcType=VARCHAR}, ",
            "#{versionNumber,jdbcType=BIGINT}, ",
            "#{timestamp,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{severity,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsSeverityHandler}, ",
            "#{objectType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsObjectTypeHandler}, ",
            "#{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsTypeHandler}, ",
            "#{object,jdbcType=VARCHAR}, ",
            "#{host,jdbcType=VARCHAR}, ",
            "#{action,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsActionHandler}, ",
            "#{state,jdbcType=VARCHAR}, ",
            "#{acknowledged,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsAcknowledgedHandler}, ",
            "#{ackBy,jdbcType=VARCHAR}, ",
            "#{ackDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{ackUsercomment,jdbcType=VARCHAR}, ",
            "#{resolvedDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{resolvedBy,jdbcType=VARCHAR}, ",
            "#{resubmissionDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{pid,jdbcType=BIGINT}, ",
            "#{subject,jdbcType=VARCHAR}, ",
            "#{message,jdbcType=VARCHAR}, ",
        "#{usercomment,jdbcType=VARCHAR}",
        ")"
    })
    int insert(Notifications notifications);

	/**
	 * Reads all columns through BaseResultMap and returns null when the id is absent.
	 */
	@Override
    @Select({
        "select",
        "* from notifications ",
        "where id = #{id,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    Notifications selectByPrimaryKey(String id);

	/**
	 * Overwrites every column except id, so null properties clear the stored values. It uses the
	 * same property-to-column pairs as insert, including subject to message_id.
	 */
	@Override
    @Update({
        "update notifications",
        "set module = #{module,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsModuleHandler},",
        "sesam_date = #{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
        "version_constraint = #{versionConstraint,jdbcType=VARCHAR},",
        "sesam_version = #{sesamVersion,jdbcType=VARCHAR},",
        "version_number = #{versionNumber,jdbcType=BIGINT},",
        "timestamp = #{timestamp,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
        "severity = #{severity,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsSeverityHandler},",
        "object_type = #{objectType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsObjectTypeHandler},",
        "type = #{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsTypeHandler},",
        "object = #{object,jdbcType=VARCHAR},",
        "host = #{host,jdbcType=VARCHAR},",
        "action = #{action,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsActionHandler},",
        "state = #{state,jdbcType=VARCHAR},",
        "acknowledged = #{acknowledged,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsAcknowledgedHandler},",
        "ack_by = #{ackBy,jdbcType=VARCHAR},",
        "ack_date = #{ackDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
        "ack_comment = #{ackUsercomment,jdbcType=VARCHAR},",
        "resolved_date = #{resolvedDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
        "resolved_by = #{resolvedBy,jdbcType=VARCHAR},",
        "resubmission_date = #{resubmissionDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
        "pid = #{pid,jdbcType=BIGINT},",
        "message_id = #{subject,jdbcType=VARCHAR},",
        "message = #{message,jdbcType=VARCHAR},",
        "user_comment = #{usercomment,jdbcType=VARCHAR}",
        "where id = #{id,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(Notifications notifications);

	/**
	 * Takes the record and a DynamicSqlPropertiesProvider, which the statement reaches under the
	 * names record and provider. Returns the updated row count.
	 */
	int updateSelective(@Param("record") Notifications record, @Param("provider") DynamicSqlPropertiesProvider provider);

	/**
	 * Returns the greatest id in the table, or null when the table is empty. Unlike
	 * NewdayEventsMapper, no increment is added.
	 */
	@Override
	@Select("select max(id) as id from notifications")
	String selectMaxId(String id);


	/**
	 * Marks a row resolved, with resolved_date set to now, when its object has at least one open
	 * notification with action close and its id is below the highest id among all open close rows.
	 * For example, with open rows 1 (object A), 2 (object A, close) and 3 (object B, close), the
	 * bound is 3 and the objects are A and B, so rows 1 and 2 become resolved and row 3 stays
	 * open. With no open close row the bound is NULL, the comparison is never true and nothing
	 * changes.
	 */
	@Update({
		"UPDATE notifications ",
		" SET acknowledged='resolved', resolved_date=#{now,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}",
		" WHERE object IN (select DISTINCT object from notifications",
		" WHERE action='close' AND acknowledged='open') AND id < (select DISTINCT id from notifications",
		" WHERE action='close' AND acknowledged='open' order by id desc limit 1)"
	})
	int resolveClosed(Date now);

	/**
	 * Sets the acknowledgement fields on the earlier rows of one object: rows with an id below the
	 * given one whose acknowledged value is null or open. The row with the given id, and rows
	 * already in another state, are left alone. All five values come from the parameters, so
	 * passing null for a date or a user clears that column. Returns the number of rows changed.
	 */
	@Update({
		"update notifications",
		"set acknowledged = #{acknowledged,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.NotificationsAcknowledgedHandler},",
		"ack_by = #{ackBy,jdbcType=VARCHAR},",
		"ack_date = #{ackDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
		"resolved_by = #{resolvedBy,jdbcType=VARCHAR},",
		"resolved_date = #{resolvedDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}",
		"where id < #{id,jdbcType=VARCHAR}",
		"and object = #{object,jdbcType=VARCHAR} and (acknowledged is null or acknowledged = 'open')"
	})
	int closePrevious(@Param("object") String object, @Param("id") String id, @Param("ackDate") Date ackDate, @Param("ackBy") String ackBy,
			@Param("resolvedDate") Date resolvedDate, @Param("resolvedBy") String resolvedBy, @Param("acknowledged") NotificationsAcknowledged acknowledged);
}
