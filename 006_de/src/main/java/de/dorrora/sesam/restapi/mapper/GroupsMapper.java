/*
 * Maps the groups table to Groups records with key-based MyBatis SQL. Insert and update write the
 * full row, converting enabled with BooleanHandler and both date columns with TimestampHandler,
 * while the select by key reads only a subset of columns.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Groups;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface GroupsMapper extends GenericMapper<Groups, Long> {
    @Delete({ "delete from groups", "where id = #{id,jdbcType=BIGINT}" })
    @Override
    int deleteByPrimaryKey(Long id);

    /**
     * The caller supplies id, for example from selectMaxId; the sepcomment property fills the
     * comment column and usercomment fills user_comment, so the two comment fields map to
     * different columns.
     */
    @Insert({ "insert into groups (", "id, ", "name, ", "enabled, ", "comment, ", "user_comment, ", "date_changed, ",
            "date_created, ", "changed_by ",
            ") values (", 
            "#{id,jdbcType=BIGINT}, ", 
            "#{name,jdbcType=VARCHAR}, ",
            "#{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{sepcomment,jdbcType=VARCHAR}, ", 
            "#{usercomment,jdbcType=VARCHAR}, ",
            "#{dateChanged,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{changedBy,jdbcType=VARCHAR}",
            ")" })
    @Override
    int insert(Groups record);

    /**
     * Reads only id, name, enabled, user_comment and mtime; comment, date_changed, date_created
     * and changed_by are not selected.
     */
    @Select({ "select", "id, name, enabled, user_comment, mtime", "from groups", "where id = #{id,jdbcType=BIGINT}" })
    @ResultMap("BaseResultMap")
    @Override
    Groups selectByPrimaryKey(Long id);

    /**
     * Rewrites every column except id and mtime, including both dates and changed_by, from the
     * record as given.
     */
    @Update({ "update groups", "set name = #{name,jdbcType=VARCHAR},",
            "enabled = #{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "comment = #{sepcomment,jdbcType=VARCHAR}, ", 
            "user_comment = #{usercomment,jdbcType=VARCHAR},",
            "date_changed = #{dateChanged,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "date_created = #{dateCreated,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "changed_by = #{changedBy,jdbcType=VARCHAR}",
            "where id = #{id,jdbcType=BIGINT}" })
    @Override
    int updateByPrimaryKey(Groups record);

    /**
     * One more than the largest id, for example 13 when the highest is 12; null when the table is
     * empty. dbType is not used.
     */
    @Select({"select max(id) +1 from groups"})
    @Override
    Long selectMaxId(String dbType);
}
