/*
 * Maps the hw_drives table, keyed by drive_num, to HwDrives records. Insert and update copy the
 * full row, reading client, drive type and group through nested properties and converting several
 * fields with type handlers. The queries select drives by key, by group, by media pool or by
 * credential, and change drive types for a whole group. Key generation and the credential lookup
 * leave out drive numbers from 90000 to 99999, and a trimmed query feeds HwDrivePerformance rows
 * with the throughput converted by GBTransferRateHandler.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.HwDrivePerformance;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.restapi.util.typehandler.GBTransferRateHandler;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface HwDrivesMapper extends GenericMapper<HwDrives, Long>{
    /**
     * The id property is matched against drive_num; the count is 0 when no drive has that number.
     */
    @Delete({ "delete from hw_drives", "where drive_num = #{id,jdbcType=BIGINT}" })
    @Override
    int deleteByPrimaryKey(Long id);

    /**
     * drive_num is written from id, so the record must carry its number first. client_id,
     * drive_type and grp_id come from the nested client.id, driveType.name and group.id
     * properties. compress, clean_bit, eject_flag and encryption_capable use BooleanHandler,
     * occupy uses BooleanMinusPlusHandler, access_mode, throughput and path use their own
     * handlers, and sepcomment and usercomment fill comment and user_comment.
     */
    @Insert({ 
    	"insert into hw_drives (",
    	"drive_num, ",
    	"device, ",
    	"client_id, ",
    	"drive_type, ",
    	"vendor, ",
    	"product, ",
    	"serial_number, ",
    	"identifier, ",
    	"name, ",
    	"loader_num, ",
    	"compress, ",
    	" sts, ",
    	"msg, ",
    	"occupy, ",
    	"access_mode, ",
    	"exec, ",
    	"done, ",
    	"run, ",
    	"waiting, ",
    	"throughput, ",
    	"grp_id, ",
    	"sms_cnts, ",
    	"label, ",
    	"last_label, ",
    	"timeout, ",
    	"media_timeout, ",
    	"clean_bit, ",
    	"loader_drive, ",
    	"path, ",
    	"device_path, ",
    	"index_path, ",
    	"data_store, ",
    	"eject_flag, ",
    	"mount_cmd, ",
    	"umount_cmd, ",
    	"online_cmd, ",
    	"load_cmd, ",
    	"unload_cmd, ",
    	"credential_uuid, ",
    	"credential_id, ",
    	"user_name, ",
    	"password, ",
    	"storage_server, ",
    	"eject_cmd, ",
    	"block_size, ",
    	"sms_nr, ",
    	"segment_size, ",
    	"listen_port, ",
    	"listen_tls_port, ",
    	"listen_admin_port, ",
    	"options, ",
    	"qm_options, ",
    	"encryption_capable, ",
    	"encryption_password, ",
    	"previous_password, ",
    	"comment, ",
    	"user_comment, ",
    	"uuid",
    	") values (", 
        "#{id,jdbcType=BIGINT}, ", 
        "#{device,jdbcType=VARCHAR}, ",
        "#{client.id,jdbcType=BIGINT}, ", 
        "#{driveType.name,jdbcType=VARCHAR}, ", 
        "#{vendor,jdbcType=VARCHAR}, ", 
        "#{product,jdbcType=VARCHAR}, ", 
        "#{serialNumber,jdbcType=VARCHAR}, ", 
        "#{identifier,jdbcType=VARCHAR}, ", 
        "#{name,jdbcType=VARCHAR}, ", 
        "#{loaderNum,jdbcType=BIGINT}, ", 
        "#{compress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{sts,jdbcType=VARCHAR}, ",
        "#{msg,jdbcType=VARCHAR}, ",
        "#{occupy,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanMinusPlusHandler}, ",
        "#{accessMode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.HwDriveAccessmodeHandler}, ",
        "#{exec,jdbcType=BIGINT}, ",
        "#{done,jdbcType=BIGINT}, ",
        "#{run,jdbcType=BIGINT}, ",
        "#{waiting,jdbcType=BIGINT}, ", 
        "#{throughput,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.GBTransferRateHandler}, ", 
        "#{group.id,jdbcType=BIGINT}, ", 
        "#{smsCnts,jdbcType=BIGINT}, ", 
        "#{label,jdbcType=VARCHAR}, ", 
        "#{lastLabel,jdbcType=VARCHAR}, ", 
        "#{timeout,jdbcType=BIGINT}, ", 
        "#{mediaTimeout,jdbcType=BIGINT}, ", 
        "#{cleanBit,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ", 
        "#{loaderDrive,jdbcType=BIGINT}, ", 
        "#{path,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.HwDriveUncPathHandler}, ", 
        "#{devicePath,jdbcType=VARCHAR}, ", 
        "#{indexPath,jdbcType=VARCHAR}, ", 
        "#{dataStore,jdbcType=VARCHAR}, ", 
        "#{ejectFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{mountCmd,jdbcType=VARCHAR}, ",
        "#{umountCmd,jdbcType=VARCHAR}, ",
        "#{onlineCmd,jdbcType=VARCHAR}, ",
        "#{loadCmd,jdbcType=VARCHAR}, ", 
        "#{unloadCmd,jdbcType=VARCHAR}, ",
        "#{credentialUuid,jdbcType=VARCHAR}, ",
        "#{credentialId,jdbcType=BIGINT}, ",
        "#{username,jdbcType=VARCHAR}, ",
        "#{password,jdbcType=VARCHAR}, ",
        "#{storageServer,jdbcType=VARCHAR}, ",
        "#{ejectCmd,jdbcType=VARCHAR}, ",
        "#{blockSize,jdbcType=BIGINT}, ",
        "#{smsNr,jdbcType=BIGINT}, ",
        "#{segmentSize,jdbcType=BIGINT}, ",
        "#{listenPort,jdbcType=BIGINT}, ",
        "#{listenTlsPort,jdbcType=BIGINT}, ",
        "#{listenAdminPort,jdbcType=BIGINT}, ",
        "#{options,jdbcType=VARCHAR}, ",
        "#{qmOptions,jdbcType=VARCHAR}, ",
        "#{encryptionCapable,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{encryptionPassword,jdbcType=VARCHAR}, ",
        "#{previousPassword,jdbcType=VARCHAR}, ",
        "#{sepcomment,jdbcType=VARCHAR}, ", 
        "#{usercomment,jdbcType=VARCHAR}, ", 
        "#{uuid,jdbcType=VARCHAR} ",
        ")" 
    })
    @Override
    int insert(HwDrives record);
    
    /**
     * The pieces are joined with + into one string, so the trailing space on each piece keeps the
     * SQL words apart. Left joins keep the drive in the result even without a matching loader or
     * group, in which case loader_name and grp_name are NULL.
     */
    @Select({ "select r.*, l.name as loader_name, t.grp_name from hw_drives as r " 
    		+"left join hw_loaders as l on r.loader_num = l.loader_num " 
    		+"left join drive_groups as t on r.grp_id = t.grp_id " 
    		+"where r.drive_num = #{id,jdbcType=BIGINT}"
    
    })
    @ResultMap("BaseResultMap")
    @Override
    HwDrives selectByPrimaryKey(Long id);

    /**
     * Returns every drive whose grp_id matches, or an empty list. Unlike selectByPrimaryKey it has
     * no joins, so loader_name and grp_name are not in the result.
     */
    @Select({ "select * from hw_drives","where grp_id = #{grpId,jdbcType=BIGINT}" })
    @ResultMap("BaseResultMap")
    List<HwDrives> selectByForeignKey(@Param("grpId") Long grpId);

    /**
     * Removes all drives of the given group at once, any number including none; the void return
     * gives no count.
     */
    @Delete({"delete from hw_drives WHERE grp_id = #{grpId,jdbcType=BIGINT}"})
    void deleteByForeignKey(@Param("grpId") Long grpId);

    /**
     * Rewrites every column except drive_num from the record, with the same nested properties and
     * type handlers as insert, so the record must hold the full intended state of the drive.
     */
    @Update({ "update hw_drives", 
    	"set device = #{device,jdbcType=VARCHAR},",
    	"client_id = #{client.id,jdbcType=BIGINT},",
    	"drive_type = #{driveType.name,jdbcType=VARCHAR},",
    	"vendor = #{vendor,jdbcType=VARCHAR},",
    	"product = #{product,jdbcType=VARCHAR},",
    	"serial_number = #{serialNumber,jdbcType=VARCHAR},",
    	"identifier = #{identifier,jdbcType=VARCHAR},",
    	"name = #{name,jdbcType=VARCHAR},",
    	"loader_num = #{loaderNum,jdbcType=BIGINT},",
    	"compress = #{compress,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "sts = #{sts,jdbcType=VARCHAR}, ",
    	"msg = #{msg,jdbcType=VARCHAR},",
    	"occupy = #{occupy,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanMinusPlusHandler},",
    	"access_mode = #{accessMode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.HwDriveAccessmodeHandler},",
    	"exec = #{exec,jdbcType=BIGINT},",
    	"done = #{done,jdbcType=BIGINT}, ",
    	"run = #{run,jdbcType=BIGINT},",
    	"waiting = #{waiting,jdbcType=BIGINT},",
    	"throughput = #{throughput,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.GBTransferRateHandler},",
    	"grp_id = #{group.id,jdbcType=BIGINT},",
    	"sms_cnts = #{smsCnts,jdbcType=BIGINT},",
    	"label = #{label,jdbcType=VARCHAR},",
    	"last_label = #{lastLabel,jdbcType=VARCHAR},",
    	"timeout = #{timeout,jdbcType=BIGINT},",
    	"media_timeout = #{mediaTimeout,jdbcType=BIGINT},",
    	"clean_bit = #{cleanBit,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
    	"loader_drive = #{loaderDrive,jdbcType=BIGINT},",
    	"path = #{path,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.HwDriveUncPathHandler},",
    	"device_path = #{devicePath,jdbcType=VARCHAR},",
    	"index_path = #{indexPath,jdbcType=VARCHAR},",
    	"data_store = #{dataStore,jdbcType=VARCHAR},",
    	"eject_flag = #{ejectFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
        "mount_cmd = #{mountCmd,jdbcType=VARCHAR},",
    	"umount_cmd = #{umountCmd,jdbcType=VARCHAR},",
    	"online_cmd = #{onlineCmd,jdbcType=VARCHAR},",
    	"load_cmd = #{loadCmd,jdbcType=VARCHAR},", 
    	"unload_cmd = #{unloadCmd,jdbcType=VARCHAR},",
    	"credential_uuid = #{credentialUuid,jdbcType=VARCHAR},",
    	"credential_id = #{credentialId,jdbcType=BIGINT},",
        "user_name = #{username,jdbcType=VARCHAR},",
        "password = #{password,jdbcType=VARCHAR},", 
		"storage_server = #{storageServer,jdbcType=VARCHAR},", 
		"eject_cmd = #{ejectCmd,jdbcType=VARCHAR},", 
		"block_size = #{blockSize,jdbcType=BIGINT},", 
		"sms_nr = #{smsNr,jdbcType=BIGINT},", 
		"segment_size = #{segmentSize,jdbcType=BIGINT},",
		"listen_port = #{listenPort,jdbcType=BIGINT},", 
		"listen_tls_port = #{listenTlsPort,jdbcType=BIGINT},", 
		"listen_admin_port = #{listenAdminPort,jdbcType=BIGINT},", 
		"options = #{options,jdbcType=VARCHAR},", 
		"qm_options = #{qmOptions,jdbcType=VARCHAR}, ", 
		"encryption_capable = #{encryptionCapable,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},", 
		"encryption_password = #{encryptionPassword,jdbcType=VARCHAR}, ", 
		"previous_password = #{previousPassword,jdbcType=VARCHAR}, ",
		"comment = #{sepcomment,jdbcType=VARCHAR}, ", 
        "user_comment = #{usercomment,jdbcType=VARCHAR}, ",
		"uuid = #{uuid,jdbcType=VARCHAR} ",
        "where drive_num = #{id,jdbcType=BIGINT}" })
    @Override
    int updateByPrimaryKey(HwDrives record);

    /**
     * Drive numbers from 90000 to 99999 are ignored when taking the maximum. For drives 5, 12 and
     * 90001 the maximum counted is 12, giving 13. With no drives outside that band the result is
     * null. dbType is not used.
     */
    @Select({"select max(drive_num) +1 from hw_drives where drive_num < 90000 or drive_num >= 100000"})
    @Override
    Long selectMaxId(String dbType);
    
    /**
     * The subquery maps the pool name to its drive_grp. If no pool has that name it yields NULL,
     * grp_id = NULL matches nothing, and the list is empty.
     */
    @Select({ "select * from hw_drives","WHERE grp_id=(select drive_grp FROM media_pools WHERE name= #{pool,jdbcType=VARCHAR} )" })
    @ResultMap("BaseResultMap")
    List<HwDrives> selectByPool(String pool);
    
    /**
     * Sets drive_type on every drive in the group. Here driveType is a plain string parameter,
     * unlike the nested driveType.name used by insert and update.
     */
    @Update({ "UPDATE hw_drives SET drive_type=#{driveType,jdbcType=VARCHAR} WHERE grp_id=#{grpId,jdbcType=BIGINT}"})
    void updateTypeByGrpId(@Param("grpId") Long grpId,@Param("driveType") String driveType);
    
    /**
     * Returns the label column of one drive, or null when no drive has that number.
     */
    @Select({ "select label FROM hw_drives WHERE drive_num = #{driveNum,jdbcType=BIGINT}"})
	String getLabel(Long driveNum);

    /**
     * Returns the drives using the given credential, leaving out drive numbers from 90000 to 99999
     * just as selectMaxId does.
     */
    @Select({ "select * from hw_drives where credential_id=#{credentialId,jdbcType=BIGINT} and (drive_num < 90000 or drive_num >= 100000)" })
    @ResultMap("BaseResultMap")
    List<HwDrives> selectByCredentialId(@Param("credentialId") Long credentialId);

    /**
     * Status, running count and throughput of every drive, for the performance poller HwDrivePerfFetcher.
     */
    @Select({ "select drive_num as id, sts, run, throughput from hw_drives" })
    @Results(@Result(column = "throughput", property = "throughput", typeHandler = GBTransferRateHandler.class))
    List<HwDrivePerformance> getHwDrivePerformance();
}
