/*
 * Maps media_results rows for MyBatis, using the id column as the generic mapper's String key. It
 * deletes, inserts and reads single results, and lists the distinct dates recorded. Timestamp,
 * state, action and throughput values pass through custom type handlers on insert, and single-row
 * reads go through the result map BaseResultMap.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MediaResults;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface MediaResultsMapper extends GenericMapper<MediaResults, String> {
	/**
	 * The key is matched against the id column, and the record's name property supplies that id,
	 * as the insert below shows.
	 */
	@Delete({ "delete from media_results", "where id = #{name,jdbcType=VARCHAR}" })
	@Override
	int deleteByPrimaryKey(String name);

	/**
	 * Inserts one result with every column at once, pairing columns and properties by position.
	 * Several properties feed columns of another name: sepcomment into msg, mediaLabel into label,
	 * mediaBarcode into barcode, driveName into device_name and loaderNum into loader.
	 */
	@Insert({ "insert into media_results (",
			"id, ",
			"client, ",
			"client_id, ",
			"drive_num, ",
			"msg, ",
			"pid, ",
			"priority, ",
			"sesam_date, ",
			"session_id, ",
			"size, ",
			"state, ",
			"start_time, ",
			"stop_time, ",
			"throughput, ",
			"action, ",
			"sub_action, ",
			"run, ",
			"check_flag, ",
			"data_store, ",
			"pool, ",
			"label, ",
			"barcode, ",
			"device, ",
			"device_name, ",
			"loader, ",
			"slot_range, ",
			"blocks, ",
			"capacity, ",
			"high_water_mark, ",
			"low_water_mark, ",
			"filled, ",
			"stored, ",
			"total, ",
			"used, ",
			"free, ",
			"drive_type, ",
			"media_type, ",
			"uuid) ",
			"values (",
			"#{name,jdbcType=VARCHAR}, ",
			"#{client,jdbcType=VARCHAR}, ",
			"#{clientId,jdbcType=BIGINT}, ",
			"#{driveNum,jdbcType=BIGINT}, ",
			"#{sepcomment,jdbcType=VARCHAR}, ",
			"#{pid,jdbcType=BIGINT}, ",
			"#{priority,jdbcType=BIGINT}, ",
			"#{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
			"#{sessionId,jdbcType=VARCHAR}, ",
			"#{size,jdbcType=BIGINT}, ",
			"#{state,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaResultStateHandler}, ",
			"#{startTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
			"#{stopTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
			"#{throughput,jdbcType=FLOAT,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MBTransferRateHandler}, ",
			"#{action,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.MediaActionHandler}, ",
			"#{subAction,jdbcType=VARCHAR}, ",
			"#{run,jdbcType=BIGINT}, ",
			"#{checkFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
			"#{dataStore,jdbcType=VARCHAR}, ",
			"#{pool,jdbcType=VARCHAR}, ",
			"#{mediaLabel,jdbcType=VARCHAR}, ",
			"#{mediaBarcode,jdbcType=VARCHAR}, ",
			"#{device,jdbcType=VARCHAR}, ",
			"#{driveName,jdbcType=VARCHAR}, ",
			"#{loaderNum,jdbcType=BIGINT}, ",
			"#{slotRange,jdbcType=VARCHAR}, ",
			"#{blocks,jdbcType=BIGINT}, ",
			"#{capacity,jdbcType=FLOAT}, ",
			"#{highWaterMark,jdbcType=FLOAT}, ",
			"#{lowWaterMark,jdbcType=FLOAT}, ",
			"#{filled,jdbcType=FLOAT}, ",
			"#{stored,jdbcType=FLOAT}, ",
			"#{total,jdbcType=FLOAT}, ",
			"#{used,jdbcType=FLOAT}, ",
			"#{free,jdbcType=FLOAT}, ",
			"#{driveType,jdbcType=VARCHAR}, ",
			"#{mediaType,jdbcType=VARCHAR}, ",
			"#{uuid,jdbcType=VARCHAR})" })
	@Override
	int insert(MediaResults record);

	/**
	 * Returns null when no row has this id.
	 */
	@Select({ "select", "* ", "from media_results", "where id = #{name,jdbcType=VARCHAR}" })
	@ResultMap("BaseResultMap")
	@Override
	MediaResults selectByPrimaryKey(String name);

	/**
	 * Lists each sesam_date once, newest first. The values come back as plain strings rather than
	 * through TimestampHandler, so their text form is the one the JDBC driver gives for that
	 * column.
	 */
	@Select({ "select DISTINCT sesam_date FROM media_results ORDER BY sesam_date DESC" })
	List<String> selectSesamDate();
}
