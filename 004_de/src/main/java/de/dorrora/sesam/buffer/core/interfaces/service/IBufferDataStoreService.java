/*
 * Declares the data store lookups of a buffer connection: names, summaries, or a full object by
 * id, each able to fail with BufferException. Implementations also get the onConnectionLost and
 * onDisconnect callbacks from IBufferService.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;

import java.util.List;

public interface IBufferDataStoreService extends IBufferService {

    List<String> listDataStoreNames(IBufferDataStoreServiceFilter filter) throws BufferException;

    List<IBufferDataStoreSummaryObject> listDataStores(IBufferDataStoreServiceFilter filter) throws BufferException;

    IBufferDataStoreObject getDataStore(String id) throws BufferException;

    /**
     * Takes a filter as well as the name and returns only the summary type, while getDataStore
     * returns the full object.
     */
    IBufferDataStoreSummaryObject getDataStoreByName(IBufferDataStoreServiceFilter filter, String name) throws BufferException;
}
