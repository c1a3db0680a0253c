/*
 * Maps preferences rows keyed by node, user and key together. deleteByPrimaryKey and
 * selectByPrimaryKey take a PreferencesKey and read its fields directly. Insert and update take a
 * Preferences record and read the same three fields through its pk property.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Preferences;
import de.dorrora.sesam.model.PreferencesKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface PreferencesMapper extends GenericMapper<Preferences, PreferencesKey> {
	@Override
	@Delete({
		"delete from preferences",
		"where pref_node = #{prefNode,jdbcType=VARCHAR}",
		"and pref_user = #{prefUser,jdbcType=VARCHAR}",
		"and pref_key = #{prefKey,jdbcType=VARCHAR}"
	})
	int deleteByPrimaryKey(PreferencesKey key);

	@Override
	@Insert({
		"insert into preferences (pref_node, pref_user, ",
		"pref_key, pref_value, ",
		"profile_name)",
		"values (#{pk.prefNode,jdbcType=VARCHAR}, #{pk.prefUser,jdbcType=VARCHAR}, ",
		"#{pk.prefKey,jdbcType=VARCHAR}, #{prefValue,jdbcType=VARCHAR}, ",
		"#{profileName,jdbcType=VARCHAR})"
	})
	int insert(Preferences record);

	@Override
	@Select({
		"select",
		"pref_node, pref_user, pref_key, pref_value, profile_name, mtime",
		"from preferences",
		"where pref_node = #{prefNode,jdbcType=VARCHAR}",
		"and pref_user = #{prefUser,jdbcType=VARCHAR}",
		"and pref_key = #{prefKey,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	Preferences selectByPrimaryKey(PreferencesKey key);

	/**
	 * Only pref_value and profile_name change, since the three key columns just select the row.
	 * Moving a preference to another key therefore takes a delete and an insert.
	 */
	@Override
	@Update({
		"update preferences",
		"set pref_value = #{prefValue,jdbcType=VARCHAR},",
		"profile_name = #{profileName,jdbcType=VARCHAR}",
		"where pref_node = #{pk.prefNode,jdbcType=VARCHAR}",
		"and pref_user = #{pk.prefUser,jdbcType=VARCHAR}",
		"and pref_key = #{pk.prefKey,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(Preferences record);

	/**
	 * Counts rows across all users and nodes.
	 */
	@Select("select count(*) from preferences")
	int getCount();

	/**
	 * Unlike deleteByPrimaryKey, this ignores pref_node, so a user's entry with this key is
	 * removed under every node at once. MyBatis turns the deleted row count into true when at
	 * least one row went away.
	 */
	@Delete({
		"DELETE FROM preferences",
		" WHERE pref_user = #{pk.prefUser,jdbcType=VARCHAR} AND pref_key = #{pk.prefKey,jdbcType=VARCHAR}"
	})
	Boolean deleteByKey(Preferences record);
}
