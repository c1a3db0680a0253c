/*
 * MyBatis queries over backup results: chains of related savesets, lookup by saveset or session
 * id, and the tape media that hold a backup.
 */
package de.dorrora.sesam.restapi.mapper.v2;

import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupMediaResultDto;

import java.util.List;

import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface BackupsServiceMapper {
	
	 List<String> selectSavesetChainDynamic(DynamicSqlPropertiesProvider properties);
	 
	 List<String> getBackupTypesFromTasks();
	    
	 /**
	  * Base rows are results whose based_on_full, saveset or session_id equals the argument. The
	  * union then adds rows whose session_id equals a base row's saveset, one level deep only, and
	  * UNION drops duplicate rows.
	  */
	 @Select({
		 "WITH base_results AS (",
		 "    SELECT *",
		 "    FROM results",
		 "    WHERE based_on_full = #{saveset,jdbcType=VARCHAR}",
		 "       OR saveset = #{saveset,jdbcType=VARCHAR}",
		 "       OR session_id = #{saveset,jdbcType=VARCHAR}",
		 ")",
		 "SELECT *",
		 "FROM (",
		 "    SELECT * FROM base_results",
		 "    UNION",
		 "    SELECT y.*",
		 "    FROM base_results x",
		 "    JOIN results y ON y.session_id = x.saveset",
		 ") combined;"
	 })
	 @ResultMap("ResultsMap") 
	 List<Results> selectCompleteSavesetChain(String saveset);
	 
	 @Select({
		 "select *",
		 "from results",
		 "where saveset=#{saveset,jdbcType=VARCHAR} or session_id=#{saveset,jdbcType=VARCHAR}"
	 })
	 @ResultMap("ResultsMap")
	 List<Results> selectBySavesetOrSessionId(String saveset);
	 
	/**
	 * Only tape-like media match: SuperDLT-II, or types ending in -Tape or starting with LTO-. The
	 * conditions on r.locked and m.media_type in WHERE reject NULLs, so a label with no results or
	 * media row is dropped even though the joins are left joins.
	 */
	@Select({
		"Select distinct rl.backup_id, r.locked, rl.label, m.media_type",
		"from result_lbls rl",
		"left join results r",
		"on rl.backup_id = r.saveset",
		"left join media m",
		"on rl.label = m.label",
		"where rl.backup_id=#{backupId,jdbcType=VARCHAR} and (m.media_type = 'SuperDLT-II'",
		"or m.media_type like '%-Tape' or m.media_type like 'LTO-%') and r.locked='-'"
	})
	@ResultMap("BackupMediaResultDtoMap")
	List<BackupMediaResultDto> selectMediaWhereBackupIsLocked(String backupId);
}
