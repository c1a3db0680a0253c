/*
 * Maps loader_devices rows, each of which ties a device path to a slot of a loader, to
 * LoaderDevices records keyed by loader number and slot. The loader property stands for the
 * loader_num column.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface LoaderDevicesMapper extends GenericMapper<LoaderDevices, LoaderDevicesKey> {

    @Insert({
        "insert into loader_devices (loader_num, slot, ",
        "device_path)",
        "values (#{loader,jdbcType=BIGINT}, #{slot,jdbcType=BIGINT}, ",
        "#{devicePath,jdbcType=VARCHAR})"
    })
    @Override
    int insert(LoaderDevices record);

    /**
     * mtime is read here, but no statement in this mapper writes it.
     */
    @Select({
        "select",
        "loader_num, slot, device_path, mtime ",
        "from loader_devices",
        "where loader_num = #{loader,jdbcType=BIGINT}",
        " and slot = #{slot,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    @Override
    LoaderDevices selectByPrimaryKey(LoaderDevicesKey key);
    
    /**
     * Only device_path changes. Loader and slot select the row, and the call returns 0 when no
     * such row exists.
     */
    @Update({
        "update loader_devices",
        "set device_path = #{devicePath, jdbcType=VARCHAR}",
        "where loader_num = #{loader, jdbcType=BIGINT}",
        "and slot = #{slot, jdbcType=BIGINT}"
    })
    @Override
    int updateByPrimaryKey(LoaderDevices record);

    /**
     * Removes one slot entry and leaves the loader's other slots in place.
     */
    @Delete({
        "delete from loader_devices",
        "where loader_num = #{loader,jdbcType=BIGINT}",
        " and slot = #{slot,jdbcType=BIGINT}"
    })
    @Override
    int deleteByPrimaryKey(LoaderDevicesKey key);
}
