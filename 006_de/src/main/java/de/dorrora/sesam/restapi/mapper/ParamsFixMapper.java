/*
 * Maps params_fix rows, one per customer, to ParamsFix records, binding the customer column from
 * the name property. Insert writes all sixteen columns, while update rewrites only four of them.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.ParamsFix;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ParamsFixMapper extends GenericMapper<ParamsFix, String> {

	@Override
	@Delete({
		"delete from params_fix",
		"where customer = #{name,jdbcType=VARCHAR}"
	})
	int deleteByPrimaryKey(String name);

	/**
	 * instDate and updateDate pass through DateHandler and are stored as VARCHAR text. The msg
	 * column takes its value from the sepcomment property.
	 */
	@Override
	@Insert({
		"insert into params_fix (customer, rest_eol, ",
		"min_free, type, version, ",
		"inst_date, inst_cryp, ",
		"update_date, val1, ",
		"val2, val3, val4, ",
		"serialnumber, server_id, ",
		"sts, msg)",
		"values (#{name,jdbcType=VARCHAR}, #{restEol,jdbcType=BIGINT}, ",
		"#{minFree,jdbcType=BIGINT}, #{type,jdbcType=VARCHAR}, #{version,jdbcType=VARCHAR}, ",
		"#{instDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, #{instCryp,jdbcType=VARCHAR}, ",
		"#{updateDate,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, #{val1,jdbcType=VARCHAR}, ",
		"#{val2,jdbcType=VARCHAR}, #{val3,jdbcType=VARCHAR}, #{val4,jdbcType=VARCHAR}, ",
		"#{serialnumber,jdbcType=VARCHAR}, #{serverId,jdbcType=VARCHAR}, ",
		"#{sts,jdbcType=VARCHAR}, #{sepcomment,jdbcType=VARCHAR})"
	})
	int insert(ParamsFix record);

	@Override
	@Select({
		"select * from params_fix",
		"where customer = #{name,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	ParamsFix selectByPrimaryKey(String name);

	/**
	 * Only rest_eol, min_free, sts and msg change. Type, version, both dates, val1 to val4,
	 * serialnumber and server_id keep their inserted values. Zero is returned when no row has this
	 * customer.
	 */
	@Override
	@Update({
		"update params_fix",
		"set rest_eol = #{restEol,jdbcType=BIGINT},",
		"min_free = #{minFree,jdbcType=BIGINT},",
		"sts = #{sts,jdbcType=VARCHAR},",
		"msg = #{sepcomment,jdbcType=VARCHAR}",
		"where customer = #{name,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(ParamsFix record);
}
