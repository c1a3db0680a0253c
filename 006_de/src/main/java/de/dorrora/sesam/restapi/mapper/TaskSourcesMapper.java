/*
 * Declares MyBatis mapper operations for the task_sources table, whose rows are identified by the
 * pair of task and version_id. The annotated methods carry their SQL inline. The others have no
 * annotation, so MyBatis binds each to a mapped statement registered under the same method id.
 * Insert and updateByPrimaryKey write the timestamp field through DateHandler, declared as
 * VARCHAR.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.TaskSources;
import de.dorrora.sesam.model.TaskSourcesKey;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.mapper.example.TaskSourcesExample;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface TaskSourcesMapper extends GenericMapper<TaskSources,TaskSourcesKey> {
    int countByExample(Example<TaskSourcesExample> example);

    int deleteByExample(Example<TaskSourcesExample> example);

    /**
     * Both key columns must match. The call returns the number of deleted rows, which is 0 when no
     * row has that task and version_id.
     */
    @Delete({
            "delete from task_sources",
            "where task = #{task,jdbcType=VARCHAR}",
              "and version_id = #{versionId,jdbcType=BIGINT}"
    })
    int deleteByPrimaryKey(TaskSourcesKey key);

    /**
     * Every placeholder names its jdbcType, so fields left null in record are written as SQL nulls
     * rather than failing to bind.
     */
    @Insert({
            "insert into task_sources (task, version_id, ",
              "source, timestamp, ",
              "user_name)",
            "values (#{task,jdbcType=VARCHAR}, #{versionId,jdbcType=BIGINT}, ",
              "#{source,jdbcType=VARCHAR}, #{timestamp,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler}, ",
              "#{userName,jdbcType=VARCHAR})"
    })
    int insert(TaskSources record);

    int insertSelective(TaskSources record);

    List<TaskSources> selectByExample(Example<TaskSourcesExample> example);

    /**
     * MyBatis returns null when no row matches. The unqualified BaseResultMap id is resolved in
     * this mapper's namespace.
     */
    @Select({
            "select",
              "task, version_id, source, timestamp, user_name",
            "from task_sources",
              "where task = #{task,jdbcType=VARCHAR}",
              "and version_id = #{versionId,jdbcType=BIGINT}"
    })
    @ResultMap("BaseResultMap")
    TaskSources selectByPrimaryKey(TaskSourcesKey key);

    int updateByExampleSelective(@Param("record") TaskSources record, @Param("example") Example<TaskSourcesExample> example);

    int updateByExample(@Param("record") TaskSources record, @Param("example") Example<TaskSourcesExample> example);

    int updateByPrimaryKeySelective(TaskSources record);

    /**
     * All three non-key columns are overwritten, so a null field in record clears that column;
     * task and versionId only select the row.
     */
    @Update({
            "update task_sources",
            "set source = #{source,jdbcType=VARCHAR},",
              "timestamp = #{timestamp,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.DateHandler},",
              "user_name = #{userName,jdbcType=VARCHAR}",
            "where task = #{task,jdbcType=VARCHAR}",
              "and version_id = #{versionId,jdbcType=BIGINT}"
    })
    int updateByPrimaryKey(TaskSources record);
}
