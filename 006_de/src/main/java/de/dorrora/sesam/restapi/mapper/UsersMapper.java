/*
 * MyBatis mapper for the users table that specialises the generic mapper with Users records and
 * Long ids, giving each inherited CRUD operation its own annotated SQL plus a query for the next
 * id to assign. insert and updateByPrimaryKey write the same column set: booleans go through
 * BooleanHandler as VARCHAR, timestamps through TimestampHandler, and origin and MFA type through
 * their own handlers. A caller that inserts a new user must therefore choose the id itself, and
 * selectMaxId exists to supply one.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Users;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface UsersMapper extends de.dorrora.sesam.restapi.mapper.GenericMapper<Users, Long> {

    /**
     * Returns the number of rows deleted, which is 0 when no user has this id.
     */
    @Override
    @Delete({
        "delete from users",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(Long id);

    /**
     * The id column is written from the record, so it must already be set before the call; the
     * property usercomment, spelled as it stands, feeds the user_comment column.
     */
    @Override
    @Insert({
        "insert into users (",
        "id, ",
        "name, ",
        "password, ",
        "account_expired, ",
        "locked, ",
        "password_expired, ",
        "password_expire_date, ",
        "enabled, ",
        "origin, ",
        "allow_host_auth, ",
        "from_java_policy, ",
        "email, ",
        "comment, ",
        "user_comment, ",
        "date_changed, ",
        "date_created, ",
        "changed_by, ",
        "salt, ",
        "thumbprint, ",
        "api_access_key, ",
        "mfa_type, ",
        "mfa_secret, ",
        "mfa_registration_done, ",
        "uuid",
        ") values (",
        "#{id,jdbcType=BIGINT}, ",
        "#{name,jdbcType=VARCHAR}, ",
        "#{password,jdbcType=VARCHAR}, ",
        "#{accountExpired,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{locked,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{passwordExpired,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{passwordExpireDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ", 
        "#{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{origin,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.UserOriginHandler}, ",
        "#{allowHostAuth,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{fromJavaPolicy,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{email,jdbcType=VARCHAR}, ",
        "#{comment,jdbcType=VARCHAR}, ",
        "#{usercomment,jdbcType=VARCHAR}, ",
        "#{dateChanged,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
        "#{changedBy,jdbcType=VARCHAR}, ",
        "#{salt,jdbcType=VARCHAR}, ",
        "#{thumbprint,jdbcType=VARCHAR}, ",
        "#{apiAccessKey,jdbcType=VARCHAR}, ",
        "#{mfaType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MfaTypeHandler}, ",
        "#{mfaSecret,jdbcType=VARCHAR}, ",
        "#{mfaRegistrationDone,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{uuid,jdbcType=VARCHAR}",
        ")"
    })
    int insert(Users record);


    /**
     * Row columns are turned into a Users object through the named result map BaseResultMap rather
     * than by auto-mapping; MyBatis returns null when no row has this id.
     */
    @Override
    @Select({
        "select",
        "*",
        "from users",
        "where id = #{id,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    Users selectByPrimaryKey(Long id);


    /**
     * Every column except id is overwritten, so a null field in the record stores NULL rather than
     * keeping the old value; load the full record first when changing only some fields. Returns
     * the number of rows updated.
     */
    @Override
    @Update({
        "update users",
        "set name = #{name,jdbcType=VARCHAR},",
          "password = #{password,jdbcType=VARCHAR},",
          "account_expired = #{accountExpired,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "locked = #{locked,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "password_expired = #{passwordExpired,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "password_expire_date = #{passwordExpireDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
          "enabled = #{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "origin = #{origin,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.UserOriginHandler}, ",
          "allow_host_auth = #{allowHostAuth,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
          "from_java_policy = #{fromJavaPolicy,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
          "email = #{email,jdbcType=VARCHAR}, ",
          "comment = #{comment,jdbcType=VARCHAR}, ",
          "user_comment = #{usercomment,jdbcType=VARCHAR}, ",
          "date_changed = #{dateChanged,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
          "date_created = #{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
          "changed_by = #{changedBy,jdbcType=VARCHAR}, ",
          "salt = #{salt,jdbcType=VARCHAR}, ",
          "thumbprint = #{thumbprint,jdbcType=VARCHAR}, ",
          "api_access_key = #{apiAccessKey,jdbcType=VARCHAR}, ",
          "mfa_type = #{mfaType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MfaTypeHandler}, ",
          "mfa_secret = #{mfaSecret,jdbcType=VARCHAR}, ",
          "mfa_registration_done = #{mfaRegistrationDone,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
          "uuid = #{uuid,jdbcType=VARCHAR} ",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(Users record);

    /**
     * The dbType string is compared exactly against 'PostgreSQL' and 'H2'. On PostgreSQL it
     * returns the lowest free id: with ids 1, 2 and 4 the series runs 1 to 5, values 3 and 5 are
     * unused, and the ascending LIMIT 1 gives 3. On H2 it returns max plus one, 5 in that example,
     * so gaps are not reused. On an empty table MAX is NULL, which yields no series rows on
     * PostgreSQL and NULL on H2, so the caller receives null.
     */
    @Override
    @Select({
    	"<script>", 
    	"<if test=\"dbType == 'PostgreSQL'\">",
    	"    <if test=\"dbType == 'PostgreSQL'\">",
    	"        SELECT value FROM generate_series(1, (SELECT MAX(id) FROM users) +1, 1) AS value ",
    	"    </if>", 
    	"    WHERE value NOT IN (SELECT id FROM users) ",
        "    ORDER BY value ASC LIMIT 1;",
    	"</if>", 
    	"<if test=\"dbType == 'H2'\">",
		"    select max(id) +1 from users",
		"</if>",
		"</script>"
    })
    Long selectMaxId(String dbType);    

}
