/*
 * Maps Acls records to the ui_acls table by numeric id and offers a query that picks an id for a
 * new row; value is double-quoted in insert and update so it is taken as a column name.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Acls;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface AclsMapper extends GenericMapper<Acls, Long> {
    @Delete("delete from ui_acls where id = #{id,jdbcType=BIGINT}")
    int deleteByPrimaryKey(Long id);

    @Insert({
        "insert into ui_acls (",
        "id, ",
        "object, ",
        "origin, ",
        "\"value\"",
        ") values (",
        "#{id,jdbcType=BIGINT}, ",
        "#{object,jdbcType=VARCHAR}, ",
        "#{origin,jdbcType=VARCHAR}, ",
        "#{value,jdbcType=VARCHAR}",
        ")"
    })
    int insert(Acls record);

    @Select("select * from ui_acls where id = #{id,jdbcType=BIGINT}")
    @ResultMap("BaseResultMap")
    Acls selectByPrimaryKey(Long id);

    @Update({
        "update ui_acls",
        "set ",
        "object = #{object,jdbcType=VARCHAR},",
        "origin = #{origin,jdbcType=VARCHAR},",
        "\"value\" = #{value,jdbcType=VARCHAR}",
        "where id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(Acls record);
    
	/**
	 * dbType must equal 'PostgreSQL' or 'H2' exactly, or the script holds no SQL. PostgreSQL
	 * returns the lowest unused id: for ids 1, 2 and 4 it builds the series 1 to 5, drops the used
	 * ones and returns 3. H2 returns max plus one, which is 5 for the same ids.
	 */
	@Select({
		"<script>",
		"<if test=\"dbType == 'PostgreSQL'\">",
			"    <if test=\"dbType == 'PostgreSQL'\">",
			"        SELECT value FROM generate_series(1, (SELECT MAX(id) FROM ui_acls) +1, 1) AS value ",
			"    </if>",
			"    WHERE value NOT IN (SELECT id FROM ui_acls) ",
			"    ORDER BY value ASC LIMIT 1;",
			"</if>",
			"<if test=\"dbType == 'H2'\">",
			"    select max(id) +1 from ui_acls",
			"</if>",
			"</script>"
		})
    Long selectMaxId(String dbType);
}
