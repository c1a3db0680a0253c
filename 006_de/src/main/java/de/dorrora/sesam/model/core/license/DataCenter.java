/*
 * Holds one named data center and the ESX entries under it; the esxCenters list is read and
 * written under the JSON key "esxServers", so the JSON key and the field name differ.
 */
package de.dorrora.sesam.model.core.license;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

public class DataCenter extends AbstractSerializableObject {

    private String name;

    @JsonProperty("esxServers")
    private List<EsxCenter> esxCenters;

    public String getName() {
        return name;
    }

    public List<EsxCenter> getEsxCenters() {
        return esxCenters;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @JsonProperty("esxServers")
    public void setEsxCenters(final List<EsxCenter> esxCenters) {
        this.esxCenters = esxCenters;
    }
}
