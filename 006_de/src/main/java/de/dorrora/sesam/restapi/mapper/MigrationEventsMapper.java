/*
 * Maps rows of the migration_events table to MigrationEvents objects through MyBatis annotations.
 * It offers the same delete, insert, fetch, full update and next-id statements as
 * MediapoolsEventsMapper. It adds bulk statements that clear or rewrite references stored in the
 * events: interface names in i_name and srv_i_name, the target drive, and the data mover name and
 * id. These statements read the interfaces, hw_drives, media_pools and clients tables but change
 * only migration_events.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MigrationEvents;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MigrationEventsMapper extends GenericMapper<MigrationEvents,Long> {
	
	/**
	 * Returns the number of removed rows, 0 when no event has that id.
	 */
	@Override
	@Delete({
		"delete from migration_events",
		"where id = #{id,jdbcType=BIGINT}"
	})
	int deleteByPrimaryKey(Long id);

    /**
     * Positional order of the two lists matters here as well. object is filled from migrationTask,
     * label from mediaLabel, i_name from ifaceName and srv_i_name from srvIfaceName. delete_flag
     * is plain VARCHAR with no type handler, unlike the other flags, while dates, cfdi type, state
     * and reference type each go through their own handler class.
     */
    @Override
	@Insert({
	    "insert into migration_events (",
	        "id, ",
	        "name, ",
	        "object, ",
	        "exec, ",
	        "eol, ",
	        "schedule, ",
	        "follow_up, ",
	        "priority, ",
	        "suppress, ",
	        "owner, ",
	        "saveset, ",
	        "grpflag, ",
	        "task, ",
	        "task_group, ",
	        "saveset_cnt, ",
	        "target_drive, ",
	        "target_pool, ",
	        "i_name, ",
	        "srv_i_name, ",
	        "migrated_flag, ",
	        "absolute_flag, ",
	        "delete_flag,",
	        "date_start, ",
	        "date_end, ",
	        "cfdi_type, ",
	        "state, ",
	        "label, ",
	        "client, ",
	        "client_id, ",
	        "listmode, ",
	        "submit_flag, ",
	        "options, ",
	        "visible, ",
	        "data_mover, ",
	        "data_mover_id, ",
	        "migration_cmd, ",
	        "reference_type, ",
	        "reference_id, ",
	        "migration_id, ",
	        "user_comment",
	    ") values (",
	        "#{id,jdbcType=BIGINT}, ",
	        "#{name,jdbcType=VARCHAR}, ",
	        "#{migrationTask,jdbcType=VARCHAR}, ",
	        "#{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
	        "#{eol,jdbcType=BIGINT}, ",
	        "#{scheduleName,jdbcType=VARCHAR}, ",
	        "#{followUp,jdbcType=VARCHAR}, ",
	        "#{priority,jdbcType=BIGINT}, ",
	        "#{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
	        "#{owner,jdbcType=VARCHAR}, ",
	        "#{saveset,jdbcType=VARCHAR}, ",
	        "#{grpflag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
	        "#{task,jdbcType=VARCHAR}, ",
	        "#{taskGroup,jdbcType=VARCHAR}, ",
	        "#{savesetCnt,jdbcType=BIGINT}, ",
	        "#{targetDrive,jdbcType=BIGINT}, ",
	        "#{targetPool,jdbcType=VARCHAR}, ",
	        "#{ifaceName,jdbcType=VARCHAR}, ",
	        "#{srvIfaceName,jdbcType=VARCHAR}, ",
	        "#{migratedFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
	        "#{absoluteFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}, ",
	        "#{deleteFlag,jdbcType=VARCHAR}, ",
	        "#{dateStart,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler}, ",
	        "#{dateEnd,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler}, ",
	        "#{cfdiType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MigrationCfdiTypeHandler}, ",
	        "#{state,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler}, ",
	        "#{mediaLabel,jdbcType=VARCHAR}, ",
	        "#{client,jdbcType=VARCHAR}, ",
	        "#{clientId,jdbcType=BIGINT}, ",
	        "#{listmode,jdbcType=VARCHAR}, ",
	        "#{submitFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
	        "#{options,jdbcType=VARCHAR}, ",
	        "#{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}, ",
	        "#{dataMover,jdbcType=VARCHAR}, ",
	        "#{dataMoverId,jdbcType=BIGINT}, ",
	        "#{migrationCmd,jdbcType=VARCHAR}, ",
	        "#{referenceType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ReferenceTypeHandler}, ",
	        "#{referenceId,jdbcType=VARCHAR}, ",
	        "#{migrationId,jdbcType=VARCHAR}, ",
	        "#{usercomment,jdbcType=VARCHAR}",
	    ")"
	}) 
    int insert(MigrationEvents record);
    
    /**
     * Returns null when no row matches. Columns become properties through the BaseResultMap result
     * map, so the table and that map must agree on column names.
     */
    @Override
    @Select("""
            select * 
            from migration_events 
            where id = #{id,jdbcType=BIGINT}
            """)
    @ResultMap("BaseResultMap")
    MigrationEvents selectByPrimaryKey(Long id);
    
    /**
     * Rewrites every column but id from the record, so null properties clear their columns.
     * Returns the number of rows changed, 0 for an unknown id.
     */
    @Override
    @Update({
        "update migration_events",
            "set ",
            "name = #{name,jdbcType=VARCHAR},",
            "object = #{migrationTask,jdbcType=VARCHAR},",
            "exec = #{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "eol = #{eol,jdbcType=BIGINT},",
            "schedule = #{scheduleName,jdbcType=VARCHAR},",
            "follow_up = #{followUp,jdbcType=VARCHAR},",
            "priority = #{priority,jdbcType=BIGINT},",
            "suppress = #{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "owner = #{owner,jdbcType=VARCHAR},",
            "saveset = #{saveset,jdbcType=VARCHAR},",
            "grpflag = #{grpflag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "task = #{task,jdbcType=VARCHAR},",
            "task_group = #{taskGroup,jdbcType=VARCHAR},",
            "saveset_cnt = #{savesetCnt,jdbcType=BIGINT},",
            "target_drive = #{targetDrive,jdbcType=BIGINT},",
            "target_pool = #{targetPool,jdbcType=VARCHAR},",
            "i_name = #{ifaceName,jdbcType=VARCHAR},",
            "srv_i_name = #{srvIfaceName,jdbcType=VARCHAR},",
            "migrated_flag = #{migratedFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "absolute_flag = #{absoluteFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler},",
            "delete_flag = #{deleteFlag,jdbcType=VARCHAR},",
            "date_start = #{dateStart,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler},",
            "date_end = #{dateEnd,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler},",
            "cfdi_type = #{cfdiType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MigrationCfdiTypeHandler},",
            "state = #{state,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler},",
            "label = #{mediaLabel,jdbcType=VARCHAR},",
            "client = #{client,jdbcType=VARCHAR},",
            "client_id = #{clientId,jdbcType=BIGINT},",
            "listmode = #{listmode,jdbcType=VARCHAR},",
            "submit_flag = #{submitFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "options = #{options,jdbcType=VARCHAR},",
            "visible = #{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler},",
            "data_mover = #{dataMover,jdbcType=VARCHAR},",
            "data_mover_id = #{dataMoverId,jdbcType=BIGINT},",
            "migration_cmd = #{migrationCmd,jdbcType=VARCHAR},",
            "reference_type = #{referenceType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ReferenceTypeHandler},",
            "reference_id = #{referenceId,jdbcType=VARCHAR},",
            "migration_id = #{migrationId,jdbcType=VARCHAR},",
            "user_comment = #{usercomment,jdbcType=VARCHAR}",
        "where id = #{id,jdbcType=BIGINT}"
    }) 
    int updateByPrimaryKey(MigrationEvents record);
    
    /**
     * Proposes max(id) + 1 over migration_events, e.g. 41 when the highest id is 40. Returns null
     * for an empty table, since max over no rows is NULL.
     */
    @Override
    @Select("""
            select max(id) +1 
            from migration_events
            """)
	Long selectMaxId(String tableName);
    
    /**
     * Clears the interface of every event whose i_name is any interface of the given client.
     * Nothing is returned, so callers cannot see how many events changed.
     */
    @Update("update migration_events SET i_name = null WHERE i_name IN (select i_name from interfaces where client_id=#{clientId,jdbcType=BIGINT})")
    void resetInterfaceByClient(Long clientId);
    
    @Update("UPDATE migration_events SET i_name = NULL"
    		+ " WHERE i_name IN (select i_name from interfaces where client_id = (select client_id from hw_drives where drive_num = #{id,jdbcType=BIGINT}))"
    		+ " AND target_drive = #{id,jdbcType=BIGINT};")
	void resetInterfaceByDrive(Long id);

    /**
     * The argument is a drive number. Events on a pool whose drive_grp is that drive's group lose
     * their interface unless i_name belongs to a client of another drive in the group. Example:
     * drives 1 and 2 in group 5, pool P with drive_grp 5. Calling with 1 keeps an event on P using
     * drive 2's client interface, and clears one using only drive 1's. With no other drive in the
     * group, every non-null i_name on those pools is cleared. Events already holding NULL stay
     * unchanged.
     */
    @Update("""
    	UPDATE migration_events SET i_name = NULL WHERE target_pool IN
    		(select name FROM media_pools WHERE drive_grp = (select grp_id FROM hw_drives WHERE drive_num = #{id,jdbcType=BIGINT}))
    		AND i_name NOT IN
    		(select i_name FROM interfaces WHERE client_id IN
    		(select client_id FROM hw_drives WHERE grp_id = (select grp_id FROM hw_drives WHERE drive_num = #{id,jdbcType=BIGINT}) AND drive_num <> #{id,jdbcType=BIGINT}));
    	""")
	void resetInterfaceByInterface(Long id);

    /**
     * Detaches every event from the drive by nulling target_drive without touching i_name.
     * resetInterfaceByDrive filters on target_drive, so it only has an effect if it runs before
     * this.
     */
    @Update("UPDATE migration_events SET target_drive = NULL WHERE target_drive = #{id,jdbcType=BIGINT};")
	void resetTargetDrive(Long id);

    /**
     * Clears the mover name and its id together so no stale id is left behind; matching is by name
     * only.
     */
    @Update("UPDATE migration_events SET data_mover = NULL, data_mover_id = NULL WHERE data_mover = #{name,jdbcType=VARCHAR};")
	void resetDataMover(String name);

	@Update("UPDATE migration_events SET data_mover = #{newName,jdbcType=VARCHAR}, data_mover_id = (SELECT client_id FROM clients WHERE name = #{oldName,jdbcType=VARCHAR}) WHERE data_mover = #{oldName,jdbcType=VARCHAR};")
	void updateDataMover(@Param("oldName") String oldName, @Param("newName") String newName);
	
    /**
     * Renames the interface in every event using oldName and returns how many events changed.
     */
    @Update("update migration_events set i_name = #{newName,jdbcType=VARCHAR} where i_name = #{oldName,jdbcType=VARCHAR}")
	int updateInterface(@Param("oldName") String oldName, @Param("newName") String newName);

    /**
     * Same rename applied to srv_i_name, a column that none of the reset statements above touch.
     */
    @Update("update migration_events set srv_i_name = #{newName,jdbcType=VARCHAR} where srv_i_name = #{oldName,jdbcType=VARCHAR}")
	int updateSrvInterface(@Param("oldName") String oldName, @Param("newName") String newName); 
}
