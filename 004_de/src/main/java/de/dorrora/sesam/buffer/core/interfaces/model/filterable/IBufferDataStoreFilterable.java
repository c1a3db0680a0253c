/*
 * Object that exposes a set of datastore strings for filtering.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filterable;

import java.util.Set;

public interface IBufferDataStoreFilterable {

    Set<String> getDatastores();
}
