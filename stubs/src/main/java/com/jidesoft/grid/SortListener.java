// Stand-in for JIDE's commercial com.jidesoft.grid.SortListener: a listener for changes of the sort order.
package com.jidesoft.grid;

import java.util.EventListener;

public interface SortListener extends EventListener {

    void sortChanging(SortEvent event);

    void sortChanged(SortEvent event);
}
