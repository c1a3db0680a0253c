/*
 * MyBatis mapper for task_group_relations, where each row places a task in a group at a task_order
 * position, keyed by group name and task.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface TaskGroupRelationsMapper extends GenericMapper<TaskGroupRelations, TaskGroupRelationsKey> {

	@Override
	@Delete({
		"delete from task_group_relations",
		"where grp_name = #{group,jdbcType=VARCHAR}",
		"and task = #{task,jdbcType=VARCHAR}"
	})
	int deleteByPrimaryKey(TaskGroupRelationsKey pk);

	/**
	 * Only the key and task_order are written; mtime is read by selectByPrimaryKey but never set
	 * here.
	 */
	@Override
	@Insert({
		"insert into task_group_relations (grp_name, task, ",
		"task_order)",
		"values (#{pk.group,jdbcType=VARCHAR}, #{pk.task,jdbcType=VARCHAR}, ",
		"#{taskOrder,jdbcType=BIGINT})"
	})
	int insert(TaskGroupRelations taskGroupRelations);

	@Override
	@Select({
		"select",
		"grp_name, task, task_order, mtime ",
		"from task_group_relations",
		"where grp_name = #{group,jdbcType=VARCHAR}",
		"and task = #{task,jdbcType=VARCHAR}"
	})
	@ResultMap("BaseResultMap")
	TaskGroupRelations selectByPrimaryKey(TaskGroupRelationsKey pk);

	/**
	 * MAX over no rows is NULL, so a group without tasks yields null, and a caller computing the
	 * next position must handle that.
	 */
	@Select({
		"select",
		"max(task_order)",
		"from task_group_relations",
		"where grp_name = #{taskGroupName,jdbcType=VARCHAR}"
	})
	Long selectMaxTaskOrderByTaskGroup(@Param("taskGroupName") String taskGroupName);

	/**
	 * Only task_order is changed; the group and task columns serve solely to find the row.
	 */
	@Override
	@Update({
		"update task_group_relations",
		"set task_order = #{taskOrder,jdbcType=BIGINT}",
		"where grp_name = #{pk.group,jdbcType=VARCHAR}",
		"and task = #{pk.task,jdbcType=VARCHAR}"
	})
	int updateByPrimaryKey(TaskGroupRelations taskGroupRelation);

	/**
	 * Renames the task in every group that holds it, in one statement.
	 */
	@Update({
        "update task_group_relations",
		"set task = #{newName,jdbcType=VARCHAR} ",
        "where task = #{original,jdbcType=VARCHAR}"
    })
    void renameTask(@Param("original") String original,@Param("newName") String newName);

}
