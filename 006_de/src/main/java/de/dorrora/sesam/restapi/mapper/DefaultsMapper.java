/*
 * Maps the defaults table, keyed by the pair of user_name and key, to Defaults objects. key and
 * value are written in double quotes so the SQL can use them as column names. Delete and select
 * read userName and key straight from a DefaultsKey, while insert and update reach them through
 * the record's pk property.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface DefaultsMapper extends GenericMapper<Defaults, DefaultsKey> {

	/**
	 * Returns the number of deleted rows, 0 when the pair of user name and key does not exist.
	 */
	@Override
    @Delete({
        "delete from defaults",
        "where user_name = #{userName,jdbcType=VARCHAR} and \"key\" = #{key,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(DefaultsKey key);

	@Override
    @Insert({
        "insert into defaults (",
        	"user_name, ",
        	"\"key\", ",
    		"\"value\", ",
        	"host, ",
        	"protection",
        ") values (",
        	"#{pk.userName,jdbcType=VARCHAR}, ",
        	"#{pk.key,jdbcType=VARCHAR}, ",
        	"#{value,jdbcType=VARCHAR}, ",
        	"#{host,jdbcType=VARCHAR}, ",
        	"#{protection,jdbcType=VARCHAR}",
        ")"
    })
    int insert(Defaults record);

	/**
	 * Returns null when no row has this pair of user name and key.
	 */
	@Override
    @Select({
        "select",
        "* ",
        "from defaults",
        "where user_name = #{userName,jdbcType=VARCHAR} and \"key\" = #{key,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    Defaults selectByPrimaryKey(DefaultsKey key);

	/**
	 * Only value, host and protection change. The row is found by both key parts, and 0 is
	 * returned when it does not exist.
	 */
	@Override
    @Update({
        "update defaults set ",
        	"\"value\" = #{value,jdbcType=VARCHAR},",
        	"host = #{host,jdbcType=VARCHAR},",
        	"protection = #{protection,jdbcType=VARCHAR}",
        "where user_name = #{pk.userName,jdbcType=VARCHAR}",
        "and \"key\" = #{pk.key,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(Defaults record);
}
