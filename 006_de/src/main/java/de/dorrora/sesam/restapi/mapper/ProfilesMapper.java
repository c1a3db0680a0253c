/*
 * Maps profiles rows, identified by key, name, node and user_name together, to Profiles records
 * that each hold one value. Primary-key lookups and deletes read the key fields directly, while
 * insert and update read them through the record's pk property.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ProfilesMapper extends GenericMapper<Profiles, ProfilesKey> {
	/**
	 * key and value are double-quoted so the database takes these SQL keywords as column names.
	 * All four key parts must match for a row to be deleted.
	 */
	@Override
	@Delete({
		"delete from profiles",
		"where \"key\" = #{key,jdbcType=VARCHAR} ",
		"AND name = #{name,jdbcType=VARCHAR} ",
		"AND node = #{node,jdbcType=VARCHAR} ",
		"AND user_name = #{userName,jdbcType=VARCHAR}"
	})
	int deleteByPrimaryKey(ProfilesKey key);

	@Override
	@Insert({
		"insert into profiles (",
		"\"key\", ",
		"name, ",
		"node, ",
		"user_name, ",
		"\"value\"",
		") values (",
		"#{pk.key,jdbcType=VARCHAR}, ",
		"#{pk.name,jdbcType=VARCHAR}, ",
		"#{pk.node,jdbcType=VARCHAR}, ",
		"#{pk.userName,jdbcType=VARCHAR}, ",
		"#{value,jdbcType=VARCHAR})"
	})
	int insert(Profiles record);

	@Override
	@Select({
		"select * from profiles",
		"where \"key\" = #{key,jdbcType=VARCHAR} ",
		"AND name = #{name,jdbcType=VARCHAR} ",
		"AND node = #{node,jdbcType=VARCHAR} ",
		"AND user_name = #{userName,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	Profiles selectByPrimaryKey(ProfilesKey key);

	/**
	 * Only value is rewritten. If no row matches all four parts of pk, nothing changes and the
	 * method returns zero.
	 */
	@Override
	@Update({
		"update profiles",
		"set \"value\" = #{value,jdbcType=VARCHAR}",
		"WHERE \"key\" = #{pk.key,jdbcType=VARCHAR} ",
		"AND name = #{pk.name,jdbcType=VARCHAR} ",
		"AND node = #{pk.node,jdbcType=VARCHAR} ",
		"AND user_name = #{pk.userName,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(Profiles record);

	@Select("select count(*) from profiles")
	int getCount();
}
