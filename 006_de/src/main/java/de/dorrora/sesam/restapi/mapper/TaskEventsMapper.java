/*
 * MyBatis mapper for the task_events table. Besides key lookup and delete, it keeps event rows in
 * step with related objects: it renames the object they point at, rewrites interface and data
 * mover names, and clears interface, drive or data mover references. Each method runs one SQL
 * statement, and most of them touch every matching row at once.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.TaskEvents;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface TaskEventsMapper extends GenericMapper<TaskEvents, Long> {

	@Override
	@Delete({
		"delete from task_events",
		"where id = #{id,jdbcType=BIGINT}"
	})
	int deleteByPrimaryKey(Long id);

	@Override
	int insert(TaskEvents taskEvents);
	
	@Override
	@Select({
		"select",
		"*",
		"from task_events",
		"where id = #{id,jdbcType=BIGINT}"
	})
	@ResultMap("BaseResultMap")
	TaskEvents selectByPrimaryKey(Long id);
	
	@Override
	int updateByPrimaryKey(TaskEvents taskEvents);
	
	/**
	 * MAX over no rows is NULL, so this returns null rather than 0 when no events exist.
	 */
	@Select({
		"select MAX(priority) FROM task_events"
	})
	Long selectMaxPrio();
	
	/**
	 * Returns the current maximum id plus one; for example, ids 4 and 7 give 8. On an empty table
	 * MAX is NULL, so the sum and the result are null.
	 */
	@Override
	@Select({
		"select max(id) +1 from task_events"
	})
	Long selectMaxId(String name);
	
	/**
	 * Only rows with grp_flag '0' are renamed, while renameTaskGroup rewrites rows with grp_flag
	 * '1'. A name used by both kinds changes only for the kind called.
	 */
	@Update({
        "update task_events",
		"set object = #{newName,jdbcType=VARCHAR} ",
        "where object = #{original,jdbcType=VARCHAR} ",
		"and grp_flag = '0'"
    })
    void renameTask(@Param("original") String original,@Param("newName") String newName);
	
	@Update({
        "update task_events",
		"set object = #{newName,jdbcType=VARCHAR} ",
        "where object = #{original,jdbcType=VARCHAR} ",
		"and grp_flag = '1'"
    })
    void renameTaskGroup(@Param("original") String original,@Param("newName") String newName);
	
	@Update("update task_events SET i_name = null WHERE i_name IN (select i_name from interfaces where client_id=#{clientId,jdbcType=BIGINT})")
	void resetInterfaceByClient(Long clientId);
	
	/**
	 * The drive number selects both the owning client, through hw_drives, and the event rows. Only
	 * events on that drive whose interface belongs to that client lose it. If no hw_drives row
	 * matches, nothing changes.
	 */
	@Update("UPDATE task_events SET i_name = NULL WHERE i_name IN (select i_name from interfaces where client_id = (select client_id from hw_drives where drive_num = #{id,jdbcType=BIGINT})) AND drive_num = #{id,jdbcType=BIGINT};")
	void resetInterfaceByDrive(Long id);
	
	/**
	 * The argument is a drive number. Events using a media pool of that drive's group lose their
	 * interface unless it belongs to a client of another drive in the group. For example, if drive
	 * 5 and client 9's drive 6 share group 2, events on group 2 pools keep only client 9
	 * interfaces.
	 */
	@Update({
		"UPDATE task_events SET i_name = NULL WHERE media_pool IN ",
		"(select name FROM media_pools WHERE drive_grp = ",
		"(select grp_id FROM hw_drives WHERE drive_num = #{id,jdbcType=BIGINT})) ",
		"AND i_name NOT IN (select i_name FROM interfaces WHERE client_id IN ",
		"(select client_id FROM hw_drives WHERE grp_id = (select grp_id FROM hw_drives ",
		"WHERE drive_num = #{id,jdbcType=BIGINT}) AND drive_num <> #{id,jdbcType=BIGINT}))"
	})
	void resetInterfaceByInterface(Long id);
	
	
	@Update("UPDATE task_events SET drive_num = NULL WHERE drive_num = #{id,jdbcType=BIGINT};")
	void resetDrive(Long id);
	
	@Update("update task_events SET data_mover = NULL, data_mover_id = NULL WHERE data_mover = #{name,jdbcType=VARCHAR};")
	void resetDataMover(String name);
	
	/**
	 * data_mover_id is looked up by oldName, so this must run while the clients row still has the
	 * old name; otherwise the id becomes NULL.
	 */
	@Update("update task_events SET data_mover = #{newName,jdbcType=VARCHAR}, data_mover_id = (SELECT client_id FROM clients WHERE name = #{oldName,jdbcType=VARCHAR}) WHERE data_mover = #{oldName,jdbcType=VARCHAR};")
	void updateDataMover(@Param("oldName")String oldName, @Param("newName")String newName);
	
	@Update("update task_events set i_name = #{newName,jdbcType=VARCHAR} where i_name = #{oldName,jdbcType=VARCHAR}")
	int updateInterface(@Param("oldName") String oldName, @Param("newName") String newName);
	
	@Update("update task_events set srv_i_name = #{newName,jdbcType=VARCHAR} where srv_i_name = #{oldName,jdbcType=VARCHAR}")
	int updateSrvInterface(@Param("oldName") String oldName, @Param("newName") String newName);
	
}
