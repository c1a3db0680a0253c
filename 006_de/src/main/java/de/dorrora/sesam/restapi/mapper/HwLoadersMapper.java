/*
 * Maps the hw_loaders table to HwLoaders records through MyBatis annotations. It provides the
 * generic insert, read, update, delete and next-id operations, plus a total slot count. In every
 * statement the record's id property stands for the loader_num column. The read adds the client
 * name and a drive count before BaseResultMap turns the row into an object.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.HwLoaders;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface HwLoadersMapper extends GenericMapper<HwLoaders, Long> {

    /**
     * The caller supplies the key: loader_num takes the record's id, so the id must be set before
     * the call. ctrl, autounload and barcode are converted through their type handlers rather than
     * by plain VARCHAR binding.
     */
    @Insert({ "insert into hw_loaders (", "loader_num, ", "device, ", "client_id, ", "name, ", "loader_type, ",
	    "vendor, ", "product, ", "serial_number, ", "identifier, ", "ctrl, ", "slots, ", "max_slots, ",
	    "drives, ", "ports, ", "transport, ", "first_slot, ", "last_slot, ", "autounload, ", "barcode, ",
	    "load_cmd, ", "unload_cmd)", "values (", "#{id,jdbcType=BIGINT}, ", "#{device,jdbcType=VARCHAR}, ",
	    "#{clientId,jdbcType=BIGINT}, ", "#{name,jdbcType=VARCHAR}, ", "#{loaderType,jdbcType=VARCHAR}, ",
	    "#{vendor,jdbcType=VARCHAR}, ", "#{product,jdbcType=VARCHAR}, ", "#{serialNumber,jdbcType=VARCHAR}, ",
	    "#{identifier,jdbcType=VARCHAR}, ",
	    "#{ctrl,jdbcType=VARCHAR,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderCtrlTypeHandler}, ",
	    "#{slots,jdbcType=BIGINT}, ", "#{maxSlots,jdbcType=BIGINT}, ", "#{drives,jdbcType=BIGINT}, ",
	    "#{ports,jdbcType=BIGINT}, ", "#{transport,jdbcType=BIGINT}, ", "#{firstSlot,jdbcType=BIGINT}, ",
	    "#{lastSlot,jdbcType=BIGINT}, ", "#{autounload,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
	    "#{barcode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
	    "#{loadCmd,jdbcType=VARCHAR}, ", "#{unloadCmd,jdbcType=VARCHAR})" })
    @Override
    int insert(HwLoaders record);

    /**
     * The left join keeps loaders that have no matching clients row, and client_name is then null.
     * drive_count counts hw_drives rows whose loader_num equals the id. A loader with two drives
     * gives 2, and one with no drives gives 0, not null.
     */
    @Select({ "select r.*, t.name as client_name, (SELECT count(drive_num) FROM hw_drives AS d WHERE d.loader_num = #{id,jdbcType=BIGINT}) AS drive_count from hw_loaders as r left join clients as t on r.client_id = t.client_id where r.loader_num = #{id,jdbcType=BIGINT}" })
    @ResultMap("BaseResultMap")
    @Override
    HwLoaders selectByPrimaryKey(Long id);

    /**
     * Every listed column is rewritten from the record, so a property left unset is written as
     * NULL. loader_num is only the match condition and cannot be changed by this statement.
     */
    @Update({ "update hw_loaders set", "device = #{device,jdbcType=VARCHAR},", "client_id = #{clientId,jdbcType=BIGINT},",
	    "name = #{name,jdbcType=VARCHAR},", "loader_type = #{loaderType,jdbcType=VARCHAR},",
	    "vendor = #{vendor,jdbcType=VARCHAR},", "product = #{product,jdbcType=VARCHAR},",
	    "serial_number = #{serialNumber,jdbcType=VARCHAR},", "identifier = #{identifier,jdbcType=VARCHAR},",
	    "ctrl = #{ctrl,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoaderCtrlTypeHandler},",
	    "slots = #{slots,jdbcType=BIGINT},", "max_slots = #{maxSlots,jdbcType=BIGINT},",
	    "drives = #{drives,jdbcType=BIGINT},", "ports = #{ports,jdbcType=BIGINT},",
	    "transport = #{transport,jdbcType=BIGINT},", "first_slot = #{firstSlot,jdbcType=BIGINT},",
	    "last_slot = #{lastSlot,jdbcType=BIGINT},", "autounload = #{autounload,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "barcode = #{barcode,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "load_cmd = #{loadCmd,jdbcType=VARCHAR},", "unload_cmd = #{unloadCmd,jdbcType=VARCHAR},",
	    "user_comment = #{usercomment,jdbcType=VARCHAR}", "where loader_num = #{id,jdbcType=BIGINT}" })
    @Override
    int updateByPrimaryKey(HwLoaders record);

    /**
     * Returns the highest loader_num over all rows plus one, for example 6 when the largest is 5.
     * On an empty table max is NULL, so the result is null as well.
     */
    @Select({ "select max(loader_num) +1 from hw_loaders" })
    @Override
    Long selectMaxId(String clientId);

    /**
     * Rows with loader_num 0 or below are left out: slots 8, 24 and 16 on loaders 0, 1 and 2 sum
     * to 40. When no row matches, SUM gives NULL and the Integer is null.
     */
    @Select({ "select sum(slots) FROM hw_loaders WHERE loader_num > 0" })
    public Integer countSlots();
    
    /**
     * Removes only the hw_loaders row; hw_drives rows with this loader_num are not touched by this
     * statement.
     */
    @Delete({
        "delete from hw_loaders",
        "where loader_num = #{id,jdbcType=BIGINT}"
    })
    @Override
    int deleteByPrimaryKey(Long key);
}
