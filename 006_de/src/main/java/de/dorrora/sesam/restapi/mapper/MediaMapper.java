/*
 * Maps rows of the media table to Media objects with MyBatis annotation SQL, keyed by the label
 * column, which the model exposes as its name property. Insert and update write every column, many
 * through type handlers that convert between property values and column values, and both
 * statements use the same handler for each column so rows written either way read back alike. The
 * keyed select adds drive and loader names from the hardware tables by left joins. A pool lookup
 * returns media by pool, and a separate update releases a loader slot by clearing loader and slot
 * on whatever media occupy it.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Media;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The key type is String because the primary key is the label; the record's id property is an
 * ordinary writable column here, not the key.
 */
public interface MediaMapper extends GenericMapper<Media, String> {
    /**
     * Deletes by label; the parameter is bound as name, and the result is the row count, 0 when no
     * media carries that label.
     */
    @Override
    @Delete({
            "delete from media",
            "where label = #{name,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String name);

    /**
     * Values line up with the column list by position, so additions must go at the same place in
     * both lists. Not all pairs share a name: label comes from name, pool from poolName, loader
     * from loaderNum, msg from sepcomment, and eol_changedby_user_name from eolChangedByUser.
     * Every timestamp column goes through TimestampHandler. Capacity and free share
     * MediaMibToByteTypeHandler while filled uses MediaFilledTypeHandler. Yes/no flags and plain
     * boolean flags use two different handlers, and each column must keep the same handler in the
     * update.
     */
    @Override
    @Insert({
            "insert into media (",
            "label, ",
            "barcode, ",
            "pool, ",
            "id, ",
            "external_id, ",
            "locked, ",
            "sesam_date, ",
            "eol, ",
            "eol_changedby, ",
            "eol_changedby_user_name, ",
            "eol_changedby_msg, ",
            "drive_num, ",
            "init_drive, ",
            "sequence, ",
            "previous_label, ",
            "next_label, ",
            "media_type, ",
            "loader, ",
            "slot, ",
            "block_size, ",
            "capacity, ",
            "free, ",
            "filled, ",
            "eom_state, ",
            "first_init, ",
            "last_init, ",
            "close_tape, ",
            "init_flag, ",
            "error, ",
            "error_delt, ",
            "use_count, ",
            "location, ",
            "duplflag, ",
            "msg, ",
            "purge_flag, ",
            "user_comment, ",
            "readcheck_state, ",
            "readcheck_msg, ",
            "crypt_key_media, ",
            "crypt_hash_base64_media, ",
            "crypt_flag_media, ",
            "encryption_capable, ",
            "contains_encrypted_blocks, ",
            "unique_cartridge_identity, ",
            "serial_number, ",
            "uuid)",
            "values (",
            "#{name,jdbcType=VARCHAR}, ",
            "#{barcode,jdbcType=VARCHAR}, ",
            "#{poolName,jdbcType=VARCHAR}, ",
            "#{id,jdbcType=BIGINT}, ",
            "#{externalId,jdbcType=BIGINT}, ",
            "#{locked,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaLockTypeHandler}, ",
            "#{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{eol,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{eolChangedby,jdbcType=VARCHAR}, ",
            "#{eolChangedByUser,jdbcType=VARCHAR}, ",
            "#{eolChangedByMsg,jdbcType=VARCHAR}, ",
            "#{driveNum,jdbcType=BIGINT}, ",
            "#{initDrive,jdbcType=BIGINT}, ",
            "#{sequence,jdbcType=BIGINT}, ",
            "#{previousLabel,jdbcType=VARCHAR}, ",
            "#{nextLabel,jdbcType=VARCHAR}, ",
            "#{mediaType,jdbcType=VARCHAR}, ",
            "#{loaderNum,jdbcType=BIGINT}, ",
            "#{slot,jdbcType=BIGINT}, ",
            "#{blockSize,jdbcType=BIGINT}, ",
            "#{capacity,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaMibToByteTypeHandler}, ",
            "#{free,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaMibToByteTypeHandler}, ",
            "#{filled,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaFilledTypeHandler}, ",
            "#{eomState,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanYesNoHandler}, ",
            "#{firstInit,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{lastInit,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
            "#{closeTape,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanYesNoHandler}, ",
            "#{initFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanYesNoHandler}, ",
            "#{error,jdbcType=BIGINT}, ",
            "#{errorDelt,jdbcType=BIGINT}, ",
            "#{useCount,jdbcType=BIGINT}, ",
            "#{location,jdbcType=VARCHAR}, ",
            "#{duplflag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanYesNoHandler}, ",
            "#{sepcomment,jdbcType=VARCHAR}, ",
            "#{purgeFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{usercomment,jdbcType=VARCHAR}, ",
            "#{readcheckState,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaReadcheckStateHandler}, ",
            "#{readcheckMsg,jdbcType=VARCHAR}, ",
            "#{cryptKeyMedia,jdbcType=VARCHAR}, ",
            "#{cryptHashBase64Media,jdbcType=VARCHAR}, ",
            "#{cryptFlagMedia,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{encryptionCapable,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{containsEncryptedBlocks,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
            "#{uniqueCartridgeIdentity,jdbcType=VARCHAR}, ",
            "#{serialNumber,jdbcType=VARCHAR}, ",
            "#{uuid,jdbcType=VARCHAR})"
    })
    int insert(Media record);

    /**
     * The left joins keep the media row when drive_num or loader is null or matches no hardware
     * row, and drive_name and loader_name are then null. The loader column joins on
     * hw_loaders.loader_num, while the drive join compares drive_num on both sides. No row for the
     * label gives null. If a join matched more than one hardware row, the query would return
     * several rows, which MyBatis rejects for a single-object result.
     */
    @Override
    @ResultMap("BaseResultMap")
    @Select({
            " select r.*, l.name as drive_name, rl.name as loader_name from (media as r left join hw_drives as l on r.drive_num = l.drive_num) left join hw_loaders as rl on r.loader=rl.loader_num where r.label = #{name,jdbcType=VARCHAR};"
    })
    Media selectByPrimaryKey(String name);

    // -- custom
    @ResultMap("BaseResultMap")
    @Select("select * from media where pool = #{name,jdbcType=VARCHAR}")
    Media selectByMediaPool(String name);

    /**
     * Rewrites every column except label, which is the WHERE key, so a media cannot be renamed
     * through this method. Nulls in the record overwrite stored values, so pass a fully loaded
     * object. The property-to-column pairs and type handlers mirror insert, e.g. msg from
     * sepcomment. Returns the rows changed, 0 for an unknown label.
     */
    @Override
    @Update({
            "update media",
            "set barcode = #{barcode,jdbcType=VARCHAR},",
            "pool = #{poolName,jdbcType=VARCHAR},",
            "id = #{id,jdbcType=BIGINT},",
            "external_id = #{externalId,jdbcType=BIGINT},",
            "locked = #{locked,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaLockTypeHandler},",
            "sesam_date = #{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "eol = #{eol,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "eol_changedby = #{eolChangedby,jdbcType=VARCHAR},",
            "eol_changedby_user_name = #{eolChangedByUser,jdbcType=VARCHAR},",
            "eol_changedby_msg = #{eolChangedByMsg,jdbcType=VARCHAR},",
            "drive_num = #{driveNum,jdbcType=BIGINT},",
            "init_drive = #{initDrive,jdbcType=BIGINT},",
            "sequence = #{sequence,jdbcType=BIGINT},",
            "previous_label = #{previousLabel,jdbcType=VARCHAR},",
            "next_label = #{nextLabel,jdbcType=VARCHAR},",
            "media_type = #{mediaType,jdbcType=VARCHAR},",
            "loader = #{loaderNum,jdbcType=BIGINT},",
            "slot = #{slot,jdbcType=BIGINT},",
            "block_size = #{blockSize,jdbcType=BIGINT},",
            "capacity = #{capacity,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaMibToByteTypeHandler},",
            "free = #{free,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaMibToByteTypeHandler},",
            "filled = #{filled,jdbcType=BIGINT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaFilledTypeHandler},",
            "eom_state = #{eomState,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanYesNoHandler},",
            "first_init = #{firstInit,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "last_init = #{lastInit,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
            "close_tape = #{closeTape,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanYesNoHandler},",
            "init_flag = #{initFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanYesNoHandler},",
            "error = #{error,jdbcType=BIGINT},",
            "error_delt = #{errorDelt,jdbcType=BIGINT},",
            "use_count = #{useCount,jdbcType=BIGINT},",
            "location = #{location,jdbcType=VARCHAR},",
            "duplflag = #{duplflag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanYesNoHandler},",
            "msg = #{sepcomment,jdbcType=VARCHAR},",
            "purge_flag = #{purgeFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "user_comment = #{usercomment,jdbcType=VARCHAR},",
            "readcheck_state = #{readcheckState,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaReadcheckStateHandler},",
            "readcheck_msg = #{readcheckMsg,jdbcType=VARCHAR},",
            "crypt_key_media = #{cryptKeyMedia,jdbcType=VARCHAR},",
            "crypt_hash_base64_media = #{cryptHashBase64Media,jdbcType=VARCHAR},",
            "crypt_flag_media = #{cryptFlagMedia,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "encryption_capable = #{encryptionCapable,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "contains_encrypted_blocks = #{containsEncryptedBlocks,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
            "unique_cartridge_identity = #{uniqueCartridgeIdentity,jdbcType=VARCHAR},",
            "serial_number = #{serialNumber,jdbcType=VARCHAR},",
            "uuid = #{uuid,jdbcType=VARCHAR}",
            "where label = #{name,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(Media record);

    @Update({
            "update media set loader=null, slot=null",
            "WHERE loader = #{loader,jdbcType=BIGINT} AND slot = #{slot,jdbcType=BIGINT}"
    })
    int resetLoaderAndSlot(@Param("loader") Long loader, @Param("slot") Long slot);

}
