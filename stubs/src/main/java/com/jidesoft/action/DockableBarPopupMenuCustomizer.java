// Stand-in for JIDE's commercial com.jidesoft.action.DockableBarPopupMenuCustomizer: adds items to the context menu of the
// command bar area.
package com.jidesoft.action;

import java.awt.Component;

import javax.swing.JPopupMenu;

public interface DockableBarPopupMenuCustomizer {

    void customizePopupMenu(JPopupMenu menu, DockableBarManager barManager, Component dockableBar);
}
