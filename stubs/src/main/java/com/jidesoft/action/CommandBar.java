// Stand-in for JIDE's commercial com.jidesoft.action.CommandBar: a tool bar that can also hold menus (a menu bar laid out as a
// tool bar), placed by a dockable bar manager at the side, row and place given in its context.
package com.jidesoft.action;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenuBar;
import javax.swing.SwingConstants;

public class CommandBar extends JMenuBar {

    private final DockableBarContext context = new DockableBarContext();
    private String key;
    private String title;
    private boolean hidable = true;
    private boolean stretch;
    private boolean paintBackground = true;
    private int orientation = SwingConstants.HORIZONTAL;

    public CommandBar() {
        this(null);
    }

    public CommandBar(String key) {
        this(key, key);
    }

    public CommandBar(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public DockableBarContext getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title != null ? title : key;
    }

    public void setInitSide(int side) {
        context.setInitSide(side);
    }

    public void setInitMode(int mode) {
        context.setInitMode(mode);
    }

    public void setInitIndex(int index) {
        context.setInitIndex(index);
    }

    public void setInitSubindex(int subindex) {
        context.setInitSubindex(subindex);
    }

    public boolean isHidable() {
        return hidable;
    }

    /** Whether the user may hide the bar from the bar menu. */
    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    // The stand-in's bars stay where the manager puts them: they cannot be dragged, floated or moved to another container,
    // so these settings change nothing.

    public void setChangingContainer(boolean changingContainer) {
    }

    public void setFloatable(boolean floatable) {
    }

    public void setRearrangable(boolean rearrangable) {
    }

    public boolean isStretch() {
        return stretch;
    }

    /** Whether the bar takes the whole width of its row. */
    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        revalidate();
    }

    /** Whether the bar paints its background. */
    public void setPaintBackground(boolean paintBackground) {
        this.paintBackground = paintBackground;
        setOpaque(paintBackground);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (paintBackground) {
            super.paintComponent(g);
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setLayout(new BoxLayout(this, orientation == SwingConstants.VERTICAL ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
        revalidate();
    }

    /** Adds space that takes what the bar's row has left, pushing the items after it to the end. */
    public void addExpansion() {
        add(orientation == SwingConstants.VERTICAL ? Box.createVerticalGlue() : Box.createHorizontalGlue());
    }

    public void addSeparator() {
        add(new CommandBarSeparator(orientation == SwingConstants.VERTICAL ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL));
    }

    @Override
    public Dimension getMaximumSize() {
        return stretch ? new Dimension(Short.MAX_VALUE, getPreferredSize().height) : getPreferredSize();
    }
}
