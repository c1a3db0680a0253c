// Stand-in for JIDE's commercial com.jidesoft.grid.TreeLikeHierarchicalPanel: holds the child component of a hierarchical
// table row, indented and joined to the row by a tree line.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TreeLikeHierarchicalPanel extends JPanel {

    private static final int INDENT = 16;

    public TreeLikeHierarchicalPanel(Component child) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, INDENT, 2, 2));
        add(child, BorderLayout.CENTER);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(UIManager.getColor("Tree.hash") != null ? UIManager.getColor("Tree.hash") : getForeground());
        int x = INDENT / 2;
        g.drawLine(x, 0, x, getHeight() / 2);
        g.drawLine(x, getHeight() / 2, INDENT - 2, getHeight() / 2);
    }
}
