/*
 * Declares snapshot handling for a buffer connection: listing snapshots picked by a filter, and
 * taking, removing or reverting one described by a filter plus a SnapshotConfigDto.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferSnapshotServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.model.core.dto.SnapshotConfigDto;

import java.util.List;

public interface IBufferSnapshotService extends IBufferService {

    List<IBufferSnapshotSummaryObject> listSnapshots(IBufferSnapshotServiceFilter filter) throws BufferException;

    /**
     * Take, remove and revert all return void, so a caller learns of a failure only through
     * BufferException.
     */
    void takeSnapshot(IBufferSnapshotServiceFilter filter, SnapshotConfigDto config) throws BufferException;

    void removeSnapshot(IBufferSnapshotServiceFilter filter, SnapshotConfigDto config) throws BufferException;

    void revertSnapshot(IBufferSnapshotServiceFilter filter, SnapshotConfigDto config) throws BufferException;
}
