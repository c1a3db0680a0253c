/*
 * Named VM center that groups data centers and is flagged as a vCenter or not.
 */
package de.dorrora.sesam.model.core.license;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class VmCenter extends AbstractSerializableObject {
    @Getter
    @Setter
    private String name;
    /**
     * Lombok names these accessors isVcenter() and setVcenter().
     */
    @Getter
    @Setter
    private boolean isVcenter;
    @Getter
    @Setter
    private List<DataCenter> dataCenters;

}
