/*
 * Data-center summary: name, a Long capacity and host names as one string.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

public interface IBufferDataCenterSummaryObject extends IBufferObject {

    String getName();

    Long getCapacity();

    String getHostSystemNames();
}
