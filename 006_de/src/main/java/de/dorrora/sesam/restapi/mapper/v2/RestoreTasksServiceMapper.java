/*
 * MyBatis statement that stores a result record under a restore task name.
 */
package de.dorrora.sesam.restapi.mapper.v2;

import de.dorrora.sesam.model.Results;

import org.apache.ibatis.annotations.Param;

public interface RestoreTasksServiceMapper {

    void saveResultForRestoreTask(@Param("rTask") String rTask, @Param("result") Results result);
}
