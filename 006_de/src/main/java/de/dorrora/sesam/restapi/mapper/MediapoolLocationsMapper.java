/*
 * Maps mediapool_locations for MyBatis, with the location name as key, covering delete, insert,
 * single-row read and full update. The model's usercomment property is stored in the comment
 * column on both insert and update. Reads go through BaseResultMap, which also receives the mtime
 * column that neither write sets.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MediapoolLocations;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MediapoolLocationsMapper extends GenericMapper<MediapoolLocations, String> {
    @Delete({
        "delete from mediapool_locations",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    @Override
    int deleteByPrimaryKey(String name);

    /**
     * Inserts every column except mtime. Columns and values pair up by position, so a new column
     * must be added at the same place in both lists.
     */
    @Insert({
        "insert into mediapool_locations (name, path, ",
            "comment, capacity, ",
            "low_water_mark, high_water_mark, ",
            "load_cmd, unload_cmd, ",
            "access_mode, status, ",
            "device_path)",
        "values (#{name,jdbcType=VARCHAR}, #{path,jdbcType=VARCHAR}, ",
            "#{usercomment,jdbcType=VARCHAR}, #{capacity,jdbcType=BIGINT}, ",
            "#{lowWaterMark,jdbcType=BIGINT}, #{highWaterMark,jdbcType=BIGINT}, ",
            "#{loadCmd,jdbcType=VARCHAR}, #{unloadCmd,jdbcType=VARCHAR}, ",
            "#{accessMode,jdbcType=VARCHAR}, #{status,jdbcType=VARCHAR}, ",
            "#{devicePath,jdbcType=VARCHAR})"
    })
    @Override
    int insert(MediapoolLocations record);

    @Select({
        "select",
        "name, path, comment, capacity, low_water_mark, high_water_mark, load_cmd, unload_cmd, ",
        "access_mode, status, device_path, mtime ",
        "from mediapool_locations",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    @Override
    MediapoolLocations selectByPrimaryKey(String name);

    /**
     * Replaces every non-key column from the record, so a null property clears the stored value.
     * The name itself cannot be changed here, and the result is 0 when no row has that name.
     */
    @Update({
        "update mediapool_locations",
        "set path = #{path,jdbcType=VARCHAR},",
          "comment = #{usercomment,jdbcType=VARCHAR},",
          "capacity = #{capacity,jdbcType=BIGINT},",
          "low_water_mark = #{lowWaterMark,jdbcType=BIGINT},",
          "high_water_mark = #{highWaterMark,jdbcType=BIGINT},",
          "load_cmd = #{loadCmd,jdbcType=VARCHAR},",
          "unload_cmd = #{unloadCmd,jdbcType=VARCHAR},",
          "access_mode = #{accessMode,jdbcType=VARCHAR},",
          "status = #{status,jdbcType=VARCHAR},",
          "device_path = #{devicePath,jdbcType=VARCHAR}",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    @Override
    int updateByPrimaryKey(MediapoolLocations record);
}
