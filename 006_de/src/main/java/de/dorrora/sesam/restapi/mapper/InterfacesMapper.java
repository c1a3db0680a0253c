/*
 * Maps the interfaces table, which holds named interfaces per client, to Interfaces records. It
 * adds client-wide deletes, lookups by drive group or media pool, and renaming. The generic key is
 * the interface name alone, while insert, selectByKeys and updateByPrimaryKey work with the pair
 * of client id and name. Reads add the client's name as client_name and map rows through
 * BaseResultMap.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Interfaces;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface InterfacesMapper extends GenericMapper<Interfaces, String> {
    
    @Insert({
        "insert into interfaces (",
        "client_id, ",
        "i_name, ",
        "i_flags, ",
        "i_order, ",
        "i_type",
        ") values (",
        "#{clientId,jdbcType=BIGINT}, ",
        "#{name,jdbcType=VARCHAR}, ",
        "#{flags,jdbcType=VARCHAR}, ",
        "#{order,jdbcType=BIGINT}, ",
        "#{type,jdbcType=VARCHAR}",
        ")"
    })
    @Override
    int insert(Interfaces record);
    
    /**
     * Matches on the name only, so the rows of every client that carry this name are removed.
     */
    @Delete({
        "delete from interfaces",
        "where i_name = #{name,jdbcType=VARCHAR}"
    })
    @Override
    int deleteByPrimaryKey(String key);

    /**
     * Removes all interfaces of one client without the event and task checks that
     * deleteByTaskEvent applies.
     */
    @Delete({
        "delete from interfaces",
        "where client_id = #{clientId,jdbcType=BIGINT}"
    })
    int deleteByClient(Long clientId);

    /**
     * Deletes only rows of the given client. A name is kept while it still appears in the i_name
     * column of task, restore or migration events, or of restore or migration tasks, or in the
     * srv_i_name column of those events or the source_i_name column of migration tasks.
     */
    @Delete({
        "DELETE FROM interfaces WHERE",
        "i_name NOT IN (select i_name FROM task_events WHERE i_name IS NOT NULL UNION select srv_i_name FROM task_events WHERE srv_i_name IS NOT NULL)",
        "AND i_name NOT IN (select i_name FROM restore_events WHERE i_name IS NOT NULL UNION select srv_i_name FROM restore_events WHERE srv_i_name IS NOT NULL)",
        "AND i_name NOT IN (select i_name FROM migration_events WHERE i_name IS NOT NULL UNION select srv_i_name FROM migration_events WHERE srv_i_name IS NOT NULL)",
        "AND i_name NOT IN (select i_name FROM restore_tasks WHERE i_name IS NOT NULL)",
        "AND i_name NOT IN (select i_name FROM migration_tasks WHERE i_name IS NOT NULL UNION select source_i_name FROM migration_tasks WHERE source_i_name IS NOT NULL)",
		"AND client_id=#{clientId,jdbcType=BIGINT}"
    })
    int deleteByTaskEvent(Long clientId);

    /**
     * Narrows by both client and name, so it returns the one row of that client, or null when the
     * client has no interface of that name.
     */
    @Select({
        "select interfaces.*,clients.name as client_name FROM interfaces",
        "  LEFT JOIN clients on interfaces.client_id = clients.client_id",
        "  WHERE interfaces.client_id = #{clientId,jdbcType=BIGINT} AND i_name = #{name,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    Interfaces selectByKeys(@Param("clientId") Long clientId, @Param("name") String name);

    /**
     * Filters on the name alone. If more than one client has the name, MyBatis raises an error
     * because a single object is expected. selectByKeys narrows the lookup by client as well.
     */
    @ResultMap("BaseResultMap")
    @Select({
        "select interfaces.*,clients.name as client_name FROM interfaces",
        "  LEFT JOIN clients on interfaces.client_id = clients.client_id",
        "  WHERE i_name = #{name,jdbcType=VARCHAR}"
    })
    @Override
    Interfaces selectByPrimaryKey(String key);

    @Select({
        "select interfaces.*,clients.name as client_name FROM interfaces",
        "  LEFT JOIN clients on interfaces.client_id = clients.client_id",
        "  WHERE interfaces.client_id = #{clientId,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    List<Interfaces> selectByClient(Long clientId);

    /**
     * Unlike the other reads, these use inner joins, so an interface whose client has no clients
     * row is not returned. A client with several drives in the group would yield the same
     * interface once per drive; DISTINCT removes those repeats, and the list is sorted by name.
     */
    @Select({
        "SELECT DISTINCT interfaces.*,clients.name as client_name FROM interfaces, drive_groups, hw_drives, clients",
        "  WHERE interfaces.client_id = hw_drives.client_id",
        "    AND hw_drives.grp_id = drive_groups.grp_id",
        "    AND drive_groups.grp_name=#{name,jdbcType=VARCHAR}",
        "    AND interfaces.client_id = clients.client_id",
        "  ORDER BY interfaces.i_name"
    })
    @ResultMap("BaseResultMap")
    List<Interfaces> selectByDriveGroup(String name);

    /**
     * Works like selectByDriveGroup, but finds the drive group through the media_pools.drive_grp
     * value of the named pool.
     */
    @Select({
        "SELECT DISTINCT interfaces.*,clients.name as client_name FROM interfaces, drive_groups, hw_drives, media_pools, clients",
        "  WHERE interfaces.client_id = hw_drives.client_id",
        "    AND hw_drives.grp_id = drive_groups.grp_id",
        "    AND drive_groups.grp_id=media_pools.drive_grp",
        "    AND media_pools.name=#{name,jdbcType=VARCHAR}",
        "    AND interfaces.client_id = clients.client_id",
        "ORDER BY interfaces.i_name"
    })
    @ResultMap("BaseResultMap")
    List<Interfaces> selectByMediaPool(String name);
    
    /**
     * Renames every row with the old name, whatever its client, and returns the number of rows
     * changed, which is 0 when the old name is absent.
     */
    @Update({
        "update interfaces set",
        "i_name = #{newName,jdbcType=VARCHAR} where i_name = #{oldName,jdbcType=VARCHAR}"
    })
    int rename(@Param("oldName") String oldName, @Param("newName") String newName);

    /**
     * Only flags, order and type are written. The client id and name select the row, so changing a
     * name goes through rename.
     */
    @Update({
        "UPDATE interfaces",
        "SET i_flags = #{flags,jdbcType=VARCHAR},",
        "    i_order = #{order,jdbcType=BIGINT},",
        "    i_type = #{type,jdbcType=VARCHAR} ",
        "WHERE client_id = #{clientId,jdbcType=BIGINT} AND i_name = #{name,jdbcType=VARCHAR}"
    })
    @Override
    int updateByPrimaryKey(Interfaces record);
}
