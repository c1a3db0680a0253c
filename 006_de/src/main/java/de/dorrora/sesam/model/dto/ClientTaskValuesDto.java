/*
 * Links one task to a list of result values. The list starts empty and can be filled in place or
 * replaced through setValues, and the description attributes feed the jjschema JSON schema.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.Tasks;

import java.util.ArrayList;
import java.util.List;

public class ClientTaskValuesDto {

    @Attributes(description = "Model.Dto.ClientTaskValuesDto.Description.Values")
    private List<ResultInfoDto> values = new ArrayList<>();

    @Attributes(description = "Model.Dto.ClientTaskValuesDto.Description.Task")
    private Tasks task;

    /**
     * This is the only constructor, so a task is given at creation, though null is still accepted.
     */
    public ClientTaskValuesDto(Tasks task) {
        this.task = task;
    }

    public List<ResultInfoDto> getValues() {
        return values;
    }

    public void setValues(List<ResultInfoDto> values) {
        this.values = values;
    }

    public Tasks getTask() {
        return task;
    }

    public void setTask(Tasks task) {
        this.task = task;
    }
}
