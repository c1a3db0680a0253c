// Stand-in for JIDE's commercial com.jidesoft.docking.DockableHolder: a container that holds dockable frames.
package com.jidesoft.docking;

public interface DockableHolder {

    DockingManager getDockingManager();
}
