/*
 * Maps drive_groups, keyed by the numeric grp_id, to DriveGroups objects, with sms_flag and
 * encryption_capable converted by type handlers. Beyond the key operations it lists the groups
 * used by drives of one type and repoints groups from one default interface name to another. It
 * also picks the next group id, with the SQL chosen by a dbType value seen by the script.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.DriveGroups;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface DriveGroupsMapper extends GenericMapper<DriveGroups, Long> {

	@Override
    @Delete({
        "delete from drive_groups",
        "where grp_id = #{id,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(Long id);

	/**
	 * grp_id comes from the record's id, so it must be set first, for example from selectMaxId.
	 * grp_name takes the name property and default_i_name takes defaultInterface.
	 */
	@Override
    @Insert({
        "insert into drive_groups (",
        	"grp_id, ",
        	"grp_name, ",
        	"sms_flag, ",
        	"default_i_name, ",
        	"encryption_capable, ",
        	"user_comment",
        ") values (",
        	"#{id,jdbcType=BIGINT}, ",
        	/* 				grp_name		*/"#{name,jdbcType=VARCHAR}, ",
        	/* 				sms_flag		*/"#{smsFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SmsFlagHandler}, ",
        	/* 				default_i_name	*/"#{defaultInterface,jdbcType=VARCHAR},",
        	/* 			encryption_capable	*/"#{encryptionCapable,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	/* 				user_comment	*/"#{usercomment,jdbcType=VARCHAR}",
        ")"
    })
    int insert(DriveGroups record);

	@Override
    @Select({
        "select",
        "* ",
        "from drive_groups",
        "where grp_id = #{id,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    DriveGroups selectByPrimaryKey(Long id);

	@Override
    @Update({
        "update drive_groups",
        	"set grp_name = #{name,jdbcType=VARCHAR},",
        	"sms_flag = #{smsFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SmsFlagHandler},",
        	"default_i_name = #{defaultInterface,jdbcType=VARCHAR},",
    	"encryption_capable = #{encryptionCapable,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        	"user_comment = #{usercomment,jdbcType=VARCHAR}",
        "where grp_id = #{id,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(DriveGroups record);

	/**
	 * For PostgreSQL this returns the smallest positive id not in use, scanning 1 to MAX+1. Ids 1,
	 * 2 and 4 give 3, and ids 1 and 2 give 3. For H2 it returns MAX+1, so ids 1, 2 and 4 give 5.
	 * On an empty table MAX is NULL, and both branches then yield null.
	 */
	@Override
	@Select({
		"<script>",
			"<if test=\"dbType == 'PostgreSQL'\">",
			"    <if test=\"dbType == 'PostgreSQL'\">",
			"        SELECT value FROM generate_series(1, (SELECT MAX(grp_id) FROM drive_groups) +1, 1) AS value ",
			"    </if>",
			"    WHERE value NOT IN (SELECT grp_id FROM drive_groups) ",
			"    ORDER BY value ASC LIMIT 1;",
			"</if>",
			"<if test=\"dbType == 'H2'\">",
			"    select max(grp_id) +1 from drive_groups",
			"</if>",
		"</script>"
	})
	Long selectMaxId(String name);

	/**
	 * DISTINCT keeps each group once even when several of its drives have the given drive_type.
	 */
	@Select({
		"select DISTINCT drive_groups.* FROM drive_groups, hw_drives",
		"WHERE drive_groups.grp_id = hw_drives.grp_id AND hw_drives.drive_type = #{type,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	List<DriveGroups> selectByHwdriveType(String type);

	/**
	 * Returns how many groups had default_i_name changed, 0 when no group used oldName.
	 */
	@Update("update drive_groups set default_i_name = #{newName,jdbcType=VARCHAR} where default_i_name = #{oldName,jdbcType=VARCHAR}")
	int updateInterface(@Param("oldName") String oldName, @Param("newName") String newName);

}
