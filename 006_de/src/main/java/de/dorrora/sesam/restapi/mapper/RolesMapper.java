/*
 * MyBatis mapper for ui_roles rows, keyed by id, holding a name, an enabled flag and a comment;
 * these statements read mtime but neither insert nor update it.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Roles;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface RolesMapper extends GenericMapper<Roles, Long> {
    @Delete({
        "delete from ui_roles",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(Long id);

    /**
     * enabled passes through BooleanHandler into a VARCHAR column, so it is stored in the
     * handler's text form; the caller supplies id.
     */
    @Insert({
        "insert into ui_roles (id, name, ",
        "enabled, user_comment)",
        "values (#{id,jdbcType=BIGINT}, #{name,jdbcType=VARCHAR}, ",
        "#{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, #{usercomment,jdbcType=VARCHAR})"
    })
    int insert(Roles record);

    @Select({
        "select",
        "id, name, enabled, user_comment, mtime",
        "from ui_roles",
        "where id = #{id,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    Roles selectByPrimaryKey(Long id);


    /**
     * Overwrites name, enabled and user_comment together, so a null property clears its column.
     */
    @Update({
        "update ui_roles",
        "set name = #{name,jdbcType=VARCHAR},",
          "enabled = #{enabled,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "user_comment = #{usercomment,jdbcType=VARCHAR}",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(Roles record);

    /**
     * Computes the next id as max(id)+1, and returns null when ui_roles is empty.
     */
    @Override
    @Select("select max(id) +1 from ui_roles")
	Long selectMaxId(String string);
}
