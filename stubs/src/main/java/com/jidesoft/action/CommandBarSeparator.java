// Stand-in for JIDE's commercial com.jidesoft.action.CommandBarSeparator: a separator between the items of a command bar.
package com.jidesoft.action;

import java.awt.Dimension;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class CommandBarSeparator extends JSeparator {

    public CommandBarSeparator() {
        this(SwingConstants.VERTICAL);
    }

    public CommandBarSeparator(int orientation) {
        super(orientation);
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension d = getPreferredSize();
        return getOrientation() == SwingConstants.VERTICAL ? new Dimension(d.width + 4, Short.MAX_VALUE) : new Dimension(Short.MAX_VALUE, d.height + 4);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        return getOrientation() == SwingConstants.VERTICAL ? new Dimension(Math.max(d.width, 2) + 4, 16) : new Dimension(16, Math.max(d.height, 2) + 4);
    }
}
