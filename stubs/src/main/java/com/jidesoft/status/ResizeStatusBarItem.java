// Stand-in for JIDE's commercial com.jidesoft.status.ResizeStatusBarItem: the corner of a status bar that resizes its window
// when dragged.
package com.jidesoft.status;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

public class ResizeStatusBarItem extends StatusBarItem {

    private Point start;
    private Dimension startSize;
    private javax.swing.Icon icon;

    public ResizeStatusBarItem() {
        super(null);
        setBorder(BorderFactory.createEmptyBorder());
        setPreferredSize(new Dimension(14, 14));
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
        MouseAdapter drag = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Window w = SwingUtilities.getWindowAncestor(ResizeStatusBarItem.this);
                start = e.getLocationOnScreen();
                startSize = w == null ? null : w.getSize();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Window w = SwingUtilities.getWindowAncestor(ResizeStatusBarItem.this);
                if (w != null && startSize != null) {
                    Point p = e.getLocationOnScreen();
                    w.setSize(Math.max(100, startSize.width + p.x - start.x), Math.max(60, startSize.height + p.y - start.y));
                    w.validate();
                }
            }
        };
        addMouseListener(drag);
        addMouseMotionListener(drag);
    }

    /** An icon painted instead of the grip lines; null for the lines. */
    public void setIcon(javax.swing.Icon icon) {
        this.icon = icon;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (icon != null) {
            icon.paintIcon(this, g, getWidth() - icon.getIconWidth(), getHeight() - icon.getIconHeight());
            return;
        }
        g.setColor(getForeground().brighter());
        for (int i = 4; i < getWidth(); i += 4) {
            g.drawLine(getWidth() - 1, getHeight() - i, getWidth() - i, getHeight() - 1);
        }
    }
}
