// Stand-in for JIDE's commercial com.jidesoft.grid.SortEvent: a change of the sort order of a sortable table model.
package com.jidesoft.grid;

import java.util.EventObject;

public class SortEvent extends EventObject {

    public SortEvent(Object source) {
        super(source);
    }
}
