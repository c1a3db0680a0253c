/*
 * Named entity that also reports the VM server type and operating system type it belongs to.
 */
package de.dorrora.sesam.model.core.interfaces;

import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;

public interface IBrowsableEntity extends INamedEntity {
    public VmServerType getVmServerType();
    public OperatingSystemType getOperatingSystemType();

}
