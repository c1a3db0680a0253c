/*
 * Mix-in for objects that report a PowerStateType, such as hosts, snapshots and virtual machines.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.provider;

import de.dorrora.sesam.model.core.types.PowerStateType;

public interface IBufferPowerStateProvider {

    PowerStateType getPowerState();
}
