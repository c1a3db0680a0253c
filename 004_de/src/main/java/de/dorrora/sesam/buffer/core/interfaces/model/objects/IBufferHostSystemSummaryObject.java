/*
 * Host summary with name, data center and a ConnectionStateType; as an IBufferPowerStateProvider
 * it also reports a PowerStateType.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.provider.IBufferPowerStateProvider;
import de.dorrora.sesam.model.core.types.ConnectionStateType;

public interface IBufferHostSystemSummaryObject extends IBufferObject, IBufferPowerStateProvider {

    String getName();

    String getDatacenter();

    ConnectionStateType getConnectionState();
}
