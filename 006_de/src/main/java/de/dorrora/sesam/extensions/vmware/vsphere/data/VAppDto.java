/*
 * Holds the name, datacenter and cluster of a vSphere vApp, and can render that vApp as one
 * formatted text line. The class is Serializable, and the entries marked @JsonIgnore stay out of
 * Jackson output.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class VAppDto implements Serializable {

    @JsonIgnore
    private static final long serialVersionUID = -5698831043094135861L;
    private String name;
    private String dataCenter;
    private String cluster;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(name)) {
            sb.append("\"/VMware vSphere:");
            sb.append(dataCenter);
            sb.append("/");
            sb.append(name);
            sb.append("\" dA - - - - 0 -");
        }
        return sb.toString();
    }

    public String getName() {
        return name;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public String getCluster() {
        return cluster;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }
}
