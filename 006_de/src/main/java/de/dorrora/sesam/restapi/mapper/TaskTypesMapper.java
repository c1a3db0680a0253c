/*
 * MyBatis mapper for task_types, whose rows describe a backup type under a three-part key of
 * backup type name, minimum version and minimum application version. Insert and update bind each
 * property to its column, many of them through the custom type handler named in the placeholder,
 * which converts the Java value into the stored VARCHAR. Delete and update match the full key. The
 * two selects instead resolve a single row per backup type by preferring the highest min_version.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The key object's name, minVersion and minAppVersion map to backup_type, min_version and
 * min_app_version, so several rows may share one backup_type and differ only in their version
 * columns.
 */
public interface TaskTypesMapper extends GenericMapper<TaskTypes, TaskTypesKey> {

	/**
	 * Removes a row only when all three key parts match, so other rows of the same backup type
	 * stay. Returns the number of deleted rows, which is 0 when nothing matched.
	 */
	@Override
    @Delete({
        "delete from task_types ",
        "where backup_type = #{name,jdbcType=VARCHAR}",
        "AND min_version = #{minVersion,jdbcType=BIGINT} ",
        "AND min_app_version = #{minAppVersion,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(TaskTypesKey key);

	/**
	 * The column list and the value list are paired by position. Adding a column therefore means
	 * adding its placeholder at the same place in both lists; a shift would put values into the
	 * wrong columns, with no error when the types happen to fit. Two properties are named unlike
	 * their columns: suitablePlatform fills protection, and sepcomment fills comment. The three
	 * key values come from the nested pk object, the rest from the record itself.
	 */
	@Override
    @Insert({
        "insert into task_types (",
        "backup_type, ",
        "min_version, ",
        "min_app_version, ",
        "display_name, ",
        "short_name, ",
        "backup_cmd, ",
        "backup_options, ",
        "prepost, ",
        "prepost_cmd, ",
        "restore_cmd, ",
        "restore_options, ",
        "r_prepost, ",
        "r_prepost_cmd, ",
        "source_prefix, ",
        "platform, ",
        "oper_systems, ",
        "is_hypervisor, ",
        "proxy, ",
        "flags, ",
        "protection, ",
        "comment, ",
        "interpreter, ",
        "multi_source, ",
        "backup_extern, ",
        "restore_extern, ",
        "external_tool, ",
        "restore_as_path, ",
        "restore_selective, ",
        "restore_plain, ",
        "restore_reloc, ",
        "restore_recover, ",
        "restore_online, ",
        "restore_start, ",
        "restore_targetstore, ",
        "source_match_allow, ",
        "source_match_deny, ",
        "source_all, ",
        "subtask_flag, ",
        "subtask_types, ",
        "backup_online, ",
        "missing_cfdi, ",
        "crypt_capable, ",
        "login_flag, ",
        "login_type, ",
        "task_name_template ",
        ") values (",
        "#{pk.name,jdbcType=VARCHAR}, ",
        "#{pk.minVersion,jdbcType=BIGINT}, ",
        "#{pk.minAppVersion,jdbcType=BIGINT}, ",
        "#{displayName,jdbcType=VARCHAR}, ",
        "#{shortName,jdbcType=VARCHAR}, ",
        "#{backupCmd,jdbcType=VARCHAR}, ",
        "#{backupOptions,jdbcType=VARCHAR}, ",
        "#{prepost,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.PrepostObjectHandler}, ",
        "#{prepostCmd,jdbcType=VARCHAR}, ",
        "#{restoreCmd,jdbcType=VARCHAR}, ",
        "#{restoreOptions,jdbcType=VARCHAR}, ",
        "#{rPrepost,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.PrepostObjectHandler}, ",
        "#{rPrepostCmd,jdbcType=VARCHAR}, ",
        "#{sourcePrefix,jdbcType=VARCHAR}, ",
        "#{platform,jdbcType=VARCHAR}, ",
        "#{operSystems,jdbcType=VARCHAR}, ",
        "#{isHypervisor,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{proxy,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ProxyTypeHandler}, ",
        "#{flags,jdbcType=VARCHAR}, ",
        "#{suitablePlatform,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TaskTypesProtectionTypeHandler}, ",
        "#{sepcomment,jdbcType=VARCHAR}, ",
        "#{interpreter,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.InterpreterHandler}, ",
        "#{multiSource,jdbcType=VARCHAR}, ",
        "#{backupExtern,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{restoreExtern,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{externalTool,jdbcType=VARCHAR}, ",
        "#{restoreAsPath,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{restoreSelective,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{restorePlain,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{restoreReloc,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{restoreRecover,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{restoreOnline,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{restoreStart,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{restoreTargetstore,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{sourceMatchAllow,jdbcType=VARCHAR}, ",
        "#{sourceMatchDeny,jdbcType=VARCHAR}, ",
        "#{sourceAll,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{subtaskFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{subtaskTypes,jdbcType=VARCHAR}, ",
        "#{backupOnline,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{missingCfdi,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TaskTypesMissingCFDITypeHandler}, ",
        "#{cryptCapable,jdbcType=VARCHAR}, ",
        "#{loginFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler}, ",
        "#{loginType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoginTypeHandler}, ",
        "#{taskNameTemplate,jdbcType=VARCHAR} ",
        ")"
    })
    int insert(TaskTypes record);

	/**
	 * Only name is taken from the key. Among all rows of that backup type it returns the one with
	 * the highest min_version, breaking ties by the highest min_app_version. With rows (1,0),
	 * (3,0) and (3,2), the result is (3,2) whatever minVersion and minAppVersion the key carries.
	 * No matching row gives null.
	 */
	@Override
    @Select({
        "select ",
        "* ",
        "from task_types ",
        "where backup_type = #{name,jdbcType=VARCHAR} ",
        "order by backup_type, min_version DESC, min_app_version DESC limit 1"
    })
    @ResultMap("BaseResultMap")
    TaskTypes selectByPrimaryKey(TaskTypesKey key);

	/**
	 * Rewrites every non-key column from the record, so a property left null clears its column.
	 * The three key columns come from pk, are used only to find the row and never change. The same
	 * property-to-column pairs as in insert apply, including suitablePlatform to protection and
	 * sepcomment to comment. Returns 0 when no row has that exact key.
	 */
	@Override
	@Update({
	    "update task_types set ",
	    "display_name = #{displayName,jdbcType=VARCHAR},",
	    "short_name = #{shortName,jdbcType=VARCHAR},",
	    "backup_cmd = #{backupCmd,jdbcType=VARCHAR},",
	    "backup_options = #{backupOptions,jdbcType=VARCHAR},",
	    "prepost = #{prepost,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.PrepostObjectHandler},",
	    "prepost_cmd = #{prepostCmd,jdbcType=VARCHAR},",
	    "restore_cmd = #{restoreCmd,jdbcType=VARCHAR},",
	    "restore_options = #{restoreOptions,jdbcType=VARCHAR},",
	    "r_prepost = #{rPrepost,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.PrepostObjectHandler},",
	    "r_prepost_cmd = #{rPrepostCmd,jdbcType=VARCHAR},",
	    "source_prefix = #{sourcePrefix,jdbcType=VARCHAR},",
	    "platform = #{platform,jdbcType=VARCHAR},",
	    "oper_systems = #{operSystems,jdbcType=VARCHAR},",
	    "is_hypervisor = #{isHypervisor,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "proxy = #{proxy,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.ProxyTypeHandler},",
	    "flags = #{flags,jdbcType=VARCHAR},",
	    "protection = #{suitablePlatform,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TaskTypesProtectionTypeHandler},",
	    "comment = #{sepcomment,jdbcType=VARCHAR},",
	    "interpreter = #{interpreter,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.InterpreterHandler},",
	    "multi_source = #{multiSource,jdbcType=VARCHAR},",
	    "backup_extern = #{backupExtern,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "restore_extern = #{restoreExtern,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "external_tool = #{externalTool,jdbcType=VARCHAR},",
	    "restore_as_path = #{restoreAsPath,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "restore_online = #{restoreOnline,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "restore_plain = #{restorePlain,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "restore_recover = #{restoreRecover,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "restore_reloc = #{restoreReloc,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "restore_selective = #{restoreSelective,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "restore_start = #{restoreStart,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "restore_targetstore = #{restoreTargetstore,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "source_match_allow = #{sourceMatchAllow,jdbcType=VARCHAR},",
	    "source_match_deny = #{sourceMatchDeny,jdbcType=VARCHAR},",
	    "source_all = #{sourceAll,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "subtask_flag = #{subtaskFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "subtask_types = #{subtaskTypes,jdbcType=VARCHAR},",
	    "backup_online = #{backupOnline,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
	    "missing_cfdi = #{missingCfdi,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TaskTypesMissingCFDITypeHandler},",
		"crypt_capable = #{cryptCapable,jdbcType=VARCHAR},",
		"login_flag = #{loginFlag,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.BooleanHandler},",
		"login_type = #{loginType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.LoginTypeHandler},",
		"task_name_template = #{taskNameTemplate,jdbcType=VARCHAR}",
	    "where backup_type = #{pk.name,jdbcType=VARCHAR} ",
	    "AND min_version = #{pk.minVersion,jdbcType=BIGINT} ",
	    "AND min_app_version = #{pk.minAppVersion,jdbcType=BIGINT}"
	})
	int updateByPrimaryKey(TaskTypes record);

	/**
	 * For one backup type, picks the row with the highest min_version not above the client's
	 * version_number. For example, a client at version 5 with rows at 3, 4 and 6 gets the row with
	 * 4. The list holds at most one row. It is empty when no row qualifies or no client has that
	 * id, since the subquery then yields NULL and the comparison never holds. min_app_version
	 * plays no part, and among rows tied on min_version the database picks any one.
	 */
	@Select({
		"select * from task_types where backup_type = #{backupType,jdbcType=VARCHAR} AND min_version <= (select version_number from clients where client_id = #{clientId,jdbcType=BIGINT}) order by min_version desc limit 1"
	})
	@ResultMap("BaseResultMap")
	List<TaskTypes> selectByBackupTypeAndClientId(@Param("backupType") String backupType, @Param("clientId") Long clientId);
}
