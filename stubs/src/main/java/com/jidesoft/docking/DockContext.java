// Stand-in for JIDE's commercial com.jidesoft.docking.DockContext: where a dockable frame starts: its side, its mode and its
// index among the frames of that side.
package com.jidesoft.docking;

public class DockContext {

    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;
    /** The mode of a frame that starts hidden; in the other modes it starts docked. */
    public static final int STATE_HIDDEN = 1;

    private int initSide = DOCK_SIDE_WEST;
    private int initMode;
    private int initIndex;

    public int getInitSide() {
        return initSide;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    public int getInitMode() {
        return initMode;
    }

    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    public int getInitIndex() {
        return initIndex;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }
}
