// Stand-in for JIDE's commercial com.jidesoft.docking.event.DockableFrameListener: a listener for state changes of a dockable
// frame.
package com.jidesoft.docking.event;

import java.util.EventListener;

public interface DockableFrameListener extends EventListener {

    void dockableFrameAdded(DockableFrameEvent e);

    void dockableFrameRemoved(DockableFrameEvent e);

    void dockableFrameShown(DockableFrameEvent e);

    void dockableFrameHidden(DockableFrameEvent e);

    void dockableFrameActivated(DockableFrameEvent e);

    void dockableFrameDeactivated(DockableFrameEvent e);
}
