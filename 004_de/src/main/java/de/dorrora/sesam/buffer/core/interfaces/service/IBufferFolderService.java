/*
 * Declares the folder lookups of a buffer connection: names, summaries, or one full folder by id,
 * each able to fail with BufferException. Implementations also get the IBufferService connection
 * callbacks.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferFolderServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;

import java.util.List;

public interface IBufferFolderService extends IBufferService {

    List<String> listFolderNames(IBufferFolderServiceFilter filter) throws BufferException;

    List<IBufferFolderSummaryObject> listFolders(IBufferFolderServiceFilter filter) throws BufferException;

    IBufferFolderObject getFolder(String id) throws BufferException;

    /**
     * Takes a tree path string in place of an id and returns the full folder object, not a
     * summary.
     */
    IBufferFolderObject getFolderByTreePath(String path) throws BufferException;
}
