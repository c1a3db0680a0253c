/*
 * Holds the StateCountDto entries counted for one TaskTypes value. The list starts empty, and
 * callers fill it through getStates or replace it with setStates.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.TaskTypes;

import java.util.ArrayList;
import java.util.List;

public class TaskStateDailyCountDto {
    @Attributes(description = "the daily eventcount per state")
    private List<StateCountDto> states;
    @Attributes(description = "Counted task type ")
    private TaskTypes taskType;

    /**
     * There is no no-argument constructor, so a task type must be given up front; setTaskType can
     * change it later.
     */
    public TaskStateDailyCountDto(TaskTypes taskType)
    {
        states = new ArrayList<StateCountDto>();
        this.taskType = taskType;
    }

    public List<StateCountDto> getStates()
    {
        return states;
    }

    public void setStates(List<StateCountDto> states)
    {
        this.states = states;
    }

    public TaskTypes getTaskType()
    {
        return taskType;
    }

    public void setTaskType(TaskTypes taskType)
    {
        this.taskType = taskType;
    }
}
