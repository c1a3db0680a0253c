/*
 * Data-center filter with string sets of data centers and folders.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filter;

import java.util.Set;

public interface IBufferDataCenterServiceFilter extends IBufferServiceFilter {

    Set<String> getDataCenters();

    Set<String> getFolders();
}
