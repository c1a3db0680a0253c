/*
 * Maps the ui_group_external_group_relations table, each row linking one group_id to one
 * ui_external_group_id, to ExternalGroupRelations records, with bulk deletes that clear all links
 * of one side.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.ExternalGroupRelations;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ExternalGroupRelationsMapper extends GenericMapper<ExternalGroupRelations, Long>{
    @Delete({ "delete from ui_group_external_group_relations", "where id = #{id,jdbcType=BIGINT}"})
    @Override
    int deleteByPrimaryKey(Long id);

    /**
     * The id column comes from the record, so the record needs its id before insert; uuid is read
     * by the select but not written here.
     */
    @Insert({ "insert into ui_group_external_group_relations (id, group_id, ui_external_group_id)", "values (#{id,jdbcType=BIGINT}, #{groupId,jdbcType=BIGINT}, #{externalGroupId,jdbcType=BIGINT})" })
    @Override
    int insert(ExternalGroupRelations record);

    @Select({ "select", "id, group_id, ui_external_group_id, mtime, uuid", "from ui_group_external_group_relations", "where id = #{id,jdbcType=BIGINT}" })
    @ResultMap("BaseResultMap")
    @Override
    ExternalGroupRelations selectByPrimaryKey(Long id);

    @Update({ "update ui_group_external_group_relations",
        "set group_id = #{groupId,jdbcType=BIGINT},", "ui_external_group_id = #{externalGroupId,jdbcType=BIGINT}",
        "where id = #{id,jdbcType=BIGINT}" })
    @Override
    int updateByPrimaryKey(ExternalGroupRelations record);

    /**
     * Returns one more than the largest id, for example 41 when the highest is 40; on an empty
     * table max is NULL, so the result is null. dbType is not used.
     */
    @Select({"select max(id) +1 from ui_group_external_group_relations"})
    @Override
    Long selectMaxId(String dbType);
    

    /**
     * Deletes every link of the given group_id, any number including none; void gives no count.
     */
    @Delete({"delete from ui_group_external_group_relations where group_id = #{id,jdbcType=BIGINT}"})
    void removeExternalGroupsRelations(Long id);

    /**
     * Like removeExternalGroupsRelations, but matches on ui_external_group_id.
     */
    @Delete({"delete from ui_group_external_group_relations where ui_external_group_id = #{id,jdbcType=BIGINT}"})
	void removeExternalGroupsRelationsByExternalGroupId(Long id);
}
