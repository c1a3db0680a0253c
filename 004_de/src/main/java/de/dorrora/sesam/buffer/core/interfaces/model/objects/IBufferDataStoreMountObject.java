/*
 * One mount of a datastore on a host: id, host, accessibility, access mode, inaccessible reason,
 * mounted flag and path.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

public interface IBufferDataStoreMountObject extends IAdaptable {

    String getId();

    String getHostSystem();

    Boolean getAccessible();

    String getAccessMode();

    String getInaccessibleReason();

    Boolean getMounted();

    String getPath();
}
