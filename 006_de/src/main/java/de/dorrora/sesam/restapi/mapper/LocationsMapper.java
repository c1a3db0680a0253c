/*
 * Maps the locations table to Locations records, with the generic operations, a next-id query and
 * a lookup by credential. Some properties map to differently named columns: sepcomment is stored
 * in comment, usercomment in user_comment and parentId in parent. Timestamps go through
 * TimestampHandler and the location type through LocationTypeHandler, on both insert and update.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Locations;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface LocationsMapper extends GenericMapper<Locations, Long> {
    /**
     * The id is written explicitly, so the caller must set it; this statement does not generate
     * it.
     */
    @Insert({
        "insert into locations (",
        "id, ",
        "name, ",
        "parent, ",
        "describe, ",
        "contact, ",
        "comment, ",
        "credential_id, ",
        "credential_uuid, ",
        "os_credential_id, ",
        "os_credential_uuid, ",
        "os_user, ",
        "os_password, ",
        "user_id, ",
        "group_id, ",
        "date_changed, ",
        "date_created, ",
        "changed_by, ",
        "location_type, ",
        "user_comment, ",
        "uuid",
        ") values (",
        "#{id,jdbcType=BIGINT}, ",
        "#{name,jdbcType=VARCHAR}, ",
        "#{parentId,jdbcType=BIGINT}, ",
        "#{describe,jdbcType=VARCHAR}, ",
        "#{contact,jdbcType=VARCHAR}, ",
        "#{sepcomment,jdbcType=VARCHAR}, ",
        "#{credentialId,jdbcType=BIGINT}, ",
        "#{credentialUuid,jdbcType=VARCHAR}, ",
        "#{osCredentialId,jdbcType=BIGINT}, ",
        "#{osCredentialUuid,jdbcType=VARCHAR}, ",
        "#{osUser,jdbcType=VARCHAR}, ",
        "#{osPassword,jdbcType=VARCHAR}, ",
        "#{userId,jdbcType=BIGINT}, ",
        "#{groupId,jdbcType=BIGINT}, ",
	"#{dateChanged,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
	"#{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{changedBy,jdbcType=VARCHAR}, ",
        "#{locationType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LocationTypeHandler}, ",
        "#{usercomment,jdbcType=VARCHAR}, ",
        "#{uuid,jdbcType=VARCHAR}",
        ")"
    })
    @Override
    int insert(Locations record);

    /**
     * Returns null when no row has the id.
     */
    @Select({
        "select * from locations where id = #{id,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    @Override
    Locations selectByPrimaryKey(Long id);

    /**
     * Every column except id is overwritten, including date_created and uuid. The record must
     * carry their current values; otherwise they are replaced, and unset properties are written as
     * NULL.
     */
    @Update({
        "update locations",
        "set name = #{name,jdbcType=VARCHAR},",
        "parent = #{parentId,jdbcType=BIGINT},",
        "describe = #{describe,jdbcType=VARCHAR},",
        "contact = #{contact,jdbcType=VARCHAR},",
        "comment = #{sepcomment,jdbcType=VARCHAR}, ",
        "credential_id = #{credentialId,jdbcType=BIGINT},",
        "credential_uuid = #{credentialUuid,jdbcType=VARCHAR},",
        "os_credential_id = #{osCredentialId,jdbcType=BIGINT},",
        "os_credential_uuid = #{osCredentialUuid,jdbcType=VARCHAR},",
        "os_user = #{osUser,jdbcType=VARCHAR},",
        "os_password = #{osPassword,jdbcType=VARCHAR},",
        "user_id = #{userId,jdbcType=BIGINT},",
        "group_id = #{groupId,jdbcType=BIGINT},",
	"date_changed = #{dateChanged,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
	"date_created = #{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "changed_by = #{changedBy,jdbcType=VARCHAR}, ",
        "location_type = #{locationType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LocationTypeHandler}, ",
        "user_comment = #{usercomment,jdbcType=VARCHAR}, ",
        "uuid = #{uuid,jdbcType=VARCHAR}",
        "where id = #{id,jdbcType=BIGINT}"
    })
    @Override
    int updateByPrimaryKey(Locations record);

    @Delete({
            "delete from locations where id = #{id,jdbcType=BIGINT}"
    })
    @Override
    int deleteByPrimaryKey(Long id);

    /**
     * Returns the highest id over all rows plus one: ids 1, 2 and 5 give 6, and an empty table
     * gives null.
     */
    @Select({
            "select max(id) +1 from locations"
    })
    @Override
    Long selectMaxId(String name);

    /**
     * One value is compared with both credential_id and os_credential_id, so a location matching
     * either column is returned once. The list is empty when nothing matches.
     */
    @Select({
            "select * from locations where credential_id=#{credentialId,jdbcType=BIGINT} or os_credential_id=#{credentialId,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    List<Locations> selectByCredentialId(@Param("credentialId") Long credentialId);
}
