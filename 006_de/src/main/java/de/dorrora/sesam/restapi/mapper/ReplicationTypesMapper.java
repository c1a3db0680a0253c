/*
 * Maps replication_types rows, keyed by name, to ReplicationTypes records. On insert and update,
 * genericType passes through ReplicationGenericTypeHandler and is stored as VARCHAR text beside
 * vendor_type and description.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.ReplicationTypes;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ReplicationTypesMapper extends GenericMapper<ReplicationTypes, String> {

	@Override
	@Delete({
		"delete from replication_types",
		"where name = #{name,jdbcType=VARCHAR}"
	})
	int deleteByPrimaryKey(String name);

	@Override
	@Insert({
		"insert into replication_types (name, generic_type, ",
		"vendor_type, description)",
		"values (#{name,jdbcType=VARCHAR}, ",
		"#{genericType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ReplicationGenericTypeHandler}, ",
		"#{vendorType,jdbcType=VARCHAR}, ",
		"#{description,jdbcType=VARCHAR})"
	})
	int insert(ReplicationTypes record);

	/**
	 * Reads mtime in addition to the four written columns, although neither insert nor update sets
	 * mtime.
	 */
	@Override
	@Select({
		"select",
		"name, generic_type, vendor_type, description, mtime",
		"from replication_types",
		"where name = #{name,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	ReplicationTypes selectByPrimaryKey(String name);

	/**
	 * All three non-key columns are overwritten, so a null vendor type or description in the
	 * record clears the stored value.
	 */
	@Override
	@Update({
		"update replication_types",
		"set generic_type = #{genericType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ReplicationGenericTypeHandler},",
		"vendor_type = #{vendorType,jdbcType=VARCHAR},",
		"description = #{description,jdbcType=VARCHAR}",
		"where name = #{name,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(ReplicationTypes record);
}
