// Stand-in for JIDE's commercial com.jidesoft.docking.event.DockableFrameAdapter: a dockable frame listener that does nothing.
package com.jidesoft.docking.event;

/**
 * Lacks the empty docking, floating and auto-hide handlers of JIDE's adapter.
 */
public class DockableFrameAdapter implements DockableFrameListener {

    @Override
    public void dockableFrameAdded(DockableFrameEvent e) {
    }

    @Override
    public void dockableFrameRemoved(DockableFrameEvent e) {
    }

    @Override
    public void dockableFrameShown(DockableFrameEvent e) {
    }

    @Override
    public void dockableFrameHidden(DockableFrameEvent e) {
    }

    @Override
    public void dockableFrameActivated(DockableFrameEvent e) {
    }

    @Override
    public void dockableFrameDeactivated(DockableFrameEvent e) {
    }
}
