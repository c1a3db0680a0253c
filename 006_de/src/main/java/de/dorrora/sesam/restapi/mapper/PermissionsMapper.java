/*
 * Maps ui_permissions rows to Permissions records by numeric id. It also lists the permissions
 * linked to a role through the ui_role_permission_relations table.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Permissions;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface PermissionsMapper extends GenericMapper<Permissions, Long>{

	@Override
	@Delete({
		"delete from ui_permissions",
		"where id = #{id,jdbcType=BIGINT}"
	})
	int deleteByPrimaryKey(Long id);

	/**
	 * enabled goes through BooleanHandler and is stored as VARCHAR text. The usercomment property
	 * fills the user_comment column, and the id comes from the record.
	 */
	@Override
	@Insert({
		"insert into ui_permissions",
		"(id, name, enabled, user_comment)",
		"values (#{id,jdbcType=BIGINT}, #{name,jdbcType=VARCHAR}, ",
		"#{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, #{usercomment,jdbcType=VARCHAR})"
	})
	int insert(Permissions record);

	@Override
	@Select({
		"select",
		"id, name, enabled, user_comment, mtime",
		"from ui_permissions",
		"where id = #{id,jdbcType=BIGINT}"
	})
	@ResultMap("BaseResultMap")
	Permissions selectByPrimaryKey(Long id);

	@Override
	@Update({
		"update ui_permissions",
		"set name = #{name,jdbcType=VARCHAR},",
		"enabled = #{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
		"user_comment = #{usercomment,jdbcType=VARCHAR}",
		"where id = #{id,jdbcType=BIGINT}"
	})
	int updateByPrimaryKey(Permissions record);
	
	/**
	 * Returns max(id)+1, e.g. 13 when the largest id is 12, or null when the table is empty.
	 */
	@Override
	@Select({
			"select max(id) +1 from ui_permissions", 
	})
	Long selectMaxId(String id);

	/**
	 * The IN subquery lists each permission once, even if two relation rows link it to the same
	 * role. A role with no links yields an empty list.
	 */
	@Select({
		"select",
		"id, name, enabled, user_comment, mtime",
		"from ui_permissions",
		"where id in (select ui_permission_id from ui_role_permission_relations where ui_role_id = #{id,jdbcType=BIGINT})"
	})
	@ResultMap("BaseResultMap")
	List<Permissions> getByRole(Long id);
}
