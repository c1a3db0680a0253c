/*
 * MyBatis mapper that binds annotated SQL to the restore_events table for RestoreEvents records
 * keyed by a numeric id. Besides the primary-key CRUD from GenericMapper, it offers bulk updates
 * that clear or rename interface, drive and data-mover references in every event that points at a
 * changed record. Insert and update map bean properties to columns whose names often differ
 * (restoreTask to object, scheduleName to schedule, sepcomment to comment, mediaPool to
 * media_pools), and route several values through custom type handlers. Reads go through the
 * BaseResultMap result map.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.RestoreEvents;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface RestoreEventsMapper extends GenericMapper<RestoreEvents, Long> {

    /**
     * Returns the number of deleted rows, so 0 means no event had that id.
     */
    @Override @Delete("delete from restore_events where id = #{id,jdbcType=BIGINT}") int deleteByPrimaryKey(Long id);

    /**
     * The id column is written from the bean, so the caller must assign it beforehand, for example
     * from selectMaxId. exec, suppress and absolute_flag use BooleanHandler, while visible uses
     * the separate BooleanWithNullHandler.
     */
    @Override @Insert({ "insert into restore_events (", "id, ", "name, ", "object, ", "exec, ", "eol, ", "schedule, ", "priority, ", "suppress, ",
            "follow_up, ", "owner, ", "drive_num, ", "i_name, ", "srv_i_name, ", "listmode, ", "absolute_flag, ", "saveset_start, ", "saveset_end, ",
            "min_max, ", "date_start, ", "date_end, ", "state, ", "cfdi_type, ", "media_pools, ", "media_tolerance, ", "media_preference, ",
            "data_mover, ", "data_mover_id, ", "use_saveset, ", "restore_cmd, ", "options, ", "reference_type, ", "reference_id, ", "comment, ",
            "user_comment, ", "visible", ") values (", "#{id,jdbcType=BIGINT}, ", "#{name,jdbcType=VARCHAR}, ", "#{restoreTask,jdbcType=VARCHAR}, ",
            "#{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ", "#{eol,jdbcType=BIGINT}, ",
            "#{scheduleName,jdbcType=VARCHAR}, ", "#{priority,jdbcType=BIGINT}, ",
            "#{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ", "#{followUp,jdbcType=VARCHAR}, ",
            "#{owner,jdbcType=VARCHAR}, ", "#{driveNum,jdbcType=BIGINT}, ", "#{ifaceName,jdbcType=VARCHAR}, ", "#{srvIfaceName,jdbcType=VARCHAR}, ",
            "#{listmode,jdbcType=VARCHAR}, ",
            "#{absoluteFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ", "#{savesetStart,jdbcType=BIGINT}, ",
            "#{savesetEnd,jdbcType=BIGINT}, ", "#{minMax,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MinMaxHandler}, ",
            "#{dateStart,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler}, ",
            "#{dateEnd,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler}, ", "#{state,jdbcType=VARCHAR}, ",
            "#{cfdiType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MigrationCfdiTypeHandler}, ",
            "#{mediaPool,jdbcType=VARCHAR}, ", "#{mediaTolerance,jdbcType=VARCHAR}, ", "#{mediaPreference,jdbcType=VARCHAR}, ",
            "#{dataMover,jdbcType=VARCHAR}, ", "#{dataMoverId,jdbcType=BIGINT}, ", "#{useSaveset,jdbcType=VARCHAR}, ",
            "#{restoreCmd,jdbcType=VARCHAR}, ", "#{options,jdbcType=VARCHAR}, ",
            "#{referenceType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ReferenceTypeHandler}, ",
            "#{referenceId,jdbcType=VARCHAR}, ", "#{sepcomment,jdbcType=VARCHAR}, ", "#{usercomment,jdbcType=VARCHAR}, ",
            "#{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}", ")" }) int insert(
                    RestoreEvents restoreEvents);

    /**
     * MyBatis returns null for a single-row select that finds no row.
     */
    @Override @Select("select * from restore_events where id = #{id,jdbcType=BIGINT}") @ResultMap("BaseResultMap") RestoreEvents selectByPrimaryKey(
            Long id);

    /**
     * Full-row update: every column is overwritten from the bean, so a property left null stores
     * NULL, and id only selects the row. Returns the affected row count.
     */
    @Override @Update({ "update restore_events", "set name = #{name,jdbcType=VARCHAR},", "object = #{restoreTask,jdbcType=VARCHAR},",
            "exec = #{exec,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},", "eol = #{eol,jdbcType=BIGINT},",
            "schedule = #{scheduleName,jdbcType=VARCHAR},", "priority = #{priority,jdbcType=BIGINT},",
            "suppress = #{suppress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "follow_up = #{followUp,jdbcType=VARCHAR},", "owner = #{owner,jdbcType=VARCHAR},", "drive_num = #{driveNum,jdbcType=BIGINT},",
            "i_name = #{ifaceName,jdbcType=VARCHAR},", "srv_i_name = #{srvIfaceName,jdbcType=VARCHAR},", "listmode = #{listmode,jdbcType=VARCHAR},",
            "absolute_flag = #{absoluteFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "saveset_start = #{savesetStart,jdbcType=BIGINT},", "saveset_end = #{savesetEnd,jdbcType=BIGINT},",
            "min_max = #{minMax,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MinMaxHandler},",
            "date_start = #{dateStart,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler},",
            "date_end = #{dateEnd,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.RelativeDateHandler},",
            "state = #{state,jdbcType=VARCHAR},",
            "cfdi_type = #{cfdiType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MigrationCfdiTypeHandler},",
            "media_pools = #{mediaPool,jdbcType=VARCHAR},", "media_tolerance = #{mediaTolerance,jdbcType=VARCHAR},",
            "media_preference = #{mediaPreference,jdbcType=VARCHAR},", "data_mover = #{dataMover,jdbcType=VARCHAR},",
            "data_mover_id = #{dataMoverId,jdbcType=BIGINT},", "use_saveset = #{useSaveset,jdbcType=VARCHAR},",
            "restore_cmd = #{restoreCmd,jdbcType=VARCHAR},", "options = #{options,jdbcType=VARCHAR},",
            "reference_type = #{referenceType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ReferenceTypeHandler},",
            "reference_id = #{referenceId,jdbcType=VARCHAR}, ", "comment = #{sepcomment,jdbcType=VARCHAR}, ",
            "user_comment = #{usercomment,jdbcType=VARCHAR}, ",
            "visible = #{visible,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanWithNullHandler}",
            "where id = #{id,jdbcType=BIGINT}" }) int updateByPrimaryKey(RestoreEvents restoreEvents);

    /**
     * Proposes the next id as the highest existing id plus one, so ids 1, 5 and 7 yield 8. On an
     * empty table max(id) is NULL and so is the result.
     */
    @Override @Select("select max(id) +1 from restore_events") Long selectMaxId(String name);

    /**
     * Highest priority in use, or null when the table is empty.
     */
    @Select("select MAX(priority) FROM restore_events") Long getMaxPrio();

    /**
     * Clears the interface of every event whose i_name is one of the interfaces owned by the given
     * client.
     */
    @Update("update restore_events SET i_name = null " + "WHERE i_name IN (" + "select i_name from interfaces where client_id=#{clientId,jdbcType=BIGINT}"
            + ")") void resetInterfaceByClient(Long clientId);

    /**
     * Clears i_name only where both conditions hold: the event uses the given drive, and its
     * interface belongs to the client that owns that drive according to hw_drives.
     */
    @Update("UPDATE restore_events SET i_name = NULL "
            + "WHERE i_name IN (select i_name from interfaces where client_id = (select client_id from hw_drives where drive_num = #{id,jdbcType=BIGINT})) "
            + "AND drive_num = #{id,jdbcType=BIGINT};") void resetInterfaceByDrive(Long id);

    /**
     * Looks up the drive group of the given drive and selects events whose media pool uses that
     * group. Their interface is cleared unless it belongs to a client owning another drive of the
     * same group. Example: drives 3 and 4 are in group 2, and id is 3; an interface of drive 4's
     * client is kept, and all others are cleared. Rows whose i_name is already NULL are not
     * matched, because NOT IN yields unknown for NULL.
     */
    @Update({ "UPDATE restore_events SET i_name = NULL WHERE media_pools IN ", "(select name FROM media_pools WHERE drive_grp = ",
            "(select grp_id FROM hw_drives WHERE drive_num = #{id,jdbcType=BIGINT})) ",
            "AND i_name NOT IN (select i_name FROM interfaces WHERE client_id IN ",
            "(select client_id FROM hw_drives WHERE grp_id = (select grp_id FROM hw_drives ",
            "WHERE drive_num = #{id,jdbcType=BIGINT}) AND drive_num <> #{id,jdbcType=BIGINT}))" }) void resetInterfaceByInterface(Long id);

    /**
     * Detaches every event from the given drive.
     */
    @Update("UPDATE restore_events SET drive_num = NULL WHERE drive_num = #{id,jdbcType=BIGINT};") void resetDrive(Long id);

    @Update("update restore_events SET data_mover = null WHERE data_mover = #{name,jdbcType=VARCHAR};") void resetDataMover(String name);

    /**
     * data_mover_id is looked up in clients by the old name, so this must run before the client
     * row itself is renamed. Otherwise the subquery finds no row and the id becomes NULL.
     */
    @Update("update restore_events SET data_mover = #{newName,jdbcType=VARCHAR}, " + "data_mover_id = (SELECT client_id FROM clients WHERE name = #{oldName,jdbcType=VARCHAR}) "
            + "WHERE data_mover = #{oldName,jdbcType=VARCHAR};") void updateDataMover(@Param("oldName") String oldName,
                    @Param("newName") String newName);
    
    /**
     * Renames the client-side interface reference and returns how many events changed.
     */
    @Update("update restore_events set i_name = #{newName,jdbcType=VARCHAR} where i_name = #{oldName,jdbcType=VARCHAR}") 
    int updateInterface(@Param("oldName") String oldName, @Param("newName") String newName);
    
    
    /**
     * Only srv_i_name is touched; an interface name used in both columns needs both this and
     * updateInterface.
     */
    @Update("update restore_events set srv_i_name = #{newName,jdbcType=VARCHAR} where srv_i_name = #{oldName,jdbcType=VARCHAR}") 
    int updateSrvInterface(@Param("oldName") String oldName, @Param("newName") String newName);
}
