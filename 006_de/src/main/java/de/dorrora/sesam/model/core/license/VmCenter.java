/*
 * Describes one virtualization management server by name, whether it is a vCenter, and the data
 * centers it contains, each holding its own ESX entries.
 */
package de.dorrora.sesam.model.core.license;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

public class VmCenter extends AbstractSerializableObject {

    private String name;
    private boolean isVcenter;
    private List<DataCenter> dataCenters;

    public String getName() {
        return name;
    }

    public boolean isVcenter() {
        return isVcenter;
    }

    public List<DataCenter> getDataCenters() {
        return dataCenters;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * The boolean is exposed through the isVcenter and setVcenter pair rather than through a
     * getter named after the field.
     */
    public void setVcenter(final boolean isVcenter) {
        this.isVcenter = isVcenter;
    }

    public void setDataCenters(final List<DataCenter> dataCenters) {
        this.dataCenters = dataCenters;
    }
}
