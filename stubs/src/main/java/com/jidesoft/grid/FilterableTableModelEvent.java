// Stand-in for JIDE's commercial com.jidesoft.grid.FilterableTableModelEvent: tells that a filterable table model filtered
// its rows again.
package com.jidesoft.grid;

import java.util.EventObject;

public class FilterableTableModelEvent extends EventObject {

    /** The filters were applied to the rows. */
    public static final int FILTERS_APPLIED = 7099;
    /** The filters were taken off: all rows show. */
    public static final int FILTERS_UNAPPLIED = 7100;

    private final int id;

    public FilterableTableModelEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
