// Stand-in for JIDE's commercial com.jidesoft.docking.event.DockableFrameEvent: a dockable frame was shown, hidden, activated
// or deactivated.
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.awt.AWTEvent;

/**
 * Has no ids for docked, floating or auto-hidden frames, unlike JIDE's event.
 */
public class DockableFrameEvent extends AWTEvent {

    public static final int DOCKABLE_FRAME_SHOWN = 5100;
    public static final int DOCKABLE_FRAME_HIDDEN = 5101;
    public static final int DOCKABLE_FRAME_ACTIVATED = 5102;
    public static final int DOCKABLE_FRAME_DEACTIVATED = 5103;
    public static final int DOCKABLE_FRAME_ADDED = 5104;
    public static final int DOCKABLE_FRAME_REMOVED = 5105;

    public DockableFrameEvent(DockableFrame source, int id) {
        super(source, id);
    }

    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}
