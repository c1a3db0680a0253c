// Stand-in for JIDE's commercial com.jidesoft.status.StatusBar: a bar that shows its items in a row, laid out by jide-oss's
// JideBoxLayout (constraints "fix", "flexible", "vary").
package com.jidesoft.status;

import com.jidesoft.swing.JideBoxLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatusBar extends JPanel {

    public StatusBar() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }
}
