/*
 * Named data center holding its ESX hosts, one level of the license VM summary tree.
 */
package de.dorrora.sesam.model.core.license;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class DataCenter extends AbstractSerializableObject {
    @Getter
    @Setter
    private String name;
    /**
     * Written and read under the JSON key esxServers, not esxCenters.
     */
    @Getter
    @Setter
    @JsonProperty("esxServers")
    private List<EsxCenter> esxCenters;
}
