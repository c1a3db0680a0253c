/*
 * Maps saveset label records to the result_lbls table through annotated MyBatis SQL. Each row is
 * identified by three columns, saveset, num and saveset_count. ResultLblsKey holds them as name,
 * num and count, and a ResultLbls record carries the same key in its nested pk. Besides the
 * GenericMapper by-key calls, queries gather rows for a label, a backup, a saveset, a session or a
 * migration task. All of them map rows through BaseResultMap except the one that returns bare
 * label names.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.ResultLblsKey;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The composite ResultLblsKey is the key type: delete and select read its name, num and count,
 * while insert and update read the same values through record.pk.
 */
public interface ResultLblsMapper extends GenericMapper<ResultLbls, ResultLblsKey> {

    /**
     * Deletes the single row matching all three key parts and returns the count removed, which is
     * 0 when none match.
     */
    @Override
    @Delete({
        "delete from result_lbls",
        "where saveset = #{name,jdbcType=VARCHAR}",
          "and num = #{num,jdbcType=BIGINT}",
          "and saveset_count = #{count,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(ResultLblsKey key);

    /**
     * The column and value lists match by position. Key values come from pk, with name going to
     * saveset and count to saveset_count, and saveset_state passes through StateHandler.
     */
    @Override
    @Insert({
        "insert into result_lbls ( ",
          "saveset, ",
          "backup_id, ",
          "num, ",
          "label, ",
          "pool, ",
          "id, ",
          "segment, ",
          "saveset_count, ",
          "location, ",
          "cfdi_type, ",
          "checksum, ",
          "creation_time, ",
          "eol, ",
          "eol_changedby, ",
          "eol_changedby_user_name, ",
          "eol_changedby_msg, ",
          "flags, ",
          "saveset_state, ",
          "sesam_date, ",
          "cnt ",
        ")",
        "values ( ",
          "#{pk.name,jdbcType=VARCHAR}, ",
          "#{backupId,jdbcType=VARCHAR}, ",
          "#{pk.num,jdbcType=BIGINT}, ",
          "#{label,jdbcType=VARCHAR}, ",
          "#{pool,jdbcType=VARCHAR}, ",
          "#{id,jdbcType=BIGINT}, ",
          "#{segment,jdbcType=VARCHAR}, ",
          "#{pk.count,jdbcType=BIGINT}, ",
          "#{location,jdbcType=VARCHAR}, ",
          "#{cfdiType,jdbcType=VARCHAR}, ",
          "#{checksum,jdbcType=VARCHAR}, ",
          "#{creationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
          "#{eol,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
          "#{eolChangedBy,jdbcType=VARCHAR}, ",
          "#{eolChangedByUser,jdbcType=VARCHAR}, ",
          "#{eolChangedByMsg,jdbcType=VARCHAR}, ",
          "#{flags,jdbcType=VARCHAR}, ",
          "#{savesetState,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler}, ",
          "#{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}, ",
          "#{cnt,jdbcType=BIGINT} ",
        ")"
    })
    int insert(ResultLbls record);

    @Override
    @ResultMap("BaseResultMap")
    @Select({
        "select * from result_lbls ",
        "where saveset = #{name,jdbcType=VARCHAR} ",
          "and num = #{num,jdbcType=BIGINT} ",
          "and saveset_count = #{count,jdbcType=BIGINT}"
    })
    ResultLbls selectByPrimaryKey(ResultLblsKey key);

    @ResultMap("BaseResultMap")
    @Select({
        "select * from result_lbls ",
        "where saveset = #{name,jdbcType=VARCHAR} ",
          "and num = #{num,jdbcType=BIGINT} ",
          "and saveset_count = #{count,jdbcType=BIGINT}"
    })
    ResultLbls selectByKeys(@Param("name") String name, @Param("num") long num, @Param("count") long count);
    
    /**
     * Writes every non-key column and finds the row through pk, so key parts cannot change here,
     * and a null property clears its column.
     */
    @Override
    @Update({
        "update result_lbls",
        "set backup_id = #{backupId,jdbcType=VARCHAR},",
          "label = #{label,jdbcType=VARCHAR},",
          "pool = #{pool,jdbcType=VARCHAR},",
          "id = #{id,jdbcType=BIGINT},",
          "segment = #{segment,jdbcType=VARCHAR},",
          "location = #{location,jdbcType=VARCHAR},",
          "cfdi_type = #{cfdiType,jdbcType=VARCHAR},",
          "checksum = #{checksum,jdbcType=VARCHAR},",
          "creation_time = #{creationTime,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
          "eol = #{eol,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
          "eol_changedby = #{eolChangedBy,jdbcType=VARCHAR},",
          "eol_changedby_user_name = #{eolChangedByUser,jdbcType=VARCHAR},",
          "eol_changedby_msg = #{eolChangedByMsg,jdbcType=VARCHAR},",
          "flags = #{flags,jdbcType=VARCHAR},",
          "saveset_state = #{savesetState,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler},",
          "sesam_date = #{sesamDate,jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler},",
          "cnt = #{cnt,jdbcType=BIGINT}",
        "where saveset = #{pk.name,jdbcType=VARCHAR}",
          "and num = #{pk.num,jdbcType=BIGINT}",
          "and saveset_count = #{pk.count,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(ResultLbls record);
    
    /**
     * Returns every row of each saveset that has at least one row with the label, not only the
     * matching rows; a saveset with rows labelled A and B yields both rows for a search on A.
     */
    @Select({
        "select * from result_lbls",
        "WHERE saveset IN (select saveset FROM result_lbls WHERE label=#{label,jdbcType=VARCHAR})"
    })
    @ResultMap("BaseResultMap")
    List<ResultLbls> selectByLabel(String label);
    
    /**
     * Collects first rows (num = 1) whose backup_id is savesetId itself or equals the backup_id of
     * a row whose saveset is savesetId. Order is by creation_time, descending only when sortOrder
     * equals 'desc'; any other value, null included, sorts ascending.
     */
    @ResultMap("BaseResultMap")
    @Select({
    	"<script>",
    		"select * from result_lbls where (backup_id = #{savesetId,jdbcType=VARCHAR} OR backup_id IN (select backup_id from result_lbls where saveset = #{savesetId,jdbcType=VARCHAR})) and num = 1 order by creation_time",
    		"<choose>",
    			"    <when test=\"sortOrder == 'desc'\">",
    			"        desc",
    			"    </when>",
    			"    <otherwise>asc</otherwise>",
    		"</choose>",
		"</script>"
    })
    public List<ResultLbls> getAllSavesetsForBackup(@Param("savesetId") String savesetId, @Param("sortOrder") String sortOrder);
    
    /**
     * Matches rows where the argument is either the saveset or the backup_id; DISTINCT drops rows
     * identical in every column.
     */
    @ResultMap("BaseResultMap")
    @Select({
        "SELECT DISTINCT * FROM result_lbls WHERE (backup_id = #{saveset,jdbcType=VARCHAR} OR saveset = #{saveset,jdbcType=VARCHAR}) ",
		"ORDER BY eol, num"
    })
    List<ResultLbls> getAllResultLblsBySaveset(String saveset);

    /**
     * Joins results to add the matching task to each row. A row qualifies when its saveset belongs
     * to the session and joins on saveset, or when its backup_id belongs to the session and joins
     * on backup_id, since AND binds tighter than OR.
     */
    @ResultMap("BaseResultMap")
    @Select({
        "SELECT results.task AS task, result_lbls.* FROM result_lbls, results ",
        "WHERE result_lbls.saveset = results.saveset ",
        "AND result_lbls.saveset IN (select saveset FROM results WHERE session_id=#{sessionId,jdbcType=VARCHAR}) ",
       	"OR (result_lbls.backup_id IN (select saveset FROM results WHERE session_id=#{sessionId,jdbcType=VARCHAR}) ",
       	"AND result_lbls.backup_id = results.saveset) ",
        "ORDER BY result_lbls.eol, result_lbls.num"
    })
    List<ResultLbls> getAllResultLblsBySessionId(String sessionId);
    
    /**
     * Returns rows of every target saveset that migration_results records for this parent_task,
     * ordered by eol then num.
     */
    @ResultMap("BaseResultMap")
    @Select({
        "select distinct * from result_lbls",
        "where saveset IN (select target_saveset FROM migration_results WHERE parent_task=#{migrationTaskId,jdbcType=VARCHAR}) ORDER BY eol, num"
    })
    List<ResultLbls> getAllResultLblsByMigrationTask(String migrationTaskId);

    /**
     * Lists each label of the saveset's rows with num of 2 or more, once and sorted; rows num 1 A,
     * num 2 B and num 3 B give [B].
     */
    @Select({
        "select distinct label from result_lbls ",
        "where saveset in (select saveset from result_lbls where saveset = #{saveset,jdbcType=VARCHAR} and num >= 2) ",
        "order by label"
    })
    List<String> getSplitLabelsBySaveset(String saveset);

}
