// Stand-in for JIDE's commercial com.jidesoft.grid.IndexChangeEvent: the rows of a model are about to change (or have
// changed) their indexes; both events of one change carry the same serial number.
package com.jidesoft.grid;

import java.util.EventObject;

public class IndexChangeEvent extends EventObject {

    public static final int INDEX_CHANGING = 0;
    public static final int INDEX_CHANGED = 1;

    private final int type;
    private final int serialNumber;

    public IndexChangeEvent(Object source, int type, int serialNumber) {
        super(source);
        this.type = type;
        this.serialNumber = serialNumber;
    }

    public int getType() {
        return type;
    }

    public int getSerialNumber() {
        return serialNumber;
    }
}
