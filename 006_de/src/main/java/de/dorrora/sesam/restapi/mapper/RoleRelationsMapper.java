/*
 * MyBatis mapper for ui_group_role_relations, whose rows link a group_id to a ui_role_id; it
 * offers single-row access by id plus bulk deletes by group or by role.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.RoleRelations;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface RoleRelationsMapper extends GenericMapper<RoleRelations, Long> {
    
	@Delete({
        "delete from ui_group_role_relations",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(Long id);

    /**
     * The insert does not generate the id; the caller must supply it.
     */
    @Insert({
        "insert into ui_group_role_relations (id, group_id, ui_role_id)",
        "values (#{id,jdbcType=BIGINT}, #{groupId,jdbcType=BIGINT}, #{roleId,jdbcType=BIGINT})"
    })
    int insert(RoleRelations record);

    @Select({"select",
        "id, group_id, ui_role_id, mtime, uuid",
        "from ui_group_role_relations",
        "where id = #{id,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    RoleRelations selectByPrimaryKey(Long id);


    @Update({
        "update ui_group_role_relations",
        "set group_id = #{groupId,jdbcType=BIGINT},",
        "ui_role_id = #{roleId,jdbcType=BIGINT}",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(RoleRelations record);

    /**
     * Computes the next id as max(id)+1, e.g. 8 when the highest id is 7; on an empty table max is
     * NULL, so the result is null rather than 1.
     */
    @Override
    @Select("select max(id) +1 from ui_group_role_relations")
	Long selectMaxId(String string);

	/**
	 * Deletes every relation of one group and returns void, so the caller gets no count of removed
	 * rows.
	 */
	@Delete("delete from ui_group_role_relations where group_id = #{id,jdbcType=BIGINT}")
	void removeRoleRelations(Long id);

	@Delete("delete from ui_group_role_relations where ui_role_id = #{id,jdbcType=BIGINT}")
	void removeRoleRelationsByRoleId(Long id);
}
