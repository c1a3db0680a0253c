// Stand-in for JIDE's commercial com.jidesoft.action.DockableBarManager: the manager of the command bars of a holder: it lays
// them out at the sides of the holder, shows and hides them and saves which are hidden.
package com.jidesoft.action;

import com.jidesoft.swing.LayoutPersistence;

import java.util.Collection;

public interface DockableBarManager extends LayoutPersistence {

    void addDockableBar(CommandBar bar);

    void removeDockableBar(String key);

    CommandBar getDockableBar(String key);

    /** The command bars of the manager. */
    Collection<CommandBar> getAllDockableBars();

    void showDockableBar(String key);

    void hideDockableBar(String key);

    boolean isDockableBarHidden(String key);

    void setFloatable(boolean floatable);

    void setRearrangable(boolean rearrangable);

    /** Whether the bar menu offers to hide bars. */
    void setHidable(boolean hidable);

    void setDockableBarPopupMenuCustomizer(DockableBarPopupMenuCustomizer customizer);
}
