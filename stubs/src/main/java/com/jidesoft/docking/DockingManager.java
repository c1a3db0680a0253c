// Stand-in for JIDE's commercial com.jidesoft.docking.DockingManager: the manager of the dockable frames of a holder: it docks
// them beside its workspace, shows, hides and activates them, and saves their layout.
package com.jidesoft.docking;

import com.jidesoft.swing.LayoutPersistence;

import com.jidesoft.docking.event.DockableFrameListener;

import java.util.Collection;

public interface DockingManager extends LayoutPersistence {

    Workspace getWorkspace();

    void addFrame(DockableFrame frame);

    void removeFrame(String key);

    DockableFrame getFrame(String key);

    /** The keys of the frames. */
    Collection<String> getAllFrames();

    /** Listens to all frames of the manager, those added later too. */
    void addDockableFrameListener(DockableFrameListener l);

    void removeDockableFrameListener(DockableFrameListener l);

    void showFrame(String key);

    void hideFrame(String key);

    void activateFrame(String key);

    /** Docks the frame at the side (DockContext.DOCK_SIDE_...) with the index among that side's frames, and shows it. */
    void dockFrame(String key, int side, int index);

    String getActiveFrameKey();

    /** The frame after the given one among the shown frames (the first after the last), or null. */
    String getNextFrame(String key);

    String getPreviousFrame(String key);

    /** Hides all frames, so the workspace takes the whole holder. */
    void autohideAll();

    void setShowGripper(boolean showGripper);

    void setFloatable(boolean floatable);

    void setHidable(boolean hidable);

    void setAutohideShowingContentHidden(boolean hidden);

    void setUseFrameBounds(boolean useFrameBounds);

    void setUseFrameState(boolean useFrameState);
}
