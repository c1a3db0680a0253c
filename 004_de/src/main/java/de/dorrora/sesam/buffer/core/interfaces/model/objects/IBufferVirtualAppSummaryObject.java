/*
 * Virtual-app summary: the same name, four typed ids, ExecutionStateType and data center as the
 * full virtual app, without its datastore, network and VM sets.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.model.core.types.ExecutionStateType;

public interface IBufferVirtualAppSummaryObject extends IBufferObject {

    String getName();

    IBufferObjectId getOwner();

    IBufferObjectId getParent();

    IBufferObjectId getParentFolder();

    IBufferObjectId getParentVirtualApp();

    ExecutionStateType getState();

    String getDatacenter();
}
