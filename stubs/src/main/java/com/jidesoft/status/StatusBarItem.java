// Stand-in for JIDE's commercial com.jidesoft.status.StatusBarItem: the base of the items of a status bar.
package com.jidesoft.status;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatusBarItem extends JPanel {

    public StatusBarItem() {
        this(null);
    }

    public StatusBarItem(String name) {
        super(new BorderLayout());
        setName(name);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 2, 0, 2)));
    }
}
