// Stand-in for JIDE's commercial com.jidesoft.docking.Workspace: the center area of a docking holder, around which the
// dockable frames are docked.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class Workspace extends JPanel {

    public Workspace() {
        super(new BorderLayout());
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints == null ? BorderLayout.CENTER : constraints, index);
    }
}
