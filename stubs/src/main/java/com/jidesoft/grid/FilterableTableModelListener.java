// Stand-in for JIDE's commercial com.jidesoft.grid.FilterableTableModelListener: a listener for the filtering of a
// filterable table model.
package com.jidesoft.grid;

import java.util.EventListener;

public interface FilterableTableModelListener extends EventListener {

    void filterableTableModelChanged(FilterableTableModelEvent event);
}
