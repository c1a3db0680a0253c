/*
 * Maps media_types for MyBatis, keyed by media type name, and lists the media types usable with a
 * loader, a drive or a media pool. The loader and drive lookups read capacities rows joined
 * through the drive type, while the pool lookup goes through the media assigned to that pool.
 * Every query maps media_type and mtime through BaseResultMap.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MediaTypes;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface MediaTypesMapper extends GenericMapper<MediaTypes, String> {
    @Delete({
        "delete from media_types",
        "where media_type = #{name,jdbcType=VARCHAR}"
    })
    @Override
    int deleteByPrimaryKey(String name);

    /**
     * Only media_type is written; mtime is read by the selects but not supplied here.
     */
    @Insert({
        "insert into media_types (media_type)",
        "values (#{name,jdbcType=VARCHAR})"
    })
    @Override
    int insert(MediaTypes record);

    @Select({
        "select",
        "media_type, mtime ",
        "from media_types",
        "where media_type = #{name,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    @Override
    MediaTypes selectByPrimaryKey(String name);

    /**
     * MyBatis binds a lone simple parameter whatever the placeholder is called, so #{id} receives
     * loaderNum. DISTINCT removes repeats when a loader holds several drives of the same type.
     */
    @Select({
        "select DISTINCT capacities.media_type, capacities.mtime FROM capacities, hw_drives, hw_loaders",
        " WHERE (hw_loaders.loader_num = #{id,jdbcType=BIGINT})",
        " AND (hw_loaders.loader_num = hw_drives.loader_num)",
        " AND (hw_drives.drive_type = capacities.drive_type)",
        " ORDER BY media_type"
    })
    @ResultMap("BaseResultMap")
	List<MediaTypes> selectByHwLoader(Long loaderNum);
    
    @Select({
    	"select distinct media_types.media_type, media_types.mtime FROM  media_types, media, media_pools ",
    	"WHERE media_types.media_type = media.media_type AND media.pool = media_pools.name AND ",
    	"media_pools.name = #{name,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
	List<MediaTypes> selectByMediaPool(String mediaPool);

    @Select({
        "select DISTINCT capacities.media_type, capacities.mtime FROM capacities, drive_types, hw_drives",
        " WHERE capacities.drive_type = drive_types.drive_type AND drive_types.drive_type = hw_drives.drive_type",
        " AND hw_drives.drive_num = #{drive,jdbcType=BIGINT} ORDER BY capacities.media_type"
    })
    @ResultMap("BaseResultMap")
	List<MediaTypes> selectByDrive(Long driveNum);
}
