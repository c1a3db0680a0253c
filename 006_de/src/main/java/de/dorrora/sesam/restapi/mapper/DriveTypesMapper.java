/*
 * Maps the drive_types table, keyed by the drive_type column, to DriveTypes records through
 * annotated MyBatis SQL for the four key-based operations of GenericMapper.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.DriveTypes;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface DriveTypesMapper extends GenericMapper<DriveTypes, String>{
	
	/**
	 * The name argument is matched against drive_type; the returned count is 0 when no such type
	 * exists.
	 */
	@Delete({ "delete from drive_types", "where drive_type = #{name,jdbcType=VARCHAR}" })
	@Override
	int deleteByPrimaryKey(String name);


    @Insert({ "insert into drive_types (drive_type, generic_type)", "values (#{name,jdbcType=VARCHAR}, #{genericType,jdbcType=VARCHAR})" })
    @Override
    int insert(DriveTypes record);

    /**
     * mtime is read here but neither insert nor updateByPrimaryKey writes it.
     */
    @Select({ "select","drive_type, generic_type, mtime", "from drive_types", "where drive_type = #{name,jdbcType=VARCHAR}" })
    @ResultMap("BaseResultMap")
    @Override
    DriveTypes selectByPrimaryKey(String name);

    @Update({ "update drive_types", "set generic_type = #{genericType,jdbcType=VARCHAR}", "where drive_type = #{name,jdbcType=VARCHAR}" })
    @Override
    int updateByPrimaryKey(DriveTypes record);
}
