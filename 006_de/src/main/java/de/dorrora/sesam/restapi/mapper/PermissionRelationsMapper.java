/*
 * Maintains ui_role_permission_relations, whose rows each pair a role id with a permission id.
 * Besides single-row access by id, it yields the next free id and removes every link of one role
 * or one permission at once.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.PermissionRelations;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface PermissionRelationsMapper extends GenericMapper<PermissionRelations, Long> {

	@Override
	@Delete({
		"delete from ui_role_permission_relations",
		"where id = #{id,jdbcType=BIGINT}"
	})
	int deleteByPrimaryKey(Long id);

	/**
	 * The id is taken from the record, not generated by this statement. The mtime and uuid columns
	 * read by selectByPrimaryKey are not written here.
	 */
	@Override
	@Insert({
		"insert into ui_role_permission_relations (id, ui_role_id, ui_permission_id )",
		"values (#{id,jdbcType=BIGINT}, #{roleId,jdbcType=BIGINT}, #{permissionId,jdbcType=BIGINT})"
	})
	int insert(PermissionRelations record);

	@Override
	@Select({
		"select",
		"id, ui_role_id, ui_permission_id, mtime, uuid",
		"from ui_role_permission_relations",
		"where id = #{id,jdbcType=BIGINT}"
	})
	@ResultMap("BaseResultMap")
	PermissionRelations selectByPrimaryKey(Long id);

	@Override
	@Update({
		"update ui_role_permission_relations",
		"set ui_role_id = #{roleId,jdbcType=BIGINT},",
		"ui_permission_id = #{permissionId,jdbcType=BIGINT}",
		"where id = #{id,jdbcType=BIGINT}"
	})
	int updateByPrimaryKey(PermissionRelations record);
	
	/**
	 * Yields the highest id plus one, e.g. 41 when the largest id is 40. On an empty table max(id)
	 * is null, so the result is null rather than 1.
	 */
	@Override
	@Select({
			"select max(id) +1 from ui_role_permission_relations", 
	})
	Long selectMaxId(String id);

	/**
	 * Deletes every link of the given role id, whatever permissions those links point to.
	 */
	@Delete({
		"delete from ui_role_permission_relations where ui_role_id = #{id,jdbcType=BIGINT}" 
	})
	void removePermissionRelations(Long id);
	
	@Delete({
		"delete from ui_role_permission_relations where ui_permission_id = #{id,jdbcType=BIGINT}" 
	})
	void removePermissionRelationsByPermissionId(Long id);	
}
