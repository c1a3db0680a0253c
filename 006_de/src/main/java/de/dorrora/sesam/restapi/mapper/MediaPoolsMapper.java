/*
 * Maps the media_pools table for MyBatis. Annotated SQL implements the generic CRUD contract keyed
 * by pool name, and adds lookups by numeric pool_id, by drive and by drive group type. Writes bind
 * each model property with an explicit JDBC type, and the flag, pool type, access mode and disk
 * capacity columns go through custom type handlers. Full-row reads become MediaPools objects
 * through the result map named BaseResultMap. The listing queries join hw_drives on the pool's
 * drive group, so which pools they return depends on the drives in that group.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MediaPools;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The String type argument makes the pool name the key for the inherited operations. pool_id is a
 * separate numeric column that deleteById and selectMaxPoolId work on.
 */
public interface MediaPoolsMapper extends GenericMapper<MediaPools, String> {
    /**
     * Deletes by the numeric pool_id rather than by name and returns the affected row count, so 0
     * means no pool had that id.
     */
    @Delete({
        "delete from media_pools",
        "where pool_id = #{id,jdbcType=BIGINT}"
    })
    int deleteById(Long id);

    /**
     * Deletes by name, the key of the generic contract, and returns 0 when no pool has that name.
     */
    @Delete({
            "delete from media_pools",
            "where name = #{name,jdbcType=VARCHAR}"
        })
        @Override
        int deleteByPrimaryKey(String name);
    
    /**
     * Writes every column in one statement and pairs columns with properties by position, so a new
     * column must be added at matching places in both lists. Here id feeds pool_id, descript feeds
     * user_comment and driveGroupId feeds drive_grp.
     */
    @Insert({
        "insert into media_pools (",
            "name, ",
            "pool_id, ",
            "pool_type, ",
            "user_comment, ",
            "drive_grp, ",
            "failover_pool, ",
            "media_strg, ",
            "media_chg, ",
            "close_on_init, ",
            "close_on_init_grp, ",
            "access_mode, ",
            "inactive, ",
            "is_available, ",
            "exec, ",
            "disk_capac, ",
            "disk_dir, ",
            "eol, ",
            "accept_empty, ",
            "accept_eol, ",
            "accept_spare, ",
            "accept_other, ",
            "allow_move, ",
            "use_storagepools, ",
            "readcheck_limit, ",
            "purge_flag, ",
            "readcheck_repeatrate, ",
            "readcheck_overdue, ",
            "crypt_key_media, ",
            "crypt_flag_media, ",
            "crypt_savekey_flag_media",
            ") values (",
            "#{name,jdbcType=VARCHAR}, ",
            "#{id,jdbcType=BIGINT}, ",
            "#{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaPoolTypeHandler}, ",
            "#{descript,jdbcType=VARCHAR}, ",
            "#{driveGroupId,jdbcType=BIGINT}, ",
            "#{failoverPool,jdbcType=VARCHAR}, ",
            "#{mediaStrg,jdbcType=VARCHAR}, ",
            "#{mediaChg,jdbcType=VARCHAR}, ",
            "#{closeOnInit,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{closeOnInitGrp,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{accessMode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.HwDriveAccessmodeHandler}, ",
            "#{inactive,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{isAvailable,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{exec,jdbcType=BIGINT}, ",
            "#{diskCapac,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler}, ",
            "#{diskDir,jdbcType=VARCHAR}, ",
            "#{eol,jdbcType=BIGINT}, ",
            "#{acceptEmpty,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{acceptEol,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{acceptSpare,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{acceptOther,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{allowMove,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{useStoragepools,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{readcheckLimit,jdbcType=BIGINT}, ",
            "#{purgeFlag,jdbcType=VARCHAR}, ",
            "#{readcheckRepeatrate,jdbcType=BIGINT}, ",
            "#{readcheckOverdue,jdbcType=BIGINT}, ",
            "#{cryptKeyMedia,jdbcType=VARCHAR}, ",
            "#{cryptFlagMedia,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{cryptSavekeyFlagMedia,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler})"
    })
    @Override
    int insert(MediaPools record);

    /**
     * Reads the whole row with select *, so the mapping depends on BaseResultMap covering the
     * table's column names. It returns null when no pool has the given name.
     */
    @Select({
        "select",
        "* ",
        "from media_pools",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    @Override
    MediaPools selectByPrimaryKey(String name);

    /**
     * Overwrites every non-key column from the record, including pool_id, so a property left null
     * clears its column. The name appears only in the where clause and cannot be changed here, and
     * the result is 0 when the name is unknown.
     */
    @Update({
        "update media_pools",
        "set pool_id = #{id,jdbcType=BIGINT},",
          "pool_type = #{type,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaPoolTypeHandler},",
          "user_comment = #{descript,jdbcType=VARCHAR},",
          "drive_grp = #{driveGroupId,jdbcType=BIGINT},",
          "failover_pool = #{failoverPool,jdbcType=VARCHAR},",
          "media_strg = #{mediaStrg,jdbcType=VARCHAR},",
          "media_chg = #{mediaChg,jdbcType=VARCHAR},",
          "close_on_init = #{closeOnInit,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "close_on_init_grp = #{closeOnInitGrp,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "access_mode = #{accessMode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.HwDriveAccessmodeHandler},",
          "inactive = #{inactive,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "is_available = #{isAvailable,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "exec = #{exec,jdbcType=BIGINT},",
          "disk_capac = #{diskCapac,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CustomBigIntHandler},",
          "disk_dir = #{diskDir,jdbcType=VARCHAR},",
          "eol = #{eol,jdbcType=BIGINT},",
          "accept_empty = #{acceptEmpty,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "accept_eol = #{acceptEol,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "accept_spare = #{acceptSpare,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "accept_other = #{acceptOther,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "allow_move = #{allowMove,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "use_storagepools = #{useStoragepools,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "readcheck_limit = #{readcheckLimit,jdbcType=BIGINT},",
          "purge_flag = #{purgeFlag,jdbcType=VARCHAR},",
          "readcheck_repeatrate = #{readcheckRepeatrate,jdbcType=BIGINT},",
          "readcheck_overdue = #{readcheckOverdue,jdbcType=BIGINT},",
          "crypt_key_media = #{cryptKeyMedia,jdbcType=VARCHAR},",
          "crypt_flag_media = #{cryptFlagMedia,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
          "crypt_savekey_flag_media = #{cryptSavekeyFlagMedia,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}",
        "where name = #{name,jdbcType=VARCHAR}"
    })
    @Override
    int updateByPrimaryKey(MediaPools record);

    /**
     * Derives the next pool_id as the highest existing one plus one, so ids 1, 2 and 7 give 8. On
     * an empty table max() yields NULL, NULL + 1 stays NULL, and the method returns null.
     */
    @Select({
        "select max(pool_id) +1 from media_pools"
    })
    Long selectMaxPoolId();

    /**
     * Lists active pools whose drive group holds at least one drive not of type DISK_STORE,
     * ordered by name. DISTINCT collapses the duplicate rows the join yields when a group has
     * several such drives. The IS NULL test is needed because inactive != 'y' is not true for
     * NULL, which would drop pools with no flag set.
     */
    @Select({
        "select DISTINCT media_pools.* FROM media_pools, hw_drives ",
        "WHERE media_pools.drive_grp = hw_drives.grp_id AND drive_type != 'DISK_STORE' ",
        "AND (inactive IS NULL OR inactive!='y') order by media_pools.name"
    })
    @ResultMap("BaseResultMap")
    List<MediaPools> selectByDataStoreFree();

    /**
     * Uses the same filter as selectByDataStoreFree and also drops pools matching SPARE_%. In LIKE
     * the underscore matches any single character, so every name of six or more characters that
     * starts with SPARE is excluded.
     */
    @Select({
        "select DISTINCT media_pools.* FROM media_pools, hw_drives ",
        "WHERE media_pools.drive_grp = hw_drives.grp_id AND drive_type != 'DISK_STORE' ",
        "AND (inactive IS NULL OR inactive!='y') ",
        "AND media_pools.name NOT LIKE 'SPARE_%' order by media_pools.name"
    })
    @ResultMap("BaseResultMap")
    List<MediaPools> selectByDataStoreFreeExcludeSpares();

	/**
	 * Returns just the names of pools whose drive group contains a DISK_STORE drive. A group
	 * holding both kinds of drive also qualifies for the two queries above.
	 */
	@Select({
		"select DISTINCT name FROM media_pools WHERE drive_grp IN (select DISTINCT grp_id FROM hw_drives WHERE drive_type='DISK_STORE')"
	})
	List<String> selectNameFromMediaPoolsWithDiskStore();

	/**
	 * Finds pools in the drive group of the given drive number. The subquery is compared with =,
	 * so it must yield at most one grp_id. An unknown drive number gives an empty list.
	 */
	@Select({
		"select * FROM media_pools WHERE drive_grp = (select grp_id FROM hw_drives WHERE drive_num = #{driveNum,jdbcType=BIGINT})"
	})
	@ResultMap("BaseResultMap")
	List<MediaPools> selectByDrive(Long driveNum);
}
