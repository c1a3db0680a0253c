/*
 * Maps migration_results rows, keyed by the String migration_id, to MigrationResults objects
 * through MyBatis annotations; in every statement that key is carried by the property name.
 * Besides the generic operations, it lists distinct sesam dates and finds results by target
 * saveset. The single-row fetch also returns a saveset count derived from result_lbls.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MigrationResults;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MigrationResultsMapper extends GenericMapper<MigrationResults, String> {

    /**
     * The subquery counts distinct result_lbls rows for this migration's backup_id with num 1, a
     * segment other than '-1' and saveset_state '0' or '1'. For example, rows (num, segment,
     * state) of (1,'0','0'), (1,'-1','0') and (2,'0','1') give 1. With no matching labels, SUM
     * yields NULL rather than 0. Backslashes join the text block into one SQL line.
     */
    @Override
    @Select("""
            select *, \
                (select SUM (CASE WHEN num = 1 AND segment <> '-1' AND saveset_state IN ('0','1') THEN 1 ELSE 0 END) as saveset_count \
                    from (SELECT DISTINCT backup_id, saveset_state, num, segment FROM result_lbls where backup_id = (select backup_id from migration_results where migration_id = #{name,jdbcType=VARCHAR})) as rl) \
                from migration_results where migration_id = #{name,jdbcType=VARCHAR}
            """)
    @ResultMap("BaseResultMap")
    MigrationResults selectByPrimaryKey(String name);


    /**
     * Writes only user_comment; apart from name, which selects the row, every other field of the
     * record is ignored.
     */
    @Override
    @Update("""
            update migration_results
            set user_comment = #{usercomment,jdbcType=VARCHAR}
            where migration_id = #{name,jdbcType=VARCHAR}
            """)
    int updateByPrimaryKey(MigrationResults record);

    /**
     * Duplicates are removed and the newest date comes first, as the column's type orders it.
     */
    @Select("select DISTINCT sesam_date FROM migration_results ORDER BY sesam_date DESC")
    List<String> selectSesamDate();

    /**
     * Writes only these nine columns, so any other column gets its database default. start_time is
     * bound as TIMESTAMP through its own handler.
     */
    @Override
    @Insert("""
            insert into migration_results (migration_id, replication_type, state, migration_task, \
            target_saveset, cfdi_type, task, backup_id, start_time) \
            values ( \
            #{name,jdbcType=VARCHAR}, \
            #{replicationType,jdbcType=VARCHAR}, \
            #{state,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.StateHandler}, \
            #{migrationTask,jdbcType=VARCHAR}, \
            #{targetSavesetName,jdbcType=VARCHAR }, \
            #{cfdiType,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.CfdiTypeHandler}, \
            #{taskName,jdbcType=VARCHAR}, \
            #{backupId,jdbcType=VARCHAR}, \
            #{startTime, jdbcType=TIMESTAMP,typeHandler=de.dorrora.sesam.restapi.util.typehandler.TimestampHandler}\
            )""")
    int insert(MigrationResults object);

    @Override
    @Delete("""
            delete from migration_results where migration_id = #{name,jdbcType=VARCHAR}
            """)
    int deleteByPrimaryKey(String name);

    /**
     * Returns an empty list, not null, when no result has that target saveset.
     */
    @Select("select * from migration_results where target_saveset = #{name,jdbcType=VARCHAR}")
    @ResultMap("BaseResultMap")
    List<MigrationResults> getByResultLbl(String name);
}
