/*
 * Declares the network lookups of a buffer connection: names, summaries, or one full network by
 * id, each able to fail with BufferException. It has no by-name lookup, unlike the data center or
 * host system services.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;

import java.util.List;

public interface IBufferNetworkService extends IBufferService {

    List<String> listNetworkNames(IBufferNetworkServiceFilter filter) throws BufferException;

    List<IBufferNetworkSummaryObject> listNetworks(IBufferNetworkServiceFilter filter) throws BufferException;

    IBufferNetworkObject getNetwork(String id) throws BufferException;
}
