/*
 * Task sources DAO built on GenericDao with a composite key; it adds a count of all rows to the
 * inherited operations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskSources;
import de.dorrora.sesam.model.TaskSourcesKey;
import de.dorrora.sesam.restapi.mapper.TaskSourcesMapper;
import de.dorrora.sesam.restapi.mapper.example.TaskSourcesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("taskSourcesDao")
@RestDao(alias = "taskSources")
public class TaskSourcesDao extends GenericDao<TaskSources, TaskSourcesKey, TaskSourcesMapper> {

    private TaskSourcesMapper taskSourcesMapper;

    /**
     * The mapper is kept here for countAll and handed to GenericDao for the inherited operations;
     * without this setter, neither would have a mapper.
     */
    @Autowired
    public void setTaskSourcesMapper(TaskSourcesMapper taskSourcesMapper) {
        this.taskSourcesMapper = taskSourcesMapper;
        super.setMapper(taskSourcesMapper);
    }

    @RestMethod(alias = "count",
                description = "count the currently available entities")
    public int countAll() {
        // Passing no example sets no criteria, so every row is counted.
        return taskSourcesMapper.countByExample(null);
    }

    @Override
    public TaskSourcesKey pkFromString(String key) {
        return null;
    }

}
