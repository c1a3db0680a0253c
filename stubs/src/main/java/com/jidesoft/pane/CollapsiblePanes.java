// Stand-in for JIDE's commercial com.jidesoft.pane.CollapsiblePanes: a column of collapsible panes with a gap between them;
// addExpansion adds the space that takes the height left.
package com.jidesoft.pane;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {

    private int gap = 4;

    public CollapsiblePanes() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof javax.swing.JComponent) {
            ((javax.swing.JComponent) comp).setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        if (gap > 0 && getComponentCount() > 0 && !(comp instanceof Box.Filler)) {
            super.addImpl(Box.createVerticalStrut(gap), null, index);
            index = index < 0 ? -1 : index + 1;
        }
        super.addImpl(comp, constraints, index);
    }

    public void addExpansion() {
        add(Box.createVerticalGlue());
    }
}
