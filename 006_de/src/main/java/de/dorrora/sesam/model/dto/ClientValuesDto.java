/*
 * Holds a client and its daily data sizes. The client is fixed at construction and the list starts
 * empty with no setters, so entries go into the list returned by getValues.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.Clients;

import java.util.ArrayList;
import java.util.List;

public class ClientValuesDto {

    @Attributes(description = "Model.Dto.ClientValuesDto.Description.Values")
    private List<DailyDataSizeDto> values = new ArrayList<>();

    @Attributes(description = "Model.Dto.ClientValuesDto.Description.Client")
    private Clients client;

    public ClientValuesDto(Clients client) {
        this.client = client;
    }

    public List<DailyDataSizeDto> getValues() {
        return values;
    }

    public Clients getClient() {
        return client;
    }

}
