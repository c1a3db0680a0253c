/*
 * Stores capacity figures for each pair of drive type and media type, with CapacitiesKey as the
 * composite key for GenericMapper. Delete and select read driveType and mediaType straight from
 * the key. Insert and update reach them through the entity's pk property instead.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.CapacitiesKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Type definitions to manage {@link Capacities} 
 */

public interface CapacitiesMapper extends GenericMapper<Capacities, CapacitiesKey> {
	
	@Override
    @Delete({
        "delete from capacities",
        "where drive_type = #{driveType,jdbcType=VARCHAR}",
          "and media_type = #{mediaType,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(CapacitiesKey key);

	/**
	 * size is written as BIGINT, and protection is converted to VARCHAR by
	 * VendorProtectionTypeHandler. Both key parts come from capacity.pk.
	 */
	@Override
    @Insert({
        "insert into capacities (drive_type, media_type, ",
        "size, protection)",
        "values (#{pk.driveType,jdbcType=VARCHAR}, #{pk.mediaType,jdbcType=VARCHAR}, ",
        "#{size,jdbcType=BIGINT}, #{protection,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.VendorProtectionTypeHandler})"
    })
    int insert(Capacities capacity);

	/**
	 * Returns null when no row matches both key columns. mtime is read here even though insert and
	 * update never write it.
	 */
	@Override
    @Select({
        "select",
        "drive_type, media_type, size, protection, mtime ",
        "from capacities",
        "where drive_type = #{driveType,jdbcType=VARCHAR}",
          "and media_type = #{mediaType,jdbcType=VARCHAR}"
    })
	@ResultMap("BaseResultMap")
    Capacities selectByPrimaryKey(CapacitiesKey key);

	/**
	 * Only size and protection change, and the key columns only pick the row. Moving a capacity to
	 * another drive and media pair therefore takes a delete and an insert.
	 */
	@Override
    @Update({
        "update capacities",
        "set size = #{size,jdbcType=BIGINT},",
          "protection = #{protection,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.VendorProtectionTypeHandler}",
        "where drive_type = #{pk.driveType,jdbcType=VARCHAR}",
          "and media_type = #{pk.mediaType,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(Capacities capacity);

}
