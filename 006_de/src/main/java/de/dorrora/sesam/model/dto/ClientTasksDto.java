/*
 * Groups per-task value lists under one client and forms the outer level above
 * ClientTaskValuesDto. The list starts empty and can be filled in place or replaced with
 * setClientTasks.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.Clients;

import java.util.ArrayList;
import java.util.List;

public class ClientTasksDto {

    @Attributes(description = "Model.Dto.ClientTasksDto.Description.ClientTasks")
    private List<ClientTaskValuesDto> clientTasks = new ArrayList<>();

    /**
     * Unlike clientTasks, this field has no schema description.
     */
    private Clients client;

    public ClientTasksDto(Clients client) {
        this.client = client;
    }

    public List<ClientTaskValuesDto> getClientTasks() {
        return clientTasks;
    }

    public void setClientTasks(List<ClientTaskValuesDto> clientTasks) {
        this.clientTasks = clientTasks;
    }

    public Clients getClient() {
        return client;
    }

    public void setClient(Clients client) {
        this.client = client;
    }

}
