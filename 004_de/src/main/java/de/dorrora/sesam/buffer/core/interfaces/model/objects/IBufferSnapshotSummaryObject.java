/*
 * Snapshot summary with name, an Integer internal id beside the string id, description and
 * creation Date, plus a PowerStateType via IBufferPowerStateProvider.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.provider.IBufferPowerStateProvider;

import java.util.Date;

public interface IBufferSnapshotSummaryObject extends IBufferObject, IBufferPowerStateProvider {

    String getName();

    Integer getInternalId();

    String getDescription();

    Date getCreationTime();
}
