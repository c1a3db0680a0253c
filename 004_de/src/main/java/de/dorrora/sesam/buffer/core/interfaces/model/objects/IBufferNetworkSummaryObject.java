/*
 * Network summary with only name, type and data center.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

public interface IBufferNetworkSummaryObject extends IBufferObject {

    String getName();

    String getType();

    String getDatacenter();
}
