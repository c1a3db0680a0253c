/*
 * Data center with its name, one string each for its datastore, host, network and VM folders, and
 * host names as a single string.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

public interface IBufferDataCenterObject extends IBufferObject {

    String getName();

    String getDatastoreFolder();

    String getHostFolder();

    String getNetworkFolder();

    String getVirtualMachineFolder();

    String getHostSystemNames();
}
