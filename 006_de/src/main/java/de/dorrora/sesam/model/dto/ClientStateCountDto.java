/*
 * Holds a client together with its list of state counts. The list starts empty and has no setter,
 * so callers add entries to the returned list directly. The attribute descriptions are message
 * keys for the jjschema JSON schema.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.Clients;

import java.util.ArrayList;
import java.util.List;

public class ClientStateCountDto {

    @Attributes(description = "Model.Dto.ClientStateCountDto.Description.ClientState")
    private List<StateCountDto> clientState = new ArrayList<>();

    @Attributes(description = "Model.Dto.ClientStateCountDto.Description.Client")
    private Clients client;

    public List<StateCountDto> getClientState() {
        return clientState;
    }

    public Clients getClient() {
        return client;
    }

    public void setClient(Clients client) {
        this.client = client;
    }
}
