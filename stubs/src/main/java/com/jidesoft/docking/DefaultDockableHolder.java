// Stand-in for JIDE's commercial com.jidesoft.docking.DefaultDockableHolder: a frame whose content pane holds dockable frames
// around a workspace, managed by a DefaultDockingManager.
package com.jidesoft.docking;

import com.jidesoft.swing.LayoutPersistence;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DefaultDockableHolder extends JFrame implements DockableHolder {

    private DockingManager dockingManager;

    public DefaultDockableHolder() {
        this("");
    }

    public DefaultDockableHolder(String title) {
        super(title);
        getContentPane().setLayout(new BorderLayout());
        JPanel dockingArea = new JPanel();
        getContentPane().add(dockingArea, BorderLayout.CENTER);
        dockingManager = createDockingManager(dockingArea);
    }

    protected DockingManager createDockingManager(Container container) {
        return new DefaultDockingManager(this, container);
    }

    @Override
    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public LayoutPersistence getLayoutPersistence() {
        return dockingManager;
    }
}
