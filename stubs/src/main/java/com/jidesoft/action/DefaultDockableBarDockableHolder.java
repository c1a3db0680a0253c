// Stand-in for JIDE's commercial com.jidesoft.action.DefaultDockableBarDockableHolder: a frame holding command bars at its
// sides and dockable frames around a workspace in the middle.
package com.jidesoft.action;

import com.jidesoft.docking.DefaultDockableHolder;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.LayoutPersistence;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

public class DefaultDockableBarDockableHolder extends DefaultDockableHolder {

    private DockableBarManager dockableBarManager;
    private LayoutPersistence layoutPersistence;

    public DefaultDockableBarDockableHolder() {
        this("");
    }

    public DefaultDockableBarDockableHolder(String title) {
        super(title);
        dockableBarManager = new DefaultDockableBarManager(this, getContentPane());
        layoutPersistence = new DockableBarDockableHolderPanel.Both(dockableBarManager, getDockingManager());
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }

    @Override
    public LayoutPersistence getLayoutPersistence() {
        return layoutPersistence;
    }
}
