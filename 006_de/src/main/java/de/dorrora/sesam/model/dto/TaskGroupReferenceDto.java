/*
 * A serializable holder for a list of TaskEvents and a list of Tasks; isReferenced reports whether
 * either list contains anything.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;

import java.io.Serializable;
import java.util.List;

public class TaskGroupReferenceDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TaskEvents> taskEvents;

    private List<Tasks> tasks;

    public boolean isReferenced() {
        // Null and empty count the same: a null taskEvents with one element in tasks gives true,
        // and both lists null or empty give false.
        return (taskEvents != null && !taskEvents.isEmpty()) || (tasks != null && !tasks.isEmpty());
    }

    public void setTaskEvents(List<TaskEvents> taskEvents) {
        this.taskEvents = taskEvents;
    }

    public List<TaskEvents> getTaskEvents() {
        return taskEvents;
    }

    public void setTasks(List<Tasks> task) {
        this.tasks = task;
    }

    public List<Tasks> getTasks() {
        return tasks;
    }
}
