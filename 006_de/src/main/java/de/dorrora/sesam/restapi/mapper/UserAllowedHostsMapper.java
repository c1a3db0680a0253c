/*
 * Maps rows of ui_user_allowed_hosts, which link a user id to a host, through MyBatis annotations.
 * Besides the generic primary-key statements, deleteByUserId clears all host rows of one user.
 * selectMaxId proposes an id for insert, which writes id explicitly.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.UserAllowedHosts;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * UserAllowedHostsMapper class
 * 
 */
public interface UserAllowedHostsMapper extends GenericMapper<UserAllowedHosts, Long> {

	@Override
	@Delete({ "delete from ui_user_allowed_hosts", "where id = #{id,jdbcType=BIGINT}"  })
	int deleteByPrimaryKey(Long id);

	/**
	 * Removes every row with this user_id and returns nothing, so callers cannot tell how many
	 * rows went.
	 */
	@Delete({ "delete from ui_user_allowed_hosts", "where user_id = #{id,jdbcType=BIGINT}"  })
	void deleteByUserId(Long id);
	
	/**
	 * fromJavaPolicy is converted with BooleanHandler before it reaches the column.
	 */
	@Override
	@Insert({ "insert into ui_user_allowed_hosts (id, user_id, host, from_java_policy)", "values ", "(#{id,jdbcType=BIGINT}, ",
			"#{userId,jdbcType=BIGINT}, ", "#{host,jdbcType=BIGINT}, ",
			"#{fromJavaPolicy,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}",
			")" })
	int insert(UserAllowedHosts record);

	/**
	 * Also reads mtime and uuid, which neither insert nor update writes.
	 */
	@Override
	@Select({ "select", "id, user_id, host, from_java_policy, mtime, uuid", "from ui_user_allowed_hosts",
			"where id = #{id,jdbcType=BIGINT}" })
	@ResultMap("BaseResultMap")
	UserAllowedHosts selectByPrimaryKey(Long id);

	@Override
	@Update({ "update ui_user_allowed_hosts", "set ", "user_id = #{userId,jdbcType=BIGINT},",
			
				"host = #{host,jdbcType=BIGINT},",
			"from_java_policy = #{fromJavaPolicy,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler} ",
			"where id = #{id,jdbcType=BIGINT}" })
	int updateByPrimaryKey(UserAllowedHosts record);

	/**
	 * The PostgreSQL branch returns the smallest free id: with ids 1, 2 and 5 the series 1 to 6
	 * leaves 3, 4 and 6, so 3 comes back. The H2 branch returns max plus one, which is 6. For any
	 * other dbType neither branch emits SQL.
	 */
	@Override
		@Select({
		         "<script>",
		         "<if test=\"dbType == 'PostgreSQL'\">",
		         "    <if test=\"dbType == 'PostgreSQL'\">",
		         "        SELECT value FROM generate_series(1, (SELECT MAX(id) FROM ui_user_allowed_hosts) +1, 1) AS value ",
		         "    </if>",
		         "    WHERE value NOT IN (SELECT id FROM ui_user_allowed_hosts) ",
		         "    ORDER BY value ASC LIMIT 1;",
		         "</if>",
		         "<if test=\"dbType == 'H2'\">",
		         "    select max(id) +1 from ui_user_allowed_hosts",
		         "</if>",
		         "</script>"
		})
		Long selectMaxId(String driver);
}
