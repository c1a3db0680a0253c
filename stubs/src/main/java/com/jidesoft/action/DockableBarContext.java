// Stand-in for JIDE's commercial com.jidesoft.action.DockableBarContext: where a command bar starts: its side, its mode, its
// row (index) on that side and its place in the row (subindex).
package com.jidesoft.action;

public class DockableBarContext {

    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;
    /** The mode of a bar that starts hidden; in the other modes it starts docked. */
    public static final int STATE_HIDDEN = 1;

    private int initSide = DOCK_SIDE_NORTH;
    private int initMode;
    private int initIndex;
    private int initSubindex;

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

    public int getInitSubindex() {
        return initSubindex;
    }

    public void setInitSubindex(int initSubindex) {
        this.initSubindex = initSubindex;
    }
}
