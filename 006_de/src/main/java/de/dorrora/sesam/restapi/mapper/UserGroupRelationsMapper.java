/*
 * Maps the ui_user_group_relations link table through MyBatis annotations. Its composite key pairs
 * a user id with a group id, and only key columns are written.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.UserGroupRelations;
import de.dorrora.sesam.model.UserGroupRelationsKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * UserGroupRelationsMapper class
 * 
 */
public interface UserGroupRelationsMapper extends GenericMapper<UserGroupRelations, UserGroupRelationsKey> {

	/**
	 * Both user_id and group_id must match, so a null result means the user is not in that group.
	 */
	@Override
	@Select({ "select * from ui_user_group_relations", "where user_id = #{userId,jdbcType=BIGINT}",
			"and group_id = #{groupId,jdbcType=BIGINT}" })
	@ResultMap("BaseResultMap")
	UserGroupRelations selectByPrimaryKey(UserGroupRelationsKey pk);

	@Override
	@Delete({ "delete from ui_user_group_relations", "where user_id = #{userId,jdbcType=BIGINT}",
			"and group_id = #{groupId,jdbcType=BIGINT}" })
	int deleteByPrimaryKey(UserGroupRelationsKey pk);

	/**
	 * Rewrites group_id on every row of the user, so a user in several groups ends with all rows
	 * pointing at one group; returns the row count.
	 */
	@Update({ "update ui_user_group_relations set group_id = #{groupId,jdbcType=BIGINT}",
			"where user_id = #{id,jdbcType=BIGINT}" })
	int updateByUserId(@Param("id") Long id, @Param("groupId") Long groupId);

	/**
	 * Values are read through the record's pk property, so the key object must be set.
	 */
	@Override
	@Insert({ "insert into ui_user_group_relations (user_id, group_id) ",
			"values (#{pk.userId,jdbcType=BIGINT}, #{pk.groupId,jdbcType=BIGINT}) " })
	int insert(UserGroupRelations pk);

}
