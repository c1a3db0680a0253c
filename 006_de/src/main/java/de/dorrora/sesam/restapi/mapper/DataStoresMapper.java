/*
 * Maps the data_stores table, keyed by name, to DataStores objects, with the GenericMapper key
 * operations and a search for the stores tied to a credential. Insert and update write the same
 * column set. calculation passes through DatastoreCalculationHandler and creation_time through
 * TimestampHandler. data_store_type is filled from typeId, and capacity and the water marks are
 * bound as FLOAT.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.datastores.DataStores;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface DataStoresMapper extends GenericMapper<DataStores, String> {

	@Override
	@Delete({
			"delete from data_stores",
			"where name = #{name,jdbcType=VARCHAR}"
		})
		int deleteByPrimaryKey(String name);


	/**
	 * creation_time and uuid are taken from the record, so the caller sets them before inserting.
	 */
	@Override
	@Insert({
		"insert into data_stores (",
			"name, ",
			"user_comment, ",
			"options, ",
			"calculation, ",
			"data_store_type, ",
			"capacity, ",
			"low_water_mark, ",
			"high_water_mark, ",
			"min_free, ",
			"access_mode, ",
			"exec, ",
			"credential_id, ",
			"retention_eol, ",
			"retention_flags, ",
			"uuid,",
			"creation_time",
		") values (",
			/* 	name				*/	"#{name,jdbcType=VARCHAR}, ",
			/* 	user_comment		*/	"#{usercomment,jdbcType=VARCHAR}, ",
			/* 	options				*/	"#{options,jdbcType=VARCHAR}, ",
			/* 	calculation			*/	"#{calculation,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DatastoreCalculationHandler},",
			/* 	data_store_type		*/	"#{typeId,jdbcType=VARCHAR}, ",
			/* 	capacity			*/	"#{capacity,jdbcType=FLOAT}, ",
			/* 	low_water_mark		*/	"#{lowWaterMark,jdbcType=FLOAT}, ",
			/* 	high_water_mark		*/	"#{highWaterMark,jdbcType=FLOAT}, ",
			/* 	min_free			*/	"#{minFree,jdbcType=FLOAT}, ",
			/* 	access_mode			*/	"#{accessMode,jdbcType=VARCHAR}, ",
			/* 	exec				*/	"#{exec,jdbcType=BIGINT}, ",
			/* 	credential_id		*/	"#{credentialId,jdbcType=BIGINT}, ",
			/* 	retention_eol		*/	"#{retentionEol,jdbcType=BIGINT}, ",
			/* 	retention_flags		*/	"#{retentionFlags,jdbcType=VARCHAR}, ",
			/* 	uuid				*/	"#{uuid,jdbcType=VARCHAR}, ",
			/* 	creation_time		*/	"#{creationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}",
		")"
		})
	int insert(DataStores record);

	@Override
	@Select({
		"select",
		"* ",
		"from data_stores",
		"where name = #{name,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	DataStores selectByPrimaryKey(String name);

	/**
	 * All non-key columns are rewritten from the record, uuid and creation_time included. Loading
	 * the row first and then changing it keeps those values.
	 */
	@Override
	@Update({
		"update data_stores",
		"set user_comment = #{usercomment,jdbcType=VARCHAR},",
			"options = #{options,jdbcType=VARCHAR},",
			"calculation = #{calculation,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DatastoreCalculationHandler},",
			"data_store_type = #{typeId,jdbcType=VARCHAR},",
			"capacity = #{capacity,jdbcType=FLOAT},",
			"low_water_mark = #{lowWaterMark,jdbcType=FLOAT}, ",
			"high_water_mark = #{highWaterMark,jdbcType=FLOAT},",
			"min_free = #{minFree,jdbcType=FLOAT},",
			"access_mode = #{accessMode,jdbcType=VARCHAR},",
			"exec = #{exec,jdbcType=BIGINT},",
			"credential_id = #{credentialId,jdbcType=BIGINT},",
			"retention_eol = #{retentionEol,jdbcType=BIGINT},",
			"retention_flags = #{retentionFlags,jdbcType=VARCHAR},",
			"uuid = #{uuid,jdbcType=VARCHAR},",
			"creation_time = #{creationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}",
		"where name = #{name,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(DataStores record);

	/**
	 * A store matches if the credential is its own, or belongs to one of its hw_drives rows with
	 * drive_num from 90000 up to 99999. It also matches if it is the credential or OS credential
	 * of the client that owns such a drive. Drives outside that range never join, so their
	 * credentials play no part. The same store is returned once for each joined drive or client
	 * row that passes the WHERE test, so a store with two matching drives appears twice.
	 */
	@Select({
		"SELECT d.* from data_stores d",
		"  LEFT JOIN hw_drives h ON (d.name = h.data_store AND h.drive_num >= 90000 AND h.drive_num < 100000)",
		"  LEFT JOIN clients c ON c.client_id = h.client_id",
		"  WHERE d.credential_id=#{credentialId,jdbcType=BIGINT}",
		"    OR h.credential_id=#{credentialId,jdbcType=BIGINT}",
		"    OR c.credential_id=#{credentialId,jdbcType=BIGINT}",
		"    OR c.os_credential_id=#{credentialId,jdbcType=BIGINT}"
	})
	@ResultMap("BaseResultMap")
	List<DataStores> selectByCredentialId(@Param("credentialId") Long credentialId);
}
