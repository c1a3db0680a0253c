/*
 * Maps the ui_external_groups table to ExternalGroups records with key-based MyBatis SQL,
 * converting the enabled and type properties to their VARCHAR column form through type handlers on
 * both insert and update.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.ExternalGroups;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ExternalGroupsMapper extends GenericMapper<ExternalGroups, Long>{
    @Delete({ "delete from ui_external_groups", "where id = #{id,jdbcType=BIGINT}" })
    @Override
    int deleteByPrimaryKey(Long id);

    /**
     * id is written from the record, not generated by this statement; enabled and type pass
     * through BooleanHandler and ExternalGroupsTypeHandler, and the usercomment property fills the
     * user_comment column.
     */
    @Insert({ "insert into ui_external_groups ", "(id, external_id, enabled, user_comment, type) ", "values ",
            "(#{id,jdbcType=BIGINT}, ", 
            " #{externalId,jdbcType=VARCHAR}, ",
            " #{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            " #{usercomment,jdbcType=VARCHAR}, ", 
            " #{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ExternalGroupsTypeHandler})" })
    @Override
    int insert(ExternalGroups record);

    @Select({ "select", "id, external_id, enabled, user_comment, type, mtime", "from ui_external_groups",
            "where id = #{id,jdbcType=BIGINT}" })
    @ResultMap("BaseResultMap")
    @Override
    ExternalGroups selectByPrimaryKey(Long id);

    /**
     * Overwrites every column except id and mtime, so fields left null in the record become NULL
     * in the row.
     */
    @Update({ "update ui_external_groups", "set", "external_id = #{externalId,jdbcType=VARCHAR},",
            "enabled = #{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "user_comment = #{usercomment,jdbcType=VARCHAR},", 
            "type = #{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ExternalGroupsTypeHandler}",
            "where id = #{id,jdbcType=BIGINT}" })
    @Override
    int updateByPrimaryKey(ExternalGroups record);

    /**
     * Next id as max(id)+1, for example 8 when the highest is 7; null on an empty table, since max
     * of no rows is NULL. dbType is not used by the SQL.
     */
    @Select({"select max(id) +1 from ui_external_groups"})
    @Override
    Long selectMaxId(String dbType);
    
}
